/*
 * Builds a dialog panel that lists the non-CIS mobility views fetched through RenratorNMS and
 * shows the static and mobile nodes of the selected view in a four-column table. initData loads
 * the mesh and view collections, fills the list, gives each listed view a graph id and selects the
 * first entry. That selection event sets mobViewConfig, which the table and the Edit, Delete and
 * View handlers all read. Add, Edit and View close the parent dialog and hand off to
 * MobilityActionListenerCollection, while Delete runs a remote delete behind a working dialog and
 * then reloads through initData. Button states depend on whether the selected view is already open
 * and whether read-write access is allowed.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorUtil;

import java.awt.FlowLayout;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * MobilityViewCollectionPanel lists the mobility views and the nodes of the
 * selected view, with buttons to add, edit, delete and open a view.
 */
public class MobilityViewCollectionPanel extends JPanel {

    private boolean cisView;
    private SortedListModel viewListModel = new SortedListModel();
    private RenratorJTablePanel mobViewFtJTablePanel;
    /**
     * Created as a field initializer, so it is already non-null when initComponents passes it to
     * the RenratorJTablePanel; it has no rows until getNodesData fills it.
     */
    private MobilityViewTableModel mobilityViewTableModel =
            new MobilityViewTableModel(this, new String[][]{});
    
    private MobilityViewCollection mobViewCollection;
    private RenratorMeshCollection ftMeshCollection;
    /**
     * Config of the view selected in viewList, set by viewListValueChanged; if a name lookup finds
     * no match, the previous value stays in place.
     */
    private MobilityViewConfig mobViewConfig;
    private OkCancelDialog parentDialog;
    
    /**
     * Maps each listed view name to the graph id from getFreeViewIndex; each initData that fetches
     * successfully replaces it with a new map, and the View button reads it.
     */
    private HashMap<String, Integer> viewIndexMap;

    /** Creates new form MobilityViewCollectionPanel */
    public MobilityViewCollectionPanel() {
        initComponents();
        // The cast must come before initData, because initData ends by refreshing the table
        // through this field.
        mobViewFtJTablePanel = (RenratorJTablePanel)tablePanel;
        initData();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        displayPanel = new javax.swing.JPanel();
        viewPanel = new javax.swing.JPanel();
        viewLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        viewList = new javax.swing.JList();
        selectedPanel = new javax.swing.JPanel();
        selectedLabel = new javax.swing.JLabel();
        tablePanel = new RenratorJTablePanel(mobilityViewTableModel, false);
        buttonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        editButton = new javax.swing.JButton();
        deleteButton = new javax.swing.JButton();
        viewButton = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(600, 350));
        setMinimumSize(new java.awt.Dimension(600, 350));
        setPreferredSize(new java.awt.Dimension(600, 350));
        setLayout(new java.awt.BorderLayout());

        displayPanel.setLayout(new java.awt.GridLayout(1, 0, 30, 0));

        viewPanel.setLayout(new java.awt.BorderLayout());

