/*
 * Read-only table model over a caller-supplied two-dimensional String array, with one inner array
 * per row and six fixed columns: order, name, node type, latitude, longitude and distance. The
 * array is held by reference: updateTable swaps it in, setValueAt writes into it, and getValueAt
 * reads from it, returning "" for any index out of range.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class NmsNodeGPSToolTableModel extends RenratorTableModel {

    /**
     * Rows by columns; it must be non-null because getRowCount reads its length, and each inner
     * array needs six entries for every column to read.
     */
    private String[][] edgeAry;

    private static final String[] columns = {
           "Order", 
           "HotPort Name",
           "Node Type", 
           "Latitude",
           "Longitude",
           "Distance"

    };

    private static final String[] columnTooltips = {
            "Order", 
            "HotPort Name",
            "Node Type", 
            "Latitude",
            "Longitude",
            "Distance",                     
    };

    private static final int[] columnWidths = {50, 225, 125, 150, 150, 150};

    private static final Class[] types = new Class[] 
                                                  { String.class, String.class, String.class, 
                                                    String.class,String.class, String.class
    };

    public NmsNodeGPSToolTableModel(String array[][])
    {
	super();
	edgeAry = array;
    }

    /**
     * Swaps in the new array without firing a table change event, so the caller must notify
     * listeners before the view redraws.
     */
    public void updateTable(String array[][])
    {
	try
	{
	    edgeAry = array;
	}
	catch(Exception exc)
	{
	    NmsLogManager.getLogger().severe(exc);
	}	       
    }

    public Class getColumnClass(int columnIndex)
    {
	return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
	return false;
    }

    /**
     * Writes into the array the caller also holds and fires a cell update; since isCellEditable is
     * false only code calls this, and a non-String value throws ClassCastException.
     */
    public void setValueAt(Object aValue, int row, int column)
    {
	edgeAry[row][column] = (String) aValue;
	fireTableCellUpdated(row, column);
    }

    public Object getValueAt(int row, int column) {

	String sValue = "";

	try {	        
	    // A row past the end or a short inner array is logged, and the cell reads as "".
	    sValue = edgeAry[row][column];
	}
	catch (Exception e) 
	{
	    Debug.error(e);
	}

	return sValue;
    }

    public int getRowCount() 
    {
	return edgeAry.length;
    }

    public String getColumnName( int column) {
	return columns[column];
    }

    public int getColumnCount() {
	return columns.length;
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
