/*
 * Checks the file and folder rules under EzyPic's copy jobs: FileUtil.copyDirectory, how copyImage
 * settles a name clash, the numbering renamedFile picks, the recent folder list in Preferences,
 * and the Copy Folder dialog's refusals. The first, third and fourth tests call the code directly.
 * The other two start the program and work through the shared pic instance and its windows. Files
 * are made under folders from folder(...) and compared by their bytes.
 */
package au.com.selvotra.app.ezypic;

import static au.com.selvotra.app.ezypic.EzyPicCopyJobsTest.*;
import static au.com.selvotra.app.ezypic.EzyPicJobsTest.chooseInChooser;
import static au.com.selvotra.app.ezypic.EzyPicTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.JDialog;

import org.junit.AfterClass;
import org.junit.Test;

/**
 * The rules EzyPic's copy and move, Copy Folder and recent folder jobs rest on.
 */
public class EzyPicCopyRulesTest {

	@AfterClass
	public static void clearWhatWasAdded() throws Exception {
		clearPreferences();
	}

	@Test
	public void fileUtilCopiesFoldersReplacingTheDestinationAndReportsFailures() throws Exception {
		final File from = folder("ezypic-fileutil");
		image(new File(from, "a.png"), Color.RED);
		image(new File(from, "sub/deeper/b.png"), Color.BLUE);
		final File to = new File(folder("ezypic-fileutil"), "copy");
		// A leftover file is planted in the destination so the test can show that copying replaces
		// the folder rather than merging into it.
		image(new File(to, "stale.png"), Color.GREEN);
		assertTrue(FileUtil.copyDirectory(from, to, true));
		assertArrayEquals(bytes(new File(from, "sub/deeper/b.png")), bytes(new File(to, "sub/deeper/b.png")));
		assertFalse(new File(to, "stale.png").exists());
		// With false only top-level files come across, and a listing of just a.png shows the sub
		// tree from the first copy was removed too, so the destination is replaced either way.
		assertTrue(FileUtil.copyDirectory(from, to, false));
		assertEquals(Arrays.asList("a.png"), Arrays.asList(to.list()));

		// Each refusal returns false instead of throwing: a destination whose parent is absent, a
		// source that is a file, and a destination that already exists as a file.
		assertFalse(FileUtil.copyDirectory(from, new File(to, "missing/copy"), true));
		assertFalse(FileUtil.copyDirectory(new File(from, "a.png"), new File(to, "x"), true));
		final File blocked = new File(to, "blocked");
		blocked.createNewFile();
		assertFalse(FileUtil.copyDirectory(from, blocked, true));
		// A bare relative name is copied into the working folder.
		final File relative = new File("ezypic-fileutil-copy");
		assertTrue(FileUtil.copyDirectory(from, relative, false));
		// The file must go before its folder, since only an empty folder can be deleted; && makes
		// both deletions count.
		assertTrue(new File(relative, "a.png").delete() && relative.delete());
	}

	/**
	 * Runs pic.copyImage through onEdt and unboxes its Boolean result; only the action and the
	 * move flag vary between calls.
	 */
	static boolean copy(final int action, final boolean move) throws Exception {
		return ((Boolean)onEdt(new Callable() {
			public Object call() { return pic.copyImage(action, move, false, 0); }
		})).booleanValue();
	}

	@Test
	public void clashesKeptRenamedOrReplacedAndIdenticalFilesLeftAlone() throws Exception {
		start();
		final File in = folder("ezypic-pictures-rules"), out = folder("ezypic-output-rules");
		image(new File(in, "x.png"), Color.RED);
		// Same name, different colour, so x.png clashes with the image already in the output's
		// Unassigned folder and the bytes show which copy won.
		image(new File(out, "Unassigned/x.png"), Color.BLUE);
		final File input = new File(in, "x.png"), output = new File(out, "Unassigned/x.png");
		final byte[] red = bytes(input), blue = bytes(output);
		load(in, out);
		// Action 9990 reports success but leaves the existing blue file as it was.
		assertTrue(copy(9990, false));
		assertArrayEquals(blue, bytes(output));
		copy(9991, false);
		copy(9991, false);
		// Two runs of 9991 take x-1 and then x-2, the first free numbers, as renamedFile does.
		assertArrayEquals(red, bytes(new File(out, "Unassigned/x-1.png")));
		assertArrayEquals(red, bytes(new File(out, "Unassigned/x-2.png")));
		copy(9992, false);
		assertArrayEquals(red, bytes(output));
		// Without the move flag the input is never removed, even after its copy replaced the
		// output.
		assertTrue(input.exists());

		// The same content: the move only removes the input, then finds the image already in place.
		assertTrue(copy(9990, true));
		assertFalse(input.exists());
		// After the move the loaded entry points at the output file, so later actions work on that
		// file.
		assertEquals(output, EzyPic.getImages()[0].file);
		assertTrue(copy(9992, true));
		assertArrayEquals(red, bytes(output));

	}

