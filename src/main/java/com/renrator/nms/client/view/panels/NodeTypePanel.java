/*
 * Shows a two-row form for one mesh node, choosing static or mobile node type and, for Gemini, Leo
 * and LeoAce nodes, whether mobility scanning is enabled. The constructor builds the widgets and
 * then loads the node's current type, and each type change re-runs showScanModeOption, which
 * enables or disables the scan controls and reloads the cached scan state from the node. doOk
 * compares the selections against the node's stored type and the cached scan state, asks the user
 * to confirm when a reboot follows, and then writes the choices back into the node's system
 * config. The node and mesh id are then handed to the inherited config fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class NodeTypePanel extends AbstractConfigPanel implements TlvConstants {

	/** Creates new form NodeTypePanel */
	public NodeTypePanel(NmsNode node) {
		// The node must be stored before initData reads its config, and initComponents must run
		// first because initData selects and enables the radio buttons it creates.
		this.panelNode = node;
		initComponents();
		initData();
	}

	// <editor-fold defaultstate="collapsed" desc=" Generated Code "> //GEN-BEGIN:initComponents
	private void initComponents() {
		nodeTypebuttonGroup = new javax.swing.ButtonGroup();
		scanModeButtonGroup = new ButtonGroup();
		nodeTypeLabel = new javax.swing.JLabel();
		scanLabel = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		staticNodeRdbtn = new javax.swing.JRadioButton();
		mobileNodeRdbtn = new javax.swing.JRadioButton();
		jPanel2 = new JPanel();
		enableRadioButton = new JRadioButton();
		disableRadioButton = new JRadioButton();
	
		setLayout(new java.awt.GridBagLayout());
	
		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
	
		nodeTypeLabel.setText(Utils.getBundleString("Node_Type_:"));
		// The grid has labels in column 0, right-aligned, and radio-button panels in column 1,
		// left-aligned; row 0 is node type and row 1 is scanning mode.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		add(nodeTypeLabel, gridBagConstraints);
	
		scanLabel.setText(Utils.getBundleString("Scanning_Mode_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(10, 4, 4, 4);
		add(scanLabel, gridBagConstraints);
	
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
	
		nodeTypebuttonGroup.add(staticNodeRdbtn);
		// This default is only a starting point; initData overwrites it from the node's stored
		// type.
		staticNodeRdbtn.setSelected(true);
		staticNodeRdbtn.setText(Utils.getBundleString("Static_Mesh_Node"));
		staticNodeRdbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				staticNodeRdbtnActionPerformed(evt);
			}
		});
	
		jPanel1.add(staticNodeRdbtn);
	
		nodeTypebuttonGroup.add(mobileNodeRdbtn);
		mobileNodeRdbtn.setText(Utils.getBundleString("Mobile_Mesh_Node"));
		mobileNodeRdbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mobileNodeRdbtnActionPerformed(evt);
			}
		});
	
		jPanel1.add(mobileNodeRdbtn);
	
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		add(jPanel1, gridBagConstraints);
	
		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
	
		scanModeButtonGroup.add(enableRadioButton);
		enableRadioButton.setSelected(true);
		enableRadioButton.setText(Utils.getBundleString("Enable"));
		jPanel2.add(enableRadioButton);
	
		scanModeButtonGroup.add(disableRadioButton);
		disableRadioButton.setText(Utils.getBundleString("Disable"));
		jPanel2.add(disableRadioButton);
	
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 4, 4, 4);
		add(jPanel2, gridBagConstraints);
	}// </editor-fold>//GEN-END:initComponents

	private void mobileNodeRdbtnActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mobileNodeRdbtnActionPerformed
		// Re-enables the scan controls, and for Gemini, Leo and LeoAce nodes resets the
		// enable/disable choice to the node's stored scan state, dropping any unsaved pick.
		if (mobileNodeRdbtn.isSelected()) {
			showScanModeOption(true);
		}
		revalidate();
	}// GEN-LAST:event_mobileNodeRdbtnActionPerformed

	private void staticNodeRdbtnActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_staticNodeRdbtnActionPerformed
		if (staticNodeRdbtn.isSelected()) {
			// For Gemini, Leo and LeoAce nodes, showScanModeOption then overwrites this selection
			// with the stored scan state; for other nodes the controls are hidden, so the value
			// only matters to doOk.
			enableRadioButton.setSelected(true);
			showScanModeOption(false);
		}
		revalidate();
	}// GEN-LAST:event_staticNodeRdbtnActionPerformed

	private void initData() {
	
			// Node type 1 means mobile and any other value means static, matching the 0/1 encoding
			// that doOk writes back.
			short nodeType = panelNode.getNodeSysConfig().getNmc().getNodeType();
			if (nodeType == (short) 1) {
				mobileNodeRdbtn.setSelected(true);
				showScanModeOption(true);
			} else {
				staticNodeRdbtn.setSelected(true);
				showScanModeOption(false);
			}
	}

	/**
	 * Enables the scan mode controls for node types that support mobility scanning
	 * and caches the node's current scan state; hides them for other node types.
	 */
	private void showScanModeOption(boolean show) {
		// Only these three node types carry a mobility scan state. cacheScanState is re-read on
		// every call and is the value doOk compares against to decide whether the scanning mode
		// changed.
		if (panelNode instanceof GeminiNmsNode || panelNode instanceof LeoNmsNode || panelNode instanceof LeoAceNmsNode) {
			scanLabel.setEnabled(show);
			enableRadioButton.setEnabled(show);
			disableRadioButton.setEnabled(show);
			if (panelNode instanceof GeminiNmsNode) {
				GeminiNodeSysConfig geminiNsc = (GeminiNodeSysConfig)panelNode.getNodeSysConfig();
				cacheScanState = geminiNsc.getGeminiMiscConfig().getMobilityScanState();
			} else if (panelNode instanceof LeoNmsNode) {
				LeoNodeSysConfig leoNsc = (LeoNodeSysConfig)panelNode.getNodeSysConfig();
				cacheScanState = leoNsc.getLeoMiscConfig().getMobilityScanState();
			} else if (panelNode instanceof LeoAceNmsNode) {
				LeoAceNodeSysConfig leoAceNsc = (LeoAceNodeSysConfig)panelNode.getNodeSysConfig();
				cacheScanState = leoAceNsc.getLeoMiscConfig().getMobilityScanState();
			}
			// A stored value of 1 means scanning is enabled; any other value selects Disable.
			if (cacheScanState == (byte)1) {
				enableRadioButton.setSelected(true);
				disableRadioButton.setSelected(false);
			} else {
				enableRadioButton.setSelected(false);
				disableRadioButton.setSelected(true);	
			}
		} else {
			// For other node types the scan row is hidden, not disabled, so the panel shows only
			// the node type choice.
			scanLabel.setVisible(false);
			enableRadioButton.setVisible(false);
			disableRadioButton.setVisible(false);
		}
	}

	/**
	 * Builds the extra warning text that doOk puts before its reboot notice; it returns an empty
	 * buffer when no case applies.
	 */
	private StringBuffer getWarningMessage() {
		StringBuffer warningStringBuffer = new StringBuffer();
		short nodeType = staticNodeRdbtn.isSelected() ? (short)0 : (short) 1;
		// This test reads the node's current mobile flag, not the radio selection.
		if ((panelNode instanceof GeminiNmsNode || panelNode instanceof LeoNmsNode || panelNode instanceof LeoAceNmsNode) && panelNode.isMobileNode()) {
			MeshwideConfig mc = null;
			NmsNodeCollection mc1 = null;
			try {
				mc = RenratorNMS.getRemoteNmsCollection(this.currentMeshId).getHeadMeshConfig();
				mc1 = NmsNodeCollection.getRemoteInstance(this.currentMeshId);
			} catch (RemoteException ex) {
				Debug.error(ex);
			}
			String nodeList = RegionRadioBoundsUtil.getChannelOverrideNodes(mc1);
			// The channel-override warning is added when override nodes exist or the mesh has
			// mobile scan channels, and the radio config reports bonded as 1.
			if ((nodeList.length() > 0 || mc.getMmc().getNumMobileScanChan() > 0) && mc.getNodeRadioConfig2().getBonded() == 1) {
				warningStringBuffer.append(Utils.getBundleString(
						"Mesh_has_Channel_Override_and_the_conversion_to_static_node_may_cause_the_node_not_to_mesh_with_other_nodes.")
						+ "\n");
			}
		}
		// For Taurus nodes a warning appears only when Mobile is selected, with a longer text when
		// antenna diversity is currently 0.
		if (panelNode instanceof TaurusNmsNode) {
			if (nodeType == (short) 1) {
				if (panelNode.getNodeSysConfig().getNsrc().getAntennaDiversity() == (byte) 0) {
					warningStringBuffer
							.append("Upon changing type to mobile, antenna diversity will be disabled\n"
									+ "and the active antenna will default to antenna 1.\n");
				} else {
					warningStringBuffer
							.append("Upon changing type to mobile, antenna diversity will be disabled.\n");
				}
			}
		}
		return warningStringBuffer;
	}
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup nodeTypebuttonGroup;
	private ButtonGroup scanModeButtonGroup;
	private javax.swing.JLabel nodeTypeLabel;
	private javax.swing.JLabel scanLabel;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JRadioButton staticNodeRdbtn;
	private javax.swing.JRadioButton mobileNodeRdbtn;
	private JRadioButton enableRadioButton;
	private JRadioButton disableRadioButton;
	// End of variables declaration//GEN-END:variables

	private NmsNode panelNode;
	/**
	 * Read once when the panel is created, so the panel keeps the mesh that was current then, even
	 * if the view's mesh changes later.
	 */
	private int currentMeshId = NmsView.getInstance().getCurrentMeshId();
	/**
	 * Scan state as last loaded from the node by showScanModeOption; it stays 0 for node types
	 * without a scan setting.
	 */
	private byte cacheScanState;

	public void doCancel(Object o) {

	}

	/**
	 * Returns false when the user declines the reboot prompt, which keeps the enclosing dialog
	 * open and leaves the node config untouched. Otherwise it writes the choices and returns true.
	 */
	public boolean doOk(Object o) {
		boolean isRebootRequired = false;
		short nodeType = staticNodeRdbtn.isSelected() ? (short) 0 : (short) 1;
		byte scanState = enableRadioButton.isSelected() ? (byte)1 : (byte)0;
		short cacheNodeType = panelNode.getNodeSysConfig().getNmc().getNodeType();
		StringBuffer warningStringBuffer = new StringBuffer();
		// Example: a static node (stored type 0) changed to Mobile with Disable picked while the
		// cached scan state is 1 takes this first branch. The same change with the scan state
		// unchanged falls to the plain node-type branch.
		if (cacheNodeType != nodeType && (panelNode instanceof GeminiNmsNode || panelNode instanceof LeoNmsNode || panelNode instanceof LeoAceNmsNode) && nodeType == (short)1 && cacheScanState != scanState) {
			warningStringBuffer.append(getWarningMessage());
			warningStringBuffer.append("Changing the Node Type/Scanning Mode for Mobile Node" +
					" would cause a reboot of the HotPort.\n");
			isRebootRequired = true;
		} else if (cacheNodeType != nodeType) {
			warningStringBuffer.append(getWarningMessage());
			warningStringBuffer.append("Changing the node type will cause your HotPort to " +
					"reboot.\n");
			isRebootRequired = true;
		} else if ((panelNode instanceof GeminiNmsNode || panelNode instanceof LeoNmsNode || panelNode instanceof LeoAceNmsNode) && nodeType == (short)1 && cacheScanState != scanState) {
			warningStringBuffer.append(Utils.getBundleString("Changing_Mobile_Node_Scanning_Mode_would_result_in_a_reboot?"));
			isRebootRequired = true;
		}
		if (isRebootRequired) {
			int result = JOptionPane.showConfirmDialog(this, warningStringBuffer
					.toString()
					+ Utils.getBundleString("Do_you_wish_to_continue?"),
					"HotPort Will Reset", JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			// Closing the dialog or choosing No both count as declining.
			if (result != JOptionPane.YES_OPTION) {
				return false;
				}
		}
		// The node type is written on every accepted OK, even when it did not change.
		panelNode.getNodeSysConfig().getNmc().setNodeType(nodeType);
		if (panelNode instanceof TaurusNmsNode) {
			if (mobileNodeRdbtn.isSelected()) {
				if (panelNode.getNodeSysConfig().getNsrc().getAntennaDiversity() == 0) {

					panelNode.getNodeSysConfig().getNsrc()
							.setAntennaDiversity((byte) 1);
				}
			}
		} else {
			// The scan state is written only when the node is set to mobile, so a node switched to
			// static keeps its previous stored scan state.
			if (panelNode instanceof GeminiNmsNode && nodeType == (short)1) {
				GeminiNodeSysConfig geminiNsc = (GeminiNodeSysConfig)panelNode.getNodeSysConfig();
				geminiNsc.getGeminiMiscConfig().setMobilityScanState(scanState);
			} else if (panelNode instanceof LeoNmsNode && nodeType == (short)1) {
				LeoNodeSysConfig leoNsc = (LeoNodeSysConfig)panelNode.getNodeSysConfig();
				leoNsc.getLeoMiscConfig().setMobilityScanState(scanState);
			} else if (panelNode instanceof LeoAceNmsNode && nodeType == (short)1) {
				LeoAceNodeSysConfig leoAceNsc = (LeoAceNodeSysConfig)panelNode.getNodeSysConfig();
				leoAceNsc.getLeoMiscConfig().setMobilityScanState(scanState);
			}
			try {
				// Runs the radio-config follow-up only when scanning was just turned off; any
				// exception from it is logged and does not block the OK.
				if (cacheScanState != scanState && scanState == 0) {
					RenratorActionListenerCollection.radioConfigFromScanModeActionPerformed(panelNode, null);
				}
			} catch (Exception e) {
				Debug.error(e);	
			}
		}
		// Publishes the edited node and the mesh it came from through the inherited fields for the
		// caller to use.
		config = panelNode;
		configMeshId = this.currentMeshId;
		return true;
	}

}
