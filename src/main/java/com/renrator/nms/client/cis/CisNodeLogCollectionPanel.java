/*
 * Swing panel that lets a user pick log categories for a CIS node and run collect, clear, or
 * clear-and-collect on it. Each button handler validates the folder field, saves it as a
 * preference, and rebuilds the shared static staging path temp. It then decrypts the chosen shell
 * scripts from the user's logScript directory into temp and asks the RMI server to archive them.
 * It reads the archive bytes back and passes them to sendMessageToCisNode with a path string that
 * packs the operation code and a bitmask of the selected categories. The script-list helpers read
 * temp, so it must be set first, and the general collect_logs.sh script is staged for every
 * action. After a successful send the staged scripts are deleted and an enclosing StatusDialog is
 * closed; after an exception only the cleanup runs.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The dialog handed to the constructor is closed after a successful send only when it is a
 * StatusDialog; any other dialog is kept but never closed by this panel.
 */
public class CisNodeLogCollectionPanel extends AbstractConfigPanel implements CisTlvConstants {

    private static String HELP_TOPIC_ID = "";
    /**
     * Node the messages go to; every send takes its CIS id and the unique id from its system
     * config.
     */
    private CisNode panelNode;
    /**
     * Bitmask rebuilt from scratch on each call of selectedNodeLogCollection: 1 for reboot reason,
     * 2 for statistics, 4 for apps and module logs.
     */
    private short logSelected = 0;
    /**
     * NMS property key that stores the chosen log folder; the browse dialog also reads it back as
     * its starting directory.
     */
    private static final String LOGFILEPREFSTRING = "LogFileLocation";
    /**
     * Subfolder of the user Renrator directory that holds the encrypted scripts, the tmp staging
     * folder and the platformLogs.zip archive.
     */
    private static final String LOGSCRIPT_FOLDER = "logScript";
    private static final String LOGS_FOLDER = "/tmp/HV_LC.tar.gz";
    private static final String RESET_REASON_FOLDER = "reset_reason_scripts";
    private static final String STATISTICS_FOLDER = "statistics_scripts";
    private static final String RUNTIME_FOLDER = "runtime_logs_scripts";
    /**
     * The statistics checkbox maps to this FMC folder and its collect and clear scripts.
     */
    private static final String FMC_STATISTICS_FOLDER = "fmc_statistics_scripts";
    private static final String RESET_REASON_COLLECT = "collect_reset_reason.sh";
    private static final String STATISTICS_COLLECT = "collect_stats.sh";
    private static final String RUNTIME_COLLECT = "collect_ram_logs.sh";
    private static final String FMC_STATISTICS_COLLECT = "collect_fmc_stats.sh";
    private static final String RESET_REASON_CLEAR = "clear_reset_reason.sh";
    private static final String STATISTICS_CLEAR = "clear_stats.sh";
    private static final String RUNTIME_CLEAR = "clear_ram_logs.sh";
    private static final String FMC_STATISTICS_CLEAR = "clear_fmc_stats.sh";
    private static final String GENERAL_LOG_SCRIPT = "collect_logs.sh";

    private JDialog dialog = null;
    private WrappingLabel logSavePathComment;
    /**
     * Static, so every instance of the panel shares one staging path; initData and each action
     * handler overwrite it before the helpers read it.
     */
    private static String temp = "";
    /**
     * Mode argument that decrypt passes to KeyStoreMgr.doCrypto.
     */
    private static final int DECRYPT_MODE = 2;

