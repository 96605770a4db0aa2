/*
 * Context menu for one preview tile inside an ImageTileArrayPanel, filled by
 * TilePopupMenus.buildPopupMenu. The setting handlers take the clicked menu item's text as the new
 * value for this tile alone. The FromThisToAll handlers copy this tile's current settings to all
 * sixteen tiles of the panel.
 */
package au.com.selvotra.lib.image.gui.tile;

import au.com.selvotra.app.calibrationaider.ImagePreviewPanel;
import au.com.selvotra.app.calibrationaider.TilePopupMenus;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class ImageTilePopupMenu extends JPopupMenu {

    public final ImageTileArrayPanel panel;
    public final ImagePreviewPanel tile;

    public ImageTilePopupMenu(final ImageTileArrayPanel panel, final ImagePreviewPanel tile) {
        super();
        this.panel = panel;
        this.tile = tile;
        // Both fields are assigned before the builder receives the menu.
        TilePopupMenus.buildPopupMenu(this);
    }

    public final void doColorSpaceAction(ActionEvent e) {
        // The event source must be a JMenuItem; its label text is the value passed on.
        tile.setColorSpace(((JMenuItem)e.getSource()).getText());
    }
    public final void doColorFilterAction(ActionEvent e) {
        tile.setFilter(((JMenuItem)e.getSource()).getText());
    }
    public final void doGrayscaleAction(ActionEvent e) {
        tile.setSaturation(((JMenuItem)e.getSource()).getText());
    }
    public final void doResetAction(ActionEvent e) {
        tile.resetFilters();
    }
    public final void doFromThisToAllAction(ActionEvent e) {
        panel.setAllAttributesForAll(tile.colorSpace, tile.filterName, tile.saturation);
    }
    public final void doFromThisToAllColorSpaceAction(ActionEvent e) {
        panel.setColorSpaceForAll(tile.colorSpace);
    }
    public final void doFromThisToAllColorFilterAction(ActionEvent e) {
        panel.applyColorFilterToAll(tile.filterName);
    }
    public final void doFromThisToAllGrayscaleAction(ActionEvent e) {
        panel.applyGrayscaleToAll(tile.saturation);
    }
}
