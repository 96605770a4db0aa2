package au.com.selvotra.app.calibrationaider;

/**
 * Pixel filter that converts each ARGB pixel to its average gray value.
 */
public final class SimpleAverageGrayscale
	extends PixelFilterOp {

	/**
	 * Delegates every pixel to Grayscale.averageGray.
	 */
	public final int transformPixel(int sRgb) {
		// Each pixel is handled alone, with no state kept between pixels.
		return Grayscale.averageGray(sRgb);
	}

}
