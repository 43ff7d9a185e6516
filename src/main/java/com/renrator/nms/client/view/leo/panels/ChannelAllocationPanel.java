/*
 * Edits the channel-allocation settings kept in a mesh-wide config: the candidate mode/channel
 * pairs, the participating nodes, the mesh exit points and the controller node. The constructor
 * loads the head mesh config for the current mesh. initData copies its NodeRadioConfig2 lists into
 * working ArrayLists, and every button or cell edit changes those lists and then rebuilds the
 * matching table model through an update* helper. Two buttons send messages to the controller node
 * over RMI: one starts allocation and one fetches the result. doOk validates the lists, writes
 * them back into the map entry and hands the map over. The changed flag, currentMccNodeIp and the
 * static instance are shared by the handlers, the cell renderers and editors, and outside callers.
 */
package com.renrator.nms.client.view.leo.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.ChannelAllocationTableModel;
import com.renrator.nms.client.model.NodeTypeTableModel;
import com.renrator.nms.client.model.RadioListTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class ChannelAllocationPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Mesh whose node collection is edited. It is also the target of both RMI messages and is
	 * reported back as configMeshId by doOk.
	 */
	private int currentMeshId;
	/**
	 * Per-node-type mesh-wide configs supplied by the caller. It is assigned only after every
	 * lookup in the constructor succeeds, and doOk writes into one of its entries and then
	 * publishes the whole map.
	 */
	private HashMap<String, MeshwideConfig> mcMap = null;
	private NmsNodeCollection nmsNodeCollection;
	/**
	 * Config whose NodeRadioConfig2 seeds all working lists. It is the head mesh config, or an
	 * empty MeshwideConfig when the constructor's lookups throw, and doOk repoints it at the map
	 * entry it writes.
	 */
	private MeshwideConfig mc;
	private String nodeType;
	private String currentMode = "";
	public static final String SELECT_HOTPORT = "<Select HotPort...>";
	/**
	 * Set by every add, remove and cell edit. While it is true the Get CA Result button stays
	 * disabled and its handler returns at once.
	 */
	private boolean changed = false;
	/**
	 * Published at the end of the constructor and cleared again by doOk and doCancel, so
	 * getInstance returns null once the panel has been closed.
	 */
	private static ChannelAllocationPanel instance;
	private Component parentTabPane;
	/**
	 * Becomes true in populateHotportList when any collection node is a gateway server. It changes
	 * how the editable flag in column 6 of the selected-node rows is computed.
	 */
	private boolean gwSvrPresent = false;
	/**
	 * Column of the node IP in the rows built by getSelectedNodeList. Column 6 of the same rows
	 * holds the editable flag that both renderers read.
	 */
	private static final int NODE_IP_COL = 5;
	/**
	 * Values for column 4 of a selected-node row: "Configured" when the IP is already in the
	 * stored node list, "New" otherwise.
	 */
	private static String CONFIGURED_CA_STR = "Configured";
	private static String NEW_CA_STR = "New";

	// Creates new form ChannelAllocationPanel
	public ChannelAllocationPanel(Component parent,
			HashMap<String, MeshwideConfig> mcMap) {
		// The four lookups are chained, so if any of them throws, the fallback below runs, mcMap
		// is left null and the lists are later seeded from an empty config.
		try {
			this.parentTabPane = parent;
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
			nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig()
					.getNodeType();
			this.mcMap = mcMap;
		} catch (Exception e) {
			// Probably mesh-id not found
			nmsNodeCollection = null;
			mc = new MeshwideConfig();
		}

		// Table data validation and construction
		nodeListTableModel = new NodeTypeTableModel();
		// The selected-node model receives this panel so it can reach the panel's state.
		selectedNodeListTableModel = new ChannelAllocationTableModel(this);
		channelListTableModel = new RadioListTableModel();
		radioListTableModel = new RadioListTableModel();

		// The models must exist before initComponents, which passes them to the table-panel
		// constructors. initData must follow, because it casts the panels that initComponents
		// creates.
		initComponents();
		initData();

		// Published only after initData has finished, so getInstance never returns a half-built
		// panel.
		instance = this;
	}

	public static ChannelAllocationPanel getInstance() {
		return instance;
	}

	public void initData() {

		// Table Panel(models) construction
		nodeListTablePanel = (RenratorJTablePanel) availableNodeListPanel;
		// Multiple-interval selection is needed because every add and remove handler loops over
		// all selected rows.
		nodeListTablePanel.getTable().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		selectedNodeListTablePanel = (RenratorJTablePanel) selectedNodeListPanel;
		selectedNodeListTablePanel.getTable().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		channelListTablePanel = (RenratorJTablePanel) channelListPanel;
		channelListTablePanel.getTable().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		radioListTablePanel = (RenratorJTablePanel) radioListPanel;
		radioListTablePanel.getTable().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Preparing Candidate Channel List
		availableChannelList = new ArrayList<ModeChannelObject>();
		selectedChannelList = new ArrayList<ModeChannelObject>();

		// Preparing Mesh Node List
		availableNodeList = new ArrayList<Integer>();
		selectedNodeList = new ArrayList<Integer>();

		availableExitPointList = new ArrayList<Integer>();
		selectedExitPointList = new ArrayList<Integer>();

		// Columns are found by their localized header text. JTable.getColumn throws
		// IllegalArgumentException if no column carries that identifier, so these bundle keys must
		// match the model's headers.
		TableColumn checkBoxTableColumn = selectedNodeListTablePanel.getTable()
				.getColumn(Utils.getBundleString("Mesh_Exit_Points"));
		// The false flag makes a checkbox editor for exit points, and the true flag makes a
		// radio-button editor for choosing the controller node.
		checkBoxTableColumn
				.setCellEditor(new ChannelAllocationTableCellEditor(false));
		checkBoxTableColumn.setCellRenderer(new CheckBoxRenderer());

		TableColumn radioBtnTableColumn = selectedNodeListTablePanel.getTable()
				.getColumn(Utils.getBundleString("Multi-Channel_Controller"));
		radioBtnTableColumn
				.setCellEditor(new ChannelAllocationTableCellEditor(true));
		radioBtnTableColumn.setCellRenderer(new RadioButtonRenderer());
		// Retreiving the un-bonded channels from meshconfig for Multi-Channel
		// Support
		int candidateChannelListSize = mc.getNodeRadioConfig2()
				.getNumUnbondedRadioChan();
		// Seeds the candidate list from the stored unbonded pairs, index by index. For example,
		// three stored entries give three ModeChannelObjects, in the same order.
		for (int i = 0; i < candidateChannelListSize; i++) {
			short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
			short channel = mc.getNodeRadioConfig2().getUnbondedRadioChan(i);
			ModeChannelObject mco = new ModeChannelObject(mode, channel,
					nmsNodeCollection);
			selectedChannelList.add(mco);
		}

		ArrayList<String> designatedExitPointsArrayList = mc
				.getNodeRadioConfig2().getExitNodeListChannelAlloc();
		// Stored node lists hold IPs as decimal strings. A value that is not a number makes
		// parseInt throw NumberFormatException out of initData.
		for (String nodeIp : designatedExitPointsArrayList) {
			availableExitPointList.add(Integer.parseInt(nodeIp));
			selectedExitPointList.add(Integer.parseInt(nodeIp));
		}

		ArrayList<String> designatedNodesArrayList = mc.getNodeRadioConfig2()
				.getNodeListChannelAlloc();
		for (String nodeIp : designatedNodesArrayList) {
			selectedNodeList.add(Integer.parseInt(nodeIp));
		}

		// The stored controller is kept apart from the working one. Later comparisons between the
		// two detect a controller change, and -1 stays in place when none is stored.
		this.initialMccNodeIp = mc.getNodeRadioConfig2()
				.getPrimaryNodeChannelAlloc();
		this.currentMccNodeIp = this.initialMccNodeIp;
		// Populating Hotport List Tab
		populateHotportList();
		// Populating MCC Tab
		NmsNode mccNode = this.nmsNodeCollection
				.getNmsNode(this.initialMccNodeIp);
		// Pre-selects the controller's row only when that IP is in the node list and the node is
		// loaded in the collection.
		if (this.selectedNodeList.contains(this.initialMccNodeIp)
				&& mccNode != null) {
			int row = this.selectedNodeListTableModel
					.getRowCountForNodeIp(this.initialMccNodeIp);
			this.selectedNodeListTablePanel.getTable().getSelectionModel()
					.setSelectionInterval(row, row);
		} else {
			// Enable Get CA Results button only in case when all CA MCC node is
			// present
			this.getCaResultButton.setEnabled(false);
		}
		// Populating Mode
		populateModeList();
		// Populating Channel Tab
		populateChannelList();
		// Update Channel List Table
		updateChannelList();
		// Update Radio List Table
		updateRadioList();
		// Update Available Node List Table
		updateAvailableNodeList();
		// Update Selected Node List Table
		updateSelectedNodeList();
		// Enabling/Disabling Run and Get CA Result Buttons
		enableDisableChannelAllocationBtns();
	}

	/**
	 * Builds two tabs: a node tab and a channel tab with available and candidate tables. A bottom
	 * bar holds the two action buttons and a status label. The available-node list and its Add and
	 * Remove buttons are built but hidden, so only the selected-node table shows on the first tab.
	 */
	private void initComponents() {
		jPanel2 = new JPanel();
		caTabbedPane = new JTabbedPane();
		nodePanel = new JPanel();
		nodeListPanel = new JPanel();
		availableNodeListPanel = new RenratorJTablePanel(nodeListTableModel);
		jPanel5 = new JPanel();
		addNodeBtn = new JButton();
		removeNodeBtn = new JButton();
		hotportListPanel = new JPanel();
		// The selected-node table panel is the only one built with extra constructor flags. Its
		// columns later receive the custom checkbox and radio-button editors.
		selectedNodeListPanel = new RenratorJTablePanel(
				selectedNodeListTableModel, true, false);
		radioPanel = new JPanel();
		jPanel8 = new JPanel();
		jPanel9 = new JPanel();
		jPanel7 = new JPanel();
		jLabel2 = new JLabel();
		radioModeComboBox = new JComboBox();
		channelListPanel = new RenratorJTablePanel(channelListTableModel);
		jPanel10 = new JPanel();
		addChannelBtn = new JButton();
		removeChannelBtn = new JButton();
		jPanel11 = new JPanel();
		radioListPanel = new RenratorJTablePanel(radioListTableModel);
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		jPanel4 = new JPanel();
		runCaBtn = new JButton();
		getCaResultButton = new JButton();
		statusLabel = new JLabel();
		setLayout(new BorderLayout());

		jPanel2.setMinimumSize(new Dimension(567, 400));
		jPanel2.setPreferredSize(new Dimension(567, 400));
		jPanel2.setLayout(new BorderLayout());

		caTabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		caTabbedPane.setMinimumSize(new Dimension(700, 400));
		caTabbedPane.setPreferredSize(new Dimension(700, 400));
		nodePanel
				.setLayout(new BoxLayout(nodePanel, BoxLayout.LINE_AXIS));

		nodeListPanel.setBorder(BorderFactory.createTitledBorder(Utils
				.getBundleString("Available_HotPort_List")));
		nodeListPanel.setMinimumSize(new Dimension(275, 322));
		nodeListPanel.setPreferredSize(new Dimension(275, 322));
		nodeListPanel.setLayout(new BorderLayout());

		availableNodeListPanel.setMinimumSize(new Dimension(275, 322));
		availableNodeListPanel.setPreferredSize(new Dimension(275, 322));
		nodeListPanel.add(availableNodeListPanel, BorderLayout.CENTER);
		nodePanel.add(nodeListPanel);
		// Hidden, so the available-node table and its buttons take no part in the visible layout.
		nodeListPanel.setVisible(false);

		jPanel5.setMinimumSize(new Dimension(100, 322));
		jPanel5.setPreferredSize(new Dimension(100, 322));
		jPanel5.setLayout(new GridBagLayout());

		addNodeBtn.setText(Utils.getBundleString("Add_>"));
		addNodeBtn.setMaximumSize(new Dimension(83, 23));
		addNodeBtn.setMinimumSize(new Dimension(83, 23));
		addNodeBtn.setPreferredSize(new Dimension(83, 23));
		addNodeBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addNodeBtnActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(addNodeBtn, gridBagConstraints);

		removeNodeBtn.setText(Utils.getBundleString("<_Remove"));
		removeNodeBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						removeNodeBtnActionPerformed(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(removeNodeBtn, gridBagConstraints);
		nodePanel.add(jPanel5);
		// The node Add and Remove buttons sit in this hidden panel, so users cannot trigger
		// addNodeBtnActionPerformed or removeNodeBtnActionPerformed from the visible panel.
		jPanel5.setVisible(false);

		hotportListPanel.setBorder(BorderFactory.createTitledBorder(Utils
				.getBundleString("CA_Node_List")));
		hotportListPanel.setMinimumSize(new Dimension(275, 322));
		hotportListPanel.setPreferredSize(new Dimension(275, 322));
		hotportListPanel.setLayout(new BorderLayout());

		selectedNodeListPanel.setMinimumSize(new Dimension(275, 322));
		selectedNodeListPanel.setPreferredSize(new Dimension(275, 322));
		hotportListPanel.add(selectedNodeListPanel, BorderLayout.CENTER);
		nodePanel.add(hotportListPanel);
		hotportListPanel.getAccessibleContext().setAccessibleName(
				Utils.getBundleString("CA_Node_List"));

		// The first tab holds the selected-node table, where exit points and the controller node
		// are chosen.
		caTabbedPane.addTab(Utils.getBundleString("HotPort_List"), nodePanel);

		radioPanel.setLayout(new BorderLayout());

		jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.LINE_AXIS));

		jPanel9.setBorder(BorderFactory.createTitledBorder(Utils
				.getBundleString("Available_Channel_List")));
		jPanel9.setMinimumSize(new Dimension(250, 322));
		jPanel9.setPreferredSize(new Dimension(250, 322));
		jPanel9.setLayout(new BorderLayout());

		jPanel7.setMinimumSize(new Dimension(712, 50));
		jPanel7.setPreferredSize(new Dimension(712, 50));
		jPanel7.setLayout(new GridBagLayout());

		jLabel2.setText(Utils.getBundleString("Mode_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel7.add(jLabel2, gridBagConstraints);

		radioModeComboBox.setMinimumSize(new Dimension(200, 20));
		radioModeComboBox.setPreferredSize(new Dimension(200, 20));
		// A mode change in the combo box rebuilds the available-channel table for that mode.
		radioModeComboBox
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						radioModeComboBoxActionPerformed(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		jPanel7.add(radioModeComboBox, gridBagConstraints);
		jPanel9.add(jPanel7, BorderLayout.NORTH);
		jPanel9.add(channelListPanel, BorderLayout.CENTER);
		jPanel8.add(jPanel9);

		jPanel10.setMinimumSize(new Dimension(100, 375));
		jPanel10.setPreferredSize(new Dimension(100, 375));
		jPanel10.setLayout(new GridBagLayout());

		addChannelBtn.setText(Utils.getBundleString("Add_>"));
		addChannelBtn.setMaximumSize(new Dimension(83, 23));
		addChannelBtn.setMinimumSize(new Dimension(83, 23));
		addChannelBtn.setPreferredSize(new Dimension(83, 23));
		addChannelBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addChannelBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel10.add(addChannelBtn, gridBagConstraints);

		removeChannelBtn.setText(Utils.getBundleString("<_Remove"));
		removeChannelBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						removeChannelBtnActionPerformed(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel10.add(removeChannelBtn, gridBagConstraints);
		jPanel8.add(jPanel10);

		jPanel11.setBorder(BorderFactory.createTitledBorder(Utils
				.getBundleString("Candidate_Channel_List")));
		jPanel11.setMinimumSize(new Dimension(250, 322));
		jPanel11.setPreferredSize(new Dimension(250, 322));
		jPanel11.setLayout(new BorderLayout());

		jPanel11.add(radioListPanel, BorderLayout.CENTER);
		jPanel8.add(jPanel11);
		radioPanel.add(jPanel8, BorderLayout.CENTER);

		// The second tab shows the current mode's available channels on the left and the candidate
		// list on the right, with the Add and Remove buttons between them.
		caTabbedPane.addTab(Utils.getBundleString("Channel_List"), radioPanel);

		jPanel2.add(caTabbedPane, BorderLayout.CENTER);
		caTabbedPane.getAccessibleContext().setAccessibleName("");

		add(jPanel2, BorderLayout.CENTER);

		jPanel1.setLayout(new BorderLayout());

		jPanel3.setMinimumSize(new Dimension(567, 33));
		jPanel3.setPreferredSize(new Dimension(567, 33));
		jPanel3.setLayout(new BorderLayout());

		// Bottom bar: Run starts allocation on the controller node, and Get Result fetches and
		// shows its outcome.
		runCaBtn.setText(Utils.getBundleString("Run_Channel_Allocation"));
		runCaBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				runCaBtnActionPerformed(evt);
			}
		});
		jPanel4.add(runCaBtn);

		getCaResultButton.setText(Utils
				.getBundleString("Get_Channel_Allocation_Result"));
		getCaResultButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				getCaResultButtonActionPerformed(evt);
			}
		});
		jPanel4.add(getCaResultButton);
		jPanel3.add(jPanel4, BorderLayout.WEST);
		jPanel3.add(statusLabel, BorderLayout.EAST);
		jPanel1.add(jPanel3, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.SOUTH);
	}

	/**
	 * Rebuilds only the available list for the new mode. Candidates of other modes stay selected.
	 * A null item, as in an empty combo box, and an item equal to currentMode are ignored.
	 */
	private void radioModeComboBoxActionPerformed(ActionEvent evt) { // GEN-FIRST:event_radioModeComboBoxActionPerformed
		String modeString = (String) this.radioModeComboBox.getSelectedItem();
		if (modeString == null || modeString.equals(currentMode))
			return;
		this.populateChannelList();
		this.channelListTableModel.updateTable(this.getAvailableChannelList());
		this.channelListTablePanel.fireTableDataChanged();
	} // GEN-LAST:event_radioModeComboBoxActionPerformed

	/**
	 * Moves the selected available pairs into the candidate list. A rule applies first: a channel
	 * number may appear only once among candidates, whatever its mode.
	 */
	private void addChannelBtnActionPerformed(ActionEvent evt) {
		int[] selectedRows = this.channelListTablePanel.getTable()
				.getSelectedRows();
		if (selectedRows.length <= 0)
			return;

		// Validate for duplicate channel in CA Channel List
		HashMap<Short, ArrayList<String>> channelChanModeMap = new HashMap<Short, ArrayList<String>>();
		// Maps each candidate channel number to the distinct display strings of its pairs. Only
		// the keys are tested below.
		for (int c = 0; c < this.selectedChannelList.size(); c++) {
			ModeChannelObject modeChannelObject = this.selectedChannelList
					.get(c);
			ArrayList<String> chanModeList = channelChanModeMap
					.get(modeChannelObject.getChannel());
			if (chanModeList == null)
				chanModeList = new ArrayList<String>();
			if (!chanModeList.contains(modeChannelObject.toString()))
				chanModeList.add(modeChannelObject.toString());
			channelChanModeMap.put(modeChannelObject.getChannel(), chanModeList);
		}

		for (int i = 0; i < selectedRows.length; i++) {
			// Selected rows are view indices. The sorter turns each into a model index so the
			// right row is read when the table is sorted.
			int selected = this.channelListTablePanel.getSorter().modelIndex(
					selectedRows[i]);
			String modeString = this.channelListTableModel.getValueAt(selected,
					0).toString();
			String channelString = this.channelListTableModel.getValueAt(
					selected, 1).toString();

			// The display strings are parsed back into the numeric mode and channel that the lists
			// store.
			byte mode = RegionRadioBoundsUtil.getModeFromDisplay(modeString);
			short channel = RegionRadioBoundsUtil
					.getChannelFromDisplay(channelString);
			ModeChannelObject mco = new ModeChannelObject((short) mode,
					channel, this.nmsNodeCollection);
			// For example, if the candidates hold channel 36 in one mode, adding channel 36 in
			// another mode is refused. Pairs added earlier in this loop stay added, and the rest
			// of the selection is skipped.
			if (channelChanModeMap.containsKey(channel)) {
				// Error
				JOptionPane.showMessageDialog(this,
						Utils.getBundleString("Cannot_add_same_channel_for_CA"),
						Utils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				this.updateChannelList();
				this.updateRadioList();
				return;
			}
			if (!this.selectedChannelList.contains(mco)) {
				// At most 8 candidates are allowed, the same upper bound that doValidationChecks
				// enforces on save.
				if (this.selectedChannelList.size() >= 8) {
					JOptionPane.showMessageDialog(this,
							Utils.getBundleString("MAX_CA_CONFIGURED"),
							Utils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
					this.updateChannelList();
					this.updateRadioList();
					return;
				}
				this.selectedChannelList.add(mco);
			}
			this.availableChannelList.remove(mco);
			this.changed = true;
		}
		this.updateChannelList();
		this.updateRadioList();
		return;
	}

	/**
	 * Moves the selected candidate pairs out of the candidate list. A pair goes back to the
	 * available table only when its mode is the one now shown there.
	 */
	private void removeChannelBtnActionPerformed(ActionEvent evt) {
		int[] selectedRows = this.radioListTablePanel.getTable()
				.getSelectedRows();
		if (selectedRows.length <= 0)
			return;
		for (int i = 0; i < selectedRows.length; i++) {
			int selected = this.radioListTablePanel.getSorter().modelIndex(
					selectedRows[i]);
			String modeString = this.radioListTableModel.getValueAt(selected,
					0).toString();
			String channelString = this.radioListTableModel.getValueAt(selected,
					1).toString();

			byte mode = RegionRadioBoundsUtil.getModeFromDisplay(modeString);
			short channel = RegionRadioBoundsUtil
					.getChannelFromDisplay(channelString);

			ModeChannelObject mco = new ModeChannelObject((short) mode,
					channel, nmsNodeCollection);

			String radioModeString = (String) this.radioModeComboBox
					.getSelectedItem();
			// A pair of another mode is just dropped. populateChannelList offers it again when its
			// mode is chosen, because it is no longer a candidate.
			if (!this.availableChannelList.contains(mco)) {
				// Show only those modes which are in selected mode in combo box
				if (modeString.equals(radioModeString))
					this.availableChannelList.add(mco);
			}
			this.selectedChannelList.remove(mco);
			this.changed = true;
		}
		this.updateChannelList();
		this.updateRadioList();
	}

	/**
	 * Moves nodes from the hidden available table, where column 2 holds the IP, into the
	 * participating list, without adding duplicates.
	 */
	private void addNodeBtnActionPerformed(ActionEvent evt) {
		int[] selectedRows = this.nodeListTablePanel.getTable()
				.getSelectedRows();
		if (selectedRows.length <= 0)
			return;
		for (int i = 0; i < selectedRows.length; i++) {
			int selected = this.nodeListTablePanel.getSorter().modelIndex(
					selectedRows[i]);
			int nodeIp = Integer.parseInt(this.nodeListTableModel.getValueAt(
					selected, 2).toString());
			if (!this.selectedNodeList.contains(nodeIp))
				this.selectedNodeList.add(nodeIp);
			// The cast makes this call remove(Object) instead of removing by index.
			this.availableNodeList.remove((Integer) nodeIp);
			this.changed = true;
		}
		this.updateAvailableNodeList();
		this.updateSelectedNodeList();
		this.enableDisableChannelAllocationBtns();
	}

	/**
	 * Takes nodes out of participation. Each removed node also loses any exit-point flag, and if
	 * it was the controller the controller is reset to -1, meaning none.
	 */
	private void removeNodeBtnActionPerformed(ActionEvent evt) {
		int[] selectedRows = this.selectedNodeListTablePanel.getTable()
				.getSelectedRows();
		if (selectedRows.length <= 0)
			return;
		for (int i = 0; i < selectedRows.length; i++) {
			int selected = this.selectedNodeListTablePanel.getSorter()
					.modelIndex(selectedRows[i]);
			int nodeIp = Integer
					.parseInt(this.selectedNodeListTableModel.getValueAt(
							selected, NODE_IP_COL).toString());
			if (!this.availableNodeList.contains(nodeIp))
				this.availableNodeList.add(nodeIp);
			// The Integer casts select remove(Object). Removing by an int IP would be taken as a
			// list index.
			this.selectedNodeList.remove((Integer) nodeIp);
			this.selectedExitPointList.remove((Integer) nodeIp);
			if (this.currentMccNodeIp == nodeIp)
				this.currentMccNodeIp = -1;
			this.changed = true;
		}
		this.updateAvailableNodeList();
		this.updateSelectedNodeList();
		this.enableDisableChannelAllocationBtns();
	}

	/**
	 * Before running, compares the saved config with the live mesh. If a node is new to the saved
	 * list, a participating node is unusable or the controller differs from the saved one, the
	 * user is told to save first and nothing is sent. Otherwise it checks that the controller is
	 * up and sends the run message with the current node set.
	 */
	private void runCaBtnActionPerformed(ActionEvent evt) {
		boolean addedNodes = false;
		boolean removedNodes = false;
		boolean mccChanged = false;

		StringBuffer newNodesList = new StringBuffer("\n"
				+ Utils.getBundleString("Following_are_newly_added_nodes_in_the_HotPort_List"));
		StringBuffer downNodesList = new StringBuffer("\n"
				+ Utils.getBundleString("Following_are_nodes_to_be_removed_from_the_HotPort_List"));
		StringBuffer mccStr = new StringBuffer();

		ArrayList<String> designatedNodesArrayList = mc.getNodeRadioConfig2()
				.getNodeListChannelAlloc();

		for (NmsNode nmsNode : this.nmsNodeCollection.values()) {
			if (nmsNode.isStandbyGwServer())
				continue;
			int nodeIp = nmsNode.getNodeIp();
			// The stored list holds decimal strings, so the IP is turned into a string before the
			// lookup. Any loaded, non-standby node missing from the saved list is reported as new.
			if (!designatedNodesArrayList.contains("" + nodeIp)) {
				newNodesList.append("\n" + nmsNode.toString());
				addedNodes = true;
			}
		}

		for (Integer nodeIp : this.selectedNodeList) {
			NmsNode nmsNode = this.nmsNodeCollection.getNmsNode(nodeIp);
			String nodeName = nmsNode != null ? nmsNode.toString()
					: RenratorUtil
							.convertIpToFullSerial(RenratorIpAddress
									.getIpAddressString(nodeIp));
			String reason = "";
			if (nmsNode == null)
				reason = Utils
						.getBundleString("HotPort_not_loaded_in_HotView");
			else if (!nmsNode.isNodeUp())
				reason = Utils.getBundleString("HotPort_down");
			else if (!nmsNode.isLeoNode())
				reason = Utils.getBundleString("CA_not_Supported");

			// A participating node is flagged when it is not loaded, is down, or is not a node for
			// which isLeoNode() is true. The reason shown is the first of these checks that fails.
			if (nmsNode == null || !nmsNode.isNodeUp() || !nmsNode.isLeoNode()) {
				downNodesList.append("\n" + nodeName + " - " + reason);
				removedNodes = true;
			}
		}

		// A positive saved controller is required, so a mesh with no stored controller never
		// reports a controller change.
		if (this.initialMccNodeIp > 0
				&& (this.currentMccNodeIp != this.initialMccNodeIp)) {
			NmsNode oldNode = this.nmsNodeCollection
					.getNmsNode(this.initialMccNodeIp);
			NmsNode newNode = this.nmsNodeCollection
					.getNmsNode(this.currentMccNodeIp);
			String oldNodeName = oldNode != null ? oldNode.toString() : RenratorUtil
					.convertIpToFullSerial(RenratorIpAddress
							.getIpAddressString(this.initialMccNodeIp));
			String newNodeName = newNode != null ? newNode.toString() : RenratorUtil
					.convertIpToFullSerial(RenratorIpAddress
							.getIpAddressString(this.currentMccNodeIp));
			mccStr.append("\n" + Utils.getBundleString("MCC_node_is_changed")
					+ " from " + oldNodeName + " to " + newNodeName);
			mccChanged = true;
		}

		StringBuffer configChangeStr = new StringBuffer();
		if (mccChanged)
			configChangeStr.append(mccStr + "\n");
		if (addedNodes)
			configChangeStr.append(newNodesList + "\n");
		if (removedNodes)
			configChangeStr.append(downNodesList + "\n");
		if (configChangeStr.length() > 0) {
			int result = JOptionPane.showConfirmDialog(this,
					Utils.getBundleString("Cannot_Run_Channel_Allocation")
							+ configChangeStr.toString()
							+ "\n"
							+ Utils.getBundleString("Please_save_the_configuration_first_before_proceeding_further"),
					Utils.getBundleString("CA_configurations_changed"), JOptionPane.OK_CANCEL_OPTION);

			// Zero is JOptionPane.OK_OPTION. Confirming prunes the flagged nodes and marks the
			// panel changed, and either answer returns without sending anything.
			if (result == 0) {
				// Works on a copy because removing from selectedNodeList while looping over it
				// would throw ConcurrentModificationException.
				ArrayList<Integer> cloneNodeList = (ArrayList<Integer>) this.selectedNodeList
						.clone();
				for (Integer nodeIp : cloneNodeList) {
					NmsNode nmsNode = this.nmsNodeCollection.getNmsNode(nodeIp);
					if (nmsNode == null || !nmsNode.isNodeUp()
							|| !nmsNode.isLeoNode()) {
						// nodeIp is an Integer here, so this is remove(Object) and not removal by
						// index. The same holds for the exit-point removal below.
						this.selectedNodeList.remove(nodeIp);

						if (this.selectedExitPointList.contains(nodeIp)) {
							this.selectedExitPointList.remove(nodeIp);
						}

						if (this.currentMccNodeIp == nodeIp) {
							this.currentMccNodeIp = -1;
						}

						this.updateSelectedNodeList();
					}
				}
				this.changed = true;
			}

			return;
		}
		NmsNode mccNode = this.nmsNodeCollection
				.getNmsNode(this.currentMccNodeIp);
		if (mccNode == null || !mccNode.isNodeUp()) {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString("Cannot_run_CA_MCC_DOWN"), Utils
					.getBundleString("HotPort_Down"),
					JOptionPane.OK_CANCEL_OPTION);
			return;
		}

		StringBuffer nodeListString = new StringBuffer();
		ArrayList<Integer> designatedNodeIps = new ArrayList<Integer>();
		// The node set sent with the message comes from the live collection, not from
		// selectedNodeList. It holds every node that is up, passes isLeoNode() and is not a
		// gateway server.
		for (NmsNode nmsNode : this.nmsNodeCollection.values()) {
			// Include all leo nodes that are up, except GW Servers
			if (nmsNode.isNodeUp() && nmsNode.isLeoNode()
					&& !nmsNode.isGwServer()) {
				designatedNodeIps.add(nmsNode.getNodeIp());
			}
		}

		try {
			// 19: run channel allocation on the MCC node
			NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId,
					RenratorUtil.getClientId(), currentMccNodeIp,
					19, designatedNodeIps, null, 0,
					false);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("Cannot_Run_Channel_Allocation"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The buttons are recomputed and the progress dialog is shown only after the send
		// succeeds. A failure shows an error and returns first.
		this.enableDisableChannelAllocationBtns();
		this.showCAProgressStatusPanel(true);
	}

	/**
	 * Fetches the allocation result only when neither the controller nor any list has changed
	 * since loading. The RMI call runs inside a Runnable under a working dialog, and a true return
	 * status opens the topology view for the controller node.
	 */
	private void getCaResultButtonActionPerformed(ActionEvent evt) {
		if (this.currentMccNodeIp != this.initialMccNodeIp || this.changed) {
			return;
		}
		NmsNode mccNode = this.nmsNodeCollection
				.getNmsNode(this.currentMccNodeIp);
		if (!mccNode.isNodeUp()) {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString("Cannot_run_CA_MCC_DOWN"), Utils
					.getBundleString("HotPort_Down"),
					JOptionPane.OK_CANCEL_OPTION);
			return;
		}

		ArrayList<Integer> designatedNodeIps = new ArrayList<Integer>();
		for (NmsNode nmsNode : this.nmsNodeCollection.values()) {
			// Include all leo nodes that are up, except GW Servers
			if (nmsNode.isNodeUp() && nmsNode.isLeoNode()
					&& !nmsNode.isGwServer()) {
				designatedNodeIps.add(nmsNode.getNodeIp());
			}
		}
		// The anonymous Runnable cannot assign a local variable, so it hands back its result by
		// adding to this final list. An exception is swallowed and leaves the list empty.
		final ArrayList<NmsResult> result = new ArrayList<NmsResult>();
		Runnable r = new Runnable() {
			public void run() {
				try {
					// 35: fetch the channel allocation result from the MCC node
					NmsResult commitResult = NmsRmiUtil.getRmiRemoteObject()
							.sendMessageToNode(currentMeshId,
									RenratorUtil.getClientId(),
									currentMccNodeIp, 35,
									designatedNodeIps, null, 0, true);
					result.add(commitResult);
				} catch (Exception e) {
				}
			}
		};

		RenratorActionListenerCollection
				.showWorkingDialogAndDoOperation(currentMeshId, r,
						"ChannelAllocation Result \n"
								+ Utils.getBundleString("Please_wait") + "...");

		// The list is read right after the working-dialog call returns. If it is empty, a failure
		// dialog is shown. If it holds a result whose status is false, nothing is shown.
		if (result.size() > 0) {
			NmsResult nmsResult = result.get(0);
			if (nmsResult != null && nmsResult.getReturnStatus()) {
				// Call Show CA Topology Result API
				RenratorActionListenerCollection.showCATopologyActionPerformed(
						this.parentTabPane,
						this.currentMeshId,
						mccNode);
			}
		} else {
			JOptionPane.showMessageDialog(this, Utils
					.getBundleString("Failed_to_get_Channel_Allocation_Result"),
					Utils.getBundleString("No_Channel_Allocation_Result"),
					JOptionPane.OK_CANCEL_OPTION);
		}
	}

	/**
	 * Recomputes both buttons from the controller node's stored CaResult. Get Result is enabled
	 * only when the controller is loaded and up, its result state is 0, its last action is 5 and
	 * there are no unsaved edits. Run is disabled only when the state is 2. For example, state 0,
	 * action 5 and changed false enables both buttons. When the controller is unavailable, only
	 * Get Result is touched.
	 */
	public void enableDisableChannelAllocationBtns() {
		// enable get CA Result button only if CA is performed
		NmsNode mccNode = this.nmsNodeCollection
				.getNmsNode(this.currentMccNodeIp);
		boolean mccNodeAvailable = true;
		if ((mccNode == null) || (!mccNode.isNodeUp()))
			mccNodeAvailable = false;
		if (!mccNodeAvailable) {
			this.getCaResultButton.setEnabled(false);
			NmsClientLogManager.getLogger().info(
					"Disabling CA buttons as MCC not available!");
		} else {
			// The controller's system config is cast to LeoNodeSysConfig, so a controller with any
			// other config type makes this throw ClassCastException.
			LeoNodeSysConfig leoNodeSysConfig = (LeoNodeSysConfig) mccNode
					.getNodeSysConfig();
			LeoMiscConfig leoMscCfg = leoNodeSysConfig.getLeoMiscConfig();
			int caResultState = leoMscCfg.getCaResult().getCaResultState();
			int caLastAction = leoMscCfg.getCaResult().getLastAction();
			if ((caResultState == 0)
					&& (caLastAction == 5)
					&& !this.changed)
				this.getCaResultButton.setEnabled(true);
			else
				this.getCaResultButton.setEnabled(false);
			if (caResultState == 2)
				this.runCaBtn.setEnabled(false);
			else
				this.runCaBtn.setEnabled(mccNodeAvailable);
			NmsClientLogManager.getLogger().info(
					"Enabling CA buttons for caResult = " + caResultState
							+ ", caLastAction = " + caLastAction
							+ ", changed =" + this.changed);
		}
	}

	/**
	 * Appends every loaded node that is not a standby gateway server to the participating list, so
	 * the list becomes the saved IPs plus all loaded nodes. Each gateway server clears the exit
	 * points. When a positive controller was saved, it also becomes both the working controller
	 * and the only exit point, so with several gateway servers the last one iterated wins.
	 */
	private void populateHotportList() {
		if (this.nmsNodeCollection != null) {
			for (NmsNode nmsNode : this.nmsNodeCollection.values()) {
				if (nmsNode.isStandbyGwServer())
					continue;
				int nodeIp = nmsNode.getNodeIp();
				if (!this.selectedNodeList.contains(nodeIp))
					this.selectedNodeList.add(nodeIp);

				if (nmsNode.isGwServer()) {
					this.selectedExitPointList.clear();
					if (this.initialMccNodeIp > 0) {
						this.currentMccNodeIp = nodeIp;
						this.selectedExitPointList.add(nodeIp);
					}
					this.gwSvrPresent = true;
				}
			}
		}
		return;
	}

	/**
	 * Clearing and refilling the combo box changes its selection, which can call
	 * radioModeComboBoxActionPerformed. Modes are looked up for radioIndex 0.
	 */
	private void populateModeList() {
		this.radioModeComboBox.removeAllItems();
		Vector<String> modes = RegionRadioBoundsUtil.getModes(radioIndex,
				nmsNodeCollection);
		for (String modeString : modes) {
			this.radioModeComboBox.addItem(modeString);
		}
	}

	/**
	 * Rebuilds the available list as all channels of the selected mode minus those already in the
	 * candidate list. For example, if a mode offers channels 1, 6 and 11 and channel 6 of that
	 * mode is a candidate, the list becomes channels 1 and 11.
	 */
	private void populateChannelList() {
		String modeString = (String) this.radioModeComboBox.getSelectedItem();
		if (modeString == null)
			return;
		this.availableChannelList.clear();
		byte mode = RegionRadioBoundsUtil.getModeFromDisplay(modeString);
		// Display channels from channels selected for a particular mode
		ArrayList<String> channels = RegionRadioBoundsUtil.getChannelsForMode(
				radioIndex, this.nmsNodeCollection, modeString);
		for (String channelString : channels) {
			short channel = RegionRadioBoundsUtil
					.getChannelFromDisplay(channelString);
			ModeChannelObject mco = new ModeChannelObject((short) mode,
					channel, nmsNodeCollection);
			if (this.selectedChannelList.contains(mco))
				continue;
			this.availableChannelList.add(mco);
		}
	}

	/**
	 * Builds two-column string rows of mode display and channel display. The mode text needs the
	 * channel bandwidth, so that is looked up for each pair first. A null list gives a 0x0 array.
	 */
	private String[][] getAvailableChannelList() {
		String[][] amcoArray = new String[0][0];
		if (this.availableChannelList != null) {
			int size = this.availableChannelList.size();
			amcoArray = new String[size][2];
			int index = 0;
			for (ModeChannelObject mco : this.availableChannelList) {
				short mode = mco.getMode();
				short channel = mco.getChannel();
				byte bandwidth = NodeRadioConfig2.getChannelBandWidth(mode,
						channel);
				String modeString = RegionRadioBoundsUtil.getDisplayFromMode(
						(byte) mode, channel, (short) bandwidth);
				String channelString = RegionRadioBoundsUtil
						.getDisplayFromChannel(radioIndex, (byte) mode,
								channel, this.nmsNodeCollection);
				amcoArray[index][0] = modeString;
				amcoArray[index][1] = channelString;
				index++;
			}
		}
		return amcoArray;
	}

	public int getCurrentMccIp() {
		return currentMccNodeIp;
	}

	/**
	 * Same conversion as getAvailableChannelList, applied to the candidate list for the right-hand
	 * channel table.
	 */
	private String[][] getSelectedChannelList() {
		String[][] amcoArray = new String[0][0];
		if (this.selectedChannelList != null) {
			int size = this.selectedChannelList.size();
			amcoArray = new String[size][2];
			int index = 0;
			for (ModeChannelObject mco : this.selectedChannelList) {
				short mode = mco.getMode();
				short channel = mco.getChannel();
				byte bandwidth = NodeRadioConfig2.getChannelBandWidth(mode,
						channel);
				String modeString = RegionRadioBoundsUtil.getDisplayFromMode(
						(byte) mode, channel, (short) bandwidth);
				String channelString = RegionRadioBoundsUtil
						.getDisplayFromChannel(radioIndex, (byte) mode,
								channel, this.nmsNodeCollection);
				amcoArray[index][0] = modeString;
				amcoArray[index][1] = channelString;
				index++;
			}
		}
		return amcoArray;
	}

	/**
	 * Builds three-column rows of name, model and IP for the hidden available table. IPs not
	 * loaded in the collection are shown by the serial derived from the IP, with "N/A" as the
	 * model.
	 */
	private String[][] getAvailableNodeList() {
		String[][] anodeArray = new String[0][0];
		if (this.availableNodeList != null) {
			int size = this.availableNodeList.size();
			anodeArray = new String[size][3];
			int index = 0;
			for (Integer nodeIp : this.availableNodeList) {
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
				if (nmsNode != null) {
					anodeArray[index][0] = nmsNode.toString();
					anodeArray[index][1] = nmsNode.getModelMiniString();
					anodeArray[index][2] = "" + nmsNode.getNodeIp();
				} else {
					// Node not present in list, hence no further info can be
					// retreived
					anodeArray[index][0] = RenratorUtil.convertIpToFullSerial(RenratorIpAddress.getIpAddressString(nodeIp));
					anodeArray[index][1] = "N/A";
					anodeArray[index][2] = "" + nodeIp;
				}
				index++;
			}
		}
		return anodeArray;
	}

	/**
	 * Builds seven-value rows for the selected-node model. The values are a controller
	 * placeholder, the exit-point flag, the name, the model, the Configured or New label, the IP
	 * as an Integer (column 5) and the editable flag (column 6). The renderers and the editor read
	 * columns 5 and 6 through the model.
	 */
	private ArrayList<ArrayList<Object>> getSelectedNodeList() {
		ArrayList<ArrayList<Object>> serialNoArry = new ArrayList<ArrayList<Object>>();
		if (this.selectedNodeList != null) {
			int size = this.selectedNodeList.size();
			int index = 0;
			ArrayList<String> designatedNodesArrayList = mc.getNodeRadioConfig2()
					.getNodeListChannelAlloc();
			for (Integer nodeIp : this.selectedNodeList) {
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);

				ArrayList<Object> objList = new ArrayList<Object>();

				int ipAddress = nmsNode != null ? nmsNode.getNodeIp() : nodeIp;
				if (nmsNode != null) {
					objList.add("MCC");
					objList.add(this.selectedExitPointList.contains(ipAddress));
					objList.add(nmsNode.toString());
					objList.add(nmsNode.getModelMiniString());
					objList.add(designatedNodesArrayList.contains(""
							+ ipAddress) ? CONFIGURED_CA_STR : NEW_CA_STR);
					objList.add(nmsNode.getNodeIp());
					// With a gateway server present, only gateway-server rows are editable.
					// Otherwise every node that is up is editable.
					objList.add(this.gwSvrPresent ? nmsNode.isGwServer() : nmsNode.isNodeUp());
				} else {
					objList.add("MCC");
					objList.add(false);
					objList.add(RenratorUtil
							.convertIpToFullSerial(RenratorIpAddress
									.getIpAddressString(ipAddress)));
					objList.add("N/A");
					objList.add("Configured");
					objList.add(nodeIp);
					objList.add(false);
				}
				serialNoArry.add(objList);
				index++;
			}
		}
		return serialNoArry;
	}

	/**
	 * Each update helper turns one working list into model rows and fires a data change on its
	 * table panel. Every list change is followed by the matching helper so the tables stay in step
	 * with the lists.
	 */
	private void updateChannelList() {
		this.channelListTableModel.updateTable(this.getAvailableChannelList());
		this.channelListTablePanel.fireTableDataChanged();
	}

	private void updateRadioList() {
		this.radioListTableModel.updateTable(this.getSelectedChannelList());
		this.radioListTablePanel.fireTableDataChanged();
	}

	private void updateAvailableNodeList() {
		this.nodeListTableModel.updateTable(this.getAvailableNodeList());
		this.nodeListTablePanel.fireTableDataChanged();
	}

	private void updateSelectedNodeList() {
		this.selectedNodeListTableModel
				.updateTable(this.getSelectedNodeList());
		this.selectedNodeListTablePanel.fireTableDataChanged();
	}

	/**
	 * Called by the radio editor. Only the controller field changes, so firing a data change is
	 * enough for the radio renderer to repaint the selection.
	 */
	public void changeMccNodeIp(int nodeIp) {
		this.currentMccNodeIp = nodeIp;
		this.selectedNodeListTablePanel.fireTableDataChanged();
	}

	/**
	 * Toggles the exit-point flag. Boxing into an Integer first makes remove take the Object
	 * overload. The rows are then rebuilt because column 1 carries the flag.
	 */
	public void updateExitPoint(int ip) {
		Integer nodeIp = ip;
		if (!this.selectedExitPointList.contains(nodeIp))
			this.selectedExitPointList.add(nodeIp);
		else
			this.selectedExitPointList.remove(nodeIp);
		this.updateSelectedNodeList();
	}

	/**
	 * Does nothing when the working controller is not loaded. A new progress dialog is constructed
	 * only when getInstance() returns null, and the dialog returned by getInstance() is then given
	 * the controller node and shown.
	 */
	public void showCAProgressStatusPanel(boolean flag) {
		NmsNode mccNode = this.nmsNodeCollection
				.getNmsNode(this.currentMccNodeIp);
		if (mccNode != null) {
			if (ChannelAllocationProgressDialog.getInstance() == null) {
				ChannelAllocationProgressDialog channelAllocationProgressDialog = new ChannelAllocationProgressDialog(
						Utils.getFrame(this), true, Utils
								.getBundleString("Channel_Allocation_Progress!"),
						this);
			}
			ChannelAllocationProgressDialog.getInstance().setMccNode(mccNode);
			ChannelAllocationProgressDialog.getInstance().setResizable(true);
			ChannelAllocationProgressDialog.getInstance().setVisible(true);
		}
	}

	/**
	 * Synchronized so concurrent update calls run one at a time. The progress dialog is refreshed
	 * only while updateCaStatus is true, but the buttons are recomputed on every call.
	 */
	public synchronized void updateChannelAllocationPanel() {
		if (ChannelAllocationProgressDialog.getInstance() != null) {
			if (isUpdateCaStatus())
				ChannelAllocationProgressDialog.getInstance()
						.setCAProgressStatus();
		}
		this.enableDisableChannelAllocationBtns();
	}

	/**
	 * Clears the static reference so getInstance stops returning this panel after cancel.
	 */
	public void doCancel(Object o) {
		this.instance = null;
	}

	/**
	 * Checks in order that a controller is set, that at least one exit point is set, that the
	 * candidate list is not empty and that it holds 3 to 8 pairs. The first failure shows its
	 * message and returns false. For example, two candidates fail only the last check.
	 */
	private boolean doValidationChecks() {
		if (this.currentMccNodeIp <= 0) {
			JOptionPane.showMessageDialog(this,
					"Please selected a Multi-Channel Controller!",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (this.selectedExitPointList.size() <= 0) {
			JOptionPane.showMessageDialog(this,
					"Please select atleast one Mesh Exit Point",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else if (this.selectedChannelList.size() <= 0) {
			JOptionPane.showMessageDialog(this,
					"Please select Channels for Channel Allocation",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		int channelSize = this.selectedChannelList.size();
		if (channelSize < 3 || channelSize > 8) {
			JOptionPane.showMessageDialog(
					this,
					Utils.getBundleString("Channel_Allocation_channel_list_must_have_between_3_and_8_entries."),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Saves only when something is configured: a positive working or saved controller, or at least
	 * one exit point. Otherwise it skips the write but still closes and hands over the map. Lists
	 * are turned into decimal strings in their current order, and mode and channel of each
	 * candidate are split into parallel lists.
	 */
	public boolean doOk(Object o) {
		if (this.currentMccNodeIp > 0 || (this.initialMccNodeIp > 0)
				|| this.selectedExitPointList.size() != 0) {
			if (!doValidationChecks())
				return false;

			// Retrieving selected channels
			ArrayList<String> channelArrayList = new ArrayList<String>();
			ArrayList<String> modeArrayList = new ArrayList<String>();
			int numChannels = this.selectedChannelList.size();
			for (int i = 0; i < numChannels; i++) {
				ModeChannelObject mco = this.selectedChannelList.get(i);
				modeArrayList.add(Short.toString(mco.getMode()));
				channelArrayList.add(Short.toString(mco.getChannel()));
			}

			// Retrieving selected node ips
			ArrayList<String> designatedNodeIps = new ArrayList<String>();
			for (Integer nodeIp : this.selectedNodeList) {
				designatedNodeIps.add(nodeIp.toString());
			}

			// Retrieving designated exit point(Mesh Exit Points)
			ArrayList<String> designatedExitPointIps = new ArrayList<String>();
			for (Integer nodeIp : this.selectedExitPointList) {
				designatedExitPointIps.add(nodeIp.toString());
			}

			// Only the entry keyed RENRATOR_LEO is written. mc is repointed to that entry. The
			// loop variable shadows the nodeType field.
			for (String nodeType : this.mcMap.keySet()) {
				if (nodeType.equals(RenratorUtil.RENRATOR_LEO)) {
					mc = mcMap.get(nodeType);
					// set Candidate Channel List for Channel Allocation
					mc.getNodeRadioConfig2().setUnbondedRadioChanMode(
							channelArrayList, modeArrayList);
					// set Designated Mesh-wide Exit Points for Channel
					// Allocation
					mc.getNodeRadioConfig2().applyExitNodeListChannelAlloc(
							designatedExitPointIps);
					// set Designated Node which will Participate in Channel
					// Allocation
					mc.getNodeRadioConfig2().applyNodeListChannelAlloc(
							designatedNodeIps);
					// The working controller is saved as-is. doValidationChecks has already
					// ensured it is positive.
					mc.getNodeRadioConfig2().setPrimaryNodeChannelAlloc(
							this.currentMccNodeIp);
				}
			}
		}
		// Clears the static reference and hands the map and mesh id to the config fields inherited
		// from AbstractConfigPanel.
		instance = null;
		config = mcMap;
		configMeshId = currentMeshId;

		return true;
	}

	// GEN-BEGIN:variables
	// Variables declaration - do not modify
	private JButton addChannelBtn;
	private JButton addNodeBtn;
	private JPanel availableNodeListPanel;
	private JTabbedPane caTabbedPane;
	private JPanel channelListPanel;
	private JButton getCaResultButton;
	private JPanel hotportListPanel;
	private JLabel jLabel2;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JPanel nodeListPanel;
	private JPanel nodePanel;
	private JPanel radioListPanel;
	private JComboBox radioModeComboBox;
	private JPanel radioPanel;
	private JButton removeChannelBtn;
	private JButton removeNodeBtn;
	private JButton runCaBtn;
	private JPanel selectedNodeListPanel;
	private JLabel statusLabel;
	// End of variables declaration//GEN-END:variables

	private NodeTypeTableModel nodeListTableModel;
	private ChannelAllocationTableModel selectedNodeListTableModel;

	private RadioListTableModel channelListTableModel;
	private RadioListTableModel radioListTableModel;

	private RenratorJTablePanel nodeListTablePanel;
	private RenratorJTablePanel selectedNodeListTablePanel;

	private RenratorJTablePanel channelListTablePanel;
	private RenratorJTablePanel radioListTablePanel;

	/**
	 * Working copies that every handler edits. Only the selected lists and the controller are
	 * written back by doOk.
	 */
	private ArrayList<ModeChannelObject> availableChannelList;
	private ArrayList<ModeChannelObject> selectedChannelList;

	private ArrayList<Integer> availableNodeList;
	private ArrayList<Integer> selectedNodeList;

	private ArrayList<Integer> availableExitPointList;
	private ArrayList<Integer> selectedExitPointList;

	/**
	 * -1 means no controller. Handlers reset the working controller to -1 when its node stops
	 * participating or stops being an exit point.
	 */
	private int initialMccNodeIp = -1;
	private int currentMccNodeIp = -1;

	/**
	 * Fixed radio index used for every mode and channel lookup and display conversion.
	 */
	private int radioIndex = 0;
	/**
	 * Groups the radio button of the controller-column editor. That editor is built once in
	 * initData, so the group holds a single button.
	 */
	private ButtonGroup mccRadioBtnGroup = new ButtonGroup();
	/**
	 * Lets other code pause progress-dialog refreshes in updateChannelAllocationPanel while button
	 * updates continue.
	 */
	private boolean updateCaStatus = true;

	public boolean isUpdateCaStatus() {
		return updateCaStatus;
	}

	public void setUpdateCaStatus(boolean updateCaStatus) {
		this.updateCaStatus = updateCaStatus;
	}

	/**
	 * One checkbox is reused to paint every exit-point cell. Its check comes from
	 * selectedExitPointList, not from the cell value, and it is enabled from the row's column 6
	 * flag after the view row is mapped to a model row.
	 */
	class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			setBorder(null);
			int modelRow = selectedNodeListTablePanel.getSorter().modelIndex(row);
			String nodeIpStr = selectedNodeListTableModel.getValueAt(modelRow,
					NODE_IP_COL).toString();
			boolean editable = (Boolean) selectedNodeListTableModel.getValueAt(
					modelRow, 6);
			int nodeIp = Integer.parseInt(nodeIpStr);
			this.setSelected(ChannelAllocationPanel.this.selectedExitPointList
					.contains(nodeIp));
			this.setEnabled(editable);
			return this;
		}
	}

	/**
	 * Checked only on the current controller's row. It is enabled only on rows that are exit
	 * points and editable, so a node must be an exit point before it can be chosen as controller.
	 */
	class RadioButtonRenderer extends JRadioButton implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			setBorder(null);
			int modelRow = selectedNodeListTablePanel.getSorter().modelIndex(row);
			String nodeIpStr = selectedNodeListTableModel.getValueAt(modelRow,
					NODE_IP_COL).toString();
			boolean editable = (Boolean) selectedNodeListTableModel.getValueAt(
					modelRow, 6);
			int nodeIp = Integer.parseInt(nodeIpStr);
			this.setSelected(ChannelAllocationPanel.this.currentMccNodeIp == nodeIp);
			this.setEnabled(ChannelAllocationPanel.this.selectedExitPointList
					.contains(nodeIp) && editable);
			return this;
		}
	}

	/**
	 * Shared editor for the exit-point and controller columns. The clicked control changes the
	 * panel's lists directly, so the edited value stays in the panel and not in the cell.
	 */
	class ChannelAllocationTableCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {
		JComponent component;
		Object value = null;
		boolean rdBtnFlag = false;

		public ChannelAllocationTableCellEditor(boolean rBtn) {
			this.rdBtnFlag = rBtn;
			if (rBtn) {
				JRadioButton rdBtn = new JRadioButton();
				mccRadioBtnGroup.add(rdBtn);
				rdBtn.addActionListener(this);
				component = rdBtn;
			} else {
				JCheckBox checkBox = new JCheckBox();
				checkBox.setSelected(false);
				checkBox.addActionListener(this);
				checkBox.setBorderPainted(false);
				component = checkBox;
			}
		}

		/**
		 * Finds the node from the table's selected row mapped through the sorter. The radio choice
		 * sets the controller. Unticking or ticking an exit point clears the controller first if
		 * it was that node, then toggles the flag. Either path marks the panel changed, recomputes
		 * the buttons and ends editing.
		 */
		public void actionPerformed(ActionEvent e) {
			int selected = selectedNodeListTablePanel.getTable()
					.getSelectedRow();
			selected = selectedNodeListTablePanel.getSorter().modelIndex(
					selected);
			String nodeIpStr = selectedNodeListTableModel.getValueAt(selected,
					NODE_IP_COL).toString();
			int nodeIp = Integer.parseInt(nodeIpStr);
			if (this.rdBtnFlag) {
				changeMccNodeIp(nodeIp);
			} else {
				if (currentMccNodeIp == nodeIp)
					currentMccNodeIp = -1;
				updateExitPoint(nodeIp);
			}
			changed = true;
			enableDisableChannelAllocationBtns();
			fireEditingStopped();
		}

		/**
		 * Returns null because the edit has already been applied to the panel's lists in
		 * actionPerformed.
		 */
		public Object getCellEditorValue() {
			return null;
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {
			// The cell value is stored but not used. The one shared component is returned for
			// every row.
			this.value = value;
			return (component);
		}
	}

}
