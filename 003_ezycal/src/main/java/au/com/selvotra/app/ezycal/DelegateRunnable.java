package au.com.selvotra.app.ezycal;

/**
 * Hands a finished load to its BackgroundImageLoader on the event thread,
 * unless the load was cancelled meanwhile (its ThreadHolder cleared).
 */
final class DelegateRunnable implements Runnable {
  private final BackgroundImageLoader loader;

  DelegateRunnable(BackgroundImageLoader loader) {
    this.loader = loader;
  }

  public final void run() {
    // A null thread means the load was cancelled while running, so onLoaded is skipped.
    if(loader.threadHolder.getThread() != null) loader.onLoaded();
  }
}
