/*
 * Holds one numbered image folder and handles mouse, wheel and menu actions for its name label,
 * count label and list panel. The id runs from 0 to 9, matching the ten default names, where 8 and
 * 9 are Unassigned and Deleted. The image list works as a stack whose last entry is the current
 * image: the list panel and showCurrentImage show that entry, and cycling rotates the list to
 * bring another one to the end. Moves between folders go through the app's moveImage, and
 * showCurrentImage and refreshView then bring the views back in step. A slideshow runs on a
 * java.util.Timer and keeps the shared EzyPic.viewersBlocked flag set until it is stopped.
 */
package au.com.selvotra.app.ezypic;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class FolderDataObject
	implements EzyPicConstants,
		MouseListener, MouseWheelListener {
	/**
	 * Default names indexed by id. The constructor and resetName read folderNames[id], so id must
	 * be 0 to 9. Indexes 8 and 9 are the targets used by unassign and delete.
	 */
	private static final String[] folderNames = {
		"Folder A", "Folder B", "Folder C", "Folder D",
		"Folder E", "Folder F", "Folder G", "Folder H",
		"Unassigned", "Deleted",
	};
	private EzyPic pic;
	private String name;
	private File folder;
	/**
	 * True when folder's parent is the app output folder, which lets checkInRootFolder rebuild the
	 * path after the output folder changes.
	 */
	private boolean inRootFolder;
	private JLabel nameLabel;
	private JLabel countLabel;
	private ImagePanel listPanel;
	/**
	 * ImageEntry items in insertion order; the last one is the current image shown by the list
	 * panel.
	 */
	private ArrayList images;
	private final int id;
	/**
	 * Shown on right-click when the folder has images; emptyPopupMenu is shown otherwise.
	 */
	private JPopupMenu popupMenu;
	private JPopupMenu emptyPopupMenu;
	private Timer slideshowTimer;
	private TimerTask slideshowTask;
	/**
	 * Set while this folder's timer runs; doStartStopSlideshow reads it to decide whether to start
	 * or stop.
	 */
	private boolean slideshowRunning;

	/**
	 * name stays null until resetName or setFolderName runs; folder starts as the default name
	 * under the output folder.
	 */
	FolderDataObject(final EzyPic app, final int id) {
		this.pic = app;
		this.id = id;
		this.images = new ArrayList();
		this.popupMenu = new VirtualFolderPopupMenu(this);
		this.emptyPopupMenu = new FolderPopupMenu(this);
		this.folder = new File(EzyPic.getOutputFolder(), folderNames[this.id]);
	}
	final void resetName() {
		this.setFolderName(folderNames[this.id]);
	}
	/**
	 * Replaces the list rather than emptying it, clears the panel and shows "0 Images". The null
	 * checks allow this call before the panel and labels are attached.
	 */
	final void clearImages() {
		this.images = new ArrayList();
		if (null != this.listPanel) this.listPanel.setSource(null);
		if (null != this.countLabel)
			this.countLabel.setText(new StringBuffer().append(
				new Integer(this.images.size()).toString()).append(" Images").toString());
	}
	final void reset() {
		this.clearImages();
		this.resetName();
	}
	/**
	 * Shows the last image in the list panel, or none when empty, and sets the count text: 1 gives
	 * "1 Image" and 3 gives "3 Images". countLabel is used without a null check, so setCountLabel
	 * must have run first.
	 */
	final void refreshView() {
		ImageEntry entry = null;
		if (!this.images.isEmpty()) {
			int lastIndex = this.images.size() - 1;
			entry = (ImageEntry)this.images.get(lastIndex);
		}
		if (null != this.listPanel) this.listPanel.setSource(entry);
		int nImages = this.images.size();
		String imagesStr = "Images";
		if (nImages == 1) imagesStr = "Image";
		this.countLabel.setText(new StringBuffer().append(
			new Integer(nImages).toString()).append(" ").append(imagesStr).toString());
	}
	/**
	 * Repaints both labels so the opacity change shows at once.
	 */
	final void setLabelsOpaque(final boolean isOpaque) {
		this.nameLabel.setOpaque(isOpaque);
		this.countLabel.setOpaque(isOpaque);
		this.nameLabel.repaint();
		this.countLabel.repaint();
	}
	final void cycleForward() {
		this.moveLastToFront();
	}
	/**
	 * Rotates the list so its last entry moves to index 0: [a, b, c] becomes [c, a, b], and b
	 * becomes current. With one image or none nothing moves, and it beeps if the FEEDBACK_AURAL
	 * preference is on (default true). The view is refreshed in every case.
	 */
	private void moveLastToFront() {
		int nItems = 0;
		if ((nItems = this.images.size()) > 1) {
	    	int fromIdx = nItems - 1;
	    	ImageEntry entry = (ImageEntry)this.images.remove(fromIdx);
			this.images.add(0, entry);
		} else {
			if (EzyPic.preferences.getBoolean("FEEDBACK_AURAL", true))
				Toolkit.getDefaultToolkit().beep();
		}
		this.showCurrentImage();
		this.refreshView();
	}
	/**
	 * Rotates the other way: [a, b, c] becomes [b, c, a], which makes a current. The same beep
	 * rule applies with one image or none.
	 */
	private void moveFirstToEnd() {
		int nItems = 0;
		if ((nItems = this.images.size()) > 1) {
	    	int toIdx   = nItems - 1;
	    	ImageEntry entry = (ImageEntry)this.images.remove(0);
			this.images.add(toIdx, entry);
		} else {
			if (EzyPic.preferences.getBoolean("FEEDBACK_AURAL", true))
				Toolkit.getDefaultToolkit().beep();
		}
		this.showCurrentImage();
		this.refreshView();
	}
	/**
	 * Asks the app to show the last entry, passing its id; an empty list shows nothing.
	 */
	final void showCurrentImage() {
		int lastIdx = 0;
		if ((lastIdx = this.images.size() - 1) > -1) {
			ImageEntry entry = (ImageEntry)this.images.get(lastIdx);
			int index = entry.id;
			this.pic.showImage(index, true);
		}
	}
	final File getFolder() {
		return this.folder;
	}
	/**
	 * Sets name and the label text "id+1. name", so id 0 named "Trips" shows "1. Trips". It then
	 * points folder at that name under the output folder and recomputes the root flag.
	 */
	final void setFolderName(final String folderName) {
		this.name = folderName;
		if (null != this.nameLabel)
			this.nameLabel.setText(
				new StringBuffer().append(this.id + 1).append(". ").append(folderName).toString());
		File newFolder = new File(EzyPic.getOutputFolder(), folderName);
		if (this.folder.compareTo(newFolder) != 0) this.folder = newFolder;
		this.updateRootFlag();
	}
	/**
	 * False when either folder or the output folder is null; otherwise File.equals compares the
	 * folder's parent path with the output folder's path.
	 */
	private void updateRootFlag() {
		if (null != this.folder && null != EzyPic.getOutputFolder()) {
			this.inRootFolder =
				EzyPic.getOutputFolder().equals(this.folder.getParentFile());
		} else
			this.inRootFolder = false;
	}
	/**
	 * Only a folder that sits directly in the output folder is rebuilt against the output folder's
	 * current value; a folder chosen elsewhere keeps its path.
	 */
	final boolean checkInRootFolder() {
		if (this.inRootFolder)
			this.folder = new File(EzyPic.getOutputFolder(), this.name);
		return this.inRootFolder;
	}
	/**
	 * Moves folder back under the output folder with the current name, wherever it pointed before.
	 */
	final boolean setInRootFolder() {
		this.folder = new File(EzyPic.getOutputFolder(), this.name);
		this.inRootFolder = true;
		return this.inRootFolder;
	}
	final String getName() {
		return this.name;
	}
	/**
	 * Each attached component forwards its mouse and wheel events here, so clicks on the name, the
	 * count and the list all behave alike.
	 */
	final void setNameLabel(final JLabel label) {
		label.addMouseListener(this);
		label.addMouseWheelListener(this);
		this.nameLabel = label;
	}
	final void setCountLabel(final JLabel label) {
		label.addMouseListener(this);
		label.addMouseWheelListener(this);
		this.countLabel = label;
	}
	final void setListPanel(final ImagePanel panel) {
		if (null != panel) {
			panel.addMouseListener(this);
			panel.addMouseWheelListener(this);
		}
		this.listPanel = panel;
	}
	/**
	 * Acts only when there is more than one image and the entry is present. It removes the entry's
	 * last occurrence and adds it back at the end, so it becomes current, then refreshes.
	 */
	final void moveImageToEnd(final ImageEntry entry) {
		int index = 0;
		if (this.images.size() > 1 &&
			(index = this.images.lastIndexOf(entry)) != -1) {
			this.removeImageAt(index); this.addImage(entry);this.refreshView();
		}
	}
	/**
	 * Appends the entry as the new current image, shows it, and sets the entry's back-reference to
	 * this folder.
	 */
	final void addImage(final ImageEntry entry) {
		this.images.add(entry);
		if (null != this.listPanel) this.listPanel.setSource(entry);
		entry.folder = this;
	}
	final ImageEntry removeImage(final ImageEntry entry) {
		return this.removeImageAt(this.images.lastIndexOf(entry));
	}
	/**
	 * Index -1, which lastIndexOf returns for an absent entry, removes nothing and yields null.
	 * The view is not refreshed here.
	 */
	private ImageEntry removeImageAt(final int index) {
		ImageEntry previous = null;
		if (index > -1 && (previous = (ImageEntry)this.images.get(index)) != null) {
			this.images.remove(index);
		}
		return previous;
	}
	/**
	 * Throws IndexOutOfBoundsException when the list is empty, since get(-1) is out of range;
	 * callers must check getImageCount first.
	 */
	final ImageEntry getLastImage() {
		int last = this.images.size() - 1;
		return (ImageEntry)this.images.get(last);
	}
	/**
	 * Popup triggers fire on press on Mac and X11 and on release on Windows, so a right button
	 * release is taken as one too. Handling only one of the two stops each click from being
	 * processed twice.
	 */
	public void mousePressed(final MouseEvent event) {
		event.consume();
		if (isMac) this.handleMouse(event);
	}
	public void mouseReleased(final MouseEvent event) {
		event.consume();
		if (!isMac) this.handleMouse(event);
	}
	public void mouseClicked(final MouseEvent event) {
		event.consume();
	}
	public void mouseEntered(final MouseEvent event) {
		event.consume();
	}
	public void mouseExited(final MouseEvent event) {
		event.consume();
	}
	/**
	 * A right button or popup trigger opens the popup menu chosen by whether the list is empty.
	 * Otherwise Alt+Shift rotates with moveFirstToEnd and Alt alone with moveLastToFront. Shift
	 * alone only shows the current image again, and a plain click passes this folder's id to the
	 * app's assignToFolder.
	 */
	private final void handleMouse(final MouseEvent event) {
		if (event.isPopupTrigger() || SwingUtilities.isRightMouseButton(event)) {
			if (null != this.images && this.images.size() != 0) {
				this.popupMenu.show(event.getComponent(),
					event.getX(), event.getY());
			} else {
				this.emptyPopupMenu.show(event.getComponent(),
					event.getX(), event.getY());
			}
		} else {
			event.consume();
			if (event.isAltDown()) {
				if (event.isShiftDown()) {
					this.moveFirstToEnd();
				} else {
					this.moveLastToFront();
				}
			} else {
				if (event.isShiftDown()) {
					this.showCurrentImage();
					this.refreshView();
				} else {
					this.pic.assignToFolder(id);
				}
			}
		}
	}
	/**
	 * A positive rotation calls moveLastToFront; any other value calls moveFirstToEnd.
	 */
	public void mouseWheelMoved(final MouseWheelEvent event) {
		if (event.getWheelRotation() > 0) {
			this.moveLastToFront();
		} else {
			this.moveFirstToEnd();
		}
	}
	public void doRenameAllVirtualFolders(final ActionEvent event) {
		this.pic.renameAllFolders();
	}
	/**
	 * Cancel (null) does nothing and blank input is refused. The names of folders 8 and 9 give an
	 * error and a fresh prompt by recursion. A name already used by another of the ten folders
	 * needs confirmation, because both would map to one real folder; declining prompts again.
	 */
	public void doRenameVirtualFolder(final ActionEvent event) {
		String result = JOptionPane.showInputDialog(this.listPanel,
				"Enter a name for the folder", this.name);
		if (result != null) result = result.trim();
		if ("".equals(result)) {
			JOptionPane.showMessageDialog(
					this.listPanel, "The Folder name cannot be left blank!",
					"EzyPic - Message", JOptionPane.ERROR_MESSAGE
			);
		} else if (result != null) {
			if ("Deleted".equals(result) || "Unassigned".equals(result)) {
				JOptionPane.showMessageDialog(this.listPanel,
					"EzyPic automatically creates Real Folders called Unassigned and Deleted\n" +
					"Please choose another name for the Vrtual Folder.",
					"EzyPic - Message", JOptionPane.ERROR_MESSAGE);
				this.doRenameVirtualFolder(null);
				return;
			}
			boolean unique = true;
			// Checks EzyPic.folders 0 to 9, skipping this one, and stops at the first match.
			for (int i = 0; unique && i < 10; i++)
				if (i != this.id && result.equals(EzyPic.folders[i].name))
					unique = false;
			if (unique) {
				this.setFolderName(result);
			} else {
		    	int choice = JOptionPane.showConfirmDialog(this.listPanel,
						"A Virtual Folder by that name already exists!\n" +
		    		"You can give two or more Virtual Folders the same name\n" +
		    		"but if you do so, the images in both or all of the Virtual Folders\n" +
		    		"will be copied or moved to the same Real Folder.\n" +
		    		"This effectlively MERGES the Folders.\n" +
		    		"If you want to Merge the the Folders then go ahead!\n\n" +
		    		"Are you sure you want to give the Virtual Folders the same name?",
		    		"EzyPic - Message",
			    	JOptionPane.OK_CANCEL_OPTION,
			    	JOptionPane.WARNING_MESSAGE
		    	);
		    	if (choice == JOptionPane.OK_OPTION) {
					this.setFolderName(result);
		    	} else {
					this.doRenameVirtualFolder(null);
					return;
		    	}
			}
		}
	}
	/**
	 * The menu handlers do1 to do8 target folders 0 to 7.
	 */
	public void do1(final ActionEvent event) {this.assignToFolder(0, true);}
	public void do2(final ActionEvent event) {this.assignToFolder(1, true);}
	public void do3(final ActionEvent event) {this.assignToFolder(2, true);}
	public void do4(final ActionEvent event) {this.assignToFolder(3, true);}
	public void do5(final ActionEvent event) {this.assignToFolder(4, true);}
	public void do6(final ActionEvent event) {this.assignToFolder(5, true);}
	public void do7(final ActionEvent event) {this.assignToFolder(6, true);}
	public void do8(final ActionEvent event) {this.assignToFolder(7, true);}
	/**
	 * The app's moveImage moves from this folder to the folder at index. Passing false for
	 * updateStatus lets bulk loops skip the refresh until the last move.
	 */
	private final void assignToFolder(final int index, final boolean updateStatus) {
		this.pic.moveImage(this.id, index);
		if (updateStatus) {
			this.showCurrentImage();
			this.refreshView();
			this.pic.updateStatus();
		}
	}
	/**
	 * Shows this folder's current image, then calls the app's assignToFolder with 9 (Deleted),
	 * then shows whichever entry is now last.
	 */
	public void doDeleteImage(final ActionEvent event) {
		this.showCurrentImage();
		this.pic.assignToFolder(9);
		this.showCurrentImage();
		this.refreshView();
	}
	/**
	 * Follows the same sequence as doDeleteImage with index 8, Unassigned.
	 */
	public void doUnassignImage(final ActionEvent event) {
		this.showCurrentImage();
		this.pic.assignToFolder(8);
		this.showCurrentImage();
		this.refreshView();
	}
	public void doShowImageinCentralViewer(final ActionEvent event) {
		this.pic.selectView("Central Viewer");
		this.showCurrentImage();
		this.refreshView();
	}
	/**
	 * Toggles the slideshow. Starting stops every slideshow and switches to the central viewer, then
	 * ticks every 2000 ms from now. viewersBlocked stays set until stopSlideshow.
	 */
	public void doStartStopSlideshow(final ActionEvent event) {
		if (this.slideshowRunning) {
			this.stopSlideshow();
		} else {
			this.pic.stopSlideshows();
			this.pic.selectView("Central Viewer");
			this.slideshowTask = new SlideshowTask(this);
			this.slideshowTimer = new Timer();
			// The first tick runs at once and repeats every 2000 ms. SlideshowTask runs on the
			// Timer's own background thread, not the Swing event thread.
			this.slideshowTimer.scheduleAtFixedRate(this.slideshowTask, 0, 2 * 1000);
			this.slideshowRunning = true;
			EzyPic.viewersBlocked = true;
		}
	}
	/**
	 * The null checks let this run when no slideshow was started. It clears viewersBlocked and
	 * refreshes the viewers in every case, so a call for an idle folder still resets the shared
	 * flag.
	 */
	final void stopSlideshow() {
		if (this.slideshowTask != null) this.slideshowTask.cancel();
		if (this.slideshowTimer != null) this.slideshowTimer.cancel();
		this.slideshowRunning = false;
		EzyPic.viewersBlocked = false;
		EzyPic.refreshViewers();
	}
	public void doFolderContextHelp(final ActionEvent event) {
		this.pic.doFolderContextHelp(event);
	}
	/**
	 * The chooser opens with the current folder selected. On approval the chosen file becomes
	 * folder and its name becomes the folder name. The root flag is then recomputed, so a folder
	 * outside the output folder is no longer rebuilt by checkInRootFolder. Cancel changes nothing.
	 */
	public void doSelectRealOutputFolder(final ActionEvent event) {
		JFileChooser fileChooser = this.pic.getFileChooser();
		fileChooser.setSelectedFile(this.folder);
		int code = fileChooser.showOpenDialog(EzyPic.mainFrame);
		if (code == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			this.folder = selectedFile;
			this.name = selectedFile.getName();
			if (this.nameLabel != null) {
				this.nameLabel.setText(
					new StringBuffer()
						.append(this.id + 1).append(". ")
						.append(selectedFile.getName()).toString());
			}
			this.updateRootFlag();
		}
	}
	/**
	 * The message reads, for example, "3. Folder C", then "Is located at:", a blank line and the
	 * absolute path.
	 */
	public void doDisplayRealOutputFolder(final ActionEvent event) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.id + 1); buffer.append(". ");
		buffer.append(this.name);  buffer.append("\n");
		buffer.append("Is located at:\n");
		buffer.append("\n");
		buffer.append(this.folder.getAbsolutePath());
		String message = buffer.toString();
		JOptionPane.showMessageDialog(EzyPic.mainFrame, message,
			"EzyPic - Message", JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * The loop count is fixed at the start and makes size − 1 moves without refreshing: 3 images
	 * give 2. It then shows the current image and makes one final move, and only then refreshes
	 * and updates the status.
	 */
	public void doDeleteAllImages(final ActionEvent event) {
		for (int imageCount = this.images.size(); imageCount > 1; imageCount--)
			this.assignToFolder(9, false);
		this.showCurrentImage(); this.assignToFolder(9, false);
		this.refreshView();
		this.pic.updateStatus();
	}
	/**
	 * Same pattern with index 8, except the final move passes true, so assignToFolder does the
	 * refresh and the status update.
	 */
	public void doUnassignAllImages(final ActionEvent event) {
		for (int imageCount = this.images.size(); imageCount > 1; imageCount--)
			this.assignToFolder(8, false);
		this.showCurrentImage(); this.assignToFolder(8, true);
	}
	/**
	 * Generic form of the bulk move, used by doAll1 to doAll8 for folders 0 to 7.
	 */
	private final void assignAllToFolder(final int index) {
		for (int imageCount = this.images.size(); imageCount > 1; imageCount--)
			this.assignToFolder(index, false);
		this.showCurrentImage(); this.assignToFolder(index, true);
	}
	public void doAll1(final ActionEvent event) {this.assignAllToFolder(0);}
	public void doAll2(final ActionEvent event) {this.assignAllToFolder(1);}
	public void doAll3(final ActionEvent event) {this.assignAllToFolder(2);}
	public void doAll4(final ActionEvent event) {this.assignAllToFolder(3);}
	public void doAll5(final ActionEvent event) {this.assignAllToFolder(4);}
	public void doAll6(final ActionEvent event) {this.assignAllToFolder(5);}
	public void doAll7(final ActionEvent event) {this.assignAllToFolder(6);}
	public void doAll8(final ActionEvent event) {this.assignAllToFolder(7);}
	final int getId() {return this.id;}
	final int getImageCount() {return this.images.size();}
}
