/*
 * Builds a legend popup menu whose rows pair a label with either an image from
 * FtNmsImageCollectionManager or a small colored square. Each constructor stores its two parallel
 * arrays. If either array is null or their lengths differ, it logs a message and leaves the menu
 * empty; otherwise it fills the menu in array order.
 */
package com.renrator.common.gui.util;

import com.renrator.common.logging.FtLogManager;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Simple legend popup.
 *
 * 
 */

public class FtNmsLegendPopup extends JPopupMenu {
	/**
	 * Image index that turns a row into a menu separator instead of an item.
	 */
	public static final int POPUP_SEPARATOR = -1;
	
    int[] imageIndexList;
    String[] imageLabelList;
    Color[] colorIndexList;

    public FtNmsLegendPopup(String title,
        			Color[] colorIndexList,
			    String[] imageLabelList) {
        super(title);
        
        this.colorIndexList = colorIndexList;
        this.imageLabelList = imageLabelList;

        if ((colorIndexList == null) || (imageLabelList == null)) {
        	FtLogManager.info(
        		"FtNMSLegendPopup :: constructor : COLOR or LABEL array is NULL!!! " +
        		"WILL NOT CREATE LEGEND POPUP");

        	return;
        }
        
        if (colorIndexList.length != imageLabelList.length) {
        	FtLogManager.info(
        		"FtNMSLegendPopup :: constructor : COLOR and LABEL array size " +
        		"mismatch!!! " +
        		"WILL NOT CREATE LEGEND POPUP");

        	return;
        }

        initializePopupMenuItems();
    }
    
    public FtNmsLegendPopup(String title,
					int[] imageIndexList,
					String[] imageLabelList) {
    	super(title);
        
        this.imageIndexList = imageIndexList;
        this.imageLabelList = imageLabelList;

        if ((imageIndexList == null) || (imageLabelList == null)) {
        	FtLogManager.info(
        		"FtNMSLegendPopup :: constructor : INDEX or LABEL array is NULL!!! " +
        		"WILL NOT CREATE LEGEND POPUP");

        	return;
        }
        
        if (imageIndexList.length != imageLabelList.length) {
        	FtLogManager.info(
        		"FtNMSLegendPopup :: constructor : INDEX and LABEL array size " +
        		"mismatch!!! " +
        		"WILL NOT CREATE LEGEND POPUP");

        	return;
        }

        initializePopupMenuItems();
    }

    
    private void initializePopupMenuItems() {
        // The color constructor never sets imageIndexList, so a non-null index list means the
        // image constructor ran. Example: indexes {3, -1, 5} with labels {"Up", "x", "Down"} give
        // an item, a separator, then an item.
        if (this.imageIndexList != null) {
        	for (int i = 0; i < imageIndexList.length; i++) {
        		if ((imageIndexList[i] == POPUP_SEPARATOR)
        				|| (imageLabelList[i] == null)) {
        			addSeparator();
        		} else {
        			add(makePopupMenuItem(imageIndexList[i], imageLabelList[i]));
        		}
        	}
        } else {
        	for (int i = 0; i < colorIndexList.length; i++) {
        		// A null color or a null label makes that row a separator.
        		if ((colorIndexList[i] == null) || (imageLabelList[i] == null)) {
        			addSeparator();
        		} else {
        			add(makePopupMenuItem(colorIndexList[i], imageLabelList[i]));
        		}
        	}
        }
    }

    protected JMenuItem makePopupMenuItem(int imageIndex, String altText) {
    		JMenuItem menuItem = new JMenuItem();
    		
    		menuItem.setText(altText);
	    	// The text is set before the icon is loaded, so if loading the image throws, the item
	    	// still shows its label without an icon.
	    	try {
	    		ImageIcon imageIcon = 
	    			new ImageIcon(FtNmsImageCollectionManager.getImage(imageIndex),
	    						  altText);
	    		menuItem.setIcon(imageIcon);
	    	} catch (Throwable t) {
	    		menuItem.setText(altText);
	    	}
	    	
	    	return menuItem;
    }

    protected JMenuItem makePopupMenuItem(Color color, String altText) {
		JMenuItem menuItem = new JMenuItem();
		
		menuItem.setText(altText);
    	try {
    		// FtNmsIcon fills a 10x10 square with the color and outlines it in black.
    		Icon icon =  new FtNmsIcon(10, 10, color);
    		menuItem.setIcon(icon);
    		menuItem.setText(altText);
    	} catch (Throwable t) {
    		menuItem.setText(altText);
    	}
    		
    	return menuItem;
    }
}
