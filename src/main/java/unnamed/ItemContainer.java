/*
 * Lays out child items in a vertical stack, tracks which one is focused, and routes input to it.
 * insert and delete keep focusedIndex, focusedItem and the container's traversable flag in step
 * with the list; focusItem is the single place the focus changes and tells the screen. Up and down
 * keys not used by the focused child walk to the next focusable item, entering nested containers
 * at their near end. Pointer coordinates are shifted by innerY and the scroll offsets before hit
 * testing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * An item holding other items in a column, one of them focused. Up and down move the focus;
 * other keys go to the focused item. Items are placed relative to the container's top left.
 */
public class ItemContainer extends Item
{
	protected ObjectList items = new ObjectList();
	/**
	 * -1 when nothing is focused; focusItem keeps focusedItem matching this index.
	 */
	protected int focusedIndex = -1;
	protected Item focusedItem;
	/** An item that takes the pointer itself (none here). */
	protected Item activeItem;
	protected boolean layoutPending;
	/** The item to bring into view and focus on the next relayout, -1 for none. */
	protected int pendingIndex = -1;
	/** Where the items' coordinates start inside the container, and the scroll offsets. */
	protected int innerY;
	/**
	 * Scroll offsets subtracted from pointer coordinates; setTopIndex sets offsetY to minus an
	 * item's y.
	 */
	protected int offsetX;
	protected int offsetY;
	protected boolean draggable;
	protected int dragStart;
	private int pointerPosition;

	/**
	 * @param label the label shown above the items, or null
	 * @param draggable whether the items can be dragged with the pointer
	 * @param attributes the style
	 * @param focusedIndex the item focused at first, -1 for the first that takes focus
	 */
	public ItemContainer(String label, boolean draggable, Attributes attributes, int focusedIndex)
	{
		super(label, 0, 0, attributes);
		this.draggable = draggable;
		this.pendingIndex = focusedIndex;
	}

	public int append(Item item)
	{
		insert(items.getCount(), item);
		return items.getCount() - 1;
	}

	public void insert(int index, Item item)
	{
		if (item.parent != null)
		{
			// An item is on one screen at a time: it leaves its old container.
			ItemContainer old = item.parent;
			// Removing from the old container first also moves that container's focus if the item
			// had it.
			old.delete(old.items.indexOf(item));
		}
		item.parent = this;
		items.insert(index, item);
		item.initializeOnce();
		item.onAdd();
		if (item.traversable)
		{
			traversable = true;
		}
		// Items at or after the insertion point shift down; e.g. focusedIndex 2 with an insert at
		// 1 becomes 3.
		if (focusedIndex >= index)
		{
			focusedIndex++;
		}
		else if (focusedIndex == -1 && item.traversable && item.mode != 0)
		{
			// With nothing focused yet, the first focusable, enabled item to arrive takes the
			// focus.
			focusItem(index);
		}
		requestLayout();
	}

	public void delete(int index)
	{
		Item item = (Item) items.removeAt(index);
		item.parent = null;
		item.setFocused(false);
		item.onRemove();
		// index now names the item that followed the deleted one, so the search tries later items
		// first, then goes backward from the same index.
		if (index == focusedIndex)
		{
			focusedIndex = -1;
			focusedItem = null;
			if (!moveFocusFrom(index, 1))
			{
				moveFocusFrom(index, -1);
			}
		}
		else if (index < focusedIndex)
		{
			focusedIndex--;
		}
		// Recomputed from scratch because the removed item may have been the only traversable one.
		traversable = false;
		for (int i = 0; i < items.getCount(); i++)
		{
			if (itemAt(i).traversable)
			{
				traversable = true;
			}
		}
		requestLayout();
	}

	public void deleteAll()
	{
		while (items.getCount() > 0)
		{
			delete(items.getCount() - 1);
		}
	}

	public int size()
	{
		return items.getCount();
	}

	public Item itemAt(int index)
	{
		return (Item) items.getItem(index);
	}

	public Item[] getItems()
	{
		Item[] all = new Item[items.getCount()];
		items.toArray(all);
		return all;
	}

