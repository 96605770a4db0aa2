package au.com.selvotra.app.calibrationaider;

import java.awt.Color;

//
// A static grayscale color table (of type Color[]); the static method getGray(int) delivers the Color for the index it is given.
//

public final class GrayPalette
{
    private static final Color[] grayColors;

    /**
     * One shared Color per level, so lookups create no objects.
     */
    static
    {
        grayColors = new Color[256];
        for (int i = 0; i < 256; i++)
        {
            grayColors[i] = new Color(i, i, i);
        }
    }

    /**
     * Valid indices are 0..255; any other value throws ArrayIndexOutOfBoundsException.
     */
    public static Color getGray(final int paletteIndex)
    {
        return grayColors[paletteIndex];
    }
}
