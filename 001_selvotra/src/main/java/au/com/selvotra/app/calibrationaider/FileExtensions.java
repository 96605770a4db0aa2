package au.com.selvotra.app.calibrationaider;

public final class FileExtensions {
	/**
	 * Returns the suffix of the specified file path
	 * if there is one.<br>
	 * <br>
	 * If the file path does not contain a period
	 * before the last filename character,
	 * or begins with a period then
	 * this method returns null.
	 * <br><br>
	 * Suffix returned is lower case.
	 */
	public static final String getFileExtension(String filenameOrPath) {
		// Stays null when no usable suffix exists, so callers must check for null.
		String ext = null;

		// Returns the index within this string of the last occurrence of the specified character 
		int i = filenameOrPath.lastIndexOf('.');
		// if period before last char in filename
		if (i > 0 &&  i < filenameOrPath.length() - 1) {
			// return filename extension
			ext = filenameOrPath.substring(i+1).toLowerCase();
		}

		return ext;
	}
}
