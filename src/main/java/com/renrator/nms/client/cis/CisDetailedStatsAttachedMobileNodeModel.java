/*
 * Supplies rows and cells for a read-only table of attached mobile nodes, one row per
 * CisStatsMobileNodeInfo. updateData swaps in a new list, and getRowCount, getValueAt and
 * getMobileNodeIpFromRowId then read that list directly. The static column, tooltip, width and
 * type arrays are parallel and share the column numbers that getValueAt switches on, so all eight
 * entries must stay aligned.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.CisStatsMobileNodeInfo;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;

public class CisDetailedStatsAttachedMobileNodeModel extends RenratorTableModel {
	
	/**
	 * Starts empty, so the table has zero rows until updateData is called.
	 */
	private ArrayList<CisStatsMobileNodeInfo> cisMobileNodeStatsList = new ArrayList<CisStatsMobileNodeInfo>();

	public CisDetailedStatsAttachedMobileNodeModel() {
		
	}
	
	private static final String[] columns = {
		Utils.getBundleString("IP_Address"),
		Utils.getBundleString("Serial_Number"),
		Utils.getBundleString("Name"),
		Utils.getBundleString("Home_Mesh_ID"),
		Utils.getBundleString("Attached_Mesh_ID"),
		Utils.getBundleString("Attachment_IP"),
		Utils.getBundleString("Attachment_Point_Name"),
		Utils.getBundleString("Attachment_Type")
	};
	
	private static final String[] columnTooltips = {
		Utils.getBundleString("IP_Address"),
		Utils.getBundleString("Serial_Number"),
		Utils.getBundleString("Name"),
		Utils.getBundleString("Home_Mesh_ID"),
		Utils.getBundleString("Attached_Mesh_ID"),
		Utils.getBundleString("Attachment_IP"),
		Utils.getBundleString("Attachment_Point_Name"),
		Utils.getBundleString("Attachment_Type")
	};

	/**
	 * Widths follow column order: for example, Name at index 2 gets 100 and Home Mesh ID at index
	 * 3 gets 20.
	 */
	private static final int[] columnWidths = {50, 50, 100, 20, 20, 50, 100, 20};

	private static final Class<?>[] types = {
		java.lang.String.class,
		java.lang.String.class,
		java.lang.String.class,
		java.lang.Integer.class,
		java.lang.Integer.class,
		java.lang.String.class,
		java.lang.String.class,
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
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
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
	 * Returns the raw int address rather than the string shown in column 0; an out-of-range row
	 * throws IndexOutOfBoundsException.
	 */
	public int getMobileNodeIpFromRowId(int rowIndex) {
		CisStatsMobileNodeInfo mobNodeInfo = cisMobileNodeStatsList.get(rowIndex);
		return mobNodeInfo.getIpAddress();
	}

	/**
	 * The row lookup sits outside the try, so a bad row index propagates, while exceptions from
	 * getters or address formatting are logged and give null; a column above 7 also gives null.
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
					value = mobNodeInfo.getAttachedMeshId();
					break;
				case 5:
					value = RenratorIpAddress.getIpAddressString(mobNodeInfo.getAttachmentIp());
					break;
				case 6:
					value = mobNodeInfo.getAttachmentPointName();
					break;
				case 7:
					value = mobNodeInfo.getAttachmentTypeString();
					break;
			}
		} catch (Exception ex) {
			CisLogManager.error(ex);
		}

		return value;
	}
	
	/**
	 * Keeps the caller's list itself, uncopied, and fires no change event; a null list makes
	 * getRowCount throw.
	 */
	public void updateData(ArrayList<CisStatsMobileNodeInfo> cisMobileNodeStatsList) {
		this.cisMobileNodeStatsList = cisMobileNodeStatsList;
	}
}
