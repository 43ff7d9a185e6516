/*
 * Table model over a String[][] of lock rows with three localized columns: user name, lockout time
 * and remove lock. Only the third column can be edited, and only while isAccessEditable is true;
 * this is what lets clicks reach the button cell editor. updateTable swaps the row array without
 * notifying listeners, so the caller must fire the change event.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import javax.swing.JButton;

public class MrmUserLocksTableModel extends RenratorTableModel {

    /**
     * The caller's array, used as given. Each row needs at least three entries, one for each
     * column.
     */
    private String[][] userLocks;
    private boolean isAccessEditable = true;
    private static final String[] columns = {MrmGuiUtils.getBundleString("User_Name"),
        MrmGuiUtils.getBundleString("Locked_Out_Time"),MrmGuiUtils.getBundleString("Remove_Lock")};
    private static final String[] columnTooltips = {MrmGuiUtils.getBundleString("User_Name"),
        MrmGuiUtils.getBundleString("Locked_Out_Time"),MrmGuiUtils.getBundleString("Remove_Lock")};
    private static final int[] columnWidths = {50, 50, 50,25};
    private static final Class[] types = {String.class, String.class, String.class, JButton.class};

    public MrmUserLocksTableModel(String[][] userInfo) {

        userLocks = userInfo;
    }

    /**
     * Replaces the rows but fires no event. MrmUserLocksPanel.updateUserLockoutTable calls
     * fireTableDataChanged right after this.
     */
    public void updateTable(String[][] userInfo) {
        userLocks = userInfo;
    }

    @Override
    public Class getColumnClass(int column) {
        return types[column];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

       // Only the Remove Lock column is editable, when access allows, so clicks reach the button
       // cell editor. All other cells are read-only.
       if (columnIndex == 2) {
            return isAccessEditable;
        }
        return false;
    }

    public void setAccessEditable(boolean isAccessEditable) {
        this.isAccessEditable = isAccessEditable;
    }

     @Override
    public void setValueAt(Object value, int row, int column) {

        userLocks[row][column] = (String) value;
        fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        String str = "";
        try {

            str = userLocks[row][column];
        } catch (Exception arr) {
            Debug.error(arr);
        }
        return str;
    }

    @Override
    public int getRowCount() {
        return userLocks.length;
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
