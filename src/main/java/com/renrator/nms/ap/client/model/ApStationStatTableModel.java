/*
 * Table model that flattens the per-VAP station statistics in an AP's diagnostics into one row per
 * station. The diagnostics are read again on every getRowCount and getValueAt call, from the
 * ApNode or, when that is null, from the NtClientApNode, so each call sees whatever snapshot those
 * objects currently hold. getValueAt walks the VAP list to turn a flat row index into a VAP and a
 * station inside it, then returns one field of that station. setParentPanel must be called before
 * cell (0,0) is read, because that read tells the panel it was refreshed.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApNodeStatisticsPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;

public class ApStationStatTableModel extends
		RenratorTableModel {

	private static final String columns[] = { ApGuiUtils.getBundleString("Station"),
			ApGuiUtils.getBundleString("VAP"),
			ApGuiUtils.getBundleString("TYPE"),
			ApGuiUtils.getBundleString("RSSI_(dBm)"),
			ApGuiUtils.getBundleString("Input_User_Data_Packets"),
			ApGuiUtils.getBundleString("Input_Management_Packets"),
			ApGuiUtils.getBundleString("Input_Bytes"),
			ApGuiUtils.getBundleString("Input_WDS_Data"),
			ApGuiUtils.getBundleString("Input_WDS_Bytes"),
			ApGuiUtils.getBundleString("Output_User_Data_Packets"),
			ApGuiUtils.getBundleString("Output_Management_Packets"),
			ApGuiUtils.getBundleString("Output_Bytes"),
			ApGuiUtils.getBundleString("Output_WDS_Data"),
			ApGuiUtils.getBundleString("Output_WDS_Bytes"),
			ApGuiUtils.getBundleString("Idle_Count")
	};

	private static final String columnTooltips[] = {
		ApGuiUtils.getBundleString("Station"),
		ApGuiUtils.getBundleString("VAP"),
		ApGuiUtils.getBundleString("TYPE"),
		ApGuiUtils.getBundleString("RSSI_(dBm)"),
		ApGuiUtils.getBundleString("Input_User_Data_Packets"),
		ApGuiUtils.getBundleString("Input_Management_Packets"),
		ApGuiUtils.getBundleString("Input_Bytes"),
		ApGuiUtils.getBundleString("Input_WDS_Data"),
		ApGuiUtils.getBundleString("Input_WDS_Bytes"),
		ApGuiUtils.getBundleString("Output_User_Data_Packets"),
		ApGuiUtils.getBundleString("Output_Management_Packets"),
		ApGuiUtils.getBundleString("Output_Bytes"),
		ApGuiUtils.getBundleString("Output_WDS_Data"),
		ApGuiUtils.getBundleString("Output_WDS_Bytes"),
		ApGuiUtils.getBundleString("Idle_Count")
		
	};

	private static final int columnWidths[] = { 100, 100, 100, 20, 20, 20, 20, 20, 20, 20, 20,
			20, 20, 20 ,20};

	/**
	 * Column classes by index: columns 0 to 2 are text and the rest are counters.
	 */
	private static final Class types[] = { String.class, String.class, String.class, Long.class,
			Long.class, Long.class, Long.class, Long.class, Long.class, Long.class,
			Long.class, Long.class, Long.class, Long.class,Long.class };
	
	/**
	 * Set only through setParentPanel and dereferenced when cell (0,0) is read.
	 */
	private ApNodeStatisticsPanel parentPanel;
	
	private int vapCount = 0;
	
	private ApNode apNode;
	
	private ApSysDiagnostics apSysDiag;
	
	private boolean isMimoAp;
	
	private NtClientApNode clientNode;


	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Takes the diagnostics from the ApNode when it is present, else from the client node; if both
	 * are null, apSysDiag stays null and getRowCount reports zero rows.
	 */
	public ApStationStatTableModel(ApNode node,boolean isMimoAp,NtClientApNode ntClientApNode) {
		super();
		apNode = node;
		this.isMimoAp = isMimoAp;
		clientNode = ntClientApNode;
		if(apNode != null)
			apSysDiag = apNode.getApSysDiagnostics();
		else if(clientNode != null)
			apSysDiag = clientNode.getNtMgrApSysDiagnostics();
	}

	public Object getValueAt(int row, int column) {
		Object value = "";
		// This read sits outside the try and has no null check, so cells must only be read while
		// diagnostics exist; getRowCount ensures this by reporting zero rows otherwise.
		if(apNode != null)
			apSysDiag = apNode.getApSysDiagnostics();
		else if(clientNode != null)
			apSysDiag = clientNode.getNtMgrApSysDiagnostics();
		ArrayList<ApVapPerf> apVapPerfAry = apSysDiag.getVapPerf();
		apVapPerfAry.size();
		int vapRowCount = 0; 
		int staRowCount = row; 
		try {
			ArrayList<ApStaStats> apStaStats = null;
			// Rows list the stations of all VAPs in turn; find the VAP and the station index within it
			while(true) {
				apStaStats = apVapPerfAry.get(vapRowCount).getApStaStats();
				// Example: with VAPs holding 2 and 3 stations, row 3 is not below 2, so
				// staRowCount becomes 1 and vapRowCount becomes 1; 1 is below 3, which gives the
				// second VAP's second station.
				if(staRowCount < apStaStats.size()){
					break;
				}
				staRowCount = staRowCount - apStaStats.size();
				vapRowCount++;
				// Past the last VAP, the loop stops with an out-of-range station index, and the
				// next get throws and is caught, leaving the cell empty. An empty VAP list throws
				// at the first get in the same way.
				if(vapRowCount >= apVapPerfAry.size())
					break;
			}
			
			switch(column) {
			case 0:
				value = RenratorMacAddress.getStrMacAddress(apStaStats.get(staRowCount).getIsi_macaddr());
			    break;
			case 1:
			    value = apVapPerfAry.get(vapRowCount).getVapName();
			    break;
			case 2:
			    if(apStaStats.get(staRowCount).getIsi_wds_type() == 6)
			    	value = "WDS Server";
			    else if(apStaStats.get(staRowCount).getIsi_wds_type() == 5)
			    	value = "WDS Client";
			    else 
			    	value = "Regular Client";
			    break;
			case 3:
			    value = new Integer(apStaStats.get(staRowCount).getIsi_rssi());
			    break;
			case 4:
			    value = new Long(apStaStats.get(staRowCount).getNs_rx_data());
			    break;
			case 5:
			    value = new Long(apStaStats.get(staRowCount).getNs_rx_mgmt());
			    break;
			case 6:
			    value = new Long(apStaStats.get(staRowCount).getNs_rx_bytes());
			    break;
			case 7:
			    value = new Long(apStaStats.get(staRowCount).getNs_rx_wds_data());
			    break;
			case 8:
			    value = new Long(apStaStats.get(staRowCount).getNs_rx_wds_bytes());
			    break;
			case 9:
			    value = new Long(apStaStats.get(staRowCount).getNs_tx_data());
			    break;
			case 10:
			    value = new Long(apStaStats.get(staRowCount).getNs_tx_mgmt());
			    break;
			case 11:
			    value = new Long(apStaStats.get(staRowCount).getNs_tx_bytes());
			    break;
			case 12:
			    value = new Long(apStaStats.get(staRowCount).getNs_tx_wds_data());
			    break;
			case 13:
			    value = new Long(apStaStats.get(staRowCount).getNs_tx_wds_bytes());
			    break;
			case 14:
				value = new Long(apStaStats.get(staRowCount).getIsi_idlecount());
				break;
			default:
			    return "Unknown value";
			}
		} catch (Exception e) {
			// The error is logged and swallowed, so the cell shows the empty string that value
			// started as.
			Debug.print("APStationStatTableModel:Got invalid value col = " + column);
		}
		// Reading cell (0,0) is taken as the sign that the table was redrawn; this runs even when
		// the lookup above failed.
		if(row == 0 && column == 0) {
			parentPanel.refreshedLastTime();
		}
		return value;
	}

	/**
	 * Sums the station lists of every VAP and returns 0 when no diagnostics object is available,
	 * so the table then asks for no cells.
	 */
	public int getRowCount() {
		if(apNode != null)
			apSysDiag = apNode.getApSysDiagnostics();
		else if(clientNode != null)
			apSysDiag = clientNode.getNtMgrApSysDiagnostics();
		if(apSysDiag != null) {
			int rowCount = 0;
			for(ApVapPerf apVapPerf :apSysDiag.getVapPerf()) {
				rowCount += apVapPerf.getApStaStats().size();
			}
			return(rowCount);
		}
		return 0;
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
	
	public void setParentPanel(ApNodeStatisticsPanel apPanel) {
		this.parentPanel = apPanel;
	}

}
