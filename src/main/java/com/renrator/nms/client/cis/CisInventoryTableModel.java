/*
 * Supplies a read-only Swing table of CIS nodes taken from the remote CIS collection, one row per
 * node. The constructor loads the status icons and builds the row list. getRowCount rebuilds that
 * list from the remote collection on every call, and getValueAt reads cells from it by column
 * index. A CIS id of -1 lists the nodes of every CIS and shows only the first five columns; any
 * other id limits rows to that CIS and shows all eight columns.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class CisInventoryTableModel extends RenratorTableModel {

    private static final String[] columns = { Utils.getBundleString("CIS_Name"), Utils.getBundleString("CIS_ID"), Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Status"),
            Utils.getBundleString("Network_IP_Address"), Utils.getBundleString("Software_Version"), Utils.getBundleString("Location_String"),
            Utils.getBundleString("CIS_Model") };

    private static final String[] columnTooltips = { Utils.getBundleString("CIS_Name"), Utils.getBundleString("CIS_ID"),
           Utils.getBundleString("Serial_Number"), Utils.getBundleString("Status"),
            Utils.getBundleString("Network_IP_Address"), Utils.getBundleString("Software_Version"), Utils.getBundleString("Location_String"),
            Utils.getBundleString("CIS_Model") };

    /**
     * Widths, types, names and tooltips are parallel arrays indexed by the same column number, so
     * they must stay the same length and order.
     */
    private static final int[] columnWidths = { 250, 150, 200, 60, 150, 130, 200, 150 };

    /**
     * Index 3 is ImageIcon so the table renders the up or down icon that getValueAt returns for
     * the status column.
     */
    private static final Class[] types = { String.class, String.class, String.class, ImageIcon.class, String.class, String.class,String.class, String.class };

    /**
     * Stays null if the first fetch in the constructor fails, and getRowCount then reports 0 rows
     * for good.
     */
    RenratorCisCollection ftCisCollection = null;

    private ArrayList<CisNode> cisCollection = new ArrayList<CisNode>();

    private ImageIcon downImage, upImage;

    /**
     * -1 means no filter: nodes from all CIS entries are listed.
     */
    private int currentCisId = -1;
    @Override
    public Class getColumnClass(int columnIndex) {
        return                  types[columnIndex];
    }
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public CisInventoryTableModel() {
        this(-1);
    }

    public CisInventoryTableModel(int ctrlId) {
        String fn = "CisInventoryTableModel :: CisInventoryTableModel";
        this.currentCisId = ctrlId;
        try {
            // If loading throws, the stack trace is printed and any icon not yet set stays null,
            // so status cells would show nothing.
            this.upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
            this.downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
        } catch (Exception e) {
            e.printStackTrace();

        }
        updateControllerCollection();
    }

    private void updateControllerCollection() {
        try {

            // Rows are gathered into a temporary list and swapped in only at the end, so an
            // exception partway through leaves the previous rows unchanged.
            ArrayList<CisNode> tmpCollection = new ArrayList<CisNode>();
            this.ftCisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
            Iterator iter = ftCisCollection.values().iterator();
            while (iter.hasNext()) {
                RenratorCis ftCisl = (RenratorCis) iter.next();
                int cisId = ftCisl.getCisId();
                // when a CIS id is set, only that CIS's nodes are listed
                if (currentCisId != cisId && currentCisId != -1) {
                    continue;
                }
                CisNodeCollection cnc = ftCisl.getCisNodeCollection();
                Iterator iter2 = cnc.values().iterator();
                while (iter2.hasNext()) {
                    CisNode cn = (CisNode) iter2.next();
                    tmpCollection.add(cn);
                }

            }
            this.cisCollection = tmpCollection;

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * A negative row gives null, but a row past the end throws from ArrayList.get.
     */
    public CisNode getCisNodeAtRow(int row) {
        if(row < 0)
            return null;
        return cisCollection.get(row);
    }

    /**
     * Linear scan that returns the first matching row, or -1 if no node has this id; with
     * duplicate ids later rows are never found.
     */
    public int getRowForNodeCUniqueId(int cUniqueId) {
        for (int i = 0; i < cisCollection.size(); i++) {
            CisNode n = cisCollection.get(i);
            if (n.getCUniqueId() == cUniqueId)
                return i;
        }
        return -1;
    }

    /**
     * Same scan as getRowForNodeCUniqueId but returns the node itself, or null when absent.
     */
    public CisNode getCisNodeForCUniqueId(int cUniqueId) {
        for (int i = 0; i < cisCollection.size(); i++) {
            CisNode n = cisCollection.get(i);
            if (n.getCUniqueId() == cUniqueId)
                return n;
        }
        return null;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object value = "";
        try {
            // Any exception here, such as a stale row index or a missing config object, is logged
            // below and the cell shows the initial empty string.
            CisNode cisNode = cisCollection.get(row);

            switch (column) {
            case 0:
                value = cisNode.toString();
                break;
            case 1:
                value = ""+cisNode.getCisId();
                break;
            case 2:
                value = cisNode.getSerialNo();
                break;
            case 3:
                value = (cisNode.isCisNodeUp() ? upImage : downImage);
                break;
            case 4:
                value = RenratorIpAddress.getIpAddressString(cisNode.getCisSysConfig().getCisSpecificConfig().getCisIpAddr());
                break;
            case 5:
                // Prefixes the version with C, so a version of 12 displays as C12.
                value = "C"+(cisNode.getCisSysConfig().getCisMiscConfig().getSwVersion());;
                break;
            case 6:
                value = cisNode.getCisSysConfig().getCisMiscConfig().getLocation();
                break;
            case 7:
                value = cisNode.getModelDescription();
                break;

            default:
                // Column numbers outside 0 to 7 give this text instead of a value.
                return "Unknown value";
            }
        } catch (Exception e) {
            Debug.print("ControllerInventoryTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    @Override
    public int getRowCount() {
        if (ftCisCollection == null) {
            return 0;
        }
        // Refetches the remote collection on each count query, so row indices used later by
        // getValueAt and getCisNodeAtRow refer to the list built by the most recent call.
        updateControllerCollection();
        return cisCollection.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public int getColumnCount() {
        // With no CIS filter, only name, id, serial number, status and IP address are shown;
        // version, location and model columns are hidden.
        if(currentCisId == -1)
            return 5;
        else
            return columns.length;
    }

    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Demo entry point that shows the table filtered to CIS id 1001 inside a status
                // dialog.
                int ctrlId = 1001;
                RenratorJTablePanel panel = new RenratorJTablePanel(new CisInventoryTableModel(ctrlId));
                StatusDialog d =new StatusDialog(new JFrame(), true, Utils.getBundleString("Controller_Inventory_Table"), panel);
                d.setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }

    public String[] getColumns() {
        return columns;
    }

    @Override
    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    @Override
    public int[] getColumnsWidths() {
        return columnWidths;
    }
}
