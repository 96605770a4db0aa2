/*
 * Top-level Images window with a black content pane, registered with Main.frameTrackerMenu through
 * its superclass; setBusy swaps the content pane between the wait cursor and the default cursor.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.AbstractTrackableJFrame;

import java.awt.Color;
import java.awt.Cursor;

public final class ImagesFrame extends AbstractTrackableJFrame {

	public ImagesFrame() {
		super(Main.frameTrackerMenu,
          	  true,
          	  "Images",
          	  "CalibrationAider - Images");

		getContentPane().setBackground(Color.black);
	}

	public final void setBusy(boolean busyFlag) {
		if(busyFlag) {
            getContentPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            getContentPane().setCursor(Cursor.getDefaultCursor());
        }
	}
}
