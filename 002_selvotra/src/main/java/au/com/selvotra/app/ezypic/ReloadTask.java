/*
 * Timer task that moves the application on to the next image each time the timer runs it.
 */
package au.com.selvotra.app.ezypic;

import java.util.TimerTask;

final class ReloadTask extends TimerTask
{
    private final EzyPic app;

    ReloadTask(EzyPic app)
    {
        super();
        this.app = app;
    }

    public final void run()
    {
        app.showNext();
    }
}
