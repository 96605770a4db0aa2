/*
 * File chooser filter that keeps every entry that is not a plain file, such as a directory, and
 * keeps a file only when it has an extension that the subclass accepts.
 */
package au.com.selvotra.app.calibrationaider;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public abstract class ImageFileFilter
extends FileFilter {

    @Override
    public boolean accept(File file) {
	boolean accept = true;
	if(file.isFile()) {
	    accept = false;
	    String extension;
	    if((extension = FileExtensions.getFileExtension(file.getName())) != null) {
		if(acceptsExtension(extension))
		    accept = true;
	    }
	}
	return accept;
    }
    /*
     *	Extend this method to implement filtering.
     */
    public abstract boolean acceptsExtension(String extension);
}
