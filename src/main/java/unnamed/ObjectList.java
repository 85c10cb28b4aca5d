/*
 * Wraps a Vector to keep objects in insertion order, with index access, removal and copying out to
 * arrays. Lookups use equals, and indexes past the count throw ArrayIndexOutOfBoundsException from
 * Vector.
 */
package unnamed;

import java.util.Vector;

/**
 * An ordered list of objects (the items of a container, the commands of a screen or item).
 */
public class ObjectList
{
	private final Vector elements = new Vector();

	public void add(Object o)
	{
		elements.addElement(o);
	}

	public void insert(int index, Object o)
	{
		elements.insertElementAt(o, index);
	}

	public void remove(Object o)
	{
		// Removes only the first equal element; nothing happens when no element is equal.
		elements.removeElement(o);
	}

	public Object removeAt(int index)
	{
		Object o = elements.elementAt(index);
		elements.removeElementAt(index);
		return o;
	}

	public boolean contains(Object o)
	{
		return elements.contains(o);
	}

	public int indexOf(Object o)
	{
		return elements.indexOf(o);
	}

	public Object getItem(int index)
	{
		return elements.elementAt(index);
	}

	public int getCount()
	{
		return elements.size();
	}

	public Object[] toArray()
	{
		return toArray(new Object[elements.size()]);
	}

	/**
	 * Copies the elements into the given array when it is large enough, else into a new one.
	 */
	public Object[] toArray(Object[] array)
	{
		// A larger array is filled from index 0, and the slots past the count keep what they held.
		// The array returned is the one actually filled.
		if (array.length < elements.size())
		{
			array = new Object[elements.size()];
		}
		elements.copyInto(array);
		return array;
	}
}
