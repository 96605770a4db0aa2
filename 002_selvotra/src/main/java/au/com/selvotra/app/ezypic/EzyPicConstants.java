/*
 * Shared constants for implementing classes: a platform flag, resource directory paths, fonts,
 * colours and the image file filter. Interface fields are initialised in textual order, so each
 * path is built from the one declared above it.
 */
package au.com.selvotra.app.ezypic;

import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.FileFilter;

interface EzyPicConstants {
	/**
	 * True when the first three characters of os.name, lowercased, are "mac".
	 */
	final static boolean isMac = System.getProperty("os.name")
		.substring(0, 3).toLowerCase().equals("mac");
	final static String fileSeparator = File.separator;
	/**
	 * With a "/" separator this gives "/resources/", so htmlDir is "/resources/html/" and helpDir
	 * is "/resources/html/help/".
	 */
	final static String resourcesDir =
		new StringBuffer().append(fileSeparator)
			.append("resources").append(fileSeparator).toString();
	final static String htmlDir =
		new StringBuffer().append(resourcesDir)
			.append("html").append(fileSeparator).toString();
	final static String helpDir =
		new StringBuffer().append(htmlDir)
			.append("help").append(fileSeparator).toString();
	final static Font headingFont = createHeadingFont();
	final static Font smallFont = new Font("SansSerif", Font.PLAIN, 12);
	final static Color grayColor = new Color(127, 127, 127);
	final static Color darkGrayColor = new Color(63, 63, 63);
	final static Color highlightColor = Color.CYAN;
	final static FileFilter imageFileFilter = new EzyPicFileFilter();
	static Font createHeadingFont() {
		new StringBuffer().append(helpDir)
			.append("context").append(fileSeparator);
		return new Font("SansSerif", Font.BOLD, 14);
	}
}
