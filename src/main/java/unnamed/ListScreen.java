/*
 * Wraps one ChoiceGroup as the whole content of a Display screen and forwards appending, selection
 * and text lookup to it. Rows added with append(text, image) get listItemStyle.
 * defaultSelectCommand is a single shared command created when the class loads.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A screen showing a list of rows: an implicit ChoiceGroup. Choosing a row (fire, a tap or its
 * number key) delivers defaultSelectCommand to the listener.
 */
public class ListScreen extends Display
{
	public static Command defaultSelectCommand = new Command(StringTable.getString(17), Command.ITEM, 3);

	private final ChoiceGroup list;

	public ListScreen(String title, int type)
	{
		this(title, type, ListConstants.LIST_STYLE);
	}

	public ListScreen(String title, int type, Attributes style)
	{
		this(title, new ChoiceGroup(null, type, new String[0], null, style, true));
	}

	/**
	 * This separate constructor lets the same new ChoiceGroup go both to super and into the list
	 * field, which a local variable declared before super() could not do.
	 */
	private ListScreen(String title, ChoiceGroup list)
	{
		super(title, list);
		this.list = list;
	}

	public int append(String text, Image image)
	{
		return list.append(text, image, ListConstants.listItemStyle);
	}

	public int append(String text, Image image, Attributes style)
	{
		return list.append(text, image, style);
	}

	public int getSelectedIndex()
	{
		return list.getSelectedIndex();
	}

	/**
	 * Chooses and focuses the row; an index outside the list changes nothing.
	 */
	public void setSelectedIndex(int index)
	{
		// Out-of-range indexes, including -1 and any index on an empty list, are ignored. A valid
		// index is both selected and given focus.
		if (index >= 0 && index < list.size())
		{
			list.setSelectedIndex(index, true);
			list.focusItem(index);
		}
	}

	public String getItemText(int index)
	{
		return list.getItemText(index);
	}
}
