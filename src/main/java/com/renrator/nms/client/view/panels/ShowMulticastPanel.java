/*
 * Shows and edits a mesh's multicast groups in a Swing panel: the left list holds each configured
 * multicast address, with the all-traffic address shown as "ALL", and the right list holds the
 * nodes of the selected address. The remote node collection is loaded into mc and mcMap, a map
 * from node type to meshwide config. The New, Edit and Save actions first copy the enable/disable
 * radio state into each eligible type's config in that map, then pass the map to a dialog or to
 * ConfigDialog.executeConfig. After a New or Edit dialog closes, the config is reloaded and the
 * lists are rebuilt, keeping the earlier address selection where it still fits. The static helpers
 * link multicast addresses and member nodes through the head mesh config.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtMeshUtils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ShowMulticastPanel extends JPanel {
    
    /**
     * Mesh id read once in the constructor; every reload and the final save use this same id.
     */
    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection = null;
    /**
     * Config that feeds the address list and the radio state; after a good load it is the mcMap
     * entry for the head node's type.
     */
    private MeshwideConfig mc = null;
    /**
     * Per-node-type configs; New, Edit and Save all change these shared objects in place, so the
     * dialogs and the save see the radio state written just before.
     */
    private HashMap<String, MeshwideConfig> mcMap = null;
    private SortedListModel addressListModel;
    private SortedListModel nodeListModel;
    
    private IModelUpdate modelUpdate;
    /**
     * Starts at 0, so the first initData selects the first address when any exist; New and Edit
     * overwrite it with the list's index, -1 when nothing is selected.
     */
    private int selectedMulticastIpIndex;
    
    /**
     * Type of the head node, used as the key into mcMap and in one check in
     * showEnableDisablePanel.
     */
    private String nodeType = null;
    
    /**
     * Address that stands for all multicast traffic; initData shows it as ALLOW_ALL_TRAFFIC_STR,
     * and the edit and list code map that text back to this address.
     */
    public static String ALL_MULTICAST_TRAFFIC_IP = "224.255.255.255";
    public static String ALLOW_ALL_TRAFFIC_STR = "ALL";
    
    /**
     * Order matters: the config must load before initData reads mc, and both list models must
     * exist before initComponents binds them to the JLists.
     */
    public ShowMulticastPanel() {
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        updateMeshwideConfig();
        modelUpdate = NmsView.getInstance().getNmsMainPanel();
        
        addressListModel = new SortedListModel();
        nodeListModel = new SortedListModel();
        
        initComponents();
        initData();
    }
    
    /**
     * Any exception stops the steps part way, and the fields keep whatever was assigned before the
     * failure; only when no config was ever loaded is the failure thrown. When the lookup
     * succeeds, mc ends as the map entry for the head node's type, not the head mesh config.
     */
    private void updateMeshwideConfig() {
        try {
            // If this line throws, mcMap is still null on the first load, so the catch rethrows;
            // on later reloads the old mcMap and mc stay in use.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
            nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();
            mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
            mc = mcMap.get(nodeType);
        } catch(Exception npe) {
            if (mcMap == null) {
                throw new IllegalStateException("Unable to load the meshwide configuration for mesh " + currentMeshId, npe);
            }
        }
    }
    
    /**
     * Builds the widget tree: radio buttons in the north, the two lists side by side in the
     * centre, and the Edit, New and Save buttons in the south.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        mcastStatePanel = new javax.swing.JPanel();
        enableRadioButton = new javax.swing.JRadioButton();
        disableRadioButon = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        addressList = new javax.swing.JList<>();
        jPanel3 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        nodeList = new javax.swing.JList<>();
        jPanel1 = new javax.swing.JPanel();
        editButton = new javax.swing.JButton();
        newButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();

        // Empty 20-pixel border on all four sides, around a fixed 550 by 232 preferred size.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setMinimumSize(new java.awt.Dimension(550, 232));
        setPreferredSize(new java.awt.Dimension(550, 232));
        setLayout(new java.awt.BorderLayout());

        mcastStatePanel.setLayout(new javax.swing.BoxLayout(mcastStatePanel, javax.swing.BoxLayout.Y_AXIS));

        buttonGroup1.add(enableRadioButton);
        enableRadioButton.setText(Utils.getBundleString("Enable_Multicast")); // NOI18N
        enableRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableRadioButtonActionPerformed(evt);
            }
        });

        mcastStatePanel.add(enableRadioButton);

        buttonGroup1.add(disableRadioButon);
        disableRadioButon.setText(Utils.getBundleString("Disable_Multicast")); // NOI18N
        disableRadioButon.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disableRadioButonActionPerformed(evt);
            }
        });

        mcastStatePanel.add(disableRadioButon);

        add(mcastStatePanel, java.awt.BorderLayout.NORTH);

        // One row with any number of columns and a 30-pixel gap, so the address and node lists
        // share the width evenly.
        jPanel4.setLayout(new java.awt.GridLayout(1, 0, 30, 0));

        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel2.setText(Utils.getBundleString("Multicast_IP_Addresses")); // NOI18N
        jPanel2.add(jLabel2, java.awt.BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 80));

        addressList.setModel(addressListModel);
        // Single selection means getSelectedIndex and getSelectedValue describe one address, which
        // the edit path relies on.
        addressList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Prototype text fixes the cell width from 16 characters, enough for a dotted IPv4
        // address, rather than from each entry.
        addressList.setPrototypeCellValue("1234567890123456");
        addressList.setVisibleRowCount(6);
        addressList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                addressChanged(evt);
            }
        });

        jScrollPane1.setViewportView(addressList);

        jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel2);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("Node_List")); // NOI18N
        jPanel3.add(jLabel3, java.awt.BorderLayout.NORTH);

        jScrollPane2.setMinimumSize(new java.awt.Dimension(150, 80));

        // The node list has no listener; it only shows the members of the selected address.
        nodeList.setModel(nodeListModel);
        // Wider prototype than the address list, because node entries may carry the " (NODE NOT
        // PRESENT)" suffix or a unique twin name.
        nodeList.setPrototypeCellValue("123456789012345678901234");
        nodeList.setVisibleRowCount(6);
        jScrollPane2.setViewportView(nodeList);

        jPanel3.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel4.add(jPanel3);

        add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        editButton.setText(Utils.getBundleString("Edit_Multicast...")); // NOI18N
        editButton.setToolTipText(Utils.getBundleString("Make_changes_to_or_delete_the_selected_Multicast_Group")); // NOI18N
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupEditMulticast(evt);
            }
        });

        jPanel1.add(editButton);

        newButton.setText(Utils.getBundleString("New_Multicast...")); // NOI18N
        newButton.setToolTipText(Utils.getBundleString("Create_a_new_Multicast_Group")); // NOI18N
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                popupNewMulticast(evt);
            }
        });

        jPanel1.add(newButton);

        saveButton.setText(Utils.getBundleString("Save")); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        jPanel1.add(saveButton);

        add(jPanel1, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    private void popupNewMulticast(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupNewMulticast
       
        // Any valid bridge group blocks new multicast groups with an error dialog, and no dialog
        // opens.
        for (byte groupIndex = 0; groupIndex < mc.getBridgeGroupConfig().size(); groupIndex++) {
            if (mc.isValidBridgeGroup(groupIndex)) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Multicast_Groups_may_not_be_configured_on_this_mesh_while_Bridge_Groups_are_present.") + "\n" + Utils.getBundleString("(see_Bridge_Group_Configuration)"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        for(String nodeType: mcMap.keySet()){
            //Apply the selected state, skipping Taurus and (unless upgraded) Gemini node types
            if(!(nodeType.equals(RenratorUtil.RENRATOR_TAURUS) ||((nodeType.equals(RenratorUtil.RENRATOR_GEMINI)|| nodeType.equals(RenratorUtil.RENRATOR_GEMINI_SERVER))&&!useGeminiNode())))
            {
                MeshwideConfig mwc= mcMap.get(nodeType);
                if(mwc== null) continue;
                if(enableRadioButton.isSelected()){
                    mwc.getMmc().setMCastState((byte)1);
                }else{
                    mwc.getMmc().setMCastState((byte)0);
                }
            }
        }
 
        // Saved so initData can reselect the same row once the dialog closes and the lists are
        // rebuilt.
        selectedMulticastIpIndex = addressList.getSelectedIndex();
        
        new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("New_Multicast_Group"), new NewMulticastPanel(mcMap), this.modelUpdate).setVisible(true);
        // The dialog is modal, so these two calls run only after it closes, reloading the config
        // so the lists show what the dialog applied.
        updateMeshwideConfig();
        initData();
    }//GEN-LAST:event_popupNewMulticast

    private void popupEditMulticast(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupEditMulticast
     
        // Edit is reached only with an address selected, because updateRightList disables the
        // button when nothing is selected.
        selectedMulticastIpIndex = addressList.getSelectedIndex();
        
        String multicastIpString = (String)addressList.getSelectedValue();
        // The "ALL" text is not a parseable address, so it is turned back into
        // ALL_MULTICAST_TRAFFIC_IP before the lookup.
        int multicastIp = multicastIpString.equals(ALLOW_ALL_TRAFFIC_STR) ?
            RenratorIpAddress.getIpAddress(ALL_MULTICAST_TRAFFIC_IP) :
                RenratorIpAddress.getIpAddress(multicastIpString);
        
        for(String nodeType: mcMap.keySet()){
            //Apply the selected state, skipping Taurus and (unless upgraded) Gemini node types
            if(!(nodeType.equals(RenratorUtil.RENRATOR_TAURUS) ||((nodeType.equals(RenratorUtil.RENRATOR_GEMINI)|| nodeType.equals(RenratorUtil.RENRATOR_GEMINI_SERVER))&&!useGeminiNode())))
            {
                MeshwideConfig mwc= mcMap.get(nodeType);
                if(mwc== null) continue;
                if(enableRadioButton.isSelected()){
                    mwc.getMmc().setMCastState((byte)1);
                }else{
                    mwc.getMmc().setMCastState((byte)0);
                }
            }
        }  
        
        // Members are read from the head mesh config in nmsNodeCollection, not from mcMap.
        ArrayList<String> mCastList = getMulticastNodeStrings(multicastIp, this.nmsNodeCollection);
        
        boolean warn = false;
        boolean edit = true;
        
        for(String mcastStr: mCastList) {
            // Tied to the suffix getMulticastNodeStrings adds for node ids that have no node in
            // the collection; changing either string breaks this check.
            if(mcastStr.endsWith(" (NODE NOT PRESENT)")) {
                warn = true;
            }
        }
        
        if(warn) {
            // Any answer but Yes, including closing the dialog, sets edit to false, so no dialog
            // opens and nothing is reloaded.
            int result = JOptionPane.showConfirmDialog(this, Utils.getBundleString("Edit_multicast_nodes_not_present") + " " + Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Nodes_not_present"), JOptionPane.YES_NO_OPTION);
            if(result != JOptionPane.YES_OPTION) {
                edit=false;
            }
        }
        
        if(edit) {
            new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("Edit_Multicast_Group"), new EditMulticastPanel(multicastIp, mcMap), this.modelUpdate).setVisible(true);
            updateMeshwideConfig();
            initData();
        }
    }//GEN-LAST:event_popupEditMulticast

    private void addressChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_addressChanged
        // Fires on every selection change, including the ones initData makes, so the node list
        // always follows the selected address.
        updateRightList();
    }//GEN-LAST:event_addressChanged

    private void enableRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enableRadioButtonActionPerformed
        enableDisableMCast(true);
    }//GEN-LAST:event_enableRadioButtonActionPerformed

    private void disableRadioButonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disableRadioButonActionPerformed
        enableDisableMCast(false);
    }//GEN-LAST:event_disableRadioButonActionPerformed

    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveButtonActionPerformed
        // Same eligibility rule as New and Edit, so the saved state reaches the same node types.
        for(String nodeType: mcMap.keySet()){
            //Apply the selected state, skipping Taurus and (unless upgraded) Gemini node types
            if(!(nodeType.equals(RenratorUtil.RENRATOR_TAURUS) ||((nodeType.equals(RenratorUtil.RENRATOR_GEMINI)|| nodeType.equals(RenratorUtil.RENRATOR_GEMINI_SERVER))&&!useGeminiNode())))
            {
                MeshwideConfig mwc= mcMap.get(nodeType);
                if(mwc== null) continue;
                if(enableRadioButton.isSelected()){
                    mwc.getMmc().setMCastState((byte)1);
                }else{
                    mwc.getMmc().setMCastState((byte)0);
                }
            }
        }
        
        // Sends the whole per-type map for this mesh as one configuration run.
        ConfigDialog.executeConfig(currentMeshId, mcMap, Utils.getWindow(this), this.modelUpdate, false);
        
        //close the containing status dialog
        ((StatusDialog)Utils.getWindow(this)).doClose();
    }//GEN-LAST:event_saveButtonActionPerformed

    /**
     * Shows the state radios and Save only if mcMap holds one of the listed Leo types or Gemini,
     * or holds Gemini server while useGeminiNode is true, or the head node type is the Leo ABG
     * 900MHz type; otherwise both are hidden and the lists stay as they are.
     */
    private void showEnableDisablePanel() {
        
        boolean show = false;
            
        if(!(mcMap.containsKey(RenratorUtil.RENRATOR_LEO) ||mcMap.containsKey(RenratorUtil.RENRATOR_LEO_ABG) ||mcMap.containsKey(RenratorUtil.RENRATOR_LEO_ACE)||mcMap.containsKey(RenratorUtil.RENRATOR_LEO_ACE_ABG)||
                    mcMap.containsKey(RenratorUtil.RENRATOR_LEO_ACE_BRIDGE)||mcMap.containsKey(RenratorUtil.RENRATOR_LEO_ACE_BRIDGE_ABG)||
                    mcMap.containsKey(RenratorUtil.RENRATOR_LEO_ACE_900MHZ_UNI)||mcMap.containsKey(RenratorUtil.RENRATOR_LEO_900MHZ_UNI)||mcMap.containsKey(RenratorUtil.RENRATOR_LEO_900MHZ)|| mcMap.containsKey(RenratorUtil.RENRATOR_LEO_ACE_900MHZ )
                ||mcMap.containsKey(RenratorUtil.RENRATOR_LEO_ACE_ABG_900MHZ)||
                nodeType.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ)|| mcMap.containsKey(RenratorUtil.RENRATOR_GEMINI) ||(mcMap.containsKey(RenratorUtil.RENRATOR_GEMINI_SERVER) && useGeminiNode()))) {
            mcastStatePanel.setVisible(false);
            saveButton.setVisible(false);
        } else {
            mcastStatePanel.setVisible(true);
            saveButton.setVisible(true);
            
            // Only state 1 counts as enabled; 0 or any other byte selects Disable and greys out
            // the lists and the Edit and New buttons.
            byte state = mc.getMmc().getMCastState();
            
            boolean flag = false;
            
            if(state == 1) {
                flag = true;
            }
            
            enableRadioButton.setSelected(flag);
            disableRadioButon.setSelected(!flag);
            
            enableDisableMCast(flag);
        }
    }
    
    /**
     * Turns the lists and the Edit and New buttons on or off together; Save is left alone so a new
     * state can still be saved.
     */
    private void enableDisableMCast(boolean flag) {
        
        nodeList.setEnabled(flag);
        addressList.setEnabled(flag);
        
        editButton.setEnabled(flag);
        newButton.setEnabled(flag);
        
    }
    
    private void initData() {
        
        // Runs first so the radio state and enabled flags are set before the lists are filled; the
        // updateRightList call at the end then sets the Edit button from the selection.
        showEnableDisablePanel();
        
        //clear list model
        addressListModel.clear();
        
        for (MulticastConfig multicastConfig: mc.getMulticastConfig()) {
            
            int multicastAddr = multicastConfig.getMulticastIp();
            
            if(multicastAddr == RenratorIpAddress.getIpAddress(ALL_MULTICAST_TRAFFIC_IP)) {
                addressListModel.addElement(ALLOW_ALL_TRAFFIC_STR);
            } else {
                addressListModel.addElement(RenratorIpAddress.getIpAddressString(multicastAddr));
            }
        }
        
        // Restores the saved row and clamps it: with 5 addresses, index -1 selects row 0, index 3
        // stays 3, and index 7 selects the last row, 4. An empty list selects nothing.
        if (addressListModel.getSize() != 0) {
            if(this.selectedMulticastIpIndex < 0) {
                addressList.setSelectedIndex(0);
            } else if(this.selectedMulticastIpIndex < addressListModel.getSize()){
                addressList.setSelectedIndex(this.selectedMulticastIpIndex);
            } else {
                addressList.setSelectedIndex(addressListModel.getSize() - 1);
            }
        }
        
        updateRightList();
    }
    
    private void updateRightList() {
        
        nodeListModel.clear();
        // Null when the address list is empty or has no selection; then the node list stays empty
        // and Edit is disabled.
        String ipString = (String) addressList.getSelectedValue();
        if (ipString != null) {
            ipString = ipString.equals(ALLOW_ALL_TRAFFIC_STR) ? 
                ShowMulticastPanel.ALL_MULTICAST_TRAFFIC_IP : ipString;
            showMulticastNodes(RenratorIpAddress.getIpAddress(ipString));
        }
        enableDisableEditButton();
        
    }
    
     /**
      * Finds the first multicast entry whose address matches, and returns one display string for
      * each node id in it, in stored order; an empty list means no entry matched.
      */
     public static ArrayList<String> getMulticastNodeStrings(int multicastIp, NmsNodeCollection myNodeCollection) {
        
        ArrayList<String> nodeArray = new ArrayList<>();
        MeshwideConfig myMeshwideConfig = myNodeCollection.getHeadMeshConfig();
          
        // Find the multicast entry
        for(MulticastConfig multicastConfig: myMeshwideConfig.getMulticastConfig()) {
                   
           if(multicastConfig.getMulticastIp() != multicastIp) continue;
                       
           //Fill arraylist with the strings for the nodes
           for(String nodeIpString: multicastConfig.getNodeIpArray()) {
               
               // Node ids are stored as decimal integer strings; a non-numeric entry throws
               // NumberFormatException to the caller.
               int nodeIp = Integer.parseInt(nodeIpString);
               NmsNode node = myNodeCollection.getNmsNode(nodeIp);                                    
               String nodeString = null;
               
               // A member with no node in the collection is shown by its serial string from the
               // id, plus the " (NODE NOT PRESENT)" suffix that the edit warning looks for.
               if(node == null) {
                    nodeString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)) + " (NODE NOT PRESENT)";
               } else {
                    node.getNodeSysConfig();
                    // A node with a twin uses its unique string so the two twins can be told apart
                    // in the list.
                    if (node.hasTwin()) {
                        nodeString = node.toUniqueString();
                    } else 
                        nodeString = node.toString();
               }
             
               nodeArray.add(nodeString);
           }
           
           // Only the first matching entry is used, even if a later entry has the same address.
           break;
        }
        return nodeArray;
    }
    
    /**
     * First entry in mc with exactly this address, or null when none matches.
     */
    public static MulticastConfig getMulticastConfig(int multicastIp, MeshwideConfig mc) {
        
        for(MulticastConfig config: mc.getMulticastConfig()) {
            if(config.getMulticastIp() == multicastIp) {
                return config;
            }
        }
        
        return null;
    }
    
    /**
     * Returns the dotted address of every multicast entry that lists the given node id, in config
     * order; the all-traffic address stays dotted here rather than becoming "ALL".
     */
    public static ArrayList<String> getMulticastIpStrings(int nodeIp, NmsNodeCollection myNodeCollection) {
        
        ArrayList<String> ipArray = new ArrayList<>();
        MeshwideConfig myMeshwideConfig = myNodeCollection.getHeadMeshConfig();
          
        // For each multicast entry
        for(MulticastConfig multicastConfig: myMeshwideConfig.getMulticastConfig()) {
                   
           //Iterate the node list, if our ip exists in the list save it
           for(String nodeIpString: multicastConfig.getNodeIpArray()) {
               
               int curNodeIp = Integer.parseInt(nodeIpString);
               
               //node ips match!
               if(curNodeIp == nodeIp) {
                   
                   int multicastIp = multicastConfig.getMulticastIp();
                   String ipString = RenratorIpAddress.getIpAddressString(multicastIp);
                   ipArray.add(ipString);
                   
                   // Stops at the first match in this entry, so an id listed twice still adds the
                   // entry's address once.
                   break;
               }
           }
        }
        return ipArray;
    }
    
    /**
     * The node list is cleared here and also by updateRightList; when called from there it starts
     * empty either way.
     */
    private void showMulticastNodes(int multicastIp) {
        nodeListModel.clear();

        ArrayList<String> nodeArray = getMulticastNodeStrings(multicastIp, this.nmsNodeCollection);
        
        for(String nodeString: nodeArray) {
            nodeListModel.addElement(nodeString);
        }
    }
    
    private void enableDisableEditButton() {
        //Enable/disable Edit button
        editButton.setEnabled(addressList.getSelectedValue() != null);
    }
    
    /**
     * True only if at least one node passes the Gemini TLV version 8 check and no GeminiNmsNode
     * fails it. For example, one node that passes and one Gemini node that fails give false; an
     * empty collection gives false.
     */
    private boolean useGeminiNode(){
        boolean useGeminiNode = false;
        boolean tmpFlag =true;
        for (NmsNode nmsNode : nmsNodeCollection.values()) {
            if (nmsNode.isGeminiNodeWithGivenTlvVersionAndMore(8)) {
                useGeminiNode = true;
            } else if(nmsNode instanceof GeminiNmsNode && !nmsNode.isGeminiNodeWithGivenTlvVersionAndMore(8)){

                tmpFlag=false;
            }
        }

        return (useGeminiNode && tmpFlag);
    }
    
    //For testing purposes....
    public static void main(String args[]) {
        // The panel is built on the event thread inside a StatusDialog, the window type that the
        // Save handler casts to.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                
                new StatusDialog(new javax.swing.JFrame(), true, Utils.getBundleString("VLANs"), new ShowMulticastPanel()).setVisible(true);
            }
        });
    }
    
    /**
     * Holds display strings: "ALL" or a dotted address, one for each multicast entry in mc.
     */
    private javax.swing.JList addressList;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton disableRadioButon;
    private javax.swing.JButton editButton;
    private javax.swing.JRadioButton enableRadioButton;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel mcastStatePanel;
    private javax.swing.JButton newButton;
    /**
     * Holds node display strings for the selected address, as built by getMulticastNodeStrings.
     */
    private javax.swing.JList nodeList;
    private javax.swing.JButton saveButton;
}