    /**
     * The order of these steps matters: the label must exist before initComponents installs it as
     * jTextArea3, and initData reads checkboxes that only initComponents creates.
     */
    public CisNodeLogCollectionPanel(CisNode node, JDialog dialog) {
        panelNode = node;
        this.dialog = dialog;

        // The two bundle messages are joined with a newline, so the note shows as two lines.
        logSavePathComment = new WrappingLabel(Utils.getBundleString("Selected_logs_will_be_stored_in_the_log_path_specified.") + "\n" + Utils.getBundleString("Alert_will_be_populated_on_success_or_failure_of_fmc_log_collection"), true, 2, 50);
        initComponents();
        initData();

        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    private void initData() {
        // The server directory is joined without adding a separator, so it must already end with
        // one, giving <dir>logScript/tmp/.
        temp = getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator + "tmp" + File.separator;

        File directory;
        directory = new File(temp);

        // remove leftovers of decrypted scripts from an earlier run
        if (directory.exists()) {
            try {
                delete(directory);
            } catch (IOException e) {
                Debug.error(e);
            }
        }

        // A new JCheckBox starts unselected, so the buttons start disabled. Here all three boxes
        // must be selected to enable them, while the checkbox handlers enable them when any single
        // box is selected.
        if (rebootReasonCheckBox.isSelected() && statLogsCheckBox.isSelected() && appandModuleCheckBox.isSelected()) {
            enableOrDisableBtn(true);
        } else {
            enableOrDisableBtn(false);
        }
    }

    /**
     * Builds the layout: a titled center panel holds the note, three category checkboxes and the
     * folder row, and a bottom panel holds the three action buttons.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        logCfgPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        // The field receives the WrappingLabel built in the constructor, so logSavePathComment
        // must be set before this method runs.
        jTextArea3 = logSavePathComment;
        rebootReasonCheckBox = new javax.swing.JCheckBox();
        statLogsCheckBox = new javax.swing.JCheckBox();
        appandModuleCheckBox = new javax.swing.JCheckBox();
        jPanel8 = new javax.swing.JPanel();
        logUrlTextField = new javax.swing.JTextField();
        customBrowseBtn1 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        collectButton = new javax.swing.JButton();
        clearButton = new javax.swing.JButton();
        clearandcollectButton = new javax.swing.JButton();

        setMinimumSize(new java.awt.Dimension(575, 239));
        setPreferredSize(new java.awt.Dimension(575, 300));
        setLayout(new java.awt.BorderLayout());

        logCfgPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("cis_log_collect"))); // NOI18N
        logCfgPanel.setPreferredSize(new java.awt.Dimension(500, 230));
        logCfgPanel.setLayout(new GridBagLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(550, 45));

        jTextArea3.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jTextArea3.setMinimumSize(new java.awt.Dimension(400, 22));
        jTextArea3.setPreferredSize(new java.awt.Dimension(500, 40));
        jPanel2.add(jTextArea3);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 1, 0);
        logCfgPanel.add(jPanel2, gridBagConstraints);

        rebootReasonCheckBox.setText(Utils.getBundleString("Last_Reboot_Reason_Logs"));
        rebootReasonCheckBox.setToolTipText(Utils.getBundleString("Last_Reboot_Reason_Logs")); // NOI18N
        rebootReasonCheckBox.setMaximumSize(new java.awt.Dimension(173, 23));
        rebootReasonCheckBox.setMinimumSize(new java.awt.Dimension(173, 23));
        rebootReasonCheckBox.setPreferredSize(new java.awt.Dimension(300, 23));
        rebootReasonCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rebootReasonCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The checkboxes sit in rows 2 to 4 and the folder row sits in row 6; GridBagLayout gives
        // the empty rows no height, so the rows stack without gaps.
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        logCfgPanel.add(rebootReasonCheckBox, gridBagConstraints);

        statLogsCheckBox.setText(Utils.getBundleString("Stats_Logs"));
        statLogsCheckBox.setToolTipText(Utils.getBundleString("Stats_Logs")); // NOI18N
        statLogsCheckBox.setMaximumSize(new java.awt.Dimension(173, 23));
        statLogsCheckBox.setMinimumSize(new java.awt.Dimension(173, 23));
        statLogsCheckBox.setPreferredSize(new java.awt.Dimension(300, 23));
        statLogsCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                statLogsCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        logCfgPanel.add(statLogsCheckBox, gridBagConstraints);

        appandModuleCheckBox.setText(Utils.getBundleString("Apps_and_Module_Logs"));
        appandModuleCheckBox.setToolTipText(Utils.getBundleString("Apps_and_Module_Logs")); // NOI18N
        appandModuleCheckBox.setMaximumSize(new java.awt.Dimension(300, 23));
        appandModuleCheckBox.setMinimumSize(new java.awt.Dimension(300, 23));
        appandModuleCheckBox.setPreferredSize(new java.awt.Dimension(300, 23));
        appandModuleCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                appandModuleCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        logCfgPanel.add(appandModuleCheckBox, gridBagConstraints);

        jPanel8.setMinimumSize(new java.awt.Dimension(400, 31));
        jPanel8.setPreferredSize(new java.awt.Dimension(500, 35));
        jPanel8.setLayout(new GridBagLayout());

        logUrlTextField.setColumns(20);
        logUrlTextField.setToolTipText(Utils.getBundleString("Log_collect_tool_tip")); // NOI18N
        logUrlTextField.setMinimumSize(new java.awt.Dimension(200, 20));
        logUrlTextField.setPreferredSize(new java.awt.Dimension(170, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Within the folder row the label is in column 0, the field in column 2 and the button in
        // column 4; the empty columns take no width.
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(logUrlTextField, gridBagConstraints);

        customBrowseBtn1.setText(Utils.getBundleString("Browse"));
        customBrowseBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customBrowseBtn1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(customBrowseBtn1, gridBagConstraints);

        jLabel1.setText(Utils.getBundleString("Folder_Selection"));
        jLabel1.setPreferredSize(new java.awt.Dimension(80, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        logCfgPanel.add(jPanel8, gridBagConstraints);

        add(logCfgPanel, java.awt.BorderLayout.CENTER);

        buttonPanel.setMinimumSize(new java.awt.Dimension(400, 70));
        buttonPanel.setPreferredSize(new java.awt.Dimension(500, 50));
        buttonPanel.setLayout(new GridBagLayout());

        collectButton.setText(Utils.getBundleString("Collect_Log"));
        collectButton.setToolTipText(Utils.getBundleString("This_will_fetch_the_selected_logs")); // NOI18N
        collectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                collectButtonActionPerformed(evt);
            }
        });
        // With default constraints this button is placed in column 0, ahead of Clear in column 3
        // and Clear and Collect in column 5.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        buttonPanel.add(collectButton, gridBagConstraints);

        clearButton.setText(Utils.getBundleString("Clear_Log"));
        clearButton.setToolTipText(Utils.getBundleString("This_will_clear_the_selected_logs")); // NOI18N
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        buttonPanel.add(clearButton, gridBagConstraints);

        clearandcollectButton.setText(Utils.getBundleString("Clear_and_Collect_Log"));
        clearandcollectButton.setToolTipText(Utils.getBundleString("This_will_clear_and_fetch_the_selected_logs")); // NOI18N
        clearandcollectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearandcollectButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        // Unlike the other two buttons, this one has no insets.
        buttonPanel.add(clearandcollectButton, gridBagConstraints);

        add(buttonPanel, java.awt.BorderLayout.PAGE_END);
    }//GEN-END:initComponents

    /**
     * Enables all three action buttons while at least one category is checked and disables them
     * when none is.
     */
    private void rebootReasonCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rebootReasonCheckBoxActionPerformed
        if (rebootReasonCheckBox.isSelected() || statLogsCheckBox.isSelected() || appandModuleCheckBox.isSelected()) {
            enableOrDisableBtn(true);
        } else {
            enableOrDisableBtn(false);
        }

    }//GEN-LAST:event_rebootReasonCheckBoxActionPerformed

