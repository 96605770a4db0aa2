/*
 * Accepts any entry that is not a plain file, such as a folder, and accepts a file only when it
 * has an extension that the subclass's matchesExtension approves.
 */
package au.com.selvotra.app.ezypic;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public abstract class ExtensionFileFilter extends FileFilter {

  public boolean accept(final File f) {
    boolean ok = true;
    if( f.isFile() ) {
      final String extension = FileExtensions.extensionOf(f.getName());
      if(extension == null || ! matchesExtension(extension)) ok = false;
    }
    return ok;
  }
  
  abstract boolean matchesExtension(String extension);

}
