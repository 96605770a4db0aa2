/*
 * Singleton window that shows the bundled plain-text license in the shared HTML frame type and is
 * listed in the frame-tracker menu.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.HtmlJFrame;

import java.awt.Font;

public final class LicenseFrame
    extends HtmlJFrame {

    private LicenseFrame() {
        super(
            Main.frameTrackerMenu,
            false,
            "License",
            "CalibrationAider - License",
            Main.class.getResource("/RESOURCES/html/about/freeware-license.txt"),
            null,
            3,
            4,
            2,
            3
        );

        // The resource is a .txt file, so the pane is switched to plain text and given a readable
        // font instead of rendering it as HTML.
        this.editorPane.setContentType("text/plain");
        this.editorPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
    }

    private static LicenseFrame instance;
    /**
     * Access the singleton instance of this frame.
     * @return the singleton instance of this frame.
     */
    public static final synchronized LicenseFrame getInstance() {
        // Created on first request; synchronized so concurrent callers share one window.
        if(instance == null)
            instance = new LicenseFrame();
        return instance;
    }

}
