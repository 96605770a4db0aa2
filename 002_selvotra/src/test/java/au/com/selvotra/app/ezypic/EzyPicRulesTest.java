/*
 * Checks rules the jobs rest on: image scaling, file extensions and filters, loadable folders,
 * folder rotation, assignment, and grid paging and layouts. The scaling, extension and filter
 * tests call their classes directly and need no window. The rest start the program and work
 * through EzyPic's static state, the shared pic instance and the folder panels. Preferences are
 * cleared after the class only when pic is set, that is, only if a test started the program.
 */
package au.com.selvotra.app.ezypic;

import static au.com.selvotra.app.ezypic.EzyPicTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The rules EzyPic's jobs rest on: image scaling, extensions and file filters, folder rotation,
 * assignment, and the thumbnail grid's paging and layouts.
 */
public class EzyPicRulesTest {

	@AfterClass
	public static void clearWhatWasAdded() throws Exception {
		if (pic != null) clearPreferences();
	}

	private static void assertSize(final int width, final int height, final BufferedImage image) {
		// Width and height are compared as one "WxH" string so a failure shows both.
		assertEquals(width + "x" + height, image.getWidth() + "x" + image.getHeight());
	}

	@Test
	public void imageScalerFitsTheFrameKeepingTheAspectAndNeverEnlarges() {
		// The frame is first cut by the factor to 686x514; the 2:1 image is limited by width, so
		// 686 wide and 343 high.
		assertSize(686, 343, ImageScaler.scaleImage(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), 1024, 768, 0.67F));
		// A tall image is limited by height: 500 x 514 / 2000 = 128.5 gives 128 wide, and 800 x
		// 514 / 700 = 587.4 gives 587.
		assertSize(128, 514, ImageScaler.scaleImage(new BufferedImage(500, 2000, BufferedImage.TYPE_INT_RGB), 686, 514, 1F));
		assertSize(587, 514, ImageScaler.scaleImage(new BufferedImage(800, 700, BufferedImage.TYPE_INT_RGB), 686, 514, 1F));
		// An image already inside the frame keeps its size, and null in gives null out.
		assertSize(100, 50, ImageScaler.scaleImage(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), 686, 514, 1F));
		assertNull(ImageScaler.scaleImage(null, 686, 514, 1F));
	}

	@Test
	public void extensionIsTheLowerCasePartAfterTheLastDot() {
		assertEquals("jpg", FileExtensions.extensionOf("a.JPG"));
		assertEquals("gz", FileExtensions.extensionOf("photos.tar.gz"));
		// A leading dot, a trailing dot and no dot all give null.
		assertNull(FileExtensions.extensionOf(".profile"));
		assertNull(FileExtensions.extensionOf("name."));
		assertNull(FileExtensions.extensionOf("name"));
	}

	@Test
	public void fileFiltersAcceptTheirImagesAndTheChoosersKeepDirectories() throws Exception {
		final File dir = folder("ezypic-filters");
		final File png = new File(dir, "a.PNG"), jpeg = new File(dir, "b.jpeg"), gif = new File(dir, "c.gif");
		final File bmp = new File(dir, "d.bmp"), text = new File(dir, "e.txt"), bare = new File(dir, "png");
		final File[] files = {png, jpeg, gif, bmp, text, bare};
		for (int i = 0; i < files.length; i++) files[i].createNewFile();
		final File dirNamedLikeImage = new File(dir, "f.png");
		dirNamedLikeImage.mkdir();

		final ExtensionFileFilter supported = new SupportedImageFilter(), images = new ImageFileFilter();
		// One row per filter, in the order of filters, and one column per entry of files; each
		// filter also accepts the folder itself so a chooser can move through folders.
		final boolean[][] accepted = {
			{true, true, true, true, false, false}, // All Supported Images
			{true, true, true, false, false, false}, // no BMP here
			{true, false, false, false, false, false}, // PNG
			{false, false, false, true, false, false}, // BMP
		};
		final ExtensionFileFilter[] filters = {supported, images, new PngFilter(), new BmpFilter()};
		for (int f = 0; f < filters.length; f++) {
			for (int i = 0; i < files.length; i++) {
				assertEquals(filters[f].getDescription() + " " + files[i].getName(), accepted[f][i], filters[f].accept(files[i]));
			}
			assertTrue(filters[f].accept(dir));
		}
		assertTrue(new DirectoryFilter().accept(dir));
		assertFalse(new DirectoryFilter().accept(png));

		// What EzyPic loads from a folder: image files only.
		final EzyPicFileFilter loadable = new EzyPicFileFilter();
		assertTrue(loadable.accept(bmp));
		// A folder named like an image is still refused.
		assertFalse(loadable.accept(dirNamedLikeImage));
		assertFalse(loadable.accept(text));
		// A folder counts only if it holds a loadable image; a folder of text, a missing path and
		// a plain file all give false.
		assertTrue(AppUtils.isNonEmptyDirectory(dir.getPath()));
		final File noImages = folder("ezypic-filters");
		new File(noImages, "e.txt").createNewFile();
		assertFalse(AppUtils.isNonEmptyDirectory(noImages.getPath()));
		assertFalse(AppUtils.isNonEmptyDirectory(new File(noImages, "missing").getPath()));
		assertFalse(AppUtils.isNonEmptyDirectory(png.getPath()));
	}

	@Test
	public void theChoosersPreviewShowsTheSelectedImageOnly() throws Exception {
		start();
		final javax.swing.JFileChooser chooser = (javax.swing.JFileChooser)onEdt(new java.util.concurrent.Callable() {
			public Object call() { return pic.getFileChooser(); }
		});
		final FilePreviewComponent preview = (FilePreviewComponent)chooser.getAccessory();
		// The preview is made later, so the test polls up to about five seconds; choosing a folder
		// clears it again.
		assertEquals(6, chooser.getChoosableFileFilters().length);
		select(chooser, new File(pictures, "img03.png"));
		for (int i = 0; i < 50 && preview.thumbnail == null; i++) Thread.sleep(100);
		assertEquals(43, preview.thumbnail.getWidth());
		select(chooser, pictures);
		assertNull(preview.thumbnail);
	}

	private static void select(final javax.swing.JFileChooser chooser, final File file) throws Exception {
		onEdt(new Runnable() { public void run() { chooser.setSelectedFile(file); } });
	}

	private static ImagePanel folderPanel(final int id) {
		final List panels = new ArrayList();
		collect(EzyPic.mainFrame.getContentPane(), ImagePanel.class, panels);
		return (ImagePanel)panels.get(id);
	}

	/**
	 * rotation is the wheel's step count; its sign picks the direction the folder rotates.
	 */
	private static void wheel(final int id, final int rotation) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				folderPanel(id).dispatchEvent(new MouseWheelEvent(folderPanel(id), MouseEvent.MOUSE_WHEEL, 0L, 0, 5, 5, 0,
					false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation));
			}
		});
	}

	private static ImageEntry image(final int id) {
		return EzyPic.getImages()[id];
	}

	/** Loads the pictures afresh and puts images 0, 1 and 2 in folder 4 (id 3), 2 its current one. */
	private static void loadWithThreeInFolder4() throws Exception {
		start();
		reload();
		for (int i = 0; i < 3; i++) {
			show(i);
			mouse(folderPanel(3), 0, false);
		}
	}

	@Test
	public void foldersRotateBothWaysAndLeaveASingleImageAlone() throws Exception {
		loadWithThreeInFolder4();
		assertSame(image(2), EzyPic.folders[3].getLastImage());
		wheel(3, 1); // [2,0,1]
		assertSame(image(1), EzyPic.folders[3].getLastImage());
		assertEquals(1, EzyPic.currentIndex);
		mouse(folderPanel(3), InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, false); // [0,1,2]
		assertSame(image(2), EzyPic.folders[3].getLastImage());
		wheel(3, -1); // [1,2,0]
		assertSame(image(0), EzyPic.folders[3].getLastImage());
		mouse(folderPanel(3), InputEvent.ALT_DOWN_MASK, false); // [0,1,2]
		assertSame(image(2), EzyPic.folders[3].getLastImage());
		assertEquals(3, EzyPic.folders[3].getImageCount());

		show(5);
		mouse(folderPanel(4), 0, false);
		show(9);
		wheel(4, 1);
		mouse(folderPanel(4), InputEvent.ALT_DOWN_MASK, false);
		assertSame(image(5), EzyPic.folders[4].getLastImage());
		assertEquals(5, EzyPic.currentIndex);
	}

	/**
	 * Calls pic.keyPressed directly on the event thread, without going through the event queue.
	 */
	private static void key(final int code) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				pic.keyPressed(new KeyEvent(EzyPic.mainFrame, KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	@Test
	public void assignmentMovesTheCurrentImageAndKeepsTheCounts() throws Exception {
		loadWithThreeInFolder4();
		// Image 0 is not folder 4's current image, yet it is the one that moves.
		show(0);
		mouse(folderPanel(4), 0, false);
		// Assigning moves the shown image, not the folder's current one; folder 4 keeps 2 as its
		// current.
		assertSame(EzyPic.folders[4], image(0).folder);
		assertEquals(2, EzyPic.folders[3].getImageCount());
		assertSame(image(2), EzyPic.folders[3].getLastImage());
		mouse(folderPanel(4), 0, false);
		// Assigning an image to the folder it is already in leaves the count at 1.
		assertEquals(1, EzyPic.folders[4].getImageCount());

		key(KeyEvent.VK_8);
		assertSame(EzyPic.folders[7], image(0).folder);
		key(KeyEvent.VK_DELETE);
		assertSame(EzyPic.folders[9], image(0).folder);
		key(KeyEvent.VK_U);
		assertSame(EzyPic.getUnassignedFolder(), image(0).folder);
		int total = 0;
		for (int i = 0; i < 10; i++) total += EzyPic.folders[i].getImageCount();
		assertEquals(IMAGE_COUNT, total);
		// Image 0 is back in Unassigned while 1 and 2 stay in folder 4, so Unassigned holds
		// IMAGE_COUNT - 2 and all ten folders still add up to IMAGE_COUNT.
		assertEquals(IMAGE_COUNT - 2, EzyPic.getUnassignedFolder().getImageCount());
	}

	/** The image in the grid's first slot after the menu item is chosen (id -1: recentre on 0-29). */
	private static int firstShownAfter(final String item, final int id) throws Exception {
		// Only the images put in a slot from now on point at it.
		for (int i = 0; i < EzyPic.getImageCount(); i++) image(i).thumbnail = null;
		if (item != null) clickMenu("View", item);
		else onEdt(new Runnable() { public void run() { pic.showImage(id, true); } });
		// Returns -1 when no image points at the first slot.
		for (int i = 0; i < EzyPic.getImageCount(); i++) {
			if (image(i).thumbnail == EzyPic.splashViewer.getComponent(0)) return i;
		}
		return -1;
	}

	private static void layouts(final String item, final int times) throws Exception {
		for (int i = 0; i < times; i++) clickMenu("View", item);
	}

	@Test
	public void gridLayoutsStopAtTheEndsAndPagesStopAtTheImages() throws Exception {
		start();
		reload();
		layouts("More Thumbnails", 6);
		// Six steps up from 24 stop at the largest layout, 56 slots; with every image in view Next
		// leaves image 0 first.
		assertEquals(56, EzyPic.splashViewer.getComponentCount());
		clickMenu("View", "Next Page");
		assertSame(EzyPic.splashViewer.getComponent(0), image(0).thumbnail);
		layouts("Fewer Thumbnails", 12);
		assertEquals(4, EzyPic.splashViewer.getComponentCount());
		// Twelve steps down stop at 4 slots, where Next moves by 2; at the last page, IMAGE_COUNT
		// - 4, Next stays put.
		assertEquals(2, firstShownAfter("Next Page", 0));
		clickMenu("View", "Previous Page");
		assertEquals(0, firstShownAfter("Previous Page", 0));
		assertEquals(IMAGE_COUNT - 4, firstShownAfter("Last Page", 0));
		assertEquals(IMAGE_COUNT - 4, firstShownAfter("Next Page", 0));
		// An image shown on the page moves into the layout's own slot; one off it goes to the first page.
		assertEquals(27, firstShownAfter(null, 28));
		assertEquals(0, firstShownAfter(null, 5));
		layouts("More Thumbnails", 6);
		// Six steps up from the smallest layout reach 24, the starting layout, for later tests.
		assertEquals(24, EzyPic.splashViewer.getComponentCount());
	}
}
