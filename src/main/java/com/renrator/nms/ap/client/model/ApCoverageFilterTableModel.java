/*
 * Backs a two-column checklist table of island ids, where ticking a row marks that island as
 * shown. updateData installs the island list and PowerCoverageConfig and clears all ticks. Each
 * edit in column 1 adds or removes the row's id in selectedIslands and then passes that list to
 * the config. getValueAt derives the checkbox state from membership in selectedIslands.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.tpc.PowerCoverageConfig;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

public class ApCoverageFilterTableModel extends RenratorTableModel {

	private static final String[] columns = {
		ControllerGuiUtils.getBundleString("Island"), ControllerGuiUtils.getBundleString("Show")
	};
	
	private static final String[] columnTooltips = {
		ControllerGuiUtils.getBundleString("Island"), ControllerGuiUtils.getBundleString("Show")
	};
	
	private static final int[] columnWidths = { 100, 5 };
	
	private static final Class[] types = { String.class, Boolean.class };
	
	private ArrayList <Integer> islandList = new ArrayList<Integer>();
	/**
	 * Ids of ticked islands; column 1 shows true only when the row's id is in this list.
	 */
	private ArrayList <Integer> selectedIslands = new ArrayList<Integer>();
	private PowerCoverageConfig powerCoverageConfig;
	
	/**
	 * The cleared selection is not pushed to the config here; only a later setValueAt call passes
	 * selectedIslands to it.
	 */
	public void updateData(ArrayList <Integer> islandList, PowerCoverageConfig powerCfg) {
		this.islandList = islandList;
		this.powerCoverageConfig = powerCfg;
		selectedIslands.clear();
	}

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 1)
			return true;
		return false;
	}
	
	public void setValueAt(Object aValue, int row, int column) {
		if(column == 1) {
			boolean flag = (Boolean) aValue;
			Integer islandId = islandList.get(row);
			if (flag)
				selectedIslands.add(islandId);
			else
				selectedIslands.remove(islandId);
			
			// Without a config the tick still updates the table, but it is not passed on.
			if(powerCoverageConfig != null)
				powerCoverageConfig.setIslandList(selectedIslands);
			fireTableCellUpdated(row, column);
		} 
	}

	public Object getValueAt(int row, int column) {
		Object value = null;
		
		try {
			int islandId = islandList.get(row);
			switch (column) {
				// Ids are shown 1-based, so island id 0 appears as "Island : 1".
				case 0:		value = "Island : " + (islandId+1);															break;
				case 1: 	value = selectedIslands.contains(islandId) ? Boolean.valueOf(true) : Boolean.valueOf(false);	break;
				default:	return "Unknown value";
			}
		} catch (Exception e) {
			// On failure, for example a row past the end of the list, the cell value stays null.
			Debug.print("Got invalid value in ApCoverageFilterTableModel for islandList" + islandList + " col = " + column);
		}
		
		return value;
	}

	public int getRowCount() {
		return islandList.size();	
	}
		
	public String getColumnName(int column) {
		return columns[column];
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

	public int[] getColumnsWidths() {
		return columnWidths;
	}
}
