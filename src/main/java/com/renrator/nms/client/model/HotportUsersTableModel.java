/*
 * Backs a read-only three-column table of user rows, with headers for user, type and status, from
 * a caller-supplied string matrix. Reads go straight to the matrix, and any indexing failure is
 * logged and turned into an empty string. updateTable swaps the matrix reference without firing a
 * table event. The column count always equals the static header count, three.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class HotportUsersTableModel extends RenratorTableModel {


    /**
     * Held by reference, so setValueAt writes into the caller's array and then notifies listeners
     * for that one cell.
     */
    private String[][] hpUsers;
    private boolean isAccessEditable = true;
   
    private static final String[] columns = {
		    	Utils.getBundleString("HotPort_Users"),
		    	Utils.getBundleString("User_Type"),
		    	Utils.getBundleString("User_Status"),
		    	
    	};
    
    private static final String[] columnTooltips ={	
    	    	
    	    	Utils.getBundleString("HotPort_Users"),
	    		Utils.getBundleString("User_Type"),
		    	Utils.getBundleString("User_Status"),
    	    };
       

    private static final int[] columnWidths = {
    		50,50,50    		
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
    		// No cell is editable, so a JTable never calls setValueAt from its own editor; only
    		// direct callers change cells.
    		return false;
    }
    

    
    public HotportUsersTableModel(String[][] hpUsers)
    {
        this.hpUsers = hpUsers;
        
    }
    
    public void updateTable(String[][] array)
    {
    	try
    	{
	    	 // Only the reference changes; listeners are not notified here.
	    	 hpUsers = array;
    	}
    	catch(Exception e){ 	
    		NmsClientLogManager.getLogger().severe(e);
    	}
    }
    

    
    @Override
    public void setValueAt(Object aValue, int row, int column) {
    	hpUsers[row][column] = (String)aValue;
        fireTableCellUpdated(row, column);
        
    }
    
    public Object getValueAt(int row, int column)
    {
    	String sValue = "";
    	try{
    		// Any exception, such as a row with fewer than three entries, leaves the empty-string
    		// default in place and is logged through Debug.
    		sValue = hpUsers[row][column];  
    	}
    	catch(Exception e)
    	{
    		Debug.error(e);
    	}
        return sValue;
     }

    @Override
    public int getRowCount()
    {
        return hpUsers.length;
    }
    
    @Override
    public String getColumnName(int column)
    {
    	return columns[column];
    }

    public int getColumnCount()
    {
    	return columns.length; 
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
    
}
