/*
 * Shows a ChoiceGroup as its selected choice between a left and a right arrow, and steps the
 * selection by key or tap. Layout picks the selected index, sizes the arrows from optional images,
 * measures that choice in the width left between them, and records the tap zones that painting and
 * handlePointer reuse. Keys and taps both update selectedIndex and selectedItem, push the index
 * into the ChoiceGroup and request a new layout.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An ArrowPager is an ItemLayout which shows a ChoiceGroup as two arrow buttons
 * on the left and right of the selected ChoiceItem. Tapping on one of the arrows
 * moves to the next (or previous) ChoiceItem in the ChoiceGroup. The ChoiceItem
 * that is currently selected is displayed between the arrows.
 */
public class ArrowPager extends ItemLayout 
{

	/**
	 * Fill color of the arrow triangles. 
	 */
	private int color;

	/**
	 * The optional image shown for the left arrow button.
	 * If not set a triangle with the fill color specified by #color is drawn.
	 * @see #color
	 */
	private Image leftArrowImage;

	/** 
	 * The y-coordinate of the left arrow.
	 */
	private int leftArrowY;

	/** 
	 * The optional image shown for the right arrow button.
	 * If not set a triangle with the fill color specified by #color is drawn.
	 * @see #color
	 */
	private Image rightArrowImage;

	/** 
	 * The y-coordinate of the right arrow.
	 */
	private int rightArrowY;
	
	/**
	 * If set to true when paging to back when currently the first item is selected
	 * the last item is selected.
	 */
	private boolean wrapAround;

	/**
	 * Width of the arrow buttons.
	 */
	private int size = 10;

	/**
	 * The currently selected index;
	 */
	private int selectedIndex;

	/**
	 * The {@link ChoiceItem} which is currently part of the layout (or null if not yet displayed).
	 */
	private transient ChoiceItem selectedItem;
	

	/**
	 * The x offset of the left arrow.
	 */
	private int leftArrowX;

	/**
	 * The right edge of the tap area of the left arrow.
	 */
	private int rightBoundX;

	/**
	 * The x offset of the right arrow.
	 */
	private int rightArrowX;

	/**
	 * The available width of the last layout.
	 */
	private int width;

	/**
	 * Create an ArrowPager with the default attributes.
	 */
	public ArrowPager() 
	{
		fixedSize = false;
	}


	/**
	 * Lays out the selected ChoiceItem of the ChoiceGroup {@code item} between the two arrows.
	 * @param item The ChoiceGroup displayed as arrows and a selected ChoiceItem.
	 * @param x the x-coordinate of top left reference point of the layout.
	 * @param availWidth the available width for layout.
	 * @param availHeight the available height for layout.
	 */
	protected void layoutItems(Item item, int x, int availWidth, int availHeight) 
	{
		ItemContainer choice = (ItemContainer)item;
		// An unselected group (index -1) shows its first choice, and the container's focusedIndex
		// follows the shown index.
		int selectedIndex = ((ChoiceGroup)choice).getSelectedIndex();
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}
		choice.focusedIndex = selectedIndex;
		int h1=0,w1=0;
		// With both images set, size becomes the wider image width; with only one, the image can
		// only enlarge size, so the default 10 survives a narrower image. h1 ends as the taller
		// image height, or 0 without images.
		if (leftArrowImage != null) {
			w1 = leftArrowImage.getWidth();
			h1 = leftArrowImage.getHeight();
		}
		if (rightArrowImage != null && rightArrowImage.getWidth() > w1) {
			w1 = rightArrowImage.getWidth();
		}
		if (rightArrowImage != null && rightArrowImage.getHeight() > h1) {
			h1 = rightArrowImage.getHeight(); 
		} 
		if (rightArrowImage != null && leftArrowImage != null) {
			size = w1;
		}	
		else if (w1 > size) {
			size = w1; 	
		}				
		// Shift binds looser than plus, so this is (size + padding) * 2, the room for both arrows;
		// size 10 and padding 2 give 24.
		int barW = size + padding << 1;
		
		// Calculate the hot spots for the left and right arrows.
		
		leftArrowX = 0;
		// The left tap zone runs from 0 to size, and the right arrow starts size pixels before the
		// full width, both in layout-relative coordinates.
		rightBoundX = size;
		rightArrowX = availWidth - size;					
	
		this.width = availWidth;
		availWidth -= barW;

		int childHeight = 0;	
		// An index outside the group, as with an empty group, leaves nothing to show, and the
		// content width falls back to the full width or just padding plus arrows.
		if (selectedIndex < choice.size()) {
			ChoiceItem child = (ChoiceItem)choice.itemAt(selectedIndex);
			child.focused = false;
			childHeight = child.measureHeight(availWidth,availWidth, availHeight);
			contentWidth = child.measureWidth(availWidth, availWidth, availHeight) + barW;
			mode = 3;
			selectedItem = child;
			this.selectedIndex = selectedIndex;
		}
		else {
			mode = 0;
			if (fillsWidth()) {
				contentWidth = availWidth + barW;
			}
			else {
				contentWidth = padding + barW;
			}
		}
	
