package au.com.selvotra.lib.gui;

import au.com.selvotra.app.ezypic.MethodActionListener;
import au.com.selvotra.app.ezypic.MethodItemListener;
import au.com.selvotra.app.ezypic.WorkerThread;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public final class JMenuBuilder
{

	private JMenuBuilder(){}

	/**
	 * Builds a JMenuItem that executes the specified method when selected.
	 *
	 * @param withCaller the object whose method is invoked
	 * @param invoking the item text, also naming the method "do" + capitalized text
	 * @return the new menu item
	 */
	public static final JMenuItem buildJMenuItem( Object withCaller, String invoking)
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( invoking );

		// The item text is invoking, and the target method is "do" plus invoking capitalised, e.g.
		// "open" calls doOpen.
		JMenuItem item = new javax.swing.JMenuItem( invoking );
		item.addActionListener( new MethodActionListener( withCaller, "do" + caps ) );

		return item;
	}

	public static final JMenuItem buildJMenuItem( Object withCaller,  String label, String invoking )
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( label );

		// Here the label only names the method and invoking is the visible text, e.g. label "save"
		// and text "Save As..." call doSave.
		JMenuItem item = new javax.swing.JMenuItem( invoking );
		item.addActionListener( new MethodActionListener( withCaller, "do" + caps ) );

		return item;
	}




	public static final JCheckBoxMenuItem buildJCheckBoxMenuItem(  Object withCaller,  String invoking, boolean initialState )
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( invoking );

		// The listener fires on every select and deselect, so the target method runs for both
		// state changes.
		JCheckBoxMenuItem item = new JCheckBoxMenuItem( invoking, initialState );
		item.addItemListener( new MethodItemListener( withCaller, "do" + caps ) );

		return item;
	}

	public static final JCheckBoxMenuItem buildJCheckBoxMenuItem( Object withCaller,  String label, String invoking, boolean initialState )
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( label );

		// The label names the method, e.g. "grid" calls doGrid, while invoking is the visible
		// text.
		JCheckBoxMenuItem item = new JCheckBoxMenuItem( invoking, initialState );
		item.addItemListener( new MethodItemListener( withCaller, "do" + caps ) );

		return item;
	}




	public static final JRadioButtonMenuItem buildJRadioButtonMenuItem(  Object withCaller, String invoking, boolean initialState, ButtonGroup bg )
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( invoking );

		JRadioButtonMenuItem rmi = new javax.swing.JRadioButtonMenuItem( invoking );
		// The action command is the visible text, so handlers can tell apart items that share a
		// group.
		rmi.setActionCommand( invoking );
		// Selecting before the listener is attached means the initial state does not invoke the
		// method.
		rmi.setSelected( initialState );

		rmi.addActionListener( new MethodActionListener( withCaller, "do" + caps ) );

		// Adding to the group deselects the others, so the last item built with initialState true
		// wins.
		bg.add( rmi );

		return rmi;
	}
	
	public static final JRadioButtonMenuItem buildJRadioButtonMenuItem(  Object withCaller, String label, String invoking, boolean initialState, ButtonGroup bg )
	{
		// uppercase the first letter
		String caps = WorkerThread.capitalize( label );

		JRadioButtonMenuItem rmi = new javax.swing.JRadioButtonMenuItem( invoking );
		// The action command is the visible text, while the label only builds the method name.
		rmi.setActionCommand( invoking );
		rmi.setSelected( initialState );

		rmi.addActionListener( new MethodActionListener( withCaller, "do" + caps ) );

		bg.add( rmi );

		return rmi;
	}
}
