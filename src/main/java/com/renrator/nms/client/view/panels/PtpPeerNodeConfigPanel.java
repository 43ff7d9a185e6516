/*
 * Edits the serial number of the one peer node of a point-to-point link. The constructor builds a
 * labelled text field and fills it from the first entry of the selected node's neighbor list. When
 * that entry has no serial, it derives one from the neighbor's IP. On OK, doOk checks the typed
 * 15-character serial and turns its last eight characters back into an IP. It then writes one
 * neighbor entry into the same neighbor config object that initData fetched, and passes the node
 * and mesh id to the inherited config fields.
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PtpPeerNodeConfigPanel extends AbstractConfigPanel {

	private JPanel jPanel1;
	private JLabel serialNumberLabel;
	private JTextField serialNumberTextField;
	/**
	 * Fetched in initData and edited in place by doOk, so initData must have run before doOk is
	 * called.
	 */
	PmpNeighborConfig pmpNeighborConfig;

	/**
	 * initComponents has to come first because initData writes into the text field it creates.
	 * currentMeshId is already set here, because field initializers run before this constructor
	 * body.
	 */
	public PtpPeerNodeConfigPanel(NmsNode nmsNode) {
		this.selectedNode = nmsNode;
		initComponents();
		initData();
	}

	private void initComponents() {

		jPanel1 = new JPanel();
		serialNumberLabel = new JLabel();
		serialNumberTextField = new JTextField();

		setPreferredSize(new Dimension(400, 90));
		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory
				.createTitledBorder(Utils.getBundleString("Peer_Node_Serial")));
		jPanel1.setLayout(new GridBagLayout());

		serialNumberLabel.setText(Utils.getBundleString("Serial_Number_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel1.add(serialNumberLabel, gridBagConstraints);

		serialNumberTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel1.add(serialNumberTextField, gridBagConstraints);
		add(jPanel1, BorderLayout.CENTER);

	}

	/**
	 * Only the first neighbor is shown, and the field stays blank when the list is empty. The cast
	 * assumes the selected node carries a LeoAceNodeSysConfig.
	 */
	private void initData() {
		PmpNeighborInfo nbrInfo = null;
		String serialNo = "";

		LeoAceNodeSysConfig leoAceNodeSysConfig = (LeoAceNodeSysConfig) selectedNode
				.getNodeSysConfig();

		pmpNeighborConfig = leoAceNodeSysConfig.getPmpNeighborConfig();

		ArrayList<PmpNeighborInfo> infoList = pmpNeighborConfig
				.getNeighborList();

		if (infoList.size() > 0)
			nbrInfo = infoList.get(0);

		try {

			// If anything in this block throws, the error is logged and the field shows whatever
			// serialNo held at that moment, which may be the IP-derived value.
			NmsNodeCollection nodeColln = RenratorNMS
					.getRemoteNmsCollection(currentMeshId);
			if (nbrInfo != null) {

				serialNo = nbrInfo.getSerialNumber();

				// no serial number reported: derive one from the neighbor IP,
				// or take it from the known node if there is one
				if (serialNo == null || serialNo.isEmpty()) {
					serialNo = RenratorUtil
							.convertIpToFullSerial(RenratorIpAddress
									.getIpAddressString(nbrInfo.getIpAddress()));

					// Seven fixed characters are prepended so that an eight-character tail from
					// the IP matches the 15-character layout that validateSerialString checks and
					// splits at index 7.
					StringBuffer sb = new StringBuffer("XXXXXXX");
					sb.append(serialNo);
					serialNo = sb.toString();

					// A serial reported by a known node at that IP replaces the derived
					// placeholder.
					NmsNode node = nodeColln.getNmsNode(nbrInfo
							.getIpAddress());
					if (node != null && node.getNodeSysConfig() != null) {
						serialNo = node.getNodeSysConfig().getNmc().getSerNo();
					}
				}
			}

		} catch (Exception e) {
			NmsClientLogManager.getLogger().severe(e);
		}
		serialNumberTextField.setText(serialNo);
	}

	/**
	 * Shows an error dialog and returns false at the first failed check. The checks are: blank
	 * input, a length other than 15, a tail with no IP, a tail that does not come back unchanged
	 * from IP to serial, and an IP that validateNodeInternalIpAddr rejects.
	 */
	private boolean validateSerialString(String snString) {
		if ((snString == null) || (snString.trim().equals(""))) {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number."),
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (snString.length() != 15) {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString("Serial_Number_should_be_15_characters_long._Please_enter_a_valid_Serial_Number."),
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Characters 7 to 14 encode the node IP, so for a 15-character input this tail is always
		// eight characters long.
		String last8Digits = snString.substring(7);
		String destNodeIpString = RenratorUtil.convertSerialToIp(last8Digits);
		if (destNodeIpString == null) {
			JOptionPane.showMessageDialog(this, "Invalid serial number",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Round trip check: the IP must convert back to exactly the same eight characters,
		// otherwise the serial is rejected.
		String convertedSn = RenratorUtil
				.convertIpToFullSerial(destNodeIpString);
		if (!convertedSn.equals(last8Digits)) {
			JOptionPane.showMessageDialog(this, "Invalid serial number",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		int destNodeIp = RenratorIpAddress.getIpAddress(destNodeIpString);
		FtSerialNumber.getAuthenticationCode(snString);

		if (!RenratorUtil.validateNodeInternalIpAddr(destNodeIp)) {
			JOptionPane.showMessageDialog(this, "Invalid serial number",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	private String peerSerialNumber = "";
	/**
	 * Read once when the panel is built; a later change of the view's current mesh is not seen by
	 * this panel.
	 */
	private int currentMeshId = NmsView.getInstance().getCurrentMeshId();
	private NmsNode selectedNode;

	/**
	 * Returns false and leaves the neighbor config untouched when validation fails or the user
	 * cancels. Otherwise it updates or adds one peer entry and returns true.
	 */
	public boolean doOk(Object o) {

		String serialString = serialNumberTextField.getText().toString();
		if (!validateSerialString(serialString))
			return false;

		// check if peer node changed
		if (peerSerialNumber != null && peerSerialNumber.length() == 15) {
			int result = JOptionPane
					.showConfirmDialog(
							this,
							Utils.getBundleString("You are attempting to change the peer node.")
									+ "\n"
									+ Utils.getBundleString("Do_you_wish_to_continue?"),
							Utils.getBundleString("Changing_Peer_Node!"),
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

			if (result != JOptionPane.OK_OPTION)
				return false;
		}

		// Update the Node Information
		PmpNeighborInfo neighborInfo = new PmpNeighborInfo();
		// The conversion cannot yield null here, because validateSerialString already rejected
		// tails that have no IP.
		neighborInfo.setIpAddress(RenratorIpAddress.getIpAddress(RenratorUtil
				.convertSerialToIp(serialString.substring(7))));
		neighborInfo.setSerialNumber(serialString);

		// When an entry already exists, updateNeighborList is used; otherwise the new entry is
		// added.
		if (pmpNeighborConfig.getNeighborList().size() > 0) {
			pmpNeighborConfig.updateNeighborList(neighborInfo);
		} else {
			pmpNeighborConfig.addToNeighborList(neighborInfo);
		}
		// Hands the edited node and its mesh id to the inherited config fields.
		this.config = selectedNode;
		this.configMeshId = currentMeshId;

		return true;
	}

	public void doCancel(Object o) {

	}

}
