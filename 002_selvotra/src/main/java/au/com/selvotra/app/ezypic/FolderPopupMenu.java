/*
 * Context menu for a virtual folder, with five items built from the folder by JMenuBuilder: two
 * rename actions, selecting and displaying the real output folder, and a help entry. Separators
 * split the items into three groups.
 */
package au.com.selvotra.app.ezypic;

import au.com.selvotra.lib.gui.JMenuBuilder;

import javax.swing.JPopupMenu;

final class FolderPopupMenu extends JPopupMenu
{
    private FolderDataObject folder;

    FolderPopupMenu(FolderDataObject folder)
    {
        super();

        this.folder = folder;
            // -- rename
        add(JMenuBuilder.buildJMenuItem(folder,
                                        "Rename Virtual Folder"));
        add(JMenuBuilder.buildJMenuItem(folder,
                                        "Rename All Virtual Folders"));
        addSeparator();

            // -- select Real Output folder
        add(JMenuBuilder.buildJMenuItem(folder,
                                        "Select Real Output Folder"));

            // -- display Real Output folder
        add(JMenuBuilder.buildJMenuItem(folder,
                                        "Display Real Output Folder"));
        addSeparator();

            // -- help
        add(JMenuBuilder.buildJMenuItem(folder,
                                        "FolderContextHelp",
                                        "? Images in Virtual Folders"));

    }

}
