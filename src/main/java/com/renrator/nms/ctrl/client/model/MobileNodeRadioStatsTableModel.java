/*
 * Shows the per-radio traffic, error, retransmission and utilization counters of one mobile node
 * in a table panel and reloads them every 15 seconds. The constructor styles the headers, starts
 * the timer and fills the first rows. Each tick fetches the node info from the parent statistics
 * panel by IP address, rebuilds the rows from the diagnostics radio array and restores the
 * selected row. resetSelectedRow shows zeros for one row until the next tick. The parent's radio
 * reset button follows the selection state.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.FmcMobileNodeDiagnostics;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.FmcMobileNodeRadioPerf;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.view.panels.MobileNodeStatisticsPanel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.MobilityViewConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

public class MobileNodeRadioStatsTableModel extends FtFrozenJTablePanel {
	private MobileNodeStatisticsPanel nodeStatisticsPanel;
	private CisNode cisNode;
	private CisNodeInfo cisNodeInfo;

	/**
	 * Swing timer with a 15 s period; it keeps running until stopTimer is called, and
	 * resetSelectedRow restarts its countdown.
	 */
	private Timer radioTimer;

	private static final String COLUMN_NAMES[] = { Utils.getBundleString("Radio_Number"),
			Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"),
			Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes"),
			Utils.getBundleString("Transmit_Errors"), Utils.getBundleString("Receive_Errors"),
			Utils.getBundleString("Retransmitted_Packets"), Utils.getBundleString("Retransmitted_Failed_Packets"),
			Utils.getBundleString("Dropped_Packets"), Utils.getBundleString("Bandwidth_Utilization_(kbps)"),
			Utils.getBundleString("Channel_Utilization") };
	private static final String COLUMN_TOOLTIPS[] = { Utils.getBundleString("Radio_Number"),
			Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"),
			Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes"),
			Utils.getBundleString("Transmit_Errors"), Utils.getBundleString("Receive_Errors"),
			Utils.getBundleString("Retransmitted_Packets"), Utils.getBundleString("Retransmitted_Failed_Packets"),
			Utils.getBundleString("Dropped_Packets"), Utils.getBundleString("Bandwidth_Utilization_(kbps)"),
			Utils.getBundleString("Channel_Utilization") };
	/**
	 * Twelve widths, matching the twelve entries of COLUMN_NAMES in order.
	 */
	private static final int COLUMN_WIDTHS[] = { 100, 100, 100, 80, 100, 120, 100, 140, 180, 120, 100, 80 };

	public MobileNodeRadioStatsTableModel(final MobileNodeStatisticsPanel parent, final CisNode cisNode,
			final MobilityViewConfig mobViewCfg, CisNodeInfo cisNodeInfo) {
		super(COLUMN_NAMES, COLUMN_WIDTHS, COLUMN_TOOLTIPS, 1);
		nodeStatisticsPanel = parent;
		this.cisNode = cisNode;
		this.cisNodeInfo = cisNodeInfo;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setTableColumnResizable(true);
		setTableColumnReorderingAllowed(true);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		JTableHeader mainHeader = getMainTable().getTableHeader();
		mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
		getMainTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

		JTableHeader frozenHeader = getFrozenTable().getTableHeader();
		frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

		// Saving the selected row before setData and reapplying it afterwards keeps the user's
		// selection across each reload.
		radioTimer = new Timer(15000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateNodeIfo();
				int selectedRow = getSelectedRow();
				setData(getRadioData());
				changeSelection(selectedRow);
			}
		});
		radioTimer.start();
		updateNodeIfo();
		setData(getRadioData());

	}

	private void updateNodeIfo() {
		// Replaces the node info only when the panel returns a non-null entry for this IP;
		// otherwise the last info stays in use.
		if (nodeStatisticsPanel.getNodeInfo(cisNodeInfo.getIpAddr()) != null) {
			cisNodeInfo = nodeStatisticsPanel.getNodeInfo(cisNodeInfo.getIpAddr());
		}
	}

	public void stopTimer() {
		if (radioTimer != null)
			radioTimer.stop();
	}

	public CisNode getCisNode() {
		return cisNode;
	}

	/**
	 * Produces one row per element of the radio performance array, and null when the diagnostics
	 * carry no such array. Column 0 comes from the array position, not from the record, so the
	 * third record is labelled 3.
	 */
	protected Object[][] getRadioData() {
		FmcMobileNodeDiagnostics fmcMnd = cisNodeInfo.getNodeSysDiagnostics();
		FmcMobileNodeRadioPerf radioPerfs[] = fmcMnd.getMobileNodeRadioPerf();

		Object[][] data = null;
		if (radioPerfs == null)
			return data;
		int numRadios = radioPerfs.length;
		data = new Object[numRadios][getColumnCount()];

		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < data[i].length; j++) {
				switch (j) {
				case 0:
					data[i][j] = i + 1;
					break;
				case 1: // input packet
					data[i][j] = radioPerfs[i].getInPkt();
					break;
				case 2: // output packet
					data[i][j] = radioPerfs[i].getOpPkt();
					break;
				case 3: // Input Bytes
					data[i][j] = radioPerfs[i].getInBytes();
					break;
				case 4: // output bytes
					data[i][j] = radioPerfs[i].getOpBytes();
					break;
				case 5: // Transmit Errors
					data[i][j] = radioPerfs[i].getTxError();
					break;
				case 6: // Receive Errors
					data[i][j] = radioPerfs[i].getRxError();
					break;
				case 7: // Retransmit Packets
					data[i][j] = radioPerfs[i].getRetPkt();
					break;
				case 8: // Retransmit Failure Packets
					data[i][j] = radioPerfs[i].getRetFailPkt();
					break;
				case 9: // Dropped Packets
					data[i][j] = radioPerfs[i].getDrpPkt();
					break;
				case 10: // Bandwidth Utilization
					// Divides by 1024 and drops the fraction, e.g. 3000 shows as 2.
					data[i][j] = (long) (radioPerfs[i].getBandwidth() / 1024);
					break;
				case 11: // Channel Usage
					// Channel usage is only cast to long, not scaled, so 42.9 would show as 42.
					data[i][j] = (long) radioPerfs[i].getLiveChanUsage();
					break;
				default:
					data[i][j] = "Unknown value";
				}
			}
		}
		return data;
	}

	/**
	 * Shows zero for every column after the radio number in the chosen row; a row outside the data
	 * just reloads the table. The timer restart gives the zeros a full 15 s on screen before the
	 * next reload brings back the device counters.
	 */
	public void resetSelectedRow(int row) {
		Object[][] data = getRadioData();
		if (row >= 0 && row < data.length) {
			for (int j = 1; j < data[row].length; j++) {
				data[row][j] = 0;
			}
		}
		setData(data);
		radioTimer.restart();
	}

	/**
	 * After the base handling, enables the radio reset button only while at least one row is
	 * selected; a null button is skipped.
	 */
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		JButton radioResetButton = nodeStatisticsPanel.getRadioResetButton();
		if (radioResetButton != null) {
			if (getSelectedRowCount() > 0) {
				radioResetButton.setEnabled(true);
			} else {
				radioResetButton.setEnabled(false);
			}
		}
	}

}
