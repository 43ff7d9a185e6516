/*
 * Backs a read-only four-column table of tunnel addressing for controllers: controller ID, IP
 * address, IP mask and default gateway. The caller supplies a String[][] with one inner array per
 * row, indexed by column. updateTable replaces the array without firing a model event, so the
 * caller must refresh the view itself. The main method is a standalone launcher that shows a
 * controller inventory table rather than this model.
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

public class CommonControllerCtrlTunnelInfoTableModel extends RenratorTableModel {

	/**
	 * Starts as zero rows of four, but the constructor overwrites it with its argument, so passing
	 * null makes getRowCount throw.
	 */
	String[][] dataArry = new String[0][4];

	private final static String[] columns = {
			ControllerGuiUtils.getBundleString("Controller_ID"),
			ControllerGuiUtils.getBundleString("IP_Address"),
			ControllerGuiUtils.getBundleString("IP_Mask"),
			ControllerGuiUtils.getBundleString("Default_Gateway")			
		};
		
		private final static String[] columnTooltips = {
				ControllerGuiUtils.getBundleString("Controller_ID"),
				ControllerGuiUtils.getBundleString("IP_Address"),
				ControllerGuiUtils.getBundleString("IP_Mask"),
				ControllerGuiUtils.getBundleString("Default_Gateway")        
		};		
		
		/**
		 * The ID column is kept narrow at 10, against 80 for each of the three address columns.
		 */
		private final static int[] columnWidths = {
			10, 80,80,80
		};
		
		private final static Class[] types = new Class[] {
			String.class, String.class, String.class, String.class
		};
		
		public Class getColumnClass(int columnIndex) {
			return types[columnIndex];
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	
	public CommonControllerCtrlTunnelInfoTableModel(String[][] data){
		this.dataArry = data;
	}
	/**
	 * Only swaps the array and sends no listener notification, so the displayed rows change only
	 * after the view is refreshed.
	 */
	public void updateTable(String[][] data) {
		this.dataArry = data;
	}
	
	
	/**
	 * An index outside the array is caught, logged with its column number, and shown as an empty
	 * string.
	 */
	public Object getValueAt(int row, int column) {
		Object value = "";
		try {
			 value = dataArry[row][column]; 
		} catch (Exception e) {			
				Debug.print("GwsCtrlTableModel:Got invalid value col = " + column);
		}
		return value;
	}
	
	public int getRowCount() {
		return dataArry.length;
	}
	
	public String getColumnName(int col) {
		return columns[col];
	}
	
	public int getColumnCount() {
		return columns.length;
	}
	
	/**
	 * Builds a RenratorJTablePanel over a ControllerInventoryTableModel and shows it in a
	 * StatusDialog titled from the Controller_Inventory_Table bundle key, on the event dispatch
	 * thread. It then calls setColumnWidthAndTooltips on the panel.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				RenratorJTablePanel panel = new RenratorJTablePanel(new ControllerInventoryTableModel());
				StatusDialog db = new StatusDialog(new JFrame(),
						true, Utils.getBundleString("Controller_Inventory_Table"), panel);
				db.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}
	
	public String[] getColumns() {
		return CommonControllerCtrlTunnelInfoTableModel.columns;
	}

	public String[] getColumnTooltips() {
		return CommonControllerCtrlTunnelInfoTableModel.columnTooltips;
	}

	public int[] getColumnsWidths() {
		return CommonControllerCtrlTunnelInfoTableModel.columnWidths;
	}
}
