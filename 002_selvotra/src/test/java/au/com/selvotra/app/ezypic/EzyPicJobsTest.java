/*
 * Drives EzyPic's jobs through its real windows, menus and dialogs rather than calling their
 * handlers. Before each test the program is started, the pictures reloaded and the Splash Viewer
 * selected, but static state such as EzyPic.folders, currentIndex and folder names carries from
 * one test to the next, so tests undo what they change. The helpers locate widgets by type and by
 * their position in the container tree, poll for windows, popups and loaded images that appear
 * later, and run Swing calls through onEdt. Exit is tried in a separate JVM through ExitDriver so
 * it cannot end the test run.
 */
package au.com.selvotra.app.ezypic;

import static au.com.selvotra.app.ezypic.EzyPicTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * EzyPic's jobs 1-6, 9, 10 and 14, each driven from the program's own windows.
 */
public class EzyPicJobsTest {

	@Before
	public void startAndLoad() throws Exception {
		start();
		reload();
		onEdt(new Runnable() { public void run() { pic.selectView("Splash Viewer"); } });
	}

	@AfterClass
	public static void clearWhatWasAdded() throws Exception {
		clearPreferences();
	}

	/**
	 * Collects every ImagePanel under the content pane; the tests take a panel's position in this
	 * list to be the index of its folder in EzyPic.folders.
	 */
	private static List folderPanels() {
		final List panels = new ArrayList();
		collect(EzyPic.mainFrame.getContentPane(), ImagePanel.class, panels);
		return panels;
	}

	private static ImagePanel folderPanel(final int id) {
		return (ImagePanel)folderPanels().get(id);
	}

	/**
	 * Which image sits in a slot is learnt by comparing the slot component with
	 * ImageEntry.thumbnail by identity.
	 */
	private static ThumbnailView thumbnail(final int slot) {
		return (ThumbnailView)EzyPic.splashViewer.getComponent(slot);
	}

	private static ImageEntry current() {
		return EzyPic.getImages()[EzyPic.currentIndex];
	}

	@Test
	public void job01StartShowsTheImagesWindowAndThePrompt() throws Exception {
		assertEquals("EzyPic - Images", EzyPic.mainFrame.getTitle());
		assertTrue(EzyPic.mainFrame.isShowing());
		// The prompt's buttons, help text and repeat flag are recorded when start() answers the
		// program's opening prompt.
		assertTrue(promptButtons.containsAll(java.util.Arrays.asList("Choose Real Input Folder", "Cancel", "?")));
		assertTrue(promptHelp, promptHelp.indexOf("Real Input Folder") >= 0);
		assertTrue(promptAskedAgain);
	}

	@Test
	public void job02SelectInputAndOutputFoldersLoadsRefusesAndReloads() throws Exception {
		final File few = folder("ezypic-pictures-few");
		java.nio.file.Files.copy(new File(pictures, "img00.png").toPath(), new File(few, "a.png").toPath());
		// The upper-case .PNG copy still counts, so the count of 2 also shows extensions are
		// matched without regard to case.
		java.nio.file.Files.copy(new File(pictures, "img01.png").toPath(), new File(few, "b.PNG").toPath());
		// Showing image 13 first moves the grid off its first page, which the check after loading
		// depends on.
		show(13);
		clickMenu("File", "Select Input and Output Folders");
		final JDialog dialog = waitForDialog("EzyPic - Select Input and Output Folders");
		chooseInChooser(button(dialog, "Select Real Input Folder"), few);
		click(button(dialog, "OK"));
		waitUntilHidden(dialog);
		assertEquals(2, EzyPic.getUnassignedFolder().getImageCount());
		// Both fit in the grid: shown from its first thumbnail, whatever offset image 13 gave it.
		assertSame(thumbnail(0), EzyPic.getImages()[0].thumbnail);

		clickMenu("File", "Select Input and Output Folders");
		// The same dialog object is reopened, so the earlier reference is used.
		waitForDialog("EzyPic - Select Input and Output Folders");
		chooseInChooser(button(dialog, "Select Real Input Folder"), folder("ezypic-empty"));
		click(button(dialog, "OK"));
		assertTrue(answerMessage("EzyPic - Message", "OK").indexOf("contained no images") >= 0);
		// A folder without images is refused and the dialog stays open for another choice.
		assertTrue(dialog.isShowing());
		chooseInChooser(button(dialog, "Select Real Input Folder"), pictures);
		chooseInChooser(button(dialog, "Select Real Default Output Parent Folder"), output);
		click(button(dialog, "OK"));
		waitUntilHidden(dialog);
		assertEquals(IMAGE_COUNT, EzyPic.getImageCount());
		assertEquals(IMAGE_COUNT, EzyPic.getUnassignedFolder().getImageCount());
		// Output folders are made under the chosen parent, named after the virtual folder.
		assertEquals(new File(output, "Folder A"), EzyPic.folders[0].getFolder());

		mouse(folderPanel(0), 0, false);
		assertEquals(1, EzyPic.folders[0].getImageCount());
		clickMenu("File", "Select Input and Output Folders");
		click(button(waitForDialog("EzyPic - Select Input and Output Folders"), "OK"));
		waitUntilHidden(dialog);
		// Pressing OK again with the folders unchanged reloads: the assignment made just before is
		// dropped and every image is Unassigned again.
		assertEquals(0, EzyPic.folders[0].getImageCount());
		assertEquals(IMAGE_COUNT, EzyPic.getUnassignedFolder().getImageCount());
	}

