/*
 * Builds a shared tabbed panel with two tabs: the current-session panel and a completed-session
 * panel. If the current-session panel already exists, it is pointed at this node and its table is
 * refreshed; otherwise it is created for this node. getInstance(cisNode) creates the tab panel
 * only once, until dispose clears it.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.RatDetailsPanel;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This Panel implementation for RAT Details panel
 * Two tabs Current Session and completed session
 *
 *
 */
public class CisRatDetailsTabPanel extends javax.swing.JPanel
					       implements  Disposable{
	private static CisRatDetailsTabPanel instance;
	private JTabbedPane tabbedPane;	
	private CisNode cisNode;
	
	/**
	 * The node is used only on first creation; later calls return the existing panel unchanged.
	 */
	public static CisRatDetailsTabPanel getInstance(CisNode cisNode) {
		if(instance == null) {
			instance = new CisRatDetailsTabPanel(cisNode);
		}
		return instance;
	}
		
	public static CisRatDetailsTabPanel getInstance() {
		return instance;
	}

	
	private CisRatDetailsTabPanel(CisNode cisNode) {
		this.cisNode = cisNode;
		initComponents();
	}

	/**
	 * Description: The function initComponents
	 * This function creates the basic layout for the tabbed pane.
	 */

   public void initComponents() {
		setLayout(new BorderLayout());
      Color panelBackground = NmsLookandFeel.BACKGROUND;
      Color foreground = NmsLookandFeel.FOREGROUND;
		setBackground( panelBackground );
		tabbedPane = new RenratorTabbedPane();
      tabbedPane.setBackground( panelBackground );
      tabbedPane.setForeground( foreground );
		add( tabbedPane , BorderLayout.CENTER);

      // The details panel is a shared instance that may belong to an earlier node. Reusing it
      // needs setCisNode before updateTableData, so the rows are read from this node's config.
      CisRatDetailsPanel ratPanel = CisRatDetailsPanel.getInstance();
      if(ratPanel == null) {
    	  ratPanel = CisRatDetailsPanel.getInstance(cisNode);
      } else {
    	  ratPanel.setCisNode(this.cisNode);
    	  ratPanel.updateTableData();
      }
      tabbedPane.addTab(Utils.getBundleString("RAT_Current_Session"), ratPanel);

		// A new completed-session panel is created on each call to initComponents.
		RatDetailsPanel completedSessionPanel = new RatDetailsPanel();
      tabbedPane.addTab(Utils.getBundleString("RAT_Completed_Session"), completedSessionPanel);
		setMaximumSize(new Dimension(500, 600));
		setMinimumSize(new Dimension(500, 600));
		setPreferredSize(new Dimension(650, 600));
		setVisible(true);
		setAutoscrolls(true);
	}


	@Override
  public void dispose() {
		// Only the tab panel's shared reference is cleared; the details panel keeps its own
		// instance until it is disposed.
		instance = null;
		setVisible(false);
		
	}
}
