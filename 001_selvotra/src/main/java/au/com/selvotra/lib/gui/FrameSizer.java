package au.com.selvotra.lib.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

/** Sizes a frame to fractions of the screen. */
public final class FrameSizer {
	/** Utility class. Static methods only. */
	private FrameSizer() { super(); }

	/** Width and height each numerator/denominator of the screen's, e.g. 13, 16. */
	public static final void setSize(Frame frame, int numerator, int denominator) {
		setSize(frame, numerator, denominator, numerator, denominator);
	}

	public static final void setSize(Frame frame, int widthN, int widthD, int heightN, int heightD) {
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Multiplies before dividing, so fractions survive integer division: 1920 * 13 / 16 =
		// 1560, where 13 / 16 first would give 0.
		frame.setSize(screen.width * widthN / widthD, screen.height * heightN / heightD);
	}
}
