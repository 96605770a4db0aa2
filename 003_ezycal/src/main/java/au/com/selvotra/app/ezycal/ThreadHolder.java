package au.com.selvotra.app.ezycal;

/**
 * ThreadHolder keeps a reference to a Thread that can be read and
 * cleared in a synchronised (thread-safe) way, so that a pending
 * task can be cancelled by clearing it.
 */
final class ThreadHolder {
  /**
   * Guarded by this object's lock; clearing it marks the task cancelled for readers of getThread.
   */
  private Thread thread;

  ThreadHolder(Thread thread) {
    this.thread = thread;
  }

  final synchronized Thread getThread() {return thread;}

  final synchronized void clear() {thread = null;}
}
