/*
 * Serves a two-column table of Mode and Channel strings, backed by a caller-supplied row array
 * that can be replaced whole. Headers and tooltips are read from the resource bundle once, when
 * the class loads.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class NolTableModel extends RenratorTableModel {

    /**
     * Indexed as [row][column] and held by reference, so later changes to the caller's array show
     * in the table.
     */
    private String[][] data;
    private static final String[] columns = {
        Utils.getBundleString("Mode"),
        Utils.getBundleString("Channel")
    };
    private static final String[] columnTooltips = {
        Utils.getBundleString("Mode"),
        Utils.getBundleString("Channel")
    };
    /**
     * Widths pair with the columns by position: Mode gets 225 and Channel gets 100.
     */
    private static final int[] columnWidths = {
        225,100
    };
    private static final Class[] types = {
        String.class, String.class
    };

    public NolTableModel(String[][] data) {

        this.data = data;

    }

    public void updateTable(String[][] data) {
        try {

            // The new array replaces the old one, but no table event is fired here.
            this.data = data;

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

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // A value that is not a String throws ClassCastException before the array is touched.
        data[row][column] = (String) aValue;
        fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        String sValue = "";
        // An out-of-range index or a null row is logged, and a blank string is returned instead of
        // throwing.
        try {
            sValue = data[row][column];
        } catch (Exception e) {
            Debug.error(e);
        }

        return sValue;
    }

    @Override
    public int getRowCount() {
        // The row count is the length of the outer array, so an empty array gives an empty table.
        return data.length;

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
