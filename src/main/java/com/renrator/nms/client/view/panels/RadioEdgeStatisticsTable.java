/*
 * Builds the rows of a two-node radio link table, with one row for each node that is up. Each row
 * shows that node's counters toward the other node. getRadioData reads each node's per-radio
 * NodeToNodePerformance array, finds the peer's IP in it, and fills twelve columns. The
 * constructor and a 15-second timer both pass this data to setData, and the timer reapplies the
 * previously selected row index. addNotify and removeNotify start and stop the timer along with
 * the component's display.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenColumnTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.NodeToNodePerformance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;

public class RadioEdgeStatisticsTable extends FtFrozenColumnTable {
	private RadioEdgeStatisticsPanel nodeStatisticsPanel;
	private NmsNode sourceNode;
	private NmsNode destNode;
	private int sourcePort;
	private int destPort;
	private Timer refreshTimer;

	/**
	 * The order must match the column switch in getRadioData; COLUMN_WIDTHS gives one width per
	 * name in the same order.
	 */
	private static final String[] COLUMN_NAMES = new String[] {
			Utils.getBundleString("Radio_Number"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Link_Status"),
			Utils.getBundleString("RSSI_(dBm)"),
			Utils.getBundleString("SNR_(dBm)"),
			Utils.getBundleString("Input_Packets"),
			Utils.getBundleString("Output_Packets"),
			Utils.getBundleString("Input_Bytes"),
			Utils.getBundleString("Output_Bytes"),
			Utils.getBundleString("Data_Rate_(kbps)"),
			Utils.getBundleString("Packets_Dropped"),
			Utils.getBundleString("Total_Retries") };

	private static final int[] COLUMN_WIDTHS = new int[] { 100, 280, 100, 100,
			100, 120, 120, 100, 120, 140, 140, 120 };

	RadioEdgeStatisticsTable(NmsNode sourceNode, int sourceInterface,
			NmsNode destNode, int destInterface) {
		super(COLUMN_NAMES, COLUMN_WIDTHS, 1);

		this.sourceNode = sourceNode;
		this.destNode = destNode;
		// interface 5 maps to the first radio, any other to the second
		this.sourcePort = sourceInterface == 5 ? 0
				: 1;
		this.destPort = destInterface == 5 ? 0
				: 1;

		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setTableColumnResizable(true);
		setTableColumnReorderingAllowed(true);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		JTableHeader mainHeader = getMainTable().getTableHeader();
		mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
		JTableHeader frozenHeader = getFrozenTable().getTableHeader();
		frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

		// The selected row index is captured before setData replaces the rows and is then
		// reapplied.
		refreshTimer = new Timer(15000, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = getSelectedRow();
				setData(getRadioData());
				changeSelection(selectedRow);
			}
		});
		refreshTimer.start();

		setData(getRadioData());
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (refreshTimer != null) {
			refreshTimer.start();
		}
	}

	@Override
	public void removeNotify() {
		if (refreshTimer != null) {
			refreshTimer.stop();
		}
		super.removeNotify();
	}

	protected Object[][] getRadioData() {
		NodeSysDiagnostics sourceNodeSd = sourceNode.getNodeSysDiagnostics();
		NodeSysDiagnostics destNodeSd = destNode.getNodeSysDiagnostics();
		int rowCount = 0;
		if (sourceNode.isNodeUp() && destNode.isNodeUp()) {
			// both nodes up, display 2 rows
			rowCount = 2;
		} else if (!sourceNode.isNodeUp() && !destNode.isNodeUp()) {
			// both nodes down, display nothing
			rowCount = 0;
		} else {
			// one node down, display 1 row
			rowCount = 1;
		}
		// Example: with the source down and the destination up, rowCount is 1, and row 0 falls to
		// the destination branch below.
		Object[][] data = new Object[rowCount][getColumnCount()];

		byte neighborIndex = -1;
		int i = 0;
		for (; i < data.length; i++) {
			NodeSysDiagnostics diags = null;
			int port = -1;
			int nodeIp = -1;
			NmsNode node = null;
			if (i == 0 && sourceNode.isNodeUp()) {
				// first row belongs to the source node when it is up
				diags = sourceNodeSd;
				port = sourcePort;
				// Each row looks up the other end's IP, so it reports this node's view of its link
				// to the peer.
				nodeIp = destNode.getNodeIp();
				node = sourceNode;
			} else if (destNode.isNodeUp()) {
				// otherwise the row belongs to the destination node
				diags = destNodeSd;
				port = destPort;
				nodeIp = sourceNode.getNodeIp();
				node = destNode;
			}
			NodeToNodePerformance[] radioPerfs = diags.getNnp();
			// Reset for each row; it stays -1 when the peer's IP is not in this radio's neighbor
			// list.
			neighborIndex = -1;
			for (byte index = 0; index < radioPerfs[port].getNumNodes(); index++) {
				int ipAddr = radioPerfs[port].getNodeIpAddr(index);
				if (nodeIp == ipAddr) {
					neighborIndex = index;
					break;
				}
			}

			if (node != null) {
				for (int j = 0; j < data[i].length; j++) {
					// Without a matching neighbor, only the radio number and node name are filled,
					// and columns 2 to 11 stay null.
					if (j > 1 && neighborIndex < 0) {
						continue;
					}
					switch (j) {
					case 0:
						// Shown 1-based: interface 5 gives port 0 and shows radio 1, and any other
						// interface shows radio 2.
						data[i][j] = port + 1;
						break;
					case 1:
						data[i][j] = node.toString();
						break;
					case 2:
						short linkStatus = radioPerfs[port]
								.getStatFlag(neighborIndex);
						// Flag 1 shows RSSI elimination, 2 and 3 show plain elimination, and 0 or
						// any other value shows active.
						switch (linkStatus) {
						case 1:
							data[i][j] = Utils
									.getBundleString("Eliminated_(RSSI)");
							break;
						case 2:
						case 3:
							data[i][j] = Utils.getBundleString("Eliminated");
							break;
						case 0:
						default:
							data[i][j] = Utils.getBundleString("Active");
						}
						break;
					case 3:
						data[i][j] = radioPerfs[port].getRssi(neighborIndex);
						break;
					case 4:
						// Cast to long so the cell holds a Long whatever numeric type getSNR
						// returns; the data rate column does the same.
						data[i][j] = (long) radioPerfs[port]
								.getSNR(neighborIndex);
						break;
					case 5:
						data[i][j] = radioPerfs[port].getIpPkts(neighborIndex);
						break;
					case 6:
						data[i][j] = radioPerfs[port].getOpPkts(neighborIndex);
						break;
					case 7:
						data[i][j] = radioPerfs[port].getIpBytes(neighborIndex);
						break;
					case 8:
						data[i][j] = radioPerfs[port].getOpBytes(neighborIndex);
						break;
					case 9:
						data[i][j] = (long) radioPerfs[port]
								.getTxRate(neighborIndex);
						break;
					case 10:
						data[i][j] = radioPerfs[port]
								.getOpPktsDrp(neighborIndex);
						break;
					case 11:
						data[i][j] = radioPerfs[port]
								.getTotalRetries(neighborIndex);
						break;
					default:
						data[i][j] = "Unknown value";
					}
				}
			}
		}
		return data;
	}
}
