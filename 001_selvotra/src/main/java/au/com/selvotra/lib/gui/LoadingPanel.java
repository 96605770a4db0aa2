package au.com.selvotra.lib.gui;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * AWT counterpart of LoadingJPanel, using a Canvas and images loaded through Toolkit.
 */
public final class LoadingPanel extends Canvas implements Runnable {
	public Image[] frames;
	public int frameIndex;
	public transient volatile Thread animator;
	
	/** Disabled constructor for java bean */
	private LoadingPanel() {
		super();
	}
	
	/**
	 * Assumes frames repository has 32 images labeled 0.png thru 31.png.
	 * The specified parameter sets the prefix of each filename.
	 */
	public LoadingPanel(String framesRepository) {
		super();
		this.frames = new Image[32];
		// assumes 32 frames
		for (int i=0; i < 32; ++i) {
			try {
				// Toolkit images load lazily, so a bad path may only show up when the frame is
				// drawn.
				this.frames[i] = Toolkit.getDefaultToolkit().getImage(
					this.getClass().getResource(framesRepository+i+".png")
				);
			}
			catch (Exception e) {
				// a frame that could not be loaded stays null; the others are still loaded
			}
		}
	}
	
	/**
	 * Skips the default background clear before painting, which reduces flicker between frames.
	 */
	public final void update(Graphics g) {
		paint(g);
	}
	
	/**
	 * Each paint advances the frame, so extra repaints speed up the animation.
	 */
	public final void paint(Graphics g) {
		// Draw the current frame.
		g.drawImage(this.frames[this.frameIndex], 0, 0, getSize().width, getSize().height, LoadingPanel.this);
		
		// Advance the frame.
		this.frameIndex++;

		// Start over if at end.
		if (this.frameIndex == 32) {
			this.frameIndex = 0;
		}
	}
	
	
	
	/**
	 * Starting is a no-op while an animator exists; stopping only nulls the reference, and run()
	 * exits on its next check.
	 */
	public final void showUpdates(boolean visible) {
		if (visible) {
			if (this.animator == null) {
				this.frameIndex = 0;
				this.animator = new Thread(this);
				this.animator.start();
			}
		}
		else {
			if (this.animator != null) {
				this.animator = null;
			}
		}
	}
	
	public final void run() {
		// Remember which thread this is
		// so we can know if we've been
		// stopped or not.
		Thread currentThread = Thread.currentThread();

		// Exits once animator is cleared or replaced, so an old thread never keeps running beside
		// a new one.
		while(this.animator == currentThread) {
			repaint();
			
			try {
				Thread.sleep(150);
			}
			catch (InterruptedException e) {
			}
		}
	}
	
	public final void releaseFrames() {
		for (int i=0; i < 32; ++i) {
			this.frames[i] = null;
		}
		this.frames = null;
	}
	
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		showUpdates(visible);
	}
	
	// To prevent the JFrame from drawing the background
	public final boolean isOpaque() {
		return true;
	}

}
