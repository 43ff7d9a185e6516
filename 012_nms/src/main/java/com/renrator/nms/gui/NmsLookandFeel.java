/*
 * Holds the colors used across the GUI as constants that any class implementing this interface can
 * use by simple name. Interface fields are implicitly public, static and final, so each color is
 * one shared instance.
 */
package com.renrator.nms.gui;

import java.awt.Color;

/**
 * This interface List's the constants used in GUI.
 */ 

public interface NmsLookandFeel {

    /**
     * GRAPH_BACKGROUND, BACKGROUND and ALTERNATING_SHADE are separate Color objects with the same
     * light-gray RGB value (238, 238, 238), so changing one leaves the others unchanged.
     */
    final static Color GRAPH_BACKGROUND = new Color(238, 238, 238);
    final static Color BACKGROUND = new Color(238, 238, 238);
    final static Color TREE_BACKGROUND = Color.white;
    final static Color ALTERNATING_SHADE = new Color(238, 238, 238);
    final static Color FOREGROUND = Color.black;
    /**
     * Table headers draw white text on red (202, 0, 0), while selected rows use yellow on black.
     */
    final static Color TABLE_HEADER_BACKGROUND = new Color(202, 0, 0);
    final static Color TABLE_HEADER_FOREGROUND = Color.white;
    final static Color TABLE_SELECTION_BACKGROUND = Color.black;
    final static Color TABLE_SELECTION_FOREGROUND = Color.yellow;
    final static Color POPUP_MENU_HEADER_BACKGROUND = Color.gray;
    final static Color POPUP_MENU_HEADER_FOREGROUND = Color.white;
    final static Color POPUP_MENU_SUMMARY_BACKGROUND = Color.white;
    final static Color POPUP_MENU_SUMMARY_FOREGROUND = Color.black;
    final static Color NODE_NAME_BACKGROUND = Color.lightGray;
    final static Color NODE_NAME_FOREGROUND = Color.black;
    final static Color SELECTED_TAB_COLOR = Color.lightGray;
    final static Color STATUS_PANEL_BACKGROUND = Color.lightGray;
    final static Color STATUS_PANEL_FOREGROUND = Color.black;
}
