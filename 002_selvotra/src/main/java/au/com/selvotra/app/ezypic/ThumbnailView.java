/*
 * Draws one thumbnail cell for an ImageEntry, loading its picture on demand and framing or dimming
 * it by state. setItem links the entry back to this view and, for a different entry, clears the
 * old picture and requests a new one. It passes this view as the ImageCallback, whose imageLoaded
 * stores the picture through setImage. paintComponent frames the current image with a border
 * coloured by folder id, draws a placeholder when there is no entry, and dims entries according to
 * EzyPic's filter mode. A click makes this the active thumbnail and either opens the central
 * viewer or shows that image.
 */
package au.com.selvotra.app.ezypic;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

final class ThumbnailView 
  extends ImageComponent
  implements EzyPicConstants, ImageCallback, MouseListener
{
  
  ThumbnailView(final EzyPic pic) {
    super();
    // The static reference is shared by every thumbnail, and each new view overwrites it.
    ThumbnailView.pic = pic;
    this.addMouseListener(this);
    this.addKeyListener(pic);
  }
  
  public final void setItem(final ImageEntry item) {
    // The back link is set even when the same entry is assigned again, in which case the loaded
    // picture is kept.
    if( item != null ) item.thumbnail = this;
    final ImageEntry oldItem = this.item;
    this.item = item;
    if( item == null ) this.setImage(null);
    else if( item != oldItem ) {
      // The old picture is dropped first, so the previous entry's image is never shown for the new
      // one.
      this.clearImage();
      this.requestImage();
    }
  }
  
  private final void requestImage() {
    item.requestImage(this);
  }
  
  public final void imageLoaded(final Image image) {
    setImage(image);
  }
  
  public final BufferedImage scaleImage(final Image image) {
    int width = this.getSize().width;
    int height = this.getSize().height;
    // Before layout the size can be 0, so a 128 by 128 box is used instead.
    if( width == 0 ) width = 128;
    if( height == 0 ) height = 128;
    return ImageScaler.scaleImage(image,width,height,0.75F);
  }
  
  public final void paintComponent(final Graphics g) {
    final Graphics2D g2 = (Graphics2D)g;
    final int filterMode = EzyPic.getFilterMode();
    if( isCurrentView() ) {
      // The frame is drawn one pixel inside the edges. For example, a cell 130 wide gets vertical
      // lines at x = 0 and x = 129.
      final int width = this.getSize().width-1;
      final int height = this.getSize().height-1;
      g2.setColor(backgroundColor);
      g2.fillRect(0,0,width,height);
      // isCurrentView is true only when item is set, so item.folder is safe to read here.
      switch(item.folder.getId()) {
        case 8: g2.setColor(Color.YELLOW); break;
        case 9: g2.setColor(Color.RED); break;
        default: g2.setColor(Color.GREEN);
      }
      g2.drawLine(0,0,0,height);
      g2.drawLine(0,0,width,0);
      g2.drawLine(0,height,width,height);
      g2.drawLine(width,0,width,height);
    }
    if( item == null ) {
      // With no entry, a grey crossed box is scaled to the cell and centred.
      final Image placeholder = scaleImage(placeholderImage);
      final int width = placeholder.getWidth(this);
      final int height = placeholder.getHeight(this);
      final int x = (this.getSize().width - width) / 2;
      final int y = (this.getSize().height - height) / 2;
      g2.drawImage(placeholder,x,y,this);
    } else if( item.id == EzyPic.currentIndex ) {
      // The current entry always takes its image straight from the item and is drawn undimmed,
      // whatever the filter mode.
      this.image = item.getImage();
      super.paintComponent(g2);
    } else {
      final int folderId = item.folder.getId();
      // thumbnails outside the filtered folder are drawn dimmed
      switch( filterMode ) {
        // Mode 201 dims folders 8 and 9 and draws all others at full strength. In every branch, an
        // image that is not yet loaded is requested and nothing is drawn until imageLoaded
        // repaints.
        case 201: {
          if( folderId == 8 || folderId == 9 ) {
            if( image == null ) { 
              this.requestImage();
              return;
            }
            // The break leads to the final super.paintComponent, which then draws through this
            // one-third opacity composite.
            g2.setComposite(dimComposite);
          } else {
            if( image == null ) { 
              this.requestImage();
              return;
            }
            super.paintComponent(g2);
            return;
          }
          break;
        }
        // Mode 202 leaves only folder 8 undimmed.
        case 202: {
          if( folderId != 8 ) {
            if( image == null ) { 
              this.requestImage();
              return;
            }
            g2.setComposite(dimComposite);
          } else {
            if( image == null ) { 
              this.requestImage();
              return;
            }
            super.paintComponent(g2);
            return;
          }
          break;
        }
        // Mode 203 leaves only folder 9 undimmed.
        case 203: {
          if( folderId != 9 ) {
            if( image == null ) { 
              this.requestImage();
              return;
            }
            g2.setComposite(dimComposite);
          } else {
            if( image == null ) { 
              this.requestImage();
              return;
            }
            super.paintComponent(g2);
            return;
          }
          break;
        }
        // Any other mode draws every thumbnail at full strength once its image is loaded.
        default: {
          if( image == null ) { 
            this.requestImage();
            return;
          }
        }
      }
      super.paintComponent(g2);
    }
    
  }

  /**
   * The image is kept, but with no entry the paint draws the placeholder.
   */
  final void reset() {
    item = null;
    repaint();
  }
  
  final void clearImage() {
    image = null;
    repaint();
  }
  
  
 //
 // MouseListener
 // 
  public final void mousePressed(final MouseEvent evt) {
    evt.consume();
    // isMac chooses the press on Mac and the release elsewhere, so each click is handled once.
    if( isMac ) handleMouse(evt);
  }
  
  public final void mouseReleased(final MouseEvent evt) {
    evt.consume();
    if( !isMac ) handleMouse(evt);
  }
  
  public final void mouseClicked(final MouseEvent evt) { evt.consume(); }
  public final void mouseEntered(final MouseEvent evt) { evt.consume(); } 
  public final void mouseExited(final MouseEvent evt) { evt.consume(); }

  private void handleMouse(final MouseEvent e) {
    // Popup-trigger clicks are ignored here.
    if( ! e.isPopupTrigger() ) {
      e.consume();
      if( item != null ) {
        setActiveThumbnail(this);
        if( isCurrentView() ) {
          // Clicking the thumbnail that is already current selects it and switches to the Central
          // Viewer. Any other thumbnail is shown with showImage.
          pic.selectImageAt(item.id); 
          pic.selectView("Central Viewer");
        } else {
          pic.showImage(item.id,false);
        }
      }
    }
  }
  
  private boolean isCurrentView() { 
    boolean isCurrentView = false;
    if( item != null ) isCurrentView =  item.id == EzyPic.currentIndex;
    return isCurrentView;
  }
  
  static final void setActiveThumbnail(final ThumbnailView thumbnail) {
    // The old active thumbnail and the new one are both repainted, so the highlight moves, and the
    // splash viewer is repainted after the swap.
    if( EzyPic.activeThumbnail != null ) EzyPic.activeThumbnail.repaint();
    thumbnail.repaint();
    EzyPic.activeThumbnail = thumbnail;
    EzyPic.splashViewer.repaint();
  }
  
  public final boolean isFocusable() { return false; }
  
 // data members
  private ImageEntry item;
  private static EzyPic pic;
  private static AlphaComposite dimComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.3333F);
  private static BufferedImage placeholderImage;
  static {
    // A 48 by 48 grey square with a lighter diagonal cross.
    placeholderImage = new BufferedImage(48,48,BufferedImage.TYPE_INT_ARGB);
    final Graphics2D g2 = placeholderImage.createGraphics();
    g2.setColor(new Color(159,159,159));
    g2.fillRect(0,0,47,47);
    g2.setColor(new Color(191,191,191));
    g2.drawLine(0,0,47,47);
    g2.drawLine(0,47,47,0);
    g2.dispose();
  }
  private static Color backgroundColor = Color.BLACK;
}
