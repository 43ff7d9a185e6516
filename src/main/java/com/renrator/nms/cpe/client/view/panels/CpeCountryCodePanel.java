/*
 * Lets the user pick a country code from a combo box and writes it into the misc config of every
 * CPE in the given list. The constructor fills the choices from the approved codes fetched over
 * RMI, or from the local country table sorted by name when that call fails. It then preselects the
 * current code, but only when exactly one CPE was passed. doOk reads the code back from the number
 * inside the last parentheses of the chosen entry and asks for confirmation when it differs from
 * the known code or no code is known; only then does it apply the code. A static flag records
 * whether the panel is open; the constructor sets it and dispose clears it.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.util.CountryCodeTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.data.CpeMiscConfig;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Country Code panel for setting the country code of the selected CPEs.
 */
public class CpeCountryCodePanel extends CpeAbstractConfigPanel implements Disposable {

	private JComboBox ccComboBox;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JTextArea jTextArea1;
	private ArrayList<CpeNode> cpeNodeArray;
	private CpeNode selectedCpe;
	private WrappingLabel ccComment;
	/**
	 * Static, so all instances share it, and whichever constructor or dispose call ran last
	 * decides its value.
	 */
	private static boolean windowIsUp;
	/**
	 * Stays null unless initData could read the config of a single selected CPE; doOk treats null
	 * as an unknown code and always asks for confirmation.
	 */
	private CpeMiscConfig cmc;

	/**
	 * creates new form CpeCountryCodePanel
	 * 
	 * @param selectedCpes
	 */
	public CpeCountryCodePanel(ArrayList<CpeNode> selectedCpes) {
		// Any exception here, such as a null list, is swallowed, leaving cpeNodeArray null and
		// selectedCpe unset.
		try{
			cpeNodeArray = selectedCpes;
			// Only a single selection has a current value to show; with several CPEs, selectedCpe
			// stays null.
			if(cpeNodeArray.size() == 1) {
					selectedCpe = cpeNodeArray.get(0);
			}
		} catch (Exception e) {
			
		}
		ccComment = new WrappingLabel("HotClient CPEs " + 
		Utils.getBundleString("require_that_you_enter_the_country_of_operation_to_ensure_compliance_with_the_channel_limitations,_indoor/outdoor_restrictions,_and_license_requirements_of_your_region.") + "  " + 
		Utils.getBundleString("Selecting_a_country_other_than_where_you_are_using_the_device_may_result_in_illegal_operation_and_may_cause_harmful_interference_to_other_systems.") + "  " +
		Utils.getBundleString("Radio_settings_will_be_severely_restricted_until_a_country_code_is_entered.") + "\n\n" +
		"Setting Country Code will cause the CPE to reboot.", true);
		// The order matters: the combo box must exist before updateCcList fills it, and it must be
		// filled before initData can select an entry in it.
		initComponents();
		updateCcList();
		initData();
		windowIsUp = true;
	}

	/**
	 * initialises all swing components of this panel
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		jTextArea1 = ccComment;
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		ccComboBox = new JComboBox();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setPreferredSize(new Dimension(550, 250));
		jPanel1.setLayout(new BorderLayout());
		jPanel1.setAlignmentX(0.0F);
		jPanel1.add(jTextArea1, BorderLayout.CENTER);
		add(jPanel1);
		add(Box.createRigidArea(new Dimension(0, 15)));
		jPanel2.setAlignmentX(0.0F);
		jLabel1.setText("Enter Country Code");
		jPanel2.add(jLabel1);
		jPanel2.add(ccComboBox);
		add(jPanel2);
	}

	/**
	 * gets the country name from country code
	 * 
	 * @param countryCode
	 * @return String
	 */
	public static String getDisplayFromCc(short countryCode) {
		return CountryCodeTable.getCountryString(Integer
				.valueOf(countryCode));
	}

