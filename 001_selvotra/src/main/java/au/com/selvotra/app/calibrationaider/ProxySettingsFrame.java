/*
 * Edits HTTP proxy settings in one shared window and applies them as JVM system properties. The
 * check box enables or disables the four fields. Apply copies the fields into the saved values and
 * writes http.proxyHost, http.proxyPort and http.proxySet, plus the credential properties when
 * both are given. Cancel puts the saved values back into the fields and sets the box back to the
 * applied http.proxySet state. Both buttons then hide the window, while the check box leaves it
 * open. The constructor installs a default Authenticator that answers proxy logins from the
 * applied credentials.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.AbstractTrackableJFrame;
import au.com.selvotra.lib.gui.FramePlacer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public final class ProxySettingsFrame extends AbstractTrackableJFrame implements ActionListener
{
    private static ProxySettingsFrame instance;

    /**
     * The fields are enabled only while the box is ticked, and construction starts them disabled
     * to match the unticked box.
     */
    private final JCheckBox proxyCheckBox;
    private final JTextField hostField;
    private final JTextField portField;
    private final JTextField usernameField;
    private final JPasswordField passwordField;
    private final JButton applyButton;
    private final JButton cancelButton;

    /**
     * The last applied values, empty until the first Apply; Cancel restores the fields from them.
     */
    private String savedHost;
    private String savedPort;
    private String savedUsername;
    private String savedPassword;


    public static final synchronized ProxySettingsFrame getInstance()
    {
        if (instance == null)
        {
            instance = new ProxySettingsFrame();
        }
        return instance;
    }

    private ProxySettingsFrame()
    {
        super(Main.frameTrackerMenu, false, "Settings", "CalibrationAider - Settings");

        final JLabel hostLabel = new JLabel("Proxy Host");
        final JLabel portLabel = new JLabel("Proxy Port");
        final JLabel usernameLabel = new JLabel("Proxy Username");
        final JLabel passwordLabel = new JLabel("Proxy Password");

        proxyCheckBox = new JCheckBox("Use HTTP Proxy", false);
        proxyCheckBox.addActionListener(this);

        //Set Proxy Settings Disabled
        hostField = new JTextField(32);
        portField = new JTextField(32);
        usernameField = new JTextField(32);
        passwordField = new JPasswordField(32);

        hostField.setEnabled(false);
        portField.setEnabled(false);
        usernameField.setEnabled(false);
        passwordField.setEnabled(false);

        //Create Buttons
        applyButton = new JButton("Apply");
        cancelButton = new JButton("Cancel");

        cancelButton.addActionListener(this);
        applyButton.addActionListener(this);

        //Set Values to Default Placeholders
        savedHost = "";
        savedPort = "";
        savedUsername = "";
        savedPassword = "";

        hostField.setHorizontalAlignment(SwingConstants.RIGHT);
        portField.setHorizontalAlignment(SwingConstants.RIGHT);
        usernameField.setHorizontalAlignment(SwingConstants.LEFT);
        passwordField.setHorizontalAlignment(SwingConstants.LEFT);

        //Create Panels
        final JPanel proxySettingsPanel = new JPanel(new GridLayout(4, 4));
        // With 4 rows fixed, GridLayout works out the columns from the 8 components as (8+3)/4 =
        // 2, so each label sits to the left of its field.
        proxySettingsPanel.add(hostLabel);
        proxySettingsPanel.add(hostField);
        proxySettingsPanel.add(portLabel);
        proxySettingsPanel.add(portField);
        proxySettingsPanel.add(usernameLabel);
        proxySettingsPanel.add(usernameField);
        proxySettingsPanel.add(passwordLabel);
        proxySettingsPanel.add(passwordField);

        final JPanel buttonPanel = new JPanel();
        buttonPanel.add(cancelButton);
        buttonPanel.add(applyButton);

        final JPanel proxyToggle = new JPanel();
        final JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.add(proxyCheckBox);

        //Layout Settings
        final Container context = getContentPane();
        context.setLayout(new BorderLayout());
        context.add(checkBoxPanel, BorderLayout.NORTH);
        context.add(new JPanel(), BorderLayout.EAST);
        context.add(new JPanel(), BorderLayout.WEST);
        context.add(proxySettingsPanel, BorderLayout.CENTER);
        context.add(buttonPanel, BorderLayout.SOUTH);

        //Set appropriate properties
        String flag = "false";
        // The box starts unticked, so this writes "false"; Cancel later reads this property and
        // needs it to be set.
        if (proxyCheckBox.isSelected())
        { flag = "true"; }
        System.setProperty("http.proxySet", flag);

        // Java reads no proxy user or password property itself: a proxy that asks for them is
        // answered from the applied values here.
        Authenticator.setDefault(new Authenticator()
        {
            protected PasswordAuthentication getPasswordAuthentication()
            {
                final String user = System.getProperty("http.proxyUsername");
                // Requests from servers rather than from a proxy, and any made before credentials
                // were applied, get null, so no login is offered. Within this class the username
                // and password properties are only set together, by the same Apply.
                if (getRequestorType() != RequestorType.PROXY || user == null)
                { return null; }
                return new PasswordAuthentication(user, System.getProperty("http.proxyPassword").toCharArray());
            }
        });
    }


    public final void showWithDefaults()
    {
        // Sets the frame to 450 by 200 before it is placed, so each showing starts at that size.
        setSize(450, 200);
        FramePlacer.toFrontCenter(this, true);
    }


    public final void actionPerformed(final ActionEvent event)
    {
        // All three controls share this listener, so the event source decides which branch runs.
        final Object source = event.getSource();
        if (source == proxyCheckBox)
        {
            final boolean selected = proxyCheckBox.isSelected();
            hostField.setEnabled(selected);
            portField.setEnabled(selected);
            usernameField.setEnabled(selected);
            passwordField.setEnabled(selected);
            // The early return keeps the window open while the user edits.
            return;
        }
        else if (source == applyButton)
        {
            //Set internal placeholder values
            savedHost = hostField.getText();
            savedPort = portField.getText();
            savedUsername = usernameField.getText();

            //Get and clear "plaintext" password
            final char[] plaintextChars = passwordField.getPassword();
            // The char array from getPassword is overwritten after its text is copied into
            // savedPassword.
            savedPassword = new String(plaintextChars);
            for (int i = 0, j = plaintextChars.length; i < j; i++)
            {
                plaintextChars[i] = '0';
            }

            //Default to port 80 if none given
            if (savedPort.equals(""))
            {
                // An empty port becomes "80" and is stored back, so Cancel later shows 80 in the
                // field.
                savedPort = "80";
            }

            //Apply proxy settings to the system properties
            System.setProperty("http.proxyHost", savedHost);
            // The host is written even when it is empty or the box is unticked; in the unticked
            // case it is removed again just below.
            System.setProperty("http.proxyPort", savedPort);

            //Only authenticate if credentials supplied
            if (!savedUsername.equals("") && !savedPassword.equals(""))
            {
                // A blank username or password leaves any earlier-applied credential properties as
                // they were; nothing in this class removes them.
                System.setProperty("http.proxyUsername", savedUsername);
                System.setProperty("http.proxyPassword", savedPassword);
            }

            String flag = "false";
            if (proxyCheckBox.isSelected())
            { flag = "true"; }
            System.setProperty("http.proxySet", flag);
            // Java no longer reads http.proxySet, so an unticked box clears the host instead.
            if (!proxyCheckBox.isSelected())
            { System.clearProperty("http.proxyHost"); }
        }
        else if (source == cancelButton)
        {
            //Reset previous values to the GUI's elements
            hostField.setText(savedHost);
            portField.setText(savedPort);
            usernameField.setText(savedUsername);
            passwordField.setText(savedPassword);

            //Set ProxySet option from saved property
            final String flag = System.getProperty("http.proxySet");
            boolean selected = false;
            // In this class only the constructor and Apply write this property, so it reflects the
            // box state at the last Apply, or false before any Apply.
            if (flag.equals("true"))
            {
                selected = true;
            }

            //Set proxy options and the panel's disabled/enabled state
            proxyCheckBox.setSelected(selected);
            hostField.setEnabled(selected);
            portField.setEnabled(selected);
            usernameField.setEnabled(selected);
            passwordField.setEnabled(selected);
        }

        //Set Settings Frame invisible
        setVisible(false);
    }
}
