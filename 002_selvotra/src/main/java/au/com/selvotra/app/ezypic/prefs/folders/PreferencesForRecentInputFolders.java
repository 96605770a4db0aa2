package au.com.selvotra.app.ezypic.prefs.folders;

import java.util.prefs.Preferences;

public class PreferencesForRecentInputFolders
{

	/**
	 * The preferences node is keyed by this class's package, so all three preference classes in
	 * this package share one node.
	 */
	public static final Preferences prefs =  Preferences.userNodeForPackage(PreferencesForRecentInputFolders.callerClass == null ? (PreferencesForRecentInputFolders.callerClass = loadClassByName("au.com.selvotra.app.ezypic.prefs.folders.PreferencesForRecentInputFolders")) : PreferencesForRecentInputFolders.callerClass);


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
