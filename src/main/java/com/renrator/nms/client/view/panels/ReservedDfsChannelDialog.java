/*
 * A modal Swing dialog for editing the DFS channel blacklist of one mesh, using two lists:
 * available DFS channels on the left and blacklisted channels on the right. The constructor looks
 * up the mesh's node collection and the wireless head node's mc. It then fills the right list from
 * the caller's list and the left list from the head node's DFS-enabled channels. The Add and Add
 * All handlers check each candidate against the operating, manual-override and meshwide channels
 * of every node that is up, ask for confirmation, and enforce a 32-entry cap. OK rewrites the
 * caller's list in place, and the caller reads getReturnStatus and getBlockedChannels after the
 * dialog closes.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;

/**
 * Both list models hold channels as strings, and they are converted to Short only when OK copies
 * them back into blockedChannels.
 */
public class ReservedDfsChannelDialog extends javax.swing.JDialog {

    /** A return status code - returned if Cancel button has been pressed */
    public static final int RET_CANCEL = 0;
    /** A return status code - returned if OK button has been pressed */
    public static final int RET_OK = 1;

    /**
     * The order of calls matters: the escape key is bound first, and the mesh lookup must finish
     * before initComponents uses panelComment. initData must fill the blacklist before
     * populateDfsChannelList, because that method skips channels already in the right model, which
     * keeps the two lists disjoint.
     */
    public ReservedDfsChannelDialog(java.awt.Frame parent, boolean modal, ArrayList<Short> blockedChannels, int meshId) {
        super(parent, modal);
        // The root pane already exists once the JDialog constructor has run, so the key binding
        // can be registered before any component is built.
        addCancelByEscapeKey();
        currentMeshId = meshId;
        this.blockedChannels = blockedChannels;
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getWirelessHeadNode().getNodeSysConfig().getMc();
        }catch(Exception e) {
            e.printStackTrace();
            // A null collection marks the failed lookup; populateDfsChannelList then leaves the
            // left list empty, and the add handlers skip every node check. The dialog is still
            // built and shown.
            nmsNodeCollection = null;
            JOptionPane.showMessageDialog(parent, "Unable to read the DFS channels of the wireless head node.", Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);

        }
        // Created before initComponents because initComponents assigns it to jTextArea1, so
        // WrappingLabel must be assignable to JTextArea.
        panelComment = new WrappingLabel(Utils.getBundleString("Add_channels_to_the_Blacklist_if_some_channels_should_be_always_be_avoided_by_the_mesh._Channels_in_the_list_will_be_avoided_when_automatic_switching_occurs_on_DFS_detection."), true);
        initComponents();
        initData();
        populateDfsChannelList();
        // With nothing selected yet, Add and Remove start disabled, while Add All and Remove All
        // depend on whether their list starts empty.
        enableDisableAddButton();
        enableDisableAddAllButton();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
        setLocationRelativeTo(parent);
        requestFocus();
    }

    /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Returns the same list object passed to the constructor, and only the OK handler changes its
     * contents.
     */
    public ArrayList getBlockedChannels(){
        return blockedChannels;
    }

    /**
     * Builds a padded panel with the help text at the top and a two-column grid below it, one
     * column for DFS channels and one for the blacklist. Each column has its own button stack at
     * the bottom of its east side, and OK and Cancel are right-aligned along the bottom.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jTextArea1 = panelComment;
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        leftList = new javax.swing.JList();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        rightList = new javax.swing.JList();
        jPanel7 = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        removeButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();
        buttonPanel = new javax.swing.JPanel();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setTitle("DFS Blacklist");
        // Closing the window from its frame ends up in doClose with RET_CANCEL, the same as Cancel
        // and Escape.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new java.awt.BorderLayout(0, 20));

        jPanel1.add(jTextArea1, java.awt.BorderLayout.NORTH);

        // A grid with one row and zero columns takes its column count from the components added,
        // which gives two equal columns with a 20-pixel gap.
        jPanel2.setLayout(new java.awt.GridLayout(1, 0, 20, 0));

        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel2.setText(Utils.getBundleString("DFS Channels"));
        jPanel3.add(jLabel2, java.awt.BorderLayout.NORTH);


        // The models are field initialisers, so they already exist here even though they are
        // declared at the end of the class.
        leftList.setModel(leftListModel);

         leftList.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    leftListValueChanged(evt);
                }
            });

        jScrollPane1.setViewportView(leftList);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new java.awt.GridLayout(0, 1));

        addButton.setText(Utils.getBundleString("Add_>"));
        addButton.setToolTipText("Designate selected nodes as controller nodes");
        addButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jPanel6.add(addButton);

        addAllButton.setText(Utils.getBundleString("Add_All_>>"));
        addAllButton.setToolTipText("Designate all nodes as controller nodes");
        addAllButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllButtonActionPerformed(evt);
            }
        });

        jPanel6.add(addAllButton);

        jPanel5.add(jPanel6, java.awt.BorderLayout.SOUTH);

        jPanel3.add(jPanel5, java.awt.BorderLayout.EAST);

        jPanel2.add(jPanel3);

        jPanel4.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("Blacklist"));
        jPanel4.add(jLabel3, java.awt.BorderLayout.NORTH);

        rightList.setModel(rightListModel);

        rightList.addListSelectionListener(
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent evt) {
                    rightListValueChanged(evt);
                }
            });

        jScrollPane2.setViewportView(rightList);

        jPanel4.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel7.setLayout(new java.awt.BorderLayout());

        jPanel8.setLayout(new java.awt.GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.setToolTipText("Remove selected nodes from designated controller node list");
        removeButton.addActionListener(new java.awt.event.ActionListener() {

           public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        jPanel8.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.setToolTipText("Remove all nodes from the designated controller node list");
        removeAllButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
        });

        jPanel8.add(removeAllButton);

        jPanel7.add(jPanel8, java.awt.BorderLayout.SOUTH);

        jPanel4.add(jPanel7, java.awt.BorderLayout.EAST);

        jPanel2.add(jPanel4);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText(Utils.getBundleString("OK"));
        okButton.setToolTipText("Add these settings to channel override table");
        okButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.setToolTipText(Utils.getBundleString("Abort_these_settings"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

         getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog to its components' preferred sizes, which the constructor needs before
        // centring it on the parent.
        pack();
    }

    /**
     * Selection changes update only the single-item buttons; the move handlers refresh the "all"
     * buttons.
     */
    private void rightListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_rightListValueChanged
        enableDisableRemoveButton();
    }//GEN-LAST:event_rightListValueChanged

    private void leftListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_leftListValueChanged
        enableDisableAddButton();
    }//GEN-LAST:event_leftListValueChanged


    /**
     * Returns every blacklisted channel to the left list, skipping any that is already there, then
     * empties the blacklist. For example, a blacklist of 52 and 100 with 56 on the left leaves the
     * left list with 52, 56 and 100 and the right list empty.
     */
    private void removeAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeAllButtonActionPerformed
        for (int i = 0; i < rightListModel.getSize(); i++) {
            Object o = rightListModel.get(i);
            if (!leftListModel.contains(o.toString())) {
                leftListModel.addElement(o.toString());
            }
        }
        rightListModel.removeAllElements();
        enableDisableRemoveAllButton();
    }//GEN-LAST:event_removeAllButtonActionPerformed

    /**
     * Each selected value is removed from the blacklist by equality and added back to the left
     * list as a string, unless the left list already holds it.
     */
    private void removeButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        Object[] selectedItems = rightList.getSelectedValues();
        for (int i = 0; i < selectedItems.length; i++) {
            Object o = selectedItems[i];
            rightListModel.removeElement(o);
            if (!leftListModel.contains(o.toString())) {
                leftListModel.addElement(o.toString());
            }
        }
        enableDisableRemoveAllButton();
    }//GEN-LAST:event_removeButtonActionPerformed

    /**
     * Moves every left-list channel to the blacklist in four stages: a duplicate check that aborts
     * at once, a scan of every node that is up to collect the warning lists, a Yes/No confirmation
     * when any warning list is non-empty, and the 32-entry cap. Any abort leaves both lists
     * unchanged.
     */
    private void addAllButtonActionPerformed(ActionEvent evt) {
        ArrayList<Short> opChnAry = new ArrayList<Short>();
        ArrayList<Short> overrideChnAry = new ArrayList<Short>();
        ArrayList<Short> mwConfigChnAry = new ArrayList<Short>();
        // The three warning lists are built across all candidates, so one confirmation covers the
        // whole batch.
        for (int i = 0; i < leftListModel.getSize(); i++) {
            Object o = leftListModel.get(i);
            if(rightListModel.contains(o.toString())){
                JOptionPane.showMessageDialog(this, "Channel already added to Blacklist", Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
               return;
            }
            int numRadios = -1;
            boolean isOverride = false;
            short overrideChannel = 0;
            // Without a node collection the checks are skipped for this channel, but it can still
            // be moved, subject to the cap.
            if (nmsNodeCollection == null) {
                continue;
            }
            for (NmsNode nmsNode : nmsNodeCollection.values()) {
                // Nodes that are down are not consulted, so their operating or override channels
                // raise no warning.
                if (!nmsNode.isNodeUp()) {
                    continue;
                }
                numRadios = nmsNode.getNumRadios();
                for (int radioIndex = 0; radioIndex < numRadios; radioIndex++) {
                    // overrideChannel starts at 0 for each candidate and is set only when a
                    // radio's manual override flag equals 1.
                    isOverride = (nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1);
                    if (isOverride) {
                        overrideChannel = nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioChan();
                    }

                    // Left-list entries come from Short.toString, so they parse back to the same
                    // short.
                    short dfsChannel = Short.parseShort(o.toString());
                    if(dfsChannel == overrideChannel){
                       if(!overrideChnAry.contains(dfsChannel)) {
                           overrideChnAry.add(dfsChannel);
                       }
                    }
                    // The live operating channel is read from the node's diagnostics, indexed by
                    // the same radio number.
                    short opChannel = nmsNode.getNodeSysDiagnostics().getNf().getOperFreqChan()[radioIndex];
                    if(dfsChannel == opChannel){
                        if(!opChnAry.contains(dfsChannel)) {
                            opChnAry.add(dfsChannel);
                        }
                    }
                    // The map goes from radio type to node. A null node value falls back to the
                    // head node's mc, read in the constructor.
                    HashMap<String, NmsNode> radioTypes = RegionRadioBoundsUtil.getRadioTypeList(currentMeshId, radioIndex);
                    Iterator<String> radioTypeStrings = radioTypes.keySet().iterator();
                    MeshwideConfig meshwideConfig = null;
                    short mwChannel = 0;
                    while (radioTypeStrings.hasNext()) {
                        String radioType = radioTypeStrings.next();
                        NmsNode node = radioTypes.get(radioType);
                        if (node != null) {
                            meshwideConfig = node.getNodeSysConfig().getMc();
                        } else {
                            meshwideConfig = mc;
                        }
                        // Each pass overwrites mwChannel, so the comparison below uses the bonded
                        // channel from the last key the iterator returns, or 0 if the map is
                        // empty. The radio number is converted to an interface index before the
                        // lookup.
                        mwChannel = meshwideConfig.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
                    }

                    if(dfsChannel == mwChannel){
                       if(!mwConfigChnAry.contains(dfsChannel)) {
                           // A channel already reported as operating or overridden is not listed
                           // again under the meshwide heading.
                           if(!opChnAry.contains(dfsChannel) && !overrideChnAry.contains(dfsChannel) ) {
                               mwConfigChnAry.add(dfsChannel);
                           }
                       }
                    }

                }
            }
        }


        // Each non-empty category adds one line. For example, operating [52] and meshwide [100]
        // produce "Channel(s)[52] …", then "Channel(s)[100] …", then the question. Any answer
        // other than Yes, including closing the box, cancels the move.
        if (opChnAry.size() > 0 || overrideChnAry.size() > 0 || mwConfigChnAry.size()>0) {
            StringBuffer warningMsg = new StringBuffer();
            if (opChnAry.size() > 0) {
                warningMsg.append("Channel(s)" + opChnAry.toString() + " " + Utils.getBundleString("are_the_current_operating_channels_for_some_of_the_nodes_in_the_mesh."));
                warningMsg.append("\n");
            }
            if(overrideChnAry.size() > 0){
                warningMsg.append("Channel(s)" + overrideChnAry.toString() + " " + Utils.getBundleString("are_the_overrided_channels_for_some_of_the_nodes_in_the_mesh."));
                warningMsg.append("\n");
            }
            if(mwConfigChnAry.size() > 0){
                warningMsg.append("Channel(s)" + mwConfigChnAry.toString() + " " + Utils.getBundleString("are_the_meshwide_configured_channels_for_the_mesh."));
                warningMsg.append("\n");
            }
            int answer = JOptionPane.showConfirmDialog(this, warningMsg.toString() + "Do you wish to continue?", Utils.getBundleString("Are_you_sure?"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (answer != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // The cap counts the whole left list plus the current blacklist: 20 + 12 = 32 passes,
        // while 20 + 13 = 33 is refused. The check runs after the confirmation, so a confirmed
        // move can still be refused here.
        if(((leftListModel.getSize() + rightListModel.getSize()) > 32)) {
            JOptionPane.showMessageDialog(this, "Maximum 32 reserved DFS channels may be designated.", Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                return;
        }

        // The contains check keeps the blacklist free of duplicates, and the left list is cleared
        // only after every entry has been copied.
        for (int i = 0; i < leftListModel.getSize(); i++) {
            Object o = leftListModel.get(i);
            if (!rightListModel.contains(o.toString())) {
                rightListModel.addElement(o.toString());
            }
        }
        leftListModel.removeAllElements();
        // Scrolls the blacklist to its last row so the user sees the end of the list after the
        // move.
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
        enableDisableRemoveAllButton();
    }

    /**
     * Runs the same checks as Add All, but only over the selected channels, and the cap counts
     * just the selection against the current blacklist.
     */
    private void addButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        // Holds the selected channel strings themselves, not their indices, which is why they are
        // compared and moved as values below.
        Object[] selectedIndices = leftList.getSelectedValues();
        ArrayList<Short> opChnAry = new ArrayList<Short>();
        ArrayList<Short> overrideChnAry = new ArrayList<Short>();
        ArrayList<Short> mwConfigChnAry = new ArrayList<Short>();
        for (int i = 0; i < selectedIndices.length; i++) {
            Object o = selectedIndices[i];
            if(rightListModel.contains(o.toString())){
                JOptionPane.showMessageDialog(this, "Channel already added to Blacklist", Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            int numRadios = -1;
            boolean isOverride = false;
            short overrideChannel = 0;
            if (nmsNodeCollection == null) {
                continue;
            }
            for (NmsNode nmsNode : nmsNodeCollection.values()) {
                if (!nmsNode.isNodeUp()) {
                    continue;
                }
                numRadios = nmsNode.getNumRadios();
                for (int radioIndex = 0; radioIndex < numRadios; radioIndex++) {
                    isOverride = (nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1);
                    if (isOverride) {
                        overrideChannel = nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioChan();
                    }

                    short dfsChannel = Short.parseShort(o.toString());
                    if(dfsChannel == overrideChannel){
                       if(!overrideChnAry.contains(dfsChannel)) {
                           overrideChnAry.add(dfsChannel);
                       }
                    }
                    short opChannel = nmsNode.getNodeSysDiagnostics().getNf().getOperFreqChan()[radioIndex];
                    if(dfsChannel == opChannel){
                        if(!opChnAry.contains(dfsChannel)) {
                            opChnAry.add(dfsChannel);
                        }
                    }
                    HashMap<String, NmsNode> radioTypes = RegionRadioBoundsUtil.getRadioTypeList(currentMeshId, radioIndex);
                    Iterator<String> radioTypeStrings = radioTypes.keySet().iterator();
                    MeshwideConfig meshwideConfig = null;
                    short mwChannel = 0;
                    while (radioTypeStrings.hasNext()) {
                        String radioType = radioTypeStrings.next();
                        NmsNode node = radioTypes.get(radioType);
                        if (node != null) {
                            meshwideConfig = node.getNodeSysConfig().getMc();
                        } else {
                            meshwideConfig = mc;
                        }
                        mwChannel = meshwideConfig.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
                    }
                    if(dfsChannel == mwChannel){
                       if(!mwConfigChnAry.contains(dfsChannel)) {
                           if(!opChnAry.contains(dfsChannel) && !overrideChnAry.contains(dfsChannel) ) {
                               mwConfigChnAry.add(dfsChannel);
                           }
                       }
                    }
                }
            }

        }


        if (opChnAry.size() > 0 || overrideChnAry.size() > 0 || mwConfigChnAry.size()>0) {
            StringBuffer warningMsg = new StringBuffer();
            if (opChnAry.size() > 0) {
                warningMsg.append("Channel(s)" + opChnAry.toString() + " "
                        + Utils.getBundleString("are_the_current_operating_channels_for_some_of_the_nodes_in_the_mesh."));
                warningMsg.append("\n");
            }
            if(overrideChnAry.size() > 0){
                warningMsg.append("Channel(s)" + overrideChnAry.toString() + " "
                        + Utils.getBundleString("are_the_overrided_channels_for_some_of_the_nodes_in_the_mesh."));
                warningMsg.append("\n");
            }
            if(mwConfigChnAry.size() > 0){
                warningMsg.append("Channel(s)" + mwConfigChnAry.toString() + " "
                        + Utils.getBundleString("are_the_meshwide_configured_channels_for_the_mesh."));
                warningMsg.append("\n");
            }
            int answer = JOptionPane.showConfirmDialog(this, warningMsg.toString()+ "Do you wish to continue?", Utils.getBundleString("Are_you_sure?"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (answer != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // For example, 3 selected plus 30 already blacklisted gives 33, which is refused, and both
        // lists stay unchanged.
        if(((selectedIndices.length + rightListModel.getSize()) > 32)) {
            JOptionPane.showMessageDialog(this, "Maximum 32 reserved DFS channels may be designated.", Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                return;
        }
        // Each value is removed from the left list by equality before it is added to the
        // blacklist, so it is never shown in both lists.
        for (int i = 0; i < selectedIndices.length; i++) {
            Object o = selectedIndices[i];
            leftListModel.removeElement(o);
            if (!rightListModel.contains(o.toString())) {
                rightListModel.addElement(o.toString());
            }
        }
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
        enableDisableRemoveAllButton();
    }//GEN-LAST:event_addButtonActionPerformed

    /**
     * Clears the caller's list and refills it in blacklist order, converting each string back to
     * Short, so the caller sees the result through its own list object. Cancel never touches that
     * list.
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        blockedChannels.clear();
        for (int i = 0; i < rightListModel.getSize(); i++) {
            Object o = rightListModel.get(i);
            blockedChannels.add(Short.valueOf(o.toString()));
        }
        doClose(RET_OK);
}//GEN-LAST:event_okButtonActionPerformed

    /**
     * Cancel, Escape and window closing all report RET_CANCEL and keep the caller's list as it
     * was.
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
}//GEN-LAST:event_cancelButtonActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
}//GEN-LAST:event_closeDialog

    /**
     * Add is enabled exactly when at least one left-list row is selected.
     */
    private void enableDisableAddButton() {
        if (leftList.isSelectionEmpty()) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
    }

    /**
     * Add All is enabled only while the left list has at least one channel.
     */
    private void enableDisableAddAllButton() {
        if (leftListModel.getSize() < 1) {
            addAllButton.setEnabled(false);
        } else {
            addAllButton.setEnabled(true);
        }
    }

    /**
     * Remove is enabled exactly when at least one blacklist row is selected.
     */
    private void enableDisableRemoveButton() {
        if (rightList.isSelectionEmpty()) {
            removeButton.setEnabled(false);
        } else {
            removeButton.setEnabled(true);
        }
    }

    /**
     * Remove All is enabled only while the blacklist has at least one entry; both move handlers
     * call this after changing the blacklist.
     */
    private void enableDisableRemoveAllButton() {
        if (rightListModel.getSize() < 1) {
            removeAllButton.setEnabled(false);
        } else {
            removeAllButton.setEnabled(true);
        }
    }

    /**
     * Reads the first element of the head node's getBr() and walks each protocol's channel table,
     * adding each channel whose DFS flag equals 1. For example, a protocol listing 52 with the
     * flag 1 and 36 with the flag 0 adds only "52".
     */
    private void populateDfsChannelList() {
        if (nmsNodeCollection == null) {
            return;
        }
        NmsNode headNode = nmsNodeCollection.getWirelessHeadNode();
        NodeSysConfig nodeSysConfig = headNode.getNodeSysConfig();
        // Protocol and channel counts are read as bytes, and the loop counters are bytes to match.
        byte numProtocols = nodeSysConfig.getBr()[0].getNumProtocols();
        for(byte protocolIdx = 0 ; protocolIdx < numProtocols; protocolIdx++) {
            nodeSysConfig.getBr()[0].getProtocol(protocolIdx);
            byte numChannels = nodeSysConfig.getBr()[0].getNumChannels(protocolIdx);
            for(byte channelIdx = 0 ; channelIdx < numChannels; channelIdx++) {
                if(nodeSysConfig.getBr()[0].getDfsEnable(protocolIdx, channelIdx) == 1) {
                    short channel = nodeSysConfig.getBr()[0].getChannel(protocolIdx, channelIdx);
                    // Skips a channel already shown on either side. This removes repeats across
                    // protocols and keeps blacklisted channels off the left list.
                    if((!leftListModel.contains(Short.toString(channel))) && (!rightListModel.contains(Short.toString(channel)))) {
                        leftListModel.addElement(Short.toString(channel));
                    }
                }
            }
        }
    }

    /**
     * Copies the caller's channels into the blacklist as strings and drops repeats, so a list
     * holding 52 twice shows it once.
     */
    private void initData() {
        for (Short channel : blockedChannels) {
            if (!rightListModel.contains(channel.toString())) {
                rightListModel.addElement(channel.toString());
            }
        }
    }

    /**
     * The status is stored before the dialog is hidden, because hiding a modal dialog resumes the
     * caller, which then reads getReturnStatus.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Binds Escape on the root pane for the whole focused window, so it cancels no matter which
     * child has focus.
     */
    private void addCancelByEscapeKey() {
        ActionListener cancelListener = new ActionListener() {

            public void actionPerformed(ActionEvent ae) {
                cancelButtonActionPerformed(ae);
            }
        };
        KeyStroke escapeKey = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = this.getRootPane();
        rootPane.registerKeyboardAction(cancelListener, escapeKey, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * A table selection listener that refreshes the Remove button only for final selection events,
     * and only while the table panel is not auto-selecting.
     */
    class SelectionListener implements ListSelectionListener {

        JTable table;

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();
            boolean isAutoSelecting = false;
            isAutoSelecting = castControllerNodeTablePanel.isAutoSelecting();


            // Intermediate events sent during a drag are ignored, so the button is updated once
            // the selection settles.
            if (isAdjusting == false && isAutoSelecting==false){
                enableDisableRemoveButton();
            }

        }

    }

    /**
     * Table cells hold JRadioButton objects themselves, so the renderer centres the button and
     * returns it as the cell component; a null cell renders as null.
     */
    class ComponentRenderer implements TableCellRenderer {

        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            if (value == null){
                return null;
            }
            ((JRadioButton) value).setHorizontalAlignment(JRadioButton.CENTER);
            return (Component) value;
        }

    }

    /**
     * Edits cells whose values are JRadioButton objects and ends editing as soon as the button's
     * item state changes.
     */
    class RadioButtonEditor extends DefaultCellEditor implements ItemListener {

        private JRadioButton button;

        public RadioButtonEditor(JCheckBox checkBox) {
            super(checkBox);
        }

        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
                if (value == null){
                    return null;
                }
                button = (JRadioButton) value;
                // The listener added here is removed in getCellEditorValue, so repeated edits of
                // the same button do not pile up listeners.
                button.addItemListener(this);
                return (Component) value;
        }

        public Object getCellEditorValue() {
            button.removeItemListener(this);
            return button;
        }

        public void itemStateChanged(ItemEvent e) {
            super.fireEditingStopped();
        }

    }

    /**
     * Opens the dialog on the event dispatch thread with a null channel list and mesh id 0.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                ReservedDfsChannelDialog dialog = new ReservedDfsChannelDialog(new javax.swing.JFrame(), true, null, 0);
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton addButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JList leftList;
    private javax.swing.JButton okButton;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JList rightList;
    // End of variables declaration

    private int returnStatus = RET_CANCEL;
    private static final int RADIO_INDEX = 0;
    private int currentMeshId;
    /**
     * The head node's mc, used in the add handlers when the radio type map has no node for a type.
     */
    private MeshwideConfig mc;

    /**
     * Both models sort their string entries with numComparator, so channels are listed in numeric
     * order.
     */
    private SortedListModel leftListModel = new SortedListModel(new ArrayList(), numComparator);
    private SortedListModel rightListModel = new SortedListModel(new ArrayList(), numComparator);
    private NmsNodeCollection nmsNodeCollection;
    private WrappingLabel panelComment;
    /**
     * Read only by SelectionListener.
     */
    private RenratorJTablePanel castControllerNodeTablePanel;
    /**
     * Owned by the caller and filled only when OK is pressed.
     */
    private ArrayList<Short> blockedChannels;


     /**
      * Compares entries by numeric value rather than as text: "100" against "52" compares 100 with
      * 52 and returns 1, whereas string order would put "100" first. Values parse as float and are
      * truncated, so "36.9" counts as 36, and an entry that does not parse counts as 0.
      */
     public static Comparator numComparator = new Comparator() {
    public final int compare(Object value1, Object value2) {
       String sVal1 = value1.toString();
       String sVal2 = value2.toString();

       int iVal1 = 0;
       int iVal2 = 0;
        try {
           iVal1 = (int)Float.parseFloat(sVal1);
        }
        catch (NumberFormatException e) {
        }

        try {
           iVal2 = (int)Float.parseFloat(sVal2);
        }
        catch (NumberFormatException e) {
        }
        // Returns 0 when both truncated values are equal, for example "52" and "52.5".
        if (iVal1<iVal2) {
              return(-1);
        }
        else
            if (iVal2<iVal1) {
                return(1);
            }
        return(0);
   }};

}
