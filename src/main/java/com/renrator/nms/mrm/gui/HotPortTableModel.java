/*
 * Read-only two-column table model for serial numbers: the first column is a 1-based position
 * computed from the row index, and the second is read from the second cell of each row in the
 * backing array. Headers, tooltips and widths come from static arrays that are handed to the
 * shared table framework.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class HotPortTableModel extends RenratorTableModel {

    private String[][] nodeTable;
    private static final String[] columns = {MrmGuiUtils.getBundleString("Index"), MrmGuiUtils.getBundleString("HotPort_Serial")};
    private static final String[] columnTooltips = {MrmGuiUtils.getBundleString("Index"), MrmGuiUtils.getBundleString("HotPort_Serial")};
    private static final int[] columnWidths = {20, 80};
    /**
     * Integer for the index column matches the boxed int that getValueAt returns for column 0.
     */
    private static final Class<?>[] types = new Class<?>[]{
        Integer.class, String.class};

    public Class<?> getColumnClass(int column) {
        return types[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public HotPortTableModel(String[][] table) {

        this.nodeTable = table;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {

        nodeTable[row][column] = (String) aValue;
        fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object obj = "";
        try {
            switch (columnIndex) {
                case 0:
                    // Row 0 shows 1 and row 4 shows 5; the array's first cell is never read,
                    // whatever it holds.
                    obj = rowIndex + 1;
                    break;
                case 1:
                    // A missing row, or a row with fewer than two cells, is caught below, and the
                    // value stays the empty string.
                    obj = nodeTable[rowIndex][columnIndex];
                    break;
                default:
                    // Not reached through getColumnCount, which reports two columns.
                    return "Unknown value";
            }

        } catch (Exception e) {
            Debug.error(e);
        }

        return obj;
    }

    /*
     * updating data model
     */
    public void updateTable(String[][] rows) {
        try {
            // Replaces the array by reference without firing a change event.
            nodeTable = rows;
        } catch (Exception e) {
            Debug.error(e);
        }


    }

    @Override
    public int getRowCount() {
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
