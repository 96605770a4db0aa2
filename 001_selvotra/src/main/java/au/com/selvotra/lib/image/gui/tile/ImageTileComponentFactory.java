package au.com.selvotra.lib.image.gui.tile;

import java.awt.image.BufferedImage;

/**
 * Static-only holder; the private constructor stops instances.
 */
public class ImageTileComponentFactory {

    private ImageTileComponentFactory() {}

    /**
     * Rows and columns pass through in that order.
     */
    public static final ImageTileArrayPanel getImageTileArrayPanelInstance(BufferedImage img, int rows, int columns) {
        return ImageTileArrayPanel.create(img, rows, columns);
    }
}
