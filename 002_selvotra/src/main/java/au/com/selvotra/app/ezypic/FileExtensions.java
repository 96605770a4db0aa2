/*
 * Pulls the lower-cased file extension out of a name, returning null when there is none.
 */
package au.com.selvotra.app.ezypic;

public final class FileExtensions {
  
  public final static String extensionOf(final String name) {
    String extension = null;
    final int i = name.lastIndexOf('.');
    // A dot at the start or end does not count. "a.JPG" gives "jpg", while ".profile" and "a."
    // give null.
    if( i > 0 &&  i < name.length() - 1 ) {
      extension = name.substring(i + 1).toLowerCase();
    }
    return extension;
  }   

}
