/*
 * Holds a fixed pixel distance; resolve returns it unchanged whatever size is passed.
 */
package unnamed;

/**
 * A distance in pixels, resolved against the size it lies in.
 */
public class Offset {

	protected final int value;

	public Offset(int value) {
		this.value = value;
	}

	public int resolve(int size) {
		return value;
	}
}
