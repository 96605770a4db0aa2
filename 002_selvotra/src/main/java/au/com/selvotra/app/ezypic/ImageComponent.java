/*
 * Component that scales a held image through the subclass's scaleImage and draws it centred.
 */
package au.com.selvotra.app.ezypic;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public abstract class ImageComponent extends JComponent {
  
  public final void setImage(final Image img) {
    this.image = img;
    scaledImage = scaleImage(image);
    repaint();
  }
  
  public abstract BufferedImage scaleImage(Image image);
  
  public void paintComponent(final Graphics g) {
    super.paintComponent(g);
    if( image != null ) {
      // The image is rescaled on every paint, so the drawing follows changes in the component's
      // size. For example, a 150 pixel wide result in a 200 pixel component is drawn at x = 25.
      scaledImage = scaleImage(image);
      final int width = scaledImage.getWidth(this);
      final int height = scaledImage.getHeight(this);
      final int x = (this.getSize().width - width) / 2;
      final int y = (this.getSize().height - height) / 2;
      g.drawImage(scaledImage,x,y,this);
    }
  }
  
  public boolean isFocusable() { return false; }
  
  public Image image;
  public BufferedImage scaledImage;
  
}
