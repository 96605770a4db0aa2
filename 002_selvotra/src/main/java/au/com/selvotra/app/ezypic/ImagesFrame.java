/*
 * Trackable frame titled "EzyPic - Images". Its setBusy switches the content pane between the wait
 * cursor and the default cursor, so the busy state shows only over the frame's content.
 */
package au.com.selvotra.app.ezypic;

import au.com.selvotra.lib.gui.AbstractTrackableJFrame;
import au.com.selvotra.lib.gui.FrameTrackerJMenu;

import java.awt.Cursor;

import javax.swing.JMenuBar;

final class ImagesFrame
	extends AbstractTrackableJFrame
{
	ImagesFrame( JMenuBar menuBar, FrameTrackerJMenu frameMenu )
	{
		super( menuBar, frameMenu, true, "Images", "EzyPic - Images" );
	}
	
	final void setBusy(boolean busy)
	{
		if ( busy ) {
			this.getContentPane().setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );			
		}
		else {
			this.getContentPane().setCursor( Cursor.getDefaultCursor() );						
		}
	}
}