	/**
	 * gets the country code from the country name
	 * 
	 * @param displayString
	 * @return the code found between the last parentheses
	 */
	public static short getCcFromDisplay(String displayString) {
		// Takes the text between the last "(" and the last ")", so "Name (12)" gives 12; an entry
		// without that shape, or with non-numeric text there, throws an exception.
		String codeString = displayString.substring(displayString
				.lastIndexOf("(") + 1, displayString.lastIndexOf(")"));
		return Short.parseShort(codeString);
	}

	/**
	 * update list of available country codes in drop box
	 */
	public void updateCcList() {
		// Cleared first so that repeated calls do not duplicate entries.
		ccComboBox.removeAllItems();
		try {
			// The first element of each returned row is taken as the code, and the server's order
			// of rows is kept in the combo box.
			String[][] ccArray = NmsRmiUtil.getRmiRemoteObject()
					.getApprovedCountryCodeList();
			for (String[] entry:ccArray) {
				String code = entry[0];
				String s = CountryCodeTable.getCountryString(code);
				ccComboBox.addItem(s);
			}
		} catch (Exception e) {
			// fall back to the local country code table
			HashMap<Integer, String> ccHashMap = CountryCodeTable.getCcHashMap();
			SortedListModel sortedList = new SortedListModel();
			for (Integer code : ccHashMap.keySet()) {
				String s = CountryCodeTable.getCountryString(code);
				sortedList.addElement(s);
			}
			for (int i = 0; i < sortedList.getSize(); i++) {
				String s = (String) sortedList.getElementAt(i);
				ccComboBox.addItem(s);
			}
		}
	}

	/**
	 * initialises display with existing config parameters
	 */
	private void initData() {
		try {
			cmc = selectedCpe.getCpeSysConfig().getCpeMiscConfig();
			short countryCode = cmc.getCountryCode();
			// A code of 0 is treated as not set, so the combo box keeps whichever entry was
			// selected when the list was filled.
			if (countryCode != 0) {
				ccComboBox.setSelectedItem(getDisplayFromCc(countryCode));
			}
		} catch (Exception e) {
			// With several CPEs or none, selectedCpe is null, so the resulting
			// NullPointerException lands here and is only logged.
			Debug.error(e);
		}
	}

	/**
	 * applies the selected country code to all CPEs after confirmation
	 */
	@Override
	public boolean doOk(Object object) {
		short cc = getCcFromDisplay((String) ccComboBox.getSelectedItem());
		// A result of 0 is the YES option; choosing No or closing the dialog returns false without
		// touching any CPE.
		if (cmc == null || cc != cmc.getCountryCode()) {
			int result = JOptionPane
					.showConfirmDialog(this, CpeGuiUtils.getBundleString("Setting_country_code_will_cause_your_CPE_to_reboot.")
							+ "\n"
							+ Utils.getBundleString("Do_you_wish_to_continue?"), 
							CpeGuiUtils.getBundleString("HotClient_will_reset."), 
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);
			if (result != 0) {
				return false;
			}
		}
		// Every CPE in the list gets the code, but config is set to the single selected CPE, which
		// is null for a multi-selection.
		for(CpeNode curCpe : cpeNodeArray) {
			curCpe.getCpeSysConfig().getCpeMiscConfig().setCountryCode(cc);
		}
		config = selectedCpe;
		return true;
	}

	/**
	 * do cancel for panel
	 */
	@Override
	public void doCancel(Object object) {
		
	}

	@Override
	public void dispose() {
		// Marks the window as closed in the shared static flag.
		windowIsUp = false;
	}
	
	public static boolean isWindowIsUp() {
		return windowIsUp;
	}

	public static void setWindowIsUp(boolean boolValue) {
		windowIsUp = boolValue;
	}


	/**
	 * shows the panel in a dialog for testing
	 * 
	 * @param args
	 */
	public static void main(String args[]) {
		// Built on the event dispatch thread; passing null takes the constructor's
		// swallowed-exception path, so no CPE is preselected.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new CpeConfigDialog(new JFrame(), true, "HotClient Location",
						new CpeCountryCodePanel(null), null).setVisible(true);
			}
		});
	}
}
