/*
 * Base visual element for a custom canvas UI: it holds a label, style attributes, commands and
 * listeners, and knows its position inside a parent container. Containers call initializeOnce on
 * insertion, then layout to compute x, y, width and height, then paintItem, which fills the
 * background, draws the wrapped label and hands the rest to paint. Input arrives through
 * keyPressed, keyReleased and the pointer methods; the select key or a pointer release fires
 * defaultCommand through handleCommand. Changes call requestLayout, which reaches the screen
 * through the root container's display.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of what a screen shows: a label, a style, commands and listeners. Its container lays it
 * out in a column (x and y relative to the container) and paints it there; keys and pointer
 * events reach the focused item first.
 */
public class Item
{
	protected String label;
	protected Attributes attributes;
	protected int layout;
	/** Appearance: 0 plain, 1 link, 2 button. */
	protected int kind;
	/** 0 when the item cannot be chosen. */
	public int mode = 1;
	/** True when the item takes the focus. */
	public boolean traversable;
	/**
	 * Set by setFocused; the focus color is used only when the item is also traversable.
	 */
	protected boolean focused;
	protected boolean visible;

	/** Place and size from the last layout, relative to the container. */
	public int x;
	public int y;
	public int width;
	public int height;
	/**
	 * Content size without label and padding, copied from textWidth and textHeight by layout.
	 */
	protected int contentWidth;
	protected int contentHeight;
	protected int textWidth;
	protected int textHeight;
	protected int lineSpacing = 2;
	/**
	 * padding applies on each side and is replaced by applyAttributes; spacing separates the label
	 * from the content.
	 */
	protected int padding = 2;
	protected int spacing = 2;
	/**
	 * Wrapped label lines, null when the label is null or empty; labelHeight includes the spacing
	 * below them.
	 */
	private String[] labelLines;
	private int labelHeight;

	/**
	 * Null for a root item; getDisplay climbs these links, so only the root's display field
	 * counts.
	 */
	ItemContainer parent;
	/** Set on the root container of a screen. */
	Display display;

	protected ObjectList commands;
	/** The command fired when the item is activated. */
	protected Command defaultCommand;
	/** The item whose handleCommand receives this item's commands; this one when null. */
	protected Item owner;
	private ServiceListener listener;
	private ItemStateListener stateListener;
	private boolean initialized;

	public Item(String label)
	{
		this(label, 0, 0, null);
	}

	public Item(String label, int kind, int layout, Attributes attributes)
	{
		this.label = label;
		this.kind = kind;
		this.layout = layout;
		this.attributes = (attributes != null) ? attributes : Attributes.DEFAULT;
	}

	public String getLabel()
	{
		return label;
	}

	public void addCommand(Command command)
	{
		if (commands == null)
		{
			commands = new ObjectList();
		}
		// Duplicates are ignored; the screen is asked to refresh its commands only when the item
		// is on one.
		if (!commands.contains(command))
		{
			commands.add(command);
			Display d = getDisplay();
			if (d != null)
			{
				d.updateItemCommands();
			}
		}
	}

	public void removeCommand(Command command)
	{
		if (commands != null && commands.contains(command))
		{
			commands.remove(command);
			// A removed default command is cleared so the select key no longer fires it.
			if (defaultCommand == command)
			{
				defaultCommand = null;
			}
			Display d = getDisplay();
			if (d != null)
			{
				d.updateItemCommands();
			}
		}
	}

	public void setItemCommand(Command command)
	{
		// addCommand ignores a command already present, so this also just promotes an existing
		// command to default.
		addCommand(command);
		defaultCommand = command;
	}

	public void setListener(ServiceListener listener)
	{
		this.listener = listener;
	}

	public void setItemStateListener(ItemStateListener listener)
	{
		this.stateListener = listener;
	}

