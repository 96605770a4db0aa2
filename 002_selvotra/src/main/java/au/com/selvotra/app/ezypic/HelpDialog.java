/*
 * Modal help dialog, owned by the main frame, that shows HTML in a read-only scrolling editor
 * pane. showWithDefaults sizes and places it and shows a loading message, and setPage then loads
 * the real page. Any failure appears as the exception text in the pane and is not thrown.
 */
package au.com.selvotra.app.ezypic;

import au.com.selvotra.lib.gui.FramePlacer;

import java.awt.Font;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class HelpDialog extends JDialog {
	protected final JEditorPane editorPane = new JEditorPane();
	HelpDialog(final EzyPic app) {
		super(EzyPic.mainFrame, "EzyPic - Context Help", true);
		this.editorPane.setEditable(false);
		this.editorPane.setContentType("text/html");
		this.editorPane.setFont(new Font("SansSerif", Font.PLAIN, 20));
		JScrollPane scrollingPane = new JScrollPane(this.editorPane);
		scrollingPane.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollingPane.setHorizontalScrollBarPolicy(
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		getContentPane().add(scrollingPane);
	}
	public void setPage(final URL page) {
		new StringBuffer().append("HelpDialog setPage (URL) ")
			.append(page.toString());
		try {this.editorPane.setPage(page);} catch (Exception e) {
			this.editorPane.setText(e.toString());
		}
	}
	public void setPage(final String page) {
		new StringBuffer().append("HelpDialog setPage (String) ")
			.append(page);
		// A malformed string fails in the URL constructor and is caught the same way as a load
		// error.
		try {this.editorPane.setPage(new URL(page));} catch (Exception e) {
			this.editorPane.setText(e.toString());
		}
	}
	public void showWithDefaults() {
		this.editorPane.setContentType("text/html");
		this.editorPane.setText("<html><body>" +
			"<center><p>Context Help Loading ...</p></center>" +
			"</body></html>");
		// Sets the size to 384 by 256 pixels before FramePlacer positions the dialog.
		this.setSize(384, 256);
		FramePlacer.toMidUpperFrontCenter(this, true);
	}
	public JEditorPane getEditorPane() {
		return this.editorPane;
	}
}
