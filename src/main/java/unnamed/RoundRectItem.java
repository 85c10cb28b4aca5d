/*
 * Background that fills its whole rectangle with one color as a rounded rectangle; the no-argument
 * constructor leaves the color and arcs at 0, which gives square corners.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RoundRectItem extends Background {
	private int color;
	private int arcWidth;
	private int arcHeight;

	public RoundRectItem(int color, int arcWidth, int arcHeight) {
		this.color = color;
		this.arcWidth = arcWidth;
		this.arcHeight = arcHeight;
	}

	public RoundRectItem() {
	}

	public void setAttributes(Attributes attrs) {
	}

	public void paint(int x, int y, int width, int height, Graphics g) {
		g.setColor(color);
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}
}
