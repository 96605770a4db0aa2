package au.com.selvotra.app.ezypic;

import au.com.selvotra.app.ezypic.prefs.folders.PreferencesForRecentInputFolders;
import au.com.selvotra.app.ezypic.prefs.folders.PreferencesForRecentOutputFolders;
import au.com.selvotra.app.ezypic.prefs.groups.PreferencesForFolderGroups;
import au.com.selvotra.lib.gui.FrameCloser;
import au.com.selvotra.lib.gui.FramePlacer;
import au.com.selvotra.lib.gui.FrameSizer;
import au.com.selvotra.lib.gui.FrameTrackerJMenu;
import au.com.selvotra.lib.gui.HtmlJFrame;
import au.com.selvotra.lib.gui.JMenuBuilder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * EzyPic sorts the images of a real input folder into virtual folders: the main window with its
 * viewers, folders and menus, and the actions they call.
 */
public final class EzyPic implements KeyListener, EzyPicConstants {

	// The main window, parent of every dialog.
	static JFrame mainFrame;
	/**
	 * One node for the package, also read for the Audible Feedback setting.
	 */
	static final Preferences preferences = Preferences.userNodeForPackage(EzyPic.class);
	// 0-7 the virtual folders, 8 Unassigned, 9 Deleted.
	static FolderDataObject[] folders;
	static ThumbnailGrid splashViewer;
	static Component activeThumbnail;
	// True while a virtual folder's slideshow runs: the thumbnail grid is then left alone.
	static boolean viewersBlocked;
	static int currentIndex;
	static String inputFolderPath;
	static FullScreenPanel fullScreenPanel;

	private static ImageEntry[] images = new ImageEntry[0];
	// Until folders are chosen, the virtual folders stand for real folders in the home folder.
	private static File outputFolder = new File(System.getProperty("user.home"));
	/**
	 * Shared by every FrameTrackerJMenu made here, so every Window menu lists the same frames.
	 */
	private static final Map frameRegistry = new HashMap();
	private static int filterMode;
	private static HelpDialog helpDialog;
	private static SplashMouseListener centralViewer;
	private static ClickHandlerPanel currentViewer;
	/**
	 * One preview per folder, at the same index as folders.
	 */
	private static final ImagePanel[] listPanels = new ImagePanel[10];

