/*
 * Builds colour ramps as int arrays and draws single lines. drawLine sets the colour on the
 * Graphics before drawing and leaves it set afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws the coloured lines of the pattern decorations.
 */
public final class LineDrawer {

	private LineDrawer() {
	}

	/**
	 * The colours of count lines going evenly from startColor to endColor (0xRRGGBB).
	 */
	public static int[] createPattern(int startColor, int endColor, int count) {
		int[] pattern = new int[count];
		for (int i = 0; i < count; i++) {
			// Each channel moves by (to - from) * i / steps, so the first entry is startColor and,
			// when count is over 1, the last is endColor. For example, count 3 from 0x000000 to
			// 0x0000FF gives 0x000000, 0x00007F and 0x0000FF.
			int steps = count > 1 ? count - 1 : 1;
			int color = 0;
			// Only the three low bytes are blended, so the top byte of every result is 0.
			for (int shift = 0; shift <= 16; shift += 8) {
				int from = (startColor >> shift) & 0xFF;
				int to = (endColor >> shift) & 0xFF;
				color |= (from + (to - from) * i / steps) << shift;
			}
			pattern[i] = color;
		}
		return pattern;
	}

	public static void drawLine(int color, int x1, int y1, int x2, int y2, Graphics g) {
		g.setColor(color);
		g.drawLine(x1, y1, x2, y2);
	}
}
