package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class GatewayServerConfigPanel extends AbstractConfigPanel implements TlvConstants {

	private boolean userNewGwiLimit = false;

	private JPanel priGwsPanel;
	private JRadioButton primaryRadioButton;
	private JCheckBox redundancyCombo;
	private JPanel redundancyPanel;
	private JLabel remoteGwLabel1;
	private JPanel remoteGwPanel1;
	private JLabel remoteMaskLabel1;
	private JPanel remoteMaskPanel1;
	private JLabel remotePortLabel1;
	private JPanel remotePortPanel1;
	private JTextField secGwsIp1;
	private JTextField secGwsIp2;
	private JTextField secGwsIp3;
	private JTextField secGwsIp4;
	private JTextField secSvrGw1TextField;
	private JTextField secSvrGw2TextField;
	private JTextField secSvrGw3TextField;
	private JTextField secSvrGw4TextField;
	private JTextField secSvrMask1TextField;
	private JTextField secSvrMask2TextField;
	private JTextField secSvrMask3TextField;
	private JTextField secSvrMask4TextField;
	private JRadioButton secondaryRadioButton;
	private JPanel servTypePanel;
	private JLabel svrTypeLabel;
	private ArrayList<JRadioButton> secSvrPortRadioButtonArray = new ArrayList<JRadioButton>();
	private ArrayList<JRadioButton> gwiPortRadioButtonArray = new ArrayList<JRadioButton>();

	/**
	 * Shows or hides the redundancy controls according to enable. The second interface's mask,
	 * gateway and port controls are always hidden, whatever is passed. The border title is reset
	 * only when hiding; showing leaves the current title as it is.
	 */
	private void enableDisableRedundancySettings(boolean enable) {
		if (!enable) {
			((TitledBorder) priGwsPanel.getBorder()).setTitle("Gateway Server Configuration");
		}
		servTypePanel.setVisible(enable);
		svrTypeLabel.setVisible(enable);
		primaryRadioButton.setVisible(enable);
		secondaryRadioButton.setVisible(enable);
		redundancyPanel.setVisible(enable);
		redundancyCombo.setVisible(enable);
		secGwsIp1.setVisible(enable);
		secGwsIp2.setVisible(enable);
		secGwsIp3.setVisible(enable);
		secGwsIp4.setVisible(enable);
		/** Turn off radio buttons and text boxes of the second interface **/
		enable = false;
		remoteMaskLabel1.setVisible(enable);
		remoteMaskPanel1.setVisible(enable);
		secSvrMask1TextField.setVisible(enable);
		secSvrMask2TextField.setVisible(enable);
		secSvrMask3TextField.setVisible(enable);
		secSvrMask4TextField.setVisible(enable);
		remoteGwLabel1.setVisible(enable);
		remoteGwPanel1.setVisible(enable);
		secSvrGw1TextField.setVisible(enable);
		secSvrGw2TextField.setVisible(enable);
		secSvrGw3TextField.setVisible(enable);
		secSvrGw4TextField.setVisible(enable);
		remotePortLabel1.setVisible(enable);
		remotePortPanel1.setVisible(enable);
		for (int i = 0; i < secSvrPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			JRadioButton jRadioButton = secSvrPortRadioButtonArray.get(i);
			jRadioButton.setVisible(enable);
		}
	}


	@Override
	public void doCancel(Object applyNode) {
	}

	private void addGwInterfaceCfgOnServer(NewGatewayServerConfig newGwSvrCfg, NewGatewayInterfaceConfig refGwiCfg) {
		// The id comes from the server config and depends on userNewGwiLimit. When it is -1,
		// nothing is added and the reference config is ignored.
		byte intfId = newGwSvrCfg.getNewIntfId(userNewGwiLimit);

		if (intfId != -1) {
			newGwSvrCfg.addIntf(intfId);
			NewGatewayInterfaceConfig newGwIntfCfg = newGwSvrCfg.getIntf(intfId);

			newGwIntfCfg.setGroupId(refGwiCfg.getGroupId());
			newGwIntfCfg.setCapacity(refGwiCfg.getCapacity());
			newGwIntfCfg.setGroupName(refGwiCfg.getGroupName());
			newGwIntfCfg.setIntfIp(refGwiCfg.getIntfIp());
			newGwIntfCfg.setIntfIpMsk(refGwiCfg.getIntfIpMsk());
			newGwIntfCfg.setIntfIpDefgw(refGwiCfg.getIntfIpDefgw());
			newGwIntfCfg.setIntfPortNum(refGwiCfg.getIntfPortNum());
		}

	}

	/**
	 * The standby server reuses the reference's interface id instead of allocating a new one, so
	 * both servers hold the interface under the same id.
	 */
	private void addGwInterfaceCfgOnStandbyServer(NewGatewayServerConfig newGwSvrCfg, NewGatewayInterfaceConfig refGwiCfg) {
		byte intfId = refGwiCfg.getIntfId();

		if (intfId != -1) {
			newGwSvrCfg.addIntf(intfId);
			NewGatewayInterfaceConfig newGwIntfCfg = newGwSvrCfg.getIntf(intfId);

			newGwIntfCfg.setGroupId(refGwiCfg.getGroupId());
			newGwIntfCfg.setCapacity(refGwiCfg.getCapacity());
			newGwIntfCfg.setGroupName(refGwiCfg.getGroupName());
			newGwIntfCfg.setIntfIp(refGwiCfg.getIntfIp());
			newGwIntfCfg.setIntfIpMsk(refGwiCfg.getIntfIpMsk());
			newGwIntfCfg.setIntfIpDefgw(refGwiCfg.getIntfIpDefgw());
			newGwIntfCfg.setIntfPortNum(refGwiCfg.getIntfPortNum());
		}

	}

	private void removeGwInterfaceCfgFromServer(NewGatewayServerConfig gwSvrCfg, NewGatewayInterfaceConfig refGwiCfg) {
		byte intfId = refGwiCfg.getIntfId();

		if (intfId != -1) {
			// Nothing is removed if the server has no interface with this id. The IP passed on is
			// the server's own entry's, not the reference's.
			NewGatewayInterfaceConfig gwIntfCfg = gwSvrCfg.getIntf(intfId);
			if (gwIntfCfg != null) {
				gwSvrCfg.removeIntf(intfId, gwIntfCfg.getIntfIp());
			}
		}

	}

	private void addGwInterfaceCfgOnGwi(HashMap<NmsNode, NewGatewayInterfaceConfig> addNodeArry) {
		for (NmsNode node : addNodeArry.keySet()) {
			// Taurus nodes are skipped and their interface config is left unchanged.
			if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
				continue;
			}
			NewGatewayInterfaceConfig gwiConfig = node.getNodeSysConfig().getNewGatewayInterfaceConfig();
			NewGatewayInterfaceConfig refConfig = addNodeArry.get(node);

			gwiConfig.setCapacity(refConfig.getCapacity());
			gwiConfig.setIntfIp(refConfig.getIntfIp());
			gwiConfig.setGroupId(refConfig.getGroupId());
			gwiConfig.setGroupName(refConfig.getGroupName());
			gwiConfig.setIntfIpMsk(refConfig.getIntfIpMsk());
			gwiConfig.setIntfIpDefgw(refConfig.getIntfIpDefgw());
			gwiConfig.setIntfPortNum(refConfig.getIntfPortNum());
			gwiConfig.setIntfSrvPriIp(refConfig.getIntfSrvPriIp());
			gwiConfig.setGwRedundancyFlag(refConfig.getGwRedundancyFlag());
			// The secondary server IP is copied only when the redundancy flag is 1. With any other
			// flag, the node keeps its previous secondary IP.
			if (refConfig.getGwRedundancyFlag() == 1) {
				gwiConfig.setIntfSrvSecIp(refConfig.getIntfSrvSecIp());
			}
		}
	}

	private void editGwInterfaceCfgOnGwi(HashMap<NmsNode, NewGatewayInterfaceConfig> editNodeArry) {
		for (NmsNode node : editNodeArry.keySet()) {
			if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
				continue;
			}
			NewGatewayInterfaceConfig gwiConfig = node.getNodeSysConfig().getNewGatewayInterfaceConfig();
			NewGatewayInterfaceConfig refConfig = editNodeArry.get(node);

			gwiConfig.setCapacity(refConfig.getCapacity());
			gwiConfig.setGroupId(refConfig.getGroupId());
			gwiConfig.setGroupName(refConfig.getGroupName());
			gwiConfig.setIntfIp(refConfig.getIntfIp());
			gwiConfig.setIntfIpMsk(refConfig.getIntfIpMsk());
			gwiConfig.setIntfIpDefgw(refConfig.getIntfIpDefgw());
			gwiConfig.setIntfPortNum(refConfig.getIntfPortNum());
			gwiConfig.setIntfSrvPriIp(refConfig.getIntfSrvPriIp());
			gwiConfig.setGwRedundancyFlag(refConfig.getGwRedundancyFlag());
			// As on add, the secondary server IP is taken only when the flag is 1.
			if (refConfig.getGwRedundancyFlag() == 1) {
				gwiConfig.setIntfSrvSecIp(refConfig.getIntfSrvSecIp());
			}

		}
	}

	/**
	 * Copies the group, capacity, address, mask, default gateway and port only. The server IPs and
	 * the redundancy flag on gwiConfig stay as they were.
	 */
	private void copyNewGatewayInterfaceConfig(NewGatewayInterfaceConfig gwiConfig, NewGatewayInterfaceConfig refConfig) {
		gwiConfig.setGroupId(refConfig.getGroupId());
		gwiConfig.setGroupName(refConfig.getGroupName());
		gwiConfig.setCapacity(refConfig.getCapacity());
		gwiConfig.setIntfIp(refConfig.getIntfIp());
		gwiConfig.setIntfIpMsk(refConfig.getIntfIpMsk());
		gwiConfig.setIntfIpDefgw(refConfig.getIntfIpDefgw());
		gwiConfig.setIntfPortNum(refConfig.getIntfPortNum());
		// The add flag is set to 2 only when the target already has a nonzero change status.
		if (gwiConfig.getChgStatus() != 0) {
			gwiConfig.setIntfAddFlag((byte) 2);
		}
	}

	private void removeGwInterfaceCfgFromGwi(HashMap<NmsNode, NewGatewayInterfaceConfig> removeNodeArry) {
		for (NmsNode node : removeNodeArry.keySet()) {
			if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
				continue;
			}
			node.getNodeSysConfig().getNewGatewayInterfaceConfig();
		}

	}

	/**
	 * Asks for confirmation only if at least one server node is up, and returns true without
	 * asking otherwise. Any answer but Yes, including closing the dialog, returns false.
	 */
	private boolean checkServersRebooted(ArrayList<NmsNode> srvNodes) {
		boolean serverWillReboot = false;
		for (NmsNode svrNode : srvNodes) {
			if (svrNode.isNodeUp()) {
				serverWillReboot = true;
				break;
			}
		}

		if (serverWillReboot) {

			int answer = JOptionPane.showConfirmDialog(this, Utils
					.getBundleString("Deleting_the_gateway_group_will_cause_all_the_gateway_server_nodes_in_the_group_to_be_rebooted.")
					+ "\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), Utils
					.getBundleString("Gateway_Group_Deletion"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (answer != JOptionPane.YES_OPTION) {
				return false;
			}

		}
		return true;
	}

	/**
	 * Ports are numbered from 1, so list index i is checked as "<node> port i+1". If no port
	 * exists, all buttons are disabled and the selection is left unchanged. Nothing is returned.
	 */
	public void getGWIPortSelectedInterfaceString(ArrayList<JRadioButton> gwiPortRadioButtonArray, NmsNode panelnode) {
		/** Enable port radio buttons for the ports the node has and select the first of them **/
		String nodeString = new String(panelnode.toString());
		boolean portSelected = false;
		for (int i = 0; i < gwiPortRadioButtonArray.size(); i++) {
			int port = i + 1;
			String interfaceString = nodeString + " port " + port;
			JRadioButton portRadioButton = gwiPortRadioButtonArray.get(i);
			if (VlanGroupUtils.interfacePortExists(interfaceString, panelnode)) {
				portRadioButton.setEnabled(true);
				if (!portSelected) {
					portRadioButton.setSelected(true);
					portSelected = true;
				}
			} else {
				portRadioButton.setEnabled(false);
			}
		}
	}

}
