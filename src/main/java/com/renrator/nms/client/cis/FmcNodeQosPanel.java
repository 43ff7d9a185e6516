/*
 * Builds a Swing settings panel where a user picks one of three QoS modes for a node (none,
 * port-based or 802.1p) and a Low, Medium or High level for each Ethernet port or each of the
 * classes 0 to 7, then writes those choices back into the node's FmcNodeQosConfig. The constructor
 * lays out the widgets and fills every combo box with the same three items. It then gathers the
 * boxes into index-ordered lists, hides ports the FmcNodePortConfig does not allow, loads the
 * stored values and enables only the boxes of the selected mode. Radio clicks rerun that enabling
 * step, and doOk turns the selections into priority bytes, stores them and puts the config into
 * the node's system config map.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeQosConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * The panel keeps the config objects it is given rather than copies, so doOk changes the caller's
 * own FmcNodeQosConfig in place before also putting it into the node's map.
 */
public class FmcNodeQosPanel extends AbstractConfigPanel implements TlvConstants {

	private static String HELP_TOPIC_ID = "";

	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JComboBox class0ComboBox;
	private javax.swing.JComboBox class1ComboBox;
	private javax.swing.JComboBox class2ComboBox;
	private javax.swing.JComboBox class3ComboBox;
	private javax.swing.JComboBox class4ComboBox;
	private javax.swing.JComboBox class5ComboBox;
	private javax.swing.JComboBox class6ComboBox;
	private javax.swing.JComboBox class7ComboBox;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JRadioButton noneRadioButton;
	private javax.swing.JComboBox port1ComboBox;
	private javax.swing.JLabel port1Label;
	private javax.swing.JComboBox port2ComboBox;
	private javax.swing.JLabel port2Label;
	private javax.swing.JComboBox port3ComboBox;
	private javax.swing.JLabel port3Label;
	private javax.swing.JComboBox port4ComboBox;
	private javax.swing.JLabel port4Label;
	private javax.swing.JPanel portPanel;
	private javax.swing.JRadioButton portRadioButton;
	private javax.swing.JPanel portSpacerPanel;
	private javax.swing.JPanel standardPanel;
	private javax.swing.JRadioButton standardRadioButton;
	private javax.swing.JPanel standardSpacerPanel;
	/**
	 * Node whose system config map receives the edited QoS config in doOk.
	 */
	private CisNode panelNode;
	/**
	 * Source of the initial mode and levels in initData and target of every write in doOk.
	 */
	private FmcNodeQosConfig fmcNodeQosConfig;
	/**
	 * Read only by showPorts, which uses its serial number and per-port enable flags to decide
	 * which port rows appear.
	 */
	private FmcNodePortConfig fmcNodePortConfig;
	private WrappingLabel qosComment;

	/**
	 * The call order below matters. Each step reads what the one before it built, so reordering
	 * leaves null widgets, empty lists or boxes whose enabled state does not match the radio
	 * selection.
	 */
	public FmcNodeQosPanel(CisNode node, FmcNodeQosConfig qosConfig,
			FmcNodePortConfig portConfig) {
		panelNode = node;
		fmcNodeQosConfig = qosConfig;
		fmcNodePortConfig = portConfig;
		qosComment = new WrappingLabel(Utils
				.getBundleString("WARNING:_Meshwide_Wireless_CoS_must_be_enabled_to_support_HotPort_QoS_settings_(see_Advanced_tab_in_the_Mesh_Configuration_window)."),
				true, 2, 50);
		// Must run first, because every later step touches the widget fields it creates.
		initComponents();
		// Items must exist before initData, because selecting a display string only works when the
		// box already holds a matching item.
		updatePortPriorotyCombo();
		// The list fields are filled by their initializers before this body runs, so these three
		// calls only append to empty lists.
		createPortLabelArray();
		createPortComboBoxArray();
		createStandardComboBoxArray();
		// Runs before initData, which loads values only into port boxes left visible here.
		showPorts();
		// Sets the radio selection that the next call reads, so the two calls cannot swap.
		initData();
		enableDisableQosCombos();
		enableDisableQosRadios();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	/**
	 * Builds a BorderLayout panel with the prompt label in the north and a GridBagLayout form in
	 * the centre. The form has one column of radio buttons, and each of the port-based and 802.1p
	 * choices is followed by an indented grid of label and combo box rows.
	 */
	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		jPanel2 = new javax.swing.JPanel();
		jLabel10 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		noneRadioButton = new javax.swing.JRadioButton();
		portRadioButton = new javax.swing.JRadioButton();
		standardRadioButton = new javax.swing.JRadioButton();
		portSpacerPanel = new javax.swing.JPanel();
		portPanel = new javax.swing.JPanel();
		jLabel14 = new javax.swing.JLabel();
		port1Label = new javax.swing.JLabel();
		port2Label = new javax.swing.JLabel();
		port3Label = new javax.swing.JLabel();
		port4Label = new javax.swing.JLabel();
		port1ComboBox = new javax.swing.JComboBox();
		port2ComboBox = new javax.swing.JComboBox();
		port3ComboBox = new javax.swing.JComboBox();
		port4ComboBox = new javax.swing.JComboBox();
		standardSpacerPanel = new javax.swing.JPanel();
		standardPanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel3 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		class0ComboBox = new javax.swing.JComboBox();
		class1ComboBox = new javax.swing.JComboBox();
		class2ComboBox = new javax.swing.JComboBox();
		class3ComboBox = new javax.swing.JComboBox();
		class4ComboBox = new javax.swing.JComboBox();
		class5ComboBox = new javax.swing.JComboBox();
		class6ComboBox = new javax.swing.JComboBox();
		class7ComboBox = new javax.swing.JComboBox();

		// Leaves a 20-pixel margin on all sides and a 10-pixel vertical gap between the north
		// prompt and the centre form.
		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new java.awt.BorderLayout(0, 10));

