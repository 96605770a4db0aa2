/*
 * Builds the main window once, called from Main's constructor with the Main instance that receives
 * every menu action. It creates the tile panel, frame and frame-tracker menu and stores them in
 * Main's static fields, then builds each menu. The Image, ColorSpace, Filter and Saturation menus
 * list names fetched from the pattern, colour-space, lookup-filter and grayscale registries, so
 * the text each item carries is a key those registries know. Finally it installs the menu bar,
 * sizes and centres the frame, and brings it to the front.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.FrameCloser;
import au.com.selvotra.lib.gui.FramePlacer;
import au.com.selvotra.lib.gui.FrameSizer;
import au.com.selvotra.lib.gui.FrameTrackerJMenu;
import au.com.selvotra.lib.gui.JMenuBuilder;
import au.com.selvotra.lib.image.gui.tile.ImageTileComponentFactory;

import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.ToolTipManager;

public final class MainWindowBuilder {

    private MainWindowBuilder() {
    }

    public static final void build(Main application) {
        final String flavour = System.getProperty("os.name");
        // On a Mac the Exit item is left out of the Image menu.
        final boolean isMac = (flavour.startsWith("Mac"));

        // Assigned first because every HtmlJFrame subclass passes Main.frameTrackerMenu to its
        // superclass when constructed.
        Main.frameTrackerMenu = new FrameTrackerJMenu();
        // The window opens on the grayscale staircase pattern in a single 1 by 1 tile layout.
        Main.tilePanel =
            ImageTileComponentFactory.getImageTileArrayPanelInstance(
                TestPatterns.grayscaleStaircase, 1, 1
            );
        // These two must agree with the Show Labels and Opaque Labels check box defaults set
        // further down, or the ticks would not match the panel.
        Main.tilePanel.setLabelsEnabled(true);
        Main.tilePanel.setLabelsOpaque(true);

        // tool tips are off by default
        ToolTipManager.sharedInstance().setEnabled(false);

        // Starts empty and is shared through Main.openFiles.
        Main.openFiles = new HashSet();

        Main.frame = new ImagesFrame();
        Main.frame.getContentPane().add(Main.tilePanel);

        //--------------------
        JMenu imageMenu = new JMenu("Image");
        imageMenu.add(
            JMenuBuilder.buildJMenuItem(application, "Reset", "Reset All to Original") //
        );
        imageMenu.addSeparator();
        imageMenu.add(
            JMenuBuilder.buildJMenuItem(application, "Open") //
        );
        // Added with no items; it is published as Main.recentMenu so other code can fill it.
        JMenu recentMenu = new JMenu("Open Recent");
        imageMenu.add(recentMenu);
        imageMenu.addSeparator();
        // The same iterator variable is reused for each registry's name list further down.
        Iterator names = TestPatterns.getPatternNames().iterator();
        while(names.hasNext())
            imageMenu.add(
                JMenuBuilder.buildJMenuItem(application, "Pattern", names.next().toString()) //
            );
        if(!isMac) {
            imageMenu.addSeparator();
            imageMenu.add(
                JMenuBuilder.buildJMenuItem(application, "Exit") //
            );
        }

        //--------------------
        JMenu layoutMenu = new JMenu("Layout");
        String[] layoutTypes = {
            "Single", "SEPARATOR",
            "2 x 2", "3 x 3", "4 x 4", "SEPARATOR",
            "2 Rows", "3 Rows", "4 Rows", "SEPARATOR",
            "2 Columns", "3 Columns", "4 Columns", "SEPARATOR",
            "2 x 3 ", "2 x 4"
        };
        // Comparing with == works here because both sides are string literals, which Java interns
        // to the same object.
        for(int i = 0, lim = layoutTypes.length; i < lim; i++)
            if(layoutTypes[i] == "SEPARATOR")
                layoutMenu.addSeparator();
            else
                layoutMenu.add(
                    JMenuBuilder.buildJMenuItem(application, /*menuName*/layoutTypes[i]) //
                );
        layoutMenu.addSeparator();
        layoutMenu.add(
            JMenuBuilder.buildJMenuItem(application, /*menuName*/"FullScreen Mode") //
        );

        //--------------------
        JMenu csMenu = new JMenu("ColorSpace");
        // "Default Color Space" is not one of ColorSpaceRegistry's keys, so looking it up there
        // returns null.
        csMenu.add(
            JMenuBuilder.buildJMenuItem(application, "ColorSpace", "Default Color Space") //
        );
        csMenu.addSeparator();
        // ColorSpaceRegistry returns its names sorted, so the menu is alphabetical.
        names = ColorSpaceRegistry.getColorSpaceNames().iterator();
        while(names.hasNext())
            csMenu.add(
                JMenuBuilder.buildJMenuItem(application, "ColorSpace", names.next().toString()) //
            );

        //--------------------
        JMenu filterMenu = new JMenu("Filter");
        // "No Filter" is not a LookupFilters key, and getFilter returns null for it.
        filterMenu.add(
            JMenuBuilder.buildJMenuItem(application, "Filter", "No Filter") //
        );
        filterMenu.addSeparator();
        // LookupFilters returns its names sorted, so the menu is alphabetical.
        names = LookupFilters.getFilterNames().iterator();
        while(names.hasNext())
            filterMenu.add(
                JMenuBuilder.buildJMenuItem(application, "Filter", names.next().toString()) //
            );

        //--------------------
        JMenu gsMenu = new JMenu("Saturation");
        gsMenu.add(
            JMenuBuilder.buildJMenuItem(application, "Grayscale", "Fully Saturated") //
        );
        gsMenu.addSeparator();
        names = GrayscaleFilters.getFilterNames().iterator();
        while(names.hasNext())
            gsMenu.add(
                JMenuBuilder.buildJMenuItem(application, "Grayscale", names.next().toString()) //
            );

        //--------------------
        JMenu toolsMenu = new JMenu("Tools");
        // Kept false to match the tool tip switch set off earlier in this method.
        final boolean defaultToolTipState = false;
        toolsMenu.add(
            JMenuBuilder.buildJCheckBoxMenuItem(application, "Show Tool Tips", defaultToolTipState) //
        );
        final boolean defaultLabelState = true;
        toolsMenu.add(
            JMenuBuilder.buildJCheckBoxMenuItem(application, "Show Labels", defaultLabelState) //
        );
        final boolean defaultOpacityState = true; // opaque
        toolsMenu.add(
            JMenuBuilder.buildJCheckBoxMenuItem(application, "Opaque Labels", defaultOpacityState) //
        );
        toolsMenu.addSeparator();
        toolsMenu.add(
            JMenuBuilder.buildJMenuItem(application, "Settings") //
        );

        //--------------------
        JMenu helpMenu = new JMenu("Help");
        helpMenu.add(
            JMenuBuilder.buildJMenuItem(application, "Tutorial") //
        );
        helpMenu.add(
            JMenuBuilder.buildJMenuItem(application, "User Guide") //
        );
        helpMenu.add(
            JMenuBuilder.buildJMenuItem(application, "Show Image Info") //
        );
        helpMenu.addSeparator();
        helpMenu.add(
            JMenuBuilder.buildJMenuItem(application, "Check For New Version") //
        );
        helpMenu.add(
            JMenuBuilder.buildJMenuItem(application, "Submit Feedback") //
        );
        helpMenu.addSeparator();
        helpMenu.add(
            JMenuBuilder.buildJMenuItem(application, "License") //
        );
        helpMenu.add(
            JMenuBuilder.buildJMenuItem(application, "About") //
        );

        //-------------------------------------------------------------------------------------------------------
        //
        // menus shared with the rest of the application through Main's static fields.
        Main.recentMenu = recentMenu;
        // Six menus are shared here; the Help menu and the frame-tracker menu are not in this
        // array.
        Main.menus = new JMenu[] {imageMenu, layoutMenu, csMenu, filterMenu, gsMenu, toolsMenu};
        //-------------------------------------------------------------------------------------------------------

        JMenuBar mb = new JMenuBar();
        mb.add(imageMenu);
        mb.add(layoutMenu);
        mb.add(csMenu);
        mb.add(filterMenu);
        mb.add(gsMenu);
        // The frame-tracker menu sits between Saturation and Tools in the menu bar.
        mb.add(Main.frameTrackerMenu);
        mb.add(toolsMenu);
        mb.add(helpMenu);
        Main.frame.setJMenuBar(mb);

        Main.frame.addWindowListener(
            new FrameCloser(Main.frame)
        );

        FrameSizer.setSize(Main.frame, 13, 16);
        FramePlacer.toFrontCenter(Main.frame, true);

        // Asks the VM to finalize and collect garbage once building is done; the VM is free to
        // ignore both requests.
        System.runFinalization();
        System.gc();
    }

}
