package au.com.selvotra.app.ezypic;

import javax.swing.JCheckBox;

/**
 * A row of a preferences frame, ticked to be removed; the key names its preferences entry.
 */
final class GroupRow extends JCheckBox {
	private final AbstractPreferencesFrame owner;
	private final String key;

	GroupRow(final AbstractPreferencesFrame owner, final String key, final String label) {
		super(label);
		this.owner = owner;
		this.key = key;
	}

	final String getKey() { return this.key; }

	/**
	 * An unticked row does nothing; a ticked row hands itself to its owner, which does the
	 * removal.
	 */
	final void deleteIfSelected() {
		if (isSelected()) this.owner.removeEntry(this);
	}
}
