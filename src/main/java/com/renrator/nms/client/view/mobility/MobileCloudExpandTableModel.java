/*
 * Read-only Swing table model over a String[][] whose rows are shown in two fixed columns, serial
 * number and status. Column names, tooltips, widths and types are static and shared by every
 * instance. updateTable only swaps the backing array, so the caller must fire a data-changed event
 * for the view to refresh.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

@SuppressWarnings("serial")
public class MobileCloudExpandTableModel extends RenratorTableModel{

	
	private String [][]mobileCloudTable;
	private static final String[] columns;
	private static final String[] columnTooltips;
	private static final int[] columnWidths;
	private static final Class[] types;
	
	static {
		// Labels are resolved from the bundle once, when the class loads, and the getters hand out
		// these same arrays.
		columns = new String[] { Utils.getBundleString("Serial_Number"),Utils.getBundleString("Status")};
		columnTooltips = new String[] { Utils.getBundleString("Serial_Number"),Utils.getBundleString("Status")};
		// Widths follow column order: 200 for the serial, 80 for the status.
		columnWidths = new int[] { 200, 80 }; //size interms of pixel display.
		types = new Class[] { String.class, String.class};
	}
	@Override
	public Class getColumnClass(int columnIndex){
		return types[columnIndex];
		
	}
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}
	public MobileCloudExpandTableModel(String [][]newAryString)
	{
		mobileCloudTable = newAryString;
		
		
	}
	@Override
	public Object getValueAt(int row, int column) {
		String sValue="";
		try
		{
		// A short row, an index out of range or a null array is logged, and the cell shows an
		// empty string.
		sValue = mobileCloudTable[row][column];
		}catch(Exception e)
		{
			Debug.error(e);
		}
		return sValue;
	}
	public void updateTable(String [][]newAryString)
	{
		try
		{
			mobileCloudTable= newAryString;
		}catch(Exception e ){ Debug.error(e);}
		
	}
	    
	    
	 @Override
	public int getRowCount() {
		// Each row is expected to hold at least two entries, because the column count is fixed by
		// the static column array.
		return mobileCloudTable.length;
		
	}
	@Override
	public String getColumnName(int column) {
		return columns[column];
	}
	@Override
	public int getColumnCount() {
		return columns.length;
	}
	
	 public static void main(String args[]) {
	        EventQueue.invokeLater(new Runnable() {
	            public void run() {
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
