/*
 * Moves one spec's value over time for an owner and pushes each change into the owner's context.
 * The constructor captures the owner's current context as ownerKey and, when the delay is zero,
 * applies the start or end value at once. Each update call first waits out the delay, then asks
 * spec.evaluate for the next value. reschedule then either removes the entry from UpdateScheduler
 * and notifies the listener, or restarts it for another run.
 */
package unnamed;

class CacheEntry implements Updatable
{
	private final CacheSpec spec;
	private Object value;
	private CacheContext context;
	private long lastUpdate;
	private CacheOwner owner;
	private final CacheContext ownerKey;
	private boolean needsUpdate;
	private int retries;

	public CacheEntry(CacheSpec spec, CacheOwner owner)
	{
		this.spec = spec;
		this.lastUpdate = System.currentTimeMillis();
		this.owner = owner;
		ownerKey = owner.getCurrentContext();
		value = ownerKey.get(spec.key);
		context = new CacheContext();
		// A zero delay starts the run during construction; with a zero duration as well, the end
		// value is set at once and the listener is notified immediately.
		needsUpdate = (spec.delay == 0);
		retries = spec.getRepeatCount();
		if (needsUpdate)
		{
			if (spec.duration != 0)
			{
				context.put(spec.key, spec.getStartValue());
			}
			else
			{
				context.put(spec.key, spec.getEndValue());
				if (spec.listener != null) FinishNotifier.notifyFinished(spec.listener, owner, spec);
			}
			owner.applyContext(context, false);
		}
		else
			context.put(spec.key, value);
	}

	static CacheOwner getOwner(CacheEntry entry)
	{
		return entry.owner;
	}

	static CacheSpec getSpec(CacheEntry entry)
	{
		return entry.spec;
	}

	public void update(long time, PaintTarget pt)
	{
		owner.requestRepaint(pt); // for all cases the current widget must be marked for repainting
		if (!needsUpdate)
		{
			if (time - lastUpdate >= spec.delay)
			{
				needsUpdate = true;
				lastUpdate = time;
				if (spec.duration != 0)
					spec.applyStartValue(context);
				else
					spec.applyEndValue(context);
				// This is an identity check: changes reach the owner only while its current
				// context is the same object captured at construction.
				if (owner.getCurrentContext() == ownerKey)
				{
					owner.applyContext(context, false);
					owner.requestRepaint(pt);
				}
				if (spec.duration == 0) reschedule(true, time);
			}
			return;
		}
		// spec must be executed
		long passedTime = time - lastUpdate;
		// Elapsed time is measured from lastUpdate, which reschedule resets at the start of each
		// repeat.
		Object newValue = spec.evaluate(context, value, passedTime);
		boolean update = false;
		if (newValue == CacheSpec.FINISHED)
		{
			reschedule(false, time);
			spec.applyEndValue(ownerKey);
			spec.applyEndValue(context);
			update = true;
		}
		else if (newValue != null)
		{
			if (newValue != value)
			{
				context.put(spec.key, newValue);
				value = newValue;
				update = true;
			}
		}
		else
		{
			// remove the value
			context.remove(spec.key);
			update = true;
		}
		if (owner.getCurrentContext() == ownerKey)
		{
			if (update)
			{
				owner.applyContext(context, false);
				owner.requestRepaint(pt);
			}
		}
		else
			reschedule(true, time);
	}

	/**
	 * Removes this entry from the scheduler when finished is true or no retries are left;
	 * otherwise counts down the retries and starts the next run at newUpdate.
	 */
	protected void reschedule(boolean needsSchedule, long newUpdate)
	{
		// A retry count of 0 or -2 ends the entry; -1 is never counted down, so such an entry
		// restarts after every finish.
		if (needsSchedule || retries == 0 || retries == -2)
		{
			UpdateScheduler.getInstance().remove(this);
			if (spec.listener != null) FinishNotifier.notifyFinished(spec.listener, owner, spec);
		}
		else
		{
			if (retries != -1) --retries;
			if (spec.delay != 0) needsUpdate = false;
			lastUpdate = newUpdate;
		}
	}
}
