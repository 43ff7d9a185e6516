package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import javax.swing.ImageIcon;

/**
 * Model over a caller-supplied array of rows holding an AP name and a status. The array reference
 * is stored as given, so changes the caller makes to it show on the next repaint.
 */
public class CGDGroupTableModel extends RenratorTableModel {

	Object[][] apAry;

	/**
	 * column names.
	 */
	private static final String[] columns = {
			ApGuiUtils.getBundleString("AP_Name"),
			ApGuiUtils.getBundleString("Status") };

	/**
	 * column tooltips
	 */
	private static final String[] columnTooltips = {
			ApGuiUtils.getBundleString("AP_Name"),
			ApGuiUtils.getBundleString("Status") };

	/**
	 * column widths.
	 */
	private static final int[] columnWidths = { 100, 60 };

	/**
	 * column types.
	 */
	private static final Class[] types = { String.class, ImageIcon.class };

	@Override
	public Class getColumnClass(int column1) {
		return types[column1];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int column1) {
		return false;
	}

	/**
	 * Constructor
	 * 
	 * @param apAry
	 */
	public CGDGroupTableModel(Object[][] apAry) {
		this.apAry = apAry;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Only String values are accepted; any other type throws ClassCastException before
		// anything is stored.
		apAry[rowIndex][columnIndex] = (String) aValue;
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object sValue = "";

		try {
			// A null array or an out-of-range index is logged, and the cell shows an empty string.
			sValue = apAry[rowIndex][columnIndex];
		} catch (Exception e) {
			Debug.error(e);
		}
		return sValue;
	}

	/**
	 * Swaps in the new array without firing a table change event, so the caller has to notify the
	 * table before the view refreshes.
	 */
	public void updateTable(Object[][] tempApAry) {
		this.apAry = tempApAry;
	}

	/**
	 * Get the column names
	 * 
	 * @return
	 */
	public String[] getColumns() {
		return columns;
	}

	/**
	 * Get the table header tooltips.
	 * 
	 * @return
	 */
	@Override
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	/**
	 * Get the column widths.
	 * 
	 * @return
	 */
	@Override
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	/**
	 * Gets the row count.
	 * 
	 * @return
	 */
	@Override
	public int getRowCount() {
		if (apAry != null) {
			return apAry.length;
		}
		return 0;
	}

	/**
	 * Gets the column count.
	 * 
	 * @return
	 */
	@Override
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 * @param column
	 * @return column name
	 */
	@Override
	public String getColumnName(int column) {
		return columns[column];
	}
}
