/*
 * Button listener that opens the splash viewer help page through EzyPic's context help each time
 * it fires.
 */
package au.com.selvotra.app.ezypic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SplashHelpListener implements ActionListener {
  
  SplashHelpListener(final EzyPic pic) {
    super();
    this.pic = pic;
  }
  
  public final void actionPerformed(final ActionEvent e) {
    pic.showContextHelp("splash-viewer-button-help.html");
  }
  
  private final EzyPic pic;

}
