/*
 * Lets the user keep a list of standalone CPE entries, each with an IP address, username, password
 * and preload flag, and passes the edited collection on through doOk. The constructor takes a
 * collection from RenratorNMS through getClone, plus the node collection. It then builds the table
 * model from the standalone entries and wires up the table, the four octet fields and their input
 * filters. A table click fills the form and turns on edit mode through the shared selectedCpeInfo
 * and isEditing fields, and Clear, Remove and Apply reset that state through doClearFields. Apply
 * checks the form, asks the CPE for its details over RMI inside a runnable run behind a working
 * dialog, and adds the returned entry to the collection.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.cpe.client.model.StandaloneCpeTableModel;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

/**
 * The table shows only entries that are both standalone and marked for writing, but
 * cpeInfoCollection can hold other entries too. Every change goes to that collection first, and
 * updateCpeTable then rebuilds the rows from it.
 */
public class StandaloneCpeConfigPanel extends CpeAbstractConfigPanel {
	
    /**
     * The order of steps matters. scpeTableModel must exist before initComponents because the
     * table panel is built around it. castScpePanel must be set before initData adds the click
     * listener to its table. createFieldArray must fill fieldArray before addValidation hands the
     * array to the shared document listener. If fetching either remote collection throws, the
     * error is logged and that field stays null.
     */
    public StandaloneCpeConfigPanel() 
    {	
    	try {
    		cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection().getClone();
    		cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
    	} catch (Exception ex) {
    		NmsCpeLogManager.error(ex);
    	}
    	
    	this.scpeTableModel = new StandaloneCpeTableModel(getCpeInfoStringAry());
    	
        initComponents();
        castScpePanel = (RenratorJTablePanel) scpeTablePanel;
        castScpePanel.setColumnWidthAndTooltips();
       
        // Remove reads only getSelectedRow, so when a range is selected only its first row is
        // removed.
        castScpePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        initData();
        createFieldArray();
        addValidation();
    }
    //GEN-BEGIN:initComponents
    private void initComponents()
    {
        // Builds the form. The table sits in the centre, with Remove and Remove All stacked at its
        // lower right in a two-row grid. Below it is an IP Settings box laid out with
        // GridBagLayout: the four octet fields in one row separated by dot labels, then username,
        // password, the preload box and the Clear and Apply buttons.
        this.jPanel1 = new javax.swing.JPanel();
        this.scpeTablePanel = new RenratorJTablePanel(scpeTableModel);
        this.btnPanel = new javax.swing.JPanel();
        this.jPanel4 = new javax.swing.JPanel();
        this.removeBtn = new javax.swing.JButton();
        this.removeAllBtn = new javax.swing.JButton();
        this.cpeLabel = new javax.swing.JLabel();
        this.jPanel2 = new javax.swing.JPanel();
        this.cpeIpAddressLabel = new javax.swing.JLabel();
        this.cpeIpAddressPanel = new javax.swing.JPanel();
        this.cpeIp1TextField = new javax.swing.JTextField();
        this.jLabel1 = new javax.swing.JLabel();
        this.cpeIp2TextField = new javax.swing.JTextField();
        this.jLabel2 = new javax.swing.JLabel();
        this.cpeIp3TextField = new javax.swing.JTextField();
        this.jLabel3 = new javax.swing.JLabel();
        this.cpeIp4TextField = new javax.swing.JTextField();
        this.usernameLabel = new javax.swing.JLabel();
        this.usernameTextField = new javax.swing.JTextField();
        this.passwordLabel = new javax.swing.JLabel();
        this.preLoadCpeCheckBox = new javax.swing.JCheckBox();
        this.clearBtn = new javax.swing.JButton();
        this.applyBtn = new javax.swing.JButton();
        this.passwordTextField = new javax.swing.JPasswordField();

        setLayout(new java.awt.BorderLayout(0, 10));

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new java.awt.Dimension(650, 420));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.add(scpeTablePanel, java.awt.BorderLayout.CENTER);

