package au.com.selvotra.app.ezypic;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * One step of a virtual folder's slideshow: the folder's previous image becomes its current one
 * and is shown.
 */
final class SlideshowTask extends TimerTask {
	private final FolderDataObject folder;

	SlideshowTask(final FolderDataObject folder) {
		super();
		this.folder = folder;
	}

	/**
	 * The timer's thread hands each step over to the event thread.
	 */
	public final void run() {
		if (SwingUtilities.isEventDispatchThread()) {
			this.folder.cycleForward();
		} else {
			// Posting itself again means the next run happens on the event thread, so cycleForward
			// never runs on the timer's thread.
			SwingUtilities.invokeLater(this);
		}
	}
}
