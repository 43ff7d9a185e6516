/*
 * Builds a Swing panel that edits the radio settings of one interface of one access point and
 * writes them into that AP's in-memory configuration when OK is pressed. The constructor resolves
 * the AP node and its radio config, lays out a Basic and an Advanced tab, fills the mode, channel,
 * rate, antenna and band combos, and only then selects the stored values in initData. Listeners
 * keep dependent controls in step: a mode change rebuilds the channel and rate lists, which in
 * turn recompute the transmit power range and toggle the MIMO, SGI and auto-channel controls. doOk
 * validates the fields and runs confirmation checks for antenna port, 4.9 GHz mode, VAP multicast
 * rate, VAP transmit power and radar-blocked channels before writing into the radio config and its
 * VAPs. The TLV version, country code and interference-check state are static, so every open panel
 * and the static helpers share the values last set.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.AdvancedConfig;
import com.renrator.nms.ap.tlv.data.ApDfsEvent;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.tlv.data.WlanAdvancedConfig;
import com.renrator.nms.ap.tlv.data.WlanRadioConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.AlphaNumericComparator;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsAuthenticationRadioConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RadioModeTable;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

public class ApWideConfigPanel extends AbstractConfigPanel implements ApTlvConstants {

	/**
	 * Mesh id read once at construction and used only to fetch that mesh's remote AP collection.
	 */
	private int currentMeshId;
	/**
	 * The AP whose configuration is edited, resolved from the mesh's collection by the serial
	 * number carried in nai; the update, validation and save methods all read its system config
	 * through this reference.
	 */
	private ApNode apNode = null;
	private NodeApInfo nai = null;
	private ApNodeCollection apnc = null;
	/**
	 * AP-wide configuration that owns the per-interface radio configs; cleared to null when the
	 * constructor's lookups fail, and handed back to the node as a whole in doOk.
	 */
	private ApWideConfig awc = null;
	/**
	 * Radio config for this interface inside awc. initData reads from it and doOk writes each
	 * accepted value straight into it, so changes land in the shared object rather than in a copy
	 * made by this panel.
	 */
	private ApRadioConfig radioCfg = null;
	/**
	 * Per-radio advanced settings (rogue detection, scan periodicity, neighbourhood level and
	 * DOS), taken from the advanced config's radio list at position ifIndex.
	 */
	private WlanRadioConfig wRadioCfg = null;
	/**
	 * TLV version of the AP's configuration; it selects the rate units, rate lists, mode table and
	 * channel-label formula. Being static, each new panel overwrites it for every instance and for
	 * the static helpers.
	 */
	private static int apTlvVersion = 0;
	private AdvancedConfig adc = null;
	private WlanAdvancedConfig wac = null;
	private ArrayList<ApNode> apNodeArry = null;
	private String mac = "";
	private static String LOW_STRING = "low";
	private static String MEDIUM_STRING = "medium";
	private static String HIGH_STRING = "high";
	/**
	 * Maps rates in thousandths of a Mbps to their labels, for example 5500 to "5.5 Mbps", with
	 * key 0 meaning "Auto". getDisplayFromDataRate reads it forward and getDataRateFromDisplay
	 * searches it backward.
	 */
	private static HashMap<Integer, String> dataRateMap;
	/**
	 * Channel value handed to getMaxTransmitPower while auto channel is on, since no concrete
	 * channel has been picked.
	 */
	private static int AUTO_CHANNEL_SELECTION = -1;

	/** Radio interface index */
	private int ifIndex;

	/**
	 * Antenna type labels and their byte codes, filled by a static block. As a HashMap it gives
	 * labels in hash order, which is the order updateAntennaType adds them to the combo; lookups
	 * go label to byte in doOk and byte to label in initData and getAntennaTypeString.
	 */
	private static HashMap<String, Byte> antennaTypeHash = new HashMap<String, Byte>();

	/**
	 * Baseline copy of mode, channel, rate, power, beacon and client limit as displayed right
	 * after initData, exposed through the getter so callers can compare it with a fresh
	 * getRadioConfigDetails result.
	 */
	private DfsAuthenticationRadioConfig oldDfsAuthenticationRadioConfig = null;
	/**
	 * Load-time wireless mode and channel; checkForApRadarStartEvent and doOk compare new choices
	 * with them to decide whether the DFS and 4.9 GHz checks apply.
	 */
	private byte originalWirelessMode;
	private int originalChannel;
	/**
	 * Country code of the AP, static like apTlvVersion. Code 842 switches the antenna port label
	 * map, codes 840 and 842 trigger the password prompt in checkRadioMode49Ghz, and code 392
	 * affects one channel label in getFrequencyInfo.
	 */
	private static int apCountryCode;
	/**
	 * Whether the current mode shows the SGI and MIMO controls. mimoSettingsSgi and mimoSettings
	 * set them on every mode selection, and doOk recomputes both from the final mode before
	 * deciding what to store.
	 */
	private static boolean sgiFlag = false;
	private static boolean aggFlag = false;
	/**
	 * Interference-check state shared by every panel instance: the antenna port and mode recorded
	 * by the first radio's doOk, and whether such a record exists, so the next radio's doOk can
	 * compare against it.
	 */
	private static byte apWirelessMode = 0;
	private static int apFrequencyBand = 0;
	private static boolean freqFlag = false;
    private ButtonGroup afBtnGrp;
	private JRadioButton afDisableRdBtn;
	private JRadioButton afEnableRdBtn;
	private JLabel aggeregationLbl;
	private ButtonGroup aggregationButtonGroup;
	private JRadioButton aggregationDisableRbtn;
	private JRadioButton aggregationEnableRbtn;
	private JPanel aggregationRbPanel;
	private JRadioButton antenna1Rbtn;
	private JRadioButton antenna2Rbtn;
	private ButtonGroup antennaButtonGroup;
	private JTextField antennaGainTextField;
	private JLabel antennaLabel;
	private JComboBox antennaPortsCombo;
	private JComboBox antennaTypeCombo;
	private JLabel antennaTypeLabel;
	private JLabel apAirtimeLabel;
    private ButtonGroup apcBtnGrp;
	private JRadioButton apcDisableRdBtn;
	private JRadioButton apcEnableRdBtn;
	private JLabel apcLbl;
	private JLabel beaconLabel;
	private JTextField beaconText;
	/**
	 * Holds the auto-channel enable and disable buttons; groups 3 and 4 hold the rogue detection
	 * switch and the neighbourhood search levels.
	 */
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private ButtonGroup buttonGroup3;
	private ButtonGroup buttonGroup4;
	private JLabel cableLossLabel;
	private JLabel cableLossRangeLabel;
	private JTextField cableLossTextField;
	private JComboBox chSelectCombo;
	private JLabel chSelectLabel;
	private JLabel channelLabel;
	private JLabel clientLimitLabel;
	private JLabel clientLimitLossRangeLabel;
	private JTextField clientLimitTextField;
    private ButtonGroup dapRadioBtnGrp;
	private JComboBox dataRateComboBox;
	private JRadioButton disableDosRadioButton;
	private JRadioButton disableRapdRadioButton;
	private JRadioButton disableRbtn;
	private JRadioButton diversityRbtn;
	private JLabel dosLabel1;
	private JPanel dosPanel;
	private JRadioButton enableDosRadioButton;
	private JRadioButton enableRapdRadioButton;
	private JRadioButton enableRbtn;
	private JLabel freqInfoLbl;
	private JComboBox frequencyBandCombo;
	private JRadioButton highLevelRadioButton;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel12;
	private JPanel jPanel13;
	private JPanel jPanel14;
	private JPanel jPanel15;
	private JPanel jPanel16;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JTabbedPane jTabbedPane1;
	private JRadioButton lowLevelRadioButton;
	private JRadioButton mediumLevelRadioButton;
	private JPanel mimoSettingsPanel;
	private JComboBox modeCombo;
	private JPanel modePanel;
	private JPanel modePanel1;
	private JPanel modePanel2;
	private JTextField periodicityTextField;
	private JLabel powerLabel;
	private JLabel powerLabel1;
	private JTextField powerText;
	private JPanel rbtnPanel;
	private JPanel roguePanel;
	private JRadioButton sgiDisableRbtn;
	private JRadioButton sgiEnableRbtn;
	private JLabel sgiLbl;
	private JPanel sgiRbPanel;
	private ButtonGroup shortGuardIntervalButtonGroup;
	private JLabel txPowerRangeLabel;
	private JLabel txPowerRangeLabel1;
	private JLabel wirelessModeLabel;
	private JLabel wirelessModeLabel1;
	private JLabel wirelessModeLabel2;
	private JPanel wirelessPanel;

	/** Creates new form ApWideConfigPanel */
	public ApWideConfigPanel(NodeApInfo nai, int ifIndex) {
		final String fn = "[GUI]: ApWideConfigPanel :: ApWideConfigPanel(" + nai + ")";
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		this.ifIndex = ifIndex;
		this.nai = nai;

		try {
			// Both lookups feed everything below: the mesh's AP collection first, then the node by
			// the serial number in nai.
			apnc = RenratorNMS.getRemoteApCollection(currentMeshId);
			this.apNode = apnc.getApNode(nai.getApSerialNoInt());

			// Created before any channel list is built, because populateChannelNumsWithFrequency
			// stores each formatted channel string here when a public-safety mode is listed.
			pscMap = new HashMap<String, Integer>();
			this.awc = apNode.getApSysConfig().getApWc();
			// The radio config is chosen by interface number from the AP-wide config, while the
			// advanced radio config is taken by list position ifIndex.
			this.radioCfg = awc.getRadioConfigByIfnum(ifIndex);
			this.wRadioCfg = apNode.getApSysConfig().getApAdvancedConfig().getRadioConfigList().get(ifIndex);
			this.wac = apNode.getApSysConfig().getApAdvancedConfig();
			
			// Written to static fields, so from here on the most recently built panel's version
			// and country code apply to all instances.
			apTlvVersion = apNode.getApSysConfig().getApMc().getTlvVersion();
			apCountryCode = apNode.getApSysConfig().getApWc().getCountryCode();
			
			// Clears the shared interference-check record so the new dialog starts with no radio
			// remembered.
			resetValues();
			
		} catch (Exception e) {
			// On any lookup failure awc is cleared and construction continues, so the panel is
			// still shown but its controls keep whatever defaults the later steps leave.
			this.awc = null;
			Debug.print(fn + e.getMessage());
			Debug.error(e);
		}

		// Must run before any update method, since each of them fills or reads a control created
		// here.
		initComponents();

		// DOS settings are not shown.
		this.enableDosRadioButton.setVisible(false);
		this.disableDosRadioButton.setVisible(false);
		this.jPanel8.setVisible(false);
		this.dosLabel1.setVisible(false);
		this.dosPanel.setVisible(false);

		// Order matters. The mode combo is filled first; adding the first item to an empty combo
		// selects it and fires modeComboItemStateChanged, and the channel, rate and power steps
		// that follow all read the selected mode.
		updateWirelessMode();

		updateChannelList();
		updateRateList();
		// Fills tx power min and max.
		updateTransmitPowerRangeText();

		// Antenna type, port and band combos are filled before initData so that it can select the
		// stored values among their items.
		updateAntennaType();
		updateAntennaPorts();
		updateFrequencyBandType();

		// Runs after all combos are filled because setSelectedItem on a non-editable combo ignores
		// an item that is not in its list.
		initData();
		// Sets the periodicity and level fields' enablement from the rogue button chosen by
		// initData, then installs the digit filters; the rogue panel itself is hidden right after.
		enableDisableRogueDetection();
		addValidation();
		showRogueDetectionFields(false);

		// Node type 3 hides the active-antenna, antenna type, gain and cable loss rows and shows
		// the client limit; any other node type hides the MIMO panel and airtime fairness. With
		// apNode null, neither block runs.
		if (apNode != null && apNode.getApSysConfig().getApNodeType() == 3) {
			this.showActiveAntennaFields(false);
			this.showClientLimitFields(true);
			this.showAntennaRelated(false);
		}

		if (apNode != null && apNode.getApSysConfig().getApNodeType() != 3) {
			this.mimoSettings(false);
			showAirtimeFairnessFields(false);
		}

	}

	/**
	 * Creates each control and lays out two tabs: Basic with a grid of wireless settings plus the
	 * rogue and DOS panels, and Advanced with MIMO settings and the antenna port and frequency
	 * band combos. Listeners are attached here, and the mode, channel and rate handlers read
	 * apNode and radioCfg, so the combos get no items until the constructor has resolved those.
	 */
	private void initComponents() {
		this.buttonGroup1 = new ButtonGroup();
        this.buttonGroup2 = new ButtonGroup();
        this.buttonGroup3 = new ButtonGroup();
        this.buttonGroup4 = new ButtonGroup();
        dapRadioBtnGrp = new ButtonGroup();
        antennaButtonGroup = new ButtonGroup();
        apcBtnGrp = new ButtonGroup();
        aggregationButtonGroup = new ButtonGroup();
        shortGuardIntervalButtonGroup = new ButtonGroup();
        afBtnGrp = new ButtonGroup();
        jTabbedPane1 = new JTabbedPane();
        jPanel14 = new JPanel();
        wirelessPanel = new JPanel();
        rbtnPanel = new JPanel();
        enableRbtn = new JRadioButton();
        disableRbtn = new JRadioButton();
        channelLabel = new JLabel();
        chSelectLabel = new JLabel();
        wirelessModeLabel = new JLabel();
        modePanel = new JPanel();
        modeCombo = new JComboBox();
        jLabel3 = new JLabel();
        dataRateComboBox = new JComboBox();
        apcLbl = new JLabel();
        jPanel2 = new JPanel();
        apcEnableRdBtn = new JRadioButton();
        apcDisableRdBtn = new JRadioButton();
        powerLabel = new JLabel();
        beaconLabel = new JLabel();
        antennaTypeCombo = new JComboBox();
        antennaTypeLabel = new JLabel();
        antennaLabel = new JLabel();
        jPanel1 = new JPanel();
        diversityRbtn = new JRadioButton();
        antenna1Rbtn = new JRadioButton();
        antenna2Rbtn = new JRadioButton();
        powerLabel1 = new JLabel();
        cableLossLabel = new JLabel();
        clientLimitLabel = new JLabel();
        jPanel3 = new JPanel();
        afEnableRdBtn = new JRadioButton();
        afDisableRdBtn = new JRadioButton();
        apAirtimeLabel = new JLabel();
        jPanel4 = new JPanel();
        chSelectCombo = new JComboBox();
        freqInfoLbl = new JLabel();
        jPanel9 = new JPanel();
        powerText = new JTextField();
        txPowerRangeLabel = new JLabel();
        jPanel10 = new JPanel();
        beaconText = new JTextField();
        jLabel6 = new JLabel();
        jPanel11 = new JPanel();
        antennaGainTextField = new JTextField();
        txPowerRangeLabel1 = new JLabel();
        jPanel12 = new JPanel();
        cableLossTextField = new JTextField();
        cableLossRangeLabel = new JLabel();
        jPanel13 = new JPanel();
        clientLimitTextField = new JTextField();
        clientLimitLossRangeLabel = new JLabel();
        roguePanel = new JPanel();
        jLabel4 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jPanel5 = new JPanel();
        enableRapdRadioButton = new JRadioButton();
        disableRapdRadioButton = new JRadioButton();
        jPanel6 = new JPanel();
        periodicityTextField = new JTextField();
        jLabel2 = new JLabel();
        jPanel7 = new JPanel();
        lowLevelRadioButton = new JRadioButton();
        mediumLevelRadioButton = new JRadioButton();
        highLevelRadioButton = new JRadioButton();
        dosPanel = new JPanel();
        dosLabel1 = new JLabel();
        jPanel8 = new JPanel();
        enableDosRadioButton = new JRadioButton();
        disableDosRadioButton = new JRadioButton();
        jPanel15 = new JPanel();
        mimoSettingsPanel = new JPanel();
        aggeregationLbl = new JLabel();
        sgiLbl = new JLabel();
        aggregationRbPanel = new JPanel();
        aggregationEnableRbtn = new JRadioButton();
        aggregationDisableRbtn = new JRadioButton();
        sgiRbPanel = new JPanel();
        sgiEnableRbtn = new JRadioButton();
        sgiDisableRbtn = new JRadioButton();
        jPanel16 = new JPanel();
        modePanel1 = new JPanel();
        antennaPortsCombo = new JComboBox();
        wirelessModeLabel1 = new JLabel();
        modePanel2 = new JPanel();
        frequencyBandCombo = new JComboBox();
        wirelessModeLabel2 = new JLabel();

        this.setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        jPanel14.setLayout(new BoxLayout(jPanel14, BoxLayout.Y_AXIS));

        wirelessPanel.setBorder(BorderFactory.createTitledBorder(""));
        wirelessPanel.setLayout(new GridBagLayout());

        rbtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

        // Auto channel enable and disable share buttonGroup1; both action handlers rebuild the
        // channel list.
        buttonGroup1.add(enableRbtn);
        enableRbtn.setText(ApGuiUtils.getBundleString("Enable"));
        enableRbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableRbtnActionPerformed(evt);
            }
        });
        rbtnPanel.add(enableRbtn);

        buttonGroup1.add(disableRbtn);
        disableRbtn.setText(ApGuiUtils.getBundleString("Disable"));
        disableRbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                disableRbtnActionPerformed(evt);
            }
        });
        rbtnPanel.add(disableRbtn);

        // Wireless panel rows by gridy: 0 auto channel, 1 auto power control, 2 mode, 3 channel, 4
        // rate, 5 power, 6 beacon, 7 antenna type, 8 active antenna, 9 gain, 10 cable loss, 11
        // client limit, 12 airtime fairness; labels go in column 0 and inputs in column 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(rbtnPanel, gridBagConstraints);

        channelLabel.setText(ApGuiUtils.getBundleString("Auto_Channel_Selection_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(channelLabel, gridBagConstraints);

        chSelectLabel.setText(ApGuiUtils.getBundleString("Channel_Selection_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(chSelectLabel, gridBagConstraints);

        wirelessModeLabel.setText(ApGuiUtils.getBundleString("Wireless_Mode_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(wirelessModeLabel, gridBagConstraints);

        modePanel.setLayout(new GridBagLayout());

        // An item listener, so the handler receives both the deselection of the old mode and the
        // selection of the new one, and its closing list rebuild runs for both.
        modeCombo.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                modeComboItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        modePanel.add(modeCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(modePanel, gridBagConstraints);

        jLabel3.setText(ApGuiUtils.getBundleString("Transmit_Data_Rate_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(jLabel3, gridBagConstraints);

        // The handler ignores a null selection, which is what the combo reports once
        // updateRateList has emptied it.
        dataRateComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dataRateComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(dataRateComboBox, gridBagConstraints);


        ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/ap/client/util/ApGuiResources");
        apcLbl.setText(bundle.getString("Auto Power Control"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(apcLbl,gridBagConstraints);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Only the enable button has a handler; it refuses auto power control unless the rate is
        // Auto.
        apcBtnGrp.add(apcEnableRdBtn);
        apcEnableRdBtn.setText(bundle.getString("Enable"));
        apcEnableRdBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        apcEnableRdBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                apcEnableRdBtnActionPerformed(evt);
            }
        });
        jPanel2.add(apcEnableRdBtn);

        apcBtnGrp.add(apcDisableRdBtn);
        apcDisableRdBtn.setText(bundle.getString("Disable"));
        apcDisableRdBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel2.add(apcDisableRdBtn);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(jPanel2, gridBagConstraints);

        powerLabel.setText(ApGuiUtils.getBundleString("Transmit_Power_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(powerLabel, gridBagConstraints);

        beaconLabel.setText(ApGuiUtils.getBundleString("Beacon_Interval_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(beaconLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(antennaTypeCombo, gridBagConstraints);

        antennaTypeLabel.setText(ApGuiUtils.getBundleString("Antenna_Type_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(antennaTypeLabel, gridBagConstraints);

        antennaLabel.setText(ApGuiUtils.getBundleString("Select_Active_Antenna_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(antennaLabel, gridBagConstraints);

        antennaButtonGroup.add(diversityRbtn);
        diversityRbtn.setText(ApGuiUtils.getBundleString("Diversity"));
        jPanel1.add(diversityRbtn);

        antennaButtonGroup.add(antenna1Rbtn);
        antenna1Rbtn.setText(ApGuiUtils.getBundleString("Antenna_1"));
        jPanel1.add(antenna1Rbtn);

        antennaButtonGroup.add(antenna2Rbtn);
        antenna2Rbtn.setText(ApGuiUtils.getBundleString("Antenna_2"));
        jPanel1.add(antenna2Rbtn);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(jPanel1, gridBagConstraints);

        powerLabel1.setText(ApGuiUtils.getBundleString("Antenna_Gain_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(powerLabel1, gridBagConstraints);

        cableLossLabel.setText(ApGuiUtils.getBundleString("Cable_Loss_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(cableLossLabel, gridBagConstraints);
                
        clientLimitLabel.setText(ApGuiUtils.getBundleString("Client_Limit_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(clientLimitLabel, gridBagConstraints);
        
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Airtime fairness buttons carry no handler; doOk reads the selected one directly.
        afBtnGrp.add(afEnableRdBtn);
        afEnableRdBtn.setText(bundle.getString("Enable"));
        afEnableRdBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel3.add(afEnableRdBtn);

        afBtnGrp.add(afDisableRdBtn);
        afDisableRdBtn.setText(bundle.getString("Disable"));
        afDisableRdBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jPanel3.add(afDisableRdBtn);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(jPanel3, gridBagConstraints);
        
        apAirtimeLabel.setText(ApGuiUtils.getBundleString("Airtime_Fairness_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        wirelessPanel.add(apAirtimeLabel,gridBagConstraints);
        
        apAirtimeLabel.getAccessibleContext().setAccessibleName(ApGuiUtils.getBundleString("Airtime_Fairness_:"));

        jPanel4.setLayout(new GridBagLayout());

        // Fires on user choices and while updateChannelList clears and refills the combo, each
        // time recomputing the power range.
        chSelectCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chSelectComboItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel4.add(chSelectCombo, gridBagConstraints);

        freqInfoLbl.setText(bundle.getString("(Frequency / Bandwidth)"));
        // Hidden until updateChannelList lists frequency-formatted channels for a public-safety
        // mode.
        freqInfoLbl.setVisible(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel4.add(freqInfoLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        wirelessPanel.add(jPanel4, gridBagConstraints);

        jPanel9.setLayout(new GridBagLayout());

        powerText.setColumns(3);
        powerText.setMinimumSize(new Dimension(43, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel9.add(powerText, gridBagConstraints);

        // Initial text only; initData and updateTransmitPowerRangeText replace it with the range
        // reported for the chosen mode and channel.
        txPowerRangeLabel.setText(ApGuiUtils.getBundleString("(1-26_dBm)"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel9.add(txPowerRangeLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        wirelessPanel.add(jPanel9, gridBagConstraints);

        jPanel10.setLayout(new GridBagLayout());

        beaconText.setColumns(3);
        beaconText.setMinimumSize(new Dimension(43, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel10.add(beaconText, gridBagConstraints);

        jLabel6.setText(ApGuiUtils.getBundleString("(100-500 ms)"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel10.add(jLabel6, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        wirelessPanel.add(jPanel10, gridBagConstraints);
        
        jPanel11.setLayout(new GridBagLayout());
        
        antennaGainTextField.setColumns(3);
        antennaGainTextField.setMinimumSize(new Dimension(43, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel11.add(antennaGainTextField, gridBagConstraints);
        
        txPowerRangeLabel1.setText(ApGuiUtils.getBundleString("(1-26_dB)"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel11.add(txPowerRangeLabel1, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        wirelessPanel.add(jPanel11, gridBagConstraints);
        
        jPanel12.setLayout(new GridBagLayout());

        cableLossTextField.setColumns(3);
        cableLossTextField.setMinimumSize(new Dimension(43, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel12.add(cableLossTextField, gridBagConstraints);

        // Ranges shown beside gain, cable loss and client limit match the bounds isValidInput
        // enforces: 1 to 26, 0 to 15 and 1 to 64.
        cableLossRangeLabel.setText(ApGuiUtils.getBundleString("(0-15_dB)"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel12.add(cableLossRangeLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        wirelessPanel.add(jPanel12, gridBagConstraints);
        
        jPanel13.setLayout(new GridBagLayout());

        clientLimitTextField.setColumns(3);
        clientLimitTextField.setMinimumSize(new Dimension(43, 24));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel13.add(clientLimitTextField, gridBagConstraints);

        clientLimitLossRangeLabel.setText(ApGuiUtils.getBundleString("(1-64)"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel13.add(clientLimitLossRangeLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        wirelessPanel.add(jPanel13, gridBagConstraints);        

        jPanel14.add(wirelessPanel);

        wirelessPanel.getAccessibleContext().setAccessibleName(ApGuiUtils.getBundleString("Wireless_Settings"));

        roguePanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Rogue_AP_Detection")));
        roguePanel.setLayout(new GridBagLayout());

        jLabel4.setText(ApGuiUtils.getBundleString("Rogue_AP_Detection_:"));
        jLabel4.setAlignmentX(1.0F);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roguePanel.add(jLabel4, gridBagConstraints);

        jLabel7.setText(ApGuiUtils.getBundleString("Periodicity_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        roguePanel.add(jLabel7, gridBagConstraints);

        jLabel8.setText(ApGuiUtils.getBundleString("Level_of_Neighborhood_Search_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        roguePanel.add(jLabel8, gridBagConstraints);

        buttonGroup3.add(enableRapdRadioButton);
        enableRapdRadioButton.setText(ApGuiUtils.getBundleString("Enable"));
        // An item listener, so the periodicity and level fields follow the enable button whether
        // it is changed by the user or by initData's setSelected calls.
        enableRapdRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                enableRapdItemStateChanged(evt);
            }
        });
        jPanel5.add(enableRapdRadioButton);

        buttonGroup3.add(disableRapdRadioButton);
        disableRapdRadioButton.setText(ApGuiUtils.getBundleString("Disable"));
        jPanel5.add(disableRapdRadioButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        roguePanel.add(jPanel5, gridBagConstraints);

        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

        periodicityTextField.setColumns(2);
        periodicityTextField.setToolTipText("Enter the time interval at which the access point scans the neighborhood map for rogue APs");
        jPanel6.add(periodicityTextField);

        jLabel2.setText(ApGuiUtils.getBundleString("(1-60_minutes)"));
        jPanel6.add(jLabel2);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        roguePanel.add(jPanel6, gridBagConstraints);

        buttonGroup4.add(lowLevelRadioButton);
        lowLevelRadioButton.setText(ApGuiUtils.getBundleString("Low"));
        lowLevelRadioButton.setToolTipText(rapdLevelToolTip);
        jPanel7.add(lowLevelRadioButton);

        buttonGroup4.add(mediumLevelRadioButton);
        mediumLevelRadioButton.setText(ApGuiUtils.getBundleString("Medium"));
        mediumLevelRadioButton.setToolTipText(rapdLevelToolTip);
        jPanel7.add(mediumLevelRadioButton);

        buttonGroup4.add(highLevelRadioButton);
        highLevelRadioButton.setText(ApGuiUtils.getBundleString("High"));
        highLevelRadioButton.setToolTipText(rapdLevelToolTip);
        jPanel7.add(highLevelRadioButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        roguePanel.add(jPanel7, gridBagConstraints);

        jPanel14.add(roguePanel);

        roguePanel.getAccessibleContext().setAccessibleName(ApGuiUtils.getBundleString("Rogue_AP_Detection"));

        dosPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("DOS_Settings_...")));

        dosLabel1.setText(ApGuiUtils.getBundleString("DOS_Attach_Prevention_:"));
        dosLabel1.setAlignmentX(1.0F);
        dosPanel.add(dosLabel1);

        // DOS buttons are still loaded by initData from the advanced config even though the
        // constructor hides them.
        dapRadioBtnGrp.add(enableDosRadioButton);
        enableDosRadioButton.setText(ApGuiUtils.getBundleString("Enable"));
        jPanel8.add(enableDosRadioButton);

        dapRadioBtnGrp.add(disableDosRadioButton);
        disableDosRadioButton.setText(ApGuiUtils.getBundleString("Disable"));
        jPanel8.add(disableDosRadioButton);

        dosPanel.add(jPanel8);

        jPanel14.add(dosPanel);

        dosPanel.getAccessibleContext().setAccessibleName(ApGuiUtils.getBundleString("Denial_Of_Service_(DOS)_Settings"));

        jTabbedPane1.addTab(ApGuiUtils.getBundleString("Basic"), jPanel14);

        jPanel15.setLayout(new BoxLayout(jPanel15, BoxLayout.Y_AXIS));

        mimoSettingsPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("MIMO_Settings")));
        mimoSettingsPanel.setLayout(new GridBagLayout());

        aggeregationLbl.setText(ApGuiUtils.getBundleString("Aggregation_(AMPDU)_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mimoSettingsPanel.add(aggeregationLbl, gridBagConstraints);

        sgiLbl.setText(ApGuiUtils.getBundleString("Short_Guard_Interval_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mimoSettingsPanel.add(sgiLbl, gridBagConstraints);

        aggregationButtonGroup.add(aggregationEnableRbtn);
        aggregationEnableRbtn.setText(ApGuiUtils.getBundleString("Enable"));
        // Aggregation and SGI buttons only record that the user touched them; doOk reads the
        // selected button itself.
        aggregationEnableRbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aggregationEnableRbtnActionPerformed(evt);
            }
        });
        aggregationRbPanel.add(aggregationEnableRbtn);

        aggregationButtonGroup.add(aggregationDisableRbtn);
        aggregationDisableRbtn.setText(ApGuiUtils.getBundleString("Disable"));
        aggregationDisableRbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aggregationDisableRbtnActionPerformed(evt);
            }
        });
        aggregationRbPanel.add(aggregationDisableRbtn);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mimoSettingsPanel.add(aggregationRbPanel, gridBagConstraints);

        shortGuardIntervalButtonGroup.add(sgiEnableRbtn);
        sgiEnableRbtn.setText(ApGuiUtils.getBundleString("Enable"));
        sgiEnableRbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sgiEnableRbtnActionPerformed(evt);
            }
        });
        sgiRbPanel.add(sgiEnableRbtn);

        shortGuardIntervalButtonGroup.add(sgiDisableRbtn);
        sgiDisableRbtn.setText(ApGuiUtils.getBundleString("Disable"));
        sgiDisableRbtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                sgiDisableRbtnActionPerformed(evt);
            }
        });
        sgiRbPanel.add(sgiDisableRbtn);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mimoSettingsPanel.add(sgiRbPanel, gridBagConstraints);

        jPanel15.add(mimoSettingsPanel);

        jPanel16.setLayout(new GridBagLayout());

        modePanel1.setLayout(new GridBagLayout());

        antennaPortsCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                antennaPortsComboItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        modePanel1.add(antennaPortsCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel16.add(modePanel1, gridBagConstraints);

        wirelessModeLabel1.setText(ApGuiUtils.getBundleString("Antenna_Ports_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel16.add(wirelessModeLabel1, gridBagConstraints);

        modePanel2.setLayout(new GridBagLayout());

        frequencyBandCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                frequencyBandComboItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        modePanel2.add(frequencyBandCombo, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel16.add(modePanel2, gridBagConstraints);

        wirelessModeLabel2.setText(ApGuiUtils.getBundleString("Frequency_Band_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel16.add(wirelessModeLabel2, gridBagConstraints);

        jPanel15.add(jPanel16);

        jTabbedPane1.addTab(ApGuiUtils.getBundleString("Advanced"), jPanel15);

        this.add(jTabbedPane1);
	}

	/**
	 * Marks the toggle so updateChannelList shows "N/A" instead of the channel stored in the radio
	 * config; nothing in this class clears the mark, so later rebuilds keep showing "N/A" while
	 * auto is on.
	 */
	private void enableRbtnActionPerformed(java.awt.event.ActionEvent evt) {
		autoChannelToggled = true;

		chSelectCombo.setEnabled(false);
		updateChannelList();

	}

	/**
	 * Manual channel: the combo is made editable and refilled with the AP's channel list for the
	 * selected mode.
	 */
	private void disableRbtnActionPerformed(java.awt.event.ActionEvent evt) {
		chSelectCombo.setEnabled(true);
		updateChannelList();

	}

	/**
	 * Maximum power is looked up per channel, so each channel change recomputes the range and
	 * resets the power field.
	 */
	private void chSelectComboItemStateChanged(java.awt.event.ItemEvent evt) {

		updateTransmitPowerRangeText();

	}

	private void enableDosRadioButtonActionPerformed(ActionEvent evt) {
	}

	private void enableRapdItemStateChanged(ItemEvent evt) {
		enableDisableRogueDetection();
	}

	/**
	 * Reacts to a wireless mode change by adjusting the antenna type list, the MIMO and SGI
	 * controls, two WDS guards that may revert the choice, and finally the channel list, rate list
	 * and auto-channel buttons.
	 */
	private void modeComboItemStateChanged(java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			String mode = evt.getItem().toString();
			byte modeByte = RadioModeTable.getRadioMode(mode);

			// Mode bytes outside the listed set offer the "2.4 GHz All" antenna type, while the
			// listed ones drop it. The model edit is queued with invokeLater, so it runs after the
			// current selection event has been handled.
			if ((modeByte != 0) && (modeByte != 10) && (modeByte != 11)
					&& (modeByte != 9) && (modeByte != 5)
					&& (modeByte != 6)) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DefaultComboBoxModel cmbxModel = (DefaultComboBoxModel) antennaTypeCombo.getModel();
						int index = cmbxModel.getIndexOf("2.4 GHz All");
						if (index == -1)
							cmbxModel.addElement("2.4 GHz All");
					}
				});
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						DefaultComboBoxModel cmbxModel = (DefaultComboBoxModel) antennaTypeCombo.getModel();
						cmbxModel.removeElement("2.4 GHz All");
					}
				});
			}

			// Modes 8 and 12 or higher show the MIMO panel with aggregation preselected; of those,
			// 14 to 17, 19 and 20 also show and preselect short guard interval. Both calls set the
			// static flags that doOk later recomputes.
			if ((modeByte >= 12) || (modeByte == 8)) {
				mimoSettings(true);
			}

			else {
				mimoSettings(false);
			}
			if ((modeByte == 14) || (modeByte == 15)
					|| (modeByte == 16) || (modeByte == 17)
					|| (modeByte == 19) || (modeByte == 20)) {
				mimoSettingsSgi(true);
			}

			else {
				mimoSettingsSgi(false);
			}
		}

		// WDS station guard: if this radio carries the AP's WDS station VAP, in WDS mode and
		// active, only "Auto" is allowed. Any other choice is reset to "Auto", which fires this
		// handler again for "Auto", and an error is shown. A failure reading the VAP list is
		// swallowed and the change stands.
		if ((wdsStationVap != null) && (evt.getStateChange() == ItemEvent.SELECTED)) {
			int vapRadioIndex = 0;
			try {
				HashMap<String, VapConfig> vapGrpCollection = apNode.getApSysConfig().getVapConfigList();
				VapConfig vapConfig = vapGrpCollection.get(wdsStationVap);
				if ((vapConfig.getWdsMode() == 1) && vapConfig.getWdsState() == 1) {
					vapRadioIndex = vapConfig.getIfIndex();
				}
				String modeString = (String) modeCombo.getSelectedItem();
				if (modeString.equals("Auto") || ifIndex != vapRadioIndex) {
					// Okay
				} else {
					modeCombo.setSelectedItem("Auto");
					String errorMsg = "This AP is a WDS station in VAP group \"" + wdsStationVap + "\" (with Radio " + (ifIndex + 1) + ").  It must be removed\n"
							+ "from this VAP before changing the Wireless Mode out of " + "Auto" + ".\n" + "(See the VAP Group Configuration Window)";
					JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			} catch (Exception e) {
			}
		} else if (!singleWdsVap && (evt.getStateChange() == ItemEvent.SELECTED)) {
			// Without a single WDS VAP, a mode whose name contains "Turbo" is reverted to the mode
			// loaded by initData. originalRadioMode is still null while the constructor fills the
			// combo, so that first automatic selection is not checked.
			String modeString = (String) modeCombo.getSelectedItem();
			if (modeString.contains("Turbo") && originalRadioMode != null) {
				modeCombo.setSelectedItem(originalRadioMode);
				StringBuffer errorMsg = new StringBuffer(
						"The Turbo wireless mode is only permitted on APs with a single WDS VAP.\n");
				// The advice differs by whether any WDS VAP exists: with one, the other VAPs must
				// go; with none, all VAPs must be replaced by a WDS VAP.
				if (wdsVap != null) {
					errorMsg.append("You must remove all non-WDS VAPs on this AP to use " + modeString + ".\n"
							+ "(See the VAP Group Configuration Window)");
				} else {
					errorMsg.append("You must remove all VAPs from this AP and add a WDS VAPs to use " + modeString + ".\n"
							+ "(See the VAP Group Configuration Window)");
				}
				JOptionPane.showMessageDialog(this, errorMsg.toString(), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Reached for deselection events and accepted selections alike: channels are rebuilt
		// first, then the rates for the new mode, then the auto-channel buttons are locked or
		// unlocked.
		updateChannelList();
		updateRateList();
		enableDisableAutoChannel();
	}

	private void apcEnableRdBtnActionPerformed(java.awt.event.ActionEvent evt) {
		// The combo box holds DataRateComboParam items, so compare their display text
		Object selectedRate = dataRateComboBox.getSelectedItem();
		String dataRateString = (selectedRate == null) ? null : selectedRate.toString();
		// Auto power control is allowed only with the Auto rate; any other rate shows a message
		// and selects the disable button again.
		if (dataRateString != null && !dataRateString.equals("Auto")) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Transmit_Rate_must_be_'Auto'_when_Auto_Power_Control_is_enabled."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			apcDisableRdBtn.setSelected(true);
			return;
		}
	}

	private void dataRateComboBoxActionPerformed(java.awt.event.ActionEvent evt) {

		// Reverse of the rule in apcEnableRdBtnActionPerformed: while auto power control is on,
		// picking a fixed rate snaps the combo back to the item labelled for rate key 0. The
		// reselection fires this handler again, which then stops because the text is "Auto".
		Object obj = dataRateComboBox.getSelectedItem();
		if (obj != null) {
			String dataRateString = obj.toString();
			if (!dataRateString.equals("Auto") && apcEnableRdBtn.isSelected()) {
				DataRateComboParam autoParam = getDataRateComboObject(dataRateMap.get(0));
				if (autoParam != null) {
					dataRateComboBox.setSelectedItem(autoParam);
				}
			}
		}
	}

	private void aggregationEnableRbtnActionPerformed(java.awt.event.ActionEvent evt) {
		aggregationChanged = true;
	}

	private void aggregationDisableRbtnActionPerformed(java.awt.event.ActionEvent evt) {
		aggregationChanged = true;
	}

	private void sgiEnableRbtnActionPerformed(java.awt.event.ActionEvent evt) {
		sgiChanged = true;
	}

	private void sgiDisableRbtnActionPerformed(java.awt.event.ActionEvent evt) {
		sgiChanged = true;
	}

	private void antennaPortsComboItemStateChanged(java.awt.event.ItemEvent evt) {

	}

	private void frequencyBandComboItemStateChanged(java.awt.event.ItemEvent evt) {

	}

	/**
	 * Shows or hides only the aggregation label and buttons, leaving the MIMO panel's own
	 * visibility alone.
	 */
	private void mimoSettingsAmppdu(boolean flag) {
		this.aggeregationLbl.setVisible(flag);
		this.aggregationDisableRbtn.setVisible(flag);
		this.aggregationEnableRbtn.setVisible(flag);
	}

	/**
	 * Besides visibility, stores the flag in the static sgiFlag and selects the enable button when
	 * the flag is true.
	 */
	private void mimoSettingsSgi(boolean flag) {
		sgiFlag = flag;
		this.sgiLbl.setVisible(flag);
		this.sgiEnableRbtn.setVisible(flag);
		this.sgiDisableRbtn.setVisible(flag);
		this.sgiEnableRbtn.setSelected(flag);
	}

	/**
	 * Shows or hides the whole MIMO panel, records the flag in the static aggFlag, and selects
	 * aggregation enable when the flag is true.
	 */
	private void mimoSettings(boolean flag) {
		aggFlag = flag;
		this.mimoSettingsPanel.setVisible(flag);
		this.aggregationEnableRbtn.setSelected(flag);
	}

	/**
	 * Shows an information dialog when the AP has no VAPs; it blocks nothing and returns nothing.
	 * The first call's result is discarded, and exceptions from it or the VAP lookup are only
	 * logged.
	 */
	private void checkForVapConfigured() {
		try {
			apNode.getApSysConfig().getApRmCl().getRadioMode((byte) ifIndex);
			HashMap<String, VapConfig> vapGrpCollection = apNode.getApSysConfig().getVapConfigList();
			if ((vapGrpCollection == null || vapGrpCollection.size() == 0))
			{
				JOptionPane.showMessageDialog(null, ApGuiUtils.getBundleString("NO_VAP_configured_on_the_AP._Please_create_a_VAP_first_before_making_any_Radio_Configuration_change"), ApGuiUtils
						.getBundleString("NO_VAP_Configured"), JOptionPane.INFORMATION_MESSAGE);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Sets the given multicast rate on every VAP bound to the given radio index while VAPs on
	 * other radios keep theirs. doOk calls it after a mode change is accepted, with the lowest
	 * multicast rate of the new mode.
	 */
	private void resetVapMulticastRates(int multicastRate, int ifIndex) {
		try {
			HashMap<String, VapConfig> vapGrpCollection = apNode.getApSysConfig().getVapConfigList();
			if (vapGrpCollection != null && vapGrpCollection.size() > 0) {
				Iterator<Map.Entry<String, VapConfig>> iter = apNode.getApSysConfig().getVapConfigList().entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, VapConfig> entry = iter.next();
					VapConfig vapCfg = entry.getValue();
					if (vapCfg.getIfIndex() == ifIndex) {
						vapCfg.setMulticastRate(multicastRate);
					}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}

	}

	/**
	 * Copies the on-screen values into the given object: radio index, rate converted back from its
	 * label, channel and mode as displayed text, and power, beacon and client limit when their
	 * fields are not empty. initData uses it for the baseline snapshot and outside callers can
	 * take a second one to compare.
	 */
	public void getRadioConfigDetails(DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig) {
		String radioMode = String.valueOf(modeCombo.getSelectedItem());
		String radioRateStr = String.valueOf(dataRateComboBox.getSelectedItem());
		String radioChannel = String.valueOf(chSelectCombo.getSelectedItem());

		int radioRate = 0;

		dfsAuthenticationRadioConfig.setRadioIndex(ifIndex);

		if (radioRateStr != null) {
			radioRate = getDataRateFromDisplay(RadioModeTable.getRadioMode(radioMode), radioRateStr);
			dfsAuthenticationRadioConfig.setRadioRate(radioRate);
		}

		if (radioChannel != null) {
			dfsAuthenticationRadioConfig.setRadioChannel(radioChannel);
		}

		if (radioMode != null) {
			dfsAuthenticationRadioConfig.setRadioMode(radioMode);
		}

		// Empty fields leave the target's values as they were; non-numeric text makes
		// Integer.valueOf throw to the caller.
		if ((this.powerText.getText() != null) && (!this.powerText.getText().isEmpty())) {
			dfsAuthenticationRadioConfig.setPowerLevel(Integer.valueOf(this.powerText.getText()));
		}

		if ((this.beaconText.getText() != null) && (!this.beaconText.getText().isEmpty())) {
			dfsAuthenticationRadioConfig.setBeaconInterval(Integer.valueOf(this.beaconText.getText()));
		}

		if ((this.clientLimitTextField.getText() != null) && (!this.clientLimitTextField.getText().isEmpty())) {
			dfsAuthenticationRadioConfig.setConClientLimit(Integer.valueOf(this.clientLimitTextField.getText()));
		}

	}

	/** Method used to initialize the data in controls */
	private void initData() {
		final String fn = "ApWideConfigPanel :: initData() :";

		// Everything below runs in one try block, so an exception partway leaves the remaining
		// controls in whatever state the earlier steps put them.
		try {
			String transmitPower = this.radioCfg.getTransmitPower();
			byte autoChannel = this.radioCfg.getAutoChannel();
			int beaconInterval = this.radioCfg.getBeaconInterval();

			awc.getCountryCode();

			byte wirelessMode = this.radioCfg.getWirelessMode();
			// Load-time mode and channel, kept so later checks can tell a real change from the
			// stored setting.
			originalWirelessMode = wirelessMode;
			originalChannel = radioCfg.getRadioChannel();

			byte rapdSetting = this.wRadioCfg.getRapdSetting();
			int nmapPeriodicity = this.wRadioCfg.getNmapPeriodicity();
			int cfopSetting = this.wRadioCfg.getCfopSetting();
			this.wRadioCfg.getDapSetting();
			int radioRate = this.radioCfg.getRadioRate();
			byte antennaType = this.radioCfg.getAntennaUsed();
			this.radioCfg.getAutoChannelNo();
			byte antenna = this.radioCfg.getAntennaType();
			byte sgi = this.radioCfg.getShortGuardInterval();
			byte aggr = this.radioCfg.getAggregation();
			byte clientLimit = this.radioCfg.getClientLimit();
			// Load-time antenna port and chain, compared in doOk to decide whether the reboot
			// warning applies.
			originalRadioBand = this.radioCfg.getRadioBandType();
			originalRadioChain = this.radioCfg.getRadioTxRxChainType();
			// A range of 1 to 26 dBm is used when the AP cannot report its maximum power for the
			// stored mode and channel.
			try {
				minTxPowerRange = radioCfg.getMinTxPower();
				maxTxPowerRange = apNode.getApSysConfig().getApRmCl().getMaxTransmitPower((byte) ifIndex, wirelessMode, originalChannel);
			} catch (Exception ex) {
				Debug.error(ex);
				Debug.D0_AP(fn + "maxTxPower = " + maxTxPowerRange + "<ERROR>" + ex.getMessage());
				minTxPowerRange = 1;
				maxTxPowerRange = 26;
			}
			
			// The minimum is recomputed regardless, and getMinTxPower reads maxTxPowerRange, so
			// the maximum must be set first. Example: node type 1 with mode 2 gives 6, but a
			// reported maximum of 5 brings the minimum down to 5.
			minTxPowerRange = getMinTxPower(wirelessMode);
			txPowerRangeLabel.setText("(" + minTxPowerRange + "-" + maxTxPowerRange + " dBm)");
			clientLimitTextField.setText("" + clientLimit);

			// Stored power is clamped only from above: 24 dBm stored with a maximum of 20 shows
			// 20, while a value below the minimum is left for isValidInput to reject.
			try {
				String lastTransmitPower = this.radioCfg.getTransmitPower(); // its in dBm
				int transmitPowerInt = Integer.parseInt(lastTransmitPower);
				if (transmitPowerInt > maxTxPowerRange) // confine it within the range
				{
					transmitPowerInt = maxTxPowerRange;
				}
				transmitPower = String.valueOf(transmitPowerInt);

			} catch (Exception ex) {
				Debug.error(ex);
			}
			// Stored active antenna 0, 1 and 2 pick diversity, antenna 1 and antenna 2; any other
			// value selects none and is only logged.
			switch (antennaType) {
			case 0:
				this.diversityRbtn.setSelected(true);
				break;
			case 1:
				this.antenna1Rbtn.setSelected(true);
				break;
			case 2:
				this.antenna2Rbtn.setSelected(true);
				break;
			default:
				Debug.D0_AP("Unknown Antenna Type");
			}

			this.beaconText.setText("" + beaconInterval);

			// Scans the version's mode table for the name whose byte equals the stored mode.
			// Selecting it fires the mode listener, which rebuilds the channel and rate lists, so
			// channel and rate are chosen only after this loop.
			HashMap<String, Byte> rmHashMap = RadioModeTable.getRmHashMap(apTlvVersion);

			Set<String> keys = rmHashMap.keySet();
			Iterator<String> itr = keys.iterator();

			while (itr.hasNext()) {
				String radioMode = itr.next();
				if (wirelessMode == rmHashMap.get(radioMode)) {
					originalRadioMode = radioMode;
					modeByte = RadioModeTable.getRadioMode(radioMode);
					this.modeCombo.setSelectedItem(radioMode);
				}
			}

			// Public-safety modes list channels as frequency strings, so the stored channel must
			// be formatted the same way to match a combo item.
			if (ApRadioConfig.isPublicSafetyWirelessMode(wirelessMode)) {
				this.chSelectCombo.setSelectedItem(getFrequencyInfo(originalChannel, wirelessMode));
			} else {
				this.chSelectCombo.setSelectedItem("" + originalChannel);
			}
			// The stored rate is turned into its label and matched against combo items by text;
			// when nothing matches, a new item carrying the stored rate is passed instead.
			DataRateComboParam param = getDataRateComboObject(getDisplayFromDataRate(wirelessMode, radioRate));
			param = (param == null) ? new DataRateComboParam(radioRate, wirelessMode) : param;
			dataRateComboBox.setSelectedItem(param);

			// setSelected fires no action event, so the channel list is rebuilt explicitly to show
			// the stored auto-picked channel, and the combo is disabled by hand.
			if (autoChannel == 1) {
				this.enableRbtn.setSelected(true);
				this.disableRbtn.setSelected(false);
				updateChannelList();
				chSelectCombo.setEnabled(false);
			} else {
				this.disableRbtn.setSelected(true);
				this.enableRbtn.setSelected(false);
				chSelectCombo.setEnabled(true);
			}
			
			// When the radio config reports turbo mode, manual channel is forced and both
			// auto-channel buttons are disabled.
			if (this.radioCfg.validateTurboMode() == true){
				this.rbtnPanel.setEnabled(false);
				this.enableRbtn.setEnabled(false);
				this.disableRbtn.setEnabled(false);
				this.disableRbtn.setSelected(true);
			}
			// Written after the channel and rate steps because every channel list rebuild resets
			// the power field to the stored power.
			powerText.setText(transmitPower);

			if (rapdSetting == 1) {
				this.enableRapdRadioButton.setSelected(true);
				this.disableRapdRadioButton.setSelected(false);
			} else {
				this.enableRapdRadioButton.setSelected(false);
				this.disableRapdRadioButton.setSelected(true);
			}

            periodicityTextField.setText(Integer.toString(nmapPeriodicity));

            // Neighbourhood search level 0, 1 and 2 select low, medium and high; other values
            // leave no level selected.
            switch (cfopSetting) {
            case 0: {
                lowLevelRadioButton.setSelected(true);
                break;
            }
            case 1: {
                mediumLevelRadioButton.setSelected(true);
                break;
            }
            case 2: {
                highLevelRadioButton.setSelected(true);
                break;
            }
            }

			dapFromCache = this.wRadioCfg.getDapSetting();
			if (dapFromCache == 1) {
				enableDosRadioButton.setSelected(true);
			} else {
				disableDosRadioButton.setSelected(true);
			}

			// Used later to see if this AP is part of a VAP group, either as a station or base.
			HashMap<String, VapConfig> vapGrpCollection = apNode.getApSysConfig().getVapConfigList();

			// A VAP with WDS state 1 is recorded as wdsVap, and also as wdsStationVap when its WDS
			// mode is 1; singleWdsVap needs that VAP to be the AP's only one. With several WDS
			// VAPs, the last in map order is kept.
			for (String vapName : vapGrpCollection.keySet()) {
				VapConfig vapConfig = vapGrpCollection.get(vapName);
				if (vapConfig.getWdsState() == 1) {
					wdsVap = vapName;
					if (vapConfig.getWdsMode() == 1) {
						wdsStationVap = vapName;
					}
					if (vapGrpCollection.size() == 1) // It's the only VAP, and it's a WDS VAP
					{
						singleWdsVap = true;
					}
				}
			}

			if (this.radioCfg.getDynamicPowerControl()) {
				this.apcEnableRdBtn.setSelected(true);
			} else {
				this.apcDisableRdBtn.setSelected(true);
			}

			if (this.radioCfg.getAirtimeFairness() == 1) {
				this.afEnableRdBtn.setSelected(true);
			} else {
				this.afDisableRdBtn.setSelected(true);
			}
			
			// Reverse lookup of the stored antenna type byte among the label map; a byte with no
			// label leaves the combo's current choice.
			Set<String> antennaKeys = antennaTypeHash.keySet();
			Iterator<String> antennaItr = antennaKeys.iterator();

			while (antennaItr.hasNext()) {
				String antennaString = antennaItr.next();
				if (antenna == antennaTypeHash.get(antennaString)) {
					this.antennaTypeCombo.setSelectedItem(antennaString);
				}
			}
			// Country code 842 uses its own port label map; updateAntennaPorts and doOk switch on
			// the same code, so the three places must agree.
			if (apCountryCode == 842) {
				antennaPortsCombo.setSelectedItem(ApRadioConfig.getRadioBandTypeUS842String(originalRadioBand));
			} else {
				antennaPortsCombo.setSelectedItem(ApRadioConfig.getRadioBandTypeString(originalRadioBand));
			}
			frequencyBandCombo.setSelectedItem(ApRadioConfig.getRadioTxRxChainTypeString(originalRadioChain, ifIndex));
			antennaGainTextField.setText("" + this.radioCfg.getAntennaGain());
			cableLossTextField.setText("" + this.radioCfg.getCableLoss());
			// Each group is set from the stored byte through both buttons; a value other than 0 or
			// 1 leaves the group unchanged.
			aggregationEnableRbtn.setSelected(aggr == 1);
			aggregationDisableRbtn.setSelected(aggr == 0);
			sgiEnableRbtn.setSelected(sgi == 1);
			sgiDisableRbtn.setSelected(sgi == 0);
			// Taken last, after every field holds its stored value, so the snapshot reflects what
			// was loaded.
			oldDfsAuthenticationRadioConfig = new DfsAuthenticationRadioConfig();
			getRadioConfigDetails(oldDfsAuthenticationRadioConfig);
		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
			Debug.error(e);
		}
	}

	/**
	 * Antenna type, gain and cable loss rows, hidden for node type 3; the gain row's range label
	 * is txPowerRangeLabel1.
	 */
	private void showAntennaRelated(boolean flag) {
		antennaTypeLabel.setVisible(flag);
		antennaTypeCombo.setVisible(flag);
		txPowerRangeLabel1.setVisible(flag);
		powerLabel1.setVisible(flag);
		antennaGainTextField.setVisible(flag);
		cableLossLabel.setVisible(flag);
		cableLossRangeLabel.setVisible(flag);
		cableLossTextField.setVisible(flag);
	}
	
	private void showTpcFields(boolean flag) {
	    apcLbl.setVisible(flag);
	    apcEnableRdBtn.setVisible(flag);
	    apcDisableRdBtn.setVisible(flag);
	    jPanel2.setVisible(flag);
	}
	
	/**
	 * Airtime fairness row, shown only for node type 3; doOk still stores the selected button for
	 * other types.
	 */
	private void showAirtimeFairnessFields(boolean flag) {
        apAirtimeLabel.setVisible(flag);
        afEnableRdBtn.setVisible(flag);
        afDisableRdBtn.setVisible(flag);
        jPanel3.setVisible(flag);
    }
	/**
	 * Client limit row, shown for node type 3; isValidInput checks its value for every node type.
	 */
	private void showClientLimitFields(boolean flag) 
	{
		clientLimitLabel.setVisible(flag);
		clientLimitLossRangeLabel.setVisible(flag);
		clientLimitTextField.setVisible(flag);
		
	}
	private void showActiveAntennaFields(boolean flag) {
	    antennaLabel.setVisible(flag);
		diversityRbtn.setVisible(flag);
		antenna1Rbtn.setVisible(flag);
		antenna2Rbtn.setVisible(flag);
		jPanel1.setVisible(flag);
	}

	/**
	 * Hides or shows the rogue panel and its inputs; the constructor hides them, while
	 * isValidInput still parses the periodicity field.
	 */
	private void showRogueDetectionFields(boolean flag) {
		roguePanel.setVisible(flag);
		enableRapdRadioButton.setVisible(flag);
		disableRapdRadioButton.setVisible(flag);
		periodicityTextField.setVisible(flag);
		lowLevelRadioButton.setVisible(flag);
		mediumLevelRadioButton.setVisible(flag);
		highLevelRadioButton.setVisible(flag);
	}

	/**
	 * Periodicity and level inputs are usable only while rogue detection is enabled.
	 */
	private void enableDisableRogueDetection() {
		if (enableRapdRadioButton.isSelected()) {
			periodicityTextField.setEnabled(true);
			lowLevelRadioButton.setEnabled(true);
			mediumLevelRadioButton.setEnabled(true);
			highLevelRadioButton.setEnabled(true);
		} else {
			periodicityTextField.setEnabled(false);
			lowLevelRadioButton.setEnabled(false);
			mediumLevelRadioButton.setEnabled(false);
			highLevelRadioButton.setEnabled(false);
		}
	}

	private void enableDisableChannelSelect() {
		if (enableRbtn.isSelected()) {
			chSelectCombo.setEnabled(false);
		} else {
			chSelectCombo.setEnabled(true);
		}
	}

	/**
	 * Applies mode rules to the auto-channel buttons: "Auto" forces auto channel on and locks the
	 * buttons and rate combo, modes 3, 5 and 6 force manual channel and lock the buttons, other
	 * modes unlock everything. setSelected fires no action events here, so the channel list is not
	 * rebuilt by this method.
	 */
	private void enableDisableAutoChannel() {
		String modeString = (String) modeCombo.getSelectedItem();
		byte wirelessMode = RadioModeTable.getRadioMode(modeString.toString());

		if (modeString == null) {
			return;
		}

		if (modeString.equals("Auto")) {
			this.enableRbtn.setSelected(true);
			this.disableRbtn.setSelected(false);
			this.enableRbtn.setEnabled(false);
			this.disableRbtn.setEnabled(false);
			this.dataRateComboBox.setEnabled(false);
		} else if ((wirelessMode == 3) || (wirelessMode == 5) || (wirelessMode == 6)) {
			this.enableRbtn.setEnabled(false);
			this.disableRbtn.setEnabled(false);
			this.disableRbtn.setSelected(true);
			this.enableRbtn.setSelected(false);
			this.dataRateComboBox.setEnabled(true);
		} else {
			this.enableRbtn.setEnabled(true);
			this.disableRbtn.setEnabled(true);
			this.dataRateComboBox.setEnabled(true);
		}

		enableDisableChannelSelect();

	}

	/**
	 * Installs a DocumentSizeFilter with a digits-only pattern on each field: size 3 for beacon, 4
	 * for power and 2 for periodicity. Gain, cable loss and client limit get none and rely on
	 * isValidInput.
	 */
	private void addValidation() {
		AbstractDocument beaconDoc = (AbstractDocument) beaconText.getDocument();
		beaconDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

		AbstractDocument powerDoc = (AbstractDocument) powerText.getDocument();
		powerDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

        AbstractDocument periodicityDoc = (AbstractDocument) periodicityTextField.getDocument();
        periodicityDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
	}

	/**
	 * Finds the rate key whose label equals the given text. Versions up to 5 store whole Mbps, so
	 * the key is divided by 1000 and "5.5 Mbps" gives 5500 / 1000 = 5; later versions return the
	 * key itself, so "54 Mbps" gives 54000. Unknown text or null returns 0, the same as "Auto".
	 * The mode argument is not consulted.
	 */
	public int getDataRateFromDisplay(byte mode, String dataRateString) {
		
		if (dataRateString != null) {
			if(apTlvVersion <= 5){
				
				for (Map.Entry mapEntry : dataRateMap.entrySet()) {
					if (mapEntry.getValue().equals(dataRateString)) {
						int rate = (Integer) mapEntry.getKey();
						return (rate / 1000);
							
					}
				}
			}else{
				for (Map.Entry mapEntry : dataRateMap.entrySet()) {
					if (mapEntry.getValue().equals(dataRateString)) {
						return (Integer) mapEntry.getKey();
						
					}
				}
			}
		}
		
		return 0;

	}

	/**
	 * Inverse of getDataRateFromDisplay. For versions up to 5 the whole-Mbps value is scaled by
	 * 1000, for example 11 to 11000 and "11 Mbps"; later versions use the value as the key
	 * directly. Rates without a map entry give null.
	 */
	public static String getDisplayFromDataRate(byte mode, int dataRate) {
		
		if(apTlvVersion <= 5 ){
			int rate = dataRate * 1000;
			// A stored 5 stands for 5.5 Mbps, because 5 * 1000 would find no entry, so it is
			// mapped to 5500 by hand.
			if(dataRate == 5)
			{
				rate = 5500;
			}
			 return dataRateMap.get(rate);
		}else{
			return dataRateMap.get(dataRate);
		}
		
	}

	static {
		// Keys must cover every rate the mode tables can return, since DataRateComboParam labels
		// come only from this map.
		dataRateMap = new HashMap<Integer, String>();
		dataRateMap.put(0, "Auto");
		dataRateMap.put(1000, "1 Mbps");
		dataRateMap.put(1500, "1.5 Mbps");
		dataRateMap.put(1625, "1.625 Mbps");
		dataRateMap.put(2000, "2 Mbps");
		dataRateMap.put(2250, "2.25 Mbps");
		dataRateMap.put(3000, "3 Mbps");
		dataRateMap.put(3250, "3.25 Mbps");
		dataRateMap.put(4500, "4.5 Mbps");
		dataRateMap.put(4875, "4.875 Mbps");
		dataRateMap.put(5500, "5.5 Mbps");
		dataRateMap.put(6000, "6 Mbps");
		dataRateMap.put(6500, "6.5 Mbps");
		dataRateMap.put(9000, "9 Mbps");
		dataRateMap.put(9750, "9.75 Mbps");
		dataRateMap.put(11000, "11 Mbps");
		dataRateMap.put(12000, "12 Mbps");
		dataRateMap.put(13000, "13 Mbps");
		dataRateMap.put(13500, "13.5 Mbps");
		dataRateMap.put(18000, "18 Mbps");
		dataRateMap.put(19500, "19.5 Mbps");
		dataRateMap.put(24000, "24 Mbps");
		dataRateMap.put(26000, "26 Mbps");
		dataRateMap.put(27000, "27 Mbps");
		dataRateMap.put(29250, "29.25 Mbps");
		dataRateMap.put(32500, "32.5 Mbps");
		dataRateMap.put(36000, "36 Mbps");
		dataRateMap.put(39000, "39 Mbps");
		dataRateMap.put(40500, "40.5 Mbps");
		dataRateMap.put(48000, "48 Mbps");
		dataRateMap.put(52000, "52 Mbps");
		dataRateMap.put(54000, "54 Mbps");
		dataRateMap.put(58500, "58.5 Mbps");
		dataRateMap.put(65000, "65 Mbps");
		dataRateMap.put(72000, "72 Mbps");
		dataRateMap.put(78000, "78 Mbps");
		dataRateMap.put(81000, "81 Mbps");
		dataRateMap.put(96000, "96 Mbps");
		dataRateMap.put(104000, "104 Mbps");
		dataRateMap.put(108000, "108 Mbps");
		dataRateMap.put(117000, "117 Mbps");
		dataRateMap.put(121500, "121 Mbps");
		dataRateMap.put(130000, "130 Mbps");
		
		dataRateMap.put(150000, "150 Mbps");
		dataRateMap.put(162000, "162 Mbps");
		dataRateMap.put(216000, "216 Mbps");
		dataRateMap.put(243000, "243 Mbps");
		dataRateMap.put(270000, "270 Mbps");
		dataRateMap.put(300000, "300 Mbps");
	}

	/**
	 * Refills the rate combo for the selected mode from the rate list matching the TLV version,
	 * sorted ascending, wrapping each rate in a DataRateComboParam so the combo shows labels but
	 * keeps the numeric rate. Errors are logged and leave the combo as far as it was filled.
	 */
	private void updateRateList() {
		final String fn = "[GUI]: ApWideConfigPanel :: updateRateList :";
		try {
			String modeString = (String) modeCombo.getSelectedItem();
			if (modeString == null) {
				return;
			}

			dataRateComboBox.removeAllItems();
			ArrayList<Integer> dataRates = null;
			// Versions up to 5 use the old whole-Mbps lists, 6 to 9 the middle lists, 10 and above
			// the new lists.
			if (apTlvVersion <= 5) {
				dataRates = com.renrator.nms.util.RadioModeTable.getOldDataRatesForMode(modeString);
			}else if(apTlvVersion <= 9){
				dataRates = com.renrator.nms.util.RadioModeTable.getDataRatesForMode(modeString);
			} else if(apTlvVersion >= 10){
				byte mode = RadioModeTable.getRadioMode(modeString);
				dataRates = RadioModeTable.getNewDataRatesForMode(modeString);
				// Version 11 or higher adds 6000 and 9000 for mode 7; getDefaultMulticastRate
				// applies the same rule to the multicast list.
				if(apTlvVersion >=11 && mode == 7)
				{
					dataRates.add(6000);
					dataRates.add(9000);
				}
			}else {
				dataRates = com.renrator.nms.util.RadioModeTable.getNewDataRatesForMode(modeString);
			}
			Collections.sort(dataRates);

			for (Integer dataRate : dataRates) {
				byte mode = RadioModeTable.getRadioMode(modeString);
				DataRateComboParam param = new DataRateComboParam(dataRate, mode);
				dataRateComboBox.addItem(param);
			}
		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
			NmsApLogManager.info("ERROR : " + fn + " " + e.getMessage());
			NmsApLogManager.error(e);
		}
	}

	/**
	 * Combo item pairing a rate with its mode; its label is recomputed from the rate on every
	 * toString, so it follows the current static TLV version.
	 */
	class DataRateComboParam implements Comparable<DataRateComboParam> {
		private int rate;
		private byte mode;

		public DataRateComboParam(int rate, byte mode) {
			this.rate = rate;
			this.mode = mode;
		}

		public String toString() {
			return getDisplayFromDataRate(getMode(), getRate());
		}

		/**
		 * Returns 1 when this rate is larger and 0 otherwise, including when it is smaller.
		 */
		public int compareTo(DataRateComboParam o) {
			int compareInt = 0;
			if (getRate() > o.getRate()) {
				compareInt = 1;
			}
			return compareInt;
		}

		public int getRate() {
			return rate;
		}

		public void setRate(int rate) {
			this.rate = rate;
		}

		public byte getMode() {
			return mode;
		}

		public void setMode(byte mode) {
			this.mode = mode;
		}

	}

	/**
	 * Linear search of the rate combo by label text; returns null when no item shows that text.
	 */
	private DataRateComboParam getDataRateComboObject(String dispString) {
		for (int i = 0; i < dataRateComboBox.getItemCount(); i++) {
			DataRateComboParam param = (DataRateComboParam) dataRateComboBox.getItemAt(i);
			if (param.toString().equals(dispString)) {
				return param;
			}
		}
		return null;
	}

	/**
	 * Maps the flag to the byte form 1 or 0.
	 */
	private byte getPure11G(boolean flag) {
		byte fl = 0;
		if (flag) {
			fl = 1;
		} else {
			fl = 0;
		}
		return fl;
	}

	/**
	 * Refills the mode combo with names from the version's mode table that the AP reports for this
	 * interface, sorted alphanumerically. A mode is listed only if the AP returns at least one
	 * channel for it, except mode 8, which has no channel list and is always listed when
	 * supported.
	 */
	private void updateWirelessMode() {
		final String fn = "[GUI]: ApWideConfigPanel :: updateWirelessMode :";
		modeCombo.removeAllItems();
		try {
			ArrayList<Byte>	radioModeList = apNode.getApSysConfig().getApRmCl().getRadioMode((byte) ifIndex);
			HashMap<String, Byte> rmHashMap = com.renrator.nms.util.RadioModeTable.getRmHashMap(apTlvVersion);
			SortedListModel sortedList = new SortedListModel(new AlphaNumericComparator());
			Set<String> keys = rmHashMap.keySet();
			Iterator<String> itr = keys.iterator();
			while (itr.hasNext()) {
				String code = itr.next();
				Byte radioMode = rmHashMap.get(code);

				if(radioModeList.contains(radioMode))
				{
					if(radioMode.equals((byte) 8))
					{
						sortedList.addElement(code);
					}else{
						ArrayList<Integer> locChannel = getChannelsForMode(radioMode);
						if(locChannel != null){
							if (locChannel.size() > 0) {
								sortedList.addElement(code);
							}
						}
					}
					
				}
			}
			
			for (int i = 0; i < sortedList.getSize(); i++) {
				String s = (String) sortedList.getElementAt(i);
				modeCombo.addItem(s);
			}
		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
			NmsApLogManager.info("ERROR : " + fn + " " + e.getMessage());
			NmsApLogManager.error(e);
		}
	}

	/**
	 * Converts the auto-channel selection to the byte stored in the radio config: 1 when auto is
	 * selected, 0 otherwise.
	 */
	private byte getAutoChannel(boolean flag) {
		byte fl = 0;
		if (flag) {
			fl = 1;
		} else {
			fl = 0;
		}
		return fl;
	}

	/**
	 * Rebuilds the channel combo for the selected mode. Manual mode lists the AP's sorted
	 * channels, as plain numbers or as frequency strings for public-safety modes; auto mode shows
	 * a single entry. The power range is recomputed at the end because the maximum depends on mode
	 * and channel.
	 */
	private void updateChannelList() {
		final String fn = "ApWideConfigPanel :: updateChannelList :";
		try {
			String modeString = (String) modeCombo.getSelectedItem();
			if (modeString == null) {
				return;
			}

			currentMode = modeString;
			byte mode = RadioModeTable.getRadioMode(modeString);

			chSelectCombo.removeAllItems();
			boolean autoChannel = enableRbtn.isSelected();
			if (!autoChannel) {
				ArrayList<Integer> channels = getChannelsForMode(mode);
				if (ApRadioConfig.isPublicSafetyWirelessMode(mode)) {
					populateChannelNumsWithFrequency(channels, mode);
					freqInfoLbl.setVisible(true);
				} else {
					Iterator itr = channels.iterator();
					while (itr.hasNext()) {
						chSelectCombo.addItem("" + itr.next());
					}
					freqInfoLbl.setVisible(false);
				}
			} else {

				// "N/A" is shown once the user has turned auto on, or when the stored auto-picked
				// channel is 0; otherwise the stored auto channel is shown, formatted as a
				// frequency for public-safety modes.
				if (autoChannelToggled) {
					chSelectCombo.addItem("N/A");
				} else if (radioCfg.getAutoChannelNo() == 0) {
					chSelectCombo.addItem("N/A");
				} else {
					if (ApRadioConfig.isPublicSafetyWirelessMode(mode)) {
						chSelectCombo.addItem(getFrequencyInfo(radioCfg.getAutoChannelNo(), mode));
					} else {
						chSelectCombo.addItem(String.valueOf(radioCfg.getAutoChannelNo()));
					}
				}
			}
				updateTransmitPowerRangeText(); // Updates the Max TX power for the new Wireless Mode

			
		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
			NmsApLogManager.info("ERROR : " + fn + " " + e.getMessage());
			NmsApLogManager.error(e);
		}
	}

	/**
	 * Channel stored by doOk when auto channel is on: the lowest of the mode's sorted channels, or
	 * 0 when auto is off, no mode is selected or the list is empty.
	 */
	private Integer getDefaultChannelForAutoChannelSelection() {
		Integer defaultChannel = 0;
		final String fn = "ApWideConfigPanel :: getDefaultChannelForAutoChannelSelection :";
		try {
			String modeString = (String) modeCombo.getSelectedItem();
			if (modeString != null) {
				byte mode = RadioModeTable.getRadioMode(modeString);

				boolean autoChannel = enableRbtn.isSelected();
				if (autoChannel) {
					ArrayList<Integer> channels = getChannelsForMode(mode);
					if (channels.size() > 0) {
						defaultChannel = channels.get(0);
					}
				}
			}

		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
			NmsApLogManager.info("ERROR : " + fn + " " + e.getMessage());
			NmsApLogManager.error(e);
		}

		return defaultChannel;
	}

	/**
	 * Maps a formatted channel string plus "-" plus the mode byte back to its channel number, for
	 * example "20 (4950 MHz)-mode" to 20, because public-safety combos show text instead of
	 * numbers.
	 */
	private HashMap<String, Integer> pscMap;

	public void populateChannelNumsWithFrequency(ArrayList<Integer> channels, byte mode) {
		// convert the channel to equivalent frequencies and populate value

		Iterator<Integer> itr = channels.iterator();
		while (itr.hasNext()) {
			int channelNum = itr.next();
			String channelStr = getFrequencyInfo(channelNum, mode);
			chSelectCombo.addItem(channelStr);
			pscMap.put(channelStr + "-" + mode, channelNum); // to get back the original channelNo from string
		}
	}

	/**
	 * Older-version public-safety label, in three channel bands. Channels 1 to 10 map to 5, 15 up
	 * to 95 at 4942.5 + 5 per step, so 1 is "5 (4942.5 MHz)"; 11 to 19 map to 10 up to 90 at 4945
	 * + 5 per step; 20 to 26 map to 20 up to 80 at 4950 + 5 per step, so 26 is "80 (4980 MHz)".
	 * Channels above 26 return null.
	 */
	public static String getFrequencyInfo(int channelNum) {
		String temp = null;
		if (channelNum <= 10) {
			double centreFreq = 4942.5 + ((channelNum - 1) * 5);
			int newChannel = (channelNum * 10) - 5;
			temp = newChannel + " (" + centreFreq + " MHz)";
		}
		else if (channelNum <= 19) {
			int centreFreq = 4945 + ((channelNum - 11) * 5);// 4945 is
															// centerFreq of
															// channel no 11
			int newChannel = ((channelNum - 10) * 10);
			temp = newChannel + " (" + centreFreq + " MHz)";
		}
		else if (channelNum <= 26) {
			int centreFreq = 4950 + ((channelNum - 20) * 5);
			int newChannel = ((channelNum - 18) * 10);
			temp = newChannel + " (" + centreFreq + " MHz)";
		}
		return temp;

	}

	/**
	 * Minimum power starts from the radio config; node type 1 overrides it with 4 for mode 1 and 6
	 * otherwise. If the current maximum is below that, 5 is used, for example minimum 6 with
	 * maximum 5 gives 5. Any exception keeps the last value reached, 1 at worst.
	 */
	public int getMinTxPower(byte radioMode) {
		
		int minTxPowr = 1;
		try 
		{
			minTxPowr = radioCfg.getMinTxPower();
			
			if (apNode.getApSysConfig().getApNodeType() == 1) {
				if (radioMode == 1) {
					minTxPowr = 4;
				} else {
					minTxPowr = 6;
				}
			}
			Debug.print("Min Tx Powr before = " + minTxPowr + "  maxTx="+maxTxPowerRange);
			if (maxTxPowerRange < minTxPowr) // to ensure the valid range
			{
				minTxPowr = 5;
			}
		} catch (Exception e) {
			
			Debug.error(e);
		}
		
		return minTxPowr;
	}

	/**
	 * Versions before 10 fall back to the single-argument form. Otherwise the frequency is
	 * (channel * 5 + 49400 - 5 when the channel ends in 5) / 10 with integer division: channel 20
	 * gives 4950, channel 15 gives (75 + 49400 - 5) / 10 = 4947.
	 */
	public static String getFrequencyInfo(int channelNum, byte mode) {

		String temp = null;

		if (apTlvVersion < 10) {
			return getFrequencyInfo(channelNum);
		}
		int freq = (channelNum * 5 + 49400 - (channelNum % 10 == 5 ? 5 : 0)) / 10;
		temp = channelNum + " (" + freq + " MHz)";
		// Channels 188, 192 and 196, and 184 under country code 392, take their centre frequency
		// from RegionRadioBoundsUtil instead of the formula.
		if (((apCountryCode == 392) && (channelNum == 184)) || (channelNum == 188)
				|| (channelNum == 192) || (channelNum == 196)) {
			temp = channelNum + " (" + RegionRadioBoundsUtil.getUsa49GHzCenterChannel(Short.parseShort(""+channelNum)) + " MHz)";
		}
		return temp;
	}

	/**
	 * The string must have been stored by populateChannelNumsWithFrequency for the same mode; a
	 * string with no entry makes the unboxing throw.
	 */
	private int getChannelFromFormatedString(String channelStr, int mode) {
		return (pscMap.get(channelStr + "-" + mode)).intValue();
	}

	/**
	 * Mode 8 gets an empty list; other modes get the AP's channel list for this interface, sorted
	 * ascending in place.
	 */
	public ArrayList<Integer> getChannelsForMode(byte radioMode) {
		ArrayList<Integer> channel = new ArrayList<Integer>();
		if (radioMode != 8) {
			channel = apNode.getApSysConfig().getApRmCl().getChannel((byte) ifIndex, radioMode);
			Collections.sort(channel);
		}
		return channel;
	}

	/**
	 * Recomputes the transmit power range for the selected mode: manual channel uses the selected
	 * channel, auto channel uses AUTO_CHANNEL_SELECTION, and with neither button selected the
	 * previous maximum is kept. The power field is then reset to the stored power clamped to the
	 * new maximum, so edits typed before a mode or channel change are replaced.
	 */
	private void updateTransmitPowerRangeText() {
		final String fn = "[GUI]: ApWideConfigPanel :: updateTransmitPowerRangeText :";

		try {
			byte radioMode = RadioModeTable.getRadioMode(this.modeCombo.getSelectedItem().toString());

			int channel = -1;
			if (this.disableRbtn.isSelected()) {
				String channelString = (String) chSelectCombo.getSelectedItem();
				// Returns early while the channel combo is empty, which happens between
				// removeAllItems and the first addItem during a rebuild.
				if (channelString == null) {
					return;
				}

				// Public-safety channels are shown as frequency strings, so the channel number
				// comes from pscMap rather than from parsing the text.
				if (ApRadioConfig.isPublicSafetyWirelessMode(radioMode)) {
					channel = getChannelFromFormatedString(channelString, radioMode);
				} else {
					channel = Integer.valueOf(channelString);
				}

				maxTxPowerRange = apNode.getApSysConfig().getApRmCl().getMaxTransmitPower((byte) ifIndex, radioMode, channel);
				
			} else if (this.enableRbtn.isSelected()) {
				maxTxPowerRange = apNode.getApSysConfig().getApRmCl().getMaxTransmitPower((byte) ifIndex, radioMode, AUTO_CHANNEL_SELECTION);
			}

			minTxPowerRange = getMinTxPower(radioMode);
			txPowerRangeLabel.setText("(" + minTxPowerRange + "-" + maxTxPowerRange + " dBm)");
			
			try {
				String lastTransmitPower = this.radioCfg.getTransmitPower(); // its in dBm
				int transmitPowerInt = Integer.parseInt(lastTransmitPower);
				if (transmitPowerInt > maxTxPowerRange) // confine it within the range
				{
					transmitPowerInt = maxTxPowerRange;
				}
				
				String newTransmitPower = String.valueOf(transmitPowerInt);
				this.powerText.setText(newTransmitPower);
				
			} catch (Exception ex) {
				Debug.error(ex);
			}
		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
			NmsApLogManager.info("ERROR : " + fn + " " + e.getMessage());
			NmsApLogManager.error(e);
		}

	}

	static {
		// Label order here does not fix the combo order, because the map is a HashMap.
		antennaTypeHash.put("All Frequencies", new Byte((byte) 0));
		antennaTypeHash.put("2.4 GHz All", new Byte((byte) 1));
		antennaTypeHash.put("5.0 GHz All", new Byte((byte) 2));
		antennaTypeHash.put("4.9 GHz All", new Byte((byte) 3));
		antennaTypeHash.put("2.4/5.0 GHz", new Byte((byte) 4));

	}

	/**
	 * Adds each antenna type label to the combo; initData removes nothing, so all five labels
	 * appear until a mode change adds or drops "2.4 GHz All".
	 */
	private void updateAntennaType() {
		Set<String> keys = antennaTypeHash.keySet();
		Iterator<String> itr = keys.iterator();
		while (itr.hasNext()) {
			String antennaString = itr.next();
			antennaTypeCombo.addItem(antennaString);
		}
	}

	/**
	 * Fills the antenna port combo from the label map matching the country code; doOk maps the
	 * chosen label back through the same map.
	 */
	private void updateAntennaPorts() {
		if(apCountryCode == 842)
		{
			for (String antennaString : ApRadioConfig.getRadioBandMapUS842().values()) {
				antennaPortsCombo.addItem(antennaString);
			}
		}else{
			for (String antennaString : ApRadioConfig.getRadioBandMap().values()) {
				antennaPortsCombo.addItem(antennaString);
			}
			
		}

	}

	/**
	 * Fills the frequency band combo with the Tx/Rx chain labels; doOk converts the chosen label
	 * back to a chain type.
	 */
	private void updateFrequencyBandType() {
		for (String antennaString : ApRadioConfig.getRadioTxRxChainMap().values()) {
			frequencyBandCombo.addItem(antennaString);
		}
	}

	/**
	 * Invoked when the cancel is selected
	 */
	public void doCancel(Object o) {

	}
	
	/**
	 * Load-time antenna port and chain; a change in either triggers the reboot confirmation in
	 * doOk.
	 */
	private int originalRadioBand;
	private int originalRadioChain;
	
	/**
	 * Checks the fields in a fixed order and stops at the first failure with a dialog: power,
	 * client limit, antenna gain, cable loss, beacon interval, then periodicity. Each numeric
	 * field must be non-blank, parse, and fall within its range.
	 */
	private boolean isValidInput() {

		String power = powerText.getText();
		if (power.equals(null) || (power.trim()).equals("")) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Transmit_Power_cannot_be_blank._Please_enter_a_value_for_Transmit_Power."), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

			return false;
		}
		int powerLevel;
		try {
			powerLevel = Integer.valueOf(power);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Transmit_Power"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		// Bounds are the ones last computed by updateTransmitPowerRangeText or initData for the
		// current mode and channel.
		if ((powerLevel < minTxPowerRange) || (powerLevel > maxTxPowerRange)) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Transmit_power_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}

		String clientLimitStr = clientLimitTextField.getText();
		if (clientLimitStr.equals(null) || (clientLimitStr.trim()).equals("")) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Concurrent_Client_Limit_cannot_be_blank._Please_enter_a_value"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

			return false;
		}
		byte clientLimit;
		try {
			// Parsed as a byte, so values above 127, for example 200, fail here with the invalid
			// message instead of the out-of-range one.
			clientLimit = Byte.valueOf(clientLimitStr);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Concurrent_Client_Limit"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		if ((clientLimit < 1) || (clientLimit > 64)) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Concurrent_Client_Limit_is_out_of_range"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		String antennaGainString = antennaGainTextField.getText();
		if (antennaGainString.equals(null) || (antennaGainString.trim()).equals("")) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Antenna_Gain_cannot_be_blank._Please_enter_a_value_for_Antenna_Gain"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

			return false;
		}
		int antennaGain;
		try {
			antennaGain = Integer.valueOf(antennaGainString);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Antenna_Gain"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		if ((antennaGain < 1) || (antennaGain > 26)) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Antenna_Gain_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}

		String cableLossString = cableLossTextField.getText();
		if (cableLossString.equals(null) || (cableLossString.trim()).equals("")) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Cable_Loss_cannot_be_blank._Please_enter_a_value_for_Cable_Loss"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

			return false;
		}
		int cableLoss;
		try {
			cableLoss = Integer.valueOf(cableLossString);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Cable_Loss"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		if ((cableLoss < 0) || (cableLoss > 15)) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Cable_Loss_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}

		String beacon = beaconText.getText();
		if (beacon.equals(null) || (beacon.trim()).equals("")) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Beacon_Interval_cannot_be_blank._Please_enter_a_value_for_Beacon_Interval"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

			return false;
		}
		int beaconInterval;
		try {
			beaconInterval = Integer.valueOf(beacon);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Beacon_Interval"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		if ((beaconInterval < 100) || (beaconInterval > 500)) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Beacon_interval_is_out_of_range"), ApGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
        
        // Periodicity must parse even while rogue detection is disabled; the 1 to 60 range is
        // enforced only when it is enabled.
        int nmapPeriodicity = -1;
        try{
            String nmapPeriodicityString = periodicityTextField.getText();
            nmapPeriodicity = Integer.valueOf(nmapPeriodicityString);
        }catch(NumberFormatException e){
            JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Invalid_Periodicity"),ApGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        if(enableRapdRadioButton.isSelected()){
                if((nmapPeriodicity < 1) || (nmapPeriodicity > 60)){
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Periodicity_is_out_of_range"),ApGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
		return true;
	}

	/**
	 * Derived from the VAP list in initData and read by modeComboItemStateChanged's Turbo and WDS
	 * station guards.
	 */
	private boolean singleWdsVap;
	private String wdsVap;
	private String wdsStationVap;
	/**
	 * Set once the user enables auto channel; makes the auto entry read "N/A".
	 */
	private boolean autoChannelToggled = false;
	private String rapdLevelToolTip = "Select the level for the neighborhood search";
	private byte dapFromCache;
	/**
	 * Mode name loaded by initData; the Turbo guard reverts to it.
	 */
	private String originalRadioMode;
	private byte modeByte;
	private byte aggregationFromCache;
	private boolean aggregationChanged = false;
	private byte sgiFromCache;
	private boolean sgiChanged = false;
	private SortedComboBoxModel interfaceComboBoxModel = new SortedComboBoxModel();
	
	/**
	 * Lowest multicast rate offered for the given mode, after sorting the version's list
	 * ascending; version 11 or higher adds 6000 and 9000 for mode 7 as updateRateList does.
	 */
	private int getDefaultMulticastRate(byte wirelessMode) {
		ArrayList<Integer> multicastRate;

		if(apTlvVersion >=10){
			multicastRate = VapRadioSettingsPanel.getNewMulticastRatesForMode(wirelessMode);
			if(apTlvVersion >=11 && wirelessMode == 7)
			{
				multicastRate.add(6000);
				multicastRate.add(9000);
			}
		} else {
			multicastRate = VapRadioSettingsPanel.getMulticastRatesForMode(wirelessMode);
		}
		Collections.sort(multicastRate);
		return multicastRate.get(0);

	}

	/**
	 * Forgets the shared interference-check record; called by the constructor and after every
	 * comparison in doOk.
	 */
	private void resetValues() {
		apWirelessMode = 0;
		apFrequencyBand = 0;
		freqFlag = false;
	}

	/** Invoked when the OK button is selected */
	public boolean doOk(Object o) {
		// Applies the dialog in stages, and any declined confirmation returns false: antenna port
		// and chain with a reboot warning, field validation, mode with the 4.9 GHz password and
		// VAP multicast warning, channel with the radar check, transmit power with VAP overrides,
		// the remaining radio fields, MIMO flags, VAP WMM, and finally the cross-radio
		// interference warning.
		int antennaPort = 0;
		String antennaPortStr = antennaPortsCombo.getSelectedItem().toString();
		if(apCountryCode == 842)
		{
			antennaPort = ApRadioConfig.getRadioBandTypeFromDispUS842(antennaPortStr);
		}else{
			antennaPort = ApRadioConfig.getRadioBandTypeFromDisp(antennaPortStr);
		}
		
		String chainStr = frequencyBandCombo.getSelectedItem().toString();
		int radioChain = ApRadioConfig.getRadioTxRxChainTypeFromDisp(chainStr);
		// Port and chain are written to the radio config as soon as the reboot warning is
		// accepted, before isValidInput runs.
		if ((originalRadioBand != antennaPort) || (originalRadioChain != radioChain)) 
		{
			int result = JOptionPane.showConfirmDialog(this,
					"Changing any Antenna Port/Freqency Band setting would result in reboot of AccessPoint.\n" +
					"Other AP Configuration changes done at this moment will not be applied.\n" +
					"Basic Radio Settings such as WirelessMode,TxRate etc will be reset to default values.\n" +
					"Do you wish to continue?" , "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (result != JOptionPane.YES_OPTION) {
				return false;
			}
			this.radioCfg.setRadioBandType(antennaPort);
			this.radioCfg.setRadioTxRxChainType(radioChain);
		}
		if (!isValidInput()) {
			return false;
		}

		int beacon = Integer.parseInt(beaconText.getText());
		String power = powerText.getText();
		DataRateComboParam param = (DataRateComboParam) dataRateComboBox.getSelectedItem();
		String dataRateString = param.toString();

		byte antennaType = 0;
		if (diversityRbtn.isSelected()) {
			antennaType = 0;
		} else if (antenna1Rbtn.isSelected()) {
			antennaType = 1;
		} else if (antenna2Rbtn.isSelected()) {
			antennaType = 2;
		}
		boolean isApWideConfChanged = false;
		
		byte wirelessMode = 0;
		if (modeCombo.getSelectedItem() != null) 
		{
			wirelessMode = RadioModeTable.getRadioMode(this.modeCombo.getSelectedItem().toString());
			// The password prompt applies when switching out of a public-safety mode or when the
			// new mode is public-safety, even if it matches the stored one.
			if (((ApRadioConfig.isPublicSafetyWirelessMode(originalWirelessMode) && (originalWirelessMode != wirelessMode)) || (ApRadioConfig.isPublicSafetyWirelessMode(wirelessMode)))) {
				if (!checkRadioMode49Ghz())
					return false;
			}

			// From version 6, changing the mode offers to reset the multicast rate of this radio's
			// VAPs to the new mode's lowest rate; declining cancels the whole OK.
			if (wirelessMode != this.radioCfg.getWirelessMode() && apTlvVersion >= 6) {
				String message = "Changing AP Radio mode can override the multicast rate of all the VAPs.\n" + "Press Yes -> to override,\n" + "Press No -> to ignore the changes.\n";

				int option = JOptionPane.showConfirmDialog(this, message, "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (option != JOptionPane.YES_OPTION) {
					return false;
				}
				resetVapMulticastRates(getDefaultMulticastRate(wirelessMode), ifIndex);
			}

			byte autoChannel = getAutoChannel(enableRbtn.isSelected());
			int channel = -1;

			// Channel stays -1 in auto mode, which also makes the radar check below skip the
			// non-occupancy list.
			if (autoChannel == 0) {
				if (ApRadioConfig.isPublicSafetyWirelessMode(wirelessMode)) {
					channel = getChannelFromFormatedString(chSelectCombo.getSelectedItem().toString(), wirelessMode);
				} else {
					channel = Integer.valueOf(chSelectCombo.getSelectedItem().toString());
				}
			}
		   
			if (!checkForApRadarStartEvent(wirelessMode, channel)) {
				return false;
			}

			this.radioCfg.setAutoChannel(autoChannel);
			this.radioCfg.setWirelessMode(wirelessMode);

			// With auto channel on, the stored channel becomes the mode's lowest channel instead
			// of -1.
			if (autoChannel == 0) {
				radioCfg.setRadioChannel(Integer.valueOf(channel));
			} else {
				radioCfg.setRadioChannel(getDefaultChannelForAutoChannelSelection());
			}

		}
		// Only a changed power is handled. From version 6 it is compared with the highest VAP
		// power on the AP: at or above it, Yes overrides this radio's VAPs and No still saves;
		// below it, Yes is required and sets them, for example VAPs at 18 and new power 15.
		if (!power.equals(this.radioCfg.getTransmitPower())) {
			if (apNode.getApSysConfig().getApMc().getTlvVersion() >= 6) {
				byte vapMaxTxPower = getMaxVapTransmitPower();
				byte apTxPower = Byte.parseByte(power);
				if (apTxPower >= vapMaxTxPower) {
					String message = "Changing AP transmit power can override the transmit powers of all the VAPs.\n" + "Press Yes -> to override,\n"
							+ "Press No -> to continue without overriding.\n";

					int option = JOptionPane.showConfirmDialog(this, message, "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if (option == JOptionPane.YES_OPTION) {
						updateVAPTransmitPower(apTxPower);
					}
				} else {
					String message = "There are VAPs with transmit power value greater than this new AP transmit power value.\n"
							+ "And all the VAP transmit power values will be set to this new AP transmit power value.\n" + "Press Yes -> to continue,\n"
							+ "Press No -> to cancel the operation.\n";

					int option = JOptionPane.showConfirmDialog(this, message, "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if (option != JOptionPane.YES_OPTION) {
						return false;
					}
					updateVAPTransmitPower(apTxPower);
				}
			}
			this.radioCfg.setTransmitPower(power);
		}
		
		byte clientLimit = Byte.valueOf(clientLimitTextField.getText());
		this.radioCfg.setClientLimit(clientLimit);
		
		// Conversion uses the mode just written into the radio config, and the rate comes from the
		// selected item's label.
		int dataRate = getDataRateFromDisplay(this.radioCfg.getWirelessMode(), dataRateString);
		this.radioCfg.setRadioRate(dataRate);
		this.radioCfg.setBeaconInterval(beacon);
		this.radioCfg.setAntennaUsed(antennaType);
		this.radioCfg.setDynamicPowerControl(apcEnableRdBtn.isSelected());
		this.radioCfg.setAirtimeFairness(afEnableRdBtn.isSelected() ? (byte) 1 : (byte) 0);
		
		if (antennaTypeCombo.getSelectedItem() != null) {
			byte antenna = antennaTypeHash.get(antennaTypeCombo.getSelectedItem().toString());
			this.radioCfg.setAntennaType(antenna);
		}

		// Hands the AP-wide config back to the node; the radio config edited above is part of it.
		apNode.getApSysConfig().setApWc(awc);
		this.radioCfg.setAntennaGain(Byte.valueOf(antennaGainTextField.getText()));
		this.radioCfg.setCableLoss(Byte.valueOf(cableLossTextField.getText()));

		// Modes below 12 other than 8 store aggregation and SGI as 0; MIMO modes store aggregation
		// from its buttons, and SGI only for modes 14 to 17, 19 and 20, else 0.
		if ((wirelessMode < 12) && (wirelessMode != 8)) {
			aggFlag = false;
		} else {
			aggFlag = true;
		}

		if ((wirelessMode != 14) && (wirelessMode != 15) && (wirelessMode != 16)
				&& (wirelessMode != 17) && (wirelessMode != 19) && (wirelessMode != 20)) {
			sgiFlag = false;
		} else {
			sgiFlag = true;

		}
		if (aggFlag == false) {
			this.radioCfg.setShortGuardInterval((byte) 0);
			this.radioCfg.setAggregation((byte) 0);
		} else if (sgiFlag) {

			byte sgi = sgiEnableRbtn.isSelected() ? (byte) 1 : (byte) 0;
			this.radioCfg.setShortGuardInterval(sgi);
			byte aggr = aggregationEnableRbtn.isSelected() ? (byte) 1 : (byte) 0;
			this.radioCfg.setAggregation(aggr);
		} else {
			byte aggr = aggregationEnableRbtn.isSelected() ? (byte) 1 : (byte) 0;
			this.radioCfg.setAggregation(aggr);
			this.radioCfg.setShortGuardInterval((byte) 0);
		}

		// WMM is turned off for VAPs on this radio in modes below 12 other than 8, and on for the
		// rest.
		HashMap<String, VapConfig> vapGrpCollection = apNode.getApSysConfig().getVapConfigList();
		if (vapGrpCollection != null && vapGrpCollection.size() > 0) {
			Iterator<Map.Entry<String, VapConfig>> iter = apNode.getApSysConfig().getVapConfigList().entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, VapConfig> entry = iter.next();
				VapConfig vapCfg = entry.getValue();
				if (vapCfg.getIfIndex() == ifIndex) {

					// disable wmm for low data rate modes
					String modeString = (String) modeCombo.getSelectedItem();
					byte wirelessmode = RadioModeTable.getRadioMode(modeString.toString());
					if ((wirelessmode < 12) && (wirelessmode != 8)) {
						byte wmmValue = 0;
						vapCfg.getAdvancedConfig().setWmmState(wmmValue);
					} else {
						byte wmmValue = 1;
						vapCfg.getAdvancedConfig().setWmmState(wmmValue);
					}

				}
			}
		}

		// check for same freq and bandtypes ; for multiple interfaces
		if (!freqFlag) {
			// First radio to reach this point records its port and mode; the static fields carry
			// them to the next panel's doOk.
			apFrequencyBand = antennaPort;
			apWirelessMode = wirelessMode;
			freqFlag = true;
		} else {

			// A second radio with the same port and mode gets an interference warning; declining
			// clears the record and cancels, and either way the record is cleared afterwards.
			if ((apFrequencyBand == antennaPort) && (apWirelessMode == wirelessMode)) {

				String message = "The radios will be configured on interfering channel.\n" + "It will cause mutual interference.\n"
						+ "Press Yes -> to continue,\n" + "Press No -> to cancel.\n";
				int option = JOptionPane.showConfirmDialog(this, message, "Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (option != JOptionPane.YES_OPTION) {
					resetValues();
					return false;
				}
			}
			resetValues();

		}

		// Publishes the edited node for the caller: the inherited config and mesh id, plus the
		// static holders in ConfigTabbedPane.
		config = this.apNode;
		configMeshId = NmsView.getInstance().getCurrentMeshId();
		ConfigTabbedPane.setApNode(apNode);
		ConfigTabbedPane.setNodeApInfo(nai);
		return true;
	}

	/**
	 * Channel number chosen in manual mode, decoding frequency strings for public-safety modes; -1
	 * when auto channel is on or no mode is selected.
	 */
	public int getSelectedDfsChannel() {
		byte autoChannel = getAutoChannel(enableRbtn.isSelected());
		int channel = -1;

		if (modeCombo.getSelectedItem() != null) {
			byte wirelessMode = RadioModeTable.getRadioMode(this.modeCombo.getSelectedItem().toString());
			if (autoChannel == 0) {
				if (ApRadioConfig.isPublicSafetyWirelessMode(wirelessMode)) {
					channel = getChannelFromFormatedString(chSelectCombo.getSelectedItem().toString(), wirelessMode);
				} else {
					channel = Integer.valueOf(chSelectCombo.getSelectedItem().toString());
				}
			}

		}
		return channel;
	}

	/**
	 * Returns true when auto channel is off, that is when the stored auto-channel byte would be 0.
	 */
	public boolean getAutochannelState() {
		byte autoChannel = getAutoChannel(enableRbtn.isSelected());
		if (autoChannel == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Highest VAP transmit power across every VAP on the AP, whatever its radio; 0 when the AP has
	 * no VAPs.
	 */
	private byte getMaxVapTransmitPower() {
		Iterator<Map.Entry<String, VapConfig>> iter = apNode.getApSysConfig().getVapConfigList().entrySet().iterator();
		byte maxPower = 0;
		while (iter.hasNext()) {
			Map.Entry<String, VapConfig> entry = iter.next();
			VapConfig vapCfg = entry.getValue();
			if (vapCfg.getTransmitPower() > maxPower) {
				maxPower = vapCfg.getTransmitPower();
			}
		}
		return maxPower;
	}

	/**
	 * For country codes 840 and 842, asks for the AP's admin password and compares its hash with
	 * the stored admin hash. Cancel or a wrong password returns false after a message; other
	 * country codes pass without a prompt. A mismatch returns at once, so the dialog is shown once
	 * per call.
	 */
	private boolean checkRadioMode49Ghz() {
		if (this.apNode.getApSysConfig().getApWc().getCountryCode() == 840 
				|| this.apNode.getApSysConfig().getApWc().getCountryCode() == 842) {
			final JPasswordField passwordField = new JPasswordField(10);

			final JLabel message1 = new JLabel(ApGuiUtils.getBundleString("Configuration_change_in_4.9_GHz_mode") + "/"+ ApGuiUtils.getBundleString("Switching_into_or_out_of_the_4.9_GHz_mode"));
			final JLabel message2 = new JLabel(ApGuiUtils.getBundleString("requires_reconfirmation_of_admin_user_privileges."));
			final JLabel message3 = new JLabel("");
			final JLabel message4 = new JLabel(ApGuiUtils.getBundleString("Please_enter_the_admin_password_for_this_ap"));
			final Object[] dialogContent = { message1, message2, message3, message4, passwordField };

			boolean matched = false;
			do {

				int result = JOptionPane.showConfirmDialog(this, dialogContent, ApGuiUtils.getBundleString("Login_Confirmation"), JOptionPane.OK_CANCEL_OPTION);
				if (result != JOptionPane.OK_OPTION) {
					return false;
				}
				String newPassword = new String(passwordField.getPassword());
				// Hashes the entry with Password.crypt and the fixed salt argument so it can be
				// compared with the stored hashed form.
				String cryptPwd = Password.crypt(newPassword, "$1$1HAL8");
				matched = apNode.getApSysConfig().getApUserMgmt().getAdminPasswordMrm().equals(cryptPwd);

				if (!matched) {
					JOptionPane.showMessageDialog(this, Utils.getBundleString("Incorrect_Password"), ApGuiUtils.getBundleString("Login_Failed"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} while (!matched);
		}
		// If we didn't fail to match the password, then we either matched, or we didn't need to match a password.
		return true;
	}

	/**
	 * Only for a manual channel with a changed mode or channel: if this radio's DFS event lists
	 * the chosen channel among its non-occupancy channels, an error is shown and false is
	 * returned, for example a list holding 52 rejects 52. No event, auto channel or any exception
	 * returns true.
	 */
	public boolean checkForApRadarStartEvent(byte mode, int channel) {

		try {
			// Need to check for apDfsEvents only for static channel selection and wirelessmode change
			if ((enableRbtn.isSelected() != true) && ((originalWirelessMode != mode) || (originalChannel != channel))) {
				ApDfsEvent apDfsEvent = apNode.getApSysConfig().getDfsEvent().get(ifIndex);
				if (apDfsEvent != null) {

					for (int i = 0; i < apDfsEvent.getNumNolChan(); i++) {
						if (channel == apDfsEvent.getNolChanNo(i)) {
							JOptionPane.showMessageDialog(this, "Please choose a different Channel for Radio " + (ifIndex + 1) + " \n "
									+ "This channel has been moved to the Non Occupancy List due to " + "Radar detection.", " DFS channel Error",
									JOptionPane.ERROR_MESSAGE);
							return false;

						}
					}
					return true;
				}

				// if apDfsEvent == null then no DFS channel has been detected by the radio interface
			}

		} catch (Exception e) {
			NmsApLogManager.severe(e);
		}

		return true;
	}

	/**
	 * Sets the given power on every VAP bound to this radio; VAPs on other radios are left alone.
	 */
	private void updateVAPTransmitPower(byte apPower) {
		Iterator<Map.Entry<String, VapConfig>> iter = apNode.getApSysConfig().getVapConfigList().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, VapConfig> entry = iter.next();
			VapConfig vapCfg = entry.getValue();
			if (vapCfg.getIfIndex() == ifIndex) {
				vapCfg.setTransmitPower(apPower);
			}
		}
	}

	/**
	 * Neighbourhood level 0, 1 and 2 map to the low, medium and high strings; other values give an
	 * empty string.
	 */
	private String getDisplayFromCfopValue(int cfop) {
		String cfopString = "";

		switch (cfop) {
		case 0: {
			cfopString = LOW_STRING;
			break;
		}
		case 1: {
			cfopString = MEDIUM_STRING;
			break;
		}
		case 2: {
			cfopString = HIGH_STRING;
			break;
		}
		}

		return cfopString;
	}

	/**
	 * Reverse lookup of an antenna type byte through the label map, unboxing each stored Byte for
	 * the comparison; a byte with no label returns the fixed unknown-type text.
	 */
	public static String getAntennaTypeString(byte antennaType) {
		Set<String> keys = antennaTypeHash.keySet();
		Iterator<String> itr = keys.iterator();

		while (itr.hasNext()) {
			String antennaString = itr.next();
			if (antennaTypeHash.get(antennaString) == antennaType) {
				return antennaString;
			}
		}
		return "Uknown type";
	}

	public ApNode getApNode() {
		return apNode;
	}

	public void setApNode(ApNode apNode) {
		this.apNode = apNode;
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		// Opens the panel for radio 0 with an empty NodeApInfo inside a modal ConfigDialog, built
		// on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {

			public void run() {

				ConfigDialog dialog = new ConfigDialog(new JFrame(), true, "AP wide Settings...", new ApWideConfigPanel(new NodeApInfo(), 0),null);

				dialog.setVisible(true);
			}
		});
	}

	private String currentMode = "";
	/**
	 * Default range of 1 to 26 dBm until initData or updateTransmitPowerRangeText sets values from
	 * the AP.
	 */
	private int maxTxPowerRange = 26;
	private int minTxPowerRange = 1;
    
    /**
     * Baseline built by initData from getRadioConfigDetails; it is null if initData failed before
     * that step.
     */
    public DfsAuthenticationRadioConfig getOldDfsAuthenticationRadioConfig() {
        return oldDfsAuthenticationRadioConfig;
    }

    public void setOldDfsAuthenticationRadioConfig(DfsAuthenticationRadioConfig oldDfsAuthenticationRadioConfig) {
        this.oldDfsAuthenticationRadioConfig = oldDfsAuthenticationRadioConfig;
    }
	
}
