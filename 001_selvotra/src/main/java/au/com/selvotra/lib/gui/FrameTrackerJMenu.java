package au.com.selvotra.lib.gui;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Window menu listing tracked frames by name; each name appears at most once.
 */
public final class FrameTrackerJMenu extends JMenu {	
	private final Map framesByName;
	
	public FrameTrackerJMenu(String menuName) { super(menuName); this.framesByName = new HashMap(); }
	public FrameTrackerJMenu() { this("Window"); }
	
	/**
	 * Binds the menu to a registry shared by every Window menu of one program, so each of them
	 * lists every frame shown under any of them.
	 */
	public FrameTrackerJMenu(Map registry) { super("Window"); this.framesByName = registry; }
	
	/**
	 * Every item calls doAction through reflection, since the method base is "Action".
	 */
	public final void add(AbstractTrackableJFrame f) {
		final String name = f.getMenuName();
		// Does name already exist?
		if (this.framesByName.get(name) == null) {
			this.framesByName.put(f.menuName, f);		
			super.add(JMenuBuilder.buildJMenuItem(this, "Action", name));
		}
	}

	public final void remove(AbstractTrackableJFrame f) {
		final String name = f.getMenuName();
		// Removes only the first item whose text equals the name; a name not listed is ignored.
		if (this.framesByName.get(name) != null) {
			this.framesByName.remove(name);
			for (int i=0,z=getItemCount(); i<z; ++i) {
				if (getItem(i).getText().equals(name)) {
					super.remove(getItem(i));
					break;
				}
			}
		}
	}

	/**
	 * Lists the registry afresh on opening, since menus sharing it may have changed it.
	 */
	public final void setPopupMenuVisible(boolean b) {
		if (b) {
			removeAll();
			for (Iterator i = this.framesByName.keySet().iterator(); i.hasNext();) {
				super.add(JMenuBuilder.buildJMenuItem(this, "Action", (String)i.next()));
			}
		}
		super.setPopupMenuVisible(b);
	}

	/**
	 * The item text is the lookup key, so frame names must be unique and match item text exactly.
	 */
	public final void doAction(ActionEvent aev) {
		final String name = ((JMenuItem)aev.getSource()).getText();
		final AbstractTrackableJFrame tf = (AbstractTrackableJFrame)this.framesByName.get(name);

		// Restores a minimized frame to normal but leaves a maximized one maximized, minimized or not.
		if ((tf.getExtendedState() & JFrame.MAXIMIZED_BOTH) != JFrame.MAXIMIZED_BOTH) {
			tf.setExtendedState(JFrame.NORMAL);
		} else {
			tf.setExtendedState(JFrame.MAXIMIZED_BOTH);
		}
		tf.toFront();
		tf.setVisible(true);
	}
}
