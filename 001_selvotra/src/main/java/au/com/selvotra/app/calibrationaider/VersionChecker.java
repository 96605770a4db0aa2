package au.com.selvotra.app.calibrationaider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Checks for new versions on the Web.
 */
public final class VersionChecker {

	/**
	 * Read the latest version number from the given URL and compare it with the
	 * current version.
	 * @return 101 if the current version is up to date, 100 if it is out of date,
	 * 102 if the connection failed, 103 if the response is not a three-part version,
	 * 104 on any other failure and 105 if the URL is malformed.
	 */
	public static int checkVersion(String currentVersion, String latestVersionURL) {
		BufferedReader br = null; 
		try {
			URL verURL = new URL(latestVersionURL);
			br = new BufferedReader(new InputStreamReader(verURL.openStream()));
			String verStr = br.readLine();
			br.close();
			// A null first line makes split throw a NullPointerException, which falls to the
			// generic catch and yields 104.
			String[] verparts = verStr.split("\\.");
			if(verparts.length != 3)
				return 103;
			final boolean outOfDate =
				!VersionUtils.isVersionAtLeast(currentVersion, verStr);
			if(outOfDate)
				return 100;
		} catch (MalformedURLException mue) {
			return 105;
		} catch (IOException ie) {
			return 102;
		} catch (Exception e) {
			return 104;
		} finally {
			// br is closed again here because an exception between opening and the explicit close
			// would otherwise leave it open.
			if(br != null) {
				try {
					br.close();
				} catch (IOException ioe) {
					// ignore
				}
			}
		}
		
		return 101;
	}

}
