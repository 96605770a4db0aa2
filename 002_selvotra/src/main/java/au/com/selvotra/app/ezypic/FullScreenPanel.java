package au.com.selvotra.app.ezypic;

import java.awt.Dimension;
import java.awt.Graphics;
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
		// currentIndex is only read when there are images, since with none there is no entry to
		// index.
		if (EzyPic.getImageCount() > 0) showEntry(EzyPic.getImages()[EzyPic.currentIndex]);
	}

	/**
	 * A file that can't be read leaves the screen black.
	 */
	final void showEntry(final ImageEntry entry) {
		Image full = null;
		try {
			// ImageIO.read also gives null, without throwing, for a format no reader handles;
			// either way setImage gets null.
			full = ImageIO.read(entry.file);
		} catch (Exception unreadable) {
		}
		setImage(full);
	}

	/**
	 * The image fitted and centred on a black screen-sized ground, so that each frame drawn covers
	 * the one before; kept until the image changes, as the frame asks for it on every redraw.
	 */
	public final BufferedImage scaleImage(final Image image) {
		// Compared by identity, so any new Image object rebuilds the ground.
		if (image != this.groundFor || this.ground == null) {
			final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			this.ground = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_RGB);
			final BufferedImage fitted = ImageScaler.scaleImage(image, screen.width, screen.height, 1.0F);
			if (fitted != null) {
				final Graphics g = this.ground.createGraphics();
				// On a 1920x1080 screen, a 1440x1080 fit is drawn at x 240, y 0.
				g.drawImage(fitted, (screen.width - fitted.getWidth()) / 2, (screen.height - fitted.getHeight()) / 2, null);
				g.dispose();
			}
			this.groundFor = image;
		}
		return this.ground;
	}

	private Image groundFor;
	private BufferedImage ground;
}
