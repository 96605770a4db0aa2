package au.com.selvotra.app.ezycal;

/**
 * AllImageFileFilter is a subclass of ExtensionFileFilter for the sole purpose
 * of filtering out any files that have extensions other than those of the
 * JPEG, PNG, GIF and BMP image formats, for loading into a JFileChooser dialog box.
 *
 */
public final class AllImageFileFilter extends ExtensionFileFilter {
  
  /**
   * Provides the user with a textual description of the
   * files filtered by this AllImageFileFilter.
   */
  public final String getDescription() {
    return "All Supported Images (*.jpeg,*.jpg,*.png,*.gif,*.bmp)";
  }
  
  /**
   * Implementation of the definitive acceptExtension method
   * for determining if an accepted extension, deemed supported
   * by EzyCal, is provided.
   */
  final boolean acceptExtension(String extension) {
    // The extension arrives lower-cased from accept; this is the only filter that accepts BMP.
    return ("jpg".equals(extension) || "jpeg".equals(extension) ||
            "png".equals(extension) || "gif".equals(extension) ||
            "bmp".equals(extension));
  }
}
