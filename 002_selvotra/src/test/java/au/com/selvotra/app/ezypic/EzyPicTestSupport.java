/*
 * Sets up one shared EzyPic run for the tests and gives them helpers to drive it from the test
 * thread. start writes thirty coloured PNGs and one text file into a fresh temporary folder and
 * launches the program through its main. It then answers the opening prompt: it records the
 * prompt's buttons, reads the help page that "?" opens and presses Cancel. It keeps the resulting
 * EzyPic in static fields, so later calls reuse it. Component work goes through onEdt, which
 * blocks until the event thread has run it; click and mouse only queue their event, so a modal
 * dialog can open, and dialogs are then found by polling the windows by title.
 */
package au.com.selvotra.app.ezypic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

/**
 * Starts EzyPic once, as its main does, on a folder of small images written for the tests, and
 * drives its windows: menus, buttons, mouse events and the modal dialogs they open.
 */
final class EzyPicTestSupport {
	/**
	 * Thirty images, so hues step by 1/30 and widths run from 40 to 69, making each picture
	 * distinguishable by size.
	 */
	static final int IMAGE_COUNT = 30;
	/**
	 * Set once by start and never changed, so every test sees the same folders and the same
	 * EzyPic.
	 */
	static File pictures;
	static File output;
	static EzyPic pic;
	// What the start showed: the prompt's buttons, the help its "?" opened, the prompt again.
	static final List promptButtons = new ArrayList();
	/**
	 * Whatever helpText returned for the help dialog the prompt's "?" opened, possibly incomplete
	 * if the page never finished loading.
	 */
	static String promptHelp;
	/**
	 * Only set true after waitForDialog finds the prompt showing again, since waitForDialog throws
	 * otherwise.
	 */
	static boolean promptAskedAgain;

