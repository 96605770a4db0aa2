package au.com.selvotra.app.ezypic;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the files EzyPic loads from a folder: plain files with a supported image extension.
 */
final class EzyPicFileFilter implements FileFilter {
	private static final SupportedImageFilter supportedImages = new SupportedImageFilter();

	public final boolean accept(final File file) {
		// isFile comes first, so a folder whose name ends in an image extension is never accepted.
		return file.isFile() && supportedImages.accept(file);
	}
}
