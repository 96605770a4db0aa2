/*
 * Turns a packed RGB pixel into an opaque gray pixel by one of three weightings; the input's alpha
 * byte is ignored.
 */
package au.com.selvotra.app.calibrationaider;

public final class Grayscale
{
    public static final int averageGray(final int pixel)
    {
        final int r = (pixel >> 16) & 0xFF;
        final int g = (pixel >> 8) & 0xFF;
        final int b = (pixel) & 0xFF;

        // For 0x00FF8040, r=255, g=128 and b=64 sum to 447, and 447/3=149 gives 0xFF959595.
        return (255 << 24) | ((r + g + b) / 3 & 0xFF) << 16 | ((r + g + b) / 3 & 0xFF) << 8 | ((r + g + b) / 3 & 0xFF);
    }


    public static final int weightedGray(final int pixel)
    {
        final int r = (pixel >> 16) & 0xFF;
        final int g = (pixel >> 8) & 0xFF;
        final int b = (pixel) & 0xFF;

        // The weights 3:4:2 sum to 9, so the result stays within 0..255; 0x00FF8040 gives
        // 1405/9=156.
        return (255 << 24) | ((3 * r + 4 * g + 2 * b) / 9 & 0xFF) << 16 | ((3 * r + 4 * g + 2 * b) / 9 & 0xFF) << 8 | ((3 * r + 4 * g + 2 * b) / 9 & 0xFF);
    }


    public static final int lumaGray(final int pixel)
    {
        final int r = (pixel >> 16) & 0xFF;
        final int g = (pixel >> 8) & 0xFF;
        final int b = (pixel) & 0xFF;

        return (255 << 24) | (int) (0.299f * r + 0.587f * g + 0.114f * b) << 16 | (int) (0.299f * r + 0.587f * g + 0.114f * b) << 8 | (int) (0.299f * r + 0.587f * g + 0.114f * b);
    }
}
