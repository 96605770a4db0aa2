package au.com.selvotra.app.ezycal;

import javax.swing.SwingUtilities;

/**
 * Runs the load of a BackgroundImageLoader on the loading thread, then its
 * DelegateRunnable on the event thread.
 */
final class ImageTaskRunnable implements Runnable {
  private final BackgroundImageLoader loader;
  private final DelegateRunnable delegate;

  ImageTaskRunnable(BackgroundImageLoader loader, DelegateRunnable delegate) {
    this.loader = loader;
    this.delegate = delegate;
  }

  public final void run() {
    try {
      loader.setImage(loader.load());
    } catch(Exception e) {
      // nothing could be read: the image stays null
    }
    // This runs even when load threw, so the delegate must cope with an image that was never set.
    SwingUtilities.invokeLater(delegate);
  }
}