	/**
	 * Synchronized with the null check, so concurrent callers start the program only once and all
	 * get the same instance.
	 */
	static synchronized EzyPic start() throws Exception {
		if (pic != null) return pic;
		pictures = folder("ezypic-pictures");
		for (int i = 0; i < IMAGE_COUNT; i++) {
			// Width 40 + i gives image i a unique size, e.g. image 5 is 45x30.
			final BufferedImage image = new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB);
			final java.awt.Graphics g = image.getGraphics();
			g.setColor(Color.getHSBColor(i / (float)IMAGE_COUNT, 0.8F, 0.9F));
			g.fillRect(0, 0, 40 + i, 30);
			g.dispose();
			// The leading zero for i < 10 keeps names such as img02 and img12 in numeric order
			// when sorted as text.
			ImageIO.write(image, "png", new File(pictures, "img" + (i < 10 ? "0" : "") + i + ".png"));
		}
		// A file that is not an image, placed among the pictures.
		new File(pictures, "notes.txt").createNewFile();
		output = folder("ezypic-output");
		EzyPic.main(new String[0]);
		// The prompt is modal, so EzyPic.main returns while it shows and the test thread keeps
		// polling for it.
		JDialog prompt = waitForDialog("EzyPic");
		final List buttons = new ArrayList();
		collect(prompt, AbstractButton.class, buttons);
		for (int i = 0; i < buttons.size(); i++) promptButtons.add(((AbstractButton)buttons.get(i)).getText());
		// Clicking "?" only queues the click, because the help dialog it opens would otherwise
		// block the test thread.
		click(button(prompt, "?"));
		final JDialog help = waitForDialog("EzyPic - Context Help");
		promptHelp = helpText(help);
		hide(help);
		// After the help closes the prompt must be showing again; this waits for it rather than
		// reusing the earlier reference.
		prompt = waitForDialog("EzyPic");
		promptAskedAgain = true;
		click(button(prompt, "Cancel"));
		waitUntilHidden(prompt);
		// The first component in the main frame that is a SplashMouseListener is read as an
		// ImageViewer, and its pic field holds the running EzyPic.
		pic = ((ImageViewer)find(EzyPic.mainFrame, SplashMouseListener.class)).pic;
		return pic;
	}

	static File folder(final String prefix) throws Exception {
		// createTempFile only reserves a unique name; the file is deleted and a directory is made
		// under that name instead.
		final File dir = File.createTempFile(prefix, "");
		dir.delete();
		dir.mkdirs();
		// File deletion fails on a non-empty directory, so this only removes the folder at exit if
		// it is empty by then.
		dir.deleteOnExit();
		return dir;
	}

	/** Loads the test pictures afresh, as choosing the same input folder again does. */
	static void reload() throws Exception {
		onEdt(new Callable() {
			// Runs on the event thread like the program's own loads; the result of loadImages is
			// discarded.
			public Object call() { return pic.loadImages(pictures.getPath(), output.getPath(), false); }
		});
	}

	/** Removes what loading the test folders left in the recent folder lists. */
	static void clearPreferences() throws Exception {
		// Both recent lists, the inputs and the outputs, are cleaned the same way.
		final Preferences[] lists = {EzyPic.recentFolders(true), EzyPic.recentFolders(false)};
		for (int l = 0; l < lists.length; l++) {
			final String[] keys = lists[l].keys();
			for (int k = 0; k < keys.length; k++) {
				final String value = lists[l].get(keys[k], "");
				// An entry goes if either its key or its value names one of the test folders, so
				// user entries survive; removing while looping is fine because keys is a snapshot
				// array.
				if (mentionsTestFolder(keys[k]) || mentionsTestFolder(value)) lists[l].remove(keys[k]);
			}
			// Flushing writes the removals to the backing store before the test run ends.
			lists[l].flush();
		}
	}

	private static boolean mentionsTestFolder(final String text) {
		return text.indexOf("ezypic-pictures") >= 0 || text.indexOf("ezypic-output") >= 0
			|| text.indexOf("ezypic-empty") >= 0;
	}

	/**
	 * Must not be called from the event thread, because invokeAndWait throws there; any Throwable
	 * from the task is rethrown on the caller as an AssertionError so the test fails with it.
	 */
	static Object onEdt(final Callable task) throws Exception {
		final AtomicReference result = new AtomicReference();
		final AtomicReference failure = new AtomicReference();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try { result.set(task.call()); } catch (Throwable t) { failure.set(t); }
			}
		});
		if (failure.get() != null) throw new AssertionError(failure.get());
		return result.get();
	}

	static void onEdt(final Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/** Clicks from the event queue without waiting, as a click may open a modal dialog. */
	static void click(final AbstractButton button) throws Exception {
		assertNotNull(button);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { button.doClick(); }
		});
		// idle lets the click's effects settle before the test continues.
		idle();
	}

	static void clickMenu(final String... path) throws Exception {
		click(menuItem(path));
	}

	/**
	 * Walks the path one label at a time from the menu bar; with duplicate labels the last match
	 * wins, an empty path returns null, and a non-menu item before the end leaves nothing to
	 * search, so the next label fails.
	 */
	static JMenuItem menuItem(final String... path) throws Exception {
		MenuElement[] elements = EzyPic.mainFrame.getJMenuBar().getSubElements();
		JMenuItem item = null;
		for (int p = 0; p < path.length; p++) {
			item = null;
			for (int e = 0; e < elements.length; e++) {
				final Component c = elements[e].getComponent();
				if (c instanceof JMenuItem && path[p].equals(((JMenuItem)c).getText())) item = (JMenuItem)c;
			}
			if (item == null) fail("no menu item " + path[p]);
			elements = item instanceof JMenu ? ((JMenu)item).getPopupMenu().getSubElements() : new MenuElement[0];
		}
		return item;
	}

	/**
	 * Sends a mouse release, as a click does off a Mac, from the event queue without waiting; the
	 * right button's release is no popup trigger, as under X11.
	 */
	static void mouse(final Component target, final int modifiers, final boolean rightButton) throws Exception {
		// The modifiers are passed through unchanged; the event lands at (5, 5) with a click count
		// of 1.
		final int button = rightButton ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				target.dispatchEvent(new MouseEvent(target, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
					modifiers, 5, 5, 1, false, button));
			}
		});
		idle();
	}

	/** Makes image id the current one, as a click on its thumbnail does. */
	static void show(final int id) throws Exception {
		onEdt(new Runnable() { public void run() { pic.showImage(id, false); } });
	}

	/**
	 * Waits 150 ms, then runs an empty task on the event thread, so every event queued before it
	 * has run; a modal dialog keeps pumping events, so this still returns while one is open.
	 */
	static void idle() throws Exception {
		Thread.sleep(150);
		onEdt(new Runnable() { public void run() {} });
	}

	static JDialog waitForDialog(final String title) throws Exception {
		// Polls up to 100 times, 100 ms apart, for about 10 s; the title must match exactly and
		// the first showing match is taken.
		for (int i = 0; i < 100; i++) {
			final Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++) {
				if (windows[w] instanceof JDialog && windows[w].isShowing()
						&& title.equals(((Dialog)windows[w]).getTitle())) return (JDialog)windows[w];
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	static void waitUntilHidden(final Window window) throws Exception {
		// Polls about 5 s in 50 ms steps, then settles the event queue with idle.
		for (int i = 0; i < 100 && window.isShowing(); i++) Thread.sleep(50);
		if (window.isShowing()) fail(window + " still shown");
		idle();
	}

	static void hide(final Window window) throws Exception {
		onEdt(new Runnable() { public void run() { window.setVisible(false); } });
		waitUntilHidden(window);
	}

	/** The message of the JOptionPane dialog shown with the title, answered with its button. */
	static String answerMessage(final String title, final String buttonText) throws Exception {
		final JDialog dialog = waitForDialog(title);
		// String.valueOf turns a null message into "null" rather than failing.
		final String message = String.valueOf(((JOptionPane)find(dialog, JOptionPane.class)).getMessage());
		click(button(dialog, buttonText));
		waitUntilHidden(dialog);
		return message;
	}

	/** The text of the page the help dialog shows, once loaded. */
	static String helpText(final JDialog help) throws Exception {
		final JEditorPane pane = (JEditorPane)find(help, JEditorPane.class);
		String text = "";
		// Polls up to about 5 s until a page is set and its text is non-blank and no longer
		// contains "Loading"; on time-out it returns the last text read.
		for (int i = 0; i < 50; i++) {
			text = (String)onEdt(new Callable() {
				// The document is read on the event thread, where the pane loads its page.
				public Object call() throws Exception { return pane.getDocument().getText(0, pane.getDocument().getLength()); }
			});
			if (pane.getPage() != null && text.indexOf("Loading") < 0 && text.trim().length() > 0) break;
			Thread.sleep(100);
		}
		return text;
	}

	static AbstractButton button(final Container container, final String text) {
		final List buttons = new ArrayList();
		collect(container, AbstractButton.class, buttons);
		for (int i = 0; i < buttons.size(); i++) {
			if (text.equals(((AbstractButton)buttons.get(i)).getText())) return (AbstractButton)buttons.get(i);
		}
		// null when nothing matches, which click turns into an assertion failure.
		return null;
	}

	static Component find(final Container container, final Class type) {
		final List found = new ArrayList();
		collect(container, type, found);
		// The first match in depth-first order, or null if none.
		return found.isEmpty() ? null : (Component)found.get(0);
	}

	/**
	 * Depth-first and pre-order: each child is checked before its own children, and the starting
	 * container itself is never checked.
	 */
	static void collect(final Container container, final Class type, final List found) {
		final Component[] children = container.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])) found.add(children[i]);
			if (children[i] instanceof Container) collect((Container)children[i], type, found);
		}
	}
}
