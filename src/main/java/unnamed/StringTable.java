/*
 * Caches one marker string per index in a static table that grows with every new index asked for.
 */
package unnamed;

import java.util.Hashtable;

/**
 * The table of the program's texts, looked up by index. Each entry is the marker "#<index>",
 * made once, so the same index always gives the same String object.
 */
public class StringTable
{
	private static final Hashtable entries = new Hashtable();

	/**
	 * Synchronized so that two threads asking for a new index cannot both create and store a
	 * String for it.
	 */
	public static synchronized String getString(int index)
	{
		Integer key = new Integer(index);
		String text = (String) entries.get(key);
		if (text == null)
		{
			text = "#" + index;
			entries.put(key, text);
		}
		return text;
	}

	/**
	 * The entry followed by the given arguments, separated by spaces.
	 */
	public static String getString(int index, String[] args)
	{
		// For example, getString(5, {"a", "b"}) gives "#5 a b", and null args give the bare entry.
		StringBuffer sb = new StringBuffer(getString(index));
		if (args != null)
		{
			for (int i = 0; i < args.length; i++)
			{
				sb.append(' ').append(args[i]);
			}
		}
		return sb.toString();
	}
}
