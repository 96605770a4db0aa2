/*
 * Loads a chosen image file on a background thread, shrinks it so its longer side is at most 768
 * pixels, and hands the result to Main.tilePanel for every tile. While it loads, all menus in
 * Main.menus are disabled, Main.frame shows a busy cursor and the tile panel is hidden, and both
 * the failure and success paths undo these three steps. A successful open also records the path
 * once in Main.openFiles and the recent-files menu. One shared instance is kept, created on the
 * first getInstance call with its owner.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.JMenuBuilder;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class ImageOpener {
	private static ImageOpener instance = null;
	private Main owner;
	/**
	 * Blank panel passed as the image observer for the size queries and the scaled drawing.
	 */
	private JComponent imagePanel;
	
	public static final ImageOpener getInstance(Main appOwner) {
		if (instance == null)
			instance = new ImageOpener(appOwner);
		return instance;
	}
	
	private ImageOpener(Main appOwner) {
		owner = appOwner;
		imagePanel = new JPanel();
	}

	/**
	 * Opens only when the user approves the dialog; cancelling does nothing.
	 */
	public final void chooseAndOpen() {
		ImageFileChooser imageChooser = FileChooserLocator.getFileChooser();
		if(imageChooser.showOpenDialog(Main.frame) == JFileChooser.APPROVE_OPTION)
			openImage(imageChooser.getSelectedFile().getPath());
	}
	
	public final void openImage(String absolutePath) {
		new Thread() {
			public final void run() {
				setMenusEnabledFor(ImageOpener.this, false);
				Main.frame.setBusy(true);
		        Main.tilePanel.setVisible(false);
		        System.runFinalization();
		        System.gc();
		        Image largeImage = null;
		        try {
		            largeImage = ImageIO.read(new File(absolutePath));
		        } catch(Exception ex) {
		        }
		        // ImageIO.read gives null for a file no reader knows; either way the window is restored
		        // and the user told.
		        if(largeImage == null) {
		            setMenusEnabledFor(ImageOpener.this, true);
		            Main.frame.setBusy(false);
		            Main.tilePanel.setVisible(true);
		            SwingUtilities.invokeLater(new Runnable() {
		                public final void run() {
		                    JOptionPane.showMessageDialog(Main.frame, "Unable to open the image file\n" + absolutePath,
		                        null, JOptionPane.ERROR_MESSAGE);
		                }
		            });
		            return;
		        }
		        // ImageIO.read returns a BufferedImage, so these sizes are known at once rather
		        // than reported as -1.
		        int width = largeImage.getWidth(ImageOpener.getImagePanel(ImageOpener.this));
		        int height = largeImage.getHeight(ImageOpener.getImagePanel(ImageOpener.this));
		        int newWidth = width;
		        int newHeight = height;
		        // Scale down so that the longer side is at most 768 pixels
		        if(width > 768 || height > 768) {
		            float primarySize = 0.0F;
		            float secondarySize = 0.0f;
		            // Example: 1920x1080 gives a ratio of 1.777, so the width becomes 768 and the
		            // height 768/1.777=432; a 1080x1920 portrait gives 0.5625 and ends at 432x768.
		            // Equal sides take the else branch, so 1000x1000 becomes 768x768.
		            float aspectRatio = (float)width / (height * 1.0f);
		            if(width > height) {
		                primarySize = 768.0F;
		                secondarySize = primarySize / aspectRatio;
		                newWidth = (int) primarySize;
		                newHeight = new Float(secondarySize).intValue();
		            } else {
		                primarySize = 768.0F;
		                secondarySize = primarySize * aspectRatio;
		                newHeight = (int) primarySize;
		                newWidth = new Float(secondarySize).intValue();
		            }
		        }
		        // TYPE_INT_RGB has no alpha channel, so any transparency is lost in the copy;
		        // images within 768 pixels are copied at their own size.
		        BufferedImage smallImage = new BufferedImage(newWidth, newHeight, BufferedImage.TYPE_INT_RGB);
		        Graphics2D g = (Graphics2D)smallImage.getGraphics();
		        g.drawImage(largeImage, 0, 0, newWidth, newHeight, ImageOpener.getImagePanel(ImageOpener.this));
		        g.dispose();
		        Main.tilePanel.loadImageIntoAll(smallImage, true);
		        System.runFinalization();
		        System.gc();
		        // The path is recorded only after the image has been loaded into the tiles.
		        ImageOpener.addRecentFileFor(ImageOpener.this, absolutePath);
				setMenusEnabledFor(ImageOpener.this, true);
				Main.frame.setBusy(false);
		        Main.tilePanel.setVisible(true);
			}
		}.start();
	}

    private static void setMenusEnabled(boolean enabled) {
        int count = Main.menus.length;
        for(int i = 0; i < count; i++)
            Main.menus[i].setEnabled(enabled);
    }
	
	/**
	 * Skips a path already in Main.openFiles, so reopening a file adds no duplicate menu item; the
	 * item is built by JMenuBuilder for the owner under the name OpenImageFile, with the path as
	 * its label.
	 */
	private final void addRecentFile(String absolutePath) {
        if(!Main.openFiles.contains(absolutePath)) {
            Main.openFiles.add(absolutePath);
            Main.recentMenu.add(JMenuBuilder.buildJMenuItem(owner, "OpenImageFile", absolutePath));
        }
	}

	public static JComponent getImagePanel(ImageOpener imageOpener) {
		return imageOpener.imagePanel;
	}

	/**
	 * Enables or disables every menu in Main.menus together.
	 */
	public static void setMenusEnabledFor(ImageOpener imageOpener, boolean enabled) {
		setMenusEnabled(enabled);
	}

	public static void addRecentFileFor(ImageOpener imageOpener, String absolutePath) {
		imageOpener.addRecentFile(absolutePath);
	}
}