	/**
	 * Also used by EzyPicCopyRulesTest; clicks the opener, waits for the "Open" chooser, selects
	 * and approves the file in one event-thread task, then waits until the chooser closes.
	 */
	static void chooseInChooser(final AbstractButton opener, final File choice) throws Exception {
		click(opener);
		final JDialog open = waitForDialog("Open");
		final JFileChooser chooser = (JFileChooser)find(open, JFileChooser.class);
		onEdt(new Runnable() {
			public void run() { chooser.setSelectedFile(choice); chooser.approveSelection(); }
		});
		waitUntilHidden(open);
	}

	@Test
	public void job03SplashViewerLayoutsPagingSelectionAndFilters() throws Exception {
		// Thumbnail 2 is Unassigned: dimmed by "Dim Unassigned and Deleted" and "Dim All but Deleted".
		waitForThumbnailImage(thumbnail(2));
		// The unfiltered centre pixel is the baseline each filter is compared against.
		final int plain = centrePixel(thumbnail(2));
		clickMenu("View", "Filter Thumbnails", "Dim Unassigned and Deleted");
		assertTrue(plain != centrePixel(thumbnail(2)));
		clickMenu("View", "Filter Thumbnails", "Dim All but Unassigned");
		assertEquals(plain, centrePixel(thumbnail(2)));
		clickMenu("View", "Filter Thumbnails", "Dim All but Deleted");
		assertTrue(plain != centrePixel(thumbnail(2)));
		clickMenu("View", "Filter Thumbnails", "No Filter");
		assertEquals(plain, centrePixel(thumbnail(2)));

		assertEquals(24, EzyPic.splashViewer.getComponentCount());
		clickMenu("View", "Fewer Thumbnails");
		clickMenu("View", "Fewer Thumbnails");
		// 24 slots is the starting layout; two steps down reach 16.
		assertEquals(16, EzyPic.splashViewer.getComponentCount());
		clickMenu("View", "Next Page");
		// With 16 slots Next and Previous move by 8 images, so pages overlap; Last starts at image
		// 14 and Previous from there lands on 6.
		assertSame(thumbnail(0), EzyPic.getImages()[8].thumbnail);
		clickMenu("View", "Last Page");
		assertSame(thumbnail(0), EzyPic.getImages()[14].thumbnail);
		clickMenu("View", "Previous Page");
		assertSame(thumbnail(0), EzyPic.getImages()[6].thumbnail);
		clickMenu("View", "First Page");
		assertSame(thumbnail(0), EzyPic.getImages()[0].thumbnail);
		clickMenu("View", "More Thumbnails");
		clickMenu("View", "More Thumbnails");
		clickMenu("View", "More Thumbnails");
		// Three steps up from 16 reach 30 and one step down from 30 gives 24, the layout later
		// tests expect.
		assertEquals(30, EzyPic.splashViewer.getComponentCount());
		clickMenu("View", "Fewer Thumbnails");
		assertEquals(24, EzyPic.splashViewer.getComponentCount());

		mouse(thumbnail(4), 0, false);
		// The first click only makes image 4 current and keeps the grid.
		assertEquals(4, EzyPic.currentIndex);
		assertFalse(find(EzyPic.mainFrame, SplashMouseListener.class).isShowing());
		mouse(thumbnail(4), 0, false);
		// A second click on the current thumbnail opens the Central Viewer.
		assertTrue(find(EzyPic.mainFrame, SplashMouseListener.class).isShowing());
	}

