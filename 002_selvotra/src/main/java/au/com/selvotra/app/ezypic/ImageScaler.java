/*
 * Makes a new ARGB copy of an image that fits inside a scaled frame, keeping the aspect ratio and
 * using nearest-neighbour sampling. An image already inside the frame is copied at its own size.
 */
package au.com.selvotra.app.ezypic;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JPanel;

public final class ImageScaler {
	/**
	 * Image observer passed to getWidth and getHeight.
	 */
	private final static JComponent observer;
	static {
		observer = new JPanel();
	}
	public final static BufferedImage scaleImage(final Image image,
			final int frameWidth, final int frameHeight, final float scale) {
		if (image == null) return null;
		int sourceWidth = image.getWidth(observer);
		int sourceHeight = image.getHeight(observer);
		// The target box is the frame times scale, truncated: 1024 × 0.67 gives 686 and 768 × 0.67
		// gives 514.
		int width = new Float(frameWidth * scale).intValue();
		int height = new Float(frameHeight * scale).intValue();
		if (sourceWidth > width || sourceHeight > height) {
			float ratio = (float)sourceWidth / sourceHeight;
			// Integer quotients pick the side that limits the fit. For 3000 × 2000, ratioX is 4
			// and ratioY is 3, so width is fixed at 686 and height becomes 686 / 1.5 = 457. The
			// inner checks refit the other side if it still overflows.
			int ratioX = sourceWidth / width;
			int ratioY = sourceHeight / height;
			if (ratioX > ratioY) {
				sourceWidth = width;
				sourceHeight = new Float(width / ratio).intValue();
				if (sourceHeight > height) {
					float ratio2 = (float)width / sourceHeight;
					sourceHeight = height;
					sourceWidth = new Float(height * ratio2).intValue();
				}
			} else {
				sourceHeight = height;
				sourceWidth = new Float(height * ratio).intValue();
				if (sourceWidth > width) {
					float ratio2 = (float)sourceWidth / height;
					sourceWidth = width;
					sourceHeight = new Float(width / ratio2).intValue();
				}
			}
		}
		BufferedImage scaledImage = new BufferedImage(sourceWidth, sourceHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = scaledImage.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g2d.drawImage(image, 0, 0, sourceWidth, sourceHeight, null);
		g2d.dispose();
		return scaledImage;
	}
}
