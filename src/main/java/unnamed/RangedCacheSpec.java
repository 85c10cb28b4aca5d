/*
 * Spec whose value runs between two integer bounds, each resolved against 100. evaluate
 * interpolates over the elapsed time; it returns FINISHED once the end value is reached, or
 * otherwise a new Bound carrying the start bound's wrap flag.
 */
package unnamed;

public class RangedCacheSpec extends CacheSpec
{
	protected final int startValue;
	protected final int endValue;
	
	private final boolean wrap;

	public RangedCacheSpec(int flags, String name, long interval, long jitter, int repeatCount, int timingMode, String callbackName, Bound start, Bound end)
	{
		super(flags, name, interval, jitter, repeatCount, timingMode, callbackName, start, end);
		startValue = start.resolve(100);
		endValue = end.resolve(100);
		wrap = start.isWrap();
	}

	public Object evaluate(final CacheContext context, Object msg, long t)
	{
		int next = interpolate(startValue, endValue, t, duration, easing);   		
   		if (next == endValue) return CacheSpec.FINISHED;   		
   		return new Bound(next, wrap);
	}
}