	private static void waitForThumbnailImage(final ThumbnailView view) throws Exception {
		// Thumbnail images arrive later, so this polls for up to about five seconds before
		// failing.
		for (int i = 0; i < 50 && view.image == null; i++) Thread.sleep(100);
		assertNotNull(view.image);
	}

	private static int centrePixel(final ThumbnailView view) throws Exception {
		// The thumbnail is painted into an offscreen image on the event thread and its centre
		// pixel sampled, so the test does not rely on the screen.
		final BufferedImage shot = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		onEdt(new Runnable() {
			public void run() { view.paint(shot.getGraphics()); }
		});
		return shot.getRGB(view.getWidth() / 2, view.getHeight() / 2);
	}

	@Test
	public void job04CentralViewerNextPreviousAndBack() throws Exception {
		click(button(EzyPic.mainFrame.getContentPane(), "Central Viewer"));
		final SplashMouseListener central = (SplashMouseListener)find(EzyPic.mainFrame, SplashMouseListener.class);
		assertTrue(central.isShowing());
		assertSame(EzyPic.getImages()[0], central.entry);
		assertNotNull(central.image);
		clickMenu("View", "Next Image");
		assertSame(EzyPic.getImages()[1], central.entry);
		clickMenu("View", "Previous Image");
		clickMenu("View", "Previous Image");
		// Previous from image 1 goes to 0 and then wraps to the last image.
		assertSame(EzyPic.getImages()[IMAGE_COUNT - 1], central.entry);
		// A click in the Central Viewer goes back to the grid.
		mouse(central, 0, false);
		assertTrue(EzyPic.splashViewer.isShowing());
	}

