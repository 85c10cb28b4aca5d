/*
 * Describes a timed change of one context value and gives subclasses integer interpolation. The
 * constructor's parameters feed the public fields: interval becomes duration, jitter becomes
 * delay, timingMode becomes easing and callbackName becomes listener. Subclasses implement
 * evaluate, and the start and end helpers write the Bound values straight into a context under
 * key.
 */
package unnamed;

/**
 * What a CacheEntry does to the value under key: after delay ms it goes from the start value to
 * the end value over duration ms, repeated repeatCount more times (-1: without end), and then
 * tells the owner under the callback name.
 */
public abstract class CacheSpec {

	/**
	 * Returned by evaluate when the run has reached its end value.
	 */
	public static final Object FINISHED = new Object();

	public static final int EASE_IN = 1;
	public static final int EASE_OUT = 2;

	protected final int flags;
	public final String key;
	public final long duration;
	public final long delay;
	protected final int repeatCount;
	public final int easing;
	public final String listener;
	protected final Bound start;
	protected final Bound end;

	public CacheSpec(int flags, String name, long interval, long jitter, int repeatCount, int timingMode, String callbackName, Bound start, Bound end) {
		this.flags = flags;
		this.key = name;
		this.duration = interval;
		this.delay = jitter;
		this.repeatCount = repeatCount;
		this.easing = timingMode;
		this.listener = callbackName;
		this.start = start;
		this.end = end;
	}

	/**
	 * The value at time t of the run, or FINISHED, or null to remove the value.
	 */
	public abstract Object evaluate(CacheContext context, Object value, long t);

	public int getRepeatCount() {
		return repeatCount;
	}

	public Object getStartValue() {
		return start;
	}

	public Object getEndValue() {
		return end;
	}

	public void applyStartValue(CacheContext context) {
		context.put(key, start);
	}

	public void applyEndValue(CacheContext context) {
		context.put(key, end);
	}

	/**
	 * The value between start and end at time t of a run of the given duration.
	 */
	protected static int interpolate(int start, int end, long t, long duration, int easing) {
		// Covers the end of the run and any overshoot, and also avoids dividing by zero when
		// duration is 0 and t is not negative.
		if (t >= duration) {
			return end;
		}
		// f is progress in thousandths: t 250 of duration 1000 gives f 250.
		long f = t * 1000 / duration;
		if (easing == EASE_IN) {
			// Ease-in squares the progress, so 250 becomes 62 and the change starts slowly.
			f = f * f / 1000;
		} else if (easing == EASE_OUT) {
			// Ease-out mirrors it: 250 becomes 1000 - 750*750/1000 = 438, so the change is fast at
			// first.
			f = 1000 - (1000 - f) * (1000 - f) / 1000;
		}
		// With start 0, end 200 and f 438, the result is 200*438/1000 = 87 after truncation.
		return start + (int) ((end - start) * f / 1000);
	}
}
