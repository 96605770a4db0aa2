/*
 * Modal dialog shown when an image being copied or moved has the same name as one already in the
 * output folder. show records the move flag, the list index and both files, then fills in their
 * names, byte sizes and previews. A button press hands the chosen action to EzyPic.copyImage for
 * that index, then hides the dialog and calls copyNext from the next index. The remaining work
 * therefore carries on from inside the button handler. With "apply to all" ticked, the action is
 * also stored through EzyPic.setConflictMode.
 */
package au.com.selvotra.app.ezypic;

import au.com.selvotra.lib.gui.FramePlacer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for deciding what to do when an image with the same name already exists.
 */
final class ReplaceImageDialog
  extends JDialog
  implements EzyPicConstants, ActionListener, ItemListener
{
  
  ReplaceImageDialog(final EzyPic pic) {
    
    super(EzyPic.mainFrame,"EzyPic - Replace Image with the Same Name?",true);
    this.pic = pic;
    
    this.replaceButton = new JButton("Replace");
    replaceButton.setToolTipText("<html><body><p>Replace the Image<br> in Output Folder<br>with New Image <br>from Input Folder</p></body></html>");
    replaceButton.addActionListener(this);
    
    this.keepButton = new JButton("Keep");
    keepButton.setToolTipText("<html><body><p>Keep the Image <br>in Output Folder.</p>Do Not Copy Image<br> from Input Folder.</body></html>");
    keepButton.addActionListener(this);
    
    this.renameButton = new JButton("Rename");
    renameButton.setToolTipText("<html><body><p>Keep the Image <br>in Output Folder.<br>Copy Image<br> from Input Folder<br>but Rename it.</p></body></html>");
    renameButton.addActionListener(this);
    
    this.helpButton = new JButton("?");
    helpButton.addActionListener(this);
    helpButton.setFont(headingFont);
    helpButton.setBackground(highlightColor);
    
    // Two SplashMouseListener instances serve as the side-by-side previews: input on the left,
    // output on the right.
    this.leftPreview = new SplashMouseListener(pic);
    this.rightPreview = new SplashMouseListener(pic);
    
    final JPanel buttonHolder = new JPanel();
    buttonHolder.add(helpButton);
    buttonHolder.add(keepButton);
    buttonHolder.add(renameButton);
    buttonHolder.add(replaceButton);
    
    final JPanel applyToAllPanel = new JPanel();
    this.applyAllCheckBox = new JCheckBox("Apply Action to All Images");
    applyAllCheckBox.setSelected(false);
    applyAllCheckBox.addItemListener(this);
    applyToAllPanel.add(applyAllCheckBox);
    
    final JPanel labelsHolder = new JPanel(new GridLayout(1,2));
    JPanel inputLabelHolder = new JPanel();
    inputLabelHolder.add(new JLabel("Image in Input Folder"));
    labelsHolder.add(inputLabelHolder);
    JPanel outputLabelHolder = new JPanel();
    outputLabelHolder.add(new JLabel("Image in Output Folder"));
    labelsHolder.add(outputLabelHolder);
    
    final JPanel namesAndSizesHolder = new JPanel(new GridLayout(2,2));
    this.inputNameLabel = new JLabel();
    this.outputNameLabel = new JLabel();
    final JPanel leftNameHolder = new JPanel();
    leftNameHolder.add(inputNameLabel);
    namesAndSizesHolder.add(leftNameHolder);
    final JPanel rightNameHolder = new JPanel();
    rightNameHolder.add(outputNameLabel);
    namesAndSizesHolder.add(rightNameHolder);
    this.inputSizeLabel = new JLabel();
    this.outputSizeLabel = new JLabel();
    final JPanel leftSizeHolder = new JPanel();
    leftSizeHolder.add(inputSizeLabel);
    namesAndSizesHolder.add(leftSizeHolder);
    final JPanel rightSizeHolder = new JPanel();
    rightSizeHolder.add(outputSizeLabel);
    namesAndSizesHolder.add(rightSizeHolder);
    
    final JPanel validationInfoHolder = new JPanel(new FlowLayout(FlowLayout.CENTER));
    // The pale red band behind the message marks the name clash.
    validationInfoHolder.setBackground(conflictColor);
    conflictLabel = new JLabel("The image files differ but have the same name!");
    conflictLabel.setOpaque(true);
    conflictLabel.setBackground(conflictColor);
    validationInfoHolder.add(conflictLabel);
    
    // Five rows: the column headings, the names and sizes, the clash message, the buttons and the
    // apply-to-all checkbox.
    final JPanel buttonPanel = new JPanel(new GridLayout(5,1));
    buttonPanel.add(labelsHolder); 
    buttonPanel.add(namesAndSizesHolder);
    buttonPanel.add(validationInfoHolder);
    buttonPanel.add(buttonHolder);
    buttonPanel.add(applyToAllPanel);
    
    final JPanel topPanel = new JPanel(new GridLayout(1,2));
    topPanel.add(leftPreview);
    topPanel.add(rightPreview);
    
    final Container contentPane = this.getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(new JPanel(),BorderLayout.EAST);
    contentPane.add(new JPanel(),BorderLayout.WEST);
    contentPane.add(topPanel,BorderLayout.CENTER);
    contentPane.add(buttonPanel,BorderLayout.SOUTH);
    
  }
  
  /**
   * Records the clash and shows the dialog; if an image cannot be read, its preview is left empty.
   */
  public final void show( 
    final boolean move
  , final int i
  , final File inputFile
  , final File outputFile 
  ) {
    // Stored so that performAction can later pass them on to copyImage and copyNext.
    this.move = move;
    this.index = i;
    this.inputFile = inputFile;
    this.outputFile = outputFile;
    
    inputNameLabel.setText("Name: "+inputFile.getName());
    outputNameLabel.setText("Name: "+outputFile.getName());
    // File.length gives 0 for a file that does not exist.
    inputSizeLabel.setText("Size: "+new Long(inputFile.length()).toString()+" Bytes");
    outputSizeLabel.setText("Size: "+new Long(outputFile.length()).toString()+" Bytes");
    
    try {
      // ImageIO.read returns null when no reader accepts the file, so the preview is also left
      // empty in that case.
      final BufferedImage image = ImageIO.read(this.inputFile);
      this.leftPreview.setImage(image);
    } catch(Exception x) {
      this.leftPreview.setImage(null);
    }
    try {
      final BufferedImage image = ImageIO.read(this.outputFile);
      this.rightPreview.setImage(image);
    } catch(Exception x) {
      this.rightPreview.setImage(null);
    }
    this.setSize(640,512);
    
    FramePlacer.toFrontCenter(this,true);
    this.setSize(640,512);
    
    // Clearing an already clear checkbox fires no item event, so the field is also set directly.
    applyToAll = false;
    this.applyAllCheckBox.setSelected(false);
  }

  public final void actionPerformed(final ActionEvent e) {
    
    final Object source;
    // Replace, Keep and Rename each map to the EzyPic constant of the same name.
    if( (source = e.getSource()) == replaceButton ) {
      performAction(EzyPic.REPLACE);
    } else if( source == keepButton ) {
      performAction(EzyPic.KEEP);
    } else if( source == renameButton ) {
      performAction(EzyPic.RENAME);
    } else {
      // Returning here skips performAction, so the dialog stays open while the help is shown.
      pic.showContextHelp("actions-menu-copy-and-move.html");
      return;
    }
    
  }
  
  /**
   * Order matters. The current clash is settled first, then the dialog is hidden, and only then
   * does copying go on. For example, a clash at index 4 calls copyImage for index 4 and then
   * copyNext from index 5.
   */
  private void performAction(int action) {
    new StringBuffer("performButtonAction action == ").append(action);
    pic.copyImage(action, move, false, index);
    if( applyToAll ) {
      EzyPic.setConflictMode(action);
    }
    EzyPic.hideHelpDialog();
    this.setVisible(false);
    pic.copyNext(move,index+1);
  }
  
  public final void itemStateChanged(final ItemEvent e) {
    final Object source;
    if( (source = e.getItemSelectable()) == applyAllCheckBox ) {
      switch( e.getStateChange() ) {
        // This field only ever mirrors the checkbox, and performAction reads it.
        case ItemEvent.SELECTED: this.applyToAll = true; break;
        case ItemEvent.DESELECTED: this.applyToAll = false; break;
      }
    }
    new StringBuffer("ReplaceImageDialog itemStateChanged: this.applyToAll = ").append(applyToAll);
  }
  
  private EzyPic pic;
  
  private final SplashMouseListener leftPreview;
  private final SplashMouseListener rightPreview;
  private final JButton replaceButton;
  private final JButton keepButton;
  private final JButton renameButton;
  private final JButton helpButton;
  private final JCheckBox applyAllCheckBox;
  private final JLabel conflictLabel;
  private final JLabel inputNameLabel;
  private final JLabel outputNameLabel;
  private final JLabel inputSizeLabel;
  private final JLabel outputSizeLabel;
  private File inputFile;
  private File outputFile;
  /**
   * The copy-or-move flag is passed back unchanged to copyImage and copyNext.
   */
  private boolean move;
  private int index;
  private boolean applyToAll;
  private static final Color conflictColor = new Color(255,192,192);  
}
