/*
 * Builds the Swing panel that edits one radio of a mesh node: transmit power, data rate, meshwide
 * or manual channel assignment, guard interval, frame aggregation, antenna selection, receive gain
 * and fragmentation threshold. The constructor fills the mode, channel and rate lists, then
 * initData loads the stored values and selects them; listeners keep the dependent lists and the
 * dBm readout in step as the user edits. doValidationChecks runs with a
 * WirelessValidationChecksPerformed object that the caller shares across radio panels, so channel
 * conflicts are caught and each confirmation prompt appears once per save. doOk writes the choices
 * into the node's live NodeSysConfig, while getNsrc and getNsrc2 return edited clones and
 * getRadioConfigDetails copies them into a DfsAuthenticationRadioConfig.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.ModeChannelObject;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WirelessValidationChecksPerformed;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsAuthenticationRadioConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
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
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AbstractDocument;

public class SingleRadioPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Maps stored antenna-type codes to the strings shown in antennaTypeComboBox; the static block
	 * below gives it one entry, for code 0.
	 */
	private static HashMap<Byte,String> antennaTypeMap = new HashMap<Byte,String>() ;
	private boolean dfsAuthNeeded = true;
	
	static {
		
		antennaTypeMap.put((byte) 0,"Wide Angle Sector Antenna");
		
	}

	/**
	 * The order of calls matters: populateModeList must fill the mode combo before
	 * populateChannelList and populateRateList can read its selection, and initData must run after
	 * them because it selects stored values from those lists and rebuilds both lists for the
	 * stored mode. enableDisableChannelOverride runs last, so a radio on meshwide settings ends up
	 * with greyed combos showing the meshwide mode and channel.
	 */
	public SingleRadioPanel(final NmsNode node,int radioIndex) {
		// radioIndex is zero-based, so index 0 gives the title "Radio 1".
		borderTitle = new String(Utils.getBundleString("Radio")+" "+(radioIndex+1));
		// If the mesh id or the remote collection cannot be fetched, the error is only logged and
		// nmsNodeCollection stays unset for the rest of construction.
		try{
        	currentMeshId = NmsView.getInstance().getCurrentMeshId();
        	nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
    	}catch(Exception e){
    		Debug.error(e);
    	}

		panelNode = node;
		this.radioIndex = radioIndex;
		// Taurus nodes keep antenna diversity and transmit power in the node-wide
		// NodeSpecificRadioConfig rather than the per-radio NodeSpecificRadioConfig2, and the load
		// and save code branches on this flag.
		isTaurusNode = node instanceof TaurusNmsNode;
		initComponents();
		populateAntennaTypes();
		populateModeList();
		populateChannelList();
		populateRateList();

		initData();
		addValidations();
		enableDisableChannelOverride();
		// Hide the antenna type panel for now.
		antennaTypePanel.setVisible(false);
		
		//Hide the radio status panel for now
		radioStatusPanel.setVisible(false);
		
		// Antenna diversity is shown only for single-radio nodes with a hardware version above 0
		if(panelNode instanceof GeminiNmsNode || panelNode instanceof LeoNmsNode){
			// The Gemini and Leo check runs first, and the LeoAce check after it can still hide
			// the panel.
			if(node.getNumRadios() == 1 && node.getNodeSysConfig().getNmc().getHwVersion() > 0){
				antennaDiversityPanel.setVisible(true);
			}else{
				antennaDiversityPanel.setVisible(false);
			}
		}
		//hide antenna diversity option for LeoAce
		if(panelNode instanceof LeoAceNmsNode){
			antennaDiversityPanel.setVisible(false);
		}
		
		// The mobility scan state lives in a different misc-config object for Gemini and Leo;
		// other node types keep it false.
		boolean mobilityScanStateEnabled = false;
		if(panelNode instanceof GeminiNmsNode) 
			mobilityScanStateEnabled = (((GeminiNodeSysConfig)panelNode.getNodeSysConfig()).getGeminiMiscConfig().getMobilityScanState() == 1);
		else if(panelNode instanceof LeoNmsNode) 
			mobilityScanStateEnabled = (((LeoNodeSysConfig)panelNode.getNodeSysConfig()).getLeoMiscConfig().getMobilityScanState() == 1);
		
		boolean overrideRadioFlag = true;
		
		// A mobile node with mobility scanning on passes false as the override flag, and the
		// feature check below decides whether the override button and its labels are enabled.
		if (panelNode.isMobileNode() && mobilityScanStateEnabled) overrideRadioFlag = false;
		
		overrideRadioButton.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, overrideRadioFlag,"ChannelOverride"));
		channelLabel.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, overrideRadioFlag,"ChannelOverride"));
		modeLabel.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, overrideRadioFlag,"ChannelOverride"));
		
		// Leo and LeoAce nodes, and nodes reporting TLV version exactly 5 with a sub-version above
		// 1, show both the receive gain and fragmentation threshold rows.
		if(panelNode.isLeoNode() || panelNode.isLeoAceNode() || (panelNode.getNodeSysConfig().getOc().getTlvVersion() == 5 && panelNode.getNodeSysConfig().getOc().getTlvSubVersion() > 1)) {
			antennaGainPanel.setVisible(true);
			fragThresholdPanel.setVisible(true);
		} else if(panelNode.isGeminiNodeWithGivenTlvVersionAndMore(8)){
			antennaGainTextField.setVisible(true);
			fragThresholdPanel.setVisible(false);
		} else {
			antennaGainPanel.setVisible(false);
			fragThresholdPanel.setVisible(false);
		}
        String countryCode = panelNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
        MeshNodeInfo nodeInfo = nmsNodeCollection.getMeshNodeInfo();
        
        // Country codes 840 and 842 are matched as strings, and the match is skipped for interop
        // Taurus meshes.
        if( !(nodeInfo.isTaurusNode() && nodeInfo.isInterop()) && (countryCode.equals("840") || countryCode.equals("842") )){
        	dfsAuthNeeded = true;
        }
	}

	/**
	 * The filters cap receive gain at two digits and the threshold at four characters of digits or
	 * minus signs, so typed text fits the byte and short parsing done on save.
	 */
	private void addValidations() {
		//gain value validation
		AbstractDocument antennaGainDoc = (AbstractDocument) antennaGainTextField.getDocument();
		antennaGainDoc.setDocumentFilter(new DocumentSizeFilter(2,"[0-9]+"));
		//fragThreshold value validation
		AbstractDocument fragThresholdDoc = (AbstractDocument) fragThresholdTextField.getDocument();
		fragThresholdDoc.setDocumentFilter(new DocumentSizeFilter(4, "[-0-9]+"));
	}
	
	/**
	 * Creates and lays out every widget and wires each listener to its handler. No values are
	 * loaded here; the radio buttons that are preselected are only placeholders until initData
	 * runs.
	 */
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		buttonGroup3 = new ButtonGroup();
		buttonGroup4 = new ButtonGroup();
		buttonGroup5 = new ButtonGroup();
		//Initialize GUIs
		jPanel10 = new JPanel();
		radioStatusPanel = new JPanel();
		jLabel8 = new JLabel();
		enableRadioButton = new JRadioButton();
		disableRadioButton = new JRadioButton();
		antennaTypePanel = new JPanel();
		jLabel4 = new JLabel();
		antennaTypeComboBox = new JComboBox<String>();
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
		// The slider ticks are labelled as percentages of the allowed power range, not as dBm;
		// powerLabel shows the dBm figure.
		Hashtable<Integer,JLabel> labelTable = new Hashtable<Integer,JLabel>();
		String countryCode = panelNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
		// Only country code 412 gets the extra "MIN" label at position 1.
		if (countryCode != null && countryCode.equals("412"))
			labelTable.put(new Integer(1), new JLabel("MIN"));
		labelTable.put(new Integer(25), new JLabel("25%"));
		labelTable.put(new Integer(50), new JLabel("50%"));
		labelTable.put(new Integer(75), new JLabel("75%"));
		labelTable.put(new Integer(100), new JLabel("100%"));
		powerSlider.setLabelTable(labelTable);
		jPanel5 = new JPanel();
		dataRateLabel = new JLabel();
		dataRateComboBox = new JComboBox<String>();
		jPanel6 = new JPanel();
		jPanel7 = new JPanel();
		jPanel8 = new JPanel();
		defaultRadioButton = new JRadioButton();
		overrideRadioButton = new JRadioButton();
		jPanel4 = new JPanel();
		modeLabel = new JLabel();
		channelLabel = new JLabel();
		channelComboBox = new JComboBox<String>();
		modeComboBox = new JComboBox<String>();
		guardLevelPanel = new JPanel();
		guardLevelLabel = new JLabel();
		shortRadioButton = new JRadioButton();
		longRadioButton = new JRadioButton();
		aggrStateLabel = new JLabel();
		enableAggrRadioButton = new JRadioButton();
		disableAggrRadioButton = new JRadioButton();
		fragThresholdPanel = new JPanel();
		jLabel6 = new JLabel();
		fragThresholdTextField = new JTextField();
		jLabel7 = new JLabel();
		
		setBorder(BorderFactory.createTitledBorder(borderTitle));
		setMinimumSize(new Dimension(425, 450));
		setPreferredSize(new Dimension(425, 450));
		setLayout(new BorderLayout());

		jPanel10.setMinimumSize(new Dimension(450, 150));
		jPanel10.setPreferredSize(new Dimension(450, 220));
		jPanel10.setLayout(new BoxLayout(jPanel10, BoxLayout.Y_AXIS));
		
		radioStatusPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		radioStatusPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));
		
		jLabel8.setText(Utils.getBundleString("Radio_Status: "));
		radioStatusPanel.add(jLabel8);
		
		buttonGroup5.add(enableRadioButton);
		enableRadioButton.setText(Utils.getBundleString("Enable"));
		enableRadioButton.setToolTipText("");
		radioStatusPanel.add(enableRadioButton);
		
		buttonGroup5.add(disableRadioButton);
		disableRadioButton.setText(Utils.getBundleString("Disable"));
		disableRadioButton.setToolTipText("");
		radioStatusPanel.add(disableRadioButton);

		jPanel10.add(radioStatusPanel);
		
		antennaTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		antennaTypePanel.setMinimumSize(new Dimension(130, 25));
		antennaTypePanel.setPreferredSize(new Dimension(130, 25));
		antennaTypePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		jLabel4.setText(Utils.getBundleString("Select_Antenna_Type: "));
		antennaTypePanel.add(jLabel4);

		antennaTypeComboBox.setToolTipText("Select the antenna type running on this radio.");
		antennaTypeComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		antennaTypePanel.add(antennaTypeComboBox);

		jPanel10.add(antennaTypePanel);

		antennaDiversityPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		antennaDiversityPanel.setMinimumSize(new Dimension(347, 25));
		antennaDiversityPanel.setPreferredSize(new Dimension(347, 25));
		antennaDiversityPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		jLabel2.setText(Utils.getBundleString("Select_Active_Antenna:"));
		antennaDiversityPanel.add(jLabel2);

		jPanel3.setAlignmentX(Component.LEFT_ALIGNMENT);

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

		antennaGainPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		antennaGainPanel.setMinimumSize(new Dimension(156, 25));
		antennaGainPanel.setPreferredSize(new Dimension(156, 25));
		antennaGainPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		jLabel3.setText("Receive Path Gain: ");
		jLabel3.setToolTipText("Receive Path gain should be equal to the gain of the antenna minus the cable loss. Enter a " +
		"value between 0 and 30 dBi");
		antennaGainPanel.add(jLabel3);

		antennaGainTextField.setColumns(2);
		antennaGainTextField.setToolTipText("Receive Path gain should be equal to the gain of the antenna minus the cable loss. Enter a " +
				"value between 0 and 30 dBi");
		antennaGainPanel.add(antennaGainTextField);

		jLabel5.setText(" (0 - 30) dBi");
		jLabel5.setToolTipText("Receive Path gain should be equal to the gain of the antenna minus the cable loss. Enter a " +
		"value between 0 and 30 dBi");
		antennaGainPanel.add(jLabel5);

		jPanel10.add(antennaGainPanel);

		if(!(panelNode instanceof GeminiNmsNode) || (panelNode.getNumRadios() <= 1)) {
		add(Box.createRigidArea(new Dimension(0, 20)));
		}

		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

		jPanel2.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.LINE_AXIS));

		jLabel1.setText(Utils.getBundleString("Select_Transmit_Power:"));
		jPanel2.add(jLabel1);

		powerLabel.setText(Utils.getBundleString("XXX_dBm"));
		jPanel2.add(powerLabel);

		jPanel1.add(jPanel2);

		powerSlider.setMajorTickSpacing(25);
		// JSlider starts with a 0 to 100 range, so a null or 412 country code keeps minimum 0 and
		// every other code starts the slider at 25. percentToLevel still treats anything below 25
		// as 25.
		if (countryCode == null || countryCode.equals("412")) {
			// Leave the original mininum value.
		} else {
			// This restricts the lowest power level to 25% of max.
			powerSlider.setMinimum(25);
		}
		powerSlider.setPaintLabels(true);
		powerSlider.setPaintTicks(true);
		powerSlider.setToolTipText("Set wireless transmit power level for this radio.");
		powerSlider.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Every change to the slider, including the programmatic setValue in initData, recomputes
		// the dBm readout.
		powerSlider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				powerSliderStateChanged(evt);
			}
		});
		jPanel1.add(powerSlider);

		jPanel10.add(jPanel1);

		add(Box.createRigidArea(new Dimension(0, 30)));

		jPanel5.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanel5.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		dataRateLabel.setText(Utils.getBundleString("Transmit_Data_Rate:_"));
		jPanel5.add(dataRateLabel);

		dataRateComboBox.setToolTipText("Select the maximum data rate or \"Auto\" to automatically use the fastest reliable rate.");
		jPanel5.add(dataRateComboBox);

		jPanel10.add(jPanel5);

		add(jPanel10, BorderLayout.NORTH);

		add(Box.createRigidArea(new Dimension(0, 20)));
		
		jPanel6.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Override_Channel_Assignment")));
		jPanel6.setMinimumSize(new Dimension(400, 180));
		jPanel6.setPreferredSize(new Dimension(400, 180));
		jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.Y_AXIS));

		jPanel7.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanel7.setMinimumSize(new Dimension(425, 100));
		jPanel7.setPreferredSize(new Dimension(425, 100));
		jPanel7.setLayout(new BoxLayout(jPanel7, BoxLayout.Y_AXIS));

		// Two rows: the meshwide-settings button above the manual-override button.
		jPanel8.setLayout(new GridLayout(2, 0));

		buttonGroup2.add(defaultRadioButton);
		defaultRadioButton.setSelected(true);
		defaultRadioButton.setText(Utils.getBundleString("Meshwide_Setting"));
		defaultRadioButton.setToolTipText("Use the meshwide settings to assign the channel for this radio.");
		// The meshwide and manual buttons share buttonGroup2, so only one can be selected; each
		// has its own handler because returning to meshwide also runs a mesh-mode check.
		defaultRadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				defaultRadioButtonActionPerformed(evt);
			}
		});
		jPanel8.add(defaultRadioButton);

		buttonGroup2.add(overrideRadioButton);
		overrideRadioButton.setText(Utils.getBundleString("Manual_Setting"));
		overrideRadioButton.setToolTipText("Override meshwide channel settings on this radio.");
		overrideRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				overrideRadioButtonActionPerformed(evt);
			}
		});
		jPanel8.add(overrideRadioButton);

		jPanel7.add(jPanel8);

		jPanel4.setMinimumSize(new Dimension(425, 48));
		jPanel4.setPreferredSize(new Dimension(425, 48));
		jPanel4.setLayout(new GridBagLayout());
		
		jPanel7.add(Box.createRigidArea(new Dimension(40, 0)));

		modeLabel.setText(Utils.getBundleString("Radio_Mode:"));
		// Grid cells for jPanel4: labels in column 0 are anchored east, combos in column 1 are
		// anchored west; the mode combo spans three columns and guardLevelPanel sits on row 3
		// across four.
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
		// The prototype value sets the combo width from a sample string, so long DFS entries fit
		// without measuring every item.
		channelComboBox.setPrototypeDisplayValue("888 (DFS Enabled)");
		// Any change of channel, from the user or from repopulating the list, recomputes the dBm
		// readout, because the power bounds depend on the channel.
		channelComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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
		modeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				modeComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel4.add(modeComboBox, gridBagConstraints);

		guardLevelPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		guardLevelPanel.setMinimumSize(new Dimension(338, 60));
		guardLevelPanel.setPreferredSize(new Dimension(338, 60));
		guardLevelPanel.setLayout(new GridBagLayout());

		guardLevelLabel.setText(Utils.getBundleString("Guard_Level:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		guardLevelPanel.add(guardLevelLabel, gridBagConstraints);

		buttonGroup3.add(shortRadioButton);
		shortRadioButton.setText(Utils.getBundleString("Auto"));
		shortRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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
		longRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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
		enableAggrRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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
		disableAggrRadioButton.setSelected(true);
		disableAggrRadioButton.setText(Utils.getBundleString("Disable"));
		disableAggrRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		jPanel4.add(guardLevelPanel, gridBagConstraints);

		jPanel7.add(jPanel4);
		
		jPanel6.add(jPanel7);
		
		fragThresholdPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		jLabel6.setText("Fragmentation Threshold:");
		jLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
		fragThresholdPanel.add(jLabel6);
		fragThresholdTextField.setColumns(3);
		fragThresholdTextField.setHorizontalAlignment(SwingConstants.LEFT);
		// The 256 to 2346 byte range in this tooltip and label is the same range
		// doValidationChecks enforces.
		fragThresholdTextField.setToolTipText("Please enter a value for fragmentation threshold between 256 and 2346 bytes.");
		fragThresholdPanel.add(fragThresholdTextField);
		jLabel7.setText("(256 - 2346) bytes");
		fragThresholdPanel.add(jLabel7);
		jPanel6.add(fragThresholdPanel);

		add(jPanel6, BorderLayout.CENTER);
	}

	/**
	 * Refreshes only the readout; the slider value is turned into a stored level in doOk, getNsrc,
	 * getNsrc2 and getRadioConfigDetails.
	 */
	private void powerSliderStateChanged(ChangeEvent evt) {
		
		this.calculatePowerDisplay();
		
	}

	/**
	 * Enabling manual mode unlocks the combos; the readout is recomputed because the power bounds
	 * now come from the combo selections instead of meshwide or operating values.
	 */
	private void overrideRadioButtonActionPerformed(ActionEvent evt) {
		
		this.enableDisableChannelOverride();
		this.calculatePowerDisplay();
		
	}

	/**
	 * Returning to meshwide settings is refused when the mesh is not bonded (auto channel
	 * assignment) and any radio on this node is stored with manual override. In that case a
	 * message is shown and the method returns before the combos are greyed out or the meshwide
	 * values reselected.
	 */
	private void defaultRadioButtonActionPerformed(ActionEvent evt) {
		
		boolean isMeshWideCA = (nmsNodeCollection.getHeadMeshConfig().getNodeRadioConfig2().getBonded() != 1);
		boolean isChannelOverrideOnSelectedNode = false;
		// Uses the stored config of every radio on the node, not the buttons on other panels, so
		// unsaved edits elsewhere do not count.
		for (int radioIndex=0; radioIndex < panelNode.getNumRadios(); radioIndex++) {
			if (panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1) {
				isChannelOverrideOnSelectedNode = true;
				break;
			}
		}
		if (isMeshWideCA && isChannelOverrideOnSelectedNode) {
			JOptionPane.showMessageDialog(this, "Node " + panelNode.toString() + " " + Utils.getBundleString("is_being_moved_to_Bonded_mode,_but_meshwide_settings_are_for_Auto_Channel_Assignment_mode.") + "\n" + Utils.getBundleString("Please_run_Optimize_Channel_Assignment_from_Configuration_Tool_menu_to_move_this_node_to_Auto_Channel_Assignment_mode."),Utils.getBundleString("Configuration_Information"), JOptionPane.INFORMATION_MESSAGE);
			return;
		} 
		this.enableDisableChannelOverride();
		this.calculatePowerDisplay();
		
	}

	/**
	 * Runs on every action event, including those fired by removeAllItems and addItem while lists
	 * are rebuilt. The null check and the comparison with currentMode keep it from rebuilding when
	 * nothing changed, for example when initData reselects the stored mode after setting
	 * currentMode to it.
	 */
	private void modeComboBoxActionPerformed(ActionEvent evt) {
		
		String modeString = (String) modeComboBox.getSelectedItem();
		if (modeString != null && !modeString.equals(currentMode)) { // Prevents Null Pointer
			populateChannelList();
			byte mode = RegionRadioBoundsUtil.getModeFromDisplay(modeString);
			// The original guard and aggregation values are passed, so the guard and aggregation
			// selections revert to the stored ones when the mode changes.
			displayGuardIntervalAggregation(mode, originalRadioGuardLevel, originalRadioAggregation);
			if ((RegionRadioBoundsUtil.getModeFromDisplay(modeString) != RegionRadioBoundsUtil.getModeFromDisplay(currentMode)) ||
					!modeString.equals(currentMode)) {
				populateRateList();
			}
			// currentMode is updated only after the lists are rebuilt, so the next event is
			// compared against this selection.
			currentMode = modeString;
			this.calculatePowerDisplay();
		}

		
	}

	/**
	 * The data rates offered depend on the guard interval, so switching between long and auto
	 * rebuilds the rate list.
	 */
	private void longRadioButtonActionPerformed(ActionEvent evt) {
		
		populateRateList();
		
	}

	private void shortRadioButtonActionPerformed(ActionEvent evt) {
		
		populateRateList();
		
	}

	/**
	 * With aggregation on, the fragmentation field is locked at 2346; turning aggregation off
	 * reloads the stored threshold.
	 */
	private void enableAggrRadioButtonActionPerformed(ActionEvent evt) {
		
		enableDisableFragThreshold(false);
		
	}

	private void disableAggrRadioButtonActionPerformed(ActionEvent evt) {
		
		enableDisableFragThreshold(true);
		
	}

	private void channelComboBoxActionPerformed(ActionEvent evt) {
		
		this.calculatePowerDisplay();
		
	}

	/**
	 * Only enables or disables the guard-interval controls; it does not change which button is
	 * selected.
	 */
	private void showGuardLevelFields(boolean flag) {

		guardLevelLabel.setEnabled(flag);
		longRadioButton.setEnabled(flag);
		shortRadioButton.setEnabled(flag);

	}

	/**
	 * Value 1 selects enable and 0 selects disable; any other value leaves the current selection
	 * as it is.
	 */
	private void showAggregationFields(boolean flag, byte aggregation) {

		aggrStateLabel.setEnabled(flag);
		enableAggrRadioButton.setEnabled(flag);
		disableAggrRadioButton.setEnabled(flag);
		if(aggregation == 1){
			enableAggrRadioButton.setSelected(true);
		}else if(aggregation == 0){
			disableAggrRadioButton.setSelected(true);
		}

		// The fragmentation field is editable only when aggregation is off or its controls are
		// disabled. For example, with flag true and aggregation 1 the field is locked at 2346.
		if(flag){
			if(enableAggrRadioButton.isSelected()){
				enableDisableFragThreshold(false);
			}else {
				enableDisableFragThreshold(true);
			}	
		}else{
			enableDisableFragThreshold(true );
		}
		
	}
	
	/**
	 * Used for mode 4: the aggregation controls are disabled without changing their selection and
	 * the fragmentation field is enabled. The aggregation argument is not read.
	 */
	private void showFragMentationThresholdFields(boolean flag, byte aggregation) {
		
		aggrStateLabel.setEnabled(false);
		enableAggrRadioButton.setEnabled(false);
		disableAggrRadioButton.setEnabled(false);
		
		if(flag){
			enableDisableFragThreshold(true);
			
		} 
	}
	
	/**
	 * Either way the text is overwritten: locking writes 2346, unlocking reloads this radio's
	 * stored threshold, so any edit typed into the field is replaced.
	 */
	private void enableDisableFragThreshold(boolean flag){
		
		fragThresholdTextField.setEnabled(flag);
		jLabel6.setEnabled(flag);
		jLabel7.setEnabled(flag);
		if(!flag){
			fragThresholdTextField.setText("2346");
		}else{
			fragThresholdTextField.setText(panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[this.radioIndex].getFragThreshold() + "");
		}
	}

	/**
	 * Picks mode and channel from the same sources used on save (combos when manual, meshwide
	 * bonded values, otherwise the live operating frequency), looks up this radio's power bounds
	 * for that pair and shows the slider position converted to dBm. Any exception is logged and
	 * the readout stays as it was.
	 */
	private void calculatePowerDisplay() {

		try {
			NodeSysConfig sc = panelNode.getNodeSysConfig();
			MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();
			// The -1 values mark "not known"; they stay -1 in manual mode when either combo is
			// empty, for example in the middle of a list rebuild.
			boolean isOverride = overrideRadioButton.isSelected();
			
			byte radioMode = -1;
			short radioChannel = -1;
			
			if (isOverride){
				if (modeComboBox.getSelectedItem() != null && channelComboBox.getSelectedItem() != null) {
					radioMode = RegionRadioBoundsUtil.getModeFromDisplay((String) modeComboBox.getSelectedItem());
					radioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) channelComboBox.getSelectedItem());
				}
			} else if (mc.getNodeRadioConfig2().getBonded() == 1) {
				// Used the meshwide settings.
				radioMode = (byte) mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
				// Meshwide bonded values are read by interface index, so the radio number is
				// converted first.
				radioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
			} else {
				radioMode = panelNode.getNodeSysDiagnostics().getNf().getOperFreqMode()[this.radioIndex];
				radioChannel = panelNode.getNodeSysDiagnostics().getNf().getOperFreqChan()[this.radioIndex];
			}
			
			// Without both values there are no bounds to look up, so the previous readout is kept.
			if (radioMode == -1 || radioChannel == -1) {
				return;
			}

			// The bounds tables are indexed by protocol and channel positions, not by raw mode and
			// channel numbers, so both are translated before getMaxPower and getMinPower.
			byte protocolIdx = sc.radioBoundsGetProtocolIdx(this.radioIndex, radioMode);
			byte channelIdx = sc.radioBoundsGetChannelIdx(this.radioIndex, radioChannel, radioMode);
			
			int max = sc.getBr()[this.radioIndex].getMaxPower(protocolIdx, channelIdx);
			int min = sc.getBr()[this.radioIndex].getMinPower(protocolIdx, channelIdx);
			// Example: min 2, max 20 and slider 50 give 2 + round(50 × 18 / 100) = 11 dBm.
			byte powerLevel = (byte)percentToLevel(powerSlider.getValue(), max, min);
			powerLabel.setText(powerLevel + " dBm");
			
		}catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Items are added in HashMap iteration order, which is not sorted by code.
	 */
	private void populateAntennaTypes() {
		for ( String antennaType: antennaTypeMap.values()) {
			antennaTypeComboBox.addItem(antennaType);
		}
	}
	
	/**
	 * Linear search of the antenna map by display string; returns -1 when no value matches,
	 * including for a null string.
	 */
	public static byte getAntennaTypeFromDisplay(String displayString) {
		
		for (Map.Entry<Byte,String> mapEntry: antennaTypeMap.entrySet()) {
			if (mapEntry.getValue().equals(displayString)) {
				return (Byte) ((Map.Entry) mapEntry).getKey();
			}
		}
		
		return -1;
	}	
	
	/**
	 * Returns null for a code not in the map; initData passes that to setSelectedItem.
	 */
	public static String getDisplayFromAntennaType(byte antennaType) {
		return antennaTypeMap.get(antennaType);
	}

	/**
	 * Rebuilds the data-rate list for the selected mode and guard interval, then tries to reselect
	 * the stored rate. The stored rate is rendered using the original mode and channel, and a
	 * non-editable JComboBox ignores setSelectedItem for a value not in its list, so after a mode
	 * change the stored rate stays selected only if the new list has the same string.
	 */
	private void populateRateList() {
		
		NodeSysConfig sc = panelNode.getNodeSysConfig();
		String modeString = (String) modeComboBox.getSelectedItem();
		if (modeString == null) // Null Pointer avoidance
			return;
		RegionRadioBoundsUtil.getModeFromDisplay(modeString);

		// 0 means long and 1 means auto (short); -1 is passed when neither button is selected yet.
		byte guardInterval = -1;

		if (longRadioButton.isSelected()) {
			guardInterval = 0;
		} else if (shortRadioButton.isSelected()) {
			guardInterval = 1;
		}
		
		// removeAllItems fires action events, but the rate combo has no listener, so nothing else
		// reruns here.
		dataRateComboBox.removeAllItems();
		ArrayList<String> dataRates = RegionRadioBoundsUtil.getDataRatesForMode(nmsNodeCollection, modeString, guardInterval);
		for ( String dataRateString: dataRates) {
			dataRateComboBox.addItem(dataRateString);
		}

		byte dataRate = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getRadioRate();

		String dataRateString = RegionRadioBoundsUtil.getDisplayFromDataRate(dataRate, originalRadioMode, originalRadioChannel);
		dataRateComboBox.setSelectedItem(dataRateString);

	}

	/**
	 * Fills the mode combo with the modes allowed for this radio's hardware type and keeps the
	 * list in modes, which initData later extends with the stored mode if it is missing.
	 */
	private void populateModeList() {
		modeComboBox.removeAllItems();
		// The stored radio type is a string and must parse as an integer; a non-numeric value
		// throws from the constructor.
		int radioTypeInt = Integer.parseInt(panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[this.radioIndex].getType() );
		String radioTypeString = NodeSpecificRadioConfig.getRadioTypeString(radioTypeInt );
		modes = RegionRadioBoundsUtil.getModesForRadioType(this.radioIndex, nmsNodeCollection,panelNode, radioTypeString);

		for ( String modeString: modes ) {
			modeComboBox.addItem(modeString);
		}
	}

	/**
	 * Does nothing when no mode is selected, which leaves the old channel list in place.
	 */
	private void populateChannelList() {
		
		String modeString = (String) modeComboBox.getSelectedItem();
		if (modeString == null) // Prevents Null Pointer
			return;
		channelComboBox.removeAllItems();
		channels = RegionRadioBoundsUtil.getChannelsForMode( this.radioIndex, nmsNodeCollection, panelNode, modeString);

		// Keep the originally configured channel selectable for the original mode
		if (!originalChannelString.equals("")) {
			// The stored channel is added back only while the stored mode is selected, so a radio
			// whose current channel falls outside the computed list still shows it. On the first
			// call from the constructor originalChannelString is still empty and nothing is added.
			if (modeString.equals(originalModeString)) {
				if (!channels.contains(originalChannelString)) {
					channels.add(originalChannelString);
				}
			}
		}

		Iterator<String> it = channels.iterator();
		while (it.hasNext()) {
			String channelString = it.next();
			channelComboBox.addItem(channelString);
		}

	}

	/**
	 * Maps a slider percentage onto the level range, with the percentage clamped to 25 to 100.
	 * Example: min 2, max 20, percent 25 give 2 + round(25 × 18 / 100) = 2 + round(4.5) = 7, so
	 * with a range above 0 the lowest level reached is above min; percent 100 always gives max.
	 */
	private int percentToLevel(int percent, int max, int min) {

		if (percent < 25) {
			percent = 25;
		}
		if (percent > 100) {
			percent = 100;
		}
		int range = max - min;
		return min + (int)Math.round(((double)percent * (double)range) / 100);

	}

	/**
	 * The inverse of percentToLevel with truncating division and the same 25 to 100 clamp.
	 * Example: min 2, max 20, level 11 give 9 × 100 / 18 = 50; level 2 gives 0, raised to 25. A
	 * zero range (max equal to min) gives 100.
	 */
	private int levelToPercent(int level, int max, int min) {

		int offset = level - min;
		int range = max - min;
		int percent;
		
		if(range != 0){
			percent = ((offset * 100) / range); 
		} else {
			percent = 100;
		}
		
		if (percent > 100) {
			percent = 100;
		}
		if (percent < 25) {
			percent = 25;
		}
		return percent;

	}
	
	/**
	 * Loads this radio's stored settings into the widgets and records the original* fields that
	 * later validation compares against. Mode, channel and bandwidth come from the manual override
	 * values when the override flag is set, otherwise from the meshwide bonded values, otherwise
	 * from the live operating frequency in diagnostics.
	 */
	private void initData() {
		
		NodeSysConfig sc = panelNode.getNodeSysConfig();
		NodeSysDiagnostics sd = panelNode.getNodeSysDiagnostics();
		
		byte antennaType = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getAntennaType();
		String antennaTypeString = SingleRadioPanel.getDisplayFromAntennaType(antennaType);
		antennaTypeComboBox.setSelectedItem(antennaTypeString);

		// Taurus nodes keep diversity node-wide; others keep it per radio. Values 0, 1 and 2
		// select diversity, antenna 1 and antenna 2; any other value keeps the default diversity
		// selection.
		if (isTaurusNode) {
			originalAntennaDiversity = sc.getNsrc().getAntennaDiversity();
		}
		else {
			originalAntennaDiversity = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getAntennaDiversity();
		}
		if (originalAntennaDiversity == 0) {
			diversityRadioButton.setSelected(true);
		} 
		else if (originalAntennaDiversity == 1) {
			antenna1RadioButton.setSelected(true);
		} 
		else if (originalAntennaDiversity == 2) {
			antenna2RadioButton.setSelected(true);
		}

		if (!isTaurusNode) {
			antennaGainTextField.setText(sc.getNodeSpecificRadioConfig2()[this.radioIndex].getAntennaGain() + "");
			fragThresholdTextField.setText(sc.getNodeSpecificRadioConfig2()[this.radioIndex].getFragThreshold() + "");
		}
		// The override flag is stored as a byte, and only 1 counts as manual.
		originalIsOverride = (sc.getNodeSpecificRadioConfig2()[this.radioIndex].getManualOverrideRadioFlag() == 1);
		if (originalIsOverride) { 
			overrideRadioButton.setSelected(true);
		} 
		else {
			defaultRadioButton.setSelected(true);
		}
		if (!originalIsOverride) {
			// Use the meshwide settings.
			MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();
			// The bonded meshwide arrays are indexed by interface index, so the radio number is
			// converted before each lookup.
			if (mc.getNodeRadioConfig2().getBonded() == 1) {
				originalRadioMode = (byte) mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
				originalRadioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
				originalRadioBW = mc.getNodeRadioConfig2().getBondedRadioBW(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
			}
			else {
				// When the mesh is not bonded, channels are assigned automatically, so the only
				// known values are those the radio is operating on now.
				originalRadioMode = sd.getNf().getOperFreqMode()[this.radioIndex];
				originalRadioChannel = sd.getNf().getOperFreqChan()[this.radioIndex];
				originalRadioBW = (short)sd.getNf().getOperFreqChbw()[this.radioIndex];
			}
		} else {
			originalRadioMode = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getManualOverrideRadioMode();
			originalRadioChannel = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getManualOverrideRadioChan();
			originalRadioBW = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getManualOverrideRadioChanBW();
		}
		// Replaces the field defaults (guard 1, aggregation 0, state 1) with this radio's stored
		// values.
		originalRadioGuardLevel = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getGuardInterval();
		originalRadioAggregation = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getAggregationState();
		originalRadioState = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getRadioState();
		
		displayGuardIntervalAggregation(originalRadioMode, originalRadioGuardLevel, originalRadioAggregation);

		String protocolString = RegionRadioBoundsUtil.getDisplayFromMode(originalRadioMode, originalRadioChannel, originalRadioBW);
		
		// Enable is selected first so that any state other than 0 shows as enabled.
		enableRadioButton.setSelected(true);
		if (originalRadioState == 0) {
			disableRadioButton.setSelected(true);
		}

		// currentMode is set before the mode combo is selected, so the resulting action event sees
		// no change and does not rebuild the lists a second time.
		currentMode = protocolString;
		originalModeString = protocolString;

		String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(this.radioIndex, originalRadioMode, originalRadioChannel, nmsNodeCollection, panelNode);
		originalChannelString = channelString;

		// A stored mode missing from the allowed list is appended so it can still be shown and
		// selected.
		if (!originalModeString.equals("")) {
			if (!modes.contains(originalModeString)) {
				modes.add(originalModeString);
				modeComboBox.addItem(protocolString);
			}
		}
		modeComboBox.setSelectedItem(protocolString);

		// Rebuilt after the mode is selected and originalChannelString is known, so the stored
		// channel is put back into the list if it is missing.
		populateChannelList();
		
		channelComboBox.setSelectedItem(channelString);
		
		populateRateList();
		
		// The power bounds are looked up for the original mode and channel; if the lookup throws,
		// the error is logged and the slider and readout keep their defaults.
		try {
			byte protocolIdx = sc.radioBoundsGetProtocolIdx(this.radioIndex, originalRadioMode);
			byte channelIdx = sc.radioBoundsGetChannelIdx(this.radioIndex, originalRadioChannel, originalRadioMode);
			
			int max = sc.getBr()[this.radioIndex].getMaxPower(protocolIdx, channelIdx);
			int min = sc.getBr()[this.radioIndex].getMinPower(protocolIdx, channelIdx);
			byte currentPowerSetting; 
			if (isTaurusNode) {
				currentPowerSetting = sc.getNsrc().getRadioTxPower();			
			}
			else {
				currentPowerSetting = sc.getNodeSpecificRadioConfig2()[this.radioIndex].getRadioTxPower();
			}
			// Example: min 2, max 20, stored power 11 dBm puts the slider at 50.
			int powerPercentage = levelToPercent(currentPowerSetting, max, min);
			powerLabel.setText(currentPowerSetting + " dBm");
			// setValue triggers the slider listener, so the readout is then recomputed from the
			// slider and the current selections.
			powerSlider.setValue(powerPercentage);
		}catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Mode codes choose which controls are live: 7, 8, 9, 10, 12 and 13 enable guard interval and
	 * aggregation; 5, 6 and 11 enable aggregation only; 4 enables only the fragmentation field;
	 * any other mode disables guard and aggregation and leaves the fragmentation field editable.
	 * Guard level 0 selects long and 1 selects auto; other values keep the current button.
	 */
	private void displayGuardIntervalAggregation(byte mode, byte guardLevel, byte aggregation ){
		
		if (mode == 7 || mode == 8 ||
			mode == 9 || mode == 10 ||
			mode == 12 || mode == 13 ) {
			
			showGuardLevelFields(true);
			showAggregationFields(true, aggregation);
			
		} else if(mode == 4) {
			
			showGuardLevelFields(false);
			showFragMentationThresholdFields(true, aggregation);
			
		} else if(mode == 5 || mode == 11 || mode == 6 ){
			
			showGuardLevelFields(false);
			showAggregationFields(true, aggregation);
			
		}else {
			
			showGuardLevelFields(false);
			showAggregationFields(false, aggregation);
		
		}
		
		if (guardLevel == 0) {
			longRadioButton.setSelected(true);
		} else if (guardLevel == 1) {
			shortRadioButton.setSelected(true);
		}

	}
	
	/**
	 * In meshwide mode the combos are greyed and forced back to the meshwide mode and channel, so
	 * switching back discards any manual choice shown in them.
	 */
	private void enableDisableChannelOverride() {
		
		if (defaultRadioButton.isSelected()) {
			// Grey out selection items
			modeComboBox.setEnabled(false);
			channelComboBox.setEnabled(false);
			setMeshwideRadioConfig();
		} else {
			// Enable selection items
			modeComboBox.setEnabled(true);
			channelComboBox.setEnabled(true);
		}
		
	}
	
	private void setMeshwideRadioConfig() {
		
		byte radioMode = -1;
		short radioChannel = -1;
		short radioBW = -1;
		
		MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();
		NodeSysDiagnostics sd = panelNode.getNodeSysDiagnostics();

		// Bonded values are read from the arrays by radio index here, whereas
		// calculatePowerDisplay and initData convert to an interface index first.
		if (mc.getNodeRadioConfig2().getBonded() == 1) {
			radioMode = (byte) mc.getNodeRadioConfig2().getBondedRadioMode()[this.radioIndex];
			radioChannel = mc.getNodeRadioConfig2().getBondedRadioChan()[this.radioIndex];
			radioBW = mc.getNodeRadioConfig2().getBondedRadioChanBW()[this.radioIndex];
		} else {
			radioMode = sd.getNf().getOperFreqMode()[this.radioIndex];
			radioChannel = sd.getNf().getOperFreqChan()[this.radioIndex];
			radioBW = (short)sd.getNf().getOperFreqChbw()[this.radioIndex];
		}
		// setSelectedItem on the mode combo fires modeComboBoxActionPerformed, which rebuilds the
		// channel list for that mode before the channel is selected below.
		String protocolString = RegionRadioBoundsUtil.getDisplayFromMode(radioMode, radioChannel, radioBW);
		
		modeComboBox.setSelectedItem(protocolString);

		String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(this.radioIndex, radioMode, radioChannel, nmsNodeCollection, panelNode);
		channelComboBox.setSelectedItem(channelString);

	}

	/**
	 * Modes 3, 11, 12 and 13 count as public-safety modes for the password check in
	 * doValidationChecks.
	 */
	private boolean isPublicSafetyMode(short mode) {
		
		if (mode == 3 || mode == 11 || mode == 12 || mode == 13) {
			return true;
		} else {
			return false;
		}
		
	}
	
	/**
	 * Returns false at the first failed check or declined prompt, after showing a dialog; true
	 * means this radio may be saved. The caller passes the same checksPerformed to every radio
	 * panel, which records the channels in use and which one-time prompts have already been shown.
	 */
	public boolean doValidationChecks(WirelessValidationChecksPerformed checksPerformed) {

		byte radioMode;
		short radioChannel;
		boolean isOverride = overrideRadioButton.isSelected();
		MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();

		// Mode and channel become -1 when this radio is being returned to meshwide settings from a
		// stored override on a mesh that is not bonded: the channel it will get is not known yet.
		if (!isOverride) {
			// Used the meshwide settings.
			if (mc.getNodeRadioConfig2().getBonded() == 1) {
				radioMode = (byte) mc.getNodeRadioConfig2().getBondedRadioMode()[this.radioIndex];
				radioChannel = mc.getNodeRadioConfig2().getBondedRadioChan()[this.radioIndex];
			} else if( !originalIsOverride) {
				radioMode = panelNode.getNodeSysDiagnostics().getNf().getOperFreqMode()[this.radioIndex];
				radioChannel = panelNode.getNodeSysDiagnostics().getNf().getOperFreqChan()[this.radioIndex];
			} else {
				radioMode = -1;
				radioChannel = -1;
			}
		} else {
			radioMode = RegionRadioBoundsUtil.getModeFromDisplay((String) modeComboBox.getSelectedItem());
			radioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) channelComboBox.getSelectedItem());
		}

		//Validation For antenna Gain
		if(panelNode.isLeoNode() || panelNode.isLeoAceNode() ||(panelNode.getNodeSysConfig().getOc().getTlvVersion() >= 5 && panelNode.getNodeSysConfig().getOc().getTlvSubVersion() > 1)){

			// A blank or non-numeric entry leaves -1, which fails the range check below with the
			// same message as an out-of-range number.
			int antennaGain = -1;
			try {
				antennaGain = Integer.valueOf(antennaGainTextField.getText().trim().toString());
			} catch (NumberFormatException e) {
				// An empty or non-numeric value is reported by the range check below
			}
			// Example: "31" fails, while "0" and "30" pass.
			if( antennaGain < 0 || antennaGain > 30){
				JOptionPane.showMessageDialog(this, "Antenna Gain has to be between 0 and 30 dBi", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// Read from the channel combo whatever the override state; these values are used only by
		// the DFS and licensed checks further down.
		boolean settingDfsChannel = RegionRadioBoundsUtil.isDfsChannel((String) channelComboBox.getSelectedItem());
		boolean settingLicensedChannel = RegionRadioBoundsUtil.isLicensedChannel((String) channelComboBox.getSelectedItem());

		// Mobile nodes skip every check below, including the channel-conflict, antenna,
		// fragmentation and password checks.
		if(panelNode.isMobileNode()){
			return true;
		}

		if (radioChannel != -1) {
			// Reports a conflict when another radio already registered the same mode and channel
			// in this run; this radio's own entry is added further down.
			if (checksPerformed.checkChannelPresent((short) this.radioIndex, (short) radioMode, radioChannel)) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Radios_may_not_be_set_to_the_same_channel."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// A manual channel on one radio is refused if another radio is already being reverted
			// to auto assignment in this run.
			if(isOverride){
				if (checksPerformed.checkUnknownChannelPresent()) {
					JOptionPane.showMessageDialog(this, Utils.getBundleString("When_in_\"Auto_Channel_Assignment\"_mode,_all_radios_must_be_reverted_to_meshwide_settings_at_once_to_insure_that_radios_are_not_set_to_the_same_channel."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			if (isOverride && mc.getMmc().getDfsEnabled() == 1) {
				// Check whether the channel is in the DFS blacklist.
				ArrayList<Short> blackList = RegionRadioBoundsUtil.getDfsBlacklist(nmsNodeCollection);
				// Built only to give the error message a readable form of the mode and channel.
				ModeChannelObject newModeChannelObject = new ModeChannelObject( this.radioIndex, (short)radioMode, radioChannel, nmsNodeCollection);
				
				if (blackList.contains(radioChannel)) {

					// The whole blacklist is listed in the message, one channel per line after the
					// first.
					StringBuffer blockedChannelStringBuffer = new StringBuffer();
					Iterator<Short> iterator = blackList.iterator();
					while (iterator.hasNext()) {
						Short blockedChannel = iterator.next();
						if (blockedChannelStringBuffer.length()>0) {
							blockedChannelStringBuffer.append(",\n"+blockedChannel);
						} else {
							blockedChannelStringBuffer.append(blockedChannel);
						}
						
					}
					
					JOptionPane.showMessageDialog(this, newModeChannelObject + " " + Utils.getBundleString("is_in_the_DFS_Blacklist_and_may_not_be_configured_on_the_node.") +"\n"+"\n"+"Current DFS Blacklist:\n" +blockedChannelStringBuffer.toString(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
					return false;
				}				
			}
			// Registered only after all channel checks pass, so later panels are checked against
			// it.
			checksPerformed.addChannelPresent((short) this.radioIndex, (short) radioMode, radioChannel);
			if(isOverride) checksPerformed.addOverrideChannelPresent();
		} else {
			// The mirror of the check above: reverting this radio is refused if an earlier radio
			// in this run set a manual channel.
			if (checksPerformed.checkOverrideChannelPresent()) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("When_in_\"Auto_Channel_Assignment\"_mode,_all_radios_must_be_reverted_to_meshwide_settings_at_once_to_insure_that_radios_are_not_set_to_the_same_channel."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			checksPerformed.addUnknownChannelPresent();
		}
		
		// Derived from the buttons the same way as in doOk and getNsrc2: 1 and 2 name an antenna,
		// 0 means diversity.
		byte antennaDiversity;
		if (antenna1RadioButton.isSelected()) {
			antennaDiversity = 1;
		} 
		else if (antenna2RadioButton.isSelected()) {
			antennaDiversity = 2;
		} 
		else {
			antennaDiversity = 0;
		}
		// The antenna warning is shown at most once per run, and only when a specific antenna is
		// chosen that differs from the stored one; switching to diversity never asks.
		if (!checksPerformed.getActiveAntennaChecked()) {
			if ((antennaDiversity == 1 || antennaDiversity == 2) && antennaDiversity != originalAntennaDiversity) {
				checksPerformed.setActiveAntennaChecked();
				int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("Incorrectly_setting_the_active_antenna_could_cause_this_HotPort_to_lose_connectivity_to_the_mesh.")+"\n"+ Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Antenna_Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (answer != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		//Validation For FragmentationThreshold
		if(panelNode.isLeoNode() || panelNode.isLeoAceNode() ||(panelNode.getNodeSysConfig().getOc().getTlvVersion() >= 5 && panelNode.getNodeSysConfig().getOc().getTlvSubVersion() > 1)){
			
			// The field is parsed as a short; the document filter limits it to four characters, so
			// values such as 9999 parse and are then rejected by the range check.
			short fragThreshold = Short.valueOf(fragThresholdTextField.getText());
			if( fragThreshold < 256 || fragThreshold > 2346){
				JOptionPane.showMessageDialog(this, "Fragmentation threshold is out of range", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		
		
		// Warn when the frequency band changes, since the antenna may need to be replaced.
		if (isOverride) {
			// A change between the 2.4 GHz and 5 GHz bands triggers a single confirmation per run,
			// naming the new band.
			byte originalFreqBand = RegionRadioBoundsUtil.getFreqBandByRadioMode((short) originalRadioMode);
			byte newFreqBand = RegionRadioBoundsUtil.getFreqBandByRadioMode((short) radioMode);
			if (!checksPerformed.getDualBandAntennaChecked() && (originalFreqBand != newFreqBand) ) {
				checksPerformed.setDualBandAntennaChecked();
				String band = (newFreqBand == RegionRadioBoundsUtil.RADIO_FREQ_BAND_5_GHZ) ? "5 GHz" : "2.4 GHz";
				int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("HotPort_units_on_this_mesh_which_are_not_deployed_with_a_dual-band_antenna") + "\n" + Utils.getBundleString("may_require_an_antenna_change_to_operate_correctly_in_the") + " " + band + " " + Utils.getBundleString("band") +".\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Radio_Mode_Change"), JOptionPane.YES_NO_OPTION);
				if (answer != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		
		// Reject a newly chosen DFS channel that is on the NOL list
		if (isOverride) {
			// The NOL check runs once per run, and only when a DFS channel is newly chosen,
			// meaning the mode or channel differs from the original.
			if (!checksPerformed.getDfsChannelChecked() && ((originalRadioChannel != radioChannel) || (originalRadioMode != radioMode))
					&& settingDfsChannel) {
				checksPerformed.setDfsChannelChecked();
				// A channel on the NOL list is refused outright, with no option to continue.
				TreeSet<Short> nolList = RegionRadioBoundsUtil.getNolList(nmsNodeCollection);
				if (nolList.contains(radioChannel)) {
					String warningString = "Please_choose_a_different_DFS_channel._This_channel_has_moved_to_the_NOL_list_due_to_Radar_Detection.";
					JOptionPane.showMessageDialog(this, Utils.getBundleString(warningString), Utils.getBundleString("DFS_Channel_Change"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		if (isOverride) {
			// The licensed-band prompt appears only when moving from a non-licensed original
			// channel to a licensed one, and at most once per run.
			if (!checksPerformed.getLicensedChannelChecked() && !RegionRadioBoundsUtil.isLicensedChannel(RegionRadioBoundsUtil.getDisplayFromChannel(this.radioIndex,originalRadioMode, originalRadioChannel, nmsNodeCollection, panelNode))
					&& settingLicensedChannel) {
				checksPerformed.setLicensedChannelChecked();
				nmsNodeCollection.getHeadNodeIp();
				int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("One_or_more_new_channel_settings_are_in_a_licensed_frequency_band.") + "\n" + Utils.getBundleString("Operation_in_this_frequency_may_violate_government_regulations_unless_you_have_a_current_license.") +"\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Licensed_Channel_Change"), JOptionPane.YES_NO_OPTION);
				if (answer != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}

		// Skipped when either value is unknown, so a radio being reverted to auto assignment never
		// asks for the password.
		if (radioMode != -1 && radioChannel != -1) {
			if (!checksPerformed.getPublicSafetyChecked()) {
				// A password is required only when the mode moves into or out of the public-safety
				// set; staying inside it or outside it needs none.
				if (originalRadioMode != radioMode) {
					// Mode has changed.
					// if ( origMode is within 4.9 ) && ( new mode is within 4.9 ) -- ok
					// else if ( origMode is within 4.9 ) || ( new mode is within 4.9 ) -- prompt for password
					// else -- ok 
					
					if ( isPublicSafetyMode((short)originalRadioMode) && isPublicSafetyMode((short)radioMode) ) {
						// Public safety mode the entire time
						// User is entitled to this mode
					} else if ( isPublicSafetyMode((short)originalRadioMode) || isPublicSafetyMode((short)radioMode) ) {
						// Marked before the prompt, so a cancelled prompt is not asked again by
						// later panels in the same run.
						checksPerformed.setPublicSafetyChecked();
						// Prompt for password
						JPasswordField passwordField = new JPasswordField(10);
						JLabel message1 = new JLabel(Utils.getBundleString("Configuration_change_in_4.9_GHz_mode")+ "/" + Utils.getBundleString("Switching_into_or_out_of_the_4.9_GHz_mode"));
						JLabel message2 = new JLabel(Utils.getBundleString("requires_reconfirmation_of_admin_user_privileges."));
						JLabel message3 = new JLabel("");
						JLabel message4 = new JLabel(Utils.getBundleString("Please_enter_the_admin_password_for_this_mesh:"));
						
						Object[] passwordMessages = new Object[]{ message1, message2, message3, message4, passwordField };
						
						boolean matched = false;
						// Repeats until the password matches or the user cancels; cancel returns
						// false, and each wrong entry shows an error and asks again.
						do {
							int result = JOptionPane.showConfirmDialog(this, passwordMessages, Utils.getBundleString("Login_Confirmation"), JOptionPane.OK_CANCEL_OPTION);
							if(result != JOptionPane.OK_OPTION) {
								return false;
							}

							String newPassword = new String(passwordField.getPassword());
							// The typed password is hashed with Password.crypt and a fixed salt
							// string, and the result is compared to the admin password hash stored
							// in the meshwide user config.
							String cryptPwd = Password.crypt(newPassword, "$1$1HAL8");
							matched = panelNode.getNodeSysConfig().getMc().getUm().getAdminPasswordMrm().equals(cryptPwd);
							
							if ( !matched ) {
								JOptionPane.showMessageDialog(this, Utils.getBundleString("Incorrect_Password"), Utils.getBundleString("Login_Failed"), JOptionPane.ERROR_MESSAGE);									
							}
						}while ( !matched );
						
					}			
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Returns an edited clone of the node-wide radio config without touching the node. Only Taurus
	 * nodes get antenna diversity and transmit power written into it; for other nodes the clone
	 * comes back unchanged apart from cloning.
	 */
	public NodeSpecificRadioConfig getNsrc() {

		NodeSpecificRadioConfig nsrc = panelNode.getNodeSysConfig().getNsrc().getClone();
		NodeSysConfig sc = panelNode.getNodeSysConfig();
		MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();
		boolean isOverride = overrideRadioButton.isSelected();
		byte antennaDiversity;

		if (antenna1RadioButton.isSelected()) {
			antennaDiversity = 1;
		} 
		else if (antenna2RadioButton.isSelected()) {
			antennaDiversity = 2;
		} 
		else {
			antennaDiversity = 0;
		}
		if (isTaurusNode) {
			nsrc.setAntennaDiversity(antennaDiversity);
		}
		
		byte radioMode;
		short radioChannel;
		if (isOverride) {
			radioMode = RegionRadioBoundsUtil.getModeFromDisplay((String) modeComboBox.getSelectedItem());
			radioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) channelComboBox.getSelectedItem());
		}
		else if (mc.getNodeRadioConfig2().getBonded() == 1) {
			radioMode = (byte) mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
			radioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
		} else {
			radioMode = panelNode.getNodeSysDiagnostics().getNf().getOperFreqMode()[this.radioIndex];
			radioChannel = panelNode.getNodeSysDiagnostics().getNf().getOperFreqChan()[this.radioIndex];
		}
		// The power level is computed the same way as in doOk: from the mode and channel that
		// apply, the slider and this radio's bounds.
		byte protocolIdx = sc.radioBoundsGetProtocolIdx(this.radioIndex, radioMode);
		byte channelIdx = sc.radioBoundsGetChannelIdx(this.radioIndex, radioChannel, radioMode);
		
		int max = sc.getBr()[this.radioIndex].getMaxPower(protocolIdx, channelIdx);
		int min = sc.getBr()[this.radioIndex].getMinPower(protocolIdx, channelIdx);
		byte powerLevel = (byte)percentToLevel(powerSlider.getValue(), max, min);

		if (isTaurusNode) {
			nsrc.setRadioTxPower(powerLevel);
		}
		return nsrc;
	}
	
	/**
	 * @return NodeSpecificRadioConfig2
	 */
	public NodeSpecificRadioConfig2 getNsrc2() {

		// Works on a clone of this radio's per-radio config and returns it; the node's own config
		// is left unchanged, unlike doOk.
		NodeSpecificRadioConfig2 nsrc2 = panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[this.radioIndex].getClone();
		NodeSysConfig sc = panelNode.getNodeSysConfig();
		MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();
		// 1 means enabled; only the disable button sets 0.
		byte radioState = 1;
		
		RegionRadioBoundsUtil.isDfsChannel((String) channelComboBox.getSelectedItem());
		RegionRadioBoundsUtil.isLicensedChannel((String) channelComboBox.getSelectedItem());
		
		boolean isOverride = overrideRadioButton.isSelected();
		String antennaTypeString = (String) antennaTypeComboBox.getSelectedItem();
		nsrc2.setAntennaType(getAntennaTypeFromDisplay(antennaTypeString));
		byte antennaDiversity;
		if (antenna1RadioButton.isSelected()) {
			antennaDiversity = 1;
		} 
		else if (antenna2RadioButton.isSelected()) {
			antennaDiversity = 2;
		} 
		else {
			antennaDiversity = 0;
		}
		if (!isTaurusNode) {
			nsrc2.setAntennaDiversity(antennaDiversity);
		}
		if (disableRadioButton.isSelected()) {
			radioState = 0;
		}
		nsrc2.setRadioState(radioState);
		// An empty antenna gain field is stored as 0
		String antennaGainStr = antennaGainTextField.getText();
		// A blank gain field is stored as 0.
		byte antennaGainByte = 0;
		if(antennaGainStr == null || antennaGainStr.trim().equals("")){
			antennaGainByte = 0 ;
		}else{
			// The gain filter allows at most two digits, so any value typed (0 to 99) fits in a
			// byte without wrapping.
			antennaGainByte = (byte) Integer.valueOf(antennaGainStr).intValue();
		}
		nsrc2.setAntennaGain(antennaGainByte );
		nsrc2.setFragThreshold(Short.valueOf(fragThresholdTextField.getText()));
		// Stored as byte 1 for manual and 0 for meshwide.
		nsrc2.setManualOverrideRadioFlag(isOverride ? (byte) 1 : (byte) 0);
		
		byte radioMode;
		short radioChannel;
		if (isOverride) {
			radioMode = RegionRadioBoundsUtil.getModeFromDisplay((String) modeComboBox.getSelectedItem());
			radioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) channelComboBox.getSelectedItem());
			// The override bandwidth is derived from the chosen mode and channel, not picked by
			// the user.
			short radioChannelBW = (short)NodeRadioConfig2.getChannelBandWidth((short)radioMode, radioChannel);
			nsrc2.setManualOverrideRadioMode(radioMode);
			nsrc2.setManualOverrideRadioChan(radioChannel);
			nsrc2.setManualOverrideRadioChanBW(radioChannelBW);
		} else if (mc.getNodeRadioConfig2().getBonded() == 1) {
			radioMode = (byte) mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
			radioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
		} else {
			radioMode = panelNode.getNodeSysDiagnostics().getNf().getOperFreqMode()[this.radioIndex];
			radioChannel = panelNode.getNodeSysDiagnostics().getNf().getOperFreqChan()[this.radioIndex];
		}
		// The rate string is converted using the mode and channel that will apply, so the same
		// display string can map to different codes.
		byte radioRate = RegionRadioBoundsUtil.getDataRateFromDisplay((String) dataRateComboBox.getSelectedItem(), radioMode, radioChannel);
		nsrc2.setRadioRate(radioRate);

		byte protocolIdx = sc.radioBoundsGetProtocolIdx(this.radioIndex, radioMode);
		byte channelIdx = sc.radioBoundsGetChannelIdx(this.radioIndex, radioChannel, radioMode);
		
		int max = sc.getBr()[this.radioIndex].getMaxPower(protocolIdx, channelIdx);
		int min = sc.getBr()[this.radioIndex].getMinPower(protocolIdx, channelIdx);
		byte powerLevel = (byte)percentToLevel(powerSlider.getValue(), max, min);
		
		// Taurus power goes through getNsrc instead, so the per-radio clone keeps its stored power
		// for Taurus.
		if (!isTaurusNode) {
			nsrc2.setRadioTxPower(powerLevel);
		}
		// Guard interval and aggregation are written for modes 5 to 13 except 4, a wider set than
		// the one where displayGuardIntervalAggregation enables the guard buttons. Any state other
		// than long is written as 1.
		if (radioMode == 7
		|| radioMode == 8
		|| radioMode == 9
		|| radioMode == 10
		|| radioMode == 11
		|| radioMode == 5
		|| radioMode == 6
		|| radioMode == 12
		|| radioMode == 13) {
			byte guardLevel;

			if (longRadioButton.isSelected()) {
				guardLevel = 0;
			} else {
				guardLevel = 1;
			}

			nsrc2.setGuardInterval(guardLevel);
			
			byte aggregationState;
			
			if (enableAggrRadioButton.isSelected()) {
				aggregationState = 1;
			} else {
				aggregationState = 0;
			}

			nsrc2.setAggregationState(aggregationState);
		}

		return nsrc2;
	}
	
	/**
	 * Copies the panel's current choices into the given holder without changing the node. The mode
	 * string stays empty unless manual override is selected, while the channel string is always
	 * the combo's selection.
	 */
	public void getRadioConfigDetails(DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig){
		
		String radioModeString = "";	
		NodeSysConfig sc = panelNode.getNodeSysConfig();
		MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();
		String dfsChannel = (String)channelComboBox.getSelectedItem();
		
		boolean isOverride = overrideRadioButton.isSelected();
		String antennaTypeString = (String) antennaTypeComboBox.getSelectedItem();
		String antennaGain = antennaGainTextField.getText();
		String fragThreshold = fragThresholdTextField.getText();
		
		byte radioMode;
		short radioChannel;
		
		if (isOverride) {
			radioModeString = (String) modeComboBox.getSelectedItem();
			radioMode = RegionRadioBoundsUtil.getModeFromDisplay(radioModeString);
			String radioChannelString = (String) channelComboBox.getSelectedItem();
			radioChannel = RegionRadioBoundsUtil.getChannelFromDisplay(radioChannelString);
		} else if (mc.getNodeRadioConfig2().getBonded() == 1) {
			radioMode = (byte) mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
			radioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
		} else {
			radioMode = panelNode.getNodeSysDiagnostics().getNf().getOperFreqMode()[this.radioIndex];
			radioChannel = panelNode.getNodeSysDiagnostics().getNf().getOperFreqChan()[this.radioIndex];
		}
		// Rate and power are derived as in doOk, from the mode and channel that will apply.
		byte radioRate = RegionRadioBoundsUtil.getDataRateFromDisplay((String) dataRateComboBox.getSelectedItem(), radioMode, radioChannel);
		
		byte protocolIdx = sc.radioBoundsGetProtocolIdx(this.radioIndex, radioMode);
		byte channelIdx = sc.radioBoundsGetChannelIdx(this.radioIndex, radioChannel, radioMode);
		
		int max = sc.getBr()[this.radioIndex].getMaxPower(protocolIdx, channelIdx);
		int min = sc.getBr()[this.radioIndex].getMinPower(protocolIdx, channelIdx);
		byte powerLevel = (byte)percentToLevel(powerSlider.getValue(), max, min);
		dfsAuthenticationRadioConfig.setRadioChannel(dfsChannel);
		dfsAuthenticationRadioConfig.setRadioMode(radioModeString);
		dfsAuthenticationRadioConfig.setRadioRate(radioRate);
		dfsAuthenticationRadioConfig.setAntennaGain(antennaGain);
		dfsAuthenticationRadioConfig.setFragThreshold(fragThreshold);
		dfsAuthenticationRadioConfig.setAntennaTypeString(antennaTypeString);
		dfsAuthenticationRadioConfig.setPowerLevel(powerLevel);
		dfsAuthenticationRadioConfig.setRadioIndex(radioIndex);
	}
	
	/**
	 * True only when a channel is selected and its display string marks a DFS channel; an empty
	 * combo gives false.
	 */
	public boolean isDFSChannelSelected(){
		
		String radioChannelString = (String) channelComboBox.getSelectedItem();
		
		if(radioChannelString != null) {
			if(RegionRadioBoundsUtil.isDfsChannel(radioChannelString))
				return true;
		}
		return false;
	}

	/**
	 * Returns false, after an error dialog, when a manually chosen mode and channel pair appears
	 * in the blocked-channel list fetched over RMI. The lookup runs only for manual override, a
	 * mesh that is not interop Taurus, country code 840 or 842 on the head node, and the DFS key
	 * flag false; a failed lookup is logged and counts as not blocked.
	 */
	public boolean doValidateBlockedChannels() {
		
		// The DFS key is treated as always enabled
		boolean isDfsKeyEnabled  = true;
		
		if(overrideRadioButton.isSelected()) {//If override is selected
			
			MeshNodeInfo nodeInfo = nmsNodeCollection.getMeshNodeInfo();
			
			if(!(nodeInfo.isTaurusNode() && nodeInfo.isInterop()) && !isDfsKeyEnabled) {
				// Blocked channels apply only to country codes 840 and 842
				String countryCode = this.nmsNodeCollection.getHeadNode().getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
				if(countryCode.equals("840") || countryCode.equals("842")) {
					try {

						Integer[][] blockedChannelList = NmsRmiUtil.getRmiRemoteObject().getBlockedChannelList();
						byte radioMode = RegionRadioBoundsUtil.getModeFromDisplay((String) modeComboBox.getSelectedItem());
						short radioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) channelComboBox.getSelectedItem());
						
						for(Integer blockedChannelEntry[]: blockedChannelList) {
							// Each blocked entry is a mode and channel pair compared against the
							// chosen values.
							if ((radioMode == blockedChannelEntry[0]) && (radioChannel == blockedChannelEntry[1]) && !isDfsKeyEnabled) {
								JOptionPane.showMessageDialog(this, Utils.getBundleString("Selected_channel")+" "+ radioChannel +" "+ Utils.getBundleString("is_a_blocked_channel_which_cannot_be_configured_in_the_mesh." ), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
								return false;
							}
						}

					} catch(Exception e) {
						Debug.error(e);
					}
				}
			}
		}
		return true;
	}

	/**
	 * Writes the panel's choices straight into the node's live NodeSysConfig and returns true, or
	 * returns false without writing anything if the blocked-channel check fails.
	 * doValidationChecks is not called here.
	 */
	@Override
	public boolean doOk(Object userContext) {
				
		if (!doValidateBlockedChannels()) {
			return false;
		}
		NodeSysConfig sc = panelNode.getNodeSysConfig();
 		MeshwideConfig mc = panelNode.getNodeSysConfig().getMc();

		RegionRadioBoundsUtil.isDfsChannel((String) channelComboBox.getSelectedItem());
		RegionRadioBoundsUtil.isLicensedChannel((String) channelComboBox.getSelectedItem());

		boolean isOverride = overrideRadioButton.isSelected();
		String antennaTypeString = (String) antennaTypeComboBox.getSelectedItem();

		// An antenna string not in the map is stored as code -1.
		sc.getNodeSpecificRadioConfig2()[this.radioIndex].setAntennaType(SingleRadioPanel.getAntennaTypeFromDisplay(antennaTypeString));
		byte antennaDiversity;
		if (antenna1RadioButton.isSelected()) {
			antennaDiversity = 1;
		} 
		else if (antenna2RadioButton.isSelected()) {
			antennaDiversity = 2;
		} 
		else {
			antennaDiversity = 0;
		}

		byte radioState = 1;
		if (disableRadioButton.isSelected()) {
			radioState = 0;
		}
		sc.getNodeSpecificRadioConfig2()[this.radioIndex].setRadioState(radioState);
		
		// Diversity is written node-wide for Taurus, skipped for LeoAce radios of type 8, and
		// written per radio otherwise.
		if (isTaurusNode) {
			sc.getNsrc().setAntennaDiversity(antennaDiversity);			
		}
		else if(panelNode.isLeoAceNode()) {
			// Antenna diversity is not set for radio type 8 on LeoAce nodes
				int radioTypeInt = Integer.parseInt(panelNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[this.radioIndex].getType());
				if(8 != radioTypeInt){
					sc.getNodeSpecificRadioConfig2()[this.radioIndex].setAntennaDiversity(antennaDiversity);
				}
		}else{
			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setAntennaDiversity(antennaDiversity);
		}
		// For these node types both fields must parse as numbers; a blank gain field throws here,
		// whereas the Gemini branch below stores blank as 0.
		if(panelNode.isLeoNode() || panelNode.isLeoAceNode() || (panelNode.getNodeSysConfig().getOc().getTlvVersion() >= 5 && panelNode.getNodeSysConfig().getOc().getTlvSubVersion() > 1)){
			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setAntennaGain((byte) Integer.valueOf(antennaGainTextField.getText()).intValue() );
			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setFragThreshold(Short.valueOf(fragThresholdTextField.getText()));
		} else if(panelNode.isGeminiNodeWithGivenTlvVersionAndMore(8)){
			String antennaGainStr = antennaGainTextField.getText().trim();
			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setAntennaGain((byte) (antennaGainStr.equals("") ? 0 : Integer.valueOf(antennaGainStr).intValue()) );
		}

		// The flag is always written, but the override mode, channel and bandwidth are written
		// only in the manual branch; meshwide mode keeps the last stored override values.
		sc.getNodeSpecificRadioConfig2()[this.radioIndex].setManualOverrideRadioFlag(isOverride ? (byte) 1 : (byte) 0);
		
		byte radioMode;
		short radioChannel;
		if (isOverride) {
			radioMode = RegionRadioBoundsUtil.getModeFromDisplay((String) modeComboBox.getSelectedItem());
			radioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) channelComboBox.getSelectedItem());
			short radioChannelBW = (short)NodeRadioConfig2.getChannelBandWidth((short)radioMode, radioChannel);
			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setManualOverrideRadioMode(radioMode);
			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setManualOverrideRadioChan(radioChannel);
			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setManualOverrideRadioChanBW(radioChannelBW);
		}
		else if (mc.getNodeRadioConfig2().getBonded() == 1) {
			radioMode = (byte) mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
			radioChannel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(this.radioIndex));
		} else {
			radioMode = panelNode.getNodeSysDiagnostics().getNf().getOperFreqMode()[this.radioIndex];
			radioChannel = panelNode.getNodeSysDiagnostics().getNf().getOperFreqChan()[this.radioIndex];
		}

		// Same mode set as in getNsrc2; any state other than long is stored as guard 1 (auto).
		if (radioMode == 7
			|| radioMode == 8
			|| radioMode == 9
			|| radioMode == 10
			|| radioMode == 11
			|| radioMode == 5
			|| radioMode == 6
			|| radioMode == 12
			|| radioMode == 13) {
			byte guardLevel;

			if (longRadioButton.isSelected()) {
				guardLevel = 0;
			} else {
				guardLevel = 1;
			}
			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setGuardInterval(guardLevel);
			
			byte aggregationState;
			
			if (enableAggrRadioButton.isSelected()) {
				aggregationState = 1;			
			} else {
				aggregationState = 0;
			}

			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setAggregationState(aggregationState);
		}

		byte radioRate = RegionRadioBoundsUtil.getDataRateFromDisplay( (String) dataRateComboBox.getSelectedItem(), radioMode, radioChannel );
		sc.getNodeSpecificRadioConfig2()[this.radioIndex].setRadioRate(radioRate);

		byte protocolIdx = sc.radioBoundsGetProtocolIdx(this.radioIndex, radioMode);
		byte channelIdx = sc.radioBoundsGetChannelIdx(this.radioIndex, radioChannel, radioMode);
		
		int max = sc.getBr()[this.radioIndex].getMaxPower(protocolIdx, channelIdx);
		int min = sc.getBr()[this.radioIndex].getMinPower(protocolIdx, channelIdx);
		// Example: min 2, max 20, slider 75 give 2 + round(75 × 18 / 100) = 2 + round(13.5) = 16
		// dBm.
		byte powerLevel = (byte)percentToLevel(powerSlider.getValue(), max, min);

		if (isTaurusNode) {
			sc.getNsrc().setRadioTxPower(powerLevel);			
		}
		else {
			sc.getNodeSpecificRadioConfig2()[this.radioIndex].setRadioTxPower(powerLevel);	
		}
		
        /* Set logging */
        try {
            // The log call is made after the config has been changed; a RemoteException is only
            // logged and the save still returns true.
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Radio settings save");
        } catch (RemoteException re) {
            Debug.error(re.detail);
        }

		return true;
	}

	/**
	 * Edits reach the config only in doOk, so cancelling has nothing to undo.
	 */
	@Override
	public void doCancel(Object userContext) {
		
		// nothing to do here
		
	}

	/**
	 * Opens the panel for radio 0 of a fresh NmsNode in a modal ConfigDialog on the Swing event
	 * thread.
	 */
	public static void main(String args[]) {
		
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				NmsNode n = new NmsNode(167774226,true);
				
				ConfigDialog cd = new ConfigDialog(new JFrame(), true, Utils.getBundleString("Node_Transmit_Power"), new SingleRadioPanel(n, 0), null);
				cd.setVisible(true);
			}
		});
		
		
	}

	private JLabel aggrStateLabel;
	private JRadioButton antenna1RadioButton;
	private JRadioButton antenna2RadioButton;
	private JPanel antennaDiversityPanel;
	private JPanel antennaGainPanel;
	private JTextField antennaGainTextField;
	private JComboBox antennaTypeComboBox;
	private JPanel antennaTypePanel;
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
	private JLabel jLabel4;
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
	 * The node whose config this panel reads on load and writes in doOk.
	 */
	private NmsNode panelNode;
	/**
	 * Zero-based index into the node's per-radio config arrays, also used for diagnostics and
	 * power bounds.
	 */
	private int radioIndex;
	private String borderTitle;

	/**
	 * Stored diversity code (0, 1 or 2), compared with the new choice to decide whether the
	 * antenna warning is shown.
	 */
	private byte originalAntennaDiversity;
	/**
	 * Stored override state, used to tell whether a radio set back to meshwide on an unbonded mesh
	 * has a known channel.
	 */
	private boolean originalIsOverride;
	/**
	 * The original mode and channel feed the band, DFS, licensed and public-safety checks and the
	 * rendering of the stored data rate.
	 */
	private byte originalRadioMode;
	private short  originalRadioChannel;
	private short originalRadioBW;
	/**
	 * Defaults kept only if initData stops before reading the stored values;
	 * modeComboBoxActionPerformed reapplies these when the mode changes.
	 */
	private byte originalRadioGuardLevel = 1;
	private byte originalRadioAggregation = 0;
	private byte originalRadioState = 1;

	/**
	 * The mode strings shown in the mode combo, including a stored mode added by initData.
	 */
	private Vector<String> modes = new Vector<String>();
	/**
	 * The channel strings shown for the selected mode; replaced on each populateChannelList call.
	 */
	private ArrayList<String> channels = new ArrayList<String>();

	private int currentMeshId;
	private NmsNodeCollection nmsNodeCollection;
	/**
	 * Display string of the mode last handled, compared against new selections so unchanged
	 * reselections are ignored.
	 */
	private String currentMode = "";
	/**
	 * Display strings of the stored mode and channel, used to keep the stored channel in the list
	 * while its mode is selected.
	 */
	private String originalModeString = "";
	private String originalChannelString = "";
	/**
	 * Set once in the constructor from the node's class, and selects the node-wide config path for
	 * diversity and power.
	 */
	private boolean isTaurusNode;

}
