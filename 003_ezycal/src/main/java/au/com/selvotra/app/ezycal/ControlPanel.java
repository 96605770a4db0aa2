package au.com.selvotra.app.ezycal;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Holds a panel for the EzyCal class and acts as a
 * MenuActionHandler implementation.
 *
 */
final class ControlPanel
implements MenuActionHandler
{
  EzyCal cal;
  JComponent panel;

  ControlPanel(EzyCal cal) {
    this.cal = cal;
    this.panel = new JPanel();
  }

  /**
   * Starts the load on its own thread so the caller is not blocked.
   */
  final void runTask(String selectedFilePath) {
    ImageLoader loader = new ImageLoader(this, selectedFilePath);
    loader.start();
  }

  /**
   * Enables or disables all menus of the EzyCal instance
   * held by the provided ControlPanel.
   */
  static void setEnabledAll(ControlPanel cp, boolean enabled) {
    // Assumes cp.cal.menus is set; a null array throws NullPointerException here.
    for(int i = 0, n = cp.cal.menus.length; i < n; i++) {
      cp.cal.menus[i].setEnabled(enabled);
    }
    
  }

  
  
}
