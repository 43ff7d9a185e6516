/*
 * Supplies a four-column Swing table model of RAT session status per node. The first three columns
 * come from a string array that callers replace wholesale. The fourth is a checkbox computed from
 * a list of selected row indices, editable only on rows enabled through setCellEditable, and the
 * ticked rows collect in removeList for callers to read.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

public class CisRatDetailsModel extends RenratorTableModel {

	/**
	 * Starts empty, so getRowCount is 0 before the first updateTable; each row needs at least
	 * three entries because columns 0-2 are read from it.
	 */
	private String[][] data = new String[0][4];

	/**
	 * Holds row indices, not node identities; updateTable leaves this list unchanged, so a tick
	 * stays on the same index after the data is replaced.
	 */
	private List<Integer> removeList = new ArrayList<Integer>();

	private List<Integer> cellEditList = new ArrayList<Integer>();

	private final static int REMOVE_COLUMN_INDEX = 3;

	private static final String[] columns = new String[] {
			Utils.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_IP_Address"),
			Utils.getBundleString("RAT_Active_Session_Status"),
			Utils.getBundleString("Select_Failed_Session") };

	private static final String[] columnTooltips = new String[] {
			Utils.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_IP_Address"),
			Utils.getBundleString("RAT_Active_Session_Status"),
			Utils.getBundleString("Select_Failed_Session") };

	private static final int[] columnWidths = new int[] { 120, 90, 250, 120 };

	private static final Class[] types = new Class[] { String.class,
			String.class, String.class, Boolean.class };

	public void setCellEditable(int row, boolean value) {
		// Removal uses Integer.valueOf so List.remove matches by value; passing the int would
		// remove by position.
		if (value && !cellEditList.contains(row))
			cellEditList.add(row);
		else if (!value && cellEditList.contains(row))
			cellEditList.remove(Integer.valueOf(row));
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == REMOVE_COLUMN_INDEX
				&& cellEditList.contains(rowIndex))
			return true;
		return false;
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public void updateTable(String[][] data) {
		this.data = data;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex == REMOVE_COLUMN_INDEX) {
			// The unboxing cast needs a non-null Boolean, which the checkbox editor for this
			// Boolean.class column supplies.
			boolean removeFlag = (Boolean) aValue;
			if (removeFlag) {
				if (!removeList.contains(rowIndex))
					removeList.add(rowIndex);
			} else {
				// Boxed for the same reason, so the row index is removed by value.
				removeList.remove(new Integer(rowIndex));
			}

			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}

	/**
	 * Column 3 ignores the data array and reports whether the row index is in removeList.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		switch (columnIndex) {
		case 0:
		case 1:
		case 2:
			return data[rowIndex][columnIndex];
		case 3:
			boolean remove;
			remove = removeList.contains(rowIndex);
			return remove;
		default:
			return "Unknown Value";
		}
	}

	public String[] getColumns() {
		return columns;
	}

	@Override
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	@Override
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	@Override
	public int getRowCount() {
		return data.length;
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	public String[][] getRatMobileNodeDataArray() {
		return data;
	}

	/**
	 * Returns the live list, so changes made by a caller show in the table.
	 */
	public List<Integer> getRemoveList() {
		return removeList;
	}

	/**
	 * Demo entry point that shows an empty model's table inside a StatusDialog on the event
	 * thread.
	 */
	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				RenratorJTablePanel panel = new RenratorJTablePanel(new CisRatDetailsModel());
				new StatusDialog(new JFrame(), true, Utils
						.getBundleString("RatDetailsPanel"), panel)
						.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}

}
