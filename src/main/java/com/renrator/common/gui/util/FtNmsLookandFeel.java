package com.renrator.common.gui.util;

import java.awt.Color;

/**
 * This will contain colors used in the GUI.
 * 
 */
public interface FtNmsLookandFeel {

	/** trademark symbol **/
	public final static String TRADEMARK = "\u2122";	

	/** graph background **/
	public static final Color GRAPH_BACKGROUND = new Color(0xEE, 0xEE, 0xEE);
	
	/** background **/
	public static final Color BACKGROUND = new Color(0xEE, 0xEE, 0xEE);

	/** tree background **/
	public static final Color TREE_BACKGROUND = Color.white;

	/** alternating shade **/
	public static final Color ALTERNATING_SHADE = new Color(0xEE, 0xEE, 0xEE);

	/** foreground **/
	public static final Color FOREGROUND = Color.black;

	/** table selection background **/
	public static final Color TABLE_SELECTION_BACKGROUND = Color.black;

	/** table selection foreground **/
	public static final Color TABLE_SELECTION_FOREGROUND = Color.yellow;

	/** popup menu header background **/
	public static final Color POPUP_MENU_HEADER_BACKGROUND = Color.gray;

	/** popup menu header foreground **/
	public static final Color POPUP_MENU_HEADER_FOREGROUND = Color.white;

	/** popup menu summary background **/
	public static final Color POPUP_MENU_SUMMARY_BACKGROUND = Color.white;

	/** popup menu summary foreground **/
	public static final Color POPUP_MENU_SUMMARY_FOREGROUND = Color.black;

	/** node/device name foreground **/
	public static final Color NODE_NAME_FOREGROUND = Color.black;
	
	/** node/device name background **/
	public static final Color NODE_NAME_BACKGROUND = Color.lightGray;

	/** generic selected tab color */
	public static final Color SELECTED_TAB_COLOR = Color.lightGray;

	/**
	 * Like every constant in this interface, these are implicitly public, static and final, and
	 * classes implementing FtNmsLookandFeel can use them unqualified.
	 */
	public static final Color STATUS_PANEL_BACKGROUND = Color.lightGray;
	public static final Color STATUS_PANEL_FOREGROUND = Color.black;
	/**
	 * Status text is drawn blue on the light gray status panel. GRAPH_BACKGROUND, BACKGROUND and
	 * ALTERNATING_SHADE all share RGB 238,238,238.
	 */
	public static final Color STATUS_DISPLAY_FOREGROUND = Color.blue;
}
