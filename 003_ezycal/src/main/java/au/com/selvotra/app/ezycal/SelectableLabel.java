package au.com.selvotra.app.ezycal;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

/**
 * SelectableLabel shows one item of a ListBaseFrame; a click selects or
 * deselects it. Its component name is the key of the item it shows.
 */
final class SelectableLabel extends BaseComponent {
  private final ListBaseFrame owner;
  private final String text;
  private boolean selected;

  SelectableLabel(ListBaseFrame owner, String key, String text) {
    this.owner = owner;
    this.text = text;
    // The key is read back through getName; the preferences test uses it to look up the recent
    // file.
    setName(key);
    setFont(UIManager.getFont("Label.font"));
    addMouseListener(new MouseAdapter() {
      public final void mousePressed(MouseEvent e) {
        // The label toggles on press, so a second press deselects it.
        selected = !selected;
        repaint();
      }
    });
  }

  public final Dimension getPreferredSize() {
    FontMetrics metrics = getFontMetrics(getFont());
    // Pads 4 px on each side and 2 px above and below. Text 50 px wide in a font 16 px high gives
    // 58x20.
    return new Dimension(metrics.stringWidth(text) + 8, metrics.getHeight() + 4);
  }

  protected final void paintComponent(Graphics g) {
    if(selected) {
      g.setColor(UIManager.getColor("List.selectionBackground"));
      g.fillRect(0, 0, getWidth(), getHeight());
    }
    g.setColor(UIManager.getColor(selected ? "List.selectionForeground" : "Label.foreground"));
    FontMetrics metrics = getFontMetrics(getFont());
    g.setFont(getFont());
    // Centres the line vertically. With height 20, font height 16 and ascent 12, the baseline is
    // at 2 + 12 = 14.
    g.drawString(text, 4, (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent());
  }

  /**
   * Has the owner delete this item if the user selected it.
   */
  final void deleteIfSelected() {
    if(selected) owner.deleteItem(this);
  }
}
