/*
 * Builds a settings panel for the NtMgr agent: an auto-start checkbox plus port, keep-alive delay
 * and keep-alive timeout fields, filled from properties fetched over RMI when the panel is
 * constructed. Edits only mark the panel as changed, and nothing is sent until
 * saveNtMgrConfiguration runs. That method validates the three numbers, writes them into the same
 * Properties object and pushes it back through the remote object. The auto-start choice is kept
 * apart from those properties and is read from and written to the MrmConfigCollection under
 * ntmgrAutoLoad. doOk only validates, so a caller that wants the values stored must call
 * saveNtMgrConfiguration itself.
 */
package com.renrator.nms.mrm.gui.ntmgr;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.mrm.gui.AbstractConfigPanel;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

/**
 * Provides doOk, doCancel and getHelpTopicId on top of AbstractConfigPanel; the rest of its public
 * methods let a caller load, display, enable and save the agent settings.
 */
public class NtMgrAgentLauncher extends AbstractConfigPanel implements TlvConstants {

    /**
     * Static, so one value is shared by every instance of the panel; the checkbox handler only
     * ever sets it to true.
     */
    public static boolean isAutoStart = false;
    /**
     * Set to true by every key-typed and action handler of the inputs and never cleared in this
     * class. Filling the fields in displayCurrentNtMgrConfig does not set it, because setText and
     * setSelected fire no key or action events.
     */
    public boolean ntmgrAgentConfigChanges;

    /**
     * Stays null until loadSettingsFromNtMgr gets a result; while null, displayCurrentNtMgrConfig
     * shows nothing and saveNtMgrConfiguration refuses to save. Save changes this object in place.
     */
    Properties ntmgrProperties;
    /**
     * Holds the ntmgrAutoLoad flag that backs the auto-start checkbox.
     */
    private MrmConfigCollection mcc;

    /**
     * Registered with HelpManager in the constructor and returned by getHelpTopicId.
     */
    private static String HELP_TOPIC_ID = "server_cfg";

