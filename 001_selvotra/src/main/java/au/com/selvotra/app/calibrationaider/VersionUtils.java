/*
 * Compares dotted three-part version strings part by part as numbers.
 */
package au.com.selvotra.app.calibrationaider;

public final class VersionUtils
{
    //WARNING: assumes a value of "x.y.z"
    private static int[] parseVersion(final String version)
    {
        // "1.10.2" splits to {1,10,2}. Parts past the third are ignored, fewer than three parts
        // throw ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        final String[] split = version.split("\\.");

        return new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])};
    }

    //WARNING: assumes values are of length 3
    public static final boolean isVersionAtLeast(final String ver1, final String ver2)
    {
        // Returns true when ver1 is equal to or newer than ver2: "1.10.0" against "1.9.5" is true
        // at the second part, since 10 > 9 as numbers.
        final int[] value1 = parseVersion(ver1);
        final int[] value2 = parseVersion(ver2);

        if (value1[0] > value2[0])
        {
            return true;
        }
        else if (value1[0] == value2[0])
        {
            if (value1[1] > value2[1])
            {
                return true;
            }
            else if (value1[1] == value2[1])
            {
                if (value1[2] >= value2[2])
                {
                    return true;
                }
            }
        }

        return false;
    }
}
