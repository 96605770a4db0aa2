/*
 * Drives CalibrationAider's Help > Tutorial and Help > Check For New Version against a StandInSite
 * that serves files written into a temporary site folder. The class setup writes the pages, info
 * files and image before the site and the program start. Each test then points the program's HTTP
 * proxy setting at the site's port, or at a closed port. It clicks menu items, waits for text in
 * the shown HTML pane, and checks Main.tilePanel's tiles. The class teardown undoes the proxy,
 * image and layout changes.
 */
package au.com.selvotra.app.calibrationaider.tests;

import static au.com.selvotra.app.calibrationaider.tests.AppDriver.*;
import static org.junit.Assert.*;

import au.com.selvotra.app.calibrationaider.ImagePreviewPanel;
import au.com.selvotra.app.calibrationaider.Main;
import au.com.selvotra.app.calibrationaider.TestPatterns;
import au.com.selvotra.app.calibrationaider.TutorialFrame;
import au.com.selvotra.app.calibrationaider.UpdateCheckerFrame;
import au.com.selvotra.testsupport.StandInSite;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** CalibrationAider's jobs 8 (Help > Tutorial) and 9 (Help > Check For New Version) against the stand-in site. */
public class RemoteJobsTest {
	/**
	 * A class rule, so the folder lasts across all four tests and is deleted once, after the
	 * teardown.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static File site;
	private static StandInSite standIn;
	/**
	 * Read once at class load, before the setup overrides the property, so the teardown can put
	 * the original temporary folder back.
	 */
	private static final String TEMP = System.getProperty("java.io.tmpdir");
	private static final String TUTORIAL = "software/docs/calibrationaider/tutorial/";

