/*
 * Measures, wraps and draws text with one Font and keeps a Vector of the items attached to it.
 * Style changes set the font, though applyStyle does so only for the initial style. Wrapping goes
 * through WordWrapper with that same font, and paintLines draws with it, so measured and drawn
 * widths agree.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Lays out and paints the text of a TextItem in place of its own plain painting, when a style
 * names one (value 88). This one paints with its font, line by line; subclasses change the look.
 */
public class TextRenderer
{
	/** True when one instance is named by a style shared by several items. */
	public boolean shared;
	protected Font font = Font.getDefaultFont();
	protected Vector owners = new Vector();

	public void applyAttributes(Attributes attributes)
	{
		font = attributes.getFont();
	}

	public void applyStyle(Attributes style, boolean initial)
	{
		// Later style changes keep the font that was set first.
		if (initial)
		{
			font = style.getFont();
		}
	}

	public void attachTo(Item item)
	{
		owners.addElement(item);
	}

	public void detachFrom(Item item)
	{
		owners.removeElement(item);
	}

	/** Starts what the renderer runs over time (nothing here). */
	public void start()
	{
	}

	public void release()
	{
		// Forgets all attached items at once.
		owners.removeAllElements();
	}

	/** Advances what the renderer animates (nothing here). */
	public void update(Item item, long currentTime, PaintTarget target)
	{
	}

	public int stringWidth(String text)
	{
		return font.stringWidth(text);
	}

	public int getLineHeight()
	{
		return font.getHeight();
	}

	public String[] wrapLines(TextItem item, String text, int color, Font font, int maxWidth, int maxHeight)
	{
		// Wraps with this renderer's own font rather than the argument, so line widths match
		// stringWidth and paintLines.
		return WordWrapper.wrap(text, this.font, maxWidth, maxHeight);
	}

	/** @return the width of the widest line */
	public int layoutLines(TextItem item, String[] lines)
	{
		// No lines give a width of 0.
		int width = 0;
		for (int i = 0; i < lines.length; i++)
		{
			width = Math.max(width, stringWidth(lines[i]));
		}
		return width;
	}

	/**
	 * Paints the lines, the first with its baseline at y. Flags: 1 centre, 2 right (3 centre too),
	 * as TextItem's alignment.
	 */
	public void paintLines(TextItem item, String[] lines, int color, int x, int y, int clipX1, int clipX2,
			int lineHeight, int textWidth, int flags, Graphics g)
	{
		g.setFont(font);
		g.setColor(color);
		int align = flags & 3;
		for (int i = 0; i < lines.length; i++)
		{
			// With alignment 2 each line's right edge is at clipX2, and with 1 or 3 it is centred
			// between the clip edges, so clips at 10 and 110 give 60. With 0 it starts at x. The
			// BOTTOM anchor puts each line's bottom edge at y, and y then moves down one
			// lineHeight.
			int dx = x;
			int anchor = Graphics.LEFT | Graphics.BOTTOM;
			if (align == 2)
			{
				dx = clipX2;
				anchor = Graphics.RIGHT | Graphics.BOTTOM;
			}
			else if (align != 0)
			{
				dx = (clipX1 + clipX2) / 2;
				anchor = Graphics.HCENTER | Graphics.BOTTOM;
			}
			g.drawString(lines[i], dx, y, anchor);
			y += lineHeight;
		}
	}
}
