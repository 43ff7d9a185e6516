/*
 * Backs a read-only two-column property/value table from a String[][] supplied by the caller. Each
 * cell is read straight from the array, and an out-of-range row or column is logged and shown as
 * "".
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class NmsClientInfoTableModel extends RenratorTableModel{

	
	private boolean 	isAccessEditable	= true;
 
	private static final String[] columns = 
		{
        Utils.getBundleString("Property"),Utils.getBundleString("Value")
		};

	private static final String[] columnTooltips = 
				{
		Utils.getBundleString("Property"),Utils.getBundleString("Value")
				};

	private static final int[] columnWidths = 
						{250, 200 };
	private static final Class[] types = 
						{String.class, String.class};
	
	/**
	 * Starts as an empty 0x2 array, so the no-arg constructor used by main yields a table with
	 * zero rows.
	 */
	String[][] dataArry= new String[0][2];
	
	private NmsClientInfoTableModel(){}
	public NmsClientInfoTableModel(String[][] data)
	{
		dataArry = data;
	}
	
	/**
	 * Swaps in the new array without firing a table event, so the view shows it only after the
	 * caller triggers a refresh.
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
			// Each inner array needs at least two entries; a shorter one drops into the catch and
			// the cell shows "".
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
	 * Only programmatic calls reach this, since isCellEditable always returns false; a non-String
	 * value fails the cast.
	 */
	public void setValueAt(Object aValue, int row, int column)
	{
		dataArry[row][column] = (String)aValue;
		fireTableCellUpdated(row, column);
	}
	
	      public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public static void main(String[] args)
    {
     
   	 // Opens a modal dialog over an empty table; because setVisible on a modal dialog blocks, the
   	 // width and tooltip call runs only after the dialog closes.
   	 EventQueue.invokeLater(new Runnable()
   		{
           
         public void run()
             {
      
        	NmsClientInfoTableModel tableModel = new NmsClientInfoTableModel();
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
