/*
 * Read-only Swing table model of license rows held in a caller-supplied String[][], with four
 * columns for node type, serial number, license state and key. Unlike the localized models, its
 * headers and tooltips are fixed English literals. The width values sum to 675, with the key
 * column largest at 250.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class MgmtLicenseTableModel extends RenratorTableModel 
	{

		/**
		 * Rows are held by reference, so caller edits to the array show on the next repaint.
		 */
		private String [][] edgeAry;   

	    private static final String [] columns={"Node Type", "Serial Number", "License State","License Key"  };
	    private static final String [] columnTooltips={"Node Type", "Serial Number", "License State","License Key"};
	    private static final int[] columnWidths = {150, 150, 125, 250};
	    private static final Class []  types={String.class, String.class, String.class, String.class};

	    public MgmtLicenseTableModel(String [][] array) 
	    {    	
	    	super();

	        edgeAry = array;    	        
	    }

	    
	    /**
	     * Swaps the backing array only; no change event is fired here.
	     */
	    public void updateTable(String[][] array) 
	    {

	    	try 
	    	{	    		
	    		edgeAry = array;
	    	}
	    	catch (Exception e) 
	    	{
	    		NmsLogManager.getLogger().severe(e);
	    	}
	    }

	    public Class getColumnClass(int columnIndex) 
	    {

	        return  types[columnIndex];
	    }

	    /**
	     * Every cell is read-only, so JTable editing never reaches setValueAt.
	     */
	    public boolean isCellEditable(int rowIndex,    int columnIndex)	    
	    {
	        return false;	        
	    }

	    public void setValueAt(Object aValue,   int row,int column) 
	    {
	        edgeAry[row][column]=(String)aValue;	          
	        fireTableCellUpdated(row, column);
	    }

	    /**
	     * Returns "" and logs when row or column falls outside the array; for example, column 4 of
	     * a four-element row.
	     */
	    public Object getValueAt(int row, int column) 
	    {
	    	String sValue = "";
	    	try 
	        {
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

	    public String getColumnName(int column)
	    {
	        return columns[column];
	    }

	    public int getColumnCount() 
	    {
	        return columns.length;
	    }

	    public String [] getColumns()
	    {
	        return columns;
	    }

	    public String [] getColumnTooltips() 
	    {
	        return columnTooltips;
	    }
	    
	    public int[] getColumnsWidths() 
	    {
	        return columnWidths;
	    }
	    	    
    }
