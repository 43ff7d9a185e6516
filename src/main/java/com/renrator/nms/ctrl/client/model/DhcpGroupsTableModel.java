/*
 * Builds a read-only two-column Swing table of DHCP groups from the controller node's system
 * configuration, showing each group name and its router address as text. The constructor calls
 * updateData once, and callers can call it again later. updateData clears the rows, copies each
 * server config whose add flag is 1 and fires a full data-changed event, so the table reflects the
 * snapshot taken at the last call. Rows are lists of plain strings, so getValueAt and
 * getGroupNameAtRow cast their cells to String. Column names, tooltips and widths come from
 * parallel static arrays indexed by column.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class DhcpGroupsTableModel extends RenratorTableModel {

	//The table data
	private ArrayList<ArrayList<Object>> tableData;
	
	//The table columns
	private static final String[] columns = {
		"DHCP Group", "Default Gateway"		
	};    

	/**
	 * Matches columns entry by entry and is handed out through getColumnTooltips.
	 */
	private static final String[] columnTooltips = {
		"DHCP Group", "Default Gateway"
	};
	
	/**
	 * Preferred widths in the same column order as columns, returned by getColumnsWidths.
	 */
	private static final int[] columnWidths = {
		100, 100
	};


    // The types of each column    	
    @SuppressWarnings("unchecked")
    private static final Class[] types = {
    	String.class,
        String.class
    };

    // Don't allow cell editing.
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    @SuppressWarnings("unchecked")
    public Class getColumnClass (int columnIndex) {
    	// Indexes the array directly, so a column outside 0..1 throws
    	// ArrayIndexOutOfBoundsException.
    	return types [columnIndex];
    }

	//The controller this table is based on
	private ControllerNode tableController;
    
	//The constructor
	public DhcpGroupsTableModel(ControllerNode controller) {
		tableController = controller;
		tableData = new ArrayList<ArrayList<Object>>();
		updateData();
	}
	
	public void updateData() {
		tableData.clear();
		// The list is read from the controller on each call, so config changes appear only after
		// updateData runs again.
		ArrayList<FwcsDhcpServerConfig> dhcpConfigArrayList = tableController.getControllerSysConfig().getFwcsDhcpServerConfig();
		for (FwcsDhcpServerConfig dhcpConfig : dhcpConfigArrayList) {
			// Only entries whose add flag is exactly 1 become rows; any other value skips the
			// entry.
			if (dhcpConfig.getAddFlag() != 1) {
				continue;
			}

			ArrayList<Object> rowdata = new ArrayList<Object>();
			//Set data values
			rowdata.add(dhcpConfig.getGrpName());    		
			// The router address is held as an int and turned into display text here, so the
			// stored cell is a String, not a number.
			rowdata.add(RenratorIpAddress.getIpAddressString(dhcpConfig.getRouterIp()));
			tableData.add(rowdata);
		}
		// A single data-changed event after the rebuild lets views redraw once rather than once
		// per row.
		fireTableDataChanged();
	}
	

    public Object getValueAt(int row, int column) {
    	// Both stored cells are Strings, so the cast holds for either column.
    	return (String)tableData.get(row).get(column);
    }
    
    public String getGroupNameAtRow(int row) {
    	// Position 0 is the group name, added first in updateData.
    	return (String)tableData.get(row).get(0);
    }

    public int getRowCount() {
        return tableData.size();
    }

    public String getColumnName(int column) {
        return columns[column];
    }

	public int getColumnCount() {
		return columns.length;
	}
    
    public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				int meshId = 0;

				RenratorJTablePanel tablePanel = new RenratorJTablePanel(new DhcpGroupsTableModel(null));
				StatusDialog frame = new StatusDialog(new JFrame(),true,"DHCP Groups", tablePanel);
				frame.setVisible(true);
				tablePanel.setColumnWidthAndTooltips();
			}					
		});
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


	public void removeRow(int row) {
		tableData.remove(row);
		// Reports only the removed index so listeners can shift the later rows up.
		fireTableRowsDeleted(row, row);
	}

	public void removeAllRows() {
		while (tableData.size() > 0) {
			// Always removes the head row, firing one deletion event per row until the list is
			// empty.
			removeRow(0);
		}
	}
	
	public boolean checkRangeConflicts(int startip, int endip) {

    	//Check for conflicts
    	
    	for (ArrayList<Object> row : tableData) {
    		int start = (Integer)(row.get(0));
    		int end = (Integer)(row.get(1));
    		
    		if (   ( (start <= startip) && (end >= startip) )
    			|| ( (start <= endip) && (end >= endip) ) ) {
    			//We have a range that conflicts with this one
    			return true;
    		}    			
    	}
    	
    	//If we got here, no problem
    	return false;

	}
}
