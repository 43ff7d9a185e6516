/*
 * Swing panel that shows one Gemini node's hybrid VLAN state as an Enable/Disable radio pair and
 * writes the choice back on OK. The node constructor reads the current state from the node's
 * GeminiNodeSysConfig. doOk stores 1 or 0 into that same config object, validates the node, and on
 * failure shows the message and reloads the node from the server. The no-argument constructor
 * builds only the widgets, leaving selectedNode and gNodeSysConfig null, so doOk needs the node
 * form.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.validation.FtMeshValidation;
import com.renrator.nms.validation.FtValidationResult;

import javax.swing.JOptionPane;

public class HybridVlanConfigPanel extends AbstractConfigPanel implements TlvConstants {

    /** Creates a new instance of HybridVlanConfigPanel */
    public HybridVlanConfigPanel(NmsNode node) {
        selectedNode = node;
        initComponents();
        initData();
    }

     public HybridVlanConfigPanel() {
        initComponents();
    }

    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        hvLabel = new javax.swing.JLabel();
        enableRadioButton = new javax.swing.JRadioButton();
        disableRadioButton = new javax.swing.JRadioButton();

        setLayout(new java.awt.BorderLayout());

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        hvLabel.setText(Utils.getBundleString("Hybrid_Vlan_State_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(hvLabel, gridBagConstraints);

        // Both radio buttons share buttonGroup1, so selecting one clears the other; Disable starts
        // selected.
        buttonGroup1.add(enableRadioButton);
        enableRadioButton.setText(Utils.getBundleString("Enable"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(enableRadioButton, gridBagConstraints);

        buttonGroup1.add(disableRadioButton);
        disableRadioButton.setSelected(true);
        disableRadioButton.setText(Utils.getBundleString("Disable"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(disableRadioButton, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }



    private void initData() {
        
        // The cast requires the node to carry a GeminiNodeSysConfig; the reference is kept so doOk
        // edits this same object.
        gNodeSysConfig = (GeminiNodeSysConfig) selectedNode.getNodeSysConfig();
        
        byte hybridVlanState = gNodeSysConfig.getGeminiMiscConfig().getHybridVlanState();
        
        // Only the value 1 shows as enabled; 0 or any other byte shows as disabled.
        if(hybridVlanState == 1) {
            enableRadioButton.setSelected(true);
        } else {
            disableRadioButton.setSelected(true);
        }
        
    }
    
    
    public boolean doOk(Object source) {
        
        // Maps the radio pair back to the byte form read in initData: 1 for Enable, 0 for Disable.
        byte hybridVlanState = enableRadioButton.isSelected() ? (byte) 1 : (byte) 0;

        gNodeSysConfig.getGeminiMiscConfig().setHybridVlanState(hybridVlanState);

        // The new state is already written into the node's config before validation, so on failure
        // the edited value stays until refreshNodeFromServer reloads the node, and false is
        // returned to report the failure.
        FtValidationResult result=FtMeshValidation.validateNmsNode(selectedNode, gNodeSysConfig, 2);
        
        if(!result.isStatus()){
                JOptionPane.showMessageDialog(this, result.getStatusMessage(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                RenratorActionListenerCollection.refreshNodeFromServer(selectedNode);
                return false;  
            }
        
        // On success, config and configMeshId record the edited node and the mesh NmsView
        // currently shows.
        config = selectedNode;
        configMeshId = NmsView.getInstance().getCurrentMeshId();
        return true;
    }
    
    public void doCancel(Object source) {
        
    }
    
    private NmsNode selectedNode;
    private GeminiNodeSysConfig gNodeSysConfig;
    
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton disableRadioButton;
    private javax.swing.JRadioButton enableRadioButton;
    /**
     * Unlike the other widgets, hvLabel is public, so code outside this class can reach the label
     * directly.
     */
    public  javax.swing.JLabel hvLabel;
    private javax.swing.JPanel jPanel1;
}
