package au.com.selvotra.app.ezycal;

/**
 * JpegFileFilter is a subclass of ExtensionFileFilter for the
 * sole purpose of filtering out any files that have extensions
 * other than that of "*.jpg" or "*.jpeg", for loading into a
 * JFileChooser dialog box.
 *
 */
final class JpegFileFilter extends ExtensionFileFilter {
  /**
   * Provides the user with a textual description of the
   * files filtered by this JpegFileFilter.
   */
  public final String getDescription() {
    return "JPEG (*.jpeg,*.jpg)";
  }
  
  /**
   * Implementation of the definitive acceptExtension method
   * for determining if an accepted JPEG extension is provided.
   */
  final boolean acceptExtension(String extension) {
    // The extension is already lower-cased by ExtensionFileFilter.accept, so "JPG" files match
    // too.
    return ("jpg".equals(extension) || "jpeg".equals(extension));
  }
}
