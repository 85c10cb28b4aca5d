/*
 * An Offset value that also carries a wrap flag, read back through isWrap.
 */
package unnamed;

/**
 * The start or end value of a RangedCacheSpec run, and each value between them.
 */
public class Bound extends Offset {

	private final boolean wrap;

	public Bound(int value, boolean wrap) {
		super(value);
		this.wrap = wrap;
	}

	public boolean isWrap() {
		return wrap;
	}
}
