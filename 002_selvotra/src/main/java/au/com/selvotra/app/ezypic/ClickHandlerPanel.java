/*
 * An image viewer whose non-popup clicks are consumed and show its inherited entry in its
 * inherited panel.
 */
package au.com.selvotra.app.ezypic;

import java.awt.event.MouseEvent;

final class ClickHandlerPanel extends ImageViewer {
	ClickHandlerPanel(final EzyPic app) {super(app);}
	final void handleMouseClick(final MouseEvent event) {
		if (!event.isPopupTrigger()) {
			event.consume(); this.panel.setSource(this.entry);
		}
	}
}
