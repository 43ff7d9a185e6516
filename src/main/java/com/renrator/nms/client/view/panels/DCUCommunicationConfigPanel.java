/*
 * Builds a Swing panel for the DCU communication settings of the current mesh: an enable flag,
 * auto-detect, an NCC server given as IP or URL plus a port, primary and alternate DNS addresses,
 * and a chosen exit node. The constructor builds the widgets, fills them from the head node's
 * DcuCommunicationConfig fetched over RMI, groups the octet fields into arrays, and then installs
 * document filters that depend on those arrays. Radio, checkbox and key handlers keep the enabled
 * and visible state of the rows consistent while the user edits. doOk asks for confirmation and
 * validates the inputs, then builds one new DcuCommunicationConfig and attaches it to the meshwide
 * config of every up node of the three matching kinds. It hands the resulting map back through the
 * inherited config and configMeshId fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledComboBox;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Implements the AbstractConfigPanel contract through doOk and doCancel; it reads no state back
 * from the parent after construction.
 */
public class DCUCommunicationConfigPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Sorted model behind nodeComboBox, so the exit-node entries appear in the model's order
     * rather than in the order of the node collection.
     */
    private SortedComboBoxModel nodeComboBoxModel = new SortedComboBoxModel();
    //All the ip text fields is initialized with this tool tip
    private String ipTip = new String("Enter the IP address in dotted decimal notation");
    /**
     * Set to true by the key handlers of the two DNS rows whenever a key is typed there; nothing
     * in this class resets it to false.
     */
    public boolean meshListCheckChanges = false;
    /**
     * Octet count of one IPv4 row; it sizes the three field arrays and bounds the loops that walk
     * them.
     */
    private final int FIELD_ARRAY_SIZE = 4;
    /**
     * Alternate DNS row (ip1TextField..ip4TextField) in left-to-right order; filled by
     * createFieldArray and read by the key handlers, verifyIpAddress and its document listener.
     */
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    /**
     * Primary DNS row (ip1TextField1..ip4TextField1) in left-to-right order, read by its key
     * handlers and by verifyDnsIpAddress.
     */
    private JTextField[] fieldArray1 = new JTextField[FIELD_ARRAY_SIZE];
    /**
     * NCC server IP row (ip1TextField2..ip4TextField2) in left-to-right order, read by
     * verifyNccIpAddress and its document listener.
     */
    private JTextField[] fieldArray2 = new JTextField[FIELD_ARRAY_SIZE];
    /**
     * Remote node collection for currentMeshId; it stays null if the RMI call in initData throws,
     * and doOk then fails inside its catch block.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    /**
     * Mesh id captured once at construction, so a later change of the current mesh in the view
     * does not move this panel to another mesh.
     */
    private int currentMeshId;
    /**
     * Node type to MeshwideConfig map from FtMeshUtils.getMeshwideMap; doOk writes the new DCU
     * settings into its entries and publishes the same map as config.
     */
    private HashMap<String, MeshwideConfig> mcMap = null;
    /**
     * DCU config per node type, filled in initData; when several nodes share a type, the last one
     * iterated overwrites the earlier ones.
     */
    private HashMap<String, DcuCommunicationConfig> dcuMap = new HashMap<String, DcuCommunicationConfig>();
    /**
     * Node type of the head node, used only to pick mc out of mcMap in initData.
     */
    private String nodeType = null;
    private MeshwideConfig mc = null;
    private Frame topFrame;

    /**
     * Construction order matters: the widgets must exist before initData writes into them, and the
     * field arrays must be filled before addValidation hands them to the document listeners.
     */
    public DCUCommunicationConfigPanel() {
        // Reads the mesh id from the view singleton, so the view must be initialised before this
        // panel is created.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        initComponents();
        initData();
        // Must run before addValidation, because each RenratorDocumentListener is given one of
        // these arrays when it is built.
        createFieldArray();
        addValidation();
    }

    /**
     * Loads the mesh's nodes and reads the head node's DCU config, then mirrors it into the enable
     * and auto-detect checkboxes, the NCC IP or URL inputs, the port, both DNS rows and the
     * exit-node combo, setting which rows are enabled and visible. If no head-node DCU config
     * exists, everything is disabled and only the combo is filled.
     */
    private void initData() {
        try {
            // Remote call; a RemoteException here skips the rest of initData and leaves all fields
            // in the state initComponents created.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();

            // Item to select in the exit-node combo; it stays empty unless DCU is enabled in the
            // loaded config.
            Object value = "";

            // Need to load all leo/leo-ace/leogw-serverNode in map and default
            // detection node is of headnode.
            DcuCommunicationConfig dcuConfig = null;
            // Map keyed by node type; doOk later looks up each eligible node's type in it.
            mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
            mc = mcMap.get(nodeType);

            // Collects DCU configs only from nodes matching one of the three kind checks; nodes
            // whose meshwide config has no DCU part are skipped.
            for (NmsNode node : nmsNodeCollection.values()) {
                if (node.isLeo900MHzNode() || node.isLeoGwServer900Mhz() || node.isLeoAceNode()) {

                    DcuCommunicationConfig dcuCfg = node.getNodeSysConfig().getMc().getDcu();
                    if (dcuCfg != null) {
                        dcuMap.put(node.getNodeSysConfig().getNodeType(), dcuCfg);
                        // Only the head node's DCU config populates the form, even though dcuMap
                        // holds one per type.
                        if (node.isHeadNode()) {
                            dcuConfig = dcuCfg;
                        }
                    }
                }
            }

            if (dcuConfig != null) {
                // Only the value 1 counts as enabled; 0 or any other value leaves the checkbox
                // cleared.
                boolean dcuFlag = (dcuConfig.getDcuEnableFlag() == 1);
                // Becomes true only when the stored NCC value passes isURL, and steers the later
                // branch that forces IP mode.
                boolean flag = false;
                enableDcuFlag.setSelected(dcuFlag);
                boolean dcuAutoFlag = (dcuConfig.getDcuAutoSelectFlag() == 1);
                autoDetectCheckBox.setSelected(dcuAutoFlag);
                if (dcuFlag) {
                    enableDisableFields(true);
                } else {
                    enableDisableFields(false);
                }

                String serverNccIpUrlAddress = dcuConfig.getServerNccIpUrl();

                // isURL needs a dot followed by two to five letters or slashes, so a digits-only
                // dotted value fails it and falls through to the IP branch.
                if (isURL(serverNccIpUrlAddress)) {
                    flag = true;
                    NccUrlTextField.setText(serverNccIpUrlAddress);
                    NccUrlRadio.setSelected(true);
                } else {
                    // The dot is escaped because split takes a regular expression, and an
                    // unescaped dot would match every character.
                    String[] ipAddressNccOctets = serverNccIpUrlAddress.split("\\.");
                    // A value with no dot splits into a single element, which skips this block and
                    // leaves the NCC IP fields blank and neither radio selected by this branch.
                    if (ipAddressNccOctets != null && ipAddressNccOctets.length > 1) {
                        ip1TextField2.setText(ipAddressNccOctets[0]);
                        ip2TextField2.setText(ipAddressNccOctets[1]);
                        ip3TextField2.setText(ipAddressNccOctets[2]);
                        ip4TextField2.setText(ipAddressNccOctets[3]);
                        NccIpRadio.setSelected(true);
                    }
                }
                
                // The NCC IP and URL inputs follow the enable flag here; auto-detect may disable
                // them again just below.
                if (dcuFlag) {
                    enableDisableNccIp(true);
                    enableDisableNccUrl(true);
                } else {
                    enableDisableNccIp(false);
                    enableDisableNccUrl(false);
                }

                // In auto-detect mode the IP row stays visible, but the radios, the four NCC
                // octets and the port are all disabled, so nothing about the NCC server can be
                // edited.
                if (dcuAutoFlag) {
                    urlPanel.setVisible(false);
                    NccIpRadio.setSelected(true);
                    NccIpRadio.setEnabled(false);
                    NccUrlRadio.setEnabled(false);
                    ipPanel2.setVisible(true);
                    ip1TextField2.setEnabled(false);
                    ip2TextField2.setEnabled(false);
                    ip3TextField2.setEnabled(false);
                    ip4TextField2.setEnabled(false);
                    NccPortTextField.setEnabled(false);
                } else if (flag == false) {
                    urlPanel.setVisible(false);
                    NccIpRadio.setSelected(true);
                    NccIpRadio.setEnabled(true);
                    ipPanel2.setVisible(true);
                    NccPortTextField.setEnabled(true);
                }

                // Final sync of the two rows with whichever radio is now selected, which covers
                // the URL case that the branches above leave alone.
                if (NccIpRadio.isSelected()) {
                    ipPanel2.setVisible(true);
                    urlPanel.setVisible(false);
                } else if (NccUrlRadio.isSelected()) {
                    urlPanel.setVisible(true);
                    ipPanel2.setVisible(false);
                }

                // Port is shown as decimal text; in auto mode doOk saves 0, so a reloaded auto
                // config shows 0 here.
                NccPortTextField.setText("" + dcuConfig.getServerPort());
                // The DNS address is stored as an int and converted to a dotted string; its four
                // parts go into the primary DNS row ip*TextField1.
                String serverDnsIpAddress = RenratorIpAddress.getIpAddressString(dcuConfig.getServerDnsIp());
                String[] ipAddressDnsOctets = serverDnsIpAddress.split("\\.");
                ip1TextField1.setText(ipAddressDnsOctets[0]);
                ip2TextField1.setText(ipAddressDnsOctets[1]);
                ip3TextField1.setText(ipAddressDnsOctets[2]);
                ip4TextField1.setText(ipAddressDnsOctets[3]);

                // The alternate DNS address fills the ip*TextField row, matching what
                // getDcuDnsAlternateServerIpFromGui reads back.
                String serverDnsAlterIpAddress = RenratorIpAddress.getIpAddressString(dcuConfig.getServerDnsAlternateIp());
                String[] ipAddressOctets = serverDnsAlterIpAddress.split("\\.");
                ip1TextField.setText(ipAddressOctets[0]);
                ip2TextField.setText(ipAddressOctets[1]);
                ip3TextField.setText(ipAddressOctets[2]);
                ip4TextField.setText(ipAddressOctets[3]);

                // The exit node is stored by node IP and resolved against the current collection;
                // the result is null if no node has that IP.
                int dcuNodeIp = dcuConfig.getDcuNode();
                NmsNode dcuNode = nmsNodeCollection.getNmsNode(dcuNodeIp);

                // The combo is rebuilt before any selection, so the extra entry added below is not
                // wiped by removeAllItems.
                updateNodeComboBox();

                if (dcuConfig.getDcuEnableFlag() == 1) {
                    // An up node is selected by its toString label, the same text
                    // updateNodeComboBox uses for nodes without a twin.
                    if (dcuNode != null && dcuNode.isNodeUp()) {
                        value = dcuNode.toString();
                    } else {
                        //If Dcu Node is down then ip address's LSB is serial No.
                        value = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(dcuNodeIp)).substring(4).toString();
                        nodeComboBox.addItem(new ComboItem(value, true));
                    }
                    nodeComboBox.setSelectedItem(value);
                }
            } else {
                // With no head-node DCU config, every input is disabled and the URL row is hidden,
                // but the combo is still filled so an exit node can be chosen once DCU is enabled.
                enableDisableFields(false);
                enableDisableNccIp(false);
                enableDisableNccUrl(false);
                urlPanel.setVisible(false);
                updateNodeComboBox();
            }
        } catch (RemoteException ex) {
            // The failure is only logged; the panel is still built and shown with whatever state
            // it had reached.
            Logger.getLogger(DCUCommunicationConfigPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Puts NccIpRadio and NccUrlRadio in one group, so selecting one clears the other.
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        enableDcuFlag = new javax.swing.JCheckBox();
        jPanel6 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        ipPanel2 = new javax.swing.JPanel();
        ip1TextField2 = new javax.swing.JTextField();
        ip2TextField2 = new javax.swing.JTextField();
        ip3TextField2 = new javax.swing.JTextField();
        ip4TextField2 = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        urlPanel = new javax.swing.JPanel();
        NccUrlTextField = new javax.swing.JTextField();
        nccPortLabel = new javax.swing.JLabel();
        NccPortTextField = new javax.swing.JTextField();
        autoDetectCheckBox = new javax.swing.JCheckBox();
        jPanel7 = new javax.swing.JPanel();
        NccIpRadio = new javax.swing.JRadioButton();
        NccUrlRadio = new javax.swing.JRadioButton();
        jPanel5 = new javax.swing.JPanel();
        ipPanel1 = new javax.swing.JPanel();
        ip1TextField1 = new javax.swing.JTextField();
        ip2TextField1 = new javax.swing.JTextField();
        ip3TextField1 = new javax.swing.JTextField();
        ip4TextField1 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        newIpLabel4 = new javax.swing.JLabel();
        ipPanel = new javax.swing.JPanel();
        ip1TextField = new javax.swing.JTextField();
        ip2TextField = new javax.swing.JTextField();
        ip3TextField = new javax.swing.JTextField();
        ip4TextField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        newIpLabel3 = new javax.swing.JLabel();
        // Created as a DisabledComboBox, which takes the ComboItem entries built with an up-state
        // flag in updateNodeComboBox.
        nodeComboBox = new DisabledComboBox();
        jLabel3 = new javax.swing.JLabel();

        // Fixed preferred and maximum size, with a smaller minimum so the enclosing dialog can
        // shrink it.
        setMaximumSize(new java.awt.Dimension(663, 339));
        setMinimumSize(new java.awt.Dimension(190, 150));
        setPreferredSize(new java.awt.Dimension(663, 339));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel1.setLayout(new java.awt.BorderLayout(0, 5));

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Visible texts come from the resource bundle through Utils.getBundleString, so renaming a
        // key here needs the matching bundle entry.
        enableDcuFlag.setText(Utils.getBundleString("Enable_DCU_Config"));
        enableDcuFlag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableDcuFlagActionPerformed(evt);
            }
        });
        jPanel4.add(enableDcuFlag);

        jPanel1.add(jPanel4, java.awt.BorderLayout.PAGE_START);

        jPanel6.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jPanel3.setLayout(new java.awt.GridBagLayout());

        ipPanel2.setLayout(new java.awt.GridBagLayout());

        ip1TextField2.setColumns(3);
        ip1TextField2.setToolTipText(ipTip);
        // The names "firstOctet" and "lastOctet" are what the verify methods test to choose a
        // tighter value range for the first and fourth octets.
        ip1TextField2.setName("firstOctet");
        ipPanel2.add(ip1TextField2, new java.awt.GridBagConstraints());

        ip2TextField2.setColumns(3);
        ip2TextField2.setToolTipText(ipTip);
        ip2TextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip2TextField2keyTypedListener(evt);
            }
        });
        // In every IP row the octet fields sit in the even grid columns 0, 2, 4 and 6, and the dot
        // labels sit in the odd columns between them.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        ipPanel2.add(ip2TextField2, gridBagConstraints);

        ip3TextField2.setColumns(3);
        ip3TextField2.setToolTipText(ipTip);
        ip3TextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip3TextField2keyTypedListener(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        ipPanel2.add(ip3TextField2, gridBagConstraints);

        ip4TextField2.setColumns(3);
        ip4TextField2.setToolTipText(ipTip);
        // Marks the fourth octet so the verify methods apply the 1 to 254 range to it.
        ip4TextField2.setName("lastOctet");
        ip4TextField2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip4TextField2keyTypedListener(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        ipPanel2.add(ip4TextField2, gridBagConstraints);

        jLabel13.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        ipPanel2.add(jLabel13, gridBagConstraints);

        jLabel14.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        ipPanel2.add(jLabel14, gridBagConstraints);

        jLabel15.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        ipPanel2.add(jLabel15, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel3.add(ipPanel2, gridBagConstraints);

        urlPanel.setLayout(new java.awt.GridBagLayout());

        NccUrlTextField.setToolTipText("Please enter the valid url string in this format 'http://www.vendor.example'.");
        NccUrlTextField.setMinimumSize(new java.awt.Dimension(50, 21));
        NccUrlTextField.setPreferredSize(new java.awt.Dimension(150, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        urlPanel.add(NccUrlTextField, gridBagConstraints);

        // urlPanel shares jPanel3 with ipPanel2; the radio handlers and initData keep only one of
        // the two visible at a time.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel3.add(urlPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(jPanel3, gridBagConstraints);

        nccPortLabel.setText(Utils.getBundleString("NCC_Port:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(nccPortLabel, gridBagConstraints);

        NccPortTextField.setMinimumSize(new java.awt.Dimension(50, 21));
        NccPortTextField.setPreferredSize(new java.awt.Dimension(90, 21));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(NccPortTextField, gridBagConstraints);

        // Its handler disables or re-enables the NCC server inputs and the port, depending on the
        // checkbox state.
        autoDetectCheckBox.setText(Utils.getBundleString("Auto_detect"));
        autoDetectCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoDetectCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(autoDetectCheckBox, gridBagConstraints);

        buttonGroup1.add(NccIpRadio);
        NccIpRadio.setText(Utils.getBundleString("NCC_IP_Address"));
        NccIpRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NccIpRadioActionPerformed(evt);
            }
        });
        jPanel7.add(NccIpRadio);

        buttonGroup1.add(NccUrlRadio);
        NccUrlRadio.setText(Utils.getBundleString("NCC_URL"));
        NccUrlRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NccUrlRadioActionPerformed(evt);
            }
        });
        jPanel7.add(NccUrlRadio);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        // The radio pair sits on row 1 of jPanel2, left of jPanel3, which holds either the IP row
        // or the URL field.
        jPanel2.add(jPanel7, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(jPanel2, gridBagConstraints);

        jPanel5.setLayout(new java.awt.GridBagLayout());

        ipPanel1.setLayout(new java.awt.GridBagLayout());

        ip1TextField1.setColumns(3);
        ip1TextField1.setToolTipText(ipTip);
        ip1TextField1.setName("firstOctet");
        // The primary DNS row's key handlers advance focus through fieldArray1 when a dot is
        // typed.
        ip1TextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip1TextField1keyTypedListener(evt);
            }
        });
        ipPanel1.add(ip1TextField1, new java.awt.GridBagConstraints());

        ip2TextField1.setColumns(3);
        ip2TextField1.setToolTipText(ipTip);
        ip2TextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip2TextField1keyTypedListener(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        ipPanel1.add(ip2TextField1, gridBagConstraints);

        ip3TextField1.setColumns(3);
        ip3TextField1.setToolTipText(ipTip);
        ip3TextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip3TextField1keyTypedListener(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        ipPanel1.add(ip3TextField1, gridBagConstraints);

        ip4TextField1.setColumns(3);
        ip4TextField1.setToolTipText(ipTip);
        ip4TextField1.setName("lastOctet");
        ip4TextField1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip4TextField1keyTypedListener(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        ipPanel1.add(ip4TextField1, gridBagConstraints);

        jLabel5.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        ipPanel1.add(jLabel5, gridBagConstraints);

        jLabel8.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        ipPanel1.add(jLabel8, gridBagConstraints);

        jLabel9.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        ipPanel1.add(jLabel9, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(ipPanel1, gridBagConstraints);

        newIpLabel4.setText(Utils.getBundleString("DNS_Server_Ip_Address:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(newIpLabel4, gridBagConstraints);

        ipPanel.setLayout(new java.awt.GridBagLayout());

        ip1TextField.setColumns(3);
        ip1TextField.setToolTipText(ipTip);
        ip1TextField.setName("firstOctet");
        // The alternate DNS row's key handlers advance focus through fieldArray.
        ip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip1TextFieldkeyTypedListener(evt);
            }
        });
        ipPanel.add(ip1TextField, new java.awt.GridBagConstraints());

        ip2TextField.setColumns(3);
        ip2TextField.setToolTipText(ipTip);
        // The second field of the alternate row is wired to ip2TextFieldKeyTyped, which behaves
        // the same as the other handlers of that row.
        ip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip2TextFieldKeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        ipPanel.add(ip2TextField, gridBagConstraints);

        ip3TextField.setColumns(3);
        ip3TextField.setToolTipText(ipTip);
        ip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip3TextFieldkeyTypedListener(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        ipPanel.add(ip3TextField, gridBagConstraints);

        ip4TextField.setColumns(3);
        ip4TextField.setToolTipText(ipTip);
        ip4TextField.setName("lastOctet");
        ip4TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                ip4TextFieldkeyTypedListener(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        ipPanel.add(ip4TextField, gridBagConstraints);

        jLabel1.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        ipPanel.add(jLabel1, gridBagConstraints);

        jLabel2.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        ipPanel.add(jLabel2, gridBagConstraints);

        jLabel4.setText(".");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        ipPanel.add(jLabel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(ipPanel, gridBagConstraints);

        newIpLabel3.setText(Utils.getBundleString("Alternate_DNS_Server_Ip_Address:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(newIpLabel3, gridBagConstraints);

        // Uses the sorted model, so addItem calls in updateNodeComboBox and initData land in
        // sorted position.
        nodeComboBox.setModel(nodeComboBoxModel);
        nodeComboBox.setAlignmentX(0.0F);
        nodeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        // The exit-node combo is on row 2 of the DNS grid, under the two DNS rows.
        jPanel5.add(nodeComboBox, gridBagConstraints);

        jLabel3.setText(Utils.getBundleString("Exit_Node:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(jLabel3, gridBagConstraints);

        jLabel3.getAccessibleContext().setAccessibleDescription("Exit_Node");

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(jPanel5, gridBagConstraints);

        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        // jPanel1 carries the enable checkbox at the top and the two grids in the centre, filling
        // this panel's BorderLayout.
        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void nodeComboBoxActionPerformed(ActionEvent evt) {
        String selectedNode = ((ComboItem) nodeComboBox.getSelectedItem()).toString();
        nodeComboBox.setSelectedItem(selectedNode);
    }

    /**
     * Checking the box enables the general inputs and then re-applies the auto-detect state to the
     * NCC inputs. Clearing it disables everything, including both NCC inputs, which
     * enableDisableFields does not touch.
     */
    private void enableDcuFlagActionPerformed(java.awt.event.ActionEvent evt) {
        if (enableDcuFlag.isSelected()) {
            enableDisableFields(true);
            //Auto Detect field should follow the behavior of [if checked then
            //disable and vice versa] to maintain the consistency of GUI. Hence
            //calling here only the autodetect action method. And it will call appropriate
            //methods for ip address and Url Address fields.
            autoDetectCheckBoxActionPerformed(evt);
        } else {
            enableDisableFields(false);
            enableDisableNccIp(false);
            enableDisableNccUrl(false);
        }
    }

    /**
     * Toggles the radios, auto-detect, both DNS rows, the port and the combo; the NCC IP octets
     * and the URL field are handled separately by enableDisableNccIp and enableDisableNccUrl.
     */
    private void enableDisableFields(boolean flag) {
        ipPanel.setEnabled(flag);
        NccIpRadio.setEnabled(flag);
        autoDetectCheckBox.setEnabled(flag);
        NccUrlRadio.setEnabled(flag);
        ip1TextField.setEnabled(flag);
        ip2TextField.setEnabled(flag);
        ip3TextField.setEnabled(flag);
        ip4TextField.setEnabled(flag);
        ip1TextField1.setEnabled(flag);
        ip2TextField1.setEnabled(flag);
        ip3TextField1.setEnabled(flag);
        ip4TextField1.setEnabled(flag);
        NccPortTextField.setEnabled(flag);
        nodeComboBox.setEnabled(flag);
    }

    /**
     * To valid a String as URL. 
     * @param url Complete url in String format.
     * @return boolean
     */
    public static boolean isURL(String url) {
        // Null is rejected before matching, because String.matches cannot be called on a null
        // reference.
        if (url == null) {
            return false;
        }
        String urlPattern =
                "^(http(s{0,1})://)?[a-zA-Z0-9_/\\-\\.]+\\." +
                "([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*";
        return url.matches(urlPattern);
    }

    private void enableDisableNccIp(boolean flag) {
        ip1TextField2.setEnabled(flag);
        ip2TextField2.setEnabled(flag);
        ip3TextField2.setEnabled(flag);
        ip4TextField2.setEnabled(flag);
    }

    private void enableDisableNccUrl(boolean flag) {
        NccUrlTextField.setEnabled(flag);
    }

    private void clearNccIpFields() {
        ip1TextField2.setText("");
        ip2TextField2.setText("");
        ip3TextField2.setText("");
        ip4TextField2.setText("");
    }

    private void clearNccUrlField() {
        NccUrlTextField.setText("");
    }

    /**
     * Selecting IP mode shows the IP row, hides the URL row, enables the octets and the port, and
     * empties the octets. Clicking the radio again while it is already selected still fires an
     * action event, so it empties them again.
     */
    private void NccIpRadioActionPerformed(java.awt.event.ActionEvent evt) {
        if (NccIpRadio.isSelected()) {
            enableDisableNccIp(true);
            ipPanel2.setVisible(true);
            urlPanel.setVisible(false);
            NccPortTextField.setEnabled(true);
            clearNccIpFields();
        }
    }

    /**
     * Mirror of the IP radio: shows and enables the URL field, hides the IP row and empties the
     * URL text each time it fires while selected.
     */
    private void NccUrlRadioActionPerformed(java.awt.event.ActionEvent evt) {
        if (NccUrlRadio.isSelected()) {
            enableDisableNccUrl(true);
            urlPanel.setVisible(true);
            ipPanel2.setVisible(false);
            NccPortTextField.setEnabled(true);
            clearNccUrlField();
        }
    }

    private void ip2TextFieldkeyTypedListener(KeyEvent evt) {
    }

    private void ip2TextField2keyTypedListener(KeyEvent evt) {
    }

    private void ip3TextField2keyTypedListener(KeyEvent evt) {
    }

    private void ip4TextField2keyTypedListener(KeyEvent evt) {
    }

    /**
     * A typed dot in a non-empty field moves focus to the next field of fieldArray with its text
     * selected, and is consumed so it never reaches the document. Typing "12" and then a dot in
     * the second field moves to the third field. In an empty field the dot is not consumed.
     */
    private void ip2TextFieldKeyTyped(KeyEvent evt) {
        meshListCheckChanges = true;
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }
            // Stops one short of the array end, so the fourth field never matches and a dot typed
            // there is left to the document filter.
            for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
                if (source == fieldArray[i]) {
                    fieldArray[i + 1].requestFocus();
                    fieldArray[i + 1].selectAll();
                    // Consuming stops the dot from being inserted, which would otherwise go to the
                    // field that just lost focus.
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * This is the fourth field of fieldArray, so the loop, which covers indexes 0 to 2, never
     * matches it; only the change flag is set and the dot is not consumed.
     */
    private void ip4TextFieldkeyTypedListener(KeyEvent evt) {
        meshListCheckChanges = true;
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
                if (source == fieldArray[i]) {
                    fieldArray[i + 1].requestFocus();
                    fieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * Same dot-to-next-field handling over fieldArray; from the third field a dot moves focus to
     * ip4TextField.
     */
    private void ip3TextFieldkeyTypedListener(KeyEvent evt) {
        meshListCheckChanges = true;
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
                if (source == fieldArray[i]) {
                    fieldArray[i + 1].requestFocus();
                    fieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * Same dot-to-next-field handling over fieldArray; from the first field a dot moves focus to
     * ip2TextField.
     */
    private void ip1TextFieldkeyTypedListener(KeyEvent evt) {
        meshListCheckChanges = true;
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
                if (source == fieldArray[i]) {
                    fieldArray[i + 1].requestFocus();
                    fieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * Last field of fieldArray1, so the loop never matches it and a typed dot is not consumed.
     */
    private void ip4TextField1keyTypedListener(KeyEvent evt) {
        meshListCheckChanges = true;
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
                if (source == fieldArray1[i]) {
                    fieldArray1[i + 1].requestFocus();
                    fieldArray1[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * Dot-to-next-field handling over the primary DNS row; from this third field focus goes to
     * ip4TextField1.
     */
    private void ip3TextField1keyTypedListener(KeyEvent evt) {
        meshListCheckChanges = true;
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
                if (source == fieldArray1[i]) {
                    fieldArray1[i + 1].requestFocus();
                    fieldArray1[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * Dot-to-next-field handling over the primary DNS row; from this second field focus goes to
     * ip3TextField1.
     */
    private void ip2TextField1keyTypedListener(KeyEvent evt) {
        meshListCheckChanges = true;
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
                if (source == fieldArray1[i]) {
                    fieldArray1[i + 1].requestFocus();
                    fieldArray1[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * Dot-to-next-field handling over the primary DNS row; from this first field focus goes to
     * ip2TextField1.
     */
    private void ip1TextField1keyTypedListener(KeyEvent evt) {
        meshListCheckChanges = true;
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) evt.getSource();
            if (source.getText().length() < 1) {
                return;
            }
            for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
                if (source == fieldArray1[i]) {
                    fieldArray1[i + 1].requestFocus();
                    fieldArray1[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * Checked: disables the port, its label, both radios and only the NCC input belonging to the
     * selected radio. Cleared: re-enables the radios, the port and its label, and the IP octets if
     * IP mode is selected, otherwise the URL field.
     */
    private void autoDetectCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (autoDetectCheckBox.isSelected()) {
            nccPortLabel.setEnabled(false);
            NccPortTextField.setEnabled(false);
            // When neither radio is selected, this falls to the URL branch, so the URL field is
            // the one disabled or enabled.
            if (NccIpRadio.isSelected()) {
                enableDisableNccIp(false);
            } else {
                enableDisableNccUrl(false);
            }
            NccIpRadio.setEnabled(false);
            NccUrlRadio.setEnabled(false);
        } else {
            NccIpRadio.setEnabled(true);
            NccUrlRadio.setEnabled(true);
            if (NccIpRadio.isSelected()) {
                enableDisableNccIp(true);
            } else {
                enableDisableNccUrl(true);
            }
            NccPortTextField.setEnabled(true);
            nccPortLabel.setEnabled(true);
        }
    }

    /**
     * Refills the combo from scratch with one ComboItem per node passing the three kind checks,
     * passing each node's up state as the second argument. Nodes with a twin use toUniqueString so
     * the paired entries get distinct labels.
     */
    private void updateNodeComboBox() {

        // Clears previous entries so a second call does not duplicate nodes.
        nodeComboBox.removeAllItems();
        for (NmsNode node : nmsNodeCollection.values()) {
            if (node.isLeo900MHzNode() || node.isLeoGwServer900Mhz() || node.isLeoAceNode()) {
                if (node.hasTwin()) {
                    nodeComboBox.addItem(new ComboItem(node.toUniqueString(), node.isNodeUp()));
                } else {
                    nodeComboBox.addItem(new ComboItem(node.toString(), node.isNodeUp()));
                }
            }
        }
    }

    /**
     * Limits the port to 5 characters and every octet field to 3 characters, each filtered with
     * the digits pattern. Each IP row gets one shared RenratorDocumentListener built on that row's
     * array, so the arrays must already be filled.
     */
    private void addValidation() {
        AbstractDocument agentDoc = (AbstractDocument) NccPortTextField.getDocument();
        // Five characters allow at most 99999, so the 1 to 65535 range is still checked in doOk;
        // for example 70000 is typed in fine and rejected there.
        agentDoc.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

        // One listener instance serves all four alternate DNS fields and receives the row array at
        // construction.
        RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
        AbstractDocument ip1 = (AbstractDocument) ip1TextField.getDocument();
        ip1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip1.addDocumentListener(docListener);

        AbstractDocument ip2 = (AbstractDocument) ip2TextField.getDocument();
        ip2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip2.addDocumentListener(docListener);

        AbstractDocument ip3 = (AbstractDocument) ip3TextField.getDocument();
        ip3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip3.addDocumentListener(docListener);

        AbstractDocument ip4 = (AbstractDocument) ip4TextField.getDocument();
        ip4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip4.addDocumentListener(docListener);

        RenratorDocumentListener docListener1 = new RenratorDocumentListener(fieldArray1);
        AbstractDocument ipT1 = (AbstractDocument) ip1TextField1.getDocument();
        ipT1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ipT1.addDocumentListener(docListener1);

        AbstractDocument ipT2 = (AbstractDocument) ip2TextField1.getDocument();
        ipT2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ipT2.addDocumentListener(docListener1);

        AbstractDocument ipT3 = (AbstractDocument) ip3TextField1.getDocument();
        ipT3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ipT3.addDocumentListener(docListener1);

        AbstractDocument ipT4 = (AbstractDocument) ip4TextField1.getDocument();
        ipT4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ipT4.addDocumentListener(docListener1);

        RenratorDocumentListener docListener2 = new RenratorDocumentListener(fieldArray2);
        AbstractDocument ipN1 = (AbstractDocument) ip1TextField2.getDocument();
        ipN1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ipN1.addDocumentListener(docListener2);

        AbstractDocument ipN2 = (AbstractDocument) ip2TextField2.getDocument();
        ipN2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ipN2.addDocumentListener(docListener2);

        AbstractDocument ipN3 = (AbstractDocument) ip3TextField2.getDocument();
        ipN3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ipN3.addDocumentListener(docListener2);

        AbstractDocument ipN4 = (AbstractDocument) ip4TextField2.getDocument();
        ipN4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ipN4.addDocumentListener(docListener2);

    }

    /**
     * Index order must follow the on-screen order, because the key handlers move focus from index
     * i to i+1 and the verify methods walk the arrays in this order.
     */
    private void createFieldArray() {
        fieldArray[0] = ip1TextField;
        fieldArray[1] = ip2TextField;
        fieldArray[2] = ip3TextField;
        fieldArray[3] = ip4TextField;

        fieldArray1[0] = ip1TextField1;
        fieldArray1[1] = ip2TextField1;
        fieldArray1[2] = ip3TextField1;
        fieldArray1[3] = ip4TextField1;

        fieldArray2[0] = ip1TextField2;
        fieldArray2[1] = ip2TextField2;
        fieldArray2[2] = ip3TextField2;
        fieldArray2[3] = ip4TextField2;
    }

    /**
     * Checks the alternate DNS row (fieldArray): the first octet must be 3 to 223, the fourth 1 to
     * 254, and the middle two 0 to 255. For example, a fourth octet of 0 or 255 is rejected. Empty
     * text throws NumberFormatException and gets the same error dialog. The first failing field
     * stops the check.
     */
    private boolean verifyIpAddress() {
        int minValue;
        int maxValue;
        for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
            try {
                JTextField tf = fieldArray[i];
                String tfName = tf.getName();
                minValue = 0;
                maxValue = 255;
                // The range is chosen from the field name set in initComponents; a field with no
                // name gets the full 0 to 255 range.
                if (tfName != null && tfName.equals("firstOctet")) {
                    minValue = 3;
                    maxValue = 223;
                } else if (tfName != null && tfName.equals("lastOctet")) {
                    minValue = 1;
                    maxValue = 254;
                }
                if (Integer.parseInt(tf.getText()) > maxValue || Integer.parseInt(tf.getText()) < minValue) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("IP_Address") + " " + Utils.getBundleString("is_invalid."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return (false);
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("IP_Address") + " " + Utils.getBundleString("is_invalid."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return (false);
            }
        }

        // The parsed value is not kept; the call only confirms that RenratorIpAddress accepts the
        // joined a.b.c.d string, and any exception it throws is reported as invalid.
        int ipAddress = -1;
        try {
            String ipAddressString = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText()).concat("." + ip4TextField.getText());
            ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.OK_OPTION);
            return false;
        }
        return true;
    }

    /**
     * Same octet range checks and parse test as verifyIpAddress, applied to the primary DNS row in
     * fieldArray1.
     */
    private boolean verifyDnsIpAddress() {
        int minValue;
        int maxValue;

        for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
            try {
                JTextField tf = fieldArray1[i];
                String tfName = tf.getName();
                minValue = 0;
                maxValue = 255;
                if (tfName != null && tfName.equals("firstOctet")) {
                    minValue = 3;
                    maxValue = 223;
                } else if (tfName != null && tfName.equals("lastOctet")) {
                    minValue = 1;
                    maxValue = 254;
                }
                if (Integer.parseInt(tf.getText()) > maxValue || Integer.parseInt(tf.getText()) < minValue) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("IP_Address") + " " + Utils.getBundleString("is_invalid."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return (false);
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("IP_Address") + " " + Utils.getBundleString("is_invalid."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return (false);
            }
        }

        int ipAddress = -1;
        try {
            String ipAddressString = ip1TextField1.getText().concat("." + ip2TextField1.getText()).concat("." + ip3TextField1.getText()).concat("." + ip4TextField1.getText());
            ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_IP_Address"),
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.OK_OPTION);
            return false;
        }
        return true;
    }

    /**
     * Same octet range checks and parse test, applied to the NCC server IP row in fieldArray2;
     * doOk calls it only in IP mode without auto-detect.
     */
    private boolean verifyNccIpAddress() {
        int minValue;
        int maxValue;

        for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
            try {
                JTextField tf = fieldArray2[i];
                String tfName = tf.getName();
                minValue = 0;
                maxValue = 255;
                if (tfName != null && tfName.equals("firstOctet")) {
                    minValue = 3;
                    maxValue = 223;
                } else if (tfName != null && tfName.equals("lastOctet")) {
                    minValue = 1;
                    maxValue = 254;
                }
                if (Integer.parseInt(tf.getText()) > maxValue || Integer.parseInt(tf.getText()) < minValue) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("IP_Address") + " " + Utils.getBundleString("is_invalid."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return (false);
                }
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("IP_Address") + " " + Utils.getBundleString("is_invalid."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return (false);
            }
        }

        int ipAddress = -1;
        try {
            String ipAddressString = ip1TextField2.getText().concat("." + ip2TextField2.getText()).concat("." + ip3TextField2.getText()).concat("." + ip4TextField2.getText());
            ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_IP_Address"),
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.OK_OPTION);
            return false;
        }
        return true;
    }

    /**
     * With nothing selected, getSelectedItem returns null and this throws, which doOk's catch
     * turns into a false return.
     */
    private String getDcuNodeFromGui() {
        return ((ComboItem) nodeComboBox.getSelectedItem()).toString();
    }

    /**
     * Trimmed, so a port of only spaces counts as empty in doOk.
     */
    private String getDcuServerPortFromGui() {
        return NccPortTextField.getText().trim();
    }

    /**
     * This uses the alternate DNS octets (ip*TextField) and returns the packed int form from
     * RenratorIpAddress.
     */
    private int getDcuDnsAlternateServerIpFromGui() {
        String ipAddressString = ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText()).concat("." + ip4TextField.getText());
        return RenratorIpAddress.getIpAddress(ipAddressString);
    }

    /**
     * Returned as a dotted string rather than an int, because the stored NCC field holds either an
     * IP or a URL as text.
     */
    private String getNccServerIpFromGui() {
        return ip1TextField2.getText().concat("." + ip2TextField2.getText()).concat("." + ip3TextField2.getText()).concat("." + ip4TextField2.getText());
    }

    private String getNccServerUrlFromGui() {
        return NccUrlTextField.getText().trim();
    }

    /**
     * Primary DNS row packed into an int by RenratorIpAddress; doOk only calls it after
     * verifyDnsIpAddress has passed.
     */
    private int getDcuDnsServerIpFromGui() {
        String ipAddressString = ip1TextField1.getText().concat("." + ip2TextField1.getText()).concat("." + ip3TextField1.getText()).concat("." + ip4TextField1.getText());
        return RenratorIpAddress.getIpAddress(ipAddressString);
    }

    /**
     * Asks for confirmation, then checks in order the exit node, the port and the NCC server (both
     * skipped in auto mode), the primary DNS and the alternate DNS. It builds one
     * DcuCommunicationConfig and stores it in the meshwide config of each eligible node type, then
     * publishes the map. Each failure returns false before any map entry is changed, and any
     * exception is printed and also returns false.
     */
    public boolean doOk(Object o) {
        try {
            int dcuServerPort = 0;
            String warningMsg = Utils.getBundleString("After_applying_this_configuration_this_mesh_will_reboot.");
            int answer = JOptionPane.showConfirmDialog(topFrame, warningMsg, "DCU Communication Config", JOptionPane.YES_NO_OPTION);
            // Any answer other than Yes, including closing the dialog, leaves mcMap untouched.
            if (answer != JOptionPane.YES_OPTION) {
                return false;
            }
            int enableFlag = enableDcuFlag.isSelected() ? 1 : 0;
            int autoSelectFlag = autoDetectCheckBox.isSelected() ? 1 : 0;
            // The node is looked up by its combo label; a node that cannot be found or is down
            // stops the save with an error dialog.
            NmsNode selectedNode = VlanGroupUtils.getNmsNode(getDcuNodeFromGui(), nmsNodeCollection);
            if (selectedNode == null || !selectedNode.isNodeUp()) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("The_selected_HotPort_is_currently_down."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            int dcuNodeIp = selectedNode.getNodeIp();
            // In auto mode the NCC value stays "" and the port stays 0, and both are saved that
            // way.
            String dcuIpUrl = "";
            if (autoSelectFlag == 0) {
                if (getDcuServerPortFromGui().equals("")) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Server_port_cannot_be_empty._Please_enter_a_valid_server_port."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // The document filter allows only digits, so parsing fails only on text that
                // bypassed the filter; such an exception is caught at the end and returns false.
                dcuServerPort = Integer.parseInt(getDcuServerPortFromGui());
                if (dcuServerPort <= 0 || dcuServerPort > 65535) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Server_port_value_is_invalid._Please_enter_a_valid_server_port."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // If neither radio is selected, no NCC check runs and the NCC value is saved as
                // "".
                if (NccIpRadio.isSelected()) {
                    if (verifyNccIpAddress() == false) {
                        return false;
                    }
                    dcuIpUrl = getNccServerIpFromGui();
                } else if (NccUrlRadio.isSelected()) {
                    if (getNccServerUrlFromGui().equals("")) {
                        JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("NCC_URL_cannot_be_empty._Please_enter_a_valid_URL."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else if ((isURL(getNccServerUrlFromGui()) == false)) {
                        return false;
                    }
                    dcuIpUrl = getNccServerUrlFromGui();
                }
            }

            // Both DNS rows are checked whatever the enable and auto-detect states are, so a
            // disabled DCU config still needs valid DNS octets.
            if (verifyDnsIpAddress() == false) {
                return false;
            }
            if (verifyIpAddress() == false) {
                return false;
            }

            // A single instance is built and the same reference goes into every matching meshwide
            // config.
            DcuCommunicationConfig dcu = new DcuCommunicationConfig();
            dcu.setDcuEnableFlag(enableFlag);
            dcu.setDcuAutoSelectFlag(autoSelectFlag);
            dcu.setServerNccIpUrl(dcuIpUrl);
            dcu.setServerPort(dcuServerPort);
            dcu.setServerDnsIp(getDcuDnsServerIpFromGui());
            dcu.setServerDnsAlternateIp(getDcuDnsAlternateServerIpFromGui());
            dcu.setDcuNode(dcuNodeIp);

            // The configuration is applied to every LEO, LEOgw and LEO-ace node that is up.
            for (NmsNode nmsNode : nmsNodeCollection.values()) {
                // Skips null entries, nodes that are down, and nodes that fail all three kind
                // checks; a down node's meshwide config keeps its previous DCU settings.
                if (nmsNode == null || !nmsNode.isNodeUp() || !(nmsNode.isLeo900MHzNode() || nmsNode.isLeoAceNode() || nmsNode.isLeoGwServer900Mhz())) {
                    continue;
                }
                String nType = nmsNode.getNodeSysConfig().getNodeType();
                // Nodes of the same type share one map entry, so the repeated setDcu is harmless.
                // A type missing from mcMap gives a null mc, and the resulting
                // NullPointerException makes the method return false.
                mc = mcMap.get(nType);
                mc.setDcu(dcu);
            }
            // Publishes the whole map, including entries for types that were not updated, together
            // with the mesh id captured at construction.
            config = mcMap;
            configMeshId = currentMeshId;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public void doCancel(Object o) {
    }

    private javax.swing.JRadioButton NccIpRadio;
    private javax.swing.JTextField NccPortTextField;
    private javax.swing.JRadioButton NccUrlRadio;
    private javax.swing.JTextField NccUrlTextField;
    private javax.swing.JCheckBox autoDetectCheckBox;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JCheckBox enableDcuFlag;
    /**
     * ip1TextField to ip4TextField form the alternate DNS row; ip*TextField1 is the primary DNS
     * row and ip*TextField2 the NCC server IP row.
     */
    private javax.swing.JTextField ip1TextField;
    private javax.swing.JTextField ip1TextField1;
    private javax.swing.JTextField ip1TextField2;
    private javax.swing.JTextField ip2TextField;
    private javax.swing.JTextField ip2TextField1;
    private javax.swing.JTextField ip2TextField2;
    private javax.swing.JTextField ip3TextField;
    private javax.swing.JTextField ip3TextField1;
    private javax.swing.JTextField ip3TextField2;
    private javax.swing.JTextField ip4TextField;
    private javax.swing.JTextField ip4TextField1;
    private javax.swing.JTextField ip4TextField2;
    /**
     * ipPanel holds the alternate DNS row, ipPanel1 the primary DNS row and ipPanel2 the NCC IP
     * row, whose visibility is switched against urlPanel.
     */
    private javax.swing.JPanel ipPanel;
    private javax.swing.JPanel ipPanel1;
    private javax.swing.JPanel ipPanel2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JLabel nccPortLabel;
    private javax.swing.JLabel newIpLabel3;
    private javax.swing.JLabel newIpLabel4;
    /**
     * Declared as JComboBox but created as a DisabledComboBox in initComponents.
     */
    private javax.swing.JComboBox nodeComboBox;
    private javax.swing.JPanel urlPanel;
}
