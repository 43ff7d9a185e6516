/*
 * Backs a three-column table of filter entries, each a type, a value and a Delete cell, from a
 * String[][] the caller supplies. The model reads and writes that array directly, so updateTable()
 * swaps the whole array and setValueAt() changes single cells. Only the Delete column accepts
 * edits.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;

public class FilterTableModel extends RenratorTableModel {

    private boolean isAccessEditable = true;
    private static final String[] columns = {Utils.getBundleString("Type"),Utils.getBundleString("Value"), Utils.getBundleString("Delete")};
    private static final String[] columnTooltips = {Utils.getBundleString("Filter_Type"),Utils.getBundleString("Filter_Value"), Utils.getBundleString("Delete")};
    private static final int[] columnWidths = {50, 250, 75};
    private static final Class[] types = {String.class, String.class ,JButton.class};
    /**
     * Starts as zero rows by three columns, so a model made with the no-argument constructor shows
     * an empty table.
     */
    String[][] dataArry = new String[0][3];

    /**
     * The no-argument constructor is private and is only used by the demo in main.
     */
    private FilterTableModel() {
    }

    public FilterTableModel(String[][] data) {
        // Keeps the caller's array reference, so setValueAt writes into that same array.
        this.dataArry = data;
    }

    public void updateTable(String[][] data) {
        this.dataArry = data;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object value = "";
        try {
            // A row or column outside the array falls into the catch, which logs it and returns an
            // empty string instead of throwing.
            value = dataArry[row][column];
        } catch (Exception e) {
            Debug.print("GwsCtrlTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    @Override
    public int getRowCount() {

        return dataArry.length;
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
    public void setValueAt(Object aValue, int row, int column) {
        // The cast means a non-String value throws ClassCastException before any cell changes.
        dataArry[row][column] = (String) aValue;
        fireTableCellUpdated(row, column);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Demo: shows an empty filter table in a modal dialog, then applies the column
                // widths and tooltips.
                RenratorJTablePanel panel = new RenratorJTablePanel(new FilterTableModel());

                JFrame jjf = new JFrame();
                StatusDialog sd = new StatusDialog(jjf, true, Utils.getBundleString("Faults"), panel);
                sd.setVisible(true);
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

    public boolean isCellEditable(int rowIndex, int columnIndex)  {
        // Only column 2, the Delete column, is editable; Type and Value are read-only.
        if(columnIndex==2)
             return true;
         else return false;
    }

    public void setAccessEditable(boolean flag) {
        isAccessEditable = flag;
    }
}
