/*
 * Builds a Swing panel for mesh-wide wireless settings: the ESSID and its encryption flag, a DFS
 * blacklist, and a choice between bonded mode and auto channel assignment. In bonded mode each
 * radio gets a fixed mode and channel per radio type, edited in two tables. In auto channel
 * assignment the user moves 3 to 6 mode/channel pairs from an available list into a candidate
 * list. The constructor reads the head node's MeshwideConfig, builds the components, swaps the
 * bonded card for the tables and loads the current values. doOk runs doValidationChecks, which may
 * show error, confirmation and password dialogs; only when every check passes does it write the
 * settings into each MeshwideConfig in mcMap and publish them through config and configMeshId.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.ChannelAllocationParams;
import com.renrator.nms.client.util.GeminiRadioUtils;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WirelessValidationChecksPerformed;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ReservedDfsChannelDialog;
import com.renrator.nms.client.view.panels.RtsCtsPanel;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**
 * Renrator Wireless Panel.
 * @see AbstractConfigPanel
 * @see ConfigDialog
 * @see NmsView
 */
public class GeminiWirelessPanel extends AbstractConfigPanel implements
		TlvConstants {

	/**
	 * Mesh id read from NmsView at construction. It is used for radio type lookups, static route
	 * checks and the dialogs, and is copied to configMeshId when OK succeeds.
	 */
	private int currentMeshId;
	/**
	 * Configs that doOk writes to, keyed by node type string. Each entry gets the same ESSID and
	 * channel settings, except bonded radio 2 rows, which are filtered by whether the key is the
	 * 900 MHz node type.
	 */
	private HashMap<String,MeshwideConfig> mcMap;
	/**
	 * Display names indexed by integer radio type. Index 0 is the empty string, so getIntRadioType
	 * returns 0 both for "" and for any name not in the array.
	 */
	public static String[] radioTypeDisplay = {"","A/B/G","900Mhz"};
	private JButton addButton;
	private JPanel bondedModePanel;
	private JRadioButton bondedModeRadioButton;
	private ButtonGroup buttonGroup1;
	private JCheckBox caLockCheckBox;
	private JPanel caLockPanel;
	private JPanel channelConfigurationCardPanel;
	private JPanel dfsPanel;
	private JCheckBox essidCheckBox;
	private JTextField essidTextField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel12;
	private JPanel jPanel13;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JList leftList;
	private JPanel linearModePanel;
	private JRadioButton linearModeRadioButton;
	private JButton modifyButton;
	private JComboBox radio1ChannelComboBox;
	private JLabel radio1ChannelLabel;
	private JComboBox radio1ModeComboBox;
	private JLabel radio1ModeLabel;
	private JLabel radio1OpChannelLabel;
	private JLabel radio1OpChannelValueLabel;
	private JComboBox radio2ChannelComboBox;
	private JLabel radio2ChannelLabel;
	private JComboBox radio2ModeComboBox;
	private JLabel radio2ModeLabel;
	private JLabel radio2OpChannelLabel;
	private JLabel radio2OpChannelValueLabel;
	private JButton removeAllButton;
	private JButton removeButton;
	private JButton reservedDfsButton;
	private JList rightList;
	private JPanel spacerPanel;
	private JLabel warningLabel;
	/**
	 * Node collection for the current mesh. Almost every lookup in this panel goes through it:
	 * modes, channels, DFS state, node addresses and override lists.
	 */
	private NmsNodeCollection nmsNodeCollection;
	/**
	 * Head node's mesh-wide config, used as the "current" state when validation compares old and
	 * new settings. doOk reassigns it to each mcMap entry in turn, so after a successful OK it
	 * refers to the last entry written.
	 */
	private MeshwideConfig mc;
	/**
	 * Node type of the head node. doOk declares a local of the same name, which shadows this field
	 * inside its loop.
	 */
	private String nodeType;
	private ArrayList<String> currentModeArrayList;
	/**
	 * Parallel lists indexed by radio number, where 0 is radio 1 and 1 is radio 2. They always
	 * hold two entries, even when radioCount is 1.
	 */
	private ArrayList<JComboBox> modeComboBoxArrayList;
	private ArrayList<JComboBox> channelComboBoxArrayList;
	private ArrayList<JLabel> opChannelValueLabelArrayList;
	/**
	 * Number of radios configured by the loops in this panel: 1 when the collection's isTaurusOnly
	 * check is true, otherwise 2.
	 */
	private int radioCount;
	/**
	 * Available channels for auto assignment, one ModeChannelObject per mode/channel pair of radio
	 * 0.
	 */
	public DefaultListModel leftListModel = new DefaultListModel();
	/**
	 * Candidate channels for auto assignment. It is loaded from the stored unbonded lists, and
	 * doOk writes it back as parallel mode and channel string lists.
	 */
	public DefaultListModel rightListModel = new DefaultListModel();
	/**
	 * Controller node, designated nodes and synthesis level for channel optimization. It is
	 * replaced whenever the Optimization Settings dialog closes.
	 */
	public ChannelAllocationParams newChannelAllocationParams;
	/**
	 * DFS blacklist entries. Validation rejects any chosen mode/channel pair that equals one of
	 * them, and doOk stores only their channel numbers.
	 */
	private ArrayList<ModeChannelObject> blockedChannels;
	/**
	 * Bonded-mode tables created by getBondedRadioPanel. Each holds one row per radio type that
	 * its radio has on the mesh.
	 */
	private RenratorJTablePanel radio1TablePanel;
	private RenratorJTablePanel radio2TablePanel;

	/**
	 * Constructor for Wireless Panel.
	 */
	public GeminiWirelessPanel(HashMap<String, MeshwideConfig> mcMap) {
		// If any lookup fails, no collection is kept and an empty MeshwideConfig is used instead.
		// initArrayLists, the DFS check and the mesh type checks below still read
		// nmsNodeCollection.
		try {
			// get the current nodelist
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
			nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();
		} catch (Exception nullpex) {
			// probably no nodes have been discovered yet, so create a new mc
			nmsNodeCollection = null;
			mc = new MeshwideConfig();
		}

		// initComponents must come first: initArrayLists stores the combo boxes it creates, and
		// everything after that indexes those lists.
		initComponents();
		initArrayLists();
		
		// hide dfs panel, unless available
		if (!GeminiRadioUtils.isDfsEnabled(nmsNodeCollection)) {
			dfsPanel.setVisible(false);
		}

		this.mcMap = mcMap;

		// Operating channel labels are hidden in every case; only the mode and channel rows of the
		// original bonded card were meant to show.
		radio1OpChannelLabel.setVisible(false);
		radio2OpChannelLabel.setVisible(false);
		for(JLabel label : opChannelValueLabelArrayList){
			label.setVisible(false);
		}
		
		// fill the channel lists for each configured radio
		for (byte radioNum = 0; radioNum < radioCount; radioNum++ ) {
			populateChannelList(radioNum);
		}

		// Fills the left list once. The Add button starts disabled because nothing is selected in
		// it yet.
		populateAvailableChannelList();
		enableDisableAddButton();

		// remove the old bonded radio panel and replace with the table
		channelConfigurationCardPanel.remove(bondedModePanel);
		channelConfigurationCardPanel.add(getBondedRadioPanel(),"bondedModeCard");

		// initData must run after getBondedRadioPanel, because it looks up table rows by radio
		// type and writes the stored mode and channel into them.
		initData();
		enableDisableRemoveButton();
		enableDisableRemoveAllButton();

		// Shows the card that matches the radio button initData selected from the stored bonded
		// flag.
		chooseRadioCard();
		String taurusMeshType = nmsNodeCollection.getRenratorMeshType();
		// For these four mesh types auto channel assignment cannot be chosen. A mesh already
		// stored in auto mode still shows that button as selected.
		if((taurusMeshType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY)) || 
				(taurusMeshType.equals(RenratorUtil.RENRATOR_MESH_900_MHZ_ONLY)) ||
				(taurusMeshType.equals(RenratorUtil.RENRATOR_MESH_MIXED)) ||
				(taurusMeshType.equals(RenratorUtil.RENRATOR_MESH_INTEROP))){
			linearModeRadioButton.setEnabled(false);
		}
		// Single-radio meshes hide the radio 2 fields. This matches radioCount being 1 there, so
		// no radio 2 value is loaded or validated.
		if(nmsNodeCollection.isTaurusOnly()){
			radio2ModeLabel.setVisible(false);
			radio2ModeComboBox.setVisible(false);
			radio2ChannelLabel.setVisible(false);
			radio2ChannelComboBox.setVisible(false);
		} 

		// add validation to text fields
		addValidation();
	}

	/**
	 * Creates and lays out all Swing components. The layout is an ESSID row, the DFS button row,
	 * the mode radio buttons, and a CardLayout panel holding the bonded card and the auto channel
	 * card. Each listener only forwards to a handler method further down.
	 */
	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLabel5 = new JLabel();
		essidTextField = new JTextField();
		essidCheckBox = new JCheckBox();
		dfsPanel = new JPanel();
		reservedDfsButton = new JButton();
		jPanel10 = new JPanel();
		bondedModeRadioButton = new JRadioButton();
		linearModeRadioButton = new JRadioButton();
		channelConfigurationCardPanel = new JPanel();
		bondedModePanel = new JPanel();
		radio1ModeLabel = new JLabel();
		radio1ModeComboBox = new JComboBox();
		radio1ChannelLabel = new JLabel();
		radio1ChannelComboBox = new JComboBox();
		radio1OpChannelLabel = new JLabel();
		radio1OpChannelValueLabel = new JLabel();
		radio2ModeLabel = new JLabel();
		radio2ModeComboBox = new JComboBox();
		radio2ChannelLabel = new JLabel();
		radio2ChannelComboBox = new JComboBox();
		radio2OpChannelLabel = new JLabel();
		radio2OpChannelValueLabel = new JLabel();
		linearModePanel = new JPanel();
		jPanel11 = new JPanel();
		jPanel12 = new JPanel();
		modifyButton = new JButton();
		warningLabel = new JLabel();
		spacerPanel = new JPanel();
		jLabel2 = new JLabel();
		jPanel3 = new JPanel();
		jPanel13 = new JPanel();
		jPanel4 = new JPanel();
		jLabel1 = new JLabel();
		jScrollPane2 = new JScrollPane();
		leftList = new JList();
		jPanel6 = new JPanel();
		jPanel8 = new JPanel();
		addButton = new JButton();
		jPanel5 = new JPanel();
		jLabel3 = new JLabel();
		jScrollPane1 = new JScrollPane();
		rightList = new JList();
		jPanel7 = new JPanel();
		jPanel9 = new JPanel();
		removeButton = new JButton();
		removeAllButton = new JButton();
		caLockPanel = new JPanel();
		caLockCheckBox = new JCheckBox();

		this.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		// The panel stacks its rows vertically. Each row panel sets alignmentX 0 so that BoxLayout
		// aligns them on the left edge.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		jPanel1.setAlignmentX(0.0F);
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel2.setLayout(new GridBagLayout());

		jLabel5.setText(Utils.getBundleString("ESSID:"));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
		jPanel2.add(jLabel5, gridBagConstraints1);

		essidTextField.setColumns(22);
		// The 31-character limit in this tooltip matches the DocumentByteFilter size that
		// addValidation installs on the same field.
		essidTextField.setToolTipText(Utils.getBundleString("Enter_up_to_")
				+ 31 + "characters for ESSID, including letters, numbers, underscore, period, and dash.");
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
		jPanel2.add(essidTextField, gridBagConstraints2);

		essidCheckBox
		.setText(Utils.getBundleString("Enable_ESSID_Encryption"));
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		jPanel2.add(essidCheckBox, gridBagConstraints3);

		jPanel1.add(jPanel2);

		add(jPanel1);

		dfsPanel.setAlignmentX(0.0F);
		dfsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 8, 5));

		reservedDfsButton.setText("DFS Blacklist...");
		reservedDfsButton.setToolTipText("Modify blacklisted channels for DFS detection");
		reservedDfsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reservedDfsButtonActionPerformed(evt);
			}
		});

		dfsPanel.add(reservedDfsButton);

		add(dfsPanel);

		add(Box.createRigidArea(new Dimension(0, 12)));

		jPanel10.setAlignmentX(0.0F);
		jPanel10.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Both mode buttons share one ButtonGroup, so exactly one can be selected once either has
		// been set.
		buttonGroup1.add(bondedModeRadioButton);
		bondedModeRadioButton.setText(Utils.getBundleString("Bonded_Mode"));
		bondedModeRadioButton.setToolTipText("Set radios to operate in bonded mode");
		bondedModeRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				bondedModeRadioButtonActionPerformed(evt);
			}
		});
		jPanel10.add(bondedModeRadioButton);

		buttonGroup1.add(linearModeRadioButton);
		linearModeRadioButton.setText(Utils.getBundleString("Auto_Channel_Assignment"));
		linearModeRadioButton.setToolTipText("Set radios to run in auto channel assignment mode");
		// The linear button has two listeners. The item listener runs the interop check whenever
		// it becomes selected, even by code. The action listener switches cards only on user
		// clicks.
		linearModeRadioButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				linearModeRadioButtonItemStateChanged(evt);
			}
		});
		linearModeRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				linearModeRadioButtonActionPerformed(evt);
			}
		});
		jPanel10.add(linearModeRadioButton);

		add(jPanel10);

		channelConfigurationCardPanel.setAlignmentX(0.0F);
		// CardLayout keeps one card visible at a time. chooseRadioCard picks it by the names
		// "bondedModeCard" and "linearModeCard".
		channelConfigurationCardPanel.setLayout(new CardLayout());

		bondedModePanel.setBorder(BorderFactory
				.createTitledBorder(Utils.getBundleString("Bonded_Mode_Channel_Settings")));
		bondedModePanel.setLayout(new GridBagLayout());

		radio1ModeLabel.setText(Utils.getBundleString("Radio_1_Mode:"));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.anchor = GridBagConstraints.EAST;
		gridBagConstraints4.insets = new Insets(4, 0, 4, 4);
		bondedModePanel.add(radio1ModeLabel, gridBagConstraints4);

		radio1ModeComboBox.setToolTipText("Set the wireless protocol to be used by radio 1");
		radio1ModeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				radio1ModeComboBoxItemStateChanged(evt);
			}
		});
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.insets = new Insets(4, 4, 4, 0);
		bondedModePanel.add(radio1ModeComboBox, gridBagConstraints5);

		radio1ChannelLabel
		.setText(Utils.getBundleString("Radio_1_Channel_Setting:"));
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.anchor = GridBagConstraints.EAST;
		gridBagConstraints6.insets = new Insets(4, 0, 4, 4);
		bondedModePanel.add(radio1ChannelLabel, gridBagConstraints6);

		radio1ChannelComboBox
		.setToolTipText("Select the channel for wireless connections on radio 1");
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.insets = new Insets(4, 4, 4, 0);
		bondedModePanel.add(radio1ChannelComboBox, gridBagConstraints7);

		radio1OpChannelLabel
		.setText(Utils.getBundleString("Radio_1_Operating_Channel:"));
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.gridx = 0;
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.anchor = GridBagConstraints.EAST;
		gridBagConstraints8.insets = new Insets(4, 4, 4, 4);
		bondedModePanel.add(radio1OpChannelLabel, gridBagConstraints8);

		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 2;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		gridBagConstraints9.insets = new Insets(4, 4, 4, 4);
		bondedModePanel.add(radio1OpChannelValueLabel, gridBagConstraints9);

		radio2ModeLabel.setText(Utils.getBundleString("Radio_2_Mode:"));
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 3;
		gridBagConstraints10.anchor = GridBagConstraints.EAST;
		gridBagConstraints10.insets = new Insets(20, 0, 4, 4);
		bondedModePanel.add(radio2ModeLabel, gridBagConstraints10);

		radio2ModeComboBox.setToolTipText("Set the wireless protocol to be used by radio 2");
		radio2ModeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				radio2ModeComboBoxItemStateChanged(evt);
			}
		});
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 3;
		gridBagConstraints11.anchor = GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets(20, 4, 4, 0);
		bondedModePanel.add(radio2ModeComboBox, gridBagConstraints11);

		radio2ChannelLabel
		.setText(Utils.getBundleString("Radio_2_Channel_Setting:"));
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 0;
		gridBagConstraints12.gridy = 4;
		gridBagConstraints12.anchor = GridBagConstraints.EAST;
		gridBagConstraints12.insets = new Insets(4, 0, 4, 4);
		bondedModePanel.add(radio2ChannelLabel, gridBagConstraints12);

		radio2ChannelComboBox
		.setToolTipText("Select the channel for wireless connections on radio 2");
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 4;
		gridBagConstraints13.anchor = GridBagConstraints.WEST;
		gridBagConstraints13.insets = new Insets(4, 4, 4, 0);
		bondedModePanel.add(radio2ChannelComboBox, gridBagConstraints13);

		radio2OpChannelLabel
		.setText(Utils.getBundleString("Radio_2_Operating_Channel:"));
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 5;
		gridBagConstraints14.anchor = GridBagConstraints.EAST;
		gridBagConstraints14.insets = new Insets(4, 4, 4, 4);
		bondedModePanel.add(radio2OpChannelLabel, gridBagConstraints14);

		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 5;
		gridBagConstraints15.anchor = GridBagConstraints.WEST;
		gridBagConstraints15.insets = new Insets(4, 4, 4, 4);
		bondedModePanel.add(radio2OpChannelValueLabel, gridBagConstraints15);

		// This combo-box card is removed again by the constructor and replaced by the table panel
		// under the same name.
		channelConfigurationCardPanel.add(bondedModePanel, "bondedModeCard");

		linearModePanel.setBorder(BorderFactory
				.createTitledBorder(Utils.getBundleString("Auto_Channel_Assignment_Settings")));
		linearModePanel.setLayout(new BorderLayout());

		jPanel11.setLayout(new BoxLayout(jPanel11, BoxLayout.Y_AXIS));

		jPanel12.setAlignmentX(0.0F);
		jPanel12.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		modifyButton.setText(Utils.getBundleString("Optimization_Settings..."));
		modifyButton.setToolTipText("Modify settings used for channel assignment optimization");
		modifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				modifyButtonActionPerformed(evt);
			}
		});
		jPanel12.add(modifyButton);

		// Red text for the unconfigured-optimization warning. updateWarningLabel sets it and
		// clears it.
		warningLabel.setForeground(Color.red);
		jPanel12.add(warningLabel);

		jPanel11.add(jPanel12);

		jPanel11.add(spacerPanel);

		// Text-only reminder of the 3 to 6 entry rule that addButtonActionPerformed and
		// doValidationChecks enforce.
		jLabel2
		.setText(Utils.getBundleString("Candidate_channel_list_must_have_between_3_and_6_entries."));
		jPanel11.add(jLabel2);

		linearModePanel.add(jPanel11, BorderLayout.NORTH);

		jPanel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel3.setLayout(new BorderLayout(0, 10));

		jPanel13.setLayout(new GridLayout(1, 0, 20, 0));

		jPanel4.setLayout(new BorderLayout());

		jLabel1.setText(Utils.getBundleString("Available_Channels"));
		jPanel4.add(jLabel1, BorderLayout.NORTH);

		jScrollPane2.setPreferredSize(new Dimension(210, 130));

		// Selection changes in either list only enable or disable the matching Add or Remove
		// button.
		leftList.setModel(leftListModel);
		leftList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				leftListValueChanged(evt);
			}
		});
		jScrollPane2.setViewportView(leftList);

		jPanel4.add(jScrollPane2, BorderLayout.CENTER);

		jPanel6.setLayout(new BorderLayout());

		jPanel8.setLayout(new GridLayout(0, 1));

		addButton.setText(Utils.getBundleString("Add_>"));
		addButton.setToolTipText("Add selected channels to candidate channels list");
		addButton.setMargin(new Insets(2, 4, 2, 4));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		jPanel8.add(addButton);

		jPanel6.add(jPanel8, BorderLayout.SOUTH);

		jPanel4.add(jPanel6, BorderLayout.EAST);

		jPanel13.add(jPanel4);

		jPanel5.setLayout(new BorderLayout());

		jLabel3.setText(Utils.getBundleString("Candidate_Channels"));
		jPanel5.add(jLabel3, BorderLayout.NORTH);

		jScrollPane1.setPreferredSize(new Dimension(210, 130));

		rightList.setModel(rightListModel);
		rightList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				rightListValueChanged(evt);
			}
		});
		jScrollPane1.setViewportView(rightList);

		jPanel5.add(jScrollPane1, BorderLayout.CENTER);

		jPanel7.setLayout(new BorderLayout());

		jPanel9.setLayout(new GridLayout(0, 1));

		removeButton.setText(Utils.getBundleString("Remove"));
		removeButton.setToolTipText("Remove selected channels from candidate channels list");
		removeButton.setMargin(new Insets(2, 4, 2, 4));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		jPanel9.add(removeButton);

		removeAllButton.setText(Utils.getBundleString("Remove_All"));
		removeAllButton.setToolTipText("Remove all channels from candidate channels list");
		removeAllButton.setMargin(new Insets(2, 4, 2, 4));
		removeAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeAllButtonActionPerformed(evt);
			}
		});
		jPanel9.add(removeAllButton);

		jPanel7.add(jPanel9, BorderLayout.SOUTH);

		jPanel5.add(jPanel7, BorderLayout.EAST);

		jPanel13.add(jPanel5);

		jPanel3.add(jPanel13, BorderLayout.CENTER);

        // Channel Lock sits below the two lists on the auto channel card. Its checked state is
        // stored inverted as caRecoveryEnable.
        caLockPanel.setAlignmentX(0.0F);
        caLockPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        caLockCheckBox.setText("Channel Lock");
        caLockCheckBox.setToolTipText("<html>When in Auto Channel Assignment mode and connectivity to the designated mesh exit point is lost,<br>channels may be reassigned to attempt to reestablish connectivity.  Enable Channel Lock to prevent<br>channel reassignment in this situation.</html>");
        caLockCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        caLockCheckBox.setMargin(new Insets(0, 0, 0, 0));
        caLockPanel.add(caLockCheckBox);
 
        jPanel3.add(caLockPanel, BorderLayout.SOUTH);

		linearModePanel.add(jPanel3, BorderLayout.CENTER);

		channelConfigurationCardPanel.add(linearModePanel, "linearModeCard");

		add(channelConfigurationCardPanel);

	}

	/**
	 * Refuses auto channel assignment while interoperability is set on the Advanced tab. If no
	 * tabbed pane is found the check is skipped, so the selection stands.
	 */
	private void linearModeRadioButtonItemStateChanged(
			java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			JTabbedPane tabbedPane = Utils.getTabbedPane(this);
			if (tabbedPane == null) {
				return;
			}
			// The Advanced tab is found by its localized title and cast to RtsCtsPanel. The code
			// assumes that tab exists and has that type.
			RtsCtsPanel rtsCtsPanel = (RtsCtsPanel) tabbedPane.getComponentAt(tabbedPane.indexOfTab(Utils.getBundleString("Advanced")));
			if (rtsCtsPanel.isInteropSet()) {
				// Puts the selection back on bonded mode. On a click, the action listener's
				// chooseRadioCard runs afterwards and shows the card for this restored selection.
				linearModeRadioButton.setSelected(false);
				bondedModeRadioButton.setSelected(true);
				JOptionPane.showMessageDialog(
						this,
						Utils.getBundleString("Interoperability_must_be_disabled_to_allow_Auto_Channel_Assignment_(see_Advanced_tab)."),
						Utils.getBundleString("Configuration_Error"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * The dialog is modal, so setVisible blocks until it closes. The blacklist is then replaced by
	 * whatever the dialog returns.
	 */
	private void reservedDfsButtonActionPerformed(java.awt.event.ActionEvent evt) {
		ReservedDfsChannelDialog screen = new ReservedDfsChannelDialog(Utils.getFrame(this), true,
				blockedChannels, currentMeshId);
		screen.setVisible(true);
		blockedChannels = screen.getBlockedChannels();
	}

	private void rightListValueChanged(javax.swing.event.ListSelectionEvent evt) {
		enableDisableRemoveButton();
	}

	private void leftListValueChanged(javax.swing.event.ListSelectionEvent evt) {
		enableDisableAddButton();
	}

	/**
	 * Modal dialog seeded with the current parameters. Its result replaces them, and the warning
	 * label is refreshed in case the designated node list became empty or non-empty.
	 */
	private void modifyButtonActionPerformed(java.awt.event.ActionEvent evt) {
		ChannelAllocationDialog channelAllocationDialog = new ChannelAllocationDialog(Utils.getFrame(this), true,
				newChannelAllocationParams, currentMeshId);
		channelAllocationDialog.setVisible(true);
		newChannelAllocationParams = channelAllocationDialog.getChannelAllocationParams();
		updateWarningLabel();
	}

	/**
	 * Moves the selected available channels to the candidate list all or nothing. If any selection
	 * is already a candidate, or the total would exceed 6, nothing is added. For example, 4
	 * candidates plus 3 selected gives 7, which is over 6, so the move is rejected with an error.
	 */
	private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
		int[] indices = leftList.getSelectedIndices();
		for (int i = 0; i < indices.length; i++){
			Object element = leftListModel.get(indices[i]);
			if (rightListModel.contains(element)){
				JOptionPane.showMessageDialog(this,
						Utils.getBundleString("Channel_already_added_to_candidate_channels"),
						Utils.getBundleString("Move_Error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		if (indices.length + rightListModel.getSize() > 6){
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("Maximum_6_candidate_channels_may_be_selected"),
					Utils.getBundleString("Move_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Second pass after both checks have passed. The contains test keeps the candidate list
		// free of duplicates.
		for (int i = 0; i < indices.length; i++){
			Object element = leftListModel.get(indices[i]);
			if (!rightListModel.contains(element)){
				rightListModel.addElement(element);
			}
		}
		// Scrolls so the last added candidate is visible.
		rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
		enableDisableRemoveAllButton();
	}

	/**
	 * Clears the candidate list and disables Remove All. The Remove button follows the list's
	 * selection events.
	 */
	private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
		ArrayList a = new ArrayList();
		rightListModel.removeAllElements();
		enableDisableRemoveAllButton();
	}

	/**
	 * Removes by value, one element per selected entry. After removal, only Remove All needs
	 * updating here because the selection listener already handles Remove.
	 */
	private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
		Object[] indices = rightList.getSelectedValues();
		Boolean removed;
		for (int i = 0; i < indices.length; i++)
		{
			removed = rightListModel.removeElement(indices[i]);
		}
		enableDisableRemoveAllButton();
	}

	private void linearModeRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		chooseRadioCard();
	}

	private void bondedModeRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		chooseRadioCard();
	}

	/**
	 * Item listeners fire for both deselection and selection. Filtering on SELECTED makes the
	 * channel list refresh once per mode change.
	 */
	private void radio1ModeComboBoxItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			modeChanged(0);
		}
	}

	private void radio2ModeComboBoxItemStateChanged(ItemEvent evt)
	{
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			modeChanged(1);
		}
	}

	private void enableDisableAddButton()
	{
		if (leftList.isSelectionEmpty()) {
			addButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
		}
	}

	private void enableDisableRemoveButton()
	{
		if (rightList.isSelectionEmpty()) {
			removeButton.setEnabled(false);
		} else {
			removeButton.setEnabled(true);
		}
	}

	/**
	 * Remove All is enabled exactly when the candidate list has at least one entry.
	 */
	private void enableDisableRemoveAllButton()
	{
		if (rightListModel.getSize() < 1) {
			removeAllButton.setEnabled(false);
		} else {
			removeAllButton.setEnabled(true);
		}
	}

	/**
	 * Reached when a radio's mode combo selection changes, including through the table mode editor
	 * that wraps the same combo box. It refills that radio's channel choices for the new mode.
	 */
	private void modeChanged(int radioIndex)
	{
		JComboBox modeComboBox;
		JComboBox channelComboBox;
		String modeDisplay;
		modeComboBox = modeComboBoxArrayList.get(radioIndex);
		channelComboBox = channelComboBoxArrayList.get(radioIndex);
		modeDisplay = (String) modeComboBox.getSelectedItem();
		populateChannelList(radioIndex);
	}

	/**
	 * Needs nmsNodeCollection to decide radioCount. Radio 1 components always go at index 0 and
	 * radio 2 at index 1, so radio numbers index the lists directly.
	 */
	private void initArrayLists()
	{
		// create enough arrayList entries for the radioCount
		// initialize the elements to be changed later
		if(nmsNodeCollection.isTaurusOnly()){
			radioCount = 1;
		} else {
			radioCount = 2;
		}

		currentModeArrayList = new ArrayList();
		currentModeArrayList.add("");
		currentModeArrayList.add("");
		modeComboBoxArrayList = new ArrayList();
		modeComboBoxArrayList.add(radio1ModeComboBox);
		modeComboBoxArrayList.add(radio2ModeComboBox);
		channelComboBoxArrayList = new ArrayList();
		channelComboBoxArrayList.add(radio1ChannelComboBox);
		channelComboBoxArrayList.add(radio2ChannelComboBox);
		opChannelValueLabelArrayList = new ArrayList();
		opChannelValueLabelArrayList.add(radio1OpChannelValueLabel);
		opChannelValueLabelArrayList.add(radio2OpChannelValueLabel);
	}

	/**
	 * Shows the bonded card when the bonded button is selected, and the auto channel card in every
	 * other case, including when neither button is selected.
	 */
	private void chooseRadioCard()
	{
		CardLayout cl;
		cl = (CardLayout)(channelConfigurationCardPanel.getLayout());
		if (bondedModeRadioButton.isSelected()) {
			cl.show(channelConfigurationCardPanel, "bondedModeCard");
		} else {
			cl.show(channelConfigurationCardPanel, "linearModeCard");
		}
	}

	/**
	 * Appends the modes offered for this radio without clearing the combo box first, so calling it
	 * twice would list every mode twice.
	 */
	private void populateModeList(int radioIndex)
	{
		JComboBox modeComboBox;
		modeComboBox = modeComboBoxArrayList.get(radioIndex);
		ArrayList<String> modeList = GeminiRadioUtils.getModes(radioIndex, nmsNodeCollection);
		for (String val : modeList) {
			modeComboBox.addItem(val);
		}
	}

	/**
	 * Rebuilds a radio's channel combo for its currently selected mode. If a row is selected in
	 * that radio's table, it also copies the combo's selection into the row. A JComboBox with a
	 * default model selects its first added item, so after a mode change the row's channel becomes
	 * the first channel of the new mode.
	 */
	private void populateChannelList(int radioIndex)
	{
		JComboBox modeComboBox;
		JComboBox channelComboBox;
		String modeDisplay;
		modeComboBox = modeComboBoxArrayList.get(radioIndex);
		modeDisplay = (String) modeComboBox.getSelectedItem();
		
		// With no mode selected there is nothing to look up, and the channel combo keeps its old
		// items.
		if (modeDisplay == null) {
			return;
		}
		
		channelComboBox = channelComboBoxArrayList.get(radioIndex);
		channelComboBox.removeAllItems();

		ArrayList<String> channelList = new ArrayList<String>();
		channelList = GeminiRadioUtils.getChannelsForMode(radioIndex, nmsNodeCollection, modeDisplay);
		for (String val : channelList) {
			channelComboBox.addItem(val);
		}
		
		int selectedRow = -1;
		final RenratorJTablePanel currentPanel;
		if(radioIndex == 0){
			currentPanel = radio1TablePanel;
		} else {
			currentPanel = radio2TablePanel;
		}
		selectedRow = (currentPanel.getTable()).getSelectedRow();
		if(selectedRow >= 0){
			// The table may be sorted, so the view row is converted to a model index through the
			// sorter before the RadioConfigItem is read.
			RenratorTableSorter sorter=(RenratorTableSorter)currentPanel.getTable().getModel();
			RadioConfigTableModel tableModel = (RadioConfigTableModel)sorter.getTableModel();
			RadioConfigItem radioConfigItem = tableModel.getRadioConfigItem(sorter.modelIndex(selectedRow));
			if (channelComboBox.getSelectedItem() != null) {
				radioConfigItem.setChannelString((String) channelComboBox.getSelectedItem());
			}
		}
	}
	 
	/**
	 * Lists every mode/channel pair of radio 0 as a ModeChannelObject. For example, two modes with
	 * 3 and 4 channels give 7 entries. Channels of radio 1 never appear, so candidates are always
	 * radio 0 pairs.
	 */
	private void populateAvailableChannelList(){
		int radioIndex = 0;
		ArrayList<String> modeList = GeminiRadioUtils.getModes(radioIndex, nmsNodeCollection);
		for (String mode: modeList){
			ArrayList<String> channels = GeminiRadioUtils.getChannelsForMode(radioIndex, nmsNodeCollection, mode);
			for (String channel: channels){
				short modeValue = (short)GeminiRadioUtils.getModeFromDisplay(mode);
				short channelValue = GeminiRadioUtils.getChannelFromDisplay(channel);
				leftListModel.addElement(new ModeChannelObject(radioIndex, modeValue, channelValue, nmsNodeCollection));
			}
		}
	}

	/**
	 * Rebuilds the stored candidate pairs from the unbonded mode and channel arrays, index by
	 * index up to getNumUnbondedRadioChan.
	 */
	private void populateCandidateChannelList(){
		byte numUnbondedRadioChan = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
		for (int radioChanIndex = 0; radioChanIndex < numUnbondedRadioChan; ++radioChanIndex){
			short unbondedRadioMode = mc.getNodeRadioConfig2().getUnbondedRadioMode(radioChanIndex);
			short unbondedRadioChan = mc.getNodeRadioConfig2().getUnbondedRadioChan(radioChanIndex); 
			rightListModel.addElement(new ModeChannelObject(0, unbondedRadioMode, unbondedRadioChan, nmsNodeCollection));
		}
	}
	
	/**
	 * Shows the NOT_YET_CONFIGURED text while no node is designated for optimization, and clears
	 * it once at least one node is.
	 */
	private void updateWarningLabel(){
		if(newChannelAllocationParams.getDesignatedNodes().size() < 1){
			warningLabel.setText("     *" + Utils.getBundleString("NOT_YET_CONFIGURED") + "*");
		} else {
			warningLabel.setText("");
		}
	}
	
	/**
	 * Loads stored settings into the controls in this order: optimization parameters, ESSID,
	 * blacklist, mode buttons, bonded tables, Channel Lock, then candidates. Any exception is
	 * printed, and every later step is skipped.
	 */
	private void initData()
	{
		MeshwideConfig myMc = null;
		try {
			initChannelAllocationParams();
			
			// get meshwide settings from head node
			essidCheckBox.setSelected(mc.getNrc().isEssidEncryptStatus());
			essidTextField.setText(mc.getNrc().getEssid());
			initBlockedChannels();
			String display;

			// get bonded
			if (mc.getNodeRadioConfig2().getBonded() == 1) {
				bondedModeRadioButton.setSelected(true);
				linearModeRadioButton.setSelected(false);
			} else {
				bondedModeRadioButton.setSelected(false);
				linearModeRadioButton.setSelected(true);
			}

			// get radio1 and radio2 current channels
			for (byte radioNum = 0; radioNum < radioCount; radioNum++ ) {
				// For each radio type found on the mesh, the radio's bonded mode and channel are
				// read from the config of the node mapped to that type. A null node leaves myMc
				// holding the config used for the previous type.
				HashMap radioTypeList =  GeminiRadioUtils.getRadioTypeList(currentMeshId, radioNum);
				for(Object type : radioTypeList.keySet()){
					NmsNode node = (NmsNode)radioTypeList.get(type);
					if(node != null){
						myMc = node.getNodeSysConfig().getMc();
					}
					// Radio numbers are converted to interface indexes, because the bonded arrays
					// in NodeRadioConfig2 are indexed by interface.
					byte radioIfIndex = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioNum);
					byte mode = (byte) myMc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioNum));
					short channel = myMc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioNum));
					// The mode display string also depends on the stored bandwidth. The channel
					// display depends on radio, mode and the collection.
					display = GeminiRadioUtils.getDisplayFromMode(mode, channel, myMc.getNodeRadioConfig2().getBondedRadioBW(radioIfIndex));
					String channelDisplay = GeminiRadioUtils.getDisplayFromChannel(radioNum, mode, channel, nmsNodeCollection);
					RadioConfigItem radioConfigItem = null;
					RadioConfigTableModel tableModel = null;
					if(radioNum == 0){
						tableModel = (RadioConfigTableModel)((RenratorTableSorter)radio1TablePanel.getTable().getModel()).getTableModel();
						// The table row is found by type string, which matches the keys
						// getBondedRadioPanel used when it created the rows.
						radioConfigItem = tableModel.getConfigItemForType((String)type);
						radio1ModeComboBox.setSelectedItem(display);
						radio1ChannelComboBox.setSelectedItem(channelDisplay);
					} else if(radioNum == 1) {
						tableModel = (RadioConfigTableModel)((RenratorTableSorter)radio2TablePanel.getTable().getModel()).getTableModel();
						radioConfigItem = tableModel.getConfigItemForType((String)type);
						radio2ModeComboBox.setSelectedItem(display);		
						radio2ChannelComboBox.setSelectedItem(channelDisplay);					
					} 
					radioConfigItem.setChannelString(channelDisplay);
					radioConfigItem.setModeString(display);
					tableModel.fireTableDataChanged();
				}
			}			

	        // Channel Lock is shown checked when recovery is disabled (stored 0). doOk writes the
	        // inverse back, so the value round-trips unchanged.
	        boolean caLockEnabled = (mc.getNodeRadioConfig2().getCaRecoveryEnable()==0);
	        caLockCheckBox.setSelected(caLockEnabled);
			
			populateCandidateChannelList();
		} catch (Exception ex) {
			ex.printStackTrace();
			Debug.printlnWithLocationInfo("exception caught");
		}
	}

	private void initBlockedChannels()
	{
		blockedChannels = GeminiRadioUtils.getDfsBlacklist(nmsNodeCollection);
	}

	/**
	 * Rebuilds the optimization parameters from the stored config. Designated nodes are stored as
	 * numeric IP strings, and any address with no matching node is dropped. A non-numeric entry
	 * throws NumberFormatException, which initData catches.
	 */
	private void initChannelAllocationParams()
	{
		ArrayList nodeListChannelAlloc = mc.getNodeRadioConfig2().getNodeListChannelAlloc();
		ArrayList<NmsNode> nodeList = new ArrayList<NmsNode>();
		for (Iterator i=nodeListChannelAlloc.iterator(); i.hasNext();){
			String nodeIp = (String)i.next();
			NmsNode node = nmsNodeCollection.getNmsNode(Integer.parseInt(nodeIp));
			if(node != null){
				nodeList.add(node);
			}
		}
		int primaryNodeIp = mc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc();
		// The controller node is null when its stored address has no node. Auto-mode validation
		// then refuses OK until one is chosen.
		NmsNode primaryNode = nmsNodeCollection.getNmsNode(primaryNodeIp);
		byte synthesisLevel = mc.getNodeRadioConfig2().getSynthesisLevel();
		newChannelAllocationParams = new ChannelAllocationParams(nodeList,primaryNode,
				synthesisLevel);
		updateWarningLabel();
	}

	/**
	 * Validates the pending settings before anything is written and returns false at the first
	 * error or declined question. Bonded and auto modes take separate paths, and both end with a
	 * warning about nodes with manual channel overrides. Some questions depend on whether the
	 * stored mode is already bonded.
	 */
	private boolean doValidationChecks() {
	
		// alreadyBonded describes the stored config, not the button. Comparing the two detects a
		// switch in either direction.
		boolean alreadyBonded = (mc.getNodeRadioConfig2().getBonded() == 1);
		// These flags record whether radio 1 or radio 2 changed channel or mode while staying
		// bonded. They choose which override warning is shown at the end.
		boolean offerBondedChangeTelnet51 = false;
		boolean offerBondedChangeTelnet52 = false;
		boolean isDfsEnabled = (mc.getMmc().getDfsEnabled() == 1);

		// An ESSID made only of spaces counts as empty.
		if (essidTextField.getText().trim().length() == 0) {
			JOptionPane
			.showMessageDialog(
					this,
					Utils.getBundleString("Invalid_ESSID"),
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// check for user wanting to go into Linear w/bonded
		// or Bonded w/linear
		if	((linearModeRadioButton.isSelected() && alreadyBonded) ||
				(bondedModeRadioButton.isSelected() && !alreadyBonded)
		){
			// check for static routes
			if (StaticRouteUtils.getStaticRoutes(currentMeshId).size() > 0) {
				JOptionPane
				.showMessageDialog(
						this,
						Utils.getBundleString("All_static_routes_must_be_deleted_before_switching_into_or_out_of_bonded_mode.\n(See_Static_Route_Configuration_window)"),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}


		if (bondedModeRadioButton.isSelected()) {
			// Records which questions have already been asked. Each question appears at most once
			// per OK even when both radios would trigger it, and the channels seen so far feed the
			// duplicate channel check.
			WirelessValidationChecksPerformed validationFlags = new WirelessValidationChecksPerformed();

			for (byte radioNum = 0; radioNum < radioCount; radioNum++ ) {
				byte bondedConfigIndex = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioNum);
				JComboBox currentRadioModeComboBox = null;
				JComboBox currentRadioChannelComboBox = null;
				short oldRadioMode = mc.getNodeRadioConfig2().getBondedRadioMode(bondedConfigIndex);
				short oldRadioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(bondedConfigIndex);
				currentRadioModeComboBox = modeComboBoxArrayList.get(radioNum);
				currentRadioChannelComboBox = channelComboBoxArrayList.get(radioNum);

				// set radio values
				short currentRadioMode = -1;
				short currentRadioChannel = -1;
				boolean currentRadioIsDfsChannel = false;
				boolean currentRadioIsLicensedChannel = false;
				if(radioNum == 0){
					RenratorTableModel tableModel = radio1TablePanel.getTableModel();
					int rows = tableModel.getRowCount();
					// Each row's type, mode and channel are read. After the loop the current*
					// values hold those of the table's last row, and these are what the checks
					// below use.
					for(int i = 0; i < rows; i++){
						currentRadioMode = Byte.valueOf((byte)getIntRadioType((String)tableModel.getValueAt(i, 0))).byteValue();
						currentRadioMode = (short)GeminiRadioUtils.getModeFromDisplay((String)tableModel.getValueAt(i, 1));
						currentRadioChannel = GeminiRadioUtils.getChannelFromDisplay((String)tableModel.getValueAt(i, 2));
						short currentRadioBW = (short)NodeRadioConfig2.getChannelBandWidth(currentRadioMode, currentRadioChannel);
						currentRadioIsDfsChannel = GeminiRadioUtils.isDfsChannel((String)tableModel.getValueAt(i, 2));
						currentRadioIsLicensedChannel = GeminiRadioUtils.isLicensedChannel((String)tableModel.getValueAt(i, 2));
					}
				} else {
					RenratorTableModel tableModel = radio2TablePanel.getTableModel();
					int rows = tableModel.getRowCount();
					for(int i = 0; i < rows; i++){
						currentRadioMode = Byte.valueOf((byte)getIntRadioType((String)tableModel.getValueAt(i, 0))).byteValue();
						currentRadioMode = (short)GeminiRadioUtils.getModeFromDisplay((String)tableModel.getValueAt(i, 1));
						currentRadioChannel = GeminiRadioUtils.getChannelFromDisplay((String)tableModel.getValueAt(i, 2));
						short currentRadioBW = (short)NodeRadioConfig2.getChannelBandWidth(currentRadioMode, currentRadioChannel);
						currentRadioIsDfsChannel = GeminiRadioUtils.isDfsChannel((String)tableModel.getValueAt(i, 2));
						currentRadioIsLicensedChannel = GeminiRadioUtils.isLicensedChannel((String)tableModel.getValueAt(i, 2));
					}	
				}
				// check for changes in mode and if so, set the flag
				// so the questions are not asked again for radio2
				if (alreadyBonded && 
						((oldRadioChannel != currentRadioChannel) || (oldRadioMode != currentRadioMode))) {
					if (radioNum == 0) {
						offerBondedChangeTelnet51 = true;
					} else {
						offerBondedChangeTelnet52 = true;
					}
				}

				// check that a radio only has one channel setting (can't have two channels the same)
				if(!nmsNodeCollection.isMixedNodeMesh()){
					if (validationFlags.checkChannelPresent(currentRadioMode, currentRadioChannel)) {
						JOptionPane
						.showMessageDialog(
								this,
								Utils.getBundleString("Radios_may_not_be_set_to_the_same_channel."),
								Utils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				validationFlags.addChannelPresent(currentRadioMode, currentRadioChannel);

				ModeChannelObject clickedModeChannelObject = null;
				clickedModeChannelObject = new ModeChannelObject(radioNum,currentRadioMode, currentRadioChannel,nmsNodeCollection);
				// The blacklist is enforced only when DFS is enabled in the stored config. The
				// error lists every blacklisted entry, separated by a comma and line break.
				if (isDfsEnabled && blockedChannels.contains(clickedModeChannelObject)) {
					StringBuffer blax = new StringBuffer();
					for(ModeChannelObject entry : blockedChannels) {
						if (blax.length()>0)
							blax.append(",\n"+entry);
						else
							blax.append(entry);
					}
					JOptionPane.showMessageDialog(
							this,
							clickedModeChannelObject + " is in the DFS Blacklist\n"
							+ "and may not be configured on the mesh.\n\n"
							+ "Current DFS Blacklist:\n"
							+ blax.toString(),
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
					return false;    	    	
				}

				// check to see if any nodes have a manual channel override on another radio
				// that conflicts with this new meshwide radio setting
				Iterator nodeIterator = nmsNodeCollection.values().iterator();
				while(nodeIterator.hasNext()){
					NmsNode node = (NmsNode)nodeIterator.next();
					if(node.isNodeUp()){
						if((node.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioNum].getManualOverrideRadioFlag() == 0) && (node.getNumRadios() != 1)){
							// this radio takes the meshwide setting; check against manual overrides on the other radios
							for(byte otherRadioNum = 0; otherRadioNum < node.getNumRadios(); otherRadioNum++){
								if(otherRadioNum != radioNum){
									if(node.getNodeSysConfig().getNodeSpecificRadioConfig2()[otherRadioNum].getManualOverrideRadioFlag() == 1){
										// use manual override local radio channel setting
										if(currentRadioChannel == node.getNodeSysConfig().getNodeSpecificRadioConfig2()[otherRadioNum].getManualOverrideRadioChan()){
											JOptionPane
											.showMessageDialog(
													this,
													"Node " + node.toString() + 
													" has a manual channel setting for radio " + (otherRadioNum + 1) 
													+ " which will conflict with the meshwide setting on radio " + (radioNum + 1)
													+ ".\nRadios may not be set to the same channel.",
													Utils.getBundleString("Configuration_Failure"),
													JOptionPane.ERROR_MESSAGE);						    
											return false;
										}
									}
								}
							}
						}
					}
				}

				// modes 0 and 3 operate in the 5 GHz band range
				boolean dualBandNeeded = false;
				// When staying bonded, the band question is triggered by moving between modes 0/3
				// and the other modes in either direction. For example, old mode 0 and new mode 1
				// counts as a change.
				if (alreadyBonded) {
					if ((((oldRadioMode == 0) || (oldRadioMode == 3)) && (currentRadioMode != 0) && (currentRadioMode != 3))
							|| (((currentRadioMode == 0) || (currentRadioMode == 3)) && ((oldRadioMode != 0) && (oldRadioMode != 3)))) {
						dualBandNeeded = true;
					}
				} else {
					// Coming from auto mode, the new mode is compared with every stored candidate
					// mode. If there are no stored candidates, both flags stay true, so any new
					// mode triggers the question.
					boolean allUnbondRadio1ModesAre49 = true;
					boolean noUnbondRadio1ModesAre49 = true;

					byte numUnbondedRadioChan = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
					for (int radioChanIndex = 0; radioChanIndex < numUnbondedRadioChan; ++radioChanIndex){
						short unbondedRadioMode = mc.getNodeRadioConfig2().getUnbondedRadioMode(radioChanIndex);
						if (unbondedRadioMode == 0 || unbondedRadioMode == 3) {
							noUnbondRadio1ModesAre49 = false;
						}
						if (unbondedRadioMode != 0 && unbondedRadioMode != 3) {
							allUnbondRadio1ModesAre49 = false;
						}
					}
					
					if ((allUnbondRadio1ModesAre49 && (currentRadioMode != 0 && currentRadioMode != 3)) ||
							(noUnbondRadio1ModesAre49 && (currentRadioMode == 0  || currentRadioMode == 3))) {
						dualBandNeeded = true;
					}
				}

				// The antenna question is asked once for both radios. Answering anything but Yes
				// ends validation.
				if (!validationFlags.getDualBandAntennaChecked() && dualBandNeeded) {
					validationFlags.setDualBandAntennaChecked();
					String bandString = currentRadioMode == 0 ? "5 GHz" : "2.4 GHz";
					if (JOptionPane.showConfirmDialog(this,
							Utils.getBundleString("HotPort_units_on_this_mesh_which_are_not_deployed_with_a_dual-band_antenna")
							+ "\n"
							+ Utils.getBundleString("may_require_an_antenna_change_to_operate_correctly_in_the")
							+ " " + bandString + " " + Utils.getBundleString("band")
							+ ".\n\n"
							+ Utils.getBundleString("Do_you_wish_to_continue?"),
							Utils.getBundleString("Radio_Mode_Change"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return false;
					}
				}

				boolean needsDfsChannelQuestion = false;
				// When staying bonded, the DFS question is asked only for a changed channel.
				// Coming from auto mode, any DFS channel triggers it. Either way DFS must be
				// enabled on the mesh.
				if (alreadyBonded) {
					needsDfsChannelQuestion = ((oldRadioChannel != currentRadioChannel) &&
							(currentRadioIsDfsChannel) && (isDfsEnabled)) ?
									true : false;
				} else {
					needsDfsChannelQuestion = (currentRadioIsDfsChannel && isDfsEnabled) ? true : false;
				}
				if (!validationFlags.getDfsChannelChecked() && needsDfsChannelQuestion) {
					validationFlags.setDfsChannelChecked();
					String headNodeIp = nmsNodeCollection.getHeadNodeIp();
					TreeSet nolChannels = GeminiRadioUtils.getNolList(nmsNodeCollection);
					String nolMsg = new String();
					// The non-occupancy channels are added to the message only when the list is
					// not empty.
					if (nolChannels.size()>0) {
						nolMsg = new String(Utils.getBundleString("Channels_in_non-occupancy_list:") + " " + nolChannels.toString() + "\n\n" );
					}

					String dfsWarnText = "One or more new channel settings have dynamic frequency selection (DFS) enabled.\nNode mobility is not currently supported on DFS channels.\n";
					if (isDfsEnabled)
						dfsWarnText += (Utils.getBundleString("Actual_operating_channel_may_differ_from_the_selected_channel_if_radar_is_detected_by_the_radio.") + "\n" + nolMsg);
					dfsWarnText += ("\n" + Utils.getBundleString("Do_you_wish_to_continue?"));
					if (JOptionPane.showConfirmDialog(this,
							dfsWarnText,
							Utils.getBundleString("DFS_Channel_Change"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return false;
					}
				}

				// check for licensed channel change
				boolean needsLicensedChannelQuestion = false;
				// The licensed-band question is asked only when moving from a non-licensed setting
				// to a licensed channel. Staying on a licensed channel, or having one among the
				// stored candidates, asks nothing.
				if (alreadyBonded) {
					needsLicensedChannelQuestion = (!GeminiRadioUtils.isLicensedChannel(
							GeminiRadioUtils.getDisplayFromChannel(radioNum, (byte)oldRadioMode,
									oldRadioChannel, nmsNodeCollection)) &&
							(currentRadioIsLicensedChannel)) ?
									true : false;
				} else {
					// check if any existing radio settings are licensed channel
					boolean hasLicensedUnbChann = false;

					byte numUnbondedRadioChan = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
					for (int radioChanIndex = 0; radioChanIndex < numUnbondedRadioChan; ++radioChanIndex){
						short unbondedRadioMode = mc.getNodeRadioConfig2().getUnbondedRadioMode(radioChanIndex);
						short unbondedRadioChan = mc.getNodeRadioConfig2().getUnbondedRadioChan(radioChanIndex);
						if (GeminiRadioUtils.isLicensedChannel(
								GeminiRadioUtils.getDisplayFromChannel(radioNum, (byte)unbondedRadioMode, 
										unbondedRadioChan, nmsNodeCollection))) {
							hasLicensedUnbChann = true;
							break;
						}
					}
					needsLicensedChannelQuestion = (!hasLicensedUnbChann && currentRadioIsLicensedChannel) ? 
							true : false;

				}

				if (!validationFlags.getLicensedChannelChecked() && needsLicensedChannelQuestion) {
					validationFlags.setLicensedChannelChecked();
					String headNodeIp = nmsNodeCollection.getHeadNodeIp();
					if (JOptionPane.showConfirmDialog(this,
							Utils.getBundleString("One_or_more_new_channel_settings_are_in_a_licensed_frequency_band.")
							+ "\n"
							+ Utils.getBundleString("Operation_in_this_frequency_may_violate_government_regulations_unless_you_have_a_current_license.")
							+ "\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
							Utils.getBundleString("Licensed_Channel_Change"),
							JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
						return false;
					}
				}

				// mode 3 is the 4.9 GHz public safety mode
				boolean needsPlay49Mode = false;
				// Moving into or out of mode 3 in either direction requires the admin password.
				// Coming from auto mode with no stored candidates, both flags stay true, so any
				// new mode triggers it.
				if (alreadyBonded) {
					needsPlay49Mode = (((oldRadioMode == 3) && (currentRadioMode != 3)) ||
							((oldRadioMode != 3) && (currentRadioMode == 3))) ?
									true : false;
				} else {
					boolean allUnbondPublicSafetyIs49 = true;
					boolean noUnbondPublicSafetyIs49 = true;

					byte numUnbondedRadioChan = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
					for (int radioChanIndex = 0; radioChanIndex < numUnbondedRadioChan; ++radioChanIndex){
						short unbondedRadioMode = mc.getNodeRadioConfig2().getUnbondedRadioMode(radioChanIndex);
						if (unbondedRadioMode == 3) {
							noUnbondPublicSafetyIs49 = false;
						} else {
							allUnbondPublicSafetyIs49 = false;
						}
					}
					needsPlay49Mode = ((allUnbondPublicSafetyIs49 && (currentRadioMode != 3)) ||
							(noUnbondPublicSafetyIs49 && (currentRadioMode == 3))) ?
									true : false;
				}

				if (!validationFlags.getPublicSafetyChecked() && needsPlay49Mode) {
					validationFlags.setPublicSafetyChecked();
					// The dialog message is an array, so JOptionPane stacks the three labels, a
					// blank spacer and the password field vertically.
					JPasswordField passwordField = new JPasswordField(10);
					JLabel userObject1 = new JLabel(Utils.getBundleString("Switching_into_or_out_of_the_4.9_GHz_mode"));
					JLabel userObject2 = new JLabel(Utils.getBundleString("requires_reconfirmation_of_admin_user_privileges."));
					JLabel userObject3 = new JLabel("");
					JLabel userObject4 = new JLabel(Utils.getBundleString("Please_enter_the_admin_password_for_this_mesh:"));
					Object[] objs = { (Object)userObject1,
							(Object)userObject2,
							(Object)userObject3,
							(Object)userObject4,
							(Object)passwordField };
					boolean validPassword = false;
					while (true) {
						int confirmLogin = JOptionPane.showConfirmDialog(this, objs, Utils.getBundleString("Login_Confirmation"), JOptionPane.OK_CANCEL_OPTION);
						if (confirmLogin != JOptionPane.OK_OPTION) {
							return false;
						}
						// The typed password is hashed with Password.crypt and the fixed salt
						// shown, and it must equal the stored admin hash exactly. A wrong password
						// returns false instead of prompting again, so the loop makes at most one
						// pass.
						String hashedPass = Password.crypt(new String(passwordField.getPassword()), "$1$1HAL8");
						validPassword = mc.getUm().getAdminPasswordMrm().equals(hashedPass);
						if (!validPassword) {
							JOptionPane.showMessageDialog(this,
									Utils.getBundleString("Incorrect_Password"),
									Utils.getBundleString("Login_Failed"),
									JOptionPane.ERROR_MESSAGE);
							return false;
						}
						if (validPassword) {
							break;
						}
					}
				}
			}
		} else if (linearModeRadioButton.isSelected()) {
			// The same 3 to 6 bound as the hint label. The Add button only guards the upper limit.
			if (rightListModel.size() < 3 || rightListModel.size() > 6) {
				JOptionPane
				.showMessageDialog(
						this,
						Utils.getBundleString("Candidate_channel_list_must_have_between_3_and_6_entries."),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			ArrayList nodeListChannelAlloc = mc.getNodeRadioConfig2().getNodeListChannelAlloc();

			// Optimization needs at least one designated node and a controller node. doOk relies
			// on this to read the controller's address without a null check.
			if (newChannelAllocationParams.getDesignatedNodes().size() < 1 ||
					newChannelAllocationParams.getControllerNode() == null){
				JOptionPane
				.showMessageDialog(
						this,
						Utils.getBundleString("At_least_one_controller_node_must_be_designated_to_run_channel_assignment_optimization_on_the_mesh.")
						+ "\n" + "Use the \"Optimization Settings\" button to select a controller node.",
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// run various checks for auto channel selection
			short radio1Mode = mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum((byte) 0));
			short radio2Mode = mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum((byte) 1));
			short radio1Chan = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum((byte) 0));
			short radio2Chan = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum((byte) 1));
			boolean allCandidateModeAre49 = true;
			boolean noCandidateModeIs49 = true;
			boolean autoChanCandidatesRequireDfsWarning = false;
			boolean hasLicensedChannel = false;
			boolean hasLicensedAutoChan = false;
			boolean hasAll5GhzAutoChan = false;
			boolean hasAll24GhzAutoChan = false;

			ArrayList radioMapKeys = new ArrayList();
			ArrayList channelMapKeys = new ArrayList();

			// Each candidate is checked against the blacklist and then classified. Despite their
			// names, hasAll5GhzAutoChan and hasAll24GhzAutoChan become true as soon as any one
			// candidate is in modes 0/3 or outside them, so both can be true together.
			int size = rightListModel.size();
			for (int i=0; i<size; i++){
				ModeChannelObject modeChannelObject = (ModeChannelObject) rightListModel.getElementAt(i);
				// validate against blocked channels
				if (isDfsEnabled && blockedChannels.contains(modeChannelObject)) {
					StringBuffer blax = new StringBuffer();
					for(ModeChannelObject entry : blockedChannels) {
						if (blax.length()>0)
							blax.append(",\n"+entry);
						else
							blax.append(entry);
					}
					JOptionPane.showMessageDialog(
							this,
							modeChannelObject + " is in the DFS Blacklist\n"
							+ "and may not be configured on the mesh.\n\n"
							+ "Current DFS Blacklist:\n"
							+ blax.toString(),
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
					return false;    	    	
				}
				short candidateMode = (short)modeChannelObject.getMode();
				short candidateChan = (short)modeChannelObject.getChannel();
				if (candidateMode == 3) {
					noCandidateModeIs49 = false;
				} else {
					allCandidateModeAre49 = false;
				}
				if ((candidateMode == 0) || (candidateMode == 3)){
					hasAll5GhzAutoChan = true;
				} else {
					hasAll24GhzAutoChan = true;
				}
				
				// check for DFS
				String channelString = GeminiRadioUtils.getDisplayFromChannel(0, (byte)candidateMode, candidateChan,
						nmsNodeCollection);
				if (GeminiRadioUtils.isDfsChannel(channelString)) {
					autoChanCandidatesRequireDfsWarning = true;
				}

				// check for licensed channels
				if (GeminiRadioUtils.isLicensedChannel(channelString)) {
					hasLicensedChannel = true;
				}

				// collect candidate modes and channels
				{
					radioMapKeys.add(Short.toString(candidateMode));
					channelMapKeys.add(Short.toString(candidateChan));
				}

			}

			boolean hasUpdatedChannelLists = false;
			// The candidates count as changed if the count differs, or if any mode or channel
			// string is missing from the stored lists. Modes and channels are compared as separate
			// sets. For example, stored pairs (0,36) and (1,6) against candidates (1,36) and (0,6)
			// count as unchanged.
			if (size != mc.getNodeRadioConfig2().getNumUnbondedRadioChan())
				hasUpdatedChannelLists = true;
			else {
				// check if any channels removed from list
				if (!mc.getNodeRadioConfig2().getUnbondedRadioMode().containsAll(radioMapKeys))
					hasUpdatedChannelLists = true;
				if (!mc.getNodeRadioConfig2().getUnbondedRadioChan().containsAll(channelMapKeys))
					hasUpdatedChannelLists = true;
			}	

			// The optimization settings count as changed if the node count, controller address,
			// synthesis level, or any designated node's address differs from what is stored.
			boolean hasUpdatedDesignatedNodeList = false;
			if (nodeListChannelAlloc.size() != newChannelAllocationParams.getDesignatedNodes().size())
				hasUpdatedDesignatedNodeList = true;
			else {
				if (mc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc()!=newChannelAllocationParams.getControllerNode().getNodeIp())
					hasUpdatedDesignatedNodeList = true;
				else if (mc.getNodeRadioConfig2().getSynthesisLevel()!=newChannelAllocationParams.getSynthesisLevel())
					hasUpdatedDesignatedNodeList = true;
				else {
					Iterator iter = newChannelAllocationParams.getDesignatedNodes().iterator();
					while(iter.hasNext()){
						NmsNode designatedNode = (NmsNode) iter.next();
						if (!nodeListChannelAlloc.contains(String.valueOf(designatedNode.getNodeIp()))) {
							hasUpdatedDesignatedNodeList = true;
							break;
						}
					}
				}
			}

			// optimization runs when leaving bonded mode or when the channel or node settings change
			boolean needsOptimization = alreadyBonded || hasUpdatedChannelLists || hasUpdatedDesignatedNodeList;

			// check for static routes
			if (StaticRouteUtils.getStaticRoutes(currentMeshId).size() > 0 && needsOptimization) {
				JOptionPane
				.showMessageDialog(
						this,
					Utils.getBundleString("All_static_routes_must_be_deleted_before_running_channel_assignment_optimization.\n(See_Static_Route_Configuration_window)"),
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// Leaving bonded mode always runs optimization, so the user must confirm it first.
			if (alreadyBonded) {
				if (JOptionPane.showConfirmDialog(this,
						Utils.getBundleString("radio_auto_channel_warning")
						+ Utils.getBundleString("Do_you_wish_to_continue?"),
						"Channel Assignment Optimization Will Be Run",
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return false;
				}
			}
			boolean needsPlay49Mode = false;

			// check for dual band (modes 0 and 3 operate in the 5 GHz band range)
			boolean dualBandNeeded = false;
			// From bonded mode, the antenna question is asked when both radios sit on one side of
			// the modes 0/3 split and some candidate sits on the other side. The prompt names 5
			// GHz whenever any candidate is in modes 0/3.
			if (alreadyBonded) {
				if ((((radio1Mode == 0) || (radio1Mode == 3)) && ((radio2Mode == 0) || (radio2Mode == 3)) && hasAll24GhzAutoChan)
						|| (((radio1Mode != 0) && (radio1Mode != 3)) && ((radio2Mode != 0) && (radio2Mode != 3)) && hasAll5GhzAutoChan)) {
					dualBandNeeded = true;
				}
			} else {
				boolean allUnbondRadioModesAre49 = true;
				boolean noUnbondRadioModesAre49 = true;

				byte numUnbondedRadioChan = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
				for (int radioChanIndex = 0; radioChanIndex < numUnbondedRadioChan; ++radioChanIndex){
					short unbondedRadioMode = mc.getNodeRadioConfig2().getUnbondedRadioMode(radioChanIndex);
					if (unbondedRadioMode == 0 || unbondedRadioMode == 3) {
						noUnbondRadioModesAre49 = false;
					}
					if (unbondedRadioMode != 0 && unbondedRadioMode != 3) {
						allUnbondRadioModesAre49 = false;
					}
				}
				if ((allUnbondRadioModesAre49 && hasAll24GhzAutoChan) || (noUnbondRadioModesAre49 && hasAll5GhzAutoChan)) {
					dualBandNeeded = true;
				}
			}

			if (dualBandNeeded) {
				String bandString = hasAll5GhzAutoChan ? "5 GHz" : "2.4 GHz";
				if (JOptionPane.showConfirmDialog(this,
						Utils.getBundleString("HotPort_units_on_this_mesh_which_are_not_deployed_with_a_dual-band_antenna")
						+ "\n"
						+ Utils.getBundleString("may_require_an_antenna_change_to_operate_correctly_in_the")
						+ " " + bandString + " " + Utils.getBundleString("band")
						+ ".\n\n"
						+ Utils.getBundleString("Do_you_wish_to_continue?"),
						Utils.getBundleString("Radio_Mode_Change"),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return false;
				}
			}


			// The DFS question needs a DFS candidate, DFS enabled on the mesh, and optimization
			// actually running.
			if (autoChanCandidatesRequireDfsWarning && isDfsEnabled && needsOptimization) {
				String headNodeIp = nmsNodeCollection.getHeadNodeIp();
				TreeSet nolChannels = GeminiRadioUtils.getNolList(nmsNodeCollection);
				String nolMsg = new String();
				if (nolChannels.size()>0) {
					nolMsg = new String(Utils.getBundleString("Channels_in_non-occupancy_list:") + nolChannels.toString() + "\n\n" );
				}

				String dfsWarnText = Utils.getBundleString("Candidate_channels_are_selected_which_have_dynamic_frequency_selection_enabled._Node_mobility_is_not_currently_supported_on_DFS_channels.") + "\n";
				if (isDfsEnabled)
					dfsWarnText += (Utils.getBundleString("Actual_operating_channel_may_differ_from_the_selected_channel_if_radar_is_detected_by_the_radio.") + "\n" + nolMsg);
				dfsWarnText += ("\n" + Utils.getBundleString("Do_you_wish_to_continue?"));
				if (JOptionPane.showConfirmDialog(this,
						dfsWarnText,
						Utils.getBundleString("DFS_Channel_Change"),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return false;
				}	    	    
			}

			boolean needsLicensedChannConfirm = false;
			// From bonded mode, the licensed question is asked only if neither stored radio
			// channel is licensed and some candidate is.
			if (alreadyBonded)
				needsLicensedChannConfirm =  (!GeminiRadioUtils.isLicensedChannel(
						GeminiRadioUtils.getDisplayFromChannel(0, (byte)radio1Mode,
								radio1Chan, nmsNodeCollection)) &&
								!GeminiRadioUtils.isLicensedChannel(
										GeminiRadioUtils.getDisplayFromChannel(1, (byte)radio2Mode, 
												radio2Chan, nmsNodeCollection)) && hasLicensedChannel) ? true : false;
			else {
				// check if available radio settings are licensed channel
				byte numUnbondedRadioChan = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
				for (int unbondedRadioChanIndex = 0; unbondedRadioChanIndex < numUnbondedRadioChan; ++unbondedRadioChanIndex) {
					if (GeminiRadioUtils.isLicensedChannel(GeminiRadioUtils.getDisplayFromChannel(0, (byte)mc.getNodeRadioConfig2().getUnbondedRadioMode(unbondedRadioChanIndex), 
							mc.getNodeRadioConfig2().getUnbondedRadioChan(unbondedRadioChanIndex), nmsNodeCollection))) {
						hasLicensedAutoChan = true;
						break;
					}
				}
				needsLicensedChannConfirm = (!hasLicensedAutoChan && hasLicensedChannel) ? true : false;
			}

			if (needsLicensedChannConfirm) {
				String headNodeIp = nmsNodeCollection.getHeadNodeIp();
				if (JOptionPane.showConfirmDialog(this,
						Utils.getBundleString("Candidate_channels_are_selected_which_are_in_a_licensed_frequency_band.")
						+ "\n"
						+ Utils.getBundleString("Operation_in_this_frequency_may_violate_government_regulations_unless_you_have_a_current_license.")
						+ "\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
						Utils.getBundleString("Licensed_Channel_Change"),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return false;
				}
			}

			// mode 3 is the 4.9 GHz public safety mode
			if (alreadyBonded) {
				if ((radio1Mode == 3 && (radio2Mode == 3) && !allCandidateModeAre49)
						|| (radio1Mode != 3 && radio2Mode != 3 && !noCandidateModeIs49)) {
					needsPlay49Mode = true;
				}
			} else {
				boolean allUnbondPublicSafetyIs49 = true;
				boolean noUnbondPublicSafetyIs49 = true;

				byte numUnbondedRadioChan = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
				for (int radioChanIndex = 0; radioChanIndex < numUnbondedRadioChan; ++radioChanIndex){
					short unbondedRadioMode = mc.getNodeRadioConfig2().getUnbondedRadioMode(radioChanIndex);
					if (unbondedRadioMode == 3) {
						noUnbondPublicSafetyIs49 = false;
					} else {
						allUnbondPublicSafetyIs49 = false;
					}
				}
				if ((allUnbondPublicSafetyIs49 && !allCandidateModeAre49) || 
						(noUnbondPublicSafetyIs49 && !noCandidateModeIs49)) {
					needsPlay49Mode = true;
				}
			}
			// Same password confirmation as in the bonded path: one attempt, and cancel or a
			// mismatch returns false.
			if (needsPlay49Mode) {
				JPasswordField passwordField = new JPasswordField(10);
				JLabel userObject1 = new JLabel(Utils.getBundleString("Switching_into_or_out_of_the_4.9_GHz_mode"));
				JLabel userObject2 = new JLabel(Utils.getBundleString("requires_reconfirmation_of_admin_user_privileges."));
				JLabel userObject3 = new JLabel("");
				JLabel userObject4 = new JLabel(Utils.getBundleString("Please_enter_the_admin_password_for_this_mesh:"));
				Object[] objs = { (Object)userObject1,
						(Object)userObject2,
						(Object)userObject3,
						(Object)userObject4,
						(Object)passwordField };
				boolean validPassword = false;
				while (true) {
					int confirmLogin = JOptionPane.showConfirmDialog(this, objs, Utils.getBundleString("Login_Confirmation"), JOptionPane.OK_CANCEL_OPTION);
					if (confirmLogin != JOptionPane.OK_OPTION) {
						return false;
					}
					String hashedPass = Password.crypt(new String(passwordField.getPassword()), "$1$1HAL8");
					validPassword = mc.getUm().getAdminPasswordMrm().equals(hashedPass);
					if (!validPassword) {
						JOptionPane.showMessageDialog(this,
								Utils.getBundleString("Incorrect_Password"),
								Utils.getBundleString("Login_Failed"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
					if (validPassword) {
						break;
					}
				}
			}

		}

		// check the Radio Settings window for any existing manual
		// channel overrides which would conflict with the new configuration
		if (
				(bondedModeRadioButton.isSelected() && !alreadyBonded) ||
				(linearModeRadioButton.isSelected() && alreadyBonded) ||
				((offerBondedChangeTelnet51 == true) && (offerBondedChangeTelnet52 == true))
		) {
			String overrideChannelsNodeList = GeminiRadioUtils.getChannelOverrideNodes(nmsNodeCollection);
			if (overrideChannelsNodeList.length() > 0) {
				if (JOptionPane.showConfirmDialog(this,
						Utils.getBundleString("The_following_nodes_have_manual_channel_settings_(see_the_node_Radio_Settings_window)")
						+ "\n"
						+ Utils.getBundleString("and_will_not_receive_some_meshwide_channel_settings:")
						+ "\n" + overrideChannelsNodeList.toString() + "\n\n"
						+ Utils.getBundleString("Do_you_wish_to_continue?"),
						Utils.getBundleString("Some_Nodes_Will_Not_Receive_Channel_Settings"),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		} else if (offerBondedChangeTelnet51) {
			String overrideChannelsNodeList = GeminiRadioUtils.getRadioChannelOverrideNodes(0, 
					nmsNodeCollection);
			if (overrideChannelsNodeList.length() > 0) {
				if (JOptionPane.showConfirmDialog(this,
						Utils.getBundleString("The_following_nodes_have_manual_channel_settings_(see_the_node_Radio_Settings_window)")
						+ "\n"
						+ "on radio 1 and will not receive some channel setting changes:\n"
						+ overrideChannelsNodeList.toString() + "\n\n"
						+ Utils.getBundleString("Do_you_wish_to_continue?"),
						Utils.getBundleString("Some_Nodes_Will_Not_Receive_Channel_Settings"),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		} else if (offerBondedChangeTelnet52) {
			String overrideChannelsNodeList = GeminiRadioUtils.getRadioChannelOverrideNodes(1, 
					nmsNodeCollection);
			if (overrideChannelsNodeList.length() > 0) {
				if (JOptionPane.showConfirmDialog(this,
						Utils.getBundleString("The_following_nodes_have_manual_channel_settings_(see_the_node_Radio_Settings_window)")
						+ "\n"
						+ "on radio 2 and will not receive some channel setting changes:\n"
						+ overrideChannelsNodeList.toString() + "\n\n"
						+ Utils.getBundleString("Do_you_wish_to_continue?"),
						Utils.getBundleString("Some_Nodes_Will_Not_Receive_Channel_Settings"),
						JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
					return false;
				}
			}

		}

		return true;
	}

	/**
	 * Writes nothing unless every validation check passes. Each config in mcMap then receives the
	 * ESSID, encryption flag, blacklist channel numbers, and either the bonded per-radio settings
	 * or the auto mode candidates and optimization settings.
	 */
	public boolean doOk(Object options) {
		if (doValidationChecks()) {

		}else {
			return false;
		}

		// check the embedded MMR essid encrypt and other fields
		String essid = essidTextField.getText();
		boolean essidCheckBoxSelected = essidCheckBox.isSelected();
		ArrayList<String> blockedChannelsArrayList = new ArrayList<String>();
		String blockChannelValue;
		// Only channel numbers are stored for the blacklist; the modes of the entries are not
		// written.
		for(ModeChannelObject entry : blockedChannels) {
			blockChannelValue = Short.toString(entry.getChannel());
			blockedChannelsArrayList.add(blockChannelValue);
		}

		boolean bondedMode = bondedModeRadioButton.isSelected();
		Iterator nodeTypeIterator = mcMap.keySet().iterator();
		while (nodeTypeIterator.hasNext()){
			String nodeType = (String)nodeTypeIterator.next();
			// The mc field is reused as the config being written, which is why it refers to the
			// last mcMap entry afterwards.
			mc = mcMap.get(nodeType);
			mc.getNrc().setEssidEncryptStatus(essidCheckBoxSelected);
			mc.getNrc().setEssid(essid);
			mc.getMmc().applyReservedDfsChans(blockedChannelsArrayList);	    

			// set meshwide bonded mode and channels
			if (bondedMode) {
				mc.getNodeRadioConfig2().setBonded((byte) 1);
				short mode = -1;
				// All rows of a radio's table write to that radio's single interface index, so
				// when several rows apply to one config the last such row's mode, channel and
				// bandwidth are what remain.
				for (byte radioNum = 0; radioNum < radioCount; radioNum ++) {
					byte bondedConfigIndex = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioNum);
					JComboBox currentRadioModeComboBox = modeComboBoxArrayList.get(radioNum);
					JComboBox currentRadioChannelComboBox = channelComboBoxArrayList.get(radioNum);
					mode = mc.getNodeRadioConfig2().getBondedRadioMode(bondedConfigIndex);
					if(radioNum ==0){
						RenratorTableModel tableModel = radio1TablePanel.getTableModel();
						int rows = tableModel.getRowCount();
						for(int i = 0; i < rows; i++){
							short radioPortType = Byte.valueOf((byte)getIntRadioType((String)tableModel.getValueAt(i, 0))).byteValue();
							short bandWidth = -1;
							mode = (short)GeminiRadioUtils.getModeFromDisplay((String)tableModel.getValueAt(i, 1));
							short channel = GeminiRadioUtils.getChannelFromDisplay((String)tableModel.getValueAt(i, 2));
							bandWidth = (short)NodeRadioConfig2.getChannelBandWidth(mode, channel);
							mc.getNodeRadioConfig2().setBondedRadioChanMode(bondedConfigIndex, (short) channel, (short)mode);
							mc.getNodeRadioConfig2().setBondedRadioBw(bondedConfigIndex, bandWidth);
						}
					} else {
						RenratorTableModel tableModel = radio2TablePanel.getTableModel();
						int rows = tableModel.getRowCount();
						for(int i = 0; i < rows; i++){
							String radioPortType = (String)tableModel.getValueAt(i, 0);
							short bandWidth = -1;
							mode = (short)GeminiRadioUtils.getModeFromDisplay((String)tableModel.getValueAt(i, 1));
							short channel = GeminiRadioUtils.getChannelFromDisplay((String)tableModel.getValueAt(i, 2));
							bandWidth = (short)NodeRadioConfig2.getChannelBandWidth(mode, channel);
							// 900MHz settings only go to 900MHz nodes, the others only to the rest
							if(GeminiRadioUtils.RADIO_TYPE_900MHZ.equals(radioPortType)){
								if(nodeType.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ)){
									mc.getNodeRadioConfig2().setBondedRadioChanMode(bondedConfigIndex, (short) channel, (short)mode);
									mc.getNodeRadioConfig2().setBondedRadioBw(bondedConfigIndex, bandWidth);
								}
							} else if(!nodeType.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ)) {
								mc.getNodeRadioConfig2().setBondedRadioChanMode(bondedConfigIndex, (short) channel, (short)mode);
								mc.getNodeRadioConfig2().setBondedRadioBw(bondedConfigIndex, bandWidth);
							}
						}
					} 
				}

			}// set meshwide auto channel assignment mode and channels
			else {
				mc.getNodeRadioConfig2().setBonded((byte) 0);
				// Channel Lock checked stores caRecoveryEnable 0 and unchecked stores 1, the
				// inverse of the reading in initData.
				mc.getNodeRadioConfig2().setCaRecoveryEnable((byte)(caLockCheckBox.isSelected()?0:1));
				ArrayList channelStringList = new ArrayList();
				ArrayList modeStringList = new ArrayList();
				int size = rightListModel.size();
				for (int i=0; i<size; i++){
					ModeChannelObject modeChannelObject = (ModeChannelObject) rightListModel.getElementAt(i);
					// Modes and channels go out as two parallel string lists in candidate order.
					// Position i of each list describes the same candidate.
					modeStringList.add(Short.toString((short)modeChannelObject.getMode()));
					channelStringList.add(Short.toString((short) modeChannelObject.getChannel()));
				}
				mc.getNodeRadioConfig2().setUnbondedRadioChanMode(channelStringList, modeStringList);
				// set meshwide settings from Channel Allocation dialog
				// gather up list of designated nodes
				ArrayList<NmsNode> designatedNodeList = newChannelAllocationParams.getDesignatedNodes();
				ArrayList<String> nodeIps = new ArrayList<String>();
				Iterator i = designatedNodeList.iterator();
				while(i.hasNext()){
					NmsNode node = (NmsNode)i.next();
					nodeIps.add(String.valueOf(node.getNodeIp()));
				}

				// Designated nodes are stored by address as decimal strings, the form
				// initChannelAllocationParams parses back.
				mc.getNodeRadioConfig2().applyNodeListChannelAlloc(
						nodeIps);

				// primary node
				NmsNode primaryNode = newChannelAllocationParams.getControllerNode();
				int primaryNodeIp = primaryNode.getNodeIp();
				mc.getNodeRadioConfig2().setPrimaryNodeChannelAlloc(primaryNodeIp);

				// synthesis level
				byte synthLevel = newChannelAllocationParams.getSynthesisLevel();
				mc.getNodeRadioConfig2().setSynthesisLevel(synthLevel);
			} 
		}

		// A single config is published by itself and several configs as the whole map.
		// configMeshId tells the caller, through fields of AbstractConfigPanel, which mesh they
		// belong to.
		if(mcMap.size() == 1){
			config = mc;
		} else {
			config = mcMap;
		}
		configMeshId = currentMeshId;
		return true;
	}
	/**
	 * Cancel changes nothing: the configs are only modified inside doOk.
	 */
	public void doCancel(Object options) {
	}

	/**
	 * Add validation to the text fields.
	 */
	private void addValidation() {
		((AbstractDocument)essidTextField.getDocument()).setDocumentFilter(new DocumentByteFilter(31));
	}

	/**
	 * Determines if the current bonding mode is set to Auto Channel Assignment mode.
	 * @return boolean indicator of Linear Mode state.
	 */
	public boolean isLinearModeSet() {
		// True when the auto channel assignment button is selected, not when the stored config is
		// unbonded.
		return linearModeRadioButton.isSelected();
	}

	/**
	 * Finds the index of a display name in radioTypeDisplay. For example, "A/B/G" gives 1 and
	 * "900Mhz" gives 2, while null or any unknown name falls through to 0.
	 */
	public static int getIntRadioType(String display){
		for(int i = 0; i < radioTypeDisplay.length; i++){
			if(radioTypeDisplay[i].equals(display)){
				return i;
			}
		}
		return 0;
	}

	/**
	 * Inverse of getIntRadioType: an index of 3 or more gives "N/A", and a negative index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getStringRadioType(int index){
		if (index < radioTypeDisplay.length){
			return radioTypeDisplay[index];
		}
		return "N/A";
	}

	/**
	 * Shows the panel in a configuration dialog for testing.
	 * @param args
	 */
	public static void main(String args[]) {
		// Builds the dialog on the event dispatch thread, with no mcMap.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				ConfigDialog dialog = new ConfigDialog(new JFrame(), true, "Wireless", new GeminiWirelessPanel(null), null);
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Table model for one radio in bonded mode. Each row is a RadioConfigItem for one radio type
	 * on the mesh, and the columns are Type, Mode and Channel. The cell editors and doOk read and
	 * write the same item objects.
	 */
	private class RadioConfigTableModel extends RenratorTableModel {

		ArrayList<RadioConfigItem> radioConfigItemList = new ArrayList<RadioConfigItem>();

		String[] columns = {"Type","Mode","Channel"};
		String[] columnTips = {"Type","Mode","Channel"};
		int[] columnWidths = {100,200,100};
		
		public RadioConfigTableModel() {
		}

		public RadioConfigItem getRadioConfigItem(int row){
			return radioConfigItemList.get(row);
		}

		public void addRadioConfigItem(RadioConfigItem radioConfigItem){
			radioConfigItemList.add(radioConfigItem);
			fireTableDataChanged();
		}

		public int[] getColumnsWidths(){
			return columnWidths;
		}

		public String[] getColumns() {
			return columns;
		}

		public String[] getColumnTooltips() {
			return columnTips;
		}

		public int getRowCount() {
			return radioConfigItemList.size();
		}

		public int getColumnCount() {
			return columns.length;
		}

		/**
		 * Column 0 is the type, 1 the mode display string and 2 the channel display string; any
		 * other column gives null.
		 */
		public Object getValueAt(int row, int col) {
			RadioConfigItem configItem = radioConfigItemList.get(row);
			if(configItem == null){
				return null;
			}
			if (col == 0){
				return configItem.getType();
			} else if (col == 1){
				return configItem.getModeString();
			} else if (col == 2){
				return configItem.getChannelString();
			}
			return null;
		}

		/**
		 * Edits to the type column are ignored. Mode and channel edits go through the item's
		 * setters, which refresh the whole table.
		 */
		public void setValueAt(Object value, int row, int col) {
			RadioConfigItem configItem = radioConfigItemList.get(row);
			if (configItem == null)
				return;
			if (col == 1) {
				configItem.setModeString(value!=null?value.toString():null);
			} else if (col == 2) {
				configItem.setChannelString(value!=null?value.toString():null);
			}
		}

		public String getColumnName(int column) {
			return columns[column];
		}

		/**
		 * The type column is read-only because rows are matched by type in initData and doOk.
		 */
		public boolean isCellEditable(int row, int col) {
			if(col == 0){
				return false;
			}
			return true;
		}

		/**
		 * Linear search returning the first row with this type, or null when none matches.
		 * initData then fails on a missing row and the exception is caught there.
		 */
		public RadioConfigItem getConfigItemForType(String type){
			for(int i = 0; i < radioConfigItemList.size(); i++){
				RadioConfigItem configItem = radioConfigItemList.get(i);
				if(configItem.getType().equals(type)){
					return configItem;
				}
			}
			return null;
		}
	}


	/**
	 * One table row. It holds the radio type, the radio index used for mode and channel lookups,
	 * and the editable strings. Its setters notify the owning model, so setModel must be called
	 * before any setter runs.
	 */
	private class RadioConfigItem {
		private String type;
		private String modeString;
		private String channelString;
		private int radioIndex;
		private RadioConfigTableModel model;
		
		public RadioConfigItem(String type, int radioIndex){
			this.type = type;
			this.radioIndex = radioIndex;
		}

		public void setModel(RadioConfigTableModel model){
			this.model = model;
		}

		public String getType(){
			return type;
		}

		public String getModeString(){
			return modeString;
		}

		public void setModeString(String modeString){
			this.modeString = modeString;
			// Each change refreshes the whole table, which keeps the combo-box renderers showing
			// the new value.
			model.fireTableDataChanged();
		}

		public String getChannelString(){
			return channelString;
		}

		public void setChannelString(String channelString){
			this.channelString = channelString;
			model.fireTableDataChanged();
		}

		public int getRadioIndex(){
			return radioIndex;
		}
	}
	
	
	/**
	 * Draws a cell as a one-item combo box holding the cell's value. The same instance is reused
	 * for every cell in its column.
	 */
	class ComboBoxRenderer extends JComboBox implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setBorder(null); // so we don't have an empty combobox look
			removeAllItems();
			addItem(value);
			return this;
		}
	}
	/**
	 * Channel editor whose choices follow the row's current mode. The list is rebuilt from
	 * getChannelsForMode each time editing starts.
	 */
	class ChannelCellEditor extends DefaultCellEditor {

		public ChannelCellEditor(JComboBox comboBox) {
			super(comboBox);
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
			ArrayList list = new ArrayList();
			// Selecting the edited row matters because populateChannelList writes its new channel
			// into whichever row is selected in the table.
			table.setRowSelectionInterval(row, row); 
				// should only return item for row that was just clicked...
			if(row >= 0){
				RenratorTableSorter sorter=(RenratorTableSorter) table.getModel();
				RadioConfigTableModel tableModel = (RadioConfigTableModel)sorter.getTableModel();
				RadioConfigItem radioConfigItem = tableModel.getRadioConfigItem(sorter.modelIndex(row));
				list = GeminiRadioUtils.getChannelsForMode(radioConfigItem.getRadioIndex(), nmsNodeCollection, radioConfigItem.getModeString());
			}
			// The superclass call prepares the shared combo box first, then its model is replaced
			// with this row's choices and the current value is selected.
			Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			((JComboBox) component).setModel(new DefaultComboBoxModel(list.toArray()));
			((JComboBox) component).setSelectedItem(value);
			return component;
		}
	}

	/**
	 * Mode editor whose choices are the modes available for the row's radio type, sorted by the
	 * TreeSet. Because it wraps the radio's mode combo box, choosing a mode fires that box's item
	 * listener. modeChanged then resets the selected row's channel to the first channel of the new
	 * mode.
	 */
	class ModeCellEditor extends DefaultCellEditor {
		public ModeCellEditor(JComboBox comboBox) {
			super(comboBox);
		}
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column){
			TreeSet set = new TreeSet();
			// Selects the edited row so the channel reset triggered by a mode change lands on this
			// row.
			table.setRowSelectionInterval(row, row); 
				// should only return item for row that was just clicked...
			if(row >= 0){
				RenratorTableSorter sorter=(RenratorTableSorter) table.getModel();
				RadioConfigTableModel tableModel = (RadioConfigTableModel)sorter.getTableModel();
				RadioConfigItem radioConfigItem = tableModel.getRadioConfigItem(sorter.modelIndex(row));
				set = GeminiRadioUtils.getModesForRadioType(radioConfigItem.getRadioIndex(), nmsNodeCollection, radioConfigItem.getType());
			}
			Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			((JComboBox) component).setModel(new DefaultComboBoxModel(set.toArray()));
			((JComboBox) component).setSelectedItem(value);
			return component;
		}
	}


	/**
	 * Builds the bonded card: one table per radio, with combo editors and renderers on the Mode
	 * and Channel columns and a row for each radio type the radio has on the mesh. The radio 2
	 * table is always created, but it stays empty when radioCount is 1.
	 */
	private JPanel getBondedRadioPanel(){
		JPanel bondedModePanel = new JPanel();
		bondedModePanel.setLayout(new BoxLayout(bondedModePanel, BoxLayout.Y_AXIS));


		JPanel renratorWirelessBondedRadioConfigurationPanel = new JPanel();
		renratorWirelessBondedRadioConfigurationPanel.setLayout(new BorderLayout());
		RadioConfigTableModel radio1TableModel = new RadioConfigTableModel();
		radio1TablePanel = new RenratorJTablePanel((RenratorTableModel)radio1TableModel);
		radio1TablePanel.getTable().setRowHeight(20);
		TableColumn modeColumn = radio1TablePanel.getTable().getColumnModel().getColumn(1);
		// The editors wrap the radio's original mode and channel combo boxes. This is how table
		// edits reach modeChanged and populateChannelList.
		modeColumn.setCellEditor(new ModeCellEditor(radio1ModeComboBox));
		modeColumn.setCellRenderer(new ComboBoxRenderer());
		TableColumn channelColumn = radio1TablePanel.getTable().getColumnModel().getColumn(2);
		channelColumn.setCellEditor(new ChannelCellEditor(radio1ChannelComboBox));    
		channelColumn.setCellRenderer(new ComboBoxRenderer());

		renratorWirelessBondedRadioConfigurationPanel.add(new JLabel("Radio 1"),BorderLayout.NORTH);
		renratorWirelessBondedRadioConfigurationPanel.add(radio1TablePanel,BorderLayout.CENTER);

		JPanel renratorWirelessBondedRadioConfigurationPanel2 = new JPanel();
		renratorWirelessBondedRadioConfigurationPanel2.setLayout(new BorderLayout());
		RadioConfigTableModel radio2TableModel = new RadioConfigTableModel();
		radio2TablePanel = new RenratorJTablePanel((RenratorTableModel)radio2TableModel);
		radio2TablePanel.getTable().setRowHeight(20);
		TableColumn modeColumn2 = radio2TablePanel.getTable().getColumnModel().getColumn(1);
		modeColumn2.setCellEditor(new ModeCellEditor(radio2ModeComboBox));
		modeColumn2.setCellRenderer(new ComboBoxRenderer());
		TableColumn channelColumn2 = radio2TablePanel.getTable().getColumnModel().getColumn(2);
		channelColumn2.setCellEditor(new ChannelCellEditor(radio2ChannelComboBox));    
		channelColumn2.setCellRenderer(new ComboBoxRenderer());
		renratorWirelessBondedRadioConfigurationPanel2.add(new JLabel("Radio 2"),BorderLayout.NORTH);
		renratorWirelessBondedRadioConfigurationPanel2.add(radio2TablePanel,BorderLayout.CENTER);


		bondedModePanel.add(renratorWirelessBondedRadioConfigurationPanel);
		bondedModePanel.add(renratorWirelessBondedRadioConfigurationPanel2);
		bondedModePanel.setPreferredSize(new Dimension(400,300));
		for(int radioNum = 0; radioNum < radioCount; radioNum++){
			HashMap typeList = GeminiRadioUtils.getRadioTypeList(currentMeshId, radioNum);
			// Map keys are the type strings shown in column 0. initData uses the same strings to
			// find each row again.
			for(String type : (Set<String>) typeList.keySet()){

				RadioConfigItem radioConfigItem = new RadioConfigItem(type, radioNum);

				if(radioNum == 0){
					radio1TableModel.addRadioConfigItem(radioConfigItem);
					// The item's model is set right after the row is added. addRadioConfigItem
					// calls no item setter, so no setter runs before a model exists.
					radioConfigItem.setModel((RadioConfigTableModel)radio1TableModel);
				} else if(radioNum == 1) {
					radio2TableModel.addRadioConfigItem(radioConfigItem);
					radioConfigItem.setModel((RadioConfigTableModel)radio2TableModel);
				}
			}
		}


		return bondedModePanel;
	}
}
