/*
 * Presents a caller-built String[][] as a table: cell [row][column] is returned as stored, and the
 * row count is the outer array length. Only column 4 accepts edits. The constructor and
 * updateTable keep the given array itself, not a copy, so later changes by the caller show on the
 * next read.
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

public class ControllerMeshTunnelInfoTableModel extends RenratorTableModel {
	
	/**
	 * Empty starting table with five columns; the constructor replaces it, and a null array given
	 * there makes getRowCount throw.
	 */
	String[][] dataArry = new String[0][5];
	
	private static final String[] columns = {
										/*0*/ControllerGuiUtils.getBundleString("Mesh_Id"),
										/*1*/ControllerGuiUtils.getBundleString("IP_Address"),
										/*2*/ControllerGuiUtils.getBundleString("IP_Mask"),
										/*3*/ControllerGuiUtils.getBundleString("Default_Gateway"),
										/*4*/ControllerGuiUtils.getBundleString("Remove")};
	
	private static final String[] columnTooltips = {
		/*0*/ControllerGuiUtils.getBundleString("Mesh_Id"),
		/*1*/ControllerGuiUtils.getBundleString("IP_Address"),
		/*2*/ControllerGuiUtils.getBundleString("IP_Mask"),
		/*3*/ControllerGuiUtils.getBundleString("Default_Gateway"),
		/*4*/ControllerGuiUtils.getBundleString("Remove")};
	
	private static final int[] columnWidths =  {10, 80,80,80,10};
	
	private static final Class[] types = {String.class,String.class,String.class,
											String.class,String.class};
	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 4) {
			return true;
		}
		return false;
	}
	
	public ControllerMeshTunnelInfoTableModel (String[][] data) {
		
		dataArry = data;
		

	}
	
	/**
	 * Swaps in the new array without checking its shape; an inner row shorter than five entries
	 * yields empty cells for the missing columns through getValueAt.
	 */
	public void updateTable(String[][] data) {
		dataArry = data;
		
		
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		Object value = "";
		
		
		try
		{
			
			// An index outside the array, including one past the end of a short inner row, is
			// caught here: the message is logged and the cell shows an empty string.
			value = dataArry[row][column];
			
		}
		catch(Exception e) {
			Debug.print("GwsCtrlTableModel:Got invalid value col = " + column);
		}
		return value;
		
		
	}
	
	@Override
	public int getRowCount() {
		return dataArry.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}
	
	
	 public static void main(String[] args) {
	        EventQueue.invokeLater(new Runnable() {
	            @Override
	            public void run() {
	            	RenratorJTablePanel panel = new RenratorJTablePanel(new ControllerInventoryTableModel ());
	            	new StatusDialog(new JFrame(), true,Utils.getBundleString("Controller_Inventory_Table"), panel).setVisible(true);
	            	 panel.setColumnWidthAndTooltips();
	            }
	        });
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

}
