/*
 * Presents a modal dialog for editing the licenses of one field agent, identified by a MAC string,
 * in three tabs: management, dual radio and N-mode panels, each built from the same MAC and info
 * collection. Save copies each panel's selected serials into that agent's auth info in the local
 * collection. It then sends that auth info to the remote server through a worker run by the
 * working-dialog helper, and reports the returned result. Export writes the remote collection's
 * copy of the agent's auth info to a chosen file, first asking for confirmation if any panel still
 * flags unsaved changes. The panels' needSave flags are the state shared between the tabs and the
 * two actions.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class FieldAgentEditHotPortDialog extends JDialog {

    /**
     * Set only by the four-argument constructor; the two-argument constructor leaves this and mac
     * null, so the three panels are then built with nulls.
     */
    FieldAgentInfoCollection faic = null;
    String mac = null;
    /**
     * The three tab panels; their needSave flags are read by export and cleared after a save call
     * to the server returns without throwing.
     */
    FieldAgentManagementLicensePanel mgmtPanel = null;
    FieldAgentNModeLicenseDialog nModePanel = null;
    FieldAgentDualRadioLicenseDialog dualRadioPanel = null;

    /** Creates new form FieldAgentEditHotPortDialog */
    public FieldAgentEditHotPortDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Always modal because true is passed; the collection and MAC must be assigned before
     * initComponents, since it hands both to the three panel constructors.
     */
    public FieldAgentEditHotPortDialog(JFrame parent, String title, String mac, FieldAgentInfoCollection faic) {
        super(parent, title, true);
        this.faic = faic;
        this.mac = mac;
        initComponents();
        this.setLocationRelativeTo(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        mainPanel = new javax.swing.JPanel();
        tabbedPane = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        panel = new javax.swing.JPanel();
        exportBtn = new javax.swing.JButton();
        saveBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();
        dummyLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        mainPanel.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout());
        // Added without a constraint, so BorderLayout places it in the center, the same as the
        // other two tabs.
        mgmtPanel = new FieldAgentManagementLicensePanel(mac, faic);

        jPanel1.add(mgmtPanel);

        tabbedPane.addTab("Management", jPanel1);

        jPanel2.setLayout(new java.awt.BorderLayout());

        dualRadioPanel = new FieldAgentDualRadioLicenseDialog(mac, faic);
        jPanel2.add(dualRadioPanel, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab("Dual Radio", jPanel2);

        jPanel3.setLayout(new java.awt.BorderLayout());

        nModePanel = new FieldAgentNModeLicenseDialog(mac, faic);
        jPanel3.add(nModePanel, java.awt.BorderLayout.CENTER);

        tabbedPane.addTab("N-Mode", jPanel3);

        mainPanel.add(tabbedPane, java.awt.BorderLayout.CENTER);
        tabbedPane.getAccessibleContext().setAccessibleName("Management");

        buttonPanel.setLayout(new java.awt.BorderLayout());

        panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // One row with zero columns lets the grid add one equal-width column per button, with 5
        // pixels between them.
        panel.setLayout(new java.awt.GridLayout(1, 0, 5, 0));

        exportBtn.setText("Export");
        exportBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportBtnActionPerformed(evt);
            }
        });
        panel.add(exportBtn);

        saveBtn.setText("Save");
        saveBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });
        panel.add(saveBtn);

        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        panel.add(cancelBtn);

        buttonPanel.add(panel, java.awt.BorderLayout.EAST);
        // The empty label takes the center so the button grid stays against the right edge.
        buttonPanel.add(dummyLabel, java.awt.BorderLayout.CENTER);

        mainPanel.add(buttonPanel, java.awt.BorderLayout.SOUTH);

        getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void exportBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exportBtnActionPerformed

        try {
            //If a panel has unsaved changes, confirm before exporting
            if (mgmtPanel.needSave || dualRadioPanel.needSave || nModePanel.needSave) {
                // Only an explicit No cancels; closing the confirm box returns CLOSED_OPTION,
                // which lets the export go ahead.
                if (JOptionPane.showConfirmDialog(this,
                        Utils.getBundleString("No_Save_done_after_modifications.") + " " + Utils.getBundleString("Do_you_really_want_to_export"),
                        Utils.getBundleString("Save_Needed"), JOptionPane.YES_NO_OPTION)
                        == JOptionPane.NO_OPTION) {
                    return;
                }
            }
            JFileChooser jf = new JFileChooser();

            if (jf.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                FieldAgentAuthInfo fai = NmsRmiUtil.getRmiRemoteObject().getRemoteFieldAgentInfoCollection().getAuthInfoCollection().get(mac);

                // The auth info is looked up by MAC on the remote collection; a false status from
                // saveToFile shows its message, while any thrown exception falls through to the
                // generic error below.
                NmsResult result = FieldAgentAuthInfo.saveToFile(jf.getSelectedFile(), NmsRmiUtil.getRmiRemoteObject().getRemoteFieldAgentInfoCollection().getAuthInfoCollection().get(mac));
                if (!result.getReturnStatus()) {
                    JOptionPane.showMessageDialog(this, result.getReturnMessage(), Utils.getBundleString("Export_Failed!"), JOptionPane.INFORMATION_MESSAGE);
                }

            }


        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Unable to export the Authorization file.", MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_exportBtnActionPerformed

    private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveBtnActionPerformed
        // Looks up the agent in the local collection passed to the constructor and overwrites its
        // three serial lists with the panels' current selections before anything is sent.
        final FieldAgentAuthInfo fai = faic.getAuthInfoCollection().get(mac);
        HashMap<String, String> list = mgmtPanel.getSelectedSerialList();
        // Only the keys of the management map are kept, copied into a list; the N-mode and
        // dual-radio maps are passed whole.
        fai.setSerialNumList(new ArrayList(list.keySet()));

        list = nModePanel.getSelectedSerialList();
        fai.setNModeSerialNumList(list);

        list = dualRadioPanel.getSelectedSerialList();
        fai.setDualRadioSerialNumList(list);

        // The Runnable cannot return a value, so it hands its result back through this final list.
        final ArrayList<NmsResult> resultList = new ArrayList<NmsResult>();
        final Runnable r = new Runnable() {

            public void run() {
                try {
                    // The needSave flags are cleared only after the remote call returns without
                    // throwing; on an exception the error is logged, nothing is added, and no
                    // message box follows.
                    NmsResult result = NmsRmiUtil.getRmiRemoteObject().grantAuthorization(mac, fai);
                    resultList.add(result);
                    mgmtPanel.needSave = false;
                    nModePanel.needSave = false;
                    dualRadioPanel.needSave = false;
                } catch (Exception e) {
                    Debug.error(e);
                }

            }
        };

        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(), r, Utils.getBundleString("Trying_to_save_to_local") + "\n" + Utils.getBundleString("Please_wait") + "...");
        // The list is read as soon as the helper returns, so a message appears only if the worker
        // has stored a non-null result by then; success or failure changes only the title, and the
        // message type stays INFORMATION.
        if (resultList.size() > 0 && resultList.get(0) != null) {
            NmsResult result2 = resultList.get(0);
            String titleMessage = "";
            String contentMessage = result2.getReturnMessage();
            if (result2.getReturnStatus()) {
                titleMessage = Utils.getBundleString("Operation_Successful");
            } else {
                titleMessage = Utils.getBundleString("Operation_Failed");
            }
            JOptionPane.showMessageDialog(this, contentMessage, titleMessage, JOptionPane.INFORMATION_MESSAGE);
        }

    }//GEN-LAST:event_saveBtnActionPerformed

    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // Closes the dialog without running the save steps, so the current panel selections are
        // neither copied into the collection nor sent to the server.
        this.dispose();
        this.setVisible(false);
    }//GEN-LAST:event_cancelBtnActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens the dialog on the event dispatch thread through the two-argument constructor, so
        // the panels receive a null MAC and collection; the windowClosing handler is empty, and
        // DISPOSE_ON_CLOSE still closes the window.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                FieldAgentEditHotPortDialog dialog = new FieldAgentEditHotPortDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    public void windowClosing(java.awt.event.WindowEvent e) {
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JLabel dummyLabel;
    private javax.swing.JButton exportBtn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel panel;
    private javax.swing.JButton saveBtn;
    private javax.swing.JTabbedPane tabbedPane;
    // End of variables declaration//GEN-END:variables
}
