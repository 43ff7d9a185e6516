/*
 * Tabbed pane that places tabs on top and scrolls them in one row instead of wrapping, painted by
 * RenratorTabbedPaneUI with the shared tab font.
 */
package com.renrator.nms.gui;

import javax.swing.JTabbedPane;

public class RenratorTabbedPane extends JTabbedPane
{
    private RenratorTabbedPaneUI paneUI = new RenratorTabbedPaneUI();

    public RenratorTabbedPane()
    {
        super(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        super.setUI(paneUI);
        setFont(NmsLookandFeel.NMS_TAB_FONT);
    }
}
