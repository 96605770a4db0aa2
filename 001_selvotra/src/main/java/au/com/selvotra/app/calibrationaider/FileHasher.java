/*
 * Computes the MD5 digest of a file's bytes and renders it as lowercase hexadecimal: computeDigest
 * streams the file into the digest in 1024-byte chunks, and md5Hex turns the 16 result bytes into
 * 32 characters.
 */
package au.com.selvotra.app.calibrationaider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class FileHasher {
    private static byte[] computeDigest(File targetFile) throws Exception {
        InputStream targetStream = new FileInputStream(targetFile);
        byte[] buffer = new byte[1024];
        MessageDigest hasher = MessageDigest.getInstance("MD5");
        int bytesRead = 0;
        do {
            bytesRead = targetStream.read(buffer);
            // read may return zero before the end, so only positive counts are fed to the digest,
            // and the loop stops at -1.
            if(bytesRead > 0) hasher.update(buffer, 0, bytesRead);
        } while(bytesRead != -1);
        targetStream.close();
        return hasher.digest();
    }

    public static String md5Hex(File targetFile) throws Exception {
        byte[] digest = computeDigest(targetFile);
        StringBuffer hexMD5 = new StringBuffer();
        for(int byteNumber = 0; byteNumber < digest.length; byteNumber++) {
            // Adding 0x100 forces three hex digits, so dropping the first keeps a zero pad: byte
            // -1 gives 255+256=511, "1ff", then "ff"; byte 10 gives "10a", then "0a".
            String hexPart = Integer.toString((digest[byteNumber] & 0x00FF) + 0x0100, 16).substring(1);
            hexMD5.append(hexPart);
        }
        return hexMD5.toString();
    }
    
}
