/*
 * Frame with a black content pane, built on the given menu bar and frame-list menu, whose cursor
 * can be switched to a wait cursor.
 */
package au.com.selvotra.app.ezycal;

import au.com.selvotra.lib.gui.AbstractTrackableJFrame;
import au.com.selvotra.lib.gui.FrameTrackerJMenu;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JMenuBar;

final class TestPatternFrame
extends AbstractTrackableJFrame
{
  TestPatternFrame(JMenuBar menuBar, FrameTrackerJMenu frameListMenu) {
    super(menuBar, frameListMenu, true, "Test Pattern", "EzyCal - Test Pattern");
    getContentPane().setBackground(Color.black);
  }

  /**
   * True shows the wait cursor over the content pane; false restores the default.
   */
  final void setWaiting(boolean waiting) {
    if(waiting) {
      getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    } else {
      getContentPane().setCursor(Cursor.getDefaultCursor());
    }
  }


}
