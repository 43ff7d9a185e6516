/*
 * Table model over a caller-supplied String grid of index, BSSID, RSSI threshold and remove
 * columns. Callers replace the whole grid with updateTable. Only the Remove column can be edited,
 * and only while setAccessEditable has left it enabled; edits write straight into the array. A
 * main method shows the model in a status dialog for manual viewing.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;

public class CpeApPriorityTableModel extends RenratorTableModel {

	private boolean isAccessEditable = true;

	private CpeApPriorityTableModel() {
	};

	private static final String[] columns = {
			
			CpeGuiUtils.getBundleString("Index"),
               CpeGuiUtils.getBundleString("AP_BSSID"),
               CpeGuiUtils.getBundleString("RSSI_Threshold"),
               CpeGuiUtils.getBundleString("Remove")
	};

	private static final String[] columnTooltips = {
		CpeGuiUtils.getBundleString("Index"),
               CpeGuiUtils.getBundleString("AP_BSSID"),
               CpeGuiUtils.getBundleString("RSSI_Threshold"),
               CpeGuiUtils.getBundleString("Remove")
	};

	private static final int[] columnWidths = { 50, 125, 50, 75 };

	private static final Class[] types = new Class[] { java.lang.String.class,
			java.lang.String.class, java.lang.String.class, JButton.class };

	/**
	 * Starts with zero rows; the private no-arg constructor keeps this empty grid, which is what
	 * main displays.
	 */
	String dataArry[][] = new String[0][4];

	public CpeApPriorityTableModel(String[][] data) {
		this.dataArry = data;
	}

	/**
	 * Swaps in the new array without firing a table event, so views learn of the new rows only
	 * through some other refresh.
	 */
	public void updateTable(String[][] data) {
		this.dataArry = data;
	}

	public Object getValueAt(int row, int column) {
		Object value = "";
		try {
			// An index outside the grid leaves the empty string as the returned value.
			value = dataArry[row][column];
		} catch (Exception e) {
			Debug.print("GwsCtrlTableModel:Got invalid value col = " + column);
		}
		return value;
	}

	public int getRowCount() {
		return dataArry.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	public void setValueAt(Object aValue, int row, int column) {
		// Values are cast to String, so a non-String value throws ClassCastException; the update
		// event then lets views repaint that cell.
		dataArry[row][column] = (String) aValue;
		fireTableCellUpdated(row, column);
	}

	public static void main(String[] args) {

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				CpeApPriorityTableModel model = new CpeApPriorityTableModel();
				RenratorJTablePanel panel = new RenratorJTablePanel(model);
				StatusDialog statusDialog = new StatusDialog(new JFrame(), true, CpeGuiUtils
						.getBundleString("Faults"), panel);
				statusDialog.setVisible(true);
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

   	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		// Only column 3 can be edited, and only while isAccessEditable is true, which it is by
		// default.
		if (columnIndex == 3){
             return isAccessEditable;
		}
      	return false;
	}

	/**
	 * @param isAccessEditable
	 *            the isAccessEditable to set
	 */
	public void setAccessEditable(boolean isAccessEditable) {
		this.isAccessEditable = isAccessEditable;
	}

}
