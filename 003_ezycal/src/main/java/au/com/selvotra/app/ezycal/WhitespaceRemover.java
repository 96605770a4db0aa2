package au.com.selvotra.app.ezycal;

/**
 * WhitespaceRemover is a utility class for converting any given non-
 * null String object into another String object, with all spaces
 * omitted.
 */
public final class WhitespaceRemover {
  
  private WhitespaceRemover() {}
  
  /**
   * Returns a new String equal to the provided non-null String
   * with every space character (' ') removed, leaving the
   * original unchanged.
   *
   * @param original The original string to have its spaces stripped to create the new return String.
   * @return The spaceless version of the provided String original, as a separate instance. Warning:
   * No checking on the length of the returned String is conducted. 
   */
  public static final String removeSpaces(String original) {
    // Only the ASCII space is removed; tabs, newlines and other whitespace are kept. A null
    // argument throws NullPointerException.
    char[] chars = original.toCharArray();
    int len = chars.length;
    StringBuffer buf = new StringBuffer(len);
    for(int i = 0; i < len; i++) {
      if(chars[i] != ' ') buf.append(chars[i]);
    }
    return buf.toString();
  }
}
