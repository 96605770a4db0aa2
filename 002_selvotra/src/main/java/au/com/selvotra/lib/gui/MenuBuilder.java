package au.com.selvotra.lib.gui;

import au.com.selvotra.app.ezypic.MethodActionListener;
import au.com.selvotra.app.ezypic.MethodItemListener;
import au.com.selvotra.app.ezypic.WorkerThread;

import java.awt.CheckboxMenuItem;
import java.awt.MenuItem;

public final class MenuBuilder
{

	private MenuBuilder(){}

	/**
	 * Builds a MenuItem that executes the specified method when selected.
	 *
	 * @param withCaller the object whose method is invoked
	 * @param invoking the item text, also naming the method "do" + capitalized text
	 * @return the new menu item
	 */
	public static final MenuItem buildMenuItem( Object withCaller, String invoking)
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( invoking );

		// The item text is invoking, and the target method is "do" plus invoking capitalised, e.g.
		// "open" calls doOpen.
		MenuItem item = new MenuItem( invoking );
		item.addActionListener( new MethodActionListener( withCaller, "do" + caps ) );

		return item;
	}

	public static final MenuItem buildMenuItem( Object withCaller,  String label, String invoking )
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( label );

		// The label only names the method and invoking is the visible text, e.g. label "save" and
		// text "Save As..." call doSave.
		MenuItem item = new MenuItem( invoking );
		item.addActionListener( new MethodActionListener( withCaller, "do" + caps ) );

		return item;
	}




	public static final CheckboxMenuItem buildCheckboxMenuItem(  Object withCaller,  String invoking, boolean initialState )
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( invoking );

		// The listener fires on every check and uncheck, so the target method runs for both state
		// changes.
		CheckboxMenuItem item = new CheckboxMenuItem( invoking, initialState );
		item.addItemListener( new MethodItemListener( withCaller, "do" + caps ) );

		return item;
	}

	public static final CheckboxMenuItem buildCheckboxMenuItem( Object withCaller,  String label, String invoking, boolean initialState )
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( label );

		// The label names the method, e.g. "grid" calls doGrid, while invoking is the visible
		// text.
		CheckboxMenuItem item = new CheckboxMenuItem( invoking, initialState );
		item.addItemListener( new MethodItemListener( withCaller, "do" + caps ) );

		return item;
	}

}
