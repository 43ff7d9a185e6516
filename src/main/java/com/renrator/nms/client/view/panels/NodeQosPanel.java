/*
 * Swing panel that edits a node's HotPort QoS mode and priority levels, loading them from the
 * node's system config when built and writing them back in doOk. Three grouped radio buttons
 * choose none, port-based or 802.1p, and each radio's listener re-runs enableDisableQosCombos so
 * that only the chosen group of Low/Medium/High combos can be edited. The four port combos map by
 * silk screen number to entries of getIm(), and the eight class combos map to positions in the
 * array from getNce().getRange(true); both go through the numeric priority codes 2, 3 and 4.
 * Combos for ports the node lacks are hidden and skipped on both load and save. When the mesh
 * config's priority-enable flag is not 1, every radio and combo is disabled, which matches the
 * warning shown at the top.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

public class NodeQosPanel extends AbstractConfigPanel implements TlvConstants 
{
	private ButtonGroup buttonGroup1;
	private JComboBox class0ComboBox;
	private JComboBox class1ComboBox;
	private JComboBox class2ComboBox;
	private JComboBox class3ComboBox;
	private JComboBox class4ComboBox;
	private JComboBox class5ComboBox;
	private JComboBox class6ComboBox;
	private JComboBox class7ComboBox;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel14;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JTextArea jTextArea1;
	private JRadioButton noneRadioButton;
	private JComboBox port1ComboBox;
	private JLabel port1Label;
	private JComboBox port2ComboBox;
	private JLabel port2Label;
	private JComboBox port3ComboBox;
	private JLabel port3Label;
	private JComboBox port4ComboBox;
	private JLabel port4Label;
	private JPanel portPanel;
	private JRadioButton portRadioButton;
	private JPanel portSpacerPanel;
	private JPanel standardPanel;
	private JRadioButton standardRadioButton;
	private JPanel standardSpacerPanel;
	/**
	 * Node being edited; doOk also stores it in the inherited config field.
	 */
	private NmsNode panelNode;
	/**
	 * System config taken from panelNode once, in the constructor; initData reads from this object
	 * and doOk writes the chosen QoS settings into this same object.
	 */
	private NodeSysConfig panelNodeSysConfig;
	/**
	 * Wrapped warning text shown between the heading and the radio buttons.
	 */
	private WrappingLabel qosComment;
	
	/**
	 * Index i of portLabelArray and portComboBoxArray stands for silk screen port i + 1, and index
	 * i of standardComboBoxArray stands for 802.1p class i. showPorts, initData and doOk depend on
	 * the two port lists having the same length and order.
	 */
	ArrayList<JLabel> portLabelArray = new ArrayList<JLabel>();
	ArrayList<JComboBox> portComboBoxArray = new ArrayList<JComboBox>();
	ArrayList<JComboBox> standardComboBoxArray = new ArrayList<JComboBox>();

	/** Creates new form NodeQosPanel */
	public NodeQosPanel(NmsNode nmsNode)
	{
		super();
		panelNode = nmsNode;
		panelNodeSysConfig = panelNode.getNodeSysConfig();
		
		// Must exist before initComponents runs, because initComponents places this object into
		// the layout as jTextArea1.
		qosComment = new WrappingLabel(Utils.getBundleString("WARNING:_Meshwide_Wireless_CoS_must_be_enabled_to_support_HotPort_QoS_settings_(see_Advanced_tab_in_the_Mesh_Configuration_window)."), true, 2, 50);
		
		// Order matters here. The components must exist before the lists collect them. showPorts
		// must hide absent ports before initData and doOk test isVisible. initData must select a
		// radio before enableDisableQosCombos reads the selection.
		initComponents();
		createPortLabelArray();
		createPortComboBoxArray();
		createStandardComboBoxArray();
		showPorts();
		initData();
		enableDisableQosCombos();
		// Runs last so that, when priority is off mesh-wide, its blanket disable overrides the
		// combos that enableDisableQosCombos has just enabled.
		enableDisableQosRadios();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		buttonGroup1 = new ButtonGroup();
		jPanel2 = new JPanel();
		jLabel10 = new JLabel();
		jTextArea1 = qosComment;
		jPanel1 = new JPanel();
		noneRadioButton = new JRadioButton();
		portRadioButton = new JRadioButton();
		standardRadioButton = new JRadioButton();
		portSpacerPanel = new JPanel();
		portPanel = new JPanel();
		jLabel14 = new JLabel();
		port1Label = new JLabel();
		port2Label = new JLabel();
		port3Label = new JLabel();
		port4Label = new JLabel();
		port1ComboBox = new JComboBox();
		port2ComboBox = new JComboBox();
		port3ComboBox = new JComboBox();
		port4ComboBox = new JComboBox();
		standardSpacerPanel = new JPanel();
		standardPanel = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		class0ComboBox = new JComboBox();
		class1ComboBox = new JComboBox();
		class2ComboBox = new JComboBox();
		class3ComboBox = new JComboBox();
		class4ComboBox = new JComboBox();
		class5ComboBox = new JComboBox();
		class6ComboBox = new JComboBox();
		class7ComboBox = new JComboBox();

		// Leaves a 10-pixel vertical gap between the heading and warning block in NORTH and the
		// options grid in CENTER.
		setLayout(new BorderLayout(0, 10));

		// Empty 20-pixel margin on all four sides of the panel.
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel2.setLayout(new BorderLayout());

		jLabel10.setText(Utils.getBundleString("Choose_HotPort_QoS_Setting:"));
		jPanel2.add(jLabel10, BorderLayout.NORTH);

		// The warning sits directly under the heading label inside jPanel2.
		jPanel2.add(jTextArea1, java.awt.BorderLayout.CENTER);

		add(jPanel2, BorderLayout.NORTH);

		jPanel1.setLayout(new GridBagLayout());

		// Adding all three radios to buttonGroup1 lets at most one be selected, so doOk and
		// enableDisableQosCombos can test them in turn and only one branch ever applies.
		buttonGroup1.add(noneRadioButton);
		noneRadioButton.setText("None");
		noneRadioButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				noneRadioButtonActionPerformed(evt);
			}
		});

		// Layout of jPanel1: column 0 holds the radios in rows 2, 3 and 5 and the 40-pixel spacers
		// in rows 4 and 6. Column 1 holds portPanel in row 4 and standardPanel in row 6, so each
		// combo block sits indented under its own radio.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		jPanel1.add(noneRadioButton, gridBagConstraints1);

		buttonGroup1.add(portRadioButton);
		portRadioButton.setText("Port-based QoS");
		portRadioButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				portRadioButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 3;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		jPanel1.add(portRadioButton, gridBagConstraints4);

		buttonGroup1.add(standardRadioButton);
		standardRadioButton.setText("802.1p");
		standardRadioButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				standardRadioButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 5;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		jPanel1.add(standardRadioButton, gridBagConstraints7);

		// The rigid area gives column 0 a fixed 40-pixel width in row 4, and that width pushes
		// portPanel to the right.
		portSpacerPanel.setLayout(new BoxLayout(portSpacerPanel, BoxLayout.X_AXIS));

		portSpacerPanel.add(Box.createRigidArea(new Dimension(40, 0)));

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 4;
		jPanel1.add(portSpacerPanel, gridBagConstraints2);

		portPanel.setLayout(new GridBagLayout());

		jLabel14.setText("Set Port-Based Class of Service (CoS) Levels:");
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 0;
		// The heading spans both the label column and the combo column of portPanel.
		gridBagConstraints13.gridwidth = 2;
		gridBagConstraints13.insets = new Insets(4, 4, 4, 4);
		portPanel.add(jLabel14, gridBagConstraints13);

		port1Label.setText("Port 1:");
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.anchor = GridBagConstraints.EAST;
		gridBagConstraints11.insets = new Insets(4, 4, 4, 4);
		portPanel.add(port1Label, gridBagConstraints11);

		port2Label.setText("Port 2:");
		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 0;
		gridBagConstraints16.gridy = 2;
		gridBagConstraints16.anchor = GridBagConstraints.EAST;
		gridBagConstraints16.insets = new Insets(4, 4, 4, 4);
		portPanel.add(port2Label, gridBagConstraints16);

		port3Label.setText("Port 3:");
		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.gridx = 0;
		gridBagConstraints17.gridy = 3;
		gridBagConstraints17.anchor = GridBagConstraints.EAST;
		gridBagConstraints17.insets = new Insets(4, 4, 4, 4);
		portPanel.add(port3Label, gridBagConstraints17);

		port4Label.setText("Port 4:");
		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 0;
		gridBagConstraints18.gridy = 4;
		gridBagConstraints18.anchor = GridBagConstraints.EAST;
		gridBagConstraints18.insets = new Insets(4, 4, 4, 4);
		portPanel.add(port4Label, gridBagConstraints18);

		// These item strings must match the strings getDisplayFromPriority returns and
		// getPriorityFromDisplay tests; any other text would be saved as 4.
		port1ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 1;
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.anchor = GridBagConstraints.WEST;
		portPanel.add(port1ComboBox, gridBagConstraints10);

		port2ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 1;
		gridBagConstraints14.gridy = 2;
		gridBagConstraints14.anchor = GridBagConstraints.WEST;
		portPanel.add(port2ComboBox, gridBagConstraints14);

		port3ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 3;
		gridBagConstraints15.anchor = GridBagConstraints.WEST;
		portPanel.add(port3ComboBox, gridBagConstraints15);

		port4ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 4;
		gridBagConstraints12.anchor = GridBagConstraints.WEST;
		portPanel.add(port4ComboBox, gridBagConstraints12);

		// portPanel shares row 4 with portSpacerPanel, so it lands in column 1 beside the spacer.
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 1;
		gridBagConstraints3.gridy = 4;
		jPanel1.add(portPanel, gridBagConstraints3);

		standardSpacerPanel.setLayout(new BoxLayout(standardSpacerPanel, BoxLayout.X_AXIS));

		standardSpacerPanel.add(Box.createRigidArea(new Dimension(40, 0)));

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 0;
		gridBagConstraints6.gridy = 6;
		jPanel1.add(standardSpacerPanel, gridBagConstraints6);

		standardPanel.setLayout(new GridBagLayout());

		// The heading spans both columns of standardPanel, as the port heading does in portPanel.
		jLabel1.setText("Set 802.1p Class of Service (CoS) Levels:");
		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 0;
		gridBagConstraints19.gridy = 0;
		gridBagConstraints19.gridwidth = 2;
		gridBagConstraints19.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel1, gridBagConstraints19);

		// The class labels and class combos use rows 1 to 8, so class n sits on row n + 1 in both
		// columns.
		jLabel2.setText("Class 0:");
		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 0;
		gridBagConstraints20.gridy = 1;
		gridBagConstraints20.anchor = GridBagConstraints.EAST;
		gridBagConstraints20.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel2, gridBagConstraints20);

		jLabel3.setText("Class 1:");
		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 2;
		gridBagConstraints21.anchor = GridBagConstraints.EAST;
		gridBagConstraints21.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel3, gridBagConstraints21);

		jLabel4.setText("Class 2:");
		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 0;
		gridBagConstraints22.gridy = 3;
		gridBagConstraints22.anchor = GridBagConstraints.EAST;
		gridBagConstraints22.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel4, gridBagConstraints22);

		jLabel5.setText("Class 3:");
		GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
		gridBagConstraints23.gridx = 0;
		gridBagConstraints23.gridy = 4;
		gridBagConstraints23.anchor = GridBagConstraints.EAST;
		gridBagConstraints23.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel5, gridBagConstraints23);

		jLabel6.setText("Class 4:");
		GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
		gridBagConstraints24.gridx = 0;
		gridBagConstraints24.gridy = 5;
		gridBagConstraints24.anchor = GridBagConstraints.EAST;
		gridBagConstraints24.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel6, gridBagConstraints24);

		jLabel7.setText("Class 5:");
		GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
		gridBagConstraints25.gridx = 0;
		gridBagConstraints25.gridy = 6;
		gridBagConstraints25.anchor = GridBagConstraints.EAST;
		gridBagConstraints25.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel7, gridBagConstraints25);

		jLabel8.setText("Class 6:");
		GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
		gridBagConstraints26.gridx = 0;
		gridBagConstraints26.gridy = 7;
		gridBagConstraints26.anchor = GridBagConstraints.EAST;
		gridBagConstraints26.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel8, gridBagConstraints26);

		jLabel9.setText("Class 7:");
		GridBagConstraints gridBagConstraints27 = new GridBagConstraints();
		gridBagConstraints27.gridx = 0;
		gridBagConstraints27.gridy = 8;
		gridBagConstraints27.anchor = GridBagConstraints.EAST;
		gridBagConstraints27.insets = new Insets(4, 4, 4, 4);
		standardPanel.add(jLabel9, gridBagConstraints27);

		class0ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints28 = new GridBagConstraints();
		gridBagConstraints28.gridx = 1;
		gridBagConstraints28.gridy = 1;
		gridBagConstraints28.anchor = GridBagConstraints.WEST;
		standardPanel.add(class0ComboBox, gridBagConstraints28);

		class1ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints29 = new GridBagConstraints();
		gridBagConstraints29.gridx = 1;
		gridBagConstraints29.gridy = 2;
		gridBagConstraints29.anchor = GridBagConstraints.WEST;
		standardPanel.add(class1ComboBox, gridBagConstraints29);

		class2ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints30 = new GridBagConstraints();
		gridBagConstraints30.gridx = 1;
		gridBagConstraints30.gridy = 3;
		gridBagConstraints30.anchor = GridBagConstraints.WEST;
		standardPanel.add(class2ComboBox, gridBagConstraints30);

		class3ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
		gridBagConstraints31.gridx = 1;
		gridBagConstraints31.gridy = 4;
		gridBagConstraints31.anchor = GridBagConstraints.WEST;
		standardPanel.add(class3ComboBox, gridBagConstraints31);

		class4ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints32 = new GridBagConstraints();
		gridBagConstraints32.gridx = 1;
		gridBagConstraints32.gridy = 5;
		gridBagConstraints32.anchor = GridBagConstraints.WEST;
		standardPanel.add(class4ComboBox, gridBagConstraints32);

		class5ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints33 = new GridBagConstraints();
		gridBagConstraints33.gridx = 1;
		gridBagConstraints33.gridy = 6;
		gridBagConstraints33.anchor = GridBagConstraints.WEST;
		standardPanel.add(class5ComboBox, gridBagConstraints33);

		class6ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints34 = new GridBagConstraints();
		gridBagConstraints34.gridx = 1;
		gridBagConstraints34.gridy = 7;
		gridBagConstraints34.anchor = GridBagConstraints.WEST;
		standardPanel.add(class6ComboBox, gridBagConstraints34);

		class7ComboBox.setModel(new DefaultComboBoxModel(new String[]
		{ "Low", "Medium", "High" }));
		GridBagConstraints gridBagConstraints35 = new GridBagConstraints();
		gridBagConstraints35.gridx = 1;
		gridBagConstraints35.gridy = 8;
		gridBagConstraints35.anchor = GridBagConstraints.WEST;
		standardPanel.add(class7ComboBox, gridBagConstraints35);

		// standardPanel shares row 6 with standardSpacerPanel, the same way portPanel pairs with
		// its spacer.
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 6;
		jPanel1.add(standardPanel, gridBagConstraints5);

		add(jPanel1, BorderLayout.CENTER);

	}

	/**
	 * Each radio handler only refreshes which combo group is enabled; nothing is written to the
	 * config until doOk runs.
	 */
	private void standardRadioButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		enableDisableQosCombos();
	}

	private void portRadioButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		enableDisableQosCombos();
	}

	/**
	 * Selecting None disables both combo groups but keeps their values, so switching back restores
	 * the earlier choices.
	 */
	private void noneRadioButtonActionPerformed(java.awt.event.ActionEvent evt)
	{
		enableDisableQosCombos();
	}

	/**
	 * Copies the stored QoS type and priorities into the widgets. A radio is always selected
	 * afterwards, because the final branch catches every type value other than 1 and 3.
	 */
	private void initData()
	{
		byte qosType = panelNodeSysConfig.getNce().getQosType();

		// QoS type: 1 = port based, 3 = 802.1p, anything else = none
		if (qosType == 1)
		{
			portRadioButton.setSelected(true);
		}
		else if (qosType == 3)
		{
			standardRadioButton.setSelected(true);
		}
		else
		{
			noneRadioButton.setSelected(true);
		}

		// The array is indexed by class number, and the loop reads indices 0 to 7, so the array
		// needs at least eight entries.
		int[] prioritiesArray = panelNodeSysConfig.getNce().getRange(true);
		for (int i = 0; i < standardComboBoxArray.size(); i++)
		{
			JComboBox combo = standardComboBoxArray.get(i);
			// The int is narrowed to a byte before lookup; a stored 2 selects High, and a code
			// outside 2 to 4 makes getDisplayFromPriority return null.
			combo.setSelectedItem(getDisplayFromPriority((byte) prioritiesArray[i]));
		}

		for (int i = 0; i < portComboBoxArray.size(); i++)
		{
			JComboBox combo = portComboBoxArray.get(i);
			// Hidden combos belong to ports the node lacks, so they are skipped rather than looked
			// up.
			if (combo.isVisible())
			{
				// Example: combo index 0 is silk screen port 1, and the helper turns that number
				// into the index of that port's entry in getIm(), which need not be 0.
				byte portIndex = VlanGroupTools.getPortIndexFromSilkScreen(i + 1, panelNodeSysConfig);
				combo.setSelectedItem(getDisplayFromPriority(panelNodeSysConfig.getIm()[portIndex].getPortPriority()));
			}
		}
	}

	/**
	 * Writes the panel's choice into panelNodeSysConfig: the QoS type code (1 port-based, 3 for
	 * 802.1p, 0 none) and, for the chosen mode only, its priorities. The other mode's stored
	 * priorities stay as they were. Always returns true, and the argument is not used.
	 */
	public boolean doOk(Object b)
	{
		if (portRadioButton.isSelected())
		{
			panelNodeSysConfig.getNce().setQosType((byte) 1);
			for (int i = 0; i < portComboBoxArray.size(); i++)
			{
				JComboBox combo = portComboBoxArray.get(i);
				// Only visible combos are saved, as in initData, so ports the node lacks keep
				// whatever priority they already had.
				if (combo.isVisible())
				{
					// Example: a combo showing Medium gives priority 3, which is stored on that
					// port's getIm() entry.
					byte priority = getPriorityFromDisplay((String) combo.getSelectedItem());
					byte portIndex = VlanGroupTools.getPortIndexFromSilkScreen(i + 1, panelNodeSysConfig);
					panelNodeSysConfig.getIm()[portIndex].setPortPriority(priority);
				}
			}
		}
		else if (standardRadioButton.isSelected())
		{
			panelNodeSysConfig.getNce().setQosType((byte) 3);

			// Sized for the eight classes; entry i takes class i's combo, so High on class 5 gives
			// priorities[5] = 2.
			int[] priorities = new int[8];
			for (int i = 0; i < standardComboBoxArray.size(); i++)
			{
				priorities[i] = getPriorityFromDisplay((String) standardComboBoxArray.get(i).getSelectedItem());
			}
			panelNodeSysConfig.getNce().setRange(priorities);
		}
		else
		{
			// None is stored as 0, and initData reads any value other than 1 or 3 back as None.
			panelNodeSysConfig.getNce().setQosType((byte) 0);
		}

		// Records the edited node and the current mesh id in fields inherited from
		// AbstractConfigPanel.
		config = panelNode;
		configMeshId = NmsView.getInstance().getCurrentMeshId();

		return true;
	}

	/**
	 * Nothing needs undoing: edits live only in the widgets until doOk copies them into the
	 * config.
	 */
	public void doCancel(Object b)
	{}

	/**
	 * The order of adds sets the index-to-port mapping, so port N must go at index N − 1 in both
	 * port lists.
	 */
	private void createPortLabelArray()
	{
		portLabelArray.add(port1Label);
		portLabelArray.add(port2Label);
		portLabelArray.add(port3Label);
		portLabelArray.add(port4Label);
	}

	private void createPortComboBoxArray()
	{
		portComboBoxArray.add(port1ComboBox);
		portComboBoxArray.add(port2ComboBox);
		portComboBoxArray.add(port3ComboBox);
		portComboBoxArray.add(port4ComboBox);
	}

	/**
	 * Class N must sit at index N, because initData and doOk use the list index both as the class
	 * number and as the position in the range array.
	 */
	private void createStandardComboBoxArray()
	{
		standardComboBoxArray.add(class0ComboBox);
		standardComboBoxArray.add(class1ComboBox);
		standardComboBoxArray.add(class2ComboBox);
		standardComboBoxArray.add(class3ComboBox);
		standardComboBoxArray.add(class4ComboBox);
		standardComboBoxArray.add(class5ComboBox);
		standardComboBoxArray.add(class6ComboBox);
		standardComboBoxArray.add(class7ComboBox);
	}

	// Hides the label and combo of every port whose silk screen number the node doesn't have
	private void showPorts()
	{
		for (int i = 0; i < portLabelArray.size(); i++)
		{
			JLabel label = portLabelArray.get(i);
			JComboBox combo = portComboBoxArray.get(i);

			int silkScreenIndex = i + 1;
			boolean showPort = false;

			// Scans the first four getIm() entries for one whose silk screen interface index
			// equals this port number; for example, port 3 stays shown if any of entries 0 to 3
			// reports 3.
			for (int j = 0; j < 4; j++)
			{
				if (panelNodeSysConfig.getIm()[j].getSilkScreenIfIndex() == silkScreenIndex)
				{
					showPort = true;
					break;
				}
			}

			// Ports are only ever hidden, never shown again, so this is meant to run once on a
			// newly built panel.
			if (!showPort)
			{
				label.setVisible(false);
				combo.setVisible(false);
			}
		}
	}

	/**
	 * Locks the whole panel when the mesh config's priority-enable flag is anything other than 1.
	 * It only disables and never enables, and because the radios are disabled too, no listener can
	 * later turn the combos back on.
	 */
	private void enableDisableQosRadios()
	{
		if (panelNodeSysConfig.getMc().getMmc().getPriorityEnable() != 1)
		{
			noneRadioButton.setEnabled(false);
			portRadioButton.setEnabled(false);
			standardRadioButton.setEnabled(false);

			for (int i = 0; i < portComboBoxArray.size(); i++)
			{
				JComboBox combo = portComboBoxArray.get(i);
				combo.setEnabled(false);
			}

			for (int i = 0; i < standardComboBoxArray.size(); i++)
			{
				JComboBox combo = standardComboBoxArray.get(i);
				combo.setEnabled(false);
			}
		}
	}

	/**
	 * Enables exactly one combo group for each radio state, testing the radios in the same order
	 * as doOk; with None, or with no selection, both groups are disabled. Visibility is not
	 * touched, so hidden port combos can be enabled yet stay hidden.
	 */
	private void enableDisableQosCombos()
	{
		if (portRadioButton.isSelected())
		{
			for (int i = 0; i < portComboBoxArray.size(); i++)
			{
				JComboBox combo = portComboBoxArray.get(i);
				combo.setEnabled(true);
			}

			for (int i = 0; i < standardComboBoxArray.size(); i++)
			{
				JComboBox combo = standardComboBoxArray.get(i);
				combo.setEnabled(false);
			}
		}
		else if (standardRadioButton.isSelected())
		{
			for (int i = 0; i < portComboBoxArray.size(); i++)
			{
				JComboBox combo = portComboBoxArray.get(i);
				combo.setEnabled(false);
			}

			for (int i = 0; i < standardComboBoxArray.size(); i++)
			{
				JComboBox combo = standardComboBoxArray.get(i);
				combo.setEnabled(true);
			}
		}
		else
		{
			for (int i = 0; i < portComboBoxArray.size(); i++)
			{
				JComboBox combo = portComboBoxArray.get(i);
				combo.setEnabled(false);
			}

			for (int i = 0; i < standardComboBoxArray.size(); i++)
			{
				JComboBox combo = standardComboBoxArray.get(i);
				combo.setEnabled(false);
			}
		}
	}

	// Priority codes: 2 = high, 3 = medium, 4 = low
	private String getDisplayFromPriority(byte priority)
	{
		// Stays null for any code outside 2 to 4, so callers get null rather than a default label.
		String display = null;

		switch (priority)
		{
		case 4:
			display = new String("Low");
			break;

		case 3:
			display = new String("Medium");
			break;

		case 2:
			display = new String("High");
			break;

		default:
			break;
		}
		return display;
	}

	/**
	 * A null displayStr, like any text other than "High" or "Medium", falls through to 4 (low).
	 */
	private byte getPriorityFromDisplay(String displayStr)
	{
		byte priority;

		// This is the inverse of getDisplayFromPriority for the three combo labels, so codes 2, 3
		// and 4 come through a load and save unchanged; for example, Medium becomes 3.
		if ("High".equals(displayStr))
		{
			priority = 2;
		}
		else if ("Medium".equals(displayStr))
		{
			priority = 3;
		}
		else
		{
			priority = 4;
		}
		return priority;
	}
	
	public static void main(String [] args)
	{
		// Standalone harness that builds a node from fixed constructor arguments and shows this
		// panel inside a ConfigDialog. invokeLater builds the Swing components on the event
		// dispatch thread.
		java.awt.EventQueue.invokeLater(new Runnable() 
		{
			public void run()
			{
				NmsNode node = new NmsNode(167774226, true);
				new ConfigDialog(new JFrame(), true, "HotPort QoS", new NodeQosPanel(node), null).setVisible(true);
			}
		});
	}
}
