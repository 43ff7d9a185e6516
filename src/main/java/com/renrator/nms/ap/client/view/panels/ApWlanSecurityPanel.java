/*
 * Builds a Swing form for a VAP's wireless security settings and copies the settings between the
 * form and the VapConfig passed in. The constructor lays out the widgets, fills the combos from
 * maps of display strings to stored byte codes, and loads the stored values in initData. Combo and
 * radio handlers then decide which sections are shown. Two fields set along the way,
 * isWepToBeDisabled and isRadiusUsed, decide both the cipher list and which checks run later. doOk
 * validates through isValidSecurityInput, writes the values into the SecurityConfig, RADIUS and
 * URL-redirection objects, and points the inherited config reference at the VapConfig or the
 * ApNode.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.VapSecurityParams;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.SecurityConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * The Security page for the VAP Dialog
 */
public class ApWlanSecurityPanel extends AbstractConfigPanel implements ApTlvConstants
{	
	/**
	 * The display strings double as combo items and map keys. Comparisons throughout use equals on
	 * them, so changing a value changes what is matched.
	 */
	private static String HEXADECI = "Hexadecimal Text";
	private static String ASCII = "ASCII Text";
	private static String NONE = "None";
	private static String AUTO = "Auto";
	/**
	 * The auth strings map to codes 1 to 11 in authTypeMap, and getDisplayFromAuthType maps the
	 * same codes back. Both places must agree.
	 */
	private static String OPENAUTH = "Open";
	private static String SHAREDAUTH = "Shared-Key";
	private static String WPAAUTH = "WPA-Enterprise";
	private static String WPAPSKAUTH = "WPA-PSK";
	private static String WPA2AUTH = "WPA2-Enterprise";
	private static String WPA2PSKAUTH = "WPA2-PSK";
	private static String WPAAUTOAUTH = "WPA-AUTO-Enterprise";
	private static String WPAAUTOPSKAUTH = "WPA-AUTO-PSK";
	private static String AUTH8021X = "802.1X";
	private static String LOGINBASEDAUTH = "Login-Based";
	/**
	 * Of these cipher strings, only WEP, TKIP, AES-CCM and None are keys of cipherSettingMap. doOk
	 * can only look up a cipher that is one of those keys.
	 */
	private static String WEPCIPHER = "WEP";
	private static String AESCCMCIPHER = "AES-CCM";
	private static String AESOCBCIPHER = "AES-OCB";
	private static String TKIPCIPHER = "TKIP";
	private static String AUTOCIPHER = "Auto";
	private static String NOCIPHER = "None";

	/**
	 * Allowed WEP key lengths in characters, ASCII first and then hex. The length combos offer
	 * exactly these values.
	 */
	private static int ASCIIMINVAL = 5; 
	private static int ASCIIMAXVAL = 13; 
	private static int HEXMINVAL = 10; 
	private static int HEXMAXVAL = 26;

	// flag to indicate the panel should set data into ApNode
	private boolean setOnApNode = false;
	/**
	 * The two shortest constructors pass null here. initializeTheMaps then skips the TLV-version
	 * test, so Login-Based is not offered on those panels.
	 */
	private ApNode panelNode = null;

    private javax.swing.JRadioButton LoginPageRemoteRadio;
    /**
     * Filled once by updateAuthTypeList. In CPE mode it holds only WPA2-Enterprise, otherwise
     * every key of authTypeMap.
     */
    private javax.swing.JComboBox authTypeCmbBx;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    /**
     * Emptied and refilled by updateCipherOptionsList after every auth change, so its items always
     * depend on the current auth and isWepToBeDisabled.
     */
    private javax.swing.JComboBox cipherCmbBx;
    private javax.swing.JRadioButton disableRadioButton;
    private javax.swing.ButtonGroup domain1ButtonGroup;
    private javax.swing.JPanel domain1ButtonPanel;
    private javax.swing.JRadioButton domain1IpRadioButton;
    private javax.swing.JLabel domain1Label;
    private javax.swing.JRadioButton domain1NameRadioButton;
    private javax.swing.JTextField domain1TextField;
    private javax.swing.ButtonGroup domain2ButtonGroup;
    private javax.swing.JPanel domain2ButtonPanel;
    private javax.swing.JRadioButton domain2IpRadioButton;
    private javax.swing.JLabel domain2Label;
    private javax.swing.JRadioButton domain2NameRadioButton;
    private javax.swing.JTextField domain2TextField;
    private javax.swing.ButtonGroup domain3ButtonGroup;
    private javax.swing.JPanel domain3ButtonPanel;
    private javax.swing.JRadioButton domain3IpRadioButton;
    private javax.swing.JLabel domain3Label;
    private javax.swing.JRadioButton domain3NameRadioButton;
    private javax.swing.JTextField domain3TextField;
    private javax.swing.ButtonGroup domain4ButtonGroup;
    private javax.swing.JPanel domain4ButtonPanel;
    private javax.swing.JRadioButton domain4IpRadioButton;
    private javax.swing.JLabel domain4Label;
    private javax.swing.JRadioButton domain4NameRadioButton;
    private javax.swing.JTextField domain4TextField;
    private javax.swing.JRadioButton enableRadioButton;
    /**
     * Key fields 1 to 4 sit at indexes 0 to 3 of keyTextFieldArray, next to key1Combo to
     * key4Combo. The combo's selected length sets the size of the field's document filter.
     */
    private javax.swing.JPasswordField encryptKey1;
    private javax.swing.JPasswordField encryptKey2;
    private javax.swing.JPasswordField encryptKey3;
    private javax.swing.JPasswordField encryptKey4;
    private javax.swing.JPanel encryptKeyPanel;
    private javax.swing.JPanel encryptionStatePanel;
    private javax.swing.JLabel groupKeyRangeLabel;
    private javax.swing.JLabel groupKeyUpdateLabel;
    private javax.swing.JPanel groupKeyUpdatePanel;
    private javax.swing.JTextField groupKeyUpdateTx;
    private javax.swing.JLabel homepageLabel;
    private javax.swing.JTextField homepageTextField;
    /**
     * The four octets of the RADIUS server address. fieldArray holds them in this order for
     * advanceField, verifyIpAddresses and the shared document listener.
     */
    private javax.swing.JTextField ip1;
    private javax.swing.JTextField ip2;
    private javax.swing.JTextField ip3;
    private javax.swing.JTextField ip4;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JComboBox key1Combo;
    private javax.swing.JLabel key1Label;
    private javax.swing.JComboBox key2Combo;
    private javax.swing.JLabel key2Label;
    private javax.swing.JComboBox key3Combo;
    private javax.swing.JLabel key3Label;
    private javax.swing.JComboBox key4Combo;
    /**
     * Hexadecimal or ASCII. The selection decides which lengths the four key combos offer and
     * which character rules the key and passphrase filters apply.
     */
    private javax.swing.JComboBox keyInputMethodCmbBx;
    private javax.swing.JLabel keyInputTypeLabel;
    /**
     * The four default-key radios share buttonGroup2. doOk turns the selected one into default key
     * id 1 to 4.
     */
    private javax.swing.JRadioButton keyType1;
    private javax.swing.JRadioButton keyType2;
    private javax.swing.JRadioButton keyType3;
    private javax.swing.JRadioButton keyType4;
    /**
     * Local and remote login page radios share buttonGroup3. Remote sets URL flag 1 in doOk, and
     * local sets 0.
     */
    private javax.swing.JRadioButton loginPageLocalRadio;
    private javax.swing.JPanel loginPageUrlPanel;
    private javax.swing.JLabel loginpageLabel;
    private javax.swing.JTextField loginpageTextField;
    private javax.swing.JLabel passPhraseLabel;
    private javax.swing.JPasswordField passPhraseTx;
    private javax.swing.JTextField radiusAcctPortTxt;
    private javax.swing.JPanel radiusPanel;
    private javax.swing.JTextField radiusPortTxt;
    private javax.swing.JPasswordField radiusSecretKeyTxt;
    private javax.swing.JLabel radiusSvrAcctPortLabel;
    private javax.swing.JLabel radiusSvrIpLabel;
    private javax.swing.JLabel radiusSvrKeyLabel;
    private javax.swing.JLabel radiusSvrPortLabel;
    private javax.swing.JLabel securityStateLabel;
    private javax.swing.JPanel wlanSecurityPanel;
    private String apGroupName;
    private VapConfig vapConfig;
    /**
     * The object returned by vapConfig.getSecurityConfig. doOk changes it in place and then hands
     * it back with setSecurityConfig.
     */
    private SecurityConfig securityConfig;
    /**
     * Key input display string to stored code: Hexadecimal is 1 and ASCII is 2. doOk looks up the
     * selected item here.
     */
    private HashMap<String, Byte> keyInputMap;
    private HashMap<String, Byte> authTypeMap;
    private HashMap<String, Byte> cipherSettingMap;
    private HashMap<String, Byte> accessTypeMap;
    
    /**
     * No controller mode, not thin, no ApNode. Every auth type except Login-Based is offered,
     * because Login-Based needs an ApNode.
     */
    public ApWlanSecurityPanel(String apGroupName, VapConfig vapConfig) {
    	this(apGroupName,vapConfig,false, false);
    }
    
    
    /**
     * A thin AP outside controller mode loses the enterprise and 802.1X types. Without an ApNode,
     * Login-Based is never added.
     */
    public ApWlanSecurityPanel(String apGroupName, VapConfig vapConfig, boolean isControllerMode, boolean isThinAp)
    {
    	this(apGroupName,vapConfig, isControllerMode,isThinAp,null, false);
    }
    
    /**
     * Unlike the full constructor, isThinAp comes after the ApNode here. Both orders set the same
     * fields, and setOnApNode is false.
     */
    public ApWlanSecurityPanel(String apGroupName, VapConfig vapConfig, boolean isControllerMode, ApNode apNode, boolean isThinAp)
    {
    	this(apGroupName,vapConfig, isControllerMode,isThinAp, apNode, false);
    }
    
    /**
     * The order is required. Components must exist before the arrays reference them. The maps must
     * exist before the combo lists are filled from them. The key-length combos must be filled
     * before initData selects lengths. addValidation runs last, after every combo has items.
     */
    public ApWlanSecurityPanel(String apGroupName, VapConfig vapConfig, boolean isControllerMode, boolean isThinAp, ApNode apNode, boolean setOnApNode)
    {
    	this.apGroupName = apGroupName;
    	this.vapConfig = vapConfig;
    	// Every later read and every write in doOk goes through this one SecurityConfig, so the
    	// panel edits the VAP's own object.
    	this.securityConfig = vapConfig.getSecurityConfig();
    	// isCtrlMode and isThinAP must be set before initializeTheMaps, which reads them to choose
    	// the auth types.
    	this.isCtrlMode = isControllerMode;
    	this.isThinAP = isThinAp;
    	this.setOnApNode = setOnApNode;
    	// panelNode must be set before initializeTheMaps and initData, which both read it.
    	this.panelNode = apNode;
        initComponents();
        // keyTextFieldArray and keyLenComboBoxArray pair key N with its length combo at index N-1.
        // setKeyValidation depends on that pairing.
        createKeyArrays();
        createFieldArray();
        initializeTheMaps();
        // Adding the first item to an empty JComboBox selects it, which fires its action listener.
        // Each list is therefore filled only after the lists its listener reads.
        updateKeyInputMethodList();
        updateAuthTypeList();
        updateCipherOptionsList();
        updateKeyLengthCombos();
        initData();
        addValidation(); 
    }
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        domain1ButtonGroup = new javax.swing.ButtonGroup();
        domain2ButtonGroup = new javax.swing.ButtonGroup();
        domain3ButtonGroup = new javax.swing.ButtonGroup();
        domain4ButtonGroup = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        wlanSecurityPanel = new javax.swing.JPanel();
        keyInputTypeLabel = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        passPhraseLabel = new javax.swing.JLabel();
        groupKeyUpdateLabel = new javax.swing.JLabel();
        keyInputMethodCmbBx = new javax.swing.JComboBox<>();
        cipherCmbBx = new javax.swing.JComboBox<>();
        authTypeCmbBx = new javax.swing.JComboBox<>();
        securityStateLabel = new javax.swing.JLabel();
        encryptionStatePanel = new javax.swing.JPanel();
        enableRadioButton = new javax.swing.JRadioButton();
        disableRadioButton = new javax.swing.JRadioButton();
        encryptKeyPanel = new javax.swing.JPanel();
        keyType1 = new javax.swing.JRadioButton();
        keyType2 = new javax.swing.JRadioButton();
        keyType3 = new javax.swing.JRadioButton();
        keyType4 = new javax.swing.JRadioButton();
        key2Label = new javax.swing.JLabel();
        key3Label = new javax.swing.JLabel();
        key1Label = new javax.swing.JLabel();
        key1Combo = new javax.swing.JComboBox<>();
        key2Combo = new javax.swing.JComboBox<>();
        key3Combo = new javax.swing.JComboBox<>();
        key4Combo = new javax.swing.JComboBox<>();
        encryptKey1 = new javax.swing.JPasswordField();
        encryptKey2 = new javax.swing.JPasswordField();
        encryptKey3 = new javax.swing.JPasswordField();
        encryptKey4 = new javax.swing.JPasswordField();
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
        radiusSvrAcctPortLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        radiusAcctPortTxt = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        groupKeyUpdatePanel = new javax.swing.JPanel();
        groupKeyUpdateTx = new javax.swing.JTextField();
        groupKeyRangeLabel = new javax.swing.JLabel();
        loginpageLabel = new javax.swing.JLabel();
        loginpageTextField = new javax.swing.JTextField();
        homepageLabel = new javax.swing.JLabel();
        homepageTextField = new javax.swing.JTextField();
        domain1Label = new javax.swing.JLabel();
        domain1TextField = new javax.swing.JTextField();
        domain1ButtonPanel = new javax.swing.JPanel();
        domain1NameRadioButton = new javax.swing.JRadioButton();
        domain1IpRadioButton = new javax.swing.JRadioButton();
        domain2Label = new javax.swing.JLabel();
        domain3Label = new javax.swing.JLabel();
        domain4Label = new javax.swing.JLabel();
        domain2TextField = new javax.swing.JTextField();
        domain3TextField = new javax.swing.JTextField();
        domain4TextField = new javax.swing.JTextField();
        domain2ButtonPanel = new javax.swing.JPanel();
        domain2NameRadioButton = new javax.swing.JRadioButton();
        domain2IpRadioButton = new javax.swing.JRadioButton();
        domain3ButtonPanel = new javax.swing.JPanel();
        domain3NameRadioButton = new javax.swing.JRadioButton();
        domain3IpRadioButton = new javax.swing.JRadioButton();
        domain4ButtonPanel = new javax.swing.JPanel();
        domain4NameRadioButton = new javax.swing.JRadioButton();
        domain4IpRadioButton = new javax.swing.JRadioButton();
        passPhraseTx = new javax.swing.JPasswordField();
        loginPageUrlPanel = new javax.swing.JPanel();
        loginPageLocalRadio = new javax.swing.JRadioButton();
        LoginPageRemoteRadio = new javax.swing.JRadioButton();

