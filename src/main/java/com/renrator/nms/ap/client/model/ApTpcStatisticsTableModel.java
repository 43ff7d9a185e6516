package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApTpcStatisticsPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.ClientStats;
import com.renrator.nms.ap.tlv.TpcClientInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

/**
 * Table model with one row per TPC client showing its MAC, the VAP it belongs to and its
 * computation state.
 */
public class ApTpcStatisticsTableModel extends RenratorTableModel {
	/**
	 * column names.
	 */
	private static final String[] columns = { 
		ApGuiUtils.getBundleString("Index"),
		ApGuiUtils.getBundleString("MAC_Address"),
		ApGuiUtils.getBundleString("VAP_Name"),
		ApGuiUtils.getBundleString("State")
	};
	
	/**
	 * column tooltips
	 */
	private static final String[] columnTooltips = { 
			ApGuiUtils.getBundleString("Index"),
			ApGuiUtils.getBundleString("Station_MAC_Address"),
			ApGuiUtils.getBundleString("VAP_Name"),
			ApGuiUtils.getBundleString("Computation_State")		
	 };
	
	/**
	 * column widths.
	 */
	private static final int[] columnWidths = { 20, 40, 40, 20 };
	
	/**
	 * column types.
	 */
	private static final Class[] types = { 
	Integer.class, Long.class, String.class, Integer.class };

	private ApNode apNode = null;
	
	private ApDetailedStats apDetailedStats;
	
	private ApDetailedStats ads;

	private ArrayList<TpcClientInfo> tpcClientInfoAry = new ArrayList<TpcClientInfo>();
	
	private ArrayList<ClientStats> stationStatsArray;

	@Override
	public Class getColumnClass(int column1) {
		return types[column1];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int column1) {
		return false;
	}
	
	public ApTpcStatisticsTableModel(ApNode apNode) {
		// set the ap node
		this.apNode = apNode;
		updateCollection(apNode);
	}
			
	/**
	 * Two requests are made: type 18 for the client list and type 4 for station stats. The VAP
	 * column joins them by MAC. If the first request throws, the second is skipped and the station
	 * list keeps its earlier value, which is null before the first success.
	 */
	public void updateCollection(ApNode apNode) {
		final int clientReqIndex = 0;
		final String vapName = new String("");
		
		this.apNode = apNode;
		
		try {
			// fire req			
			apDetailedStats = NmsRmiUtil.getRmiRemoteObject()
				.getApDetailedStats(RenratorUtil.getClientId(), 
							apNode.getApSysConfig().getSerialNo(),
							18, 
							clientReqIndex, vapName);
			// get the clientInfo Array
			tpcClientInfoAry = apDetailedStats.getTpcStats().getTpcClientInfoList();
			
			//fire the req for ClientStats and get the Client Array
			ads = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(),
					apNode.getApSysConfig().getSerialNo(),
					4, 
					clientReqIndex, vapName);
			//get the station stats array
			stationStatsArray = ads.getClientStats();

		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Nothing here is caught, so a bad row index or a null client list throws to the caller.
		Object value = "";
		
		// get the client info
		TpcClientInfo clientInfo = tpcClientInfoAry.get(rowIndex);
		switch (columnIndex) {
			
			case 0: //Index
				value = new Integer(rowIndex + 1);
				break;

			case 1: // Mac Address
				value = RenratorMacAddress.getStrMacAddress(clientInfo.getClientMac());
				break;

			// Empty when no station entry has this client's MAC.
			case 2: //VAP Name
					value = getVapNameforStationMacLong(clientInfo.getClientMac());
				break;
				
			case 3: //State
				value = ApTpcStatisticsPanel.getStringForComputationState(clientInfo.getComputationState());
				break;
				
			default:
				return "Unknown value";
		}
		

		return value;
	}
	
	/**
	 * Linear search over the station stats, where the first match wins and an empty string means
	 * no match. An empty string is also returned while the station list is null, which it is
	 * until a station request succeeds.
	 */
	private String getVapNameforStationMacLong(long stationMac) {
		long macAddress = stationMac;
		String vapName = "";
		if (stationStatsArray == null) {
			return vapName;
		}
		
		for(int i=0; i<stationStatsArray.size(); i++) {			
			final ClientStats cs = stationStatsArray.get(i);			
			// The station MAC is converted to a long so it compares with the long client MAC from
			// the TPC reply.
			if(RenratorMacAddress.getLongMacAddress(cs.getMacAddress())== macAddress) {
				vapName = cs.getVapName();					
				break;
			}						
		}		
		return vapName;
	}

	/**
	 * Get the column names
	 * 
	 * @return
	 */
	public String[] getColumns() {
		return columns;
	}

	/**
	 * Get the table header tooltips.
	 * 
	 * @return
	 */
	@Override
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	/**
	 * Get the column widths.
	 * 
	 * @return
	 */
	@Override
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	/**
	 * Gets the row count.
	 * 
	 * @return
	 */
	@Override
	public int getRowCount() {
		if (tpcClientInfoAry != null) {
			return tpcClientInfoAry.size();
		}
		return 0;
	}

	/**
	 * Gets the column count.
	 * 
	 * @return
	 */
	@Override
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 * @param column
	 * @return column name
	 */
	@Override
	public String getColumnName(int column) {
		return columns[column];
	}
}
