/*
 * Edits an access point's firewall: an enable flag and a list of up to 16 allowed port/protocol
 * rules. The constructor fetches the node from the remote collection for the current mesh. It
 * copies the node's rule list into a working list and a snapshot, and builds the table model from
 * the working list. initData then sets the checkbox from the cached state and the controller mode.
 * The add and remove actions change only the working list and rebuild the table. doOk compares the
 * working list with the snapshot, marks added rules with operation 1 and dropped ones with
 * operation 0 in the node's list, and writes the list and state back.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.PortTypeTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.FirewallInfo;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

public class FirewallPanel extends AbstractConfigPanel implements
        ApTlvConstants {

	private NodeApInfo nodeApInfo;
	/**
	 * State as loaded in initData (1 on, 0 off); doOk compares against it so the bridged-VAP
	 * warning appears only when the firewall is being switched on.
	 */
	private byte firewallStatFromCache;
	/**
	 * Follows the checkbox and decides the firewall state that doOk writes to the node.
	 */
	private boolean isFirewallEnabled = false;
	private ApNode panelApNode = null;
	/**
	 * VAP name to VAP config, used to find VAPs whose bridge state is 1.
	 */
	private HashMap<String, VapConfig> vapGrpCollection = new HashMap<String, VapConfig>();
	private PortTypeTableModel firewallTableModel;

	private int currentMeshId;
	private VapConfig vapConfig;

	private ApNodeCollection apNodeCollection = null;
	/**
	 * The node's own rule list; doOk appends the marked changes to it and hands it back to the
	 * firewall config.
	 */
	private ArrayList<FirewallInfo> originalFirewallList = new ArrayList<FirewallInfo>();
	/**
	 * Working list changed by the add and remove actions; it holds the same FirewallInfo objects
	 * as the node's list, and the table is always rebuilt from it.
	 */
	private ArrayList<FirewallInfo> newFirewallList = new ArrayList<FirewallInfo>();
	/**
	 * Snapshot of the rules as loaded, used by doOk to tell added rules from removed ones.
	 */
	private ArrayList<FirewallInfo> oldFirewallList = new ArrayList<FirewallInfo>();
	/**
	 * Row array last built for the table; replaced on every rebuild.
	 */
	private String[][] newAryString;
	private RenratorJTablePanel castFirewallPanel;

	/**
	 * Order matters here: the lists must be filled before the table model is built, the components
	 * must exist before the table panel is cast and configured, and initData and addValidation
	 * need the controls that initComponents creates.
	 */
	public FirewallPanel(NodeApInfo nai) {

		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		this.nodeApInfo = nai;
		try {
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			panelApNode = apNodeCollection
					.getApNode(nai.getApSerialNoInt());
		} catch (Exception e) {
			Debug.error(e);
		}
		originalFirewallList = panelApNode.getApSysConfig().getApFwCfg()
				.getFirewallList();
		getCopiesOfFirewallArrayList();
		firewallTableModel = new PortTypeTableModel(
				getFirewallInfoStringArray());

		initComponents();
		castFirewallPanel = (RenratorJTablePanel) firewallPanel;
		castFirewallPanel.setColumnWidthAndTooltips();
		// Only one contiguous block of rows can be selected, and the remove action acts on the
		// first selected row.
		castFirewallPanel.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		initData();
		addValidation();
	}

	/**
	 * Lays out the checkbox at the top, the rule table with Remove and Remove All in the centre,
	 * and the new-port form with TCP/UDP choice and Add at the bottom.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		buttonGroup1 = new ButtonGroup();
		jPanel1 = new JPanel();
		firewallCheckBox = new JCheckBox();
		jPanel4 = new JPanel();
		jLabel4 = new JLabel();
		jPanel2 = new JPanel();
		jPanel7 = new JPanel();
		removeButton = new JButton();
		removeAllButton = new JButton();
		firewallPanel = new RenratorJTablePanel(firewallTableModel);
		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		jLabel1 = new JLabel();
		portTextField = new JTextField();
		jLabel2 = new JLabel();
		jPanel6 = new JPanel();
		jLabel3 = new JLabel();
		tcpRadioButton = new JRadioButton();
		udpRadioButton = new JRadioButton();
		addButton = new JButton();

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BorderLayout(0, 20));

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		firewallCheckBox.setText(ApGuiUtils.getBundleString("Enable_Firewall"));
		firewallCheckBox
				.setToolTipText("Enable the firewall to block unwanted network communication with AP clients.");
		firewallCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				firewallCheckBoxItemStateChanged(evt);
			}
		});

		jPanel1.add(firewallCheckBox);

		add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel4.setLayout(new java.awt.BorderLayout());

		jLabel4.setText(ApGuiUtils.getBundleString("Allowed_Ports:"));
		jPanel4.add(jLabel4, java.awt.BorderLayout.NORTH);

		jPanel2.setLayout(new BorderLayout());

		jPanel7.setLayout(new GridLayout(0, 1));

		removeButton.setText(Utils.getBundleString("Remove"));
		removeButton.setToolTipText("Remove selected port(s)");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});

		jPanel7.add(removeButton);

		removeAllButton.setText(Utils.getBundleString("Remove_All"));
		removeAllButton.setToolTipText("Remove all ports");
		removeAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeAllButtonActionPerformed(evt);
			}
		});

		jPanel7.add(removeAllButton);

		jPanel2.add(jPanel7, BorderLayout.SOUTH);

		jPanel4.add(jPanel2, BorderLayout.EAST);

		firewallPanel.setPreferredSize(new Dimension(200, 200));
		jPanel4.add(firewallPanel, BorderLayout.CENTER);

		add(jPanel4, BorderLayout.CENTER);

		jPanel3.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Allow_a_New_Port")));
		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel1.setText(ApGuiUtils.getBundleString("Port_Number:"));
		jPanel5.add(jLabel1);

		portTextField.setColumns(5);

		jPanel5.add(portTextField);

		jLabel2.setText(ApGuiUtils.getBundleString("(1-65535)"));
		jPanel5.add(jLabel2);

		jPanel3.add(jPanel5);

		jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel3.setText(ApGuiUtils.getBundleString("Port_Type:"));
		jPanel6.add(jLabel3);

		buttonGroup1.add(tcpRadioButton);
		// TCP is the preselected protocol for a new rule.
		tcpRadioButton.setSelected(true);
		tcpRadioButton.setText(ApGuiUtils.getBundleString("TCP"));
		tcpRadioButton
				.setToolTipText(ApGuiUtils.getBundleString("TCP_protocol_port"));

		jPanel6.add(tcpRadioButton);

		buttonGroup1.add(udpRadioButton);
		udpRadioButton.setText(ApGuiUtils.getBundleString("UDP"));
		udpRadioButton.setToolTipText(ApGuiUtils.getBundleString("UDP protocol port"));

		jPanel6.add(udpRadioButton);

		jPanel3.add(jPanel6);

		addButton.setText(Utils.getBundleString("Add"));
		addButton.setToolTipText("Add configured port to the \"Allowed Ports\" list");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});

		jPanel3.add(addButton);

		add(jPanel3, java.awt.BorderLayout.SOUTH);

	}// GEN-END:initComponents

	/**
	 * Keeps isFirewallEnabled in step with the checkbox and turns the rule-editing controls on or
	 * off; the node itself is not changed until doOk.
	 */
	private void firewallCheckBoxItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_firewallCheckBoxItemStateChanged
		if (firewallCheckBox.isSelected()) {
			isFirewallEnabled = true;

			enableDisableFirewall(true);
		} else {
			isFirewallEnabled = false;
			enableDisableFirewall(false);
		}
	}// GEN-LAST:event_firewallCheckBoxItemStateChanged

	/**
	 * Both lists receive the same FirewallInfo references, so doOk can match snapshot entries
	 * against the working list with contains.
	 */
	private void getCopiesOfFirewallArrayList() {
		for (int i = 0; i < originalFirewallList.size(); i++) {
			FirewallInfo firewallInfo = originalFirewallList.get(i);
			newFirewallList.add(firewallInfo);
			oldFirewallList.add(firewallInfo);
		}
	}

	private void addButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_addButtonActionPerformed

		// The limit counts rules in the working list; at 16 the field is cleared and nothing is
		// added.
		if (newFirewallList.size() >= 16) {
			JOptionPane
					.showMessageDialog(this, ApGuiUtils.getBundleString("Only_maximum_of_16_rules_are_allowed"),
							ApGuiUtils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
			portTextField.setText("");
			return;
		}

		String portString = portTextField.getText();
		if (portString == null || portString.trim().equals("")) {
			JOptionPane.showMessageDialog(this,
					ApGuiUtils.getBundleString("Please_enter_a_Port_number"),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		int port = 0, protocol = 0;
		int fport, fprotocol;
		FirewallInfo firewallInfo;

		// The field's filter is set up with a five-character limit and a digit pattern, so a value
		// such as 70000 can still be typed; it is rejected by the range check below, as is 0.
		port = Integer.valueOf(portString);
		if (port < 1 || port > 65535) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString(
					"Port_number_is_out_of_range"),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Protocol codes are 1 for TCP and 2 for UDP, the same codes the table and the remove
		// action translate to and from text.
		if (tcpRadioButton.isSelected()) {
			protocol = 1;
		} else {
			protocol = 2;
		}

		// reject a rule that duplicates an existing port/protocol pair
		for (Iterator iterator = newFirewallList.iterator(); iterator
				.hasNext();) {
			firewallInfo = (FirewallInfo) iterator.next();
			fport = firewallInfo.getFirewallPort();
			fprotocol = firewallInfo.getProtocol();
			if (fport == port && fprotocol == protocol) {
				JOptionPane.showMessageDialog(this,
								ApGuiUtils.getBundleString("Firewall_for_Same_Port_and_Protocol_already_added"),
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// The new rule gets no operation here; doOk marks it with 1 because it is missing from the
		// snapshot.
		firewallInfo = new FirewallInfo(port, protocol);
		newFirewallList.add(firewallInfo);
		// Refresh the existing table with new array data
		updateFirewallTable();

		doClearFields();
	}// GEN-LAST:event_addButtonActionPerformed

	private void doClearFields() {

		portTextField.setText("");
	}

	/**
	 * Clears only the working list; the rules leave the node in doOk, where each snapshot entry
	 * missing here is marked with operation 0.
	 */
	private void removeAllButtonActionPerformed(ActionEvent evt) {
		newFirewallList.clear();
		updateFirewallTable();

		doClearFields();
	}

	/**
	 * getSelectedRow gives a view index, which the sorter maps to the model row because the table
	 * can be sorted differently from the list. The port and protocol are then read back as text
	 * and matched against the working list, and the first rule equal in both is removed. For
	 * example, a row of "443" and "TCP" becomes port 443 and protocol 1.
	 */
	@SuppressWarnings("deprecation")
	private void removeButtonActionPerformed(ActionEvent evt) {

		int selected = -1;
		selected = castFirewallPanel.getTable().getSelectedRow();
		if (selected < 0) {
			return;
		} else {
			selected = castFirewallPanel.getSorter().modelIndex(selected);
		}

		String portString = firewallTableModel.getValueAt(selected, 0)
				.toString();
		String protocolString = firewallTableModel.getValueAt(
				selected, 1).toString();
		int fPort = -1, fProtocol = -1;
		try {
			fPort = Integer.parseInt(portString);
			fProtocol = (protocolString.equals("TCP")) ? 1 : 2;
		} catch (Exception ex) {
			Debug.error(ex);
		}

		for (Iterator iterator = newFirewallList.iterator(); iterator.hasNext();) {
			FirewallInfo firewallInfo = (FirewallInfo) iterator.next();
			int port = firewallInfo.getFirewallPort();
			int protocol = firewallInfo.getProtocol();
			if (port == fPort && protocol == fProtocol) {
				// Leaving the loop right after the removal means the iterator is not advanced over
				// the changed list.
				newFirewallList.remove(firewallInfo);
				break;
			}
		}
		updateFirewallTable();

		doClearFields();
	}

	/**
	 * Restricts the port field to at most five characters matching a digit pattern.
	 */
	private void addValidation() {
		AbstractDocument portDoc = (AbstractDocument) portTextField
				.getDocument();
		portDoc.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

	}

	/**
	 * Rebuilds the row array from the working list and tells the table its data changed.
	 */
	private void updateFirewallTable() {
		firewallTableModel.updateTable(getFirewallInfoStringArray());
		firewallTableModel.fireTableDataChanged();
	}

	/**
	 * Builds one row of port text and "TCP" or "UDP" per rule, in working-list order. A row is
	 * filled only when the rule's operation is 1 or -1; otherwise both cells stay null. Any
	 * protocol code other than 1 is shown as UDP.
	 */
	@SuppressWarnings("deprecation")
	public String[][] getFirewallInfoStringArray() {

		int size = newFirewallList.size();
		newAryString = new String[size][2];
		for (int i = 0; i < size; i++) {
			FirewallInfo firewallInfo = newFirewallList.get(i);
			byte operation = firewallInfo.getOperation();
			if (operation == 1
					|| operation == -1) {
				newAryString[i][0] = Integer.toString(firewallInfo
						.getFirewallPort());
				String protocolString;
				if (firewallInfo.getProtocol() ==  1) {
					protocolString = "TCP";
					newAryString[i][1] = protocolString;
				} else {
					protocolString = "UDP";
					newAryString[i][1] = protocolString;
				}
			}
		}
		return newAryString;
	}

	/**
	 * Toggles every control that edits rules; the checkbox itself is left as it is.
	 */
	private void enableDisableFirewall(boolean firewallEnabled) {
		removeButton.setEnabled(firewallEnabled);
		removeAllButton.setEnabled(firewallEnabled);
		portTextField.setEnabled(firewallEnabled);
		tcpRadioButton.setEnabled(firewallEnabled);
		udpRadioButton.setEnabled(firewallEnabled);
		addButton.setEnabled(firewallEnabled);
	}

	/**
	 * The box is ticked only when the cached state is 1 and the AP's roaming mode is not 1. In
	 * roaming mode 1 the box is also disabled, so the firewall cannot be switched on there.
	 * firewallStatFromCache records the outcome, so a cached state of 1 in roaming mode 1 counts
	 * as 0.
	 */
	private void initData() {

		byte firewallStatus = panelApNode.getApSysConfig().getApFwCfg()
				.getState();

		Debug.print("FirewallPanel :: initData() " + "apControllerMode = "
				+ panelApNode.getApSysConfig().getApControllerConfig()
						.getApRoamingMode() + " And "
				+ "TlvContants.CONTROLLER_MODE = "
				+ 1);

		boolean apControllerModeEnabled = (panelApNode.getApSysConfig()
				.getApControllerConfig().getApRoamingMode() == 1);

		Debug.print("apControllerModeEnabled " + apControllerModeEnabled
				+ "and firewallStatus = " + firewallStatus);

		if (firewallStatus ==  1 && !apControllerModeEnabled) {
			firewallCheckBox.setSelected(true);
			isFirewallEnabled = true;
			firewallStatFromCache = 1;
			enableDisableFirewall(true);
		} else {
			firewallCheckBox.setSelected(false);
			isFirewallEnabled = false;
			firewallStatFromCache = 0;
			enableDisableFirewall(false);

		}

		// firewall should be unticked and disabled in Controller mode
		if (apControllerModeEnabled) {
			firewallCheckBox.setEnabled(false);
			firewallCheckBox.setSelected(false);
			enableDisableFirewall(false);
		}

		// Kept for doOk, which counts bridged VAPs from this map.
		vapGrpCollection = panelApNode.getApSysConfig().getVapConfigList();
	}

	/**
	 * Re-reads the VAP map from the node and lists the names of VAPs whose bridge state is 1, one
	 * per line, for the warning in doOk.
	 */
	public String getBridgeStateString() {
		StringBuffer sb = new StringBuffer();
		Iterator vapIt;
		String vapName;
		byte vapBridgeStatus;

		vapGrpCollection = panelApNode.getApSysConfig().getVapConfigList();
		vapIt = vapGrpCollection.keySet().iterator();

		while (vapIt.hasNext()) {
			vapName = (String) vapIt.next();
			vapConfig = vapGrpCollection.get(vapName);
			vapBridgeStatus = vapConfig.getVapBridgeState();

			if (vapBridgeStatus == 1) {
				sb.append(vapName + "\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the panel back to the node and returns true, or returns false with nothing applied
	 * when the user declines the warning. Turning the firewall off sets state 0 at once. Turning
	 * it on from a cached 0 counts VAPs with bridge state 1 and, if there are any, asks for
	 * confirmation. showConfirmDialog returns 0 for Yes, and result also stays 0 when no dialog is
	 * shown, so both cases go on to apply the rules.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean doOk(Object object) {
		byte firewallState;
		firewallState = (isFirewallEnabled) ? (byte) 1
				: (byte) 0;

		Iterator vapIt;
		String vapName;
		byte vapBridgeStatus;
		int result = 0;
		int cnt = 0;

		ApSysConfig apSysConfig = panelApNode.getApSysConfig();
		if (firewallState ==  1) {
			if (firewallStatFromCache != firewallState) {
				vapIt = vapGrpCollection.keySet().iterator();
				while (vapIt.hasNext()) {
					vapName = (String) vapIt.next();
					vapConfig = vapGrpCollection.get(vapName);
					vapBridgeStatus = vapConfig.getVapBridgeState();
					if (vapBridgeStatus == 1) {
						cnt++;
					}
				}

				if (cnt > 0) {
					result = JOptionPane
							.showConfirmDialog(
									this,
									ApGuiUtils.getBundleString("To_enable_VPN/Firewall/NAT,_BridgeState_for_all_VAPs_should_be_Disabled.")
											+ " \n "
											+ ApGuiUtils.getBundleString("Select_'Enable_Gateway_Features'_for_the_following")
											+ " " + cnt + " VAPs: \n" + "\t"
											+ getBridgeStateString()
											+ "\n"
											+ ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),
									ApGuiUtils.getBundleString("Firewall_warning"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);

				}
			}
		} else {
			apSysConfig.getApFwCfg().setState((byte) 0);
		}

		// A snapshot rule absent from the working list is re-appended to the node's list with
		// operation 0, and a working rule absent from the snapshot is appended with operation 1.
		// For example, a snapshot of {80/TCP} and a working list of {80/TCP, 53/UDP} add only
		// 53/UDP.
		if (result == 0) {

			for (FirewallInfo firewallInfo : oldFirewallList) {
				if (!newFirewallList.contains(firewallInfo)) {
					removeFirewallOperation(firewallInfo);
				}
			}

			for (FirewallInfo newFirewallInfo : newFirewallList) {
				if (!oldFirewallList.contains(newFirewallInfo)) {
					addFirewallOperation(newFirewallInfo);
				}
			}

			// The node's list, now holding the marked changes, is set back on the firewall config;
			// state 1 is written only here, after the rules.
			apSysConfig.getApFwCfg().setFirewallList(originalFirewallList);
			if (isFirewallEnabled) {
				apSysConfig.getApFwCfg().setState((byte) 1);
			}

			// Publishes the edited node and its info to the tabbed pane and stores the node in the
			// inherited config field.
			ConfigTabbedPane.setApNode(panelApNode);
			ConfigTabbedPane.setNodeApInfo(nodeApInfo);
			config = panelApNode;

		} else {
			return false;
		}

		return true;
	}

	/**
	 * Operation 1 marks the rule as new before it is appended to the node's list.
	 */
	private void addFirewallOperation(FirewallInfo firewallInfo) {
		firewallInfo.setOperation((byte) 1);
		originalFirewallList.add(firewallInfo);
	}

	/**
	 * Removing and re-adding moves the rule to the end of the node's list with operation 0, so it
	 * stays in the list marked for deletion.
	 */
	private void removeFirewallOperation(FirewallInfo firewallInfo) {
		originalFirewallList.remove(firewallInfo);
		firewallInfo.setOperation((byte) 0);
		originalFirewallList.add(firewallInfo);
	}

	/**
	 * There is nothing to undo, because the actions before doOk change only the panel's working
	 * list.
	 */
	@Override
	public void doCancel(Object object) {
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private ButtonGroup buttonGroup1;
	private JButton addButton;
	private JCheckBox firewallCheckBox;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JTextField portTextField;
	private JButton removeAllButton;
	private JButton removeButton;
	private JRadioButton tcpRadioButton;
	private JRadioButton udpRadioButton;
	private JPanel firewallPanel;
	// End of variables declaration//GEN-END:variables

	public static void main(String args[]) {
		// Shows the panel in a ConfigDialog on the event dispatch thread, built from a new
		// NodeApInfo.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				NodeApInfo nai = new NodeApInfo();
				new ConfigDialog(new JFrame(), true, "Firewall",
						new FirewallPanel(nai), null).setVisible(true);
			}
		});
	}
}
