/*
 * Drives EzyPic through its menus and dialogs, as a user would, and checks the files, preferences
 * and menus left behind. Each test gets a started program from startEzyPic, builds its own image
 * folders with image, and answers dialogs through the shared helpers, in the order the program
 * shows them. Folder renames are undone after each test, and the saved group and preferences are
 * removed once all the tests have run. The static helpers are shared with other tests.
 */
package au.com.selvotra.app.ezypic;

import static au.com.selvotra.app.ezypic.EzyPicJobsTest.chooseInChooser;
import static au.com.selvotra.app.ezypic.EzyPicTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import au.com.selvotra.testsupport.StandInSite;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * EzyPic's jobs 7, 8, 11, 12 and 13, each driven from the program's own menus and dialogs.
 */
public class EzyPicCopyJobsTest {
	/**
	 * Used both as the group name typed into the rename dialog and as the label of its row in the
	 * group preferences frame.
	 */
	static final String GROUP = "EzyPicCopyJobsTest group";

	@Before
	public void startEzyPic() throws Exception {
		start();
	}

	@After
	public void restoreFolderNames() throws Exception {
		onEdt(new Runnable() {
			// Job 12 renames the virtual folders, and job 11 expects the output subfolder "Folder
			// A", so the names are reset after every test.
			public void run() { for (int i = 0; i < 8; i++) EzyPic.folders[i].resetName(); }
		});
	}

	@AfterClass
	public static void clearWhatWasAdded() throws Exception {
		clearPreferences();
		// The group saved by job 12 is removed and flushed so that it does not carry over into
		// later runs.
		EzyPic.groupPreferences.remove(GROUP);
		EzyPic.groupPreferences.flush();
	}

