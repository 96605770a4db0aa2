/*
 * Window that lists every key of EzyPic.groupPreferences as a GroupRow and lets the user delete
 * the selected ones. showWithDefaults sizes the window to the number of groups before bringing it
 * to the front. Delete asks each row in turn to delete itself if selected, then hides the window.
 * removeEntry removes the group named by a row through EzyPic and takes that row off this frame.
 */
package au.com.selvotra.app.ezypic;

import au.com.selvotra.lib.gui.FramePlacer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
   Lists the stored virtual folder groups and lets the user delete selected ones.
 */
final class GroupPreferencesFrame
	extends AbstractPreferencesFrame
    implements EzyPicConstants
{
	private final JButton deleteButton;
	private final JButton cancelButton;
    private final JButton helpButton;
	private EzyPic pic; 
	/**
	 * Keys read once in the constructor; groupRows holds one row per key in the same order.
	 */
	private String[] groupKeys;
	private Preferences prefs;
	private GroupRow[] groupRows;
	
	
	GroupPreferencesFrame(EzyPic pic) {
		super( pic, "Preferences", "EzyPic - Virtual Folder Group Preferences" );
		this.pic = pic;
        this.deleteButton = new JButton("Delete Selected Virtual Folder Groups");
		this.cancelButton = new JButton("Cancel");
        this.helpButton = new JButton("?");
        this.helpButton.setFont(headingFont);
		this.deleteButton.addActionListener(this);
		this.cancelButton.addActionListener(this);
        this.helpButton.addActionListener(this);
        this.helpButton.setBackground(highlightColor);

		JPanel labelPanel = new JPanel();
		try {
			this.prefs = EzyPic.groupPreferences;
			// If the store cannot be read, the empty catch leaves labelPanel as the plain default
			// panel with no rows.
			this.groupKeys = this.prefs.keys();
			final int numbGroups = this.groupKeys.length;
			this.groupRows = new GroupRow[numbGroups];
			// With no keys this is GridLayout(0, 1), which is legal because zero rows means as
			// many rows as needed when there is one column.
			labelPanel = new JPanel( new GridLayout(numbGroups,1) );
			for (int i=0; i < numbGroups; i++) {
				final String group = this.groupKeys[i];
				// The group key is passed as both of the row's string arguments.
				this.groupRows[i] = new GroupRow( this, group, group );
				labelPanel.add( this.groupRows[i] );
			}
		}
		catch (BackingStoreException e) {
		}
        // This panel contains all of the JButtons.
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(this.helpButton);
        buttonPanel.add(this.cancelButton);
        buttonPanel.add(this.deleteButton);

        // This panel contains the group rows.
		JPanel contentPanel = new JPanel();
	    contentPanel.setLayout( new BorderLayout() );
	    contentPanel.add( new JPanel(), BorderLayout.EAST );
	    contentPanel.add( new JPanel(), BorderLayout.WEST );	    
	    // Empty east and west panels act as side margins; the scroll pane below handles lists
	    // taller than the window.
	    contentPanel.add(labelPanel, BorderLayout.CENTER);
	    // Build scroll pane and add
        JScrollPane sp = new JScrollPane(contentPanel);

        Container content = this.getContentPane();
		content.setLayout( new BorderLayout() );
		content.add(sp, BorderLayout.CENTER);        
		content.add(buttonPanel, BorderLayout.SOUTH);
	}
	
    public final void showWithDefaults() {
		final int numbGroups = this.groupRows.length;
		// Each group adds 16 pixels to a 128-pixel base, capped at 768. For example, 10 groups
		// give 288, 40 give exactly 768, and 41 or more stay at 768; the width is fixed at 512.
		int height = 128 + (numbGroups << 4);
		if ( height > 768 ) height = 768;
		this.setSize(512,height);
		FramePlacer.toFrontCenter( this , true );
	}
    
    /**
        Button Handlers.
     */
    public final void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        boolean finished = false;

        if ( src == this.deleteButton ) {
            final int numbGroups = this.groupRows.length;
            new StringBuffer().append( "GroupPreferencesFrame actionPerformed deleteButton " )
                .append( "numbItems == " ).append( numbGroups );
            // Each row's deleteIfSelected runs in order, and the frame then closes whether or not
            // any row acted.
            for (int i=0; i < numbGroups; i++) {
                new StringBuffer().append( "GroupPreferencesFrame actionPerformed deleteButton " )
                    .append( "item:" ).append( i );
                final GroupRow row = this.groupRows[i];
                row.deleteIfSelected();
                new StringBuffer().append( "GroupPreferencesFrame actionPerformed deleteButton " )
                    .append( "item:" ).append( i ).append( " DONE" );
            }
            finished = true;
        }
        else if ( src == this.cancelButton ) {
            finished = true;
        }
        else {
            // Any other source, such as the ? button, opens this frame's help page and leaves the
            // frame open.
            this.pic.showContextHelp( "group-prefs-frame.html" );
        }
        
        if (finished) {
            // Closing also hides the shared help dialog that ? may have opened.
            EzyPic.hideHelpDialog();
            this.setVisible(false);
        }
    }
    
	/**
	   Remove a GroupEntry from preferences.
	 */
	final void removeEntry(GroupRow row)
	{
		// The row's key names the group that EzyPic is asked to remove, and the row component is
		// then removed from this frame.
		final String group = row.getKey();
		this.pic.removeFolderGroup( group );
		this.remove( row );
	}
	
}
