package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

/**
 * Neighbours found by the radio analysis tool: row number, neighbour IP address and a Select
 * column whose check box (drawn by the chart panel) chooses the neighbours shown in the chart.
 */
public class RatNeighborListTableModel extends RenratorTableModel {

    private static final String[] columns = {Utils.getBundleString("No."), Utils.getBundleString("IP_Address"), Utils.getBundleString("Select")};
    private static final String[] columnTooltips = {Utils.getBundleString("No."), Utils.getBundleString("Neighbour_IP_Address"), Utils.getBundleString("Show_this_neighbour_in_the_chart")};
    private static final int[] columnWidths = {30, 120, 50};

    private String[][] dataArry;

    public RatNeighborListTableModel(String[][] data) {
        this.dataArry = data;
    }

    /**
     * Replaces the rows; the caller fires the change.
     */
    public void updateTable(String[][] data) {
        this.dataArry = data;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the Select column takes clicks, handled by the panel's cell editor.
        return columnIndex == 2;
    }

    public Object getValueAt(int row, int column) {
        return dataArry[row][column];
    }

    public int getRowCount() {
        return dataArry.length;
    }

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
