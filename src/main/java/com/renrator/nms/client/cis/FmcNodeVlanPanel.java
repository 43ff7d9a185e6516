/*
 * Swing panel, shown inside a configuration dialog, that edits the per-port VLAN settings of one
 * node: primary VLAN, whether it is tagged, one of four VLAN policies, and, for the two list
 * policies, a set of up to 32 VLAN ids. The constructor snapshots the node's per-port parameters
 * into two maps keyed by port index, a baseline copy and a working copy. Every control reads and
 * writes the working copy for the port selected in the port list. Add and Remove change the
 * working VLAN bitmap at once, while primary VLAN, tag and policy are stored only when Apply is
 * pressed. doOk then copies each field that differs from the baseline into the node's config,
 * validates the node and, on success, stores the config in the node's system config map.
 */
package com.renrator.nms.client.cis;

import com.renrator.common.manuf.FtManufSerialMACGenerator;
import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeVlanConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeVlanConfig.FmcNodeVlanConfigParams;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.validation.FtFmcValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

public class FmcNodeVlanPanel extends AbstractConfigPanel implements TlvConstants{

	/**
	 * Serial number taken from the config; it sets the port count, whether the first port entry is
	 * listed, and the template for each per-port copy.
	 */
	String serialNumber;
	/**
	 * Number of per-port entries handled, from FmcNodePortConfig for this serial; every port loop
	 * and both maps use keys 0 to maxPorts-1.
	 */
	int maxPorts;
	/**
	 * Creates new form FmcNodeVlanPanel
	 */
	public FmcNodeVlanPanel(CisNode cisNode, FmcNodeVlanConfig vlanConfig) {
		this.cisNode = cisNode;
		this.vlanConfig = vlanConfig;
		this.serialNumber = vlanConfig.getSerialNumber();
		maxPorts = FmcNodePortConfig.getMaxEthernetPorts(serialNumber);
		vlanListModel = new SortedListModel();
		// Order matters: initComponents builds the widgets that initData fills, and initData
		// selects the first port, which runs interfaceListValueChanged against the maps it has
		// just filled; addValidation then attaches input filters to the text fields.
		initComponents();
		initData();
		addValidation();

	}


