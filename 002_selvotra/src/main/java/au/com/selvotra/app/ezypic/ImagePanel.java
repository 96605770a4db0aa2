package au.com.selvotra.app.ezypic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

/**
* Customized ImageComponent that manages the task of loading a BufferedImage
* from an ImageEntry.
*/
final class ImagePanel extends ImageComponent implements ImageCallback
{
    private static BufferedImage placeholder;

    static
    {
        // create an image for use on the image panel
        final int size = 48;
        // A 48 by 48 light grey image is drawn whenever no source is set; the 256 by 256 fill is
        // simply clipped to the image.
        placeholder = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = placeholder.createGraphics();
        g.setColor(new Color(223, 223, 223));
        g.fillRect(0, 0, 256, 256);
        g.dispose();
    }

    // FIELDS
    private ImageEntry imageSource;

    // METHOD
    // ImageCallback interface implementation
    public final void imageLoaded(Image img)
    {
        setImage(img);
    }

        // ImageComponent implementation
    public final BufferedImage scaleImage(Image im)
    {
        // The image is scaled to 0.875 of the panel size before ImageScaler applies it.
        return ImageScaler.scaleImage(im, getSize().width, getSize().height, 0.875F);
    }

    public final void paintComponent(Graphics pen)
    {
        if(imageSource == null)
        {
            // no source: draw the grey placeholder
            Image anImage = scaleImage(placeholder);

            int x = (getSize().width - anImage.getWidth(this)) / 2;
            int y = (getSize().height - anImage.getHeight(this)) / 2;
            pen.drawImage(anImage, x, y, this);
            return;
        }

        // The source's own image is drawn, whichever earlier request reported last.
        image = imageSource.getImage();
        super.paintComponent(pen);
    }


    public final void setSource(ImageEntry image)
    {
        ImageEntry oldImage = imageSource;

        imageSource = image;

        if(imageSource == null)
        {
            setImage(null);
        }
        else
        {
            // A new load is requested only when the source object actually changes.
            if(imageSource != oldImage)
            {
                imageSource.requestImage(this);
            }
        }
    }
}
