package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.HtmlJFrame;

/**
 * Singleton frame showing the bundled about page.
 */
public final class AboutFrame extends HtmlJFrame
{
    private static AboutFrame instance;

    public static final synchronized AboutFrame getInstance()
    {
        if(instance == null)
        {
            instance = new AboutFrame();
        }

        return instance;
    }
    
    private AboutFrame()
    {
        // The resource is looked up from Main's class, so it is found in the program's own jar.
        super(Main.frameTrackerMenu, false, "About", "CalibrationAider - About", Main.class.getResource("/RESOURCES/html/about/about.html"), null, 1, 2, 1, 2);
    }
}
