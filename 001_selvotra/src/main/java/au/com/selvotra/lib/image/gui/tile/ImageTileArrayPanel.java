/*
 * Shows one source image as a grid of preview tiles, each holding its own colour space, filter and
 * saturation settings. Sixteen tiles are built up front, and setViewableTiles adds or removes
 * tiles so the grid shows the first rows*columns of the array in index order. Bulk methods push a
 * setting to all sixteen tiles, shown or not. Row and column methods walk only the shown tiles,
 * using the column count read back from the current GridLayout.
 */
package au.com.selvotra.lib.image.gui.tile;

import au.com.selvotra.app.calibrationaider.ComponentTransferHandler;
import au.com.selvotra.app.calibrationaider.ImagePreviewPanel;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.TransferHandler;

/**
 * A grid panel that always owns sixteen preview tiles and shows the first rows*columns of them, so
 * rows*columns must stay between 0 and 16 or tile indexing fails.
 */
public final class ImageTileArrayPanel extends JPanel {
    
    /**
     * Both constructors are private, so this static factory is how outside code gets a panel.
     */
    public static final ImageTileArrayPanel create(BufferedImage img, int rows, int columns) {
        return new ImageTileArrayPanel(img, rows, columns);
    }
    
    public BufferedImage image;
    public final ImagePreviewPanel[] tiles;
    private final MediaTracker mediaTracker;
    /**
     * Number of tiles now added to the grid, the last rows*columns; setViewableTiles compares
     * against it to pick which tiles to add or remove.
     */
    private int tileCount;
    public static final TransferHandler transferHandler = new ComponentTransferHandler();
    
    private ImageTileArrayPanel() {
        this.tiles = new ImagePreviewPanel[0];
        this.mediaTracker = new MediaTracker(this);
    }
    
    private ImageTileArrayPanel(BufferedImage image, int rows, int columns) {
        super();
        
        this.mediaTracker = new MediaTracker(this);
        this.mediaTracker.addImage(image, 0);
        
        // Blocks until the image under tracker id 0 has loaded; an interrupt just ends the wait
        // and construction goes on.
        try { 
            this.mediaTracker.waitForID(0); 
        } catch (InterruptedException e){}
        
        this.image = image;
        this.tiles = new ImagePreviewPanel[16];
        // Each tile gets this panel and its array index, and all sixteen exist even when fewer are
        // shown.
        for(int i = 0; i < 16; i++) {
            this.tiles[i] = new ImagePreviewPanel(this, i);
        }
        // Starting at zero makes the first setViewableTiles call add tiles 0 to rows*columns-1.
        this.tileCount = 0;
        this.setBackground(Color.black);
        this.setViewableTiles(rows, columns);
    }
    
    public final void setViewableTiles(int rows, int columns) {
        // Hides the panel while layout and children change, and shows it again only if it was
        // visible on entry.
        boolean visible = this.isVisible();
        if(visible) {this.setVisible(false);}
        
        int tiles = rows * columns;
        int pTiles = this.tileCount;
        // GridLayout takes rows then columns, e.g. 2 by 3 gives six tiles
        // in two rows.
        this.setLayout(new GridLayout(rows, columns, 2, 2));
        
        //Remove tiles
        if(tiles < pTiles) {
            // Shrinking, e.g. from 3x3 to 2x2, removes tiles 4 to 8, so the grid keeps a prefix of
            // the array.
            for(int i = tiles; i < pTiles; i++) {
                removeTile(this.tiles[i]);
            }
        }
        //Add tiles
        else if(tiles > pTiles) {
            // Growing, e.g. from 2x2 to 2x3, appends tiles 4 and 5, which take the next grid cells
            // in index order.
            for(int i = pTiles; i < tiles; i++) {
                addTile(this.tiles[i]);
            }
        }
        this.tileCount = tiles;
        if(visible) {this.setVisible(true);}
    }
    
    public final void addTile(ImagePreviewPanel tile) {
        // Marks the tile shown before it joins the panel; removeTile does the same steps in
        // reverse order.
        tile.setShown(true);
        this.add(tile);
    }
    
    public final void removeTile(ImagePreviewPanel tile) {
        this.remove(tile);
        tile.setShown(false);
    }
    public final void loadImageIntoAll(BufferedImage img) {
        this.loadImageIntoAll(img, true);
    }
    public final void loadImageIntoAll(BufferedImage img, boolean doNow) {
        boolean visible = this.isVisible();
        if(visible) {this.setVisible(false);}
        
        // Reuses tracker id 0; the image it replaces leaves the tracker, so only this one is
        // waited for and kept.
        this.mediaTracker.removeImage(this.image, 0);
        this.mediaTracker.addImage(img, 0);
        try {
            this.mediaTracker.waitForID(0);
        } catch (InterruptedException e) {
            //No handling for this currently
        }
        this.image = null;
        this.image = img;
        // Hidden tiles get the new image too, so tiles added later already hold it.
        for(int i = 0; i < 16; i++) {
            this.tiles[i].setImage(img, doNow);
        }
        if(visible) {this.setVisible(true);}
    }
    public final void applyAllOpsToAll() {
        for(int i = 0; i < 16; i++) {
            this.tiles[i].applyFilters();
        }
    }
    /****************PROPAGATED ACTIONS*****************/
    
