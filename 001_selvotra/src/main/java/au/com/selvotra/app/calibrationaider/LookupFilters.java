package au.com.selvotra.app.calibrationaider;

import java.awt.image.BufferedImageOp;
import java.awt.image.LookupOp;
import java.awt.image.ShortLookupTable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Standard (built-in) colour filter look-up operations for RGB images.
 */
public final class LookupFilters {

	private LookupFilters() {
	}

	/**
	 * These arrays are public and mutable; the lookup ops below share them and do not copy them,
	 * so changing an entry changes every filter using it.
	 */
	public static final short[] identityTable = new short[256];
	public static final short[] invertTable = new short[256];
	public static final short[] zeroTable = new short[256];
	static {
		// All three tables cover the full 8-bit range 0..255, one entry per component value.
		for(int i = 0 ; i < 256; i++) {
			// Example: identity maps 200 to 200, invert maps 200 to 55, zero maps 200 to 0.
			identityTable[i] = (short)i;
			invertTable[i] = (short)(255 - i);
			zeroTable[i] = (short)0;
		}

	    // All Colours:
		// identityTable, 
		// identityTable, 
		// identityTable
		short[][] identityColorTables =
		        new short[][] {identityTable, identityTable, identityTable};
	}
	
    // Red Only:
	// identityTable, 
	// zeroTable, 
	// zeroTable, 
	public static final short[][] redOnlyTable =
	    new short[][] {identityTable, zeroTable, zeroTable};

    // Green Only:
    // zeroTable, 
    // identityTable,
    // zeroTable,
	public static final short[][] greenOnlyTable =
	    new short[][] {zeroTable, identityTable, zeroTable};

    // Blue Only:
	// zeroTable,
    // zeroTable,
    // identityTable,
	public static final short[][] blueOnlyTable =
	    new short[][] {zeroTable, zeroTable, identityTable};

    // Red Removed:
	// zeroTable, 
	// identityTable, 
	// identityTable
	public static final short[][] redRemovedTable =
	    new short[][] {zeroTable, identityTable, identityTable};

    // Green Removed:
    // identityTable, 
	// zeroTable, 
    // identityTable, 
    public static final short[][] greenRemovedTable =
        new short[][] {identityTable, zeroTable, identityTable};

    // Blue Removed:
    // identityTable, 
    // identityTable, 
    // zeroTable, 
    public static final short[][] blueRemovedTable =
        new short[][] {identityTable, identityTable, zeroTable};

    // Red Inverted:
	// invertTable, 
	// identityTable, 
	// identityTable, 
	public static final short[][] redInvertedTable =
	    new short[][] {invertTable, identityTable, identityTable};

    // Green Inverted:
    // identityTable, 
    // invertTable
    // identityTable, 
	public static final short[][] greenInvertedTable =
	    new short[][] {identityTable, invertTable, identityTable};

    // Blue Inverted:
	// identityTable, 
    // identityTable, 
    // invertTable
	public static final short[][] blueInvertedTable =
	    new short[][] {identityTable, identityTable, invertTable};

	private static final Map filters;
	static {
		// A load factor of 1 with capacity 10 holds the ten filters without rehashing.
		Map m = new HashMap(/*initialCapacity*/10, /*loadFactor*/ 1f);
	
		//----------------------------------------------------
		//
		// Build list of available (default) colour filters.
		//
		// Red Only:
		// identityTable, 
		// zeroTable, 
		// zeroTable, 
		m.put(
		     "Red Only", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, redOnlyTable), 
		     	null
		     )
		);
		
	    // Green Only:
	    // zeroTable, 
	    // identityTable,
	    // zeroTable,
		m.put(
		     "Green Only", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, greenOnlyTable), 
		     	null
		     )
		);
		
	    // Blue Only:
		// zeroTable,
	    // zeroTable,
	    // identityTable,
		m.put(
		     "Blue Only", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, blueOnlyTable), 
		     	null
		     )
		);

	    // Red Removed:
		// zeroTable, 
		// identityTable, 
		// identityTable
		m.put(
		     "Red Removed", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, redRemovedTable), 
		     	null
		     )
		);

	    // Green Removed:
	    // identityTable, 
		// zeroTable, 
	    // identityTable, 
		m.put(
		     "Green Removed", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, greenRemovedTable), 
		     	null
		     )
		);

	    // Blue Removed:
	    // identityTable, 
	    // identityTable, 
	    // zeroTable, 
		m.put(
		     "Blue Removed", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, blueRemovedTable), 
		     	null
		     )
		);

		// All Colours:
		// invertTable applied to every colour component
		m.put(
		     "All Colors Inverted", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, invertTable), 
		     	null
		     )
		);

	    // Red Inverted:
		// invertTable, 
		// identityTable, 
		// identityTable, 
		m.put(
		     "Red Inverted", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, redInvertedTable), 
		     	null
		     )
		);

	    // Green Inverted:
	    // identityTable, 
	    // invertTable
	    // identityTable, 
		m.put(
		     "Green Inverted", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, greenInvertedTable), 
		     	null
		     )
		);

	    // Blue Inverted:
		// identityTable, 
	    // identityTable, 
	    // invertTable
		m.put(
		     "Blue Inverted", 
		     new LookupOp(
		     	new ShortLookupTable(/*offset*/ 0, blueInvertedTable), 
		     	null
		     )
		);

		// Unmodifiable so the filter set is fixed once the class has loaded.
		filters = Collections.unmodifiableMap(m);
	}

	/**
	 * Return a pre-defined BufferedImageOp for the specified colour filter.
	 * @param nameKey the name of the colour filter.
	 * @return LookupOp for the requested colour filter, or null if unknown.
	 */
	public static final BufferedImageOp getFilter(String nameKey) {
		// An unknown name, including the menu's "No Filter" label, returns null.
		return (LookupOp)filters.get(nameKey);
	}
	
	/**
	 * Return a list of ColorFilter names (unmodifiable List).
	 * @return a list of ColorFilter names (unmodifiable List).
	 */
	public static final List getFilterNames() {
		Set s = filters.keySet();
		ArrayList al = new ArrayList(s);
		// Sorted alphabetically so the Filter menu order is deterministic.
		Collections.sort(al);
		return Collections.unmodifiableList(al);
	}
}
