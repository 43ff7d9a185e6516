/*
 * Read-only four-column table of mesh id, IP address, mask and default gateway, backed directly by
 * a caller-supplied 2-D string array with one inner array per row. The constructor and updateTable
 * both just store the array reference, so a view sees new data when it next queries the model.
 * getValueAt indexes the array by row and column and falls back to the empty string on any error.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class ViewControllerMeshTunnelInfoTableModel extends RenratorTableModel {
	/**
	 * Placeholder empty array; the row count is the outer length, while the column count comes
	 * from columns, not from the inner array width.
	 */
	String[][] dataArry = new String[0][5];
	private static final String[] columns = { ControllerGuiUtils.getBundleString("Mesh_Id"), ControllerGuiUtils.getBundleString("IP_Address"),
			ControllerGuiUtils.getBundleString("IP_Mask"), ControllerGuiUtils.getBundleString("Default_Gateway") };

	private static final String[] columnTooltips = { ControllerGuiUtils.getBundleString("Mesh_Id"), ControllerGuiUtils.getBundleString("IP_Address"),
			ControllerGuiUtils.getBundleString("IP_Mask"), ControllerGuiUtils.getBundleString("Default_Gateway") };

	private static final int columnWidths[] = { 10, 80, 80, 80 };

	private static final Class[] types = { String.class, String.class, String.class, String.class };

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public ViewControllerMeshTunnelInfoTableModel(String[][] data) {
		// The reference is kept, not copied, so later edits by the caller to the array show
		// through; a null array makes getRowCount throw NullPointerException.
		dataArry = data;
	}

	public void updateTable(String[][] data) {
		dataArry = data;
	}

	public Object getValueAt(int row, int column) {

		Object value = "";
		try {
			// A bad row, or an inner array shorter than four entries, throws here; the error is
			// logged and the cell shows the empty string.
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

	/**
	 * Launcher that wraps a ControllerInventoryTableModel in a panel inside a StatusDialog titled
	 * with the Controller_Inventory_Table string.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				RenratorJTablePanel panel = new RenratorJTablePanel(new ControllerInventoryTableModel());
				StatusDialog st = new StatusDialog(new JFrame(), true, Utils.getBundleString("Controller_Inventory_Table"), panel);
				st.setVisible(true);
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