    public final void setColorSpaceForAll(String space) {
        for(int i = 0; i < 16; i++) {
            this.tiles[i].setColorSpace(space);
        }
    }
    public final void applyColorFilterToAll(String filter) {
        for(int i = 0; i < 16; i++) {
            this.tiles[i].setFilter(filter);
        }
    }
    public final void applyGrayscaleToAll(String gray) {
        for(int i = 0; i < 16; i++) {
            this.tiles[i].setSaturation(gray);
        }
    }
    /****************INDIVIDUAL ACTIONS*****************/
    
    public final void setColorSpaceForTile(int i, String space) {
        this.tiles[i].setColorSpace(space);
    }
    public final void applyColorFilterToTile(int i, String filter) {
        this.tiles[i].setFilter(filter);
    }
    public final void applyGrayscaleToTile(int i, String gray) {
        this.tiles[i].setSaturation(gray);
    }
    
    /*****************GLOBAL RESETS*********************/
    
    public final void setTilesToDefaults() {
        for(int i = 0; i < 16; i++) {
            this.tiles[i].resetFilters();
        }
    }
    public final void setTileToolsToDefaults() {
        for(int i = 0; i < 16; i++) {
            this.tiles[i].refreshLayout();
        }
    }
    public final void setAllAttributesForAll(String space, String color, String gray) {
        for(int i = 0; i < 16; i++) {
            this.tiles[i].setFilters(space, color, gray);
        }
    }
    
    /****************COLUMN ACTIONS*********************/
    
    public final void setColorSpaceForColumn(ImagePreviewPanel tile, String space) {
        // Touches the shown tiles in the same column as the tile passed in, and the row version
        // those in its row.
        for(int i = indexOf(tile) % columns(); i < this.tileCount; i += columns()) {
            this.tiles[i].setColorSpace(space);
        }
    }
    public final void setColorSpaceForRow(ImagePreviewPanel tile, String space) {
        // The row starts at the index rounded down to a multiple of columns; e.g. index 4 with 3
        // columns starts at 3 and changes tiles 3, 4 and 5.
        for(int i = indexOf(tile) / columns() * columns(), end = i + columns(); i < end; i++) {
            this.tiles[i].setColorSpace(space);
        }
    }
    
    public final void applyColorFilterToColumn(ImagePreviewPanel tile, String filter) {
        // With 3 columns and 6 shown tiles, the tile at index 4 starts at 4 % 3 = 1 and steps by
        // 3, touching 1 and 4; the tileCount bound keeps hidden tiles out.
        for(int i = indexOf(tile) % columns(); i < this.tileCount; i += columns()) {
            this.tiles[i].setFilter(filter);
        }
    }
    public final void applyColorFilterToRow(ImagePreviewPanel tile, String filter) {
        for(int i = indexOf(tile) / columns() * columns(), end = i + columns(); i < end; i++) {
            this.tiles[i].setFilter(filter);
        }
    }
    public final void applyGrayscaleToColumn(ImagePreviewPanel tile, String gray) {
        for(int i = indexOf(tile) % columns(); i < this.tileCount; i += columns()) {
            this.tiles[i].setSaturation(gray);
        }
    }
    public final void applyGrayscaleToRow(ImagePreviewPanel tile, String gray) {
        for(int i = indexOf(tile) / columns() * columns(), end = i + columns(); i < end; i++) {
            this.tiles[i].setSaturation(gray);
        }
    }
    /** The tile's place in the grid, which is filled row by row. */
    private int indexOf(ImagePreviewPanel tile) {
        // Linear scan by identity; the tile must be one of this panel's sixteen, or the scan runs
        // past the array end.
        int i = 0;
        while(this.tiles[i] != tile) {i++;}
        return i;
    }
    private int columns() {
        // Reads the count from the layout set by setViewableTiles; the row and column actions
        // divide by it, so it must be nonzero.
        return ((GridLayout) this.getLayout()).getColumns();
    }
    
    /*******************LABEL MODS*********************/
    
    public final void setLabelsEnabled(boolean b) {
        for(int i = 0; i < 16; i++) {
            this.tiles[i].setLabelVisible(b);
        }
    }
    public final void setLabelsOpaque(boolean b) {
        for(int i = 0; i < 16; i++) {
            this.tiles[i].setLabelOpaque(b);
        }
    }
    /**
     * Returns false so that Swing code which checks this hint does not give the panel focus on a
     * mouse click.
     */
    @Override
    public final boolean isRequestFocusEnabled() {return false;}
}
