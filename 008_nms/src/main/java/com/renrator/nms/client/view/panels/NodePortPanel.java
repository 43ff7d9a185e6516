/*
 * Builds one SinglePortPanel for each of the node's first four interface configs that has a
 * positive silk-screen index, and records which of the four ports were enabled. doOk runs up to
 * two confirmations before committing: a head node that is losing a previously enabled port, and a
 * gateway server with no port left enabled. It then calls doOk on each port panel in order and
 * stops at the first one that returns false. Only when every port panel succeeds are the inherited
 * config and configMeshId set.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.border.EmptyBorder;

public class NodePortPanel extends AbstractConfigPanel implements TlvConstants {
	private static String HELP_TOPIC_ID = "";
	
	/**
	 * Holds only the most recently built port panel; panels keeps all of them.
	 */
	private SinglePortPanel jPanel;
	private NmsNode panelNode;
	private ArrayList<SinglePortPanel> panels;

	public NodePortPanel(NmsNode node) {
		panelNode = node;
		initComponents();
		initData();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

    @Override
    public String getHelpTopicId() {
	return HELP_TOPIC_ID;
    }

	private void initComponents() {
		panels= new ArrayList<SinglePortPanel>();
		// Two columns with rows added as needed; for example, three shown ports give two rows,
		// with the third port alone on the second row.
		setLayout(new GridLayout(0, 2, 20, 20));
		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		// Reads getIm()[0] to [3], so the interface array must have at least four entries or an
		// ArrayIndexOutOfBoundsException is thrown.
		for(int i = 0; i < 4; i++) {
			InterfaceManagerConfig im = panelNode.getNodeSysConfig().getIm()[i];

			// Interfaces with a silk-screen index of 0 or less get no panel, so panels can hold
			// anywhere from zero to four entries.
			if(im.getSilkScreenIfIndex() > 0) {
				jPanel = new SinglePortPanel(im, panelNode);
				add(jPanel);
				panels.add(jPanel);
			}
		}		
	}
	
	private void initData() {
		for (int i=0; i < 4; i++) {
			InterfaceManagerConfig im = panelNode.getNodeSysConfig().getIm()[i];
			// Field initializers run before the constructor body, so this array already exists
			// even though it is declared at the end of the class. Only a port-enable value of
			// exactly 1 counts as enabled.
			originalEnableStatusArray[i] = (im.getPortEnable() == 1);
		}
	}

	@Override
	public boolean doOk(Object o) {
            int answer = 0;
            Iterator<SinglePortPanel> panelIter = panels.iterator();
            if (panelNode.isHeadNode()) {
                while (panelIter.hasNext()) {
                    SinglePortPanel panel = panelIter.next();
                    byte port = panel.getSilkScreenIndex();
                    // Maps the silk-screen number back to its position in the interface array, and
                    // that position indexes originalEnableStatusArray. The result has to fall in
                    // 0..3.
                    byte portIndex = VlanGroupTools.getPortIndexFromSilkScreen(port, panelNode.getNodeSysConfig());
                    boolean portEnabled = panel.checkEnableSelected();
                    if(!portEnabled && originalEnableStatusArray[portIndex]) {
                        // disabling this port; check with user; don't save if 'No' is clicked
                        answer = JOptionPane.showConfirmDialog(this,
                                Utils.getBundleString("You_are_disabling_interfaces_on_the_Head_Node,") + " " + panelNode + "\n" +
                                Utils.getBundleString("If_HotView_is_connected_on_any_of_these_interfaces,_you_may_lose_connectivity_to_the_mesh.") + "\n" +
                                Utils.getBundleString("Do_you_wish_to_continue?"),
                                Utils.getBundleString("Port_Configuration_Warning"),
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        if(answer != JOptionPane.YES_OPTION)
                                return false;
                        // One confirmation covers every port: the loop stops after the first Yes,
                        // so further ports being disabled raise no second prompt.
                        break;
                    }
                }
            }

            panelIter= panels.iterator();
            if (panelNode.isGwServer()) {
                // With no port panels at all, this stays false, so a gateway server with nothing
                // listed still gets the all-disabled warning.
                boolean onePortEnabled = false;
                while (panelIter.hasNext()) {
                    SinglePortPanel panel = panelIter.next();
                    if (panel.checkEnableSelected()==true) {
                        onePortEnabled = true;
                    }
                }
                if (onePortEnabled == false) {
                    answer = JOptionPane.showConfirmDialog(this,
                                "You are disabling all interfaces on gateway server node " + 
                                    panelNode + ".\n" +
                                "As a result, it may lose connectivity to the mesh.\n" +
                                Utils.getBundleString("Do_you_wish_to_continue?"),
                                "Port Configuration Warning",
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                    if(answer != JOptionPane.YES_OPTION)
                        return false;
                }
            }
            
            panelIter = panels.iterator();
            while (panelIter.hasNext()) {
                SinglePortPanel panel = panelIter.next();
                // Port panels commit in list order. If one fails, the doOk of the panels before it
                // has already run, and config is left unset.
                if (!panel.doOk(null)) {
                    return false;
                }
            }
		
		config = panelNode;
		configMeshId = NmsView.getInstance().getCurrentMeshId();
		return true;
	}

	@Override
	public void doCancel(Object o) {
		
	}
	
	public static void main(final String args[]) {
        EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                        NmsNode n = new NmsNode(167774240-14, true);
                        new ConfigDialog(new JFrame(), true, "Node Port Configuration", new NodePortPanel(n), null).setVisible(true);
                }
        });
	}
	
	/**
	 * Sized to four to match both loops and the indices that getPortIndexFromSilkScreen returns.
	 */
	private boolean[] originalEnableStatusArray = new boolean[4];  // we only support four ports max
}
