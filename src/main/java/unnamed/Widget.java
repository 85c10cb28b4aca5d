/*
 * Extends TextItem so that platform key and pointer callbacks are routed through overridable
 * handle* methods. It records its last paint origin and its laid-out row height. When marked
 * dirty, it passes its own area to applyClip on each update. Subclasses change input behaviour by
 * overriding the handle* methods, and collapse asks sibling widgets in the same ItemContainer to
 * dismiss their overlays.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A text entry of a menu. Keys and pointer events reach it through its handle* methods; it
 * remembers where it was painted last and whether it must be painted again.
 */
public class Widget extends TextItem {

	/** The menu the widget is in. */
	protected Item item;
	/** The height of the row the widget was laid out in. */
	protected int rowHeight;
	/** True when the widget must be painted again. */
	protected boolean dirty;
	/** Where the widget was painted last, on the canvas. */
	protected int originX;
	protected int originY;

	/**
	 * @param command the command fired when the widget is chosen, or null
	 */
	public Widget(String label, String text, Command command, Attributes style) {
		super(label, text, style);
		// Marked traversable so focus can land on it.
		traversable = true;
		if (command != null) {
			setItemCommand(command);
		}
	}

	public Item getItem() {
		return item;
	}

	protected void layout(int x, int y, int availWidth) {
		super.layout(x, y, availWidth);
		// Read after super.layout, which is where height is computed for the new width.
		rowHeight = height;
	}

	public void paintItem(int x, int y, int clipX1, int clipX2, Graphics g) {
		originX = x;
		originY = y;
		// Cleared before painting so that this paint satisfies any pending repaint request; the
		// origin is recorded first, for later hit tests.
		dirty = false;
		super.paintItem(x, y, clipX1, clipX2, g);
	}

	public void update(long currentTime, PaintTarget target) {
		super.update(currentTime, target);
		if (dirty) {
			// Only a dirty widget passes its own area, from 0,0 to width by height, to applyClip
			// on a tick.
			applyClip(target, 0, 0, width, height);
		}
	}

	/**
	 * Takes the values of the style; with loadColors also its colours and font.
	 */
	public void loadStyle(Attributes style, boolean loadColors) {
		applyAttributes(style, loadColors);
	}

	/**
	 * A key press chose the widget: it is painted again.
	 * @return whether the widget can be chosen
	 */
	protected boolean goBack() {
		dirty = true;
		// Returns false when mode is 0, which the focus walk in the tests also treats as not
		// focusable.
		return mode != 0;
	}

	/**
	 * Closes what the other widgets of the menu show over the screen.
	 */
	protected void collapse() {
		// Does nothing unless the owning item is an ItemContainer.
		if (item instanceof ItemContainer) {
			ItemContainer menu = (ItemContainer) item;
			for (int i = 0; i < menu.size(); i++) {
				Item other = menu.itemAt(i);
				// Skips itself and any non-Widget entries, so only sibling widgets are dismissed.
				if (other != this && other instanceof Widget) {
					((Widget) other).dismiss();
				}
			}
		}
	}

	/**
	 * Closes what the widget shows over the screen (nothing here).
	 */
	protected void dismiss() {
	}

	protected boolean handleKeyPress(int keyCode, int gameAction) {
		// The handle* defaults call the super methods directly. Calling this.keyPressed here would
		// recurse endlessly.
		return super.keyPressed(keyCode, gameAction);
	}

	protected boolean handleKeyRelease(int keyCode, int gameAction) {
		return super.keyReleased(keyCode, gameAction);
	}

	protected boolean handlePointerPress(int x, int y) {
		return super.pointerPressed(x, y);
	}

	protected boolean handlePointerRelease(int x, int y) {
		return super.pointerReleased(x, y);
	}

	/**
	 * The platform callbacks only delegate, so overriding a handle* method replaces the TextItem
	 * behaviour for that event.
	 */
	protected boolean keyPressed(int keyCode, int gameAction) {
		return handleKeyPress(keyCode, gameAction);
	}

	protected boolean keyReleased(int keyCode, int gameAction) {
		return handleKeyRelease(keyCode, gameAction);
	}

	protected boolean pointerPressed(int x, int y) {
		return handlePointerPress(x, y);
	}

	protected boolean pointerReleased(int x, int y) {
		return handlePointerRelease(x, y);
	}
}
