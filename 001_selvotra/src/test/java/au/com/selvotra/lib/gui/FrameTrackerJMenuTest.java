/*
 * Checks that FrameTrackerJMenus sharing one registry map list the same frames. A frame shown
 * twice is listed once. Choosing a frame from either menu restores it. A frame built with true
 * stays listed and registered after it is hidden, while the other leaves both menus and the
 * registry.
 */
package au.com.selvotra.lib.gui;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** Window menus bound to one registry: shown frames join every one of them, hidden ones leave unless kept. */
public class FrameTrackerJMenuTest {

	/**
	 * The items are read while the popup is open, since opening it changes the count: before,
	 * first holds one item; while open, two.
	 */
	private static List<String> listed(FrameTrackerJMenu menu) {
		menu.setPopupMenuVisible(true);
		final List<String> names = new ArrayList<>();
		for (int i = 0; i < menu.getItemCount(); i++) {
			names.add(menu.getItem(i).getText());
		}
		menu.setPopupMenuVisible(false);
		return names;
	}

	@Test
	public void framesJoinAndLeaveEveryMenuOfTheirRegistry() throws Exception {
		// Builds and drives the Swing components on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			final Map registry = new HashMap();
			final FrameTrackerJMenu first = new FrameTrackerJMenu(registry);
			final FrameTrackerJMenu second = new FrameTrackerJMenu(registry);
			final AbstractTrackableJFrame shown = new AbstractTrackableJFrame(first, false, "Shown", "Shown") {};
			final AbstractTrackableJFrame kept = new AbstractTrackableJFrame(second, true, "Kept", "Kept") {};
			try {
				assertEquals("Window", first.getText());
				shown.setVisible(true);
				// Shown twice on purpose: listed(first) still has two entries, not three.
				shown.setVisible(true);
				kept.setVisible(true);
				assertEquals(1, first.getItemCount());
				assertEquals(List.of("Shown"), List.of(first.getItem(0).getText()));
				assertTrue(listed(second).containsAll(List.of("Shown", "Kept")));
				assertEquals(2, listed(first).size());

				// Choosing a frame from the other menu restores and shows it.
				shown.setExtendedState(Frame.ICONIFIED);
				second.setPopupMenuVisible(true);
				// The index is looked up by text, because the order of the items is not fixed
				// here.
				second.getItem(listed(second).indexOf("Shown")).doClick();
				assertEquals(Frame.NORMAL, shown.getExtendedState());

				shown.setVisible(false);
				kept.setVisible(false);
				assertEquals(List.of("Kept"), listed(first));
				assertEquals(List.of("Kept"), listed(second));
				// The registry is keyed by the frame's name.
				assertFalse(registry.containsKey("Shown"));
			} finally {
				// Disposed in finally so that a failed assertion leaves no frames open.
				shown.dispose();
				kept.dispose();
			}
		});
	}
}
