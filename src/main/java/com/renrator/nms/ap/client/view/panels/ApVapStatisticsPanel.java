/*
 * Builds one bucket-statistics table model and one hotspot table model from the same VAP name and
 * AP node, wraps each in a table panel, and puts the two panels in tabs above a refresh button.
 * Pressing refresh reloads both models from the same VAP and node and then tells their tables to
 * redraw. That work is handed to a working-dialog helper together with the view's current mesh id.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.InterfaceBucketStatsTableModel;
import com.renrator.nms.ap.client.model.VapHotspotStatisticsTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Statistics of one VAP of an AP: the traffic buckets of the VAP interface and the hotspot users
 * logged in on it, each in a tab, with a manual refresh button.
 */
public class ApVapStatisticsPanel extends JPanel {
	/**
	 * The VAP name and node are kept so that refresh reloads the same VAP the models were built
	 * for.
	 */
	private String vapName;
	private ApNode apNode;
	private InterfaceBucketStatsTableModel bucketStatsTableModel;
	private VapHotspotStatisticsTableModel hotspotStatsTableModel;
	private RenratorJTablePanel bucketStatsPanel;
	private RenratorJTablePanel hotspotStatsPanel;

	public ApVapStatisticsPanel(String vapName, ApNode apNode) {
		this.vapName = vapName;
		this.apNode = apNode;
		bucketStatsTableModel = new InterfaceBucketStatsTableModel(vapName, apNode);
		hotspotStatsTableModel = new VapHotspotStatisticsTableModel(vapName, apNode);
		initComponents();
		// Must follow initComponents, because the two table panels are only created there and are
		// null before it.
		bucketStatsPanel.setColumnWidthAndTooltips();
		hotspotStatsPanel.setColumnWidthAndTooltips();
	}

	private void initComponents() {
		bucketStatsPanel = new RenratorJTablePanel(bucketStatsTableModel);
		hotspotStatsPanel = new RenratorJTablePanel(hotspotStatsTableModel);
		JTabbedPane statTabbedPane = new JTabbedPane();
		statTabbedPane.addTab(ApGuiUtils.getBundleString("Bucket_Statistics"), bucketStatsPanel);
		statTabbedPane.addTab(ApGuiUtils.getBundleString("Hotspot"), hotspotStatsPanel);

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setPreferredSize(new Dimension(750, 400));
		setLayout(new BorderLayout());
		add(statTabbedPane, BorderLayout.CENTER);

		JPanel btnPanel = new JPanel();
		JButton refreshBtn = new JButton(ApGuiUtils.getBundleString("Refresh_Statistics"));
		refreshBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed();
			}
		});
		btnPanel.add(refreshBtn);
		add(btnPanel, BorderLayout.SOUTH);
	}

	private void refreshBtnActionPerformed() {
		Runnable r = new Runnable() {

			public void run() {
				// Both models are reloaded before either event fires, so each table re-reads rows
				// that are already updated. Without the fire calls the tables would keep showing
				// the old rows.
				bucketStatsTableModel.updateDataCollection(vapName, apNode);
				hotspotStatsTableModel.updateDataCollection(vapName, apNode);
				bucketStatsTableModel.fireTableDataChanged();
				hotspotStatsTableModel.fireTableDataChanged();
			}
		};
		// A message built from the bundle strings is shown while the runnable does its work.
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(
				NmsView.getInstance().getCurrentMeshId(), r, "Refreshing " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");
	}
}
