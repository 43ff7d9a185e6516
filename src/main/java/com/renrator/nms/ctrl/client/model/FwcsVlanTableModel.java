/*
 * Keeps an in-memory list of VLAN interface settings (VLAN id, IP address and mask) behind a
 * read-only Swing table. Rows enter through addVlan or putAllVlans. Each row is a list holding a
 * Short id and Integer address and mask at positions 0, 1 and 2. Rows leave through getAllVlans as
 * new FwcsVlanConfig objects. getValueAt shows the id as a number and formats both the address and
 * the mask as address text. Each add and remove fires the matching row event so attached views
 * stay in step.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.tlv.data.FwcsVlanConfig;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class FwcsVlanTableModel extends RenratorTableModel {

	//The table data
	private ArrayList<ArrayList<Object>> tableData = new ArrayList<ArrayList<Object>>();
	
	//The table columns
	private static final String[] columns = {
		"VLAN", "IP Address", "Mask"		
	};    

	private static final String[] columnTooltips = {
		"VLAN", "IP Address", "Mask"
	};
	
	private static final int[] columnWidths = {
		50, 100, 100
	};


    // The types of each column    	
    @SuppressWarnings("unchecked")
    private static final Class[] types = {
        Short.class,
        String.class,
        String.class
    };
    
    @Override
    // Don't allow cell editing.
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    @SuppressWarnings("unchecked")
    public Class getColumnClass (int columnIndex) {
    	// Column 0 is declared Short to match the boxed id that getValueAt returns; the other two
    	// columns are strings.
    	return types [columnIndex];
    }
    
    @Override
	public Object getValueAt(int row, int column) {
    	switch(column) {
    		case 0:
    			// Rows built by addVlan hold the id boxed as Short, so this cast holds; a row
    			// passed straight to addRow has to follow the same layout.
    			short vlan = (Short)(tableData.get(row).get(column));
    			return vlan;
    		case 1:
    		case 2:
    			
    			// The mask is stored as an int like the address and is shown with the same
    			// formatter.
    			int ip = (Integer)(tableData.get(row).get(column));
    			return RenratorIpAddress.getIpAddressString(ip);
    		default:
    			return null;
    	}
    }    
	
	public short getVlanAtRow(int row) {
		// Position 0 is the VLAN id, unboxed here to a short.
		return (Short)tableData.get(row).get(0);
		
    }
    
	@Override
	public int getRowCount() {
	return tableData.size();    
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
				int meshId = 0;

				RenratorJTablePanel tablePanel = new RenratorJTablePanel(new FwcsVlanTableModel());
				StatusDialog frame = new StatusDialog(new JFrame(),true,"VLANs", tablePanel);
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

	public void addRow(ArrayList<Object> rowData) {

		// Taken before the add, so it is the new row's index: with 2 rows, the event reports row
		// 2.
		int rowCount = this.getRowCount();
		tableData.add(rowData);
		fireTableRowsInserted(rowCount, rowCount);

	}
	
	public void addVlan(short vlan, int ip, int mask) {
		ArrayList<Object> rowData = new ArrayList<Object>();
		// The short boxes to Short and the ints to Integer, the types that getValueAt and
		// getAllVlans cast back to.
		rowData.add(vlan);
		rowData.add(ip);
		rowData.add(mask);
		
		addRow(rowData);
	}

	public void removeRow(int row) {
		tableData.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void removeAllRows() {
		while (tableData.size() > 0) {
			// Always removes row 0, firing one deletion event per row until the list is empty.
			removeRow(0);
		}
	}
	

	public void putAllVlans(ArrayList<FwcsVlanConfig> vlanArray) {
		// Appends to the existing rows without clearing them; each entry fires its own insert
		// event.
		for (FwcsVlanConfig vlanConfig : vlanArray) {
			short vlan = vlanConfig.getVlanId();
			int ip = vlanConfig.getIpAddr();
			int mask = vlanConfig.getNetMask();
						
			addVlan(vlan, ip, mask);
		}		
	}

	public ArrayList<FwcsVlanConfig> getAllVlans() {
		ArrayList<FwcsVlanConfig> vlanArray = new ArrayList<FwcsVlanConfig>();
		
    	for (ArrayList<Object> row : tableData) {
    		FwcsVlanConfig newVlanConfig = new FwcsVlanConfig();
    		short vlan = (Short)(row.get(0));
    		newVlanConfig.setVlanId(vlan);
    		int ip = (Integer)(row.get(1));
    		newVlanConfig.setIpAddr(ip);
    		int mask = (Integer)(row.get(2));
    		newVlanConfig.setNetMask(mask);
    		// Rows do not keep the flag an entry was loaded with, so every exported entry gets add
    		// flag 1.
    		newVlanConfig.setAddFlag((byte) 1);
    		
    		vlanArray.add(newVlanConfig);
    	}

    	return vlanArray;
	}	
	
}
