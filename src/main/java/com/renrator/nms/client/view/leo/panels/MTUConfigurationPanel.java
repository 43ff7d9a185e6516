/*
 * Edits the MTU mode of the gateway server nodes in the current mesh and turns the user's choice
 * into a list of nodes to send. The constructor fetches the mesh's node collection, builds the
 * controls and copies the panel node's saved MTU state into them. It then hides the static-size
 * controls, leaving Disable and Auto Discovery in view. On confirm, doOk reads the mode and asks
 * about down or redundant servers. It then writes mode, size and add flag into each chosen node's
 * gateway server config and leaves the node list in config, with the mesh id in configMeshId.
 */
package com.renrator.nms.client.view.leo.panels;

import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.NewGatewayServerConfigTools;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

public class MTUConfigurationPanel extends AbstractConfigPanel implements TlvConstants {
	/**
	 * Read once when the panel is built; doOk reports this value, not the mesh that is current at
	 * confirm time.
	 */
	private int currentMeshId = NmsView.getInstance().getCurrentMeshId();
	private NmsNode panelNode;
	/**
	 * Starts at 500, the low end of the allowed range. initData replaces it with the node's saved
	 * size and doOk with the parsed entry. It is written back into the text field whenever Static
	 * is chosen.
	 */
	private int mtuSize = 500;
	private NmsNodeCollection nmsNodeCollection;

	public MTUConfigurationPanel(NmsNode nmsNode) {
		this.panelNode = nmsNode;
		try {
			// If the remote collection cannot be fetched, the field stays null and the panel still
			// opens; doOk passes it on to the gateway server lookup as is.
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		} catch (Exception e) {
			nmsNodeCollection = null;
		}
		// Order matters: the controls must exist before initData selects one, and enableDisableMtu
		// must follow initData so the text field matches the loaded mode.
		initComponents();
		initData();
		enableDisableMtu();
		disableStaticMtu();
	}

	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		mtuPanel = new javax.swing.JPanel();
		jPanel11 = new javax.swing.JPanel();
		disableRadioButton = new javax.swing.JRadioButton();
		dynamicRadioButton = new javax.swing.JRadioButton();
		staticRadioButton = new javax.swing.JRadioButton();
		staticPathPanel = new javax.swing.JPanel();
		mtuLabel = new javax.swing.JLabel();
		mtuTextField = new javax.swing.JTextField();
		byteLabel = new javax.swing.JLabel();

		setLayout(new java.awt.BorderLayout());

		mtuPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("MTU Settings"));
		mtuPanel.setLayout(new javax.swing.BoxLayout(mtuPanel, javax.swing.BoxLayout.PAGE_AXIS));

		jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		buttonGroup1.add(disableRadioButton);
		disableRadioButton.setText(Utils.getBundleString("Disable"));
		disableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				disableRadioButtonActionPerformed(evt);
			}
		});
		jPanel11.add(disableRadioButton);

		buttonGroup1.add(dynamicRadioButton);
		dynamicRadioButton.setText(Utils.getBundleString("Auto_Discovery"));
		dynamicRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dynamicRadioButtonActionPerformed(evt);
			}
		});
		jPanel11.add(dynamicRadioButton);

		buttonGroup1.add(staticRadioButton);
		staticRadioButton.setText(Utils.getBundleString("Static_Path"));
		staticRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				staticRadioButtonActionPerformed(evt);
			}
		});
		jPanel11.add(staticRadioButton);

		mtuPanel.add(jPanel11);

		mtuLabel.setText(Utils.getBundleString("Static_Path_MTU:"));
		staticPathPanel.add(mtuLabel);

		mtuTextField.setColumns(8);
		mtuTextField.setToolTipText(Utils.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
		mtuTextField.setEnabled(false);
		staticPathPanel.add(mtuTextField);

		byteLabel.setText("(500 bytes - 8192 bytes)");
		staticPathPanel.add(byteLabel);

		mtuPanel.add(staticPathPanel);

		add(mtuPanel, java.awt.BorderLayout.CENTER);

	}

	private void disableStaticMtu() {
		staticRadioButton.setVisible(false);
		staticPathPanel.setVisible(false);
		mtuLabel.setVisible(false);
		mtuTextField.setVisible(false);
		byteLabel.setVisible(false);
	}

	/**
	 * Reads the state only when the panel node's config is a valid gateway server: 0 selects
	 * Disable, 1 Auto Discovery, 2 Static with its size shown. Any other state, an invalid server
	 * or a logged exception leaves no button selected, which doOk then treats as state 0.
	 */
	private void initData() {
		try {
			NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
			NewGatewayServerConfig gwSvrConfig = nodeSysConfig.getNewGatewayServerConfig();
			if (gwSvrConfig.isValidGatewayServer()) {
				byte mtuSetting = gwSvrConfig.getMtuState();
				mtuSize = gwSvrConfig.getMtuByteSize();
				if (mtuSetting == 0) {
					disableRadioButton.setSelected(true);
				} else if (mtuSetting == 1) {
					dynamicRadioButton.setSelected(true);
				} else if (mtuSetting == 2) {
					staticRadioButton.setSelected(true);
					mtuTextField.setText(Integer.toString(mtuSize));
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}

	}

	private void addValidation() {
		AbstractDocument mtuDoc = (AbstractDocument) mtuTextField.getDocument();
		mtuDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	}

	private void enableDisableMtu() {
		if (staticRadioButton.isSelected()) {
			mtuTextField.setEnabled(true);
		} else {
			mtuTextField.setEnabled(false);
		}
	}

	/**
	 * Disable and Auto Discovery need no size, so the field is disabled and emptied.
	 */
	private void disableRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
		enableDisableMtu();
		mtuTextField.setText("");
	}

	private void dynamicRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
		enableDisableMtu();
		mtuTextField.setText("");
	}

	/**
	 * Choosing Static enables the field and refills it with the last known size, for example the
	 * node's saved 1500 or the default 500.
	 */
	private void staticRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
		enableDisableMtu();
		mtuTextField.setText(Integer.toString(mtuSize));
	}

	public void doCancel(Object context) {
	}

	public boolean doOk(Object context) {
		// Stays 0 (disable) unless Auto Discovery gives 1 or Static gives 2, so no selection at
		// all also yields 0.
		byte mtuState = 0;
		if (dynamicRadioButton.isSelected()) {
			mtuState = 1;
		} else if (staticRadioButton.isSelected()) {
			mtuState = 2;
			try {
				mtuSize = Integer.parseInt(mtuTextField.getText());
				// Bounds are inclusive: 500 and 8192 pass, while 499 or 9000 are rejected. Text
				// that is not an integer, including an empty field, reaches the catch with the
				// same message, and both paths return false before any node is changed.
				if (mtuSize < 500 || mtuSize > 8192) {
					JOptionPane.showMessageDialog(this, "Static Path MTU should be between 500 - 8192 bytes. Please enter a valid value.", "Invalid Static Path MTU", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "Static Path MTU should be between 500 - 8192 bytes. Please enter a valid value.", "Invalid Static Path MTU", JOptionPane.ERROR_MESSAGE);
				return false;
			}

		}
		ArrayList<NmsNode> srvNodes = NewGatewayServerConfigTools.getGwServerNodesInTheMesh(nmsNodeCollection);
		boolean applyOnAllServer = false;
		int srvCount = 0;
		StringBuffer srvNodeStringBuffer = new StringBuffer();
		// Counts the other gateway servers that are up so they can be named in the prompt below;
		// each name is followed by ", ", so two servers give "A, B, ".
		for (NmsNode redundantNode : srvNodes) {
			if (redundantNode.isNodeUp() && !redundantNode.equals(panelNode)) {
				srvNodeStringBuffer.append(redundantNode.toString() + ", ");
				srvCount++;
			}
		}
		// A down node whose config is a valid gateway server with flag 0 triggers a warning, and
		// answering No to any of them aborts before any config is touched. Nodes with a Taurus
		// system config are skipped here and again when applying.
		for (NmsNode node : srvNodes) {
			if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
				continue;
			}
			NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();
			if (!node.isNodeUp() && gatewayServerConfig.isValidGatewayServer() && gatewayServerConfig.getGwSrvFlag() == 0) {
				int result = JOptionPane.showConfirmDialog(this, "The Redundant Gateway Server " + node.toString() + " is currently down. \n"
						+ "If you apply the configuration it may result in gateway server node entering inconsistent state, as a result you may loose connectivity.\n"
						+ "Do you want to proceed with this operation?", "Redundant Gateway Server is down!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				if (result != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		// Asked only when at least one other server is up; declining keeps the change to the panel
		// node alone.
		if (srvCount > 0) {
			int result = JOptionPane.showConfirmDialog(this, "There are more than one Gateway Server Nodes involved in the Configuration.\nDo you want to update configuration on the other Gateway Server Node " + srvNodeStringBuffer.toString() + "now?", "Configure Other Gateway Server Node!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			if (result == JOptionPane.YES_OPTION) {
				applyOnAllServer = true;
			}
		}
		// Only nodes that are up and not Taurus are updated, so the panel node itself is included
		// only when it is among the mesh's gateway servers and is up. Each updated config gets add
		// flag 2 before it is queued.
		ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();
		for (NmsNode node : srvNodes) {
			if (!node.isNodeUp()) {
				continue;
			}
			if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
				continue;
			}
			NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();
			if (applyOnAllServer || node.equals(panelNode)) {
				gatewayServerConfig.setMtuState(mtuState);
				gatewayServerConfig.setMtuByteSize(mtuSize);
				gatewayServerConfig.setAddFlag((byte) 2);
				nodeArray.add(node);
			}

		}
		this.config = nodeArray;
		this.configMeshId = this.currentMeshId;
		return true;
	}
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JLabel byteLabel;
	private javax.swing.JRadioButton disableRadioButton;
	private javax.swing.JRadioButton dynamicRadioButton;
	private javax.swing.JPanel jPanel11;
	private javax.swing.JLabel mtuLabel;
	private javax.swing.JPanel mtuPanel;
	private javax.swing.JTextField mtuTextField;
	private javax.swing.JPanel staticPathPanel;
	private javax.swing.JRadioButton staticRadioButton;
}
