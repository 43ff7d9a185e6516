/*
 * Builds a Swing panel for editing the membership of one AP CA group on a controller, with two
 * sortable tables (APs that may join and APs already in the group), a read-only group name field
 * and read-only Enable/Disable radio buttons. The constructor lays out the widgets and then
 * initData reads the controller configuration and the remote AP collection to fill two HashMaps
 * keyed by AP serial string, availableApAry and selectedApAry. The Add and Remove buttons move
 * entries between these maps and then rebuild both table models, with apSerialMap turning each
 * displayed label back into its serial key. Callers read the result through getSelectedApMap,
 * getApGroupCAInfo, getCaGroupName and isCaState after postUserValues, and dispose clears the
 * static references to the panel.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.ctrl.client.model.ApCaGroupTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerCAApChanList;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * This class used to provide the panel to modify the contents of existing AP
 * groups.
 */

@SuppressWarnings("serial")
public class EditCAGroupPanel extends javax.swing.JPanel implements ControllerTlvConstants, Disposable, OkCancelInterface {
	/**
	 * Holds the most recently constructed panel; the constructor sets it and dispose sets it back
	 * to null.
	 */
	private static EditCAGroupPanel instance = null;

	/** Creates new form EditCAGroupPanel */
	public EditCAGroupPanel(ControllerNode ctrlNode, String caGroupName) {
		this.ctrlNode = ctrlNode;
		this.caGroupName = caGroupName;
		staticPanel = this;
		EditCAGroupPanel.instance = this;

		// The field initializers have already run, so both maps are empty here and each model
		// starts with zero rows; initData fills them later through updateTable.
		availableApTableModel = new ApCaGroupTableModel(getAvailableApArray());
		selectedApTableModel = new ApCaGroupTableModel(getSelectedApArray());

		// Must come after the models exist, because the two RenratorJTablePanel instances are
		// built from them.
		initComponents();
		// The table panels are declared as JPanel, so they are cast to reach getTable and
		// getSorter, which the Add and Remove handlers need.
		castAvailablePanel = (RenratorJTablePanel) availableApTablePanel;
		castAvailablePanel.setAutoRefresh(true);
		castAvailablePanel.setColumnWidthAndTooltips();

		castSelectedPanel = (RenratorJTablePanel) selectedApTablePanel;
		castSelectedPanel.setAutoRefresh(true);
		castSelectedPanel.setColumnWidthAndTooltips();

		EditCAGroupPanel.instance = this;

		// Runs after initComponents because it selects a radio button, sets the name field text
		// and may disable the Add and Remove buttons.
		initData();
		addValidation();
	}