        btnPanel.setLayout(new java.awt.BorderLayout());

        jPanel4.setLayout(new java.awt.GridLayout(2, 0));

        removeBtn.setText(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Remove"));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });

        jPanel4.add(removeBtn);

        removeAllBtn.setText(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Remove_All"));
        removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });

        jPanel4.add(removeAllBtn);

        btnPanel.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanel1.add(btnPanel, java.awt.BorderLayout.EAST);

        cpeLabel.setText(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Configured_CPE_List_:"));
        jPanel1.add(cpeLabel, java.awt.BorderLayout.NORTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("IP_Settings")));
        cpeIpAddressLabel.setText(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("CPE_IP_Address_:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(cpeIpAddressLabel, gridBagConstraints);

        cpeIpAddressPanel.setLayout(new javax.swing.BoxLayout(cpeIpAddressPanel, javax.swing.BoxLayout.X_AXIS));

        cpeIp1TextField.setColumns(3);
        // All four octet fields send typed keys to the same keyTypedListener, which tells them
        // apart by comparing the event source with fieldArray.
        cpeIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        cpeIpAddressPanel.add(cpeIp1TextField);

        jLabel1.setText(".");
        cpeIpAddressPanel.add(jLabel1);

        cpeIp2TextField.setColumns(3);
        cpeIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        cpeIpAddressPanel.add(cpeIp2TextField);

        jLabel2.setText(".");
        cpeIpAddressPanel.add(jLabel2);

        cpeIp3TextField.setColumns(3);
        cpeIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        cpeIpAddressPanel.add(cpeIp3TextField);

        jLabel3.setText(".");
        cpeIpAddressPanel.add(jLabel3);

        cpeIp4TextField.setColumns(3);
        cpeIp4TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        cpeIpAddressPanel.add(cpeIp4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(cpeIpAddressPanel, gridBagConstraints);

        usernameLabel.setText(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Username_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(usernameLabel, gridBagConstraints);

        usernameTextField.setPreferredSize(new java.awt.Dimension(158, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(usernameTextField, gridBagConstraints);

        passwordLabel.setText(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Password_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(passwordLabel, gridBagConstraints);

        // The form starts with preload ticked, but doClearFields unticks it, so after any clear a
        // new entry defaults to no preload.
        preLoadCpeCheckBox.setSelected(true);
        preLoadCpeCheckBox.setText(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Pre-load_CPE"));
        preLoadCpeCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        preLoadCpeCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(preLoadCpeCheckBox, gridBagConstraints);

        clearBtn.setText(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Clear"));
        clearBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(clearBtn, gridBagConstraints);

        applyBtn.setText(com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Apply"));
        applyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = java.awt.GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(applyBtn, gridBagConstraints);

        passwordTextField.setPreferredSize(new java.awt.Dimension(158, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(passwordTextField, gridBagConstraints);

        add(jPanel2, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

    /**
     * Makes '.' jump to the next octet. In a non-empty field among the first three, focus moves to
     * the next field and its text is selected so typing replaces it. The key is consumed so no dot
     * lands in the current field. In an empty field the method returns at once, and in the fourth
     * field no index matches, so in both cases the key is left unconsumed.
     */
    private void keyTypedListener(KeyEvent evt) {
    	if(evt.getKeyChar() == '.') {
    		JTextField source = (JTextField)evt.getSource();
    		if (source.getText().length() < 1) {
    			return;
    		}
    		for (int i=0; i<3; i++) {
    			if (source == fieldArray[i]) {
    				fieldArray[i+1].requestFocus();
    				fieldArray[i+1].selectAll();
    				evt.consume();
    				return;
    			}
    		}
    	}
    }
    /**
     * Refuses while the upgrade dialog is showing. Otherwise it asks for confirmation and, on Yes,
     * deletes every entry in cpeInfoCollection by its serial, whether standalone or not. Only No
     * returns early, so closing the dialog skips the deletion but still refreshes the table and
     * clears the form.
     */
    private void removeAllBtnActionPerformed(ActionEvent evt) {
    	if (ImageUpgradeDialog.getInstance().isShowing()) {
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	 int check = JOptionPane.showConfirmDialog(null, " "+ com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Are_you_sure_you_want_to_remove_all_CPE(s)?"),
    			 com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Remove_CPE(s)"), JOptionPane.YES_NO_OPTION);
    	 if (check == JOptionPane.YES_OPTION) {
    		//delete all CPEs in cpeInfoCollection
    		 for(CpeInfo cpeInfo : cpeInfoCollection.values()) {
    			 int cpeSrlNo = cpeInfo.getCpeSerial();
    			 cpeInfoCollection.deleteCpeInfo(cpeSrlNo);
    		 }
    	 } else if (check == JOptionPane.NO_OPTION) {
    		 return; //DO NOTHING
    	 }
    	
    	//update table
		updateCpeTable();
		// Reset and enable the fields
		doClearFields();
		enableDisableFields(true);
    }
    /**
     * Removes the entry for the selected row. Column 1 of the row holds the serial string written
     * by getCpeInfoStringAry. That string goes through convertFullSerialToIp and getIpAddress to
     * become the integer key the collection uses. A key that is not in the collection is ignored,
     * but the table is still rebuilt and the form reset.
     */
    private void removeBtnActionPerformed(ActionEvent evt){
    	if (ImageUpgradeDialog.getInstance().isShowing()) {
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	int selected = castScpePanel.getTable().getSelectedRow();
    	if (selected < 0) {
    		JOptionPane.showMessageDialog(this,
    				com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Select_a_CPE_to_delete"),
    				com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("No_CPE_selected"),
    				JOptionPane.ERROR_MESSAGE);
    		return;
    	} else {
    		// The view row must be mapped through the sorter to the model row. Without this step,
    		// a sorted table would remove the entry shown on a different row.
    		selected = castScpePanel.getSorter().modelIndex(selected);
    		//get Selected CPE's SrNO
    		String cpeSrlString = scpeTableModel.getValueAt(selected, 1).toString();
    		int cpeSerial = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSrlString));
    		//delete selected cpe from cpeInfoCollection
    		if (cpeInfoCollection != null && cpeInfoCollection.containsKey(cpeSerial)) {
    			cpeInfoCollection.deleteCpeInfo(cpeSerial);
    		}
    	}
    	//update table
    	updateCpeTable();
    	
    	// Reset and enable the fields
    	doClearFields();
    	enableDisableFields(true);
    }
    /**
     * Leaves edit mode and re-enables the octet fields, which a table click disables.
     */
    private void clearBtnActionPerformed(ActionEvent evt){
    	doClearFields();
    	enableDisableFields(true);
    }
    /**
     * Checks run in this order: IP, username, empty password, then password. Each failure shows a
     * dialog, and for username and password focus returns to that field. Once the checks pass,
     * edit mode updates the stored entry in place and returns early. Otherwise a new entry is
     * built from the octet fields and sent to the CPE.
     */
    private void applyBtnActionPerformed(ActionEvent evt) {
    	
    	String userName = usernameTextField.getText();
		String pwd = new String( passwordTextField.getPassword() );
		boolean preloadCpe = preLoadCpeCheckBox.isSelected();
		 
		if (!verifyIpAddress()) {
			return;
		}
		
		if (!validUsername(userName)) {
			JOptionPane.showMessageDialog(this, com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Invalid_Username"),
					com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			usernameTextField.requestFocusInWindow();
			return;
		}
		
		// Blank or whitespace-only passwords are rejected here, before validPassword sees them.
		if (pwd == null || pwd.trim().equals("")) { //password cannot be empty
	    	JOptionPane.showMessageDialog(this, com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Password_cannot_be_empty._Please_enter_the_password."),
	    			com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	    	passwordTextField.requestFocusInWindow();
	    	return;
		}
		if (!validPassword(pwd)) {
			JOptionPane.showMessageDialog(this, com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Invalid_Password"), 
					com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			passwordTextField.requestFocusInWindow();
			return;
		} 
		
		CpeInfo cpeInfo = null;
		// Edit mode needs all three conditions. If a click matched no entry after a clear,
		// selectedCpeInfo is null even though isEditing is true, and the form goes on to create a
		// new entry.
		if (isEditing && cpeInfoCollection != null && selectedCpeInfo != null) {
			CpeInfo tempCpeInfo = cpeInfoCollection.getCpeInfo(selectedCpeInfo.getCpeSerial());
			// When the selected serial is still in the collection, the stored object gets the new
			// credentials and preload flag directly. This path neither contacts the CPE nor
			// rebuilds the table.
			if (tempCpeInfo != null) {
				// Exists
				tempCpeInfo.saveUserName(userName);
				tempCpeInfo.saveClearTextPwd(pwd);
				tempCpeInfo.setPreload(preloadCpe);
			} else { // new key must have changed in gui
				tempCpeInfo = selectedCpeInfo.getClone();
				tempCpeInfo.saveUserName(userName);
				tempCpeInfo.saveClearTextPwd(pwd);
				tempCpeInfo.setPreload(preloadCpe);
			}
			
			// Reset everything
			doClearFields();
			enableDisableFields(true);
			return;
		}
		
		// A fresh entry takes its IP from the four octet fields, which verifyIpAddress has already
		// accepted.
		if (cpeInfo == null) {
			cpeInfo = new CpeInfo();
			cpeInfo.setCpeIpAddress(getCpeIpAddressFromGui());
		}
		
		cpeInfo.saveUserName(userName);
		cpeInfo.saveClearTextPwd(pwd);
		cpeInfo.setPreload(preloadCpe);
		
		// getCpeInfoStringAry and verifyIpAddress test these two flags, so setting them makes the
		// entry appear in the table and join the duplicate-IP check.
		cpeInfo.setStandAloneCpe(true);
		cpeInfo.setWriteToFile(true);
				
		// now do work
		
		final CpeInfo cpeInfoReplicate = cpeInfo;
		// The runnable cannot assign local variables, so it reports its single result by adding it
		// to this final list. An empty list afterwards means run never reached the add.
		final ArrayList<CpeResult> cpeResultArryList = new ArrayList<CpeResult>();
		Runnable r = new Runnable() 
		{		
			@Override
			public void run() 
			{
				CpeResult cpeResult = new CpeResult();
				BasicCpeInfo basicCpeInfo = null;
				try
				{
					basicCpeInfo = NmsRmiUtil.getRmiRemoteObject().getBasicCpeInfo(RenratorUtil.getClientId(), cpeInfoReplicate);
					
					if (basicCpeInfo != null)
					{
						cpeResult.setReturnStatus(true);
						cpeResult.setValue(basicCpeInfo);
					} 
				} 
				catch (Exception e)
				{
					basicCpeInfo = null;
					Throwable cause = e;
					// Walks at most three causes down the chain and reports the message of the
					// deepest one reached. For example, if e wraps A, A wraps B, B wraps C and C
					// wraps D, the message comes from C and D is never reached.
					for (int i = 0; i < 3 && cause.getCause() != null; i++)
						cause = cause.getCause();
					String msg = cause.getMessage();
					cpeResult.setReturnStatus(false);
					cpeResult.setReturnMessage(msg);
					cpeResult.setValue(basicCpeInfo);
					Debug.error(e);
				}

				cpeResultArryList.add(cpeResult);
			}
			
		}; // end of runnable
		
		// The result list is read right after this call, so the code relies on the call returning
		// only once the runnable has finished.
		CpeRenratorActionListenerCollection.showWorkingDialogAndDoOperation(0,r,"Trying to contact the CPE\nPlease wait...");
		
		// OK, the operation completed. Check value and figure out what to do
		CpeResult cpeResult= new CpeResult(true);

		// With no result in the list, the default CpeResult(true) stands, so the locally built
		// entry is added unchanged.
		if(cpeResultArryList.size()!=0){
			cpeResult = cpeResultArryList.get(0);
		}
		
		if(cpeResult.getReturnStatus()!=true) {
			// On failure the collection and table stay as they were, and only the message from the
			// runnable is shown.
			JOptionPane.showMessageDialog(this, cpeResult.getReturnMessage(), "CPE Failure !" , JOptionPane.INFORMATION_MESSAGE);
		}
		else {
			if(cpeResultArryList.size()!=0) {
				// The remote call returns a BasicCpeInfo, so this cast needs it to be a CpeInfo at
				// run time. The returned object, not the locally built one, is what gets stored.
				cpeInfo=(CpeInfo) cpeResult.getValue();
			}
			
			if (cpeInfo != null)
				cpeInfoCollection.addCpeInfo(cpeInfo);
	    	updateCpeTable();
		}
		
		
		// Runs on both outcomes, so a failed attempt also empties the form and ends any edit
		// state.
		doClearFields();
		return;
    	
    }
    
    /**
     * Only a mouse listener is attached, so the form fills on a click. Moving the selection with
     * the keyboard leaves the form unchanged.
     */
    private void initData() {
    	JTable table = castScpePanel.getTable();
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                scpeTableMouseClicked(evt);
            }
        });
    }
    
    /**
     * Fills the octet fields from column 0 of the clicked row and locks them. It then searches the
     * collection in order for the first entry with that IP, loads its credentials and preload
     * flag, and stores it as selectedCpeInfo. If no entry matches, username and password are
     * blanked and preload unticked, while selectedCpeInfo keeps its earlier value. Edit mode is
     * set either way, and any exception is logged rather than shown.
     */
    private void scpeTableMouseClicked(MouseEvent evt) {
        // populate the fields from the selected row
    	try {
    		int selected = castScpePanel.getTable().getSelectedRow();
    		selected = castScpePanel.getSorter().modelIndex(selected);
    		
    		String selectedItem = scpeTableModel.getValueAt(selected, 0).toString();
    		// Indexes 0 to 3 of the array fill octet fields one to four in order.
    		int [] cpeIpAddr = RenratorIpAddress.getIpAddressArray(selectedItem);
    		cpeIp1TextField.setText(Integer.toString(cpeIpAddr[0]));
    		cpeIp2TextField.setText(Integer.toString(cpeIpAddr[1]));
    		cpeIp3TextField.setText(Integer.toString(cpeIpAddr[2]));
    		cpeIp4TextField.setText(Integer.toString(cpeIpAddr[3]));
    		
    		//disable IP Fields(IP fields must not be edited)
    		enableDisableFields(false);
    		
    		// Get the username and password
    		String usernameFromCollection = "";
    		String pwdFromCollection = "";
    		boolean preloadCpeFromCollection = false;
    		
    		int cpeIp = RenratorIpAddress.getIpAddress(selectedItem);
    		
    		// find the CpeInfo with the selected IP
    		for (Integer cpeSerialNo  : cpeInfoCollection.keySet()){
    			CpeInfo cpeInfo=null;
    			cpeInfo = cpeInfoCollection.get(cpeSerialNo);
    			int cpeIpFromCollection = cpeInfo.getCpeIpAddress();
    			
    			if (cpeIp != cpeIpFromCollection)
    				continue;
    			else {
    				// Got it
	    			usernameFromCollection = cpeInfo.retrieveUserName();
					pwdFromCollection = cpeInfo.retrieveClearTextPwd();
					preloadCpeFromCollection = cpeInfo.isPreload();
					selectedCpeInfo = cpeInfo;
	    			break;
    			}
    		}
    		
			usernameTextField.setText(usernameFromCollection);
			passwordTextField.setText(pwdFromCollection);
			preLoadCpeCheckBox.setSelected(preloadCpeFromCollection);
			isEditing = true;
			
    	} catch (Exception e) {
    		Debug.error(e);
    	}
    }
    
    /**
     * Changes only the four octet fields. Username, password and preload keep the enabled state
     * doClearFields gave them.
     */
    private void enableDisableFields(boolean flag) {
    	for(int i=0; i<FIELD_ARRAY_SIZE; i++) {
    		JTextField tf = fieldArray[i];
    		tf.setEnabled(flag);
    	}
    }
    
    private void enableDisable(boolean flag) {
		usernameTextField.setEnabled(flag);
    	passwordTextField.setEnabled(flag);
    	preLoadCpeCheckBox.setEnabled(flag);
    }
    
    /**
     * Rebuilds every row from the collection, then notifies the table so it redraws. Each place
     * that changes the collection calls this afterwards.
     */
    private void updateCpeTable() {
		scpeTableModel.updateTable(getCpeInfoStringAry());
		scpeTableModel.fireTableDataChanged();
	}
	
	/**
	 * Makes two passes over the collection. The first counts entries that are both marked for
	 * writing and standalone, to size the array. The second fills one row per such entry with IP,
	 * serial, MAC and name. For example, five entries of which two pass give a 2 by 4 array. Both
	 * passes must use the same test, and the column order must stay as is because the click
	 * handler reads column 0 and Remove reads column 1.
	 */
	private String[][] getCpeInfoStringAry() {
		int size = 0;
		if(cpeInfoCollection.size() != 0) {
			for(CpeInfo cpeInfo : cpeInfoCollection.values()) {
				if(cpeInfo.isWriteToFile()&&cpeInfo.isStandAloneCpe()) 
					size++;
			}
		}
		String stringAry[][] = new String[size][4];
		int count = 0;
		for(CpeInfo cpeInfo : cpeInfoCollection.values()) {
			if(cpeInfo.isWriteToFile()&&cpeInfo.isStandAloneCpe()) {
				stringAry[count][0] = RenratorIpAddress.getIpAddressString(cpeInfo.getCpeIpAddress());
				stringAry[count][1] = cpeInfo.getCpeSerialStr();
				stringAry[count][2] = RenratorMacAddress.getStrMacAddress(cpeInfo.getCpeMacAddress());
				stringAry[count][3] = cpeInfo.getCpeName();
				count++;
			}
		}
		return stringAry;
	}
	
	/**
	 * Array index order is octet order. keyTypedListener moves focus from index i to i+1, and
	 * verifyIpAddress checks the fields in this order.
	 */
	private void createFieldArray() {
		fieldArray[0] = cpeIp1TextField;
		fieldArray[1] = cpeIp2TextField;
		fieldArray[2] = cpeIp3TextField;
		fieldArray[3] = cpeIp4TextField;
	}
	
	/**
	 * Each octet field gets a filter built from a limit of 3 and the pattern [0-9]+, and all four
	 * share one RenratorDocumentListener built over fieldArray, which must already be filled.
	 * Username and password get filters with a limit of 15 and no pattern.
	 */
	private void addValidation() {
		RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
		
		AbstractDocument cpeIp1 = (AbstractDocument)cpeIp1TextField.getDocument();
		cpeIp1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		cpeIp1.addDocumentListener(docListener);
				
		AbstractDocument cpeIp2 = (AbstractDocument)cpeIp2TextField.getDocument();
		cpeIp2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		cpeIp2.addDocumentListener(docListener);
				
		AbstractDocument cpeIp3 = (AbstractDocument)cpeIp3TextField.getDocument();
		cpeIp3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		cpeIp3.addDocumentListener(docListener);
				
		AbstractDocument cpeIp4 = (AbstractDocument)cpeIp4TextField.getDocument();
		cpeIp4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		cpeIp4.addDocumentListener(docListener);
		
		AbstractDocument userText = (AbstractDocument)usernameTextField.getDocument();
		userText.setDocumentFilter(new DocumentSizeFilter(15));
		
		AbstractDocument password = (AbstractDocument)passwordTextField.getDocument();
		password.setDocumentFilter(new DocumentSizeFilter(15));
	}
	
	/**
	 * Ends edit mode by clearing isEditing and selectedCpeInfo, which both apply and
	 * verifyIpAddress read. It empties the form and re-enables the credentials and preload box. It
	 * leaves the octet fields' enabled state to the caller, which is why Clear and Remove follow
	 * it with enableDisableFields(true).
	 */
	private void doClearFields(){
		for(int i=0; i<FIELD_ARRAY_SIZE; i++) {
    		JTextField tf = fieldArray[i];
    		tf.setText("");
    	}
		usernameTextField.setText("");
		passwordTextField.setText("");
		preLoadCpeCheckBox.setSelected(false);
		
		usernameTextField.setEnabled(true);
    	passwordTextField.setEnabled(true);
    	preLoadCpeCheckBox.setEnabled(true);
    	isEditing = false;
    	selectedCpeInfo = null;
	}
	
	/**
	 * Returns false at the first octet out of range, with an error dialog, or at an octet that is
	 * empty or not a number, with no dialog. Ranges default to 0 to 255. A field named firstOctet
	 * is held to 3 to 223 and one named lastOctet to 1 to 254, so 224 in such a first field fails.
	 */
	private boolean verifyIpAddress(){
		for(int i=0;i<FIELD_ARRAY_SIZE;i++) {
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0; int maxValue = 255;
				
				if(tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;maxValue = 223;
				}
				else if(tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;maxValue = 254;
				}
				
				if(Integer.parseInt(tf.getText()) >  maxValue ||
					Integer.parseInt(tf.getText()) < minValue) {
					JOptionPane.showMessageDialog(this, com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Invalid_IP_Address"), 
						com.renrator.nms.cpe.client.util.CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}catch (NumberFormatException e) {
				return false;
			}
		}
			
		// check if this ip is already in use. Standalone hotclients only
		int ipAddress = -1;
		try {
			String ipAddressString = cpeIp1TextField.getText().concat("." + cpeIp2TextField.getText()).concat("." + cpeIp3TextField.getText()).concat("." + cpeIp4TextField.getText());
			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		}catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Invalid IP Address", "Input Error",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Only standalone entries marked for writing, other than the one being edited, count as
		// conflicts, so an IP used by any other entry is still accepted.
		for(CpeInfo cpeInfo : cpeInfoCollection.values()) {
			int scpeIpFromCache = cpeInfo.getCpeIpAddress();
			String scpeSerial = cpeInfo.getCpeSerialStr();
			
			// The exclusion compares references, so it skips only the exact object the table click
			// stored, not an equal copy.
			if(ipAddress == scpeIpFromCache && cpeInfo.isWriteToFile() && cpeInfo.isStandAloneCpe() && cpeInfo != selectedCpeInfo) {
				JOptionPane.showMessageDialog(this, "HOTCLIENT with Serial Number "+scpeSerial+" is already using this IP Address", "Configuration Failure", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * The pattern .+ needs at least one character. Because . does not match line terminators, a
	 * name containing one fails.
	 */
	private boolean validUsername(String input) {
		Pattern p = Pattern.compile(".+");
		Matcher m = p.matcher(input);
		return m.matches();
	}
	
	/**
	 * The pattern .* accepts the empty string, so only a line terminator in the text makes it
	 * fail.
	 */
	private boolean validPassword(String input) {
		Pattern p = Pattern.compile(".*");
		Matcher m = p.matcher(input);
		return m.matches();
	}
	
    public int getCpeIpAddressFromGui() {
    	String ipAddressString = cpeIp1TextField.getText().concat("."
    			+ cpeIp2TextField.getText()).concat(
    					"." + cpeIp3TextField.getText()).concat(
    							"." + cpeIp4TextField.getText());
    	return RenratorIpAddress.getIpAddress(ipAddressString);
    }

    //GEN-BEGIN:variables
    // Variables declaration - do not modify
    private JPanel btnPanel;
    private JButton applyBtn;
    private JButton clearBtn;
    private JTextField cpeIp1TextField;
    private JTextField cpeIp2TextField;
    private JTextField cpeIp3TextField;
    private JTextField cpeIp4TextField;
    private JLabel cpeIpAddressLabel;
    private JPanel cpeIpAddressPanel;
    private JLabel cpeLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JLabel passwordLabel;
    private JPasswordField passwordTextField;
    private JCheckBox preLoadCpeCheckBox;
    private JButton removeAllBtn;
    private JButton removeBtn;
    private JPanel scpeTablePanel;
    private JLabel usernameLabel;
    private JTextField usernameTextField;
    // End of variables declaration//GEN-END:variables
    private final int FIELD_ARRAY_SIZE = 4;
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    
    private StandaloneCpeTableModel scpeTableModel = null;
    
    private RenratorJTablePanel castScpePanel;
    
    /**
     * Working collection that every button edits and that doOk hands on as config. Entries are
     * looked up by CPE serial.
     */
    private CpeInfoCollection cpeInfoCollection = null;
    /**
     * Set by a table click and cleared by doClearFields. Together with isEditing it decides
     * whether apply updates an existing entry, and it is the one entry excluded from the
     * duplicate-IP check.
     */
    private CpeInfo selectedCpeInfo = null;
    private boolean isEditing = false;
    
    /**
     * Read only by doOk, to find the node for each serial and ask its status.
     */
    private CpeNodeCollection cpeNodeCollection;
    
   
	/**
	 * Changes live only in cpeInfoCollection, and only doOk passes that on, so cancelling needs no
	 * step here.
	 */
	@Override
	public void doCancel(Object obj) {
		// Nothing to do
	}

	/**
	 * Builds one error message and counts the conflicts. The header lines are added up front but
	 * shown only when the count is above zero. An entry conflicts when it is marked for writing, a
	 * node exists for its serial, the collection from RenratorNMS is available, and
	 * getCpeNodeStatus gives a value other than 0.
	 */
	@Override
	public boolean doOk(Object obj) {
		// need to verify before applying
		StringBuffer errMsg = new StringBuffer();
		int count=0;
		errMsg.append("HotClient(s) with serial Number(s) are already loaded.");
		errMsg.append("Remove the configuration(s) for these HotClient(s) to proceed.\n"
						+"(Use 'Delete HotClient' for these HotClient under "
						+		"Integrated HotClient Table)\n\n");
		
		// Station CPEs that are already running -- Check
	
		CpeInfoCollection originalCpeCollection = RenratorNMS.getRemoteCpeInfoCollection();
		
		for (CpeInfo cpeInfo : cpeInfoCollection.values()) {
			int cpeSerialInt = cpeInfo.getCpeSerial();
			CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSerialInt);
			
			if (cpeInfo.isWriteToFile() && cpeNode != null && originalCpeCollection != null 
					&& ConfigCpeExecuteUtil.getCpeNodeStatus(cpeNode) != 0) {
				
				// An entry that the collection from RenratorNMS already holds as standalone under
				// the same serial is not reported.
				CpeInfo cInfo = originalCpeCollection.getCpeInfo(cpeSerialInt);
				if (cInfo != null && cInfo.isStandAloneCpe()) 
					continue;
				
				String serialNumber = cpeNode.getBasicCpeInfo().getCpeSerialStr();
				String strMsg = cpeNode.toString() + " ["+serialNumber+"]"; 
				// The label follows the node's own standalone flag, not the flag on the edited
				// entry.
				if (cpeNode.isStandAloneCpe()) {
					errMsg.append("Standalone HotClient - "+strMsg+"\n");
				} else {
					errMsg.append("Integrated HotClient - "+strMsg+"\n");
				}
				count++;
			}
		}
		
		
		if(count>0){
			JOptionPane.showMessageDialog(this, errMsg.toString(), "Configuration Failure", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Only a check with no conflicts reaches this point, which sets config to the working
		// collection and returns true.
		config = cpeInfoCollection;
		return true;
	}
    
    
}
