/*
 * Connects macOS application-menu events from com.apple.eawt to the app. Preferences calls
 * doVirtualFolderGroups, About shows the about frame, and Quit hands over to doExit. Reopen,
 * open-file and print-file events are marked handled and nothing else happens.
 */
package au.com.selvotra.app.ezypic;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationEvent;
import com.apple.eawt.ApplicationListener;

public class MacOSApplicationHandler
	extends Application
	implements ApplicationListener {
	private EzyPic pic;
	public MacOSApplicationHandler(final EzyPic pic) {
		this.pic = pic;
        this.setEnabledPreferencesMenu(true);
        this.addApplicationListener(this);
	}
	public void handlePreferences(final ApplicationEvent event) {
		pic.doVirtualFolderGroups(null);
		event.setHandled(true);
	}
	public void handleAbout(final ApplicationEvent event) {
		pic.getAboutFrame().showWithDefaults();
		event.setHandled(true);
	}
	public void handleQuit(final ApplicationEvent event) {
		// The event is marked unhandled, so the exit is left to doExit.
		event.setHandled(false);
		pic.doExit(null);
	}
	public void handleOpenApplication(final ApplicationEvent event) {
	
	}
	public void handleReOpenApplication(final ApplicationEvent event) {
		event.setHandled(true);
	}
	public void handleOpenFile(final ApplicationEvent event) {
		event.setHandled(true);
	}
	public void handlePrintFile(final ApplicationEvent event) {
		event.setHandled(true);
	}
}