	private void initComponents() {
		caStateBtnGroup = new ButtonGroup();
		tablePanel = new JPanel();
		availableApPanel = new JPanel();
		availableApLabel = new JLabel();
		availableApTablePanel = new RenratorJTablePanel(availableApTableModel);
		tableBtnPanel = new JPanel();
		jPanel5 = new JPanel();
		addApBtn = new JButton();
		removeApBtn = new JButton();
		selectedApPanel = new JPanel();
		selectedApLabel = new JLabel();
		selectedApTablePanel = new RenratorJTablePanel(selectedApTableModel);
		inputPanel = new JPanel();
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		grpNameTextField = new JTextField();
		jPanel2 = new JPanel();
		jLabel3 = new JLabel();
		jPanel3 = new JPanel();
		caStateEnableBtn = new JRadioButton();
		caStateDisableBtn = new JRadioButton();
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setPreferredSize(new java.awt.Dimension(680, 330));
		setLayout(new BorderLayout());
		// One row with as many columns as are added: the available table, the button column and
		// the selected table, in that order and of equal width.
		tablePanel.setLayout(new GridLayout(1, 0));

		availableApPanel.setLayout(new BorderLayout());
		availableApLabel.setText(ControllerGuiUtils.getBundleString("Available_AP's"));
		availableApPanel.add(availableApLabel, BorderLayout.NORTH);
		availableApTablePanel.setLayout(new BoxLayout(availableApTablePanel, BoxLayout.LINE_AXIS));
		availableApPanel.add(availableApTablePanel, BorderLayout.CENTER);
		tablePanel.add(availableApPanel);

		tableBtnPanel.setLayout(new BorderLayout());

		jPanel5.setLayout(new GridBagLayout());

		addApBtn.setText(ControllerGuiUtils.getBundleString("Add ==>"));
		addApBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addApBtnActionPerformed(evt);
			}
		});
		// With default gridx and gridy the Add button takes the first cell; Remove is placed at
		// column 0, row 1 beneath it, and both fill horizontally so they share one width.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel5.add(addApBtn, gridBagConstraints);

		removeApBtn.setText(ControllerGuiUtils.getBundleString("<== Remove"));
		removeApBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeApBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jPanel5.add(removeApBtn, gridBagConstraints);

		tableBtnPanel.add(jPanel5, BorderLayout.CENTER);

		tablePanel.add(tableBtnPanel);

		selectedApPanel.setLayout(new BorderLayout());
		selectedApLabel.setText(ControllerGuiUtils.getBundleString("AP's_in_CA_Group"));
		selectedApPanel.add(selectedApLabel, BorderLayout.NORTH);

		selectedApTablePanel.setLayout(new BoxLayout(selectedApTablePanel, BoxLayout.LINE_AXIS));
		selectedApPanel.add(selectedApTablePanel, BorderLayout.CENTER);
		tablePanel.add(selectedApPanel);
		add(tablePanel, BorderLayout.CENTER);
		inputPanel.setLayout(new BoxLayout(inputPanel, BoxLayout.Y_AXIS));
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
		jLabel1.setText(ControllerGuiUtils.getBundleString("AP_CA_Group_Name_:"));
		jPanel1.add(jLabel1);
		grpNameTextField.setColumns(20);
		// The name is shown but cannot be typed into, so postUserValues normally reads back the
		// text initData put here.
		grpNameTextField.setEnabled(false);
		jPanel1.add(grpNameTextField);
		inputPanel.add(jPanel1);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
		jLabel3.setText(ControllerGuiUtils.getBundleString("AP_CA_State_:"));
		jPanel2.add(jLabel3);
		caStateBtnGroup.add(caStateEnableBtn);
		caStateEnableBtn.setText(ControllerGuiUtils.getBundleString("Enable"));
		// Both radio buttons are disabled, so the CA state only reflects what initData selected.
		caStateEnableBtn.setEnabled(false);
		jPanel3.add(caStateEnableBtn);
		caStateBtnGroup.add(caStateDisableBtn);
		caStateDisableBtn.setText(ControllerGuiUtils.getBundleString("Disable"));
		caStateDisableBtn.setEnabled(false);
		jPanel3.add(caStateDisableBtn);
		jPanel2.add(jPanel3);
		inputPanel.add(jPanel2);
		add(inputPanel, BorderLayout.NORTH);
	}

	/**
	 * Moves every selected row of the available table into the group and then rebuilds both
	 * tables.
	 */
	private void addApBtnActionPerformed(ActionEvent evt) {
		int[] selectedRows = castAvailablePanel.getTable().getSelectedRows();

		if (selectedRows != null && selectedRows.length > 0) {
			for (int i = 0; i < selectedRows.length; i++) {
				// The table can be sorted, so each view row is turned into a model row before
				// reading the label from column 0.
				int selected = castAvailablePanel.getSorter().modelIndex(selectedRows[i]);
				String apName = availableApTableModel.getValueAt(selected, 0).toString();
				// Labels are looked up in apSerialMap to recover the map key, since the table
				// stores only the label.
				String apString = apSerialMap.get(apName);
				ApNode apNode = availableApAry.get(apString);
				selectedApAry.put(apString, apNode);
				availableApAry.remove(apString);
			}
			// Refreshing after the loop keeps the model unchanged while the loop runs, so every
			// model index it computes still points at the same row.
			updateAvailabeApList();
			updateSelectedApList();
		} else {
			// No selected row: the maps are left as they are and an information dialog is shown.
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_APs'_list."), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Mirror of the Add handler: moves the selected rows of the group table back to the available
	 * map and rebuilds both tables.
	 */
	private void removeApBtnActionPerformed(ActionEvent evt) {
		int[] selectedRows = castSelectedPanel.getTable().getSelectedRows();

		if (selectedRows != null && selectedRows.length > 0) {
			for (int i = 0; i < selectedRows.length; i++) {
				int selected = castSelectedPanel.getSorter().modelIndex(selectedRows[i]);
				String apName = selectedApTableModel.getValueAt(selected, 0).toString();
				String apString = apSerialMap.get(apName);
				ApNode apNode = selectedApAry.get(apString);
				availableApAry.put(apString, apNode);
				selectedApAry.remove(apString);
			}
			updateAvailabeApList();
			updateSelectedApList();
		} else {
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Please_make_the_required_selection_to_be_removed_from_the_'Selected_APs'_list."), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Loads the icons, reads the CA state, fills the available map with licensed APs from the
	 * controller's channel allocation result and, for a named group, fills the selected map from
	 * the group's serial array, then shows both.
	 */
	private void initData() {
		try {
			upImage = new ImageIcon(ImageCollectionManager.getImage(42));
			downImage = new ImageIcon(ImageCollectionManager.getImage(43));

			apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			byte caEnableState;
			// The trimmed name "Ungrouped APs" is treated as a special group: its state comes from
			// the controller's misc config and its membership cannot be changed here.
			if (caGroupName.trim().equals("Ungrouped APs")) {
				// True only when the misc config value is 0.
				originalIsManual = ctrlNode.getControllerSysConfig().getControllerMiscConfig().getChannelAllocEnable() == 0 ? true : false;
				caEnableState = ctrlNode.getControllerSysConfig().getControllerMiscConfig().getChannelAllocEnable();
				updateEditPanelForUngroupedAps();
			} else {
				caEnableState = ctrlNode.getControllerSysConfig().getApGroupCAMap().get(caGroupName).getCaState();
			}
			// A value other than 1 or 0 leaves neither radio button selected and caState at its
			// default false.
			if (caEnableState == 1) {
				caStateEnableBtn.setSelected(true);
				setCaState(true);
			} else if (caEnableState == 0) {
				caStateDisableBtn.setSelected(true);
				setCaState(false);
			}
			apsNotLoadedList.clear();
			// Collects the serial numbers of the APs keyed in defaultApCaGrpList for the license
			// check.
			ArrayList<Integer> licensedApsList = new ArrayList<Integer>();
			for (String apString : defaultApCaGrpList.keySet()) {
				int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apString);
				ApNode licensedApNode = apNodeCollection.getApNode(apSerialInt);
				licensedApsList.add(licensedApNode.getApSysConfig().getSerialNo());
			}
			// Remote call that may throw RemoteException; its returned list replaces the local one
			// and decides which APs are offered.
			licensedApsList = NmsRmiUtil.getRmiRemoteObject().checkForApLicense(licensedApsList);

			for (String apSerialStr : ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult().keySet()) {

				int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apSerialStr);
				ApNode apNode = apNodeCollection.getApNode(apSerialInt);

				// The int is autoboxed, so contains compares by value; serial 5 matches an Integer
				// 5 in the list.
				if (licensedApsList.contains(apSerialInt))
					availableApAry.put(apSerialStr, apNode);
			}

			if (!caGroupName.trim().equals("Ungrouped APs")) {
				apCaGroupInfoHash = ctrlNode.getControllerSysConfig().getApGroupCAMap();

				apGrpCaInfo = apCaGroupInfoHash.get(caGroupName);

				// Reads the first getNumAps entries of the group's serial array, skipping null
				// entries.
				for (int i = 0; i < apGrpCaInfo.getNumAps(); i++) {
					String apSerialStr = apGrpCaInfo.getApSerialArr()[i];
					int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apSerialStr);
					ApNode apNode = apNodeCollection.getApNode(apSerialInt);
					if (apSerialStr != null)
						selectedApAry.put(apSerialStr, apNode);
				}
			}

			grpNameTextField.setText(caGroupName);
			this.setCaGroupName(caGroupName);
			updateAvailabeApList();
			updateSelectedApList();
		} catch (RemoteException re) {
			Debug.error(re);
		}
	}

	private void addValidation() {
		// Caps the group name document with a DocumentSizeFilter of 31.
		AbstractDocument nameDoc = (AbstractDocument) grpNameTextField.getDocument();
		nameDoc.setDocumentFilter(new DocumentSizeFilter(31));
	}

	/**
	 * This method is used to update the available Ap's in the Available Ap panel
	 */
	private void updateAvailabeApList() {
		// Rebuilds the rows from availableApAry, which also refreshes apSerialMap, and then tells
		// the table to redraw.
		availableApTableModel.updateTable(getAvailableApArray());
		availableApTableModel.fireTableDataChanged();
	}

	/**
	 * This method is used to update the selected Ap's in the Selected Ap panel
	 */
	private void updateSelectedApList() {

		selectedApTableModel.updateTable(getSelectedApArray());
		selectedApTableModel.fireTableDataChanged();

	}

	/**
	 * Turns availableApAry into table rows of label, radio type string and up/down icon, one row
	 * per map entry in the map's iteration order.
	 */
	private Object[][] getAvailableApArray() {
		Object[][] apArray = new Object[0][0];

		if (availableApAry != null) {

			int size = availableApAry.size();
			apArray = new Object[size][3];

			int index = 0;
			for (String apString : availableApAry.keySet()) {
				ApNode apNode = availableApAry.get(apString);
				String apName = "";
				if (apNode != null) {
					// Only nodes with at most one radio get a filled row, using the radio at
					// interface number 0.
					if (apNode.getApSysConfig().getNumRadios() <= 1) {
						ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0);
						int radioType = radioCfg.getRadioType();
						String radioTypeString = ApRadioConfig.getRadioTypeString(radioType);
						apName = apNode.toString();
						apArray[index][0] = apName;
						apArray[index][1] = radioTypeString;
						apArray[index][2] = apNode.isApNodeUp() ? upImage : downImage;
					}
				} else {
					// When the collection had no node for this serial, the label is built from the
					// serial key and the row gets an unknown type and the down icon.
					int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apString);

					apName = "HOTPOINT - " + RenratorUtil.convertIpToSerial(RenratorIpAddress.getIpAddressString(apSerialInt));
					apArray[index][0] = apName;
					apArray[index][1] = "Unknown Type";
					apArray[index][2] = downImage;
				}
				++index;
				// Records label to serial key; entries are only added or overwritten, so a later
				// row with the same label replaces the earlier mapping.
				apSerialMap.put(apName, apString);
			}
		}
		return apArray;
	}

	/**
	 * Same row building as getAvailableApArray, applied to selectedApAry.
	 */
	private Object[][] getSelectedApArray() {
		Object[][] apArray = new Object[0][0];

		if (selectedApAry != null) {

			int size = selectedApAry.size();
			apArray = new Object[size][3];

			int index = 0;
			for (String apString : selectedApAry.keySet()) {
				ApNode apNode = selectedApAry.get(apString);
				String apName = "";
				if (apNode != null) {
					if (apNode.getApSysConfig().getNumRadios() <= 1) {
						ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0);
						int radioType = radioCfg.getRadioType();
						String radioTypeString = ApRadioConfig.getRadioTypeString(radioType);
						apName = apNode.toString();
						apArray[index][0] = apName;
						apArray[index][1] = radioTypeString;
						apArray[index][2] = apNode.isApNodeUp() ? upImage : downImage;
					}
				} else {
					int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apString);

					apName = "HOTPOINT - " + RenratorUtil.convertIpToSerial(RenratorIpAddress.getIpAddressString(apSerialInt));
					apArray[index][0] = apName;
					apArray[index][1] = "Unknown Type";
					apArray[index][2] = downImage;
				}
				++index;
				apSerialMap.put(apName, apString);
			}
		}
		return apArray;
	}

	private void updateEditPanelForUngroupedAps() {
		// Disabling both buttons keeps the membership of the special ungrouped entry fixed.
		addApBtn.setEnabled(false);
		removeApBtn.setEnabled(false);
	}

	public ApGroupCAInfo getApGroupCAInfo() {
		return apGrpCaInfo;
	}

	/**
	 * Returns the live map, so changes made by the Add and Remove buttons are visible to the
	 * caller.
	 */
	public HashMap<String, ApNode> getSelectedApMap() {
		return selectedApAry;
	}

	public ControllerNode getCtrlNode() {
		return ctrlNode;
	}

	/**
	 * Copies the name field text and the Enable button's selection into caGroupName and caState
	 * for callers to read.
	 */
	public void postUserValues() {
		setCaGroupName(grpNameTextField.getText());
		setCaState(caStateEnableBtn.isSelected());
	}

	// Variables declaration - do not modify
	private HashMap<String, ControllerCAApChanList> defaultApCaGrpList = new HashMap<String, ControllerCAApChanList>();
	/**
	 * APs offered for the group, keyed by serial string; a value is null when the AP collection
	 * has no node for that serial.
	 */
	private HashMap<String, ApNode> availableApAry = new HashMap<String, ApNode>();
	/**
	 * APs currently in the group, keyed by serial string; getSelectedApMap exposes this map
	 * directly.
	 */
	private HashMap<String, ApNode> selectedApAry = new HashMap<String, ApNode>();
	/**
	 * Maps each displayed row label back to its serial key so the button handlers can find the map
	 * entry.
	 */
	private HashMap<String, String> apSerialMap = new HashMap<String, String>();

	private JButton addApBtn;

	private JLabel availableApLabel;

	private JPanel availableApPanel, availableApTablePanel;

	private ButtonGroup caStateBtnGroup;

	private JRadioButton caStateDisableBtn;
	private JRadioButton caStateEnableBtn;

	private JTextField grpNameTextField;

	private JPanel inputPanel;

	private JLabel jLabel1, jLabel3;

	private JPanel jPanel1, jPanel2, jPanel3, jPanel5;

	private JButton removeApBtn;

	private JLabel selectedApLabel;
	private JPanel selectedApPanel, selectedApTablePanel;
	private JPanel tableBtnPanel;
	private JPanel tablePanel;

	private ApNodeCollection apNodeCollection;
	private ApCaGroupTableModel availableApTableModel;
	private ApCaGroupTableModel selectedApTableModel;

	private RenratorJTablePanel castAvailablePanel;
	private RenratorJTablePanel castSelectedPanel;

	private ControllerNode ctrlNode;

	private ImageIcon upImage, downImage;

	// End of variables declaration

	private static EditCAGroupPanel staticPanel = null;

	private String caGroupName = "";
	private boolean caState = false;
	/**
	 * Set only for the "Ungrouped APs" entry, from the misc config value.
	 */
	private boolean originalIsManual;

	/**
	 * Cleared at the start of initData.
	 */
	private ArrayList<String> apsNotLoadedList = new ArrayList<String>();

	/**
	 * Filled from the controller's group map only when a named group is being edited.
	 */
	private HashMap<String, ApGroupCAInfo> apCaGroupInfoHash = new HashMap<String, ApGroupCAInfo>();

	/**
	 * Entry for caGroupName in that map; it stays null for "Ungrouped APs".
	 */
	private ApGroupCAInfo apGrpCaInfo;

	public String getCaGroupName() {
		return caGroupName;
	}

	public void setCaGroupName(String caGroupName) {
		this.caGroupName = caGroupName;
	}

	public boolean isCaState() {
		return caState;
	}

	public void setCaState(boolean caState) {
		this.caState = caState;
	}

	/**
	 * Both values required by OkCancelInterface are fixed at 0 here.
	 */
	@Override
	public int getConfigMeshId() {
		return 0;
	}

	@Override
	public int getDelayTime() {
		return 0;
	}

	@Override
	public Object getConfig() {
		// Returns null; callers read the edited values through the getters instead.
		return null;
	}

	@Override
	public void dispose() {
		EditCAGroupPanel.staticPanel = null;
		EditCAGroupPanel.instance = null;
	}

	@Override
	public void doCancel(Object managePanel) {
		dispose();
	}

	/**
	 * Returns true without doing any work here, leaving the edited values for the caller to read.
	 */
	@Override
	public boolean doOk(Object managePanel) {
		return true;
	}

}
