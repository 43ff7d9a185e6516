/*
 * Read-only Swing table model that shows controller rows from a two-dimensional string array,
 * under three localized columns for ID, serial number and IP address. Each inner array is one row
 * and must hold its values in that column order. The names, tooltips and widths arrays line up
 * with those columns, and the row count comes straight from the outer array's length, so that
 * array must not be null.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class MrmControllerTableModel extends RenratorTableModel {
	private String[][] ctrlTable;
	private static final String[] columns = {
			MrmGuiUtils.getBundleString("Controller_ID"), MrmGuiUtils.getBundleString("Serial_Number"),
			MrmGuiUtils.getBundleString("Controller_IP_Address") };
	private static final String[] columnTooltips = {
			MrmGuiUtils.getBundleString("Controller_ID"), MrmGuiUtils.getBundleString("Serial_Number"),
			MrmGuiUtils.getBundleString("Controller_IP_Address") };

	private static final int[] columnWidths = { 20, 80, 30 };

	private static final Class types[] = { java.lang.String.class,
			java.lang.String.class, java.lang.String.class };

	public Class getColumnClass(int column) {
		return types[column];
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	// Constructor
	public MrmControllerTableModel(String[][] ctrlInfo) {
		ctrlTable = ctrlInfo;

	}

	/**
	 * Writes into the caller's array and notifies listeners of that one cell; a value that is not
	 * a String fails the cast. Cells are never editable here, so only code reaches this method.
	 */
	public void setValueAt(Object value, int row, int col) {
		ctrlTable[row][col] = (String) value;
		fireTableCellUpdated(row, col);
	}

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
