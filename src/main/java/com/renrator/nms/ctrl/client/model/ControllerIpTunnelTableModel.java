/*
 * Wraps a caller-supplied two-dimensional string array as a four-column read-only table of
 * controller id, tunnel address and AES settings. Rows are the outer array and columns index each
 * inner array; a shorter inner array shows empty cells for the missing columns.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

/**
 * This class represents the table which shows the controller details to be tunnelled.
 */

@SuppressWarnings({"serial"})
public class ControllerIpTunnelTableModel extends RenratorTableModel {
    // Held by reference, not copied, so later changes the caller makes to the array show up in the
    // table.
    private String[][] ctrlTable;
    private static final String[] columns = {ControllerGuiUtils.getBundleString("Controller_ID"),
            ControllerGuiUtils.getBundleString("Controller_IP_Tunnel_Address"),
            ControllerGuiUtils.getBundleString("AES_Type"),ControllerGuiUtils.getBundleString("AES_Key")};

    private static final String[] columnTooltips = {ControllerGuiUtils.getBundleString("Controller_ID"),
            ControllerGuiUtils.getBundleString("Controller_IP_Tunnel_Address"),
            ControllerGuiUtils.getBundleString("AES_Type"),ControllerGuiUtils.getBundleString("AES_Key")};

    private static final int[] columnWidths = {10, 20,5,30};
    
    private static final Class[] types = new Class[]{
            String.class, String.class, String.class, String.class};

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public ControllerIpTunnelTableModel(String[][] ctrlTable) {
        super();
        this.ctrlTable = ctrlTable;

    }

    // Writes straight into the shared array and notifies listeners for that cell; since no cell is
    // editable this runs only when code calls it, and a non-string value throws
    // ClassCastException.
    public void setValueAt(Object aValue, int row, int column) {
        ctrlTable[row][column] = (String) aValue;
        this.fireTableCellUpdated(row, column);
    }

    public Object getValueAt(int row, int column) {
        String sValue = "";
        try {
            // Out-of-range indices are caught and logged, leaving the cell as an empty string.
            sValue = ctrlTable[row][column];
        } catch (Exception e) {
            Debug.error(e);

        }
        return sValue;
    }

    // Swaps in a new array without firing a table event, so the caller must trigger a refresh; a
    // null array makes getRowCount throw.
    public void updateTable(String[][] array) {
        try {
            ctrlTable = array;
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    public int getRowCount() {
        return ctrlTable.length;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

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
