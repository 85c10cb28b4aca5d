/*
 * Wraps a Display's item container with list-style editing. Append, insert, delete, clear, get and
 * size all forward to the container, and the string forms wrap text in a TextItem. The item state
 * listener is only stored and returned here.
 */
package unnamed;

/**
 * A screen of items stacked in a column: text fields, choice groups, texts. Changes the user
 * makes reach the form's ItemStateListener.
 */
public class Form extends Display
{
	private ItemStateListener itemStateListener;

	public Form(String title)
	{
		// Each form gets its own fresh container.
		super(title, new ItemContainer(null, false, null, -1));
	}

	public Form(String title, Item[] items)
	{
		this(title);
		// A null array gives an empty form; otherwise items are appended in array order.
		if (items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				append(items[i]);
			}
		}
	}

	public int append(Item item)
	{
		return container.append(item);
	}

	/** Appends the text as a TextItem. */
	public int append(String text)
	{
		return append(new TextItem(null, text));
	}

	/** Appends the text as a TextItem of the style. */
	public int addText(String text, Attributes style)
	{
		return append(new TextItem(null, text, style));
	}

	public void insert(int index, Item item)
	{
		container.insert(index, item);
	}

	public void delete(int index)
	{
		container.delete(index);
	}

	public void clearItems()
	{
		container.deleteAll();
	}

	public Item get(int index)
	{
		return container.itemAt(index);
	}

	public int size()
	{
		return container.size();
	}

	public void setItemStateListener(ItemStateListener listener)
	{
		this.itemStateListener = listener;
	}

	public ItemStateListener getItemStateListener()
	{
		return itemStateListener;
	}
}
