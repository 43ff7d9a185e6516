/*
 * Backs a table of client sessions (username, host, login time, and a "More info" column) from a
 * String[][] supplied by the caller. Cells are read straight from the array, with failed reads
 * logged and shown as "". Column 3 is the only editable column, and its declared class is JButton.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;

public class NmsClientTableModel extends RenratorTableModel{

	private boolean 	isAccessEditable	= true;
	
	/**
	 * The four headers map to indices 0 through 3; isCellEditable hardcodes 3 as the "More info"
	 * column.
	 */
	private static final String[] columns = 
					{
        
					Utils.getBundleString("Username"),
					Utils.getBundleString("Hostname"),
				    Utils.getBundleString("Login_Time"),
					Utils.getBundleString("More_Info")
					
					};

private static final String[] columnTooltips = 
    {
	Utils.getBundleString("Client_Username"),
	Utils.getBundleString("Client_Hostname"),
	Utils.getBundleString("Client_Login_Time"),
	Utils.getBundleString("More_Info")

    };

private static final int[] columnWidths = 
{175, 175, 300, 150 };


private static final Class[] types = 
{String.class, String.class,String.class, JButton.class};
 
	
	
	/**
	 * Starts as an empty array, so the no-arg constructor gives zero rows; each row supplied later
	 * needs four entries to fill every column.
	 */
	String[][] dataArry = new String[0][5];
	
	private NmsClientTableModel(){}
	public NmsClientTableModel(String[][] data)
	{
		dataArry = data;
	}
	
	/**
	 * Replaces the array reference without firing a table event.
	 */
	public void updateTable(String[][] data)
	{
		dataArry = data;
	}
	
	  public Object getValueAt(int row, int column)
	  {
	     Object value = "";
	    
	     try
	     	{
			// A row with fewer than four entries throws here and the cell falls back to "".
			value = dataArry[row][column];
		} catch (Exception e)
		{
			Debug.print("GwsCtrlTableModel:Got invalid value col = " + column);

		}
		return value;
	}
		    
		//From interface TableModel:
    public int getRowCount()
    {
		return dataArry.length;
	}
		    
    public String getColumnName(int column)
    {
    	return columns[column];
	}

    public int getColumnCount()
    {
    	return columns.length;
    }

	/**
	 * Casts the value to String, so an editor on column 3 that commits a non-String value raises
	 * ClassCastException.
	 */
	public void setValueAt(Object aValue, int row, int column)
	{
		dataArry[row][column] = (String)aValue;
		fireTableCellUpdated(row, column);
	}
	
	      public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the "More info" column accepts edits.
		if(columnIndex == 3) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void main(String[] args)
    {
     
   	 // Shows an empty table in a modal dialog for manual viewing.
   	 EventQueue.invokeLater(new Runnable()
   		{
           
         public void run()
             {
      
        	NmsClientTableModel tableModel = new NmsClientTableModel();
           RenratorJTablePanel panel = new RenratorJTablePanel(tableModel);	
        new StatusDialog(new JFrame(), true,Utils.getBundleString("Faults"),panel).setVisible(true);
        panel.setColumnWidthAndTooltips();
             }
            });
       }
	
	public String[] getColumns()
	{
		return columns;
	}

	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

	public int[] getColumnsWidths()
	{
		return columnWidths;
	}
	
	public void setAccessEditable(boolean flag) {
		
		isAccessEditable = flag;
	}
	
	
}