		// Height is the taller of the choice and the images, and each image is centred in it;
		// height 20 and a 12-pixel image give an offset of 4.
		if (childHeight > h1) {
			contentHeight = childHeight;
		}	
		else {
			contentHeight = h1;
		}
		if (leftArrowImage != null) {
			leftArrowY = ( contentHeight - leftArrowImage.getHeight())/2;
		}
		if (rightArrowImage != null) {
			rightArrowY = ( contentHeight - rightArrowImage.getHeight())/2;
		}
	}


	/**
	 * Two string attributes name the left and right images; a load failure is ignored and that
	 * arrow stays a filled triangle.
	 */
	protected void applyAttributes(Attributes attributes) 
	{
		super.applyAttributes(attributes);
		String imagePath = attributes.getString(57);
		if (imagePath != null) {
			try {
				leftArrowImage = ImageLoader.loadImage(imagePath,this,true);
			} catch (IOException ex) {}
		}
		imagePath = attributes.getString(56);
		if (imagePath != null) {
			try {
				rightArrowImage = ImageLoader.loadImage(imagePath,this,true);
			} catch (IOException ex) {}
		}
		
	}
	/**
	 * Paints the arrow buttons and the selected ChoiceItem. The ChoiceItem is 
	 * drawn first. So arrows can be painted directly into the ChoiceItem area.
	 */
	protected void paintArrows(Item item, int absX, int absY, int clipX1, int clipX2, Graphics g) 
	{
		/*
		 * Paint ChoiceItem first, the arrows directly onto the corresponding placeholder areas.
		 */
		int cx1 = absX + size + padding;
		// The choice is shifted right by one arrow plus padding, and its clip range is narrowed by
		// the same amount on both sides.
		int ccx1 = clipX1 + size + padding;
		int ccx2 = clipX2 - size - padding;
		if (selectedItem != null) {
			selectedItem.paintItem(cx1 , absY, ccx1, ccx2, g);
		}
		/*
		 * Paint arrow backgrounds over the ChoiceItem area.
		 */
		g.setColor(color);
		// The left arrow is drawn only when a previous choice exists; if it would start at or past
		// the right clip bound, it moves back two arrow widths.
		if (selectedIndex > 0) {
			int x = absX + leftArrowX;
			if (x >= ccx2) {
				x = ccx2 - (size << 1);
			}
			if (leftArrowImage != null) {
				g.drawImage(leftArrowImage, x, absY + leftArrowY, Graphics.LEFT | Graphics.TOP);
			}
			else {
				g.fillTriangle(x, absY + (contentHeight / 2) , x + size, absY, x + size, absY + contentHeight);
			}	
		}
		// The right arrow needs a next choice and is clamped to start no further right than the
		// right clip bound.
		if (selectedIndex < container.size() - 1) {
			int x = absX + rightArrowX;
			if (x >= ccx2) {
				x = ccx2;
			}
			if (rightArrowImage != null) {
				g.drawImage(rightArrowImage, x, absY + rightArrowY, Graphics.LEFT | Graphics.TOP);
			}
			else {
				g.fillTriangle(x + size, absY + (contentHeight / 2), x, absY, x, absY + contentHeight);
			}	
		}
		
	}
	
	/**
	 * Keys move one choice without wrapping and return the new choice, or null at either end.
	 * Before any layout, the starting choice comes from the ChoiceGroup.
	 */
	protected Item moveSelection(int keyCode, int direction) {
		ChoiceGroup choiceGroup = (ChoiceGroup)container;
		Item items[] = container.getItems();
		if (selectedItem == null) {
			selectedIndex = choiceGroup.getSelectedIndex();
			selectedItem = (ChoiceItem)items[selectedIndex];
		}
		ChoiceItem prevSelectedItem = selectedItem;
		// 2 moves to the previous item, 5 to the next one.
		if (direction == 2 && selectedIndex > 0) {
			selectedItem.setFocused(false);
			selectedIndex--;
			selectedItem = (ChoiceItem)items[selectedIndex];
			selectedItem.moveFocusFrom(prevSelectedItem);
			choiceGroup.setSelectedIndex(selectedIndex, true);
			choiceGroup.requestLayout();
			return selectedItem;
		}
		else if (direction == 5 && selectedIndex < items.length - 1) {
			selectedItem.setFocused(false);
			selectedIndex++;
			selectedItem = (ChoiceItem)items[selectedIndex];
			selectedItem.moveFocusFrom(prevSelectedItem);
			choiceGroup.setSelectedIndex(selectedIndex, true);
			choiceGroup.requestLayout();
			return selectedItem;
		}
		return null;
	}
	
	
	/**
     * Called by the UI if a {@code pointerPressed} event is received
     * by this layout. 
     * @param x the x coord of the tap event.
     * @param y the y coord of the tap event.
     * @return {@code true} if the tap event has been accepted, otherwise {@code false}
     * @see #paintArrows(Item, int, int, int, int, Graphics)
     */
	public boolean handlePointer(int x, int y) 
	{
		// Taps outside 0 to contentHeight vertically are refused. A left-zone tap goes back one
		// choice, or from the first to the last when wrapAround is set; on the first choice
		// without wrap it keeps the selection. Any other tap advances and always wraps, so index 4
		// of 5 becomes 0. selectedItem must already be set.
		if (y < 0 || y > contentHeight) {
			return false;
		}
		Item items[] = container.getItems();
		selectedItem.setFocused(false);
		int index = selectedIndex;
		if ((index > 0 || wrapAround) && (x >= leftArrowX && x <= rightBoundX)) {
			if (--index < 0) {
				index = items.length - 1;
			}
		}
		else {
			if (x >= leftArrowX && x <= rightBoundX && index == 0 ) {
				// Nothing happens.
			}
			else {
				index = (index + 1) % items.length;
			}
		}
		selectedIndex = index;
		selectedItem = (ChoiceItem)items[selectedIndex];
		((ChoiceGroup)container).setSelectedIndex(selectedIndex, true);
		// The new choice is laid out at once before the full layout request, and the tap always
		// counts as handled.
		container.layoutItem(selectedIndex, selectedItem, 0);
		container.requestLayout();
		return true;
	}

	/**
	 * Only ChoiceGroup items are accepted, which the casts in layout and selection rely on.
	 */
	protected boolean acceptsItem(Item item, Attributes attributes) {
		return item instanceof ChoiceGroup;
	}

	
  
}
