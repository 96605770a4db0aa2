/*
 * Builds a fixed set of calibration images once, when the class loads, and serves them by display
 * name. Each image is drawn with plain fills into an RGB BufferedImage. The patterns map links
 * each name to its shared instance, and getPatternNames returns the names sorted. The color
 * constants come first because field initializers and the static block run in textual order and
 * createTvTestPattern reads them; declared below the images, they would still be null when the
 * pattern is drawn.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TestPatterns {

    /*
     *	Fields.
     */
    private static final Color colorYellow = new Color(191, 191, 0);
    /**
     * Each lit channel is 191 of 255, about three quarters of full level, and both the color bars
     * and the TV pattern share these colors.
     */
    private static final Color colorCyan = new Color(0, 191, 191);
    private static final Color colorGreen = new Color(0, 191, 0);
    private static final Color colorMagenta = new Color(191, 0, 191);
    private static final Color colorRed = new Color(191, 0, 0);
    private static final Color colorBlue = new Color(0, 0, 191);
    private static final Color colorGray = new Color(191, 191, 191);
    /**
     *	Solid white image.
     *	<pre>
     * 24 bit RGB
     * 8 x 8
     *	</pre>
     */
    public static final BufferedImage solidWhite = createSolidWhite();
    /**
     *	Solid black image.
     *	<pre>
     * 24 bit RGB
     * 8 x 8
     *	</pre>
     */
    public static final BufferedImage solidBlack = createSolidBlack();
    /**
     *	Grayscale Staircase.
     *	<pre>
     * 24 bit RGB
     * 256 x 8
     * 16 level staircase
     *	</pre >
     */
    public static final BufferedImage grayscaleStaircase = createGrayscaleStaircase();
    /**
     *	Grayscale Gradient.
     *	<pre>
     * 24 bit RGB
     * 256 x 8
     *	</pre>
     */
    public static final BufferedImage grayscaleGradient = createGrayscaleGradient();
    /**
     *	Grayscale Combination.
     *	<pre>
     * 24 bit RGB
     * 256 x 16
     * Combination of Grayscale Staircase and Grayscale Gradient
     *	</pre>
     */
    public static final BufferedImage grayscaleCombination = createGrayscaleCombination();
    /**
     *	RGB and Grayscale Staircase.
     *	<pre>
     * 24 bit RGB
     * 256 x 128
     * (256 x 32) x 4
     * 16 level staircase
     * Red, green, blue, and grayscale
     *	</pre >
     */
    public static final BufferedImage rgbGrayscaleStaircase = createRgbGrayscaleStaircase();
    /**
     *	All Hues.
     *	<pre>
     * HSV color
     * 360 x 8
     *	</pre>
     */
    public static final BufferedImage allHues = createAllHues();
    /**
     *	TV Test Pattern.
     *	<pre>
     * 24 bit RGB
     * 336 x 416
     * Seven color bars over their inverse, above a bottom row
     *	</pre>
     */
    public static final BufferedImage tvTestPattern;
    /**
     * Maps a name to its image; it is filled only in the static block and is read through
     * getPattern and getPatternNames.
     */
    public static final Map patterns;

    static {
	// Assigned here rather than where it is declared; the map below needs every image to be built
	// first.
	tvTestPattern = createTvTestPattern();

	patterns = new HashMap();
	patterns.put("Solid White", solidWhite);
	patterns.put("Solid Black", solidBlack);
	patterns.put("Grayscale Staircase (8 Bit Linear)", grayscaleStaircase);
	patterns.put("GrayScale Gradient (8 Bit Linear)", grayscaleGradient);
	patterns.put("GrayScale Combination (8 Bit Linear)", grayscaleCombination);
	patterns.put("RGB and Grayscale Staircase (8 Bit Linear)", rgbGrayscaleStaircase);
	patterns.put("All Hues", allHues);
	patterns.put("TV Test Pattern (EBU)", tvTestPattern);
    }

    /**
     * String order is case-sensitive, so "GrayScale Combination ..." sorts before "Grayscale
     * Staircase ..." because 'S' comes before 's'. "All Hues" comes first and "TV Test Pattern
     * (EBU)" last, and the list is a new unmodifiable copy of the keys.
     */
    public static final List getPatternNames() {
	Set keys = patterns.keySet();
	List list = new ArrayList(keys);
	Collections.sort(list);
	return Collections.unmodifiableList(list);
    }

    /**
     * Returns the shared image itself, so drawing into it changes it for every later caller; an
     * unknown name gives null.
     */
    public static final BufferedImage getPattern(String name) {
	return (BufferedImage) patterns.get(name);
    }

    /**
     * The class has static members only and is never instantiated.
     */
    private TestPatterns() {
    }

    private static final BufferedImage createSolidWhite() {
	BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	g.setColor(Color.white);
	g.fillRect(0, 0, 8, 8);
	g.dispose();

	return image;
    }

    private static final BufferedImage createSolidBlack() {
	BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	g.setColor(Color.black);
	g.fillRect(0, 0, 8, 8);
	g.dispose();

	return image;
    }

    private static final BufferedImage createGrayscaleStaircase() {
	BufferedImage image = new BufferedImage(256, 8, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	final int max = 256;
	// Sixteen steps of 16 pixels, for levels 0, 16, ..., 240. Each fill's third argument is a
	// width of i + 16, so it runs past its step, but the next step repaints from its own start,
	// which leaves step i visible from x = i to i + 15.
	for (int i = 0; i < max; i += 16) {
	    g.setColor(GrayPalette.getGray(i));
	    g.fillRect(i, 0, i + 16, 8);
	}
	g.dispose();

	return image;
    }

    private static final BufferedImage createGrayscaleGradient() {
	BufferedImage image = new BufferedImage(256, 8, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	final int max = 256;
	// Each fill starts at column i and the fill for i + 1 repaints from column i + 1 onward, so
	// column x ends with the color for level x; the fill for 0 has zero width.
	for (int i = 0; i < max; i++) {
	    g.setColor(GrayPalette.getGray(i));
	    g.fillRect(i, 0, i, 8);
	}
	g.dispose();

	return image;
    }

    private static final BufferedImage createGrayscaleCombination() {
	BufferedImage image = new BufferedImage(256, 16, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	final int max = 256;

	// Top.
	for (int i = 0; i < max; i++) {
	    // Rows 0 to 7 repeat the gradient.
	    g.setColor(GrayPalette.getGray(i));
	    g.fillRect(i, 0, i, 8);
	}

	// Bottom.
	for (int i = 0; i < max; i += 16) {
	    // Rows 8 to 15 repeat the staircase; the height argument of 16 runs past the image and is
	    // clipped.
	    g.setColor(GrayPalette.getGray(i));
	    g.fillRect(i, 8, i + 16, 16);
	}
	g.dispose();

	return image;
    }

    private static final BufferedImage createRgbGrayscaleStaircase() {
	BufferedImage image = new BufferedImage(256, 128, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	final int i_max = 256;
	// This is the full channel value that each colored band holds fixed.
	final int j_max = 255;

	// Red.
	for (int i = 0; i < i_max; i += 16) {
	    // In the red band, rows 0 to 31, red stays at 255 while green and blue rise with i. Step 0
	    // is therefore (255, 0, 0) and step 240 is (255, 240, 240), and the green and blue bands
	    // below work the same way on their own channel.
	    g.setColor(new Color(j_max, i, i));
	    g.fillRect(i, 0, i + 16, 32);
	}

	// Green.
	for (int i = 0; i < i_max; i += 16) {
	    g.setColor(new Color(i, j_max, i));
	    g.fillRect(i, 32, i + 16, 64);
	}

	// Blue.
	for (int i = 0; i < i_max; i += 16) {
	    g.setColor(new Color(i, i, j_max));
	    g.fillRect(i, 64, i + 16, 96);
	}

	// Grayscale.
	for (int i = 0; i < i_max; i += 16) {
	    // The bottom band, rows 96 to 127, holds the plain gray steps.
	    g.setColor(GrayPalette.getGray(i));
	    g.fillRect(i, 96, i + 16, 128);
	}
	g.dispose();

	return image;
    }

    /**
     * Eight 32-pixel bars across 256 pixels, running from white down to black.
     */
    private static final BufferedImage createColorBars() {
	BufferedImage image = new BufferedImage(256, 8, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();

	Color[] colors = {
		Color.white, colorYellow, colorCyan, colorGreen, colorMagenta, colorRed, colorBlue, Color.black
	};
	// i steps through the bar starts 0, 32, ..., 224 while j indexes the matching color.
	for (int i = 0, j = 0; i < 256; i += 32, j++) {
	    g.setColor(colors[j]);
	    g.fillRect(i, 0, 32, 8);
	}
	g.dispose();

	return image;
    }

    private static final BufferedImage createTvTestPattern() {
	// The width of 336 is seven 48-pixel bars; the height of 416 is 288 for the bars, 32 for the
	// inverse strip and 96 for the bottom row.
	BufferedImage image = new BufferedImage(336, 416, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	final Color colorDarkBlue = new Color(8, 62, 89);
	final Color colorDarkPurple = new Color(58, 0, 126);

	// 7 color bars.
	g.setColor(colorGray);
	g.fillRect(0, 0, 48, 288);
	g.setColor(colorYellow);
	g.fillRect(48, 0, 48, 288);
	g.setColor(colorCyan);
	g.fillRect(96, 0, 48, 288);
	g.setColor(colorGreen);
	g.fillRect(144, 0, 48, 288);
	g.setColor(colorMagenta);
	g.fillRect(192, 0, 48, 288);
	g.setColor(colorRed);
	g.fillRect(240, 0, 48, 288);
	g.setColor(colorBlue);
	g.fillRect(288, 0, 48, 288);

	// Top inverse 7 color bars.
	g.setColor(colorBlue);
	// Under each bar is a strip in reversed bar order, with black between the colors.
	g.fillRect(0, 288, 48, 32);
	g.setColor(Color.black);
	g.fillRect(48, 288, 48, 32);
	g.setColor(colorMagenta);
	g.fillRect(96, 288, 48, 32);
	g.setColor(Color.black);
	g.fillRect(144, 288, 48, 32);
	g.setColor(colorCyan);
	g.fillRect(192, 288, 48, 32);
	g.setColor(Color.black);
	g.fillRect(240, 288, 48, 32);
	g.setColor(colorGray);
	g.fillRect(288, 288, 48, 32);

	// Bottom row.
	g.setColor(colorDarkBlue);
	// Three 56-pixel patches followed by 168 pixels of black: 3 × 56 + 168 = 336, the full width.
	g.fillRect(0, 320, 56, 96);
	g.setColor(Color.white);
	g.fillRect(56, 320, 56, 96);
	g.setColor(colorDarkPurple);
	g.fillRect(112, 320, 56, 96);
	g.setColor(Color.black);
	g.fillRect(168, 320, 168, 96);
	g.dispose();

	return image;
    }

    private static final BufferedImage createAllHues() {
	BufferedImage image = new BufferedImage(360, 8, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = image.createGraphics();
	final int max = 360;

	for (int i = 0; i < max; i++) {
	    // Column i gets hue i/360 at full saturation and brightness, one degree per column; the
	    // line runs past the 8-pixel height and is clipped.
	    g.setColor(Color.getHSBColor(i / 360f, 1f, 1f));
	    g.drawLine(i, 0, i, 360);
	}
	g.dispose();

	return image;
    }
}
