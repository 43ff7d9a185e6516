/*
 * Builds a Swing panel for creating or editing a CIS mobility domain: a name plus sets of static
 * and mobile nodes chosen by serial number. The constructor fetches the node collection remotely,
 * builds four table models, lays out the widgets, then loads any existing domain into the selected
 * maps. The Add, Remove and add-by-serial handlers change only the two selected maps and then
 * rebuild all four tables. Available rows are the collection's eligible nodes minus the selected
 * ones. doOk turns the maps into a change list of add and delete entries and writes it into the
 * node's domain config. It then validates the whole system config and reports whether the edit can
 * be saved.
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
import com.renrator.nms.validation.FtFmcValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Works in two modes, chosen by whether mobDomainConfig is null. A new domain has an editable
 * name, and all its nodes are sent as additions. An existing domain has a locked name, and its
 * edits are sent as a diff against its original node lists.
 */
public class CisAccessDomainConfigPanel extends AbstractConfigPanel implements
		ApTlvConstants {

	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private JButton addBtn;
	private JButton addSerialButton;
	private JPanel addPanel;
	private JPanel apButtonPanel;
	private JPanel availableMobilePanel;
	private JPanel availableMobileTablePanel;
	private JPanel availablePanel;
	private JPanel availableStaticPanel;
	private JPanel availableStaticTablePanel;
	private JPanel btnPanel;
	private JLabel clientLabel;
	private JLabel clientLabel1;
	private JTextField grpNameTextField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JRadioButton mobileRadioButton;
	private JPanel namePanel;
	private JButton removeBtn;
	private JButton removeDomainButton;
	private JLabel selectedLabel;
	private JLabel selectedLabel1;
	private JPanel selectedMobilePanel;
	private JPanel selectedMobileTablePanel;
	private JPanel selectedPanle;
	private JPanel selectedStaticPanel;
	private JPanel selectedStaticTablePanel;
	private JTextField snoTextField;
	private JRadioButton staticRadioButton;
	/**
	 * Each model backs one of the four tables and is replaced wholesale from a fresh array by
	 * updateAvailableTables or updateSelectedTables, never edited row by row.
	 */
	private CisMobilityDomainTableModel availableStaticTableModel;
	private CisMobilityDomainTableModel availableMobileTableModel;
	private CisMobilityDomainTableModel selectedStaticTableModel;
	private CisMobilityDomainTableModel selectedMobileTableModel;
	/**
	 * Typed references to the four table panels, set in initData; the handlers use them for
	 * getTable and getSorter, so they are null until initData has run.
	 */
	private RenratorJTablePanel showAvailableStaticTablePanel;
	private RenratorJTablePanel showAvailableMobileTablePanel;
	private RenratorJTablePanel showSelectedStaticTablePanel;
	private RenratorJTablePanel showSelectedMobileTablePanel;

	/**
	 * Passing a null config makes initData skip loading and doOk take the new-domain branch.
	 */
	public CisAccessDomainConfigPanel(CisNode cisNode) {
		this(null, cisNode);
	}

	/**
	 * The four models must exist before initComponents, which wraps each one in its table panel.
	 * Field initializers run before this body, so the selected maps are already non-null but empty
	 * here. The first available arrays therefore list every eligible node; initData then fills the
	 * maps and refreshes.
	 */
	public CisAccessDomainConfigPanel(CisMobilityDomainConfig cfg,
			CisNode cisNode) {

		final String fn = "CisMobilityDomainConfigPanel :: CisMobilityDomainConfigPanel :";
		this.currentCisId = NmsView.getInstance().getCurrentCisId();
		this.panelNode = cisNode;
		this.mobDomainConfig = cfg;
		try {
			cisNodeInfoCollection = FtRemoteInstance
					.getRemoteCisNodeInfoCollection(cisNode.getCisId());
		} catch (Exception e) {
			Debug.error(e);

		}

		this.availableStaticTableModel = new CisMobilityDomainTableModel(this,
				getAvailableArray(false));
		this.availableMobileTableModel = new CisMobilityDomainTableModel(this,
				getAvailableArray(true));
		this.selectedStaticTableModel = new CisMobilityDomainTableModel(this,
				getSelectedStaticArray());
		this.selectedMobileTableModel = new CisMobilityDomainTableModel(this,
				getSelectedMobileArray());
		// Order matters: initData reads the table panels made by initComponents. addValidation
		// attaches the name filter after initData has set any loaded name, so that name is not
		// passed through the filter.
		initComponents();
		initData();
		addValidation();
	}

	/**
	 * Lays out the panel in a BorderLayout: the name row at the top, the Add, Remove and Remove
	 * Domain buttons in the centre, available tables on the left, selected tables on the right and
	 * the add-by-serial form at the bottom.
	 */
	private void initComponents() {
		this.buttonGroup1 = new javax.swing.ButtonGroup();
		this.buttonGroup2 = new ButtonGroup();
		this.namePanel = new JPanel();
		this.jPanel2 = new JPanel();
		this.jLabel1 = new JLabel();
		this.grpNameTextField = new JTextField();
		this.btnPanel = new JPanel();
		this.apButtonPanel = new JPanel();
		this.addBtn = new JButton();
		this.removeBtn = new JButton();
		this.removeDomainButton = new JButton();
		this.availablePanel = new JPanel();
		this.availableStaticPanel = new JPanel();
		this.selectedLabel = new JLabel();
		this.availableStaticTablePanel = new RenratorJTablePanel(
				availableStaticTableModel);
		this.availableMobilePanel = new JPanel();
		this.clientLabel = new JLabel();
		this.availableMobileTablePanel = new RenratorJTablePanel(
				availableMobileTableModel);
		this.selectedPanle = new JPanel();
		this.selectedStaticPanel = new JPanel();
		this.selectedLabel1 = new JLabel();
		this.selectedStaticTablePanel = new RenratorJTablePanel(
				selectedStaticTableModel);
		this.selectedMobilePanel = new JPanel();
		this.clientLabel1 = new JLabel();
		this.selectedMobileTablePanel = new RenratorJTablePanel(
				selectedMobileTableModel);
		this.addPanel = new JPanel();
		this.snoTextField = new JTextField();
		this.jLabel2 = new JLabel();
		this.addSerialButton = new JButton();
		this.jPanel1 = new JPanel();
		this.staticRadioButton = new JRadioButton();
		this.mobileRadioButton = new JRadioButton();
		this.jLabel3 = new JLabel();

		setLayout(new BorderLayout(5, 10));

		// Axis 1 is BoxLayout.Y_AXIS, so rows in the name panel stack vertically.
		this.namePanel.setLayout(new BoxLayout(this.namePanel, 1));

		// FlowLayout(0) is left alignment, keeping the label and field at the left edge.
		this.jPanel2.setLayout(new FlowLayout(0));

		this.jLabel1.setText(Utils.getBundleString("Mobility_Domain_Name_:"));
		this.jPanel2.add(this.jLabel1);

		this.grpNameTextField.setColumns(20);
		this.grpNameTextField.setToolTipText(Utils
				.getBundleString("Only_allow_up_to_31_alphanumeric_characters."));
		this.jPanel2.add(this.grpNameTextField);

		this.namePanel.add(this.jPanel2);

		add(this.namePanel, "North");

		this.btnPanel.setLayout(new GridBagLayout());

		this.apButtonPanel.setLayout(new GridLayout(0, 1));

		this.addBtn.setText(Utils.getBundleString("Add_==>"));
		this.addBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});
		this.apButtonPanel.add(this.addBtn);

		this.removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove"));
		this.removeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				removeBtnActionPerformed(evt);
			}
		});
		this.apButtonPanel.add(this.removeBtn);

		this.removeDomainButton.setText(Utils
				.getBundleString("Remove_Domain"));
		this.removeDomainButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				removeDomainButtonActionPerformed(evt);
			}
		});
		this.apButtonPanel.add(this.removeDomainButton);

		// fill 2 is GridBagConstraints.HORIZONTAL, stretching the one-column button grid to the
		// width of its cell.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = 2;
		this.btnPanel.add(this.apButtonPanel, gridBagConstraints);

		add(this.btnPanel, "Center");

		this.availablePanel.setLayout(new BorderLayout());

		this.availableStaticPanel.setLayout(new BorderLayout());

		this.selectedLabel.setText(Utils
				.getBundleString("Available_Static_Nodes"));
		this.availableStaticPanel.add(this.selectedLabel, "North");

		this.availableStaticTablePanel.setPreferredSize(new Dimension(300, 200));
		this.availableStaticPanel.add(this.availableStaticTablePanel, "Center");

		this.availablePanel.add(this.availableStaticPanel, "North");

		this.availableMobilePanel.setLayout(new BorderLayout());

		this.clientLabel.setText(Utils.getBundleString("Available_Mobile_Nodes"));
		this.availableMobilePanel.add(this.clientLabel, "North");

		this.availableMobileTablePanel.setPreferredSize(new Dimension(300, 200));
		this.availableMobilePanel.add(this.availableMobileTablePanel, "Center");

		this.availablePanel.add(this.availableMobilePanel, "Center");

		add(this.availablePanel, "West");

		this.selectedPanle.setLayout(new BorderLayout());

		this.selectedStaticPanel.setLayout(new BorderLayout());

		this.selectedLabel1.setText(Utils
				.getBundleString("Selected_Static_Nodes"));
		this.selectedStaticPanel.add(this.selectedLabel1, "North");

		this.selectedStaticTablePanel.setPreferredSize(new Dimension(300, 200));
		this.selectedStaticPanel.add(this.selectedStaticTablePanel, "Center");

		this.selectedPanle.add(this.selectedStaticPanel, "North");

		this.selectedMobilePanel.setLayout(new BorderLayout());

		this.clientLabel1.setText(Utils
				.getBundleString("Selected_Mobile_Nodes"));
		this.selectedMobilePanel.add(this.clientLabel1, "North");

		this.selectedMobileTablePanel.setPreferredSize(new Dimension(300, 200));
		this.selectedMobilePanel.add(this.selectedMobileTablePanel, "Center");

		this.selectedPanle.add(this.selectedMobilePanel, "Center");

		add(this.selectedPanle, "East");

		this.addPanel.setLayout(new GridBagLayout());

		this.snoTextField.setColumns(20);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// Anchor 17 is WEST, so the text field sits at the left of column 1, beside its label in
		// column 0, which is anchored EAST (13).
		gridBagConstraints.anchor = 17;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		this.addPanel.add(this.snoTextField, gridBagConstraints);

		this.jLabel2.setText(Utils.getBundleString("Serial_Number") + ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = 13;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		this.addPanel.add(this.jLabel2, gridBagConstraints);

		this.addSerialButton.setText(Utils.getBundleString("Add"));
		this.addSerialButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addSerialButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		this.addPanel.add(this.addSerialButton, gridBagConstraints);

		this.jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		this.jPanel1.setLayout(new FlowLayout(0));

		// buttonGroup1 makes Static and Mobile mutually exclusive, with Static preselected, so
		// addSerialButtonActionPerformed sees exactly one of them set.
		this.buttonGroup1.add(this.staticRadioButton);
		this.staticRadioButton.setSelected(true);
		this.staticRadioButton.setText(Utils.getBundleString("Static"));
		this.jPanel1.add(this.staticRadioButton);

		this.buttonGroup1.add(this.mobileRadioButton);
		this.mobileRadioButton.setText(Utils.getBundleString("Mobile"));
		this.jPanel1.add(this.mobileRadioButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		this.addPanel.add(this.jPanel1, gridBagConstraints);

		this.jLabel3.setText(Utils.getBundleString("HotPort_Type") + ":");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = 13;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		this.addPanel.add(this.jLabel3, gridBagConstraints);

		// "Last" is the BorderLayout.PAGE_END constraint, placing the serial form below the
		// tables.
		add(this.addPanel, "Last");
	}

	private void wdsVapRadioBtnActionPerformed(ActionEvent evt) {
	}

	// removes a node from selected list to available list
	private void removeBtnActionPerformed(ActionEvent evt) {
		// Static selections take priority: if rows are chosen in both selected tables, only the
		// static ones move and the mobile selection is left for a later click.
		int[] selectedRows = showSelectedStaticTablePanel.getTable()
				.getSelectedRows();

		int[] selectedMobileRows = showSelectedMobileTablePanel.getTable()
				.getSelectedRows();

		if (selectedRows.length > 0) {
			for (int i = 0; i < selectedRows.length; i++) {

				// getSelectedRows gives view indices; the sorter maps each one to its model row,
				// so the right serial (column 0) and IP (column 1) are read even when the table is
				// sorted.
				int selected = (showSelectedStaticTablePanel.getSorter()
						.modelIndex(selectedRows[i]));
				String serialNo = selectedStaticTableModel
						.getValueAt(selected, 0).toString();

				String ipAddressStr = selectedStaticTableModel.getValueAt(
						selected, 1).toString();
				int ipaddr = RenratorIpAddress.getIpAddress(ipAddressStr);

				availableStaticList.put(serialNo, ipaddr);
				// Removing the key is what makes the node reappear, since getAvailableArray lists
				// each eligible node that is not in the selected map.
				selectedStaticList.remove(serialNo);
				// A failed remote log call is only recorded locally and does not stop the move.
				try {
					NmsRmiUtil.getRmiRemoteObject()
							.clientLogMessage(
									RenratorUtil.getClientId(),
									"IP Address = " + ipAddressStr
											+ " removed from domain "
											+ this.grpNameTextField.getText());
				} catch (RemoteException re) {
					Debug.error(re.detail);
				}

			}

			// Both table sets are rebuilt once after the loop, so every selected index in the loop
			// still refers to the model as it was when the rows were read.
			updateAvailableTables();
			updateSelectedTables();
		} // End of if Static Nodes Remove

		else if (selectedMobileRows.length > 0) {
			for (int i = 0; i < selectedMobileRows.length; i++) {

				int selected = (showSelectedMobileTablePanel.getSorter()
						.modelIndex(selectedMobileRows[i]));
				String serialNo = selectedMobileTableModel
						.getValueAt(selected, 0).toString();

				String ipAddressStr = selectedMobileTableModel.getValueAt(
						selected, 1).toString();
				int ipaddr = RenratorIpAddress.getIpAddress(ipAddressStr);

				availableMobileList.put(serialNo, ipaddr);
				selectedMobileList.remove(serialNo);
				try {
					NmsRmiUtil
							.getRmiRemoteObject()
							.clientLogMessage(
									RenratorUtil.getClientId(),
									"IP Address = "
											+ ipAddressStr
											+ " mobile removed from domain "
											+ this.grpNameTextField.getText());
				} catch (RemoteException re) {
					Debug.error(re.detail);
				}

			}

			updateAvailableTables();
			updateSelectedTables();
		} // End of if for Mobile Nodes Remove

		else

		{
			// Reached only when neither selected table has any row chosen.
			JOptionPane
					.showMessageDialog(
							this,
							ApGuiUtils
									.getBundleString("Please_make_the_required_selection_to_be_removed_from_the_'Selected_List'."),
							ApGuiUtils.getBundleString("Input_Error"),
							JOptionPane.INFORMATION_MESSAGE);

		}

	}

	// adds a node from available list to selected list
	private void addBtnActionPerformed(ActionEvent evt) {

		// As with removal, the static table wins when both available tables have selections.
		int[] selectedRows = this.showAvailableStaticTablePanel.getTable()
				.getSelectedRows();

		int[] selectedMobileRows = this.showAvailableMobileTablePanel
				.getTable().getSelectedRows();
		// removes selected rows from available list and adds into selected list

		if (selectedRows.length > 0) {
			for (int i = 0; i < selectedRows.length; i++) {

				int selected = (showAvailableStaticTablePanel.getSorter()
						.modelIndex(selectedRows[i]));
				String serialNo = availableStaticTableModel.getValueAt(
						selected, 0).toString();

				String ipAddressStr = availableStaticTableModel.getValueAt(
						selected, 1).toString();
				int ipaddr = RenratorIpAddress.getIpAddress(ipAddressStr);

				// A row that fails validateMobileNode stays in the available table while the other
				// rows still move, so a multi-row add can partly succeed.
				if (validateMobileNode(serialNo)) {
					selectedStaticList.put(serialNo, ipaddr);
					availableStaticList.remove(serialNo);
					try {
						NmsRmiUtil.getRmiRemoteObject().clientLogMessage(
								RenratorUtil.getClientId(),
								"Static IP Address =" + ipAddressStr
										+ "added to "
										+ this.grpNameTextField.getText());
					} catch (RemoteException re) {
						Debug.error(re.detail);
					}

				}
			}
			updateAvailableTables();
			updateSelectedTables();
		} // End of if
		else if (selectedMobileRows.length > 0) {
			// removes selected rows from available list and adds into selected
			// list
			for (int i = 0; i < selectedMobileRows.length; i++) {

				int selected = (showAvailableMobileTablePanel.getSorter()
						.modelIndex(selectedMobileRows[i]));
				String serialNo = availableMobileTableModel.getValueAt(
						selected, 0).toString();

				String ipAddressStr = availableMobileTableModel.getValueAt(
						selected, 1).toString();
				int ipaddr = RenratorIpAddress.getIpAddress(ipAddressStr);

				if (validateMobileNode(serialNo)) {
					selectedMobileList.put(serialNo, ipaddr);
					availableMobileList.remove(serialNo);
					try {
						NmsRmiUtil.getRmiRemoteObject().clientLogMessage(
								RenratorUtil.getClientId(),
								"Mobile IP Address =" + ipAddressStr
										+ "added to "
										+ this.grpNameTextField.getText());
					} catch (RemoteException re) {
						Debug.error(re.detail);
					}

				}
			}
			updateAvailableTables();
			updateSelectedTables();
		} else {
			JOptionPane
					.showMessageDialog(
							this,
							ApGuiUtils
									.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_List'."),
							ApGuiUtils.getBundleString("Input_Error"),
							JOptionPane.INFORMATION_MESSAGE);

		}
	}

	// marks the domain for removal
	private void removeDomainButtonActionPerformed(ActionEvent evt) {
		// The flag affects only doOk's existing-domain branch. Disabling the buttons stops further
		// list edits once the domain is marked.
		removeDomain = true;
		enableDisableFields(false);
	}

	// adds a serial number either to static or mobile list
	private void addSerialButtonActionPerformed(ActionEvent evt) {
		// validateSerialString shows its own message and returns false on any failure, so nothing
		// is changed for bad input.
		String serialNo = this.snoTextField.getText();

		if (!validateSerialString(serialNo)) {
			return;
		}

		if (staticRadioButton.isSelected()) {
			// The IP is derived from the serial rather than looked up, so a serial absent from the
			// node collection can still be added. put overwrites, so adding the same serial twice
			// keeps a single entry.
			Integer ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);

			selectedStaticList.put(serialNo, ipAddr);
			availableStaticList.remove(serialNo);

		}

		if (mobileRadioButton.isSelected()) {
			Integer ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
			selectedMobileList.put(serialNo, ipAddr);
			availableMobileList.remove(serialNo);
		}
		// Both refreshes are needed: the selected tables show the new entry and the available
		// tables drop it.
		updateSelectedTables();
		updateAvailableTables();
	}

	/**
	 * With flag false, both static panels are hidden and only the mobile tables remain visible.
	 */
	private void enableDisableAccessDomainType(boolean flag) {
		availableStaticPanel.setVisible(flag);
		selectedStaticPanel.setVisible(flag);
	}

	/**
	 * Rows follow HashMap iteration order, not the order of adding. The IP column is recomputed
	 * from each serial and the map's value is not read. An empty map yields a zero-row array.
	 */
	private String[][] getSelectedStaticArray() {
		String[][] apArray = new String[0][0];
		if (selectedStaticList != null) {
			int size = selectedStaticList.size();
			apArray = new String[size][4];
			int index = 0;

			for (String serial : selectedStaticList.keySet()) {

				int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serial);
				apArray[index][0] = serial.toString();
				apArray[index][1] = RenratorIpAddress.getIpAddressString(ipAddr);
				apArray[index][2] = "Static";

				index++;

			}
		}
		return apArray;
	}

	/**
	 * Same as getSelectedStaticArray, but over the mobile map and with the type column set to
	 * Mobile.
	 */
	private String[][] getSelectedMobileArray() {
		String[][] apArray = new String[0][0];
		if (selectedMobileList != null) {
			int size = selectedMobileList.size();
			apArray = new String[size][4];
			int index = 0;

			for (String serial : selectedMobileList.keySet()) {

				int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serial);
				apArray[index][0] = serial.toString();
				apArray[index][1] = RenratorIpAddress.getIpAddressString(ipAddr);
				apArray[index][2] = "Mobile";

				index++;

			}
		}
		return apArray;
	}

	/**
	 * Add validation to components
	 */
	private void addValidation() {
		// Limit the domain name to 31 alphanumeric characters
		AbstractDocument nameDoc = (AbstractDocument) this.grpNameTextField
				.getDocument();
		nameDoc.setDocumentFilter(new DocumentSizeFilter(31, "[0-9a-zA-Z]+"));
	}

	/**
	 * Builds available rows for one kind. When is is true it keeps mobile nodes not in
	 * selectedMobileList; when false, static nodes not in selectedStaticList. It skips nodes with
	 * product id 2024 and nodes with a blank serial. The array is sized for the whole collection
	 * and then copied into one sized to the match count; for example, 5 nodes of which 2 qualify
	 * give a 2-row result.
	 */
	private String[][] getAvailableArray(boolean is) {
		String[][] apArray = new String[cisNodeInfoCollection.size()][3];
		int index = 0;
		for (CisNodeInfo cisNodeInfo : cisNodeInfoCollection.values()) {
			if (cisNodeInfo.getProductId() != 2024) {
				if (cisNodeInfo.getNodeSerial().trim().equals(""))
					continue;
				if ((!is && cisNodeInfo.isStaticNode() && !selectedStaticList
						.containsKey(cisNodeInfo.getNodeSerial()))
						|| (is && cisNodeInfo.isMobileNode() && !selectedMobileList
								.containsKey(cisNodeInfo.getNodeSerial()))) {
					apArray[index][0] = cisNodeInfo.getNodeSerial();
					apArray[index][1] = RenratorIpAddress
							.getIpAddressString(cisNodeInfo.getIpAddr());
					apArray[index][2] = is ? "Mobile" : "Static";
					index++;
				}
			}
		}
		String[][] tempArry = new String[index][3];
		for (int i = 0; i < index; i++) {
			tempArry[i][0] = apArray[i][0];
			tempArry[i][1] = apArray[i][1];
			tempArry[i][2] = apArray[i][2];
		}
		return tempArry;
	}

	/**
	 * Keeps the table panels under their RenratorJTablePanel type for the handlers. For an
	 * existing domain it copies the name and the configured static and mobile serials into the
	 * selected maps, with each IP derived from its serial, then makes the name read-only. Tables
	 * are refreshed last so the available lists exclude the loaded selections.
	 */
	private void initData() {
		showSelectedStaticTablePanel = (RenratorJTablePanel) this.selectedStaticTablePanel;
		showSelectedMobileTablePanel = (RenratorJTablePanel) this.selectedMobileTablePanel;
		showAvailableStaticTablePanel = (RenratorJTablePanel) this.availableStaticTablePanel;
		showAvailableMobileTablePanel = (RenratorJTablePanel) this.availableMobileTablePanel;
		if (this.mobDomainConfig != null) {
			this.grpNameTextField.setText(mobDomainConfig.getName());

			List<String> staticNodeList = mobDomainConfig.getStaticNodeList();
			if (staticNodeList != null) {
				for (String serial : staticNodeList) {
					int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serial);
					selectedStaticList.put(serial, ipAddr);
				}
			}

			List<String> mobileNodeList = mobDomainConfig.getMobileNodeList();
			if (mobileNodeList != null) {
				for (String serial : mobileNodeList) {
					int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serial);
					selectedMobileList.put(serial, ipAddr);
				}
			}

			this.grpNameTextField.setEditable(false);
		}
		updateAvailableTables();
		updateSelectedTables();
	}

	/**
	 * Toggles the four editing buttons together. The only call here passes false, from Remove
	 * Domain, and no shown code turns them back on.
	 */
	private void enableDisableFields(boolean flag) {
		this.addBtn.setEnabled(flag);
		this.removeBtn.setEnabled(flag);
		this.removeDomainButton.setEnabled(flag);
		this.addSerialButton.setEnabled(flag);
	}

	/**
	 * Available rows depend on the selected maps, so this must run after every change to them.
	 * Each model gets a fresh array and then notifies its table.
	 */
	private void updateAvailableTables() {
		this.availableStaticTableModel.updateTable(getAvailableArray(false));
		this.availableStaticTableModel.fireTableDataChanged();
		this.availableMobileTableModel.updateTable(getAvailableArray(true));
		this.availableMobileTableModel.fireTableDataChanged();

	}

	private void updateSelectedTables() {
		this.selectedStaticTableModel.updateTable(getSelectedStaticArray());
		this.selectedStaticTableModel.fireTableDataChanged();
		this.selectedMobileTableModel.updateTable(getSelectedMobileArray());
		this.selectedMobileTableModel.fireTableDataChanged();
	}

	/**
	 * Nothing needs undoing: the handlers change only this panel's maps and flag, and the node's
	 * config is written only in doOk.
	 */
	@Override
	public void doCancel(Object o) {
	}

	/*
	 * Builds the node changes of the domain, validates the configuration and
	 * returns true if it can be saved.
	 */

	@Override
	public boolean doOk(Object o) {
		String vapName = this.grpNameTextField.getText();
		List<String> originalStaticList = new ArrayList<String>();
		List<String> originalMobileList = new ArrayList<String>();

		ArrayList<CisNodeInfo> changeList = new ArrayList<CisNodeInfo>();
		// New domain: a name already present in the node's domain map is rejected. Then every
		// selected node is sent as an addition (operation 1), with node type 0 for static and 1
		// for mobile.
		if (mobDomainConfig == null) {
			if (this.panelNode.getCisSysConfig().getCisMobilityDomainConfigMap().containsKey(vapName)) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Mobility_Domain_Name_with_same_name_already_exists._Please_enter_a_different_name"),
						Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			// For selected nodes
			for (String serialNo : selectedStaticList.keySet()) {
				int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
				CisNodeInfo cisNodeInfo = new CisNodeInfo(ipAddr);
				cisNodeInfo.setNodeSerial(serialNo);
				cisNodeInfo.setNodeType(0);
				cisNodeInfo.setOperation(1);
				// Add to change list
				changeList.add(cisNodeInfo);
			}

			for (String serialNo : selectedMobileList.keySet()) {
				int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
				CisNodeInfo cisNodeInfo = new CisNodeInfo(ipAddr);
				cisNodeInfo.setNodeSerial(serialNo);
				cisNodeInfo.setNodeType(1);
				cisNodeInfo.setOperation(1);
				// add to change list
				changeList.add(cisNodeInfo);

			}
			// The new config (operation 1, change status 1) is stored in the node's map under its
			// name before validation, so the validator sees it.
			CisMobilityDomainConfig cisMobDomainCfg = new CisMobilityDomainConfig();
			cisMobDomainCfg.setOperation(1);
			cisMobDomainCfg.setChgStatus(1);
			cisMobDomainCfg.setName(vapName);
			cisMobDomainCfg.setChangeNodeList(changeList);
			this.panelNode.getCisSysConfig().getCisMobilityDomainConfigMap()
					.put(vapName, cisMobDomainCfg);
		} else {
			// Existing domain: the change list is a diff between the original lists and the
			// selected maps, with a null original list treated as empty. For example, original
			// static {A, B} and selected {B, C} give a delete (operation 0) for A and an add
			// (operation 1) for C. B produces no entry.
			if (mobDomainConfig.getMobileNodeList() != null) {
				originalMobileList = mobDomainConfig.getMobileNodeList();
			}
			if (mobDomainConfig.getStaticNodeList() != null) {
				originalStaticList = mobDomainConfig.getStaticNodeList();
			}

			for (String serialNo : originalStaticList) {
				// if there is no entry in selected list
				if (!selectedStaticList.containsKey(serialNo)) {
					int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
					CisNodeInfo cisNodeInfo = new CisNodeInfo(ipAddr);
					cisNodeInfo.setNodeSerial(serialNo);
					cisNodeInfo.setNodeType(0);
					// delete from original list
					cisNodeInfo.setOperation(0);
					changeList.add(cisNodeInfo);
				}
			}

			for (String serialNo : originalMobileList) {
				if (!selectedMobileList.containsKey(serialNo)) {
					int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
					CisNodeInfo cisNodeInfo = new CisNodeInfo(ipAddr);
					cisNodeInfo.setNodeSerial(serialNo);
					cisNodeInfo.setNodeType(1);
					// delete from original list
					cisNodeInfo.setOperation(0);
					changeList.add(cisNodeInfo);
				}
			}

			for (String serialNo : selectedStaticList.keySet()) {
				if (!originalStaticList.contains(serialNo)) {
					int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
					CisNodeInfo cisNodeInfo = new CisNodeInfo(ipAddr);
					cisNodeInfo.setNodeSerial(serialNo);
					cisNodeInfo.setNodeType(0);
					// add to original list
					cisNodeInfo.setOperation(1);
					changeList.add(cisNodeInfo);
				}
			}
			for (String serialNo : selectedMobileList.keySet()) {
				if (!originalMobileList.contains(serialNo)) {
					int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
					CisNodeInfo cisNodeInfo = new CisNodeInfo(ipAddr);
					cisNodeInfo.setNodeSerial(serialNo);
					cisNodeInfo.setNodeType(1);
					// add to original list
					cisNodeInfo.setOperation(1);
					changeList.add(cisNodeInfo);
				}
			}
			// A domain marked for removal gets operation 0 and the computed change list is not
			// attached. Otherwise the domain gets operation 2 with the change list.
			if (removeDomain) {
				mobDomainConfig.setOperation(0);
				mobDomainConfig.setChgStatus(1);
			} else {
				mobDomainConfig.setOperation(2);
				mobDomainConfig.setChgStatus(1);
				mobDomainConfig.setChangeNodeList(changeList);
			}
		}

		// Validation covers the node's whole system config, which already holds this domain's
		// pending change. On failure the message is shown, the node is refreshed from the server
		// and false is returned.
		FtValidationResult result = FtFmcValidation.validateFmcNode(
				this.panelNode, this.panelNode.getCisSysConfig(), 26);
		if (result.isStatus() == false) {
			JOptionPane.showMessageDialog(this, result.getStatusMessage(),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			CisActionListenerCollection.refreshCisNodeFromServer(this.panelNode);
			return false;
		}

		// The inherited config and configMeshId are set only after validation passes, using the
		// node and the CIS id captured at construction.
		config = this.panelNode;
		configMeshId = this.currentCisId;

		try {
			// A failed remote log is only recorded locally and does not change the true result.
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(
					RenratorUtil.getClientId(),
					"CIS Mobility Domain "
							+ this.grpNameTextField.getText() + " save");
		} catch (RemoteException re) {
			Debug.error(re.detail);

		}

		return true;
	}

	/**
	 * Returns false only when editing an existing domain whose stored name matches the name field
	 * (ignoring case) and snString is already in that domain's original mobile list. For a new
	 * domain it returns true. It checks the stored list, not selectedMobileList, and is also
	 * called for static adds.
	 */
	private boolean validateMobileNode(String snString) {

		String domainName = this.grpNameTextField.getText();
		RenratorUtil.convertFullSerialToNodeIp(snString);

		if (mobDomainConfig != null) {
			for (String serial : mobDomainConfig.getMobileNodeList()) {
				if (mobDomainConfig.getName().equalsIgnoreCase(domainName)) {
					if (serial.equals(snString)) {

						JOptionPane
								.showMessageDialog(
										this,
										Utils.getBundleString("Mobile_node_already_present_in_a_different_access_domain_group")
												+ " "
												+ mobDomainConfig.getName(),
										Utils.getBundleString("Configuration_Error"),
										JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
			}

		}

		return true;
	}

	/**
	 * Checks run in order; the first failure shows its own message and returns false.
	 */
	private boolean validateSerialString(String snString) {
		if (snString == null || snString.trim().equals("")) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"),
							Utils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Exactly 15 characters are required, so substring(7) below keeps the last 8 (indices 7 to
		// 14).
		if (snString.length() != 15) {
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"),
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		String last8Digits = snString.substring(7);
		// The last 8 characters must convert to an IP string and convert back to the same 8
		// characters; a null conversion or a mismatch is rejected.
		String destNodeIpString = RenratorUtil.convertSerialToIp(last8Digits);
		if (destNodeIpString == null) {
			JOptionPane.showMessageDialog(this, "Invalid serial number",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		String convertedSn = RenratorUtil.convertIpToFullSerial(destNodeIpString);
		if (!(convertedSn.equals(last8Digits))) {
			JOptionPane.showMessageDialog(this, "Invalid serial number",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		int destNodeIp = RenratorIpAddress.getIpAddress(destNodeIpString);
		FtSerialNumber.getAuthenticationCode(snString);
		// The derived IP must also pass validateNodeInternalIpAddr, and the full serial must
		// authenticate.
		if (!RenratorUtil.validateNodeInternalIpAddr(destNodeIp)
				|| !FtSerialNumber.isSerialNumberAuthenticated(snString)) {
			JOptionPane.showMessageDialog(this, "Invalid serial number",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;

		}

		// This check applies only when Mobile is chosen and the serial is already a selected
		// static node.
		if (mobileRadioButton.isSelected()
				&& selectedStaticList.containsKey(snString)) {

			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("Serial_Number_already_present_as_Static_node")
									+ (mobDomainConfig != null ? " "
											+ mobDomainConfig.getName() : ""),
							Utils.getBundleString("Configuration_Error"),
							JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// The final check is the existing domain's stored mobile list.
		return validateMobileNode(snString);

	}

	/**
	 * Selected serials mapped to their node IP. The keys drive the selected tables, the filtering
	 * of the available tables and doOk's change list.
	 */
	private HashMap<String, Integer> selectedStaticList = new HashMap<String, Integer>();
	private HashMap<String, Integer> selectedMobileList = new HashMap<String, Integer>();
	/**
	 * Updated as nodes move, but the available tables are built from cisNodeInfoCollection by
	 * getAvailableArray, not from these maps.
	 */
	private HashMap<String, Integer> availableStaticList = new HashMap<String, Integer>();
	private HashMap<String, Integer> availableMobileList = new HashMap<String, Integer>();
	/**
	 * Read from the view at construction and passed to configMeshId when doOk succeeds.
	 */
	private int currentCisId;
	private CisNode panelNode;
	/**
	 * Source of every available-table row, fetched once in the constructor.
	 */
	private CisNodeInfoCollection cisNodeInfoCollection;
	/**
	 * Null for a new domain; this choice picks the branches in initData, doOk and
	 * validateMobileNode.
	 */
	private CisMobilityDomainConfig mobDomainConfig;
	/**
	 * Set by Remove Domain and read only in doOk's existing-domain branch.
	 */
	private boolean removeDomain = false;
}
