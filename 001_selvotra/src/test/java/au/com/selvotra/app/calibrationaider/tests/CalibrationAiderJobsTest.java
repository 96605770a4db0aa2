/*
 * Drives the running program through its menus, dialogs and windows, one test per job, and checks
 * the state each action leaves in Main's frame, tile panel and menus. All tests share one program
 * started once for the class. So each test that changes the layout, the tile settings or the proxy
 * puts them back before it ends (Single layout, Reset All to Original, proxy cleared), and later
 * tests rely on that. Job 1 also starts fresh copies of the program in child JVMs, which run this
 * class's main and report by their exit code. Handlers that open a modal dialog are clicked with
 * clickLater and answered with answerMessage, since a waiting click would block until the dialog
 * closed.
 */
package au.com.selvotra.app.calibrationaider.tests;

import static au.com.selvotra.app.calibrationaider.tests.AppDriver.*;
import static org.junit.Assert.*;

import au.com.selvotra.app.calibrationaider.ComponentTransferHandler;
import au.com.selvotra.app.calibrationaider.FileChooserLocator;
import au.com.selvotra.app.calibrationaider.ImageFileChooser;
import au.com.selvotra.app.calibrationaider.ImagePreviewPanel;
import au.com.selvotra.app.calibrationaider.JavaWarningFrame;
import au.com.selvotra.app.calibrationaider.Main;
import au.com.selvotra.app.calibrationaider.TestPatterns;
import au.com.selvotra.app.calibrationaider.ThumbnailPreview;
import au.com.selvotra.lib.gui.HtmlJFrame;

import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileFilter;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/** One test per CalibrationAider job of shared/JOBS.md (1-7, 10, 11), through the program's own menus. */
public class CalibrationAiderJobsTest {
	/**
	 * A fresh folder for each test, holding the pictures job2 writes, and deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Starts the program once before any test, so every test works on the same Main.frame and tile
	 * panel.
	 */
	@BeforeClass
	public static void startProgram() throws Exception {
		start();
	}

	/**
	 * Tile i of the panel's tile array; the array holds at least 16 tiles, so tile(15) exists even
	 * when the layout shows only one.
	 */
	private static ImagePreviewPanel tile(int i) {
		return Main.tilePanel.tiles[i];
	}

	/**
	 * The whole text of the window's document, without markup, so tests can wait for words that a
	 * page loads later.
	 */
	private static String pageText(HtmlJFrame frame) throws Exception {
		return frame.editorPane.getDocument().getText(0, frame.editorPane.getDocument().getLength());
	}

