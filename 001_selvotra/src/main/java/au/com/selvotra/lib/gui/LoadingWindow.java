package au.com.selvotra.lib.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;

public final class LoadingWindow extends Window {
	public LoadingPanel panel; 
	
	/** Disabled constructor for java bean */
	private LoadingWindow() {
		// An AWT Window needs an owner Frame, so a hidden Frame is created for it.
		super(new Frame());
	}
	
	/**
	 * Undecorated AWT window that centres an animated LoadingPanel on the screen.
	 */
	public LoadingWindow(LoadingPanel panel, int width, int height) {
		super(new Frame());
		this.panel = panel;
		setSize(width, height);
		add(this.panel);
		
		// The size set above gives the centred position, e.g. 300x200 on 1280x1024 gives 490,412.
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
	 * Hides first to stop the animator before the frames are nulled; the window and its hidden owner
	 * are then disposed, so it cannot be reused afterwards.
	 */
	public final void destroy() {
		setVisible(false);
		this.panel.releaseFrames();
		this.panel = null;
		getOwner().dispose();
	}
}
