/*
 * Edits one setting of a CIS node, the statistics request interval in minutes, through a single
 * digit-filtered text field. The constructor lays out the field, fills it with the default of 5,
 * then attaches the input filter. doOk validates the text, writes the value into the node's misc
 * configuration, and passes the node and the current controller id out through the inherited
 * config fields. The node is changed only in doOk, so cancelling leaves it as it was.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class CisSpecificAdvancedConfigPanel extends AbstractConfigPanel {

    public CisSpecificAdvancedConfigPanel(CisNode cisNode) {
        this.cisNode = cisNode;
        initComponents();
        initData();
        addValidation();
    }

    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        statsIntervalLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        statsIntervalTextField = new javax.swing.JTextField();
        statsIntervalRangeLabel = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        statsIntervalLabel.setText(ControllerGuiUtils.getBundleString("Hotport_Statistics_Request_Interval_:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(statsIntervalLabel, gridBagConstraints);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        statsIntervalTextField.setColumns(10);
        jPanel2.add(statsIntervalTextField);

        statsIntervalRangeLabel.setText(Utils.getBundleString("(5_-_60_Minutes)"));
        jPanel2.add(statsIntervalRangeLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jPanel2, gridBagConstraints);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    private void initData() {
        // The field always opens at 5, the lowest value isValidInput accepts; the node's currently
        // stored interval is not read here.
        statsIntervalTextField.setText("5");
    }

    private void addValidation() {

        AbstractDocument statsDoc = (AbstractDocument) statsIntervalTextField.getDocument();
        // The filter sits on the document, so it applies to every edit as it happens; isValidInput
        // still checks for empty text and for the 5 to 60 range when OK is pressed.
        statsDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
    }

    private boolean isValidInput() {

        String statsInterval = statsIntervalTextField.getText();
        // Empty or whitespace-only text is rejected before parsing, because Integer.valueOf throws
        // NumberFormatException on an empty string.
        if (statsInterval == null || statsInterval.trim().equals("")) {
            javax.swing.JOptionPane.showMessageDialog(this,
                    ControllerGuiUtils.getBundleString("Hotport_statistics_refresh_interval_value_cannot_be_empty._Please_enter_a_valid_value."),
                    Utils.getBundleString("Configuration_Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }

        int statsValue = Integer.valueOf(statsInterval.toString());
        // Both bounds are inclusive and match the range label: 5 and 60 pass, while 4 or 61 bring
        // up the out-of-range dialog and keep the panel open.
        if (statsValue < 5 || statsValue > 60) {

            javax.swing.JOptionPane.showMessageDialog(this,
                    ControllerGuiUtils.getBundleString("Hotport_statistics_refresh_interval_value_is_out_of_range."),
                    Utils.getBundleString("Configuration_Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    @Override
    public boolean doOk(Object target) {
        if (!isValidInput()) {
            // Returns before anything is written, so a rejected value never reaches the node.
            return false;
        }
        // The text is parsed a second time here; it has just passed isValidInput, so it is a whole
        // number from 5 to 60.
        int statsInterval = Integer.valueOf(statsIntervalTextField.getText().toString());
        cisNode.getCisSysConfig().getCisMiscConfig().setStatsRefreshInterval(statsInterval);

        // Hands the changed node and the current controller id out through the config and
        // configMeshId fields inherited from AbstractConfigPanel.
        config = this.cisNode;
        configMeshId = NmsView.getInstance().getCurrentCtrlId();
        return true;
    }

    @Override
    public void doCancel(Object target) {
    }

    public String getHelpTopicId() {
        return "";
    }

    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel statsIntervalLabel;
    private javax.swing.JLabel statsIntervalRangeLabel;
    private javax.swing.JTextField statsIntervalTextField;
    /**
     * The same node object the constructor received; doOk changes its misc configuration in place,
     * so the caller's node carries the new interval.
     */
    private CisNode cisNode;
}
