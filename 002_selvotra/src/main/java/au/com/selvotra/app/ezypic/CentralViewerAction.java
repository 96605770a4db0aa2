/*
 * Forwards every action event it receives to the EzyPic instance given at construction, switching
 * that instance to the view named "Central Viewer".
 */
package au.com.selvotra.app.ezypic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   Selects the central viewer.
 */
final class CentralViewerAction
	implements ActionListener
{ 
	private final EzyPic pic;
	
	CentralViewerAction(EzyPic pic) {
		this.pic = pic;
	}
	
	public final void actionPerformed(ActionEvent e) {
		pic.selectView( "Central Viewer" );
	}
}
