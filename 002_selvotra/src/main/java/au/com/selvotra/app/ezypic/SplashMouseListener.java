/*
 * An ImageViewer whose click handler consumes each click that is not a popup trigger and selects
 * the "Splash Viewer" view.
 */
package au.com.selvotra.app.ezypic;

import java.awt.event.MouseEvent;

/**
   Selects the splash viewer when clicked.
 */
final class SplashMouseListener
	extends ImageViewer
{
	SplashMouseListener(EzyPic pic) {
		super( pic );
	}
	
    final void handleMouseClick(MouseEvent e) {
		if ( !e.isPopupTrigger() ) {
			e.consume();
			pic.selectView( "Splash Viewer" );
		}
	}    
}
