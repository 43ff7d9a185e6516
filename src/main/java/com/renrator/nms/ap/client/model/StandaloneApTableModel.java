/*
 * Table model over a caller-supplied two-dimensional string array of standalone APs, with four
 * string columns for IP, serial, MAC and group. Only the first column is editable; edits write
 * straight into the array and notify listeners, while updateTable swaps in a new array without
 * firing any event.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class StandaloneApTableModel extends RenratorTableModel {

    /**
     * Indexed [row][column] with four columns; the reference is kept, so setValueAt changes the
     * caller's array.
     */
    private String[][] standaloneTable;

    private static final String[] columns = {
            ApGuiUtils.getBundleString("AP_IP_Address"),
            ApGuiUtils.getBundleString("AP_Serial_Number"),
            ApGuiUtils.getBundleString("MAC_Address"),
            ApGuiUtils.getBundleString("AP_Group_Name"),
    };

    private static final String[] columnTooltips = {
            ApGuiUtils.getBundleString("AP_IP_Address"),
            ApGuiUtils.getBundleString("AP_Serial_Number"),
            ApGuiUtils.getBundleString("MAC_Address"),
            ApGuiUtils.getBundleString("AP_Group_Name"),
    };

    private static final int[] columnWidths = {
            20, 20, 20, 80};

    private static final Class[] types = {String.class, String.class, String.class, String.class};

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the IP address column accepts edits.
        if (columnIndex == 0)
        {
            return true;
        }

        return false;
    }

    public StandaloneApTableModel(String[][] standaloneTable) {
        super();

        this.standaloneTable = standaloneTable;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // A non-String value throws ClassCastException, and an out-of-range index is not caught
        // here as it is in getValueAt.
        standaloneTable[row][column] = (String)aValue;
        fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // A bad index or a null array is logged and shown as an empty string.
        String sValue = "";

        try
        {
            sValue = standaloneTable[row][column];
        } catch (Exception e)
        {
            Debug.error(e);
        }

        return sValue;
    }

    /**
     * Swaps the reference only; no table event is fired, so views refresh only when the caller
     * triggers it.
     */
    public void updateTable(String[][] array) {
        try
        {
            standaloneTable = array;
        } catch (Exception e)
        {
            Debug.error(e);
        }
    }

    @Override
    public int getRowCount() {
        // A null array throws here, unlike in getValueAt.
        return standaloneTable.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    /**
     * Returns the shared static array, so changes made by a caller alter the column names for
     * every instance.
     */
    public String[] getColumns() {
        return columns;
    }

    @Override
    public String[] getColumnTooltips()
    {
        return columnTooltips;
    }

    @Override
    public int[] getColumnsWidths() {
        return columnWidths;
    }

}
