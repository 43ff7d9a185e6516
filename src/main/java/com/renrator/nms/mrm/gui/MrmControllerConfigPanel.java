/*
 * A Swing panel that lists the configured controllers and edits one controller's IP address,
 * username, password and preload flag. Clicking a table row loads that controller into the form
 * and sets edit mode through isEditing and selectedCtrlInfo. In edit mode, Apply stores the new
 * credentials in the temporary map. Otherwise it builds a new ControllerInfo, asks the remote
 * server over RMI for the controller's details while a working dialog is shown, adds the result to
 * the ControllerMgr and refreshes the table. Remove and Remove All delete entries from both the
 * ControllerMgr and the temporary map, and doClearFields resets the form and leaves edit mode.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

/**
 * Supplies the doOk, doCancel and getHelpTopicId hooks that AbstractConfigPanel expects from a
 * configuration page.
 */
public class MrmControllerConfigPanel extends AbstractConfigPanel implements ControllerTlvConstants
{	
	/**
	 * Set once in initData and used by Apply to ask the server for a controller's details.
	 */
	INmsConfigRemote 		remoteInstance;
	/**
	 * Registered with HelpManager in the constructor and returned by getHelpTopicId.
	 */
	private static String 	HELP_TOPIC_ID = "server_cfg";
	private JButton 		applyBtn;
	private JPanel 			btn;
	private JButton 		clearBtn;
	private JLabel 			configCtrlListLabel;
	private JTextField 		ctrlIp1TextField;
	private JTextField 		ctrlIp2TextField;
	private JTextField 		ctrlIp3TextField;
	private JTextField 		ctrlIp4TextField;
	private JLabel 			ctrlIpLabel;
	private JPanel 			ctrlIpPanel;
	private JPanel 			ctrlTablePanel;

	
	private JLabel 			jLabel1;
	private JLabel 			jLabel2;
	private JLabel 			jLabel3;
	private JPanel 			jPanel1;
	private JPanel 			jPanel2;
	private JPanel 			jPanel4;
	
	
	private JPasswordField 		passwordField;
	private JLabel 				passwordLabel;
	private JLabel 				passwordLabel1;
	private JCheckBox 			preloadCtrlCheckBox;
   	private JButton 			removeAllBtn;
	private JButton 			removeBtn;
	private JPasswordField 		retypePasswordField;
	private JLabel 				usernameLabel;
	private JTextField 			usernameTextField;
	private ControllerMgr 		ctrlMgr		= null;
	
	
	
	/**
	 * Pending credential edits keyed by the controller's unique id, taken from the ControllerMgr
	 * at construction. An entry here takes precedence over the ControllerMgr entry when a row is
	 * clicked.
	 */
	private HashMap<Integer, ControllerInfo> tempCtrlMgr = null;
	
	/**
	 * Holds one row per ControllerMgr entry that is marked for writing to file. The columns are
	 * controller id, serial number, dotted IP address and map key.
	 */
	private MrmControllerTableModel 			ctrlTableModel 	= null;
	/**
	 * Same object as ctrlTablePanel, kept with its concrete type for access to the table and its
	 * sorter.
	 */
	private RenratorJTablePanel                 castCtrlPanel 	= null;
	private final int   	   FIELD_ARRAY_SIZE             	= 4;
	/**
	 * The four octet fields in address order, filled by createFieldArray. Focus movement, enabling
	 * and clearing all walk this array by index.
	 */
	private        JTextField[]                fieldArray      = new JTextField[FIELD_ARRAY_SIZE];
	private boolean preloadCtrl = false;
	
