package au.com.selvotra.app.ezycal;

import javax.swing.JFileChooser;

/**
 * FileChooserDialog is the image file chooser of EzyCal: it previews the
 * selected file in an ImagePreviewPanel and filters by image type.
 */
public final class FileChooserDialog extends JFileChooser {
  FileChooserDialog() {
    ImagePreviewPanel preview = new ImagePreviewPanel(this);
    setAccessory(preview);
    // The preview listens for the chooser's property changes so it can follow the selected file.
    addPropertyChangeListener(preview);
    addChoosableFileFilter(new JpegFileFilter());
    addChoosableFileFilter(new GifFileFilter());
    AllImageFileFilter allImageFileFilter = new AllImageFileFilter();
    addChoosableFileFilter(allImageFileFilter);
    addChoosableFileFilter(new SupportedImageFileFilter());
    // The chooser opens on the all-images filter, whatever adding the other filters selected.
    setFileFilter(allImageFileFilter);
  }
}
