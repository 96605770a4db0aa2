/*
 * Listener that keeps a component square by shrinking its longer side to match its shorter one
 * whenever it is resized.
 */
package au.com.selvotra.lib.gui;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Forces fixed ratio of width:height */
public class ToSquareComponentSnapper extends ComponentAdapter {
	public final Component component;
	
	public ToSquareComponentSnapper(Component component) {
		this.component = component;
	}
		
	public void componentResized(ComponentEvent cev) {
		int width = this.component.getSize().width;
		int height = this.component.getSize().height;

		if (width > height) {
			width = height;
		}
		else if (height > width) {
			height = width;
		}
		// Example: 300 by 200 becomes 200 by 200; an already square size is set again unchanged.
		this.component.setSize(width, height);
	}
}
