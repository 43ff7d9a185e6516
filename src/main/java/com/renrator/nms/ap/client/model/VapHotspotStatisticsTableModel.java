/*
 * Shows the hotspot users of one VAP on one AP as a read-only four-column table.
 * updateDataCollection, also run by the constructor, makes a single RMI call for the AP's detailed
 * statistics, keyed by the AP serial number and the VAP name, and keeps the returned list of
 * CaptiveUserStats. getValueAt then maps each list entry to a row, with one getter per column.
 * Nothing refreshes on its own, so the rows reflect the last successful updateDataCollection call.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.CaptiveUserStats;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

public class VapHotspotStatisticsTableModel extends RenratorTableModel{

	private static final String[] columns = {
		ApGuiUtils.getBundleString("Username"),
		ApGuiUtils.getBundleString("MAC_Address"),
		ApGuiUtils.getBundleString("Authentication_Time"),
		ApGuiUtils.getBundleString("Authentication_Type")
	};
	
	private static final String[] columnTooltips = {
		ApGuiUtils.getBundleString("Username"),
		ApGuiUtils.getBundleString("MAC_Address"),
		ApGuiUtils.getBundleString("Authentication_Time"),
		ApGuiUtils.getBundleString("Authentication_Type")
	};
	
	private static final int[] columnWidths = {100, 50, 50, 70};
	
	private static final Class[] types  = {String.class, String.class, String.class, String.class};
	
	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
			return false;
	}

	private ApNode apNode = null;
	private ApDetailedStats apDetailedStats;
	private String vapName = "";
	/**
	 * Starts empty so the table shows zero rows before any fetch; each successful fetch replaces
	 * the whole list, and getRowCount treats a null list as zero rows.
	 */
	private ArrayList<CaptiveUserStats> hotspotStatsArray = new ArrayList<CaptiveUserStats>();
	
	public VapHotspotStatisticsTableModel(String vapName, ApNode apNode) {
		this.apNode = apNode;
		this.vapName = vapName;
		updateDataCollection(vapName, apNode);
	}
	
	public void updateDataCollection(String vapName, ApNode apNode) {
		// The system will not allow -1 as a valid client request count, this is the first
		int clientReqIndex = 0;
		// Stored before the remote call, so even a failing call leaves the fields naming the
		// requested VAP and node.
		this.vapName = vapName;
		this.apNode = apNode; 

		try {
	        // 24 is the detailed statistics entity type requested for the hotspot users
	        apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(),
					apNode.getApSysConfig().getSerialNo(), 24, clientReqIndex, vapName);
	        
	        hotspotStatsArray = apDetailedStats.getCaptiveUserStats();
	        
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	public Object getValueAt(int rowIndex, int columnIndex) {

		Object value = "";
		
		try {
			// A row index beyond the list throws here; the catch below leaves the cell as the
			// empty string.
			CaptiveUserStats captiveStats = hotspotStatsArray.get(rowIndex);
		
			switch(columnIndex) {
			
			case 0:
			{
				value = captiveStats.getUserName();
				break;
			}
			
			case 1:
			{
				value = captiveStats.getMac();
				break;
			}
			
			case 2:
			{
				value = captiveStats.getAuthTime();
				break;
			}
			
			case 3:
			{
				// The numeric authentication type is turned into display text by the
				// CaptiveUserStats entry itself.
				value = captiveStats.getAuthTypeString(captiveStats.getAuthType());
				break;
			}
			
			// A column past 3 shows the literal "Unknown value"; getColumnCount reports 4, so the
			// table itself never asks for one.
			default:
			{	
				value = "Unknown value";
				break;
			}
			}
		} catch (Exception e) {
			// Only the column index is logged, and the cell falls back to the empty string.
			Debug.print("VapHotspotStatisticsTableModel:Got invalid value col = " + columnIndex);
		}
			
		return value;
	}
	
	public String[] getColumns()
	{
		return columns;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnTooltips()
	 */
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

	/**
	 * 
	 * @return the column width 
	 */
   public int[] getColumnsWidths()
   {
	   return columnWidths;
   }
	
	@Override
	public int getRowCount() {
		if (hotspotStatsArray != null) {
			return hotspotStatsArray.size();
		}
		return 0;
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}
	
	@Override
	public String getColumnName(int column)
	{
		return columns[column];
	}
}