	@Test
	public void renamedFilesTakeTheFirstFreeNumberBeforeTheExtension() throws Exception {
		final File dir = folder("ezypic-rename");
		assertEquals(new File(dir, "photo-1.jpg"), EzyPic.renamedFile(new File(dir, "photo.jpg")));
		new File(dir, "photo-1.jpg").createNewFile();
		new File(dir, "photo-2.jpg").createNewFile();
		assertEquals(new File(dir, "photo-3.jpg"), EzyPic.renamedFile(new File(dir, "photo.jpg")));
		// Only the last dot splits off the extension; a name with no dot, or whose only dot leads,
		// gets the number at its end.
		assertEquals(new File(dir, "my.photo-1.png"), EzyPic.renamedFile(new File(dir, "my.photo.png")));
		assertEquals(new File(dir, "README-1"), EzyPic.renamedFile(new File(dir, "README")));
		assertEquals(new File(dir, ".hidden-1"), EzyPic.renamedFile(new File(dir, ".hidden")));
	}

	@Test
	public void recentFoldersKeepTheLastTenMostRecentLastAndRemoveByKey() throws Exception {
		// A node of the test's own keeps this list apart from the program's; the finally block
		// removes it even when an assertion fails.
		final Preferences list = Preferences.userRoot().node("EzyPicCopyRulesTest");
		try {
			for (int i = 0; i < 12; i++) EzyPic.addRecentFolder(list, "/pictures/" + i);
			// Twelve adds keep /pictures/2 to /pictures/11; adding /pictures/5 again moves it to
			// the end instead of adding a duplicate, so sorted keys read 2, 3, 4, 6 to 11, then 5.
			EzyPic.addRecentFolder(list, "/pictures/5");
			String[] keys = list.keys();
			Arrays.sort(keys);
			assertEquals(10, keys.length);
			assertEquals("/pictures/2", list.get(keys[0], null));
			assertEquals("/pictures/11", list.get(keys[8], null));
			assertEquals("/pictures/5", list.get(keys[9], null));
			pic.removeRecentFolder(list, keys[0]);
			assertEquals(9, list.keys().length);
			assertEquals(null, list.get(keys[0], null));
		} finally {
			list.removeNode();
		}
	}

	@Test
	public void copyFolderRefusesMissingFoldersAndACopyOntoItself() throws Exception {
		start();
		final File from = new File(folder("ezypic-copy-self"), "pictures");
		image(new File(from, "a.png"), Color.RED);
		clickMenu("Actions", "Copy Folder");
		final JDialog dialog = waitForDialog("EzyPic - Select Copy From and Copy To Folders");
		click(button(dialog, "OK"));
		// With neither folder chosen OK gives two messages in turn, the Copy From one first.
		assertTrue(answerMessage("EzyPic - Message", "OK").startsWith("Please choose a Copy From Folder"));
		assertTrue(answerMessage("EzyPic - Message", "OK").startsWith("Please choose a Copy To Folder"));
		chooseInChooser(button(dialog, "Select Real Copy From Folder"), from);
		// The parent of the Copy From folder is refused with the same "are the same" message as
		// the folder itself and a folder inside it.
		chooseInChooser(button(dialog, "Select Real Copy To Folder"), from.getParentFile());
		click(button(dialog, "OK"));
		assertTrue(answerMessage("EzyPic - Message", "OK").indexOf("are the same") > 0);
		chooseInChooser(button(dialog, "Select Real Copy To Folder"), from);
		click(button(dialog, "OK"));
		assertTrue(answerMessage("EzyPic - Message", "OK").indexOf("are the same") > 0);
		final File inside = new File(from, "backup");
		inside.mkdir();
		chooseInChooser(button(dialog, "Select Real Copy To Folder"), inside);
		click(button(dialog, "OK"));
		assertTrue(answerMessage("EzyPic - Message", "OK").indexOf("are the same") > 0);
		// After every refusal the dialog stays open and the source image is untouched.
		assertTrue(dialog.isShowing());
		assertTrue(new File(from, "a.png").isFile());
		click(button(dialog, "Cancel"));
		waitUntilHidden(dialog);
	}
}
