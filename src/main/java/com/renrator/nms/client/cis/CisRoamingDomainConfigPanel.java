/*
 * Swing panel that edits one CIS mobility domain: a name plus the set of static mesh nodes it
 * contains. Nodes are chosen from a table of available static nodes fetched remotely for the
 * node's CIS id, or typed in as a full serial number. The constructor fetches the node info,
 * builds both table models, lays out the components and then loads any existing domain config; the
 * order matters because the table panels wrap the models and initData reads the laid-out fields.
 * Every edit goes into selectedStaticList, and both tables are rebuilt from it after each change.
 * doOk validates, then either adds a new config to the node's domain map or diffs the selection
 * against the existing config into a change list with an operation code.
 */
package com.renrator.nms.client.cis;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisMobilityDomainConfig;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class CisRoamingDomainConfigPanel extends AbstractConfigPanel implements ApTlvConstants {
	private JButton addBtn;

	private JPanel addPanel;

	private JButton addSerialButton;

	private JPanel apButtonPanel;

	private JPanel availablePanel;

	private JPanel availableStaticPanel;

	private JPanel availableStaticTablePanel;

	private JPanel btnPanel;

	private ButtonGroup buttonGroup1;

	private ButtonGroup buttonGroup2;

	private JTextField grpNameTextField;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JPanel jPanel2;

	private JPanel namePanel;

	private JButton removeBtn;

	private JButton removeDomainButton;

	private JLabel selectedLabel;

	private JLabel selectedLabel1;

	private JPanel selectedPanle;

	private JPanel selectedStaticPanel;

	private JPanel selectedStaticTablePanel;

	private JTextField snoTextField;
	
	/**
	 * The available model holds static nodes from the collection that are not yet selected; the
	 * selected model holds the rows of selectedStaticList. Both have two columns, serial then IP
	 * string.
	 */
	private CisMobilityDomainTableModel availableMeshTableModel;
	private CisMobilityDomainTableModel selectedMeshTableModel;
	
	/**
	 * Set in initData by casting the table panels. The handlers read the highlighted view rows
	 * from their tables and use their sorters to map those rows back to model indices.
	 */
	private RenratorJTablePanel showAvailableMeshTablePanel;
	private RenratorJTablePanel showSelectedMeshTablePanel;

	/**
	 * Opens the panel for a new domain; with no config, doOk creates one and adds it to the node's
	 * domain map.
	 */
	public CisRoamingDomainConfigPanel(CisNode cisNode) {
		this(null, cisNode);
	}

	public CisRoamingDomainConfigPanel(CisMobilityDomainConfig cfg, CisNode cisNode) {
		String fn = "CisMobilityDomainConfigPanel :: CisMobilityDomainConfigPanel :";

		// Read from the global view here and handed to configMeshId by doOk.
		currentCisId = NmsView.getInstance().getCurrentCisId();
		panelNode = cisNode;
		mobDomainConfig = cfg;
		
		try {
			// Supplies the candidate rows of the available table, fetched for the node's own CIS
			// id rather than currentCisId.
			cisNodeInfoCollection = FtRemoteInstance.getRemoteCisNodeInfoCollection(cisNode.getCisId());			
		} catch (Exception e) {
			Debug.error(e);
		}
		
		// Field initializers have already run, so selectedStaticList is an empty map here. The
		// available model therefore lists every static node and the selected model starts empty
		// until initData loads the config and refreshes both.
		availableMeshTableModel = new CisMobilityDomainTableModel(this, getAvailableArray(false), CisMobilityDomainTableModel.CIS_ROAMING_DOMAIN);
		selectedMeshTableModel = new CisMobilityDomainTableModel(this, getSelectedMeshArray(), CisMobilityDomainTableModel.CIS_ROAMING_DOMAIN);   
		
		// initComponents must follow the models because it wraps them in table panels; initData
		// must follow initComponents because it casts those panels and fills the name field.
		initComponents();
		initData();
		addValidation();
	}

	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		namePanel = new JPanel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		grpNameTextField = new JTextField();
		btnPanel = new JPanel();
		apButtonPanel = new JPanel();
		addBtn = new JButton();
		removeBtn = new JButton();
		removeDomainButton = new JButton();
		availablePanel = new JPanel();
		availableStaticPanel = new JPanel();
		selectedLabel = new JLabel();
		// Created as RenratorJTablePanel although the field is typed JPanel, which is what lets
		// initData cast it back.
		availableStaticTablePanel = new RenratorJTablePanel(availableMeshTableModel);
		selectedPanle = new JPanel();
		selectedStaticPanel = new JPanel();
		selectedLabel1 = new JLabel();
		selectedStaticTablePanel = new RenratorJTablePanel(selectedMeshTableModel);
		addPanel = new JPanel();
		snoTextField = new JTextField();
		jLabel2 = new JLabel();
		addSerialButton = new JButton();

		// Name row at the top, move buttons in the centre, available table on the left, selected
		// table on the right, serial entry at the bottom.
		setLayout(new BorderLayout(5, 10));

		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.Y_AXIS));

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel1.setText(Utils.getBundleString("Mobility_Domain_Name_:"));
		jPanel2.add(jLabel1);

		grpNameTextField.setColumns(20);
		// The tooltip describes the same limits that addValidation installs on this field.
		grpNameTextField.setToolTipText(Utils.getBundleString("Only_allow_up_to_31_alphanumeric_characters."));
		jPanel2.add(grpNameTextField);

		namePanel.add(jPanel2);

		add(namePanel, BorderLayout.NORTH);

		btnPanel.setLayout(new GridBagLayout());

		apButtonPanel.setLayout(new GridLayout(0, 1));

		addBtn.setText(Utils.getBundleString("Add_==>")); // NOI18N
		addBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});
		apButtonPanel.add(addBtn);

		removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove")); // NOI18N
		removeBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeBtnActionPerformed(evt);
			}
		});
		apButtonPanel.add(removeBtn);

		removeDomainButton.setText(Utils.getBundleString("Remove_Domain")); // NOI18N
		removeDomainButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeDomainButtonActionPerformed(evt);
			}
		});
		apButtonPanel.add(removeDomainButton);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

		btnPanel.add(apButtonPanel, gridBagConstraints);

		add(btnPanel, BorderLayout.CENTER);

		availablePanel.setLayout(new BorderLayout());

		availableStaticPanel.setLayout(new BorderLayout());

		selectedLabel.setText(Utils.getBundleString("Available_Meshes")); // NOI18N
		availableStaticPanel.add(selectedLabel, BorderLayout.NORTH);

		availableStaticTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));

		availableStaticPanel.add(availableStaticTablePanel, BorderLayout.CENTER);

		availablePanel.add(availableStaticPanel, BorderLayout.NORTH);

		add(availablePanel, BorderLayout.WEST);

		selectedPanle.setLayout(new BorderLayout());

		selectedStaticPanel.setLayout(new BorderLayout());

		selectedLabel1.setText(Utils.getBundleString("Selected_Meshes")); // NOI18N
		selectedStaticPanel.add(selectedLabel1, BorderLayout.NORTH);

		selectedStaticTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));

		selectedStaticPanel.add(selectedStaticTablePanel, BorderLayout.CENTER);

		selectedPanle.add(selectedStaticPanel, BorderLayout.NORTH);

		add(selectedPanle, BorderLayout.EAST);

		addPanel.setLayout(new GridBagLayout());

		snoTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		addPanel.add(snoTextField, gridBagConstraints);

		jLabel2.setText(Utils.getBundleString("Serial_Number") + ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		addPanel.add(jLabel2, gridBagConstraints);

		addSerialButton.setText(Utils.getBundleString("Add"));
		addSerialButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addSerialButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		addPanel.add(addSerialButton, gridBagConstraints);
		add(addPanel, java.awt.BorderLayout.PAGE_END);
	}

	private void wdsVapRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
		
	}

	/**
	 * Moves the highlighted rows of the selected table back to the available side. Each view row
	 * is mapped through the sorter to a model row because sorting can reorder the view; the tables
	 * are rebuilt only after the loop, so the indices read from the selection stay valid for every
	 * iteration.
	 */
	private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {

		int[] selectedRows = showSelectedMeshTablePanel.getTable().getSelectedRows();
		if (selectedRows.length > 0) {
			for (int i = 0; i < selectedRows.length; i++) {
				int selected = showSelectedMeshTablePanel.getSorter().modelIndex(selectedRows[i]);
				String serialNo = selectedMeshTableModel.getValueAt(selected, 0).toString();
				String ipAddressStr = selectedMeshTableModel.getValueAt(selected, 1).toString();
				int ipaddr = RenratorIpAddress.getIpAddress(ipAddressStr);

				// Dropping the serial from selectedStaticList is what makes the row reappear on
				// the left. The available table is rebuilt from cisNodeInfoCollection and filtered
				// against that map, so only static nodes in the collection come back.
				availableStaticList.put(serialNo, ipaddr);
				selectedStaticList.remove(serialNo);

				try {
					NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), 
							"IP Address = " + ipAddressStr + " removed from domain " + grpNameTextField.getText());
				} catch (RemoteException re) {
					Debug.error(re.detail);
				}
			}
			updateAvailableTables();
			updateSelectedTables();
		} else {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_removed_from_the_'Selected_List'."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
		}
		
	}

	/**
	 * Works like removeBtnActionPerformed, but on the available table, and each row is first
	 * checked by validateMobileNode. A rejected row shows a dialog and stays where it is, while
	 * the remaining rows are still processed.
	 */
	private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
		int[] selectedRows = showAvailableMeshTablePanel.getTable().getSelectedRows();
		if (selectedRows.length > 0) {
			for (int i = 0; i < selectedRows.length; i++) {
				int selected = showAvailableMeshTablePanel.getSorter().modelIndex(selectedRows[i]);
				String serialNo = availableMeshTableModel.getValueAt(selected, 0).toString();
				String ipAddressStr = availableMeshTableModel.getValueAt(selected, 1).toString();
				int ipaddr = RenratorIpAddress.getIpAddress(ipAddressStr);

				// Skip nodes already listed as mobile nodes of this domain
				if (validateMobileNode(serialNo)) {
					selectedStaticList.put(serialNo, ipaddr);
					availableStaticList.remove(serialNo);
					try {
						NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), 
								"Static IP Address =" + ipAddressStr + "added to " + grpNameTextField.getText());
					} catch (RemoteException re) {
						Debug.error(re.detail);
					}
				}
			}
			updateAvailableTables();
			updateSelectedTables();
		} else {
			JOptionPane.showMessageDialog(this, ApGuiUtils
					.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_List'."),
					ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.INFORMATION_MESSAGE);
		}
		
	}

	/**
	 * Only marks the domain for removal and disables the four buttons; nothing changes until doOk
	 * sets operation 0 on the existing config. For a new domain the flag has no effect, because
	 * doOk tests for a null config first.
	 */
	private void removeDomainButtonActionPerformed(java.awt.event.ActionEvent evt) {
		removeDomain = true;
		enableDisableFields(false);
	}

	/**
	 * Adds a node typed by its full serial. validateSerialString shows its own dialog on failure,
	 * so an invalid entry just returns. The IP is derived from the serial rather than looked up,
	 * so the node need not be in the fetched collection to be selected.
	 */
	private void addSerialButtonActionPerformed(java.awt.event.ActionEvent evt) {
		String serialNo = snoTextField.getText();
		if (!validateSerialString(serialNo)) {
			return;
		}
		
		Integer ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
		selectedStaticList.put(serialNo, ipAddr);
		availableStaticList.remove(ipAddr);
		
		updateSelectedTables();
		updateAvailableTables();
	}

	/**
	 * Builds the selected table rows from the keys of selectedStaticList, recomputing each IP from
	 * the serial instead of using the stored value. Row order follows HashMap iteration, not
	 * insertion order, and an empty map yields no rows.
	 */
	private String[][] getSelectedMeshArray() {
		String[][] apArray = new String[0][0];

		if (selectedStaticList != null) {
			int size = selectedStaticList.size();
			apArray = new String[size][2];
			int index = 0;
			for (String serialNo: selectedStaticList.keySet()) {
				int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
				apArray[index][0] = serialNo;
				apArray[index][1] = RenratorIpAddress.getIpAddressString(ipAddr);
				index++;
			}
		}
		return apArray;
	}

	/**
	 * Installs a DocumentSizeFilter with a limit of 31 and the pattern [0-9a-zA-Z]+ on the name
	 * field.
	 */
	private void addValidation() {
		AbstractDocument nameDoc = (AbstractDocument) grpNameTextField.getDocument();
		nameDoc.setDocumentFilter(new DocumentSizeFilter(31, "[0-9a-zA-Z]+"));
	}

	/**
	 * Runs its checks in order and stops at the first failure, showing a dialog: blank name, the
	 * reserved word global in any case, a name already used by another domain on this node, and an
	 * empty selection. The clash test is case-sensitive while the reserved-word test is not.
	 */
	private boolean isValidInput() {
		String fn = "CisMobilityDomainConfigPanel :: isValidInput :";

		String vapGrpName = grpNameTextField.getText();

		if ((vapGrpName.equals(null)) || (vapGrpName.trim().equals(""))) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Mobility_Domain_name_cannot_be_blank._Please_enter_a_Mobility_Domain_name."),
							Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

			return false;
		}
		
		if (vapGrpName.equalsIgnoreCase("global")) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("\"GLOBAL\"_is_a_reserved_word_and_may_not_be_used_for_Mobility_Domain_Name"),
					Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// A name clash counts when a different config already holds that name, including any
		// existing config when a new domain is being created.
		for (String name: panelNode.getCisSysConfig().getCisMobilityDomainConfigMap().keySet()) {
			CisMobilityDomainConfig cisMobilityDomainCfg = panelNode.getCisSysConfig().getCisMobilityDomainConfigMap().get(name);
			if ((vapGrpName.equals(name)) && ((mobDomainConfig == null) || !cisMobilityDomainCfg.equals(mobDomainConfig))) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Mobility_Domain_Name_with_same_name_already_exists._Please_enter_a_different_name"), 
						Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

				return false;
			}
		}

		// A removal also needs at least one selected node to pass, since doOk validates before it
		// looks at removeDomain.
		if ((selectedStaticList.size() <= 0)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_List(s)'."), 
					Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

			return false;
		}

		return true;
	}

	/**
	 * Returns the static nodes from cisNodeInfoCollection whose serial is not yet selected, as
	 * serial and IP string rows. The first array is sized for the whole collection and then
	 * trimmed to the rows filled. For example, with five nodes, three of them static and one of
	 * those selected, index ends at 2 and a 2-by-2 array is returned. When true is passed, nothing
	 * is filled and an empty array comes back.
	 */
	private String[][] getAvailableArray(boolean isMobileTable) {
		String[][] apArray = new String[cisNodeInfoCollection.size()][2];
		int index = 0;
		
		for (CisNodeInfo cisNodeInfo : cisNodeInfoCollection.values()) {
			if (!isMobileTable) {
				if (cisNodeInfo.isStaticNode() && !selectedStaticList.containsKey(cisNodeInfo.getNodeSerial())) {
					apArray[index][0] = cisNodeInfo.getNodeSerial();
					apArray[index][1] = RenratorIpAddress.getIpAddressString(cisNodeInfo.getIpAddr());
					index++;					
				}
			}
		}

		String[][] tempArry = new String[0][0];
		if (index > 0) {
			tempArry = new String[index][2];
			for (int i = 0; i < index; i++) {
				tempArry[i][0] = apArray[i][0];
				tempArry[i][1] = apArray[i][1];
			}
		}
		
		return tempArry;
	}

	/**
	 * For an existing config, seeds selectedStaticList from its static node list, deriving each IP
	 * from the serial, and makes the name field read-only; the edit path changes that same config
	 * object rather than storing a new one.
	 */
	private void initData() {
		// The casts hold because initComponents created both panels as RenratorJTablePanel.
		showSelectedMeshTablePanel = (RenratorJTablePanel)selectedStaticTablePanel;
		showAvailableMeshTablePanel = (RenratorJTablePanel)availableStaticTablePanel;
		
		if (mobDomainConfig != null) {
			grpNameTextField.setText(mobDomainConfig.getName());
			
			for (String serialNo: mobDomainConfig.getStaticNodeList()) {
				int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo); 
				selectedStaticList.put(serialNo, ipAddr);				
			}
			grpNameTextField.setEditable(false);
		}
		
		// Both tables must be refreshed here because their models were built in the constructor
		// before the config's nodes were loaded.
		updateAvailableTables();
		updateSelectedTables();
	}

	/**
	 * Covers only the four buttons; the name and serial text fields keep their state.
	 */
	private void enableDisableFields(boolean flag) {
		addBtn.setEnabled(flag);
		removeBtn.setEnabled(flag);
		removeDomainButton.setEnabled(flag);
		addSerialButton.setEnabled(flag);
	}

	/**
	 * Available rows depend on selectedStaticList, so this must run after every change to that
	 * map, just as the selected refresh must.
	 */
	private void updateAvailableTables() {
		availableMeshTableModel.updateTable(getAvailableArray(false));
		availableMeshTableModel.fireTableDataChanged();
	}

	private void updateSelectedTables() {
		selectedMeshTableModel.updateTable(getSelectedMeshArray());
		selectedMeshTableModel.fireTableDataChanged();
	}

	/**
	 * Nothing to roll back: in the shown code only doOk changes the node's domain configs.
	 */
	@Override
	public void doCancel(Object o) {
		
	}

	/**
	 * Returns false, with the domain map untouched, when validation fails. For an existing config
	 * it diffs the stored static list against selectedStaticList: a stored serial that is no
	 * longer selected becomes a CisNodeInfo with operation 1, and a newly selected one gets
	 * operation 0, both with node type 0. For example, stored A and B with selected B and C give A
	 * with 1 and C with 0, and B produces nothing.
	 */
	@Override
	public boolean doOk(Object o) {
		if (!isValidInput()) {
			return false;
		}
	
		String vapName = grpNameTextField.getText();
		
		ArrayList<String> originalStaticList = new ArrayList<String>();
		
		ArrayList<String> originalMobileList = new ArrayList<String>();
		
		ArrayList<CisNodeInfo> changeList = new ArrayList<CisNodeInfo>();
		
		
		if (mobDomainConfig != null) {
			originalMobileList = mobDomainConfig.getMobileNodeList();
			originalStaticList = mobDomainConfig.getStaticNodeList();
			
			for (String serialNo: originalStaticList) {
				if (!selectedStaticList.containsKey(serialNo)) {
					int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
					CisNodeInfo cisNodeInfo = new CisNodeInfo(ipAddr);
					cisNodeInfo.setNodeSerial(serialNo);
					cisNodeInfo.setNodeType(0);
					cisNodeInfo.setOperation(1);
					changeList.add(cisNodeInfo);
				}
			}
			
			for (String serialNo: selectedStaticList.keySet()) {
				if (!originalStaticList.contains(serialNo)) {
					int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
					CisNodeInfo cisNodeInfo = new CisNodeInfo(ipAddr);
					cisNodeInfo.setNodeSerial(serialNo);
					cisNodeInfo.setNodeType(0);
					cisNodeInfo.setOperation(0);
					changeList.add(cisNodeInfo);
				}
			}
		} 
		
		// A new domain gets operation 1 and is put under its name. isValidInput has already
		// rejected any existing entry with that name, so the put adds rather than replaces. The
		// diff above runs only for an existing config, so the change list set here is empty.
		if (mobDomainConfig == null) {
			CisMobilityDomainConfig cisMobDomainCfg = new CisMobilityDomainConfig();
			cisMobDomainCfg.setOperation(1);
			cisMobDomainCfg.setName(vapName);
			cisMobDomainCfg.setChangeNodeList(changeList);
		
			panelNode.getCisSysConfig().getCisMobilityDomainConfigMap().put(vapName, cisMobDomainCfg);	
		} else if (removeDomain) {
			mobDomainConfig.setOperation(0);
		} else {
			mobDomainConfig.setOperation(2);
			mobDomainConfig.setChangeNodeList(changeList);
		}

		// Hands the edited node and the CIS id read at construction to the inherited config and
		// configMeshId fields.
		config = panelNode;
		configMeshId = currentCisId;

		// A logging failure is only reported to Debug, so it never turns a valid save into false.
		try {
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), 
					"CIS Mobility Domain " + grpNameTextField.getText() + " save");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
	
		return true;
	}

	/**
	 * Rejects a serial that is already on the mobile node list of this panel's config, but only
	 * while the name field matches that config's name, ignoring case. With no config every serial
	 * passes. Returns false after showing its dialog.
	 */
	private boolean validateMobileNode(String snString) {
		String domainName = grpNameTextField.getText();
		RenratorUtil.convertFullSerialToNodeIp(snString);
		if (mobDomainConfig != null) {
			for (String serialNo: mobDomainConfig.getMobileNodeList()) {
				if (mobDomainConfig.getName().equalsIgnoreCase(domainName) && serialNo.equals(snString)) {
					JOptionPane.showMessageDialog(this, Utils.getBundleString("Mobile_node_already_present_in_a_different_access_domain_group") + " " + mobDomainConfig.getName(),  
							Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Checks a typed full serial. Each failure shows a dialog and returns false; a serial that
	 * passes goes on to validateMobileNode.
	 */
	private boolean validateSerialString(String snString) {

		if( (snString == null) || (snString.trim().equals(""))){
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;

		}

		if(snString.length() != 15){
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"),
					MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;

		}

		// check if it is a valid serial
		//last 8 digits			
		String last8Digits = snString.substring(7);
		// Round-trip check: the characters at indices 7 to 14 must convert to an IP, and that IP
		// must convert back to the same 8 characters; text that does not map back exactly fails.
		String destNodeIpString = RenratorUtil.convertSerialToIp(last8Digits);
		if (destNodeIpString == null) {
			JOptionPane.showMessageDialog(this, "Invalid serial number", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;			
		}
		String convertedSn = RenratorUtil.convertIpToFullSerial(destNodeIpString);
		if (!convertedSn.equals(last8Digits)) {		
			JOptionPane.showMessageDialog(this, "Invalid serial number", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		int destNodeIp = RenratorIpAddress.getIpAddress (destNodeIpString);
		FtSerialNumber.getAuthenticationCode(snString);
		
		// The derived IP must pass validateNodeInternalIpAddr and the full 15-character serial
		// must pass FtSerialNumber authentication; either failure rejects it.
		if (!(RenratorUtil.validateNodeInternalIpAddr(destNodeIp) && FtSerialNumber.isSerialNumberAuthenticated(snString))) {
			JOptionPane.showMessageDialog(this, "Invalid serial number", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;			
		}
		
		if (selectedStaticList.containsValue(snString)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Serial_Number_already_present_as_Static_node") + " " + mobDomainConfig.getName(),
					Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return validateMobileNode(snString);
	}
	
	/**
	 * The working selection, mapping serial number to node IP. Both tables are rebuilt from it:
	 * selected rows come from its keys, and available rows are the collection minus its keys. doOk
	 * diffs it against the stored config.
	 */
	private HashMap<String, Integer>  selectedStaticList  = new HashMap<String, Integer>();
	/**
	 * Also keyed by serial; the available table is built from cisNodeInfoCollection, not from this
	 * map.
	 */
	private HashMap<String, Integer>  availableStaticList = new HashMap<String, Integer>();
	
	private int currentCisId;
	private CisNode panelNode; 
	/**
	 * Remote node info for the node's CIS id; its static nodes are the candidates offered in the
	 * available table.
	 */
	private CisNodeInfoCollection cisNodeInfoCollection;
	/**
	 * Null when creating a new domain; otherwise the config being edited, which doOk modifies in
	 * place.
	 */
	private CisMobilityDomainConfig mobDomainConfig;
	/**
	 * Set only by the Remove Domain button; doOk then marks the existing config with operation 0.
	 */
	private boolean removeDomain = false;
}
