/*
 * Edits two RADIUS WISPr settings of one VAP, the location id and the location name, in a small
 * form. The constructor builds the fields, attaches a DocumentSizeFilter built with 64 to each,
 * then loads both strings from the VAP's RADIUS config. doOk writes the field text back into that
 * RADIUS config, stores the VAP config in the AP node's VAP map under its VAP name and returns the
 * AP node as the config result. doCancel writes nothing, so edits are dropped.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.util.DocumentSizeFilter;

import javax.swing.BorderFactory;
import javax.swing.text.AbstractDocument;

public class VapSpecificAdvancedConfigPanel extends AbstractConfigPanel implements ApTlvConstants {

    /** Creates new form VapSpecificAdvancedConfigPanel */
    public VapSpecificAdvancedConfigPanel(ApNode apNode, VapConfig vapConfig) {
        this.apNode = apNode;
        this.vapConfig = vapConfig;
        // The fields must exist before the filters are attached and the text is loaded.
        initComponents();
        addValidation();
        initData();
    }

    private void addValidation() {

        AbstractDocument locIdDoc = (AbstractDocument) radiusLocIdTextField.getDocument();
        locIdDoc.setDocumentFilter(new DocumentSizeFilter(64));
        AbstractDocument locNameDoc = (AbstractDocument) radiusLocNameTextField.getDocument();
        locNameDoc.setDocumentFilter(new DocumentSizeFilter(64));
    }
    private void initData() {

        // Loaded after addValidation, so each setText goes through the filters just installed.
        String radiusLocId = vapConfig.getRadiusConfig().getRadiusWisprLocId();
        String radiusLocName = vapConfig.getRadiusConfig().getRadiusWisprLocName();

        radiusLocIdTextField.setText(radiusLocId);
        radiusLocNameTextField.setText(radiusLocName);
    }

// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        radiusLocIdLabel = new javax.swing.JLabel();
        radiusLocIdTextField = new javax.swing.JTextField();
        radiusLocNameLabel = new javax.swing.JLabel();
        radiusLocNameTextField = new javax.swing.JTextField();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("RADIUS_WISPr_Settings"))); // NOI18N
        jPanel1.setLayout(new java.awt.GridBagLayout());

        radiusLocIdLabel.setText(ApGuiUtils.getBundleString("WISPr_Location_Id_:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Rows 4 and 5 are the only ones used, and GridBagLayout gives empty rows no height, so
        // the two label-field pairs sit together at the top.
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(radiusLocIdLabel, gridBagConstraints);

        // GridBagLayout uses the 160-pixel preferred width and falls back to the 130-pixel minimum
        // when space is short.
        radiusLocIdTextField.setMinimumSize(new java.awt.Dimension(130, 19));
        radiusLocIdTextField.setPreferredSize(new java.awt.Dimension(160, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(radiusLocIdTextField, gridBagConstraints);

        radiusLocNameLabel.setText(ApGuiUtils.getBundleString("WISPr_Location_Name_:")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(radiusLocNameLabel, gridBagConstraints);

        radiusLocNameTextField.setMinimumSize(new java.awt.Dimension(130, 19));
        radiusLocNameTextField.setPreferredSize(new java.awt.Dimension(160, 19));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(radiusLocNameTextField, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    public boolean doOk(Object o) {

        // Text is taken as typed, with no trimming, so an empty field stores an empty string.
        String radiusLocId = radiusLocIdTextField.getText().toString();
        String radiusLocName = radiusLocNameTextField.getText().toString();

        vapConfig.getRadiusConfig().setRadiusWisprLocId(radiusLocId);
        vapConfig.getRadiusConfig().setRadiusWisprLocName(radiusLocName);

        // put replaces any VAP already filed under this name, so the edited config becomes the
        // AP's entry for it.
        apNode.getApSysConfig().getVapConfigList().put(vapConfig.getVapName(), vapConfig);
        // Unlike the MAC filter panel, this panel always returns the AP node.
        config = apNode;
        return true;
    }

    /**
     * Nothing to undo, since the VAP config is only written in doOk.
     */
    public void doCancel(Object o) {
    }

// <editor-fold defaultstate="collapsed" desc=" Variables Declaration ">
    private javax.swing.JLabel radiusLocIdLabel;
    private javax.swing.JLabel radiusLocNameLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField radiusLocIdTextField;
    private javax.swing.JTextField radiusLocNameTextField;
// </editor-fold>
    private VapConfig vapConfig;
    private ApNode apNode;
}
