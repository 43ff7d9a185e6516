/*
 * Builds a Swing panel showing one table backed by a CgdErrorTableModel created from the given
 * controller node and coverage config. The constructor creates the model, lays out the table panel
 * around it, then switches that table to auto-refresh and single-row selection.
 */
package com.renrator.nms.ap.client.tpc.view.panels;

import com.renrator.nms.ap.client.model.CgdErrorTableModel;
import com.renrator.nms.ap.client.tpc.PowerCoverageConfig;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class CgdErrorPanel extends JPanel {

	private JPanel errorTablePanel;
	private ControllerNode ctrlNode;
	private PowerCoverageConfig coverageConfig;
	private RenratorJTablePanel castPanel;
	private CgdErrorTableModel errorTableModel;

	public CgdErrorPanel(ControllerNode ctrlNode,
			PowerCoverageConfig coverageConfig) {
		super();
		this.ctrlNode = ctrlNode;
		this.coverageConfig = coverageConfig;
		// The model must exist before initComponents runs, because that method hands it to the
		// table panel; swapping these lines would pass null.
		errorTableModel = new CgdErrorTableModel(ctrlNode, coverageConfig);
		initComponents();
		// initComponents always assigns a RenratorJTablePanel, so this cast holds.
		castPanel = (RenratorJTablePanel) errorTablePanel;
		castPanel.setAutoRefresh(true);
		castPanel.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
	}

	private void initComponents() {

		errorTablePanel = new RenratorJTablePanel(errorTableModel);
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BorderLayout());
		// The center slot lets the table fill all space inside the 20-pixel margin.
		add(errorTablePanel, BorderLayout.CENTER);

	}

}
