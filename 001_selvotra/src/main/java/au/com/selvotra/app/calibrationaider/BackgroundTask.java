package au.com.selvotra.app.calibrationaider;

import javax.swing.SwingUtilities;

/**
 * Runs compute() once on its own thread and then done() on the event dispatch thread; a task
 * cannot be restarted.
 */
public abstract class BackgroundTask {
	public PageContent result;
	private ThreadHolder state;
	
	/**
	 * Method executed when done.<br>
	 * This task can override this method to
	 * be notified when the background thread
	 * has finished. This method is run on the
	 * event dispatch thread. It can access any
	 * instance variables of the subclass but
	 * must be careful of thread synchronisation.<br>
	 * Limit the activity of this method to
	 * non time consuming tasks such as release
	 * resources.<br><br>
	 * The background thread has completed or
	 * was canceled when this method is called.
	 */
	public void done() {}
	
	/**
	 * Method executed in a separate thread.<br>
	 * Limit the activity of this method to
	 * time consuming tasks such as downloading
	 * or computing.<br><br>
	 * Returns the <code>PageContent</code>.
	 * This method is not called if {@link #start()}
	 * was not successfully called.
	 */
	public abstract PageContent compute() throws Exception;

	// Called in foreground thread
	public final void cancel() {
		// If background thread running
		final Thread t = state.thread;
		// A null thread means the task finished, was cancelled, or never had a thread to run.
		if (t != null) {
			// Signal the task to stop
			t.interrupt();
		}
		// Clearing the holder makes a later start() do nothing and lets get() return at once.
		state.clear();
	}
	
	// Called in foreground thread
	public final PageContent get() {		
		Thread t;
		// Loops because the holder may be cleared and re-read while joining; exits once the thread
		// reference is null.
		while ((t = state.thread) != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller still sees it, and returns null
				// instead of a partial result.
				Thread.currentThread().interrupt();
				return null;
			}
		}
		// Null if compute() threw, since the result is then left unchanged.
		return result;
	}
	
	// Called in foreground thread
	public BackgroundTask() {			
		final Runnable onDone = new Runnable() {
			public final void run() {
				done();
			}
		};
		
		final Runnable worker = new Runnable() {
			public final void run() {
				// On background thread
				try {
					BackgroundTask.setResult(
						BackgroundTask.this,
						BackgroundTask.this.compute()
					);
				} catch (Exception e) {
					// result is left unchanged
				} finally {
					// Cleared in finally so get() and start() see the task as over even when
					// compute() fails.
					getState(BackgroundTask.this).clear();
				}
				// done() runs after the holder is cleared, whether compute() succeeded or failed.
				SwingUtilities.invokeLater(onDone);				
			}
		};
		this.state = new ThreadHolder(new Thread(worker));
	}
	
	// Called in foreground thread
	public final void start() {
		final Thread t = state.thread;
		// Does nothing after cancel() or completion, since the holder is then empty.
		if (t == null) return;
		t.start();
	}

	/**
	 * Sets the result of the specified task.
	 */
	public static void setResult(BackgroundTask task, PageContent result) {
		task.result = result;
	}
	
	/**
	 * Returns the holder of the specified task's background thread.
	 */
	public static ThreadHolder getState(BackgroundTask task) {
		return task.state;
	}
	
	private static final class ThreadHolder {
		public Thread thread;
		ThreadHolder(Thread t) {
			this.thread = t;
		}
		/**
		 * Only clearing is synchronized; reads of thread elsewhere are not.
		 */
		public synchronized final void clear() {
			this.thread = null;
		}
	}
}
