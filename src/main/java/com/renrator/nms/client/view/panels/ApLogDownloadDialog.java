/*
 * Asks the user for the full path of a log file on one AP node and, on OK, sends a single request
 * message for that path to the node through the RMI remote object, then closes. The constructor
 * builds the widgets, binds Escape to cancel, caps the path field at 128 characters and preselects
 * the field's text. OK, Cancel, Escape and the window's close button all end in doClose, which
 * hides and disposes the dialog. A failed send is only logged, so the user sees no error and the
 * dialog closes anyway.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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

public class ApLogDownloadDialog extends JDialog {

    private JPanel buttonPanel;
    private JButton cancelButton;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField logfileTextField;
    private JButton okButton;
    
    private ApNode selectedNode;
    

    /**
     * The node is put into the title by string concatenation and is dereferenced later when OK
     * sends the request, so it must be non-null for OK to work.
     */
    public ApLogDownloadDialog(Frame parent, boolean modal, ApNode node) {
        
        super(parent, "AP " + node + " Log File Download", modal);
        // The Escape binding goes on the root pane, which JDialog creates during construction, so
        // it can be registered before any components exist.
        this.addCancelByEscapeKey();
        this.selectedNode = node;
        initComponents();
        // This runs after pack() in initComponents, so the dialog's final size is known when it is
        // centred on the parent.
        this.setLocationRelativeTo(parent);
        
        initData(); 
        // This must follow initComponents because it installs a filter on the text field that
        // initComponents creates.
        addValidation();
        logfileTextField.selectAll();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        logfileTextField = new JTextField();

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(Utils.getBundleString("OK"));
        okButton.setToolTipText("Select and continue");
        // Making OK the default button lets Enter trigger it from any focused component in the
        // dialog.
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.setToolTipText("Cancel apply operation");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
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
    }//GEN-END:initComponents

    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // The text is trimmed, so a path made only of spaces counts as empty.
        String path = logfileTextField.getText().trim();
        
        // An empty path shows a message and returns without closing, so the user can correct it.
        if (path.length() < 1) {
            JOptionPane.showMessageDialog(this, "Invalid filename");
            return;
        }
        
        try {
            // message type 13 requests the log file from the AP node
            NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(
                    selectedNode.getMeshId(), RenratorUtil.getClientId(), 
                            selectedNode.getSerialNo(), 13, 
                            path, null, 0, false);
        } catch (Exception e) {
            // Errors from looking up the remote object or sending the message are only logged, and
            // execution falls through to close the dialog.
            Debug.error(e);
        }
        doClose();
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        doClose();
    }//GEN-LAST:event_closeDialog

    private void addValidation() {
        
        AbstractDocument logfileDoc = (AbstractDocument) logfileTextField.getDocument();
        // The document filter limits the field to 128 characters, the same limit the tooltip
        // states.
        logfileDoc.setDocumentFilter(new DocumentSizeFilter(128));

        
    }
    
    private void doClose() {
            
            // The dialog is hidden first and then disposed to release its native window resources.
            // Every exit path comes through here.
            setVisible(false);
            dispose();
        
    }
    
    private void initData() {


    }
    
    //escape key cancels dialog
    private void addCancelByEscapeKey() {
        // Zero modifiers means the binding fires on a bare Escape press, not on Shift+Escape or
        // Ctrl+Escape.
        int noModifiers = 0;

        ActionListener actionListener = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed( evt);
            }
        };


        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers);
        JRootPane rootPane = this.getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus, not only
        // when the root pane itself has focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

}
