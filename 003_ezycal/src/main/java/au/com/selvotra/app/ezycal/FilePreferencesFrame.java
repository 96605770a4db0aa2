/*
 * Lists each key in EzyCal.recentFilesPrefs as a SelectableLabel showing its stored value, and
 * lets the user remove the selected ones from the recent-files list. Remove asks every label to
 * deleteIfSelected. deleteItem turns a label back into its preference key, removes that entry
 * through EzyCal.removeRecentFile and drops the label from the frame. Either button hides the
 * frame afterwards.
 */
package au.com.selvotra.app.ezycal;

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

final class FilePreferencesFrame extends ListBaseFrame {
  private EzyCal cal;
  private final JButton removeButton;
  private final JButton cancelButton;
  private SelectableLabel[] items;
  private String[] keys;
  private Preferences prefs;
  
  FilePreferencesFrame(EzyCal cal) {
    super(cal, "Preferences", "EzyCal - File Preferences");
    this.cal = cal;
    removeButton = new JButton("Remove Selected from Recent Files List");
    cancelButton = new JButton("Cancel");
  
    cancelButton.addActionListener(this);
    removeButton.addActionListener(this);
    
    JPanel labelsPanel = new JPanel();
  
    try {
      prefs = EzyCal.recentFilesPrefs;
      keys = prefs.keys();
      int numbItems = keys.length;
      items = new SelectableLabel[numbItems];
      // With no keys this is GridLayout(0, 1), which Java accepts because the column count is
      // nonzero, giving an empty list.
      labelsPanel = new JPanel(new GridLayout(numbItems, 1));
      for(int i = 0; i < numbItems; i++) {
        String key = keys[i];
        // The fallback text appears if a key has no value by the time it is read.
        String name = EzyCal.recentFilesPrefs.get(key, "ERROR: UNABLE TO LOAD GROUP NAME!");
        items[i] = new SelectableLabel(this, key, name);
        labelsPanel.add(items[i]);
      }
    } catch(BackingStoreException e) {
      // ignored; the list is left as far as it was filled
    }
  
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(cancelButton);
    buttonPanel.add(removeButton);
    JPanel selectableLabelPanel = new JPanel();
    selectableLabelPanel.setLayout(new BorderLayout());
    selectableLabelPanel.add(new JPanel(), BorderLayout.EAST);
    selectableLabelPanel.add(new JPanel(), BorderLayout.WEST);
    selectableLabelPanel.add(labelsPanel, BorderLayout.CENTER);
    JScrollPane labelsPanelScrollPane = new JScrollPane(selectableLabelPanel);
    Container c = getContentPane();
    c.setLayout(new BorderLayout());
    c.add(labelsPanelScrollPane, BorderLayout.CENTER);
    c.add(buttonPanel, BorderLayout.SOUTH);
  }
  
  public final void showWithDefaults() {
    // Height grows 16 pixels per item on a 128-pixel base, capped at 768: 5 items give 208, and 50
    // items would give 928, cut to 768.
    int preferredHeight = 128 + (items.length << 4);
    if(preferredHeight > 768) preferredHeight = 768;
    setSize(512, preferredHeight);
    FramePlacer.toFrontCenter(this, true);
  }
  
  public final void actionPerformed(ActionEvent e) {
    
    System.out.println("FilePreferencesFrame actionPerformed");
    
    if(e.getSource() == removeButton) {
      
      System.out.println("FilePreferencesFrame actionPerformed deleteButton");
      
      int numbItems = items.length;
      System.out.println("FilePreferencesFrame actionPerformed deleteButton numbItems == " + numbItems);
      // Each label decides for itself whether it is selected and should be deleted.
      for(int i = 0; i < numbItems; i++) {
        System.out.println("FilePreferencesFrame actionPerformed deleteButton item:" + i);
        items[i].deleteIfSelected();
        System.out.println("FilePreferencesFrame actionPerformed deleteButton item:" + i + " DONE");
      }
      
    } else {
      
      System.out.println("FilePreferencesFrame actionPerformed dismissButton");
      
    }
    // Both Remove and Cancel end by hiding the frame.
    setVisible(false);
  }
  
  final void deleteItem(SelectableLabel item) {
    
    System.out.println("FilePreferencesFrame deleteItem");
    
    // The label's getName value is used as the preference key to remove.
    String key = item.getName();
    cal.removeRecentFile(key);
    remove(item);
  }
}
