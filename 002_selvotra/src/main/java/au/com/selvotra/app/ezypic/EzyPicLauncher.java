/*
 * Runnable whose run method creates a new EzyPic instance. It holds no state.
 */
package au.com.selvotra.app.ezypic;

final class EzyPicLauncher implements Runnable {
 
    public final void run() {
      new EzyPic();
    }
}
