package au.com.selvotra.app.ezycal;

/**
 * GifFileFilter is a subclass of ExtensionFileFilter for the
 * sole purpose of filtering out any files that have extensions
 * other than that of "*.gif", for loading into a JFileChooser
 * dialog box.
 *
 */
final class GifFileFilter extends ExtensionFileFilter {
  /**
   * Provides the user with a textual description of the
   * files filtered by this GifFileFilter.
   */
  public final String getDescription() {
    return "GIF (*.gif)";
  }
  
  /**
   * Implementation of the definitive acceptExtension method
   * for determining if an accepted GIF extension is provided.
   */
  final boolean acceptExtension(String extension) {
    // The extension arrives lower-cased, so "GIF" files are accepted too.
    return "gif".equals(extension);
  }
}
