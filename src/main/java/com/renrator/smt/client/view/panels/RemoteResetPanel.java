/*
 * Shows one fixed text label where remote reset controls would appear, and nothing else.
 */
package com.renrator.smt.client.view.panels;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Placeholder panel for remote reset.
 */
public class RemoteResetPanel extends JPanel {
    
    public RemoteResetPanel() {
        add(new JLabel("Remote Reset Panel is not implemented yet."));
    }
}
