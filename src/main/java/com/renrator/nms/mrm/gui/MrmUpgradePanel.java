/*
 * Builds a Swing settings panel for the software-upgrade chunk size, retry count and overwrite
 * flag, backed by an MrmConfigCollection. The one-argument constructor creates the widgets, fills
 * them from stored properties (with fallbacks when a key is missing), then installs digit-only
 * length filters. That means initComponents must run before initData and addValidation.
 * verifyInputs gates both doOk and saveUpgradeConfiguration, showing an error dialog and returning
 * false at the first empty or out-of-range field. saveUpgradeConfiguration writes the three values
 * back as strings under the same keys initData reads.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.DocumentSizeFilter;

import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

/**
 * doOk here only validates; persisting the values is the separate saveUpgradeConfiguration call.
 */
public class MrmUpgradePanel extends AbstractConfigPanel implements TlvConstants {
    /**
     * Read by initData and written by saveUpgradeConfiguration; only the one-argument constructor
     * sets it, so after the no-argument constructor it stays null.
     */
    MrmConfigCollection mcc;
    /**
     * Inclusive bounds checked by verifyInputs: 1024 bytes is 1 KB and 32768 is 32 KB, matching
     * the range hint shown beside the field.
     */
    public static final int MAX_CHUNK_SIZE = 32768;
    public static final int MIN_CHUNK_SIZE = 1024;
    /**
     * Inclusive bounds; the two-character filter already stops input above 99, so this upper bound
     * is what rejects 11 to 99.
     */
    public static final int MAX_RETRY_COUNT = 10;
    public static final int MIN_RETRY_COUNT = 0;
    /**
     * Key registered with HelpManager in the one-argument constructor and returned by
     * getHelpTopicId.
     */
    private static String HELP_TOPIC_ID = "server_cfg";
    private javax.swing.JLabel chunkSizeLabel;
    private javax.swing.JTextField chunkSizeTextField;
    private javax.swing.JLabel helpLabel;
    private javax.swing.JLabel helpLabel1;
    
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JCheckBox owCheckBox;
    private javax.swing.JLabel rangeLabel;
    private javax.swing.JLabel rangeLabel1;
    private javax.swing.JTextField retryCountTextField;
    private javax.swing.JLabel retryLabel;
    /** Creates new form MrmUpgradePanel */
    public MrmUpgradePanel() {
        // Builds widgets only, with no stored data, no help registration and only the 15-character
        // chunk-size filter set in initComponents.
        initComponents();
    }
    
    /** Creates new form MrmUpgradePanel */
    public MrmUpgradePanel(MrmConfigCollection mcc) {
        this.mcc = mcc;
        // initComponents must come first because it creates the fields the other two steps use.
        initComponents();
        // initData runs before addValidation, so the stored values it sets are inserted before the
        // 5- and 2-character filters exist and are not checked by them.
        initData();
        addValidation();
        (HelpManager.getInstance()).registerHelp(this, HELP_TOPIC_ID);
    }
    
    /**
     * Returns silently on failure because verifyInputs has already shown the dialog, so nothing is
     * written unless both fields pass. The fields' raw text is stored (e.g. "4096" and "3"), and
     * the checkbox as "true" or "false".
     */
    public void saveUpgradeConfiguration() {
        if(!verifyInputs()) {
            return;
        }
        
        mcc.setMrmProperty("softwareUpgradeChunkSize", chunkSizeTextField.getText());
        mcc.setMrmProperty("softwareUpgradeRetryCount", retryCountTextField.getText());
        mcc.setMrmProperty("softwareUpgradeOverwriteFile", Boolean.toString(owCheckBox.isSelected()));;
    }
    
    /**
     * Each read supplies a fallback for a missing key; the retry fallback "5" matches the designer
     * default.
     */
    private void initData() {
        // The fallback of 32768 equals MAX_CHUNK_SIZE.
        String chunkSizeString = mcc.getMrmProperty("softwareUpgradeChunkSize", "32768");
        chunkSizeTextField.setText(chunkSizeString);
        
        String owCheckVal = mcc.getMrmProperty("softwareUpgradeOverwriteFile", Boolean.toString(false));
        // parseBoolean yields true only for a case-insensitive "true", so any other stored value
        // leaves the box unticked.
        owCheckBox.setSelected(Boolean.parseBoolean(owCheckVal));
        
        String retryCountString = mcc.getMrmProperty("softwareUpgradeRetryCount", "5");
        retryCountTextField.setText(retryCountString);
    }
    
