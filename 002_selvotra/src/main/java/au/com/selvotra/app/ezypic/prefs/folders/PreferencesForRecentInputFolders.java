/*
 * Offers a per-user preferences node, but put and get never touch it.
 */
package au.com.selvotra.app.ezypic.prefs.folders;

import java.util.prefs.Preferences;

public class PreferencesForRecentInputFolders
{

	/**
	 * Shares one node with the output-folders class, as both sit in one package.
	 */
	public static final Preferences prefs =  Preferences.userNodeForPackage(PreferencesForRecentInputFolders.class);

    public static void put(String value)
    {
        // does nothing
    }

	public static String get(String key)
	{
		return "DUMMY";
	}
					
}
