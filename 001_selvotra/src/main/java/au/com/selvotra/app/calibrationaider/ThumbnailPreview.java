/*
 * File chooser accessory that shows a scaled preview of the selected image file. propertyChange
 * clears the picture on a directory or selection change. When the component is showing, it starts
 * a thread that reads the file through ImageIO, preferring an embedded thumbnail over the full
 * image. After each slow step the thread compares the shared selectedFile with the file it was
 * started for, and it stops without publishing once the selection has moved on. paintComponent
 * centers the thumbnail published last.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

public final class ThumbnailPreview
	extends JComponent
	implements PropertyChangeListener {
	
	/*
	 *	Fields.
	 */
	public static final String fileSeparator = System.getProperty("file.separator");
	public static final String cacheRoot = new StringBuffer()
		.append(System.getProperty("java.io.tmpdir"))
		.append(fileSeparator)
		.append("www.vendor.example")
		.append(fileSeparator)
		.append("calibrationaider")
		.append(fileSeparator)
		.append("filechooser")
		.toString();
	/**
	 * These are volatile because the loading thread writes them while the event thread reads them.
	 */
	public volatile ImageIcon thumbnail = null;
	public volatile File selectedFile = null;
	public  Thread loadThread = null;

	/*
	 *	Constructors.
	 */
	public ThumbnailPreview(int width, int height) {
		super();
		
		setPreferredSize(new Dimension(width, height));
		
		final File cacheDir = new File(
			new StringBuffer()
				.append(cacheRoot)
				.append("/")
				.append("thumbnails")
				.toString()
		);
		
		if(!cacheDir.exists())
			cacheDir.mkdirs();
		// ImageIO's cache directory is a process-wide setting, and ImageIO rejects a directory
		// that does not exist, hence the mkdirs first.
		ImageIO.setCacheDirectory(cacheDir);
		ImageIO.setUseCache(true);
	}
	
	/*
	 *	Methods.
	 */
	@Override
	@SuppressWarnings("empty-statement")
	public final void propertyChange(PropertyChangeEvent event) {
		boolean load = false;
		
		String property = event.getPropertyName();
		if(JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(property)) {
			selectedFile = null;
			load = true;
		} else if(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(property)) {
			selectedFile = (File)event.getNewValue();
			load = true;
		}
		
		if(load)
			thumbnail = null;
		
		// While the component is hidden, the selection and the cleared thumbnail are kept, but no
		// load starts until a later change arrives.
		if(load && isShowing()) {
			if(selectedFile == null) {
				repaint();
				return;
			}
			
			// Besides the interrupt, the old thread sees that selectedFile no longer matches its
			// file and stops at its next check.
			if(loadThread != null)
				loadThread.interrupt();
			
			
			// Captured so the thread can tell whether it is still the current load.
			final File selected = selectedFile;
			
			
			loadThread = new Thread() {
				
				@Override
				public final void run() {
					
					Iterator readers = null;
					ImageReader reader = null;
					ImageInputStream iis = null;
					
					BufferedImage image = null;
					
					try {
						if(selectedFile != selected)
							return;
						
						iis = ImageIO.createImageInputStream(selected);
						
						if(selectedFile != selected)
							return;
						
						// Readers named for the file's extension are tried first; each one may
						// give an embedded thumbnail and otherwise gives its first full image.
						readers = ImageIO.getImageReadersByFormatName(FileExtensions.getFileExtension(
								selected.getName()
							)
						);
						
						if(selectedFile != selected)
							return;
						
						while((image == null) && readers.hasNext()) {
							if(selectedFile != selected)
								return;
							
							reader = (ImageReader)readers.next();
							
							reader.setInput(iis, false);
							
							if(reader.readerSupportsThumbnails()) {
								if(reader.hasThumbnails(0))
									image = reader.readThumbnail(0, 0);
							}
							
							if(image == null)
								image = reader.read(0);
						}
						
						if(selectedFile != selected)
							return;
						
						// If no reader found by extension produced an image, readers chosen from
						// the stream's content are tried the same way.
						if(image == null) {
							readers = ImageIO.getImageReaders(iis);
							
							while((image == null) && readers.hasNext()) {
								if(selectedFile != selected)
									return;
								
								reader = (ImageReader)readers.next();
								reader.setInput(iis, false);
								
								if(reader.readerSupportsThumbnails()) {
									if(reader.hasThumbnails(0))
										image = reader.readThumbnail(0, 0);
								}
								
								if(image == null)
									image = reader.read(0);
							}
						}
						
					} catch(Exception exception) {
						// A read failure is printed and the cleared preview is repainted, so it
						// stays empty.
						exception.printStackTrace();
						repaint();
						return;
						
					} finally {
						if(reader != null)
							reader.dispose();
						// Readers still left in the iterator are disposed as well as the one in
						// use.
						if(readers != null) {
							while(readers.hasNext())
								((ImageReader)readers.next()).dispose();
						}
						if(iis != null) {
							try {
								iis.close();
							} catch(Exception e) {}
						}
					}
					
					if(selectedFile != selected)
						return;
					
					if(image != null) {
						// The width is 80% of the component's current width, and a height of -1
						// keeps the aspect ratio, so a 200-pixel-wide component gives a
						// 160-pixel-wide thumbnail.
						ImageIcon thumbnail = new ImageIcon(
							image.getScaledInstance(
								(int)(getSize().width * 0.8f),
								-1,
								Image.SCALE_FAST
							)
						);
						if(selectedFile != selected)
							return;
						
						ThumbnailPreview.this.thumbnail = thumbnail;
						repaint();
					}
					
				}
			};
			
			loadThread.start();
		}
	}
	
	@Override
	public final void paintComponent(Graphics g) {
		
		if(thumbnail != null) {
			// The icon is centered but never placed above the top edge and always at least 5
			// pixels from the left; a 160-wide icon in a 200-wide component gets x = 20.
			int x = (getWidth() - thumbnail.getIconWidth()) / 2;
			int y = (getHeight() - thumbnail.getIconHeight()) / 2;
			if(y < 0)
				y = 0;
			if(x < 5)
				x = 5;
			
			thumbnail.paintIcon(this, g, x, y);
		}
	}
}
