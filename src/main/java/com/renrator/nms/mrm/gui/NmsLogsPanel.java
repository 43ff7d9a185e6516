/*
 * Lets the user choose a new directory for the NMS logs. Two read-only fields show the
 * "logsDirectory" property, which is read once when the panel is created, and the proposed path.
 * The Browse button opens a directory chooser that starts at the current path and copies a
 * readable, writable directory into the second field, then sets nmsLogConfigChanges.
 * saveNmslogPathConfiguration writes the second field's text as the new property and persists it,
 * and a warning label says the server must restart for the change to apply.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.Debug;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class NmsLogsPanel extends AbstractConfigPanel {

    /**
     * Set to true once the new path has been written and saved.
     */
    public boolean saveChanges = false;
    /**
     * Set when a directory is accepted from the chooser or the second field fires an action.
     * Nothing in this panel resets it.
     */
    public boolean nmsLogConfigChanges = false;
    /**
     * Read once during construction, with "" when the property is unset. Both path fields start
     * from this value.
     */
    String logsDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory", "");
     private static String HELP_TOPIC_ID = "server_cfg";

    public NmsLogsPanel(MrmConfigCollection proxyCfg) {
        initComponents();
        initData();
        HelpManager.getInstance().registerHelp( this, HELP_TOPIC_ID);
    }

    /**
     * Returns the proposed path. It equals the current path until a directory is chosen, so saving
     * without browsing writes the same value back.
     */
    public String getNewLogPath() {

        return jTextField2.getText();
    }

    public boolean isNmsConfigValueChanged() {
        return nmsLogConfigChanges;
    }

    /**
     * Writes and persists the path whether or not anything changed. isNmsConfigValueChanged tells
     * a caller whether a change was made.
     */
    public void saveNmslogPathConfiguration() {
        PersistenceManager.getInstance().setNmsProperty("logsDirectory", getNewLogPath());
        PersistenceManager.getInstance().saveNmsProperties();
        saveChanges = true;
    }

    /**
     * Replaces the "1-10" placeholder texts that initComponents sets. It must run after
     * initComponents, which creates these labels.
     */
    public void initData() {

        warninglabel.setText(MrmGuiUtils.getBundleString("WARNING_:"));
        messagelabel.setText("   " + MrmGuiUtils.getBundleString("HotView_server_restart_required_in_order_to_apply_these_changes."));
    }

    public boolean doOk(Object source) {
        return true;
    }

    public void doCancel(Object source) {
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        jButton1 = new JButton();
        jTextField1 = new JTextField();
        jLabel2 = new JLabel();
        warninglabel = new JLabel();
        messagelabel = new JLabel();
        jTextField2 = new JTextField();

        setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("NMS_Logs_Path")));
        setLayout(new GridBagLayout());

        jLabel1.setText(MrmGuiUtils.getBundleString("Current_Log_Path_:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jLabel1, gridBagConstraints);

        jButton1.setText(MrmGuiUtils.getBundleString("Browse..."));
        ResourceBundle examResources =
                ResourceBundle.getBundle("com/renrator/nms/mrm/gui/MrmGuiResources");
        // Reads the action command from the bundle directly. ResourceBundle.getString throws
        // MissingResourceException if the key is absent.
        jButton1.setActionCommand(examResources.getString("Browse..."));
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                broswePathActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jButton1, gridBagConstraints);

        jTextField1.setEditable(false);
        jTextField1.setText(logsDirectory);
        jTextField1.setMargin(new Insets(4, 4, 4, 4));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jTextField1, gridBagConstraints);

        jLabel2.setText(MrmGuiUtils.getBundleString("Redirect_Logs_To_Path_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jLabel2, gridBagConstraints);

        warninglabel.setForeground(new Color(255, 51, 0));
        warninglabel.setText(MrmGuiUtils.getBundleString("1-10"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Row 11 puts the warning line below rows 0–2. The empty rows between them take no space.
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(warninglabel, gridBagConstraints);

        messagelabel.setText(MrmGuiUtils.getBundleString("1-10"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(messagelabel, gridBagConstraints);

        jTextField2.setEditable(false);
        jTextField2.setText(logsDirectory);
        jTextField2.setMargin(new Insets(4, 4, 4, 4));
        jTextField2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                folderPathActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jTextField2, gridBagConstraints);
    }

    /**
     * The chooser allows directories only and has no all-files filter. After approval, the choice
     * must be readable and writable and then be a directory before the path is copied and the
     * change flag is set. Otherwise an error dialog appears and the field keeps its old text. Any
     * exception brings up a generic dialog and is logged.
     */
    private void broswePathActionPerformed(ActionEvent evt) {

        JFileChooser fc = new JFileChooser();
        File f = new File(logsDirectory);
        fc.setCurrentDirectory(f);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setAcceptAllFileFilterUsed(false);
        if (evt.getSource() != null) {

            int option = fc.showOpenDialog(this);
            if (JFileChooser.APPROVE_OPTION == option) {
                try {

                    String logFilePath = "";
                    File file = fc.getSelectedFile();
                    if (file.canRead() && file.canWrite()) {

                        if (file == null || !file.isDirectory()) {
                            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Please_select_only_folder_path"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                            return;
                        } else {
                            logFilePath = file.getAbsolutePath();
                            jTextField2.setText(logFilePath);
                            nmsLogConfigChanges = true;
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Application_is_not_able_to_read/write_access_to_this_folder"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Something_goes_wrong,_try_to_restart_application_again"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    Debug.error(e);
                }
            }
        }
    }

    /**
     * Only marks the path as changed. The field text itself is read later by getNewLogPath.
     */
    private void folderPathActionPerformed(ActionEvent evt) {
        nmsLogConfigChanges = true;
    }

    /**
     * Widgets created in initComponents. jTextField1 holds the current path and jTextField2 the
     * proposed path.
     */
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JTextField jTextField1;
    private JTextField jTextField2;
    private JLabel messagelabel;
    private JLabel warninglabel;
         public String getHelpTopicId( ) {
        return HELP_TOPIC_ID;
    }
}
