/*
 * Shows the stations of one AP, one row per ClientStats entry fetched over RMI inside an
 * ApDetailedStats reply. The constructor and updateDataCollection store the node and replace the
 * station list, while getValueAt derives every cell on demand from the list entry for the row.
 * Column 7 holds a "More" cell and is the only column reported editable. updateDataCollection
 * fires no table event, so callers must notify listeners after a refresh.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.ClientStats;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

import javax.swing.JButton;

public class StationStatisticsTableModel extends RenratorTableModel {

	private static final String[] columns = { ApGuiUtils.getBundleString("Index"),
		ApGuiUtils.getBundleString("Station_Index"),
			ApGuiUtils.getBundleString("Station_MAC_Address"),
			ApGuiUtils.getBundleString("VAP_Name"),
			ApGuiUtils.getBundleString("VAP_SSID"),
			ApGuiUtils.getBundleString("RSSI_(dBm)"),
			ApGuiUtils.getBundleString("Station_IP_Address"),
			ApGuiUtils.getBundleString("More") };

	private static final String[] columnTooltips = { ApGuiUtils.getBundleString("Index"),
		ApGuiUtils.getBundleString("Station_Index"),
			ApGuiUtils.getBundleString("Station_MAC_Address"),
			ApGuiUtils.getBundleString("VAP_Name"),
			ApGuiUtils.getBundleString("VAP_SSID"),
			ApGuiUtils.getBundleString("RSSI_(dBm)"),
			ApGuiUtils.getBundleString("Station_IP_Address"),
			ApGuiUtils.getBundleString("More") };

	/**
	 * Widths and types line up with columns by index.
	 */
	private static final int[] columnWidths = { 15, 15, 80, 60, 60, 40, 80, 20 };

	/**
	 * Column 7 is declared as JButton, though getValueAt returns the text "More" for it.
	 */
	private static final Class[] types = { Integer.class, Integer.class,
		String.class, String.class, String.class,
		Integer.class, String.class, JButton.class };

	private ApNode apNode = null;
	private ApDetailedStats apDetailedStats;
	
	/**
	 * Starts empty so the table has zero rows until the first successful fetch.
	 */
	private ArrayList<ClientStats> stationStatsArray = new ArrayList <ClientStats> () ;

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	/**
	 * Only the "More" column, index 7, reports editable, in every row.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 7)
			return true;
		else
			return false;
	}

	/**
	 * Fetches the station list at once, so building the model makes a remote call.
	 */
	public StationStatisticsTableModel(ApNode apNode) {
		super();
		this.apNode = apNode;
		updateDataCollection(apNode);
		
	}

	public void updateDataCollection(ApNode apNode) {
		// Request index 0 and an empty VAP name are passed with the literal 4 on every fetch.
		int clientReqIndex = 0;
		String vapName = new String("");
		this.apNode = apNode;
		try {
			// On any failure, including a null reply, the error is logged and stationStatsArray
			// keeps its previous list.
			apDetailedStats = NmsRmiUtil
					.getRmiRemoteObject().getApDetailedStats(
							RenratorUtil.getClientId(),
							apNode.getApSysConfig().getSerialNo(),
							4,
							clientReqIndex, vapName);
			
			// May be null; getRowCount treats that as zero rows.
			stationStatsArray = apDetailedStats.getClientStats();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		Object value = "";
		
		try {
	
			// A row past the list's end throws here; the catch below turns it into an empty cell.
			ClientStats stationStats = stationStatsArray.get(rowIndex);

	        switch(columnIndex)
	        {

	        	case 0: 
		          // Row numbers are 1-based, so row 0 shows 1.
		          value = rowIndex+1;
		          break;
		        case 1: 
		          value = stationStats.getClientIndex();
		          break;
		        case 2: 
		          value = stationStats.getMacAddress();
		          break;
		        case 3:
		          value = stationStats.getVapName();
		          break;
		        case 4:
		          value = stationStats.getSsid();
		          break;
		        case 5:
		          value = stationStats.getRssi();
		          break;
		        case 6: 
		        int ip = stationStats.getIpAddress();
		        // An address of 0 is shown as the localized N/A text instead of being formatted.
		        if (ip == 0)
		          value = Utils.getBundleString("N/A");
		        else
		          value = RenratorIpAddress.getIpAddressString(ip);
		          break;
		        case 7:
		          value = new String("More");
		          break;
		        default:
		          // Returns at once, so unknown columns skip the catch and the final return.
		          return "Unknown value";
		   
		      }
		} catch (Exception e) {
			// Logged only at fine level; the cell then shows an empty string.
			NmsClientLogManager.getLogger().fine(
					"StationStatisticsTableModel:Got invalid value col = "
							+ columnIndex);
		}

		return value;

		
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

	public int getRowCount() {
		if (stationStatsArray != null) {
			return stationStatsArray.size();
		} else
			return 0;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {

		return columns[column];
	}

}
