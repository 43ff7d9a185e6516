/*
 * Backs a read-only two-column Mode/Channel table with a caller-supplied String[][], where each
 * inner array is one row and its entries 0 and 1 fill the Mode and Channel columns. Headers,
 * tooltips, widths and column classes come from the static arrays at the bottom. updateTable swaps
 * in a new array and fires a data-changed event so the view redraws from it.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

/**
 * A Mode - Channel table for the hot point managed to be used in 
 * CAGroup configuration frame hotpoint panel
 */
public class ApCaGroupModeChannelTableModel extends RenratorTableModel{

	String[][] modeChannelArray;
	
	/**
	 * The no-argument constructor leaves modeChannelArray null, so getRowCount throws until
	 * updateTable supplies an array.
	 */
	public ApCaGroupModeChannelTableModel(){
		super();
	}
	
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public ApCaGroupModeChannelTableModel(String[][] modeChannelArray){
		this.modeChannelArray = modeChannelArray;
	}
	
	public void updateTable(String[][] array){
		this.modeChannelArray = array;  
		fireTableDataChanged();
	}
	
	/**
	 * The value must be a String, otherwise the cast throws ClassCastException before the array is
	 * touched.
	 */
	public void setValueAt(Object value, int row, int col) {
		modeChannelArray[row][col] = (String)value;
		fireTableCellUpdated(row, col);
	}	
	
	/**
	 * An index outside the array is logged and shown as an empty string, while a null entry is
	 * returned as null.
	 */
	public Object getValueAt(int row, int col) {
		String sValue = "";
		try  { 
			sValue = modeChannelArray[row][col]; 
		} catch(Exception e) {
			Debug.error(e);
		}
		return sValue;
	}
	
	public int getRowCount() {
		return modeChannelArray.length;
	}
	
	public String getColumnName(int col) {
		return columns[col];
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
	
	public int[] getColumnsWidths(){
		return columnWidths;
	}
	
	/* Table columns values start */
	private final static String[] columns = {
		ApGuiUtils.getBundleString("Mode"),
		ApGuiUtils.getBundleString("Channel")
	};
	
	/**
	 * Tooltips reuse the header strings, so hovering a header shows its own name.
	 */
	private final static String[] columnTooltips = {
		ApGuiUtils.getBundleString("Mode"),
		ApGuiUtils.getBundleString("Channel")
	};	

	private final static int[] columnWidths = {
		60, 60
	};
	
	private final static Class[] types = new Class[] {
		String.class,
		String.class
	};
	/* Table columns values end */	
}
