/*
 * Extends a text item with a leading box or circle mark and an optional image, shifting the text
 * right by their width both in layout and in paint. For multiple groups, or items outside a
 * ChoiceGroup, the item's own selected flag decides whether the mark is filled. Otherwise the
 * group's selected index decides, so an exclusive group shows one mark without each item tracking
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One entry of a ChoiceGroup or list: its text, an optional image and, in exclusive and multiple
 * groups, a mark showing whether it is chosen.
 */
public class ChoiceItem extends TextItem
{
	public boolean selected;
	/** True when choosing the entry fires it (entries of implicit lists). */
	public boolean fireOnSelect;
	protected Image image;
	protected int choiceType;

	public ChoiceItem(String text, Image image, int choiceType, Attributes attributes)
	{
		super(null, text, attributes);
		this.image = image;
		this.choiceType = choiceType;
		this.traversable = true;
		// Implicit entries draw no mark and fire when chosen.
		this.fireOnSelect = (choiceType == Choice.IMPLICIT);
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/** The select key went down on the entry: paint it again. */
	public void activate()
	{
		repaint();
	}

	/**
	 * Fires the entry's command to its handler, if it has one.
	 */
	public void fire()
	{
		if (defaultCommand != null)
		{
			handleCommand(defaultCommand);
		}
	}

	private void repaint()
	{
		Display d = getDisplay();
		if (d != null)
		{
			d.repaint();
		}
	}

	/** The width of the mark and image before the text. */
	private int markWidth()
	{
		int w = 0;
		if (choiceType != Choice.IMPLICIT)
		{
			// The mark takes a square one line high, and an image adds its width plus a 2-pixel
			// gap.
			w += getLineHeight();
		}
		if (image != null)
		{
			w += image.getWidth() + 2;
		}
		return w;
	}

	protected void layoutText(int availWidth, int availHeight, int layoutFlags)
	{
		int mark = markWidth();
		super.layoutText(availWidth - mark, availHeight, layoutFlags);
		// The mark width is added back so the reported width covers everything painted; a line
		// height of 20 and a 16-wide image add 38 pixels.
		textWidth += mark;
		if (image != null && image.getHeight() > textHeight)
		{
			// An image taller than the text raises the row height to the image's height.
			textHeight = image.getHeight();
		}
	}

	/** Whether the mark shows the entry as chosen. */
	private boolean isMarked()
	{
		if (choiceType == Choice.MULTIPLE || !(parent instanceof ChoiceGroup))
		{
			return selected;
		}
		ChoiceGroup group = (ChoiceGroup) parent;
		return group.getSelectedIndex() == group.items.indexOf(this);
	}

	public void paint(int canvasX, int canvasY, int clipX1, int clipX2, Graphics g)
	{
		int cx = canvasX;
		if (choiceType != Choice.IMPLICIT)
		{
			// The mark is 4 pixels smaller than the line and starts 2 below its top, which centres
			// it; the fill is inset by 3.
			int size = getLineHeight() - 4;
			int my = canvasY + 2;
			g.setColor(color);
			if (choiceType == Choice.MULTIPLE)
			{
				g.drawRect(cx, my, size, size);
				if (isMarked())
				{
					g.fillRect(cx + 3, my + 3, size - 5, size - 5);
				}
			}
			else
			{
				g.drawArc(cx, my, size, size, 0, 360);
				if (isMarked())
				{
					g.fillArc(cx + 3, my + 3, size - 5, size - 5, 0, 360);
				}
			}
			cx += getLineHeight();
		}
		if (image != null)
		{
			g.drawImage(image, cx, canvasY, Graphics.LEFT | Graphics.TOP);
			cx += image.getWidth() + 2;
		}
		// The text starts after the mark and image, and its clip start moves with it.
		super.paint(cx, canvasY, cx, clipX2, g);
	}
}
