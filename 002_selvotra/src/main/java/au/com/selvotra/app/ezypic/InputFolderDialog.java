/*
 * Modal dialog over the main frame that asks whether to choose a real input folder of images to
 * sort. Each of its three buttons hides the help dialog and this dialog, then passes a selection
 * code to the owner's handleInputFolderAnswer; the answer is not kept for later reading. Because
 * the dialog is modal, the call that shows it returns only once it has been hidden. Closing it
 * from the title bar hides it without calling the owner.
 */
package au.com.selvotra.app.ezypic;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

// ===============================================================================
/** Dialog asks user whether they want to select a Real Input Folder of images to sort.

*/
final class InputFolderDialog extends JDialog implements EzyPicConstants, ActionListener
{
    // REFERENCES
    private EzyPic owner;

    // FIELDS
    private int selection;

    private final JButton selectFolderButton;
    private final JButton cancelButton;
    private final JButton helpButton;

    // CONSTRUCTOR
    InputFolderDialog(EzyPic application)
    {
        super(EzyPic.mainFrame, "EzyPic", true); // modal

        owner = application;
        // The initial value is the help code, which is the same code that any unmatched source
        // produces.
        selection = 2;

            // Buttons
        selectFolderButton = new JButton("Choose Real Input Folder");
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        selectFolderButton.addActionListener(this);
        helpButton = new JButton("?");
        helpButton.addActionListener(this);
        helpButton.setFont(headingFont);
        helpButton.setBackground(highlightColor);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(helpButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(selectFolderButton);

            // Assemble
        JPanel words = new JPanel(new GridLayout(3, 1));
        // The empty labels pad the question above and below in the three-row grid.
        words.add(new JLabel(""));
        words.add(new JLabel("Do you want to select a Real Input Folder of images to sort?"));
        words.add(new JLabel(""));

        Container pane = getContentPane();
        pane.setLayout(new BorderLayout());
        // The empty east and west panels leave side margins around the question.
        JPanel eastPanel = new JPanel();
        JPanel westPanel = new JPanel();
        pane.add(eastPanel, BorderLayout.EAST);
        pane.add(westPanel, BorderLayout.WEST);
        pane.add(words, BorderLayout.CENTER);
        pane.add(buttonPanel, BorderLayout.SOUTH);
    }

    // METHOD
        // Implement ActionListener
    public final void actionPerformed (ActionEvent evt)
    {
        Object source = evt.getSource();
        // selection codes handed to the owner: 1 choose folder, 0 cancel, 2 help
        if(source == selectFolderButton)
        {
            selection = 1;
        }
        else if(source == cancelButton)
        {
            selection = 0;
        }
        else
        {
            selection = 2;
        }
        EzyPic.hideHelpDialog();
        // The dialog is hidden before the owner is called, so whatever the owner shows next is not
        // under a still-visible modal dialog.
        setVisible(false);
        owner.handleInputFolderAnswer(selection);
    }
}
