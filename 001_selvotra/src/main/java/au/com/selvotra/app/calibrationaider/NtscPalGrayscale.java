/*
 * Grayscale filter that maps each pixel through Grayscale.lumaGray.
 */
package au.com.selvotra.app.calibrationaider;

public final class NtscPalGrayscale extends PixelFilterOp {

	public final int transformPixel(int sRgb) {
		return Grayscale.lumaGray(sRgb);
	}
}
