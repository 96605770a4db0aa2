/*
 * Fixed 512x24 strip holding one right-aligned white label in the small font; setText replaces the
 * label's text and repaints the strip.
 */
package au.com.selvotra.app.ezypic;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class StatusBar extends JPanel implements EzyPicConstants
{
    // FIELDS
    private static Dimension barSize = new Dimension(512, 24);
    private JLabel label;

    // CONSTRUCTOR
    StatusBar()
    {
        super();
        label = new JLabel("", JLabel.RIGHT);
        label.setForeground(Color.white);
        label.setFont(smallFont);
        add(label);
        setPreferredSize(barSize);
    }

    // METHOD
    final void setText(String newtext)
    {
        label.setText(newtext);
        repaint();
    }
}
