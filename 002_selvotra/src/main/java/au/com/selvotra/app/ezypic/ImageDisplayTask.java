/*
 * Runnable that hands the loader's photo image, which is null if loading failed, to the loader's
 * callback.
 */
package au.com.selvotra.app.ezypic;

final class ImageDisplayTask implements Runnable {
	private final ImageLoaderThread loader;
	ImageDisplayTask(final ImageLoaderThread loader) {
		this.loader = loader;
	}
	public final void run() {this.loader.callback.imageLoaded(this.loader.photo.image);}
}
