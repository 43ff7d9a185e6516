/*
 * Backs a Swing table of access points with a caller-supplied two-dimensional String array, one
 * inner array per row, read by index as name, IP address, URL and type. The array is kept by
 * reference, so updateTable swaps it whole and setValueAt writes edits straight into the caller's
 * array. Only the IP address column can be edited, and only while the flag set through
 * setAccessEditable is true.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class AccessPointTableModel extends RenratorTableModel {
	private String[][] accessPoint;
	/**
	 * Starts true, so the IP column is editable until setAccessEditable(false) is called.
	 */
	private boolean isAccessEditable = true;

	public AccessPointTableModel(String[][] accessPoint) {
		this.accessPoint = accessPoint;
	}

	public void updateTable(String[][] array) {
		try {
			// Only swaps the reference; no table event is fired here.
			this.accessPoint = array;
		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
	}

	private static final String[] columns = { Utils.getBundleString("AP_Name"),
			Utils.getBundleString("AP_IP_Address"),
			Utils.getBundleString("AP_URL"), Utils.getBundleString("AP_Type") };

	private static final String[] columnTooltips = {
			Utils.getBundleString("AP_Name"),
			Utils.getBundleString("AP_IP_Address"),
			Utils.getBundleString("AP_URL"), Utils.getBundleString("AP_Type") };

	/**
	 * Widths follow the same column order as the header and tooltip arrays.
	 */
	private static final int[] columnWidths = { 50, // AP_Name
			50, // AP_IP_Address
			50, // AP_URL
			25 // AP_Type
	};
	
	private static final Class[] types = new Class[] { String.class, // AP_Name
			String.class, // AP_IP_Address
			String.class, // AP_URL
			String.class, // AP_Type
	};

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	/**
	 * if column index is IP Address , then this method will enable edit to
	 * corresponding access points
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 1 is the IP address; every other column is read-only, and so is column 1 once
		// editing is turned off.
		if (columnIndex == 1 && isAccessEditable) {
			return true;
		}
		return false;
	}

	public void setAccessEditable(boolean isAllowed) {
		isAccessEditable = isAllowed;
	}

	public void setValueAt(Object aValue, int row, int column) {
		// The cast matches the String class reported for every column; the write lands in the
		// shared array, so the caller's array sees the edit.
		accessPoint[row][column] = (String) aValue;
		fireTableCellUpdated(row, column);
	}

	/**
	 * return the value of a cell, called by the table
	 */
	public Object getValueAt(int row, int column) {
		String sValue = "";
		try {
			// An out-of-range row or a short inner array throws here; the error is logged and the
			// empty string set above is returned instead.
			sValue = accessPoint[row][column];
		} catch (Exception e){
			Debug.error(e);
		}
		return sValue;
	}

	public int getRowCount() {
		return accessPoint.length;
	}

	/**
	 * Return the column name
	 */
	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * return list of columns
	 */
	public String[] getColumns() {
		return columns;
	}

	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	public int[] getColumnsWidths() {
		return columnWidths;
	}

}