	/**
	 * Set by a table click and cleared by doClearFields. While it is true and selectedCtrlInfo is
	 * set, Apply edits credentials instead of adding a controller.
	 */
	private boolean isEditing = false;
	private ControllerInfo selectedCtrlInfo = null;
	
	
	/**
	 * The steps must run in this order. The temp map and table model are set up before
	 * initComponents because the table panel is built from the model. castCtrlPanel can only be
	 * taken after initComponents creates the panel. fieldArray is filled before addValidation so
	 * the document listener is given the four fields.
	 */
	public MrmControllerConfigPanel(ControllerMgr cMgr)
	{
		
		this.ctrlMgr = cMgr;
		this.setTempCtrlMgr(cMgr.getTempControllerMgr());
		ctrlTableModel = new MrmControllerTableModel(getCtrlInfoStringAry());
		initComponents();
		castCtrlPanel = (RenratorJTablePanel) ctrlTablePanel;		
		castCtrlPanel.setColumnWidthAndTooltips();
		
		// With single-interval selection several adjacent rows can be selected, but Remove acts
		// only on the first selected row.
		castCtrlPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		initData();
		createFieldArray();
		addValidation();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);

	}

	private void initComponents()
	{
		
		jPanel1 = new JPanel();
	    configCtrlListLabel = new JLabel();
	    ctrlTablePanel = new RenratorJTablePanel(ctrlTableModel);
	    btn = new JPanel();
	    jPanel4 = new JPanel();
	    removeBtn = new JButton();
	    removeAllBtn = new JButton();
	    jPanel2 = new JPanel();
	    ctrlIpLabel = new JLabel();
	    ctrlIpPanel = new JPanel();
	    ctrlIp1TextField = new JTextField();
	    jLabel1 = new JLabel();
	    ctrlIp2TextField = new JTextField();
	    jLabel2 = new JLabel();
	    ctrlIp3TextField = new JTextField();
	    jLabel3 = new JLabel();
	    ctrlIp4TextField = new JTextField();
	    usernameLabel = new JLabel();
	    usernameTextField = new JTextField();
	    passwordLabel = new JLabel();
	    passwordField = new JPasswordField();
	    preloadCtrlCheckBox = new JCheckBox();
	    applyBtn = new JButton();
	    clearBtn = new JButton();
	    passwordLabel1 = new JLabel();
	    retypePasswordField = new JPasswordField();

	    // The controller table and its remove buttons fill the centre, and the IP and credential
	    // form sits at the bottom.
	    setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	    setPreferredSize(new Dimension(420, 420));
	    setLayout(new BorderLayout(0, 10));

	    jPanel1.setLayout(new BorderLayout());

	    configCtrlListLabel.setText(MrmGuiUtils.getBundleString("Configured_Controller_List_:"));
	    jPanel1.add(configCtrlListLabel, BorderLayout.NORTH);
	    jPanel1.add(ctrlTablePanel, BorderLayout.CENTER);

	    btn.setLayout(new BorderLayout());

	    jPanel4.setLayout(new GridLayout(2, 0));

	    removeBtn.setText(MrmGuiUtils.getBundleString("Remove"));
	    removeBtn.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	          removeBtnActionPerformed(evt);
	        }
	      });
	    jPanel4.add(removeBtn);

	    removeAllBtn.setText(MrmGuiUtils.getBundleString("Remove_All"));
	    removeAllBtn.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent actionEvent) {
	          removeAllBtnActionPerformed(actionEvent);
	        }
	      });
	    jPanel4.add(removeAllBtn);

	    btn.add(jPanel4, BorderLayout.SOUTH);

	    jPanel1.add(btn, BorderLayout.EAST);

	    add(jPanel1, BorderLayout.CENTER);

	    jPanel2.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("IP_Settings")));
	    jPanel2.setLayout(new GridBagLayout());

	    ctrlIpLabel.setText(MrmGuiUtils.getBundleString("Controller_IP_Address_:"));
	    GridBagConstraints constraints = new GridBagConstraints();
	    constraints.anchor = GridBagConstraints.EAST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(ctrlIpLabel, constraints);

	    ctrlIpPanel.setLayout(new BoxLayout(ctrlIpPanel, BoxLayout.LINE_AXIS));

	    ctrlIp1TextField.setColumns(3);
	    // verifyIpAddress reads this name to pick the 3 to 223 range, so renaming the field
	    // changes how it is checked.
	    ctrlIp1TextField.setName("firstOctet");
	    ctrlIp1TextField.addKeyListener(new KeyAdapter() {
	        public void keyTyped(KeyEvent evt) {
	          keyTypedListener(evt);
	        }
	      });
	    ctrlIpPanel.add(ctrlIp1TextField);

	    jLabel1.setText(".");
	    ctrlIpPanel.add(jLabel1);

	    ctrlIp2TextField.setColumns(3);
	    ctrlIp2TextField.addKeyListener(new KeyAdapter() {
	        public void keyTyped(KeyEvent evt) {
	          keyTypedListener(evt);
	        }
	      });
	    ctrlIpPanel.add(ctrlIp2TextField);

	    jLabel2.setText(".");
	    ctrlIpPanel.add(jLabel2);

	    ctrlIp3TextField.setColumns(3);
	    ctrlIp3TextField.addKeyListener(new KeyAdapter() {
	        public void keyTyped(KeyEvent evt) {
	          keyTypedListener(evt);
	        }
	      });
	    ctrlIpPanel.add(ctrlIp3TextField);

	    jLabel3.setText(".");
	    ctrlIpPanel.add(jLabel3);

	    ctrlIp4TextField.setColumns(3);
	    // verifyIpAddress reads this name to pick the 1 to 254 range.
	    ctrlIp4TextField.setName("lastOctet");
	    ctrlIp4TextField.addKeyListener(new KeyAdapter() {
	        public void keyTyped(KeyEvent evt) {
	          keyTypedListener(evt);
	        }
	      });
	    ctrlIpPanel.add(ctrlIp4TextField);

	    constraints = new GridBagConstraints();
	    constraints.anchor = GridBagConstraints.WEST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(ctrlIpPanel, constraints);

	    usernameLabel.setText(MrmGuiUtils.getBundleString("Username_"));
	    constraints = new GridBagConstraints();
	    constraints.gridx = 0;
	    constraints.gridy = 1;
	    constraints.anchor = GridBagConstraints.EAST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(usernameLabel, constraints);

	    usernameTextField.setPreferredSize(new Dimension(158, 19));
	    constraints = new GridBagConstraints();
	    constraints.gridx = 1;
	    constraints.gridy = 1;
	    constraints.anchor = GridBagConstraints.WEST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(usernameTextField, constraints);

	    passwordLabel.setText(MrmGuiUtils.getBundleString("Password_"));
	    constraints = new GridBagConstraints();
	    constraints.gridx = 0;
	    constraints.gridy = 2;
	    constraints.anchor = GridBagConstraints.EAST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(passwordLabel, constraints);

	    passwordField.setPreferredSize(new Dimension(158, 19));
	    constraints = new GridBagConstraints();
	    constraints.gridx = 1;
	    constraints.gridy = 2;
	    constraints.anchor = GridBagConstraints.WEST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(passwordField, constraints);

	    // The checkbox starts checked here, but doClearFields unchecks it, so after the first
	    // clear the default is off.
	    preloadCtrlCheckBox.setSelected(true);
	    preloadCtrlCheckBox.setText(MrmGuiUtils.getBundleString("Pre-load_Controller"));
	    preloadCtrlCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
	    preloadCtrlCheckBox.setMargin(new Insets(0, 0, 0, 0));
	    constraints = new GridBagConstraints();
	    constraints.gridx = 0;
	    constraints.gridy = 4;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(preloadCtrlCheckBox, constraints);

	    applyBtn.setText(MrmGuiUtils.getBundleString("Apply"));
	    applyBtn.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	          applyBtnActionPerformed(evt);
	        }
	      });
	    constraints = new GridBagConstraints();
	    constraints.gridx = 0;
	    constraints.gridy = 5;
	    constraints.anchor = GridBagConstraints.EAST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(applyBtn, constraints);

	    clearBtn.setText(MrmGuiUtils.getBundleString("Clear"));
	    clearBtn.addActionListener(new ActionListener() {
	        public void actionPerformed(ActionEvent actionEvent) {
	          clearBtnActionPerformed(actionEvent);
	        }
	      });
	    constraints = new GridBagConstraints();
	    constraints.gridx = 1;
	    constraints.gridy = 4;
	    constraints.anchor = GridBagConstraints.WEST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(clearBtn, constraints);

	    passwordLabel1.setText(MrmGuiUtils.getBundleString("Re-type_Password:"));
	    constraints = new GridBagConstraints();
	    constraints.gridx = 0;
	    constraints.gridy = 3;
	    constraints.anchor = GridBagConstraints.EAST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(passwordLabel1, constraints);

	    retypePasswordField.setPreferredSize(new Dimension(158, 19));
	    constraints = new GridBagConstraints();
	    constraints.gridx = 1;
	    constraints.gridy = 3;
	    constraints.anchor = GridBagConstraints.WEST;
	    constraints.insets = new Insets(4, 4, 4, 4);
	    jPanel2.add(retypePasswordField, constraints);

	    add(jPanel2, BorderLayout.SOUTH);
	}
	
	private void clearBtnActionPerformed(java.awt.event.ActionEvent evt) 
	{
		 doClearFields();		
		 enableDisableFields(true);		   
	}
	
	/**
	 * Checks the form in a fixed order: IP address, username, empty password, password pattern,
	 * then retyped match. The first failure shows a dialog and returns with the fields left as
	 * typed.
	 */
	private void applyBtnActionPerformed(java.awt.event.ActionEvent evt)
	{
	    String username;
	    String clearTextPwdStr;
	    boolean preload;

	    username = usernameTextField.getText();
	    clearTextPwdStr = new String(passwordField.getPassword());
	    preload = preloadCtrlCheckBox.isSelected();

	    if (!verifyIpAddress())
	    {
	      JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_IP_Address"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	      return;
	    }
	    if (!validUsername(username))
	    {
	      JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_Username"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	      usernameTextField.requestFocusInWindow();
	      return;
	    }
	    // A password of only spaces, such as "   ", trims to "" and is rejected here.
	    if (clearTextPwdStr.trim().equals("") || clearTextPwdStr == null)
	    {
	      JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	      passwordField.requestFocusInWindow();
	      return;
	    }
	    if (!validPassword(clearTextPwdStr))
	    {
	      JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_Password"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	      passwordField.requestFocusInWindow();
	      return;
	    }	    
	    // The match compares the untrimmed text, so "abc" and "abc " count as different.
	    if (!clearTextPwdStr.equals(new String(retypePasswordField.getPassword())))
	    {
	      JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Passwords_do_not_match"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	      return;      
	    }   
	    ControllerInfo controllerInfo 	= null;
	    int ctrlAddrToCheck 			= getCtrlIpAddressFromGui();
	    int ctrlApiId 					= 0;
	    int controllerSerialNo 			= 0;
	    // This is the edit branch. It changes only the stored credentials and preload flag,
	    // because the IP fields are disabled while a row is selected.
	    if (isEditing && getTempCtrlMgr() != null && selectedCtrlInfo != null)
	    {
	    	// A pending edit for this controller already exists, so it is updated in place.
	    	ControllerInfo ctrlInfo = getTempCtrlMgr().get(selectedCtrlInfo.getCUniqueId());	
	    	if (ctrlInfo != null)
	    	{
		    	ctrlInfo.saveUserName(username);
		    	ctrlInfo.saveClearTextPwd(clearTextPwdStr);
		    	ctrlInfo.setPreload(preload);	    		
	    	}
	    	else
	    	{
	    		// There is no pending edit yet. The clone from getClone is changed and put in the
	    		// temp map under the same unique id, so the next click on this row loads it
	    		// instead of the ControllerMgr entry.
	    		controllerInfo = selectedCtrlInfo.getClone();
	    		controllerInfo.saveUserName(username);
	    		controllerInfo.saveClearTextPwd(clearTextPwdStr);
	    		controllerInfo.setPreload(preload);
	    		getTempCtrlMgr().put(controllerInfo.getCUniqueId(), controllerInfo);
	    	}
	    	
	    	// Edits return here without contacting the controller or refreshing the table. The
	    	// table does not show credentials, so it does not need a refresh.
	    	doClearFields();
	    	return;	
	    }
	    
	    
	    
	    // Rejects an address already used by a controller marked for writing to file. When
	    // isEditing is true but the edit branch was skipped, this check does not reject anything.
	    for (Integer key : ctrlMgr.keySet())
	    {
	        ControllerInfo ctrlInfo = ctrlMgr.get(key);
	        int addressbgChecking 	= ctrlInfo.getIpAddress();
	        if (!isEditing && ctrlAddrToCheck == addressbgChecking && ctrlInfo.isWriteToFile())
	        {
	          JOptionPane.showMessageDialog(this, "Another Controller is already loaded with info " + "\nControllerId = " + ctrlInfo.getCtrlId() + "\n" + "Controller IP Address = " + RenratorIpAddress.getIpAddressString(ctrlInfo.getIpAddress()) + "\n" + "Controller Serial Number = " + ctrlInfo.getSerialNo() + "\n" + "", "Configuration Failure", JOptionPane.ERROR_MESSAGE);
	          return;
	        }
	    }//end for
	    if (controllerInfo == null)
	    {	    	
	      // Only the address is set at this point. The credentials are added below, and this
	      // object is what is sent to the server.
	      controllerInfo = new ControllerInfo();
	      controllerInfo.setIpAddress(getCtrlIpAddressFromGui());
	    }	    	    
	    controllerInfo.saveUserName(username);
	    controllerInfo.saveClearTextPwd(clearTextPwdStr);
	    controllerInfo.setPreload(preload);
	    // The Runnable can only capture final locals, so the request is passed in through
	    // ctrlFinalInfo and the result is passed out through the one-element list.
	    final ControllerInfo ctrlFinalInfo = controllerInfo;	    
	    final ArrayList<ControllerResult> ctrlResultArryList = new ArrayList<ControllerResult>();
	    if (ctrlApiId == 0)
	    {    	
	      // The list is read once this call returns. If the Runnable added nothing, the default
	      // result below is used.
	      MrmGuiUtils.showWorkingDialogAndDoOperation(0, new Runnable()
	      {
	        @Override
	        public void run()
	        {
	          ControllerResult ctrlResult = new ControllerResult();
	          
	          ControllerInfo controllerInfo = null;
	          try
	          {
	        	  // The server receives the client id and the locally built info, and its reply
	        	  // becomes the value of a successful result.
	        	  controllerInfo 	= remoteInstance.getControllerInfo(RenratorUtil.getClientId(), ctrlFinalInfo);
	        	  if (controllerInfo != null)
	        	  {
	        		  ctrlResult.setReturnStatus(true);
	        		  ctrlResult.setValue(controllerInfo);
	        	  }
	          }
	          catch (Exception exception)
	          {
	            String ctrlExceptionMessage = null;
	            // The message shown to the user is taken from up to three causes down the
	            // exception chain, stopping at the deepest cause present.
	            Throwable messageCause = exception;
	            for (int i = 0; i < 3 && messageCause.getCause() != null; i++)
	            {
	              messageCause = messageCause.getCause();
	            }
	            ctrlExceptionMessage = messageCause.getMessage();
	            ctrlResult.setReturnStatus(false);
	            ctrlResult.setReturnMessage(ctrlExceptionMessage);
	            ctrlResult.setValue(null);
	            Debug.error(exception);
	          }
	          ctrlResultArryList.add(ctrlResult);
	        }
	      }, "Trying to contact the Controller" + "\n" + "Please wait...");
	    }
	    // The default result, built with true, is used when the list is empty. In that case the
	    // locally built controllerInfo is added unchanged.
	    ControllerResult ctrlResultobj = new ControllerResult(true);
	    if (ctrlResultArryList.size() != 0)
	    {
	      ctrlResultobj = ctrlResultArryList.get(0);
	    }

	    // A failure shows the message taken from the exception chain inside the Runnable, and
	    // nothing is added to the ControllerMgr.
	    if (!ctrlResultobj.getReturnStatus())
	    {
	      JOptionPane.showMessageDialog(this, ctrlResultobj.getReturnMessage(), "Controller Failure !", JOptionPane.INFORMATION_MESSAGE);
	    }	    
	    else
	    {
	    	if (ctrlResultArryList.size() != 0)
	    	{	    		
	    		// On success the server's reply replaces the locally built info before it is
	    		// stored.
	    		controllerInfo = (ControllerInfo) ctrlResultobj.getValue();
	    	}
	    	
	      if (controllerInfo != null)
	      {
	        ctrlMgr.addControllerInfo(controllerInfo);
	      }
	      updateCtrlTable();
	    }
	    // Runs after both failure and success, so after a failed contact the user must type the
	    // address and credentials again.
	    doClearFields();	    
	}

	private void removeBtnActionPerformed(java.awt.event.ActionEvent evt)
	{
		int selectedRow = castCtrlPanel.getTable().getSelectedRow();
	    if (selectedRow < 0)
	    {
	      JOptionPane.showMessageDialog(this, "Select a Controller to delete", "No Controller selected", JOptionPane.ERROR_MESSAGE);
	      return;
	    }	    
	    // The selected row is a view index, and it is converted through the sorter so a sorted
	    // table still finds the right model row.
	    selectedRow = castCtrlPanel.getSorter().modelIndex(selectedRow);
	    // Column 3 holds the ControllerMgr key written by getCtrlInfoStringAry. It is parsed back
	    // to an int for both maps.
	    String ctrlApiId = ctrlTableModel.getValueAt(selectedRow, 3).toString();
	    ctrlMgr.deleteControllerInfo(Integer.parseInt(ctrlApiId));
	    // Any pending credential edit for the removed controller is dropped too, so it cannot
	    // reappear when a row is clicked.
	    if (getTempCtrlMgr() != null && getTempCtrlMgr().containsKey(Integer.parseInt(ctrlApiId)))
	    {
	    	getTempCtrlMgr().remove(Integer.parseInt(ctrlApiId));
	    }
	    updateCtrlTable();
	    
	    doClearFields();	    
	    enableDisableFields(true);
	}

	private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt)
	{
		// Closing the dialog returns CLOSED_OPTION, which is neither NO nor YES. Nothing is
		// deleted then, but the table refresh and form reset below still run.
		int ctrlDialogInfo = JOptionPane.showConfirmDialog(null, " " + MrmGuiUtils.getBundleString("Are_you_sure_you_want_to_remove_all_Controllers?"), MrmGuiUtils.getBundleString("Remove_Controllers"), JOptionPane.YES_NO_OPTION);
	    if (ctrlDialogInfo == JOptionPane.NO_OPTION)
	    {
	      return;
	    }
	    if (ctrlDialogInfo == JOptionPane.YES_OPTION)
	    {
	      for (Integer key : ctrlMgr.keySet())
	      {
	        ControllerInfo ctrlInfo = ctrlMgr.get(key);
	        int ctrlApiId = ctrlInfo.getCUniqueId();
	        ctrlMgr.deleteControllerInfo(ctrlApiId);
	        // The temp map is checked by the same key as the ControllerMgr entry, matching how
	        // removeBtnActionPerformed removes by column 3.
	        if (getTempCtrlMgr() != null && getTempCtrlMgr().containsKey(key))
	        {
	        	getTempCtrlMgr().remove(key);
	        }
	      }
	    }
	    updateCtrlTable();	    
	    doClearFields();
	    enableDisableFields(true);
	}
	
	/**
	 * Typing '.' in a non-empty octet field moves focus to the next field and selects its text.
	 * The event is consumed so the dot is not inserted.
	 */
	private void keyTypedListener(java.awt.event.KeyEvent evt)
	{	
	    if (evt.getKeyChar() == '.')
	    {      
	      JTextField srcTextField = (JTextField) evt.getSource();
	      // A '.' typed in an empty field is ignored and not consumed, so the cursor stays put.
	      if (srcTextField.getText().length() < 1)
	      {
	        return;
	      }
	      // The bound stops before the last field because there is no next field to move to. A dot
	      // typed in the fourth field is left to that field's document filter.
	      for (int i = 0; i < (FIELD_ARRAY_SIZE - 1); i++)
	      {
	        if (srcTextField == fieldArray[i])
	        {
	          fieldArray[i + 1].requestFocus();
	          fieldArray[i + 1].selectAll();
	          evt.consume();
	          return;
	        }
	      }
	    }
	}
	
	private void initData()
	{		
		// The remote stub is fetched once. A null result would only show up later, when Apply
		// calls it.
		remoteInstance = NmsRmiUtil.getRmiRemoteObject();
		castCtrlPanel.getTable().addMouseListener(new MouseAdapter() 
		{
		  @Override
		  public void mouseClicked(MouseEvent mouseEvent)
		  {
		    ctrlTableMouseClicked(mouseEvent);
		  }
		});
	}
	
	/**
	 * Loads the clicked row into the form and enters edit mode. The IP fields are filled from the
	 * table text and then disabled so the address cannot change during an edit.
	 */
	private void ctrlTableMouseClicked(MouseEvent evt)
	{	
	    String ctrlIpAddrString;
	    String username = "";
	    String clearTextPwd = "";
	    boolean preload = false;	    
	    int selectRow 	= castCtrlPanel.getTable().getSelectedRow();            
	    selectRow 		= castCtrlPanel.getSorter().modelIndex(selectRow);
	    ctrlIpAddrString= ctrlTableModel.getValueAt(selectRow, 2).toString();	    
	    int[] ipFields 	= RenratorIpAddress.getIpAddressArray(ctrlIpAddrString);	    
	    ctrlIp1TextField.setText(Integer.toString(ipFields[0]));
	    ctrlIp2TextField.setText(Integer.toString(ipFields[1]));
	    ctrlIp3TextField.setText(Integer.toString(ipFields[2]));
	    ctrlIp4TextField.setText(Integer.toString(ipFields[3]));	    
	    enableDisableFields(false);
	    
	    String ctrlApiId = ctrlTableModel.getValueAt(selectRow, 3).toString();
	    ControllerInfo controllerInfo = null;
	    int addressbgChecking = RenratorIpAddress.getIpAddress(ctrlIpAddrString);
	    
	    controllerInfo = ctrlMgr.getControllerInfo(Integer.parseInt(ctrlApiId));	    
	    // A pending edit in the temp map takes precedence over the ControllerMgr entry. This makes
	    // a second edit start from the credentials saved by the first.
	    if (getTempCtrlMgr().containsKey(Integer.parseInt(ctrlApiId)))
	    {
	    	controllerInfo = getTempCtrlMgr().get(Integer.parseInt(ctrlApiId));
	    }
	    
	    // Credentials are loaded, and selectedCtrlInfo is set, only when the stored address equals
	    // the row's address. Otherwise the credential fields are cleared.
	    if (addressbgChecking == controllerInfo.getIpAddress())
	    {
	      username = controllerInfo.retrieveUserName();
	      clearTextPwd = controllerInfo.retrieveClearTextPwd();	     
	      preload = controllerInfo.isPreload();
	      this.selectedCtrlInfo = controllerInfo;
	    }
	    usernameTextField.setText(username);
	    passwordField.setText(clearTextPwd);
	    retypePasswordField.setText(clearTextPwd);
	    preloadCtrlCheckBox.setSelected(preload);
	    // Set even when the addresses did not match, so Apply then depends on selectedCtrlInfo to
	    // choose the edit branch.
	    isEditing = true;
	 }
	
	private void updateCtrlTable()
	{
		// Rows are rebuilt from the ControllerMgr only, so pending edits in the temp map do not
		// change what the table shows.
		ctrlTableModel.updateTable(getCtrlInfoStringAry());
		ctrlTableModel.fireTableDataChanged();
	}
	
	/**
	 * Affects only the four octet fields. The credential fields are re-enabled by doClearFields
	 * instead.
	 */
	private void enableDisableFields(boolean enableFlag)
	{
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++)
		{
			fieldArray[i].setEnabled(enableFlag);
		}		
	}
	
	/**
	 * Leaves the octet fields' enabled state unchanged, so callers that need them editable also
	 * call enableDisableFields(true).
	 */
	private void doClearFields()
	{  
	    for (int i = 0; i < FIELD_ARRAY_SIZE; i++)
	    {
	      fieldArray[i].setText("");
	    }   
	    usernameTextField.setText("");
	    passwordField.setText("");
	    retypePasswordField.setText("");
	    preloadCtrlCheckBox.setSelected(false);
	    usernameTextField.setEnabled(true);
	    passwordField.setEnabled(true);
	    preloadCtrlCheckBox.setEnabled(true);
	    // Leaving edit mode here means the next Apply adds a controller instead of editing one.
	    isEditing = false;
	    selectedCtrlInfo = null;
	}
	
	
	/**
	 * Makes two passes over the ControllerMgr. The first counts entries with isWriteToFile and the
	 * second fills the rows. For example, three entries with two marked give a 2 by 4 array, and
	 * rows follow the map's key order.
	 */
	private String[][] getCtrlInfoStringAry()
	{
		int ctrlSize = 0;
		if (ctrlMgr.size() != 0)
		{
			for (ControllerInfo ctrlInfo : ctrlMgr.values())
			{
				if (ctrlInfo.isWriteToFile())
				{
					ctrlSize++;
				}
			}
		}
		String[][] ctrlInfoAry = new String[ctrlSize][4];
		int itemCounter = 0;
		for (Integer key : ctrlMgr.keySet())
		{
			ControllerInfo ctrlInfo = ctrlMgr.get(key);
			if (ctrlInfo.isWriteToFile())
			{
				ctrlInfoAry[itemCounter][0] = Integer.toString(ctrlInfo.getCtrlId());
				ctrlInfoAry[itemCounter][1] = ctrlInfo.getSerialNo();
				ctrlInfoAry[itemCounter][2] = RenratorIpAddress.getIpAddressString(ctrlInfo.getIpAddress());
				// The key is stored as text in column 3. Remove and row clicks parse it back to
				// look up both maps.
				ctrlInfoAry[itemCounter][3] = key.toString();
				itemCounter++;
			}
		}
		return ctrlInfoAry;
	}
	
	private void addValidation()
	{
		// One listener is shared by all four octet documents and is given the whole field array.
		RenratorDocumentListener fieldTextListener = new RenratorDocumentListener(fieldArray);
		AbstractDocument doc = (AbstractDocument)ctrlIp1TextField.getDocument();
		 // Each octet field's filter is built with a length of 3 and a digit pattern.
		 doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		 doc.addDocumentListener(fieldTextListener);

	     doc = (AbstractDocument)ctrlIp2TextField.getDocument();
		 doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		 doc.addDocumentListener(fieldTextListener);
		 
		 doc = (AbstractDocument)ctrlIp3TextField.getDocument();
		 doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		 doc.addDocumentListener(fieldTextListener);

		 doc = (AbstractDocument)ctrlIp4TextField.getDocument();
		 doc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
		 doc.addDocumentListener(fieldTextListener);
		 
		 AbstractDocument usrDoc = (AbstractDocument)usernameTextField.getDocument();
		 AbstractDocument pwdDoc = (AbstractDocument)passwordField.getDocument();
		 // Username and password filters are built with a length of 15. The retype field gets no
		 // filter.
		 usrDoc.setDocumentFilter(new DocumentSizeFilter(15));
		 pwdDoc.setDocumentFilter(new DocumentSizeFilter(15));
	}

	/**
	 * The index order here is the address order that focus movement and verifyIpAddress depend on.
	 */
	private void createFieldArray()
	{	    
	    fieldArray[0] 	= ctrlIp1TextField;
	    fieldArray[1]   = ctrlIp2TextField;
	    fieldArray[2]   = ctrlIp3TextField;
	    fieldArray[3]  	= ctrlIp4TextField;	    
	}
	
	private boolean verifyIpAddress()
	{
	    int min = 0;
	    int max = 255;
	    for (int i = 0; i < FIELD_ARRAY_SIZE; i++)
	    {
	      try
	      {
	        JTextField field = fieldArray[i];
	        String compName = field.getName();
	        min = 0;
	        max = 255;
	        // The narrower ranges apply only to a field whose component name is "firstOctet" or
	        // "lastOctet", the names initComponents gives the first and fourth fields; the others
	        // are checked against 0 to 255.
	        if (compName != null && compName.equals("firstOctet"))
	        {
	          min = 3;
	          max = 223;
	        }
	        else if (compName != null && compName.equals("lastOctet"))
	        {
	          min = 1;
	          max = 254;
	        }
	        if (Integer.parseInt(field.getText()) > max || Integer.parseInt(field.getText()) < min)
	        {
	          return false;
	        }
	      }
	      catch (NumberFormatException ex)
	      {
	        return false;
	      }
	    }//end for loop
	    int ipAddress = -1;
	    try
	    {
	      // The joined address is also converted once. If that conversion throws, this method
	      // shows its own "Invalid IP Address" dialog before returning false, and Apply then shows
	      // its own error dialog too.
	      ipAddress = RenratorIpAddress.getIpAddress(ctrlIp1TextField.getText().concat("." + ctrlIp2TextField.getText()).concat("." + ctrlIp3TextField.getText()).concat("." + ctrlIp4TextField.getText()));	      
	      return true;
	    }
	    catch (Exception ex)
	    {
	      JOptionPane.showMessageDialog(this, "Invalid IP Address", "Configuration Failure", JOptionPane.ERROR_MESSAGE);
	      return false;
	    }	    
	}
	
	private boolean validUsername(String username)
	{
		Pattern pattern;
	    Matcher matcher;
	    // ".+" needs at least one character and no line terminators, so an empty username fails.
	    pattern = Pattern.compile(".+");
	    matcher = pattern.matcher(username);
	    if (matcher.matches())
	    {
	      return true;
	    }
	    return false;
	}
	
	private boolean validPassword(String clearTextPwd)
	{
		Pattern pattern;
	    Matcher matcher;
	    // ".*" also accepts an empty string. The empty-password case is caught earlier, in
	    // applyBtnActionPerformed.
	    pattern = Pattern.compile(".*");
	    matcher = pattern.matcher(clearTextPwd);
	    if (matcher.matches())
	    {
	      return true;
	    }
	    return false;
	}
	
	public int getCtrlIpAddressFromGui()
	{
	    return RenratorIpAddress.getIpAddress(ctrlIp1TextField.getText().concat("." + ctrlIp2TextField.getText()).concat("." + ctrlIp3TextField.getText()).concat("." + ctrlIp4TextField.getText()));
	}

	@Override
	public boolean doOk(Object owner) 
	{
		// Returns true with no checks of its own. Controllers are added and removed directly by
		// the Apply and Remove buttons.
		return true;
	}

	@Override
	public void doCancel(Object owner) 
	{
		
	}
	
	public HashMap<Integer, ControllerInfo> getTempCtrlMgr() 
	{
		return tempCtrlMgr;
	}

	/**
	 * The map is stored as given, so edits made here appear in the map the ControllerMgr handed
	 * out.
	 */
	public void setTempCtrlMgr(HashMap<Integer, ControllerInfo> tempCtrlMgr) 
	{
		this.tempCtrlMgr = tempCtrlMgr;
	}

	@Override
	public String getHelpTopicId()
	{
		return HELP_TOPIC_ID;
	}
	
}
