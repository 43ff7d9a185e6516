/*
 * Holds route rows as a two-column object grid (cost order, route path) for a Swing table. The
 * grid comes from the constructor or updateTable and is read and written directly by index. At
 * most one row's Route_Path cell is editable, chosen with setEditableColRow; setValueAt writes
 * into the grid and fires a cell-update event.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;
import javax.swing.JTextArea;

public class FmrpRouteDisplayTableModel extends RenratorTableModel {
	
	/**
	 * Defaults to 0, so row 0's Route_Path cell is editable until another row is set.
	 */
	private int editableColRow;
	private static final String[] columns =
	{
		Utils.getBundleString("Cost_Order"),
		Utils.getBundleString("Route_Path"),
	};
	
	private static final String[] columnTooltips = {
	
			Utils.getBundleString("Cost_Order"),
			Utils.getBundleString("Route_Path"),
	};
	
	private static final int[] columnWidths = {50,500};
	private static final Class[] types = {CostOrder.class, JTextArea.class};
	/**
	 * Starts as a zero-row grid so getRowCount returns 0 before any data arrives.
	 */
	Object [][] dataArry = new Object[0][2];
	
	public FmrpRouteDisplayTableModel() {
		
	}
	
	public FmrpRouteDisplayTableModel(Object [][] data) {
		dataArry = data;
	}
	
	public void updateTable(Object [][] data) {
		// The empty grid is overwritten on the next line, so the model ends up sharing the
		// caller's array.
		dataArry = new Object[0][2];
		dataArry = data;
	}
	
	public Object getValueAt(int row, int column) {
		Object value = "";
		// An out-of-range index or a null row is caught and logged, and the cell then shows "".
		try {
			value = dataArry[row][column];
		}
		catch(Exception e) {
			Debug.print("FmrpRouteDisplayTableModel:Got invalid value col = " + column);
		}
		return value;
		
	}
	
	public int getRowCount() {
		return dataArry.length;
	}

	public String getColumnName(int column) {
		return columns[column] ;
	}

	public int getColumnCount() {
		return columns.length; 
	}
	
	public void setValueAt(Object aValue, int row, int column) {
		// Writes into the shared array; the fired event tells listening tables to repaint that
		// cell.
		dataArry[row][column] = aValue; 
		fireTableCellUpdated(row, column);
	}
	
	public static void main(String [] args) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				RenratorJTablePanel panel = new RenratorJTablePanel(new FmrpRouteDisplayTableModel());  //for testing purpose
				StatusDialog dlg = new StatusDialog(	new JFrame(), true, Utils.getBundleString("Faults"), panel);

				dlg.setVisible(true);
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
	@Override
	public Class getColumnClass(int columnIndex) {

		return types[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only column 1 of the single chosen row is editable.
		if (columnIndex == 1 && ((editableColRow == rowIndex)))
			return true;
		else
			return false;
	}
	
	public void setEditableColRow(int row) {
		editableColRow = row;
	}
	
}
