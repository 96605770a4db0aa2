/*
 * Shows a four-field feedback form and, on Submit, sends the name, email, a prefixed subject and
 * the message through FeedbackPoster to a fixed URL, then reports the outcome in a dialog. The
 * frame listens to its own two buttons. On Submit, actionPerformed copies the field texts into the
 * sender fields; on Cancel, it writes those fields back into the inputs. The window is hidden
 * after a successful submit or a cancel, but stays open after a rejected or failed one so the user
 * can correct it. showWithDefaults sizes and centres the frame for display.
 */
package au.com.selvotra.app.ezycal;

import au.com.selvotra.lib.gui.AbstractTrackableJFrame;
import au.com.selvotra.lib.gui.FramePlacer;
import au.com.selvotra.lib.gui.FrameTrackerJMenu;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * FeedbackFrame is an AbstractTrackableJFrame holding a simple form
 * whose contents are submitted to the developers' feedback address.
 */
final class FeedbackFrame
extends AbstractTrackableJFrame
implements MenuActionHandler, ActionListener
{
  private final JTextField nameField;
  private final JTextField emailField;
  private final JTextField subjectField;
  private final JTextArea messageArea;
  
  /**
   * Snapshot of the inputs taken at the last Submit press, whether or not that submit was
   * accepted; Cancel restores the inputs from it.
   */
  private String senderName;
  private String senderEmail;
  private String subjectText;
  private String messageText;

  private final JButton submitButton;
  private final JButton cancelButton;
  
  /**
   * Constructs a new instance of the FeedbackFrame, using
   * the settings of the primary (main) EzyCal program to
   * retrieve menubar and frametrackers details from.
   */
  FeedbackFrame(EzyCal core) {
    // The menu bar and frame-list menu are built from the EzyCal core passed in.
    super(core.createMenuBar(),
    	  new FrameTrackerJMenu(core.getFrameTrackers()),
	  false,
	  "Settings",
	  "EzyCal - Feedback");
    nameField = new JTextField(32);
    emailField = new JTextField(32);
    subjectField = new JTextField(32);
    messageArea = new JTextArea();
    messageArea.setRows(8);
    JLabel nameLabel = new JLabel("Your Name:");
    JLabel emailLabel = new JLabel("Your Email Address");
    JLabel subjectLabel = new JLabel("Subject");
    JLabel messageLabel = new JLabel("Feedback: comments, suggestions, questions");
    submitButton = new JButton("Submit");
    cancelButton = new JButton("Cancel");
    
    cancelButton.addActionListener(this);
    submitButton.addActionListener(this);
    
    // Start the snapshot empty so a Cancel before any Submit clears the form.
    senderName = "";
    senderEmail = "";
    subjectText = "";
    messageText = "";
    
    // Eight equal rows, one for each label and input, so the message scroll pane is the same
    // height as a single text field row.
    JPanel settingsPanel = new JPanel(new GridLayout(8, 1));
    settingsPanel.add(nameLabel);
    settingsPanel.add(nameField);
    settingsPanel.add(emailLabel);
    settingsPanel.add(emailField);
    settingsPanel.add(subjectLabel);
    settingsPanel.add(subjectField);
    settingsPanel.add(messageLabel);
    JScrollPane messageScrollPanel = new JScrollPane(messageArea);
    settingsPanel.add(messageScrollPanel);
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(cancelButton);
    buttonPanel.add(submitButton);
    // The empty east and west panels only pad the form away from the frame edges.
    JPanel eastPanel = new JPanel();
    JPanel westPanel = new JPanel();
    Container c = getContentPane();
    c.setLayout(new BorderLayout());
    c.add(eastPanel, BorderLayout.EAST);
    c.add(westPanel, BorderLayout.WEST);
    c.add(settingsPanel, BorderLayout.CENTER);
    c.add(buttonPanel, BorderLayout.SOUTH);
  }
  
  /**
   * Sizes this frame and brings it to the front, centred.
   */
  public final void showWithDefaults() {
    setSize(512, 256);
    FramePlacer.toFrontCenter(this, true);
  }
  
  /**
   * Implements the ActionListener interface.
   */
  public final void actionPerformed(ActionEvent e) {
    // Any source other than the Submit button is handled as Cancel.
    Object source = e.getSource();
    boolean setInvisible = false;
    if(source == submitButton) {

      // The snapshot is updated before validation, so even a rejected submit changes what a later
      // Cancel restores.
      senderName = nameField.getText();
      senderEmail = emailField.getText();
      subjectText = subjectField.getText();
      messageText = messageArea.getText();
      // All four fields must be non-empty; a field holding only spaces passes this check.
      if(
          !"".equals(subjectText) &&
          !"".equals(messageText) &&
          !"".equals(senderEmail) &&
          !"".equals(senderName)
        ) {
        // The subject sent is the user's subject with "EzyCal Feedback: " prepended, so "Bug"
        // becomes "EzyCal Feedback: Bug".
        boolean successfullySubmitted = FeedbackPoster.submitFeedback(
                                                                       "http://www.vendor.example/cgi-bin/email2us.cgi",
                                                                       senderName,
                                                                       senderEmail,
                                                                       new StringBuffer()
                                                                       .append("EzyCal Feedback: ")
                                                                       .append(subjectText)
                                                                       .toString(),
                                                                       messageText
                                                                      );
        if(successfullySubmitted) {
          JOptionPane.showMessageDialog(
                                        this,
                                        "Feedback submitted successfully!",
                                        "EzyCal - Message",
                                        JOptionPane.INFORMATION_MESSAGE
                                      );
          // Only a successful submit hides the frame; the failure and incomplete-form branches
          // leave it open with the entered text.
          setInvisible = true;
        } else {
          JOptionPane.showMessageDialog(
                                        this,
                                        "ERROR! Feedback could not be submitted!\n" +
                                          "Are you connected to the internet?\n" +
                                          "Is your email address valid and typed correctly?\n",
                                          "EzyCal - Message",
                                          JOptionPane.WARNING_MESSAGE
                                      );
        }
      } else {
        JOptionPane.showMessageDialog(
                                      this,
                                      "You must complete all fields!",
                                      "EzyCal - Message",
                                      JOptionPane.WARNING_MESSAGE
                                    );
      }
    } else {
      
      // Discard edits made since the last Submit press by restoring the snapshot, then hide.
      nameField.setText(senderName);
      emailField.setText(senderEmail);
      subjectField.setText(subjectText);
      messageArea.setText(messageText);
      setInvisible = true;
    }
    if(setInvisible) setVisible(false);
  }
}
