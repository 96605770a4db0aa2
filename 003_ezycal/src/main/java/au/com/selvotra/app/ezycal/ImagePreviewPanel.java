package au.com.selvotra.app.ezycal;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * ImagePreviewPanel is a JComponent intended to be used as a preview widget
 * as part of a customised JFileChooser, for the purpose of displaying a
 * thumbnail image variant of the current Selected File in the associated
 * JFileChooser, presuming the current Selected File is not null and is
 * actually a File and not a directory.
 *
 * The preferred size is 256 wide by 128 high. An image larger than 7/8 of
 * the component's current size is scaled down to fit, keeping its aspect
 * ratio.
 *
 * ImageIO is set to use a "thumbnails" folder below the temporary directory
 * as its cache directory.
 */
public final class ImagePreviewPanel 
extends JComponent
implements PropertyChangeListener 
{
  /**
   * Used to build cacheRoot below, so it must be declared before it; static fields initialise in
   * textual order.
   */
  private static String fileSeparator = System.getProperty("file.separator");
  private FileChooserDialog chooser;
  private static String cacheRoot = new StringBuffer().
  append(System.getProperty("java.io.tmpdir")).
  append(fileSeparator).
  append("www.vendor.example").
  append(fileSeparator).
  append("filechooser").
  toString();
  
  /**
   * Package-visible so that ImageFileLoader.onLoaded can hand over the loaded image directly.
   */
  BufferedImage image = null;
  private BackgroundImageLoader loader = null;
  
  /**
   * Creates a new ImagePreviewPanel instance associated with the
   * provided FileChooserDialog instance.
   *
   * @param chooser FileChooserDialog instance that will use this
   * ImagePreviewPanel instance.
   */
  public ImagePreviewPanel(FileChooserDialog chooser) {
    this.chooser = chooser;
    setPreferredSize(new Dimension(256, 128));
    // The cache root is joined with the platform separator but this suffix uses "/", which
    // java.io.File accepts on common platforms.
    String thumbnailDir = new StringBuffer().
    append(ImagePreviewPanel.cacheRoot).
    append("/").
    append("thumbnails").
    toString();
    File file = new File(thumbnailDir);
    // The result of mkdirs is not checked; if the folder cannot be made, ImageIO.setCacheDirectory
    // is still given it.
    if(!file.exists()) file.mkdirs();
    // This sets a static ImageIO setting, so every ImageIO user in the process shares it, not only
    // this panel.
    ImageIO.setCacheDirectory(file);
    ImageIO.setUseCache(true);
  }
  
  /**
   * Any chooser property change restarts the preview. The earlier loader is cancelled first so its
   * late result cannot overwrite the new selection.
   */
  public final void
  propertyChange(PropertyChangeEvent event) {
    File file = chooser.getSelectedFile();
    if(loader != null) {
      // stop the load still running for the previous selection
      Thread thread = loader.threadHolder.getThread();
      if(thread != null) thread.interrupt();
      loader.threadHolder.clear();
      loader = null;
    }
    // Cleared before the new load starts, so no stale image is painted while the new one loads.
    image = null;
    if(file != null && file.isFile()) {
      loader = new ImageFileLoader(this, file);
      Thread thread = loader.threadHolder.getThread();
      if(thread != null) thread.start();
    } else {
      // With no file to load, nothing else would trigger a repaint to clear the old image.
      repaint();
    }
  }
  
  protected final void paintComponent(Graphics g) {
    super.paintComponent(g);
    if(image != null) {
      int width = getSize().width;
      int height = getSize().height;
      // Keeps a margin of one eighth; for the 256 by 128 preferred size this gives 224 by 112.
      int maxWidth = (width * 7) / 8;
      int maxHeight = (height * 7) / 8;
      // Under 8 pixels wide or high nothing fits, and the ratios below would divide by zero.
      if(maxWidth == 0 || maxHeight == 0) return;
      int iwidth = image.getWidth();
      int iheight = image.getHeight();
      if(iwidth > maxWidth || iheight > maxHeight) {
        // need to re-scale the image.
        float aspectRatio = new Float(iwidth).floatValue() / new Float(iheight).floatValue();
        // Integer division, so the ratios are truncated; the branches below recheck the other
        // bound to correct for that.
        boolean scaleByWidth = ((iwidth / maxWidth) > (iheight / maxHeight));
        if(scaleByWidth) {
          iwidth = maxWidth;
          iheight = new Float(iwidth / aspectRatio).intValue();
          if(iheight > maxHeight) {
            // too high now... hmm - scale by height instead.
            aspectRatio = new Float(iwidth).floatValue() / new Float(iheight).floatValue();
            iheight = maxHeight;
            iwidth = new Float(iheight * aspectRatio).intValue();
          }
        } else {
          iheight = maxHeight;
          iwidth = new Float(iheight * aspectRatio).intValue();
          if(iwidth > maxWidth) {
            // too wide now... hmm - scale by width instead.
            aspectRatio = new Float(iwidth).floatValue() / new Float(iheight).floatValue();
            iwidth = maxWidth;
            iheight = new Float(iwidth / aspectRatio).intValue(); 
          }
        }
        BufferedImage scaledImage = new BufferedImage(iwidth, iheight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D scaledG2D = scaledImage.createGraphics();
        scaledG2D.drawImage(image, 0, 0, iwidth, iheight, null);
        // The scaled copy replaces the loaded image, so later paints at the same size skip this
        // scaling.
        image = scaledImage;
        scaledG2D.dispose();
      }
      // now show the image
      int x = (width - iwidth) / 2;
      int y = (height - iheight) / 2;
      g.drawImage(image, x, y, null);
    }
  }
}
