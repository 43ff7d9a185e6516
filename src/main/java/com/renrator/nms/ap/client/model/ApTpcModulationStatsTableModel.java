/*
 * Feeds a read-only Swing table with per-client packet counts for each modulation rate, fetched
 * from an access point over RMI. The constructor and updateCollection send a detailed-stats
 * request for the node's serial number and keep the client list it returns. getRowCount and
 * getValueAt then read that list, one row per client. The name, tooltip, width and type arrays run
 * in parallel and are indexed by the same column number. Each cell is computed on demand from the
 * stored client entry.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.TpcClientInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

public class ApTpcModulationStatsTableModel extends RenratorTableModel {
	/**
	 * Header labels, one per column; this array's length sets getColumnCount, so the tooltip,
	 * width and type arrays must keep the same fifteen entries in the same order.
	 */
	private static final String[] columns = { 
			ApGuiUtils.getBundleString("Index"),
			ApGuiUtils.getBundleString("MAC_Address"),
			ApGuiUtils.getBundleString("Total_Packet"),
			ApGuiUtils.getBundleString("54Mbps"),
			ApGuiUtils.getBundleString("48Mbps"),
			ApGuiUtils.getBundleString("36Mbps"),
			ApGuiUtils.getBundleString("24Mbps"),
			ApGuiUtils.getBundleString("18Mbps"),
			ApGuiUtils.getBundleString("12Mbps"),
			ApGuiUtils.getBundleString("11Mbps"),
			ApGuiUtils.getBundleString("9Mbps"),
			ApGuiUtils.getBundleString("6Mbps"),
			ApGuiUtils.getBundleString("5.5Mbps"),
			ApGuiUtils.getBundleString("2Mbps"),
			ApGuiUtils.getBundleString("1Mbps")
	};

	/**
	 * Tooltips match the headers except the second column, which uses the station MAC address key.
	 */
	private static final String[] columnTooltips = { 
			ApGuiUtils.getBundleString("Index"),
			ApGuiUtils.getBundleString("Station_MAC_Address"),
			ApGuiUtils.getBundleString("Total_Packet"),
			ApGuiUtils.getBundleString("54Mbps"),
			ApGuiUtils.getBundleString("48Mbps"),
			ApGuiUtils.getBundleString("36Mbps"),
			ApGuiUtils.getBundleString("24Mbps"),
			ApGuiUtils.getBundleString("18Mbps"),
			ApGuiUtils.getBundleString("12Mbps"),
			ApGuiUtils.getBundleString("11Mbps"),
			ApGuiUtils.getBundleString("9Mbps"),
			ApGuiUtils.getBundleString("6Mbps"),
			ApGuiUtils.getBundleString("5.5Mbps"),
			ApGuiUtils.getBundleString("2Mbps"),
			ApGuiUtils.getBundleString("1Mbps")
	};

	/**
	 * Preferred widths returned by getColumnsWidths: 80 for the MAC column, 20 for every other
	 * column.
	 */
	private static final int[] columnWidths = { 20, 80, 20, 20, 20, 20, 20, 20,
			20, 20, 20, 20, 20, 20 ,20};

	private static final Class[] types = { 
		Integer.class, 
		Long.class, 
		Integer.class, 
		Integer.class, 
		Integer.class, 
		Integer.class, 
		Integer.class, 
		Integer.class, 
		Integer.class, 
		Integer.class, 
		Integer.class,
		Integer.class,
		Integer.class,
		Integer.class,
		Integer.class		
	};

	/**
	 * Node whose serial number keys each stats request; it is replaced on every updateCollection
	 * call.
	 */
	private ApNode apNode = null;

	/**
	 * Apdetailed Stats
	 */
	private ApDetailedStats apDetailedStats;

	/**
	 * Tpc Client Info Aray
	 */
	private ArrayList<TpcClientInfo> tpcClientInfoAry = new ArrayList<TpcClientInfo>();

	@Override
	public Class getColumnClass(int column1) {
		// A column outside 0 to 14 throws ArrayIndexOutOfBoundsException here, as it does in the
		// other per-column array lookups.
		return types[column1];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int column1) {
		return false;
	}

	/**
	 * Constructor
	 * @param apNode
	 */
	public ApTpcModulationStatsTableModel(ApNode apNode) {
		// set the ap node
		this.apNode = apNode;		
		// Data is fetched at construction, so a new model already holds the client list, or the
		// initial empty list if the request fails.
		updateCollection(apNode);
	}

	public void updateCollection(ApNode apNode) {
		// The request index and VAP name are fixed values, passed unchanged on every request.
		final int clientReqIndex = 0;
		final String vapName = new String("");
		
		this.apNode = apNode;		
		// On any exception the error is logged and the previous client list is kept, so the table
		// goes on showing the last successful data.
		try {
			// tpc request
			apDetailedStats = NmsRmiUtil.getRmiRemoteObject()
				.getApDetailedStats(RenratorUtil.getClientId(), 
						apNode.getApSysConfig().getSerialNo(),
						18, 
						clientReqIndex, vapName);
		
			// get tpc client info array
			tpcClientInfoAry = apDetailedStats.getTpcStats().getTpcClientInfoList();

		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An empty string is returned when anything below throws, for example a row past the end
		// of the list or a counter array too short for the column.
		Object value = "";		
		int totalPackets = 0;		
		try {
			// get client info
			TpcClientInfo clientInfo = tpcClientInfoAry.get(rowIndex);
			
			// get modulation rates
			int[] modulationCounters = clientInfo.getModRateCounters();
			
			// The total sums all counters, however many there are, and is recomputed for every
			// cell read; for counters 5, 3 and 2 with the rest zero, column 2 shows 10.
			for (int i = 0; i < modulationCounters.length; i++) {
				totalPackets += modulationCounters[i];
			}
			
			// Columns 3 to 14 read counter index column minus 3, so column 9 shows
			// modulationCounters[6].
			switch (columnIndex) {
			case 0: // Index
				// The index is one-based: row 0 shows 1.
				value = new Integer(rowIndex + 1);
				break;
				
			case 1: // MAC Address
				// The client MAC is held as a number and converted to its string form for display.
				value = RenratorMacAddress.getStrMacAddress(clientInfo.getClientMac());
				break;

			case 2:	// total packets
				value = totalPackets;
				break;

			case 3: // 54Mbps
				value = new Integer(modulationCounters[0]);
				break;
				
			case 4:	// 48Mbps
				value = new Integer(modulationCounters[1]);
				break;
	
			case 5: // 36Mbps	
				value = new Integer(modulationCounters[2]);
				break;
				
			case 6: // 24Mbps	
				value = new Integer(modulationCounters[3]);
				break;

			case 7: // 18Mbps	
				value = new Integer(modulationCounters[4]);
				break;
				
			case 8: // 12Mbps	
				value = new Integer(modulationCounters[5]);
				break;

			case 9: //11Mbps
				value = new Integer(modulationCounters[6]);
				break;

			case 10: // 9Mbps
				value = new Integer(modulationCounters[7]);
				break;

			case 11: // 6Mbps
				value = new Integer(modulationCounters[8]);
				break;

			case 12: // 5.5Mbps
				value = new Integer(modulationCounters[9]);
				break;

			case 13: // 2Mbps
				value = new Integer(modulationCounters[10]);
				break;

			case 14: // 1Mbps
				value = new Integer(modulationCounters[11]);
				break;
				
			// Only a column outside 0 to 14 reaches here, and it gets a marker string instead of
			// the empty default.
			default: 
				return "Unknown value";
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		
		return value;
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
		// A null list is treated as zero rows.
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
		// The column count comes from the header array, so adding a column means extending all
		// four parallel arrays and the switch in getValueAt.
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
