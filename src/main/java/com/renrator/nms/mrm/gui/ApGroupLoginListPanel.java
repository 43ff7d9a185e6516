/*
 * Shows the AP group login entries held in an ApGroupLoginInfoMgr as a list, and lets the user
 * create, edit and remove them through a form of name, username, password and preload fields. The
 * constructor builds the widgets, fills the list with a create-entry row plus each manager entry,
 * and registers context help. Picking a row either clears the form for a new entry or loads the
 * stored values. Typing in a field or clicking the checkbox sets apGrpListCheckChanges.
 * saveApGrpListConfiguration, called from outside, then validates the form and writes it into the
 * same manager object that getConfig hands back.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * ApGroupLoginListPanel is a panel class for creating/modifying the login and
 * pre load for a mesh.
 *
 */
public class ApGroupLoginListPanel extends AbstractConfigPanel implements
		TlvConstants {
	/**
	 * For referencing Main Config dialog (MRM Config Dialog)
	 */
	private MrmConfigDialog mcd;
	/**
	 * Reference variable for ApLoginInfoMgr
	 */
	private ApGroupLoginInfoMgr apGroupLoginInfoMgr = null;
	/**
	 * A boolean to check whether the Mesh List has changed. Default value is
	 * false
	 */
	public boolean apGrpListCheckChanges = false;
	/**
	 * A boolean to check whether the Mesh List is saved. Default value is false
	 */
	public boolean saveChanges = false;
	/**
	 * A boolean to check whether the Apply button has to be disabled
	 */
	public boolean viewApplyButton = false;
	/**
	 * default mesh group name
	 */
	public static final String DEFAULTAPGRPNAME = "DEFAULT";
	/**
	 * String used to create label in the mesh group list
	 */
	public static final String CREATE_AP_GROUP_ENTRY_STR = MrmGuiUtils
			.getBundleString("<CREATE_AP_GROUP_ENTRY>");

	/**
	 * Help manager topic
	 */
	private static String HELP_TOPIC_ID = "server_cfg";

	/**
	 * Holds group names plus the CREATE_AP_GROUP_ENTRY_STR row; every handler reads the one
	 * selected row from here to decide between create and edit.
	 */
	private JList apGroupList;
	private JTextField apGroupNameTextField;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JScrollPane jScrollPane1;
	private JLabel macListLabel;
	private JCheckBox preLoadApGroupCheckBox;
	private JLabel pwdLabel;
	private JPasswordField pwdPasswordField;
	private JButton removeAllButton;
	private JButton removeButton;
	private JButton resetButton;
	private JLabel retypeLabel;
	private JPasswordField retypePasswordField;
	private JLabel statusLabel;
	private JLabel userLabel;
	private JTextField userTextField;

	/**
	 * Shared by the list widget and every add/remove path, so list contents and manager keys are
	 * kept in step by hand in each handler.
	 */
	private SortedListModel apGroupListModel = new SortedListModel();

	/**
	 * Constructor for initial creation and also for applying configuration.
	 * 
	 * @param apGroupLoginInfoMgr_p
	 */
	public ApGroupLoginListPanel(
			ApGroupLoginInfoMgr apGroupLoginInfoMgr_p) {
		// The manager must be set before initData, which iterates its keys. initComponents must
		// run before initData and addValidation, because both of them use the widgets it creates.
		this.apGroupLoginInfoMgr = apGroupLoginInfoMgr_p;
		initComponents();
		initData();
		addValidation();
		// Create a help manager for content sensitive help
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	/**
	 * This method is used to initialize all the AP Group components to their
	 * respective initial values
	 * 
	 */
	private void initComponents() {

		jPanel1 = new JPanel();
		jPanel4 = new JPanel();
		macListLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		apGroupList = new JList();
		jPanel2 = new JPanel();
		jPanel7 = new JPanel();
		jPanel6 = new JPanel();
		jPanel8 = new JPanel();
		removeButton = new JButton();
		removeAllButton = new JButton();
		jPanel5 = new JPanel();
		userLabel = new JLabel();
		userTextField = new JTextField();
		pwdLabel = new JLabel();
		pwdPasswordField = new JPasswordField();
		retypeLabel = new JLabel();
		retypePasswordField = new JPasswordField();
		jLabel1 = new JLabel();
		jPanel3 = new JPanel();
		preLoadApGroupCheckBox = new JCheckBox();
		resetButton = new JButton();
		apGroupNameTextField = new JTextField();
		jPanel9 = new JPanel();
		statusLabel = new JLabel();

		setLayout(new BorderLayout());

		// The 20-pixel empty border pads the list and the form away from the dialog edges.
		jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel1.setLayout(new BorderLayout());

		jPanel4.setLayout(new BorderLayout());

		macListLabel.setText(MrmGuiUtils.getBundleString("Configured_AP_Group_List"));  // NOI18N

		jPanel4.add(macListLabel, "North");

		jScrollPane1.setMinimumSize(new Dimension(150, 80));

		apGroupList.setModel(apGroupListModel);
		// With single selection, getSelectedValue in every handler names exactly one group or
		// returns null.
		apGroupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		apGroupList.setMinimumSize(new Dimension(150, 80));
		// The list sizes its cells from this sample text, not by measuring each group name, so
		// names wider than the sample are clipped to that width.
		apGroupList.setPrototypeCellValue("888.888.888.888");
		apGroupList.setVisibleRowCount(6);
		apGroupList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				apGroupListValueChanged(evt);
			}
		});
		jScrollPane1.setViewportView(apGroupList);

		jPanel4.add(jScrollPane1, "Center");

		jPanel2.setLayout(new BorderLayout());

		jPanel7.setLayout(new GridLayout(0, 1));

		jPanel2.add(jPanel7, "South");

		jPanel4.add(jPanel2, "East");

		jPanel6.setLayout(new BorderLayout());

		jPanel8.setLayout(new GridLayout(0, 1));

		removeButton.setText(MrmGuiUtils.getBundleString("Remove"));  // NOI18N
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});

		jPanel8.add(removeButton);

		removeAllButton.setText(MrmGuiUtils.getBundleString("Remove_All"));  // NOI18N
		removeAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeAllButtonActionPerformed(evt);
			}
		});

		jPanel8.add(removeAllButton);
		jPanel6.add(jPanel8, "South");
		// BorderLayout keeps one component per region, so adding jPanel6 to "East" replaces
		// jPanel2 added there earlier. The remove buttons are what appear beside the list.
		jPanel4.add(jPanel6, "East");

		jPanel1.add(jPanel4, "Center");

		jPanel5.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Selected_AP_Group")));  // NOI18N
		jPanel5.setLayout(new GridBagLayout());

		userLabel.setText(MrmGuiUtils.getBundleString("Username:"));  // NOI18N
		// Form grid: the group name is on row 1, the username on row 2, the password on row 3, the
		// retype field on row 4, and the checkbox with the reset button on row 5. Labels sit in
		// column 0 anchored east, and fields sit in column 1, filling horizontally.
		GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 2;
		gridBagConstraints_1.anchor = GridBagConstraints.EAST;
		gridBagConstraints_1.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(userLabel, gridBagConstraints_1);

		userTextField.setColumns(12);
		userTextField.setToolTipText(MrmGuiUtils.getBundleString("Enter_node-level_username_for_this_AP_Group"));  // NOI18N
		// Only key typing marks the form dirty. Values put in by setText, as viewMeshInfoInGui
		// does, fire no key events and leave apGrpListCheckChanges untouched.
		userTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent evt) {
				userTextFieldKeyTyped(evt);
			}
		});
		GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
		gridBagConstraints_2.gridx = 1;
		gridBagConstraints_2.gridy = 2;
		gridBagConstraints_2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_2.anchor = GridBagConstraints.WEST;
		gridBagConstraints_2.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(userTextField, gridBagConstraints_2);

		pwdLabel.setText(MrmGuiUtils.getBundleString("Password:"));  // NOI18N
		GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
		gridBagConstraints_3.gridx = 0;
		gridBagConstraints_3.gridy = 3;
		gridBagConstraints_3.anchor = GridBagConstraints.EAST;
		gridBagConstraints_3.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(pwdLabel, gridBagConstraints_3);

		pwdPasswordField.setColumns(12);
		pwdPasswordField.setToolTipText(MrmGuiUtils.getBundleString("Enter_node-level_password_for_this_AP_Group"));  // NOI18N
		pwdPasswordField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent evt) {
				pwdPasswordFieldKeyTyped(evt);
			}
		});
		GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
		gridBagConstraints_4.gridx = 1;
		gridBagConstraints_4.gridy = 3;
		gridBagConstraints_4.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_4.anchor = GridBagConstraints.WEST;
		gridBagConstraints_4.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(pwdPasswordField, gridBagConstraints_4);

		retypeLabel.setText(MrmGuiUtils.getBundleString("Re-type_Password:"));  // NOI18N
		GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
		gridBagConstraints_5.gridx = 0;
		gridBagConstraints_5.gridy = 4;
		gridBagConstraints_5.anchor = GridBagConstraints.EAST;
		gridBagConstraints_5.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(retypeLabel, gridBagConstraints_5);

		retypePasswordField.setColumns(12);
		retypePasswordField.setToolTipText(MrmGuiUtils.getBundleString("Re-enter_password"));  // NOI18N
		retypePasswordField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent evt) {
				retypePasswordFieldKeyTyped(evt);
			}
		});
		GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
		gridBagConstraints_6.gridx = 1;
		gridBagConstraints_6.gridy = 4;
		gridBagConstraints_6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_6.anchor = GridBagConstraints.WEST;
		gridBagConstraints_6.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(retypePasswordField, gridBagConstraints_6);

		jLabel1.setText(MrmGuiUtils.getBundleString("AP_Group_Name:"));  // NOI18N
		GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
		gridBagConstraints_7.gridx = 0;
		gridBagConstraints_7.gridy = 1;
		gridBagConstraints_7.anchor = GridBagConstraints.EAST;
		gridBagConstraints_7.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(jLabel1, gridBagConstraints_7);

		jPanel3.setLayout(new GridBagLayout());

		preLoadApGroupCheckBox.setText(MrmGuiUtils.getBundleString("Preload_AP_Group"));  // NOI18N
		preLoadApGroupCheckBox.setToolTipText(MrmGuiUtils.getBundleString("Automatically_load_this_AP_Group_in_every_HotPoint_session"));  // NOI18N
		preLoadApGroupCheckBox.setPreferredSize(new Dimension(130, 23));
		// A mouse listener is used here, so toggling the box from the keyboard does not set
		// apGrpListCheckChanges. Only a mouse click does.
		preLoadApGroupCheckBox.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				preLoadApGroupCheckBoxMouseClicked(evt);
			}
		});
		GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
		gridBagConstraints_8.insets = new Insets(4, 4, 4, 4);
		jPanel3.add(preLoadApGroupCheckBox, gridBagConstraints_8);

		resetButton.setText(MrmGuiUtils.getBundleString("Reset"));  // NOI18N
		resetButton.setToolTipText(MrmGuiUtils.getBundleString("Reset_the_selected_AP_Group_settings"));  // NOI18N
		resetButton.setPreferredSize(new Dimension(77, 25));
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resetButtonActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
		gridBagConstraints_9.insets = new Insets(4, 4, 4, 4);
		jPanel3.add(resetButton, gridBagConstraints_9);

		GridBagConstraints gridBagConstraints_10 = new GridBagConstraints();
		gridBagConstraints_10.gridx = 0;
		gridBagConstraints_10.gridy = 5;
		// REMAINDER makes the checkbox and reset row span every column of the form grid.
		gridBagConstraints_10.gridwidth = GridBagConstraints.REMAINDER;
		jPanel5.add(jPanel3, gridBagConstraints_10);

		apGroupNameTextField.setColumns(3);
		apGroupNameTextField.setToolTipText(MrmGuiUtils.getBundleString("AP_Group_Name"));  // NOI18N
		// The preferred size fixes the width, overriding the 3 columns set above. Horizontal fill
		// then stretches the field to the column.
		apGroupNameTextField.setPreferredSize(new Dimension(107, 19));
		apGroupNameTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent evt) {
				apGroupNameTextFieldKeyTyped(evt);
			}
		});
		GridBagConstraints gridBagConstraints_11 = new GridBagConstraints();
		gridBagConstraints_11.gridx = 1;
		gridBagConstraints_11.gridy = 1;
		gridBagConstraints_11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints_11.anchor = GridBagConstraints.WEST;
		gridBagConstraints_11.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(apGroupNameTextField, gridBagConstraints_11);

		jPanel1.add(jPanel5, "South");

		this.add(jPanel1, "Center");

		// Style 0 is Font.PLAIN.
		jPanel9.setFont(new Font("Dialog", 0, 10));
		jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

		statusLabel.setFont(new Font("Dialog", 0, 12));
		statusLabel.setHorizontalAlignment(SwingConstants.TRAILING);
		statusLabel.setVerticalAlignment(SwingConstants.BOTTOM);
		statusLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		// The very large maximum lets the label grow to any text length the FlowLayout allows.
		statusLabel.setMaximumSize(new Dimension(32767, 32767));
		statusLabel.setMinimumSize(null);
		statusLabel.setPreferredSize(null);
		jPanel9.add(statusLabel);

		this.add(jPanel9, "South");

	}

	/**
	 * Listener method for Remove All button. Removes all the AP Group except
	 * for the DEFAULT entry.
	 * 
	 * @param evt
	 */
	private void removeAllButtonActionPerformed(ActionEvent evt) {
		// A null parent centres the confirm dialog on a default frame instead of this panel.
		int resp = JOptionPane.showConfirmDialog(null,
				" "+MrmGuiUtils.getBundleString("Are_you_sure_you_want_to_remove_all_AP_Group?"),      // NOI18N
				MrmGuiUtils.getBundleString("Remove_AP_Group"), JOptionPane.YES_NO_OPTION);      // NOI18N
		// Closing the dialog returns CLOSED_OPTION, which matches neither branch, so nothing is
		// removed.
		if (resp == JOptionPane.NO_OPTION) {
			return;
		} else if (resp == JOptionPane.YES_OPTION) {
			// delete list and also the table's entries
			try {
				// Clearing the selection first fires apGroupListValueChanged with an empty
				// selection. That only enables reset, so no deleted group is loaded into the form.
				apGroupList.clearSelection();
			} catch (Exception ex) {
			}
			// The keys are copied into an array first, so deleteApInfo inside the loop never
			// changes the collection being walked.
			String[] keysBeforeIteration = apGroupLoginInfoMgr
					.keySet().toArray(new String[0]);
			String groupName_L = "";
			for (int i = 0; i < keysBeforeIteration.length; i++) {
				groupName_L = keysBeforeIteration[i];
				
				// DEFAULT is kept in any letter case. The create-entry row is not a manager key,
				// so it also survives. Every other key is deleted from the manager, including keys
				// that initData never put in the list.
				if (!groupName_L.equalsIgnoreCase(DEFAULTAPGRPNAME)) {
					apGroupListModel.removeElement(groupName_L);
					ApGroupLoginInfo apLoginInfo_L = apGroupLoginInfoMgr.getApInfo(groupName_L);
						apGroupLoginInfoMgr.deleteApInfo(groupName_L);
				}
			}

			// After the bulk delete, the form is emptied and locked, and saveChanges tells the
			// owner something must be persisted.
			doClearFields();
			isFieldsEditable(false);
			saveChanges = true;
		}
	}

	/**
	 * Listener method for the Remove button. If any of the AP Group is
	 * selected, remove the AP Group from the list and remove from
	 * apGroupLoginInfoMgr too.
	 * 
	 * @param evt
	 */
	private void removeButtonActionPerformed(ActionEvent evt) {
		try {
			// With no selection, getSelectedValue returns null and toString throws. The outer
			// catch turns that into the "select the entry" dialog.
			String groupName_L = apGroupList.getSelectedValue().toString();
			// The create-entry row is a placeholder and not a group, so it is refused with an
			// error dialog before the manager is touched.
			if (groupName_L
					.equalsIgnoreCase(ApGroupLoginListPanel.CREATE_AP_GROUP_ENTRY_STR)) {

				JOptionPane.showMessageDialog(this, "'" + groupName_L + "' "
						+ MrmGuiUtils.getBundleString("cannot_be_Removed"), MrmGuiUtils
						.getBundleString("Cannot_Be_Removed"), JOptionPane.ERROR_MESSAGE);// NOI18N
				return;
			}

			ApGroupLoginInfo apLoginInfo_L = apGroupLoginInfoMgr
					.getApInfo(groupName_L);

			// The list row and the manager entry are removed together only when this condition
			// holds, so the two stay consistent.
			if (apLoginInfo_L.getGroupName() == groupName_L
					&& apLoginInfo_L.isWriteToFile()) {
				apGroupListModel.removeElement(groupName_L);
				apGroupLoginInfoMgr.deleteApInfo(apLoginInfo_L.getGroupName());
			}

			try {
				apGroupList.clearSelection();
			} catch (Exception ex) {
			}

			// The form is emptied and locked, because no row is selected any more.
			doClearFields();
			isFieldsEditable(false);
			
			statusLabel.setText(MrmGuiUtils.getBundleString("Removed_entry_:")+groupName_L);

		} catch (Exception e) {
			// Any exception in the block lands here and returns early, so saveChanges is set only
			// after a removal pass that ran without error.
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_the_entry_to_be_removed"),      // NOI18N
			MrmGuiUtils.getBundleString("Select_AP_Group"), JOptionPane.ERROR_MESSAGE);      // NOI18N
			return;

		}
		saveChanges = true;
	}

	/**
	 * Listener method for checkbox. If checkbox is selected/deselected set a
	 * boolean true.
	 * 
	 * @param evt
	 */
	private void preLoadApGroupCheckBoxMouseClicked(MouseEvent evt) {
		// Only mouse clicks reach here, as wired in initComponents.
		apGrpListCheckChanges = true;

	}

	/**
	 * This is method is to save the details of the AP Group like group name,
	 * user name and password into the apGroupLoginInfoMgr
	 * 
	 */
	public void saveApGrpListConfiguration() {
		// Nothing is written unless a keystroke or checkbox click has set the dirty flag since the
		// last clear or row change.
		if (apGrpListCheckChanges) {
			ApGroupLoginInfo groupLoginInfo_L = null;

			// A list row must be selected. It decides between creating a new group and updating
			// the loaded one.
			String groupName_L = apGroupList.getSelectedValue().toString();
			if (!isValidInput())
				return;

			if (groupName_L.equals(CREATE_AP_GROUP_ENTRY_STR)) {
				if (!isValidInput())
					return;
				String groupName_A = apGroupNameTextField.getText();

				// Any letter case of DEFAULT is refused as a new name, for example "default" or
				// "Default".
				if (groupName_A.equalsIgnoreCase(DEFAULTAPGRPNAME)) {
					JOptionPane.showMessageDialog(this,
							MrmGuiUtils.getBundleString("Username_cannot_be_'DEFAULT'._Enter_another_username."),
							MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Checks for a duplicate by case-insensitive name, counting only manager entries
				// marked write-to-file. An existing "Lab" blocks a new "lab", but an entry not
				// marked for writing does not block it.
				Iterator<String> itr1_L = apGroupLoginInfoMgr.keySet().iterator();
				while (itr1_L.hasNext()) {
					String meshName_L = itr1_L.next();
					ApGroupLoginInfo groupLoginInfo_A = apGroupLoginInfoMgr
							.get(meshName_L);

					if (meshName_L.equalsIgnoreCase(groupName_A)
							&& groupLoginInfo_A.isWriteToFile()) {
						JOptionPane
								.showMessageDialog(
										this,
										MrmGuiUtils.getBundleString("AP_Group_already_exists._Please_choose_a_different_AP_Group_Name."),
										MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return;
					}

				}

				// The name goes into the list model first. The new manager entry then follows from
				// the form values.
				apGroupListModel.addElement(groupName_A);

				// saving the logInfo to apGroupLoginInfoMgr
				groupLoginInfo_L = new ApGroupLoginInfo(groupName_A);
				groupLoginInfo_L.saveUserName(userTextField.getText());
				// The password is handed over as clear text taken from the password field.
				// isValidInput has already checked that it matches the retype field.
				groupLoginInfo_L
						.saveClearTextPwd(new String(pwdPasswordField.getPassword()));

				groupLoginInfo_L.setPreloadApGroup(preLoadApGroupCheckBox
						.isSelected());

				apGroupLoginInfoMgr.addApLoginInfo(groupLoginInfo_L);

				statusLabel.setText(MrmGuiUtils.getBundleString("Added_new_AP_Group_:") + groupName_A);

			} else {

				// For an existing group the name field was made read-only on selection, so its
				// text is the selected group's name. The stored object is updated in place, and
				// the list needs no change.
				String groupName_B = apGroupNameTextField.getText();
				
				
				ApGroupLoginInfo groupLoginInfo_A = apGroupLoginInfoMgr
						.getApInfo(groupName_B);
				String pwdFromGui = new String(pwdPasswordField.getPassword());
				groupLoginInfo_A.saveUserName(userTextField.getText());
				groupLoginInfo_A.saveClearTextPwd(pwdFromGui);
				groupLoginInfo_A.setPreloadApGroup(preLoadApGroupCheckBox
						.isSelected());

				statusLabel.setText(MrmGuiUtils.getBundleString("Modified_AP_Group_info_for_") + groupName_B);

			}
			// Clearing the selection fires apGroupListValueChanged, which re-enables reset. The
			// setEnabled(false) below runs after that event, so reset ends up disabled.
			try {
				apGroupList.clearSelection();
			} catch (Exception ex) {
			}

			// doClearFields also resets apGrpListCheckChanges, so a second save call without new
			// edits does nothing.
			doClearFields();
			isFieldsEditable(false);
			resetButton.setEnabled(false);

			// This empties the status label, so the add or modify message set in the branch above
			// is not left showing after a successful save.
			statusLabel.setText("");
			saveChanges = true;
		}
	}

	private String getMeshUserNameFromGui() {
		return userTextField.getText();
	}

	/**
	 * Any failure reading the password field yields an empty string rather than an exception.
	 */
	private String getMeshPasswdFromGui() {
		String ret = "";
		try {
			ret = new String(pwdPasswordField.getPassword());
		} catch (Exception e) {
		}
		return ret;
	}

	private boolean isPreLoadMeshFromGui() {
		return preLoadApGroupCheckBox.isSelected();
	}

	/**
	 * Reset discards unsaved form edits. On the create row it empties the form; on an existing
	 * group it reloads the stored values. The dirty flag is not cleared in the reload case.
	 */
	private void resetButtonActionPerformed(ActionEvent evt) {
		if (!apGroupList.isSelectionEmpty()) {
			String groupName_L = apGroupList.getSelectedValue().toString();
			String tempMode = groupName_L;

			if (tempMode
					.equalsIgnoreCase(ApGroupLoginListPanel.CREATE_AP_GROUP_ENTRY_STR)) {
				isFieldsEditable(true);
				doClearFields();

			} else {
				viewMeshInfoInGui(groupName_L);
			}
		}
	}

	/**
	 * Each of these key handlers marks the form dirty, so saveApGrpListConfiguration will act on
	 * the next call.
	 */
	private void retypePasswordFieldKeyTyped(java.awt.event.KeyEvent evt) {
		apGrpListCheckChanges = true;
	}

	private void pwdPasswordFieldKeyTyped(java.awt.event.KeyEvent evt) {
		apGrpListCheckChanges = true;
	}

	private void userTextFieldKeyTyped(java.awt.event.KeyEvent evt) {
		apGrpListCheckChanges = true;

	}

	private void apGroupNameTextFieldKeyTyped(java.awt.event.KeyEvent evt) {
		apGrpListCheckChanges = true;

	}

	/** To check for valid input before action performed */
	public boolean isValidInput() {
		// The checks run in order: group name, username, password present, passwords equal. The
		// first failure shows its own error dialog and returns false, so callers just return.
		String username = userTextField.getText();
		String pwd = "";
		String retypePwd = "";

		String groupname = apGroupNameTextField.getText();

		// The name and username are trimmed before the blank check, so "   " is rejected.
		if (groupname == null || groupname.trim().equals("")) {
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Groupname_cannot_be_blank.Enter_a_groupname."), MrmGuiUtils
							.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);     // NOI18N
			return false;
		}

		if (username == null || username.trim().equals("")) {
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Username_cannot_be_blank.Enter_a_username."), MrmGuiUtils
							.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);        // NOI18N
			return false;
		}

		pwd = new String(pwdPasswordField.getPassword());
		retypePwd = new String(retypePasswordField.getPassword());

		// The password is not trimmed, so a password of spaces passes this check.
		if (pwd.equalsIgnoreCase("")) {

			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."), MrmGuiUtils
							.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE); // NOI18N
			return false;
		}
		// The match is case-sensitive. "Abc" against "abc" fails.
		if (!pwd.equals(retypePwd)) {

			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Passwords_do_not_match"), MrmGuiUtils
							.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE); // NOI18N
			return false;
		}

		return true;
	}

	/**
	 * Listener method for selection changes in the AP Group list. Clears the
	 * fields when the create entry is selected, otherwise shows the details of
	 * the selected AP Group in the text fields
	 */
	private void apGroupListValueChanged(ListSelectionEvent evt) {
		// Reset is enabled on every selection event, even when the selection has just been
		// cleared.
		resetButton.setEnabled(true);
		// An empty selection comes from clearSelection calls after save or remove. The form is
		// left as those callers set it.
		if (!apGroupList.isSelectionEmpty()) {
			String groupName_L = apGroupList.getSelectedValue().toString();

			if (groupName_L
					.equalsIgnoreCase(ApGroupLoginListPanel.CREATE_AP_GROUP_ENTRY_STR)) {
				isFieldsEditable(true);
				doClearFields();
				statusLabel
						.setText(ApGroupLoginListPanel.CREATE_AP_GROUP_ENTRY_STR
								+ " : " + MrmGuiUtils.getBundleString("Create_new_AP_group_entry"));
			} else {

				// The name is locked for an existing group, so the edit path in
				// saveApGrpListConfiguration finds the same entry. The dirty flag is cleared so
				// edits made on the previously selected row are not saved onto this one.
				isFieldsEditable(true);
				apGroupNameTextField.setEditable(false);
				viewMeshInfoInGui(groupName_L);
				apGrpListCheckChanges = false;

			}
		}

	}

	/**
	 * Shows the AP Group details in the textfields
	 * 
	 * @param groupName
	 *            the AP Group to show
	 */
	private void viewMeshInfoInGui(String groupName) {

		// A missing manager or a missing entry is raised as an exception. It is logged through
		// Debug.error, the form is left unchanged and the status label is not updated.
		try {
			if (apGroupLoginInfoMgr == null)
				throw new Exception("No ApGrouploginInfoMgr found");
			
			ApGroupLoginInfo groupLoginInfo = apGroupLoginInfoMgr.getApInfo(groupName);

			if(groupLoginInfo == null)
				throw new Exception("No ApGroupLoginInfo found for AP group " + groupName);
			// Only entries marked write-to-file fill the form. Otherwise the fields keep their
			// previous text, though the status still names the group.
			if (groupLoginInfo.isWriteToFile()) {
				apGroupNameTextField.setText(groupName);
				userTextField.setText(groupLoginInfo.retrieveUserName());
				// Both password fields get the same stored text, so the match check in
				// isValidInput passes when only the username or checkbox is changed.
				pwdPasswordField.setText(groupLoginInfo.retrieveClearTextPwd());
				retypePasswordField.setText(groupLoginInfo.retrieveClearTextPwd());
				preLoadApGroupCheckBox.setSelected(groupLoginInfo.isPreloadApGroup());
			}
			statusLabel.setText(MrmGuiUtils.
					getBundleString("Selected_the_AP_Group") + " " + groupName);
		} catch (Exception ex) {
			Debug.error(ex);
		}

	}

	/** To clear the AP Group details */
	private void doClearFields() {
		// The name field is unlocked again, since a row selection may have made it read-only.
		apGroupNameTextField.setEditable(true);
		apGroupNameTextField.setEnabled(true);
		userTextField.setText("");
		apGroupNameTextField.setText("");
		pwdPasswordField.setText("");
		retypePasswordField.setText("");
		// Preload defaults to on for a new entry, the same as in initData.
		preLoadApGroupCheckBox.setSelected(true);
		// The form now holds no user edits, so the dirty flag is cleared.
		apGrpListCheckChanges = false;

	}

	/**
	 * It sets the details of the textfields to editable or non-editable
	 * depending upon its parameter value
	 * 
	 * @param editable
	 */
	private void isFieldsEditable(boolean editable) {
		// The text fields become read-only, while the checkbox is disabled, because a JCheckBox
		// has no editable state.
		apGroupNameTextField.setEditable(editable);
		userTextField.setEditable(editable);
		pwdPasswordField.setEditable(editable);
		retypePasswordField.setEditable(editable);
		preLoadApGroupCheckBox.setEnabled(editable);
	}

	/**
	 * Its method defines the validation for the jtextfields
	 * 
	 */
	private void addValidation() {

		((AbstractDocument) userTextField.getDocument())
				.setDocumentFilter(new DocumentSizeFilter(15));
		((AbstractDocument) pwdPasswordField.getDocument())
				.setDocumentFilter(new DocumentSizeFilter(15));
		((AbstractDocument) retypePasswordField.getDocument())
				.setDocumentFilter(new DocumentSizeFilter(15));

		((AbstractDocument) apGroupNameTextField.getDocument())
				.setDocumentFilter(new DocumentSizeFilter(31));

	}

	/**
	 * Listener method for OK button. Always returns true.
	 */
	public boolean doOk(Object obj) {
		// There is nothing to confirm here. Saving is driven by saveApGrpListConfiguration.
		return true;
	}

	public boolean isapGroupListValueChanged() {
		// This reports the dirty flag set by key typing and checkbox clicks and cleared by
		// doClearFields or selecting an existing group.
		if (apGrpListCheckChanges)
			return true;
		else
			return false;
	}

	/**
	 * Listener method for the cancel button. Does nothing.
	 * 
	 * @param obj
	 */
	public void doCancel(Object obj) {
	}

	public Object getConfig() {
		// The returned object is the live manager that remove and save edit in place, so it
		// already holds every change made here.
		return apGroupLoginInfoMgr;
	}

	/**
	 * This method is used to populate the AP Group list. It add the new AP
	 * Group to the list.
	 * 
	 */
	private void initData() {
		// Sets the same starting state as doClearFields: preload on, fields locked and reset off
		// until a row is picked.
		preLoadApGroupCheckBox.setSelected(true);
		// Clearing first means a repeat call does not duplicate rows. The create-entry row is
		// always added as the first element.
		apGroupListModel.clear();
		apGroupListModel.addElement(CREATE_AP_GROUP_ENTRY_STR);
		isFieldsEditable(false);

		resetButton.setEnabled(false);
		Iterator<String> itr1_L = apGroupLoginInfoMgr.keySet().iterator();
		while (itr1_L.hasNext()) {
			String meshName_L = itr1_L.next();
			// Null keys are skipped, and only a key exactly equal to "DEFAULT" is hidden. A key
			// such as "default" would be listed.
			if (meshName_L != null && !meshName_L.equals(DEFAULTAPGRPNAME)) {
				ApGroupLoginInfo groupLoginInfo_L = apGroupLoginInfoMgr.getApInfo(meshName_L);
				// Entries not marked write-to-file stay in the manager but never appear in the
				// list.
				if (groupLoginInfo_L.isWriteToFile()) {
					apGroupListModel.addElement(meshName_L);
				}

			}

		}

	}

	public String getHelpTopicId() {
		// This is the same topic id the constructor registers with HelpManager.
		return HELP_TOPIC_ID;
	}

}
