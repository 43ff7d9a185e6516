package com.renrator.smt.client.view.panels;

import com.renrator.smt.client.util.Utils;
import com.renrator.smt.server.SmtServer;
import com.renrator.smt.server.SmtServerImpl;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Properties;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * System Management panel holding the Antenna Alignment Tool tab.
 */
public class SyetemManagementPanel extends JPanel {

    /** JMS properties */
    private static Properties jmsProperties;
    /**
     * This is static and is overwritten by every panel constructed. getServer returns null until
     * the first constructor runs.
     */
    private static SmtServer server;

    /** main container */
    private JTabbedPane tabbedPane;

    //===========Antenna Alignment Tool Panel==============
    /** Panel for antenna alignment tool */
    private AntennaAlignmentPanel antennaAlignmentPanel;

    //===========Remote Reset Panel=========================
    /** Panel for remote reset */
    private RemoteResetPanel remoteResetPanel;

    /** panel width */
    public static final int PANEL_WIDTH = 900;

    /** panel height */
    public static final int PANEL_HEIGHT = 550;

    /**
     * Constructor of SyetemManagementPanel method.
     * Creates main container and adds the antenna alignment tool tab.
     */
    public SyetemManagementPanel(String ip) {
        server = SmtServerImpl.getInstance();

        setLayout(new BorderLayout());

        tabbedPane = new JTabbedPane();
        // Tabs are drawn along the bottom edge.
        tabbedPane.setTabPlacement(JTabbedPane.BOTTOM);

        // this is passed before the tab pane is added and before the preferred size is set, so the
        // child sees a parent that is not fully built yet.
        antennaAlignmentPanel = new AntennaAlignmentPanel(this, ip);
        tabbedPane.add(Utils.getBundleString("Antenna_Alignment_Tool"), antennaAlignmentPanel);
        add(tabbedPane, BorderLayout.CENTER);
        // The preferred size is 900 x 550, which an enclosing window can use when it packs.
        setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
    }

    /**
     * Returns jms properties
     */
    public static Properties getJMSProperties() {
        return jmsProperties;
    }

    /**
     * Returns SMT server
     */
    public static SmtServer getServer() {
        return server;
    }

    /**
     * Return antenna alignment tool panel
     */
    public AntennaAlignmentPanel getAntennaAlignmentPanel() {
        return antennaAlignmentPanel;
    }

    /**
     * Return remote reset panel
     */
    public RemoteResetPanel getRemoteResetPanel() {
        return remoteResetPanel;
    }
}
