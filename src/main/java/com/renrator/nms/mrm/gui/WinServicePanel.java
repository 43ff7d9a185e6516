/*
 * Swing panel that shows and edits the Windows service registration for the server process. The
 * constructor builds the form, then queries WinServiceManager for a service named
 * HOTVIEW_SERVICE_NAME+HOTVIEW_VERSION and fills the fields either from the returned
 * WinServiceConfig or from defaults. Edits set the public changed flag, and most of them also
 * clear the masked password placeholder. doOk only checks that the display name is not blank.
 * saveWinServiceConfig is a separate call: it updates the service when the query found one and
 * creates it otherwise, and shows the returned text when it lacks "SUCCESS".
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.WinServiceConfig;
import com.renrator.nms.util.WinServiceManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.text.AbstractDocument;

public class WinServicePanel extends AbstractConfigPanel {

    public static String HOTVIEW_NAME = NmsclGuiUtils.rebrandedString("HotView");
    public static String HOTVIEW_VERSION = ResourceBundle.getBundle("com/renrator/nms/mrm/BuildInfo").getString("build.version");
    /**
     * Built by plain concatenation: install dir, name, "_Pro_Server_", then version, with no
     * separator added here.
     */
    public static String HOTVIEW_PRO_SERVER_PATH_LINUX = RenratorUtil.getMrmInstallDir()+HOTVIEW_NAME+"_Pro_Server_"+HOTVIEW_VERSION;
    /**
     * Quoted file name padded with spaces; callers strip it, e.g. ` "X.exe" ` becomes `  X.exe  `
     * after the quote replace and `X.exe` after trim.
     */
    public static String HOTVIEW_PRO_SERVER_PATH_WINDOWS = " \""+HOTVIEW_NAME+" Pro Server "+HOTVIEW_VERSION+".exe\" ";
    /**
     * Set true by the edit handlers and reset at the end of initData, so values loaded into the
     * form do not count as user edits.
     */
    public boolean changed = false;
    /**
     * Start codes read from WinServiceConfig.getStartType are matched against these in
     * getServiceStartTypeText: 2 auto, 3 manual, 4 disabled.
     */
    public static final byte SERVICE_START_TYPE_AUTO		= 0x02;
    public static final byte SERVICE_START_TYPE_MANUAL		= 0x03;
    public static final byte SERVICE_START_TYPE_DISABLED		= 0x04;
    public static String HOTVIEW_SERVICE_NAME = NmsclGuiUtils.rebrandedString("HotViewServer");
    /**
     * Chooses updateService versus createService in saveWinServiceConfig; true only when the query
     * in initData returned a config.
     */
    private boolean serviceExist = false;
    /**
     * Null when no service was found by initData.
     */
    WinServiceConfig wsc;
    private static String HELP_TOPIC_ID = "server_cfg";
    
    /**
     * initComponents must run first because initData writes into the fields it creates.
     */
    public WinServicePanel() {
        initComponents();
        initData();
        addValidation();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    private void initData(){
        // The service name is the rebranded name with the version appended and no separator.
        wsc = WinServiceManager.queryService(HOTVIEW_SERVICE_NAME+HOTVIEW_VERSION);
        if(wsc != null){
            // Default executable path: install dir with '/' turned into '\' and "%20" into spaces,
            // followed by the executable name. A non-blank path stored in the service replaces it.
            String binpath = RenratorUtil.getMrmInstallDir().replace("/", "\\").replace("%20", " ")+getHotViewProServer().replace("\"", " ").trim();
            if(wsc.getBinPath() != null && !wsc.getBinPath().trim().isEmpty()){
                binpath = wsc.getBinPath();
            }
            pathTextField.setText(binpath);
            // The stored start code is mapped to its localized label. An unrecognised code gives "",
            // so the combo selection is left as it was.
            String startTypeText = getServiceStartTypeText(wsc.getStartType());
            startupTypeCombo.setSelectedItem(startTypeText.isEmpty() ? startTypeText : MrmGuiUtils.getBundleString(startTypeText));
            // The service name itself is shown in serviceNameLabel, so only the display name is
            // editable.
            displayNameTextField.setText(wsc.getDisplayName());
            serviceExist = true;
        }else{
            // Same default path as the found-service branch, used when no service exists yet.
            pathTextField.setText(RenratorUtil.getMrmInstallDir().replace("/", "\\").replace("%20", " ")+getHotViewProServer().replace("\"", " ").trim());
            startupTypeCombo.setSelectedItem("Automatic");
            // A new service starts with a display name equal to its service name.
            displayNameTextField.setText(HOTVIEW_SERVICE_NAME+HOTVIEW_VERSION);
            serviceExist = false;
        }
        serviceNameLabel.setText(HOTVIEW_SERVICE_NAME+HOTVIEW_VERSION);
        // Display only; saveWinServiceConfig reads user.name again and does not use this field.
        usernameTextField.setText(System.getProperty("user.name"));
        // Selecting a combo item above can fire startupTypeComboItemStateChanged, which clears the
        // placeholder set in initComponents, so it is restored here.
        passwordTextField.setText("********");
        // Undoes changed=true set by item events from the setSelectedItem calls above.
        changed = false;
    }
    
    /**
     * Any OS name not containing "linux" (case-insensitive) gets the Windows file name.
     */
    public String getHotViewProServer(){
        if(System.getProperty("os.name").toLowerCase().contains("linux")){
            return HOTVIEW_PRO_SERVER_PATH_LINUX;
        }else{
            return HOTVIEW_PRO_SERVER_PATH_WINDOWS;
        }
    }
    /**
     * Maps a localized combo label back to the keywords "auto", "demand" or "disabled"; any other
     * label gives "". text must not be null, because equals is called on it.
     */
    public String getServiceStartType(String text){
        if(text.equals(MrmGuiUtils.getBundleString("Automatic"))){
            return "auto";
        }else if(text.equals(MrmGuiUtils.getBundleString("Manual"))){
            return "demand";
        }else if(text.equals(MrmGuiUtils.getBundleString("Disabled"))){
            return "disabled";
        }
        return "";
    }
    
    /**
     * Example: 3 gives "Manual", and 0 or 5 give "". The returned key is not localized; initData
     * localizes it through the bundle.
     */
    public String getServiceStartTypeText(int service){
        switch(service) {
            case SERVICE_START_TYPE_AUTO:
                return "Automatic";
            case SERVICE_START_TYPE_MANUAL:
                return "Manual";
            case SERVICE_START_TYPE_DISABLED:
                return "Disabled";
            default:
                return "";
        }
    }
    /**
     * Both fields get a DocumentSizeFilter built with 30.
     */
    private void addValidation() {
        ((AbstractDocument) displayNameTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(30));
        ((AbstractDocument) passwordTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(30));
    }    

    /**
     * A display name that is empty or only whitespace fails and shows an error dialog with no
     * parent component.
     */
    private boolean validateValues(){
        if(displayNameTextField.getText().trim().equals("")){
            String message = MrmGuiUtils.getBundleString("Display_name_can_not_be_blank!");
            String title = MrmGuiUtils.getBundleString("Error");
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    /**
     * Only validates; nothing is written to the service here, and obj is ignored.
     */
    public boolean doOk(Object obj){
        if(!validateValues()){
            return false;
        }
        return true;
    }
    /**
     * The username is the JVM's user.name. The password is whatever the field holds when this
     * runs. The start type comes from the selected label through getServiceStartType.
     */
    public void saveWinServiceConfig(){
        String result;
        if(serviceExist) {
            result = WinServiceManager.updateService(HOTVIEW_SERVICE_NAME+HOTVIEW_VERSION, System.getProperty("user.name"), new String(passwordTextField.getPassword()), displayNameTextField.getText(), pathTextField.getText(), getServiceStartType(startupTypeCombo.getSelectedItem().toString()));
        }else{
            result = WinServiceManager.createService(HOTVIEW_SERVICE_NAME+HOTVIEW_VERSION, System.getProperty("user.name"), new String(passwordTextField.getPassword()), displayNameTextField.getText(), pathTextField.getText(), getServiceStartType(startupTypeCombo.getSelectedItem().toString()));
        }
        // Any result without "SUCCESS" is shown with its first five characters dropped, e.g.
        // "abcdeMessage" displays "Message".
        if(!result.contains("SUCCESS")){
            String message = result.substring(5);
            String title = MrmGuiUtils.getBundleString("Information");
            JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
        }
    }    

    /**
     * Nothing to roll back, since field values reach the service only through
     * saveWinServiceConfig.
     */
    public void doCancel(Object obj){
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Form layout: one bordered GridBag panel holds label/value rows. Row 0 is the service
        // name, then display name, path, startup type, username and password.
        preferencesPanel = new JPanel();
        jLabel1 = new javax.swing.JLabel();
        serviceNameLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        pathTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        startupTypeCombo = new JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        usernameTextField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        passwordTextField = new javax.swing.JPasswordField();
        jLabel2 = new javax.swing.JLabel();
        displayNameTextField = new javax.swing.JTextField();

        // The outer panel holds only preferencesPanel, laid out along the line axis.
        setLayout(new BoxLayout(this, javax.swing.BoxLayout.LINE_AXIS));

        // Font style 1 is bold.
        preferencesPanel.setBorder(BorderFactory.createTitledBorder(null, MrmGuiUtils.getBundleString("HotView_as_windows_service_configuration"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", 1, 11))); // NOI18N
        preferencesPanel.setLayout(new GridBagLayout());

        jLabel1.setText(MrmGuiUtils.getBundleString("Service_Name_:")); // NOI18N
        // gridx and gridy are left at RELATIVE, so this label lands in row 0, column 0, and
        // serviceNameLabel is placed next to it.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(serviceNameLabel, gridBagConstraints);

        jLabel3.setText(MrmGuiUtils.getBundleString("Path_To_Executable_:")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel3, gridBagConstraints);

        pathTextField.setColumns(20);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(pathTextField, gridBagConstraints);

        jLabel4.setText(MrmGuiUtils.getBundleString("Startup_Type_:")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel4, gridBagConstraints);

        // The items are the localized labels that getServiceStartType maps back to keywords, and
        // that initData selects after localizing.
        startupTypeCombo.setModel(new DefaultComboBoxModel<>(new String[] {MrmGuiUtils.getBundleString("Automatic"), MrmGuiUtils.getBundleString("Manual"), MrmGuiUtils.getBundleString("Disabled")}));
        startupTypeCombo.setPreferredSize(new Dimension(172, 22));
        // Only the item listener has an effect; the action and focus handlers it registers
        // alongside are empty.
        startupTypeCombo.addItemListener(new ItemListener() {
            @Override
			public void itemStateChanged(ItemEvent evt) {
                startupTypeComboItemStateChanged(evt);
            }
        });
        startupTypeCombo.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                startupTypeComboActionPerformed(evt);
            }
        });
        startupTypeCombo.addFocusListener(new FocusAdapter() {
            @Override
			public void focusGained(FocusEvent evt) {
                startupTypeComboFocusGained(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(startupTypeCombo, gridBagConstraints);

        jLabel5.setText(MrmGuiUtils.getBundleString("Username_")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel5, gridBagConstraints);

        usernameTextField.setColumns(20);
        // Read-only, because saving uses the JVM user name rather than this field.
        usernameTextField.setEditable(false);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(usernameTextField, gridBagConstraints);

        jLabel6.setText(MrmGuiUtils.getBundleString("Password_")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel6, gridBagConstraints);

        passwordTextField.setColumns(20);
        // Placeholder mask; the focus, display-name and combo handlers replace it with an empty
        // field.
        passwordTextField.setText("********");
        passwordTextField.addFocusListener(new FocusAdapter() {
            @Override
			public void focusGained(FocusEvent evt) {
                passwordTextFieldFocusGained(evt);
            }
        });
        passwordTextField.addKeyListener(new KeyAdapter() {
            @Override
			public void keyPressed(KeyEvent evt) {
                passwordTextFieldKeyPressed(evt);
            }
            @Override
			public void keyTyped(KeyEvent evt) {
                passwordTextFieldKeyTyped(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(passwordTextField, gridBagConstraints);

        // Added after the rows below it, but gridy 1 places it directly under the service name.
        jLabel2.setText(MrmGuiUtils.getBundleString("Display_Name_:")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(jLabel2, gridBagConstraints);

        displayNameTextField.setColumns(20);
        // Only keyTyped is handled, so the flag reacts to typed characters in this field.
        displayNameTextField.addKeyListener(new KeyAdapter() {
            @Override
			public void keyTyped(KeyEvent evt) {
                displayNameTextFieldKeyTyped(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        preferencesPanel.add(displayNameTextField, gridBagConstraints);

        add(preferencesPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Any typed key marks the form changed and empties the password if it still shows the
     * placeholder.
     */
    private void displayNameTextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_displayNameTextFieldKeyTyped
        changed = true;
        if(new String(passwordTextField.getPassword()).equals("********")){
            passwordTextField.setText("");
        }
    }//GEN-LAST:event_displayNameTextFieldKeyTyped

    private void passwordTextFieldKeyPressed(KeyEvent evt) {//GEN-FIRST:event_passwordTextFieldKeyPressed
    }//GEN-LAST:event_passwordTextFieldKeyPressed

    private void startupTypeComboActionPerformed(ActionEvent evt) {//GEN-FIRST:event_startupTypeComboActionPerformed
    }//GEN-LAST:event_startupTypeComboActionPerformed

    /**
     * Only flags the change; the placeholder is already gone because focusing the field clears it.
     */
    private void passwordTextFieldKeyTyped(KeyEvent evt) {//GEN-FIRST:event_passwordTextFieldKeyTyped
        changed = true;
    }//GEN-LAST:event_passwordTextFieldKeyTyped

    /**
     * A selection change fires a deselect and a select event, so this runs twice. The second run
     * finds the placeholder already cleared.
     */
    private void startupTypeComboItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_startupTypeComboItemStateChanged
        changed = true ;
        if(new String(passwordTextField.getPassword()).equals("********")){
            passwordTextField.setText("");
        }    
    }//GEN-LAST:event_startupTypeComboItemStateChanged

    private void startupTypeComboFocusGained(FocusEvent evt) {//GEN-FIRST:event_startupTypeComboFocusGained
    }//GEN-LAST:event_startupTypeComboFocusGained

    /**
     * Focus alone clears the placeholder and sets changed, even when nothing is typed afterwards.
     */
    private void passwordTextFieldFocusGained(FocusEvent evt) {//GEN-FIRST:event_passwordTextFieldFocusGained
        changed = true;
        if(new String(passwordTextField.getPassword()).equals("********")){
            passwordTextField.setText("");
        }    
    }//GEN-LAST:event_passwordTextFieldFocusGained


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField displayNameTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPasswordField passwordTextField;
    private javax.swing.JTextField pathTextField;
    private javax.swing.JPanel preferencesPanel;
    private javax.swing.JLabel serviceNameLabel;
    private javax.swing.JComboBox startupTypeCombo;
    private javax.swing.JTextField usernameTextField;
    // End of variables declaration//GEN-END:variables

	@Override
	public String getHelpTopicId() {
		// The same id is registered with HelpManager in the constructor.
		return HELP_TOPIC_ID;
	}

}
