/*
 * Places the items of an ItemContainer one below the other and records the size they take in
 * contentWidth and contentHeight once layoutItems ends. applyAttributes copies the padding and
 * alignment flags from a style. container keeps the last container laid out.
 */
package unnamed;

/**
 * Arranges the items of a container: this base puts them in a column, one under the other.
 * Subclasses arrange them otherwise (RowLayout, ArrowPager).
 */
public class ItemLayout {

	/** The container laid out last. */
	protected ItemContainer container;
	/** True when the layout takes all the width it is given rather than its content's width. */
	protected boolean fixedSize = true;
	protected int padding = 2;
	/** The space between two items. */
	protected int spacing = 2;
	protected boolean centered;
	protected boolean rightAligned;
	/** The size of the laid out items. */
	protected int contentWidth;
	protected int contentHeight;
	/** 0 when nothing in the layout can be chosen. */
	protected int mode;

	/**
	 * Lays out the items of the container item in a column.
	 * @param item the ItemContainer whose items are laid out
	 * @param x the x-coordinate of the top left reference point of the layout
	 * @param availWidth the available width
	 * @param availHeight the available height
	 */
	protected void layoutItems(Item item, int x, int availWidth, int availHeight) {
		// The cast throws ClassCastException when item is not an ItemContainer.
		container = (ItemContainer) item;
		Item[] items = container.getItems();
		int y = 0;
		int width = 0;
		// Each item is laid out at the running y with the full available width. y then moves past
		// the item plus one spacing, and the widest item sets the content width.
		for (int i = 0; i < items.length; i++) {
			items[i].layout(x, y, availWidth);
			y += items[i].height + spacing;
			if (items[i].width > width) {
				width = items[i].width;
			}
		}
		contentWidth = width;
		// The loop adds one spacing too many after the last item, so it is taken back here. For
		// heights 10 and 20 with spacing 2, y ends at 34 and the content height is 32. No items
		// give 0.
		contentHeight = items.length > 0 ? y - spacing : 0;
	}

	/**
	 * Takes the padding and the alignment (centred, right) of the style.
	 */
	protected void applyAttributes(Attributes attributes) {
		padding = attributes.padding;
		// Only the two low bits count: 3 centres, 2 aligns right, and 0 or 1 leaves both flags
		// false.
		int align = attributes.defaultAlignment & 3;
		centered = align == 3;
		rightAligned = align == 2;
	}

	protected boolean fillsWidth() {
		return fixedSize;
	}
}
