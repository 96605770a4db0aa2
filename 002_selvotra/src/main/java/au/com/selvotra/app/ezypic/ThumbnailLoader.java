package au.com.selvotra.app.ezypic;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Reads the file selected in the file chooser and hands it to the chooser's preview.
 */
final class ThumbnailLoader extends ImageLoader {
	private final FilePreviewComponent preview;
	private final File file;

	ThumbnailLoader(final FilePreviewComponent preview, final File file) {
		super();
		this.preview = preview;
		this.file = file;
	}

	/**
	 * ImageIO.read gives null for a format no reader handles, and the preview then stays empty.
	 */
	public final BufferedImage load() throws IOException {
		return ImageIO.read(this.file);
	}

	/**
	 * Runs on the event thread once the load is over; a load the preview has since replaced or
	 * cancelled leaves the preview as it is.
	 */
	public final void finished() {
		// This check comes before the thumbnail is touched, so an older load that finishes late
		// never overwrites a newer file's preview.
		if(this.preview.loader != this) return;
		this.preview.thumbnail = getImage();
		this.preview.repaint();
	}
}
