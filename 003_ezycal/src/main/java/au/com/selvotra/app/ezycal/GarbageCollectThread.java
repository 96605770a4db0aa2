package au.com.selvotra.app.ezycal;

/**
 * GarbageCollectThread runs finalization and garbage collection
 * on its own thread.
 */
final class GarbageCollectThread extends Thread {
  /**
   * Causes pending objects to be finalized whose finalize() methods have not
   * yet been called, and then performs garbage collection on dereferenced objects.
   */
  public final void run() {
    // Finalization runs first so objects freed by finalizers can be reclaimed by the gc call that
    // follows.
    System.runFinalization();
    System.gc();
  }
}
