/*
 * Keeps a table of DHCP MAC-to-IP reservations and shows both addresses as strings. Reservations
 * enter through putAllReservations or addMacIp, which funnel into addRow; addRow fires an insert
 * event so attached views update, and removeRow fires a delete event. checkMacConflict and
 * checkIpConflict let a caller test for duplicates before adding, because addRow accepts
 * duplicates itself. getAllReservations turns the rows back into FwcsDhcpMacIpMap objects.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpMacIpMap;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class ReservedIpTableModel extends RenratorTableModel {
	
	/**
	 * Each inner list holds a Long MAC at index 0 and an Integer IP at index 1; every reader casts
	 * by these positions, so a row with other types or order throws ClassCastException.
	 */
	private ArrayList<ArrayList<Object>> tableData = new ArrayList<ArrayList<Object>>(); 
	
	private static final String[] columns = { "MAC Address", "IP Address" };

	private static final String[] columnTooltips = { "MAC Address", "IP Address" };

	private static final int columnWidths[] = { 100, 100 };

	private static final Class[] types = { String.class, String.class };

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {

		return false;
	}

	public Object getValueAt(int row, int column) {
		switch (column) {
			case 0:{
				// The column index doubles as the index into the row's list.
				long macAddress = (Long) tableData.get(row).get(column);
				return RenratorMacAddress.getStrMacAddress(macAddress);
			}
			case 1:{
				int ipAddress = (Integer) tableData.get(row).get(column);
				return RenratorIpAddress.getIpAddressString(ipAddress);
			}
			default:
				// Any other column gets the localized Unknown_value text.
				return Utils.getBundleString("Unknown_value");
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

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				int meshId = 0;
				RenratorJTablePanel panel = new RenratorJTablePanel(new ReservedIpTableModel());
				StatusDialog st = new StatusDialog(new JFrame(), true, "Reserved IP Address", panel);
				st.setVisible(true);
				panel.setColumnWidthAndTooltips();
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
		// The size before adding is the new row's index: with 3 rows, the row lands at index 3 and
		// the event covers (3, 3).
		int rowCount = getRowCount();
		tableData.add(rowData);
		fireTableRowsInserted(rowCount, rowCount);
	}
	
	public void addMacIp(long mac, int ip) {
		ArrayList<Object> rowData = new ArrayList<Object>();
		// Autoboxing stores a Long and an Integer, matching the casts used when reading.
		rowData.add(mac);
		rowData.add(ip);
		addRow(rowData);
	}
	
	public void removeRow(int row) {
		// Removal shifts later rows up by one; the event reports only the removed index.
		tableData.remove(row);
		fireTableRowsDeleted(row, row);
	}
	
	public void removeAllRows() {
		// Index 0 stays valid after each removal because the rest shift down; one delete event
		// fires per row.
		while (tableData.size() > 0)
			removeRow(0);
	}
	
	/**
	 * Linear scan that returns true at the first row whose MAC equals the argument.
	 */
	public boolean checkMacConflict(long mac) {
		for (ArrayList<Object> rowData:tableData) {
			long existingMac = (Long) rowData.get(0);
			if (existingMac == mac)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Same scan over the IP at index 1.
	 */
	public boolean checkIpConflict(int ip) {
		for (ArrayList<Object> rowData:tableData) {
			int existingIp = (Integer) rowData.get(1);
			if (existingIp == ip)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Appends in array order, one insert event per reservation; existing rows stay and duplicates
	 * are not checked.
	 */
	public void putAllReservations(ArrayList<FwcsDhcpMacIpMap> reservationArray) {
		for (FwcsDhcpMacIpMap fwcsReservation:reservationArray) {
			int ip = fwcsReservation.getIpAddr();
			long mac = fwcsReservation.getMacAddr();
			addMacIp(mac, ip);
		}
	}
	
	/**
	 * Builds a new list in row order on each call, so changes to the result don't touch the table.
	 */
	public ArrayList<FwcsDhcpMacIpMap> getAllReservations() {
		ArrayList<FwcsDhcpMacIpMap> reservationArray = new ArrayList<FwcsDhcpMacIpMap>();
		
		for (ArrayList<Object> rowData:tableData) {
			long mac = (Long) rowData.get(0);
			int ip = (Integer) rowData.get(1);
			
			reservationArray.add(new FwcsDhcpMacIpMap(mac,ip));
		}
		
		return reservationArray;
	}

}
