/*
 * A Swing panel that shows station radio statistics for both ends of a link between two
 * access-point nodes, with one table row for each end whose node is up. The constructor builds the
 * table model from getRadioData, then lays out a last-refresh label, the table and a Refresh
 * button, and starts a 15-second Swing timer. Each timer tick or button press goes through
 * refreshedLastTime, which looks up each end's station entry again, rebuilds the rows and rewrites
 * the label. addNotify and removeNotify start and stop the timer as the panel is attached to and
 * detached from a displayed hierarchy.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.client.model.FtNmsTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatsInterfacePanel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

@SuppressWarnings("serial")
public class ApWdsRadioEdgeStatisticsPanel extends JPanel implements StatsInterfacePanel, ActionListener {

	private JLabel lastRefreshedValueLabel;
	private FtNmsTableModel radioEdgeTableModel;
	private RenratorJTablePanel radioEdgeTablePanel;
	private JButton refreshButton;
	private ApNode sourceNode;
	private ApNode destNode;
	/**
	 * Station statistics for the source end, replaced on each refresh by the matching entry from
	 * the node's current diagnostics.
	 */
	private ApStaStats sourcePort;
	private ApStaStats destPort;
	/**
	 * Fires refreshedLastTime every 15 seconds while the panel is displayed.
	 */
	private Timer lastRefreshTimer;

	/**
	 * Column labels; this array and the tooltip, width and type arrays each have eight entries,
	 * and index i in each describes the column that getRadioData fills at data[row][i].
	 */
	private static final String[] columns = { ApGuiUtils.getBundleString("Station_MAC_Address"), ApGuiUtils.getBundleString("HotPoint_Name"), ApGuiUtils.getBundleString("RSSI_(dBm)"), ApGuiUtils.getBundleString("Input_Packets"),
	        ApGuiUtils.getBundleString("Input_Bytes"), ApGuiUtils.getBundleString("Output_Packets"), ApGuiUtils.getBundleString("Output_Bytes"), ApGuiUtils.getBundleString("Idle_Count") };

	private static final String[] columnTooltips = { ApGuiUtils.getBundleString("Station_MAC_Address"), ApGuiUtils.getBundleString("HotPoint_Name"), ApGuiUtils.getBundleString("RSSI_(dBm)"),
	        ApGuiUtils.getBundleString("Input_Packets"), ApGuiUtils.getBundleString("Input_Bytes"), ApGuiUtils.getBundleString("Output_Packets"), ApGuiUtils.getBundleString("Output_Bytes"), ApGuiUtils.getBundleString("Idle_Count") };

	private static final int[] columnWidths = { 250, 150, 100, 150, 150, 150, 150, 150 };

	/**
	 * Declared column classes, passed to the table model alongside the row data.
	 */
	private static final Class[] types = { String.class, String.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, Integer.class };

	public ApWdsRadioEdgeStatisticsPanel(ApNode sourceNode, ApStaStats sourcePort, ApNode destNode, ApStaStats destPort) {

		super(new BorderLayout(0, 0));

		this.sourceNode = sourceNode;
		this.destNode = destNode;
		this.sourcePort = sourcePort;
		this.destPort = destPort;

		// The model must exist before the table panel wraps it, and initComponents must run after,
		// because it places radioEdgeTablePanel into the layout.
		createStatsTablePanel();
		radioEdgeTablePanel = new RenratorJTablePanel(radioEdgeTableModel);
		radioEdgeTablePanel.setPreferredSize(new Dimension(900, 200));

		initComponents();
		// javax.swing.Timer runs this listener on the event dispatch thread, so refreshedLastTime
		// can update the label and table directly.
		lastRefreshTimer = new Timer(15000, new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				refreshedLastTime();

			}
		});
		lastRefreshTimer.start();
	}

	@Override
	public void addNotify() {
		super.addNotify();
		// The constructor already started the timer, so this only restarts it after removeNotify
		// stopped it, for example when the panel is detached and then added again.
		if (!lastRefreshTimer.isRunning()) {
			lastRefreshTimer.start();
		}
	}

	@Override
	public void removeNotify() {
		// Stopping first keeps a detached panel from rebuilding its table every 15 seconds.
		lastRefreshTimer.stop();
		super.removeNotify();
	}

	private void initComponents() {

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		long time = sourceNode.getApSysDiagnostics().getLastRefreshTime();

		JPanel freshMsgPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// A refresh time of 0 is shown as the "Refreshing.." text instead of being formatted as a
		// date.
		if (time == 0) {

			lastRefreshedValueLabel = new JLabel(Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + Utils.getBundleString("Refreshing_.."));

		} else {

			lastRefreshedValueLabel = new JLabel(Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + new Date(sourceNode.getApSysDiagnostics().getLastRefreshTime()));

		}
		freshMsgPanel.add(lastRefreshedValueLabel);
		add(freshMsgPanel, BorderLayout.NORTH);

		JPanel statsPanel = new JPanel();
		statsPanel.setLayout(new BoxLayout(statsPanel, BoxLayout.Y_AXIS));

		add(statsPanel, BorderLayout.CENTER);

		JPanel radioPanel = new JPanel(new BorderLayout(0, 0));
		JPanel radioTitlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));

		radioTitlePanel.add(new JLabel(Utils.getBundleString("Radio_Link_Statistics")));
		radioPanel.add(radioTitlePanel, BorderLayout.NORTH);
		radioPanel.add(radioEdgeTablePanel, BorderLayout.CENTER);

		statsPanel.add(radioPanel);
		JPanel refreshButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

		refreshButton = new JButton(Utils.getBundleString("Refresh_Stats"));
		refreshButton.addActionListener(this);
		refreshButtonPanel.add(refreshButton);

		statsPanel.add(refreshButtonPanel);

	}

	private void createStatsTablePanel() {

		radioEdgeTableModel = new FtNmsTableModel(columns, columnTooltips, columnWidths, types, getRadioData());

	}

	private void refreshRadioTable() {

		// A refresh replaces the nodes' diagnostics, so each end's station entry is looked up
		// again by its MAC address before the rows are rebuilt.
		sourcePort = currentStats(sourceNode, sourcePort);
		destPort = currentStats(destNode, destPort);
		radioEdgeTableModel.updateTable(getRadioData());
		radioEdgeTablePanel.fireTableDataChanged();

	}

	/**
	 * Scans every VAP's station list on the node and returns the first entry whose MAC matches the
	 * old one. If the old entry is null, the node has no diagnostics, or nothing matches, the old
	 * object is kept, so the row shows the last known values.
	 */
	private static ApStaStats currentStats(ApNode node, ApStaStats stats) {

		if (stats != null && node.getApSysDiagnostics() != null) {
			for (ApVapPerf vapPerf : node.getApSysDiagnostics().getVapPerf()) {
				for (ApStaStats staStats : vapPerf.getApStaStats()) {
					if (staStats.getIsi_macaddr() == stats.getIsi_macaddr()) {
						return staStats;
					}
				}
			}
		}
		return stats;

	}
	
	@SuppressWarnings("unchecked")
	protected Object[][] getRadioData() {
		

		sourceNode.getApSysDiagnostics();
		destNode.getApSysDiagnostics();
		
		// Both nodes up gives 2 rows, both down gives 0 rows, and exactly one up gives 1 row.
		int rowCount = 0;
		
		if( sourceNode.isApNodeUp() && destNode.isApNodeUp() ) {
			
			rowCount = 2;
			
		} else if( !sourceNode.isApNodeUp() && !destNode.isApNodeUp() ) {
			
			rowCount = 0;
			
		} else {
			
			rowCount = 1;
			
		}
		
		Object[][] data = new Object[rowCount][columns.length];

		byte neighborIndex = -1;
		// With both nodes up, row 0 takes the source and row 1 falls through to the destination
		// branch. With only the destination up, the single row 0 fails the first test and is
		// filled from the destination. With only the source up, row 0 is the source.
		for (int row = 0; row < data.length; row++) {
			
			if( row == 0 && sourceNode.isApNodeUp() ) {
				
				data[row][0] = RenratorMacAddress.getStrMacAddress(sourcePort.getIsi_macaddr());
				data[row][1] = sourceNode.toString();
				data[row][2] = sourcePort.getIsi_rssi();
				data[row][3] = sourcePort.getNs_rx_data();
				data[row][4] = sourcePort.getNs_rx_bytes();
				data[row][5] = sourcePort.getNs_tx_data();
				data[row][6] = sourcePort.getNs_tx_bytes();
				data[row][7] = sourcePort.getIsi_idlecount();
			
			} else if( destNode.isApNodeUp() ) {
				
				data[row][0] = RenratorMacAddress.getStrMacAddress(destPort.getIsi_macaddr());
				data[row][1] = destNode.toString();
				data[row][2] = destPort.getIsi_rssi();
				data[row][3] = destPort.getNs_rx_data();
				data[row][4] = destPort.getNs_rx_bytes();
				data[row][5] = destPort.getNs_tx_data();
				data[row][6] = destPort.getNs_tx_bytes();	
				data[row][7] = destPort.getIsi_idlecount();
				
			}
			
		}

		return data;
	}

	@Override
	public void refreshedLastTime() {

		long time = sourceNode.getApSysDiagnostics().getLastRefreshTime();
		
		String s = null;

		// Uses the same zero rule as initComponents, so the label reads "Refreshing.." until the
		// source node reports a refresh time.
		if (time == 0) {

			s = Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + Utils.getBundleString("Refreshing_..");

		} else {

			s = Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + "" + new Date(sourceNode.getApSysDiagnostics().getLastRefreshTime()).toString();

		}
		// The table is rebuilt on every call, so a timer tick refreshes the rows as well as the
		// label text.
		refreshRadioTable();
		lastRefreshedValueLabel.setText("" + s);
		lastRefreshedValueLabel.setVisible(true);

	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		// define and assign source to JButton for listening
		JButton button = (JButton) evt.getSource();

		if (button == refreshButton) {

			// Asks for fresh AP statistics for both nodes, identified by serial number. The
			// request runs through the working-dialog helper with the current mesh id and a wait
			// message.
			Runnable r = new Runnable() {

				public void run() {

					RenratorAccessPointActionListenerCollection.refreshApStats(sourceNode.getSerialNo());
					RenratorAccessPointActionListenerCollection.refreshApStats(destNode.getSerialNo());
				}
			};

			RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(), r, "Refreshing" + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");

			// Redraws the label and table from the nodes' diagnostics straight away instead of
			// waiting for the next 15-second tick.
			this.refreshedLastTime();

			
		}

	}

}
