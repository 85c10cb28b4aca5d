package unnamed;

import java.util.Hashtable;

/**
 * The table of the program's texts, looked up by index. Each entry is the marker "#<index>",
 * made once, so the same index always gives the same String object.
 */
public class StringTable
{
	private static final Hashtable entries = new Hashtable();

	public static synchronized String get(int index)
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

	public static String get(int index, String[] args)
	{
		return formatText(index, args);
	}

	public static String getString(int index)
	{
		return get(index);
	}

	public static String getString(int index, String[] args)
	{
		return formatText(index, args);
	}

	public static String getText(int index)
	{
		return get(index);
	}

	public static String getMessage(int index)
	{
		return get(index);
	}

	public static String getMessage(int index, String[] args)
	{
		return formatText(index, args);
	}

	/**
	 * The entry followed by the given arguments, separated by spaces.
	 */
	public static String formatText(int index, String[] args)
	{
		StringBuffer sb = new StringBuffer(get(index));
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
