/*
 * Provides a Swing panel for editing the login accounts of a CIS node and its TELNET and SSH
 * access switches. The constructor clones the node's user-management record, loads the CLI account
 * into originalMap keyed by user type, and fills a table from that map. Clicking a row copies its
 * entry into the edit fields. Apply validates the edit, including checking the current password
 * against the stored hash, and replaces the map entry with a modified copy. doOk then writes each
 * modified entry, hashing any newly typed password with a fresh two-character salt, plus the
 * access switches into the clone, and stores the clone back on the node.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisNodeUserManagement;
import com.renrator.nms.client.model.HotportUsersTableModel;
import com.renrator.nms.client.util.HotportUserParams;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;

public class CisUserPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Shortest new password that isValidInput accepts, checked last among its rules; for example a
	 * four-character password such as "abcd" is rejected.
	 */
	public static final int PASSWORD_FIELD_MIN_LEN = 5;

	/**
	 * Evaluates to 15 and is the size handed to the DocumentSizeFilter on the username field and
	 * both new-password fields; the current-password field gets no filter.
	 */
	public static final int PASSWORD_FIELD_LEN = 12 + 3;

	/**
	 * These three names back the rule in isValidInput that the support and CLI names must differ.
	 * Apply sets the edited user's name before validating and restores the old one if validation
	 * fails.
	 */
	private String rootUserName = "";

	private String supportUserName = "";

	private String cliUserName = "";

	/**
	 * Access switches use 1 for on and 0 for off. The constructor loads them from the record, the
	 * checkboxes change them, and only doOk writes them back.
	 */
	private byte telnetStatus = 1;

	private byte sshStatus = 1;

	/**
	 * Holds the status of the entry being edited. getHpUserData leaves it holding the CLI status;
	 * the enable checkbox and Apply overwrite it.
	 */
	private byte userStatus = 1;

	/**
	 * These localized labels are both the text of the table's type column and the key used to map
	 * a selected row back to a type (1, 2 or 3), so lookups depend on exact string equality with
	 * the column text.
	 */
	private static String rootUser = Utils.getBundleString("Root_User");

	private static String supportUser = Utils.getBundleString("Support_User");

	private static String cliUser = Utils.getBundleString("CLI_User");

	private CisNode panelNode;

	/**
	 * Working copy of the node's record; edits land here and reach the node only when doOk hands
	 * it back.
	 */
	private CisNodeUserManagement nodeUserMgmt;

	private static String HELP_TOPIC_ID = "hotport_configuration";

	/**
	 * The call order matters: the map must be filled before the table model reads it, the model
	 * must exist before initComponents wraps it in hpUserPanel, and initData and addValidation
	 * need the finished components.
	 */
	public CisUserPanel(CisNode node) {
		panelNode = node;
		// Cloning keeps every edit off the node's live configuration until doOk, which is why
		// doCancel has nothing to undo.
		nodeUserMgmt = (CisNodeUserManagement) panelNode.getCisSysConfig().getCisNodeUserMgmt()
				.getClone();
		// originalMap is created by its field initializer, which Java runs before the constructor
		// body even though the field is declared near the end of the class.
		getHpUserData();
		hpUsersTableModel = new HotportUsersTableModel(getHpUsersStrArray());
		initComponents();
		initData();
		addValidation();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	private void initComponents() {
		buttonGroup1 = new ButtonGroup();
		buttonGroup2 = new ButtonGroup();
		buttonGroup3 = new ButtonGroup();
		jPanel2 = new JPanel();
		jPanel1 = new JPanel();
		telnetEnableCheckBox = new JCheckBox();
		sshEnableCheckBox = new JCheckBox();
		jPanel4 = new JPanel();
		listLabel = new JLabel();
		jPanel5 = new JPanel();
		userLabel = new JLabel();
		retypeLabel = new JLabel();
		retypePasswordField = new JPasswordField();
		userTextField = new JTextField();
		newPwdLabel = new JLabel();
		newPwdPasswordField = new JPasswordField();
		enableCheckBox = new JCheckBox();
		applyBtn = new JButton();
		oldPwdLabel = new JLabel();
		oldPasswordField = new JPasswordField();
		hpUserPanel = new RenratorJTablePanel(hpUsersTableModel);
		jPanel9 = new JPanel();
		statusLabel = new JLabel();

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setMinimumSize(new java.awt.Dimension(700, 409));
		setPreferredSize(new java.awt.Dimension(700, 450));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// ======== jPanel1 ========
		{
			jPanel1.setBorder(BorderFactory.createTitledBorder(Utils
					.getBundleString("Fmc_User_Access")));
			jPanel1.setMaximumSize(new java.awt.Dimension(750, 70));
			jPanel1.setMinimumSize(new java.awt.Dimension(750, 70));
			jPanel1.setPreferredSize(new java.awt.Dimension(750, 70));
			jPanel1.setLayout(new BoxLayout(jPanel1, BoxLayout.Y_AXIS));

			// ---- telnetEnableCheckBox ----
			telnetEnableCheckBox.setText(Utils
					.getBundleString("Enable_TELNET_access_for_Fmc_users"));
			telnetEnableCheckBox.setMaximumSize(new java.awt.Dimension(280, 20));
			telnetEnableCheckBox.setMinimumSize(new java.awt.Dimension(280, 20));
			telnetEnableCheckBox.setPreferredSize(new java.awt.Dimension(280, 20));
			telnetEnableCheckBox
					.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							telnetEnableCheckBoxActionPerformed(evt);
						}
					});
			jPanel1.add(telnetEnableCheckBox);

			// ---- sshEnableCheckBox ----
			sshEnableCheckBox
					.setText(Utils.getBundleString("Enable_SSH_access_for_Fmc_users"));
			sshEnableCheckBox.setMaximumSize(new java.awt.Dimension(250, 20));
			sshEnableCheckBox.setMinimumSize(new java.awt.Dimension(250, 20));
			sshEnableCheckBox.setPreferredSize(new java.awt.Dimension(250, 20));
			sshEnableCheckBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					sshEnableCheckBoxActionPerformed(evt);
				}
			});
			jPanel1.add(sshEnableCheckBox);
		}
		add(jPanel1);

		add(Box.createRigidArea(new java.awt.Dimension(0, 20)));

		// ======== jPanel4 ========
		{
			jPanel4.setLayout(new BorderLayout());

			// ---- listLabel ----
			listLabel.setText(Utils.getBundleString("FMC_Users_List"));
			jPanel4.add(listLabel, BorderLayout.NORTH);

			// ======== jPanel5 ========
			{
				jPanel5.setBorder(BorderFactory.createTitledBorder(Utils
						.getBundleString("Modify_List_Entry")));
				jPanel5.setMinimumSize(new java.awt.Dimension(325, 210));
				jPanel5.setPreferredSize(new java.awt.Dimension(331, 210));
				jPanel5.setLayout(new GridBagLayout());

				// ---- userLabel ----
				userLabel.setText(Utils.getBundleString("Username:"));
				GridBagConstraints gridBagConstraints = new GridBagConstraints();

				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.anchor = GridBagConstraints.EAST;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				jPanel5.add(userLabel, gridBagConstraints);

				// ---- retypeLabel ----
				retypeLabel.setText(Utils.getBundleString("Re-type_Password:"));
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 4;
				gridBagConstraints.anchor = GridBagConstraints.EAST;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				jPanel5.add(retypeLabel, gridBagConstraints);

				// ---- retypePasswordField ----
				retypePasswordField.setColumns(12);
				retypePasswordField.setToolTipText(MrmGuiUtils
						.getBundleString("Re-enter_the_password"));
				retypePasswordField
						.setMinimumSize(new java.awt.Dimension(130, 19));
				retypePasswordField
						.setPreferredSize(new java.awt.Dimension(130, 19));
				retypePasswordField.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent evt) {
						retypePasswordFieldKeyPressed(evt);
					}
				});
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 4;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				jPanel5.add(retypePasswordField, gridBagConstraints);

				// ---- userTextField ----
				userTextField.setToolTipText(MrmGuiUtils
						.getBundleString("Enter_HotView_Server_username"));
				userTextField.setMinimumSize(new java.awt.Dimension(130, 19));
				userTextField.setPreferredSize(new java.awt.Dimension(130, 19));
				userTextField.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent evt) {
						userTextFieldKeyPressed(evt);
					}
				});
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 1;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				jPanel5.add(userTextField, gridBagConstraints);

				// ---- newPwdLabel ----
				newPwdLabel.setText(Utils.getBundleString("New_Password_:"));
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 3;
				gridBagConstraints.anchor = GridBagConstraints.EAST;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				jPanel5.add(newPwdLabel, gridBagConstraints);

				// ---- newPwdPasswordField ----
				newPwdPasswordField.setColumns(12);
				newPwdPasswordField.setToolTipText(MrmGuiUtils
						.getBundleString("Enter_HotView_Server_password"));
				newPwdPasswordField
						.setMinimumSize(new java.awt.Dimension(130, 19));
				newPwdPasswordField
						.setPreferredSize(new java.awt.Dimension(130, 19));
				newPwdPasswordField.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent evt) {
						newPwdPasswordFieldKeyPressed(evt);
					}
				});
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 3;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.anchor = GridBagConstraints.WEST;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				jPanel5.add(newPwdPasswordField, gridBagConstraints);

				// ---- enableCheckBox ----
				enableCheckBox.setText(Utils.getBundleString("Enable_this_Fmc_User"));
				enableCheckBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						enableCheckBoxActionPerformed(evt);
					}
				});
				jPanel5.add(enableCheckBox, new GridBagConstraints());

				// ---- applyBtn ----
				applyBtn.setText(Utils.getBundleString("Apply"));
				applyBtn.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						applyBtnActionPerformed(evt);
					}
				});
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 5;
				gridBagConstraints.gridwidth = 2;
				gridBagConstraints.insets = new Insets(5, 4, 4, 4);
				jPanel5.add(applyBtn, gridBagConstraints);

				// ---- oldPwdLabel ----
				oldPwdLabel.setText(Utils.getBundleString("Current_Password:"));
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				gridBagConstraints.gridy = 2;
				gridBagConstraints.anchor = GridBagConstraints.EAST;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				jPanel5.add(oldPwdLabel, gridBagConstraints);

				// ---- oldPasswordField ----
				gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 1;
				gridBagConstraints.gridy = 2;
				gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
				gridBagConstraints.insets = new Insets(4, 4, 4, 4);
				jPanel5.add(oldPasswordField, gridBagConstraints);
			}
			jPanel4.add(jPanel5, BorderLayout.SOUTH);

			// ======== hpUserPanel ========
			jPanel4.add(hpUserPanel, BorderLayout.CENTER);
		}
		add(jPanel4);

		// ======== jPanel9 ========
		{
			jPanel9.setFont(new java.awt.Font("Dialog", 0, 10));
			jPanel9.setMinimumSize(new java.awt.Dimension(151, 15));
			jPanel9.setPreferredSize(new java.awt.Dimension(170, 20));
			jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

			// ---- statusLabel ----
			statusLabel.setFont(new java.awt.Font("Dialog", 0, 12));
			statusLabel.setHorizontalAlignment(SwingConstants.TRAILING);
			statusLabel.setVerticalAlignment(SwingConstants.BOTTOM);
			statusLabel.setHorizontalTextPosition(SwingConstants.LEFT);
			statusLabel.setMaximumSize(new java.awt.Dimension(32767, 32767));
			statusLabel.setMinimumSize(new java.awt.Dimension(151, 15));
			statusLabel.setPreferredSize(new java.awt.Dimension(170, 15));
			jPanel9.add(statusLabel);
		}
		add(jPanel9);
	}

	private void retypePasswordFieldKeyPressed(KeyEvent evt) {
		// The first key press clears the pre-filled value
		if (retypePwdKeyPressed == false) {
			// keyPressed fires before the character is inserted, so the pre-filled value is
			// cleared and the typed character then lands in the empty field.
			retypePwdKeyPressed = true;
			retypePasswordField.setText("");
		}
	}

	/**
	 * The first key press in the new password also empties the retype field, so the confirmation
	 * must be typed again. It also enables Apply.
	 */
	private void newPwdPasswordFieldKeyPressed(KeyEvent evt) {
		if (newPwdKeyPressed == false) {
			newPwdKeyPressed = true;
			newPwdPasswordField.setText("");
			retypePasswordField.setText("");
			applyBtn.setEnabled(true);
		}
	}

	/**
	 * Like the password handlers, the first key press replaces the pre-filled name and turns on
	 * Apply.
	 */
	private void userTextFieldKeyPressed(KeyEvent evt) {
		if (userKeyPressed == false) {
			userKeyPressed = true;
			userTextField.setText("");
			applyBtn.setEnabled(true);
		}
	}

	/**
	 * Commits the edit fields to the map entry of the selected row. The name is assigned first so
	 * that isValidInput's duplicate-name check sees the new value. On failure the name is rolled
	 * back and nothing else changes.
	 */
	private void applyBtnActionPerformed(ActionEvent evt) {
		// The selected row is a view index in a possibly sorted table; the sorter converts it to
		// the model row before the type column (1) is read.
		int selected = hotportUserTablePanel.getTable().getSelectedRow();
		selected = hotportUserTablePanel.getSorter().modelIndex(selected);
		String selectedItem = hpUsersTableModel.getValueAt(selected, 1)
				.toString();
		String userName = userTextField.getText();
		String password = new String(newPwdPasswordField.getPassword());
		if (enableCheckBox.isSelected()) {
			userStatus = 1;
		} else {
			userStatus = 0;
		}

		// tempName keeps the old name for the rollback below. selectedValue stays -1 if the label
		// matches none of the three types, and then the loop finds no entry.
		String tempName = "";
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
		// An unticked enable box sets disableKeyPressed, and validation is then skipped entirely,
		// because only the status is being changed.
		if (disableKeyPressed || isValidInput()) {
		} else {
			// Restore the previous name when validation fails
			if (selectedValue == 1)
				rootUserName = tempName;
			if (selectedValue == 2)
				supportUserName = tempName;
			if (selectedValue == 3)
				cliUserName = tempName;

			return;
		}

		// Walks the map to the entry whose key equals the selected type. That entry is left alone
		// if the name, password and status all match what is stored.
		Iterator it = originalMap.keySet().iterator();
		while (it.hasNext()) {
			byte type = (Byte) it.next();
			if (type != selectedValue)
				continue;

			byte userType = type;
			HotportUserParams selectedParam = originalMap.get(type);

			if (userName.equals(selectedParam.getUserName())
					&& password.equals(selectedParam.getPassword())
					&& userStatus == selectedParam.getUserStatus())
				continue;

			HotportUserParams param;
			// When disabling, the stored name, password and hash are kept, so text left in the
			// disabled fields is ignored and only the new status is recorded.
			if (disableKeyPressed) {
				param = new HotportUserParams(userType, selectedParam
						.getUserName(), selectedParam.getPassword(),
						selectedParam.getOldPassword(), userStatus, true);
			} else {
				// The plain-text password goes into the new entry while the stored hash is carried
				// along as the old password. This lets doOk see whether a new password was typed.
				param = new HotportUserParams(userType, userName, password,
						selectedParam.getOldPassword(), userStatus, true);
			}
			// The entry is replaced under the same key, so the map keeps one entry per type. It is
			// flagged as modified so that doOk writes it, and the table is refreshed to show the
			// new name and status.
			originalMap.remove(new Byte(userType));
			originalMap.put(new Byte(userType), param);

			param.setModifiedStatus(true);
			updateHpUserTable();
			break;

		}
		// Runs even when the loop found nothing to change; Apply stays off until the next edit and
		// the enable/disable intent is cleared.
		applyBtn.setEnabled(false);
		disableKeyPressed = false;
		enableKeyPressed = false;
	}

	/**
	 * Tracks the enable box for the selected user. The previous state comes from the table's
	 * status column (2), compared with the localized "Disabled" text.
	 */
	private void enableCheckBoxActionPerformed(ActionEvent evt) {
		int selected = hotportUserTablePanel.getTable().getSelectedRow();
		selected = hotportUserTablePanel.getSorter().modelIndex(selected);
		String selectedItem = hpUsersTableModel.getValueAt(selected, 2)
				.toString();
		boolean previousStatus;
		if (selectedItem.equals(Utils.getBundleString("Disabled"))) {
			previousStatus = false;
		} else {
			previousStatus = true;
		}
		if (enableCheckBox.isSelected()) {

			userStatus = 1;
			enableDisableUserEntry(true);
			// Re-enabling a user that the table shows as Disabled turns on Apply even with no
			// other edit. Ticking the box on an already enabled user with untouched fields leaves
			// Apply off.
			if (newPwdKeyPressed || userKeyPressed || previousStatus == false) {
				applyBtn.setEnabled(true);
			} else {
				applyBtn.setEnabled(false);
			}
			// enableKeyPressed makes isValidInput skip the current-password check for this apply.
			enableKeyPressed = true;
		} else {
			// Unticking locks the name and password fields and turns Apply on. disableKeyPressed
			// makes Apply skip validation and keep the stored credentials.
			userStatus = 0;
			enableDisableUserEntry(false);
			applyBtn.setEnabled(true);
			disableKeyPressed = true;
		}

	}

	/**
	 * Only the field changes here; the node record is updated in doOk.
	 */
	private void telnetEnableCheckBoxActionPerformed(ActionEvent evt) {
		if (telnetEnableCheckBox.isSelected()) {
			telnetStatus = 1;
		} else {
			telnetStatus = 0;
		}

	}

	private void sshEnableCheckBoxActionPerformed(ActionEvent evt) {
		if (sshEnableCheckBox.isSelected()) {
			sshStatus = 1;
		} else {
			sshStatus = 0;
		}

	}

	/**
	 * Builds one row per map entry in the map's key iteration order: column 0 the name, column 1
	 * the type label, column 2 Enabled or Disabled from status 1 or anything else. Keys other than
	 * 1 and 2 are labelled as the CLI user.
	 */
	private String[][] getHpUsersStrArray() {
		Object[] arry = originalMap.keySet().toArray();
		hpUsersArray = new String[arry.length][3];
		for (int i = 0; i < arry.length; i++) {
			byte type = (Byte) arry[i];
			String hpUserType = "";
			if (type == 1)
				hpUserType = rootUser;
			else if (type == 2)
				hpUserType = supportUser;
			else
				hpUserType = cliUser;
			HotportUserParams param = originalMap.get(type);
			hpUsersArray[i][0] = param.getUserName();
			hpUsersArray[i][1] = hpUserType;
			hpUsersArray[i][2] = (param.getUserStatus() == 1) ? Utils.getBundleString("Enabled") : Utils.getBundleString("Disabled");
		}
		return hpUsersArray;
	}

	/**
	 * Rebuilds the whole row array from the map and tells the table that all data may have
	 * changed.
	 */
	private void updateHpUserTable() {

		hpUsersTableModel.updateTable(getHpUsersStrArray());
		hpUsersTableModel.fireTableDataChanged();
	}

	/**
	 * Reads the access switches and the CLI account from the cloned record. Only one entry, type
	 * 3, goes into the map. The stored value is passed as both password and old password, so doOk
	 * sees it as unchanged unless a new one is typed.
	 */
	private void getHpUserData() {
		String userName = "";
		byte userType = 0;
		String password = "";
		telnetStatus = nodeUserMgmt.getTelnetStatus();
		sshStatus = nodeUserMgmt.getSshStatus();

		userName = nodeUserMgmt.retrieveCliUsername();
		cliUserName = userName;
		password = nodeUserMgmt.retrieveCliPassword();
		userStatus = nodeUserMgmt.getCliStatus();
		userType = 3;
		HotportUserParams param = new HotportUserParams(userType, userName,
				password, password, userStatus, false);
		originalMap.put(new Byte(userType), param);

	}

	/**
	 * Puts the panel into its idle state: the checkboxes reflect the loaded switches, the edit
	 * fields and Apply are off until a row is clicked, and the table gets the click listener that
	 * loads a row.
	 */
	private void initData() {
		boolean telnetFlag = (telnetStatus == 1 ? true
				: false);
		telnetEnableCheckBox.setSelected(telnetFlag);
		boolean sshFlag = (sshStatus == 1 ? true
				: false);
		sshEnableCheckBox.setSelected(sshFlag);
		applyBtn.setEnabled(false);
		enableDisableUserEntry(false);
		hotportUserTablePanel = (RenratorJTablePanel) (hpUserPanel);
		JTable table = hotportUserTablePanel.getTable();
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				hpUserTableMouseClicked(evt);
			}
		});
	}

	/**
	 * Loads the clicked row's entry into the edit fields and resets all edit flags, so the next
	 * key press in a field clears it again and Apply waits for a real change.
	 */
	private void hpUserTableMouseClicked(MouseEvent evt) {
		int selected = hotportUserTablePanel.getTable().getSelectedRow();
		selected = hotportUserTablePanel.getSorter().modelIndex(selected);
		String selectedItem = hpUsersTableModel.getValueAt(selected, 1)
				.toString();
		byte type = -1;
		if (selectedItem.equals(rootUser))
			type = 1;
		else if (selectedItem.equals(supportUser))
			type = 2;
		else
			type = 3;

		Iterator it = originalMap.keySet().iterator();
		while (it.hasNext()) {
			byte hpUserType = (Byte) it.next();
			if (hpUserType != type)
				continue;

			HotportUserParams param = originalMap
					.get(hpUserType);
			boolean statusFlag = (param.getUserStatus() == 1 ? true
					: false);
			// The root user is always enabled
			if (type == 1) {
				// Type 1 is shown as enabled regardless of its stored status, and its enable box
				// is locked.
				statusFlag = true;
				enableCheckBox.setEnabled(false);
				oldPasswordField.setText("");
			} else {
				enableCheckBox.setEnabled(true);
				oldPasswordField.setText("");
			}
			enableCheckBox.setSelected(statusFlag);
			enableDisableUserEntry(statusFlag);
			userTextField.setText(param.getUserName());
			// For an enabled user the stored password value pre-fills both password fields; a
			// disabled user gets empty fields.
			if (statusFlag) {
				newPwdPasswordField.setText(param.getPassword());
				retypePasswordField.setText(param.getPassword());
			} else {
				newPwdPasswordField.setText("");
				retypePasswordField.setText("");
			}
			userKeyPressed = newPwdKeyPressed = retypePwdKeyPressed = false;
			disableKeyPressed = enableKeyPressed = false;
			applyBtn.setEnabled(false);
			break;
		}

	}

	/**
	 * Switches only the three credential fields; the current-password field stays editable.
	 */
	private void enableDisableUserEntry(boolean statusFlag) {
		userTextField.setEnabled(statusFlag);
		newPwdPasswordField.setEnabled(statusFlag);
		retypePasswordField.setEnabled(statusFlag);
	}

	/**
	 * Checks the pending edit in a fixed order and stops at the first failure with an error
	 * dialog: reserved name, current password, duplicate support/CLI names, blank name, mismatched
	 * passwords, strength policy, empty password, then minimum length. It returns true only if
	 * every check passes.
	 */
	public boolean isValidInput() {
		String user = userTextField.getText();
		String pwd1 = new String(newPwdPasswordField.getPassword());
		String pwd2 = new String(retypePasswordField.getPassword());
		String oldPassword = new String(oldPasswordField.getPassword());
		int selected = hotportUserTablePanel.getTable().getSelectedRow();
		selected = hotportUserTablePanel.getSorter().modelIndex(selected);
		String selectedItem = hpUsersTableModel.getValueAt(selected, 1)
				.toString();
		byte type = -1;
		if (selectedItem.equals(rootUser))
			type = 1;
		else if (selectedItem.equals(supportUser))
			type = 2;
		else
			type = 3;

		Iterator it = originalMap.keySet().iterator();
		while (it.hasNext()) {
			byte hpUserType = (Byte) it.next();
			if (hpUserType != type)
				continue;

			HotportUserParams selectedParam = originalMap
					.get(hpUserType);
			// Only the entry whose type is 1 may use the name root.
			if (selectedParam.getUserType() != 1
					&& user.equals("root")) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Username_cannot_be_root."),
						Utils.getBundleString("Invalid_Username"), JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				// Proving the current password is required unless this apply comes right after
				// ticking the enable box.
				if (!enableKeyPressed) {
					if (oldPassword.equals(null) || oldPassword.trim().equals("")) {
						JOptionPane
								.showMessageDialog(
										this,
										Utils.getBundleString("Current_Password_cannot_be_empty._Please_enter_the_correct_password."),
										Utils.getBundleString("Input_Error"),
										JOptionPane.ERROR_MESSAGE);
						return false;
					} else {
						// The stored hash begins with its two-character salt
						String desSALT = selectedParam.getOldPassword()
								.substring(0, 2);
						// The typed password is hashed with the stored hash's salt and compared
						// with the stored hash; for example a stored hash beginning "ab" gives
						// salt "ab".
						String desPasswd = Password.DESCrypt(oldPassword,
								desSALT);
						// The wrong password is cleared from the field so the user must type it
						// again.
						if (!desPasswd.equals(selectedParam.getOldPassword())) {
							oldPasswordField.setText("");
							JOptionPane
									.showMessageDialog(
											this,
											Utils.getBundleString("Current_Password_is_Invalid._Please_enter_the_correct_password."),
											Utils.getBundleString("Password_Invalid"),
											JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
			}
		}

		// Compares the fields that Apply just updated. supportUserName stays empty unless the
		// support user is edited, so blanking the CLI name makes both empty and this message
		// appears before the blank-name check.
		if (supportUserName.equals(cliUserName)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Usernames_cannot_be_similar."),
					Utils.getBundleString("Invalid_Username"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (user.equals(null) || user.trim().equals("")) {
			JOptionPane
					.showMessageDialog(this,
							Utils.getBundleString("Username_cannot_be_blank.Enter_some_value."),
							Utils.getBundleString("Username_Blank"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (pwd1.equals(pwd2) == false) {
			JOptionPane
					.showMessageDialog(this,
							Utils.getBundleString("Passwords_do_not_match.Please_check_the_passwords"),
							Utils.getBundleString("Password_Mismatch"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The level is fetched from the server over RMI. If the call throws, it stays 0 and the
		// strong-password check below is skipped.
		int securityLevel = 0;
		try {
			securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(
					RenratorUtil.getClientId());
		} catch (Exception e) {
			Debug.error(e);
		}

		// At security level 1 the strength policy applies only when the user is being left
		// enabled.
		if (securityLevel == 1 && enableCheckBox.isSelected()) {
			NmsResult pwdNmsResult = RenratorUtil.checkStrongPassword(pwd1);

			if (pwdNmsResult.getReturnStatus() == false) {
				JOptionPane
						.showMessageDialog(
								this,
								Utils.getBundleString("Invalid_Password") + ":"
										+ "\n" + pwdNmsResult.getReturnMessage(),
								Utils.getBundleString("Input_Error"),
								JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		if ((pwd1.equalsIgnoreCase(""))) {
			JOptionPane
					.showMessageDialog(this,
							Utils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."),
							Utils.getBundleString("Password_Invalid"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// With PASSWORD_FIELD_MIN_LEN of 5, "abcd" fails here and "abcde" passes.
		if (pwd1.length() < PASSWORD_FIELD_MIN_LEN) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils.getBundleString("The_number_of_characters_for_Password_field_shall_be_at_least_")
									+ PASSWORD_FIELD_MIN_LEN,
							Utils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Undoes addValidation by removing the filters from the same three documents.
	 */
	private void clearValidation() {
		AbstractDocument userText = (AbstractDocument) userTextField
				.getDocument();
		userText.setDocumentFilter(null);

		AbstractDocument newPwdPassword = (AbstractDocument) newPwdPasswordField
				.getDocument();
		newPwdPassword.setDocumentFilter(null);

		AbstractDocument retypePwdPassword = (AbstractDocument) retypePasswordField
				.getDocument();
		retypePwdPassword.setDocumentFilter(null);

	}

	/**
	 * Both casts rely on the fields' documents being AbstractDocument instances, as they are for
	 * the default Swing text field models.
	 */
	private void addValidation() {

		AbstractDocument userText = (AbstractDocument) userTextField
				.getDocument();
		userText.setDocumentFilter(new DocumentSizeFilter(
				PASSWORD_FIELD_LEN));

		AbstractDocument newPwdPassword = (AbstractDocument) newPwdPasswordField
				.getDocument();
		newPwdPassword.setDocumentFilter(new DocumentSizeFilter(
				PASSWORD_FIELD_LEN));

		AbstractDocument retypePwdPassword = (AbstractDocument) retypePasswordField
				.getDocument();
		retypePwdPassword.setDocumentFilter(new DocumentSizeFilter(
				PASSWORD_FIELD_LEN));

	}

	private void doClearFields() {
		userTextField.setText("");
		newPwdPasswordField.setText("");
		retypePasswordField.setText("");
		oldPasswordField.setText("");
	}

	/**
	 * Writes each entry flagged by Apply into the cloned record, by type: 1 root, 2 Kepolo, 3 CLI.
	 * It then writes the two access switches and installs the clone on the node. It always returns
	 * true, since all checks ran at Apply.
	 */
	public boolean doOk(Object event) {
		Iterator it = originalMap.keySet().iterator();

		while (it.hasNext()) {
			Byte userTypeByte = (Byte) it.next();
			HotportUserParams param = originalMap.get(userTypeByte);
			byte userType = userTypeByte;
			if (param.isModifiedStatus()) {
				String userName = param.getUserName();
				String passwd = param.getPassword();
				String password = passwd;
				// Only a newly entered password needs hashing
				if (!passwd.equals(param.getOldPassword())) {
					// A new salt is drawn for each changed password, so typing the same password
					// twice yields different stored hashes. An unchanged entry passes its stored
					// hash through untouched.
					String salt = generateSalt();
					password = Password.DESCrypt(passwd, salt);
				}
				byte status = param.getUserStatus();
				if (userType == 1) {
					nodeUserMgmt.saveRootUsername(userName);
					nodeUserMgmt.saveRootPassword(password);
					nodeUserMgmt.setRootStatus(status);
				} else if (userType == 2) {
					nodeUserMgmt.saveKepoloUsername(userName);
					nodeUserMgmt.saveKepoloPassword(password);
					nodeUserMgmt.setKepoloStatus(status);
				} else if (userType == 3) {
					nodeUserMgmt.saveCliUsername(userName);
					nodeUserMgmt.saveCliPassword(password);
					nodeUserMgmt.setCliStatus(status);
				}
			}

		}

		nodeUserMgmt.setTelnetStatus(telnetStatus);
		nodeUserMgmt.setSshStatus(sshStatus);

		// Until this line the node still holds its original record; everything above changed only
		// the clone.
		panelNode.getCisSysConfig().setCisNodeUserMgmt(nodeUserMgmt);

		config = panelNode;
		configMeshId = panelNode.getCisId();
		return true;

	}

	/**
	 * Nothing is reverted because all edits live in the clone and originalMap, which the node
	 * never sees unless doOk runs.
	 */
	public void doCancel(Object event) {
	}

	/**
	 * 26 + 26 + 10 + 2 = 64 characters, so two picks give 64 × 64 = 4096 possible salts.
	 */
	private static final String SALT_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789./";

	private static final SecureRandom SALT_RANDOM = new SecureRandom();

	/**
	 * Draws two independent characters from SALT_CHARS with a SecureRandom and returns them as the
	 * salt for Password.DESCrypt.
	 */
	private static String generateSalt() {
		StringBuilder sb = new StringBuilder(2);
		for (int i = 0; i < 2; i++) {
			sb.append(SALT_CHARS.charAt(SALT_RANDOM.nextInt(SALT_CHARS.length())));
		}
		return sb.toString();
	}

	/**
	 * Working entries keyed by user type. It is filled by getHpUserData, replaced entry by entry
	 * in Apply, read by the table builder and validation, and written out in doOk.
	 */
	private HashMap<Byte, HotportUserParams> originalMap = new HashMap<Byte, HotportUserParams>();

	/**
	 * The first-key-press flags for the three credential fields. Each becomes true on the first
	 * key press in its field and is reset when a row is clicked.
	 */
	private boolean userKeyPressed = false;

	private boolean newPwdKeyPressed = false;

	private boolean retypePwdKeyPressed = false;

	/**
	 * Set by unticking the enable box. It makes Apply skip validation and keep the stored
	 * credentials, and Apply clears it afterwards.
	 */
	private boolean disableKeyPressed = false;

	/**
	 * Set by ticking the enable box. It waives the current-password check in isValidInput, and
	 * Apply or a row click clears it.
	 */
	private boolean enableKeyPressed = false;

	/**
	 * The same object as hpUserPanel, typed as RenratorJTablePanel so that its table and sorter
	 * can be reached. initData assigns it.
	 */
	private RenratorJTablePanel hotportUserTablePanel;

	private HotportUsersTableModel hpUsersTableModel;

	private String[][] hpUsersArray;

	public static final String SALT = "SALT_PLACEHOLDER";

	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.ButtonGroup buttonGroup3;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JCheckBox telnetEnableCheckBox;
	private javax.swing.JCheckBox sshEnableCheckBox;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JLabel listLabel;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JLabel userLabel;
	private javax.swing.JLabel retypeLabel;
	private javax.swing.JPasswordField retypePasswordField;
	private javax.swing.JTextField userTextField;
	private javax.swing.JLabel newPwdLabel;
	private javax.swing.JPasswordField newPwdPasswordField;
	private javax.swing.JCheckBox enableCheckBox;
	private javax.swing.JButton applyBtn;
	private javax.swing.JLabel oldPwdLabel;
	private javax.swing.JPasswordField oldPasswordField;
	private javax.swing.JPanel hpUserPanel;
	private javax.swing.JPanel jPanel9;
	private javax.swing.JLabel statusLabel;
}
