/*
 * File-chooser filter that shows folders and files whose lower-cased extension is jpg, jpeg, png
 * or gif.
 */
package au.com.selvotra.app.ezypic;

public final class ImageFileFilter extends ExtensionFileFilter {

  public final String getDescription() {
    return "All Supported Images and Directories";
  }

  final boolean matchesExtension(final String extension) {
    if(    !"jpg".equals(extension) && !"jpeg".equals(extension) 
            && !"png".equals(extension) && !"gif".equals(extension) ) return false;
    return true;
  }

}
