/*
 * Background thread that reads an image file, scales it to fit 686 by 514 (0.67 of 1024 by 768),
 * stores it on the entry and posts the callback to the Swing event thread.
 */
package au.com.selvotra.app.ezypic;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

final class ImageLoaderThread extends Thread {
	final ImageCallback callback;
	final ImageEntry photo;
	ImageLoaderThread(final ImageEntry photo, final ImageCallback callback) {
		super(); this.photo = photo; this.callback = callback;
	}
	public final void run() {
		BufferedImage image = null;
		try {
			image = ImageScaler.scaleImage(ImageIO.read(photo.file), 1024, 768, 0.67f);
		} catch (Exception nullImage) {
		}
		// Any read or scale failure leaves null here. The image is stored before invokeLater so
		// the posted task can read it.
		this.photo.image = image;
		if (null != this.callback) SwingUtilities.invokeLater(new ImageDisplayTask(this));
		this.photo.loadThread = null;
	}
}
