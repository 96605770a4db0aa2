/*
 * When run, asks EzyPic to build its menu bar and installs that bar on the given frame, as a
 * Runnable that can be queued.
 */
package au.com.selvotra.app.ezypic;

import javax.swing.JFrame;

final class EventQueueMenuBarInstaller implements Runnable {
  
  EventQueueMenuBarInstaller(final EzyPic pic, final JFrame frame) {
    this.pic = pic;
    this.frame = frame;
  }
  
  public final void run() {
    frame.setJMenuBar(pic.buildMenuBar());
  }
  
  private final EzyPic pic;
  private final JFrame frame;
}
