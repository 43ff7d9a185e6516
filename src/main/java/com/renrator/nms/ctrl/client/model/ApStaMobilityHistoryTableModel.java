/*
 * Backs a read-only three-column table of station mobility history (station MAC address, BSSID,
 * timestamp) over a caller-supplied String[][]. Each inner array is one row, indexed by column
 * position. updateTable only replaces the array and fires no model event, so a view shows the new
 * rows only after it is refreshed by other means.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class ApStaMobilityHistoryTableModel extends RenratorTableModel {
	/**
	 * Must be non-null, because getRowCount reads its length without a check.
	 */
	String[][] staHistoryArry;

	public ApStaMobilityHistoryTableModel(String[][] staHistoryArry) {
		this.staHistoryArry = staHistoryArry;
	}
	
    private final static String[] columns = {
		ControllerGuiUtils.getBundleString("Station_MAC_Address"),
		ControllerGuiUtils.getBundleString("BSSID"),
		ControllerGuiUtils.getBundleString("Timestamp")
	};
	
	private final static String[] columnTooltips = {
		ControllerGuiUtils.getBundleString("Station_MAC_Address"),
		ControllerGuiUtils.getBundleString("BSSID"),
		ControllerGuiUtils.getBundleString("Timestamp")
	};		
	
	/**
	 * The three columns share one width of 80.
	 */
	private final static int[] columnWidths = {
		80, 80, 80
	};
	
	private final static Class[] types = new Class[] {
		String.class,
		String.class,
		String.class
	};
	
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	public String[] getColumns() {
		return ApStaMobilityHistoryTableModel.columns;
	}	
	
	public String[] getColumnTooltips() {
		return ApStaMobilityHistoryTableModel.columnTooltips;
	}
	
	public int[] getColumnsWidths(){
		return ApStaMobilityHistoryTableModel.columnWidths;
	}
	
	public int getColumnCount() {
		return ApStaMobilityHistoryTableModel.columns.length;
	}

	public void updateTable(String[][] array){
		this.staHistoryArry = array;  
	}
	
	/**
	 * An index outside the array is caught and logged, and the cell shows an empty string.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		String sValue = "";
		try  { 
			sValue = staHistoryArry[rowIndex][columnIndex]; 
		} catch(Exception e) {
			Debug.error(e);
		}
		return sValue;
	}

	public int getRowCount() {
		return staHistoryArry.length;
	}

	public String getColumnName(int col) {
		return ApStaMobilityHistoryTableModel.columns[col];
	}

}
