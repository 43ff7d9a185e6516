/*
 * Shows the radio link statistics between two nodes. A label gives when the source node's
 * statistics were last refreshed, and a button asks for fresh neighbor stats from both ends. A
 * 15-second Swing timer rewrites the label from the source node's diagnostics. addNotify and
 * removeNotify start and stop that timer as the panel joins or leaves a displayed hierarchy, while
 * the embedded table runs its own timer for the data rows.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;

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

public class RadioEdgeStatisticsPanel extends JPanel implements StatsInterfacePanel, ActionListener {

	private JLabel lastRefreshedValueLabel;
	private RadioEdgeStatisticsTable radioEdgeStatisticsTable;
	private JButton refreshButton;
	private NmsNode sourceNode;
	private NmsNode destNode;
	private int sourcePort;
	private int destPort;
	private Timer lastRefreshTimer;

	/**
	 * The raw interface numbers are passed on to the table, which maps them to radio indices.
	 */
	public RadioEdgeStatisticsPanel(NmsNode sourceNode, int sourcePort,
			NmsNode destNode, int destPort) {
		super(new BorderLayout(0,0));

		this.sourceNode = sourceNode;
		this.destNode = destNode;
		this.sourcePort = sourcePort;
		this.destPort = destPort;

		radioEdgeStatisticsTable = new RadioEdgeStatisticsTable(sourceNode,
				sourcePort, destNode, destPort);
		radioEdgeStatisticsTable.setPreferredSize(new Dimension(900, 200));

		initComponents();
		// Started here and again in addNotify only when stopped, so one timer ticks per panel.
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
		if (!lastRefreshTimer.isRunning()) {
			lastRefreshTimer.start();
		}
	}

	@Override
	public void removeNotify() {
		// Stopping the timer when the panel leaves the component tree keeps it from rewriting the
		// label while the panel is not shown.
		lastRefreshTimer.stop();
		super.removeNotify();
	}

	private void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// A refresh time of 0 means no statistics have arrived yet, so the label shows the
		// refreshing text instead of a date built from 0.
		long time = sourceNode.getNodeSysDiagnostics()
				.getLastRefreshTime();

		JPanel freshMsgPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5,
				5));

		if (time == 0) {
			lastRefreshedValueLabel = new JLabel(Utils
					.getBundleString("Statistics_Last_Refreshed_at_:_")
					+ Utils.getBundleString("Refreshing_.."));
		} else {
			lastRefreshedValueLabel = new JLabel(Utils
					.getBundleString("Statistics_Last_Refreshed_at_:_")
					+ new Date(sourceNode.getNodeSysDiagnostics()
							.getLastRefreshTime()));
		}
		freshMsgPanel.add(lastRefreshedValueLabel);
		add(freshMsgPanel, BorderLayout.NORTH);

		JPanel statsPanel = new JPanel();
		statsPanel.setLayout(new BoxLayout(statsPanel, BoxLayout.Y_AXIS));
		add(statsPanel, BorderLayout.CENTER);

		JPanel radioPanel = new JPanel(new BorderLayout(0,0));
		JPanel radioTitlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5,
				5));
		radioTitlePanel.add(new JLabel(Utils
				.getBundleString("Radio_Link_Statistics")));
		radioPanel.add(radioTitlePanel, BorderLayout.NORTH);
		radioPanel.add(radioEdgeStatisticsTable, BorderLayout.CENTER);

		statsPanel.add(radioPanel);

		JPanel refreshButtonPanel = new JPanel(new FlowLayout(
				FlowLayout.CENTER, 5, 5));
		refreshButton = new JButton(Utils.getBundleString("Refresh_Stats"));
		refreshButton.addActionListener(this);
		refreshButtonPanel.add(refreshButton);
		statsPanel.add(refreshButtonPanel);

	}

	
	/**
	 * Builds the same message as initComponents; it is called by the timer and after a manual
	 * refresh.
	 */
	public void refreshedLastTime() {
		long time = sourceNode.getNodeSysDiagnostics()
				.getLastRefreshTime();
		String s = null;

		if (time == 0) {
			s = Utils.getBundleString("Statistics_Last_Refreshed_at_:_")
					+ Utils.getBundleString("Refreshing_..");
		} else {
			s = Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + ""
					+ (new Date(sourceNode.getNodeSysDiagnostics()
							.getLastRefreshTime())).toString();
		}
		lastRefreshedValueLabel.setText("" + s);
		lastRefreshedValueLabel.setVisible(true);
	}

	
	/**
	 * Only refreshButton registers this listener, so the cast to JButton holds.
	 */
	public void actionPerformed(ActionEvent evt) {
		JButton button = (JButton) evt.getSource();
		if (button == refreshButton) {
			RenratorActionListenerCollection
					.refreshNeighborStats(this.sourceNode);
			RenratorActionListenerCollection.refreshNeighborStats(this.destNode);
			// The label is updated straight after the requests, so it can still show the old time
			// until a later timer tick.
			this.refreshedLastTime();
		}

	}
}
