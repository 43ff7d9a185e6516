/*
 * Builds a configuration panel where the user picks one static node, a radio interface on it and
 * up to eight mobile-node serials, then writes those choices into the node's system configuration
 * as a recovery request. The constructor loads static nodes for the node's attached meshes into a
 * sortable table, or, when a node is passed in, hides the table and shows that node instead. It
 * also fills the left list with every serial from the mobility ACL and wires the listeners. Add,
 * Remove and Remove All move serials between two list models, and the search field filters the
 * left list against the full serial list. doOk checks node, radio and serials in that order before
 * storing the request.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MobileNodeRecoveryInfo;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CisMobileNodeRecoveryPanel extends AbstractConfigPanel implements TlvConstants {

	private static String HELP_TOPIC_ID = "";
	/**
	 * Owner of the system configuration that supplies meshes and the ACL, and that receives the
	 * recovery request in doOk.
	 */
	private CisNode cisNode;
	/**
	 * Every node returned by the node-details query; stays empty if the query fails or returns
	 * something other than an ArrayList.
	 */
	private List<CisNodeInfo> cisNodeInfoList = new ArrayList<CisNodeInfo>();
	private CisStaticNodeTableModel cisStaticNodeTableModel;
	/**
	 * Preselected static node; when non-null the table is hidden and getStaticNodeInfo returns
	 * this instead of a table row.
	 */
	private CisNodeInfo staticNodeInfo;
	/**
	 * Master list of every ACL serial, filled once by populateACL; filterModel rebuilds the left
	 * list from it, so serials are never lost while filtered out.
	 */
	private List<String> aclList = new ArrayList<String>();

	/** Creates new form CisMobileNodeRecoveryPanel */
	public CisMobileNodeRecoveryPanel(CisNode cisNode) {
		this(cisNode, null);
	}

	/**
	 * The call order matters: the table model must exist before initComponents builds the table
	 * panel from it, and the listeners need the components that initComponents creates.
	 */
	public CisMobileNodeRecoveryPanel(CisNode cisNode, CisNodeInfo staticNodeInfo) {
		this.cisNode = cisNode;
		this.staticNodeInfo = staticNodeInfo;

		initTableData();
		initComponents();

		addTableSelectionListener();
		addAclFilter();

		// With a preselected node there is nothing to choose, so the table is hidden and the label
		// and radio buttons reflect that node directly.
		if (staticNodeInfo != null) {
			staticNodeTablePanel.setVisible(false);
			staticNodeValueLabel.setText(staticNodeInfo.getNodeName());
			displayRadioButtons(staticNodeInfo);
		}

		// Runs last because it fills leftAclModel and calls updateButtonState, which needs the
		// buttons and lists. leftAclModel is already set, since field initializers run before the
		// constructor body.
		populateACL();
	}

	/**
	 * The table model is created even with a preselected node, because initComponents always
	 * builds the table panel from it. Only the node query is skipped in that case.
	 */
	public final void initTableData() {
		// Static Nodes Table List

		List<CisNodeInfo> staticNodeInfoList = new ArrayList<CisNodeInfo>();

		cisStaticNodeTableModel = new CisStaticNodeTableModel(staticNodeInfoList);

		if (staticNodeInfo == null) {

			try {

				// Collects the IDs of every mesh in the system config and asks for node details on
				// all of them in one call.
				HashMap<Integer, CisMeshInfo> meshInfoMap = cisNode.getCisSysConfig().getCisMeshInfoMap();
				CisResult result = CisActionListenerCollection.getCisNodeDetails(NmsView.getInstance(), getAttachedMeshIds(meshInfoMap), cisNode);
				Object value = result.getValue();
				// Any other result type leaves cisNodeInfoList as it was, so the table simply
				// shows no rows.
				if (value != null && value instanceof ArrayList) {
					cisNodeInfoList = (ArrayList<CisNodeInfo>) value;
				}

				staticNodeInfoList.addAll(getCisNodeInfo());
				cisStaticNodeTableModel.updateData(staticNodeInfoList);

			} catch (Exception e) {
				Debug.error(e);
			}
		}
	}

	/**
	 * Copies each mesh ID into an array sized to the map. For example, two meshes with IDs 5 and 7
	 * give a two-element array holding 5 and 7, in the map's iteration order.
	 */
	private int[] getAttachedMeshIds(HashMap<Integer, CisMeshInfo> meshInfoMap) {
		int[] meshIds = new int[meshInfoMap.size()];
		int count = 0;
		for (CisMeshInfo meshInfo : meshInfoMap.values()) {
			meshIds[count] = meshInfo.getMeshId();
			count++;
		}
		return meshIds;
	}

	/**
	 * Each table selection change updates the name label and the radio buttons. A cleared
	 * selection only blanks the label, and the radio buttons keep their last state.
	 */
	private void addTableSelectionListener() {

		final JTable table = ((RenratorJTablePanel) staticNodeTablePanel).getTable();
		ListSelectionModel model = table.getSelectionModel();
		model.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				int selectedRow = table.getSelectedRow();
				if (selectedRow >= 0) {
					// The sorter may reorder rows, so the view row is mapped to the model row
					// before the node is looked up.
					int modelRow = ((RenratorJTablePanel) staticNodeTablePanel).getSorter().modelIndex(selectedRow);
					CisNodeInfo info = cisStaticNodeTableModel.getSelectedStaticNodeInfo(modelRow);
					// Fallback label for nodes whose name is null or empty.
					String nodeName = "HOTPORT";
					if (info.getNodeName() != null && !info.getNodeName().isEmpty()) {
						nodeName = info.getNodeName();
					}
					staticNodeValueLabel.setText(nodeName);
					displayRadioButtons(info);
				} else {
					staticNodeValueLabel.setText("");
				}
			}
		});
	}

	/**
	 * Enables only the radios the node can use and selects one of them, so populateRadioInfo
	 * always finds a selection.
	 */
	private void displayRadioButtons(CisNodeInfo info) {
		// the listed products only offer radio 1
		int nodeProdId = info.getProductId();
		if (nodeProdId == 2020 || nodeProdId == 2021 || nodeProdId == 2027
				|| nodeProdId == 2028 || nodeProdId == 2043 || nodeProdId == 2044) {
			radio1Button.setEnabled(true);
			radio2Button.setEnabled(false);
			radioBothButton.setEnabled(false);
			radio1Button.setSelected(true);
		} else {
			// A status of 0 on radio 1 leaves only radio 2 usable, and 0 on radio 2 leaves only
			// radio 1. When both are 0, the first check wins and radio 2 is selected. Only when
			// both are non-zero can Both be chosen, and it becomes the default.
			int radio1State = info.getRadio1Status();
			int radio2State = info.getRadio2Status();
			// if radio is down, disable that radio
			if (radio1State == 0) {
				radio1Button.setEnabled(false);
				radio2Button.setEnabled(true);
				radioBothButton.setEnabled(false);
				radio2Button.setSelected(true);
			} else if (radio2State == 0) {
				radio1Button.setEnabled(true);
				radio2Button.setEnabled(false);
				radioBothButton.setEnabled(false);
				radio1Button.setSelected(true);
			} else {
				radio1Button.setEnabled(true);
				radio2Button.setEnabled(true);
				radioBothButton.setEnabled(true);
				radioBothButton.setSelected(true);
			}
		}
	}

	/**
	 * Filtering re-runs on every text insertion or removal, so the left list follows the search
	 * field as the user types.
	 */
	private void addAclFilter() {
		searchTextField.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				filter();
			}

			public void removeUpdate(DocumentEvent e) {
				filter();
			}

			// Text edits arrive through insertUpdate and removeUpdate, so this attribute-change
			// callback is left empty.
			public void changedUpdate(DocumentEvent e) {
			}

			private void filter() {
				String filter = searchTextField.getText();
				filterModel(filter);
			}
		});

	}

	/**
	 * Uses a plain substring match against every serial in aclList. For example, with serials A12
	 * and B34 and filter "12", B34 is removed from the left list. Clearing the filter matches
	 * everything again, because every string contains "", so B34 returns at the end of the left
	 * list.
	 */
	private void filterModel(String filter) {
		for (String s : aclList) {
			if (!s.contains(filter)) {
				if (leftAclModel.contains(s)) {
					leftAclModel.removeElement(s);
				}
			} else {
				// Serials already moved to the right list stay out of the left list even when they
				// match, so no serial appears on both sides.
				if (!leftAclModel.contains(s) && !rightAclModel.contains(s)) {
					leftAclModel.addElement(s);
				}
			}
		}
	}

	/**
	 * Adds each ACL serial both to the master list and to the left list; the right list starts
	 * empty.
	 */
	private void populateACL() {
		List<CisMobileNodeCertInfo> acl = cisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
		for (CisMobileNodeCertInfo info : acl) {
			aclList.add(info.getSerialNum());
			leftAclModel.addElement(info.getSerialNum());
		}
		// The left list has no selection yet, so this leaves Add and both Remove buttons disabled.
		updateButtonState();
	}

	/**
	 * Keeps only nodes flagged as static and not flagged as GWS nodes; these become the table
	 * rows.
	 */
	private Collection<CisNodeInfo> getCisNodeInfo() {
		ArrayList<CisNodeInfo> staticNodeList = new ArrayList<CisNodeInfo>();
		for (CisNodeInfo cisNodeInfo : cisNodeInfoList) {
			if (cisNodeInfo.isStaticNode() && !cisNodeInfo.isGwsNode()) {
				staticNodeList.add(cisNodeInfo);
			}
		}
		return staticNodeList;
	}

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	@Override
	public void doCancel(Object target) {

	}

	@Override
	public boolean doOk(Object target) {

		// Validation runs before anything is written, so a false return leaves the system
		// configuration untouched.
		CisNodeInfo nodeInfo = getStaticNodeInfo();
		if (nodeInfo == null) {
			return false;
		}

		MobileNodeRecoveryInfo mobileNodeRecoveryInfo = new MobileNodeRecoveryInfo();
		// The recovery request identifies the chosen static node by its IP address.
		mobileNodeRecoveryInfo.setStaticNodeIpAddr(nodeInfo.getIpAddr());

		if (!populateRadioInfo(mobileNodeRecoveryInfo)) {
			return false;
		}

		if (!populateSerialInfo(mobileNodeRecoveryInfo)) {
			return false;
		}

		JOptionPane.showMessageDialog(this, Utils.getBundleString("Mobile_node_recovery_info_msg"), Utils.getBundleString("Information"), JOptionPane.INFORMATION_MESSAGE);

		// Change status 1 is set just before the request is stored in the node's system
		// configuration.
		mobileNodeRecoveryInfo.setChgStatus(1);
		cisNode.getCisSysConfig().setMobileNodeRecoveryInfo(mobileNodeRecoveryInfo);
		// Hands the updated node to the inherited config field.
		config = cisNode;

		return true;
	}

	/**
	 * Maps the selected radio to a mask: 1 for radio 1, 2 for radio 2 and 3 for both. Returns
	 * false only if no radio button is selected.
	 */
	private boolean populateRadioInfo(MobileNodeRecoveryInfo mobileNodeRecoveryInfo) {
		if (radio1Button.isSelected())
			mobileNodeRecoveryInfo.setRadioMask(1);
		else if (radio2Button.isSelected())
			mobileNodeRecoveryInfo.setRadioMask(2);
		else if (radioBothButton.isSelected())
			mobileNodeRecoveryInfo.setRadioMask(3);
		else
			return false;

		return true;
	}

	/**
	 * Requires at least one serial in the right list; otherwise it shows an input error and
	 * returns false.
	 */
	private boolean populateSerialInfo(MobileNodeRecoveryInfo mobileNodeRecoveryInfo) {
		ArrayList<String> serialList = new ArrayList<String>();

		if (rightAclModel.isEmpty()) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_add_mobile_nodes_serials_to_recover"),
					Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// Serials are copied in the order they appear in the right list.
		Enumeration<String> e = rightAclModel.elements();
		while (e.hasMoreElements()) {
			serialList.add(e.nextElement());
		}
		mobileNodeRecoveryInfo.setSerialList(serialList);
		return true;
	}

	/**
	 * The table is visible only when no node was passed to the constructor, so visibility decides
	 * where the node comes from.
	 */
	private CisNodeInfo getStaticNodeInfo() {

		if (staticNodeTablePanel.isVisible()) {
			RenratorJTablePanel table = (RenratorJTablePanel) staticNodeTablePanel;
			int selectedRow = table.getTable().getSelectedRow();
			selectedRow = table.getSorter().modelIndex(selectedRow);
			// A negative index after the sorter mapping means nothing is selected, so the user is
			// told to pick a node and null is returned.
			if (selectedRow < 0) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_static_node"),
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return null;
			}
			return cisStaticNodeTableModel.getSelectedStaticNodeInfo(selectedRow);
		} else {
			return staticNodeInfo;
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// Lays out four rows: the node name, the static node table, the radio options and the
		// mobile-node ACL area.
		radioButtonGroup = new javax.swing.ButtonGroup();
		staticNodeInfoPanel = new javax.swing.JPanel();
		staticNodeNameLabel = new javax.swing.JLabel();
		staticNodeValueLabel = new javax.swing.JLabel();
		// Built as a RenratorJTablePanel but stored in a JPanel field, which is why other methods
		// cast it back to reach the table and sorter.
		staticNodeTablePanel = new RenratorJTablePanel(cisStaticNodeTableModel, true, true);
		radioOptionPanel = new javax.swing.JPanel();
		radioLabel = new javax.swing.JLabel();
		radio1Button = new javax.swing.JRadioButton();
		radio2Button = new javax.swing.JRadioButton();
		radioBothButton = new javax.swing.JRadioButton();
		mobileNodesPanel = new javax.swing.JPanel();
		searchPanel = new javax.swing.JPanel();
		searchLabel = new javax.swing.JLabel();
		colonLabel = new javax.swing.JLabel();
		searchTextField = new javax.swing.JTextField();
		leftAclPanel = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		leftAclList = new javax.swing.JList();
		btnPanel = new javax.swing.JPanel();
		addButton = new javax.swing.JButton();
		removeButton = new javax.swing.JButton();
		removeAllButton = new javax.swing.JButton();
		rightAclPanel = new javax.swing.JPanel();
		jScrollPane2 = new javax.swing.JScrollPane();
		rightAclList = new javax.swing.JList();

		setMinimumSize(new java.awt.Dimension(550, 450));
		setPreferredSize(new java.awt.Dimension(550, 450));
		setLayout(new java.awt.GridBagLayout());

		staticNodeInfoPanel.setVerifyInputWhenFocusTarget(false);

		staticNodeNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		staticNodeNameLabel.setText(Utils.getBundleString("Static_node_name"));
		staticNodeNameLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		staticNodeInfoPanel.add(staticNodeNameLabel);

		staticNodeValueLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		staticNodeValueLabel.setMaximumSize(new java.awt.Dimension(250, 20));
		staticNodeValueLabel.setMinimumSize(new java.awt.Dimension(250, 20));
		staticNodeValueLabel.setPreferredSize(new java.awt.Dimension(250, 20));
		staticNodeInfoPanel.add(staticNodeValueLabel);

		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		add(staticNodeInfoPanel, gridBagConstraints);

		staticNodeTablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Static_Node_List")));
		staticNodeTablePanel.setMinimumSize(new java.awt.Dimension(12, 100));
		staticNodeTablePanel.setPreferredSize(new java.awt.Dimension(447, 100));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		add(staticNodeTablePanel, gridBagConstraints);

		radioOptionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Radio_Option")));
		radioOptionPanel.setPreferredSize(new java.awt.Dimension(292, 60));
		radioOptionPanel.setLayout(new java.awt.GridBagLayout());

		radioLabel.setText(Utils.getBundleString("Select_Radio_Interface:"));
		radioOptionPanel.add(radioLabel, new java.awt.GridBagConstraints());

		// All three radios share one ButtonGroup, so exactly one can be selected at a time; radio
		// 1 starts selected.
		radioButtonGroup.add(radio1Button);
		radio1Button.setSelected(true);
		radio1Button.setText(Utils.getBundleString("Radio_1"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		radioOptionPanel.add(radio1Button, gridBagConstraints);

		radioButtonGroup.add(radio2Button);
		radio2Button.setText(Utils.getBundleString("Radio_2"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		radioOptionPanel.add(radio2Button, gridBagConstraints);

		radioButtonGroup.add(radioBothButton);
		radioBothButton.setText(Utils.getBundleString("Both"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		radioOptionPanel.add(radioBothButton, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 0);
		add(radioOptionPanel, gridBagConstraints);

		// The ACL area holds the search row above three columns: available serials, the move
		// buttons and the serials chosen for recovery.
		mobileNodesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Mobile_Node_ACL")));
		mobileNodesPanel.setLayout(new java.awt.GridBagLayout());

		searchPanel.setLayout(new java.awt.GridBagLayout());

		searchLabel.setText(Utils.getBundleString("Search"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		searchPanel.add(searchLabel, gridBagConstraints);

		colonLabel.setText(":");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
		searchPanel.add(colonLabel, gridBagConstraints);

		searchTextField.setPreferredSize(new java.awt.Dimension(125, 20));
		searchTextField.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				searchTextFieldActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		searchPanel.add(searchTextField, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
		mobileNodesPanel.add(searchPanel, gridBagConstraints);

		leftAclPanel.setPreferredSize(new java.awt.Dimension(100, 150));
		leftAclPanel.setLayout(new java.awt.BorderLayout());

		jScrollPane1.setPreferredSize(new java.awt.Dimension(0, 0));

		// Both lists use the DefaultListModel fields directly, so transferListData's casts of
		// getModel() refer to the same objects.
		leftAclList.setModel(leftAclModel);
		leftAclList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				leftAclListValueChanged(evt);
			}
		});
		jScrollPane1.setViewportView(leftAclList);

		leftAclPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		mobileNodesPanel.add(leftAclPanel, gridBagConstraints);

		btnPanel.setMinimumSize(new java.awt.Dimension(100, 69));
		btnPanel.setPreferredSize(new java.awt.Dimension(125, 150));
		btnPanel.setLayout(new java.awt.GridBagLayout());

		addButton.setText(Utils.getBundleString("Add_>"));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
		btnPanel.add(addButton, gridBagConstraints);

		removeButton.setText(Utils.getBundleString("<_Remove"));
		removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
		btnPanel.add(removeButton, gridBagConstraints);

		removeAllButton.setText(Utils.getBundleString("<<_Remove_All"));
		removeAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeAllButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
		btnPanel.add(removeAllButton, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
		mobileNodesPanel.add(btnPanel, gridBagConstraints);

		rightAclPanel.setPreferredSize(new java.awt.Dimension(140, 150));
		rightAclPanel.setLayout(new java.awt.BorderLayout());

		jScrollPane2.setPreferredSize(new java.awt.Dimension(0, 0));

		rightAclList.setModel(rightAclModel);
		rightAclList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				rightAclListValueChanged(evt);
			}
		});
		jScrollPane2.setViewportView(rightAclList);

		rightAclPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
		mobileNodesPanel.add(rightAclPanel, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(mobileNodesPanel, gridBagConstraints);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Moves the selected serials from the right list back to the left list.
	 */
	private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
		transferListData(rightAclList, leftAclList);
	}//GEN-LAST:event_removeButtonActionPerformed

	private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
		if (leftAclList.getSelectedValues() != null) {
			// Rejects the move if it would leave more than 8 serials on the right. For example, 6
			// already chosen plus 3 selected gives 9 and is refused, while 2 selected gives
			// exactly 8 and is allowed.
			if (leftAclList.getSelectedValues().length + rightAclModel.getSize() > 8) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Maximum_supported_mobile_node_recovery_count_cannot_exceed_8"), Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		transferListData(leftAclList, rightAclList);
	}//GEN-LAST:event_addButtonActionPerformed

	/**
	 * Returns every chosen serial to the left list, whatever the current search text is, then
	 * empties the right list.
	 */
	private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeAllButtonActionPerformed

		Enumeration<String> e = ((DefaultListModel) rightAclList.getModel()).elements();
		while (e.hasMoreElements()) {
			leftAclModel.addElement(e.nextElement());
		}
		rightAclModel.removeAllElements();
	}//GEN-LAST:event_removeAllButtonActionPerformed

	/**
	 * Selection changes in either list re-evaluate which move buttons are enabled.
	 */
	private void leftAclListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_leftAclListValueChanged
		updateButtonState();
	}//GEN-LAST:event_leftAclListValueChanged

	private void rightAclListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_rightAclListValueChanged
		updateButtonState();
	}//GEN-LAST:event_rightAclListValueChanged

	private void searchTextFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_searchTextFieldActionPerformed
	}//GEN-LAST:event_searchTextFieldActionPerformed

	/**
	 * Moves the selected values from one list's model to the other's. It shows an input error and
	 * does nothing if the source list has no selection.
	 */
	private void transferListData(JList from, JList to) {
		if (from.isSelectionEmpty()) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_the_mobile_node_serials"),
					Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Takes the selection before changing either model, since removing elements changes the
		// source list's selection.
		Object[] selectedItems = from.getSelectedValues();

		// Each item is added to the target before it is removed from the source; removeElement
		// removes the first matching entry.
		for (int i = 0; i < selectedItems.length; i++) {
			((DefaultListModel) to.getModel()).addElement(selectedItems[i]);
			((DefaultListModel) from.getModel()).removeElement(selectedItems[i]);
		}

		updateButtonState();
	}

	/**
	 * Add needs a non-empty left list with a selection, Remove needs a selection in a non-empty
	 * right list, and Remove All needs a non-empty right list.
	 */
	public void updateButtonState() {
		boolean addEnableFlag = true;
		boolean removeEnableFlag = true;
		boolean removeAllEnableFlag = true;

		if (leftAclModel.isEmpty() || leftAclList.isSelectionEmpty()) {
			addEnableFlag = false;
		}

		if (rightAclModel.isEmpty()) {
			removeEnableFlag = false;
			removeAllEnableFlag = false;
		}

		// A non-empty right list with no selection still allows Remove All but not Remove.
		if (!rightAclModel.isEmpty() && rightAclList.isSelectionEmpty()) {
			removeEnableFlag = false;
		}

		addButton.setEnabled(addEnableFlag);
		removeButton.setEnabled(removeEnableFlag);
		removeAllButton.setEnabled(removeAllEnableFlag);

	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addButton;
	private javax.swing.JPanel btnPanel;
	private javax.swing.JLabel colonLabel;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JList leftAclList;
	private javax.swing.JPanel leftAclPanel;
	private javax.swing.JPanel mobileNodesPanel;
	private javax.swing.JRadioButton radio1Button;
	private javax.swing.JRadioButton radio2Button;
	private javax.swing.JRadioButton radioBothButton;
	private javax.swing.ButtonGroup radioButtonGroup;
	private javax.swing.JLabel radioLabel;
	private javax.swing.JPanel radioOptionPanel;
	private javax.swing.JButton removeAllButton;
	private javax.swing.JButton removeButton;
	private javax.swing.JList rightAclList;
	private javax.swing.JPanel rightAclPanel;
	private javax.swing.JLabel searchLabel;
	private javax.swing.JPanel searchPanel;
	private javax.swing.JTextField searchTextField;
	private javax.swing.JPanel staticNodeInfoPanel;
	private javax.swing.JLabel staticNodeNameLabel;
	private javax.swing.JPanel staticNodeTablePanel;
	private javax.swing.JLabel staticNodeValueLabel;
	// End of variables declaration//GEN-END:variables

	private DefaultListModel<String> leftAclModel = new DefaultListModel<String>();
	/**
	 * leftAclModel holds serials available to add (shown filtered), and rightAclModel holds those
	 * chosen for recovery. doOk reads the latter, and the add limit caps it at 8.
	 */
	private DefaultListModel<String> rightAclModel = new DefaultListModel<String>();
}
