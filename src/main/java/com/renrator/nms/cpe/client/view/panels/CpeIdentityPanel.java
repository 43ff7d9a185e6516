/*
 * Builds and runs a Swing form that edits a CPE's identity (serial number, display name, three
 * query keys) and, when radio settings apply, its radio settings (RTS and fragmentation
 * thresholds, antenna choice, range, transmit power, public safety state). The form works on one
 * of two sources. The first is a CPEConfig taken from the ConfigCpeExecuteUtil. When that is null,
 * it uses the live CpeNode and its system config instead. The constructor loads every stored
 * CPEConfig, over RMI or from the local PolicyManager, then builds the widgets, fills the combo
 * lists and copies the source's values into the fields. doOk and wizardAllowNext validate the
 * form, and doOk also writes the edits back into the same source; static helpers convert between
 * stored codes and the display strings held by the combo boxes.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.CpeRadioConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

/**
 * Three things hinge on one test: whether the Radio tab exists, whether radio fields are
 * validated, and whether they are written back. The test passes when cpeConfig is non-null, or
 * when selectedNode has a system config whose auto-or-preconfig flag is 1.
 */
public class CpeIdentityPanel extends CpeAbstractConfigPanel implements CpeTlvConstants {

    /**
     * Prefix for the Debug messages logged when the constructor cannot load the stored configs.
     */
    private static String ERROR_STRING = "[GUI]::[ERROR] CpeIdentityPanel : ";
    /**
     * Live node being edited. Its values are used only when cpeConfig is null, but the node also
     * drives the access check in doOk and wizardAllowNext.
     */
    private CpeNode selectedNode;
    /**
     * Stored configuration being edited, taken from cpeConfigUtil. It is null whenever
     * cpeConfigUtil is null, and when non-null it takes precedence over selectedNode in initData
     * and doOk.
     */
    private CPEConfig cpeConfig;
    private ConfigCpeExecuteUtil cpeConfigUtil;
    /**
     * Every stored CPEConfig, loaded once in the constructor and scanned for duplicate serial
     * numbers when a new serial is entered. If loading throws, it stays the empty list created
     * here and the scan finds nothing.
     */
    private ArrayList<CPEConfig> originaleCpeConfigList = new ArrayList<CPEConfig>();
    /**
     * Fetched only on the RMI path and left null locally. A null collection switches the
     * duplicate-serial check to comparing the serials of the stored configs alone.
     */
    private CpeNodeCollection cpeNodeCollection;
    /**
     * Maps each op-rate label to its rate in Mbps, with Auto mapped to 0; rebuilt by
     * updateOpRateList.
     */
    private HashMap<String, Integer> opRateMap = new HashMap<String, Integer>();
    /**
     * Display label of the loaded transmit power, set in initData and used to preselect
     * txPwrComboBox.
     */
    private String currentTxPwrStr;
    /**
     * Read only by updateTransmitPowerCombo; while it is null, that method selects the first power
     * entry.
     */
    private String currentRadioModeStr;
    private short currentRadioChan;

    /**
     * These labels must equal the txPwrComboBox items character for character, because combo
     * selection and the display/code helpers below compare with equals. Auto has no combo item.
     */
    private static String TX_PWR_LOW = "Low(10dBm)";
    private static String TX_PWR_MEDIUM = "Medium(17dBm)";
    private static String TX_PWR_HIGH = "High(26dBm)";
    private static String TX_PWR_AUTO = "Auto";
    /**
     * Public safety state read from the node in initData. doOk compares the chosen state against
     * it to decide whether to ask for confirmation.
     */
    private byte cachePublicSafetyState;

    /**
     * @param cpeNode
     * @param cpeConfigUtil
     * @param isRmiCall
     *            boolean if true : the rmi remote object will be used to make
     *            db call else made locally
     * 
     */
    public CpeIdentityPanel(CpeNode cpeNode, ConfigCpeExecuteUtil cpeConfigUtil, boolean isRmiCall) {
        super();
        this.selectedNode = cpeNode;
        this.cpeConfigUtil = cpeConfigUtil;
        // A null util yields a null config, which sends initData and doOk down the selectedNode
        // path.
        this.cpeConfig = cpeConfigUtil != null ? cpeConfigUtil.getCpeConfig() : null;
        // Both branches catch every exception, log it and carry on, so the panel still opens; if
        // the fetch failed, the list keeps its empty default.
        if (isRmiCall) {
            INmsConfigRemote nmsrmiConfig = NmsRmiUtil.getRmiRemoteObject();
            try {
                originaleCpeConfigList = convertToArrayList(nmsrmiConfig.getAllCPEConfig());
                // The node collection is fetched only here, after the configs. If getAllCPEConfig
                // throws, this line is skipped and the collection stays null; the local branch
                // below never sets it.
                cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
            } catch (Exception e) {
                Debug.print(ERROR_STRING + "in constructor -" + e.getMessage());
            }
        } else {
            try {
                originaleCpeConfigList = convertToArrayList(PolicyManager.getInstance().getAllCPEConfig());
            } catch (Exception e) {
                Debug.print(ERROR_STRING + "in constructor -" + e.getMessage());
            }
        }
        // The order matters. Widgets must exist before the lists are filled, and the combos must
        // hold their items before initData selects values, because a non-editable JComboBox
        // ignores setSelectedItem for an item it does not contain.
        initComponents();
        updateOpRateList();
        updateExtendedRangeList();
        updateTransmitPowerCombo();
        initData();
        // The filters are installed after initData has set the text, so the loaded values do not
        // pass through them; only later edits do.
        addValidation();
        // Runs after initData has filled the serial field. A serial whose characters 7-8 are "06"
        // hides Diversity, and doOk also rejects Diversity for such a serial.
        if (isOutdoorSerialNumber(serialNumberTextField.getText()))
            diversityRbtn.setVisible(false);
        // Hides the fragmentation and transmission-rate rows. These widgets still exist, and doOk
        // still reads the fragmentation field and the selected rate label.
        showFields(false);
    }

