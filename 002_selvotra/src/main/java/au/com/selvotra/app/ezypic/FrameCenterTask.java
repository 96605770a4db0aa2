package au.com.selvotra.app.ezypic;

import au.com.selvotra.lib.gui.AbstractTrackableJFrame;
import au.com.selvotra.lib.gui.FramePlacer;

/*
* Runnable brings the specified frame to the front, centered on the screen
*/
public final class FrameCenterTask implements Runnable
{
    // REFERENCES
    private final AbstractTrackableJFrame frame;

    // CONSTRUCTOR
    public FrameCenterTask(AbstractTrackableJFrame frame) 
    { 
        this.frame = frame; 
    }

    // METHOD
    public final void run() 
    { 
        // The true flag is passed straight through to FramePlacer.
        FramePlacer.toFrontCenter(frame, true); 
    }    
}
