/*
 * Edits the name and location held in one mobile node's config object and, on OK, writes them back
 * into the node's system configuration. The constructor builds the widgets, fills them from the
 * config object and then attaches size filters. initComponents must run first because initData and
 * addValidation both use the text fields it creates. doOk validates the fields, copies the text
 * into the shared config object, stores that object in the node's map keyed by node IP, and then
 * sets the inherited config and configMeshId fields. doCancel changes nothing.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.FmcMobileNodeConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

public class FmcMobileNodeConfigPanel extends AbstractConfigPanel implements TlvConstants{

    private static String HELP_TOPIC_ID = "";
    private CisNode panelNode;
    /**
     * doOk edits this instance in place and puts the same instance into the node's map, so any
     * other holder of the reference sees the new name and location.
     */
    private FmcMobileNodeConfig fmcMobileNodeConfig;
    private Frame topFrame;

    public FmcMobileNodeConfigPanel(CisNode node, FmcMobileNodeConfig nodeConfig,
            Frame tpFrame) {
        this.panelNode = node;
        this.fmcMobileNodeConfig = nodeConfig;
        this.topFrame = tpFrame;
        // The order matters: initData and addValidation dereference the text fields, which are
        // null until initComponents creates them.
        initComponents();
        initData();
        addValidation();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    private void initData() {
        String nodeName = fmcMobileNodeConfig.getNodeName();
        String nodeLocation = fmcMobileNodeConfig.getNodeLocation();

        nodenameTextField.setText(nodeName);
        nodelocationTextField.setText(nodeLocation);
        return;
    }

    private void addValidation() {
        AbstractDocument nameDoc = (AbstractDocument) nodenameTextField.getDocument();
        // The name filter gets size 31 and the location filter gets size 63, the same bounds that
        // validateFields checks with length >= 32 and length >= 64.
        nameDoc.setDocumentFilter(new DocumentSizeFilter(31));
        AbstractDocument locDoc = (AbstractDocument) nodelocationTextField.getDocument();
        locDoc.setDocumentFilter(new DocumentSizeFilter(63));
    }

    private boolean validateFields() {
        String nodeName = nodenameTextField.getText();
        String nodeLocation = nodelocationTextField.getText();
        // A whitespace-only name such as "   " is rejected here. A name that passes is still
        // stored untrimmed by doOk.
        if((nodeName == null) || (nodeName.trim().equals(""))) {
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Mobile_node_name_cannot_be_empty._Please_enter_a_valid_name."),
            Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The length counts untrimmed text, so surrounding spaces count toward the limit: 31
        // characters pass and 32 fail.
        if(nodeName.toString().length() >= 32) {
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Mobile_node_name_cannot_exceed_31_characters."),
                    Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Location is optional. A null, empty or blank value skips the length check and is
        // accepted as is.
        if ((nodeLocation != null) && (!nodeLocation.trim().equals(""))) {
            if(nodeLocation.toString().length() >= 64) {
                JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Mobile_node_location_cannot_exceed_63_characters."),
                        Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean doOk(Object arg) {
        // On failure the error dialog has already been shown, and neither the config object nor
        // the node's map is modified.
        if(!validateFields()) {
            return false;
        }
        String nodeName = nodenameTextField.getText();
        String nodeLocation = nodelocationTextField.getText();

        fmcMobileNodeConfig.setNodeName(nodeName);
        fmcMobileNodeConfig.setNodeLocation(nodeLocation);

        // put replaces any entry already stored under the same node IP, so re-editing a node
        // leaves a single entry for it rather than a duplicate.
        panelNode.getCisSysConfig().getFmcMobileNodeConfigMap().put(
                fmcMobileNodeConfig.getNodeIp(), fmcMobileNodeConfig);
        // These inherited fields are set only after a successful save. configMeshId records
        // whichever CIS the view currently has selected.
        config = panelNode;
        configMeshId = NmsView.getInstance().getCurrentCisId();
        return true;
    }

    @Override
    public void doCancel(Object arg) {
        // Edits are discarded simply by not copying them: doOk is the only method that writes to
        // the config object or the map.
        return;
    }

    private void initComponents() {
        nodeConfigPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        nodeLocation = new javax.swing.JLabel();
        nodelocationTextField = new javax.swing.JTextField();
        nodeName = new javax.swing.JLabel();
        nodenameTextField = new javax.swing.JTextField();

        setPreferredSize(new java.awt.Dimension(550, 350));
        setLayout(new java.awt.BorderLayout());

        nodeConfigPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Mobile_Node_Configuration")));
        nodeConfigPanel.setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        nodeLocation.setText(Utils.getBundleString("Enter_HotPort_Location"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // Labels anchor EAST and text fields anchor WEST, so each label sits flush against its
        // field across the column boundary. The location row is pinned to gridy 1.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(nodeLocation, gridBagConstraints);

        nodelocationTextField.setColumns(30);
        nodelocationTextField.setToolTipText(Utils.getBundleString("HotPort_location_may_be_up_to_63_characters."));
        nodelocationTextField.setMinimumSize(new java.awt.Dimension(240, 24));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(nodelocationTextField, gridBagConstraints);

        nodeName.setText(Utils.getBundleString("Enter_HotPort_Name:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // No gridx or gridy is set here, so GridBagLayout places the name label using the
        // constraint defaults rather than an explicit cell.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(nodeName, gridBagConstraints);

        nodenameTextField.setColumns(30);
        nodenameTextField.setToolTipText(Utils.getBundleString("HotPort_name_may_be_up_to_31_characters."));
        nodenameTextField.setMinimumSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(nodenameTextField, gridBagConstraints);

        nodeConfigPanel.add(jPanel1, java.awt.BorderLayout.CENTER);

        add(nodeConfigPanel, java.awt.BorderLayout.CENTER);
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel nodeConfigPanel;
    private javax.swing.JLabel nodeLocation;
    private javax.swing.JLabel nodeName;
    private javax.swing.JTextField nodelocationTextField;
    private javax.swing.JTextField nodenameTextField;
    // End of variables declaration
}