	/**
	 * Moves the focus to the item at index (-1: none).
	 */
	public void setSelectedIndex(int index)
	{
		focusItem(index);
	}

	public void focusItem(int index)
	{
		if (focusedItem != null)
		{
			focusedItem.setFocused(false);
		}
		focusedIndex = index;
		focusedItem = (index >= 0) ? itemAt(index) : null;
		if (focusedItem != null)
		{
			// The child is marked focused only if the container itself is, so focus shows only
			// along the focused path.
			focusedItem.setFocused(focused);
		}
		Display d = getDisplay();
		if (d != null)
		{
			d.focusChanged();
		}
	}

	/**
	 * Focuses the next item from start (itself included) in the direction that takes focus.
	 * @return false when there is none
	 */
	boolean moveFocusFrom(int start, int direction)
	{
		for (int i = start; i >= 0 && i < items.getCount(); i += direction)
		{
			Item item = itemAt(i);
			if (item.traversable && item.mode != 0)
			{
				focusItem(i);
				// A nested container gets the focus too, at its first focusable child when moving
				// down and its last when moving up.
				if (item instanceof ItemContainer)
				{
					ItemContainer c = (ItemContainer) item;
					c.moveFocusFrom(direction > 0 ? 0 : c.size() - 1, direction);
				}
				return true;
			}
		}
		return false;
	}

	public void setFocused(boolean focused)
	{
		super.setFocused(focused);
		if (focusedItem != null)
		{
			focusedItem.setFocused(focused);
		}
	}

	protected boolean keyPressed(int keyCode, int gameAction)
	{
		// The focused child sees the key first, so a nested container moves within itself and only
		// hands up or down back when it has no further item.
		if (focusedItem != null && focusedItem.keyPressed(keyCode, gameAction))
		{
			return true;
		}
		if (gameAction == Canvas.UP)
		{
			return moveFocusFrom(focusedIndex - 1, -1);
		}
		if (gameAction == Canvas.DOWN)
		{
			// e.g. focusedIndex 3: DOWN searches 4, 5 and on, and returns false past the last,
			// letting the parent move on.
			return moveFocusFrom(focusedIndex + 1, 1);
		}
		return false;
	}

	protected boolean keyReleased(int keyCode, int gameAction)
	{
		if (focusedItem != null)
		{
			return focusedItem.keyReleased(keyCode, gameAction);
		}
		return false;
	}

	/**
	 * @return the index of the item at (x, y) relative to the container, or -1
	 */
	int indexAt(int x, int y)
	{
		for (int i = 0; i < items.getCount(); i++)
		{
			if (isWithin(x, y, itemAt(i)))
			{
				return i;
			}
		}
		return -1;
	}

	protected boolean pointerPressed(int x, int y)
	{
		pointerPosition = y;
		dragStart = y;
		// Turns container coordinates into item-space ones by removing the label area and the
		// scroll offsets.
		int rx = x - offsetX;
		int ry = y - innerY - offsetY;
		int index = indexAt(rx, ry);
		if (index == -1)
		{
			return false;
		}
		Item item = itemAt(index);
		if (!item.traversable || item.mode == 0)
		{
			return false;
		}
		if (index != focusedIndex)
		{
			focusItem(index);
		}
		item.pointerPressed(rx - item.x, ry - item.y);
		return true;
	}

	protected boolean pointerReleased(int x, int y)
	{
		pointerPosition = y;
		int rx = x - offsetX;
		int ry = y - innerY - offsetY;
		int index = indexAt(rx, ry);
		// A release acts only on the item that is focused, normally the one the press focused.
		if (index != -1 && index == focusedIndex)
		{
			return focusedItem.pointerReleased(rx - focusedItem.x, ry - focusedItem.y);
		}
		return false;
	}

	/**
	 * Gives a pointer release to a container among the items, when it lies under the point.
	 * @return true when that container used it
	 */
	protected boolean hitTestItems(int x, int y)
	{
		int rx = x - offsetX;
		int ry = y - innerY - offsetY;
		int index = indexAt(rx, ry);
		if (index != -1 && itemAt(index) instanceof ItemContainer)
		{
			Item item = itemAt(index);
			return item.pointerReleased(rx - item.x, ry - item.y);
		}
		return false;
	}

