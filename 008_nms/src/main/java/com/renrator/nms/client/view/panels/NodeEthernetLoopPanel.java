/*
 * Shows the Ethernet loop table for one mesh above a command area whose button sends an on-demand
 * loop-detection start to that mesh over RMI. The constructor takes the table model for the mesh
 * from NodeEthernetLoopTableModel.getInstance, builds the components, turns on auto-refresh for
 * the table panel, and then calls initData. initData enables the button only while the head mesh
 * config reports an Ethernet loop state of 0. The button's listener hands each click to
 * startEldTestCmdBtnActionPerformed.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeEthernetLoopTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.smt.util.NmsLogManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NodeEthernetLoopPanel extends JPanel implements HelpInterface {

	/**
	 * Set once in the constructor; initData uses it to look up the head mesh config, and the start
	 * command uses it to pick the target mesh.
	 */
	int meshId;
	
	private static String HELP_TOPIC_ID = "ethernet_loop";
	
	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}
	
	/**
	 * Handed to the table panel in initComponents, so the table shows rows from this mesh's model.
	 */
	private NodeEthernetLoopTableModel nodeEthernetLoopTableModel; 
	
	public NodeEthernetLoopPanel(int meshId)
	{
		this.meshId = meshId;
		
		nodeEthernetLoopTableModel = NodeEthernetLoopTableModel.getInstance(meshId);
		
		// Must run before the next two lines, because EthernetLoopTablePanel and
		// startEldTestCmdBtn stay null until initComponents creates them.
		initComponents();
		((RenratorJTablePanel)EthernetLoopTablePanel).setAutoRefresh(true);
		initData();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}
	
	/**
	 * A state of 0 enables the button and any other value disables it. On a RemoteException only
	 * the message is logged, at fine level, and the button keeps whatever enabled state it already
	 * had; a new JButton starts enabled.
	 */
	public void initData() {
		
		try {
			// on-demand detection is only allowed while mesh-wide detection is disabled
			if(RenratorNMS.getRemoteNmsCollection(meshId).getHeadMeshConfig().getNodeEthLoopCfg().getState()==0) {
				startEldTestCmdBtn.setEnabled(true);
			} else{
				startEldTestCmdBtn.setEnabled(false);
			}	
		} catch (RemoteException e) {
			NmsLogManager.getLogger().fine(e.getMessage());
		}

	}
	
    private void initComponents() {
    	
    	EthernetLoopTablePanel = new RenratorJTablePanel(nodeEthernetLoopTableModel);
    	EthernetLoopCommandPanel = new JPanel();
    	jPanel1 = new JPanel();
    	jTextField1 = new JTextField();
    	jPanel2 = new JPanel();
    	startEldTestCmdBtn = new JButton();
    	jSeparator1 = new JSeparator();

    	// The preferred heights of the table (400) and the command panel (130) leave 20 pixels of
    	// the 550 for the separator in the centre.
    	setPreferredSize(new Dimension(600, 550));
    	setLayout(new BorderLayout());

    	EthernetLoopTablePanel.setPreferredSize(new Dimension(600, 400));

    	add(EthernetLoopTablePanel, BorderLayout.NORTH);

    	EthernetLoopCommandPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("On-demand_Ethernet_Loop_Detection")));
    	EthernetLoopCommandPanel.setToolTipText("On demand Ethernet Loop Detection ");
    	EthernetLoopCommandPanel.setPreferredSize(new Dimension(600, 130));
    	EthernetLoopCommandPanel.setLayout(new BorderLayout());

    	// The notice sits in a borderless text field with a light grey background, so it reads as
    	// a line of text rather than an input box.
    	jTextField1.setBackground(new Color(238, 238, 238));
    	jTextField1.setText(Utils.getBundleString("MSG_Allowed_When_Mesh_Wide_Detection_Disabled"));
    	jTextField1.setBorder(null);
    	jPanel1.add(jTextField1);

    	EthernetLoopCommandPanel.add(jPanel1, BorderLayout.NORTH);

    	startEldTestCmdBtn.setText(Utils.getBundleString("Start_Loop_Detection"));
    	startEldTestCmdBtn.setFocusable(false);
    	startEldTestCmdBtn.setHorizontalTextPosition(JButton.CENTER);
    	startEldTestCmdBtn.setMaximumSize(new Dimension(75, 25));
    	startEldTestCmdBtn.setVerticalAlignment(SwingConstants.BOTTOM);
    	startEldTestCmdBtn.addActionListener(new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent evt) {
    			startEldTestCmdBtnActionPerformed(evt);
    		}
    	});

    	jPanel2.add(startEldTestCmdBtn);

    	EthernetLoopCommandPanel.add(jPanel2, BorderLayout.SOUTH);

    	// BorderLayout puts the table at the top and the command panel at the bottom, and the
    	// separator in the centre takes any height left over.
    	add(EthernetLoopCommandPanel, BorderLayout.SOUTH);
    	add(jSeparator1, BorderLayout.CENTER);
        }
   
    private JPanel EthernetLoopCommandPanel;
    /**
     * Declared as JPanel, which is why the constructor has to cast it to reach setAutoRefresh.
     */
    private JPanel EthernetLoopTablePanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private JTextField jTextField1;
    private JButton startEldTestCmdBtn;
    
	/**
	 * Each click sends one start command for this mesh; any exception is caught here, logged and
	 * shown to the user.
	 */
	private void startEldTestCmdBtnActionPerformed(ActionEvent evt) {
		try{
			NmsRmiUtil.getRmiRemoteObject().sendEthLoopStartCommandToMesh(meshId);
		} catch(Exception e){
			NmsLogManager.getLogger().warning("Could not start loop detection: " + e.getMessage());
			// If the exception has no message, string concatenation shows the word "null" in both
			// the log line and the dialog.
			javax.swing.JOptionPane.showMessageDialog(this, "Could not start loop detection: " + e.getMessage(),
					Utils.getBundleString("Ethernet_Loop_Detection"), javax.swing.JOptionPane.ERROR_MESSAGE);
		}
	}
}