        viewLabel.setText(Utils.getBundleString("Mobility_Views"));
        viewPanel.add(viewLabel, java.awt.BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 80));
        viewList.setModel(viewListModel);
        viewList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // A prototype value makes JList size every cell from this 32-character string instead of
        // measuring each entry.
        viewList.setPrototypeCellValue("12345678901234567890123456789012");
        viewList.setVisibleRowCount(6);
        viewList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                viewListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(viewList);

        viewPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        displayPanel.add(viewPanel);

        selectedPanel.setLayout(new java.awt.BorderLayout());

        selectedLabel.setText(Utils.getBundleString("HotPorts_Associated"));
        selectedPanel.add(selectedLabel, java.awt.BorderLayout.NORTH);

        selectedPanel.add(tablePanel, java.awt.BorderLayout.CENTER);

        displayPanel.add(selectedPanel);

        add(displayPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        addButton.setText(Utils.getBundleString("Add"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(addButton);

        editButton.setText(Utils.getBundleString("Edit"));
        editButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(editButton);

        deleteButton.setText(Utils.getBundleString("Delete"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(deleteButton);
        
        viewButton.setText(Utils.getBundleString("View"));
        viewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                viewButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(viewButton);

        add(buttonPanel, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    private void viewListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_viewListValueChanged
        // Null when nothing is selected, and the guard below then leaves the table and buttons
        // untouched.
        String viewName = (String)viewList.getSelectedValue();
        
        if((viewName != null) && (!viewName.trim().equals(""))) {
            HashMap<String, MobilityViewConfig> mvCollection =
                    mobViewCollection.getViews();
            // Linear search by name; the first match wins, and with no match mobViewConfig keeps
            // the config of the earlier selection.
            for(MobilityViewConfig mvc : mvCollection.values()) {
                if(mvc.getViewName().equals(viewName)) {
                    mobViewConfig = mvc;
                    break;
                }
            }
            updateSelectedMobNodesTable();
            editButton.setEnabled(true);
            deleteButton.setEnabled(true);
            // View is disabled while the main panel already holds a panel for this config.
            boolean isViewOpen =
                    (MobilityView.getMobilityViewInstance().getMobilityMainPanel().
                    getMobilityViewPanel(mobViewConfig) != null);
            if(isViewOpen) {
                viewButton.setEnabled(false);
            } else {
                viewButton.setEnabled(true);
            }
            // Read-only access overrides the enabling above for Add, Edit and Delete; View keeps
            // the state set just before.
            if(!MobilityView.getMobilityViewInstance().isRwAllowed()) {
                addButton.setEnabled(false);
                editButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
        }
    }//GEN-LAST:event_viewListValueChanged

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        // The dialog is closed first, then a null config starts the new-view flow rather than an
        // edit.
        doClose();
        MobilityActionListenerCollection.newMobilityViewActionPerformed(null);
    }//GEN-LAST:event_addButtonActionPerformed

    private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_editButtonActionPerformed
        String viewName = (String)viewList.getSelectedValue();
        if((viewName != null) && (!viewName.trim().equals(""))) {
            doClose();
            // Passing the selected config makes the same flow edit that view instead of creating
            // one.
            MobilityActionListenerCollection.newMobilityViewActionPerformed(mobViewConfig);
        }
    }//GEN-LAST:event_editButtonActionPerformed

    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteButtonActionPerformed
        String viewName = (String)viewList.getSelectedValue();
        if((viewName != null) && (!viewName.trim().equals(""))) {
            // Copied to a final local so the task deletes the view that was selected at click
            // time, even if mobViewConfig changes before it runs.
            final MobilityViewConfig viewConfig = mobViewConfig;
            Runnable r = new Runnable() {

                public void run()
                {
                    try {
                        long clientId = RenratorUtil.getClientId();
                        // The delete is sent with this client's id; a failure is only logged and
                        // does not stop the reload below.
                        NmsRmiUtil.getRmiRemoteObject().deleteMobilityView(clientId, viewConfig);
                    } catch(Exception e) {
                        NmsClientLogManager.getLogger().info("DELETE Mobility View: " + e.getMessage());
                        NmsClientLogManager.getLogger().warning(e);
                    }
                    // Reloads the list, graph ids and button states whether or not the delete
                    // succeeded.
                    initData();
                }
            };
            RenratorActionListenerCollection.showWorkingDialogAndDoOperation(
                    0, r, Utils.getBundleString("Applying_requested_changes") + "...");
        }
    }//GEN-LAST:event_deleteButtonActionPerformed
    
    private void viewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_viewButtonActionPerformed
        doClose();
        // Uses the id assigned when initData listed this view; unboxing needs the name to be
        // present in viewIndexMap.
        int graphId = viewIndexMap.get(mobViewConfig.getViewName());
        MobilityActionListenerCollection.loadConfigActionPerformed(mobViewConfig, graphId);
    }//GEN-LAST:event_viewButtonActionPerformed

    /**
     * Returns the smallest id from 1 to MAX_VIEW_ID - 1 (31) that is not a value in viewIndexMap,
     * or -1 when all 31 are taken. Example: stored ids {1, 2, 4} give 3; an empty map gives 1.
     */
    private int getFreeViewIndex() {
        int[] usedIds = new int[viewIndexMap.size()];
        int inc = 0;
        for(Integer index : viewIndexMap.values()) {
            usedIds[inc] = Integer.parseInt(index + "");
            inc++;
        }
        for(int id = 1; id < MAX_VIEW_ID; id++) {
            boolean used = false;
            for(int i = 0; i < usedIds.length; i++) {
                if(id == usedIds[i]) {
                    used = true;
                }
            }
            if(used == false) {
                return id;
            }
        }
        return -1;
    }
    
    /**
     * Called by the constructor and again after each delete, so the list model is cleared before
     * it is refilled.
     */
    private void initData() {
        viewListModel.clear();
        try {
            ftMeshCollection = RenratorNMS.getRemoteMeshCollection();
            mobViewCollection = RenratorNMS.getRemoteMobilityViewCollection();
            // A fresh map on each call, so the ids from getFreeViewIndex restart at 1 on every
            // reload.
            viewIndexMap = new HashMap<String, Integer>();
        } catch(Exception e) {
            NmsClientLogManager.getLogger().info("Error in Mobility View Collection Panel");
            NmsClientLogManager.getLogger().warning(e);
        };
        if(mobViewCollection != null) {
            HashMap<String, MobilityViewConfig> mvCollection =
                    mobViewCollection.getViews();
            for(MobilityViewConfig mvc : mvCollection.values()) {
                String name = mvc.getViewName();
                // Names that contain CIS anywhere are left out of the list and get no graph id.
                if(name.indexOf("CIS") == -1) {
                    viewListModel.addElement(mvc.getViewName());
                    // getFreeViewIndex runs before the put, so listed views get 1, 2, 3 and so on
                    // in HashMap iteration order; the third view added gets 3.
                    viewIndexMap.put(mvc.getViewName(), getFreeViewIndex());
                }
            }
            // True only when at least one non-CIS view was listed, because viewIndexMap gets one
            // entry per listed name.
            if(mvCollection.size() > 0 && viewIndexMap.size() > 0) {
                // Selecting row 0 fires viewListValueChanged when the selection changes, which
                // sets mobViewConfig before the open-view check below reads it.
                viewList.setSelectedIndex(0);
                boolean isViewOpen = 
                        (MobilityView.getMobilityViewInstance().getMobilityMainPanel().
                        getMobilityViewPanel(mobViewConfig) != null);
                if(isViewOpen) {
                    viewButton.setEnabled(false);
                } else {
                    viewButton.setEnabled(true);
                }
            } else {
                // With no view listed, only Add can stay enabled.
                editButton.setEnabled(false);
                deleteButton.setEnabled(false);
                viewButton.setEnabled(false);
            }
            if(!MobilityView.getMobilityViewInstance().isRwAllowed()) {
                addButton.setEnabled(false);
                editButton.setEnabled(false);
                deleteButton.setEnabled(false);
            }
        }
        // Runs in every case, including when no view was listed.
        updateSelectedMobNodesTable();
    }

    /**
     * Returns the first node with this IP address across the meshes in ftMeshCollection, or null
     * when none matches; ftMeshCollection must already be set by initData.
     */
    private NmsNode getNmsNodeForNodeInfo(int nodeIpAddr) {
        NmsNode node = null;
        for(RenratorMesh ftMesh : ftMeshCollection.values()) {
            // Mesh Node
            NmsNodeCollection nc = ftMesh.getNmsNodeCollection();
            if(nc != null) {
                node = nc.getNmsNode(nodeIpAddr);
                if(node != null) {
                    return node;
                }
            }
            // Mobile Node
            MeshMobileNodeList meshMobileNodeList = RenratorNMS.getRemoteMeshMobileNodeList(ftMesh.getUserMeshId());
            if(meshMobileNodeList != null && nc != null) {
                node = nc.getNmsNode(nodeIpAddr);
                if(node != null) {
                    return node;
                }
            }
        }
        return node;
    }
    
    private void updateSelectedMobNodesTable() {
        mobilityViewTableModel.updateTable(getNodesData());
        // The model is updated first so the panel redraws with the new rows.
        mobViewFtJTablePanel.fireTableDataChanged();
    }

    /**
     * One row per node, static nodes first and mobile ones after. Example: 2 static and 1 mobile
     * node give a 3x4 array with the mobile node in row 2. Columns are serial string, node text,
     * model number and user mesh id; the last three stay empty when the address matches no node.
     * With no selected config the array is empty.
     */
    private String[][] getNodesData() {
        String data[][] = new String[][]{};
        if(mobViewConfig != null) {
            int size = mobViewConfig.getStaticNodeList().size() +
                    mobViewConfig.getMobilieNodeList().size();
            data = new String[size][4];
            int row = 0;
            for(NodeInfo nodeInfo : mobViewConfig.getStaticNodeList()) {
                NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
                data[row][0] = nodeInfo.getNodeSerialStr();
                data[row][1] = node != null ? node.toString() : "";
                data[row][2] = node != null ? node.getNodeSysConfig().getNmc().getModelNo() : "";
                // Converted so the table shows the user mesh id rather than the internal one.
                data[row][3] = node != null ? "" + getUserMeshIdFromInternalMeshId(node.getMeshId()) : "";
                row++;
            }
            for(NodeInfo nodeInfo : mobViewConfig.getMobilieNodeList()) {
                NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
                data[row][0] = nodeInfo.getNodeSerialStr();
                data[row][1] = node != null ? node.toString() : "";
                data[row][2] = node != null ? node.getNodeSysConfig().getNmc().getModelNo() : "";
                data[row][3] = node != null ? "" + getUserMeshIdFromInternalMeshId(node.getMeshId()) : "";
                row++;
            }
        }
        return data;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // No parent dialog is set here, so doClose does nothing and the buttons leave this dialog
        // open.
        OkCancelDialog okCancel = new OkCancelDialog(new java.awt.Frame(), true,
                "Mobility View Configuration", new MobilityViewCollectionPanel(),
                Utils.getBundleString("OK"), null);
        okCancel.setVisible(true);
    }
    
    /**
     * Maps an internal mesh id to its user mesh id by scanning ftMeshCollection, and returns the
     * input unchanged when the collection is null or no mesh matches. Example: a mesh with
     * internal id 5 and user id 12 maps 5 to 12, while an unknown 7 stays 7.
     */
    public int getUserMeshIdFromInternalMeshId(int meshId) {
        if( ftMeshCollection != null) {
            for(RenratorMesh ftMesh : ftMeshCollection.values()) {
                if(ftMesh.getMeshId() == meshId) {
                    return ftMesh.getUserMeshId();
                }
            }
        }
        return meshId;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton deleteButton;
    private javax.swing.JPanel displayPanel;
    private javax.swing.JButton editButton;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel selectedLabel;
    private javax.swing.JPanel selectedPanel;
    /**
     * Declared as JPanel but holds a RenratorJTablePanel, which is why the constructor casts it.
     */
    private javax.swing.JPanel tablePanel;
    private javax.swing.JButton viewButton;
    private javax.swing.JLabel viewLabel;
    private javax.swing.JList viewList;
    private javax.swing.JPanel viewPanel;
    // End of variables declaration//GEN-END:variables

    private static int MAX_VIEW_ID = 32;

    /**
     * Hides this panel and closes and disposes the parent dialog, if any
     */
    private void doClose() {
        // Does nothing unless setParentDialog was called; otherwise it hides this panel and then
        // hides and disposes the dialog.
        if(getParentDialog() != null) {
            setVisible(false);
            getParentDialog().setVisible(false);
            getParentDialog().dispose();
        }
    }


    /**
     * This panel is inside an OK Cancel dialog
     */
    public OkCancelDialog getParentDialog() {
        return parentDialog;
    }

    /**
     * This panel is inside an OK Cancel dialog
     * Set the parent dialog for this panel
     */
    public void setParentDialog(OkCancelDialog parentDialog) {
        // The code that embeds this panel must call this for doClose to close the dialog.
        this.parentDialog = parentDialog;
    }
}
