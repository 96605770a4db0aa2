/*
 * Loads cached images by ID and keeps each decoded image in the inherited properties map, so later
 * calls for the same ID skip the read.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

public final class ImageResourceCache extends CachedDownloader
{
    public ImageResourceCache(final String host, final String remotePath, final String baseDir)
    {
        super(host, remotePath, baseDir, 8192);
    }


    public final Object load(final String cacheID)
    {
        BufferedImage loaded = (BufferedImage) properties.get(cacheID);
        if (loaded == null)
        {
            try
            {
                final URL url = getLocalUrl(cacheID);
                loaded = ImageIO.read(url);
                properties.put(cacheID, loaded);
            } catch (final Exception ex)
            {
                // A failed read is not stored, so the next call for that ID reads again; this call
                // returns the bundled error image instead, or null if that also fails to load.
                ex.printStackTrace();
                try
                {
                    loaded = ImageIO.read(getClass().getResource("/RESOURCES/images/error.png"));
                } catch (final Exception ex2)
                {
                    ex2.printStackTrace();
                }
            }
        }
        return loaded;
    }
}
