/*
 * Checks the rules the program rests on, one at a time, without starting its window: the lookup
 * and grayscale filters applied to a single pixel, version comparison, Java version detection, row
 * and column actions on a tile grid, the text that tiles carry to each other through their
 * transfer handler, and the file chooser's filters. Tile grids come straight from the factory and
 * the chooser from FileChooserLocator, so each test builds its own state. Only the Java version
 * test changes system properties, and it puts them back.
 */
package au.com.selvotra.app.calibrationaider.tests;

import static org.junit.Assert.*;

import au.com.selvotra.app.calibrationaider.ComponentTransferHandler;
import au.com.selvotra.app.calibrationaider.FileChooserLocator;
import au.com.selvotra.app.calibrationaider.GrayscaleFilters;
import au.com.selvotra.app.calibrationaider.ImagePreviewPanel;
import au.com.selvotra.app.calibrationaider.JavaVersion;
import au.com.selvotra.app.calibrationaider.LookupFilters;
import au.com.selvotra.app.calibrationaider.TestPatterns;
import au.com.selvotra.app.calibrationaider.VersionUtils;
import au.com.selvotra.lib.image.gui.tile.ImageTileArrayPanel;
import au.com.selvotra.lib.image.gui.tile.ImageTileComponentFactory;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules CalibrationAider's jobs rest on: filters, grayscale conversions, versions, tile transfer, file filters. */
public class CalibrationAiderRulesTest {
	/**
	 * Holds the files and the folder that the filter test creates.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs op on a one-pixel RGB image and returns that pixel with its alpha byte masked off, so
	 * results compare as 0xRRGGBB.
	 */
	private static int filtered(java.awt.image.BufferedImageOp op, int rgb) {
		final BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, rgb);
		return op.filter(image, null).getRGB(0, 0) & 0xFFFFFF;
	}

	@Test
	public void lookupFiltersKeepRemoveOrInvertTheirChannels() {
		final String[] names = {"All Colors Inverted", "Blue Inverted", "Blue Only", "Blue Removed", "Green Inverted",
			"Green Only", "Green Removed", "Red Inverted", "Red Only", "Red Removed"};
		// Expected results for the pixel (200, 100, 50): removing a channel zeroes it, and
		// inverting gives 255 minus it, e.g. All Colors Inverted gives (55, 155, 205) = 0x379BCD.
		final int[] expected = {0x379BCD, 0xC864CD, 0x000032, 0xC86400, 0xC89B32,
			0x006400, 0xC80032, 0x376432, 0xC80000, 0x006432};
		// The names must come in this order, and 'No Filter' has no operation at all.
		assertEquals(List.of(names), LookupFilters.getFilterNames());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], expected[i], filtered(LookupFilters.getFilter(names[i]), 0xC86432));
		}
		assertNull(LookupFilters.getFilter("No Filter"));
	}

	@Test
	public void grayscaleConversionsAverageWeighOrTakeLuma() {
		assertEquals(List.of("NTSC PAL Grayscale", "Simple Averaging Grayscale", "Weighted Average (3:4:2) Grayscale"),
			GrayscaleFilters.getFilterNames());
		// (200, 100, 50): mean 116, (3r + 4g + 2b) / 9 = 122, 0.299r + 0.587g + 0.114b = 124
		assertEquals(0x747474, filtered(GrayscaleFilters.getFilter("Simple Averaging Grayscale"), 0xC86432));
		assertEquals(0x7A7A7A, filtered(GrayscaleFilters.getFilter("Weighted Average (3:4:2) Grayscale"), 0xC86432));
		assertEquals(0x7C7C7C, filtered(GrayscaleFilters.getFilter("NTSC PAL Grayscale"), 0xC86432));
		// White stays white in every conversion, so no weighting pushes 255 out of range.
		for (Object name : GrayscaleFilters.getFilterNames()) {
			assertEquals(name.toString(), 0xFFFFFF, filtered(GrayscaleFilters.getFilter(name.toString()), 0xFFFFFF));
		}
	}

	@Test
	public void versionIsAtLeastComparesPartsAsNumbers() {
		assertTrue(VersionUtils.isVersionAtLeast("1.0.0", "1.0.0"));
		// Parts compare as numbers, so 10 beats 9 where a text comparison would not.
		assertTrue(VersionUtils.isVersionAtLeast("1.10.0", "1.9.9"));
		assertTrue(VersionUtils.isVersionAtLeast("2.0.0", "1.9.9"));
		assertTrue(VersionUtils.isVersionAtLeast("1.0.10", "1.0.9"));
		assertFalse(VersionUtils.isVersionAtLeast("1.0.9", "1.1.0"));
		assertFalse(VersionUtils.isVersionAtLeast("1.0.0", "1.0.1"));
		assertFalse(VersionUtils.isVersionAtLeast("0.9.9", "1.0.0"));
	}

	@Test
	public void javaVersionIsTheReleaseNotTheVmsOwnNumber() {
		final String release = System.getProperty("java.specification.version");
		final String vm = System.getProperty("java.vm.version");
		// System properties are global, so both are restored in finally for the other tests.
		try {
			// A first feature release names its VM "21+35"; an old release's VM may number itself higher.
			System.setProperty("java.vm.version", "21+35");
			assertTrue(JavaVersion.isVmVersionAtLeast(1.4f));
			System.setProperty("java.specification.version", "1.3");
			System.setProperty("java.vm.version", "14.0-b16");
			assertFalse(JavaVersion.isVmVersionAtLeast(1.4f));
		} finally {
			System.setProperty("java.specification.version", release);
			System.setProperty("java.vm.version", vm);
		}
	}

	@Test
	public void rowAndColumnActionsTouchTheTilesRowOrColumn() {
		// Two rows of three tiles; the two actions take tile 4 and touch its column or its row.
		final ImageTileArrayPanel panel = ImageTileComponentFactory.getImageTileArrayPanelInstance(TestPatterns.solidWhite, 2, 3);
		panel.setColorSpaceForColumn(panel.tiles[4], "sRGB");
		panel.applyColorFilterToRow(panel.tiles[4], "Red Only");
		final List<String> set = new ArrayList<>();
		for (ImagePreviewPanel tile : panel.tiles) {
			// A tile with sRGB reads 'c' even when it also has Red Only, so tile 4 reads 'c';
			// column 1 is tiles 1 and 4, row 1 is tiles 3 to 5, and tiles past the grid's six stay
			// '-'.
			set.add(tile.colorSpace.equals("sRGB") ? "c" : tile.filterName.equals("Red Only") ? "r" : "-");
		}
		// Tile 4 is in row 1 and column 1 of two rows of three.
		assertEquals("-c-rcr----------", String.join("", set));
	}

	@Test
	public void tileTransferCarriesSpaceFilterSaturationBetweenTilesOnly() throws Exception {
		final ImagePreviewPanel[] tiles = ImageTileComponentFactory.getImageTileArrayPanelInstance(
			TestPatterns.solidWhite, 1, 1).tiles;
		final ComponentTransferHandler handler = (ComponentTransferHandler)tiles[0].getTransferHandler();

		// The first and last '$' split the string, so a '$' inside the filter name stays in it. (Tile 1 is
		// hidden, so these names are kept without being applied.)
		assertTrue(handler.importData(new TransferHandler.TransferSupport(tiles[1], new StringSelection("sRGB$a$b$c"))));
		assertEquals("sRGB", tiles[1].colorSpace);
		assertEquals("a$b", tiles[1].filterName);
		assertEquals("c", tiles[1].saturation);

		// Exporting tile 1 gives back the same string it took in.
		final Transferable exported = handler.createTransferable(tiles[1]);
		assertEquals("sRGB$a$b$c", exported.getTransferData(DataFlavor.stringFlavor));
		try {
			exported.getTransferData(DataFlavor.imageFlavor);
			fail("an image flavour was given");
		} catch (UnsupportedFlavorException expected) {
			// only text is carried
		}
		// Components other than tiles give no transferable and cannot take a drop, and tiles take
		// only text.
		assertNull(handler.createTransferable(new JLabel()));
		assertFalse(handler.canImport(new JLabel(), new DataFlavor[] {DataFlavor.stringFlavor}));
		assertFalse(handler.canImport(tiles[0], new DataFlavor[] {DataFlavor.imageFlavor}));
	}

	@Test
	public void chooserFiltersAcceptTheirExtensionsAndFolders() throws Exception {
		// The names cover upper-case and long extensions, a file with no extension, a name that is
		// only an extension and one ending in a dot.
		final String[] names = {"a.JPG", "b.jpeg", "c.png", "d.gif", "e.bmp", "f.txt", "g", ".png", "h."};
		for (String name : names) {
			folder.newFile(name);
		}
		folder.newFolder("folder.png");
		// For each filter, in the chooser's order, the names it accepts: extensions match whatever
		// their case, the folder is accepted by every filter, and f.txt, g, .png and h. by none.
		final String[] expected = {
			"a.JPG b.jpeg folder.png", "c.png folder.png", "d.gif folder.png", "e.bmp folder.png",
			"a.JPG b.jpeg c.png d.gif e.bmp folder.png"};
		final FileFilter[] filters = FileChooserLocator.getFileChooser().getChoosableFileFilters();
		assertEquals(expected.length, filters.length);
		for (int i = 0; i < filters.length; i++) {
			final List<String> accepted = new ArrayList<>();
			for (String name : new String[] {"a.JPG", "b.jpeg", "c.png", "d.gif", "e.bmp", "f.txt", "g", ".png", "h.", "folder.png"}) {
				if (filters[i].accept(new File(folder.getRoot(), name))) {
					accepted.add(name);
				}
			}
			assertEquals(filters[i].getDescription(), expected[i], String.join(" ", accepted));
		}
	}
}
