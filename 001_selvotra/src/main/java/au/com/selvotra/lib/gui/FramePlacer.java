package au.com.selvotra.lib.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/** Places a window on the screen and brings it to the front. */
public final class FramePlacer {
	/** Utility class. Static methods only. */
	private FramePlacer() { super(); }

	/** Centres the window on the screen; shows it when visible is true, then brings it to the front. */
	public static final void toFrontCenter(Window window, boolean visible) {
		place(window, 2, visible);
	}

	/** As toFrontCenter, but a third of the free height from the top, as the file chooser sits. */
	public static final void toMidUpperFrontCenter(Window window, boolean visible) {
		place(window, 3, visible);
	}

	private static void place(Window window, int heightDivisor, boolean visible) {
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		final Dimension size = window.getSize();
		// Divisor 2 centres; 3 puts a third of the free height above, e.g. screen 1080, window
		// 480: (1080 - 480) / 3 = 200. A window larger than the screen gets a negative offset.
		window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / heightDivisor);
		if (visible) {
			window.setVisible(true);
		}
		// A window that stays hidden is not shown by this.
		window.toFront();
	}
}
