/*
 * Lists the wireless stations attached to access points, one row per station, with each station's
 * RSSI and traffic counters. A refresh fetches the remote AP collection and the standalone AP
 * list, then updateVapStationInvetoryCollection gathers one ApSysDiagnostics per AP and flattens
 * every VAP's station stats into StaVapInfo rows and then into the data array. apGroupName, set
 * only by the constructor, fixes the layout for the life of the instance. A non-null group gives
 * eight columns; null gives ten columns, adding the AP group name and the idle count, and every
 * metadata accessor branches on it the same way.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.nt.client.NtClientApNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;
import java.util.HashMap;

public class StationInvetoryTableModel extends RenratorTableModel {

	/**
	 * Optional single node set through updateDataCollections(ApNode); when it is up and in
	 * apGroupName's group, it is the only AP listed.
	 */
	private ApNode apNode = null;
	
	private ApNodeCollection apNodeCollection = null;
	
	/**
	 * Snapshot of the standalone AP entries, replaced on every refresh and walked to find which
	 * APs to list.
	 */
	private ArrayList<StandaloneApInfo> standaloneApMgr;
	
	/**
	 * Group filter; null means every group and selects the ten-column layout.
	 */
	private String apGroupName = null;

	/**
	 * Headers for the group layout; columnTooltips, columnWidths and types line up with it by
	 * index.
	 */
	private static final String[] columns = { ApGuiUtils
			.getBundleString("Station_MAC_Address"), ApGuiUtils
			.getBundleString("VAP_Name"), ApGuiUtils
			.getBundleString("HotPoint_Name"), ApGuiUtils
			.getBundleString("RSSI_(dBm)"), ApGuiUtils
			.getBundleString("Input_Packets"), ApGuiUtils
			.getBundleString("Input_Bytes"), ApGuiUtils
			.getBundleString("Output_Packets"), ApGuiUtils
			.getBundleString("Output_Bytes") };

	private static final String[] columnTooltips = { ApGuiUtils
			.getBundleString("Station_MAC_Address"), ApGuiUtils
			.getBundleString("VAP_Name"), ApGuiUtils
			.getBundleString("HotPoint_Name"), ApGuiUtils
			.getBundleString("RSSI_(dBm)"), ApGuiUtils
			.getBundleString("Input_Packets"), ApGuiUtils
			.getBundleString("Input_Bytes"), ApGuiUtils
			.getBundleString("Output_Packets"), ApGuiUtils
			.getBundleString("Output_Bytes") };

	private static final int[] columnWidths = { 250, 100, 150, 100, 150, 150,
			150, 150 };

	private static final Class[] types = { String.class, String.class,
			String.class, Integer.class, Integer.class, Integer.class,
			Integer.class, Integer.class };

	
	/**
	 * Headers for the all-groups layout: AP_Group_Name sits at index 3 and Idle_Count at 9, so
	 * each statistics column is one index later than in columns.
	 */
	private static final String[] columns_all = { ApGuiUtils
		.getBundleString("Station_MAC_Address"), ApGuiUtils
		.getBundleString("VAP_Name"), ApGuiUtils
		.getBundleString("HotPoint_Name"), ApGuiUtils
	    .getBundleString("AP_Group_Name"),ApGuiUtils
		.getBundleString("RSSI_(dBm)"), ApGuiUtils
		.getBundleString("Input_Packets"), ApGuiUtils
		.getBundleString("Input_Bytes"), ApGuiUtils
		.getBundleString("Output_Packets"), ApGuiUtils
		.getBundleString("Output_Bytes"), ApGuiUtils
		.getBundleString("Idle_Count")};

	private static final String[] columnTooltips_all = { ApGuiUtils
		.getBundleString("Station_MAC_Address"), ApGuiUtils
		.getBundleString("VAP_Name"), ApGuiUtils
		.getBundleString("HotPoint_Name"), ApGuiUtils
        .getBundleString("AP_Group_Name"),ApGuiUtils
		.getBundleString("RSSI_(dBm)"), ApGuiUtils
		.getBundleString("Input_Packets"), ApGuiUtils
		.getBundleString("Input_Bytes"), ApGuiUtils
		.getBundleString("Output_Packets"), ApGuiUtils
		.getBundleString("Output_Bytes"), ApGuiUtils
		.getBundleString("Idle_Count")};

	private static final int[] columnWidths_all = { 250, 100, 150, 150,100, 150,
		150, 150, 150,100 };

	private static final Class[] types_all = { String.class, String.class,
		String.class, String.class ,Integer.class, Integer.class,
		Integer.class, Integer.class, Integer.class, Integer.class };
	
	
	
	/**
	 * Gates only column 1 in isCellEditable.
	 */
	private boolean cellEditable = true;

	/**
	 * Starts with zero rows; getRowCount reads its length, and a refresh replaces the whole array
	 * rather than editing it.
	 */
	private Object[][] data = new Object[0][columns.length];

	/**
	 * Unlike the no-argument overload, this fires tableDataChanged after rebuilding, so listeners
	 * see the new rows.
	 */
	public void updateDataCollections(ApNode apNode) {
		
		this.apNode = apNode;
		// Does not fire a table event itself; callers of this overload must notify listeners.
		updateDataCollections();
		fireTableDataChanged();		
	}
	
	public void updateDataCollections() {

		try {

			apNodeCollection = RenratorNMS.getRemoteApCollection(0);

			StandaloneApMgr sapInfoMgr = RenratorNMS
					.getRemoteStandaloneApMgr();
			// Copies the manager's values into a list so the build loops iterate a fixed snapshot.
			standaloneApMgr = new ArrayList(sapInfoMgr.values());

			data = updateVapStationInvetoryCollection();
			
		
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public StationInvetoryTableModel(String groupName) {
		this.apGroupName = groupName;
			// apNode is still null here, so the first build always takes the group or all-groups
			// path.
			updateDataCollections();
	}

	@SuppressWarnings("unchecked")
	private synchronized Object[][] updateVapStationInvetoryCollection() {
		final String fn = "SApStationInventoryTableModel :: updateSApStationInvetoryCollection";
		// Shadows the field; this empty array is returned if a failure happens before the real one
		// is allocated.
		Object[][] data = new Object[0][columns.length];

		try {
			HashMap<String, String> apGroupMap = new HashMap<String, String>();
			
			// Keyed by AP display name, so two APs with the same name keep only the last one put;
			// HashMap order also makes row order unspecified.
			HashMap<String, ApSysDiagnostics> apNodeList = new HashMap<String, ApSysDiagnostics>();
		
				// Single-node case: taken only when a node is set, up, and its configured group
				// equals apGroupName.
				if (apNode != null && apNode.isApNodeUp() && apGroupName != null && apGroupName.equals( apNode.getApSysConfig().getApGroupName())) {
							apNodeList.put(apNode.toString(), apNode.getApSysDiagnostics());
				} else {
					// Group case: for each standalone AP, a local node that is up and in the group
					// is preferred; otherwise the NtClient copy is used, but only while the
					// group's view is open and the standalone entry names the same group.
					if (apGroupName != null)
					{										
						// Null when no view is registered for the group, which disables the
						// NtClient fallback.
						NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(apGroupName);
						for (StandaloneApInfo nodeApInfo : standaloneApMgr) {
							int serialNo = nodeApInfo.getApSerialNoInt();
						
							ApNode node = apNodeCollection.getApNode(serialNo);
							if (node != null && node.isApNodeUp() && apGroupName.equals( node.getApSysConfig().getApGroupName())){
								apNodeList.put(node.toString(), node.getApSysDiagnostics());
							}
							else {
							if (ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen())
							{
								if (apGroupName.equals(nodeApInfo.getApGroupName())){
								NtClientApNodeCollection ntMgrCollection = RenratorNMS
								.getRemoteNtClientApNodeCollection();
								NtClientApNode ntNode = ntMgrCollection
								.get(nodeApInfo.getApSerialNo());
								if (ntNode != null && ntNode.getNtMgrApSysDiagnostics() != null )
								apNodeList.put(ntNode.getNtMgrApName(), ntNode.getNtMgrApSysDiagnostics());
							}
						}
					}
				  }
				}
						
				
			  else
			{
					// All-groups case: every standalone AP is considered, and its group name is
					// recorded in apGroupMap next to its diagnostics.
					NtClientApNodeCollection ntMgrCollection = RenratorNMS
					.getRemoteNtClientApNodeCollection();	
					for (StandaloneApInfo nodeApInfo : standaloneApMgr) {
						
						if (apGroupName != null) {
							if (!nodeApInfo.getApGroupName().equals(apGroupName)) {
								continue;
							}
						}
						
					int serialNo = nodeApInfo.getApSerialNoInt();
					ApNode node = apNodeCollection.getApNode(serialNo);
					NtClientApNode ntNode = ntMgrCollection.get(nodeApInfo.getApSerialNo());
					
					// The NtClient entry wins whenever it exists; an entry with null diagnostics
					// drops the AP, since the local node is read only when no NtClient entry
					// exists.
					if (ntNode != null &&  ntNode.getNtMgrApSysDiagnostics() != null) {
					  apNodeList.put(ntNode.getNtMgrApName(), ntNode.getNtMgrApSysDiagnostics());
					  apGroupMap.put(ntNode.getNtMgrApName(), ntNode.getNtMgrApGroupName());
					}
					else if (ntNode == null){
					  if (node != null) {
						  apNodeList.put(node.toString(), node.getApSysDiagnostics());
						  apGroupMap.put(node.toString(), node.getApSysConfig().getApGroupName());
					  }
					}
				}
			}
					
			
				
					
			}
			
			ArrayList<StaVapInfo> staVapInfoList = new ArrayList<StaVapInfo>();

			int row = 0;
			// One pass per AP, one inner pass per VAP and one per station, so row count is the
			// total number of stations across all VAPs.
			for (String name : apNodeList.keySet()) {
				ApSysDiagnostics apSysDiag = apNodeList.get(name);
				ArrayList<ApVapPerf> apVapPerfArry = apSysDiag.getVapPerf();

				for (ApVapPerf apVapPerf : apVapPerfArry) {
					String vapName = apVapPerf.getVapName();

					ArrayList<ApStaStats> apStaStats = apVapPerf
							.getApStaStats();

					for (int i = 0; i < apStaStats.size(); i++) {
						ApStaStats apStaStat = apStaStats.get(i);
						// In all-groups mode apGroupMap holds a key for every AP in apNodeList; in
						// group modes it is empty and the fixed apGroupName is used.
						String groupName = (apGroupMap.size() > 0) ? apGroupMap.get(name) : apGroupName;
						StaVapInfo savInfo = new StaVapInfo(name,
							vapName, apStaStat);
						// The four-argument form, the only one that sets groupName, is used only
						// for the all-groups layout, the one layout with a group column.
						if(apGroupName == null)
							savInfo = new StaVapInfo(name,
									vapName, groupName,apStaStat);
						staVapInfoList.add(savInfo);

					}
				}
			}
			
			// Group layout: eight columns, with the AP name in column 2.
			if (apGroupName != null){
			data = new Object[staVapInfoList.size()][columns.length];
			for (StaVapInfo savInfo : staVapInfoList) {

				ApStaStats apStaStat = savInfo.getApStats();
				// The raw MAC value is turned into display text here; the other cells keep the
				// getters' values.
				data[row][0] = RenratorMacAddress.getStrMacAddress(apStaStat
						.getIsi_macaddr());
				data[row][1] = savInfo.getVapName();
				data[row][2] = savInfo.getApName();
				data[row][3] = apStaStat.getIsi_rssi();
				data[row][4] = apStaStat.getNs_rx_data();
				data[row][5] = apStaStat.getNs_rx_bytes();
				data[row][6] = apStaStat.getNs_tx_data();
				data[row][7] = apStaStat.getNs_tx_bytes();
				row++;
			}
			}
			
			else{
				// All-groups layout: group name at 3, counters shifted one column right, idle
				// count at 9.
				data = new Object[staVapInfoList.size()][columns_all.length];
				for (StaVapInfo savInfo : staVapInfoList) {

					ApStaStats apStaStat = savInfo.getApStats();
					data[row][0] = RenratorMacAddress.getStrMacAddress(apStaStat
							.getIsi_macaddr());
					data[row][1] = savInfo.getVapName();
					data[row][2] = savInfo.getApName();
					data[row][3] = savInfo.getGroupName();
					data[row][4] = apStaStat.getIsi_rssi();
					data[row][5] = apStaStat.getNs_rx_data();
					data[row][6] = apStaStat.getNs_rx_bytes();
					data[row][7] = apStaStat.getNs_tx_data();
					data[row][8] = apStaStat.getNs_tx_bytes();
					data[row][9] = apStaStat.getIsi_idlecount();
					row++;
				}
			}
		} catch (Exception e) {

			// If this happens after an array is allocated, the rows not yet filled stay null and
			// are returned as they are.
			Debug.D0_AP(fn + e.getMessage());
		}
		return data;
	}

	/**
	 * Holds one station row between gathering and conversion: the AP name, VAP name, optional
	 * group name and the station's stats.
	 */
	class StaVapInfo {
		private String vapName;
		private String apName;
		private String groupName;
		private ApStaStats apStats;

		public StaVapInfo(String apName, String vapName, ApStaStats stats) {
			setApName(apName);
			setVapName(vapName);
			setApStats(stats);
		}
		
		public StaVapInfo(String apName, String vapName,String groupName, ApStaStats stats) {
			setApName(apName);
			setVapName(vapName);
			setApStats(stats);
			setGroupName(groupName);
		}

		public String getVapName() {
			return vapName;
		}

		public void setVapName(String vapName) {
			this.vapName = vapName;
		}

		public String getApName() {
			return apName;
		}

		public void setApName(String apName) {
			this.apName = apName;
		}

		public ApStaStats getApStats() {
			return apStats;
		}

		public void setApStats(ApStaStats apStats) {
			this.apStats = apStats;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
		
		
	}

	/**
	 * Picks the type array matching the current layout; columnIndex must be below getColumnCount.
	 */
	public Class getColumnClass(int columnIndex) {
		if (apGroupName != null){
			return types[columnIndex];
		}
		else {
			return types_all[columnIndex];
		}
	}

	/**
	 * Only column 1 can report editable, and only while cellEditable is true.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		if (columnIndex == 1 && isCellEditable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * aValue is not stored; listeners are told the cell changed, but getValueAt still returns the
	 * value from data.
	 */
	public void setValueAt(Object aValue, int row, int column) {

		fireTableCellUpdated(row, column);

	}

	/**
	 * Indices outside data are caught and logged, and an empty string is shown instead.
	 */
	public Object getValueAt(int row, int column) {
		Object value = "";
		try {
			value = data[row][column];

		} catch (Exception e) {
			Debug.error(e);

		}

		return value;
	}

	public int getRowCount() {
		return data.length;
	}

	public String getColumnName(int column) {
		if (apGroupName != null) {
			return columns[column];
		}
		else {
			return columns_all[column];
		}
		
	}

	/**
	 * 8 when a group is set, 10 otherwise.
	 */
	public int getColumnCount() {
		if (apGroupName != null) {
			return columns.length;
		}
		else {
			return columns_all.length;
		}
		
	}

	public String[] getColumns() {
		if (apGroupName != null) {
			return columns;
		}
		else {
			return columns_all;
		}
	}

	public String[] getColumnTooltips() {
		if (apGroupName != null) {
			return columnTooltips;
		}
		else {
			return columnTooltips_all;
		}
	}

	public int[] getColumnsWidths() {
		if (apGroupName != null) {
			return columnWidths;
		}
		else{
			return columnWidths_all;
		}
	}

	public boolean isCellEditable() {
		return cellEditable;
	}

	public void setCellEditable(boolean cellEditable) {
		this.cellEditable = cellEditable;
	}

}