	@BeforeClass
	public static void startSiteAndProgram() throws Exception {
		site = folder.newFolder("site");
		// The tutorial keeps its downloads in the temporary folder, here one whose path has a space.
		System.setProperty("java.io.tmpdir", folder.newFolder("temp files").getPath());
		// Page order for Next and Previous; missing and lost get no files, so the site cannot
		// serve them.
		write(TUTORIAL + "page.list", "pattern\nremote\nmissing\nlost\npartial\n");
		// Going by the assertions, the 2 and 2 give four tiles, and their spaces, filters and
		// saturations follow in blocks of four.
		write(TUTORIAL + "pattern.info", "1.0.0\nAll Hues\n2\n2\nsRGB\nCIEXYZ\nJava Linear RGB\nDefault Color Space\n"
				+ "Red Only\nNo Filter\nBlue Removed\nAll Colors Inverted\n"
				+ "NTSC PAL Grayscale\nFully Saturated\nFully Saturated\nSimple Averaging Grayscale\n");
		write(TUTORIAL + "pattern.html", "<html><body>First page</body></html>");
		// Here 3 and 1 give three tiles, with the blocks three long.
		write(TUTORIAL + "remote.info", "R\n-\n3\n1\nCIEXYZ\nsRGB\nsRGB\nGreen Only\nNo Filter\nRed Inverted\n"
				+ "Fully Saturated\nWeighted Average (3:4:2) Grayscale\nFully Saturated\n");
		write(TUTORIAL + "remote.html", "<html><body>Second page</body></html>");
		// The last page's download breaks off halfway through its gzip.
		final java.io.ByteArrayOutputStream zipped = new java.io.ByteArrayOutputStream();
		try (java.util.zip.GZIPOutputStream gzip = new java.util.zip.GZIPOutputStream(zipped)) {
			// The product is computed in long because i * i * 7919 reaches about 1.27e11 at i =
			// 3999, past int's range. Varying numbers keep the compressed output long enough to
			// cut in half.
			for (long i = 0; i < 4000; i++) {
				gzip.write(("<p>Partial page " + i * i * 7919 + "</p>").getBytes(java.nio.charset.StandardCharsets.US_ASCII));
			}
		}
		// Only the first half of the compressed bytes is written, so the gzip stream ends without
		// its trailer.
		Files.write(new File(site, TUTORIAL + "partial.html.gz").toPath(), Arrays.copyOf(zipped.toByteArray(), zipped.size() / 2));
		write(TUTORIAL + "partial.info", "R\n-\n1\n1\nsRGB\nNo Filter\nFully Saturated\n");
		final BufferedImage picture = new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB);
		picture.setRGB(4, 2, 0x123456);
		// Pixel (4, 2) is the one checked on tile 2 after the second page loads.
		ImageIO.write(picture, "png", new File(site, TUTORIAL + "remote.img"));
		write("software/newversion.html", "<html><body>Newer version out</body></html>");
		write("software/nonewversion.html", "<html><body>Up to date</body></html>");
		standIn = new StandInSite(site);
		start();
	}

	/** Stops the stand-in and leaves the program as it started: no proxy, one tile, no filters. */
	@AfterClass
	public static void stopSiteAndResetProgram() throws Exception {
		// close() also clears the http.proxy properties. The restore comes next.
		standIn.close();
		System.setProperty("java.io.tmpdir", TEMP);
		click(item("Tools", "Settings"));
		final Window settings = window("CalibrationAider - Settings");
		// Clicking toggles the box; each test has turned it on through useProxy.
		click(find(settings, JCheckBox.class, "Use HTTP Proxy"));
		click(find(settings, JButton.class, "Apply"));
		click(item("Image", "Reset All to Original"));
		click(item("Layout", "Single"));
	}

	private static void write(String path, String text) throws Exception {
		final File file = new File(site, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	/** Enters the proxy in Tools > Settings and applies it. */
	private static void useProxy(int port) throws Exception {
		click(item("Tools", "Settings"));
		final Window settings = window("CalibrationAider - Settings");
		final JCheckBox useProxy = find(settings, JCheckBox.class, "Use HTTP Proxy");
		if (!useProxy.isSelected()) {
			click(useProxy);
		}
		final List<JTextField> fields = new java.util.ArrayList<>();
		collect(settings, fields);
		// Relies on the host field coming before the port field in the settings window's component
		// order.
		fields.get(0).setText("127.0.0.1");
		fields.get(1).setText(String.valueOf(port));
		click(find(settings, JButton.class, "Apply"));
	}

	private static void collect(Container root, List<JTextField> fields) {
		for (java.awt.Component c : root.getComponents()) {
			if (c instanceof JTextField) {
				fields.add((JTextField)c);
			} else if (c instanceof Container) {
				collect((Container)c, fields);
			}
		}
	}

	private static String text(JTextComponent pane) throws Exception {
		// Reads the Document's content rather than getText(), which for an HTML pane would return
		// the markup instead of the shown words.
		return pane.getDocument().getText(0, pane.getDocument().getLength());
	}

	private static void assertTile(int i, String space, String filter, String saturation) {
		final ImagePreviewPanel tile = Main.tilePanel.tiles[i];
		// Compared as lists so that a failure shows all three values at once.
		assertEquals(Arrays.asList(space, filter, saturation), Arrays.asList(tile.colorSpace, tile.filterName, tile.saturation));
	}

	private static String checkForNewVersion(String latest, String expected) throws Exception {
		// Rewritten before each check, so each test sets the version the site reports.
		write("software/ver/CalibrationAider.ver", latest + "\n");
		click(item("Help", "Check For New Version"));
		final UpdateCheckerFrame frame = UpdateCheckerFrame.getInstance();
		// The lambda yields expected only once the pane contains it, and null until then.
		return await(() -> text(frame.editorPane).contains(expected) ? expected : null);
	}

	@Test
	public void job8TutorialPagesSetTheTiles() throws Exception {
		useProxy(standIn.port());
		click(item("Help", "Tutorial"));
		final TutorialFrame tutorial = TutorialFrame.getInstance();
		final JTextComponent pane = TutorialFrame.getHtmlPane(tutorial);
		await(() -> text(pane).contains("tutorial is ready"));
		// Closed and opened again, it shows its ready page again instead of staying on Loading.
		SwingUtilities.invokeAndWait(() -> tutorial.dispatchEvent(new WindowEvent(tutorial, WindowEvent.WINDOW_CLOSING)));
		click(item("Help", "Tutorial"));
		await(() -> text(pane).contains("tutorial is ready"));

		click(find(tutorial, JButton.class, "Next"));
		await(() -> text(pane).contains("First page"));
		assertEquals(4, Main.tilePanel.getComponentCount());
		assertSame(TestPatterns.getPattern("All Hues"), Main.tilePanel.tiles[0].image);
		assertTile(0, "sRGB", "Red Only", "NTSC PAL Grayscale");
		assertTile(3, "Default Color Space", "All Colors Inverted", "Simple Averaging Grayscale");

		click(find(tutorial, JButton.class, "Next"));
		await(() -> text(pane).contains("Second page"));
		assertEquals(3, Main.tilePanel.getComponentCount());
		// Line 3 of the info is the column count: three tiles side by side.
		assertEquals(3, ((java.awt.GridLayout)Main.tilePanel.getLayout()).getColumns());
		final BufferedImage image = Main.tilePanel.tiles[2].image;
		// getRGB returns ARGB, so the alpha byte is masked off before comparing.
		assertEquals(0x123456, image.getRGB(4, 2) & 0xFFFFFF);
		assertTile(1, "sRGB", "No Filter", "Weighted Average (3:4:2) Grayscale");
		assertTile(2, "sRGB", "Red Inverted", "Fully Saturated");

		// Previous from the first page goes back to the second page's predecessor.
		click(find(tutorial, JButton.class, "Previous"));
		await(() -> text(pane).contains("First page"));
		assertEquals(4, Main.tilePanel.getComponentCount());
		assertTile(1, "CIEXYZ", "No Filter", "Fully Saturated");

		// The last page, broken off, is not shown in part.
		click(find(tutorial, JButton.class, "Previous"));
		await(() -> text(pane).contains("Unable to"));
		assertFalse(text(pane).contains("Partial page"));
		// The two before it are not on the site: the error page each time, and the tiles shown again.
		click(find(tutorial, JButton.class, "Previous"));
		await(() -> text(pane).contains("Network Error"));
		click(find(tutorial, JButton.class, "Previous"));
		await(() -> text(pane).contains("Network Error"));
		assertTrue(Main.tilePanel.isVisible());
	}

	@Test
	public void job9NewVersionWhenTheSiteHasAHigherOne() throws Exception {
		useProxy(standIn.port());
		checkForNewVersion("1.0.1", "Newer version out");
	}

	@Test
	public void job9NoNewVersionWhenTheSiteHasTheSameOne() throws Exception {
		useProxy(standIn.port());
		checkForNewVersion("1.0.0", "Up to date");
	}

	@Test
	public void jobs8And9NetworkErrorPageWhenTheSiteCannotBeReached() throws Exception {
		final int closed;
		// Port 0 picks a free port, and the socket closes on leaving the try block, so nothing
		// listens there and the proxy connection fails.
		try (ServerSocket free = new ServerSocket(0)) {
			closed = free.getLocalPort();
		}
		useProxy(closed);
		checkForNewVersion("1.0.1", "Network Error");
		click(item("Help", "Tutorial"));
		final JTextComponent pane = TutorialFrame.getHtmlPane(TutorialFrame.getInstance());
		await(() -> text(pane).contains("Network Error"));
	}
}
