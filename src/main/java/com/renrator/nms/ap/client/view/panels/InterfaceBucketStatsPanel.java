/*
 * Shows bucket statistics for one interface of an AP node in a table. The table model is built
 * from the interface name and node before initComponents, because the table panel is created
 * around it. The table panel is then set to refresh automatically. The Refresh button reloads the
 * model's data for the same interface and node inside a working dialog for the current mesh.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.InterfaceBucketStatsTableModel;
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

public class InterfaceBucketStatsPanel extends JPanel {
	private JPanel btnPanel;
	private JButton refreshBtn;
	private JPanel tablePanel;
	private RenratorJTablePanel castPanel;
	private InterfaceBucketStatsTableModel interfaceBktStatsTableModel;
	private String ifName;
	private ApNode apNode;

	public InterfaceBucketStatsPanel(String ifName, ApNode apNode) {
		this.ifName = ifName;
		this.apNode = apNode;
		interfaceBktStatsTableModel = new InterfaceBucketStatsTableModel(
				ifName, apNode);
		initComponents();
		castPanel = (RenratorJTablePanel) tablePanel;
		castPanel.setAutoRefresh(true);
		castPanel.setColumnWidthAndTooltips();

	}

	private void initComponents() {
		tablePanel = new RenratorJTablePanel(interfaceBktStatsTableModel);
		btnPanel = new JPanel();
		refreshBtn = new JButton();
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setPreferredSize(new Dimension(750, 400));
		setLayout(new BorderLayout());
		add(tablePanel, BorderLayout.CENTER);
		refreshBtn.setText(ApGuiUtils.getBundleString("Refresh_Statistics"));
		refreshBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				refreshBtnActionPerformed(evt);
			}
		});
		btnPanel.add(refreshBtn);

		add(btnPanel, BorderLayout.SOUTH);
	}

	/**
	 * The reload is wrapped in a Runnable and passed, with the current mesh id and a refreshing
	 * message, to showWorkingDialogAndDoOperation. The stored interface name and node are reused,
	 * so each refresh targets the interface the panel was built for.
	 */
	private void refreshBtnActionPerformed(ActionEvent evt) {
		Runnable r = new Runnable() {

			public void run() {
				interfaceBktStatsTableModel.updateDataCollection(ifName, apNode);

			}
		};
		RenratorActionListenerCollection
				.showWorkingDialogAndDoOperation(
						NmsView.getInstance().getCurrentMeshId(), r, "Refreshing " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");
	}
}
