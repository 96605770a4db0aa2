/*
 * Carries one tutorial page's info entries, HTML text and image from a background load to its
 * completion step.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.image.BufferedImage;

public final class PageContent {
	public final String[] parts;
	public final String html;
	public final BufferedImage image;
	
	public PageContent(String[] infoArray, String htmlText, BufferedImage pageImage) {
		parts = infoArray;
		html = htmlText;
		image = pageImage;
	}
}
