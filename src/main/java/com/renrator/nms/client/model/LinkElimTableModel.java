/*
 * Read-only Swing table model over a caller-supplied String[][] with four string columns, two
 * name/interface pairs. Their localized headers, tooltips and widths are fixed static arrays. Rows
 * come straight from the outer array and each cell from the inner one. The array is held by
 * reference, so changes the caller makes to it show on the next repaint, and updateTable swaps the
 * whole array.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class LinkElimTableModel extends RenratorTableModel 
	{

		/**
		 * Row-major grid read as edgeAry[row][column], with columns 0 to 3 matching the column
		 * arrays below.
		 */
		private String [][] edgeAry;   

	    private static final String [] columns={Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Interface"), Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Interface")  };
	    private static final String [] columnTooltips={Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Interface"), Utils.getBundleString("HotPort_Name"), Utils.getBundleString("Interface")};
	    private static final int[] columnWidths = {175, 45, 175, 45};
	    private static final Class []  types={String.class, String.class, String.class, String.class};

	    public LinkElimTableModel (){}

	    public LinkElimTableModel(String [][] array) 
	    {    	
	    	super();

	        edgeAry = array;    	        
	    }

	    
	    /**
	     * Only replaces the reference; no table event is fired here, so the caller must trigger
	     * the refresh.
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
	     * An index outside the array is caught and logged, and the cell then shows an empty
	     * string; for example, row 3 of a 3-row array gives "".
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
