/*
 * Button listener that opens the central viewer help page through EzyPic's context help on every
 * action event.
 */
package au.com.selvotra.app.ezypic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CentralViewerHelpListener
  implements ActionListener
{
  
  CentralViewerHelpListener(final EzyPic pic) {
    super();
    this.pic = pic;
  }
  
  public final void actionPerformed(final ActionEvent e) {
      pic.showContextHelp("central-viewer-button-help.html");
  }
  
  private final EzyPic pic;

}
