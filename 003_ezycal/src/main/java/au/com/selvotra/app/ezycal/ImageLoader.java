package au.com.selvotra.app.ezycal;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * ImageLoader reads an image file on its own thread, with the menus disabled
 * and the wait cursor on meanwhile, shows it in the ControlPanel's panel and
 * adds it to the recent files.
 */
final class ImageLoader extends Thread {
  private final ControlPanel controlPanel;
  private final String path;

  ImageLoader(ControlPanel controlPanel, String path) {
    this.controlPanel = controlPanel;
    this.path = path;
  }

  /**
   * Called on the event thread: disables the menus, shows the wait cursor and starts the read.
   */
  public final synchronized void start() {
    // This runs on the calling thread before the read thread exists, so the menus are off and the
    // cursor waits from the start.
    setBusy(true);
    super.start();
  }

  public final void run() {
    new GarbageCollectThread().start();
    BufferedImage image = null;
    try {
      image = ImageIO.read(new File(path));
    } catch(Exception e) {
      // a file that can't be read shows nothing
    }
    final BufferedImage loadedImage = image;
    // Swing may be touched only on the event thread, so the result is handed back there.
    SwingUtilities.invokeLater(new Runnable() {
      public final void run() {
        show(loadedImage);
      }
    });
  }

  private void show(BufferedImage image) {
    if(image != null) {
      JComponent panel = controlPanel.panel;
      panel.removeAll();
      panel.add(new JLabel(new ImageIcon(image)));
      panel.revalidate();
      panel.repaint();
      // Only an image that loaded joins the recent files.
      controlPanel.cal.addRecentFile(path);
    }
    // This is reached on failure too, so a file that can't be read still re-enables the menus.
    setBusy(false);
  }

  private void setBusy(boolean busy) {
    ControlPanel.setEnabledAll(controlPanel, !busy);
    controlPanel.cal.frame.setWaiting(busy);
  }
}
