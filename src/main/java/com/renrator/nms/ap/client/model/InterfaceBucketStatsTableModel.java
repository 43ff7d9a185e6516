/*
 * Shows traffic counters for one named interface across eight time buckets: current and last hour,
 * day, week and month. updateDataCollection, also run by the constructor, fetches ApDetailedStats
 * over RMI, takes its interface bucket list and keeps the first entry whose current-hour bucket
 * has the requested interface name in ifBktStats. getValueAt then reads received and sent bytes
 * and packets from the bucket chosen by row. Row count is fixed at eight by periodArray. When no
 * entry matches, the value cells fall back to empty strings.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.InterfaceBucketStats;
import com.renrator.nms.ap.tlv.InterfaceStats;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class InterfaceBucketStatsTableModel extends RenratorTableModel
	{

	private static final String[] columns = { 
		ApGuiUtils.getBundleString("Period"),			
		ApGuiUtils.getBundleString("Input_Bytes"),
		ApGuiUtils.getBundleString("Output_Bytes"),
		ApGuiUtils.getBundleString("Input_Packets"),
		ApGuiUtils.getBundleString("Output_Packets") };

	private static final String[] columnTooltips = { 
		ApGuiUtils.getBundleString("Period"),			
		ApGuiUtils.getBundleString("Input_Bytes"),
		ApGuiUtils.getBundleString("Output_Bytes"),
		ApGuiUtils.getBundleString("Input_Packets"),
		ApGuiUtils.getBundleString("Output_Packets") };
	
	private static final int columnWidths[] = { 80, 20, 20, 20, 20  };
	
	/**
	 * Column classes reported through getColumnClass, one per header.
	 */
	private static final Class[] types = { String.class, Integer.class, Integer.class, Integer.class, Integer.class };
	
	private ApNode apNode = null;
	private String ifName = "";
	private ApDetailedStats apDetailedStats;
	/**
	 * Replaced wholesale by each successful fetch.
	 */
	private ArrayList<InterfaceBucketStats> bktStatsArrayFromCache = new ArrayList<InterfaceBucketStats>();
	/**
	 * The matched entry for ifName, or null when none matched.
	 */
	private InterfaceBucketStats ifBktStats;
	/**
	 * Row labels; order must match the row branches in getValueAt: rows 0 to 3 are current
	 * periods, rows 4 to 7 last periods.
	 */
	private String[] periodArray = {"Current Hour","Current Day","Current Week","Current Month",
	  "Last Hour","Last Day","Last Week","Last Month"};

	
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	// Every cell is read-only.
    	return false;
    }

	public InterfaceBucketStatsTableModel(String ifName, ApNode apNode)
		{
		this.apNode = apNode;
		this.ifName = ifName;
		// The remote fetch happens during construction.
		updateDataCollection(ifName,apNode);
		}

	
	public void updateDataCollection(String ifName, ApNode apNode)
		{
		int clientReqIndex = 0;
		String vapName = new String("");
		this.apNode = apNode;
		this.ifName = ifName;
		try
			{
			// Request code 20 with index 0 and an empty VAP name; the interface name is not sent,
			// so filtering happens locally below.
			this.apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(), apNode.getApSysConfig().getSerialNo(), 20, clientReqIndex, vapName);
			this.bktStatsArrayFromCache = apDetailedStats.getInterfaceBktStatsList();
			this.ifBktStats = null;
			for (int i = 0; i < bktStatsArrayFromCache.size(); i++)
				{
				InterfaceBucketStats ibs = bktStatsArrayFromCache.get(i);
				// Entries are matched only by the interface name carried in their current-hour
				// bucket.
				InterfaceStats is = ibs.getCurHrIntfBkt();
				// ifName.equals is called on the requested name, so a null ifName throws here and
				// goes to the catch below.
				String ifNameFromCache = is.getIfName();
				if (ifName.equals(ifNameFromCache))
					{
					// ifBktStats is cleared after each fetch. When no entry matches, it stays null.
					this.ifBktStats = ibs;
					// The first match wins; later entries with the same name are ignored.
					break;
					}
				}
			}
		catch (Exception e)
			{
			// On failure the error is only logged, and a failed fetch leaves the earlier list and match in place.
			Debug.error(e);
			}
		}

	public Object getValueAt(int rowIndex, int columnIndex)
		{
		Object value = "";
		try
			{

			switch (columnIndex)
				{
				// Row indexes past 7 throw here and are caught below.
				case 0: {value = periodArray[rowIndex]; break;}
				case 1: {
					// Row selects the bucket: row 5 reads getLastDayIntfBkt().getRxBytes(). Rows
					// outside 0 to 7 have no branch, so the cell stays empty.
					if(rowIndex == 0){value = this.ifBktStats.getCurHrIntfBkt().getRxBytes();}
					else if(rowIndex == 1){value = this.ifBktStats.getCurDayIntfBkt().getRxBytes();}
					else if(rowIndex == 2){value = this.ifBktStats.getCurWeekIntfBkt().getRxBytes();}
					else if(rowIndex == 3){value = this.ifBktStats.getCurMonthIntfBkt().getRxBytes();}
					else if(rowIndex == 4){value = this.ifBktStats.getLastHrIntfBkt().getRxBytes();}
					else if(rowIndex == 5){value = this.ifBktStats.getLastDayIntfBkt().getRxBytes();}
					else if(rowIndex == 6){value = this.ifBktStats.getLastWeekIntfBkt().getRxBytes();}
					else if(rowIndex == 7){value = this.ifBktStats.getLastMonthIntfBkt().getRxBytes();}
					break;
				}
				case 2: {
					// Same row-to-bucket mapping, reading sent bytes.
					if(rowIndex == 0){value = this.ifBktStats.getCurHrIntfBkt().getTxBytes();}
					else if(rowIndex == 1){value = this.ifBktStats.getCurDayIntfBkt().getTxBytes();}
					else if(rowIndex == 2){value = this.ifBktStats.getCurWeekIntfBkt().getTxBytes();}
					else if(rowIndex == 3){value = this.ifBktStats.getCurMonthIntfBkt().getTxBytes();}
					else if(rowIndex == 4){value = this.ifBktStats.getLastHrIntfBkt().getTxBytes();}
					else if(rowIndex == 5){value = this.ifBktStats.getLastDayIntfBkt().getTxBytes();}
					else if(rowIndex == 6){value = this.ifBktStats.getLastWeekIntfBkt().getTxBytes();}
					else if(rowIndex == 7){value = this.ifBktStats.getLastMonthIntfBkt().getTxBytes();}
					break;
				}

				case 3: {
					// Same row-to-bucket mapping, reading received packets.
					if(rowIndex == 0){value = this.ifBktStats.getCurHrIntfBkt().getRxPackets();}
					else if(rowIndex == 1){value = this.ifBktStats.getCurDayIntfBkt().getRxPackets();}
					else if(rowIndex == 2){value = this.ifBktStats.getCurWeekIntfBkt().getRxPackets();}
					else if(rowIndex == 3){value = this.ifBktStats.getCurMonthIntfBkt().getRxPackets();}
					else if(rowIndex == 4){value = this.ifBktStats.getLastHrIntfBkt().getRxPackets();}
					else if(rowIndex == 5){value = this.ifBktStats.getLastDayIntfBkt().getRxPackets();}
					else if(rowIndex == 6){value = this.ifBktStats.getLastWeekIntfBkt().getRxPackets();}
					else if(rowIndex == 7){value = this.ifBktStats.getLastMonthIntfBkt().getRxPackets();}
					break;
				}

				case 4: {
					// Same row-to-bucket mapping, reading sent packets.
					if(rowIndex == 0){value = this.ifBktStats.getCurHrIntfBkt().getTxPackets();}
					else if(rowIndex == 1){value = this.ifBktStats.getCurDayIntfBkt().getTxPackets();}
					else if(rowIndex == 2){value = this.ifBktStats.getCurWeekIntfBkt().getTxPackets();}
					else if(rowIndex == 3){value = this.ifBktStats.getCurMonthIntfBkt().getTxPackets();}
					else if(rowIndex == 4){value = this.ifBktStats.getLastHrIntfBkt().getTxPackets();}
					else if(rowIndex == 5){value = this.ifBktStats.getLastDayIntfBkt().getTxPackets();}
					else if(rowIndex == 6){value = this.ifBktStats.getLastWeekIntfBkt().getTxPackets();}
					else if(rowIndex == 7){value = this.ifBktStats.getLastMonthIntfBkt().getTxPackets();}
					break;
				}
				
				default:
					{
					// Columns outside 0 to 4 show this marker text.
					return "Unknown value";
					}
				}
			}
		catch (Exception e)
			{
			// A null ifBktStats or a null bucket throws NullPointerException, lands here, and the
			// cell shows an empty string.
			Debug.print("StationStatisticsTableModel:Got invalid value col = " + columnIndex);
			}
		return value;
		}

	public String[] getColumns() {
		return columns;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnTooltips()
	 */
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnsWidths()
	 */
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getRowCount()
	 */
	public int getRowCount()
		{
		// Always 8, one row per period label.
		return this.periodArray.length;
		}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return columns[column];
	}	
	
}
