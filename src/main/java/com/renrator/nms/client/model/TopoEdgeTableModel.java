/*
 * Serves a fixed eleven-column, read-only grid of topology edge strings to a
 * RenratorTableModel-based table, backed directly by a two-dimensional String array supplied by
 * the caller. The constructor or updateTable installs the array, and every cell read and write
 * indexes it as [row][column]. Column names, tooltips, widths and classes come from parallel
 * static arrays whose indices must line up. updateTable only swaps the reference and fires no
 * table event.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class TopoEdgeTableModel extends RenratorTableModel {
    /**
     * Row-major edge data held by reference, so later changes the caller makes to the array show
     * through; a null array makes getRowCount throw NullPointerException.
     */
    private String edgeAry[][];
    private final static String[] columns = {"Order", 
    		"HotPort Name",
    		"HotPort IP Address", 
    		"Node Type",
    		"Interface Type",
    		"Local Super Interface",
    		"Local Port Number",
    		"Remote Physical Interface",
    		"Local Logical Interface",
    		"Local Virtual Interface",
    		"Remote Virtual Interface",
           };
    private final static String[] columnTooltips = {
    	"Order", 
		"HotPort Name",
		"HotPort IP Address", 
		"Node Type",
		"Interface Type",
		"Local Super Interface",
		"Local Port Number",
		"Remote Physical Interface",
		"Local Logical Interface",
		"Local Virtual Interface",
		"Remote Virtual Interface",
     };
    /**
     * One width per entry of columns, in the same order; columns, columnTooltips, columnWidths and
     * types must keep the same length.
     */
    private final static int columnWidths[] = {50, 225, 125, 100, 100, 100, 100, 100, 100, 100, 100};
    private final static Class[] types = new Class[]{String.class, String.class, String.class, String.class, String.class, 
    	String.class, String.class, String.class, String.class, String.class, String.class};

    public TopoEdgeTableModel(String table[][]) {
        edgeAry = table;
    }

    public void updateTable(String table[][]) {
        try {
            edgeAry = table;
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
        }
    }

    @Override
	public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
	public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
	public void setValueAt(Object aValue, int row, int column) {
        // The cast means a non-String value throws ClassCastException; isCellEditable returns
        // false, so normal JTable editing never routes here.
        edgeAry[row][column] = (String) aValue;
        fireTableCellUpdated(row, column);
    }

    @Override
	public Object getValueAt(int row, int col) {
        String sValue = "";
        // An out-of-range row or column, or a row shorter than eleven entries, is caught and
        // logged, and the cell shows as an empty string; a null entry in the array is returned as
        // null.
        try {
            sValue = edgeAry[row][col];
        } catch (Exception e) {
            Debug.error(e);
        }
        return sValue;
    }

    @Override
	public int getRowCount() {
        // The row count is the outer array length, so an empty array gives an empty table.
        return edgeAry.length;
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
