/*
 * Serves a read-only four-column table of VLAN trunk rows from a two-dimensional String array
 * supplied by the caller. Headers and tooltips are looked up through Utils.getBundleString once,
 * when the class is initialized. The array arrives through the constructor or updateTable and is
 * indexed [row][column] by every cell accessor. updateTable swaps the reference without firing a
 * table event.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class VlanTrunkTableModel extends RenratorTableModel {
    private String edgeAry[][];
    /**
     * Bundle lookups run once, in static initialization, so these strings stay fixed for the life
     * of the class.
     */
    private final static String[] columns = {Utils.getBundleString("HotPort_Name"),
    									Utils.getBundleString("Port"), 
    									Utils.getBundleString("Management_VLAN"), 
    									Utils.getBundleString("Native_VLAN"),
           };
    private final static String[] columnTooltips = {
                    Utils.getBundleString("HotPort_Name"),
						Utils.getBundleString("Port"), 
						Utils.getBundleString("Management_VLAN"), 
						Utils.getBundleString("Native_VLAN"),
     };
    /**
     * Widths follow the order of columns: name, port, management VLAN, native VLAN.
     */
    private final static int columnWidths[] = {225, 45, 125, 75};
    private final static Class[] types = new Class[]{String.class, String.class, String.class, String.class};

    /**
     * Leaves edgeAry null, so updateTable must supply an array before the table asks for its row
     * count; otherwise getRowCount throws NullPointerException.
     */
    public VlanTrunkTableModel() {
       
    }
    
    public VlanTrunkTableModel(String table[][]) {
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
        // The cast means a non-String value throws ClassCastException; because no cell is
        // editable, normal JTable editing never routes here.
        edgeAry[row][column] = (String) aValue;
        fireTableCellUpdated(row, column);
    }

    @Override
	public Object getValueAt(int row, int col) {
        String sValue = "";
        // An out-of-range row or column is caught and logged, and the cell shows as an empty
        // string; a null entry is returned as null.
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
