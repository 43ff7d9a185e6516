package com.renrator.nms.client.model;

import com.renrator.nms.tableutil.RenratorTableModel;

/**
 * Read-only table model over a row array, with the column names, header tooltips,
 * preferred widths and column classes given by the caller.
 */
public class FtNmsTableModel extends RenratorTableModel {

    private final String[] columns;
    private final String[] columnTooltips;
    private final int[] columnWidths;
    private final Class[] types;
    private Object[][] data;

    public FtNmsTableModel(String[] columns, String[] columnTooltips, int[] columnWidths, Class[] types, Object[][] data) {
        this.columns = columns;
        this.columnTooltips = columnTooltips;
        this.columnWidths = columnWidths;
        this.types = types;
        this.data = data;
    }

    /**
     * Replaces the rows; the caller fires the change.
     */
    public void updateTable(Object[][] data) {
        this.data = data;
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

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    public int getRowCount() {
        return data.length;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public Object getValueAt(int row, int column) {
        return data[row][column];
    }
}
