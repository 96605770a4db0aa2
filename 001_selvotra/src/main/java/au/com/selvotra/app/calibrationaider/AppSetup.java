package au.com.selvotra.app.calibrationaider;

import javax.swing.UIManager;

/**
 * Set-up made before any window is built: the platform's look and feel and, on a Mac, the screen
 * menu bar and the application's name.
 */
final class AppSetup {
	/**
	 * Read once when the class loads; macOS reports an os.name starting with "Mac".
	 */
	private static final boolean isMac = System.getProperty("os.name").startsWith("Mac");

	/** Utility class. Static methods only. */
	private AppSetup() { super(); }

	static void install() {
		if (isMac) {
			// Set before any window or menu bar is built, which is why install runs first.
			System.setProperty("apple.laf.useScreenMenuBar", "true");
		}
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
			// the default look and feel stays
		}
	}

	static void setName(String name) {
		if (isMac) {
			// On other platforms the name is not used here.
			System.setProperty("apple.awt.application.name", name);
			System.setProperty("com.apple.mrj.application.apple.menu.about.name", name);
		}
	}
}
