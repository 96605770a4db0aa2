package au.com.selvotra.app.calibrationaider;

/**
 * Pixel filter that converts each ARGB pixel to its average gray value.
 */
public final class PixelLookupOp
	extends PixelFilterOp {

	/**
	 * Delegates every pixel to Grayscale.averageGray.
	 */
	public final int transformPixel(int op) {
		int p = Grayscale.averageGray(op);
		return p;
	}

}
