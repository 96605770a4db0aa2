/*
 * Maps each display name to one shared grayscale filter instance, built once when the class loads
 * and never changed afterwards; callers look a filter up by its exact name, or get all names
 * sorted for listing.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.image.BufferedImageOp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GrayscaleFilters {

	private static final Map grayscaleFilters;
	static {
		final Map m = new HashMap(3, 1f);
		m.put("Simple Averaging Grayscale", new SimpleAverageGrayscale());
		m.put("Weighted Average (3:4:2) Grayscale", new WeightedAverageGrayscale());
		m.put("NTSC PAL Grayscale", new NtscPalGrayscale());
		grayscaleFilters = Collections.unmodifiableMap(m);
	}

	/** Static access only. */
	private GrayscaleFilters() {
		super();
	}
	
	/**
	 * Returns null for any name not in the map.
	 */
	public static final BufferedImageOp getFilter(String filterName) {
		return (BufferedImageOp)grayscaleFilters.get(filterName);
	}

	public static final List getFilterNames() {
		final List l = new ArrayList(grayscaleFilters.keySet());
		Collections.sort(l);
		return Collections.unmodifiableList(l);
	}
}
