package au.com.selvotra.lib.gui;

import au.com.selvotra.app.ezypic.FrameCenterTask;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * This is an abstract class that enables tracking of windows that are opened/closed. It ensures that the
 * FrameTrackerJMenu is informed whenever it is shown, and removes itself from it when hidden.
 *
 * Removal on hiding can be disabled by setting keepInMenu.
 */

public abstract class AbstractTrackableJFrame extends JFrame
{

    // Whether to stay registered when hidden.
    private final boolean keepInMenu;

    // The title to show in the Windows menu.
    private final String menuName;

    // The menu that tracks open frames.
    private final FrameTrackerJMenu trackerMenu;

    // The Mac menubar
    private JMenuBar menuBar;


    protected AbstractTrackableJFrame()
    {
        super();

        // Frames built with this constructor have no tracker menu, so setVisible on them throws
        // NullPointerException.
        this.trackerMenu = null;
        this.menuName = null;
        this.keepInMenu = false;
    }

    /**
     * Creates a new <code>AbstractTrackableJFrame</code> object
     *
     * @param menu the menu bar to use on Mac
     * @param windowMenu the menu that tracks open frames
     * @param keepInMenu whether to stay registered when hidden
     * @param menuName the title to show in the Windows menu
     * @param title the <code>String</code> containing the window title
     */
    
    public AbstractTrackableJFrame( JMenuBar menu, FrameTrackerJMenu windowMenu, boolean keepInMenu, String menuName, String title )
    {
        super( title );
        this.trackerMenu = windowMenu;
        this.menuName = menuName;
        this.keepInMenu = keepInMenu;
        this.menuBar = null;
        
        // The menu bar is only kept and attached on Mac; elsewhere it stays null and the menu
        // argument is ignored.
        if ( System.getProperty( "os.name" ).startsWith( "Mac" ) )
		{
			this.menuBar = menu;
			setJMenuBar( this.menuBar );
		}
    }


    /**
     * Sets visibility.
     *
     * @param v whether to make visible.
     */
    
    public final void setVisible( boolean v )
    {
        // The frame is shown or hidden before the tracker menu is updated, so the menu sees the
        // new state.
        super.setVisible( v );
	    if( v ){
			// Showing always re-adds the frame; the tracker menu must cope with a frame being
			// added more than once.
			this.trackerMenu.add( this );
	    }else{
		    if ( !keepInMenu){
			    this.trackerMenu.remove( this );
		    }
	    }
    }

    /**
     * @return Returns the menuName.
     */
    public final String getMenuName()
    {
        return menuName;
    }


    /**
     * Performs an action in response to a selection of the menu item.  Calls the
     * showWithDefaults() method by default
     *
     * @param e the triggering event
     */
    public void doAction( ActionEvent e )
    {
        this.showWithDefaults();
    }

	public void showWithDefaults()
	{
		// On Mac the menu bar is attached again before the frame is shown, since one menu bar can
		// belong to only one frame at a time.
		if ( System.getProperty( "os.name" ).startsWith( "Mac" ) )
			setJMenuBar( this.menuBar );

		// run the frame task on the event dispatch thread
		EventQueue.invokeLater( new FrameCenterTask( this ) );
	}
}
