/*
 * Table model over a caller-supplied two-dimensional array of per-station VAP statistics, with one
 * row per inner array and seven columns described by parallel header, tooltip, width and type
 * arrays. Cells in columns 1 and 2 can be edited and are written straight back into the array held
 * by reference, which the caller can also replace through updateTable.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class VapStatisticsTableModel extends RenratorTableModel {
	
	private Object[][] vapStatArray;

	private static final String[] columns = {
		ApGuiUtils.getBundleString("Association_Id"),
		ApGuiUtils.getBundleString("Mac_Address"),
		ApGuiUtils.getBundleString("Authentication_Mode"),
		ApGuiUtils.getBundleString("Power"),
		ApGuiUtils.getBundleString("RSSI"),
		ApGuiUtils.getBundleString("Frequency"),
		ApGuiUtils.getBundleString("Cipher"),
	};
	
	private static final String[] columnTooltips = {
		ApGuiUtils.getBundleString("Association_Id"),
		ApGuiUtils.getBundleString("Mac_Address"),
		ApGuiUtils.getBundleString("Authentication_Mode"),
		ApGuiUtils.getBundleString("Power"),
		ApGuiUtils.getBundleString("RSSI"),
		ApGuiUtils.getBundleString("Frequency"),
		ApGuiUtils.getBundleString("Cipher"),
	};

	private static final int[] columnWidths = new int[] {
		200, 200, 200, 100, 100, 100, 80
	};

	private static final Class[] types =
		{ Integer.class, String.class, String.class, Integer.class, Integer.class, Integer.class,
				String.class };

	
	public VapStatisticsTableModel(Object[][] vapStatArry) {
		vapStatArray = vapStatArry;
	}
	/**
	 * Swaps the backing array; no change event is fired here, so the view refreshes only when the
	 * caller triggers it.
	 */
	public void updateTable(String[][] array) {
		vapStatArray = array;
	}

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean isEditable = false;
		// Only the MAC address and authentication mode columns accept edits.
		if ((columnIndex == 1) || (columnIndex == 2)) {
			isEditable = true;
		}
		return isEditable;
	}

	public void setValueAt(Object aValue, int row, int column) {
		// The cast requires a String value; the cell update event lets the view repaint just this
		// cell.
		vapStatArray[row][column]=(String)aValue;
		fireTableCellUpdated(row, column);
	}

	public Object getValueAt(int row, int column) {
		Object sValue = "";
		try {
			// An index outside the array is logged, and the cell then shows an empty string.
			sValue = vapStatArray[row][column];
		} catch(Exception e) {
			Debug.error(e);
		}
		return sValue;
	}

	public int getRowCount() {
		return vapStatArray.length;
	}

	public String getColumnName(int column) {
		return columns[column];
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
