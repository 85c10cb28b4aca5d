/*
 * Flows the container's items left to right into rows after the base layout runs. Each finished
 * row is aligned, and the widest row and total height become the content size.
 */
package unnamed;

public class RowLayout extends ItemLayout {

	protected void layoutItems(Item item, int offsetX, int availWidth, int availHeight)
	{
		super.layoutItems(item, offsetX, availWidth, availHeight);
		layoutRows(container.getItems(), offsetX, availWidth, availHeight);
	}
	
	public void layoutRows(Item[] items, int offsetX, int availWidth, int availHeight) {
		int y = 0;
		int x = 0;
		int rowHeight = 0;
		int rowStart = 0;
		int maxRowWidth = 0;
		for (int i = 0; i < items.length; i++) {
			Item info = items[i];
			int layoutFlags = info.getLayoutFlags();
			// A row ends before this item on flag 0x100 or on overflow; with width 100 and items
			// 40, 40, 30, a first row of width 80 closes and the third item starts at x 0.
			if ((layoutFlags & 0x100) == 0x100 ||
				x + info.getPreferredWidth() > availWidth) {
				if (rowHeight != 0) {
					alignRow(items, rowStart, i-1, x, rowHeight, availWidth);
					y +=  rowHeight + spacing;
					rowHeight = 0;
				}
				if (x > maxRowWidth) {
					maxRowWidth = x;
				}
				x = 0;
				rowStart = i;
			}
			info.x = x;
			info.y = y;
			if (info.width > availWidth) {
				info.measureWidth(availWidth-x,availWidth-x,availHeight);
			}
			x += info.width;
			if (info.height > rowHeight) {
				rowHeight = info.height;
			}
	
			// The row also ends after this item once it reaches the full width, on flag 0x200, or
			// at the last item.
			if ((x >= availWidth) || (layoutFlags & 0x200) == 0x200
					|| i == items.length - 1) {
				if (rowHeight != 0) {
					alignRow(items, rowStart, i, x, rowHeight, availWidth);
					y +=  rowHeight + spacing;
					rowHeight = 0;
				}
				if (x > maxRowWidth) {
					maxRowWidth = x;
				}
				x = 0;
				rowStart = i + 1;
			}
		}
		if (x != 0) {
			System.out.println("Midp2ContainerView: currentRowHeight="+rowHeight+", x="+x+", maxRowWidth="+maxRowWidth);
			if (rowHeight != 0) {
				alignRow(items, rowStart, items.length - 1, x, rowHeight, availWidth);
				y += rowHeight;
			}
			if (x > maxRowWidth) {
				maxRowWidth = x;
			}
		}
		contentHeight = y;
		contentWidth = maxRowWidth;
	}


	/**
	 * Centred rows shift by half the spare width and right-aligned rows by all of it, so width 100
	 * and a row of 60 give 20 or 40. Flags 0x30 centre an item vertically, 0x20 alone
	 * bottom-aligns it, and flag 2 pins the row's last item to the right edge.
	 */
	private void alignRow(Item[] items, int rowStart, int rowEnd, int rowWidth, int rowHeight, int availWidth) 
	{
		int translate = 0;
		if (centered) {
			translate = (availWidth  - rowWidth) / 2;
		}
		else if (rightAligned) {
			translate = availWidth - rowWidth;
		}
		for (int i = rowStart; i <= rowEnd; i++) {
			Item item = items[i];
			int layoutFlags = item.getLayoutFlags();
			if ((layoutFlags & 0x30) == 0x30) {
				item.y += (rowHeight - item.height) / 2;
			}
			else if ((layoutFlags & 0x20) == 0x20) {
				item.y += rowHeight - item.height;
			}
			item.x += translate;
			if (i == rowEnd && (layoutFlags & 2) == 2) {
				item.x = availWidth - item.width;
			}
		}
	}
}
