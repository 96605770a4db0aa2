package au.com.selvotra.lib.gui;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Listener for a program's main window: closing it ends the program. */
public final class FrameCloser extends WindowAdapter {
	/**
	 * The frame given at construction, disposed on close.
	 */
	private final Frame frame;

	public FrameCloser(Frame frame) {
		this.frame = frame;
	}

	public void windowClosing(WindowEvent wev) {
		this.frame.dispose();
		// Ends the whole JVM, even while other frames are still open; the frame is disposed first.
		System.exit(0);
	}
}