    /**
     * Shows or hides the fragmentation and transmission-rate rows together. The two power-mode
     * radio buttons are hidden whatever the flag, which leaves the power combo as the only visible
     * power control.
     */
    private void showFields(boolean flag) {
        fragLabel.setVisible(flag);
        fragTextField.setVisible(flag);
        ftrangeLabel.setVisible(flag);
        trateLabel.setVisible(flag);
        opRateComboBox.setVisible(flag);
        autoPowerRadioButton.setVisible(false);
        customPowerRadioButton.setVisible(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every widget first, then configures each one and places it. Everything here runs
        // before initData, so the widgets carry no loaded values yet.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel5 = new javax.swing.JPanel();
        publicSafetyButtonGroup = new javax.swing.ButtonGroup();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        basicScrollPane = new javax.swing.JScrollPane();
        jPanel1 = new javax.swing.JPanel();
        queryPanel = new javax.swing.JPanel();
        key1Label = new javax.swing.JLabel();
        key2Label = new javax.swing.JLabel();
        key3Label = new javax.swing.JLabel();
        key1TextField = new javax.swing.JTextField();
        key2TextField = new javax.swing.JTextField();
        key3TextField = new javax.swing.JTextField();
        cpeIdentifierPanel = new javax.swing.JPanel();
        cpeNameLabel = new javax.swing.JLabel();
        cpeNameTextField = new javax.swing.JTextField();
        serialNoLabel = new javax.swing.JLabel();
        serialNumberTextField = new javax.swing.JTextField();
        radioScrollPane = new javax.swing.JScrollPane();
        jPanel4 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        trateLabel = new javax.swing.JLabel();
        opRateComboBox = new javax.swing.JComboBox();
        fragLabel = new javax.swing.JLabel();
        fragTextField = new javax.swing.JTextField();
        ftrangeLabel = new javax.swing.JLabel();
        rtsLabel = new javax.swing.JLabel();
        rtsTextField = new javax.swing.JTextField();
        rtsrangeLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        diversityRbtn = new javax.swing.JRadioButton();
        antenna1Rbtn = new javax.swing.JRadioButton();
        antenna2Rbtn = new javax.swing.JRadioButton();
        antennaLabel = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        extendedRangeLabel = new javax.swing.JLabel();
        extendedRangeComboBox = new javax.swing.JComboBox();
        jPanel7 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        autoPowerRadioButton = new javax.swing.JRadioButton();
        txPwrComboBox = new javax.swing.JComboBox();
        customPowerRadioButton = new javax.swing.JRadioButton();
        txPwrLabel = new javax.swing.JLabel();
        publicSafetyPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        enableSafetyRadioButton = new javax.swing.JRadioButton();
        disableSafetyRadioButton = new javax.swing.JRadioButton();

        // The 20-pixel empty border pads the whole panel, and the tabbed pane added at the end
        // fills its centre.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());

        // The query keys form a grid with right-aligned labels (anchor EAST) and left-aligned
        // 190-pixel fields (anchor WEST), each padded by 4-pixel insets.
        queryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Query_Keys")));
        queryPanel.setLayout(new java.awt.GridBagLayout());

        key1Label.setText(CpeGuiUtils.getBundleString("User-Defined_Key_1_:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        queryPanel.add(key1Label, gridBagConstraints);

        key2Label.setText(CpeGuiUtils.getBundleString("User-Defined_Key_2_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        queryPanel.add(key2Label, gridBagConstraints);

        key3Label.setText(CpeGuiUtils.getBundleString("User-Defined_Key_3_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        queryPanel.add(key3Label, gridBagConstraints);

        key1TextField.setMinimumSize(new java.awt.Dimension(190, 19));
        key1TextField.setPreferredSize(new java.awt.Dimension(190, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        queryPanel.add(key1TextField, gridBagConstraints);

        key2TextField.setMinimumSize(new java.awt.Dimension(190, 19));
        key2TextField.setPreferredSize(new java.awt.Dimension(190, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        queryPanel.add(key2TextField, gridBagConstraints);

        key3TextField.setMinimumSize(new java.awt.Dimension(190, 19));
        key3TextField.setPreferredSize(new java.awt.Dimension(190, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        queryPanel.add(key3TextField, gridBagConstraints);

        jPanel1.add(queryPanel, java.awt.BorderLayout.CENTER);

        // The identifier box is placed NORTH inside jPanel1, with the query keys in CENTER, so on
        // the Basic tab the serial and name appear above the keys.
        cpeIdentifierPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("CPE_Identifier")));
        cpeIdentifierPanel.setLayout(new java.awt.GridBagLayout());

        cpeNameLabel.setText(CpeGuiUtils.getBundleString("CPE_Name_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        cpeIdentifierPanel.add(cpeNameLabel, gridBagConstraints);

        cpeNameTextField.setMinimumSize(new java.awt.Dimension(190, 19));
        cpeNameTextField.setPreferredSize(new java.awt.Dimension(190, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        cpeIdentifierPanel.add(cpeNameTextField, gridBagConstraints);

        serialNoLabel.setText(CpeGuiUtils.getBundleString("Serial_Number"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        cpeIdentifierPanel.add(serialNoLabel, gridBagConstraints);

        serialNumberTextField.setMinimumSize(new java.awt.Dimension(190, 19));
        serialNumberTextField.setPreferredSize(new java.awt.Dimension(190, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        cpeIdentifierPanel.add(serialNumberTextField, gridBagConstraints);

        jPanel1.add(cpeIdentifierPanel, java.awt.BorderLayout.NORTH);

        basicScrollPane.setViewportView(jPanel1);

        jTabbedPane1.addTab(CpeGuiUtils.getBundleString("Basic"), basicScrollPane);

        // Radio tab content. Thresholds, rate and antenna choice sit on a grid in jPanel3 (NORTH),
        // and the advanced settings are stacked vertically in jPanel6 (CENTER).
        jPanel4.setAlignmentX(0.0F);
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.GridBagLayout());

        trateLabel.setText(CpeGuiUtils.getBundleString("Transmission_Rate_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(trateLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(opRateComboBox, gridBagConstraints);

        fragLabel.setText(CpeGuiUtils.getBundleString("Fragementation_Threshold_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(fragLabel, gridBagConstraints);

        fragTextField.setColumns(4);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(fragTextField, gridBagConstraints);

        // The hint texts are fixed strings that match the bounds enforced by doOk and
        // wizardAllowNext: 256-2346 for fragmentation here and 64-2346 for RTS below.
        ftrangeLabel.setText("(256-2346 bytes)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel3.add(ftrangeLabel, gridBagConstraints);

        rtsLabel.setText(CpeGuiUtils.getBundleString("RTS/CTS_Threshold_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(rtsLabel, gridBagConstraints);

        rtsTextField.setColumns(4);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(rtsTextField, gridBagConstraints);

        rtsrangeLabel.setText("(64-2346 bytes)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel3.add(rtsrangeLabel, gridBagConstraints);

        // The three antenna buttons share buttonGroup1, so selecting one clears the others; doOk
        // maps them to codes 0, 1 and 2.
        buttonGroup1.add(diversityRbtn);
        diversityRbtn.setText(CpeGuiUtils.getBundleString("Diversity"));
        jPanel2.add(diversityRbtn);

        buttonGroup1.add(antenna1Rbtn);
        antenna1Rbtn.setText(CpeGuiUtils.getBundleString("Antenna_1"));
        jPanel2.add(antenna1Rbtn);

        buttonGroup1.add(antenna2Rbtn);
        antenna2Rbtn.setText(CpeGuiUtils.getBundleString("Antenna_2"));
        jPanel2.add(antenna2Rbtn);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(jPanel2, gridBagConstraints);

        antennaLabel.setText(CpeGuiUtils.getBundleString("Select_Active_Antenna_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(antennaLabel, gridBagConstraints);

        jPanel4.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Advanced_Settings")));
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.Y_AXIS));

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Extended_Range_Setting")));

        extendedRangeLabel.setText(CpeGuiUtils.getBundleString("Extended_Range_:"));
        jPanel8.add(extendedRangeLabel);

        extendedRangeComboBox.setMinimumSize(new java.awt.Dimension(150, 18));
        extendedRangeComboBox.setPreferredSize(new java.awt.Dimension(150, 22));

        jPanel8.add(extendedRangeComboBox);

        jPanel6.add(jPanel8);

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder("Transmit Power Override"));
        jPanel7.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(CpeGuiUtils.getBundleString("High_power_setting_is_capped_by_the_country_code_and_channel_setting_on_the_CPE."));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        jPanel7.add(jLabel1, gridBagConstraints);

        autoPowerRadioButton.setSelected(true);
        autoPowerRadioButton.setText(CpeGuiUtils.getBundleString("Max_Power"));
        autoPowerRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        autoPowerRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The two power radios are not in a ButtonGroup. Their handlers keep them exclusive by
        // setting both buttons explicitly, and they enable or disable the power combo.
        autoPowerRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txPowerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(autoPowerRadioButton, gridBagConstraints);

        // The items equal TX_PWR_LOW, TX_PWR_MEDIUM and TX_PWR_HIGH. Auto is absent, so only these
        // three can ever be selected.
        txPwrComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Low(10dBm)", "Medium(17dBm)", "High(26dBm)" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(txPwrComboBox, gridBagConstraints);

        customPowerRadioButton.setText(CpeGuiUtils.getBundleString("Custom_Power_Setting"));
        customPowerRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        customPowerRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        customPowerRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customPowerActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(customPowerRadioButton, gridBagConstraints);

        txPwrLabel.setText(CpeGuiUtils.getBundleString("CPE_Transmit_Power_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(txPwrLabel, gridBagConstraints);

        jPanel6.add(jPanel7);

        publicSafetyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Public_Safety_Setting")));

        jLabel2.setText(CpeGuiUtils.getBundleString("Public_Safety_State_:"));
        publicSafetyPanel.add(jLabel2);

        // Enable and Disable share publicSafetyButtonGroup. Disable starts selected, and initData
        // overrides it from the node's stored state.
        publicSafetyButtonGroup.add(enableSafetyRadioButton);
        enableSafetyRadioButton.setText(CpeGuiUtils.getBundleString("Enable"));
        publicSafetyPanel.add(enableSafetyRadioButton);

        publicSafetyButtonGroup.add(disableSafetyRadioButton);
        disableSafetyRadioButton.setSelected(true);
        disableSafetyRadioButton.setText(CpeGuiUtils.getBundleString("Disable"));
        publicSafetyPanel.add(disableSafetyRadioButton);

        jPanel6.add(publicSafetyPanel);

        jPanel4.add(jPanel6, java.awt.BorderLayout.CENTER);

        radioScrollPane.setViewportView(jPanel4);

        // The Radio tab is added only under the same condition doOk uses to decide whether to
        // validate and write the radio fields.
        if (cpeConfig != null
                || (selectedNode != null && selectedNode.getCpeSysConfig() != null && selectedNode.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1))
            jTabbedPane1.addTab(CpeGuiUtils.getBundleString("Radio"), radioScrollPane);

        add(jTabbedPane1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Handler for the Max Power radio. It sets both unbound radios so only one stays selected,
     * then greys out the combo, because doOk ignores the combo while auto is selected.
     */
    private void txPowerActionPerformed(java.awt.event.ActionEvent evt) {
        autoPowerRadioButton.setSelected(true);
        customPowerRadioButton.setSelected(false);
        editTransmitPowerSetting(false);
    }

    /**
     * Handler for the custom power radio, the mirror of txPowerActionPerformed. It enables the
     * combo whose selection doOk then reads.
     */
    private void customPowerActionPerformed(java.awt.event.ActionEvent evt) {
        customPowerRadioButton.setSelected(true);
        autoPowerRadioButton.setSelected(false);
        editTransmitPowerSetting(true);
    }

    /**
     * Forces the serial field off once the config already has a serial, so a stored serial cannot
     * be edited. doOk likewise validates the serial only when the config's serial is null.
     */
    private void enableDisableSerialNumberField(boolean enabled) {
        if (enabled && cpeConfig != null && cpeConfig.getSerialNumber() != null) {
            enabled = false;
        }
        serialNoLabel.setEnabled(enabled);
        serialNumberTextField.setEnabled(enabled);
    }

    /**
     * Enables or disables the Radio tab and shows or hides its content. The tab is looked up by
     * its component, so initComponents must have added it.
     */
    private void showRadioConfig(boolean flag) {
        int radioTabIndex = jTabbedPane1.indexOfComponent(radioScrollPane);
        jTabbedPane1.setEnabledAt(radioTabIndex, flag);
        radioScrollPane.setVisible(flag);
    }

    /**
     * The 15-character size limit on the serial field matches the exact length isValidSerialNumber
     * demands. What each DocumentSizeFilter and DocumentByteFilter enforces is defined in those
     * classes.
     */
    private void addValidation() {
        ((AbstractDocument) serialNumberTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));

        ((AbstractDocument) cpeNameTextField.getDocument()).setDocumentFilter(new DocumentByteFilter(32));
        ((AbstractDocument) key1TextField.getDocument()).setDocumentFilter(new DocumentByteFilter(32));
        ((AbstractDocument) key2TextField.getDocument()).setDocumentFilter(new DocumentByteFilter(32));
        ((AbstractDocument) key3TextField.getDocument()).setDocumentFilter(new DocumentByteFilter(32));
        ((AbstractDocument) rtsTextField.getDocument()).setDocumentFilter(new DocumentByteFilter(4, "[0-9]+"));
        ((AbstractDocument) fragTextField.getDocument()).setDocumentFilter(new DocumentByteFilter(4, "[0-9]+"));
    }

    /**
     * Copies the source values into the widgets. With a cpeConfig, operation 1 presets defaults
     * instead of stored radio values. With only a node, basic info is read first and overridden by
     * the system config when present. The text fields are filled at the end from locals, so a
     * value left at its "" default clears its field.
     */
    private void initData() {
        String cpeName = "";
        String cpeSerial = "";
        String key1 = "";
        String key2 = "";
        String key3 = "";
        int powerMode;
        int range = -1;
        short rts = 2346;
        short frag;
        int antennaDiversity;
        int opRate = 0;
        int superG = -1;
        // Stays false on the cpeConfig path. The public safety controls are shown only for a node
        // whose radio settings can be edited.
        boolean showPublicSafetyState = false;
        if (cpeConfig != null) {
            // Asks for the field to be enabled; enableDisableSerialNumberField downgrades this to
            // disabled when the config already carries a serial.
            enableDisableSerialNumberField(true);
            if (cpeConfig != null) {
                cpeName = cpeConfig.getBasicInfo().getDisplayName();
                // A config without a serial is shown with an empty field, the state in which doOk
                // validates the serial and checks it for duplicates.
                cpeSerial = cpeConfig.getSerialNumber() != null ? cpeConfig.getSerialNumber() : "";
            }
            key1 = cpeConfig.getBasicInfo().getAddrField1();
            key2 = cpeConfig.getBasicInfo().getAddrField2();
            key3 = cpeConfig.getBasicInfo().getAddrField3();
            currentTxPwrStr = getDisplayFromTxPower(cpeConfig.getRadioConfig().getTransmitPower());
            // powerMode 0 means the stored power maps to Auto; 1 means Low, Medium or High.
            powerMode = currentTxPwrStr.equals(TX_PWR_AUTO) ? 0 : 1;
            rts = cpeConfig.getRadioConfig().getRtsThreshold();
            antennaDiversity = cpeConfig.getRadioConfig().getAntennaDiversity();

            cpeConfig.getRadioConfig().setRtsThreshold(rts);
            // cpeConfigUtil is non-null here because cpeConfig is set only from it. Operation 1
            // ignores the stored radio values: RTS and fragmentation 2346, Diversity, and custom
            // High power.
            if (cpeConfigUtil.getCpeConfigOperation() == 1) {
                frag = 2346;
                rtsTextField.setText("2346");
                fragTextField.setText(frag + "");

                diversityRbtn.setSelected(true);

                autoPowerRadioButton.setSelected(false);
                customPowerRadioButton.setSelected(true);
                txPwrComboBox.setSelectedItem(TX_PWR_HIGH);
                editTransmitPowerSetting(true);
            } else {

                // On this path fragmentation is always shown as 2346; only RTS, antenna, range and
                // power come from the stored radio config.
                frag = 2346;
                rtsTextField.setText(rts + "");
                fragTextField.setText(frag + "");
                // Antenna code 1 or 2 picks that antenna; any other code, including 0, selects
                // Diversity.
                switch (antennaDiversity) {
                case 1:
                    antenna1Rbtn.setSelected(true);
                    break;
                case 2:
                    antenna2Rbtn.setSelected(true);
                    break;
                default:
                    diversityRbtn.setSelected(true);
                    break;
                }
                range = cpeConfig.getRadioConfig().getRange();
                // A range code outside 0-5 displays as the 0-0.5 mile entry; for example, -1
                // selects RANGE_HALF_STRING.
                extendedRangeComboBox.setSelectedItem(getDisplayFromRange(range));

                // Auto has no combo item, so a config stored as Auto is shown as custom High.
                if (powerMode == 0) {
                    autoPowerRadioButton.setSelected(false);
                    customPowerRadioButton.setSelected(true);
                    txPwrComboBox.setSelectedItem(TX_PWR_HIGH);
                    editTransmitPowerSetting(true);
                } else {
                    customPowerRadioButton.setSelected(true);
                    autoPowerRadioButton.setSelected(false);
                    txPwrComboBox.setSelectedItem(currentTxPwrStr);
                    editTransmitPowerSetting(true);
                }
            }

        } else if (selectedNode != null) {
            // On the node path the serial field is always disabled, and doOk never writes the
            // serial back to the node.
            enableDisableSerialNumberField(false);
            cpeName = selectedNode.getBasicCpeInfo().getCpeName();
            cpeSerial = selectedNode.getBasicCpeInfo().getCpeSerialStr();
            key1 = selectedNode.getBasicCpeInfo().getCpeSearchFiled1();
            key2 = selectedNode.getBasicCpeInfo().getCpeSearchFiled2();
            key3 = selectedNode.getBasicCpeInfo().getCpeSearchFiled3();
            // The system config's name and keys override the basic-info values loaded just above.
            if (selectedNode.getCpeSysConfig() != null) {
                cpeName = selectedNode.getCpeSysConfig().getCpeCommonParam().getCpeNodeName();
                key1 = selectedNode.getCpeSysConfig().getCpeCommonParam().getCpeQueryField1();
                key2 = selectedNode.getCpeSysConfig().getCpeCommonParam().getCpeQueryField2();
                key3 = selectedNode.getCpeSysConfig().getCpeCommonParam().getCpeQueryField3();
                antennaDiversity = selectedNode.getCpeSysConfig().getCpeCommonParam().getAntennaDiversity();
                // Unlike the config path, only code 0 selects Diversity here. An unknown code is
                // logged and leaves all three antenna buttons unselected.
                switch (antennaDiversity) {
                case 0:
                    diversityRbtn.setSelected(true);
                    break;
                case 1:
                    antenna1Rbtn.setSelected(true);
                    break;

                case 2:
                    antenna2Rbtn.setSelected(true);
                    break;
                default:
                    Debug.D0_AP("Unknown Antenna Type");
                    break;

                }

                // The override in dBm converts to a label: 20 gives Medium(17dBm) and 30 gives
                // High(26dBm). Override mode 0 is shown as custom High because the combo has no
                // Auto entry.
                currentTxPwrStr = getDisplayFromPower(selectedNode.getCpeSysConfig().getCpeCommonParam().getTransmitPowerOverride());
                if (selectedNode.getCpeSysConfig().getCpeCommonParam().getTransmitPowerOverrideMode() == 0) {
                    autoPowerRadioButton.setSelected(false);
                    customPowerRadioButton.setSelected(true);
                    txPwrComboBox.setSelectedItem(TX_PWR_HIGH);
                    editTransmitPowerSetting(true);
                } else {
                    customPowerRadioButton.setSelected(true);
                    autoPowerRadioButton.setSelected(false);
                    txPwrComboBox.setSelectedItem(currentTxPwrStr);
                    editTransmitPowerSetting(true);
                }

                frag = selectedNode.getCpeSysConfig().getCpeVapConfig().getFragThreshold();
                rts = selectedNode.getCpeSysConfig().getCpeVapConfig().getRtsThreshold();
                superG = selectedNode.getCpeSysConfig().getCpeVapConfig().getSuperG();
                opRate = selectedNode.getCpeSysConfig().getCpeVapConfig().getOpRate();
                range = selectedNode.getCpeSysConfig().getCpeVapConfig().getRange();
                fragTextField.setText(frag + "");
                rtsTextField.setText(rts + "");
                // -1 leaves the combo at its first item, Auto, which addItem selected when the
                // list was filled.
                if (opRate != -1)
                    opRateComboBox.setSelectedItem(opRate + "");

                extendedRangeComboBox.setSelectedItem(getDisplayFromRange(range));
            }
            boolean enableRadioConfig;
            // Radio settings count as editable when the node status is 2, or, for a standalone
            // CPE, when the node is up.
            enableRadioConfig = ConfigCpeExecuteUtil.getCpeNodeStatus(selectedNode) == 2;
            if (selectedNode.isStandAloneCpe()) {
                enableRadioConfig = selectedNode.isCpeNodeUp();
            }
            // Public safety needs editable radio settings and an auto-or-preconfig flag of 1, the
            // same flag doOk requires before writing the state back.
            showPublicSafetyState = enableRadioConfig && selectedNode.getCpeSysConfig() != null
                    && (selectedNode.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1);
            if (selectedNode.getCpeSysConfig() != null) {
                // Cached so that doOk can detect a change. Any state other than 1 is shown as
                // Disable.
                cachePublicSafetyState = selectedNode.getCpeSysConfig().getCpeMiscConfig().getPublicSafetyState();
                if (cachePublicSafetyState == 1) {
                    enableSafetyRadioButton.setSelected(true);
                } else {
                    disableSafetyRadioButton.setSelected(true);
                }
            }
        }
        // Applies to both paths; on the cpeConfig path the flag is still false, so the controls
        // are hidden.
        publicSafetyPanel.setVisible(showPublicSafetyState);
        jLabel2.setVisible(showPublicSafetyState);
        enableSafetyRadioButton.setVisible(showPublicSafetyState);
        disableSafetyRadioButton.setVisible(showPublicSafetyState);
        // Set after the serial field's enabled state is decided, and before addValidation installs
        // the filters.
        serialNumberTextField.setText(cpeSerial);
        cpeNameTextField.setText(cpeName);
        key1TextField.setText(key1);
        key2TextField.setText(key2);
        key3TextField.setText(key3);

    }

    /**
     * Checks a new serial in order. It must be non-blank and exactly 15 characters, and the tail
     * from index 7 must convert to an IP string, convert back to the same tail, and pass
     * validateInternalIpAddr. Each failure shows its own error dialog and returns false, so
     * callers only need the boolean.
     */
    public static boolean isValidSerialNumber(String serialNo) {
        if (serialNo.equals(null) || serialNo.trim().equals("")) {
            JOptionPane.showMessageDialog(null, CpeGuiUtils.getBundleString("Serial_Number_cannot_be_blank."),
                    CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (serialNo.length() != 15) {
            JOptionPane.showMessageDialog(null, "CPE serial number must be 15 alpha-numeric characters",
                    CpeGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Characters 0-6 are not checked here; for a 15-character serial the tail is the last 8
        // characters.
        String subStr = serialNo.substring(7);
        String ipStr = RenratorUtil.convertSerialToIp(subStr);
        if (ipStr == null) {
            JOptionPane.showMessageDialog(null, "Invalid serial number", CpeGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            // The converted-back value must equal the original tail exactly; equals here is
            // case-sensitive.
            if (!RenratorUtil.convertIpToSerial(ipStr).equals(subStr)) {
                JOptionPane.showMessageDialog(null, "Invalid serial number", CpeGuiUtils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        if (!RenratorUtil.validateInternalIpAddr(RenratorIpAddress.getIpAddress(ipStr))) {
            JOptionPane.showMessageDialog(null, "Invalid serial number", CpeGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * True only when the characters at index 7 and 8 are "06", as in "ABCDEFG06XXXXXX". A null
     * serial or one shorter than 9 characters throws inside the try and yields false, so an empty
     * field is never outdoor.
     */
    public static boolean isOutdoorSerialNumber(String serialNo) {
        try {
            if (!serialNo.substring(7, 9).equals("06"))
                return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Copies the array into a list of the same size, keeping the order. A null array gives null
     * rather than an empty list.
     */
    public static ArrayList<CPEConfig> convertToArrayList(CPEConfig[] cpeConfigs) {
        if (cpeConfigs == null)
            return null;
        ArrayList<CPEConfig> cpeConfigList = new ArrayList<CPEConfig>(cpeConfigs.length);
        for (int i = 0; i < cpeConfigs.length; i++) {
            cpeConfigList.add(cpeConfigs[i]);
        }
        return cpeConfigList;
    }

    /**
     * Replaces the map and appends the nine labels to opRateComboBox. The combo is not cleared
     * first, so this must run only once per panel; the constructor calls it once.
     */
    private void updateOpRateList() {
        opRateMap = new HashMap<String, Integer>();
        opRateMap.put("Auto", Integer.valueOf(0));
        opRateMap.put("6 Mbps", Integer.valueOf(6));
        opRateMap.put("9 Mbps", Integer.valueOf(9));
        opRateMap.put("12 Mbps", Integer.valueOf(12));
        opRateMap.put("18 Mbps", Integer.valueOf(18));
        opRateMap.put("24 Mbps", Integer.valueOf(24));
        opRateMap.put("36 Mbps", Integer.valueOf(36));
        opRateMap.put("48 Mbps", Integer.valueOf(48));
        opRateMap.put("54 Mbps", Integer.valueOf(54));

        opRateComboBox.addItem("Auto");
        opRateComboBox.addItem("6 Mbps");
        opRateComboBox.addItem("9 Mbps");
        opRateComboBox.addItem("12 Mbps");
        opRateComboBox.addItem("18 Mbps");
        opRateComboBox.addItem("24 Mbps");
        opRateComboBox.addItem("36 Mbps");
        opRateComboBox.addItem("48 Mbps");
        opRateComboBox.addItem("54 Mbps");
    }

    /**
     * Labels for range codes 0-5. The combo items are exactly these strings, and
     * getDisplayFromRange and getRangeFromDisplay convert between them.
     */
    private static final String RANGE_HALF_STRING = "0 - 0.5 mile (0-0.8 km)";
    private static final String RANGE_1_STRING = "0.5 - 1 mile (0.8-1.6 km)";
    private static final String RANGE_3_STRING = "1 - 3 mile (1.6-4.8 km)";
    private static final String RANGE_5_STRING = "3 - 5 mile (4.8-8.0 km)";
    private static final String RANGE_7_STRING = "5 - 7 mile (8.0-11.3 km)";
    private static final String RANGE_9_STRING = "7 - 9 mile (11.3-14.5 km)";

    /**
     * Maps a range code to its label; for example, 3 gives "3 - 5 mile (4.8-8.0 km)". Any code
     * outside 0-5, such as -1, falls back to the 0-0.5 mile label, so the result is never null.
     */
    public static String getDisplayFromRange(int range) {
        String result = null;
        switch (range) {
        case 0:
            result = RANGE_HALF_STRING;
            break;
        case 1:
            result = RANGE_1_STRING;
            break;
        case 2:
            result = RANGE_3_STRING;
            break;
        case 3:
            result = RANGE_5_STRING;
            break;
        case 4:
            result = RANGE_7_STRING;
            break;
        case 5:
            result = RANGE_9_STRING;
            break;
        default:
            result = RANGE_HALF_STRING;
            break;
        }

        return result;
    }

    /**
     * Inverse of getDisplayFromRange: "3 - 5 mile (4.8-8.0 km)" gives 3. The 0-0.5 mile label and
     * any unmatched string give 0. A null argument throws, so callers pass the combo's selected
     * item, which always comes from these labels.
     */
    private int getRangeFromDisplay(String str) {
        int result = 0;
        if (str.equals(RANGE_1_STRING))
            result = 1;
        else if (str.equals(RANGE_3_STRING))
            result = 2;
        else if (str.equals(RANGE_5_STRING))
            result = 3;
        else if (str.equals(RANGE_7_STRING))
            result = 4;
        else if (str.equals(RANGE_9_STRING))
            result = 5;

        return result;
    }

    /**
     * Clears and refills the combo in code order 0 to 5, so each item's index equals its range
     * code. Any exception is logged, and the combo may be left partly filled.
     */
    private void updateExtendedRangeList() {
        try {
            extendedRangeComboBox.removeAllItems();
            int range;
            for (range = 0; range <= 5; range++)
                extendedRangeComboBox.addItem(getDisplayFromRange(range));

        } catch (Exception e) {
            Debug.error(e);

        }
    }

    /**
     * Only greys the controls out; the combo keeps its selection, and doOk decides from
     * autoPowerRadioButton whether that selection is used.
     */
    private void editTransmitPowerSetting(boolean enable) {
        txPwrLabel.setEnabled(enable);
        txPwrComboBox.setEnabled(enable);
    }

    /**
     * Runs before initData. While currentRadioModeStr is null it selects index 0, Low(10dBm), so
     * the combo already has a selection that later unmatched setSelectedItem calls leave in place,
     * and doOk's toString on it does not meet null.
     */
    private void updateTransmitPowerCombo() {
        if (currentRadioModeStr != null) {
            txPwrComboBox.setSelectedItem(currentTxPwrStr);
        } else {
            txPwrComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Maps the stored enum to its label; AUTO and any other constant fall to the default Auto. pwr
     * must not be null, because a switch on a null enum throws NullPointerException.
     */
    public static String getDisplayFromTxPower(CpeRadioConfig.TransmitPower pwr) {
        String result = null;
        switch (pwr) {
        case MEDIUM:
            result = new String(TX_PWR_MEDIUM);
            break;
        case HIGH:
            result = new String(TX_PWR_HIGH);
            break;
        case LOW:
            result = new String(TX_PWR_LOW);
            break;
        default:
            result = new String(TX_PWR_AUTO);
            break;
        }
        return result;
    }

    /**
     * Inverse of getDisplayFromTxPower: the three power labels map to their constants, and any
     * other text, including Auto, maps to AUTO. text must not be null.
     */
    public static CpeRadioConfig.TransmitPower getTxPowerFromDisplay(String text) {

        CpeRadioConfig.TransmitPower result = null;
        if (text.equals(TX_PWR_MEDIUM))
            result = CpeRadioConfig.TransmitPower.MEDIUM;
        else if (text.equals(TX_PWR_HIGH))
            result = CpeRadioConfig.TransmitPower.HIGH;
        else if (text.equals(TX_PWR_LOW))
            result = CpeRadioConfig.TransmitPower.LOW;
        else
            result = CpeRadioConfig.TransmitPower.AUTO;
        return result;
    }

    /**
     * Buckets a dBm value into a label. 5 gives Low, 20 gives Medium, and 26 or 30 gives High; 0
     * and negative values give Auto.
     */
    public static String getDisplayFromPower(short power) {
        String result = null;
        if (power > 0 && power < 10)
            result = TX_PWR_LOW;
        else if (power >= 17 && power < 26)
            result = TX_PWR_MEDIUM;
        else if (power >= 26)
            result = TX_PWR_HIGH;
        else
            result = TX_PWR_AUTO;
        return result;
    }

    /**
     * Converts a label to its dBm level: Low 10, Medium 17, High 26. Auto or any other text gives
     * 0; text must not be null.
     */
    public static short getPowerFromDisplay(String text) {
        int result = 0;
        if (text.equals(TX_PWR_LOW))
            result = 10;
        else if (text.equals(TX_PWR_MEDIUM))
            result = 17;
        else if (text.equals(TX_PWR_HIGH))
            result = 26;
        return (short) result;
    }

    /**
     * Widgets created and placed by initComponents. jPanel2 holds the antenna buttons, jPanel6 the
     * advanced settings, jPanel7 the power override and jPanel8 the range setting.
     */
    private javax.swing.JRadioButton antenna1Rbtn;
    private javax.swing.JRadioButton antenna2Rbtn;
    private javax.swing.JLabel antennaLabel;
    private javax.swing.JRadioButton autoPowerRadioButton;
    private javax.swing.JScrollPane basicScrollPane;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel cpeIdentifierPanel;
    private javax.swing.JLabel cpeNameLabel;
    private javax.swing.JTextField cpeNameTextField;
    private javax.swing.JRadioButton customPowerRadioButton;
    private javax.swing.JRadioButton disableSafetyRadioButton;
    private javax.swing.JRadioButton diversityRbtn;
    private javax.swing.JRadioButton enableSafetyRadioButton;
    private javax.swing.JComboBox extendedRangeComboBox;
    private javax.swing.JLabel extendedRangeLabel;
    private javax.swing.JLabel fragLabel;
    private javax.swing.JTextField fragTextField;
    private javax.swing.JLabel ftrangeLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JLabel key1Label;
    private javax.swing.JTextField key1TextField;
    private javax.swing.JLabel key2Label;
    private javax.swing.JTextField key2TextField;
    private javax.swing.JLabel key3Label;
    private javax.swing.JTextField key3TextField;
    private javax.swing.JComboBox opRateComboBox;
    private javax.swing.ButtonGroup publicSafetyButtonGroup;
    private javax.swing.JPanel publicSafetyPanel;
    private javax.swing.JPanel queryPanel;
    private javax.swing.JScrollPane radioScrollPane;
    private javax.swing.JLabel rtsLabel;
    private javax.swing.JTextField rtsTextField;
    private javax.swing.JLabel rtsrangeLabel;
    private javax.swing.JLabel serialNoLabel;
    private javax.swing.JTextField serialNumberTextField;
    private javax.swing.JLabel trateLabel;
    private javax.swing.JComboBox txPwrComboBox;
    private javax.swing.JLabel txPwrLabel;

    /**
     * Does nothing; the edits stay in the widgets until doOk copies them into the source object.
     */
    public void doCancel(Object response) {
    }

    /**
     * Validates and commits the form. It first checks access through the hosting CpeConfigDialog,
     * then checks the radio fields when radio settings apply, then checks the serial when the
     * config has none yet. Finally it writes into cpeConfig or the node's system config. Every
     * check before the writes shows a dialog and returns false on failure; true means the source
     * was updated and assigned to config.
     */
    public boolean doOk(Object response) {
        if (selectedNode != null) {
            // The hosting window must be a CpeConfigDialog, or the cast throws. A node the user
            // may not change stops here with nothing written.
            CpeConfigDialog dlg = (CpeConfigDialog) Utils.getDialog(this);
            if (!dlg.checkCpeNodeConfigChangeAccessSetting(selectedNode))
                return false;
        }

        String cpeName = cpeNameTextField.getText();
        String key1 = key1TextField.getText();
        String key2 = key2TextField.getText();
        String key3 = key3TextField.getText();
        String frag = fragTextField.getText();
        String rts = rtsTextField.getText();
        String cpeOpRate = (String) opRateComboBox.getSelectedItem();
        // When the hidden auto radio is selected, the combo is ignored and Auto is used; otherwise
        // the combo's label is used.
        String txPwrStr = autoPowerRadioButton.isSelected() ? TX_PWR_AUTO : txPwrComboBox.getSelectedItem().toString();
        // Antenna codes are 0 for Diversity, 1 for Antenna 1 and 2 for Antenna 2. With no button
        // selected, the code stays 0.
        int antennaDiversity = 0;
        if (diversityRbtn.isSelected())
            antennaDiversity = 0;
        else if (antenna1Rbtn.isSelected())
            antennaDiversity = 1;
        else if (antenna2Rbtn.isSelected())
            antennaDiversity = 2;
        String cpeSerialNumber = serialNumberTextField.getText();
        // Defaults used when the radio block below is skipped: thresholds 0, range -1 and power
        // mode 0; superG and opRate stay -1.
        short fragShort = 0;
        short rtsShort = 0;
        int range = -1;
        int powerMode = 0;
        int superG = -1;
        int opRate = -1;

        // The same test that decided whether initComponents added the Radio tab.
        if (cpeConfig != null
                || (selectedNode != null && selectedNode.getCpeSysConfig() != null && selectedNode.getCpeSysConfig().getCpeCommonParam()
                        .getAutoOrPreConfig() == 1)) {
            // Rejects code 0 for an outdoor serial; this also catches the case where no antenna
            // button is selected.
            if (isOutdoorSerialNumber(cpeSerialNumber) && antennaDiversity == 0) {
                JOptionPane.showMessageDialog(this, "Serial Number " + cpeSerialNumber
                        + " is an outdoor CPE and is not compatible with a Diversity radio setting.",
                        CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (rts.equals(null) || rts.trim().equals("")) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils
                        .getBundleString("RTS/CTS_Threshold_cannot_be_blank._Please_enter_a_valid_RTS/CTS_Threshold"), CpeGuiUtils
                        .getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            } else {
                // The bounds are 64 to 2346, matching the hint label, so 50 or 3000 is refused.
                // Short.parseShort throws NumberFormatException for text that is not a whole
                // number, such as "12a".
                short lRts = Short.parseShort(rts);
                if (lRts < 64 || lRts > 2346) {
                    JOptionPane.showMessageDialog(this, CpeGuiUtils
                            .getBundleString("RTS/CTS_Threshold_value_is_out_of_range_[Less_than_2346]"), CpeGuiUtils
                            .getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }

            }
            if (frag.equals(null) || frag.trim().equals("")) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils
                        .getBundleString("Fragmentation_Threshold_cannot_be_blank._Please_enter_a_valid_Fragmentation_Threshold"),
                        CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            } else {
                // Fragmentation must be 256 to 2346; for example, 100 is refused while 1500
                // passes.
                short lFrag = Short.parseShort(frag);
                if (lFrag < 256 || lFrag > 2346) {
                    JOptionPane.showMessageDialog(this, CpeGuiUtils
                            .getBundleString("Fragmentation_Threshold_value_is_out_of_range_[Less_than_2346]"), CpeGuiUtils
                            .getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }

            }
            // Re-parses the fields checked above. The range comes from the selected label through
            // getRangeFromDisplay, and the power mode is 0 only while the auto radio is selected.
            fragShort = Short.parseShort(fragTextField.getText());
            rtsShort = Short.parseShort(rtsTextField.getText());
            range = getRangeFromDisplay((String) extendedRangeComboBox.getSelectedItem());
            powerMode = autoPowerRadioButton.isSelected() ? 0 : 1;
        }

        // On the config path the serial is checked only when the config has none yet, which is
        // also the only case in which the serial field was enabled.
        if (cpeConfig != null) {
            String serial = serialNumberTextField.getText();
            if (cpeConfig.getSerialNumber() == null) {
                if (!isValidSerialNumber(serial))
                    return false;

                // With a node collection, a stored config counts as a duplicate only when some
                // node also has the serial (ignoring case) and the config's serial equals it
                // exactly. Without a collection, any stored config whose serial matches, ignoring
                // case, is a duplicate.
                for (CPEConfig cpe : originaleCpeConfigList) {
                    if (cpeNodeCollection != null) {
                        // values() is cast through a raw Collection so that its elements can be
                        // iterated as CpeNode.
                        for (CpeNode c : (Collection<CpeNode>) (Collection) cpeNodeCollection.values()) {
                            if (c.getBasicCpeInfo().getCpeSerialStr().equalsIgnoreCase(serial)) {
                                if (cpe.getSerialNumber().equals(serial)) {
                                    JOptionPane.showMessageDialog(null, "Duplicate serial number.", CpeGuiUtils
                                            .getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }
                        }
                    } else {
                        if (cpe.getSerialNumber().equalsIgnoreCase(serial)) {
                            JOptionPane.showMessageDialog(null, "Duplicate serial number.", CpeGuiUtils
                                    .getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                }
                // Over RMI, a serial held by any known node is also rejected, even when no stored
                // config matches.
                if (cpeConfigUtil.isUseRmi()) {
                    if (cpeNodeCollection != null) {
                        for (CpeNode c : (Collection<CpeNode>) (Collection) cpeNodeCollection.values()) {
                            if (c.getBasicCpeInfo().getCpeSerialStr().equalsIgnoreCase(serial)) {
                                JOptionPane.showMessageDialog(null, "Duplicate serial number.", CpeGuiUtils
                                        .getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }

                        }
                    }
                }
            }
            // A blank name falls back to the serial. The serial is then stored upper-cased, while
            // the fallback name keeps the case as typed.
            if (cpeName == null || cpeName.trim().equals(""))
                cpeName = serial;
            cpeConfig.setSerialNumber(serial.toUpperCase());
            cpeConfig.getBasicInfo().setDisplayName(cpeName);
            cpeConfig.getBasicInfo().setAddrField1(key1);
            cpeConfig.getBasicInfo().setAddrField2(key2);
            cpeConfig.getBasicInfo().setAddrField3(key3);
            // On this path transmit power is stored as the enum, while the node path below stores
            // a dBm value.
            cpeConfig.getRadioConfig().setTransmitPower(getTxPowerFromDisplay(txPwrStr));
            cpeConfig.getRadioConfig().setAntennaDiversity((byte) antennaDiversity);
            cpeConfig.getRadioConfig().setRtsThreshold(rtsShort);
            cpeConfig.getRadioConfig().setRange(range);
            // config is inherited; it receives the util that owns cpeConfig, not the config
            // itself.
            this.config = cpeConfigUtil;
        } else if (selectedNode != null) {
            // Name and keys are written whenever a system config exists. Radio fields are written
            // only when the auto-or-preconfig flag is 1, matching the validation block above.
            if (selectedNode.getCpeSysConfig() != null) {
                selectedNode.getCpeSysConfig().getCpeCommonParam().setCpeNodeName(cpeName);
                selectedNode.getCpeSysConfig().getCpeCommonParam().setCpeQueryField1(key1);
                selectedNode.getCpeSysConfig().getCpeCommonParam().setCpeQueryField2(key2);
                selectedNode.getCpeSysConfig().getCpeCommonParam().setCpeQueryField3(key3);
                if (selectedNode.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1) {
                    selectedNode.getCpeSysConfig().getCpeCommonParam().setAntennaDiversity((byte) antennaDiversity);
                    // Power is stored in dBm through getPowerFromDisplay: Medium(17dBm) becomes 17
                    // and Auto becomes 0, with the mode byte recording which applies.
                    selectedNode.getCpeSysConfig().getCpeCommonParam().setTransmitPowerOverride(getPowerFromDisplay(txPwrStr));
                    selectedNode.getCpeSysConfig().getCpeCommonParam().setTransmitPowerOverrideMode((byte) powerMode);
                    selectedNode.getCpeSysConfig().getCpeVapConfig().setFragThreshold(fragShort);
                    selectedNode.getCpeSysConfig().getCpeVapConfig().setRtsThreshold(rtsShort);
                    selectedNode.getCpeSysConfig().getCpeVapConfig().setSuperG((byte) superG);
                    if (!cpeOpRate.equals(""))
                        selectedNode.getCpeSysConfig().getCpeVapConfig().setOpRate(opRate);
                    selectedNode.getCpeSysConfig().getCpeVapConfig().setRange(range);
                    // a change of the public safety state reboots the CPE, so ask first

                    int pState = enableSafetyRadioButton.isSelected() ? 1 : 0;
                    // cachePublicSafetyState was loaded from this same misc config in initData.
                    // Declining returns false after the name, keys and radio fields above are
                    // already set on the node, but before the state itself changes.
                    if ((cachePublicSafetyState != pState)) {
                        int result = JOptionPane.showConfirmDialog(this, CpeGuiUtils
                                .getBundleString("Change_of_Public_Safety_State_will_result_in_reboot_of_HotClient.")
                                + "\n" + CpeGuiUtils.getBundleString("Do_you_wish_to_continue?"), CpeGuiUtils
                                .getBundleString("Public_Safety_State_Change_!"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                        if (result != JOptionPane.YES_OPTION) {
                            return false;
                        }
                    }
                    selectedNode.getCpeSysConfig().getCpeMiscConfig().setPublicSafetyState((byte) pState);

                }
            }
            // The inherited config receives the node itself, even when the node has no system
            // config and nothing was written.
            this.config = selectedNode;
        }

        return true;
    }

    /**
     * Checks only that the serial, RTS and fragmentation fields are non-blank. It returns the
     * first message found, or null when all three are filled; ranges and serial format are left to
     * wizardAllowNext.
     */
    public String wizardValidateContents() {
        if (serialNumberTextField.getText().trim().length() == 0) {
            return "Enter a valid Serial Number";
        }
        if (rtsTextField.getText().trim().length() == 0) {
            return "Enter a valid RTS/CTS Threshold";
        }
        if (fragTextField.getText().trim().length() == 0) {
            return "Enter a valid Fragmentation Threshold";
        }
        return null;
    }

    /**
     * Runs the same checks as doOk, in the same order and with the same dialogs, but writes
     * nothing to cpeConfig or the node. A rule changed in one must be changed in the other.
     */
    public boolean wizardAllowNext() {
        if (selectedNode != null) {
            CpeConfigDialog dlg = (CpeConfigDialog) Utils.getDialog(this);
            if (!dlg.checkCpeNodeConfigChangeAccessSetting(selectedNode))
                return false;
        }

        String frag = fragTextField.getText();
        String rts = rtsTextField.getText();
        int antennaDiversity = 0;
        if (diversityRbtn.isSelected())
            antennaDiversity = 0;
        else if (antenna1Rbtn.isSelected())
            antennaDiversity = 1;
        else if (antenna2Rbtn.isSelected())
            antennaDiversity = 2;
        String cpeSerialNumber = serialNumberTextField.getText();

        // Radio checks apply under the same condition as in doOk and initComponents.
        if (cpeConfig != null
                || (selectedNode != null && selectedNode.getCpeSysConfig() != null && selectedNode.getCpeSysConfig().getCpeCommonParam()
                        .getAutoOrPreConfig() == 1)) {
            if (isOutdoorSerialNumber(cpeSerialNumber) && antennaDiversity == 0) {
                JOptionPane.showMessageDialog(this, "Serial Number " + cpeSerialNumber
                        + " is an outdoor CPE and is not compatible with a Diversity radio setting.",
                        CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (rts.equals(null) || rts.trim().equals("")) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils
                        .getBundleString("RTS/CTS_Threshold_cannot_be_blank._Please_enter_a_valid_RTS/CTS_Threshold"), CpeGuiUtils
                        .getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            } else {
                short lRts = Short.parseShort(rts);
                if (lRts < 64 || lRts > 2346) {
                    JOptionPane.showMessageDialog(this, CpeGuiUtils
                            .getBundleString("RTS/CTS_Threshold_value_is_out_of_range_[Less_than_2346]"), CpeGuiUtils
                            .getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }

            }
            if (frag.equals(null) || frag.trim().equals("")) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils
                        .getBundleString("Fragmentation_Threshold_cannot_be_blank._Please_enter_a_valid_Fragmentation_Threshold"),
                        CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            } else {
                short lFrag = Short.parseShort(frag);
                if (lFrag < 256 || lFrag > 2346) {
                    JOptionPane.showMessageDialog(this, CpeGuiUtils
                            .getBundleString("Fragmentation_Threshold_value_is_out_of_range_[Less_than_2346]"), CpeGuiUtils
                            .getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }

            }
        }

        // Repeats doOk's serial validation and duplicate scans; a serial already stored on the
        // config skips them.
        if (cpeConfig != null) {
            String serial = serialNumberTextField.getText();
            if (cpeConfig.getSerialNumber() == null) {
                if (!isValidSerialNumber(serial))
                    return false;

                for (CPEConfig cpe : originaleCpeConfigList) {
                    if (cpeNodeCollection != null) {
                        for (CpeNode c : (Collection<CpeNode>) (Collection) cpeNodeCollection.values()) {
                            if (c.getBasicCpeInfo().getCpeSerialStr().equalsIgnoreCase(serial)) {
                                if (cpe.getSerialNumber().equals(serial)) {
                                    JOptionPane.showMessageDialog(null, "Duplicate serial number.", CpeGuiUtils
                                            .getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }
                        }
                    } else {
                        if (cpe.getSerialNumber().equalsIgnoreCase(serial)) {
                            JOptionPane.showMessageDialog(null, "Duplicate serial number.", CpeGuiUtils
                                    .getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                }
                if (cpeConfigUtil.isUseRmi()) {
                    if (cpeNodeCollection != null) {
                        for (CpeNode c : (Collection<CpeNode>) (Collection) cpeNodeCollection.values()) {
                            if (c.getBasicCpeInfo().getCpeSerialStr().equalsIgnoreCase(serial)) {
                                JOptionPane.showMessageDialog(null, "Duplicate serial number.", CpeGuiUtils
                                        .getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }

                        }
                    }
                }
            }
        }
        return true;
    }

}