	private final JPanel viewers;
	private final CardLayout viewerCards = new CardLayout();
	private final StatusBar statusBar = new StatusBar();
	private final FileChooserHolder chooserHolder = new FileChooserHolder();
	private InputFolderDialog inputFolderDialog;
	private FolderSelectionDialog folderSelectionDialog;
	private Timer slideshowTimer;

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new EzyPicLauncher());
	}

	EzyPic() {
		folders = new FolderDataObject[10];
		// Each folder's id is its index, which the status line and keys rely on.
		for (int i = 0; i < folders.length; i++) folders[i] = new FolderDataObject(this, i);

		mainFrame = new ImagesFrame(buildMenuBar(), new FrameTrackerJMenu(getFrameRegistry()));
		new MenuBarInstaller(this).run();
		mainFrame.addWindowListener(new FrameCloser(mainFrame));
		final AboutShortcutListener aboutShortcut = new AboutShortcutListener(mainFrame);

		centralViewer = new SplashMouseListener(this);
		centralViewer.addMouseListener(aboutShortcut);
		splashViewer = new ThumbnailGrid(this);
		this.viewers = new JPanel(this.viewerCards);
		this.viewers.add(splashViewer, "Splash Viewer");
		this.viewers.add(centralViewer, "Central Viewer");
		this.viewers.setBackground(Color.BLACK);
		// The thumbnails can't hold the focus, so the viewers' panel takes the keys.
		this.viewers.setFocusable(true);
		this.viewers.addKeyListener(this);
		this.viewers.addKeyListener(aboutShortcut);
		this.viewers.addMouseListener(aboutShortcut);

		final JPanel buttons = new JPanel();
		buttons.add(viewerButton("Splash Viewer", new MenuActionListener()));
		buttons.add(viewerButton("?", new SplashHelpListener(this)));
		buttons.add(viewerButton("Central Viewer", new CentralViewerAction(this)));
		buttons.add(viewerButton("?", new CentralViewerHelpListener(this)));
		buttons.setBackground(darkGrayColor);

		// One row of eleven cells: Current Image, then the ten folders, with 2 pixels between
		// them.
		final JPanel folderStrip = new JPanel(new GridLayout(1, 11, 2, 0));
		folderStrip.setBackground(darkGrayColor);
		currentViewer = new ClickHandlerPanel(this);
		folderStrip.add(folderCell(new JLabel("Current Image", JLabel.CENTER), currentViewer,
			new JLabel("", JLabel.CENTER)));
		for (int i = 0; i < folders.length; i++) {
			final JLabel nameLabel = new JLabel("", JLabel.CENTER);
			final JLabel countLabel = new JLabel("", JLabel.CENTER);
			listPanels[i] = new ImagePanel();
			folders[i].setNameLabel(nameLabel);
			folders[i].setCountLabel(countLabel);
			folders[i].setListPanel(listPanels[i]);
			// The name is set before the first refresh, so the labels are filled at once.
			folders[i].resetName();
			folders[i].refreshView();
			folderStrip.add(folderCell(nameLabel, listPanels[i], countLabel));
		}
		folderStrip.setPreferredSize(new Dimension(1024, 144));
		this.statusBar.setBackground(darkGrayColor);
		this.statusBar.addMouseListener(aboutShortcut);

		final JPanel south = new JPanel(new BorderLayout());
		south.add(folderStrip, BorderLayout.CENTER);
		south.add(this.statusBar, BorderLayout.SOUTH);
		final Container content = mainFrame.getContentPane();
		content.setLayout(new BorderLayout());
		content.add(buttons, BorderLayout.NORTH);
		content.add(this.viewers, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		// With no images yet, this shows the prompt to choose folders.
		updateStatus();

		if (isMac) new MacOSApplicationHandler(this);
		FrameSizer.setSize(mainFrame, 13, 16);
		FramePlacer.toFrontCenter(mainFrame, true);
		this.viewers.requestFocusInWindow();
		// Asked once the window is up, so that starting returns before the prompt is answered.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { askForInputFolder(); }
		});
	}

	private static JButton viewerButton(final String text, final ActionListener listener) {
		final JButton button = new JButton(text);
		button.addActionListener(listener);
		// The keys stay with the viewers.
		button.setFocusable(false);
		if ("?".equals(text)) {
			button.setFont(headingFont);
			button.setBackground(highlightColor);
		}
		return button;
	}

	private static JPanel folderCell(final JLabel nameLabel, final Component view, final JLabel countLabel) {
		final JPanel cell = new JPanel(new BorderLayout());
		cell.setBackground(grayColor);
		nameLabel.setForeground(Color.WHITE);
		countLabel.setForeground(Color.WHITE);
		cell.add(nameLabel, BorderLayout.NORTH);
		cell.add(view, BorderLayout.CENTER);
		cell.add(countLabel, BorderLayout.SOUTH);
		return cell;
	}

	/**
	 * A new menu bar on each call: on a Mac every frame carries its own.
	 */
	JMenuBar buildMenuBar() {
		final JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("File");
		menu.add(JMenuBuilder.buildJMenuItem(this, "Select Input and Output Folders"));
		menu.add(buildRecentFoldersMenu(true));
		menu.add(buildRecentFoldersMenu(false));
		menu.addSeparator();
		menu.add(JMenuBuilder.buildJMenuItem(this, "Exit"));
		bar.add(menu);

		menu = new JMenu("View");
		final JMenuItem splashItem = new JMenuItem("Splash Viewer");
		splashItem.addActionListener(new MenuActionListener());
		menu.add(splashItem);
		menu.add(JMenuBuilder.buildJMenuItem(this, "Central Viewer"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Full Screen"));
		menu.addSeparator();
		menu.add(JMenuBuilder.buildJMenuItem(this, "Previous Image"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Next Image"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Slideshow", "Start / Stop Slideshow"));
		menu.addSeparator();
		menu.add(JMenuBuilder.buildJMenuItem(this, "First Page"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Previous Page"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Next Page"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Last Page"));
		menu.addSeparator();
		menu.add(JMenuBuilder.buildJMenuItem(this, "More Thumbnails"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Fewer Thumbnails"));
		final JMenu filters = new JMenu("Filter Thumbnails");
		filters.add(JMenuBuilder.buildJMenuItem(this, "No Filter"));
		filters.add(JMenuBuilder.buildJMenuItem(this, "Dim Unassigned and Deleted"));
		filters.add(JMenuBuilder.buildJMenuItem(this, "Dim All but Unassigned"));
		filters.add(JMenuBuilder.buildJMenuItem(this, "Dim All but Deleted"));
		menu.add(filters);
		bar.add(menu);

		menu = new JMenu("Folders");
		menu.add(JMenuBuilder.buildJMenuItem(this, "Rename All Virtual Folders"));
		menu.add(buildGroupsMenu());
		menu.addSeparator();
		menu.add(JMenuBuilder.buildJMenuItem(this, "FolderContextHelp", "? Images in Virtual Folders"));
		bar.add(menu);

		menu = new JMenu("Actions");
		menu.add(JMenuBuilder.buildJMenuItem(this, "Copy Images"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Move Images"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Copy Folder"));
		menu.addSeparator();
		menu.add(JMenuBuilder.buildJMenuItem(this, "CopyAndMoveHelp", "? Copy and Move"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "CopyFolderHelp", "? Copy Folder"));
		bar.add(menu);

		menu = new JMenu("Preferences");
		menu.add(JMenuBuilder.buildJMenuItem(this, "Recent Input Folders"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Recent Output Folders"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "Virtual Folder Groups"));
		menu.addSeparator();
		menu.add(JMenuBuilder.buildJCheckBoxMenuItem(this, "Audible Feedback",
			preferences.getBoolean("FEEDBACK_AURAL", true)));
		bar.add(menu);

		bar.add(new FrameTrackerJMenu(getFrameRegistry()));

		menu = new JMenu("Help");
		final JMenuItem splashHelp = new JMenuItem("? Splash Viewer");
		splashHelp.addActionListener(new SplashHelpListener(this));
		menu.add(splashHelp);
		final JMenuItem centralHelp = new JMenuItem("? Central Viewer");
		centralHelp.addActionListener(new CentralViewerHelpListener(this));
		menu.add(centralHelp);
		menu.add(JMenuBuilder.buildJMenuItem(this, "FoldersHelp", "? Select Input and Output Folders"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "FolderContextHelp", "? Images in Virtual Folders"));
		menu.addSeparator();
		menu.add(JMenuBuilder.buildJMenuItem(this, "Tell a Friend"));
		menu.add(JMenuBuilder.buildJMenuItem(this, "About EzyPic"));
		bar.add(menu);
		return bar;
	}

	static Map getFrameRegistry() {
		return frameRegistry;
	}

	// Images

	static ImageEntry[] getImages() {
		return images;
	}

	static int getImageCount() {
		return images.length;
	}

	/**
	 * Makes image id the current one; recentre moves the thumbnail grid so that it shows it.
	 */
	void showImage(final int id, final boolean recentre) {
		// Out-of-range ids are ignored; with no images, every id is.
		if (id < 0 || id >= getImageCount()) return;
		currentIndex = id;
		if (recentre && !viewersBlocked) ThumbnailGrid.refresh();
		// The views keep their images, so the current one's highlight is repainted here.
		splashViewer.repaint();
		refreshCurrentImage();
		updateStatus();
	}

	void selectImageAt(final int id) {
		showImage(id, false);
	}

	/**
	 * Shows the current image in the central, current-image and full screen viewers; nothing
	 * before the viewers and the images exist.
	 */
	static void refreshCurrentImage() {
		// Nothing to show before the constructor has made the viewers, or while there are no
		// images (currentIndex 0 >= count 0).
		if (centralViewer == null || currentIndex >= getImageCount()) return;
		final ImageEntry entry = images[currentIndex];
		centralViewer.entry = entry;
		centralViewer.setImage(entry.getImage());
		currentViewer.entry = entry;
		// The current-image cell points at the preview of the folder that holds the image.
		currentViewer.panel = listPanels[entry.folder.getId()];
		currentViewer.setImage(entry.getImage());
		if (fullScreenPanel != null && fullScreenPanel.isShowing()) fullScreenPanel.showEntry(entry);
	}

	static void refreshViewers() {
		ThumbnailGrid.refresh();
		refreshCurrentImage();
	}

	void updateStatus() {
		final int count = getImageCount();
		// Returns before images[currentIndex] is read, which would fail on an empty array.
		if (count == 0) {
			this.statusBar.setText("No images: choose File > Select Input and Output Folders");
			return;
		}
		final ImageEntry entry = images[currentIndex];
		// Image and folder numbers are shown 1-based. currentIndex 0 in folder 8 reads "Image 1 of
		// N: ... in 9. " then the folder's name.
		this.statusBar.setText(new StringBuffer().append("Image ").append(currentIndex + 1)
			.append(" of ").append(count).append(": ").append(entry.file.getName())
			.append(" in ").append(entry.folder.getId() + 1).append(". ").append(entry.folder.getName())
			.append("    Unassigned: ").append(folders[8].getImageCount())
			.append("    Deleted: ").append(folders[9].getImageCount()).toString());
	}

	void showNext() {
		step(1);
	}

	void showPrevious() {
		step(-1);
	}

	/**
	 * Moves the current image by the given number of images, round the ends; the slideshow's timer
	 * thread calls it too, so the work is handed to the event thread.
	 */
	private void step(final int by) {
		// Off the event thread, the same call is posted to it and this one returns.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() { step(by); }
			});
			return;
		}
		final int count = getImageCount();
		if (count == 0) {
			AppUtils.beepIfEnabled();
			return;
		}
		// Adding count keeps the remainder non-negative. For currentIndex 0, by -1 and count 5
		// this gives 4, where (0 - 1) % 5 would be -1. That holds while by is between -count and
		// count.
		showImage((currentIndex + by + count) % count, true);
	}

	/**
	 * Starts or stops the slideshow of all images, one every two seconds.
	 */
	void toggleSlideshow() {
		if (this.slideshowTimer != null) {
			// A cancelled Timer cannot schedule again, so each start makes a new one.
			this.slideshowTimer.cancel();
			this.slideshowTimer = null;
		} else {
			this.slideshowTimer = new Timer();
			// The first step comes 2 seconds after the start, then one every 2 seconds, on the
			// timer's own thread.
			this.slideshowTimer.schedule(new ReloadTask(this), 2000, 2000);
		}
	}

	// Folders

	static File getOutputFolder() {
		return outputFolder;
	}

	static FolderDataObject getUnassignedFolder() {
		return folders[8];
	}

	/**
	 * Loads every supported image of inputDir into the Unassigned folder. The results: images were
	 * found, and the output parent folder exists.
	 */
	boolean[] loadImages(final String inputDir, final String outputRootDir, final boolean newFolder) {
		// listFiles gives null when inputDir is not a readable folder; that counts like an empty
		// one.
		final File[] files = new File(inputDir).listFiles(imageFileFilter);
		final boolean[] success = {files != null && files.length > 0, new File(outputRootDir).isDirectory()};
		if (!success[0] || !success[1]) {
			// When both checks fail, the message about the input folder is the one shown.
			JOptionPane.showMessageDialog(mainFrame, success[0]
					? "The selected Real Default Output Parent Folder is not a folder!"
					: "The selected Real Folder contained no images in a recognized format!",
				"EzyPic - Message", JOptionPane.WARNING_MESSAGE);
			return success;
		}
		((ImagesFrame)mainFrame).setBusy(true);
		// Stopped before the folders are emptied.
		stopSlideshows();
		// File order, so the images are numbered by path.
		Arrays.sort(files);
		inputFolderPath = inputDir;
		outputFolder = new File(outputRootDir);
		for (int i = 0; i < folders.length; i++) {
			// Every folder is emptied and every image starts in Unassigned.
			folders[i].clearImages();
			folders[i].checkInRootFolder();
		}
		images = new ImageEntry[files.length];
		for (int i = 0; i < files.length; i++) {
			// An image's id is its index in images.
			images[i] = new ImageEntry(files[i], i);
			getUnassignedFolder().addImage(images[i]);
		}
		for (int i = 0; i < folders.length; i++) folders[i].refreshView();
		currentIndex = 0;
		showImage(0, true);
		repaintWhileLoading();
		// Only a new choice is added to the recent lists.
		if (newFolder) recordRecentFolders(inputDir, outputRootDir);
		((ImagesFrame)mainFrame).setBusy(false);
		return success;
	}

	/**
	 * The Unassigned folder's preview asks for each image as it is added, and a view that asks
	 * while an image loads is not called back: the grid is repainted until every image has
	 * loaded, so that each thumbnail asks again.
	 */
	private static void repaintWhileLoading() {
		// A Swing timer, so its repaints run on the event thread every 200 ms.
		final javax.swing.Timer timer = new javax.swing.Timer(200, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				splashViewer.repaint();
				// Any image still loading keeps the timer going for another round.
				for (int i = 0; i < images.length; i++) if (images[i].loadThread != null) return;
				timer.stop();
			}
		});
		timer.start();
	}

	/**
	 * Assigns the current image to folder index.
	 */
	void assignToFolder(final int index) {
		if (getImageCount() == 0) {
			AppUtils.beepIfEnabled();
			return;
		}
		final ImageEntry entry = images[currentIndex];
		final FolderDataObject source = entry.folder;
		// This must come first: moveImage moves the last image of the folder, which is now the
		// current one.
		source.moveImageToEnd(entry);
		moveImage(source.getId(), index);
		source.refreshView();
		refreshCurrentImage();
		splashViewer.repaint();
		updateStatus();
	}

	/**
	 * Moves the current (last) image of folder from into folder to.
	 */
	void moveImage(final int from, final int to) {
		// An empty folder moves nothing.
		if (folders[from].getImageCount() == 0) return;
		final ImageEntry entry = folders[from].getLastImage();
		folders[from].removeImage(entry);
		folders[to].addImage(entry);
		folders[to].refreshView();
	}

	/**
	 * Stops every virtual folder's slideshow, so that only one runs at a time.
	 */
	void stopSlideshows() {
		for (int i = 0; i < folders.length; i++) folders[i].stopSlideshow();
	}

	public void doFolderContextHelp(final ActionEvent event) {
		showContextHelp("images-in-virtual-folders.html");
	}

	// Viewers

	void selectView(final String name) {
		this.viewerCards.show(this.viewers, name);
		this.viewers.requestFocusInWindow();
	}

	static int getFilterMode() {
		return filterMode;
	}

	private static void setFilterMode(final int mode) {
		filterMode = mode;
		splashViewer.repaint();
	}

	/**
	 * 0 is no filter and 201-203 are the dim modes that getFilterMode returns. Each do method's
	 * name is its menu item's name in buildMenuBar without spaces; the two must match.
	 */
	public void doNoFilter(final ActionEvent event) { setFilterMode(0); }
	public void doDimUnassignedandDeleted(final ActionEvent event) { setFilterMode(201); }
	public void doDimAllbutUnassigned(final ActionEvent event) { setFilterMode(202); }
	public void doDimAllbutDeleted(final ActionEvent event) { setFilterMode(203); }

	public void doCentralViewer(final ActionEvent event) { selectView("Central Viewer"); }
	public void doPreviousImage(final ActionEvent event) { showPrevious(); }
	public void doNextImage(final ActionEvent event) { showNext(); }
	public void doFirstPage(final ActionEvent event) { ThumbnailGrid.goToFirstPage(); }
	public void doPreviousPage(final ActionEvent event) { ThumbnailGrid.pageBack(); }
	public void doNextPage(final ActionEvent event) { splashViewer.pageForward(); }
	public void doLastPage(final ActionEvent event) { splashViewer.goToLastPage(); }
	public void doMoreThumbnails(final ActionEvent event) { splashViewer.nextLayout(); }
	public void doFewerThumbnails(final ActionEvent event) { splashViewer.previousLayout(); }

	public void doFullScreen(final ActionEvent event) {
		FullScreenFrame.open(this).enterFullScreen();
	}

	public void doSlideshow(final ActionEvent event) {
		selectView("Central Viewer");
		toggleSlideshow();
	}

	// Input and output folders

	private void askForInputFolder() {
		// Made once and reused on later asks.
		if (this.inputFolderDialog == null) this.inputFolderDialog = new InputFolderDialog(this);
		this.inputFolderDialog.pack();
		FramePlacer.toMidUpperFrontCenter(this.inputFolderDialog, true);
	}

	/**
	 * The input-folder prompt's answer: 1 choose the folders, 0 cancel, 2 help and ask again.
	 */
	void handleInputFolderAnswer(final int code) {
		// Any other code, 0 included, does nothing.
		if (code == 1) {
			doSelectInputandOutputFolders(null);
		} else if (code == 2) {
			showContextHelp("choose-real-input-folder.html");
			askForInputFolder();
		}
	}

	public void doSelectInputandOutputFolders(final ActionEvent event) {
		if (this.folderSelectionDialog == null) this.folderSelectionDialog = new FolderSelectionDialog(this);
		this.folderSelectionDialog.setSize(640, 256);
		FramePlacer.toMidUpperFrontCenter(this.folderSelectionDialog, true);
	}

	/**
	 * The one file chooser: folders selectable, a preview of the selected image and EzyPic's
	 * filters.
	 */
	JFileChooser getFileChooser() {
		if (this.chooserHolder.chooser == null) {
			final JFileChooser chooser = new JFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			final FilePreviewComponent preview = new FilePreviewComponent(chooser);
			chooser.setAccessory(preview);
			chooser.addPropertyChangeListener(preview);
			chooser.addChoosableFileFilter(new DirectoryFilter());
			chooser.addChoosableFileFilter(new ImageFileFilter());
			chooser.addChoosableFileFilter(new PngFilter());
			chooser.addChoosableFileFilter(new BmpFilter());
			final SupportedImageFilter supported = new SupportedImageFilter();
			chooser.addChoosableFileFilter(supported);
			// Added like the others and also chosen as the filter shown first.
			chooser.setFileFilter(supported);
			this.chooserHolder.chooser = chooser;
		}
		return this.chooserHolder.chooser;
	}

	// Help

	/**
	 * Shows a page of the context help, under helpDir, in the modal help dialog.
	 */
	void showContextHelp(final String page) {
		// Any earlier help dialog is hidden before a new one replaces it.
		hideHelpDialog();
		// A new dialog each time: the pane would not load again the page it last showed.
		final HelpDialog dialog = helpDialog = new HelpDialog(this);
		final URL url = EzyPic.class.getResource(helpDir + page);
		// The dialog is modal, so the page is set from the event queue once it shows.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() { dialog.setPage(url); }
		});
		dialog.showWithDefaults();
	}

	static void hideHelpDialog() {
		if (helpDialog != null) helpDialog.setVisible(false);
	}

	public void doFoldersHelp(final ActionEvent event) {
		showContextHelp("select-input-and-output-folders.html");
	}

	// Preferences and exit

	public void doAudibleFeedback(final ItemEvent event) {
		// Same key and default (true) as the menu's check box reads.
		preferences.putBoolean("FEEDBACK_AURAL", ((JCheckBoxMenuItem)event.getSource()).isSelected());
	}

	public void doExit(final ActionEvent event) {
		System.exit(0);
	}

	// Keys: arrows step through the images, Page Up/Down, Home and End page the grid, + and -
	// change its layout, 1-8 assign to a virtual folder, U unassigns, Delete deletes, Enter and
	// Escape choose the viewer, F shows full screen, Space starts or stops the slideshow.

	public void keyPressed(final KeyEvent event) {
		// Keys with Control, Alt or Meta are left to the menus.
		if (event.isControlDown() || event.isAltDown() || event.isMetaDown()) return;
		final int code = event.getKeyCode();
		// VK_1 to VK_8 are consecutive codes, so key 1 assigns to folder 0 and key 8 to folder 7.
		if (code >= KeyEvent.VK_1 && code <= KeyEvent.VK_8) {
			assignToFolder(code - KeyEvent.VK_1);
			return;
		}
		switch (code) {
		case KeyEvent.VK_LEFT: showPrevious(); break;
		case KeyEvent.VK_RIGHT: showNext(); break;
		case KeyEvent.VK_PAGE_UP: ThumbnailGrid.pageBack(); break;
		case KeyEvent.VK_PAGE_DOWN: splashViewer.pageForward(); break;
		case KeyEvent.VK_HOME: ThumbnailGrid.goToFirstPage(); break;
		case KeyEvent.VK_END: splashViewer.goToLastPage(); break;
		// The = key is the unshifted + on most keyboards.
		case KeyEvent.VK_EQUALS: case KeyEvent.VK_ADD: splashViewer.nextLayout(); break;
		case KeyEvent.VK_MINUS: case KeyEvent.VK_SUBTRACT: splashViewer.previousLayout(); break;
		case KeyEvent.VK_U: assignToFolder(8); break;
		case KeyEvent.VK_DELETE: assignToFolder(9); break;
		case KeyEvent.VK_ENTER: selectView("Central Viewer"); break;
		case KeyEvent.VK_ESCAPE: selectView("Splash Viewer"); break;
		case KeyEvent.VK_F: doFullScreen(null); break;
		case KeyEvent.VK_SPACE: toggleSlideshow(); break;
		}
	}

	public void keyReleased(final KeyEvent event) {}
	public void keyTyped(final KeyEvent event) {}

	// ============================================================================================
	// Copy and move, Copy Folder, recent folders, folder groups, Tell a Friend, About and the Mac
	// hooks: the members only these features use.
	// ============================================================================================

	static Preferences groupPreferences = PreferencesForFolderGroups.prefs;
	// 0 asks about each clash; else the action "Apply Action to All Images" chose for the rest of the run.
	private static int conflictMode;
	/**
	 * Distinct from 0, which means ask.
	 */
	static final int KEEP = 9990, RENAME = 9991, REPLACE = 9992;
	private static final int RECENT_FOLDERS = 10;
	private ReplaceImageDialog replaceImageDialog;
	private TellFriendDialog tellFriendDialog;
	// This run's counts: copied, kept, already there with the same content, failed.
	private int[] copyCounts = new int[4];

	static void setConflictMode(final int mode) {
		conflictMode = mode;
	}

	/**
	 * Copies (with move: moves) image index into the real folder of its virtual folder. A file of
	 * that name and the same content there is left as it is; one of other content is kept, joined
	 * by the image under a new name, or replaced, as action says (9990, 9991, 9992). With action 0
	 * and ask, the ReplaceImageDialog asks, and goes on with copyNext itself once answered: then
	 * this returns false.
	 */
	boolean copyImage(final int action, final boolean move, final boolean ask, final int index) {
		final ImageEntry entry = images[index];
		entry.folder.checkInRootFolder();
		final File folder = entry.folder.getFolder();
		final File input = entry.file;
		File output = new File(folder, input.getName());
		// Already moved there by an earlier run.
		if (output.getAbsoluteFile().equals(input.getAbsoluteFile())) return true;
		if (output.exists()) {
			if (FileDigests.haveSameContent(input, output)) {
				this.copyCounts[2]++;
				// On a move, the entry follows the file only if the input was deleted.
				if (move && input.delete()) entry.file = output;
				return true;
			}
			if (action == 0 && ask) {
				if (this.replaceImageDialog == null) this.replaceImageDialog = new ReplaceImageDialog(this);
				this.replaceImageDialog.show(move, index, input, output);
				// false stops copyNext. The dialog goes on from the next image with the answer.
				return false;
			}
			if (action == RENAME) {
				output = renamedFile(output);
			} else if (action != REPLACE) {
				this.copyCounts[1]++;
				return true;
			}
		}
		try {
			folder.mkdirs();
			// A false result counts as a failure too.
			if (!FileUtil.copyFile(input, output)) throw new IOException(output.getPath());
		} catch (IOException x) {
			this.copyCounts[3]++;
			// A failure is counted and the run goes on with the next image.
			return true;
		}
		this.copyCounts[0]++;
		// A move is a copy and then a delete. If the delete fails, the image is still counted as
		// copied and keeps its input file.
		if (move && input.delete()) entry.file = output;
		return true;
	}

	/**
	 * The first free name of the form name-1.ext, name-2.ext ... beside file.
	 */
	static File renamedFile(final File file) {
		final String name = file.getName();
		// A dot only counts after the first character. "a.b.jpg" gives "a.b-1.jpg"; ".profile" and
		// "readme" give ".profile-1" and "readme-1".
		final int dot = name.lastIndexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
		File renamed;
		// n goes up from 1 until the name is free.
		for (int n = 1; (renamed = new File(file.getParentFile(),
			name.substring(0, dot) + "-" + n + name.substring(dot))).exists(); n++);
		return renamed;
	}

	/**
	 * Copies (or moves) the images from index on, then reports the run. It returns as soon as a
	 * clash is asked about: the ReplaceImageDialog goes on from the next image once answered.
	 */
	void copyNext(final boolean move, final int index) {
		// Returns on the first clash that asks, and the report waits for the dialog to finish the
		// run.
		for (int i = index; i < images.length; i++)
			if (!copyImage(conflictMode, move, true, i)) return;
		final int[] counts = this.copyCounts;
		JOptionPane.showMessageDialog(mainFrame, new StringBuffer().append(counts[0])
			.append(move ? " images moved" : " images copied").append(" into the real folders in\n")
			.append(outputFolder.getAbsolutePath()).append("\n\n")
			.append(counts[2]).append(" already there with the same content\n")
			.append(counts[1]).append(" kept as they were\n")
			.append(counts[3]).append(" could not be copied").toString(),
			"EzyPic - Message", counts[3] == 0 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
		updateStatus();
	}

	private void copyAll(final boolean move) {
		if (getImageCount() == 0) {
			JOptionPane.showMessageDialog(mainFrame, "There are no images to copy or move!\n"
				+ "Please choose File > Select Input and Output Folders ...",
				"EzyPic - Message", JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Reset for each run, so "Apply Action to All Images" lasts only until the next copy or
		// move.
		setConflictMode(0);
		this.copyCounts = new int[4];
		copyNext(move, 0);
	}

	public void doCopyImages(final ActionEvent event) {
		copyAll(false);
	}

	public void doMoveImages(final ActionEvent event) {
		copyAll(true);
	}

	public void doCopyAndMoveHelp(final ActionEvent event) {
		showContextHelp("actions-menu-copy-and-move.html");
	}

	public void doCopyFolder(final ActionEvent event) {
		final CopyFolderDialog dialog = new CopyFolderDialog(this);
		dialog.setSize(640, 288);
		FramePlacer.toMidUpperFrontCenter(dialog, true);
	}

	public void doCopyFolderHelp(final ActionEvent event) {
		showContextHelp("copy-from-copy-to-folders.html");
	}

	/**
	 * The two lists share one preferences node, so each keeps its entries in a child of its own.
	 * Its keys are the times of use, so they sort oldest first; the values are the folders.
	 */
	static Preferences recentFolders(final boolean input) {
		return input ? PreferencesForRecentInputFolders.prefs.node("input")
			: PreferencesForRecentOutputFolders.prefs.node("output");
	}

	private static String[] sortedKeys(final Preferences prefs) {
		try {
			final String[] keys = prefs.keys();
			Arrays.sort(keys);
			return keys;
		} catch (BackingStoreException x) {
			// An unreadable store reads as an empty list.
			return new String[0];
		}
	}

	private static void flush(final Preferences prefs) {
		try {
			prefs.flush();
		} catch (BackingStoreException x) {
			// Kept for this run only.
		}
	}

	/**
	 * Makes path the most recent folder of the list, keeping the last ten.
	 */
	static void addRecentFolder(final Preferences prefs, final String path) {
		String[] keys = sortedKeys(prefs);
		// An existing entry for the same path is removed, so each folder is listed once.
		for (int i = 0; i < keys.length; i++)
			if (path.equals(prefs.get(keys[i], null))) prefs.remove(keys[i]);
		long time = System.currentTimeMillis();
		// The new key is always newer than the newest, even if the clock went back or two adds
		// fall in the same millisecond. With newest key 500 and the time 500, it becomes 501.
		if (keys.length > 0) time = Math.max(time, Long.parseLong(keys[keys.length - 1]) + 1);
		// Zero-padded to 15 digits, so sorting the strings sorts the times: 501 becomes
		// "000000000000501".
		prefs.put(String.format("%015d", time), path);
		keys = sortedKeys(prefs);
		// Removes the oldest beyond ten. With 12 keys, the first 2 go.
		for (int i = 0; i < keys.length - RECENT_FOLDERS; i++) prefs.remove(keys[i]);
		flush(prefs);
	}

	private void recordRecentFolders(final String inputDir, final String outputRootDir) {
		// A null inputDir records the output folder alone.
		if (inputDir != null) addRecentFolder(recentFolders(true), inputDir);
		addRecentFolder(recentFolders(false), outputRootDir);
	}

	void removeRecentFolder(final Preferences prefs, final String key) {
		prefs.remove(key);
		flush(prefs);
	}

	/**
	 * A menu listing prefs afresh each time it opens: the recent input or output folders (kind 0
	 * or 1), most recent first, or the saved folder groups (kind 2); an item reopens its folder or
	 * applies its group.
	 */
	private JMenu buildListMenu(final String title, final int kind) {
		final JMenu menu = new JMenu(title);
		menu.addMenuListener(new MenuListener() {
			public void menuSelected(final MenuEvent event) {
				// Rebuilt each time it opens, so changes since the last opening show.
				menu.removeAll();
				final Preferences prefs = kind == 2 ? groupPreferences : recentFolders(kind == 0);
				final String[] keys = sortedKeys(prefs);
				for (int i = 0; i < keys.length; i++) {
					// The recent lists read backwards, newest first; groups keep key order.
					final String key = keys[kind == 2 ? i : keys.length - 1 - i];
					final String value = prefs.get(key, "");
					final JMenuItem item = menu.add(kind == 2 ? key : value);
					item.addActionListener(new ActionListener() {
						public void actionPerformed(final ActionEvent e) {
							if (kind == 2) applyFolderGroup(key);
							else openRecentFolder(kind == 0, value);
						}
					});
				}
				// A disabled placeholder when the list is empty.
				if (keys.length == 0) menu.add("(none)").setEnabled(false);
			}
			public void menuDeselected(final MenuEvent event) {}
			public void menuCanceled(final MenuEvent event) {}
		});
		return menu;
	}

	private JMenu buildRecentFoldersMenu(final boolean input) {
		return buildListMenu(input ? "Recent Input Folders" : "Recent Output Folders", input ? 0 : 1);
	}

	/**
	 * Loads a recent input folder, keeping the output parent folder if one is in use; or makes a
	 * recent output folder the output parent folder of the images loaded, keeping their folders.
	 */
	void openRecentFolder(final boolean input, final String path) {
		if (input) {
			// With no input folder loaded yet, the input folder also becomes the output parent
			// folder.
			loadImages(path, inputFolderPath == null ? path : outputFolder.getPath(), true);
		} else if (!new File(path).isDirectory()) {
			JOptionPane.showMessageDialog(mainFrame, "The selected Real Default Output Parent Folder is not a folder!",
				"EzyPic - Message", JOptionPane.WARNING_MESSAGE);
		} else {
			outputFolder = new File(path);
			// Each virtual folder rechecks its real folder under the new output parent folder.
			for (int i = 0; i < folders.length; i++) folders[i].checkInRootFolder();
			recordRecentFolders(null, path);
			updateStatus();
		}
	}

	public void doRecentInputFolders(final ActionEvent event) {
		new FolderPreferencesFrame(this, recentFolders(true), "Input").showWithDefaults();
	}

	public void doRecentOutputFolders(final ActionEvent event) {
		new FolderPreferencesFrame(this, recentFolders(false), "Output").showWithDefaults();
	}

	private JMenu buildGroupsMenu() {
		return buildListMenu("Apply Virtual Folder Group", 2);
	}

	public void doVirtualFolderGroups(final ActionEvent event) {
		new GroupPreferencesFrame(this).showWithDefaults();
	}

	void removeFolderGroup(final String group) {
		groupPreferences.remove(group);
		flush(groupPreferences);
	}

	/**
	 * Names the eight virtual folders as the saved group says (its value holds them a line each).
	 */
	void applyFolderGroup(final String group) {
		final String[] names = groupPreferences.get(group, "").split("\n");
		// At most eight names; a group with fewer leaves the remaining folders as they are.
		for (int i = 0; i < 8 && i < names.length; i++) folders[i].setFolderName(names[i]);
		updateStatus();
	}

	public void doRenameAllVirtualFolders(final ActionEvent event) {
		renameAllFolders();
	}

	/**
	 * Asks for new names of the eight virtual folders at once, filled from a saved group if one is
	 * chosen; a blank name, its own name or the name of a folder EzyPic makes itself leaves that
	 * folder as it was (with the real folder chosen for it). A group name saves the eight names as
	 * that group.
	 */
	void renameAllFolders() {
		// Ten rows of two: the group chooser, the eight names, and the group name to save.
		final JPanel panel = new JPanel(new GridLayout(10, 2));
		final JTextField[] fields = new JTextField[8];
		final String[] groups = sortedKeys(groupPreferences);
		final String[] choices = new String[groups.length + 1];
		// The blank first choice stands for no group.
		choices[0] = "";
		System.arraycopy(groups, 0, choices, 1, groups.length);
		final JComboBox groupChoice = new JComboBox(choices);
		groupChoice.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				final String[] names = groupPreferences.get((String)groupChoice.getSelectedItem(), "").split("\n");
				// A blank first name, as from the blank choice, leaves the fields as they are.
				for (int i = 0; i < 8 && i < names.length && !"".equals(names[0]); i++) fields[i].setText(names[i]);
			}
		});
		panel.add(new JLabel("Saved Virtual Folder Group: "));
		panel.add(groupChoice);
		for (int i = 0; i < 8; i++) {
			panel.add(new JLabel((i + 1) + ". "));
			panel.add(fields[i] = new JTextField(folders[i].getName(), 24));
		}
		final JTextField groupName = new JTextField(24);
		panel.add(new JLabel("Save as Virtual Folder Group: "));
		panel.add(groupName);
		final int choice = JOptionPane.showConfirmDialog(mainFrame, panel,
			"EzyPic - Rename All Virtual Folders", JOptionPane.OK_CANCEL_OPTION);
		if (choice != JOptionPane.OK_OPTION) return;
		final StringBuffer names = new StringBuffer();
		for (int i = 0; i < 8; i++) {
			final String name = fields[i].getText().trim();
			if (!"".equals(name) && !name.equals(folders[i].getName())
				&& !"Unassigned".equals(name) && !"Deleted".equals(name))
				folders[i].setFolderName(name);
			// Every folder's name after the renames, changed or not, goes into the group.
			names.append(folders[i].getName()).append('\n');
		}
		updateStatus();
		final String group = groupName.getText().trim();
		// Preferences rejects a longer key, so it is reported here instead.
		if (group.length() > Preferences.MAX_KEY_LENGTH) {
			JOptionPane.showMessageDialog(mainFrame, "The group name is longer than "
				+ Preferences.MAX_KEY_LENGTH + " characters and was not saved!",
				"EzyPic - Message", JOptionPane.WARNING_MESSAGE);
		} else if (!"".equals(group)) {
			groupPreferences.put(group, names.toString());
			flush(groupPreferences);
		}
	}

	public void doTellaFriend(final ActionEvent event) {
		// One dialog, so that Cancel brings back what was last sent.
		if (this.tellFriendDialog == null) {
			this.tellFriendDialog = new TellFriendDialog(this);
			this.tellFriendDialog.pack();
		}
		FramePlacer.toMidUpperFrontCenter(this.tellFriendDialog, true);
	}

	HtmlJFrame getAboutFrame() {
		return new HtmlJFrame(new FrameTrackerJMenu(getFrameRegistry()), false, "About", "EzyPic - About",
			EzyPic.class.getResource(htmlDir + "about.html"), null, 1, 2, 1, 2);
	}

	public void doAboutEzyPic(final ActionEvent event) {
		getAboutFrame().showWithDefaults();
	}
}
