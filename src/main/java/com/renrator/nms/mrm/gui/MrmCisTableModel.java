/*
 * Read-only Swing table model that shows CIS rows from a two-dimensional string array, under three
 * localized columns for ID, serial number and IP address. The outer index is the row and the inner
 * index the column, so each inner array must hold its values in that column order. Column names,
 * tooltips and widths are returned as arrays in that same order, and the row count is the outer
 * length, so the array must not be null.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class MrmCisTableModel extends RenratorTableModel {
	private String[][] ctrlTable;
	private static final String[] columns = {
			MrmGuiUtils.getBundleString("CIS_ID"), MrmGuiUtils.getBundleString("Serial_Number"),
			MrmGuiUtils.getBundleString("CIS_IP_Address") };
	private static final String[] columnTooltips = {
			MrmGuiUtils.getBundleString("CIS_ID"), MrmGuiUtils.getBundleString("Serial_Number"),
			MrmGuiUtils.getBundleString("CIS_IP_Address") };

	private static final int columnWidths[] = { 20, 80, 30 };

	private static final Class types[] = { java.lang.String.class,
			java.lang.String.class, java.lang.String.class };

	public Class getColumnClass(int column) {
		return types[column];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	// Constructor
	public MrmCisTableModel(String[][] ctrlInfo) {
		ctrlTable = ctrlInfo;
	}

	public void setValueAt(Object value, int row, int col) {
		ctrlTable[row][col] = (String) value;
		fireTableCellUpdated(row, col);
	}

	/**
	 * An index outside the array is caught and logged, and the cell then shows the empty string;
	 * for example, asking for row 5 of a three-row array returns "".
	 */
	public Object getValueAt(int row, int col) {
		String val = "";
		try {
			val = ctrlTable[row][col];
		} catch (Exception e) {
			Debug.error(e);
		}
		return val;
	}

	public void updateTable(String[][] ctrlInfo) {
		try {
			ctrlTable = ctrlInfo;
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public int getRowCount() {
		return ctrlTable.length;
	}

	public String getColumnName(int col) {
		return columns[col];
	}

	public int getColumnCount() {
		return columns.length;
	}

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
