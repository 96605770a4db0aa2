/*
 * Grayscale filter that maps each pixel through Grayscale.weightedGray.
 */
package au.com.selvotra.app.calibrationaider;

public final class WeightedAverageGrayscale extends PixelFilterOp {

	public final int transformPixel(int sRgb) {
		return Grayscale.weightedGray(sRgb);
	}
}
