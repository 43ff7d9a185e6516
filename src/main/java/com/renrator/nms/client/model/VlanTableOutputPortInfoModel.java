/*
 * Lists output ports' VLAN settings, one row per VlanTablePortInfo in the array held by
 * VlanTableOutputPortInfo, in array order. The port label comes from portListString, supplied
 * through VlanTableConstants and indexed by each port's interface index, and the other columns use
 * each port's own string forms. It has the same columns as the input port model except ingress
 * status. Until updateData supplies a non-null value, the table has no rows.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.ap.client.vlan.VlanTableConstants;
import com.renrator.nms.ap.client.vlan.VlanTableOutputPortInfo;
import com.renrator.nms.ap.client.vlan.VlanTablePortInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class VlanTableOutputPortInfoModel extends RenratorTableModel implements VlanTableConstants {

    /**
     * @see VlanTableOutputPortInfo
     */
    private VlanTableOutputPortInfo portInfo;

    private static final String[] columns = new String[]{
            Utils.getBundleString("Port"),
            Utils.getBundleString("VLAN_Type"),
            Utils.getBundleString("Tag_Status"),
            Utils.getBundleString("VLAN_ID"),
            Utils.getBundleString("VLAN_Members")
    };
    private static final String[] columnTooltips = new String[]{
            Utils.getBundleString("Port"),
            Utils.getBundleString("VLAN_Type"),
            Utils.getBundleString("Tag_Status"),
            Utils.getBundleString("VLAN_ID"),
            Utils.getBundleString("VLAN_Members")
    };

    /**
     * Widths follow the column order, giving the VLAN member list the most room.
     */
    private static final int[] columnWidths = new int[]{40, 40, 40, 20, 240};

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
        // No port info yet means no rows.
        if (portInfo == null) {
            return 0;
        }
        // The row count is the array length, so once portInfo is set its getPortInfo must not
        // return null.
        return portInfo.getPortInfo().length;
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
        // The array is fetched again on each call, and rowIndex indexes straight into it.
        VlanTablePortInfo[] pi = portInfo.getPortInfo();
        Object value = null;
        try {
            switch (columnIndex) {
                case 0:
                    // The interface index is used directly as a position in portListString; an
                    // index outside that array throws and is caught below.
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
                default:
                    // Unknown columns give null.
                    break;

            }
        } catch (Exception ex) {
            // Errors such as a row past the array end are logged and leave the cell null.
            Debug.error(ex);
        }
        return value;
    }

    /**
     * Replaces the port info without raising a table change event.
     */
    public void updateData(VlanTableOutputPortInfo portInfo) {
        this.portInfo = portInfo;
    }

}
