package com.renrator.nms.mrm.gui;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

/**
 * The Class MrmCisConfigPanel.
 */
public class MrmCisConfigPanel extends AbstractConfigPanel implements CisTlvConstants {

    /** The remote instance. */
    INmsConfigRemote remoteInstance;
    /** The cis mgr. */
    private CisInfoMgr cisMgr = null;
    
    /** The temp cis mgr. */
    private HashMap<Integer, CisInfo> tempCisMgr = null;
    
    /** The cis table model. */
    private MrmCisTableModel cisTableModel = null;
    
    /** The cast cis panel. */
    private RenratorJTablePanel castCisPanel;

    /** The Constant FIELD_ARRAY_SIZE. */
    private final int FIELD_ARRAY_SIZE = 4;
    
    /** The field array. */
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    
    /** The preload cis. */
    private boolean preloadCis = false;
    
    /** The is editing. */
    private boolean isEditing = false;
    
    /** The selected cis info. */
    private CisInfo selectedCisInfo = null;
    
    
       
    /**
 * Instantiates a new mrm cis config panel.
 *
 * @param cisMgr the cis mgr
 */
public MrmCisConfigPanel(CisInfoMgr cisMgr) {
        this.cisMgr = cisMgr;
        setTempCisMgr(cisMgr.getTempCisInfoMgr());
        // The model must exist before initComponents, which passes it to the table panel.
        this.cisTableModel = new MrmCisTableModel(getCisInfoStringAry());
        initComponents();
        // The cast holds because initComponents creates cisTablePanel as a RenratorJTablePanel, so
        // this must come after it.
        this.castCisPanel = ((RenratorJTablePanel)cisTablePanel);
        castCisPanel.setColumnWidthAndTooltips();
        // only a single contiguous interval of rows can be selected in the table.
        castCisPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        initData();
        // fieldArray starts full of nulls. It must be filled before addValidation hands it to the
        // document listener, and before any method loops over it.
        createFieldArray();
        addValidation();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	/** The help topic id. */
	private static String HELP_TOPIC_ID = "server_cfg";
	
	/**
	 * Inits the components.
	 */
	// GEN-BEGIN:initComponents
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		configCisListLabel = new javax.swing.JLabel();
		cisTablePanel = new RenratorJTablePanel(cisTableModel);
		btn = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		removeBtn = new javax.swing.JButton();
		removeAllBtn = new javax.swing.JButton();
		jPanel2 = new javax.swing.JPanel();
		cisIpLabel = new javax.swing.JLabel();
		cisIpPanel = new javax.swing.JPanel();
		cisIp1TextField = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		cisIp2TextField = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		cisIp3TextField = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		cisIp4TextField = new javax.swing.JTextField();
		usernameLabel = new javax.swing.JLabel();
		usernameTextField = new javax.swing.JTextField();
		passwordLabel = new javax.swing.JLabel();
		passwordField = new javax.swing.JPasswordField();
		preloadCisCheckBox = new javax.swing.JCheckBox();
		applyBtn = new javax.swing.JButton();
		clearBtn = new javax.swing.JButton();
		passwordLabel1 = new javax.swing.JLabel();
		retypePasswordField = new javax.swing.JPasswordField();

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setPreferredSize(new java.awt.Dimension(420, 420));
		setLayout(new java.awt.BorderLayout(0, 10));

		jPanel1.setLayout(new java.awt.BorderLayout());

		configCisListLabel.setText(MrmGuiUtils.getBundleString("Configured_CIS_List_:"));
		jPanel1.add(configCisListLabel, java.awt.BorderLayout.NORTH);

		jPanel1.add(cisTablePanel, java.awt.BorderLayout.CENTER);

		btn.setLayout(new java.awt.BorderLayout());

		jPanel4.setLayout(new java.awt.GridLayout(2, 0));

		removeBtn.setText(MrmGuiUtils.getBundleString("Remove"));
		removeBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeBtnActionPerformed(evt);
			}
		});

		jPanel4.add(removeBtn);

		removeAllBtn.setText(MrmGuiUtils.getBundleString("Remove_All"));
		removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeAllBtnActionPerformed(evt);
			}
		});

		jPanel4.add(removeAllBtn);

		btn.add(jPanel4, java.awt.BorderLayout.SOUTH);

		jPanel1.add(btn, java.awt.BorderLayout.EAST);

		add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("IP_Settings")));
		jPanel2.setLayout(new java.awt.GridBagLayout());

		cisIpLabel.setText(MrmGuiUtils.getBundleString("Cis_IP_Address_:"));
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(cisIpLabel, gridBagConstraints1);

		cisIpPanel.setLayout(new javax.swing.BoxLayout(cisIpPanel, javax.swing.BoxLayout.LINE_AXIS));

		cisIp1TextField.setColumns(3);
		cisIp1TextField.setName("");
		cisIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}

		});

		cisIpPanel.add(cisIp1TextField);

		jLabel1.setText(".");
		cisIpPanel.add(jLabel1);

		cisIp2TextField.setColumns(3);
		cisIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}

		});

		cisIpPanel.add(cisIp2TextField);

		jLabel2.setText(".");
		cisIpPanel.add(jLabel2);

		cisIp3TextField.setColumns(3);
		cisIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}

		});

		cisIpPanel.add(cisIp3TextField);

		jLabel3.setText(".");
		cisIpPanel.add(jLabel3);

		cisIp4TextField.setColumns(3);
		cisIp4TextField.setName("");
		cisIp4TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}

		});

		cisIpPanel.add(cisIp4TextField);

		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints6.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(cisIpPanel, gridBagConstraints6);

		usernameLabel.setText(MrmGuiUtils.getBundleString("Username_"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(usernameLabel, gridBagConstraints1);

		usernameTextField.setPreferredSize(new java.awt.Dimension(158, 19));
		gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 1;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints6.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(usernameTextField, gridBagConstraints6);

		passwordLabel.setText(MrmGuiUtils.getBundleString("Password_"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(passwordLabel, gridBagConstraints1);

		passwordField.setPreferredSize(new java.awt.Dimension(158, 19));
		gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 2;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints6.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(passwordField, gridBagConstraints6);

		preloadCisCheckBox.setSelected(true);
		preloadCisCheckBox.setText(MrmGuiUtils.getBundleString("Pre-load_CIS"));
		preloadCisCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		preloadCisCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(preloadCisCheckBox, gridBagConstraints1);

		applyBtn.setText(MrmGuiUtils.getBundleString("Apply"));
		applyBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				applyBtnActionPerformed(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(applyBtn, gridBagConstraints1);

		clearBtn.setLabel(MrmGuiUtils.getBundleString("Reset"));
		clearBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearBtnActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(clearBtn, gridBagConstraints1);

		passwordLabel1.setText(MrmGuiUtils.getBundleString("Re-type_Password:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(passwordLabel1, gridBagConstraints1);

		retypePasswordField.setPreferredSize(new java.awt.Dimension(158, 19));
		gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 3;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints6.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(retypePasswordField, gridBagConstraints6);
		add(jPanel2, java.awt.BorderLayout.SOUTH);
	}

	// GEN-END:initComponents

	/**
	 * Clear btn action performed.
	 *
	 * @param evt the evt
	 */
	private void clearBtnActionPerformed(ActionEvent evt) {
		viewCisInfoInGui();
		// This runs after the reload, so the ip fields end up enabled even when a selected row's
		// values were put back. With no row selected, only the enabling happens.
		enableDisableFields(true);
	}
	
	/**
	 * Fills the ip address fields with the ip address of the selected Cis and the username/password and preload fields
	 * with their respective values from the cis Info in memory. The ip address fields are disabled.
	 *
	 */
	private void viewCisInfoInGui() {
		int selectedRow = castCisPanel.getTable().getSelectedRow();
		if(selectedRow < 0) //no row selected
			return;
		
		// The table may be sorted, so the view row is mapped to the model row before its columns
		// are read.
		int rowModelIndex = castCisPanel.getSorter().modelIndex(selectedRow);
		// Column 2 of the model holds the dotted ip string built in getCisInfoStringAry.
		String ipAddress = cisTableModel.getValueAt(rowModelIndex, 2).toString();
		int[] ipAddressAry = RenratorIpAddress.getIpAddressArray(ipAddress);
		cisIp1TextField.setText(Integer.toString(ipAddressAry[0]));
		cisIp2TextField.setText(Integer.toString(ipAddressAry[1]));
		cisIp3TextField.setText(Integer.toString(ipAddressAry[2]));
		cisIp4TextField.setText(Integer.toString(ipAddressAry[3]));
		
		enableDisableFields(false);
		String username = "";
		String password ="";
		boolean preload = false;
		int ipAddr = RenratorIpAddress.getIpAddress(ipAddress);
		// A temp-map entry stands in for the cisMgr entry with the same key, so edits made but not
		// yet committed show up. The first entry whose address matches wins.
		for(Integer key :cisMgr.keySet()){
			CisInfo cisInfo = null;
			if (getTempCisMgr().containsKey(key))								
				cisInfo = getTempCisMgr().get(key);					
			else 
				cisInfo = cisMgr.get(key);
			
			int ipAddrInLst = cisInfo.getIpAddress();
			if(ipAddr == ipAddrInLst){ //This particular cis alredy there
				username = cisInfo.retrieveUserName();
				password = cisInfo.retrieveClearTextPwd();
				preload = cisInfo.isPreload();
				selectedCisInfo = cisInfo;
				break;
			}
		}

		usernameTextField.setText(username);
		passwordField.setText(password);
		retypePasswordField.setText(password);
        preloadCisCheckBox.setSelected(preload);
        // Setting isEditing makes Apply update this entry in the temp map rather than add a new
        // one.
        isEditing = true;
	}

	/**
	 * Saves the cis info entered in the fields. An entry selected from the table is only updated in the temp map.
	 * A new entry is looked up through the remote instance, which returns the cisInfo
	 * that contains the serialNumber, and is added to the cisInfoMgr.
	 *
	 * @param evt the evt
	 */
	private void applyBtnActionPerformed(ActionEvent evt) {
		
		String username = usernameTextField.getText();
		String password = new String(passwordField.getPassword());
		boolean preload = preloadCisCheckBox.isSelected();		
        if(!verifyIpAddress()) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_IP_Address"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
        
        //Any valid value works
		if(!validUsername(username)) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_Username"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			usernameTextField.requestFocusInWindow();
			return;
		}
		
		if(password.trim().equals("") || password == null) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			passwordField.requestFocusInWindow();
			return;
		} 
		
		if(!validPassword(password)) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_Password"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			passwordField.requestFocusInWindow();
			return;
		}
			
		if(!password.equals(new String(retypePasswordField.getPassword()))) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Passwords_do_not_match"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		CisInfo cisInfo = null; // this object will e sent to the cis
		// This int is compared with each stored entry's address to find duplicates.
		final int cisIpAddressFromGui = getCisIpAddressFromGui(); // used to check for an already configured cis
		int cisId =0;
		boolean contactCis = false;
		
		// an entry selected from the table is only updated in the temp map
		if(isEditing && getTempCisMgr() != null && selectedCisInfo != null){
			CisInfo ci = null;
			ci = getTempCisMgr().get(selectedCisInfo.getCUniqueId());
			if(ci != null){
				ci.saveUserName(username);
				ci.saveClearTextPwd(password);
				ci.setPreload(preload);
			}else {
				// On the first edit of an entry, its clone is changed and stored in the temp map
				// under the entry's unique id. Later edits go to that temp entry, and
				// selectedCisInfo itself is not written to.
				ci = selectedCisInfo.getClone();
				ci.saveUserName(username);
				ci.saveClearTextPwd(password);
				ci.setPreload(preload);
				getTempCisMgr().put(ci.getCUniqueId(), ci);
			}
			// Clearing the fields also ends editing and forgets selectedCisInfo, so the next Apply
			// adds a new entry.
			doClearFields();
			return;
		}
		// a new entry must not use the ip address of an already configured cis
		Set<Integer> keySet = cisMgr.keySet();
		for(Integer key : keySet){
			CisInfo cis = cisMgr.get(key);
			int ipAddrInLst = cis.getIpAddress();
			
			// Only entries marked for writing to file count as duplicates, the same set the table
			// lists.
			if(!isEditing && cisIpAddressFromGui == ipAddrInLst && cis.isWriteToFile()){ //This particular cis already there
				JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Another_FMC_is_already_loaded_with_info") + "\n"+
					MrmGuiUtils.getBundleString("CisId") + " " + "=" + " " +
					cis.getCisId() + "\n" +
					MrmGuiUtils.getBundleString("FMC_IP_Address") + "=" + " " +
					RenratorIpAddress.getIpAddressString(cis.getIpAddress()) + "\n" +
					MrmGuiUtils.getBundleString("FMC_Serial_Number") + "=" + " " +
					cis.getSerialNo() + "\n" +
					""
					,
					MrmGuiUtils.getBundleString("Configuration_failure"),
					JOptionPane.ERROR_MESSAGE);
					return;
			}
		}
				
			if(cisInfo == null){
				cisInfo = new CisInfo();
				cisInfo.setIpAddress(getCisIpAddressFromGui());
			}
			cisInfo.saveUserName(username);
			cisInfo.saveClearTextPwd(password);
			cisInfo.setPreload(preload);
			// The runnable needs an effectively final reference to capture.
			final CisInfo finalCisInfo = cisInfo;
			// A final list serves as a mutable holder, so the anonymous runnable can hand its
			// CisResult back to this method.
			final ArrayList cisResultArryList = new ArrayList();		
			
	        if(!contactCis){
				MrmGuiUtils.showWorkingDialogAndDoOperation(
	            	0,
	                new Runnable(){
	                	public void run() {
	            			CisResult cisResult = new CisResult();
	            			CisInfo ci = null;
	            			try{ 	
	            			    ci = remoteInstance.getCisInfo(RenratorUtil.getClientId(), finalCisInfo);
	                    		// A null reply leaves cisResult at the state its no-argument
	                    		// constructor gives it.
	                    		if(ci != null)
	                    		{
	                    			cisResult.setReturnStatus(true);
	                    			cisResult.setValue(ci);
	                    		}	
	                       } catch(Exception ex) {
	    						Throwable cause = ex;
	    						for (int i = 0; i < 3 && cause.getCause() != null; i++)
	    							cause = cause.getCause();
	    						String exceptionMsg = cause.getMessage();
	                            cisResult.setReturnStatus(false);
	    						cisResult.setReturnMessage(exceptionMsg);
	    						cisResult.setValue(null);
	    						Debug.error(ex);
	    					}
	            			cisResultArryList.add(cisResult);
	                	}
	                },
					   MrmGuiUtils.getBundleString("Trying_to_contact_the_Cis") + "\n" +
					   MrmGuiUtils.getBundleString("Please_wait")+"..."); 
	        }
	        // The status defaults to success, so if the worker added no result, the locally built
	        // CisInfo is added to cisMgr as it stands, without anything from the remote side.
	        CisResult cisResult = new CisResult(true);
	        // The result is read as soon as the call returns; the list holds it only if the
	        // runnable has finished by then.
	        if(cisResultArryList.size() != 0) 
	        	cisResult = (CisResult) cisResultArryList.get(0);
	        
	        if(!cisResult.getReturnStatus()){
	        	// On failure, the message shown is the one taken from the exception raised by the
	        	// remote call.
	        	JOptionPane.showMessageDialog(this, 
	        			cisResult.getReturnMessage(),
	        			MrmGuiUtils.getBundleString("FMC_Failure_!"),
	                    JOptionPane.INFORMATION_MESSAGE);
	        } else{
	        	// On success, the CisInfo returned by the remote call replaces the one built from
	        	// the fields.
	        	if(cisResultArryList.size() != 0) 
	        		cisInfo = (CisInfo) cisResult.getValue();        		

	        	if(cisInfo != null) {
	        		cisMgr.addCisInfo(cisInfo);
	        	}
	        	updateCisTable();
	        }
	        doClearFields();
	}

	/**
	 * Removes the selected cisInfo from the cisInfoMgr and the temp map. Only the memory is impacted.
	 *
	 * @param evt the evt
	 */
	private void removeBtnActionPerformed(ActionEvent evt) {

		int selectedRow = castCisPanel.getTable().getSelectedRow();
		if(selectedRow < 0){
	        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_a_FMC_to_delete"), 
	        		MrmGuiUtils.getBundleString("No_FMC_selected"),
	                JOptionPane.ERROR_MESSAGE);
			return;
		}
		int rowModelIndex = castCisPanel.getSorter().modelIndex(selectedRow);
		// Column 3 holds the cisMgr key, not the cis id shown in column 0, so deletion goes by map
		// key.
		String cisIdStr = cisTableModel.getValueAt(rowModelIndex, 3).toString();
		int cisIdInt = Integer.parseInt(cisIdStr);
		cisMgr.deleteCisInfo(cisIdInt);
		if (getTempCisMgr() != null) {
			// Temp entries are keyed by unique id; removing the same key drops any pending edit of
			// the deleted entry.
			if (getTempCisMgr().containsKey(Integer.parseInt(cisIdStr)))
				getTempCisMgr().remove(Integer.parseInt(cisIdStr)); // remove from temp map							
		}
		updateCisTable();
		doClearFields();
		enableDisableFields(true);
	}

	/**
	 * After confirmation removes all cisInfos from the cisInfoMgr and the temp map.
	 *
	 * @param evt the evt
	 */
	private void removeAllBtnActionPerformed(ActionEvent evt) {
		
		int confirmRemoveAll = JOptionPane.showConfirmDialog(null, " "+
				MrmGuiUtils.getBundleString("Are_you_sure_you_want_to_remove_all_Ciss?"),
				MrmGuiUtils.getBundleString("Remove_Ciss"),
				JOptionPane.YES_NO_OPTION);
		// A dialog closed without choosing matches neither option; nothing is removed, but the
		// table is still refreshed and the fields cleared.
		if(confirmRemoveAll == JOptionPane.NO_OPTION)
			return;
		else if(confirmRemoveAll == JOptionPane.YES_OPTION){
			Set<Integer> keySet = cisMgr.keySet();
			for(Integer key: keySet){
				CisInfo cis = cisMgr.get(key); 
				int uniqueId = cis.getCUniqueId();
				// This deletes by the unique id while the temp map is cleared by key; both calls
				// assume the map key equals the entry's unique id.
				cisMgr.deleteCisInfo(uniqueId);
				if (getTempCisMgr() != null) {
					if (getTempCisMgr().containsKey(key))
						getTempCisMgr().remove(key); // remove from temp map							
				}
			}
		}			
		updateCisTable();
		doClearFields();
		enableDisableFields(true);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	/** The apply btn. */
private javax.swing.JButton applyBtn;
    
    /** The btn. */
    private javax.swing.JPanel btn;
    
    /** The cis ip1 text field. */
    private javax.swing.JTextField cisIp1TextField;
    
    /** The cis ip2 text field. */
    private javax.swing.JTextField cisIp2TextField;
    
    /** The cis ip3 text field. */
    private javax.swing.JTextField cisIp3TextField;
    
    /** The cis ip4 text field. */
    private javax.swing.JTextField cisIp4TextField;
    
    /** The cis ip label. */
    private javax.swing.JLabel cisIpLabel;
    
    /** The cis ip panel. */
    private javax.swing.JPanel cisIpPanel;
    
    /** The cis table panel. */
    private javax.swing.JPanel cisTablePanel;
    
    /** The clear btn. */
    private javax.swing.JButton clearBtn;
    
    /** The config cis list label. */
    private javax.swing.JLabel configCisListLabel;
    
    /** The j label1. */
    private javax.swing.JLabel jLabel1;
    
    /** The j label2. */
    private javax.swing.JLabel jLabel2;
    
    /** The j label3. */
    private javax.swing.JLabel jLabel3;
    
    /** The j panel1. */
    private javax.swing.JPanel jPanel1;
    
    /** The j panel2. */
    private javax.swing.JPanel jPanel2;
    
    /** The j panel4. */
    private javax.swing.JPanel jPanel4;
    
    /** The password field. */
    private javax.swing.JPasswordField passwordField;
    
    /** The password label. */
    private javax.swing.JLabel passwordLabel;
    
    /** The password label1. */
    private javax.swing.JLabel passwordLabel1;
    
    /** The preload cis check box. */
    private javax.swing.JCheckBox preloadCisCheckBox;
    
    /** The remove all btn. */
    private javax.swing.JButton removeAllBtn;
    
    /** The remove btn. */
    private javax.swing.JButton removeBtn;
    
    /** The retype password field. */
    private javax.swing.JPasswordField retypePasswordField;
    
    /** The username label. */
    private javax.swing.JLabel usernameLabel;
    
    /** The username text field. */
    private javax.swing.JTextField usernameTextField;

	// End of variables declaration//GEN-END:variables
	/**
	 * Clears the ip address, username and password fields, unselects preload,
	 * enables the username, password and preload fields and ends editing.
	 */
	private void doClearFields() {

		for (int i = 0; i < FIELD_ARRAY_SIZE; ++i)
			fieldArray[i].setText("");

		usernameTextField.setText("");
		passwordField.setText("");
		retypePasswordField.setText("");
		// Clearing leaves preload unchecked, although the box starts out checked when the panel is
		// built.
		preloadCisCheckBox.setSelected(false);
		usernameTextField.setEnabled(true);
	 	passwordField.setEnabled(true);
		preloadCisCheckBox.setEnabled(true);
		isEditing = false;
		selectedCisInfo = null;

	}

	/**
	 * Enables disables ip address fields.
	 * @param b if true enables false disables
	 */
	private void enableDisableFields(boolean b){
		for (int i = 0; i < FIELD_ARRAY_SIZE; ++i)
			fieldArray[i].setEnabled(b);			
	}
	
	/**
	 * Gets the ip address from GUI.
	 *
	 * @return the ip address
	 */
	public int getCisIpAddressFromGui() {

		StringBuffer ipAddress = new StringBuffer(cisIp1TextField.getText());
		ipAddress.append("." + cisIp2TextField.getText());
		ipAddress.append("." + cisIp3TextField.getText());
		ipAddress.append("." + cisIp4TextField.getText());

		return RenratorIpAddress.getIpAddress(ipAddress.toString());
	}
	
	/**
	 * Should return an array of two dimensional array of String objects that are used in JTable.
	 * String objects of array are presentationFields which are actual data Objects held our ConfiguredCis map.
	 * They are transformed into String objects in order for them to used in JTable to. 
	 * @return two-dimensional array of String objects containing presentationFields to be used in JTable.
	 */
	private String[][] getCisInfoStringAry(){
		int writableSize = 0;
		if(cisMgr.size() != 0){
			Set<Integer> keySet = cisMgr.keySet();
			for(Integer key : keySet){ 
				CisInfo ci = cisMgr.get(key);
				if (ci.isWriteToFile())
					writableSize ++;
			}
		}
		
		// The first pass counts the writable entries so the array can be sized exactly. Each row
		// is {cis id, serial number, dotted ip, map key}. With 3 entries of which 2 are writable,
		// this makes 2 rows.
		String[][] retVal = new String[writableSize][4];
		
		Set<Integer> keySet = cisMgr.keySet();
		int j = 0;
		for (Integer key : keySet) {
			CisInfo cis = cisMgr.get(key);
			if (cis.isWriteToFile()) {
				retVal[j][0] = Integer.toString(cis.getCisId());
				retVal[j][1] = cis.getSerialNo();
				retVal[j][2] = RenratorIpAddress.getIpAddressString(cis.getIpAddress());
				retVal[j][3] = key.toString();
				j++;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Gets called from constructor after initializing all the components; gets the remote instance and
	 * listens to mouse clicks on the cis table.
	 */
	private void initData(){
		// The remote instance is fetched once here and used by every later Apply that contacts the
		// remote side.
		this.remoteInstance = NmsRmiUtil.getRmiRemoteObject();
				
		castCisPanel.getTable().addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
				cisTableMouseClicked(evt);
            }
        });
	}// end of initData
	
	/**
	 * Fills the fields with the values of the cis in the clicked row and starts editing it.
	 * @param evt the mouse event
	 */
	private void cisTableMouseClicked(java.awt.event.MouseEvent evt) {

		int selectedRow = castCisPanel.getTable().getSelectedRow();
		if(selectedRow < 0) //no row selected
			return;
		int rowModelIndex = castCisPanel.getSorter().modelIndex(selectedRow);
		String ipAddress = cisTableModel.getValueAt(rowModelIndex, 2).toString();
		int[] ipAddressAry = RenratorIpAddress.getIpAddressArray(ipAddress);
		cisIp1TextField.setText(Integer.toString(ipAddressAry[0]));
		cisIp2TextField.setText(Integer.toString(ipAddressAry[1]));
		cisIp3TextField.setText(Integer.toString(ipAddressAry[2]));
		cisIp4TextField.setText(Integer.toString(ipAddressAry[3]));
		enableDisableFields(false);
		String username = "";
		String password ="";
		boolean preload = false;
		int ipAddr = RenratorIpAddress.getIpAddress(ipAddress);
		CisInfo cisInfo = null;
		Set<Integer> keySet = cisMgr.keySet();
		for(Integer key :keySet){
			// A pending temp-map entry takes precedence over the cisMgr entry under the same key.
			if(getTempCisMgr().containsKey(key))						
				cisInfo = getTempCisMgr().get(key);				
			else
				cisInfo = cisMgr.get(key);

			int ipAddrInLst = cisInfo.getIpAddress();
			if(ipAddr == ipAddrInLst){ //This particular cis alredy there
				username = cisInfo.retrieveUserName();
				password = cisInfo.retrieveClearTextPwd();
				preload = cisInfo.isPreload();
				selectedCisInfo = cisInfo;
				break;
			}
		}
		usernameTextField.setText(username);
		passwordField.setText(password);
		retypePasswordField.setText(password);
        preloadCisCheckBox.setSelected(preload);
        isEditing = true;
	}
	
	/**
	 * Updates the cis table with the latest entries in memory. This updation will operate on the underyling
	 * Map CisInfo map. 
	 */
	private void updateCisTable(){
		
		cisTableModel.updateTable(getCisInfoStringAry());
		// The model gets new rows first, and the fire call then makes the table redraw from them.
		cisTableModel.fireTableDataChanged();
		
	}

	/**
	 * Method to initiate all jTextFields appropriately with a document listener, so that buttons are on appropriately
	 * and also DocumentFilters to limit the length and characters of the text.
	 */
	private void addValidation(){

		RenratorDocumentListener renratorDocListener = new RenratorDocumentListener(fieldArray);
		AbstractDocument doc;

		doc =(AbstractDocument) cisIp1TextField.getDocument();
		// Each octet field takes at most 3 characters matching "[0-9]+". These four documents
		// share one listener, which is built from fieldArray.
		DocumentSizeFilter sizeFilter = new DocumentSizeFilter(3, "[0-9]+");
		doc.setDocumentFilter(sizeFilter);
		doc.addDocumentListener(renratorDocListener);

		doc =(AbstractDocument) cisIp2TextField.getDocument();
		sizeFilter = new DocumentSizeFilter(3, "[0-9]+");
		doc.setDocumentFilter(sizeFilter);
		doc.addDocumentListener(renratorDocListener);

		doc =(AbstractDocument) cisIp3TextField.getDocument();
		sizeFilter = new DocumentSizeFilter(3, "[0-9]+");
		doc.setDocumentFilter(sizeFilter);
		doc.addDocumentListener(renratorDocListener);

		doc =(AbstractDocument) cisIp4TextField.getDocument();
		sizeFilter = new DocumentSizeFilter(3, "[0-9]+");
		doc.setDocumentFilter(sizeFilter);
		doc.addDocumentListener(renratorDocListener);

		doc =(AbstractDocument) usernameTextField.getDocument();
		// The username and password take at most 15 characters, and no pattern is applied to
		// either.
		sizeFilter = new DocumentSizeFilter(15);
		doc.setDocumentFilter(sizeFilter);

		doc =(AbstractDocument) passwordField.getDocument();
		sizeFilter = new DocumentSizeFilter(15);
		doc.setDocumentFilter(sizeFilter);

	}
	
	/**
	 * Keep the ip address fields in the increasing order of so that easy navigation over the fields can be done.
	 */
	private void createFieldArray(){
		// Index order follows octet order; the dot key navigation relies on fieldArray[i+1] being
		// the next octet.
		fieldArray[0] =  cisIp1TextField;
		fieldArray[1] =  cisIp2TextField;
		fieldArray[2] =  cisIp3TextField;
		fieldArray[3] =  cisIp4TextField;
	}
	
	/**
	 * Verifies the Ip address entered in the IPaddress fields.
	 * Each field must hold a number in its allowed range. If the resulting IP address still
	 * cannot be parsed a message will be raised.
	 * @return true if all values are valid false otherwise. 
	 */
	private boolean verifyIpAddress(){
		
		for(int i = 0; i< FIELD_ARRAY_SIZE; ++i ) {
			try {
				JTextField currentTextField = fieldArray[i];
				String fieldName = currentTextField.getName();
				int startRange = 0;
			    int endRange = 255;
				// A field named "firstOctet" must hold 3..223, one named "lastOctet" must hold
				// 1..254, and any other field must hold 0..255.
				if(fieldName != null && fieldName.equals("firstOctet")){
					 startRange = 3;
					 endRange = 223;
				} else if (fieldName != null && fieldName.equals("lastOctet")){
					 startRange = 1;
					 endRange = 254;
				}
				
				// An empty or non-numeric field throws NumberFormatException and is rejected. For
				// example, "256" fails the upper bound of any field.
				if(Integer.parseInt(currentTextField.getText()) > endRange) {
					return false;
				} else if(Integer.parseInt(currentTextField.getText()) < startRange){
					return false;
				}
			}catch(NumberFormatException ex){
				return false;
			}
		}
		
		int ip_address = -1;
		try {
			// The octets have passed, but the joined address is still parsed. If parsing throws,
			// an error dialog is shown here before false is returned.
			ip_address = RenratorIpAddress.getIpAddress(cisIp1TextField.getText().concat("." + 
			cisIp2TextField.getText()).concat("." + 
			cisIp3TextField.getText()).concat("." +
			cisIp4TextField.getText()));

			
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, 
	        		MrmGuiUtils.getBundleString("Invalid_IP_Address"),
	        		MrmGuiUtils.getBundleString("Configuration_failure"),
	                JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;

	}

	/**
	 * Whenever typed "." the focus will move to next component. As of now the "." does not have any other significance other than making the focus go to next component.
	 * @param evt the key event
	 */
	private void keyTypedListener(KeyEvent evt){

		char keyChar = evt.getKeyChar();
		// A dot moves focus to the next octet field and selects its text, but only when the
		// current field is not empty. The dot is consumed, so it is not inserted.
		if (keyChar == '.'){
			JTextField currentField = (JTextField) evt.getSource();
			if (currentField.getText().length() < 1)
				return;
			// The loop stops before the last field, so a dot typed in the fourth field is not
			// consumed.
			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; ++ i) {
				if ( currentField == fieldArray[i] ){
					fieldArray[i+1].requestFocus();
					fieldArray[i+1].selectAll();
					evt.consume();
					break ;
				}
			}
		}
	}
	

	/**
	 * Checks if the user name is of length greater that 0; i.e any value should be accepted as valid.
	 * @param username to be verified.
	 * @return <code>true</code> if user name matches the valid user name check
	 * <code>false</code> if not
	 */
	private boolean validUsername(String username) {
	    Pattern pattern;

	    // Username checker; it has any char one or more times
	    pattern = Pattern.compile(".+");
	    
	    // Setup the validator
		Matcher matcherUsername = pattern.matcher(username);
		return matcherUsername.matches();
	}

	/**
	 * Checks if the password is valid. It can be of any value.
	 * @param password to be checked
	 * @return <code>true</code> if the password is valid
	 * <code>false</code> otherwise
	 */
	private boolean validPassword(String password) {
	    Pattern pattern;

	    // user password checker; it has any char zero or more times
   	    pattern = Pattern.compile(".*");
	    	    
		Matcher matcherPassword = pattern.matcher(password);
		return matcherPassword.matches();
	}

	public boolean doOk(Object obj) {

		return true;
		
	}

	public void doCancel(Object obj) {

	}

	public HashMap<Integer, CisInfo> getTempCisMgr() {
		return tempCisMgr;
	}

	public void setTempCisMgr(HashMap<Integer, CisInfo> tempCisMgr) {
		this.tempCisMgr = tempCisMgr;
	}

	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

}
