/*
 * Lets the user enter the serial number of a point-to-point peer node and writes it into the
 * node's PMP neighbor configuration. At construction the field is filled from the first neighbor
 * entry: its stored serial, or otherwise a value derived from its IP address, which is replaced by
 * the peer's own serial when that node is in the current mesh's collection with a system config.
 * On OK the text is validated, a change may be confirmed, and the neighbor entry is updated or
 * added. The edited node and mesh id are then handed to the base class through config and
 * configMeshId.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.PmpNeighborConfig;
import com.renrator.nms.tlv.PmpNeighborInfo;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class PtpPeerNodeConfigPanel extends AbstractConfigPanel {
	private static String HELP_TOPIC_ID = "";
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel serialNumberLabel;
    private javax.swing.JTextField serialNumberTextField;

    /**
     * initData reads this object from the node's configuration, and doOk later edits the same
     * object.
     */
    PmpNeighborConfig pmpNeighborConfig;

    /** Creates the panel for configuring the peer node of the given node. */
	public PtpPeerNodeConfigPanel(NmsNode nmsNode) {
		// selectedNode must be set before initData reads its configuration. Field initializers
		// such as currentMeshId run before this constructor body, so they are ready too.
		selectedNode = nmsNode;
        initComponents();
        initData();
    }

	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}
	
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        serialNumberLabel = new javax.swing.JLabel();
        serialNumberTextField = new javax.swing.JTextField();

        setPreferredSize(new java.awt.Dimension(400, 90));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Peer_Node_Serial")));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        serialNumberLabel.setText(Utils.getBundleString("Serial_Number_:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(serialNumberLabel, gridBagConstraints);

        serialNumberTextField.setColumns(20);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(serialNumberTextField, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }

    private void initData() {
    	PmpNeighborInfo nbrInfo = null;
		String serialNo = "";
    	// The cast expects a LeoAceNodeSysConfig; this line is outside the try block, so any
    	// exception here propagates out of the constructor.
    	pmpNeighborConfig = ((LeoAceNodeSysConfig)selectedNode.getNodeSysConfig()).getPmpNeighborConfig();
    	ArrayList<PmpNeighborInfo> infoList = pmpNeighborConfig.getNeighborList();
    	// Only the first neighbor is used; with an empty list the field stays blank.
    	if (infoList.size() > 0){
    		nbrInfo = infoList.get(0);
    	}
    	try {
    		NmsNodeCollection nodeColln = RenratorNMS.getRemoteNmsCollection(currentMeshId);
    		if (nbrInfo != null) {
    			serialNo = nbrInfo.getSerialNumber();
    			// The IP-based fallback is used only when no serial is stored.
    			if(serialNo == null || serialNo.isEmpty()){
    				serialNo = RenratorUtil.convertIpToFullSerial(RenratorIpAddress.getIpAddressString(nbrInfo.getIpAddress())); 	
    				// The derived serial is prefixed with seven fixed characters; the node lookup
    				// below may replace the whole value.
    				StringBuffer sb = new StringBuffer("XXXXXXX");
    				sb.append(serialNo);
    				serialNo = sb.toString();
    				NmsNode node = nodeColln.getNmsNode(nbrInfo.getIpAddress());
    				if (node != null) {
    					if (node.getNodeSysConfig() != null) {
    						serialNo = node.getNodeSysConfig().getNmc().getSerNo();
    					}
    				}
    			}
    		}
    	} catch (Exception e) {
    		// serialNo keeps whatever value it had reached before the failure, and that value is
    		// still shown.
    		NmsClientLogManager.getLogger().severe(e);
    	}
    	serialNumberTextField.setText(serialNo);
    	}

	// Validate Peer Node Serial
	private boolean validateSerialString(String snString) {
		// Check if Serial Number string is blank
		if (snString == null || snString.trim().equals("")) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Check if Serial Number string length is 15
		if (snString.length() != 15) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Serial_Number_should_be_15_characters_long._Please_enter_a_valid_Serial_Number."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Check for Invalid nodeIp
		String last8Digits = snString.substring(7); // characters 8 to 15 of the serial
		String destNodeIpString = RenratorUtil.convertSerialToIp(last8Digits);
		
		if (destNodeIpString == null) {
			JOptionPane.showMessageDialog(this, "Invalid serial number", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Round-trip check: the address decoded from the eight characters must encode back to the
		// same eight characters, so serials that decode but are not written in that exact form are
		// rejected.
		String convertedSn = RenratorUtil.convertIpToFullSerial(destNodeIpString);
		if (!convertedSn.equals(last8Digits)) {
			JOptionPane.showMessageDialog(this, "Invalid serial number", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		int destNodeIp = RenratorIpAddress.getIpAddress(destNodeIpString);
		
		FtSerialNumber.getAuthenticationCode(snString);
		
		// The decoded address must also pass the node internal-address check.
		if (!RenratorUtil.validateNodeInternalIpAddr(destNodeIp)) {
			JOptionPane.showMessageDialog(this, "Invalid serial number", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}


    private String peerSerialNumber = "";
	/**
	 * Read once when the panel is created; a later mesh switch in the view does not change this
	 * panel.
	 */
	private int currentMeshId = NmsView.getInstance().getCurrentMeshId();
    private NmsNode selectedNode;
	
    /**
     * Check if currently has peer node details, if yes pop up msg to confirm change.
     */
	@Override
	public boolean doOk(Object source) {
		
		String serialString = serialNumberTextField.getText().toString();
		
		// Validate the entered serial number
		if (!validateSerialString(serialString)) {
			return false;
		}

		// Asks for confirmation only when peerSerialNumber holds a 15-character value; a result of
		// 0 means the OK button of the OK/Cancel dialog was pressed.
		if (peerSerialNumber != null && peerSerialNumber.length() == 15) {
			int result = JOptionPane.showConfirmDialog(this, Utils.getBundleString("You are attempting to change the peer node.") + "\n"+ Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Changing_Peer_Node!"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
			if (result != 0) {
				return false;
			}
		}

		PmpNeighborInfo neighborInfo = new PmpNeighborInfo();
		// The address is derived again from characters 8 to 15, which validateSerialString has
		// already shown to convert.
		neighborInfo.setIpAddress(RenratorIpAddress.getIpAddress(RenratorUtil.convertSerialToIp(serialString.substring(7))));
		neighborInfo.setSerialNumber(serialString);
		if (pmpNeighborConfig.getNeighborList().size() > 0){
			pmpNeighborConfig.updateNeighborList(neighborInfo);
		} else {
			pmpNeighborConfig.addToNeighborList(neighborInfo);
		}
		
		// config and configMeshId tell the base class which node and mesh the change applies to;
		// they are set only when every check has passed.
		config = selectedNode;
		configMeshId = currentMeshId;
		
		return true;
	}

	@Override
	public void doCancel(Object source) {
	}
}
