/*
 * Panel that shows one page of image thumbnails in one of eleven grid layouts and pages through
 * EzyPic's image list. All state is static and so is shared by every instance. type selects
 * matching entries from the parallel tables, offset is the image index shown in the first cell,
 * and thumbnails holds the views of the current layout. Layout changes rebuild the views and then
 * call showImages, which may re-centre offset on EzyPic.currentIndex. Paging moves offset by the
 * layout's step and redisplays without re-centring. Moves past either end beep through
 * AppUtils.beepIfEnabled.
 */
package au.com.selvotra.app.ezypic;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
    The thumbnail grid viewer contains the source image thumbnail views.<br>

    The grid contains ThumbnailView components.  The number of thumbnail views is determined
    by the number of columns times the number of rows.
 */
final class ThumbnailGrid
      extends JPanel
      implements MenuActions {
    /**
     * These parallel tables are indexed by type and each has 11 entries. capacity is always
     * columns times rows; for example, type 6 is 6 columns by 4 rows, giving 24 cells.
     */
    private static final int[] columns;
    private static final int[] rows;
    private static final int[] capacity;
    /**
     * step is how far one page move shifts offset and never exceeds capacity; for type 6 it is 12,
     * so half the previous page stays in view.
     */
    private static final int[] step;
    /**
     * defaultIndex is the cell, always inside the page, where showImages places the current image
     * when re-centring; for type 6 it is cell 8 of 24.
     */
    private static final int[] defaultIndex;
    /**
     * Highest valid type, 10; nextLayout clamps to it.
     */
    private static final int maxType;

    static {
        columns = new int[]{2, 3, 3, 4, 4, 5, 6, 6, 7, 7, 8};
        rows = new int[]{2, 2, 3, 3, 4, 4, 4, 5, 5, 6, 7};
        capacity = new int[]{4, 6, 9, 12, 16, 20, 24, 30, 35, 42, 56};
        step = new int[]{2, 3, 3, 8, 8, 10, 12, 12, 14, 21, 24};
        defaultIndex = new int[]{1, 2, 5, 5, 5, 7, 8, 14, 18, 18, 32};
        maxType = columns.length - 1;
    }

    /**
     * Thumbnails array holds the thumbnail views of the current grid; its length is 'capacity'.
     */
    private static ThumbnailView[] thumbnails;
    /**
     * Offset is the index of the image in the top-left thumbnail when pictures are more than the capacity.
     */
    private static int offset;
    /**
     * Single integer representing the size of the grid.
     */
    private static int type;
    private static EzyPic pic;

    ThumbnailGrid(final EzyPic pic) {
        ThumbnailGrid.pic = pic;
        // Starts with layout 6, which has 24 cells in 6 columns by 4 rows.
        ThumbnailGrid.type = 6;
        this.rebuildGrid();
        ThumbnailGrid.offset = 0;
    }

    /**
     * Rebuild the components in this grid.  Resets all of the previous ThumbnailView components
     * and creates new ones for the current layout.
     */
    private void rebuildGrid() {
        // Must run before thumbnails is replaced, since it resets the views of the previous
        // layout.
        ThumbnailGrid.reset();
        final int numThumbnails = ThumbnailGrid.capacity[ThumbnailGrid.type];
        ThumbnailGrid.thumbnails = new ThumbnailView[numThumbnails];
        final GridLayout gridLayout = new GridLayout(ThumbnailGrid.rows[ThumbnailGrid.type],
                ThumbnailGrid.columns[ThumbnailGrid.type]);

        // Old views are removed before the layout changes, so the panel holds only the new cells.
        this.removeAll();
        // Setup this panel
        this.setLayout(gridLayout);
        for (int i = 0; i < numThumbnails; i++) {
            final ThumbnailView old = ThumbnailGrid.thumbnails[i];
            if ((i >= ThumbnailGrid.offset) &&
                    (i < (ThumbnailGrid.offset
                    + ThumbnailGrid.capacity[ThumbnailGrid.type]))) {
                if (old != null) {
                    old.clearImage();
                }
            }
            // create new ThumbnailView
            final ThumbnailView thumb = new ThumbnailView(ThumbnailGrid.pic);
            ThumbnailGrid.thumbnails[i] = thumb;
            // add it to this container
            this.add(thumb);
        }
        // Revalidate so Swing lays out the newly added cells.
        this.revalidate();
        EzyPic.refreshCurrentImage();
    }

    final void pageForward() {
        // Paging works only when there are more images than cells; otherwise it just beeps.
        if (EzyPic.getImageCount() > ThumbnailGrid.capacity[ThumbnailGrid.type]) {
            final int numbImages = EzyPic.getImages().length;
            ThumbnailGrid.offset += ThumbnailGrid.step[ThumbnailGrid.type];
            // Clamp so the last page is full. With 50 images in type 6 (24 cells, step 12), offset
            // goes 0, 12, 24, and then 36 is cut to 26 with a beep.
            if (ThumbnailGrid.offset
                    > (numbImages - ThumbnailGrid.capacity[ThumbnailGrid.type])) {
                ThumbnailGrid.offset = numbImages
                        - ThumbnailGrid.capacity[ThumbnailGrid.type];
                AppUtils.beepIfEnabled();
            }
            // false keeps the offset just computed instead of re-centring on the current image.
            ThumbnailGrid.showImages(EzyPic.getImages(), false);
        } else {
            AppUtils.beepIfEnabled();
        }
    }

    static void pageBack() {
        if (EzyPic.getImageCount() > ThumbnailGrid.capacity[ThumbnailGrid.type]) {
            // Stepping below zero clamps to the first page with a beep; for example, offset 8
            // minus step 12 becomes 0.
            ThumbnailGrid.offset -= ThumbnailGrid.step[ThumbnailGrid.type];
            if (ThumbnailGrid.offset < 0) {
                ThumbnailGrid.offset = 0;
                AppUtils.beepIfEnabled();
            }
            ThumbnailGrid.showImages(EzyPic.getImages(), false);
        } else {
            AppUtils.beepIfEnabled();
        }
    }

    static void goToFirstPage() {
        // Beeps instead when every image fits or the first page is already shown.
        if ((EzyPic.getImageCount() > ThumbnailGrid.capacity[ThumbnailGrid.type])
                && (ThumbnailGrid.offset != 0)) {
            ThumbnailGrid.offset = 0;
            ThumbnailGrid.showImages(EzyPic.getImages(), false);
        } else {
            AppUtils.beepIfEnabled();
        }
    }

    final void goToLastPage() {
        if (EzyPic.getImageCount() > ThumbnailGrid.capacity[ThumbnailGrid.type]) {
            final int numbImages = EzyPic.getImages().length;
            // Already on the last page: it beeps but still redisplays.
            if (ThumbnailGrid.offset == numbImages
                    - ThumbnailGrid.capacity[ThumbnailGrid.type]) {
                AppUtils.beepIfEnabled();
            }
            ThumbnailGrid.offset = numbImages - ThumbnailGrid.capacity[ThumbnailGrid.type];
            if (ThumbnailGrid.offset < 0) {
                ThumbnailGrid.offset = 0;
                AppUtils.beepIfEnabled();
            }
            ThumbnailGrid.showImages(EzyPic.getImages(), false);
        } else {
            AppUtils.beepIfEnabled();
        }
    }

    static void refresh() {
        // Re-centres on the current image, unlike the paging methods.
        ThumbnailGrid.showImages(EzyPic.getImages(), true);
    }

    /** Shows this grid, the Splash Viewer, in place of the Central Viewer. */
    final void showSplash() {
        ThumbnailGrid.pic.selectView("Splash Viewer");
    }

    private static void showImages(final ImageEntry[] images,
            final boolean useCurrentIndex) {
        // A null image list changes nothing and skips the status update.
        if (images != null) {
            final int numbImages = images.length;
            final int numbThumbnails = ThumbnailGrid.thumbnails.length;

            if (numbImages > numbThumbnails) {
                new StringBuffer().append("numbImages > numbThumbnails ... ")
                        .append("numbImages: ").append(numbImages);
                int center;
                // When the current image lies outside the page, centre becomes defaultIndex, which
                // makes the re-centred offset 0.
                if ((EzyPic.currentIndex < ThumbnailGrid.offset)
                        || (EzyPic.currentIndex > (ThumbnailGrid.offset
                        + ThumbnailGrid.capacity[ThumbnailGrid.type] - 1))) {
                    center = ThumbnailGrid.defaultIndex[ThumbnailGrid.type];
                } else {
                    center = EzyPic.currentIndex;
                }
                // Re-centring puts the current image in cell defaultIndex. In type 6 with 60
                // images, current image 30 shown at offset 20 gives offset 22, and current image 3
                // is raised to centre 8, giving offset 0. Offset is not held to the last full page
                // here, so with 30 images and current 29 visible the offset becomes 21 and 15
                // cells stay blank.
                if (useCurrentIndex) {
                    if (center < ThumbnailGrid.defaultIndex[ThumbnailGrid.type]) {
                        center = ThumbnailGrid.defaultIndex[ThumbnailGrid.type];
                    }
                    ThumbnailGrid.offset = center
                            - ThumbnailGrid.defaultIndex[ThumbnailGrid.type];
                }
            } else {
                // Every image fits, so they are shown from the first, whatever offset a larger
                // folder or a smaller layout left.
                ThumbnailGrid.offset = 0;
            }

            // populate the labels.
            int imageIndex = ThumbnailGrid.offset;
            // Fills cells in order starting at offset; cells past the last image are given null.
            for (int thumbnailIdx = 0; thumbnailIdx < numbThumbnails; thumbnailIdx++) {
                if (imageIndex < numbImages) {
                    ThumbnailGrid.thumbnails[thumbnailIdx].setItem(images[imageIndex++]);
                } else {
                    ThumbnailGrid.thumbnails[thumbnailIdx].setItem(null);
                }
            }
            pic.updateStatus();
        }
    }

    final void nextLayout() {
        // Past the largest layout, type stays at 10 with a beep, but the grid is still rebuilt and
        // redisplayed.
        ThumbnailGrid.type++;
        if (ThumbnailGrid.type > ThumbnailGrid.maxType) {
            ThumbnailGrid.type = ThumbnailGrid.maxType;
            AppUtils.beepIfEnabled();
        }
        this.rebuildGrid();
        ThumbnailGrid.showImages(EzyPic.getImages(), true);
    }

    final void previousLayout() {
        // Below the smallest layout, type stays at 0 with a beep, and the grid is still rebuilt
        // and redisplayed.
        ThumbnailGrid.type--;
        if (ThumbnailGrid.type < 0) {
            ThumbnailGrid.type = 0;
            AppUtils.beepIfEnabled();
        }
        this.rebuildGrid();
        ThumbnailGrid.showImages(EzyPic.getImages(), true);
    }

    static void reset() {
        // thumbnails is null before the first build, so then there is nothing to reset.
        if (ThumbnailGrid.thumbnails != null) {
            final int length = ThumbnailGrid.thumbnails.length;
            for (int i = 0; i < length; i++) {
                ThumbnailView thumbnail;
                if ((thumbnail = ThumbnailGrid.thumbnails[i]) != null) {
                    thumbnail.reset();
                }
            }
        }
    }
}
