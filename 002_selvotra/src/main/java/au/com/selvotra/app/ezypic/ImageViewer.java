package au.com.selvotra.app.ezypic;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

/**
 * Shows one image fitted to its size and passes each mouse click to its subclass.
 */
abstract class ImageViewer extends ImageComponent implements EzyPicConstants, MouseListener {
	final EzyPic pic;
	/** The folder preview that belongs with the image shown, if any. */
	ImagePanel panel;
	/** The image shown, if it is one of EzyPic's images. */
	ImageEntry entry;

	ImageViewer(final EzyPic pic) {
		super();
		this.pic = pic;
		// The viewer listens to itself, so subclasses get clicks without registering a listener.
		addMouseListener(this);
	}

	/**
	 * The fit is recomputed from the current size on each call, so a resized viewer rescales.
	 */
	public final BufferedImage scaleImage(final Image image) {
		int width = getSize().width;
		int height = getSize().height;
		// Before layout the size is 0, so 128x128 is used to scale into.
		if (width == 0) width = 128;
		if (height == 0) height = 128;
		return ImageScaler.scaleImage(image, width, height, 0.95F);
	}

	/**
	 * Called once per click, on press or on release depending on the platform.
	 */
	abstract void handleMouseClick(MouseEvent event);

	// Clicks are handled on press on Mac and on release elsewhere, so each click acts just once.
	public final void mousePressed(final MouseEvent event) { if (isMac) handleMouseClick(event); }
	public final void mouseReleased(final MouseEvent event) { if (!isMac) handleMouseClick(event); }
	public final void mouseClicked(final MouseEvent event) {}
	public final void mouseEntered(final MouseEvent event) {}
	public final void mouseExited(final MouseEvent event) {}
}
