/*
 * Keeps rows of a serial number and a second text value (status or certificate) in memory as a
 * read-only Swing table model with three columns. The first column is computed from the row
 * position. Rows enter through addRow or addCert and are stored as lists whose entry 0 is the
 * serial number and entry 1 the text. getCert and getAllCerts read those same two entries back.
 * Passing false for isRefresh adds a row without firing an event, so callers can add many rows and
 * notify the table once. The main method shows an empty model in a modal dialog.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class MobileNodeRegistrationStatusTableModel extends RenratorTableModel {

	/**
	 * Each inner list is one row; the index column is not stored.
	 */
	private ArrayList<ArrayList<Object>> tableData = new ArrayList<ArrayList<Object>>();

	private static final String columns[] = { ControllerGuiUtils.getBundleString("Index"),
			ControllerGuiUtils.getBundleString("Serial_Number"), ControllerGuiUtils.getBundleString("Status") };

	private static final String columnTooltips[] = { ControllerGuiUtils.getBundleString("Index"),
			ControllerGuiUtils.getBundleString("Serial_Number"), ControllerGuiUtils.getBundleString("Status") };

	/**
	 * Widths for Index, Serial_Number and Status, exposed through getColumnsWidths.
	 */
	private static final int[] columnWidths = { 10, 150, 150 };

	/**
	 * Column classes in column order: the index is an Integer, and the other two are strings.
	 */
	@SuppressWarnings("unchecked")
	private static final Class[] types = { Integer.class, String.class, String.class };

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (tableData == null || tableData.size() < 1)
			return null;
		Object value = "";
		ArrayList<Object> rowArrayList = tableData.get(row);
		try {
			// Column 0 returns row+1; columns 1 and 2 map to list entries 0 and 1, so column 2
			// reads entry 1. If a row has only one entry, the catch logs the error and the cell
			// shows an empty string.
			switch (column) {
			case 0: // index
				value = row + 1;
				break;
			case 1: // Serial Number
			case 2: // Status
				value = rowArrayList.get(column - 1);
				break;
			default:
				value = Utils.getBundleString("Unknown_value");
				break;
			}
		} catch (Exception e) {
			Debug.error(e);

		}
		return value;
	}

	@Override
	public int getRowCount() {
		return tableData.size();
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	public void removeRow(int row) {
		tableData.remove(row);
		fireTableRowsDeleted(row, row);
	}

	/**
	 * Empties the list first, then fires one change event for the whole table.
	 */
	public void removeAllRows() {
		while (tableData.size() > 0)
			tableData.remove(0);
		fireTableDataChanged();
	}

	public void addRow(Object[] rowData) {
		addRow(rowData, true);
	}

	/**
	 * The row count is taken before the add, so it equals the new row's index for the insert
	 * event. With isRefresh false the caller must fire an event later.
	 */
	public void addRow(Object[] rowData, boolean isRefresh) {
		int rowCount = getRowCount();
		ArrayList<Object> rowArrayList = new ArrayList<Object>();
		for (Object o : rowData) { // just copy the rowData into an ArrayList
			rowArrayList.add(o);
		}
		tableData.add(rowArrayList);
		if (isRefresh) {
			fireTableRowsInserted(rowCount, rowCount);
		}
	}

	public void addCert(String sn, String ca) {
		addCert(sn, ca, true);
	}

	/**
	 * Stores sn as entry 0 and ca as entry 1, so they appear in the Serial_Number and Status
	 * columns.
	 */
	public void addCert(String sn, String ca, boolean isRefresh) {
		ArrayList<Object> rowData = new ArrayList<Object>();
		rowData.add(sn);
		rowData.add(ca);
		addRow(rowData.toArray(), isRefresh);
	}

	/**
	 * Linear search by serial number; the first match wins, and null is returned when no row
	 * matches. snString must not be null.
	 */
	public String getCert(String snString) {
		for (ArrayList<Object> rowArrayList : tableData) {
			if (snString.equals((String) rowArrayList.get(0)))
				return (String) rowArrayList.get(1);
		}
		return null;
	}

	// This function get all the certificates from the table and returns an
	// arrayList of arrayList of type String. Each row contains a arraylist with
	// two values.
	// First value is serial number and the second value is the cert.
	public ArrayList<ArrayList<String>> getAllCerts() {
		// Casts both entries to String, so rows added through addRow with non-String values would
		// throw here.
		ArrayList<ArrayList<String>> certArrayList = new ArrayList<ArrayList<String>>();
		for (ArrayList<Object> rowArrayList : tableData) {
			ArrayList<String> certArray = new ArrayList<String>();
			certArray.add((String) rowArrayList.get(0));
			certArray.add((String) rowArrayList.get(1));
			certArrayList.add(certArray);
		}
		return certArrayList;
	}

	public static void main(String[] args) {
		// Builds the dialog on the Swing event thread. Column widths and tooltips are applied
		// after the dialog is shown.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				NmsView.getInstance().getCurrentCtrlId();
				MobileNodeRegistrationStatusTableModel model = new MobileNodeRegistrationStatusTableModel();
				RenratorJTablePanel panel = new RenratorJTablePanel(model);

				StatusDialog dialog = new StatusDialog(new JFrame(), true,
						ControllerGuiUtils.getBundleString("Controller_AP_Inventory_Table"), panel);
				dialog.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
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
