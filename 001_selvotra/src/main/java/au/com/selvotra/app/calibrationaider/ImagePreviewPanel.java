/*
 * Shows one image through a chain of up to three named filters and paints the result stretched to
 * fill the panel. Changing the color space, lookup filter or saturation name reruns applyFilters.
 * It copies the source image afresh and passes the copy through each stage whose name is not the
 * default, in that order. While the panel is hidden, filtering is only marked pending and then
 * runs on setShown(true). Painting goes through a VolatileImage back buffer, and a press followed
 * by a drag hands the panel to the shared transfer handler.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.image.gui.tile.ImageTileArrayPanel;
import au.com.selvotra.lib.image.gui.tile.ImageTilePopupMenu;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.VolatileImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;

public final class ImagePreviewPanel
extends JPanel
implements MouseListener, MouseMotionListener {

    /*
     *	Fields.
     */
    static {
	new Point(0, 0);
    }

    /**
     * This is the source image; filteredImage is what paintComponent draws.
     */
    public BufferedImage image = null;
    public BufferedImage filteredImage = null;
    public VolatileImage buffer;
    /**
     * shown gates filtering, and pending records that a change arrived while the panel was hidden.
     */
    public boolean shown;
    public boolean pending;
    /**
     * Copied from the source image in setImage so that applyFilters can make rasters with the same
     * layout.
     */
    public ColorModel colorModel;
    public boolean premultiplied;

    /**
     * A name at its default value skips that stage in applyFilters, and updateLabel shows all
     * three names.
     */
    public String colorSpace = "Default Color Space";
    public String filterName = "No Filter";
    public String saturation = "Fully Saturated";
    /*
     *	GUI Components.
     */
    public JLabel infoLabel;
    public JPopupMenu popupMenu;
    /*
     *	Event handling.
     */
    public MouseEvent pressEvent;

    /*
     *	Constructors.
     */
    public ImagePreviewPanel(ImageTileArrayPanel imageTileArrayPanel, int index) {
	/*
	 * GUI Components.
	 */
	infoLabel = new JLabel("", SwingConstants.CENTER);
	add(infoLabel);
	setLabelOpaque(true);
	setLabelVisible(true);

	/*
	 *	Set up event-handling.
	 */
	addMouseListener(this);
	addMouseMotionListener(this);

	setTransferHandler(ImageTileArrayPanel.transferHandler);
	popupMenu = new ImageTilePopupMenu(imageTileArrayPanel, this);

	// Start from the panel's image.
	setImage(imageTileArrayPanel.image);
    }

    /*
     *	Methods.
     */
    public final void refreshLayout() {
	setLabelOpaque(true);
	setLabelVisible(true);
	updateLabel();
    }

    /**
     * Restores all three default names and reapplies them, which leaves an unfiltered copy of the
     * current image when the panel is shown.
     */
    public final void resetFilters() {
	colorSpace = "Default Color Space";
	filterName = "No Filter";
	saturation = "Fully Saturated";
	setImage(image);
    }

    /**
     * Filtering is triggered only by a change from hidden to shown while a change is pending;
     * showing an already shown panel does nothing.
     */
    public final void setShown(boolean shown) {
	boolean wasShown = this.shown;
	this.shown = shown;
	if (!wasShown && shown && pending) {
	    applyFilters();
	}
    }

    private void setImage(BufferedImage image) {
	setImage(image, true);
    }

    /**
     * The image must not be null, since its color model is read at once. filteredImage is set to
     * the raw image so painting shows it unfiltered until filters run; with doNow false no
     * filtering happens and pending keeps its value.
     */
    public final void setImage(BufferedImage image, boolean doNow) {
	this.image = image;
	colorModel = this.image.getColorModel();
	this.image.getSampleModel();
	premultiplied = this.image.isAlphaPremultiplied();

	this.filteredImage = this.image;

	if (doNow) {
	    applyFilters();
	}
    }

    public final void setColorSpace(String name) {
	colorSpace = name;
	applyFilters();
    }

    public final void setFilter(String name) {
	filterName = name;
	applyFilters();
    }

    public final void setSaturation(String name) {
	saturation = name;
	applyFilters();
    }

    /**
     * Sets all three names before a single applyFilters call, so the image is filtered once rather
     * than three times.
     */
    public final void setFilters(String colorSpace, String filter, String saturation) {
	this.colorSpace = colorSpace;
	this.filterName = filter;
	this.saturation = saturation;
	applyFilters();
    }

    /**
     * When the panel is hidden, only pending is set and filteredImage keeps its previous value.
     */
    public final void applyFilters() {
	if (shown) {
	    // New rasters are created on each call.
	    final int width = image.getWidth(this);
	    final int height = image.getHeight(this);
	    // Both rasters share the source's color model and alpha premultiplication, so drawing the
	    // source into result keeps its pixel layout.
	    BufferedImage result = new BufferedImage(colorModel, colorModel.createCompatibleWritableRaster(width, height), premultiplied, null);
	    final BufferedImage working = new BufferedImage(colorModel, colorModel.createCompatibleWritableRaster(width, height), premultiplied, null);

	    // Set the bufferedImage.
	    Graphics2D g = (Graphics2D) result.getGraphics();
	    g.drawImage(image, 0, 0, this);
	    g.dispose();

	    // Apply the filters.
	    if (!colorSpace.equals("Default Color Space")) {
		BufferedImageOp op = ColorSpaceRegistry.getColorSpace(colorSpace);
		// Each stage writes into working and returns it, and the returned image becomes the next
		// stage's input, so the order is color space, lookup filter, then saturation.
		result = op.filter(result, working);
	    }
	    if (!filterName.equals("No Filter")) {
		BufferedImageOp op = LookupFilters.getFilter(filterName);
		result = op.filter(result, working);
	    }
	    if (!saturation.equals("Fully Saturated")) {
		BufferedImageOp op = GrayscaleFilters.getFilter(saturation);
		result = op.filter(result, working);
	    }

	    filteredImage = result;
	    updateLabel();
	    pending = false;
	    repaint();
	} else {
	    pending = true;
	}
    }

    private void updateLabel() {
	// With the defaults the text reads " Default Color Space : No Filter : Fully Saturated ", used
	// for both the label and the tooltip.
	StringBuffer sb = new StringBuffer(64);
	sb.append(' ');
	sb.append(colorSpace);
	sb.append(" : ");
	sb.append(filterName);
	sb.append(" : ");
	sb.append(saturation);
	sb.append(' ');
	String text = sb.toString();
	infoLabel.setText(text);
	setToolTipText(text);
    }

    /**
     * A popup trigger shows the menu and is not recorded, so it cannot start a drag.
     */
    public final void mousePressed(MouseEvent event) {
	if (event.isPopupTrigger()) {
	    popupMenu.show(event.getComponent(), event.getX(), event.getY());
	    return;
	}
	pressEvent = event;
	event.consume();
    }

    public final void mouseReleased(MouseEvent event) {
	if (event.isPopupTrigger()) {
	    popupMenu.show(event.getComponent(), event.getX(), event.getY());
	}
	// Cleared on every release, so a drag reaches the transfer handler only between a normal press
	// and its release.
	pressEvent = null;
    }

    public final void mouseClicked(MouseEvent event) {
	;
    }

    public final void mouseEntered(MouseEvent e) {;
    }

    public final void mouseExited(MouseEvent e) {;
    }

    public final void mouseDragged(MouseEvent event) {
	// Stop a mouseDragged triggered by the mouseRelease after a popup.
	if (pressEvent != null) {
	    event.consume();
	    // Holding Ctrl makes the drag a copy; otherwise it is a move.
	    int action = (event.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK ? TransferHandler.COPY : TransferHandler.MOVE;
	    ImagePreviewPanel component = (ImagePreviewPanel) event.getSource();
	    TransferHandler transferHandler = component.getTransferHandler();
	    transferHandler.exportAsDrag(component, pressEvent, action);
	}
    }

    public final void mouseMoved(MouseEvent event) {
	;
    }

    public final void setLabelVisible(boolean visible) {
	infoLabel.setVisible(visible);
	repaint();
    }

    public final void setLabelOpaque(boolean opaque) {
	infoLabel.setOpaque(opaque);
	repaint();
    }

    /**
     *	Creates the buffer at the current panel size.
     */
    private void recreateBuffer() {
	// flush releases the old buffer's resources before it is replaced.
	if (buffer != null) {
	    buffer.flush();
	    buffer = null;
	}
	buffer = createVolatileImage(getWidth(), getHeight());
    }

    /**
     *	Paints the component with VolatileImage double-buffering.
     */
    @Override
    public final void paintComponent(Graphics g) {
	// Component size.
	int width = getSize().width;
	int height = getSize().height;

	// Create the buffer if required.
	if (buffer == null
	|| (buffer.getWidth(this) != width)
	|| (buffer.getHeight(this) != height)) {
	    // The buffer tracks the panel size, so a resize creates a new one.
	    recreateBuffer();
	}

	// Paint image data into the volatile cache (ie the "backbuffer").
	do {
	    // Validate the buffer contents.
	    int returnCode = buffer.validate(getGraphicsConfiguration());
	    // A buffer that does not suit the current graphics configuration is replaced; for any
	    // other result the buffer is still redrawn in full below.
	    if (returnCode == VolatileImage.IMAGE_INCOMPATIBLE) {
		recreateBuffer();
	    }

	    // Paint to buffer.
	    Graphics gBuffer = buffer.getGraphics();
	    // The image is stretched to the panel's full width and height, ignoring its aspect ratio.
	    gBuffer.drawImage(filteredImage, 0, 0, width, height, null);
	    gBuffer.dispose();

	    // Draw real image.
	    g.drawImage(buffer, 0, 0, this);

	    // Test for contents lost.
	} while (buffer.contentsLost());
    }

    @Override
    public final boolean isOpaque() {
	// The stretched image covers every pixel, so Swing need not paint what lies behind the panel.
	return true;
    }

    @Override
    public final boolean isDoubleBuffered() {
	return true;
    }

    @Override
    public final boolean isRequestFocusEnabled() {
	return false;
    }
}
