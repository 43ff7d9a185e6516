/*
 * Serves two table layouts from one String[][] grid, chosen by the type given to the constructor.
 * The order table has four columns and the nodes table has two. Any type other than
 * LINEAR_MOBILITY_ORDER_TABLE gives the nodes layout. updateTable replaces the grid and fires a
 * full data change. In the order table, only column 3 can be edited, and only after
 * setEditableCol(3).
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

/*
|| Table model for the linear mobility nodes table
|| or the linear mobility order table
*/
public class LinearMobilityTableModel extends RenratorTableModel {

    private String[][] dataArry;
    /**
     * Compared only with LINEAR_MOBILITY_ORDER_TABLE in each column method, so the layout is fixed
     * for the model's life.
     */
    private int tableType;
    /**
     * -1 means no editable column; only the value 3 makes a cell editable.
     */
    private int editableCol = -1;

    public static int LINEAR_MOBILITY_NODES_TABLE = 0;
    public static int LINEAR_MOBILITY_ORDER_TABLE = 1;

    /**
     * These match the lengths of nodesColumns (2) and orderColumns (4).
     */
    public static int NODES_TABLE_COL_LEN = 2;
    public static int ORDER_TABLE_COL_LEN = 4;
    public static int RECONCILE_TABLE_COL_LEN = 3;

    private static final String[] orderColumns = new String[]{
            Utils.getBundleString("Order"),
            Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Location_String"),
            Utils.getBundleString("RSSI_Threshold")
    };

    private static final String[] orderColumnTooltips = new String[]{
            Utils.getBundleString("Order"),
            Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("User_specified_location_string_for_this_node"),
            Utils.getBundleString("RSSI_Threshold")
    };

    /**
     * The narrow first width fits the order number; the other three are name, location and RSSI
     * threshold.
     */
    private static final int[] orderColumnWidths = new int[]{10, 200, 100, 50};

    private static final Class[] orderTypes = new Class[]{
            String.class, String.class, String.class, String.class
    };

    private static final String[] nodesColumns = new String[]{
            Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Location_String")
    };

    private static final String[] nodesColumnTooltips = new String[]{
            Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("User_specified_location_string_for_this_node")
    };

    private static final int[] nodesColumnWidths = new int[]{50, 50};

    private static final Class[] nodesTypes = new Class[]{
            String.class, String.class
    };

    public LinearMobilityTableModel(int tblType) {
        tableType = tblType;
    }

    /**
     * A null array is accepted; getRowCount then reports 0 and getValueAt returns empty strings.
     */
    public void updateTable(String[][] data) {
        // NOTE : for the order table the data should include the rssi col
        dataArry = data;
        fireTableDataChanged();
    }

    public String[] getColumns() {
        if (tableType == LINEAR_MOBILITY_ORDER_TABLE) {
            return orderColumns;
        } else {
            return nodesColumns;
        }
    }

    @Override
    public String[] getColumnTooltips() {
        if (tableType == LINEAR_MOBILITY_ORDER_TABLE) {
            return orderColumnTooltips;
        } else {
            return nodesColumnTooltips;
        }
    }

    @Override
    public int[] getColumnsWidths() {
        if (tableType == LINEAR_MOBILITY_ORDER_TABLE) {
            return orderColumnWidths;
        } else {
            return nodesColumnWidths;
        }
    }

    @Override
    public int getRowCount() {
        if (dataArry != null) {
            return dataArry.length;
        } else {
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        if (tableType == LINEAR_MOBILITY_ORDER_TABLE) {
            return orderColumns.length;
        } else {
            return nodesColumns.length;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows must have as many cells as the layout's columns, or the index throws.
        if (dataArry != null) {
            return dataArry[rowIndex][columnIndex];
        } else {
            return new String("");
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // A null value or any column but 3 is dropped; otherwise the value is stored as text, so
        // Integer -70 becomes "-70".
        if ((value == null) || (column != 3)) {
            return;
        } else {
            dataArry[row][column] = value + "";
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public String getColumnName(int column) {
        if (tableType == LINEAR_MOBILITY_ORDER_TABLE) {
            return orderColumns[column];
        } else {
            return nodesColumns[column];
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        if (tableType == LINEAR_MOBILITY_ORDER_TABLE) {
            return orderTypes[columnIndex];
        } else {
            return nodesTypes[columnIndex];
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Example: after setEditableCol(3) every cell in column 3 is editable; after
        // setEditableCol(2), or before any call, none is.
        if ((editableCol == -1) || (col != 3)) {
            return false;
        } else if ((col == 3) && (editableCol == col)) {
            return true;
        } else {
            return false;
        }
    }

    public void setEditableCol(int editableCol){
        this.editableCol = editableCol;
    }
}
