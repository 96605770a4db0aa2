package au.com.selvotra.lib.gui;

import au.com.selvotra.app.calibrationaider.WhitespaceStripper;
import au.com.selvotra.app.calibrationaider.ReflectiveItemListener;
import au.com.selvotra.app.calibrationaider.ReflectiveActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

/** Utility class with only static methods */
public final class JMenuBuilder {
	/** Utility class. Static methods only. */
	private JMenuBuilder() { super(); }
	
	/**
	 * The listener calls "do" plus the text with spaces stripped, e.g. "Save As" calls doSaveAs on
	 * the delegate.
	 */
	public static final JMenuItem buildJMenuItem(Object reflectiveActionDelegate, String text) {
		final JMenuItem menuItem = new JMenuItem(text);
		menuItem.addActionListener(
			new ReflectiveActionListener(
				reflectiveActionDelegate, "do"+WhitespaceStripper.stripSpaces(text)
			)
		);
		return menuItem;
	}
	
	/**
	 * Lets several items share one handler, e.g. base "Action" calls doAction whatever the item
	 * text is.
	 */
	public static final JMenuItem buildJMenuItem(Object reflectiveActionDelegate, String methodNameBase, String text) {
		final JMenuItem menuItem = new JMenuItem(text);
		menuItem.addActionListener(
			new ReflectiveActionListener(
				reflectiveActionDelegate, "do"+WhitespaceStripper.stripSpaces(methodNameBase)
			)
		);
		return menuItem;
	}
	
	/**
	 * ItemListener for a JCheckBoxMenuItem component
	 * receives all types of events rather than just the state changed event
	 * so we need a listener that looks at itemStateChanged().
	 *
	 */
	public static final JCheckBoxMenuItem buildJCheckBoxMenuItem(
		Object reflectiveActionDelegate, String menuText, boolean selectState) {
		
		final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(menuText, selectState);
		menuItem.addItemListener(
			new ReflectiveItemListener(
				reflectiveActionDelegate, "do"+WhitespaceStripper.stripSpaces(menuText)
			)
		);
		return menuItem;
	}	
	
	/**
	 * ItemListener for a JCheckBoxMenuItem component
	 * receives all types of events rather than just the state changed event
	 * so we need a listener that looks at itemStateChanged().
	 *
	 */
	public static final JCheckBoxMenuItem buildJCheckBoxMenuItem(
		Object reflectiveActionDelegate, String methodNameBase, String menuText, boolean selectState) {

		final JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(menuText, selectState);
		menuItem.addItemListener(
			new ReflectiveItemListener(reflectiveActionDelegate, "do"+WhitespaceStripper.stripSpaces(methodNameBase))
		);
		return menuItem;
	}
}
