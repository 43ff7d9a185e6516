/*
 * Supplies rows and cells for a table of configured mobile nodes, one row per
 * CisStatsMobileNodeInfo, showing five of its fields. updateData replaces the backing list, and
 * the row count, cell and address lookups read that list directly. The column, tooltip, width and
 * type arrays run in parallel with the switch in getValueAt and must keep the same order and
 * length.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.CisStatsMobileNodeInfo;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;

/**
 * Table model with one row per CisStatsMobileNodeInfo and five columns. This class does not
 * override isCellEditable, so RenratorTableModel decides editability.
 */
public class CisDetailedStatsConfiguredMobileNodeModel extends RenratorTableModel {
	
	private ArrayList<CisStatsMobileNodeInfo> cisMobileNodeStatsList = new ArrayList<CisStatsMobileNodeInfo>();

	public CisDetailedStatsConfiguredMobileNodeModel() {
		
	}
	
	private static final String[] columns = {
		Utils.getBundleString("IP_Address"),
		Utils.getBundleString("Serial_Number"),
		Utils.getBundleString("Name"),
		Utils.getBundleString("Home_Mesh_ID"),
		Utils.getBundleString("Attachment_IP"),
	};
	
	private static final String[] columnTooltips = {
		Utils.getBundleString("IP_Address"),
		Utils.getBundleString("Serial_Number"),
		Utils.getBundleString("Name"),
		Utils.getBundleString("Home_Mesh_ID"),
		Utils.getBundleString("Attachment_IP"),
	};

	/**
	 * One width per column: 50 for IP, serial number and attachment IP, 100 for Name and 20 for
	 * Home Mesh ID.
	 */
	private static final int[] columnWidths = {50, 50, 100, 20, 50};

	private static final Class<?>[] types = {
		java.lang.String.class,
		java.lang.String.class,
		java.lang.String.class,
		java.lang.Integer.class,
		java.lang.String.class	
	};
	
	public String[] getColumns() { 
		return columns; 
	}

	public String[] getColumnTooltips() { 
		return columnTooltips; 
	}
	
	public int[] getColumnsWidths() {
		return columnWidths;
	}
	
	public int getRowCount() {
		return cisMobileNodeStatsList.size();
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}
	
	/**
	 * Gives the raw int address for the row, the same value that column 0 formats for display.
	 */
	public int getMobileNodeIpFromRowId(int rowIndex) {
		CisStatsMobileNodeInfo mobNodeInfo = cisMobileNodeStatsList.get(rowIndex);
		return mobNodeInfo.getIpAddress();
	}

	/**
	 * Only exceptions from getters or address formatting are caught and logged, leaving null; a
	 * bad row index throws before the try, and a column past 4 returns null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = null;
		CisStatsMobileNodeInfo mobNodeInfo = cisMobileNodeStatsList.get(rowIndex);
		try {
			switch (columnIndex) {
				case 0:
					value = RenratorIpAddress.getIpAddressString(mobNodeInfo.getIpAddress());
					break;
				case 1:
					value = mobNodeInfo.getSerialNumber();
					break;
				case 2:
					value = mobNodeInfo.getNodeName();
					break;
				case 3:					
					value = mobNodeInfo.getHomeMeshId();
					break;
				case 4:
					value = RenratorIpAddress.getIpAddressString(mobNodeInfo.getAttachmentIp());
					break;
			}
		} catch (Exception ex) {
			CisLogManager.error(ex);
		}
		return value;
	}
	
	/**
	 * Adopts the given list by reference, without copying it or notifying listeners.
	 */
	public void updateData(ArrayList<CisStatsMobileNodeInfo> cisMobileNodeStatsList) {
		this.cisMobileNodeStatsList = cisMobileNodeStatsList;
	}
}
