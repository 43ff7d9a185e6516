/*
 * Supplies a read-only seven-column table of per-AP performance figures: name, serial, uptime, and
 * wired and wireless packet counters. Rows are the NodeApInfo entries gathered from every
 * NmsNode's sys-config hash, and getValueAt rebuilds that row list before each cell read. Each
 * row's serial is looked up first in the AP node collection, then in the remote NtClientApNode
 * collection, and placeholder values are used when neither knows it. Column names, tooltips,
 * widths and classes are parallel static arrays indexed by column number, and the row index always
 * means a position in the most recently rebuilt list.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.StationStats;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ApPerformanceTableModel extends RenratorTableModel {

	/**
	 * Order must match the case numbers in getValueAt and the other per-column arrays, since all
	 * are indexed by the same column number.
	 */
	private static final String[] columns = { ApGuiUtils.getBundleString("HotPoint_Name"),
			ApGuiUtils.getBundleString("Serial_Number"), ApGuiUtils.getBundleString("Uptime"), ApGuiUtils.getBundleString("Wired_Input_Packets"),
			ApGuiUtils.getBundleString("Wired_Output_Packets"), ApGuiUtils.getBundleString("Wireless_Input_Packets"),
			ApGuiUtils.getBundleString("Wireless_Output_Packets")
	};

	private static final String[] columnTooltips = { ApGuiUtils.getBundleString("HotPoint_Name"),
			ApGuiUtils.getBundleString("Serial_Number"), ApGuiUtils.getBundleString("Uptime"), ApGuiUtils.getBundleString("Wired_Input_Packets"),
			ApGuiUtils.getBundleString("Wired_Output_Packets"), ApGuiUtils.getBundleString("Wireless_Input_Packets"),
			ApGuiUtils.getBundleString("Wireless_Output_Packets")
	};

	/**
	 * Preferred widths, one per column in the same order as the column names.
	 */
	private static final int[] columnWidths = { 250, 200, 150,150, 150, 150, 150 };

	/**
	 * Columns 3 to 6 are Long when an AP node or remote node supplies counters, so the table can
	 * sort and render them as numbers.
	 */
	private static final Class[] types = new Class[] { String.class, String.class, String.class, Long.class, Long.class, Long.class, Long.class };

	private int currentMeshId = -1;

	private ApNodeCollection apNodeCollection = null;

	private StationStats statMap = new StationStats();

	/**
	 * Row list where the list index is the table row; each call to updateApCollection refills it.
	 */
	private ArrayList<NodeApInfo> nodeApInfoArrayList = new ArrayList<NodeApInfo>();

	private NmsNodeCollection nmsNodeCollection;

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * The row list is built at once so getRowCount has a value before the first paint.
	 */
	public ApPerformanceTableModel(int currentMeshId, NmsNodeCollection nmsCollection, ApNodeCollection apCollection) {
		this.currentMeshId = currentMeshId;
		this.nmsNodeCollection = nmsCollection;
		this.apNodeCollection = apCollection;
		updateApCollection();
	}

	/**
	 * Swaps both source collections and rebuilds rows from the new NmsNode collection.
	 */
	public void updateDataCollections(NmsNodeCollection nmsCollection, ApNodeCollection apCollection) {
		this.nmsNodeCollection = nmsCollection;
		this.apNodeCollection = apCollection;
		updateApCollection();
	}

	public void updateApCollection() {
		String fn = "[GUI]: ApPerformanceTableModel :: updateApCollection() ";
		// Any exception, such as a node without sys config, ends the rebuild silently and keeps
		// the rows added before it.
		try {
			// Clearing first keeps repeated rebuilds from stacking duplicate rows.
			nodeApInfoArrayList.clear();

			// Row order follows the iteration order of the node collection and of each
			// FtApInfoHash; an AP listed under two nodes gets two rows.
			for (NmsNode nmsNode : nmsNodeCollection.values()) {
				FtApInfoHash ftApInfoHash = nmsNode.getNodeSysConfig().getFtApInfoHash();
				for (NodeApInfo nai : ftApInfoHash.values()) {
					 nodeApInfoArrayList.add(nai);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A negative row, as a table reports with no selection, gives -1; a row past the end throws
	 * IndexOutOfBoundsException.
	 */
	public int getApSerialNoAtRow(int row) {
		if (row < 0)
			return (-1);
		return nodeApInfoArrayList.get(row).getApSerialNoInt();
	}

	/**
	 * Linear scan that returns the first row with this serial, or -1 when none matches.
	 */
	public int getRowOfApNode(int serialNumber) {
		for (int row = 0; row < nodeApInfoArrayList.size(); row++) {
			NodeApInfo nai = nodeApInfoArrayList.get(row);
			int serialNo = nai.getApSerialNoInt();
			if (serialNo == serialNumber)
				return (row);
		}
		return (-1);
	}

	public Object getValueAt(int row, int column) {
		// Rebuilding here keeps cell contents in step with the collections, but getRowCount does
		// not rebuild, so the count the table saw may lag the list.
		updateApCollection();
		Object value = "";
		try {
			// A row past the end of the rebuilt list throws here, is caught below, and the cell
			// shows an empty string.
			NodeApInfo nai = nodeApInfoArrayList.get(row);
			
			// Both lookups run before branching; the AP node wins when both exist, and the remote
			// node is used only when the AP node is absent.
			ApNode apNode = apNodeCollection.getApNode(nai.getApSerialNoInt());
			// code for ntclientapnode
			NtClientApNode ntNode = RenratorNMS.getRemoteNtClientApNodeCollection()
					.getApNode(nai.getApSerialNo());
			
			if (apNode != null) {
				ApSysConfig apSysConfig = apNode.getApSysConfig();
				ApSysDiagnostics apSysDiag = apNode.getApSysDiagnostics();
				
				
				switch (column) {
				case 0:
					/** HotPoint Name */
					value = apNode.toString();
					break;
				case 1:
					/** AP Serial Number */
					value = apSysConfig.getApMc().getSerialNo();
					break;
				case 2:
					/** Uptime while the AP is up, otherwise the down status */
					if (apNode.isApNodeUp()) {
					// Uptime in milliseconds from boot time to now; for example, a boot 90,000,000
					// ms ago formats as 01 days, 01 hours, 00 mins.
					long uptime = System.currentTimeMillis() - apSysConfig.getApMc().getApBootupTime();
					value = formatUptime(uptime);}
					else{
						value = ApGuiUtils.getBundleString("AP_Down");}

					break;
				case 3:
					/** Wired Input Packets */

					long inputPackets = 0;
					inputPackets = apSysDiag.getEthPerf().getRxpkts();
					value = new Long(inputPackets);
					break;
				case 4:
					/** Wired Output Packets */

					long outputPackets = 0;
					outputPackets = apSysDiag.getEthPerf().getTxpkts();
					value = new Long(outputPackets);
					break;
				case 5:
					/** Wireless Input Packets */
					long rxPkts = apSysDiag.getRadioPerf().get(0).getRxpkts();
					// A MIMO AP has a second radio whose counters are added to the first; the
					// remote branch adds the second entry when the radio list holds more than one.
					if (apNode.isMimoAp()) {
						rxPkts += apSysDiag.getRadioPerf().get(1).getRxpkts();
					}
					value = new Long(rxPkts);
					break;

				case 6:
					/** Wireless Output Packets */
					long txPkts = apSysDiag.getRadioPerf().get(0).getTxpkts();
					if (apNode.isMimoAp()) {
						txPkts += apSysDiag.getRadioPerf().get(1).getTxpkts();
					}
					value = new Long(txPkts);
					break;
				default:
					value = "Unknown value";
					break;
				}

				
			}

			else if (ntNode != null) {
				ntNode.getNtMgrApSysConfig();

				// Ethernet and radio counters for a remote node come from its own diagnostics
				// object.
				ApSysDiagnostics apSysDiag = ntNode.getNtMgrApSysDiagnostics();

				
			    
				switch(column){
				case 0:
					value = ntNode.getNtMgrApName();
					break;
				case 1:
					value = ntNode.getNtMgrApSerialStr();
					break;
				case 2 : 
						if (ntNode.isNtMgrApNodeUp()) {
								
						long uptime = System.currentTimeMillis() - ntNode.getNodeBootupTime();
						value = formatUptime(uptime);}
						else{
							value = ApGuiUtils.getBundleString("AP_Down");}
					
					
					break;
			
				
				case 3 : 
					long inputPackets = 0;
					inputPackets = apSysDiag.getEthPerf().getRxpkts();
					value = new Long(inputPackets); 
					break;
				
					
				case 4 :
					long outputPackets = 0;
					outputPackets = apSysDiag.getEthPerf().getTxpkts();
					value = new Long(outputPackets); 
					break;
					
				case 5 :
					long rxPkts = apSysDiag.getRadioPerf().get(0).getRxpkts();
					if (apSysDiag.getRadioPerf().size() > 1) {
						rxPkts += apSysDiag.getRadioPerf().get(1).getRxpkts();
					}
					value = new Long(rxPkts);
					break;
					
					
				case 6 :
					long txPkts = apSysDiag.getRadioPerf().get(0).getTxpkts();
					if (apSysDiag.getRadioPerf().size() > 1) {
						txPkts += apSysDiag.getRadioPerf().get(1).getTxpkts();
					}
					value = new Long(txPkts);
					break;					
				default:
					value = "Unknown value";
					break;
				}
				
			}

			else  {

				switch (column) {
				case 0:
					// With neither node known, the name is built from the bundle label and the
					// serial, and all four counter columns show the text Nil.
					value = ApGuiUtils.getBundleString("HOTPOINT") + " - " + nai.getApSerialNo();
					break;
				case 1:
					value = nai.getApSerialNo();
					break;
				case 2:					
					value = ApGuiUtils.getBundleString("AP_Down");
					break;
				case 3:
					value = "Nil";
					break;
				case 4:
					value = "Nil";
					break;
				case 5:
					value = "Nil";
					break;
				case 6:
					
					value = "Nil";
					break;
				default:
					value = "Unknown value";
					break;
				}
			}
		} catch (Exception e) {
			// Missing diagnostics or a missing radio entry lands here; the column is logged and
			// the value set before the failure is returned, usually the empty string.
			Debug.print("ApPerformanceTableModel:Got invalid value col = " + column);
		}
		return value;
	}

	public int getRowCount() {
		// Counts the list as of its last rebuild, and returns 0 when it is empty.
		if (nodeApInfoArrayList.size() != 0) {
			return nodeApInfoArrayList.size();
		} else {
			return 0;
		}
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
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

	@SuppressWarnings("deprecation")
	private String formatUptime(long time) {
		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");

		timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));

		Date upDate = new Date(time);
		// Milliseconds in one day, 86,400,000.
		long oneDay = 24 * 60 * 60 * 1000;
		StringBuffer formattedString;
		// Under one day the day field is the literal 00.
		if (time < oneDay) {
			formattedString = new StringBuffer(
					"00 " + Utils.getBundleString("days") + ", ");
		} else {
			// One day is removed first because the DD pattern counts days of the year from 1, so
			// 1.5 days becomes day 01 at hour 12.
			upDate = new Date(time - oneDay);

			formattedString = new StringBuffer(timeFormatterDays.format(upDate)
					+ " " + Utils.getBundleString("days") + ", ");
		}
		
		formattedString
				.append(timeFormatterHours.format(upDate) + " " + Utils.getBundleString("hours") + ", "
						+ timeFormatterMins.format(upDate) + " " +Utils.getBundleString("mins"));
		return formattedString.toString();
	}
	
	
	
	/*
	 * Formatting Uptime to Display from String Passed
	 */

	private String formatUptime(String uptime) {
		// Expects three space-separated hex fields for days, hours and minutes; null or any other
		// token count is returned unchanged, and a non-hex field throws NumberFormatException.
		if (uptime == null)
			return uptime;
		String[] uptimeArray = uptime.split(" ");
		
		if (uptimeArray.length != 3)
			return uptime;

		long oneDay = 24 * 60 * 60 * 1000;

		int days = Integer.parseInt(uptimeArray[0], 16);
		int hours = Integer.parseInt(uptimeArray[1], 16);
		int mins = Integer.parseInt(uptimeArray[2], 16);

		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");

		timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));

		// For example, the string 1 A 1E gives 1 day, 10 hours and 30 minutes, which formats as 01
		// days, 10 hours, 30 mins.
		Date upDate = new Date(days * oneDay + hours * 60 * 60 * 1000 + mins
				* 60 * 1000);

		StringBuffer formattedString;
		if (days < 1) {
			formattedString = new StringBuffer("00 " + Utils.getBundleString("days") + ", ");
		} else {
			// Same one-day offset as in the long version, so the day-of-year pattern prints the
			// real day count.
			upDate = new Date((days - 1) * oneDay + hours * 60 * 60 * 1000
					+ mins * 60 * 1000);
			formattedString = new StringBuffer(timeFormatterDays.format(upDate)
					+ " " + Utils.getBundleString("days") + ", ");
		}
		formattedString
				.append(timeFormatterHours.format(upDate) +  " " + Utils.getBundleString("hours") + ", "
						+ timeFormatterMins.format(upDate) + " " + Utils.getBundleString("mins"));
		return formattedString.toString();
	}
	

}
