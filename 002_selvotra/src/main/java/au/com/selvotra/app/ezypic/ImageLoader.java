/*
 * The constructor wraps itself in a WorkerFinisher and a TaskRunner and places them on a new
 * Thread held by a WorkerThread. That thread is not started here. Subclasses supply load, and
 * finished is an optional hook. The image field is read and written under the object's lock, so a
 * value set on the worker thread is seen by other threads.
 */
package au.com.selvotra.app.ezypic;

import java.awt.image.BufferedImage;
import java.io.IOException;

/** 
  *Defines a thread on which an image will be loaded.
  */
abstract class ImageLoader {
    
  public ImageLoader() {
    final WorkerFinisher finisher = new WorkerFinisher(this);
    final TaskRunner runner = new TaskRunner(this, finisher);
    final Thread thread = new Thread(runner);
    this.worker = new WorkerThread(thread);
  }
  
  protected final synchronized BufferedImage getImage() { return image; }
  
  final synchronized void setImage(final BufferedImage image) { 
    this.image = image; 
  }
  
  public abstract BufferedImage load() throws IOException;
  
  public void finished() {
    // do nothing by default
  }
  
  WorkerThread worker;
  private BufferedImage image;
  
}
