/*
 * Holds an in-memory list of DHCP address ranges behind a read-only Swing table, with no data
 * source of its own. Rows come in through addRange or putAllRanges and go back out as
 * FwcsDhcpIpRangeMap objects through getAllRanges. Each row stores the start and end addresses as
 * Integer at positions 0 and 1. getValueAt formats these as address text on demand and derives the
 * third column, the inclusive address count, from the same two values. Every add or remove fires
 * the matching row event so attached views stay in step. checkRangeConflicts lets a caller test a
 * candidate range against the stored ones before adding it.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpIpRangeMap;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class DhcpRangeTableModel extends RenratorTableModel {

	//The table data
	private ArrayList<ArrayList<Object>> tableData = new ArrayList<ArrayList<Object>>();
	
	//The table columns
	private static final String[] columns = {
		"Start IP Address", "End IP Address", "Addresses Count"		
	};    

	private static final String[] columnTooltips = {
		"Start IP Address", "End IP Address", "Addresses Count"
	};
	
	private static final int[] columnWidths = {
		100, 100, 50
	};


    // The types of each column    	
    @SuppressWarnings("unchecked")
    private static final Class[] types = {
    	String.class,
        String.class,
        Integer.class
    };

    // Don't allow cell editing.
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    @SuppressWarnings("unchecked")
    public Class getColumnClass (int columnIndex) {
    	// Column classes match what getValueAt returns: two strings, then the Integer count.
    	return types [columnIndex];
    }

	//The constructor
	public DhcpRangeTableModel() {
	}
    
    public Object getValueAt(int row, int column) {
    	switch(column) {
    		case 0:
    		case 1:
    			// Columns 0 and 1 map straight to row positions 0 and 1, so one branch serves
    			// both.
    			int ip = (Integer)(tableData.get(row).get(column));
    			return RenratorIpAddress.getIpAddressString(ip);
    		case 2:
    			int sIP = (Integer)(tableData.get(row).get(0));
    			int eIP = (Integer)(tableData.get(row).get(1));
    			return eIP - sIP + 1;
    		default:
    			return null;
    	}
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

				RenratorJTablePanel tablePanel = new RenratorJTablePanel(new DhcpRangeTableModel());
				StatusDialog frame = new StatusDialog(new JFrame(),true,"DHCP Ranges", tablePanel);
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

		// Read before adding, so it is the index the new row lands at: with 3 rows, the insert
		// event reports row 3.
		int rowCount = this.getRowCount();
		tableData.add(rowData);
		fireTableRowsInserted(rowCount, rowCount);

	}
	
	public void addRange(int startip, int endip) {
		ArrayList<Object> rowData = new ArrayList<Object>();
		// Autoboxed to Integer, the type that getValueAt, checkRangeConflicts and getAllRanges
		// cast back to.
		rowData.add(startip);
		rowData.add(endip);
		
		addRow(rowData);
	}

	public void removeRow(int row) {
		tableData.remove(row);
		fireTableRowsDeleted(row, row);
	}

	public void removeAllRows() {
		while (tableData.size() > 0) {
			// Always removes row 0 so the index stays valid, firing one deletion event per row.
			removeRow(0);
		}
	}
	
	public boolean checkRangeConflicts(int startip, int endip) {

    	//Check for conflicts
    	
    	for (ArrayList<Object> row : tableData) {
    		int start = (Integer)(row.get(0));
    		int end = (Integer)(row.get(1));
    		
    		// Ranges are inclusive at both ends. The first test catches a stored range holding the
    		// new start, the second a stored range holding the new end, and the third a new range
    		// that swallows a stored one. For example, a stored 10..20 and a candidate 5..25 fail
    		// the first two tests but hit the third, so the method returns true.
    		if (   ( (start <= startip) && (end >= startip) )
    			|| ( (start <= endip) && (end >= endip) )
    			|| ( (startip <= start) && (endip >= end) ) ) {
    			//We have a range that conflicts with this one
    			return true;
    		}    			
    	}
    	
    	//If we got here, no problem
    	return false;

	}
	
	public void putAllRanges(ArrayList<FwcsDhcpIpRangeMap> dhcpRangeArray) {
		// Appends after any existing rows without clearing them, so replacing the list needs
		// removeAllRows first; each range fires its own insert event.
		for (FwcsDhcpIpRangeMap dhcpRange : dhcpRangeArray) {
			int startIP = dhcpRange.getStartIp();
			int endIP = dhcpRange.getEndIp();
			
			addRange(startIP, endIP);
		}		
	}

	public ArrayList<FwcsDhcpIpRangeMap> getAllRanges() {
		ArrayList<FwcsDhcpIpRangeMap> dhcpRangeArray = new ArrayList<FwcsDhcpIpRangeMap>();
		
    	for (ArrayList<Object> row : tableData) {
    		int start = (Integer)(row.get(0));
    		int end = (Integer)(row.get(1));
    		
    		// Builds new map objects from the stored ints, in table order.
    		dhcpRangeArray.add(new FwcsDhcpIpRangeMap( start, end));
    	}

    	return dhcpRangeArray;
	}	
	
}
