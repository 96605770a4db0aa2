package au.com.selvotra.app.ezypic;

/**
* Filter to show only PNG files.
*/
final class PngFilter extends ExtensionFileFilter
{
    // METHOD
    // returns the human readable description of this filter.
    public final String getDescription()
    {
        return "PNG (*.png)";
    }

    // match the file extension
    final boolean matchesExtension(String extension)
    {
        // Only the exact lowercase "png" matches here.
        return "png".equals(extension);
    }
}
