package au.com.selvotra.lib.gui;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ToSquareComponentSnapper extends ComponentAdapter
{
    private Component component;

    public ToSquareComponentSnapper( Component component)
    {
        this.component = component;
    }

    @Override
    public void componentResized( ComponentEvent e)
    {
        int newWidth = component.getSize().width;
        int newHeight = component.getSize().height;

        // The longer side shrinks to the shorter, e.g. 300 by 200 becomes 200 by 200; a square is
        // left as it is.
        if( newWidth > newHeight)
            newWidth = newHeight;
        else if( newHeight > newWidth)
            newHeight = newWidth;

        // Resizing triggers this handler again, but a square size changes nothing, so the chain
        // ends.
        component.setSize( newWidth, newHeight );
    }
}
