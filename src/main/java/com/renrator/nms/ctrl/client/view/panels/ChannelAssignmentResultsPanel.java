package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.model.ChannelAssignmentResultsTableModel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Disposable;

import java.awt.EventQueue;

import javax.swing.JFrame;

/**
 * Shows a table of channel assignment results for one group and controller.
 */
public class ChannelAssignmentResultsPanel extends javax.swing.JPanel implements Disposable {

	public ChannelAssignmentResultsPanel( String caGrpName,ControllerNode controller ) {
		
		this.caGrpName = caGrpName;
		this.controller = controller;

		//The table model is built for the given caGrpName before the table is created
		channelAssignmentResultsTableModel = new ChannelAssignmentResultsTableModel(caGrpName, controller);
		initComponents();
		// Must follow initComponents(), which is what assigns resultsPanel, and the cast holds
		// because that field is always created as a RenratorJTablePanel.
		castResultsPanel = (RenratorJTablePanel) resultsPanel;
		castResultsPanel.setColumnWidthAndTooltips();
		
		//Save a static reference. updateTableModel() uses it to
		//route updates to the panel
		staticPanel = this;
	}

	private void initComponents() {

		resultsPanel = new RenratorJTablePanel(channelAssignmentResultsTableModel);
		setLayout(new java.awt.BorderLayout());
		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		resultsPanel.setPreferredSize(new java.awt.Dimension(500, 250));
		add(resultsPanel, java.awt.BorderLayout.CENTER);
		
	}

	@Override
	public void dispose() {
		castResultsPanel.dispose();
	}

	public static ChannelAssignmentResultsPanel getInstance() {
		return staticPanel;
	}

	/**
	 * Acts on the most recently constructed panel only, and requires that one has been
	 * constructed, since staticPanel starts out null.
	 */
	public static void updateTableModel() {
		staticPanel.channelAssignmentResultsTableModel.updateStatus(
				staticPanel.caGrpName, staticPanel.controller);
	};

	private RenratorJTablePanel castResultsPanel;
	public static ChannelAssignmentResultsPanel staticPanel;

	private javax.swing.JPanel resultsPanel;
	private ChannelAssignmentResultsTableModel channelAssignmentResultsTableModel;
	/**
	 * The constructor always overwrites this, even with null.
	 */
	private String caGrpName = "";
	private ControllerNode controller;

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new StatusDialog(new JFrame(), true, "Node Statistics",
						new ChannelAssignmentResultsPanel(null,null))
						.setVisible(true);
			}
		});
	}

}
