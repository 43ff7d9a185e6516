/*
 * Lets the user pick either automatic transmit power or a fixed Low, Medium or High level for a
 * CPE, loads the current choice and writes the new one back. The constructor builds the widgets,
 * then initData reads the setting from the CPEConfig held by the execute util or, when there is
 * none, from the node's common parameters. It then selects a radio button and sets the combo. The
 * radio buttons only enable or disable the level combo, and nothing is stored until doOk writes
 * back to the same source initData read from. Static helpers convert between display strings and
 * the power enum, numeric power codes, band modes and channel labels.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.CpeRadioConfig;
import com.renrator.nms.policymgr.CpeRadioConfig.TransmitPower;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CpeAdvancedPanel extends CpeAbstractConfigPanel implements CpeTlvConstants {
	private JRadioButton autoPowerRadioButton;
	private ButtonGroup chanbuttonGroup;
	private JRadioButton customPowerRadioButton;
	private JPanel jPanel2;
	private JComboBox txPwrComboBox;
	private JLabel txPwrLabel;
	private ButtonGroup txPwrbuttonGroup;

	private CpeNode selectedNode;
	/**
	 * Display string of the power read in initData: "Low", "Medium", "High" or "Auto". It stays
	 * null when neither source is available, and then the combo falls back to its first entry.
	 */
	private String currentTxPwrStr;
	private String currentRadioModeStr;
	private short currentRadioChan;

	/**
	 * These literals must match the combo entries and the strings the enum helpers produce,
	 * because every conversion compares with equals.
	 */
	private static String TX_PWR_LOW = "Low";
	private static String TX_PWR_MEDIUM = "Medium";
	private static String TX_PWR_HIGH = "High";
	private static String TX_PWR_AUTO = "Auto";

	/**
	 * When non-null, this config takes precedence over selectedNode for both loading and saving.
	 */
	private CPEConfig cpeConfig;
	private ConfigCpeExecuteUtil cpeConfigUtil;

	/** Creates new form CpeAdvancedPanel */
	public CpeAdvancedPanel(CpeNode selectedNode, ConfigCpeExecuteUtil cpeConfigUtil) {
		this.selectedNode = selectedNode;
		this.cpeConfigUtil = cpeConfigUtil;
		this.cpeConfig = (cpeConfigUtil != null) ? cpeConfigUtil.getCpeConfig() : null;
		// The widgets must exist before initData selects buttons and sets the combo.
		initComponents();
		initData();
	}

	private void initComponents() {
		txPwrbuttonGroup = new ButtonGroup();
		chanbuttonGroup = new ButtonGroup();
		jPanel2 = new JPanel();
		autoPowerRadioButton = new JRadioButton();
		customPowerRadioButton = new JRadioButton();
		txPwrLabel = new JLabel();
		txPwrComboBox = new JComboBox();

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new java.awt.BorderLayout(0, 20));
		jPanel2.setBorder(BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Transmit_Power_Override")));
		jPanel2.setLayout(new java.awt.GridBagLayout());

		txPwrbuttonGroup.add(autoPowerRadioButton);
		autoPowerRadioButton.setText(CpeGuiUtils.getBundleString("Use_Auto-Power_Management"));
		autoPowerRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		autoPowerRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		autoPowerRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoPowerRadioButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(autoPowerRadioButton, gridBagConstraints);

		txPwrbuttonGroup.add(customPowerRadioButton);
		customPowerRadioButton.setText(CpeGuiUtils.getBundleString("Custom_Power_Setting"));
		customPowerRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		customPowerRadioButton.setMargin(new Insets(0, 0, 0, 0));
		customPowerRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				customPowerRadioButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(customPowerRadioButton, gridBagConstraints);

		txPwrLabel.setText(CpeGuiUtils.getBundleString("CPE_Transmit_Power_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(txPwrLabel, gridBagConstraints);

		txPwrComboBox.setModel(new DefaultComboBoxModel(new String[] { "Low", "Medium", "High" }));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(txPwrComboBox, gridBagConstraints);
		add(jPanel2, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Custom mode enables the label and the combo so a level can be picked, and auto mode disables
	 * them.
	 */
	private void customPowerRadioButtonActionPerformed(ActionEvent evt) {
		customPowerRadioButton.setSelected(true);
		autoPowerRadioButton.setSelected(false);
		editTransmitPowerSetting(true);

	}

	private void autoPowerRadioButtonActionPerformed(ActionEvent evt) {
		autoPowerRadioButton.setSelected(true);
		customPowerRadioButton.setSelected(false);
		editTransmitPowerSetting(false);
	}

	private void initData() {
		// Stays 0 (custom) when neither source exists, so the panel then opens in custom mode.
		byte txPwrMode = 0; // 1 Auto, 0 Override
		String txPwr;

		if (cpeConfig != null) {
			CpeRadioConfig.TransmitPower txPower = cpeConfig.getRadioConfig().getTransmitPower();

			currentTxPwrStr = getDisplayFromTxPower(txPower);
			txPwr = currentTxPwrStr;
			// The enum has no separate mode field, so auto mode is inferred from its display
			// string.
			txPwrMode = (txPwr.equals(TX_PWR_AUTO)) ? (byte) 1 : (byte) 0;
		}

		else if (selectedNode != null && selectedNode.getCpeSysConfig() != null) {
			short txPwr2 = selectedNode.getCpeSysConfig().getCpeCommonParam().getTransmitPowerOverride();
			currentTxPwrStr = getDisplayFromPower(txPwr2);
			// The node keeps the mode in its own field, apart from the power value, so the two are
			// read independently.
			txPwrMode = selectedNode.getCpeSysConfig().getCpeCommonParam().getTransmitPowerOverrideMode();
		}

		if (txPwrMode == 1) {
			autoPowerRadioButton.setSelected(true);
			editTransmitPowerSetting(false);
		}

		else {
			customPowerRadioButton.setSelected(true);
			editTransmitPowerSetting(true);
		}

		// Runs after the buttons are set, so the combo shows the stored level even while it is
		// disabled.
		updateTransmitPowerCombo();

	}

	private void editTransmitPowerSetting(boolean enable) {
		txPwrLabel.setEnabled(enable);
		txPwrComboBox.setEnabled(enable);
	}

	private void updateTransmitPowerCombo() {
		if (currentTxPwrStr != null) {
			txPwrComboBox.setSelectedItem(currentTxPwrStr);
		} else {
			txPwrComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * Every enum constant other than MEDIUM, HIGH and LOW maps to "Auto". A null argument throws
	 * NullPointerException from the switch.
	 */
	public static String getDisplayFromTxPower(TransmitPower txPower) {
		String out = null;
		switch (txPower) {
		case MEDIUM:
			out = new String("Medium"); // NOI18N
			break;
		case HIGH:
			out = new String("High"); // NOI18N
			break;
		case LOW:
			out = new String("Low"); // NOI18N
			break;

		default:
			out = new String("Auto"); // NOI18N
			break;
		}
		return out;
	}

	/**
	 * Reverses getDisplayFromTxPower: any unrecognised string, "Auto" included, yields AUTO, and a
	 * null mode throws NullPointerException.
	 */
	public static TransmitPower getTxPowerFromDisplay(String mode) {
		TransmitPower out = null;
		if (mode.equals("Medium")) {
			out = TransmitPower.MEDIUM;
		} else if (mode.equals("High")) {
			out = TransmitPower.HIGH;
		} else if (mode.equals("Low")) {
			out = TransmitPower.LOW;
		}

		else
			out = TransmitPower.AUTO;

		return out;
	}

	public void doCancel(Object node) {
	}

	public boolean doOk(Object node) {
		byte txPwrMode = 0;

		String txPwrStr = null;
		boolean txPowerAuto = autoPowerRadioButton.isSelected();
		// In auto mode the combo's level is ignored and "Auto" is written, so a custom level
		// picked earlier is discarded.
		txPwrStr = txPowerAuto ? TX_PWR_AUTO : txPwrComboBox.getSelectedItem().toString();
		if (cpeConfig != null) {
			cpeConfig.getRadioConfig().setTransmitPower(getTxPowerFromDisplay(txPwrStr));
			// config is inherited; it is pointed at whichever object received the change.
			config = cpeConfigUtil;
		}

		else if (selectedNode != null) {
			// 1 means auto and 0 means custom, matching how initData reads the mode.
			txPwrMode = txPowerAuto ? (byte) 1 : (byte) 0;

			if (selectedNode.getCpeSysConfig() != null) {
				// In auto mode this stores power code 4, since getPowerFromDisplay maps "Auto" to
				// 4.
				selectedNode.getCpeSysConfig().getCpeCommonParam().setTransmitPowerOverride(getPowerFromDisplay(txPwrStr));
				selectedNode.getCpeSysConfig().getCpeCommonParam().setTransmitPowerOverrideMode(txPwrMode);
			}
			config = selectedNode;

		}

		// Always returns true; no input is rejected here.
		return true;
	}

	/**
	 * Codes 0, 1 and 2 are Low, Medium and High. Any other value, such as the 4 written for auto,
	 * displays as "Auto".
	 */
	public static String getDisplayFromPower(short txPwr) {
		String out = null;

		if (txPwr == 0) {
			out = TX_PWR_LOW;
		}

		else if (txPwr == 1) {
			out = TX_PWR_MEDIUM;
		}

		else if (txPwr == 2) {
			out = TX_PWR_HIGH;
		}

		else
			out = TX_PWR_AUTO;

		return out;
	}

	/**
	 * Unknown strings, "Auto" included, map to 4, which getDisplayFromPower turns back into
	 * "Auto". The initial -1 is never returned because every branch assigns a value.
	 */
	public static short getPowerFromDisplay(String txPwr) {
		short out = -1;

		if (txPwr.equals(TX_PWR_LOW)) {
			out = 0;
		}

		else if (txPwr.equals(TX_PWR_MEDIUM)) {
			out = 1;
		}

		else if (txPwr.equals(TX_PWR_HIGH)) {
			out = 2;
		}

		else
			out = 4;

		return out;
	}

	/**
	 * Any string other than the two listed, such as "2.4 GHz OFDM", maps to 2, so the three labels
	 * round-trip with getDisplayFromMode.
	 */
	public static byte getModeFromDisplay(String type) {
		byte out = -1;

		if (type.equals("5.2 GHz OFDM")) {
			out = 0;
		}

		else if (type.equals("2.4 GHz DSSS")) {
			out = 1;
		}

		else
			out = 2;

		return out;
	}

	/**
	 * Bands 0 and 1 have their own labels; every other value displays as "2.4 GHz OFDM".
	 */
	public static String getDisplayFromMode(short band) {
		String out = null;

		switch (band) {
		case 0:
			out = new String("5.2 GHz OFDM"); // NOI18N
			break;
		case 1:
			out = new String("2.4 GHz DSSS"); // NOI18N
			break;
		default:
			out = new String("2.4 GHz OFDM"); // NOI18N
			break;
		}
		return out;
	}

	public static short getChannelFromDisplay(String chan) {
		short out = -1;

		String out1 = null;

		// strip a trailing " (...)" suffix before parsing the channel number
		int indexOf = chan.lastIndexOf("(") - 1;

		if (indexOf > 0)
			out1 = chan.substring(0, indexOf);
		else
			out1 = chan;

		// Text that is not a plain number after stripping throws NumberFormatException, which is
		// not caught here.
		out = Short.parseShort(out1);

		return out;
	}

	/**
	 * Produces a plain decimal with none of the parenthesised suffix that getChannelFromDisplay
	 * strips.
	 */
	private static String getDisplayFromChannel(short chan) {
		String out = null;

		out = Short.toString(chan);

		return out;
	}

}
