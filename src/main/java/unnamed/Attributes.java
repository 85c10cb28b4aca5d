/*
 * Holds one item style: fixed font and colour fields plus a table of extra values under int keys,
 * boxed as Integer. Getters fall back where nothing was set, as with the platform default font.
 * The typed getters return null, instead of failing, when a key holds a value of another type.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

/**
 * A style: font, colours, alignment, padding and further values kept under int keys.
 */
public class Attributes
{
	/** The style of an item given none. */
	public static final Attributes DEFAULT = new Attributes();

	/**
	 * Keys are boxed ints, and values are never null because put removes the key instead.
	 */
	private final Hashtable values = new Hashtable();
	private Font font;
	private int color = 0x000000;
	/**
	 * -1 means no background is filled.
	 */
	private int backgroundColor = -1;
	private int focusColor = 0xB8D0F0;
	public int defaultAlignment;
	public int padding = 2;

	public Attributes()
	{
	}

	public Attributes(Font font, int color, int backgroundColor, int defaultAlignment)
	{
		this.font = font;
		this.color = color;
		this.backgroundColor = backgroundColor;
		this.defaultAlignment = defaultAlignment;
	}

	public Font getFont()
	{
		// A null font, as the no-argument constructor leaves it, resolves to the platform default
		// on each call and is not stored.
		if (font == null)
		{
			return Font.getDefaultFont();
		}
		return font;
	}

	public int getColor()
	{
		return color;
	}

	/** The colour filled behind the item, -1 for none. */
	public int getBackgroundColor()
	{
		return backgroundColor;
	}

	/** The colour filled behind the focused item. */
	public int getFocusColor()
	{
		return focusColor;
	}

	public void put(int key, Object value)
	{
		if (value == null)
		{
			values.remove(new Integer(key));
		}
		else
		{
			values.put(new Integer(key), value);
		}
	}

	public Object getObject(int key)
	{
		return values.get(new Integer(key));
	}

	public Integer getInteger(int key)
	{
		Object o = getObject(key);
		// A value of the wrong type yields null: a String under the key gives null here but the
		// string from getString.
		return (o instanceof Integer) ? (Integer) o : null;
	}

	public String getString(int key)
	{
		Object o = getObject(key);
		return (o instanceof String) ? (String) o : null;
	}

	public ColorAttribute getColorAttribute(int key)
	{
		Object o = getObject(key);
		return (o instanceof ColorAttribute) ? (ColorAttribute) o : null;
	}
}
