package au.com.selvotra.lib.gui;

import java.awt.Font;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * Tracked frame showing a non-editable HTML page that follows its own hyperlinks.
 */
public class HtmlJFrame extends AbstractTrackableJFrame implements HyperlinkListener {
	/**
	 * Numerator and denominator pairs passed to FrameSizer for width and height.
	 */
	public final int widthN, widthD, heightN, heightD;
	public final JEditorPane editorPane;
	public final URL defaultResource;
	public final URL styleSheetResource;
	
	/** 
	 * no-args constructor, without a menu or content.
	 */
	public HtmlJFrame() {
		// No menu and no editor pane; setVisible and showWithDefaults fail on an instance built
		// this way.
		super(null, false, null, null);
		
		this.defaultResource = null;
		this.styleSheetResource = null;
		this.widthN = this.widthD = this.heightN = this.heightD = 0;
		this.editorPane = null;
	}

	/**
	 * Builds a frame showing html content in a non-editable pane,
	 * optionally styled with the specified style sheet resource.
	 */
	public HtmlJFrame(
		FrameTrackerJMenu menu, boolean alwaysInMenu, String menuName, String title,
		URL defaultResource, URL styleSheetResource, int widthN, int widthD, int heightN, int heightD) {
		
		super(menu, alwaysInMenu, menuName, title);
		this.defaultResource = defaultResource;
		this.styleSheetResource = styleSheetResource;
		this.widthN = widthN;
		this.widthD = widthD;
		this.heightN = heightN;
		this.heightD = heightD;


		this.editorPane = new JEditorPane();
    	// Make non-editable
    	this.editorPane.setEditable(false);

		this.editorPane.setContentType("text/html");
		// Font set once on the pane, so it still applies after the error page below is loaded.
		this.editorPane.setFont(new Font("SansSerif", Font.PLAIN, 20));
		this.editorPane.addHyperlinkListener(this);
    	
		// The style sheet must be installed on the kit before any page loads for it to take
		// effect.
		if (this.styleSheetResource != null) {
			final StyleSheet styleSheet = new StyleSheet();

			styleSheet.importStyleSheet(this.styleSheetResource);
			// The kit is fetched for text/html, which setContentType above has already set.
			final HTMLEditorKit kit = (HTMLEditorKit)this.editorPane.getEditorKitForContentType("text/html");
			kit.setStyleSheet(styleSheet);
			this.editorPane.setEditorKit(kit);
		}

		final JScrollPane scrollPane = new JScrollPane(this.editorPane);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		getContentPane().add(scrollPane);
	}
	
	/**
	 * Reloads the default page each time and then resizes and repositions the frame.
	 */
	public void showWithDefaults() {
		try {
			// Sets the currently visible contents.
			// this will remove the content from the old
			// document and load into this view using the
			// content found at the new location. 
			this.editorPane.setPage(this.defaultResource);
		}
		catch (IOException e) {
			// Content type is reset because a failed page load may leave the pane with another
			// type.
			this.editorPane.setContentType("text/html");
			// No need to reset font as it is persisted in this EditorPane object
			this.editorPane.setText(
				"<html><body><center>"+
				"<p>Unable to load HTML Page.</p>" +
				e.toString()+
				"</center></body></html>"
			);
			e.printStackTrace();
		}
		
		// Sizing happens after loading, so the size applies whether or not the page loaded.
		FrameSizer.setSize(HtmlJFrame.this, this.widthN, this.widthD, this.heightN, this.heightD);
		FramePlacer.toMidUpperFrontCenter(this, true);
	}
	
	public void setPage(URL url) throws IOException {
		this.editorPane.setPage(url);
	}
	
    public void hyperlinkUpdate(HyperlinkEvent event) {
		// Only interested in mouse clicks
		if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				// Get the URL from the selected element
				final URL url = event.getURL();
				// Show the linked page in the EditorPane
				editorPane.setPage(url);
			}
			catch (Exception e) {
				// Let the user know what went wrong.
				editorPane.setText(e.toString());
				e.printStackTrace();
			}
		}
    }
}
