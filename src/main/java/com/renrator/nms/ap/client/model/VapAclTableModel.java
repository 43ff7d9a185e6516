/*
 * Backs a three-column Swing table of MAC address entries over a caller-supplied String[][] whose
 * first index is the row and second the column. The model keeps a reference to that array rather
 * than a copy, so setValueAt writes straight into it and updateTable swaps in a different one.
 * Column headers, tooltips, widths and classes come from parallel static arrays indexed by column
 * number.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import javax.swing.JButton;

public class VapAclTableModel extends RenratorTableModel {
	/**
	 * Stays null under the no-argument constructor until updateTable runs; getRowCount reads its
	 * length directly, so it must be set before the table asks for rows.
	 */
	private String[][] vapGroupArry = null;
	
	public VapAclTableModel() {
	}
	private static final String[] columns = {
		ApGuiUtils.getBundleString("MAC_Address"), 
		ApGuiUtils.getBundleString("Access_Type"),
		ApGuiUtils.getBundleString("Remove")
	};

	private static final String[] columnTooltips = {
		ApGuiUtils.getBundleString("MAC_Address"), 
		ApGuiUtils.getBundleString("Access_Type"),
		ApGuiUtils.getBundleString("Remove")
	};
	
	private static final int[] columnWidths = {50, 50, 25};
	/**
	 * The third column reports JButton as its class, so a renderer chosen by column class can draw
	 * a button there, while getValueAt still returns the stored String.
	 */
	private static final Class[] types  = {String.class, String.class, JButton.class};
	
	/**
	 * 
	 * @param vapGroupArry should be a two dimensional array - one dimension rows:i, another columns:j e.g. a[i][j]
	 */
	public VapAclTableModel(String[][] vapGroupArry) {
		this.vapGroupArry = vapGroupArry;
	}

	public void updateTable(String[][] array) {
		this.vapGroupArry = array;
	}

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only columns 1 and 2, access type and remove, accept edits; the MAC address column is
		// read-only.
		if(columnIndex == 1 || columnIndex == 2)
			return true;
		else
			return false;
	}

	public void setValueAt(Object aValue, int row, int column) {
		// The cast requires editors to return Strings, and the value lands in the shared array, so
		// the caller holding that array sees the change.
		vapGroupArry[row][column] = (String)aValue;
		fireTableCellUpdated(row, column);
	}

	/**
	 * If no data is available, an empty string will be put in the respective cells
	 */
	public Object getValueAt(int row, int column) {
		String sValue = "";
		// An out-of-range row or column, or a null array, is logged and shown as an empty cell
		// instead of reaching the table.
		try {
			sValue = vapGroupArry[row][column];
		} catch (Exception e) {
			Debug.error(e);
		}
		return sValue;
	}

	public int getRowCount() {
		return vapGroupArry.length;
	}

	public String getColumnName(int column) {
		return columns[column]; 
	}

	public int getColumnCount() {
		return columns.length;
	}
	
	public String[] getColumns()
	{
		return columns;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnTooltips()
	 */
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

	/**
	 * 
	 * @return the column width 
	 */
   public int[] getColumnsWidths()
   {
	   return columnWidths;
   }
}
