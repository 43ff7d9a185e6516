/*
 * Shows one check box for a CIS node's mobile node encryption flag and writes the choice back on
 * OK. The one-argument constructor builds the widgets, loads the flag from the node's
 * CisSpecificConfig, stores itself in the static instance and registers its help topic. doOk later
 * copies the box state into that config as 1 or 0 and passes the node and current controller id to
 * the inherited config and configMeshId fields.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisSpecificConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.help.HelpManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CisMobileNodeEncryptionConfigPanel extends AbstractConfigPanel implements ControllerTlvConstants {

    private static String HELP_TOPIC_ID = "cfg_FMC";
    /**
     * Set only by the one-argument constructor, so it holds the last panel built with a node and
     * stays null until then.
     */
    public static CisMobileNodeEncryptionConfigPanel instance;
    /**
     * Stays null with the no-argument constructor, so initData and doOk need the one-argument
     * constructor.
     */
    private CisNode cisNode = null;
    private JCheckBox encryptionCheckBox;
    private JPanel fmcMobileNodeEncryptionPanel;

    /**
     * Creates new form CisMobileNodeEncryptionConfigPanel
     */
    public CisMobileNodeEncryptionConfigPanel() {
        initComponents();
    }

    public CisMobileNodeEncryptionConfigPanel(CisNode ctrlNode) {
        cisNode = ctrlNode;
        // initComponents must run first because initData selects the check box it creates.
        initComponents();
        initData();
        instance = this;
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    /**
     * A flag of 1 selects the box and 0 clears it; any other value leaves the box as created,
     * which for a new JCheckBox is unselected.
     */
    private void initData() {
        CisSpecificConfig cisSpecificConfig = cisNode.getCisSysConfig().getCisSpecificConfig();
        if (cisSpecificConfig.getEncryptionEnable() == 1) {
            encryptionCheckBox.setSelected(true);
        } else if (cisSpecificConfig.getEncryptionEnable() == 0) {
            encryptionCheckBox.setSelected(false);
        }
    }

    private void initComponents() {
        fmcMobileNodeEncryptionPanel = new JPanel();
        encryptionCheckBox = new JCheckBox();

        setPreferredSize(new Dimension(400, 300));
        setLayout(new BorderLayout());

        fmcMobileNodeEncryptionPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Mobile_Node_Encryption_or_Decryption_Settings")));
        fmcMobileNodeEncryptionPanel.setMinimumSize(new Dimension(120, 10));
        fmcMobileNodeEncryptionPanel.setPreferredSize(new Dimension(400, 100));
        fmcMobileNodeEncryptionPanel.setLayout(new GridBagLayout());

        encryptionCheckBox.setText(Utils.getBundleString("Enable_Disable_Encryption"));
        encryptionCheckBox.setMaximumSize(new Dimension(200, 20));
        encryptionCheckBox.setMinimumSize(new Dimension(100, 20));
        encryptionCheckBox.setPreferredSize(new Dimension(200, 20));
        encryptionCheckBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                encryptionCheckBoxActionPerformed(evt);
            }
        });
        // Only gridx and gridy are set, so the box keeps the default centre anchor, and as the
        // panel's sole child it is not offset by the empty columns before it.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        fmcMobileNodeEncryptionPanel.add(encryptionCheckBox, gridBagConstraints);

        // PAGE_START keeps the titled panel at the top at its preferred height rather than
        // stretching it over the whole panel.
        add(fmcMobileNodeEncryptionPanel, BorderLayout.PAGE_START);
    }

    private void encryptionCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (encryptionCheckBox.isSelected()) {
        }
    }

    /**
     * Always returns true. Any unselected state stores 0, so after OK the flag is exactly 1 or 0
     * even if initData saw another value.
     */
    public boolean doOk(Object o) {
        CisSpecificConfig cisSpConfig = cisNode.getCisSysConfig().getCisSpecificConfig();
        if (encryptionCheckBox.isSelected()) {
            cisSpConfig.setEncryptionEnable(1);
        } else {
            cisSpConfig.setEncryptionEnable(0);
        }
        config = cisNode;
        configMeshId = NmsView.getInstance().getCurrentCtrlId();
        return true;
    }

    /**
     * Nothing reaches the config before doOk, so cancelling has nothing to undo.
     */
    public void doCancel(Object o) {
    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    public static CisMobileNodeEncryptionConfigPanel getInstance() {
        return instance;
    }
}
