/*
 * Builds a Swing panel that edits two rate limits in a VapConfig's data-rate settings, a per-user
 * limit and a per-VAP limit. Each limit has an Enable/Disable radio pair, a numeric text field and
 * a Kbps/Mbps unit combo. The constructor lays out the controls, initData loads both stored values
 * (whole Kbps, 0 meaning off) into them, and addValidation then installs document filters on the
 * two text fields. The radio buttons grey out their own field and combo, and a CPE state of 1 in
 * the configuration greys out the whole panel. On OK, doOk runs the same checks as
 * wizardAllowNext, converts Mbps entries to Kbps with a factor of 1024, writes both values back
 * and sets the inherited config field to either the AP node or the VAP configuration.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

/**
 * 
 * @see AbstractConfigPanel
 * @see ApTlvConstants
 */

public class ApVapRateLimitPanel extends AbstractConfigPanel implements
        ApTlvConstants {

    /**
     * @param apGroupName  AP group name.
     * @param vapConfig    VAP Configuration.
     * @param node         AP node.
     * @param setOnApNode  whether the AP node is the resulting configuration.
     */

    public ApVapRateLimitPanel(String apGroupName, VapConfig vapConfig,
            ApNode node, boolean setOnApNode) {

        // The references are stored before the init calls because initData reads vapConfig; apNode
        // and setOnApNode are used only at the end of doOk.
        this.apGroupName = apGroupName;
        this.vapConfig = vapConfig;
        this.apNode = node;

        this.setOnApNode = setOnApNode;

        // Order matters: initData fills components that initComponents creates, and addValidation
        // runs last, so the text initData sets is not passed through the document filters
        // installed afterwards.
        initComponents();
        initData();
        addValidation();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()// GEN-BEGIN:initComponents
    {
        // Two button groups keep each Enable/Disable pair mutually exclusive: ursBtnGroup for the
        // user limit and vapRateButtonGroup for the VAP limit.
        ursBtnGroup = new javax.swing.ButtonGroup();
        vapRateButtonGroup = new javax.swing.ButtonGroup();
        userRatePanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        rateLimitTextField = new javax.swing.JTextField();
        rateUnitCombo = new javax.swing.JComboBox();
        urlLabel = new javax.swing.JLabel();
        rateLabel = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        userRateEnableRbtn = new javax.swing.JRadioButton();
        userRateDisableRbtn = new javax.swing.JRadioButton();
        urlRangeLabel = new javax.swing.JLabel();
        vapRateLabel = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        enableRateLimitRbtn = new javax.swing.JRadioButton();
        disableRateLimitRbtn = new javax.swing.JRadioButton();
        vrlLabel = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        rateLimitText = new javax.swing.JTextField();
        rateLimitCombo = new javax.swing.JComboBox();
        vrlRangeLabel = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        // Labels go in column 0 anchored east, inputs in column 1 and range hints in column 2;
        // rows 1 and 3 hold the user and VAP limit fields and row 2 the VAP Enable/Disable pair.
        userRatePanel.setLayout(new java.awt.GridBagLayout());

        userRatePanel.setBorder(javax.swing.BorderFactory
                .createTitledBorder(ApGuiUtils.getBundleString("Rate_Limit_Settings")));

        rateLimitTextField.setColumns(4);
        // Fires for every typed key, whether or not the document filter lets the character into
        // the text.
        rateLimitTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                rateLimitTextFieldKeyTyped(evt);
            }
        });

        jPanel1.add(rateLimitTextField);

        // The unit strings must stay exactly "Kbps" and "Mbps": initData selects items by these
        // strings, and the validators and doOk compare the selected item with "Mbps". A new
        // DefaultComboBoxModel selects its first item, so Kbps is the default and getSelectedItem
        // is not null.
        rateUnitCombo
                .setModel(new javax.swing.DefaultComboBoxModel(new String[] {
                        "Kbps", "Mbps" }));
        rateUnitCombo.setMinimumSize(new java.awt.Dimension(65, 19));
        rateUnitCombo.setPreferredSize(new java.awt.Dimension(65, 19));
        rateUnitCombo.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rateUnitComboMouseClicked(evt);
            }
        });

        jPanel1.add(rateUnitCombo);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        userRatePanel.add(jPanel1, gridBagConstraints);

        urlLabel.setText(ApGuiUtils.getBundleString("User_Rate_Limit_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        userRatePanel.add(urlLabel, gridBagConstraints);

        // This label and jPanel3 set no gridx or gridy, so GridBagLayout places them by relative
        // position instead of a fixed cell.
        rateLabel.setText(ApGuiUtils.getBundleString("User_Rate_Limiting_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        userRatePanel.add(rateLabel, gridBagConstraints);

        ursBtnGroup.add(userRateEnableRbtn);
        userRateEnableRbtn.setText(ApGuiUtils.getBundleString("Enable"));
        userRateEnableRbtn
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        userRateEnableRbtnActionPerformed(evt);
                    }
                });

        jPanel3.add(userRateEnableRbtn);

        ursBtnGroup.add(userRateDisableRbtn);
        userRateDisableRbtn.setText(ApGuiUtils.getBundleString("Disable"));
        userRateDisableRbtn
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        userRateDisableRbtnActionPerformed(evt);
                    }
                });

        jPanel3.add(userRateDisableRbtn);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        userRatePanel.add(jPanel3, gridBagConstraints);

        // The hint matches the bounds isValidUserRateLimit enforces, 64 up to 5 * kilobit, which
        // is 5120 Kbps.
        urlRangeLabel.setText(ApGuiUtils.getBundleString("(64_Kbps_-_5_Mbps)"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        userRatePanel.add(urlRangeLabel, gridBagConstraints);

        vapRateLabel.setText(ApGuiUtils
                .getBundleString("VAP_Rate_Limiting :"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        // The larger top inset separates the VAP settings from the user settings above them.
        gridBagConstraints.insets = new java.awt.Insets(24, 4, 4, 4);
        userRatePanel.add(vapRateLabel, gridBagConstraints);

        vapRateButtonGroup.add(enableRateLimitRbtn);
        enableRateLimitRbtn.setText(ApGuiUtils.getBundleString("Enable"));
        enableRateLimitRbtn
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        enableRateLimitRbtnActionPerformed(evt);
                    }
                });

        jPanel7.add(enableRateLimitRbtn);

        vapRateButtonGroup.add(disableRateLimitRbtn);
        disableRateLimitRbtn.setText(ApGuiUtils.getBundleString("Disable"));
        disableRateLimitRbtn
                .addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        disableRateLimitRbtnActionPerformed(evt);
                    }
                });

        jPanel7.add(disableRateLimitRbtn);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
        userRatePanel.add(jPanel7, gridBagConstraints);

        vrlLabel.setText(ApGuiUtils.getBundleString("VAP_Rate_Limit :"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        userRatePanel.add(vrlLabel, gridBagConstraints);

        rateLimitText.setColumns(4);
        rateLimitText.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                rateLimitTextKeyTyped(evt);
            }
        });

        jPanel8.add(rateLimitText);

        // Same unit strings as rateUnitCombo, with the same reliance on their exact text in
        // initData, isValidVapRateLimit and doOk.
        rateLimitCombo
                .setModel(new javax.swing.DefaultComboBoxModel(new String[] {
                        "Kbps", "Mbps" }));
        rateLimitCombo.setMinimumSize(new java.awt.Dimension(65, 18));
        rateLimitCombo.setPreferredSize(new java.awt.Dimension(65, 22));
        rateLimitCombo
                .addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        rateLimitComboMouseClicked(evt);
                    }
                });

        jPanel8.add(rateLimitCombo);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        userRatePanel.add(jPanel8, gridBagConstraints);

        vrlRangeLabel.setText(ApGuiUtils.getBundleString("(64_Kbps_-_5_Mbps)"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        userRatePanel.add(vrlRangeLabel, gridBagConstraints);

        // Only userRatePanel is added to this panel, filling the centre of its BorderLayout.
        add(userRatePanel, java.awt.BorderLayout.CENTER);

    }// GEN-END:initComponents

    /**
     * Clicking the VAP unit combo counts as a change to the VAP limit; only mouse clicks reach
     * this handler.
     */
    private void rateLimitComboMouseClicked(java.awt.event.MouseEvent evt)// GEN-FIRST:event_rateLimitComboMouseClicked
    {// GEN-HEADEREND:event_rateLimitComboMouseClicked
        isVrlChanged = true;
    }// GEN-LAST:event_rateLimitComboMouseClicked

    private void rateLimitTextKeyTyped(java.awt.event.KeyEvent evt)// GEN-FIRST:event_rateLimitTextKeyTyped
    {// GEN-HEADEREND:event_rateLimitTextKeyTyped
        isVrlChanged = true;
    }// GEN-LAST:event_rateLimitTextKeyTyped

    /**
     * Disable greys out the VAP field and combo but keeps their text; doOk then stores 0 for the
     * VAP limit whatever that text says.
     */
    private void disableRateLimitRbtnActionPerformed(
            java.awt.event.ActionEvent evt)// GEN-FIRST:event_disableRateLimitRbtnActionPerformed
    {// GEN-HEADEREND:event_disableRateLimitRbtnActionPerformed
        isVrlChanged = true;
        enableDisableVapRateSetting(false);
    }// GEN-LAST:event_disableRateLimitRbtnActionPerformed

    /**
     * Re-enables the VAP field and combo, whose text then becomes the value validated and stored
     * by doOk.
     */
    private void enableRateLimitRbtnActionPerformed(
            java.awt.event.ActionEvent evt)// GEN-FIRST:event_enableRateLimitRbtnActionPerformed
    {// GEN-HEADEREND:event_enableRateLimitRbtnActionPerformed
        isVrlChanged = true;
        enableDisableVapRateSetting(true);
    }// GEN-LAST:event_enableRateLimitRbtnActionPerformed

    /**
     * Disable greys out the user field and combo but keeps their text; doOk then stores 0 for the
     * user limit.
     */
    private void userRateDisableRbtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_userRateDisableRbtnActionPerformed
    {// GEN-HEADEREND:event_userRateDisableRbtnActionPerformed
        isUrlChanged = true;
        enableDisableUserRateSetting(false);
    }// GEN-LAST:event_userRateDisableRbtnActionPerformed

    /**
     * Re-enables the user field and combo so their contents are validated and stored by doOk.
     */
    private void userRateEnableRbtnActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_userRateEnableRbtnActionPerformed
    {// GEN-HEADEREND:event_userRateEnableRbtnActionPerformed
        isUrlChanged = true;
        enableDisableUserRateSetting(true);
    }// GEN-LAST:event_userRateEnableRbtnActionPerformed

    private void rateUnitComboMouseClicked(java.awt.event.MouseEvent evt)// GEN-FIRST:event_rateUnitComboMouseClicked
    {// GEN-HEADEREND:event_rateUnitComboMouseClicked
        isUrlChanged = true;
    }// GEN-LAST:event_rateUnitComboMouseClicked

    /**
     * Marks the user limit as edited on each typed key.
     */
    private void rateLimitTextFieldKeyTyped(java.awt.event.KeyEvent evt)// GEN-FIRST:event_rateLimitTextFieldKeyTyped
    {// GEN-HEADEREND:event_rateLimitTextFieldKeyTyped
        isUrlChanged = true;
    }// GEN-LAST:event_rateLimitTextFieldKeyTyped

    /**
     * Method used to read the rate limit values from the VAP configuration
     * and display them
     */

    private void initData() {
        // fn only labels the log output if loading fails.
        String fn = "ApVapRateLimitPanel :: initData()";

        // Any exception thrown while reading the configuration is logged and swallowed, leaving
        // the controls in whatever state was reached when it was thrown.
        try {
            // Code for Rate Limiting settings
            urlValueFromCache = vapConfig.getDataRateConfig().getUserBitRate();
            // The stored user limit is an int of Kbps, kept in urlValueFromCache; zero means
            // limiting is off.
            String rateLimitStr = Integer.toString(urlValueFromCache);

            // Zero selects Disable and greys out the field, but still shows "0", so
            // wizardValidateContents finds non-empty text.
            if (urlValueFromCache == 0) {
                rateLimitTextField.setText(rateLimitStr);
                userRateDisableRbtn.setSelected(true);
                enableDisableUserRateSetting(false);
            } else {
                // Whole multiples of 1024 are shown in Mbps and everything else in Kbps unchanged:
                // 2048 gives "2" Mbps, 1500 gives "1500" Kbps, and 512, below the threshold, gives
                // "512" Kbps.
                if (urlValueFromCache >= kilobit) {
                    int kbpmbpconversion = urlValueFromCache / kilobit;
                    int mod = urlValueFromCache % kilobit;

                    String displayString = (mod == 0) ? "" + kbpmbpconversion
                            : "" + rateLimitStr;
                    String rateString = (mod == 0) ? "Mbps" : "Kbps";

                    rateLimitTextField.setText(displayString);
                    rateUnitCombo.setSelectedItem(rateString);
                } else {
                    rateLimitTextField.setText(rateLimitStr);
                    rateUnitCombo.setSelectedItem("Kbps");
                }

                userRateEnableRbtn.setSelected(true);
                enableDisableUserRateSetting(true);
            }

            // The VAP limit is loaded by the same rules: 0 disables it, exact multiples of 1024
            // such as 5120 show as "5" Mbps, and anything else shows as Kbps.
            vrlValueFromCache = vapConfig.getDataRateConfig().getVapBitRate();
            String vapRateLimitStr = Integer.toString(vrlValueFromCache);

            if (vrlValueFromCache == 0) {
                rateLimitText.setText(vapRateLimitStr);
                disableRateLimitRbtn.setSelected(true);
                enableDisableVapRateSetting(false);
            } else {

                if (vrlValueFromCache >= kilobit) {
                    int kbpmbpconversion = vrlValueFromCache / kilobit;
                    int mod = vrlValueFromCache % kilobit;

                    String displayString = (mod == 0) ? "" + kbpmbpconversion
                            : "" + vapRateLimitStr;
                    String rateString = (mod == 0) ? "Mbps" : "Kbps";

                    rateLimitText.setText(displayString);
                    rateLimitCombo.setSelectedItem(rateString);

                } else {
                    rateLimitText.setText(vapRateLimitStr);
                    rateLimitCombo.setSelectedItem("Kbps");
                }

                enableRateLimitRbtn.setSelected(true);
                enableDisableVapRateSetting(true);
            }

            // Runs after the per-limit enabling above, so a CPE state of 1 overrides it and greys
            // out every control. The radio selections still reflect the stored values, so doOk
            // still validates and stores the texts shown.
            if (vapConfig.getVapCpeState() == 1) {
                enableDisableRateSetting(false);
            }
        } catch (Exception e) {
            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
        }
    }

    /*
     * Method for setting the state (enabled/disabled) of all the fields in the
     * "Rate Limit Settings" panel.
     */

    private void enableDisableRateSetting(boolean flag) {
        // The flag also goes to enableDisableUserRateSetting and enableDisableVapRateSetting
        // without checking which radio button is selected. Passing true therefore enables a field
        // even when its Disable button is selected.
        urlLabel.setEnabled(flag);
        urlRangeLabel.setEnabled(flag);
        rateLabel.setEnabled(flag);
        userRateEnableRbtn.setEnabled(flag);
        userRateDisableRbtn.setEnabled(flag);
        enableDisableUserRateSetting(flag);

        vrlLabel.setEnabled(flag);
        vrlRangeLabel.setEnabled(flag);
        vapRateLabel.setEnabled(flag);
        enableRateLimitRbtn.setEnabled(flag);
        disableRateLimitRbtn.setEnabled(flag);
        enableDisableVapRateSetting(flag);
    }

    /**
     * Each text field's document gets a DocumentSizeFilter built with 4 and the pattern [0-9.]+.
     * The casts hold because a JTextField's default document is a PlainDocument, which extends
     * AbstractDocument. The digit-and-dot pattern matches the Float parsing in the validators.
     */
    private void addValidation() {
        // to add validation to JTextFields
        AbstractDocument rateLimitDoc = (AbstractDocument) rateLimitTextField
                .getDocument();
        rateLimitDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9.]+"));

        AbstractDocument vapRateLimitDoc = (AbstractDocument) rateLimitText
                .getDocument();
        vapRateLimitDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9.]+"));

    }

    /**
     * Only the value controls are toggled; the radio buttons stay enabled so the user can switch
     * the limit back on.
     */
    private void enableDisableUserRateSetting(boolean flag) {
        rateLimitTextField.setEnabled(flag);
        rateUnitCombo.setEnabled(flag);
    }

    /**
     * Same as enableDisableUserRateSetting, for the VAP field and combo.
     */
    private void enableDisableVapRateSetting(boolean flag) {
        rateLimitText.setEnabled(flag);
        rateLimitCombo.setEnabled(flag);
    }

    /**
     * The checks run only when Enable is selected; a disabled limit always passes because doOk
     * stores 0 for it. Each failure shows one information dialog and returns false, so the first
     * failing check decides the message.
     */
    private boolean isValidUserRateLimit() {
        String rateLimit = rateLimitTextField.getText();
        String rateUnit = rateUnitCombo.getSelectedItem().toString();

        if (userRateEnableRbtn.isSelected()) {
            if (rateLimit == null || rateLimit.trim().equals("")) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                ApGuiUtils
                                        .getBundleString("Please_enter_valid_User_Rate_Limit"),
                                ApGuiUtils.getBundleString("Input_Error"),
                                JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            // parseFloat rejects text such as "." or "1..5" that digits and dots can still form.
            float rateLimitFlt;
            try {
                rateLimitFlt = Float.parseFloat(rateLimit);
            } catch (NumberFormatException e) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                ApGuiUtils
                                        .getBundleString("Please_enter_valid_User_Rate_Limit"),
                                ApGuiUtils.getBundleString("Input_Error"),
                                JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            /*
             * Convert all values to Kbps, and then validate the values.
             */
            if (rateUnit.equals("Mbps"))
                rateLimitFlt *= kilobit;

            // Zero is tested before the range, so "0" or "0.0" gets the not-initialized message
            // instead of the out-of-range one.
            if (rateLimitFlt == 0) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                ApGuiUtils
                                        .getBundleString("User_Rate_Limit_should_be_initialized"),
                                ApGuiUtils.getBundleString("Input_Error"),
                                JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            // The bounds are in Kbps after conversion: "5" Mbps gives 5120 and passes, "5.1" Mbps
            // gives 5222.4 and fails, "63" Kbps fails and "64" passes.
            if (rateLimitFlt < 64 || rateLimitFlt > 5 * kilobit) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                ApGuiUtils
                                        .getBundleString("User_Rate_Limit_is_out_of_range"),
                                ApGuiUtils.getBundleString("Input_Error"),
                                JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Runs the same checks with the same order and dialogs as isValidUserRateLimit, on the VAP
     * field, combo and Enable button.
     */
    private boolean isValidVapRateLimit() {
        String rateLimit = rateLimitText.getText();
        String rateUnit = rateLimitCombo.getSelectedItem().toString();

        if (enableRateLimitRbtn.isSelected()) {
            if (rateLimit == null || rateLimit.trim().equals("")) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                ApGuiUtils
                                        .getBundleString("Please_enter_valid_VAP_Rate_Limit"),
                                ApGuiUtils.getBundleString("Input_Error"),
                                JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            float rateLimitFlt;
            try {
                rateLimitFlt = Float.parseFloat(rateLimit);
            } catch (NumberFormatException e) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                ApGuiUtils
                                        .getBundleString("Please_enter_valid_VAP_Rate_Limit"),
                                ApGuiUtils.getBundleString("Input_Error"),
                                JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            /*
             * Convert all values to Kbps, and then validate the values.
             */
            if (rateUnit.equals("Mbps"))
                rateLimitFlt *= kilobit;

            // As for the user limit, zero gets its own message ahead of the range test.
            if (rateLimitFlt == 0) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                ApGuiUtils
                                        .getBundleString("VAP_Rate_Limit_should_be_initialized"),
                                ApGuiUtils.getBundleString("Input_Error"),
                                JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            // The same 64 to 5120 Kbps range as the user limit, matching vrlRangeLabel.
            if (rateLimitFlt < 64 || rateLimitFlt > 5 * kilobit) {
                JOptionPane
                        .showMessageDialog(
                                this,
                                ApGuiUtils
                                        .getBundleString("VAP_Rate_Limit_is_out_of_range"),
                                ApGuiUtils.getBundleString("Input_Error"),
                                JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Does the validation for the user supplied values.
     * 
     * @return   null if OK, otherwise an error message
     */

    public String wizardValidateContents() {
        // Only checks that each field is non-empty, whether or not its limit is enabled, and
        // returns fixed English strings rather than bundle lookups; range checks are left to
        // wizardAllowNext and doOk.
        String rateLimitString = rateLimitTextField.getText();
        if (rateLimitString.trim().length() == 0)
            return "Enter a valid User Rate Limit";

        String vapRateLimitString = rateLimitText.getText();
        if (vapRateLimitString.trim().length() == 0)
            return "Enter a valid VAP Rate Limit";

        return null;
    }

    /**
     * Modal dialogs only finish on OK when the validation succeeds.
     * 
     * @return   true if <b>OK/Finish </b> is to be allowed
     */
    public boolean wizardAllowNext() {
        // The user limit is checked first and each failure returns at once, so at most one error
        // dialog appears.
        if (!isValidUserRateLimit())
            return false;
        if (!isValidVapRateLimit())
            return false;

        return true;
    }

    /**
     * Nothing needs undoing here, because vapConfig is only written in doOk.
     */
    @Override
    public void doCancel(Object context) {
        /* Just return */
    }

    /**
     * Validates the entered rate limits and stores them, in Kbps, in the VAP
     * configuration.
     * 
     * @return   true if the values were stored.
     */
    @Override
    public boolean doOk(Object context) {
        // fn only labels the log output if writing the configuration fails.
        String fn = "[GUI] ApVapRateLimitPanel :: doOk()";

        float urateLimitValue;
        float vrateLimitValue;

        // doOk validates on its own, so it does not depend on wizardAllowNext having run first.
        if (!isValidUserRateLimit())
            return false;

        // parseFloat cannot throw here: an enabled field has just passed validation, and a
        // disabled one is not read. A disabled limit gives 0, which stays 0 when multiplied for
        // Mbps.
        urateLimitValue = userRateEnableRbtn.isSelected() == true ? Float
                .parseFloat(rateLimitTextField.getText()) : 0f;
        String urateUnit = rateUnitCombo.getSelectedItem().toString();

        if (urateUnit.equals("Mbps"))
            urateLimitValue *= (float) kilobit;

        // The VAP check runs after the user value is computed but before anything is written, so a
        // VAP failure leaves the configuration untouched.
        if (!isValidVapRateLimit())
            return false;

        vrateLimitValue = enableRateLimitRbtn.isSelected() == true ? Float
                .parseFloat(rateLimitText.getText()) : 0f;
        String vrateUnit = rateLimitCombo.getSelectedItem().toString();

        if (vrateUnit.equals("Mbps"))
            vrateLimitValue *= (float) kilobit;

        // The int casts truncate fractions: "1.5" Mbps becomes 1536 exactly, "64.9" Kbps is stored
        // as 64, and "0.1" Mbps gives 102.4 and is stored as 102.
        try {

            // Code for User and VAP Rate Limiting

            vapConfig.getDataRateConfig().setUserBitRate((int) urateLimitValue);
            vapConfig.getDataRateConfig().setVapBitRate((int) vrateLimitValue);

        } catch (Exception e) {
            // A failed write is logged and returns false before the config field is assigned.
            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
            return false;
        }

        // On success, the inherited config field becomes the AP node when setOnApNode is true,
        // otherwise the VAP configuration whose rates were just written.
        if (setOnApNode) {
            config = apNode;
        } else
            config = vapConfig;

        return true;
    }

    // Conversion factor between Kbps and Mbps
    private int kilobit = 1024;

    /**
     * Used only at the end of doOk, as the config value when setOnApNode is true.
     */
    private ApNode apNode = null;
    private String apGroupName;
    private VapConfig vapConfig;
    
    /**
     * Set by the constructor; selects which object doOk assigns to config.
     */
    private boolean setOnApNode = false;

    /**
     * Set true by the handlers of the user-limit controls and the VAP-limit controls respectively.
     */
    private boolean isUrlChanged = false, isVrlChanged = false;

    /**
     * The user and VAP limits as read in initData, in Kbps.
     */
    private int urlValueFromCache, vrlValueFromCache;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton disableRateLimitRbtn;
    private javax.swing.JRadioButton enableRateLimitRbtn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JLabel rateLabel;
    private javax.swing.JComboBox rateLimitCombo;
    /**
     * rateLimitText holds the VAP limit and rateLimitTextField the user limit, despite their
     * similar names.
     */
    private javax.swing.JTextField rateLimitText;
    private javax.swing.JTextField rateLimitTextField;
    private javax.swing.JComboBox rateUnitCombo;
    private javax.swing.JLabel urlLabel;
    private javax.swing.JLabel urlRangeLabel;
    private javax.swing.ButtonGroup ursBtnGroup;
    private javax.swing.JRadioButton userRateDisableRbtn;
    private javax.swing.JRadioButton userRateEnableRbtn;
    private javax.swing.JPanel userRatePanel;
    private javax.swing.ButtonGroup vapRateButtonGroup;
    private javax.swing.JLabel vapRateLabel;
    private javax.swing.JLabel vrlLabel;
    private javax.swing.JLabel vrlRangeLabel;
}
