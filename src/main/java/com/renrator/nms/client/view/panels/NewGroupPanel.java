/*
 * Swing form that builds one new gateway group for the current mesh: a name, plus a list of port
 * interfaces taken from mesh nodes. The constructor loads the mesh's node collection and head mesh
 * config, builds the widgets, fills the node combo and limits the name length. The Add, Remove and
 * Remove All buttons keep interfaceListModel (what the user sees) and interfaceMap (what gets
 * saved) in step, with node selection and adding delegated to VlanGroupUtils. On OK, doOk
 * validates the input, writes the interfaces into the first unused of eight gateway-group slots,
 * bumps the group version, and hands the config and mesh id to the inherited config and
 * configMeshId fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.GroupInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledComboBox;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.text.AbstractDocument;

/**
 * Set the configuration to add a gateway group.
 */
public class NewGroupPanel extends AbstractConfigPanel implements TlvConstants {

	/** Creates new form NewGroupPanel */
	public NewGroupPanel() {
		// The mesh id is read first because both the remote lookup and doOk's nodes-down check are
		// keyed by it.
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		// Any exception from the lookup is ignored, so nmsNodeCollection stays null and mc stays
		// unset when it fails.
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
		} catch (Exception ignore) {
		}
		// Built before initComponents, which stores this same object in jTextArea1; that
		// assignment compiles only because WrappingLabel is a JTextArea type.
		instructions = new WrappingLabel(Utils.getBundleString("Add_ports_from_any_node_to_create_the_Group_Interfaces.") 
				+ "  " + Utils.getBundleString("Check_the_Port_Configuration_window_for_the_HotPort_to_ensure_that_other_ports_are_disabled_for_adding_an_interface."), true);
		interfaceMap = new HashMap<String, GroupInterface>();
		initComponents();
		// The buttons exist only after initComponents, and their list order (ports 1 to 4 at
		// indexes 0 to 3) is what VlanGroupUtils receives.
		portRadioButtonArray.add(port1RadioButton);
		portRadioButtonArray.add(port2RadioButton);
		portRadioButtonArray.add(port3RadioButton);
		portRadioButtonArray.add(port4RadioButton);
		// The cast holds because initComponents stores an IpSettingsPanel in the JPanel-typed
		// ipSettingsPanel field.
		castIpSettingsPanel = (IpSettingsPanel) ipSettingsPanel;
		// Must run after the port buttons are listed, because selecting combo index 0 fires the
		// combo's action listener and so runs nodeSelected.
		initData();
		// Caps the group name at 30 characters, the same limit the name field's tooltip states.
		addValidation();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		nameTextField = new javax.swing.JTextField();
		jPanel2 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		interfaceList = new javax.swing.JList<>();
		jPanel6 = new javax.swing.JPanel();
		rightButtonPanel = new javax.swing.JPanel();
		deleteButton = new javax.swing.JButton();
		deleteAllButton = new javax.swing.JButton();
		jPanel3 = new javax.swing.JPanel();
		jPanel8 = new javax.swing.JPanel();
		jTextArea1 = instructions;
		jPanel7 = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		interfaceComboBox = new DisabledComboBox();
		jLabel4 = new javax.swing.JLabel();
		jPanel5 = new javax.swing.JPanel();
		port1RadioButton = new javax.swing.JRadioButton();
		port2RadioButton = new javax.swing.JRadioButton();
		port3RadioButton = new javax.swing.JRadioButton();
		port4RadioButton = new javax.swing.JRadioButton();
		ipSettingsPanel = new IpSettingsPanel();
		addButton = new javax.swing.JButton();

		// Three regions: name row at NORTH, interface list at CENTER and the add-interface form at
		// SOUTH, 10 pixels apart vertically.
		setLayout(new java.awt.BorderLayout(0, 10));

		setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(20, 20, 20, 20)));
		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

		jLabel1.setText(NmsclGuiUtils.getBundleString("Group_Name:__"));
		jPanel1.add(jLabel1);

		nameTextField.setColumns(22);
		nameTextField.setToolTipText(NmsclGuiUtils.getBundleString("Group_name_may_be_up_to_30_characters"));
		jPanel1.add(nameTextField);

		add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setLayout(new java.awt.BorderLayout());

		jLabel2.setText(NmsclGuiUtils.getBundleString("Group_Interfaces:"));
		jPanel2.add(jLabel2, java.awt.BorderLayout.NORTH);

		// The list shows the shared SortedListModel that the add and remove handlers edit.
		interfaceList.setModel(interfaceListModel);
		// The list sizes every cell from this sample entry instead of measuring each one, so its
		// width is fixed by the sample text.
		interfaceList.setPrototypeCellValue("Outdoor Pine & Willow Creek Rd port 1   [255.255.255.255]");
		jScrollPane1.setViewportView(interfaceList);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel6.setLayout(new java.awt.BorderLayout());

		// Zero rows and one column stacks the Remove buttons vertically, however many there are.
		rightButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

		deleteButton.setText(NmsclGuiUtils.getBundleString("Remove"));
		deleteButton.setToolTipText(NmsclGuiUtils.getBundleString("Delete_selected_items"));
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteInterface(evt);
			}
		});

		rightButtonPanel.add(deleteButton);

		deleteAllButton.setText(NmsclGuiUtils.getBundleString("Remove_All"));
		deleteAllButton.setToolTipText(NmsclGuiUtils.getBundleString("Delete_all_items"));
		deleteAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteAllInterfaces(evt);
			}
		});

		rightButtonPanel.add(deleteAllButton);

		// At SOUTH, the buttons sit at the bottom of the strip to the right of the list.
		jPanel6.add(rightButtonPanel, java.awt.BorderLayout.SOUTH);

		jPanel2.add(jPanel6, java.awt.BorderLayout.EAST);

		add(jPanel2, java.awt.BorderLayout.CENTER);

		jPanel3.setLayout(new java.awt.BorderLayout(0, 30));

		jPanel3.setBorder(new javax.swing.border.TitledBorder("Add New Interface"));
		jPanel8.setLayout(new java.awt.BorderLayout());

		jPanel8.add(jTextArea1, java.awt.BorderLayout.CENTER);

		jPanel3.add(jPanel8, java.awt.BorderLayout.NORTH);

		jPanel7.setLayout(new java.awt.GridBagLayout());

		jPanel4.setLayout(new java.awt.GridBagLayout());

		jLabel3.setText(Utils.getBundleString("HotPort_Node:"));
		// In jPanel4, labels go in column 0 anchored EAST and controls in column 1 anchored WEST;
		// the first label and the combo use relative placement, so they share row 0.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(jLabel3, gridBagConstraints);

		interfaceComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nodeSelected(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
		jPanel4.add(interfaceComboBox, gridBagConstraints);

		jLabel4.setText(Utils.getBundleString("Port:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(jLabel4, gridBagConstraints);

		buttonGroup1.add(port1RadioButton);
		// Port 1 starts selected, and buttonGroup1 keeps the four port buttons mutually exclusive.
		port1RadioButton.setSelected(true);
		port1RadioButton.setText("1");
		jPanel5.add(port1RadioButton);

		buttonGroup1.add(port2RadioButton);
		port2RadioButton.setText("2");
		jPanel5.add(port2RadioButton);

		buttonGroup1.add(port3RadioButton);
		port3RadioButton.setText("3");
		jPanel5.add(port3RadioButton);

		buttonGroup1.add(port4RadioButton);
		port4RadioButton.setText("4");
		jPanel5.add(port4RadioButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel4.add(jPanel5, gridBagConstraints);

		// jPanel7 stacks, top to bottom, the node/port grid, the IP settings panel and the Add
		// button, in rows 1 to 3.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel7.add(jPanel4, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(10, 4, 10, 4);
		jPanel7.add(ipSettingsPanel, gridBagConstraints);

		addButton.setText(NmsclGuiUtils.getBundleString("Add"));
		addButton.setToolTipText(NmsclGuiUtils.getBundleString("Add_interface_to_this_group"));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addInterface(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel7.add(addButton, gridBagConstraints);

		jPanel3.add(jPanel7, java.awt.BorderLayout.CENTER);

		add(jPanel3, java.awt.BorderLayout.SOUTH);

	}

	/**
	 * Runs on every combo selection, including the one made in initData, and passes the combo, the
	 * four port buttons and the node collection to VlanGroupUtils.
	 */
	private void nodeSelected(java.awt.event.ActionEvent evt) {
		VlanGroupUtils.groupPanelNodeSelected(interfaceComboBox, portRadioButtonArray, nmsNodeCollection);
	}

	private void addInterface(java.awt.event.ActionEvent evt) {
		// The helper gets the list model, the interface map, the IP panel, the Add button and this
		// panel, so the list and map shown here change inside it.
		VlanGroupUtils.groupPanelAddInterface(interfaceComboBox, portRadioButtonArray, interfaceListModel, castIpSettingsPanel,
				addButton, nmsNodeCollection, this, interfaceMap);
	}

	private void deleteAllInterfaces(java.awt.event.ActionEvent evt) {
		// Empties both the list and the map together, re-enables IP settings because no interface
		// remains, and re-enables Add.
		interfaceListModel.removeAllElements();
		VlanGroupUtils.groupPaneEnableIpSettings(true, castIpSettingsPanel);
		interfaceMap.clear();
		addButton.setEnabled(true);
	}

	private void deleteInterface(java.awt.event.ActionEvent evt) {
		// Multiple selections are removed one by one from the map (by each item's toString) and
		// from the list; the removeElement result is not used.
		Object[] selectedItems = interfaceList.getSelectedValues();
		for (int i = 0; i < selectedItems.length; i++) {
			interfaceMap.remove(selectedItems[i].toString());
			@SuppressWarnings("unused")
			Boolean result = Boolean.valueOf(interfaceListModel.removeElement(selectedItems[i]));
		}
		// IP settings are re-enabled only once the list is empty, while the Add button is
		// re-enabled after any removal.
		if (interfaceListModel.getSize() < 1) {
			VlanGroupUtils.groupPaneEnableIpSettings(true, castIpSettingsPanel);
		}
		addButton.setEnabled(true);
	}

	private void initData() {
		// Fills the node combo with one entry per node, in the collection's iteration order.
		Iterator iter = nmsNodeCollection.values().iterator();
		while (iter.hasNext()) {
			NmsNode node = (NmsNode) iter.next();
			node.getNodeSysConfig();
			// Nodes with a twin are labeled with toUniqueString and others with toString; each
			// ComboItem also carries whether the node is up.
			if (node.hasTwin()) {
				interfaceComboBox.addItem(new ComboItem(node.toUniqueString(), node.isNodeUp()));
			} else {
				interfaceComboBox.addItem(new ComboItem(node.toString(), node.isNodeUp()));
			}
		}
		// With no nodes, index 0 is out of range and JComboBox throws IllegalArgumentException.
		interfaceComboBox.setSelectedIndex(0);
	}

	private void addValidation() {
		AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
		// A filter on the document applies to typing and pasting alike.
		nameDoc.setDocumentFilter(new DocumentSizeFilter(30));
	}

	/**
	 * What to do if the user hit the OK button.
	 * Validates the input and adds the new group to the mesh-wide config.
	 * Returns false if the input is not valid.
	 * @param handle what was passed in, if anything
	 */
	@Override
	public boolean doOk(Object handle) {
		ConfigDialog d = (ConfigDialog) Utils.getDialog(NewGroupPanel.this);
		// Step 1 below: when checkMeshwideNodesDown returns false, OK is refused and the dialog
		// stays open.
		if (!ConfigDialog.checkMeshwideNodesDown(currentMeshId))
			return false; // bail

		/* 1. if any of nodes down, throw error message and exit.
		 * 2. if group name is empty or already exists, throws error message and exit.
		 * 3. if no interfaces are added, throws error message and exit.
		 */
		GatewayGroupConfig curGroupConfig = null;
		// The name is trimmed, so an all-space name counts as empty.
		String groupName = nameTextField.getText().trim();
		if (groupName.length() == 0) {
			JOptionPane.showMessageDialog(
					NewGroupPanel.this,
					Utils.getBundleString("Invalid_Group_Name"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Only slots with addFlag 1 are in use; the name comparison is exact and case-sensitive.
		for (int i=0; i < 8; ++i) {
			if (mc.getGgc()[i].getAddFlag() == 1) {
				if (mc.getGgc()[i].getGrpName().equals(groupName)) {
					JOptionPane.showMessageDialog(
							NewGroupPanel.this,
							Utils.getBundleString("Group_Name") + " " + groupName + " " + Utils.getBundleString("already_exists"),
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		// The map, not the visible list, decides whether any interface was added.
		if (interfaceMap.size() < 1) {
			JOptionPane.showMessageDialog(
					NewGroupPanel.this,
					Utils.getBundleString("No_Interfaces_Added"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// the actual group config: first unused slot
		for (byte i = 0; i < 8; ++i) {
			if (mc.getGgc()[i].getAddFlag() != 1) {
				curGroupConfig = mc.getGgc()[i];
				curGroupConfig.setGrpId(i);
				break;
			}
		}
		// Reached only when all eight slots have addFlag 1.
		if (curGroupConfig == null) {
			JOptionPane.showMessageDialog(
					NewGroupPanel.this,
					"No free group slot is available.",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Slot fields are written only after every check has passed, so a rejected OK leaves mc
		// unchanged.
		curGroupConfig.setAddFlag((byte) 1);
		curGroupConfig.setGrpName(groupName);
		curGroupConfig.setNumIntf((byte) interfaceMap.size());
		// HashMap values come back in no set order, so which interface gets index 0, 1 and so on
		// is not tied to the list's sorted order.
		Collection<GroupInterface> interfaceCollection = interfaceMap.values();		
		Iterator<GroupInterface> interfaceIter = interfaceCollection.iterator();		
		byte interfaceNum = 0;
		while (interfaceIter.hasNext()) {
			GroupInterface gi = interfaceIter.next();
			curGroupConfig.setIntfNum(interfaceNum, gi.getPortNum());
			curGroupConfig.setIntfIp(interfaceNum, gi.getIpAddress());
			curGroupConfig.setIntfIpMsk(interfaceNum, gi.getIpMask());
			curGroupConfig.setIntfIpDefgw(interfaceNum, gi.getDefaultGateway());
			// The node id stored for each interface is simply its index here, 0 to n-1.
			curGroupConfig.setNodeId(interfaceNum, interfaceNum);
			curGroupConfig.setNodeIp(interfaceNum, gi.getNodeIp());
			curGroupConfig.setIntfAddFlag(interfaceNum, (byte) 1);
			interfaceNum++;
		}
		// The gateway-group version is bumped on the same mc that was edited in place; storing mc
		// and the mesh id in the inherited fields hands the result to the caller.
		mc.getGgv().incrementVerNum();
		config = mc;
		configMeshId = currentMeshId;
		return true;
	}

	/**
	 * What to do if the user hit the Cancel button, or the "X" button.
	 * @param handle what was passed in, if anything
	 */
	@Override
	public void doCancel(Object handle) {
	}

	private javax.swing.JButton addButton;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton deleteAllButton;
	private javax.swing.JButton deleteButton;
	private javax.swing.JComboBox interfaceComboBox;
	private javax.swing.JList interfaceList;
	private javax.swing.JPanel ipSettingsPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPanel jPanel7;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JTextArea jTextArea1;
	private javax.swing.JTextField nameTextField;
	private javax.swing.JRadioButton port1RadioButton;
	private javax.swing.JRadioButton port2RadioButton;
	private javax.swing.JRadioButton port3RadioButton;
	private javax.swing.JRadioButton port4RadioButton;
	private javax.swing.JPanel rightButtonPanel;

	/**
	 * The head mesh config of the current mesh; doOk reads its eight group slots and edits the
	 * chosen one in place.
	 */
	private MeshwideConfig mc;
	private int currentMeshId;
	private NmsNodeCollection nmsNodeCollection = null;
	/**
	 * Public list model, also passed to VlanGroupUtils, whose items should match interfaceMap's
	 * keys by toString.
	 */
	public SortedListModel interfaceListModel = new SortedListModel();

	private IpSettingsPanel castIpSettingsPanel;
	/**
	 * Interfaces to save, keyed by the string of the matching list item; deleteInterface relies on
	 * that key.
	 */
	private HashMap<String, GroupInterface> interfaceMap;
	private WrappingLabel instructions;
	/**
	 * Port buttons 1 to 4 in order, filled by the constructor after initComponents.
	 */
	private ArrayList<JRadioButton> portRadioButtonArray = new ArrayList<JRadioButton>();


	/**
	 * Opens the panel in a modal dialog.
	 * @param args the command line arguments
	 */
	public static void main(String args[]) {
		// Builds the dialog on the event thread, modal, with a fresh frame as owner and a null
		// handle.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ConfigDialog(
						new JFrame(),
						true /* this is set to modal */,
						"New Gateway Group",
						new NewGroupPanel(),
						null).setVisible(true);
			};
		});
	}
}
