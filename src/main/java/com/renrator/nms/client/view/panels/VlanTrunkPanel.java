/*
 * Swing panel for editing VLAN trunks across the current mesh; each trunk is a node port with an
 * optional management VLAN and a native VLAN. Every trunk is one string such as "A port 2 (Mgmt
 * VLAN 10, Ntv VLAN 1)" in interfaceListModel, and lookups, duplicate tests and table rows all
 * parse that string. originalInterfaceListModel holds the list as it was when the panel opened.
 * doOk compares the two lists, runs node, gateway and head-node checks and confirmations, then
 * writes removals and additions into the nodes' trunk configs. Node selection, port buttons and
 * list edits all refresh the add fields and the table through updateVlanDisplay.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.VlanTrunkTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import com.renrator.nms.util.VlanGroupTools;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * Works only on its own string lists until doOk; the NmsNode trunk objects are touched only there,
 * through addToNodeConfig and removeFromNodeConfig, and the changed nodes are handed to the
 * inherited config field. Implementing TlvConstants puts its constants in scope unqualified.
 */
@SuppressWarnings("serial")
public class VlanTrunkPanel extends AbstractConfigPanel implements TlvConstants {

    /** Creates new form VlanTrunkPanel */
    public VlanTrunkPanel() {
        // The mesh id is read once and reused for the node collection, the down-node check and
        // configMeshId in doOk, so the panel stays bound to the mesh that was current when it was
        // built.
        this.currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            // Every node lookup in this panel goes through this collection, so it has to be loaded
            // before initComponents, initData and the mesh-type checks below.
            this.nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(this.currentMeshId);
        } catch (Exception ex) {
            // this should never happen
        }
        // Built before initComponents because initComponents casts this same object to a JTextArea
        // and puts it at the top of the add section; it stays visible only for Taurus-only meshes.
        this.portWarning = new WrappingLabel(Utils
                .getBundleString("Add_ports_from_any_node_to_create_a_VLAN_Trunk._" + 
                        "Check_the_Port_Configuration_window_for_indoor_HotPort_nodes_to_ensure_" + 
                        "that_ports_1_and_2_are_disabled_before_adding_the_interface."), true, 3, 0);
        // Created before initComponents because the table panel is built around this model;
        // interfaceListModel is still empty here, so getVlanTrunkList hands it a zero-row,
        // four-column array and rows only appear once updateVlanDisplay() calls updateTable.
        this.vlanTrunkTableModel = new VlanTrunkTableModel(getVlanTrunkList());
        initComponents();
        // displayNodesPanel is declared as a plain JPanel, but it is always created as a
        // RenratorJTablePanel, so this cast holds.
        nodesListTablePanel = (RenratorJTablePanel) displayNodesPanel;
        // Multiple selection lets deleteInterface remove several trunks at once; the listener
        // re-evaluates the Remove button on every selection change.
        nodesListTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        nodesListTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                enableDisableRemoveButton();
            }
        });

        // The native VLAN controls start enabled only when the whole mesh is Gemini, Leo, LeoAce
        // or LeoAce 900 MHz; any other mesh greys them out here, although later
        // enableDisableNativeVlan calls from updateVlanDisplay set their enabled state again.
        if (!nmsNodeCollection.isGeminiOnly() && !nmsNodeCollection.isLeoOnly() 
                && !nmsNodeCollection.isLeoAceOnly() && !nmsNodeCollection.isLeoAce900MHzOnly()) {
            nativeVlanLabel.setEnabled(false);
            nativeVlanTextField.setEnabled(false);
            nativeVlanRangeLabel.setEnabled(false);
        }

        // On a Taurus-only mesh the native VLAN row is hidden and the port warning is shown; on
        // every other mesh the warning is hidden instead.
        if (!nmsNodeCollection.isTaurusOnly()) {
            portsDisableTextArea.setVisible(false);
        } else {
            nativeVlanLabel.setVisible(false);
            nativeVlanTextField.setVisible(false);
            nativeVlanRangeLabel.setVisible(false);
        }

        // Must run before anything calls updateVlanDisplay(int), clearAddSettings or
        // getSelectedInterfaceString, all of which read portRadioButtonArray.
        createPortRadioButtonArray();
        // The confirm object vets every add (confirmMoveRight) and delete (confirmDelete) and
        // supplies the error text shown when it refuses; it is derived from the node collection,
        // so it comes after that is loaded.
        this.confirmObject = VlanGroupUtils.getTrunkConfirm(this.nmsNodeCollection);
        // initData fills both trunk lists and the node combo; the two button updates and
        // addValidation follow because they read the filled list and the text fields created by
        // initComponents.
        initData();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
        addValidation();
    }

    /**
     * Builds the Swing tree: the trunk table with Remove and Remove All at the top, and below it a
     * titled add section with the warning, node combo, port buttons, management and native VLAN
     * inputs and the Add button. It only wires listeners and loads no data.
     */
    private void initComponents() {
        managementVlanButtonGroup = new javax.swing.ButtonGroup();
        portButtonGroup = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        deleteButton = new javax.swing.JButton();
        deleteAllButton = new javax.swing.JButton();
        // Wraps vlanTrunkTableModel, so the constructor must create that model first; the field is
        // typed JPanel and the constructor reads it back as RenratorJTablePanel.
        displayNodesPanel = new RenratorJTablePanel(vlanTrunkTableModel);
        jPanel1 = new javax.swing.JPanel();
        // Not a new component: the constructor's portWarning is reused here, which requires that
        // WrappingLabel to be a JTextArea.
        portsDisableTextArea = (javax.swing.JTextArea) this.portWarning;

        nodeSelectPanel = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        interfaceComboBox = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        port1RadioButton = new javax.swing.JRadioButton();
        port2RadioButton = new javax.swing.JRadioButton();
        port3RadioButton = new javax.swing.JRadioButton();
        port4RadioButton = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        nativeVlanPanel = new javax.swing.JPanel();
        nativeVlanLabel = new javax.swing.JLabel();
        nativeVlanTextField = new javax.swing.JTextField();
        nativeVlanRangeLabel = new javax.swing.JLabel();
        enableMgmtVlanRadioButton = new javax.swing.JRadioButton();
        disableMgmtVlanRadioButton = new javax.swing.JRadioButton();
        jPanel6 = new javax.swing.JPanel();
        vlanIdLabel = new javax.swing.JLabel();
        mgmtVlanTextField = new javax.swing.JTextField();
        vlanRangeLabel = new javax.swing.JLabel();
        spacerPanel = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("VLAN_Trunk_Interfaces:"));
        jPanel2.add(jLabel3, java.awt.BorderLayout.NORTH);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // GridLayout(0, 1) stacks Remove above Remove All in one column of equal cells.
        jPanel5.setLayout(new java.awt.GridLayout(0, 1));

        deleteButton.setText(Utils.getBundleString("Remove"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteInterface(evt);
            }
        });
        jPanel5.add(deleteButton);

        deleteAllButton.setText(Utils.getBundleString("Remove_All"));
        deleteAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteAllInterfaces(evt);
            }
        });
        jPanel5.add(deleteAllButton);

        jPanel3.add(jPanel5, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel3, java.awt.BorderLayout.EAST);

        displayNodesPanel.setMinimumSize(new java.awt.Dimension(450, 130));
        displayNodesPanel.setPreferredSize(new java.awt.Dimension(450, 130));
        jPanel2.add(displayNodesPanel, java.awt.BorderLayout.CENTER);

        add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Add_New_VLAN_Trunk_Interface")));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.add(portsDisableTextArea);

        nodeSelectPanel.setLayout(new java.awt.GridBagLayout());

        jLabel4.setText(Utils.getBundleString("HotPort_Node:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        nodeSelectPanel.add(jLabel4, gridBagConstraints);

        // Choosing an entry runs nodeSelected, which reloads the port buttons, VLAN fields and
        // range labels for that node.
        interfaceComboBox.setModel(interfaceComboBoxModel);
        interfaceComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeSelected(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        nodeSelectPanel.add(interfaceComboBox, gridBagConstraints);

        jLabel5.setText(Utils.getBundleString("Port:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        nodeSelectPanel.add(jLabel5, gridBagConstraints);

        // The four port buttons share one group, and port 1 starts selected, so exactly one port
        // is chosen; each button shows the stored trunk values for its own port through
        // updateVlanDisplay(int).
        portButtonGroup.add(port1RadioButton);
        port1RadioButton.setSelected(true);
        port1RadioButton.setText("1");
        port1RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                port1RadioButtonActionPerformed(evt);
            }
        });
        jPanel8.add(port1RadioButton);

        portButtonGroup.add(port2RadioButton);
        port2RadioButton.setText("2");
        port2RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                port2RadioButtonActionPerformed(evt);
            }
        });
        jPanel8.add(port2RadioButton);

        portButtonGroup.add(port3RadioButton);
        port3RadioButton.setText("3");
        port3RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                port3RadioButtonActionPerformed(evt);
            }
        });
        jPanel8.add(port3RadioButton);

        portButtonGroup.add(port4RadioButton);
        port4RadioButton.setText("4");
        port4RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                port4RadioButtonActionPerformed(evt);
            }
        });
        jPanel8.add(port4RadioButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        nodeSelectPanel.add(jPanel8, gridBagConstraints);

        jPanel1.add(nodeSelectPanel);

        jPanel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 10)));

        jPanel4.setLayout(new java.awt.GridBagLayout());

        nativeVlanPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        nativeVlanLabel.setText(Utils.getBundleString("Native_VLAN:"));
        nativeVlanPanel.add(nativeVlanLabel);

        nativeVlanTextField.setColumns(4);
        nativeVlanPanel.add(nativeVlanTextField);

        // Default range; nodeSelected narrows it to 1-4094 for Leo, LeoAce and interoperating
        // Gemini nodes, the same limit addInterface enforces.
        nativeVlanRangeLabel.setText("(1-4095)");
        nativeVlanPanel.add(nativeVlanRangeLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        jPanel4.add(nativeVlanPanel, gridBagConstraints);

        managementVlanButtonGroup.add(enableMgmtVlanRadioButton);
        enableMgmtVlanRadioButton.setText(Utils.getBundleString("Enable_Management_VLAN"));
        enableMgmtVlanRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableMgmtVlan(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel4.add(enableMgmtVlanRadioButton, gridBagConstraints);

        managementVlanButtonGroup.add(disableMgmtVlanRadioButton);
        // Disabled is the default, which leaves mgmtVlanIndex at -1 in addInterface so the trunk
        // string reads "No Mgmt VLAN".
        disableMgmtVlanRadioButton.setSelected(true);
        disableMgmtVlanRadioButton.setText(Utils.getBundleString("Disable_Management_VLAN"));
        disableMgmtVlanRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disableMgmtVlan(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel4.add(disableMgmtVlanRadioButton, gridBagConstraints);

        vlanIdLabel.setText(Utils.getBundleString("VLAN_ID:"));
        jPanel6.add(vlanIdLabel);

        mgmtVlanTextField.setColumns(4);
        jPanel6.add(mgmtVlanTextField);

        // Management VLAN 1 is excluded: addInterface accepts 2 to max for it, while the native
        // VLAN may be 1.
        vlanRangeLabel.setText("(2-4095)");
        jPanel6.add(vlanRangeLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        jPanel4.add(jPanel6, gridBagConstraints);

        // A 40-pixel rigid area in grid column 0 indents the VLAN ID row under the management
        // radio buttons.
        spacerPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(40, 0)));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel4.add(spacerPanel, gridBagConstraints);

        jPanel1.add(jPanel4);

        jPanel1.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 10)));

        jButton1.setText(Utils.getBundleString("Add"));
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addInterface(evt);
            }
        });
        jPanel7.add(jButton1);

        jPanel1.add(jPanel7);

        add(jPanel1, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Runs on every combo change. VlanGroupUtils adjusts the port buttons for the chosen node,
     * then updateVlanDisplay loads that node's existing trunk values and refreshes the table, and
     * last the range labels get the same upper bound addInterface will use.
     */
    private void nodeSelected(java.awt.event.ActionEvent evt) {
        VlanGroupUtils.groupPanelNodeSelected(interfaceComboBox, 
                portRadioButtonArray, nmsNodeCollection);
        updateVlanDisplay();

        String interfaceString = getSelectedInterfaceString();
        NmsNode node = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
        // Leo and LeoAce nodes, and Gemini nodes when the mesh runs Leo/Gemini interoperability,
        // cap VLAN ids at 4094; all others allow 4095.
        if (node instanceof LeoNmsNode || node instanceof LeoAceNmsNode || 
                ((node.getNodeSysConfig() instanceof GeminiNodeSysConfig) && 
                        nmsNodeCollection.isLeoGeminiInterOperability())) {
            vlanRangeLabel.setText("(2-4094)");
            nativeVlanRangeLabel.setText("(1-4094)");
        } else {
            vlanRangeLabel.setText("(2-4095)");
            nativeVlanRangeLabel.setText("(1-4095)");
        }
    }

    /**
     * Validates the add inputs, builds the trunk string and appends it to interfaceListModel; node
     * configs change only in doOk. Each failed check shows a dialog and returns before the list
     * changes. Example: node A, port 2, management off, native 1 gives "A port 2 (No Mgmt VLAN,
     * Ntv VLAN 1)".
     */
    private void addInterface(java.awt.event.ActionEvent evt) {
        ArrayList<Object> oArray  = new ArrayList<Object>();

        // Guards the rest of the method, including clearAddSettings, which selects index 0 and so
        // needs at least one combo entry.
        if (interfaceComboBox.getSelectedItem() == null) {
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("No_node_selected"),
                    Utils.getBundleString("Invalid_Node"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        String interfaceString = getSelectedInterfaceString();
        // Check if the selected Node is a Leo or a LeoAce.
        NmsNode node = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
        // Upper bound for both VLAN fields; lowered to 4094 below for Leo, LeoAce and
        // interoperating Gemini nodes.
        int max = 4095;
        if (node instanceof LeoNmsNode || node instanceof LeoAceNmsNode) {
            max = 4094;
            NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
            // portIndex is the zero-based config index for the chosen silk-screen port, so it
            // indexes getVlanConfig and getHybridTrunk directly and is compared to the gateway
            // port number as portIndex+1.
            int portIndex = VlanGroupTools.getPortIndexFromSilkScreen(
                    VlanGroupUtils.getInterfacePort(interfaceString), nodeSysConfig);
            // Test for Gateway port if a new gateway config is in use.
            if (node.isGwServer() && node.useNewGwServerConfig()) {
                NewGatewayServerConfig ngwC = node.getNodeSysConfig().getNewGatewayServerConfig();
                // With a valid new-style gateway server config, only the gateway's own port may
                // carry a trunk; any other port is refused.
                if (ngwC.isValidGatewayServer() && ngwC.getGwSrvPortNum() != portIndex+1) {
                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("VLAN_Trunks_cannot_be_configured_on_"+
                                    "the_non_tunnel_ports_of_a_Gateway_Server_Node"),
                            Utils.getBundleString("Input_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // Check if an active VLAN below 2 is configured on the port or if
            // hybrid mode has already been enabled on the port.
            boolean vlanConfigured = false;
            DualRadioVlanConfig ldrVlanConfig = nodeSysConfig.getVlanConfig()[portIndex];
            ArrayList<VlanInfo> vlanInfoArray = ldrVlanConfig.getVlanInfoList();
            // Any active (state 1) VLAN with an id below 2 on this port blocks the trunk; inactive
            // entries are ignored.
            for (VlanInfo vlanInfo : vlanInfoArray) {
                if (vlanInfo.getVlanId() < 2 && vlanInfo.getVlanState() == 1) {
                    vlanConfigured = true;
                }
            }
            if (vlanConfigured) {
                JOptionPane.showMessageDialog(this,
                        Utils.getBundleString("VLANs_configured_on_this_port"),
                        Utils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                boolean hybridVlanEnabled = false;
                // A hybrid trunk flag of 1 on the same port also blocks it, so one port is never
                // both a hybrid and a plain trunk.
                if (nodeSysConfig.getHybridTrunk()[portIndex].getTrunk() == 1) {
                    hybridVlanEnabled = true;
                }
                if (hybridVlanEnabled) {
                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("Interface_is_on_a_node_is_already_performing_Hybrid_Trunking"),
                            Utils.getBundleString("Configuration_Failure"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }
        // Tested for every node type, outside the Leo branch, because Gemini nodes in an
        // interoperating mesh share the 4094 limit.
        if (node.getNodeSysConfig() instanceof GeminiNodeSysConfig && 
                nmsNodeCollection.isLeoGeminiInterOperability()) {
            max = 4094;
        }
        int mgmtVlanIndex = -1;
        // mgmtVlanIndex stays -1 when management is off; -1 is also what getMgmtVlan returns for a
        // "No Mgmt VLAN" string, so both ends agree.
        if (enableMgmtVlanRadioButton.isSelected()) 
        {
            try
            {
                // An empty or non-numeric field throws NumberFormatException, caught below as an
                // invalid number; a parsable value such as 1, or 4095 on a 4094 node, is refused
                // as out of range.
                mgmtVlanIndex = Integer.parseInt(mgmtVlanTextField.getText());
                if ((mgmtVlanIndex < 2) || (mgmtVlanIndex > max)) {
                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("Management_VLAN_Number") + " " + mgmtVlanIndex +
                            " " + Utils.getBundleString("is_out_of_range."),
                            Utils.getBundleString("Input_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            catch (Exception e)
            {
                JOptionPane.showMessageDialog(this,
                        Utils.getBundleString("Invalid_Management_VLAN_Number"),
                        Utils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // The text must match exactly what getMgmtVlan parses and deleteInterface rebuilds, since
        // trunks are later found by string equality.
        String mgmtString = (mgmtVlanIndex != -1) ? 
                " (Mgmt VLAN " + Integer.toString(mgmtVlanIndex) : " (No Mgmt VLAN";
                int nativeVlan = 1;
                try
                {
                    // Parsed in every case, even when the field is hidden or disabled, so whatever
                    // updateVlanDisplay last wrote there becomes the native VLAN; the allowed
                    // range is 1 to max.
                    nativeVlan = Integer.parseInt(nativeVlanTextField.getText());
                    if ((nativeVlan < 1) || (nativeVlan > max)) 
                    {
                        JOptionPane.showMessageDialog(this,
                                "Native VLAN number " + nativeVlan + " " + Utils.getBundleString("is_out_of_range."),
                                Utils.getBundleString("Input_Error"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                catch (Exception e)
                {
                    JOptionPane.showMessageDialog(this,
                            "Invalid Native VLAN",
                            Utils.getBundleString("Input_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Example: max 4094, management 10, native 5 on node A port 3 yields "A port 3
                // (Mgmt VLAN 10, Ntv VLAN 5)".
                String nativeString = ", Ntv VLAN " + Integer.toString(nativeVlan) + ")";

                String vlanTrunkString = interfaceString + mgmtString + nativeString;
                // Duplicates are judged on node and port only, because trunk2InterfaceString drops
                // the bracket, so a second trunk on the same port with other VLAN values is
                // refused too.
                if (checkInterfaceListModelForInterface(vlanTrunkString)) {
                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("Interface_already_added_to_VLAN_Trunk"),
                            Utils.getBundleString("Move_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                oArray.add(vlanTrunkString);
                // confirmMoveRight receives just the new trunk string and may veto it with its own
                // error text.
                if (!this.confirmObject.confirmMoveRight(oArray.toArray())) {
                    JOptionPane.showMessageDialog(this,
                            this.confirmObject.getError(),
                            Utils.getBundleString("Move_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // A false result has already shown its own dialog, so the string is simply not
                // added.
                if (checkEditingNativOrMgmtVlanAllowed(vlanTrunkString)) {
                    interfaceListModel.addElement(vlanTrunkString);
                }
                // The add controls are reset after a successful add and after an edit refusal
                // alike; updateVlanDisplay then reloads the fields and the table for the new
                // selection.
                clearAddSettings();
                enableDisableRemoveAllButton();
                updateVlanDisplay();
    }

    /**
     * Clears the whole working list after one confirmDelete call over all trunks; node configs
     * change only in doOk. The server log call is best-effort, and a RemoteException is only
     * reported through Debug.
     */
    private void deleteAllInterfaces(java.awt.event.ActionEvent evt) {
        ArrayList<Object> oArray  = new ArrayList<Object>();

        // Collects the stored strings themselves, so confirmDelete sees exactly what the list
        // holds.
        for (int i=0; i < interfaceListModel.getSize(); i++) {
            Object o = interfaceListModel.get(i);
            oArray.add(o);
        }

        if (!this.confirmObject.confirmDelete(oArray.toArray())) {
            JOptionPane.showMessageDialog(this,
                    this.confirmObject.getError(),
                    Utils.getBundleString("Delete_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        interfaceListModel.removeAllElements();
        updateVlanDisplay();
        enableDisableRemoveAllButton();
        try {
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "All Vlan Trunks removed");
        } catch (RemoteException re) {
            Debug.error(re.detail);
        }
    }

    /**
     * Removes the selected table rows. The table shows parsed columns, not the stored strings, so
     * each row is turned back into a trunk string and removed from interfaceListModel by equality.
     */
    private void deleteInterface(java.awt.event.ActionEvent evt) {
        int selectedCount = nodesListTablePanel.getTable().getSelectedRowCount();
        if (selectedCount >= 0) {
            ArrayList<Object> oArray  = new ArrayList<Object>();
            int[] selectedRows = nodesListTablePanel.getTable().getSelectedRows();
            for (int i = 0; i < selectedRows.length; i++) {
                // Selected rows are view indices; the sorter maps each one to a model row so the
                // right data is read when the table is sorted.
                int selected = nodesListTablePanel.getSorter().modelIndex(selectedRows[i]);
                String srcNode = vlanTrunkTableModel.getValueAt(selected, 0).toString();
                String port = vlanTrunkTableModel.getValueAt(selected, 1).toString();
                String mgmtVlan = vlanTrunkTableModel.getValueAt(selected, 2).toString();
                String nativeVlan = vlanTrunkTableModel.getValueAt(selected, 3).toString();
                int mgmtVlanIndex = -1;
                // The table shows "None" for a trunk without a management VLAN (see
                // getVlanTrunkList); it maps back to -1 so the rebuilt string reads "No Mgmt
                // VLAN".
                if (!mgmtVlan.equalsIgnoreCase("None")) {
                    mgmtVlanIndex = Integer.parseInt(mgmtVlan);
                }
                // Column 0 uses the same unique-or-plain node name as the combo entries, so this
                // prefix matches the one addInterface built.
                String interfaceString = srcNode + " port " + port;
                String mgmtString = (mgmtVlanIndex != -1) ?
                        " (Mgmt VLAN " + Integer.toString(mgmtVlanIndex) : " (No Mgmt VLAN";
                        String nativeString = ", Ntv VLAN " + nativeVlan + ")";

                        // Example: row (A, 2, None, 1) rebuilds "A port 2 (No Mgmt VLAN, Ntv VLAN
                        // 1)", which must equal the stored string character for character for the
                        // removal to find it.
                        String vlanTrunkString = interfaceString + mgmtString + nativeString;
                        oArray.add(vlanTrunkString);
            }
            // All selected strings go to confirmDelete together; if it refuses, nothing is
            // removed.
            if (!this.confirmObject.confirmDelete(oArray.toArray())) {
                JOptionPane.showMessageDialog(this,
                        this.confirmObject.getError(),
                        Utils.getBundleString("Delete_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            for (int i = 0; i < oArray.size(); i++) {
                // Each string is removed and logged on its own; a RemoteException from logging is
                // reported and does not stop the remaining removals.
                Object o = interfaceListModel.removeElement(oArray.get(i).toString());
                try {
                    NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), 
                            "Vlan Trunk " + o.toString() + " removed");
                } catch (RemoteException re) {
                    Debug.error(re.detail);
                }
            }
            updateVlanDisplay();
            enableDisableRemoveAllButton();
        }
    }


    /**
     * Clears any typed id when management is turned off; addInterface ignores the field in that
     * case anyway.
     */
    private void disableMgmtVlan(java.awt.event.ActionEvent evt) {
        enableDisableMgmtVlan();
        mgmtVlanTextField.setText("");
    }
    private void enableMgmtVlan(java.awt.event.ActionEvent evt) {
        enableDisableMgmtVlan();
    }

    /**
     * Each port button shows what the working list holds for the selected node on that port,
     * without refreshing the table.
     */
    private void port2RadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        updateVlanDisplay(2);
    }

    private void port1RadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        updateVlanDisplay(1);
    }

    private void port3RadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        updateVlanDisplay(3);
    }

    private void port4RadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        updateVlanDisplay(4);
    }

    /**
     * Strips the bracketed VLAN suffix: endIndex is the space before the last "(", so "A port 2
     * (Mgmt VLAN 10, Ntv VLAN 1)" gives "A port 2". With no "(" the index is -2 and the whole
     * string is returned.
     */
    private String trunk2InterfaceString(String vlanTrunkString) {
        int endIndex = vlanTrunkString.lastIndexOf("(") - 1;
        if (endIndex > 0) {
            return vlanTrunkString.substring(0, endIndex);
        } else {
            return vlanTrunkString;
        }
    }

    /**
     * Cuts at the last " port", giving the node name, so "A port 2 (...)" gives "A". A string
     * without " port" (index -1), or one starting with it (index 0), is returned unchanged.
     */
    private String trunk2NodeString(String vlanTrunkString) {
        int endIndex = vlanTrunkString.lastIndexOf(" port");
        if (endIndex > 0) {
            return vlanTrunkString.substring(0, endIndex);
        } else {
            return vlanTrunkString;
        }
    }

    /**
     * The order fixes index = port number - 1, which updateVlanDisplay(int) and clearAddSettings
     * rely on.
     */
    private void createPortRadioButtonArray() {
        portRadioButtonArray.add(port1RadioButton);
        portRadioButtonArray.add(port2RadioButton);
        portRadioButtonArray.add(port3RadioButton);
        portRadioButtonArray.add(port4RadioButton);
    }

    /**
     * Returns "<node> port <n>" for the current selection, the same prefix trunk2InterfaceString
     * takes from a stored trunk; returns an empty string when no node is selected.
     */
    public String getSelectedInterfaceString() {
        if (interfaceComboBox.getSelectedItem() == null) {
            return "";
        }
        String nodeString = interfaceComboBox.getSelectedItem().toString();
        int port = VlanGroupUtils.groupPaneGetSelectedPort(portRadioButtonArray);
        return nodeString + " port " + port;
    }


    /**
     * false locks the whole management block, text field included; true enables the radios and
     * labels and lets enableDisableMgmtVlan set the text field from the chosen radio.
     */
    private void enableMgmtVlanSettings(boolean flag) {
        enableMgmtVlanRadioButton.setEnabled(flag);
        disableMgmtVlanRadioButton.setEnabled(flag);
        vlanIdLabel.setEnabled(flag);
        vlanRangeLabel.setEnabled(flag);
        if (flag) {
            enableDisableMgmtVlan();
        } else {
            mgmtVlanTextField.setEnabled(false);
        }
    }

    /**
     * Linear scan comparing node-and-port prefixes, stopping at the first match.
     */
    private boolean checkInterfaceListModelForInterface(String vlanTrunkString) {
        String interfaceString = trunk2InterfaceString(vlanTrunkString);

        int entries = interfaceListModel.size();
        for(int i=0; i<entries; i++) {
            String curTrunkString = (String) interfaceListModel.getElementAt(i);
            String curInterfaceString = trunk2InterfaceString(curTrunkString);
            if (interfaceString.equals(curInterfaceString)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Keyed by node only: returns the management VLAN of the first trunk on that node, whatever
     * its port.
     */
    private short getMgmtVlanFromInterfaceListModel(String nodeString) {
        return getMgmtVlanFromInterfaceListModel(-1, nodeString);
    }

    /**
     * Three-way result: -2 when the node (and the port, if portIndex is not -1) has no trunk, -1
     * when its trunk has no management VLAN, otherwise the id. Example: with only "A port 2 (No
     * Mgmt VLAN, Ntv VLAN 1)" listed and portIndex -1, node "A" gives -1 and node "B" gives -2.
     */
    private short getMgmtVlanFromInterfaceListModel(int portIndex, String nodeString) {
        int entries = interfaceListModel.size();
        for (int i=0; i<entries; i++) {
            String curTrunkString = (String) interfaceListModel.getElementAt(i);
            String curNodeString = trunk2NodeString(curTrunkString);
            if (nodeString.equals(curNodeString)) {
                if (portIndex == -1) {
                    return getMgmtVlan(curTrunkString);
                } else {
                    int idx = VlanGroupUtils.getInterfacePort(curTrunkString);
                    if (idx == portIndex) {
                        return getMgmtVlan(curTrunkString);
                    }
                }
            }
        }
        // -2 means no trunk found for this node/port
        return (short) -2;
    }

    private short getNativeVlanFromInterfaceListModel(String nodeString) {
        return getNativeVlanFromInterfaceListModel(-1, nodeString);
    }

    /**
     * Same matching as the management lookup but with no not-found marker: a node or port without
     * a trunk gets 1, the default native VLAN that updateVlanDisplay then shows.
     */
    private short getNativeVlanFromInterfaceListModel(int portIndex, String nodeString) {
        int entries = interfaceListModel.size();
        for (int i=0; i<entries; i++) {
            String curTrunkString = (String) interfaceListModel.getElementAt(i);
            String curNodeString = trunk2NodeString(curTrunkString);
            if (nodeString.equals(curNodeString)) {
                if (portIndex == -1) {
                    return getNativeVlan(curTrunkString);
                } else {
                    int idx = VlanGroupUtils.getInterfacePort(curTrunkString);
                    if (idx == portIndex) {
                        return getNativeVlan(curTrunkString);
                    }
                }
            }
        }
        return (short) 1;
    }

    /**
     * Port of the first trunk on the node, or -1 when it has none; updateVlanDisplay() uses it to
     * move the port buttons to an existing trunk.
     */
    private int getPortIndexFromInterfaceListModel(String nodeString) {
        int entries = interfaceListModel.size();
        for (int i=0; i<entries; i++) {
            String curTrunkString = (String) interfaceListModel.getElementAt(i);
            String curNodeString = trunk2NodeString(curTrunkString);
            if (nodeString.equals(curNodeString)) {
                return VlanGroupUtils.getInterfacePort(curTrunkString);
            }
        }
        return -1;
    }

    /**
     * Loads the existing trunks from the node configs into both lists, then fills the node combo
     * with every node that can still take a trunk.
     */
    private void initData() {
        ArrayList<String> interfaces = VlanGroupUtils.getVlanTrunkInterfaces(this.nmsNodeCollection);
        // Both lists start identical, so doOk sees no change until the user edits.
        for (String interfaceStr: interfaces) {
            this.interfaceListModel.addElement(interfaceStr);
            // Keep a copy of the status when the panel was opened.
            this.originalInterfaceListModel.addElement(interfaceStr);
        }

        // Nodes left out of the combo can still appear in the trunk lists; they just cannot be
        // picked for a new trunk.
        for (NmsNode node: this.nmsNodeCollection.values()) {
            NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
            // Skip the Gateway Server Node if it is Standby.
            if (node.isStandbyGwServer()) {
                continue;
            }
            // Skip the HybridTrunk enabled Gemini.
            if (node instanceof GeminiNmsNode) {
                GeminiNodeSysConfig geminiNsc = (GeminiNodeSysConfig) node.getNodeSysConfig();
                if (geminiNsc.getGeminiMiscConfig().getHybridVlanState() == 1) {
                    continue;
                }
            }
            // Skip the HybridTrunk enabled Leo or LeoAce.
            if (node instanceof LeoNmsNode || node instanceof LeoAceNmsNode) {
                // Starts true and is ANDed over each port with a positive silk-screen index, so a
                // Leo node is skipped only when every such port is a hybrid trunk; a node with no
                // such port also stays true and is skipped. Example: ports 1 and 2 present, only
                // port 1 hybrid, gives false and the node is listed.
                boolean hybridVlanEnabled = true;
                for (int i = 0; i < 4; i++) {
                    InterfaceManagerConfig im = nodeSysConfig.getIm()[i];
                    if (im.getSilkScreenIfIndex() > 0) {
                        hybridVlanEnabled = ((hybridVlanEnabled) && 
                                (nodeSysConfig.getHybridTrunk()[i].getTrunk() == 1));
                    }
                }
                if (hybridVlanEnabled) {
                    continue;
                }
            }

            // Twin nodes use their unique string so their entries differ; getVlanTrunkList applies
            // the same rule, which keeps combo names, table names and trunk-string prefixes in
            // agreement.
            if (node.hasTwin()) {
                interfaceComboBox.addItem(new ComboItem(node.toUniqueString(), node.isNodeUp()));
            } else {
                interfaceComboBox.addItem(new ComboItem(node.toString(), node.isNodeUp()));
            }
        }

        // Selects the first node only if one exists; an empty combo stays unselected and
        // addInterface then reports that no node is selected.
        if (interfaceComboBox.getItemAt(0) != null) {
            interfaceComboBox.setSelectedIndex(0);
        }
    }



    /**
     * Turns the working list into table rows of node, port, management VLAN or "None", and native
     * VLAN; always four columns, with zero rows for an empty list.
     */
    private String[][] getVlanTrunkList() {
        String[][] strAry = new String[0][4];
        if (interfaceListModel.size() > 0) {
            strAry = new String[interfaceListModel.size()][4];
            for (int row = 0; row < interfaceListModel.getSize(); row++) {
                String interfaceStr = interfaceListModel.getElementAt(row).toString();
                NmsNode nmsNode = VlanGroupUtils.getNmsNode(interfaceStr, nmsNodeCollection);
                strAry[row][0] = nmsNode.hasTwin() ? nmsNode.toUniqueString() : nmsNode.toString();
                strAry[row][1] = "" + VlanGroupUtils.getInterfacePort(interfaceStr);
                strAry[row][2] = (getMgmtVlan(interfaceStr) != -1) ? 
                        "" + getMgmtVlan(interfaceStr) : "None";
                        strAry[row][3] = "" + getNativeVlan(interfaceStr);
            }
        }
        return strAry;
    }

    /**
     * Reads the id between "(Mgmt VLAN " (11 characters, hence +11) and the last comma, so "A port
     * 2 (Mgmt VLAN 10, Ntv VLAN 1)" gives 10. A "No Mgmt VLAN" string does not contain "(Mgmt VLAN
     * " and gives -1.
     */
    private short getMgmtVlan(String vlanTrunkString) {
        short vlan = -1;
        int startIndex = vlanTrunkString.lastIndexOf("(Mgmt VLAN ");
        int endIndex = vlanTrunkString.lastIndexOf(",");
        if (startIndex > 0) {
            vlan = Short.parseShort(vlanTrunkString.substring(startIndex+11, endIndex)); 
        }

        return vlan;
    }

    /**
     * Reads between ", Ntv VLAN " (also 11 characters) and the last ")"; the example above gives
     * 1, and so does a string without the marker.
     */
    private short getNativeVlan(String vlanTrunkString) {
        short vlan = 1;
        int startIndex = vlanTrunkString.lastIndexOf(", Ntv VLAN ");
        int endIndex = vlanTrunkString.lastIndexOf(")");
        if (startIndex > 0) {
            vlan = Short.parseShort(vlanTrunkString.substring(startIndex+11, endIndex)); 
        }

        return vlan;
    }

    /**
     * Refuses re-adding a port that was a trunk when the panel opened if its VLAN values differ.
     * Exact strings already in either list pass. Otherwise each original trunk on the same node
     * and port is checked, and when that port's trunk flag is 1 a changed native or management
     * VLAN is refused with a dialog. Example: original "A port 2 (Mgmt VLAN 10, Ntv VLAN 1)"
     * removed, then Mgmt VLAN 20 re-added: refused.
     */
    private boolean checkEditingNativOrMgmtVlanAllowed(String newVlanTrunkString) {
        VlanTrunk newTrunkConfig = 
                VlanGroupUtils.getTrunkConfig(newVlanTrunkString, this.nmsNodeCollection);
        int portIndex = VlanGroupUtils.getInterfacePort(newVlanTrunkString);
        NmsNode nmsNode = VlanGroupUtils.getNmsNode(newVlanTrunkString, nmsNodeCollection);
        short newMgmtVlan = getMgmtVlan(newVlanTrunkString);
        short newNativeVlan = getNativeVlan(newVlanTrunkString);

        if (this.originalInterfaceListModel.contains(newVlanTrunkString) 
                || this.interfaceListModel.contains(newVlanTrunkString)) {
            // return true, the order does not matter between the
            // interfaceListModel or originalInterfaceListModel.
        } else {
            // The interface was not in the original list, or the
            // current interface list, so ensure we may edit the
            // native or management VLAN.
            for (int i=0; i<this.originalInterfaceListModel.getSize(); i++) {
                String oldTrunkString = (String) this.originalInterfaceListModel.getElementAt(i);
                int oldPortIndex = VlanGroupUtils.getInterfacePort(oldTrunkString);
                NmsNode oldNmsNode = VlanGroupUtils.getNmsNode(oldTrunkString, this.nmsNodeCollection);
                if (oldNmsNode.equals(nmsNode) && oldPortIndex == portIndex) {
                    // This port was already defined.  
                    VlanTrunk oldTrunkConfig = 
                            VlanGroupUtils.getTrunkConfig(oldTrunkString, this.nmsNodeCollection);
                    short oldMgmtVlan = getMgmtVlan(oldTrunkString);
                    short oldNativeVlan = getNativeVlan(oldTrunkString);
                    if (oldTrunkConfig.getTrunk() == 1) {
                        // This is an existing trunk.  Ensure we 
                        // did not change these values.
                        if (oldNativeVlan != newNativeVlan) {
                            JOptionPane.showMessageDialog(this,
                                    Utils.getBundleString("Previous_Native_VLAN_configuration_on_port") +
                                    "\n\n" + oldTrunkString + "\n\n" +
                                    Utils.getBundleString("Editing_VLAN_Trunk_not_allowed"),
                                    Utils.getBundleString("Input_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                        if (oldMgmtVlan != newMgmtVlan || oldTrunkConfig.getMgmtId() != newTrunkConfig.getMgmtId()) {
                            JOptionPane.showMessageDialog(this,
                                    Utils.getBundleString("Previous_Mgmt_VLAN_configuration_on_port") +
                                    "\n\n" + oldTrunkString + "\n\n" +
                                    Utils.getBundleString("Editing_VLAN_Trunk_not_allowed"),
                                    Utils.getBundleString("Input_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * Applies one added trunk string to its node's VlanTrunk: trunk on, management flag 1 with the
     * id (or flag 0 when there is none), and the native id. nodeArray lists each changed node
     * once, however many of its ports change.
     */
    private void addToNodeConfig(String vlanTrunkString, ArrayList<NmsNode> nodeArray) {
        NmsNode myNode = VlanGroupUtils.getNmsNode(vlanTrunkString, this.nmsNodeCollection);
        if (!nodeArray.contains(myNode)) {
            nodeArray.add(myNode);
        }
        VlanTrunk myTrunkConfig = VlanGroupUtils.getTrunkConfig(vlanTrunkString, nmsNodeCollection);

        myTrunkConfig.setTrunk((byte) 1);
        short mgmtVlan = getMgmtVlan(vlanTrunkString);
        // Without a management VLAN only the flag is cleared; the stored management id is left as
        // it was.
        if (mgmtVlan == -1) {
            myTrunkConfig.setMgmtFlag((byte) 0);
        } else {
            myTrunkConfig.setMgmtFlag((byte) 1);
            myTrunkConfig.setMgmtId(mgmtVlan);
        }
        short nativeVlan = getNativeVlan(vlanTrunkString);
        myTrunkConfig.setNativeVlanId(nativeVlan);
    }

    /**
     * Clears only the trunk flag; the management and native values stay in the VlanTrunk.
     */
    private void removeFromNodeConfig(String interfaceString, ArrayList<NmsNode> nodeArray) {
        NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, this.nmsNodeCollection);
        if (!nodeArray.contains(myNode)) {
            nodeArray.add(myNode);
        }
        VlanTrunk myTrunkConfig = 
                VlanGroupUtils.getTrunkConfig(interfaceString, nmsNodeCollection);
        myTrunkConfig.setTrunk((byte) 0);
    }

    /**
     * Enables Remove when a row is selected and its port column is non-empty; only the first
     * selected row is checked.
     */
    private void enableDisableRemoveButton() {
        boolean flag = false;

        int selected = nodesListTablePanel.getTable().getSelectedRow();
        if(selected >= 0) {
            selected = nodesListTablePanel.getSorter().modelIndex(selected);
            String selectedSerial = vlanTrunkTableModel.getValueAt(selected, 1).toString();
            if(!selectedSerial.isEmpty())
                flag = true;
        }
        deleteButton.setEnabled(flag);
    }

    /**
     * Remove All is usable whenever the working list holds at least one trunk.
     */
    private void enableDisableRemoveAllButton() {
        if (interfaceListModel.getSize() < 1) {
            deleteAllButton.setEnabled(false);
        } else {
            deleteAllButton.setEnabled(true);
        }
    }

    private void enableDisableMgmtVlan() {
        if (enableMgmtVlanRadioButton.isSelected()) {
            mgmtVlanTextField.setEnabled(true);
        } else {
            mgmtVlanTextField.setEnabled(false);
        }
    }

    /**
     * Shows the selected node's first existing trunk, if any, by passing its port on, then
     * rebuilds the table rows from the working list; call it after every list change.
     */
    private void updateVlanDisplay() {
        int portIndex = -1;
        if(interfaceComboBox.getSelectedItem() != null) {
            String nodeString = interfaceComboBox.getSelectedItem().toString();
            if (portIndex == -1) {
                portIndex = getPortIndexFromInterfaceListModel(nodeString);
            }
        }
        updateVlanDisplay(portIndex);
        vlanTrunkTableModel.updateTable(getVlanTrunkList());
        vlanTrunkTableModel.fireTableDataChanged();
    }

    /**
     * Fills the add controls for one node and port. No trunk there (-2): fields editable,
     * management off, native shown. A trunk without (-1) or with a management id: values shown and
     * both VLAN inputs locked, so existing trunks are shown rather than edited. portIndex -1 looks
     * at the node's first trunk and leaves the port buttons alone.
     */
    private void updateVlanDisplay(int portIndex) {
        if (interfaceComboBox.getSelectedItem() == null) {
            mgmtVlanTextField.setText("");
            disableMgmtVlanRadioButton.setSelected(true);
            enableMgmtVlanSettings(true);
            enableDisableNativeVlan(true);
            nativeVlanTextField.setText("1");
        } else {
            String nodeString = interfaceComboBox.getSelectedItem().toString();

            short mgmtVlan = getMgmtVlanFromInterfaceListModel(portIndex, nodeString);
            short nativeVlan = getNativeVlanFromInterfaceListModel(portIndex, nodeString);
            if (portIndex != -1) {
                // Ports are numbered 1 to 4 and the list from 0, so port 3 selects
                // portRadioButtonArray.get(2).
                portRadioButtonArray.get(portIndex-1).setSelected(true);
            }
            boolean flag = false;
            if (mgmtVlan == -2) {
                mgmtVlanTextField.setText("");
                disableMgmtVlanRadioButton.setSelected(true);
                enableMgmtVlanSettings(true);
                nativeVlanTextField.setText(Short.toString(nativeVlan));
                enableDisableNativeVlan(true);
            } else if (mgmtVlan == -1) {
                mgmtVlanTextField.setText("");
                disableMgmtVlanRadioButton.setSelected(true);
                enableMgmtVlanSettings(false);
                nativeVlanTextField.setText(Short.toString(nativeVlan));
                enableDisableNativeVlan(false);
            } else {
                mgmtVlanTextField.setText(Short.toString(mgmtVlan));
                enableMgmtVlanRadioButton.setSelected(true);
                enableMgmtVlanSettings(false);
                nativeVlanTextField.setText(Short.toString(nativeVlan));
                enableDisableNativeVlan(false);
            }
        }
    }

    /**
     * Taurus-only and interoperating meshes keep the native VLAN controls disabled whatever flag
     * says; every other mesh type follows flag.
     */
    private void enableDisableNativeVlan(boolean flag) {
        String ftMeshType = com.renrator.nms.model.NmsNodeCollection.getRenratorMeshType(this.nmsNodeCollection.getMeshNodeInfo());
        if (ftMeshType.equals(com.renrator.nms.util.RenratorUtil.RENRATOR_MESH_TAURUS_ONLY) || 
                ftMeshType.equals(com.renrator.nms.util.RenratorUtil.RENRATOR_MESH_INTEROP)) {
            nativeVlanLabel.setEnabled(false);
            nativeVlanTextField.setEnabled(false);
            nativeVlanRangeLabel.setEnabled(false);
        }    
        else {
            nativeVlanLabel.setEnabled(flag);
            nativeVlanTextField.setEnabled(flag);
            nativeVlanRangeLabel.setEnabled(flag);
        }
    }

    /**
     * Precondition: the combo needs at least one entry, since JComboBox.setSelectedIndex(0) on an
     * empty combo throws IllegalArgumentException.
     */
    private void clearAddSettings() {
        interfaceComboBox.setSelectedIndex(0);
        portRadioButtonArray.get(0).setSelected(true);
    }

    /**
     * Both VLAN fields get a document filter built with a limit of 4 and a digits-only pattern, so
     * input is checked as it is typed; addInterface still parses and range-checks the values.
     */
    private void addValidation() {
        AbstractDocument vlanDoc = ((AbstractDocument)mgmtVlanTextField.getDocument());
        vlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

        AbstractDocument nativeVlanDoc = ((AbstractDocument)nativeVlanTextField.getDocument());
        nativeVlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }

    /**
     * Runs when the dialog is confirmed. It compares the working list with the snapshot taken at
     * open, checks that affected nodes are up, applies gateway and head-node rules with
     * confirmations, and only then writes the changes into node configs. Every early return of
     * false happens before any VlanTrunk is modified.
     */
    @Override
    public boolean doOk(Object o) {
        String vlanTrunkString;
        NmsNode myNode;
        ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();
        ArrayList<NmsNode> checkArray = new ArrayList<NmsNode>();

        //check nodes to see if the status is up or down
        // interfaces may have been added or deleted so both the orignial list
        //and interface list need to be scanned.
        for(int i=0; i<this.originalInterfaceListModel.getSize(); i++) {
            vlanTrunkString = (String) this.originalInterfaceListModel.getElementAt(i);
            if (!this.interfaceListModel.contains(vlanTrunkString)) {
                myNode = VlanGroupUtils.getNmsNode(vlanTrunkString, this.nmsNodeCollection);
                if (!checkArray.contains(myNode)) {
                    checkArray.add(myNode);
                }
            }
        }

        for(int i=0; i<this.interfaceListModel.getSize(); i++) {
            vlanTrunkString = (String) this.interfaceListModel.getElementAt(i);
            if (!this.originalInterfaceListModel.contains(vlanTrunkString)) {
                myNode = VlanGroupUtils.getNmsNode(vlanTrunkString, this.nmsNodeCollection);
                if (!checkArray.contains(myNode)) {
                    checkArray.add(myNode);
                }
            }
        }

        ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
        // checkArray holds each node with a removed or added trunk once; a false result from the
        // static down-node check stops the save before anything is applied.
        if (!ConfigDialog.checkNodeCollectionDown(this.currentMeshId, checkArray)) {
            return false;
        }
        int originalEntriesCount = originalInterfaceListModel.size();
        int interfaceEntriesCount = interfaceListModel.getSize();
        boolean headNodeFound = false;
        boolean gwServerNodeFound = false;
        NmsNode headNode = null;
        NmsNode gwServerNode = null;
        // Only newly added trunks count here; if several are on head nodes or gateway servers, the
        // last one in list order is the one checked and named in the warnings.
        for(int i=0; i<interfaceEntriesCount; i++) {
            vlanTrunkString = (String) interfaceListModel.getElementAt(i);
            if (!originalInterfaceListModel.contains(vlanTrunkString)) {
                myNode = VlanGroupUtils.getNmsNode(vlanTrunkString, this.nmsNodeCollection);
                if (myNode.isHeadNode()) {
                    headNodeFound = true;
                    headNode = myNode;
                }
                if (myNode.isGwServer()) {
                    gwServerNodeFound = true;
                    gwServerNode = myNode;
                }
            }
        }
        if (gwServerNodeFound) {
            ArrayList<NewGatewayServerConfig> gwSvrCfgConfigured = new ArrayList<>();
            NodeSysConfig gwsNodeSysConfig = gwServerNode.getNodeSysConfig();
            // Two gateway formats are handled: the new-style config is walked per gateway
            // interface, the older list per gateway server entry and interface.
            if (gwServerNode.useNewGwServerConfig()) {
                NewGatewayServerConfig newGwSvrCfg = gwsNodeSysConfig.getNewGatewayServerConfig();
                if (newGwSvrCfg.isValidGatewayServer()) {
                    ArrayList<NewGatewayInterfaceConfig> gwiCfgConfigured = 
                            newGwSvrCfg.getGatewayInterfacesConfig();
                    for(NewGatewayInterfaceConfig newGwIntfCfg: gwiCfgConfigured) {
                        if (newGwIntfCfg.isValidGatewayIntf()) {
                            // Resolves the interface's tunnel IP to a node in this mesh; the port
                            // index comes from the gateway server's own config and is used for
                            // both nodes below.
                            NmsNode node = 
                                    NewGatewayServerConfigTools.getNmsNodeForTunnelIp(
                                            newGwIntfCfg.getIntfIp(), this.nmsNodeCollection);
                            int gwiPort = newGwIntfCfg.getIntfPortNum();
                            int gwiPortIndex = 
                                    VlanGroupTools.getPortIndexFromIfIndex(
                                            (byte) gwiPort, gwsNodeSysConfig);

                            // Check if there is a Trunk on the selected NmsNode.
                            if (node != null && node.isNodeUp()) {
                                // nodePresent records whether this gateway interface node also
                                // gets a new trunk in this save, matched by node IP.
                                boolean nodePresent = false;
                                for (int i = 0; i < interfaceEntriesCount; i++) {
                                    vlanTrunkString = (String) interfaceListModel.getElementAt(i);
                                    if (!originalInterfaceListModel.contains(vlanTrunkString)) {
                                        myNode = VlanGroupUtils.getNmsNode(
                                                vlanTrunkString, this.nmsNodeCollection);
                                        if(myNode.getNodeIp() == node.getNodeIp()) {
                                            nodePresent = true;
                                            break;
                                        }
                                    }
                                }
                                if(!nodePresent) {
                                    // status turns true if the interface node already has a trunk
                                    // on any of its four ports, or an active VLAN on the gateway
                                    // port index while that port is tagged; active tagged VLANs on
                                    // the gateway server's own port also set it. A false status
                                    // ends the loop over the remaining gateway interfaces.
                                    boolean status = false;
                                    NodeSysConfig nodeSysConfig = node.getNodeSysConfig(); 
                                    for (int j = 0; j < 4; j++) {
                                        if (nodeSysConfig.getVt()[j].getTrunk() == 1) {
                                            status = true;
                                        }
                                    }
                                    if (!status) {
                                        DualRadioVlanConfig gdrVlanConfig = 
                                                nodeSysConfig.getVlanConfig()[gwiPortIndex];
                                        ArrayList<VlanInfo> vlanInfoArray = 
                                                gdrVlanConfig.getVlanInfoList();
                                        for(VlanInfo vlanInfo : vlanInfoArray) {
                                            if ((vlanInfo.getVlanState() == 1) && 
                                                    (gdrVlanConfig.getTagged() == 1)) {
                                                status = true;
                                            }
                                        }
                                    }
                                    // Check if there is a tagged VLAN for the GW interface on the selected port.
                                    ArrayList<Integer> vlans = new ArrayList<Integer> ();
                                    DualRadioVlanConfig gdrVlanConfig = 
                                            gwsNodeSysConfig.getVlanConfig()[gwiPortIndex];
                                    ArrayList<VlanInfo> vlansConfigured = gdrVlanConfig.getVlanInfoList();

                                    for(VlanInfo vlanInfo : vlansConfigured) {                                    
                                        short vlanId = vlanInfo.getVlanId();
                                        byte vlanState = vlanInfo.getVlanState();
                                        if (vlanState == 1) {
                                            if (!vlans.contains(vlanId)) {
                                                vlans.add(Integer.valueOf("" + vlanId));
                                            }
                                        }
                                    }
                                    if (vlans != null && 
                                            vlans.size() > 0 && gdrVlanConfig.getTagged() == 1) {
                                        status = true;
                                    }
                                    if (!status) {
                                        break;
                                    }
                                }
                            }
                        }
                    }   
                }
            } else {
                // ensure that each gateway interface node has a tagged VLAN on its
                // gateway port and no other port enabled
                for (byte i = 0; i < gwsNodeSysConfig.getGatewayServerConfig().size(); i++) {
                    GatewayServerConfig gwConfig = gwsNodeSysConfig.getGatewayServerConfig().get(i);

                    // Entries that are not valid gateway servers are skipped, as are interfaces
                    // whose add flag is not 1; only interface nodes that are up and Taurus are
                    // checked.
                    if (!gwsNodeSysConfig.isValidGatewayServer(i)) {
                        continue;
                    }

                    for (byte j = 0; j < gwConfig.getSize(); j++) {
                        // skip interfaces that were not added
                        if (gwConfig.getIntfAddFlag(j) != 1) {
                            continue;
                        }
                        NmsNode curNode = nmsNodeCollection.getNmsNode(gwConfig.getIntfNodeIp(j));
                        if(curNode != null && curNode.isNodeUp() && curNode instanceof TaurusNmsNode) {
                            NodeSysConfig curNodeSysConfig = curNode.getNodeSysConfig();
                            int gwiPort = gwConfig.getIntfPortNum(j);
                            int imPort = VlanGroupTools.getPortIndexFromIfIndex(
                                    (byte) gwiPort, curNodeSysConfig);

                            // Make sure that all non-gateway ports on a gateway 
                            // interface node are disabled.
                            for (int k = 0; k < 4; k++) {
                                // imPort is the zero-based index of the gateway port, and every
                                // other of the four ports must have portEnable other than 1.
                                // Example: gateway on index 0 and index 2 enabled: the save is
                                // refused.
                                if (k != imPort) {                                
                                    if (curNodeSysConfig.getIm()[k].getPortEnable() == 1) {
                                        // Cannot allow a node addition in this case.
                                        JOptionPane.showMessageDialog(this,
                                                "Only the gateway interface port on gateway interface nodes may be enabled\n" +
                                                        "when a VLAN trunk is present on the gateway server node.\n" +
                                                        "Gateway interface node " + curNode + " has non-gateway ports enabled.",
                                                        Utils.getBundleString("Configuration_Failure"),
                                                        JOptionPane.ERROR_MESSAGE);
                                        return false;
                                    }
                                }
                            }

                            // Make sure that there is a tagged VLAN on the 
                            // gateway interface on the gateway interface node.
                            boolean taggedVlanConfigured = false;
                            // The VLAN config on the gateway port must exist, be added (flag 1)
                            // and be tagged; if any of these fails, the save is refused.
                            VlanConfig vc = curNodeSysConfig.getVc()[imPort];
                            if (vc != null && vc.getAddFlag() == 1) {
                                if (vc.getTagged() == 1) {
                                    taggedVlanConfigured = true;
                                }
                            }
                            if (!taggedVlanConfigured) {
                                JOptionPane.showMessageDialog(this,
                                        "A tagged VLAN must be configured on each gateway interface port\n" +
                                                "when a VLAN trunk is present on the gateway server node.\n" +
                                                "Gateway interface node " + curNode + " does not have a tagged VLAN on the the gateway port.",
                                                Utils.getBundleString("Configuration_Failure"),
                                                JOptionPane.ERROR_MESSAGE);
                                return false;
                            }

                        }    
                    }
                }
            }
            // On a Taurus-only mesh the user must also accept the gateway-interface requirements;
            // any answer but Yes cancels the save.
            if (nmsNodeCollection.isTaurusOnly()) {
                String warningMessage = 
                        "You are adding an interface from the gateway server node " + gwServerNode + ".\n" + 
                                "Any gateway interface nodes connected to this node must have a tagged VLAN configured on their gateway interface ports.\n" +
                                "All non-gateway interface ports on the gateway interface node must be disabled.\n";
                int answer = JOptionPane.showConfirmDialog(this,
                        warningMessage + Utils.getBundleString("Do_you_wish_to_continue?"),
                        Utils.getBundleString("VLAN_Trunk_warning"), 
                        JOptionPane.YES_NO_OPTION, 
                        JOptionPane.WARNING_MESSAGE);
                if (answer != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }

        // Adding trunks on the head node can cut the NMS's own link to the mesh, so the user must
        // answer Yes to go on.
        if (headNodeFound) 
        {
            int answer = JOptionPane.showConfirmDialog(this,
                    Utils.getBundleString("You_are_adding_interfaces_from_the_Head_Node") + ", " + headNode + ".\n" + 
                    	Utils.getBundleString("If_the_NMS_is_connected_on_any_of_these_interfaces," +
                    		"_you_may_lose_connectivity_to_the_mesh.") + "\n" + 
                    		Utils.getBundleString("Do_you_wish_to_continue?"),
                    		Utils.getBundleString("VLAN_Trunk_warning"), 
                    		JOptionPane.YES_NO_OPTION, 
                    		JOptionPane.WARNING_MESSAGE);
            if (answer != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        // For each removed trunk on an active gateway server whose standby is known but down, the
        // user is warned and may cancel.
        for (int i=0; i<originalEntriesCount; i++) {
            vlanTrunkString = (String) originalInterfaceListModel.getElementAt(i);
            if (!interfaceListModel.contains(vlanTrunkString)) {
                myNode = VlanGroupUtils.getNmsNode(vlanTrunkString, nmsNodeCollection);
                if (myNode.isActiveGwServer()) {
                    int standbyGwsIp = myNode.getStandbyIp();
                    NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyGwsIp);
                    if (standbyNode != null) {
                        if (!standbyNode.isNodeUp()) {
                            int answer = JOptionPane.showConfirmDialog(this,
                                    "You are deleting interfaces from gateway server node " + myNode + 
                                            " while standby gateway server node " + standbyNode + " is down." + "\n" + 
                                            "After changing the VLAN trunk, the standby gateway server may be unreachable and no further synching will take place." + "\n" + 
                                            Utils.getBundleString("Do_you_wish_to_continue?"),
                                            Utils.getBundleString("VLAN_warning"), 
                                            JOptionPane.YES_NO_OPTION, 
                                            JOptionPane.WARNING_MESSAGE);
                            if (answer != JOptionPane.YES_OPTION) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // The same standby check, applied to newly added trunks.
        for (int i=0; i<interfaceEntriesCount; i++) {
            vlanTrunkString = (String) interfaceListModel.getElementAt(i);
            if (!originalInterfaceListModel.contains(vlanTrunkString)) {
                myNode = VlanGroupUtils.getNmsNode(vlanTrunkString, nmsNodeCollection);
                if (myNode.isActiveGwServer()) {
                    int standbyGwsIp = myNode.getStandbyIp();
                    NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyGwsIp);
                    if (standbyNode != null) {
                        if (!standbyNode.isNodeUp()) {
                            int answer = JOptionPane.showConfirmDialog(this,
                                    "You are adding interfaces from gateway server node " + myNode + 
                                            " while standby gateway server node " + standbyNode + " is down." + "\n" + 
                                            "After changing the VLAN trunk, the standby gateway server may be unreachable and no further synching will take place." + "\n" + 
                                            Utils.getBundleString("Do_you_wish_to_continue?"),
                                            Utils.getBundleString("VLAN_warning"), 
                                            JOptionPane.YES_NO_OPTION, 
                                            JOptionPane.WARNING_MESSAGE);
                            if (answer != JOptionPane.YES_OPTION) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Changes are written only after every check and confirmation has passed: removals first,
        // then additions, so when both touch the same node and port the added values are written
        // last.
        for (int i=0; i<originalEntriesCount; i++) {
            vlanTrunkString = (String) originalInterfaceListModel.getElementAt(i);
            if (!interfaceListModel.contains(vlanTrunkString)) {
                removeFromNodeConfig(vlanTrunkString, nodeArray);
            }
        }
        for (int i=0; i<interfaceEntriesCount; i++) {
            vlanTrunkString = (String) interfaceListModel.getElementAt(i);
            if (!originalInterfaceListModel.contains(vlanTrunkString)) {
                addToNodeConfig(vlanTrunkString, nodeArray);
            }
        }
        // The changed nodes and their mesh go to the inherited config fields, together with
        // DELAY_TIME as the delay.
        this.config = nodeArray;
        this.configMeshId = this.currentMeshId;
        // set the delay ..
        this.delayTime = DELAY_TIME;
        // A logging failure is only reported; it does not turn a finished save into a failure.
        try {
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), 
                    "Vlan Trunks save");
        } catch (RemoteException re) {
            Debug.error(re.detail);
        }
        return true;
    }

    /**
     * Nothing to undo: edits live only in the two string lists until doOk writes them to node
     * configs.
     */
    @Override
    public void doCancel(Object o) {
        return;
    }

    /**
     * Builds the panel inside a ConfigDialog on the event dispatch thread, as Swing requires; the
     * constructor still reads the current mesh from NmsView and loads its remote node collection.
     */
    static public void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ConfigDialog(new javax.swing.JFrame(), true, "VLAN_Trunks", new VlanTrunkPanel(), null).setVisible(true);
            }
        });
    }

    // Declare Interface display variables
    private javax.swing.JButton deleteAllButton;
    private javax.swing.JButton deleteButton;
    /**
     * Created as a RenratorJTablePanel in initComponents; nodesListTablePanel refers to the same
     * object.
     */
    private JPanel displayNodesPanel;
    /**
     * The Add button; its action runs addInterface.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;

    /**
     * The selected item's toString is the node name used as the prefix of every trunk string built
     * from this combo.
     */
    private javax.swing.JComboBox interfaceComboBox;
    private javax.swing.ButtonGroup portButtonGroup;
    private javax.swing.JRadioButton port1RadioButton;
    private javax.swing.JRadioButton port2RadioButton;
    private javax.swing.JRadioButton port3RadioButton;
    private javax.swing.JRadioButton port4RadioButton;

    private javax.swing.JPanel nativeVlanPanel;
    private javax.swing.JLabel nativeVlanLabel;
    private javax.swing.JTextField nativeVlanTextField;
    private javax.swing.JLabel nativeVlanRangeLabel;

    private javax.swing.ButtonGroup managementVlanButtonGroup;
    private javax.swing.JRadioButton disableMgmtVlanRadioButton;
    private javax.swing.JRadioButton enableMgmtVlanRadioButton;
    private javax.swing.JLabel vlanIdLabel;
    private javax.swing.JTextField mgmtVlanTextField;
    private javax.swing.JLabel vlanRangeLabel;
    private javax.swing.JPanel nodeSelectPanel;
    private javax.swing.JPanel spacerPanel;

    /**
     * Working list of trunk strings in "<node> port <n> (...)" form; every add and remove in the
     * panel changes only this list.
     */
    private SortedListModel interfaceListModel = new SortedListModel();
    /**
     * Snapshot of the trunk strings at open, filled only in initData; doOk compares against it and
     * checkEditingNativOrMgmtVlanAllowed reads it.
     */
    private SortedListModel originalInterfaceListModel = new SortedListModel();

    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection = null;

    /**
     * Copied into delayTime by a successful doOk.
     */
    private static final int DELAY_TIME = 30;

    /**
     * Built from the node collection in the constructor and consulted before every add and delete.
     */
    private DualListConfirm confirmObject;

    /**
     * Indices 0 to 3 hold the buttons for ports 1 to 4.
     */
    private ArrayList<JRadioButton> portRadioButtonArray = new ArrayList<JRadioButton>();

    private WrappingLabel portWarning;
    /**
     * Same object as portWarning, typed as JTextArea for layout and visibility.
     */
    private javax.swing.JTextArea portsDisableTextArea;

    /**
     * Created with the field so it exists before initComponents hands it to interfaceComboBox.
     */
    private SortedComboBoxModel interfaceComboBoxModel = new SortedComboBoxModel();

    //stores display interfaces value
    private VlanTrunkTableModel vlanTrunkTableModel;
    /**
     * Same object as displayNodesPanel, kept with its table type for selection and sorter access.
     */
    private RenratorJTablePanel nodesListTablePanel;    
}
