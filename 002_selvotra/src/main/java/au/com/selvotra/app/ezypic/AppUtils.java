package au.com.selvotra.app.ezypic;

import java.awt.Toolkit;
import java.io.File;

// ===============================================================================
/** Helpers for checking input folders and giving audible feedback.

*/
final class AppUtils implements MenuActions, EzyPicConstants
{
    // QUERY METHODS - local only
    static final boolean isNonEmptyDirectory(String dir)
    {
        File inDir = new File(dir);
        if(inDir.exists() && inDir.isDirectory())
        {
            // If the directory cannot be read, listFiles returns null: no images can be had.
            File[] arr = inDir.listFiles(imageFileFilter);
            return (arr != null && arr.length > 0);
        }

        return false;
    }
    
    /** Checks if the audible feedback toggle is ON. If so it emits a beep sound. */
    static final void beepIfEnabled()
    {
        // check global preference
        boolean prefSaysYes = EzyPic.preferences.getBoolean("FEEDBACK_AURAL", true);
        if(prefSaysYes)
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
