/*
 * Supplies a read-only Swing table of traffic counters for one access point: a wired Ethernet row,
 * one radio row (two for MIMO), then one row per virtual AP. Each getRowCount and getValueAt call
 * fetches diagnostics again, from apNode when set, otherwise from clientNode, so the table follows
 * the latest data. Requesting the first cell notifies the parent panel, so setParentPanel must be
 * called before the table renders, since parentPanel is used without a null check.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApNodeStatisticsPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

public class ApInterfaceStatTableModel extends RenratorTableModel {

	private static final String[] columns = { ApGuiUtils.getBundleString("Interface"),
        ApGuiUtils.getBundleString("Input_Bytes"),
        ApGuiUtils.getBundleString("Input_Packets"),
        ApGuiUtils.getBundleString("Receive_Errors"),
        ApGuiUtils.getBundleString("Output_Bytes"),
        ApGuiUtils.getBundleString("Output_Packets"),
        ApGuiUtils.getBundleString("Transmit_Errors") };



	private static final String[] columnTooltips = { ApGuiUtils.getBundleString("Interface"),
        ApGuiUtils.getBundleString("Input_Bytes"),
        ApGuiUtils.getBundleString("Input_Packets"),
        ApGuiUtils.getBundleString("Receive_Errors"),
        ApGuiUtils.getBundleString("Output_Bytes"),
        ApGuiUtils.getBundleString("Output_Packets"),
        ApGuiUtils.getBundleString("Transmit_Errors") };

	/**
	 * Widths follow the column order; the interface name column is the widest.
	 */
	private static final int[] columnWidths = { 100, 20, 20, 20, 20, 20, 20 };

	/**
	 * Counter columns are Long so the table can sort and render them as numbers.
	 */
	private static final Class[] types = { String.class, Long.class, Long.class, Long.class,
	        Long.class, Long.class, Long.class };

	private ApNodeStatisticsPanel parentPanel;

	private ApNode apNode;

	private ApSysDiagnostics apSysDiag;

	/**
	 * When true, a second radio row is inserted and every virtual AP row shifts down by one.
	 */
	private boolean isMimoAp;

	private NtClientApNode clientNode;

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * apNode wins over ntClientApNode; if both are null, apSysDiag stays null and row counting
	 * cannot proceed.
	 */
	public ApInterfaceStatTableModel(ApNode node, boolean isMimoAp, NtClientApNode ntClientApNode) {

		this.apNode = node;
		this.isMimoAp = isMimoAp;

		clientNode = ntClientApNode;
		if (apNode != null)
			apSysDiag = apNode.getApSysDiagnostics();
		else if (clientNode != null) {
			apSysDiag = clientNode.getNtMgrApSysDiagnostics();
		}
	}

	public Object getValueAt(int row, int column) {
		Object value = "";

		if (apNode != null) {
			apSysDiag = apNode.getApSysDiagnostics();
		} else if (clientNode != null) {
			apSysDiag = clientNode.getNtMgrApSysDiagnostics();
		}

		// Missing diagnostics or an out-of-range radio or VAP index is caught here, leaving the
		// cell as an empty string.
		try {
			if (row == 0) {
				switch (column) {
				case 0:
					value = ApGuiUtils.getBundleString("Wired");
					break;
				case 1:
					// Input Bytes
					long inputBytes = 0;
					inputBytes = apSysDiag.getEthPerf().getRxbytes();
					value = new Long(inputBytes);
					break;
				case 2:
					// Input Packets
					long inputPackets = 0;
					inputPackets = apSysDiag.getEthPerf().getRxpkts();
					value = new Long(inputPackets);
					break;
				case 3:
					// Input Errors
					long inputErrors = 0;
					inputErrors = apSysDiag.getEthPerf().getRxerrors();
					value = new Long(inputErrors);
					break;
				case 4:
					// Output Bytes
					long outputBytes = 0;
					for (int i = 0; i < 4; i++) {
						outputBytes = apSysDiag.getEthPerf().getTxbytes();
					}
					value = new Long(outputBytes);
					break;
				case 5:
					// Output Packets
					long outputPackets = 0;
					outputPackets = apSysDiag.getEthPerf().getTxpkts();
					value = new Long(outputPackets);
					break;
				case 6:
					// Output Errors
					long outputErrors = 0;
					outputErrors = apSysDiag.getEthPerf().getTxerrors();
					value = new Long(outputErrors);
					break;
				default:
					return "Unknown value";
				}
			} else if ((row == 1) || (row == 2 && isMimoAp)) {
				// Row 1 reads radio 0 and row 2 reads radio 1, which exists only for MIMO access
				// points.
				int ifnum = row - 1;
				switch (column) {
				case 0:
					if (isMimoAp) {
						// The label uses the row number, so radio index 0 is shown as "Radio 1".
						value = ApGuiUtils.getBundleString("Wireless") + ": Radio " + row;
					} else {
						value = ApGuiUtils.getBundleString("Wireless");
					}
					break;
				case 1:
					// Input Bytes
					value = new Long(apSysDiag.getRadioPerf().get(ifnum).getRxbytes());
					break;
				case 2:
					// Input Packets
					value = new Long(apSysDiag.getRadioPerf().get(ifnum).getRxpkts());
					break;
				case 3:
					// Input Errors
					value = new Long(apSysDiag.getRadioPerf().get(ifnum).getRxerrors());
					break;
				case 4:
					// Output Bytes
					value = new Long(apSysDiag.getRadioPerf().get(ifnum).getTxbytes());
					break;
				case 5:
					// Output Packets
					value = new Long(apSysDiag.getRadioPerf().get(ifnum).getTxpkts());
					break;
				case 6:
					// Output Errors
					value = new Long(apSysDiag.getRadioPerf().get(ifnum).getTxerrors());
					break;
				default:
					return "Unknown value";
				}
			} else {
				// Remaining rows are the virtual APs
				ArrayList<ApVapPerf> vapPerfAry = apSysDiag.getVapPerf();
				// Maps table rows to VAP indexes: non-MIMO row 2 gives index 0, MIMO row 3 gives 3
				// - 2 - 1 = 0.
				int vapRowCount = row - 2;
				if (isMimoAp) {
					vapRowCount--;
				}
				ApVapPerf apVapPerf = vapPerfAry.get(vapRowCount);
				switch (column) {
				case 0:
					value = apVapPerf.getVapName();
					break;
				case 1:
					// Input Bytes
					value = apVapPerf.getRxbytes();
					break;
				case 2:
					// Input Packets
					value = apVapPerf.getRxpkts();
					break;
				case 3:
					// Input Errors
					value = apVapPerf.getRxerrors();
					break;
				case 4:
					// Output Bytes
					value = apVapPerf.getTxbytes();
					break;
				case 5:
					// Output Packets
					value = apVapPerf.getTxpkts();
					break;
				case 6:
					// Output Errors
					value = apVapPerf.getTxerrors();
					break;
				default:
					return "Unknown value";
				}
			}
		} catch (Exception e) {
			Debug.print("APInterfaceStatTableModel:Got invalid value col = " + column);
		}

		// Tells the panel a refresh happened each time the first cell is requested.
		if (row == 0 && column == 0)
			parentPanel.refreshedLastTime();

		return value;
	}

	public int getRowCount() {
		if (apNode != null) {
			apSysDiag = apNode.getApSysDiagnostics();
		} else if (clientNode != null) {
			apSysDiag = clientNode.getNtMgrApSysDiagnostics();
		}

		// Example: a MIMO access point with 4 virtual APs shows 3 + 4 = 7 rows; a non-MIMO one
		// shows 6.
		if (isMimoAp)
			return 3 + apSysDiag.getVapPerf().size();
		else
			return 2 + apSysDiag.getVapPerf().size();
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

	@Override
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
