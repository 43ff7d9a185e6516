/*
 * Swing table model listing access points from a caller-supplied String[][], one row per inner
 * array. It has six localized columns, and the last one is typed as JButton and is the only
 * editable cell. Header, tooltip and width arrays are static and shared by every instance.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import javax.swing.JButton;

public class MeshwideAccessPointTableModel extends RenratorTableModel 
{

	private String[][] accessPoint;
	private boolean isAccessEditable = true;
	private static final String[] columns = {Utils.getBundleString("AP_Name"), Utils.getBundleString("AP_IP_Address"),Utils.getBundleString("AP_URL"), Utils.getBundleString("AP_Type"),Utils.getBundleString("Node_Name"),Utils.getBundleString("Delete_AP")};
	private static final String[] columnTooltips = {Utils.getBundleString("AP_Name"), Utils.getBundleString("AP_IP_Address"),Utils.getBundleString("AP_URL"), Utils.getBundleString("AP_Type"),Utils.getBundleString("Node_Name"),Utils.getBundleString("Delete_AP")};
	private static final int[] columnWidths = {50,50,50,25,50,25};
	/**
	 * JTable picks default renderers and editors by column class, so index 5 being JButton lets
	 * the delete column use whatever is registered for that class.
	 */
	private static final Class[] types = { String.class,String.class,String.class,String.class,String.class, JButton.class};
	
	public MeshwideAccessPointTableModel(String[][] accessPoint) 
	{
		this.accessPoint=accessPoint;
	}


	public void updateTable(String[][] array) 
	{
		// Replaces the array reference without firing a table event.
		accessPoint=array;
	}

	public Class getColumnClass(int columnIndex) 
	{
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		// Column 5 is the delete column; all other cells, including the text fields, stay
		// read-only.
		if(columnIndex == 5)
			return true;
		return false;
	}

	public void setAccessEditable(boolean flag)
	{
		this.isAccessEditable=flag;
	}	

	public void setValueAt(Object aValue, int row, int column) 
	{       
		accessPoint[row][column]=(String)aValue;

		fireTableCellUpdated(row, column);
	}

	/**
	 * Out-of-range indexes are caught and logged, returning "" instead of throwing.
	 */
	public Object getValueAt(int row, int column) 
	{
		String sValue = "";
		try 
		{
			sValue = accessPoint[row][column];       
		}
		catch (Exception e) 
		{
			Debug.error(e);
		}
		return sValue;
	}

	public int getRowCount() 
	{
		return accessPoint.length;
	}

	public String getColumnName(int column) 
	{
		return columns[column];
	}

	public int getColumnCount() 
	{
		return columns.length;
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
}
