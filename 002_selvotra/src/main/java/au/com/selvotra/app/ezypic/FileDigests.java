/*
 * Decides whether two files hold the same bytes. It reads each file fully, hashes it with MD5 and
 * compares the lowercase hex strings of the two digests. Any read or digest failure makes the
 * answer false.
 */
package au.com.selvotra.app.ezypic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Compares files by the MD5 digest of their content.
 */
public final class FileDigests {
    /**
     * The stream is closed also when an exception ends the read part way through.
     */
    private static String computeMd5(final File f) throws IOException, NoSuchAlgorithmException {
        final InputStream fis = new FileInputStream(f);
        final byte[] buffer = new byte[1024];
        final MessageDigest complete = MessageDigest.getInstance("MD5");
        int numRead;
        try {
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    complete.update(buffer, 0, numRead);
                }
            } while (numRead != -1);
        } finally {
            fis.close();
        }
        final byte[] mdbytes = complete.digest();
        final StringBuffer hexString = new StringBuffer();
        for (int i=0;i<mdbytes.length;i++) {
          // Adding 0x100 forces three hex digits, so dropping the first keeps a leading zero. For
          // example, byte 0x0a gives "10a" and then "0a", so each byte yields exactly two
          // characters.
          hexString.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }

    public static boolean haveSameContent(final File f1, final File f2) {
        // The two distinct fallbacks make a failure on either file compare unequal: if f1 throws,
        // "a" meets "b", and if f2 throws, md5_2 stays "b" and cannot match a 32-character digest.
        String md5_1 = "a";
        String md5_2 = "b";
        try {
            md5_1 = computeMd5(f1);
            md5_2 = computeMd5(f2);
        } catch (Exception e) {
            //do nothing
        }
        return md5_1.equals(md5_2);
    }
}
