package com.renrator.nms.gui;

import javax.swing.JTabbedPane;

/**
 * A JTabbedPane with tabs on top and a scrolling tab layout that uses
 * RenratorTabbedPaneUI to create the scroll buttons.
 */
public class RenratorTabbedPane extends JTabbedPane 
{

    private RenratorTabbedPaneUI paneUI;

    public RenratorTabbedPane() 
    {
        // The scroll layout is what makes the UI delegate create scroll buttons.
        super(TOP, SCROLL_TAB_LAYOUT);
        paneUI = new RenratorTabbedPaneUI();
        super.setUI(paneUI);
    }

}
