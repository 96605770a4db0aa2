/*
 * Runnable whose run creates a new EzyCal each time it is called.
 */
package au.com.selvotra.app.ezycal;

final class EzyCalLauncher
implements Runnable
{
  public final void run() {
    new EzyCal();
  }
}
