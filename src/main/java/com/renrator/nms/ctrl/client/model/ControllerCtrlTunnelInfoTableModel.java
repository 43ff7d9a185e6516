/*
 * Displays controller tunnel settings from a caller-supplied two-dimensional String array, one row
 * per controller with id, IP address, mask, default gateway and an action cell. The isRemovePanel
 * flag fixed at construction chooses between the Add and Remove header and tooltip sets.
 * conflictPresent, set from outside, decides whether the action column can be edited, and
 * updateTable swaps in a new array.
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

public class ControllerCtrlTunnelInfoTableModel extends RenratorTableModel {

	/**
	 * Replaced by the constructor's argument; getRowCount reads its length, while getColumnCount,
	 * not the array, limits which columns are read, so elements past index 4 stay hidden.
	 */
	String[][] dataArry = new String[0][6];

	private boolean isRemovePanel = false;

	private boolean conflictPresent = false;

	private static final String[] columns = { ControllerGuiUtils.getBundleString("Controller_ID"),
			ControllerGuiUtils.getBundleString("IP_Address"), ControllerGuiUtils.getBundleString("IP_Mask"), ControllerGuiUtils.getBundleString("Default_Gateway"), ControllerGuiUtils.getBundleString("Add") };

	private static final String[] columnTooltips = { ControllerGuiUtils.getBundleString("Controller_ID"),
			ControllerGuiUtils.getBundleString("IP_Address"), ControllerGuiUtils.getBundleString("IP_Mask"), ControllerGuiUtils.getBundleString("Default_Gateway"), ControllerGuiUtils.getBundleString("Add") };

	private static final String[] columnsRemove = { ControllerGuiUtils.getBundleString("Controller_ID"),
			ControllerGuiUtils.getBundleString("IP_Address"), ControllerGuiUtils.getBundleString("IP_Mask"), ControllerGuiUtils.getBundleString("Default_Gateway"), ControllerGuiUtils.getBundleString("Remove") };

	private static final String[] columnTooltipsRemove = { ControllerGuiUtils.getBundleString("Controller_ID"),
			ControllerGuiUtils.getBundleString("IP_Address"), ControllerGuiUtils.getBundleString("IP_Mask"), ControllerGuiUtils.getBundleString("Default_Gateway"), ControllerGuiUtils.getBundleString("Remove") };

	/**
	 * Shared by both header sets, which each have five entries.
	 */
	private static final int[] columnWidths = { 10, 80, 80, 80, 10 };

	private static final Class[] types = { String.class, String.class, String.class,
			String.class, String.class };

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only column 4 holds the Add or Remove action, and it stays locked while a conflict is
		// flagged.
		if (columnIndex == 4 && !isConflictPresent()) {// Either Add or Remove
														// button
			return true;
		} else {
			return false;
		}
	}

	public ControllerCtrlTunnelInfoTableModel(String[][] data, boolean isRemoveOpn) {
		dataArry = data;
		isRemovePanel = isRemoveOpn;

	}

	public void updateTable(String[][] data) {

		// Replaces the array without firing a table event itself.
		dataArry = data;
	}

	public Object getValueAt(int row, int column) {
		Object value = "";
		try {

			// Any row or column outside the array throws here; the catch logs and the cell shows
			// an empty string, as when a row with only four entries is read at column 4.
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
		if (isRemovePanel) {
			return columnsRemove[column];
		} else {
			return columns[column];
		}
	}

	public int getColumnCount() {
		// The flag picks the label set; both sets have five entries, so the count is 5 either way.
		if (isRemovePanel) {
			return columnsRemove.length;
		} else {
			return columns.length;
		}
	}

	/**
	 * Builds its dialog around ControllerInventoryTableModel and shows it before applying column
	 * widths and tooltips.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {

				RenratorJTablePanel panel = new RenratorJTablePanel(
						new ControllerInventoryTableModel());
				new StatusDialog(new JFrame(), true,
						Utils.getBundleString("Controller_Inventory_Table"), panel)
						.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}

	/**
	 * @return the columns
	 */
	public String[] getColumns() {
		if (isRemovePanel) {
			return columnsRemove;
		} else {
			return columns;
		}
	}

	/**
	 * @return the columnTooltips
	 */
	public String[] getColumnTooltips() {
		if (isRemovePanel) {
			return columnTooltipsRemove;
		} else {
			return columnTooltips;
		}
	}

	/**
	 * @return the columnWidths
	 */
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	/**
	 * @return the conflictPresent
	 */
	public boolean isConflictPresent() {
		return conflictPresent;
	}

	/**
	 * @param conflictPresent
	 *            the conflictPresent to set
	 */
	public void setConflictPresent(boolean conflictPresent) {
		// Takes effect on the next isCellEditable call; no table event is fired.
		this.conflictPresent = conflictPresent;
	}

}
