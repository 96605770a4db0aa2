package au.com.selvotra.app.ezycal;

import au.com.selvotra.lib.gui.AbstractTrackableJFrame;
import au.com.selvotra.lib.gui.FrameTrackerJMenu;

import java.awt.event.ActionListener;

/**
 * Common base for frames listing items that can be removed one at a time.
 */
abstract class ListBaseFrame
extends AbstractTrackableJFrame
implements MenuActionHandler, ActionListener
{
  ListBaseFrame(EzyCal core, String menuName, String frameTitle) {
    super(core.createMenuBar(),
	  new FrameTrackerJMenu(core.getFrameTrackers()),
	  false,
	  menuName,
	  frameTitle);
  }

  /**
   * Removes the entry represented by the provided
   * SelectableLabel item from this frame's list.
   */
  abstract void deleteItem(SelectableLabel item);

}
