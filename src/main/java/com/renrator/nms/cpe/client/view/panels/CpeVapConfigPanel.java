/*
 * Edits one CPE's wireless settings in a two-tab Swing panel. The Wireless tab holds the SSID and
 * wireless security: state, authentication, cipher, key input method, WEP keys, passphrase and
 * certificates. The Advanced tab holds RTS and fragmentation thresholds, transmission rate,
 * antenna, transmit power and extended range. Values come either from a CPEConfig taken from a
 * ConfigCpeExecuteUtil, which disables the Wireless tab, or from the selected CpeNode's system
 * config, and doOk validates the fields and writes them back to that same source. Three
 * string-to-byte maps turn combo labels into device codes and the static getDisplayFrom helpers
 * turn codes back, while listeners show, hide and refill widget groups and document filters bound
 * each field's length and characters. Widgets, arrays and maps must exist before any combo is
 * filled, because adding a combo's first item already fires its listener.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.client.util.VapSecurityParams;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.data.CpeMiscConfig;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.CpeRadioConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Extends CpeAbstractConfigPanel and overrides its doOk and doCancel hooks; a successful doOk
 * leaves either the ConfigCpeExecuteUtil or the CpeNode in the inherited config field.
 */
public class CpeVapConfigPanel extends CpeAbstractConfigPanel implements
        CpeTlvConstants {
    /**
     * Key input method labels. The same strings are the keys of keyInputMap and the items of
     * keyInputMethodCmbBx, and addValidation, setKeyValidation and updateKeyLengthCombos compare
     * the selected item against ASCII, so renaming one changes which filters and key lengths
     * apply.
     */
    private static String HEXADECI = "Hexadecimal Text";
    private static String ASCII = "ASCII Text";
    private static String NONE = "None";
    // authentication types
    private static String OPENAUTH = "Open";
    /**
     * Authentication labels; authTypeMap pairs them with device codes and getDisplayFromAuthType
     * maps codes back, and every show or hide decision in the listeners compares the selected
     * combo text with these strings.
     */
    private static String SHAREDAUTH = "Shared-Key";
    private static String WPAAUTH = "WPA";
    private static String WPAPSKAUTH = "WPA-PSK";
    private static String WPA2AUTH = "WPA2";
    private static String WPA2PSKAUTH = "WPA2-PSK";
    private static String AUTH8021X = "802.1X";

    /**
     * Cipher labels; only WEP, TKIP, AES-CCM and None are entered in cipherSettingMap, so those
     * four are the only ones updateCipherOptionsList can offer.
     */
    private static String WEPCIPHER = "WEP";
    private static String AESCCMCIPHER = "AES-CCM";
    private static String AESOCBCIPHER = "AES-OCB";
    private static String TKIPCIPHER = "TKIP";
    private static String AUTOCIPHER = "Auto";
    private static String NOCIPHER = "None";

    /**
     * Allowed WEP key lengths in characters. An ASCII character is one byte and a byte takes two
     * hex digits, so 5 ASCII characters carry the same 5 bytes as 10 hex digits and 13 carry as
     * much as 26; updateKeyLengthCombos offers exactly the pair for the current input method.
     */
    private static int ASCIIMINVAL = 5;
    private static int ASCIIMAXVAL = 13;
    private static int HEXMINVAL = 10;
    private static int HEXMAXVAL = 26;
    /**
     * Preference key in PersistenceManager for the last certificate file chosen; each browse
     * handler opens its chooser there and overwrites the value after a file is accepted.
     */
    public static final String filePrefString = "lastFileLocation";
    /**
     * Prefix for constructor failures written with Debug.print.
     */
    private static String ERROR_STRING =
            "[GUI]::[ERROR] CpeVapConfigPanel : ";

    /**
     * Extended range labels for codes 0 to 5 in getDisplayFromRange; getRangeFromDisplay maps them
     * back, with the half-mile label standing for code 0.
     */
    private static final String RANGE_HALF_STRING =
            "0 - 0.5 mile (0-0.8 km)";
    private static final String RANGE_1_STRING = "0.5 - 1 mile (0.8-1.6 km)";
    private static final String RANGE_3_STRING = "1 - 3 mile (1.6-4.8 km)";
    private static final String RANGE_5_STRING = "3 - 5 mile (4.8-8.0 km)";
    private static final String RANGE_7_STRING = "5 - 7 mile (8.0-11.3 km)";
    private static final String RANGE_9_STRING = "7 - 9 mile (11.3-14.5 km)";

    /**
     * Constructor
     *
     * @param cpeNode node for configuration
     */
    public CpeVapConfigPanel(CpeNode cpeNode) {
        // The node-only constructor leaves cpeConfig and cpeConfigUtil null, so
        // initCpeRadioSetting and doOk take the node path; unlike the three-argument constructor
        // it does not fill the extended range, transmit power or rate combos and does not call
        // showFields.
        selectedNode = cpeNode;
        // Every later step reads or writes widgets, so they must exist first.
        initComponents();
        // The key arrays must be filled before any combo is populated: adding the first key input
        // method fires keyInputMethodCmbBxActionPerformed, which refills the length combos, and
        // their action listeners index keyTextFieldArray in setKeyValidation.
        createKeyArrays();
        // That same first key input event reaches addValidation, which hands fieldArray to a
        // RenratorDocumentListener, so the octet fields must already be in the array.
        createFieldArray();
        // The list fillers below iterate these maps, and doOk converts labels back through them.
        initializeTheMaps(); // Populate the various maps
        // Filled before the authentication list because its first added item triggers a full
        // addValidation pass; at that moment authTypeCmbBx is still empty, which is why
        // addValidation tolerates a null authentication selection.
        updateKeyInputMethodList();
        // Adding the first authentication label fires authTypeCmbBxActionPerformed while neither
        // state button is selected, so its disabled branch runs and already builds the cipher list
        // once.
        updateAuthTypeList();
        // Rebuilt again against whichever authentication item is selected after the list fill,
        // with isWepToBeDisabled still false, so only None and WEP can be offered.
        updateCipherOptionsList();
        // Refills the four length combos for the selected input method; each refill fires
        // setKeyValidation for the first length offered.
        updateKeyLengthCombos();
        // initData must follow the list fills, since it selects items by their labels and a label
        // not yet in a combo is not selected.
        initData();
        // When initVapSetting has run, it removed the key filters and cleared curKeyInputString,
        // so this pass reinstalls every filter with lengths matching the loaded keys; otherwise
        // only the SSID filter is reapplied.
        addValidation();
        // Needs cpeConfig or selectedNode already set to find a serial number.
        checkAntenna();
    }

    /**
     * Constructor
     *
     * @param cpeNode node for configuration
     */
    public CpeVapConfigPanel(CpeNode cpeNode, ConfigCpeExecuteUtil cpeConfigUtil,
                             boolean useRmi) {

        selectedNode = cpeNode;
        this.cpeConfigUtil = cpeConfigUtil;
        // A non-null cpeConfig is what selects the configuration manager path in
        // initCpeRadioSetting, checkAntenna and doOk; a null util gives the node path.
        this.cpeConfig =
                cpeConfigUtil != null ? cpeConfigUtil.getCpeConfig() : null;

        // The list of every known CPEConfig comes from the remote RMI object when useRmi is true
        // and from the local PolicyManager otherwise; only the RMI path also fetches
        // cpeNodeCollection. When loading throws, the failure is logged and originaleCpeConfigList
        // keeps its empty initial list.
        if (useRmi) {
            INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
            try {
                //original collection
                CPEConfig[] origCpeCfgArray = remoteObject.getAllCPEConfig();
                originaleCpeConfigList =
                        CpeIdentityPanel.convertToArrayList(origCpeCfgArray);
                // Get the cpeNodeCollection
                cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
            } catch (Exception e) {
                Debug.print(ERROR_STRING + "in constructor -" +
                        e.getMessage());
            }
        } else {
            try {
                //original collection
                CPEConfig[] origCpeCfgArray =
                        PolicyManager.getInstance().getAllCPEConfig();
                originaleCpeConfigList =
                        CpeIdentityPanel.convertToArrayList(origCpeCfgArray);
            } catch (Exception e) {
                Debug.print(ERROR_STRING + "in constructor -" +
                        e.getMessage());
            }
        }

        // A misc config with country code 842 sets the medium and high transmit power labels and
        // thresholds to 12 and 19 dBm. The four fields are static, so the new values are shared by
        // every instance and by the static converters from then on. A missing system or misc
        // config lands in the catch and keeps the current values.
        try {
            CpeMiscConfig cmc =
                cpeNode.getCpeSysConfig().getCpeMiscConfig();
            short countryCode = cmc.getCountryCode();
            if (countryCode == 842) {
                // change the m/h trnasmit power.
                TX_PWR_MEDIUM = "Medium(12dBm)";
                TX_PWR_HIGH = "High(19dBm)";
                MEDIUM_TX_PWR = 12;
                HIGH_TX_PWR = 19;
            }
        } catch (Exception e) {
            Debug.error(e);
        }

        // Same build order as the node-only constructor, plus the extended range, transmit power
        // and rate combos. updateTransmitPowerCombo must follow the country code step so its items
        // carry the adjusted labels, and all three fills must run before initData selects saved
        // values in them.
        initComponents();
        createKeyArrays();
        createFieldArray();
        initializeTheMaps(); // Populate the various maps
        updateKeyInputMethodList();
        updateAuthTypeList();
        updateCipherOptionsList();
        updateKeyLengthCombos();
        updateExtendedRangeList();
        updateTransmitPowerCombo();
        updateOpRateList();
        initData();
        addValidation();
        checkAntenna();
        // Hides the fragmentation and transmission rate rows; showFields hides both power mode
        // buttons whatever its argument, leaving the level combo, which initCpeRadioSetting
        // enables whenever it loads values.
        showFields((false));

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Builds the widget tree and wires the listeners but loads no data. The Wireless tab
        // scrolls jPanel3, holding the SSID panel on top and wlanSecurityPanel below; that panel
        // holds the jPanel8 grid of security rows with the certificate panel beneath. The Advanced
        // tab scrolls jPanel4, a vertical box stacking the radio settings grid, the transmit power
        // panel and the extended range panel.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        buttonGroup4 = new javax.swing.ButtonGroup();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        vapScrollPane = new javax.swing.JScrollPane();
        jPanel3 = new javax.swing.JPanel();
        wlanSecurityPanel = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        keyInputTypeLabel = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        passPhraseLabel = new javax.swing.JLabel();
        keyInputMethodCmbBx = new javax.swing.JComboBox();
        cipherCmbBx = new javax.swing.JComboBox();
        authTypeCmbBx = new javax.swing.JComboBox();
        passPhraseTx = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        encryptionStatePanel = new javax.swing.JPanel();
        enableRadioButton = new javax.swing.JRadioButton();
        disableRadioButton = new javax.swing.JRadioButton();
        encryptKeyPanel = new javax.swing.JPanel();
        keyType1 = new javax.swing.JRadioButton();
        keyType2 = new javax.swing.JRadioButton();
        keyType3 = new javax.swing.JRadioButton();
        keyType4 = new javax.swing.JRadioButton();
        encryptKey1 = new javax.swing.JTextField();
        encryptKey2 = new javax.swing.JTextField();
        encryptKey3 = new javax.swing.JTextField();
        encryptKey4 = new javax.swing.JTextField();
        key2Label = new javax.swing.JLabel();
        key3Label = new javax.swing.JLabel();
        key1Label = new javax.swing.JLabel();
        key1Combo = new javax.swing.JComboBox();
        key2Combo = new javax.swing.JComboBox();
        key3Combo = new javax.swing.JComboBox();
        key4Combo = new javax.swing.JComboBox();
        radiusPanel = new javax.swing.JPanel();
        radiusSvrIpLabel = new javax.swing.JLabel();
        radiusSvrPortLabel = new javax.swing.JLabel();
        radiusSvrKeyLabel = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        ip1 = new javax.swing.JTextField();
        jLabel21 = new javax.swing.JLabel();
        ip2 = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        ip3 = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        ip4 = new javax.swing.JTextField();
        radiusSecretKeyTxt = new javax.swing.JPasswordField();
        jPanel1 = new javax.swing.JPanel();
        radiusPortTxt = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        certificatePanel = new javax.swing.JPanel();
        cerPwdLabel = new javax.swing.JLabel();
        cert1Label = new javax.swing.JLabel();
        cert2Label = new javax.swing.JLabel();
        cert3Label = new javax.swing.JLabel();
        cert1TextField = new javax.swing.JTextField();
        cert2TextField = new javax.swing.JTextField();
        cert3TextField = new javax.swing.JTextField();
        cert1Button = new javax.swing.JButton();
        cert2Button = new javax.swing.JButton();
        cert3Button = new javax.swing.JButton();
        certPasswordField = new javax.swing.JPasswordField();
        certCNLabel = new javax.swing.JLabel();
        certCNField = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        ssidLabel = new javax.swing.JLabel();
        ssidTextField = new javax.swing.JTextField();
        radioScrollPane = new javax.swing.JScrollPane();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        trateLabel = new javax.swing.JLabel();
        opRateComboBox = new javax.swing.JComboBox();
        fragLabel = new javax.swing.JLabel();
        fragTextField = new javax.swing.JTextField();
        ftrangeLabel = new javax.swing.JLabel();
        rtsLabel = new javax.swing.JLabel();
        rtsTextField = new javax.swing.JTextField();
        rtsrangeLabel = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        diversityRbtn = new javax.swing.JRadioButton();
        antenna1Rbtn = new javax.swing.JRadioButton();
        antenna2Rbtn = new javax.swing.JRadioButton();
        antennaLabel = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        txPwrLabel = new javax.swing.JLabel();
        autoPowerRadioButton = new javax.swing.JRadioButton();
        customPowerRadioButton = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        txPwrComboBox = new javax.swing.JComboBox();
        jPanel10 = new javax.swing.JPanel();
        extendedRangeLabel = new javax.swing.JLabel();
        extendedRangeComboBox = new javax.swing.JComboBox();

        // BorderLayout with a 20-pixel vertical gap; only the tabbed pane is added, in the center.
        setLayout(new java.awt.BorderLayout(0, 20));

        jPanel3.setLayout(new java.awt.BorderLayout());

        wlanSecurityPanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(CpeGuiUtils
                        .getBundleString("Wireless_Security_Settings")));
        wlanSecurityPanel.setLayout(new java.awt.BorderLayout());

        // jPanel8 rows: 0 security state, 1 authentication, 2 cipher, 3 key input method, 4
        // passphrase, 6 encryption key panel, 7 RADIUS panel; labels sit right-aligned in column 0
        // and controls in column 1.
        jPanel8.setLayout(new java.awt.GridBagLayout());

        keyInputTypeLabel.setText(CpeGuiUtils
                .getBundleString("Key_Input_Method_:"));
        // A fresh GridBagConstraints is made for each component, so no setting carries over from
        // the previous one.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(keyInputTypeLabel, gridBagConstraints);

        jLabel2.setText(CpeGuiUtils.getBundleString("Cipher_Options_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(jLabel2, gridBagConstraints);

        jLabel3.setText(CpeGuiUtils
                .getBundleString("Authentication_Type_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(jLabel3, gridBagConstraints);

        passPhraseLabel.setText(CpeGuiUtils
                .getBundleString("PassPhrase_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(passPhraseLabel, gridBagConstraints);

        // The key input combo has two listeners: a click reapplies validation, and a selection
        // change refills the key length combos before reapplying validation.
        keyInputMethodCmbBx.setPreferredSize(new java.awt.Dimension(130, 22));
        keyInputMethodCmbBx.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                keyInputMethodCmbBxMouseClicked(evt);
            }
        });
        keyInputMethodCmbBx
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        keyInputMethodCmbBxActionPerformed(evt);
                    }
                });
        // Controls in column 1 fill horizontally and align left, opposite the right-aligned labels
        // in column 0.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(keyInputMethodCmbBx, gridBagConstraints);

        cipherCmbBx.setPreferredSize(new java.awt.Dimension(130, 22));
        // A cipher change only adjusts visibility of the key widgets; the cipher list itself is
        // rebuilt from the authentication side.
        cipherCmbBx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cipherCmbBxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(cipherCmbBx, gridBagConstraints);

        authTypeCmbBx.setPreferredSize(new java.awt.Dimension(130, 22));
        // An authentication change drives most of the security layout and rebuilds the cipher
        // list.
        authTypeCmbBx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                authTypeCmbBxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(authTypeCmbBx, gridBagConstraints);

        passPhraseTx.setPreferredSize(new java.awt.Dimension(130, 19));
        // The passphrase and key fields listen for keyTyped so the first character typed can clear
        // the starred text that initVapSetting puts in them.
        passPhraseTx.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                passPhraseTxKeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(passPhraseTx, gridBagConstraints);

        jLabel4
                .setText(CpeGuiUtils
                        .getBundleString("Wireless_Security_State_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(jLabel4, gridBagConstraints);

        encryptionStatePanel
                .setLayout(new java.awt.FlowLayout(
                        java.awt.FlowLayout.LEFT, 0, 5));

        // buttonGroup1 keeps the enable and disable state buttons mutually exclusive; their
        // handlers turn the security controls on and off after start-up.
        buttonGroup1.add(enableRadioButton);
        enableRadioButton.setText(CpeGuiUtils.getBundleString("Enable"));
        enableRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableRadioButtonActionPerformed(evt);
            }
        });
        encryptionStatePanel.add(enableRadioButton);

        buttonGroup1.add(disableRadioButton);
        disableRadioButton.setText(CpeGuiUtils.getBundleString("Disable"));
        disableRadioButton
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        disableRadioButtonActionPerformed(evt);
                    }
                });
        encryptionStatePanel.add(disableRadioButton);

        // No grid cell is given, so GridBagLayout's relative placement decides where the state
        // buttons go.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(encryptionStatePanel, gridBagConstraints);

        encryptKeyPanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(CpeGuiUtils
                        .getBundleString("Encryption_Key_Settings...")));
        encryptKeyPanel.setMinimumSize(new java.awt.Dimension(353, 176));
        encryptKeyPanel.setPreferredSize(new java.awt.Dimension(353, 176));
        // Key panel grid: row 0 holds the headers, and rows 1 to 4 each hold a default key radio
        // button in column 1, the key text in column 2 and its length combo in column 3.
        encryptKeyPanel.setLayout(new java.awt.GridBagLayout());

        // buttonGroup2 allows at most one default key; doOk and isValidSecurityInput read which of
        // the four is selected.
        buttonGroup2.add(keyType1);
        keyType1.setText("1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(keyType1, gridBagConstraints);

        buttonGroup2.add(keyType2);
        keyType2.setText("2");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(keyType2, gridBagConstraints);

        buttonGroup2.add(keyType3);
        keyType3.setText("3");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(keyType3, gridBagConstraints);

        buttonGroup2.add(keyType4);
        keyType4.setText("4");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(keyType4, gridBagConstraints);

        // Each key field clears itself on its first typed key, tracked by its own flag, so typing
        // replaces the starred text instead of appending to it.
        encryptKey1.setMinimumSize(new java.awt.Dimension(130, 19));
        encryptKey1.setPreferredSize(new java.awt.Dimension(130, 19));
        encryptKey1.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                encryptKey1KeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(encryptKey1, gridBagConstraints);

        encryptKey2.setMinimumSize(new java.awt.Dimension(130, 19));
        encryptKey2.setPreferredSize(new java.awt.Dimension(130, 19));
        encryptKey2.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                encryptKey2KeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(encryptKey2, gridBagConstraints);

        encryptKey3.setMinimumSize(new java.awt.Dimension(130, 19));
        encryptKey3.setPreferredSize(new java.awt.Dimension(130, 19));
        encryptKey3.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                encryptKey3KeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(encryptKey3, gridBagConstraints);

        encryptKey4.setMinimumSize(new java.awt.Dimension(130, 19));
        encryptKey4.setPreferredSize(new java.awt.Dimension(130, 19));
        encryptKey4.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                encryptKey4KeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(encryptKey4, gridBagConstraints);

        key2Label.setText(CpeGuiUtils
                .getBundleString("Encryption_Keys"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key2Label, gridBagConstraints);

        key3Label.setText(CpeGuiUtils.getBundleString("Key_Length"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key3Label, gridBagConstraints);

        key1Label.setText(CpeGuiUtils
                .getBundleString("Default_Key_ID"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key1Label, gridBagConstraints);

        // Each length combo has an action listener that rebuilds that key's filter through
        // setKeyValidation with its zero-based index, and a click listener that reruns
        // addValidation.
        key1Combo.setMinimumSize(new java.awt.Dimension(50, 22));
        key1Combo.setPreferredSize(new java.awt.Dimension(50, 22));
        key1Combo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                key1ComboActionPerformed(evt);
            }
        });
        key1Combo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                key1ComboMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key1Combo, gridBagConstraints);

        key2Combo.setMinimumSize(new java.awt.Dimension(50, 22));
        key2Combo.setPreferredSize(new java.awt.Dimension(50, 22));
        key2Combo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                key2ComboActionPerformed(evt);
            }
        });
        key2Combo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                key2ComboMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key2Combo, gridBagConstraints);

        key3Combo.setMinimumSize(new java.awt.Dimension(50, 22));
        key3Combo.setPreferredSize(new java.awt.Dimension(50, 22));
        key3Combo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                key3ComboActionPerformed(evt);
            }
        });
        key3Combo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                key3ComboMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key3Combo, gridBagConstraints);

        key4Combo.setMinimumSize(new java.awt.Dimension(50, 22));
        key4Combo.setPreferredSize(new java.awt.Dimension(50, 22));
        key4Combo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                key4ComboActionPerformed(evt);
            }
        });
        key4Combo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                key4ComboMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key4Combo, gridBagConstraints);

        // The key panel occupies row 6 across two columns.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel8.add(encryptKeyPanel, gridBagConstraints);

        // RADIUS rows: 0 server IP octets, 1 port, 2 secret key.
        radiusPanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(CpeGuiUtils
                        .getBundleString("Radius_Settings...")));
        radiusPanel.setMinimumSize(new java.awt.Dimension(353, 150));
        radiusPanel.setPreferredSize(new java.awt.Dimension(353, 150));
        radiusPanel.setLayout(new java.awt.GridBagLayout());

        radiusSvrIpLabel.setText(CpeGuiUtils
                .getBundleString("RADIUS_Server_IP_Address_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(radiusSvrIpLabel, gridBagConstraints);

        radiusSvrPortLabel.setText(CpeGuiUtils
                .getBundleString("RADIUS_Server_Port_Number_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(radiusSvrPortLabel, gridBagConstraints);

        radiusSvrKeyLabel.setText(CpeGuiUtils
                .getBundleString("RADIUS_Server_Secret_Key_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(radiusSvrKeyLabel, gridBagConstraints);

        // jPanel7 lays the four octet fields and their dot labels out in one row, left to right in
        // add order.
        jPanel7.setLayout(new java.awt.GridBagLayout());

        // The names firstOctet and lastOctet are what verifyIpAddresses reads to apply narrower
        // ranges to those two octets.
        ip1.setMinimumSize(new java.awt.Dimension(35, 19));
        ip1.setName("firstOctet"); // NOI18N
        ip1.setPreferredSize(new java.awt.Dimension(35, 19));
        ip1.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });
        jPanel7.add(ip1, new java.awt.GridBagConstraints());

        jLabel21.setText(".");
        jPanel7.add(jLabel21, new java.awt.GridBagConstraints());

        ip2.setMinimumSize(new java.awt.Dimension(35, 19));
        ip2.setPreferredSize(new java.awt.Dimension(35, 19));
        ip2.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });
        jPanel7.add(ip2, new java.awt.GridBagConstraints());

        jLabel22.setText(".");
        jPanel7.add(jLabel22, new java.awt.GridBagConstraints());

        ip3.setMinimumSize(new java.awt.Dimension(35, 19));
        ip3.setPreferredSize(new java.awt.Dimension(35, 19));
        ip3.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });
        jPanel7.add(ip3, new java.awt.GridBagConstraints());

        jLabel23.setText(".");
        jPanel7.add(jLabel23, new java.awt.GridBagConstraints());

        // The last octet has no advance listener because no field follows it.
        ip4.setMinimumSize(new java.awt.Dimension(35, 19));
        ip4.setName("lastOctet"); // NOI18N
        ip4.setPreferredSize(new java.awt.Dimension(35, 19));
        jPanel7.add(ip4, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(jPanel7, gridBagConstraints);

        radiusSecretKeyTxt.setMinimumSize(new java.awt.Dimension(130, 19));
        radiusSecretKeyTxt.setPreferredSize(new java.awt.Dimension(130, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(radiusSecretKeyTxt, gridBagConstraints);

        // The port field and its range hint share one left-aligned flow row.
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0,
                5));

        radiusPortTxt.setColumns(4);
        jPanel1.add(radiusPortTxt);

        // The hint reads 1-9999; addValidation's filter limits the field to four digits.
        jLabel5.setText(" (1-9999)");
        jPanel1.add(jLabel5);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(jPanel1, gridBagConstraints);

        // The RADIUS panel takes row 7 across two columns.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        jPanel8.add(radiusPanel, gridBagConstraints);

        // The security grid fills the center of wlanSecurityPanel; the certificate panel goes
        // south of it.
        wlanSecurityPanel.add(jPanel8, java.awt.BorderLayout.CENTER);

        certificatePanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(CpeGuiUtils
                        .getBundleString("Certificate_Setting")));
        certificatePanel.setLayout(new java.awt.GridBagLayout());

        cerPwdLabel
                .setText(CpeGuiUtils
                        .getBundleString("Certificate_Password_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cerPwdLabel, gridBagConstraints);

        cert1Label.setText(CpeGuiUtils
                .getBundleString("Certificate_1:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cert1Label, gridBagConstraints);

        cert2Label.setText(CpeGuiUtils
                .getBundleString("Certificate_2:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cert2Label, gridBagConstraints);

        cert3Label.setText(CpeGuiUtils
                .getBundleString("Certificate_3:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cert3Label, gridBagConstraints);

        cert1TextField.setMinimumSize(new java.awt.Dimension(150, 20));
        cert1TextField.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cert1TextField, gridBagConstraints);

        cert2TextField.setMinimumSize(new java.awt.Dimension(150, 20));
        cert2TextField.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cert2TextField, gridBagConstraints);

        cert3TextField.setMinimumSize(new java.awt.Dimension(150, 20));
        cert3TextField.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cert3TextField, gridBagConstraints);

        // The three browse buttons fill the CA certificate, node certificate and node key paths in
        // that order, matching the fields doOk uploads and stores.
        cert1Button.setText("...");
        cert1Button.setToolTipText("Browse");
        cert1Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cert1ButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cert1Button, gridBagConstraints);

        cert2Button.setText("...");
        cert2Button.setToolTipText("Browse");
        cert2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cert2ButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cert2Button, gridBagConstraints);

        cert3Button.setText("...");
        cert3Button.setToolTipText("Browse");
        cert3Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cert3ButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(cert3Button, gridBagConstraints);

        certPasswordField.setMinimumSize(new java.awt.Dimension(150, 20));
        certPasswordField.setPreferredSize(new java.awt.Dimension(150, 20));
        // Any key press in the password field marks the certificate data as changed, which makes
        // doOk ask for reboot confirmation.
        certPasswordField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(java.awt.event.KeyEvent evt) {
                certPasswordFieldKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        certificatePanel.add(certPasswordField, gridBagConstraints);

        certCNLabel.setText("Certificate Common Name : ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        certificatePanel.add(certCNLabel, gridBagConstraints);

        // Read-only; choosing a file with the second browse button fills it from that
        // certificate's common name, and initData clears it.
        certCNField.setEditable(false);
        certCNField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                certCNFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        // Adds 150 pixels of internal padding to the field's width.
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        certificatePanel.add(certCNField, gridBagConstraints);

        wlanSecurityPanel.add(certificatePanel, java.awt.BorderLayout.SOUTH);

        jPanel3.add(wlanSecurityPanel, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(javax.swing.BorderFactory
                .createTitledBorder(CpeGuiUtils
                        .getBundleString("Basic_Settings")));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        ssidLabel.setText(CpeGuiUtils.getBundleString("SSID_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(ssidLabel, gridBagConstraints);

        ssidTextField.setMinimumSize(new java.awt.Dimension(150, 19));
        ssidTextField.setPreferredSize(new java.awt.Dimension(150, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(ssidTextField, gridBagConstraints);

        jPanel3.add(jPanel2, java.awt.BorderLayout.NORTH);

        vapScrollPane.setViewportView(jPanel3);

        // Tab titles are fixed strings, unlike the bundle lookups used for the labels;
        // showVapConfig finds the Wireless tab by its scroll pane, not its title.
        jTabbedPane1.addTab("Wireless", vapScrollPane);

        // jPanel4 stacks the three Advanced sections top to bottom.
        jPanel4.setAlignmentX(0.0F);
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4,
                javax.swing.BoxLayout.Y_AXIS));

        jPanel5.setLayout(new java.awt.GridBagLayout());

        trateLabel.setText(CpeGuiUtils
                .getBundleString("Transmission_Rate_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(trateLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(opRateComboBox, gridBagConstraints);

        fragLabel.setText(CpeGuiUtils
                .getBundleString("Fragementation_Threshold_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(fragLabel, gridBagConstraints);

        fragTextField.setColumns(4);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(fragTextField, gridBagConstraints);

        // The range hints match the bounds doOk enforces: fragmentation 256 to 2346, RTS 64 to
        // 2346.
        ftrangeLabel.setText("(256-2346 bytes)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel5.add(ftrangeLabel, gridBagConstraints);

        rtsLabel.setText(CpeGuiUtils
                .getBundleString("RTS/CTS_Threshold_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(rtsLabel, gridBagConstraints);

        rtsTextField.setColumns(4);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(rtsTextField, gridBagConstraints);

        rtsrangeLabel.setText("(64-2346 bytes)");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel5.add(rtsrangeLabel, gridBagConstraints);

        // buttonGroup3 holds the three antenna choices, which doOk stores as code 0 for diversity
        // and 1 or 2 for a single antenna.
        buttonGroup3.add(diversityRbtn);
        diversityRbtn
                .setText(CpeGuiUtils.getBundleString("Diversity"));
        jPanel6.add(diversityRbtn);

        buttonGroup3.add(antenna1Rbtn);
        antenna1Rbtn.setText(CpeGuiUtils.getBundleString("Antenna_1"));
        jPanel6.add(antenna1Rbtn);

        buttonGroup3.add(antenna2Rbtn);
        antenna2Rbtn.setText(CpeGuiUtils.getBundleString("Antenna_2"));
        jPanel6.add(antenna2Rbtn);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(jPanel6, gridBagConstraints);

        antennaLabel
                .setText(CpeGuiUtils
                        .getBundleString("Select_Active_Antenna_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(antennaLabel, gridBagConstraints);

        jPanel4.add(jPanel5);

        // buttonGroup4 makes the max power and custom buttons exclusive; the level combo sits in
        // row 3 beside its label.
        jPanel9.setBorder(javax.swing.BorderFactory.createTitledBorder("Transmit Power Override"));
        jPanel9.setLayout(new java.awt.GridBagLayout());

        txPwrLabel.setText(CpeGuiUtils
                .getBundleString("CPE_Transmit_Power_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel9.add(txPwrLabel, gridBagConstraints);

        buttonGroup4.add(autoPowerRadioButton);
        // Max power starts selected, but initCpeRadioSetting selects custom on every load path it
        // takes.
        autoPowerRadioButton.setSelected(true);
        autoPowerRadioButton.setText(CpeGuiUtils.getBundleString("Max_Power"));
        // Empty borders and zero margins keep the radio buttons tight against the grid insets.
        autoPowerRadioButton.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        autoPowerRadioButton.setMargin(new Insets(0,0,0,0));
        autoPowerRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoPowerRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel9.add(autoPowerRadioButton, gridBagConstraints);

        buttonGroup4.add(customPowerRadioButton);
        customPowerRadioButton.setText(CpeGuiUtils.getBundleString("Custom_Power_Setting"));
        customPowerRadioButton.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        customPowerRadioButton.setMargin(new Insets(0,0,0,0));
        customPowerRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customPowerRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel9.add(customPowerRadioButton, gridBagConstraints);

        jLabel1.setText(CpeGuiUtils.getBundleString("High_power_setting_is_capped_by_the_country_code_and_channel_setting_on_the_CPE."));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        jPanel9.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel9.add(txPwrComboBox, gridBagConstraints);

        jPanel4.add(jPanel9);

        // The extended range section holds just its label and combo in a default flow layout.
        jPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Extended_Range_Setting")));
        extendedRangeLabel.setText(CpeGuiUtils.getBundleString("Extended_Range_:"));
        jPanel10.add(extendedRangeLabel);

        extendedRangeComboBox.setMinimumSize(new java.awt.Dimension(150, 18));
        extendedRangeComboBox.setPreferredSize(new java.awt.Dimension(150, 22));
        jPanel10.add(extendedRangeComboBox);

        jPanel4.add(jPanel10);

        radioScrollPane.setViewportView(jPanel4);
        jTabbedPane1.addTab("Advanced", radioScrollPane);

        add(jTabbedPane1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Selecting custom power enables the level combo, and doOk then sends the combo's label
     * instead of Auto; the explicit setSelected calls repeat what buttonGroup4 already enforces.
     */
    private void customPowerRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        customPowerRadioButton.setSelected(true);
        autoPowerRadioButton.setSelected(false);
        editTransmitPowerSetting(true);
    }

    /**
     * Selecting max power greys out the level combo; doOk then ignores the combo and uses
     * TX_PWR_AUTO, so the node path stores mode 0 and power 0.
     */
    private void autoPowerRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        autoPowerRadioButton.setSelected(true);
        customPowerRadioButton.setSelected(false);
        editTransmitPowerSetting(false);
    }

    //  when the period is pressed we will advance to the next text field
    private void advanceField(KeyEvent evt) {
        // Only a typed dot acts: it moves focus from an octet to the next one and selects that
        // field's text, so typing 192.168 in the first field fills the first two octets without a
        // mouse click.
        if (evt.getKeyChar() != '.') {
            return;
        }

        JTextField source = (JTextField) evt.getSource();
        // A dot in an empty octet does nothing here and is not consumed.
        if (source.getText().length() < 1) {
            return;
        }
        // Only the first three fields can advance; consuming the event keeps the dot itself out of
        // the field.
        for (int i = 0; i < 3; i++) {
            if (source == fieldArray[i]) {
                fieldArray[i + 1].requestFocus();
                fieldArray[i + 1].selectAll();
                evt.consume();
                return;
            }
        }
    }

    // Validation method for the combo boxes
    private void key4ComboActionPerformed(ActionEvent evt) {
        // Each length combo passes its index into keyLenComboBoxArray and keyTextFieldArray:
        // key1Combo 0 through key4Combo 3.
        setKeyValidation(3);
    }

    // Validation routine for the combo boxes
    private void key3ComboActionPerformed(ActionEvent evt) {
        setKeyValidation(2);
    }

    // Validation routine for combo boxes
    private void key2ComboActionPerformed(ActionEvent evt) {
        setKeyValidation(1);
    }

    // validation routine for combo boxes
    private void key1ComboActionPerformed(ActionEvent evt) {
        setKeyValidation(0);
    }

    // Validation method for combo boxes
    private void key4ComboMouseClicked(MouseEvent evt) {
        // A click reruns addValidation, which after the SSID filter returns early unless the key
        // input method differs from the one cached in curKeyInputString.
        addValidation();
    }

    // Validation method for combo boxes
    private void key3ComboMouseClicked(MouseEvent evt) {
        addValidation();
    }

    // Validation method for combo boxes
    private void key2ComboMouseClicked(MouseEvent evt) {
        addValidation();
    }

    // Validation method for combo boxes
    private void key1ComboMouseClicked(MouseEvent evt) {
        addValidation();
    }

    // clears the text field when the first key is typed
    private void encryptKey4KeyTyped(KeyEvent evt) {
        // The flag makes the clear happen only once per panel. Key listeners run before Swing
        // inserts the typed character, so that character becomes the first of the new value.
        if (!key4KeyTyped) {
            key4KeyTyped = true;
            encryptKey4.setText("");
        }
    }

    // clears the text field when the first key is typed
    private void encryptKey3KeyTyped(KeyEvent evt) {
        if (!key3KeyTyped) {
            key3KeyTyped = true;
            encryptKey3.setText("");
        }
    }

    // clears the text field when the first key is typed
    private void encryptKey2KeyTyped(KeyEvent evt) {
        if (!key2KeyTyped) {
            key2KeyTyped = true;
            encryptKey2.setText("");
        }
    }

    // clears the text field when the first key is typed
    private void encryptKey1KeyTyped(KeyEvent evt) {
        if (!key1KeyTyped) {
            key1KeyTyped = true;
            encryptKey1.setText("");
        }
    }

    // method that clears text field when first key is pressed
    private void passPhraseTxKeyTyped(KeyEvent evt) {
        // Leaving the starred text untouched matters in doOk, which stores a passphrase only when
        // it contains no asterisk, so an unedited field keeps the stored value.
        if (!passPhraseKeyTyped) {
            passPhraseKeyTyped = true;
            passPhraseTx.setText("");
        }
    }

    // This method will show the key validation on the multiple fields when the combo box is clicked
    private void keyInputMethodCmbBxMouseClicked(MouseEvent evt) {
        addValidation();
    }

    // Shows or hides the key settings according to the selected cipher and authentication
    private void cipherCmbBxActionPerformed(ActionEvent evt) {
        // Does nothing while security is disabled. Rebuilding the cipher list fires this handler,
        // first with no selection when the items are removed and then for the first item added,
        // which is why a null selection is tolerated.
        try {
            String selectedValue = "";
            String authStr = "";
            if (!enableRadioButton.isSelected()) {
                return;
            }
            if (cipherCmbBx.getSelectedItem() != null) {
                selectedValue = cipherCmbBx.getSelectedItem().toString();
                authStr = authTypeCmbBx.getSelectedItem().toString();
                if (selectedValue == null) {
                    // do nothing
                } else if (authStr.equals(OPENAUTH) &&
                        selectedValue.equals(NOCIPHER)) {
                    // Open with None carries no key material, so both the key panel and the input
                    // method are hidden.
                    showEncryptKeySettings(false);
                    showKeyInputTypeSetting(false);
                    enableDisableKeyInputMethod(false);
                } else if (authStr.equals(WPA2AUTH) ||
                        authStr.equals(WPAAUTH)) {
                    // WPA and WPA2 hide the key widgets whatever the cipher.
                    showEncryptKeySettings(false);
                    showKeyInputTypeSetting(false);
                    enableDisableKeyInputMethod(false);
                } else if (authStr.equals(AUTH8021X) ||
                        !selectedValue.equals(WEPCIPHER)) {
                    // 802.1X or a non-WEP cipher: only the key input method is shown
                    showKeyInputTypeSetting(true);
                    // The key panel's visibility is left as it was.
                    enableDisableKeyInputMethod(true);
                } else {
                    // if WEPCIPHER was selected
                    showEncryptKeySettings(true);
                    showKeyInputTypeSetting(true);
                    enableDisableKeyInputMethod(true);
                }
            }
        } catch (NullPointerException e) {
            // A null selection met while the lists are being rebuilt ends up here and is only
            // logged.
            Debug.error(e);
        }
    }

    /**
     * Sets isWepToBeDisabled, shows the groups that fit the chosen authentication and finally
     * rebuilds the cipher list from that flag. Example: choosing WPA2-PSK sets the flag, shows the
     * input method and passphrase, hides keys, RADIUS and certificates, and leaves AES-CCM and
     * TKIP as the cipher choices.
     */
    private void authTypeCmbBxActionPerformed(ActionEvent evt) {
        // No null check: a selection is assumed, which holds once the list has items.
        String selectedValue = authTypeCmbBx.getSelectedItem().toString();
        if (enableRadioButton.isSelected()) {
            // Open and Shared-Key use static WEP keys, so the key panel is shown and the cipher
            // list will hold WEP, plus None for Open.
            if (selectedValue.equals(OPENAUTH) ||
                    selectedValue.equals(SHAREDAUTH)) {
                isWepToBeDisabled = false;
                showKeyInputTypeSetting(true);
                showPassphraseSetting(false);
                showEncryptKeySettings(true);
                showRadiusSetting(false);
                showCertFields(false);
            } else if (selectedValue.equals(WPAPSKAUTH) ||
                    selectedValue.equals(WPA2PSKAUTH)) {
                // The pre-shared key variants take a passphrase instead of static keys.
                isWepToBeDisabled = true;
                showKeyInputTypeSetting(true);
                showPassphraseSetting(true);
                showEncryptKeySettings(false);
                showRadiusSetting(false);
                showCertFields(false);
            } else if (selectedValue.equals(WPA2AUTH) ||
                    selectedValue.equals(WPAAUTH)) {
                // WPA and WPA2 show only certificate fields, and showCertFields further limits
                // those to pre-configured nodes.
                isWepToBeDisabled = true;
                showKeyInputTypeSetting(false);
                showPassphraseSetting(false);
                showEncryptKeySettings(false);
                showRadiusSetting(false);
                showCertFields(true);
            } else if (selectedValue.equals(AUTH8021X)) {
                // 802.1X hides every key and certificate group while keeping the WEP cipher list.
                isWepToBeDisabled = false;
                showKeyInputTypeSetting(false);
                showPassphraseSetting(false);
                showEncryptKeySettings(false);
                showRadiusSetting(false);
                showCertFields(false);
            }
        } else {
            // With security disabled the choices are forced back to Open and None and every
            // security group is hidden. This branch also runs when the authentication list is
            // first filled in the constructor, because no state button is selected yet.
            isWepToBeDisabled = false;
            authTypeCmbBx.setSelectedItem(OPENAUTH);
            cipherCmbBx.setSelectedItem(NOCIPHER);
            showKeyInputTypeSetting(false);
            showEncryptKeySettings(false);
            showPassphraseSetting(false);
            enableDisableSecuritySetting(false);
            showRadiusSetting(false);
            showCertFields(false);
        }
        // Runs on every path after isWepToBeDisabled has been set, because the cipher filter
        // depends on it.
        updateCipherOptionsList();
    }

    /**
     * Prefers the configuration manager's serial number and falls back to the node's basic info;
     * with neither, the empty string is checked.
     */
    private void checkAntenna() {
        String serialNumberString = "";
        if (cpeConfig != null) {
            serialNumberString = cpeConfig.getSerialNumber();
        } else if (selectedNode != null) {
            serialNumberString = selectedNode.getBasicCpeInfo()
                    .getCpeSerialStr();
        }

        // outdoor units have no diversity option
        if (CpeIdentityPanel.isOutdoorSerialNumber(serialNumberString)) {
            // Only visibility changes: a diversity selection loaded by initData stays selected,
            // and doOk would still store antenna code 0.
            diversityRbtn.setVisible(false);
        }
    }

    /**
     * The flag covers only the fragmentation and transmission rate rows; the power mode buttons
     * are hidden on every call and the RTS and antenna rows are left alone. Hidden fields still
     * feed doOk, which reads the fragmentation text whatever its visibility.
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
     * Certificate widgets appear only when the caller asks, the node is a pre-configured CPE and
     * authentication is WPA or WPA2. Those last two conditions alone set certEnabled, even when
     * the flag is false, and nothing in this class sets it back, so once set doOk keeps applying
     * the certificate checks whenever authentication is WPA or WPA2.
     */
    private void showCertFields(boolean flag) {
        /* We are showing certificate Fields only on preconfig CPE when authentication is WPA or WPA2*/
        boolean state = false;
        String authStr = authTypeCmbBx.getSelectedItem().toString();

        if ((selectedNode != null && selectedNode.getCpeSysConfig() != null)
                && selectedNode.getCpeSysConfig().isPreConfigCpe()) {
            if (authStr.equals(WPA2AUTH) || authStr.equals(WPAAUTH)) {
                state = true;
                certEnabled = true;
            }
        }

        flag = flag && state;

        cert1Button.setVisible(flag);
        cert2Button.setVisible(flag);
        cert3Button.setVisible(flag);
        cert1TextField.setVisible(flag);
        cert2TextField.setVisible(flag);
        cert3TextField.setVisible(flag);
        certPasswordField.setVisible(flag);
        cerPwdLabel.setVisible(flag);
        cert1Label.setVisible(flag);
        cert2Label.setVisible(flag);
        cert3Label.setVisible(flag);
        // certCNLabel and certCNField are not toggled one by one but sit inside certificatePanel,
        // so hiding the panel hides them too.
        certificatePanel.setVisible(flag);

    }

    private void setKeyValidation(int keyIndex) {
        // we let the key length control the validation we never do an other field
        // this is unlike the other config pannels where we do the opposite
        // this is so we don't have to set the text field everytime the key input method
        // changes
        JComboBox keyComboBox = keyLenComboBoxArray[keyIndex];
        // Rebuilds one key field's filter when its length combo changes. keyIndex 0 to 3 picks the
        // combo and text field through the parallel arrays, and currentKeyVal0 to 3 remember the
        // length each filter was last built for.
        JTextField keyTextField = keyTextFieldArray[keyIndex];
        String keyInputStr = keyInputMethodCmbBx.getSelectedItem().toString();

        // this will happen if we turn off the wireless security
        if (keyComboBox.getSelectedIndex() == -1) {
            return;
        }
        // Combo items are the decimal strings built in updateKeyLengthCombos, so the parse sees
        // only those.
        int keyVal =
                Integer.parseInt(keyComboBox.getSelectedItem().toString());
        int currentKeyVal = -1;
        switch (keyIndex) {
            case 0:
                currentKeyVal = currentKeyVal0;
                break;
            case 1:
                currentKeyVal = currentKeyVal1;
                break;
            case 2:
                currentKeyVal = currentKeyVal2;
                break;
            case 3:
                currentKeyVal = currentKeyVal3;
                break;
            default:
                break;
        }
        // An unchanged length returns without touching the text, so re-firing the same selection
        // keeps what was typed.
        if (keyVal == currentKeyVal) {
            return;
        }

        String previousKeyString = keyTextField.getText();
        // Old text is dropped because it no longer fits the new length. Example: in ASCII mode
        // moving key 1 from 5 to 13 clears encryptKey1, installs a 13-character filter and records
        // 13 in currentKeyVal0. Refilling the combos after a key input method change arrives here
        // with the new method's first length and clears the key unless that equals the cached
        // length.
        keyTextField.setText("");

        // set the filter for the new key length
        if (keyInputStr.equals(ASCII)) {
            // ASCII keys accept digits, letters, plus and hyphen; hex keys accept only 0-9 and A-F
            // in either case.
            AbstractDocument keyDoc =
                    (AbstractDocument) keyTextField.getDocument();
            keyDoc.setDocumentFilter(new DocumentSizeFilter(keyVal,
                    "[0-9A-Za-z+\\-]+"));
        } else {
            AbstractDocument keyDoc =
                    (AbstractDocument) keyTextField.getDocument();
            keyDoc.setDocumentFilter(new DocumentSizeFilter(keyVal,
                    "[0-9A-Fa-f]+"));
        }
        // The cache is updated only after the new filter is in place.
        switch (keyIndex) {
            case 0:
                currentKeyVal0 = keyVal;
                break;
            case 1:
                currentKeyVal1 = keyVal;
                break;
            case 2:
                currentKeyVal2 = keyVal;
                break;
            case 3:
                currentKeyVal3 = keyVal;
                break;
            default:
                break;
        }
    }

    /**
     * Removes the filters on the passphrase and all four keys so that initVapSetting's following
     * setText calls are not held to their length and character rules; addValidation must run
     * afterwards to reinstall them.
     */
    private void disableKeyValidation() {
        AbstractDocument passPhraseDoc =
                (AbstractDocument) passPhraseTx.getDocument();
        passPhraseDoc.setDocumentFilter(null);

        for (int i = 0; i < KEY_ARRAY_SIZE; i++) {
            JTextField keyTextField = keyTextFieldArray[i];
            AbstractDocument keyDocument =
                    (AbstractDocument) keyTextField.getDocument();
            keyDocument.setDocumentFilter(null);
        }
    }

    // this method for new validation
    private void addValidation() {
        // ssid
        AbstractDocument ssidDoc =
                (AbstractDocument) ssidTextField.getDocument();
        // Installs the document filters for the whole panel. The 32-character SSID limit is
        // reapplied on every call; everything after the early return is rebuilt only when the key
        // input method differs from curKeyInputString.
        ssidDoc.setDocumentFilter(new DocumentSizeFilter(32));
        // validate the encrption stuff
        Object keyInput = keyInputMethodCmbBx.getSelectedItem();
        // See if we have already validate the fields
        if (curKeyInputString != null && keyInput != null &&
                keyInput.toString().equals(curKeyInputString)) {
            // Returning here leaves the key filters built by setKeyValidation in place.
            return;
        }

        // The controlling factor of the pass phrase length is the key input method 
        int key1Val =
                Integer.parseInt(key1Combo.getSelectedItem().toString());
        // Each length combo must have a selection here, since its text is parsed directly.
        int key2Val =
                Integer.parseInt(key2Combo.getSelectedItem().toString());
        int key3Val =
                Integer.parseInt(key3Combo.getSelectedItem().toString());
        int key4Val =
                Integer.parseInt(key4Combo.getSelectedItem().toString());
        // if its a string we get the pass string via ascii
        if (keyInput != null && keyInput.toString().equals(ASCII)) {
            // pass phrase combo box for ascii keys
            AbstractDocument passPhraseDoc =
                    (AbstractDocument) passPhraseTx.getDocument();
            // ASCII passphrases are capped at 63 characters from the same set as keys; the hex
            // branch allows 64 hex digits, the exact length isValidSecurityInput demands for hex.
            passPhraseDoc.setDocumentFilter(new DocumentSizeFilter(63,
                    "[0-9A-Za-z+\\-]+"));
            // key1
            AbstractDocument key1Doc =
                    (AbstractDocument) encryptKey1.getDocument();
            // Each key filter uses its combo's current length, so with ASCII and 13 selected key 1
            // accepts up to 13 characters.
            key1Doc.setDocumentFilter(new DocumentSizeFilter(key1Val,
                    "[0-9A-Za-z+\\-]+"));
            // key2
            AbstractDocument key2Doc =
                    (AbstractDocument) encryptKey2.getDocument();
            key2Doc.setDocumentFilter(new DocumentSizeFilter(key2Val,
                    "[0-9A-Za-z+\\-]+"));
            // key3
            AbstractDocument key3Doc =
                    (AbstractDocument) encryptKey3.getDocument();
            key3Doc.setDocumentFilter(new DocumentSizeFilter(key3Val,
                    "[0-9A-Za-z+\\-]+"));
            // key4
            AbstractDocument key4Doc =
                    (AbstractDocument) encryptKey4.getDocument();
            key4Doc.setDocumentFilter(new DocumentSizeFilter(key4Val,
                    "[0-9A-Za-z+\\-]+"));

        } else { // it is hex
            AbstractDocument passPhraseDoc =
                    (AbstractDocument) passPhraseTx.getDocument();
            passPhraseDoc.setDocumentFilter(new DocumentSizeFilter(64,
                    "[0-9A-Fa-f]+"));
            // key1
            AbstractDocument key1Doc =
                    (AbstractDocument) encryptKey1.getDocument();
            key1Doc.setDocumentFilter(new DocumentSizeFilter(key1Val,
                    "[0-9A-Fa-f]+"));
            // key2
            AbstractDocument key2Doc =
                    (AbstractDocument) encryptKey2.getDocument();
            key2Doc.setDocumentFilter(new DocumentSizeFilter(key2Val,
                    "[0-9A-Fa-f]+"));
            // key3
            AbstractDocument key3Doc =
                    (AbstractDocument) encryptKey3.getDocument();
            key3Doc.setDocumentFilter(new DocumentSizeFilter(key3Val,
                    "[0-9A-Fa-f]+"));
            // key4
            AbstractDocument key4Doc =
                    (AbstractDocument) encryptKey4.getDocument();
            key4Doc.setDocumentFilter(new DocumentSizeFilter(key4Val,
                    "[0-9A-Fa-f]+"));
        }

        /* Certificate password should be alphanumeric */
        Object authObj = authTypeCmbBx.getSelectedItem();
        // Sitting after the early return, the certificate password filter is installed only on a
        // full pass that finds WPA or WPA2 selected; the selection can be empty while the lists
        // are first filled, hence the null check.
        if (authObj != null && (authObj.toString().equals(WPA2AUTH) ||
                authObj.toString().equals(WPAAUTH))) {
            AbstractDocument certKeyDoc =
                    (AbstractDocument) certPasswordField.getDocument();
            certKeyDoc.setDocumentFilter(new DocumentSizeFilter(32,
                    "[0-9A-Za-z+\\-]+"));
        }

        // radius ip/port/key
        RenratorDocumentListener docListener1 = new RenratorDocumentListener(
                fieldArray);
        // Each octet allows up to three digits. The listener is added rather than replaced, so
        // each full pass adds one more listener to every octet document, all built over the same
        // fieldArray.
        AbstractDocument vapIp1Doc = (AbstractDocument) ip1.getDocument();
        vapIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        vapIp1Doc.addDocumentListener(docListener1);

        AbstractDocument vapIp2Doc = (AbstractDocument) ip2.getDocument();
        vapIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        vapIp2Doc.addDocumentListener(docListener1);

        AbstractDocument vapIp3Doc = (AbstractDocument) ip3.getDocument();
        vapIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        vapIp3Doc.addDocumentListener(docListener1);

        AbstractDocument vapIp4Doc = (AbstractDocument) ip4.getDocument();
        vapIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        vapIp4Doc.addDocumentListener(docListener1);

        AbstractDocument portDoc =
                (AbstractDocument) radiusPortTxt.getDocument();
        // The port allows up to four digits, matching the 1-9999 hint; the RADIUS secret is
        // limited to 32 characters of any kind.
        portDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

        AbstractDocument keyDoc =
                (AbstractDocument) radiusSecretKeyTxt.getDocument();
        keyDoc.setDocumentFilter(new DocumentSizeFilter(32));

        // radio setting
        AbstractDocument rtsDoc = (AbstractDocument) rtsTextField.getDocument();
        // RTS and fragmentation allow four digits, enough for their 2346 maximum; doOk checks the
        // actual range.
        rtsDoc.setDocumentFilter(new DocumentByteFilter(4, "[0-9]+"));
        AbstractDocument fragDoc =
                (AbstractDocument) fragTextField.getDocument();
        fragDoc.setDocumentFilter(new DocumentByteFilter(4, "[0-9]+"));

        // set for keys
        if (keyInput != null) {
            // Recording the method last makes the next call skip the rebuild; a null key input
            // leaves the cache as it was, so the next call rebuilds again.
            curKeyInputString = keyInput.toString();
        }
    }

    /**
     * Forcing Open and None fires the authentication handler with security now off, whose disabled
     * branch also hides the certificate fields; the key, passphrase and RADIUS groups are then
     * disabled and hidden here.
     */
    private void disableRadioButtonActionPerformed(ActionEvent evt) {
        if (disableRadioButton.isSelected()) {
            authTypeCmbBx.setSelectedItem(OPENAUTH);
            cipherCmbBx.setSelectedItem(NOCIPHER);
            enableDisableSecuritySetting(false);
            showKeyInputTypeSetting(false);
            showEncryptKeySettings(false);
            showPassphraseSetting(false);
            showRadiusSetting(false);
        }
    }

    /**
     * Turns the controls back on, then shows the groups for the current choices. After a disable,
     * authentication and cipher normally stand at Open and None, so the None branch runs and the
     * user then picks an authentication type whose handler takes over. The other branches mirror
     * authTypeCmbBxActionPerformed.
     */
    private void enableRadioButtonActionPerformed(ActionEvent evt) {
        if (enableRadioButton.isSelected()) {
            enableDisableSecuritySetting(true);
        }
        try {
            String selectedValue = cipherCmbBx.getSelectedItem().toString();
            String authStr = authTypeCmbBx.getSelectedItem().toString();
            if (selectedValue == null || authStr == null) {
                // do nothing
            } else if (selectedValue.equals(NOCIPHER)) {
                enableDisableKeyInputMethod(false);
                showKeyInputTypeSetting(false);
                showEncryptKeySettings(false);
                showPassphraseSetting(false);
                showRadiusSetting(false);
                showCertFields(false);
            } else if (authStr.equals(OPENAUTH) ||
                    authStr.equals(SHAREDAUTH)) {
                isWepToBeDisabled = false;
                enableDisableKeyInputMethod(true);
                showKeyInputTypeSetting(true);
                showPassphraseSetting(false);
                showEncryptKeySettings(true);
                showRadiusSetting(false);
                showCertFields(false);
            } else if (authStr.equals(WPAPSKAUTH) ||
                    authStr.equals(WPA2PSKAUTH)) {
                isWepToBeDisabled = true;
                enableDisableKeyInputMethod(true);
                showKeyInputTypeSetting(true);
                showPassphraseSetting(true);
                showEncryptKeySettings(false);
                showRadiusSetting(false);
                showCertFields(false);
            } else if (authStr.equals(WPA2AUTH) ||
                    authStr.equals(WPAAUTH)) {
                isWepToBeDisabled = true;
                enableDisableKeyInputMethod(false);
                showKeyInputTypeSetting(false);
                showPassphraseSetting(false);
                showEncryptKeySettings(false);
                showRadiusSetting(false);
                showCertFields(true);
            } else if (authStr.equals(AUTH8021X)) {
                isWepToBeDisabled = false;
                enableDisableKeyInputMethod(false);
                showKeyInputTypeSetting(false);
                showPassphraseSetting(false);
                showEncryptKeySettings(false);
                showRadiusSetting(false);
                showCertFields(false);
            }
        } catch (NullPointerException e) {
            // An empty combo yields a null selection, whose toString lands here and is only
            // logged.
            Debug.error(e);
        }
    }

    /**
     * Enables or disables the security combos, passphrase and key widgets together; RADIUS and
     * certificate widgets are not touched.
     */
    private void enableDisableSecuritySetting(boolean flag) {
        keyInputMethodCmbBx.setEnabled(flag);
        authTypeCmbBx.setEnabled(flag);
        cipherCmbBx.setEnabled(flag);
        passPhraseLabel.setEnabled(flag);
        passPhraseTx.setEnabled(flag);

        key1Label.setEnabled(flag);
        key2Label.setEnabled(flag);
        key3Label.setEnabled(flag);
        keyType1.setEnabled(flag);
        keyType2.setEnabled(flag);
        keyType3.setEnabled(flag);
        keyType4.setEnabled(flag);
        encryptKey1.setEnabled(flag);
        encryptKey2.setEnabled(flag);
        encryptKey3.setEnabled(flag);
        encryptKey4.setEnabled(flag);
        key1Combo.setEnabled(flag);

        key2Combo.setEnabled(flag);
        key3Combo.setEnabled(flag);
        key4Combo.setEnabled(flag);
    }

    /**
     * Changing the key input method refills the length combos, which may clear keys through
     * setKeyValidation, and then addValidation rebuilds every key and passphrase filter for the
     * new character set because the method no longer matches curKeyInputString.
     */
    private void keyInputMethodCmbBxActionPerformed(ActionEvent evt) {
        updateKeyLengthCombos();
        addValidation();
    }

    private void cert1ButtonActionPerformed(ActionEvent evt) {
        try {
            // Opens the chooser at the last certificate location saved under filePrefString.
            String startDir = PersistenceManager.getInstance().getNmsProperty(filePrefString, "");
            JFileChooser fc = new JFileChooser(startDir);
            fc.addChoosableFileFilter(new CertFileFilter());
            int returnVal = fc.showOpenDialog(this);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            } else {
                // The change flag is set as soon as a file is approved, before the file is
                // checked, so even a refused empty file makes doOk ask for reboot confirmation.
                if (cert1Chd == false) {
                    cert1Chd = true;
                }
                String fileName = fc.getSelectedFile().toString();
                File f = new File(fileName);
                // Directories and zero-length files are refused with a message, leaving the text
                // field as it was.
                if (!f.isFile() || f.length() == 0) {
                    JOptionPane.showMessageDialog(this, "Invalid File! File is Empty.", "Invalid File", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                FilePacket filePacket = new FilePacket(fileName);
                // The path shown comes from the FilePacket after it reads the file; doOk later
                // uploads whatever path the text field holds.
                filePacket.readIn();
                cert1TextField.setText(filePacket.getFileNameWithPath());
                // The saved location is the chosen file's own absolute path.
                PersistenceManager.getInstance().setNmsProperty(filePrefString, f.getAbsolutePath());


            }
        } catch (Exception e) {
            // Any failure is only printed; the text field may already have been updated.
            e.printStackTrace();
        }
    }

    private void cert2ButtonActionPerformed(ActionEvent evt) {
        try {
            X509Certificate cert = null;

            String startDir = PersistenceManager.getInstance().getNmsProperty(filePrefString, "");
            JFileChooser fc = new JFileChooser(startDir);
            fc.addChoosableFileFilter(new CertFileFilter());
            int returnVal = fc.showOpenDialog(this);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            } else {
                if (cert2Chd == false) {
                    cert2Chd = true;
                }
                String fileName = fc.getSelectedFile().toString();
                File f = new File(fileName);
                if (!f.isFile() || f.length() == 0) {
                    JOptionPane.showMessageDialog(this, "Invalid File! File is Empty.", "Invalid File", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                FilePacket filePacket = new FilePacket(fileName);
                filePacket.readIn();
                cert2TextField.setText(filePacket.getFileNameWithPath());
                // The node certificate is also parsed as X.509 so its common name can fill
                // certCNField. If parsing throws, the path is already shown but the common name
                // and the saved location stay unchanged.
                InputStream inStream = new FileInputStream(fileName);
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                cert = (X509Certificate) cf.generateCertificate(inStream);
                inStream.close();
                String commonName = FtCertificateManager.getInstance().getCommonName(cert);
                certCNField.setText(commonName);

                PersistenceManager.getInstance().setNmsProperty(filePrefString, f.getAbsolutePath());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the CA certificate, filling the node key path.
     */
    private void cert3ButtonActionPerformed(ActionEvent evt) {
        try {
            String startDir = PersistenceManager.getInstance().getNmsProperty(filePrefString, "");
            JFileChooser fc = new JFileChooser(startDir);
            fc.addChoosableFileFilter(new CertFileFilter());
            int returnVal = fc.showOpenDialog(this);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            } else {
                if (cert3Chd == false) {
                    cert3Chd = true;
                }
                String fileName = fc.getSelectedFile().toString();
                File f = new File(fileName);
                if (!f.isFile() || f.length() == 0) {
                    JOptionPane.showMessageDialog(this, "Invalid File! File is Empty.", "Invalid File", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                FilePacket filePacket = new FilePacket(fileName);
                filePacket.readIn();
                cert3TextField.setText(filePacket.getFileNameWithPath());
                PersistenceManager.getInstance().setNmsProperty(filePrefString, f.getAbsolutePath());


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void certPasswordFieldKeyPressed(KeyEvent evt) {
        if (isCertPwdChd == false) {
            isCertPwdChd = true;
        }
    }

    private void certCNFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void updateKeyLengthCombos() {
        // Clearing combos that hold items fires setKeyValidation with no selection, which returns
        // at once.
        key1Combo.removeAllItems();
        key2Combo.removeAllItems();
        key3Combo.removeAllItems();
        key4Combo.removeAllItems();
        // A key input method must be selected.
        String keyType = keyInputMethodCmbBx.getSelectedItem().toString();
        SortedListModel sortedList = new SortedListModel();
        // Two lengths per method, 5 and 13 for ASCII or 10 and 26 for hex, are ordered by
        // SortedListModel and copied into all four combos; adding each combo's first item selects
        // it and fires its setKeyValidation.
        String[] asciiVals = new String[]{"" + ASCIIMINVAL, "" + ASCIIMAXVAL};
        String[] hexVals = new String[]{"" + HEXMINVAL, "" + HEXMAXVAL};
        for (int i = 0; i < asciiVals.length; i++) {
            if (keyType.equals(ASCII)) {
                sortedList.addElement(asciiVals[i]);
            } else {
                sortedList.addElement(hexVals[i]);
            }
        }

        // KEY1_CTL
        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            key1Combo.addItem(s);
        }
        // KEY2_CTL
        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            key2Combo.addItem(s);
        }
        // KEY3_CTL
        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            key3Combo.addItem(s);
        }
        // KEY4_CTL
        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            key4Combo.addItem(s);
        }
    }

    /**
     * initialize the panel's state.
     */
    private void initData() {

        // Loads the radio values and, for a pre-configured node, the VAP security values, then
        // blanks the common name field.
        initCpeRadioSetting();

        certCNField.setText("");
    }

    /**
     * Populates the wireless security fields from the selected node's VAP configuration.
     */
    private void initVapSetting() {

        // Reached only from the node path of initCpeRadioSetting, where the node's system config
        // exists and is pre-configured.
        String vapSsid =
                selectedNode.getCpeSysConfig().getCpeVapConfig().getSSID();
        ssidTextField.setText(vapSsid);

        byte keyInputMethod =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getKeyInputType();
        byte cipherSetting =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getCipherSetting();
        String encryptionKey1 =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getEncryptionKey1();
        String encryptionKey2 =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getEncryptionKey2();
        String encryptionKey3 =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getEncryptionKey3();
        String encryptionKey4 =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getEncryptionKey4();
        byte defaultKeyId =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getDefaultKeyId();
        // Only IDs 1 to 4 select a default key button; any other value leaves none selected, which
        // isValidSecurityInput reports on OK.
        if (defaultKeyId == 1) {
            keyType1.setSelected(true);
        } else if (defaultKeyId == 2) {
            keyType2.setSelected(true);
        } else if (defaultKeyId == 3) {
            keyType3.setSelected(true);
        } else if (defaultKeyId == 4) {
            keyType4.setSelected(true);
        }
        String passPhrase =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getPassPhrase();
        byte authType =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getAuthType();

        byte encryptioSetting =
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .getCpeSecurityConfig().getEncryptionSetting();

        // Encryption setting 1 means enabled; any other value is treated as disabled and resets
        // the choices to Open and None.
        if (encryptioSetting == 1) {
            enableRadioButton.setSelected(true);
            enableDisableSecuritySetting(true);
        } else {
            disableRadioButton.setSelected(true);
            authTypeCmbBx.setSelectedItem(OPENAUTH);
            cipherCmbBx.setSelectedItem(NOCIPHER);
            showKeyInputTypeSetting(false);
            showEncryptKeySettings(false);
            showPassphraseSetting(false);
            enableDisableSecuritySetting(false);
            showRadiusSetting(false);
        }

        // Selecting the saved authentication fires its handler, which sets isWepToBeDisabled and
        // rebuilds the cipher list before the saved cipher is sought in it. With security disabled
        // that handler resets authentication to Open, and the saved cipher is selected only if the
        // Open list holds it. A label the combo lacks, such as the empty string from an unknown
        // code, leaves the selection unchanged.
        String authTypeStr = getDisplayFromAuthType(authType);
        authTypeCmbBx.setSelectedItem(authTypeStr);
        String cipherSettingStr = getDisplayFromCipherType(cipherSetting);
        cipherCmbBx.setSelectedItem(cipherSettingStr);
        // The key input method is set before the lengths because its handler refills the length
        // combos and would discard earlier length selections.
        String keyInputStr = getDisplayFromKeyInputType(keyInputMethod);
        keyInputMethodCmbBx.setSelectedItem(keyInputStr);

        // Each length combo is set to its stored key's length, so a 13-character key selects 13;
        // if that length is not offered the selection stays. The caches are written after the
        // selection event so they end up matching the stored key.
        key1Combo.setSelectedItem(Integer.toString(encryptionKey1.length()));
        currentKeyVal0 = encryptionKey1.length();
        key2Combo.setSelectedItem(Integer.toString(encryptionKey2.length()));
        currentKeyVal1 = encryptionKey2.length();
        key3Combo.setSelectedItem(Integer.toString(encryptionKey3.length()));
        currentKeyVal2 = encryptionKey3.length();
        key4Combo.setSelectedItem(Integer.toString(encryptionKey4.length()));
        currentKeyVal3 = encryptionKey4.length();
        // Clearing the cached method forces the next addValidation to rebuild every filter, and
        // disableKeyValidation lets the starred text in unfiltered.
        curKeyInputString = null;
        disableKeyValidation();

        // Stored secrets appear as star strings from Utils.getStarString; doOk skips any value
        // still containing an asterisk, so untouched fields keep the stored secret.
        passPhraseTx.setText(Utils.getStarString(passPhrase));
        encryptKey1.setText(Utils.getStarString(encryptionKey1));
        encryptKey2.setText(Utils.getStarString(encryptionKey2));
        encryptKey3.setText(Utils.getStarString(encryptionKey3));
        encryptKey4.setText(Utils.getStarString(encryptionKey4));

        /* Certificate Fields */
        if (authTypeStr.equals(WPA2AUTH) || authTypeStr.equals(WPAAUTH)) {
            // For WPA and WPA2 the stored certificate password and the three server-side paths are
            // shown as stored.
            String certPwd =
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getCpeSecurityConfig().getCertificateKey();
            String caCert =
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getCpeSecurityConfig().getCaCertFilePath();
            String nodeCert =
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getCpeSecurityConfig().getNodeCertFilePath();
            String nodeKey =
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getCpeSecurityConfig().getNodeKeyFilePath();
            certPasswordField.setText(certPwd);
            cert1TextField.setText(caCert);
            cert2TextField.setText(nodeCert);
            cert3TextField.setText(nodeKey);

            showCertFields(true);
        } else {
            showCertFields(false);
        }
    }

    /**
     * Populates the radio settings from the CPE configuration or the selected node.
     */
    private void initCpeRadioSetting() {

        short fragThreshold = -1;
        short rtsThreshold = 2346;
        byte superG = -1;
        int operRate = -1;
        byte txPwrMode = 0;

        // Configuration manager path: the Wireless tab is disabled and only transmit power, RTS,
        // antenna and range come from the CPEConfig.
        if (cpeConfig != null) {
            showVapConfig(false);

            CpeRadioConfig.TransmitPower txPower =
                    cpeConfig.getRadioConfig().getTransmitPower();
            currentTxPwrStr = getDisplayFromTxPower(txPower);
            // Mode 0 when the configured power maps to the Auto label, otherwise 1.
            txPwrMode =
                    currentTxPwrStr.equals(TX_PWR_AUTO) ? (byte) 0 : (byte) 1;
            rtsThreshold = cpeConfig.getRadioConfig().getRtsThreshold();
            byte antenna = cpeConfig.getRadioConfig().getAntennaDiversity();

            // Writes the RTS value just read back into the same radio config.
            cpeConfig.getRadioConfig().setRtsThreshold(rtsThreshold);

            // Operation code 1 ignores the stored radio values and shows fixed defaults: 2346 for
            // both thresholds, diversity, and custom power at the high item.
            if (cpeConfigUtil.getCpeConfigOperation() == 1) {
                fragTextField.setText("2346");
                rtsTextField.setText("2346");
                diversityRbtn.setSelected(true);
                autoPowerRadioButton.setSelected(false);
                customPowerRadioButton.setSelected(true);
                txPwrComboBox.setSelectedItem("High(26dBm)");
                editTransmitPowerSetting(true);
            } else {
                // Fragmentation is shown as 2346 on this path; it is neither read from nor written
                // to the CPEConfig here.
                fragTextField.setText("2346");
                rtsTextField.setText(rtsThreshold + "");
                // Antenna codes 1 and 2 select a single antenna; any other value selects
                // diversity.
                switch (antenna) {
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

                int range = cpeConfig.getRadioConfig().getRange();
                extendedRangeComboBox.setSelectedItem(getDisplayFromRange(range));

                // Both branches select custom power; an auto mode shows the high item, a set level
                // shows its own label.
                if (txPwrMode == 0) {
                    autoPowerRadioButton.setSelected(false);
                    customPowerRadioButton.setSelected(true);
                    txPwrComboBox.setSelectedItem("High(26dBm)");
                    editTransmitPowerSetting(true);
                } else {
                    customPowerRadioButton.setSelected(true);
                    autoPowerRadioButton.setSelected(false);
                    txPwrComboBox.setSelectedItem(currentTxPwrStr);
                    editTransmitPowerSetting(true);
                }
            }
        } else if (selectedNode != null &&
                selectedNode.getCpeSysConfig() != null) {

            // Node path: antenna 0, 1 or 2 selects the matching button; other values only log a
            // message and leave the buttons as they are.
            byte antennaType =
                    selectedNode.getCpeSysConfig().getCpeCommonParam()
                            .getAntennaDiversity();
            switch (antennaType) {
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
            }

            short txPwr =
                    selectedNode.getCpeSysConfig().getCpeCommonParam()
                            .getTransmitPowerOverride();
            // The stored override in dBm is banded into a label, so with the default thresholds a
            // stored 20 shows Medium.
            currentTxPwrStr = getDisplayFromPower(txPwr);
            txPwrMode =
                    selectedNode.getCpeSysConfig().getCpeCommonParam()
                            .getTransmitPowerOverrideMode();

            if (txPwrMode == 0) {
                autoPowerRadioButton.setSelected(false);
                customPowerRadioButton.setSelected(true);
                txPwrComboBox.setSelectedItem("High(26dBm)");
                editTransmitPowerSetting(true);
            } else {
                customPowerRadioButton.setSelected(true);
                autoPowerRadioButton.setSelected(false);
                txPwrComboBox.setSelectedItem(currentTxPwrStr);
                editTransmitPowerSetting(true);
            }

            fragThreshold =
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getFragThreshold();
            rtsThreshold =
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getRtsThreshold();
            superG =
                    selectedNode.getCpeSysConfig().getCpeVapConfig().getSuperG();
            operRate =
                    selectedNode.getCpeSysConfig().getCpeVapConfig().getOpRate();
            int range =
                    selectedNode.getCpeSysConfig().getCpeVapConfig().getRange();

            fragTextField.setText("" + fragThreshold);
            rtsTextField.setText("" + rtsThreshold);
            // A rate of -1 leaves the combo selection alone; other values are looked up as their
            // bare number text.
            if (operRate != -1) {
                opRateComboBox.setSelectedItem("" + operRate);
            }
            extendedRangeComboBox.setSelectedItem(getDisplayFromRange(range));

            // Only a pre-configured node gets its VAP security fields loaded; otherwise the
            // Wireless tab is disabled.
            if (selectedNode.getCpeSysConfig().isPreConfigCpe()) {
                initVapSetting();
            } else {
                showVapConfig(false);
            }
        }//if radio setting is available
    }//initialize setting

    /**
     * Maps the enable flag to the device value: true gives 1, false gives 0.
     */
    private byte getEncryptionSetting(boolean flag) {
        byte setting = 0;
        if (flag) {
            setting = 1; // enable the setting
        } else {
            setting = 0; // disable the setting
        }
        return setting;
    }

    //These are the reverse Hash Methods used to get the keys that are indexed by users
    private String getKeyInputMethodStr(byte keyInputMethod) {
        // Reverse lookup by linear search over keyInputMap: returns the first label whose code
        // equals keyInputMethod, or the empty string when none matches or the map is null. The
        // Byte from the map is unboxed for the comparison, so equal values match.
        String keyInputStr = "";
        if (keyInputMap != null) {
            Iterator iterator = keyInputMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Byte keyInput = keyInputMap.get(key);
                if (keyInput == keyInputMethod) {
                    keyInputStr = key;
                    break;
                }
            }
        }
        return keyInputStr;
    }

    /**
     * Same linear reverse search over cipherSettingMap.
     */
    private String getCipherSettingStr(byte cipherSetting) {
        String cipherStr = "";
        if (cipherSettingMap != null) {
            Iterator iterator = cipherSettingMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Byte cipher = cipherSettingMap.get(key);
                if (cipher == cipherSetting) {
                    cipherStr = key;
                    break;
                }
            }
        }
        return cipherStr;
    }

    /**
     * Same linear reverse search over authTypeMap.
     */
    private String getAuthTypeStr(byte authType) {
        String authTypeStr = "";
        if (authTypeMap != null) {
            Iterator iterator = authTypeMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Byte auth = authTypeMap.get(key);
                if (auth == authType) {
                    authTypeStr = key;
                    break;
                }
            }
        }
        return authTypeStr;
    }

    /**
     * Device authentication codes to labels: 1 Open, 2 Shared-Key, 3 802.1X, 5 WPA, 6 WPA-PSK, 7
     * WPA2, 8 WPA2-PSK; any other code gives the empty string. Static, so it works without a panel
     * instance.
     */
    public static String getDisplayFromAuthType(byte authType) {
        String displayString = "";
        switch (authType) {
            case 1:
                displayString = OPENAUTH;
                break;
            case 2:
                displayString = SHAREDAUTH;
                break;
            case 3:
                displayString = AUTH8021X;
                break;
            case 5:
                displayString = WPAAUTH;
                break;
            case 6:
                displayString = WPAPSKAUTH;
                break;
            case 7:
                displayString = WPA2AUTH;
                break;
            case 8:
                displayString = WPA2PSKAUTH;
                break;
            default:
                break;
        }
        return displayString;
    }

    /**
     * Cipher codes: 0 WEP, 1 TKIP, 3 AES-CCM, 6 None; other codes give the empty string. These
     * agree with cipherSettingMap.
     */
    public static String getDisplayFromCipherType(byte cipherType) {
        String displayString = "";
        switch (cipherType) {
            case 0:
                displayString = WEPCIPHER;
                break;
            case 1:
                displayString = TKIPCIPHER;
                break;
            case 3:
                displayString = AESCCMCIPHER;
                break;
            case 6:
                displayString = NOCIPHER;
                break;
            default:
                break;
        }
        return displayString;
    }

    /**
     * Key input codes: 1 hexadecimal, 2 ASCII; other codes give the empty string.
     */
    public static String getDisplayFromKeyInputType(byte keyInputType) {
        String displayString = "";
        switch (keyInputType) {
            case 1:
                displayString = HEXADECI;
                break;
            case 2:
                displayString = ASCII;
                break;
            default:
                break;
        }
        return displayString;
    }

    /**
     * Forward maps from label to device code, used by doOk; the codes must stay in step with the
     * getDisplayFrom switches. The list fillers sort the key sets, so map order does not decide
     * what the combos show.
     */
    private void initializeTheMaps() {
        keyInputMap = new HashMap<String, Byte>();
        keyInputMap.put(HEXADECI, (byte) 1);
        keyInputMap.put(ASCII, (byte) 2);

        authTypeMap = new HashMap<String, Byte>();
        authTypeMap.put(OPENAUTH, (byte) 1);
        authTypeMap.put(SHAREDAUTH, (byte) 2);
        authTypeMap.put(WPAAUTH, (byte) 5);
        authTypeMap.put(WPAPSKAUTH, (byte) 6);
        authTypeMap.put(WPA2AUTH, (byte) 7);
        authTypeMap.put(WPA2PSKAUTH, (byte) 8);

        cipherSettingMap = new HashMap<String, Byte>();
        cipherSettingMap.put(WEPCIPHER, (byte) 0);
        cipherSettingMap.put(TKIPCIPHER, (byte) 1);
        cipherSettingMap.put(AESCCMCIPHER, (byte) 3);
        cipherSettingMap.put(NOCIPHER, (byte) 6);


    }

    /**
     * Fills the key input combo with the map's labels in sorted order. Adding the first label
     * selects it and fires keyInputMethodCmbBxActionPerformed, which refills the length combos and
     * runs addValidation.
     */
    private void updateKeyInputMethodList() {
        SortedListModel sortedList = new SortedListModel();
        Iterator iterator = keyInputMap.keySet().iterator();
        while (iterator.hasNext()) {
            String rate = (String) iterator.next();
            sortedList.addElement(rate);
        }

        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            keyInputMethodCmbBx.addItem(s);
        }
    }

    /**
     * Fills the authentication combo in sorted order; the first add fires
     * authTypeCmbBxActionPerformed.
     */
    private void updateAuthTypeList() {
        SortedListModel sortedList = new SortedListModel();
        Iterator iterator = authTypeMap.keySet().iterator();
        while (iterator.hasNext()) {
            String rate = (String) iterator.next();
            sortedList.addElement(rate);
        }

        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            authTypeCmbBx.addItem(s);
        }
    }

    /**
     * Rebuilds the cipher choices for the selected authentication, driven by isWepToBeDisabled.
     * With the flag set, WPA2 and WPA2-PSK get AES-CCM and all four WPA variants get TKIP; without
     * it, Open gets None, and Open, Shared-Key and 802.1X get WEP. So WPA2-PSK offers AES-CCM and
     * TKIP, WPA-PSK only TKIP, Open None and WEP, and Shared-Key only WEP.
     */
    private void updateCipherOptionsList() {
        cipherCmbBx.removeAllItems();
        SortedListModel sortedList = new SortedListModel();
        // An authentication item must be selected.
        String authStr = authTypeCmbBx.getSelectedItem().toString();
        if (authStr != null && authStr != "") {
            Iterator iterator = cipherSettingMap.keySet().iterator();

            while (iterator.hasNext()) {
                String rate = (String) iterator.next();

                if (this.isWepToBeDisabled) {
                    if ((authStr.startsWith("WPA2") || authStr.startsWith("WPA2-AUTO")) && rate.startsWith("AES")) {
                        sortedList.addElement(rate);
                    } else if ((authStr.equals(WPAAUTH) || authStr.equals(WPAPSKAUTH) || authStr.equals(WPA2AUTH) || authStr.equals(WPA2PSKAUTH)) && rate.equals(TKIPCIPHER)) {
                        sortedList.addElement(rate);
                    }
                } else if (!this.isWepToBeDisabled) {
                    if (authStr.equals(OPENAUTH) && rate.equals(NOCIPHER)) {
                        sortedList.addElement(rate);
                    } else if ((authStr.equals(OPENAUTH) || authStr.equals(SHAREDAUTH) || authStr.equals(AUTH8021X)) && rate.equals(WEPCIPHER)) {
                        sortedList.addElement(rate);
                    }
                }
            }

            for (int i = 0; i < sortedList.getSize(); i++) {
                String s = (String) sortedList.getElementAt(i);
                cipherCmbBx.addItem(s);
            }
        }
    }

    /**
     * Records each rate label with its rate in Mbps, Auto as 0, and adds the labels to the combo
     * in ascending rate order.
     */
    private void updateOpRateList() {

        opRateMap = new HashMap<String, Integer>();
        opRateMap.put("Auto", 0);
        opRateMap.put("6 Mbps", 6);
        opRateMap.put("9 Mbps", 9);
        opRateMap.put("12 Mbps", 12);
        opRateMap.put("18 Mbps", 18);
        opRateMap.put("24 Mbps", 24);
        opRateMap.put("36 Mbps", 36);
        opRateMap.put("48 Mbps", 48);
        opRateMap.put("54 Mbps", 54);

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
     * Unknown codes, negative ones included, fall back to the half-mile label that code 0 uses.
     */
    public static String getDisplayFromRange(int extendedModeVal) {
        String s = null;
        switch (extendedModeVal) {
            case 0:
                s = RANGE_HALF_STRING;
                break;
            case 1:
                s = RANGE_1_STRING;
                break;
            case 2:
                s = RANGE_3_STRING;
                break;
            case 3:
                s = RANGE_5_STRING;
                break;
            case 4:
                s = RANGE_7_STRING;
                break;
            case 5:
                s = RANGE_9_STRING;
                break;
            default:
                s = RANGE_HALF_STRING;
        }
        return s;
    }

    /**
     * Inverse of getDisplayFromRange; the half-mile label and any unmatched text give 0. The
     * argument must not be null.
     */
    private int getRangeFromDisplay(String rangeString) {
        int range;

        if (rangeString.equals(RANGE_1_STRING)) {
            range = 1;
        } else if (rangeString.equals(RANGE_3_STRING)) {
            range = 2;
        } else if (rangeString.equals(RANGE_5_STRING)) {
            range = 3;
        } else if (rangeString.equals(RANGE_7_STRING)) {
            range = 4;
        } else if (rangeString.equals(RANGE_9_STRING)) {
            range = 5;
        } else {
            range = 0;
        }
        return range;
    }

    /**
     * Adds the six labels for codes 0 to 5 in order, so an item's index equals its range code.
     */
    private void updateExtendedRangeList() {
        try {
            extendedRangeComboBox.removeAllItems();

            for (byte i = 0; i <= 5; i++) {
                extendedRangeComboBox.addItem(getDisplayFromRange(i));
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Only the level label and combo change; the mode buttons stay enabled.
     */
    private void editTransmitPowerSetting(boolean flag) {
        txPwrLabel.setEnabled(flag);
        txPwrComboBox.setEnabled(flag);
    }

    /**
     * Lists Auto, Low, Medium and High with the current static labels, after any country code
     * change. With no current level the first item, Auto, is selected.
     */
    private void updateTransmitPowerCombo() {
        txPwrComboBox.removeAllItems();
        txPwrComboBox.addItem(TX_PWR_AUTO);
        txPwrComboBox.addItem(TX_PWR_LOW);
        txPwrComboBox.addItem(TX_PWR_MEDIUM);
        txPwrComboBox.addItem(TX_PWR_HIGH);
        if (currentTxPwrStr != null) {
            txPwrComboBox.setSelectedItem(currentTxPwrStr);
        } else {
            txPwrComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Maps the radio config enum to a new String copy of its label; any value other than MEDIUM,
     * HIGH or LOW gives Auto. A null argument throws NullPointerException from the switch.
     */
    public static String getDisplayFromTxPower
            (CpeRadioConfig.TransmitPower txPower) {
        String s = null;
        switch (txPower) {
            case MEDIUM:
                s = new String(TX_PWR_MEDIUM);
                break;
            case HIGH:
                s = new String(TX_PWR_HIGH);
                break;
            case LOW:
                s = new String(TX_PWR_LOW);
                break;
            default:
                s = new String(TX_PWR_AUTO);
                break;
        }
        return s;
    }


    /**
     * Reverse of getDisplayFromTxPower; any unmatched label becomes AUTO.
     */
    public static CpeRadioConfig.TransmitPower getTxPowerFromDisplay(String txPowerStr) {
        CpeRadioConfig.TransmitPower txPower;
        if (txPowerStr.equals(TX_PWR_MEDIUM)) {
            txPower = CpeRadioConfig.TransmitPower.MEDIUM;
        } else if (txPowerStr.equals(TX_PWR_HIGH)) {
            txPower = CpeRadioConfig.TransmitPower.HIGH;
        } else if (txPowerStr.equals(TX_PWR_LOW)) {
            txPower = CpeRadioConfig.TransmitPower.LOW;
        } else {
            txPower = CpeRadioConfig.TransmitPower.AUTO;
        }
        return txPower;
    }

    /**
     * Bands a dBm override into a label with the current thresholds: above 0 and below
     * MEDIUM_TX_PWR is Low, from MEDIUM_TX_PWR to below HIGH_TX_PWR is Medium, HIGH_TX_PWR and
     * above is High, and 0 or less is Auto. With the defaults 10 gives Low, 15 and 20 give Medium
     * and 26 gives High; after the 842 change 19 already gives High.
     */
    public static String getDisplayFromPower
            (short power) {
        String display;
        if ((power > 0) && (power < MEDIUM_TX_PWR)) {
            display = TX_PWR_LOW;
        } else if ((power >= MEDIUM_TX_PWR) && (power < HIGH_TX_PWR)) {
            display = TX_PWR_MEDIUM;
        } else if (power >= HIGH_TX_PWR) {
            display = TX_PWR_HIGH;
        } else {
            display = TX_PWR_AUTO;
        }
        return display;
    }

    /**
     * Turns a label back into dBm: Low 5, Medium and High the current thresholds, anything else,
     * Auto included, 0. The round trip is lossy: a stored 20 shows as Medium and is written back
     * as 15.
     */
    public static short getPowerFromDisplay(String display) {
        short power;
        if (display.equals(TX_PWR_LOW)) {
            power = LOW_TX_PWR;
        } else if (display.equals(TX_PWR_MEDIUM)) {
            power = MEDIUM_TX_PWR;
        } else if (display.equals(TX_PWR_HIGH)) {
            power = HIGH_TX_PWR;
        } else {
            power = 0;
        }
        return power;
    }

    private void updateRadiusSetting() {
    }

    private void createFieldArray() {
        // Array order is octet order; advanceField moves from index i to i+1 and verifyIpAddresses
        // reports the failing index.
        fieldArray[0] = ip1;
        fieldArray[1] = ip2;
        fieldArray[2] = ip3;
        fieldArray[3] = ip4;
    }

    private void createKeyArrays() {
        // Index i holds key i+1's text field and length combo, matching the index each length
        // combo passes to setKeyValidation.
        keyTextFieldArray[0] = encryptKey1;
        keyTextFieldArray[1] = encryptKey2;
        keyTextFieldArray[2] = encryptKey3;
        keyTextFieldArray[3] = encryptKey4;

        keyLenComboBoxArray[0] = key1Combo;
        keyLenComboBoxArray[1] = key2Combo;
        keyLenComboBoxArray[2] = key3Combo;
        keyLenComboBoxArray[3] = key4Combo;
    }

    public boolean verifyIpAddresses() {
        // check for valid int values
        for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
            try {
                JTextField tf = fieldArray[i];
                String tfName = tf.getName();
                int minValue = 0;
                int maxValue = 255;

                if (tfName != null && tfName.equals("firstOctet")) {
                    minValue = 3;
                    maxValue = 223;
                } else if (tfName != null && tfName.equals("lastOctet")) {
                    minValue = 1;
                    maxValue = 254;
                }

                if (Integer.parseInt(tf.getText()) > maxValue ||
                        Integer.parseInt(tf.getText()) < minValue) {
                    displayVerifyError(i);
                    return false;
                }
            } catch (NumberFormatException nfe) {
                displayVerifyError(i);
                return false;
            }
        }
        // Make sure we can make an ip address
        int ipAddress = -1;
        try {
            String ipAddressString = ip1.getText().concat
                    ("." + ip2.getText()).concat
                    ("." + ip3.getText()).concat
                    ("." + ip4.getText());
            // The octets are already range-checked; this catches anything RenratorIpAddress still
            // rejects.
            ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
        } catch (Exception e) {
            // tell the user he can't do that
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    "Invalid RADIUS Server IP Address",
                    "Configuration Failure", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Indexes below 4 are octets of the RADIUS address; the callers here pass 0 to 3.
     */
    private void displayVerifyError(int index) {
        String label;
        if (index < 4) {
            label = new String("RADIUS Server IP Address");
        } else {
            label = new String("IP Mask");
        }
        JOptionPane.showMessageDialog
                (Utils.getDialog(this), label + " " +
                        Utils.getBundleString("is_invalid."),
                Utils.getBundleString("Input_Error"),
                JOptionPane.ERROR_MESSAGE);
    }

    private void enableDisableKeyInputMethod(boolean enable) {
        keyInputMethodCmbBx.setEnabled(enable);
    }

    private void enableDisableSecurity(boolean enable) {
        keyInputMethodCmbBx.setEnabled(enable);
        authTypeCmbBx.setEnabled(enable);
        cipherCmbBx.setEnabled(enable);
        passPhraseTx.setEnabled(enable);
    }

    private void showPassphraseSetting(boolean flag) {
        passPhraseLabel.setVisible(flag);
        passPhraseTx.setVisible(flag);
    }

    /**
     * Shows or hides the key panel together with every widget in it.
     */
    private void showEncryptKeySettings(boolean flag) {

        encryptKeyPanel.setVisible(flag);
        key1Label.setVisible(flag);
        key2Label.setVisible(flag);
        key3Label.setVisible(flag);
        keyType1.setVisible(flag);
        keyType2.setVisible(flag);
        keyType3.setVisible(flag);
        keyType4.setVisible(flag);
        encryptKey1.setVisible(flag);
        encryptKey2.setVisible(flag);
        encryptKey3.setVisible(flag);
        encryptKey4.setVisible(flag);
        key1Combo.setVisible(flag);
        key2Combo.setVisible(flag);
        key3Combo.setVisible(flag);
        key4Combo.setVisible(flag);
    }

    /**
     * Checks only the fields that matter for the current authentication and shows a message for
     * the first problem. With isWepToBeDisabled set, the pre-shared key types need a non-blank
     * passphrase of exactly 64 characters in hex or 8 to 64 in ASCII, and WPA and WPA2 pass
     * without checks here. Otherwise, unless the cipher is None or authentication is 802.1X, the
     * selected default key must be non-blank and exactly as long as its length combo says, and
     * some default key must be selected.
     */
    private boolean isValidSecurityInput() {

        String passPhraseStr = passPhraseTx.getText();
        int passPhraseLength = passPhraseStr.length();
        String key1Str = encryptKey1.getText();
        int key1Length = key1Str.length();
        String key2Str = encryptKey2.getText();
        int key2Length = key2Str.length();
        String key3Str = encryptKey3.getText();
        int key3Length = key3Str.length();
        String key4Str = encryptKey4.getText();
        int key4Length = key4Str.length();
        String inputType = keyInputMethodCmbBx.getSelectedItem().toString();
        String authType = authTypeCmbBx.getSelectedItem().toString();
        String cipherType = cipherCmbBx.getSelectedItem().toString();
        String radiusSvrPort = radiusPortTxt.getText();
        String secretKey = new String(radiusSecretKeyTxt.getPassword());

        if (isWepToBeDisabled) {
            if (authType.equals(WPAPSKAUTH) || authType.equals(WPA2PSKAUTH)) {
                if (passPhraseStr.equals(null) || passPhraseStr.trim().equals("")) {
                    JOptionPane.showMessageDialog
                            (this, CpeGuiUtils.getBundleString("Passphrase_cannot_be_blank._Please_enter_a_Passphrase!"),
                                    CpeGuiUtils.getBundleString("Input_Error"),
                                    JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
                if (inputType.equals(HEXADECI)) {
                    if (passPhraseLength != 64) {
                        JOptionPane.showMessageDialog
                                (this, CpeGuiUtils.getBundleString("Passphrase_length_is_not_64_hexadecimal_characters") + ".  " +
                                        CpeGuiUtils.getBundleString("Current_length_is") + " " +
                                        passPhraseLength,
                                        CpeGuiUtils.getBundleString("Input_Error"),
                                        JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                } else {
                    if (passPhraseLength < 8 || passPhraseLength > 64) {
                        JOptionPane.showMessageDialog
                                (this, CpeGuiUtils.getBundleString("Passphrase_field_is_out_of_range_of_[8-63]_ASCII_characters"),
                                        CpeGuiUtils.getBundleString("Input_Error"),
                                        JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                }
            } else if (authType.equals(AUTH8021X) || authType.equals(WPA2AUTH) || authType.equals(WPAAUTH)) {
            }
        } else {
            // Example: key 2 is the default with length 13 but holds 10 characters, so the key 2
            // length message appears and false is returned. Only the default key is checked; the
            // other three may have any length.
            if (!cipherType.equals(NOCIPHER) && !authType.equals(AUTH8021X)) {
                String encryptionKey = "";
                boolean isDefaultKeySelected = false;

                if (keyType1.isSelected()) {
                    isDefaultKeySelected = true;
                    int keyLength =
                            Integer.parseInt(key1Combo.getSelectedItem().toString());
                    if (key1Str.equals(null) || key1Str.trim().equals("")) {
                        JOptionPane.showMessageDialog
                                (this, CpeGuiUtils.getBundleString("Encryption_key1_cannot_be_blank._Please_enter_an_encryption_key!"),
                                        CpeGuiUtils.getBundleString("Input_Error"),
                                        JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    } else {
                        if (key1Length != keyLength) {
                            JOptionPane.showMessageDialog
                                    (this, CpeGuiUtils.getBundleString("Encryption_key1_field_is_out_of_range._It_should_have_") +
                                            " " + keyLength + " " +
                                            CpeGuiUtils.getBundleString("characters"),
                                            CpeGuiUtils.getBundleString("Input_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                    }
                }
                if (keyType2.isSelected()) {
                    isDefaultKeySelected = true;
                    int keyLength =
                            Integer.parseInt(key2Combo.getSelectedItem().toString());
                    if (key2Str.equals(null) || key2Str.trim().equals("")) {
                        JOptionPane.showMessageDialog
                                (this, CpeGuiUtils.getBundleString("Encryption_key2_cannot_be_blank._Please_enter_an_encryption_key!"),
                                        CpeGuiUtils.getBundleString("Input_Error"),
                                        JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    } else {
                        if (key2Length != keyLength) {
                            JOptionPane.showMessageDialog
                                    (this, CpeGuiUtils.getBundleString("Encryption_key2_field_is_out_of_range._It_should_have_") +
                                            " " + keyLength + " " +
                                            CpeGuiUtils.getBundleString("characters"),
                                            CpeGuiUtils.getBundleString("Input_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                    }
                }
                if (keyType3.isSelected()) {
                    isDefaultKeySelected = true;
                    int keyLength =
                            Integer.parseInt(key3Combo.getSelectedItem().toString());
                    if (key3Str.equals(null) || key3Str.trim().equals("")) {
                        JOptionPane.showMessageDialog
                                (this, CpeGuiUtils.getBundleString("Encryption_key3_cannot_be_blank._Please_enter_an_encryption_key!"),
                                        CpeGuiUtils.getBundleString("Input_Error"),
                                        JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    } else {
                        if (key3Length != keyLength) {
                            JOptionPane.showMessageDialog
                                    (this, CpeGuiUtils.getBundleString("Encryption_key3_field_is_out_of_range._It_should_have_") +
                                            " " + keyLength + " " +
                                            CpeGuiUtils.getBundleString("characters"),
                                            CpeGuiUtils.getBundleString("Input_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                    }
                }
                if (keyType4.isSelected()) {
                    isDefaultKeySelected = true;
                    int keyLength =
                            Integer.parseInt(key4Combo.getSelectedItem().toString());
                    if (key4Str.equals(null) || key4Str.trim().equals("")) {
                        JOptionPane.showMessageDialog
                                (this, CpeGuiUtils.getBundleString("Encryption_key4_cannot_be_blank._Please_enter_an_encryption_key!"),
                                        CpeGuiUtils.getBundleString("Input_Error"),
                                        JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    } else {
                        if (key4Length != keyLength) {
                            JOptionPane.showMessageDialog
                                    (this, CpeGuiUtils.getBundleString("Encryption_key4_field_is_out_of_range._It_should_have_") +
                                            " " + keyLength + " " +
                                            CpeGuiUtils.getBundleString("characters"),
                                            CpeGuiUtils.getBundleString("Input_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                    }
                }
                if (!isDefaultKeySelected) {
                    JOptionPane.showMessageDialog
                            (this, CpeGuiUtils.getBundleString("Default_Key_is_not_selected._Please_select_one."),
                                    CpeGuiUtils.getBundleString("Input_Error"),
                                    JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    private void showRadiusSetting(boolean flag) {
        radiusPanel.setVisible(flag);
        radiusSvrIpLabel.setVisible(flag);
        radiusSvrPortLabel.setVisible(flag);
        radiusSvrKeyLabel.setVisible(flag);
        ip1.setVisible(flag);
        ip2.setVisible(flag);
        ip3.setVisible(flag);
        ip4.setVisible(flag);
        radiusPortTxt.setVisible(flag);
        radiusSecretKeyTxt.setVisible(flag);
    }

    private void showKeyInputTypeSetting(boolean flag) {
        keyInputMethodCmbBx.setVisible(flag);
        keyInputTypeLabel.setVisible(flag);
    }

    /**
     * Disables rather than hides the Wireless tab, found by its scroll pane.
     */
    private void showVapConfig(boolean flag) {
        int index = this.jTabbedPane1.indexOfComponent(vapScrollPane);
        jTabbedPane1.setEnabledAt(index, flag);
    }

    @Override
    public void doCancel(Object o) {
    }

    /**
     * Validates the panel's fields and stores them in the CPE configuration
     * or in the selected node.
     *
     * @param o unused
     */
    @Override
    public boolean doOk(Object o) {

        // txPwrStr is Auto when max power is selected, otherwise the level combo's label, which
        // then must have a selection.
        String fragStr = fragTextField.getText();
        String rtsStr = rtsTextField.getText();
        String opRate = (String) opRateComboBox.getSelectedItem();
        String txPwrStr =
                autoPowerRadioButton.isSelected() ? TX_PWR_AUTO : txPwrComboBox.getSelectedItem().toString();


        // With no antenna button selected the code stays 0, the diversity code.
        byte antennaType = 0;
        if (diversityRbtn.isSelected()) {
            antennaType = 0;
        } else if (antenna1Rbtn.isSelected()) {
            antennaType = 1;
        } else if (antenna2Rbtn.isSelected()) {
            antennaType = 2;
        }

        short fragThreshold = 0;
        short rtsThreshold = 0;
        int extendedrange = -1;
        byte txPwrMode = 0;

        byte superG = -1;
        int operRate = -1;

        // The radio checks run when either source exists: RTS must be 64 to 2346 and fragmentation
        // 256 to 2346, and blank values are refused with a message.
        if (selectedNode != null || cpeConfig != null) {
            if (rtsStr.equals(null) || rtsStr.trim().equals("")) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("RTS/CTS_Threshold_cannot_be_blank._Please_enter_a_valid_RTS/CTS_Threshold"),
                        CpeGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            short rtsLength = Short.parseShort(rtsStr);
            if (rtsLength < 64 || rtsLength > 2346) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("RTS/CTS_Threshold_value_is_out_of_range_[Less_than_2346]"),
                        CpeGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            if (fragStr.equals(null) || fragStr.trim().equals("")) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Fragmentation_Threshold_cannot_be_blank._Please_enter_a_valid_Fragmentation_Threshold"),
                        CpeGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            short fragLength = Short.parseShort(fragStr);
            if (fragLength < 256 || fragLength > 2346) {
                JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Fragmentation_Threshold_value_is_out_of_range_[Less_than_2346]"),
                        CpeGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            // Parsed again from the fields, which still hold the checked text.
            fragThreshold = Short.parseShort(fragTextField.getText());
            rtsThreshold = Short.parseShort(rtsTextField.getText());
            extendedrange = getRangeFromDisplay((String) extendedRangeComboBox.getSelectedItem());
            // Mode 0 means max power, 1 a custom level.
            txPwrMode = autoPowerRadioButton.isSelected() ? (byte) 0 : (byte) 1;
        }
        // Configuration manager path: only transmit power, antenna, RTS and range go into the
        // radio config; fragmentation, rate and the Wireless tab fields are not written.
        if (cpeConfig != null) {
            cpeConfig.getRadioConfig().setTransmitPower(getTxPowerFromDisplay(txPwrStr));
            cpeConfig.getRadioConfig().setAntennaDiversity(antennaType);
            cpeConfig.getRadioConfig().setRtsThreshold(rtsThreshold);
            cpeConfig.getRadioConfig().setRange(extendedrange);

            // The util, not the CPEConfig, is stored as the result.
            this.config = cpeConfigUtil;
        } else if (selectedNode != null &&
                selectedNode.getCpeSysConfig() != null) {
            // SSID and security are written only for pre-configured nodes, the same nodes for
            // which the Wireless tab stays enabled.
            if (selectedNode.getCpeSysConfig().isPreConfigCpe()) {
                String ssid = ssidTextField.getText();
                if (ssid == null || ssid.trim().equals("")) {
                    JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("SSID_cannot_be_blank._Please_enter_a_valid_SSID"),
                            CpeGuiUtils.getBundleString("Input_Error"),
                            JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }

                byte encrptionState = enableRadioButton.isSelected() ? (byte) 1 : (byte) 0;
                // Labels are converted back through the maps, so each selected label must be a key
                // of its map.
                byte keyInputType = (keyInputMap.get(keyInputMethodCmbBx.getSelectedItem().toString())).byteValue();

                String authStr = authTypeCmbBx.getSelectedItem().toString();
                byte authType = (authTypeMap.get(authStr)).byteValue();
                Object cipherVal = cipherCmbBx.getSelectedItem();
                // -1 when no cipher is selected.
                byte cipher = -1;
                if (cipherVal != null) {
                    cipher =
                            (cipherSettingMap.get(cipherVal.toString())).byteValue();
                }

                String passphrase = passPhraseTx.getText();
                // The radio group allows one default key, so at most one of these checks sets it;
                // -1 remains when none is selected.
                byte defaultKey = -1;
                if (keyType1.isSelected()) {
                    defaultKey = 1;
                }
                if (keyType2.isSelected()) {
                    defaultKey = 2;
                }
                if (keyType3.isSelected()) {
                    defaultKey = 3;
                }
                if (keyType4.isSelected()) {
                    defaultKey = 4;
                }

                String encryptionKey1 = encryptKey1.getText();
                String encryptionKey2 = encryptKey2.getText();
                String encryptionKey3 = encryptKey3.getText();
                String encryptionKey4 = encryptKey4.getText();
                int eapType = 0;   // currently unknown from ui is set to 0;
                // With security enabled, the fields are validated before anything is written to
                // the node.
                if (encrptionState == 1) {
                    if (!isValidSecurityInput()) {
                        return false;
                    }

                    // WPA (5) or WPA2 (7)
                    if (certEnabled && (authType == 5 ||
                            authType == 7)) {
                        String caCertFilePath = cert1TextField.getText();
                        String nodeCertFilePath = cert2TextField.getText();
                        String nodeKeyFilePath = cert3TextField.getText();
                        String certPassword =
                                new String(certPasswordField.getPassword());
                        if (certPassword.equals(null) ||
                                certPassword.trim().equals("")) {
                            JOptionPane.showMessageDialog
                                    (this, CpeGuiUtils.getBundleString("Certificate_Password_cannot_be_blank!"),
                                            CpeGuiUtils.getBundleString("Input_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                        if (caCertFilePath.equals(null) ||
                                caCertFilePath.trim().equals("")) {
                            JOptionPane.showMessageDialog
                                    (this, "CA Certificate Path should not be Blank",
                                            CpeGuiUtils.getBundleString("Input_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                        if (nodeCertFilePath.equals(null) ||
                                nodeCertFilePath.trim().equals("")) {
                            JOptionPane.showMessageDialog
                                    (this, "Node Certificate Path should not be Blank",
                                            CpeGuiUtils.getBundleString("Input_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                        if (nodeKeyFilePath.equals(null) ||
                                nodeKeyFilePath.trim().equals("")) {
                            JOptionPane.showMessageDialog
                                    (this, "Node Key Path should not be Blank",
                                            CpeGuiUtils.getBundleString("Input_Error"),
                                            JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                        // Any browse or password change since the panel opened asks the user to
                        // confirm the reboot the dialog warns about; declining returns false
                        // before any certificate data is stored.
                        if (isCertPwdChd == true || cert1Chd == true ||
                                cert2Chd == true || cert3Chd == true) {
                            int answer = JOptionPane
                                    .showConfirmDialog
                                            (this,
                                                    "Certificate change will cause the HotClient to Reboot. Do You Wish to Proceed?",
                                                    "Reboot HotClient for Certificate!",
                                                    JOptionPane.YES_NO_OPTION);
                            if (answer != JOptionPane.YES_OPTION) {
                                return false;
                            }
                        }
                        // All three files are uploaded on every OK that reaches this point,
                        // changed or not; the remote call returns the path under which each file
                        // was stored, and those paths replace the local ones. Any failure shows a
                        // message and returns false before the node is touched.
                        try {
                            INmsConfigRemote remoteInstance =
                                    NmsRmiUtil.getRmiRemoteObject();
                            FilePacket filePacket = NmsRmiUtil
                                    .createFilePacket
                                            (cert1TextField.getText());
                            caCertFilePath =
                                    remoteInstance.receiveFile
                                            (RenratorUtil.getClientId(), filePacket,
                                                    2);

                            filePacket =
                                    NmsRmiUtil.createFilePacket(cert2TextField
                                            .getText());
                            nodeCertFilePath =
                                    remoteInstance.receiveFile
                                            (RenratorUtil.getClientId(), filePacket,
                                                    2);

                            filePacket =
                                    NmsRmiUtil.createFilePacket(cert3TextField
                                            .getText());
                            nodeKeyFilePath =
                                    remoteInstance.receiveFile
                                            (RenratorUtil.getClientId(), filePacket,
                                                    2);
                        } catch (Exception e) {
                            Debug.error(e);
                            SafeMessageDialog.showMessageDialog
                                    (this,
                                            Utils.getBundleString("Could_not_upload_the_file_to_MRM._Please_verify_your_network_connection.") +
                                                    "\n",
                                            Utils.getBundleString("Could_not_upload_Upgrade_File"),
                                            JOptionPane.ERROR_MESSAGE);
                            return false;
                        }

                        selectedNode.getCpeSysConfig().getCpeVapConfig()
                                .getCpeSecurityConfig()
                                .setCaCertFilePath(caCertFilePath);
                        selectedNode.getCpeSysConfig().getCpeVapConfig()
                                .getCpeSecurityConfig()
                                .setNodeCertFilePath(nodeCertFilePath);
                        selectedNode.getCpeSysConfig().getCpeVapConfig()
                                .getCpeSecurityConfig()
                                .setNodeKeyFilePath(nodeKeyFilePath);
                        selectedNode.getCpeSysConfig().getCpeVapConfig()
                                .getCpeSecurityConfig()
                                .setCertificateKey(certPassword);

                        // configOperation is inherited; it is set to 8 only here, where
                        // certificate data is written.
                        configOperation = 8;
                    }

                    // Key input and authentication types are written before the cipher check
                    // below, so a refusal there still leaves them, and any certificate data,
                    // stored on the node.
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getCpeSecurityConfig().setKeyInputType(keyInputType);
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getCpeSecurityConfig().setAuthType(authType);
                    // cipher 6 is "None"
                    if (cipher == 6) {
                        JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("To_Enable_Security_CIPHER_option_cannot_be_NONE"),
                                CpeGuiUtils.getBundleString("Input_Error"),
                                JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getCpeSecurityConfig()
                            .setCipherSetting(cipher);
                    // Pre-shared key: the passphrase is stored only when it has no asterisk,
                    // keeping the stored value when the starred text was not edited; the EAP type
                    // is stored as 0.
                    if (authStr.equals(WPAPSKAUTH) ||
                            authStr.equals(WPA2PSKAUTH)) {
                        if (passphrase.indexOf('*') == -1) {
                            selectedNode.getCpeSysConfig().getCpeVapConfig()
                                    .getCpeSecurityConfig()
                                    .setPassPhrase(passphrase);
                        }

                        selectedNode.getCpeSysConfig().getCpeVapConfig()
                                .getCpeSecurityConfig().setEapType(eapType);
                    } else if (authStr.equals(WPA2AUTH) ||
                            authStr.equals(WPAAUTH) ||
                            authStr.equals(AUTH8021X)) {
                        // 802.1X stores the default key and the retyped static keys unless the
                        // cipher is None; WPA and WPA2 store no keys here.
                        if (authStr.equals(AUTH8021X)) {
                            if (cipher != 6) {
                                selectedNode.getCpeSysConfig().getCpeVapConfig()
                                        .getCpeSecurityConfig().setDefaultKeyId
                                        (defaultKey);
                                if (encryptionKey1.indexOf('*') == -1) {
                                    selectedNode.getCpeSysConfig()
                                            .getCpeVapConfig()
                                            .getCpeSecurityConfig().setEncryptionKey1
                                            (encryptionKey1);
                                }
                                if (encryptionKey2.indexOf('*') == -1) {
                                    selectedNode.getCpeSysConfig()
                                            .getCpeVapConfig()
                                            .getCpeSecurityConfig().setEncryptionKey2
                                            (encryptionKey2);
                                }
                                if (encryptionKey3.indexOf('*') == -1) {
                                    selectedNode.getCpeSysConfig()
                                            .getCpeVapConfig()
                                            .getCpeSecurityConfig().setEncryptionKey3
                                            (encryptionKey3);
                                }
                                if (encryptionKey4.indexOf('*') == -1) {
                                    selectedNode.getCpeSysConfig()
                                            .getCpeVapConfig()
                                            .getCpeSecurityConfig().setEncryptionKey4
                                            (encryptionKey4);
                                }
                            }
                        }
                    } else if (cipher != 6) {
                        // Open and Shared-Key with a real cipher store the default key ID and each
                        // key that was retyped.
                        selectedNode.getCpeSysConfig().getCpeVapConfig()
                                .getCpeSecurityConfig()
                                .setDefaultKeyId(defaultKey);
                        if (encryptionKey1.indexOf('*') == -1) {
                            selectedNode.getCpeSysConfig().getCpeVapConfig()
                                    .getCpeSecurityConfig()
                                    .setEncryptionKey1(encryptionKey1);
                        }
                        if (encryptionKey2.indexOf('*') == -1) {
                            selectedNode.getCpeSysConfig().getCpeVapConfig()
                                    .getCpeSecurityConfig()
                                    .setEncryptionKey2(encryptionKey2);
                        }
                        if (encryptionKey3.indexOf('*') == -1) {
                            selectedNode.getCpeSysConfig().getCpeVapConfig()
                                    .getCpeSecurityConfig()
                                    .setEncryptionKey3(encryptionKey3);
                        }
                        if (encryptionKey4.indexOf('*') == -1) {
                            selectedNode.getCpeSysConfig().getCpeVapConfig()
                                    .getCpeSecurityConfig()
                                    .setEncryptionKey4(encryptionKey4);
                        }
                    }

                    // The encryption state is stored on both branches; among the security values,
                    // disabling writes only that state, leaving stored keys and settings as they
                    // were.
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getCpeSecurityConfig()
                            .setEncryptionSetting(encrptionState);
                } else {
                    selectedNode.getCpeSysConfig().getCpeVapConfig()
                            .getCpeSecurityConfig()
                            .setEncryptionSetting(encrptionState);
                }
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .setSSID(ssid);
            }
            // Radio values are written for every node with a system config: the power label
            // becomes dBm, so Auto is stored as 0, along with the mode, thresholds and range.
            selectedNode.getCpeSysConfig().getCpeCommonParam()
                    .setAntennaDiversity(antennaType);
            selectedNode.getCpeSysConfig().getCpeCommonParam()
                    .setTransmitPowerOverride(getPowerFromDisplay(txPwrStr));
            selectedNode.getCpeSysConfig().getCpeCommonParam()
                    .setTransmitPowerOverrideMode(txPwrMode);
            selectedNode.getCpeSysConfig().getCpeVapConfig()
                    .setFragThreshold(fragThreshold);
            selectedNode.getCpeSysConfig().getCpeVapConfig()
                    .setRtsThreshold(rtsThreshold);
            // superG and operRate keep their initial -1 in this method, and those are the values
            // stored; the rate is written only when the selected rate label is not empty.
            selectedNode.getCpeSysConfig().getCpeVapConfig()
                    .setSuperG(superG);
            if (!opRate.equals("")) {
                selectedNode.getCpeSysConfig().getCpeVapConfig()
                        .setOpRate(operRate);
            }
            selectedNode.getCpeSysConfig().getCpeVapConfig()
                    .setRange(extendedrange);

            // The node itself becomes the result.
            this.config = selectedNode;
            
        }
        return true;
    }
    /**
     * Swing widgets created by initComponents; the key, length and octet widgets numbered 1 to 4
     * are also gathered into the parallel arrays below.
     */
    private javax.swing.JLabel antennaLabel;
    private javax.swing.JRadioButton antenna1Rbtn;
    private javax.swing.JRadioButton antenna2Rbtn;
    private javax.swing.JComboBox authTypeCmbBx;
    private javax.swing.JLabel cert1Label;
    private javax.swing.JButton cert1Button;
    private javax.swing.JLabel cert3Label;
    private javax.swing.JButton cert3Button;
    private javax.swing.JTextField cert3TextField;
    private javax.swing.JLabel cert2Label;
    private javax.swing.JButton cert2Button;
    private javax.swing.JTextField cert2TextField;
    private javax.swing.JLabel cerPwdLabel;
    private javax.swing.JPasswordField certPasswordField;
    private javax.swing.JLabel certCNLabel;
    private javax.swing.JTextField certCNField;
    private javax.swing.JTextField cert1TextField;
    private javax.swing.JRadioButton autoPowerRadioButton;
    private javax.swing.JRadioButton customPowerRadioButton;
    private javax.swing.JComboBox txPwrComboBox;
    private javax.swing.JLabel extendedRangeLabel;
    private javax.swing.JComboBox extendedRangeComboBox;
    /**
     * buttonGroup1 holds the security state, 2 the default key, 3 the antenna, 4 the power mode.
     */
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.ButtonGroup buttonGroup4;
    private javax.swing.JPanel certificatePanel;
    private javax.swing.JComboBox cipherCmbBx;
    private javax.swing.JRadioButton disableRadioButton;
    private javax.swing.JRadioButton diversityRbtn;
    private javax.swing.JTextField encryptKey1;
    private javax.swing.JTextField encryptKey2;
    private javax.swing.JTextField encryptKey3;
    private javax.swing.JTextField encryptKey4;
    private javax.swing.JPanel encryptKeyPanel;
    private javax.swing.JRadioButton enableRadioButton;
    private javax.swing.JPanel encryptionStatePanel;
    private javax.swing.JLabel fragLabel;
    private javax.swing.JTextField fragTextField;
    private javax.swing.JLabel ftrangeLabel;
    private javax.swing.JTextField ip1;
    private javax.swing.JTextField ip2;
    private javax.swing.JTextField ip3;
    private javax.swing.JTextField ip4;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JComboBox key1Combo;
    private javax.swing.JLabel key1Label;
    private javax.swing.JComboBox key2Combo;
    private javax.swing.JLabel key2Label;
    private javax.swing.JComboBox key3Combo;
    private javax.swing.JLabel key3Label;
    private javax.swing.JComboBox key4Combo;
    private javax.swing.JComboBox keyInputMethodCmbBx;
    private javax.swing.JLabel keyInputTypeLabel;
    private javax.swing.JRadioButton keyType1;
    private javax.swing.JRadioButton keyType2;
    private javax.swing.JRadioButton keyType3;
    private javax.swing.JRadioButton keyType4;
    private javax.swing.JComboBox opRateComboBox;
    private javax.swing.JLabel passPhraseLabel;
    private javax.swing.JTextField passPhraseTx;
    private javax.swing.JScrollPane radioScrollPane;
    private javax.swing.JPanel radiusPanel;
    private javax.swing.JTextField radiusPortTxt;
    private javax.swing.JPasswordField radiusSecretKeyTxt;
    private javax.swing.JLabel radiusSvrIpLabel;
    private javax.swing.JLabel radiusSvrKeyLabel;
    private javax.swing.JLabel radiusSvrPortLabel;
    private javax.swing.JLabel rtsLabel;
    private javax.swing.JTextField rtsTextField;
    private javax.swing.JLabel rtsrangeLabel;
    private javax.swing.JLabel ssidLabel;
    private javax.swing.JTextField ssidTextField;
    private javax.swing.JLabel trateLabel;
    private javax.swing.JLabel txPwrLabel;
    private javax.swing.JScrollPane vapScrollPane;
    private javax.swing.JPanel wlanSecurityPanel;
    //Vap security settings:
    private HashMap<String, Byte> keyInputMap;
    /**
     * Label to device code maps filled by initializeTheMaps; the list fillers sort their keys and
     * doOk unboxes the codes.
     */
    private HashMap<String, Byte> authTypeMap;
    private HashMap<String, Byte> cipherSettingMap;
    private HashMap<String, Byte> accessTypeMap;
    /**
     * True for the WPA family, false for Open, Shared-Key and 802.1X; set by the authentication
     * and enable handlers before updateCipherOptionsList and isValidSecurityInput read it.
     */
    private boolean isWepToBeDisabled = false;

    /**
     * Four octet fields; verifyIpAddresses loops over this count.
     */
    private final int FIELD_ARRAY_SIZE = 4;
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    private boolean isRadiusChanged = false;

    private VapSecurityParams initialVapSecurityParams = null;

    /**
     * Four WEP keys, each with its text field and length combo.
     */
    private final int KEY_ARRAY_SIZE = 4;
    private JTextField[] keyTextFieldArray = new JTextField[KEY_ARRAY_SIZE];
    private JComboBox[] keyLenComboBoxArray = new JComboBox[KEY_ARRAY_SIZE];
    /**
     * Length each key's filter was last built for; 0 until set, so the first length selection
     * always rebuilds the filter.
     */
    private int currentKeyVal0;
    private int currentKeyVal1;
    private int currentKeyVal2;
    private int currentKeyVal3;
    /**
     * Key input method used by the last full addValidation pass; null forces the next pass to
     * rebuild.
     */
    private String curKeyInputString;
    /**
     * One-shot flags for clearing the starred text on the first keystroke; nothing resets them.
     */
    private boolean key1KeyTyped = false;
    private boolean key2KeyTyped = false;
    private boolean key3KeyTyped = false;
    private boolean key4KeyTyped = false;
    private boolean passPhraseKeyTyped = false;

    /**
     * The node being edited; on the node path doOk writes straight into its system config.
     */
    private CpeNode selectedNode;
    /**
     * A non-null value takes precedence over selectedNode in initCpeRadioSetting, checkAntenna and
     * doOk.
     */
    private CPEConfig cpeConfig;      //handle to Config managers copy when invoked through it.
    private ConfigCpeExecuteUtil cpeConfigUtil;
    /**
     * Every CPE config loaded by the three-argument constructor; stays empty when loading throws
     * or the node-only constructor is used.
     */
    private ArrayList<CPEConfig> originaleCpeConfigList =
            new ArrayList<CPEConfig>();
    /**
     * Set only on the RMI path of the three-argument constructor.
     */
    private CpeNodeCollection cpeNodeCollection;
    /**
     * Replaced by a fresh map in updateOpRateList.
     */
    private HashMap<String, Integer> opRateMap = new HashMap<String, Integer>();

    //Cpe Radio Settings stuff :
    private String currentTxPwrStr;
    private String currentRadioModeStr;
    private short currentRadioChan;
    /**
     * Static and not final: the three-argument constructor rewrites the medium and high labels for
     * country code 842, and the static converters compare against whatever values are current.
     */
    private static String TX_PWR_LOW = "Low(5dBm)";
    private static String TX_PWR_MEDIUM = "Medium(15dBm)";
    private static String TX_PWR_HIGH = "High(26dBm)";
    private static String TX_PWR_AUTO = "Auto";
    /**
     * Thresholds in dBm that getDisplayFromPower bands against and getPowerFromDisplay returns;
     * medium and high become 12 and 19 under the same country code change.
     */
    private static short LOW_TX_PWR = (short) 5;
    private static short MEDIUM_TX_PWR = (short) 15;
    private static short HIGH_TX_PWR = (short) 26;

    /**
     * Certificate change flags set by the browse buttons and password key presses; any one set
     * makes doOk ask for reboot confirmation, and they are not cleared after OK.
     */
    private boolean isCertPwdChd = false;
    private boolean cert1Chd = false;
    private boolean cert2Chd = false;
    private boolean cert3Chd = false;
    /**
     * Set by showCertFields; turns on the certificate checks and uploads in doOk.
     */
    private boolean certEnabled = false;
}
