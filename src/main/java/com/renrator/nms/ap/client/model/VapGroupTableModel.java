/*
 * Backs a four-column table of AP group, AP name, hotspot type and radio index rows over a
 * String[][] held by reference and replaced through setVapGroupArry, which both the constructor
 * and updateTable use. The panel given at construction decides editability: only the radio index
 * column can change, and not when the owner is a ShowVapGroupPanel. getIfIndexForApNode searches
 * the rows by AP name and turns the matching radio text into an interface index through
 * NewVapGroupPanel, caching it in ifIndex.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.NewVapGroupPanel;
import com.renrator.nms.ap.client.view.panels.ShowVapGroupPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class VapGroupTableModel extends RenratorTableModel {
	private String[][] vapGroupArry = null;
	/**
	 * Owning panel; the only use in this class is the instanceof test in isCellEditable.
	 */
	Object panelObj = null;
	/**
	 * Last interface index found by getIfIndexForApNode; it starts at -1 and keeps the previous
	 * match when a later lookup finds nothing.
	 */
	public int ifIndex = -1;
	
	public VapGroupTableModel() {}
	
	private static final String[] columns = {
			ApGuiUtils.getBundleString("AP_Groups"), 
			ApGuiUtils.getBundleString("AP_Name"),
			ApGuiUtils.getBundleString("HotPoint_Type"),
			ApGuiUtils.getBundleString("Radio_Index")
			};

	private static final String[] columnTooltips = {
			ApGuiUtils.getBundleString("AP_Groups"), 
			ApGuiUtils.getBundleString("AP_Name"),
			ApGuiUtils.getBundleString("HotPoint_Type"),
			ApGuiUtils.getBundleString("Radio_Index")

	};
	
	private static final int[] columnWidths = {40, 80, 60, 60};
	
	private static final Class[] types  = {String.class, String.class, String.class, String.class};
	
	public VapGroupTableModel(Object obj, String[][] vapGroupArry) {
		this.panelObj = obj;
		setVapGroupArry(vapGroupArry);
	}
	
	public void updateTable(String[][] array) {
		setVapGroupArry(array);
	}


	public Class getColumnClass(int columnIndex) {				
			return types[columnIndex];
	}	
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Column 3 is editable for any other owner, such as a NewVapGroupPanel, and also when
		// panelObj is null, because instanceof is false for null; a ShowVapGroupPanel gets a
		// read-only table.
		if(columnIndex == 3 && !(panelObj instanceof ShowVapGroupPanel)) 
			return true;
		else
			return false;
	}

	public void setValueAt(Object aValue, int row, int column) {
		
		getVapGroupArry()[row][column] = (String)aValue;
		fireTableCellUpdated(row, column);
	}
		
	/**
	 * If no data is available, an empty string will be put in the respective cells
	 */
	public Object getValueAt(int row, int column){ 
		String sValue = "";
		try {
			sValue = getVapGroupArry()[row][column];
		} catch (Exception e) {
			Debug.error(e);
		}
		return sValue;
	}

	
	public int getRowCount() {
		return getVapGroupArry().length;
	}

	public String getColumnName(int column) {
		return columns[column]; 
	}

	public int getColumnCount() {
		return columns.length;
	}
	
	public String[] getColumns()
	{
		return columns;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnTooltips()
	 */
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

	/**
	 * 
	 * @return the column width 
	 */
   public int[] getColumnsWidths()
   {
	   return columnWidths;
   }
  
   public int getIfIndexForApNode(ApNode apNode){
		String indexStr = "";
		// A null node skips the search and returns whatever ifIndex already holds.
		if(apNode==null)
			return ifIndex;
		// Rows are matched by comparing column 1 with the AP's unique string from its system
		// config, so column 1 must hold exactly that form.
		String name = apNode.getApSysConfig().toUniqueString();
		// The first matching row wins; with no match ifIndex keeps the value from an earlier call,
		// so an unknown AP does not necessarily yield -1.
		for (int i = 0 ; i < getVapGroupArry().length ; i++) {
			if (name.equals (getVapGroupArry()[i][1].toString())){				
				indexStr = getVapGroupArry() [i][3].toString();
				ifIndex = NewVapGroupPanel.getRadioIntForRadioString(indexStr);
				break;
				}}
		
		return ifIndex;
  }
   
public String[][] getVapGroupArry() {
	return vapGroupArry;
}

public void setVapGroupArry(String[][] vapGroupArry) {
	this.vapGroupArry = vapGroupArry;
}   
   
   
}
