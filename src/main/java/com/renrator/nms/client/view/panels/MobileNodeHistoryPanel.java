/*
 * Swing panel that shows one node's mobile history in a table. The constructor builds a
 * MobileNodeHistoryTableModel for the node and wraps it in a RenratorJTablePanel placed at the
 * centre of a BorderLayout. It then turns on auto refresh and multi-range row selection.
 * updateTable tells the model's listeners that the data changed, so the table reloads it.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ctrl.client.model.MobileNodeHistoryTableModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class MobileNodeHistoryPanel extends JPanel {
	private JPanel historyPanel;
	private MobileNodeHistoryTableModel mobileHistoryTableModel;
	private RenratorJTablePanel castHistoryPanel;
	private NmsNode selectedNode;
	
	public MobileNodeHistoryPanel(NmsNode nmsNode) {
		selectedNode = nmsNode;
		

		// The model must exist before initComponents, which hands it to the table panel; reversing
		// the order would give the panel a null model.
		mobileHistoryTableModel = new MobileNodeHistoryTableModel(selectedNode);

		initComponents();
		// This cast works only because initComponents creates historyPanel as a
		// RenratorJTablePanel, so it must come after that call.
		castHistoryPanel = (RenratorJTablePanel) historyPanel;

		castHistoryPanel.getTable().getColumnModel().getColumn(0);

		// refresh by default
		castHistoryPanel.setAutoRefresh(true);
		// Lets the user select several separate ranges of rows at once.
		castHistoryPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		initData();
		addValidation();
	}
	
	
	private void initComponents() {

		historyPanel  = new RenratorJTablePanel(mobileHistoryTableModel);

		setLayout  (new BorderLayout    ());
		// Adds a 20 pixel margin on every side around the table.
		setBorder (BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setMinimumSize (new Dimension(680, 380));
		setPreferredSize (new Dimension(780, 380));
		
		historyPanel.setPreferredSize(new Dimension(640, 340));

		add(historyPanel, BorderLayout.CENTER);
		
	}

	
	private void initData() {
	}
	

	private void addValidation() {
		
	}

	public void updateTable() {
		// Notifies the model's listeners that any row may have changed, so the table reads its row
		// count and values from the model again.
		mobileHistoryTableModel.fireTableDataChanged();
	}
	
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
			}
		});

	}


}
