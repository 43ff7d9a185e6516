/*
 * Shows a String[][] as a two-column table of order and HotPort name. The name column is editable
 * until setAccessEditable(false) is called, and edits go straight into the array with a cell
 * update event. updateTable swaps the array by reference without firing an event.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class LinearRedundancyTableModel extends RenratorTableModel {

    private String[][] linearAry;
    /**
     * Starts true, so column 1 is editable by default.
     */
    private boolean isAccessEditable = true;


    private static final String[] columns = new String[]{
            Utils.getBundleString("Order"),
            Utils.getBundleString("HotPort_Name")
    };

    private static final String[] columnTooltips = new String[]{
            Utils.getBundleString("Order"),
            Utils.getBundleString("HotPort_Name")
    };

    private static final int[] columnWidths = new int[]{50, 50};

    private static final Class[] types = new Class[]{
            String.class, String.class
    };

    public LinearRedundancyTableModel(String[][] array) {
        linearAry = array;
    }

    public void updateTable(String[][] array) {
        try {
            linearAry = array;
        } catch (Exception e) {
            NmsClientLogManager.getLogger().severe(e);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Column 0, the order, is never editable; column 1 follows the access flag.
        if ((columnIndex == 1) && isAccessEditable) {
            return true;
        } else {
            return false;
        }
    }

    public void setAccessEditable(boolean flag) {
        isAccessEditable = flag;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // The value is cast to String, so only string edits can be stored; the change is written
        // into the caller's array.
        linearAry[row][column] = (String) aValue;
        fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Left as the empty string when the index is out of range; the exception is logged.
        String sValue = "";
        try {
            switch (column) {

                case 0:
                    sValue = linearAry[row][column];
                    break;

                case 1:
                    sValue = linearAry[row][column];
                    break;

                case 2:
                    sValue = linearAry[row][column];
                    break;
                default:
                    // Column indexes 0 to 2 read the array cell directly; any other index returns
                    // this marker text.
                    return "Unknown value";
            }
            sValue = linearAry[row][column];
        } catch (Exception e) {
            Debug.error(e);
        }
        return sValue;
    }

    @Override
    public int getRowCount() {
        return linearAry.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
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
