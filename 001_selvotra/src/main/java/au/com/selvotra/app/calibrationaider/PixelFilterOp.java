package au.com.selvotra.app.calibrationaider;

import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * Filters individual pixels independently from the others. 
 * Suitable for color filtering, grayscale conversion and color-to-gray-scale conversions.
 */
public abstract class PixelFilterOp
    implements BufferedImageOp {

	/**
	 * When destCM is null the source's own colour model is reused, so the destination matches the
	 * source's pixel layout and alpha premultiplication.
	 */
	public BufferedImage createCompatibleDestImage(BufferedImage src, ColorModel destCM) {
        if(destCM == null) destCM = src.getColorModel();
        WritableRaster wr = 
            destCM.createCompatibleWritableRaster(src.getWidth(), src.getHeight());
        return new BufferedImage(destCM, wr, 
        	destCM.isAlphaPremultiplied(), null);
	}

	/**
	 * The op never moves pixels, so the destination bounds are the source raster bounds.
	 */
	public final Rectangle2D getBounds2D(BufferedImage src) {
        return src.getRaster().getBounds();
	}

	/**
	 * Identity mapping: a pixel keeps its coordinates, so the destination point is the source
	 * point.
	 */
	public final Point2D getPoint2D(Point2D srcPt, Point2D dstPt) {
		if(dstPt == null)
			dstPt = new Point2D.Float();
		dstPt.setLocation(srcPt.getX(), srcPt.getY());
		return dstPt;
	}

	public final RenderingHints getRenderingHints() {
		return null;
	}

	/**
	 * Subclasses change only transformPixel; the whole image is read as default sRGB ARGB ints,
	 * transformed one by one, then written back.
	 */
	public BufferedImage filter(BufferedImage src, BufferedImage dest) {
		if (dest == null)
			dest = createCompatibleDestImage(src, null);
		
 	    int ih = src.getHeight();
        int iw = src.getWidth();
        // Both arrays hold width * height ints, e.g. 640 x 480 gives 307200 entries each. Very
        // large images multiply that into big allocations.
        int pixels [] = new int[iw * ih];
        int opixels[] = new int[iw * ih];

	    src.getRGB(
    		/*int startX*/ 0,
    		/*int startY*/ 0,
    		/*int w*/      iw,
    		/*int h*/      ih,
    		/* int[] rgbArray*/ pixels,
    		/* int offset*/     0,
    		/* int scansize*/   iw
	    );

	    // The scansize iw passed to getRGB makes the array row-major with no padding, so one flat
	    // index walks every pixel.
	    final int spixels = iw * ih;	
	    for(int sp = 0; sp < spixels; sp++) {
    		opixels[sp] = transformPixel(pixels[sp]);
	    }

	    // setRGB converts the ARGB ints into dest's own colour model, so dest may use a different
	    // model from src.
	    dest.setRGB(
    		/*int startX*/ 0,
    		/*int startY*/ 0,
    		/*int w*/      iw,
    		/*int h*/      ih,
    		/* int[] rgbArray*/ opixels,
    		/* int offset*/     0,
    		/* int scansize*/   iw
	    );
		
		return dest;
	}
	
	/**
	 * Return the transformed pixel int32 value ARGB where 8 bits (0...255) are
	 * allocated to each of the alpha, red, green and blue elements of the pixel.
	 * @param pixel value ARGB where 8 bits (0...255) are allocated to each of the
	 * alpha, red, green and blue elements of the pixel
	 * @return the transformed pixel int32 value ARGB where 8 bits (0...255) are
	 * allocated to each of the alpha, red, green and blue elements of the pixel
	 */
	public int transformPixel(int pixel) {
		// The default is the identity, so this class unchanged copies the image.
		return pixel;
	}
	
}
