/*
 * Empty type, used here as the parameter type of OutdatedJavaPanel's public constructor.
 */
package au.com.selvotra.app.calibrationaider;

public final class JavaVersionWarningTag {
	
}
