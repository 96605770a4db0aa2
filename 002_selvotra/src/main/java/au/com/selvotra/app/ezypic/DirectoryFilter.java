package au.com.selvotra.app.ezypic;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Simple filter that shows only directories.
*/
public final class DirectoryFilter extends FileFilter
{
    // METHOD
    public final boolean accept(File f)
    {
        // Files are hidden; only directories are shown.
        if(f.isDirectory()) // return directories
        {
            return true;
        }
        else // otherwise ignore
        {
            return false;
        }
    }

    // returns the human readable description of this filter. 
    public final String getDescription()
    {
        return "Directories Only";
    }
}
