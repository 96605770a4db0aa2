/*
 * Runnable that builds the menu bar from the app and sets it on the main frame, so the work can be
 * queued on the Swing event thread.
 */
package au.com.selvotra.app.ezypic;

final class MenuBarInstaller implements Runnable {
	private final EzyPic pic;
	MenuBarInstaller(final EzyPic pic) {
		this.pic = pic;
	}
	public final void run() {
		EzyPic.mainFrame.setJMenuBar(this.pic.buildMenuBar());
	}
}