	@Test
	public void job05VirtualFoldersAssignCountRotateAndShow() throws Exception {
		final JLabel[] counts = new JLabel[10];
		// A count label is the third child of the panel's parent, so this depends on that layout
		// order.
		for (int id = 0; id < 10; id++) counts[id] = (JLabel)folderPanel(id).getParent().getComponent(2);
		mouse(folderPanel(0), 0, false);
		show(1);
		mouse(folderPanel(0), 0, false);
		show(2);
		mouse(folderPanel(9), 0, false);
		assertEquals("2 Images", counts[0].getText());
		assertEquals("1 Image", counts[9].getText());
		// Folder 8 holds the Unassigned images: the 3 assigned leave IMAGE_COUNT - 3 there.
		assertEquals((IMAGE_COUNT - 3) + " Images", counts[8].getText());
		assertSame(EzyPic.folders[0], EzyPic.getImages()[1].folder);

		// Folder 1 holds [0, 1], 1 current: Alt-click makes 0 current, the wheel turns it back.
		mouse(folderPanel(0), InputEvent.ALT_DOWN_MASK, false);
		assertEquals(0, EzyPic.currentIndex);
		assertSame(EzyPic.getImages()[0], EzyPic.folders[0].getLastImage());
		onEdt(new Runnable() {
			public void run() {
				// One wheel step of 1 rotates the two-image folder, so image 1 is current again.
				folderPanel(0).dispatchEvent(new MouseWheelEvent(folderPanel(0), MouseEvent.MOUSE_WHEEL, 0L, 0, 5, 5, 0,
					false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
			}
		});
		assertEquals(1, EzyPic.currentIndex);
		show(7);
		mouse(folderPanel(9), InputEvent.SHIFT_DOWN_MASK, false);
		// Shift-click on folder 10 shows its image, 2, instead of assigning image 7 there, so its
		// count stays 1.
		assertEquals(2, EzyPic.currentIndex);
		assertEquals(1, EzyPic.folders[9].getImageCount());
	}

	@Test
	public void job06FolderPopupMenusDoWhatTheySay() throws Exception {
		mouse(folderPanel(0), 0, true);
		assertTrue(EzyPic.folders[0].getImageCount() == 0);
		final JPopupMenu emptyMenu = showingPopup();
		// An empty folder's popup has 7 entries; it is hidden before popupItem opens the next, so
		// showingPopup cannot find this one.
		assertEquals(7, emptyMenu.getComponentCount());
		onEdt(new Runnable() { public void run() { emptyMenu.setVisible(false); } });

		// Folder 9's "Move Image To Virtual Folder" submenu entry "3" moves the current image to
		// folders[2].
		popupItem(8, "Move Image To Virtual Folder", "3");
		assertEquals(1, EzyPic.folders[2].getImageCount());
		popupItem(8, "Move All Images To Virtual Folder", "2");
		// The rest of Unassigned goes to folder 2, leaving Unassigned empty.
		assertEquals(IMAGE_COUNT - 1, EzyPic.folders[1].getImageCount());
		assertEquals(0, EzyPic.getUnassignedFolder().getImageCount());
		// Delete sends folder 2's current image to folders[9] and Unassign sends the next to
		// folders[8].
		popupItem(1, "Delete Image");
		assertEquals(1, EzyPic.folders[9].getImageCount());
		popupItem(1, "Unassign Image");
		assertEquals(1, EzyPic.folders[8].getImageCount());
		popupItem(1, "Delete All Images in this Virtual Folder");
		// Folder 2 held IMAGE_COUNT - 1 and lost 2, so its remaining IMAGE_COUNT - 3 join the 1
		// already deleted for IMAGE_COUNT - 2.
		assertEquals(IMAGE_COUNT - 2, EzyPic.folders[9].getImageCount());
		popupItem(9, "Unassign All Images in this Virtual Folder");
		// Those IMAGE_COUNT - 2 join the 1 already unassigned in folder 9.
		assertEquals(IMAGE_COUNT - 1, EzyPic.folders[8].getImageCount());
		popupItem(8, "Show Image in Central Viewer");
		assertSame(EzyPic.folders[8].getLastImage(), current());
		assertTrue(find(EzyPic.mainFrame, SplashMouseListener.class).isShowing());

		popupItem(2, "Rename Virtual Folder");
		final JDialog rename = waitForDialog("Input");
		onEdt(new Runnable() {
			public void run() { ((javax.swing.JTextField)find(rename, javax.swing.JTextField.class)).setText("Beach"); }
		});
		click(button(rename, "OK"));
		waitUntilHidden(rename);
		// Renaming a folder also points it at an output folder of that name under the output
		// parent.
		assertEquals(new File(output, "Beach"), EzyPic.folders[2].getFolder());
		popupItem(2, "Display Real Output Folder");
		assertTrue(answerMessage("EzyPic - Message", "OK").indexOf(new File(output, "Beach").getAbsolutePath()) >= 0);
		popupItem(2, "Select Real Output Folder");
		final JDialog open = waitForDialog("Open");
		onEdt(new Runnable() {
			public void run() {
				final JFileChooser chooser = (JFileChooser)find(open, JFileChooser.class);
				chooser.setSelectedFile(pictures);
				chooser.approveSelection();
			}
		});
		waitUntilHidden(open);
		assertEquals(pictures, EzyPic.folders[2].getFolder());
		popupItem(2, "Rename All Virtual Folders");
		final JDialog all = waitForDialog("EzyPic - Rename All Virtual Folders");
		onEdt(new Runnable() {
			public void run() { ((javax.swing.JTextField)find(all, javax.swing.JTextField.class)).setText("Family"); }
		});
		click(button(all, "OK"));
		waitUntilHidden(all);
		assertEquals("Family", EzyPic.folders[0].getName());
		// Folder 3 kept its name, so it keeps the real folder chosen for it.
		assertEquals(pictures, EzyPic.folders[2].getFolder());
		popupItem(2, "? Images in Virtual Folders");
		final JDialog help = waitForDialog("EzyPic - Context Help");
		assertTrue(helpText(help).indexOf("Images in Virtual Folders") >= 0);
		hide(help);

		popupItem(8, "Start / Stop Slideshow");
		// While the slideshow runs viewersBlocked is set; the index is checked only as having
		// moved after 2.5 seconds.
		assertTrue(EzyPic.viewersBlocked);
		final int before = EzyPic.currentIndex;
		Thread.sleep(2500);
		idle();
		assertTrue(before != EzyPic.currentIndex);
		popupItem(8, "Start / Stop Slideshow");
		assertFalse(EzyPic.viewersBlocked);
		// Folder names are static and shared with later tests, so the renamed ones are reset here.
		for (int i = 0; i < 8; i++) EzyPic.folders[i].resetName();
	}

	/**
	 * Popups may be shown in a window of their own or in another window's root pane, so the root
	 * pane of every showing window is searched, up to 30 times at 100 ms apart.
	 */
	private static JPopupMenu showingPopup() throws Exception {
		for (int i = 0; i < 30; i++) {
			final Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++) {
				if (!windows[w].isShowing() || !(windows[w] instanceof javax.swing.RootPaneContainer)) continue;
				final JPopupMenu menu = (JPopupMenu)find(((javax.swing.RootPaneContainer)windows[w]).getRootPane(), JPopupMenu.class);
				if (menu != null && menu.isShowing()) return menu;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no popup menu");
	}

	/** Right-clicks the folder and chooses from its popup menu, along the path given. */
	private static void popupItem(final int id, final String... path) throws Exception {
		mouse(folderPanel(id), 0, true);
		final JPopupMenu popup = showingPopup();
		JMenuItem item = null;
		java.awt.Component[] items = popup.getComponents();
		for (int p = 0; p < path.length; p++) {
			for (int i = 0; i < items.length; i++) {
				if (items[i] instanceof JMenuItem && path[p].equals(((JMenuItem)items[i]).getText())) item = (JMenuItem)items[i];
			}
			if (item instanceof JMenu) items = ((JMenu)item).getMenuComponents();
		}
		// The popup is hidden before the click so it does not stay open over the next step.
		onEdt(new Runnable() { public void run() { popup.setVisible(false); } });
		click(item);
	}

	@Test
	public void job09FullScreenKeysAndTheSlideshow() throws Exception {
		clickMenu("View", "Full Screen");
		final FullScreenFrame frame = (FullScreenFrame)waitForWindow(FullScreenFrame.class);
		assertNotNull(EzyPic.fullScreenPanel.image);
		key(frame, KeyEvent.VK_RIGHT);
		assertEquals(1, EzyPic.currentIndex);
		key(frame, KeyEvent.VK_LEFT);
		assertEquals(0, EzyPic.currentIndex);
		// Space starts the slideshow in full screen; after 2.5 seconds one image has passed and
		// the second Space stops it.
		key(frame, KeyEvent.VK_SPACE);
		Thread.sleep(2500);
		idle();
		assertEquals(1, EzyPic.currentIndex);
		key(frame, KeyEvent.VK_SPACE);
		// Q leaves; the frame is disposed only once its drawing thread has stopped (drawing on it then threw).
		final boolean[] drawing = {false};
		onEdt(new Runnable() {
			public void run() {
				// The Q press and the scan of every thread's stack run in one event-thread task,
				// so the scan sees the state as soon as the Q handler returns.
				frame.dispatchEvent(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_Q, KeyEvent.CHAR_UNDEFINED));
				final Object[] stacks = Thread.getAllStackTraces().values().toArray();
				for (int t = 0; t < stacks.length; t++)
					drawing[0] |= java.util.Arrays.toString((Object[])stacks[t]).indexOf("FullScreenFrame.run") >= 0;
			}
		});
		assertFalse(drawing[0]);
		waitUntilHidden(frame);

		clickMenu("View", "Start / Stop Slideshow");
		Thread.sleep(2500);
		idle();
		// The menu's slideshow moves on from 1 to 2 and brings up the Central Viewer; once stopped
		// the index stays at 2.
		assertEquals(2, EzyPic.currentIndex);
		assertTrue(find(EzyPic.mainFrame, SplashMouseListener.class).isShowing());
		clickMenu("View", "Start / Stop Slideshow");
		Thread.sleep(2500);
		idle();
		assertEquals(2, EzyPic.currentIndex);
	}

	/**
	 * Polls up to 50 times at 100 ms for a showing window of the type.
	 */
	private static Window waitForWindow(final Class type) throws Exception {
		for (int i = 0; i < 50; i++) {
			final Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++) if (type.isInstance(windows[w]) && windows[w].isShowing()) return windows[w];
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type);
	}

	/**
	 * Posts the key press with invokeLater and then waits for idle, unlike key presses that are
	 * dispatched inside onEdt.
	 */
	private static void key(final java.awt.Component target, final int code) throws Exception {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code,
					KeyEvent.CHAR_UNDEFINED));
			}
		});
		idle();
	}

	@Test
	public void job10ContextHelpFromEveryQuestionMark() throws Exception {
		final AbstractButton[] marks = {
			button(EzyPic.mainFrame.getContentPane(), "?"), menuItem("Help", "? Splash Viewer"),
			menuItem("Help", "? Central Viewer"), menuItem("Help", "? Select Input and Output Folders"),
			menuItem("Help", "? Images in Virtual Folders"), menuItem("Actions", "? Copy and Move"),
			menuItem("Actions", "? Copy Folder"),
		};
		// Holds the page expected from each entry of marks at the same index; both arrays must
		// keep the same length and order.
		final String[] pages = {"Splash Viewer", "Splash Viewer", "Central Viewer", "Select Input and Output Folders",
			"Images in Virtual Folders", "Copy and Move", "Copy Folder"};
		for (int i = 0; i < marks.length; i++) {
			click(marks[i]);
			final JDialog help = waitForDialog("EzyPic - Context Help");
			assertTrue(pages[i], helpText(help).indexOf(pages[i]) >= 0);
			hide(help);
		}
		clickMenu("File", "Select Input and Output Folders");
		final JDialog folders = waitForDialog("EzyPic - Select Input and Output Folders");
		click(button(folders, "?"));
		final JDialog help = waitForDialog("EzyPic - Context Help");
		assertTrue(helpText(help).indexOf("Real Default Output Parent Folder") >= 0);
		hide(help);
		click(button(folders, "Cancel"));
		waitUntilHidden(folders);
	}

	@Test
	public void job14VersionShortcutsWindowMenuAndExit() throws Exception {
		final java.awt.Component viewers = EzyPic.splashViewer.getParent();
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The version shortcut is sent as a key release with Ctrl and Alt held on the
				// viewers' parent; a Ctrl+Alt click there shows the same message.
				viewers.dispatchEvent(new KeyEvent(viewers, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
					InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, KeyEvent.VK_V, 'v'));
			}
		});
		assertTrue(answerMessage("EzyPic - Message", "OK").startsWith("Version Number: "));
		mouse(viewers, InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK, false);
		assertTrue(answerMessage("EzyPic - Message", "OK").startsWith("Version Number: "));

		final JMenu window = (JMenu)menuItem("Window");
		onEdt(new Runnable() { public void run() { window.setPopupMenuVisible(true); window.setPopupMenuVisible(false); } });
		assertEquals("Images", window.getItem(0).getText());
		clickMenu("Preferences", "Virtual Folder Groups");
		final Window groups = waitForWindow(GroupPreferencesFrame.class);
		// The main frame is sent to the back first so the Window menu's "Images" item must be what
		// brings it showing again.
		onEdt(new Runnable() { public void run() { EzyPic.mainFrame.toBack(); window.setPopupMenuVisible(true); } });
		assertEquals(2, window.getItemCount());
		// The Images entry is picked by its text since it may be either of the two items.
		click(window.getItem(0).getText().equals("Images") ? window.getItem(0) : window.getItem(1));
		onEdt(new Runnable() { public void run() { window.setPopupMenuVisible(false); } });
		assertTrue(EzyPic.mainFrame.isShowing());
		hide(groups);

		// File > Exit ends the program: tried in a program of its own.
		final Process program = new ProcessBuilder(
			new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
			ExitDriver.class.getName()).redirectErrorStream(true).start();
		assertTrue(program.waitFor(60, TimeUnit.SECONDS));
		final String said = new String(program.getInputStream().readAllBytes());
		// Exit code 0 together with "clicked Exit" shows the program got to the Exit click and
		// ended itself before the driver's 20-second fallback.
		assertEquals(said, 0, program.exitValue());
		assertTrue(said, said.indexOf("clicked Exit") >= 0);
	}

	/** Starts EzyPic, cancels its prompt and chooses File > Exit; exit code 3 if the program lives on. */
	public static final class ExitDriver {
		public static void main(final String[] args) throws Exception {
			EzyPic.main(args);
			click(button(waitForDialog("EzyPic"), "Cancel"));
			System.out.println("clicked Exit");
			System.out.flush();
			clickMenu("File", "Exit");
			Thread.sleep(20000);
			System.exit(3);
		}
	}
}
