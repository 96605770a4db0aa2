package au.com.selvotra.lib.gui;

import au.com.selvotra.app.calibrationaider.WhitespaceStripper;
import au.com.selvotra.app.calibrationaider.ReflectiveItemListener;
import au.com.selvotra.app.calibrationaider.ReflectiveActionListener;

import java.awt.CheckboxMenuItem;
import java.awt.MenuItem;

/** Utility class with only static methods */
public final class MenuBuilder {
	/** Utility class. Static methods only. */
	private MenuBuilder() { super(); }
	
	/**
	 * The listener calls "do" plus the text with spaces stripped, e.g. "Open File" calls
	 * doOpenFile.
	 */
	public static final MenuItem buildMenuItem(Object reflectiveActionDelegate, String text) {
		final MenuItem menuItem = new MenuItem(text);
		menuItem.addActionListener(new ReflectiveActionListener(reflectiveActionDelegate, "do"+WhitespaceStripper.stripSpaces(text)));
		return menuItem;
	}
	
	/**
	 * The handler name comes from methodNameBase, so the displayed text is free to differ from it.
	 */
	public static final MenuItem buildMenuItem(Object reflectiveActionDelegate, String methodNameBase, String text) {
		final MenuItem menuItem = new MenuItem(text);
		menuItem.addActionListener(new ReflectiveActionListener(reflectiveActionDelegate, "do"+WhitespaceStripper.stripSpaces(methodNameBase)));
		return menuItem;
	}
	
	/**
	 * ItemListener for a JCheckBoxMenuItem component
	 * receives all types of events rather than just the state changed event
	 * so we need a listener that looks at itemStateChanged().
	 *
	 */
	public static final CheckboxMenuItem buildCheckboxMenuItem(
		Object reflectiveActionDelegate, String menuText, boolean selectState) {
		
		final CheckboxMenuItem menuItem = new CheckboxMenuItem(menuText, selectState);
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
	public static final CheckboxMenuItem buildCheckboxMenuItem(
		Object reflectiveActionDelegate, String methodNameBase, String menuText, boolean selectState) {
		
		final CheckboxMenuItem menuItem = new CheckboxMenuItem(menuText, selectState);
		menuItem.addItemListener(
			new ReflectiveItemListener(reflectiveActionDelegate, "do"+WhitespaceStripper.stripSpaces(methodNameBase))
		);
		return menuItem;
	}	
}
