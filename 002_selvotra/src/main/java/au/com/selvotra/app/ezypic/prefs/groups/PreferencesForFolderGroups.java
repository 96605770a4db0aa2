package au.com.selvotra.app.ezypic.prefs.groups;

import java.util.prefs.Preferences;

public class PreferencesForFolderGroups
{

    /**
     * Keyed by the groups package, so this node is separate from the two folder preference nodes.
     */
    public static final Preferences prefs =  Preferences.userNodeForPackage(PreferencesForFolderGroups.callerClass == null ? (PreferencesForFolderGroups.callerClass = loadClassByName("au.com.selvotra.app.ezypic.prefs.groups.PreferencesForFolderGroups")) : PreferencesForFolderGroups.callerClass);

    private static Class callerClass;

    public static void put(String value)
    {
        // does nothing
    }

	public static String get(String key)
	{
		// Always returns the same constant whatever the key; put stores nothing either.
		return "DUMMY";
	}

    private static Class loadClassByName(String className) {

         try{
             // A missing class is rethrown as NoClassDefFoundError with the cause kept, so static
             // initialisation fails as an Error.
             return Class.forName(className);
        }catch(ClassNotFoundException e){ throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);}

    }
					
}
