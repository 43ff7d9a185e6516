/*
 * Shows a dialog that logs the client in to one standalone AP, or to every standalone AP in a
 * chosen group, through the remote NMS object's loginIntoAp call. The constructor loads build info
 * and icons, then runs initComponents, initData and addValidation in that order. initData collects
 * APs that have no node or are not up, plus group names from the main panel's logged-out list.
 * updateIpComboBox then fills the shared sorted model from apLoginList or apGroupList, depending
 * on the checkbox. Picking a combo entry or toggling the checkbox prefills the user name and, in
 * single-AP mode, stores the matching AP in nai. doLogin checks the inputs, then either logs into
 * nai through a SwingWorker or loops over the group's APs in a runnable, and afterwards reports
 * the APs that failed.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.FtMessageDialog;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

public class SApGroupLoginDialog extends javax.swing.JDialog {

    /**
     * AP chosen in single-AP mode. It is set only when the selected combo text matches an entry of
     * apLoginList, and the standalone branch of doLogin reads it; it is null until then.
     */
    private StandaloneApInfo nai = null;

    /**
     * Creates new form SApGroupLoginDialog
     */
    public SApGroupLoginDialog(Frame parent, boolean modal) {
        this(parent, modal, null);
    }

    /**
     * A non-null groupName narrows the group list to that one name in initData and is preselected
     * by updateIpComboBox; the two-argument constructor passes null, which leaves every group
     * available.
     */
    public SApGroupLoginDialog(Frame parent, boolean modal, String groupName) {
        super(parent, modal);

        this.groupName = groupName;

        // Locale, manage options and the image collection are set up before any bundle string or
        // image lookup below, because initComponents reads both.
        RenratorUtil.configureLocale();
        RenratorNMS.initManageOptions();

        ImageCollectionManager.createInstance();

        mrmIcon = new ImageIcon(
                ImageCollectionManager.getImage(104));

        // The logo image is chosen by whether the client runs in standalone-AP mode.
        logoIcon = new ImageIcon(
                ImageCollectionManager.getImage(
                        RenratorUtil.isModeStandAloneAp()
                        ? 19
                        : 101));

        titleString = Utils.getBundleString("Renrator_HotPoint");

        // version and buildNumber must be set before initComponents, because the version label
        // text is built from them; if the BuildInfo bundle or either key is missing, both fall
        // back to "unknown".
        try {
            version = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
            buildNumber = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
        } catch (Exception e) {
            version = "unknown";
            buildNumber = "unknown";
        }

        try {

            // Order matters: initData fills the combo box and fields that initComponents creates,
            // and addValidation installs filters on those fields' documents. An exception at any
            // step skips the later steps and is only logged, so the dialog can still open with an
            // empty list.
            initComponents();
            initData();
            addValidation();

        } catch (Exception e) {
            Debug.error(e);
        }

        setLocationRelativeTo(parent);
        requestFocus();

        // setBounds overrides both the packed size and setLocationRelativeTo, fixing the dialog at
        // 430 by 280 centred on screen; on a 1920 by 1080 screen it lands at x = (1920 - 430) / 2
        // = 745, y = (1080 - 280) / 2 = 400.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 430) / 2, (screenSize.height - 280) / 2, 430, 280);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        license1Label = new javax.swing.JLabel();
        license2Label = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        ipTextLabel = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        userTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        pwdPasswordField = new javax.swing.JPasswordField();
        apGrpNameLabel = new javax.swing.JLabel();
        apGrpNameText = new javax.swing.JTextField();
        ipComboBox = new javax.swing.JComboBox();
        loginTypeCheckBox = new javax.swing.JCheckBox();
        jLabel7 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        loginButton = new javax.swing.JButton();
        quitButton = new javax.swing.JButton();

        // Closing by the window button goes through closeDialog, which hides and then disposes;
        // the dialog is kept above other windows and cannot be resized.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(titleString);
        setAlwaysOnTop(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setIcon(new ImageIcon(ImageCollectionManager.getImage(18)));
        getContentPane().add(jLabel1, java.awt.BorderLayout.WEST);

        jPanel3.setBackground(java.awt.Color.white);
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel2.setBackground(java.awt.Color.white);
        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel5.setIcon(logoIcon);
        jPanel2.add(jLabel5, java.awt.BorderLayout.CENTER);

        jPanel5.setBackground(java.awt.Color.white);
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        jLabel6.setText(Utils.getBundleString("Version") + " " + version
                + " (" + Utils.getBundleString("Build") + " "
                + buildNumber + ")");
        jLabel6.setAlignmentX(0.5F);
        jPanel5.add(jLabel6);

        // In HotviewLite mode both license lines are drawn in red; their text comes from the
        // license and license2 fields.
        if (RenratorUtil.isModeHotviewLite()) {
            license1Label.setForeground(java.awt.Color.red);
        }

        license1Label.setText(license);
        license1Label.setAlignmentX(0.5F);
        jPanel5.add(license1Label);

        if (RenratorUtil.isModeHotviewLite()) {
            license2Label.setForeground(java.awt.Color.red);
        }

        license2Label.setText(license2);
        license2Label.setAlignmentX(0.5F);
        jPanel5.add(license2Label);

        jPanel2.add(jPanel5, java.awt.BorderLayout.SOUTH);

        jPanel3.add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel1.setBackground(java.awt.Color.white);
        jPanel1.setAlignmentX(0.0F);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel6.setBackground(java.awt.Color.white);
        jPanel6.setLayout(new java.awt.GridBagLayout());

        ipTextLabel.setText(ApGuiUtils.getBundleString("AP_IP_Address:"));
        // Rows of the form: row 1 holds the IP or group combo, row 2 the read-only group name
        // (shown only in single-AP mode), row 3 the user name and row 4 the password. Column 0
        // holds right-aligned labels and column 1 left-aligned inputs.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(ipTextLabel, gridBagConstraints);

        jLabel3.setText(Utils.getBundleString("Username:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(jLabel3, gridBagConstraints);

        userTextField.setColumns(10);
        userTextField.setMinimumSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(userTextField, gridBagConstraints);

        jLabel4.setText(Utils.getBundleString("Password:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(jLabel4, gridBagConstraints);

        pwdPasswordField.setColumns(10);
        pwdPasswordField.setMinimumSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(pwdPasswordField, gridBagConstraints);

        apGrpNameLabel.setText(ApGuiUtils.getBundleString("AP_Group:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(apGrpNameLabel, gridBagConstraints);

        apGrpNameText.setMinimumSize(new java.awt.Dimension(100, 20));
        apGrpNameText.setPreferredSize(new java.awt.Dimension(91, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(apGrpNameText, gridBagConstraints);

        // The combo shares the single ipSortedComboBoxModel, so updateIpComboBox changes its
        // entries by adding to the model returned from getIpSortedComboBoxModel.
        ipComboBox.setModel(getIpSortedComboBoxModel());
        ipComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ipComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(ipComboBox, gridBagConstraints);

        loginTypeCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        loginTypeCheckBox.setText(ApGuiUtils.getBundleString("Login_to_Standalone_AP"));
        // The checkbox switches between single-AP login when checked and group login when
        // unchecked, which is its initial state.
        loginTypeCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loginTypeCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // No gridx or gridy is set, so GridBagConstraints.RELATIVE applies, and gridwidth 2 spans
        // both columns.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(loginTypeCheckBox, gridBagConstraints);

        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        jLabel7.setIcon(mrmIcon);
        jPanel1.add(jLabel7, java.awt.BorderLayout.WEST);

        jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel4.setBackground(java.awt.Color.white);
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel7.setBackground(new java.awt.Color(255, 255, 255));

        loginButton.setText(Utils.getBundleString("Login"));
        // As the default button, pressing Enter in the dialog triggers doLogin.
        getRootPane().setDefaultButton(loginButton);
        loginButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doLogin(evt);
            }
        });
        jPanel7.add(loginButton);

        quitButton.setText(Utils.getBundleString("Cancel"));
        quitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doQuit(evt);
            }
        });
        jPanel7.add(quitButton);

        jPanel4.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Closes the dialog
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Cancel handler; it behaves like closing the window, hiding and then disposing the dialog.
     */
    private void doQuit(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Validates the user name and password, then branches on the checkbox: single-AP login of nai
     * through a SwingWorker, or group login of every standalone AP whose group name matches the
     * selected combo entry. Both values are read once here, so the login code uses what was typed
     * at click time.
     */
    private void doLogin(java.awt.event.ActionEvent evt) {

        Object selectedItem = ipComboBox.getSelectedItem();
        final String username = userTextField.getText();
        final String password = new String(pwdPasswordField.getPassword());


        // validUsername rejects the empty string, so an empty user field shows Invalid_Username
        // and returns focus there; validPassword accepts an empty password.
        if (!validUsername(username)) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Username"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            userTextField.requestFocusInWindow();
            return;
        }
        if (!validPassword(password)) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Password"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            pwdPasswordField.requestFocusInWindow();
            return;
        }

        boolean isSelected = loginTypeCheckBox.isSelected();
        if (isSelected) {
            SwingWorker loginWorker = new SwingWorker() {

                // Returns false when the remote call throws or reports a failed login, and null
                // otherwise. finished() closes the dialog in both cases.
                public Object construct() {
                    // The button is not re-enabled, because finished() disposes the dialog
                    // whichever way the login ends.
                    loginButton.setEnabled(false);
                    StringBuffer errorMsg = new StringBuffer();
                    errorMsg.append("Login Failed : ");
                    try {
                        // nai is whatever the combo or checkbox handler last stored. A failed
                        // status appends the server's message only when it is non-blank, giving
                        // for example "Login Failed : bad password".
                        ApResult apResult = NmsRmiUtil.getRmiRemoteObject().loginIntoAp(RenratorUtil.getClientId(), nai, username, password, false);
                        if (!apResult.getReturnStatus()) {
                            String returnMessage = apResult.getReturnMessage();
                            if (returnMessage != null && !returnMessage.trim().equals("")) {
                                errorMsg.append(returnMessage);
                            }
                            JOptionPane.showMessageDialog(SApGroupLoginDialog.this, errorMsg, "Login Failure", JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                    } catch (RemoteException e) {
                        String errorString = "";
                        // Walks the cause chain to its end and keeps the deepest cause's message.
                        // For a RemoteException caused by A, which is caused by B with message
                        // "timeout", the text becomes "Login Failed : timeout". With no cause,
                        // errorString stays "", and a null deepest message leaves only "Login
                        // Failed : ".
                        for (Throwable te = e.getCause(); te != null; te = te.getCause()) {
                            errorString = te.getMessage();
                        }
                        if (errorString != null && !errorString.trim().equals("")) {
                            errorMsg.append(errorString);
                        }
                        JOptionPane.showMessageDialog(SApGroupLoginDialog.this, errorMsg, "Login Failure", JOptionPane.INFORMATION_MESSAGE);
                        Debug.D0_GUI("SApGroupLoginDialog : doLogin : " + e.getMessage());
                        Debug.error(e);
                        return false;
                    }
                    return null;
                }

                @Override
                public void finished() {
                    setVisible(false);
                    dispose();
                }
            };
            loginWorker.start();
        } else {

            try {
                // The AP collection is fetched before the runnable, so the failure summary can map
                // serial numbers to node names.
                ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
                if (selectedItem != null) {
                    // This local shadows the groupName field; it holds the combo text, which in
                    // group mode is a group name.
                    final String groupName = selectedItem.toString();

                    // Only the runnable below fills this list, with one entry per AP of the group;
                    // the summary loop reads it afterwards.
                    final ArrayList<ApResult> apLoginResult = new ArrayList<ApResult>();

                    Runnable r = new Runnable() {

                        public void run() {

                            loginButton.setEnabled(false);
                            StringBuffer errorMsg = new StringBuffer();
                            errorMsg.append("Login Failed : ");
                            try {
                                StandaloneApMgr standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();

                                // Group names are matched case-insensitively. Each login is tried
                                // on its own, so an AP whose call throws does not stop the rest;
                                // the exception is logged and the freshly built ApResult is
                                // recorded in its place.
                                for (StandaloneApInfo standaloneApInfo : standaloneApMgr.values()) {
                                    if (standaloneApInfo.getApGroupName().equalsIgnoreCase(groupName)) {
                                        ApResult apResult = new ApResult();
                                        try {
                                            apResult = NmsRmiUtil.getRmiRemoteObject().loginIntoAp(RenratorUtil.getClientId(), standaloneApInfo, username, password, false);
                                        } catch (Exception e) {
                                            Debug.D0_GUI("SApGroupLoginDialog : doLogin : " + e.getMessage());
                                            Debug.error(e);
                                        }
                                        // Stores the AP on its result, so the summary can name it
                                        // by its serial number.
                                        apResult.setValue(standaloneApInfo);
                                        apLoginResult.add(apResult);
                                    }
                                }
                                // Hides the dialog once every matching AP has been tried.
                                setVisible(false);
                            } catch (Exception e) {
                                Debug.error(e);
                            }
                        }
                    };

                    // show the working dialog here
                    RenratorActionListenerCollection.showWorkingDialogAndDoOperation(
                            Frame.NORMAL,
                            r,
                            "Logging in to AP group " + groupName + "\n" + Utils.getBundleString("Please_wait") + "...",
                            true);

                    // show failure messages for the APs that could not be logged in
                    StringBuffer failedStringBuffer = new StringBuffer();
                    // count is the number of failed APs; the summary dialog is shown only when it
                    // is above zero.
                    int count = 0;
                    for (ApResult apResult : apLoginResult) {
                        if (!apResult.getReturnStatus()) {
                            StandaloneApInfo sapInfo = (StandaloneApInfo) apResult.getValue();

                            // The display name prefers the ApNode known for the serial number and
                            // falls back to the raw serial number.
                            ApNode apNode = apNodeCollection.getApNode(sapInfo.getApSerialNoInt());
                            String dispString = (apNode != null)
                                    ? apNode.toString()
                                    : "" + sapInfo.getApSerialNo();
                            // Entries are joined by a comma and newline, and a non-blank server
                            // message is bracketed. For example, two failures give "ap-1 [ timeout
                            // ],\n1234" when the second AP has no node and a blank message.
                            if (failedStringBuffer.length() > 0) {
                                failedStringBuffer.append(",\n");
                            }
                            String errorMsg = (apResult.getReturnMessage().trim().equals(""))
                                    ? ""
                                    : " [ " + apResult.getReturnMessage() + " ]";
                            failedStringBuffer.append(dispString + errorMsg);
                            ++count;
                        }
                    }

                    if (count > 0) {
                        String msg = ApGuiUtils.getBundleString("Failed_to_load_these_HotPoint(s)_of_AP_group") + " [ " + groupName + " ]\n" + failedStringBuffer.toString();
                        FtMessageDialog.showMessageDialog(Utils.getFrame(this), msg, ApGuiUtils.getBundleString("Load_Failure"));
                    }
                }
            } catch (Exception e) {
                // Failures while fetching the AP collection or building the summary are only
                // logged.
                Debug.D0_GUI(e.getMessage());
            }
        }

    }

    /**
     * Read from the BuildInfo bundle in the constructor and shown in the version label.
     */
    private String buildNumber;
    private String version;

    /**
     * In single-AP mode, finds the apLoginList entry whose dotted IP string equals the selected
     * text, shows its group name read-only, prefills "admin" and records the AP in nai; when
     * nothing matches, nai keeps its previous value. In group mode it only hides the group-name
     * row and prefills "admin" when the text is one of apGroupList.
     */
    private void ipComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        Object selectedItem = ipComboBox.getSelectedItem();
        if (selectedItem != null) {
            boolean isSelected = loginTypeCheckBox.isSelected();
            if (isSelected) {
                for (StandaloneApInfo sapInfo : apLoginList) {
                    int ip = sapInfo.getIpAddr();
                    String ipString = RenratorIpAddress.getIpAddressString(ip);
                    if (ipString.equalsIgnoreCase(selectedItem.toString())) {
                        String groupName = sapInfo.getApGroupName();
                        String loginUser = "admin";
                        apGrpNameLabel.setVisible(true);
                        apGrpNameText.setVisible(true);
                        apGrpNameText.setText(groupName);
                        userTextField.setText(loginUser);
                        // loginUser is the fixed text "admin", so focus goes to the password
                        // field.
                        if (loginUser.equals("")) {
                            userTextField.requestFocusInWindow();
                        } else {
                            pwdPasswordField.requestFocusInWindow();
                        }
                        apGrpNameText.setEditable(false);
                        nai = sapInfo;
                        break;
                    }
                }
            } else {
                for (String groupName : apGroupList) {
                    if (groupName.equalsIgnoreCase(selectedItem.toString())) {
                        String loginUser = "admin";
                        apGrpNameLabel.setVisible(false);
                        apGrpNameText.setVisible(false);

                        userTextField.setText(loginUser);
                        if (loginUser.equals("")) {
                            userTextField.requestFocusInWindow();
                        } else {
                            pwdPasswordField.requestFocusInWindow();
                        }
                        break;
                    }
                }

            }

        }
    }

    /**
     * Rebuilds the combo for the new mode, selects its first entry and applies to it the same
     * prefill as the combo handler. With an empty list nothing is selected and the fields keep
     * their text.
     */
    private void loginTypeCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        boolean isSelected = loginTypeCheckBox.isSelected();
        updateIpComboBox();
        if (getIpSortedComboBoxModel().getSize() > 0) {
            ipComboBox.setSelectedIndex(0);
            // getSelectedItem is non-null here because index 0 was just selected in a non-empty
            // model.
            String selectedItem = ipComboBox.getSelectedItem().toString();
            if (isSelected) {
                for (StandaloneApInfo sapInfo : apLoginList) {
                    int ip = sapInfo.getIpAddr();
                    String ipString = RenratorIpAddress.getIpAddressString(ip);
                    if (ipString.equalsIgnoreCase(selectedItem)) {
                        String groupName = sapInfo.getApGroupName();
                        String loginUser = "admin";
                        apGrpNameLabel.setVisible(true);
                        apGrpNameText.setVisible(true);
                        apGrpNameText.setText(groupName);
                        userTextField.setText(loginUser);
                        if (loginUser.equals("")) {
                            userTextField.requestFocusInWindow();
                        } else {
                            pwdPasswordField.requestFocusInWindow();
                        }
                        apGrpNameText.setEditable(false);
                        nai = sapInfo;
                        break;
                    }
                }
            } else {
                for (String groupName : apGroupList) {
                    if (groupName.equalsIgnoreCase(selectedItem)) {
                        String loginUser = "admin";
                        apGrpNameLabel.setVisible(false);
                        apGrpNameText.setVisible(false);

                        userTextField.setText(loginUser);
                        if (loginUser.equals("")) {
                            userTextField.requestFocusInWindow();
                        } else {
                            pwdPasswordField.requestFocusInWindow();
                        }
                        break;
                    }
                }

            }
        }

    }
    private javax.swing.JLabel apGrpNameLabel;
    private javax.swing.JTextField apGrpNameText;
    private javax.swing.JComboBox ipComboBox;
    private javax.swing.JLabel ipTextLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JLabel license1Label;
    private javax.swing.JLabel license2Label;
    private javax.swing.JButton loginButton;
    private javax.swing.JCheckBox loginTypeCheckBox;
    private javax.swing.JPasswordField pwdPasswordField;
    private javax.swing.JButton quitButton;
    private javax.swing.JTextField userTextField;
    /**
     * Both license texts start empty and are shown as set here.
     */
    private String license = "";
    private String license2 = "";
    private String titleString;
    private ImageIcon logoIcon = null;
    private ImageIcon mrmIcon = null;
    /**
     * Group requested by the constructor; null means all groups. Loop variables with the same name
     * shadow it in several places, so only the uses in initData's final check and in
     * updateIpComboBox's preselection refer to this field.
     */
    private String groupName = null;
    /**
     * The single model behind ipComboBox. It holds IP strings in single-AP mode or group names in
     * group mode.
     */
    private SortedComboBoxModel ipSortedComboBoxModel = new SortedComboBoxModel();
    /**
     * Standalone APs that have no ApNode or whose node is not up, filled by initData. It is the
     * source of the single-AP combo entries and of the nai lookup.
     */
    private ArrayList<StandaloneApInfo> apLoginList = new ArrayList<StandaloneApInfo>();
    /**
     * Group names offered in group mode, each added once by initData.
     */
    private ArrayList<String> apGroupList = new ArrayList<String>();

    /**
     * Returns the same model instance on every call, so callers that add elements change what
     * ipComboBox shows.
     */
    public SortedComboBoxModel getIpSortedComboBoxModel() {
        return ipSortedComboBoxModel;
    }
    

    private void addCancelByEscapeKey() {
        // make the escape key cancel and close this dialog
        ActionListener actionListener = new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doQuit(evt);
            }
        };
        KeyStroke stroke = KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = getRootPane();
        rootPane.registerKeyboardAction(actionListener, stroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Clears the combo and refills its model for the current mode, also renaming the row label: IP
     * strings from apLoginList when the checkbox is checked, otherwise group names from
     * apGroupList.
     */
    private void updateIpComboBox() {

        ipComboBox.removeAllItems();
        boolean isSelected = loginTypeCheckBox.isSelected();
        if (isSelected) {
            ipTextLabel.setText(ApGuiUtils.getBundleString("AP_IP_Address:"));
            for (StandaloneApInfo sapInfo : apLoginList) {
                int ip = sapInfo.getIpAddr();
                String ipString = RenratorIpAddress.getIpAddressString(ip);
                getIpSortedComboBoxModel().addElement(ipString);

            }
        } else {
            ipTextLabel.setText(ApGuiUtils.getBundleString("AP_Group:"));
            for (String groupName : apGroupList) {
                getIpSortedComboBoxModel().addElement(groupName);
            }
            // In group mode the constructor's group is preselected, although initData and the
            // checkbox handler then select index 0.
            getIpSortedComboBoxModel().setSelectedItem(groupName);
        }
    }

    /**
     * Builds apLoginList and apGroupList from the remote managers, then fills the combo and
     * prefills the fields for its first entry; it must run after initComponents.
     */
    private void initData() {
        try {
            StandaloneApMgr standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
            ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
            ArrayList<String> groupList = new ArrayList<String>();
            for (StandaloneApInfo sapInfo : standaloneApMgr.values()) {
                int ip = sapInfo.getIpAddr();
                int serialNo = sapInfo.getApSerialNoInt();
                String ipString = RenratorIpAddress.getIpAddressString(ip);

                ApNode apNode = apNodeCollection.getApNode(serialNo);
                // An AP is offered only if the AP collection has no node for its serial number or
                // that node is not up.
                if (apNode == null || !apNode.isApNodeUp()) {
                    apLoginList.add(sapInfo);
                    // groupList keeps each group name once, in the order in which its first
                    // qualifying AP is found.
                    if (!groupList.contains(sapInfo.getApGroupName())) {
                        groupList.add(sapInfo.getApGroupName());
                    }
                }
            }


            // Group names from the main panel's logged-out list are added first, then groups of
            // down APs not already present. For example, logged-out {G1} and down-AP groups [G2,
            // G1] give [G1, G2].
            HashMap<String, ArrayList<StandaloneApInfo>> loggedOutApList = NmsView.getInstance().getNmsMainPanel().getLoggedOutSApList();
            for (String groupName : loggedOutApList.keySet()) {
                if (!apGroupList.contains(groupName)) {
                    apGroupList.add(groupName);
                }
            }

            for (String groupName : groupList) {
                if (!apGroupList.contains(groupName)) {
                    apGroupList.add(groupName);
                }

            }
            // A constructor-given group replaces the whole list, so only that group is offered,
            // even if no AP belongs to it.
            if (groupName != null) {
                apGroupList.clear();
                if (!apGroupList.contains(groupName)) {
                    apGroupList.add(groupName);
                }
            }

        } catch (Exception e) {
            Debug.D0_AP(e.getMessage());
            Debug.error(e);
        }
        // Runs even after a failure above, so the combo shows whatever the lists gained before the
        // exception.
        updateIpComboBox();
        if (getIpSortedComboBoxModel().getSize() > 0) {
            ipComboBox.setSelectedIndex(0);
            String selectedItem = ipComboBox.getSelectedItem().toString();
            // The checkbox starts unchecked, so on first open the group branch runs.
            boolean isSelected = loginTypeCheckBox.isSelected();
            if (isSelected) {
                for (StandaloneApInfo sapInfo : apLoginList) {
                    int ip = sapInfo.getIpAddr();
                    String ipString = RenratorIpAddress.getIpAddressString(ip);
                    if (ipString.equalsIgnoreCase(selectedItem)) {
                        String groupName = sapInfo.getApGroupName();
                        String loginUser = "admin";
                        apGrpNameLabel.setVisible(true);
                        apGrpNameText.setVisible(true);
                        apGrpNameText.setText(groupName);
                        userTextField.setText(loginUser);
                        if (loginUser.equals("")) {
                            userTextField.requestFocusInWindow();
                        } else {
                            pwdPasswordField.requestFocusInWindow();
                        }
                        apGrpNameText.setEditable(false);
                        nai = sapInfo;
                        break;
                    }
                }
            } else {
                for (String groupName : apGroupList) {
                    if (groupName.equalsIgnoreCase(selectedItem)) {
                        String loginUser ="admin";
                        apGrpNameLabel.setVisible(false);
                        apGrpNameText.setVisible(false);

                        userTextField.setText(loginUser);
                        if (loginUser.equals("")) {
                            userTextField.requestFocusInWindow();
                        } else {
                            pwdPasswordField.requestFocusInWindow();
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * ".+" needs at least one character and no line terminator, so "" fails and "admin" passes.
     */
    private boolean validUsername(String s) {
        Pattern p = Pattern.compile(".+");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * ".*" matches any string without a line terminator, including the empty one.
     */
    private boolean validPassword(String s) {
        Pattern p = Pattern.compile(".*");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * Installs a DocumentSizeFilter built with 15 on the user and password documents. The casts
     * rely on Swing's default text documents being AbstractDocument subclasses.
     */
    private void addValidation() {
        AbstractDocument userText = (AbstractDocument) userTextField.getDocument();
        userText.setDocumentFilter(new DocumentSizeFilter(15));
        AbstractDocument pwdPassword = (AbstractDocument) pwdPasswordField.getDocument();
        pwdPassword.setDocumentFilter(new DocumentSizeFilter(15));

    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds the dialog on the event dispatch thread with an unshown JFrame as parent, which
        // carries the icon, and opens it modally.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {

                JFrame f = new JFrame();
                f.setIconImage(ImageCollectionManager.getImage(1));
                new SApGroupLoginDialog(f, true).setVisible(true);
            }
        });
    }
}
