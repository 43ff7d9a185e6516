package com.renrator.smt.client.model;

import javax.swing.table.DefaultTableModel;

/**
 * Rows of the antenna configuration table, one per radio. The radio number (column 0) identifies
 * the row and cannot be edited; the other columns can.
 */
public class ConfigurationTableModel extends DefaultTableModel {

	private final Object[] columnNames;

	public ConfigurationTableModel(Object[] columnNames, int rowCount) {
		super(columnNames, rowCount);
		this.columnNames = columnNames.clone();
	}

	/**
	 * Replaces all rows, keeping the columns.
	 */
	public void setDataVector(Object[][] data) {
		setDataVector(data, columnNames);
	}

	public boolean isCellEditable(int row, int column) {
		return column != 0;
	}
}
