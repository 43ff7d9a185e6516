/*
 * Shows wireless mode and channel pairs as a read-only, two-column table of strings. The data is a
 * two-dimensional String array that updateTable replaces as a whole, with each inner array holding
 * the mode and then the channel. The model raises no change event itself, so callers fire one
 * after updating.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class RadioListTableModel extends RenratorTableModel {

    /**
     * Starts as an empty array rather than null, so getRowCount returns zero before the first
     * update.
     */
    String[][] radioModeChannelArray = new String[0][2];
    private static final String[] columns =
    {
        Utils.getBundleString("Wireless_Mode"),
        Utils.getBundleString("Channel")
    };
    private static final String[] columnTooltips =
    {
        Utils.getBundleString("Wireless_Mode"),
        Utils.getBundleString("Channel")
    };
    private static final int[] columnWidths =
    {
        180,
        30
    };
    private static final Class[] types = new Class[]
    {
        String.class, String.class
    };

    /**
     * Replaces the reference only. A null argument would make getRowCount throw.
     */
    public void updateTable(String[][] dataArry) {
        radioModeChannelArray = dataArry;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int row, int column) {
        String fn = "NodeTypeTableModel :: getValueAt";
        String sValue = "";
        try {
            // An out-of-range row or column, or a null inner array, is logged with a location
            // label and shown as an empty string.
            sValue = radioModeChannelArray[row][column];
        } catch (Exception e) {
            Debug.error(e);
            Debug.printlnWithLocationInfo(fn);
        }
        return sValue;
    }

    @Override
    public int getRowCount() {
        return radioModeChannelArray.length;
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
     * Opens an empty table in a StatusDialog on the Swing event thread.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                int meshId = 0;
                RenratorJTablePanel panel = new RenratorJTablePanel(new RadioListTableModel());
                new StatusDialog(new JFrame(), true, "Node Type Table Demo", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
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
