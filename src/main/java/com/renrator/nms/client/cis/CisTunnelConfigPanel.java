/*
 * Shows and edits the tunnel settings of one controller node in a Swing panel: local IP address,
 * mask and default gateway as four octet fields each, plus a controller AES key and a mesh AES
 * key, each chosen through a Disable/128-bit/256-bit radio group. The constructor builds the
 * widgets, records the twelve octet fields in fieldArray, loads current values from the node's
 * ControllerTunnelInfo, and then installs input filters, in that order. Keys are shown masked, and
 * the clear keys are cached so that doOk can tell an untouched masked key from a newly typed one.
 * doOk validates every field and writes the result back into that same ControllerTunnelInfo
 * object. The static instance field points to the most recently constructed panel.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Panel for displaying AES and IP information for Leo Mesh and Leo Gateway.
 * 
 */
public class CisTunnelConfigPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Copied from the node in the constructor and handed to configMeshId when doOk succeeds.
     */
    private int ctrlId;
    /**
     * In standalone mode the controller AES border title changes, and displayTunnelValues never
     * unlocks the mesh AES settings on a non-gateway controller.
     */
    private boolean isStandaloneApMode;
    /**
     * Assigned at the end of the constructor, so it refers to the last panel built and is null
     * before any panel exists.
     */
    public static CisTunnelConfigPanel instance;
    /**
     * Read by initComponents for the controller AES border, so any override has to happen before
     * initComponents runs.
     */
    private String ctrlTitle = ControllerGuiUtils.getBundleString("Controller-Controller_Security_Settings");
    private JRadioButton aesDisableRadioButton;
    private JRadioButton aesEnable128RadioButton;
    private JRadioButton aesEnable256RadioButton;
    private JLabel aesKeyLabel;
    private JTextField aesTextField;
    private ButtonGroup buttonGroup1;
    private JPanel ctrlAesPanel;
    /**
     * The four default gateway octets; in fieldArray they take indexes 8 to 11.
     */
    private JTextField gw1;
    private JTextField gw2;
    private JTextField gw3;
    private JTextField gw4;
    private JLabel gwLabel;
    /**
     * The four local IP octets; in fieldArray they take indexes 0 to 3.
     */
    private JTextField ip1TextField;
    private JTextField ip2TextField;
    private JTextField ip3TextField;
    private JTextField ip4TextField;
    private JLabel ipLabel;
    private JPanel ipPanel;
    private JPanel ipSettingsPanel;
    private JLabel jLabel1;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel11;
    private JPanel jPanel13;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    /**
     * The four mask octets; in fieldArray they take indexes 4 to 7.
     */
    private JTextField mask1TextField;
    private JTextField mask2TextField;
    private JTextField mask3TextField;
    private JTextField mask4TextField;
    private JLabel maskLabel;
    private JPanel maskPanel;
    private JRadioButton meshAes128RadioButton;
    private JRadioButton meshAes256RadioButton;
    private ButtonGroup meshAesButtonGroup;
    private JRadioButton meshAesDisableRadioButton;
    private JLabel meshAesKeyLabel;
    private JTextField meshAesKeyText;
    private JPanel meshAesPanel;
    private JTextField nameTextField;
    private JLabel tunnelNameLabel;
    /**
     * Source of the values displayed, and the node whose tunnel info doOk changes in place.
     */
    private ControllerNode panelNode;

    /** Creates new form CisTunnelConfigPanel */
    public CisTunnelConfigPanel(ControllerNode controllerNode, boolean isSApmode) {

        // Used only as a prefix for the debug message when the security level cannot be fetched.
        String fn = "[GUI] ControllerTunnelConfigPanel :: ControllerTunnelConfigPanel()";

        panelNode = controllerNode;
        isStandaloneApMode = isSApmode;
        ctrlId = controllerNode.getCtrlId();
        // Must run before initComponents, which copies ctrlTitle into the panel border.
        if(isStandaloneApMode) {
            ctrlTitle = "Controller Tunnel Security Settings";
        }
        // If the remote call throws, securityLevel keeps its default of 0, and the strong key
        // checks in doOk, which need level 1, are skipped.
        try {
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
        } catch (Exception e) {
            Debug.print(fn + " < " + e.getMessage() + " >");
        }
        // Order matters: the tooltip strings must exist before initComponents reads them,
        // fieldArray must be filled before addValidation gives it to the document listener, and
        // initData writes masked keys before addValidation installs the hex key filters.
        initToolTips();
        initComponents();
        createFieldArray();
        initData();
        addValidation();
        instance = this;
    }

    /**
     * Returns object reference of this class
     * 
     * @return Object : CisTunnelConfigPanel object
     */
    public static CisTunnelConfigPanel getInstance() {
        // Returns null until a panel has been constructed.
        return instance;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Builds the whole form: an IP settings box with rows 2, 3 and 4 for address, mask and
        // gateway, followed by the controller AES box and the mesh AES box, stacked vertically in
        // jPanel3.
        buttonGroup1 = new ButtonGroup();
        meshAesButtonGroup = new ButtonGroup();
        jPanel3 = new JPanel();
        ipSettingsPanel = new JPanel();
        ipLabel = new JLabel();
        ipPanel = new JPanel();
        ip1TextField = new JTextField();
        jLabel1 = new JLabel();
        ip2TextField = new JTextField();
        jLabel3 = new JLabel();
        ip3TextField = new JTextField();
        jLabel4 = new JLabel();
        ip4TextField = new JTextField();
        maskLabel = new JLabel();
        maskPanel = new JPanel();
        mask1TextField = new JTextField();
        jLabel13 = new JLabel();
        mask2TextField = new JTextField();
        jLabel14 = new JLabel();
        mask3TextField = new JTextField();
        jLabel15 = new JLabel();
        mask4TextField = new JTextField();
        tunnelNameLabel = new JLabel();
        nameTextField = new JTextField();
        jPanel2 = new JPanel();
        gw1 = new JTextField();
        jLabel6 = new JLabel();
        gw2 = new JTextField();
        jLabel2 = new JLabel();
        gw3 = new JTextField();
        jLabel5 = new JLabel();
        gw4 = new JTextField();
        gwLabel = new JLabel();
        ctrlAesPanel = new JPanel();
        jPanel4 = new JPanel();
        jPanel16 = new JPanel();
        aesEnable256RadioButton = new JRadioButton();
        aesEnable128RadioButton = new JRadioButton();
        aesDisableRadioButton = new JRadioButton();
        jPanel17 = new JPanel();
        aesKeyLabel = new JLabel();
        aesTextField = new JTextField();
        meshAesPanel = new JPanel();
        jPanel1 = new JPanel();
        jPanel11 = new JPanel();
        meshAes256RadioButton = new JRadioButton();
        meshAes128RadioButton = new JRadioButton();
        meshAesDisableRadioButton = new JRadioButton();
        jPanel13 = new JPanel();
        meshAesKeyLabel = new JLabel();
        meshAesKeyText = new JTextField();

        // A 20-pixel empty margin on every side; BorderLayout with a 10-pixel vertical gap holds
        // jPanel3 in the center.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(0, 10));

        jPanel3.setBorder(BorderFactory.createTitledBorder(""));
        // BoxLayout axis 1 is Y_AXIS, so the three settings boxes stack top to bottom.
        jPanel3.setLayout(new BoxLayout(jPanel3, 1));

        ipSettingsPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("IP_Settings")));
        ipSettingsPanel.setLayout(new GridBagLayout());

        ipLabel.setText(Utils.getBundleString("Local_IP_Address:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        ipSettingsPanel.add(ipLabel, gridBagConstraints);

        // Axis 2 is LINE_AXIS, so the octet fields and their dot labels sit in one row.
        ipPanel.setLayout(new BoxLayout(ipPanel, 2));
        ip1TextField.setColumns(3);
        ip1TextField.setToolTipText(ipTip);
        ip1TextField.setMinimumSize(new Dimension(37, 19));
        // verifyIpAddresses finds this field by name and limits it to 3..223 rather than 0..255.
        ip1TextField.setName("firstOctet");
        // Typing '.' here moves focus to the next octet field (see keyTypedListener).
        ip1TextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip1TextField);

        jLabel1.setText(".");
        ipPanel.add(jLabel1);

        ip2TextField.setColumns(3);
        ip2TextField.setToolTipText(ipTip);
        ip2TextField.setMinimumSize(new Dimension(37, 19));
        ip2TextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip2TextField);

        jLabel3.setText(".");
        ipPanel.add(jLabel3);

        ip3TextField.setColumns(3);
        ip3TextField.setToolTipText(ipTip);
        ip3TextField.setMinimumSize(new Dimension(37, 19));
        ip3TextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip3TextField);

        jLabel4.setText(".");
        ipPanel.add(jLabel4);

        ip4TextField.setColumns(3);
        ip4TextField.setToolTipText(ipTip);
        ip4TextField.setMinimumSize(new Dimension(37, 19));
        // verifyIpAddresses finds this field by name and limits it to 1..254.
        ip4TextField.setName("lastOctet");
        ipPanel.add(ip4TextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        ipSettingsPanel.add(ipPanel, gridBagConstraints);

        maskLabel.setText(Utils.getBundleString("Local_IP_Mask:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        ipSettingsPanel.add(maskLabel, gridBagConstraints);

        maskPanel.setLayout(new BoxLayout(maskPanel, 2));
        mask1TextField.setColumns(3);
        mask1TextField.setToolTipText(maskTip);
        mask1TextField.setMinimumSize(new Dimension(37, 19));
        mask1TextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask1TextField);
        jLabel13.setText(".");
        maskPanel.add(jLabel13);

        mask2TextField.setColumns(3);
        mask2TextField.setToolTipText(maskTip);
        mask2TextField.setMinimumSize(new Dimension(37, 19));
        mask2TextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask2TextField);
        jLabel14.setText(".");
        maskPanel.add(jLabel14);
        mask3TextField.setColumns(3);
        mask3TextField.setToolTipText(maskTip);
        mask3TextField.setMinimumSize(new Dimension(37, 19));
        mask3TextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask3TextField);
        jLabel15.setText(".");
        maskPanel.add(jLabel15);

        mask4TextField.setColumns(3);
        mask4TextField.setToolTipText(maskTip);
        mask4TextField.setMinimumSize(new Dimension(37, 19));
        maskPanel.add(mask4TextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        ipSettingsPanel.add(maskPanel, gridBagConstraints);

        // The tunnel name row is laid out here but initData hides it, and its text is never read.
        tunnelNameLabel.setText(ControllerGuiUtils.getBundleString("Controller_Mesh_Tunnel_Name:__"));
        gridBagConstraints = new GridBagConstraints();
        // No gridx or gridy is set, so GridBagLayout places this cell relative to the previous
        // one.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);

        ipSettingsPanel.add(tunnelNameLabel, gridBagConstraints);

        // Its document filter is created in addValidation with a limit of 30.
        nameTextField.setColumns(22);
        nameTextField.setToolTipText(Utils.getBundleString("Bridge_Group_name_may_be_up_to_30_characters"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ipSettingsPanel.add(nameTextField, gridBagConstraints);

        // Unlike the IP and mask octets, the gateway octets get a fixed preferred size in place of
        // a column count and tooltip.
        jPanel2.setLayout(new BoxLayout(jPanel2, 2));

        gw1.setMinimumSize(new Dimension(37, 19));
        gw1.setPreferredSize(new Dimension(37, 19));
        gw1.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        jPanel2.add(gw1);
        jLabel6.setText(".");
        jPanel2.add(jLabel6);

        gw2.setMinimumSize(new Dimension(37, 19));
        gw2.setPreferredSize(new Dimension(37, 19));
        gw2.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        jPanel2.add(gw2);
        jLabel2.setText(".");
        jPanel2.add(jLabel2);

        gw3.setMinimumSize(new Dimension(37, 19));
        gw3.setPreferredSize(new Dimension(37, 19));
        gw3.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        jPanel2.add(gw3);
        jLabel5.setText(".");
        jPanel2.add(jLabel5);

        gw4.setMinimumSize(new Dimension(37, 19));
        gw4.setPreferredSize(new Dimension(37, 19));
        gw4.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        jPanel2.add(gw4);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ipSettingsPanel.add(jPanel2, gridBagConstraints);

        gwLabel.setText(ControllerGuiUtils.getBundleString("Default_Gateway_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        ipSettingsPanel.add(gwLabel, gridBagConstraints);

        jPanel3.add(ipSettingsPanel);

        // ctrlTitle is either the bundle string or the standalone-mode title chosen in the
        // constructor.
        ctrlAesPanel.setBorder(BorderFactory.createTitledBorder(ctrlTitle));
        ctrlAesPanel.setLayout(new GridBagLayout());

        jPanel4.setLayout(new BoxLayout(jPanel4, 1));

        // FlowLayout(0) aligns to the left.
        jPanel16.setLayout(new FlowLayout(0));

        // buttonGroup1 keeps the three controller AES radios mutually exclusive.
        buttonGroup1.add(aesEnable256RadioButton);
        aesEnable256RadioButton.setText("256-bit");
        aesEnable256RadioButton.setToolTipText(Utils.getBundleString("Enable_256-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
        aesEnable256RadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                enableAes256(evt);
            }
        });
        jPanel16.add(aesEnable256RadioButton);

        buttonGroup1.add(aesEnable128RadioButton);
        aesEnable128RadioButton.setText(Utils.getBundleString("128-bit"));
        aesEnable128RadioButton.setToolTipText(Utils.getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
        aesEnable128RadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                enableAes128(evt);
            }
        });
        jPanel16.add(aesEnable128RadioButton);

        buttonGroup1.add(aesDisableRadioButton);
        // Disable is selected at the start, which matches the key field being disabled further
        // below.
        aesDisableRadioButton.setSelected(true);
        aesDisableRadioButton.setText(Utils.getBundleString("Disable"));
        aesDisableRadioButton.setToolTipText(Utils.getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));
        aesDisableRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                disableAes(evt);
            }
        });
        jPanel16.add(aesDisableRadioButton);

        jPanel4.add(jPanel16);

        aesKeyLabel.setText(ControllerGuiUtils.getBundleString("Key_:"));
        jPanel17.add(aesKeyLabel);
        aesTextField.setColumns(42);
        aesTextField.setToolTipText(Utils.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
        // The key field only becomes editable through enableDisableAes, once 128-bit or 256-bit is
        // selected.
        aesTextField.setEnabled(false);
        jPanel17.add(aesTextField);

        jPanel4.add(jPanel17);

        ctrlAesPanel.add(jPanel4, new GridBagConstraints());

        jPanel3.add(ctrlAesPanel);

        meshAesPanel.setBorder(BorderFactory.createTitledBorder(ControllerGuiUtils.getBundleString("Controller-Mesh_Security_Settings")));
        meshAesPanel.setLayout(new GridBagLayout());

        // Fixed preferred widths of 511 keep the mesh AES rows a constant size; the key field
        // inside is 466 wide.
        jPanel1.setPreferredSize(new Dimension(511, 62));
        jPanel1.setLayout(new BoxLayout(jPanel1, 1));

        jPanel11.setLayout(new FlowLayout(0));

        meshAesButtonGroup.add(meshAes256RadioButton);
        meshAes256RadioButton.setText("256-bit");
        meshAes256RadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        meshAes256RadioButton.setMargin(new Insets(0, 0, 0, 0));

        meshAes256RadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                meshAes256RadioButtonActionPerformed(evt);
            }
        });
        jPanel11.add(meshAes256RadioButton);

        meshAesButtonGroup.add(meshAes128RadioButton);
        meshAes128RadioButton.setText("128-bit");
        meshAes128RadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        meshAes128RadioButton.setMargin(new Insets(0, 0, 0, 0));

        meshAes128RadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                meshAes128RadioButtonActionPerformed(evt);
            }
        });
        jPanel11.add(meshAes128RadioButton);

        meshAesButtonGroup.add(meshAesDisableRadioButton);
        // Disable is selected at the start, consistent with meshAesKeyText being disabled further
        // below.
        meshAesDisableRadioButton.setSelected(true);
        meshAesDisableRadioButton.setText(ControllerGuiUtils.getBundleString("Disable"));
        meshAesDisableRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        meshAesDisableRadioButton.setMargin(new Insets(0, 0, 0, 0));
        meshAesDisableRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                meshAesDisableRadioButtonActionPerformed(evt);
            }
        });
        jPanel11.add(meshAesDisableRadioButton);

        jPanel1.add(jPanel11);

        jPanel13.setPreferredSize(new Dimension(511, 29));
        jPanel13.setLayout(new FlowLayout(0));

        meshAesKeyLabel.setText(ControllerGuiUtils.getBundleString("Key_:"));
        jPanel13.add(meshAesKeyLabel);

        meshAesKeyText.setToolTipText(ControllerGuiUtils.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
        meshAesKeyText.setEnabled(false);
        meshAesKeyText.setPreferredSize(new Dimension(466, 19));
        jPanel13.add(meshAesKeyText);

        jPanel1.add(jPanel13);

        meshAesPanel.add(jPanel1, new GridBagConstraints());

        jPanel3.add(meshAesPanel);

        // "Center" is the BorderLayout.CENTER constraint.
        add(jPanel3, "Center");
    }

    /**
     * Sets the key field's enabled state from the mesh radios and clears the key. It does not call
     * addValidation, so the key filter from the previous width stays in place.
     */
    private void meshAesDisableRadioButtonActionPerformed(ActionEvent evt) {
        enableDisableGwsAes();
        meshAesKeyText.setText("");
    }

    /**
     * Clears the key before addValidation so no leftover text from the other width remains;
     * addValidation then reads the now-selected 128 radio and installs a 32-character hex filter.
     */
    private void meshAes128RadioButtonActionPerformed(ActionEvent evt) {

        enableDisableGwsAes();
        meshAesKeyText.setText("");
        addValidation();

    }

    /**
     * Clears the key and then reinstalls the mesh key filter; since 128 is not selected,
     * addValidation picks the 64-character limit.
     */
    private void meshAes256RadioButtonActionPerformed(ActionEvent evt) {

        enableDisableGwsAes();
        meshAesKeyText.setText("");
        addValidation();

    }

    /**
     * Enables 256-bit end-to-end AES encryption
     * 
     * @param evt
     *            event
     */
    private void enableAes256(ActionEvent evt) {
        // Enables the key field because a width is now selected, drops any old or masked key, and
        // has addValidation set a 64-character limit.
        enableDisableAes();
        aesTextField.setText("");
        addValidation();
    }

    /**
     * Enables 128-bit end-to-end AES encryption
     * 
     * @param evt
     *            event
     */
    private void enableAes128(ActionEvent evt) {
        // Same steps as enableAes256, except that addValidation now finds 128 selected and sets a
        // 32-character limit.
        enableDisableAes();
        aesTextField.setText("");
        addValidation();
    }

    /**
     * Disables end-to-end AES encryption
     * 
     * @param evt
     *            event
     */
    private void disableAes(ActionEvent evt) {
        // With no width selected, enableDisableAes disables the key field; the cleared text means
        // doOk receives an empty controller key.
        enableDisableAes();
        aesTextField.setText("");
    }

    /**
     * Moves cursor to next field when "." is typed in textfield
     * 
     * @param evt
     *            event
     */
    private void keyTypedListener(KeyEvent evt) {

        // When '.' is typed into a non-empty octet field, focus moves to the next field in
        // fieldArray, that field's text is selected, and the event is consumed so the dot never
        // reaches the document. For example, '.' in ip2TextField (index 1) jumps to ip3TextField
        // (index 2), and '.' at index 7 jumps to the first gateway octet at index 8. The loop
        // stops at 10, so index 11 never looks for a successor past the end of the array.
        if (evt.getKeyChar() == '.') {

            // Get the field that called this listener
            JTextField source = (JTextField) evt.getSource();

            // Do not allow an empty field to cause a field shift
            if (source.getText().length() < 1) {
                return;
            }

            for (int i = 0; i < 11; i++) {
                if (source == fieldArray[i]) {
                    fieldArray[i + 1].requestFocus();
                    fieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            } // for
        } // if
    }

    /** Enables and disables end-to-end AES encryption settings */
    private void enableDisableAes() {
        // The key field is enabled when 128-bit or 256-bit is selected and disabled for Disable;
        // the panel's overall lock is applied in enableAesSettings.
        boolean enableAes256 = aesEnable256RadioButton.isSelected();
        boolean enableAes128 = aesEnable128RadioButton.isSelected();

        // enable text field for entering AES key if an end-to-end AES option
        // selected
        if (!enableAes256 && !enableAes128) {
            aesTextField.setEnabled(false);
        } else {
            aesTextField.setEnabled(true);
        }
    }

    /** Enables and disables end-to-end AES encryption settings */
    private void enableDisableGwsAes() {
        // Mesh counterpart of enableDisableAes, driven by the mesh radio group and applied to
        // meshAesKeyText.
        boolean enableAes256 = meshAes256RadioButton.isSelected();
        boolean enableAes128 = meshAes128RadioButton.isSelected();

        // enable text field for entering AES key if an end-to-end AES option
        // selected
        if (!enableAes256 && !enableAes128) {
            meshAesKeyText.setEnabled(false);
        } else {
            meshAesKeyText.setEnabled(true);
        }
    }

    /** Initializes tooltip text for panels */
    private void initToolTips() {
        // Must run before initComponents, which assigns ipTip and maskTip as tooltips on the octet
        // fields.
        ipTip = new String(Utils.getBundleString("Enter_the_IP_address_in_dotted_decimal_notation"));
        maskTip = new String(Utils.getBundleString("Enter_the_subnet_mask_in_dotted_decimal_notation"));
        gwTip = new String(Utils.getBundleString("Enter_the_default_gateway_in_dotted_decimal_notation"));
    }

    /**
     * Enables and disables AES encryption settings
     * 
     * @param enable
     *            true if enable, false to disable
     */
    private void enableAesSettings(boolean enable) {
        // JComponent.setEnabled does not cascade to child components, so every radio, the label
        // and the key field are switched one by one.
        aesDisableRadioButton.setEnabled(enable);
        aesEnable128RadioButton.setEnabled(enable);
        aesEnable256RadioButton.setEnabled(enable);
        aesKeyLabel.setEnabled(enable);
        // only activate AES key if enable and AES option selected is not
        // "Disable"
        if (enable) {
            // When unlocking, the key field does not simply become enabled; it follows the
            // selected radio, so it stays disabled while Disable is chosen.
            enableDisableAes();
        } else {
            aesTextField.setEnabled(false);
        }
        ctrlAesPanel.setEnabled(enable);
    }

    /**
     * Enables and disables AES encryption settings
     * 
     * @param enable
     *            true if enable, false to disable
     */
    private void enableMeshAesSettings(boolean enable) {
        // Mesh counterpart of enableAesSettings, called from displayTunnelValues with the
        // aesSettings flag.
        meshAesDisableRadioButton.setEnabled(enable);
        meshAes128RadioButton.setEnabled(enable);
        meshAes256RadioButton.setEnabled(enable);
        meshAesKeyLabel.setEnabled(enable);
        // only activate AES key if enable and AES option selected is not
        // "Disable"
        if (enable) {
            enableDisableGwsAes();
        } else {
            meshAesKeyText.setEnabled(false);
        }
        meshAesPanel.setEnabled(enable);
    }

    /** Clears entries for IP Address, Mask, and Default Gateway */
    private void clearAddSettings() {
        // Relies on createFieldArray having filled all 12 slots; an empty slot would throw
        // NullPointerException here.
        for (int i = 0; i < 12; i++) {
            JTextField tf = fieldArray[i];
            tf.setText("");
        }
    }

    /** Initializes the JTextField array */
    private void createFieldArray() {
        // This order sets the index each field has elsewhere: keyTypedListener moves to index + 1,
        // and displayVerifyError maps 0-3 to IP, 4-7 to mask and 8-11 to gateway.
        fieldArray[0] = ip1TextField;
        fieldArray[1] = ip2TextField;
        fieldArray[2] = ip3TextField;
        fieldArray[3] = ip4TextField;
        fieldArray[4] = mask1TextField;
        fieldArray[5] = mask2TextField;
        fieldArray[6] = mask3TextField;
        fieldArray[7] = mask4TextField;
        fieldArray[8] = gw1;
        fieldArray[9] = gw2;
        fieldArray[10] = gw3;
        fieldArray[11] = gw4;
    }

    /** Adds document listeners for textfield validation */
    private void addValidation() {

        // Bridge Name
        AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
        // Limits the name field with a DocumentByteFilter sized 30.
        nameDoc.setDocumentFilter(new DocumentByteFilter(30));

        // Listener for field validation
        RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);

        // IP Address
        AbstractDocument ip1Doc = (AbstractDocument) ip1TextField.getDocument();
        // Each octet document gets a DocumentSizeFilter with a limit of 3 and the digit pattern;
        // setDocumentFilter replaces whatever filter was there before.
        ip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip1Doc.addDocumentListener(docListener);
        AbstractDocument ip2Doc = (AbstractDocument) ip2TextField.getDocument();
        ip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip2Doc.addDocumentListener(docListener);
        AbstractDocument ip3Doc = (AbstractDocument) ip3TextField.getDocument();
        ip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip3Doc.addDocumentListener(docListener);
        AbstractDocument ip4Doc = (AbstractDocument) ip4TextField.getDocument();
        ip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip4Doc.addDocumentListener(docListener);

        // Mask
        AbstractDocument mask1Doc = (AbstractDocument) mask1TextField.getDocument();
        mask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask1Doc.addDocumentListener(docListener);
        AbstractDocument mask2Doc = (AbstractDocument) mask2TextField.getDocument();
        mask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask2Doc.addDocumentListener(docListener);
        AbstractDocument mask3Doc = (AbstractDocument) mask3TextField.getDocument();
        mask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask3Doc.addDocumentListener(docListener);
        AbstractDocument mask4Doc = (AbstractDocument) mask4TextField.getDocument();
        mask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask4Doc.addDocumentListener(docListener);

        // Default gateway
        AbstractDocument gw1Doc = (AbstractDocument) gw1.getDocument();
        gw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw1Doc.addDocumentListener(docListener);
        AbstractDocument gw2Doc = (AbstractDocument) gw2.getDocument();
        gw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw2Doc.addDocumentListener(docListener);
        AbstractDocument gw3Doc = (AbstractDocument) gw3.getDocument();
        gw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw3Doc.addDocumentListener(docListener);
        AbstractDocument gw4Doc = (AbstractDocument) gw4.getDocument();
        gw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw4Doc.addDocumentListener(docListener);

        // The limit is the number of hex digits needed for the key width: 128 bits / 4 bits per
        // hex digit = 32, and 256 / 4 = 64. Every case other than 128 selected, Disable included,
        // gets the 64 limit.
        AbstractDocument aesDoc = (AbstractDocument) aesTextField.getDocument();
        if (aesEnable128RadioButton.isSelected()) {
            aesDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9a-fA-F]+"));
        } else {
            aesDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
        }

        // Same width rule as the controller key, chosen from the mesh radio group.
        AbstractDocument meshAesDoc = (AbstractDocument) meshAesKeyText.getDocument();
        if (meshAes128RadioButton.isSelected()) {
            meshAesDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9a-fA-F]+"));
        } else {
            meshAesDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
        }
    }

    /** Initializes address, mask and gateway fields if interface already exists */
    private void initData() {

        // The name row is hidden for this panel.
        tunnelNameLabel.setVisible(false);
        nameTextField.setVisible(false);

        // A local IP of 0 means no tunnel address is stored. In that case the fields stay blank
        // and none of the lock rules in displayTunnelValues run, so the IP and AES controls keep
        // the enabled state they were built with.
        ControllerTunnelInfo ctrlTunnelInfo = panelNode.getControllerSysConfig().getControllerTunnelInfo();
        int ipAddress = ctrlTunnelInfo.getLocalIpAddr();
        if (ipAddress != 0) {
            String listStr = RenratorIpAddress.getIpAddressString(ipAddress);
            interfaceMap.put(listStr, ctrlTunnelInfo);
            displayTunnelValues(ctrlTunnelInfo);
        }
    }

    /**
     * Fills every field from the tunnel info, selects the AES radios, and then locks or unlocks
     * each section based on the node's mesh and neighbor maps.
     */
    private void displayTunnelValues(ControllerTunnelInfo ctrlTunnelInfo) {

        // Stored for the panel but not read again in this class.
        ipv4IpAddress = ctrlTunnelInfo.getLocalIpAddr();
        int subnet = ctrlTunnelInfo.getSubNetMask();
        int gateway = ctrlTunnelInfo.getGatewayIpAddr();
        int ctrlAesType = ctrlTunnelInfo.getCtrlAesType();
        byte gwsAesType = ctrlTunnelInfo.getGwaySrvAesType();

        // Removes the hex filters before the masked key text is written, so that text does not
        // pass through them; the constructor installs them again afterwards with addValidation.
        disableKeyValidation();
        // The clear keys are kept so doOk can save them again when the user leaves the masked text
        // untouched, and can skip the strong key check when the key is unchanged.
        cacheCtrlAesKey = ctrlTunnelInfo.retrieveCtrlAesKey();
        cacheGwsAesKey = ctrlTunnelInfo.retrieveGwaySrvAesKey();

        String ctrlAesStar = Utils.getStarString(cacheCtrlAesKey);
        String gwsAesStar = Utils.getStarString(cacheGwsAesKey);

        // The four entries of the returned array go into the four octet fields from left to right;
        // the same is done for the mask and gateway below.
        int localIpAddrArry[] = RenratorIpAddress.getIpAddressArray(ipv4IpAddress);

        ip1TextField.setText(Integer.toString(localIpAddrArry[0]));
        ip2TextField.setText(Integer.toString(localIpAddrArry[1]));
        ip3TextField.setText(Integer.toString(localIpAddrArry[2]));
        ip4TextField.setText(Integer.toString(localIpAddrArry[3]));

        int maskIpAddrArry[] = RenratorIpAddress.getIpAddressArray(subnet);

        mask1TextField.setText(Integer.toString(maskIpAddrArry[0]));
        mask2TextField.setText(Integer.toString(maskIpAddrArry[1]));
        mask3TextField.setText(Integer.toString(maskIpAddrArry[2]));
        mask4TextField.setText(Integer.toString(maskIpAddrArry[3]));

        int gwIpAddrArry[] = RenratorIpAddress.getIpAddressArray(gateway);

        gw1.setText(Integer.toString(gwIpAddrArry[0]));
        gw2.setText(Integer.toString(gwIpAddrArry[1]));
        gw3.setText(Integer.toString(gwIpAddrArry[2]));
        gw4.setText(Integer.toString(gwIpAddrArry[3]));

        // The radio is picked from the type flag together with the key length. Type 1 with a
        // 32-character key selects 128-bit, type 1 with a 64-character key selects 256-bit, and
        // anything else (type 0, or type 1 with some other length) selects Disable. The masked
        // text is shown in all three cases.
        if (ctrlAesType == 1 && cacheCtrlAesKey.length() == 32) {
            aesEnable128RadioButton.setSelected(true);
            aesTextField.setText(ctrlAesStar);
        } else if (ctrlAesType == 1 && cacheCtrlAesKey.length() == 64) {
            aesEnable256RadioButton.setSelected(true);
            aesTextField.setText(ctrlAesStar);
        } else {
            aesDisableRadioButton.setSelected(true);
            aesTextField.setText(ctrlAesStar);
        }

        // The same rule as the controller key, applied to the gateway/server AES type and key.
        if (gwsAesType == 1 && cacheGwsAesKey.length() == 32) {
            meshAes128RadioButton.setSelected(true);
            meshAesKeyText.setText(gwsAesStar);
        } else if (gwsAesType == 1 && cacheGwsAesKey.length() == 64) {
            meshAes256RadioButton.setSelected(true);
            meshAesKeyText.setText(gwsAesStar);
        } else {
            meshAesDisableRadioButton.setSelected(true);
            meshAesKeyText.setText(gwsAesStar);
        }

        // Lock rules follow. ipSettings true means the IP fields are locked, and aesSettings true
        // means the mesh AES settings are unlocked. The controller AES settings are editable only
        // when the neighbor map is empty.
        HashMap<String, ControllerNeighborInfo> ctrlNbrInfoMap = panelNode.getControllerSysConfig().getControllerNeighborMap();

        HashMap<String, ControllerMeshInfo> ctrlMeshInfoMap = panelNode.getControllerSysConfig().getControllerMeshMap();
        boolean aesSettings = false;
        boolean ipSettings = false;
        // On a gateway controller, a mesh whose server config is not a valid gateway server
        // unlocks mesh AES. Every mesh locks IP unless there are no neighbors and its server is
        // not valid. Example: no neighbors and one mesh with an invalid server gives aesSettings
        // true and ipSettings false, so both stay editable.
        if (panelNode.getControllerSysConfig().isLeoGatewayController()) {
            for (String meshId : panelNode.getControllerSysConfig().getControllerMeshMap().keySet()) {
                ControllerMeshInfo ctrlMeshInfo = panelNode.getControllerSysConfig().getControllerMeshInfo(meshId);
                if (!ctrlMeshInfo.getCtrlMeshServerConfig().isValidGatewayServer()) {
                    aesSettings = true;
                }
                if ((ctrlNbrInfoMap.size() == 0) && (!ctrlMeshInfo.getCtrlMeshServerConfig().isValidGatewayServer())) {
                    continue;
                }
                ipSettings = true;
            }
        } else {
            // Elsewhere, mesh AES is unlocked only when there are no meshes and the panel is not
            // in standalone mode, and IP is locked as soon as any neighbor or mesh exists.
            if ((ctrlMeshInfoMap.size() == 0) && !isStandaloneApMode) {
                aesSettings = true;
            }
            if (ctrlNbrInfoMap.size() != 0 || ctrlMeshInfoMap.size() != 0) {
                ipSettings = true;
            }
        }

        // The flag is inverted here: a true ipSettings disables the fields.
        if (ipSettings) {
            enableIpSettings(false);
        } else {
            enableIpSettings(true);
        }

        if (ctrlNbrInfoMap.size() == 0) {
            enableAesSettings(true);
        } else {
            enableAesSettings(false);
        }

        if (aesSettings) {
            enableMeshAesSettings(true);
        } else {
            enableMeshAesSettings(false);
        }
    }

    /**
     * Passing null to setDocumentFilter removes the filter, so any text can be inserted into both
     * key fields until addValidation runs again.
     */
    private void disableKeyValidation() {

        AbstractDocument aesCtrlDoc = (AbstractDocument) aesTextField.getDocument();
        aesCtrlDoc.setDocumentFilter(null);

        AbstractDocument aesGwDoc = (AbstractDocument) meshAesKeyText.getDocument();
        aesGwDoc.setDocumentFilter(null);
    }

    /**
     * Disables or enables each label and octet field separately, because disabling a container
     * does not reach its children.
     */
    private void enableIpSettings(boolean flag) {

        ipLabel.setEnabled(flag);
        ip1TextField.setEnabled(flag);
        ip2TextField.setEnabled(flag);
        ip3TextField.setEnabled(flag);
        ip4TextField.setEnabled(flag);
        maskLabel.setEnabled(flag);
        mask1TextField.setEnabled(flag);
        mask2TextField.setEnabled(flag);
        mask3TextField.setEnabled(flag);
        mask4TextField.setEnabled(flag);
        gwLabel.setEnabled(flag);
        gw1.setEnabled(flag);
        gw2.setEnabled(flag);
        gw3.setEnabled(flag);
        gw4.setEnabled(flag);
        ipPanel.setEnabled(flag);
    }

    /** Validates AES Key */
    private boolean validAesSetting() {

        // Checks only the length: 32 characters for 128-bit and 64 for 256-bit, while Disable
        // always passes. Character content is left to the document filter.
        String aes = aesTextField.getText();
        boolean enableAes256 = aesEnable256RadioButton.isSelected();
        boolean enableAes128 = aesEnable128RadioButton.isSelected();
        // check for 128-bit end-to-end AES encryption
        if (enableAes128) {
            return (aes.length() == 32);
        }
        // check for 256-bit end-to-end AES encryption
        else if (enableAes256) {
            return (aes.length() == 64);
        }

        return true;
    }

    /** Validates AES Key */
    private boolean validGwsAesSetting() {

        // Mesh counterpart of validAesSetting, reading the mesh radios and meshAesKeyText.
        String aes = meshAesKeyText.getText();
        boolean enableAes256 = meshAes256RadioButton.isSelected();
        boolean enableAes128 = meshAes128RadioButton.isSelected();
        // check for 128-bit end-to-end AES encryption
        if (enableAes128) {
            return (aes.length() == 32);
        }
        // check for 256-bit end-to-end AES encryption
        else if (enableAes256) {
            return (aes.length() == 64);
        }

        return true;
    }

    /**
     * Displays an error if an address field is empty or has an invalid entry
     * 
     * @param index
     *            index corresponding to field
     */
    private void displayVerifyError(int index) {

        // Maps a fieldArray index to the name of its address group; for example, index 5 reports
        // the IP mask.
        String label;
        if (index < 4) {
            label = new String(Utils.getBundleString("Local_IP_Address"));
        }
        else if (index < 8) {
            label = new String(Utils.getBundleString("IP_Mask"));
        }
        else if (index < 12) {
            label = new String(Utils.getBundleString("Default_Gateway"));
        }
        else {
            label = new String(Utils.getBundleString("Remote_IP_Address"));
        }
        JOptionPane.showMessageDialog(Utils.getDialog(this), label + " " + Utils.getBundleString("is_invalid."),
                Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Verifies the address, mask and gateway
     * 
     * @return true if data is valid
     */
    public boolean verifyIpAddresses() {
        // Texts must not be empty and have a value between 0 and 255
        for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
            try {
                JTextField tf = fieldArray[i];
                // the first and last octet of the local IP address have
                // narrower ranges
                String tfName = tf.getName();
                int minValue = 0;
                int maxValue = 255;

                if ((tfName != null) && tfName.equals("firstOctet")) {
                    minValue = 3;
                    maxValue = 223;
                }
                else if ((tfName != null) && tfName.equals("lastOctet")) {
                    minValue = 1;
                    maxValue = 254;
                }
                // The first error stops the check, so only one dialog appears.
                if ((Integer.parseInt(tf.getText()) > maxValue) || (Integer.parseInt(tf.getText()) < minValue)) {
                    displayVerifyError(i);
                    return false;
                }
            }
            catch (NumberFormatException e) {
                displayVerifyError(i);
                return false;
            }
        }

        int ipAddress = -1;
        int mask = -1;

        // Check if IP Address is invalid
        try {
            // After the range check, the dotted string is parsed again, and any exception from the
            // parser counts as an invalid local address.
            String ipAddressString = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText())
                    .concat("." + ip4TextField.getText());
            ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Local_IP_Address"),
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Check if Mask is invalid
        String maskString;
        // The mask must both parse and pass isValidNetmask; a failure at either step shows the
        // same Invalid_Mask dialog.
        try {
            maskString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat("." + mask3TextField.getText())
                    .concat("." + mask4TextField.getText());
            mask = RenratorIpAddress.getIpAddress(maskString);
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Check if mask is not a valid netmask
        if (!RenratorIpAddress.isValidNetmask(maskString)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Returns the currently entered tunnel IP address
     * 
     * @return tunnel IP address
     */
    public int getCtrlTunnelIpAddressFromGui() {
        // Builds a dotted string from the field texts as they stand, without range checking; doOk
        // calls this only after verifyIpAddresses has passed.
        String ipAddressString = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText())
                .concat("." + ip4TextField.getText());
        return RenratorIpAddress.getIpAddress(ipAddressString);
    }

    /**
     * Returns the currently entered tunnel mask
     * 
     * @return tunnel mask
     */
    public int getCtrlTunnelMaskAddressFromGui() {
        // Same construction for the four mask octets.
        String maskAddressString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat("." + mask3TextField.getText())
                .concat("." + mask4TextField.getText());
        return RenratorIpAddress.getIpAddress(maskAddressString);
    }

    /**
     * Returns the currently entered tunnel gateway address
     * 
     * @return tunnel gateway address
     */
    public int getCtrlTunnelGwAddressFromGui() {
        // Same construction for the four gateway octets.
        String gwAddressString = gw1.getText().concat("." + gw2.getText()).concat("." + gw3.getText()).concat("." + gw4.getText());
        return RenratorIpAddress.getIpAddress(gwAddressString);
    }

    /**
     * Validates input and performs tasks for "Ok" click
     */
    @Override
    public boolean doOk(Object o) {
        // Validates in this order: addresses, key lengths, strong keys, the empty interface list
        // and an address conflict. It returns false on the first failure and leaves the tunnel
        // info untouched. Only when every check passes are the values written into the node's
        // ControllerTunnelInfo.
        boolean ret = true;

        // Validate input data and get mask and mode

        if (!verifyIpAddresses()) {
            return false;
        }
        // These strings have already passed verifyIpAddresses, so parsing them here is expected to
        // succeed.
        String ipAddressString = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText())
                .concat("." + ip4TextField.getText());
        String maskString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat("." + mask3TextField.getText())
                .concat("." + mask4TextField.getText());
        String gwString = gw1.getText().concat("." + gw2.getText()).concat("." + gw3.getText()).concat("." + gw4.getText());
        int ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
        int mask = RenratorIpAddress.getIpAddress(maskString);
        int gateway = RenratorIpAddress.getIpAddress(gwString);

        // Make sure aes setting is valid
        if (!validAesSetting()) {
            // validAesSetting can only fail while 128 or 256 is selected, so "not 256" here means
            // 32 characters are required.
            String numChars = (aesEnable256RadioButton.isSelected()) ? String.valueOf(64) : String.valueOf(32);
            JOptionPane.showMessageDialog(this, "Controller AES Key must be exactly " + numChars + " " + "hexadecimal characters",
                    Utils.getBundleString("Invalid_AES_Key"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Make sure gws aes setting is valid
        if (!validGwsAesSetting()) {
            String numChars = (meshAes256RadioButton.isSelected()) ? String.valueOf(64) : String.valueOf(32);
            JOptionPane.showMessageDialog(this, "Gateway AES Key must be exactly " + numChars + " " + "hexadecimal characters",
                    Utils.getBundleString("Invalid_AES_Key"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Determine tunnel encryption state of controller
        byte ctrlAesSetting;
        // Both widths store type 1; the width is not saved separately, and on reload
        // displayTunnelValues recovers it from the key length (32 or 64).
        if (aesEnable256RadioButton.isSelected()) {
            ctrlAesSetting = 1;
        }
        // check for 128-bit end-to-end AES encryption
        else if (aesEnable128RadioButton.isSelected()) {
            ctrlAesSetting = 1;
        } else {
            ctrlAesSetting = 0;
        }
        String aesKey = aesTextField.getText();
        // Test for strong password
        if ((!cacheCtrlAesKey.equals(aesKey)) && aesKey.indexOf('*') == -1 && ctrlAesSetting == 1 && securityLevel == 1) {
            NmsResult aesKeyResult = RenratorUtil.checkStrongKey(aesKey);
            if (!aesKeyResult.getReturnStatus()) {
                JOptionPane.showMessageDialog(this, "Invalid Controller AES Key:\n" + aesKeyResult.getReturnMessage(), "Invalid Controller AES Key",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Determine tunnel encryption state of gw and server
        String gwsAesKey = meshAesKeyText.getText();
        byte gwsAesSetting;
        if (meshAes256RadioButton.isSelected()) {
            gwsAesSetting = 1;
        }
        // check for 128-bit end-to-end AES encryption
        else if (meshAes128RadioButton.isSelected()) {
            gwsAesSetting = 1;
        } else {
            gwsAesSetting = 0;
            // When mesh AES is disabled, the mesh key is stored as an empty string whatever text
            // the field holds.
            gwsAesKey = "";
        }

        // Test for strong password
        if ((!cacheGwsAesKey.equals(gwsAesKey)) && gwsAesKey.indexOf('*') == -1 && gwsAesSetting == 1 && securityLevel == 1) {
            NmsResult aesKeyResult = RenratorUtil.checkStrongKey(gwsAesKey);
            if (!aesKeyResult.getReturnStatus()) {
                JOptionPane.showMessageDialog(this, "Invalid Gateway AES Key:\n" + aesKeyResult.getReturnMessage(), "Invalid Gateway AES Key",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        String nodeString = null;
        String interfaceString = null;

        // Verify no interface has already been added
        int size = interfaceListModel.getSize();
        if (size > 0) {
            JOptionPane.showMessageDialog(this,
                    ControllerGuiUtils.getBundleString("Interface_from_this_node_already_added."), Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        ControllerTunnelInfo ctrlTunnelInfo = panelNode.getControllerSysConfig().getControllerTunnelInfo();
        // The result starts as success, so the conflict check runs only when the entered address
        // differs from the stored one; keeping the same address never counts as a conflict with
        // itself.
        ControllerResult ctrlResult = new ControllerResult();
        ctrlResult.setReturnStatus(true);
        if (ctrlTunnelInfo.getLocalIpAddr() != getCtrlTunnelIpAddressFromGui()) {
            ctrlResult = panelNode.getControllerSysConfig().validateIpAddressConflict(getCtrlTunnelIpAddressFromGui());
        }
        if (ctrlResult.getReturnStatus()) {
            // These setters change the node's tunnel info object directly, so the new values are
            // visible through panelNode as soon as this returns.
            ctrlTunnelInfo.setLocalIpAddr(ipAddress);
            ctrlTunnelInfo.setSubNetMask(mask);
            ctrlTunnelInfo.setGatewayIpAddr(gateway);

            // a key still showing stars is unchanged, so keep the cached one
            if (aesKey.indexOf('*') == -1) {
                ctrlTunnelInfo.saveClearTxtCtrlAesKey(aesKey);
            } else {
                ctrlTunnelInfo.saveClearTxtCtrlAesKey(cacheCtrlAesKey);
            }
            ctrlTunnelInfo.setCtrlAesType(ctrlAesSetting);

            // When the mesh key was disabled it was already set to "", which has no '*', so an
            // empty key is saved.
            if (gwsAesKey.indexOf('*') == -1) {
                ctrlTunnelInfo.saveClearTxtGwaySrvAesKey(gwsAesKey);
            } else {
                ctrlTunnelInfo.saveClearTxtGwaySrvAesKey(cacheGwsAesKey);
            }
            ctrlTunnelInfo.setGwaySrvAesType(gwsAesSetting);

            // config and configMeshId are not declared in this class; they are set only on this
            // success path.
            config = panelNode;
            configMeshId = ctrlId;
        } else {
            // The conflict message comes from validateIpAddressConflict.
            JOptionPane.showMessageDialog(Utils.getDialog(this), ctrlResult.getReturnMessage(), "Configuration Failure", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // ret is never changed, so reaching this line always returns true.
        return ret;
    }

    /** Performs no tasks upon click of "Cancel" */
    @Override
    public void doCancel(Object o) {
    }

    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String args[]) {
        // Opens the panel in a modal ConfigDialog on the event dispatch thread, using a
        // ControllerNode built with 200 and standalone mode off.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                ConfigDialog dialog = new ConfigDialog(new JFrame(), true, "Controller Mesh Tunnel", new CisTunnelConfigPanel(new ControllerNode(
                        200), false), null);
                dialog.setVisible(true);
            }
        });
    }

    // Variables for Mesh Interface Panel

    private SortedListModel interfaceListModel = new SortedListModel();
    
    /**
     * Filled only by initData, keyed by the dotted local address.
     */
    private HashMap<String, ControllerTunnelInfo> interfaceMap = new HashMap<String, ControllerTunnelInfo>();
    private HashMap<String, ControllerTunnelInfo> originalInterfaceMap = new HashMap<String, ControllerTunnelInfo>();

    // Tool tip text

    private String ipTip;
    private String maskTip;
    private String gwTip;

    /**
     * Three addresses (IP, mask, gateway) of four octets each give 12 slots.
     */
    private final int FIELD_ARRAY_SIZE = 12;
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

    /**
     * Only the value 1 turns on the strong key checks in doOk.
     */
    private int securityLevel;

    /**
     * Starting as "" rather than null lets doOk call equals on them even when no tunnel data was
     * loaded.
     */
    private String cacheCtrlAesKey = "";
    private String cacheGwsAesKey = "";

    /**
     * -1 until displayTunnelValues stores the loaded local address.
     */
    private int ipv4IpAddress = -1;
}
