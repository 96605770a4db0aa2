/*
 * Checks, without starting EzyCal, the behaviour its file chooser depends on: which files each
 * extension filter accepts, and how ImagePreviewPanel scales an image into its area.
 */
package au.com.selvotra.app.ezycal;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules EzyCal's chooser rests on: its file filters and the preview's scaling. */
public class EzyCalRulesTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  @Test public void filtersAcceptFoldersAndOnlyTheirOwnExtensionsInAnyCase() throws Exception {
    File[] files = {folder.newFolder("pictures.gif"), folder.newFile("a.JPG"), folder.newFile("b.jpeg"),
        folder.newFile("c.gif"), folder.newFile("d.Png"), folder.newFile("e.bmp"), folder.newFile(".png"),
        folder.newFile("f."), folder.newFile("g")};
    // One character per file, in the array's order: the directory named pictures.gif passes every
    // filter, extensions match in any case, and ".png", "f." and "g" pass none.
    assertEquals("111000000", accepted(new JpegFileFilter(), files));
    assertEquals("100100000", accepted(new GifFileFilter(), files));
    assertEquals("111110000", accepted(new SupportedImageFileFilter(), files));
    assertEquals("111111000", accepted(new AllImageFileFilter(), files));
  }

  /**
   * A 256x128 panel gives a 224x112 area; for 1000x100 width limits, giving 224x22; for 100x1000
   * height limits, giving 11x112; 447x112 gives 224x56; 100x50 fits, so it is left as is.
   */
  @Test public void previewScalesLargeImagesIntoSevenEighthsKeepingTheirShape() {
    ImagePreviewPanel preview = new ImagePreviewPanel(new FileChooserDialog());
    preview.setSize(256, 128);
    assertEquals("224x22", painted(preview, 1000, 100));
    assertEquals("11x112", painted(preview, 100, 1000));
    assertEquals("224x56", painted(preview, 447, 112));
    assertEquals("100x50", painted(preview, 100, 50));
  }

  private static String accepted(ExtensionFileFilter filter, File[] files) {
    String result = "";
    for (File file : files) result += filter.accept(file) ? "1" : "0";
    return result;
  }

  /**
   * Reads the size of the image field after painting, which is where the painted, scaled image
   * ends up.
   */
  private static String painted(ImagePreviewPanel preview, int width, int height) {
    preview.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    preview.paintComponent(new BufferedImage(256, 128, BufferedImage.TYPE_INT_RGB).getGraphics());
    return preview.image.getWidth() + "x" + preview.image.getHeight();
  }
}
