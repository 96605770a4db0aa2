/*
 * Any action event, whatever its source, shows the splash screen through EzyPic.splashViewer.
 */
package au.com.selvotra.app.ezypic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MenuActionListener implements ActionListener {
	public final void actionPerformed(final ActionEvent event) {
		EzyPic.splashViewer.showSplash();
	}
}
