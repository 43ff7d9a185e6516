package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

/**
 * Details table of the spectrum analysis of a mobile node: per sample the time, the radio, the
 * mode/channel and the channel usage.
 */
public class CisSpectrumAnalysisTableModel extends RenratorTableModel {

    private static final String[] columns = {Utils.getBundleString("Time"), Utils.getBundleString("Radio"),
        Utils.getBundleString("Channel"), Utils.getBundleString("Channel_Usage")};
    private static final String[] columnTooltips = {Utils.getBundleString("Time"), Utils.getBundleString("Radio"),
        Utils.getBundleString("Channel"), Utils.getBundleString("Channel_Usage")};
    private static final int[] columnWidths = {300, 100, 150, 100};

    private String[][] dataArry;

    public CisSpectrumAnalysisTableModel(String[][] data) {
        this.dataArry = data;
    }

    /**
     * Replaces the rows; the caller fires the change.
     */
    public void updateTable(String[][] data) {
        this.dataArry = data;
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