	/**
	 * Builds the widget tree: the port list on the west, and in the center the selected port's
	 * fields, the VLAN list with its Remove buttons, the new-entry row and Apply. Each listener
	 * forwards to one of the handler methods below.
	 */
	private void initComponents() {

		jPanel2 = new JPanel();
		jPanel16 = new JPanel();
		jLabel2 = new JLabel();
		jPanel17 = new JPanel();
		jScrollPane1 = new JScrollPane();
		interfaceList = new JList();
		jPanel18 = new JPanel();
		jPanel3 = new JPanel();
		jPanel1 = new JPanel();
		selectedInterfaceLabel = new JLabel();
		interfaceText = new JLabel();
		jPanel6 = new JPanel();
		tagCheckBox = new JCheckBox();
		jPanel10 = new JPanel();
		primaryVlanLabel = new JLabel();
		primaryVlanTextField = new JTextField();
		rangeLabel = new JLabel();
		jPanel9 = new JPanel();
		vlanConfigTypeLabel = new JLabel();
		vlanConfigTypeComboBox = new JComboBox();
		jPanel4 = new JPanel();
		vlanListPanel = new JPanel();
		jPanel7 = new JPanel();
		jPanel8 = new JPanel();
		removeBtn = new JButton();
		removeAllBtn = new JButton();
		jPanel5 = new JPanel();
		jLabel3 = new JLabel();
		jScrollPane2 = new JScrollPane();
		vlanList = new JList();
		vlanInputPanel = new JPanel();
		jPanel20 = new JPanel();
		vlanLabel = new JLabel();
		vlanTextField = new JTextField();
		vlanRangeLabel = new JLabel();
		addButton = new JButton();
		jPanel11 = new JPanel();
		applyConfigButton = new JButton();

		setPreferredSize(new Dimension(600, 356));
		setLayout(new BorderLayout());

		jPanel2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel2.setLayout(new BorderLayout(40, 0));

		jPanel16.setLayout(new BorderLayout());

		jLabel2.setText(Utils.getBundleString("Port:"));
		jPanel16.add(jLabel2, BorderLayout.NORTH);

		jPanel17.setLayout(new BorderLayout());

		// Shows portListModel, which populatePortList fills with "Port N" strings that
		// interfaceListValueChanged parses back to an index.
		interfaceList.setModel(portListModel);
		interfaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The prototype value fixes the cell width, so the list does not resize with its contents.
		interfaceList.setPrototypeCellValue("Port 8");
		interfaceList.setVisibleRowCount(4);
		interfaceList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent evt) {
				interfaceListValueChanged(evt);
			}
		});

		jScrollPane1.setViewportView(interfaceList);

		jPanel17.add(jScrollPane1, BorderLayout.NORTH);

		jPanel16.add(jPanel17, BorderLayout.CENTER);

		jPanel2.add(jPanel16, BorderLayout.WEST);

		jPanel18.setLayout(new BorderLayout(0, 10));

		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		selectedInterfaceLabel.setText(Utils.getBundleString("Selected_Port:"));
		jPanel1.add(selectedInterfaceLabel);

		jPanel1.add(interfaceText);

		jPanel3.add(jPanel1);

		jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

		tagCheckBox.setText(Utils.getBundleString("Tag_This_Port"));
		tagCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0,0, 0));
		tagCheckBox.setMargin(new Insets(0, 0, 0, 0));
		jPanel6.add(tagCheckBox);

		jPanel3.add(jPanel6);

		jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

		primaryVlanLabel.setText(Utils.getBundleString("Primary_VLAN_:"));
		jPanel10.add(primaryVlanLabel);

		primaryVlanTextField.setColumns(4);
		jPanel10.add(primaryVlanTextField);

		rangeLabel.setText(Utils.getBundleString("(1-4094)"));
		jPanel10.add(rangeLabel);

		jPanel3.add(jPanel10);

		jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

		vlanConfigTypeLabel.setText(Utils.getBundleString("VLAN_State_Type_:"));
		jPanel9.add(vlanConfigTypeLabel);

		// Fires on every selection change, including those made by interfaceListValueChanged and
		// by the first addItem in initData.
		vlanConfigTypeComboBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt) {
				vlanConfigTypeComboBoxItemStateChanged(evt);
			}
		});
		jPanel9.add(vlanConfigTypeComboBox);

		jPanel3.add(jPanel9);

		jPanel18.add(jPanel3, BorderLayout.NORTH);

		jPanel4.setLayout(new BorderLayout());

		vlanListPanel.setLayout(new BorderLayout());

		jPanel7.setLayout(new BorderLayout());

		jPanel8.setLayout(new GridLayout(0, 1));

		removeBtn.setText(Utils.getBundleString("Remove"));
		removeBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				removeBtnActionPerformed(evt);
			}
		});
		jPanel8.add(removeBtn);

		removeAllBtn.setText(Utils.getBundleString("Remove_All"));
		removeAllBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				removeAllBtnActionPerformed(evt);
			}
		});
		jPanel8.add(removeAllBtn);

		jPanel7.add(jPanel8, BorderLayout.SOUTH);

		vlanListPanel.add(jPanel7, BorderLayout.EAST);

		jPanel5.setLayout(new BorderLayout());

		jLabel3.setText(Utils.getBundleString("VLAN_List_:"));
		jPanel5.add(jLabel3, BorderLayout.NORTH);

		// Shows the sorted model of Integer VLAN ids for the selected port; only the list policies
		// put anything in it.
		vlanList.setModel(vlanListModel);
		vlanList.setMinimumSize(new Dimension(150, 80));
		vlanList.setPrototypeCellValue("88:88:88:88:88:88:88:88:88");
		vlanList.setVisibleRowCount(6);
		jScrollPane2.setViewportView(vlanList);

		jPanel5.add(jScrollPane2, BorderLayout.CENTER);

		vlanListPanel.add(jPanel5, BorderLayout.CENTER);

		jPanel4.add(vlanListPanel, BorderLayout.CENTER);

		vlanInputPanel.setBorder(BorderFactory.createTitledBorder("New VLAN Entry"));
		vlanInputPanel.setLayout(new BoxLayout(vlanInputPanel, BoxLayout.Y_AXIS));

		jPanel20.setMinimumSize(new Dimension(193, 60));
		jPanel20.setPreferredSize(new Dimension(225, 60));

		vlanLabel.setText(Utils.getBundleString("VLAN_Number:"));
		jPanel20.add(vlanLabel);

		vlanTextField.setColumns(4);
		jPanel20.add(vlanTextField);

		vlanRangeLabel.setText(Utils.getBundleString("(1-4094)"));
		jPanel20.add(vlanRangeLabel);

		addButton.setText(Utils.getBundleString("Add"));
		addButton.setToolTipText(Utils.getBundleString("Add_this_VLAN_to_this_interface."));
		addButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		jPanel20.add(addButton);

		vlanInputPanel.add(jPanel20);

		jPanel4.add(vlanInputPanel, BorderLayout.SOUTH);

		jPanel18.add(jPanel4, BorderLayout.CENTER);

		applyConfigButton.setText(Utils.getBundleString("Apply"));
		applyConfigButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				applyConfigButtonActionPerformed(evt);
			}
		});
		jPanel11.add(applyConfigButton);

		jPanel18.add(jPanel11, BorderLayout.PAGE_END);

		jPanel2.add(jPanel18, BorderLayout.CENTER);

		add(jPanel2, BorderLayout.CENTER);
	}

	/**
	 * Loads the chosen port's working values into the form. The port number is parsed after the
	 * five-character "Port " prefix and turned into a zero-based index, so "Port 3" gives
	 * portIndex 2; this relies on the listed ifIndex being the entry index plus one. Primary VLAN,
	 * tag or policy edits not yet applied are overwritten here by the stored values.
	 */
	private void interfaceListValueChanged(ListSelectionEvent evt) {

		String selectedPort = interfaceList.getSelectedValue() == null
				? null : interfaceList.getSelectedValue().toString();
		// Deselection yields a null value; the early return keeps portIndex on the last port.
		if(selectedPort == null || selectedPort.trim().equals("")){
			return;
		}

		interfaceText.setText(selectedPort);
		int port = Integer.valueOf(selectedPort.substring(5));
		portIndex = port - 1;
		// A stored getPriVlanTagged of 1 checks the box; any other value clears it.
		tagCheckBox.setSelected(newVlanCfg.get(portIndex).getPriVlanTagged()
				== 1);
		primaryVlanTextField.setText(""+newVlanCfg.get(portIndex).getPriVlan());
		String vlanTypeString = getVlanCfgTypeString(newVlanCfg.get(portIndex)
				.getVlanCfgType());
		// A code outside 1 to 4 maps to "Unknown", which is not an item, so the combo keeps its
		// previous selection while the else branch runs and, for that code, leaves the VLAN list
		// empty.
		vlanConfigTypeComboBox.setSelectedItem(vlanTypeString);
		if(vlanTypeString.equals(PORT_VLAN_DENY_ALL_STRING) 
				|| vlanTypeString.equals(PORT_VLAN_ALLOW_ALL_STRING)) {
			enableDisableEntryPanel(false);
			vlanListModel.removeAllElements();
		} else {
			enableDisableEntryPanel(true);
			updateVlanListModel(newVlanCfg.get(portIndex).getVlanCfgType());
		}
	}
	/**
	 * Removes every selected VLAN id from both the shown list and the port's working bitmap,
	 * clearing its bit with setVlanAcl.
	 */
	private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {

		try
		{
			// An empty model or no selection shows the error and changes nothing.
			if ((vlanListModel.getSize() < 1 ) || (vlanList.isSelectionEmpty()))
			{
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_a_VLAN_from_the_list_to_remove."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			Object[] values = vlanList.getSelectedValues();

			for(int idx = 0; idx < values.length; idx++){

				int vlan = Integer.parseInt(values[idx].toString());
				if ((vlan < 1) || (vlan > 4094))
				{
					// Any failure, a bad number or this range check, lands in the catch below,
					// which shows the same selection message; ids handled earlier in the loop stay
					// removed.
					throw new NmsException("Invalid Vlan Value.");
				}

				RenratorUtil.setVlanAcl(
						vlan, newVlanCfg.get(portIndex).getVlanList(), false);
				// removeElement gets an autoboxed Integer, matching the Integer elements that
				// addButtonActionPerformed puts in the model.
				vlanListModel.removeElement(vlan);
			}
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("Please_select_a_VLAN_from_the_list_to_remove."),
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Replaces the selected port's bitmap with a fresh all-zero one from getNewVlanList and
	 * empties the shown list, with no confirmation.
	 */
	private void removeAllBtnActionPerformed(ActionEvent evt) {
		newVlanCfg.get(portIndex).setVlanList(getNewVlanList());
		vlanListModel.removeAllElements();
	}

	/**
	 * Validates the typed id, then adds it to the shown list and sets its bit in the selected
	 * port's working bitmap at once, without needing Apply. Checks run in order: blank, outside 1
	 * to 4094, already listed, list full.
	 */
	private void addButtonActionPerformed(ActionEvent evt) {
		String vlanString = vlanTextField.getText().toString();
		if((vlanString == null) || vlanString.trim().equals("")){
			JOptionPane.showMessageDialog(this, "Please enter a valid VLAN Id",
					Utils.getBundleString("Input_Error"), 
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The field carries the DocumentSizeFilter set up in addValidation; values such as 0 or
		// 4095 still reach this range check and are rejected.
		if((Integer.valueOf(vlanString).intValue()<1 || Integer.valueOf(vlanString).intValue() > 4094)){
			JOptionPane.showMessageDialog(this, "VLAN Id is out of range.",
					Utils.getBundleString("Input_Error"), 
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The model holds Integers, so the parsed value is boxed the same way for contains to
		// match.
		if ((vlanListModel != null) && (vlanListModel.contains(Integer.valueOf(vlanString)))){
			JOptionPane.showMessageDialog(this, Utils.getBundleString("VLAN_Id_is_already_present_in_the_list."), 
					Utils.getBundleString("Input_Error"), 
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Codes 3 and 4 are the two list policies from getVlanCfgTypeInt; the limit counts the
		// shown list, so once it is full no further id can be added.
		int vlanTypeInt = getVlanCfgTypeInt(vlanConfigTypeComboBox
				.getSelectedItem().toString());
		// List types hold at most 32 VLAN ids
		if((vlanTypeInt == 3 || vlanTypeInt == 4) 
				&& vlanListModel.size() >= 32 ){
			JOptionPane.showMessageDialog(this, "VLAN Ids cannot exceed to the limit 32", 
					Utils.getBundleString("Input_Error"), 
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Model and bitmap are updated together, so the shown list mirrors the selected port's
		// bitmap.
		vlanListModel.addElement(Integer.parseInt(vlanString));
		RenratorUtil.setVlanAcl(
				Integer.parseInt(vlanString), newVlanCfg.get(portIndex).getVlanList(), true);
		vlanTextField.setText("");
	}

	/**
	 * Reacts to a policy change. The two "all" policies disable list editing and empty the shown
	 * list but leave the stored bitmap as it is until Apply. The list policies reload the list
	 * from the port's stored bitmap, so a list entered earlier reappears unless the bitmap holds
	 * more than 32 ids.
	 */
	private void vlanConfigTypeComboBoxItemStateChanged(ItemEvent evt) {

		String vlanTypeString = vlanConfigTypeComboBox.getSelectedItem().toString();
		if(vlanTypeString.equals(PORT_VLAN_DENY_ALL_STRING) 
				|| vlanTypeString.equals(PORT_VLAN_ALLOW_ALL_STRING)) {
			enableDisableEntryPanel(false);
			vlanListModel.removeAllElements();
		} else {
			enableDisableEntryPanel(true);
			updateVlanListModel(getVlanCfgTypeInt(vlanTypeString));
		}
	}

	/**
	 * Writes the form's primary VLAN, policy and tag into the selected port's working copy; the
	 * VLAN list needs no step here because Add and Remove already changed it.
	 */
	private void applyConfigButtonActionPerformed(ActionEvent evt) {

		String priVlanString = primaryVlanTextField.getText().toString();
		// A blank field keeps the stored primary VLAN.
		if(priVlanString != null && !priVlanString.trim().equals("")) {
			int priVlanId = Integer.parseInt(priVlanString);
			newVlanCfg.get(portIndex).setPriVlan(priVlanId);
		}
		String vlanTypeString = vlanConfigTypeComboBox.getSelectedItem().toString();
		newVlanCfg.get(portIndex).setVlanCfgType(getVlanCfgTypeInt(vlanTypeString));
		if(vlanTypeString.equals(PORT_VLAN_DENY_ALL_STRING) 
				|| vlanTypeString.equals(PORT_VLAN_ALLOW_ALL_STRING)) {
			// For Deny All and Allow All the port's bitmap is replaced by getBmapList, which sets
			// ids 0 through 4095, so both "all" policies store a full bitmap.
			newVlanCfg.get(portIndex).setVlanList(getBmapList());
		}

		// Stored as a byte, 1 when checked and 0 otherwise, the same encoding
		// interfaceListValueChanged reads back.
		byte tagged = (byte) (tagCheckBox.isSelected()?1:0);
		newVlanCfg.get(portIndex).setPriVlanTagged(tagged);
	}


	/**
	 * Builds the two per-port maps, fills the policy combo and the port list, then selects the
	 * first listed port.
	 */
	private void initData(){

		for (int i=0; i<maxPorts; i++){
			// Each iteration builds a whole FmcNodeVlanConfig from the serial number and keeps
			// only entry i, with the source entry's fields copied into it; this oriVlanCfg copy is
			// the baseline that doOk compares against.
			FmcNodeVlanConfig oriCfg =
					new FmcNodeVlanConfig(serialNumber);
			FmcNodeVlanConfigParams[] oriVlanCfgParams =
					oriCfg.getNodeVlanConfigs();
			oriVlanCfgParams[i].setIfIndex(
					vlanConfig.getNodeVlanConfigs()[i].getIfIndex());
			oriVlanCfgParams[i].setIfValid(
					vlanConfig.getNodeVlanConfigs()[i].getIfValid());
			oriVlanCfgParams[i].setPriVlan(
					vlanConfig.getNodeVlanConfigs()[i].getPriVlan());
			oriVlanCfgParams[i].setPriVlanTagged(
					vlanConfig.getNodeVlanConfigs()[i].getPriVlanTagged());
			oriVlanCfgParams[i].setVlanCfgType(
					vlanConfig.getNodeVlanConfigs()[i].getVlanCfgType());
			oriVlanCfgParams[i].setVlanList(
					vlanConfig.getNodeVlanConfigs()[i].getVlanList());
			oriVlanCfg.put(i, oriVlanCfgParams[i]);
			// Clone the values from original to new array
			FmcNodeVlanConfig newCfg =
					new FmcNodeVlanConfig(serialNumber);
			FmcNodeVlanConfigParams[] newVlanCfgParams =
					newCfg.getNodeVlanConfigs();
			newVlanCfgParams[i].setIfIndex(
					vlanConfig.getNodeVlanConfigs()[i].getIfIndex());
			newVlanCfgParams[i].setIfValid(
					vlanConfig.getNodeVlanConfigs()[i].getIfValid());
			newVlanCfgParams[i].setPriVlan(
					vlanConfig.getNodeVlanConfigs()[i].getPriVlan());
			newVlanCfgParams[i].setPriVlanTagged(
					vlanConfig.getNodeVlanConfigs()[i].getPriVlanTagged());
			newVlanCfgParams[i].setVlanCfgType(
					vlanConfig.getNodeVlanConfigs()[i].getVlanCfgType());
			newVlanCfgParams[i].setVlanList(
					vlanConfig.getNodeVlanConfigs()[i].getVlanList());
			// The second setVlanList passes a clone of the source list, so this call does not hand
			// vlanConfig's own list object to the working copy.
			newVlanCfgParams[i].setVlanList((ArrayList<Long>)
					vlanConfig.getNodeVlanConfigs()[i].getVlanList().clone());
			newVlanCfg.put(i, newVlanCfgParams[i]);
		}

		// Item order matches codes 1 to 4 in getVlanCfgTypeInt and getVlanCfgTypeString. The first
		// item added becomes the selection, so the policy listener runs with Deny All while
		// portIndex is still -1; that branch reads no port data.
		vlanConfigTypeComboBox.addItem(PORT_VLAN_DENY_ALL_STRING);
		vlanConfigTypeComboBox.addItem(PORT_VLAN_ALLOW_ALL_STRING);
		vlanConfigTypeComboBox.addItem(PORT_VLAN_DENY_LIST_STRING);
		vlanConfigTypeComboBox.addItem(PORT_VLAN_ALLOW_LIST_STRING);

		populatePortList();
		// With no listed ports nothing is selected and portIndex stays -1.
		interfaceList.setSelectedIndex(0);
	}

	/**
	 * Lists one "Port <ifIndex>" entry per port entry whose ifIndex is not negative. Unless the
	 * serial number's product is one of the two product constants checked here, entry 0 is
	 * skipped; with four entries whose ifIndex values are 1 to 4, the list then shows Port 2, Port
	 * 3 and Port 4.
	 */
	private void populatePortList() {

		boolean mobileNodeRedundancyUsed = true;
		String product = FtSerialNumber.getProductFromSerialNumber(serialNumber);
		if ( (product != null) &&
				(product.equals(FtManufSerialMACGenerator.LeoAceIndoor) ||
						product.equals(FtManufSerialMACGenerator.LeoAceOutdoor)) ) {

			mobileNodeRedundancyUsed = false;
		}

		portListModel.clear();
		for(int i=0; i< maxPorts; i++){
			int port = vlanConfig.getNodeVlanConfigs()[i].getIfIndex();
			if (port >= 0) {
				if (i == 0 && mobileNodeRedundancyUsed == true) {
					continue;
				}
				portListModel.addElement("Port " + port);
			}
		}
	}
	/**
	 * Puts a DocumentSizeFilter, built with 4 and a digits-only pattern, on both VLAN text fields,
	 * whose text the add and apply handlers parse as integers.
	 */
	private void addValidation() {

		AbstractDocument vlanDoc = (AbstractDocument) vlanTextField.getDocument();
		vlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

		AbstractDocument priVlanDoc = 
				(AbstractDocument) primaryVlanTextField.getDocument();
		priVlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
	}

	/**
	 * Maps a stored policy code to its combo text: 1 Deny All, 2 Allow All, 3 Deny List, 4 Allow
	 * List; any other code gives "Unknown".
	 */
	private String getVlanCfgTypeString(int vlanCfgType) {

		String vlanCfgTypeString = "";
		switch (vlanCfgType) {
		case 1:
			vlanCfgTypeString = PORT_VLAN_DENY_ALL_STRING;
			break;
		case 2:
			vlanCfgTypeString = PORT_VLAN_ALLOW_ALL_STRING;
			break;
		case 3:
			vlanCfgTypeString = PORT_VLAN_DENY_LIST_STRING;
			break;
		case 4:
			vlanCfgTypeString  = PORT_VLAN_ALLOW_LIST_STRING;
			break;
		default:
			vlanCfgTypeString = "Unknown";
			break;
		}
		return vlanCfgTypeString;

	}

	/**
	 * Inverse of getVlanCfgTypeString; text matching no constant, including "Unknown", yields 0.
	 */
	private int getVlanCfgTypeInt(String vlanCfgTypeString) {
		int vlanCfgType = 0;
		if(vlanCfgTypeString.equals(PORT_VLAN_DENY_ALL_STRING))
			vlanCfgType = 1;
		else if(vlanCfgTypeString.equals(PORT_VLAN_ALLOW_ALL_STRING))
			vlanCfgType = 2;
		else if(vlanCfgTypeString.equals(PORT_VLAN_DENY_LIST_STRING))
			vlanCfgType = 3;
		else if(vlanCfgTypeString.equals(PORT_VLAN_ALLOW_LIST_STRING))
			vlanCfgType = 4;
		return vlanCfgType;
	}

	/**
	 * Toggles only the VLAN list controls; primary VLAN, tag, policy and Apply stay usable under
	 * every policy.
	 */
	private void enableDisableEntryPanel(boolean flag){
		removeBtn.setEnabled(flag);
		removeAllBtn.setEnabled(flag);
		jScrollPane2.setEnabled(flag);
		vlanLabel.setEnabled(flag);
		vlanTextField.setEnabled(flag);
		addButton.setEnabled(flag);
		vlanList.setEnabled(flag);
		vlanRangeLabel.setEnabled(flag);
	}

	/**
	 * Clears the shown list and, for list policies 3 and 4, refills it with the ids that
	 * getVlanAclList decodes from the selected port's working bitmap. A bitmap holding more than
	 * 32 ids, such as the full one stored for an "all" policy, is reset to empty instead, so
	 * switching a port from Allow All to Allow List starts with no ids.
	 */
	private void updateVlanListModel(int vlanState){
		vlanListModel.removeAllElements();
		if((vlanState == 3) 
				|| (vlanState == 4)){
			ArrayList<Integer> vlanArray = RenratorUtil.getVlanAclList(
					newVlanCfg.get(portIndex).getVlanList());
			if (vlanArray.size() <= 32 ) {
				Iterator<Integer> iter = vlanArray.iterator();
				while (iter.hasNext()) {
					vlanListModel.addElement(iter.next());
				}
			} else {
				newVlanCfg.get(portIndex).setVlanList(getNewVlanList());
				vlanListModel.removeAllElements();
			}
		}
	} 

	/**
	 * Returns 64 Long entries, all zero, used as an empty per-port VLAN bitmap; 64 entries of 64
	 * bits give 4096 bits, matching getBmapList's loop over 0 to 4095.
	 */
	public ArrayList<Long> getNewVlanList() {

		ArrayList<Long> list = new ArrayList<Long>(64);
		for (int idx = 0 ; idx < 64; idx++) {
			list.add(new Long(0));
		}
		return list;
	}

	/**
	 * Resets the selected port's bitmap, sets every id from 0 to 4095 in it, and returns that same
	 * list, which applyConfigButtonActionPerformed then stores again.
	 */
	public ArrayList<Long> getBmapList() {
		newVlanCfg.get(portIndex).setVlanList(getNewVlanList());
		for (int idx = 0 ; idx < 4096; idx++) {
			RenratorUtil.setVlanAcl(idx, newVlanCfg.get(portIndex).getVlanList(), true);
		}
		return newVlanCfg.get(portIndex).getVlanList();
	}

	private JButton addButton;
	private JButton applyConfigButton;
	private JList interfaceList;
	private JLabel interfaceText;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel16;
	private JPanel jPanel17;
	private JPanel jPanel18;
	private JPanel jPanel2;
	private JPanel jPanel20;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JLabel primaryVlanLabel;
	private JTextField primaryVlanTextField;
	private JLabel rangeLabel;
	private JButton removeAllBtn;
	private JButton removeBtn;
	private JLabel selectedInterfaceLabel;
	private JCheckBox tagCheckBox;
	private JComboBox vlanConfigTypeComboBox;
	private JLabel vlanConfigTypeLabel;
	private JPanel vlanInputPanel;
	private JLabel vlanLabel;
	private JList vlanList;
	private JPanel vlanListPanel;
	private JLabel vlanRangeLabel;
	private JTextField vlanTextField;
	/**
	 * Node being edited; doOk validates it and stores the config in its system config map.
	 */
	private CisNode cisNode;
	/**
	 * Config passed in; initData copies from it and doOk writes changed fields back into its
	 * per-port params.
	 */
	private FmcNodeVlanConfig vlanConfig;
	private SortedListModel vlanListModel;

	/**
	 * Holds "Port N" strings; a row's position is not the port index, which comes from the parsed
	 * number.
	 */
	public DefaultListModel portListModel = new DefaultListModel();
	/**
	 * Baseline per-port values keyed by zero-based port index, not edited after initData.
	 */
	private HashMap<Integer,FmcNodeVlanConfigParams> oriVlanCfg =
			new HashMap<Integer, FmcNodeVlanConfigParams>();

	/**
	 * Working per-port values under the same keys; control edits and Apply write here.
	 */
	private HashMap<Integer,FmcNodeVlanConfigParams> newVlanCfg =
			new HashMap<Integer, FmcNodeVlanConfigParams>();
	/**
	 * Zero-based key of the port shown in the form; -1 until a port is selected.
	 */
	private int portIndex = -1;

	/**
	 * Display texts for policy codes 1 to 4; they serve both as combo items and as the keys the
	 * conversion methods compare against.
	 */
	public static final String PORT_VLAN_DENY_ALL_STRING = "Deny All";

	public static final String PORT_VLAN_ALLOW_ALL_STRING = "Allow All";

	public static final String PORT_VLAN_DENY_LIST_STRING = "Deny List";

	public static final String PORT_VLAN_ALLOW_LIST_STRING = "Allow List";

	/**
	 * Runs when the dialog is confirmed. For each port it sets ifIndex to index plus one and
	 * ifValid to 1, then copies into vlanConfig only the primary VLAN, tag, policy and VLAN list
	 * values that differ from the baseline. These writes happen before validation, so vlanConfig
	 * holds the edits even when validation fails.
	 */
	@Override
	public boolean doOk(Object userData) {

		for (int i=0; i<maxPorts; i++){
			FmcNodeVlanConfigParams oriParams = oriVlanCfg.get(i);
			FmcNodeVlanConfigParams newParams = newVlanCfg.get(i);
			ArrayList<Long> oriList = oriParams.getVlanList();
			ArrayList<Long> newList = newParams.getVlanList();
			FmcNodeVlanConfigParams params = vlanConfig.getNodeVlanConfigs()[i];
			params.setIfIndex(i + 1);
			params.setIfValid((byte) 1);
			if(oriParams.getPriVlan() != newParams.getPriVlan()){
				params.setPriVlan(newParams.getPriVlan());
			}
			if(oriParams.getPriVlanTagged()!= newParams.getPriVlanTagged()){
				params.setPriVlanTagged(newParams.getPriVlanTagged());
			}
			if(oriParams.getVlanCfgType()!= newParams.getVlanCfgType()){
				params.setVlanCfgType(newParams.getVlanCfgType());
			}
			if(!FmcNodeVlanConfig.compareVlanList(oriList, newList)){
				params.setVlanList(newList, false);
			}
		}
		// On failure the message is shown, the node is reloaded from the server, and false is
		// returned.
		FtValidationResult result = FtFmcValidation.validateFmcNode(
				cisNode, cisNode.getCisSysConfig(), 29);
		if (!result.isStatus()) {
			JOptionPane.showMessageDialog(this, 
					result.getStatusMessage(), 
					Utils.getBundleString("Configuration_Failure"), 
					JOptionPane.ERROR_MESSAGE);
			CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
			return false;
		}	
		// On success the config is stored under its node IP, and the inherited config and
		// configMeshId fields are set to the node and the current id.
		cisNode.getCisSysConfig().getFmcNodeVlanConfigMap().put(vlanConfig.getNodeIp(), vlanConfig);
		this.config = cisNode;
		this.configMeshId = NmsView.getInstance().getCurrentCisId();
		return true;
	}

	/**
	 * Nothing to undo: edits live only in the two maps until doOk copies them.
	 */
	@Override
	public void doCancel(Object userData) {
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {

		// Standalone demo on the Swing event thread. It builds a config with four port entries,
		// the first marked invalid, primary VLANs 100 to 103, policies 1 to 4 and one all-zero
		// list passed to each, and shows it in a ConfigDialog; cisNode is null here.
		EventQueue.invokeLater(new Runnable() {
			public void run() {

				CisNode cisNode = null;
				FmcNodeVlanConfig fmcVlan = new FmcNodeVlanConfig("34324324", 1);
				FmcNodeVlanConfigParams[] params = fmcVlan.getNodeVlanConfigs();
				ArrayList<Long> vlanList = 
						new ArrayList<Long>(64);
				for (int idx = 0 ; idx < 64; idx++) {
					vlanList.add(new Long(0));
				}
				for (int i=0; i<4; i++) {

					params[i].setIfIndex(i + 1);
					if (i == 0 ) {
						params[i].setIfValid((byte) 0);
					} else {
						params[i].setIfValid((byte) 1);
					}
					params[i].setPriVlan(100 + i);
					params[i].setPriVlanTagged((byte) 1);
					params[i].setVlanCfgType(i+1);
					params[i].setVlanList(vlanList);
				}
				new ConfigDialog(new JFrame(), 
						true, 
						"FMC VLAN", 
						new FmcNodeVlanPanel(cisNode, fmcVlan), null).setVisible(true);
			}
		});

	}
}
