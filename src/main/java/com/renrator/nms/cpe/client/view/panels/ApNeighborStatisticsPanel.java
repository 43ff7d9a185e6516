/*
 * Shows a CPE's neighbouring-AP statistics as a labelled, auto-refreshing table backed by an
 * ApNeighborListTableModel. The model must exist before initComponents wraps it in the table
 * panel. The constructor then casts that panel back to reach its table settings. dispose relies on
 * the constructor having set castCpeNeighbourApPanel.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.cpe.client.model.ApNeighborListTableModel;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Disposable;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ApNeighborStatisticsPanel extends JPanel implements Disposable {

	private RenratorJTablePanel castCpeNeighbourApPanel;
	private ApNeighborListTableModel cpeNeighbourApTableModel;
	
	private JPanel cpeLabelPanel2;
	private JLabel neighbourApLabel;
	private JPanel neighbourApPanel;
	private JPanel statsPanel;
	
	
    public ApNeighborStatisticsPanel(CpeNode node) {
    	cpeNeighbourApTableModel = new ApNeighborListTableModel(node);
       
       initComponents();
        // Holds because initComponents creates neighbourApPanel as a RenratorJTablePanel.
        castCpeNeighbourApPanel =(RenratorJTablePanel)neighbourApPanel;
       		castCpeNeighbourApPanel.setColumnWidthAndTooltips();
       		castCpeNeighbourApPanel.setAutoRefresh(true);
       		// Mode 1 (single-interval selection) allows one contiguous block of selected rows.
       		castCpeNeighbourApPanel.getTable().setSelectionMode(1);
    }

    
    private void initComponents() {

        statsPanel = new javax.swing.JPanel();
        cpeLabelPanel2 = new javax.swing.JPanel();
        neighbourApLabel =new javax.swing.JLabel();
        neighbourApPanel =new RenratorJTablePanel(cpeNeighbourApTableModel);

        // A 20-pixel margin on all sides, a 900x400 preferred size and a 10-pixel vertical gap
        // frame the title above the table, which prefers 700x85.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new java.awt.Dimension(900, 400));
        setLayout(new java.awt.BorderLayout(0, 10));
        statsPanel.setLayout(new java.awt.BorderLayout());
        
        neighbourApLabel.setText(CpeGuiUtils.getBundleString("Neighbour_AP_Statistics"));
        
        cpeLabelPanel2.add(neighbourApLabel);
        statsPanel.add(cpeLabelPanel2, java.awt.BorderLayout.NORTH);
        
        neighbourApPanel.setPreferredSize(new java.awt.Dimension(700, 85));
        statsPanel.add(neighbourApPanel, java.awt.BorderLayout.CENTER);
        add(statsPanel, java.awt.BorderLayout.CENTER);
    }
  
	/**
	 * Forwards disposal to the wrapped table panel that the constructor set to auto refresh.
	 */
	public void dispose() {
		castCpeNeighbourApPanel.dispose();
	}
}