        setLayout(new java.awt.BorderLayout());

        wlanSecurityPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Wireless_Security_Settings")));
        // Rows of this grid: 0 state, 1 auth, 2 cipher, 3 key input method, 4 passphrase and 5
        // group key. The label sits in column 0 and the input in column 1.
        wlanSecurityPanel.setLayout(new java.awt.GridBagLayout());

        keyInputTypeLabel.setText(ApGuiUtils.getBundleString("Key_Input_Method_:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(keyInputTypeLabel, gridBagConstraints);

        jLabel2.setText(ApGuiUtils.getBundleString("Cipher_Options_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(jLabel2, gridBagConstraints);

        jLabel3.setText(ApGuiUtils.getBundleString("Authentication_Type_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(jLabel3, gridBagConstraints);

        passPhraseLabel.setText(ApGuiUtils.getBundleString("PassPhrase_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(passPhraseLabel, gridBagConstraints);

        groupKeyUpdateLabel.setText(ApGuiUtils.getBundleString("Group_Key_Update_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(groupKeyUpdateLabel, gridBagConstraints);

        keyInputMethodCmbBx.setPreferredSize(new java.awt.Dimension(130, 22));
        // A click calls addValidation. That call returns at once unless the method differs from
        // curKeyInputString.
        keyInputMethodCmbBx.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                keyInputMethodCmbBxMouseClicked(evt);
            }
        });
        // A change of selection rebuilds the key-length lists and the key filters through
        // keyInputMethodCmbBxActionPerformed.
        keyInputMethodCmbBx.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keyInputMethodCmbBxActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(keyInputMethodCmbBx, gridBagConstraints);

        cipherCmbBx.setPreferredSize(new java.awt.Dimension(130, 22));
        // A change of cipher only changes key-input and key-panel visibility, through
        // cipherCmbBxActionPerformed.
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
        wlanSecurityPanel.add(cipherCmbBx, gridBagConstraints);

        authTypeCmbBx.setPreferredSize(new java.awt.Dimension(130, 22));
        authTypeCmbBx.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                authTypeCmbBxItemStateChanged(evt);
            }
        });
        // The action handler runs on user choices and also when code selects a listed item.
        // initData, the disable handler and showWdsSetting all trigger it this way.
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
        wlanSecurityPanel.add(authTypeCmbBx, gridBagConstraints);

        securityStateLabel.setText(ApGuiUtils.getBundleString("Wireless_Security_State_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(securityStateLabel, gridBagConstraints);

        encryptionStatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

        // buttonGroup1 keeps Enable and Disable exclusive. initData selects one of them from the
        // stored encryption setting.
        buttonGroup1.add(enableRadioButton);
        enableRadioButton.setText(ApGuiUtils.getBundleString("Enable"));
        enableRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableRadioButtonActionPerformed(evt);
            }
        });

        encryptionStatePanel.add(enableRadioButton);

        buttonGroup1.add(disableRadioButton);
        disableRadioButton.setText(ApGuiUtils.getBundleString("Disable"));
        disableRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disableRadioButtonActionPerformed(evt);
            }
        });

        encryptionStatePanel.add(disableRadioButton);

        // With gridx and gridy left RELATIVE, the state panel is placed right after the last
        // component added, the row-0 label. Reordering the add calls moves it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(encryptionStatePanel, gridBagConstraints);

        encryptKeyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Encryption_Key_Settings...")));
        encryptKeyPanel.setMinimumSize(new java.awt.Dimension(353, 176));
        encryptKeyPanel.setPreferredSize(new java.awt.Dimension(353, 176));
        encryptKeyPanel.setLayout(new java.awt.GridBagLayout());

