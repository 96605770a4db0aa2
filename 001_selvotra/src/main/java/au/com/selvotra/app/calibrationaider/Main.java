/*
 * Program entry point, and the one object whose public do-methods receive menu events.
 * MainWindowBuilder, run from the private constructor, fills the public static fields at the
 * bottom of the class, and the handlers then read them, mostly tilePanel. The layout, pattern,
 * filter, saturation and colour-space handlers pass work to that tile panel, and help and tool
 * items pass the event to singleton frames. main must run first: it checks the VM version, runs
 * the application setup and only then creates the instance.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.FrameTrackerJMenu;
import au.com.selvotra.lib.image.gui.tile.ImageTileArrayPanel;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.Set;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.ToolTipManager;

/**
 * Application entry point and menu action handlers.
 * Includes a standard suite of programmatic image sources selectable from the GUI.
 */
public final class Main {

	private static Main instance;
	/**
	 * Lazy and unsynchronized; main is the only caller shown, so one instance is built on the
	 * startup thread.
	 */
	private static final Main getInstance() {
		if(instance == null) {
			instance = new Main();
		}
		return instance;
	}

	private Main() {
		// Building here means every static field below is set before getInstance returns; handlers
		// read tilePanel and frame assuming this.
		MainWindowBuilder.build(this);
	}

	public final void doOpen(ActionEvent event) {
	    ImageOpener.getInstance(this).chooseAndOpen();
	}
	
	public final void doOpenImageFile(ActionEvent event) {
        // The clicked item's own text is taken as the image to open, so such items must carry the
        // file name as their label.
        JMenuItem item = (JMenuItem)event.getSource();
	    ImageOpener.getInstance(this).openImage(
	        item.getText()
        );
	}

	public final void doExit(ActionEvent event) {
		System.exit(0);
	}

	public final void doSettings(ActionEvent event) {
	    ProxySettingsFrame.getInstance().doAction(event);
	}

	public final void doTutorial(ActionEvent event) {
	    TutorialFrame.getInstance().doAction(event);
	}

    public final void doAbout(ActionEvent event) {
        AboutFrame.getInstance().doAction(event);
    }

    public final void doUserGuide(ActionEvent event) {
	    UserGuideFrame.getInstance().doAction(event);
    }

    public final void doLicense(ActionEvent event) {
	    LicenseFrame.getInstance().doAction(event);
    }

	public final void doCheckForNewVersion(ActionEvent event) {
	    UpdateCheckerFrame.getInstance().doAction(event);
	}

	public final void doSubmitFeedback(ActionEvent event) {
		try {
	    	// Without a display, showMessageDialog throws HeadlessException, which is swallowed so
	    	// the item simply does nothing.
	    	JOptionPane.showMessageDialog(
	    		Main.frame,
	    		  "Have your say about the next version of CalibrationAider\n"
	    		+ "by emailing your feedback to software@vendor.example.\n"
	    		+ "Thanks for your support!",
	    		null,
	    		JOptionPane.INFORMATION_MESSAGE
	    	);
		} catch (HeadlessException e) {
			// Action will fail silently
		}
	}

	public final void doShowImageInfo(ActionEvent event) {
        ImageInfoFrame.getInstance().doAction(event);
	}

	public final void doSingle(ActionEvent ae) {
		// The Rows items vary the first argument and the Columns items the second, so "2 Rows"
		// passes (2, 1) and "3 Columns" passes (1, 3).
		tilePanel.setViewableTiles(1, 1);
	}
	
	public final void do2x2(ActionEvent event) {
		tilePanel.setViewableTiles(2, 2);
	}
	
	public final void do3x3(ActionEvent event) {
		tilePanel.setViewableTiles(3, 3);
	}
	
	public final void do4x4(ActionEvent event) {
		tilePanel.setViewableTiles(4, 4);
	}
	
	public final void do2x3(ActionEvent event) {
		tilePanel.setViewableTiles(2, 3);
	}
	
	public final void do2x4(ActionEvent event) {
		tilePanel.setViewableTiles(2, 4);
	}
	
	public final void do2Columns(ActionEvent event) {
		tilePanel.setViewableTiles(1, 2);
	}
	
	public final void do3Columns(ActionEvent ae) {
		tilePanel.setViewableTiles(1, 3);
	}
	
