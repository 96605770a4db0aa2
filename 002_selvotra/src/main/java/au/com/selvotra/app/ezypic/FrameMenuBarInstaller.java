/*
 * Runnable whose run builds a menu bar through EzyPic.buildMenuBar and installs it on the frame
 * given at construction; the caller chooses the thread.
 */
package au.com.selvotra.app.ezypic;

import javax.swing.JFrame;

/**
    Asynchronously build and install the menu bar.
 */
final class FrameMenuBarInstaller
      implements Runnable {
    private final JFrame frame;
    private final EzyPic pic;

    FrameMenuBarInstaller( EzyPic pic, JFrame frame ) {
        this.pic = pic;
        this.frame = frame;
    }

    public final void run() {
        this.frame.setJMenuBar(this.pic.buildMenuBar());
    }
}
