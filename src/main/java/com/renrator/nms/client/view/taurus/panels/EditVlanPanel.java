/*
 * A Swing panel for editing which interfaces belong to one VLAN across the nodes of the current
 * mesh. The constructor loads the mesh's node collection and builds a dual list with tag and untag
 * buttons. initComponents lays out the panel, and initData fills both lists and snapshots the
 * VLAN's starting members into originalMemberListModel. doOk compares the right-hand list with
 * that snapshot. It runs gateway-group checks and user confirmations first, then marks each
 * changed VlanConfig for adding or removal and stores the affected nodes in config. If any check
 * fails or the user declines, doOk returns false before changing any VlanConfig.
 */
package com.renrator.nms.client.view.taurus.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.DualListConfirm;
import com.renrator.nms.client.view.panels.DualListPortPanel;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.util.EthernetShortcutParams;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.NewGatewayServerConfigTools;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Implementing TlvConstants brings its constants into scope without qualification; the fields at
 * the bottom hold the state shared by initData and doOk.
 */
public class EditVlanPanel extends AbstractConfigPanel implements TlvConstants {

    /** Creates a new panel for editing a VLAN.
     * @param vlanNumber The vlan number to edit. */
    public EditVlanPanel(int vlanNumber) {
        // The mesh id is read once, so every later lookup and the configMeshId set in doOk refer
        // to the mesh that was current when the panel was built.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        
        // Any failure of the remote lookup becomes an unchecked IllegalStateException, so a panel
        // is never built without a node collection.
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch(Exception e){
            throw new IllegalStateException(e);
        }
        // Must be set before getVlanConfirm, the button listeners and initComponents read it.
        currentVlanNumber = vlanNumber;
        
        // Stays empty until initData copies the VLAN's members into it; doOk treats it as the
        // baseline for deciding what was added or removed.
        originalMemberListModel = new SortedListModel();
        // The same confirm object goes to the dual list and to both tagging helpers, so all three
        // move paths share it.
        confirmObject = VlanGroupUtils.getVlanConfirm (nmsNodeCollection, currentVlanNumber);
        dualListPanel = new DualListPortPanel(Utils.getBundleString("Available_Interfaces"),Utils.getBundleString("VLAN_Interfaces"), false, 4, 1, confirmObject);
        tagButton = new javax.swing.JButton(Utils.getBundleString("Add_with_tags_>"));
        tagButton.setToolTipText(Utils.getBundleString("Add_interface_to_VLAN_and_use_tagging"));
        // The listener passes dualListPanel, confirmObject and the VLAN number to VlanGroupUtils,
        // which performs the tagged move.
        tagButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                VlanGroupUtils.moveRightWithTagging(dualListPanel, confirmObject, currentVlanNumber, currentMeshId);
            }
        });        
        // The buttons are attached before initComponents, so the dual list already carries them
        // when it is placed as jPanel2.
        dualListPanel.leftButtonPanel.add(tagButton);
        
        untagButton = new javax.swing.JButton(Utils.getBundleString("Add_without_tags_>"));
        untagButton.setToolTipText(Utils.getBundleString("Add_interface_to_VLAN_with_no_tagging"));
        untagButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                VlanGroupUtils.moveRightWithoutTagging(dualListPanel, confirmObject, currentVlanNumber, currentMeshId);
            }
        });
        dualListPanel.leftButtonPanel.add(untagButton);
        
        // Layout must run before initData, because initData fills the models of the dual list that
        // initComponents has just placed in the centre.
        initComponents();
        initData();
    }
    
    /**
     * Builds a header of two left-aligned rows (VLAN number, then the deletion hint) above the
     * dual list.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        currentVlanLabel = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        // jPanel2 is not a new panel but another reference to dualListPanel.
        jPanel2 = this.dualListPanel;

        setLayout(new java.awt.BorderLayout());

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(20, 20, 20, 20)));
        // Axis 1 is BoxLayout.Y_AXIS, which stacks the two header rows vertically.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, 1));

        // FlowLayout alignment 0 is FlowLayout.LEFT; alignmentX 0.0 keeps the row flush left
        // inside the vertical box.
        jPanel3.setLayout(new java.awt.FlowLayout(0));

        jPanel3.setAlignmentX(0.0F);
        jLabel1.setText(Utils.getBundleString("VLAN_Number:"));
        jPanel3.add(jLabel1);

        currentVlanLabel.setText(String.valueOf(currentVlanNumber));
        jPanel3.add(currentVlanLabel);

        jPanel1.add(jPanel3);

        jPanel4.setLayout(new java.awt.FlowLayout(0));

        jPanel4.setAlignmentX(0.0F);
        jLabel2.setText(Utils.getBundleString("(Remove_all_VLAN_Interfaces_to_delete_this_VLAN)"));
        jPanel4.add(jLabel2);

        jPanel1.add(jPanel4);

        this.add(jPanel1, java.awt.BorderLayout.NORTH);

        this.add(jPanel2, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents


    /**
     * Fills the left list with one entry per node and the right list with the VLAN's current
     * interface strings, which also become the baseline snapshot.
     */
    private void initData() {
        Iterator iter = nmsNodeCollection.values().iterator();
        while (iter.hasNext()) {
            NmsNode node = (NmsNode)iter.next();
            // Standby gateway servers are never offered in the available list.
            if (node.isStandbyGwServer()) {
                continue;
            }
            node.getNodeSysConfig();
            // Nodes with a twin get toUniqueString labels; doOk builds interface names with the
            // same twin rule, so the strings it compares stay consistent.
            if (node.hasTwin()) {
                // The second ComboItem argument is the node's up state.
                dualListPanel.leftListModel.addElement(new ComboItem (node.toUniqueString(), node.isNodeUp()));
            } else {
                dualListPanel.leftListModel.addElement(new ComboItem (node.toString(), node.isNodeUp()));
            }
        }
        //get first enabled index
        ((DisabledList)dualListPanel.leftList).setFirstValidIndex();
        
        // Clearing first means the right list ends up holding exactly the members returned for
        // this VLAN.
        dualListPanel.rightListModel.clear();
        ArrayList<String> interfaces = VlanGroupUtils.getVlanInterfaces(currentVlanNumber, nmsNodeCollection);
        iter = interfaces.iterator();
        while (iter.hasNext()) {
            String interfaceString = (String)iter.next();
            dualListPanel.rightListModel.addElement (interfaceString);
            // Every right-list entry is mirrored here, so right and original lists are identical
            // until the user edits.
            originalMemberListModel.addElement(interfaceString);
        }
    }

    // Marks an interface newly put on the VLAN member list to be added to the VLAN
    private void addToMeshwideConfig(String interfaceString, ArrayList<NmsNode> nodeArray) {
        // Each node is appended at most once, even when several of its interfaces change in one
        // edit.
        NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
        
        // add to node array to send config
        if(!nodeArray.contains(myNode))
            nodeArray.add(myNode);
        
        VlanConfig myVlanConfig; 
        myVlanConfig = VlanGroupUtils.getVlanConfig(interfaceString, nmsNodeCollection);
        // Tagging comes from the interface string itself, so the tagged or untagged form shown in
        // the list decides the configured value.
        boolean tagged = VlanGroupUtils.getVlanIsTagged(interfaceString);
        // Make sure tagged is set correctly
        myVlanConfig.setTagged((byte)(tagged?1:0));
        // Add flag 1 marks the interface for joining this VLAN number.
        myVlanConfig.setAddFlag((byte) 1);
        //set vlan No
        myVlanConfig.setVlanNo ((short)currentVlanNumber);
    }
    
    // Marks an interface taken off the VLAN member list to be removed from the VLAN
    private void removeFromMeshwideConfig(String interfaceString, ArrayList<NmsNode> nodeArray) {
        // Works out the node, the tagging of the listed string and its VlanConfig before deciding
        // whether to act.
        NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
        
        boolean tagged = VlanGroupUtils.getVlanIsTagged(interfaceString);
        
        VlanConfig myVlanConfig; 
        myVlanConfig =  VlanGroupUtils.getVlanConfig(interfaceString, nmsNodeCollection);
        
        // Only remove when the configured tagging matches the listed tagging
        if((myVlanConfig.getTagged()==1) == tagged) {
            // add to node array to send config
            if(!nodeArray.contains(myNode))
                nodeArray.add(myNode);
            myVlanConfig.setAddFlag((byte) 0);
        }
    }

    /** Validates the VLAN member list and prepares the configuration to send.
     *  @param o The object that was edited.
     *  @return true, successful.
     */
    public boolean doOk(Object o) {
        // mc is read only for its roaming mode in the gateway-group check.
        MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
        ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();
        SortedListModel availableListModel = dualListPanel.leftListModel;
        SortedListModel memberListModel = dualListPanel.rightListModel;
        // Both sizes are taken once; neither list changes while doOk runs.
        int originalEntries = originalMemberListModel.size ();
        int interfaceEntries = memberListModel.getSize();
        
        // Verify that all interfaces that should be synched are selected
        for (int i=0;i<interfaceEntries;i++) {
            String interfaceString = (String)memberListModel.getElementAt(i);
            NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
            
            // Determine if this port if part of a gateway group
            byte silkScreenPort = (byte)VlanGroupUtils.getInterfacePort(interfaceString);
            ArrayList<String> gatewayNames = GatewayServerGroupTools.getGroupNamesOnInterface (myNode, silkScreenPort, nmsNodeCollection);
            
            if(gatewayNames.size()>0) {
                //Yep, now check all gateway server group members and determine if this port is
                //one of the selected ports, if it is not return false;
                StringBuffer sb = new StringBuffer();
                Iterator iter = gatewayNames.iterator();
                while (iter.hasNext()) {
                    String name = (String)iter.next ();
                    ArrayList<EthernetShortcutParams> gatewayShortcuts = GatewayServerGroupTools.getGwServerGroupInterfaces(name, nmsNodeCollection);
                    
                    // check tag, untag
                    Iterator iter2 = gatewayShortcuts.iterator();
                    while (iter2.hasNext ()) {
                        EthernetShortcutParams esp = (EthernetShortcutParams)iter2.next ();
                        NmsNode gwiNode = nmsNodeCollection.getNmsNode(esp.getNodeIp());
                        // Group interfaces are stored by interface manager index; converting to
                        // the silk-screen number lets the built strings match the list's
                        // "<prefix><name> port <n>" format.
                        byte gwiSilkScreenPort = gwiNode.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx(esp.getPortNum());
                        String plainInterface, tagInterface;
                        if(gwiNode.hasTwin()) {
                            plainInterface = VlanGroupUtils.UNTAGSTRING + gwiNode.toUniqueString() +" port "+gwiSilkScreenPort;
                            tagInterface = VlanGroupUtils.TAGSTRING + gwiNode.toUniqueString() + " port " + gwiSilkScreenPort;
                        } else {
                            plainInterface = VlanGroupUtils.UNTAGSTRING + gwiNode.toString() + " port "+gwiSilkScreenPort;
                            tagInterface = VlanGroupUtils.TAGSTRING + gwiNode.toString() + " port " + gwiSilkScreenPort;
                        }
                        // Either tagging form counts, so group members may differ in tagging but
                        // not in membership.
                        if (!(memberListModel.contains(plainInterface)) && !(memberListModel.contains(tagInterface))) {
                            //not in display'
                            JOptionPane.showMessageDialog(this,"Interface "+interfaceString.substring(VlanGroupUtils.UNTAGSTRING.length())+" is part of gateway group "+name+".\nAll gateway interfaces from this group must have the same VLAN setting.",
                                    Utils.getBundleString("Configuration_Failure"),JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                    // also check the gateway server nodes when in controller roaming mode
                    if(mc.getMmc().getRoamingMode() == 1) {
                        //new gateway server config?
                        if(nmsNodeCollection.useNewGatewayServerConfig()) {
                            //get all server nodes in network
                            ArrayList<NmsNode> gwsNodeArray = NewGatewayServerConfigTools.getGwServerNodes(nmsNodeCollection);
                            Iterator iter4 = gwsNodeArray.iterator ();
                            while (iter4.hasNext ()) {
                                NmsNode gws = (NmsNode)iter4.next ();
                                // Each server is checked on the port that the first group
                                // interface's remote port number maps to on that server.
                                byte serverPort = gatewayShortcuts.get(0).getRemotePortNum();
                                byte gwsSilkScreenPort = gws.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx(serverPort);
                                String gwsName = gws.hasTwin() ? gws.toUniqueString() : gws.toString();
                                String plainInterface = VlanGroupUtils.UNTAGSTRING + gwsName + " port "+gwsSilkScreenPort;
                                String tagInterface = VlanGroupUtils.TAGSTRING + gwsName + " port " + gwsSilkScreenPort;
                                if (!(memberListModel.contains(plainInterface)) && !(memberListModel.contains(tagInterface))) {
                                    //not in display'
                                    JOptionPane.showMessageDialog(this,"Interface "+interfaceString.substring(VlanGroupUtils.UNTAGSTRING.length())+" is part of gateway group "+name+".\nGateway server node "+gws.toString()+" must have the same VLAN setting when \"Controller State\" is enabled.\n(See Network configuration window)",
                                            Utils.getBundleString("Configuration_Failure"),JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }
                        } else {
                            // Older config: only the servers belonging to this group are checked,
                            // with the same port and naming rules as the branch above.
                            ArrayList<NmsNode> gwsNodeArray = GatewayServerGroupTools.getGwServerNodes(name, nmsNodeCollection);
                            Iterator iter4 = gwsNodeArray.iterator ();
                            while (iter4.hasNext ()) {
                                NmsNode gws = (NmsNode)iter4.next ();
                                byte serverPort = gatewayShortcuts.get(0).getRemotePortNum();
                                byte gwsSilkScreenPort = gws.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx(serverPort);
                                String gwsName = gws.hasTwin() ? gws.toUniqueString() : gws.toString();
                                String plainInterface = VlanGroupUtils.UNTAGSTRING + gwsName + " port "+gwsSilkScreenPort;
                                String tagInterface = VlanGroupUtils.TAGSTRING + gwsName + " port " + gwsSilkScreenPort;
                                if (!(memberListModel.contains(plainInterface)) && !(memberListModel.contains(tagInterface))) {
                                    //not in display'
                                    JOptionPane.showMessageDialog(this,"Interface "+interfaceString.substring(VlanGroupUtils.UNTAGSTRING.length())+" is part of gateway group "+name+".\nGateway server node "+gws.toString()+" must have the same VLAN setting when \"Controller State\" is enabled.\n(See Network configuration window)",
                                            Utils.getBundleString("Configuration_Failure"),JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // check for head node
        boolean headNodeFound=false;
        NmsNode headNode=null;
        //if we find a head node, set headNodeFound to true
        for (int i=0;i<interfaceEntries;i++) {
            String interfaceString = (String)memberListModel.getElementAt(i);
            if(!originalMemberListModel.contains(interfaceString)) {
                NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
                if(myNode.isHeadNode()) {
                    headNodeFound=true;
                    headNode=myNode;
                    break;
                }
            }
        }
        if(headNodeFound) {
            int answer = JOptionPane.showConfirmDialog(this, Utils.getBundleString("You_are_adding_interfaces_from_the_Head_Node")+", "+headNode+".\n"+
                    Utils.getBundleString("If_the_NMS_is_connected_on_any_of_these_interfaces,_you_may_lose_connectivity_to_the_mesh.")+"\n"+
                    Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("VLAN_warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // Closing the dialog returns CLOSED_OPTION, which is also treated as a refusal.
            if(answer != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        
        // check for active gws
        for (int i=0;i<interfaceEntries;i++) {
            String interfaceString = (String)memberListModel.getElementAt(i);
            if(!originalMemberListModel.contains(interfaceString)) {
                NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
                if(myNode.isActiveGwServer()) {
                    // check if standby gws is up
                    int standbyGwsIp = myNode.getStandbyIp();
                    NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyGwsIp);
                    if(standbyNode != null) {
                        if(!standbyNode.isNodeUp()) {
                            int answer = JOptionPane.showConfirmDialog(this, 
                                    "You are adding interfaces from gateway server node "+ 
                                    myNode + " while standby gateway server node "+ 
                                    standbyNode + " is down."+"\n"+
                                    "After changing the VLAN, the standby gateway server may be unreachable and no further synching will take place."+"\n"+
                                    Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("VLAN_warning"), 
                                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            if(answer != JOptionPane.YES_OPTION) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        
        // check for removed gws
        for (int i=0;i<originalEntries;i++) {
            String interfaceString = (String)originalMemberListModel.getElementAt(i);
            if(!memberListModel.contains(interfaceString)) {
                NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
                if(myNode.isActiveGwServer()) {
                    // check if standby gws is up
                    int standbyGwsIp = myNode.getStandbyIp();
                    NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyGwsIp);
                    if(standbyNode != null) {
                        if(!standbyNode.isNodeUp()) {
                            int answer = JOptionPane.showConfirmDialog(this, 
                                    "You are deleting interfaces from gateway server node "+ 
                                    myNode + " while standby gateway server node "+ 
                                    standbyNode + " is down."+"\n"+
                                    "After changing the VLAN, the standby gateway server may be unreachable and no further synching will take place."+"\n"+
                                    Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("VLAN_warning"), 
                                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                            if(answer != JOptionPane.YES_OPTION) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        
        // VlanConfig objects are changed only here, after every check has passed; an interface
        // present in both lists is left alone.
        for (int i=0;i<interfaceEntries;i++) {
            String interfaceString = (String)memberListModel.getElementAt(i);
            if(!originalMemberListModel.contains(interfaceString))
                addToMeshwideConfig(interfaceString, nodeArray);
        }
        // Removals run after additions. If the tagged and untagged strings of one port resolve to
        // the same VlanConfig, switching its tagging first sets the new tagged value, so the
        // tagging test in removeFromMeshwideConfig fails and the add flag stays 1.
        for (int i=0;i<originalEntries;i++) {
            String interfaceString = (String)originalMemberListModel.getElementAt(i);
            if(!memberListModel.contains(interfaceString))
                removeFromMeshwideConfig(interfaceString, nodeArray);
        }
        // nodeArray holds each node with a changed VlanConfig once; it is empty if the member list
        // was not changed.
        config = nodeArray;
        configMeshId = currentMeshId;
        return true;

    }    
    
    /**
     * Nothing is restored on cancel.
     */
    public void doCancel (Object o) {
    }
    
    /**
     * Opens the panel for VLAN 1 on the event dispatch thread; construction still needs a current
     * mesh id and a reachable node collection or it throws.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ConfigDialog (new JFrame(), true, Utils.getBundleString("Edit_VLANs"), new EditVlanPanel(1), null).setVisible(true);
            }
        });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel currentVlanLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1; 
    /**
     * Set in initComponents to the same object as dualListPanel.
     */
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JButton tagButton;
    private javax.swing.JButton untagButton;
    // End of variables declaration//GEN-END:variables
    
    private int currentMeshId;
    /**
     * Replaced in the constructor; construction throws instead of leaving it null.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    private int currentVlanNumber;
    /**
     * Its leftListModel and rightListModel hold the available nodes and the edited VLAN members
     * that doOk reads.
     */
    private DualListPortPanel dualListPanel;
    private DualListConfirm confirmObject;
    /**
     * Membership at the time initData ran; never changed afterwards, so repeated doOk calls diff
     * against the same baseline.
     */
    private SortedListModel originalMemberListModel;
    
}
