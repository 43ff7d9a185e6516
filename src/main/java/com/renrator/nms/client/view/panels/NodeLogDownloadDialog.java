/*
 * Dialog that takes a log file path for one node and sends it to that node through the RMI server.
 * The constructor registers Escape, builds the form, centres it on the parent, runs the empty
 * initData hook, then caps the path field at 128 characters and selects its text. OK with a
 * non-blank path sends the request and closes the dialog. OK, Cancel, Escape and the window's
 * close box all end in doClose, which hides and disposes the dialog.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

public class NodeLogDownloadDialog extends JDialog {

    private NmsNode selectedNode;

    public NodeLogDownloadDialog(java.awt.Frame parent, boolean modal, NmsNode node) {
        // The title is built from the node's string form.
        super(parent, "HotPort " + node + " Log File Download", modal);
        // Can run before initComponents because JDialog already has its root pane after the super
        // call.
        addCancelByEscapeKey();

        selectedNode = node;
        initComponents();
        setLocationRelativeTo(parent);
        initData();
        addValidation();
        logfileTextField.selectAll();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        logfileTextField = new JTextField();

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(Utils.getBundleString("OK"));
        okButton.setToolTipText("Select and continue");
        // Makes Enter trigger OK from anywhere in the dialog.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.setToolTipText("Cancel apply operation");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setAlignmentX(0.0F);
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(Utils.getBundleString("Enter_full_path_of_logfile:"));
        jPanel2.add(jLabel1);

        logfileTextField.setColumns(40);
        logfileTextField.setToolTipText(Utils.getBundleString("HotPort_LOG_Filename_may_be_up_to_128_characters."));
        jPanel2.add(logfileTextField);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed

        String path = logfileTextField.getText().trim();
        // Blank or whitespace-only input is rejected with a message, and the dialog stays open so
        // the user can correct it.
        if (path.length() < 1) {
            JOptionPane.showMessageDialog(this, "Invalid filename");
            return;
        }

        try {
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            // Sends the trimmed path to the selected node's IP on the current mesh, tagged with
            // this client's id; the 20 and the remaining arguments follow sendMessageToNode's
            // contract.
            NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), selectedNode.getNodeIp(), 20, path, null, 0, false);
        } catch (Exception e) {
            // Failures are only passed to Debug.error; the dialog still closes below and no error
            // is shown to the user.
            Debug.error(e);
        }

        doClose();
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Closes the dialog
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose();
    }//GEN-LAST:event_closeDialog


    /**
     * add input validation to form
     */
    private void addValidation() {
        //add validation to log file name
        AbstractDocument logfileDoc = (AbstractDocument) logfileTextField.getDocument();
        // Added after initComponents creates the field; the 128 limit matches the field's tooltip.
        logfileDoc.setDocumentFilter(new DocumentSizeFilter(128));
    }

    private void doClose() {
        // Hiding first lets a modal setVisible(true) call return, and dispose then releases the
        // window's native resources.
        setVisible(false);
        dispose();
    }

    private void initData() {
    }

    private void addCancelByEscapeKey() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                cancelButtonActionPerformed(actionEvent);
            }
        };
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW lets Escape cancel no matter which component inside the dialog
        // has focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens the dialog modally on the event dispatch thread, with a node made from a fixed
        // integer, so the form can be run by itself.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                NmsNode n = new NmsNode(167774226, true);
                new NodeLogDownloadDialog(new javax.swing.JFrame(), true, n).setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField logfileTextField;
    private JButton okButton;
    // End of variables declaration//GEN-END:variables
}