	/**
	 * Tells the item's and the form's ItemStateListener that the user changed the item's value.
	 */
	protected void notifyItemChanged()
	{
		if (stateListener != null)
		{
			stateListener.itemStateChanged(this);
		}
		Display d = getDisplay();
		if (d instanceof Form)
		{
			ItemStateListener formListener = ((Form) d).getItemStateListener();
			// The form's listener is skipped when it is the item's own, so one listener is not
			// told twice.
			if (formListener != null && formListener != stateListener)
			{
				formListener.itemStateChanged(this);
			}
		}
		requestLayout();
	}

	/** The item's look changed: lay out and paint again. */
	protected void notifyStateChanged()
	{
		requestLayout();
	}

	/**
	 * @return the screen the item is on, or null
	 */
	public Display getDisplay()
	{
		Item root = this;
		while (root.parent != null)
		{
			root = root.parent;
		}
		return root.display;
	}

	public void requestLayout()
	{
		Display d = getDisplay();
		if (d != null)
		{
			d.invalidate();
		}
	}

	/**
	 * Gives a command of this item to its handler: the owner's handleCommand, then the listener.
	 * @return true when the command was taken
	 */
	protected boolean handleCommand(Command command)
	{
		// owner chains are followed until an item without another owner; when an owner is set this
		// item's listener is never asked.
		if (owner != null && owner != this)
		{
			return owner.handleCommand(command);
		}
		if (listener != null)
		{
			listener.commandAction(command, this);
			return true;
		}
		return false;
	}

	/** @return true when the key was used */
	protected boolean keyPressed(int keyCode, int gameAction)
	{
		return false;
	}

	/**
	 * The select key fires the item's default command.
	 * @return true when the key was used
	 */
	protected boolean keyReleased(int keyCode, int gameAction)
	{
		if (gameAction == Canvas.FIRE && defaultCommand != null)
		{
			return handleCommand(defaultCommand);
		}
		return false;
	}

	/** Pointer pressed at (x, y) relative to the item. */
	protected boolean pointerPressed(int x, int y)
	{
		return false;
	}

	/** Pointer released at (x, y) relative to the item: as the select key. */
	protected boolean pointerReleased(int x, int y)
	{
		// Key code 0 with FIRE, so a tap fires defaultCommand exactly as the select key does.
		return keyReleased(0, Canvas.FIRE);
	}

	public boolean handlePointer(int x, int y)
	{
		return false;
	}

	public void setFocused(boolean focused)
	{
		this.focused = focused;
	}

	public void applyAttributes(Attributes attributes)
	{
		this.attributes = attributes;
		// Only padding is taken from the attributes; nothing is relaid out until a layout is
		// requested.
		padding = attributes.padding;
	}

	public void applyAttributes(Attributes attributes, boolean initial)
	{
		applyAttributes(attributes);
		applyStyle(attributes, initial);
	}

	public void applyStyle(Attributes style, boolean initial)
	{
	}

	/**
	 * Applies the style when the item joins a screen.
	 */
	public void initialize(Attributes attributes, boolean reapply)
	{
		if (attributes == null)
		{
			attributes = Attributes.DEFAULT;
		}
		// initial is the reverse of reapply, so applyStyle can tell a first styling from a repeat.
		applyAttributes(attributes, !reapply);
	}

	void initializeOnce()
	{
		if (!initialized)
		{
			// The flag is set before initialize, and insert calls this each time, so moving an
			// item to another container does not restyle it.
			initialized = true;
			initialize(attributes, false);
		}
	}

	/** Called when the item is put into a container. */
	protected void onAdd()
	{
	}

	/** Called when the item is taken out of its container. */
	protected void onRemove()
	{
	}

	/** Advances what the item animates (nothing here). */
	public void update(long currentTime, PaintTarget target)
	{
	}

	protected Font getLabelFont()
	{
		return attributes.getFont();
	}

