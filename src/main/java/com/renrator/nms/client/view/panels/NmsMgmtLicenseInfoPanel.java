/*
 * Shows a read-only table with one row per managed device and its management license state. The
 * constructor stores the two device lists, and initData turns them into rows. Those rows first
 * feed the table model, whose column names and widths size the frozen-column table built in
 * initComponents, and are then loaded into that table. NmsNode rows are tagged "HOTPORT" and carry
 * the serial number, the enabled state and, when enabled, the key. ApNode rows are tagged
 * "HOTPOINT" and show "NA" for both license columns.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.model.MgmtLicenseTableModel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysConfig;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class NmsMgmtLicenseInfoPanel extends AbstractConfigPanel
{

    private FtFrozenColumnTable licenseTablePanel;
    private MgmtLicenseTableModel licenseTableModel;
    /**
     * Static reference to the most recently built panel, assigned as the last step of initData.
     */
    private static NmsMgmtLicenseInfoPanel topoPanel = null;
    /**
     * Replaced by the constructor argument, so a null list passed in makes getStringAry throw a
     * NullPointerException at size().
     */
    ArrayList<NmsNode> nmsNodeCollectionList = new ArrayList<NmsNode>(0);
    ArrayList<ApNode> apNodeCollectionList = new ArrayList<ApNode>(0);
    private JPanel orderPanel;

    public NmsMgmtLicenseInfoPanel(ArrayList<NmsNode> nmsNodeCollectionList, ArrayList<ApNode> apNodeCollectionList)
    {

        this.nmsNodeCollectionList = nmsNodeCollectionList;
        this.apNodeCollectionList = apNodeCollectionList;
        initData();

    }

    private void initData()
    {
        // The model must exist before initComponents, because the table is created from the
        // model's column names and widths.
        licenseTableModel = new MgmtLicenseTableModel(getStringAry());
        initComponents();
        // The cast holds because initComponents always assigns a new FtFrozenColumnTable to
        // orderPanel.
        licenseTablePanel = (FtFrozenColumnTable) orderPanel;
        // Builds a second, fresh row array from the same lists rather than reusing the one given
        // to the model.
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

    private String[][] getStringAry()
    {
        // One row per device, node rows first: with 2 NmsNodes and 3 ApNodes, rows 0-1 are nodes
        // and rows 2-4 are APs.
        int size = nmsNodeCollectionList.size() + apNodeCollectionList.size();
        int count = 0;
        // Five columns are allocated, but only indices 0 to 3 are filled, so column 4 of every row
        // stays null.
        String[][] strAry = new String[size][5];

        for (NmsNode panelNode : nmsNodeCollectionList) {

            NodeSysConfig lnsc = panelNode.getNodeSysConfig();

            strAry[count][0] = "HOTPORT";
            strAry[count][1] = panelNode.getNodeSysConfig().getNmc().getSerNo();
            strAry[count][2] = panelNode.isOEMMgmtLicenseEnabled() ? "Enabled" : "Disabled";
            // The key is read only when the license is enabled; disabled rows get an empty string.
            strAry[count][3] = panelNode.isOEMMgmtLicenseEnabled() ? lnsc.getRadioLicenseConfig().getMgmtLicenseKey() : "";
            count++;
        }
        for (ApNode panelNode : apNodeCollectionList) {

            strAry[count][0] = "HOTPOINT";
            strAry[count][1] = panelNode.getApSysConfig().getApMc().getSerialNo();
            strAry[count][2] = "NA";
            strAry[count][3] = "NA";
            count++;
        }



        return strAry;
    }

    /**
     * Creates the license table and lays out the panel.
     */
    private void initComponents()
    {

        // The table is fixed at 680x184 by setting its minimum, maximum and preferred size to the
        // same value.
        orderPanel = new FtFrozenColumnTable(licenseTableModel.getColumns(),licenseTableModel.getColumnsWidths(),0);

        setPreferredSize(new java.awt.Dimension(680, 184));
        setLayout(new java.awt.BorderLayout());
        orderPanel.setMaximumSize(new java.awt.Dimension(680, 184));
        orderPanel.setMinimumSize(new java.awt.Dimension(680, 184));
        orderPanel.setPreferredSize(new java.awt.Dimension(680, 184));
        add(orderPanel, java.awt.BorderLayout.CENTER);


    }

    @Override
    public boolean doOk(Object obj)
    {
        // Both dialog actions throw, so this panel must not be driven through doOk or doCancel.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void doCancel(Object obj)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
