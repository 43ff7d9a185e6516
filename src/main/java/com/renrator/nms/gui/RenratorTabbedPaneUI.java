package com.renrator.nms.gui;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.metal.MetalTabbedPaneUI;

/**
 * A UI delegate for the RenratorTabbedPane used when the pane
 * contains more tabs than it can display so it creates the
 * Scrollable buttons when required.
 */
public class RenratorTabbedPaneUI extends MetalTabbedPaneUI 
{
	/**
	 * Same direction check as the Swing base class, but the buttons use the tabbed pane's own
	 * colours.
	 */
	protected JButton createScrollButton(int direction) {
        if(direction != SOUTH && direction != NORTH && direction != EAST && direction != WEST) {
            throw new IllegalArgumentException("Direction must be one of: " +
                            "SOUTH, NORTH, EAST or WEST");
        }
        return new ScrollableTabButton(direction);
    }
	
	private class ScrollableTabButton extends BasicArrowButton
	implements UIResource, SwingConstants 
	{
	
		public ScrollableTabButton(int direction)
		{
			// Arguments are background, shadow, dark shadow and highlight, with black as the dark
			// shadow.
			super(direction, UIManager.getColor("TabbedPane.selected"), UIManager.getColor("TabbedPane.darkShadow"), Color.black, UIManager.getColor("TabbedPane.selected"));
		}
	}
}
