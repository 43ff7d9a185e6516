/*
 * Swing panel for editing stored mesh login records. A single-selection list shows two fixed
 * entries (create-new and default) and one "Mesh <id>[<ip>]" line for each record in loginInfoMgr,
 * and the form below it shows the selected entry's fields. Selecting an entry runs
 * meshListValueChanged, which decides which fields are editable and fills them from the stored
 * record or from the default credentials. saveMeshListConfiguration validates the form and writes
 * it back, either to loginInfoMgr or, for the default entry, to mcc's encrypted properties,
 * keeping the list labels in step. Key and click handlers set meshListCheckChanges so that callers
 * can ask isMeshListValueChanged whether the form was edited, and saveChanges marks that stored
 * data was changed.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MeshLoginInfo;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.ParseUtils;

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
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * Mesh List Panel
 */
public class MeshListPanel extends AbstractConfigPanel implements TlvConstants {
	/**
	 * Labels of the two fixed list entries. Every handler tells them apart from mesh records by
	 * comparing the selected text with these strings, so no mesh label may ever equal either of
	 * them.
	 */
	public static final String DEFAULT_MESH_ENTRY_STR = MrmGuiUtils.getBundleString("<DEFAULT_MESH>");
	public static final String CREATE_MESH_ENTRY_STR = MrmGuiUtils.getBundleString("<CREATE_MESH_ENTRY>");
	private MrmConfigDialog mcd;
	/**
	 * Holds the collection passed to the constructor. It supplies loginInfoMgr, stores the default
	 * credentials as encrypted properties, and is what getConfig returns.
	 */
	public MrmConfigCollection mcc = null;
	/**
	 * Taken from mcc.getLoginInfo() in the constructor. Several methods reach the same manager
	 * again through mcc.getLoginInfo() rather than through this field.
	 */
	public MeshLoginInfoMgr loginInfoMgr = null;
	/**
	 * Set to true by typing in any form field or by clicking the preload box. doClearFields and
	 * each selection change reset it to false, and isMeshListValueChanged reports it.
	 */
	public boolean meshListCheckChanges = false;
	/**
	 * Set to true only after a completed save or a single removal. Nothing in this class resets
	 * it.
	 */
	public boolean saveChanges = false;
	public boolean viewApplyButton = false;
	
	private static String HELP_TOPIC_ID = "server_cfg";

