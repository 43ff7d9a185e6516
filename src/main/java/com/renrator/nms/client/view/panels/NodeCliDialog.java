/*
 * Takes one command line, limited by a DocumentSizeFilter built with 128, and sends it over RMI to
 * the node given at construction. The constructor binds Escape to Cancel, builds the form, centres
 * it on the parent, installs the length filter and preselects the field text. OK, Cancel, Escape
 * and closing the window all end in doClose. Before closing, OK sends the trimmed text to the
 * node's IP within the mesh currently shown by NmsView.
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
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

/**
 * Dialog that sends a CLI command to a node.
 */
public class NodeCliDialog extends JDialog {

    /** Creates new form NodeCliDialog */
    public NodeCliDialog(Frame parent, boolean modal, NmsNode node) {
        // The node's toString is used in the title.
        super(parent, "HotPort " + node + " CLI Command", modal);
        // getRootPane already exists after the JDialog constructor, so the Escape binding can be
        // added before the form is built.
        addCancelByEscapeKey();
        selectedNode = node;
        initComponents();
        setLocationRelativeTo(parent);
        initData();
        addValidation();
        // Must run after initComponents, which creates the field; it selects any existing text so
        // typing replaces it.
        logfileTextField.selectAll();
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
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
        // OK is the default button, so pressing Enter in the field sends the command.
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

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new BorderLayout());

        jPanel2.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(Utils.getBundleString("Enter_full_CLI_Command:"));
        jPanel2.add(jLabel1);

        logfileTextField.setColumns(40);
        logfileTextField.setToolTipText(Utils.getBundleString("HotPort_CLI_Command_may_be_up_to_128_characters."));
        jPanel2.add(logfileTextField);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    } // </editor-fold>

    /**
     * Send the entered CLI command to the selected node
     */
    private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Leading and trailing spaces are dropped. A key made only of spaces counts as empty: a
        // message is shown and the dialog stays open.
        String path = logfileTextField.getText().trim();
        if (path.length() < 1) {
            JOptionPane.showMessageDialog(this, "Invalid filename");
            return;
        }

        try {
            // The mesh is taken from the main view at send time, not from the node.
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(
                currentMeshId, RenratorUtil.getClientId(),
                selectedNode.getNodeIp(), 21,
                path, null, 0, false);
        } catch (Exception ioe) {
            // Any failure, including an RMI error or a missing view, is only logged, and the
            // dialog still closes.
            Debug.error(ioe);
        }
        doClose();
    }

    /**
     * Cancel and close the dialog
     */
    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        doClose();
    }

    /**
     * Close the dialog when its window is closed
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose();
    }

    /**
     * Add field level validation
     */
    private void addValidation() {
        // The cast to AbstractDocument is needed to set a DocumentFilter; the filter is built with
        // 128, the limit named in the tooltip.
        AbstractDocument logfileDoc = (AbstractDocument) logfileTextField.getDocument();
        logfileDoc.setDocumentFilter(
            new DocumentSizeFilter(128));
    }

    /**
     * Do the necessary steps for closing this dialog
     */
    private void doClose() {
        // Hides the dialog, then disposes it to release the window's resources; every close path
        // ends here.
        setVisible(false);
        dispose();
    }

    /**
     * do the initialization of data
     */
    private void initData() {
    }

    /**
     * add the functionality to close the dialog with the Escape key
     */
    private void addCancelByEscapeKey() {
        // Escape is bound on the root pane for the whole focused window and reuses the Cancel
        // handler.
        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        };
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = getRootPane();
        rootPane.registerKeyboardAction(actionListener, stroke,
            JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                NmsNode n = new NmsNode(167774226, true);
                NodeLogDownloadDialog dialog = new NodeLogDownloadDialog(
                    new JFrame(), true, n);
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration
    private JButton cancelButton;
    private JPanel buttonPanel;
    private JTextField logfileTextField;
    private JPanel jPanel2;
    private JLabel jLabel1;
    private JButton okButton;
    private JPanel jPanel1;
    /**
     * Node the command is sent to; set in the constructor before initComponents runs.
     */
    private NmsNode selectedNode;
    // End of variables declaration
}
