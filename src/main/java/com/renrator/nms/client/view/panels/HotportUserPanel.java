/*
 * Edits the root, support and CLI HotPort user accounts and the mesh-wide TELNET and SSH access
 * flags of the current mesh. The constructor loads each account from the head node's
 * MeshwideConfig into originalMap. From that map it builds a three-row table; clicking a row fills
 * the edit form, and Apply validates the form and writes a replacement HotportUserParams, flagged
 * modified, back into the map. Nothing reaches the configuration until doOk, which re-hashes any
 * changed password, writes the modified accounts and both access flags into mc, and copies mc into
 * every MeshwideConfig of the mesh map it stores in the inherited config field.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.HotportUsersTableModel;
import com.renrator.nms.client.util.HotportUserParams;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.text.AbstractDocument;

public class HotportUserPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Lower bound checked last in isValidInput, after the empty check, so a four-character
	 * password such as "abcd" is rejected with its own message.
	 */
	public static final int PASSWORD_FIELD_MIN_LEN = 5;
	/**
	 * Passed to a DocumentSizeFilter on the username field as well as on both new-password fields.
	 */
	public static final int PASSWORD_FIELD_LEN = 15;

	
	/**
	 * Per-type username copies kept beside originalMap so isValidInput can compare all three
	 * names; applyBtnActionPerformed overwrites one of them before validating.
	 */
	private String rootUserName = "";
	private String supportUserName = "";
	private String cliUserName = "";
	/**
	 * Access and user status use 1 for enabled and 0 for disabled, as set by the checkbox handlers
	 * and tested by initData and getHpUsersStrArray.
	 */
	private byte telnetStatus = 1;
	private byte sshStatus = 1;
	/**
	 * Shared scratch value: getHpUserData leaves it at the CLI user's status, and the enable
	 * checkbox and Apply overwrite it with the form's choice.
	 */
	private byte userStatus = 1;
	/**
	 * These labels fill table column 1 and are matched back against it to find a row's user type:
	 * root 1, support 2, CLI 3.
	 */
	private static String rootUser = "Root User";
	private static String supportUser = "Support User";
	private static String cliUser = "CLI User";
	
	/**
	 * Captured once at construction; doOk hands it on as configMeshId so the saved map is tied to
	 * the mesh that was loaded.
	 */
	private int currentMeshId;

	/**
	 * Order matters: getHpUserData fills originalMap before the table model is built from it,
	 * initComponents creates the widgets that initData and addValidation then configure.
	 */
	public HotportUserPanel() {
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
		} catch (Exception e) {
			// If the remote collection cannot be fetched, an empty MeshwideConfig stands in so
			// getHpUserData still has an object to read.
			mc = new MeshwideConfig();
		}
		getHpUserData();
		hpUsersTableModel = new HotportUsersTableModel(getHpUsersStrArray());
		initComponents();
		initData();
		addValidation();
	}

	/**
	 * Stacks three areas vertically: the access checkbox panel, the user table with its edit form
	 * below it, and a status label row.
	 */
	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		buttonGroup3 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		telnetEnableCheckBox = new javax.swing.JCheckBox();
		sshEnableCheckBox = new javax.swing.JCheckBox();
		jPanel4 = new javax.swing.JPanel();
		listLabel = new javax.swing.JLabel();
		jPanel5 = new javax.swing.JPanel();
		userLabel = new javax.swing.JLabel();
		retypeLabel = new javax.swing.JLabel();
		retypePasswordField = new javax.swing.JPasswordField();
		userTextField = new javax.swing.JTextField();
		newPwdLabel = new javax.swing.JLabel();
		newPwdPasswordField = new javax.swing.JPasswordField();
		enableCheckBox = new javax.swing.JCheckBox();
		applyBtn = new javax.swing.JButton();
		oldPwdLabel = new javax.swing.JLabel();
		oldPasswordField = new javax.swing.JPasswordField();
		// Built on the already-filled table model; initData later casts it back to
		// RenratorJTablePanel to reach the JTable and its sorter.
		hpUserPanel = new RenratorJTablePanel(hpUsersTableModel);
		jPanel9 = new javax.swing.JPanel();
		statusLabel = new javax.swing.JLabel();

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setMinimumSize(new java.awt.Dimension(700, 409));
		setPreferredSize(new java.awt.Dimension(700, 450));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		jPanel1.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("HotPort_User_Access")));
		jPanel1.setMaximumSize(new java.awt.Dimension(750, 70));
		jPanel1.setMinimumSize(new java.awt.Dimension(750, 70));
		jPanel1.setPreferredSize(new java.awt.Dimension(750, 70));
		jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

		telnetEnableCheckBox.setText(Utils.getBundleString("Enable_TELNET_access_for_HotPort_users"));
		telnetEnableCheckBox.setMaximumSize(new java.awt.Dimension(280, 20));
		telnetEnableCheckBox.setMinimumSize(new java.awt.Dimension(280, 20));
		telnetEnableCheckBox.setPreferredSize(new java.awt.Dimension(280, 20));
		telnetEnableCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				telnetEnableCheckBoxActionPerformed(evt);
			}
		});
		jPanel1.add(telnetEnableCheckBox);

		sshEnableCheckBox.setText(Utils.getBundleString("Enable_SSH_access_for_HotPort_users"));
		sshEnableCheckBox.setMaximumSize(new java.awt.Dimension(250, 20));
		sshEnableCheckBox.setMinimumSize(new java.awt.Dimension(250, 20));
		sshEnableCheckBox.setPreferredSize(new java.awt.Dimension(250, 20));
		sshEnableCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				sshEnableCheckBoxActionPerformed(evt);
			}
		});
		jPanel1.add(sshEnableCheckBox);

		add(jPanel1);
		add(Box.createRigidArea(new java.awt.Dimension(0, 20)));

		jPanel4.setLayout(new java.awt.BorderLayout());

		listLabel.setText(Utils.getBundleString("HotPort_Users_List"));
		jPanel4.add(listLabel, java.awt.BorderLayout.NORTH);

		jPanel5.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Modify_List_Entry")));
		jPanel5.setMinimumSize(new java.awt.Dimension(325, 210));
		jPanel5.setPreferredSize(new java.awt.Dimension(331, 210));
		// Form rows run username at gridy 1, current password 2, new password 3, retype 4 and the
		// Apply button 5 spanning both columns.
		jPanel5.setLayout(new GridBagLayout());

		userLabel.setText(Utils.getBundleString("Username:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(userLabel, gridBagConstraints);

		retypeLabel.setText(Utils.getBundleString("Re-type_Password:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(retypeLabel, gridBagConstraints);

		retypePasswordField.setColumns(12);
		retypePasswordField.setToolTipText(MrmGuiUtils.getBundleString("Re-enter_the_password"));
		retypePasswordField.setMinimumSize(new java.awt.Dimension(130, 19));
		retypePasswordField.setPreferredSize(new java.awt.Dimension(130, 19));
		retypePasswordField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				retypePasswordFieldKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(retypePasswordField, gridBagConstraints);

		userTextField.setToolTipText(MrmGuiUtils.getBundleString("Enter_HotView_Server_username"));
		userTextField.setMinimumSize(new java.awt.Dimension(130, 19));
		userTextField.setPreferredSize(new java.awt.Dimension(130, 19));
		userTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				userTextFieldKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(userTextField, gridBagConstraints);

		newPwdLabel.setText(Utils.getBundleString("New_Password_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(newPwdLabel, gridBagConstraints);

		newPwdPasswordField.setColumns(12);
		newPwdPasswordField.setToolTipText(MrmGuiUtils.getBundleString("Enter_HotView_Server_password"));
		newPwdPasswordField.setMinimumSize(new java.awt.Dimension(130, 19));
		newPwdPasswordField.setPreferredSize(new java.awt.Dimension(130, 19));
		newPwdPasswordField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				newPwdPasswordFieldKeyPressed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(newPwdPasswordField, gridBagConstraints);

		enableCheckBox.setText(Utils.getBundleString("Enable_this_HotPort_User"));
		enableCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enableCheckBoxActionPerformed(evt);
			}
		});

		// Added with default constraints, so the enable checkbox takes a relative cell instead of
		// a fixed row.
		jPanel5.add(enableCheckBox, new GridBagConstraints());

		applyBtn.setText(Utils.getBundleString("Apply"));
		applyBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				applyBtnActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.insets = new Insets(5, 4, 4, 4);
		jPanel5.add(applyBtn, gridBagConstraints);

		oldPwdLabel.setText(Utils.getBundleString("Current_Password:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(oldPwdLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		// The current-password field has no key listener, so typing only here leaves Apply in
		// whatever state it was.
		jPanel5.add(oldPasswordField, gridBagConstraints);

		jPanel4.add(jPanel5, java.awt.BorderLayout.SOUTH);
		jPanel4.add(hpUserPanel, java.awt.BorderLayout.CENTER);

		add(jPanel4);

		jPanel9.setFont(new java.awt.Font("Dialog", 0, 10));
		jPanel9.setMinimumSize(new java.awt.Dimension(151, 15));
		jPanel9.setPreferredSize(new java.awt.Dimension(170, 20));
		jPanel9.setLayout(new FlowLayout(0));

		statusLabel.setFont(new java.awt.Font("Dialog", 0, 12));
		statusLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		statusLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		statusLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		statusLabel.setMaximumSize(new java.awt.Dimension(32767, 32767));
		statusLabel.setMinimumSize(new java.awt.Dimension(151, 15));
		statusLabel.setPreferredSize(new java.awt.Dimension(170, 15));
		jPanel9.add(statusLabel);

		add(jPanel9);		
	}

	/**
	 * Only the first key press after a row is selected clears the field, because it still holds
	 * the stored password; the flag is reset on the next row click.
	 */
	private void retypePasswordFieldKeyPressed(java.awt.event.KeyEvent evt) {
		if (!retypePwdKeyPressed) {
			retypePwdKeyPressed = true;
			retypePasswordField.setText("");
		}
	}

	/**
	 * First key press in the new-password field clears both password fields so the retype must be
	 * entered again, and makes Apply available.
	 */
	private void newPwdPasswordFieldKeyPressed(java.awt.event.KeyEvent evt) {
		if (!newPwdKeyPressed) {
			newPwdKeyPressed = true;
			newPwdPasswordField.setText("");
			retypePasswordField.setText("");
			applyBtn.setEnabled(true);
		}
	}

	/**
	 * First key press replaces the stored username with an empty field and enables Apply.
	 */
	private void userTextFieldKeyPressed(java.awt.event.KeyEvent evt) {
		if (!userKeyPressed) {
			userKeyPressed = true;
			userTextField.setText("");
			applyBtn.setEnabled(true);
		}
	}

	/**
	 * Maps the selected row through the sorter to a model index, reads the type label in column 1
	 * and applies the form to that user's entry in originalMap.
	 */
	private void applyBtnActionPerformed(java.awt.event.ActionEvent evt) {
		int selected = hotportUserTablePanel.getTable().getSelectedRow();
		selected = hotportUserTablePanel.getSorter().modelIndex(selected);
		String selectedItem = hpUsersTableModel.getValueAt(selected, 1).toString();
		String userName = userTextField.getText();
		String password = new String(newPwdPasswordField.getPassword());
		if (enableCheckBox.isSelected()) {
			userStatus = 1;
		} else {
			userStatus = 0;
		}

		// Tentatively apply the new name so the duplicate-name check sees it; reverted on failure
		String tempName = "";
		// Stays -1 if the label matches none of the three, in which case the loop below finds no
		// entry to replace.
		byte selectedValue = -1;
		if (selectedItem.equals(rootUser)) {
			tempName = rootUserName;
			rootUserName = userName;
			selectedValue = 1;
		}
		if (selectedItem.equals(supportUser)) {
			tempName = supportUserName;
			supportUserName = userName;
			selectedValue = 2;
		}
		if (selectedItem.equals(cliUser)) {
			tempName = cliUserName;
			cliUserName = userName;
			selectedValue = 3;
		}
		// After the user was just disabled, validation is skipped entirely, so no current password
		// or new password is required.
		if (disableKeyPressed || isValidInput()) {
			Iterator i = originalMap.keySet().iterator();
			for (; i.hasNext();) {
				byte type = ((Byte) i.next()).byteValue();
				if (type == selectedValue) {
					HotportUserParams selectedParam = originalMap.get(type);
					// An entry whose name, password and status all equal the form is left as it is
					// and stays unmodified, so doOk will not rewrite it.
					if (!((userName.equals(selectedParam.getUserName())) && (password.equals(selectedParam.getPassword())) && (userStatus == selectedParam.getUserStatus()))) {
						HotportUserParams param;
						// When disabling, the stored name and password are kept and only the
						// status changes; otherwise the typed values are taken, while the old
						// password hash is always carried over for doOk's comparison.
						if (disableKeyPressed)
							param = new HotportUserParams(selectedValue, selectedParam.getUserName(), selectedParam.getPassword(), selectedParam.getOldPassword(), userStatus, true);
						else
							param = new HotportUserParams(selectedValue, userName, password, selectedParam.getOldPassword(), userStatus, true);
						// The replacement is always built with modified set to true and refreshes
						// the table so the status column shows the change at once.
						originalMap.remove(new Byte(selectedValue));
						originalMap.put(new Byte(selectedValue), param);
						param.setModifiedStatus(true);
						updateHpUserTable();
						break;
					}
				}
			}
		} else {
			// Validation failed: the tentative name is put back and Apply stays enabled so the
			// user can correct the form.
			if (selectedValue == 1) {
				rootUserName = tempName;
			}
			if (selectedValue == 2) {
				supportUserName = tempName;
			}
			if (selectedValue == 3) {
				cliUserName = tempName;
			}
			return;
		}
		// Apply is turned off and both checkbox flags cleared, so the next change must come from
		// new input.
		applyBtn.setEnabled(false);
		disableKeyPressed = false;
		enableKeyPressed = false;
	}

	/**
	 * Reads the status text in column 2 of the selected row to know whether the user was enabled
	 * before this click.
	 */
	private void enableCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		int selected = hotportUserTablePanel.getTable().getSelectedRow();
		selected = hotportUserTablePanel.getSorter().modelIndex(selected);
		String selectedItem = hpUsersTableModel.getValueAt(selected, 2).toString();
		boolean previousStatus;
		// Only the exact text "Disabled" counts as previously disabled; getHpUsersStrArray writes
		// either "Enabled" or "Disabled".
		if (selectedItem.equals("Disabled"))
			previousStatus = false;
		else
			previousStatus = true;
		if (enableCheckBox.isSelected()) {
			userStatus = 1;
			enableDisableUserEntry(true);
			// Re-checking a user that was already enabled with nothing typed leaves Apply off,
			// since there would be nothing to save.
			if (!newPwdKeyPressed && !userKeyPressed && previousStatus)
				applyBtn.setEnabled(false);
			else {
				applyBtn.setEnabled(true);
			}
			// Tells isValidInput to skip the current-password check when this user is enabled
			// again.
			enableKeyPressed = true;
		} else {
			userStatus = 0;
			enableDisableUserEntry(false);
			applyBtn.setEnabled(true);
			// Disabling always offers Apply and makes applyBtnActionPerformed bypass validation.
			disableKeyPressed = true;
		}

	}

	/**
	 * Only updates the field; the value reaches the configuration in doOk.
	 */
	private void telnetEnableCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		if (telnetEnableCheckBox.isSelected())
			telnetStatus = 1;
		else
			telnetStatus = 0;
	}

	private void sshEnableCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
		if (sshEnableCheckBox.isSelected())
			sshStatus = 1;
		else
			sshStatus = 0;
	}

	/**
	 * Refills the shared 3x3 array in originalMap key order: column 0 username, column 1 type
	 * label, column 2 "Enabled" or "Disabled"; any key other than 1 or 2 is labelled as the CLI
	 * user.
	 */
	private String[][] getHpUsersStrArray() {
		Object arry[] = originalMap.keySet().toArray();
		for (int i = 0; i < arry.length; i++) {
			byte type = ((Byte) arry[i]).byteValue();
			String hpUserType = "";
			if (type == 1) {
				hpUserType = rootUser;
			} else if (type == 2) {
				hpUserType = supportUser;
			} else {
				hpUserType = cliUser;
			}
			HotportUserParams param = originalMap.get(type);
			hpUsersArray[i][0] = param.getUserName();
			hpUsersArray[i][1] = hpUserType;
			hpUsersArray[i][2] = param.getUserStatus() == 1 ? "Enabled" : "Disabled";
		}
		return hpUsersArray;
	}

	/**
	 * Recomputes the rows from originalMap and tells the table to redraw all of them.
	 */
	private void updateHpUserTable() {
		hpUsersTableModel.updateTable(getHpUsersStrArray());
		hpUsersTableModel.fireTableDataChanged();
	}

	/**
	 * Reads the access flags and the three accounts from mc into originalMap under keys 1, 2 and
	 * 3, also copying each name into its per-type field.
	 */
	private void getHpUserData() {
		String userName = "";
		byte userType = 0;
		String password = "";

		telnetStatus = mc.getNum().getTelnetStatus();
		sshStatus = mc.getNum().getSshStatus();

		userName = mc.getNum().retrieveRootUsername();
		rootUserName = userName;
		password = mc.getNum().retrieveRootPassword();
		userStatus = mc.getNum().getRootStatus();
		userType = 1;
		// The stored password is passed as both new and old password, so the two stay equal until
		// the user edits it; doOk uses that equality to decide whether to hash again.
		HotportUserParams param = new HotportUserParams(userType, userName, password, password, userStatus, false);
		originalMap.put(new Byte(userType), param);

		userName = mc.getNum().retrieveKepoloUsername();
		supportUserName = userName;
		password = mc.getNum().retrieveKepoloPassword();
		userStatus = mc.getNum().getKepoloStatus();
		userType = 2;
		param = new HotportUserParams(userType, userName, password, password, userStatus, false);
		originalMap.put(new Byte(userType), param);

		userName = mc.getNum().retrieveCliUsername();
		cliUserName = userName;
		password = mc.getNum().retrieveCliPassword();
		userStatus = mc.getNum().getCliStatus();
		userType = 3;
		param = new HotportUserParams(userType, userName, password, password, userStatus, false);
		originalMap.put(new Byte(userType), param);

	}

	/**
	 * Sets the checkboxes from the loaded access flags, then hides controls that the mesh's nodes
	 * do not support.
	 */
	private void initData() {
		boolean telnetFlag = (telnetStatus == 1);
		telnetEnableCheckBox.setSelected(telnetFlag);

		boolean sshFlag = (sshStatus == 1);
		sshEnableCheckBox.setSelected(sshFlag);
		
		
		 // One FIPS node in the collection is enough to untick TELNET and hide the whole access
		 // panel, SSH checkbox included.
		 Iterator <NmsNode> i = nmsNodeCollection.getNmsNodeArrayList().iterator();
		 NmsNode node;
		 for (; i.hasNext();) {
			 node = i.next();
			 if (node.isFIPSNode() ) {
				 telnetEnableCheckBox.setSelected(false);
				 jPanel1.setVisible(false);
				 break;
			 }
		 }		
		 
		 // The SSH checkbox is shown or hidden from the collection's isLeoGeminiInterOperability
		 // flag.
		 if(nmsNodeCollection.isLeoGeminiInterOperability()){
			 sshEnableCheckBox.setVisible(false);
			 
		 }else{
			 sshEnableCheckBox.setVisible(true);
		 }
		 
		  
		applyBtn.setEnabled(false);

		// No row is selected yet, so the entry fields start disabled and Apply off.
		enableDisableUserEntry(false);

		// The mouse listener goes on the inner JTable, since row clicks are what load the edit
		// form.
		hotportUserTablePanel = (RenratorJTablePanel) hpUserPanel;
		JTable table = hotportUserTablePanel.getTable();

		table.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				hpUserTableMouseClicked(evt);
			}
		});

	}

	/**
	 * Loads the clicked row's user into the form and resets every key-pressed and checkbox flag,
	 * so the first keystroke in each field clears it again.
	 */
	private void hpUserTableMouseClicked(java.awt.event.MouseEvent evt) {
		int selected = hotportUserTablePanel.getTable().getSelectedRow();
		selected = hotportUserTablePanel.getSorter().modelIndex(selected);
		String selectedItem = hpUsersTableModel.getValueAt(selected, 1).toString();
		byte type = -1;
		if (selectedItem.equals(rootUser)) {
			type = 1;
		} else if (selectedItem.equals(supportUser)) {
			type = 2;
		} else
			type = 3;
		for (Iterator i = originalMap.keySet().iterator(); i.hasNext();) {
			byte hpUserType = ((Byte) i.next()).byteValue();
			if (hpUserType == type) {
				HotportUserParams param = originalMap.get(hpUserType);
				boolean statusFlag = (param.getUserStatus() == 1);
				// The root user (type 1) is always shown as enabled and its enable checkbox cannot
				// be changed.
				if (type == 1) {
					statusFlag = true;
					enableCheckBox.setEnabled(false);
				} else {
					enableCheckBox.setEnabled(true);
				}
				enableCheckBox.setSelected(statusFlag);
				enableDisableUserEntry(statusFlag);
				userTextField.setText(param.getUserName());
				// A disabled user shows empty password fields; an enabled one shows its stored
				// password value in both fields.
				if (statusFlag) {
					newPwdPasswordField.setText(param.getPassword());
					retypePasswordField.setText(param.getPassword());
				} else {
					newPwdPasswordField.setText("");
					retypePasswordField.setText("");
				}
				userKeyPressed = false;
				newPwdKeyPressed = false;
				retypePwdKeyPressed = false;
				disableKeyPressed = false;
				enableKeyPressed = false;
				applyBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Turns the username and both new-password fields on or off together; the current-password
	 * field is left as it is.
	 */
	private void enableDisableUserEntry(boolean statusFlag) {
		userTextField.setEnabled(statusFlag);
		newPwdPasswordField.setEnabled(statusFlag);
		retypePasswordField.setEnabled(statusFlag);
	}

	/**
	 * Validates the form for the selected user and shows an error dialog on the first failing
	 * check. Order: reserved name, current password, distinct names, blank name, retype match,
	 * strong password, empty, minimum length.
	 */
	public boolean isValidInput() {
		String user = userTextField.getText();
		String pwd1 = new String(newPwdPasswordField.getPassword());
		String pwd2 = new String(retypePasswordField.getPassword());
		String oldPassword = new String(oldPasswordField.getPassword());

		int selected = hotportUserTablePanel.getTable().getSelectedRow();
		selected = hotportUserTablePanel.getSorter().modelIndex(selected);
		String selectedItem = hpUsersTableModel.getValueAt(selected, 1).toString();
		byte type = -1;
		if (selectedItem.equals(rootUser)) {
			type = 1;
		} else if (selectedItem.equals(supportUser)) {
			type = 2;
		} else
			type = 3;
		HotportUserParams selectedParam;
		for (Iterator i = originalMap.keySet().iterator(); i.hasNext();) {
			byte hpUserType = ((Byte) i.next()).byteValue();
			if (hpUserType == type) {
				selectedParam = originalMap.get(hpUserType);
				// Only the root entry (type 1) may use the username "root".
				if((selectedParam.getUserType() != 1) && (user.equals("root"))){
					JOptionPane.showMessageDialog(this, Utils.getBundleString("Username_cannot_be_root."), Utils.getBundleString("Invalid_Username"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The current password must be entered and match the stored hash unless the user
				// was just re-enabled with the checkbox.
				if (!enableKeyPressed) {
					if ((oldPassword.equals(null)) || (oldPassword.trim().equals(""))) {
						JOptionPane.showMessageDialog(this, "Current Password cannot be empty. Please enter the correct password", "Input Error", JOptionPane.ERROR_MESSAGE);
						return false;
					} else {
						// The stored password is a DES crypt hash whose first two characters are the salt
						String desSALT = (selectedParam.getOldPassword()).substring(0, 2);
						String desPasswd = Password.DESCrypt(oldPassword, desSALT);
						if (!desPasswd.equals(selectedParam.getOldPassword())) {
							oldPasswordField.setText("");
							JOptionPane.showMessageDialog(this, "Current Password is Invalid. Please enter the correct password", Utils.getBundleString("Password_Invalid"), JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
			}
		}

		// Compares all three per-type names, including the one applyBtnActionPerformed has just
		// set from the form, so a name already used by another type is rejected.
		if ((rootUserName.equals(supportUserName)) || (supportUserName.equals(cliUserName)) || (cliUserName.equals(rootUserName))) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Usernames_cannot_be_similar."), Utils.getBundleString("Invalid_Username"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if ((user.equals(null)) || (user.trim().equals(""))) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Username_cannot_be_blank.Enter_some_value."), Utils.getBundleString("Username_Blank"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// The retype must equal the new password exactly, so case differences fail.
		if (!pwd1.equals(pwd2)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Passwords_do_not_match.Please_check_the_passwords"), Utils.getBundleString("Password_Mismatch"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Password field validation
		int securityLevel = 0;
		// If the remote call fails, the error is logged and securityLevel stays 0, which skips the
		// strong-password check.
		try {
			securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
		} catch (RemoteException ex) {
			Debug.error(ex);
		}
		// At security level 1 an enabled user's new password must also pass
		// RenratorUtil.checkStrongPassword, whose message is appended to the dialog.
		if (securityLevel == 1 && enableCheckBox.isSelected()) {
			NmsResult pwdNmsResult = RenratorUtil.checkStrongPassword(pwd1);
			if (!pwdNmsResult.getReturnStatus()) {
				JOptionPane.showMessageDialog(this, "Invalid Password:\n" +pwdNmsResult.getReturnMessage(), 
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		// Reached only when the strong-password check did not run or passed, so an empty password
		// gets this message here.
		if (pwd1.equalsIgnoreCase("")) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."), Utils.getBundleString("Password_Invalid"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(pwd1.length() < PASSWORD_FIELD_MIN_LEN) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("The_number_of_characters_for_Password_field_shall_be_at_least_") + PASSWORD_FIELD_MIN_LEN, Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}

	/**
	 * Clear the document filters
	 */
	@SuppressWarnings("unused")
	private void clearValidation() {
		AbstractDocument userText = (AbstractDocument) userTextField.getDocument();
		userText.setDocumentFilter(null);

		AbstractDocument newPwdPassword = (AbstractDocument) newPwdPasswordField.getDocument();
		newPwdPassword.setDocumentFilter(null);

		AbstractDocument retypePwdPassword = (AbstractDocument) retypePasswordField.getDocument();
		retypePwdPassword.setDocumentFilter(null);
	}

	/**
	 * Puts a DocumentSizeFilter built with PASSWORD_FIELD_LEN on the username and both
	 * new-password fields; the current-password field gets none.
	 */
	private void addValidation() {
		AbstractDocument userText = (AbstractDocument) userTextField.getDocument();
		userText.setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN));

		AbstractDocument newPwdPassword = (AbstractDocument) newPwdPasswordField.getDocument();
		newPwdPassword.setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN));

		AbstractDocument retypePwdPassword = (AbstractDocument) retypePasswordField.getDocument();
		retypePwdPassword.setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN));
	}

	private void doClearFields() {
		userTextField.setText("");
		newPwdPasswordField.setText("");
		retypePasswordField.setText("");
		oldPasswordField.setText("");
	}
	/**
	 * Writes the modified HotPort users and access settings into the
	 * mesh-wide configuration.
	 * 
	 * @param o
	 *            unused
	 * @return always true
	 */
	public boolean doOk(Object o) {
		// Only entries flagged modified by Apply are written; the others keep whatever mc already
		// holds.
		Iterator<Byte> i2 = originalMap.keySet().iterator();
		for (; i2.hasNext();) {
			byte userType;
			String userName;
			String password;
			String passwd;
			byte status;
			HotportUserParams param;
			userType = i2.next();
			param = originalMap.get(userType);
			if (param.isModifiedStatus()) {
				userName = param.getUserName();
				passwd = param.getPassword();
				password = passwd;
				
				// An unchanged password still equals the stored hash and is written back as is;
				// any other value is hashed with a fresh salt, for example "abcde" becomes
				// DESCrypt("abcde", ".z") when the salt drawn is ".z".
				if(!passwd.equals(param.getOldPassword()) ){
					password = Password.DESCrypt(passwd, newDesSalt());
				}
				status = param.getUserStatus();
				if (userType == 1) {
					mc.getNum().saveRootUsername(userName);
					mc.getNum().saveRootPassword(password);
					mc.getNum().setRootStatus(status);
				} else if (userType == 2) {
					mc.getNum().saveKepoloUsername(userName);
					mc.getNum().saveKepoloPassword(password);
					mc.getNum().setKepoloStatus(status);
				} else if (userType == 3) {
					mc.getNum().saveCliUsername(userName);
					mc.getNum().saveCliPassword(password);
					mc.getNum().setCliStatus(status);
				}
			}
		}
		// Access flags are written on every OK, whether or not a checkbox was touched.
		mc.getNum().setTelnetStatus(telnetStatus);
		mc.getNum().setSshStatus(sshStatus);
		
		nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();
		// Each MeshwideConfig in the mesh map copies the edited mc, so every entry of the map
		// carries the same user and access settings.
		HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
		Iterator<MeshwideConfig> iter = mcMap.values().iterator();
		while (iter.hasNext()) {
			MeshwideConfig mwc = iter.next();
			mwc.copyFrom(mc, false);				
		}
		// The map and mesh id are left in the inherited fields for whatever saves the panel's
		// result.
		config = mcMap;
		configMeshId = currentMeshId;
		return true;
	}

	/**
	 * Edits live only in originalMap and the per-type name fields until doOk, so there is nothing
	 * to undo in mc here.
	 */
	public void doCancel(Object o) {
	}

	/**
	 * Draws two characters independently from the 64-character alphabet with SecureRandom; indices
	 * 0 and 63 would give ".z", the two-character salt form that isValidInput reads back from the
	 * front of a stored hash.
	 */
	private static String newDesSalt() {
		String chars = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		SecureRandom random = new SecureRandom();
		char[] salt = new char[2];
		for (int i = 0; i < salt.length; i++) {
			salt[i] = chars.charAt(random.nextInt(chars.length()));
		}
		return new String(salt);
	}

	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.ButtonGroup buttonGroup3;
	private javax.swing.JCheckBox telnetEnableCheckBox;
	private javax.swing.JCheckBox enableCheckBox;
	private javax.swing.JLabel listLabel;
	private javax.swing.JLabel userLabel;
	private javax.swing.JLabel retypeLabel;
	private javax.swing.JLabel newPwdLabel;
	private javax.swing.JLabel oldPwdLabel;
	private javax.swing.JLabel statusLabel;
	private javax.swing.JButton applyBtn;
	private javax.swing.JPanel hpUserPanel;
	private javax.swing.JPasswordField oldPasswordField;
	private javax.swing.JPasswordField retypePasswordField;
	private javax.swing.JPasswordField newPwdPasswordField;
	private javax.swing.JTextField userTextField;
	private javax.swing.JCheckBox sshEnableCheckBox;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel4;

	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel9;

	/**
	 * Head-node configuration read by getHpUserData and written by doOk; replaced by an empty
	 * MeshwideConfig if loading failed.
	 */
	private MeshwideConfig mc;

	/**
	 * Source of the FIPS and SSH checks in initData and of the mesh map built in doOk.
	 */
	private NmsNodeCollection nmsNodeCollection;

	/**
	 * Current per-type account state keyed 1 root, 2 support, 3 CLI: filled from mc at
	 * construction and replaced entry by entry by Apply.
	 */
	private HashMap<Byte, HotportUserParams> originalMap = new HashMap<Byte, HotportUserParams>();

	/**
	 * First-keystroke flags for the three entry fields; all are reset whenever a table row is
	 * clicked.
	 */
	private boolean userKeyPressed = false;

	private boolean newPwdKeyPressed = false;

	private boolean retypePwdKeyPressed = false;

	/**
	 * Set when the enable checkbox is unticked; lets Apply skip validation and keep the stored
	 * name and password.
	 */
	private boolean disableKeyPressed = false;

	/**
	 * Set when the enable checkbox is ticked; makes isValidInput skip the current-password check.
	 */
	private boolean enableKeyPressed = false;

	/**
	 * The table panel cast to RenratorJTablePanel; its sorter converts the selected view row to a
	 * model row before any column is read.
	 */
	private RenratorJTablePanel hotportUserTablePanel;

	private HotportUsersTableModel hpUsersTableModel;

	/**
	 * One row per user type with columns username, type label and status text; refilled in place
	 * by getHpUsersStrArray each time the table is refreshed.
	 */
	private String[][] hpUsersArray = new String[3][3];

	public static final String SALT = "1HAL8EF";
}