    /**
     * Limits the chunk-size field to 5 digits (enough for 32768) and the retry field to 2 (enough
     * for 10). Setting a filter replaces the 15-character one installed in initComponents.
     */
    private void addValidation() {
        ((AbstractDocument)chunkSizeTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
        ((AbstractDocument)retryCountTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
    }
    
    /**
     * Checks chunk size, then retry count, stopping at the first failure with a modal error dialog
     * and returning false. Under the addValidation filters, typed text is digits only and at most
     * 99999, so parseInt stays in int range. Example: 512 fails the 1024 lower bound, while 2048
     * passes.
     */
    private boolean verifyInputs() {
        String csStr = chunkSizeTextField.getText();
        // Emptiness is tested on the trimmed text, so a field of only spaces counts as empty.
        if(csStr == null || csStr.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Chunck_Size_value_cannot_be_empty._Please_enter_a_valid_Chunk_Size_value."),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }else {
            int cs = Integer.parseInt(csStr);
            if(cs < MIN_CHUNK_SIZE || cs > MAX_CHUNK_SIZE) {
                JOptionPane.showMessageDialog(this,
                        MrmGuiUtils.getBundleString("Chunk_size_is_out_of_range."),
                        MrmGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        
        // csStr is reused for the retry field, following the same empty-then-range pattern: 0 and
        // 10 pass, 11 fails.
        csStr = retryCountTextField.getText();
        if(csStr == null || csStr.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Retry_Count_value_cannot_be_empty._Please_enter_a_valid_Retry_Count_value."),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }else {
            int cs = Integer.parseInt(csStr);
            if(cs < MIN_RETRY_COUNT || cs > MAX_RETRY_COUNT) {
                JOptionPane.showMessageDialog(this,
                        MrmGuiUtils.getBundleString("Retry_count_is_out_of_range."),
                        MrmGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Layout puts the overwrite checkbox in a horizontal strip at NORTH and a titled vertical
        // box at CENTER. The box holds two sections, each a help text above a row of label, field
        // and range hint.
        jPanel2 = new javax.swing.JPanel();
        owCheckBox = new javax.swing.JCheckBox();
        mainPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        helpLabel = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        chunkSizeLabel = new javax.swing.JLabel();
        chunkSizeTextField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        rangeLabel = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        helpLabel1 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        retryLabel = new javax.swing.JLabel();
        retryCountTextField = new javax.swing.JTextField();
        rangeLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.X_AXIS));

        owCheckBox.setText(MrmGuiUtils.getBundleString("Overwrite_Firmware"));
        jPanel2.add(owCheckBox);

        add(jPanel2, java.awt.BorderLayout.NORTH);

        mainPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Software_Upgrade_Configuration")));
        mainPanel.setLayout(new javax.swing.BoxLayout(mainPanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setLayout(new java.awt.BorderLayout());

        helpLabel.setText(MrmGuiUtils.getBundleString("<html>32_KB_is_the_default_upgrade_chunk_size_and_is_recommended_for_networks_with_reliable_wireless_links. <br> If_the_system_has_failures_during_the_upgrade_process_because_of_one_or_more_unreliable_links,<br> you_should_change_the_chunk_size_to_smaller.<br> Chunk_size_should_be_in_the_range_of_1_KB to 32 KB. <br> Note:_Configuring_lower_chunk_size_increases_the_upgrade_reliability_at_the_cost_of_longer_upgrade_time. <br>  </html> "));
        jPanel1.add(helpLabel, java.awt.BorderLayout.NORTH);

        // Equal minimum, preferred and maximum sizes pin the row's size hints. With no weights
        // set, GridBagLayout clusters the cells in the middle of the space it gets.
        jPanel5.setMaximumSize(new java.awt.Dimension(200, 10));
        jPanel5.setMinimumSize(new java.awt.Dimension(200, 10));
        jPanel5.setPreferredSize(new java.awt.Dimension(200, 10));
        jPanel5.setLayout(new java.awt.GridBagLayout());

        chunkSizeLabel.setText(MrmGuiUtils.getBundleString("Chunk_Size"));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints9.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(chunkSizeLabel, gridBagConstraints9);

        // Designer default; in the one-argument constructor initData replaces it with the stored
        // value or its fallback.
        chunkSizeTextField.setText("32678");
        chunkSizeTextField.setMaximumSize(new java.awt.Dimension(91, 20));
        chunkSizeTextField.setMinimumSize(new java.awt.Dimension(91, 20));
        chunkSizeTextField.setPreferredSize(new java.awt.Dimension(91, 20));
        ((AbstractDocument)chunkSizeTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15, "[0-9]+"));
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(chunkSizeTextField, gridBagConstraints7);

        jLabel1.setText(MrmGuiUtils.getBundleString("(bytes)"));
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel5.add(jLabel1, gridBagConstraints8);

        rangeLabel.setText(MrmGuiUtils.getBundleString("(1024-32768)"));
                // Default constraints give this cell no fill and no insets, unlike the other cells
                // in the row.
                java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        jPanel5.add(rangeLabel, gridBagConstraints10);

        jPanel1.add(jPanel5, java.awt.BorderLayout.CENTER);

        mainPanel.add(jPanel1);

        jPanel3.setLayout(new java.awt.BorderLayout());

        helpLabel1.setText(MrmGuiUtils.getBundleString("<html>In_case_when_the_upgrade_to_any_or_all_of_the_nodes_fails,_the_system_will_retry_for_specified_number_of_times. <br> A _retry_count_of_5_is_a_good_default_for_many_general_purpose_upgrades. <br> However,_if_you_experience_repeated_failure_during_upgrade_process_it_is_good_to_increase_the_retry_count.<br> The_value_of_retry_count_should_be_in_the_range_of_0_to_10. <br> Note:_Configuring_larger_retry_count_increases_the_upgrade_completion_time_in_case_of_upgrade_failures.<br> </html>"));
        jPanel3.add(helpLabel1, java.awt.BorderLayout.NORTH);

        // Unlike the visible text, this accessible name is a literal string and is not looked up
        // through getBundleString.
        helpLabel1.getAccessibleContext().setAccessibleName("<html>A retry count of 5 is a good default for many general purpose upgrades. <br>\nHowever, if you experience repeated failure during upgrade process it is good to reduce the retry count.<br>\nThe value of retry count can be in the range of 0 to 10. <br>\nUsing larger retry count increases the upgrade completion time.<br>\nIn case when the upgrade to any or all of the nodes fails as the system will retry for specified no of times. <br>\n\n</html>\n");

        jPanel6.setMaximumSize(new java.awt.Dimension(200, 10));
        jPanel6.setMinimumSize(new java.awt.Dimension(200, 10));
        jPanel6.setPreferredSize(new java.awt.Dimension(200, 10));
        jPanel6.setLayout(new java.awt.GridBagLayout());

        retryLabel.setText(MrmGuiUtils.getBundleString("Retry_Count"));
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        // This constraint sets insets but no fill, unlike the field beside it.
        gridBagConstraints12.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(retryLabel, gridBagConstraints12);

        // Designer default; the one-argument constructor overwrites it from the stored property.
        retryCountTextField.setText("5");
        retryCountTextField.setMaximumSize(new java.awt.Dimension(91, 20));
        retryCountTextField.setMinimumSize(new java.awt.Dimension(91, 20));
        retryCountTextField.setPreferredSize(new java.awt.Dimension(91, 20));
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints11.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel6.add(retryCountTextField, gridBagConstraints11);

        rangeLabel1.setText(MrmGuiUtils.getBundleString("(0-10)"));
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        jPanel6.add(rangeLabel1, gridBagConstraints13);

        jPanel3.add(jPanel6, java.awt.BorderLayout.CENTER);

        mainPanel.add(jPanel3);

        add(mainPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents
    
    /**
     * Returns false after the error dialog so the caller can keep the panel open. It does not
     * save, so saveUpgradeConfiguration must still be called to persist the values.
     */
    public boolean doOk(Object eo) {
        if(!verifyInputs()) {
            return false;
        }
        return true;
    }
    
    /**
     * Has nothing to undo, because field edits reach mcc only through saveUpgradeConfiguration.
     */
    public void doCancel(Object eo) {
        
    }
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }
    
}
