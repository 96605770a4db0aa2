/*
 * Fills an ImageTilePopupMenu with Color Space, Filter and Saturation submenus, followed by Reset
 * to Original and Apply To All items. Each submenu starts with a reset entry and a separator, then
 * has one item per name from ColorSpaceRegistry, LookupFilters or GrayscaleFilters, in iterator
 * order. Every item is made by JMenuBuilder with popupMenu as its target and an action name such
 * as ColorSpaceAction. The same three submenus are then built twice more, under Apply To Row and
 * Apply To Column, with action names prefixed Row and Column.
 */
package au.com.selvotra.app.calibrationaider;

import au.com.selvotra.lib.gui.JMenuBuilder;
import au.com.selvotra.lib.image.gui.tile.ImageTilePopupMenu;

import java.util.Iterator;

import javax.swing.JMenu;

public final class TilePopupMenus {
	/**
	 * The private constructor leaves only the static builder usable.
	 */
	private TilePopupMenus() {}
	
	public static final void buildPopupMenu(ImageTilePopupMenu popupMenu) {
		
	    JMenu colorSpaceMenu = new JMenu("Color Space");
        // The default entry and the named entries share the action name ColorSpaceAction; only
        // their labels differ.
        colorSpaceMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                       "ColorSpaceAction",
                                                       "Default Color Space"));
	    colorSpaceMenu.addSeparator();
        // Each label is the element's toString, in the order the iterator gives.
        Iterator iterator = ColorSpaceRegistry.getColorSpaceNames().iterator();
        while(iterator.hasNext())
        	colorSpaceMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
        			                                       "ColorSpaceAction",
        			                                       iterator.next().toString()));
        popupMenu.add(colorSpaceMenu);
        
        JMenu filterMenu = new JMenu("Filter");
        // Same layout as the color-space submenu: No Filter comes first, then every name from
        // LookupFilters, all under ColorFilterAction.
        filterMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
        		                                   "ColorFilterAction",
        		                                   "No Filter"));
        filterMenu.addSeparator();
        iterator = LookupFilters.getFilterNames().iterator();
        while(iterator.hasNext())
            filterMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
            		                                   "ColorFilterAction",
            		                                   iterator.next().toString()));
        popupMenu.add(filterMenu);
        
        JMenu saturationMenu = new JMenu("Saturation");
        // Fully Saturated leads the grayscale names, and all these entries use GrayscaleAction.
        saturationMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                       "GrayscaleAction",
                                                       "Fully Saturated"));
        saturationMenu.addSeparator();
        iterator = GrayscaleFilters.getFilterNames().iterator();
        while(iterator.hasNext())
            saturationMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                           "GrayscaleAction",
                                                           iterator.next().toString()));
        popupMenu.add(saturationMenu);
        
        // The separator divides the three submenus from the two direct items below.
        popupMenu.addSeparator();
        // ResetAction and FromThisToAllAction are plain items on the popup itself, not inside a
        // submenu.
        popupMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                  "ResetAction",
                                                  "Reset to Original"));
        popupMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                  "FromThisToAllAction",
                                                  "Apply To All"));
        
        // The row and column menus are built but not attached to the popup menu
        JMenu applyToRowMenu = new JMenu("Apply To Row");
        // The local menu variables are reassigned to new JMenu objects, so the submenus already
        // added to popupMenu keep their items.
        colorSpaceMenu = new JMenu("Color Space");
        // Row entries mirror the popup's color-space entries under RowColorSpaceAction, and they
        // still use popupMenu as their target.
        colorSpaceMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                       "RowColorSpaceAction",
                                                       "Default Color Space"));
	    colorSpaceMenu.addSeparator();
        // Each name list is iterated again for every set, so each registry is read three times per
        // call.
        iterator = ColorSpaceRegistry.getColorSpaceNames().iterator();
        while(iterator.hasNext())
        	colorSpaceMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
        			                                       "RowColorSpaceAction",
        			                                       iterator.next().toString()));
        // Each rebuilt submenu is nested under applyToRowMenu rather than under popupMenu.
        applyToRowMenu.add(colorSpaceMenu);
        filterMenu = new JMenu("Filter");
        filterMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
        		                                   "RowColorFilterAction",
        		                                   "No Filter"));
        filterMenu.addSeparator();
        iterator = LookupFilters.getFilterNames().iterator();
        while(iterator.hasNext())
            filterMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
            		                                   "RowColorFilterAction",
            		                                   iterator.next().toString()));
        applyToRowMenu.add(filterMenu);
        saturationMenu = new JMenu("Saturation");
        // Completes the row set with the Saturation submenu, using RowGrayscaleAction.
        saturationMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                       "RowGrayscaleAction",
                                                       "Fully Saturated"));
        saturationMenu.addSeparator();
        iterator = GrayscaleFilters.getFilterNames().iterator();
        while(iterator.hasNext())
            saturationMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                           "RowGrayscaleAction",
                                                           iterator.next().toString()));
        applyToRowMenu.add(saturationMenu);

        
        // The column set repeats the row set step for step, with the action names
        // ColumnColorSpaceAction, ColumnColorFilterAction and ColumnGrayscaleAction.
        JMenu applyToColumnMenu = new JMenu("Apply To Column");
        colorSpaceMenu = new JMenu("Color Space");
        colorSpaceMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                       "ColumnColorSpaceAction",
                                                       "Default Color Space"));
	    colorSpaceMenu.addSeparator();
        iterator = ColorSpaceRegistry.getColorSpaceNames().iterator();
        while(iterator.hasNext())
        	colorSpaceMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
        			                                       "ColumnColorSpaceAction",
        			                                       iterator.next().toString()));
        applyToColumnMenu.add(colorSpaceMenu);
        filterMenu = new JMenu("Filter");
        filterMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
        		                                   "ColumnColorFilterAction",
        		                                   "No Filter"));
        filterMenu.addSeparator();
        iterator = LookupFilters.getFilterNames().iterator();
        while(iterator.hasNext())
            filterMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
            		                                   "ColumnColorFilterAction",
            		                                   iterator.next().toString()));
        applyToColumnMenu.add(filterMenu);
        saturationMenu = new JMenu("Saturation");
        saturationMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                       "ColumnGrayscaleAction",
                                                       "Fully Saturated"));
        saturationMenu.addSeparator();
        iterator = GrayscaleFilters.getFilterNames().iterator();
        while(iterator.hasNext())
            saturationMenu.add(JMenuBuilder.buildJMenuItem(popupMenu,
                                                           "ColumnGrayscaleAction",
                                                           iterator.next().toString()));
        applyToColumnMenu.add(saturationMenu);
	}
}
