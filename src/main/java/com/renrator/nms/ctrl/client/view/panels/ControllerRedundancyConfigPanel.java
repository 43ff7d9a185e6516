/*
 * Swing form for one controller node's redundancy settings: an enable checkbox, a primary or
 * secondary role, a redundancy ID of 1–255, and primary and secondary IP addresses typed as four
 * octet fields each. The constructor builds the widgets, loads values from the node's
 * ControllerSysConfig and then attaches input filters, in that order. initData also records the
 * loaded state, ID and dotted address strings. doOk compares the form against that record to
 * decide whether to ask for a reboot confirmation before writing back. validateConfig checks the
 * ID against every other gateway controller and the addresses against each mesh's gateway server
 * and interfaces.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInterfaceConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshServerConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ControllerRedundancyConfigPanel extends AbstractConfigPanel {

	/** Creates new form ControllerRedundancyConfigPanel */
	public ControllerRedundancyConfigPanel(ControllerNode node) {
		panelNode = node;
		// leoSc is the one config object this panel reads in initData and writes in doOk;
		// everything else only reads it through validateConfig.
		leoSc = panelNode.getControllerSysConfig();
		// The tooltip must exist before initComponents, which hands it to all eight octet fields.
		rGwTip = new String(
				"Enter the gateway server secondary IP Address in dotted decimal notation");
		// The order matters: initData needs the widgets, and addValidation passes on the field
		// array that initData fills. Because the filters are attached last, the text loaded by
		// initData does not pass through them.
		initComponents();
		initData();
		addValidation();
	}

	/**
	 * Loads the redundancy configuration into the form.
	 * 
	 */
	public void initData() {
		// The loaded state is kept in a field so doOk can detect a change; 1 means redundancy is
		// enabled, and any other value is treated as disabled.
		state = leoSc.getRedundancyConfig().getRedundancyState();
		if (state == 1) {
			StringBuffer svrString = new StringBuffer(
					"Controller configured as ");
			// A type of 1 selects the primary role; any other value, including 0, selects
			// secondary.
			byte svrType = leoSc.getRedundancyConfig().getGwServerType();
			if (svrType == 1) {
				primaryRadioButton.setSelected(true);
				svrString.append("Primary");
			} else {
				secondaryRadioButton.setSelected(true);
				svrString.append("Secondary");
			}
			// Once redundancy is configured, the role cannot be picked again here; the hidden
			// buttons still hold the loaded selection, and doOk reads it, while the label shows
			// the role, e.g. "Controller configured as Secondary".
			primaryRadioButton.setVisible(false);
			secondaryRadioButton.setVisible(false);

			svrTypeLabel.setText(svrString.toString());
			redundancyCombo.setSelected(true);
		} else {
			redundancyCombo.setSelected(false);
		}
		// Runs after the checkbox is set so that every input field's enabled state matches the
		// loaded state.
		enableDisableRedundancy();
		// The ID is stored as a signed byte, so masking with 0xFF gives 0–255; a stored -56
		// becomes 200 here.
		vrrpId = leoSc.getRedundancyConfig().getVrrpId() & 0xFF;
		vrrpIdTextField.setText(Integer.toString(vrrpId));

		// These arrays let the key handlers find which octet field fired and which one comes next.
		priIpAddrFieldArray[0] = priGwsIp1;
		priIpAddrFieldArray[1] = priGwsIp2;
		priIpAddrFieldArray[2] = priGwsIp3;
		priIpAddrFieldArray[3] = priGwsIp4;
		// The dotted string is kept as a snapshot; doOk compares it with the text rebuilt from the
		// four fields.
		priIpAddr = RenratorIpAddress.getIpAddressString(leoSc
				.getRedundancyConfig().getPriIpAddress());
		String priGwOctets[] = priIpAddr.split("\\.");
		priGwsIp1.setText(priGwOctets[0]);
		priGwsIp2.setText(priGwOctets[1]);
		priGwsIp3.setText(priGwOctets[2]);
		priGwsIp4.setText(priGwOctets[3]);

		secIpAddrFieldArray[0] = secGwsIp1;
		secIpAddrFieldArray[1] = secGwsIp2;
		secIpAddrFieldArray[2] = secGwsIp3;
		secIpAddrFieldArray[3] = secGwsIp4;
		secIpAddr = RenratorIpAddress.getIpAddressString(leoSc
				.getRedundancyConfig().getSecIpAddress());
		String secGwOctets[] = secIpAddr.split("\\.");
		secGwsIp1.setText(secGwOctets[0]);
		secGwsIp2.setText(secGwOctets[1]);
		secGwsIp3.setText(secGwOctets[2]);
		secGwsIp4.setText(secGwOctets[3]);

	}

	/**
	 * Nothing needs undoing on cancel, because the config object is written only in doOk after
	 * confirmation.
	 */
	public void doCancel(Object o) {

	}

	/**
	 * Returns false at the first problem after showing a dialog for it, and true only if the ID
	 * stage and the address stage both pass.
	 */
	public boolean validateConfig() {

		int secGwsIpAddress;
		int priGwsIpAddress;

		try {
			// Empty or non-numeric text throws here and lands in the catch below, which shows the
			// same range message.
			int vrrpId = Integer.parseInt(vrrpIdTextField.getText());
			// validate the redundancy ID string
			if (vrrpId <= 0 || vrrpId > 255) {
				JOptionPane
						.showMessageDialog(
								ControllerRedundancyConfigPanel.this,
								"Invalid Gateway Server Redundancy Configuration. Please enter a valid Redundancy Identifer(1-255).",
								Utils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Every node of every remote FT controller is scanned, so the ID must be unique across
			// all gateway controllers known to the client.
			RenratorControllerCollection ftControllerCollection = RenratorNMS
					.getRemoteFtControllerCollection();

			for (RenratorController ftCtrl : ftControllerCollection
					.values()) {
				ControllerNodeCollection ctrlNodeCollection = RenratorNMS
						.getRemoteControllerNodeCollection(ftCtrl.getCtrlId());
				for (Iterator ctrlNodeIter = ctrlNodeCollection.values()
						.iterator(); ctrlNodeIter.hasNext();) {
					ControllerNode ctrlNode = (ControllerNode) ctrlNodeIter
							.next();
					ControllerSysConfig cSc = ctrlNode
							.getControllerSysConfig();

					// The panel's own node is skipped by identity, so keeping its current ID is
					// not a clash.
					if (ctrlNode == panelNode) {
						continue;
					} else if (!cSc.isLeoGatewayController()) {
						continue;
					}
					// The typed ID is cast to a byte to match how IDs are stored; 200 becomes -56
					// on both sides, so the comparison holds for IDs above 127.
					if (cSc.getRedundancyConfig().getVrrpId() == (byte) vrrpId) {
						// notify the user
						JOptionPane
								.showMessageDialog(
										ControllerRedundancyConfigPanel.this,
										"Invalid Gateway Server Redundancy Configuration. Unique valid Redundancy Identifier required.",
										Utils
												.getBundleString("Configuration_Failure"),
										JOptionPane.ERROR_MESSAGE);
						return false;

					}
				}

			}

		} catch (Exception e1) {
			JOptionPane
					.showMessageDialog(
							ControllerRedundancyConfigPanel.this,
							"Invalid Gateway Server Redundancy Configuration. Please enter a valid Redundancy Identifer(1-255).",
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// -1 marks an address that has not been parsed yet.
		secGwsIpAddress = -1;
		priGwsIpAddress = -1;
		try {
			String priIpString = priGwsIp1.getText()
					.concat("." + priGwsIp2.getText())
					.concat("." + priGwsIp3.getText())
					.concat("." + priGwsIp4.getText());
			priGwsIpAddress = RenratorIpAddress.getIpAddress(priIpString);

			String secIpString = secGwsIp1.getText()
					.concat("." + secGwsIp2.getText())
					.concat("." + secGwsIp3.getText())
					.concat("." + secGwsIp4.getText());
			secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
			// Each mesh of this node is checked in turn. With an empty mesh map the loop body
			// never runs, so the addresses are parsed but not compared.
			for (String meshId : panelNode.getControllerSysConfig()
					.getControllerMeshMap().keySet()) {
				ControllerMeshServerConfig gwSvrConfig = panelNode
						.getControllerSysConfig().getControllerMeshInfo(meshId)
						.getCtrlMeshServerConfig();

				int gwaySvrIpAddress = gwSvrConfig.getGwSrvPriIp();
				gwSvrConfig.getGwSrvIpMask();

				// The checks run in this order for each mesh: a zero address, primary equal to
				// secondary, and then either address equal to the mesh's gateway server primary
				// IP.
				if ((secGwsIpAddress == 0) || (priGwsIpAddress == 0)) {
					JOptionPane.showMessageDialog(Utils
							.getDialog(ControllerRedundancyConfigPanel.this),
							Utils.getBundleString("Invalid_Primary/Secondary_IP_Address"),
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (secGwsIpAddress == priGwsIpAddress) {
					JOptionPane
							.showMessageDialog(
									Utils
											.getDialog(ControllerRedundancyConfigPanel.this),
									Utils
											.getBundleString("Primary_IP_Address_and_Secondary_IP_Address_cannot_be_identical"),
									Utils
											.getBundleString("Configuration_Failure"),
									JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (gwaySvrIpAddress == priGwsIpAddress) {
					JOptionPane
							.showMessageDialog(
									Utils
											.getDialog(ControllerRedundancyConfigPanel.this),
									Utils
											.getBundleString("Primary_IP_Address_and_Gateway_Server_IP_Address_cannot_be_identical"),
									Utils
											.getBundleString("Configuration_Failure"),
									JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (gwaySvrIpAddress == secGwsIpAddress) {
					JOptionPane
							.showMessageDialog(
									Utils
											.getDialog(ControllerRedundancyConfigPanel.this),
									Utils
											.getBundleString("Secondary_IP_Address_and_Gateway_Server_IP_Address_cannot_be_identical"),
									Utils
											.getBundleString("Configuration_Failure"),
									JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					// Neither redundancy address may equal the IP of any gateway interface in this
					// mesh's server config.
					for (ControllerMeshInterfaceConfig gwiIntf : gwSvrConfig
							.getGatewayInterfacesConfig()) {
						if (priGwsIpAddress == gwiIntf.getIntfIp()) {
							JOptionPane
									.showMessageDialog(
											Utils
													.getDialog(ControllerRedundancyConfigPanel.this),
											Utils
													.getBundleString("Primary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"),
											Utils
													.getBundleString("Configuration_Failure"),
											JOptionPane.ERROR_MESSAGE);
							return false;
						} else if (secGwsIpAddress == gwiIntf.getIntfIp()) {
							JOptionPane
									.showMessageDialog(
											Utils
													.getDialog(ControllerRedundancyConfigPanel.this),
											Utils
													.getBundleString("Secondary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"),
											Utils
													.getBundleString("Configuration_Failure"),
											JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}

			} // end of mesh loop

		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							Utils
									.getDialog(ControllerRedundancyConfigPanel.this),
							Utils
									.getBundleString("Invalid_Primary/Secondary_IP_Address"),
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Returns true only when the values have been written to the node's config; validation
	 * failure, a bad address or a declined confirmation returns false with nothing written.
	 */
	public boolean doOk(Object o) {

		String priIpString, secIpString;
		byte redState;
		byte svrType;

		redState = 0;
		boolean valid = true;
		// Validation runs only when redundancy is checked, so turning redundancy off needs no
		// valid ID or addresses.
		if (redundancyCombo.isSelected()) {
			redState = 1;
			valid = validateConfig();
		}

		if (valid) {
			// The role is taken from the radio buttons even when they are hidden; 1 means primary
			// and 0 means secondary.
			svrType = 0;
			if (primaryRadioButton.isSelected()) {
				svrType = 1;
			}

			int secGwsIpAddress = -1;
			int priGwsIpAddress = -1;
			try {
				priIpString = priGwsIp1.getText()
						.concat("." + priGwsIp2.getText())
						.concat("." + priGwsIp3.getText())
						.concat("." + priGwsIp4.getText());
				priGwsIpAddress = RenratorIpAddress.getIpAddress(priIpString);

				secIpString = secGwsIp1.getText()
						.concat("." + secGwsIp2.getText())
						.concat("." + secGwsIp3.getText())
						.concat("." + secGwsIp4.getText());
				secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
			} catch (Exception e) {
				JOptionPane
						.showMessageDialog(
								Utils
										.getDialog(ControllerRedundancyConfigPanel.this),
								Utils
										.getBundleString("Invalid_Primary/Secondary_IP_Address"),
								Utils
										.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
				return false;

			}

			// Any difference from the values loaded by initData in the state, the ID or either
			// dotted address needs confirmation; if nothing changed, no dialog appears.
			if (state != redState
					|| vrrpId != Short.parseShort(vrrpIdTextField.getText())
					|| !priIpAddr.equals(priIpString)
					|| !secIpAddr.equals(secIpString)) {
				int answer = JOptionPane
						.showConfirmDialog(
								ControllerRedundancyConfigPanel.this,
								"Changing Redundancy configuration will cause the Controller to reboot.\nDo you wish to continue?",
								"Redundancy Configuration Change",
								JOptionPane.YES_NO_OPTION);

				// Declining leaves the config untouched and keeps the dialog open by returning
				// false.
				if (answer != JOptionPane.YES_OPTION) {
					return false;
				}
			}
			// Only an enabled setting writes the ID, the addresses and the role; disabling writes
			// just the state and keeps the earlier values in the config.
			if (redState == 1) {

				// The ID is parsed again and stored as a byte here; validateConfig has already
				// accepted the same text.
				byte vrrpId = (byte) Integer.parseInt(vrrpIdTextField.getText());
				// An ID of 255 is stored as byte -1; the & 0xFF in initData turns it back into 255
				// the next time the panel loads.
				leoSc.getRedundancyConfig().setVrrpId(vrrpId);
				leoSc.getRedundancyConfig().setPriIpAddress(priGwsIpAddress);
				leoSc.getRedundancyConfig().setSecIpAddress(secGwsIpAddress);
				leoSc.getRedundancyConfig().setGwServerType(svrType);
			}

			// The state is written in both cases, 1 for enabled and 0 for disabled.
			leoSc.getRedundancyConfig().setRedundancyState(redState);
			// The inherited fields config and configMeshId receive the node and its controller id
			// once the change has been applied.
			config = panelNode;
			configMeshId = panelNode.getCtrlId();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds the panel on the Swing event thread with no node passed in.
	 */
	public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ControllerRedundancyConfigPanel(null).setVisible(true);
			}
		});
	}

	/**
	 * The ID field and the four primary octet fields each get a DocumentSizeFilter built with a
	 * limit of 3 and the digit pattern [0-9]+.
	 */
	private void addValidation() {

		AbstractDocument idDoc = (AbstractDocument) vrrpIdTextField
				.getDocument();
		idDoc
				.setDocumentFilter(new DocumentSizeFilter(3,
						"[0-9]+"));

		// add listener for handling Primary IP address only when the text is
		// changed
		RenratorDocumentListener secdocListener = new RenratorDocumentListener(priIpAddrFieldArray);

		AbstractDocument secIp1Doc = (AbstractDocument) priGwsIp1.getDocument();
		secIp1Doc
				.setDocumentFilter(new DocumentSizeFilter(3,
						"[0-9]+"));
		secIp1Doc.addDocumentListener(secdocListener);

		AbstractDocument secIp2Doc = (AbstractDocument) priGwsIp2.getDocument();
		secIp2Doc
				.setDocumentFilter(new DocumentSizeFilter(3,
						"[0-9]+"));
		secIp2Doc.addDocumentListener(secdocListener);

		AbstractDocument secIp3Doc = (AbstractDocument) priGwsIp3.getDocument();
		secIp3Doc
				.setDocumentFilter(new DocumentSizeFilter(3,
						"[0-9]+"));
		secIp3Doc.addDocumentListener(secdocListener);

		AbstractDocument secIp4Doc = (AbstractDocument) priGwsIp4.getDocument();
		secIp4Doc
				.setDocumentFilter(new DocumentSizeFilter(3,
						"[0-9]+"));
		secIp4Doc.addDocumentListener(secdocListener);

	}

	/**
	 * Every input except the checkbox follows the checkbox. initData, the checkbox handler and
	 * both radio handlers call this, so the fields never stay editable while redundancy is off.
	 */
	private void enableDisableRedundancy() {
		boolean enable = redundancyCombo.isSelected();
		priGwsIp1.setEnabled(enable);
		priGwsIp2.setEnabled(enable);
		priGwsIp3.setEnabled(enable);
		priGwsIp4.setEnabled(enable);
		secGwsIp1.setEnabled(enable);
		secGwsIp2.setEnabled(enable);
		secGwsIp3.setEnabled(enable);
		secGwsIp4.setEnabled(enable);
		primaryRadioButton.setEnabled(enable);
		secondaryRadioButton.setEnabled(enable);
		vrrpIdTextField.setEnabled(enable);
	}

	/**
	 * This method is called from within the constructor to build the form's
	 * components and layout.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		// The form is a grid on jPanel7: row 0 holds the checkbox, row 1 the role panel, row 2 the
		// ID, row 3 the primary address and row 4 the secondary address, with labels in column 0
		// and inputs in column 1.
		buttonGroup1 = new ButtonGroup();
		jPanel7 = new JPanel();
		redundancyCombo = new JCheckBox();
		servTypePanel = new JPanel();
		svrTypeLabel = new JLabel();
		primaryRadioButton = new JRadioButton();
		secondaryRadioButton = new JRadioButton();
		vrrpIdLabel = new JLabel();
		vrrpIdTextField = new JTextField();
		secGwlabel1 = new JLabel();
		jPanel12 = new JPanel();
		priGwsIp1 = new JTextField();
		jLabel55 = new JLabel();
		priGwsIp2 = new JTextField();
		jLabel56 = new JLabel();
		priGwsIp3 = new JTextField();
		jLabel57 = new JLabel();
		priGwsIp4 = new JTextField();
		secGwlabel2 = new JLabel();
		jPanel13 = new JPanel();
		secGwsIp1 = new JTextField();
		jLabel58 = new JLabel();
		secGwsIp2 = new JTextField();
		jLabel59 = new JLabel();
		secGwsIp3 = new JTextField();
		jLabel60 = new JLabel();
		secGwsIp4 = new JTextField();

		// The outer panel is set slightly larger than the 400x200 grid panel it holds in its
		// centre.
		setMinimumSize(new Dimension(408, 205));
		setPreferredSize(new Dimension(408, 205));
		setLayout(new BorderLayout());

		jPanel7.setMinimumSize(new Dimension(400, 200));
		jPanel7.setPreferredSize(new Dimension(400, 200));
		jPanel7.setLayout(new GridBagLayout());

		redundancyCombo.setText(ControllerGuiUtils.getBundleString("Enable_Controller_Redundancy"));
		redundancyCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				redundancyComboActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(redundancyCombo, gridBagConstraints1);

		servTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		svrTypeLabel.setText(ControllerGuiUtils.getBundleString("Controller_Type_:"));
		servTypePanel.add(svrTypeLabel);
		// Sharing buttonGroup1 makes the two role buttons mutually exclusive; primary starts
		// selected until initData overrides it.
		buttonGroup1.add(primaryRadioButton);
		primaryRadioButton.setSelected(true);
		primaryRadioButton
				.setText(ControllerGuiUtils.getBundleString("Primary_Controller"));
		primaryRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				primaryRadioButtonActionPerformed(evt);
			}
		});
		servTypePanel.add(primaryRadioButton);
		buttonGroup1.add(secondaryRadioButton);
		secondaryRadioButton.setText(ControllerGuiUtils.getBundleString("Secondary_Controller"));
		secondaryRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				secondaryRadioButtonActionPerformed(evt);
			}
		});

		servTypePanel.add(secondaryRadioButton);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		jPanel7.add(servTypePanel, gridBagConstraints1);

		vrrpIdLabel.setText(Utils.getBundleString("Redundancy_ID_:"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(vrrpIdLabel, gridBagConstraints1);
		vrrpIdTextField.setMinimumSize(new Dimension(45, 20));
		vrrpIdTextField.setPreferredSize(new Dimension(45, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(vrrpIdTextField, gridBagConstraints1);

		secGwlabel1.setText(Utils.getBundleString("Primary_IP_Address:"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(secGwlabel1, gridBagConstraints1);

		jPanel12.setLayout(new BoxLayout(jPanel12, BoxLayout.LINE_AXIS));

		priGwsIp1.setColumns(3);
		priGwsIp1.setToolTipText(rGwTip);
		priGwsIp1.setMinimumSize(new Dimension(37, 19));
		priGwsIp1.setName("firstOctet");
		// Only the first three octet fields get a key listener; the handler moves focus to the
		// following field, and the fourth has no field after it.
		priGwsIp1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				priGwsIp1KeyTyped(evt);
			}
		});

		jPanel12.add(priGwsIp1);

		jLabel55.setText(".");
		jPanel12.add(jLabel55);

		priGwsIp2.setColumns(3);
		priGwsIp2.setToolTipText(rGwTip);
		priGwsIp2.setMinimumSize(new Dimension(37, 19));
		priGwsIp2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				priGwsIp2KeyTyped(evt);
			}
		});

		jPanel12.add(priGwsIp2);

		jLabel56.setText(".");
		jPanel12.add(jLabel56);

		priGwsIp3.setColumns(3);
		priGwsIp3.setToolTipText(rGwTip);
		priGwsIp3.setMinimumSize(new Dimension(37, 19));
		priGwsIp3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				priGwsIp3KeyTyped(evt);
			}
		});

		jPanel12.add(priGwsIp3);

		jLabel57.setText(".");
		jPanel12.add(jLabel57);

		priGwsIp4.setColumns(3);
		priGwsIp4.setToolTipText(rGwTip);
		priGwsIp4.setMinimumSize(new Dimension(37, 19));
		priGwsIp4.setName("lastOctet");
		jPanel12.add(priGwsIp4);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(jPanel12, gridBagConstraints1);

		secGwlabel2.setText(Utils.getBundleString("Secondary_IP_Address:"));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(secGwlabel2, gridBagConstraints1);

		jPanel13.setLayout(new BoxLayout(jPanel13, BoxLayout.LINE_AXIS));

		secGwsIp1.setColumns(3);
		secGwsIp1.setToolTipText(rGwTip);
		secGwsIp1.setMinimumSize(new Dimension(37, 19));
		secGwsIp1.setName("firstOctet");
		secGwsIp1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				secGwsIp1KeyTyped(evt);
			}
		});

		jPanel13.add(secGwsIp1);

		jLabel58.setText(".");
		jPanel13.add(jLabel58);

		secGwsIp2.setColumns(3);
		secGwsIp2.setToolTipText(rGwTip);
		secGwsIp2.setMinimumSize(new Dimension(37, 19));
		secGwsIp2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				secGwsIp2KeyTyped(evt);
			}
		});

		jPanel13.add(secGwsIp2);

		jLabel59.setText(".");
		jPanel13.add(jLabel59);

		secGwsIp3.setColumns(3);
		secGwsIp3.setToolTipText(rGwTip);
		secGwsIp3.setMinimumSize(new Dimension(37, 19));
		secGwsIp3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				secGwsIp3KeyTyped(evt);
			}
		});

		jPanel13.add(secGwsIp3);

		jLabel60.setText(".");
		jPanel13.add(jLabel60);

		secGwsIp4.setColumns(3);
		secGwsIp4.setToolTipText(rGwTip);
		secGwsIp4.setMinimumSize(new Dimension(37, 19));
		secGwsIp4.setName("lastOctet");
		jPanel13.add(secGwsIp4);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(jPanel13, gridBagConstraints1);

		add(jPanel7, BorderLayout.CENTER);

	}// GEN-END:initComponents

	/**
	 * Unchecking fills every address field and the ID with "0" so that doOk can still parse them.
	 * Checking the box leaves the text as it is and only enables the fields.
	 */
	private void redundancyComboActionPerformed(ActionEvent evt) {// GEN-FIRST:event_redundancyComboActionPerformed
		boolean isGwsRedundant = redundancyCombo.isSelected();

		if (!isGwsRedundant) {
			// if redundancy is not checked than initializing with some default
			// values not valid , these value will be overwritten on change fo
			// text
			priGwsIp1.setText("0");
			priGwsIp2.setText("0");
			priGwsIp3.setText("0");
			priGwsIp4.setText("0");
			secGwsIp1.setText("0");
			secGwsIp2.setText("0");
			secGwsIp3.setText("0");
			secGwsIp4.setText("0");
			vrrpIdTextField.setText("0");
		}
		enableDisableRedundancy();
	}// GEN-LAST:event_redundancyComboActionPerformed

	// a '.' typed in a primary octet field moves the focus to the next octet
	private void primaryIpKeyTyped(KeyEvent evt) {

		// A dot typed into a non-empty octet field jumps to the next field and selects its text so
		// that typing replaces it.
		if (evt.getKeyChar() == '.') {

			JTextField source = (JTextField) evt.getSource();
			// In an empty field the dot is not consumed and focus stays, so a leading dot cannot
			// skip an octet.
			if (source.getText().length() < 1) {
				return;
			}

			// Only indices 0–2 are searched because index 3 has no next field; a dot in field 1
			// moves focus to field 2.
			for (int i = 0; i < 3; i++) {

				if (source == priIpAddrFieldArray[i]) {

					priIpAddrFieldArray[i + 1].requestFocus();
					priIpAddrFieldArray[i + 1].selectAll();
					// Consuming the event keeps the dot out of the octet text.
					evt.consume();
					break;
				}
			}
		}
	}

	// a '.' typed in a secondary octet field moves the focus to the next octet
	private void secondaryIpKeyTyped(KeyEvent evt) {

		// Same rule as primaryIpKeyTyped, applied to the secondary octet fields through
		// secIpAddrFieldArray.
		if (evt.getKeyChar() == '.') {

			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}

			for (int i = 0; i < 3; i++) {

				if (source == secIpAddrFieldArray[i]) {

					secIpAddrFieldArray[i + 1].requestFocus();
					secIpAddrFieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
		}
	}

	private void primaryRadioButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_primaryRadioButtonActionPerformed

		// If the checkbox is off, all eight address fields are emptied but the ID field is left
		// alone; the enabled state is then reapplied.
		isGwsRedundant = redundancyCombo.isSelected();

		if (!isGwsRedundant) {
			// clear the address fields when redundancy is not checked
			priGwsIp1.setText("");
			priGwsIp2.setText("");
			priGwsIp3.setText("");
			priGwsIp4.setText("");
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");
		}
		enableDisableRedundancy();
	}// GEN-LAST:event_primaryRadioButtonActionPerformed

	private void secondaryRadioButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_secondaryRadioButtonActionPerformed

		// Choosing the secondary role turns redundancy on, so the fields are then enabled by
		// enableDisableRedundancy.
		redundancyCombo.setSelected(true);
		isGwsRedundant = redundancyCombo.isSelected();

		if (!isGwsRedundant) {
			// clear the address fields when redundancy is not checked
			priGwsIp1.setText("");
			priGwsIp2.setText("");
			priGwsIp3.setText("");
			priGwsIp4.setText("");
			secGwsIp1.setText("");
			secGwsIp2.setText("");
			secGwsIp3.setText("");
			secGwsIp4.setText("");
		}
		enableDisableRedundancy();
	}// GEN-LAST:event_secondaryRadioButtonActionPerformed

	/**
	 * These per-field handlers only forward to the shared primary or secondary handler, which
	 * finds the source field in its array.
	 */
	private void secGwsIp2KeyTyped(KeyEvent evt) {// GEN-FIRST:event_secGwsIp2KeyTyped
		secondaryIpKeyTyped(evt);
	}// GEN-LAST:event_secGwsIp2KeyTyped

	private void secGwsIp1KeyTyped(KeyEvent evt) {// GEN-FIRST:event_secGwsIp1KeyTyped
		secondaryIpKeyTyped(evt);
	}// GEN-LAST:event_secGwsIp1KeyTyped

	private void secGwsIp3KeyTyped(KeyEvent evt) {// GEN-FIRST:event_secGwsIp3KeyTyped
		secondaryIpKeyTyped(evt);
	}// GEN-LAST:event_secGwsIp3KeyTyped

	private void priGwsIp1KeyTyped(KeyEvent evt) {// GEN-FIRST:event_priGwsIp1KeyTyped
		primaryIpKeyTyped(evt);

	}// GEN-LAST:event_priGwsIp1KeyTyped

	private void priGwsIp2KeyTyped(KeyEvent evt) {// GEN-FIRST:event_priGwsIp2KeyTyped
		primaryIpKeyTyped(evt);
	}// GEN-LAST:event_priGwsIp2KeyTyped

	private void priGwsIp3KeyTyped(KeyEvent evt) {// GEN-FIRST:event_priGwsIp3KeyTyped
		primaryIpKeyTyped(evt);
	}// GEN-LAST:event_priGwsIp3KeyTyped

	/**
	 * Each array holds the four octet fields of one address, in order, once initData has filled
	 * them.
	 */
	private final int SEC_GWS_FIELD_ARRAY_SIZE = 4;
	private JTextField priIpAddrFieldArray[] = new JTextField[SEC_GWS_FIELD_ARRAY_SIZE];
	private JTextField secIpAddrFieldArray[] = new JTextField[SEC_GWS_FIELD_ARRAY_SIZE];
	/**
	 * The dotted addresses recorded by initData, compared with the rebuilt field text in doOk.
	 */
	private String priIpAddr;
	private String secIpAddr;
	private String rGwTip;
	/**
	 * Written by both radio handlers to record whether the checkbox was checked.
	 */
	private boolean isGwsRedundant;
	/**
	 * The loaded ID as 0–255; validateConfig and doOk use local variables with the same name.
	 */
	private int vrrpId;
	private ControllerNode panelNode;
	private ControllerSysConfig leoSc;
	/**
	 * The loaded redundancy state, compared with the state doOk is about to write.
	 */
	private byte state;

	// GEN-BEGIN:variables
	// Variables declaration - do not modify
	private ButtonGroup buttonGroup1;

	private JLabel jLabel55;

	private JLabel jLabel56;

	private JLabel jLabel57;

	private JLabel jLabel58;

	private JLabel jLabel59;

	private JLabel jLabel60;

	private JPanel jPanel12;

	private JPanel jPanel13;

	private JPanel jPanel7;

	private JTextField priGwsIp1;

	private JTextField priGwsIp2;

	private JTextField priGwsIp3;

	private JTextField priGwsIp4;

	private JRadioButton primaryRadioButton;

	/**
	 * The redundancy enable checkbox; its state sets redState in doOk and drives
	 * enableDisableRedundancy.
	 */
	private JCheckBox redundancyCombo;

	private JLabel secGwlabel1;

	private JLabel secGwlabel2;

	private JTextField secGwsIp1;

	private JTextField secGwsIp2;

	private JTextField secGwsIp3;

	private JTextField secGwsIp4;

	private JRadioButton secondaryRadioButton;

	private JPanel servTypePanel;

	private JLabel svrTypeLabel;

	private JLabel vrrpIdLabel;

	private JTextField vrrpIdTextField;

}
