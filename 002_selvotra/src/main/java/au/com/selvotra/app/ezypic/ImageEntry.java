package au.com.selvotra.app.ezypic;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
   This class is the data entity for the image
 */
final class ImageEntry
      implements EzyPicConstants
// Cannot be extended or subclassed.
{
    /**
     * Pathname of image on disk
     */
    File file;
    /**
     * ID of current image
     */
    final int id;
    /**
     * Reference to the parent folder
     */
    FolderDataObject folder;
    /**
     * Cached image
     *
     */
    Image image;
    /**
     * The ImageLoaderThread that loads this image when notified.
     */
    Thread loadThread;
    /**
     * Reference to the attached ThumbnailView, if any.
     */
    ThumbnailView thumbnail;

    /**
     * Full constructor.
     *
     * @param file
     * @param id
     */
    private ImageEntry(final File file,
            final int id,
            @SuppressWarnings("unused") final byte b) {
        this.file = file;
        this.id = id;
        // A new entry always starts in the unassigned folder.
        this.folder = EzyPic.getUnassignedFolder();
    }

    /**
     * Real constructor.
     *
     * @param file
     * @param id
     */
    ImageEntry(final File file,
            final int id) {
        this(file, id, (byte) 0);
    }

    /**
     * Synchronous Image getter,
     */
    final Image getImage() {
        // The synchronous load stops any background loader first, so the image is not decoded
        // twice.
        if (this.image == null) {
            if (this.loadThread != null) {
                this.loadThread.interrupt();
                this.loadThread = null;
            }
            BufferedImage img = null;
            try {
                final BufferedImage fullImg = ImageIO.read(this.file);
                // The image is scaled to fit within 1024 by 768; on any read failure image stays
                // null, so the next call tries again.
                img = ImageScaler.scaleImage(fullImg, 
                                             1024,
                                             768,
                                             0.67F);
            }
            catch (Exception e) {
            }
            this.image = img;
            this.loadThread = null;
        }
        return this.image;
    }

    /**
     * Asynchronous Image getter,
     * Spawn a thread and immediatly return
     */
    final void requestImage(final ImageCallback callback) {
        if (this.image == null) {
            // Only one loader thread per entry; a callback passed while a load is running is
            // dropped.
            if (this.loadThread == null) {
                this.loadThread = new ImageLoaderThread(this, callback);
                this.loadThread.start();
            }
            return;
        }
        if (callback != null) {
            callback.imageLoaded(this.image);
        }
    }

    /**
     * Set the static activeThumbnail to our reference.
     */
    final void activateThumbnail() {
        if (this.thumbnail != null) {
            ThumbnailView.setActiveThumbnail(this.thumbnail);
        }
    }
}
