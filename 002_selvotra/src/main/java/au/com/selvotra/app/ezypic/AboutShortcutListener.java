/*
 * Shows a dialog with the version number when the user clicks a mouse button or releases the V key
 * while holding Ctrl and Alt. The mouse chord is checked on press when isMac is true and on
 * release otherwise, so each click is checked once. The frame given at construction becomes the
 * dialog's parent. The object must be added as both a mouse listener and a key listener for both
 * shortcuts to work.
 */
package au.com.selvotra.app.ezypic;

import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

/**
* Listener that shows the version number on a Ctrl+Alt mouse click
* or on Ctrl+Alt+V.
*/
final class AboutShortcutListener implements EzyPicConstants, KeyListener, MouseListener
{
    // REFERENCES
    private Frame frame;

    // CONSTRUCTOR
    AboutShortcutListener(Frame frame)
    {
        this.frame = frame;
    }

    // METHOD
    private void showVersion()
    {
        JOptionPane.showMessageDialog(frame,
                                      "Version Number: "+"1.2.0.0",
                                      "EzyPic - Message",
                                      JOptionPane.INFORMATION_MESSAGE);
    }

        // Implement MouseListener
    public final void mousePressed(MouseEvent e)
    {
        if(isMac)
        {
            handleAboutChord(e);
        }
    }
    public final void mouseReleased(MouseEvent e)
    {
        if(!isMac)
        {
            handleAboutChord(e);
        }
    }
    public final void mouseClicked(MouseEvent e) {}
    public final void mouseEntered(MouseEvent e) {}
    public final void mouseExited(MouseEvent e) {}

    private void handleAboutChord(MouseEvent e)
    {
        // The event is marked consumed before the modifiers are tested, so plain clicks are
        // consumed as well as the chord.
        e.consume();

        boolean ctrlDown = e.isControlDown();
        boolean altDown = e.isAltDown();
        if(ctrlDown && altDown)
        {
            showVersion();
        }
    }

        // Implement KeyListener
    public final void keyTyped(KeyEvent e) {}
    public final void keyPressed(KeyEvent e) {}

    public final void keyReleased(KeyEvent e)
    {
        // Only V is handled, and only when the key is released; any other key code falls through
        // with no effect.
        switch(e.getKeyCode())
        {
        case(KeyEvent.VK_V):
            boolean ctrlDown = e.isControlDown();
            boolean altDown = e.isAltDown();
            if(ctrlDown && altDown)
            {
                showVersion();
            }
            break;
        }
    }
}
