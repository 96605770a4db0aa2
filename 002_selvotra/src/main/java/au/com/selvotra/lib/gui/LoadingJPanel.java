package au.com.selvotra.lib.gui;

import java.awt.Graphics;
import java.awt.Image;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

public final class LoadingJPanel extends JComponent implements Runnable
{

        Image[] frames;

        private int  frameIndex;

        private transient Thread animator;

	private LoadingJPanel(){}

	public LoadingJPanel( String path)
	{
                frames = new Image[32];

		try
		{
                    // Frames are read from path0.png to path31.png; any failure stops the loop and
                    // leaves later frames null.
                    for( int i = 0; i < 32; i++)
                    {
                        frames[i] = ImageIO.read( getClass().getResource( path + i + ".png"));
                    }

		}catch( Exception e){}
	}



        public final void paintComponent( Graphics g)
	{
                // Each paint draws one frame and advances the index, so it cycles 0 to 31 once per
                // 32 repaints.
                g.drawImage( frames[ frameIndex ], 0, 0, getSize().width, getSize().height, this );

		frameIndex++;

		if( frameIndex == 32 )
			frameIndex = 0;
	}


	public final void showUpdates( boolean show )
	{
		if( show)
		{
                    // A second show while already animating starts no new thread.
                    if( this.animator == null )
                    {
                        this.frameIndex = 0;

                        this.animator = new Thread( this );
                        animator.start();
                    }

		}else{

                    if( this.animator != null )
                    {
                         // Clearing the field is how the thread is stopped: run exits when
                         // animator no longer equals itself.
                         this.animator = null;
                    }
		}
	}


	public final void run()
	{
                Thread me = Thread.currentThread();
                while ( me == animator)
                {
                    repaint();

                    try
                    {
                        // 150 ms per repaint gives about 6.7 frames per second, so a full 32-frame
                        // cycle takes about 4.8 seconds.
                        Thread.sleep( 150 );
                    }catch ( InterruptedException ignore){}
                }
	}


	public final void setVisible( boolean show)
	{
		super.setVisible( show );

		showUpdates( show );
	}


        public final boolean isOpaque()
        {
            return true;
        }
}
