/*
 * Backs a read-only table of managed hot points over an Object[][], in one of two column layouts
 * fixed when the model is built. The default layout has name, type and a status column whose class
 * is ImageIcon. The CA layout, chosen by passing true to the two-argument constructor, has name
 * and hot point type only. Every column method checks isShowCaPanel, so headers, tooltips, widths,
 * classes and count always come from the same layout.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import javax.swing.ImageIcon;

/**
 * A hotpoint managed table whose columns as name and type to be used in 
 * CAGroup configuration frame hotpoint panel
 */
public class ApCaGroupTableModel extends RenratorTableModel{

	Object[][] caGroupArray;

	/**
	 * Set only by the two-argument constructor and never changed afterwards, so every row passed
	 * to updateTable must match the layout chosen here: three entries per row when false, two when
	 * true.
	 */
	private boolean isShowCaPanel = false;
	
	public ApCaGroupTableModel(){
		super();
	}
	
	public Class getColumnClass(int columnIndex) {
		if(isShowCaPanel){
			return showCaTypes[columnIndex];
		}
		return types[columnIndex];
		 
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public ApCaGroupTableModel(Object[][] caGroupArray){
		this.caGroupArray = caGroupArray;
	}
	
	public ApCaGroupTableModel(Object[][] caGroupArray,boolean showCaUi){
		this.caGroupArray = caGroupArray;
		this.isShowCaPanel = showCaUi;
	}
	
	public void updateTable(Object[][] array){
		this.caGroupArray = array;  
		fireTableDataChanged();
	}
	
	/**
	 * The value is cast to String, so writing an ImageIcon into the status column this way throws
	 * ClassCastException.
	 */
	public void setValueAt(Object value, int row, int col) {
		caGroupArray[row][col] = (String)value;
		fireTableCellUpdated(row, col);
	}	
	
	/**
	 * Returns Object rather than String so that the status column can hold an ImageIcon. An index
	 * outside the array is logged and yields an empty string.
	 */
	public Object getValueAt(int row, int col) {
		Object sValue = "";
		try  { 
			sValue = caGroupArray[row][col]; 
		} catch(Exception e) {
			Debug.error(e);
		}
		return sValue;
	}
	
	public int getRowCount() {
		return caGroupArray.length;
	}
	
	public String getColumnName(int col) {
		if(isShowCaPanel){
			return showCaColumns[col];
		}
		return columns[col];
		
	}
	
	public int getColumnCount() {
		if(isShowCaPanel){
			return showCaColumns.length;
		}
		return columns.length;
	}	
	
	public String[] getColumns() {
		if(isShowCaPanel){
			return showCaColumns;
		}
		return columns;
		
	}	
	
	public String[] getColumnTooltips() {
		if(isShowCaPanel){
			return showCaColumnTooltips;
		}
		return columnTooltips;
	}
	
	public int[] getColumnsWidths(){
		if(isShowCaPanel){
			return showCaColumnWidths;
		}
		return columnWidths;
	}
	
	/* Table columns values start */
	private final static String[] columns = {
		ApGuiUtils.getBundleString("AP_Name"),
		ApGuiUtils.getBundleString("AP_Type"),
		ApGuiUtils.getBundleString("AP_Status")
	};
	
	private final static String[] columnTooltips = {
		ApGuiUtils.getBundleString("AP_Name"),
		ApGuiUtils.getBundleString("AP_Type"),
		ApGuiUtils.getBundleString("AP_Status")
	};	

	private final static int[] columnWidths = {
		80, 40, 40
	};
	
	/**
	 * ImageIcon as the third class lets the table draw the status cell as an image rather than as
	 * text.
	 */
	private final static Class[] types = new Class[] {
		String.class,
		String.class,
		ImageIcon.class
	};
	
	/**
	 * Same row data, but only two columns are read, so a third entry in a row is ignored in this
	 * layout.
	 */
	private final static String[] showCaColumns = {
		ApGuiUtils.getBundleString("AP_Name"),
		ApGuiUtils.getBundleString("HotPoint_Type")
	};
	
	private final static String[] showCaColumnTooltips = {
		ApGuiUtils.getBundleString("AP_Name"),
		ApGuiUtils.getBundleString("HotPoint_Type")
	};	

	private final static int[] showCaColumnWidths = {
		80, 60
	};
	
	private final static Class[] showCaTypes = new Class[] {
		String.class,
		String.class
	};
	/* Table columns values end */	
}
