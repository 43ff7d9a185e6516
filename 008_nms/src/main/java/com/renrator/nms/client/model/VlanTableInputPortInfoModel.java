/*
 * Shows one ingress port's VLAN settings as a single six-column row, empty until updateData
 * supplies port info. Every column reads the same VlanTablePortInfo; the port name comes from the
 * portListString table inherited through VlanTableConstants, indexed by the port's interface
 * index.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.ap.client.vlan.VlanTableConstants;
import com.renrator.nms.ap.client.vlan.VlanTableInputPortInfo;
import com.renrator.nms.ap.client.vlan.VlanTablePortInfo;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class VlanTableInputPortInfoModel extends RenratorTableModel implements VlanTableConstants {

    private VlanTableInputPortInfo portInfo;

    private static final String[] columns = new String[]{"Port", "VLAN Type", "Tag Status", "VLAN ID", "VLAN Members", "Ingress Status"};

    private static final String[] columnTooltips = new String[]{"Port", "VLAN Type", "Tag Status", "VLAN ID", "VLAN Members", "Ingress Status"};

    private static final int[] columnWidths = new int[]{40, 40, 40, 20, 240, 40};

    private static final Class[] types = new Class[]{String.class, String.class, String.class, String.class, String.class, String.class};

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

        // Always exactly one row once info is set, so rowIndex is never used to pick data.
        return (1);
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

        VlanTablePortInfo inPort = portInfo.getPortInfo();
        Object value = null;

        try {
            switch (columnIndex) {
                case 0:
                    // An interface index outside the name table fails into the catch block and
                    // leaves the cell null.
                    value = portListString[inPort.getIfIndex()];
                    break;

                case 1:
                    value = inPort.getVlanTypeString();
                    break;

                case 2:
                    value = inPort.getVlanTagString();
                    break;

                case 3:
                    value = inPort.getVlanIdString();
                    break;

                case 4:
                    value = inPort.getVlanListString();
                    break;

                case 5:
                    value = inPort.getVlanStatusString();
                    break;
            }
        } catch (Exception ex) {
            // Any failure is logged and the cell stays null.
            Debug.error(ex);
        }

        return (value);
    }

    public void updateData(VlanTableInputPortInfo portInfo) {
        // Replacing the info switches the row count from 0 to 1.
        this.portInfo = portInfo;
    }
}
