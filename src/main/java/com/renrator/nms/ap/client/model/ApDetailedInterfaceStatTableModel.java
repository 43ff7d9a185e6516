/*
 * Supplies a Swing table model of per-interface traffic counters for one AP. updateDataCollection
 * fetches ApDetailedStats over RMI and splits it into ethernet, radio and VAP interface stats.
 * getRowCount and getValueAt share one row layout: row 0 is the wired port, row 1 is the first
 * radio, and row 2 is the second radio only on MIMO APs. All remaining rows index into
 * vapIfStatsArray. Reading column 1 also records that row's interface name, which getIfName later
 * returns.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.InterfaceStats;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JButton;

public class ApDetailedInterfaceStatTableModel extends RenratorTableModel {

	/**
	 * Holds the interface name of whichever row had column 1 read most recently by getValueAt.
	 */
	private String ifName = "";

	private static final String[] columns = {
		ApGuiUtils.getBundleString("Index"), ApGuiUtils.getBundleString("Interface"), 
		ApGuiUtils.getBundleString("Input_Bytes"), ApGuiUtils.getBundleString("Input_Packets"), 
		ApGuiUtils.getBundleString("Receive_Errors"), ApGuiUtils.getBundleString("Input_Multicast_Frames"), 
		ApGuiUtils.getBundleString("Output_Bytes"), ApGuiUtils.getBundleString("Output_Packets"), 
		ApGuiUtils.getBundleString("Transmit_Errors"), ApGuiUtils.getBundleString("Dropped_Packets"), 
		ApGuiUtils.getBundleString("More")
	};
	
	private static final String[] columnTooltips = {		
		ApGuiUtils.getBundleString("Index"), ApGuiUtils.getBundleString("Interface"), 
		ApGuiUtils.getBundleString("Input_Bytes"), ApGuiUtils.getBundleString("Input_Packets"), 
		ApGuiUtils.getBundleString("Receive_Errors"), ApGuiUtils.getBundleString("Input_Multicast"), 
		ApGuiUtils.getBundleString("Output_Bytes"), ApGuiUtils.getBundleString("Output_Packets"), 
		ApGuiUtils.getBundleString("Transmit_Errors"), ApGuiUtils.getBundleString("Dropped_Packets"), 
		ApGuiUtils.getBundleString("More")
	};

	private static final int[] columnWidths = { 5, 100, 20, 20, 20, 20, 20, 20, 20, 20, 20 };

	/**
	 * Error counters in columns 4 and 8 are Long because getValueAt wraps them; the other counters
	 * are returned as BigInteger.
	 */
	private static final Class[] types = { Integer.class, String.class, BigInteger.class, BigInteger.class, Long.class, BigInteger.class, BigInteger.class, BigInteger.class, Long.class, BigInteger.class, JButton.class };

	private ApNode apNode = null;

	private ApDetailedStats apDetailedStats;
	private InterfaceStats ethernetStats;
	private InterfaceStats wirelessStatsR1;
	private InterfaceStats wirelessStatsR2;
	private ArrayList <InterfaceStats> vapIfStatsArray = new ArrayList<InterfaceStats>();
	
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 10)
			return true;
		return false;
	}

	public ApDetailedInterfaceStatTableModel(ApNode apNode) {
		this.apNode = apNode;
		updateDataCollection(apNode);
	}
	
	/**
	 * wirelessStatsR2 is refreshed only for MIMO APs; on other APs row 2 falls into the VAP
	 * branch, so any stale R2 value is never shown. Failures are logged and the earlier data is
	 * kept.
	 */
	public void updateDataCollection(ApNode apNode){
		int clientReqIndex = 0;
		String vapName = new String("");
		
		this.apNode = apNode;
		try {
			// stats request type 1 = interface statistics
			apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(),apNode.getApSysConfig().getSerialNo(), 1, clientReqIndex, vapName);
			ethernetStats = apDetailedStats.getEthernetStats();
			wirelessStatsR1 = apDetailedStats.getWirelessStatsR1();
			if(apNode.isMimoAp())
				wirelessStatsR2 = apDetailedStats.getWirelessStatsR2();
			vapIfStatsArray = apDetailedStats.getVapIfStats();
		} catch (Exception e) {
			Debug.error(e);
		} 
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";
		try {
			if (rowIndex == 0) {
				switch (columnIndex) {
					case 0:		value = rowIndex + 1;									return value;
					// Only the name "ixp0" is shown as "Wired"; any other ethernet name is shown
					// unchanged.
					case 1:		value = ethernetStats.getIfName();						setIfName(ethernetStats.getIfName());
								if (value != null && value.toString().equals("ixp0"))
									value = "Wired";
								return value;
			
					case 2:		value = ethernetStats.getRxBytes();						return value;
					case 3:		value = ethernetStats.getRxPackets();					return value;
					case 4:		value = new Long(ethernetStats.getRxErrors());			return value;
					case 5:		value = ethernetStats.getRxMulticast();					return value;
					case 6:		value = ethernetStats.getTxBytes();						return value;
					case 7:		value = ethernetStats.getTxPackets();					return value;
					case 8:		value = new Long(ethernetStats.getTxErrors());			return value;
					case 9:		value = ethernetStats.getDroppedPackets();				return value;
					case 10:	value = new String("More");								return value;
					default:	return "Unknown value";
				}
			} else if((rowIndex == 1) || (rowIndex == 2 && apNode.isMimoAp())) {
				InterfaceStats wirelessStats = wirelessStatsR1;
				if (rowIndex == 2)
					wirelessStats = wirelessStatsR2;
				switch (columnIndex) {
					case 0:		value = rowIndex + 1;									return value;
					case 1:		value = wirelessStats.getIfName();						setIfName(wirelessStats.getIfName());
								// Names containing "wifi" become "Wireless". On MIMO APs the row
								// number is appended, so "wifi0" on row 2 shows as "Wireless:
								// Radio 2"; the suffix is appended even when the name was not
								// renamed.
								if (value != null && value.toString().contains("wifi"))
									value = "Wireless";
								if(apNode.isMimoAp())
									value = value + ": Radio " + rowIndex;
								return value;
			
					case 2:		value = wirelessStats.getRxBytes();						return value;
					case 3:		value = wirelessStats.getRxPackets();					return value;
					case 4:		value = new Long(wirelessStats.getRxErrors());			return value;
					case 5:		value = wirelessStats.getRxMulticast();					return value;
					case 6:		value = wirelessStats.getTxBytes();						return value;
					case 7:		value = wirelessStats.getTxPackets();					return value;
					case 8:		value = new Long(wirelessStats.getTxErrors());			return value;
					case 9:		value = wirelessStats.getDroppedPackets();				return value;
					case 10:	value = new String("More");								return value;
					default:	return "Unknown value";
				}
			} else {
				// Rows before the VAPs are skipped: on a non-MIMO AP row 2 maps to VAP 0, and on a
				// MIMO AP row 3 maps to VAP 0.
				int vapRowCount = rowIndex - 2;
				if(apNode.isMimoAp()) vapRowCount -= 1;
				InterfaceStats vapStats = vapIfStatsArray.get(vapRowCount);
				switch (columnIndex) {
					case 0:		value = rowIndex + 1;									return value;
					// VAP names are shown exactly as reported, with no renaming.
					case 1:		value = vapStats.getIfName();							setIfName(vapStats.getIfName());
															return value;
					case 2:		value = vapStats.getRxBytes();							return value;
					case 3:		value = vapStats.getRxPackets();						return value;
					case 4:		value = new Long(vapStats.getRxErrors());				return value;
					case 5:		value = vapStats.getRxMulticast();						return value;
					case 6:		value = vapStats.getTxBytes();							return value;
					case 7:		value = vapStats.getTxPackets();						return value;
					case 8:		value = new Long(vapStats.getTxErrors());				return value;
					case 9:		value = vapStats.getDroppedPackets();					return value;
					case 10:	value = new String("More");								return value;
					default:	return "Unknown value";
				}
			}
		} catch (Exception e) {
			// Any failure, such as missing stats after a failed fetch, is logged and the empty
			// string is returned.
			Debug.print("APDetailedInterfaceStatTableModel:Got invalid value col = " + columnIndex);
			return value;
		}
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

	/**
	 * VAP count plus the fixed rows: three on MIMO APs, two otherwise. For example, four VAPs on a
	 * MIMO AP give seven rows. A null VAP list hides the wired and radio rows as well.
	 */
	public int getRowCount() {
		if (vapIfStatsArray != null) {
			if(apNode.isMimoAp())
				return vapIfStatsArray.size() + 3;
			else
				return vapIfStatsArray.size() + 2;
		} else
			return 0;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public String getIfName() {
		return ifName;
	}

	/**
	 * Called from getValueAt as a side effect of reading column 1.
	 */
	public void setIfName(String ifName) {
		this.ifName = ifName;
	}
}
