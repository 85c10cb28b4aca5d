/*
 * Holds one public rectangle. setClip replaces the previous rectangle rather than joining it, so
 * the last caller's area is the one kept.
 */
package unnamed;

/**
 * The area of the screen that must be painted again: set by the items and painters that changed.
 */
public class PaintTarget {

	public int x;
	public int y;
	public int width;
	public int height;

	public void setClip(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
