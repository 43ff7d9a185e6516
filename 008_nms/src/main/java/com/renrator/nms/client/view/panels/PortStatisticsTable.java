/*
 * Shows one row of traffic counters for each configured interface of a node, in a table with a
 * frozen part and a scrolling part. The constructor fills the rows from the node's diagnostics,
 * and a Swing timer then rebuilds them every 15 seconds, keeping the selected row. The timer runs
 * until stopTimer is called. resetSelectedRow zeroes one row's counters on screen and restarts the
 * timer, so the zeros stay visible for a full period. Selection changes enable or disable the
 * chart and reset buttons of the parent statistics panel.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.util.FtTableSorter;
import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.PortPerformance;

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
import javax.swing.table.TableModel;

/**
 * Table showing the per-port traffic statistics of a node, refreshed periodically.
 */
public class PortStatisticsTable extends FtFrozenJTablePanel {

	private NodeStatisticsPanel nodeStatisticsPanel;
	private NmsNode nmsNode;

	private Timer portTimer;

	/**
	 * The column order must match the switch cases in getPortData: index 0 is the port and index 7
	 * is the bandwidth.
	 */
	private static final String[] COLUMN_NAMES = { Utils.getBundleString("Port"),
			Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"),
			Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes"),
			Utils.getBundleString("Packet_Collisions"), Utils.getBundleString("Receive_Errors"),
			Utils.getBundleString("Bandwidth_Utilization") };

	private static final String[] COLUMN_TOOLTIPS = { Utils.getBundleString("Port"),
			Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"),
			Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes"),
			Utils.getBundleString("Packet_Collisions"), Utils.getBundleString("Receive_Errors"),
			Utils.getBundleString("Bandwidth_Utilization") };

	/**
	 * Eight widths, one for each column.
	 */
	private static final int[] COLUMN_WIDTHS = { 100, 100, 100, 100, 100, 100, 100, 100 };

