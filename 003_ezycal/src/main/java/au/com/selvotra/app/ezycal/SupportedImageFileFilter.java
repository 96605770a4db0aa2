package au.com.selvotra.app.ezycal;

/**
 * SupportedImageFileFilter is a subclass of ExtensionFileFilter for the
 * sole purpose of filtering out any files that have extensions other than
 * those of the images currently supported by EzyCal, for loading into a
 * JFileChooser dialog box.
 *
 */
public final class SupportedImageFileFilter extends ExtensionFileFilter {
  /**
   * Provides the user with a textual description of the
   * files filtered by this SupportedImageFileFilter.
   */
  public final String getDescription() {
    return "All Supported Images (*.jpeg,*.jpg,*.png,*.gif)";
  }
  
  /**
   * Implementation of the definitive acceptExtension method
   * for determining if a JPEG, PNG or GIF extension is provided.
   */
  final boolean acceptExtension(String extension) {
    // The extension arrives lower-cased from accept. BMP is not in this set, unlike
    // AllImageFileFilter.
    return (
            "jpg".equals(extension) || "jpeg".equals(extension) ||
            "png".equals(extension) || "gif".equals(extension)
           );
  }
}
