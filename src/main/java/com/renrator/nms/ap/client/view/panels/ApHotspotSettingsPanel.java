/*
 * Edits the URL-redirection (hotspot) settings of one VAP configuration in a Swing form: portal
 * type, where the login page comes from, home page URL, guest session timeout, and captive-portal
 * authentication with a primary and an optional backup RADIUS server. The full constructor looks
 * up remote group and AP collections for the current mesh, builds the widgets, fills fieldArray
 * with the eight IP octet fields, copies values from vapConfig.getUrlRedirection() into the
 * widgets, and only then installs input filters. Combo-box and checkbox listeners show, hide or
 * enable groups of widgets as the choices change. doOk validates the inputs for the chosen portal
 * type, writes them back into the same redirection object, reads a chosen custom HTML page into
 * bytes, and finally sets the inherited config field for the caller.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.text.AbstractDocument;

/**
 * Subclass of AbstractConfigPanel: the dialog framework calls doOk and doCancel, and doOk passes
 * its result back through the inherited config and configMeshId fields rather than through its
 * return value alone.
 */
public class ApHotspotSettingsPanel extends AbstractConfigPanel implements
		ApTlvConstants {
	/**
	 * When true, doOk hands back panelNode as the inherited config, with mesh id 0, instead of
	 * vapConfig; only the six-argument constructor can set it.
	 */
	private boolean setOnApNode = false;
	private ApNode panelNode = null;
	
	/**
	 * Used as the number of minutes per hour when the session timeout is converted between the
	 * hours/minutes fields and the stored minute count, and as the upper bound of the minutes
	 * field.
	 */
	private static int MINUTES = 60;
	/**
	 * Preference key under which PersistenceManager keeps the path of the last accepted custom
	 * page; the Browse chooser opens there next time, and an empty default is passed when none is
	 * stored yet.
	 */
	public static final String upgradeFilePrefString = "UpgradeFileLocation"; 
	
	

	/**
	 * Stays -1 until the constructor reads the current mesh from NmsView; the three remote lookups
	 * below are made with it.
	 */
	private int currentMeshId = -1;
	/**
	 * Remote handles fetched in the constructor; if a lookup throws they stay null, and
	 * setUrlCustomizationFile then skips the per-AP free-space warning instead of dereferencing
	 * them.
	 */
	private VapGroupMgr vapGrpMgr = null;
	private ApNodeCollection apNodeCollection = null;
	private ApGroupCollection apGroupCollection = null;
	/**
	 * Byte limit used three ways: APs reporting less free space than this trigger a warning, a
	 * chosen file of this length or more is rejected in setUrlCustomizationFile, and
	 * isValidURLUpgradeFile rejects anything longer. Together a custom page can be at most 32699
	 * bytes.
	 */
	private static int UPLOAD_FILE_SIZE_LIMIT = 32700;
	private boolean urlCustomStatus = false;
	private boolean urlLoginCustomStatus = false;

	
	
	
	/* Drop-down item strings */
	
	public static final String PORTAL_CAPTIVE_STR = "Captive";
	/**
	 * These display strings are compared with equals against the combo selections, and the combo
	 * models in initComponents are built from identical literals, so a text change must be made in
	 * both places or every branch on the selection stops matching.
	 */
	public static final String PORTAL_GUEST_STR = "Guest";
	public static final String PORTAL_NONE_STR = "None";
	
	/**
	 * Login-page source choices; getDisplayForUrlType maps stored flag 0, 1 and 2 to Default,
	 * Remote and Customize in that order.
	 */
	public static final String URL_DEFAULT_STR = "Default";
	public static final String URL_REMOTE_STR = "Remote";
	public static final String URL_CUSTOMIZE_STR = "Customize";
	
	/**
	 * Captive authentication choices; stored codes are 0 for Both, 1 for Local and 2 for External,
	 * as getDisplayForRadAuthType and doOk map them.
	 */
	public static final String AUTH_BOTH_STR = "Both";
	public static final String AUTH_EXTERNAL_STR = "External";
	public static final String AUTH_LOCAL_STR = "Local";
	/**
	 * Placed in customUrlTextField by initData when a custom page is already stored;
	 * setUrlCustomizationFile treats this exact text as "keep the stored page", and
	 * verifyUrlCustomFile uses it as a dialog title.
	 */
	public static final String FILE_EXISTS_STR = "Customized URL file exists";
	
	/**
	 * Only lays out the widgets: vapConfig stays null and fieldArray stays unfilled, so just the
	 * look of the panel is available; main uses this form.
	 */
	public ApHotspotSettingsPanel() {
		initComponents();
	}

	/**
	 * Group-level use with controller and thin-AP flags off and no AP node.
	 */
	public ApHotspotSettingsPanel(String apGroupName, VapConfig vapConfig) {
		this(apGroupName, vapConfig, false , false);
	}
	
	public ApHotspotSettingsPanel(String apGroupName, VapConfig vapConfig,boolean isControllerMode, boolean isThinAp) {
		this(apGroupName, vapConfig, isControllerMode, isThinAp, null, false);
	}
	
	/**
	 * Takes an AP node but still passes setOnApNode as false, so doOk hands back vapConfig, not
	 * the node.
	 */
	public ApHotspotSettingsPanel(String apGroupName, VapConfig vapConfig,boolean isControllerMode, ApNode apNode, boolean isThinAp) {
		this(apGroupName, vapConfig, isControllerMode, isThinAp, apNode, false);
	}
	
	
	/**
	 * All other full constructors funnel here. The order of the last four calls matters: fields
	 * must exist before fieldArray is filled, the array must be filled before initData and
	 * addValidation use it, and initData runs before the filters are installed so stored values
	 * are written into the fields without passing through them.
	 */
	public ApHotspotSettingsPanel(String apGroupName, VapConfig vapConfig,boolean isControllerMode, boolean isThinAp, ApNode apNode, boolean setOnApNode) {
		this.apGroupName = apGroupName;
		this.vapConfig = vapConfig;
		isCtrlMode = isControllerMode;
		isThinAP = isThinAp;
		this.setOnApNode = setOnApNode;
		panelNode = apNode;
		try{
			// Any failure in these lookups is logged and the panel is still built; handles not yet
			// assigned when the exception hits remain null.
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			vapGrpMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
		}catch(Exception e){
			NmsApLogManager.error(e);
		}
		initComponents();
		createFieldArray();
		initData();
		addValidation();
	}


	/**
	 * Creates every widget and places it on HotspotSettingsPanel's grid: row 0 portal type, row 1
	 * URL source with Preview, row 2 remote page URL, row 3 custom file path with Browse, row 4
	 * home page URL, row 5 session timeout, row 6 the two dialog buttons, row 7 authentication
	 * type and row 8 the RADIUS panel. Visibility of most rows is set later by the show...
	 * helpers.
	 */
	private void initComponents() {

		authTypeBtnGroup = new ButtonGroup();
		
		HotspotSettingsPanel = new JPanel();
		portalTypeLabel = new JLabel();
		urlTypeLabel = new JLabel();
		homepageLabel = new JLabel();
		redirectPageUrlLabel = new JLabel();
		buttonPanel = new JPanel();
		walledGardenDomainsButton = new JButton();
		userProvisioningButton = new JButton();
		loginpageTextField = new JTextField();
		authTypeLabel = new JLabel();
		sessionTimeoutLabel = new JLabel();
		sessionTimeoutPanel = new JPanel();
		sessionToHrsTextField = new JTextField();
		sessionTimeoutRangeLabel = new JLabel();
		sessionToMinsTextField = new JTextField();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		radiusPanel = new JPanel();
		jPanel6 = new JPanel();
		radiusTabbedPane = new JTabbedPane();
		radius1Panel = new JPanel();
		radiusSvrIpLabel = new JLabel();
		radius1IpPanel = new JPanel();
		ip1 = new JTextField();
		jLabel1 = new JLabel();
		ip2 = new JTextField();
		jLabel2 = new JLabel();
		ip3 = new JTextField();
		jLabel3 = new JLabel();
		ip4 = new JTextField();
		radiusSvrPortLabel = new JLabel();
		radius1ServerPortNumberPanel = new JPanel();
		radiusPortTxt = new JTextField();
		jLabel9 = new JLabel();
		radiusSvrAcctPortLabel = new JLabel();
		radius2AccPortNumberPanel = new JPanel();
		radiusAcctPortTxt = new JTextField();
		jLabel10 = new JLabel();
		radiusSvrKeyLabel = new JLabel();
		radiusSecretKeyTxt = new JPasswordField();
		jPanel3 = new JPanel();
		radius2Panel = new JPanel();
		radius2SvrIpLabel = new JLabel();
		radius2SvrIpPanel = new JPanel();
		ip5 = new JTextField();
		ipDot1Label = new JLabel();
		ip6 = new JTextField();
		ipDot2Label = new JLabel();
		ip7 = new JTextField();
		ipDot3Label = new JLabel();
		ip8 = new JTextField();
		radius2SvrPortLabel = new JLabel();
		radius2SvrPortNumberPanel = new JPanel();
		radius2PortTxt = new JTextField();
		radius2PortRangeLabel = new JLabel();
		radius2SvrAcctPortLabel = new JLabel();
		radius2SvrAccPortNumberPanel = new JPanel();
		radius2AcctPortTxt = new JTextField();
		radius2ActPortRangeLabel = new JLabel();
		radius2SvrKeyLabel = new JLabel();
		radius2SecretKeyTxt = new JPasswordField();
		enableBkpRadiusPanel = new JPanel();
		backUpRadiusCheckBox = new JCheckBox();
		otherRadiusSettingsPanel = new JPanel();
		radiusTimeoutLabel = new JLabel();
		retryCountLabel = new JLabel();
		jPanel1 = new JPanel();
		radiusTimeoutField = new JTextField();
		groupKeyRangeLabel = new JLabel();
		jPanel2 = new JPanel();
		retryCountField = new JTextField();
		groupKeyRangeLabel2 = new JLabel();
		customUrlLabel = new JLabel();
		homepageTextField = new JTextField();
		portalTypeComboBox = new JComboBox<String>();
		authTypeComboBox = new JComboBox<String>();
		jPanel5 = new JPanel();
		jPanel4 = new JPanel();
		jPanel7 = new JPanel();
		customUrlTextField = new JTextField();
		customBrowseBtn = new JButton();
		jPanel8 = new JPanel();
		urlTypeComboBox = new JComboBox<String>();
		previewBtn = new JButton();

		setLayout(new BorderLayout());

		ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/ap/client/util/ApGuiResources");

		HotspotSettingsPanel.setBorder(BorderFactory.createTitledBorder(bundle
				.getString("Hotspot_Configuration")));
		HotspotSettingsPanel.setLayout(new GridBagLayout());

		// Labels sit in column 0 anchored EAST and their inputs in column 1 anchored WEST, so
		// label and value line up across rows.
		portalTypeLabel.setText(ApGuiUtils.getBundleString("Portal_Type_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(portalTypeLabel, gridBagConstraints);

		urlTypeLabel.setText(ApGuiUtils.getBundleString("Redirect_URL_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(urlTypeLabel, gridBagConstraints);

		homepageLabel.setText(ApGuiUtils.getBundleString("Home_Page_URL_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(homepageLabel, gridBagConstraints);

		redirectPageUrlLabel.setText(ApGuiUtils.getBundleString("Remote_Page_URL_:"));
		// Hidden at start; setLoginPageUrl shows it, together with loginpageTextField, only when
		// Remote is the selected URL source.
		redirectPageUrlLabel.setVisible(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(redirectPageUrlLabel, gridBagConstraints);

		buttonPanel.setLayout(new GridBagLayout());

		walledGardenDomainsButton.setText(bundle.getString("Walled_Garden_Domains"));
		walledGardenDomainsButton.setToolTipText("Add Domains");
		walledGardenDomainsButton
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						walledGardenDomainsButtonActionPerformed(evt);
					}
				});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		buttonPanel.add(walledGardenDomainsButton, gridBagConstraints);

		userProvisioningButton.setText(bundle.getString("User_Provisioning"));
		userProvisioningButton.setToolTipText("Add Users");
		userProvisioningButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				userProvisioningButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		buttonPanel.add(userProvisioningButton, gridBagConstraints);

		// The walled-garden and user-provisioning buttons share one sub-panel that spans both
		// columns of row 6; showCaptiveTypeFields toggles the two buttons, not the sub-panel.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		HotspotSettingsPanel.add(buttonPanel, gridBagConstraints);

		loginpageTextField.setColumns(20);
		loginpageTextField.setToolTipText("URL for login prompt remote page(eg: http://www.example.com)");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(loginpageTextField, gridBagConstraints);

		authTypeLabel.setText(ApGuiUtils.getBundleString("Authentication_Type_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(authTypeLabel, gridBagConstraints);

		sessionTimeoutLabel.setText(ApGuiUtils.getBundleString("Session_Timeout_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(sessionTimeoutLabel, gridBagConstraints);

		sessionTimeoutPanel.setLayout(new GridBagLayout());

		// Defaults of 24 hours and 0 minutes only survive when the panel is built without a
		// configuration; initData overwrites both from the stored timeout.
		sessionToHrsTextField.setText("24");
		sessionToHrsTextField.setPreferredSize(new Dimension(35, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		sessionTimeoutPanel.add(sessionToHrsTextField, gridBagConstraints);

		// The session sub-panel runs left to right as Hours label, hours field, Minutes label,
		// minutes field, range text, by gridx 0 to 4.
		sessionTimeoutRangeLabel.setText(ApGuiUtils.getBundleString("(_1_Min_-_24_Hrs_)"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		sessionTimeoutPanel.add(sessionTimeoutRangeLabel, gridBagConstraints);

		sessionToMinsTextField.setText("0");
		sessionToMinsTextField.setPreferredSize(new Dimension(35, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		sessionTimeoutPanel.add(sessionToMinsTextField, gridBagConstraints);

		jLabel4.setText(ApGuiUtils.getBundleString("Hours_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		sessionTimeoutPanel.add(jLabel4, gridBagConstraints);

		jLabel5.setText(ApGuiUtils.getBundleString("Minutes_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		sessionTimeoutPanel.add(jLabel5, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(sessionTimeoutPanel, gridBagConstraints);

		// Whole RADIUS block (both tabs plus timeout and retry count) lives in radiusPanel, which
		// showRadiusSettings shows or hides as one unit.
		radiusPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("RADIUS_Settings")));
		radiusPanel.setLayout(new BorderLayout());

		jPanel6.setLayout(new BorderLayout());

		radiusTabbedPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		radius1Panel.setLayout(new GridBagLayout());

		radiusSvrIpLabel.setText(ApGuiUtils.getBundleString("IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius1Panel.add(radiusSvrIpLabel, gridBagConstraints);

		radius1IpPanel.setLayout(new GridBagLayout());

		ip1.setMinimumSize(new Dimension(35, 19));
		// The name is the only thing verifyIpAddresses uses to give this field the first-octet
		// range 3 to 223; ip5 carries the same name for the backup address.
		ip1.setName("firstOctet");
		ip1.setPreferredSize(new Dimension(35, 19));
		// Typing '.' here moves focus to the next octet field through ipAdvanceField, which finds
		// the next field by position in fieldArray.
		ip1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipAdvanceField(evt);
			}
		});
		radius1IpPanel.add(ip1, new GridBagConstraints());

		jLabel1.setText(".");
		radius1IpPanel.add(jLabel1, new GridBagConstraints());

		ip2.setMinimumSize(new Dimension(35, 19));
		ip2.setPreferredSize(new Dimension(35, 19));
		ip2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipAdvanceField(evt);
			}
		});
		radius1IpPanel.add(ip2, new GridBagConstraints());

		jLabel2.setText(".");
		radius1IpPanel.add(jLabel2, new GridBagConstraints());

		ip3.setMinimumSize(new Dimension(35, 19));
		ip3.setPreferredSize(new Dimension(35, 19));
		ip3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipAdvanceField(evt);
			}
		});
		radius1IpPanel.add(ip3, new GridBagConstraints());

		jLabel3.setText(".");
		radius1IpPanel.add(jLabel3, new GridBagConstraints());

		ip4.setMinimumSize(new Dimension(35, 19));
		// Named for the last-octet range 1 to 254 in verifyIpAddresses. It has no key listener, so
		// '.' typed here does not jump to the backup address fields.
		ip4.setName("lastOctet");
		ip4.setPreferredSize(new Dimension(35, 19));
		radius1IpPanel.add(ip4, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius1Panel.add(radius1IpPanel, gridBagConstraints);

		radiusSvrPortLabel.setText(ApGuiUtils.getBundleString("Authentication_Port_Number_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius1Panel.add(radiusSvrPortLabel, gridBagConstraints);

		radius1ServerPortNumberPanel
				.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		radiusPortTxt.setColumns(4);
		radius1ServerPortNumberPanel.add(radiusPortTxt);

		// Text only; the 4-character digit filter from addValidation and the non-zero check in
		// isValidSecurityInput are what bound the port to 1 to 9999.
		jLabel9.setText(ApGuiUtils.getBundleString("(1-9999)"));
		radius1ServerPortNumberPanel.add(jLabel9);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		radius1Panel.add(radius1ServerPortNumberPanel, gridBagConstraints);

		radiusSvrAcctPortLabel.setText(ApGuiUtils.getBundleString("Accounting_Port_Number_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius1Panel.add(radiusSvrAcctPortLabel, gridBagConstraints);

		radius2AccPortNumberPanel
				.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		radiusAcctPortTxt.setColumns(4);
		radius2AccPortNumberPanel.add(radiusAcctPortTxt);

		jLabel10.setText(ApGuiUtils.getBundleString("(1-9999)"));
		radius2AccPortNumberPanel.add(jLabel10);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		radius1Panel.add(radius2AccPortNumberPanel, gridBagConstraints);

		radiusSvrKeyLabel.setText(ApGuiUtils.getBundleString("Secret_Key_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius1Panel.add(radiusSvrKeyLabel, gridBagConstraints);

		radiusSecretKeyTxt.setMinimumSize(new Dimension(130, 19));
		radiusSecretKeyTxt.setPreferredSize(new Dimension(130, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius1Panel.add(radiusSecretKeyTxt, gridBagConstraints);

		// Tab order is Primary then Backup; the Backup tab holds the enable checkbox at the top
		// and radius2Panel below it.
		radiusTabbedPane.addTab(ApGuiUtils.getBundleString("Primary"), radius1Panel);

		jPanel3.setLayout(new BorderLayout());

		radius2Panel.setMinimumSize(new Dimension(353, 150));
		radius2Panel.setLayout(new GridBagLayout());

		radius2SvrIpLabel.setText(ApGuiUtils.getBundleString("IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius2Panel.add(radius2SvrIpLabel, gridBagConstraints);

		radius2SvrIpPanel.setLayout(new GridBagLayout());

		ip5.setMinimumSize(new Dimension(35, 19));
		// Backup address fields mirror ip1 to ip4 and occupy indexes 4 to 7 of fieldArray.
		ip5.setName("firstOctet");
		ip5.setPreferredSize(new Dimension(35, 19));
		ip5.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipAdvanceField(evt);
			}
		});
		radius2SvrIpPanel.add(ip5, new GridBagConstraints());

		ipDot1Label.setText(".");
		radius2SvrIpPanel.add(ipDot1Label, new GridBagConstraints());

		ip6.setMinimumSize(new Dimension(35, 19));
		ip6.setPreferredSize(new Dimension(35, 19));
		ip6.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipAdvanceField(evt);
			}
		});
		radius2SvrIpPanel.add(ip6, new GridBagConstraints());

		ipDot2Label.setText(".");
		radius2SvrIpPanel.add(ipDot2Label, new GridBagConstraints());

		ip7.setMinimumSize(new Dimension(35, 19));
		ip7.setPreferredSize(new Dimension(35, 19));
		ip7.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipAdvanceField(evt);
			}
		});
		radius2SvrIpPanel.add(ip7, new GridBagConstraints());

		ipDot3Label.setText(".");
		radius2SvrIpPanel.add(ipDot3Label, new GridBagConstraints());

		ip8.setMinimumSize(new Dimension(35, 19));
		// Last backup octet, index 7 in fieldArray; like ip4 it has no dot-advance listener.
		ip8.setName("lastOctet");
		ip8.setPreferredSize(new Dimension(35, 19));
		radius2SvrIpPanel.add(ip8, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius2Panel.add(radius2SvrIpPanel, gridBagConstraints);

		radius2SvrPortLabel.setText(ApGuiUtils.getBundleString("Authentication_Port_Number_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius2Panel.add(radius2SvrPortLabel, gridBagConstraints);

		radius2SvrPortNumberPanel
				.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		radius2PortTxt.setColumns(4);
		radius2SvrPortNumberPanel.add(radius2PortTxt);

		radius2PortRangeLabel.setText(ApGuiUtils.getBundleString("(1-9999)"));
		radius2SvrPortNumberPanel.add(radius2PortRangeLabel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		radius2Panel.add(radius2SvrPortNumberPanel, gridBagConstraints);

		radius2SvrAcctPortLabel.setText(ApGuiUtils.getBundleString("Accounting_Port_Number_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius2Panel.add(radius2SvrAcctPortLabel, gridBagConstraints);

		radius2SvrAccPortNumberPanel
				.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		radius2AcctPortTxt.setColumns(4);
		radius2SvrAccPortNumberPanel.add(radius2AcctPortTxt);

		radius2ActPortRangeLabel.setText(ApGuiUtils.getBundleString("(1-9999)"));
		radius2SvrAccPortNumberPanel.add(radius2ActPortRangeLabel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		radius2Panel.add(radius2SvrAccPortNumberPanel, gridBagConstraints);

		radius2SvrKeyLabel.setText(ApGuiUtils.getBundleString("Secret_Key_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius2Panel.add(radius2SvrKeyLabel, gridBagConstraints);

		radius2SecretKeyTxt.setMinimumSize(new Dimension(130, 19));
		radius2SecretKeyTxt.setPreferredSize(new Dimension(130, 19));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		radius2Panel.add(radius2SecretKeyTxt, gridBagConstraints);

		jPanel3.add(radius2Panel, BorderLayout.CENTER);

		enableBkpRadiusPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		backUpRadiusCheckBox.setText(bundle.getString("Enable"));
		// The checkbox is the user's switch for the backup server: its handler sets
		// isBackUpRadiusUsed, which validation and doOk read, and enables or disables the backup
		// fields.
		backUpRadiusCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				backUpRadiusCheckBoxActionPerformed(evt);
			}
		});
		enableBkpRadiusPanel.add(backUpRadiusCheckBox);

		jPanel3.add(enableBkpRadiusPanel, BorderLayout.PAGE_START);

		radiusTabbedPane.addTab(ApGuiUtils.getBundleString("Backup"), jPanel3);

		jPanel6.add(radiusTabbedPane, BorderLayout.CENTER);

		radiusPanel.add(jPanel6, BorderLayout.CENTER);

		otherRadiusSettingsPanel
				.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		otherRadiusSettingsPanel.setLayout(new GridBagLayout());

		radiusTimeoutLabel.setText(ApGuiUtils.getBundleString("Timeout_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		otherRadiusSettingsPanel.add(radiusTimeoutLabel, gridBagConstraints);

		retryCountLabel.setText(ApGuiUtils.getBundleString("Retry_Count_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		otherRadiusSettingsPanel.add(retryCountLabel, gridBagConstraints);

		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Defaults of 3 seconds and 4 retries; initData replaces them with the stored values.
		radiusTimeoutField.setText("3");
		radiusTimeoutField.setMinimumSize(new Dimension(35, 19));
		radiusTimeoutField.setPreferredSize(new Dimension(35, 19));
		jPanel1.add(radiusTimeoutField);

		groupKeyRangeLabel.setText(Utils.getBundleString("(1-5_seconds)"));
		jPanel1.add(groupKeyRangeLabel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		otherRadiusSettingsPanel.add(jPanel1, gridBagConstraints);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		retryCountField.setText("4");
		retryCountField.setPreferredSize(new Dimension(35, 19));
		jPanel2.add(retryCountField);

		groupKeyRangeLabel2.setText(Utils.getBundleString("(1-5)"));
		jPanel2.add(groupKeyRangeLabel2);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		otherRadiusSettingsPanel.add(jPanel2, gridBagConstraints);

		radiusPanel.add(otherRadiusSettingsPanel, BorderLayout.SOUTH);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(radiusPanel, gridBagConstraints);

		customUrlLabel.setText(ApGuiUtils.getBundleString("Customized_URL_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(customUrlLabel, gridBagConstraints);

		homepageTextField.setColumns(20);
		homepageTextField.setToolTipText("URL for login prompt home page(eg: http://www.example.com)");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(homepageTextField, gridBagConstraints);

		// Model order is Captive, Guest, None and index 2 selects None, so a new panel starts with
		// nothing but the portal type visible until initData chooses the stored type.
		portalTypeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Captive", "Guest", "None" }));
		portalTypeComboBox.setSelectedIndex(2);
		portalTypeComboBox.setPreferredSize(new Dimension(200, 22));
		// An ItemListener is called for both the deselected and the newly selected item; the
		// handler looks only at the current selection, so running twice per change gives the same
		// result.
		portalTypeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				portalTypeComboBoxItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(portalTypeComboBox, gridBagConstraints);

		// Model order Local, External, Both differs from the stored code order (Both 0, Local 1,
		// External 2); index 2 preselects Both.
		authTypeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Local", "External", "Both" }));
		authTypeComboBox.setSelectedIndex(2);
		authTypeComboBox.setPreferredSize(new Dimension(200, 22));
		authTypeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				authTypeComboBoxItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		HotspotSettingsPanel.add(authTypeComboBox, gridBagConstraints);

		jPanel5.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		HotspotSettingsPanel.add(jPanel5, gridBagConstraints);

		jPanel4.setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		HotspotSettingsPanel.add(jPanel4, gridBagConstraints);

		jPanel7.setLayout(new GridBagLayout());

		customUrlTextField.setColumns(20);
		customUrlTextField.setToolTipText("URL for Custom Page");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(customUrlTextField, gridBagConstraints);

		customBrowseBtn.setText(Utils.getBundleString("Browse"));
		customBrowseBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				customBrowseBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel7.add(customBrowseBtn, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		HotspotSettingsPanel.add(jPanel7, gridBagConstraints);

		jPanel8.setLayout(new GridBagLayout());

		// No index is set, so the first item, Default, is selected until initData picks the stored
		// flag.
		urlTypeComboBox.setModel(new DefaultComboBoxModel<String>(new String[] { "Default", "Remote", "Customize" }));
		urlTypeComboBox.setPreferredSize(new Dimension(200, 22));
		urlTypeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				urlTypeComboBoxItemStateChanged(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel8.add(urlTypeComboBox, gridBagConstraints);

		previewBtn.setText(ApGuiUtils.getBundleString("Preview"));
		// Opens the stored preview address in the system browser; the combo handlers keep it
		// enabled only while the selections equal what is stored.
		previewBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				previewBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel8.add(previewBtn, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		HotspotSettingsPanel.add(jPanel8, gridBagConstraints);

		add(HotspotSettingsPanel, BorderLayout.CENTER);

	}

	/**
	 * Lets the user pick a custom login page. A file that fails isValidURLUpgradeFile (wrong
	 * extension or over the size limit) gets an error and leaves the text field unchanged; an
	 * accepted file's path is stored as the next start directory and shown in the field for doOk
	 * to read.
	 */
	private void customBrowseBtnActionPerformed(ActionEvent evt) {
		String startDir = PersistenceManager.getInstance().getNmsProperty(upgradeFilePrefString, "");
		JFileChooser fc =  new JFileChooser(startDir);
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File file = fc.getSelectedFile();
			if (isValidURLUpgradeFile(file) == false){ 
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						Utils.getBundleString("Invalid_URL_customized_file"),
						ApGuiUtils.getBundleString("Configuration_Failure"),JOptionPane.ERROR_MESSAGE);
				return ;	
			}else{
				PersistenceManager.getInstance().setNmsProperty(upgradeFilePrefString, file.getAbsolutePath());
				// Clearing before setting makes the document see a removal and an insertion even
				// when the same path is chosen again.
				customUrlTextField.setText("");
				customUrlTextField.setText(file.getAbsolutePath());
			}
		}
	}

	/**
	 * Moves focus to the next octet when '.' is typed in a non-empty octet field and consumes the
	 * key so the dot is not inserted. In an empty field the method returns without consuming,
	 * leaving the character to the field's document filter.
	 */
	private void ipAdvanceField(KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}
			// Stops at 7 so fieldArray[i + 1] stays within the 8 entries; only ip1 to ip3 and ip5
			// to ip7 have this listener, so i is at most 6 in practice and ip3 moves to ip4 and
			// ip7 to ip8.
			for (int i = 0; i < 7; i++) {
				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();
					return; // return immediately
				}
			}
		}
	}

	/**
	 * Keeps the backup flag and the enabled state of the backup fields in step with the checkbox;
	 * it does not touch visibility, which depends on the authentication type.
	 */
	private void backUpRadiusCheckBoxActionPerformed(ActionEvent evt) {
		if (backUpRadiusCheckBox.isSelected()) {
			setIsBackUpRadiusUsed(true);
			showBackupRadiusSettings(true);
		} else {
			setIsBackUpRadiusUsed(false);
			showBackupRadiusSettings(false);
		}
	}

	private void userProvisioningButtonActionPerformed(ActionEvent evt) {
		// The provisioning panel gets the same vapConfig object, so what it changes lands in the
		// configuration this panel later writes.
		new OkCancelDialog(Utils.getFrame(this), true,
				ApGuiUtils.getBundleString("User_Provisioning"),
				new UserProvisioningPanel(vapConfig), "Apply", "Cancel")
				.setVisible(true);
	}

	/**
	 * Nothing to undo here: this panel copies its field values into vapConfig only in doOk.
	 */
	@Override
	public void doCancel(Object o) {
	}

	/**
	 * Writes the form into vapConfig.getUrlRedirection() according to the portal type. Guest and
	 * Captive first run their validators, which show their own error dialogs; a false return keeps
	 * the dialog open. Portal codes written are 2 for Guest, 1 for Captive and 0 for None.
	 * Exceptions raised while parsing or writing are caught and logged.
	 */
	@Override
	public boolean doOk(Object o) {
		try {
			// A fresh one-element array, stored as the cap file whenever the login page is Default
			// or Remote.
			byte[] capBytes = new byte[1];
			if (portalTypeComboBox.getSelectedItem().equals(PORTAL_GUEST_STR)) {
				// Runs before anything is written, so a rejected URL or session timeout leaves the
				// stored guest settings untouched.
				if (!isValidGuestPortInput()) {
					return false;
				}
				String homePageUrlString = homepageTextField.getText()
						.toString();
				String redirectPageUrlString = loginpageTextField.getText()
						.toString();
				// portal type 2: guest
				vapConfig.getUrlRedirection().setPortalType(2);
				vapConfig.getUrlRedirection().setLoginSuccessUrl(
						homePageUrlString);
				// login URL flag: 0 default, 1 remote, 2 customized page
				if (urlTypeComboBox.getSelectedItem().equals(URL_DEFAULT_STR)) {
					// Default source: flag 0 and the one-byte cap file; a Remote choice also
					// stores the login page text through setHomePageUrl, while the home page field
					// goes to setLoginSuccessUrl above.
					vapConfig.getUrlRedirection().setLoginUrlFlag(0);
					vapConfig.getUrlRedirection().setUrlCustomizedCapFile(capBytes);
				} else if (urlTypeComboBox.getSelectedItem().equals(URL_REMOTE_STR)) {
					vapConfig.getUrlRedirection().setLoginUrlFlag(1);
					vapConfig.getUrlRedirection().setHomePageUrl(redirectPageUrlString);
					vapConfig.getUrlRedirection().setUrlCustomizedCapFile(capBytes);
				} else if (urlTypeComboBox.getSelectedItem().equals(URL_CUSTOMIZE_STR)) {
					vapConfig.getUrlRedirection().setLoginUrlFlag(2);
					// verifyUrlCustomFile only checks that a path or a stored page exists;
					// setUrlCustomizationFile then reads and stores the bytes, or keeps the stored
					// page when the marker text is shown.
					if (!verifyUrlCustomFile()) {
						return false;
					}
					if (!setUrlCustomizationFile()) {
						return false;
					}
				}
				// Session timeout, stored in minutes

				int sessionInHrs = Integer.valueOf(sessionToHrsTextField
						.getText());
				int sessioInMins = Integer.valueOf(sessionToMinsTextField
						.getText());
				// Stored as total minutes; for example 2 hours and 30 minutes gives 2 * 60 + 30 =
				// 150, which initData splits back into 2 and 30.
				int sessionTimeout = sessionInHrs * MINUTES + sessioInMins;

				vapConfig.getUrlRedirection().setGuestSessionTimeoutMin(
						sessionTimeout);

			} else if (portalTypeComboBox.getSelectedItem().equals(
					PORTAL_CAPTIVE_STR)) {
				// Checks URLs and, for Both or External, the RADIUS inputs before anything is
				// written.
				if (!isValidSecurityInput()) {
					return false;
				}
				// portal type 1: captive
				vapConfig.getUrlRedirection().setPortalType(1);
				// auth type: 0 both, 1 local, 2 external
				int authType = 0;
				// Starts at 0 (Both) and keeps it if no string matches, so an unexpected selection
				// is saved as Both.
				if (authTypeComboBox.getSelectedItem().equals(AUTH_LOCAL_STR)) {
					authType = 1;
				} else if (authTypeComboBox.getSelectedItem().equals(
						AUTH_EXTERNAL_STR)) {
					authType = 2;
				} else if (authTypeComboBox.getSelectedItem().equals(
						AUTH_BOTH_STR)) {
					authType = 0;
				}

				vapConfig.getUrlRedirection().setRadiusAuthType(authType);

				// RADIUS servers are only written for Both (0) and External (2); with Local the
				// previously stored server values stay in the configuration unchanged.
				if (authType == 0 || authType == 2) {
					int ipAddress = RenratorIpAddress.getIpAddress(getRadiusServerIpFromGui());
					int port = Integer.parseInt(radiusPortTxt.getText());
					int acctPort = Integer.parseInt(radiusAcctPortTxt.getText());
					String radiusKey = new String(radiusSecretKeyTxt.getPassword());
					
					vapConfig.getUrlRedirection().getPriRadiusConfig().setRadiusIpAddr(ipAddress);
					vapConfig.getUrlRedirection().getPriRadiusConfig().setRadiusPort(port);
					vapConfig.getUrlRedirection().getPriRadiusConfig().setRadiusAcctPort(acctPort);
					vapConfig.getUrlRedirection().getPriRadiusConfig().setRadiusSecretKey(radiusKey);
					vapConfig.getUrlRedirection().setRadiusRetryCount(Integer.parseInt(retryCountField.getText()));
					vapConfig.getUrlRedirection().setRadiusTimeout(Integer.parseInt(radiusTimeoutField.getText()));
					// The secondary-configured flag is written as 1 or 0 from isBackUpRadiusUsed,
					// which the checkbox handler and initData keep in step with the checkbox.
					int enableFlag = isIsBackUpRadiusUsed() ? 1 : 0;
					vapConfig.getUrlRedirection().setSecRadiusConfigured(enableFlag);

					// Backup server values are only written while the backup is enabled; otherwise
					// the stored secondary settings remain as they were, with only the flag
					// cleared.
					if (isIsBackUpRadiusUsed()) {
						int ipAddress2 = RenratorIpAddress.getIpAddress(getBackupRadiusServerIpFromGui());
						int port2 = Integer.parseInt(radius2PortTxt.getText());
						int acctPort2 = Integer.parseInt(radius2AcctPortTxt.getText());
						String radiusKey2 = new String(radius2SecretKeyTxt.getPassword());
						vapConfig.getUrlRedirection().getSecRadiusConfig().setRadiusIpAddr(ipAddress2);
						vapConfig.getUrlRedirection().getSecRadiusConfig().setRadiusPort(port2);
						vapConfig.getUrlRedirection().getSecRadiusConfig().setRadiusAcctPort(acctPort2);
						vapConfig.getUrlRedirection().getSecRadiusConfig().setRadiusSecretKey(radiusKey2);
						
					}
				}

				// Captive portals store the home page and the login-page source exactly as the
				// guest branch does, after the authentication settings.
				String homePageUrlString = homepageTextField.getText().toString();
				String redirectPageUrlString = loginpageTextField.getText().toString();
				vapConfig.getUrlRedirection().setLoginSuccessUrl(homePageUrlString);
				
				if (urlTypeComboBox.getSelectedItem().equals(URL_DEFAULT_STR)) {
					vapConfig.getUrlRedirection().setLoginUrlFlag(0);
					vapConfig.getUrlRedirection().setUrlCustomizedCapFile(capBytes);
				} else if (urlTypeComboBox.getSelectedItem().equals(URL_REMOTE_STR)) {
					vapConfig.getUrlRedirection().setLoginUrlFlag(1);
					vapConfig.getUrlRedirection().setHomePageUrl(redirectPageUrlString);
					vapConfig.getUrlRedirection().setUrlCustomizedCapFile(capBytes);
				} else if (urlTypeComboBox.getSelectedItem().equals(URL_CUSTOMIZE_STR)) {
					vapConfig.getUrlRedirection().setLoginUrlFlag(2);
					if (!verifyUrlCustomFile()) {
						return false;
					}
					if (!setUrlCustomizationFile()) {
						return false;
					}
				}
			} else {
				// portal type 0: none
				vapConfig.getUrlRedirection().setPortalType(0);
			}
			// Hands the result to the caller through the inherited fields: the AP node with mesh
			// id 0 when setOnApNode is set, otherwise vapConfig itself. With portal type None only
			// the type code is written before this point, so other stored hotspot settings are
			// kept.
			if(setOnApNode){
				config = panelNode;
				configMeshId = 0;
			}else{
				config = vapConfig;
			}
		} catch (Exception ex) {
			// Parse failures from the integer fields and errors in the configuration setters end
			// up here and are logged.
			ApLogManager.info("##### Could not completely read file" + ex.getMessage());
		}
		return true;
	}

	/**
	 * Decides whether a Customize choice has a page to use. Any non-blank path is accepted,
	 * including the marker text initData puts in the field; with a blank field it falls back to a
	 * page already stored, but only when the stored source was Customize and the stored portal
	 * type was not None.
	 */
	private boolean verifyUrlCustomFile() {
		String urlFilePath = customUrlTextField.getText();
		if (!urlFilePath.equals("") && urlFilePath.trim().length() > 0) {
			return true;
		}
		// No new file chosen: accept only if a customized file is already stored
		if (originalUrlType == 2 && originalPortalType != 0) {
			// The stored page bytes must be non-empty for the fallback; with no stored page the
			// user gets the "cannot be empty" error and doOk stops.
			byte[] file = vapConfig.getUrlRedirection().getUrlCustomizedFile();
			if (file != null && file.length > 0) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("No_new_custom_URL_file_has_been_choosen._The_old_custom_URL_file_will_be_retained_in_Hotpoint."),
						FILE_EXISTS_STR, JOptionPane.INFORMATION_MESSAGE);
				return true;
			}
		}
		JOptionPane.showMessageDialog(Utils.getDialog(this),
				ApGuiUtils.getBundleString("Custom_URL_file_cannot_be_empty."),
				ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Turns the path in customUrlTextField into stored page bytes. Empty text or the marker text
	 * means keep the stored page. Otherwise it may warn about low AP free space, checks size,
	 * extension and emptiness, then reads the whole file into the redirection object; every
	 * rejection shows a dialog and returns false.
	 */
	private boolean setUrlCustomizationFile() {
		try {
			String urlFilePath = customUrlTextField.getText();
			// The marker comparison is what lets a panel opened on a configuration that already
			// has a custom page be saved without choosing the file again.
			if (urlFilePath.isEmpty() || urlFilePath.equals(null) || urlFilePath.equals(FILE_EXISTS_STR)) {
				return true;
			}
			File file = new File(urlFilePath);
			// Without the group manager or the AP collection there is no free-space warning.
			VapGroup vapGroup = (vapGrpMgr != null && apNodeCollection != null) ? vapGrpMgr.getVapGroup(apGroupName) : null;
			// With no group found for apGroupName, or missing remote handles, the space warning is
			// skipped and only the file checks below apply.
			if (vapGroup != null) {
				// Warn when an access point of this group has little room left for the file
				Iterator<Integer> iter = vapGroup.getApGroup(vapConfig.getVapName()).iterator();
				// Walks the serial numbers of the APs carrying this VAP in the group; serials with
				// no matching AP node are skipped.
				while (iter.hasNext()) {
					int apNodeSerialNo = iter.next().intValue();
					ApNode apNode = apNodeCollection.getApNode(apNodeSerialNo);
					if (apNode == null) {
						continue;
					}
					int freeSpace = apNode.getApSysConfig().getApMc().getUrlCustomizedFreeSpace();
					// Each AP reporting less than 32700 bytes free raises its own OK/Cancel
					// prompt, so three such APs mean up to three prompts; Cancel on any of them
					// aborts the save.
					if (freeSpace < UPLOAD_FILE_SIZE_LIMIT) {
						int result = JOptionPane.showConfirmDialog(this,
								ApGuiUtils.getBundleString("Available_space_for_upload_file") + "\n"
								+ ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),
								ApGuiUtils.getBundleString("Are_you_sure?"),
								JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
						if (result != JOptionPane.OK_OPTION) {
							return false;
						}
					}
				}
			}
			long fileLength = file.length();
			// A file of exactly 32700 bytes is rejected here even though isValidURLUpgradeFile
			// would accept it, so 32699 bytes is the largest page that gets through.
			if (fileLength >= UPLOAD_FILE_SIZE_LIMIT) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						Utils.getBundleString("Invalid_URL_customized_file"),
						ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// The extension and existence checks come from isValidURLUpgradeFile; a zero-length
			// file passes those and is caught by the explicit length test below.
			if (isValidURLUpgradeFile(file)) {
				long fLength = file.length();
				if (fLength <= 0L) {
					JOptionPane.showMessageDialog(Utils.getDialog(this),
							ApGuiUtils.getBundleString("Cannot_upload_an_empty_file._Please_choose_a_valid_file."),
							ApGuiUtils.getBundleString("File_Is_Empty!"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// The whole file is read into memory; readBytesFromFile throws if it cannot read
				// the full length, which the catch below turns into the invalid-file dialog.
				byte[] urlBytes = readBytesFromFile(file);
				vapConfig.getUrlRedirection().setUrlCustomizedFile(urlBytes);
				return true;
			}
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_URL_customized_file"),
					ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (IOException io) {
			// Read failures and any other exception get the same invalid-file dialog and a false
			// return, so doOk keeps the dialog open.
			ApLogManager.info("##### Could not completely read file" + io.getMessage());
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_URL_customized_file"),
					ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		} catch (Exception ex) {
			ApLogManager.info("##### Could not completely read file" + ex.getMessage());
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_URL_customized_file"),
					ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	private void walledGardenDomainsButtonActionPerformed(ActionEvent evt) {
		// The walled-garden panel edits the redirection object of vapConfig directly.
		new OkCancelDialog(Utils.getFrame(this), true,
				ApGuiUtils.getBundleString("Walled_Garden_Domains"), new WalledGardenDomainPanel(vapConfig.getUrlRedirection()),
				"Apply", "Cancel").setVisible(true);
	}

	/**
	 * Shows the widgets for the selected portal type and decides whether Preview may be used.
	 * Preview stays enabled only when both the portal type and the URL source equal the values
	 * loaded from the configuration, since it shows the stored page rather than what is on screen.
	 */
	private void portalTypeComboBoxItemStateChanged(ItemEvent evt) {
		String savedPortalStr = "";
		// savedPortalStr stays empty unless the URL combo shows the stored URL source, so a
		// mismatch there keeps Preview disabled whatever portal is chosen.
		if (getDisplayForUrlType(originalUrlType).equals(urlTypeComboBox.getSelectedItem().toString())) {
			savedPortalStr = getDisplayForPortalType(originalPortalType);
		}
		previewBtn.setEnabled(false);
	
		// None hides every dependent row, including the RADIUS panel and the custom-file row.
		if (portalTypeComboBox.getSelectedItem().equals(PORTAL_NONE_STR)) {
			showNoneTypeFields(true);
			showUrlCustomizationFields(false);

		} else if (portalTypeComboBox.getSelectedItem().equals(PORTAL_GUEST_STR)) {
			showUrlFields(true);
			showGuestTypeFields(true);
			showCaptiveTypeFields(false);
			if (savedPortalStr.equals(PORTAL_GUEST_STR)) {
				previewBtn.setEnabled(true);
			}
		} else if (portalTypeComboBox.getSelectedItem().equals(
				PORTAL_CAPTIVE_STR)) {
			showUrlFields(true);
			showCaptiveTypeFields(true);
			showGuestTypeFields(false);
			if (savedPortalStr.equals(PORTAL_CAPTIVE_STR)) {
				previewBtn.setEnabled(true);
			}
		}
	}

	/**
	 * Same rule as the portal handler, seen from the other combo: Preview is enabled only when the
	 * selected URL source equals the stored one and the portal combo shows the stored portal type.
	 * Each source also shows its own row: Remote the remote page URL, Customize the file path with
	 * Browse.
	 */
	private void urlTypeComboBoxItemStateChanged(ItemEvent evt) {
		String savedUrlStr = "";
		if (getDisplayForPortalType(originalPortalType).equals(portalTypeComboBox.getSelectedItem().toString())) {
			savedUrlStr = getDisplayForUrlType(originalUrlType);
		}
		previewBtn.setEnabled(false);
		if (urlTypeComboBox.getSelectedItem().equals(URL_DEFAULT_STR)) {
			setLoginPageUrl(false);
			showUrlCustomizationFields(false);
			if (savedUrlStr.equals(URL_DEFAULT_STR)) {
				previewBtn.setEnabled(true);
			}

		} else if (urlTypeComboBox.getSelectedItem().equals(URL_REMOTE_STR)) {
			setLoginPageUrl(true);
			showUrlCustomizationFields(false);
			if (savedUrlStr.equals(URL_REMOTE_STR)) {
				previewBtn.setEnabled(true);
			}

		} else if (urlTypeComboBox.getSelectedItem().equals(URL_CUSTOMIZE_STR)) {
			setLoginPageUrl(false);
			showUrlCustomizationFields(true);
			if (savedUrlStr.equals(URL_CUSTOMIZE_STR)) {
				previewBtn.setEnabled(true);
			}
		}
	}

	private void authTypeComboBoxItemStateChanged(ItemEvent evt) {
		// Both and External need RADIUS, so the panel is shown and the backup fields follow the
		// backup flag; Local hides the panel and disables the backup fields.
		if (authTypeComboBox.getSelectedItem().equals(AUTH_BOTH_STR)) {
			showRadiusSettings(true);

			if (isIsBackUpRadiusUsed()) {
				showBackupRadiusSettings(true);
			} else {
				showBackupRadiusSettings(false);
			}
		} else if (authTypeComboBox.getSelectedItem().equals(AUTH_EXTERNAL_STR)) {
			showRadiusSettings(true);

			if (isIsBackUpRadiusUsed()) {
				showBackupRadiusSettings(true);
			} else {
				showBackupRadiusSettings(false);
			}
		} else if (authTypeComboBox.getSelectedItem().equals(AUTH_LOCAL_STR)) {
			showRadiusSettings(false);
			showBackupRadiusSettings(false);
		}
	}

	private void previewBtnActionPerformed(ActionEvent evt) {
		// The preview address comes from the stored configuration, not from the form, which is why
		// the combo handlers only enable Preview when the selections match what is stored.
		String previewString =  vapConfig.getUrlRedirection().getUrlCustomizePageReview();
		URI uri = null;
        try {
        	// A null or blank address does nothing, and the browser is only opened when the
        	// desktop supports BROWSE; URI syntax and browse errors are logged.
        	if(previewString!=null && previewString.trim().length()>0){
            uri = new URI(previewString);
            Desktop d = Desktop.getDesktop();
            if (d.isSupported (Desktop.Action.BROWSE)) {
                d.browse(uri);
            } 
        	}
        } catch(URISyntaxException ex) {
        	ApLogManager.error(ex);
        } catch (IOException ex)
        {
        	ApLogManager.error(ex);
        }catch (Exception ex)
        {
        	ApLogManager.error(ex);
        }
		
	}

	/**
	 * Accepts a file whose extension is html or htm and whose length is at most 32700 bytes; a
	 * null extension or any other extension returns false. Used both when browsing and before
	 * reading the file in setUrlCustomizationFile.
	 */
	public boolean isValidURLUpgradeFile(File f) {
		String extension = Utils.getExtension(f);
		if (extension != null) {
			if (extension.equals("html") || extension.equals("htm")) {
				if (f.exists() || f.isFile()) {
					long fileLength = f.length();
					if (fileLength > UPLOAD_FILE_SIZE_LIMIT) {
						return false;
					}
					return true;
				}
			}
		}
		return false;
	}

	private void showCaptiveTypeFields(boolean flag) {
		// Captive-only widgets: the two dialog buttons, the authentication label and combo, and,
		// depending on the authentication type, the RADIUS panel.
		walledGardenDomainsButton.setVisible(flag);
		userProvisioningButton.setVisible(flag);
		authTypeLabel.setVisible(flag);
		authTypeComboBox.setVisible(flag);
		// When shown, the RADIUS panel follows the current authentication type, and the backup
		// fields are enabled only if the backup flag is set.
		if (flag) {
			if(authTypeComboBox.getSelectedItem().equals(AUTH_BOTH_STR)||authTypeComboBox.getSelectedItem().equals(AUTH_EXTERNAL_STR)){
				showRadiusSettings(true);
				if (isIsBackUpRadiusUsed()) {
					showBackupRadiusSettings(true);
				} else {
					showBackupRadiusSettings(false);
				}
				
			}else if(authTypeComboBox.getSelectedItem().equals(AUTH_LOCAL_STR)){
				// Local hides the RADIUS panel but leaves the backup fields' enabled state as it
				// was.
				showRadiusSettings(false);
			}
			
		} else {
			// Hiding captive widgets always hides the RADIUS panel, whatever the authentication
			// type says.
			showRadiusSettings(false);
		}
	}

	private void showUrlFields(boolean flag) {
		// URL source row plus the row chosen by the current source: remote page URL for Remote,
		// file path and Browse for Customize, neither for Default. Hiding hides them all, together
		// with Preview and the home page URL.
		urlTypeLabel.setVisible(flag);
		urlTypeComboBox.setVisible(flag);
		if (flag) {
			if (urlTypeComboBox.getSelectedItem().equals(URL_DEFAULT_STR)) {
				setLoginPageUrl(false);
				showUrlCustomizationFields(false);
			} else if (urlTypeComboBox.getSelectedItem().equals(URL_REMOTE_STR)) {
				setLoginPageUrl(true);
				showUrlCustomizationFields(false);
			} else if (urlTypeComboBox.getSelectedItem().equals(URL_CUSTOMIZE_STR)) {
				setLoginPageUrl(false);
				showUrlCustomizationFields(true);
			}

		} else {
			setLoginPageUrl(false);
			showUrlCustomizationFields(false);
		}
		// The home page URL is shown for Guest and Captive alike, since both portal types store
		// it.
		previewBtn.setVisible(flag);
		homepageLabel.setVisible(flag);
		homepageTextField.setEnabled(flag);
		homepageTextField.setVisible(flag);
	}

	private void showGuestTypeFields(boolean flag) {
		// Session timeout is a guest-only setting.
		sessionTimeoutLabel.setVisible(flag);
		sessionTimeoutPanel.setVisible(flag);
	}

	private void showUrlCustomizationFields(boolean flag) {
		// Custom file path, its label and the Browse button always change together.
		customUrlTextField.setVisible(flag);
		customUrlLabel.setVisible(flag);
		customBrowseBtn.setVisible(flag);		
	}

	private void showNoneTypeFields(boolean flag) {
		// Ignores its argument and always hides the URL, captive and guest widgets, which is the
		// layout for portal type None.
		showUrlFields(false);
		showCaptiveTypeFields(false);
		showGuestTypeFields(false);
	}

	private void setLoginPageUrl(boolean flag) {
		// Remote page URL row, shown only for the Remote source.
		redirectPageUrlLabel.setVisible(flag);
		loginpageTextField.setVisible(flag);
	}

	private void setHomePageUrl(boolean flag) {
		homepageLabel.setVisible(flag);
		homepageTextField.setEnabled(flag);
		homepageTextField.setVisible(flag);
	}

	private void showBackupRadiusSettings(boolean flag) {
		// Disabling a container does not disable its children in Swing, so each backup input is
		// disabled on its own; the fields stay visible on the Backup tab.
		radius2Panel.setEnabled(flag);
		ip5.setEnabled(flag);
		ip6.setEnabled(flag);
		ip7.setEnabled(flag);
		ip8.setEnabled(flag);
		radius2PortTxt.setEnabled(flag);
		radius2AcctPortTxt.setEnabled(flag);
		radius2SecretKeyTxt.setEnabled(flag);

	}

	private void showRadiusSettings(boolean disablePrimary) {
		// Shows the RADIUS panel when the argument is true and hides it when false, regardless of
		// the parameter's name.
		radiusPanel.setVisible(disablePrimary);
	}

	private void createFieldArray() {
		// Fixed order that other methods rely on: indexes 0 to 3 are the primary octets and 4 to 7
		// the backup octets, used by ipAdvanceField, verifyIpAddresses, displayVerifyError and the
		// shared document listener.
		fieldArray[0] = ip1;
		fieldArray[1] = ip2;
		fieldArray[2] = ip3;
		fieldArray[3] = ip4;
		fieldArray[4] = ip5;
		fieldArray[5] = ip6;
		fieldArray[6] = ip7;
		fieldArray[7] = ip8;
	}

	private void initData() {
		// The stored types are captured before the combos are set, because setting a combo fires
		// its handler, which compares against these values to enable Preview.
		originalPortalType = vapConfig.getUrlRedirection().getPortalType();
		originalUrlType = vapConfig.getUrlRedirection().getLoginUrlFlag();		
		// A changed selection runs the matching item handler right away. An unknown stored code
		// maps to "", which is not in the model, so the combo keeps its current selection.
		portalTypeComboBox.setSelectedItem(getDisplayForPortalType(originalPortalType));
		urlTypeComboBox.setSelectedItem(getDisplayForUrlType(originalUrlType));
		// Auth code 0, 1 or 2 maps to Both, Local or External; the handler fired here runs before
		// the backup flag is loaded, which is why the visibility calls at the end repeat the work.
		int authType = vapConfig.getUrlRedirection().getRadiusAuthType();
		authTypeComboBox.setSelectedItem(getDisplayForRadAuthType(authType));
		// The backup flag is set directly from the stored secondary flag (1 means enabled),
		// because selecting the checkbox in initializeRadiusSettings does not fire its action
		// handler.
		boolean backUpCheckFlag = (vapConfig.getUrlRedirection().getSecRadiusConfigured() == 1) ;
		if (backUpCheckFlag) {
			setIsBackUpRadiusUsed(true);
		} else {
			setIsBackUpRadiusUsed(false);
		}
		// Retry count and timeout are shown as stored, even outside the 1 to 5 range the validator
		// enforces.
		retryCountField.setText(vapConfig.getUrlRedirection().getRadiusRetryCount()+"");
		radiusTimeoutField.setText(vapConfig.getUrlRedirection().getRadiusTimeout()+"");
		
		initializeRadiusSettings();
		homepageTextField.setText(vapConfig.getUrlRedirection().getLoginSuccessUrl());
		loginpageTextField.setText(vapConfig.getUrlRedirection().getHomePageUrl());

		int sessionMins = 0;
		int sessionHrs = 0;
		// Splits the stored minute count into hours and minutes: 45 gives 0 h 45 min, 150 gives
		// 150 % 60 = 30 min and (150 - 30) / 60 = 2 h.
		int sessionTimeOut = vapConfig.getUrlRedirection().getGuestSessionTimeoutMin();
		if (sessionTimeOut < 60) {
			sessionMins = sessionTimeOut;
		} else {
			sessionMins = sessionTimeOut % MINUTES;
			sessionHrs = (sessionTimeOut - sessionMins) / MINUTES;
		}
		
		sessionToMinsTextField.setText(sessionMins+"");
		sessionToHrsTextField.setText(sessionHrs+"");
		// portal type: 1 captive, 2 guest, otherwise none
		if(originalPortalType == 1){
			// Captive (1) sets isRadiusUsed from the auth code: true for Both (0) and External
			// (2), false for Local (1). Then the captive, guest and URL widgets are shown or
			// hidden directly, overriding whatever the combo handlers left.
			if(authType == 0 || authType == 2){
				setIsRadiusUsed(true);
			}else if(authType == 1){
				setIsRadiusUsed(false);
			}
			showCaptiveTypeFields(true);
			showGuestTypeFields(false);
			showUrlFields(true);
		} else if(originalPortalType == 2){
			showGuestTypeFields(true);
			showCaptiveTypeFields(false);
			showUrlFields(true);
		}else{
			// Any portal code other than 1 or 2 gets the None layout, with the custom-file row
			// hidden as well.
			showNoneTypeFields(true);
			showUrlCustomizationFields(false);
		}
		
		// Show that a customized URL file is already stored for Captive/Guest portals
		if((originalPortalType == 1 || originalPortalType == 2) && originalUrlType == 2){
			// When a custom page is already stored for a Guest or Captive portal, the marker text
			// tells the user so and lets doOk keep the stored page without a new file.
			byte[] htmlFileBytes = vapConfig.getUrlRedirection().getUrlCustomizedFile();
			if(htmlFileBytes!=null && htmlFileBytes.length > 0){
				customUrlTextField.setText(FILE_EXISTS_STR);
			}
		}
	}

	private void initializeRadiusSettings() {
		// Loads both RADIUS servers into the tab fields; the stored addresses are integers turned
		// into dotted strings.
		int ipAddress = vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusIpAddr();
		int radiusPort = vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusPort();
		int radiusAcctPort = vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusAcctPort();
		String secretKey = vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusSecretKey();
		String radiusIpAddr = RenratorIpAddress.getIpAddressString(ipAddress);
		// Splitting on "." must yield at least four parts, since indexes 0 to 3 are read without a
		// size check; the same holds for the backup address below.
		ArrayList<String> ipSegments = ParseUtils.parse(radiusIpAddr, ".");
		ip1.setText(ipSegments.get(0));
		ip2.setText(ipSegments.get(1));
		ip3.setText(ipSegments.get(2));
		ip4.setText(ipSegments.get(3));
		radiusPortTxt.setText(radiusPort+""); 
		radiusAcctPortTxt.setText(radiusAcctPort+"");
		radiusSecretKeyTxt.setText(secretKey);
		boolean flag = (vapConfig.getUrlRedirection().getSecRadiusConfigured() == 1);
		// setSelected only changes the check mark; initData has already set the backup flag to the
		// same stored value.
		backUpRadiusCheckBox.setSelected(flag);
		int ipAddress2 = vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusIpAddr();
		int radiusPort2 = vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusPort();
		int radiusAcctPort2 = vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusAcctPort();
		String secretKey2 = vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusSecretKey();
		String radiusIpAddr2 = RenratorIpAddress.getIpAddressString(ipAddress2);
		ArrayList<String> ipSegmentsbkup = ParseUtils.parse(radiusIpAddr2, ".");
		ip5.setText(ipSegmentsbkup.get(0));
		ip6.setText(ipSegmentsbkup.get(1));
		ip7.setText(ipSegmentsbkup.get(2));
		ip8.setText(ipSegmentsbkup.get(3));
		radius2PortTxt.setText(radiusPort2+"");
		radius2AcctPortTxt.setText(radiusAcctPort2+"");
		radius2SecretKeyTxt.setText(secretKey2);
	}

	private void addValidation() {
		// One listener instance is shared by all eight octet documents and receives fieldArray, so
		// it must be created after createFieldArray has filled the array.
		RenratorDocumentListener docListener = new RenratorDocumentListener(
				fieldArray);
		AbstractDocument vapIp1Doc = (AbstractDocument) ip1.getDocument();
		// Each octet gets a filter with a 3-character length and a digits pattern, installed after
		// initData so stored values were already written.
		vapIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp1Doc.addDocumentListener(docListener);

		AbstractDocument vapIp2Doc = (AbstractDocument) ip2.getDocument();
		vapIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp2Doc.addDocumentListener(docListener);

		AbstractDocument vapIp3Doc = (AbstractDocument) ip3.getDocument();
		vapIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp3Doc.addDocumentListener(docListener);

		AbstractDocument vapIp4Doc = (AbstractDocument) ip4.getDocument();
		vapIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp4Doc.addDocumentListener(docListener);

		AbstractDocument portDoc = (AbstractDocument) radiusPortTxt.getDocument();
		// Port fields get a 4-character digits filter, which together with the non-zero check
		// gives the 1 to 9999 range the labels show.
		portDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

		AbstractDocument accPortDoc = (AbstractDocument) radiusAcctPortTxt.getDocument();
		accPortDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

		AbstractDocument keyDoc = (AbstractDocument) radiusSecretKeyTxt.getDocument();
		// Secret keys are limited to 32 characters with no pattern.
		keyDoc.setDocumentFilter(new DocumentSizeFilter(32));

		AbstractDocument vapIp5Doc = (AbstractDocument) ip5.getDocument();
		vapIp5Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp5Doc.addDocumentListener(docListener);

		AbstractDocument vapIp6Doc = (AbstractDocument) ip6.getDocument();
		vapIp6Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp6Doc.addDocumentListener(docListener);

		AbstractDocument vapIp7Doc = (AbstractDocument) ip7.getDocument();
		vapIp7Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp7Doc.addDocumentListener(docListener);

		AbstractDocument vapIp8Doc = (AbstractDocument) ip8.getDocument();
		vapIp8Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp8Doc.addDocumentListener(docListener);

		AbstractDocument portDoc2 = (AbstractDocument) radius2PortTxt.getDocument();
		portDoc2.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

		AbstractDocument accPortDoc2 = (AbstractDocument) radius2AcctPortTxt.getDocument();
		accPortDoc2.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

		AbstractDocument keyDoc2 = (AbstractDocument) radius2SecretKeyTxt.getDocument();
		keyDoc2.setDocumentFilter(new DocumentSizeFilter(32));
		
		AbstractDocument timeOut = (AbstractDocument) radiusTimeoutField.getDocument();
		// Timeout and retry count get a single digit; isValidSecurityInput narrows them further to
		// 1 to 5.
		timeOut.setDocumentFilter(new DocumentSizeFilter(1, "[0-9]+"));

		AbstractDocument radiusCount = (AbstractDocument) retryCountField.getDocument();
		radiusCount.setDocumentFilter(new DocumentSizeFilter(1, "[0-9]+"));
		
		// Page URLs get 255 characters with a pattern that matches no whitespace.
		AbstractDocument loginpageDoc = (AbstractDocument) loginpageTextField.getDocument();
		// no space for url
		loginpageDoc.setDocumentFilter(new DocumentSizeFilter(255, "[^\\s]+"));
		
		AbstractDocument homepageDoc = (AbstractDocument) homepageTextField.getDocument();
		// no space for url
		homepageDoc.setDocumentFilter(new DocumentSizeFilter(255, "[^\\s]+"));
		
		AbstractDocument homepageDoc1 = (AbstractDocument) customUrlTextField.getDocument();
		// The custom file path has a 255-character limit and no pattern, since local paths may
		// contain spaces.
		homepageDoc1.setDocumentFilter(new DocumentSizeFilter(255));
		
		
		// Only numeric data for the session timeout
		AbstractDocument sessionHrDoc = (AbstractDocument) sessionToHrsTextField.getDocument();
		// Hours and minutes take at most two digits each; isValidGuestPortInput applies the real
		// range.
		sessionHrDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
		
		AbstractDocument sessionMinDoc = (AbstractDocument) sessionToMinsTextField.getDocument();
		sessionMinDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));

	}

	public static String getDisplayForPortalType(int portalType) {
		// Maps a stored portal code to its combo text: 0 None, 1 Captive, 2 Guest; any other code
		// gives "".
		String portalTypeStr = "";
		switch (portalType) {
		case 0:
			portalTypeStr = PORTAL_NONE_STR;
			break;
		case 1:
			portalTypeStr = PORTAL_CAPTIVE_STR;
			break;
		case 2:
			portalTypeStr = PORTAL_GUEST_STR;
			break;
		default:
			break;
		}
		return portalTypeStr;
	}

	public int getValueforPortalString(String portalStr) {
		// Inverse of getDisplayForPortalType; an unmatched string gives 0 (None), and a null
		// argument throws on the first equals call.
		int pType = 0;
		if (portalStr.equals(PORTAL_NONE_STR)) {
			pType = 0;
		} else if (portalStr.equals(PORTAL_GUEST_STR)) {
			pType = 2;
		} else if (portalStr.equals(PORTAL_CAPTIVE_STR)) {
			pType = 1;
		}
		return pType;

	}

	public static String getDisplayForUrlType(int urlType) {
		// Maps the stored login-URL flag to combo text: 0 Default, 1 Remote, 2 Customize; any
		// other value gives "".
		String urlTypeStr = "";
		switch (urlType) {
		case 0:
			urlTypeStr = URL_DEFAULT_STR;
			break;
		case 1:
			urlTypeStr = URL_REMOTE_STR;
			break;
		case 2:
			urlTypeStr = URL_CUSTOMIZE_STR;
			break;
		default:
			break;
		}
		return urlTypeStr;
	}

	public String getDisplayForRadAuthType(int authType) {
		// Maps the stored auth code to combo text: 0 Both, 1 Local, 2 External; any other value
		// gives "".
		String authTypeStr = "";
		switch (authType) {
		case 0:
			authTypeStr = AUTH_BOTH_STR;
			break;
		case 1:
			authTypeStr = AUTH_LOCAL_STR;
			break;
		case 2:
			authTypeStr = AUTH_EXTERNAL_STR;
			break;
		default:
			break;
		}
		return authTypeStr;
	}

	public boolean verifyIpAddresses() {
		// Checks ip1 to ip4, and ip5 to ip8 as well when the backup is enabled, then the assembled
		// addresses. Returns false after showing one error dialog; returns true at once after the
		// primary check when no backup is used.
		int fieldSize = isIsBackUpRadiusUsed() ? FIELD_ARRAY_SIZE : FIELD_ARRAY_SIZE / 2;
		for (int i = 0; i < fieldSize; i++) {
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0;
				int maxValue = 255;
				// Ranges come from the field names set in initComponents: first octet 3 to 223,
				// last octet 1 to 254, middle octets 0 to 255.
				if ((tfName != null) && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
				} else if ((tfName != null) && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}
				// An empty field passes this loop; for example ip1 "2" fails with 3 to 223 and
				// reports index 0, while an empty ip2 is left for the address conversion below.
				if (tf.getText().isEmpty() || (Integer.parseInt(tf.getText()) <= maxValue && Integer.parseInt(tf.getText()) >= minValue)) {
					continue;
				}
				displayVerifyError(i);
				return false;
			} catch (NumberFormatException e) {
				// Text that is not a number is reported against the same index as an out-of-range
				// value.
				displayVerifyError(i);
				return false;
			}
		}
		int ipAddressPrimary = -1;
		int ipAddressBackup = -1;
		try {
			// Octets are joined as typed, so an empty field yields a string such as "10..1.1"; any
			// exception from converting or validating it lands in the catch below.
			String ipAddressPrimaryString = ip1.getText().concat("." + ip2.getText()).concat("." + ip3.getText()).concat("." + ip4.getText());

			ipAddressPrimary = RenratorIpAddress.getIpAddress(ipAddressPrimaryString);
			if (!(RenratorUtil.validateIpAddr(ipAddressPrimary, false))) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						Utils.getBundleString("Invalid_IP_Address"),
						ApGuiUtils.getBundleString("Configuration_Failure"),JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Without a backup server there is nothing to compare, so the duplicate check is never
			// reached.
			if (!isIsBackUpRadiusUsed()) {
				return true;
			}

			String ipAddressBackupString = ip5.getText().concat("." + ip6.getText()).concat("." + ip7.getText())
					.concat("." + ip8.getText());
			
			ipAddressBackup = RenratorIpAddress.getIpAddress(ipAddressBackupString);
			if (!(RenratorUtil.validateIpAddr(ipAddressBackup, false))) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						Utils.getBundleString("Invalid_IP_Address"),
						ApGuiUtils.getBundleString("Configuration_Failure"),JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (Exception e) {
			// The message is chosen by whether the backup is in use, not by which address failed
			// to convert.
			if (isIsBackUpRadiusUsed()) {
				JOptionPane.showMessageDialog(
						Utils.getDialog(this),
						ApGuiUtils.getBundleString("Invalid_Backup_RADIUS_Server_IP_Address"),
						"Configuration Failure",JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(
						Utils.getDialog(this),
						ApGuiUtils.getBundleString("Invalid_RADIUS_Server_IP_Address"),
						"Configuration Failure",JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		if (ipAddressPrimary == ipAddressBackup) {
			JOptionPane.showMessageDialog(
					Utils.getDialog(this),
					ApGuiUtils.getBundleString("Primary_and_Backup_RADIUS_Server_IP_Address_cannot_be_same._Please_enter_a_different_Backup_RADIUS_Server_IP_Address!"),
					"Configuration Failure",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	private void displayVerifyError(int index) {
		// Indexes 0 to 3 report the primary address; 4 to 7 report the backup address only while
		// its checkbox is checked, otherwise no dialog is shown, though the caller still returns
		// false.
		String label = "";
		if (index < (FIELD_ARRAY_SIZE / 2)) {
			label = new String("RADIUS Server IP Address");
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					(label + " " + Utils.getBundleString("is_invalid.")),
					Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
		} else if (index < FIELD_ARRAY_SIZE && backUpRadiusCheckBox.isSelected()) {
			label = new String("Backup RADIUS Server IP Address");
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					(label + " " + Utils.getBundleString("is_invalid.")),
					Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
		}
	}

	private boolean isValidUrlInputs(){
		// Shared by the guest and captive validators. With the Remote source the login page URL is
		// checked first; the home page URL is always checked. Each failure shows its own dialog
		// and returns false.
		String loginpageString = "";
		if (urlTypeComboBox.getSelectedItem().equals(URL_REMOTE_STR)) {
			loginpageString = loginpageTextField.getText().trim();
			if (loginpageString.equals("")) {
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Redirect_Page_URL_cannot_be_blank."),
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
				return false;
			} else if ((!loginpageString.contains("http://") && !loginpageString.contains("https://")) || loginpageString.contains("..")) {
				JOptionPane.showMessageDialog(
						this,
						ApGuiUtils.getBundleString("Invalid_Redirect_Page_URL._Please_enter_a_valid_Redirect_Page_URL_containing_http_or_https"),
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
				return false;
			}else if(!RenratorUtil.isValidUrl(loginpageString)){
				JOptionPane.showMessageDialog(this, "Invalid Redirect Page URL.",
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		String homepageString = homepageTextField.getText().trim();
		if (homepageString.equals("")) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Home_Page_URL_cannot_be_blank"),
					ApGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
			return false;
		} else if ((!homepageString.contains("http://") && !homepageString.contains("https://")) || homepageString.contains("..")) {
			JOptionPane.showMessageDialog(
					this,
					ApGuiUtils.getBundleString("Invalid_Home_Page_URL._Please_enter_a_valid_Home_Page_URL_containing_http_or_https"),
					ApGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
			return false;
		} else if(!RenratorUtil.isValidUrl(homepageString)){
			JOptionPane.showMessageDialog(this, "Invalid Home Page URL.",
					ApGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}
	
	private boolean isValidGuestPortInput() {
		if(isValidUrlInputs()==false){
			return false;
		}
		// Validates URLs, then the session timeout from the hours and minutes fields; a blank
		// field is written back as "0" so the form shows what will be saved.
		int sessionInMins = 0;
		int sessionInHrs = 0;

		String sessionInMinsString = sessionToMinsTextField.getText();
		String sessionInHrsString = sessionToHrsTextField.getText();

		if ((sessionInMinsString != null && sessionInMinsString.trim().length() > 0)
				|| (sessionInHrsString != null && sessionInHrsString.trim().length() > 0)) {
			// With hours "" and minutes "30", hours becomes "0" and the timeout is 30 minutes;
			// only when both are blank is the input rejected.
			if (!(sessionInHrsString != null && sessionInHrsString.trim().length() > 0)) {
				sessionInHrsString = "0";
				sessionToHrsTextField.setText(sessionInHrsString);
			}
			if (!(sessionInMinsString != null && sessionInMinsString.trim().length() > 0)) {
				sessionInMinsString = "0";
				sessionToMinsTextField.setText(sessionInMinsString);
			}
			sessionInMins = Integer.valueOf(sessionInMinsString);
			sessionInHrs = Integer.valueOf(sessionInHrsString);

			// Accepted range runs from 0 h 1 min up to exactly 24 h 0 min, which is 1440 stored
			// minutes.
			if (sessionInMins == 0 && sessionInHrs == 0) {
				JOptionPane.showMessageDialog(this, "Session Timeout value is out of range.",
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
				return false;
			} else if (sessionInHrs < 0 || sessionInHrs > 24) {
				JOptionPane.showMessageDialog(this, "Session Timeout value is out of range.",
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
				return false;
			} else if (sessionInHrs == 24 && sessionInMins != 0) {
				JOptionPane.showMessageDialog(this, "Session Timeout value is out of range.",
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
				return false;
			} else if (sessionInMins < 0 || sessionInMins > MINUTES) {
				// Minutes may be 0 to 60, so 1 h 60 min passes and is saved as 120 minutes.
				JOptionPane.showMessageDialog(this, "Please enter a valid Minutes[1-60] value.",
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		} else {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Session_Timeout_cannot_be_blank._Please_enter_a_valid_Session_Timeout_value."),
					ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		return true;
	}

	private boolean isValidSecurityInput() {
		// Validates URLs for every captive setup, then RADIUS inputs only for Both or External;
		// Local needs no server data.
		if(isValidUrlInputs()==false){
			return false;
		}
		if (authTypeComboBox.getSelectedItem().equals(AUTH_BOTH_STR)
				|| authTypeComboBox.getSelectedItem().equals(AUTH_EXTERNAL_STR)) {
			
			// Addresses are checked first, so address errors are reported before port, key,
			// timeout or retry errors.
			if (!verifyIpAddresses()) {
				return false;
			}
			//Primary
			String radiusPortStr = radiusPortTxt.getText();
			// Backup values are read here but only checked further down when the backup is
			// enabled.
			String radiusPortStr2 = radius2PortTxt.getText();
			String radiusAccPortStr = radiusAcctPortTxt.getText();
			String radiusAccPortStr2 = radius2AcctPortTxt.getText();
			String radiusScrtKey = new String(radiusSecretKeyTxt.getPassword());
			String radiusScrtKey2 = new String(radius2SecretKeyTxt.getPassword());
			String radiusTimeoutStr = radiusTimeoutField.getText().trim();
			String radiusCountStr = retryCountField.getText().trim();
			// Radius Primary Port
			if (radiusPortStr.equals(null) || (radiusPortStr.trim().equals(""))) {
				JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Radius_cannot_be_blank._Please_enter_a_value_for_Port!"),ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
				return false;
			} else {
				int radiusPortVal = Integer.parseInt(radiusPortStr);
				// Only zero needs checking: the 4-digit filter keeps the value at or below 9999,
				// so this gives the 1 to 9999 range the labels show.
				if (radiusPortVal == 0) {
					JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Radius_Server_Port_value_is_out_of_range_[1_-_9999]"),ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
			// Accounting Port
			if (radiusAccPortStr.equals(null) || (radiusAccPortStr.trim().equals(""))) {
				JOptionPane.showMessageDialog(this,
						ApGuiUtils.getBundleString("Radius_cannot_be_blank._Please_enter_a_value_for_Accounting_Port!"),
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
				return false;
			} else {
				int radiusAccPortVal = Integer.parseInt(radiusAccPortStr);
				if (radiusAccPortVal == 0) {
					JOptionPane.showMessageDialog(this,
							ApGuiUtils.getBundleString("Radius_Server_Accounting_Port_value_is_out_of_range_[1_-_9999]"),
							ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
			
			//Secret Key
			if (radiusScrtKey.equals(null) || (radiusScrtKey.trim().equals(""))) {
				// A key of only spaces counts as blank.
				JOptionPane.showMessageDialog(this,
						ApGuiUtils.getBundleString("Radius_Secret_cannot_be_blank._Please_enter_a_value_for_Secret_Key!"),
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
				return false;
			} 
			
			//Radius Timeout
			if ((radiusTimeoutStr.equals(null) || (radiusTimeoutStr.trim().equals(""))) ) {
				JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Invalid_Radius_Timeout._Please_enter_a_value_should_be_in_range_of_1-5_seconds."),
						ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
				return false;
			}else {
				int radiusTimeOutVal = Integer.parseInt(radiusTimeoutStr);
				// Timeout must be 1 to 5 seconds; the single-digit filter allows 0 and 6 to 9,
				// which are caught here.
				if((radiusTimeOutVal < 1) || (radiusTimeOutVal > 5)){
					JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Invalid_Radius_Timeout._Please_enter_a_value_should_be_in_range_of_1-5_seconds."),
							ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
			//Radius Retry count
			if ((radiusCountStr.equals(null) || (radiusCountStr.trim().equals(""))) ) {
				JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Invalid_Radius_Retry_Count._Please_enter_a_count_value_range_1-5."),ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}else {
				int radiusRetryCountVal = Integer.parseInt(radiusCountStr);
				// Retry count follows the same 1 to 5 rule as the timeout.
				if((radiusRetryCountVal < 1) || (radiusRetryCountVal > 5)){
					JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Invalid_Radius_Retry_Count._Please_enter_a_count_value_range_1-5."),
							ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
			
			//Secondary / Optional
			if (isIsBackUpRadiusUsed()) {
				// Backup radius Port
				if (radiusPortStr2.equals(null) || (radiusPortStr2.trim().equals(""))) {
					// Backup address checks already ran in verifyIpAddresses, so only port,
					// accounting port and key are tested here.
					JOptionPane.showMessageDialog(this,
							ApGuiUtils.getBundleString("Backup_Radius_cannot_be_blank._Please_enter_a_value_for_Port!"),
							ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
					return false;
				} else {
					int radiusPortVal1 = Integer.parseInt(radiusPortStr2);
					if (radiusPortVal1 == 0) {
						JOptionPane.showMessageDialog(this,
								ApGuiUtils.getBundleString("Backup_Radius_Server_Port_value_is_out_of_range_[1_-_9999]"),
								ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
					   return false;					
					}
				}
				if (radiusAccPortStr2.equals(null) || (radiusAccPortStr2.trim().equals(""))) {
					JOptionPane.showMessageDialog(this,
							ApGuiUtils.getBundleString("Backup_Radius_cannot_be_blank._Please_enter_a_value_for_Accounting_Port!"),
							ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
					return false;
				} else {
					int radiusAccPortVal2 = Integer.parseInt(radiusAccPortStr2);
					if (radiusAccPortVal2 == 0) {
						JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("Backup_Radius_Server_Accounting_Port_value_is_out_of_range_[1_-_9999]"),
								ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
				if (radiusScrtKey2.equals(null) || (radiusScrtKey2.trim().equals(""))) {
					JOptionPane.showMessageDialog(this,
							ApGuiUtils.getBundleString("Backup_Radius_Secret_cannot_be_blank._Please_enter_a_value_for_Secret_Key!"),
							ApGuiUtils.getBundleString("Input_Error"),JOptionPane.INFORMATION_MESSAGE);
					return false;
				} 
			}			
		}
		return true;
	}

	private String getBackupRadiusServerIpFromGui() {
		String ipAddressString = "0.0.0.0";
		if (!ip5.getText().isEmpty() || !ip6.getText().isEmpty() || !ip7.getText().isEmpty() || !ip8.getText().isEmpty()) {
			ipAddressString = ip5.getText().concat("." + ip6.getText()).concat("." + ip7.getText()).concat("." + ip8.getText());
		}
		return ipAddressString;
	}

	private String getRadiusServerIpFromGui() {
		// Same rule for the primary address from ip1 to ip4.
		String ipAddressString = "0.0.0.0";
		if (!ip1.getText().isEmpty() || !ip2.getText().isEmpty() || !ip3.getText().isEmpty() || !ip4.getText().isEmpty()) {
			ipAddressString = ip1.getText().concat("." + ip2.getText()).concat("." + ip3.getText()).concat("." + ip4.getText());
		}
		return ipAddressString;
	}

	public String wizardValidateContents() {

		// Wizard check that returns the first problem as a message, or null when all required
		// RADIUS fields are filled. Only presence is tested here, not ranges; backup fields are
		// required only while the backup flag is set.
		String radiusIp1String = ip1.getText();
		String radiusIp2String = ip2.getText();
		String radiusIp3String = ip3.getText();
		String radiusIp4String = ip4.getText();
		if (radiusIp1String.trim().length() == 0 || radiusIp2String.trim().length() == 0 || radiusIp3String.trim().length() == 0
				|| radiusIp4String.trim().length() == 0) {
			return "Enter a valid RADIUS Server IP";
		}

		String authPortString = radiusPortTxt.getText();
		if (authPortString.trim().length() == 0) {
			return "Enter a valid Auth Port";
		}
		String acctPortString = radiusAcctPortTxt.getText();
		if (acctPortString.trim().length() == 0) {
			return "Enter a valid Accounting Port";
		}

		String  keyString = new String(radiusSecretKeyTxt.getPassword());
		if (keyString.trim().length() == 0) {
			return "Enter a valid Secret Key";
		}

		
		// Backup messages reuse the primary wording, so the text does not say which server is
		// incomplete.
		if (isIsBackUpRadiusUsed()) {
			//Secondary

			String radiusIp5String = ip5.getText();
			String radiusIp6String = ip6.getText();
			String radiusIp7String = ip7.getText();
			String radiusIp8String = ip8.getText();
			if (radiusIp5String.trim().length() == 0 || radiusIp6String.trim().length() == 0 || radiusIp7String.trim().length() == 0
					|| radiusIp8String.trim().length() == 0) {
				return "Enter a valid RADIUS Server IP";
			}

			// Secondary Auth Port
			String authPortString2 = radius2PortTxt.getText();
			if (authPortString2.trim().length() == 0) {
				return "Enter a valid Auth Port";
			}
			// Secondary Accounting Port
			String acctPortString2 = radius2AcctPortTxt.getText();
			if (acctPortString2.trim().length() == 0) {
				return "Enter a valid Accounting Port";
			}

			// Secondary Secret Key
			String keyString2 = new String(radius2SecretKeyTxt.getPassword());
			if (keyString2.trim().length() == 0) {
				return "Enter a valid Secret Key";
			}
		}
		return null;
	}

	private JLabel portalTypeLabel;
	private JLabel authTypeLabel;
	private JPanel buttonPanel;
	/**
	 * The combos are raw types holding the String items from their models, which is why selections
	 * are compared with equals against the display constants.
	 */
	private JComboBox portalTypeComboBox;
	private JButton userProvisioningButton;
	private JTextField homepageTextField;
	private JTextField loginpageTextField;
	private JPanel enableBkpRadiusPanel;
	private JCheckBox backUpRadiusCheckBox;
	private JTextField ip1;
	private JTextField ip2;
	private JTextField ip3;
	private JTextField ip4;
	private JTextField radiusPortTxt;
	private JTextField radiusAcctPortTxt;
	private JTextField ip5;
	private JTextField ip6;
	private JTextField ip7;
	private JTextField ip8;
	private JTextField radius2PortTxt;
	private JTextField radius2AcctPortTxt;
	private JTextField sessionToHrsTextField;
	private JTextField radiusTimeoutField;
	private JTextField retryCountField;
	private JLabel sessionTimeoutRangeLabel;
	private JLabel groupKeyRangeLabel;
	private JLabel groupKeyRangeLabel2;
	private ButtonGroup authTypeBtnGroup;
	private JPasswordField radiusSecretKeyTxt;
	private JPasswordField radius2SecretKeyTxt;
	private JLabel jLabel9;
	private JLabel jLabel10;
	private JTextField sessionToMinsTextField;
	private JButton walledGardenDomainsButton;
	private JButton customBrowseBtn;
	private JComboBox authTypeComboBox;
	private JLabel customUrlLabel;
	private JTextField customUrlTextField;
	private JButton previewBtn;
	private JComboBox urlTypeComboBox;
	private JLabel urlTypeLabel;
	private JLabel redirectPageUrlLabel;
	private JLabel homepageLabel;
	private JLabel sessionTimeoutLabel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel retryCountLabel;
	private JLabel radiusSvrPortLabel;
	private JLabel radiusSvrKeyLabel;
	private JPanel radiusPanel;
	private JTabbedPane radiusTabbedPane;
	private JPanel radius1Panel;
	private JLabel radiusSvrIpLabel;
	private JPanel radius1IpPanel;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel radiusSvrAcctPortLabel;
	private JLabel radiusTimeoutLabel;
	private JPanel radius1ServerPortNumberPanel;
	private JPanel radius2AccPortNumberPanel;
	private JPanel radius2Panel;
	private JLabel radius2SvrIpLabel;
	private JPanel radius2SvrIpPanel;
	private JLabel ipDot1Label;
	private JLabel ipDot2Label;
	private JLabel ipDot3Label;
	private JLabel radius2SvrPortLabel;
	private JPanel radius2SvrPortNumberPanel;
	private JLabel radius2PortRangeLabel;
	private JLabel radius2SvrAcctPortLabel;
	private JPanel radius2SvrAccPortNumberPanel;
	private JLabel radius2ActPortRangeLabel;
	private JLabel radius2SvrKeyLabel;
	private JPanel sessionTimeoutPanel;
	private JPanel HotspotSettingsPanel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel otherRadiusSettingsPanel;
	
	/**
	 * Name of the AP group whose VapGroup setUrlCustomizationFile looks up for the free-space
	 * check.
	 */
	private String apGroupName;
	/**
	 * Shared configuration object: initData reads its URL redirection settings, doOk writes them
	 * back, and the walled-garden and provisioning dialogs edit the same object.
	 */
	private VapConfig vapConfig;
	/**
	 * Set by initData from the stored auth type for captive portals; the validation and save paths
	 * in this class decide on the combo selection instead.
	 */
	private boolean isRadiusUsed = true;
	/**
	 * True when the backup RADIUS server is enabled; set by initData and the checkbox handler, and
	 * read by validation, doOk and the visibility helpers.
	 */
	private boolean isBackUpRadiusUsed = false;
	/**
	 * Eight octet fields, four per server; half of this size marks where the backup octets start
	 * in fieldArray.
	 */
	private final int FIELD_ARRAY_SIZE = 8;
	private JTextField fieldArray[] = new JTextField[FIELD_ARRAY_SIZE];
	private boolean isCtrlMode = false;
	private boolean isThinAP = false;
	
	/**
	 * Portal type and login-URL flag as loaded by initData; they decide when Preview is enabled
	 * and whether a stored custom page may be kept.
	 */
	private int originalPortalType = 0;
	private int originalUrlType = 0;
	public boolean isIsBackUpRadiusUsed() {
		return isBackUpRadiusUsed;
	}

	public void setIsBackUpRadiusUsed(boolean isBackUpRadiusUsed) {
		this.isBackUpRadiusUsed = isBackUpRadiusUsed;
	}

	public boolean isIsRadiusUsed() {
		return isRadiusUsed;
	}

	public void setIsRadiusUsed(boolean isRadiusUsed) {
		this.isRadiusUsed = isRadiusUsed;
	}

	/**
	 * Reads the contents of a file into a byte array.
	 */
	public byte[] readBytesFromFile(File file) throws IOException {
		// The stream is opened before the try, so a missing file throws FileNotFoundException
		// straight to the caller; once it is open, the finally block closes it on every path.
		InputStream is = new FileInputStream(file);
		try {
			long length = file.length();

			// A length above Integer.MAX_VALUE cannot fit in one array, so it is logged and
			// reported as an IOException.
			if (length > Integer.MAX_VALUE) {
				// File is too large
				ApLogManager.info("Could not completely read file " + file.getName() + " as it is too long (" + length + " bytes, max supported "
						+ Integer.MAX_VALUE + ")");
				throw new IOException("Could not completely read file " + file.getName() + " as it is too long (" + length + " bytes, max supported "
						+ Integer.MAX_VALUE + ")");
			}

			// Create the byte array to hold the data
			byte[] bytes = new byte[(int) length];

			int offset = 0;
			int numRead = 0;

			// read may return fewer bytes than asked, so reading continues at the new offset until
			// the array is full or read returns -1 at end of stream.
			while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			}

			// Fewer bytes than the length reported earlier, for example when the file shrank in
			// the meantime, is treated as a failed read.
			if (offset < bytes.length) {
				ApLogManager.info("##### Could not completely read file" + file.getName());
				throw new IOException("Could not completely read file " + file.getName());
			}

			String strBytes = new String(bytes);

			return bytes;
		} finally {
			is.close();
		}
	}

	public void writeBytesToFile(byte[] bytes) throws IOException {

		String strFilepath = "D://user1//demo.html";
		String strBytes = new String(bytes);
		

		try {
			FileOutputStream fos = new FileOutputStream(strFilepath);
			fos.write(strBytes.getBytes());
			fos.close();
		} catch (FileNotFoundException fne) {
		} catch (IOException ioe) {
		}
	}

	/**
	 * Standalone launcher: uses the Nimbus look and feel when it is installed, logging any failure
	 * to set it, then builds the panel on the event dispatch thread with the no-argument
	 * constructor, which only lays out the widgets.
	 */
	public static void main(String args[]) {
		try {
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			ApLogManager.info("ClassNotFoundException " + ex);
		} catch (InstantiationException ex) {
			ApLogManager.info("InstantiationException " + ex);
		} catch (IllegalAccessException ex) {
			ApLogManager.info("IllegalAccessException" + ex);
		} catch (UnsupportedLookAndFeelException ex) {
			ApLogManager.info("UnsupportedLookAndFeelException " + ex);
		}

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ApHotspotSettingsPanel().setVisible(true);
			}
		});
	}

}
