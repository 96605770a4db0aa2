/*
 * Non-modal dialog that collects the sender's and friend's names and email addresses and posts
 * them through FriendEmailSender. The four String fields keep the values from the last Send press,
 * and Cancel writes them back into the text fields, undoing edits made since then. Send needs both
 * email fields. It hides the dialog only when the post reports success; otherwise a warning
 * appears and the dialog stays open.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
   Dialog that asks for sender and friend details and submits a Tell a Friend email.
 */
final class TellFriendDialog
	extends JDialog
    implements EzyPicConstants, ActionListener
{
	private final JTextField senderNameField = new JTextField( 32 );
	private final JTextField senderEmailField = new JTextField( 32 );	
	private final JTextField friendNameField = new JTextField( 32 );
	/**
	 * Unlike the other fields this one has no column count, but the 8-by-1 GridLayout gives every
	 * cell the same size anyway.
	 */
	private final JTextField friendEmailField = new JTextField();	
	private final JButton sendButton;
	private final JButton cancelButton;
	/**
	 * These hold the values captured at the last Send, or blanks before any Send; Cancel restores
	 * the text fields from them.
	 */
	private String senderName;
	private String senderEmail;
	private String friendName;
	private String friendEmail;	
	
	TellFriendDialog( EzyPic pic ) {
		// This two-argument JDialog constructor makes the dialog non-modal, so the main frame
		// stays usable while it is open.
		super(EzyPic.mainFrame,"EzyPic - Tell A Friend About EzyPic!");

		// setup components for content panel
		JLabel senderNameLabel = new JLabel("Your Name:");
		JLabel senderEmailLabel = new JLabel("Your Email Address:");
		JLabel friendNameLabel = new JLabel("Your Friend's Name");
		JLabel friendEmailLabel = new JLabel("Your Friend's Email Address");
		this.sendButton = new JButton("Send");
		this.cancelButton = new JButton("Cancel");
		this.cancelButton.addActionListener(this);
		this.sendButton.addActionListener(this);
		this.senderName = "";
		this.senderEmail = "";
		this.friendName = "";
		this.friendEmail = "";
		
		// content panel for name and email fields
		JPanel contentPanel = new JPanel(new GridLayout( 8, 1 ));
		// Eight rows alternate a label with its field for the four inputs.
		contentPanel.add( senderNameLabel );
		contentPanel.add( this.senderNameField );
		contentPanel.add( senderEmailLabel );
		contentPanel.add( this.senderEmailField );		
		contentPanel.add( friendNameLabel );
		contentPanel.add( this.friendNameField );
		contentPanel.add( friendEmailLabel );
		contentPanel.add( this.friendEmailField );						
		
		// button panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(this.cancelButton);
		buttonPanel.add(this.sendButton);			

		JPanel buttonPanel2 = new JPanel();
		
		Container content = this.getContentPane();
	    
		content.setLayout( new BorderLayout() );
		content.add( new JPanel(), BorderLayout.EAST );
		content.add( new JPanel(), BorderLayout.WEST );
		content.add( contentPanel, BorderLayout.CENTER );
		content.add( buttonPanel, BorderLayout.SOUTH );
	}
	
    /**
       Button Handlers.
     */
    public final void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        boolean finished = false;

        if ( src == this.sendButton ) {
        	// Values are saved before validation, so even a rejected or failed Send becomes the
        	// state that Cancel later restores.
        	this.senderName = this.senderNameField.getText();
        	this.senderEmail = this.senderEmailField.getText();
        	this.friendName = this.friendNameField.getText();
        	this.friendEmail = this.friendEmailField.getText();        	
        	
        	// Only the two email addresses are required, and blank names are still sent. For
        	// example, a filled friend address with an empty own address shows the warning below
        	// and keeps the dialog open.
        	if ( !this.friendEmail.equals("") && !this.senderEmail.equals("") ) {
            	final String url = "http://www.vendor.example/cgi-bin/get_free_software_4_friend.cgi";
            	// The post runs on the thread handling the button event, so the dialog waits for
            	// the server's reply before showing either message.
            	final boolean ok = FriendEmailSender.sendFriendEmail( url, this.senderName, this.senderEmail, this.friendName, this.friendEmail );
            	if  ( ok ) {
                	JOptionPane.showMessageDialog(this,"Email sent successfully!","EzyPic - Message",JOptionPane.INFORMATION_MESSAGE);
                	finished = true;
            	}
            	else {
                	// Leaves finished false, so the user can correct the fields and press Send
                	// again.
                	JOptionPane.showMessageDialog(this,"ERROR! Email could not be submitted!\n" +
                			"Are you connected to the internet?\n" +
                			"Are the email addresses valid and typed correctly?\n","EzyPic - Message",JOptionPane.WARNING_MESSAGE);        		
            	}
        	}
        	else {
            	JOptionPane.showMessageDialog(this,"You must complete at least the " +
            			"'To' and 'From' email address fields!",
            			"EzyPic - Message",JOptionPane.WARNING_MESSAGE);
        	}
        }
        else {
        	// Any source other than Send, which here is only Cancel, restores the last saved
        	// values. Before any Send these are the initial blanks set in the constructor.
        	this.senderNameField.setText(this.senderName);
        	this.senderEmailField.setText(this.senderEmail);
        	this.friendNameField.setText(this.friendName);
        	this.friendEmailField.setText(this.friendEmail);                	
            finished = true;	
        }
        
        if (finished) this.setVisible(false);
    }	
}
