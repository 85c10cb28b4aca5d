package unnamed;

/**
 * A colour value of a style (0xRRGGBB).
 */
public class ColorAttribute {

	private final int color;

	public ColorAttribute(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
