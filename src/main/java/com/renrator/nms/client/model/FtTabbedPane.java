package com.renrator.nms.client.model;

import javax.swing.JTabbedPane;

/**
 * Tabbed pane of the client's main views. Callers set placement, layout policy, font and
 * colours themselves.
 */
public class FtTabbedPane extends JTabbedPane {

    public FtTabbedPane() {
        super();
    }
}
