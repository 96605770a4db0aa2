/*
 * Sets up one shared file chooser for opening images: two-thirds of the screen in each direction,
 * a thumbnail preview beside the file list, and file type filters picked from the running Java
 * specification version. getInstance builds it on the first call and returns the same object after
 * that. The preview is both the accessory and a property change listener, so it hears the
 * chooser's selection changes. The "All Files" choice is removed, and the combined image filter is
 * selected as the starting filter.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFileChooser;

public final class ImageFileChooser extends JFileChooser
{
    private static ImageFileChooser instance;
    /**
     * Static so that the static showPreview can reach it; each construction replaces it, and
     * getInstance limits construction to once.
     */
    private static ThumbnailPreview preview;


    public static final ImageFileChooser getInstance()
    {
        if (instance == null)
        {
            instance = new ImageFileChooser();
        }

        return instance;
    }

    private ImageFileChooser()
    {
        //Set Size of Chooser
        final Toolkit toolkit = Toolkit.getDefaultToolkit();
        final Dimension screenSize = toolkit.getScreenSize();

        // On a 1920x1080 screen this gives 1280x720, placed at x=(1920-1280)/2=320 and
        // y=(1080-720)/3=120.
        final Dimension size = new Dimension(2 * screenSize.width / 3, 2 * screenSize.height / 3);
        setPreferredSize(size);
        setSize(size);

        //Move to Top-Mid of screen
        setLocation((screenSize.width - size.width) / 2, (screenSize.height - size.height) / 3);

        //Add Preview Accessory
        preview = new ThumbnailPreview(256, 128);
        // The preview receives the chooser's property changes, such as a newly selected file, and
        // is shown as the accessory beside the file list.
        addPropertyChangeListener(preview);
        setAccessory(preview);


        //Enable Image Filters
        final float javaVersion = Float.parseFloat(System.getProperty("java.specification.version"));

        //Add Common file Filters
        addChoosableFileFilter(new ImageFileFilter()
        {
            // Each anonymous filter supplies its label, and its acceptsExtension compares the
            // given extension with lowercase literals using equals.
            public final String getDescription()
            {
                return "JPEG (*.jpeg,*.jpg)";
            }

            public final boolean acceptsExtension(final String s)
            {
                return ((("jpg".equals(s)) || ("jpeg".equals(s))) ? true : false);
            }
        });
        addChoosableFileFilter(new ImageFileFilter()
        {
            public final String getDescription()
            {
                return "PNG (*.png)";
            }

            public final boolean acceptsExtension(final String s)
            {
                return ("png".equals(s) ? true : false);
            }
        });
        addChoosableFileFilter(new ImageFileFilter()
        {
            public final String getDescription()
            {
                return "GIF (*.gif)";
            }

            public final boolean acceptsExtension(final String s)
            {
                return ("gif".equals(s) ? true : false);
            }
        });

        //BMP filters only offered from VM version 1.5 on
        if (javaVersion >= 1.6f)
        {
            // The version property parses as a float, so "1.8" becomes 1.8 and "17" becomes 17.0,
            // both at least 1.6. This branch and the 1.5 one add the same BMP and combined
            // filters; only a VM reporting below 1.5 gets the combined filter without BMP.
            addChoosableFileFilter(new ImageFileFilter()
            {
                public final String getDescription()
                {
                    return "BMP (*.bmp)";
                }

                public final boolean acceptsExtension(final String s)
                {
                    return ("bmp".equals(s) ? true : false);
                }
            });

            addChoosableFileFilter(new ImageFileFilter()
            {
                public final String getDescription()
                {
                    return "All Supported Image Formats (*.jpeg,*.jpg,*.png,*.gif,*.bmp)";
                }

                public final boolean acceptsExtension(final String s)
                {
                    return ((("jpg".equals(s)) || ("jpeg".equals(s)) || ("png".equals(s)) || ("gif".equals(s)) || ("bmp".equals(s))) ? true : false);
                }
            });
        } else if (javaVersion >= 1.5f)
        {
            addChoosableFileFilter(new ImageFileFilter()
            {
                public final String getDescription()
                {
                    return "BMP (*.bmp)";
                }

                public final boolean acceptsExtension(final String s)
                {
                    return ("bmp".equals(s) ? true : false);
                }
            });

            addChoosableFileFilter(new ImageFileFilter()
            {
                public final String getDescription()
                {
                    return "All Supported Image Formats (*.jpeg,*.jpg,*.png,*.gif,*.bmp)";
                }

                public final boolean acceptsExtension(final String s)
                {
                    return ((("jpg".equals(s)) || ("jpeg".equals(s)) || ("png".equals(s)) || ("gif".equals(s)) || ("bmp".equals(s))) ? true : false);
                }
            });
        } else
        {
            addChoosableFileFilter(new ImageFileFilter()
            {
                public final String getDescription()
                {
                    return "All Supported Image Formats (*.jpeg,*.jpg,*.png,*.gif)";
                }

                public final boolean acceptsExtension(final String s)
                {
                    return ((("jpg".equals(s)) || ("jpeg".equals(s)) || ("png".equals(s)) || ("gif".equals(s))) ? true : false);
                }
            });
        }

        // With the accept-all choice off, the choosable list holds only the filters above, so its
        // last entry is the combined one: index 4 with BMP, index 3 without.
        setAcceptAllFileFilterUsed(false);
        // Adding a filter no longer selects it on this Java (the first one, JPEG, would open), so
        // the combined one is selected here.
        setFileFilter(getChoosableFileFilters()[getChoosableFileFilters().length - 1]);

        showPreview();
    }


    /**
     * Makes the thumbnail accessory visible; it is called once, at the end of construction, after
     * the filters are in place.
     */
    private static void showPreview()
    {
        preview.setVisible(true);
    }

}
