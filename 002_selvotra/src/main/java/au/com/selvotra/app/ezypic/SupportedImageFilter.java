/*
 * Extension filter that accepts five image formats: jpg, jpeg, png, gif and bmp.
 */
package au.com.selvotra.app.ezypic;

public final class SupportedImageFilter extends ExtensionFileFilter {
	public final String getDescription() {
		return "All Supported Images and Directories";
	}
	/**
	 * Uses exact, case-sensitive equality, so "JPG" matches only if the extension was lowercased
	 * before this call.
	 */
	final boolean matchesExtension(final String extension) {
		return ("jpg".equals(extension)  ||
				"jpeg".equals(extension) ||
				"png".equals(extension)  ||
				"gif".equals(extension)  ||
				"bmp".equals(extension));
	}
}