    /**
     * Order matters: initComponents creates the widgets that initData fills and whose documents
     * addValidation wraps, so calling either of them first would fail on null fields.
     */
    public NtMgrAgentLauncher(MrmConfigCollection mcc) {
        this.mcc = mcc;
        initComponents();
        initData();
        addValidation();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);

    }

    private void initComponents() {
        jFrame1 = new javax.swing.JFrame();
        preferencesPanel = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        agentPortField = new javax.swing.JTextField();
        keepDelay = new javax.swing.JTextField();
        keeptimeout = new javax.swing.JTextField();
        preLoadAgent = new javax.swing.JCheckBox();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        warninglabel = new javax.swing.JLabel();
        messagelabel = new javax.swing.JLabel();

        jFrame1.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        jFrame1.getContentPane().setLayout(new javax.swing.BoxLayout(jFrame1.getContentPane(), javax.swing.BoxLayout.LINE_AXIS));

        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        // The font style 0 is Font.PLAIN, giving an 11-point plain Dialog title.
        preferencesPanel
                .setBorder(javax.swing.BorderFactory.createTitledBorder(null, MrmGuiUtils
                        .getBundleString("NtMgr_Agent_Startup"),
                        javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION,
                        javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font(
                                "Dialog", 0, 11)));
        // Grid layout: the checkbox sits in rows 0 and 1, the three captions in column 0 of rows 2
        // to 4, the inputs in column 1, the range hints in column 2, and the warning line in row
        // 10.
        preferencesPanel.setLayout(new java.awt.GridBagLayout());

        jLabel6.setText(MrmGuiUtils.getBundleString("Port_:"));
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints11.insets = new java.awt.Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel6, gridBagConstraints11);

        jLabel7.setText(MrmGuiUtils.getBundleString("Keep_Alive_Delay_:"));
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 0;
        gridBagConstraints18.gridy = 3;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints18.insets = new java.awt.Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel7, gridBagConstraints18);

        jLabel8.setText(MrmGuiUtils.getBundleString("Keep_Alive_Timeout_:"));
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 4;
        gridBagConstraints19.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints19.insets = new java.awt.Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel8, gridBagConstraints19);

        // The minimum width of 50 lets the field shrink below its preferred 90 pixels when the
        // panel is narrow.
        agentPortField.setMinimumSize(new java.awt.Dimension(50, 23));
        agentPortField.setPreferredSize(new java.awt.Dimension(90, 23));
        // Enter in the field fires this action; like the key listener below, it only marks the
        // panel as changed.
        agentPortField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                agentPortFieldActionPerformed(evt);
            }
        });
        agentPortField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                agentPortFieldKeyTyped(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 2;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints9.insets = new java.awt.Insets(4, 4, 4, 4);
        preferencesPanel.add(agentPortField, gridBagConstraints9);

        keepDelay.setPreferredSize(new java.awt.Dimension(90, 23));
        keepDelay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keepDelayActionPerformed(evt);
            }
        });
        keepDelay.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keepDelayKeyTyped(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints99 = new java.awt.GridBagConstraints();
        gridBagConstraints99.gridx = 1;
        gridBagConstraints99.gridy = 3;
        gridBagConstraints99.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints99.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints99.insets = new java.awt.Insets(4, 4, 4, 4);
        preferencesPanel.add(keepDelay, gridBagConstraints99);

        keeptimeout.setPreferredSize(new java.awt.Dimension(90, 23));
        keeptimeout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                keeptimeoutActionPerformed(evt);
            }
        });
        keeptimeout.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keeptimeoutKeyTyped(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints999 = new java.awt.GridBagConstraints();
        gridBagConstraints999.gridx = 1;
        gridBagConstraints999.gridy = 4;
        gridBagConstraints999.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints999.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints999.insets = new java.awt.Insets(4, 4, 4, 4);
        preferencesPanel.add(keeptimeout, gridBagConstraints999);

        preLoadAgent.setText(MrmGuiUtils.getBundleString("Auto_Start_NtMgr_Agent"));
        preLoadAgent.setActionCommand(MrmGuiUtils.getBundleString("Auto_Start_Network_Monitor_Server"));
        preLoadAgent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                preLoadAgentActionPerformed(evt);
            }
        });

        // Spans three columns and two rows so the checkbox runs across the whole panel above the
        // labelled fields.
        java.awt.GridBagConstraints gridBagConstraints98 = new java.awt.GridBagConstraints();
        gridBagConstraints98.gridx = 0;
        gridBagConstraints98.gridy = 0;
        gridBagConstraints98.gridwidth = 3;
        gridBagConstraints98.gridheight = 2;
        gridBagConstraints98.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints98.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints98.insets = new java.awt.Insets(4, 4, 4, 4);
        preferencesPanel.add(preLoadAgent, gridBagConstraints98);

        // These hints sit beside the delay and timeout fields; the ranges 1 to 60 and 1 to 10
        // match the limits enforced in isValidInput.
        jLabel9.setText(MrmGuiUtils.getBundleString("(1-60_Seconds)"));
        java.awt.GridBagConstraints g = new java.awt.GridBagConstraints();
        g.gridx = 2;
        g.gridy = 3;
        g.fill = java.awt.GridBagConstraints.HORIZONTAL;
        g.anchor = java.awt.GridBagConstraints.WEST;
        g.insets = new java.awt.Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel9, g);

        jLabel10.setText(MrmGuiUtils.getBundleString("1-10"));
        java.awt.GridBagConstraints g1 = new java.awt.GridBagConstraints();
        g1.gridx = 2;
        g1.gridy = 4;
        g1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        g1.anchor = java.awt.GridBagConstraints.WEST;
        g1.insets = new java.awt.Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel10, g1);

        // The placeholder text here is replaced in initData. Rows 5 to 9 are empty and take no
        // height, so the 60-pixel top inset alone creates the gap above this warning line.
        warninglabel.setForeground(new java.awt.Color(255, 51, 0));
        warninglabel.setText(MrmGuiUtils.getBundleString("1-10"));
        java.awt.GridBagConstraints g2 = new java.awt.GridBagConstraints();
        g2.gridx = 0;
        g2.gridy = 10;
        g2.anchor = java.awt.GridBagConstraints.EAST;
        g2.insets = new java.awt.Insets(60, 4, 4, 0);
        preferencesPanel.add(warninglabel, g2);

        messagelabel.setText(MrmGuiUtils.getBundleString("1-10"));
        java.awt.GridBagConstraints g3 = new java.awt.GridBagConstraints();
        g3.gridx = 1;
        g3.gridy = 10;
        g3.gridwidth = 2;
        g3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        g3.anchor = java.awt.GridBagConstraints.WEST;
        g3.insets = new java.awt.Insets(60, 0, 4, 4);
        preferencesPanel.add(messagelabel, g3);

        add(preferencesPanel);
    }

    private void agentPortFieldActionPerformed(java.awt.event.ActionEvent evt) {
        ntmgrAgentConfigChanges = true;

    }

    private void agentPortFieldKeyTyped(java.awt.event.KeyEvent evt) {
        ntmgrAgentConfigChanges = true;

    }

    private void keepDelayActionPerformed(java.awt.event.ActionEvent evt) {
        ntmgrAgentConfigChanges = true;

    }

    private void keepDelayKeyTyped(java.awt.event.KeyEvent evt) {
        ntmgrAgentConfigChanges = true;

    }

    /**
     * Selecting the box raises the shared static flag; clearing it leaves the flag unchanged but
     * still marks the panel as changed.
     */
    private void preLoadAgentActionPerformed(java.awt.event.ActionEvent evt) {
        if (preLoadAgent.isSelected()) {
            isAutoStart = true;
        }
        ntmgrAgentConfigChanges = true;

    }

    private void keeptimeoutActionPerformed(java.awt.event.ActionEvent evt) {
        ntmgrAgentConfigChanges = true;

    }

    private void keeptimeoutKeyTyped(java.awt.event.KeyEvent evt) {
        ntmgrAgentConfigChanges = true;

    }

    /**
     * Reports whether any input handler has fired since construction, because nothing here resets
     * the flag.
     */
    public boolean isNtMgrConfigValueChanged() {
        if (ntmgrAgentConfigChanges) {
            return true;
        }
        return false;
    }

    /**
     * Sets the warning texts, then fetches the remote settings, enables the inputs and copies the
     * values into them. The display step must come after the fetch, since it reads
     * ntmgrProperties.
     */
    public void initData() {
        warninglabel.setText(MrmGuiUtils.getBundleString("WARNING_:"));
        messagelabel
                .setText("   "
                        + MrmGuiUtils
                                .getBundleString("Network_monitor_server_restart_required_for_change_of_Port."));
        loadSettingsFromNtMgr();
        enableStartAgentFields(true);
        displayCurrentNtMgrConfig();

    }

    /**
     * A failed remote call is only logged and leaves ntmgrProperties unchanged, which is null on
     * the first call, so the panel opens with empty fields instead of throwing.
     */
    private void loadSettingsFromNtMgr() {
        try {
            ntmgrProperties = NmsRmiUtil.getRmiRemoteObject().getNtMgrSettings();
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Returns the validation result only; nothing is saved here, and an invalid field has already
     * shown its dialog before false comes back.
     */
    public boolean doOk(Object contorller) {
        if (!isValidInput()) {
            return false;
        }
        return true;
    }

    public void doCancel(Object controller) {

    }

    /**
     * Toggles only the four inputs; the captions and range hints stay enabled.
     */
    public void enableStartAgentFields(boolean b) {
        preLoadAgent.setEnabled(b);
        agentPortField.setEnabled(b);
        keepDelay.setEnabled(b);
        keeptimeout.setEnabled(b);
    }

    /**
     * Skips everything when the remote fetch failed, leaving the fields as they are.
     */
    public void displayCurrentNtMgrConfig() {
        if (ntmgrProperties == null) {
            return;
        }
        // Auto-start comes from mcc, not from the remote properties that fill the other three
        // fields.
        preLoadAgent.setSelected(getAgentAutoStart());
        agentPortField.setText(ntmgrProperties.getProperty("NTMGR_SERVER_PORT"));
        keepDelay.setText(ntmgrProperties.getProperty("KEEP_ALIVE_DELAY_SEC"));
        keeptimeout.setText(ntmgrProperties.getProperty("KEEP_ALIVE_TIMEOUTS"));
    }

    /**
     * Yields the literal strings "true" or "false", the form in which ntmgrAutoLoad is written to
     * mcc.
     */
    private String getAutoStartFromGui() {
        Object value = null;
        if (preLoadAgent.isSelected()) {
            value = "true";
        } else {
            value = "false";
        }
        return (String) value;
    }

    public String getAgentPortFromGui() {
        return agentPortField.getText();
    }

    public String getKeepAliveDelayFromGui() {
        return keepDelay.getText();
    }

    public String getKeepAliveTimeoutFromGui() {
        return keeptimeout.getText();
    }

    public String getNtMgrDefaultAgentPort() {
        return mcc.getMrmProperty("ntmgrAutoLoad", "false");
    }

    /**
     * A missing property falls back to "false". The comparison ignores case, so "TRUE" selects the
     * box while any other text such as "yes" leaves it cleared.
     */
    public boolean getAgentAutoStart() {
        if (mcc.getMrmProperty("ntmgrAutoLoad", "false").equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * A JTextField's default document is a PlainDocument, which extends AbstractDocument, so these
     * casts hold. Each filter gets a size and the digit pattern; the sizes 5 and 2 match the digit
     * counts of the upper bounds 65535, 60 and 10 checked in isValidInput.
     */
    private void addValidation() {

        ((AbstractDocument) agentPortField.getDocument()).setDocumentFilter(new DocumentSizeFilter(
                5, "[0-9]+"));

        ((AbstractDocument) keepDelay.getDocument()).setDocumentFilter(new DocumentSizeFilter(2,
                "[0-9]+"));

        ((AbstractDocument) keeptimeout.getDocument()).setDocumentFilter(new DocumentSizeFilter(2,
                "[0-9]+"));

    }

    /**
     * Checks port, then delay, then timeout, and stops at the first failure, so the user sees
     * exactly one dialog per call. Both doOk and saveNtMgrConfiguration depend on it.
     */
    private boolean isValidInput() {

        String port1 = getAgentPortFromGui();
        String delay = getKeepAliveDelayFromGui();
        String timeout = getKeepAliveTimeoutFromGui();

        // The blank test trims, but parseInt below does not, so text with surrounding spaces
        // passes here and is rejected by the parse instead.
        if (port1 == null || port1.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Please_enter_port_for_monitoring_server"),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // The starting value is never read, because a parse failure returns before the range
        // check.
        int inPort = 0;

        try {
            inPort = Integer.parseInt(port1);
        } catch (Exception e) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            MrmGuiUtils
                                    .getBundleString("The_port_value_can_be_in_the_range_1024_-_65535."),
                            MrmGuiUtils.getBundleString("Input_Error"),
                            JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Accepts 1 to 65535 inclusive: 0 and 70000 are rejected, while 8080 passes.
        if (inPort < 1 || inPort > 65535) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            MrmGuiUtils
                                    .getBundleString("The_port_value_can_be_in_the_range_1024_-_65535."),
                            MrmGuiUtils.getBundleString("Input_Error"),
                            JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (delay == null || delay.trim().equals("")) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            MrmGuiUtils
                                    .getBundleString("Please_enter_keep_alive_delay_for_monitoring_server"),
                            MrmGuiUtils.getBundleString("Input_Error"),
                            JOptionPane.WARNING_MESSAGE);
            return false;
        }

        int inDelay = -1;
        try {
            inDelay = Integer.parseInt(delay);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Error_configuring_Monitoring_Server_configuration"),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Accepts 1 to 60 inclusive: 60 passes, while 0 and 61 show the delay prompt again.
        if (inDelay < 1 || inDelay > 60) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            MrmGuiUtils
                                    .getBundleString("Please_enter_keep_alive_delay_for_monitoring_server"),
                            MrmGuiUtils.getBundleString("Input_Error"),
                            JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (timeout == null || timeout.trim().equals("")) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            MrmGuiUtils
                                    .getBundleString("Please_enter_keep_alive_timeout_for_monitoring_server"),
                            MrmGuiUtils.getBundleString("Input_Error"),
                            JOptionPane.WARNING_MESSAGE);
            return false;
        }

        int inTimeout = -1;
        try {
            inTimeout = Integer.parseInt(timeout);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Error_configuring_Monitoring_Server_configuration"),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // Accepts 1 to 10 inclusive, so 0 and 11 are rejected with the timeout prompt.
        if (inTimeout < 1 || inTimeout > 10) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            MrmGuiUtils
                                    .getBundleString("Please_enter_keep_alive_timeout_for_monitoring_server"),
                            MrmGuiUtils.getBundleString("Input_Error"),
                            JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Validation runs again here so that a direct call cannot store out-of-range values even if
     * doOk was skipped.
     */
    public void saveNtMgrConfiguration() {
        if (!isValidInput()) {
            return;
        }

        // Without the fetched properties there is nothing to update and send, so the save stops
        // with an error dialog.
        if (ntmgrProperties == null) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Error_configuring_Monitoring_Server_configuration"),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // These writes change the loaded object itself, so it keeps the new values even when the
        // remote call below fails.
        ntmgrProperties.setProperty("NTMGR_SERVER_PORT", getAgentPortFromGui());
        ntmgrProperties.setProperty("KEEP_ALIVE_DELAY_SEC", getKeepAliveDelayFromGui());
        ntmgrProperties.setProperty("KEEP_ALIVE_TIMEOUTS", getKeepAliveTimeoutFromGui());

        // A failed remote call is logged and reported to the user. The auto-start flag is written
        // to mcc only after the server accepted the settings.
        try {
            if (NmsRmiUtil.getRmiRemoteObject().setNtMgrSettings(ntmgrProperties)) {
                mcc.setMrmProperty("ntmgrAutoLoad", getAutoStartFromGui());
                return;
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        // Reached both when the server returns false and when the call throws; only the thrown
        // case is logged, and in both cases ntmgrAutoLoad in mcc stays as it was.
        JOptionPane.showMessageDialog(this,
                MrmGuiUtils.getBundleString("Error_configuring_Monitoring_Server_configuration"),
                MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

    }

    private javax.swing.JFrame jFrame1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField keepDelay;
    private javax.swing.JTextField keeptimeout;
    private javax.swing.JCheckBox preLoadAgent;
    private javax.swing.JPanel preferencesPanel;
    private javax.swing.JTextField agentPortField;
    private javax.swing.JLabel warninglabel;
    private javax.swing.JLabel messagelabel;

    /**
     * Returns the same topic id that the constructor registered with HelpManager.
     */
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

}
