/*
 * Holds the style objects the screens pass to lists, items, texts and the browser. Each is created
 * once when the class loads, so every screen given one holds the same object.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The styles the client names for its lists, items, texts and the browser.
 */
public class ListConstants
{
	public static final Attributes LIST_STYLE = new Attributes();
	public static final Attributes STYLE_POPUP = new Attributes(null, 0x000000, 0xF0F0F0, 0);
	public static final Attributes ICON_MENU = new Attributes();
	public static final Attributes ICON_ACCOUNT = new Attributes();
	public static final Attributes ICON_INBOX = new Attributes();
	/**
	 * The styles built with constructor arguments set their values here; the others come from the
	 * no-argument Attributes constructor.
	 */
	public static final Attributes ITEM_STYLE = new Attributes(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0x000000, -1, 0);
	public static final Attributes listItemStyle = new Attributes();
	public static final Attributes choiceGroupStyle = new Attributes(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0x000000, -1, 0);
	public static final Attributes choiceItemStyle = new Attributes();
	public static final Attributes textStyle = new Attributes();
	public static final Attributes browserStyle = new Attributes();
}
