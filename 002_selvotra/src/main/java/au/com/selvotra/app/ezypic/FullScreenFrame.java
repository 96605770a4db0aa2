/*
 * Shows the current image full screen on the default screen device, drawn by a background thread
 * through a BufferStrategy with two buffers. open disposes any earlier frame, and the new frame's
 * FullScreenPanel supplies the image and its scaling. enterFullScreen must then be called to take
 * over the screen and start the drawing thread. The thread redraws about every 8 ms until
 * exitFullScreen clears animator after a mouse press, Escape or Q; exit then waits for the thread
 * and disposes the frame. panel and app are static, so they refer to the most recently constructed
 * frame.
 */
package au.com.selvotra.app.ezypic;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferStrategy;

import javax.swing.JFrame;

// ===============================================================================
/** Provides full-screen view of an ImageEntry.
Displays the full-screen slide show window, redrawn by an animation thread.

@see java.awt.GraphicsEnvironment
@see java.awt.GraphicsDevice
@see java.awt.GraphicsConfiguration
@see java.awt.image.BufferStrategy
@see java.awt.Graphics
@see java.awt.Graphics2D

*/
final class FullScreenFrame extends JFrame implements KeyListener, MouseListener, Runnable
{
    // CLASS FIELDS
    private static FullScreenFrame instance;
    private static FullScreenPanel panel;
    private static EzyPic app;

    // CLASS METHODS

    // CONSTRUCTORS
    static final synchronized FullScreenFrame open(EzyPic application)
    {
        // Synchronized on the class, so concurrent calls replace instance one at a time.
        if(instance != null) // only one
        {
            instance.dispose();
        }

        instance = new FullScreenFrame(application);
        return instance;
    }

    private FullScreenFrame(EzyPic application)
    {
        // screenConfig is already set here, because the static initializer runs when the class is
        // loaded.
        super("EzyPic Full Screen Frame", screenConfig);
        app = application;
        panel = new FullScreenPanel(app);
        panel.addMouseListener(this);
        panel.addKeyListener(this);
        addMouseListener(this);
        addKeyListener(this);
        setContentPane(panel);
    }

    public final void paint(Graphics g)
    {
        // System paints go through the same drawing code that the thread uses.
        drawContents(g);
    }

    private void drawContents(Graphics pen)
    {
        Graphics2D pen2d = (Graphics2D) pen;
        pen2d.setRenderingHints(renderingHints);
        if(panel.image != null)
        {
            // The image is rescaled on every draw at the frame's current size and then centred.
            panel.scaledImage = panel.scaleImage(panel.image);
            int x = (getSize().width - panel.scaledImage.getWidth(this)) / 2;
            int y = (getSize().height - panel.scaledImage.getHeight(this)) / 2;
            pen2d.drawImage(panel.scaledImage, x, y, panel);
        }
    }

    // Drawing Thread
    public final void run()
    {
        Thread current = Thread.currentThread();
        // runs until exitFullScreen clears the animator
        while(animator == current)
        {
            // The strategy is created on the drawing thread, once the frame has been shown in
            // full-screen mode.
            if(this.getBufferStrategy() == null)
            {
                this.createBufferStrategy(2);
            }

            BufferStrategy strategy = this.getBufferStrategy();
            // When the buffer contents have been lost, drawing is skipped for this pass and tried
            // again on the next one.
            if(!strategy.contentsLost())
            {
                Graphics pen = null;
                try
                {
                    pen = strategy.getDrawGraphics();
                    this.drawContents(pen);
                    strategy.show();
                }
                finally
                {
                    pen.dispose();
                }
            }

            // The interrupt status is restored rather than dropped; the loop still ends only when
            // animator changes.
            try {Thread.sleep(8) /*milliseconds*/;} catch(InterruptedException ie) {Thread.currentThread().interrupt();}
        }
    }

    protected final void enterFullScreen()
    {
        // The decoration settings are made before the frame is first shown, because setUndecorated
        // is refused once a frame is displayable.
        setVisible(false);
        setResizable(false);
        setUndecorated(true);
        setIgnoreRepaint(true);

        // Where exclusive full-screen mode is unsupported, the platform instead sizes the window
        // to cover the screen.
        screenDevice.setFullScreenWindow(this);

        setVisible(true);

        // A second call while the thread is running reuses that thread.
        if(this.animator == null)
        {
            this.animator = new Thread(this);
            this.animator.start();
            this.setVisible(true);
        }
    }

    private void exitFullScreen()
    {
        // Nothing happens unless this frame holds the screen, so extra presses after exit have no
        // effect.
        if(screenDevice.getFullScreenWindow() == this)
        {
            screenDevice.setFullScreenWindow(null);
            if(this.animator != null)
            {
                this.setVisible(false);
                // animator is cleared before the join so that the loop, which reads the volatile
                // field, ends after its current pass.
                Thread drawing = this.animator;
                this.animator = null;
                // The frame is disposed once that pass has ended: drawing on it then throws.
                try {drawing.join();} catch(InterruptedException ie) {Thread.currentThread().interrupt();}
                this.dispose();
            }
        }
    }

    // Implement MouseListener
    public final void mousePressed(MouseEvent evt)
    {
        exitFullScreen();
    }
    public final void mouseClicked(MouseEvent e) {}
    public final void mouseReleased(MouseEvent e) {}
    public final void mouseEntered(MouseEvent e) {}
    public final void mouseExited(MouseEvent e) {}

    // Implement KeyListener
    public final void keyPressed(KeyEvent evt)
    {
        switch(evt.getKeyCode())
        {
        case(KeyEvent.VK_ESCAPE):
        case(KeyEvent.VK_Q):
            exitFullScreen();
            break;
        case(KeyEvent.VK_SPACE):
            // Space, Left and Right are passed to the application for slideshow and navigation;
            // only Left also beeps.
            app.toggleSlideshow();
            break;
        case(KeyEvent.VK_LEFT):
            app.showPrevious();
            Toolkit.getDefaultToolkit().beep();
            break;
        case(KeyEvent.VK_RIGHT):
            app.showNext();
            break;
        }
    }
    public final void keyReleased(KeyEvent e) {}
    public final void keyTyped(KeyEvent e) {}

    // CLASS FIELDS
    private static AlphaComposite[] alphaLevels = new AlphaComposite[101];
    private static RenderingHints renderingHints;
    private static GraphicsDevice screenDevice;
    private static GraphicsConfiguration screenConfig;

    // STATIC INITIALIZER
    static
    {
            // Alpha Composite levels cache
        for(int i = 0; i < 101; i++)
        {
            alphaLevels[i] = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                                                        (float)i / 100);
        }

        // 2D Rendering Hints
        renderingHints = new RenderingHints(RenderingHints.KEY_RENDERING,
                                            RenderingHints.VALUE_RENDER_SPEED);

            // Screen device details
        screenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // The frame is bound to the default screen when the class loads, and other monitors are
        // not used.
        screenConfig = screenDevice.getDefaultConfiguration();
    }

    // FIELDS
    private volatile Thread animator;
}
