package au.com.selvotra.app.ezycal;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * ExtensionFileFilter is a convenience abstract superclass of the various
 * extension-based file filter classes used by EzyCal.
 *
 */
public abstract class ExtensionFileFilter extends FileFilter {
  
  /**
   * Tests this <code>FileFilter</code> with the specified
   * <code>File</code> to determine whether or not it is accepted
   * by <code>this</code> <code>FileFilter</code>. Anything that is
   * not a normal file, such as a directory, is accepted. For a file,
   * the lower-cased text after the last '.' of its name is passed to
   * the acceptExtension method (see below), whose result is returned.
   * A file without such an extension is not accepted.
   *
   * @param file the File instance to be tested for eligibility.
   * @return <code>true</code> if the requested file is not a normal
   * file or has an extension that qualifies as eligible for loading,
   * <code>false</code> otherwise.
   *
   * @see acceptExtension
   */
  public boolean accept(File file) {
    // Non-files default to accepted so directories stay visible and can be browsed.
    boolean accept = true;
    if(file.isFile()) {
      String filename = file.getName();
      int dotIndex = filename.lastIndexOf('.');
      String filenameExtension = null;
      // A leading dot (such as ".png") or a trailing dot yields no extension, so such files are
      // rejected.
      if((dotIndex > 0) && (dotIndex < filename.length() - 1)) {
        // Lower-cased here so subclasses compare only against lower-case extensions.
        filenameExtension = filename.substring(dotIndex + 1).toLowerCase();
      }
      accept = filenameExtension != null && acceptExtension(filenameExtension);
    }
    return accept;
  }
  
  /**
   * Tests the provided String containing a possible file extension to determine
   * if a file filter desires to accept a file with this extension.
   *
   * Subclasses must implement this method to check for their applicable file
   * extensions.
   * 
   * @param extension the String object containing the extension of the file to be checked.
   * @return <code>true</code> if the requested file has an extension that qualifies
   * it for loading, <code>false</code> otherwise.
   *
   * @see accept
   */
  abstract boolean acceptExtension(String extension);
}
