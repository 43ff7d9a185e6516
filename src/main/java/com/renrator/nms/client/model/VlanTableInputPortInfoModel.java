/*
 * Shows one input port's VLAN settings as a single row, with every cell read from the
 * VlanTablePortInfo inside the held VlanTableInputPortInfo. The port label comes from
 * portListString, supplied through VlanTableConstants and indexed by the port's interface index.
 * Until updateData supplies a non-null value, the table has no rows and every cell is null.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.ap.client.vlan.VlanTableConstants;
import com.renrator.nms.ap.client.vlan.VlanTableInputPortInfo;
import com.renrator.nms.ap.client.vlan.VlanTablePortInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class VlanTableInputPortInfoModel extends RenratorTableModel implements VlanTableConstants {

    /**
     * @see VlanTableInputPortInfo
     */
    private VlanTableInputPortInfo portInfo;

    private static final String[] columns = new String[]{
            Utils.getBundleString("Port"),
            Utils.getBundleString("VLAN_Type"),
            Utils.getBundleString("Tag_Status"),
            Utils.getBundleString("VLAN_ID"),
            Utils.getBundleString("VLAN_Members"),
            Utils.getBundleString("Ingress_Status")
    };
    private static final String[] columnTooltips = new String[]{
            Utils.getBundleString("Port"),
            Utils.getBundleString("VLAN_Type"),
            Utils.getBundleString("Tag_Status"),
            Utils.getBundleString("VLAN_ID"),
            Utils.getBundleString("VLAN_Members"),
            Utils.getBundleString("Ingress_Status")
    };
    /**
     * Widths follow the column order, giving the VLAN member list the most room.
     */
    private static final int[] columnWidths = new int[]{40, 40, 40, 20, 240, 40};

    private static final Class[] types = new Class[]{
            String.class, String.class, String.class, String.class, String.class, String.class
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
        // Without port info there is nothing to show, so no rows.
        if (portInfo == null) {
            return 0;
        }
        // The model describes exactly one port, so there is at most one row.
        return 1;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (portInfo == null) {
            return null;
        }
        // rowIndex is not used; every row reads this same port.
        VlanTablePortInfo inPort = portInfo.getPortInfo();
        Object value = null;
        try {
            switch (columnIndex) {
                case 0:
                    // The interface index is used directly as a position in portListString; an
                    // index outside that array throws, which is caught and leaves the cell null.
                    value = portListString[inPort.getIfIndex()];
                    break;
                case 1:
                    // Columns 1 to 5 use the port info's own string forms.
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
                default:
                    // Unknown columns give null.
                    break;

            }
        } catch (Exception ex) {
            // Any exception, including a null inner port info, is logged and the cell returns
            // null.
            Debug.error(ex);
        }
        return value;
    }

    /**
     * Replaces the port info without raising a table change event.
     */
    public void updateData(VlanTableInputPortInfo portInfo) {
        this.portInfo = portInfo;
    }
}
