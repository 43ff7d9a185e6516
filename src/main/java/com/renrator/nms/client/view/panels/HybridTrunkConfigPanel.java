/*
 * Builds a node configuration panel with one HybridPortPanel for each of the four hybrid trunk
 * slots whose interface manager has a positive silk-screen ifIndex, laid out two per row. At
 * construction it also records, for all four slots, whether the trunk value is 1. On OK it hands
 * control to each port panel in turn; if one refuses, all four trunk values are put back to those
 * recorded values.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.border.EmptyBorder;

public class HybridTrunkConfigPanel extends AbstractConfigPanel implements
		TlvConstants {
	private HybridPortPanel jPanel;
	private NmsNode panelNode;
	private ArrayList<HybridPortPanel> panels;

	public HybridTrunkConfigPanel(NmsNode node) {
		this.panelNode = node;
		initComponents();
		initData();
	}

	private void initComponents() {
		panels = new ArrayList<HybridPortPanel>();
		// Zero rows and two columns make the port panels wrap two per row, so three shown slots
		// take two rows.
		this.setLayout(new GridLayout(0, 2, 20, 20));
		this.setPreferredSize(new Dimension(500, 225));
		this.setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

		NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
		for (int i = 0; i < 4; i++) {
			InterfaceManagerConfig im = nodeSysConfig.getIm()[i];

			// Slots without a positive silk-screen ifIndex get no port panel, so panels holds from
			// zero to four entries, in slot order.
			if (im.getSilkScreenIfIndex() > 0) {
				HybridTrunk ht = nodeSysConfig.getHybridTrunk()[i];
				jPanel = new HybridPortPanel(ht, panelNode);
				this.add(jPanel);
				panels.add(jPanel);
			}
		}
	}
	private void initData(){
        NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
        for (int i = 0; i < 4; i++) {
        	HybridTrunk ht = nodeSysConfig.getHybridTrunk()[i];
        	// Every slot is recorded, including those without a panel, so the rollback in doOk
        	// restores all four; trunk values 1,0,1,0 are stored as true,false,true,false.
        	originalEnableStatusArray[i] = (ht.getTrunk()==1);
        }
	}

	/**
	 * Stops at the first child that refuses. The trunk settings that earlier children have already
	 * applied are put back to the ones read when the panel opened, and config and configMeshId
	 * stay unset.
	 */
	public boolean doOk(Object o) {
		Iterator<HybridPortPanel> panelIter = panels.iterator();
		panelIter = panels.iterator();
		while (panelIter.hasNext()) {
			HybridPortPanel panel = panelIter.next();
			if (!panel.doOk(null)) {
				HybridTrunk[] trunks = panelNode.getNodeSysConfig().getHybridTrunk();
				for (int i = 0; i < 4; i++)
					trunks[i].setTrunk((byte) (originalEnableStatusArray[i] ? 1 : 0));
				return false;
			}
		}
		// Reached only when every port panel accepted; the node and the mesh currently shown in
		// NmsView are stored in the inherited result fields.
		config = panelNode;
		configMeshId = NmsView.getInstance().getCurrentMeshId();
		return true;
	}

	public void doCancel(Object o) {
	}

	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				NmsNode  n = new NmsNode(167774226, true); 
				ConfigDialog cfgDialog = new ConfigDialog(new JFrame(), true, "Node Port Configuration", new HybridTrunkConfigPanel(n), null);
				cfgDialog.setVisible(true);
			}
		});
	}
	/**
	 * Instance initializers run before the constructor body, so this array exists when initData
	 * fills it even though it is declared last.
	 */
	private boolean originalEnableStatusArray[] = new boolean[4];

}
