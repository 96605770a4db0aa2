package au.com.selvotra.app.ezycal;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

final class ImageFileLoader
extends BackgroundImageLoader
{
  private final File file;
  private final ImagePreviewPanel preview;

  ImageFileLoader(ImagePreviewPanel preview, File file) {
    super();
    this.preview = preview;
    this.file = file;
  }

  /**
   * Acquire and return the task result of reading and loading the File
   * selected in the file chooser dialog box.
   */
  public final BufferedImage load() throws IOException {
    // ImageIO.read returns null when no reader handles the format, so the preview then shows
    // nothing.
    return ImageIO.read(file);
  }

  /**
   * Called when the task result is available. Hands it over to the
   * ImagePreviewPanel object and repaints that panel.
   */
  public final void onLoaded() {
    // Called on the event thread (through DelegateRunnable), where paintComponent reads the field.
    preview.image = getImage();
    preview.repaint();
  }
}
