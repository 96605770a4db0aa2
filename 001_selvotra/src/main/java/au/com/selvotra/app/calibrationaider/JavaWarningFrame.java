/*
 * Shows an undecorated AWT warning window with Quit and Continue buttons beneath an
 * OutdatedJavaPanel, and blocks its constructor until one of them is pressed. actionPerformed
 * hides the window, sets continued only for Continue, clears pendingChoice and wakes the waiting
 * constructor through the frame's own monitor, so a caller can read continued as soon as
 * construction returns.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.FramePlacer;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class JavaWarningFrame extends Frame implements ActionListener {
	/**
	 * True only after Continue is pressed; Quit or an interrupted wait leaves it false.
	 */
	public boolean continued;
	private boolean pendingChoice;

    public JavaWarningFrame() {
    	this(new OutdatedJavaPanel(null));
    }

    /**
     * Must be called off the AWT event thread, because the button clicks that end the wait below
     * are delivered on that thread.
     */
    private JavaWarningFrame(Panel component) {
    	continued = false;
    	pendingChoice = true;
    	
        Panel buttonPanel = new Panel() {
            {
                Button quitButton = new Button("Quit");
                Button continueButton = new Button("Continue");
                quitButton.addActionListener(JavaWarningFrame.this);
                continueButton.addActionListener(JavaWarningFrame.this);
                quitButton.requestFocusInWindow();
                setLayout(new FlowLayout(FlowLayout.CENTER));
                // Button order depends on the platform
                if(System.getProperty("os.name").startsWith("Mac")) {
                    add(continueButton);
                    add(quitButton);
                } else {
                    add(quitButton);
                    add(continueButton);
                }
            }
        };
        // The panel heights 280 and 40 add up to the frame's 320.
        setSize(512, 320);
        buttonPanel.setSize(512, 40);
        component.setSize(512, 280);
        component.setBackground(new Color(255, 75, 55));
        Panel mainPanel = new Panel();
        mainPanel.setSize(512, 320);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(component, "Center");
        mainPanel.add(buttonPanel, "South");
        add(mainPanel);
        setResizable(false);
        setUndecorated(true);
        FramePlacer.toFrontCenter(this, true);
        // Main reads continued as soon as this frame is built, so the choice is waited for here.
        synchronized (this) {
            while (pendingChoice) {
                // An interrupt ends the wait with no choice made, so continued stays false.
                try { wait(); } catch (InterruptedException e) { break; }
            }
        }
    }
    
	public final void actionPerformed(ActionEvent actionEvent) {
        setVisible(false);
        // An AWT Button's action command defaults to its label, so this matches only the Continue
        // button.
        if(((Button)actionEvent.getSource()).getActionCommand().equals("Continue"))
            continued = true;
        pendingChoice = false;
        synchronized (this) { notifyAll(); }
	}
}
