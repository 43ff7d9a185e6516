/*
 * Table model over a caller-owned two-column String array holding an AP group name and an access
 * type. Only the access column can be edited, and only while isAccessEditable is true. Edits write
 * straight into the array the constructor received. Headers, tooltips, widths and column classes
 * come from static arrays.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

/**
 * Implementation of a simple table of editable text cells. Can be used to provide info about / retrieve info from a table.
 *
 */
public class ApAccessTableModel extends RenratorTableModel {

	/**
	 * Rows index the first dimension, and each row needs at least two entries.
	 */
	private String[][] apUserTable;
	private boolean isAccessEditable = true;

	/**
	 * The bundle strings are resolved once, when the class loads, so later locale changes do not
	 * reach these headers.
	 */
	private static final String[] apColumns = { MrmGuiUtils
			.getBundleString("AP_Group_Name"), 
			MrmGuiUtils
			.getBundleString("Type_of_Access") };
	
	private static final String[] apColumnTooltips = {MrmGuiUtils
	.getBundleString("AP_Group_Name"), 
	MrmGuiUtils
	.getBundleString("Type_of_Access")  };
	
	/**
	 * One width per column, in the same order as apColumns.
	 */
	private static final int[] columnWidths ={50, 100 };
	private static final Class[] types = new Class[] { String.class,
			String.class };

	
	public Class getColumnClass(int column) {
		return types[column];
	}

	public boolean isCellEditable(int row, int column) {
		// The group name in column 0 is never editable.
		if (column == 1 && isAccessEditable)
			return true;
		return false;
	}
	
	public void setAccessEditable(boolean b) {
		isAccessEditable = b;
	}
	
	public void setValueAt(Object value, int row, int column) {
		// The value must be a String or null, or the cast throws ClassCastException.
		apUserTable[row][column] = (String) value;
		fireTableCellUpdated(row, column);
	}

	public ApAccessTableModel(String apUserTable[][]) {
		this.apUserTable = apUserTable;
	}

	/**
	 * Returns the String held in the given cell, or "" on error.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An out-of-range cell is logged and shown as "".
		String temp = "";
		try {
			temp = apUserTable[rowIndex][columnIndex];
		} catch (Exception e) {
			Debug.error(e);
		}
		return temp;
	}
	
	public int getRowCount() {
		return apUserTable.length;
	}

	public String getColumnName(int column) {
		return apColumns[column];
	}

	public int getColumnCount() {
		return apColumns.length;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {

			}
		});
	}

	public String[] getColumns() {
		return apColumns;
	}

	public String[] getColumnTooltips() {
		return apColumnTooltips;
	}

	public int[] getColumnsWidths() {
		return columnWidths;
	}
}
