/*
 * Base for preference windows: each one gets the application's menu bar and a frame-tracking menu
 * built from the shared registry. Each subclass must supply removeEntry to delete a GroupRow.
 */
package au.com.selvotra.app.ezypic;

import au.com.selvotra.lib.gui.AbstractTrackableJFrame;
import au.com.selvotra.lib.gui.FrameTrackerJMenu;

import java.awt.event.ActionListener;

abstract class AbstractPreferencesFrame extends AbstractTrackableJFrame implements EzyPicConstants, ActionListener
{
    // CONSTRUCTOR
    AbstractPreferencesFrame(EzyPic application,
                             String menuName,
                             String title)
    {
        super(application.buildMenuBar(),
              new FrameTrackerJMenu(EzyPic.getFrameRegistry()),
              false,
              menuName,
              title);
    }

    abstract void removeEntry(GroupRow item);
}
