/*
 * Supplies certificate rows from a String matrix to a table in one of two layouts, chosen by
 * istrusted at construction. When true, five columns end with the date added; when false, six
 * columns end with a Boolean trust column at index 5. Column names, tooltips, widths and types
 * come from parallel static arrays chosen by that same flag. Cells are read from and written to
 * the authority matrix directly by row and column index.
 */
package com.renrator.nms.model;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class CertificateTableModel  extends RenratorTableModel {

	/**
	 * Rows are certificates and columns follow the active layout. The caller's array is kept as
	 * is, so setValueAt writes into it.
	 */
	private String authority[][] ;
	private boolean istrusted = false;

	/**
	 * Labels are looked up from the resource bundle once, when the class loads.
	 */
	private final static String[] columnsTrustConfirm =
	{
		NmsclGuiUtils.getBundleString("Node_Serial_Number"),
		NmsclGuiUtils.getBundleString("Issuer"),
		NmsclGuiUtils.getBundleString("HotView_Issuer"),
		NmsclGuiUtils.getBundleString("Validity_Period"),
		NmsclGuiUtils.getBundleString("Status"),
		NmsclGuiUtils.getBundleString("Trust"),
	};

	private final static String[] columnsTrusted =
	{
		NmsclGuiUtils.getBundleString("Node_Serial_Number"),
		NmsclGuiUtils.getBundleString("Issuer"),
		NmsclGuiUtils.getBundleString("Validity_Period"),
		NmsclGuiUtils.getBundleString("Status"),
		NmsclGuiUtils.getBundleString("Date_Added"),
	};


	private final static String[] columnTooltipsTrustConfirm = {
		NmsclGuiUtils.getBundleString("Node_Serial_Number"),
		NmsclGuiUtils.getBundleString("Issuer"),
		NmsclGuiUtils.getBundleString("HotView_Issuer"),
		NmsclGuiUtils.getBundleString("Validity_Period"),
		NmsclGuiUtils.getBundleString("Status"),
		NmsclGuiUtils.getBundleString("Trust"),
	};

	private final static String[] columnTooltipsTrusted = {
			NmsclGuiUtils.getBundleString("Node_Serial_Number"),
			NmsclGuiUtils.getBundleString("Issuer"),
			NmsclGuiUtils.getBundleString("Validity_Period"),
			NmsclGuiUtils.getBundleString("Status"),
			NmsclGuiUtils.getBundleString("Date_Added"),
	};
	
	/**
	 * One width per column, five here and six in the trust-confirm layout, matching each header
	 * array's length.
	 */
	private final static int[] columnWidthsTrusted = {
		75, 80, 85, 20, 10
	};
	
	private final static int[] columnWidthsTrustConfirm = {
		50, 18, 20, 45, 200, 2
	};
	

	private final static Class[] typesTrustConfirm = {
	    String.class, String.class, String.class, String.class,
	    String.class,  Boolean.class
	  };

	private final static Class[] typesTrusted = {
	    String.class, String.class, String.class, String.class,
	    String.class 
	  };

	public CertificateTableModel(String authority[][], boolean istrusted){
		this.authority = authority;
		this.istrusted = istrusted;
	}

	/**
	 * Swaps in the new matrix but fires no table event itself.
	 */
	public void updateTable(String authority[][]){
		try {
			this.authority = authority;
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
		}

	}
	
	@Override
	public Class getColumnClass(int col) {
		return (istrusted ? typesTrusted[col] : typesTrustConfirm[col]);
	}

	/**
	 * Only index 5 is editable in either layout. The trusted layout has columns 0 to 4 only, so
	 * none of its cells are editable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int colIndex){

		if(colIndex == 5){
			return true;
		} 
		return false;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// The editable trust column delivers a Boolean, stored as "1"/"0"
		if(col == 5 && value instanceof Boolean){
			// A checked box is stored as "1" and an unchecked one as "0".
			authority[row][col] = ((Boolean) value) ? "1" : "0";
		} else {
			// Any other value is cast to String, so a non-String value throws ClassCastException.
			authority[row][col] = (String) value;
		}
		fireTableCellUpdated(row, col);
	}

	/**
	 * An out-of-range index is caught and logged, and the cell shows "". For example, row 3 of a
	 * two-row matrix yields "".
	 */
	@Override
	public Object getValueAt(int rowIndex, int colIndex) {
		Object obj = "";
		try {
			obj = authority[rowIndex][colIndex];
		} catch (Exception e) {
			Debug.error(e);
		}
		return obj;
	}

	@Override
	public int getRowCount() {
		// Rows come from the matrix length, while the column count comes from the header array,
		// not the matrix width.
		return authority.length;
	}


	@Override
	public String getColumnName(int col) {
		return (istrusted ? columnsTrusted[col] : columnsTrustConfirm[col]);
	}

	public int getColumnCount() {
		return (istrusted ? columnsTrusted.length : columnsTrustConfirm.length);
	}

	@Override
	public String[] getColumns() {
		return (istrusted ? columnsTrusted : columnsTrustConfirm);
	}

	@Override
	public String[] getColumnTooltips() {
		return (istrusted ? columnTooltipsTrusted : columnTooltipsTrustConfirm);
	}

	@Override
	public int[] getColumnsWidths(){
		return (istrusted ? columnWidthsTrusted : columnWidthsTrustConfirm);
	}

}
