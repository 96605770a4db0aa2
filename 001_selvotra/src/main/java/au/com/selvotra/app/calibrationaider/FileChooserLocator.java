/*
 * Hands callers the one shared image file chooser, created on first request.
 */
package au.com.selvotra.app.calibrationaider;

public final class FileChooserLocator
{
    private FileChooserLocator()
    {}


    public static final ImageFileChooser getFileChooser()
    {
        return ImageFileChooser.getInstance();
    }
}
