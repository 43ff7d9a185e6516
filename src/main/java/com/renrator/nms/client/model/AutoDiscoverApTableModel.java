/*
 * Table model over a caller-supplied array of discovered APs, with one String array per row
 * holding MAC address, IP address and a delete cell. updateTable swaps in a new array without
 * firing a change event. Only column 2 is editable, so only the delete cell takes edits.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import javax.swing.JButton;

public class AutoDiscoverApTableModel extends RenratorTableModel
{
	/**
	 * The row count is the array length, and each row needs three entries or getValueAt falls into
	 * its catch.
	 */
	private String[][] accessPoint;
	private boolean isAccessEditable = true;
	
	private static final String[] columns =
	{
		Utils.getBundleString("AP_MAC_Address"),Utils.getBundleString("AP_IP_Address"),
		Utils.getBundleString("Delete_AP")};
	
	private static final String[] columnTooltips =
	{
		Utils.getBundleString("AP_MAC_Address"),Utils.getBundleString("AP_IP_Address"),
		Utils.getBundleString("Delete_AP")};

	private static final int[] columnWidths =
	{ 50, 50, 25 };
	
	private static final Class[] types =
	{ String.class, String.class, JButton.class};
	
	public AutoDiscoverApTableModel(String[][] accessPoint)
	{
		this.accessPoint = accessPoint;
	}
	
	public void updateTable(String[][] array)
	{
		accessPoint = array;
	}
	
	public Class getColumnClass(int columnIndex)
	{
		return types[columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		if (columnIndex == 2)
		{
			return true;
		}
		return false;
	}
	
	public void setAccessEditable(boolean flag)
	{
		isAccessEditable = flag;
	}
	
	public void setValueAt(Object aValue, int row, int column)
	{
		// The value is cast to String, so a value of any other type throws ClassCastException.
		accessPoint[row][column] = (String) aValue;
		fireTableCellUpdated(row, column);
	}

	public Object getValueAt(int row, int column)
	{
		String sValue = "";

		try
		{
			// Bad indexes are logged and the cell shows an empty string.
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
