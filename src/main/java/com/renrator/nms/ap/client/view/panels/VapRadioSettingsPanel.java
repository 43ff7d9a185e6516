/*
 * Swing panel that edits one VAP's transmit power, multicast rate and WMM state for the radio its
 * ifIndex points to. The constructor builds the widgets, puts a digit filter on the power field,
 * then calls initData, which reads the radio configuration and the VapConfig to fill the range
 * label, the clamped power, the rate list and the WMM buttons. doOk checks the typed power against
 * the radio's limits. On success it writes power, multicast rate and WMM back into the VapConfig
 * and puts it in the node's VAP list. Rates move as integers and are shown as text through the
 * shared dataRateMap, which is used for the lookup in both directions.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Implementing ApTlvConstants puts that interface's constants in scope here. The inherited config
 * field is set by doOk so the edited node can be handed back to the caller.
 */
public class VapRadioSettingsPanel extends AbstractConfigPanel implements
		ApTlvConstants {
	/** This variable is used to bind the components to VapConfig */
	private VapConfig vapConfig;
	
	/** The user selects nodes (APs) from the GUI */
	private ApNode apNode;

	/**
	 * Stores the AP Transmit Power which is got from the radio configuration
	 * (for range maximum value)
	 */
	private byte apTxPower = 0;
	/**
	 * Lower bound of the power range. It starts at 1, is replaced in initData by the radio's
	 * minimum, and node type 1 overrides it with 4 or 6.
	 */
	private int minTxPower = 1;
	/**
	 * Maps a rate integer to its display text; keys are in kbps, so 5500 shows as "5.5 Mbps". It
	 * is static and shared by every panel, and getDataRateFromDisplay uses it to turn display text
	 * back into the key.
	 */
	private static HashMap<Integer, String> dataRateMap = new HashMap<Integer, String>();
	/**
	 * Stays 0 until initData reads it from the node. At 6 or above the multicast controls appear,
	 * at 10 or above the newer rate table is used, and at 11 or above mode 7 gets extra rates.
	 */
	private int apTlvVersion = 0;
	private JPanel jPanel1;
	private JComboBox mcastComboBox;
	private JLabel mcastLbl;
	private JPanel radioBtnPanel;
	private JLabel rangeLbl;
	private JLabel transmitPowerLbl;
	private JTextField transmitPowerTxtfld;
	/**
	 * Groups the two WMM radio buttons so that only one can be selected at a time.
	 */
	private ButtonGroup wmmBtnGroup;
	private JRadioButton wmmDisableRadioBtn;
	private JRadioButton wmmEnableRadioBtn;
	private JLabel wmmLabel;
	private JPanel wmmSettingsPanel;
	/**
	 * WMM state as read from the VapConfig's advanced config; 1 selects Enable, and any other
	 * value selects Disable.
	 */
	private byte wmmValueFromCache;
	/**
	 * Set to true by both WMM button listeners whenever the user clicks either button.
	 */
	private boolean isWmmChanged = false;
	/**
	 * Backing model of mcastComboBox. doOk reads the chosen rate from this model, not from the
	 * combo box itself.
	 */
	private SortedComboBoxModel interfaceComboBoxModel = new SortedComboBoxModel();

	static {
		// Key 0 is the entry that getNewMulticastRatesForMode returns for an unlisted mode, so
		// that case still has display text.
		dataRateMap.put(0, "2.4GHz-1 Mbps/5GHz-6 Mbps");
		dataRateMap.put(1000, "1 Mbps");
		dataRateMap.put(1500, "1.5 Mbps");
		dataRateMap.put(1625, "1.625 Mbps");
		dataRateMap.put(2000, "2 Mbps");
		dataRateMap.put(2250, "2.25 Mbps");
		dataRateMap.put(3000, "3 Mbps");
		dataRateMap.put(3250, "3.25 Mbps");
		dataRateMap.put(4500, "4.5 Mbps");
		dataRateMap.put(4875, "4.875 Mbps");
		dataRateMap.put(5500, "5.5 Mbps");
		dataRateMap.put(6000, "6 Mbps");
		dataRateMap.put(6500, "6.5 Mbps");
		dataRateMap.put(9000, "9 Mbps");
		dataRateMap.put(9750, "9.75 Mbps");
		dataRateMap.put(11000, "11 Mbps");
		dataRateMap.put(12000, "12 Mbps");
		dataRateMap.put(13000, "13 Mbps");
		dataRateMap.put(13500, "13.5 Mbps");
		dataRateMap.put(18000, "18 Mbps");
		dataRateMap.put(19500, "19.5 Mbps");
		dataRateMap.put(24000, "24 Mbps");
		dataRateMap.put(26000, "26 Mbps");
		dataRateMap.put(27000, "27 Mbps");
		dataRateMap.put(29250, "29.25 Mbps");
		dataRateMap.put(32500, "32.5 Mbps");
		dataRateMap.put(36000, "36 Mbps");
		dataRateMap.put(39000, "39 Mbps");
		dataRateMap.put(40500, "40.5 Mbps");
		dataRateMap.put(48000, "48 Mbps");
		dataRateMap.put(52000, "52 Mbps");
		dataRateMap.put(54000, "54 Mbps");
		dataRateMap.put(58500, "58.5 Mbps");
		dataRateMap.put(65000, "65 Mbps");
		dataRateMap.put(72000, "72 Mbps");
		dataRateMap.put(78000, "78 Mbps");
		dataRateMap.put(81000, "81 Mbps");
		dataRateMap.put(96000, "96 Mbps");
		dataRateMap.put(104000, "104 Mbps");
		dataRateMap.put(108000, "108 Mbps");
		dataRateMap.put(117000, "117 Mbps");
		dataRateMap.put(121500, "121 Mbps");
		dataRateMap.put(130000, "130 Mbps");
		dataRateMap.put(150000, "150 Mbps");
		dataRateMap.put(162000, "162 Mbps");
		dataRateMap.put(216000, "216 Mbps");
		dataRateMap.put(243000, "243 Mbps");
		dataRateMap.put(270000, "270 Mbps");
		dataRateMap.put(300000, "300 Mbps");

	}

	/**
	 * The Constructor
	 * 
	 * @param node
	 *            AP Node
	 * @param vap
	 *            {@link VapConfig}
	 */
	public VapRadioSettingsPanel(ApNode node, VapConfig vap) {
		// The order matters: initComponents must create the text field and combo box before
		// addValidation and initData use them. initData must also run last, because it sets
		// apTlvVersion, which doOk reads later.
		apNode = node;
		vapConfig = vap;
		initComponents();
		addValidation();
		initData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.ap.client.view.panels.AbstractConfigPanel#
	 * doCancel(java.lang.Object)
	 */
	public void doCancel(Object o) {
	}

	/**
	 * Reverse lookup by linear scan over the map entries. Each display text appears once, so the
	 * first match is the only match. For example, "13.5 Mbps" returns 13500.
	 */
	public int getDataRateFromDisplay(String dataRateString) {
		if (dataRateString != null) {
			Iterator dataIterator = dataRateMap.entrySet().iterator();
			while (dataIterator.hasNext()) {
				Map.Entry mapEntry = (Map.Entry) dataIterator.next();
				if (mapEntry.getValue().equals(dataRateString)) {
					return (Integer) mapEntry.getKey();
				}
			}
		}
		// Null text or text not found in the map falls back to 1000, the key shown as "1 Mbps".
		return 1000;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.ap.client.view.panels.AbstractConfigPanel#
	 * doOk(java.lang.Object)
	 */
	@Override
	public boolean doOk(Object o) {
		// Parse the txPower and check the range against the AP Tx Power
		byte txPower;
		try {
			// The field filter allows up to three digits, so an empty field or a value such as 200
			// (above byte's maximum of 127) throws here and gets the same out-of-range dialog as
			// the range check below.
			txPower = Byte.parseByte(transmitPowerTxtfld.getText());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, ApGuiUtils
					.getBundleString("Transmit_Power_is_out_of_range"),
					ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		int ifIndex = vapConfig.getIfIndex();
		// The lower bound is read again from the radio configuration's getMinTxPower, and the
		// upper bound is apTxPower as set in initData. Both ends are inclusive: with a range of 4
		// to 20, both 4 and 20 pass and 21 fails.
		if (txPower >= apNode.getApSysConfig().getApWc()
				.getRadioConfigByIfnum(ifIndex).getMinTxPower()
				&& txPower <= apTxPower) {
			// Set the VapTransmitPower
			vapConfig.setTransmitPower(txPower);
			// If tlv_version >= 6 get the multicast rate and set this
			// value to the VapConfig
			if (apTlvVersion >= 6) {
				// The selected item may be a DataRateComboParam added by updateRateList, or the
				// String set in initData. toString gives the display text in both cases, and
				// getDataRateFromDisplay turns that text back into the integer rate.
				String dataRateString = interfaceComboBoxModel.getSelectedItem()
						.toString();
				int mulcicastRate = getDataRateFromDisplay(dataRateString);
				vapConfig.setMulticastRate(mulcicastRate);
			}
			// The WMM value is written from the button state even when initData hid the WMM panel.
			// In that case the buttons still hold the value initData set from the cache.
			byte wmmValue = wmmEnableRadioBtn.isSelected() ? (byte) 1 : (byte) 0;
			vapConfig.getAdvancedConfig().setWmmState(wmmValue);
			// add vapConfig to the cache
			apNode.getApSysConfig().getVapConfigList().put(
					vapConfig.getVapName(), vapConfig);

			// Exposes the updated node through the inherited config field. This happens only on
			// the success path, which is also the only path that returns true.
			this.config = apNode;
			return true;
		} else {
			JOptionPane.showMessageDialog(this, ApGuiUtils
					.getBundleString("Transmit_Power_is_out_of_range"),
					ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
		}
		// Reached after the range-failure dialog; nothing has been written to the VapConfig or the
		// node's VAP list.
		return false;
	}

	/**
	 * The initialization of data
	 */
	private void initData() {
		int ifIndex = vapConfig.getIfIndex();
		// The radio is found through the VAP's ifIndex. Its minimum power is the default lower
		// bound before the node-type override below.
		minTxPower = apNode.getApSysConfig().getApWc()
		.getRadioConfigByIfnum(ifIndex).getMinTxPower();
		 // The radio's transmit power is stored as text. If it is null or blank, apTxPower keeps
		 // its initial 0. A non-numeric or out-of-byte-range string makes Byte.parseByte throw out
		 // of initData, and so out of the constructor.
		 if (apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower() != null && !apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower().trim().equals("")) {
             apTxPower = Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower());
          
        }
		// For node type 1 the minimum TxPower depends on the wireless mode.
		if (apNode.getApSysConfig().getApNodeType() == 1) {
			// Wireless mode 1 gives a minimum of 4; every other mode gives 6.
			if (apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode() == 1) {
				minTxPower = 4;
			} else {
				minTxPower = 6;
			}
		}

		// The stored power is clamped into the range for display only; the VapConfig is not
		// changed here. With a range of 4 to 20, a stored 2 shows as 4, a stored 25 shows as 20,
		// and a stored 10 shows unchanged.
		byte txPwr = vapConfig.getTransmitPower();
		// Clamp the stored power into the allowed range
		if (txPwr < minTxPower) {
			txPwr = (byte) minTxPower;
		} else if (txPwr > apTxPower) {
			txPwr = apTxPower;
		}

		transmitPowerTxtfld.setText(txPwr + "");
		// Shows the inclusive range, for example "(4-20)". The lower figure may be the node-type
		// override rather than the value doOk checks against.
		rangeLbl.setText("(" + minTxPower + "-" + apTxPower + ")");

		// apTlvVersion must be set before updateRateList runs, because that method picks the rate
		// table from it.
		apTlvVersion = apNode.getApSysConfig().getApMc().getTlvVersion();
		if (apTlvVersion >= 6) {
			updateRateList();
			int multicastRate = vapConfig.getMulticastRate();
			// The stored rate is looked up in dataRateMap. A rate with no map entry returns null
			// and takes the else branch.
			String mcastStr = getDisplayFromMulticastRate(multicastRate);
			if (mcastStr != null) {
				interfaceComboBoxModel.setSelectedItem(mcastStr);
			} else {
				// An unknown stored rate selects index 0, which is the lowest rate, because
				// updateRateList adds the rates in ascending order.
				mcastComboBox.setSelectedIndex(0);
			}
		} else {
			// Below TLV version 6 the multicast label and combo box are hidden, and doOk skips
			// setting the multicast rate.
			mcastComboBox.setVisible(false);
			mcastLbl.setVisible(false);
		}
		// Exactly one WMM button ends up selected: 1 means Enable, and anything else means
		// Disable.
		wmmValueFromCache = vapConfig.getAdvancedConfig().getWmmState();
		if (wmmValueFromCache == 1) {
			wmmEnableRadioBtn.setSelected(true);
			wmmDisableRadioBtn.setSelected(false);
		} else {
			wmmEnableRadioBtn.setSelected(false);
			wmmDisableRadioBtn.setSelected(true);
		}
		int idx = vapConfig.getIfIndex();
		apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(idx);
		// If either the WDS mode or the WDS state equals 1, the whole WMM section is hidden.
		if (vapConfig.getWdsMode() == 1 || vapConfig.getWdsState() == 1) {
			wmmSettingsPanel.setVisible(false);
		}
	}

	/**
	 * Get the String of the DataRate from the Data Rate Hash Map
	 * 
	 * @param dataRate
	 *            the data rate
	 * @return the display string, or null if the rate is unknown
	 */
	public static String getDisplayFromMulticastRate(int dataRate) {
		// Returns null for any rate that is not a key of dataRateMap.
		return dataRateMap.get(dataRate);
	}

	/**
	 * Fill the multicast rate combo box with the rates of the radio's
	 * wireless mode.
	 */
	private void updateRateList() {
		String fn = "[GUI]: VapRadioSettingsPanel :: updateRateList :";
		try {
			int ifIndex = vapConfig.getIfIndex();

			// The wireless mode of the VAP's radio selects which rate list is loaded.
			byte mode = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode();

			// The combo box is cleared first, so calling this method again replaces the list
			// instead of adding to it.
			mcastComboBox.removeAllItems();
			ArrayList<Integer> dataRates = null;
			if (apTlvVersion >= 10) {
				dataRates = VapRadioSettingsPanel
						.getNewMulticastRatesForMode(mode);

				// For mode 7 the newer table starts at 12000. At TLV version 11 or above, 6000 and
				// 9000 are added to the end, and the sort below moves them to the front, giving
				// 6000, 9000, 12000 and so on up to 54000.
				if (apTlvVersion >= 11) {
					if (mode == 7) {
						dataRates.add(6000); // 6.0 Mbps
						dataRates.add(9000); // 9.0 Mbps
					}
				}
			} else {
				dataRates = VapRadioSettingsPanel.getMulticastRatesForMode(mode);
			}
			// Sorting here sets the order in which the items are added, which initData relies on
			// when it picks index 0 as the lowest rate.
			Collections.sort(dataRates);
			for (Integer dataRate : dataRates) {
				DataRateComboParam param = new DataRateComboParam(dataRate);
				mcastComboBox.addItem(param);
			}
		} catch (Exception e) {
			// Any failure, such as a missing radio configuration, is logged and swallowed. The
			// combo box may then be left empty or only partly filled.
			Debug.print(fn + e.getMessage());
			NmsApLogManager.info("ERROR : " + fn + " " + e.getMessage());
			NmsApLogManager.error(e);

		}
	}

	/**
	 * Rate table used below TLV version 10, keyed by wireless mode. The values are dataRateMap
	 * keys, so every one of them has display text.
	 */
	public static ArrayList<Integer> getMulticastRatesForMode(byte mode) {
		ArrayList<Integer> dataRates = new ArrayList<Integer>();

		switch (mode) {
		case 0:
		case 5:
		case 7:
		case 11:
			dataRates.add(6000); // 6.0 Mbps
			dataRates.add(9000); // 9.0 Mbps
			dataRates.add(12000); // 12.0 Mbps
			dataRates.add(18000); // 18.0 Mbps
			dataRates.add(24000); // 24.0 Mbps
			dataRates.add(36000); // 36.0 Mbps
			dataRates.add(48000); // 48.0 Mbps
			dataRates.add(54000); // 54.0 Mbps
			break;
		case 1:
			dataRates.add(1000); // 1.0 Mbps
			dataRates.add(2000); // 2.0 Mbps
			dataRates.add(5500); // 5.5 Mbps
			dataRates.add(11000); // 11.0 Mbps
			break;
		case 2:
			dataRates.add(1000); // 1.0 Mbps
			dataRates.add(2000); // 2.0 Mbps
			dataRates.add(5500); // 5.5 Mbps
			dataRates.add(6000); // 6.0 Mbps
			dataRates.add(9000); // 9.0 Mbps
			dataRates.add(11000); // 11.0 Mbps
			dataRates.add(12000); // 12.0 Mbps
			dataRates.add(18000); // 18.0 Mbps
			dataRates.add(24000); // 24.0 Mbps
			dataRates.add(36000); // 36.0 Mbps
			dataRates.add(48000); // 48.0 Mbps
			dataRates.add(54000); // 54.0 Mbps
			break;
		case 3:
			dataRates.add(6000); // 6.0 Mbps
			dataRates.add(12000); // 12.0 Mbps
			dataRates.add(18000); // 18.0 Mbps
			dataRates.add(24000); // 24.0 Mbps
			dataRates.add(36000); // 36.0 Mbps
			dataRates.add(48000); // 48.0 Mbps
			dataRates.add(54000); // 54.0 Mbps
			break;

		case 9:
			dataRates.add(1500); // 1.5 Mbps
			dataRates.add(2000); // 2 Mbps
			dataRates.add(3000); // 3 Mbps
			dataRates.add(4500); // 4.5 Mbps
			dataRates.add(6000); // 6 Mbps
			dataRates.add(9000); // 9 Mbps
			dataRates.add(12000); // 12 Mbps
			dataRates.add(13000); // 13 Mbps
			break;

		case 10:
			dataRates.add(3000);
			dataRates.add(4500);
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(27000);
			break;
		case 12:
		case 13:
		case 18:
			dataRates.add(6500);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(39000);
			dataRates.add(52000);
			dataRates.add(58500);
			dataRates.add(65000);
			dataRates.add(78000);
			dataRates.add(104000);
			dataRates.add(117000);
			dataRates.add(130000);
			break;

		case 14:
		case 15:
		case 16:
		case 17:
		case 19:
		case 20:
			dataRates.add(13500);
			dataRates.add(27000);
			dataRates.add(40500);
			dataRates.add(54000);
			dataRates.add(81000);
			dataRates.add(108000);
			dataRates.add(121500);
			dataRates.add(150000);
			dataRates.add(162000); // 162 Mbps
			dataRates.add(216000); // 216 Mbps
			dataRates.add(243000); // 243 Mbps
			dataRates.add(270000); // 270 Mbps
			dataRates.add(300000); // 300 Mbps
			break;
		// Any mode not listed gets the single rate 1000.
		default:
			dataRates.add(1000);
			break;
		}

		return dataRates;
	}

	/**
	 * Returns the multicast data rates of the given wireless mode (TLV
	 * version 10 and later).
	 * 
	 * @param mode
	 *            the wireless mode
	 * @return the list of data rates
	 */
	public static ArrayList<Integer> getNewMulticastRatesForMode(byte mode) {
		// A new list is built on each call, so callers such as updateRateList can add to it
		// without changing later results.
		ArrayList<Integer> dataRates = new ArrayList<Integer>();

		switch (mode) {
		case 0:
			dataRates.add(6000); // 6.0 Mbps
			dataRates.add(9000); // 9.0 Mbps
			dataRates.add(12000); // 12.0 Mbps
			dataRates.add(18000); // 18.0 Mbps
			dataRates.add(24000); // 24.0 Mbps
			dataRates.add(36000); // 36.0 Mbps
			dataRates.add(48000); // 48.0 Mbps
			dataRates.add(54000); // 54.0 Mbps
			break;
		case 1:
			dataRates.add(1000); // 1.0 Mbps
			dataRates.add(2000); // 2.0 Mbps
			dataRates.add(5500); // 5.5 Mbps
			dataRates.add(11000); // 11.0 Mbps
			break;
		case 2:
			dataRates.add(1000); // 1.0 Mbps
			dataRates.add(2000); // 2.0 Mbps
			dataRates.add(5500); // 5.5 Mbps
			dataRates.add(11000); // 11.0 Mbps
			dataRates.add(12000); // 12.0 Mbps
			dataRates.add(18000); // 18.0 Mbps
			dataRates.add(24000); // 24.0 Mbps
			dataRates.add(36000); // 36.0 Mbps
			dataRates.add(48000); // 48.0 Mbps
			dataRates.add(54000); // 54.0 Mbps
			break;
		case 7:
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(36000);
			dataRates.add(48000);
			dataRates.add(54000);
			break;

		case 9:
			dataRates.add(1500); // 1.5 Mbps
			dataRates.add(2250); // 2.25 Mbps
			dataRates.add(3000); // 3 Mbps
			dataRates.add(4500); // 4.5 Mbps
			dataRates.add(6000); // 6 Mbps
			dataRates.add(9000); // 9 Mbps
			dataRates.add(12000); // 12 Mbps
			dataRates.add(13500); // 13.5 Mbps
			break;

		case 10:
			dataRates.add(3000);
			dataRates.add(4500);
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(27000);
			break;
		case 11:
			dataRates.add(6000);
			dataRates.add(9000);
			dataRates.add(12000);
			dataRates.add(18000);
			dataRates.add(24000);
			dataRates.add(36000);
			dataRates.add(48000);
			dataRates.add(54000);
			break;
		case 12:
		case 18:
			dataRates.add(6500);
			dataRates.add(13000);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(39000);
			dataRates.add(52000);
			dataRates.add(78000);
			dataRates.add(104000);
			dataRates.add(117000);
			dataRates.add(130000);
			break;
		case 13:
			dataRates.add(1000);
			dataRates.add(2000);
			dataRates.add(5500);
			dataRates.add(11000);
			dataRates.add(13000);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(39000);
			dataRates.add(52000);
			dataRates.add(78000);
			dataRates.add(104000);
			dataRates.add(117000);
			dataRates.add(130000);
			break;
		case 14:
		case 15:
		case 19:
		case 20:
			dataRates.add(6500);
			dataRates.add(13500);
			dataRates.add(27000);
			dataRates.add(40500);
			dataRates.add(54000);
			dataRates.add(81000);
			dataRates.add(108000);
			dataRates.add(162000);
			dataRates.add(216000);
			dataRates.add(243000);
			dataRates.add(270000);
			dataRates.add(300000);
			break;
		case 16:
		case 17:
			dataRates.add(1000);
			dataRates.add(2000);
			dataRates.add(5500);
			dataRates.add(11000);
			dataRates.add(13500);
			dataRates.add(27000);
			dataRates.add(40500);
			dataRates.add(54000);
			dataRates.add(81000);
			dataRates.add(108000);
			dataRates.add(162000);
			dataRates.add(216000);
			dataRates.add(243000);
			dataRates.add(270000);
			dataRates.add(300000);
			break;
		case 21:
			dataRates.add(1625);
			dataRates.add(3250);
			dataRates.add(4875);
			dataRates.add(6500);
			dataRates.add(9750);
			dataRates.add(13000);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(29250);
			dataRates.add(32500);
			break;
		case 22:
			dataRates.add(3250);
			dataRates.add(6500);
			dataRates.add(9750);
			dataRates.add(13000);
			dataRates.add(19500);
			dataRates.add(26000);
			dataRates.add(39000);
			dataRates.add(52000);
			dataRates.add(58500);
			dataRates.add(65000);
			break;
		// An unlisted mode yields the single rate 0, which dataRateMap shows as its special 0
		// entry.
		default:

			dataRates.add(0);
			break;
		}

		return dataRates;
	}

	/**
	 * Add validation that only Numbers are allowed so text field.
	 */
	private void addValidation() {

		// The cast assumes the text field's document is an AbstractDocument, which is true of the
		// default document of a JTextField.
		AbstractDocument powerDoc = ((AbstractDocument) transmitPowerTxtfld
				.getDocument());

		// filters the allowed no of charcters in text field
		powerDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

	}

	/**
	 * Creates and lays out the widgets only; text values and the visibility of the multicast and
	 * WMM parts are set later by initData.
	 */
	private void initComponents() {
		wmmBtnGroup = new ButtonGroup();
		jPanel1 = new JPanel();
		transmitPowerLbl = new JLabel();
		transmitPowerTxtfld = new JTextField();
		rangeLbl = new JLabel();
		mcastLbl = new JLabel();
		mcastComboBox = new JComboBox();
		wmmSettingsPanel = new JPanel();
		wmmLabel = new JLabel();
		radioBtnPanel = new JPanel();
		wmmEnableRadioBtn = new JRadioButton();
		wmmDisableRadioBtn = new JRadioButton();

		// The panel stacks two titled sections vertically: radio settings first, then WMM
		// settings.
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setPreferredSize(new Dimension(540, 627));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		jPanel1.setBorder(BorderFactory.createTitledBorder(ApGuiUtils
				.getBundleString("VAP_Radio_Settings")));
		jPanel1.setLayout(new GridBagLayout());

		transmitPowerLbl.setText(ApGuiUtils.getBundleString("Transmit_Power_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Transmit power sits in grid row 1, so it appears below the multicast row placed at row
		// 0.
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(transmitPowerLbl, gridBagConstraints);

		transmitPowerTxtfld.setPreferredSize(new Dimension(125, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(transmitPowerTxtfld, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(rangeLbl, gridBagConstraints);

		mcastLbl.setText(ApGuiUtils.getBundleString("Multicast_Rate_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(mcastLbl, gridBagConstraints);

		mcastComboBox.setModel(interfaceComboBoxModel);
		mcastComboBox.setPreferredSize(new Dimension(200, 20));
		// No gridx or gridy is set, so the RELATIVE defaults place the combo box right after the
		// component added just before it, the multicast label. That puts it in row 0, column 1.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(mcastComboBox, gridBagConstraints);

		add(jPanel1);

		wmmSettingsPanel.setBorder(BorderFactory
				.createTitledBorder(ApGuiUtils
						.getBundleString("WMM_Settings_...")));
		wmmSettingsPanel.setLayout(new GridBagLayout());

		wmmLabel.setText(ApGuiUtils.getBundleString("WMM_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		wmmSettingsPanel.add(wmmLabel, gridBagConstraints);

		radioBtnPanel.setLayout(new GridBagLayout());

		// Both buttons join wmmBtnGroup before being added to the panel, which makes selecting one
		// clear the other.
		wmmBtnGroup.add(wmmEnableRadioBtn);
		wmmEnableRadioBtn.setText(ApGuiUtils.getBundleString("Enable"));
		wmmEnableRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				wmmEnableRadioBtnActionPerformed(evt);
			}
		});
		radioBtnPanel.add(wmmEnableRadioBtn, new GridBagConstraints());

		wmmBtnGroup.add(wmmDisableRadioBtn);
		wmmDisableRadioBtn.setText(ApGuiUtils.getBundleString("Disable"));
		wmmDisableRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				wmmDisableRadioBtnActionPerformed(evt);
			}
		});
		radioBtnPanel.add(wmmDisableRadioBtn, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		wmmSettingsPanel.add(radioBtnPanel, gridBagConstraints);

		add(wmmSettingsPanel);
	}

	/**
	 * Both WMM listeners only set isWmmChanged; the chosen value is read from the buttons in doOk.
	 */
	private void wmmEnableRadioBtnActionPerformed(ActionEvent evt) {
		isWmmChanged = true;
	}

	private void wmmDisableRadioBtnActionPerformed(ActionEvent evt) {
		isWmmChanged = true;
	}

	/**
	 * Combo box item wrapping one integer rate. It is displayed through dataRateMap and read back
	 * in doOk through its toString text.
	 */
	class DataRateComboParam implements Comparable<DataRateComboParam> {
		private int rate;

		public DataRateComboParam(int rate) {
			this.rate = rate;
		}

		/**
		 * Returns null when the rate has no map entry. That cannot happen for rates from either
		 * table, because every value in both tables is a map key.
		 */
		public String toString() {
			return getDisplayFromMulticastRate(getRate());
		}

		/**
		 * Returns 1 when this rate is higher than the other, and 0 otherwise.
		 */
		public int compareTo(DataRateComboParam o) {
			int compareInt = 0;
			if (this.getRate() > o.getRate()) {
				compareInt = 1;
			}

			return compareInt;
		}

		public int getRate() {
			return rate;
		}

		public void setRate(int rate) {
			this.rate = rate;
		}
	}
}
