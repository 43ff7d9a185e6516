/*
 * Shows the footprint results of one session id: the constructor builds a DTResultTableModel,
 * which loads its rows straight away, and initComponents places a RenratorJTablePanel over that
 * model in the centre of a BorderLayout.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.tableutil.RenratorJTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class DTResultPanel extends JPanel {

	/**
	 * The model is built first because initComponents passes it to the table panel.
	 */
	public DTResultPanel(String sessionid){
		dtResultTableModel = new DTResultTableModel(sessionid);
		
		initComponents();
	}
	
	private void initComponents() {
		dtResultTablePanel = new JPanel();
		
		setLayout(new BorderLayout());
		
		dtResultTablePanel.setMaximumSize(new Dimension(400, 400));
		dtResultTablePanel.setMinimumSize(new Dimension(400, 400));
		dtResultTablePanel.setPreferredSize(new Dimension(400, 400));
		dtResultTablePanel.setLayout(new BorderLayout());
		dtResultTablePanel = new RenratorJTablePanel (dtResultTableModel);

		dtResultTablePanel.setMinimumSize(new Dimension(600, 300));
		dtResultTablePanel.setPreferredSize(new Dimension(600, 300));
		add(dtResultTablePanel, BorderLayout.CENTER);
		add(dtResultTablePanel, BorderLayout.CENTER);
		
	}

	private JPanel dtResultTablePanel;
	private DTResultTableModel dtResultTableModel;
	
	
}
