/*
 * Static helper that only forwards a finished run's callback name and spec to its owner.
 */
package unnamed;

/**
 * Tells the owner of a finished CacheSpec run that it has finished.
 */
final class FinishNotifier {

	private FinishNotifier() {
	}

	static void notifyFinished(String callbackName, CacheOwner owner, CacheSpec spec) {
		owner.finished(callbackName, spec);
	}
}
