package au.com.selvotra.app.ezycal;

/**
 * Hands a finished load to its ImageLoader2 on the event thread, unless the
 * load was cancelled meanwhile (its ThreadHolder cleared).
 */
final class DelegateRunnable implements Runnable {
  private final ImageLoader2 loader;

  DelegateRunnable(ImageLoader2 loader) {
    this.loader = loader;
  }

  public final void run() {
    if(loader.threadHolder.getThread() != null) loader.onLoaded();
  }
}