    /**
     * Uses the same any-selected rule as the reboot-reason handler, so the button state does not
     * depend on which box was clicked last.
     */
    private void statLogsCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_statLogsCheckBoxActionPerformed
        if (rebootReasonCheckBox.isSelected() || statLogsCheckBox.isSelected() || appandModuleCheckBox.isSelected()) {
            enableOrDisableBtn(true);
        } else {
            enableOrDisableBtn(false);
        }

    }//GEN-LAST:event_statLogsCheckBoxActionPerformed

    /**
     * Same rule again, so unchecking the last selected box disables every action button.
     */
    private void appandModuleCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_appandModuleCheckBoxActionPerformed
        if (rebootReasonCheckBox.isSelected() || statLogsCheckBox.isSelected() || appandModuleCheckBox.isSelected()) {
            enableOrDisableBtn(true);
        } else {
            enableOrDisableBtn(false);
        }
    }//GEN-LAST:event_appandModuleCheckBoxActionPerformed

    /**
     * Lets the user choose a folder for the logs, starting from the last saved location, and saves
     * the choice at once.
     */
    private void customBrowseBtn1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_customBrowseBtn1ActionPerformed
        logUrlTextField.setEnabled(true);
        // An empty default is used when no folder has been saved yet.
        String startDir = PersistenceManager.getInstance().getNmsProperty(LOGFILEPREFSTRING, "");
        JFileChooser fc = new JFileChooser(startDir);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only directories can be picked, and the all-files filter is removed from the filter
        // list.
        fc.setAcceptAllFileFilterUsed(false);

        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();

            // A selection whose parent is not an existing directory triggers a warning and leaves
            // the field and the saved property unchanged.
            if (!new File(file.getParent()).isDirectory()) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Please_choose_a_valid_absolute_folder_path"), Utils.getBundleString("Invalid_Folder_Selection"), JOptionPane.WARNING_MESSAGE);
                return;
            }
            String absolutePath = file.getAbsolutePath();
            logUrlTextField.setText("");
            logUrlTextField.setText(absolutePath);
            // The property is saved right away, so the next browse opens in this folder even if no
            // action runs.
            PersistenceManager.getInstance().setNmsProperty(LOGFILEPREFSTRING, absolutePath);
            PersistenceManager.getInstance().saveNmsProperties();
        }

    }//GEN-LAST:event_customBrowseBtn1ActionPerformed

    /**
     * Collects the selected logs: it stages the category collect scripts plus the general script,
     * archives them, and sends the archive with operation code 1.
     */
    private void collectButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_collectButtonActionPerformed
        // An empty field passes this check, so no folder is required before collecting.
        if (!checkFolderExists()) {
            return;
        }

        // The folder text is only stored as the LogFileLocation property; the path sent below
        // comes from configuration, not from this field.
        String absolutePath = logUrlTextField.getText();
        PersistenceManager.getInstance().setNmsProperty(LOGFILEPREFSTRING, absolutePath);
        PersistenceManager.getInstance().saveNmsProperties();

        // The staging path is rebuilt before each action because the Renrator directory is fetched
        // from the server on every call. The script list methods read temp and must run after this
        // line.
        temp = getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator + "tmp" + File.separator;
        // The archive list holds the category collect scripts in checkbox order, followed by the
        // general script; any script whose decryption failed is left out.
        ArrayList<File> logFileList1 = collectScriptLogFileList();
        ArrayList<File> logFileList2 = getScriptLogFileList();
        ArrayList<File> logFileList = new ArrayList<>();
        logFileList.addAll(logFileList1);
        logFileList.addAll(logFileList2);

        File LogZipfile = null;
        // The archive is requested only when at least one script was staged.
        if (logFileList.size() > 0) {
            LogZipfile = createLogArchive(logFileList);
        }

        // Operation 1 is packed with the category mask; with all three boxes checked this gives (7
        // << 16) | 1 = 458753.
        int logdata = getLogOperationData((short) 1, selectedNodeLogCollection());

        try {

            // The whole archive is read into memory. A missing archive raises an IOException,
            // which the catch below handles.
            byte[] urlBytes = readBytesFromFile(LogZipfile);
            Object payload = urlBytes;
            // The packed number is appended to the configured path, for example "<configured
            // path>-458753".
            String path = getLogFilePathFromConf() + "-" + logdata;

            // Message code 19 and the other arguments are the same for all three actions; only the
            // packed number in the path differs.
            CisResult logResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToCisNode(RenratorUtil.getClientId(), panelNode.getCisId(), panelNode.getCisSysConfig().getCUniqueId(), 19, path, payload, 0, false);
            // When the status is false, the staged scripts stay in temp and the dialog stays open;
            // initData removes the staging directory the next time a panel is built.
            if (logResult.getReturnStatus()) {
                File[] fileArray = new File[logFileList.size()];
                fileArray = logFileList.toArray(fileArray);
                deleteTempFolder(fileArray);
                // doCancel is empty in this class, so closing the dialog is the only visible
                // effect after the cleanup.
                doCancel(this);
                docloseLogCollectionDialog(dialog);
            }

        } catch (Exception e) {

            // On any exception the staged scripts are removed and the error is only logged; the
            // user gets no message and the dialog stays open.
            if (logFileList.size() > 0) {
                File[] fileArray = new File[logFileList.size()];
                fileArray = logFileList.toArray(fileArray);
                deleteTempFolder(fileArray);
            }
            Debug.error(e);

        }
    }//GEN-LAST:event_collectButtonActionPerformed

    /**
     * Clears the selected logs: it stages the category clear scripts plus the general script and
     * sends them with operation code 2.
     */
    private void clearButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearButtonActionPerformed
        if (!checkFolderExists()) {
            return;
        }

        String absolutePath = logUrlTextField.getText();
        PersistenceManager.getInstance().setNmsProperty(LOGFILEPREFSTRING, absolutePath);
        PersistenceManager.getInstance().saveNmsProperties();

        temp = getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator + "tmp" + File.separator;

        ArrayList<File> logFileList1 = clearScriptLogFileList();
        ArrayList<File> logFileList2 = getScriptLogFileList();
        ArrayList<File> logFileList = new ArrayList<>();
        logFileList.addAll(logFileList1);
        logFileList.addAll(logFileList2);

        // With only the reboot-reason box checked this gives (1 << 16) | 2 = 65538.
        int logdata = getLogOperationData((short) 2, selectedNodeLogCollection());

        File LogZipfile = null;
        if (logFileList.size() > 0) {
            LogZipfile = createLogArchive(logFileList);
        }

        try {

            byte[] urlBytes = readBytesFromFile(LogZipfile);
            Object payload = urlBytes;
            String path = getLogFilePathFromConf() + "-" + logdata;

            CisResult logResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToCisNode(RenratorUtil.getClientId(), panelNode.getCisId(), panelNode.getCisSysConfig().getCUniqueId(), 19, path, payload, 0, false);
            if (logResult.getReturnStatus()) {
                File[] fileArray = new File[logFileList.size()];
                fileArray = logFileList.toArray(fileArray);
                deleteTempFolder(fileArray);
                doCancel(this);
                docloseLogCollectionDialog(dialog);
            }

        } catch (Exception e) {

            if (logFileList.size() > 0) {
                File[] fileArray = new File[logFileList.size()];
                fileArray = logFileList.toArray(fileArray);
                deleteTempFolder(fileArray);
            }
            Debug.error(e);
        }
    }//GEN-LAST:event_clearButtonActionPerformed


    /**
     * Clears and collects in one request, staging both the collect and the clear scripts for the
     * selected categories plus the general script, and sends them with operation code 3.
     */
    private void clearandcollectButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearandcollectButtonActionPerformed
        if (!checkFolderExists()) {
            return;
        }
        
        String absolutePath = logUrlTextField.getText();
        PersistenceManager.getInstance().setNmsProperty(LOGFILEPREFSTRING, absolutePath);
        PersistenceManager.getInstance().saveNmsProperties();

        temp = getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator + "tmp" + File.separator;

        // The list order is collect scripts, then clear scripts, then the general script.
        ArrayList<File> logFileList1 = collectScriptLogFileList();
        ArrayList<File> logFileList2 = clearScriptLogFileList();
        ArrayList<File> logFileList3 = getScriptLogFileList();
        ArrayList<File> logFileList = new ArrayList<>();
        logFileList.addAll(logFileList1);
        logFileList.addAll(logFileList2);
        logFileList.addAll(logFileList3);

        // With the reboot-reason and statistics boxes checked the mask is 3, giving (3 << 16) | 3
        // = 196611.
        int logdata = getLogOperationData((short) 3, selectedNodeLogCollection());

        File LogZipfile = null;
        if (logFileList.size() > 0) {
            LogZipfile = createLogArchive(logFileList);
        }
        
        try {

            byte[] urlBytes = readBytesFromFile(LogZipfile);
            Object payload = urlBytes;
            String path = getLogFilePathFromConf() + "-" + logdata;

            CisResult logResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToCisNode(RenratorUtil.getClientId(), panelNode.getCisId(), panelNode.getCisSysConfig().getCUniqueId(), 19, path, payload, 0, false);
            if (logResult.getReturnStatus()) {
                File[] fileArray = new File[logFileList.size()];
                fileArray = logFileList.toArray(fileArray);
                deleteTempFolder(fileArray);
                doCancel(this);
                docloseLogCollectionDialog(dialog);
            }

        } catch (Exception e) {
            
            if (logFileList.size() > 0) {
                File[] fileArray = new File[logFileList.size()];
                fileArray = logFileList.toArray(fileArray);
                deleteTempFolder(fileArray);
            }
            Debug.error(e);
        }   
    }//GEN-LAST:event_clearandcollectButtonActionPerformed

    /**
     * Accepts unconditionally; this panel validates and saves nothing on OK, since all of its work
     * is done by the three action buttons.
     */
    @Override
    public boolean doOk(Object arg) {
        return true;
    }

    /**
     * Intentionally empty; the action handlers still call it after a successful send.
     */
    @Override
    public void doCancel(Object arg) {

    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    /**
     * The three action buttons always change state together.
     */
    private void enableOrDisableBtn(boolean flag) {

        collectButton.setEnabled(flag);
        clearButton.setEnabled(flag);
        clearandcollectButton.setEnabled(flag);

    }

    /**
     * For each selected category, this decrypts its collect script from that category's subfolder
     * into temp under the same file name. A decryption failure is logged and that category is
     * skipped while the others continue, so the list can be empty. It reads temp, so the caller
     * must set temp first.
     */
    private ArrayList<File> collectScriptLogFileList() {
        ArrayList<File> fileList = new ArrayList<File>();

        // Each call fetches the directory again from the server, so it must return the same value
        // as the one used to build temp.
        String userRenratorDirectory = getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator;
        if (rebootReasonCheckBox.isSelected()) {
            try {
                String logsPath = userRenratorDirectory + RESET_REASON_FOLDER + File.separator + RESET_REASON_COLLECT;
                File logFile = new File(logsPath);
                String logsDecrypPath = temp + RESET_REASON_COLLECT;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            } catch (Exception e) {
                Debug.error(e);
            }
        }

        // The statistics box stages the FMC statistics collect script.
        if (statLogsCheckBox.isSelected()) {

            try {
                String logsPath = userRenratorDirectory + FMC_STATISTICS_FOLDER + File.separator + FMC_STATISTICS_COLLECT;
                File logFile = new File(logsPath);
                String logsDecrypPath = temp + FMC_STATISTICS_COLLECT;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            } catch (Exception e) {
                Debug.error(e);
            }
        }

        if (appandModuleCheckBox.isSelected()) {

            try {
                String logsPath = userRenratorDirectory + RUNTIME_FOLDER + File.separator + RUNTIME_COLLECT;
                File logFile = new File(logsPath);
                String logsDecrypPath = temp + RUNTIME_COLLECT;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            } catch (Exception e) {
                Debug.error(e);
            }
        }

        return fileList;
    }

    /**
     * Stages the general collect_logs.sh script, which every action includes whatever boxes are
     * checked. The returned list has one entry, or none if decryption failed.
     */
    private ArrayList<File> getScriptLogFileList() {
        ArrayList<File> fileList = new ArrayList<>();

        String userRenratorDirectory = getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator;

        try {
            // The directory already ends with a separator, so the path has a doubled separator,
            // which java.io.File collapses when it normalizes the path.
            String logsPath = userRenratorDirectory + File.separator + GENERAL_LOG_SCRIPT;
            File logFile = new File(logsPath);
            String logsDecrypPath = temp + GENERAL_LOG_SCRIPT;
            File logsDecrypPathFile = new File(logsDecrypPath);
            decrypt(logFile, logsDecrypPathFile);
            fileList.add(logsDecrypPathFile);
        } catch (Exception e) {
            Debug.error(e);
        }

        return fileList;
    }

    /**
     * Removes any earlier platformLogs.zip, asks the server to build a new archive from the staged
     * files, and returns the path under logScript where the handlers then read it.
     */
    private File createLogArchive(ArrayList<File> logFileList) {

        String userRenratorDirectory = getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator + "platformLogs.zip";

        File file = new File(userRenratorDirectory);
        // In practice this deletes any existing file of that name, so stale archive bytes are not
        // read back if the remote call produces nothing.
        if (file == null || file.isDirectory() || file.exists()) {
            file.delete();
        }

        ArrayList<File> fileList = logFileList;
        File[] fileArray = new File[fileList.size()];
        fileArray = fileList.toArray(fileArray);

        try {
            // The archive is requested under the base name platformLogs. A remote failure is only
            // logged, and the path is still returned.
            NmsRmiUtil.getRmiRemoteObject().createLogArchiveFile("platformLogs", fileArray);
        } catch (Exception e) {
            Debug.error(e);
        }

        return new File(userRenratorDirectory);
    }

    /**
     * Asks the server for the per-client Renrator directory on every call; a single action calls
     * it several times. If the call fails it returns an empty string, which makes every derived
     * path relative to the process working directory.
     */
    public String getuserRenratorDirectory() {

        String logResult = "";
        try {
            logResult = NmsRmiUtil.getRmiRemoteObject().getuserRenratorDirectory(RenratorUtil.getClientId());
        } catch (Exception e) {
            Debug.error(e);
        }
        return logResult;
    }

    /**
     * Builds the category mask from the checkboxes; for example, reboot reason plus apps gives 1 |
     * 4 = 5. It also stores the mask in logSelected.
     */
    private short selectedNodeLogCollection() {
        logSelected = 0;
        if (rebootReasonCheckBox.isSelected()) {
            logSelected |= 1;
        }
        if (statLogsCheckBox.isSelected()) {
            logSelected |= 2;
        }
        if (appandModuleCheckBox.isSelected()) {
            logSelected |= 4;
        }

        return logSelected;
    }

    /**
     * Packs the category mask into the upper 16 bits and the operation code into the lower 16 bits
     * of one int.
     */
    private int getLogOperationData(short oper, short log) {

        int logData = 0;
        // The short mask is promoted to int before the shift. It is at most 7 and the operation
        // codes are 1 to 3, so the two parts never overlap.
        logData = (((log << 16)) | ((int) oper));
        return logData;
    }

    /**
     * Reads the whole file into a byte array sized from the file's length, which must fit in an
     * int.
     */
    public byte[] readBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        // Get the size of the file
        long length = file.length();

        // Files larger than Integer.MAX_VALUE bytes cannot fit in one Java array, so they are
        // logged and rejected with an IOException.
        if (length > Integer.MAX_VALUE) {
            ApLogManager.info("Could not completely read file " + file.getName()
                    + " as it is too long (" + length + " bytes, max supported "
                    + Integer.MAX_VALUE + ")");
            throw new IOException("Could not completely read file " + file.getName()
                    + " as it is too long (" + length + " bytes, max supported "
                    + Integer.MAX_VALUE + ")");
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        // A read may return fewer bytes than requested, so the loop repeats until the array is
        // full or read returns -1 at end of stream.
        while (offset < bytes.length
                && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
            Debug.print("##### Could not completely read file" + file.getName());
            throw new IOException("Could not completely read file " + file.getName());
        }

        // Close the input stream and return bytes
        is.close();
        new String(bytes);
        return bytes;
    }

    /**
     * Reads the Script_Log_File_Path configuration property and falls back to the bundle string of
     * the same key.
     */
    private String getLogFilePathFromConf() {

        return MrmConfigCollection.getInstance().getMrmProperty("Script_Log_File_Path", NmsclGuiUtils.getBundleString("Script_Log_File_Path"));
    }

    /**
     * Closes the dialog only when it is a StatusDialog; any other dialog type is left open.
     */
    private void docloseLogCollectionDialog(JDialog dialog) {
        if (dialog != null && dialog instanceof StatusDialog) {
            StatusDialog sd = (StatusDialog) dialog;
            sd.doClose();
        }
    }
    
/**
 * Mirrors the collect list but stages the clear scripts. The order here is reboot reason, then
 * apps and module, then statistics, which differs from the collect list.
 */
private ArrayList<File> clearScriptLogFileList() {
        ArrayList<File> fileList = new ArrayList<File>();

        String userRenratorDirectory = getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator;
        if (rebootReasonCheckBox.isSelected()) {
            try {
                String logsPath = userRenratorDirectory + RESET_REASON_FOLDER + File.separator + RESET_REASON_CLEAR;
                File logFile = new File(logsPath);
                String logsDecrypPath = temp + RESET_REASON_CLEAR;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            } catch (Exception e) {
                Debug.error(e);
            }
        }

        if (appandModuleCheckBox.isSelected()) {

            try {
                String logsPath = userRenratorDirectory + RUNTIME_FOLDER + File.separator + RUNTIME_CLEAR;
                File logFile = new File(logsPath);
                String logsDecrypPath = temp + RUNTIME_CLEAR;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            } catch (Exception e) {
                Debug.error(e);
            }
        }

        if (statLogsCheckBox.isSelected()) {

            try {
                String logsPath = userRenratorDirectory + FMC_STATISTICS_FOLDER + File.separator + FMC_STATISTICS_CLEAR;
                File logFile = new File(logsPath);
                String logsDecrypPath = temp + FMC_STATISTICS_CLEAR;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            } catch (Exception e) {
                Debug.error(e);
            }
        }

        return fileList;
    }

    /**
     * Returns the dialog that a successful send may close.
     */
    public JDialog getDialog() {
        return dialog;
    }

    /**
     * Replacing the dialog changes which window docloseLogCollectionDialog closes after a
     * successful send.
     */
    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Passes any crypto or I/O failure to the caller; the list helpers catch it and skip that
     * script.
     */
    public void decrypt(File inputFile, File outputFile)
            throws Exception {
        KeyStoreMgr.getInstance().doCrypto(DECRYPT_MODE, inputFile, outputFile);
    }
    
     /**
      * Deletes each listed file, skipping null entries, entries that no longer exist, and
      * directories. It then removes the current temp directory only if nothing else is left in it.
      */
     private void deleteTempFolder(File[] fileArray) {

        for (int i = 0; i < fileArray.length; i++) {
            if (fileArray[i] != null) {
                if (!fileArray[i].exists()) {
                    continue;
                }
                if (!fileArray[i].isDirectory()) {
                    fileArray[i].delete();
                }
            }
        }

        // Uses the staging path most recently written to the static temp field.
        File dirFile = new File(temp);

        if (dirFile.isDirectory()) {
            if (dirFile.list().length == 0) {
                dirFile.delete();
            }
        }

    }
     
    /**
     * Checks the folder field. An empty field is accepted; otherwise the parent must be a
     * directory and the path itself must exist, with a warning dialog shown on either failure.
     */
    private boolean checkFolderExists() {
       
        String strPath = logUrlTextField.getText().trim();
        // Returning true here lets every action run with no folder chosen.
        if (strPath.isEmpty() || strPath.equalsIgnoreCase(null)) {
            return true;
        }
        final File file = new File(strPath);

        // Uses the same parent test and the same message as the browse handler.
        if (!new File(file.getParent()).isDirectory()) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Please_choose_a_valid_absolute_folder_path"), Utils.getBundleString("Invalid_Folder_Selection"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

       
        // Only existence is tested here, so a path that names an existing regular file also
        // passes.
        if (!file.exists()) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Please_choose_a_valid_folder_path"), Utils.getBundleString("Invalid_Folder_Selection"), JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;

    }

    /**
     * Recursively deletes a file, or a directory with everything inside it, and logs each
     * deletion. initData uses it to clear the staging folder.
     */
    public void delete(File file)
            throws IOException {

        if (file.isDirectory()) {

            //directory is empty, then delete it
            if (file.list().length == 0) {

                file.delete();
                Debug.print("Directory is deleted : "
                        + file.getAbsolutePath());

            } else {

                //list all the directory contents
                String files[] = file.list();

                // The loop variable shadows the static temp field, so inside this loop temp is an
                // entry name, not the staging path.
                for (String temp : files) {
                    //construct the file structure
                    File fileDelete = new File(file, temp);

                    //recursive delete
                    delete(fileDelete);
                }

                //check the directory again, if empty then delete it
                if (file.list().length == 0) {
                    // The directory is removed only if the recursive calls emptied it; if any
                    // child could not be deleted, the directory stays.
                    file.delete();
                    Debug.print("Directory is deleted : "
                            + file.getAbsolutePath());
                }
            }

        } else {

            //if file, then delete it
            file.delete();
            // The result of delete is not checked, so this message is printed even if the deletion
            // fails.
            Debug.print("File is deleted : " + file.getAbsolutePath());
        }
    }

            
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox appandModuleCheckBox;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton clearButton;
    private javax.swing.JButton clearandcollectButton;
    private javax.swing.JButton collectButton;
    private javax.swing.JButton customBrowseBtn1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel8;
    /**
     * Holds the WrappingLabel note shown above the checkboxes.
     */
    private javax.swing.JTextArea jTextArea3;
    private javax.swing.JPanel logCfgPanel;
    /**
     * Folder path that checkFolderExists validates and the action handlers save as
     * LogFileLocation.
     */
    private javax.swing.JTextField logUrlTextField;
    private javax.swing.JCheckBox rebootReasonCheckBox;
    private javax.swing.JCheckBox statLogsCheckBox;
    // End of variables declaration//GEN-END:variables

}