		jPanel2.setLayout(new java.awt.BorderLayout());

		jLabel10.setText(Utils.getBundleString("Choose_HotPort_QoS_Setting:"));
		jPanel2.add(jLabel10, java.awt.BorderLayout.NORTH);

		add(jPanel2, java.awt.BorderLayout.NORTH);

		jPanel1.setLayout(new java.awt.GridBagLayout());

		// The shared ButtonGroup keeps the three radios mutually exclusive, so
		// enableDisableQosCombos only ever sees one of them selected.
		buttonGroup1.add(noneRadioButton);
		noneRadioButton.setText(Utils.getBundleString("None"));
		noneRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				noneRadioButtonActionPerformed(evt);
			}
		});
		// Form rows are 2 none, 3 port-based, 4 port grid, 5 802.1p and 6 class grid. Rows 0 and 1
		// are unused here, so GridBagLayout simply starts at row 2.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel1.add(noneRadioButton, gridBagConstraints);

		buttonGroup1.add(portRadioButton);
		portRadioButton.setText(Utils.getBundleString("Port-based_QoS"));
		portRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				portRadioButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel1.add(portRadioButton, gridBagConstraints);

		buttonGroup1.add(standardRadioButton);
		standardRadioButton.setText(Utils.getBundleString("802.1p"));
		standardRadioButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						standardRadioButtonActionPerformed(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel1.add(standardRadioButton, gridBagConstraints);

		// A 40-pixel-wide rigid area in column 0 pushes the port grid in column 1 to the right, so
		// it reads as belonging to the radio button above it.
		portSpacerPanel.add(javax.swing.Box
				.createRigidArea(new java.awt.Dimension(40, 0)));

		portSpacerPanel.setLayout(new javax.swing.BoxLayout(portSpacerPanel,
				javax.swing.BoxLayout.X_AXIS));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		jPanel1.add(portSpacerPanel, gridBagConstraints);

		portPanel.setLayout(new java.awt.GridBagLayout());

		jLabel14.setText(Utils
				.getBundleString("Set_Port-Based_Class_of_Service_(CoS)_Levels:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		portPanel.add(jLabel14, gridBagConstraints);

		port1Label.setText(Utils.getBundleString("Port_1:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		portPanel.add(port1Label, gridBagConstraints);

		port2Label.setText(Utils.getBundleString("Port_2:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		portPanel.add(port2Label, gridBagConstraints);

		port3Label.setText(Utils.getBundleString("Port_3:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		portPanel.add(port3Label, gridBagConstraints);

		port4Label.setText(Utils.getBundleString("Port_4:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		portPanel.add(port4Label, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		portPanel.add(port1ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		portPanel.add(port2ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		portPanel.add(port3ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		portPanel.add(port4ComboBox, gridBagConstraints);

		// The port grid sits in the same row as its spacer but one column to the right, which
		// produces the indent.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		jPanel1.add(portPanel, gridBagConstraints);

		// Same 40-pixel indent as the port grid, this time for the 802.1p class grid in row 6.
		standardSpacerPanel.add(javax.swing.Box
				.createRigidArea(new java.awt.Dimension(40, 0)));

		standardSpacerPanel.setLayout(new javax.swing.BoxLayout(
				standardSpacerPanel, javax.swing.BoxLayout.X_AXIS));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		jPanel1.add(standardSpacerPanel, gridBagConstraints);

		standardPanel.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(Utils
				.getBundleString("Set_802.1p_Class_of_Service_(CoS)_Levels:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel1, gridBagConstraints);

		jLabel2.setText(Utils.getBundleString("Class_0:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel2, gridBagConstraints);

		jLabel3.setText(Utils.getBundleString("Class_1:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel3, gridBagConstraints);

		jLabel4.setText(Utils.getBundleString("Class_2:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel4, gridBagConstraints);

		jLabel5.setText(Utils.getBundleString("Class_3:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel5, gridBagConstraints);

		jLabel6.setText(Utils.getBundleString("Class_4:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel6, gridBagConstraints);

		jLabel7.setText(Utils.getBundleString("Class_5:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel7, gridBagConstraints);

		jLabel8.setText(Utils.getBundleString("Class_6:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel8, gridBagConstraints);

		jLabel9.setText(Utils.getBundleString("Class_7:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel9, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		standardPanel.add(class0ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		standardPanel.add(class1ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		standardPanel.add(class2ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		standardPanel.add(class3ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		standardPanel.add(class4ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		standardPanel.add(class5ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		standardPanel.add(class6ComboBox, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		standardPanel.add(class7ComboBox, gridBagConstraints);

		// Column 1, row 6 places the class grid beside its spacer, directly under the 802.1p radio
		// button.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		jPanel1.add(standardPanel, gridBagConstraints);

		add(jPanel1, java.awt.BorderLayout.CENTER);
	}

	/**
	 * All three radio listeners only refresh which combo boxes are enabled. Nothing is saved until
	 * doOk.
	 */
	private void standardRadioButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		enableDisableQosCombos();

	}

	private void portRadioButtonActionPerformed(java.awt.event.ActionEvent evt)
	{

		enableDisableQosCombos();
	}

	private void noneRadioButtonActionPerformed(java.awt.event.ActionEvent evt)
	{

		enableDisableQosCombos();
	}

	/**
	 * Copies the stored config into the widgets. The mode picks the radio, the eight-entry range
	 * fills the class boxes in order, and the four per-port Cos getters fill the visible port
	 * boxes.
	 */
	private void initData() {
		int qosType = fmcNodeQosConfig.getQosType();

		// 1 = port-based, 3 = 802.1p, anything else = none
		if (qosType == 1) {
			portRadioButton.setSelected(true);
		} else if (qosType == 3) {
			standardRadioButton.setSelected(true);
		} else
		{
			noneRadioButton.setSelected(true);
		}

		// Each class box i takes priorities[i], so the array from getRange(true) must hold at
		// least eight entries. With a stored value of 2 at index 5, for example, the class 5 box
		// shows High.
		int priorities[] = fmcNodeQosConfig.getRange(true);

		for (int i = 0; i < standardComboBoxArray.size(); i++) {
			JComboBox curComboBox = standardComboBoxArray.get(i);
			// The value is narrowed to a byte and widened back to an int for the lookup. Values
			// outside 2 to 4 yield null from getDisplayFromPriority.
			byte curPriority = (byte) priorities[i];
			curComboBox.setSelectedItem(getDisplayFromPriority(curPriority));
		}

		for (int i = 0; i < portComboBoxArray.size(); i++) {
			JComboBox curComboBox = portComboBoxArray.get(i);
			// Ports hidden by showPorts are skipped, so their boxes keep whatever item JComboBox
			// selects by default after items are added.
			if (curComboBox.isVisible()) {
				// The starting value of 3 is always overwritten by one of the four branches below.
				// The else branch covers index 3, the last of the four ports.
				int curPriority = 3;

				if (i == 0)
					curPriority = fmcNodeQosConfig.getPort1Cos();
				else if (i == 1)
					curPriority = fmcNodeQosConfig.getPort2Cos();
				else if (i == 2)
					curPriority = fmcNodeQosConfig.getPort3Cos();
				else
					curPriority = fmcNodeQosConfig.getPort4Cos();

				curComboBox
						.setSelectedItem(getDisplayFromPriority(curPriority));
			}
		}
	}

	/**
	 * Gives all twelve boxes the same three localized items in the order Low, Medium, High.
	 * Clearing first means a repeated call would not duplicate items. The strings must match what
	 * getDisplayFromPriority returns, or setSelectedItem will find no match.
	 */
	private void updatePortPriorotyCombo() {
		port1ComboBox.removeAllItems();
		port1ComboBox.addItem(Utils.getBundleString("Low"));
		port1ComboBox.addItem(Utils.getBundleString("Medium"));
		port1ComboBox.addItem(Utils.getBundleString("High"));

		port2ComboBox.removeAllItems();
		port2ComboBox.addItem(Utils.getBundleString("Low"));
		port2ComboBox.addItem(Utils.getBundleString("Medium"));
		port2ComboBox.addItem(Utils.getBundleString("High"));

		port3ComboBox.removeAllItems();
		port3ComboBox.addItem(Utils.getBundleString("Low"));
		port3ComboBox.addItem(Utils.getBundleString("Medium"));
		port3ComboBox.addItem(Utils.getBundleString("High"));

		port4ComboBox.removeAllItems();
		port4ComboBox.addItem(Utils.getBundleString("Low"));
		port4ComboBox.addItem(Utils.getBundleString("Medium"));
		port4ComboBox.addItem(Utils.getBundleString("High"));

		class0ComboBox.removeAllItems();
		class0ComboBox.addItem(Utils.getBundleString("Low"));
		class0ComboBox.addItem(Utils.getBundleString("Medium"));
		class0ComboBox.addItem(Utils.getBundleString("High"));

		class1ComboBox.removeAllItems();
		class1ComboBox.addItem(Utils.getBundleString("Low"));
		class1ComboBox.addItem(Utils.getBundleString("Medium"));
		class1ComboBox.addItem(Utils.getBundleString("High"));

		class2ComboBox.removeAllItems();
		class2ComboBox.addItem(Utils.getBundleString("Low"));
		class2ComboBox.addItem(Utils.getBundleString("Medium"));
		class2ComboBox.addItem(Utils.getBundleString("High"));

		class3ComboBox.removeAllItems();
		class3ComboBox.addItem(Utils.getBundleString("Low"));
		class3ComboBox.addItem(Utils.getBundleString("Medium"));
		class3ComboBox.addItem(Utils.getBundleString("High"));

		class4ComboBox.removeAllItems();
		class4ComboBox.addItem(Utils.getBundleString("Low"));
		class4ComboBox.addItem(Utils.getBundleString("Medium"));
		class4ComboBox.addItem(Utils.getBundleString("High"));

		class5ComboBox.removeAllItems();
		class5ComboBox.addItem(Utils.getBundleString("Low"));
		class5ComboBox.addItem(Utils.getBundleString("Medium"));
		class5ComboBox.addItem(Utils.getBundleString("High"));

		class6ComboBox.removeAllItems();
		class6ComboBox.addItem(Utils.getBundleString("Low"));
		class6ComboBox.addItem(Utils.getBundleString("Medium"));
		class6ComboBox.addItem(Utils.getBundleString("High"));

		class7ComboBox.removeAllItems();
		class7ComboBox.addItem(Utils.getBundleString("Low"));
		class7ComboBox.addItem(Utils.getBundleString("Medium"));
		class7ComboBox.addItem(Utils.getBundleString("High"));
	}

	/**
	 * Writes the panel state into the config. The mode byte is 1 for port-based, 3 for 802.1p and
	 * 0 for none. Each visible port box is converted to a priority and then each class box.
	 * Disabled boxes are still saved, so with None chosen the levels shown are kept for later.
	 * Always returns true.
	 */
	public boolean doOk(Object arg) {
		// Stays 0 when the None radio is the selected one.
		byte qosType = 0;

		if (portRadioButton.isSelected())
			qosType = 1;
		else if (standardRadioButton.isSelected())
			qosType = 3;

		// Save off all the values of the port combo box settings...
		for (int i = 0; i < portComboBoxArray.size(); i++) {
			JComboBox curComboBox = portComboBoxArray.get(i);
			// Hidden ports and boxes with no selection are skipped, so the stored Cos values for
			// those ports are left as they were.
			if (curComboBox.isVisible() && curComboBox.getSelectedItem() != null) {
				byte curPriority = getPriorityFromDisplay((String) curComboBox
						.getSelectedItem());

				if (i == 0)
					fmcNodeQosConfig.setPort1Cos(curPriority);
				else if (i == 1)
					fmcNodeQosConfig.setPort2Cos(curPriority);
				else if (i == 2)
					fmcNodeQosConfig.setPort3Cos(curPriority);
				else
					fmcNodeQosConfig.setPort4Cos(curPriority);
			}
		}

		// save off all of the values of the 802.1p combo box settings...
		int priorities[] = fmcNodeQosConfig.getRange(true);
		// Starts from the stored range, so a class box with no selection keeps its old value
		// instead of being set to Low.
		for (int i = 0; i < standardComboBoxArray.size(); i++) {
			JComboBox curComboBox = standardComboBoxArray.get(i);
			if (curComboBox.getSelectedItem() != null) {
				priorities[i] = getPriorityFromDisplay((String) curComboBox
						.getSelectedItem());
			}
		}

		// The array is passed back through setRange, so the new values are stored even if getRange
		// returned a copy.
		fmcNodeQosConfig.setRange(priorities);

		// The mode is stored after the levels, and the levels are saved for every mode.
		fmcNodeQosConfig.setQosType(qosType);

		// Save off the full Qos Config in the FmcNode map...
		panelNode.getCisSysConfig().getFmcNodeQosConfigMap().put(
				fmcNodeQosConfig.getNodeIp(), fmcNodeQosConfig);

		// Hands the edited node and the current id from NmsView to the inherited fields config and
		// configMeshId.
		config = panelNode;
		configMeshId = NmsView.getInstance().getCurrentCisId();
		return true;
	}

	/**
	 * Nothing is written to the config objects before doOk, so cancelling has nothing to roll
	 * back.
	 */
	public void doCancel(Object arg) {
	}

	/**
	 * List order fixes the mapping, so index 0 is Port 1 and index 3 is Port 4. showPorts pairs
	 * these labels with the boxes at the same index.
	 */
	private void createPortLabelArray() {
		portLabelArray.add(port1Label);
		portLabelArray.add(port2Label);
		portLabelArray.add(port3Label);
		portLabelArray.add(port4Label);
	}

	/**
	 * Index i here matches the branch chain in initData and doOk, where 0 means Port1Cos and 3
	 * (the else branch) means Port4Cos.
	 */
	private void createPortComboBoxArray() {
		portComboBoxArray.add(port1ComboBox);
		portComboBoxArray.add(port2ComboBox);
		portComboBoxArray.add(port3ComboBox);
		portComboBoxArray.add(port4ComboBox);
	}

	/**
	 * Index i is class i and also position i of the array from getRange, so the eight boxes must
	 * stay in this order.
	 */
	private void createStandardComboBoxArray() {
		standardComboBoxArray.add(class0ComboBox);
		standardComboBoxArray.add(class1ComboBox);
		standardComboBoxArray.add(class2ComboBox);
		standardComboBoxArray.add(class3ComboBox);
		standardComboBoxArray.add(class4ComboBox);
		standardComboBoxArray.add(class5ComboBox);
		standardComboBoxArray.add(class6ComboBox);
		standardComboBoxArray.add(class7ComboBox);
	}

	/**
	 * Shows port row i only if i is below the model's maximum port count, a per-port config entry
	 * exists and that entry's enable flag is 1. For example, with a maximum of 2, four config
	 * entries and ports 1 and 2 enabled, rows 3 and 4 are hidden. Label and box always share the
	 * same visibility.
	 */
	private void showPorts() {
		for (int i = 0; i < portLabelArray.size(); i++) {
			JLabel portLabel = portLabelArray.get(i);
			JComboBox portComboBox = portComboBoxArray.get(i);

			// The maximum is derived from the serial number and is recomputed on each pass of the
			// loop, with the same result each time.
			int maxPort = FmcNodePortConfig.getMaxEthernetPorts(fmcNodePortConfig.getSerialNumber());

			// Both bounds are checked so that a short port-config array or a small port maximum
			// never causes an index past the array's end.
			if (i < maxPort
					&& i < fmcNodePortConfig.getNodePortConfigs().length) {
				FmcNodePortConfig.FmcNodePortConfigParams portParams = fmcNodePortConfig.getNodePortConfigs()[i];
				if (portParams.getPortEnable() == 1) {
					portLabel.setVisible(true);
					portComboBox.setVisible(true);
				} else {
					portLabel.setVisible(false);
					portComboBox.setVisible(false);
				}
			} else {
				portLabel.setVisible(false);
				portComboBox.setVisible(false);
			}
		}
	}

	private void enableDisableQosRadios() {
	}

	/**
	 * Enables exactly one group of boxes: the four port boxes for port-based, the eight class
	 * boxes for 802.1p, and neither group for None. Boxes are only disabled, never hidden, so
	 * users can still see the values that doOk will save.
	 */
	private void enableDisableQosCombos() {

		if (portRadioButton.isSelected()) {
			for (int i = 0; i < portComboBoxArray.size(); i++) {
				JComboBox curComboBox = portComboBoxArray.get(i);
				curComboBox.setEnabled(true);
			}

			for (int i = 0; i < standardComboBoxArray.size(); i++) {
				JComboBox curComboBox = standardComboBoxArray.get(i);
				curComboBox.setEnabled(false);
			}
		} else if (standardRadioButton.isSelected()) {
			for (int i = 0; i < portComboBoxArray.size(); i++) {
				JComboBox curComboBox = portComboBoxArray.get(i);
				curComboBox.setEnabled(false);
			}

			for (int i = 0; i < standardComboBoxArray.size(); i++) {
				JComboBox curComboBox = standardComboBoxArray.get(i);
				curComboBox.setEnabled(true);
			}
		} else {
			for (int i = 0; i < portComboBoxArray.size(); i++) {
				JComboBox curComboBox = portComboBoxArray.get(i);
				curComboBox.setEnabled(false);
			}

			for (int i = 0; i < standardComboBoxArray.size(); i++) {
				JComboBox curComboBox = standardComboBoxArray.get(i);
				curComboBox.setEnabled(false);
			}
		}
	}

	/**
	 * Removes the port-based option from view by hiding every port label and box, the grid
	 * heading, the spacer and the port radio itself. The port grid panel and its layout cell stay
	 * in place.
	 */
	private void disablePortQosForCtrlGws() {
		// Hide all of the port-based QoS components...
		for (int i = 0; i < portComboBoxArray.size(); i++) {
			portComboBoxArray.get(i).setVisible(false);
		}

		for (int i = 0; i < portLabelArray.size(); i++) {
			portLabelArray.get(i).setVisible(false);
		}

		this.jLabel14.setVisible(false);
		this.portSpacerPanel.setVisible(false);
		this.portRadioButton.setVisible(false);
	}

	// Priority values: 2 = High, 3 = Medium, 4 = Low
	private String getDisplayFromPriority(int priority) {
		// Returns null for any value other than 2, 3 or 4, and initData passes that null straight
		// to setSelectedItem.
		String s = null;
		switch (priority) {
		case 4:
			// The copy still matches the combo item, because JComboBox finds the item with equals
			// rather than by identity.
			s = new String(Utils.getBundleString("Low"));
			break;
		case 3:
			s = new String(Utils.getBundleString("Medium"));
			break;
		case 2:
			s = new String(Utils.getBundleString("High"));
			break;
		}
		return s;
	}

	/**
	 * Inverse of getDisplayFromPriority. Any text that is neither High nor Medium, including null,
	 * becomes 4 (Low), so a round trip of 2 gives High and then 2 again.
	 */
	private byte getPriorityFromDisplay(String priority) {
		byte b;
		if (Utils.getBundleString("High").equals(priority))
			b = 2;
		else if (Utils.getBundleString("Medium").equals(priority))
			b = 3;
		else
			b = 4;
		return b;
	}

	/**
	 * Port labels indexed 0 to 3 in port order. The list must stay the same length as
	 * portComboBoxArray, because showPorts indexes both with one counter.
	 */
	ArrayList<JLabel> portLabelArray = new ArrayList<JLabel>();

	/**
	 * Port boxes indexed 0 to 3. The index chooses the Port1Cos to Port4Cos getter or setter.
	 */
	ArrayList<JComboBox> portComboBoxArray = new ArrayList<JComboBox>();

	/**
	 * Class boxes indexed 0 to 7, lined up with positions of the priority range array.
	 */
	ArrayList<JComboBox> standardComboBoxArray = new ArrayList<JComboBox>();

}
