/*
 * Shows a four-row table of license states for a single node: dual radio, wireless-N, management
 * and mobility. Each row gives the enabled state and, when enabled, the key from the node's radio
 * license config. The constructor stores the mesh id and node. initData then fetches the mesh's
 * remote node collection, ignoring any failure, and builds the model, the frozen-column table and
 * the header styling. refreshPanel fetches the collection again, swaps panelNode for the node at
 * the same IP and reloads the rows. Two static members are shared across instances: topoPanel,
 * which getInstance returns and which is cleared when the panel is hidden, and the paneIsUp flag,
 * which doCancel clears.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.LicenseTableModel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeSysConfig;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class NmsNodeLicenseInfoPanel extends AbstractConfigPanel
{

    private FtFrozenColumnTable licenseTablePanel;
    private LicenseTableModel licenseTableModel;
    private NmsNode panelNode;
    private NmsNodeCollection nmsNodeCollection = null;
    private int currentMeshId;
    /**
     * Only one panel is reachable through getInstance at a time. It is set at the end of initData
     * and reset to null by setVisible(false).
     */
    private static NmsNodeLicenseInfoPanel topoPanel = null;
    /**
     * Static flag read and written through isPaneIsUp and setPaneIsUp; within this class only
     * doCancel changes it, setting it to false.
     */
    private static boolean paneIsUp = false;
    private JPanel orderPanel;

    public NmsNodeLicenseInfoPanel(int meshId, NmsNode selectedNode)
    {
        panelNode = selectedNode;
        currentMeshId = meshId;
        initData();
    }

    private void initData()
    {

        try {
            // A failed fetch leaves nmsNodeCollection null, but the table is still built, because
            // the rows come from panelNode alone.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);

        } catch (Exception ignore) {
            //ignore
        }

        // The model is created before initComponents, which reads its column names and widths to
        // build the table.
        licenseTableModel = new LicenseTableModel(getStringAry());
        initComponents();
        licenseTablePanel = (FtFrozenColumnTable) orderPanel;
        licenseTablePanel.setData(this.getStringAry());
        licenseTablePanel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        licenseTablePanel.setAutoCreateRowSorter(true);
        licenseTablePanel.setTableColumnResizable(true);
        licenseTablePanel.setTableColumnReorderingAllowed(true);

        JTableHeader mainHeader = licenseTablePanel.getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

        JTableHeader frozenHeader = licenseTablePanel.getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        topoPanel = this;
    }

    public void refreshPanel()
    {
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            if (panelNode != null) {
                // If the fetch throws, including a NullPointerException from a null collection,
                // panelNode keeps its previous node.
                panelNode = nmsNodeCollection.getNmsNode(panelNode.getNodeIp());
            }
        } catch (Exception ignore) {
            //ignore
        }
        // Runs outside the try block, so the table is reloaded even when the fetch failed.
        licenseTablePanel.setData(this.getStringAry());

    }

    /**
     * Returns null before any panel is constructed and after the current one has been hidden.
     */
    public static NmsNodeLicenseInfoPanel getInstance()
    {
        return topoPanel;
    }

    private String[][] getStringAry()
    {

        // The table has a fixed shape of four license rows by three columns (name, state, key).
        // panelNode must be non-null, or the next line throws.
        String[][] strAry = new String[4][3];

        NodeSysConfig lnsc = panelNode.getNodeSysConfig();

        strAry[0][0] = "DUALRADIO";
        strAry[0][1] = panelNode.isDualRadioLicenseEnabled() ? "Enabled" : "Disabled";
        // Each key getter is called only when its license is enabled; disabled licenses show an
        // empty key.
        strAry[0][2] = panelNode.isDualRadioLicenseEnabled() ? lnsc.getRadioLicenseConfig().getLicenseKey() : "";

        strAry[1][0] = "WIRELESS-N";
        strAry[1][1] = panelNode.isNModeRadioLicenseEnabled() ? "Enabled" : "Disabled";
        strAry[1][2] = panelNode.isNModeRadioLicenseEnabled() ? lnsc.getRadioLicenseConfig().getNModeLicenseKey() : "";

        strAry[2][0] = "MANAGEMENT";
        strAry[2][1] = panelNode.isOEMMgmtLicenseEnabled() ? "Enabled" : "Disabled";
        strAry[2][2] = panelNode.isOEMMgmtLicenseEnabled() ? lnsc.getRadioLicenseConfig().getMgmtLicenseKey() : "";

        strAry[3][0] = "MOBILITY";
        strAry[3][1] = panelNode.isMobilityLicenseEnabled() ? "Enabled" : "Disabled";
        strAry[3][2] = panelNode.isMobilityLicenseEnabled() ? lnsc.getRadioLicenseConfig().getMobilityLicenseKey() : "";


        return strAry;
    }

    @Override
    public void setVisible(boolean b)
    {
        // Hiding clears the static instance so getInstance stops returning a hidden panel; showing
        // it again does not restore the instance.
        if (!b) {
            topoPanel = null;
        }
        super.setVisible(b);
        revalidate();
    }

    /**
     * Creates the license table and lays out the panel.
     */
    private void initComponents()
    {

        orderPanel = new FtFrozenColumnTable(licenseTableModel.getColumns(),licenseTableModel.getColumnsWidths(),0);

        setLayout(new java.awt.BorderLayout());
        // The table is fixed at 500x184; unlike the size calls on orderPanel, the panel's own
        // preferred size is not set.
        orderPanel.setMaximumSize(new java.awt.Dimension(500, 184));
        orderPanel.setMinimumSize(new java.awt.Dimension(500, 184));
        orderPanel.setPreferredSize(new java.awt.Dimension(500, 184));
        add(orderPanel, java.awt.BorderLayout.CENTER);


    }

    public NmsNode getPanelNode()
    {
        return panelNode;
    }

    @Override
    public void doCancel(Object obj)
    {
        // Cancel only lowers the shared pane flag, and doOk accepts without changing anything.
        setPaneIsUp(false);
    }

    @Override
    public boolean doOk(Object obj)
    {
        return true;
    }

    public static boolean isPaneIsUp()
    {
        return paneIsUp;
    }

    public static void setPaneIsUp(boolean aPaneIsUp)
    {
        paneIsUp = aPaneIsUp;
    }
}
