/*
 * Builds a Swing panel that edits a list of up to 20 MAC addresses and whether those addresses are
 * allowed or denied, for either a policy configuration (CPEConfig) or one CpeNode's system
 * configuration. The constructor builds the widgets, registers the six octet fields in
 * macTextFieldArray, loads the current filters with initData and then installs input filters with
 * addValidation. initData fills two sorted models: macListModel, which the user edits, and
 * originalListModel, a snapshot that never changes afterwards. doOk compares the two, writes
 * removals and then additions to whichever target was loaded, and stores that target in the
 * inherited config field.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.MacFilters;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Takes its data from cpeConfig when a policy configuration is present; otherwise it uses
 * selectedNode.
 */
public class CpeMacFilterPanel extends CpeAbstractConfigPanel implements CpeTlvConstants {
	private JButton addButton;
	private ButtonGroup buttonGroup1;
	private JRadioButton denyRadioButton;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel7;
	private JPanel jPanel9;
	private JScrollPane jScrollPane1;
	private JTextField mac1TextField;
	private JTextField mac2TextField;
	private JTextField mac3TextField;
	private JTextField mac4TextField;
	private JTextField mac5TextField;
	private JTextField mac6TextField;
	private JLabel macLabel;
	private JList macList;
	private JLabel macListLabel;
	private JPanel macRdbtnPanel;
	private JRadioButton permitRadioButton;
	private JButton removeAllButton;
	private JButton removeButton;
	/**
	 * Entries currently shown and edited in macList, held as colon-separated uppercase strings.
	 */
	private SortedListModel macListModel; 
	/**
	 * Entries loaded by initData; doOk and wizardAllowNext compare macListModel against this to
	 * find what was added or deleted.
	 */
	private SortedListModel originalListModel;

