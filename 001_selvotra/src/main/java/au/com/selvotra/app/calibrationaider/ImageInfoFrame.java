package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.FramePlacer;
import au.com.selvotra.lib.gui.HtmlJFrame;

public final class ImageInfoFrame extends HtmlJFrame {

    /**
     * Private: getInstance is the only way to build it, so the Window menu never lists two Image
     * Info frames.
     */
    private ImageInfoFrame() {
		super(
		    Main.frameTrackerMenu,
		    false,
    		// its own name: the Window menu lists frames by name, and the User Guide has that one
    		"Image Info",
    		"CalibrationAider - Image Info",
    		// looked up from Main's class, so it is found in the program's own jar
    		Main.class.getResource("/RESOURCES/html/imageinfo/blank.html"),
    		null,
    		3,
    		4,
 	   		2,
 		    3
		);
		// Its showWithDefaults keeps the page shown, so the default page is loaded here, until a
		// pattern shows its own.
		showPage("blank");
    }

    /**
     * Lazily created on first request; getInstance is synchronized so two threads cannot each
     * build a frame.
     */
    private static ImageInfoFrame instance;
    /**
     * Access the singleton instance of this frame.
     * @return the singleton instance of this frame.
     */
    public static final synchronized ImageInfoFrame getInstance() {
        // The lock is held while the frame is built, so a second caller waits and gets the same
        // frame.
        if(instance == null)
            instance = new ImageInfoFrame();
        return instance;
    }

    public final void showWithDefaults() {
        // Each call resets the size, so a size the user chose does not last past the next show.
        setSize(320, 578);
        FramePlacer.toFrontCenter(this, true);
    }

   /**
     * Set the content of 'this' ImageInfoFrame to the local resource
     * that corresponds to the supplied name, falling back to the blank page.
     * Underlying resource is /RESOURCES/html/imageinfo/<key>.html
     * @param key html resource name (sans '.html' extension).
     */
	public final void showPage(String key) {
		// Any failure to load the named page, such as a missing resource, falls back to the blank
		// page. A failure there too is ignored and the current page stays.
		try {
			// Same folder and lookup as the blank page in the constructor; a null key asks for
			// "null.html".
			setPage(
			    Main.class.getResource("/RESOURCES/html/imageinfo/" + key + ".html")
			);
		} catch (Exception e) {
			// The blank page is the one the constructor loaded, so falling back shows what a fresh
			// frame shows.
			try {
				setPage(
				    Main.class.getResource("/RESOURCES/html/imageinfo/blank.html")
				);
			} catch (Exception e2) {
				// ignore
			}
		}
	}
	
}
