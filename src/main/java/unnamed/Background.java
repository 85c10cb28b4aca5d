/*
 * Abstract painter of an item's or screen's backdrop; setAttributes and release do nothing unless
 * a subclass overrides them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Paints the area behind an item or screen.
 */
public abstract class Background {

	public void setAttributes(Attributes attrs) {
	}

	public abstract void paint(int x, int y, int width, int height, Graphics g);

	/**
	 * Frees what the background holds (images etc.); it loads them again when painted.
	 */
	public void release() {
	}
}
