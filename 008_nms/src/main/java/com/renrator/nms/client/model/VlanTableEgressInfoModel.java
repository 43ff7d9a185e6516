/*
 * Shows per-node VLAN egress information as one row per entry, naming the node in the first column
 * and the first four port values in the next four. Node names come from the shared node
 * collection, looked up by the serial stored in each entry. The model is empty until updateData
 * supplies a list, and lookup failures inside a cell are logged and leave that cell null.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.ap.client.vlan.VlanTableEgressInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

public class VlanTableEgressInfoModel extends RenratorTableModel {

    /**
     * Null until updateData is called, which getRowCount reports as zero rows.
     */
    private ArrayList<VlanTableEgressInfo> egressInfoList;
    /**
     * Collection used to turn each entry's serial into a node.
     */
    private final NmsNodeCollection nmsNodeCollection;

    public VlanTableEgressInfoModel(NmsNodeCollection nmsNodeCollection) {
        this.nmsNodeCollection = nmsNodeCollection;
    }

    private static final String[] columns = new String[]{"HotPort Node", "Port 1", "Port 2", "Port 3", "Port 4"};

    private static final String[] columnTooltips = new String[]{"HotPort Node", "Port 1", "Port 2", "Port 3", "Port 4"};

    private static final int[] columnWidths = new int[]{180, 40, 40, 40, 40};

    private static final Class[] types = new Class[]{String.class, String.class, String.class, String.class, String.class};

    public String[] getColumns() {
        return (columns);
    }

    @Override
    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return (columnWidths);
    }

    public int getRowCount() {
        if (egressInfoList == null) {
            return 0;
        }

        return (egressInfoList.size());
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Despite the name, returns the node IP, found by looking up the row's serial in the node
     * collection.
     */
    public int getNodeSerialFromRowId(int rowIndex) {
        VlanTableEgressInfo egressInfo = egressInfoList.get(rowIndex);

        int serial = egressInfo.getNodeSerial();
        NmsNode node = nmsNodeCollection.getNmsNode(serial);
        return node.getNodeIp();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        VlanTableEgressInfo egressInfo = egressInfoList.get(rowIndex);
        Object value = null;

        try {
            switch (columnIndex) {
                case 0: {
                    int serial = egressInfo.getNodeSerial();
                    NmsNode node = nmsNodeCollection.getNmsNode(serial);
                    // The node's text form labels the row; an unknown serial ends in the catch
                    // block and a null cell.
                    value = node.toString();
                    break;
                }

                case 1: {
                    // Column n shows port value n-1; a port array shorter than four fails into the
                    // catch block and gives a null cell.
                    value = egressInfo.getPortInfo()[0];
                    break;
                }

                case 2: {
                    value = egressInfo.getPortInfo()[1];
                    break;
                }

                case 3: {
                    value = egressInfo.getPortInfo()[2];
                    break;
                }

                case 4: {
                    value = egressInfo.getPortInfo()[3];
                    break;
                }
            }
        } catch (Exception ex) {
            // Any failure is logged and the cell stays null.
            Debug.error(ex);
        }

        return (value);
    }

    public void updateData(ArrayList<VlanTableEgressInfo> egressInfoList) {
        // Replaces the whole row list with the caller's list.
        this.egressInfoList = egressInfoList;
    }
}
