package au.com.selvotra.app.ezycal;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Loads an image on its own thread, then hands it to onLoaded on the event
 * thread; clearing the ThreadHolder cancels the hand-over.
 */
abstract class BackgroundImageLoader {
  /**
   * Clearing its thread cancels the hand-over, since DelegateRunnable calls onLoaded only while
   * the thread is non-null.
   */
  ThreadHolder threadHolder;
  private BufferedImage image;

  /**
   * Synchronized because the image is set on the loading thread and read from another thread.
   */
  protected final synchronized BufferedImage getImage() {
    return image;
  }

  final synchronized void setImage(BufferedImage image) {
    this.image = image;
  }

  /**
   * Creates the loading thread, not yet started, and keeps
   * it in a ThreadHolder so that it can be cancelled.
   */
  public BackgroundImageLoader() {
    // The delegate is built first because the task needs it to pass the finished load to the event
    // thread.
    DelegateRunnable delegateRunnable = new DelegateRunnable(this);
    ImageTaskRunnable taskRunnable = new ImageTaskRunnable(this, delegateRunnable);
    // The thread is created here but not started; the owner calls start, as ImagePreviewPanel
    // does.
    Thread thread = new Thread(taskRunnable);
    threadHolder = new ThreadHolder(thread);
  }

  /**
   * Abstract result-producing task method.
   *
   * @see ThreadHolder
   */
  public abstract BufferedImage load() throws IOException;

  /**
   * Empty by default; subclasses override it to use the result.
   */
  public void onLoaded() {}
}
