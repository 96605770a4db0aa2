package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.HtmlJFrame;

import java.io.IOException;
import java.net.URL;

import javax.swing.SwingUtilities;

/**
 * Singleton page frame that shows a loading page, then the page for the version-check result.
 */
public final class UpdateCheckerFrame extends HtmlJFrame
{
    private static UpdateCheckerFrame instance;

    public static final synchronized UpdateCheckerFrame getInstance()
    {
        if(instance == null)
        { instance = new UpdateCheckerFrame(); }
        return instance;
    }

    private UpdateCheckerFrame() {
        // The resource is looked up from Main's class, so it is found in the program's own jar.
        super(Main.frameTrackerMenu, false, "Update Checker", "CalibrationAider - Update Checker", Main.class.getResource("/RESOURCES/html/ui/loading-remote.html"), null, 3, 4, 2, 3);
    }
    /**
     * Each call starts a new background check, so repeated opens run more than one check.
     */
    public final void showWithDefaults() {
        // The loading page is then read at once, so its load can't overtake the result page's.
        ((javax.swing.text.AbstractDocument) editorPane.getDocument()).setAsynchronousLoadPriority(-1);
        super.showWithDefaults();

        checkForUpdates();
    }
    
    /**
     * Does the network check off the event thread and hands the chosen page back to Swing.
     */
    private void checkForUpdates()
    {
        final Thread connectionThread = new Thread()
        {
            public final void run()
            {
                //Check the version
                final String version = getClass().getPackage().getImplementationVersion();
                final String versionUrl = "http://www.vendor.example/software/ver/CalibrationAider.ver";
                final int result = VersionChecker.checkVersion(version, versionUrl);

                URL loadedUrl = null;

                //Pick the page for the check result; it is opened in an invokeLater Runnable
                // (as Swing is not thread safe)
                switch (result)
                {
                    //New version available
                    case 100:
                        try
                        { loadedUrl = new URL("http://www.vendor.example/software/newversion.html"); }
                        catch (final Exception ex)
                        { loadedUrl = getClass().getResource("/RESOURCES/html/ui/unknown-error.html"); }
                        break;

                    //No new version
                    case 101:
                        try
                        { loadedUrl = new URL("http://www.vendor.example/software/nonewversion.html"); }
                        catch (final Exception ex)
                        { loadedUrl = getClass().getResource("/RESOURCES/html/ui/unknown-error.html"); }
                        break;

                    //Network error
                    case 102:
                        loadedUrl = getClass().getResource("/RESOURCES/html/ui/network-error.html");
                        break;

                    //Server error
                    case 103:
                        loadedUrl = getClass().getResource("/RESOURCES/html/ui/remote-error.html");
                        break;

                    default:
                        loadedUrl = getClass().getResource("/RESOURCES/html/ui/unknown-error.html");
                        break;
                }

                // The page is opened here first, as the editor pane loads it in the background and
                // drops a failure there: a page that can't be read gives the network error page.
                try
                { loadedUrl.openStream().close(); }
                catch (final Exception ex)
                { loadedUrl = getClass().getResource("/RESOURCES/html/ui/network-error.html"); }

                // A final copy is needed so the anonymous Runnable can capture it.
                final URL url = loadedUrl;
                SwingUtilities.invokeLater(
                        new Runnable()
                        {
                            public final void run()
                            {
                                try
                                { UpdateCheckerFrame.this.setPage(url); }
                                catch (final IOException ex)
                                { editorPane.setText(ex.toString()); }
                            }
                        }
                );
            }
        };
        connectionThread.start();
    }
}