	/**
	 * Constructor
	 * 
	 * @param parent the parent panel
	 * @param aNmsNode the node whose port statistics are shown
	 */
	PortStatisticsTable(final NodeStatisticsPanel parent, final NmsNode aNmsNode) {
		super(COLUMN_NAMES, COLUMN_WIDTHS, COLUMN_TOOLTIPS, 1);
		nodeStatisticsPanel = parent;
		nmsNode = aNmsNode;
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

		// Refresh the data every 15 seconds, keeping the current selection
		portTimer = new Timer(15000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The selected row is read before setData replaces the rows and applied again
				// afterwards, so the selection survives each refresh.
				int selectedRow = getSelectedRow();
				setData(getPortData());
				changeSelection(selectedRow);
			}
		});
		// A Swing Timer fires on the event dispatch thread, so the refresh can update the table
		// directly.
		portTimer.start();

		// The first fill happens here, so the table has data before the first 15-second tick.
		setData(getPortData());
	}

	public void stopTimer() {
		if (portTimer != null) {
			portTimer.stop();
		}
	}

	@Override
	public void addMouseListener(final MouseListener listener) {
		// The listener is attached to both inner tables instead of this container, so clicks on
		// either the frozen or the scrolling part reach it.
		getFrozenTable().addMouseListener(listener);
		getMainTable().addMouseListener(listener);
	}

	/**
	 * Builds one row per interface slot whose ifIndex is not -1. rowToIndex maps each table row to
	 * its slot, and the diagnostics array is indexed by that same slot. For example, with slots 0
	 * and 2 configured, row 1 reads portPerformances[2].
	 */
	protected Object[][] getPortData() {
		NodeSysDiagnostics sd = nmsNode.getNodeSysDiagnostics();
		PortPerformance[] portPerformances = sd.getPp();

		// Find number of ports to display, populate the table with that many rows
		Object[][] data = new Object[getNumberOfRows()][getColumnCount()];
		for (int i = 0; i < data.length; i++) {
			int row = rowToIndex(i);

			for (int j = 0; j < data[i].length; j++) {
				switch (j) {
				case 0:
					NodeSysConfig sc = getNmsNode().getNodeSysConfig();
					// Column 0 shows the interface index converted to the silk-screen port number,
					// cast to int.
					data[i][j] = (int) sc.interfaceMgrIfIdx2SilkScreenIdx(portPerformances[row].getIfIndex());
					break;

				case 1:
					data[i][j] = portPerformances[row].getInPkt();
					break;

				case 2:
					data[i][j] = portPerformances[row].getOpPkt();
					break;

				case 3:
					data[i][j] = portPerformances[row].getInBytes();
					break;

				case 4:
					data[i][j] = portPerformances[row].getOpBytes();
					break;

				case 5:
					data[i][j] = portPerformances[row].getColPkt();
					break;

				case 6:
					data[i][j] = portPerformances[row].getRxError();
					break;

				case 7:
					// Bandwidth is divided by 1024 and truncated to a long; for example, 5000
					// gives 4.
					data[i][j] = (long) (portPerformances[row].getBandwidth() / 1024);
					break;

				default:
					// Reached only if getColumnCount reports more than the eight columns handled
					// above.
					data[i][j] = "Unknown value";
					break;
				}
			}
		}

		return data;
	}

	/**
	 * When the frozen table's model is an FtTableSorter, row is converted to a model index before
	 * indexing data. A negative or out-of-range index leaves every row unchanged. The zeros last
	 * only until the next tick, when getPortData rebuilds the rows from the node's diagnostics.
	 */
	public void resetSelectedRow(final int row) {

		Object[][] data = getPortData();

		TableModel model = getFrozenTable().getModel();

		int viewRowIndex = row;
		if (model instanceof FtTableSorter) {
			// row is a view position; data is in model order
			viewRowIndex = ((FtTableSorter)model).modelIndex(row);
		}

		if ((viewRowIndex >= 0) && (viewRowIndex < data.length)) {
			for (int j = 1; j < data[viewRowIndex].length; j++) {
				data[viewRowIndex][j] = (long) 0;  // resets all columns other than the port name
			}
		}

		setData(data);
		// restart pushes the next refresh back to a full 15 seconds from now.
		portTimer.restart();
	}

	/**
	 * Counts the configured slots among the first four entries of the interface manager array. For
	 * example, ifIndex values {3, -1, 5, -1} give 2 rows.
	 */
	public int getNumberOfRows() {
		NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
		int portCount = 0;
		for (int i = 0; i < 4; ++i) {
			InterfaceManagerConfig im = nodeSysConfig.getIm()[i];
			if (im.getIfIndex() != -1) {
				++portCount;
			}
		}
		return portCount;
	}

	// Maps a table row to the index of the matching configured interface
	private int rowToIndex(final int row) {
		NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
		int portCount = 0;
		int index = 0;
		// Walks the slots until row+1 configured ones have been seen; index then points one past
		// the match. For example, with ifIndex {3, -1, 5, -1} and row 1: slot 0 brings the count
		// to 1, slot 1 is skipped, slot 2 brings it to 2, and the loop exits with index 3, so 2 is
		// returned.
		for (index = 0; portCount <= row; ++index) {
			InterfaceManagerConfig im = nodeSysConfig.getIm()[index];
			if (im.getIfIndex() != -1) {
				++portCount;
			}
		}
		
		return index -1;
	}

	public NodeStatisticsPanel getNodeStatisticsPanel() {
		return nodeStatisticsPanel;
	}

	public NmsNode getNmsNode() {
		return nmsNode;
	}


	/**
	 * Enable/Disable the chart and reset buttons
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	@Override
	public void valueChanged(final ListSelectionEvent e) {
		// PortStatisticsTable calls the valueChanged method of the FrozenTablePanel
		super.valueChanged(e);
		
		// Enable/Disable the chart and reset buttons
		JButton portChartButton = nodeStatisticsPanel.getPortChartButton();
		JButton portResetButton = nodeStatisticsPanel.getPortResetButton();
		// If either button is missing, nothing is updated.
		if (portChartButton == null || portResetButton == null) {
			return;
		}
		
		// Both buttons are enabled exactly when a row is selected; with single selection the count
		// is 0 or 1.
		if (getSelectedRowCount() > 0) {
			portChartButton.setEnabled(true);
			portResetButton.setEnabled(true);
		} else {
			portChartButton.setEnabled(false);
			portResetButton.setEnabled(false);
		}
	}

	
}
