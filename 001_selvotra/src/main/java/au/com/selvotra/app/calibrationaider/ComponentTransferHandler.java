/*
 * Lets an image preview panel's tile settings be dragged or pasted onto another such panel as
 * plain text. createTransferable snapshots the source panel's color space, filter name and
 * saturation into one "colorSpace$filterName$saturation" string. importData splits that string on
 * the target panel, writes the three fields and calls applyFilters to redraw. canImport accepts
 * only ImagePreviewPanel targets offering the string flavor, and importData checks it before it
 * casts.
 */
package au.com.selvotra.app.calibrationaider;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

//
// ImagePreviewPanel Transfer Handler Class
//

public final class ComponentTransferHandler extends TransferHandler
{
    private static final DataFlavor stringFlavor = DataFlavor.stringFlavor;


    public final boolean importData(final JComponent comp, final Transferable transferable)
    {
        if (canImport(comp, transferable.getTransferDataFlavors()))
        {
            final ImagePreviewPanel panel = (ImagePreviewPanel) comp;
            try
            {
                // The two catches below turn a failed read into a refused import rather than an
                // exception.
                final String data = (String) transferable.getTransferData(stringFlavor);

                // The first and last '$' are used, so a filter name may itself contain '$'. Text
                // with fewer than two '$' is not tile settings and is refused.
                final int first = data.indexOf('$');
                final int second = data.lastIndexOf('$');
                if (first == second)
                {
                    return false;
                }

                // Worked example: "RGB$Sharpen$0.5" has '$' at 3 and 11, giving color space "RGB",
                // filter "Sharpen" and saturation "0.5". All three fields are set before
                // applyFilters, so the redraw sees one consistent set.
                panel.colorSpace = data.substring(0, first);
                panel.filterName = data.substring(first + 1, second);
                panel.saturation = data.substring(second + 1);

                panel.applyFilters();

                return true;
            }
            catch (final UnsupportedFlavorException ex)
            {
                return false;
            }
            catch (final IOException ex)
            {
                return false;
            }
        }
        return false;
    }


    public final Transferable createTransferable(final JComponent comp)
    {
        if (comp instanceof ImagePreviewPanel)
        {
            final ImagePreviewPanel panel = (ImagePreviewPanel) comp;

            return new Transferable()
            {
                private final String data;


                {
                    // The string is built once, when the drag or copy starts, so later changes to
                    // the source panel don't alter what is dropped. A null field is appended as
                    // the text "null".
                    final StringBuffer buffer = new StringBuffer(64);
                    buffer.append(panel.colorSpace);
                    buffer.append('$');
                    buffer.append(panel.filterName);
                    buffer.append('$');
                    buffer.append(panel.saturation);
                    data = buffer.toString();
                }


                public final Object getTransferData(final DataFlavor flavor)
                        throws UnsupportedFlavorException
                {
                    if (!isDataFlavorSupported(flavor))
                        throw new UnsupportedFlavorException(flavor);
                    return data;
                }


                public final DataFlavor[] getTransferDataFlavors()
                {
                    return new DataFlavor[]{getStringFlavor()};
                }


                public final boolean isDataFlavorSupported(final DataFlavor flavor)
                {
                    return getStringFlavor().equals(flavor);
                }
            };
        }
        return null;
    }


    public final int getSourceActions(final JComponent comp)
    {
        // Both copy and move are offered; since exportDone is not overridden here, a move leaves
        // the source panel's settings as they were.
        return COPY_OR_MOVE;
    }


    public final boolean canImport(final JComponent comp, final DataFlavor flavor[])
    {
        if (comp instanceof ImagePreviewPanel)
        {
            for (int i = 0; i < flavor.length; i++)
            {
                // Only the exact string flavor counts; a transfer that offers it among other
                // flavors is still accepted.
                if (stringFlavor.equals(flavor[i]))
                {
                    return true;
                }
            }
        }
        return false;
    }


    public static DataFlavor getStringFlavor()
    {
        return stringFlavor;
    }
}