	/** Run in a child JVM by job1: starts the program, checks its start, then closes it one way or the other. */
	public static void main(String[] args) throws Exception {
		// Starts the program as its own main would; invokeAndWait then runs the checks on the
		// event thread, after the events already queued by the start.
		Main.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {
			final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// The start counts as right only if the title, visibility, size, tile count, first
			// pattern, label state and tool tips all match; the size is 13/16 of the screen each
			// way with integer division, so a 1920 x 1080 screen gives 1560 x 877.
			final boolean started = "CalibrationAider - Images".equals(Main.frame.getTitle()) && Main.frame.isShowing()
				&& new Dimension(screen.width * 13 / 16, screen.height * 13 / 16).equals(Main.frame.getSize())
				&& Main.tilePanel.getComponentCount() == 1 && tile(0).image == TestPatterns.grayscaleStaircase
				&& tile(0).infoLabel.isVisible() && tile(0).infoLabel.isOpaque() && !ToolTipManager.sharedInstance().isEnabled();
			// Exit code 4 marks a wrong start, distinct from the 0 the program's own closing is
			// expected to give.
			if (!started) {
				System.exit(4);
			} else if (args[0].equals("close")) {
				// Sends the event that a click on the window's close box would give, so the
				// frame's own listeners handle it.
				Main.frame.dispatchEvent(new WindowEvent(Main.frame, WindowEvent.WINDOW_CLOSING));
			} else {
				// The other way to end the program: choosing Image > Exit, on the event thread as
				// a real click would be.
				item("Image", "Exit").doClick();
			}
		});
		// If neither way ends the JVM within 20 seconds, it exits with 3, which the parent reads
		// as a failure.
		Thread.sleep(20000);
		System.exit(3);
	}

	@Test
	public void job1StartWindowWarningAndExit() throws Exception {
		// A fresh program starts as the job says (else its exit code is 4); closing its window ends it, and so
		// does Image > Exit.
		for (String how : new String[] {"close", "exit"}) {
			// Each run needs its own JVM because closing ends the process; the classpath needs the
			// built jar and the compiled tests under target, so both must exist before this test
			// runs.
			final Process child = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", "target/selvotra-apps.jar" + File.pathSeparator + "target/test-classes",
				getClass().getName(), how).inheritIO().start();
			// Waits up to 60 seconds; the assertion message names the way of closing that failed.
			assertTrue(how, child.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
			assertEquals(how, 0, child.exitValue());
		}

		// On an old VM the warning frame holds the start until Quit or Continue is pressed.
		final JavaWarningFrame[] warning = new JavaWarningFrame[1];
		// The constructor runs on its own thread because it does not return until a button is
		// pressed; the one-element array hands the frame back out of the lambda.
		final Thread starter = new Thread(() -> warning[0] = new JavaWarningFrame());
		starter.start();
		final Frame shown = await(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof JavaWarningFrame && f.isShowing()) {
					return f;
				}
			}
			return null;
		});
		// After a short pause the constructor must still be blocked, proving the warning holds the
		// start.
		Thread.sleep(300);
		assertTrue(starter.isAlive());
		final Button quit = find(shown, Button.class, null);
		assertEquals("Quit", quit.getLabel());
		// Presses Quit by dispatching the AWT button's action event directly.
		quit.dispatchEvent(new ActionEvent(quit, ActionEvent.ACTION_PERFORMED, quit.getActionCommand()));
		starter.join(10000);
		// After Quit the constructor has returned without setting continued, and the warning frame
		// is no longer showing.
		assertFalse(starter.isAlive() || warning[0].continued || shown.isShowing());
	}

	@Test
	public void job2OpenImageRecentAndUnreadableFile() throws Exception {
		final File picture = folder.newFile("wide.png");
		// A plain 1000 x 600 green picture, larger than the tile, so the open's scaling shows in
		// the result.
		final BufferedImage source = new BufferedImage(1000, 600, BufferedImage.TYPE_INT_RGB);
		final java.awt.Graphics g = source.getGraphics();
		g.setColor(new Color(10, 200, 30));
		g.fillRect(0, 0, 1000, 600);
		g.dispose();
		ImageIO.write(source, "png", picture);

		final ImageFileChooser[] shared = new ImageFileChooser[1];
		// The chooser is fetched on the event thread; it is the same instance that Image > Open
		// shows, which the isShowing wait below relies on.
		SwingUtilities.invokeAndWait(() -> shared[0] = FileChooserLocator.getFileChooser());
		final ImageFileChooser chooser = shared[0];
		// clickLater, as the chooser is modal and a waiting click would not return until it
		// closed.
		clickLater(item("Image", "Open"));
		await(chooser::isShowing);
		assertTrue(chooser.getAccessory() instanceof ThumbnailPreview);
		final List<String> filters = new ArrayList<>();
		for (FileFilter f : chooser.getChoosableFileFilters()) {
			// Keeps only each description's first word, so the order of the filters can be
			// compared.
			filters.add(f.getDescription().replaceAll(" .*", ""));
		}
		assertEquals(List.of("JPEG", "PNG", "GIF", "BMP", "All"), filters);
		// It opens on the combined filter, so the PNG is listed.
		assertTrue(chooser.getFileFilter().accept(picture));
		// The preview shows the selected file, and closes it once read.
		SwingUtilities.invokeAndWait(() -> chooser.setSelectedFile(picture));
		// Waits until the accessory has built a thumbnail for the selected file.
		await(() -> ((ThumbnailPreview)chooser.getAccessory()).thumbnail);
		// Lists the process's open file descriptors (a Linux path) and checks that none still
		// refers to the picture, so the preview has released the file.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(picture.getCanonicalFile(), fd.getCanonicalFile());
		}
		// Approving starts the image opener's worker threads, which awaitOpeners joins before the
		// tiles are read.
		SwingUtilities.invokeAndWait(chooser::approveSelection);
		awaitOpeners();
		// The picture ends up 768 wide and 460 high, as keeping the 1000 x 600 shape gives 600 x
		// 768 / 1000 = 460.8, truncated.
		assertEquals(768, tile(0).image.getWidth());
		assertEquals(460, tile(0).image.getHeight());
		// The last tile's bottom-right pixel is still the picture's green, so every tile holds the
		// opened picture.
		assertEquals(new Color(10, 200, 30).getRGB(), tile(15).image.getRGB(767, 459));

		// Open Recent lists the file by its path and reopens it.
		click(item("Image", "Solid Black"));
		// Solid Black is shown first, so the width check after reopening proves the recent item
		// loaded the file again; the count is taken once the picture is listed, for comparing
		// after the failed open.
		final JMenuItem recent = find(Main.recentMenu.getPopupMenu(), JMenuItem.class, picture.getPath());
		final int recentCount = Main.recentMenu.getItemCount();
		click(recent);
		awaitOpeners();
		assertEquals(768, tile(0).image.getWidth());

		// A file that can't be read is reported, leaves the window usable and joins no list.
		final File broken = folder.newFile("broken.png");
		// Writes text under a .png name, so the chooser accepts the file but reading it fails.
		Files.write(broken.toPath(), "not a picture".getBytes(StandardCharsets.US_ASCII));
		clickLater(item("Image", "Open"));
		await(chooser::isShowing);
		// Selects and approves in one event-thread call; the error message appears afterwards, and
		// answerMessage waits for it.
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(broken);
			chooser.approveSelection();
		});
		// The error message names the failing file's path.
		assertTrue(answerMessage().contains(broken.getPath()));
		awaitOpeners();
		// After the failure every menu is enabled again, the tiles are shown, the busy cursor is
		// gone and Open Recent has not grown.
		for (JMenuItem menu : Main.menus) {
			assertTrue(menu.getText(), menu.isEnabled());
		}
		assertTrue(Main.tilePanel.isVisible());
		assertEquals(Cursor.DEFAULT_CURSOR, Main.frame.getContentPane().getCursor().getType());
		assertEquals(recentCount, Main.recentMenu.getItemCount());
	}

	@Test
	public void job3PatternsAndImageInfo() throws Exception {
		// The info window is opened first, so each pattern change can be seen in its text.
		click(item("Help", "Show Image Info"));
		final HtmlJFrame info = (HtmlJFrame)window("CalibrationAider - Image Info");
		// Each pattern is shared, not copied: tile 0 holds the very object the pattern table
		// gives, and the last tile holds the same one.
		for (Object name : TestPatterns.getPatternNames()) {
			click(item("Image", (String)name));
			assertSame(TestPatterns.getPattern((String)name), tile(0).image);
			assertSame(tile(0).image, tile(15).image);
			// The page is updated after the change, so its text is waited for rather than read at
			// once.
			await(() -> pageText(info).contains((String)name));
		}
		assertEquals(8, TestPatterns.getPatternNames().size());
		// The TV test pattern, opened last, is the full pattern, not the strip of colour bars.
		assertEquals(List.of(336, 416), List.of(tile(0).image.getWidth(), tile(0).image.getHeight()));
	}

	@Test
	public void job4Layouts() throws Exception {
		final String[] labels = {"Single", "2 x 2", "3 x 3", "4 x 4", "2 Rows", "3 Rows", "4 Rows",
			"2 Columns", "3 Columns", "4 Columns", "2 x 3 ", "2 x 4"};
		// Rows and columns for each label in turn; each layout must show rows times columns tiles,
		// e.g. 2 x 4 gives 8.
		final int[][] grids = {{1, 1}, {2, 2}, {3, 3}, {4, 4}, {2, 1}, {3, 1}, {4, 1}, {1, 2}, {1, 3}, {1, 4}, {2, 3}, {2, 4}};
		for (int i = 0; i < labels.length; i++) {
			// Labels are matched exactly against the menu items' text.
			click(item("Layout", labels[i]));
			final GridLayout grid = (GridLayout)Main.tilePanel.getLayout();
			assertEquals(labels[i], grids[i][0] * grids[i][1], Main.tilePanel.getComponentCount());
			assertEquals(labels[i], grids[i][0], grid.getRows());
			assertEquals(labels[i], grids[i][1], grid.getColumns());
		}
		// FullScreen Mode brings up a modal message naming full screen mode, so it is clicked
		// without waiting and then answered.
		clickLater(item("Layout", "FullScreen Mode"));
		assertTrue(answerMessage().contains("Full Screen Mode"));
		// Leaves the layout as Single for the tests that follow.
		click(item("Layout", "Single"));
	}

	@Test
	public void job5ColorSpaceFilterSaturationAndReset() throws Exception {
		// Menu choices apply to every tile: tile 3, the last of the 2 x 2 grid, is the one
		// checked.
		click(item("Layout", "2 x 2"));
		click(item("Image", "Solid White"));
		click(item("ColorSpace", "sRGB"));
		click(item("Filter", "Red Only"));
		// On white, Red Only keeps just the red channel at full, with alpha FF.
		assertEquals(0xFFFF0000, tile(3).filteredImage.getRGB(0, 0));
		click(item("Saturation", "NTSC PAL Grayscale"));
		// NTSC PAL grayscale of pure red gives 0.299 x 255 = 76.2, so each channel is 0x4C (76).
		assertEquals(0xFF4C4C4C, tile(3).filteredImage.getRGB(0, 0));
		// All 16 tiles, hidden ones included, carry the three names.
		for (int i = 0; i < 16; i++) {
			assertEquals("sRGB", tile(i).colorSpace);
			assertEquals("Red Only", tile(i).filterName);
			assertEquals("NTSC PAL Grayscale", tile(i).saturation);
		}
		// The label joins colour space, filter and saturation with ' : ' and has a space at each
		// end.
		assertEquals(" sRGB : Red Only : NTSC PAL Grayscale ", tile(0).infoLabel.getText());

		// Reset All puts every tile back to the three default names and to unfiltered white.
		click(item("Image", "Reset All to Original"));
		for (int i = 0; i < 16; i++) {
			assertEquals("Default Color Space", tile(i).colorSpace);
			assertEquals("No Filter", tile(i).filterName);
			assertEquals("Fully Saturated", tile(i).saturation);
		}
		assertEquals(0xFFFFFFFF, tile(3).filteredImage.getRGB(0, 0));
		click(item("Layout", "Single"));
	}

	@Test
	public void job6TilePopupMenuAndDragBetweenTiles() throws Exception {
		click(item("Layout", "2 x 2"));
		click(item("Image", "Reset All to Original"));
		final ImagePreviewPanel tile = tile(0);
		// A right-button press at (5, 5) on tile 0, marked as a popup trigger, opens that tile's
		// own menu.
		SwingUtilities.invokeAndWait(() -> tile.dispatchEvent(new MouseEvent(tile, MouseEvent.MOUSE_PRESSED,
			System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		await(tile.popupMenu::isVisible);
		// These items change tile 0 only; tile 1 keeps No Filter.
		click(find(tile.popupMenu, JMenuItem.class, "CIEXYZ"));
		click(find(tile.popupMenu, JMenuItem.class, "Green Inverted"));
		click(find(tile.popupMenu, JMenuItem.class, "Simple Averaging Grayscale"));
		assertEquals(" CIEXYZ : Green Inverted : Simple Averaging Grayscale ", tile.infoLabel.getText());
		assertEquals("No Filter", tile(1).filterName);

		// Apply To All copies tile 0's settings to tiles 1 to 15.
		click(find(tile.popupMenu, JMenuItem.class, "Apply To All"));
		for (int i = 1; i < 16; i++) {
			assertEquals("Green Inverted", tile(i).filterName);
			assertEquals("CIEXYZ", tile(i).colorSpace);
		}
		// Reset to Original resets only the tile whose menu it is; tile 1 keeps what Apply To All
		// gave it.
		click(find(tile.popupMenu, JMenuItem.class, "Reset to Original"));
		assertEquals("No Filter", tile.filterName);
		assertEquals("Green Inverted", tile(1).filterName);
		// The popup is hidden before the transfer checks.
		SwingUtilities.invokeAndWait(() -> tile.popupMenu.setVisible(false));

		// Dropping tile 1 onto tile 0 copies its settings, as its transfer handler carries them.
		final TransferHandler handler = tile(1).getTransferHandler();
		// The exported text joins colour space, filter and saturation with '$'.
		final java.awt.datatransfer.Transferable dragged = ((ComponentTransferHandler)handler).createTransferable(tile(1));
		assertEquals("CIEXYZ$Green Inverted$Simple Averaging Grayscale",
			dragged.getTransferData(java.awt.datatransfer.DataFlavor.stringFlavor));
		// importData is called directly with tile 0 as the target, as a drop would call it.
		assertTrue(handler.importData(new TransferHandler.TransferSupport(tile, dragged)));
		assertEquals(" CIEXYZ : Green Inverted : Simple Averaging Grayscale ", tile.infoLabel.getText());
		// Plain text dropped on a tile is refused and leaves it as it was.
		for (String text : new String[] {"plain text", "one $ sign"}) {
			// Neither string has two '$' signs to split it into three parts, so both are refused.
			assertFalse(handler.importData(new TransferHandler.TransferSupport(tile, new java.awt.datatransfer.StringSelection(text))));
		}
		assertEquals(" CIEXYZ : Green Inverted : Simple Averaging Grayscale ", tile.infoLabel.getText());
		// Settings and layout go back to their defaults for the following tests.
		click(item("Image", "Reset All to Original"));
		click(item("Layout", "Single"));
	}

	@Test
	public void job7ToolsAndProxySettings() throws Exception {
		// Each of these Tools items toggles its setting, so each is clicked twice to return to the
		// start state.
		click(item("Tools", "Show Tool Tips"));
		assertTrue(ToolTipManager.sharedInstance().isEnabled());
		click(item("Tools", "Show Tool Tips"));
		assertFalse(ToolTipManager.sharedInstance().isEnabled());
		click(item("Tools", "Show Labels"));
		assertFalse(tile(0).infoLabel.isVisible() || tile(15).infoLabel.isVisible());
		click(item("Tools", "Show Labels"));
		assertTrue(tile(0).infoLabel.isVisible());
		click(item("Tools", "Opaque Labels"));
		assertFalse(tile(0).infoLabel.isOpaque());
		click(item("Tools", "Opaque Labels"));
		assertTrue(tile(0).infoLabel.isOpaque());

		// A proxy that asks for a user and password is answered with those applied in Settings.
		final String expected = "Basic " + Base64.getEncoder().encodeToString("tester:secret".getBytes(StandardCharsets.UTF_8));
		// A server on a free local port acts as the proxy: it answers 407 with a Basic challenge
		// until a request carries the expected credentials, then 200, and it records every
		// request's URI.
		final HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		final List<String> asked = Collections.synchronizedList(new ArrayList<>());
		proxy.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().toString());
			final boolean known = expected.equals(exchange.getRequestHeaders().getFirst("Proxy-Authorization"));
			if (!known) {
				exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
			}
			// A length of -1 sends the status with no body.
			exchange.sendResponseHeaders(known ? 200 : 407, -1);
			exchange.close();
		});
		proxy.start();
		try {
			click(item("Tools", "Settings"));
			// The controls of the settings form are searched for in this window's content pane.
			final JComponent settings = (JComponent)((javax.swing.JFrame)window("CalibrationAider - Settings")).getContentPane();
			final JCheckBox useProxy = find(settings, JCheckBox.class, "Use HTTP Proxy");
			// Ticks Use HTTP Proxy before the fields are filled.
			click(useProxy);
			// host, port, user and password, in the form's order
			final String[] values = {"127.0.0.1", String.valueOf(proxy.getAddress().getPort()), "tester", "secret"};
			int next = 0;
			// The text fields are filled in their container's order, which must be host, port,
			// user and password; a fifth text field there would run past the values.
			for (java.awt.Component c : find(settings, JTextField.class, null).getParent().getComponents()) {
				if (c instanceof JTextField) {
					final String value = values[next++];
					SwingUtilities.invokeAndWait(() -> ((JTextField)c).setText(value));
				}
			}
			// Apply closes the settings window.
			click(find(settings, javax.swing.JButton.class, "Apply"));
			assertFalse(settings.isShowing());
			// The request goes out through the proxy set in Settings; the 200 shows the 407
			// challenge was answered with the applied user and password.
			final HttpURLConnection connection =
				(HttpURLConnection)new URL("http://www.vendor.example/software/ver/CalibrationAider.ver").openConnection();
			assertEquals(200, connection.getResponseCode());
			// A proxy receives the absolute URL in the request line, so the last recorded URI is
			// the whole address.
			assertEquals("http://www.vendor.example/software/ver/CalibrationAider.ver", asked.get(asked.size() - 1));

			// Unticked, the proxy is no longer used.
			click(item("Tools", "Settings"));
			// The same settings window and checkbox are used again, so clicking the box unticks
			// it.
			click(useProxy);
			click(find(settings, javax.swing.JButton.class, "Apply"));
			// With the box unticked, the default selector picks no proxy for that address.
			assertEquals(List.of(Proxy.NO_PROXY), ProxySelector.getDefault().select(new URI("http://www.vendor.example/")));
		} finally {
			// The server is stopped and http.proxyHost cleared whatever the outcome, so no later
			// connection goes to the stopped server.
			proxy.stop(0);
			System.clearProperty("http.proxyHost");
		}
	}

	@Test
	public void job10UserGuideLicenseAboutAndFeedback() throws Exception {
		// Each help page loads into its window after the window shows, so its text is waited for.
		click(item("Help", "User Guide"));
		final HtmlJFrame guide = (HtmlJFrame)window("CalibrationAider - User Guide");
		await(() -> pageText(guide).contains("CalibrationAider User Guide"));
		click(item("Help", "License"));
		final HtmlJFrame license = (HtmlJFrame)window("CalibrationAider - License");
		await(() -> pageText(license).startsWith("CalibrationAider - Freeware License"));
		click(item("Help", "About"));
		final HtmlJFrame about = (HtmlJFrame)window("CalibrationAider - About");
		// the version the jar's manifest carries (a test class defining the package first would hide it)
		final String version;
		try (java.util.jar.JarFile jar = new java.util.jar.JarFile("target/selvotra-apps.jar")) {
			version = jar.getManifest().getMainAttributes().getValue("Implementation-Version");
		}
		await(() -> pageText(about).contains("Version " + version));
		// Submit Feedback brings up a modal message that contains the contact address.
		clickLater(item("Help", "Submit Feedback"));
		assertTrue(answerMessage().contains("software@vendor.example"));
	}

	@Test
	public void job11WindowMenuListsFramesAndBringsThemToFront() throws Exception {
		// Opens two help frames, so the Window menu has entries besides the main one, Images.
		click(item("Help", "About"));
		final Window about = window("CalibrationAider - About");
		click(item("Help", "License"));
		window("CalibrationAider - License");
		final List<String> listed = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			// The menu's items are read on the event thread with its popup shown, and the popup is
			// hidden again afterwards.
			Main.frameTrackerMenu.setPopupMenuVisible(true);
			for (int i = 0; i < Main.frameTrackerMenu.getItemCount(); i++) {
				listed.add(Main.frameTrackerMenu.getItem(i).getText());
			}
			Main.frameTrackerMenu.setPopupMenuVisible(false);
		});
		// Entries are named by the part of each title after 'CalibrationAider - '.
		assertTrue(listed.toString(), listed.containsAll(List.of("Images", "About", "License")));

		// A closed frame leaves the menu; choosing a listed one brings it back to the front.
		SwingUtilities.invokeAndWait(() -> about.dispatchEvent(new WindowEvent(about, WindowEvent.WINDOW_CLOSING)));
		// Closing the frame hides it, and the menu, shown again, then lists no About item.
		assertFalse(about.isShowing());
		SwingUtilities.invokeAndWait(() -> Main.frameTrackerMenu.setPopupMenuVisible(true));
		assertNull(find(Main.frameTrackerMenu.getPopupMenu(), JMenuItem.class, "About"));
		final Frame license = (Frame)window("CalibrationAider - License");
		// The License frame is iconified first, so choosing its item has to restore it and not
		// only raise it.
		SwingUtilities.invokeAndWait(() -> license.setExtendedState(Frame.ICONIFIED));
		click(find(Main.frameTrackerMenu.getPopupMenu(), JMenuItem.class, "License"));
		SwingUtilities.invokeAndWait(() -> Main.frameTrackerMenu.setPopupMenuVisible(false));
		assertEquals(Frame.NORMAL, license.getExtendedState());
		assertTrue(license.isShowing());
	}
}
