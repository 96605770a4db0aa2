/*
 * Shows a thumbnail of the file selected in a JFileChooser and repaints it centred. On each
 * property change it interrupts and clears any loader still working on the previous selection and
 * drops the current thumbnail. When the new selection is a regular file, it starts a
 * ThumbnailLoader for that file, and that loader fills thumbnail later. paintComponent shrinks an
 * oversized thumbnail to fit 7/8 of the component. The constructor points ImageIO's disk cache at
 * a folder under the system temp directory, and that setting applies to every ImageIO use in the
 * JVM.
 */
package au.com.selvotra.app.ezypic;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/** Custom preview component for JFileChooser.

@see javax.swing.JFileChooser
@see javax.swing.JComponent
@see java.io.File
*/

final class FilePreviewComponent extends JComponent implements PropertyChangeListener
{
    // CLASS FIELDS
	private static String separator = System.getProperty("file.separator");
	/**
	 * Fixed folder under java.io.tmpdir; the constructor appends a thumbnails subfolder to it.
	 */
	private static String thumbnailCacheDir = new StringBuffer().append(System.getProperty("java.io.tmpdir"))
                                                                .append(separator)
                                                                .append("www.picsorter.example")
                                                                .append(separator)
                                                                .append("filechooser")
                                                                .toString();

    // REFERENCES
    private JFileChooser chooser;

    // FIELDS
	BufferedImage thumbnail = null;
	ImageLoader loader = null;

    // CONSTRUCTOR
	public FilePreviewComponent(JFileChooser chooser)
	{
        super();

        this.chooser = chooser;

	    setPreferredSize(new Dimension(256, 128));

        String cacheFolder = new StringBuffer().append(thumbnailCacheDir)
                                                .append("/")
                                                .append("thumbnails")
                                                .toString();

        File dir = new File(cacheFolder);
        if(!dir.exists())
        {
            dir.mkdirs();
        }
        ImageIO.setCacheDirectory(dir);

        ImageIO.setUseCache(true);
	}

    // METHOD
        // Implement PropertyChangeListener
	public final void propertyChange(PropertyChangeEvent evt)
	{
	 	File selected = chooser.getSelectedFile();
	 	if(loader != null)
	 	{
	 		Thread active;
	 		if((active = loader.worker.getThread()) != null)
	 		{
				// stop the loader still working on the previous selection
				active.interrupt();
	 		}
			loader.worker.clear();
	 		loader = null;
	 	}
    	thumbnail = null;
	    // A null selection or one that is not a regular file, such as a folder, leaves the preview
	    // blank.
	    if(selected == null || !selected.isFile())
	    {
	      repaint();
	      return;
	    }

	    loader = new ThumbnailLoader(this, selected);
 		Thread active;
 		// The loader's thread is started only when the loader reports one.
 		if((active = loader.worker.getThread()) != null)
 		{
 			active.start();
 		}
	}

    protected final void paintComponent(Graphics pen)
	{
		super.paintComponent(pen);
		if (thumbnail != null)
		{
			int componentWidth = getSize().width;
			int componentHeight = getSize().height;
    		// At the preferred 256x128 size the limits are 224x112.
    		int maxWidth = componentWidth * 7 / 8;
    		int maxHeight = componentHeight * 7 / 8;
			int xx = thumbnail.getWidth();
			int yy = thumbnail.getHeight();
			// Example: an 800x600 image at 256x128 gives 800/224 = 3 and 600/112 = 5 in integer
			// division. The else branch then sets the height to 112 and the width to 112 × 1.333 =
			// 149, which fits, so the result is 149x112.
			if(xx > maxWidth || yy > maxHeight)
			{
                float aspectRatio = (float)xx / (float)yy;

				if((xx / maxWidth) > (yy / maxHeight))
				{
					xx = maxWidth;
					yy = new Float(xx / aspectRatio).intValue();
					if(yy > maxHeight)
					{
						float shrinkRatio = (float)maxWidth / (float)yy;
						yy = maxHeight;
						xx = new Float(yy * shrinkRatio).intValue();
					}
				}
				else
				{
					yy = maxHeight;
					xx = new Float(yy * aspectRatio).intValue();
					if(xx > maxWidth)
					{
						float shrinkRatio = (float)xx / (float)maxHeight;
						xx = maxWidth;
						yy = new Float(xx / shrinkRatio).intValue();
					}
				}

				BufferedImage resized = new BufferedImage(xx, yy, BufferedImage.TYPE_INT_ARGB);
				Graphics2D g2D = resized.createGraphics();
				g2D.drawImage(thumbnail, 0, 0, xx, yy, null);
				// The resized copy replaces thumbnail, so later paints at the same size draw it
				// without scaling again.
				thumbnail = resized;
				g2D.dispose();
			}

			int x = (componentWidth - xx) / 2;
			int y = (componentHeight - yy) / 2;

			pen.drawImage(thumbnail, x, y, null);
    	}
    }
}
