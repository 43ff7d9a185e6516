/*
 * Table model that shows one wireless station's traffic buckets as eight period rows by five
 * columns: a period label, then input and output bytes and input and output packets. The
 * constructor fetches detailed stats for the AP over RMI, and so does each later call to
 * updateDataCollection. Each fetch keeps in cbs the bucket entry whose BSSID matches the station
 * MAC. getValueAt reads the bucket for the row's period out of cbs, so cells show new data only
 * when they are next read after a fetch. Read failures are logged and show as empty cells instead
 * of being passed on.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.ClientBucketStats;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

public class ApStationBucketStatsTableModel extends
		RenratorTableModel {

	/**
	 * Headers come from the resource bundle, and the tooltips use the same keys, so each tooltip
	 * repeats its header text.
	 */
	private static final String columns[] = { ApGuiUtils.getBundleString("Period"),
		ApGuiUtils.getBundleString("Input_Bytes"), ApGuiUtils.getBundleString("Output_Bytes"),
		ApGuiUtils.getBundleString("Input_Packets"),ApGuiUtils.getBundleString("Output_Packets")
	};

	private static final String columnTooltips[] = { ApGuiUtils.getBundleString("Period"),
		ApGuiUtils.getBundleString("Input_Bytes"), ApGuiUtils.getBundleString("Output_Bytes"),
		ApGuiUtils.getBundleString("Input_Packets"),ApGuiUtils.getBundleString("Output_Packets")
	};

	/**
	 * Widths line up by index with columns; the wider first entry is for the period label.
	 */
	private static final int columnWidths[] = { 80, 20, 20, 20, 20 };

	/**
	 * Column classes by index; the order must match columns and the column cases in getValueAt.
	 */
	private static final Class types[] = { String.class, Integer.class, Integer.class,
			Integer.class, Integer.class };
	
	private ApNode apNode = null;
	
	private String stationMacAddress = "";
	
	private ApDetailedStats apDetailedStats;
	
	/**
	 * The whole list from the last successful fetch; getValueAt reads only cbs, not this list.
	 */
	private ArrayList<ClientBucketStats> bktStatsArrayFromCache = new ArrayList<ClientBucketStats>();
	
	/**
	 * The matched bucket entry for the station, or null when none matched; every numeric cell
	 * reads through it.
	 */
	private ClientBucketStats cbs;
	
	/**
	 * Row labels in row order: indexes 0 to 3 are the current periods and 4 to 7 the last ones,
	 * matching the row branches in getValueAt. These are fixed English strings, not bundle
	 * lookups.
	 */
	private String[] periodArray = {"Current Hour","Current Day","Current Week","Current Month","Last Hour","Last Day","Last Week","Last Month"};

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	/**
	 * Stores the node and MAC and fetches at once, so creating the model makes a remote call on
	 * the calling thread.
	 */
	public ApStationBucketStatsTableModel(String stationMacAddress, ApNode apNode) {
		super();
		
		this.apNode = apNode;
		this.stationMacAddress = stationMacAddress;
		updateDataCollection(stationMacAddress,apNode);
	}


	/**
	 * Keeps the first entry whose BSSID equals the station MAC string exactly, so both must use
	 * the same text form. cbs is cleared after each fetch, so it stays null when no entry matches.
	 * If the call fails, cbs keeps what it held before.
	 */
	public void updateDataCollection(String stationMacAddress, ApNode apNode) {
		// Index 0 and an empty VAP name go with request type 22; the station is picked afterwards
		// by MAC, not by these arguments.
		int clientReqIndex = 0;
		String vapName = new String("");
		
		this.apNode = apNode;
		this.stationMacAddress = stationMacAddress;
	
		try {
			// 22 requests the per-client bucket statistics
			apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(),apNode.getApSysConfig().getSerialNo(),22,clientReqIndex,vapName);
			bktStatsArrayFromCache = apDetailedStats.getClientBktStatsList();
			cbs = null;
			
			for (int i = 0; i < bktStatsArrayFromCache.size(); i++) {
				ClientBucketStats bucketStats = bktStatsArrayFromCache.get(i);
				String  stationMacFromCache = bucketStats.getBssid();
				
				// Calling equals on the requested MAC makes a null MAC throw here; cbs has already
				// been cleared by then, so it ends up null.
				if (stationMacAddress.equals(stationMacFromCache)) {
					cbs = bucketStats;
					break;
				}				
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * The row picks the period bucket and the column picks the counter: columns 1 and 2 are
	 * unicast bytes received and sent, and columns 3 and 4 are unicast packets. For example, row
	 * 5, column 3 reads cbs.getLastDayClientBkt().getRxUnicastpkts(). If cbs is null, the
	 * dereference throws, the catch logs it and the cell shows an empty string; column 0 still
	 * shows its label because it never touches cbs.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";

		try {

			switch (columnIndex) {
				case 0:
					value = periodArray[rowIndex];
				    break;
				case 1:
					if (rowIndex == 0) {
						value = cbs.getCurHrClientBkt().getRxUnicastBytes();
					} else if (rowIndex == 1) {
						value = cbs.getCurDayClientBkt().getRxUnicastBytes();
					} else if (rowIndex == 2) {
						value = cbs.getCurWeekClientBkt().getRxUnicastBytes();
					} else if (rowIndex == 3) {
						value = cbs.getCurMonthClientBkt().getRxUnicastBytes();
					} else if (rowIndex == 4) {
						value = cbs.getLastHrClientBkt().getRxUnicastBytes();
					} else if (rowIndex == 5) {
						value = cbs.getLastDayClientBkt().getRxUnicastBytes();
					} else if (rowIndex == 6) {
						value = cbs.getLastWeekClientBkt().getRxUnicastBytes();
					} else if (rowIndex == 7) {
						value = cbs.getLastMonthClientBkt().getRxUnicastBytes();
					} else {
						// Rows past 7 return this text without touching cbs.
						return "Unknown value";
					}
				    break;
				case 2:
					if (rowIndex == 0) {
						value = cbs.getCurHrClientBkt().getTxUnicastBytes();
					} else if (rowIndex == 1) {
						value = cbs.getCurDayClientBkt().getTxUnicastBytes();
					} else if (rowIndex == 2) {
						value = cbs.getCurWeekClientBkt().getTxUnicastBytes();
					} else if (rowIndex == 3) {
						value = cbs.getCurMonthClientBkt().getTxUnicastBytes();
					} else if (rowIndex == 4) {
						value = cbs.getLastHrClientBkt().getTxUnicastBytes();
					} else if (rowIndex == 5) {
						value = cbs.getLastDayClientBkt().getTxUnicastBytes();
					} else if (rowIndex == 6) {
						value = cbs.getLastWeekClientBkt().getTxUnicastBytes();
					} else if (rowIndex == 7) {
						value = cbs.getLastMonthClientBkt().getTxUnicastBytes();
					} else {
						return "Unknown value";
					}
				    break;
				case 3:
					if (rowIndex == 0) {
						value = cbs.getCurHrClientBkt().getRxUnicastpkts();
					} else if (rowIndex == 1) {
						value = cbs.getCurDayClientBkt().getRxUnicastpkts();
					} else if (rowIndex == 2) {
						value = cbs.getCurWeekClientBkt().getRxUnicastpkts();
					} else if (rowIndex == 3) {
						value = cbs.getCurMonthClientBkt().getRxUnicastpkts();
					} else if (rowIndex == 4) {
						value = cbs.getLastHrClientBkt().getRxUnicastpkts();
					} else if (rowIndex == 5) {
						value = cbs.getLastDayClientBkt().getRxUnicastpkts();
					} else if (rowIndex == 6) {
						value = cbs.getLastWeekClientBkt().getRxUnicastpkts();
					} else if (rowIndex == 7) {
						value = cbs.getLastMonthClientBkt().getRxUnicastpkts();
					} else {
						return "Unknown value";
					}
				    break;
				case 4:
					if (rowIndex == 0) {
						value = cbs.getCurHrClientBkt().getTxUnicastpkts();
					} else if (rowIndex == 1) {
						value = cbs.getCurDayClientBkt().getTxUnicastpkts();
					} else if (rowIndex == 2) {
						value = cbs.getCurWeekClientBkt().getTxUnicastpkts();
					} else if (rowIndex == 3) {
						value = cbs.getCurMonthClientBkt().getTxUnicastpkts();
					} else if (rowIndex == 4) {
						value = cbs.getLastHrClientBkt().getTxUnicastpkts();
					} else if (rowIndex == 5) {
						value = cbs.getLastDayClientBkt().getTxUnicastpkts();
					} else if (rowIndex == 6) {
						value = cbs.getLastWeekClientBkt().getTxUnicastpkts();
					} else if (rowIndex == 7) {
						value = cbs.getLastMonthClientBkt().getTxUnicastpkts();
					} else {
						return "Unknown value";
					}
				    break;
				default:
				    return "Unknown value";
			}
		} catch (Exception e) {
			// The error is swallowed, so value stays the empty string it started as.
			Debug.print("ApStationBucketStatsTableModel:Got invalid value col = " + columnIndex);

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
	
	/**
	 * The row count comes from periodArray, so a new period also needs a new branch in every
	 * numeric column of getValueAt.
	 */
	public int getRowCount() {
		return periodArray.length;
	}

	public int getColumnCount() {
		return columns.length;
	}
	
	public String getColumnName(int column) {
		return columns[column];
	}
}
