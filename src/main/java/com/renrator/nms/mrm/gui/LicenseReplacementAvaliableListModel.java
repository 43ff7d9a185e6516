/*
 * Read-only two-column table model that numbers rows and shows the serial stored at index 1 of
 * each row of a String[][] node table. getValueAt computes the index as row+1 rather than reading
 * it from the table. The column labels, tooltips, widths and classes come from static arrays
 * indexed by column.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class LicenseReplacementAvaliableListModel extends RenratorTableModel {

	private String nodeTable[][];
	  /**
	   * Column 0 is reported as Integer to match the boxed row+1 that getValueAt returns.
	   */
	  @SuppressWarnings("rawtypes")
	public Class getColumnClass(int column) { return types[column]; }

	public boolean isCellEditable(int row, int column) { return false; }

	private static final String[] columns = new String[] {
        MrmGuiUtils.getBundleString("Index"),
        MrmGuiUtils.getBundleString("HotPort_Serial")
	};

	private static final String[] columnTooltips = new String[] {MrmGuiUtils.getBundleString(
		"Index"), 
		MrmGuiUtils.getBundleString("HotPort_Serial")
	};
		
	private static final int[] columnWidths = new int[] {20,80};
	


	private static final Class[] types = new Class [] {
	    Integer.class, String.class
	};	
	
	public LicenseReplacementAvaliableListModel(String[][] nodetbl) {
    nodeTable = nodetbl;
    }
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		nodeTable[row][col] = (String) value;
		fireTableCellUpdated(row, col);
	}
	 
	@Override
	public Object getValueAt(int row, int column) {
		// Any exception while reading, such as a row that is too short, is logged and the empty
		// string is returned instead.
		Object ret_Obj = "";
	    try {
		    switch(column){
		    case  0:
		    	ret_Obj = row+1;
		        break;
		    case  1:
		    	ret_Obj = (nodeTable[row][column]);
		    	break;
		    default:
		        return "Unknown value";
	    	}
	    }catch(Exception exp){
	        Debug.error(exp);
	    }

	    return ret_Obj;
	}
	/**
	 * Update table model with new node data table.
	 * @param noeTbl table containing nodesData.
	 */
	public void updateTable(String[][] noeTbl) {
		try {
        	    // Only the reference is swapped; no table-changed event is fired here.
        	    nodeTable = noeTbl;
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public int getRowCount(){
		// The row count follows the current array, so it changes as soon as updateTable swaps it.
		return nodeTable.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	public String[] getColumns(){
		return columns;
	}

    public String[] getColumnTooltips() {
		return columnTooltips;
	}

    public int[] getColumnsWidths(){
    	return columnWidths;
    }
}
