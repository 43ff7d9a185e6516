package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.InterfaceStats;
import com.renrator.nms.ap.tlv.VapStats;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JButton;

/**
 * Table model with one row per VAP: station count, SNR, noise, traffic counters from the VAP
 * interface stats, and a "More" column.
 */
public class ApVapStatisticsTableModel extends RenratorTableModel {

	/**
	 * column names.
	 */
	private static final String[] columns = { 
		ApGuiUtils.getBundleString("Index"),
		ApGuiUtils.getBundleString("VAP_Name"),
		ApGuiUtils.getBundleString("Number_of_Stations"),
		ApGuiUtils.getBundleString("Signal_to_Noise_Ratio"),
		ApGuiUtils.getBundleString("Noise_(dBm)"),		
		ApGuiUtils.getBundleString("Input_Bytes"), 
		ApGuiUtils.getBundleString("Input_Packets"),
		ApGuiUtils.getBundleString("Output_Bytes"),
		ApGuiUtils.getBundleString("Output_Packets"),
		ApGuiUtils.getBundleString("More")
	};

	/**
	 * column tooltips
	 */
	private static final String[] columnTooltips = { 
		ApGuiUtils.getBundleString("Index"),
		ApGuiUtils.getBundleString("VAP_Name"),
		ApGuiUtils.getBundleString("Number_of_Stations"),
		ApGuiUtils.getBundleString("Signal_to_Noise_Ratio"),
		ApGuiUtils.getBundleString("Noise_(dBm)"),			
		ApGuiUtils.getBundleString("Input_Bytes"),
		ApGuiUtils.getBundleString("Input_Packets"),
		ApGuiUtils.getBundleString("Output_Bytes"),
		ApGuiUtils.getBundleString("Output_Packets"),
		ApGuiUtils.getBundleString("More")
	};

	/**
	 * column widths.
	 */
	private static final int[] columnWidths = { 5, 60, 15, 15, 15, 15, 15, 15, 15, 20 };

	/**
	 * column types.
	 */
	private static final Class[] types = { 
		Integer.class, String.class, Integer.class, Integer.class, Integer.class, BigInteger.class, BigInteger.class, BigInteger.class, BigInteger.class,
		JButton.class
	};

	private ApNode apNode = null;
	
	private ApDetailedStats apDetailedStats;

	private ArrayList<VapStats> vapStatsArray = new ArrayList<VapStats>();

	@Override
	public Class getColumnClass(int column1) {
		return types[column1];
	}

	/**
	 * Only the "More" column is editable.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int column1) {
		// Index 9 is the "More" column. JTable starts an editor only on cells reported editable,
		// so this index must follow that column if the columns are reordered.
		if (column1 == 9) {
			return true;
		}
		return false;
	}

	/**
	 * Constructor
	 * @param apNode
	 */
	public ApVapStatisticsTableModel(ApNode apNode) {
		// set the ap node
		this.apNode = apNode;
		// send the request and get the vap stats information
		updateDataCollection(apNode);
	}
	
	/**
	 * Replaces the VAP list using request type 2. On any exception the error is logged and the
	 * previous list is kept. If the reply has no list, the table shows zero rows.
	 */
	public void updateDataCollection(ApNode apNode) {
		final int clientReqIndex = 0;
		final String vapName = new String("");
		this.apNode = apNode;		
		try {
			// fire req
			apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(),
				apNode.getApSysConfig().getSerialNo(),
				2, clientReqIndex, vapName);
			
			// get the vapStat from DetailedStat
			vapStatsArray = apDetailedStats.getVapStats();
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * @param rowIndex
	 * @param columnIndex
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";
		// Any failure here, such as a bad row index or missing interface stats, is only printed
		// with the column number, and the cell shows an empty string.
		try {
			// get the vap stats
			final VapStats vapStats = vapStatsArray.get(rowIndex);
			// Only columns 5 to 8 use the interface stats. If they are null, only those cells fall
			// back to an empty string.
			final InterfaceStats interfaceStats = vapStats.getVapIfStats();
			
			switch (columnIndex) {
			case 0: // Index
				value = rowIndex + 1;
				break;

			case 1: // VAP Name
				value = vapStats.getVapName();
				break;

			case 2: // Number of Stations
				value = vapStats.getNumStations();
				break;

			case 3: // Signal to Noise Ratio
				value = vapStats.getSnr();
				break;

			case 4: // Noise(dBm)
				value = vapStats.getNoise();
				break;

			case 5: // Input Bytes
				value = interfaceStats.getRxBytes();
				break;

			case 6: // Input Packets
				value = interfaceStats.getRxPackets();
				break;

			case 7: // Output Bytes
				value = interfaceStats.getTxBytes();
				break;

			case 8: // Output Packets;
				value = interfaceStats.getTxPackets();
				break;

			// The cell value is only the label text; this model does not create any button.
			case 9: // More column
				value = new String("More");
				break;
				
			default:
				return "Unknown value";
			}
		} catch (Exception e) {
			Debug.print("ApVapStatisticsTableModel:Got invalid value " + "col = " + columnIndex);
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
		if (vapStatsArray != null) {
			return vapStatsArray.size();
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
