package au.com.selvotra.app.ezypic;

import javax.swing.SwingUtilities;

final class TaskRunner implements Runnable
{
    // REFERENCES
    private final ImageLoader worker;
    private final Runnable task;

    // CONSTRUCTOR
    /** parameter worker is an ImageLoader that provides the Runnable its context */
    TaskRunner(ImageLoader worker, Runnable task) { this.worker = worker; this.task = task; }

    // METHOD
    public final void run()
    {
        try
        {
            // A load failure is swallowed here, so setImage is not called for that attempt.
            worker.setImage(worker.load());
        }
        catch (Exception e)
        {
            // ignored; the worker is cleared below
        }
        finally
        {
            // The worker is cleared even when loading fails, so a new load can start.
            worker.worker.clear();
        }

        // The follow-up task always runs on the Swing event thread, whether the load succeeded or
        // not.
        SwingUtilities.invokeLater(task);
    }
}
