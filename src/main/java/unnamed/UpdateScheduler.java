package unnamed;

import java.util.Vector;

/**
 * Holds the Updatables that run and ticks each of them.
 */
public class UpdateScheduler {

	private static UpdateScheduler instance;

	private final Vector entries = new Vector();

	public static synchronized UpdateScheduler getInstance() {
		if (instance == null) {
			instance = new UpdateScheduler();
		}
		return instance;
	}

	public synchronized void add(Updatable entry) {
		if (!entries.contains(entry)) {
			entries.addElement(entry);
		}
	}

	public synchronized void remove(Updatable entry) {
		entries.removeElement(entry);
	}

	/**
	 * Updates every entry; an entry may remove itself while it is updated.
	 */
	public void update(long time, PaintTarget pt) {
		Updatable[] current;
		synchronized (this) {
			current = new Updatable[entries.size()];
			entries.copyInto(current);
		}
		for (int i = 0; i < current.length; i++) {
			current[i].update(time, pt);
		}
	}
}
