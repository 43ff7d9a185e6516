/*
 * Displays a String[][] as a three-column, read-only table of license type, state and key. The
 * outer index is the row and the inner index is the column. updateTable swaps in a new array by
 * reference, and no table event is fired.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class LicenseTableModel extends RenratorTableModel {
    /**
     * Each inner array should hold at least three strings; getRowCount reads the outer length.
     */
    private String[][] edgeAry;

    private static final String[] columns = new String[]{
            "License Type",
            "License State",
            "License Key",
    };

    private static final String[] columnTooltips = new String[]{
            "License Type",
            "License State",
            "License Key",
    };

    private static final int[] columnWidths = new int[]{
            150, 125, 250
    };


    private static final Class[] types = new Class[]{
            String.class, String.class, String.class
    };

    public LicenseTableModel(String[][] array) {
        edgeAry = array;
    }

    public void updateTable(String[][] array) {
        try {
            edgeAry = array;
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * The JTable never calls this through editing, because no cell is editable; a direct call
     * replaces the cell string and fires an update for that cell alone.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        edgeAry[row][column] = (String) aValue;
        fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Returned when the index is out of range or the inner array is short; the exception is
        // only logged.
        String sValue = "";
        try {
            sValue = edgeAry[row][column];
        } catch (Exception e) {
            Debug.error(e);
        }
        return sValue;
    }

    @Override
    public int getRowCount() {
        return edgeAry.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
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
