/*
 * Shows one row per VlanTableEgressInfo, with the first column naming the node found by the row's
 * node serial in the NmsNodeCollection. The other four columns take the first four entries of the
 * row's port info array. updateData sets the list, which stays null until then, and the table has
 * no rows while it is null. Exceptions while building a cell are logged and leave that cell null.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.ap.client.vlan.VlanTableEgressInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

public class VlanTableEgressInfoModel extends RenratorTableModel {

    /**
     * Null until updateData; the list is held by reference, not copied.
     */
    private ArrayList<VlanTableEgressInfo> egressInfoList;

    /**
     * Node Collection
     */
    private final NmsNodeCollection nmsNodeCollection;

    public VlanTableEgressInfoModel(NmsNodeCollection nmsNodeCollection) {
        this.nmsNodeCollection = nmsNodeCollection;
    }

    private static final String[] columns = new String[]{
            Utils.getBundleString("HotPort_Node"),
            Utils.getBundleString("Port_1"),
            Utils.getBundleString("Port_2"),
            Utils.getBundleString("Port_3"),
            Utils.getBundleString("Port_4")
    };
    private static final String[] columnTooltips = new String[]{
            Utils.getBundleString("HotPort_Node"),
            Utils.getBundleString("Port_1"),
            Utils.getBundleString("Port_2"),
            Utils.getBundleString("Port_3"),
            Utils.getBundleString("Port_4")
    };
    private static final int[] columnWidths = new int[]{180, 40, 40, 40, 40};

    private static final Class[] types = new Class[]{
            String.class, String.class, String.class, String.class, String.class
    };

    public String[] getColumns() {
        return columns;
    }

    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return columnWidths;
    }

    public int getRowCount() {
        // Covers the time before updateData is first called.
        if (egressInfoList == null) {
            return 0;
        }
        return egressInfoList.size();
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Returns the node IP value, not the serial: the row's serial is looked up in the collection
     * and that node's getNodeIp result is returned; if the lookup yields null, this throws
     * NullPointerException.
     */
    public int getNodeSerialFromRowId(int rowIndex) {
        VlanTableEgressInfo egressInfo = egressInfoList.get(rowIndex);
        int serial = egressInfo.getNodeSerial();
        NmsNode node = nmsNodeCollection.getNmsNode(serial);
        return node.getNodeIp();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row lookup sits outside the try, so a bad row index throws to the caller instead of
        // being logged.
        VlanTableEgressInfo egressInfo = egressInfoList.get(rowIndex);
        Object value = null;
        try {
            switch (columnIndex) {
                case 0:
                    int serial = egressInfo.getNodeSerial();
                    // If the collection has no node for the serial, the toString call throws, the
                    // error is logged and the name cell stays null.
                    NmsNode node = nmsNodeCollection.getNmsNode(serial);
                    value = node.toString();
                    break;
                case 1:
                    // Columns 1 to 4 map to port info indices 0 to 3; a shorter array throws,
                    // which is logged and leaves that cell null.
                    value = egressInfo.getPortInfo()[0];
                    break;
                case 2:
                    value = egressInfo.getPortInfo()[1];
                    break;
                case 3:
                    value = egressInfo.getPortInfo()[2];
                    break;
                case 4:
                    value = egressInfo.getPortInfo()[3];
                    break;
                default:
                    // Unknown columns give null.
                    break;

            }
        } catch (Exception ex) {
            Debug.error(ex);
        }
        return value;
    }

    /**
     * Replaces the list without raising a table change event.
     */
    public void updateData(ArrayList<VlanTableEgressInfo> egressInfoList) {
        this.egressInfoList = egressInfoList;
    }

}
