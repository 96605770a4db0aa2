/*
 * Starts EzyCal once through its main and drives it as a user would, from the test thread. Menu
 * clicks are queued on the event thread, and results are awaited by polling. waitFor keeps asking
 * a question on the event thread until the answer is neither null nor false. The frame found at
 * start is shared by every test, and so is the user's recent-files preference node. After each
 * test the node is cleared of the files in that test's temporary folder.
 */
package au.com.selvotra.app.ezycal;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.*;

import au.com.selvotra.testsupport.StandInSite;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** EzyCal's jobs, driven through its own menus and dialogs as started by EzyCal.main. */
public class EzyCalTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private static TestPatternFrame frame;

  /**
   * Runs once per class; main only queues the launch, so the frame is polled for by its title.
   */
  @BeforeClass public static void start() throws Exception {
    EzyCal.main(new String[0]);
    frame = (TestPatternFrame) waitFor(() -> showing(Frame.class, "EzyCal - Test Pattern"));
  }

  /** Takes out of the user's recent files only what this test added. */
  @After public void forgetTestFiles() throws Exception {
    // Only entries whose path lies under this test's temporary folder are removed; flush persists
    // the removal.
    for (String key : EzyCal.recentFilesPrefs.keys())
      if (EzyCal.recentFilesPrefs.get(key, "").startsWith(folder.getRoot().getPath())) EzyCal.recentFilesPrefs.remove(key);
    EzyCal.recentFilesPrefs.flush();
  }

  @Test public void startShowsTheBlackTestPatternWindowWithItsMenus() throws Exception {
    assertEquals("File Window Help", onEdt(() -> {
      JMenuBar bar = frame.getJMenuBar();
      String names = "";
      for (int i = 0; i < bar.getMenuCount(); i++) names += " " + bar.getMenu(i).getText();
      return names.trim();
    }));
    assertEquals(java.awt.Color.black, frame.getContentPane().getBackground());
    // A see-through panel lets the frame's black show around the image.
    assertFalse(panel().isOpaque());
  }

  @Test public void openShowsTheImageAfterLoadingWithMenusDisabledAndJoinsRecentFiles() throws Exception {
    File file = image("a.png", 44, 22);
    List<String> duringLoad = new ArrayList<>();
    // Fires when the loaded image's label is added to the panel, recording whether any menu was
    // enabled and the cursor type at that moment, while the load is still busy.
    ContainerAdapter spy = new ContainerAdapter() {
      public void componentAdded(ContainerEvent e) {
        boolean anyMenuEnabled = false;
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) anyMenuEnabled |= frame.getJMenuBar().getMenu(i).isEnabled();
        duringLoad.add(anyMenuEnabled + " " + frame.getContentPane().getCursor().getType());
      }
    };
    onEdt(() -> { panel().addContainerListener(spy); return null; });
    JFileChooser chooser = open(file);
    onEdt(() -> { panel().removeContainerListener(spy); return null; });
    assertTrue(chooser.getAccessory() instanceof ImagePreviewPanel);
    List<Class<?>> filters = new ArrayList<>();
    for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters()) filters.add(f.getClass());
    assertTrue(filters.containsAll(List.of(JpegFileFilter.class, GifFileFilter.class,
        SupportedImageFileFilter.class, AllImageFileFilter.class)));
    // Exactly one addition is expected, made with every menu disabled and the wait cursor showing.
    assertEquals("[false " + Cursor.WAIT_CURSOR + "]", duringLoad.toString());
    // Once the image shows, the File menu is enabled again and the cursor is back to default.
    assertTrue(onEdt(() -> frame.getJMenuBar().getMenu(0).isEnabled()
        && frame.getContentPane().getCursor().getType() == Cursor.DEFAULT_CURSOR));
    assertNotNull(onEdt(() -> recentItem(file)));
  }

  @Test public void openRecentReopensAFile() throws Exception {
    File first = image("first.png", 40, 20);
    open(first);
    open(image("second.png", 30, 30));
    click(onEdt(() -> recentItem(first)));
    // 40x20 only matches the first file, as the second one shows 30x30.
    waitFor(() -> shownSize().equals("40x20"));
  }

  @Test public void filePreferencesRemovesTheSelectedRecentFile() throws Exception {
    File file = image("gone.png", 10, 10);
    open(file);
    click(item("File", "File Preferences"));
    Window prefs = waitFor(() -> showing(FilePreferencesFrame.class, "EzyCal - File Preferences"));
    onEdt(() -> {
      // A press toggles a SelectableLabel's selection; labels are named by their recent-file key,
      // so only this file's label is selected.
      for (Component c : all(prefs))
        if (c instanceof SelectableLabel && file.getPath().equals(EzyCal.recentFilesPrefs.get(c.getName(), null)))
          c.dispatchEvent(new java.awt.event.MouseEvent(c, java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false));
      button(prefs, "Remove Selected from Recent Files List").doClick();
      return null;
    });
    // After removing, the preferences frame is expected hidden, the entry gone from the
    // preferences and the item gone from Open Recent.
    assertFalse(prefs.isVisible());
    assertFalse(List.of(EzyCal.recentFilesPrefs.keys()).stream()
        .anyMatch(k -> file.getPath().equals(EzyCal.recentFilesPrefs.get(k, null))));
    assertNull(onEdt(() -> recentItem(file)));
  }

  @Test public void feedbackNeedsAllFieldsIsPostedToTheVendorFormAndCancelRestoresTheLastSubmitted() throws Exception {
    click(item("Help", "Feedback"));
    Window feedback = waitFor(() -> showing(FeedbackFrame.class, "EzyCal - Feedback"));
    // The fourth field is left empty, so the form refuses to send.
    assertEquals("You must complete all fields!", submit(feedback, "Ann", "ann@example.org", "Greys", ""));
    int port;
    try (StandInSite site = new StandInSite(folder.newFolder("site"))) {
      port = site.port();
      site.useAsHttpProxy();
      assertEquals("Feedback submitted successfully!", submit(feedback, "Ann", "ann@example.org", "Greys", "Even"));
      assertTrue(new String(java.nio.file.Files.readAllBytes(site.outbox().toPath()))
          .contains("From: Ann <ann@example.org>\nSubject: EzyCal Feedback: Greys\n\nEven"));
      waitFor(() -> !feedback.isVisible());
    }
    // the stand-in is stopped: nothing answers at the proxy
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(port));
    try {
      click(item("Help", "Feedback"));
      waitFor(() -> feedback.isVisible());
      assertTrue(submit(feedback, "Bob", "bob@example.org", "Greys", "Even").startsWith("ERROR! Feedback could not be submitted!"));
    } finally {
      // Cleared in finally so later tests are not sent to a dead proxy.
      System.clearProperty("http.proxyHost");
      System.clearProperty("http.proxyPort");
    }
    // Cancel is expected to bring back the values of the last submit, Bob, over the typed Carl,
    // even though that submit failed.
    onEdt(() -> { fields(feedback).get(0).setText("Carl"); button(feedback, "Cancel").doClick(); return null; });
    assertFalse(feedback.isVisible());
    assertEquals("Bob", onEdt(() -> fields(feedback).get(0).getText()));
  }

  @Test public void windowMenuListsTheShownFramesAndBringsOneToTheFront() throws Exception {
    click(item("Help", "Feedback"));
    Window feedback = waitFor(() -> showing(FeedbackFrame.class, "EzyCal - Feedback"));
    // Sorted titles: the feedback frame's entry reads Settings.
    assertEquals("[Settings, Test Pattern]", windowMenuItems().toString());
    // Choosing Settings must bring the iconified frame back to normal.
    onEdt(() -> { ((Frame) feedback).setExtendedState(Frame.ICONIFIED); item("Window", "Settings").doClick(); return null; });
    assertEquals(Frame.NORMAL, onEdt(() -> ((Frame) feedback).getExtendedState()).intValue());
    onEdt(() -> { button(feedback, "Cancel").doClick(); return null; });
    assertEquals("[Test Pattern]", windowMenuItems().toString());
  }

  /**
   * Runs EzyCalTest.main in a child JVM, so the System.exit does not end this test run. The
   * classpath holds the code sources of EzyCal, this test class and JUnit.
   */
  @Test public void exitEndsTheProgram() throws Exception {
    String cp = "";
    for (Class<?> c : new Class<?>[] {EzyCal.class, EzyCalTest.class, Test.class})
      cp += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", cp.substring(1), EzyCalTest.class.getName()).inheritIO().start();
    assertTrue(p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
    // Status 0 comes from File > Exit; main's fallback ends with 3 after 20 s, and the 60 s wait
    // catches a hang.
    assertEquals(0, p.exitValue());
  }

  /** The program run by exitEndsTheProgram: File > Exit, or status 3 when that does not end it. */
  public static void main(String[] args) throws Exception {
    start();
    click(item("File", "Exit"));
    Thread.sleep(20000);
    System.exit(3);
  }

  /** Fills the four fields, presses Submit and answers the message; returns its text. */
  private String submit(Window feedback, String... values) throws Exception {
    onEdt(() -> {
      for (int i = 0; i < values.length; i++) fields(feedback).get(i).setText(values[i]);
      return null;
    });
    click(button(feedback, "Submit"));
    JDialog message = waitFor(() -> showing(JDialog.class, "EzyCal - Message"));
    return onEdt(() -> {
      JOptionPane pane = (JOptionPane) message.getContentPane().getComponent(0);
      pane.setValue(JOptionPane.OK_OPTION);
      return pane.getMessage().toString();
    });
  }

  private static List<javax.swing.text.JTextComponent> fields(Window feedback) {
    List<javax.swing.text.JTextComponent> fields = new ArrayList<>();
    for (Component c : all(feedback))
      if (c instanceof javax.swing.text.JTextComponent) fields.add((javax.swing.text.JTextComponent) c);
    return fields;
  }

  private List<String> windowMenuItems() throws Exception {
    return onEdt(() -> {
      JMenu menu = frame.getJMenuBar().getMenu(1);
      // The items are read after the popup has been shown and hidden once; sorting makes the
      // result independent of their order.
      menu.setPopupMenuVisible(true);
      menu.setPopupMenuVisible(false);
      List<String> names = new ArrayList<>();
      for (int i = 0; i < menu.getItemCount(); i++) names.add(menu.getItem(i).getText());
      java.util.Collections.sort(names);
      return names;
    });
  }

  /** File > Open, the chooser answered with the file; returns once the image shows. */
  private JFileChooser open(File file) throws Exception {
    click(item("File", "Open"));
    JDialog dialog = waitFor(() -> showing(JDialog.class, "Open"));
    JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
    onEdt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); return null; });
    BufferedImage image = ImageIO.read(file);
    waitFor(() -> shownSize().equals(image.getWidth() + "x" + image.getHeight()));
    return chooser;
  }

  private File image(String name, int width, int height) throws Exception {
    File file = folder.newFile(name);
    ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    return file;
  }

  private static JComponent panel() {
    // The content pane's first component is the control panel the loader puts the image into.
    return (JComponent) frame.getContentPane().getComponent(0);
  }

  private static String shownSize() {
    // Empty while no image shows, so waitFor keeps polling.
    if (panel().getComponentCount() == 0) return "";
    Icon icon = ((JLabel) panel().getComponent(0)).getIcon();
    return icon.getIconWidth() + "x" + icon.getIconHeight();
  }

  private static JMenuItem recentItem(File file) {
    JMenu recent = (JMenu) item("File", "Open Recent");
    for (int i = 0; i < recent.getItemCount(); i++)
      if (recent.getItem(i).getText().equals(file.getPath())) return recent.getItem(i);
    return null;
  }

  /**
   * Searches only the menu of that name; null entries, such as separators, are skipped, and a
   * missing item fails the test.
   */
  static JMenuItem item(String menuName, String text) {
    JMenuBar bar = frame.getJMenuBar();
    for (int i = 0; i < bar.getMenuCount(); i++) {
      JMenu menu = bar.getMenu(i);
      for (int j = 0; menu.getText().equals(menuName) && j < menu.getItemCount(); j++)
        if (menu.getItem(j) != null && menu.getItem(j).getText().equals(text)) return menu.getItem(j);
    }
    throw new AssertionError("no menu item " + menuName + " > " + text);
  }

  /** Clicks later on the event thread, so a modal dialog it opens does not block the test. */
  static void click(AbstractButton button) {
    SwingUtilities.invokeLater(button::doClick);
  }

  static JButton button(Container root, String text) {
    for (Component c : all(root))
      if (c instanceof JButton && text.equals(((JButton) c).getText())) return (JButton) c;
    throw new AssertionError("no button " + text);
  }

  /**
   * Depth-first, pre-order; the root itself is not included.
   */
  static List<Component> all(Container root) {
    List<Component> found = new ArrayList<>();
    for (Component c : root.getComponents()) {
      found.add(c);
      if (c instanceof Container) found.addAll(all((Container) c));
    }
    return found;
  }

  /**
   * Returns null when no window matches, which waitFor treats as not yet.
   */
  static <T extends Window> T showing(Class<T> type, String title) {
    for (Window w : Window.getWindows())
      if (type.isInstance(w) && w.isShowing()
          && title.equals(w instanceof Frame ? ((Frame) w).getTitle() : ((java.awt.Dialog) w).getTitle()))
        return type.cast(w);
    return null;
  }

  /**
   * Checked and unchecked exceptions from the call are rethrown as they are on the test thread.
   */
  static <T> T onEdt(Callable<T> call) throws Exception {
    Object[] result = new Object[1];
    Exception[] failure = new Exception[1];
    SwingUtilities.invokeAndWait(() -> {
      try { result[0] = call.call(); } catch (Exception e) { failure[0] = e; }
    });
    if (failure[0] != null) throw failure[0];
    @SuppressWarnings("unchecked") T t = (T) result[0];
    return t;
  }

  /** Waits up to 20 s for a non-null, non-false answer, asked on the event thread. */
  static <T> T waitFor(Callable<T> call) throws Exception {
    // 200 tries, 100 ms apart: about 20 s in all.
    for (int i = 0; i < 200; i++) {
      T t = onEdt(call);
      if (t != null && !Boolean.FALSE.equals(t)) return t;
      Thread.sleep(100);
    }
    throw new AssertionError("timed out");
  }
}
