/*
 * Declares the per-tick callback, given the current time and a paint target.
 */
package unnamed;

/**
 * Something that changes with time, updated on each tick of the UpdateScheduler.
 */
public interface Updatable {
	void update(long time, PaintTarget pt);
}
