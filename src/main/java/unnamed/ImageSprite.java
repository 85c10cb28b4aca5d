/*
 * Paints a background: an optional solid fill, then an image placed inside the given rectangle by
 * an alignment anchor and two offsets. An image given by path is loaded on the first paint and
 * dropped by release, so the next paint loads it again; an image passed in directly is kept.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite extends Background {
	/**
	 * A value of -1 turns off the rectangle fill.
	 */
	private int color;
	private boolean loaded;

	private Image image;
	private String imagePath;
	private int align;
	private Offset xOffset;
	private Offset yOffset;
	private boolean centered;

	public ImageSprite(int color, String imagePath, int align, int xOffset, int yOffset) {
		this(color, imagePath, align, new Offset(xOffset), new Offset(yOffset));
	}

	public ImageSprite(int color, String imagePath, int align, Offset xOffset, Offset yOffset) {
		this.color = color;

		this.imagePath = imagePath;
		this.align = align;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.centered = align == (Graphics.HCENTER | Graphics.VCENTER);

		this.loaded = imagePath == null;
	}

	public ImageSprite(int color, Image image, int align, Offset xOffset, Offset yOffset) {
		this.color = color;

		this.image = image;
		this.imagePath = null;
		this.loaded = true;
		this.align = align;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
		this.centered = align == (Graphics.HCENTER | Graphics.VCENTER);
	}

	public ImageSprite() {
	}

	public void setAttributes(Attributes attrs) {
	}

	public void paint(int x, int y, int width, int height, Graphics g) {

		if (!loaded) {
			try {
				image = ImageLoader.loadImage(imagePath, this, false);
			} catch (IOException ioe) {
			}

			// Set even when loading throws, so a failed load is not retried on every paint; image
			// stays null and only the fill is drawn until release.
			loaded = true;
		}

		if (color != -1) {
			g.setColor(color);
			g.fillRect(x, y, width, height);
		}

		int _x = x + xOffset.resolve(width);
		int _y = y + yOffset.resolve(height);

		if (image != null) {
			if (centered) {
				_x += width / 2;
				_y += height / 2;

				g.drawImage(image, _x, _y, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				// Moves the anchor point to the matching edge or middle so that drawImage's anchor
				// lands there; for example, RIGHT|BOTTOM places it at x+width, y+height plus the
				// offsets.
				if ((align & Graphics.HCENTER) == Graphics.HCENTER) {
					_x += width / 2;
				} else if ((align & Graphics.RIGHT) == Graphics.RIGHT) {
					_x += width;
				}

				if ((align & Graphics.VCENTER) == Graphics.VCENTER) {
					_y += height / 2;
				} else if ((align & Graphics.BOTTOM) == Graphics.BOTTOM) {
					_y += height;
				}

				g.drawImage(image, _x, _y, align);
			}
		}
	}

	public void release() {
		if (imagePath != null) {
			loaded = false;
			image = null;
		}
	}
}
