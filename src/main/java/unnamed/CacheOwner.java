/*
 * Callback interface for a run: it reads and merges the owner's context, asks for a repaint of a
 * target, and reports that a spec's run has ended.
 */
package unnamed;

/**
 * What CacheEntry runs change: it holds the current context and takes the changed values.
 */
public interface CacheOwner {

	CacheContext getCurrentContext();

	/**
	 * Takes the values of context into the current context (all of them when replace is true).
	 */
	void applyContext(CacheContext context, boolean replace);

	void requestRepaint(PaintTarget target);

	/**
	 * The run of spec has finished; callbackName is the name the spec was given for it.
	 */
	void finished(String callbackName, CacheSpec spec);
}
