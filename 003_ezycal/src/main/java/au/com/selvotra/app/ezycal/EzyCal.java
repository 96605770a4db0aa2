package au.com.selvotra.app.ezycal;

import au.com.selvotra.lib.gui.FrameCloser;
import au.com.selvotra.lib.gui.FrameSizer;
import au.com.selvotra.lib.gui.FrameTrackerJMenu;
import au.com.selvotra.lib.gui.JMenuBuilder;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * EzyCal shows calibration image files in its black Test Pattern window.
 * It is the target of the menus: each item calls "do" plus its label
 * without spaces.
 */
public final class EzyCal
implements MenuActionHandler
{
  /**
   * The recent image files: each key is the time the file was first opened, its value the path.
   */
  static Preferences recentFilesPrefs = Preferences.userNodeForPackage(EzyCal.class).node("recentfiles");

  /** The menus disabled while an image loads. */
  JMenu[] menus;
  TestPatternFrame frame;
  /**
   * One registry shared by every Window menu, so all of them list the same frames.
   */
  private final Map frameTrackers = new HashMap();
  /** The Open Recent menu of every menu bar made. */
  private final List recentMenus = new ArrayList();
  private final ControlPanel controlPanel;
  private FileChooserDialog chooser;
  private FilePreferencesFrame filePreferencesFrame;
  private FeedbackFrame feedbackFrame;

  public static void main(String[] args) {
    // The launcher builds the GUI on the event thread.
    SwingUtilities.invokeLater(new EzyCalLauncher());
  }

  EzyCal() {
    controlPanel = new ControlPanel(this);
    // the image shows centred on the frame's black
    controlPanel.panel.setLayout(new GridBagLayout());
    controlPanel.panel.setOpaque(false);
    JMenuBar menuBar = createMenuBar();
    frame = new TestPatternFrame(menuBar, new FrameTrackerJMenu(getFrameTrackers()));
    // the frame attaches the bar itself only on a Mac
    frame.setJMenuBar(menuBar);
    frame.getContentPane().add(controlPanel.panel);
    frame.addWindowListener(new FrameCloser(frame));
    FrameSizer.setSize(frame, 13, 16);
    frame.showWithDefaults();
  }

  /**
   * Makes a new menu bar: one for each frame that carries one.
   */
  JMenuBar createMenuBar() {
    JMenu fileMenu = new JMenu("File");
    fileMenu.add(JMenuBuilder.buildJMenuItem(this, "Open"));
    JMenu recentMenu = new JMenu("Open Recent");
    try {
      String[] keys = recentFilesPrefs.keys();
      for(int i = 0; i < keys.length; i++) {
        recentMenu.add(buildRecentFileItem(keys[i], recentFilesPrefs.get(keys[i], "")));
      }
    } catch(BackingStoreException e) {
      // the menu starts empty
    }
    // Every Open Recent menu is kept, so that adding and removing files keeps all menu bars in
    // step.
    recentMenus.add(recentMenu);
    fileMenu.add(recentMenu);
    fileMenu.add(JMenuBuilder.buildJMenuItem(this, "File Preferences"));
    fileMenu.addSeparator();
    fileMenu.add(JMenuBuilder.buildJMenuItem(this, "Exit"));
    JMenu helpMenu = new JMenu("Help");
    helpMenu.add(JMenuBuilder.buildJMenuItem(this, "Feedback"));
    JMenu windowMenu = new FrameTrackerJMenu(getFrameTrackers());
    // Only the first bar's menus are kept, so later bars' menus are not in this array.
    if(menus == null) menus = new JMenu[] {fileMenu, windowMenu, helpMenu};
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(fileMenu);
    menuBar.add(windowMenu);
    menuBar.add(helpMenu);
    return menuBar;
  }

  /**
   * The registry of shown frames shared by every Window menu of EzyCal.
   */
  Map getFrameTrackers() {
    return frameTrackers;
  }

  private JMenuItem buildRecentFileItem(String key, String path) {
    JMenuItem item = JMenuBuilder.buildJMenuItem(this, "Open Recent File", path);
    // The name carries the preference key for removeRecentFile. The item's text is the path that
    // doOpenRecentFile opens.
    item.setName(key);
    return item;
  }

  /**
   * Adds the path to the recent files and their menus, unless it is there already.
   */
  void addRecentFile(String path) {
    try {
      String[] keys = recentFilesPrefs.keys();
      for(int i = 0; i < keys.length; i++) {
        // A path already listed leaves both the preferences and the menus untouched.
        if(path.equals(recentFilesPrefs.get(keys[i], null))) return;
      }
    } catch(BackingStoreException e) {
      // added as new
    }
    // The key is the time of adding, in milliseconds.
    String key = String.valueOf(System.currentTimeMillis());
    recentFilesPrefs.put(key, path);
    for(Iterator i = recentMenus.iterator(); i.hasNext();) {
      ((JMenu) i.next()).add(buildRecentFileItem(key, path));
    }
  }

  /**
   * Removes the recent file of that key, and its item from every Open Recent menu.
   */
  void removeRecentFile(String key) {
    recentFilesPrefs.remove(key);
    for(Iterator i = recentMenus.iterator(); i.hasNext();) {
      JMenu recentMenu = (JMenu) i.next();
      // Runs backwards so that a removal does not shift the items still to be checked.
      for(int j = recentMenu.getItemCount() - 1; j >= 0; j--) {
        if(key.equals(recentMenu.getItem(j).getName())) recentMenu.remove(j);
      }
    }
  }

  public final void doOpen(ActionEvent event) {
    // Created on first use and reused after that.
    if(chooser == null) chooser = new FileChooserDialog();
    if(chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
      // Loading goes through the control panel's task, as it does for recent files.
      controlPanel.runTask(chooser.getSelectedFile().getPath());
    }
  }

  /**
   * The item's text is the path of the recent file.
   */
  public final void doOpenRecentFile(ActionEvent event) {
    controlPanel.runTask(((JMenuItem) event.getSource()).getText());
  }

  /**
   * A new frame each time, since it lists the recent files as they are when it is made.
   */
  public final void doFilePreferences(ActionEvent event) {
    if(filePreferencesFrame != null) {
      // The old frame is hidden and disposed before being replaced, so only one is ever open.
      filePreferencesFrame.setVisible(false);
      filePreferencesFrame.dispose();
    }
    filePreferencesFrame = new FilePreferencesFrame(this);
    filePreferencesFrame.showWithDefaults();
  }

  public final void doFeedback(ActionEvent event) {
    // Unlike the preferences frame, this one is made once and shown again.
    if(feedbackFrame == null) feedbackFrame = new FeedbackFrame(this);
    feedbackFrame.showWithDefaults();
  }

  public final void doExit(ActionEvent event) {
    // Ends the JVM whatever other frames are open.
    System.exit(0);
  }
}
