/*
 * Shared Swing colors and fonts for the management GUI, held as interface constants. Interface
 * fields are initialized once, when the interface is first used. So the table header color
 * reflects the rebranding bundle, and the fonts reflect the locale, as they stand at that moment.
 * Later changes to either are not picked up.
 */
package com.renrator.nms.gui;

import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Font;

public interface NmsLookandFeel
{
    Color GRAPH_BACKGROUND = new Color(238, 238, 238);

    Color BACKGROUND = new Color(238, 238, 238);

    Color TREE_BACKGROUND = Color.white;
    
    Color ALTERNATING_SHADE = new Color(238, 238, 238);

    Color FOREGROUND = Color.black;

    /**
     * Uses the bundle's Color entry when the HotView key is rebranded, otherwise the same red that
     * getRebrandedColor falls back to.
     */
    Color TABLE_HEADER_BACKGROUND = NmsclGuiUtils.isRebranded() ? NmsclGuiUtils.getRebrandedColor()
                                                         : new Color(202, 0, 0);

    Color TABLE_HEADER_FOREGROUND = Color.white;

    Color TABLE_SELECTION_BACKGROUND = Color.black;

    Color TABLE_SELECTION_FOREGROUND = Color.yellow;

    Color POPUP_MENU_HEADER_BACKGROUND = Color.gray;

    Color POPUP_MENU_HEADER_FOREGROUND = Color.white;

    Color POPUP_MENU_SUMMARY_BACKGROUND = Color.white;

    Color POPUP_MENU_SUMMARY_FOREGROUND = Color.black;

    Color NODE_NAME_BACKGROUND = Color.lightGray;

    Color NODE_NAME_FOREGROUND = Color.black;

    Color SELECTED_TAB_COLOR = Color.lightGray;

    Color STATUS_PANEL_BACKGROUND = Color.lightGray;

    Color STATUS_PANEL_FOREGROUND = Color.black;

    Color STATUS_DISPLAY_FOREGROUND = Color.blue;

    /**
     * Non-English locales get the RenratorUtil.getFont font instead of named Helvetica.
     */
    Font NMS_STATUS_DISPLAY_FONT = RenratorUtil.isEnglish() ? RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 11)
                                                         : RenratorUtil.getFont(Font.PLAIN, 11);

    /**
     * Same locale switch as the status font, but bold.
     */
    Font NMS_TAB_FONT = RenratorUtil.isEnglish() ? RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 11)
                                              : RenratorUtil.getFont(Font.BOLD, 11);
}
