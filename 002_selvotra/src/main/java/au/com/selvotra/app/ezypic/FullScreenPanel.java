package au.com.selvotra.app.ezypic;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

/**
 * The full screen view's picture: EzyPic's current image, read from its file and fitted to the
 * screen.
 */
final class FullScreenPanel extends ImageComponent {

	FullScreenPanel(final EzyPic pic) {
		super();
		// EzyPic hands each new current image to the latest full screen panel.
		EzyPic.fullScreenPanel = this;
		if (EzyPic.getImageCount() > 0) showEntry(EzyPic.getImages()[EzyPic.currentIndex]);
	}

	/**
	 * A file that can't be read leaves the screen black.
	 */
	final void showEntry(final ImageEntry entry) {
		Image full = null;
		try {
			full = ImageIO.read(entry.file);
		} catch (Exception unreadable) {
		}
		setImage(full);
	}

	public final BufferedImage scaleImage(final Image image) {
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return ImageScaler.scaleImage(image, screen.width, screen.height, 1.0F);
	}
}
