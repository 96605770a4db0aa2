package au.com.selvotra.app.ezypic;

/**
* Filter to show only BMP files.
*/
final class BmpFilter extends ExtensionFileFilter
{
    // METHOD
    // returns the human readable description of this filter. 
    public final String getDescription()
    {
        return "BMP (*.bmp)";
    }

    // match the file extension
    final boolean matchesExtension(String extension)
    {
        // Only the exact lowercase "bmp" matches here.
        return "bmp".equals(extension);
    }
}
