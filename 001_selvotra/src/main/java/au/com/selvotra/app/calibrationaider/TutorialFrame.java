/*
 * A single tutorial window that steps through pages listed on a remote tutorial host. It shows
 * each page's HTML and, when the page's info describes a tile grid, sets up Main.tilePanel with an
 * image and per-tile color space, filter and grayscale settings. showWithDefaults first fetches
 * the page list in a BackgroundTask, keeping the names, the count and a name-to-info map in static
 * fields, and the Previous and Next actions are enabled once that task finishes. Each page change
 * runs loadCurrentPage, which cancels any earlier loader, loads the info, HTML and image in
 * compute, and applies them in done.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.AbstractTrackableJFrame;
import au.com.selvotra.lib.gui.FramePlacer;
import au.com.selvotra.lib.image.gui.tile.ImageTileArrayPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.Document;

public final class TutorialFrame extends AbstractTrackableJFrame {
	private final ImageTileArrayPanel tilePanel;
    private final JEditorPane htmlPane;
    private final JScrollPane scrollPane;
    /**
     * Going back from page 0, or from the -1 set by showWithDefaults, drops below zero and wraps
     * to the last page: with 5 pages, -1 becomes -2 and then 4.
     */
    private final AbstractAction previousAction = new AbstractAction("Previous", null) {
        
        public final void actionPerformed(ActionEvent actionEvent) {
            if(previousPage() < 0)
                setCurrentPage(getPageCount() - 1);
            // Exceptions thrown while starting the load are swallowed.
            try {
                reloadCurrentPage(TutorialFrame.this);
            } catch(Exception ex) {
                return;
            }
        }
    };
    /**
     * Next wraps from the last page to 0; from the initial -1 it moves to 0, so the first Next
     * shows the first page.
     */
    private final AbstractAction nextAction = new AbstractAction("Next", null) {
        
        public final void actionPerformed(ActionEvent actionEvent) {
            if(nextPage() == getPageCount())
                setCurrentPage(0);
            try {
                reloadCurrentPage(TutorialFrame.this);
            } catch(Exception ex) {
                return;
            }
        }
    };
    /**
     * The page list and the current index are static, so they outlast each showWithDefaults call;
     * the map holds null for each listed page until that page's info is fetched.
     */
    private static TutorialFrame instance = null;
    private static int pageCount = 0;
    private static String[] pageNames;
    private static Map pageInfo;
    private static int currentPage = 0;
    public static TextResourceCache htmlCache;
    public static ImageResourceCache imageCache;
    public static BackgroundTask loader;
    public static String version;
    public static boolean online;

    /**
     * Synchronized so that concurrent first calls build only one frame.
     */
    public static final synchronized TutorialFrame getInstance() {
        if(instance == null)
            instance = new TutorialFrame();
        return instance;
    }

    private TutorialFrame() {
        super(Main.frameTrackerMenu,
              false,
              "Tutorial",
              "CalibrationAider - Tutorial");

        // Shares the main window's tile panel, so tutorial pages reconfigure those same tiles.
        tilePanel = Main.tilePanel;
        setSize(320, 578);
        htmlPane = new JEditorPane();
        htmlPane.setEditable(false);
        htmlPane.setContentType("text/html");
        htmlPane.setSize(480, 512);
        scrollPane = new JScrollPane(htmlPane);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setSize(480, 64);
        // Both buttons stay disabled until the page-list task finishes.
        previousAction.setEnabled(false);
        nextAction.setEnabled(false);
        buttonPanel.add(new JButton(previousAction));
        buttonPanel.add(new JButton(nextAction));
        Container contentPane = getContentPane();
        contentPane.setBackground(Color.black);
        contentPane.setLayout(new BorderLayout());
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        // Read from the jar manifest's Implementation-Version, which is null when the package
        // declares none.
        version = Main.class.getPackage().getImplementationVersion();
        String tempDir = System.getProperty("java.io.tmpdir");
        // Appends CachedDownloader.fileSeparator only when the temp path lacks a trailing slash or
        // backslash, then creates the directory if it is absent.
        tempDir = (tempDir.endsWith("/") || tempDir.endsWith("\\")) ? tempDir : tempDir + CachedDownloader.fileSeparator;
        File tempPath = new File(tempDir);
        if(!tempPath.exists()) tempPath.mkdirs();
        String tutorialCachePath = tempDir + "www.tutorial-host.example" + CachedDownloader.fileSeparator + "calibrationaider" + CachedDownloader.fileSeparator + "tutorial";
        // Both caches point at the same remote tutorial folder and keep local copies under
        // separate html and images subfolders of the temp directory.
        htmlCache = new TextResourceCache("www.tutorial-host.example",
                                          "/software/docs/calibrationaider/tutorial/",
                                          tutorialCachePath + "/html");
        imageCache = new ImageResourceCache("www.tutorial-host.example",
                                            "/software/docs/calibrationaider/tutorial/",
                                            tutorialCachePath + "/images");
        online = false;
    } 

    /**
     * loadPageList returns as soon as its background task has started, so the reset to -1 happens
     * while the list may still be loading.
     */
    public final void showWithDefaults() {
        setSize(320, 578);
        FramePlacer.toFrontCenter(this, true);
        try {
            loadPageList();
        } catch(Exception ex) {
        }
        currentPage = -1;
    }

    private void showLoadingStatus(String pageName) {
        // The two cache statuses are summed: 0 or 1 hides the tiles and names the host, 2 or 3
        // shows a shorter message, and any other sum leaves the pane as it is.
        switch(htmlCache.getStatus(pageName + ".html") + imageCache.getStatus(pageName + ".img")) {
        case 0:
        case 1:
            tilePanel.setVisible(false);
            htmlPane.setText("<html><body bgcolor='#C0C0C0' color='#404040'><center><br><br><br><h3><b>Loading</b></h3><h3><b>Resources</b></h3><h3><b>from</b></h3><h3><b>www.tutorial-host.example</b></h3></center></body></html>");
            break;

        case 2:
        case 3:
            htmlPane.setText("<html><body bgcolor='#C0C0C0' color='#404040'><center><br><br><br><h3><b>Loading</b></h3><h3><b>Resources</b></h3></center></body></html>");
            break;
        }
    }

    /**
     * Shows the loading text, then reads page.list line by line in the background, one page name
     * per line.
     */
    private void loadPageList() throws IOException {
        htmlPane.setText("<html><body bgcolor='#C0C0C0' color='#404040'><center><br><br><br><h3><b>Loading</b></h3><h3><b>Resources</b></h3><h3><b>from</b></h3><h3><b>www.tutorial-host.example</b></h3></center></body></html>");
        new BackgroundTask() {
            
            public final PageContent compute() throws Exception {
                // online becomes true only after the whole list has been read, so any failure,
                // including one in either cache's connect, leaves it false.
                online = false;
                ArrayList pageNameTemp = new ArrayList();
                BufferedReader pageListReader = null;
                try {
                    htmlCache.connect();
                    imageCache.connect();
                    URL pageListURL = new URL("http://www.tutorial-host.example/software/docs/calibrationaider/tutorial/page.list");
                    pageListReader = new BufferedReader(new InputStreamReader(pageListURL.openStream()));
                    String pageName;
                    while((pageName = pageListReader.readLine()) != null)
                        pageNameTemp.add(pageName);
                    online = true;
                } catch(Exception ex) {
                    online = false;
                } finally {
                    try {
                        if(pageListReader != null) pageListReader.close();
                    } catch(Exception ex) {}
                }
                // The page fields are replaced only on success, so a failed fetch keeps any list
                // from an earlier call.
                if(online) {
                    setPageCount(pageNameTemp.size());
                    setPageNames((String[]) pageNameTemp.toArray(new String[getPageCount()]));
                    setPageInfo(new HashMap());
                    for(int i = 0; i < getPageCount(); i++) {
                        // Null marks a page whose info has not been fetched yet; getPageInfo fills
                        // it on demand.
                        getPageInfoMap().put(getPageNames()[i], null); 
                    }
                }
                return null;
            }

            // Runs whether or not the list was read: the tiles are shown, both buttons are
            // enabled, and the pane shows a classpath intro page when online or a classpath
            // network-error page otherwise.
            public final void done() {
                getTilePanel(TutorialFrame.this).setVisible(true);
                getPreviousAction(TutorialFrame.this).setEnabled(true);
                getNextAction(TutorialFrame.this).setEnabled(true);
                String pageURL = "/RESOURCES/html/ui/network-error.html";
                if(online) pageURL = "/RESOURCES/html/tutorial/intro-ready.html";
                try {
                    // The loading text kept the pane's page address, and setPage skips the address it holds
                    getHtmlPane(TutorialFrame.this).getDocument().putProperty(Document.StreamDescriptionProperty, null);
                    getHtmlPane(TutorialFrame.this).setPage(getClass().getResource(pageURL));
                } catch(Exception ex) {
                    getHtmlPane(TutorialFrame.this).setText(ex.toString());
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    private void loadCurrentPage() throws Exception {
        // Needs the page list loaded and currentPage within 0 to pageCount - 1.
        String pageName = pageNames[currentPage];
        showLoadingStatus(pageName);
        // A load still running for an earlier page is cancelled before the new one starts.
        if(loader != null) loader.cancel();
        final String capturedPageName = pageName;
        loader = new BackgroundTask() {
            
            public final PageContent compute() throws Exception {
                String[] pageInfoArray = getPageInfo(capturedPageName);
                String htmlKey = capturedPageName + ".html";
                String pageHTML = (String) htmlCache.load(htmlKey);
                // The first info entry counts as a required version only when there is more than
                // one entry; otherwise "R" is used, which skips the test-pattern step.
                String requiredVersion = pageInfoArray.length > 1 ? pageInfoArray[0] : "R";
                if(!"R".equals(requiredVersion)) {
                    // When the running version is at least the required one, the image cache's
                    // property for this page's .img key is set to the TestPatterns pattern named
                    // by the second info entry, before the image load below.
                    if(VersionUtils.isVersionAtLeast(version, requiredVersion)) {
                        String imageKey = pageInfoArray[1];
                        imageCache.setProperty(capturedPageName + ".img", TestPatterns.getPattern(imageKey));
                    }
                }
                // The HTML and the image both come from the caches, keyed by the page name plus
                // .html or .img.
                BufferedImage pageImage = (BufferedImage) imageCache.load(capturedPageName + ".img");
                return new PageContent(pageInfoArray, pageHTML, pageImage);            
            }

            public final void done() {
                PageContent content = get();
                if(content == null) {
                    // compute() failed: the page could not be read, as when the page list failed
                    getTilePanel(TutorialFrame.this).setVisible(true);
                    try {
                        getHtmlPane(TutorialFrame.this).getDocument().putProperty(Document.StreamDescriptionProperty, null);
                        getHtmlPane(TutorialFrame.this).setPage(getClass().getResource("/RESOURCES/html/ui/network-error.html"));
                    } catch(Exception ex) {
                        getHtmlPane(TutorialFrame.this).setText(ex.toString());
                    }
                    // Clearing loader means the next page change has no finished task to cancel.
                    loader = null;
                    return;
                }
                String[] pageInfoArray = content.parts;
                BufferedImage image = content.image;
                String html = content.html;
                // tileCount checks the grid size and the entry count first, so the index reads
                // below stay within the array.
                if(image != null && tileCount(pageInfoArray) >= 0) {
                	// The tiles are hidden while they are reconfigured and shown again afterwards,
                	// even when no grid is applied.
                	getTilePanel(TutorialFrame.this).setVisible(false);
                	getTilePanel(TutorialFrame.this).loadImageIntoAll(image);
                	// Info entries after the grid size: one color space, then one filter, then one grayscale value per tile
                    int columnCount = Integer.parseInt(pageInfoArray[2]);
                	int rowCount = Integer.parseInt(pageInfoArray[3]);
                	int totalTiles = columnCount * rowCount;
                	// Tiles are reset to defaults before the per-tile settings, so values from the
                	// previous page do not carry over.
                	getTilePanel(TutorialFrame.this).setTilesToDefaults();
                	getTilePanel(TutorialFrame.this).setViewableTiles(rowCount, columnCount);
                	for(int i = 0; i < totalTiles; i++) {
                		getTilePanel(TutorialFrame.this).setColorSpaceForTile(i, pageInfoArray[4 + i]);
                	}
                	// Example: a 2 by 3 grid has 6 tiles, so the color spaces sit at entries 4 to
                	// 9, the filters at 10 to 15 and the grayscale values at 16 to 21.
                	int filterOffset = 4 + totalTiles;
                	for(int i = 0; i < totalTiles; i++) {
                		getTilePanel(TutorialFrame.this).applyColorFilterToTile(i, pageInfoArray[filterOffset + i]);
                	}
                	int saturationOffset = filterOffset + totalTiles;
                	for(int i = 0; i < totalTiles; i++) {
                		getTilePanel(TutorialFrame.this).applyGrayscaleToTile(i, pageInfoArray[saturationOffset + i]);
                	}
                }
                getTilePanel(TutorialFrame.this).setVisible(true);
                getHtmlPane(TutorialFrame.this).setText(html);
                getHtmlPane(TutorialFrame.this).moveCaretPosition(0);
                loader = null;
            }
        };
        loader.start();
    }

    /**
     * Fetches and stores the info on the first request; later calls return the stored array
     * without a network call.
     */
    public final String[] getPageInfo(String pageName) throws IOException {
        if(getPageInfoMap().get(pageName) == null)
            fetchPageInfo(pageName);
        return (String[]) getPageInfoMap().get(pageName);
    }

    /**
     * Reads the gzip-compressed file named after the page plus .info.gz from the tutorial host,
     * one info entry per line, and stores the lines under the page name. Read errors propagate,
     * and errors while closing are ignored.
     */
    private static void fetchPageInfo(String pageName) throws IOException {
        BufferedReader pageInfoReader = null;
        InputStream pageInfoStream = null;
        try {
            URL firstURL = new URL("http://www.tutorial-host.example/software/docs/calibrationaider/tutorial/" + pageName + ".info.gz");
            pageInfoStream = firstURL.openConnection().getInputStream();
            pageInfoReader = new BufferedReader(new InputStreamReader(new GZIPInputStream(pageInfoStream)));
            ArrayList pageInfo = new ArrayList();
            String line;
            while((line = pageInfoReader.readLine()) != null)
                pageInfo.add(line);
            String[] infoArray = (String[]) pageInfo.toArray(new String[pageInfo.size()]);
            getPageInfoMap().put(pageName, infoArray);
        } finally {
            try {
                // Closing the reader also closes the stream beneath it; the stream is closed
                // directly only when the reader was never built, as when the gzip header could not
                // be read.
                if(pageInfoReader != null) pageInfoReader.close();
                else if(pageInfoStream != null) pageInfoStream.close();
            } catch(Exception ex) {}
        }
    }

    /**
     * Returns columns times rows when the third and fourth entries give a positive grid and there
     * are at least 4 + 3 * tiles entries; otherwise it returns -1. Long arithmetic keeps large
     * grids from overflowing; for example, a 2 by 3 grid needs 22 entries.
     */
    private static int tileCount(String[] info) {
        if(info == null || info.length < 4) return -1;
        try {
            long columns = Integer.parseInt(info[2]);
            long rows = Integer.parseInt(info[3]);
            if(columns < 1 || rows < 1) return -1;
            long total = columns * rows;
            if(4 + 3 * total > info.length) return -1;
            return (int) total;
        } catch(NumberFormatException ex) {
            return -1;
        }
    }

    /**
     * Each of these setters returns the value it stores.
     */
    public static int setPageCount(int n) { return TutorialFrame.pageCount = n; }

    public static String[] setPageNames(String[] names) { return TutorialFrame.pageNames = names; }

    public static int getPageCount() { return TutorialFrame.pageCount; }

    public static Map setPageInfo(Map info) { return TutorialFrame.pageInfo = info; }

    public static String[] getPageNames() { return TutorialFrame.pageNames; }

    public static Map getPageInfoMap() { return TutorialFrame.pageInfo; }

    public static ImageTileArrayPanel getTilePanel(TutorialFrame tutorialFrame) { return  tutorialFrame.tilePanel; }

    public static AbstractAction getPreviousAction(TutorialFrame tutorialFrame) { return  tutorialFrame.previousAction; }

    public static AbstractAction getNextAction(TutorialFrame tutorialFrame) { return  tutorialFrame.nextAction; }

    public static JEditorPane getHtmlPane(TutorialFrame tutorialFrame) { return  tutorialFrame.htmlPane; }

    /**
     * nextPage and previousPage change currentPage first and return the new value, which the
     * actions compare against the bounds.
     */
    public static int nextPage() { return ++TutorialFrame.currentPage; }

    public static int setCurrentPage(int n) { return TutorialFrame.currentPage = n; }

    public static void reloadCurrentPage(TutorialFrame tutorialFrame) throws Exception { tutorialFrame.loadCurrentPage(); }

    public static int previousPage() { return --TutorialFrame.currentPage; }

}
