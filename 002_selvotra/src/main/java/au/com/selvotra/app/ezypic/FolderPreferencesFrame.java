/*
 * Window listing the entries of a Preferences node of recent folders, with one GroupRow for each
 * key, so that selected entries can be removed. The constructor reads each key and its value into
 * a single-column grid. Remove asks every row to delete itself if selected. removeEntry drops an
 * entry's key through the application and takes the row out of the frame. Remove and Cancel both
 * hide this frame and the help dialog, while the help button shows context help and keeps the
 * frame open.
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

final class FolderPreferencesFrame extends AbstractPreferencesFrame implements EzyPicConstants
{
    // REFERENCES
    private EzyPic owner;
    private Preferences prefs;

    // FIELDS
    private GroupRow[] folderRows;
    private String[] folderKeys;

    private final JButton removeButton;
    private final JButton cancelButton;
    private final JButton helpButton;

    // CONSTRUCTOR
    FolderPreferencesFrame(EzyPic application, Preferences folders, String type)
    {
        super(application,
              "Preferences", "EzyPic - Folder Preferences");

        owner = application;

        removeButton = new JButton("Remove Selected from Recent "+type+" Folders List");

        cancelButton = new JButton("Cancel");

        helpButton = new JButton("?");
        helpButton.setFont(headingFont);

        removeButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);

        helpButton.setBackground(highlightColor);

        int folderCount = 0;
        // rowPanel starts as an empty panel, so the layout below can still be assembled if reading
        // the keys fails.
        JPanel rowPanel = new JPanel();
		try
		{
		    prefs = folders;
		    folderKeys = prefs.keys();

		    folderCount = folderKeys.length;
		    folderRows = new GroupRow[folderCount];
		    rowPanel = new JPanel(new GridLayout(folderCount, 1));
		    String key;
		    String value;
		    for(int i=0; i < folderCount; i++)
		    {
		        key = folderKeys[i];
		        // The fallback text appears only if a key has gone between keys() and get.
		        value = folders.get(key, "ERROR: UNABLE TO LOAD FOLDER NAME!");
			    folderRows[i] = new GroupRow(this, key, value);
			    rowPanel.add(folderRows[i]);
			}
		}
		catch (BackingStoreException bse)
		{
		}

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(helpButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(removeButton);

        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        JPanel eastPanel = new JPanel();
        JPanel westPanel = new JPanel();
        contentPanel.add(eastPanel, BorderLayout.EAST);
        contentPanel.add(westPanel, BorderLayout.WEST);
        contentPanel.add(rowPanel, BorderLayout.CENTER);

        JScrollPane scrollPane = new JScrollPane(contentPanel);
        Container content = getContentPane();
        content.setLayout(new BorderLayout());
        content.add(scrollPane, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);
    }

    // METHOD
    public final void showWithDefaults()
    {
        // The height grows by 16 per row from a base of 128 and is capped at 768. For example, 10
        // rows give 288, and 40 or more rows give 768.
        int height = 128 + 16 * folderRows.length;
        if(height > 768)
        {
            height = 768;
        }
        // At least 512 wide, and as wide as the rows and the buttons ask: the longer Output button
        // wrapped out of sight in 512.
        pack();
        setSize(Math.max(512, getWidth()), height);

        FramePlacer.toFrontCenter(this, true);
    }

    public final void actionPerformed(ActionEvent evt)
    {
        Object source = evt.getSource();
        boolean hide = false;
        // Buttons are told apart by identity. Any other source, which among the three registered
        // buttons is the help button, shows context help and does not hide the frame.
        if(source == removeButton)
        {
            hide = true;
            int nitems = folderRows.length;
            new StringBuffer().append("FolderPreferencesFrame actionPerformed deleteButton numbItems == ").append(nitems);
            // Every row is asked, so several selected entries are removed with one press.
            for(int r = 0; r < nitems; r++)
            {
                new StringBuffer().append("FolderPreferencesFrame actionPerformed deleteButton item:").append(r);
                folderRows[r].deleteIfSelected();
                new StringBuffer().append("FolderPreferencesFrame actionPerformed deleteButton item:").append(r).append(" DONE");
            }
        }
        else if(source == cancelButton)
        {
            hide = true;
        }
        else
        {
            owner.showContextHelp("folder-prefs-frame.html");
        }
        if(hide)
        {
            EzyPic.hideHelpDialog();
            setVisible(false);
        }
    }

    final void removeEntry(GroupRow item)
    {
        // The row's key identifies the Preferences entry, not the folder name it displays.
        String name = item.getKey();
        // use key to remove entry from Preferences
        owner.removeRecentFolder(prefs, name);
        remove(item); // remove from GUI layout
    }
}
