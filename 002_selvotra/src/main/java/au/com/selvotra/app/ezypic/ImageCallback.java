package au.com.selvotra.app.ezypic;

import java.awt.Image;

/**
 * Receives an image once it has been loaded; the image is null when loading failed.
 */
interface ImageCallback {
	/**
	 * Implementations must accept null, because a failed load still calls this.
	 */
	void imageLoaded(Image image);
}