	/**
	 * Only the top-left pixel is coloured, which is enough to make the PNG bytes differ by colour.
	 * For example, the red input a.png and the cyan Folder A/a.png clash on copy, while a byte
	 * copy of b.png does not.
	 */
	static void image(final File file, final Color color) throws Exception {
		file.getParentFile().mkdirs();
		final BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, color.getRGB());
		ImageIO.write(image, "png", file);
	}

	static void load(final File input, final File output) throws Exception {
		clickMenu("File", "Select Input and Output Folders");
		final JDialog dialog = waitForDialog("EzyPic - Select Input and Output Folders");
		chooseInChooser(button(dialog, "Select Real Input Folder"), input);
		chooseInChooser(button(dialog, "Select Real Default Output Parent Folder"), output);
		click(button(dialog, "OK"));
		waitUntilHidden(dialog);
	}

	/**
	 * The folder index counts from 0, which is "Folder A", as the later assertions on folders[0]
	 * show.
	 */
	static void assign(final int id, final int folder) throws Exception {
		show(id);
		onEdt(new Runnable() { public void run() { pic.assignToFolder(folder); } });
	}

	static byte[] bytes(final File file) throws Exception {
		return Files.readAllBytes(file.toPath());
	}

	/** Answers the ReplaceImageDialog, checking it asks about the image called name. */
	static void answerClash(final String name, final boolean applyToAll, final String answer) throws Exception {
		final JDialog dialog = waitForDialog("EzyPic - Replace Image with the Same Name?");
		final List labels = new ArrayList();
		collect(dialog, JLabel.class, labels);
		// The third label of the replace dialog carries the clashing file's name.
		assertEquals("Name: " + name, ((JLabel)labels.get(2)).getText());
		if (applyToAll) click(button(dialog, "Apply Action to All Images"));
		click(button(dialog, answer));
	}

	@Test
	public void job07CopyAndMoveAskOnlyAboutDifferentFilesOfTheSameName() throws Exception {
		final File in = folder("ezypic-pictures-copy"), out = folder("ezypic-output-copy");
		image(new File(in, "a.png"), Color.RED);
		image(new File(in, "b.png"), Color.GREEN);
		image(new File(in, "c.png"), Color.BLUE);
		// Folder A gets an a.png and a c.png whose bytes differ from the inputs, and Unassigned
		// gets an exact copy of b.png. So only a and c should raise questions.
		image(new File(out, "Folder A/a.png"), Color.CYAN);
		image(new File(out, "Folder A/c.png"), Color.PINK);
		new File(out, "Unassigned").mkdir();
		Files.copy(new File(in, "b.png").toPath(), new File(out, "Unassigned/b.png").toPath());
		final byte[] a = bytes(new File(in, "a.png")), c = bytes(new File(in, "c.png"));
		final byte[] oldA = bytes(new File(out, "Folder A/a.png")), oldC = bytes(new File(out, "Folder A/c.png"));
		load(in, out);
		assign(0, 0);
		assign(2, 0);

		clickMenu("Actions", "Copy Images");
		// Copying asks about a, which is renamed to a-1.png, then about c, which is kept. The
		// unassigned b is identical and is counted as already there without a question.
		answerClash("a.png", false, "Rename");
		answerClash("c.png", false, "Keep");
		final String copied = answerMessage("EzyPic - Message", "OK");
		assertTrue(copied, copied.startsWith("1 images copied"));
		assertTrue(copied, copied.indexOf("1 already there") > 0 && copied.indexOf("1 kept") > 0);
		assertArrayEquals(a, bytes(new File(out, "Folder A/a-1.png")));
		assertArrayEquals(oldA, bytes(new File(out, "Folder A/a.png")));
		assertArrayEquals(oldC, bytes(new File(out, "Folder A/c.png")));
		// Copying leaves all three input files in place.
		assertEquals(3, in.list().length);

		clickMenu("Actions", "Move Images");
		// Ticking apply-to-all with Replace also settles c's clash, so no second question comes
		// up.
		answerClash("a.png", true, "Replace");
		final String moved = answerMessage("EzyPic - Message", "OK");
		assertTrue(moved, moved.startsWith("2 images moved"));
		assertArrayEquals(a, bytes(new File(out, "Folder A/a.png")));
		assertArrayEquals(c, bytes(new File(out, "Folder A/c.png")));
		// After the move the input folder is empty and image 1 points at the Unassigned copy, so
		// the identical b is also taken out of the input folder.
		assertEquals(0, in.list().length);
		assertEquals(new File(out, "Unassigned/b.png"), EzyPic.getImages()[1].file);
	}

	@Test
	public void job08CopyFolderWithOrWithoutSubFoldersAndAFailedCopyReported() throws Exception {
		final File from = new File(folder("ezypic-copy-from"), "holiday"), to = folder("ezypic-copy-to");
		image(new File(from, "a.png"), Color.RED);
		image(new File(from, "more/b.png"), Color.BLUE);
		clickMenu("Actions", "Copy Folder");
		JDialog dialog = waitForDialog("EzyPic - Select Copy From and Copy To Folders");
		chooseInChooser(button(dialog, "Select Real Copy From Folder"), from);
		chooseInChooser(button(dialog, "Select Real Copy To Folder"), to);
		click(button(dialog, "OK"));
		// By default the copy recurses, so more/b.png lands under holiday in the target.
		waitUntilHidden(dialog);
		assertArrayEquals(bytes(new File(from, "more/b.png")), bytes(new File(to, "holiday/more/b.png")));

		// A new empty target is needed, or the holiday/more folder left by the first copy would
		// fail the next check.
		final File flat = folder("ezypic-copy-to");
		clickMenu("Actions", "Copy Folder");
		dialog = waitForDialog("EzyPic - Select Copy From and Copy To Folders");
		chooseInChooser(button(dialog, "Select Real Copy From Folder"), from);
		chooseInChooser(button(dialog, "Select Real Copy To Folder"), flat);
		// Clicking the checkbox untoggles recursion, so only the top-level a.png is copied.
		click(button(dialog, "Copy sub-folders recursively"));
		click(button(dialog, "OK"));
		waitUntilHidden(dialog);
		assertTrue(new File(flat, "holiday/a.png").isFile());
		assertFalse(new File(flat, "holiday/more").exists());

		final File blocked = folder("ezypic-copy-to");
		// A plain file named holiday stands where the copied folder would go, so the copy fails.
		// The dialog stays open until Cancel.
		new File(blocked, "holiday").createNewFile();
		clickMenu("Actions", "Copy Folder");
		dialog = waitForDialog("EzyPic - Select Copy From and Copy To Folders");
		chooseInChooser(button(dialog, "Select Real Copy From Folder"), from);
		chooseInChooser(button(dialog, "Select Real Copy To Folder"), blocked);
		click(button(dialog, "OK"));
		assertTrue(answerMessage("EzyPic - Message", "OK").startsWith("Unable to copy"));
		assertTrue(dialog.isShowing());
		click(button(dialog, "Cancel"));
		waitUntilHidden(dialog);
	}

	static JMenu openMenu(final String... path) throws Exception {
		final JMenu menu = (JMenu)menuItem(path);
		// Selecting and then deselecting the menu fires its MenuListener events, so that any items
		// a listener builds exist before they are read.
		onEdt(new Runnable() { public void run() { menu.setSelected(true); menu.setSelected(false); } });
		return menu;
	}

	static List itemTexts(final JMenu menu) {
		final List texts = new ArrayList();
		for (int i = 0; i < menu.getItemCount(); i++) texts.add(menu.getItem(i).getText());
		return texts;
	}

	static void chooseItem(final JMenu menu, final String text) throws Exception {
		// A text not in the menu gives index -1, which JMenu.getItem rejects, so the test fails
		// there.
		click(menu.getItem(itemTexts(menu).indexOf(text)));
	}

	static Frame waitForFrame(final String title) throws Exception {
		// Polls every 100 ms for about ten seconds before failing.
		for (int i = 0; i < 100; i++) {
			final Frame[] frames = Frame.getFrames();
			for (int f = 0; f < frames.length; f++) if (frames[f].isShowing() && title.equals(frames[f].getTitle())) return frames[f];
			Thread.sleep(100);
		}
		throw new AssertionError("no frame " + title);
	}

	@Test
	public void job11RecentInputAndOutputFoldersReopenedAndRemoved() throws Exception {
		final File in1 = folder("ezypic-pictures-recent"), out1 = folder("ezypic-output-recent");
		// The same prefix is used again to get a second, separate pair of folders, since the
		// recent lists must tell the two apart.
		final File in2 = folder("ezypic-pictures-recent"), out2 = folder("ezypic-output-recent");
		image(new File(in1, "one.png"), Color.RED);
		image(new File(in2, "two.png"), Color.RED);
		image(new File(in2, "three.png"), Color.RED);
		load(in1, out1);
		load(in2, out2);
		final List inputs = itemTexts(openMenu("File", "Recent Input Folders"));
		// The recent lists put the newest folder first: in2 was loaded last.
		assertEquals(in2.getPath(), inputs.get(0));
		assertEquals(in1.getPath(), inputs.get(1));
		final List outputs = itemTexts(openMenu("File", "Recent Output Folders"));
		assertEquals(out2.getPath(), outputs.get(0));
		assertFalse(outputs.contains(in1.getPath()) || inputs.contains(out1.getPath()));

		// Reopening a recent input folder reloads its single image but keeps the current output
		// folder, out2.
		chooseItem(openMenu("File", "Recent Input Folders"), in1.getPath());
		assertEquals(1, EzyPic.getImageCount());
		assertEquals(new File(out2, "Folder A"), EzyPic.folders[0].getFolder());
		chooseItem(openMenu("File", "Recent Output Folders"), out1.getPath());
		assertEquals(new File(out1, "Folder A"), EzyPic.folders[0].getFolder());

		clickMenu("Preferences", "Recent Input Folders");
		final Frame frame = waitForFrame("EzyPic - Folder Preferences");
		click(button(frame, in2.getPath()));
		// Removing the ticked row hides the frame and leaves the output list untouched.
		click(button(frame, "Remove Selected from Recent Input Folders List"));
		waitUntilHidden(frame);
		assertEquals(in1.getPath(), itemTexts(openMenu("File", "Recent Input Folders")).get(0));
		assertFalse(itemTexts(openMenu("File", "Recent Input Folders")).contains(in2.getPath()));
		assertTrue(itemTexts(openMenu("File", "Recent Output Folders")).contains(out2.getPath()));

		clickMenu("Preferences", "Recent Output Folders");
		final Frame outputFrame = waitForFrame("EzyPic - Folder Preferences");
		click(button(outputFrame, out2.getPath()));
		final javax.swing.AbstractButton remove = button(outputFrame, "Remove Selected from Recent Output Folders List");
		// Within its row, not wrapped out of sight below it.
		assertTrue(remove.getY() + remove.getHeight() <= remove.getParent().getHeight());
		click(remove);
		waitUntilHidden(outputFrame);
		assertFalse(itemTexts(openMenu("File", "Recent Output Folders")).contains(out2.getPath()));
	}

	static JTextField[] renameAll(final String... names) throws Exception {
		clickMenu("Folders", "Rename All Virtual Folders");
		final JDialog dialog = waitForDialog("EzyPic - Rename All Virtual Folders");
		final List fields = new ArrayList();
		collect(dialog, JTextField.class, fields);
		// The fields are filled in order: eight folder names and then the group name. A null
		// leaves that field's text as it is, so the group stored in job 12 keeps "Folder C"
		// between newlines.
		for (int i = 0; i < names.length; i++) if (names[i] != null) ((JTextField)fields.get(i)).setText(names[i]);
		click(button(dialog, "OK"));
		waitUntilHidden(dialog);
		return (JTextField[])fields.toArray(new JTextField[0]);
	}

	@Test
	public void job12FolderNamesSavedAsAGroupAppliedAndDeleted() throws Exception {
		renameAll("Beach", "Family", null, null, null, null, null, "Deleted", GROUP);
		assertEquals("Beach", EzyPic.folders[0].getName());
		assertEquals("Folder H", EzyPic.folders[7].getName());
		assertTrue(EzyPic.groupPreferences.get(GROUP, "").startsWith("Beach\nFamily\nFolder C"));

		renameAll("Sea", "Friends");
		assertEquals("Sea", EzyPic.folders[0].getName());
		// Applying the saved group brings back the names stored before the rename to Sea and
		// Friends.
		chooseItem(openMenu("Folders", "Apply Virtual Folder Group"), GROUP);
		assertEquals("Beach", EzyPic.folders[0].getName());
		assertEquals("Family", EzyPic.folders[1].getName());

		clickMenu("Preferences", "Virtual Folder Groups");
		final Frame frame = waitForFrame("EzyPic - Virtual Folder Group Preferences");
		click(button(frame, GROUP));
		// Deleting the ticked group removes its preferences key, so get with a null default
		// returns null.
		click(button(frame, "Delete Selected Virtual Folder Groups"));
		waitUntilHidden(frame);
		assertNull(EzyPic.groupPreferences.get(GROUP, null));
	}

	@Test
	public void job13TellAFriendPostedToTheVendorFormBothEmailsRequired() throws Exception {
		final File docroot = new File(folder("ezypic-site"), "site");
		docroot.mkdirs();
		// The site serves docroot, and what the program posts is written to its outbox file, which
		// the asserts read.
		final StandInSite site = new StandInSite(docroot);
		try {
			site.useAsHttpProxy();
			clickMenu("Help", "Tell a Friend");
			final JDialog dialog = waitForDialog("EzyPic - Tell A Friend About EzyPic!");
			final List fields = new ArrayList();
			collect(dialog, JTextField.class, fields);
			((JTextField)fields.get(0)).setText("Ann");
			((JTextField)fields.get(2)).setText("Bob");
			((JTextField)fields.get(3)).setText("bob@example.org");
			click(button(dialog, "Send"));
			assertTrue(answerMessage("EzyPic - Message", "OK").startsWith("You must complete"));
			// Leaving the sender's email blank stops the send before anything reaches the site.
			assertFalse(site.outbox().exists());
			((JTextField)fields.get(1)).setText("ann@example.org");
			click(button(dialog, "Send"));
			assertEquals("Email sent successfully!", answerMessage("EzyPic - Message", "OK"));
			waitUntilHidden(dialog);
			final String mail = new String(bytes(site.outbox()), "UTF-8");
			assertTrue(mail, mail.indexOf("To: Bob <bob@example.org>") >= 0 && mail.indexOf("From: Ann <ann@example.org>") >= 0);

			// With the site closed, the next send ends in an error, and the dialog stays open for
			// Cancel.
			site.close();
			site.useAsHttpProxy();
			clickMenu("Help", "Tell a Friend");
			click(button(waitForDialog("EzyPic - Tell A Friend About EzyPic!"), "Send"));
			assertTrue(answerMessage("EzyPic - Message", "OK").startsWith("ERROR! Email could not be submitted!"));
			assertTrue(dialog.isShowing());
			click(button(dialog, "Cancel"));
			waitUntilHidden(dialog);
		} finally {
			// The site is closed again here, so it is shut even when an assertion fails first.
			site.close();
		}
	}
}
