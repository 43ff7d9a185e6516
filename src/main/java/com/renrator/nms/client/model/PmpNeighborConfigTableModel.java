/*
 * Read-only two-column table model that lists PMP neighbor nodes by name and serial number, backed
 * by a string grid passed to the constructor or to updateTable. Cells come straight from that
 * grid. setValueAt writes into the grid and notifies listeners of the one changed cell.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class PmpNeighborConfigTableModel extends RenratorTableModel {

    /**
     * Grid indexed [row][column] with two columns per row; it must not be null, because
     * getRowCount reads its length.
     */
    private String[][] nodeTable;

    private static final String[] columns = { Utils.getBundleString("HotPort_Name"),
                                                Utils.getBundleString("HotPort_Serial")};

    private static final String[] columnTooltips = { Utils.getBundleString("HotPort_Name"),
                                                    Utils.getBundleString("HotPort_Serial")};

    private static final int[] columnWidths = { 100, 80 };

    private static final Class[] types = { String.class, String.class };

    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        return false;
    }

    /**
     * Keeps the caller's array without copying, so changes made through setValueAt are visible to
     * the caller too.
     */
    public PmpNeighborConfigTableModel(String[][] nodeTable) {
        this.nodeTable = nodeTable;
    }

    /**
     * isCellEditable returns false, so the JTable's own editors never change cells; this path is
     * for code that sets a value directly. The value must be a String, or the cast throws
     * ClassCastException.
     */
    public void setValueAt(Object aValue, int row, int column) {
        nodeTable[row][column] = (String) aValue;
        fireTableCellUpdated(row, column);
    }

    public Object getValueAt(int row, int column) {
        String sValue = "";
        try {
            // Out-of-range indexes are logged, and the cell shows an empty string.
            sValue = nodeTable[row][column];
        }
        catch (Exception e) {
            Debug.error(e);
        }
        return sValue;
    }

    /**
     * Replaces the grid outright; the row count follows the new array's length.
     */
    public void updateTable(String[][] array) {
        try {
            this.nodeTable = array;
        }
        catch(Exception e) {
            Debug.error(e);
        }
    }

    public String[] getColumns() {
        return columns;
    }

    public String getColumnName(final int column) {
        return columns[column];
    }

    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return columnWidths;
    }

    public int getRowCount() {
        return nodeTable.length;
    }

    public int getColumnCount() {
        return columns.length;
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // One-row sample grid for the demo dialog.
                String array[][] = new String[0][0];
                array = new String[1][2];
                array[0][0] = "HOTPORT";
                array[0][1] = "W05280903500998";
                final RenratorJTablePanel panel = new RenratorJTablePanel(new PmpNeighborConfigTableModel(array));
                new StatusDialog(new JFrame(), true, "PmpNeighborConfigTableModel", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }
}
