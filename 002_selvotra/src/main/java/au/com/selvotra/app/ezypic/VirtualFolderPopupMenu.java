/*
 * Popup menu for one virtual folder, in which every item is built by JMenuBuilder.buildJMenuItem
 * with the same folder. Separators group the items: showing an image, two submenus of target
 * folders 1 to 8, unassigning, deleting, the slideshow toggle, renaming, the real output folder,
 * and help.
 */
package au.com.selvotra.app.ezypic;

import au.com.selvotra.lib.gui.JMenuBuilder;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

/**
   Context menu for images in virtual folders.
   
   Menus:
   Move Image To Virtual Folder > (1, 2, 3, 4, 5, 6, 7, 8)
   Move All Images To Virtual Folder > (1, 2, 3, 4, 5, 6, 7, 8)
   */
final class VirtualFolderPopupMenu extends JPopupMenu {
	/**
	 * The folder passed to every item built here.
	 */
	private FolderDataObject folder;

	VirtualFolderPopupMenu( FolderDataObject folder ) {
	    this.folder = folder;
	    JMenu menu;
		add(JMenuBuilder.buildJMenuItem(this.folder, "Show Image in Central Viewer"));
		addSeparator();
		// The braces after add(...); form a plain block that only groups the submenu's entries;
		// menu already refers to the new submenu.
		add((menu = new JMenu("Move Image To Virtual Folder"))); {
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "" + 1));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "" + 2));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "" + 3));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "" + 4));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "" + 5));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "" + 6));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "" + 7));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "" + 8));
		}
		// menu is reused for this second submenu, since the first one is already attached.
		add((menu = new JMenu("Move All Images To Virtual Folder"))); {
		    // Each entry here also passes a string, "All1" to "All8", ahead of the same digit text
		    // used in the submenu above, so the two submenus' entries differ in that string.
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "All1", "" + 1));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "All2", "" + 2));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "All3", "" + 3));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "All4", "" + 4));		    		    	    
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "All5", "" + 5));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "All6", "" + 6));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "All7", "" + 7));
		    menu.add(JMenuBuilder.buildJMenuItem(this.folder, "All8", "" + 8));
		}
		addSeparator();
		add(JMenuBuilder.buildJMenuItem(this.folder, "Unassign Image"));
		// As with the slideshow and help items, the three-argument form pairs a compact string
		// such as "UnassignAllImages" with a longer text.
		add(JMenuBuilder.buildJMenuItem(this.folder, "UnassignAllImages", 
				                        "Unassign All Images in this Virtual Folder"));
		addSeparator();
		add(JMenuBuilder.buildJMenuItem(this.folder,"Delete Image"));
		add(JMenuBuilder.buildJMenuItem(this.folder, "DeleteAllImages",
				                        "Delete All Images in this Virtual Folder"));
		addSeparator();
		add(JMenuBuilder.buildJMenuItem(this.folder, "StartStopSlideshow",
				                        "Start / Stop Slideshow"));
		addSeparator();
		add(JMenuBuilder.buildJMenuItem(this.folder, "Rename Virtual Folder"));
		add(JMenuBuilder.buildJMenuItem(this.folder, "Rename All Virtual Folders"));		
		addSeparator();
		add(JMenuBuilder.buildJMenuItem(this.folder, "Select Real Output Folder"));
		add(JMenuBuilder.buildJMenuItem(this.folder, "Display Real Output Folder"));
		addSeparator();
		add(JMenuBuilder.buildJMenuItem(this.folder, "FolderContextHelp",
				                        "? Images in Virtual Folders"));
	}
}
