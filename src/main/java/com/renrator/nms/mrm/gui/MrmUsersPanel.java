/*
 * Builds a Swing panel that lists, adds, edits and removes the server users held in the NmsUsers
 * of an MrmConfigCollection. Each user has a password and access codes for each resource. The
 * constructor lays out the widgets and fills the combos. initData then loads the users and builds
 * four sortable access tables (mesh, controller, FMC and AP group), each backed by a String[][]
 * array. Selecting a list entry runs showAccessTableFor, which copies the user's codes from the
 * working ACL maps, or from the original maps on reset, into the visible table; cell edits write
 * back into the arrays and the working maps. saveMrmUsersConfiguration turns the arrays back into
 * codes on NmsUser objects, while key, mouse and combo listeners set a dirty flag that callers
 * read.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NmsClientCollection;
import com.renrator.nms.tlv.NmsClientInfo;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.users.NmsUser;
import com.renrator.nms.users.NmsUsers;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**
 * This is the JPanel to configure the MeshResourceMimgr Users
 */
@SuppressWarnings("serial")
public class MrmUsersPanel extends AbstractConfigPanel implements
		TlvConstants {
	/**
	 * Configuration collection that supplies the user set, the mesh login entries whose keys
	 * become the mesh rows, and the object that getConfig returns.
	 */
	private MrmConfigCollection mcc = null;
	/**
	 * User store taken from mcc in the constructor. Adds, renames and removals go through it,
	 * while the name-clash lookups in the save path ask mcc.getNmsUsers() directly.
	 */
	private NmsUsers nmsUsers = null;
	/**
	 * Dirty flag. Typed keys, mouse clicks, combo selections made through an open popup and
	 * cell-editor choices set it; doClearFields clears it; isMrmUsersValueChanged reports it.
	 */
	public boolean mrmUsersCheckChanges = false;
	/**
	 * Set to true after a save, a single removal or a remove-all. Nothing in this class sets it
	 * back to false.
	 */
	public boolean saveChanges = false;
	private ApGroupLoginInfoMgr apGroupLoginInfoMgr = null;

	/**
	 * Label of the first list entry. Selecting it switches the form into create-new-user mode
	 * instead of editing a stored user, and this entry itself can never be removed.
	 */
	private static String CREATE_NEW_USER_STRING = MrmGuiUtils
			.getBundleString("<CREATE_USER_ENTRY>");

	/**
	 * Built-in account names, shared with MRM_GUEST below. Every check against them ignores case.
	 * They cannot be created again or removed, and showAccessTableFor locks their access settings
	 * while leaving their passwords editable.
	 */
	public static final String MRM_ADMIN = MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME;

	public static final String MRM_GUEST = MrmConfigCollection.DEFAULT_MRM_GUEST_USER_NAME;

	private static String HELP_TOPIC_ID = "server_cfg";

	/**
	 * Client sessions fetched over RMI in the constructor. It stays null when useRmi is false or
	 * the fetch throws, and checkSameClientLoggedIn then consults only loginInfo.
	 */
	private NmsClientCollection nmsClientColln;
	/**
	 * Login of this console's own session. A user with this name cannot be removed, either singly
	 * or by remove-all.
	 */
	private LoginInfo loginInfo;
	private JPanel accessPanel;
	private JTable accessSettingTable;
	private JComboBox accessTypeComboBox;
	private JPanel accessTypePanel;
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup2;
	private ButtonGroup buttonGroup3;
	private JComboBox defaultCombo;
	private JComboBox hotviewCombo;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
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
	private JPanel meshAccessPanel;
	private JList meshList;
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
	 * Backs meshList. It holds the create-new entry plus one entry per stored user name; renames
	 * replace the old entry with the new one.
	 */
	private SortedListModel mrmUsersListModel = new SortedListModel();
	private boolean userTextKeyPressed = false;
	/**
	 * Row data for the four access tables. Column 0 of each row holds the resource id used as the
	 * ACL map key, and column 1 holds the displayed access label. These arrays are passed to the
	 * UserTableModel constructors, and both the save loops and the cell editor index them by model
	 * row.
	 */
	private String[][] meshAccessTable = null;
	private String[][] ctrlAccessTable = null;
	private String[][] apAccessTable = null;
	private String[][] fmcAccessTable = null;
	/**
	 * Sortable table panels, one per access type. Their sorters turn a visible row number into the
	 * array row through modelIndex, so sorting never changes which id a code is stored under.
	 */
	private RenratorJTablePanel meshAccessSettingPanel;
	private RenratorJTablePanel ctrlAccessSettingPanel;
	private RenratorJTablePanel apAccessSettingPanel;
	private RenratorJTablePanel fmcAccessSettingPanel;
	/**
	 * Mesh ids, taken in initData from the keys of mcc.getLoginInfo() in the map's iteration
	 * order.
	 */
	private String[] initialMeshId = null;

	/**
	 * AP group names that receive rows: non-null, not named DEFAULT, and with isWriteToFile true.
	 */
	private ArrayList<String> apGroupArray = null;
	/**
	 * rowLength is the mesh row count and apGroupSize the AP row count. Both are fixed in initData
	 * and serve as loop bounds in the save, display and clear code.
	 */
	private int rowLength, apGroupSize;

	/**
	 * First-key flags for the two password fields. After a list selection the fields hold the
	 * stored hash, and the first key press in each field wipes it; UsersListValueChanged re-arms
	 * both flags.
	 */
	private boolean pwdKeyPressed = false;
	private boolean retypeKeyPressed = false;
	/**
	 * Chooses the source of the session list and the security level: the RMI remote object when
	 * true, local objects otherwise.
	 */
	private boolean useRmi = false;
	/**
	 * May be null, as may cisInfoMgr (the short constructor passes null for it). A null manager
	 * skips that table in initData and its loop in save.
	 */
	private ControllerMgr controllerMgr;
	private CisInfoMgr cisInfoMgr;

	/** aclHashMap for different access types **/
	private HashMap<String, HashMap<String, String>> aclHashMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * Working AP-group maps keyed by user name. Together with aclHashMap they hold unsaved cell
	 * edits, and showAccessTableFor reads them whenever it is not resetting.
	 */
	private HashMap<String, HashMap<String, String>> apAclHashMap = new HashMap<String, HashMap<String, String>>();

	/** aclhashMap for storing the values for different access types **/
	private HashMap<String, HashMap<String, String>> originalAclHashMap = new HashMap<String, HashMap<String, String>>();
	/**
	 * Original AP-group maps per user, read by showAccessTableFor on reset. The save path
	 * refreshes them, so Reset returns to the last saved state rather than the state at
	 * construction.
	 */
	private HashMap<String, HashMap<String, String>> originalApAclHashMap = new HashMap<String, HashMap<String, String>>();

	/** Creates new form MrmUsers */
	public MrmUsersPanel(MrmConfigCollection mcc, boolean useRmi,
			ApGroupLoginInfoMgr apGroupLoginInfoMgr,
			ControllerMgr controllerMgr, LoginInfo loginInfo) {
		// Delegates with a null CIS manager, so no FMC table is built and the FMC access type is
		// never offered.
		this(mcc, useRmi, apGroupLoginInfoMgr, controllerMgr, null, loginInfo);
	}

	/** Creates new form MrmUsers */
	public MrmUsersPanel(MrmConfigCollection mcc, boolean useRmi,
			ApGroupLoginInfoMgr apGroupLoginInfoMgr,
			ControllerMgr controllerMgr, CisInfoMgr cisInfoMgr,
			LoginInfo loginInfo) {
		// The widgets must exist before anything below touches them. The managers must be assigned
		// before updateAccessTypeComboBox, which tests them, and the combos must be filled before
		// initData, whose setSelectedIndex calls need items to select.
		initComponents();
		this.useRmi = useRmi;
		this.mcc = mcc;
		this.nmsUsers = this.mcc.getNmsUsers();
		this.apGroupLoginInfoMgr = apGroupLoginInfoMgr;
		this.controllerMgr = controllerMgr;
		this.cisInfoMgr = cisInfoMgr;
		this.loginInfo = loginInfo;
		// A failed session fetch is only logged, leaving nmsClientColln null so that the panel
		// still opens.
		if (useRmi) {
			try {
				this.nmsClientColln = NmsRmiUtil.getRmiRemoteObject()
						.getNmsClientSessionInfo();
			} catch (Exception e) {
				Debug.error(e);
			}
		}

		// Installs the document filters on the name and password fields before any text can be
		// typed.
		addValidation();

		updatehvCombo();
		updatedefaultCombo();
		updateAccessTypeComboBox();
		initData();
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		this.buttonGroup1 = new javax.swing.ButtonGroup();
		this.buttonGroup2 = new javax.swing.ButtonGroup();
		this.buttonGroup3 = new javax.swing.ButtonGroup();
		this.jPanel4 = new javax.swing.JPanel();
		this.macListLabel = new javax.swing.JLabel();
		this.jScrollPane1 = new javax.swing.JScrollPane();
		this.meshList = new javax.swing.JList();
		this.jPanel2 = new javax.swing.JPanel();
		this.jPanel7 = new javax.swing.JPanel();
		this.removeButton = new javax.swing.JButton();
		this.removeAllButton = new javax.swing.JButton();
		this.jPanel3 = new javax.swing.JPanel();
		this.jPanel5 = new javax.swing.JPanel();
		this.userLabel = new javax.swing.JLabel();
		this.pwdLabel = new javax.swing.JLabel();
		this.pwdPasswordField = new javax.swing.JPasswordField();
		this.retypeLabel = new javax.swing.JLabel();
		this.retypePasswordField = new javax.swing.JPasswordField();
		this.userTextField = new javax.swing.JTextField();
		this.jPanel1 = new javax.swing.JPanel();
		this.jPanel8 = new javax.swing.JPanel();
		this.jLabel1 = new javax.swing.JLabel();
		this.jLabel2 = new javax.swing.JLabel();
		this.defaultCombo = new javax.swing.JComboBox();
		this.hotviewCombo = new javax.swing.JComboBox();
		this.meshAccessPanel = new javax.swing.JPanel();
		this.accessTypePanel = new javax.swing.JPanel();
		this.jLabel3 = new javax.swing.JLabel();
		this.accessTypeComboBox = new javax.swing.JComboBox();
		this.accessPanel = new javax.swing.JPanel();
		this.accessSettingTable = new javax.swing.JTable();
		this.jPanel6 = new javax.swing.JPanel();
		this.resetButton = new javax.swing.JButton();
		this.jPanel9 = new javax.swing.JPanel();
		this.statusLabel = new javax.swing.JLabel();

		// The layout stacks three blocks vertically: the user list with the Remove buttons, the
		// entry form (name, passwords, access combos, access-type selector with its table, Reset),
		// and the status line.
		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setMinimumSize(new java.awt.Dimension(385, 450));
		setPreferredSize(new java.awt.Dimension(385, 450));
		setLayout(new javax.swing.BoxLayout(this,
				javax.swing.BoxLayout.Y_AXIS));

		this.jPanel4.setLayout(new BorderLayout());

		this.macListLabel
				.setText(MrmGuiUtils.getBundleString("Configured_Users_List"));
		this.jPanel4.add(this.macListLabel, BorderLayout.NORTH);

		this.jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 80));
		// The list shares mrmUsersListModel, so adding or removing names in the model updates the
		// list at once.
		this.meshList.setModel(mrmUsersListModel);
		this.meshList
				.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		this.meshList.setMinimumSize(new java.awt.Dimension(150, 80));
		// The prototype value only sets the cell width; it never becomes a list entry.
		this.meshList.setPrototypeCellValue("888.888.888.888");
		this.meshList.setVisibleRowCount(6);
		// Every selection change, including the clearSelection calls after a save or removal, runs
		// UsersListValueChanged.
		this.meshList
				.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
					public void valueChanged(
							javax.swing.event.ListSelectionEvent evt) {
						UsersListValueChanged(evt);
					}
				});

		this.jScrollPane1.setViewportView(this.meshList);

		this.jPanel4.add(this.jScrollPane1, BorderLayout.CENTER);

		this.jPanel2.setLayout(new BorderLayout());

		this.jPanel7.setLayout(new java.awt.GridLayout(0, 1));

		this.removeButton.setText(MrmGuiUtils.getBundleString("Remove"));

		this.removeButton.setToolTipText(MrmGuiUtils
				.getBundleString("Delete_selected_Users"));
		this.removeButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeMrmUser(evt);
			}
		});

		this.jPanel7.add(this.removeButton);

		this.removeAllButton.setText(MrmGuiUtils.getBundleString("Remove_All"));

		this.removeAllButton.setToolTipText(MrmGuiUtils
				.getBundleString("Delete_all_users"));
		this.removeAllButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						removeAllMrmUsers(evt);
					}
				});

		this.jPanel7.add(this.removeAllButton);

		this.jPanel2.add(this.jPanel7, BorderLayout.SOUTH);

		this.jPanel4.add(this.jPanel2, BorderLayout.EAST);

		add(this.jPanel4);

		// The entry form groups the name and password fields, the access settings and the Reset
		// button.
		this.jPanel3.setBorder(javax.swing.BorderFactory
				.createTitledBorder(MrmGuiUtils
						.getBundleString("New_List_Entry")));
		this.jPanel3.setMinimumSize(new java.awt.Dimension(395, 394));
		this.jPanel3.setPreferredSize(new java.awt.Dimension(395, 384));
		this.jPanel3.setLayout(new javax.swing.BoxLayout(this.jPanel3,
				javax.swing.BoxLayout.Y_AXIS));

		this.jPanel5.setLayout(new java.awt.GridBagLayout());

		this.userLabel.setText(MrmGuiUtils.getBundleString("Username:"));
		java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints4.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel5.add(this.userLabel, gridBagConstraints4);

		this.pwdLabel.setText(MrmGuiUtils.getBundleString("Password:"));
		java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 2;
		gridBagConstraints5.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints5.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel5.add(this.pwdLabel, gridBagConstraints5);

		this.pwdPasswordField.setColumns(12);

		this.pwdPasswordField
				.setToolTipText(MrmGuiUtils
						.getBundleString("Enter_HotView_Server_password"));

		this.pwdPasswordField
				.setMinimumSize(new java.awt.Dimension(166, 25));
		// keyPressed wipes the hash-filled field once, while keyTyped marks the panel dirty on
		// every key.
		this.pwdPasswordField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				pwdPasswordFieldKeyTyped(evt);
			}

			public void keyPressed(java.awt.event.KeyEvent evt) {
				pwdPasswordFieldKeyPressed(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 2;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints6.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel5.add(this.pwdPasswordField, gridBagConstraints6);

		this.retypeLabel.setText(MrmGuiUtils
				.getBundleString("Re-type_Password_:"));
		java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
		gridBagConstraints7.gridx = 0;
		gridBagConstraints7.gridy = 3;
		gridBagConstraints7.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints7.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel5.add(this.retypeLabel, gridBagConstraints7);

		this.retypePasswordField.setColumns(12);
		this.retypePasswordField
				.setToolTipText(MrmGuiUtils
						.getBundleString("Re-enter_the_password"));
		this.retypePasswordField
				.addKeyListener(new java.awt.event.KeyAdapter() {
					public void keyPressed(java.awt.event.KeyEvent evt) {
						retypePasswordFieldKeyPressed(evt);
					}

					public void keyTyped(java.awt.event.KeyEvent evt) {
						retypePasswordFieldKeyTyped(evt);
					}
				});

		java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 3;
		gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints8.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel5.add(this.retypePasswordField, gridBagConstraints8);

		this.userTextField.setColumns(12);
		this.userTextField
				.setToolTipText(MrmGuiUtils
						.getBundleString("Enter_HotView_Server_username"));
		this.userTextField.setMinimumSize(new java.awt.Dimension(166, 25));

		this.userTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				userTextFieldKeyTyped(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints9.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel5.add(this.userTextField, gridBagConstraints9);

		this.jPanel3.add(this.jPanel5);

		// The access section holds the two fixed-meaning combos and, below them, the per-resource
		// table for the chosen access type.
		this.jPanel1.setBorder(javax.swing.BorderFactory
				.createTitledBorder(MrmGuiUtils
						.getBundleString("Access_Privileges_Settings")));
		this.jPanel1.setMinimumSize(new java.awt.Dimension(383, 240));
		this.jPanel1.setPreferredSize(new java.awt.Dimension(383, 240));
		this.jPanel1.setLayout(new javax.swing.BoxLayout(this.jPanel1,
				javax.swing.BoxLayout.Y_AXIS));

		this.jPanel8.setMinimumSize(new java.awt.Dimension(498, 26));
		this.jPanel8.setLayout(new java.awt.GridBagLayout());

		this.jLabel1.setText(MrmGuiUtils
				.getBundleString("Server_Configuration_:"));
		this.jLabel1.setToolTipText(MrmGuiUtils
				.getBundleString("Set_user's_access_to_the_Server_Configuration"));
		java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
		gridBagConstraints10.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints10.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints10.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel8.add(this.jLabel1, gridBagConstraints10);

		this.jLabel2.setText(MrmGuiUtils.getBundleString("Default_Access_:"));
		this.jLabel2
				.setToolTipText(MrmGuiUtils
						.getBundleString("Set_user's_access_to_any_mesh_not_explicitly_listed_below"));
		java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints11.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints11.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel8.add(this.jLabel2, gridBagConstraints11);

		this.defaultCombo
				.setToolTipText(MrmGuiUtils
						.getBundleString("Set_user's_access_to_any_mesh_not_explicitly_listed_below"));
		this.defaultCombo.setPreferredSize(new java.awt.Dimension(150, 24));

		// A mouse click marks the panel dirty, and so does a selection made with the popup open,
		// through the item listener below.
		this.defaultCombo.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				defaultComboMouseClicked(evt);
			}
		});
		this.defaultCombo.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				defaultComboItemStateChanged(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 1;
		gridBagConstraints12.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints12.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel8.add(this.defaultCombo, gridBagConstraints12);

		this.hotviewCombo
				.setToolTipText(MrmGuiUtils
						.getBundleString("Set_user's_access_to_the_Server_Configuration"));
		this.hotviewCombo.setPreferredSize(new java.awt.Dimension(150, 24));

		this.hotviewCombo.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				hotviewComboMouseClicked(evt);
			}
		});
		this.hotviewCombo.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				hotviewComboItemStateChanged(evt);
			}
		});

		java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 0;
		gridBagConstraints13.fill = java.awt.GridBagConstraints.VERTICAL;
		gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints13.insets = new java.awt.Insets(4, 4, 4, 4);
		this.jPanel8.add(this.hotviewCombo, gridBagConstraints13);

		this.jPanel1.add(this.jPanel8);

		this.meshAccessPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(MrmGuiUtils
						.getBundleString("Access_Privileges")));
		this.meshAccessPanel.setMinimumSize(new java.awt.Dimension(498, 94));
		this.meshAccessPanel.setPreferredSize(new java.awt.Dimension(300, 120));
		this.meshAccessPanel.setLayout(new BorderLayout());

		this.jLabel3.setText(MrmGuiUtils
				.getBundleString("Select_Access_Type_:"));
		this.accessTypePanel.add(this.jLabel3);

		this.accessTypeComboBox.setPreferredSize(new java.awt.Dimension(130,
				22));
		// Choosing an access type swaps the table shown beneath the selector.
		this.accessTypeComboBox
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						accessTypeComboBoxActionPerformed(evt);
					}
				});

		this.accessTypePanel.add(this.accessTypeComboBox);

		this.meshAccessPanel.add(this.accessTypePanel, BorderLayout.NORTH);

		this.accessPanel.setLayout(new BorderLayout());

		// Placeholder model. initData points accessSettingTable at the mesh panel's table, and
		// later code only works with the type tables.
		this.accessSettingTable.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null },
						{ null, null, null, null },
						{ null, null, null, null } }, new String[] {
						"Title 1", "Title 2", "Title 3", "Title 4" }));

		// This listener is attached to the placeholder table object only; for the type tables,
		// dirty marking comes from the combo editor that setAccessColumnEditable installs.
		this.accessSettingTable
				.addMouseListener(new java.awt.event.MouseAdapter() {
					public void mouseClicked(java.awt.event.MouseEvent evt) {
						accessSettingTableMouseClicked(evt);
					}
				});

		this.accessPanel.add(this.accessSettingTable, BorderLayout.CENTER);

		this.meshAccessPanel.add(this.accessPanel, BorderLayout.CENTER);

		this.jPanel1.add(this.meshAccessPanel);

		this.jPanel3.add(this.jPanel1);

		this.resetButton.setText(MrmGuiUtils.getBundleString("Reset"));

		this.resetButton.setToolTipText(MrmGuiUtils
				.getBundleString("Reset_selected_user_settings"));
		this.resetButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						resetButtonActionPerformed(evt);
					}
				});

		// Reset redisplays the selected user's saved codes from the original maps.
		this.jPanel6.add(this.resetButton);

		this.jPanel3.add(this.jPanel6);

		add(this.jPanel3);

		// The status line reports the last add, modify or removal.
		this.jPanel9.setFont(new java.awt.Font("Dialog", 0, 10));
		this.jPanel9.setMinimumSize(new java.awt.Dimension(151, 15));
		this.jPanel9.setPreferredSize(new java.awt.Dimension(170, 20));
		this.jPanel9.setLayout(new BorderLayout());

		this.statusLabel.setFont(new java.awt.Font("Dialog", 0, 12));
		this.statusLabel
				.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		this.statusLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
		this.statusLabel
				.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
		this.statusLabel.setMaximumSize(new java.awt.Dimension(32767, 32767));
		this.statusLabel.setMinimumSize(new java.awt.Dimension(151, 15));
		this.statusLabel.setPreferredSize(new java.awt.Dimension(170, 15));
		this.jPanel9.add(this.statusLabel, BorderLayout.CENTER);

		add(this.jPanel9);

	}

	/**
	 * Only selections made while the popup is open count as user changes. The setSelectedIndex
	 * calls in doClearFields, initData and displayAclInCombo also fire SELECTED events but leave
	 * the flag alone.
	 */
	private void defaultComboItemStateChanged(java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (this.defaultCombo.isPopupVisible()) {
				this.mrmUsersCheckChanges = true;
			}
		}
	}

	/**
	 * Same rule as the default combo: only selections made through the open popup mark the panel
	 * dirty.
	 */
	private void hotviewComboItemStateChanged(java.awt.event.ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (this.hotviewCombo.isPopupVisible()) {
				this.mrmUsersCheckChanges = true;
			}
		}
	}

	/*
	 * This method is called when the user changes the AccessTypeComboBox.
	 * 
	 * @param evt ActionEvent
	 */
	private void accessTypeComboBoxActionPerformed(
			java.awt.event.ActionEvent evt) {
		// Redraws from the working maps (isReset false), so unsaved cell edits made under the
		// previous type reappear when the user switches back to it.
		String accessType = this.accessTypeComboBox.getSelectedItem()
				.toString();
		showAccessTableFor(accessType, false);
		revalidate();

	}

	private void retypePasswordFieldKeyPressed(java.awt.event.KeyEvent evt)
	{
		// Only the first key press since the last list selection empties the field, removing the
		// hash text so that a fresh password is typed; later presses pass through untouched.
		if (!this.retypeKeyPressed) {
			this.retypeKeyPressed = true;
			this.retypePasswordField.setText("");
		}
	}

	private void pwdPasswordFieldKeyPressed(java.awt.event.KeyEvent evt)
	{
		// Same first-key wipe as the retype field, controlled by its own flag.
		if (!this.pwdKeyPressed) {
			this.pwdKeyPressed = true;
			this.pwdPasswordField.setText("");
		}
	}

	/**
	 * Method to update the defaultCombo box.
	 */
	private void updatedefaultCombo() {
		// The item order fixes the indices used elsewhere: 0 READ_WRITE, 1 READ_ONLY, 2
		// DENY_ACCESS. displayAclInCombo, doClearFields and initData select these positions by
		// number.
		this.defaultCombo.removeAllItems();
		this.defaultCombo.addItem(MrmGuiUtils
				.getBundleString("READ_WRITE"));
		this.defaultCombo
				.addItem(MrmGuiUtils.getBundleString("READ_ONLY"));
		this.defaultCombo.addItem(MrmGuiUtils
				.getBundleString("DENY_ACCESS"));

	}

	/**
	 * MEthod to update the hotviewCombo.
	 */
	private void updatehvCombo() {
		// Index 0 is ADMIN_ACCESS and index 1 is DENY_ACCESS. doClearFields and initData select 1,
		// so server configuration access starts out denied.
		this.hotviewCombo.removeAllItems();
		this.hotviewCombo.addItem(MrmGuiUtils
				.getBundleString("ADMIN_ACCESS"));
		this.hotviewCombo.addItem(MrmGuiUtils
				.getBundleString("DENY_ACCESS"));
	}

	/**
	 * This method saves the various configurations for the MRM clients.
	 */
	public void saveMrmUsersConfiguration() {
		// Stops before any change when isValidInput rejects the name or passwords; isValidInput
		// has already shown its dialog.
		if (!isValidInput()) {
			return;
		}

		String userName = this.userTextField.getText().trim();
		String userPassword = "";
		try {
			userPassword = new String(this.pwdPasswordField.getPassword());
		} catch (Exception e1) {
			Debug.error(e1);
			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("The_Password_could_not_be_added"),
					MrmGuiUtils
							.getBundleString("Password_not_inserted"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Requires a selected entry, because getSelectedValue() is used without a null check. The
		// create-new entry takes the add branch; any other entry edits that stored user.
		if (this.meshList.getSelectedValue().equals(CREATE_NEW_USER_STRING)) { // if
			// the
			// selected
			// userName
			// is
			// CREATE_NEW_USER_STRING
			NmsUser nmsUser = new NmsUser();
			HashMap<String, String> aclHMap = new HashMap<String, String>();
			HashMap<String, String> apAclHMap = new HashMap<String, String>();
			// Refuses a name already in the store (exact lookup) and any spelling of a built-in
			// name regardless of case, so a differently cased built-in name cannot be added as a
			// new user.
			if (this.mcc.getNmsUsers().get(userName) != null) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils
						.getBundleString("User_already_exists"),
						MrmGuiUtils.getBundleString("User_Exists"),
						JOptionPane.ERROR_MESSAGE);
				return;
			} else if (userName.equalsIgnoreCase(MRM_ADMIN) || userName.equalsIgnoreCase(MRM_GUEST)) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils
						.getBundleString("User_already_exists"),
						MrmGuiUtils.getBundleString("User_Exists"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			String str = "";
			// Key -1 holds the default access code and -2 the server configuration code. For
			// example, with defaultCombo on READ_ONLY and hotviewCombo on ADMIN_ACCESS the map
			// gets -1 as 1 and -2 as 7.
			aclHMap.put("-1", retreiveDefaultComboValue());
			aclHMap.put("-2", retreiveAdminComboValue());
			str = "";
			int cmSize = 0;
			// For each visible controller row, the label is turned into a code (READ_WRITE 3,
			// READ_ONLY 1, DENY_ACCESS 0, anything else the current default code) and stored under
			// the controller id from column 0.
			if (this.controllerMgr != null) {
				cmSize = this.controllerMgr.size();
				if (this.ctrlAccessTable == null) {
					this.ctrlAccessTable = new String[cmSize][2];
				}

				for (int i = 0; i < this.controllerMgr.size(); i++) {

					// modelIndex converts the sorted row position into the array row, so a sorted
					// table still stores each code under the right controller id.
					int modelIndex = this.ctrlAccessSettingPanel.getSorter()
							.modelIndex(i);

					if (this.ctrlAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("READ_WRITE")) {
						str = "3";
					} else if (this.ctrlAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("READ_ONLY")) {
						str = "1";
					} else if (this.ctrlAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("DENY_ACCESS")) {
						str = "0";
					} else {
						str = retreiveDefaultComboValue();
					}
					aclHMap.put(this.ctrlAccessTable[modelIndex][0], str);
					// The working map gets its own copy, so cell edits do not change the user's
					// map held in originalAclHashMap.
					this.aclHashMap.put(userName, new HashMap(aclHMap));
					// The original map keeps aclHMap itself, the same map passed to setAclConfig
					// below, so a later Reset shows exactly these saved values.
					this.originalAclHashMap.put(userName, aclHMap);
				}
			}

			// FMC rows are coded the same way and keyed by the cisId-serialNo string that initData
			// builds.
			if (this.cisInfoMgr != null) {
				int fmcSize = this.cisInfoMgr.size();
				if (this.fmcAccessTable == null) {
					this.fmcAccessTable = new String[fmcSize][2];
				}
				for (int i = 0; i < this.cisInfoMgr.size(); i++) {
					int modelIndex = this.fmcAccessSettingPanel.getSorter()
							.modelIndex(i);
					if (this.fmcAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("READ_WRITE")) {
						str = "3";
					} else if (this.fmcAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("READ_ONLY")) {
						str = "1";
					} else if (this.fmcAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("DENY_ACCESS")) {
						str = "0";
					} else {
						str = retreiveDefaultComboValue();
					}
					aclHMap.put(this.fmcAccessTable[modelIndex][0], str);
					this.aclHashMap.put(userName, new HashMap(aclHMap));
					this.originalAclHashMap.put(userName, aclHMap);
				}

			}

			int lineLen = this.mcc.getLoginInfo().size();
			// Mesh rows are bounded by rowLength and keyed by mesh id. They go into the same
			// aclHMap as the controller and FMC rows, so one map carries all three types.
			for (int i = 0; i < this.rowLength; i++) {
				int modelIndex = this.meshAccessSettingPanel.getSorter()
						.modelIndex(i);

				if (this.meshAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("READ_WRITE")) {
					str = "3";
				} else if (this.meshAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("READ_ONLY")) {
					str = "1";
				} else if (this.meshAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("DENY_ACCESS")) {
					str = "0";
				} else {
					str = retreiveDefaultComboValue();
				}
				aclHMap.put(this.meshAccessTable[modelIndex][0], str);
				this.aclHashMap.put(userName, new HashMap(aclHMap));
				this.originalAclHashMap.put(userName, aclHMap);
			}
			// AP-group codes go into a separate map. Key -3 holds the default code that
			// showAccessTableFor falls back to for a group with no entry.
			apAclHMap.put("-3", retreiveDefaultComboValue());
			for (int i = 0; i < this.apGroupSize; i++) {
				int modelIndex = this.apAccessSettingPanel.getSorter()
						.modelIndex(i);

				if (this.apAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("READ_WRITE")) {
					str = "3";
				} else if (this.apAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("READ_ONLY")) {
					str = "1";
				} else if (this.apAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("DENY_ACCESS")) {
					str = "0";
				} else {
					str = retreiveDefaultComboValue();
				}
				apAclHMap.put(this.apAccessTable[modelIndex][0], str);
				this.apAclHashMap.put(userName, new HashMap<String, String>(apAclHMap));
				this.originalApAclHashMap.put(userName, apAclHMap);
			}
			// The name joins the list model; then the NmsUser gets its name, password and both
			// maps, and is added to the store.
			this.mrmUsersListModel.addElement(userName);
			nmsUser.saveUserName(userName);
			nmsUser.setPassword(userPassword);
			nmsUser.setAclConfig(aclHMap);
			nmsUser.setApAclConfig(apAclHMap);
			nmsUsers.addUser(nmsUser);
			this.statusLabel.setText(MrmGuiUtils
					.getBundleString("Added_a_new_user_:")
					+ userName);
		} else { // The usernam is not the "create new user entry."

			// The edit path works on the stored NmsUser. aclHMap and apAclHMap are the maps its
			// getters return, and the loops below write each code both through the getter and into
			// these locals.
			String oldUserName = this.meshList.getSelectedValue().toString();
			NmsUser nmsUser = nmsUsers.get(oldUserName);
			HashMap aclHMap = nmsUser.getAclConfig();
			HashMap<String, String> apAclHMap = nmsUser.getApAclConfig();
			// A rename is refused if the new name is taken. Otherwise the user is renamed, removed
			// under the old key and its list entry replaced; addUser at the end of this branch
			// stores the object again.
			if (!userName.equals(oldUserName)) {
				NmsUser nmsUser1 = this.mcc.getNmsUsers().get(
						userName);
				if (nmsUser1 != null) {
					JOptionPane.showMessageDialog(this, MrmGuiUtils
							.getBundleString("User_already_exists"),
							MrmGuiUtils.getBundleString("User_Exists"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				nmsUser.saveUserName(userName);
				this.nmsUsers.remove(oldUserName);
				this.mrmUsersListModel.removeElement(oldUserName);
				this.mrmUsersListModel.addElement(userName);
			}

			// The password fields were filled with the stored hash, so unchanged text equals
			// retreiveHashedPassword() and the password is kept. Typing a new password makes the
			// texts differ, and setPassword receives the typed text.
			if (!userPassword.equals(nmsUser.retreiveHashedPassword())) {
				nmsUser.setPassword(userPassword);

			}

			// Refreshes -1 and -2 from the combos before the loops, because any row whose label
			// matches none of the three access labels falls back to the -1 value written here.
			nmsUser.getAclConfig().put("-1", retreiveDefaultComboValue());
			nmsUser.getAclConfig().put("-2", retreiveAdminComboValue());

			String str = "";
			if (this.controllerMgr != null) {
				int cmSize = this.controllerMgr.size();
				if (this.ctrlAccessTable == null) {
					this.ctrlAccessTable = new String[cmSize][2];
				}
				for (int i = 0; i < this.controllerMgr.size(); i++) {
					int modelIndex = this.ctrlAccessSettingPanel.getSorter()
							.modelIndex(i);

					/** Convert the User selected aclMap settings to Integers **/
					str = "";
					if (this.ctrlAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("READ_WRITE")) {
						str = "3";
					} else if (this.ctrlAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("READ_ONLY")) {
						str = "1";
					} else if (this.ctrlAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("DENY_ACCESS")) {
						str = "0";
					} else {
						str = nmsUser.getAclConfig().get("-1");
					}
					nmsUser.getAclConfig().put(
							this.ctrlAccessTable[modelIndex][0], str);
					aclHMap.put(this.ctrlAccessTable[modelIndex][0], str);
					// Working and original entries move from the old name to the new one on every
					// row. For a user that was not renamed, the remove and put use the same key
					// and simply refresh the entry.
					this.aclHashMap.remove(oldUserName);
					this.aclHashMap.put(userName, new HashMap(aclHMap));
					this.originalAclHashMap.remove(oldUserName);
					this.originalAclHashMap.put(userName, aclHMap);
				}
			}

			if (this.cisInfoMgr != null) {
				int cmSize = this.cisInfoMgr.size();
				if (this.fmcAccessTable == null) {
					this.fmcAccessTable = new String[cmSize][2];
				}
				for (int i = 0; i < this.cisInfoMgr.size(); i++) {
					int modelIndex = this.fmcAccessSettingPanel.getSorter()
							.modelIndex(i);

					/** Convert the User selected aclMap settings to Integers **/
					str = "";
					if (this.fmcAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("READ_WRITE")) {
						str = "3";
					} else if (this.fmcAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("READ_ONLY")) {
						str = "1";
					} else if (this.fmcAccessTable[modelIndex][1] == MrmGuiUtils
							.getBundleString("DENY_ACCESS")) {
						str = "0";
					} else {
						str = nmsUser.getAclConfig().get("-1");
					}
					nmsUser.getAclConfig().put(
							this.fmcAccessTable[modelIndex][0], str);
					aclHMap.put(this.fmcAccessTable[modelIndex][0], str);
					this.aclHashMap.remove(oldUserName);
					this.aclHashMap.put(userName, new HashMap(aclHMap));
					this.originalAclHashMap.remove(oldUserName);
					this.originalAclHashMap.put(userName, aclHMap);
				}

			}

			int lineLen = this.mcc.getLoginInfo().size();
			// Mesh rows here are bounded by the current size of mcc.getLoginInfo(), and each code
			// goes both into the user's own map and into aclHMap.
			for (int i = 0; i < lineLen; i++) {
				int modelIndex = this.meshAccessSettingPanel.getSorter()
						.modelIndex(i);

				str = "";
				/** Convert the User selected aclMap settings to Integers **/
				if (this.meshAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("READ_WRITE")) {
					str = "3";
				} else if (this.meshAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("READ_ONLY")) {
					str = "1";
				} else if (this.meshAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("DENY_ACCESS")) {
					str = "0";
				} else {
					str = nmsUser.getAclConfig().get("-1");
				}
				nmsUser.getAclConfig().put(this.meshAccessTable[modelIndex][0],
						str);
				aclHMap.put(this.meshAccessTable[modelIndex][0], str);
				this.aclHashMap.remove(oldUserName);
				this.aclHashMap.put(userName, new HashMap(aclHMap));
				this.originalAclHashMap.remove(oldUserName);
				this.originalAclHashMap.put(userName, aclHMap);
			}

			/** setting the Ap list **/

			nmsUser.getApAclConfig().put("-3", retreiveDefaultComboValue());
			// AP rows fall back to the -3 default stored just above instead of the mesh default.
			for (int i = 0; i < this.apGroupSize; i++) {
				int modelIndex = this.apAccessSettingPanel.getSorter()
						.modelIndex(i);

				str = "";
				if (this.apAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("READ_WRITE")) {
					str = "3";
				} else if (this.apAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("READ_ONLY")) {
					str = "1";
				} else if (this.apAccessTable[modelIndex][1] == MrmGuiUtils
						.getBundleString("DENY_ACCESS")) {
					str = "0";
				} else {
					str = nmsUser.getApAclConfig().get("-3");
				}

				nmsUser.getApAclConfig().put(this.apAccessTable[modelIndex][0],
						str);
				apAclHMap.put(this.apAccessTable[modelIndex][0], str);
				this.apAclHashMap.remove(oldUserName);
				this.apAclHashMap.put(userName, new HashMap<String, String>(apAclHMap));
				this.originalApAclHashMap.remove(oldUserName);
				this.originalApAclHashMap.put(userName, apAclHMap);
			}
			// Stores the edited user again under its current name.
			nmsUsers.addUser(nmsUser);
			this.statusLabel.setText(MrmGuiUtils
					.getBundleString("Modified_info_for_user_:")
					+ oldUserName);
		}

		try {
			// Clearing the selection fires the list listener, which locks the form through the
			// empty-selection branch of showAccessTableFor. An exception here is only logged, so
			// the fields are still cleared and locked below.
			this.meshList.clearSelection();
		} catch (Exception ex) {
			Debug.error(ex);
		}
		doClearFields();
		isEditableFields(false);
		setAccessColumnEditable(false);
		// Lets callers see that users were added or modified.
		this.saveChanges = true;

	}

	/**
	 * This method reset the properties to the originally stored configuration.
	 */
	private void resetButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Needs a selected entry, because the selection is dereferenced directly. Redraws from the
		// original maps (isReset true); for the create-new entry this clears the form instead.
		String oldUserName = this.meshList.getSelectedValue().toString();
		String accessType = this.accessTypeComboBox.getSelectedItem()
				.toString();
		showAccessTableFor(accessType, true);
		revalidate();
	}


	private void defaultComboMouseClicked(java.awt.event.MouseEvent evt)
	{
		// Any click on the combo marks the panel dirty, even when the value ends up unchanged.
		this.mrmUsersCheckChanges = true;
	}

	private void hotviewComboMouseClicked(java.awt.event.MouseEvent evt)
	{
		this.mrmUsersCheckChanges = true;
	}

	private void accessSettingTableMouseClicked(java.awt.event.MouseEvent evt)
	{
		this.mrmUsersCheckChanges = true;
	}

	private void retypePasswordFieldKeyTyped(java.awt.event.KeyEvent evt)
	{
		// Any key typed in the name or password fields marks the panel dirty, whether or not the
		// text really changes.
		this.mrmUsersCheckChanges = true;
	}

	private void pwdPasswordFieldKeyTyped(java.awt.event.KeyEvent evt)
	{
		this.mrmUsersCheckChanges = true;
	}

	private void userTextFieldKeyTyped(java.awt.event.KeyEvent evt)
	{
		this.mrmUsersCheckChanges = true;
	}

	/**
	 * Returns the selected combo item value for defaultCombo.
	 * 
	 * @return Item selected in defaultCombo
	 */
	private String retreiveDefaultComboValue() {
		String returnAclStr = "";
		// With no selection (index -1) the result is "0", i.e. deny; otherwise the label is
		// converted, so READ_ONLY gives "1".
		if (this.defaultCombo.getSelectedIndex() == -1) {
			returnAclStr = Integer.toString(0);
		} else {
			String selItem = this.defaultCombo.getSelectedItem().toString();
			returnAclStr = convertAclToIntegerStrings(selItem);

		}
		return returnAclStr;
	}

	/**
	 * Maps an access label to its code: READ_WRITE gives "3", READ_ONLY "1", DENY_ACCESS "0". Any
	 * other string, including null, gives an empty string. Public, so other classes can call it
	 * too.
	 */
	public String convertAclToIntegerStrings(String selItem) {
		String rtnStr="";
		
		if (selItem == MrmGuiUtils.getBundleString("READ_WRITE")) {
			rtnStr = "3";
		} else if (selItem == MrmGuiUtils
				.getBundleString("READ_ONLY")) {
			rtnStr = "1";
		} else if (selItem == MrmGuiUtils.getBundleString("DENY_ACCESS")){
			rtnStr = "0";
		}
		
		return rtnStr;
	}

	/**
	 * Returns the selected combo item value for hotviewCombo.
	 * 
	 * @return Item selected in hotviewCombo
	 */
	private String retreiveAdminComboValue() {
		String returnHvStr = "";
		// ADMIN_ACCESS gives "7", DENY_ACCESS "0", no selection "0", and any other label an empty
		// string. displayAclInCombo reads 7 back by testing bit 4.
		if (this.hotviewCombo.getSelectedIndex() == -1) {
			returnHvStr = Integer.toString(0);
		} else {
			String selItem = this.hotviewCombo.getSelectedItem().toString();
			if (selItem == MrmGuiUtils
					.getBundleString("ADMIN_ACCESS")) {
				returnHvStr = "7";
			}

			else if (selItem == MrmGuiUtils
					.getBundleString("DENY_ACCESS")) {
				returnHvStr = "0";
			}
		}
		return returnHvStr;
	}

	/**
	 * This method checks whether the correct password and username are inserted
	 * in the GUI.
	 */
	public boolean isValidInput() {
		// Checks run in order: a non-blank name, matching password fields, a strong password when
		// the security level is 1, then confirmation of a blank password. Each failure shows a
		// dialog and returns false.
		String userNameString = this.userTextField.getText();
		if (userNameString.equals(null) || userNameString.trim().equals("")) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("Username_cannot_be_blank.Enter_some_value."),
					MrmGuiUtils.getBundleString("Username_Blank"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			String tempPassChars = new String(this.pwdPasswordField
					.getPassword());
			String tempRetypeChars = new String(this.retypePasswordField
					.getPassword());
			if (!tempPassChars.equals(tempRetypeChars)) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils
						.getBundleString("Passwords_do_not_match.Please_check_the_passwords"),
						MrmGuiUtils.getBundleString("Password_Mismatch"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// The level comes from the server over RMI for this client id when useRmi is set, and
			// from the local certificate manager otherwise.
			int securityLevel = 0;
			if(useRmi) {
				try {
					securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(
							RenratorUtil.getClientId());
				} catch (RemoteException e) {
					Debug.error(e);
				}
			} else {
				securityLevel = FtCertificateManager.getInstance().getSecurityLevel();
			}
			// security level 1 requires a strong password
			if (securityLevel == 1) {
				// checkStrongPassword returns an NmsResult. When its status is false, its message
				// is appended to the error dialog and the save is refused.
				NmsResult nmsRes = RenratorUtil.checkStrongPassword(tempPassChars);
				if(!nmsRes.getReturnStatus()) {
					JOptionPane.showMessageDialog(this, MrmGuiUtils
							.getBundleString("Invalid_Password:")+"\n"+nmsRes.getReturnMessage(),
							MrmGuiUtils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
			// A blank password needs explicit confirmation: YES accepts it, and NO returns the
			// user to the form with nothing saved.
			if (tempPassChars.equalsIgnoreCase("")) {
				int selectedOption = JOptionPane.showConfirmDialog(this,
						MrmGuiUtils
								.getBundleString("It_is_recommended_to_use_a_password_to_secure_access_to_HotView_Server.")
								+ " "
								+ MrmGuiUtils.getBundleString("Are_you_sure_you_want_to_leave_it_blank"),
						MrmGuiUtils.getBundleString("Password_Blank"),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (selectedOption == JOptionPane.YES_OPTION) {
					return true;
				} else if (selectedOption == JOptionPane.NO_OPTION) {
					return false;
				}

			}
			return true;
		}
	}

	private void clearValidation() {
		// Lifts the filters from all three fields. showAccessTableFor calls this just before
		// writing the stored hash into the password fields, and calls addValidation right after.
		AbstractDocument adText = (AbstractDocument) userTextField
				.getDocument();
		adText.setDocumentFilter(null);
		AbstractDocument adPwd = (AbstractDocument) pwdPasswordField
				.getDocument();
		adPwd.setDocumentFilter(null);
		AbstractDocument adRtPwd = (AbstractDocument) retypePasswordField
				.getDocument();
		adRtPwd.setDocumentFilter(null);
	}
	private void addValidation() {
		// Gives each of the three fields its own DocumentSizeFilter built with 15, so typed text
		// passes through a filter while clearValidation can lift them for programmatic fills.
		AbstractDocument adText = (AbstractDocument) userTextField
				.getDocument();
		adText.setDocumentFilter(new DocumentSizeFilter(15));
		AbstractDocument adPwd = (AbstractDocument) pwdPasswordField
				.getDocument();
		adPwd.setDocumentFilter(new DocumentSizeFilter(15));
		AbstractDocument adRtPwd = (AbstractDocument) retypePasswordField
				.getDocument();
		adRtPwd.setDocumentFilter(new DocumentSizeFilter(15));
	}

	/**
	 * This methods clear the name, password and re-type password fields.
	 */
	private void doClearFields() {
		// Resets the form to new-user defaults: empty texts, hotview index 1 (DENY_ACCESS),
		// default index 2 (DENY_ACCESS) and the mesh access type.
		this.userTextField.setText("");
		this.pwdPasswordField.setText("");
		this.retypePasswordField.setText("");
		this.hotviewCombo.setSelectedIndex(1);
		this.defaultCombo.setSelectedIndex(2);
		// setSelectedItem fires the access-type combo's action event, whose handler mounts the
		// mesh table as accessSettingTable before the loop below writes to it.
		this.accessTypeComboBox
				.setSelectedItem(UserTableModel.MESH_USER_TYPE);
		if (this.accessSettingTable != null) {
			// The loop bound is the mesh row count, matching the mesh table just shown. Each row's
			// label column gets the default label, i.e. DENY_ACCESS.
			for (int i = 0; i < this.rowLength; i++) {
				String defaultText = this.defaultCombo.getSelectedItem()
						.toString();
				this.accessSettingTable.setValueAt(defaultText, i, 1);
			}
		}
		// Cleared last, because the programmatic changes above are not user edits.
		this.mrmUsersCheckChanges = false;
	}

	/**
	 * Called when the selection in the users list changes.
	 */
	private void UsersListValueChanged(
			javax.swing.event.ListSelectionEvent evt)
	{
		// Every selection change, including clearing it, re-arms the first-key wipe of both
		// password fields. It redraws the current type's table from the original maps, not the
		// working ones, so edits not yet saved are not shown.
		this.resetButton.setEnabled(true);
		this.pwdKeyPressed = false;
		this.retypeKeyPressed = false;
		String accessType = this.accessTypeComboBox.getSelectedItem()
				.toString();
		if (accessType!=null){
			showAccessTableFor(accessType, true);
			revalidate();
		}
	}

	/**
	 * Displays the access setting from the <code>aclMap</code> in
	 * defaultCombo and hotviewCombo.
	 * 
	 * @param aclMap
	 *            HashMap which contains all the values for access setting
	 */
	private void displayAclInCombo(HashMap aclMap, String defaultHashValue) {
		// Decodes -1 and -2 by bit tests. A default of 3 has bit 2 and selects index 0
		// (READ_WRITE); 1 selects index 1 (READ_ONLY); 0 selects index 2 (DENY_ACCESS). A server
		// code of 7 has bit 4 and selects ADMIN_ACCESS; any value without it selects DENY_ACCESS.
		// A failed parse leaves the unparsed values at 0.
		int hv = 0;
		int defaultVal = 0;
		try {
			hv = Integer.parseInt(aclMap.get("-2").toString());
			defaultVal = Integer.parseInt(aclMap.get("-1").toString());
		} catch(NumberFormatException ne) {
			Debug.error(ne);
		}

		if ((defaultVal & 2) != 0) {
			defaultCombo.setSelectedIndex(0);
		}
		else if ((defaultVal & 1) != 0) {
			defaultCombo.setSelectedIndex(1);
		} else {
			defaultCombo.setSelectedIndex(2);
		}

		if ((hv & 4) != 0) {
			this.hotviewCombo.setSelectedIndex(0);
		} else {
			this.hotviewCombo.setSelectedIndex(1);
		}
	}

	/**
	 * Removes the all users from MRM excluding MrmAdmin and MrmGuest.
	 */
	private void removeAllMrmUsers(java.awt.event.ActionEvent evt)
	{
		// showConfirmDialog returns 0 for YES and 1 for NO. Closing the dialog returns neither, so
		// nothing is removed.
		int retstatus = JOptionPane.showConfirmDialog(null, " "
				+ MrmGuiUtils
						.getBundleString("Are_you_sure_you_want_to_remove_all_users?"),
				MrmGuiUtils.getBundleString("Remove_Users"),
				JOptionPane.YES_NO_OPTION);
		if (retstatus == 1) {
			return;
		} else if (retstatus == 0) {
			// Iterates over an array copy of the user names, so removing users inside the loop
			// does not disturb the iteration.
			String keyArray[] = this.mcc.getNmsUsers().keySet()
					.toArray(new String[0]);
			StringBuffer removedUser = new StringBuffer();
			for (int i = 0; i < keyArray.length; i++) {
				// True only when the name is neither built-in account and no session or console
				// login uses it; only then is the user removed.
				boolean isSessionExist = !keyArray[i]
						.equalsIgnoreCase(MRM_ADMIN)
						& !keyArray[i].equalsIgnoreCase(MRM_GUEST) & !checkSameClientLoggedIn(keyArray[i]);
				if (isSessionExist) {
					NmsUser nmsUser = this.nmsUsers.get(keyArray[i]);
					this.nmsUsers.remove(keyArray[i]);
					this.mrmUsersListModel.removeElement(keyArray[i]);
					try {
						this.meshList.clearSelection();
					} catch (Exception ex) {
						Debug.error(ex);
					}
					doClearFields();
					// Removed names are joined with a trailing comma; for example, removing alpha
					// and beta shows "alpha,beta," in the status line.
					removedUser.append(keyArray[i] + ",");
				}
			}
			this.statusLabel.setText(MrmGuiUtils
					.getBundleString("Removed_the_User_:")
					+ removedUser);
			this.saveChanges = true;
			// The fields and the access column are locked after remove-all, just as after a single
			// removal.
			isEditableFields(false);
			setAccessColumnEditable(false);
		}

	}

	/**
	 * Remove the MRM user when the remove button is pressed by the administrator
	 * 
	 * @param evt
	 *            actionEvent
	 */
	private void removeMrmUser(java.awt.event.ActionEvent evt) {
		try {
			// With nothing selected, getSelectedValue() returns null and toString throws. The
			// outer catch turns any exception into the select-a-user dialog and returns before
			// saveChanges is set.
			String selectedName = this.meshList.getSelectedValue().toString();
			if (selectedName.equalsIgnoreCase(CREATE_NEW_USER_STRING)) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils
						.getBundleString("<CREATE_USER_ENTRY>_cannot_be_Removed"),
						MrmGuiUtils.getBundleString("Cannot_Be_Removed"),
						JOptionPane.ERROR_MESSAGE);
				return;
			} else if (selectedName.equalsIgnoreCase(MRM_ADMIN) || selectedName.equalsIgnoreCase(MRM_GUEST) || checkSameClientLoggedIn(selectedName)) {
				JOptionPane.showMessageDialog(this, MrmGuiUtils
						.getBundleString("Username")
						+ " "
						+ selectedName
						+ " "
						+ MrmGuiUtils
								.getBundleString("cannot_be_Removed"),
						MrmGuiUtils.getBundleString("Cannot_Be_Removed"),
						JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				// Removes the user from the store and from the list, then clears the selection and
				// the form.
				this.nmsUsers.remove(selectedName);
				this.mrmUsersListModel.removeElement(selectedName);
				try {
					this.meshList.clearSelection();
				} catch (Exception ex) {
					Debug.error(ex);
				}
				doClearFields();
				this.statusLabel.setText(MrmGuiUtils
						.getBundleString("Removed_the_User_:")
						+ selectedName);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("Select_a_user_to_be_removed"),
					MrmGuiUtils.getBundleString("Select_User"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Reached only after a real removal; every refusal and error path above returns first.
		this.saveChanges = true;
		isEditableFields(false);
		setAccessColumnEditable(false);

	}

	/**
	 * Checks whether the user has already logged in to Hotivew/CLI.
	 * 
	 * @param currUsername
	 *            String
	 * @return true if the user has logged in to Hotview,else false
	 */
	private boolean checkSameClientLoggedIn(String currUsername) {
		// Returns true when any RMI client session or this console's own login uses the name,
		// ignoring case. With neither source available it returns false.
		if(nmsClientColln!=null) {
			Collection nmsClientValues = nmsClientColln.values();
			for (Iterator iter = nmsClientValues.iterator(); iter.hasNext();) {
				NmsClientInfo nmsClientInfo = (NmsClientInfo) iter.next();
				if (nmsClientInfo.getUserName().equalsIgnoreCase(currUsername)) {
					return true;
				}
			}
		}
		if (this.loginInfo != null) {
			if (this.loginInfo.getUsername().equalsIgnoreCase(currUsername)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets this text field to editable or disables it.
	 * 
	 * @param ifEditable
	 *            boolean Specifies whether this component is editable or not.
	 *            True for editable otherwise false.
	 */
	private void isEditableFields(boolean ifEditable) {
		// Switches the name and password fields and both access combos together. For built-in
		// accounts, showAccessTableFor turns the password fields back on afterwards.
		this.userTextField.setEditable(ifEditable);
		this.pwdPasswordField.setEditable(ifEditable);
		this.retypePasswordField.setEditable(ifEditable);
		this.hotviewCombo.setEnabled(ifEditable);
		this.defaultCombo.setEnabled(ifEditable);
	}

	/**
	 * Method to update the accessTypeComboBox.
	 */
	private void updateAccessTypeComboBox() {
		this.accessTypeComboBox.removeAllItems();
		// Mesh is always the first item and AP always the last, with FMC between them when
		// offered. addItem on the emptied combo may fire the action handler, which does nothing
		// useful before initData.
		this.accessTypeComboBox.addItem(UserTableModel.MESH_USER_TYPE);
		// The FMC type is offered only when a controller manager and a CIS manager exist and the
		// mode is not static.
		if (this.controllerMgr != null && this.cisInfoMgr != null && !RenratorUtil.isModeStatic()) {
			this.accessTypeComboBox.addItem(UserTableModel.FMC_USER_TYPE);
		}
		this.accessTypeComboBox.addItem(UserTableModel.AP_USER_TYPE);

	}

	/**
	 * Method used to show the access table in the panel for the selected
	 * access type.
	 */
	private void showAccessTableFor(String accessType, boolean isReset) {
		// Empties the panel, then mounts the table panel for accessType and points
		// accessSettingTable at its table, so the setValueAt calls below reach the visible table.
		// A type whose manager is null falls through to the mesh panel, and a null panel (before
		// initData builds it) returns early.
		this.accessSettingTable.removeAll();
		this.accessPanel.removeAll();
		this.repaint();

		if (accessType.equals(UserTableModel.CTRL_USER_TYPE)
				&& this.controllerMgr != null) {
			if (this.ctrlAccessSettingPanel == null) {
				return;
			}
			this.accessPanel.add(this.ctrlAccessSettingPanel);
			this.accessSettingTable = this.ctrlAccessSettingPanel.getTable();
		} else if (accessType.equals(UserTableModel.FMC_USER_TYPE)
				&& this.cisInfoMgr != null) {
			if (this.fmcAccessSettingPanel == null) {
				return;
			}
			this.accessPanel.add(this.fmcAccessSettingPanel);
			this.accessSettingTable = this.fmcAccessSettingPanel.getTable();
		} else if (accessType.equals(UserTableModel.AP_USER_TYPE)) {
			if (this.apAccessSettingPanel == null) {
				return;
			}
			this.accessPanel.add(this.apAccessSettingPanel);
			this.accessSettingTable = this.apAccessSettingPanel.getTable();
		} else {
			if (this.meshAccessSettingPanel == null) {
				return;
			}
			this.accessPanel.add(this.meshAccessSettingPanel);
			this.accessSettingTable = this.meshAccessSettingPanel.getTable();
		}

		// With an entry selected, the form is filled for that entry; with none, the final else
		// branch locks everything.
		if (!this.meshList.isSelectionEmpty()) {
			String currentUserName = this.meshList.getSelectedValue()
					.toString();

			// Create-new entry: opens the fields, clears them on reset, and sets every row of all
			// four arrays to the current default label, so a new user starts from the default
			// access.
			if (currentUserName.equalsIgnoreCase(CREATE_NEW_USER_STRING)) {
				isEditableFields(true);
				if (isReset) {
					doClearFields();
				}
				setAccessColumnEditable(true);
				this.removeButton.setEnabled(false);
				String defaultstring = this.defaultCombo.getSelectedItem()
						.toString();
				if (this.meshAccessTable != null) {
					for (int i = 0; i < this.rowLength; i++) {
						this.meshAccessTable[i][1] = defaultstring;
					}
				}
				if (this.ctrlAccessTable != null) {
					for (int i = 0; i < this.controllerMgr.size(); i++) {
						this.ctrlAccessTable[i][1] = defaultstring;
					}
				}

				if (this.fmcAccessTable != null) {
					for (int i = 0; i < this.cisInfoMgr.size(); i++) {
						this.fmcAccessTable[i][1] = defaultstring;
					}
				}
				if (this.apAccessTable != null) {
					for (int i = 0; i < this.apGroupSize; i++) {

						this.apAccessTable[i][1] = defaultstring;
					}
				}
			} else if (!currentUserName
					.equalsIgnoreCase(CREATE_NEW_USER_STRING)) {
				this.userTextField.setText(currentUserName);
				NmsUser nmsUser = this.nmsUsers
						.get(currentUserName);
				// The stored hash, not a clear password, is what ends up in both password fields
				// below.
				String pwd = nmsUser.retreiveHashedPassword();

				HashMap userAclMap = null;
				HashMap<String, String> userApAclMap = null;
		
				HashMap aclMap = null;
				HashMap<String, String> apAclMap = null;

				// Reset reads the original maps; otherwise the working maps, which hold unsaved
				// edits, are read.
				if (isReset) {
					aclMap = this.originalAclHashMap.get(currentUserName);
					apAclMap = this.originalApAclHashMap.get(currentUserName);
				}
				else {
					aclMap = this.aclHashMap.get(currentUserName);
					apAclMap = this.apAclHashMap.get(currentUserName);
				}

				/** Converting the String access values to words **/
				String strAccessValue = "";
				// For each visible row, the code is looked up by the id in that row's array entry.
				// A missing key falls back to the user's -1 default, and the code becomes its
				// label, so "1" shows READ_ONLY; codes other than 0, 1 and 3 stay as raw text.
				if (accessType.equals(UserTableModel.CTRL_USER_TYPE)
						&& this.controllerMgr != null) {

					int rowsize = this.controllerMgr.size();
					for (int i = 0; i < rowsize; i++) {
						int modelIndex = this.ctrlAccessSettingPanel
								.getSorter().modelIndex(i);
						strAccessValue = (String) aclMap
								.get(this.ctrlAccessTable[modelIndex][0]);
						if (strAccessValue == null) {
							strAccessValue = nmsUser
									.getAclConfig().get("-1");
						}
						if (strAccessValue.equalsIgnoreCase("3")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("READ_WRITE");
						} else if (strAccessValue.equalsIgnoreCase("1")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("READ_ONLY");
						} else if (strAccessValue.equalsIgnoreCase("0")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("DENY_ACCESS");
						}
						// The label is written at visible row i, the same row whose id was read
						// through the sorter.
						this.accessSettingTable.setValueAt(
								strAccessValue, i, 1);
					}
				} 
				else if (accessType.equals(UserTableModel.FMC_USER_TYPE)
						&& this.cisInfoMgr != null) {

					int rowsize = this.cisInfoMgr.size();
					for (int i = 0; i < rowsize; i++) {
						int modelIndex = this.fmcAccessSettingPanel
								.getSorter().modelIndex(i);
						strAccessValue = (String) aclMap
								.get(this.fmcAccessTable[modelIndex][0]);
						if (strAccessValue == null) {
							strAccessValue = nmsUser
									.getAclConfig().get("-1");
						}
						if (strAccessValue.equalsIgnoreCase("3")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("READ_WRITE");
						} else if (strAccessValue.equalsIgnoreCase("1")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("READ_ONLY");
						} else if (strAccessValue.equalsIgnoreCase("0")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("DENY_ACCESS");
						}
						this.accessSettingTable.setValueAt(
								strAccessValue, i, 1);
					}
				}

				else if (accessType.equals(UserTableModel.MESH_USER_TYPE)) {
					// Mesh rows use the same lookup and fallback, bounded by rowLength.
					for (int i = 0; i < this.rowLength; i++) {
						int modelIndex = this.meshAccessSettingPanel
								.getSorter().modelIndex(i);
						strAccessValue = (String) aclMap
								.get(this.meshAccessTable[modelIndex][0]);
						if (strAccessValue == null) {
							strAccessValue = nmsUser
									.getAclConfig().get("-1");
						}
						if (strAccessValue.equalsIgnoreCase("3")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("READ_WRITE");
						} else if (strAccessValue.equalsIgnoreCase("1")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("READ_ONLY");
						} else if (strAccessValue.equalsIgnoreCase("0")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("DENY_ACCESS");
						}
						this.accessSettingTable.setValueAt(
								strAccessValue, i, 1);
					}
				} 
				else if (accessType.equals(UserTableModel.AP_USER_TYPE)) {

					for (int i = 0; i < this.apGroupSize; i++) {
						int modelIndex = this.apAccessSettingPanel
								.getSorter().modelIndex(i);
						// AP rows look up apAclMap and fall back to the -3 AP default instead of
						// -1.
						strAccessValue = apAclMap
								.get(this.apAccessTable[modelIndex][0]);
						if (strAccessValue == null) {
							strAccessValue = nmsUser
									.getApAclConfig().get("-3");
						}
						if (strAccessValue.equalsIgnoreCase("3")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("READ_WRITE");
						} else if (strAccessValue.equalsIgnoreCase("1")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("READ_ONLY");
						} else if (strAccessValue.equalsIgnoreCase("0")) {
							strAccessValue = MrmGuiUtils
									.getBundleString("DENY_ACCESS");
						}
						this.accessSettingTable.setValueAt(
								strAccessValue, i, 1);
					}
				}

				// Sets the two combos from the -1 and -2 entries of the map chosen above.
				displayAclInCombo(aclMap, strAccessValue);
				// Built-in accounts keep fixed access: all arrays get the default label, the
				// combos and access column are locked and Remove is disabled, but the password
				// fields stay editable.
				if (currentUserName.equalsIgnoreCase(MRM_ADMIN)
						|| currentUserName.equalsIgnoreCase(MRM_GUEST)) {
					String defaultstring = this.defaultCombo.getSelectedItem()
							.toString();
					if (this.meshAccessTable != null) {
						for (int i = 0; i < this.rowLength; i++) {
							int modelIndex = this.meshAccessSettingPanel
									.getSorter().modelIndex(i);
							this.meshAccessTable[modelIndex][1] = defaultstring;
						}
					}
					if (this.ctrlAccessTable != null) {
						for (int i = 0; i < this.controllerMgr.size(); i++) {
							int modelIndex = this.ctrlAccessSettingPanel
									.getSorter().modelIndex(i);
							this.ctrlAccessTable[modelIndex][1] = defaultstring;
						}
					}
					if (this.fmcAccessTable != null) {
						for (int i = 0; i < this.cisInfoMgr.size(); i++) {
							int modelIndex = this.fmcAccessSettingPanel
									.getSorter().modelIndex(i);
							this.fmcAccessTable[modelIndex][1] = defaultstring;
						}
					}
					if (this.apAccessTable != null) {
						for (int i = 0; i < this.apGroupSize; i++) {
							int modelIndex = this.apAccessSettingPanel
									.getSorter().modelIndex(i);
							this.apAccessTable[modelIndex][1] = defaultstring;
						}
					}
					isEditableFields(false);
					this.removeButton.setEnabled(false);
					this.pwdPasswordField.setEditable(true);
					this.retypePasswordField.setEditable(true);
					setAccessColumnEditable(false);
				} else {
					// Ordinary users get editable fields, an enabled Remove button and an editable
					// access column.
					isEditableFields(true);
					this.removeButton.setEnabled(true);
					setAccessColumnEditable(true);
				}
				// The filters are lifted while the hash is written, then restored for typing.
				clearValidation();
				this.pwdPasswordField.setText(pwd);
				this.retypePasswordField.setText(pwd);
				addValidation();
			}
		} else {
			// No selection: the whole form is read-only and Remove is disabled.
			isEditableFields(false);
			this.removeButton.setEnabled(false);
			this.pwdPasswordField.setEditable(false);
			this.retypePasswordField.setEditable(false);
			setAccessColumnEditable(false);
		}
	}

	/**
	 * Intializes all data
	 */
	private void initData() {
		// Rebuilds the list with the create-new entry first and selects it. Any listener this
		// fires finds no table panels yet, so showAccessTableFor returns early.
		this.mrmUsersListModel.clear();
		this.mrmUsersListModel.add(CREATE_NEW_USER_STRING);
		isEditableFields(false);
		this.resetButton.setEnabled(false);
		this.hotviewCombo.setSelectedIndex(1);
		this.defaultCombo.setSelectedIndex(2);
		this.accessTypeComboBox
				.setSelectedItem(UserTableModel.MESH_USER_TYPE);
		this.meshList.setSelectedValue(CREATE_NEW_USER_STRING, true);

		// defaultCombo was just set to index 2, so every row built below starts as DENY_ACCESS.
		String defaultstring = this.defaultCombo.getSelectedItem().toString();

		String[] mrmUserList = this.mcc.getNmsUsers().keySet()
				.toArray(new String[0]);
		String userName;
		HashMap aclMap;
		HashMap<String, String> apAclMap;
		// Each stored user gets working and original copies of both maps plus a list entry.
		for (Iterator iter = this.nmsUsers.keySet().iterator(); iter.hasNext();) {
			userName = (String) iter.next();
			aclMap = (HashMap) this.nmsUsers.get(userName)
					.getAclConfig();
			// aclHashMap and originalAclHashMap each receive their own copy of the user's
			// AclConfig map, not the stored instance.
			this.aclHashMap.put(userName, new HashMap(aclMap));
			this.originalAclHashMap.put(userName, new HashMap(aclMap));
			apAclMap = this.nmsUsers.get(userName)
			.getApAclConfig();
			this.apAclHashMap.put(userName, new HashMap<String, String>(apAclMap));
			this.originalApAclHashMap.put(userName, new HashMap<String, String>(apAclMap));
			this.mrmUsersListModel.addElement(userName);
		}

		this.initialMeshId = this.mcc.getLoginInfo().keySet().toArray(new String[0]);
		
		// rowLength is fixed here; mesh entries added to the login info later do not get rows
		// until initData runs again.
		this.rowLength = this.initialMeshId.length;
		this.meshAccessTable = new String[this.rowLength][2];

		for (int i = 0; i < this.rowLength; i++) {
			this.meshAccessTable[i][0] = this.initialMeshId[i];
			this.meshAccessTable[i][1] = defaultstring;
		}

		// The mesh panel is mounted right away and becomes accessSettingTable. The other panels
		// are only built here, and showAccessTableFor mounts them.
		this.meshAccessSettingPanel = new RenratorJTablePanel(
				new UserTableModel(this.meshAccessTable,
						UserTableModel.MESH_USER_TYPE));
		this.meshAccessSettingPanel.getTable().setRowHeight(20);
		this.accessPanel.add(this.meshAccessSettingPanel);
		this.accessSettingTable = this.meshAccessSettingPanel.getTable();

		// The Type_of_Access column gets a combo editor with the three labels and the single-value
		// ComboBoxRenderer; setAccessColumnEditable later replaces or removes both.
		TableColumn meshColumns = this.meshAccessSettingPanel.getTable()
				.getColumn(MrmGuiUtils.getBundleString("Type_of_Access"));

		Object[] meshTypes = new Object[] {
				MrmGuiUtils.getBundleString("READ_WRITE"),
				MrmGuiUtils.getBundleString("READ_ONLY"),
				MrmGuiUtils.getBundleString("DENY_ACCESS") };
		JComboBox meshCombo = new JComboBox(meshTypes);
		meshColumns.setCellEditor(new DefaultCellEditor(meshCombo));
		meshColumns.setCellRenderer(new ComboBoxRenderer());
		/** creating controller part of table **/
		if (this.controllerMgr != null) {
			// Controller rows follow the manager's key iteration order, with the controller id as
			// text in column 0.
			this.ctrlAccessTable = new String[this.controllerMgr.size()][2];
			int i = 0;
			for (Iterator controllers = this.controllerMgr.keySet().iterator(); controllers
					.hasNext();) {
				Integer key = (Integer) controllers.next();
				ControllerInfo ctrl = this.controllerMgr
						.get(key);

				this.ctrlAccessTable[i][0] = "" + ctrl.getCtrlId();
				this.ctrlAccessTable[i][1] = defaultstring;
				i++;
			}

			this.ctrlAccessSettingPanel = new RenratorJTablePanel(
					new UserTableModel(this.ctrlAccessTable,
							UserTableModel.CTRL_USER_TYPE));
			this.ctrlAccessSettingPanel.getTable().setRowHeight(20);

			TableColumn ctrlColumns = this.ctrlAccessSettingPanel.getTable()
					.getColumn(MrmGuiUtils.getBundleString("Type_of_Access"));

			Object[] ctrlTypes = new Object[] {
					MrmGuiUtils.getBundleString("READ_WRITE"),
					MrmGuiUtils.getBundleString("READ_ONLY"),
					MrmGuiUtils.getBundleString("DENY_ACCESS") };
			JComboBox ctrlCombo = new JComboBox(ctrlTypes);
			ctrlColumns.setCellEditor(new DefaultCellEditor(ctrlCombo));
			ctrlColumns.setCellRenderer(new ComboBoxRenderer());

		}
		if (this.cisInfoMgr != null) {
			this.fmcAccessTable = new String[this.cisInfoMgr.size()][2];
			int i = 0;
			for (Iterator controllers = this.cisInfoMgr.keySet().iterator(); controllers
					.hasNext();) {
				Integer key = (Integer) controllers.next();
				CisInfo ctrl = this.cisInfoMgr.get(key);

				// The FMC id joins the cisId and the serial number with a hyphen, so cisId 4 and
				// serial S9 give "4-S9". This string is the ACL map key for that row.
				this.fmcAccessTable[i][0] = ""+ctrl.getCisId()+"-"+ctrl.getSerialNo();
				this.fmcAccessTable[i][1] = defaultstring;
				i++;
			}

			this.fmcAccessSettingPanel = new RenratorJTablePanel(
					new UserTableModel(this.fmcAccessTable,
							UserTableModel.FMC_USER_TYPE));
			this.fmcAccessSettingPanel.getTable().setRowHeight(20);

			TableColumn ctrlColumns = this.fmcAccessSettingPanel.getTable()
					.getColumn(MrmGuiUtils.getBundleString("Type_of_Access"));

			Object[] ctrlTypes = new Object[] {
					MrmGuiUtils.getBundleString("READ_WRITE"),
					MrmGuiUtils.getBundleString("READ_ONLY"),
					MrmGuiUtils.getBundleString("DENY_ACCESS") };
			JComboBox fmcCombo = new JComboBox(ctrlTypes);
			ctrlColumns.setCellEditor(new DefaultCellEditor(fmcCombo));
			ctrlColumns.setCellRenderer(new ComboBoxRenderer());

		}
		
		int i = 0;
		this.apGroupArray = new ArrayList<String>();
		for (Iterator iter = this.apGroupLoginInfoMgr.keySet().iterator(); iter.hasNext();) {
			Object element = iter.next();
			String apGroup = (String) element;
			// Only groups that are non-null, not named DEFAULT and whose
			// getApInfo(...).isWriteToFile() is true get a row. For example, groups DEFAULT and G1
			// with G1 writable yield one row.
			if ((apGroup != null) && (!apGroup.equals("DEFAULT")) && (this.apGroupLoginInfoMgr.getApInfo(apGroup).isWriteToFile())) {
				this.apGroupArray.add(apGroup);
				i++;
			}
		}
		
		this.apGroupSize = this.apGroupArray.size();
		this.apAccessTable = new String[this.apGroupSize][2];
		for (int j = 0; j < this.apGroupSize; j++) {
			this.apAccessTable[j][0] = this.apGroupArray.get(j);
			this.apAccessTable[j][1] = defaultstring;
		}

		// The AP panel is built even with zero groups; it then shows an empty table.
		this.apAccessSettingPanel = new RenratorJTablePanel(
				new UserTableModel(this.apAccessTable,
						UserTableModel.AP_USER_TYPE));
		this.apAccessSettingPanel.getTable().setRowHeight(20);

		TableColumn apColumns = this.apAccessSettingPanel.getTable().getColumn(
				MrmGuiUtils.getBundleString("Type_of_Access"));

		Object[] apTypes = new Object[] {
				MrmGuiUtils.getBundleString("READ_WRITE"),
				MrmGuiUtils.getBundleString("READ_ONLY"),
				MrmGuiUtils.getBundleString("DENY_ACCESS") };
		JComboBox apCombo = new JComboBox(apTypes);
		apColumns.setCellEditor(new DefaultCellEditor(apCombo));
		apColumns.setCellRenderer(new ComboBoxRenderer());

		// Opens the form for the preselected create-new entry: editable fields, cleared defaults
		// and an editable access column.
		isEditableFields(true);
		doClearFields();
		setAccessColumnEditable(true);
		/** Disabled since the initial entry is the create new user entry **/
		this.removeButton.setEnabled(false);
	}

	/**
	 * This method sets the various columns in the access setting table to
	 * editable or not editable.
	 * 
	 * @param ifEditable
	 *            boolean true for editable and false for not editable
	 */
	private void setAccessColumnEditable(boolean ifEditable) {
		// Does nothing until a table exists.
		if (this.accessSettingTable == null) {
			return;
		}

		// The editor swapped out belongs to the visible table. The model toggled is chosen from
		// the current access type and falls back to mesh, including FMC without a CIS manager.
		TableColumn accessColumn = this.accessSettingTable
				.getColumn(MrmGuiUtils.getBundleString("Type_of_Access"));
		TableCellEditor accessColumnEditor = accessColumn.getCellEditor();
		String accessType = this.accessTypeComboBox.getSelectedItem()
				.toString();
		UserTableModel userModel;

		if (accessType.equals(UserTableModel.CTRL_USER_TYPE)) {
			userModel = (UserTableModel) this.ctrlAccessSettingPanel
					.getTableModel();
		} else if (accessType.equals(UserTableModel.AP_USER_TYPE)) {
			userModel = (UserTableModel) this.apAccessSettingPanel
					.getTableModel();
		} else if (accessType.equals(UserTableModel.FMC_USER_TYPE) && this.cisInfoMgr != null) {
			userModel = (UserTableModel) this.fmcAccessSettingPanel
			.getTableModel();
		} else {
			userModel = (UserTableModel) this.meshAccessSettingPanel
					.getTableModel();
		}

		userModel.setAccessEditable(ifEditable);
		if (accessColumnEditor != null) {
			// Cancels any edit in progress so the old editor's value is discarded before the
			// editor is replaced.
			accessColumnEditor.cancelCellEditing();
		}
		if (ifEditable) {
			Object[] items = new Object[] {
					MrmGuiUtils.getBundleString("READ_WRITE"),
					MrmGuiUtils.getBundleString("READ_ONLY"),
					MrmGuiUtils.getBundleString("DENY_ACCESS") };
			// Each call with true installs a fresh combo editor, whose listener writes every
			// choice back into the arrays and the working maps.
			final JComboBox accessTypeCombo = new JComboBox(items);
			accessColumn.setCellEditor(new DefaultCellEditor(accessTypeCombo));
			accessColumn.setCellRenderer(new ComboBoxRenderer());

			accessTypeCombo.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(final java.awt.event.ActionEvent evt) {
					String strValue = "";
					// getEditingRow returns a visible row, which is mapped through the current
					// type's sorter before the array is indexed.
					int row = MrmUsersPanel.this.accessSettingTable.getEditingRow();
					String comboSelectedValue = accessTypeCombo
							.getSelectedItem().toString();
					String currentUserName = MrmUsersPanel.this.userTextField
							.getText();

					/** Adding the functionallity for storing the map **/
					if (currentUserName != null
							&& !currentUserName.trim().equals("")) {
						if (row != -1) {
							HashMap aclMap = (HashMap) MrmUsersPanel.this.aclHashMap
									.get(currentUserName);
							// A user without a working map yet gets a new one, which the put below
							// registers.
							if (aclMap == null) {
								aclMap = new HashMap();
							}

							HashMap<String, String> apAclMap = MrmUsersPanel.this.apAclHashMap
									.get(currentUserName);

							if (apAclMap == null) {
								apAclMap = new HashMap<String, String>();
							}

							strValue = "";
							if (comboSelectedValue == MrmGuiUtils
									.getBundleString("READ_WRITE")) {
								strValue = "3";
							} else if (comboSelectedValue == MrmGuiUtils
									.getBundleString("READ_ONLY")) {
								strValue = "1";
							} else if (comboSelectedValue == MrmGuiUtils
									.getBundleString("DENY_ACCESS")) {
								strValue = "0";
							} else {
								strValue = MrmUsersPanel.this
										.retreiveDefaultComboValue();

							}
							int modelIndex;
							// accessType is the type that was current when this editor was
							// installed, not a value re-read for each event.
							if (accessType.equals(UserTableModel.CTRL_USER_TYPE)) {
								modelIndex = MrmUsersPanel.this.ctrlAccessSettingPanel
										.getSorter().modelIndex(row);
								// Writes the label into the array as well as the code into the
								// map, because save reads labels from the arrays, while display
								// reads codes from the maps.
								MrmUsersPanel.this.ctrlAccessTable[modelIndex][1] =
										comboSelectedValue;
								aclMap
										.put(
												MrmUsersPanel.this.ctrlAccessTable[modelIndex][0],
												strValue);
								MrmUsersPanel.this.aclHashMap.put(currentUserName,
										aclMap);

							} else if (accessType
									.equals(UserTableModel.AP_USER_TYPE)) {
								modelIndex = MrmUsersPanel.this.apAccessSettingPanel
										.getSorter().modelIndex(row);

								MrmUsersPanel.this.apAccessTable[modelIndex][1] =
										comboSelectedValue;
								apAclMap.put(MrmUsersPanel.this.apAccessTable[modelIndex][0],
										strValue);
								MrmUsersPanel.this.apAclHashMap.put(currentUserName,
										apAclMap);

							} else if (accessType.equals(UserTableModel.FMC_USER_TYPE)) {
								modelIndex = MrmUsersPanel.this.fmcAccessSettingPanel
								.getSorter().modelIndex(row);
								
								MrmUsersPanel.this.fmcAccessTable[modelIndex][1] =
									comboSelectedValue;
								aclMap
								.put(
										MrmUsersPanel.this.fmcAccessTable[modelIndex][0],
										strValue);
								MrmUsersPanel.this.aclHashMap.put(currentUserName,
										aclMap);
								
							}
							else {
								modelIndex = MrmUsersPanel.this.meshAccessSettingPanel
										.getSorter().modelIndex(row);

								MrmUsersPanel.this.meshAccessTable[modelIndex][1] =
										comboSelectedValue;
								aclMap
										.put(
												MrmUsersPanel.this.meshAccessTable[modelIndex][0],
												strValue);
								MrmUsersPanel.this.aclHashMap.put(currentUserName,
										aclMap);

							}

							// A committed cell choice marks the panel dirty.
							MrmUsersPanel.this.mrmUsersCheckChanges = true;

						}
					}
				}
			});
		} else {
			// Not editable: removes the editor and renderer, so the column uses the table's
			// defaults.
			String emptyString = new String();
			accessColumn.setCellEditor(null);
			accessColumn.setCellRenderer(null);
		}
	}

	/**
	 * Renderer for combo box in the table.
	 */
	class ComboBoxRenderer extends JComboBox implements TableCellRenderer {

		/**
		 * A single combo instance renders every cell. It is refilled with only the cell's value,
		 * so each cell looks like a combo showing its own label.
		 */
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			setBorder(null);
			this.removeAllItems();
			this.addItem(value);
			return this;
		}
	}

	/**
	 * Returns the helpTopic id for this <code>JPanel</code>.
	 */
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	/**
	 * Reports the dirty flag set by the listeners and cleared by doClearFields.
	 */
	public boolean isMrmUsersValueChanged() {
		if (this.mrmUsersCheckChanges) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Always returns true; this panel checks nothing here.
	 */
	public boolean doOk(Object ob) {
		return true;
	}
	/**
	 * Takes no action on cancel.
	 */
	public void doCancel(Object ob) {}

	public Object getConfig() {
		// Returns the collection that this panel edits in place.
		return this.mcc;
	}

}
