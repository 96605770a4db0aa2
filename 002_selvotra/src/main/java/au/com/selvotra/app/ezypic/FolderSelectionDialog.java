/*
 * Modal dialog where the user picks a folder of input images and a parent folder for output, then
 * asks EzyPic to load the images. The two read-only text fields are filled only through the shared
 * file chooser, which also opens at their current text. OK checks the input path, uses it as the
 * output path when that field is blank, and calls loadImages; the dialog closes only when loading
 * reports success. Cancel closes at once, and the remaining button opens context help.
 */
package au.com.selvotra.app.ezypic;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
   The input and output folder selection dialog.
 */
final class FolderSelectionDialog
      extends JDialog
      implements EzyPicConstants, ActionListener {
// Content panel
    private final EzyPic pic;
    /**
     * Path of the chosen input folder, read by the OK handler and used as the chooser's starting
     * selection.
     */
    final JTextField inputField;
    /**
     * Path of the chosen output parent folder; a blank value makes OK use the input path instead.
     */
    final JTextField outputField;

// JButton panel
    private final JButton inputButton;
    private final JButton outputButton;
    private final JButton okButton;
    private final JButton cancelButton;
    private final JButton helpButton;

    /**
     * The third super argument, true, makes the dialog modal, so showing it blocks input to the
     * main frame until it is hidden.
     */
    FolderSelectionDialog(final EzyPic pic) {
        super(EzyPic.mainFrame, "EzyPic - Select Input and Output Folders", true);
        this.pic = pic;

        // 1024 is a column count that only sets the preferred width and does not limit the path
        // length. The field is made read-only so paths enter only through the chooser.
        this.inputField = new JTextField(1024);
        this.inputField.setEditable(false);
        this.outputField = new JTextField(1024);
        this.outputField.setEditable(false);

        this.inputButton = new JButton("Select Real Input Folder");
        this.inputButton.addActionListener(this);
        this.inputButton.setToolTipText("Select the real Input Folder that is the source of the images loaded into EzyPic");
        this.outputButton = new JButton("Select Real Default Output Parent Folder");
        this.outputButton.addActionListener(this);
        this.outputButton.setToolTipText("Select the real input folder inside which the real folders "
                + "containing the images exported from EzyPic's virtual foldes will be created by default.");
        this.okButton = new JButton("OK");
        this.okButton.addActionListener(this);
        this.cancelButton = new JButton("Cancel");
        this.cancelButton.addActionListener(this);
        this.helpButton = new JButton("?");
        this.helpButton.addActionListener(this);
        this.helpButton.setToolTipText("Get information about selecting the real Input Folder "
                + "and real Default Output Parent Folder");
        this.helpButton.setFont(headingFont);
        this.helpButton.setBackground(highlightColor);

        final JPanel buttonPanel = new JPanel();
        buttonPanel.add(this.helpButton);
        buttonPanel.add(this.cancelButton);
        buttonPanel.add(this.okButton);

        // Four rows and one column, so each selection button sits directly above the field it
        // fills.
        final JPanel contentPanel = new JPanel(new GridLayout(4, 1));
        contentPanel.add(this.inputButton);
        contentPanel.add(this.inputField);
        contentPanel.add(this.outputButton);
        contentPanel.add(this.outputField);

        final Container content = this.getContentPane();

        content.setLayout(new BorderLayout());
        // Empty east and west panels act as side margins around the centred content.
        content.add(new JPanel(), BorderLayout.EAST);
        content.add(new JPanel(), BorderLayout.WEST);
        content.add(contentPanel, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
    }

    public final void actionPerformed(final ActionEvent e) {
        final Object src = e.getSource();
        boolean finished = false;
        if (src == this.inputButton) {
            final JFileChooser chooser = this.pic.getFileChooser();
            // The chooser opens at whatever path the field currently shows.
            final File f = new File(this.inputField.getText());
            chooser.setSelectedFile(f);
            final int result = chooser.showOpenDialog(EzyPic.mainFrame);
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                String path = file.getPath();
                // When the user approves a file rather than a folder, its parent is taken, so
                // picking any image inside a folder selects that folder.
                if (file.isFile()) {
                    path = file.getParent();
                }
                this.inputField.setText(path);
            }
        } else if (src == this.outputButton) {
            // Same flow as the input button, applied to the output field.
            final JFileChooser chooser = this.pic.getFileChooser();
            final File f = new File(this.outputField.getText());
            chooser.setSelectedFile(f);
            final int result = chooser.showOpenDialog(EzyPic.mainFrame);
            if (result == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                String path = file.getPath();
                if (file.isFile()) {
                    path = file.getParent();
                }
                this.outputField.setText(path);
            }
        } else if (src == this.okButton) {
            final String inputImagesFolderPath = EzyPic.inputFolderPath;
            final String folderPathSelected = this.inputField.getText();

            String outputRootFolderPath = this.outputField.getText();
            // A blank output path falls back to the selected input folder, so exports go under it
            // by default.
            if ((outputRootFolderPath == null) || "".equals(outputRootFolderPath)) {
                outputRootFolderPath = folderPathSelected;
            }
            // If selected folder path equals images folder path, re-loading the same images folder.
            if (folderPathSelected.equals(inputImagesFolderPath)) {
                // Reloading the current folder passes false and closes the dialog on the first
                // result flag alone.
                boolean[] success2 = this.pic.loadImages(folderPathSelected, outputRootFolderPath, false);
                finished = success2[0];
            } else if (AppUtils.isNonEmptyDirectory(folderPathSelected)) {
                // A different folder is loaded only if AppUtils.isNonEmptyDirectory accepts it. It
                // passes true and closes only when both flags are true, so a result of {true,
                // false} keeps the dialog open.
                boolean[] success2 = this.pic.loadImages(folderPathSelected, outputRootFolderPath, true);
                finished = success2[0] && success2[1];
            } else {
                // Nothing is loaded and finished stays false, so the dialog stays open for another
                // choice.
                JOptionPane.showMessageDialog(EzyPic.mainFrame,
                        "The selected Real Folder contained no images in a recognized format!"
                        + "\nNote that there may be images in sub-folders of the selected Real Folder ..."
                        + "\n\nPlease choose another Real Folder ...",
                        "EzyPic - Message",
                        JOptionPane.WARNING_MESSAGE);
            }
        } else if (src == this.cancelButton) {
            finished = true;
        } else {
            // The only other button registered with this listener is ?, which opens this dialog's
            // help page without closing it.
            this.pic.showContextHelp("select-input-and-output-folders.html");
        }

        if (finished) {
            // Closing also hides the shared help dialog that the ? button may have opened.
            EzyPic.hideHelpDialog();
            this.setVisible(false);
        }
    }
}
