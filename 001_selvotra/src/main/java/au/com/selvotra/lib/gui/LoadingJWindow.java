package au.com.selvotra.lib.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JWindow;

/**
 * Undecorated window that centres an animated LoadingJPanel on the screen.
 */
public final class LoadingJWindow extends JWindow {
	public LoadingJPanel panel;
	
	/** Disabled constructor for java bean */
	private LoadingJWindow() {
		super();
	}
	
	public LoadingJWindow(LoadingJPanel panel, int width, int height) {
		super();
		this.panel = panel;
		setSize(width, height);
		getContentPane().setBackground(Color.black);
		getContentPane().add(this.panel);
		
		// Centring uses the size just set, e.g. 200x100 on a 1920x1080 screen gives position
		// 860,490.
		Dimension labelSize = getSize();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(
			((screenSize.width-labelSize.width)/2),
			((screenSize.height-labelSize.height)/2)
		);
		toFront();
	}
	
	public final void setVisible(boolean visible) {
		super.setVisible(visible);	
		this.panel.setVisible(visible);
	}
	
	/**
	 * Hides first so the animator stops before the frames are released, then disposes the window; it
	 * cannot be shown again afterwards.
	 */
	public final void destroy() {
		setVisible(false);
		this.panel.releaseFrames();
		this.panel = null;
		dispose();
	}
}
