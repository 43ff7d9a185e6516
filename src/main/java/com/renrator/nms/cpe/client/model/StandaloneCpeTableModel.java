/*
 * Shows a caller-supplied two-dimensional string array as a four-column CPE table (IP address,
 * serial, MAC, name). Rows are the outer index and columns the inner one. Only the first column is
 * editable. setValueAt writes into the array and fires a cell update, and updateTable swaps in a
 * new array.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.tableutil.RenratorTableModel;

/**
 * <p>
 * Description: Table model for cpe table
 * </p>
 */
public class StandaloneCpeTableModel extends RenratorTableModel
{
	/**
	 * Stored as given, not copied, so cell edits change the caller's array.
	 */
	private String[][] standaloneTable;

	private static final String[] columns =
	{ CpeGuiUtils.getBundleString("CPE_IP_Address"), CpeGuiUtils.getBundleString("CPE_Serial_Number"),
			CpeGuiUtils.getBundleString("MAC_Address"), CpeGuiUtils.getBundleString("Cpe_Name") };

	private static final String[] columnTooltips =
	{ CpeGuiUtils.getBundleString("CPE_IP_Address"), CpeGuiUtils.getBundleString("CPE_Serial_Number"),
			CpeGuiUtils.getBundleString("MAC_Address"), CpeGuiUtils.getBundleString("Cpe_Name") };

	private static final int[] columnWidths = new int[]
	{ 20, 20, 20, 80 };

	private static final Class[] types =
	{ String.class, String.class, String.class, String.class };

	@Override
	public Class getColumnClass(int columnIndex)
	{
		return types[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Only column 0, the IP address, is editable.
		if (columnIndex == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Constructor of standaloneCpeTableModel
	 * 
	 * @param standaloneTable
	 */
	public StandaloneCpeTableModel(String[][] standaloneTable)
	{
		this.standaloneTable = standaloneTable;
	}

	@Override
	public void setValueAt(Object aValue, int row, int column)
	{
		// The value must be a String or the cast throws; the fired event tells views to redraw the
		// cell.
		standaloneTable[row][column] = (String) aValue;
		fireTableCellUpdated(row, column);
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		String sValue = "";
		try
		{
			// An out-of-range index or a null row is logged and yields an empty string.
			sValue = standaloneTable[row][column];
		}
		catch (Exception e)
		{
			NmsCpeLogManager.error(e);
		}
		return sValue;
	}

	/**
	 *  replace the data of the table
	 *  
	 * @param array
	 */
	public void updateTable(String[][] array)
	{
		try
		{
			// Only swaps the reference; this method fires no table event.
			standaloneTable = array;
		}
		catch (Exception e)
		{
			NmsCpeLogManager.error(e);
		}

	}

	@Override
	public int getRowCount()
	{
		return standaloneTable.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return columns[column];
	}

	@Override
	public int getColumnCount()
	{
		return columns.length;
	}

	public String[] getColumns()
	{
		return columns;
	}

	@Override
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

	@Override
	public int[] getColumnsWidths()
	{
		return columnWidths;
	}
}
