/*
 * Offers a per-user preferences node, but put and get never touch it.
 */
package au.com.selvotra.app.ezypic.prefs.folders;

import java.util.prefs.Preferences;

public class PreferencesForRecentOutputFolders
{

    public static final Preferences prefs =  Preferences.userNodeForPackage(PreferencesForRecentOutputFolders.class);

    public static void put(String value)
    {
        // does nothing
    }

	public static String get(String key)
	{
		// The key is ignored, so every call returns this same string.
		return "DUMMY";
	}
					
}