        // Until initData finds a stored id from 1 to 4, none of the four radios is selected.
        buttonGroup2.add(keyType1);
        keyType1.setText(ApGuiUtils.getBundleString("1"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(keyType1, gridBagConstraints);

        buttonGroup2.add(keyType2);
        keyType2.setText(ApGuiUtils.getBundleString("2"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(keyType2, gridBagConstraints);

        buttonGroup2.add(keyType3);
        keyType3.setText(ApGuiUtils.getBundleString("3"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(keyType3, gridBagConstraints);

        buttonGroup2.add(keyType4);
        keyType4.setText(ApGuiUtils.getBundleString("4"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(keyType4, gridBagConstraints);

        // The column headers do not follow the label names. key1Label heads the default-key radios
        // in column 1, key2Label the key fields in column 2, and key3Label the length combos in
        // column 3.
        key2Label.setText(ApGuiUtils.getBundleString("Encryption_Keys"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key2Label, gridBagConstraints);

        key3Label.setText(ApGuiUtils.getBundleString("Key_Length"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key3Label, gridBagConstraints);

        key1Label.setText(ApGuiUtils.getBundleString("Default_Key_ID"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(key1Label, gridBagConstraints);

        key1Combo.setMinimumSize(new java.awt.Dimension(50, 22));
        key1Combo.setPreferredSize(new java.awt.Dimension(50, 22));
        // The action listener reinstalls key 1's filter when its length changes. The mouse
        // listener calls addValidation, which does nothing unless the input method changed.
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

        encryptKey1.setMinimumSize(new java.awt.Dimension(130, 19));
        encryptKey1.setPreferredSize(new java.awt.Dimension(130, 19));
        // The first keystroke in each key field clears the stored key that was loaded into it.
        encryptKey1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                encryptKey1KeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        encryptKeyPanel.add(encryptKey1, gridBagConstraints);

        encryptKey2.setMinimumSize(new java.awt.Dimension(130, 19));
        encryptKey2.setPreferredSize(new java.awt.Dimension(130, 19));
        encryptKey2.addKeyListener(new java.awt.event.KeyAdapter() {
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
            public void keyTyped(java.awt.event.KeyEvent evt) {
                encryptKey4KeyTyped(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        encryptKeyPanel.add(encryptKey4, gridBagConstraints);

        // Rows 6 to 16 hold the login and walled-garden inputs. The key panel sits at row 17 and
        // the RADIUS panel at row 18, both spanning two columns.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 17;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        wlanSecurityPanel.add(encryptKeyPanel, gridBagConstraints);

        radiusPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("RADIUS_Settings")));
        radiusPanel.setMinimumSize(new java.awt.Dimension(353, 150));
        radiusPanel.setLayout(new java.awt.GridBagLayout());

        radiusSvrIpLabel.setText(Utils.getBundleString("RADIUS_Server_IP_Address_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(radiusSvrIpLabel, gridBagConstraints);

        radiusSvrPortLabel.setText(Utils.getBundleString("RADIUS_Server_Port_Number_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(radiusSvrPortLabel, gridBagConstraints);

        radiusSvrKeyLabel.setText(Utils.getBundleString("RADIUS_Server_Secret_Key_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(radiusSvrKeyLabel, gridBagConstraints);

        jPanel7.setLayout(new java.awt.GridBagLayout());

        ip1.setMinimumSize(new java.awt.Dimension(35, 19));
        // verifyIpAddresses applies special ranges by component name. Renaming "firstOctet" or
        // "lastOctet" drops those ranges back to 0 to 255.
        ip1.setName("firstOctet"); // NOI18N
        ip1.setPreferredSize(new java.awt.Dimension(35, 19));
        // A '.' typed in an octet moves focus to the next octet through advanceField.
        ip1.addKeyListener(new java.awt.event.KeyAdapter() {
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
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });
        jPanel7.add(ip3, new java.awt.GridBagConstraints());

        jLabel23.setText(".");
        jPanel7.add(jLabel23, new java.awt.GridBagConstraints());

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
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(radiusSecretKeyTxt, gridBagConstraints);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

        radiusPortTxt.setColumns(4);
        jPanel1.add(radiusPortTxt);

        // The shown range matches the four-digit port filter installed in addValidation.
        jLabel5.setText(ApGuiUtils.getBundleString("(1-9999)"));
        jPanel1.add(jLabel5);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        radiusPanel.add(jPanel1, gridBagConstraints);

        radiusSvrAcctPortLabel.setText(Utils.getBundleString("RADIUS_Server_Accouting_Port_Number_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        radiusPanel.add(radiusSvrAcctPortLabel, gridBagConstraints);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

        radiusAcctPortTxt.setColumns(4);
        jPanel2.add(radiusAcctPortTxt);

        jLabel6.setText(ApGuiUtils.getBundleString("(1-9999)"));
        jPanel2.add(jLabel6);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        radiusPanel.add(jPanel2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 18;
        gridBagConstraints.gridwidth = 2;
        wlanSecurityPanel.add(radiusPanel, gridBagConstraints);

        groupKeyUpdatePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 0));

        // Columns only set the preferred width. The digit filter in addValidation decides how much
        // fits.
        groupKeyUpdateTx.setColumns(3);
        groupKeyUpdatePanel.add(groupKeyUpdateTx);

        // The range shown here is what isValidSecurityInput enforces for the group key.
        groupKeyRangeLabel.setText(Utils.getBundleString("(1-3600_seconds)"));
        groupKeyUpdatePanel.add(groupKeyRangeLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(groupKeyUpdatePanel, gridBagConstraints);

        loginpageLabel.setText(ApGuiUtils.getBundleString("Login_Page_URL_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(loginpageLabel, gridBagConstraints);

        loginpageTextField.setColumns(20);
        loginpageTextField.setToolTipText("URL for login prompt redirect page");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(loginpageTextField, gridBagConstraints);

        homepageLabel.setText(ApGuiUtils.getBundleString("Home_Page_URL"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(homepageLabel, gridBagConstraints);

        homepageTextField.setColumns(20);
        homepageTextField.setToolTipText("URL for login success redirect page");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(homepageTextField, gridBagConstraints);

        domain1Label.setText(ApGuiUtils.getBundleString("Domain_1_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(domain1Label, gridBagConstraints);

        domain1TextField.setColumns(20);
        domain1TextField.setToolTipText("Walled garden domain name or IP address");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(domain1TextField, gridBagConstraints);

        domain1ButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 0));

        domain1ButtonGroup.add(domain1NameRadioButton);
        // Each domain starts on Domain Name. initData switches a domain to IP Address only when
        // its stored entry validates as an address.
        domain1NameRadioButton.setSelected(true);
        domain1NameRadioButton.setText(ApGuiUtils.getBundleString("Domain_Name"));
        domain1NameRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        domain1NameRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        domain1ButtonPanel.add(domain1NameRadioButton);

        domain1ButtonGroup.add(domain1IpRadioButton);
        domain1IpRadioButton.setText(ApGuiUtils.getBundleString("IP_Address"));
        domain1IpRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        domain1IpRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        domain1ButtonPanel.add(domain1IpRadioButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        wlanSecurityPanel.add(domain1ButtonPanel, gridBagConstraints);

        domain2Label.setText(ApGuiUtils.getBundleString("Domain_2_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(domain2Label, gridBagConstraints);

        domain3Label.setText(ApGuiUtils.getBundleString("Domain_3_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(domain3Label, gridBagConstraints);

        domain4Label.setText(ApGuiUtils.getBundleString("Domain_4_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(domain4Label, gridBagConstraints);

        domain2TextField.setColumns(20);
        domain2TextField.setToolTipText("Walled garden domain name or IP address");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(domain2TextField, gridBagConstraints);

        domain3TextField.setColumns(20);
        domain3TextField.setToolTipText("Walled garden domain name or IP address");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(domain3TextField, gridBagConstraints);

        domain4TextField.setColumns(20);
        domain4TextField.setToolTipText("Walled garden domain name or IP address");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 15;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(domain4TextField, gridBagConstraints);

        domain2ButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 0));

        domain2ButtonGroup.add(domain2NameRadioButton);
        domain2NameRadioButton.setSelected(true);
        domain2NameRadioButton.setText(ApGuiUtils.getBundleString("Domain_Name"));
        domain2NameRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        domain2NameRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        domain2ButtonPanel.add(domain2NameRadioButton);

        domain2ButtonGroup.add(domain2IpRadioButton);
        domain2IpRadioButton.setText(ApGuiUtils.getBundleString("IP_Address"));
        domain2IpRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        domain2IpRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        domain2ButtonPanel.add(domain2IpRadioButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        wlanSecurityPanel.add(domain2ButtonPanel, gridBagConstraints);

        domain3ButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 0));

        domain3ButtonGroup.add(domain3NameRadioButton);
        domain3NameRadioButton.setSelected(true);
        domain3NameRadioButton.setText(ApGuiUtils.getBundleString("Domain_Name"));
        domain3NameRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        domain3NameRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        domain3ButtonPanel.add(domain3NameRadioButton);

        domain3ButtonGroup.add(domain3IpRadioButton);
        domain3IpRadioButton.setText(ApGuiUtils.getBundleString("IP_Address"));
        domain3IpRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        domain3IpRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        domain3ButtonPanel.add(domain3IpRadioButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 14;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        wlanSecurityPanel.add(domain3ButtonPanel, gridBagConstraints);

        domain4ButtonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 0));

        domain4ButtonGroup.add(domain4NameRadioButton);
        domain4NameRadioButton.setSelected(true);
        domain4NameRadioButton.setText(ApGuiUtils.getBundleString("Domain_Name"));
        domain4NameRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        domain4NameRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        domain4ButtonPanel.add(domain4NameRadioButton);

        domain4ButtonGroup.add(domain4IpRadioButton);
        domain4IpRadioButton.setText(ApGuiUtils.getBundleString("IP_Address"));
        domain4IpRadioButton.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        domain4IpRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        domain4ButtonPanel.add(domain4IpRadioButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 16;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        wlanSecurityPanel.add(domain4ButtonPanel, gridBagConstraints);

        passPhraseTx.setMinimumSize(new java.awt.Dimension(130, 19));
        passPhraseTx.setPreferredSize(new java.awt.Dimension(130, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        wlanSecurityPanel.add(passPhraseTx, gridBagConstraints);

        loginPageUrlPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 0));

        buttonGroup3.add(loginPageLocalRadio);
        // Local is preselected, matching the hidden, empty URL field that
        // setLoginloginPageUrl(false) produces for Login-Based.
        loginPageLocalRadio.setSelected(true);
        loginPageLocalRadio.setText(ApGuiUtils.getBundleString("Local_url"));
        loginPageLocalRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        loginPageLocalRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loginPageLocalRadioActionPerformed(evt);
            }
        });

        loginPageUrlPanel.add(loginPageLocalRadio);

        buttonGroup3.add(LoginPageRemoteRadio);
        LoginPageRemoteRadio.setText(ApGuiUtils.getBundleString("Remote_url"));
        LoginPageRemoteRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        LoginPageRemoteRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LoginPageRemoteRadioActionPerformed(evt);
            }
        });

        loginPageUrlPanel.add(LoginPageRemoteRadio);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        wlanSecurityPanel.add(loginPageUrlPanel, gridBagConstraints);

        // The grid-bag panel fills the centre of this panel's BorderLayout.
        add(wlanSecurityPanel, java.awt.BorderLayout.CENTER);
    }

    private void encryptKey1KeyTyped(java.awt.event.KeyEvent evt) {                                     
    	// On the first keystroke after load, the field is emptied so the user types a new key
    	// instead of appending to the masked stored one. The flag is never reset, so this happens
    	// once per panel.
    	if (key1KeyTyped == false) {
    		key1KeyTyped = true;
    		encryptKey1.setText("");
    	}

    } 
    
    /**
     * Key 2 is cleared on its first keystroke in the same way, with its own flag.
     */
    private void encryptKey2KeyTyped(java.awt.event.KeyEvent evt) {                                     
    	if (key2KeyTyped == false) {
    		key2KeyTyped = true;
    		encryptKey2.setText("");
    	}
   
    }   
    
    /**
     * Key 3 is cleared on its first keystroke in the same way, with its own flag.
     */
    private void encryptKey3KeyTyped(java.awt.event.KeyEvent evt) {                                     
    	if (key3KeyTyped == false) {
    		key3KeyTyped = true;
    		encryptKey3.setText("");
    	}
    }   
    
    /**
     * Key 4 is cleared on its first keystroke in the same way, with its own flag.
     */
    private void encryptKey4KeyTyped(java.awt.event.KeyEvent evt) {                                     
    	if (key4KeyTyped == false) {
    		key4KeyTyped = true;
    		encryptKey4.setText("");
    	}
    	
    }   

    
    private void advanceField(java.awt.event.KeyEvent evt) { 
    	// A '.' typed in an octet field moves focus to the next octet and is consumed so it is not
    	// inserted. An empty field ignores it. The loop stops one short, so ip4 never advances,
    	// and ip4 has no key listener anyway.
    	if (evt.getKeyChar() ==  '.') {
    		// The cast holds because only ip1 to ip3 register this listener, and all of them are
    		// JTextFields.
    		JTextField source = (JTextField)evt.getSource();
    		if (source.getText().length() < 1) {
    			return;
    		}
    		for (int i=0; i<FIELD_ARRAY_SIZE-1; i++) {
    			if (source == fieldArray[i]) {
    				fieldArray[i+1].requestFocus();
    				fieldArray[i+1].selectAll();
    				evt.consume();
    				return;
    			}
    		}
    	}

    }  
    /**
     * Each length combo passes its own zero-based index. key4Combo is index 3 in
     * keyLenComboBoxArray and keyTextFieldArray.
     */
    private void key4ComboActionPerformed(java.awt.event.ActionEvent evt) {                                          
     	setKeyValidation(3);   
    }                                         

    private void key3ComboActionPerformed(java.awt.event.ActionEvent evt) {                                          
      	setKeyValidation(2);        
    }                                         

    private void key2ComboActionPerformed(java.awt.event.ActionEvent evt) {                                          
     	setKeyValidation(1);   
    }                                         

    private void key1ComboActionPerformed(java.awt.event.ActionEvent evt) {                                          
    	setKeyValidation(0);
    }                                         

    /**
     * Clicking any length combo goes through addValidation. Its early return makes repeated clicks
     * cheap while the input method is unchanged.
     */
    private void key4ComboMouseClicked(java.awt.event.MouseEvent evt) {                                       
    	addValidation();    	
    }                                      

    private void key3ComboMouseClicked(java.awt.event.MouseEvent evt) {                                       
    	addValidation();    	
    }                                      

    private void key2ComboMouseClicked(java.awt.event.MouseEvent evt) {                                       
    	addValidation();    	
    }                                      

    private void key1ComboMouseClicked(java.awt.event.MouseEvent evt) {                                       
    	addValidation();    	
    }                                      

    private void keyInputMethodCmbBxMouseClicked(java.awt.event.MouseEvent evt) {                                                 
    	addValidation();
    } 
    
    /**
     * Adjusts only the key-input method and the WEP key panel for the chosen cipher under the
     * current auth. Passphrase, RADIUS and redirect sections are left as the auth handlers set
     * them.
     */
    private void cipherCmbBxActionPerformed(java.awt.event.ActionEvent evt) {                                            
    	try {
    		String selectedValue = "";
    		String authStr = "";
    		// These defaults are replaced by the combo values below whenever both combos have a
    		// selection.
    		if (vapConfig.getWdsState() == 1) {
    			selectedValue = WEPCIPHER;
    			authStr = OPENAUTH;
    		}
    		
    		// With Disable selected nothing changes, so the disabled layout stays in place.
    		if (enableRadioButton.isSelected() == false) {
    			return;
    		}
    		// The combo is empty while updateCipherOptionsList rebuilds it. A null auth selection
    		// at the same time throws on toString and ends in the handler below.
    		if (cipherCmbBx.getSelectedItem() == null) {
    			return;
    		}
    		selectedValue = cipherCmbBx.getSelectedItem().toString();       
    		authStr = authTypeCmbBx.getSelectedItem().toString();  
    		if (selectedValue == null) {
    			return;
    		}
    		// Each branch reads the cipher together with the current auth. Open with None hides
    		// all key inputs, and any auth other than 802.1X with WEP shows the WEP key panel.
    		if (authStr.equals(OPENAUTH) && selectedValue.equals(NOCIPHER)) {
    			// case 2: open-none
    			showEncryptKeySettings(false);
    			showKeyInputTypeSetting(false);
    			enableDisableKeyInputMethod(false);
    		} else if (authStr.equals(WPA2AUTH) || authStr.equals(WPAAUTH) ||
    				   authStr.equals(WPAAUTOAUTH)) {
    			// case #4: enterprises
    			showEncryptKeySettings(false);
    			showKeyInputTypeSetting(false);
    			enableDisableKeyInputMethod(false);
    			
    		} else if (authStr.equals(AUTH8021X) == false && selectedValue.equals(WEPCIPHER) == true){
    			// case: open/shared-key
    			showEncryptKeySettings(true);
    			showKeyInputTypeSetting(true);
    			enableDisableKeyInputMethod(true);
    			
    		} else if (authStr.equals(AUTH8021X)) {
    			// case 4: dynamic key
    			showKeyInputTypeSetting(false);  
    			
    		} else if (authStr.equals(LOGINBASEDAUTH) == false) {
    			showKeyInputTypeSetting(true);
    			enableDisableKeyInputMethod(true);
    		}
    	}
    	catch (NullPointerException e) {
			Debug.error(e);
		}
    }    
    
    /**
     * Sets every section's visibility for the chosen auth when Enable is selected, or resets to
     * the disabled layout. It then rebuilds the cipher list, the key lengths and the filters.
     */
    private void authTypeCmbBxActionPerformed(java.awt.event.ActionEvent evt) {        
    	String selectedValue = authTypeCmbBx.getSelectedItem().toString();
    	
		// isWepToBeDisabled must be set before updateCipherOptionsList runs at the end, because
		// that method reads it to filter the cipher list.
		if (enableRadioButton.isSelected() == true) {
			if (selectedValue.equals(OPENAUTH) || selectedValue.equals(SHAREDAUTH)
				|| selectedValue.equals(AUTO)) {
				// case 1: open/shared-key
				isWepToBeDisabled = false;
				// Open, Shared-Key and Auto use static WEP keys, so the key panel and the input
				// method are shown and RADIUS is hidden.
				showCipherSetting(true);
				showRedirectSetting(false);
				showKeyInputTypeSetting(true);
				showPassphraseSetting(false);
				showEncryptKeySettings(true);
				showRadiusSetting(false);
				
			} else if (selectedValue.equals(WPAPSKAUTH) || selectedValue.equals(WPA2PSKAUTH)
					|| selectedValue.equals(WPAAUTOPSKAUTH)) {
				// case #2: WPA-PSK
				isWepToBeDisabled = true;
       			// PSK types use the passphrase and group key instead of WEP keys. The cipher list
       			// is rebuilt without WEP.
       			showCipherSetting(true);
       			showRedirectSetting(false);
       			showKeyInputTypeSetting(true); 
				showPassphraseSetting(true); 
				showEncryptKeySettings(false);
				showRadiusSetting(false);				 						
			} else if (selectedValue.equals(WPA2AUTH) || selectedValue.equals(WPAAUTH)
					|| selectedValue.equals(WPAAUTOAUTH)) {
				// case #4: enterprises
				isWepToBeDisabled = true;
       			// Enterprise types hide all local key input and show RADIUS, which also sets
       			// isRadiusUsed for validation.
       			showCipherSetting(true);
       			showRedirectSetting(false);
       			showKeyInputTypeSetting(false);
				showPassphraseSetting(false); 
				showEncryptKeySettings(false);
				showRadiusSetting(true);
			} else if (selectedValue.equals(AUTH8021X)) {
				// case 4: dynamic key
				isWepToBeDisabled = false;
       			showCipherSetting(true);
       			showRedirectSetting(false);
       			showKeyInputTypeSetting(false);
				showPassphraseSetting(false); 
				showEncryptKeySettings(false);
				showRadiusSetting(true);
			}
			else if (selectedValue.equals(LOGINBASEDAUTH)) {
				// case: LOGIN BASED AUTH
				isWepToBeDisabled = true;
       			// The cipher combo is hidden but still filled: with WEP disabled, Login-Based
       			// matches only TKIP, so TKIP is the cipher doOk stores.
       			showCipherSetting(false);
       			showRedirectSetting(true);
       			showKeyInputTypeSetting(false);
				showPassphraseSetting(false); 
				showEncryptKeySettings(false);
				showRadiusSetting(true);
				// Login-based auth starts with the login URL field hidden and cleared, which
				// matches the preselected local-page radio.
				setLoginloginPageUrl(false);
			}
		}
		else {
			// With security disabled, auth falls back to Open with no cipher, and every security
			// input is disabled.
			isWepToBeDisabled = false;
			authTypeCmbBx.setSelectedItem(OPENAUTH);
			cipherCmbBx.setSelectedItem(NOCIPHER);
			showCipherSetting(true);
			showRedirectSetting(false);
			showKeyInputTypeSetting(false);
			showEncryptKeySettings(false);
			showPassphraseSetting(false);
			enableDisableSecuritySetting(false);
			showRadiusSetting(false);
		}

		// The cipher list must be rebuilt after each auth change because the allowed ciphers
		// depend on the auth. The key-length lists and filters are refreshed with it.
		updateCipherOptionsList();
		updateKeyLengthCombos();
	   	addValidation();
    }      
    
	/**
	 * Reinstalls the document filter on one key field when its length combo picks a new length.
	 * ASCII gets a length limit only, and hex also limits to hex digits. Example: key 2 in ASCII
	 * going from 13 to 5 clears the field and installs a 5-character filter.
	 */
	private void setKeyValidation(int keyIndex) {
		JComboBox keyComboBox = keyLenComboBoxArray[keyIndex];
		JTextField keyTextField = keyTextFieldArray[keyIndex];
		// The key input combo must have a selection here. It is read before the empty-combo check
		// below.
		String keyInputStr = keyInputMethodCmbBx.getSelectedItem().toString();
		// removeAllItems in updateKeyLengthCombos fires this with no selection. Returning here
		// keeps the filter and text untouched until a real length is chosen.
		if (keyComboBox.getSelectedIndex() == -1) {
			return;
		}
		// The length combos only ever hold the numeric strings from updateKeyLengthCombos, so this
		// parse succeeds.
		int keyVal = Integer.parseInt(keyComboBox.getSelectedItem().toString());
		int currentKeyVal = -1;
		switch(keyIndex) {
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
		// The filter is reinstalled only when the length actually changes. Reinstalling clears the
		// field, so reselecting the same length keeps the key already typed.
		if (keyVal == currentKeyVal) {
			return;
		}
		String str = keyTextField.getText();
		// The old text is dropped rather than cut to the new length. Going from 13 to 5 ASCII
		// characters leaves an empty field, not the first 5 characters.
		keyTextField.setText("");
		if (keyInputStr.equals(ASCII)) {
			AbstractDocument keyDoc = (AbstractDocument)keyTextField.getDocument();
			keyDoc.setDocumentFilter(new DocumentSizeFilter(keyVal));
		}
		else {
			AbstractDocument keyDoc = (AbstractDocument)keyTextField.getDocument();
			keyDoc.setDocumentFilter(new DocumentSizeFilter(keyVal, "[0-9A-Fa-f]+"));
		}
		// The per-key length must be stored back. The next combo event compares against it, and
		// without it every event would wipe the field again.
		currentKeyVal = keyVal;		
		// remember the new length for this key
		switch(keyIndex) {
			case 0: currentKeyVal0 = keyVal; break;
			case 1: currentKeyVal1 = keyVal; break;
			case 2: currentKeyVal2 = keyVal; break;
			case 3: currentKeyVal3 = keyVal; break;
			default: break;
		}
	}

	/**
	 * Removes the filters from the passphrase and the four key fields. With no filter, any text is
	 * accepted.
	 */
	private void disableKeyValidation() {
		AbstractDocument passPhraseDoc = (AbstractDocument)passPhraseTx.getDocument();
		passPhraseDoc.setDocumentFilter(null);
		for (int i=0; i<KEY_ARRAY_SIZE; i++) {
			JTextField keyTextField = keyTextFieldArray[i];
			AbstractDocument keyDocument = (AbstractDocument)keyTextField.getDocument();
			keyDocument.setDocumentFilter(null);
		}
	}
	
	/**
	 * Installs document filters on every text input. The key input method decides the character
	 * rules for the passphrase and keys, and the four length combos decide the key sizes. The
	 * other filters, for group key, octets, ports, secret, URLs and domains, do not depend on the
	 * method.
	 */
	private void addValidation() {
		Object keyInput = keyInputMethodCmbBx.getSelectedItem();
		
		// do nothing if the key input method has not changed. it is called by other combos
		if (curKeyInputString != null && keyInput != null &&
			keyInput.toString().equals(curKeyInputString) == true) {
			return;
		}
		
		// The four key-length combos must already hold items. The parse fails on an empty combo,
		// which is why updateKeyLengthCombos runs before this in the constructor.
		int key1Val = Integer.parseInt(key1Combo.getSelectedItem().toString());
		int key2Val = Integer.parseInt(key2Combo.getSelectedItem().toString());
		int key3Val = Integer.parseInt(key3Combo.getSelectedItem().toString());
		int key4Val = Integer.parseInt(key4Combo.getSelectedItem().toString());
		
		// A null key input selection takes the hex branch below.
		if (keyInput != null && keyInput.toString().equals(ASCII)) {
			AbstractDocument passPhraseDoc = (AbstractDocument)passPhraseTx.getDocument();
			// ASCII passphrases are limited to 63 printable characters (0x20 to 0x7E). The hex
			// form below allows 64 hex digits, the two lengths the WPA-PSK passphrase check in
			// isValidSecurityInput tests for.
			passPhraseDoc.setDocumentFilter(new DocumentSizeFilter(63, "[\\x20-\\x7E]+"));
			
			// Installing a filter on an AbstractDocument leaves its current text as it is. Only
			// later edits pass through the new filter.
			AbstractDocument key1Doc = (AbstractDocument)encryptKey1.getDocument();
			key1Doc.setDocumentFilter(new DocumentSizeFilter(key1Val));
			
			AbstractDocument key2Doc = (AbstractDocument)encryptKey2.getDocument();
			key2Doc.setDocumentFilter(new DocumentSizeFilter(key2Val));
			
			AbstractDocument key3Doc = (AbstractDocument)encryptKey3.getDocument();
			key3Doc.setDocumentFilter(new DocumentSizeFilter(key3Val));
						
			AbstractDocument key4Doc = (AbstractDocument)encryptKey4.getDocument();
			key4Doc.setDocumentFilter(new DocumentSizeFilter(key4Val));
		}
		else {
			AbstractDocument passPhraseDoc = (AbstractDocument)passPhraseTx.getDocument();
			passPhraseDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9A-Fa-f]+"));
			
			// Example: with the key 1 combo at 26, key 1 accepts up to 26 hex digits.
			AbstractDocument key1Doc = (AbstractDocument)encryptKey1.getDocument();
			key1Doc.setDocumentFilter(new DocumentSizeFilter(key1Val, "[0-9A-Fa-f]+"));
			
			AbstractDocument key2Doc = (AbstractDocument)encryptKey2.getDocument();
			key2Doc.setDocumentFilter(new DocumentSizeFilter(key2Val, "[0-9A-Fa-f]+"));
			
			AbstractDocument key3Doc = (AbstractDocument)encryptKey3.getDocument();
			key3Doc.setDocumentFilter(new DocumentSizeFilter(key3Val, "[0-9A-Fa-f]+"));
						
			AbstractDocument key4Doc = (AbstractDocument)encryptKey4.getDocument();
			key4Doc.setDocumentFilter(new DocumentSizeFilter(key4Val, "[0-9A-Fa-f]+"));			
		}
		
		AbstractDocument grpKeyDoc = (AbstractDocument)groupKeyUpdateTx.getDocument();
		// The filter allows only up to 32 digits. The 1 to 3600 seconds range is enforced later in
		// isValidSecurityInput, not here.
		grpKeyDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9]+"));
				
		// One listener instance is shared by all four octet documents and is given the whole
		// fieldArray.
		RenratorDocumentListener docListener1 = new RenratorDocumentListener(fieldArray);
		AbstractDocument vapIp1Doc = (AbstractDocument)ip1.getDocument();
		vapIp1Doc.setDocumentFilter( new DocumentSizeFilter(3, "[0-9]+"));
		vapIp1Doc.addDocumentListener(docListener1);
		AbstractDocument vapIp2Doc = (AbstractDocument)ip2.getDocument();
		vapIp2Doc.setDocumentFilter( new DocumentSizeFilter(3, "[0-9]+"));
		vapIp2Doc.addDocumentListener(docListener1);
		AbstractDocument vapIp3Doc = (AbstractDocument)ip3.getDocument();
		vapIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp3Doc.addDocumentListener(docListener1);
		AbstractDocument vapIp4Doc = (AbstractDocument)ip4.getDocument();
		vapIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp4Doc.addDocumentListener(docListener1);

		AbstractDocument portDoc = (AbstractDocument)radiusPortTxt.getDocument();
		// Four digits cap the port at 9999, matching the "(1-9999)" label. Zero is rejected later
		// in isValidSecurityInput.
		portDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
		
		AbstractDocument acctPortDoc = (AbstractDocument)radiusAcctPortTxt.getDocument();
		acctPortDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
		
		// The secret key filter sets a length of 32 with no character pattern.
		AbstractDocument keyDoc = (AbstractDocument)radiusSecretKeyTxt.getDocument();
		keyDoc.setDocumentFilter(new DocumentSizeFilter(32));
		
		AbstractDocument loginpageDoc = (AbstractDocument)loginpageTextField.getDocument();
		// The URL filters allow up to 255 characters of a non-whitespace pattern, for both the
		// login page and the home page.
		loginpageDoc.setDocumentFilter(new DocumentSizeFilter(255, "[^\\s]+"));
		
		AbstractDocument homepageDoc = (AbstractDocument)homepageTextField.getDocument();
		homepageDoc.setDocumentFilter(new DocumentSizeFilter(255,"[^\\s]+"));
		
		AbstractDocument domain1Doc = (AbstractDocument)domain1TextField.getDocument();
		// Domain entries allow only letters, digits, hyphens and dots, up to 127 characters, so
		// both host names and dotted IP addresses pass.
		domain1Doc.setDocumentFilter(new DocumentSizeFilter(127,"[a-zA-Z0-9\\-\\.]+"));
		
		AbstractDocument domain2Doc = (AbstractDocument)domain2TextField.getDocument();
		domain2Doc.setDocumentFilter(new DocumentSizeFilter(127,"[a-zA-Z0-9\\-\\.]+"));
		
		AbstractDocument domain3Doc = (AbstractDocument)domain3TextField.getDocument();
		domain3Doc.setDocumentFilter(new DocumentSizeFilter(127,"[a-zA-Z0-9\\-\\.]+"));
		
		AbstractDocument domain4Doc = (AbstractDocument)domain4TextField.getDocument();
		domain4Doc.setDocumentFilter(new DocumentSizeFilter(127,"[a-zA-Z0-9\\-\\.]+"));
		
		// The method is only marked as done when a method was selected. A null selection makes the
		// next call install every filter again.
		if (keyInput != null)
			curKeyInputString = keyInput.toString();
	}

    /**
     * Resetting to Open first makes the auth handler run its disabled branch. That rebuilds the
     * cipher list for Open, which offers WEP and None, so the None selection on the next line can
     * succeed.
     */
    private void disableRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        if (disableRadioButton.isSelected()) {
        	// disabled, reset auth type to Open and cipher to None
            authTypeCmbBx.setSelectedItem(OPENAUTH);
            cipherCmbBx.setSelectedItem(NOCIPHER);
            enableDisableSecuritySetting(false);
            showCipherSetting(true);
            showRedirectSetting(false);
            showKeyInputTypeSetting(false); 
			showEncryptKeySettings(false); 
			showPassphraseSetting(false); 
			showRadiusSetting(false);
        }
    }      
    
    /**
     * Re-enables the inputs and applies the WDS lock, then sets visibility from the current cipher
     * and auth. Unlike authTypeCmbBxActionPerformed, it does not rebuild the cipher list.
     */
    private void enableRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        if (enableRadioButton.isSelected()) {
			enableDisableSecuritySetting(true);
			// Running showWdsSetting first means a WDS VAP's forced Open and WEP are what the
			// branches below read.
			showWdsSetting();
        }
        try {
            String selectedValue = cipherCmbBx.getSelectedItem().toString();
            String authStr = authTypeCmbBx.getSelectedItem().toString();
            
            if (selectedValue == null || authStr == null)
            	return;
            
            // Cipher None is tested before the auth type, so any auth with None hides the key and
            // passphrase inputs.
            if (selectedValue.equals(NOCIPHER)) {
    			// Example: after Disable, auth is Open and cipher None, so Enable lands here. Only
    			// the cipher combo shows until WEP is picked, and then cipherCmbBxActionPerformed
    			// shows the keys.
    			enableDisableKeyInputMethod(false);        			
    			showCipherSetting(true);
    			showRedirectSetting(false);
    			showKeyInputTypeSetting(false);    // and set to invisible
    			showEncryptKeySettings(false); 
    			showPassphraseSetting(false);
    			showRadiusSetting(false);				
    		} else if (authStr.equals(OPENAUTH) || authStr.equals(SHAREDAUTH) ||
    			authStr.equals(AUTO)) {
    			// case #1: open, shared-key
    			isWepToBeDisabled = false; 
    			enableDisableKeyInputMethod(true);
    			showCipherSetting(true);
    			showRedirectSetting(false);
    			showKeyInputTypeSetting(true);   
    			showPassphraseSetting(false);
    			showEncryptKeySettings(true); 
    			showRadiusSetting(false);
    		} else if (authStr.equals(WPAPSKAUTH) || authStr.equals(WPA2PSKAUTH) ||
    				   authStr.equals(WPAAUTOPSKAUTH)) {		
       			// case #2: WPA-PSK
    			isWepToBeDisabled = true;
       			enableDisableKeyInputMethod(true);
       			showCipherSetting(true);
       			showRedirectSetting(false);
       			showKeyInputTypeSetting(true); 
				showPassphraseSetting(true); 
				showEncryptKeySettings(false);
				showRadiusSetting(false);
			} else if (authStr.equals(WPA2AUTH) || authStr.equals(WPAAUTH) || 
					   authStr.equals(WPAAUTOAUTH)) {
				// case #4: enterprises
				isWepToBeDisabled = true;
				enableDisableKeyInputMethod(false);
       			showCipherSetting(true);
       			showRedirectSetting(false);
       			showKeyInputTypeSetting(false); 
				showPassphraseSetting(false); 
				showEncryptKeySettings(false);
				showRadiusSetting(true);
			} else if (authStr.equals(AUTH8021X)) {
				// case: 802.1X dynamic key
				isWepToBeDisabled = false; 
				enableDisableKeyInputMethod(false);
       			showCipherSetting(true);
       			showRedirectSetting(false);
       			showKeyInputTypeSetting(false); 
				showPassphraseSetting(false); 
				showEncryptKeySettings(false);
				showRadiusSetting(true);
			}
			else if (authStr.equals(LOGINBASEDAUTH)) {
				// case: Login Based Auth
				isWepToBeDisabled = true;
       			showCipherSetting(false);
       			showRedirectSetting(true);
       			showKeyInputTypeSetting(false); 
				showPassphraseSetting(false); 
				showEncryptKeySettings(false);
				showRadiusSetting(true);
			}
        }
        catch (NullPointerException e) {
        	Debug.error(e);
        }
    }   
    
    /**
     * Enables or disables the security combos, passphrase, group key and WEP key widgets. RADIUS,
     * redirect fields and the Enable and Disable radios are left as they are, and visibility is
     * handled by the show methods.
     */
    private void enableDisableSecuritySetting(boolean flag) {
		keyInputMethodCmbBx.setEnabled(flag);
		authTypeCmbBx.setEnabled(flag);
		cipherCmbBx.setEnabled(flag);
		passPhraseLabel.setEnabled(flag);
		passPhraseTx.setEnabled(flag);
		groupKeyUpdateTx.setEnabled(flag);
		groupKeyUpdateLabel.setEnabled(flag);
		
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
    
    private void keyInputMethodCmbBxActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        // In CPE mode the key-length combos are not rebuilt or refiltered here. initData sets that
        // mode's fields.
        if (vapConfig.getVapCpeState() == 1) {
        	// do nothing here as it is checked in initData
        }
        else {
        	// Lengths come first because addValidation parses each length combo. Example:
        	// switching a 13-character ASCII key to Hexadecimal clears that key, since neither 10
        	// nor 26 equals 13.
        	updateKeyLengthCombos();
        	addValidation();
        }
    }       
    
    private void loginPageLocalRadioActionPerformed(java.awt.event.ActionEvent evt) {                                                   
		// Reads the AP address from panelNode, so this handler needs a panel built with an ApNode.
		int vapIp = panelNode.getApSysConfig().getNewIpAddress();
		String vapIpString = RenratorIpAddress.getIpAddressString(vapIp);
		String loginpageString = "http://ApIpAddr/rdr.html";
		// Choosing the local page hides and empties the URL field. doOk then stores flag 0 with an
		// empty URL.
		setLoginloginPageUrl(false); 
    }     
  
    private void LoginPageRemoteRadioActionPerformed(java.awt.event.ActionEvent evt) {                                                   
		// Shows and enables an empty URL field for the remote page. isValidSecurityInput then
		// refuses a blank URL.
		setLoginloginPageUrl(true); 
    }

    private void authTypeCmbBxItemStateChanged(java.awt.event.ItemEvent evt) {                                               
    }                                                                                                                      
    
    
    private void updateKeyLengthCombos() {
		// Clearing fires each key combo's listener with no selection. setKeyValidation returns
		// early in that case, so clearing leaves the key fields untouched.
		key1Combo.removeAllItems(); 
		key2Combo.removeAllItems(); 
		key3Combo.removeAllItems();
		key4Combo.removeAllItems(); 
		// The key input combo must already have a selection. The constructor fills it before
		// anything reaches this method.
		String keyType = keyInputMethodCmbBx.getSelectedItem().toString();
		SortedListModel sortedList = new SortedListModel();
        // Each ASCII length has a hex length of two digits per byte, so 5 and 13 characters match
        // 10 and 26 hex digits. Both lists must keep the same size because one loop index walks
        // both.
        String[] asciiVals = { "" + ASCIIMINVAL, "" + ASCIIMAXVAL};
        String[] hexVals = { "" + HEXMINVAL, "" + HEXMAXVAL};
        
        for (int i=0; i<asciiVals.length; i++) {
        	if (keyType.equals(ASCII)) {
        		sortedList.addElement(asciiVals[i]);
        	}
        	else {
        		sortedList.addElement(hexVals[i]);
        	}	
        }
        
        // Adding to an empty combo selects its first item, so each refill also calls
        // setKeyValidation with that length. A key whose stored length differs from that first
        // item is cleared.
        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            key1Combo.addItem(s);
        }
        
        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            key2Combo.addItem(s);
        }

        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            key3Combo.addItem(s);
        }
        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            key4Combo.addItem(s);
        }
    }  
    
    /**
     * true shows and enables the login URL row, and false hides and disables it.
     */
    private void setLoginloginPageUrl(boolean flag) {
		loginpageTextField.setEnabled(flag);
		// Each call clears the URL, so switching between local and remote discards whatever was
		// typed.
		loginpageTextField.setText("");
    	loginpageLabel.setVisible(flag);
    	loginpageTextField.setVisible(flag);	
    }
    
	/**
	 * Copies the stored settings into the widgets in a required order. The enable state comes
	 * first. Next come auth, cipher and key input, each firing its own handler. Lengths are set
	 * before key texts, then RADIUS and login fields follow, and CPE overrides come last.
	 */
	private void initData() {
		byte keyInputMethod = securityConfig.getKeyInputType();
		int groupKeyUpdateInterval = securityConfig.getGroupKeyUpdateInterval();
		byte cipherSetting = securityConfig.getCipherSetting();
		String encryptionKey1 = securityConfig.getEncryptionKey1();
		String encryptionKey2 = securityConfig.getEncryptionKey2();
		String encryptionKey3 = securityConfig.getEncryptionKey3();
		String encryptionKey4 = securityConfig.getEncryptionKey4();
		byte defaultKeyId = securityConfig.getDefaultKeyId(); 
		// Only ids 1 to 4 select a radio button. Any other stored id leaves none selected, and
		// isValidSecurityInput then asks the user to pick a default key.
		if (defaultKeyId ==  1) {
			keyType1.setSelected(true);
		}
		else if (defaultKeyId ==  2) {
			keyType2.setSelected(true);
		}
		else if (defaultKeyId ==  3) {
			keyType3.setSelected(true);
		}
		else if (defaultKeyId ==  4) {
			keyType4.setSelected(true);
		}		
		String passPhrase = securityConfig.getPassPhrase();
		byte authType = securityConfig.getAuthType();
		byte encryptioSetting = securityConfig.getEncryptionSetting();
		// Only value 1 counts as enabled. Any other stored value takes the disabled layout.
		if (encryptioSetting == 1) {
			enableRadioButton.setSelected(true);
			enableDisableSecuritySetting(true);
			showWdsSetting();
		}
		else {
            disableRadioButton.setSelected(true);
            authTypeCmbBx.setSelectedItem(OPENAUTH);
            cipherCmbBx.setSelectedItem(NOCIPHER);
            showCipherSetting(true);
            showRedirectSetting(false);
            showKeyInputTypeSetting(false); 
			showEncryptKeySettings(false); 
			showPassphraseSetting(false); 
			enableDisableSecuritySetting(false);
			showRadiusSetting(false);
		}
		String authTypeStr = getDisplayFromAuthType(authType);
		// Selecting the stored auth runs authTypeCmbBxActionPerformed. With Enable selected, it
		// sets visibility and rebuilds the cipher list, so the cipher selected next is picked from
		// that auth's list. With Disable selected, its disabled branch puts Open back, but
		// authTypeStr keeps the stored name.
		authTypeCmbBx.setSelectedItem(authTypeStr);
		String cipherSettingStr = getDisplayFromCipherType(cipherSetting);
		cipherCmbBx.setSelectedItem(cipherSettingStr);
		String keyInputStr = getDisplayFromKeyInputType(keyInputMethod);
		// This selection runs keyInputMethodCmbBxActionPerformed outside CPE mode. That rebuilds
		// the length lists for the stored method, which is why the stored lengths are selected
		// after it.
		keyInputMethodCmbBx.setSelectedItem(keyInputStr);  
		// The lengths are selected before the key text is set. A length change clears the field,
		// so this order keeps the stored keys. A stored length not in the list, such as 0 for an
		// empty key, leaves the combo selection unchanged.
		key1Combo.setSelectedItem(Integer.toString(encryptionKey1.length()));
		// Recording the stored length means later selection events with the same length return
		// early in setKeyValidation instead of clearing the field.
		currentKeyVal0 = encryptionKey1.length();
		key2Combo.setSelectedItem(Integer.toString(encryptionKey2.length()));
		currentKeyVal1 = encryptionKey2.length();
		key3Combo.setSelectedItem(Integer.toString(encryptionKey3.length()));
		currentKeyVal2 = encryptionKey3.length();
		key4Combo.setSelectedItem(Integer.toString(encryptionKey4.length()));	
		currentKeyVal3 = encryptionKey4.length();	
		// Forcing null makes the constructor's addValidation call install every filter, whatever
		// the input method was.
		curKeyInputString = null;
		passPhraseTx.setText(passPhrase);
		encryptKey1.setText(encryptionKey1);
		encryptKey2.setText(encryptionKey2);
		encryptKey3.setText(encryptionKey3);
		encryptKey4.setText(encryptionKey4);
		// The group key interval is shown as a decimal string. The group key filter is only
		// installed by the constructor's addValidation call, after this line.
		groupKeyUpdateTx.setText("" + groupKeyUpdateInterval);
		
		int ipAddress = vapConfig.getRadiusConfig().getRadiusIpAddr();
		int radiusPort = vapConfig.getRadiusConfig().getRadiusPort();
		int radiusAcctPort = vapConfig.getRadiusConfig().getRadiusAcctPort();
		
		String secretKey = vapConfig.getRadiusConfig().getRadiusSecretKey();
		String radiusIpAddr = RenratorIpAddress.getIpAddressString(ipAddress);
		// The four gets below need at least four dot-separated segments from the address string.
		ArrayList<String> ipSegments = ParseUtils.parse(radiusIpAddr, ".");
		
		ip1.setText(ipSegments.get(0));
		ip2.setText(ipSegments.get(1));
		ip3.setText(ipSegments.get(2));
		ip4.setText(ipSegments.get(3));
		radiusPortTxt.setText("" + radiusPort);
		radiusAcctPortTxt.setText("" + radiusAcctPort);
		radiusSecretKeyTxt.setText(secretKey);
		// The login page and the home page are stored as getHomePageUrl and getLoginSuccessUrl,
		// the same pairing doOk writes. dnsArray must hold at least four entries.
		if (authTypeStr.equals(LOGINBASEDAUTH)) {
			homepageTextField.setText(vapConfig.getUrlRedirection().getLoginSuccessUrl());
			// The stored login URL flag picks the radio: 1 selects the remote page and any other
			// value the local one.
			boolean loginFlag = (vapConfig.getUrlRedirection().getLoginUrlFlag() == 1);
			if (loginFlag) {
				// setLoginloginPageUrl clears the text field, so the stored URL is set after it.
				setLoginloginPageUrl(true); 
				loginPageLocalRadio.setSelected(false);
				LoginPageRemoteRadio.setSelected(true);
				loginpageTextField.setText(vapConfig.getUrlRedirection().getHomePageUrl());		
			}
			else {
				setLoginloginPageUrl(false); 
				loginPageLocalRadio.setSelected(true);
				LoginPageRemoteRadio.setSelected(false);
				int vapIp = panelNode.getApSysConfig().getMyIpAddress();
				String vapIpString = RenratorIpAddress.getIpAddressString(vapIp);
				String loginpageString = "http://ApIpAddr/rdr.html";
			}
			String dnsArray[] = vapConfig.getUrlRedirection().getDnsNameUrl();
			String domain1String = dnsArray[0];
			domain1TextField.setText(domain1String);
			try {
				// IP Address is preselected only when validateIpAddrString returns true. A false
				// result or any exception, for example on an empty entry, selects Domain Name.
				boolean isIp = RenratorUtil.validateIpAddrString(domain1String, false);
				if (isIp == false) throw new Exception("bad ip"); 
				    domain1IpRadioButton.setSelected(true);
				    domain1NameRadioButton.setSelected(false);
			}
			catch(Exception e) {
				    domain1IpRadioButton.setSelected(false);
				    domain1NameRadioButton.setSelected(true);
			}
			// Domains 2 to 4 repeat the same IP-or-name preselection as domain 1.
			String domain2String = dnsArray[1];
			domain2TextField.setText(domain2String);
			try {
				boolean isIp = RenratorUtil.validateIpAddrString(domain2String, false);
				if (isIp == false) throw new Exception("bad ip");
				    domain2IpRadioButton.setSelected(true);
				    domain2NameRadioButton.setSelected(false);
			}
			catch(Exception e) {
				    domain2IpRadioButton.setSelected(false);
				    domain2NameRadioButton.setSelected(true);
			}
			String domain3String = dnsArray[2];
			domain3TextField.setText(domain3String);
			try {
				boolean isIp = RenratorUtil.validateIpAddrString(domain3String, false);
				if (isIp == false) throw new Exception("bad ip"); 
				    domain3IpRadioButton.setSelected(true);
				    domain3NameRadioButton.setSelected(false);
			}
			catch(Exception e) {
				    domain3IpRadioButton.setSelected(false);
				    domain3NameRadioButton.setSelected(true);
			}
			String domain4String = dnsArray[3];
			domain4TextField.setText(domain4String);
			try {
				boolean isIp = RenratorUtil.validateIpAddrString(domain4String, false);
				if (isIp == false) throw new Exception("bad ip");
				    domain4IpRadioButton.setSelected(true);
				    domain4NameRadioButton.setSelected(false);
			}
			catch(Exception e) {
				    domain4IpRadioButton.setSelected(false);
				    domain4NameRadioButton.setSelected(true);
			}
			
		}
		// If the CPE state is enabled, WPA2 is the default on the VAP
		if (vapConfig.getVapCpeState() == 1) {
			securityStateLabel.setVisible(false);
			encryptionStatePanel.setVisible(false);
			enableRadioButton.setSelected(true);
			// Selecting WPA2-Enterprise runs the auth handler. The calls after it override that
			// handler's visibility, so the CPE layout is what remains.
			authTypeCmbBx.setSelectedItem(WPA2AUTH);
			cipherCmbBx.setSelectedItem(AESCCMCIPHER);
			showCipherSetting(true);
			showRedirectSetting(false);
			showKeyInputTypeSetting(false); 
			showEncryptKeySettings(false); 
			showPassphraseSetting(false); 
			enableDisableSecuritySetting(false);
			showRadiusSetting(true);
			// enableDisableSecuritySetting(false) disabled everything. Re-enabling the three
			// combos leaves the keys, passphrase and group key disabled while auth, cipher and key
			// input stay usable.
			authTypeCmbBx.setEnabled(true);
			cipherCmbBx.setEnabled(true);
			keyInputMethodCmbBx.setEnabled(true);
		} 

	}


	private void showWdsSetting() {

		  // With WDS state 1, auth and cipher are locked to Open and WEP, and only static WEP keys
		  // can be entered.
		  if (vapConfig.getWdsState() == 1) {
			  // Selecting Open runs the auth handler, which rebuilds the cipher list for Open with
			  // WEP and None. WEP can then be selected on the next line.
			  authTypeCmbBx.setSelectedItem(OPENAUTH);
			  cipherCmbBx.setSelectedItem(WEPCIPHER);
			  authTypeCmbBx.setEnabled(false);
			  cipherCmbBx.setEnabled(false);
			  showPassphraseSetting(false);
			  showRadiusSetting(false);
			  enableDisableKeyInputMethod(true);
		  } 
		  else {
			  // Without WDS, only the lock is lifted. The current selections stay.
			  authTypeCmbBx.setEnabled(true);
			  cipherCmbBx.setEnabled(true);
		  }
	}

	/**
	 * Maps true to 1 and false to 0, the encryption-setting codes that initData tests and doOk
	 * writes.
	 */
	private byte getEncryptionSetting(boolean flag) {
		byte fl = 0;
		if (flag) {
			fl = 1;
		}
		else {
			fl = 0;
		}
		return fl;
	}
	
	private String getKeyInputMethodStr(byte keyInputMethod) {
		String keyInputStr = "";
		if (keyInputMap != null) {
			// HashMap iteration order is not defined, so this reverse lookup is only well defined
			// while each code appears once. That holds for the maps filled in initializeTheMaps.
			// Unknown codes return "".
			Iterator keyIter = keyInputMap.keySet().iterator();
			while(keyIter.hasNext()) {
				String key = (String)keyIter.next();
				Byte keyInput = keyInputMap.get(key);
				if (keyInput.byteValue() == keyInputMethod) {
					keyInputStr = key;
					break;
				}
			}
		}
		return keyInputStr;
	}
	
	/**
	 * Same reverse lookup as getKeyInputMethodStr, over cipherSettingMap. An unknown code returns
	 * "".
	 */
	private String getCipherSettingStr(byte cipherSetting) {
		String cipherStr = "";
		if (cipherSettingMap != null) {
			Iterator cipherIter = cipherSettingMap.keySet().iterator();
			while(cipherIter.hasNext()) {
				String key = (String)cipherIter.next();
				Byte cipher = cipherSettingMap.get(key);
				if (cipher.byteValue() == cipherSetting) {
					cipherStr = key;
					break;
				}
			}
		}
		return cipherStr;
	}
	
	/**
	 * Reverse lookup over authTypeMap. A code the map lacks, such as 11 when Login-Based was not
	 * added, returns "".
	 */
	private String getAuthTypeStr(byte authType) {
		String authTypeStr = "";
		if (authTypeMap != null) {
			Iterator authIter = authTypeMap.keySet().iterator();
			while(authIter.hasNext()) {
				String key = (String)authIter.next();
				Byte auth = authTypeMap.get(key);
				if (auth.byteValue() == authType) {
					authTypeStr = key;
					break;
				}
			}
		}
		return authTypeStr;
	}
	
	/**
	 * Static, so it does not depend on authTypeMap and names codes the map may leave out. Example:
	 * code 5 gives WPA-Enterprise even on a thin AP, and initData then selects a string the combo
	 * lacks, so the selection stays.
	 */
	public static String getDisplayFromAuthType(byte authType) {
		String displayString = "";
		switch(authType) {
			case 1:
				displayString = OPENAUTH;
				break;
			case 2:
				displayString = SHAREDAUTH;
				break; 
			case 3:
				displayString = AUTH8021X;
				break;
			case 4:
				displayString = AUTO;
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
			case 9:
				displayString = WPAAUTOAUTH;
				break;
			case 10:
				displayString = WPAAUTOPSKAUTH;
				break;
			case 11:
				displayString = LOGINBASEDAUTH;
				break;
			default:
				break;
		}
		return displayString;
	}
	
	public static String getDisplayFromCipherType(byte cipherType) {
		String displayString = "";
		switch(cipherType) {
			// Codes without a case return "". In initData, selecting "" leaves the combo's current
			// item in place because the string is not in the list.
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
	 * 1 gives Hexadecimal and 2 gives ASCII. Any other code returns "", and initData then leaves
	 * the key input method on the item selected when the list was filled.
	 */
	public static String getDisplayFromKeyInputType(byte keyInputType) {
		String displayString = "";
		switch(keyInputType) {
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
	
	
	private void initializeTheMaps() {
    	// Each map links the display string shown in a combo to the byte code stored in
    	// SecurityConfig. The getDisplayFrom methods below are their inverse, so codes must change
    	// in both places.
    	keyInputMap = new HashMap<String, Byte>();
    	keyInputMap.put(HEXADECI, (byte) 1);
    	keyInputMap.put(ASCII, (byte) 2);
    	
    	authTypeMap = new HashMap<String, Byte>();
    	authTypeMap.put(OPENAUTH, (byte) 1);
    	authTypeMap.put(SHAREDAUTH, (byte) 2);
    	authTypeMap.put(AUTO, (byte) 4);
    	// A thin AP outside controller mode gets only Open, Shared-Key, Auto and the three PSK
    	// types. Enterprise and 802.1X need a non-thin AP or controller mode. Login-Based is added
    	// only for a non-thin AP whose TLV version is below 12.
    	if((isThinAP && isCtrlMode) || !isThinAP) {
    		authTypeMap.put(AUTH8021X, (byte) 3); 
    		authTypeMap.put(WPAAUTH, (byte) 5);
    		authTypeMap.put(WPA2AUTH, (byte) 7);
        	authTypeMap.put(WPAAUTOAUTH, (byte) 9);
        	// Example: TLV version 11 adds Login-Based as code 11, and version 12 does not. The
        	// version is read from the ApNode's system config.
        	if(!isThinAP && panelNode != null && panelNode.getApSysConfig().getApMc().getTlvVersion() < 12)
        	{
        		authTypeMap.put(LOGINBASEDAUTH, (byte) 11);
        	}
    	}
    	// The PSK types are added whatever the AP mode.
    	authTypeMap.put(WPAPSKAUTH, (byte) 6);
    	authTypeMap.put(WPA2PSKAUTH, (byte) 8);
    	authTypeMap.put(WPAAUTOPSKAUTH, (byte) 10);
    		   	
    	
    	// Every string updateCipherOptionsList can list is a key here, so doOk's lookup of the
    	// selected cipher finds it.
    	cipherSettingMap = new HashMap<String, Byte>();
    	cipherSettingMap.put(WEPCIPHER, (byte) 0);
    	cipherSettingMap.put(TKIPCIPHER, (byte) 1);
    	cipherSettingMap.put(AESCCMCIPHER, (byte) 3);
      	cipherSettingMap.put(NOCIPHER, (byte) 6);
	}
	
	/**
	 * The first item added becomes selected and runs keyInputMethodCmbBxActionPerformed. Outside
	 * CPE mode, that fills the key-length combos and installs the filters for that method.
	 */
	private void updateKeyInputMethodList() {
        SortedListModel sortedList = new SortedListModel();
        for (String rate : keyInputMap.keySet()) {
            sortedList.addElement(rate);
        }
        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            keyInputMethodCmbBx.addItem(s);
        }
	}
	
	private void updateAuthTypeList() {
        SortedListModel sortedList = new SortedListModel();
        // In CPE mode only WPA2-Enterprise is offered, and WEP is marked disabled so the cipher
        // filter treats it as a WPA-family auth.
        if (vapConfig.getVapCpeState() == 1) {
        	sortedList.addElement(WPA2AUTH);
        	isWepToBeDisabled = true;
        }
        else {
            for (String rate : authTypeMap.keySet()) {
                sortedList.addElement(rate);
            }
        }
        // Adding the first item runs authTypeCmbBxActionPerformed while Enable is not yet
        // selected. Its disabled branch runs and fills the cipher list for the first time.
        for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            authTypeCmbBx.addItem(s);
        }
	}	   
	
	/**
	 * Rebuilds the cipher list from the selected auth and isWepToBeDisabled. The earlier cipher
	 * choice is lost, so callers that need a specific cipher select it afterwards, as initData and
	 * showWdsSetting do.
	 */
	private void updateCipherOptionsList() {
		cipherCmbBx.removeAllItems();
        SortedListModel sortedList = new SortedListModel();
		// removeAllItems above fires cipherCmbBx's listener with a null selection.
		// cipherCmbBxActionPerformed returns early on null, so rebuilding the list does not change
		// the visible settings.
		String authStr = authTypeCmbBx.getSelectedItem().toString();
		if (authStr == null || authStr == "") return;
		
		// CPE mode pins the cipher list to AES-CCM, to match the WPA2-Enterprise-only auth list
		// built in updateAuthTypeList.
		if (vapConfig.getVapCpeState() == 1) {
			sortedList.addElement(AESCCMCIPHER);
		}
		else {
	        for (String rate : cipherSettingMap.keySet()) {
	        	if (isWepToBeDisabled == true) {
	        		// With WEP disabled, only an auth name starting with "WPA2" gets AES-CCM. TKIP
	        		// goes to every WPA, WPA2 and login-based type. So "WPA2-PSK" offers AES-CCM
	        		// and TKIP, while "WPA-PSK" and "WPA-AUTO-PSK" offer TKIP alone. AES-OCB is
	        		// not in cipherSettingMap, so it is never listed.
	        		if (((authStr.startsWith("WPA2") || authStr.startsWith("WPA2-AUTO"))
	        			  && rate.startsWith("AES")) || 
	        			(authStr.equals(WPAAUTH)  || authStr.equals(WPAAUTOAUTH) || 
	        			 authStr.equals(WPAAUTOPSKAUTH) || authStr.equals(WPAPSKAUTH) || authStr.equals(WPA2AUTH) ||
	        			 authStr.equals(WPA2PSKAUTH) || authStr.equals(LOGINBASEDAUTH)) && rate.equals(TKIPCIPHER))
	        			sortedList.addElement(rate);
	        	}
	        	else if (isWepToBeDisabled == false) {
	        		// On the WEP side, Open is the only auth that also offers None. Shared-Key,
	        		// 802.1X and Auto offer WEP alone.
	        		if (authStr.equals(OPENAUTH) && rate.equals(NOCIPHER))
	        			sortedList.addElement(rate);
	        		else if ( (authStr.equals(OPENAUTH) || authStr.equals(SHAREDAUTH) || authStr.equals(AUTH8021X) ||
	        				   authStr.equals(AUTO)) && rate.equals(WEPCIPHER))
	        			sortedList.addElement(rate);
	        	}
	        }
		}
        
		for (int i = 0; i < sortedList.getSize(); i++) {
            String s = (String) sortedList.getElementAt(i);
            cipherCmbBx.addItem(s);
        }
	}
	
	/**
	 * Reloads the RADIUS address, port and secret from vapConfig. Unlike initData, it leaves the
	 * accounting port field as it is.
	 */
	private void updateRadiusSetting() {
		int ipAddress = vapConfig.getRadiusConfig().getRadiusIpAddr();
		int radiusPort = vapConfig.getRadiusConfig().getRadiusPort();
		String secretKey = vapConfig.getRadiusConfig().getRadiusSecretKey();
		String radiusIpAddr = RenratorIpAddress.getIpAddressString(ipAddress);
		ArrayList<String> ipSegments = ParseUtils.parse(radiusIpAddr, ".");
		
		ip1.setText(ipSegments.get(0));
		ip2.setText(ipSegments.get(1));
		ip3.setText(ipSegments.get(2));
		ip4.setText(ipSegments.get(3));
		radiusPortTxt.setText("" + radiusPort);
		radiusSecretKeyTxt.setText(secretKey);
	}   
	
	/**
	 * The order matters: advanceField moves focus to index+1, and verifyIpAddresses reports errors
	 * by index.
	 */
	private void createFieldArray() {
		fieldArray[0] = ip1;
		fieldArray[1] = ip2;
		fieldArray[2] = ip3;
		fieldArray[3] = ip4;
		
	}
	
	private void createKeyArrays() {
		// get keys
		keyTextFieldArray[0] = encryptKey1;
		keyTextFieldArray[1] = encryptKey2;
		keyTextFieldArray[2] = encryptKey3;
		keyTextFieldArray[3] = encryptKey4;
		
		// get corresponding length fields
		keyLenComboBoxArray[0] = key1Combo;
		keyLenComboBoxArray[1] = key2Combo;
		keyLenComboBoxArray[2] = key3Combo;
		keyLenComboBoxArray[3] = key4Combo;
		
	}
	
	public boolean verifyIpAddresses() {
		
		for (int i=0; i<FIELD_ARRAY_SIZE; i++) {
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0, maxValue = 255;
				if ((tfName != null) && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
				}
				else if ((tfName != null) && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}
				if (Integer.parseInt(tf.getText()) > maxValue || Integer.parseInt(tf.getText()) < minValue) {
					displayVerifyError(i);
					return false;
				}
			}
			catch(NumberFormatException e) {
				displayVerifyError(i);
				return false;
			}
		}
		
		// also check the ip
		int ipAddress = -1;
		try
		{
		   // After each octet passes its range check, the joined address must also parse in
		   // RenratorIpAddress. Any exception there shows the RADIUS-specific dialog.
		   String ipAddressString = ip1.getText().concat("." + ip2.getText()).concat("." + ip3.getText()).
		   concat("." + ip4.getText()); 
		   ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(Utils.getDialog(this), 
					ApGuiUtils.getBundleString("Invalid_RADIUS_Server_IP_Address"), 
					"Configuration Failure", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}	// verifyIpAddresses
	
	private void displayVerifyError(int index) {
		String label = null;
		// index is a position in fieldArray and picks the label shown in the error dialog.
		if (index < FIELD_ARRAY_SIZE) {
			label = new String("RADIUS Server IP Address");
		}
		else {
			label = new String("IP Mask");
		}
		JOptionPane.showMessageDialog(Utils.getDialog(this), label + " " + Utils.getBundleString("is_invalid."), 
				Utils.getBundleString("Input_Error"), 
		JOptionPane.ERROR_MESSAGE);
	}
	
	private void enableDisableKeyInputMethod(boolean enable) {
		keyInputMethodCmbBx.setEnabled(enable);
	}
	
	/**
	 * Covers fewer inputs than enableDisableSecuritySetting: the three combos, the passphrase and
	 * the group key field only.
	 */
	private void enableDisableSecurity(boolean enable) {
		keyInputMethodCmbBx.setEnabled(enable);
		authTypeCmbBx.setEnabled(enable);
		cipherCmbBx.setEnabled(enable);
		passPhraseTx.setEnabled(enable);
		groupKeyUpdateTx.setEnabled(enable);
	}
	
	/**
	 * The group key update is shown and hidden with the passphrase because only the PSK types use
	 * it.
	 */
	private void showPassphraseSetting(boolean flag) {
		passPhraseLabel.setVisible(flag);
		passPhraseTx.setVisible(flag);
		// The group key interval is part of the PSK settings and is only written on OK for the PSK
		// types.
		groupKeyUpdateTx.setVisible(flag);
		groupKeyUpdateLabel.setVisible(flag);
		groupKeyRangeLabel.setVisible(flag);
	}
	
	/**
	 * Hiding only changes visibility. The key texts stay in their fields and doOk still reads
	 * them.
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
	
	// return true if the security fields are valid
	private boolean isValidSecurityInput() {
		String passPhraseStr = new String(passPhraseTx.getPassword());
		int passPhraseLength = passPhraseStr.length();
		String key1Str = new String(encryptKey1.getPassword());
		int key1Length = key1Str.length();
		String key2Str = new String(encryptKey2.getPassword());
		int key2Length = key2Str.length();
		String key3Str = new String(encryptKey3.getPassword());
		int key3Length = key3Str.length();
		String key4Str = new String(encryptKey4.getPassword());
		int key4Length = key4Str.length();

		// All three combos must have a selection or toString throws. The cipher combo is filled
		// for every auth, even Login-Based, where it is hidden.
		String inputType = keyInputMethodCmbBx.getSelectedItem().toString();
		String authType = authTypeCmbBx.getSelectedItem().toString();
		String cipherType = cipherCmbBx.getSelectedItem().toString(); 
		String groupKeyStr = groupKeyUpdateTx.getText();
		String radiusPortStr = radiusPortTxt.getText();
		String radiusScrtKey = new String(radiusSecretKeyTxt.getPassword());

		
		// The check splits three ways on state set by the visible UI. isWepToBeDisabled (WPA, WPA2
		// and login-based) comes first. If it is false, isRadiusUsed decides next, so 802.1X lands
		// in the RADIUS branch. Only the remaining WEP and None cases reach the encryption-key
		// checks.
		if (isWepToBeDisabled) {
			if (authType.equals(WPAPSKAUTH) || authType.equals(WPA2PSKAUTH) ||
				authType.equals(WPAAUTOPSKAUTH)) {
					if (passPhraseStr.equals(null) || passPhraseStr.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Passphrase_cannot_be_blank._Please_enter_a_Passphrase!"), 
									ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					if (inputType.equals(HEXADECI)) {
						// Hex passphrases must be exactly 64 digits. The ASCII form is checked as
						// a range below.
						if (passPhraseLength != 64) {
							JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Passphrase_length_is_not_64_hexadecimal_characters") + ".  " + 
										ApGuiUtils.getBundleString("Current_length_is")+ " " + passPhraseLength,
										ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
								return false;
						}
					}
					else {
						// Example: a 7-character ASCII passphrase fails and a 63-character one
						// passes. The ASCII filter stops input at 63.
						if ((passPhraseLength < 8) || (passPhraseLength > 64)) {
							JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Passphrase_field_is_out_of_range_of_[8-63]_ASCII_characters"), 
									ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
							return false;
						}
					}
					
					if (groupKeyStr.equals(null) || groupKeyStr.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Group_Key_Update_cannot_be_blank._Please_enter_a_Group_Key_Update!"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					int groupKeyVal = 0;
					try {
						groupKeyVal = Integer.parseInt(groupKeyStr);
					}
					catch(Exception e) {
						Debug.error(e);
					}
					// A group key that fails to parse leaves groupKeyVal at 0, so it is reported
					// as out of range rather than as a parse error.
					if (groupKeyVal < 1 || groupKeyVal > 3600) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Group_Key_Update_value_is_out_of_range_[1-3600]"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
			}
			
			else if (authType.equals(WPA2AUTH) || authType.equals(WPAAUTH) ||
					   authType.equals(WPAAUTOAUTH) || authType.equals(AUTH8021X) || authType.equals(LOGINBASEDAUTH)) {
					boolean b = verifyIpAddresses();
					if (b == false) return false;
			
					if (radiusPortStr.equals(null) || radiusPortStr.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Radius_cannot_be_blank._Please_enter_a_value_for_Port!"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					// The port document only accepts digits, so a non-blank value parses. Zero is
					// the only value below 1 that can reach the next check.
					int radiusPortVal = Integer.parseInt(radiusPortStr);
					if (radiusPortVal == 0) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Radius_Server_Port_value_is_out_of_range_[1_-_9999]"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					if (radiusScrtKey.equals(null) || radiusScrtKey.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Radius_Secret_cannot_be_blank._Please_enter_a_value_for_Secret_Key!"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}

			}
			
			// Login-Based has already passed the RADIUS checks above and now also needs valid
			// redirect settings.
			if (authType.equals(LOGINBASEDAUTH)) {
				boolean isLoginPageIp = false;
				String loginpageString = "";
				if (LoginPageRemoteRadio.isSelected()) {
					loginpageString = loginpageTextField.getText().trim();	
					if (loginpageString.equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Login_Page_URL_cannot_be_blank"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					} else {
						// The login URL counts as IP-based when it contains four dot-separated
						// digit groups anywhere, for example a URL whose host is 10.1.2.3.
						boolean matched = loginpageString.matches(".*\\d+\\.\\d+\\.\\d+\\.\\d+.*");    
						if (matched)
							isLoginPageIp = true;
					}
				}
				
				// The home page is required whether the login page is local or remote.
				String homepageString = homepageTextField.getText().trim();	
				if (homepageString.equals("")) {
					JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Home_Page_URL_cannot_be_blank"), 
							ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
								
				String domain1String = domain1TextField.getText().trim();
				String domain2String = domain2TextField.getText().trim();
				String domain3String = domain3TextField.getText().trim();
				String domain4String = domain4TextField.getText().trim();
				boolean isDomainIpPresent = false;
				boolean isDomainNamePresent = false;
				// At least one of the four walled-garden domains must be filled. Blank entries are
				// otherwise allowed and are skipped in every check below.
				if (domain1String.equals("") && domain2String.equals("") && domain3String.equals("") && domain4String.equals("")) {
					JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("At_least_one_walled_garden_domain_must_be_set"), 
							ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// For each domain, the radio button decides how it is checked. "IP Address"
				// requires validateIpAddrString to return true, and a false result or any
				// exception shows the domain error. "Domain Name" entries are not checked beyond
				// the input filter.
				if (domain1IpRadioButton.isSelected()) {
					try {
						if (!domain1String.trim().equals("")) {
							boolean isIp = RenratorUtil.validateIpAddrString(domain1String, false);
							if (isIp == false) throw new Exception("bad ip");
						}
						if (!domain1String.trim().equals(""))
							isDomainIpPresent = true;
					}
					catch(Exception e) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Domain_1_IP_address"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				else {
					if (!domain1String.trim().equals("")) {
						isDomainNamePresent = true;
					}
				}
				
				if (domain2IpRadioButton.isSelected()) {
					try { 
						if (!domain2String.trim().equals("")) {
							boolean isIp = RenratorUtil.validateIpAddrString(domain2String, false);
							if (isIp == false) throw new Exception("bad ip");
						}
						if (!domain2String.trim().equals(""))
							isDomainIpPresent = true;
					}
					catch(Exception e) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Domain_2_IP_address"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				else {
					if (!domain2String.trim().equals(""))
						isDomainNamePresent = true;
				}
				
				if (domain3IpRadioButton.isSelected()) {
					try {
						if (!domain3String.trim().equals("")) {
							boolean isIp = RenratorUtil.validateIpAddrString(domain3String, false);
							if (isIp == false) throw new Exception("bad ip");
						}
							if (!domain3String.trim().equals(""))
								isDomainIpPresent = true;
					}
					catch(Exception e) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Domain_3_IP_address"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				else {
					if (!domain3String.trim().equals(""))
						isDomainNamePresent = true;
				}
				
				if (domain4IpRadioButton.isSelected()) {
					try {
						if (!domain4String.trim().equals("")) {
							boolean isIp = RenratorUtil.validateIpAddrString(domain4String, false);
							if (isIp == false) throw new Exception("bad ip");
						}
						if (!domain4String.trim().equals(""))
							isDomainIpPresent = true;
					}
					catch(Exception e) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_Domain_4_IP_address"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				else {
					if (!domain4String.trim().equals(""))
						isDomainNamePresent = true;
				}
			
				if (LoginPageRemoteRadio.isSelected()) {
					// A plain substring match is enough. A domain entry that appears anywhere in
					// the login URL satisfies the rule.
					if ((!domain1String.equals("") && loginpageString.contains(domain1String)) ||
							(!domain2String.equals("") && loginpageString.contains(domain2String)) ||
							(!domain3String.equals("") && loginpageString.contains(domain3String)) ||
							(!domain4String.equals("") && loginpageString.contains(domain4String))) {
						// Contained
					}
					else {
						// With no substring match, the user may still continue only when the URL
						// kind differs from some domain kind present. For example, an IP-based URL
						// with a name-type domain gets a yes/no prompt, where Yes continues. A
						// name-based URL with only name-type domains fails outright.
						if ( (isLoginPageIp && isDomainNamePresent) || (!isLoginPageIp && isDomainIpPresent) ) {
							int answer = JOptionPane.showConfirmDialog(this, ApGuiUtils.getBundleString("The_Login_Page_URL_should_be_present_in_the_walled_garden_domains") + ".\n" + ApGuiUtils.getBundleString("If_the_Login_Page_is_in_the_walled_garden_domains,_press_\"Yes\"_to_continue."), ApGuiUtils.getBundleString("Login_Page_Check"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
							// Yes falls through, so validation goes on. Any other answer rejects
							// the input.
							if (answer == JOptionPane.YES_OPTION) {
							} else {
								return false;
							}
						}
						else {
							JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("The_Login_Page_URL_should_be_present_in_the_walled_garden_domains"), 
									ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
							return false;
						}

					}
				}
			}
		}
		
		else if(isRadiusUsed) {
				// The same RADIUS checks as the first branch. 802.1X arrives here because its
				// isWepToBeDisabled is false.
				if (authType.equals(WPA2AUTH) || authType.equals(WPAAUTH) ||
					   authType.equals(WPAAUTOAUTH) || authType.equals(AUTH8021X) || authType.equals(LOGINBASEDAUTH)) {
					boolean b = verifyIpAddresses();
					if (b == false) return false;
			
					if (radiusPortStr.equals(null) || radiusPortStr.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Radius_cannot_be_blank._Please_enter_a_value_for_Port!"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					int radiusPortVal = Integer.parseInt(radiusPortStr);
					if (radiusPortVal == 0) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Radius_Server_Port_value_is_out_of_range_[1_-_9999]"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					if (radiusScrtKey.equals(null) || radiusScrtKey.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Radius_Secret_cannot_be_blank._Please_enter_a_value_for_Secret_Key!"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
	
				}
		}
		else {
			// With cipher None or 802.1X nothing more is checked. For example, Open with None
			// passes at once.
			if (cipherType.equals(NOCIPHER) == false && authType.equals(AUTH8021X) == false) {
				String encryptionKey = "";
				int keyLength = -1;
				boolean isDefaultKeySelected = false;
				
				// Only the key chosen as default is checked for blank text and an exact length
				// match with its combo. The other three keys are stored as typed.
				if (keyType1.isSelected()) {
					isDefaultKeySelected = true;
					// The combo's selected length is the exact length required. Example: combo 13
					// with a 10-character key 1 fails.
					keyLength = Integer.parseInt(key1Combo.getSelectedItem().toString());
					if (key1Str.equals(null) || key1Str.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Encryption_key1_cannot_be_blank._Please_enter_an_encryption_key!"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					if (key1Length != keyLength) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Encryption_key1_field_is_out_of_range._It_should_have_") + " " + keyLength + " " + ApGuiUtils.getBundleString("characters"),
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
				// The radios share a button group, so at most one of these four blocks runs.
				if (keyType2.isSelected()) {
					isDefaultKeySelected = true;
					keyLength = Integer.parseInt(key2Combo.getSelectedItem().toString());
					if (key2Str.equals(null) || key2Str.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Encryption_key2_cannot_be_blank._Please_enter_an_encryption_key!"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					if (key2Length != keyLength) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Encryption_key2_field_is_out_of_range._It_should_have_") + " " + keyLength + " " + ApGuiUtils.getBundleString("characters"),
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}	
				if (keyType3.isSelected()) {
					isDefaultKeySelected = true;
					keyLength = Integer.parseInt(key3Combo.getSelectedItem().toString());
					if (key3Str.equals(null) || key3Str.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Encryption_key3_cannot_be_blank._Please_enter_an_encryption_key!"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					if (key3Length != keyLength) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Encryption_key3_field_is_out_of_range._It_should_have_") + " " + keyLength + " " + ApGuiUtils.getBundleString("characters"),
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
				if (keyType4.isSelected()) {
					isDefaultKeySelected = true;
					keyLength = Integer.parseInt(key4Combo.getSelectedItem().toString());
					if (key4Str.equals(null) || key4Str.trim().equals("")) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Encryption_key4_cannot_be_blank._Please_enter_an_encryption_key!"), 
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
					if (key4Length != keyLength) {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Encryption_key4_field_is_out_of_range._It_should_have_") + " " + keyLength + " " + ApGuiUtils.getBundleString("characters"),
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
				if (isDefaultKeySelected == false) {
					JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Default_Key_is_not_selected._Please_select_one."), 
							ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
		}
		return true;		
	}
	
	private void showRadiusSetting(boolean flag) {
		// This flag is a side effect that isValidSecurityInput depends on. Showing the RADIUS
		// panel makes RADIUS validation apply, so a call to show or hide the panel also changes
		// which checks run on OK.
		isRadiusUsed = flag;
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
	
	private void showCipherSetting(boolean flag) {		
		cipherCmbBx.setVisible(flag);
		jLabel2.setVisible(flag);		
	}
	
	/**
	 * This also shows the login URL label and field. setLoginloginPageUrl can hide them again
	 * afterwards, as the Login-Based branch of the auth handler does.
	 */
	private void showRedirectSetting(boolean flag) {		
		loginPageLocalRadio.setVisible(flag);
		LoginPageRemoteRadio.setVisible(flag);		
		loginpageLabel.setVisible(flag);
		loginpageTextField.setVisible(flag);
		homepageLabel.setVisible(flag);
		homepageTextField.setVisible(flag);
		domain1Label.setVisible(flag);
		domain1TextField.setVisible(flag);		
		domain1ButtonPanel.setVisible(flag);
		domain2Label.setVisible(flag);
		domain2TextField.setVisible(flag);		
		domain2ButtonPanel.setVisible(flag);
		domain3Label.setVisible(flag);
		domain3TextField.setVisible(flag);		
		domain3ButtonPanel.setVisible(flag);
		domain4Label.setVisible(flag);
		domain4TextField.setVisible(flag);		
		domain4ButtonPanel.setVisible(flag);
		
	}
	
	private String getRadiusServerIpFromGui() {
    	String ipAddressString = "0.0.0.0";
		if (ip1.getText().isEmpty() && ip2.getText().isEmpty() && ip3.getText().isEmpty() && ip4.getText().isEmpty())
			return ipAddressString;
		ipAddressString = ip1.getText().concat("." + ip2.getText())
							.concat("." + ip3.getText()).concat("." + ip4.getText());
    	return ipAddressString;

	}

	
	@Override
	public void doCancel(Object o)
	{
		// Nothing to cancel
	}
	
	@Override
	public boolean doOk(Object o)
	{
		boolean isDiffFromCache = false;
		// Encryption off writes only the state, in the last else below. Auth, cipher, keys and
		// RADIUS values keep whatever securityConfig already held.
		byte encrptionState = enableRadioButton.isSelected() ? (byte) 1 : (byte) 0;
		// The key input combo only holds keys of keyInputMap, so this lookup finds its code.
		byte keyInputType = keyInputMap.get(keyInputMethodCmbBx.getSelectedItem().toString());
		String authStr = authTypeCmbBx.getSelectedItem().toString();
		byte authType = authTypeMap.get(authStr).byteValue();
		Object cipherVal = cipherCmbBx.getSelectedItem();
		// -1 marks "no cipher selected". Code 6 is None in cipherSettingMap, and the check below
		// refuses it when enabling security with WDS off.
		byte cipher = -1; 
		if (cipherVal != null) {
			cipher = cipherSettingMap.get(cipherVal.toString()).byteValue();
		}
		
		String passphrase = new String(passPhraseTx.getPassword());
		// -1 stays when no radio is selected. Only the WEP-key branch of isValidSecurityInput
		// refuses that.
		byte defaultKey =  -1;
		if (keyType1.isSelected()) {
			defaultKey =  1;
		}
		if (keyType2.isSelected()) {
			defaultKey =  2;
		}
		if (keyType3.isSelected()) {
			defaultKey =  3;
		}
		if (keyType4.isSelected()) {
			defaultKey =  4;
		}
		
		String encryptionKey1 = new String(encryptKey1.getPassword());
		String encryptionKey2 = new String(encryptKey2.getPassword());
		String encryptionKey3 = new String(encryptKey3.getPassword());
		String encryptionKey4 = new String(encryptKey4.getPassword());
		int groupKeyUpdateInterval = 0;
		try {
			// A group key that does not parse stays 0. It is only written for PSK types, whose
			// validation already requires 1 to 3600.
			groupKeyUpdateInterval = Integer.parseInt(groupKeyUpdateTx.getText());
		} 
		catch(Exception e) {
				Debug.error(e);
		}
		
		// The RADIUS values are read for every auth. They are written only for the enterprise
		// types, 802.1X and Login-Based.
		int ipAddress = RenratorIpAddress.getIpAddress(getRadiusServerIpFromGui());
		int port = Integer.parseInt(radiusPortTxt.getText());
		// The stored accounting port is the fallback when the field does not parse.
		int acctPort = vapConfig.getRadiusConfig().getRadiusAcctPort();
		try {
			acctPort = Integer.parseInt(radiusAcctPortTxt.getText());
		}
		catch(NumberFormatException e) {
			Debug.error(e);
		}
		String radiusKey = new String(radiusSecretKeyTxt.getPassword());
		if (encrptionState == 1) {
			if (isValidSecurityInput() == false) {
				return false;
			}
			// With WDS off, the auth type decides which parts are written: passphrase and group
			// key, RADIUS settings, redirection, or WEP keys. With WDS on, the else branch always
			// writes the keys, auth and cipher without the None check.
			if (vapConfig.getWdsState() == 0) {

				securityConfig.setKeyInputType(keyInputType);
				securityConfig.setAuthType(authType);
				if (cipher == 6) {
					JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("To_Enable_Security_CIPHER_option_cannot_be_NONE"), 
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
				securityConfig.setCipherSetting(cipher);
				
				// PSK writes only the passphrase and group key. Stored WEP keys and RADIUS values
				// are left as they were.
				if (authStr.equals(WPAPSKAUTH) || authStr.equals(WPA2PSKAUTH) ||
					authStr.equals(WPAAUTOPSKAUTH)) {
					securityConfig.setPassPhrase(passphrase);
					securityConfig.setGroupKeyUpdateInterval(groupKeyUpdateInterval);
				} 
				else if (authStr.equals(WPA2AUTH) || authStr.equals(WPAAUTH) ||
						   authStr.equals(WPAAUTOAUTH) || authStr.equals(AUTH8021X))  {
					vapConfig.getRadiusConfig().setRadiusIpAddr(ipAddress);
					vapConfig.getRadiusConfig().setRadiusPort(port);
					vapConfig.getRadiusConfig().setRadiusAcctPort(acctPort);
					vapConfig.getRadiusConfig().setRadiusSecretKey(radiusKey);
					// 802.1X writes both the RADIUS settings and the WEP keys, unless the cipher
					// is None.
					if (authStr.equals(AUTH8021X) && cipher != 6) {
						securityConfig.setDefaultKeyId(defaultKey);
						if (encryptionKey1 != null)
							securityConfig.setEncryptionKey1(encryptionKey1);
						if (encryptionKey2 != null)
							securityConfig.setEncryptionKey2(encryptionKey2);
						if (encryptionKey3 != null)
							securityConfig.setEncryptionKey3(encryptionKey3);
						if (encryptionKey4 != null)
							securityConfig.setEncryptionKey4(encryptionKey4);
					}	
				}
				else if (authStr.equals(LOGINBASEDAUTH)) {
					vapConfig.getRadiusConfig().setRadiusIpAddr(ipAddress);
					vapConfig.getRadiusConfig().setRadiusPort(port);
					vapConfig.getRadiusConfig().setRadiusAcctPort(acctPort);
					vapConfig.getRadiusConfig().setRadiusSecretKey(radiusKey);
					vapConfig.getUrlRedirection().setLoginSuccessUrl(homepageTextField.getText());
					// The login-page field is stored through setHomePageUrl and the home-page
					// field through setLoginSuccessUrl. initData reads them back the same way, so
					// both sides must change together. The flag is 1 for a remote page and 0 for a
					// local one.
					if (LoginPageRemoteRadio.isSelected())  {
						vapConfig.getUrlRedirection().setLoginUrlFlag(1);
						vapConfig.getUrlRedirection().setHomePageUrl(loginpageTextField.getText().trim());						
					}
					else {
						vapConfig.getUrlRedirection().setLoginUrlFlag(0);
						vapConfig.getUrlRedirection().setHomePageUrl(loginpageTextField.getText().trim());
					}
					// Only the first four of the 32 entries are filled from the domain fields. The
					// rest stay null.
					String dnsArray[] = new String[32];
					dnsArray[0] = domain1TextField.getText();
					dnsArray[1] = domain2TextField.getText();
					dnsArray[2] = domain3TextField.getText();
					dnsArray[3] = domain4TextField.getText();
					vapConfig.getUrlRedirection().setDnsNameUrl(dnsArray);
				}
				else {		
					if (cipher != 6) {
						securityConfig.setDefaultKeyId(defaultKey);
						if (encryptionKey1 != null)
							securityConfig.setEncryptionKey1(encryptionKey1);
						if (encryptionKey2 != null)
							securityConfig.setEncryptionKey2(encryptionKey2);
						if (encryptionKey3 != null)
							securityConfig.setEncryptionKey3(encryptionKey3);
						if (encryptionKey4 != null)
							securityConfig.setEncryptionKey4(encryptionKey4);
					}
				}
				
				securityConfig.setEncryptionSetting(encrptionState);
				vapConfig.setSecurityConfig(securityConfig);
			}
			else {
				// With WDS on, auth and cipher were locked by showWdsSetting to Open and WEP, so
				// the keys and those settings are written directly.
				securityConfig.setKeyInputType(keyInputType);
				securityConfig.setEncryptionSetting(encrptionState);
				securityConfig.setAuthType(authType);
				securityConfig.setCipherSetting(cipher);
				securityConfig.setDefaultKeyId(defaultKey);
				if (encryptionKey1 != null)
					securityConfig.setEncryptionKey1(encryptionKey1);
				if (encryptionKey2 != null)
					securityConfig.setEncryptionKey2(encryptionKey2);
				if (encryptionKey3 != null)
					securityConfig.setEncryptionKey3(encryptionKey3);
				if (encryptionKey4 != null)
					securityConfig.setEncryptionKey4(encryptionKey4);
				
				vapConfig.setSecurityConfig(securityConfig);
			}
		}
		else {
			// Disabling writes only the state, so re-enabling later finds the old auth, cipher and
			// keys still stored.
			securityConfig.setEncryptionSetting(encrptionState);
		}
		
		// The inherited config reference points at the ApNode when the panel was built to set data
		// on it, and at the VapConfig otherwise.
		if (setOnApNode)
		{
			this.config = panelNode;
			configMeshId = 0;
		}
		else
			this.config = vapConfig;
		return true;
	}
	
	
	public String wizardValidateContents()
	{
		// Only checks that the RADIUS fields are filled in. It returns the first message to show,
		// or null when all are present.
		String radiusIp1String = ip1.getText();
        String radiusIp2String = ip2.getText();
        String radiusIp3String = ip3.getText();
        String radiusIp4String = ip4.getText();
        
        if (radiusIp1String.trim().length() == 0 ||
	        radiusIp2String.trim().length() == 0 ||
			radiusIp3String.trim().length() == 0 ||
			radiusIp4String.trim().length() == 0 )
        {
        	return "Enter a valid RADIUS Server IP";
        }
        
        String authPortString = radiusPortTxt.getText();
        if (authPortString.trim().length() == 0)
        {
        	return "Enter a valid Auth Port";
        }
        
        String acctPortString = radiusAcctPortTxt.getText();
        if (acctPortString.trim().length() == 0)
        {
        	return "Enter a valid Accounting Port";
        }
        
        String keyString = new String(radiusSecretKeyTxt.getPassword());
        if (keyString.trim().length() == 0)
        {
        	return "Enter a valid Secret Key";
        }
		
		return null;
	}
	
	public boolean wizardAllowNext()
	{
		// The wizard uses the same field validation as OK. It can show dialogs and depends on the
		// current auth and visibility state.
		if (isValidSecurityInput() == false) return false;
		return true;
	}	// wizardAllowNext


	/**
	 * True for WPA, WPA2 and login-based auth. It controls the cipher list and the first branch of
	 * isValidSecurityInput.
	 */
	private boolean isWepToBeDisabled = false; // indicate security state
	/**
	 * Set only by showRadiusSetting, so it always matches whether the RADIUS panel is shown.
	 */
	private boolean isRadiusUsed = false; // indicate security state
	
	/**
	 * Number of RADIUS octet fields. The loops in advanceField and verifyIpAddresses are bounded
	 * by it.
	 */
	private final int FIELD_ARRAY_SIZE = 4;
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
	private boolean isRadiusChanged = false;
	private VapSecurityParams initialVapSecurityParams = null;
	
	/**
	 * Number of WEP keys. keyTextFieldArray and keyLenComboBoxArray both have this size and are
	 * paired by index.
	 */
	private final int KEY_ARRAY_SIZE = 4;
	/**
	 * Declared as JTextField but filled with the four JPasswordFields, which are JTextField
	 * subclasses.
	 */
	private JTextField[] keyTextFieldArray = new JTextField[KEY_ARRAY_SIZE];
	private JComboBox[] keyLenComboBoxArray = new JComboBox[KEY_ARRAY_SIZE];
	/**
	 * The last length a filter was installed for on each key field. setKeyValidation compares
	 * against it to avoid clearing the field.
	 */
	private int currentKeyVal0, currentKeyVal1, currentKeyVal2, currentKeyVal3;
	/**
	 * The input method whose filters are currently installed. null forces addValidation to
	 * reinstall them all.
	 */
	private String curKeyInputString;
	/**
	 * Set once the first keystroke has cleared the stored key in that field.
	 */
	private boolean key1KeyTyped = false;
	private boolean key2KeyTyped = false;
	private boolean key3KeyTyped = false;
	private boolean key4KeyTyped = false;
	private boolean passPhraseKeyTyped = false;	
	/**
	 * Set by the constructor before initializeTheMaps. Together with isThinAP, it decides which
	 * enterprise types are offered.
	 */
	private boolean isCtrlMode = false;
	private boolean isThinAP = false;

}
