/*
 * Offers a per-user preferences node for groups, though put and get never use it.
 */
package au.com.selvotra.app.ezypic.prefs.groups;

import java.util.prefs.Preferences;

public class PreferencesForFolderGroups
{

    public static final Preferences prefs =  Preferences.userNodeForPackage(PreferencesForFolderGroups.class);

    public static void put(String value)
    {
        // does nothing
    }

	/**
	 * Any key, null included, yields the same fixed string below.
	 */
	public static String get(String key)
	{
		return "DUMMY";
	}
					
}