	public CpeMacFilterPanel(CpeNode cpeNode, ConfigCpeExecuteUtil cpeConfigUtil) {
		selectedNode = cpeNode;
		this.cpeConfigUtil = cpeConfigUtil;
		cpeConfig = cpeConfigUtil != null ? cpeConfigUtil.getCpeConfig() : null;
		macListModel = new SortedListModel();
		originalListModel = new SortedListModel();
		// The widgets must exist before the array is filled and before initData, which sets radio
		// buttons and may disable the entry fields.
		initComponents();

		// addValidation and the clearing loop in addButtonActionPerformed reach the six octet
		// fields through this array, so it must be filled before addValidation runs.
		macTextFieldArray[0] = mac1TextField;
		macTextFieldArray[1] = mac2TextField;
		macTextFieldArray[2] = mac3TextField;
		macTextFieldArray[3] = mac4TextField;
		macTextFieldArray[4] = mac5TextField;
		macTextFieldArray[5] = mac6TextField;
		initData();
		addValidation();
	}

	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		macRdbtnPanel = new JPanel();
		permitRadioButton = new JRadioButton();
		denyRadioButton = new JRadioButton();
		jPanel4 = new JPanel();
		macListLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		macList = new JList<>();
		jPanel2 = new JPanel();
		jPanel7 = new JPanel();
		removeButton = new JButton();
		removeAllButton = new JButton();
		jPanel9 = new JPanel();
		jPanel3 = new JPanel();
		macLabel = new JLabel();
		jPanel1 = new JPanel();
		mac1TextField = new JTextField();
		jLabel1 = new JLabel();
		mac2TextField = new JTextField();
		jLabel2 = new JLabel();
		mac3TextField = new JTextField();
		jLabel3 = new JLabel();
		mac4TextField = new JTextField();
		jLabel4 = new JLabel();
		mac5TextField = new JTextField();
		jLabel5 = new JLabel();
		mac6TextField = new JTextField();
		addButton = new JButton();

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BorderLayout(20, 20));

		macRdbtnPanel.setPreferredSize(new Dimension(221, 30));
		// BoxLayout axis 1 is Y_AXIS, so the two radio buttons are stacked vertically.
		macRdbtnPanel.setLayout(new BoxLayout(macRdbtnPanel, 1));

		buttonGroup1.add(permitRadioButton);
		permitRadioButton.setText(Utils
				.getBundleString("Allow_Access_only_to_MAC_addresses_in_List")); // NOI18N
		permitRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		permitRadioButton.setMargin(new Insets(0, 0, 0, 0));
		macRdbtnPanel.add(permitRadioButton);

		buttonGroup1.add(denyRadioButton);
		// Deny is the starting choice here, but initData always selects one of the two buttons
		// afterwards, so this default never survives construction.
		denyRadioButton.setSelected(true);
		denyRadioButton.setText(Utils
				.getBundleString("Prevent_Access_by_MAC_addresses_in_List")); // NOI18N
		denyRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		denyRadioButton.setMargin(new Insets(0, 0, 0, 0));
		macRdbtnPanel.add(denyRadioButton);

		add(macRdbtnPanel, BorderLayout.NORTH);

		jPanel4.setLayout(new BorderLayout());

		macListLabel.setText(Utils.getBundleString("MAC_Filter_List")); // NOI18N
		jPanel4.add(macListLabel, BorderLayout.NORTH);

		jScrollPane1.setMinimumSize(new Dimension(150, 80));

		macList.setModel(macListModel);
		macList.setMinimumSize(new Dimension(150, 80));
		// The prototype value sets the width of each list cell, so the list is sized from this
		// string and not from its contents; six rows stay visible before scrolling.
		macList.setPrototypeCellValue("88:88:88:88:88:88:88:88:88");
		macList.setVisibleRowCount(6);
		jScrollPane1.setViewportView(macList);

		jPanel4.add(jScrollPane1, BorderLayout.CENTER);

		jPanel2.setLayout(new BorderLayout());

		jPanel7.setLayout(new GridLayout(0, 1));

		removeButton.setText(Utils.getBundleString("Remove")); // NOI18N
		removeButton.setToolTipText(Utils.getBundleString("Delete_selected_filters.")); // NOI18N
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeButtonremoveMac(evt);
			}
		});
		jPanel7.add(removeButton);

		removeAllButton.setText(Utils.getBundleString("Remove_All")); // NOI18N
		removeAllButton.setToolTipText(Utils.getBundleString("Delete_all_filters")); // NOI18N
		removeAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeAllButtonremoveAllMacs(evt);
			}
		});
		jPanel7.add(removeAllButton);

		jPanel2.add(jPanel7, BorderLayout.SOUTH);

		jPanel4.add(jPanel2, BorderLayout.EAST);

		add(jPanel4, BorderLayout.CENTER);

		jPanel9.setBorder(BorderFactory.createTitledBorder(CpeGuiUtils
				.getBundleString("New_List_Entry")));
		jPanel9.setLayout(new GridBagLayout());

		macLabel.setText(CpeGuiUtils.getBundleString("MAC_Address_:")); // NOI18N
		jPanel3.add(macLabel);

		// BoxLayout axis 2 is LINE_AXIS, which lays the six octet fields and their colon labels
		// out in one row.
		jPanel1.setLayout(new BoxLayout(jPanel1, 2));

		mac1TextField.setColumns(2);
		jPanel1.add(mac1TextField);

		jLabel1.setText(":");
		jPanel1.add(jLabel1);

		mac2TextField.setColumns(2);
		jPanel1.add(mac2TextField);

		jLabel2.setText(":");
		jPanel1.add(jLabel2);

		mac3TextField.setColumns(2);
		jPanel1.add(mac3TextField);

		jLabel3.setText(":");
		jPanel1.add(jLabel3);

		mac4TextField.setColumns(2);
		jPanel1.add(mac4TextField);

		jLabel4.setText(":");
		jPanel1.add(jLabel4);

		mac5TextField.setColumns(2);
		jPanel1.add(mac5TextField);

		jLabel5.setText(":");
		jPanel1.add(jLabel5);

		mac6TextField.setColumns(2);
		jPanel1.add(mac6TextField);

		jPanel3.add(jPanel1);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel9.add(jPanel3, gridBagConstraints);

		addButton.setText(CpeGuiUtils.getBundleString("Add")); // NOI18N
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		// A new constraints object with gridy 1 puts the Add button in the row below the address
		// fields, which sit in row 0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel9.add(addButton, gridBagConstraints);

		add(jPanel9, BorderLayout.SOUTH);
	}

	/**
	 * Joins the six fields into "AA:BB:..." form and runs four checks in order: length, duplicate,
	 * multicast and all-zero. A failed check shows an error dialog and returns with the list
	 * unchanged.
	 */
	private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Get text from text fields.
		String macAddrString = new String(
				mac1TextField.getText() + ":" + mac2TextField.getText() + ":"
						+ mac3TextField.getText() + ":" + mac4TextField.getText() + ":"
						+ mac5TextField.getText() + ":" + mac6TextField.getText()).toUpperCase();

		// Six two-digit groups plus five colons make 17 characters, as in 00:1A:2B:3C:4D:5E; an
		// empty field such as "00::2B:3C:4D:5E" gives 15 and is rejected.
		if (macAddrString.length() != 17) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("Invalid_MAC_Address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE); // NOI18N
			return;
		}

		// The string was uppercased first, so "0a:..." and "0A:..." count as the same entry.
		if (macListModel.contains(macAddrString)) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("MAC_Address_is_already_in_the_filter_list"),
							Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE); // NOI18N
			return;
		}

		// Check to ensure this is not a multicast address
		int firstOctet = Integer.valueOf(mac1TextField.getText(), 16);
		// The low bit of the first octet marks a multicast address. For example, "01" gives 1 & 1
		// = 1 and is rejected, while "02" gives 0 and passes. Parsing in base 16 comes after the
		// length check.
		if((firstOctet & 0x01) == 0x01)
		{
			JOptionPane
			.showMessageDialog(
					this,
					"MAC Address is invalid.  Multicast addresses may not be used.",
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE); // NOI18N
			return;
		}
		
		// The all-zero address passes the multicast test because its first octet is even, so it
		// needs its own check.
		if(macAddrString.equals("00:00:00:00:00:00"))
		{
			JOptionPane
			.showMessageDialog(
					this,
					"MAC Address is invalid.",
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE); // NOI18N
			return;
		}
		
		// Add data to list.
		macListModel.addElement(macAddrString);

		// Clear the data.
		for (int i = 0; i < MAC_TEXT_FIELD_ARRAY_SIZE; i++) {
			/** clear textfields */
			macTextFieldArray[i].setText("");
		}

		// Limit number of MAC Filters
		if (macListModel.size() >= 20) {
			// The limit is 20 entries. The fields and Add button stay disabled until a remove
			// action brings the count back under the limit.
			enableDisableAddMacFilter(false);
		}
	}

	/**
	 * Remove all mac addresses from the list box.
	 * 
	 **/
	private void removeAllButtonremoveAllMacs(java.awt.event.ActionEvent evt) {
		// Clearing the list always drops the count below 20, so adding is re-enabled without
		// checking the size.
		macListModel.removeAllElements();
		enableDisableAddMacFilter(true);
	}

	/**
	 * Remove mac address from the list box.
	 * 
	 * @param evt
	 *            Button was clicked.
	 **/
	private void removeButtonremoveMac(java.awt.event.ActionEvent evt) {
		// Every selected row is removed, so a multi-selection deletes several entries in one
		// click; with nothing selected the loop does nothing.
		Object[] macAddresses = macList.getSelectedValues();
		for (int i = 0; i < macAddresses.length; i++) {
			macListModel.removeElement(macAddresses[i]);
		}
		// Entry is re-enabled only when the count falls below the same 20-entry limit that
		// addButtonActionPerformed uses.
		if (macListModel.size() < 20) {
			enableDisableAddMacFilter(true);
		}
	}

	/**
	 * this method adds DocumentListener that validate the fields entered by the user
	 */
	private void addValidation() {
		// Installs the document filters using the listener which does the 
		// validation for entry of only hexa decimal values
		RenratorDocumentListener docListener = new
		RenratorDocumentListener(macTextFieldArray,2);
		
		// Each octet field gets a DocumentSizeFilter built with length 2 and a hexadecimal
		// pattern. The same listener instance, constructed with the whole field array and 2, is
		// added to each document in turn.
		AbstractDocument mac1Doc =(AbstractDocument)mac1TextField.getDocument();
		mac1Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac1Doc.addDocumentListener(docListener);
		
		AbstractDocument mac2Doc =(AbstractDocument)mac2TextField.getDocument();
		mac2Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac2Doc.addDocumentListener(docListener);
		
		AbstractDocument mac3Doc =(AbstractDocument)mac3TextField.getDocument();
		mac3Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac3Doc.addDocumentListener(docListener);
		
		AbstractDocument mac4Doc =(AbstractDocument)mac4TextField.getDocument();
		mac4Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac4Doc.addDocumentListener(docListener);
		
		AbstractDocument mac5Doc =(AbstractDocument)mac5TextField.getDocument();
		mac5Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
		mac5Doc.addDocumentListener(docListener);
		
		AbstractDocument mac6Doc =(AbstractDocument)mac6TextField.getDocument();
		mac6Doc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9a-fA-F]+"));
	}

	/**
	 * This is to disable the deny state switch when the list is not empty
	 */
	private void disableDenyPermitSwitch()
	{
		// Nothing in this class enables these buttons again, so once initData disables them they
		// stay disabled for the life of the panel.
		denyRadioButton.setEnabled(false);
		permitRadioButton.setEnabled(false);
	}

	/**
	 * Method to initialize the panel
	 * method to populate the components with the cpe info
	 */
	private void initData() {
		// The filter type codes are 1 for permit and 2 for deny; doOk also writes 0 to the node
		// configuration when the list is empty. If neither source is present, the default of 1
		// selects permit.
		byte macCount = 0;
		// 1 = permit, 2 = deny
		byte macFilterType = 1;		
		// A policy configuration takes priority; the node's own system configuration is read only
		// when cpeConfig is null.
		if (cpeConfig != null) {
			ArrayList<Long> macFilterList = cpeConfig.getMacFilters().getFilterList();
			MacFilters.FilterType filterType = cpeConfig.getMacFilters().getFilterType();
			
			// The entry count comes from the policy list size here, but from the node's stored
			// counter in the other branch.
			macCount = (byte)cpeConfig.getMacFilters().getFilterList().size();
			
			// Saved so that doOk can tell whether the user switched between permit and deny.
			originalDenyState = (filterType == MacFilters.FilterType.DENY);
			macFilterType = originalDenyState ? (byte) 2 : (byte) 1;
			
			for (Long macAddr : macFilterList) {
				macListModel.addElement(RenratorMacAddress.getStrMacAddress(macAddr));
				originalListModel.addElement(RenratorMacAddress.getStrMacAddress(macAddr));
				//disable state only if there exists some entry in it
				disableDenyPermitSwitch();
			}
		}
		else if(selectedNode != null && selectedNode.getCpeSysConfig() != null) {
			//single CPE
			HashMap<Long, CpeMacFilterConfig> macCollection = selectedNode.getCpeSysConfig().getCpeCommonParam().getMacFilter();
			// Type and count are read from the node's common parameters and not worked out from
			// the map, so they can differ from the number of keys.
			macFilterType = selectedNode.getCpeSysConfig().getCpeCommonParam().getMacFilterType();
			macCount = selectedNode.getCpeSysConfig().getCpeCommonParam().getNumMacFilters();
			
			// Any code other than 2, including the 0 that doOk writes for an empty list, counts as
			// permit.
			originalDenyState = (macFilterType == 2);
			
			for (Long macVal : macCollection.keySet()) {
				String macAddr = RenratorMacAddress.getStrMacAddress(macVal);
				macListModel.addElement(macAddr);
				originalListModel.addElement(macAddr);
				//disable state only if there exists some entry in it
				disableDenyPermitSwitch();
			}
		}
		
		if(macFilterType == 1)
		{
			denyRadioButton.setSelected(false);
			permitRadioButton.setSelected(true);
		}
		else
		{
			//select default state in the UI
			denyRadioButton.setSelected(originalDenyState);
			// Reached for any code other than 1. For example, code 2 gives originalDenyState true
			// and selects deny; code 0 gives false and selects permit.
			permitRadioButton.setSelected(!originalDenyState);
		}

		// A configuration that already holds 20 or more filters opens with entry disabled.
		if(macCount >= 20) {
			enableDisableAddMacFilter(false);
		}		
	}

	/**
	 * Switches the six octet fields and the Add button on or off together; the list and the remove
	 * buttons are not affected.
	 */
	private void enableDisableAddMacFilter(boolean flag) {
		mac1TextField.setEnabled(flag);
		mac2TextField.setEnabled(flag);
		mac3TextField.setEnabled(flag);
		mac4TextField.setEnabled(flag);
		mac5TextField.setEnabled(flag);
		mac6TextField.setEnabled(flag);
		addButton.setEnabled(flag);
	}

	/**
	 * Requires selectedNode and its system configuration to be non-null, which doOk checks before
	 * calling. HashMap.put replaces any existing entry with the same numeric address, so re-adding
	 * an address replaces its old entry with a new one whose add flag is 1.
	 */
	private void addToCpeSysConfig(String macAddrString) {
		denyRadioButton.isSelected();

		//fetch the collection
		HashMap<Long, CpeMacFilterConfig> macCollection = selectedNode.getCpeSysConfig().getCpeCommonParam().getMacFilter();
		
		//get the long addr from the str addr
		long macAddrLong = RenratorMacAddress.getLongMacAddress(macAddrString);
		
		//create a new macfilter config
		CpeMacFilterConfig macFilterCfg = new CpeMacFilterConfig();
		macFilterCfg.setMacAddress(macAddrLong);
		
		//mark this addr as added
		macFilterCfg.setAclAddFlag((byte) 1);
		
		//add to the collection
		macCollection.put(macAddrLong, macFilterCfg);
	}

	/**
	 * Sets the add flag of each matching entry to 0 and leaves the entry in the map. An address
	 * not in the map changes nothing.
	 */
	private void removeFromCpeSysConfig(String macAddrString) {
		long macAddrLong = RenratorMacAddress.getLongMacAddress(macAddrString);
		
		HashMap<Long, CpeMacFilterConfig> macCollection = selectedNode.getCpeSysConfig().getCpeCommonParam().getMacFilter();
		
		//get the mac from the collection and mark as deleted
		Collection<CpeMacFilterConfig> macList = macCollection.values();
		Iterator<CpeMacFilterConfig> itr = macList.iterator();
		
		// Scans every value instead of looking up the key, so each entry whose stored address
		// matches is marked, even one held under a different key.
		while(itr.hasNext())		{
			CpeMacFilterConfig filter = itr.next();
			if(filter.getMacAddress() == macAddrLong)
			{
				filter.setAclAddFlag((byte) 0);
			}
		}
	}
	
	/**
	 * Cancelling changes nothing here, because every edit stays in macListModel until doOk.
	 */
	@Override
	public void doCancel(Object o) {
	}

	/**
	 * Returns false only when the user declines the lock-out warning, and then nothing is written.
	 * If neither cpeConfig nor selectedNode is set, it returns true without changing config.
	 */
	@Override
	public boolean doOk(Object o) {

		boolean denyState = denyRadioButton.isSelected();

		int originalEntries = originalListModel.size();
		int macEntries = macListModel.size();
		String macAddrString;
		// True if any originally loaded entry is no longer in the edited list.
		boolean atLeastOneDeletion = false;
		for(int i = 0;i < originalEntries;i++)
		{
			macAddrString = (String)originalListModel.getElementAt(i);
			if(!macListModel.contains(macAddrString))
			{
				atLeastOneDeletion = true;
				break;
			}
		}

		// Passing Boolean.TRUE skips the warning dialog; null or any non-Boolean argument leaves
		// the warning on.
		Boolean skipWarning = new Boolean(false);
		if(o != null && o instanceof Boolean)
			skipWarning = (Boolean)o;
		if(!skipWarning)
		{
			// If there are entries in the list and the state is set to permit and
			// there were no entries previously or at least one was deleted, then warn the user
			// about potentially locking themselves out from the mesh
			if(!denyState && macEntries > 0 && (originalEntries < 1 || atLeastOneDeletion))
			{
				// Shown only in permit mode with a non-empty list, and only if there were no
				// entries before or one was deleted. For example, going from [A] to [A, B] in
				// permit mode adds without deleting and shows no warning, while going from [A] to
				// [B] does show it.
				int answer = JOptionPane.showConfirmDialog(this, 
						Utils.getBundleString("Allowing_access_to_a_restricted_set_of_MAC_addresses_could_prevent_NMS_traffic") + "\n" + 
						Utils.getBundleString("from_reaching_this_mesh,_rendering_it_unmanageable.") + "\n" +
						Utils.getBundleString("Do_you_wish_to_continue?"),
						Utils.getBundleString("MAC_Configuration_Warning"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
				if(answer != JOptionPane.YES_OPTION)
					return false;
			}
		}
		
		if (cpeConfig != null) {

			// An empty list is always stored as DENY, whatever radio button is selected.
			MacFilters.FilterType type = denyState ? MacFilters.FilterType.DENY : MacFilters.FilterType.ALLOW;
			if(macEntries == 0)
				type = MacFilters.FilterType.DENY;

			// Remove any entries in the original list that aren't in the new list
			// If the state was flipped, then by definition every ACL value must be re-committed.
			long macAddress;
			// Removals run before additions. So when the mode flips, an address that is in both
			// lists is removed and then added again, and every current entry is committed again
			// under the new type.
			for(int i = 0;i < originalEntries;i++)
			{
				macAddrString = (String)originalListModel.getElementAt(i);
				if(!macListModel.contains(macAddrString) || denyState != originalDenyState)
				{
					macAddress = RenratorMacAddress.getLongMacAddress(macAddrString);
					cpeConfig.getMacFilters().removeMacAddress(macAddress);
				}
			}

			// Add any entries in the new list that weren't in the original list or re-commit everything if the state flipped
			for(int i = 0;i < macEntries;i++)
			{
				macAddrString = (String)macListModel.getElementAt(i);
				if(!originalListModel.contains(macAddrString) || denyState != originalDenyState)
				{
					macAddress = RenratorMacAddress.getLongMacAddress(macAddrString);
					cpeConfig.getMacFilters().addMacAddress(macAddress);
				}
			}

			cpeConfig.getMacFilters().setFilterType(type);

			// Hands the configuration utility, not the CPEConfig, to the inherited config field.
			config = cpeConfigUtil;

		} else if (selectedNode != null) {

			// With no system configuration, nothing is written, but config is still set to the
			// node below.
			if(selectedNode.getCpeSysConfig() != null)
			{
				// Remove any entries in the original list that aren't in the new list
				// If the state was flipped, then by definition every ACL value must be re-committed.
				for(int i = 0;i < originalEntries;i++)
				{
					macAddrString = (String)originalListModel.getElementAt(i);
					// Only remove the entry that isn't in the new list.
					// If the state was flipped, then by definition every ACL value must be re-committed.
					if(!macListModel.contains(macAddrString) || denyState != originalDenyState)
					{
						// Only changes the flag on the entry; the address stays in the map and is
						// re-flagged if the addition loop puts it back.
						removeFromCpeSysConfig(macAddrString);
					}
				}

				// Add any entries in the new list that weren't in the original list or re-commit everything if the state flipped
				for(int i = 0;i < macEntries;i++)
				{
					macAddrString = (String)macListModel.getElementAt(i);
					// Only add the entry that isn't in the original list.
					// If the state was flipped, then by definition every ACL value must be re-committed.
					if(!originalListModel.contains(macAddrString) || denyState != originalDenyState)
					{
						addToCpeSysConfig(macAddrString);
					}
				}

				// The node configuration stores 0 for an empty list, unlike the policy branch,
				// which stores DENY.
				if(macEntries == 0)
					selectedNode.getCpeSysConfig().getCpeCommonParam().setMacFilterType((byte) 0);
				else
					selectedNode.getCpeSysConfig().getCpeCommonParam().setMacFilterType(
							denyState?(byte) 2:(byte) 1);				
			}

			// Set even when the node has no system configuration and nothing was changed.
			config = selectedNode;
		}
		return true;
	}

	/**
	 * Always returns null, which callers receive for every panel state.
	 */
	public String wizardValidateContents() {
		return null;
	}
	
	/**
	 * Runs the same deletion scan and lock-out warning as doOk but cannot skip the dialog and
	 * writes nothing; false means the user declined.
	 */
	public boolean wizardAllowNext()
	{
		boolean denyState = denyRadioButton.isSelected();
		int originalEntries = originalListModel.size();
		int macEntries = macListModel.size();
		boolean atLeastOneDeletion = false;
		String macAddrString;
		for(int i = 0;i < originalEntries;i++)
		{
			macAddrString = (String)originalListModel.getElementAt(i);
			if(!macListModel.contains(macAddrString))
			{
				atLeastOneDeletion = true;
				break;
			}
		}
		
		if(!denyState && macEntries > 0 && (originalEntries < 1 || atLeastOneDeletion))
		{
			int answer = JOptionPane.showConfirmDialog(this, 
					Utils.getBundleString("Allowing_access_to_a_restricted_set_of_MAC_addresses_could_prevent_NMS_traffic") + "\n" + 
					Utils.getBundleString("from_reaching_this_mesh,_rendering_it_unmanageable.") + "\n" +
					Utils.getBundleString("Do_you_wish_to_continue?"),
					Utils.getBundleString("MAC_Configuration_Warning"),JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
			if(answer != JOptionPane.YES_OPTION)
				return false;
		}
		
		return true;
	}

	/**
	 * Number of octet fields, one per byte of the address; it also bounds the loop that clears the
	 * fields.
	 */
	private final int MAC_TEXT_FIELD_ARRAY_SIZE = 6;
	
	/**
	 * Filled by the constructor from mac1TextField to mac6TextField, in that order.
	 */
	private JTextField[] macTextFieldArray = new JTextField[MAC_TEXT_FIELD_ARRAY_SIZE];
	
	private CpeNode selectedNode;
	
	/**
	 * Deny state as loaded by initData; it stays false when neither source supplies data.
	 */
	private boolean originalDenyState = false;
		
	private ConfigCpeExecuteUtil cpeConfigUtil;
		
	/**
	 * Null when the panel was given no ConfigCpeExecuteUtil; doOk and initData then fall back to
	 * selectedNode.
	 */
	private CPEConfig cpeConfig;
}
