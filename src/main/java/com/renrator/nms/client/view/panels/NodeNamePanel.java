/*
 * Edits a node's display name held in its NodeSysConfig. The constructor builds the label and
 * field, loads the stored name, installs a 32-character filter and selects the text. doOk writes a
 * changed name into the same config object and validates the node. It then either shows the
 * failure and refreshes the node from the server, or records the node and mesh in the inherited
 * config fields. doCancel does nothing because nothing is written before doOk.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.validation.FtMeshValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

/**
 * Panel to edit HotPort name configuration
 */
public class NodeNamePanel extends AbstractConfigPanel {

    /**
     * Captured once in a field initializer, which runs before the constructor body; doOk stores
     * this value even if the view's mesh has changed since.
     */
    private int currentMeshId = NmsView.getInstance().getCurrentMeshId();
    private NmsNode panelNode;

    public NodeNamePanel(NmsNode node) {
        panelNode = node;
        initComponents();
        // Loads the name before the filter is added, so the 32-character limit governs later edits
        // and not the loaded text.
        initData();
        addValidation();
        nameTextField.selectAll();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        nameTextField = new JTextField();

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        jLabel1.setText(Utils.getBundleString("Enter_HotPort_Name:"));
        add(jLabel1);

        nameTextField.setColumns(20);
        nameTextField.setToolTipText(Utils.getBundleString("HotPort_name_may_be_up_to_32_characters."));
        add(nameTextField);

    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JTextField nameTextField;

    // End of variables declaration//GEN-END:variables
    /**
     * initialize data to form
     */
    private void initData() {
        NodeSysConfig sc = panelNode.getNodeSysConfig();
        nameTextField.setText(sc.getNmc().getDispName());
    }

    /**
     * add input validation to form
     */
    private void addValidation() {
        //add validation to node name
        AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
        nameDoc.setDocumentFilter(new DocumentSizeFilter(32));
    }

    @Override
    public boolean doOk(Object o) {
        NodeSysConfig sc = panelNode.getNodeSysConfig();
        String name = nameTextField.getText();
        // The setter is called only when the edited name differs from the stored one.
        if (!sc.getNmc().getDispName().equals(name)) {
            sc.getNmc().setDispName(name);
        }
        // Validation runs on the node with its edited config; the 2 is passed through as
        // FtMeshValidation defines it.
        FtValidationResult result = FtMeshValidation.validateNmsNode(panelNode, sc, 2);
        if (!result.isStatus()) {
            javax.swing.JOptionPane.showMessageDialog(this, result.getStatusMessage(), Utils.getBundleString("Configuration_Failure"), javax.swing.JOptionPane.ERROR_MESSAGE);
            // On failure the node is refreshed from the server and false is returned without
            // setting config or configMeshId.
            RenratorActionListenerCollection.refreshNodeFromServer(panelNode);
            return false;
        }
        config = panelNode;
        configMeshId = currentMeshId;
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens the panel inside a ConfigDialog on the event dispatch thread, with a node made
        // from a fixed integer, so the form can be run by itself.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                NmsNode n = new NmsNode(167774226, true);
                new ConfigDialog(new javax.swing.JFrame(), true, "Node Name", new NodeNamePanel(n), null).setVisible(true);
            }
        });
    }
}
