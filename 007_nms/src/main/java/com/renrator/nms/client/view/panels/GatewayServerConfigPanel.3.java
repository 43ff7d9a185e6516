package com.renrator.nms.client.view.panels;
import com.renrator.nms.client.model.GatewayServerConfigTableModel;
import com.renrator.nms.client.util.PortCapacityUtil;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import java.util.ArrayList;
import java.util.Iterator;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class GatewayServerConfigPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * This is the interface limit used when userNewGwiLimit is off.
	 */
	private byte MAX_NUM_INTERFACES = 16;
	/**
	 * When true, the 30-entry limit in addButtonActionPerformed replaces MAX_NUM_INTERFACES.
	 */
	private boolean userNewGwiLimit = false;

	// Variables declaration - do not modify
	private javax.swing.JButton addButton;
	private javax.swing.JTextField aesTextField;
	private javax.swing.JComboBox capacityComboBox;
	private javax.swing.JTextField gwiGw1TextField;
	private javax.swing.JTextField gwiGw2TextField;
	private javax.swing.JTextField gwiGw3TextField;
	private javax.swing.JTextField gwiGw4TextField;
	private javax.swing.JTextField gwiIp1TextField;
	private javax.swing.JTextField gwiIp2TextField;
	private javax.swing.JTextField gwiIp3TextField;
	private javax.swing.JTextField gwiIp4TextField;
	private javax.swing.JTextField gwiMask1TextField;
	private javax.swing.JTextField gwiMask2TextField;
	private javax.swing.JTextField gwiMask3TextField;
	private javax.swing.JTextField gwiMask4TextField;
	private javax.swing.JRadioButton gwiPort2RadioButton;
	private javax.swing.JRadioButton gwiPort3RadioButton;
	private javax.swing.JRadioButton gwiPort4RadioButton;

	private javax.swing.JTextField nameTextField;
	private javax.swing.JCheckBox nodeLinkCheckBox;
	private javax.swing.JTextField primSvrGw1TextField;
	private javax.swing.JTextField primSvrGw2TextField;
	private javax.swing.JTextField primSvrGw3TextField;
	private javax.swing.JTextField primSvrGw4TextField;
	private javax.swing.JTextField primSvrIp1TextField;
	private javax.swing.JTextField primSvrIp2TextField;
	private javax.swing.JTextField primSvrIp3TextField;
	private javax.swing.JTextField primSvrIp4TextField;
	private javax.swing.JTextField primSvrMask1TextField;
	private javax.swing.JTextField primSvrMask2TextField;
	private javax.swing.JTextField primSvrMask3TextField;
	private javax.swing.JTextField primSvrMask4TextField;
	private javax.swing.JRadioButton primaryRadioButton;
	private javax.swing.JCheckBox redundancyCombo;
	private javax.swing.JCheckBox removeCheckBox;

	private javax.swing.JTextField secGwsIp1;
	private javax.swing.JTextField secGwsIp2;
	private javax.swing.JTextField secGwsIp3;
	private javax.swing.JTextField secGwsIp4;
	private javax.swing.JRadioButton secondaryRadioButton;
	private NmsNode panelNode;
	private NmsNodeCollection nmsNodeCollection;

	private RenratorJTablePanel castGwiListTablePanel;
	private GatewayServerConfigTableModel gatewayServerConfigTableModel;

	/**
	 * Holds 12 octet fields. A '.' typed in one moves focus to the next entry.
	 */
	private JTextField[] primGwsfieldArray = new JTextField[12];
	private JTextField[] secGwsFieldArray = new JTextField[4];
	private JTextField[] gwiFieldArray = new JTextField[12];

	private boolean isGwsRedundant = false;
	/**
	 * Written into every config created or edited by this panel.
	 */
	private byte groupId = 0x00;

	private ArrayList<JRadioButton> primSvrPortRadioButtonArray = new ArrayList<JRadioButton>();
	private ArrayList<JRadioButton> gwiPortRadioButtonArray = new ArrayList<JRadioButton>();

	private boolean starKeyLoaded = false;
	private SortedComboBoxModel nodeSortedComboBoxModel = new SortedComboBoxModel();
	/**
	 * The working list of interfaces shown in the table. Add and Apply change this list before the
	 * table is refreshed.
	 */
	private ArrayList<NewGatewayInterfaceConfig> newgwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();
	private String defaultCapacity;

	/** Refreshes the AES settings, clears the key and revalidates. */
	private void aesEnable256RadioButtonenableAes256(java.awt.event.ActionEvent evt) {
		enableDisableAes();
		aesTextField.setText("");
		addValidation();
	}

	/** Refreshes the AES settings, clears the key and revalidates. */
	private void aesEnable128RadioButtonenableAes128(java.awt.event.ActionEvent evt) {
		enableDisableAes();
		aesTextField.setText("");
		addValidation();
	}

	/** Refreshes the AES settings and clears the key. */
	private void aesDisableRadioButtondisableAes(java.awt.event.ActionEvent evt) {
		enableDisableAes();
		aesTextField.setText("");
	}

	/** Clears the secondary server address when redundancy is off and updates
	 * the redundancy fields. */
	private void redundancyComboActionPerformed(java.awt.event.ActionEvent evt) {
		isGwsRedundant = redundancyCombo.isSelected();
		if (!isGwsRedundant) {
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");
		}
		enableDisableRedundancy();
	}

	/**
	 * Typing '.' in an octet field moves focus to the next field of the same array and selects its
	 * text. The event is consumed so the dot is never inserted. When the field is empty the event
	 * is left unhandled and the dot is typed as usual.
	 */
	private void keyTyped(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar()=='.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1)
				return; // If nothing set skip.
			// The bound of 11 keeps i + 1 inside the 12-element array, so '.' in the last field
			// has no next field and is not consumed.
			for (int i = 0; i < 11; i++) {
				if (source == primGwsfieldArray[i]) {
					primGwsfieldArray[i + 1].requestFocus();
					primGwsfieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
			// The secondary address has only four fields, so the bound is 3.
			for (int i = 0; i < 3; i++) {
				if (source == secGwsFieldArray[i]) {
					secGwsFieldArray[i + 1].requestFocus();
					secGwsFieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
			for (int i = 0; i < 11; i++) {
				if (source == gwiFieldArray[i]) {
					gwiFieldArray[i + 1].requestFocus();
					gwiFieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}
	
	private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
		boolean isTunnelEditing = false;
		NewGatewayInterfaceConfig selectedGwiConfig = null;
		// Editing mode is recognised by the button label matching the localized "Apply" text. The
		// label and this check must use the same bundle key.
		if (addButton.getText().equals(Utils.getBundleString("Apply"))) {
			isTunnelEditing = true;
			int selected = castGwiListTablePanel.getTable().getSelectedRow();
			// The table may be sorted, so the view row is mapped to the model row before the
			// config is read.
			if (selected >= 0) {
				selected = castGwiListTablePanel.getSorter()
						.modelIndex(selected);
				selectedGwiConfig = gatewayServerConfigTableModel
						.getGwIntfCfg(selected);
			}
		}
		// Validate GWI IP address
		
		if (!verifyGWIIpAddresses()){
			return;
		}
		// Check group name validity.
		String groupName = nameTextField.getText().trim();
		if (groupName.length() == 0) {
			JOptionPane.showMessageDialog(this,Utils.getBundleString("Invalid_Gateway_Server_Name"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		String gwiIpAddressString = gwiIp1TextField.getText().concat("." + gwiIp2TextField.getText()).concat("." + gwiIp3TextField.getText()).concat("." + gwiIp4TextField.getText());
		String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + primSvrIp2TextField.getText()).concat("." + primSvrIp3TextField.getText()).concat("." + primSvrIp4TextField.getText());
		String gwiGatewayString = gwiGw1TextField.getText().concat("." + gwiGw2TextField.getText()).concat("." + gwiGw3TextField.getText()).concat("." + gwiGw4TextField.getText());
		String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + primSvrGw2TextField.getText()).concat("." + primSvrGw3TextField.getText()).concat("." + primSvrGw4TextField.getText());
		String gwiMaskString = gwiMask1TextField.getText().concat("." + gwiMask2TextField.getText()).concat("." + gwiMask3TextField.getText()).concat("." + gwiMask4TextField.getText());
		String primSvrMaskString = primSvrMask1TextField.getText().concat("." + primSvrMask2TextField.getText()).concat("." + primSvrMask3TextField.getText()).concat("." + primSvrMask4TextField.getText());

		int gwiIpAddress = RenratorIpAddress.getIpAddress(gwiIpAddressString);
		int primSvrIpAddress = RenratorIpAddress
				.getIpAddress(primSvrIpAddressString);
		int gwiGateway = RenratorIpAddress.getIpAddress(gwiGatewayString);

		RenratorIpAddress.getIpAddress(primSvrGatewayString);
		int gwiMask = RenratorIpAddress.getIpAddress(gwiMaskString);
		RenratorIpAddress.getIpAddress(primSvrMaskString);

		int secGwsIpAddress = -1;

		byte svrType = 0;

		if (primaryRadioButton.isSelected()) {
			svrType = 1;
		} else if (secondaryRadioButton.isSelected()) {
			// check redundancy and indicate error if needed
			svrType = 0;
			if (svrType == 0 && !redundancyCombo.isSelected()) {
				JOptionPane.showMessageDialog(this,Utils.getBundleString("Cannot_Configure_as_Secondary_GWS_as_Redundancy_Settings_are_not_enabled."),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		byte gwsFlag;
		// The secondary address is only parsed when redundancy is on. Otherwise it stays -1 and -1
		// is what validation receives.
		if (redundancyCombo.isSelected()) {
			gwsFlag = 1;
			String secGwsIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText()).concat("." + secGwsIp3.getText()).concat("." + secGwsIp4.getText());
			secGwsIpAddress = RenratorIpAddress.getIpAddress(secGwsIpString);
		} else {
			gwsFlag = 0;
		}

		// Ports are 1-based: radio button i maps to port i + 1. The value stays -1 when no button
		// is selected.
		byte gwiPort = -1;

		for (int i = 0; i < gwiPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			JRadioButton jRadioButton = gwiPortRadioButtonArray.get(i);
			if (jRadioButton.isSelected()) {
				gwiPort = (byte) port;
			}
		}

		// Convert from capacity combo box display to byte
		byte capacity = PortCapacityUtil.getCapacityFromDisplay((String)capacityComboBox.getSelectedItem());

		boolean linkToNode = nodeLinkCheckBox.isSelected();
		int nodeIp = -1;
		// Check if interfaces has reached maximum limit.
		if(userNewGwiLimit) {
			// With this flag set, up to 30 interfaces are accepted, counting the one being edited.
			// Reaching 30 entries is rejected even in Apply mode.
			if(newgwSvrConfigAry.size() >29) {
				JOptionPane.showMessageDialog(this,Utils.getBundleString("Cannot_add_the_interface._Exceeding_maximum_Interface_limit"),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return;		
			}
		} else if (!isTunnelEditing
				&& newgwSvrConfigAry.size() > (MAX_NUM_INTERFACES - 1)) {
			// Without the flag the limit is MAX_NUM_INTERFACES. For example, 16 existing entries
			// give 16 > 15 and are rejected. Editing skips this check because it replaces an entry
			// instead of adding one.
			JOptionPane.showMessageDialog(this,Utils.getBundleString("Cannot_add_the_interface._Exceeding_maximum_Interface_limit"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Only one interface per node is allowed in the group. The entry being edited is exempted
		// so it can be saved to the same node again.
		if (linkToNode) {
			NmsNode n = (NmsNode) nodeSortedComboBoxModel.getSelectedItem();
			nodeIp = n.getNodeIp();
			Iterator<Integer> iter = gatewayServerConfigTableModel
					.getCurrentNodeTunnelMap().keySet().iterator();
			while (iter.hasNext()) {
				Integer nodeIpAddress = iter.next();
				// the node being edited may keep its own entry
				if (nodeIpAddress == nodeIp
						&& (selectedGwiConfig == null
						|| selectedGwiConfig.getIntfIp() != nodeIpAddress)) {
					JOptionPane
							.showMessageDialog(
									this,
									Utils.getBundleString("Interface_from_this_node_already_added_to_Gateway_Server_Group"),
									Utils.getBundleString("Configuration_Failure"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
			}

			// If this node is already configured as Gateway Interface in
			// another Gateway Server Group display warning message.
			NodeSysConfig nsc = n.getNodeSysConfig();
			NewGatewayInterfaceConfig nIntfCfg = nsc
					.getNewGatewayInterfaceConfig();
			if (nIntfCfg.isValidGatewayIntf()) {
				int result = JOptionPane
						.showConfirmDialog(
								this,
								Utils.getBundleString("This_node_is_configured_as_Gateway_Interface_node.") + Utils.getBundleString("Do_you_wish_to_continue?"),
								Utils.getBundleString("Existing_Interface_Configuration_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (result != JOptionPane.YES_OPTION) {
					return;
				}
			}

			if (!NewGatewayServerConfigTools.isValidGatewayConfiguration(n,
					gwiPort, nmsNodeCollection, gwiIpAddress, primSvrIpAddress,
					secGwsIpAddress)) {
				return;
			}
		}
		// Verify if intf ip is same of any existing eth device.
		Iterator<NewGatewayInterfaceConfig> iter = newgwSvrConfigAry.iterator();
		// Interface IPs must be unique within the list. The edited entry keeps its own IP without
		// tripping this check.
		while (iter.hasNext()) {
			NewGatewayInterfaceConfig svrCfg = iter.next();
			if (svrCfg.getIntfIp() == gwiIpAddress
					&& (selectedGwiConfig == null
					|| selectedGwiConfig.getIntfIp() != gwiIpAddress)) {
				JOptionPane
						.showMessageDialog(
								this,
								Utils.getBundleString("Interface_with_the_same_Member_Ip_Address_already_added_to_Gateway_Server_Group"),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// A null selection means a new entry. Otherwise the selected object is updated in place.
		if (selectedGwiConfig == null) {
			NewGatewayInterfaceConfig nfic = new NewGatewayInterfaceConfig();
			nfic.setGroupId(groupId);
			nfic.setGroupName(groupName);
			nfic.setCapacity(capacity);
			nfic.setIntfIp(gwiIpAddress);
			nfic.setIntfIpMsk(gwiMask);
			nfic.setIntfIpDefgw(gwiGateway);
			nfic.setIntfPortNum(gwiPort);

			nfic.setIntfSrvPriIp(primSvrIpAddress);
			nfic.setGwRedundancyFlag(gwsFlag);
			// The secondary server IP is only written when the redundancy flag is 1.
			if (gwsFlag == 1) {
				nfic.setIntfSrvSecIp(secGwsIpAddress);
			}
			if (nodeIp != -1)
				gatewayServerConfigTableModel.getCurrentNodeTunnelMap().put(
						nodeIp, nfic);
			newgwSvrConfigAry.add(nfic);
		} else {
			// The entry is removed before its fields change and is added back afterwards, so an
			// edited entry ends up last in the list.
			newgwSvrConfigAry.remove(selectedGwiConfig);
			selectedGwiConfig.setGroupId(groupId);
			selectedGwiConfig.setGroupName(groupName);
			selectedGwiConfig.setCapacity(capacity);
			selectedGwiConfig.setIntfIp(gwiIpAddress);
			selectedGwiConfig.setIntfIpMsk(gwiMask);
			selectedGwiConfig.setIntfIpDefgw(gwiGateway);
			selectedGwiConfig.setIntfPortNum(gwiPort);
			selectedGwiConfig.setIntfSrvPriIp(primSvrIpAddress);
			selectedGwiConfig.setGwRedundancyFlag(gwsFlag);
			if (gwsFlag == 1) {
				selectedGwiConfig.setIntfSrvSecIp(secGwsIpAddress);
			}
			if (nodeIp != -1) {
				// check if the edited tunnel node has been changeed
				// find the node corresponding to this tunnel
				int existingNodeIp = -1;
				// The old map key is found by interface IP so the entry can be re-keyed when the
				// interface moved to a different node.
				Iterator<Integer> iter1 = gatewayServerConfigTableModel
						.getCurrentNodeTunnelMap().keySet().iterator();
				while (iter1.hasNext()) {
					int nIp = iter1.next();
					NewGatewayInterfaceConfig cfg = (NewGatewayInterfaceConfig) gatewayServerConfigTableModel
							.getCurrentNodeTunnelMap().get(nIp);
					if (cfg.getIntfIp() == selectedGwiConfig.getIntfIp()) {
						existingNodeIp = nIp;
						break;
					}
				}
				if (existingNodeIp != -1)
					gatewayServerConfigTableModel.getCurrentNodeTunnelMap()
							.remove(existingNodeIp);
				gatewayServerConfigTableModel.getCurrentNodeTunnelMap().put(
						nodeIp, selectedGwiConfig);
			}
			newgwSvrConfigAry.add(selectedGwiConfig);
		}
		// The table is refreshed from the list before the input fields are cleared.
		updateGwiListTable();
		clearAddSettings();
		enableDisableAddButton();
	}

	private void nodeLinkCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		boolean linkToNode = nodeLinkCheckBox.isSelected();
		showGwiSettings(linkToNode);
	}

	/** Clears the secondary server address when redundancy is off and updates
	 * the redundancy fields.
	 */
	private void primaryRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		isGwsRedundant = redundancyCombo.isSelected();
		if (!isGwsRedundant) {
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");
		}
		enableDisableRedundancy();
	}

	private void secondaryRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		// a secondary server always needs redundancy
		redundancyCombo.setSelected(true);
		// A secondary server forces redundancy on, so the clearing branch below does not run from
		// this handler.
		isGwsRedundant = redundancyCombo.isSelected();
		if (!isGwsRedundant) {
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");
		}
		enableDisableRedundancy();
	}

	private void aesTextFieldKeyPressed(java.awt.event.KeyEvent evt) {
		// When starKeyLoaded is set, the first key press wipes the loaded text so a new key is
		// typed from empty instead of edited.
		if (starKeyLoaded) {
			starKeyLoaded = false;
			aesTextField.setText("");
		}
	}

	private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {
		clearAddSettings();
	}

	private void nodeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		if (nodeSortedComboBoxModel.getSize() > 0) {
			NmsNode n = (NmsNode) nodeSortedComboBoxModel.getSelectedItem();
			getGWIPortSelectedInterfaceString(gwiPortRadioButtonArray, n);

			// Hide ports 2 to 4 for Leo Ace nodes.
			if(n != null && n.isLeoAceNode()) {
				// Leo Ace nodes offer only port 1.
				gwiPort2RadioButton.setVisible(false);
				gwiPort3RadioButton.setVisible(false);
				gwiPort4RadioButton.setVisible(false);
			} else {
				gwiPort2RadioButton.setVisible(true);
				gwiPort3RadioButton.setVisible(true);
				gwiPort4RadioButton.setVisible(true);
			}
			// Outdoor nodes don't support the 4th port.
			if(n != null && !n.isLeoAceNode()){
			// For nodes that are not Leo Ace, the 4th port is shown only on indoor nodes.
			if (n != null && !n.isIndoor()) {
				gwiPort4RadioButton.setVisible(false);
			} else {
				gwiPort4RadioButton.setVisible(true);

			}
			}

			// Set the capacity combo box depending on node type
			capacityComboBox.removeAllItems();
			// Default port type is ethernet
			ArrayList<String> capacityList = PortCapacityUtil
					 .getLinkCapacity(1);

			// The Ethernet list defaults to the 100 Mbps entry. Leo and Leo Ace nodes switch to
			// the second list with 1 Gig as default. With no node selected, the panel's own node
			// decides.
			defaultCapacity = PortCapacityUtil.FT_RATE_ETH_100MBPS_STR;

			if ((n != null && (n.isLeoNode() || n.isLeoAceNode()))
					|| (n == null && (panelNode.isLeoNode() || panelNode.isLeoAceNode()))) {
				capacityList = PortCapacityUtil
						 .getLinkCapacity(2);
				

				defaultCapacity = PortCapacityUtil.FT_RATE_1GIG_STR;
			}
				
			for (String linkCapacity : capacityList)
				capacityComboBox.addItem(linkCapacity);
			// This default string must be one of the entries just added, or the selection does not
			// change.
			capacityComboBox.setSelectedItem(defaultCapacity);
		}
	}

	private void primGwsActionPerformed(java.awt.event.ActionEvent evt) {
		byte gwsPort = -1;

		// The loop finds the newly clicked primary server port. The last selected button wins, and
		// the value is -1 if none is selected.
		for (int i = 0; i < primSvrPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			JRadioButton jRadioButton = primSvrPortRadioButtonArray.get(i);
			if (jRadioButton.isSelected()) {
				gwsPort = (byte) port;
			}
		}

		// If static route is configured on this node do not allow port config
		// changes.
		NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
		NewGatewayServerConfig gwSvrConfig = nodeSysConfig
				.getNewGatewayServerConfig();
		// The port check only applies when this node is already a valid gateway server.
		if (gwSvrConfig.isValidGatewayServer()) {
			if (gwsPort != -1) {
				int primSvrPort = gwSvrConfig.getGwSrvPortNum();
				if ((gwsPort != primSvrPort)
						&& isStaticRouteConfiguredOnNode(panelNode)) {
					JOptionPane
							.showMessageDialog(
									this,
									Utils.getBundleString("Static_route_configured_on_this_node._Cannot_edit_port_configuration_on_this_node."),
									Utils.getBundleString("Configuration_Failure"),
									JOptionPane.ERROR_MESSAGE);
					// The configured port is 1-based, so the button index is port - 1. This
					// reverts the click to the stored port.
					primSvrPortRadioButtonArray.get(primSvrPort - 1)
							.setSelected(true);
					return;
				}
			}

		}
	}

	private void gwiPortActionPerformed(java.awt.event.ActionEvent evt) {
		byte gwiPort = -1;
		for (int i = 0; i < gwiPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			JRadioButton jRadioButton = gwiPortRadioButtonArray.get(i);
			if (jRadioButton.isSelected()) {
				gwiPort = (byte) port;
			}
		}
		// If static route is configured on this node do not allow port config
		// changes.
		NewGatewayInterfaceConfig selectedGwiConfig = null;
		// The check runs against the selected table row. With no selection or no node for its IP,
		// any port may be chosen.
		int selected = castGwiListTablePanel.getTable().getSelectedRow();
		if (selected >= 0) {
			selected = castGwiListTablePanel.getSorter().modelIndex(selected);
			selectedGwiConfig = gatewayServerConfigTableModel
					.getGwIntfCfg(selected);
		}
		if (selectedGwiConfig != null) {
			NmsNode selectedNode = gatewayServerConfigTableModel
					.getNodeForTunnelIp(selectedGwiConfig.getIntfIp());
			if (selectedNode != null) {
				if (gwiPort != -1) {
					int gwiCfgPort = selectedGwiConfig.getIntfPortNum();
					if ((gwiPort != gwiCfgPort)
							&& isStaticRouteConfiguredOnNode(selectedNode)) {
						JOptionPane
								.showMessageDialog(
										this,
										Utils.getBundleString("Static_route_configured_on_this_node._Cannot_edit_port_configuration_on_this_node."),
										Utils.getBundleString("Configuration_Failure"),
										JOptionPane.ERROR_MESSAGE);
						// This reverts the click to the interface's stored port, converting from
						// 1-based.
						gwiPortRadioButtonArray.get(gwiCfgPort - 1)
								.setSelected(true);
						return;
					}
				}

			}
		}
	}

	private void removeCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
		NewGatewayServerConfig gwSvrConfig = nodeSysConfig
				.getNewGatewayServerConfig();
		// Removal is blocked only for a node that is already a gateway server and carries a static
		// route through a gateway interface.
		if (gwSvrConfig.isValidGatewayServer()) {
			if (removeCheckBox.isSelected()
					&& isStaticRouteConfiguredOnNode(panelNode)) {
				JOptionPane
						.showMessageDialog(
								this,
								Utils.getBundleString("Static_routes__conigured_on_the_node_must_be_deleted_before_removing_the_Gateway_Configuration"),
								Utils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
				removeCheckBox.setSelected(false);
				return;
			}
		}
	}

	/**
	 * Returns true if any added static route passes through a gateway interface on this node. An
	 * empty route list gives false.
	 */
	private boolean isStaticRouteConfiguredOnNode(NmsNode node) {
		ArrayList<StaticRouteCfg> staticRouteConfigArray = node
				.getNodeSysConfig().getStaticRouteCfg();
		boolean gwEthIntf = false;
		for (StaticRouteCfg staticRouteCfg : staticRouteConfigArray) {
			// Only routes with add flag 1 count.
			if (staticRouteCfg.getAddFlag() == 1) {
				ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgArray = staticRouteCfg
						.getStaticRouteNodeCfg();
				for (StaticRouteNodeCfg staticRouteNodeCfg : staticRouteNodeCfgArray) {
					// Only the hop entry for this node's own IP is checked. Either its input or
					// its output interface qualifies.
					if (node.getNodeSysConfig().getMyIpAddress() == staticRouteNodeCfg
							.getNodeIpAddr()) {
						int incomingInt = staticRouteNodeCfg.getInputIfId();
						gwEthIntf |= StaticRouteUtils
										.isGwInterfacePresent(incomingInt);
						int outInt = staticRouteNodeCfg.getOutputIfId();
						gwEthIntf |= StaticRouteUtils
										.isGwInterfacePresent(outInt);
					}
				}
			}
		}
		return gwEthIntf;
	}

}
