/*
 * Backs a two-column table of routes, a cost order and a route path, over an Object[][] supplied
 * by the caller. The model reads and writes that array in place, and updateTable() replaces it.
 * Only the route-path cell of one chosen row, set through setEditableColRow, can be edited.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class FmrpRouteDisplayTableModel extends RenratorTableModel {

    /**
     * Defaults to 0, so until setEditableColRow is called, row 0's route-path cell is the editable
     * one.
     */
    private int editableColRow;
    private static final String[] columns = {Utils.getBundleString("Cost_Order"),Utils.getBundleString("Route_Path")};
    private static final String[] columnTooltips = {Utils.getBundleString("Cost_Order"),Utils.getBundleString("Route_Path")};
    private static final int[] columnWidths = {10, 100};
    /**
     * Column classes are CostOrder and JTextArea, so a table can choose a renderer or editor for
     * each column by type.
     */
    private static final Class[] types = {CostOrder.class, JTextArea.class};
    Object[][] dataArry = new Object[0][2];

    public FmrpRouteDisplayTableModel() {
    }

    public FmrpRouteDisplayTableModel(Object[][] data) {
        // Stores the caller's array by reference; later setValueAt calls write into it.
        this.dataArry = data;
    }

    public void updateTable(Object[][] data) {
        this.dataArry = new Object[0][2];
        this.dataArry = data;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object value = "";
        try {
            // Indices outside the array fall into the catch, which logs the column and returns an
            // empty string.
            value = dataArry[row][column];
        } catch (Exception e) {
            Debug.print("FmrpRouteDisplayTableModel:Got invalid value col = " + column);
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
        // Any object is accepted with no cast; listeners are told that this one cell changed.
        dataArry[row][column] = aValue;
        fireTableCellUpdated(row, column);
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Demo: an empty route table in a modal dialog, with the column widths and
                // tooltips applied afterwards.
                RenratorJTablePanel panel = new RenratorJTablePanel(new FmrpRouteDisplayTableModel());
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

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)  {
         // Example: with editableColRow 3, only cell (3, 1) is editable; (3, 0) and (2, 1) are
         // not.
         if(columnIndex==1  && editableColRow ==rowIndex)
             return true;
         else return false;
    }

    public void setEditableColRow(int row) {
        editableColRow = row;
    }
}
