/*
 * Modal dialog that collects a source folder and a destination folder through EzyPic's shared file
 * chooser and, on OK, copies the source into a new folder of the same name inside the destination.
 * Both text fields are read-only, so paths change only through the two chooser buttons. OK runs
 * every check in turn, and each failed check can stop the dialog closing and shows its own
 * warning. Only when all checks pass does FileUtil.copyDirectory run, using the recursive flag
 * kept in step with the checkbox. Whenever the dialog closes, EzyPic's help dialog is hidden too.
 */
package au.com.selvotra.app.ezypic;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for copying a real Copy From Folder to a real Copy To Folder.
 */
final class CopyFolderDialog
  extends JDialog
  implements EzyPicConstants, ActionListener, ItemListener
{
  
  CopyFolderDialog(final EzyPic pic) {
    
    super(EzyPic.mainFrame,"EzyPic - Select Copy From and Copy To Folders",true);
    this.pic = pic;
    
    // 1024 is the column count, which sets the field's preferred width. Editing is off, so the
    // text always comes from the chooser or stays empty.
    this.copyFromField = new JTextField(1024);
    copyFromField.setEditable(false);
    this.copyToField = new JTextField(1024);
    copyToField.setEditable(false);
    
    this.copyFromButton = new JButton("Select Real Copy From Folder");
    copyFromButton.addActionListener(this);
    copyFromButton.setToolTipText(  
      "Select the real folder that you want to duplicate. Must contain images."
    );
    
    this.copyToButton = new JButton("Select Real Copy To Folder");
    copyToButton.addActionListener(this);
    copyToButton.setToolTipText(  
      "Select the real folder inside which the Copy To folder will be created."
    );
    
    this.okButton = new JButton("OK");
    okButton.addActionListener(this);
    this.cancelButton = new JButton("Cancel");
    cancelButton.addActionListener(this);
    this.helpButton = new JButton("?");
    helpButton.addActionListener(this);
    helpButton.setToolTipText(
      "Get information about selecting the real Copy From and Copy To Folders"
    );
    helpButton.setFont(headingFont);
    helpButton.setBackground(highlightColor);
    
    // The checkbox starts selected, so a copy is recursive unless the user clears it.
    final JPanel subfoldersPanel = new JPanel();
    
    this.recursiveCheckBox = new JCheckBox("Copy sub-folders recursively");
    recursiveCheckBox.setSelected(true);
    recursiveCheckBox.addItemListener(this);
    subfoldersPanel.add(recursiveCheckBox);
    
    final JPanel buttonPanel = new JPanel();
    buttonPanel.add(helpButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(okButton);
    
    final JPanel buttonPanel2 = new JPanel(new GridLayout(2,1));
    buttonPanel2.add(buttonPanel);
    buttonPanel2.add(subfoldersPanel);
    
    // The four rows stack each chooser button above the field that shows its chosen path.
    final JPanel centerPanel = new JPanel(new GridLayout(4,1));
    centerPanel.add(copyFromButton);
    centerPanel.add(copyFromField);
    centerPanel.add(copyToButton);
    centerPanel.add(copyToField);
    
    final Container contentPane = this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    // Empty panels on the east and west act as side margins around the centre panel.
    contentPane.add(new JPanel(),BorderLayout.EAST);
    contentPane.add(new JPanel(),BorderLayout.WEST);
    contentPane.add(centerPanel,BorderLayout.CENTER);
    contentPane.add(buttonPanel2,BorderLayout.SOUTH);
    
  }
  
  public final void actionPerformed(final ActionEvent e) {
    
    String copyFromPath;
    String copyToPath;
    boolean hideDialog = false;
    
    final Object source = e.getSource();
    if( source == copyFromButton ) {
      
      final JFileChooser chooser = pic.getFileChooser();
      // The chooser is preselected with the field's current path. An empty field gives new
      // File(""), which preselects nothing in particular.
      final File defaultFile = new File(copyFromField.getText());
      chooser.setSelectedFile(defaultFile);
      final int option = chooser.showOpenDialog(EzyPic.mainFrame);
      if( option == JFileChooser.APPROVE_OPTION ) {
        final File file = chooser.getSelectedFile();
        copyFromPath = file.getPath();
        // If the user picks a file rather than a folder, the file's parent folder is used. For
        // example, /pics/a.jpg gives /pics.
        if( file.isFile() ) copyFromPath = file.getParent();
        copyFromField.setText(copyFromPath);
      }
      
    } else if( source == copyToButton ) {
      
      final JFileChooser chooser = pic.getFileChooser();
      // Works the same way as the Copy From branch, but fills the Copy To field.
      final File defaultFile = new File(copyToField.getText());
      chooser.setSelectedFile(defaultFile);
      final int option = chooser.showOpenDialog(EzyPic.mainFrame);
      if( option == JFileChooser.APPROVE_OPTION ) {
        final File file = chooser.getSelectedFile();
        copyToPath = file.getPath();
        if( file.isFile() ) copyToPath = file.getParent();
        copyToField.setText(copyToPath);
      }
      
    } else if( source == okButton ) {
      
      copyFromPath = copyFromField.getText();
      copyToPath = copyToField.getText();
      
      // hideDialog starts true, and any failed check below sets it back to false. A single OK
      // press can therefore show several warnings in a row, and the copy is skipped.
      hideDialog = true;
      if( copyFromPath == null || "".equals(copyFromPath) ) {
        hideDialog = false;
        JOptionPane.showMessageDialog(
          EzyPic.mainFrame
        , "Please choose a Copy From Folder ..."
        , "EzyPic - Message"
        , JOptionPane.WARNING_MESSAGE
        );
      } else if( ! AppUtils.isNonEmptyDirectory(copyFromPath) ) {
        // This runs only for a non-empty From path that AppUtils.isNonEmptyDirectory rejects.
        hideDialog = false;
        JOptionPane.showMessageDialog(
          EzyPic.mainFrame
        , "The selected real COPY FROM Folder contained no images in a recognized format!\n"
          + "Note that there may be images in sub-folders of the selected real COPY FROM Folder ...\n\n"
          + "Please choose another COPY FROM Folder ..."
        , "EzyPic - Message"
        , JOptionPane.WARNING_MESSAGE
        );
      }
      // This check runs whatever the From checks found, so a missing To folder is reported as
      // well.
      if( copyToPath == null || "".equals(copyToPath) ) {
        hideDialog = false;
        JOptionPane.showMessageDialog(
          EzyPic.mainFrame
        , "Please choose a Copy To Folder ..."
        , "EzyPic - Message"
        , JOptionPane.WARNING_MESSAGE
        );
      } 
      
      // The paths are compared as plain strings, so two different spellings of the same folder are
      // not caught. Copy To may not be Copy From's parent either: the copy would replace Copy From;
      // nor inside Copy From: the copy would copy itself again, folder in folder.
      if( copyFromPath != null && ! "".equals(copyFromPath)   // both fields have data
          && copyToPath != null && ! "".equals(copyToPath) 
          && ( copyToPath.equals(copyFromPath)
            || new File(copyToPath).equals(new File(copyFromPath).getParentFile())
            || copyToPath.startsWith(copyFromPath+File.separator) )
      ) {
        // For example, with From /a/pics, the To folder /a/picsOld passes, because a separator is
        // appended before the prefix test. The To folder /a/pics/sub is refused.
        hideDialog = false;
        JOptionPane.showMessageDialog(
          EzyPic.mainFrame
        , "The Copy FROM Folder and Copy TO Folder are the same!\n"
          +"Please choose another Copy FROM or COPY TO Folder ..."
        , "EzyPic - Message"
        , JOptionPane.WARNING_MESSAGE
        );
      }
        
      // Reached only when every check above left hideDialog true.
      if( hideDialog ) {
        
        final File copyFromFolder = new File(copyFromPath);
        // The copy goes into a new folder named after the source. For example, From /a/pics and To
        // /b give /b/pics.
        final File copyToFolder = new File(copyToPath+File.separator+copyFromFolder.getName());
        final StringBuffer buffer = new StringBuffer("FROM: ");
        buffer.append(copyFromFolder.getAbsolutePath());
        buffer.append("TO: ");
        buffer.append(copyToFolder.getAbsolutePath());
        
        // A failed copy shows an error and leaves the dialog open.
        if( ! FileUtil.copyDirectory(copyFromFolder,copyToFolder,recursive) ) {
          // Keeps the dialog open so the user can choose other folders and press OK again.
          hideDialog = false;
          JOptionPane.showMessageDialog(
            EzyPic.mainFrame
          , "Unable to copy the Copy From Folder\n"
            +"to the Copy To Folder ..."
          , "EzyPic - Message"
          , JOptionPane.ERROR_MESSAGE
          );
          
        }
        
      }
        
    } else if( source == cancelButton ) {
      
      // Cancel hides the dialog without copying. The field texts remain and are shown again the
      // next time the dialog appears.
      hideDialog = true;
      
    } else {
      
      // The help button is the only other source this listener is registered on. Showing help
      // leaves the dialog open.
      pic.showContextHelp("copy-from-copy-to-folders.html");
      
    }
    
    if( hideDialog ) {
      // The help window is hidden together with the dialog, whether it closed after a copy or
      // after Cancel.
      EzyPic.hideHelpDialog();
      this.setVisible(false);
    }
    
  }
  
  public final void itemStateChanged(final ItemEvent e) {
    final Object source = e.getItemSelectable();
    if( source == recursiveCheckBox ) {
      switch( e.getStateChange() ) {
        // The recursive field starts true, as the checkbox starts out selected.
        case ItemEvent.DESELECTED: this.recursive = false; break;
        case ItemEvent.SELECTED: this.recursive = true; break;
      }
    } 
  }
  
  private final EzyPic pic;
  
  private final JTextField copyFromField;
  private final JTextField copyToField;
  
  private final JButton copyFromButton;
  private final JButton copyToButton;
  
  private final JButton okButton;
  private final JButton cancelButton;
  private final JButton helpButton;
  
  final JCheckBox recursiveCheckBox;
  /**
   * Read only at the moment OK starts the copy, so the checkbox state at that time decides the
   * recursion.
   */
  boolean recursive = true;
  
}
