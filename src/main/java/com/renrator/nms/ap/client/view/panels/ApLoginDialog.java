/*
 * Shows a login dialog for one access point and sends the entered credentials to the server over
 * RMI. The constructor reads a login context number from the NodeApInfo and sets up locale, images
 * and build text. It then runs initComponents, initData and addValidation, in that order, and
 * sizes the window. In context 1 the dialog has a management-mode selector and an AP group field,
 * and quitting closes the whole NMS. In other contexts the IP and group are shown read-only and
 * quitting only disposes the dialog. doLogin checks the fields and picks the login path by
 * context, and both paths dispose the dialog when the call ends.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

/**
 * The login dialog for the NMS
 * 
 * 
 */
@SuppressWarnings("serial")
public class ApLoginDialog extends JDialog {

	/**
	 * Assigned only inside the bundle try block, so it stays null when the BuildInfo bundle lookup
	 * throws before reaching it.
	 */
	private String ApIpAddrStr = null;
	/**
	 * The node that pre-fills the IP and group fields and is passed whole to loginIntoAp; in
	 * context 1 doLogin may overwrite its group name with the typed value.
	 */
	private NodeApInfo nai = null;

	/** Creates new form LoginDialog */
	public ApLoginDialog(Frame parent, boolean modal, NodeApInfo nai) {
		super(parent, modal);
		this.nai = nai;
		// Must be set before initComponents and initData, because the icon, the quit label, field
		// visibility and window width all branch on it.
		this.loginContext = nai.retreiveLoginContext();
		RenratorUtil.configureLocale();
		RenratorNMS.initManageOptions();
		// The image collection is created before any getImage call here or in initComponents.
		ImageCollectionManager.createInstance();
		mrmIcon = new ImageIcon(ImageCollectionManager.getImage(104));
		// The logo image depends on whether standalone AP mode is active when the dialog is built.
		logoIcon = new ImageIcon(ImageCollectionManager.getImage(RenratorUtil.isModeStandAloneAp() ? 19 : 101));
		titleString = Utils.getBundleString("Renrator_HotPoint");
		// If any lookup in this block throws, both version strings become "unknown" and every
		// later lookup in the block is skipped.
		try {
			ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo");
			version = bundle.getString("build.version");
			buildNumber = bundle.getString("build.number.major");
			ApIpAddrStr = ApGuiUtils.getBundleString("AP_IP_Address:");
		} catch (Exception err) {
			version = "unknown";
			buildNumber = "unknown";
		}
		// An exception in any of the three steps is logged and skips the steps after it, but the
		// dialog is still sized and returned; e.g. a failure in initData leaves the length filters
		// off.
		try {
			initComponents();
			initData();
			addValidation();
		} catch (Exception err) {
			Debug.error(err);
		}
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// setBounds replaces the size from pack() and centres the window; e.g. on a 1920x1080
		// screen context 1 gives x=(1920-540)/2=690, y=(1080-280)/2=400, while other contexts use
		// width 430 and x=745.
		if (loginContext == 1) {
			this.setBounds((screenSize.width - 540) / 2, (screenSize.height - 280) / 2, 540, 280);
		} else {
			this.setBounds((screenSize.width - 430) / 2, (screenSize.height - 280) / 2, 430, 280);
		}

	}