	/**
	 * Order matters here. The components must exist before mcc is read and the fields are wired.
	 * fieldArray must hold the four octet fields before any key handler or verifyIpAddress indexes
	 * it. initData needs loginInfoMgr to be set first.
	 */
	public MeshListPanel(MrmConfigCollection mcc) {
		
		initComponents();

		this.mcc = mcc; 
		loginInfoMgr = mcc.getLoginInfo();

		// Index 0 to 3 runs from the first octet to the last. keyTypedListener moves focus from
		// index to index + 1 in this order, and verifyIpAddress and doClearFields loop over it.
		fieldArray[0] = ip1TextField;
		fieldArray[1] = ip2TextField;
		fieldArray[2] = ip3TextField;
		fieldArray[3] = ip4TextField;

		addValidation();
		initData();
		
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    private void initComponents() {
        // Builds the layout: the list with its remove buttons in the center, the selected-mesh
        // form in a GridBagLayout under it, and the status label along the bottom. Each listener
        // only forwards its event to a private method of this class.
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        macListLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        meshList = new JList<>();
        jPanel2 = new JPanel();
        jPanel7 = new JPanel();
        removeButton = new JButton();
        removeAllButton = new JButton();
        jPanel5 = new JPanel();
        newIpLabel3 = new JLabel();
        ipPanel = new JPanel();
        ip1TextField = new JTextField();
        jLabel3 = new JLabel();
        ip2TextField = new JTextField();
        jLabel4 = new JLabel();
        ip3TextField = new JTextField();
        jLabel5 = new JLabel();
        ip4TextField = new JTextField();
        userLabel = new JLabel();
        userTextField = new JTextField();
        pwdLabel = new JLabel();
        pwdPasswordField = new JPasswordField();
        retypeLabel = new JLabel();
        retypePasswordField = new JPasswordField();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        preLoadMeshCheck = new JCheckBox();
        resetButton = new JButton();
        meshIdPanel = new JPanel();
        meshIdTextField = new JTextField();
        meshIdLabel = new JLabel();
        jPanel9 = new JPanel();
        statusLabel = new JLabel();

        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new BorderLayout());

        jPanel4.setLayout(new BorderLayout());

        macListLabel.setText(MrmGuiUtils.getBundleString("Configured_Mesh_List"));
        jPanel4.add(macListLabel, BorderLayout.NORTH);

        
        // The list shares meshListModel, so adding or removing label strings in the model updates
        // the list directly. Selection mode 0 is ListSelectionModel.SINGLE_SELECTION, so
        // getSelectedValue always refers to the one chosen entry, which every handler relies on.
        meshList.setModel(meshListModel);        
        meshList.setSelectionMode(0);
		// The list sizes its cells from this sample text instead of measuring each entry.
		meshList.setPrototypeCellValue("888.888.888.888");
        meshList.setVisibleRowCount(6);
        meshList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                meshListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(meshList);

        jPanel4.add(jScrollPane1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel7.setLayout(new GridLayout(0, 1));

        removeButton.setText(MrmGuiUtils.getBundleString("Remove"));
        removeButton.setToolTipText(MrmGuiUtils.getBundleString("Delete_selected_meshes."));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeMesh(evt);
            }
        });

        jPanel7.add(removeButton);

        removeAllButton.setText(MrmGuiUtils.getBundleString("Remove_All"));
        removeAllButton.setToolTipText(MrmGuiUtils.getBundleString("Delete_all_meshes"));
        removeAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllMeshes(evt);
            }
        });

        jPanel7.add(removeAllButton);

        jPanel2.add(jPanel7, BorderLayout.SOUTH);

        jPanel4.add(jPanel2, BorderLayout.EAST);

        jPanel1.add(jPanel4, BorderLayout.CENTER);

        jPanel5.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Selected_Mesh")));
        jPanel5.setLayout(new GridBagLayout());

        newIpLabel3.setText(MrmGuiUtils.getBundleString("Mesh_IP:"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        // Anchor 13 is GridBagConstraints.EAST, which right-aligns the labels in column 0. The
        // value 17 used for the field cells is WEST.
        gridBagConstraints1.anchor = 13;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(newIpLabel3, gridBagConstraints1);

        ipPanel.setLayout(new BoxLayout(ipPanel, BoxLayout.LINE_AXIS));

        ip1TextField.setColumns(3);
        ip1TextField.setToolTipText(ipTip);
        // verifyIpAddress reads this name to apply the first-octet range. The fourth field is
        // named "lastOctet" for the same reason, and the two middle fields have no name, so they
        // get the full 0 to 255 range.
        ip1TextField.setName("firstOctet");
        ip1TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip1TextField);

        jLabel3.setText(".");
        ipPanel.add(jLabel3);

        ip2TextField.setColumns(3);
        ip2TextField.setToolTipText(ipTip);
        ip2TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip2TextField);

        jLabel4.setText(".");
        ipPanel.add(jLabel4);

        ip3TextField.setColumns(3);
        ip3TextField.setToolTipText(ipTip);
        ip3TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip3TextField);

        jLabel5.setText(".");
        ipPanel.add(jLabel5);

        ip4TextField.setColumns(3);
        ip4TextField.setToolTipText(ipTip);
        ip4TextField.setName("lastOctet");
        ip4TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip4TextField);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.anchor = 17;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(ipPanel, gridBagConstraints2);

        userLabel.setText(MrmGuiUtils.getBundleString("Username:"));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = 13;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(userLabel, gridBagConstraints3);

        userTextField.setColumns(12);
        userTextField.setToolTipText(MrmGuiUtils.getBundleString("Enter_node-level_username_for_this_mesh"));
        userTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                userTextFieldKeyTyped(evt);
            }
        });

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = 17;
        gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(userTextField, gridBagConstraints4);

        pwdLabel.setText(MrmGuiUtils.getBundleString("Password:"));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.anchor = 13;
        gridBagConstraints5.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(pwdLabel, gridBagConstraints5);

        pwdPasswordField.setColumns(12);
        pwdPasswordField.setToolTipText(MrmGuiUtils.getBundleString("Enter_node-level_password_for_this_mesh"));
        pwdPasswordField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                pwdPasswordFieldKeyTyped(evt);
            }
        });

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 3;
        gridBagConstraints6.anchor = 17;
        gridBagConstraints6.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(pwdPasswordField, gridBagConstraints6);

        retypeLabel.setText(MrmGuiUtils.getBundleString("Re-type_Password:"));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 4;
        gridBagConstraints7.anchor = 13;
        gridBagConstraints7.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(retypeLabel, gridBagConstraints7);

        retypePasswordField.setColumns(12);
        retypePasswordField.setToolTipText(MrmGuiUtils.getBundleString("Re-enter_password"));
        retypePasswordField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                retypePasswordFieldKeyTyped(evt);
            }
        });

        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 4;
        gridBagConstraints8.anchor = 17;
        gridBagConstraints8.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(retypePasswordField, gridBagConstraints8);

        jLabel1.setText(MrmGuiUtils.getBundleString("Mesh_ID:"));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.anchor = 13;
        gridBagConstraints11.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(jLabel1, gridBagConstraints11);

        jPanel3.setLayout(new GridBagLayout());

        preLoadMeshCheck.setText(MrmGuiUtils.getBundleString("Pre-Load_Mesh"));
        preLoadMeshCheck.setToolTipText(MrmGuiUtils.getBundleString("Automatically_load_this_mesh_in_every_HotView_Server_session"));
        preLoadMeshCheck.setPreferredSize(new Dimension(130, 23));
        // Only mouse clicks are observed on this box, so toggling it sets meshListCheckChanges
        // through this listener alone.
        preLoadMeshCheck.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                preLoadMeshCheckMouseClicked(evt);
            }
        });

        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(preLoadMeshCheck, gridBagConstraints9);

        resetButton.setText(MrmGuiUtils.getBundleString("Reset"));
        resetButton.setToolTipText(MrmGuiUtils.getBundleString("Reset_the_selected_mesh_settings"));
        resetButton.setPreferredSize(new Dimension(77, 25));
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(resetButton, gridBagConstraints10);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 0;
        gridBagConstraints12.gridy = 5;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the row holding the preload box and
        // the reset button spans the rest of row 5.
        gridBagConstraints12.gridwidth = 0;
        jPanel5.add(jPanel3, gridBagConstraints12);

        meshIdPanel.setLayout(new BoxLayout(meshIdPanel, BoxLayout.LINE_AXIS));

        meshIdTextField.setColumns(3);
        meshIdTextField.setToolTipText(MrmGuiUtils.getBundleString("Mesh_ID_may_be_between_0_and_254.__A_'0'_setting_will_match_any_mesh_ID."));
        meshIdTextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                meshIdTextFieldKeyTyped(evt);
            }
        });

        meshIdPanel.add(meshIdTextField);

        meshIdLabel.setText("  (1-254)");
        meshIdPanel.add(meshIdLabel);

        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 1;
        gridBagConstraints13.anchor = 17;
        gridBagConstraints13.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(meshIdPanel, gridBagConstraints13);

        jPanel1.add(jPanel5, BorderLayout.SOUTH);

        add(jPanel1, BorderLayout.CENTER);

        // Font style 0 is Font.PLAIN.
        jPanel9.setFont(new Font("Dialog", 0, 10));
        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

        statusLabel.setFont(new Font("Dialog", 0, 12));
        statusLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        statusLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        statusLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        jPanel9.add(statusLabel);

        add(jPanel9, BorderLayout.SOUTH);

    }

    /**
     * A click on the preload box counts as an edit of the form.
     */
    private void preLoadMeshCheckMouseClicked(MouseEvent evt) {//GEN-FIRST:event_preLoadMeshCheckMouseClicked

		meshListCheckChanges = true;
		
    }//GEN-LAST:event_preLoadMeshCheckMouseClicked

	/**
	 * Acts on the selected label. The create entry adds a new record, the default entry stores the
	 * fallback credentials, and any other entry updates its record. A failed validation, a
	 * declined prompt or a duplicate ID returns early and leaves the form and the selection as
	 * they are. Only a completed branch reaches the common tail that clears the selection, blanks
	 * and locks the form, and sets saveChanges.
	 */
	public void saveMeshListConfiguration() {
		// An entry must be selected, since the selected value is dereferenced directly.
		String meshInfoStr = (meshList.getSelectedValue()).toString();

		// Used only to carry the new IP into findDuplicateMeshLoginInfo when looking for another
		// preloaded record. It is not stored.
		LoginInfo internalMeshInfo = new LoginInfo();

		if (meshInfoStr.equals(CREATE_MESH_ENTRY_STR)) {
			if (isValidInput() == false)
				return;
			String newIpStr = getMeshIpFromGui();
			int newIpInt = RenratorIpAddress.getIpAddress(newIpStr);
			int newMeshId = Integer.parseInt(getMeshIdFromGui());
			internalMeshInfo.setIpAddress(RenratorIpAddress.getIpAddress(newIpStr));
			MeshLoginInfo existingMeshPreLoadSet = null;
			// Only when preload is requested does the code look for a record with the same IP. If
			// the user answers No, it returns before anything has changed.
			if (isPreLoadMeshFromGui()) {
				existingMeshPreLoadSet = mcc.getLoginInfo().findDuplicateMeshLoginInfo(internalMeshInfo);

				if ((existingMeshPreLoadSet != null)) {
					if (JOptionPane.showConfirmDialog(this, MrmGuiUtils.getBundleString("This_Mesh_IP_is_already_preloaded._Do_you_want_to_make_this_the_preloaded_mesh?"),
							MrmGuiUtils.getBundleString("Mesh_IP_already_preloaded"),
							JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
						return;
				}
			}
			// check if this mesh ID already exists
			if (mcc.getLoginInfo().getMeshInfo(newMeshId) != null) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Mesh_ID_already_exists._Please_choose_a_different_ID."),
						MrmGuiUtils.getBundleString("Mesh_ID_Exists"),
						JOptionPane.ERROR_MESSAGE);
				return; // get out
			}

			meshListModel.addElement("Mesh " + newMeshId + "[" + newIpStr + "]");
			MeshLoginInfo meshInfo = new MeshLoginInfo();
			meshInfo.setMeshIp(newIpInt);
			meshInfo.setUserSpecifiedMeshId(newMeshId);
			meshInfo.saveUserName(getMeshUserNameFromGui());
			// Only the first password field is stored, because isValidInput has already required
			// the retyped copy to match it.
			meshInfo.saveClearTextPwd(getMeshPasswdFromGui());
			meshInfo.setPreLoadedMesh(isPreLoadMeshFromGui());

			loginInfoMgr.addMeshInfo(meshInfo, false);
			// The earlier record's preload flag is cleared only when addMeshInfo returns true.
			if (loginInfoMgr.addMeshInfo(meshInfo, false)) {
				// preserve one and only one pre-loaded mesh
				if (existingMeshPreLoadSet != null) {
					existingMeshPreLoadSet.setPreLoadedMesh(false);
				}
			}

			statusLabel.setText(MrmGuiUtils.getBundleString("Added_new_mesh_:") + newIpStr);
		} else if (meshInfoStr.equals(DEFAULT_MESH_ENTRY_STR)) {
			// The default entry has no IP or ID, so only the credentials are checked. They are
			// written as the "userName" and "password" properties of mcc, which
			// viewDefaultMeshInfoInGui reads back.
			if (isValidDefaultMesh() == false)
				return;
			else {
				mcc.setCryptedMrmProperty("userName", getMeshUserNameFromGui());
				mcc.setCryptedMrmProperty("password", getMeshPasswdFromGui());
			}
		} else {
			// This branch edits an existing record, so the same full validation as for a new entry
			// applies.
			if (isValidInput() == false)
				return;
			String newMeshIpStr = getMeshIpFromGui();
			int newMeshIpInt = RenratorIpAddress.getIpAddress(newMeshIpStr);
			int newMeshId = Integer.parseInt(getMeshIdFromGui());
			// The mesh ID field is read-only for existing entries (see meshListValueChanged). This
			// ID is therefore the one in the selected label, and the lookup returns the record
			// being edited.
			MeshLoginInfo existingMeshInfo = loginInfoMgr.getMeshInfo(newMeshId);
			MeshLoginInfo existingMeshPreLoadSet = null;
			if (!getSelectedMeshIp().equals(newMeshIpStr)
					|| (!existingMeshInfo.isPreLoadedMesh() && isPreLoadMeshFromGui())) {
				internalMeshInfo.setIpAddress(RenratorIpAddress.getIpAddress(newMeshIpStr));
				if (isPreLoadMeshFromGui()) {
					existingMeshPreLoadSet = mcc.getLoginInfo().findDuplicateMeshLoginInfo(internalMeshInfo);

					if ((existingMeshPreLoadSet != null)) {
						if (JOptionPane.showConfirmDialog(this, MrmGuiUtils.getBundleString("This_Mesh_IP_is_already_preloaded._Do_you_want_to_make_this_the_preloaded_mesh?"),
								MrmGuiUtils.getBundleString("Mesh_IP_already_preloaded"),
								JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
							return;
						// The other record loses its preload flag as soon as the user confirms,
						// before this record is updated.
						existingMeshPreLoadSet.setPreLoadedMesh(false);
					}
				}
				meshListModel.removeElement(meshInfoStr);
				meshListModel.addElement("Mesh " + newMeshId + "[" + newMeshIpStr + "]");
			}
			// The looked-up record is modified in place and then passed to addMeshInfo again.
			existingMeshInfo.setMeshIp(newMeshIpInt);
			existingMeshInfo.saveUserName(getMeshUserNameFromGui());
			existingMeshInfo.saveClearTextPwd(getMeshPasswdFromGui());
			existingMeshInfo.setPreLoadedMesh(isPreLoadMeshFromGui());

			if (loginInfoMgr.addMeshInfo(existingMeshInfo ,false)) {
				if (existingMeshPreLoadSet != null) {
					existingMeshPreLoadSet.setPreLoadedMesh(false);
				}
			}
			statusLabel.setText(MrmGuiUtils.getBundleString("Modified_mesh_info_for_") + newMeshIpStr);
		}
		// Clearing the selection fires meshListValueChanged, which re-enables the reset button.
		// Disabling that button must therefore come after this call.
		try {
			meshList.clearSelection();
		}
		catch (Exception e1) {

		}

		// doClearFields makes the IP and ID fields editable, so isFieldsEditable(false) has to
		// follow it to lock the form.
		doClearFields();

		isFieldsEditable(false);
		resetButton.setEnabled(false);

		statusLabel.setText("");

		saveChanges = true;

	}

	private String getMeshIpFromGui() {
		return ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText()).concat("." + ip4TextField.getText());
	}

	private String getMeshIdFromGui() {
		return meshIdTextField.getText();
	}

	private String getMeshUserNameFromGui() {
		return userTextField.getText();
	}

	/**
	 * Builds the text from the field's char array and returns "" if reading it throws.
	 */
	private String getMeshPasswdFromGui() {
		String password = "";
		try {
			password = new String(pwdPasswordField.getPassword());
		}
		catch (Exception e) {

		}
		return password;
	}

	private boolean isPreLoadMeshFromGui() {
		return preLoadMeshCheck.isSelected();
	}

	private String getSelectedMeshIp() {
		
		String selectedMeshIp = (meshList.getSelectedValue()).toString();
		if (selectedMeshIp == null || (selectedMeshIp.equals(CREATE_MESH_ENTRY_STR)) || (selectedMeshIp.equals(DEFAULT_MESH_ENTRY_STR))) {
			return selectedMeshIp;
		} else {
			return selectedMeshIp.substring(selectedMeshIp.indexOf('[') + 1, selectedMeshIp.indexOf(']'));
		}
	}

	private int getSelectedMeshId() {
		int meshId = -1;
		String selectedMeshIp = (meshList.getSelectedValue()).toString();
		if (selectedMeshIp == null || (selectedMeshIp.equals(CREATE_MESH_ENTRY_STR)) || (selectedMeshIp.equals(DEFAULT_MESH_ENTRY_STR))) {
			return meshId;
		} 
		else {
			String meshIdStr = selectedMeshIp.substring(selectedMeshIp.lastIndexOf(' ') + 1, selectedMeshIp.indexOf('['));
			try {
				meshId = Integer.parseInt(meshIdStr);
			}
			catch (Exception ex) {
				Debug.error(ex);
			}
			return meshId;
		}
	}

	/**
	 * Checks, in order, that the username is not blank after trimming, that the password is not
	 * blank after trimming, and that both password fields are equal. The first failure shows an
	 * error dialog and returns false. The match test compares the untrimmed texts, so "abc "
	 * against "abc" fails.
	 */
	private boolean isValidDefaultMesh() {
		String usernameStr = userTextField.getText();
		if (usernameStr.equals(null) || usernameStr.trim().equals("")) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Username_cannot_be_blank.Enter_a_username."),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else {
			String passwordStr = new String(pwdPasswordField.getPassword());
			String retypePasswordStr = new String(retypePasswordField.getPassword());
			if ((passwordStr.trim().equals("")) || (passwordStr == null)) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."),
						MrmGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else if (!passwordStr.equals(retypePasswordStr)) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Passwords_do_not_match"),
						MrmGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Reloads the selected entry's stored values and discards any unsaved edits. The create entry
	 * is blanked. The default entry gets only its credential fields editable, both remove buttons
	 * disabled, and the stored defaults refilled. Any other entry is reread by the IP and ID
	 * parsed from its label. An entry must be selected.
	 */
	private void resetButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_resetButtonActionPerformed
		String meshInfoStr = (meshList.getSelectedValue()).toString();

		if (meshInfoStr.equals(CREATE_MESH_ENTRY_STR))
			doClearFields();
		// show Default user info in textfileds
		else if (meshInfoStr.equals(DEFAULT_MESH_ENTRY_STR)) {
			isFieldsEditable(false);

			userTextField.setEditable(true);
			pwdPasswordField.setEditable(true);
			retypePasswordField.setEditable(true);

			removeButton.setEnabled(false);
			removeAllButton.setEnabled(false);
			
			viewDefaultMeshInfoInGui();
		}
		else
			viewMeshInfoInGui(getSelectedMeshIp(), getSelectedMeshId());
	}// GEN-LAST:event_resetButtonActionPerformed

	/**
	 * Each field's key handler only marks the form as edited. The value itself is read at save
	 * time.
	 */
	private void retypePasswordFieldKeyTyped(KeyEvent evt) {// GEN-FIRST:event_retypePasswordFieldKeyTyped

		meshListCheckChanges = true;
		
	}// GEN-LAST:event_retypePasswordFieldKeyTyped

	private void pwdPasswordFieldKeyTyped(KeyEvent evt) {// GEN-FIRST:event_pwdPasswordFieldKeyTyped

		meshListCheckChanges = true;
		
	}// GEN-LAST:event_pwdPasswordFieldKeyTyped

	private void userTextFieldKeyTyped(KeyEvent evt) {// GEN-FIRST:event_userTextFieldKeyTyped

		meshListCheckChanges = true;
		
	}// GEN-LAST:event_userTextFieldKeyTyped

	private void meshIdTextFieldKeyTyped(KeyEvent evt) {// GEN-FIRST:event_meshIdTextFieldKeyTyped

		meshListCheckChanges = true;
		
	}// GEN-LAST:event_meshIdTextFieldKeyTyped

	/**
	 * Checks run in a fixed order: mesh ID not blank, username not blank, password not blank,
	 * passwords equal, IP valid, then the mesh ID numeric and in range. Each check returns at its
	 * first failure, so only one error dialog appears per attempt.
	 */
	public boolean isValidInput() {
		String meshIdStr = meshIdTextField.getText();
		String usernameStr = userTextField.getText();

		if ((meshIdStr == null) || (meshIdStr.trim().equals(""))) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Mesh_ID_cannot_be_blank"), 
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else if ((usernameStr.trim().equals("")) || (usernameStr == null)) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Username_cannot_be_blank.Enter_a_username."),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else {
			String passwordStr = new String(pwdPasswordField.getPassword());
			String retypePasswordStr = new String(retypePasswordField.getPassword());
			if ((passwordStr.trim().equals("")) || (passwordStr == null)) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."),
						MrmGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else if (!passwordStr.equals(retypePasswordStr)) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Passwords_do_not_match"),
						MrmGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		// The IP is checked only after the credentials, so with several bad fields the user sees
		// the credential error first.
		if (!verifyIpAddress()) {
			
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_IP_Address"),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			int meshId = Integer.parseInt(meshIdStr);
			// Accepts 0 or 1 to 254. "0" passes because the range test is joined with meshId != 0,
			// while "255" shows the out-of-range message.
			if ((meshId < 1 || meshId > 254) && meshId != 0) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Mesh_ID") + " " + meshId + " " + MrmGuiUtils.getBundleString("is_out_of_range."),
						MrmGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Mesh_ID_is_invalid."),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * Any selection change, including clearing the selection, enables the reset button. An empty
	 * selection does nothing else. Otherwise the selected label picks one of three form modes.
	 */
	private void meshListValueChanged(ListSelectionEvent evt) {// GEN-FIRST:event_meshListValueChanged
		resetButton.setEnabled(true);
		if (!meshList.isSelectionEmpty()) {

			String meshIp = (meshList.getSelectedValue()).toString();

			// The create entry gets a blank, fully editable form. Remove is disabled because fixed
			// entries cannot be removed.
			if (meshIp.equalsIgnoreCase(CREATE_MESH_ENTRY_STR)) {
				isFieldsEditable(true);
				doClearFields();

				removeButton.setEnabled(false);
				removeAllButton.setEnabled(true);

				statusLabel.setText(CREATE_MESH_ENTRY_STR + " : " + MrmGuiUtils.getBundleString("Create_new_mesh_entry"));

			}
			// show the Default enteries fo User name and Password in
			// textfields
			else if (meshIp.equalsIgnoreCase(DEFAULT_MESH_ENTRY_STR)) {
				// The default entry edits only the credentials. isFieldsEditable(false) locks
				// everything first and the three credential fields are then re-enabled, so
				// swapping these steps would lock them again.
				doClearFields();

				isFieldsEditable(false);
				userTextField.setEditable(true);
				pwdPasswordField.setEditable(true);
				retypePasswordField.setEditable(true);

				removeButton.setEnabled(false);
				removeAllButton.setEnabled(true);

				viewDefaultMeshInfoInGui();

				statusLabel.setText(DEFAULT_MESH_ENTRY_STR + " : "
						 + MrmGuiUtils.getBundleString("Enter_login_information_for_any_mesh_not_explicitly_listed_above"));
			}
			else {
				// An existing entry gets every field editable except the mesh ID, which identifies
				// the record. saveMeshListConfiguration relies on that when it looks the record
				// up.
				isFieldsEditable(true);
				meshIdTextField.setEditable(false);
				meshIdLabel.setEnabled(false);

				removeButton.setEnabled(true);
				removeAllButton.setEnabled(true);

				viewMeshInfoInGui(getSelectedMeshIp(), getSelectedMeshId());

			}
			// A new selection starts with no pending edits, so the values just loaded into the
			// form do not count as changes.
			meshListCheckChanges = false;
		}
	}// GEN-LAST:event_meshListValueChanged

	/**
	 * Reads the stored defaults from mcc, falling back to built-in values when none are stored.
	 * The same password goes into both password fields so that an untouched form passes the match
	 * check.
	 */
	private void viewDefaultMeshInfoInGui() {
		String defaultUserName = mcc.getCryptedMrmProperty("userName", "admin");
		
		String defaultPassword = mcc.getCryptedMrmProperty("password", "renrator");	
		
		userTextField.setText(defaultUserName);
		pwdPasswordField.setText(defaultPassword);
		retypePasswordField.setText(defaultPassword);

	
	}

	/**
	 * @param selectedMeshIp
	 */
	private void viewMeshInfoInGui(String selectedMeshIp, int MeshId) {
		
		// Fills the form only when the stored record for MeshId has the same IP as the label.
		// Otherwise the fields keep their previous contents and only the status line changes.
		// ParseUtils.parse splits the dotted IP on "." into the four octets in order.
		int selectedMeshIpInt = RenratorIpAddress.getIpAddress(selectedMeshIp);
		MeshLoginInfo existingMeshInfo = loginInfoMgr.getMeshInfo(MeshId);
		if (existingMeshInfo.getMeshIp() == selectedMeshIpInt) {
			ArrayList selectedMeshIpParts = ParseUtils.parse(selectedMeshIp, ".");
			ip1TextField.setText((String) selectedMeshIpParts.get(0));
			ip2TextField.setText((String) selectedMeshIpParts.get(1));
			ip3TextField.setText((String) selectedMeshIpParts.get(2));
			ip4TextField.setText((String) selectedMeshIpParts.get(3));

			meshIdTextField.setText(Integer.toString(existingMeshInfo.getUserSpecifiedMeshId()));
			userTextField.setText(existingMeshInfo.retrieveUserName());
			String pwd = existingMeshInfo.retrieveClearTextPwd();
			pwdPasswordField.setText(pwd);
			retypePasswordField.setText(pwd);
			preLoadMeshCheck.setSelected(existingMeshInfo.isPreLoadedMesh());
		}
		statusLabel.setText(MrmGuiUtils.getBundleString("Selected_the_mesh") + " " + selectedMeshIp);
	}

	/**
	 * With no selection, the toString call throws and the outer catch shows the select-an-entry
	 * message instead. The fixed entries are refused. The list label is removed in every other
	 * case, but the record is deleted only when its stored IP matches the label's IP.
	 */
	private void removeMesh(ActionEvent evt) {// GEN-FIRST:event_removeMesh

		try {
			String selectedMesh = (meshList.getSelectedValue()).toString();

			if (selectedMesh.equalsIgnoreCase(CREATE_MESH_ENTRY_STR)
					|| selectedMesh.equalsIgnoreCase(DEFAULT_MESH_ENTRY_STR)) {
				JOptionPane.showMessageDialog(this, "'" + selectedMesh + "' " + MrmGuiUtils.getBundleString("cannot_be_Removed"),
						MrmGuiUtils.getBundleString("Cannot_Be_Removed"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			String selectedMeshIp = getSelectedMeshIp();
			int selectedMeshIpInt = RenratorIpAddress.getIpAddress(selectedMeshIp);
			int selectedMeshId = getSelectedMeshId();

			meshListModel.removeElement(selectedMesh);
			MeshLoginInfo existingMeshInfo = loginInfoMgr.getMeshInfo(selectedMeshId);
			if (existingMeshInfo.getMeshIp() == selectedMeshIpInt) {
				loginInfoMgr.deleteMeshInfo(existingMeshInfo, false);
			}
			try {
				meshList.clearSelection();
			}
			catch (Exception e) {

			}
			doClearFields();
			isFieldsEditable(false);
			statusLabel.setText(MrmGuiUtils.getBundleString("Removed_entry_:") + selectedMesh);

		}
		catch (Exception e) {

			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_the_entry_to_be_removed"),
					MrmGuiUtils.getBundleString("Select_User"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Reached only on the success path, because both the refusal and the catch return first.
		saveChanges = true;

	}// GEN-LAST:event_removeMesh

	/**
	 * Resets the form for a new entry. The IP and ID fields become editable, all texts are
	 * blanked, preload is checked and the change flag is cleared. Callers that want a locked form
	 * call isFieldsEditable(false) afterwards.
	 */
	private void doClearFields() {
		
		ip1TextField.setEditable(true);
		ip2TextField.setEditable(true);
		ip3TextField.setEditable(true);
		ip4TextField.setEditable(true);
		meshIdTextField.setEditable(true);
		meshIdTextField.setEnabled(true);
		
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			fieldArray[i].setText("");
		}

		userTextField.setText("");
		meshIdTextField.setText("");
		pwdPasswordField.setText("");
		retypePasswordField.setText("");

		// New entries start with preload on unless the user unchecks it.
		preLoadMeshCheck.setSelected(true);
		meshListCheckChanges = false;
	}

	/**
	 * Asks for confirmation with no parent component. Closing the dialog returns neither Yes nor
	 * No, so nothing is removed. The two fixed entries are never touched, because only stored
	 * records are iterated.
	 */
	private void removeAllMeshes(ActionEvent evt) {
		int confirmRemove = JOptionPane.showConfirmDialog
		(null, " " + MrmGuiUtils.getBundleString("Are_you_sure_you_want_to_remove_all_meshes?"), MrmGuiUtils.getBundleString("Remove_Meshes"),
				JOptionPane.YES_NO_OPTION);

		if (confirmRemove == JOptionPane.NO_OPTION)
			return;
		else if (confirmRemove == JOptionPane.YES_OPTION) {
			try {
				// clear any current selection in the list
				meshList.clearSelection();
			}
			catch (Exception e) {

			}
			// The keys are first copied into an array, so deleteMeshInfo inside the loop runs
			// against a fixed list. Each key must parse as an int, or the NumberFormatException
			// leaves the method. The label is rebuilt in the same "Mesh <id>[<ip>]" form so that
			// removeElement matches the list text.
			String meshIds[] = mcc.getLoginInfo().keySet().toArray(new String[0]);
			for (int meshIterator = 0; meshIterator < meshIds.length; meshIterator++) {
				int meshId = Integer.parseInt(meshIds[meshIterator]);
				MeshLoginInfo meshInfo = mcc.getLoginInfo().getMeshInfo(meshId);
				String meshIpAddressStr = RenratorIpAddress.getIpAddressString(meshInfo.getMeshIp());
				meshListModel.removeElement("Mesh " + meshId + "[" + meshIpAddressStr + "]");
				loginInfoMgr.deleteMeshInfo(meshInfo, false);
			}
			doClearFields();
			isFieldsEditable(false);
		}
		return;
	}

	/**
	 * Lets '.' jump between octet fields. Typing '.' in the first field while it holds "10" moves
	 * focus to the second field, selects its text so the next digits replace it, and consumes the
	 * key. A '.' typed in an empty field, or in the fourth field, is not consumed here.
	 */
	private void keyTypedListener(KeyEvent inEvent) {

		meshListCheckChanges = true;

		if (inEvent.getKeyChar() == '.') {
			JTextField ipTxtFld = (JTextField) inEvent.getSource();
			if (ipTxtFld.getText().length() < 1) {
				return;
			}
			// The loop stops at index 2, so index + 1 stays within the four fields.
			for (int index =0; index < 3; index++) {
				if (ipTxtFld == fieldArray[index]) {
					// get the next one in the series to receive focus
					fieldArray[index + 1].requestFocus();

					// select all in the control that is going to receive focus.
					fieldArray[index + 1].selectAll();
					
					// consume the KeyEvent so the '.' is not inserted.
					inEvent.consume();
					return;
				}
			}
		}
	}

	private boolean verifyIpAddress() {

		boolean valid = true;

		for (int index = 0; index < FIELD_ARRAY_SIZE; index++) {
			try {
				JTextField temp = fieldArray[index];
				String ipFieldName = temp.getName();

				int minlimit = 0;
				int maxlimit = 255;

				if (ipFieldName != null && ipFieldName.equals("firstOctet")) {
					minlimit = 3;
					maxlimit = 223;
				}
				else if (ipFieldName != null && ipFieldName.equals("lastOctet")) {
					minlimit = 1;
					maxlimit = 254;
				}

				if (Integer.parseInt(temp.getText()) > maxlimit || Integer.parseInt(temp.getText()) < minlimit) {
					return false;

				}
			}
			catch (NumberFormatException numberFormatException) {

				return false;
			}
		}
		int debug = -1;
		try {
			debug = RenratorIpAddress.getIpAddress(ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText()).concat("." + ip4TextField.getText()));
		}
		catch (Exception e) {
			
			return false;
		}
		
		return valid;
	}

	/**
	 * Text fields are toggled with setEditable, so their text stays visible and selectable. The
	 * preload box and the mesh ID label use setEnabled. The buttons are not touched.
	 */
	private void isFieldsEditable(boolean isEnable) {

		ip1TextField.setEditable(isEnable);
		ip2TextField.setEditable(isEnable);
		ip3TextField.setEditable(isEnable);
		ip4TextField.setEditable(isEnable);
		meshIdTextField.setEditable(isEnable);
		meshIdLabel.setEnabled(isEnable);
		userTextField.setEditable(isEnable);
		pwdPasswordField.setEditable(isEnable);
		retypePasswordField.setEditable(isEnable);
		preLoadMeshCheck.setEnabled(isEnable);
	}

	/**
	 * Installs a DocumentSizeFilter with length 3 and the pattern "[0-9]+" on the octet and mesh
	 * ID fields, and one with length 15 on the username and both password fields. It must run
	 * after initComponents has created the fields.
	 */
	private void addValidation() {
		((AbstractDocument) ip1TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		((AbstractDocument) ip2TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		((AbstractDocument) ip3TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		((AbstractDocument) ip4TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		((AbstractDocument) userTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));
		((AbstractDocument) pwdPasswordField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));
		((AbstractDocument) retypePasswordField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));
		((AbstractDocument) meshIdTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField ip1TextField;
    private JTextField ip2TextField;
    private JTextField ip3TextField;
    private JTextField ip4TextField;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel7;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JLabel macListLabel;
    private JLabel meshIdLabel;
    private JTextField meshIdTextField;
    private JLabel newIpLabel3;
    private JPanel ipPanel;
    private JLabel pwdLabel;
    private JPasswordField pwdPasswordField;
    private JLabel retypeLabel;
    private JPasswordField retypePasswordField;
    private JLabel statusLabel;
    private JLabel userLabel;
    private JTextField userTextField;
    private JButton removeButton;
    private JButton removeAllButton;
    private JButton resetButton;
    private JCheckBox preLoadMeshCheck;
    private JPanel meshIdPanel;
    
    /**
     * Holds only label strings. The text "Mesh <id>[<ip>]" is the only link between a list entry
     * and its stored record.
     */
    private JList meshList;
	private SortedListModel meshListModel = new SortedListModel();
    
	private String ipTip = new String(MrmGuiUtils.getBundleString("Enter_the_IP_address_in_dotted_decimal_notation."));

	/**
	 * Number of octet fields, used as the bound of every loop over fieldArray.
	 */
	private final int FIELD_ARRAY_SIZE = 4;
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    // End of variables declaration//GEN-END:variables

	public boolean doOk(Object config) {

		// Always accepts. Stored data changes only through saveMeshListConfiguration and the
		// remove handlers.
		return true; 
	}

	/**
	 * Reports whether the form was edited since the last selection change or clear.
	 */
	public boolean isMeshListValueChanged() {
		if (meshListCheckChanges == true)
			return true;
		else
			return false;
	}
	
	/**
	 * Does nothing, so saves and removals already made stay in effect.
	 */
	public void doCancel(Object config) {
	}

	@Override
	public Object getConfig() {
		return mcc;
	}

	private void initData() {
		preLoadMeshCheck.setSelected(true);

		// Clearing first means a repeated call does not duplicate entries.
		meshListModel.clear();
		meshListModel.addElement(CREATE_MESH_ENTRY_STR);
		meshListModel.addElement(DEFAULT_MESH_ENTRY_STR);
		isFieldsEditable(false);
		resetButton.setEnabled(false);

		String[] meshKeys = loginInfoMgr.keySet().toArray(new String[0]);
		for (int i = 0; i < meshKeys.length; i++) {
			int meshId = 0;
			try {
				meshId = Integer.parseInt(meshKeys[i]);
			}
			catch (Exception e) {
				Debug.error(e);
			}
			if (meshId > 0) {
				meshListModel.addElement("Mesh " + meshKeys[i] + "["	+ RenratorIpAddress.getIpAddressString(loginInfoMgr.get(meshKeys[i]).getMeshIp()) + "]");
			}
		}
	}

	/**
	 * Gives the same topic ID that the constructor registered with HelpManager.
	 */
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

}
