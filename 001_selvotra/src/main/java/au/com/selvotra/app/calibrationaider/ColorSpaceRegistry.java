package au.com.selvotra.app.calibrationaider;

import java.awt.RenderingHints;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Supported colour spaces and routine to return a ColorConvertOp 
 * to convert to the specified colour space.
 */
public final class ColorSpaceRegistry {

	private ColorSpaceRegistry() {
	}

	private static final Map colorSpaces;
	static {
		// This RenderingHints object is built and discarded; the conversions below receive null
		// hints.
		new RenderingHints(
			RenderingHints.KEY_COLOR_RENDERING, 
			RenderingHints.VALUE_COLOR_RENDER_QUALITY
		);
		// A load factor of 1 with capacity 4 holds the three entries without rehashing.
		Map m = new HashMap(/*initialCapacity*/ 4, /*loadFactor*/ 1f);
	
		//----------------------------------------------------
		//
		// Build list of available (default) colour spaces.
		//
		m.put(
		     "sRGB", 
		     new ColorConvertOp(
		     	ColorSpace.getInstance(ColorSpace.CS_sRGB), 
		     	null
		     )
		);

		m.put(
		     "CIEXYZ", 
		     new ColorConvertOp(
		     	ColorSpace.getInstance(ColorSpace.CS_CIEXYZ), 
		     	null
		     )
		);

		m.put(
		     "Java Linear RGB", 
		     new ColorConvertOp(
		     	ColorSpace.getInstance(ColorSpace.CS_LINEAR_RGB), 
		     	null
		     )
		);
		
		// Wrapped as unmodifiable so callers can never add or remove conversions after class
		// initialisation.
		colorSpaces = Collections.unmodifiableMap(m);
	}

	/**
	 * Return a pre-defined BufferedImageOp that converts to the specified ColorSpace.
	 * @param nameKey the name of the ColorSpace conversion operation.
	 * @return ColorConvertOp for the requested colour space, or null if unknown.
	 */
	public static final BufferedImageOp getColorSpace(String nameKey) {
		// An unknown or null key returns null and not an exception.
		return (ColorConvertOp)colorSpaces.get(nameKey);
	}
	
	/**
	 * Return a list of ColorSpace names (unmodifiable List).
	 * @return a list of ColorSpace names (unmodifiable List).
	 */
	public static final List getColorSpaceNames() {
		// Names are sorted so menus list colour spaces in a stable order no matter how the HashMap
		// orders them.
		Set s = colorSpaces.keySet();
		ArrayList al = new ArrayList(s);
		Collections.sort(al);
		return Collections.unmodifiableList(al);
	}
}
