/*
 * Panel with one checkbox that switches the infiniteLoginRetry property, labelled as HotView
 * redundancy, in the shared MrmConfigCollection. Each click writes the property at once. initData
 * loads the checkbox from the stored value, and saveHVredundancyConfiguration warns that a server
 * restart is needed when the checkbox differs from the last loaded or saved value. The constructor
 * builds the widgets before calling initData, because initData needs the checkbox.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class HotViewRedundancyConfigPanel extends AbstractConfigPanel {

    MrmConfigCollection mcc;
    private static String HELP_TOPIC_ID = "server_cfg";
    private JCheckBox hotViewRedundacyCheckBox;
    /**
     * Holds the property's value at load or at the last save; saveHVredundancyConfiguration
     * compares the checkbox against it to decide whether to warn.
     */
    private boolean originalUseRedundancyFlag = false;
    private boolean originalUseDbFlag = false;

    public HotViewRedundancyConfigPanel(MrmConfigCollection mcc) {
        this.mcc = mcc;
        initComponents();
        initData();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    private void initComponents() {
        hotViewRedundacyCheckBox = new JCheckBox();

        setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("HotView_Redundancy_Configuration")));

        setLayout(new BorderLayout());

        hotViewRedundacyCheckBox.setText(MrmGuiUtils.getBundleString("Enable_HotView_Redundancy"));
        hotViewRedundacyCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                hotViewRedundacyCheckBoxActionPerformed(evt);
            }
        });
        add(hotViewRedundacyCheckBox, BorderLayout.PAGE_START);

    }

    private void hotViewRedundacyCheckBoxActionPerformed(ActionEvent evt) {

        if (hotViewRedundacyCheckBox.isSelected()) {
            // Stored as the text "true" or "false", which initData reads back with
            // Boolean.parseBoolean.
            mcc.setMrmProperty("infiniteLoginRetry", "true");
        } else {
            mcc.setMrmProperty("infiniteLoginRetry", "false");

        }
    }

    public void initData() {

        // A missing property defaults to false; setSelected fires no action event, so loading does
        // not write the property back.
        originalUseRedundancyFlag = Boolean.parseBoolean(mcc.getMrmProperty("infiniteLoginRetry", "false"));
        hotViewRedundacyCheckBox.setSelected(originalUseRedundancyFlag);

    }

    public void saveHVredundancyConfiguration() {

        // Warns only on a change relative to originalUseRedundancyFlag, either unchecked to
        // checked or checked to unchecked; when the states are equal, nothing is shown.
        if (hotViewRedundacyCheckBox.isSelected()) {
            if (originalUseRedundancyFlag == false) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("HotView_Pro") + "\u2122" + MrmGuiUtils.getBundleString("Server_must_be_restarted_before_the_") + " " + MrmGuiUtils.getBundleString("HotView") + "\u2122" + " " + MrmGuiUtils.getBundleString("Redundancy_configuration_changes_will_take_effect."), MrmGuiUtils.getBundleString("Server_Reboot_Required"), JOptionPane.WARNING_MESSAGE);

            }

        } else if (originalUseRedundancyFlag) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("HotView_Pro") + "\u2122" + MrmGuiUtils.getBundleString("Server_must_be_restarted_before_the_") + " " + MrmGuiUtils.getBundleString("HotView") + "\u2122" + " " + MrmGuiUtils.getBundleString("Redundancy_configuration_changes_will_take_effect."), MrmGuiUtils.getBundleString("Server_Reboot_Required"), JOptionPane.WARNING_MESSAGE);
        }

        // Re-reads the stored value, so a second save with no further change shows no warning.
        originalUseRedundancyFlag = Boolean.parseBoolean(mcc.getMrmProperty("infiniteLoginRetry", "false"));

    }

    @Override
    public boolean doOk(Object userObject) {

        return true;
    }

    @Override
    public void doCancel(Object userObject) {
    }

    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }
}
