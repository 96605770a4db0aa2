/*
 * Paints a fixed outdated-runtime message in bold 16-point black text; the public constructor
 * takes a JavaVersionWarningTag it does not use and delegates to the private no-argument one.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;

public final class OutdatedJavaPanel extends Panel {
	private OutdatedJavaPanel() {}
	
	public final void paint(Graphics g) {
        g.setColor(Color.black);
        g.setFont(new Font(null, Font.BOLD, 16));
        // Every line starts at x 20, and lines sit 20 pixels apart from y 40 to 180, then a
        // 40-pixel gap comes before the last two lines at 220 and 240.
        g.drawString("The Java Runtime Environment", 20,  40);
        g.drawString("that is starting this application is out of date.", 20,  60);
        g.drawString("Updating to the latest Java Runtime Environment", 20, 80);
        g.drawString("available for your system is highly recommended.", 20, 100);
        g.drawString("Visit www.java.com to download", 20, 120);
        g.drawString("and install the latest version.", 20, 140);
        g.drawString("Or see your operating system vendor", 20, 160);
        g.drawString("for more information.", 20, 180);
        g.drawString("If you continue to run the application,", 20, 220);
        g.drawString("you may experience unpredictable behaviour.", 20, 240);
	}
	
	public OutdatedJavaPanel(JavaVersionWarningTag tag) {
		this();
	}
}