	public final void do4Columns(ActionEvent ae) {
		tilePanel.setViewableTiles(1, 4);
	}
	
	public final void do2Rows(ActionEvent ae) {
		tilePanel.setViewableTiles(2, 1);
	}
	
	public final void do3Rows(ActionEvent ae) {
		tilePanel.setViewableTiles(3, 1);
	}
	
	public final void do4Rows(ActionEvent ae) {
		tilePanel.setViewableTiles(4, 1);
	}
	
	/**
	 * The menu label doubles as the pattern key and as the image info page name, so a pattern's
	 * name must match its help resource file.
	 */
	public final void doPattern(ActionEvent ae) {
	    // The same label goes both to TestPatterns and to the info page, so one name keys both.
	    final String name = ((JMenuItem)ae.getSource()).getText();
	    tilePanel.loadImageIntoAll(TestPatterns.getPattern(/*key*/name));
	    ImageInfoFrame.getInstance().showPage(name);
	}
	
	public final void doFilter(ActionEvent ae) {
	    final String name = ((JMenuItem)ae.getSource()).getText();
	    // The label is passed on unchanged, including the "No Filter" entry that is not a
	    // LookupFilters key.
	    tilePanel.applyColorFilterToAll(/*filterKey*/name);
	}
	
	public final void doGrayscale(ActionEvent ae) {
	    final String name = ((JMenuItem)ae.getSource()).getText();
	    tilePanel.applyGrayscaleToAll(/*Saturation*/name);
	}
	
	public final void doColorSpace(ActionEvent ae) {
	    final String name = ((JMenuItem)ae.getSource()).getText();
	    tilePanel.setColorSpaceForAll(/*colorSpaceKey*/name);
	}

	public final void doReset(ActionEvent ev) {
	    // Undoes pattern, filter, saturation and colour-space changes on all tiles at once.
	    tilePanel.setTilesToDefaults();
	}

	public final void doShowToolTips(ItemEvent event) {
        // The cast holds because these item handlers are attached only to check box items.
        final JCheckBoxMenuItem source = (JCheckBoxMenuItem)event.getSource();
        final boolean showToolTips = source.isSelected();
        // ToolTipManager is shared, so this turns tool tips on or off for every component in the
        // program.
        ToolTipManager.sharedInstance().setEnabled(showToolTips);
	}

	public final void doShowLabels(ItemEvent event) {
        final JCheckBoxMenuItem source = (JCheckBoxMenuItem)event.getSource();
        final boolean showLabels = source.isSelected();
    	tilePanel.setLabelsEnabled(showLabels);
	}

	public final void doOpaqueLabels(ItemEvent event) {
        final JCheckBoxMenuItem source = (JCheckBoxMenuItem)event.getSource();
        final boolean opaqueLabels = source.isSelected();
        tilePanel.setLabelsOpaque(opaqueLabels);
	}

	public final void doFullScreenMode(ActionEvent event) {
		try {
	    	JOptionPane.showMessageDialog(
	    		Main.frame,
	    		  "The next version of CalibrationAider will display test patterns in Full Screen Mode.\n"
	    		+ "Visit http://www.vendor.example/calibrationaider.html for more information.",
	    		null,
	    		JOptionPane.INFORMATION_MESSAGE
	    	);
		} catch (HeadlessException e) {
			// Action will fail silently
		}
	}

	/**
	 * All of these are assigned by MainWindowBuilder.build and stay null until the Main instance
	 * exists.
	 */
	public static JMenu[] menus;
	public static JMenu recentMenu;
	public static Set openFiles;
	public static FrameTrackerJMenu frameTrackerMenu;
	public static ImagesFrame frame;
	public static ImageTileArrayPanel tilePanel;

    public static void main(String[] args) {
        boolean continued = true;
        // On VMs older than 1.4 a warning frame asks whether to go on; declining exits with status
        // 0.
        if (!JavaVersion.isVmVersionAtLeast(1.4f)) {
            continued = (new JavaWarningFrame()).continued;
        }
        if (continued) {
            // Setup and naming run before getInstance, so they are in place before any window is
            // built.
            AppSetup.install();
            AppSetup.setName("CalibrationAider");
            Main.getInstance();
        } else
            System.exit(0);
	}

}
