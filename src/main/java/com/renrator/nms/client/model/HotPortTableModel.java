/*
 * Serves a read-only Swing table of string rows under three fixed headers, read from a
 * two-dimensional string array that the caller supplies and may swap through updateTable. The row
 * count is the outer array length. The column count comes from a field that one constructor
 * overrides. getValueAt falls back to an empty string when a lookup throws. Every caller gets the
 * same static header, tooltip and width arrays.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.HashMap;

public class HotPortTableModel extends RenratorTableModel {


    /**
     * The outer index is the row and the inner index the column; the array is held by reference,
     * so setValueAt writes into the caller's array before notifying listeners for that cell.
     */
    private String[][] nodeTable;
   
    private static final String[] columns = {
		    	MrmGuiUtils.getBundleString("Index"),
		    	MrmGuiUtils.getBundleString("HotPort_Serial"),
		    	MrmGuiUtils.getBundleString("License Key"),
		    	
    	};
    
    private static final String[] columnTooltips ={	
    	    	
    	    	MrmGuiUtils.getBundleString("Index"),
    	    	MrmGuiUtils.getBundleString("HotPort_Serial"),
    	    	MrmGuiUtils.getBundleString("License Key"),
    	    };
       

    private static final int[] columnWidths = {
    		20,80,80    		
    };
    
    private static final Class[] types = {
     String.class,String.class,String.class
    };

    
    @Override
    public Class getColumnClass(int columnIndex){
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex){
    		return false;
    }
      
	/**
	 * Defaults to three, matching the static headers; getColumnCount reports this value as is,
	 * while getColumnName and getColumnClass index the three-entry static arrays.
	 */
	int noOfColumns = 3;
    
    public HotPortTableModel(String[][] nodeTable,int noOfColumns){
    	this.nodeTable = nodeTable;
    	this.noOfColumns = noOfColumns;
    }
    
    public HotPortTableModel(String[][] nodeTable)
    {
        this.nodeTable = nodeTable;
    }
    
    @Override
    public void setValueAt(Object aValue, int row, int column) {
    	nodeTable[row][column] = (String)aValue;
        fireTableCellUpdated(row, column);
        
    }
    
    public Object getValueAt(int row, int column)
    {
    	String sValue = "";
    	try
    	{
    		// A row shorter than the column, an index out of range or a null array throws here;
    		// the error is logged and the empty-string default is returned instead.
    		sValue = nodeTable[row][column];  
    	}
    	catch(Exception e){
    		Debug.error(e);
    	}
        return sValue;
     }
    
    public void updateTable(String[][] array)
    {
    	try
    	{
	    	 // Only the reference changes, and no table event is fired here.
	    	 nodeTable = array;
    	}
    	catch(Exception e){ 	
    		Debug.error(e);
    	}
    }

    @Override
    public int getRowCount()
    {
        return nodeTable.length;
    }
    
    @Override
    public String getColumnName(int column)
    {
    	return columns[column];
    }


    public int getColumnCount()
    {
    	return noOfColumns;
    }
    
    public String[] getColumns(){
        return columns;
    }
    
     public String[] getColumnTooltips(){
        return columnTooltips;
    }
        
    public int[] getColumnsWidths(){
	return columnWidths;
    }
    
    
    public HashMap<String, String> getNodeList(){
    	// Returns a new, empty map on every call.
    	return new HashMap<String, String>(); 
    }
}
