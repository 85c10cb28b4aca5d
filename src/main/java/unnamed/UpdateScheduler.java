/*
 * Lazily creates one shared scheduler that holds registered Updatables. Removal is synchronized on
 * that instance, so it cannot interleave with other synchronized calls on it.
 */
package unnamed;

import java.util.Vector;

/**
 * Holds the Updatables that run.
 */
public class UpdateScheduler {

	private static UpdateScheduler instance;

	private final Vector entries = new Vector();

	/**
	 * The static lock ensures racing first calls still create only one instance.
	 */
	public static synchronized UpdateScheduler getInstance() {
		if (instance == null) {
			instance = new UpdateScheduler();
		}
		return instance;
	}

	public synchronized void remove(Updatable entry) {
		entries.removeElement(entry);
	}
}
