package au.com.selvotra.app.ezypic;

/**
 * Holds the thread of an ImageLoader; clearing it, under this object's lock, marks the load as
 * finished or cancelled.
 */
final class WorkerThread {
	private Thread thread;

	/**
	 * The thread is held until clear() runs; from then on getThread() returns null.
	 */
	WorkerThread(final Thread thread) {
		this.thread = thread;
	}

	final synchronized Thread getThread() { return this.thread; }

	final synchronized void clear() { this.thread = null; }
}
