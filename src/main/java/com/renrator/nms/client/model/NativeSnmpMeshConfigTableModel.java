/*
 * Holds a caller-supplied grid of strings and exposes it to a Swing table through the
 * RenratorTableModel getters, with column names, tooltips and widths taken from static arrays that
 * share positions. Rows are replaced whole by updateTable, or removed one at a time by removeTrap,
 * which builds a new array and fires the delete event itself.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

/**
 * Table of the SNMP trap receivers of a mesh: one row per receiver, {IP address, port}.
 */
public class NativeSnmpMeshConfigTableModel extends RenratorTableModel {

    private static final String[] columns = {Utils.getBundleString("IP_Address"), Utils.getBundleString("Port")};
    private static final String[] columnTooltips = {Utils.getBundleString("Trap_Receiver_IP_Address"), Utils.getBundleString("Trap_Receiver_Port")};
    private static final int[] columnWidths = {200, 100};

    /**
     * The constructor always overwrites this initial array, and the rows are kept by reference
     * rather than copied.
     */
    private String[][] dataArry = new String[0][2];

    public NativeSnmpMeshConfigTableModel(String[][] data) {
        this.dataArry = data;
    }

    /**
     * Replaces the rows; the caller fires the change.
     */
    public void updateTable(String[][] data) {
        this.dataArry = data;
    }

    /**
     * The rows currently shown.
     */
    public String[][] getSnmpTrapTable() {
        return dataArry;
    }

    /**
     * Removes the row at the given model index.
     */
    public void removeTrap(int row) {
        // The row must lie in 0..length-1; for example, with 4 rows and row 1, row 0 is copied
        // first, then rows 2 and 3 move to positions 1 and 2, leaving 3 rows.
        String[][] newData = new String[dataArry.length - 1][];
        System.arraycopy(dataArry, 0, newData, 0, row);
        System.arraycopy(dataArry, row + 1, newData, row, dataArry.length - row - 1);
        dataArry = newData;
        fireTableRowsDeleted(row, row);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return dataArry[row][column];
    }

    @Override
    public int getRowCount() {
        return dataArry.length;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    public String[] getColumns() {
        return columns;
    }

    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return columnWidths;
    }
}
