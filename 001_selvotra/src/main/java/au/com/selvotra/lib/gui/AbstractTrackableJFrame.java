package au.com.selvotra.lib.gui;

import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * Frame that adds itself to a FrameTrackerJMenu when shown and, unless kept, removes itself when
 * hidden.
 */
public abstract class AbstractTrackableJFrame extends JFrame {
	private final FrameTrackerJMenu menu;
	public final String menuName;
	private final boolean keepInMenu;
	// The menu bar, kept and attached on Mac only.
	private JMenuBar menuBar;
	
	/** no-args constructor, without a menu */
	public AbstractTrackableJFrame() {
		super();
		this.menu = null;
		this.menuName = null;
		this.keepInMenu = false;
	}
	
	public AbstractTrackableJFrame(
		FrameTrackerJMenu menu, boolean alwaysInMenu, String menuName, String title) {
		
		super(title);
		this.menu = menu;
		this.menuName = menuName;
		this.keepInMenu = alwaysInMenu;
	}
	
	/**
	 * @param menuBar the menu bar to use on Mac, where each frame carries the screen menu bar;
	 * elsewhere it is ignored
	 */
	public AbstractTrackableJFrame(
		JMenuBar menuBar, FrameTrackerJMenu windowMenu, boolean keepInMenu, String menuName, String title) {
		
		this(windowMenu, keepInMenu, menuName, title);
		if (System.getProperty("os.name").startsWith("Mac")) {
			this.menuBar = menuBar;
			setJMenuBar(this.menuBar);
		}
	}
	
	/** 
	 * Adds frame to menu if becomes visible,
	 * removes from menu when goes invisible.<br>
	 * 
	 */
	public final void setVisible(boolean b) {
		super.setVisible(b);
		// Entries are keyed by menuName, so showing an already listed frame adds no duplicate.
		if (b) {
			this.menu.add(this);
		}
		else if (!this.keepInMenu) {
			this.menu.remove(this);
		}
	}

	public final String getMenuName() { return this.menuName; }
	
	public void doAction(ActionEvent aev) { showWithDefaults(); }
	
	public void showWithDefaults() {
		// One menu bar belongs to one frame at a time, so on Mac it is attached again before showing.
		if (this.menuBar != null) {
			setJMenuBar(this.menuBar);
		}
		FramePlacer.toFrontCenter(this, true);
	}
}
