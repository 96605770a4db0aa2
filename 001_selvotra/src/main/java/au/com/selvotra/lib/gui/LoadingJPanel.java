package au.com.selvotra.lib.gui;

import java.awt.Graphics;
import java.awt.Image;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Swing component cycling 32 animation frames at roughly 150 ms per step while visible.
 */
public final class LoadingJPanel extends JComponent implements Runnable {
	public Image[] frames;
	public int frameIndex;
	public transient volatile Thread animator;
	
	/** Disabled constructor for java bean */
	private LoadingJPanel() {
		super();
	}
	
	/**
	 * Assumes frames repository has 32 images labeled 0.png thru 31.png.
	 * The specified parameter sets the prefix of each filename.
	 */
	public LoadingJPanel(String framesRepository) {
		super();
		// Size 32 is fixed; the paint, loop and release code all rely on this count.
		this.frames = new Image[32];
		// assumes 32 frames
		for (int i=0; i < 32; ++i) {
			try {
				// Resource path is the prefix plus the index, e.g. prefix "/anim/" gives
				// "/anim/0.png" through "/anim/31.png".
				this.frames[i] = ImageIO.read(
					this.getClass().getResource(framesRepository+i+".png")
				);
			}
			catch (Exception e) {
				// a frame that could not be loaded stays null; the others are still loaded
			}
		}
	}
	
	/**
	 * Each paint advances the frame, so any extra repaint also moves the animation forward.
	 */
	public final void paintComponent(Graphics g) {
		// Draw the current frame.
		g.drawImage(this.frames[this.frameIndex], 0, 0, getSize().width, getSize().height, LoadingJPanel.this);

		// Advance the frame.
		this.frameIndex++;

		// Start over if at end.
		if (this.frameIndex == 32) {
			this.frameIndex = 0;
		}
	}
	
	
	
	/**
	 * Starting is a no-op while an animator exists; stopping only drops the reference, and run()
	 * then exits its loop.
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

		// The loop ends once animator no longer refers to this thread, either nulled or replaced
		// by a newer one.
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
	
	/**
	 * Visibility drives the animation thread, so hiding the component stops the cycling.
	 */
	public final void setVisible(boolean visible) {
		super.setVisible(visible);
		showUpdates(visible);
	}
	
	// To prevent the JFrame from drawing the background
	public final boolean isOpaque() {
		return true;
	}
}
