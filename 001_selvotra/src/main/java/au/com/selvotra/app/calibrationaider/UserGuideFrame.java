package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.HtmlJFrame;

/**
 * Singleton frame showing the user guide page, listed in the application's frame tracker menu.
 */
public final class UserGuideFrame extends HtmlJFrame {
	private static UserGuideFrame instance;
	
	/**
	 * Synchronized so concurrent first calls build only one frame; later calls return the same
	 * instance.
	 */
	public static final synchronized UserGuideFrame getInstance() {
		return instance != null ? instance : (instance = new UserGuideFrame());
	}

	private UserGuideFrame() {
		super(
			Main.frameTrackerMenu,
			false,
			"User Guide",
			"CalibrationAider - User Guide",
			// We want to use one of our resources
			Main.class.getResource("/RESOURCES/html/guide/guide.html"),
			// no external style sheet...we are self contained
			null,
			// dimensions
			3, 4, 2, 3
		);
	}
}
