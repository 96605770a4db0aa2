package au.com.selvotra.app.calibrationaider.tests;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;

import au.com.selvotra.app.calibrationaider.ImageOpener;
import au.com.selvotra.app.calibrationaider.Main;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** Drives the running CalibrationAider for the tests: its start, menus, windows and message dialogs. */
final class AppDriver {
	private AppDriver() {}

	/** Starts the program once per test JVM, as its main does, and waits for its window. */
	static synchronized void start() throws Exception {
		// Main.frame is null until main has run in this JVM, so every test class shares one
		// running program.
		if (Main.frame == null) {
			Main.main(new String[0]);
		}
		// Waits even when already started, in case the window has not yet shown.
		await(() -> Main.frame.isShowing());
	}

	/** The item labelled {@code label} in the menu bar's menu {@code menu}, searched into sub-menus. */
	static JMenuItem item(String menu, String label) {
		final JMenuBar bar = Main.frame.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			if (bar.getMenu(i).getText().equals(menu)) {
				// Only the first menu with that text is searched; the result is null when no item
				// matches.
				return find(bar.getMenu(i).getPopupMenu(), JMenuItem.class, label);
			}
		}
		// Reached only when no top-level menu has that text.
		throw new AssertionError("no menu " + menu);
	}

	/** Clicks on the event thread and waits for the click's handler to return. */
	static void click(AbstractButton button) throws Exception {
		// Must not be called from the event thread, where invokeAndWait throws.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** Clicks on the event thread without waiting, for a handler that shows a modal dialog. */
	static void clickLater(AbstractButton button) {
		// invokeAndWait would block until the modal dialog closed, and only this test thread can
		// close it.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Polls until the call gives a value other than null or false; fails after ten seconds. */
	static <T> T await(Callable<T> condition) throws Exception {
		// Checks every 50 ms, on the calling thread, not the event thread.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			final T value = condition.call();
			// Any other value counts, e.g. a window or Boolean.TRUE.
			if (value != null && !Boolean.FALSE.equals(value)) {
				return value;
			}
		}
		throw new AssertionError("timed out waiting");
	}

	/** The first component of the type under root whose text is {@code text} (any, if null), into menus. */
	static <T extends Component> T find(Container root, Class<T> type, String text) {
		for (Component c : root.getComponents()) {
			// With text given, the type must be a button type, as the match casts to
			// AbstractButton.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton)c).getText()))) {
				return type.cast(c);
			}
			// A JMenu keeps its items in its popup menu, not among its children, so the search
			// goes there.
			final Container inner = c instanceof JMenu ? ((JMenu)c).getPopupMenu() : c instanceof Container ? (Container)c : null;
			final T found = inner == null ? null : find(inner, type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The showing window titled {@code title}, waited for. */
	static Window window(String title) throws Exception {
		return await(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof java.awt.Frame && title.equals(((java.awt.Frame)w).getTitle())) {
					return w;
				}
			}
			return null;
		});
	}

	/** Waits for a message dialog, presses its button and gives its message. */
	static String answerMessage() throws Exception {
		final JDialog dialog = await(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && find((JDialog)w, JOptionPane.class, null) != null) {
					return (JDialog)w;
				}
			}
			return null;
		});
		final String message = String.valueOf(find(dialog, JOptionPane.class, null).getMessage());
		// The first button found; a message dialog has just one.
		click(find(dialog, javax.swing.JButton.class, null));
		// Waits for the dialog to close, so the next search can't find it again.
		await(() -> !dialog.isShowing());
		return message;
	}

	/** Waits for the image opener's worker threads, started by the last open, to finish. */
	static void awaitOpeners() throws Exception {
		// Empties the event queue first, so the open's handler has already started its threads.
		SwingUtilities.invokeAndWait(() -> {});
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matches threads whose class is ImageOpener or a class nested in it; each is waited
			// for at most ten seconds.
			if (t.getClass().getName().startsWith(ImageOpener.class.getName())) {
				t.join(10000);
			}
		}
	}
}
