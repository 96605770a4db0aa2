/*
 * Loads a cached text resource by ID from its local URL and keeps the text in the inherited
 * properties map, so each ID is read from disk only once when the read succeeds.
 */
package au.com.selvotra.app.calibrationaider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;

public final class TextResourceCache extends CachedDownloader
{
    public TextResourceCache(final String host, final String remotePath, final String baseDir)
    {
        super(host, remotePath, baseDir, 1024);
    }


    public final Object load(final String cacheID)
    {
        String loaded = (String) properties.get(cacheID);
        if (loaded == null)
        {
            BufferedReader reader = null;
            try
            {
                final URL url = getLocalUrl(cacheID);

                // The URL must convert to a file path; one that can't, or a missing file, ends in
                // the catch below.
                final FileInputStream fis = new FileInputStream(new File(url.toURI()));
                final InputStreamReader isr = new InputStreamReader(fis);
                reader = new BufferedReader(isr);
                final StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null)
                {
                    // readLine drops line endings, so the lines are joined with nothing between
                    // them; the bytes are decoded with the platform default charset.
                    buffer.append(line);
                }
                loaded = buffer.toString();
                properties.put(cacheID, loaded);
            } catch (final Exception ex)
            {
                // This fallback page is returned but not cached, so the next call tries the file
                // again.
                loaded ="<html><body bgcolor='#000000' color='#FF0000'><center><br><br><br><h3><b>Unable to</b></h3><h3><b>Load</b></h3><h3><b>Resources</b></h3><h3><b>from</b></h3><h3><b>www.vendor.example</b></h3></center></body></html>";
            } finally
            {
                try
                {
                    if (reader != null) reader.close();
                } catch (final Exception ex) {}
            }
        }
        return loaded;
    }
}
