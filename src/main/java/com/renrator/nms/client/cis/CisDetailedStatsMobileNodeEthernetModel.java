/*
 * Table model that turns a list of mobile-node ethernet statistics into rows, one per entry, with
 * eight Integer columns. Headers and tooltips come from the same bundle keys, so each tooltip
 * repeats its header. getValueAt reads the row's entry and picks a getter by column index.
 * updateData swaps in a new list but raises no table event, so the caller must fire one for the
 * view to change.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.CisMobileNodeEthernetStats;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;

/**
 * Description		: It defines the CisDetailedStatsEthernet model for
 * Mobile Node interfaces
 *
 * Class Name 		: CisDetailedStatsMobileNodeEthernetModel
 *
 */
public class CisDetailedStatsMobileNodeEthernetModel extends RenratorTableModel {

    /**
     * Starts empty, so the table shows zero rows until updateData is called. It must never be
     * null, because getRowCount calls size() on it.
     */
    private ArrayList<CisMobileNodeEthernetStats> cisMobileNodeEthernetList;

    /**
     * Built once, when the class loads, from the resource bundle; column order here must match the
     * switch in getValueAt.
     */
    private static final String[] columns = {Utils.getBundleString("Port"),
        Utils.getBundleString("Input_Packets"),
        Utils.getBundleString("Output_Packets"),
        Utils.getBundleString("Input_Bytes"),
        Utils.getBundleString("Output_Bytes"),
        Utils.getBundleString("Packet_Collisions"),
        Utils.getBundleString("Receive_Errors"),
        Utils.getBundleString("Bandwidth")
    };
    private static final String[] columnTooltips = {Utils.getBundleString("Port"),
        Utils.getBundleString("Input_Packets"),
        Utils.getBundleString("Output_Packets"),
        Utils.getBundleString("Input_Bytes"),
        Utils.getBundleString("Output_Bytes"),
        Utils.getBundleString("Packet_Collisions"),
        Utils.getBundleString("Receive_Errors"),
        Utils.getBundleString("Bandwidth")
    };
    /**
     * One width per column, 100 pixels each; the array length must stay equal to the column count.
     */
    private static final int[] columnWidths = {100, 100, 100, 100, 100, 100, 100, 100};
    private static final Class types[] = new Class[]{
        Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class,
        Integer.class, Integer.class
    };

    public CisDetailedStatsMobileNodeEthernetModel() {
        super();
        cisMobileNodeEthernetList = new ArrayList<CisMobileNodeEthernetStats>();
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

    @Override
    public int getRowCount() {
        return (cisMobileNodeEthernetList.size());
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        Object value = null;

        // Read outside the try, so a row index out of range throws IndexOutOfBoundsException to
        // the caller instead of being logged.
        CisMobileNodeEthernetStats ethernetInfo = cisMobileNodeEthernetList.get(rowIndex);

        try {
            switch (columnIndex) {
                case 0:
                    // The port column shows the row position rather than a field of the entry; for
                    // example, the third row shows 2.
                    value = rowIndex;
                    break;
                case 1:
                    value = ethernetInfo.getInPkt();
                    break;
                case 2:
                    value = ethernetInfo.getOpPkt();
                    break;
                case 3:
                    value = ethernetInfo.getInBytes();
                    break;
                case 4:
                    value = ethernetInfo.getOpBytes();
                    break;
                case 5:
                    value = ethernetInfo.getColPkt();
                    break;
                case 6:
                    value = ethernetInfo.getRxError();
                    break;
                case 7:
                    value = ethernetInfo.getBandwidth();
                    break;
                default:
                    // A column index outside 0 to 7 yields null.
                    break;
            }
        } catch (Exception ex) {
            // A failing getter is logged and the cell shows null.
            CisLogManager.error(ex);
        }
        return value;
    }

    /**
     * Update the details of ethernet for Mobile Node
     * @param cisMobileNodeEthernetList the ethernet statistics to show
     */
    public void updateData(ArrayList<CisMobileNodeEthernetStats> cisMobileNodeEthernetList) {
        // Stores the caller's list itself, so later changes the caller makes to that list show up
        // in the table on its next repaint.
        this.cisMobileNodeEthernetList = cisMobileNodeEthernetList;
    }
}
