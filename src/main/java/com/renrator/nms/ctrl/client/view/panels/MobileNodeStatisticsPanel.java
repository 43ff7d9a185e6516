/*
 * Builds a Swing panel that shows radio, Ethernet port and memory/CPU statistics for one mobile
 * node, with a header label giving the time the statistics were last refreshed. The constructor
 * stores the node, view config and node info, takes the graph panel from the mobility view when
 * one is given, and lays out the containers. It then creates the three statistics components
 * inside those containers and fills the refresh label. The most recently constructed panel is
 * published through a static instance until dispose stops the components' timers and clears it.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.cis.MobileNodeMemoryCpuUtilizationTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.imagemap.MobilityAggregativeGraphPanel;
import com.renrator.nms.client.view.imagemap.MobilityGraphPanel;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.ctrl.client.model.MobileNodePortStatsTableModel;
import com.renrator.nms.ctrl.client.model.MobileNodeRadioStatsTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MobileNodeStatisticsPanel extends JPanel implements Disposable{


	/** Singleton type instance of Mobile Node Statistics Panel **/ 
	public static MobileNodeStatisticsPanel getInstance() {
		// Returns the last panel whose constructor finished, or null if none has been built yet or
		// dispose has cleared it.
		return instance;
	}
	
	/**Graph pane object**/
	GraphPanel graphPane = null;
	
	/**  Singleton type instance of Mobilenode Statistics panel object **/
	private static MobileNodeStatisticsPanel instance = null;

	// Variables declaration - do not modify
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel12;
	private JPanel jPanel13;
	private JPanel jPanel14;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JPanel memInfoPanel;
	private JButton memResetBtn;
	private JPanel portPanel;
	private JButton portResetBtn;
	private JPanel radioPanel;
	private JButton radioResetBtn;
	private JLabel statsLastRefreshLabel;
	/**
	 * Node, config and node info are handed unchanged to the statistics components created in
	 * initData.
	 */
	private CisNode cisNode;
	private MobileNodePortStatsTableModel portStatisticsTable;
	private MobileNodeRadioStatsTableModel radioStatisticsTable;
	private MobileNodeMemoryCpuUtilizationTable memStatisticsTable;
	private MobilityViewConfig mobViewCfg;
	private CisNodeInfo cisNodeInfo;
	
	public MobileNodeStatisticsPanel(CisNode cisNode, MobilityViewConfig mobViewCfg, CisNodeInfo cisNodeInfo, MobilityView mobilityView) {
		this.cisNode = cisNode;
		this.mobViewCfg = mobViewCfg;
		this.cisNodeInfo = cisNodeInfo;
		if (mobilityView != null) {
			// Takes the graph panel of the view currently shown in the mobility main panel, so
			// every link in this call chain must be non-null.
			graphPane = mobilityView.getMobilityMainPanel().getCurrentViewPanel().getGraphPanel();
		}
		// initComponents must run first, because initData adds the tables into radioPanel,
		// portPanel and memInfoPanel, which are created there.
		initComponents();
		initData();
		instance = this;
	}
	
	private void initComponents() {
        jPanel1 = new JPanel();
        jPanel10 = new JPanel();
        jLabel3 = new JLabel();
        statsLastRefreshLabel = new JLabel();
        jPanel2 = new JPanel();
        radioPanel = new JPanel();
        jPanel4 = new JPanel();
        jPanel6 = new JPanel();
        radioResetBtn = new JButton();
        jPanel8 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        portPanel = new JPanel();
        jPanel5 = new JPanel();
        jPanel7 = new JPanel();
        portResetBtn = new JButton();
        jPanel9 = new JPanel();
        jLabel2 = new JLabel();
        jPanel11 = new JPanel();
        memInfoPanel = new JPanel();
        jPanel12 = new JPanel();
        jPanel13 = new JPanel();
        memResetBtn = new JButton();
        jPanel14 = new JPanel();
        jLabel4 = new JLabel();

        
        // Preferred size is 950 by 550 pixels; the dialog in main sizes itself around it.
        setPreferredSize(new Dimension(950,550));
        setLayout(new BorderLayout());

       jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
       // The vertical box stacks the refresh header, then the radio, port and memory sections, in
       // the order they are added below.
       jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

       jPanel10.add(jLabel3);
       jPanel10.add(statsLastRefreshLabel);

       jPanel1.add(jPanel10);

       jPanel2.setLayout(new BorderLayout());

       /***** MOBILE NODE - RADIO INFO *****/
       
       radioPanel.setLayout(new BorderLayout());

       // Each section uses the same layout: its content panel in CENTER, a title row in NORTH, and
       // an EAST column whose SOUTH slot holds the Reset button so it sits at the section's lower
       // right.
       jPanel2.add(radioPanel, BorderLayout.CENTER);

       jPanel4.setLayout(new BorderLayout());

       // Button and title texts come from the controller resource bundle by key, while the refresh
       // label further down uses the Utils bundle.
       radioResetBtn.setText(ControllerGuiUtils.getBundleString("Reset"));
       radioResetBtn.addActionListener(new ActionListener() {
           @Override
            public void actionPerformed(ActionEvent evt) {
                radioResetBtnActionPerformed(evt);
            }
        });
        jPanel6.add(radioResetBtn);

        jPanel4.add(jPanel6, BorderLayout.SOUTH);

        jPanel2.add(jPanel4, BorderLayout.EAST);

        jPanel8.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(ControllerGuiUtils.getBundleString("Radio_Statistics"));
        jPanel8.add(jLabel1);
        
        jPanel2.add(jPanel8, BorderLayout.NORTH);

        jPanel1.add(jPanel2);

        jPanel3.setLayout(new BorderLayout());

        /***** MOBILE NODE - PORT INFO *****/

        portPanel.setLayout(new BorderLayout());

        jPanel3.add(portPanel, BorderLayout.CENTER);

        jPanel5.setLayout(new BorderLayout());

        portResetBtn.setText(ControllerGuiUtils.getBundleString("Reset"));
        portResetBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                portResetBtnActionPerformed(evt);
            }
        });
        jPanel7.add(portResetBtn);

        jPanel5.add(jPanel7, BorderLayout.SOUTH);

        jPanel3.add(jPanel5, BorderLayout.EAST);

        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel2.setText(ControllerGuiUtils.getBundleString("Ethernet_Port_Statistics"));

        jPanel9.add(jLabel2);

        jPanel3.add(jPanel9, BorderLayout.NORTH);

        jPanel1.add(jPanel3);

        jPanel11.setLayout(new BorderLayout());

        /** MEM INFO **/
        memInfoPanel.setLayout(new BorderLayout());

        jPanel11.add(memInfoPanel, BorderLayout.CENTER);

        jPanel12.setLayout(new BorderLayout());

        memResetBtn.setText(ControllerGuiUtils.getBundleString("Reset"));
        memResetBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                memResetBtnActionPerformed(evt);
            }
        });
        jPanel13.add(memResetBtn);

        jPanel12.add(jPanel13, BorderLayout.SOUTH);

        jPanel11.add(jPanel12, BorderLayout.EAST);

        jPanel14.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel4.setText(ControllerGuiUtils.getBundleString("Memory_Usage_Statistics"));

        jPanel14.add(jLabel4);

        jPanel11.add(jPanel14, BorderLayout.NORTH);

        jPanel1.add(jPanel11);

        add(jPanel1, BorderLayout.CENTER);
    }
	
    private void portResetBtnActionPerformed(ActionEvent evt) {
    }
    
    private void radioResetBtnActionPerformed(ActionEvent evt) {
    }
    
    private void memResetBtnActionPerformed(ActionEvent evt) {
    }    

	private void initData() {
		
		// All three Reset buttons start hidden; the public getters let other code reach them, for
		// example to show them again.
		radioResetBtn.setVisible(false);
		portResetBtn.setVisible(false);
		getMemResetBtn().setVisible(false);
		// Each statistics component receives this panel as its first argument together with the
		// node, config and node info.
		radioStatisticsTable = new MobileNodeRadioStatsTableModel(this, cisNode, mobViewCfg,cisNodeInfo);
		radioPanel.add(radioStatisticsTable, BorderLayout.CENTER);
		portStatisticsTable= new MobileNodePortStatsTableModel(this, cisNode, mobViewCfg,cisNodeInfo);
		portPanel.add(portStatisticsTable, BorderLayout.CENTER);
		memStatisticsTable = new MobileNodeMemoryCpuUtilizationTable(this, cisNode,cisNodeInfo);
		memInfoPanel.add(memStatisticsTable, BorderLayout.CENTER);
	     // cisNodeInfo and its system diagnostics must be non-null here, since refreshedLastTime
	     // dereferences both.
	     refreshedLastTime(cisNodeInfo);

	}
	
	public JButton getRadioResetButton() {
		return radioResetBtn;
	}
	
	/**Gt the cisnodeInfo from the node
	 * 
	 * @param nodeIp
	 * @return cisNodeInfo
	 */
	
	public CisNodeInfo getNodeInfo(int nodeIp)
	{
		// Chooses the lookup by the runtime type of the graph panel; both supported types answer
		// getCisNodeInfo for the given node address, and any other type, or null, yields null.
		if (graphPane instanceof MobilityAggregativeGraphPanel)
		{
			MobilityAggregativeGraphPanel panel = (MobilityAggregativeGraphPanel)graphPane;
			return panel.getCisNodeInfo(nodeIp);
		}
		else if (graphPane instanceof MobilityGraphPanel)
		{
			MobilityGraphPanel panel = (MobilityGraphPanel)graphPane;
			return panel.getCisNodeInfo(nodeIp);
		}
		else
			return null;
	}
	
	public JButton getPortResetButton() {
		return portResetBtn;
	}
	
	/**show the last refresh time of the given node info**/
	public void refreshedLastTime(CisNodeInfo cisNodeInfoObj) {
		// Reads the timestamp from the node's system diagnostics and passes it to the long
		// overload, which formats the text.
		long time = cisNodeInfoObj.getNodeSysDiagnostics().getLastRefreshTime();
		refreshedLastTime(time);
		
	}

	/**set the last refresh timestamp in the label; 0 means still refreshing**/
	public void refreshedLastTime(long time) {
		String s = null;
		// A time of 0 shows the prefix followed by the refreshing text; any other value is read as
		// milliseconds since the epoch, so 1000 shows a Date one second past the epoch, rendered
		// by Date.toString.
		if (time==0) {
			s = Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + 
				Utils.getBundleString("Refreshing_..");
		} else {
			s = Utils.getBundleString("Statistics_Last_Refreshed_at_:_") + 
				new Date(time);
		}
		statsLastRefreshLabel.setText(s);
	}
	
	/**
	 * Standalone launcher that builds the panel on the event dispatch thread with a fresh node, a
	 * default config, a CisNodeInfo built with 1 and no mobility view, so graphPane stays null.
	 */
	public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
            	CisNode node = new CisNode();
            	// The panel is placed in a modal ConfigDialog whose owner is a new, never-shown
            	// JFrame.
            	new ConfigDialog(new JFrame(), true, Utils.getBundleString("Mobile_Node_Statistics"), 
            			new MobileNodeStatisticsPanel(node,
            					new MobilityViewConfig(),
            					new CisNodeInfo(1),null), 
            					null).setVisible(true);
            }
        });

	}

	@Override
	public void dispose() {
		// Stops the timer of each statistics component, then hides the panel and clears the static
		// instance so getInstance returns null afterwards.
		portStatisticsTable.stopTimer();
		radioStatisticsTable.stopTimer();
		memStatisticsTable.stopTimer();
		this.setVisible(false);
		instance = null;
	}
	
	public JButton getMemResetBtn() {
		return memResetBtn;
	}

}
