/*
 * Swing panel that edits the administrator username and password, and optionally the web admin and
 * web user access levels, for one or more CPE nodes. The constructor builds the widgets, pre-fills
 * them from the single selected node, then installs input filters. Key listeners set flags on the
 * first keystroke in each field, and doOk reads those flags to decide whether to warn and whether
 * to write the password. doOk checks the input, then writes the result into every node in the list
 * and hands the selected node back through config.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

@SuppressWarnings("serial")
public class CpeAdminPanel extends CpeAbstractConfigPanel {

	/**
	 * Maximum length for the password fields and also for the username field in addValidation.
	 */
	private static final int PASSWORD_FIELD_LEN = 15;

	/**
	 * Set only when the constructor receives exactly one node, so initData pre-fills nothing for a
	 * multi-node edit.
	 */
	private CpeNode selectedCpe;
	private ArrayList<CpeNode> cpeNodeArray;

	/**
	 * Each flag goes true on the first keystroke in its field and never goes back to false. doOk
	 * uses them to tell edited values from pre-filled ones.
	 */
	private boolean pwdKeyPressed = false;
	private boolean retypeKeyPressed = false;
	private boolean userKeyPressed = false;

	/**
	 * Filled from the remote object in the constructor. Stays 0 if that call fails.
	 */
	private int securityLevel ;
	/**
	 * 1 means enabled; any other value shows as disabled.
	 */
	private byte webAdminAccess;
	/**
	 * 1 is restricted and 2 is standard; any other value shows as disabled.
	 */
	private byte webUserAccess;


	public CpeAdminPanel(ArrayList<CpeNode> cpeNodeArray) {
		// Any exception, including the NullPointerException from a null list, is swallowed, so the
		// panel is still built with empty fields.
		try{
			this.cpeNodeArray=cpeNodeArray;
			
			if(this.cpeNodeArray.size()==1){
				this.selectedCpe = this.cpeNodeArray.get(0);
			}

			this.securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
		}catch(Exception ex) {}

		// The widgets must exist before initData fills them. Filters go on last, so the pre-filled
		// text is not checked by addValidation's filters.
		initComponents();	

		initData();

		addValidation();
	}



	private void initComponents()
	{

		webAccessBtnGrp = new javax.swing.ButtonGroup();
		webAdminBtnGrp = new javax.swing.ButtonGroup();
		rwPanel = new javax.swing.JPanel();
		userLabel = new javax.swing.JLabel();
		pwdLabel = new javax.swing.JLabel();
		pwdPasswordField = new javax.swing.JPasswordField();
		retypeLabel = new javax.swing.JLabel();
		retypePasswordField = new javax.swing.JPasswordField();
		userTextField = new javax.swing.JTextField();
		httpPanel = new javax.swing.JPanel();
		webuserpanel = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		stdAccessBtn = new javax.swing.JRadioButton();
		restrictedAccessBtn = new javax.swing.JRadioButton();
		noAccessBtn = new javax.swing.JRadioButton();
		jPanel1 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		adminEnableBtn = new javax.swing.JRadioButton();
		adminDisableBtn = new javax.swing.JRadioButton();

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20,20,20,20));
		setLayout(new BorderLayout());

		rwPanel.setBorder(BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("HotClient_Access_Setting")));
		rwPanel.setLayout(new GridBagLayout());

		userLabel.setText(Utils.getBundleString("Username:"));
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.anchor = GridBagConstraints.EAST;
		gridBagConstraints2.insets = new Insets(3,3,3,3);
		rwPanel.add(userLabel, gridBagConstraints2);

		pwdLabel.setText(Utils.getBundleString("Password:"));
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.anchor = GridBagConstraints.EAST;
		gridBagConstraints3.insets = new Insets(3,3,3,3);
		rwPanel.add(pwdLabel, gridBagConstraints3);


		pwdPasswordField.setColumns(20);
		pwdPasswordField.setToolTipText("");
		// Key listeners only feed the first-edit flags. Text pasted or set without a key press
		// does not set them.
		pwdPasswordField.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				pwdKeyPressedHandler(evt);
			}});
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.insets = new Insets(3,3,3,3);
		rwPanel.add(pwdPasswordField, gridBagConstraints4);


		retypeLabel.setText(Utils.getBundleString("Re-Type_Password:"));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.anchor = GridBagConstraints.EAST;
		gridBagConstraints5.insets = new Insets(3,3,3,3);
		rwPanel.add(retypeLabel, gridBagConstraints5);

		retypePasswordField.setColumns(20);
		retypePasswordField.setToolTipText("");
		retypePasswordField.addKeyListener(new KeyAdapter()
		{

			public void keyPressed(KeyEvent evt) {
				retypeKeyPressedHandler(evt);
			}});

		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 3;
		gridBagConstraints6.anchor = GridBagConstraints.WEST;
		gridBagConstraints6.insets = new Insets(3,3,3,3);
		rwPanel.add(retypePasswordField, gridBagConstraints6);

		userTextField.setColumns(20);
		userTextField.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				userTextFieldKeyPressed(evt);
			}});
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 0;
		gridBagConstraints7.anchor = GridBagConstraints.WEST;
		gridBagConstraints7.insets = new Insets(4,4,4,4);
		rwPanel.add(userTextField, gridBagConstraints7);

		add(rwPanel, BorderLayout.CENTER);

		//Web Access Setting Panel
		httpPanel.setBorder(BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Web_Access_Setting")));
		httpPanel.setLayout(new BorderLayout());

		webuserpanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel1.setText(CpeGuiUtils.getBundleString("Web_User_Access_:"));
		webuserpanel.add(jLabel1);

		webAccessBtnGrp.add(stdAccessBtn);
		stdAccessBtn.setText(CpeGuiUtils.getBundleString("Standard"));
		webuserpanel.add(stdAccessBtn);

		webAccessBtnGrp.add(restrictedAccessBtn);
		restrictedAccessBtn.setText(CpeGuiUtils.getBundleString("Restricted"));
		webuserpanel.add(restrictedAccessBtn);

		webAccessBtnGrp.add(noAccessBtn);
		noAccessBtn.setText(CpeGuiUtils.getBundleString("Disabled"));
		webuserpanel.add(noAccessBtn);

		// The user-access row sits below the admin-access row, which is added to NORTH further
		// down.
		httpPanel.add(webuserpanel, BorderLayout.SOUTH);

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel2.setText(CpeGuiUtils.getBundleString("Web_Admin_Access_:"));
		jPanel1.add(jLabel2);

		webAdminBtnGrp.add(adminEnableBtn);
		adminEnableBtn.setText(CpeGuiUtils.getBundleString("Enabled"));
		jPanel1.add(adminEnableBtn);

		webAdminBtnGrp.add(adminDisableBtn);
		adminDisableBtn.setText(CpeGuiUtils.getBundleString("Disabled"));
		jPanel1.add(adminDisableBtn);

		httpPanel.add(jPanel1, BorderLayout.NORTH);

		add(httpPanel, BorderLayout.NORTH);

	}

	private void userTextFieldKeyPressed(KeyEvent evt) {                                         

		if(userKeyPressed==false) {
			userKeyPressed=true;
		}
	}  

	/**
	 * The first key press empties the retype field so the user retypes the password from scratch
	 * instead of appending to the pre-filled value.
	 */
	private void retypeKeyPressedHandler(KeyEvent evt) {                                         

		if(retypeKeyPressed==false) {
			retypeKeyPressed=true;
			this.retypePasswordField.setText("");
		}
	}

	/**
	 * The first key press in the password field clears both fields, so the pre-filled password
	 * cannot be partly edited and the retype value has to be entered again.
	 */
	private void pwdKeyPressedHandler(KeyEvent evt) {                                         

		if(pwdKeyPressed==false) {
			pwdKeyPressed=true;
			this.pwdPasswordField.setText("");
			this.retypePasswordField.setText("");
		}
	}

	/**
	 * Hides the web settings when visible is false and leaves the radio buttons as they are. When
	 * visible is true, it selects buttons from the stored bytes; for example, webUserAccess 2
	 * selects Standard, and 5 falls through to Disabled.
	 */
	private void showAndInitWebPanel(boolean visible){

		this.httpPanel.setVisible(visible);
		if(visible){

			// 1 = web admin enabled
			if(this.webAdminAccess==1){
				this.adminDisableBtn.setSelected(false);
				this.adminEnableBtn.setSelected(true);
			}else{
				this.adminDisableBtn.setSelected(true);
				this.adminEnableBtn.setSelected(false);
			}

			// 1 = restricted, 2 = standard, otherwise disabled
			if(this.webUserAccess==1){
				this.stdAccessBtn.setSelected(false);
				this.restrictedAccessBtn.setSelected(true);
				this.noAccessBtn.setSelected(false);
			}else if(this.webUserAccess==2){
				this.stdAccessBtn.setSelected(true);
				this.restrictedAccessBtn.setSelected(false);
				this.noAccessBtn.setSelected(false);				
			}else{
				this.stdAccessBtn.setSelected(false);
				this.restrictedAccessBtn.setSelected(false);
				this.noAccessBtn.setSelected(true);
			}

		}
	}

	/**
	 * Pre-fills the fields only when a single node was given. Any exception stops the fill
	 * partway, so a later step such as the web panel setup may be skipped.
	 */
	private void initData() {

		try {
			if(this.selectedCpe!=null)
			{
				String userName="";
				String pwd="";

				userName=selectedCpe.getCpeSysConfig().getCpeUserMgmt().getAdminUsername();
				pwd=selectedCpe.getCpeSysConfig().getCpeUserMgmt().getAdminPassword();	

				// A blank admin username or password in the user-management config falls back to
				// the node's basic info values.
				if(userName.trim().equals("")){
					userName= selectedCpe.getBasicCpeInfo().retrieveUserName();
				}

				if(pwd.trim().equals("")){
					pwd= selectedCpe.getBasicCpeInfo().retrieveClearTextPwd();
				}

				userTextField.setText(userName);
				pwdPasswordField.setText(pwd);
				retypePasswordField.setText(pwd);

				boolean webAccessConfigured=false;
				// Status 2 counts as configured for web access, and any other status hides the web
				// panel.
				if(ConfigCpeExecuteUtil.getCpeNodeStatus(selectedCpe)==2){
					webAccessConfigured=true;
				}else{
					webAccessConfigured=false;
				}
				
				// For a standalone node, whether the node is up decides instead of the status
				// check.
				if(selectedCpe.isStandAloneCpe()){
					webAccessConfigured=selectedCpe.isCpeNodeUp();
				}
				
				this.webAdminAccess= selectedCpe.getCpeSysConfig().getCpeUserMgmt().getWebAdminAccess();
				this.webUserAccess= selectedCpe.getCpeSysConfig().getCpeUserMgmt().getWebUserAccess();

				showAndInitWebPanel(webAccessConfigured);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Checks the input in this order: username not blank, username not reserved, password not
	 * blank, the two passwords match. It returns false after showing an error at the first
	 * failure, so nothing is written to any node.
	 */
	public boolean doOk(Object obj) {

		String userName=new String(userTextField.getText());
		String pwd = new String(pwdPasswordField.getPassword());
		String retypePwd =new String(retypePasswordField.getPassword());

		if (!userName.equals(null) && !userName.trim().equals("")) {

			// The comparison ignores case, so "FTADMIN" is also rejected.
			if (userName.equalsIgnoreCase("ftAdmin") || userName.equalsIgnoreCase("ftUser")) {
				JOptionPane.showMessageDialog(this,
						"Cannot use this name as Username.\n '"
								+ "ftAdmin and 'ftUser' are reserved Username for Web.",
								"Input Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}else {
				if (pwd.equals(null) || pwd.trim().equals("")) {
					JOptionPane.showMessageDialog(this,"Password cannot be empty","Input Error", JOptionPane.ERROR_MESSAGE);
					return false;
				} else if (!pwd.equals(retypePwd)) {
					JOptionPane.showMessageDialog(this,"Passwords do not match","Input Error", JOptionPane.ERROR_MESSAGE);
					return false;
				} else {		
					
					//Check if node is loggedIn
					boolean nodeLoggedIn=false;
					if(ConfigCpeExecuteUtil.getCpeNodeStatus(selectedCpe)==2){
						nodeLoggedIn=true;
					}

					// The warning appears only when the node is not logged in and at least one
					// field was typed in. Untouched pre-filled values skip it.
					if(nodeLoggedIn==false && (userKeyPressed || pwdKeyPressed || retypeKeyPressed )){
						int ans = JOptionPane.showConfirmDialog(this,
								"HotClient is not LoggedIn. Changing Administration Setting is not Recommended\n"+
										"Proceeding with this may result in login Failure during 'Login to HotClient'\n"+
										"Do you wish to continue ?" ,
										"Input Error", JOptionPane.YES_NO_OPTION);
						// Closing the dialog also counts as not YES and cancels the save.
						if (ans != JOptionPane.YES_OPTION) {
							return false;
						}
					}
					
					// The username goes to every node in the list. The password is written only if
					// the password field was typed in, so an untouched pre-filled password is not
					// written back.
					for(CpeNode node:cpeNodeArray){
						node.getCpeSysConfig().getCpeUserMgmt().setAdminUsername(userName);
						
						if(pwdKeyPressed){							
							node.getCpeSysConfig().getCpeUserMgmt().setAdminPasswordMrm(pwd);
						}
						
						// Web access is written only when the logged-in check passed. Otherwise
						// each node keeps its stored web settings whatever the buttons show.
						if(nodeLoggedIn!=false){
							if(adminEnableBtn.isSelected()){
								this.webAdminAccess=1;
							}else{
								this.webAdminAccess=0;
							}
							node.getCpeSysConfig().getCpeUserMgmt().setWebAdminAccess(this.webAdminAccess);
							
							// Buttons map back to the same codes showAndInitWebPanel reads:
							// Standard gives 2, Restricted gives 1, and anything else gives 0.
							if(stdAccessBtn.isSelected()){
								this.webUserAccess=2;
							}else if(restrictedAccessBtn.isSelected()){
								this.webUserAccess=1;
							}else{
								this.webUserAccess=0;
							}
							node.getCpeSysConfig().getCpeUserMgmt().setWebUserAccess(this.webUserAccess);							
						}						
					}	
					// This value is null when more than one node was passed, because selectedCpe
					// is only set for a single node.
					config = selectedCpe;			
				}
			}
		} else {
			JOptionPane.showMessageDialog(this, "Username cannot be empty", "Input Error",JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	public void doCancel(Object obj) {
	}

	/**
	 * The username filter also takes a pattern allowing only ASCII letters and digits. The
	 * password filters limit length only.
	 */
	private void addValidation() {

		((AbstractDocument) userTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN,"[0-9a-zA-Z]+"));
		((AbstractDocument) pwdPasswordField.getDocument()).setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN));
		((AbstractDocument) retypePasswordField.getDocument()).setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN));

	}

	/**
	 * Passes a null list, so the constructor's catch leaves the panel with empty fields and no
	 * node to save to.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// A new unshown JFrame is the dialog's owner, and true is passed as the dialog's
				// modal flag.
				new ConfigDialog(new JFrame(), true, "Administration",new CpeAdminPanel(null),null).setVisible(true);
			}
		});
	}

	private javax.swing.JRadioButton adminDisableBtn;
	private javax.swing.JRadioButton adminEnableBtn;
	/**
	 * Web access settings container, hidden by showAndInitWebPanel when web access is not
	 * configured.
	 */
	private javax.swing.JPanel httpPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JRadioButton noAccessBtn;
	private javax.swing.JLabel pwdLabel;
	private javax.swing.JPasswordField pwdPasswordField;
	private javax.swing.JRadioButton restrictedAccessBtn;
	private javax.swing.JLabel retypeLabel;
	private javax.swing.JPasswordField retypePasswordField;
	private javax.swing.JPanel rwPanel;
	private javax.swing.JRadioButton stdAccessBtn;
	private javax.swing.JLabel userLabel;
	private javax.swing.JTextField userTextField;
	/**
	 * Keeps at most one of Standard, Restricted and Disabled selected.
	 */
	private javax.swing.ButtonGroup webAccessBtnGrp;
	/**
	 * Keeps at most one of Enabled and Disabled selected for web admin access.
	 */
	private javax.swing.ButtonGroup webAdminBtnGrp;
	private javax.swing.JPanel webuserpanel;

}
