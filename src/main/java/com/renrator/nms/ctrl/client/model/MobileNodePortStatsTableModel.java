/*
 * Shows the per-port traffic counters of one mobile node in a table panel and refreshes them every
 * 15 seconds. The constructor styles both table headers, starts a Swing timer and loads the first
 * rows. On each tick the timer fetches the node info from the parent statistics panel by IP
 * address, rebuilds the rows in getPortData and restores the previous selection. resetSelectedRow
 * shows zeros for one row until the next reload. valueChanged keeps the parent's port reset button
 * enabled only while a row is selected. The timer keeps firing until stopTimer is called.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.FmcMobileNodeDiagnostics;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.FmcMobileNodePortPerformance;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.view.panels.MobileNodeStatisticsPanel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.MobilityViewConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

public class MobileNodePortStatsTableModel extends FtFrozenJTablePanel {
	private MobileNodeStatisticsPanel nodeStatisticsPanel;
	private CisNode cisNode;
	private CisNodeInfo cisNodeInfo;

	/**
	 * Fires every 15 s on the Swing event thread; it is started in the constructor, restarted by
	 * resetSelectedRow and halted only by stopTimer.
	 */
	private Timer portTimer;

	private static final String COLUMN_NAMES[] = { Utils.getBundleString("Port"),
			Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"),
			Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes"),
			Utils.getBundleString("Packet_Collisions"), Utils.getBundleString("Receive_Errors"),
			Utils.getBundleString("Bandwidth_Utilization_(kbps)") };
	private static final String COLUMN_TOOLTIPS[] = { Utils.getBundleString("Port"),
			Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"),
			Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes"),
			Utils.getBundleString("Packet_Collisions"), Utils.getBundleString("Receive_Errors"),
			Utils.getBundleString("Bandwidth_Utilization_(kbps)") };
	/**
	 * One width per column, in the same order as COLUMN_NAMES.
	 */
	private static final int COLUMN_WIDTHS[] = { 100, 100, 100, 100, 100, 100, 100, 100 };

	public MobileNodePortStatsTableModel(final MobileNodeStatisticsPanel parent, final CisNode cisNode,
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

		// The selected row is read before setData replaces the rows and is reapplied afterwards,
		// so the user's selection survives each refresh.
		portTimer = new Timer(15000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateNodeIfo();
				int selectedRow = getSelectedRow();
				setData(getPortData());
				changeSelection(selectedRow);
			}
		});
		portTimer.start();
		updateNodeIfo();
		setData(getPortData());
	}

	private void updateNodeIfo() {
		// If the panel has no info for this IP, the previous cisNodeInfo is kept, so the table
		// shows the last known counters rather than failing.
		if (nodeStatisticsPanel.getNodeInfo(cisNodeInfo.getIpAddr()) != null) {
			cisNodeInfo = nodeStatisticsPanel.getNodeInfo(cisNodeInfo.getIpAddr());
		}
	}

	public void stopTimer() {
		if (portTimer != null)
			portTimer.stop();
	}

	/**
	 * Registers the listener on both inner tables, so clicks in the frozen column and in the
	 * scrolling part reach the same listener.
	 */
	public void addMouseListener(MouseListener listener) {
		getFrozenTable().addMouseListener(listener);
		getMainTable().addMouseListener(listener);
	}

	/**
	 * Builds one row per port record, in the order the diagnostics return them, and returns null
	 * when the node reports no port array.
	 */
	protected Object[][] getPortData() {
		FmcMobileNodeDiagnostics fmcMnd = cisNodeInfo.getNodeSysDiagnostics();
		Object[][] data = null;
		FmcMobileNodePortPerformance portPerformances[] = fmcMnd.getMobileNodePortPerf();
		if (portPerformances == null)
			return data;
		int length = portPerformances.length;
		data = new Object[length][getColumnCount()];

		for (int i = 0; i < data.length; i++) {
			int row = i;
			for (int j = 0; j < data[i].length; j++) {
				switch (j) {
				case 0:
					// Shows the port number one-based, so a record with port 0 is displayed as 1.
					data[i][j] = portPerformances[row].getPortNo() + 1;
					break;
				case 1: // input packet
					data[i][j] = portPerformances[row].getInPkt();
					break;
				case 2: // output packet
					data[i][j] = portPerformances[row].getOpPkt();
					break;
				case 3: // Input Bytes
					data[i][j] = portPerformances[row].getInBytes();
					break;
				case 4: // output bytes
					data[i][j] = portPerformances[row].getOpBytes();
					break;
				case 5: // Collision Pkt
					data[i][j] = portPerformances[row].getColPkt();
					break;
				case 6: // Receive Errors
					data[i][j] = portPerformances[row].getRxError();
					break;
				case 7: // Bandwidth Utilization
					// Divides by 1024 and drops the fraction, e.g. 5000 becomes 4.
					data[i][j] = (long) (portPerformances[row].getBandwidth() / 1024);
					break;
				default:
					data[i][j] = "Unknown value";
				}
				// Runs only for the first cell of the first row, so the panel's last-refresh time
				// is updated once per build, and never when the port list is empty.
				if (row == 0 && j == 0)
					nodeStatisticsPanel.refreshedLastTime(cisNodeInfo);
			}
		}
		return data;
	}

	/**
	 * Puts zeros in every counter column of the given row and keeps column 0, the port number; a
	 * row outside the data only reloads the table. Restarting the timer keeps the zeros on screen
	 * for a full 15 s before the next tick reloads the device values.
	 */
	public void resetSelectedRow(int row) {
		Object[][] data = getPortData();
		if (row >= 0 && row < data.length) {
			for (int j = 1; j < data[row].length; j++) {
				data[row][j] = 0;
			}
		}
		setData(data);
		portTimer.restart();
	}

	public int getNumberOfRows() {
		cisNode.getCisSysConfig();
		int portCount = 0;

		for (int i = 0; i < 4; i++) {
		}
		return portCount;
	}

	private int rowToIndex(int row) {
		cisNode.getCisSysConfig();
		int portCount = 0;
		int index = 0;
		for (index = 0; portCount <= row; index++) {
		}
		return index - 1;
	}

	public MobileNodeStatisticsPanel getNodeStatisticsPanel() {
		return nodeStatisticsPanel;
	}

	public CisNode getCisNode() {
		return cisNode;
	}

	/**
	 * Calls super first so the base selection handling runs, then enables the port reset button
	 * only while a row is selected; if the panel has no button, nothing changes.
	 */
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
		JButton portResetButton = nodeStatisticsPanel.getPortResetButton();
		if (portResetButton != null) {
			if (getSelectedRowCount() > 0) {
				portResetButton.setEnabled(true);
			} else {
				portResetButton.setEnabled(false);
			}
		}
	}
}
