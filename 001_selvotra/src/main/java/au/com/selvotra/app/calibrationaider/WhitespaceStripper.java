package au.com.selvotra.app.calibrationaider;

/**
 * Simple collection of methods for stripping spaces from Strings.
 */
public final class WhitespaceStripper {

	// private constructor prevents instantiation
	private WhitespaceStripper() {
	}

	/**
	 * Return String supplied with any spaces stripped out.
	 * @param s String from which all spaces (' ') are to be removed.
	 * @return String supplied with any spaces stripped out.
	 */
    public static final String stripSpaces(String s) {
        // Only the plain space character is removed; tabs, newlines and other whitespace stay. A
        // null argument throws NullPointerException.
        char[] chars = s.toCharArray();
       
        final int lim = chars.length;
        // Capacity equals the input length, since the result can never be longer.
        StringBuffer sb = new StringBuffer(lim);
        for(int i = 0; i < lim; i++) {
            if(chars[i] == ' ') {
                // dispose
            } else {
                sb.append(chars[i]);
            }
        }
        return sb.toString();     
    }

}
