/*
 * Builds the Swing form for one radio of a mesh node: radio status, active antenna, receive path
 * gain, transmit power, data rate, and a titled group holding the channel-assignment choice, radio
 * mode, channel, guard level, frame aggregation and fragmentation threshold. The constructor sets
 * the border title from the radio index, looks up the current mesh and its node collection, stores
 * the node, then calls initComponents. initComponents creates every control first and only then
 * configures and nests them, so all fields are non-null before any layout code touches them.
 * Slider, radio button and combo box listeners forward to private handler methods, and the panel
 * ends hidden, so its owner has to make it visible.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.FmcNodeRadioConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;

/**
 * Implementing TlvConstants brings that interface's constants into scope unqualified.
 */
public class FmcSingleRadioPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Static, so it is built once when the class loads and shared by every panel instance; it
	 * holds a single entry keyed by byte 0.
	 */
	private static HashMap<Byte, String> antennaTypeMap = new HashMap<Byte, String>();
	static {
		antennaTypeMap.put((byte) 0, "Wide Angle Sector Antenna");
	}
	private JLabel antennaTypeLabel;
	private JComboBox antennaTypeComboBox;
	private JPanel antennaTypePanel;
	private JLabel aggrStateLabel;
	private JRadioButton antenna1RadioButton;
	private JRadioButton antenna2RadioButton;
	private JPanel antennaDiversityPanel;
	private JPanel antennaGainPanel;
	private JTextField antennaGainTextField;
	/**
	 * Each group makes its radio buttons mutually exclusive: group 1 is the active antenna, 2 is
	 * meshwide versus override, 3 is guard level, 4 is frame aggregation and 5 is radio status.
	 */
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private ButtonGroup buttonGroup3;
	private ButtonGroup buttonGroup4;
	private ButtonGroup buttonGroup5;
	private JComboBox channelComboBox;
	private JLabel channelLabel;
	private JComboBox dataRateComboBox;
	private JLabel dataRateLabel;
	private JRadioButton defaultRadioButton;
	private JRadioButton disableAggrRadioButton;
	private JRadioButton disableRadioButton;
	private JRadioButton diversityRadioButton;
	private JRadioButton enableAggrRadioButton;
	private JRadioButton enableRadioButton;
	private JPanel fragThresholdPanel;
	private JTextField fragThresholdTextField;
	private JLabel guardLevelLabel;
	private JPanel guardLevelPanel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;

	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JRadioButton longRadioButton;
	private JComboBox modeComboBox;
	private JLabel modeLabel;
	private JRadioButton overrideRadioButton;
	private JLabel powerLabel;
	private JSlider powerSlider;
	private JPanel radioStatusPanel;
	private JRadioButton shortRadioButton;
	/**
	 * The node passed to the constructor, kept for the panel's lifetime.
	 */
	private CisNode panelNode;
	/**
	 * Must be assigned before initComponents runs, because the titled border reads it there.
	 */
	private String borderTitle;

	/**
	 * Unlike the fields declared below the handlers, these have no initializer and keep the Java
	 * defaults of 0 and false.
	 */
	private byte originalAntennaDiversity;
	private boolean originalIsOverride;
	private byte originalRadioMode;
	private short originalRadioChannel;
	private short originalRadioBW;

	/**
	 * Casting to AbstractDocument works because a JTextField's default document is a
	 * PlainDocument, which extends AbstractDocument. The gain field gets a DocumentSizeFilter
	 * built with 2 and a digits-only pattern, and the threshold field one built with 4 and a
	 * pattern that also admits the minus sign.
	 */
	private void addValidations() {
		AbstractDocument antennaGainDoc = (AbstractDocument) antennaGainTextField.getDocument();
		antennaGainDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));

		AbstractDocument fragThresholdDoc = (AbstractDocument) fragThresholdTextField.getDocument();
		fragThresholdDoc.setDocumentFilter(new DocumentSizeFilter(4, "[-0-9]+"));

	}

	/**
	 * Only the radio index is read from radioParams. It is zero-based and shown one-based, so
	 * index 0 yields the bundle text for "Radio" followed by " 1".
	 */
	public FmcSingleRadioPanel(CisNode node, FmcNodeRadioConfig.FmcNodeRadioConfigParams radioParams) {
		this.borderTitle = new String(Utils.getBundleString("Radio") + " " + (radioParams.getRadioIndex() + 1));
		try {
			// If either lookup throws, the error is logged and construction carries on with
			// currentMeshId at 0 and nmsNodeCollection at null.
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		} catch (Exception ex) {
			Debug.error(ex);
		}
		this.panelNode = node;
		// Runs after the field initializers and after borderTitle and panelNode are set, so the
		// form sees both.
		initComponents();
	}

	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		buttonGroup3 = new ButtonGroup();
		buttonGroup4 = new ButtonGroup();
		buttonGroup5 = new ButtonGroup();
		jPanel10 = new JPanel();
		radioStatusPanel = new JPanel();
		jLabel8 = new JLabel();
		enableRadioButton = new JRadioButton();
		disableRadioButton = new JRadioButton();
		antennaTypePanel = new JPanel();
		antennaTypeLabel = new JLabel();
		antennaTypeComboBox = new JComboBox();
		antennaDiversityPanel = new JPanel();
		jLabel2 = new JLabel();
		jPanel3 = new JPanel();
		diversityRadioButton = new JRadioButton();
		antenna1RadioButton = new JRadioButton();
		antenna2RadioButton = new JRadioButton();
		antennaGainPanel = new JPanel();
		jLabel3 = new JLabel();
		antennaGainTextField = new JTextField();
		jLabel5 = new JLabel();

		jPanel1 = new JPanel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		powerLabel = new JLabel();
		powerSlider = new JSlider();
		// A raw Hashtable is used because setLabelTable takes a Dictionary; each key must equal a
		// slider value for its label to be placed at that position.
		java.util.Hashtable labelTable = new java.util.Hashtable();
		labelTable.put(new Integer(25), new JLabel("25%"));
		labelTable.put(new Integer(50), new JLabel("50%"));
		labelTable.put(new Integer(75), new JLabel("75%"));
		labelTable.put(new Integer(100), new JLabel("100%"));
		powerSlider.setLabelTable(labelTable);

		jPanel5 = new JPanel();
		dataRateLabel = new JLabel();
		dataRateComboBox = new JComboBox();
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
		jPanel8 = new JPanel();
		defaultRadioButton = new JRadioButton();
		overrideRadioButton = new JRadioButton();
		jPanel4 = new JPanel();
		modeLabel = new JLabel();
		guardLevelPanel = new JPanel();
		guardLevelLabel = new JLabel();
		shortRadioButton = new JRadioButton();
		longRadioButton = new JRadioButton();
		fragThresholdPanel = new JPanel();
		jLabel6 = new JLabel();
		fragThresholdTextField = new JTextField();
		jLabel7 = new JLabel();
		aggrStateLabel = new JLabel();
		enableAggrRadioButton = new JRadioButton();
		disableAggrRadioButton = new JRadioButton();
		channelLabel = new JLabel();
		channelComboBox = new JComboBox();
		modeComboBox = new JComboBox();

		// Equal minimum and preferred sizes of 425 by 450 keep layout managers from shrinking the
		// panel below its preferred size.
		setBorder(BorderFactory.createTitledBorder(borderTitle));
		setMinimumSize(new Dimension(425, 450));
		setPreferredSize(new Dimension(425, 450));
		setLayout(new BorderLayout());

		jPanel10.setMinimumSize(new Dimension(450, 150));
		jPanel10.setPreferredSize(new Dimension(450, 220));
		// Axis 1 is BoxLayout.Y_AXIS, so the rows stack vertically; every row below sets
		// alignmentX to 0.0 so BoxLayout lines their left edges up.
		jPanel10.setLayout(new BoxLayout(jPanel10, 1));

		radioStatusPanel.setAlignmentX(0.0F);
		// Left-aligned flow with no horizontal gap and a 5-pixel vertical gap, the same row style
		// used by the antenna type, antenna and gain rows.
		radioStatusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		jLabel8.setText(Utils.getBundleString("Radio_Status: "));
		radioStatusPanel.add(jLabel8);

		// Enable and Disable share buttonGroup5, and neither starts selected, so the status is
		// blank until something selects one.
		buttonGroup5.add(enableRadioButton);
		enableRadioButton.setText(Utils.getBundleString("Enable"));
		enableRadioButton.setToolTipText("");
		radioStatusPanel.add(enableRadioButton);

		buttonGroup5.add(disableRadioButton);
		disableRadioButton.setText(Utils.getBundleString("Disable"));
		disableRadioButton.setToolTipText("");
		radioStatusPanel.add(disableRadioButton);

		jPanel10.add(radioStatusPanel);

		setVisible(false);

		antennaTypePanel.setAlignmentX(0.0F);
		antennaTypePanel.setMinimumSize(new Dimension(130, 25));
		antennaTypePanel.setPreferredSize(new Dimension(130, 25));
		antennaTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
		antennaTypeLabel.setText(Utils.getBundleString("Select_Antenna_Type: "));

		antennaTypePanel.add(antennaTypeLabel);
		antennaTypeComboBox.setToolTipText("Select the antenna type running on this radio.");
		antennaTypeComboBox.setAlignmentX(0.0F);
		antennaTypePanel.add(antennaTypeComboBox);

		jPanel10.add(antennaTypePanel);

		antennaDiversityPanel.setAlignmentX(0.0F);
		antennaDiversityPanel.setMinimumSize(new Dimension(347, 25));
		antennaDiversityPanel.setPreferredSize(new Dimension(347, 25));
		antennaDiversityPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		jLabel2.setText(Utils.getBundleString("Select_Active_Antenna:"));
		antennaDiversityPanel.add(jLabel2);

		jPanel3.setAlignmentX(0.0F);
		// Diversity is the preselected choice among diversity, antenna 1 and antenna 2.
		buttonGroup1.add(diversityRadioButton);
		diversityRadioButton.setSelected(true);
		diversityRadioButton.setText(Utils.getBundleString("Diversity"));
		diversityRadioButton.setToolTipText("Use diversity mode antenna reception on this radio.");
		jPanel3.add(diversityRadioButton);

		buttonGroup1.add(antenna1RadioButton);

		antenna1RadioButton.setText(Utils.getBundleString("Antenna_1"));
		antenna1RadioButton.setToolTipText("Set antenna 1 as the active receiving antenna.");
		jPanel3.add(antenna1RadioButton);

		buttonGroup1.add(antenna2RadioButton);

		antenna2RadioButton.setText(Utils.getBundleString("Antenna_2"));
		antenna2RadioButton.setToolTipText("Set antenna 2 as the active receiving antenna.");
		jPanel3.add(antenna2RadioButton);

		antennaDiversityPanel.add(jPanel3);

		jPanel10.add(antennaDiversityPanel);

		setVisible(false);
		antennaGainPanel.setAlignmentX(0.0F);
		antennaGainPanel.setMinimumSize(new Dimension(156, 25));
		antennaGainPanel.setPreferredSize(new Dimension(156, 25));

		antennaGainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		jLabel3.setText("Receive Path Gain: ");

		// One tooltip is shared by the label, the text field and the range label, so hovering any
		// part of the row shows the same 0 to 30 dBi guidance.
		String antennaGainToolTip = "Receive Path gain should be equal to the gain of the antenna minus the cable loss. "
				+ "Enter a value between 0 and 30 dBi";

		jLabel3.setToolTipText(antennaGainToolTip);

		antennaGainPanel.add(jLabel3);

		// Two columns only sets the field's preferred width, enough for the two-digit range shown
		// next to it.
		antennaGainTextField.setColumns(2);
		antennaGainTextField.setToolTipText(antennaGainToolTip);
		antennaGainPanel.add(antennaGainTextField);

		jLabel5.setText(" (0 - 30) dBi");
		jLabel5.setToolTipText(antennaGainToolTip);
		antennaGainPanel.add(jLabel5);

		jPanel10.add(antennaGainPanel);

		add(Box.createRigidArea(new Dimension(0, 20)));

		jPanel1.setLayout(new BoxLayout(jPanel1, 1));

		jPanel2.setAlignmentX(0.0F);
		// Axis 2 is BoxLayout.LINE_AXIS, which places the prompt and the power reading side by
		// side on one line.
		jPanel2.setLayout(new BoxLayout(jPanel2, 2));

		jLabel1.setText(Utils.getBundleString("Select_Transmit_Power:"));
		jPanel2.add(jLabel1);

		powerLabel.setText(Utils.getBundleString("XXX_dBm"));
		jPanel2.add(powerLabel);

		jPanel1.add(jPanel2);

		// With the minimum raised to 25 and JSlider's default maximum of 100, spacing 25 puts
		// major ticks at 25, 50, 75 and 100, matching the four entries in labelTable.
		powerSlider.setMajorTickSpacing(25);
		powerSlider.setMinimum(25);
		powerSlider.setPaintLabels(true);
		powerSlider.setPaintTicks(true);
		powerSlider.setToolTipText("Set wireless transmit power level for this radio.");
		powerSlider.setAlignmentX(0.0F);
		// JSlider fires change events repeatedly while the knob is dragged, not only when it is
		// released.
		powerSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				powerSliderStateChanged(evt);
			}
		});

		jPanel1.add(powerSlider);

		jPanel10.add(jPanel1);

		add(Box.createRigidArea(new Dimension(0, 30)));

		jPanel5.setAlignmentX(0.0F);
		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		dataRateLabel.setText(Utils.getBundleString("Transmit_Data_Rate:_"));
		jPanel5.add(dataRateLabel);

		dataRateComboBox.setToolTipText("Select the maximum data rate or \"Auto\" to automatically use the fastest reliable rate.");
		jPanel5.add(dataRateComboBox);

		jPanel10.add(jPanel5);

		// The string "North" equals BorderLayout.NORTH, so the stacked rows sit above the override
		// group added at "Center".
		add(jPanel10, "North");

		add(Box.createRigidArea(new Dimension(0, 20)));

		// Titled group containing the channel-assignment choice, the mode, channel, guard level
		// and aggregation grid, and the fragmentation threshold row, stacked vertically by Y_AXIS.
		jPanel6.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Override_Channel_Assignment")));
		jPanel6.setMinimumSize(new Dimension(400, 180));
		jPanel6.setPreferredSize(new Dimension(400, 180));
		jPanel6.setLayout(new BoxLayout(jPanel6, 1));

		jPanel7.setAlignmentX(0.0F);
		jPanel7.setMinimumSize(new Dimension(425, 100));
		jPanel7.setPreferredSize(new Dimension(425, 100));
		jPanel7.setLayout(new BoxLayout(jPanel7, 1));

		// Two rows and zero columns lets GridLayout add columns as needed, so the two buttons
		// stack one above the other.
		jPanel8.setLayout(new GridLayout(2, 0));

		buttonGroup2.add(defaultRadioButton);
		// Meshwide is the preselected channel-assignment choice.
		defaultRadioButton.setSelected(true);
		defaultRadioButton.setText(Utils.getBundleString("Meshwide_Setting"));
		defaultRadioButton.setToolTipText("Use the meshwide settings to assign the channel for this radio.");
		defaultRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				defaultRadioButtonActionPerformed(evt);
			}
		});

		jPanel8.add(defaultRadioButton);

		buttonGroup2.add(overrideRadioButton);
		overrideRadioButton.setToolTipText("Override meshwide channel settings on this radio.");
		overrideRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				overrideRadioButtonActionPerformed(evt);
			}
		});
		jPanel8.add(overrideRadioButton);

		jPanel7.add(jPanel8);

		jPanel4.setMinimumSize(new Dimension(425, 48));
		jPanel4.setPreferredSize(new Dimension(425, 48));
		// In this grid, column 0 holds right-anchored labels and column 1 holds left-anchored
		// controls, with 2-pixel insets on every cell.
		jPanel4.setLayout(new GridBagLayout());

		jPanel7.add(Box.createRigidArea(new Dimension(40, 0)));

		modeLabel.setText(Utils.getBundleString("Radio_Mode:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel4.add(modeLabel, gridBagConstraints);

		guardLevelPanel.add(Box.createRigidArea(new Dimension(40, 0)));

		channelLabel.setText(Utils.getBundleString("Radio_Channel:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel4.add(channelLabel, gridBagConstraints);

		channelComboBox.setToolTipText("Select the channel for wireless connections on this radio.");
		// The prototype value fixes the combo box width to fit a string such as "888 (DFS
		// Enabled)", regardless of which channels are loaded later.
		channelComboBox.setPrototypeDisplayValue("888 (DFS Enabled)");
		channelComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				channelComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel4.add(channelComboBox, gridBagConstraints);

		modeComboBox.setToolTipText("Set the wireless protocol to be used by this radio.");
		modeComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				modeComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// Spanning three columns lets the mode box grow wider than the channel box below it
		// without widening column 1.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel4.add(modeComboBox, gridBagConstraints);

		guardLevelPanel.setAlignmentX(0.0F);
		guardLevelPanel.setMinimumSize(new Dimension(338, 60));
		guardLevelPanel.setPreferredSize(new Dimension(338, 60));
		// Its own grid puts the guard-level choice on row 0 and the aggregation choice on row 1,
		// with labels in column 0 and buttons in columns 1 and 2.
		guardLevelPanel.setLayout(new GridBagLayout());

		guardLevelLabel.setText(Utils.getBundleString("Guard_Level:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		guardLevelPanel.add(guardLevelLabel, gridBagConstraints);

		buttonGroup3.add(shortRadioButton);
		// The button named short is labeled with the bundle text for "Auto", and it pairs with
		// Long in buttonGroup3; neither starts selected.
		shortRadioButton.setText(Utils.getBundleString("Auto"));
		shortRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				shortRadioButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		guardLevelPanel.add(shortRadioButton, gridBagConstraints);

		buttonGroup3.add(longRadioButton);
		longRadioButton.setText(Utils.getBundleString("Long"));
		longRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				longRadioButtonActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		guardLevelPanel.add(longRadioButton, gridBagConstraints);

		aggrStateLabel.setText(Utils.getBundleString("Frame_Aggregation:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		guardLevelPanel.add(aggrStateLabel, gridBagConstraints);

		buttonGroup4.add(enableAggrRadioButton);
		enableAggrRadioButton.setText(Utils.getBundleString("Enable"));
		enableAggrRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enableAggrRadioButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		guardLevelPanel.add(enableAggrRadioButton, gridBagConstraints);

		buttonGroup4.add(disableAggrRadioButton);
		// Disable is the preselected aggregation choice.
		disableAggrRadioButton.setSelected(true);
		disableAggrRadioButton.setText(Utils.getBundleString("Disable"));
		disableAggrRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				disableAggrRadioButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		guardLevelPanel.add(disableAggrRadioButton, gridBagConstraints);
		gridBagConstraints = new GridBagConstraints();
		// Row 3 spanning four columns nests the guard-level and aggregation grid beneath the mode
		// and channel rows of jPanel4.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		jPanel4.add(guardLevelPanel, gridBagConstraints);

		jPanel7.add(jPanel4);

		jPanel6.add(jPanel7);

		fragThresholdPanel.setAlignmentX(0.0F);

		jLabel6.setText("Fragmentation Threshold:");
		jLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
		fragThresholdPanel.add(jLabel6);
		// Three columns only sets the preferred width.
		fragThresholdTextField.setColumns(3);
		// 2 is SwingConstants.LEFT, so the entered value is left-aligned in the field.
		fragThresholdTextField.setHorizontalAlignment(2);
		fragThresholdTextField.setToolTipText("Please enter a value for fragmentation threshold between 256 and 2346 bytes.");
		fragThresholdPanel.add(fragThresholdTextField);

		jLabel7.setText("(256 - 2346) bytes");
		fragThresholdPanel.add(jLabel7);

		jPanel6.add(fragThresholdPanel);

		// "Center" equals BorderLayout.CENTER, giving the override group whatever space remains
		// below the North rows.
		add(jPanel6, "Center");
		// Leaves the whole panel hidden at the end of construction; the caller must call
		// setVisible(true) for it to appear.
		setVisible(false);
	}

	private void powerSliderStateChanged(javax.swing.event.ChangeEvent evt) {
	}

	private void overrideRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void defaultRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void modeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void longRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void shortRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void enableAggrRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void disableAggrRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void channelComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
	}

	@Override
	public boolean doOk(Object object) {
		return true;
	}

	@Override
	public void doCancel(Object object) {
	}

	/**
	 * Java runs these field initializers before the constructor body, so they already hold 1, 0
	 * and 1 when initComponents is called.
	 */
	private byte originalRadioGuardLevel = 1;
	private byte originalRadioAggregation = 0;
	private byte originalRadioState = 1;
	private Vector<String> modes = new Vector<String>();
	private ArrayList<String> channels = new ArrayList<String>();
	/**
	 * Set in the constructor from NmsView; stays 0 if that lookup throws.
	 */
	private int currentMeshId;
	private NmsNodeCollection nmsNodeCollection;
	private String currentMode = "";
	private String originalModeString = "";
	private String originalChannelString = "";
	private boolean isTaurusNode;
}
