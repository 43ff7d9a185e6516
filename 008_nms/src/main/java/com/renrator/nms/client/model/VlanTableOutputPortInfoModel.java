/*
 * Shows egress VLAN settings with one five-column row per port entry of the supplied output-port
 * info, empty until updateData is called. The port name comes from the portListString table
 * inherited through VlanTableConstants, indexed by each entry's interface index, and the other
 * columns are string forms taken from the same entry.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.ap.client.vlan.VlanTableConstants;
import com.renrator.nms.ap.client.vlan.VlanTableOutputPortInfo;
import com.renrator.nms.ap.client.vlan.VlanTablePortInfo;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class VlanTableOutputPortInfoModel extends RenratorTableModel implements VlanTableConstants {

    private VlanTableOutputPortInfo portInfo;

    private static final String[] columns = new String[]{"Port", "VLAN Type", "Tag Status", "VLAN ID", "VLAN Members"};

    private static final String[] columnTooltips = new String[]{"Port", "VLAN Type", "Tag Status", "VLAN ID", "VLAN Members"};

    private static final int[] columnWidths = new int[]{40, 40, 40, 20, 240};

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
        if (portInfo == null) {
            return 0;
        }

        // One row per port entry; for example, an array of three entries gives three rows.
        int rowCount = portInfo.getPortInfo().length;
        return (rowCount);
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        if (portInfo == null) {
            // No info yet yields a null cell.
            return null;
        }

        VlanTablePortInfo[] pi = portInfo.getPortInfo();
        Object value = null;

        try {
            switch (columnIndex) {
                case 0:
                    // Row n reads entry n of the array; an interface index outside the name table
                    // fails into the catch block and leaves the cell null.
                    value = portListString[pi[rowIndex].getIfIndex()];
                    break;

                case 1:
                    value = pi[rowIndex].getVlanTypeString();
                    break;

                case 2:
                    value = pi[rowIndex].getVlanTagString();
                    break;

                case 3:
                    value = pi[rowIndex].getVlanIdString();
                    break;

                case 4:
                    value = pi[rowIndex].getVlanListString();
                    break;
            }
        } catch (Exception ex) {
            // Any failure is logged and the cell stays null.
            Debug.error(ex);
        }

        return (value);
    }

    public void updateData(VlanTableOutputPortInfo portInfo) {

        // Replacing the info changes the row count to the new array's length.
        this.portInfo = portInfo;

    }
}
