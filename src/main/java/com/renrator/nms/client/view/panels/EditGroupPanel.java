/*
 * Swing panel that edits which interfaces belong to one existing gateway group in the current
 * mesh's head mesh-wide configuration. The constructor loads the remote node collection and its
 * head config, lists the group's present interfaces, fills the node combo, prefills gateway and
 * mask, then finds the group's enabled entry among the first eight gateway group configs. While
 * the dialog is open, the list model and interfaceMap hold the edited membership. Adding disables
 * the remove buttons and removing disables the add controls, and nothing in this class turns
 * either back on. doOk compares interfaceMap with the original set, writes the result into the
 * group's sixteen interface slots (or deletes the group when nothing is left), bumps the version
 * number and hands the config to inherited fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.GroupInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledComboBox;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class EditGroupPanel extends AbstractConfigPanel implements TlvConstants
{
	/**
	 * Captured once at construction; the remote collection fetch, the nodes-down check in doOk and
	 * configMeshId all use it, so the panel stays tied to the mesh shown when it opened.
	 */
	private int currentMeshId;

    public EditGroupPanel(String groupName)
    {
    	currentMeshId = NmsView.getInstance().getCurrentMeshId();
    	
        // Any failure getting the collection or its head config is rethrown unchecked, so
        // construction stops rather than continuing without them.
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Must exist before initComponents, which assigns it to jTextArea1 and adds that to the
        // layout; building it later would pass null to the panel.
        instructions = new WrappingLabel(Utils.getBundleString("Add_ports_from_any_node_to_create_the_Group_Interfaces.") + "  " + 
                Utils.getBundleString("Check_the_Port_Configuration_window_for_the_HotPort_to_ensure_that_other_ports_are_disabled_for_adding_an_interface."), true);
      
        // Snapshot of the group's interfaces when the panel opened; doOk compares the edited map
        // against it to decide what to add and what to clear.
        originalInterfaceCollection = VlanGroupUtils.getGroupInterfaces(groupName, mc);
        interfaceMap = new HashMap<String, GroupInterface> ();
        
        initComponents();
        
        // Filled only after initComponents has created the buttons, in port order 1 to 4;
        // VlanGroupUtils receives this list for node selection and adding.
        portRadioButtonArray.add(port1RadioButton);
        portRadioButtonArray.add(port2RadioButton);
        portRadioButtonArray.add(port3RadioButton);
        portRadioButtonArray.add(port4RadioButton);
        
        // ipSettingsPanel is declared as JPanel, so this typed alias is what reaches its octet
        // text fields.
        castIpSettingsPanel = (IpSettingsPanel) ipSettingsPanel;
        
        initData(groupName);
        
        // Initialize the curGroupConfig from mc for this groupName and piggy back on the fact that groupName is unique
        for (int i = 0; i < 8; i++) {
        	GatewayGroupConfig gateway = mc.getGgc()[i];
        	// Only an entry whose add flag is 1 counts; if no enabled entry has this name,
        	// curGroupConfig keeps its null initializer.
        	if (gateway.getAddFlag() == 1 && gateway.getGrpName().equals(groupName)) {
        		curGroupConfig = gateway;
        		break;
        	}
        }
        // The panel is still built after this message, but doOk then returns false at once because
        // curGroupConfig is null.
        if (curGroupConfig == null) {
        	JOptionPane.showMessageDialog(this, 
                    Utils.getBundleString("Group_has_been_deleted."),
                    Utils.getBundleString("Invalid_Group"), JOptionPane.ERROR_MESSAGE);

        }
    }
    
    /**
     * Builds three bands: name and delete hint at the top, the interface list with its remove
     * buttons in the middle, and the add-interface section (instructions, node combo, port
     * buttons, IP settings, Add button) at the bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        interfaceList = new javax.swing.JList<>();
        jPanel6 = new javax.swing.JPanel();
        rightButtonPanel = new javax.swing.JPanel();
        deleteButton = new javax.swing.JButton();
        deleteAllButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        jTextArea1 = instructions;
        jPanel10 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        interfaceComboBox = new DisabledComboBox();
        jLabel5 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        port1RadioButton = new javax.swing.JRadioButton();
        port2RadioButton = new javax.swing.JRadioButton();
        port3RadioButton = new javax.swing.JRadioButton();
        port4RadioButton = new javax.swing.JRadioButton();
        ipSettingsPanel = new IpSettingsPanel();
        addButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout(0, 20));

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(20, 20, 20, 20)));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText(NmsclGuiUtils.getBundleString("Group_Name:__"));
        jPanel5.add(jLabel1);

        jPanel5.add(nameLabel);

        jPanel1.add(jPanel5);

        jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel4.setText(NmsclGuiUtils.getBundleString("(Remove_all_Group_Interfaces_to_delete_this_Gateway_Group)"));
        jPanel7.add(jLabel4);

        jPanel1.add(jPanel7);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel2.setText(NmsclGuiUtils.getBundleString("Group_Interfaces:"));
        jPanel2.add(jLabel2, java.awt.BorderLayout.NORTH);

        interfaceList.setModel(interfaceListModel);
        // JList sizes every cell from this sample string instead of measuring each entry, which
        // leaves room for a long node name plus a full dotted address.
        interfaceList.setPrototypeCellValue("Rooftop Maple & Riverbend Blvd port 1   [255.255.255.255]");
        jScrollPane1.setViewportView(interfaceList);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout());

        // A single column with any number of rows stacks the remove buttons; placing it SOUTH in
        // jPanel6 puts them at the bottom of the list's right edge.
        rightButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

        deleteButton.setText(NmsclGuiUtils.getBundleString("Remove"));
        deleteButton.setToolTipText(NmsclGuiUtils.getBundleString("Delete_selected_items"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteInterface(evt);
            }
        });

        rightButtonPanel.add(deleteButton);

        deleteAllButton.setText(NmsclGuiUtils.getBundleString("Remove_All"));
        deleteAllButton.setToolTipText(NmsclGuiUtils.getBundleString("Delete_all_items"));
        deleteAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteAllInterfaces(evt);
            }
        });

        rightButtonPanel.add(deleteAllButton);

        jPanel6.add(rightButtonPanel, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel6, java.awt.BorderLayout.EAST);

        add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.BorderLayout(0, 30));

        jPanel3.setBorder(new javax.swing.border.TitledBorder(Utils.getBundleString("Add_New_Interface")));
        jPanel9.setLayout(new java.awt.BorderLayout());

        jPanel9.add(jTextArea1, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel9, java.awt.BorderLayout.NORTH);

        jPanel10.setLayout(new java.awt.GridBagLayout());

        jPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel3.setText(Utils.getBundleString("HotPort_Node:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(jLabel3, gridBagConstraints);

        // Every action event from the node combo, including selections made in code, runs
        // nodeSelected.
        interfaceComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeSelected(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel4.add(interfaceComboBox, gridBagConstraints);

        jLabel5.setText(Utils.getBundleString("Port:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(jLabel5, gridBagConstraints);

        // The button group keeps exactly one port chosen, and port 1 starts selected so a port is
        // set before the first add.
        buttonGroup1.add(port1RadioButton);
        port1RadioButton.setSelected(true);
        port1RadioButton.setText("1");
        jPanel8.add(port1RadioButton);

        buttonGroup1.add(port2RadioButton);
        port2RadioButton.setText("2");
        jPanel8.add(port2RadioButton);

        buttonGroup1.add(port3RadioButton);
        port3RadioButton.setText("3");
        jPanel8.add(port3RadioButton);

        buttonGroup1.add(port4RadioButton);
        port4RadioButton.setText("4");
        jPanel8.add(port4RadioButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel4.add(jPanel8, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel10.add(jPanel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(10, 4, 10, 4);
        // IP settings go in row 1 below the node and port grid, and the Add button in row 2.
        jPanel10.add(ipSettingsPanel, gridBagConstraints);

        addButton.setText(NmsclGuiUtils.getBundleString("Add"));
        addButton.setToolTipText(NmsclGuiUtils.getBundleString("Add_interface_to_this_group"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addInterface(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel10.add(addButton, gridBagConstraints);

        jPanel3.add(jPanel10, java.awt.BorderLayout.CENTER);

        add(jPanel3, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * All work is done in VlanGroupUtils.groupPanelNodeSelected, which receives the combo, the
     * port buttons in port order and the node collection.
     */
    private void nodeSelected(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_nodeSelected
        VlanGroupUtils.groupPanelNodeSelected(interfaceComboBox, portRadioButtonArray, nmsNodeCollection);
    }//GEN-LAST:event_nodeSelected

    private void addInterface(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_addInterface
        // The helper gets both the list model and interfaceMap, so whatever it adds is what doOk
        // later sees as new membership.
        VlanGroupUtils.groupPanelAddInterface(interfaceComboBox, portRadioButtonArray, interfaceListModel,
                castIpSettingsPanel, addButton, nmsNodeCollection, this, interfaceMap);
        // Disabled even if the helper added nothing; since this class never re-enables them,
        // removing is not possible once Add has been pressed in this dialog.
        deleteButton.setEnabled(false);
        deleteAllButton.setEnabled(false);
    }//GEN-LAST:event_addInterface


    private void deleteAllInterfaces(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_deleteAllInterfaces
        // Add controls are locked only when something is actually removed; pressing this on an
        // empty list leaves them usable.
        if (interfaceListModel.size() > 0) {
            disableAddSettings();
        }

        // An empty map makes doOk take the delete-group path.
        interfaceListModel.removeAllElements();
        interfaceMap.clear();
    }//GEN-LAST:event_deleteAllInterfaces

    private void deleteInterface(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_deleteInterface
        // The selected values are the display strings built in showGroupInterfaces or by the add
        // helper.
        Object[] selectedItems = interfaceList.getSelectedValues();  
        if (selectedItems.length > 0) {
            disableAddSettings();
        }

        for (int i = 0; i < selectedItems.length; i++) {
            // Each display string is also the map key, so list and map shrink together and doOk
            // sees the removal.
            interfaceMap.remove(selectedItems[i].toString());
            interfaceListModel.removeElement(selectedItems[i]);
        }    
    }//GEN-LAST:event_deleteInterface

    /**
     * Turns off the Add button, the IP settings, the four address octet fields, the node combo and
     * all port buttons; nothing in this class turns them back on.
     */
    private void disableAddSettings()
    {
        addButton.setEnabled(false);
        VlanGroupUtils.groupPaneEnableIpSettings(false, castIpSettingsPanel);
        castIpSettingsPanel.ip1TextField.setEnabled(false);
        castIpSettingsPanel.ip2TextField.setEnabled(false);
        castIpSettingsPanel.ip3TextField.setEnabled(false);
        castIpSettingsPanel.ip4TextField.setEnabled(false);
        interfaceComboBox.setEnabled(false);
        port1RadioButton.setEnabled(false);
        port2RadioButton.setEnabled(false);
        port3RadioButton.setEnabled(false);
        port4RadioButton.setEnabled(false);
    }

    /**
     * Rebuilds the list from originalInterfaceCollection, labelling each entry as its node and
     * port text followed by three spaces and the bracketed dotted address. The same label is the
     * map key, so two interfaces with identical text share one map entry and the later one is
     * kept.
     */
    private void showGroupInterfaces(String groupName)
    {
        interfaceListModel.clear();
        
        Iterator<GroupInterface> iter = originalInterfaceCollection.iterator();
        while (iter.hasNext()) {
            GroupInterface gi = iter.next();
            String ipAddressString = RenratorIpAddress.getIpAddressString(gi.getIpAddress());
            String interfaceString = new String(gi.getString(nmsNodeCollection) + "   [" + ipAddressString + "]");
            interfaceListModel.addElement(interfaceString);
            interfaceMap.put(interfaceString, gi);
        }
    }
    
    private void initData(String initialGroupName)
    {        
        nameLabel.setText(initialGroupName);
        
        showGroupInterfaces(initialGroupName);

        // Nodes with a twin use toUniqueString so the pair can be told apart in the combo; each
        // ComboItem also carries whether the node is up.
        Iterator iter = nmsNodeCollection.values().iterator();
        while (iter.hasNext()) {
            NmsNode node = (NmsNode)iter.next();
            node.getNodeSysConfig();

            if (node.hasTwin()) {
                interfaceComboBox.addItem(new ComboItem(node.toUniqueString(), node.isNodeUp()));
            } else {
                interfaceComboBox.addItem(new ComboItem(node.toString(), node.isNodeUp()));
            }
        }
        interfaceComboBox.setSelectedIndex(0);


        /*
        * Grab gateway and mask from interfaces.  Use the first one.
        */
        try {
            ArrayList<GroupInterface> interfaceCollection = VlanGroupUtils.getGroupInterfaces(initialGroupName, mc);

            // With no interfaces in the group, get(0) throws, the empty catch swallows it, and the
            // gateway and mask fields keep their initial contents.
            GroupInterface gi = interfaceCollection.get(0);
            
            String ipGateway = RenratorIpAddress.getIpAddressString(gi.getDefaultGateway());
            String ipMask = RenratorIpAddress.getIpAddressString(gi.getIpMask());
            
            String[] ipGatewayOctets = ipGateway.split("\\.");
            String[] ipMaskOctets = ipMask.split("\\.");
            
            castIpSettingsPanel.gw1TextField.setText(ipGatewayOctets[0]);
            castIpSettingsPanel.gw2TextField.setText(ipGatewayOctets[1]);
            castIpSettingsPanel.gw3TextField.setText(ipGatewayOctets[2]);
            castIpSettingsPanel.gw4TextField.setText(ipGatewayOctets[3]);
            
            castIpSettingsPanel.mask1TextField.setText(ipMaskOctets[0]);
            castIpSettingsPanel.mask2TextField.setText(ipMaskOctets[1]);
            castIpSettingsPanel.mask3TextField.setText(ipMaskOctets[2]);
            castIpSettingsPanel.mask4TextField.setText(ipMaskOctets[3]);
            
            // Reached only when the first interface was found and both addresses split into at
            // least four parts; any earlier exception skips this call.
            VlanGroupUtils.groupPaneEnableIpSettings(false, castIpSettingsPanel);
            
        } catch (Exception e) {}
    }

    /**
     * Scans the sixteen slots and writes the interface into the first slot whose add flag is not
     * 1, with the slot index also used as node id; the add flag is set last. For example, with
     * slots 0 and 1 in use it lands in slot 2. When all sixteen are in use nothing is written.
     */
    private void addToGroup(GroupInterface myInterface) {
        for (byte interfaceNum = 0; interfaceNum < 16; interfaceNum++) {
            if (curGroupConfig.getIntfAddFlag(interfaceNum) == 1) {
                continue;
            } else {
        		curGroupConfig.setIntfNum(interfaceNum, myInterface.getPortNum());
        		curGroupConfig.setIntfIp(interfaceNum, myInterface.getIpAddress());
        		curGroupConfig.setIntfIpMsk(interfaceNum, myInterface.getIpMask());
        		curGroupConfig.setIntfIpDefgw(interfaceNum, myInterface.getDefaultGateway());
        		curGroupConfig.setNodeId(interfaceNum, interfaceNum);
        		curGroupConfig.setNodeIp(interfaceNum, myInterface.getNodeIp());
        		curGroupConfig.setIntfAddFlag(interfaceNum, (byte) 1);
        		break;
            }
        }
    }

    /**
     * Clears only the add flag of the first in-use slot whose IP, mask, gateway and node IP equal
     * the interface's; port number and the other slot fields are left as they were, and with no
     * match nothing changes.
     */
    private void removeFromGroup(GroupInterface myInterface) {
        for (byte interfaceNum = 0; interfaceNum < 16; interfaceNum++) {
        	if (curGroupConfig.getIntfAddFlag(interfaceNum) == 1 &&
        			curGroupConfig.getIntfIp(interfaceNum) == myInterface.getIpAddress() &&
        			curGroupConfig.getIntfIpMsk(interfaceNum) == myInterface.getIpMask() &&
        			curGroupConfig.getIntfIpDefgw(interfaceNum) == myInterface.getDefaultGateway() &&
        			curGroupConfig.getNodeIp(interfaceNum) == myInterface.getNodeIp()) {
        		curGroupConfig.setIntfAddFlag(interfaceNum, (byte) 0);
        		break;
        	}
        }
    }
    
    /**
     * Returns false without touching mc when the group was not found or the nodes-down check
     * fails; otherwise edits curGroupConfig inside mc and returns true.
     */
    public boolean doOk(Object object)
    {
    	if (curGroupConfig == null)
    		return false;
        ConfigDialog d = (ConfigDialog) Utils.getDialog(this);
        
        // Any false result from checkMeshwideNodesDown aborts before any change.
        if (!ConfigDialog.checkMeshwideNodesDown(currentMeshId))
        	return false;

        // The map's values are the membership the user ended with.
        Collection<GroupInterface> interfaceCollection = interfaceMap.values();
        if (interfaceCollection.size() < 1) {
        	/* Add empty group for deletion */
        	curGroupConfig.setAddFlag((byte) 0);
        	for (byte interfaceNum = 0; interfaceNum < 16; interfaceNum++) {
    			curGroupConfig.setIntfAddFlag(interfaceNum, (byte) 0);
        	}
        } else {
        	// Additions run before removals, so a slot cleared in this call is never reused by an
        	// addition in the same call.
        	Iterator<GroupInterface> interfaceIter = interfaceCollection.iterator();
        	while (interfaceIter.hasNext()) {
        		GroupInterface gi = interfaceIter.next();
        		// contains relies on GroupInterface equality to tell kept interfaces from new
        		// ones.
        		if (originalInterfaceCollection.contains(gi)) {
        			/* No Need to do anything for interface already in group */
        		} else {
        			/* Find & set first free Vif Intf */
        			addToGroup(gi);
        		}
        	}	
        	/* Iterate through original TLV and remove (clear) entries not found in the new interfaceCollection */
        	Iterator<GroupInterface> originalInterfaceIter = originalInterfaceCollection.iterator();
        	while (originalInterfaceIter.hasNext()) {
        		GroupInterface gi = originalInterfaceIter.next();
        		if (interfaceCollection.contains(gi)) {
        			/* No Need to do anything for interface already in group */
        		} else {
        			/* Find & Remove Vif Intf */
        			removeFromGroup(gi);
        		}
        	}
        	// Iterate through and set the NumIntf 
    		byte intfCount = 0;
        	// Counts the slots still flagged in use: with A in slot 0 and B in slot 1, removing B
        	// gives 1; adding C instead puts it in slot 2 and gives 3.
        	for (byte interfaceNum = 0; interfaceNum < 16; interfaceNum++) {
        		if (curGroupConfig.getIntfAddFlag(interfaceNum) == 1) {
        			intfCount++;
        		}
        	}
        	curGroupConfig.setNumIntf(intfCount);
            // Set only on this path; the delete path leaves it and the interface count as they
            // were.
            curGroupConfig.setChangeIntfOnly(true);
        }
        // The version number is bumped on both the edit path and the delete path.
        mc.getGgv().incrementVerNum();
        
        // Hands the edited config and its mesh id to the inherited fields for whoever acts on this
        // panel's result.
        config = mc;
        configMeshId = currentMeshId;
        return true;
    }
    
    /**
     * No code in this class changes mc before doOk, so there is no state to undo.
     */
    public void doCancel(Object object)
    {
    }

    /**
     * Shows the panel alone in a ConfigDialog on the event dispatch thread with a null group name;
     * construction still needs NmsView's current mesh and the remote collection.
     */
    public static void main(String args[])
    {
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                ConfigDialog d = new ConfigDialog(new JFrame(), true, "Edit Gateway Group", new EditGroupPanel(null), null);
                d.setVisible(true);
            }
        });
    }
    
    /**
     * Nodes of currentMeshId; feeds the combo, the list labels and the VlanGroupUtils helpers.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    
    /**
     * Model of the displayed list; every entry is a display string and also a key in interfaceMap.
     */
    public com.renrator.nms.model.SortedListModel interfaceListModel = new com.renrator.nms.model.SortedListModel();

    private JButton addButton;
    private ButtonGroup buttonGroup1;
    private JButton deleteAllButton;
    private JButton deleteButton;
    private JComboBox interfaceComboBox;
    private JList interfaceList;
    private JPanel ipSettingsPanel;
    private IpSettingsPanel castIpSettingsPanel;
    /**
     * Display string to interface; doOk reads its values as the group's new membership, so it must
     * change together with interfaceListModel.
     */
    private HashMap<String, GroupInterface> interfaceMap;
    /**
     * Not modified after construction; doOk's reference set for deciding which slots to add or
     * clear.
     */
    ArrayList<GroupInterface> originalInterfaceCollection;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private WrappingLabel instructions;
    private JLabel nameLabel;
    private JRadioButton port1RadioButton;
    private JRadioButton port2RadioButton;
    private JRadioButton port3RadioButton;
    private JRadioButton port4RadioButton;
    private JPanel rightButtonPanel;
    
    /**
     * Port buttons in order 1 to 4, filled in the constructor after initComponents.
     */
    private ArrayList<JRadioButton> portRadioButtonArray = new ArrayList<JRadioButton>();

    /**
     * The enabled entry of mc.getGgc() whose name matches, edited in place by doOk; null when no
     * such group exists.
     */
    GatewayGroupConfig curGroupConfig = null;
    
    /**
     * Head mesh-wide config of the current mesh; doOk changes it and hands it over through config.
     */
    private MeshwideConfig mc;
}
