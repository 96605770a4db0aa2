package au.com.selvotra.app.calibrationaider;

/**
 *	Class allowing check of Java version (aka VM version).
 */
public final class JavaVersion {

    /*
     *	Methods.
     */
    private static float getVmVersion() {
	return Float.parseFloat(System.getProperty("java.vm.version").substring(0, 3));
    }
    /**
     *	Tests if the virtual machine is at least the specified release level or later,
     *	where the specified and actual are compared to the nearest tenth value.
     */
    public static final boolean isVmVersionAtLeast(float version) {
	if(getVmVersion() >= version)
	    return true;
	return false;
    }
}