	/**
	 * Lays the item out at (x, y) of its container, availWidth wide: the label above the content.
	 */
	protected void layout(int x, int y, int availWidth)
	{
		this.x = x;
		this.y = y;
		this.width = availWidth;
		visible = true;
		// Example: availWidth 100 and padding 2 give inner 96; two label lines of font height 12
		// give labelHeight 12*2+2 = 26, content 0, so height = 2+26+0+2 = 30.
		int inner = availWidth - 2 * padding;
		labelHeight = layoutLabel(inner);
		// Base items have no content; subclasses override layoutText to set textWidth and
		// textHeight.
		layoutText(inner, Integer.MAX_VALUE, 0);
		contentWidth = textWidth;
		contentHeight = textHeight;
		height = padding + labelHeight + contentHeight + padding;
	}

	int layoutLabel(int availWidth)
	{
		if (label == null || label.length() == 0)
		{
			labelLines = null;
			return 0;
		}
		Font f = getLabelFont();
		labelLines = WordWrapper.wrap(label, f, availWidth, Integer.MAX_VALUE);
		return labelLines.length * f.getHeight() + spacing;
	}

	/** Lays out the content: sets textWidth and textHeight (none here). */
	protected void layoutText(int availWidth, int availHeight, int layoutFlags)
	{
		textWidth = 0;
		textHeight = 0;
	}

	/**
	 * Paints the whole item with its top left corner at (x, y) on the canvas; clipX1 and clipX2
	 * bound it left and right.
	 */
	public void paintItem(int x, int y, int clipX1, int clipX2, Graphics g)
	{
		// A color of -1 means no background fill.
		int background = (focused && traversable) ? attributes.getFocusColor() : attributes.getBackgroundColor();
		if (background != -1)
		{
			g.setColor(background);
			g.fillRect(x, y, width, height);
		}
		int cy = paintLabel(x + padding, y + padding, g);
		// Content starts below the label; paint gets the item's padded left and right edges as its
		// clip range.
		paint(x + padding, cy, x + padding, x + width - padding, g);
	}

	int paintLabel(int x, int y, Graphics g)
	{
		if (labelLines != null)
		{
			Font f = getLabelFont();
			g.setFont(f);
			g.setColor(attributes.getColor());
			for (int i = 0; i < labelLines.length; i++)
			{
				g.drawString(labelLines[i], x, y + i * f.getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
		// Returns the y just below the label including spacing, or y unchanged when there is none.
		return y + labelHeight;
	}

	/**
	 * Paints the content with its top left corner at (canvasX, canvasY).
	 */
	public void paint(int canvasX, int canvasY, int clipX1, int clipX2, Graphics g)
	{
	}

	public void applyStyle(Attributes style)
	{
		applyStyle(style, true);
	}

	/** The MIDP layout directives of the item (Item.LAYOUT_*). */
	public int getLayoutFlags()
	{
		return layout;
	}

	/** The width the content wants, padding included (after a layout). */
	public int getPreferredWidth()
	{
		return contentWidth + 2 * padding;
	}

	/**
	 * Lays the item out where it is, width wide.
	 * @return its width
	 */
	public int measureWidth(int width, int availWidth, int availHeight)
	{
		// Relays out at the current position, so x, y and height change as a side effect.
		layout(x, y, width);
		return this.width;
	}

	/**
	 * Lays the item out where it is, width wide.
	 * @return its height
	 */
	public int measureHeight(int width, int availWidth, int availHeight)
	{
		layout(x, y, width);
		return height;
	}

	/** The item takes the focus from previous. */
	public void moveFocusFrom(Item previous)
	{
		if (previous != null && previous != this)
		{
			previous.setFocused(false);
		}
		setFocused(true);
	}

	/** @return true when (x, y), relative to the item's top left, lies on the item */
	public boolean hitTest(int x, int y)
	{
		return x >= 0 && y >= 0 && x < width && y < height;
	}

	/**
	 * Sets target to the area (x, y, w, h) of this item, in the coordinates of its screen's root
	 * container.
	 */
	public void applyClip(PaintTarget target, int x, int y, int w, int h)
	{
		// Adds the offsets of this item and every ancestor, the root included; e.g. an item at y
		// 40 in a root at y 10 moves y 0 to 50.
		for (Item item = this; item != null; item = item.parent)
		{
			x += item.x;
			y += item.y;
		}
		target.setClip(x, y, w, h);
	}
}
