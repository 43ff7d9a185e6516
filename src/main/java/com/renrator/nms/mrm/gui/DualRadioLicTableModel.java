/*
 * Read-only table model that holds rows of three strings (index, serial, type) in a
 * two-dimensional array, with localized headers, tooltips and width hints passed to the shared
 * table framework through the overridden getters.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class DualRadioLicTableModel extends RenratorTableModel {

    private String[][] nodeTable;
    private static final String[] columns = {MrmGuiUtils.getBundleString("Index"), MrmGuiUtils.getBundleString("HotPort_Serial"), MrmGuiUtils.getBundleString("Type")};
    private static final String[] columnTooltips = {MrmGuiUtils.getBundleString("Index"), MrmGuiUtils.getBundleString("HotPort_Serial"), MrmGuiUtils.getBundleString("Type")};
    private static final int[] columnWidths = {20, 80, 20};
    private static final Class<?>[] types = new Class<?>[]{
        String.class, String.class, String.class};

    @Override
    public Class<?> getColumnClass(int column) {
        return types[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public DualRadioLicTableModel(String[][] table) {

        this.nodeTable = table;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {

        // Only a String fits here, and any other value throws ClassCastException; JTable starts no
        // edit because isCellEditable returns false, so only direct calls reach this.
        nodeTable[row][column] = (String) aValue;
        fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String str = "";
        try {
            // An index outside the array, or a row shorter than three cells, is caught and logged,
            // and the cell then shows as empty text.
            str = nodeTable[rowIndex][columnIndex];
        } catch (Exception e) {
            Debug.error(e);
        }

        return str;
    }

    /*
     * updating data model
     */
    public void updateTable(String[][] rows) {
        try {
            // Swaps in the new array by reference; no change event is fired here.
            nodeTable = rows;
        } catch (Exception e) {
            Debug.error(e);
        }


    }

    @Override
    public int getRowCount() {
        // The row count is the outer array length, so an empty array gives an empty table.
        return nodeTable.length;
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
