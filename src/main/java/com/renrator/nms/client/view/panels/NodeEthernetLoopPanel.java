/*
 * Shows a mesh's Ethernet loop table above a command area whose button asks the server to run loop
 * detection across the mesh. The constructor fetches the table model for the mesh, builds the form
 * around it, turns on the table panel's auto-refresh, and then sets the button's enabled state
 * from the head node's loop-detection config. The button's action sends the start command over
 * RMI, and meshId is the state that the config read and the command share.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeEthernetLoopTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.smt.util.NmsLogManager;

import java.rmi.RemoteException;

public class NodeEthernetLoopPanel extends javax.swing.JPanel {

    /**
     * Mesh whose loop table, config state and start command this panel works with; it is set once
     * in the constructor.
     */
    int meshId;
    private NodeEthernetLoopTableModel nodeEthernetLoopTableModel;

    public NodeEthernetLoopPanel(int meshId) {
        this.meshId = meshId;
        // Must run before initComponents, which passes this model to the RenratorJTablePanel
        // constructor; otherwise the table panel would be built with a null model.
        nodeEthernetLoopTableModel = NodeEthernetLoopTableModel.getInstance(meshId);

        initComponents();
        // The cast holds because initComponents assigns a RenratorJTablePanel to this JPanel-typed
        // field.
        final RenratorJTablePanel castPanel = (RenratorJTablePanel) EthernetLoopTablePanel;
        // Turned on only after initComponents, since the table panel exists only from then.
        castPanel.setAutoRefresh(true);

        initData();
    }

    /**
     * initialize data
     */
    public void initData() {
        // The button is enabled only when the head node's Ethernet loop config state is 0; any
        // other state disables it.
        try {
            //Display "Start Command Button" as per current status of ELD Config
            if (RenratorNMS.getRemoteNmsCollection(meshId).getHeadMeshConfig().getNodeEthLoopCfg().getState()
                    == 0) {
                startEldTestCmdBtn.setEnabled(true);
            } else {
                startEldTestCmdBtn.setEnabled(false);
            }
        } catch (RemoteException ex) {
            // A RemoteException is only logged at fine level, so the button keeps whatever enabled
            // state it already had, which for a new JButton is enabled.
            NmsLogManager.getLogger().fine(ex.getMessage());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        EthernetLoopTablePanel = new RenratorJTablePanel(nodeEthernetLoopTableModel);
        EthernetLoopCommandPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jTextField1 = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        startEldTestCmdBtn = new javax.swing.JButton();
        jSeparator1 = new javax.swing.JSeparator();

        // The table goes at NORTH, the separator in CENTER and the command panel at SOUTH; with
        // BorderLayout the separator takes whatever height is left beside the 400 and 130 pixel
        // preferred heights.
        setPreferredSize(new java.awt.Dimension(600, 550));
        setLayout(new java.awt.BorderLayout());

        EthernetLoopTablePanel.setPreferredSize(new java.awt.Dimension(600, 400));
        add(EthernetLoopTablePanel, java.awt.BorderLayout.NORTH);

        EthernetLoopCommandPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("On-demand_Ethernet_Loop_Detection")));
        EthernetLoopCommandPanel.setToolTipText("On demand Ethernet Loop Detection ");
        EthernetLoopCommandPanel.setPreferredSize(new java.awt.Dimension(600, 130));
        EthernetLoopCommandPanel.setLayout(new java.awt.BorderLayout());

        // The message is shown in a text field with a grey background and no border rather than in
        // a label.
        jTextField1.setBackground(new java.awt.Color(238, 238, 238));
        jTextField1.setText(Utils.getBundleString("MSG_Allowed_When_Mesh_Wide_Detection_Disabled"));
        jTextField1.setBorder(null);
        jPanel1.add(jTextField1);

        EthernetLoopCommandPanel.add(jPanel1, java.awt.BorderLayout.NORTH);

        startEldTestCmdBtn.setText(Utils.getBundleString("Start_Loop_Detection"));
        startEldTestCmdBtn.setFocusable(false);
        startEldTestCmdBtn.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        startEldTestCmdBtn.setMaximumSize(new java.awt.Dimension(75, 25));
        startEldTestCmdBtn.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
        startEldTestCmdBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startEldTestCmdBtnActionPerformed(evt);
            }
        });
        jPanel2.add(startEldTestCmdBtn);

        EthernetLoopCommandPanel.add(jPanel2, java.awt.BorderLayout.SOUTH);

        add(EthernetLoopCommandPanel, java.awt.BorderLayout.SOUTH);

        add(jSeparator1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sends the start command for this mesh over RMI; any exception, remote or not, is logged as a
     * warning and shown in an error dialog, and the button's state is left unchanged.
     */
    private void startEldTestCmdBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startEldTestCmdBtnActionPerformed
        try {
            NmsRmiUtil.getRmiRemoteObject().sendEthLoopStartCommandToMesh(meshId);
        } catch (Exception e) {
            NmsLogManager.getLogger().warning("Could not start loop detection: " + e.getMessage());
            javax.swing.JOptionPane.showMessageDialog(this, "Could not start loop detection: " + e.getMessage(),
                    Utils.getBundleString("Ethernet_Loop_Detection"), javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_startEldTestCmdBtnActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel EthernetLoopCommandPanel;
    private javax.swing.JPanel EthernetLoopTablePanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JButton startEldTestCmdBtn;
    // End of variables declaration//GEN-END:variables
}
