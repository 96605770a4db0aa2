package au.com.selvotra.app.calibrationaider;

/**
 *	Class allowing check of Java version (aka VM version).
 */
public final class JavaVersion {

    /*
     *	Methods.
     */
    private static float getVmVersion() {
	// The Java release, e.g. "1.4", "1.8" or "17"; the VM's own version numbers its implementation.
	return Float.parseFloat(System.getProperty("java.specification.version"));
    }
    /**
     *	Tests if the virtual machine is at least the specified release level or later,
     *	where the specified and actual are compared to the nearest tenth value.
     */
    public static final boolean isVmVersionAtLeast(float version) {
	// "1.8" parses to 1.8 and "17" parses to 17.0, so a check against 1.4 passes on both.
	if(getVmVersion() >= version)
	    return true;
	return false;
    }
}