	/**
	 * Puts the side image WEST of the content pane and a white panel in CENTER. That panel holds
	 * the logo and version lines on top, the form grid in the middle and the button row at the
	 * bottom.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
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
		ipTextField = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		userTextField = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		pwdPasswordField = new javax.swing.JPasswordField();
		apGrpNameLabel = new javax.swing.JLabel();
		apGrpNameText = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		jPanel4 = new javax.swing.JPanel();
		jPanel7 = new javax.swing.JPanel();
		manageLabel = new javax.swing.JLabel();
		manageComboBox = new javax.swing.JComboBox<>();
		applyCheckBox = new javax.swing.JCheckBox();
		loginButton = new javax.swing.JButton();
		quitButton = new javax.swing.JButton();
		// Both this close operation and the windowClosing listener act on the close box; the
		// listener adds the NMS shutdown for context 1.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(titleString);
		setAlwaysOnTop(true);
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jLabel1.setIcon(new javax.swing.ImageIcon(com.renrator.nms.client.view.ImageCollectionManager.getImage(18)));
		getContentPane().add(jLabel1, java.awt.BorderLayout.WEST);

		jPanel3.setBackground(java.awt.Color.white);
		jPanel3.setLayout(new java.awt.BorderLayout());

		jPanel2.setBackground(java.awt.Color.white);
		jPanel2.setLayout(new java.awt.BorderLayout());

		jLabel5.setIcon(logoIcon);
		jPanel2.add(jLabel5, java.awt.BorderLayout.CENTER);

		jPanel5.setBackground(java.awt.Color.white);
		jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

		// Reads as "Version <version> (Build <buildNumber>)", showing "unknown" for both when the
		// bundle could not be read.
		jLabel6.setText(Utils.getBundleString("Version") + " " + version + " (" + Utils.getBundleString("Build") + " " + buildNumber + ")");
		jLabel6.setAlignmentX(0.5F);
		jPanel5.add(jLabel6);

		// The license lines turn red only in HotviewLite mode; their text comes from the license
		// fields, which start empty.
		if (RenratorUtil.isModeHotviewLite())
			license1Label.setForeground(java.awt.Color.red);
		license1Label.setText(license);
		license1Label.setAlignmentX(0.5F);
		jPanel5.add(license1Label);

		if (RenratorUtil.isModeHotviewLite())
			license2Label.setForeground(java.awt.Color.red);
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
		// The IP, username and password rows use explicit cells in column 0 (label) and 1 (field),
		// rows 1 to 3. The AP group label and field below keep default relative constraints.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(ipTextLabel, gridBagConstraints);

		ipTextField.setColumns(10);
		ipTextField.setMinimumSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(ipTextField, gridBagConstraints);

		jLabel3.setText(Utils.getBundleString("Username:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(jLabel3, gridBagConstraints);

		userTextField.setColumns(10);
		userTextField.setMinimumSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(userTextField, gridBagConstraints);

		jLabel4.setText(Utils.getBundleString("Password:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(jLabel4, gridBagConstraints);

		pwdPasswordField.setColumns(10);
		pwdPasswordField.setMinimumSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(pwdPasswordField, gridBagConstraints);

		apGrpNameLabel.setText(ApGuiUtils.getBundleString("AP_Group:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(apGrpNameLabel, gridBagConstraints);

		apGrpNameText.setMinimumSize(new java.awt.Dimension(100, 20));
		apGrpNameText.setPreferredSize(new java.awt.Dimension(91, 19));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(apGrpNameText, gridBagConstraints);

		jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

		// The side icon is chosen by context, mrmIcon for context 1 and meshIcon otherwise.
		jLabel7.setIcon(loginContext == 1 ? mrmIcon : meshIcon);
		jPanel1.add(jLabel7, java.awt.BorderLayout.WEST);

		jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanel4.setBackground(java.awt.Color.white);
		jPanel4.setLayout(new java.awt.BorderLayout());

		jPanel7.setBackground(new java.awt.Color(255, 255, 255));
		manageLabel.setText(Utils.getBundleString("Manage_Options_:"));
		jPanel7.add(manageLabel);

		// These literal items are temporary: initData calls updatemangeCombobox, which replaces
		// them with the RenratorNMS option constants.
		manageComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] {
				"Mesh", "Standalona AP(s)",
				"Standalone CPE" }));
		// Receives both DESELECTED and SELECTED events; the handler acts only on DESELECTED.
		manageComboBox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				manageComboBoxItemStateChanged(evt);
			}
		});

		jPanel7.add(manageComboBox);

		applyCheckBox.setBackground(java.awt.Color.white);
		applyCheckBox.setText(ApGuiUtils.getBundleString("Apply_to_all_AP(s)_in_the_Group"));
		applyCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				applyCheckBoxActionPerformed(evt);
			}
		});

		jPanel7.add(applyCheckBox);

		loginButton.setText(Utils.getBundleString("Login"));
		// Pressing Enter anywhere in the dialog triggers doLogin through this default button.
		getRootPane().setDefaultButton(loginButton);
		loginButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				doLogin(evt);
			}
		});

		jPanel7.add(loginButton);

		// The button label is "Quit" in context 1, where it also shuts down the NMS, and "Cancel"
		// otherwise.
		quitButton.setText(loginContext == 1 ? Utils.getBundleString("Quit") : Utils.getBundleString("Cancel"));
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
	}// GEN-END:initComponents

	/**
	 * Does nothing; the checkbox state is read only when Login is pressed.
	 */
	private void applyCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_applyCheckBoxActionPerformed
	}// GEN-LAST:event_applyCheckBoxActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_closeDialog
		// Closing the window in context 1 ends the whole NMS after disposing the dialog; other
		// contexts only dispose.
		if (loginContext == 1) {
			setVisible(false);
			this.dispose();
			RenratorNMS.closeNms();
		} else {
			setVisible(false);
			this.dispose();
		}
	}// GEN-LAST:event_closeDialog

	/**
	 * Has the same effect as closing the window: hide, dispose and, in context 1 only, close the
	 * NMS.
	 */
	private void doQuit(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_doQuit
		setVisible(false);
		this.dispose();
		if (loginContext == 1) {
			RenratorNMS.closeNms();
		}
	}// GEN-LAST:event_doQuit

	/**
	 * Reads all fields first, then stores the group (context 1), validates, and finally runs the
	 * remote login by one of two paths. Validation failures return early with focus on the bad
	 * field and the dialog left open.
	 */
	private void doLogin(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_doLogin
		ipTextField.getText();
		String apGroupName = apGrpNameText.getText();
		String username = userTextField.getText();
		// The password becomes a String here because loginIntoAp and the validator both take
		// Strings.
		String password = new String(pwdPasswordField.getPassword());
		boolean applyToApGroup = applyCheckBox.isSelected();
		// The typed group is stored into nai and NmsView before validation, so it stays changed
		// even if the username check then rejects the login.
		if (loginContext == 1) {
			if (!apGroupName.equals(nai.getApGroupName())) {
				nai.setApGroupName(apGroupName);
			}
			NmsView.setGroupInfo(apGroupName);
		}
		// ".+" needs at least one character and "." excludes line terminators, so an empty
		// username fails and "admin" passes.
		if (!validUsername(username)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Username"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			userTextField.requestFocusInWindow();
			return;
		}
		// ".*" also matches the empty string, so an empty password passes; only a value with a
		// line terminator fails.
		if (!validPassword(password)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Password"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			pwdPasswordField.requestFocusInWindow();
			return;
		}
		if (loginContext == 1) {
			// construct performs the login and finished hides and disposes the dialog. The Boolean
			// or null from construct is not read by anything shown here.
			SwingWorker loginWorker = new SwingWorker() {
				public Object construct() {
					// Disabled to stop repeat clicks; it is never re-enabled, because the dialog
					// is disposed once the worker finishes.
					loginButton.setEnabled(false);
					StringBuffer errorMsg = new StringBuffer();
					errorMsg.append("Login Failed : ");
					try {
						ApResult apResult = NmsRmiUtil.getRmiRemoteObject().loginIntoAp(RenratorUtil.getClientId(), nai, username, password, applyToApGroup);
						// A null result is treated as success; only a non-null result with a false
						// status shows the server's message.
						if (apResult != null && !apResult.getReturnStatus()) {
							JOptionPane.showMessageDialog(ApLoginDialog.this, apResult.getReturnMessage(), "Login Failure", JOptionPane.INFORMATION_MESSAGE);
							return false;
						}
						// Group name and user are saved under the preference keys only in
						// standalone AP mode; initData reads these keys back in HotviewLite mode.
						if ((loginContext == 1) && (RenratorUtil.isModeStandAloneAp())) {
							PersistenceManager.getInstance().setNmsProperty(apGroupPrefString, nai.getApGroupName());
							PersistenceManager.getInstance().setNmsProperty(apGroupUserPrefString, username);
						}
						return null;
					} catch (RemoteException e) {
						// Appends the message of the deepest of up to two causes under detail.
						// With detail→C→D, D's message follows "Login Failed : ", with detail→C it
						// is C's, and otherwise only the prefix shows.
						if (e.detail != null && e.detail.getCause() != null && e.detail.getCause().getCause() != null) {
							errorMsg.append(e.detail.getCause().getCause().getMessage());
						} else {
							if (e.detail != null && e.detail.getCause() != null) {
								errorMsg.append(e.detail.getCause().getMessage());
							}
						}
						JOptionPane.showMessageDialog(ApLoginDialog.this, errorMsg, "Login Failure", JOptionPane.INFORMATION_MESSAGE);
						Debug.D0_AP("[GUI] : ApLoginDialog : doLogin : " + e.getMessage());
						Debug.error(e);
						return false;
					}
				}

				public void finished() {
					ApLoginDialog.this.setVisible(false);
					ApLoginDialog.this.dispose();
				}
			};
			loginWorker.start();
		} else {
			// A one-element holder lets the Runnable pass its result out, since it cannot assign a
			// local variable. get(0) below needs r to have finished before
			// showWorkingDialogAndDoOperation returns, or it throws IndexOutOfBoundsException.
			final ArrayList<ApResult> apLoginResult = new ArrayList<>();
			Runnable r = new Runnable() {
				@Override
				public void run() {
					loginButton.setEnabled(false);
					StringBuffer errorMsg = new StringBuffer();
					errorMsg.append("Login Failed : ");
					// Pre-built so a RemoteException still yields a result; that result then
					// carries only the error message, with whatever status the no-argument
					// constructor sets.
					ApResult apResult = new ApResult();
					try {
						apResult = NmsRmiUtil.getRmiRemoteObject().loginIntoAp(RenratorUtil.getClientId(), nai, username, password, applyToApGroup);
						if ((loginContext == 1) && (RenratorUtil.isModeStandAloneAp())) {
							PersistenceManager.getInstance().setNmsProperty(apGroupPrefString, nai.getApGroupName());
							PersistenceManager.getInstance().setNmsProperty(apGroupUserPrefString, username);
						}
					} catch (RemoteException e) {
						if (e.detail != null && e.detail.getCause() != null && e.detail.getCause().getCause() != null) {
							errorMsg.append(e.detail.getCause().getCause().getMessage());
						} else {
							if (e.detail != null && e.detail.getCause() != null) {
								errorMsg.append(e.detail.getCause().getMessage());
							}
						}
						apResult.setReturnMessage(errorMsg.toString());
						Debug.D0_AP("[GUI] : ApLoginDialog : doLogin : " + e.getMessage());
						Debug.error(e);
					}
					// Added on both success and failure, so exactly one element is present once
					// run completes.
					apLoginResult.add(apResult);
					ApLoginDialog.this.setVisible(false);
					ApLoginDialog.this.dispose();
				}
			};
			RenratorActionListenerCollection.showWorkingDialogAndDoOperation(0, r,
					Utils.getBundleString("Logging_in_to_AP") + " \n" + Utils.getBundleString("Please_wait") + "...", true);
			ApResult apResult = apLoginResult.get(0);
			// Shown after the runnable has already disposed the dialog, with it still used as the
			// message parent.
			if (apResult != null && !apResult.getReturnStatus()) {
				JOptionPane.showMessageDialog(this, apResult.getReturnMessage(), "Login Failure", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}// GEN-LAST:event_doLogin

	/**
	 * When the selection moves, JComboBox fires DESELECTED for the old item while getSelectedItem
	 * already returns the new one. So the branches below test the option being switched to.
	 */
	private void manageComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_manageComboBoxItemStateChanged
		Object obj = manageComboBox.getSelectedItem();
		// Null is possible during removeAllItems in updatemangeCombobox. At initData, selecting
		// the AP option fires DESELECTED with that option, which matches neither branch, so the
		// dialog stays open.
		if (obj == null || evt.getStateChange() != java.awt.event.ItemEvent.DESELECTED) {
			return;
		}
		String selectedOption = obj.toString();
		// Switching to mesh clears both standalone flags and switching to CPE sets only the CPE
		// flag; either way the dialog is disposed without closing the NMS.
		if (selectedOption.equals(RenratorNMS.MANAGE_MESH_OPTION)) {
			setVisible(false);
			this.dispose();
			RenratorUtil.setModeStandAloneCpe(false);
			RenratorUtil.setModeStandAloneAp(false);
		} else if (selectedOption.equals(RenratorNMS.MANAGE_CPE_OPTION)) {
			setVisible(false);
			this.dispose();
			RenratorUtil.setModeStandAloneCpe(true);
			RenratorUtil.setModeStandAloneAp(false);
		}
	}// GEN-LAST:event_manageComboBoxItemStateChanged

	/**
	 * Binds Escape to doQuit through the root pane for as long as the dialog window has focus.
	 */
	private void addCancelByEscapeKey() {
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				doQuit(evt);
			}
		};

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = getRootPane();
		rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * After removeAllItems empties the selection, the first addItem becomes selected, so mesh is
	 * selected until initData chooses the AP option.
	 */
	private void updatemangeCombobox() {
		manageComboBox.removeAllItems();
		manageComboBox.addItem(RenratorNMS.MANAGE_MESH_OPTION);
		manageComboBox.addItem(RenratorNMS.MANAGE_AP_OPTION);
		manageComboBox.addItem(RenratorNMS.MANAGE_CPE_OPTION);
	}

	/**
	 * Fills the form from nai and context. Only context 1 shows the mode selector; other contexts
	 * hide it and lock the IP and group fields.
	 */
	private void initData() {
		updatemangeCombobox();
		// The IP field is filled in every context, even though context 1 hides it.
		String loginIp = RenratorIpAddress.getIpAddressString(nai.getIpAddr());
		String groupName = nai.getApGroupName();
		String loginUser = "admin";
		ipTextField.setText(loginIp);
		if (loginContext == 1) {
			ipTextLabel.setVisible(false);
			ipTextField.setVisible(false);
			if (RenratorUtil.isModeHotviewLite()) {
				// HotviewLite in context 1 prefers the saved group and user, falling back to nai's
				// group and "admin"; the group field and apply checkbox are then hidden.
				groupName = PersistenceManager.getInstance().getNmsProperty(apGroupPrefString, groupName);
				loginUser = PersistenceManager.getInstance().getNmsProperty(apGroupUserPrefString, loginUser);
				apGrpNameLabel.setVisible(false);
				apGrpNameText.setVisible(false);
				applyCheckBox.setVisible(false);
			}
			manageComboBox.setSelectedItem(RenratorNMS.MANAGE_AP_OPTION);
		} else {
			manageLabel.setVisible(false);
			manageComboBox.setVisible(false);
			ipTextField.setEnabled(false);
			apGrpNameText.setEnabled(false);
		}
		apGrpNameText.setText(groupName);
		userTextField.setText(loginUser);
		// Focus goes to the first field still needing input, the username when it is empty and
		// otherwise the password.
		if (loginUser.equals("")) {
			userTextField.requestFocusInWindow();
		} else {
			pwdPasswordField.requestFocusInWindow();
		}
	}

	/**
	 * Accepts any non-empty text without line terminators; the same pattern is compiled on each
	 * call.
	 */
	private boolean validUsername(String input) {
		Pattern p = Pattern.compile(".+");
		Matcher m = p.matcher(input);
		return m.matches();
	}

	/**
	 * Accepts any text without line terminators, the empty string included.
	 */
	private boolean validPassword(String input) {
		Pattern p = Pattern.compile(".*");
		Matcher m = p.matcher(input);
		return m.matches();
	}

	/**
	 * Both fields keep their default documents, which are AbstractDocuments, so the casts hold;
	 * each gets a DocumentSizeFilter built with 15.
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
		// Standalone launcher on the event thread, using a fresh NodeApInfo and a bare JFrame as
		// parent so its icon image is set.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				javax.swing.JFrame f = new javax.swing.JFrame();
				f.setIconImage(com.renrator.nms.client.view.ImageCollectionManager.getImage(1));
				new ApLoginDialog(f, true, new NodeApInfo()).setVisible(true);
			}
		});
	}

	// GEN-BEGIN:variables
	// Variables declaration - do not modify
	private javax.swing.JLabel apGrpNameLabel;
	private javax.swing.JTextField apGrpNameText;
	private javax.swing.JCheckBox applyCheckBox;
	private javax.swing.JTextField ipTextField;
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
	private javax.swing.JComboBox manageComboBox;
	private javax.swing.JLabel manageLabel;
	private javax.swing.JPasswordField pwdPasswordField;
	private javax.swing.JButton quitButton;
	private javax.swing.JTextField userTextField;
	// End of variables declaration//GEN-END:variables

	private String license = "";
	private String license2 = "";
	private String version;
	private String buildNumber;
	private String titleString;
	private ImageIcon logoIcon = null;
	private ImageIcon mrmIcon = null;
	private ImageIcon meshIcon = null;
	/**
	 * Copied from nai in the constructor; value 1 selects the fuller login form and NMS shutdown
	 * on quit.
	 */
	private int loginContext;
	private Timer timer;
	private boolean isInvalidAttempt = false;
	private static final long TIME_OUT_MILLISECONDS = 30000;
	/**
	 * Preference keys shared by the save after a standalone AP login and the read in initData.
	 */
	private final String apGroupPrefString = "ApGroup";
	private final String apGroupUserPrefString = "ApGroupUser";
}
