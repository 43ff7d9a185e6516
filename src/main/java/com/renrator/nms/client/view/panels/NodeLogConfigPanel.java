/*
 * A Swing panel lets the user pick which log categories to collect, clear, or clear and collect on
 * one mesh node, and choose a local folder. Each action button follows the same path. It decrypts
 * the matching encrypted shell scripts from the logScript folder into a shared static temp folder,
 * then asks the RMI remote object to pack them into platformLogs.zip. It reads that archive into
 * bytes and sends them to the node with a path made of a configured value and a packed
 * operation/category code. The temp path must be set before the script-list builders run, because
 * they write their decrypted copies there. A true send status deletes those copies and closes a
 * StatusDialog, and the check-box listeners keep the three action buttons enabled while at least
 * one category is ticked.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Extends AbstractConfigPanel so a host dialog can call doOk, doCancel and getHelpTopicId; the
 * real work happens in the three action-button handlers rather than in doOk.
 */
public class NodeLogConfigPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * The constructor registers this same static value with HelpManager and getHelpTopicId returns
     * it, so both always agree.
     */
    private static String HELP_TOPIC_ID = "";
    /**
     * Holds the category bitmask, rebuilt from zero by each selectedNodeLogCollection call: 1
     * reboot reason, 2 statistics, 4 apps and modules.
     */
    private short logSelected = 0;
    /**
     * Operation codes that getLogOperationData puts in the low 16 bits; clear-and-collect uses 3,
     * numerically the OR of the other two.
     */
    private final int COLLECT_LOG=1;
    private final int CLEAR_LOG=2;
    private final int COLLECT_CLEAR_LOG=3;

    /**
     * PersistenceManager key for the last destination folder; the browse dialog opens there, and
     * every action button overwrites it with the text field's content.
     */
    private static final String LOGFILEPREFSTRING= "LogFileLocation";
    /**
     * Subfolder of the user directory that holds the encrypted scripts, the tmp folder with
     * decrypted copies, and platformLogs.zip.
     */
    private static final String LOGSCRIPT_FOLDER = "logScript";
    private static final String LOGS_FOLDER="/tmp/HV_LC.tar.gz";

    /**
     * Each category subfolder holds one collect script and one clear script, named by the
     * constants below.
     */
    private static final String RESET_REASON_FOLDER = "reset_reason_scripts";
    private static final String STATISTICS_FOLDER = "statistics_scripts";
    private static final String RUNTIME_FOLDER = "runtime_logs_scripts";

    /**
     * Script file names; the decrypted copy in temp keeps the same name, so collect and clear
     * copies never overwrite each other.
     */
    private static final String RESET_REASON_COLLECT="collect_reset_reason.sh";
    private static final String STATISTICS_COLLECT = "collect_stats.sh";
    private static final String RUNTIME_COLLECT ="collect_ram_logs.sh" ;

    private static final String RESET_REASON_CLEAR="clear_reset_reason.sh";
    private static final String STATISTICS_CLEAR = "clear_stats.sh";
    private static final String RUNTIME_CLEAR ="clear_ram_logs.sh" ;


    /**
     * Decrypted for every action whatever boxes are ticked; it sits directly in the logScript
     * folder rather than in a category subfolder.
     */
    private static final String GENERAL_LOG_SCRIPT="collect_logs.sh";

    /**
     * The dialog hosting this panel; after a successful send it is closed only if it is a
     * StatusDialog.
     */
    private JDialog dialog = null;
    /**
     * A two-line notice created in the constructor before initComponents, which installs this same
     * object as jTextArea2.
     */
    private WrappingLabel logSavePathComment;

    /** Creates the log collection panel for the given node */
    public NodeLogConfigPanel(NmsNode node, JDialog dialog) {
        panelNode = node;
        this.dialog = dialog;
        logSavePathComment = new WrappingLabel(Utils.getBundleString("Selected_logs_will_be_stored_in_the_log_path_specified.")+"\n"+
                Utils.getBundleString("Alert_will_be_populated_on_success_or_failure_of_node_log_collection."), true, 2, 50);

        // initComponents must run before initData, because initData reads the check boxes and sets
        // the action buttons.
        initComponents();
        initData();

        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    private void initData()
    {
        // Sets the shared static temp path and wipes any decrypted scripts left over from an
        // earlier run; delete also removes the tmp folder itself. A failure is only logged.
        temp=getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator +"tmp"+File.separator;
        File directory = new File(temp);
        if(directory.exists()) {
            try {
                delete(directory);
            } catch (IOException io) {
                Debug.error(io);
            }
        }
        // New JCheckBoxes start unselected, so on first display this takes the else branch and all
        // three action buttons start disabled until a box is ticked.
        if(rebootReasonCheckBox.isSelected()&&statLogsCheckBox.isSelected()&&appandModuleCheckBox.isSelected())
            enableOrDisableBtn(true);
        else
            enableOrDisableBtn(false);
    }
    @Override
    public  String getHelpTopicId(){
        return HELP_TOPIC_ID;
    }
    /**
     * Always accepts and applies nothing, since each action is carried out at once by its own
     * button.
     */
    @Override
    public boolean doOk(Object object) {

        return true;
    }

    /**
     *  getLogFilePathFromConf()
     *  get the default Script Log File Path from Config
     * */

    private String getLogFilePathFromConf()
    {
        // Reads the Script_Log_File_Path property and falls back to the bundle string of the same
        // key; the handlers append "-" and the packed code to it.
        return MrmConfigCollection.getInstance().getMrmProperty("Script_Log_File_Path",NmsclGuiUtils.getBundleString("Script_Log_File_Path"));
    }
    /**
     * Sets all three action buttons to the same enabled state together.
     */
    private void enableOrDisableBtn(boolean flag){
        collectButton.setEnabled(flag);
        clearButton.setEnabled(flag);
        clearandcollectButton.setEnabled(flag);
    }
    /**
     * Does nothing, yet each action handler calls it after a successful send, just before closing
     * the dialog.
     */
    @Override
    public void doCancel(Object object) {
    }
    // This is used to select log collection parameters
    private short selectedNodeLogCollection()
    {
        // Starts from zero each time, so an unticked box never leaves a stale bit; for example,
        // ticking reboot reason and apps gives 1|4 = 5.
        logSelected=(short)0;
        if(rebootReasonCheckBox.isSelected())
            logSelected|=1;

        if(statLogsCheckBox.isSelected())
            logSelected|=2;

        if(appandModuleCheckBox.isSelected())
            logSelected|=4;

        return logSelected;
    }

    /**
     * Puts the category mask in the upper 16 bits and the operation in the lower 16. Collect with
     * mask 5 gives (5<<16)|1 = 327681; clear-and-collect with all three boxes gives (7<<16)|3 =
     * 458755.
     */
    private int getLogOperationData(short oper, short log)
    {
        int logData=0;
        logData = (log<<16)|oper;
        return logData;
    }

    /**
     * Decrypts the collect script of each ticked category into temp, in the order reboot,
     * statistics, apps, and returns the decrypted copies. A failed decrypt is logged and that
     * script is left out, so the list can be shorter than the number of ticked boxes; temp must
     * already be set.
     */
    private ArrayList<File> collectScriptLogFileList()
    {

        ArrayList<File> fileList= new ArrayList<File>();

        String userRenratorDirectory=  getuserRenratorDirectory()+ LOGSCRIPT_FOLDER + File.separator;

        // Each try covers a single script, so one category failing does not stop the others.
        if(rebootReasonCheckBox.isSelected())
            try
            {
                String s= userRenratorDirectory+ RESET_REASON_FOLDER + File.separator + RESET_REASON_COLLECT;
                File logFile = new File(s);
                String logsDecrypPath= temp + RESET_REASON_COLLECT;
                File logsDecrypPathFile = new File(logsDecrypPath);
                 decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            }

            catch(Exception ioe)
            {
                Debug.error(ioe);
            }
        if(statLogsCheckBox.isSelected())
            try
            {
                String s1= userRenratorDirectory + STATISTICS_FOLDER + File.separator+ STATISTICS_COLLECT;
                File logFile = new File(s1);
                String logsDecrypPath= temp + STATISTICS_COLLECT;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            }
            catch(Exception ioe)
            {
                Debug.error(ioe);
            }

        if(appandModuleCheckBox.isSelected())
            try
            {
               String s2= userRenratorDirectory+ RUNTIME_FOLDER + File.separator + RUNTIME_COLLECT;
                File logFile = new File(s2);
                String logsDecrypPath= temp + RUNTIME_COLLECT;
                File logsDecrypPathFile = new File(logsDecrypPath);
                 decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            }
            catch(Exception ioe)
            {
                Debug.error(ioe);
            }

        return fileList;
    }

    /**
     * Works like the collect builder but uses the clear scripts, in the order reboot, apps,
     * statistics; a failing script is logged and skipped in the same way.
     */
    private ArrayList<File> clearScriptLogFileList()
    {

        ArrayList<File> fileList= new ArrayList<File>();

        String userRenratorDirectory= getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator;

        if(rebootReasonCheckBox.isSelected())
            try
            {
                String s4= userRenratorDirectory+ RESET_REASON_FOLDER + File.separator + RESET_REASON_CLEAR;
                File logFile = new File(s4);
                String logsDecrypPath= temp + RESET_REASON_CLEAR;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            }
            catch(Exception ioe)
            {
                Debug.error(ioe);
            }
        if(appandModuleCheckBox.isSelected())
            try
            {
                String s5= userRenratorDirectory + RUNTIME_FOLDER + File.separator + RUNTIME_CLEAR;
                File logFile = new File(s5);
                String logsDecrypPath= temp + RUNTIME_CLEAR;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            }
            catch(Exception ioe)
            {
                Debug.error(ioe);
            }

        if(statLogsCheckBox.isSelected())
            try
            {
                String s6= userRenratorDirectory + STATISTICS_FOLDER + File.separator + STATISTICS_CLEAR;
                File logFile = new File(s6);
                String logsDecrypPath= temp + STATISTICS_CLEAR;
                File logsDecrypPathFile = new File(logsDecrypPath);
                decrypt(logFile, logsDecrypPathFile);
                fileList.add(logsDecrypPathFile);
            }
            catch(Exception ioe)
            {
                Debug.error(ioe);
            }
        return fileList;
    }
    /**
     * Returns a one-element list with the decrypted general script, or an empty list if decryption
     * throws; the check boxes play no part.
     */
    private ArrayList<File> getScriptLogFileList()
    {
        ArrayList<File> fileList= new ArrayList<File>();

        String userRenratorDirectory = getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator;

        try
        {
            String s7= userRenratorDirectory +File.separator + GENERAL_LOG_SCRIPT;
            File logFile = new File(s7);
            String logsDecrypPath= temp + GENERAL_LOG_SCRIPT;
            File logsDecrypPathFile = new File(logsDecrypPath);
            decrypt(logFile, logsDecrypPathFile);
            fileList.add(logsDecrypPathFile);

        }
        catch(Exception ioe)
        {
            Debug.error(ioe);
        }
        return fileList;
    }
    /**
     * Deletes any old platformLogs.zip in the logScript folder, asks the remote object to build an
     * archive named platformLogs from the given files, and returns the expected path without
     * checking that it exists. A failed remote call is only logged, and the caller's later read
     * then throws into its catch.
     */
    private File createLogArchive(ArrayList<File> logFileList)
    {
        String userRenratorDirectory= getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator + "platformLogs.zip";
        File file = new File(userRenratorDirectory);

        if(file == null||file.isDirectory()||file.exists())
            file.delete();

        ArrayList<File>fileList = logFileList;
        // toArray fills the presized array in list order, so the archive request keeps the order
        // the builders produced.
        File[] fileArray = new File[fileList.size()];
        fileArray =fileList.toArray(fileArray);
        try
        {
            NmsRmiUtil.getRmiRemoteObject().createLogArchiveFile("platformLogs", fileArray);
        } catch (Exception e) {
            Debug.error(e);
        }
        return new File(userRenratorDirectory);
    }

    /**
     * Apps-and-modules box: sets mask bit 4 and selects the runtime log scripts.
     */
    private javax.swing.JCheckBox appandModuleCheckBox;
    private javax.swing.JButton collectButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton clearButton;
    private javax.swing.JButton clearandcollectButton;
    private javax.swing.JButton customBrowseBtn1;

    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JTextArea jTextArea2;
    private javax.swing.JPanel logCfgPanel;
    /**
     * Destination folder text, validated by checkFolderExists and saved as a preference by each
     * action; it is not part of the message sent to the node.
     */
    private javax.swing.JTextField logUrlTextField;
    /**
     * Reboot-reason box: sets mask bit 1 and selects the reset-reason scripts.
     */
    private javax.swing.JCheckBox rebootReasonCheckBox;

    /**
     * Statistics box: sets mask bit 2 and selects the stats scripts.
     */
    private javax.swing.JCheckBox statLogsCheckBox;
    /**
     * The node whose IP receives every message; set once in the constructor.
     */
    private NmsNode panelNode;

    /**
     * Lays out a BorderLayout with the titled log area in the centre and the buttons along the
     * bottom. The centre GridBagLayout puts the notice at row 0, the boxes at row 3 and the folder
     * row at row 6 across six columns. Empty rows take no height, so only their order matters.
     */
    private void initComponents() {
        logCfgPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();

        // Because a WrappingLabel is assigned to a JTextArea field, it is a JTextArea subtype; its
        // text was already set in the constructor.
        jTextArea2= logSavePathComment;



        jPanel3 = new javax.swing.JPanel();
        rebootReasonCheckBox = new javax.swing.JCheckBox();
        statLogsCheckBox = new javax.swing.JCheckBox();
        appandModuleCheckBox = new javax.swing.JCheckBox();
        jPanel8 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        logUrlTextField = new javax.swing.JTextField();
        customBrowseBtn1= new javax.swing.JButton();
        buttonPanel= new javax.swing.JPanel();
        collectButton = new javax.swing.JButton();
        clearButton = new javax.swing.JButton();
        clearandcollectButton = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(400, 170));
        setMinimumSize(new java.awt.Dimension(550, 200));
        setPreferredSize(new java.awt.Dimension(550, 400));
        setLayout(new java.awt.BorderLayout());

        logCfgPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Node_Log_Collection")));

        logCfgPanel.setMinimumSize(new java.awt.Dimension(400, 250));
        logCfgPanel.setPreferredSize(new java.awt.Dimension(400, 270));
        logCfgPanel.setLayout(new java.awt.GridBagLayout());

        jPanel2.setMinimumSize(new java.awt.Dimension(450, 45));
        jPanel2.setPreferredSize(new java.awt.Dimension(450, 45));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jTextArea2.setFont(new java.awt.Font("Tahoma", 0, 12));
        jTextArea2.setMinimumSize(new java.awt.Dimension(430, 45));
        jTextArea2.setPreferredSize(new java.awt.Dimension(430, 45));

        jPanel2.add(jTextArea2, java.awt.BorderLayout.CENTER);

        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 1, 0);
        logCfgPanel.add(jPanel2, gridBagConstraints);

        jPanel3.setMinimumSize(new java.awt.Dimension(200, 100));
        jPanel3.setPreferredSize(new java.awt.Dimension(350, 120));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        rebootReasonCheckBox.setText(Utils.getBundleString("Last_Reboot_Reason_Logs"));
        rebootReasonCheckBox.setToolTipText(Utils.getBundleString("Last_Reboot_Reason_Logs"));

        rebootReasonCheckBox.setMaximumSize(new java.awt.Dimension(173, 23));
        rebootReasonCheckBox.setMinimumSize(new java.awt.Dimension(173, 23));
        rebootReasonCheckBox.setPreferredSize(new java.awt.Dimension(200, 23));
        // Each check-box listener reruns the any-box-ticked test, so the buttons follow the boxes.
        rebootReasonCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rebootReasonCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(rebootReasonCheckBox, gridBagConstraints);

        statLogsCheckBox.setText(Utils.getBundleString("Stats_Logs"));
        statLogsCheckBox.setToolTipText(Utils.getBundleString("Stats_Logs"));
        statLogsCheckBox.setMaximumSize(new java.awt.Dimension(173, 23));
        statLogsCheckBox.setMinimumSize(new java.awt.Dimension(173, 23));
        statLogsCheckBox.setPreferredSize(new java.awt.Dimension(200, 23));
        statLogsCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                statLogsCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;

        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(statLogsCheckBox, gridBagConstraints);

        appandModuleCheckBox.setText(Utils.getBundleString("Apps_and_Module_Logs"));
        appandModuleCheckBox.setToolTipText(Utils.getBundleString("Apps_and_Module_Logs"));
        appandModuleCheckBox.setMaximumSize(new java.awt.Dimension(173, 23));
        appandModuleCheckBox.setMinimumSize(new java.awt.Dimension(173, 23));
        appandModuleCheckBox.setPreferredSize(new java.awt.Dimension(200, 23));
        appandModuleCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                appandModuleCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(appandModuleCheckBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 1, 0);
        logCfgPanel.add(jPanel3, gridBagConstraints);

        jPanel8.setMinimumSize(new java.awt.Dimension(450, 31));
        jPanel8.setPreferredSize(new java.awt.Dimension(500, 40));
        jPanel8.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(Utils.getBundleString("Folder_Selection"));


        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel8.add(jLabel1, gridBagConstraints);

        logUrlTextField.setColumns(20);
        logUrlTextField.setToolTipText(Utils.getBundleString("Log_collect_tool_tip"));
        logUrlTextField.setMinimumSize(new Dimension(250, 20));
        logUrlTextField.setPreferredSize(new Dimension(250, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel8.add(logUrlTextField, gridBagConstraints);

        customBrowseBtn1.setText(Utils.getBundleString("Browse"));
        // Browse fills both the text field and the saved preference.
        customBrowseBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customBrowseBtn1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);

        jPanel8.add(customBrowseBtn1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;

        gridBagConstraints.gridwidth=6;
        logCfgPanel.add(jPanel8, gridBagConstraints);

        add(logCfgPanel, java.awt.BorderLayout.CENTER);
        buttonPanel.setMinimumSize(new java.awt.Dimension(400, 40));
        buttonPanel.setPreferredSize(new java.awt.Dimension(400, 40));
        buttonPanel.setLayout(new java.awt.GridBagLayout());
        collectButton.setText(Utils.getBundleString("Collect_Log"));
        collectButton.setToolTipText(Utils.getBundleString("This_will_fetch_the_selected_logs"));
        // The three action handlers differ only in which script lists they gather and which
        // operation code they pack.
        collectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                collectButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        buttonPanel.add(collectButton, gridBagConstraints);

        clearButton.setText(Utils.getBundleString("Clear_Log"));
        clearButton.setToolTipText(Utils.getBundleString("This_will_clear_the_selected_logs"));
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });
        // The buttons go in columns 0, 3 and 5 of one row; GridBagLayout gives empty columns no
        // width, so this only fixes their left-to-right order.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        buttonPanel.add(clearButton, gridBagConstraints);

        clearandcollectButton.setText(Utils.getBundleString("Clear_and_Collect_Log"));
        clearandcollectButton.setToolTipText(Utils.getBundleString("This_will_clear_and_fetch_the_selected_logs"));
        clearandcollectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearandcollectButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        buttonPanel.add(clearandcollectButton, gridBagConstraints);
        add(buttonPanel, BorderLayout.PAGE_END);
    }

    /**
     * Disables the buttons only when every box is unticked, and any single tick enables them; the
     * other two box handlers repeat the same test.
     */
    private void rebootReasonCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if(!rebootReasonCheckBox.isSelected()&&!statLogsCheckBox.isSelected()&&!appandModuleCheckBox.isSelected())
            enableOrDisableBtn(false);
        else
            enableOrDisableBtn(true);

    }

    private void statLogsCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if(!rebootReasonCheckBox.isSelected()&&!statLogsCheckBox.isSelected()&&!appandModuleCheckBox.isSelected())
            enableOrDisableBtn(false);
        else
            enableOrDisableBtn(true);
    }

    /**
     * Joins all lines with their terminators dropped, so a file with lines "a" and "b" gives "ab".
     * It returns null after logging a read failure, and the finally block closes the reader in
     * both cases.
     */
    public String readFile(File f){
        StringBuilder sb = new StringBuilder();
        BufferedReader br = null;
        try {

            br = new BufferedReader(new FileReader(f));
            String sCurrentLine;
            while ((sCurrentLine = br.readLine()) != null)
                sb.append(sCurrentLine);
        }
        catch (IOException e) {
            Debug.error(e);
            return null;
        }
        finally {
            try
            {
                if (br != null)
                    br.close();
            } catch (IOException ex) {
                Debug.error(ex);
            }
        }
        return sb.toString();
    }

    private void appandModuleCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if(!rebootReasonCheckBox.isSelected()&&!statLogsCheckBox.isSelected()&&!appandModuleCheckBox.isSelected())
            enableOrDisableBtn(false);
        else
            enableOrDisableBtn(true);
    }

    /**
     * Collect flow: validate the folder, save it, reset temp, decrypt the ticked collect scripts
     * plus the general script, archive them, and send the bytes to the node. Any exception from
     * reading or sending deletes the decrypted files and is logged.
     */
    private void collectButtonActionPerformed(java.awt.event.ActionEvent evt) {

        if(!checkFolderExists())
            return;

        String absolutePath = logUrlTextField.getText();
        // Saved before any work starts, so the chosen folder is kept even if the send fails later.
        PersistenceManager.getInstance().setNmsProperty(LOGFILEPREFSTRING, absolutePath);
        PersistenceManager.getInstance().saveNmsProperties();
        // Rebuilt here because temp is static and shared with other instances, and the builders
        // below write into it.
        temp=getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator +"tmp"+File.separator;
        ArrayList<File> logFileList1 = collectScriptLogFileList();

        ArrayList<File> logFileList2 = getScriptLogFileList();
        ArrayList<File> logFileList= new ArrayList<File>();
        logFileList.addAll(logFileList1);
        logFileList.addAll(logFileList2);
        File LogZipfile= null;
        // With no decrypted files no archive is requested and LogZipfile stays null;
        // readBytesFromFile then throws, and the catch below handles it.
        if(logFileList.size() > 0) {
            LogZipfile = createLogArchive(logFileList);
        }

        int logdata = getLogOperationData((short)COLLECT_LOG, selectedNodeLogCollection());
        try {
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            byte[] urlBytes = readBytesFromFile(LogZipfile);
            Object payload = urlBytes;
            String path = getLogFilePathFromConf()+"-"+logdata;
            // All three action handlers pass message code 44, 0 and false unchanged; only the path
            // and the payload differ.
            NmsResult logResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), panelNode.getNodeIp(), 44, path, payload, 0, false);
            // Only a true status cleans up and closes the dialog; on a false status the decrypted
            // scripts stay in temp and the dialog stays open.
            if(logResult.getReturnStatus())
            {
                File[] fileArray = new File[logFileList.size()];
                fileArray =logFileList.toArray(fileArray);
                // Deletes the decrypted scripts, then temp if it is now empty; platformLogs.zip is
                // not touched here.
                deleteTempFolder(fileArray);
                doCancel(this);
                docloseLogCollectionDialog(dialog);
            }

        } catch (Exception e) {
            if(logFileList.size() > 0) {
                File[] fileArray = new File[logFileList.size()];
                fileArray =logFileList.toArray(fileArray);
                deleteTempFolder(fileArray);

            }
            Debug.error(e);
        }
    }
    /**
     * Asks the remote object for this client's directory on every call, logging any failure and
     * returning an empty string. Callers append the logScript folder name straight after it, with
     * no separator in between.
     */
    public String getuserRenratorDirectory()
    {
        String logResult="";
        try {

            logResult=NmsRmiUtil.getRmiRemoteObject().getuserRenratorDirectory(RenratorUtil.getClientId());

        } catch (Exception e) {
            Debug.error(e);
        }
        return logResult;
    }

    /**
     * Deletes platformLogs.zip from the logScript folder and returns File.delete's result, which
     * is false if the file is absent.
     */
    private boolean deleteLogZipFile()
    {
        String userRenratorDirectory= getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator + "platformLogs.zip";
        File file = new File(userRenratorDirectory);

        return file.delete();
    }

    /**
     * Reads the whole file into an array sized from File.length, rejecting files longer than
     * Integer.MAX_VALUE bytes before allocating. It throws IOException if the stream ends before
     * the array is full.
     */
    public byte[] readBytesFromFile(File file) throws IOException
    {
        InputStream is = new FileInputStream(file);
        // Get the size of the file
        long length = file.length();
        if (length > Integer.MAX_VALUE)
        {
            String errStr = "Could not completely read file "+ file.getName()+" as it is too long ("+length+" bytes, max supported "+Integer.MAX_VALUE+")";
            ApLogManager.info(errStr);
            throw new IOException(errStr);
        }

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int)length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // read may return fewer bytes than asked for, so offset advances until the array is full
        // or read returns -1; a 10-byte file read as 6 then 4 ends at offset 10.
        while (offset < bytes.length
                && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0)
        {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length)
        {
            Debug.print("##### Could not completely read file" + file.getName());
            throw new IOException("Could not completely read file " + file.getName());
        }
        // Close the input stream and return bytes
        is.close();
        String str = new String(bytes);
        return bytes;
    }

    /**
     * Follows the same flow as collect but uses the clear scripts and CLEAR_LOG; with only
     * statistics ticked the code is (2<<16)|2 = 131074.
     */
    private void clearButtonActionPerformed(java.awt.event.ActionEvent evt){

        if(!checkFolderExists())
            return;
        String absolutePath = logUrlTextField.getText();
        PersistenceManager.getInstance().setNmsProperty(LOGFILEPREFSTRING, absolutePath);
        PersistenceManager.getInstance().saveNmsProperties();
        temp=getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator +"tmp"+File.separator;
        ArrayList<File> logFileList1 = clearScriptLogFileList();
        ArrayList<File> logFileList2 = getScriptLogFileList();
        ArrayList<File> logFileList= new ArrayList<File>();
        logFileList.addAll(logFileList1);
        logFileList.addAll(logFileList2);

        // Computed before the archive here, unlike in collect; the order does not matter, since
        // neither step uses the other's result.
        int logdata = getLogOperationData((short) CLEAR_LOG, selectedNodeLogCollection());
        File LogZipfile= null;
        if(logFileList.size() > 0) {
            LogZipfile = createLogArchive(logFileList);
        }

        try{
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            byte[] urlBytes = readBytesFromFile(LogZipfile);
            Object payload = urlBytes;
            String path = getLogFilePathFromConf()+"-"+logdata;

            NmsResult logResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), panelNode.getNodeIp(), 44, path, payload, 0, false);
            if(logResult.getReturnStatus())
            {
                File[] fileArray = new File[logFileList.size()];
                fileArray =logFileList.toArray(fileArray);

                deleteTempFolder(fileArray);
                doCancel(this);
                docloseLogCollectionDialog(dialog);
            }

        }catch(Exception e){
            if(logFileList.size() > 0) {
                File[] fileArray = new File[logFileList.size()];
                fileArray =  logFileList.toArray(fileArray);
                deleteTempFolder(fileArray);

            }
            Debug.error(e);
        }

    }

    /**
     * Puts the collect scripts, then the clear scripts, then the general script into one archive
     * and sends it with operation 3; all three boxes give 458755.
     */
    private void clearandcollectButtonActionPerformed(java.awt.event.ActionEvent evt) {

        if(!checkFolderExists())
            return;
        String absolutePath = logUrlTextField.getText();
        PersistenceManager.getInstance().setNmsProperty(LOGFILEPREFSTRING, absolutePath);
        PersistenceManager.getInstance().saveNmsProperties();
        temp=getuserRenratorDirectory() + LOGSCRIPT_FOLDER + File.separator +"tmp"+File.separator;

        ArrayList<File> logFileList1 = collectScriptLogFileList();
        ArrayList<File> logFileList2 = clearScriptLogFileList();
        ArrayList<File> logFileList3 = getScriptLogFileList();
        ArrayList<File> logFileList= new ArrayList<File>();
        logFileList.addAll(logFileList1);
        logFileList.addAll(logFileList2);
        logFileList.addAll(logFileList3);
        int logdata = getLogOperationData((short) COLLECT_CLEAR_LOG, selectedNodeLogCollection());
        File LogZipfile= null;
        if(logFileList.size() > 0) {
            LogZipfile = createLogArchive(logFileList);
        }
        try{
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();

            byte[] urlBytes = readBytesFromFile(LogZipfile);
            Object payload = urlBytes;
            String path = getLogFilePathFromConf()+"-"+logdata;
            NmsResult logResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), panelNode.getNodeIp(), 44, path, payload, 0, false);
            if(logResult.getReturnStatus())
            {
                File[] fileArray = new File[logFileList.size()];
                fileArray =logFileList.toArray(fileArray);

                deleteTempFolder(fileArray);
                doCancel(this);
                docloseLogCollectionDialog(dialog);
            }
        }catch(Exception e){
            if(logFileList.size() > 0) {
                File[] fileArray = new File[logFileList.size()];
                fileArray = logFileList.toArray(fileArray);
                deleteTempFolder(fileArray);
            }
            Debug.error(e);
        }

    }
    /**
     * Opens a directories-only chooser at the saved folder and requires the chosen folder's parent
     * to be a directory. It then writes the absolute path to both the text field and the
     * preference; cancelling changes nothing.
     */
    private void customBrowseBtn1ActionPerformed(java.awt.event.ActionEvent evt) {

        logUrlTextField.setEnabled(true);
        String startDir = PersistenceManager.getInstance().getNmsProperty(LOGFILEPREFSTRING, "");
        JFileChooser fc = new JFileChooser(startDir);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);

        int returnVal = fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();

            File pathFile = new File(file.getParent());
            if(!pathFile.isDirectory())
            {
                JOptionPane.showMessageDialog(Utils.getDialog(this),
                        Utils.getBundleString("Please_choose_a_valid_absolute_folder_path"), Utils.getBundleString("Invalid_Folder_Selection"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            String absolutePath = file.getAbsolutePath();

            logUrlTextField.setText("");
            logUrlTextField.setText(absolutePath);
            PersistenceManager.getInstance().setNmsProperty(LOGFILEPREFSTRING, absolutePath);
            PersistenceManager.getInstance().saveNmsProperties();

        }

    }

    /**
     * Empty text passes, so an action can run with no folder chosen. Otherwise the path needs an
     * existing parent directory and must exist itself. For example, "logs" has no parent and gets
     * the absolute-path warning, while "/data/logs" with only /data present gets the valid-path
     * warning. After a warning it returns false, which stops the calling handler.
     */
    private boolean checkFolderExists()
    {
        String strPath=logUrlTextField.getText().trim();

        if(strPath.isEmpty() || strPath.equalsIgnoreCase(null))
            return true;

        File file = new File(strPath);

        // a path without a parent folder is not an absolute folder path
        if(file.getParent() == null || !new File(file.getParent()).isDirectory())
        {
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    Utils.getBundleString("Please_choose_a_valid_absolute_folder_path"), Utils.getBundleString("Invalid_Folder_Selection"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if(!file.exists())
        {
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    Utils.getBundleString("Please_choose_a_valid_folder_path"), Utils.getBundleString("Invalid_Folder_Selection"),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    public JDialog getDialog() {
        return dialog;
    }
    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }
    /**
     * Closes the dialog through doClose only if it is a StatusDialog; any other dialog, or none,
     * is left as it is.
     */
    private void docloseLogCollectionDialog(JDialog dialog) {
        if( dialog != null && dialog instanceof StatusDialog) {
            StatusDialog sd = (StatusDialog) dialog;
            sd.doClose();
        }
    }
    /**
     * The mode passed to KeyStoreMgr.doCrypto so the script files are decrypted rather than
     * encrypted.
     */
    private static final int DECRYPT_MODE = Cipher.DECRYPT_MODE;

    /**
     * Delegates to KeyStoreMgr in decrypt mode and lets any failure propagate; the list builders
     * catch it and leave that script out.
     */
    public void decrypt (File inputFile, File outputFile) throws Exception {

        KeyStoreMgr.getInstance().doCrypto(DECRYPT_MODE, inputFile, outputFile);
    }
    /**
     * Static, so all panel instances share one path; initData and each action handler reassign it
     * before use, and deleteTempFolder removes the folder by this value.
     */
    private static String temp="";

    /**
     * Deletes each listed regular file that still exists, skipping nulls and directories. It then
     * removes the temp folder only if nothing else remains in it.
     */
    private void deleteTempFolder(File[] fileArray)
    {
        for(int i=0; i<fileArray.length; i++) {
            if(fileArray[i] != null &&fileArray[i].exists() && !fileArray[i].isDirectory())
                fileArray[i].delete();
        }
        File dirFile = new File(temp);
        if(dirFile.isDirectory() && dirFile.list().length==0)
        {
            dirFile.delete();                                                             //deletes the folder
        }
    }

    /**
     * Deletes a file or a folder tree depth-first: children first, then the folder once a fresh
     * listing shows it empty. If a child survives, its parent stays too.
     */
    public void delete( File file ) throws IOException {
        if(file.isDirectory()){
            if(file.list().length==0){
                file.delete();
                Debug.print("Directory is deleted : " + file.getAbsolutePath());
            }
            else{
                String files[] = file.list();
                // Inside this loop the variable temp hides the static temp field; it is a child
                // name, joined to its folder by new File(file, temp).
                for (String temp : files) {
                    File fileDelete = new File(file, temp);
                    delete(fileDelete);
                }
                if(file.list().length==0){
                    file.delete();
                    Debug.print("Directory is deleted : " + file.getAbsolutePath());
                }
            }
        }else{
            file.delete();
            Debug.print("File is deleted : " + file.getAbsolutePath());
        }
    }

}