	/** The y of the last pointer event. */
	protected int getPointerPosition()
	{
		return pointerPosition;
	}

	public static boolean isWithin(int x, int y, Item item)
	{
		return item != null && x >= item.x && x < item.x + item.width && y >= item.y && y < item.y + item.height;
	}

	public boolean isLayoutPending()
	{
		return layoutPending;
	}

	public void setLayoutPending(boolean pending)
	{
		layoutPending = pending;
	}

	/**
	 * Marks the item at index for layout and to be brought into view.
	 */
	protected void layoutItem(int index, Item item, int flags)
	{
		pendingIndex = index;
		item.requestLayout();
	}

	/**
	 * Lays the container out again, focusing the item that waits to be brought into view.
	 */
	public void relayout()
	{
		if (pendingIndex >= 0 && pendingIndex < items.getCount())
		{
			focusItem(pendingIndex);
		}
		pendingIndex = -1;
		requestLayout();
	}

	protected void layout(int x, int y, int availWidth)
	{
		this.x = x;
		this.y = y;
		this.width = availWidth;
		visible = true;
		int cy = layoutLabel(availWidth - 4);
		if (cy > 0)
		{
			// Two pixels more under a label; the label wraps in availWidth minus 4 and is painted
			// at an inset of 2.
			cy += 2;
		}
		for (int i = 0; i < items.getCount(); i++)
		{
			Item item = itemAt(i);
			// Children sit at x 0 and get the full width; e.g. label 14 high plus 2 gives cy 16,
			// then items of 30 and 20 leave height 66.
			item.layout(0, cy, availWidth);
			cy += item.height;
		}
		contentWidth = availWidth;
		contentHeight = cy;
		height = cy;
		if (pendingIndex >= 0 && pendingIndex < items.getCount())
		{
			// A pending index from the constructor or layoutItem is focused once the items have
			// positions, then cleared.
			focusItem(pendingIndex);
		}
		pendingIndex = -1;
	}

	public void paintItem(int x, int y, int clipX1, int clipX2, Graphics g)
	{
		int background = attributes.getBackgroundColor();
		if (background != -1)
		{
			g.setColor(background);
			g.fillRect(x, y, width, height);
		}
		paintLabel(x + 2, y + 2, g);
		int top = g.getClipY();
		int bottom = top + g.getClipHeight();
		for (int i = 0; i < items.getCount(); i++)
		{
			Item item = itemAt(i);
			int iy = y + item.y;
			// Children wholly above or below the clip rectangle are skipped; e.g. clip 0 to 100
			// skips a child at iy 120.
			if (iy < bottom && iy + item.height > top)
			{
				item.paintItem(x + item.x, iy, clipX1, clipX2, g);
			}
		}
	}

	public void update(long currentTime, PaintTarget target)
	{
		for (int i = 0; i < items.getCount(); i++)
		{
			itemAt(i).update(currentTime, target);
		}
	}

	/** No item focused, scrolled to the first item. */
	public void reset()
	{
		focusItem(-1);
		setTopIndex(0);
	}

	/**
	 * Shows the container as a popup on owner's screen, from the item at index.
	 */
	public void show(Item owner, int index)
	{
		// Borrows the owner's screen so a parentless popup still gets a display for requestLayout
		// and focus updates.
		display = owner.getDisplay();
		visible = true;
		setTopIndex(index);
	}

	/** Hides the popup shown by show. */
	public void dismiss()
	{
		visible = false;
		display = null;
	}

	/** Scrolls so that the item at index is the first one. */
	public void setTopIndex(int index)
	{
		// e.g. an item at y 60 gives offsetY -60, so a pointer at container y 10 maps to item y 70
		// minus innerY.
		offsetY = (index >= 0 && index < items.getCount()) ? -itemAt(index).y : 0;
	}

	public void setMaxHeight(int maxHeight)
	{
		// Only shrinks height; the next layout sets it back to the full stacked height.
		if (height > maxHeight)
		{
			height = maxHeight;
		}
	}
}
