/*
 * Presents license management as a tabbed Swing panel: it lists license keys, the nodes that could
 * receive licenses and the unused quantity per license type, and lets the user tick keys and node
 * checkboxes, then build, save, send or import license requests and files. Each backend call goes
 * either through the RMI remote object or through local license classes, chosen by useRmi. The
 * constructor must obtain the license managers and create the three table models before
 * initComponents builds the tables around them; initData then refills the models and clears the
 * per-type serial sets. Checkbox clicks in LicCellEditor update those sets and selLicQtyInfo,
 * which the request checks and the request builder read. Purchaser data, EULA acceptance and key
 * lists are stored as license files and read back through getLicProps.
 */
package com.renrator.nms.mrm.gui;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.NewLicenseManagerImpl;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.newlicmodel.LicenseUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Cursor;
import java.io.File;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import com.renrator.common.manuf.FtManufSerialMACGenerator;
import com.renrator.common.util.FtSerialNumber;
import java.util.List;
import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import javax.swing.table.JTableHeader;
import com.renrator.nms.gui.StatusDialog;
import com.renrator.nms.license.LicenseNotFoundException;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.util.NmsLogManager;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.Date;
import java.util.Locale;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.plaf.basic.BasicFileChooserUI;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.license.License;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tlv.NodeDataCollection;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.license.util.ByteHex;
import com.renrator.nms.util.DocumentSizeFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;
import java.awt.Component;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.renrator.nms.gui.SwingWorker;
import javax.swing.table.TableColumn;
import java.util.Iterator;
import com.renrator.common.gui.util.FtFileFilter;
import java.awt.event.ActionListener;
import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Panel hosted through AbstractConfigPanel, whose hooks doOk, doCancel and getHelpTopicId are
 * implemented at the end. Most state lives in instance fields shared by several handlers, so a
 * handler that rebuilds a list must also push the new list into its table model, or the table
 * keeps showing the old one.
 */
public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants
{
	/**
	 * Moves the caret from one of the four key fields to the next once the field being typed into
	 * holds six characters, so a segmented key can be entered without clicking between fields. It
	 * reacts only to insertions; deletions and attribute changes do nothing.
	 */
	class ActivationKeyDocumentListener implements DocumentListener 
	{
		public void insertUpdate(DocumentEvent e)
		{
			Document theDocument = e.getDocument();
			// Only the first three fields are checked, so index i + 1 is at most 3 and stays
			// inside the four-element array; a full fourth field has no successor to jump to.
			for (int i = 0; i < 3; i++) 
			{
				if (keyTextFieldArray[i].getDocument() == theDocument) 
				{
					// The test is for exactly six, so it fires on the insertion that brings the
					// length to six, for example the sixth typed character; a paste that takes the
					// field from four characters straight to eight does not move focus.
					if (theDocument.getLength() == 6) 
					{
						keyTextFieldArray[i+1].requestFocus();
						// Selecting the next field's text lets the user overwrite an earlier entry
						// there instead of appending to it.
						keyTextFieldArray[i+1].selectAll();
					}
					// Each document belongs to one field, so once the owner is found no other
					// field needs checking, whether or not focus moved.
					return;
				}
			}
		}

		public void removeUpdate(DocumentEvent e) { }

		public void changedUpdate(DocumentEvent e) { }
	}

	private static final String LINUX_OS = "linux";
	private static final String WINDOWS_OS = "windows";

	/**
	 * Parameters handed to License.setLicensingParams when a temporary license is exported in
	 * showWorkingDialogAndDoOperation, applyLicenseOnline and saveToSelectedLocation;
	 * applyLicenseOnline also reads the company name from it to build a file name.
	 */
	private Properties licProperties = new Properties(); 

	/**
	 * Either the remote license manager obtained over RMI or the local singleton, depending on
	 * useRmi. Several methods call getFeature, isValid or reload on it directly whichever mode is
	 * active, so it must be set before any handler runs.
	 */
	private LicenseManager licenseManager = null;
	/**
	 * Source of the per-node license map used for the node table and for pushing licenses to nodes
	 * after a zip import; initPanel fetches it again before each refresh.
	 */
	private NewLicenseManagerImpl newLicMgr = null;
	/**
	 * Chosen once in the constructor; almost every backend call branches on it between the RMI
	 * remote object and the local license utilities.
	 */
	private boolean useRmi = false;
	private LoginInfo loginInfo=null;

	private final int KEY_TEXT_FIELD_ARRAY_SIZE = 4;
	/**
	 * Four key entry fields watched by ActivationKeyDocumentListener, which advances focus across
	 * them in index order.
	 */
	private JTextField keyTextFieldArray[] = new JTextField[KEY_TEXT_FIELD_ARRAY_SIZE];


	/**
	 * statusPanel, statusLabel and progressBar exist only after createStatusPanel has run;
	 * updateStatus touches progressBar and relies on that order.
	 */
	public JPanel statusPanel;
	public JLabel statusLabel;
	private JProgressBar progressBar;
	MrmGuiProgressDialog mpd = null;
	/**
	 * Static, so the company name last read by getPurchaserInfo is shared by every instance of
	 * this panel, unlike the other purchaser fields below.
	 */
	private static String company = null;

	/**
	 * Written by the background task in showWorkingDialogAndDoOperation and returned once its
	 * dialog closes; a failed export leaves the value from an earlier call.
	 */
	private NmsResult nmsResult;
	/**
	 * Set as a side effect of validateActivationKey and validateLicenseActivationKey and read by
	 * getActivationKey, so validation must run before a key object is built. A decrypted key value
	 * starting with ft2 gives 15 * 2 = 30.
	 */
	private int validityPeriod;

	
	/**
	 * Listener instance for the four key fields; it is created in the constructor before any
	 * components exist.
	 */
	private ActivationKeyDocumentListener docListener;

	//License Tools variables
	private static String renratorLogsDirectory = System.getProperty("user.home") + File.separator
			+ NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs" + File.separator;

	/**
	 * Same preference key that getExportXMLFile reads and writes to remember the last export
	 * location.
	 */
	public static final String configFilePrefString = "ConfigFileLocation";

	/**
	 * Registered with the help manager in the constructor and returned by getHelpTopicId.
	 */
	private static String HELP_TOPIC_ID = "server_cfg";

	/**
	 * Typed view of selectedTablePanel, assigned in initData. The checkbox renderer and editor and
	 * the constructor's sorter setup dereference it, so initData must have run before the node
	 * table is shown or edited.
	 */
	private RenratorJTablePanel selectedJTablePanel = null;

	/**
	 * Mesh map fetched from the remote object only when useRmi is set;
	 * productsForLicenseTableEntry walks the nodes of each mesh in it.
	 */
	private RenratorMeshCollection meshCollection = null;

	/**
	 * Rows of the node table. productsForLicenseTableEntry rebuilds it and carries over rows no
	 * longer discovered, addSerialNumForLicenseTableEntry appends manually typed serials, and
	 * clearUnprocessedNodes empties it.
	 */
	private ArrayList<AvailableNodesForLicenseTableEntry> nodeLicenseTableEntryList = new ArrayList<AvailableNodesForLicenseTableEntry>();

	/**
	 * Typed views of the key table panel and the quantity table panel, assigned in initData;
	 * enableDisablAddSerialField returns early while the first is still null.
	 */
	private RenratorJTablePanel selectedJTablePanel1 = null;
	private RenratorJTablePanel selectedJTablePanel2 = null;

	/**
	 * Key table rows. licenseKeyTableEntry replaces the list on each refresh,
	 * getLicenseActivationKey appends to whichever list is current, and the same list is handed to
	 * the node table model together with licQtyInfo.
	 */
	private ArrayList<LicenseKeyTableEntry> licKeyInfo = null;
	private ArrayList<LicenseKeyTableEntry> oldLicKeyInfo = null;


	/**
	 * Access point sources, both fetched only in RMI mode; when they stay null
	 * productsForLicenseTableEntry skips the matching blocks.
	 */
	private ApNodeCollection apNodeCollection = null;
	private StandaloneApMgr sApMgr = null;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

	/**
	 * Purchaser fields filled from the form by getPurchaserInfo and copied into a license by
	 * setLicPurchaserInfo; they start as empty strings.
	 */
	private String purchaser = "" ;
	private String addressLine1 = "";
	private String addressLine2 = "";
	private String state = "";
	private String city = "";
	private String zip = "";
	private String country = "";
	private String phone = "";
	private String fax = "";
	private String email = "";
	private String date = "";
	private String month = "";
	private String year = "";
	private String purchasedFrom = "";
	private boolean interest = false;



	/**
	 * Unused count per license type as reported by the license server, one entry per type code;
	 * licenseQtyTableEntry rebuilds it, and both the quantity table and the node table models are
	 * given it.
	 */
	private ArrayList<AvailableNodesLicenseQtyTableEntry> licQtyInfo = null;
	/**
	 * Tracks which keys are ticked for each license type and the quantity they make available;
	 * LicCellEditor updates it on every checkbox click and checkSelectionWithKeyCount reads its
	 * type-to-quantity map. initData replaces it with a fresh instance, discarding earlier ticks.
	 */
	private SelectedNodesLicenseQtyEntry selLicQtyInfo =null;
	private HashMap<String, ArrayList<String>> hotportlist = null;


	/**
	 * Client configuration collection; isSyncSuccess reads the license sync flag from it.
	 */
	MrmConfigCollection mcc;
	/**
	 * Written by the background task of showWorkingDialogAndApplyLiceseOnline; it keeps its
	 * previous value, starting at true, when that task throws.
	 */
	boolean onlineresult = true;

	private JButton activateButton;
	private JScrollPane activationKeyScroll;
	private JTable activationKeyTable;
	private JButton addKeyButton;
	private JPanel addKeyPanel;
	private JButton addLicenseKeyButton;
	private JPanel addLicenseKeyPanel;
	private JButton addSerialBtn;
	private JLabel addressLine1Label;
	private JTextField addressLine1Text;
	private JLabel addressLine2Label;
	private JTextField addressLine2Text;
	private JPanel buttonPanel;
	private JLabel cityLabel;
	private JTextField cityText;
	private JLabel companyLabel;
	private JTextField companyText;
	private JButton contactButton;
	private JLabel countryLabel;
	private JTextField countryText;
	private JComboBox dateCombo;
	private JPanel drButtonPanel;
	private JLabel emailLabel;
	private JTextField emailText;
	private JButton eulaButton;
	private JButton eulaButton1;
	private JPanel eulaButtonPanel;
	private JPanel eulaButtonPanel1;
	private JCheckBox eulaCheckBox;
	private JCheckBox eulaCheckBox1;
	private JLabel eulaDescriptionLabel;
	private JLabel eulaDescriptionLabel1;
	private JPanel eulaPanel;
	private JPanel eulaPanel1;
	private JButton exportAnalyticButton;
	private JButton exportButton;
	private JButton exportSysInfoButton;
	private JButton faqBtn;
	private JLabel faxLabel;
	private JTextField faxText;
	private JButton ftLicenseSummary;
	private JButton ftNodeButton;
	private JPanel hvLicense;
	private JButton importButton;
	private JPanel infoPanel;
	private JCheckBox interestCheck;
	private JLabel interestLabel;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel11;
	private JPanel jPanel12;
	private JPanel jPanel13;
	private JPanel jPanel14;
	private JPanel jPanel15;
	private JPanel jPanel16;
	private JPanel jPanel17;
	private JPanel jPanel18;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel8;
	private JPanel jPanel9;
	private JTextField keyLicenseTextField;
	private JTextField keyTextField;
	private JButton licProcessLogsButton;
	private JPanel licenseDetailsPanel;
	private JPanel licenseKeysPanel;
	private JPanel licenseKeysPanel1;
	private JButton licenseReplacement;
	private JPanel licenseReplacementButtonPanel;
	private JPanel licenseReplacementPanel;
	private JTabbedPane licenseTabbedPane;
	private JPanel licenseTools;
	private JPanel listPanel1;
	private JLabel mandatoryFieldsLabel;
	private JComboBox monthCombo;
	private JLabel monthDividerLabel;
	private JPanel newLicensePanel;
	private JCheckBox onlineCB;
	private JLabel phoneLabel;
	private JTextField phoneText;
	private JButton privacyButton;
	private JLabel privacyDescriptionLabel;
	private JLabel privacyDescriptionLabel1;
	private JLabel privacyDescriptionLabel2;
	private JLabel privacyDescriptionLabel3;
	private JPanel privacyPanel;
	private JLabel purchaseDateLabel;
	private JLabel purchasedFromLabel;
	private JTextField purchasedFromText;
	private JPanel purchaserInfoPanel;
	private JLabel purchaserLabel;
	private JTextField purchaserText;
	private JButton refreshButton;
	private JLabel registrationStatusLabel;
	private JButton saveButton;
	private JPanel savePanel;
	private JPanel selectedTablePanel;
	private JPanel selectedTablePanel1;
	private JPanel selectedTablePanel2;
	private JPanel serialNumPanel2;
	private JTextField serialTextField;
	private JLabel stateLabel;
	private JTextField stateText;
	private JLabel status2;
	private JPanel summaryButtonPanel;
	private JPanel summaryPanel;
	private JPanel systemIfoButtonPanel;
	private JPanel systemInfoPanel;
	private JLabel yearDividerLabel;
	private JTextField yearText;
	private JLabel zipLabel;
	private JTextField zipText;
	
	/** Creates new form MrmRegisterPanel */
	public MrmRegisterPanel(LoginInfo loginInfo,boolean useRmi, MrmConfigCollection mcc)
	{

		// These three fields are assigned before anything else because every helper called later,
		// including the failure paths, branches on useRmi or reads mcc.
		this.useRmi = useRmi;
		this.loginInfo = loginInfo;
		this.mcc=mcc;
		
		// The listener is created even when a failure below ends the constructor early.
		this.docListener = new ActivationKeyDocumentListener();

		try {
			if (useRmi)
			{
				// The client id tells the remote object which client's mesh collection to return.
				long clientID = RenratorUtil.getClientId();

				meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientID) ;
				// Access point sources exist only remotely; in local mode both stay null.
				apNodeCollection = ApNodeCollection.getRemoteInstance(0);
				sApMgr = StandaloneApMgr.getRemoteInstance();

			}


			try{

				if (useRmi)
				{
					// The validity calls are made for their exceptions only: their results are
					// discarded, and an invalid license reaches one of the catch blocks below
					// instead of the table setup.
					licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
					NmsRmiUtil.getRmiRemoteObject().isLicenseInfoValid();
					NmsRmiUtil.getRmiRemoteObject().isMmLicenseInfoValid();
					newLicMgr = NmsRmiUtil.getRmiRemoteObject().getNewLicenseManagerImpl();		
				}
				else
				{
					licenseManager = LicenseManager.getInstance();
					licenseManager.isValid();
					licenseManager.isMmValid();
					newLicMgr = licenseManager.getNewLicMgrImpl();
				}

			}catch (RemoteException ex)
			{
				// A server-side LicenseInvalidException arrives wrapped twice inside the
				// RemoteException, so the cause of the cause is inspected; any other remote
				// failure is only logged and construction continues.
				if(ex.getCause().getCause() instanceof LicenseInvalidException)
				{

					JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_Invalid"), ((LicenseInvalidException)ex.getCause().getCause()).getMessage() , 
							JOptionPane.ERROR_MESSAGE);
					setUserEntryVisible(true);
					setEulaVisible(false);
					enableUserEntry(false);
					activateButton.setEnabled(true);
					contactButton.setEnabled(false);
					return;

				}
				else
				{
					Debug.error(ex);
				}

			}catch (LicenseInvalidException ex)
			{
					// A locally thrown LicenseInvalidException is reported with its own message
					// and ends construction before the table models and components are created.
					JOptionPane.showMessageDialog(this,ex.getMessage(), 
									  MrmGuiUtils.getBundleString("License_Invalid"),
									  JOptionPane.ERROR_MESSAGE);
					setUserEntryVisible(true);
					setEulaVisible(false);
					activateButton.setEnabled(false);
					contactButton.setEnabled(false);
					Debug.error(ex);
					return;
			}

			// The models are created here, before initComponents, because initComponents passes
			// them to the table panel constructors; the lists given to them are the same instances
			// the fields hold.
			licKeyInfo 	= new ArrayList<LicenseKeyTableEntry>();
			licQtyInfo = new ArrayList<AvailableNodesLicenseQtyTableEntry>();
			selLicQtyInfo = new SelectedNodesLicenseQtyEntry();

			nodeLicenseTableEntryList = new ArrayList<AvailableNodesForLicenseTableEntry>();
			licenseInformationTableModel = new LicenseActivationKeyTableModel(licKeyInfo);

			quantityTableModel = new AvaiableLicenseQtyTableModel(licQtyInfo);

			// Pushes the empty quantity list so the quantity table starts with no rows until
			// initData reloads it.
			quantityTableModel.updateTable(licQtyInfo);



			// The node table model gets the same key and quantity list objects, so later changes
			// made to those objects are visible to it.
			selectedTableModel = new AvaiableNodesForLicenseTableModel(nodeLicenseTableEntryList,licKeyInfo, licQtyInfo,useRmi);
		} 
		catch (Exception ex) 
		{
			
			// Any other failure shows a generic message and returns before the components exist,
			// so the panel stays empty.
			JOptionPane.showMessageDialog(this,
                                             MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation."),
                                             MrmGuiUtils.getBundleString("Configuration_Failure"),
                                             JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Order matters: initComponents builds the widgets, addValidation attaches filters to
		// their documents, and initData casts the table panels and fills them, so neither of the
		// later two may run earlier.
		initComponents();
		addValidation();
		addTableSelectionListener();
		
		// First fill of all tables; initPanel below reloads the licenses and fills them again.
		initData(true);
		
		//Register the help menu
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);

		//the purchaser info tab is not shown with HotView auto licensing
		if (NmsclGuiUtils.isHotViewAutoLicenseSupport())
		{
			// With automatic licensing the purchaser tab is taken out here; removing a tab that is
			// already gone does nothing, so the later unconditional removal of the same tab does
			// no harm.
			licenseTabbedPane.remove(infoPanel);
		}


		// Of the four tabs built in initComponents only the one around hvLicense is left, so it
		// becomes index 0 and licenseTabbedPaneStateChanged keeps the bottom button panel visible.
		licenseTabbedPane.remove(licenseKeysPanel);
		licenseTabbedPane.remove(licenseTools);

		licenseTabbedPane.remove(infoPanel);
		
		// Needs selectedJTablePanel1, which initData has just assigned; with no key rows the
		// serial entry and request buttons are disabled.
		enableDisablAddSerialField();
		
		// Reloads the new licenses and refreshes again, then warns about purchaser registration
		// when needed.
		initPanel();
		
		// Column 0 of the key table is the selection checkbox, so sorting on it is turned off.
		selectedJTablePanel1.getSorter().addNonSortableColumn(0);
	
		// Columns 3 onward of the node table are the per-type license checkboxes installed in
		// initData, so they are excluded from sorting as well.
		for(int i = 3; i < selectedJTablePanel.getTable().getColumnCount(); i++)
		{
			selectedJTablePanel.getSorter().addNonSortableColumn(i);
		}
	}

	/**
	 * Reloads the new-license data from its source, refreshes every table through initData and
	 * then checks purchaser registration. Each request and import handler calls it at the end, so
	 * the tables reflect the latest backend state after an operation.
	 */
	public void initPanel()
	{
		try
		{
			if(useRmi)
			{
				newLicMgr = (NewLicenseManagerImpl) NmsRmiUtil.getRmiRemoteObject().getNewLicenseManagerImpl();
				// The reload is requested after fetching the manager; the manager reference itself
				// is replaced on every call.
				NmsRmiUtil.getRmiRemoteObject().reloadNewLicenses();
			}
			else
			{
				newLicMgr = licenseManager.getNewLicMgrImpl();
				LicenseUtils.reloadNewLicenses();
			}			
			
			// Resets the wait cursor set by the online request handlers before the tables refresh.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			initData(true);
			
		}
		catch(Exception ex)
		{
			// A reload failure is only logged; the registration check below still runs.
			Debug.error(ex);
		}
		// isCustInfoPresent returns the negation of what the license backend reports, so this
		// warning appears when the backend's isCustomerInfoPresent returns true; the request
		// controls are then disabled.
		if(!isCustInfoPresent())
		{
			JOptionPane.showMessageDialog(this, 
                                              MrmGuiUtils.getBundleString("Purchaser_Not_Registered"),
                                              MrmGuiUtils.getBundleString("Warning"), 
                                              JOptionPane.WARNING_MESSAGE);
			enabledisableField(false);
		}
	}

	/**
	 * Builds the key table rows from the stored License_Key_Information properties, indexed as
	 * key_i, Type_i and Added_Time_i for i below Active_Num_of_Keys. Quantities come from the
	 * license server properties when they are available, else from the stored Purchased_Qty_i and
	 * Used_Qty_i, else both become empty strings. Any exception, such as a non-numeric key count,
	 * is swallowed and the rows built so far are returned.
	 */
	private ArrayList<LicenseKeyTableEntry> licenseKeyTableEntry()
	{
		// Local list shadows the field; the caller assigns the result to the field.
		ArrayList<LicenseKeyTableEntry> licKeyInfo = new ArrayList<LicenseKeyTableEntry>();
		Properties licProps = null;
		// Fetched once before the loop; null means no server data, which selects the
		// stored-quantity branches.
		Properties qtyMap = getNewLicMgrServerProperties();

		try{
			licProps = getLicProps("License_Key_Information");
			int numOfKeys=0;
			int i=0;
			if((licProps != null) && (licProps.getProperty("Active_Num_of_Keys") != null))
			{
				numOfKeys = Integer.parseInt(licProps.getProperty("Active_Num_of_Keys"));
				// An index without a key_i entry is skipped rather than shifting later keys, so
				// with Active_Num_of_Keys 3 and only key_0 and key_2 stored, two rows are built.
				for(i=0;i < numOfKeys;i++)
				{
					if((licProps.getProperty("key_"+i) != null))
					{
						LicenseKeyTableEntry licKey = new LicenseKeyTableEntry();
						
						String number = licProps.getProperty("key_"+i);
						licKey.setKey(number);
						licKey.setType(licProps.getProperty("Type_"+i));
                                        	licKey.setAddedTimeInHotView(licProps.getProperty("Added_Time_"+i));
					
						if (qtyMap != null)
						{
							// Server quantities are looked up by key text, for example
							// ABC_LicenseCount and ABC_LicenseUsedCount for key ABC; when the
							// server has no entry for a key both quantities become null.
							licKey.setPurchasedQty(qtyMap.getProperty((licProps.getProperty("key_"+i))+"_"+"LicenseCount"));
							licKey.setUsedQty(qtyMap.getProperty((licProps.getProperty("key_"+i))+"_"+"LicenseUsedCount"));
						}
						else if ((licProps.getProperty("Purchased_Qty_"+i) != null) && 
								licProps.getProperty("Used_Qty_"+i) != null && 
								!licProps.getProperty("Purchased_Qty_"+i).equals("") && 
								!licProps.getProperty("Used_Qty_"+i).equals(""))
						{
							// Stored quantities are used only when both are present and non-empty;
							// otherwise both fall back to empty strings, which getConsolidatedQty
							// leaves out of its sums.
							licKey.setPurchasedQty(licProps.getProperty("Purchased_Qty_"+i));
							licKey.setUsedQty(licProps.getProperty("Used_Qty_"+i));
						}
						else
						{
							licKey.setPurchasedQty("");
							licKey.setUsedQty("");
						}
						licKeyInfo.add(licKey);
					}// key check
				}// for loop
			} // if numOFKeys not null

		}catch(Exception ex)
		{}

		return licKeyInfo;
	}


	/**
	 * Builds the node table rows keyed by serial number from four sources in order: the per-node
	 * license map, mesh nodes that are up, access points that are up and standalone access points.
	 * getData finds a row by serial, so a serial already listed is updated instead of duplicated.
	 * Rows of the previous list that no source reports again are kept with all license flags
	 * cleared.
	 */
	private ArrayList<AvailableNodesForLicenseTableEntry> productsForLicenseTableEntry()
	{
		ArrayList<AvailableNodesForLicenseTableEntry> aNodesForLicenseTableEntryList = new ArrayList<AvailableNodesForLicenseTableEntry>();

		try {

			// License-map rows come first, so the later sources merge into them rather than adding
			// copies.
			Map<String, RadioLicenseConfig> allNodeLicMap = newLicMgr.getAllNodeLicMap();

			for(Map.Entry<String, RadioLicenseConfig> entry:allNodeLicMap.entrySet())
			{	
				AvailableNodesForLicenseTableEntry temp = new AvailableNodesForLicenseTableEntry(entry.getKey(), entry.getValue());
				temp.setDeviceType(getDeviceTypeForNode(entry.getKey()));
				temp.setProductType(getProductTypeForNode(entry.getKey()));
				aNodesForLicenseTableEntryList.add(temp);
			}
			// prepare  a nodes for license table entry for each node from mesh collection
			for(RenratorMesh mesh : (Collection<RenratorMesh>) (Collection) meshCollection.values())
			{
				for(NmsNode nmsNode : (Collection<NmsNode>) (Collection) mesh.getNmsNodeCollection().values())
				{
					// Only these three node kinds are listed from the mesh; other mesh nodes are
					// ignored.
					if(nmsNode.isLeoNode() || nmsNode.isLeoAceMeshNode() || nmsNode.isLeoAceEdgeNode())
					{
						// Nodes that are down are not added; if they were listed before, the
						// carry-over at the end keeps them with flags cleared.
						if(nmsNode.isNodeUp()){
							// The serial comes from the node's system configuration and is the key
							// used to match rows across all four sources.
							AvailableNodesForLicenseTableEntry tableEntry = getData(aNodesForLicenseTableEntryList, nmsNode.getNodeSysConfig().getNmc().getSerNo());
							if(null == tableEntry){
								tableEntry = new AvailableNodesForLicenseTableEntry();
								tableEntry.setNodeSerialNum(nmsNode.getNodeSysConfig().getNmc().getSerNo());
								tableEntry.setManagementFlag(nmsNode.isOEMMgmtLicenseEnabled());
								tableEntry.setMobilityFlag(nmsNode.isMobilityLicenseEnabled());
								tableEntry.setDRFlag(nmsNode.isDualRadioLicenseEnabled());
								tableEntry.setNModeFlag(nmsNode.isNModeRadioLicenseEnabled());
								tableEntry.setNodeName(nmsNode.toString());								
								tableEntry.setProductType(getProductTypeForNode(nmsNode.getNodeSysConfig().getNmc().getSerNo()));
								tableEntry.setDeviceType(getDeviceTypeForNode(nmsNode.getNodeSysConfig().getNmc().getSerNo()));
								aNodesForLicenseTableEntryList.add(tableEntry);
							}
							else{
								// For an existing row the displayed name is replaced by the node's
								// name and each flag can only be turned on: a flag already true
								// stays true, and a false flag becomes true when the node reports
								// that license. A row with management true from the license map
								// keeps true even if the node reports no management license.
								tableEntry.setNodeName(nmsNode.toString());
								if(!tableEntry.getManagementFlag()){
									if(nmsNode.isOEMMgmtLicenseEnabled()){
										tableEntry.setManagementFlag(nmsNode.isOEMMgmtLicenseEnabled());
									}
								}
								if(!tableEntry.getMobilityFlag()){
									if(nmsNode.isMobilityLicenseEnabled()){
										tableEntry.setMobilityFlag(nmsNode.isMobilityLicenseEnabled());
									}
								}
								if(!tableEntry.getDRFlag()){
									if(nmsNode.isDualRadioLicenseEnabled()){
										tableEntry.setDRFlag(nmsNode.isDualRadioLicenseEnabled());
									}
								}
								if(!tableEntry.getNModeFlag()){
									if(nmsNode.isNModeRadioLicenseEnabled()){
										tableEntry.setNModeFlag(nmsNode.isNModeRadioLicenseEnabled());
									}
								}
							}
						}
					}
				}			
			}
			
			// AP nodes
			if(apNodeCollection != null) 
			{
				// The double cast turns the values view into a typed collection for the loop.
				for(ApNode apNode : (Collection<ApNode>) (Collection) apNodeCollection.values())
				{
					if(apNode!=null)
					{
						if(apNode.isApNodeUp()){
							String nsn = apNode.getApSysConfig().getApMc().getSerialNo();
							// Access point rows start with every flag false and the serial as
							// their name; an access point already listed keeps its row untouched.
							AvailableNodesForLicenseTableEntry tableEntry = getData(aNodesForLicenseTableEntryList, nsn);
							if(null == tableEntry){
								tableEntry = new AvailableNodesForLicenseTableEntry();
								tableEntry.setNodeSerialNum(nsn);
								tableEntry.setManagementFlag(false);
								tableEntry.setMobilityFlag(false);
								tableEntry.setDRFlag(false);
								tableEntry.setNModeFlag(false);
								tableEntry.setNodeName(nsn);
								tableEntry.setProductType(getProductTypeForNode(nsn));
								tableEntry.setDeviceType(getDeviceTypeForNode(nsn));
								aNodesForLicenseTableEntryList.add(tableEntry);
							}
						}
					}
				}
			}
			//Hotspot APs
			if(sApMgr != null)
			{
				// The standalone manager is keyed by integer IP address; each address resolves to
				// the access point's serial.
				Set<Integer> ipAddrs = (Set<Integer>) (Set) sApMgr.keySet();
				for(Integer ipAddr : ipAddrs)
				{
					String nsn = sApMgr.getSApInfo(ipAddr).getApSerialNo();

					// Unlike the other sources, standalone access points are added without an up
					// check.
					AvailableNodesForLicenseTableEntry tableEntry = getData(aNodesForLicenseTableEntryList, nsn);
					if(null == tableEntry){
						tableEntry = new AvailableNodesForLicenseTableEntry();
						tableEntry.setNodeSerialNum(nsn);
						tableEntry.setManagementFlag(false);
						tableEntry.setMobilityFlag(false);
						tableEntry.setDRFlag(false);
						tableEntry.setNModeFlag(false);
						tableEntry.setNodeName(nsn);
						tableEntry.setProductType(getProductTypeForNode(nsn));
						tableEntry.setDeviceType(getDeviceTypeForNode(nsn));
						aNodesForLicenseTableEntryList.add(tableEntry);
					}
				}
			}
		}
		

		catch (Exception ex) {
		}
		// Keep previously listed nodes that are no longer found, with their license flags cleared
		if(!nodeLicenseTableEntryList.isEmpty()){
			// Entries discovered again are removed from the old list with removeAll, which matches
			// by the entry class's equals; the rest, including serials typed in manually, are
			// appended with every flag cleared. This changes the field's list in place before
			// initData reassigns the field to the returned list.
			nodeLicenseTableEntryList.removeAll(aNodesForLicenseTableEntryList);
			for (AvailableNodesForLicenseTableEntry tmp : nodeLicenseTableEntryList) {
				tmp.setDRFlag(false);
				tmp.setManagementFlag(false);
				tmp.setNModeFlag(false);
				tmp.setMobilityFlag(false);
			}
			aNodesForLicenseTableEntryList.addAll(nodeLicenseTableEntryList);
		}
		return aNodesForLicenseTableEntryList;
	}


    // ---- from MrmRegisterPanel.2.java ----
	
	// Returns the entry whose node serial number matches the given one, or null if there is none
	private AvailableNodesForLicenseTableEntry getData(List<AvailableNodesForLicenseTableEntry> informationAtNodesLocalInProtocol, String serialNuberSelectedInTable)
	{
		// Linear scan, so building the node list costs one scan per discovered node; a null or
		// empty list returns null at once.
		if (informationAtNodesLocalInProtocol != null && informationAtNodesLocalInProtocol.isEmpty() == false)
		{
			for (AvailableNodesForLicenseTableEntry obj : informationAtNodesLocalInProtocol)
			{
				// Serials are compared exactly, case included.
				if (obj.getNodeSerialNum().equals(serialNuberSelectedInTable))
				{
					return obj;
				}
			}
		}
		return null;
	}

	/**
	 * Maps the product code embedded in a serial to a numeric device type: the first pair of
	 * constants gives 2, the second pair 3 and the third group of four gives 1. Any other code,
	 * and a serial whose product cannot be read, gives 0. The value is sent per serial as
	 * <serial>_DeviceType in license requests.
	 */
	private int getDeviceTypeForNode(String nodeSerialNum)
	{
		int productType = 0;
		String serialNumType = FtSerialNumber.getProductFromSerialNumber(nodeSerialNum);
		if (serialNumType != null)
		{
			if (serialNumType.equals(FtManufSerialMACGenerator.LeoAceIndoor) || serialNumType.equals(FtManufSerialMACGenerator.LeoAceOutdoor))
			{
				productType = 2;
			}
			else if (serialNumType.equals(FtManufSerialMACGenerator.MimoApOutdoor) || serialNumType.equals(FtManufSerialMACGenerator.MimoApIndoor))
			{
				productType = 3;
			}
			else if (serialNumType.equals(FtManufSerialMACGenerator.LeoIndoor) || serialNumType.equals(FtManufSerialMACGenerator.LeoOutdoor) || serialNumType.equals(FtManufSerialMACGenerator.Leo900Indoor) || serialNumType.equals(FtManufSerialMACGenerator.Leo900Outdoor))
			{
				productType = 1;
			}
		}
		return productType;
	}

	/**
	 * Maps the same product code to a localized product name for the table; one extra product
	 * constant gets a name here although getDeviceTypeForNode gives 0 for it. Unknown codes and
	 * unreadable serials give an empty string.
	 */
	private String getProductTypeForNode(String nodeSerialNum)
	{
		String productName = "";
		String serialNumType = FtSerialNumber.getProductFromSerialNumber(nodeSerialNum);
		if (serialNumType != null)
		{
			if (serialNumType.equals(FtManufSerialMACGenerator.LeoAceIndoor)||serialNumType.equals(FtManufSerialMACGenerator.LeoAceOutdoor)||serialNumType.equals(FtManufSerialMACGenerator.LeoIndoor)||serialNumType.equals(FtManufSerialMACGenerator.LeoOutdoor)||serialNumType.equals(FtManufSerialMACGenerator.Leo900Indoor)||serialNumType.equals(FtManufSerialMACGenerator.Leo900Outdoor))
			{
				productName = MrmGuiUtils.getBundleString("HotPort");
			}
			else if (serialNumType.equals(FtManufSerialMACGenerator.MimoApOutdoor) || serialNumType.equals(FtManufSerialMACGenerator.MimoApIndoor))
			{
				productName = MrmGuiUtils.getBundleString("HotPoint");
			}
			else if (serialNumType.equals(FtManufSerialMACGenerator.FMC2000))
			{
				productName = MrmGuiUtils.getBundleString("Fmc");
			}
		}
		return productName;
	}
	/**
	 * Builds one quantity row per license type listed by the server. LicenseTypeList is split on
	 * @, so ML@DR gives two rows, each with the unused count stored under
	 * <code>_LicenseTypeUnusedCount and the code translated by getLicenseType, ML to MANAGEMENT
	 * and DR to DUALRADIO. No server data gives an empty list; a missing LicenseTypeList throws
	 * and the catch also returns an empty list.
	 */
	private ArrayList<AvailableNodesLicenseQtyTableEntry> licenseQtyTableEntry()
	{
		ArrayList<AvailableNodesLicenseQtyTableEntry> qty = new ArrayList<AvailableNodesLicenseQtyTableEntry>();
		try
		{
			// one entry per license type listed by the license manager server
			Properties licProp = getNewLicMgrServerProperties();
			if (licProp != null)
			{
				String[] licTypes = licProp.getProperty("LicenseTypeList").split("@");

				for (String licType : licTypes)
				{
					AvailableNodesLicenseQtyTableEntry commonTypes = new AvailableNodesLicenseQtyTableEntry();
					commonTypes.setConsolidatedLicQty(licProp.getProperty(licType + "_" + "LicenseTypeUnusedCount"));
					// A code outside ML, MM, NM and DR becomes an empty type name.
					commonTypes.setLicType(getLicenseType(licType));
					qty.add(commonTypes);
				}
			}
		}
		catch (Exception e1)
		{
		}
		return qty;
	}

	/**
	 * Returns copies of the fetched quantity rows with their fetched values, while the rows of
	 * licQtyInfo themselves receive the consolidated quantity of the ticked keys for their type.
	 */
	private ArrayList<AvailableNodesLicenseQtyTableEntry> selectedLicenseQtyTableEntry()
	{
		ArrayList<AvailableNodesLicenseQtyTableEntry> qty = new ArrayList<AvailableNodesLicenseQtyTableEntry>();
		// The copies are taken first, before the loop below overwrites the values held in
		// licQtyInfo.
		for (AvailableNodesLicenseQtyTableEntry fetchedQty : licQtyInfo)
		{
			AvailableNodesLicenseQtyTableEntry commonTypes = new AvailableNodesLicenseQtyTableEntry();
			commonTypes.setConsolidatedLicQty(fetchedQty.getConsolidatedLicQty());
			commonTypes.setLicType(fetchedQty.getLicType());
			qty.add(commonTypes);

		}
		//for loop will consolidate total license information of each category into one
		for (AvailableNodesLicenseQtyTableEntry consolidatedLicTypeCount : licQtyInfo)
		{
			int qtyPerType = 0;
			if ("MANAGEMENT".equals(consolidatedLicTypeCount.getLicType()))
			{
				qtyPerType = getConsolidatedQty("MANAGEMENT");
			}
			else if ("MOBILITY".equals(consolidatedLicTypeCount.getLicType()))
			{
				qtyPerType = getConsolidatedQty("MOBILITY");
			}
			else if ("DUALRADIO".equals(consolidatedLicTypeCount.getLicType()))
			{
				qtyPerType = getConsolidatedQty("DUALRADIO");
			}
			else if ("WIRELESS-N".equals(consolidatedLicTypeCount.getLicType()))
			{
				qtyPerType = getConsolidatedQty("WIRELESS-N");
			}

			// Types other than the four named ones are set to 0; a MANAGEMENT row whose ticked
			// keys net 6 becomes 6.
			consolidatedLicTypeCount.setConsolidatedLicQty(qtyPerType + "");

		}
		return qty;

	}

	/**
	 * Sums purchased minus used over the ticked keys of one type whose purchased quantity is
	 * non-blank. With ticked MANAGEMENT keys at 10 purchased and 4 used and at 5 and 5, and an
	 * unticked one at 8 and 0, the result is 6 + 0 = 6.
	 */
	private int getConsolidatedQty(String type)
	{	
		int totalQty = 0;	
		for (LicenseKeyTableEntry e : licKeyInfo)
		{
			int purchasedQty = 0;
			int usedQty = 0;
			int netQty = 0;
			// Rows with a blank purchased quantity add nothing, which leaves out keys that have no
			// quantity data yet.
			if (e.getPurchasedQty() != null && e.getPurchasedQty().equals("") == false && e.isSelected() && e.getType().equals(type))
			{
				try
				{
					// If the used quantity does not parse, the catch leaves usedQty at 0 and the
					// key counts in full; if the purchased quantity fails first, both stay 0 and
					// the key adds nothing.
					purchasedQty = Integer.valueOf(e.getPurchasedQty());
					usedQty = Integer.valueOf(e.getUsedQty());
				}
				catch (Exception e2)
				{
					Debug.error(e2);
				}
				netQty = purchasedQty - usedQty;
			}
			totalQty = totalQty + netQty;
		}
		return totalQty;
	}
	

    // ---- from MrmRegisterPanel.3.java ----
    private AvaiableNodesForLicenseTableModel selectedTableModel;
    private LicenseActivationKeyTableModel licenseInformationTableModel;
    private AvaiableLicenseQtyTableModel quantityTableModel;

    /**
     * Builds and lays out the form's components.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel9 = new javax.swing.JPanel();
        // Tabbed pane built first because most later panels are added to it as tabs; its change
        // listener drives the visibility of the bottom button panel.
        licenseTabbedPane = new RenratorTabbedPane();
        licenseKeysPanel = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        drButtonPanel = new javax.swing.JPanel();
        ftNodeButton = new javax.swing.JButton();
        exportAnalyticButton = new javax.swing.JButton();
        licenseKeysPanel1 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        addKeyPanel = new javax.swing.JPanel();
        keyTextField = new javax.swing.JTextField();
        addKeyButton = new javax.swing.JButton();
        activationKeyScroll = new javax.swing.JScrollPane();
        activationKeyTable = new javax.swing.JTable();
        eulaPanel = new javax.swing.JPanel();
        eulaDescriptionLabel = new javax.swing.JLabel();
        eulaButtonPanel = new javax.swing.JPanel();
        eulaButton = new javax.swing.JButton();
        eulaCheckBox = new javax.swing.JCheckBox();
        hvLicense = new javax.swing.JPanel();
        newLicensePanel = new javax.swing.JPanel();
        licenseDetailsPanel = new javax.swing.JPanel();
        // Table panels are constructed around the models the constructor created, which is why
        // those models must exist before this method runs.
        selectedTablePanel1 = new RenratorJTablePanel(licenseInformationTableModel);
        addLicenseKeyPanel = new javax.swing.JPanel();
        keyLicenseTextField = new javax.swing.JTextField();
        addLicenseKeyButton = new javax.swing.JButton();
        listPanel1 = new javax.swing.JPanel();
        selectedTablePanel2 = new RenratorJTablePanel(quantityTableModel);
        jPanel17 = new javax.swing.JPanel();
        refreshButton = new javax.swing.JButton();
        registrationStatusLabel = new javax.swing.JLabel();
        eulaPanel1 = new javax.swing.JPanel();
        eulaDescriptionLabel1 = new javax.swing.JLabel();
        eulaButtonPanel1 = new javax.swing.JPanel();
        eulaButton1 = new javax.swing.JButton();
        eulaCheckBox1 = new javax.swing.JCheckBox();
        jPanel16 = new javax.swing.JPanel();
        jPanel18 = new javax.swing.JPanel();
        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);
        serialNumPanel2 = new javax.swing.JPanel();
        serialTextField = new javax.swing.JTextField();
        addSerialBtn = new javax.swing.JButton();
        infoPanel = new javax.swing.JPanel();
        status2 = new javax.swing.JLabel();
        purchaserInfoPanel = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        cityText = new javax.swing.JTextField();
        phoneText = new javax.swing.JTextField();
        interestCheck = new javax.swing.JCheckBox();
        purchaserLabel = new javax.swing.JLabel();
        companyLabel = new javax.swing.JLabel();
        purchasedFromText = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        monthCombo = new javax.swing.JComboBox<>();
        monthDividerLabel = new javax.swing.JLabel();
        dateCombo = new javax.swing.JComboBox<>();
        yearDividerLabel = new javax.swing.JLabel();
        yearText = new javax.swing.JTextField();
        mandatoryFieldsLabel = new javax.swing.JLabel();
        countryText = new javax.swing.JTextField();
        addressLine1Label = new javax.swing.JLabel();
        addressLine2Label = new javax.swing.JLabel();
        stateLabel = new javax.swing.JLabel();
        cityLabel = new javax.swing.JLabel();
        zipLabel = new javax.swing.JLabel();
        countryLabel = new javax.swing.JLabel();
        faxText = new javax.swing.JTextField();
        phoneLabel = new javax.swing.JLabel();
        faxLabel = new javax.swing.JLabel();
        emailLabel = new javax.swing.JLabel();
        purchasedFromLabel = new javax.swing.JLabel();
        zipText = new javax.swing.JTextField();
        addressLine2Text = new javax.swing.JTextField();
        purchaseDateLabel = new javax.swing.JLabel();
        addressLine1Text = new javax.swing.JTextField();
        interestLabel = new javax.swing.JLabel();
        companyText = new javax.swing.JTextField();
        purchaserText = new javax.swing.JTextField();
        emailText = new javax.swing.JTextField();
        stateText = new javax.swing.JTextField();
        savePanel = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        licenseTools = new javax.swing.JPanel();
        summaryPanel = new javax.swing.JPanel();
        privacyDescriptionLabel1 = new javax.swing.JLabel();
        summaryButtonPanel = new javax.swing.JPanel();
        ftLicenseSummary = new javax.swing.JButton();
        licenseReplacementPanel = new javax.swing.JPanel();
        privacyDescriptionLabel2 = new javax.swing.JLabel();
        licenseReplacementButtonPanel = new javax.swing.JPanel();
        licenseReplacement = new javax.swing.JButton();
        systemInfoPanel = new javax.swing.JPanel();
        systemIfoButtonPanel = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        exportSysInfoButton = new javax.swing.JButton();
        jPanel11 = new javax.swing.JPanel();
        exportButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        jPanel12 = new javax.swing.JPanel();
        privacyDescriptionLabel3 = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        privacyPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        privacyDescriptionLabel = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        privacyButton = new javax.swing.JButton();
        faqBtn = new javax.swing.JButton();
        licProcessLogsButton = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        contactButton = new javax.swing.JButton();
        activateButton = new javax.swing.JButton();
        onlineCB = new javax.swing.JCheckBox();

        setMinimumSize(new java.awt.Dimension(596, 530));
        setPreferredSize(new java.awt.Dimension(545, 800));
        setLayout(new java.awt.BorderLayout());

        jPanel9.setMinimumSize(new java.awt.Dimension(530, 600));
        jPanel9.setPreferredSize(new java.awt.Dimension(545, 600));
        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.PAGE_AXIS));

        licenseTabbedPane.setOpaque(true);
        licenseTabbedPane.setPreferredSize(new java.awt.Dimension(615, 490));
        // The listener also fires when the first tab is added and becomes selected, so buttonPanel
        // visibility is set from the start; buttonPanel already exists at that point.
        licenseTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                licenseTabbedPaneStateChanged(evt);
            }
        });

        licenseKeysPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_Keys")));
        licenseKeysPanel.setLayout(new javax.swing.BoxLayout(licenseKeysPanel, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(1000, 33));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        drButtonPanel.setLayout(new javax.swing.BoxLayout(drButtonPanel, javax.swing.BoxLayout.LINE_AXIS));

        ftNodeButton.setText(MrmGuiUtils.getBundleString("HotPort_List")); // NOI18N
        ftNodeButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        ftNodeButton.setMaximumSize(new java.awt.Dimension(125, 23));
        ftNodeButton.setMinimumSize(new java.awt.Dimension(125, 23));
        ftNodeButton.setPreferredSize(new java.awt.Dimension(125, 23));
        ftNodeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ftNodeButtonActionPerformed(evt);
            }
        });
        drButtonPanel.add(ftNodeButton);

        jPanel1.add(drButtonPanel);

        exportAnalyticButton.setText(MrmGuiUtils.getBundleString("Export_to_Analytics")); // NOI18N
        exportAnalyticButton.setMaximumSize(new java.awt.Dimension(140, 21));
        exportAnalyticButton.setMinimumSize(new java.awt.Dimension(140, 21));
        exportAnalyticButton.setPreferredSize(new java.awt.Dimension(140, 21));
        exportAnalyticButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportAnalyticButtonActionPerformed(evt);
            }
        });
        jPanel1.add(exportAnalyticButton);

        jPanel5.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        licenseKeysPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        licenseKeysPanel1.setLayout(new javax.swing.BoxLayout(licenseKeysPanel1, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel13.setLayout(new javax.swing.BoxLayout(jPanel13, javax.swing.BoxLayout.LINE_AXIS));

        jPanel14.setLayout(new java.awt.BorderLayout());

        addKeyPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 5, 1));
        addKeyPanel.setPreferredSize(new java.awt.Dimension(528, 45));
        addKeyPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The document filter added in addValidation caps this field at 24 letters.
        keyTextField.setPreferredSize(new java.awt.Dimension(400, 18));
        addKeyPanel.add(keyTextField);

        addKeyButton.setText(MrmGuiUtils.getBundleString("Add_License_Key")); // NOI18N
        addKeyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addKeyButtonActionPerformed(evt);
            }
        });
        addKeyPanel.add(addKeyButton);

        jPanel14.add(addKeyPanel, java.awt.BorderLayout.PAGE_START);

        activationKeyScroll.setMaximumSize(new java.awt.Dimension(1000, 300));
        activationKeyScroll.setMinimumSize(new java.awt.Dimension(24, 100));
        activationKeyScroll.setPreferredSize(new java.awt.Dimension(400, 150));

        // Other methods cast this table's model to ActivationKeyTableModel, so replacing it with
        // another model type breaks them.
        activationKeyTable.setModel(new ActivationKeyTableModel());
        activationKeyTable.setSelectionBackground(NmsLookandFeel.TABLE_SELECTION_BACKGROUND);
        activationKeyTable.setSelectionForeground(NmsLookandFeel.TABLE_SELECTION_FOREGROUND);
        final JTableHeader tableHeader = activationKeyTable.getTableHeader();
        tableHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        tableHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        activationKeyScroll.setViewportView(activationKeyTable);

        jPanel14.add(activationKeyScroll, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanel14);

        licenseKeysPanel1.add(jPanel13);

        jPanel5.add(licenseKeysPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel8.add(jPanel5);

        licenseKeysPanel.add(jPanel8);

        eulaPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("User_Agreement")));
        eulaPanel.setLayout(new java.awt.BorderLayout());

        eulaDescriptionLabel.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        // The html wrapper lets the long label text wrap inside the panel.
        eulaDescriptionLabel.setText("<html>" + MrmGuiUtils.getBundleString("Please_read_the_End_User_License_Agreement_(EULA)_carefully_before_using_the_HotView_Pro_Mesh_Management_software.") + "  " +
                MrmGuiUtils.getBundleString("This_End_User_License_sets_forth_the_terms_and_conditions_controlling_your_right_to_use_and_the_manner_of_your_use_of_the_HotView_Pro_Mesh_Management_software.") + "  "
                + MrmGuiUtils.getBundleString("License_activation_will_not_be_permitted_until_you_have_agreed_to_the_EULA_terms_by_checking_the_checkbox_below.") + "</html>");
        eulaPanel.add(eulaDescriptionLabel, java.awt.BorderLayout.PAGE_START);

        eulaButtonPanel.setMinimumSize(new java.awt.Dimension(0, 0));

        eulaButton.setText(MrmGuiUtils.getBundleString("Renrator_EULA")); // NOI18N
        eulaButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eulaActionPerformed(evt);
            }
        });
        eulaButtonPanel.add(eulaButton);

        eulaCheckBox.setText(MrmGuiUtils.getBundleString("I_accept_the_terms_of_this_license_agreement")); // NOI18N
        eulaButtonPanel.add(eulaCheckBox);

        eulaPanel.add(eulaButtonPanel, java.awt.BorderLayout.CENTER);

        licenseKeysPanel.add(eulaPanel);

        // Tabs are added in this order: this one, the license tab around hvLicense, the purchaser
        // tab and the tools tab; the constructor later removes all but the second.
        licenseTabbedPane.addTab(MrmGuiUtils.getBundleString("License_Information.."), licenseKeysPanel);

        hvLicense.setLayout(new java.awt.BorderLayout());

        newLicensePanel.setPreferredSize(new java.awt.Dimension(614, 290));
        newLicensePanel.setLayout(new java.awt.BorderLayout());

        licenseDetailsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_Key_Information")));
        licenseDetailsPanel.setPreferredSize(new java.awt.Dimension(312, 150));
        licenseDetailsPanel.setLayout(new java.awt.BorderLayout(5, 0));

        selectedTablePanel1.setPreferredSize(new java.awt.Dimension(300, 200));
        licenseDetailsPanel.add(selectedTablePanel1, java.awt.BorderLayout.CENTER);

        addLicenseKeyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        addLicenseKeyPanel.setPreferredSize(new java.awt.Dimension(614, 35));

        keyLicenseTextField.setMinimumSize(new java.awt.Dimension(100, 20));
        keyLicenseTextField.setPreferredSize(new java.awt.Dimension(300, 20));
        addLicenseKeyPanel.add(keyLicenseTextField);

        addLicenseKeyButton.setText(MrmGuiUtils.getBundleString("Add_License_Key")); // NOI18N
        addLicenseKeyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLicenseKeyButtonActionPerformed(evt);
            }
        });
        addLicenseKeyPanel.add(addLicenseKeyButton);

        licenseDetailsPanel.add(addLicenseKeyPanel, java.awt.BorderLayout.PAGE_END);

        newLicensePanel.add(licenseDetailsPanel, java.awt.BorderLayout.PAGE_END);

        listPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Consolidated_License_Quantity")));
        listPanel1.setMinimumSize(new java.awt.Dimension(121, 150));
        listPanel1.setPreferredSize(new java.awt.Dimension(312, 230));
        listPanel1.setLayout(new java.awt.BorderLayout(5, 0));

        selectedTablePanel2.setMinimumSize(new java.awt.Dimension(100, 100));
        selectedTablePanel2.setPreferredSize(new java.awt.Dimension(300, 140));
        listPanel1.add(selectedTablePanel2, java.awt.BorderLayout.CENTER);

        jPanel17.setMinimumSize(new java.awt.Dimension(109, 23));
        jPanel17.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel17.setLayout(new java.awt.GridBagLayout());

        refreshButton.setText(MrmGuiUtils.getBundleString("License_refresh")); // NOI18N
        // Offers an online or offline license refresh; enabledisableField hides it when
        // registration or sync has failed.
        refreshButton.setMaximumSize(new java.awt.Dimension(250, 23));
        refreshButton.setMinimumSize(new java.awt.Dimension(250, 23));
        refreshButton.setPreferredSize(new java.awt.Dimension(250, 23));
        refreshButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshButtonActionPerformed(evt);
            }
        });
        jPanel17.add(refreshButton, new java.awt.GridBagConstraints());

        // Red text for the registration message set by enabledisableField.
        registrationStatusLabel.setForeground(new java.awt.Color(255, 0, 0));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel17.add(registrationStatusLabel, gridBagConstraints);

        listPanel1.add(jPanel17, java.awt.BorderLayout.PAGE_END);

        newLicensePanel.add(listPanel1, java.awt.BorderLayout.CENTER);

        eulaPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("User_Agreement")));
        eulaPanel1.setPreferredSize(new java.awt.Dimension(361, 105));
        eulaPanel1.setLayout(new java.awt.BorderLayout());

        eulaDescriptionLabel1.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        eulaDescriptionLabel1.setText("<html>" + MrmGuiUtils.getBundleString("Please_read_the_End_User_License_Agreement_(EULA)_carefully_before_using_the_HotView_Pro_Mesh_Management_software.") + "  " +
                MrmGuiUtils.getBundleString("This_End_User_License_sets_forth_the_terms_and_conditions_controlling_your_right_to_use_and_the_manner_of_your_use_of_the_HotView_Pro_Mesh_Management_software.") + "  "
                + MrmGuiUtils.getBundleString("License_activation_will_not_be_permitted_until_you_have_agreed_to_the_EULA_terms_by_checking_the_checkbox_below.") + "</html>");
        eulaPanel1.add(eulaDescriptionLabel1, java.awt.BorderLayout.PAGE_START);

        eulaButton1.setText(MrmGuiUtils.getBundleString("Renrator_EULA")); // NOI18N
        eulaButton1.setMaximumSize(new java.awt.Dimension(125, 20));
        eulaButton1.setMinimumSize(new java.awt.Dimension(125, 20));
        eulaButton1.setPreferredSize(new java.awt.Dimension(150, 20));
        eulaButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eulaButton1eulaActionPerformed(evt);
            }
        });
        eulaButtonPanel1.add(eulaButton1);

        eulaCheckBox1.setText(MrmGuiUtils.getBundleString("I_accept_the_terms_of_this_license_agreement")); // NOI18N
        // Ticking this box persists EULA acceptance and unlocks the license controls.
        eulaCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eulaCheckBox1ActionPerformed(evt);
            }
        });
        eulaButtonPanel1.add(eulaCheckBox1);

        eulaPanel1.add(eulaButtonPanel1, java.awt.BorderLayout.CENTER);

        newLicensePanel.add(eulaPanel1, java.awt.BorderLayout.PAGE_START);

        hvLicense.add(newLicensePanel, java.awt.BorderLayout.PAGE_START);

        jPanel16.setPreferredSize(new java.awt.Dimension(600, 70));
        jPanel16.setLayout(new java.awt.BorderLayout());

        jPanel18.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Serial_List")));
        jPanel18.setPreferredSize(new java.awt.Dimension(600, 150));
        jPanel18.setLayout(new java.awt.BorderLayout());

        selectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 190));
        jPanel18.add(selectedTablePanel, java.awt.BorderLayout.CENTER);

        serialNumPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        serialNumPanel2.setPreferredSize(new java.awt.Dimension(600, 35));

        // Twenty columns wide for display; the document filter caps the text at 15, the length
        // validateSerialString requires.
        serialTextField.setColumns(20);
        serialTextField.setToolTipText("");
        serialTextField.setPreferredSize(new java.awt.Dimension(400, 20));
        serialNumPanel2.add(serialTextField);

        addSerialBtn.setText(MrmGuiUtils.getBundleString("Add_Serial_Number")); // NOI18N
        addSerialBtn.setToolTipText("");
        addSerialBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSerialBtnActionPerformed(evt);
            }
        });
        serialNumPanel2.add(addSerialBtn);

        jPanel18.add(serialNumPanel2, java.awt.BorderLayout.PAGE_END);

        jPanel16.add(jPanel18, java.awt.BorderLayout.CENTER);

        hvLicense.add(jPanel16, java.awt.BorderLayout.CENTER);

        licenseTabbedPane.addTab(MrmGuiUtils.getBundleString("HotView_License"), hvLicense);

        infoPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        infoPanel.setLayout(new java.awt.BorderLayout());

        infoPanel.add(status2, java.awt.BorderLayout.PAGE_START);

        purchaserInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Purchase_Information")));
        purchaserInfoPanel.setPreferredSize(new java.awt.Dimension(489, 290));
        purchaserInfoPanel.setLayout(new java.awt.BorderLayout());

        jPanel15.setPreferredSize(new java.awt.Dimension(524, 320));
        // Grid of purchaser fields: labels in columns 0 and 2, inputs in columns 1 and 3, rows 0
        // through 11.
        jPanel15.setLayout(new java.awt.GridBagLayout());

        cityText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(cityText, gridBagConstraints1);

        phoneText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 6;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(phoneText, gridBagConstraints2);

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 10;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints3.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(interestCheck, gridBagConstraints3);

        purchaserLabel.setText(MrmGuiUtils.getBundleString("Purchaser_Name_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchaserLabel, gridBagConstraints4);

        companyLabel.setText(MrmGuiUtils.getBundleString("Company_Name_*:")); // NOI18N
        companyLabel.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(companyLabel, gridBagConstraints5);

        purchasedFromText.setMinimumSize(new java.awt.Dimension(151, 19));
        purchasedFromText.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 8;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchasedFromText, gridBagConstraints6);

        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        // Month labels match the MMM pattern parsed with Locale.US in getPurchaserInfo, so the
        // selected text can be parsed directly.
        monthCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}));
        jPanel3.add(monthCombo);

        monthDividerLabel.setText("/");
        jPanel3.add(monthDividerLabel);

        // Days 1 to 31 for every month; impossible combinations such as 31 with Feb are refused
        // later by strict parsing.
        dateCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"}));
        jPanel3.add(dateCombo);

        yearDividerLabel.setText("/");
        jPanel3.add(yearDividerLabel);

        yearText.setMinimumSize(new java.awt.Dimension(25, 19));
        yearText.setPreferredSize(new java.awt.Dimension(25, 19));
        jPanel3.add(yearText);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 9;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(jPanel3, gridBagConstraints7);

        mandatoryFieldsLabel.setText(MrmGuiUtils.getBundleString("*_Mandatory_Fields")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 11;
        gridBagConstraints8.gridwidth = 4;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel15.add(mandatoryFieldsLabel, gridBagConstraints8);

        countryText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 3;
        gridBagConstraints9.gridy = 5;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(countryText, gridBagConstraints9);

        addressLine1Label.setText(MrmGuiUtils.getBundleString("Address_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 2;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(addressLine1Label, gridBagConstraints10);

        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 3;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(addressLine2Label, gridBagConstraints11);

        stateLabel.setText(MrmGuiUtils.getBundleString("Province/State_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 2;
        gridBagConstraints12.gridy = 4;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(stateLabel, gridBagConstraints12);

        cityLabel.setText(MrmGuiUtils.getBundleString("City_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 4;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints13.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(cityLabel, gridBagConstraints13);

        zipLabel.setText(MrmGuiUtils.getBundleString("Zip/Postal_Code_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 5;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(zipLabel, gridBagConstraints14);

        countryLabel.setText(MrmGuiUtils.getBundleString("Country_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 2;
        gridBagConstraints15.gridy = 5;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(countryLabel, gridBagConstraints15);

        faxText.setMinimumSize(new java.awt.Dimension(151, 19));
        faxText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 3;
        gridBagConstraints16.gridy = 6;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(faxText, gridBagConstraints16);

        phoneLabel.setText(MrmGuiUtils.getBundleString("Phone_Number_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 6;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints17.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(phoneLabel, gridBagConstraints17);

        faxLabel.setText(MrmGuiUtils.getBundleString("Fax_Number_:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 2;
        gridBagConstraints18.gridy = 6;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints18.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(faxLabel, gridBagConstraints18);

        emailLabel.setText(MrmGuiUtils.getBundleString("Email_Address_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 7;
        gridBagConstraints19.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints19.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(emailLabel, gridBagConstraints19);

        purchasedFromLabel.setText(MrmGuiUtils.getBundleString("Purchased_From_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 8;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints20.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchasedFromLabel, gridBagConstraints20);

        zipText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 5;
        gridBagConstraints21.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints21.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(zipText, gridBagConstraints21);

        addressLine2Text.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 1;
        gridBagConstraints22.gridy = 3;
        gridBagConstraints22.gridwidth = 3;
        gridBagConstraints22.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(addressLine2Text, gridBagConstraints22);

        purchaseDateLabel.setText(MrmGuiUtils.getBundleString("Purchase_Date_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 9;
        gridBagConstraints23.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints23.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchaseDateLabel, gridBagConstraints23);

        addressLine1Text.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 1;
        gridBagConstraints24.gridy = 2;
        gridBagConstraints24.gridwidth = 3;
        gridBagConstraints24.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints24.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(addressLine1Text, gridBagConstraints24);

        interestLabel.setText(MrmGuiUtils.getBundleString("Interested_in_further_information_from_Renrator")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 1;
        gridBagConstraints25.gridy = 10;
        gridBagConstraints25.gridwidth = 3;
        gridBagConstraints25.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints25.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(interestLabel, gridBagConstraints25);

        companyText.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 1;
        gridBagConstraints26.gridy = 1;
        gridBagConstraints26.gridwidth = 3;
        gridBagConstraints26.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints26.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(companyText, gridBagConstraints26);

        purchaserText.setPreferredSize(new java.awt.Dimension(100, 19));
        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = 1;
        gridBagConstraints27.gridy = 0;
        gridBagConstraints27.gridwidth = 3;
        gridBagConstraints27.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints27.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchaserText, gridBagConstraints27);

        emailText.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = 1;
        gridBagConstraints28.gridy = 7;
        gridBagConstraints28.gridwidth = 3;
        gridBagConstraints28.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(emailText, gridBagConstraints28);

        stateText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 3;
        gridBagConstraints29.gridy = 4;
        gridBagConstraints29.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints29.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(stateText, gridBagConstraints29);

        purchaserInfoPanel.add(jPanel15, java.awt.BorderLayout.PAGE_START);

        savePanel.setPreferredSize(new java.awt.Dimension(500, 50));
        savePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 50));

        // Saves the purchaser form only after getPurchaserInfo accepts every field.
        saveButton.setText(MrmGuiUtils.getBundleString("Save_Purchaser_Information")); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        savePanel.add(saveButton);

        purchaserInfoPanel.add(savePanel, java.awt.BorderLayout.CENTER);

        infoPanel.add(purchaserInfoPanel, java.awt.BorderLayout.CENTER);

        licenseTabbedPane.addTab(MrmGuiUtils.getBundleString("Licensed_To.."), infoPanel);

        licenseTools.setLayout(new javax.swing.BoxLayout(licenseTools, javax.swing.BoxLayout.PAGE_AXIS));

        summaryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_Authorization_Title")));
        summaryPanel.setPreferredSize(new java.awt.Dimension(202, 50));
        summaryPanel.setLayout(new java.awt.BorderLayout());

        privacyDescriptionLabel1.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        privacyDescriptionLabel1.setText("<html>" + MrmGuiUtils.getBundleString("License_Summary_Statement:") + "</html>");
        summaryPanel.add(privacyDescriptionLabel1, java.awt.BorderLayout.PAGE_START);

        summaryButtonPanel.setLayout(new java.awt.GridBagLayout());

        ftLicenseSummary.setText(MrmGuiUtils.getBundleString("License_Authorization")); // NOI18N
        ftLicenseSummary.setToolTipText(MrmGuiUtils.getBundleString("To_apply_all_the_licenses_or_combination_of_licenses_to_the_nodes.")); // NOI18N
        ftLicenseSummary.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        ftLicenseSummary.setMaximumSize(new java.awt.Dimension(125, 23));
        ftLicenseSummary.setMinimumSize(new java.awt.Dimension(125, 23));
        ftLicenseSummary.setPreferredSize(new java.awt.Dimension(180, 23));
        ftLicenseSummary.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ftLicenseSummaryActionPerformed(evt);
            }
        });
        summaryButtonPanel.add(ftLicenseSummary, new java.awt.GridBagConstraints());

        summaryPanel.add(summaryButtonPanel, java.awt.BorderLayout.CENTER);

        licenseTools.add(summaryPanel);

        licenseReplacementPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_Replacement_Title")));
        licenseReplacementPanel.setPreferredSize(new java.awt.Dimension(202, 50));
        licenseReplacementPanel.setLayout(new java.awt.BorderLayout());

        privacyDescriptionLabel2.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        privacyDescriptionLabel2.setText("<html>" + MrmGuiUtils.getBundleString("License_Replacement_Statement:") + "</html>");
        licenseReplacementPanel.add(privacyDescriptionLabel2, java.awt.BorderLayout.PAGE_START);

        licenseReplacementButtonPanel.setLayout(new java.awt.GridBagLayout());

        licenseReplacement.setText(MrmGuiUtils.getBundleString("License_Replacement")); // NOI18N
        licenseReplacement.setToolTipText(MrmGuiUtils.getBundleString("Replace_License_between_the_nodes.")); // NOI18N
        licenseReplacement.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        licenseReplacement.setMaximumSize(new java.awt.Dimension(225, 23));
        licenseReplacement.setMinimumSize(new java.awt.Dimension(225, 23));
        licenseReplacement.setPreferredSize(new java.awt.Dimension(180, 23));
        licenseReplacement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                licenseReplacementActionPerformed(evt);
            }
        });
        licenseReplacementButtonPanel.add(licenseReplacement, new java.awt.GridBagConstraints());

        licenseReplacementPanel.add(licenseReplacementButtonPanel, java.awt.BorderLayout.CENTER);

        licenseTools.add(licenseReplacementPanel);

        systemInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_System_Information")));
        systemInfoPanel.setPreferredSize(new java.awt.Dimension(202, 150));
        systemInfoPanel.setLayout(new java.awt.BorderLayout());

        systemIfoButtonPanel.setPreferredSize(new java.awt.Dimension(375, 90));
        systemIfoButtonPanel.setLayout(new java.awt.BorderLayout());

        jPanel7.setPreferredSize(new java.awt.Dimension(190, 60));
        jPanel7.setLayout(new java.awt.GridBagLayout());

        exportSysInfoButton.setText(MrmGuiUtils.getBundleString("Export_System_Information")); // NOI18N
        exportSysInfoButton.setToolTipText(MrmGuiUtils.getBundleString("To_Export_Server_System_Information.")); // NOI18N
        exportSysInfoButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        exportSysInfoButton.setMaximumSize(new java.awt.Dimension(225, 23));
        exportSysInfoButton.setMinimumSize(new java.awt.Dimension(225, 23));
        exportSysInfoButton.setPreferredSize(new java.awt.Dimension(180, 23));
        exportSysInfoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportSysInfoButtonActionPerformed(evt);
            }
        });
        jPanel7.add(exportSysInfoButton, new java.awt.GridBagConstraints());

        systemIfoButtonPanel.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        // Writes a backup of the current license to a chosen file.
        exportButton.setText(MrmGuiUtils.getBundleString("Backup_License")); // NOI18N
        exportButton.setToolTipText(MrmGuiUtils.getBundleString("License_Backup"));
        exportButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        exportButton.setMaximumSize(new java.awt.Dimension(180, 23));
        exportButton.setMinimumSize(new java.awt.Dimension(180, 23));
        exportButton.setPreferredSize(new java.awt.Dimension(180, 23));
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        jPanel11.add(exportButton);

        importButton.setText(MrmGuiUtils.getBundleString("Restore_License")); // NOI18N
        importButton.setToolTipText(MrmGuiUtils.getBundleString("License_Restore"));
        importButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        importButton.setMaximumSize(new java.awt.Dimension(180, 23));
        importButton.setMinimumSize(new java.awt.Dimension(180, 23));
        importButton.setPreferredSize(new java.awt.Dimension(180, 23));
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        jPanel11.add(importButton);

        systemIfoButtonPanel.add(jPanel11, java.awt.BorderLayout.CENTER);

        systemInfoPanel.add(systemIfoButtonPanel, java.awt.BorderLayout.CENTER);

        jPanel12.setLayout(new java.awt.BorderLayout());

        privacyDescriptionLabel3.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        privacyDescriptionLabel3.setText("<html>" + MrmGuiUtils.getBundleString("License_System_Information_Statement:") + "</html>");
        jPanel12.add(privacyDescriptionLabel3, java.awt.BorderLayout.CENTER);

        systemInfoPanel.add(jPanel12, java.awt.BorderLayout.PAGE_START);

        licenseTools.add(systemInfoPanel);

        licenseTabbedPane.addTab(MrmGuiUtils.getBundleString("License_Tools.."), licenseTools);

        jPanel9.add(licenseTabbedPane);
        licenseTabbedPane.getAccessibleContext().setAccessibleName(MrmGuiUtils.getBundleString("HotView_License"));

        buttonPanel.setPreferredSize(new java.awt.Dimension(243, 160));
        buttonPanel.setLayout(new java.awt.BorderLayout());

        privacyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Privacy_Statement")));
        privacyPanel.setPreferredSize(new java.awt.Dimension(243, 180));
        privacyPanel.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));

        privacyDescriptionLabel.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        privacyDescriptionLabel.setText("<html>" + MrmGuiUtils.getBundleString("Privacy_Statement:") + "</html>");
        jPanel6.add(privacyDescriptionLabel);

        jPanel2.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        jPanel10.setMinimumSize(new java.awt.Dimension(205, 31));
        jPanel10.setPreferredSize(new java.awt.Dimension(231, 31));

        privacyButton.setText(MrmGuiUtils.getBundleString("Renrator_Privacy_Policy")); // NOI18N
        privacyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                privacyActionPerformed(evt);
            }
        });
        jPanel10.add(privacyButton);

        faqBtn.setText(MrmGuiUtils.getBundleString("FAQ")); // NOI18N
        faqBtn.setPreferredSize(new java.awt.Dimension(79, 23));
        faqBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                faqBtnActionPerformed(evt);
            }
        });
        jPanel10.add(faqBtn);

        licProcessLogsButton.setText(MrmGuiUtils.getBundleString("License_Process_Log")); // NOI18N
        licProcessLogsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                licProcessLogsButtonActionPerformed(evt);
            }
        });
        jPanel10.add(licProcessLogsButton);

        jPanel2.add(jPanel10, java.awt.BorderLayout.CENTER);

        jPanel4.setMinimumSize(new java.awt.Dimension(425, 31));
        jPanel4.setPreferredSize(new java.awt.Dimension(493, 31));

        // Starts a permanent license request after the key and node selection checks.
        contactButton.setText(MrmGuiUtils.getBundleString("Request_License")); // NOI18N
        contactButton.setPreferredSize(new java.awt.Dimension(203, 23));
        contactButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                contactButtonActionPerformed(evt);
            }
        });
        jPanel4.add(contactButton);

        // hasActivatedKeys compares this button's caption with the Import_Permanent_License text,
        // which displayLicenseStatus sets in several license states.
        activateButton.setText(MrmGuiUtils.getBundleString("Import_License")); // NOI18N
        activateButton.setMaximumSize(new java.awt.Dimension(160, 23));
        activateButton.setMinimumSize(new java.awt.Dimension(157, 25));
        activateButton.setPreferredSize(new java.awt.Dimension(193, 23));
        activateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                activateButtonActionPerformed(evt);
            }
        });
        jPanel4.add(activateButton);

        // The online checkbox is hidden again at the end of every initData.
        onlineCB.setText(MrmGuiUtils.getBundleString("Apply_online")); // NOI18N
        onlineCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onlineCBActionPerformed(evt);
            }
        });
        jPanel4.add(onlineCB);

        jPanel2.add(jPanel4, java.awt.BorderLayout.PAGE_END);

        privacyPanel.add(jPanel2, java.awt.BorderLayout.PAGE_START);

        buttonPanel.add(privacyPanel, java.awt.BorderLayout.CENTER);

        // buttonPanel sits below the tabs; licenseTabbedPaneStateChanged shows it only while tab
        // index 0 is selected.
        jPanel9.add(buttonPanel);

        add(jPanel9, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Declared as JPanel but holds a RenratorJTablePanel, as do the next two fields. Methods of
     * that class need a cast.
     */

    // ---- from MrmRegisterPanel.4.java ----


   public void updateStatus(final int value) {
      // The progress bar is updated on the event dispatch thread, so callers on any thread may
      // report progress; createStatusPanel must have created the bar first.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            progressBar.setValue(value);
         }
      });
   }

   /**
    * Builds the status strip: a spacer, the label, an indeterminate progress bar that starts
    * hidden, and glue that pushes them left.
    */
   public void createStatusPanel() {

      statusPanel = new JPanel();
      statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));
      statusPanel.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
      statusPanel.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);

      progressBar = new JProgressBar();
      progressBar.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
      progressBar.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
      progressBar.setBorderPainted(false);
      progressBar.setIndeterminate(true);

      statusLabel = new JLabel();

      statusPanel.add(Box.createRigidArea(new Dimension(25, 0)));
      statusPanel.add(statusLabel);
      statusPanel.add(progressBar);
      statusPanel.add(Box.createHorizontalGlue());

      progressBar.setVisible(false);
  }


   /**
    * Shows the bundled EULA page in a dialog and enables the acceptance checkbox once the dialog
    * returns, so the box can be ticked only after the agreement has been opened.
    */
   private void eulaActionPerformed(ActionEvent e) {
      JPanel eulaPanel = new JPanel();
      eulaPanel.setLayout(new BorderLayout());
      JEditorPane pane = new JEditorPane();
      pane.setEditable(false);
      URL eulaUrl = null;
      try {
         eulaUrl = this.getClass().getResource("/html/eula.htm");
      } catch (Exception ex) {
        Debug.error(ex);
      }
      // A missing resource leaves the pane empty instead of failing.
      if (eulaUrl != null) {
         try {
            pane.setPage(eulaUrl);
         } catch (IOException ioe) {
            Debug.print("Attempted to read a bad URL: " + eulaUrl);
         }
      }
      JScrollPane drScrollPane = new JScrollPane(pane);
      drScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      drScrollPane.setPreferredSize(new Dimension(500, 300));
      drScrollPane.setMinimumSize(new Dimension(250, 10));
      eulaPanel.add(drScrollPane, BorderLayout.CENTER);
      Frame frame = NmsclGuiUtils.getFrame(this);
      StatusDialog d = new StatusDialog(frame, true, MrmGuiUtils.getBundleString("Renrator_End_User_License_Agreement"), eulaPanel);
      d.setVisible(true);
      eulaCheckBox.setEnabled(true);
   }

   /*
    * Checks whether the activation keys in the table form a valid license request.
    *
    * @return true if the request may be sent, else false.
    */
   private boolean isKeysQuantityValidForRequest(){

     // Raw list from the activation key table model; each element is cast to ActivationKey below.
     ArrayList activationKeys = ((ActivationKeyTableModel)this.activationKeyTable.getModel()).getActivationKeys();
     // Keys whose status is not NEW count as in use; for NODES, DUALRADIO and WIRELESS-N their
     // quantities are also summed into the totals below.
     int inUsenodeKeyCount             = 0;
     int inUseWlanKeyCount             = 0;
     int inUseMobilityKeyCount         = 0;
     int inUseDualRadioKeyCount       = 0;
     int inUseWirelessNKeyCount = 0;

     int newNodeKeyCount               = 0;
     int newWlanKeyCount               = 0;
     int newMobilityKeyCount           = 0;
     int newDualRadioKeyCount         = 0;
     int newWirelessNKeyCount   = 0;
     int newMeshKeyCount               = 0;
     int totalNodeCount                = 0;
     int totalDRCount                  = 0;
     int totalWirelessNCount           = 0;
     int totalMeshCount                = 0;

    int noOfActivationKeys = activationKeys.size();
    for (int i=0;i<noOfActivationKeys;i++){
          ActivationKey key = (ActivationKey)activationKeys.get(i);
          if("NODES".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
              newNodeKeyCount++;
            } else {
              inUsenodeKeyCount++;
              // A blank quantity counts as 0, so an in-use key without a quantity adds nothing to
              // the node total.
              String temp  = key.getQty().trim().equals("") ? "0" : key.getQty();
              totalNodeCount += new Integer(temp).intValue();
            }
          } else if ("MOBILITY".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
              newMobilityKeyCount++;
            } else {
              inUseMobilityKeyCount++;
            }
          } else if ("WLAN".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
              newWlanKeyCount++;
            } else {
              inUseWlanKeyCount++;
            }
          } else if ("DUALRADIO".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
              newDualRadioKeyCount++;
            } else {
              inUseDualRadioKeyCount++;
              String temp  = key.getQty().trim().equals("") ? "0" : key.getQty();
              totalDRCount += new Integer(temp).intValue();
            }
          } else if ("WIRELESS-N".equals(key.getType())){
            if("NEW".equals((key.getStatus()))){
               newWirelessNKeyCount++;
            } else {
               inUseWirelessNKeyCount++;
               String temp  = key.getQty().trim().equals("") ? "0" : key.getQty();
               totalWirelessNCount += new Integer(temp).intValue();
            }
          } else if ("MESH".equals(key.getType()))  {
              if("NEW".equals((key.getStatus()))){
                newMeshKeyCount++;
              } else {
                // Mesh keys in use add to the mesh total but have no in-use counter.
                String temp  = key.getQty().trim().equals("") ? "0" : key.getQty();
                totalMeshCount += new Integer(temp).intValue();
              }
          }
    }
    /**
     * A request is allowed when new dual radio, Wireless-N or mesh keys are present whose
     * total quantity is below the purchased node quantity, and there are no new node keys.
     * A request without any new keys is rejected, as is one where WLAN keys are in use and
     * the number of new WLAN keys differs from the number of new node keys.
     */
   if (newDualRadioKeyCount > 0 && totalDRCount < totalNodeCount && newNodeKeyCount == 0){
        // For example, in-use NODES keys totalling 10, in-use DUALRADIO keys totalling 4, one new
        // DUALRADIO key and no new NODES key give 4 < 10, so the request is allowed.
        return true;
    }else if(((newWirelessNKeyCount > 0 && totalWirelessNCount < totalNodeCount) || (newMeshKeyCount > 0 && totalMeshCount < totalNodeCount )) && newNodeKeyCount == 0){
        // Same rule for Wireless-N or mesh: one new WIRELESS-N key, 10 nodes and 3 Wireless-N in
        // use pass when no new NODES key is present.
        return true;
    }else if(newNodeKeyCount == 0 && newMobilityKeyCount == 0 && newWlanKeyCount==0 && newDualRadioKeyCount == 0 && newWirelessNKeyCount == 0 && newMeshKeyCount==0){
        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("MSG_No_New_Keys"),
                                         MrmGuiUtils.getBundleString("Invalid_Request"), JOptionPane.ERROR_MESSAGE);
        // Reached only when none of the six new-key counts is positive.
        return false;
    }else if((inUseWlanKeyCount > 0 ) && newWlanKeyCount != newNodeKeyCount){
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("MSG_Request_Contain_WLAN_Key"),
                                         MrmGuiUtils.getBundleString("Invalid_Request"), JOptionPane.ERROR_MESSAGE);
        return false;
    }
    // Everything else passes, such as a single new NODES key with no WLAN key in use.
    return true;
   }
   private void addKeyButtonActionPerformed(ActionEvent e) {
        addActivationKey();
   }


   /**
    * Opens the node assignment dialog for the selected key, then reloads licenses and refreshes
    * the tables. Column 0 holds the key text and column 4 the count handed to the dialog, which
    * must parse as an integer. Nothing happens without a selected row.
    */
   private void ftNodeButtonActionPerformed(ActionEvent e) {
        int selectedRow = activationKeyTable.getSelectedRow();

        if(selectedRow>=0){
            Object activationCode = activationKeyTable.getValueAt(selectedRow, 0);
            Object hotPorts       = activationKeyTable.getValueAt(selectedRow, 4);

            JFrame owner = new JFrame();
            owner.setIconImage(new ImageIcon(this.getClass().getResource("/images/logo16-A.gif")).getImage());
            // The feature set derived from the key text picks the mesh dialog for MESH and the
            // dual radio dialog for every other type.
            String feature = RenratorUtil.FisGetFeatureSet(activationCode.toString());
            if(feature != null && "MESH".equals(feature)){
                MeshLicenseHotPortDialog mdlrd
                      = new MeshLicenseHotPortDialog(owner, activationCode.toString(), Integer.parseInt(
                          hotPorts.toString()), licenseManager,
                      useRmi, true);
                mdlrd.setVisible(true);
            }else{
                DualRadioHotPortDialog dlrd
                     = new DualRadioHotPortDialog(owner, activationCode.toString(), Integer.parseInt(
                         hotPorts.toString()), licenseManager,
                     useRmi, true);
                dlrd.setVisible(true);
            }
            try {
                  if (useRmi) {
                     NmsRmiUtil.getRmiRemoteObject().reloadLicenses();
                  } else {
                     MrmMain.getInstance().reloadLicenses();
                  }
               } catch (Exception evt) {
               }
            initData(true);
            // initData rebuilds the key rows, which clears the selection, so the old row index is
            // selected again and enableDRPanel recomputes the button state.
            activationKeyTable.setRowSelectionInterval(selectedRow,selectedRow);
            enableDRPanel();
        }

   }

   /**
    * Asks for an XML target, collects the activation details of the key table and writes them
    * through the export utility; the chosen file is passed on as returned, null when the dialog
    * was cancelled.
    */
   private void exportAnalyticButtonActionPerformed(ActionEvent e) {
        File softwareVersionFile = getExportXMLFile();
        Map activationDetails = PermanentLicenseUtil.grabActivationDetailsForAnalytics(((ActivationKeyTableModel)this.activationKeyTable.getModel()).getActivationKeys());
        RenratorUtil.exportLicDetailXMLFileActionPerformed(softwareVersionFile,useRmi,activationDetails);
   }

   /**
    * Opens the license summary dialog with a new frame carrying the application icon as owner.
    */
   private void ftLicenseSummaryActionPerformed(ActionEvent e) {
       JFrame owner = new JFrame();
       owner.setIconImage(new ImageIcon(this.getClass().getResource("/images/logo16-A.gif")).getImage());
       LicenseDataDialog ldd
                 = new LicenseDataDialog(owner, licenseManager, useRmi, true);
        ldd.setVisible(true);
   }

   /**
    * Opens the license replacement dialog the same way.
    */
   private void licenseReplacementActionPerformed(ActionEvent e) {
       JFrame owner = new JFrame();
       owner.setIconImage(new ImageIcon(this.getClass().getResource("/images/logo16-A.gif")).getImage());
       LicenseReplacementDialog lrd
                 = new LicenseReplacementDialog(owner, licenseManager, useRmi, true);
        lrd.setVisible(true);
   }

   /**
    * Saves the backend's system information as XML to a user-chosen .lic file whose default name
    * carries a MMM_dd_yyyy_HH_mm_ss timestamp.
    */
   private void exportSysInfoButtonActionPerformed(ActionEvent e) {
      JFileChooser jfc = new JFileChooser();    // Create a filechooser
      jfc.setFileFilter(new LicFilter());       // Restrict choices to *.lic files
      String format = "MMM_dd_yyyy_HH_mm_ss";
      SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
      String datestring = sdf.format(new Date());
      ((BasicFileChooserUI) jfc.getUI()).setFileName("Renrator_SysInfo " + datestring + ".lic"); // Make default filename more descriptive
      int returnVal = jfc.showSaveDialog(new JFrame());         // Display the dialog
      if (returnVal == JFileChooser.APPROVE_OPTION) {           // Did they pick a valid file?
         File file = jfc.getSelectedFile();                     // User picked a valid file. Grab the name
         String fileloc = "";
         try {
            // The canonical path is used both for the existence check and for the message shown
            // after saving.
            fileloc = file.getCanonicalFile().toString();       // Convert the filename to an absolute path
         } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe, MrmGuiUtils.getBundleString("Error") +
                                                     "!  " + MrmGuiUtils.getBundleString("Cannot_find_path"), JOptionPane.ERROR_MESSAGE);
            return;
         }

         String renratorEmailAddress = NmsclGuiUtils.getRebrandingString("ToAddress");

         String userMessage = new String("<html>" + MrmGuiUtils.getBundleString("License_request_file_has_been_saved_to:") +
                                         "<br><i>" + fileloc + "</i><br><br>" +
                                         MrmGuiUtils.getBundleString("This_file_must_be_emailed_to") + " <i>" +
                                         renratorEmailAddress + "</i>.  " + "</html>");
         File checkFile = new File(fileloc);
         if (checkFile.exists()) {
            int result = JOptionPane.showConfirmDialog(this,
                                                       MrmGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"),
                                                       MrmGuiUtils.getBundleString("Invalid_Filename!"),
                                                       JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.ERROR_MESSAGE);
            // Only Cancel aborts; closing the confirm dialog returns a different value and the
            // file is overwritten.
            if (result == JOptionPane.CANCEL_OPTION) {
               return;
            }
         }

         try {
            Properties securityDetails = null;
            NmsResult nmsRes = null;
            // Both backends return an NmsResult whose value is the Properties on success.
            if (useRmi) {
               nmsRes = NmsRmiUtil.getRmiRemoteObject().getSysInfo();
            } else {
               nmsRes = licenseManager.getSysInfo();
            }
            // A false status writes nothing and shows no message.
            if(nmsRes.getReturnStatus()){
              securityDetails = (Properties)nmsRes.getValue();
              File f = new File(fileloc);
              FileOutputStream fos = new FileOutputStream(f);
              XMLEncoder xenc = new XMLEncoder(
                  new BufferedOutputStream(fos));
              // XMLEncoder writes the Properties as an XML bean archive; close flushes the
              // buffered stream to the file.
              xenc.writeObject(securityDetails);
              xenc.close();
              status2.setText(MrmGuiUtils.getBundleString("License_File_Saved"));
              JOptionPane.showMessageDialog(MrmRegisterPanel.this,
                                            userMessage,
                                            MrmGuiUtils.getBundleString("License_File_Saved"),
                                            JOptionPane.INFORMATION_MESSAGE);
            }
         } catch (RemoteException re) {
            // A server LicenseInvalidException is nested two levels inside the RemoteException;
            // other remote failures are only logged.
            if (re.getCause().getCause() instanceof LicenseInvalidException) {
               JOptionPane.showMessageDialog(this,
                                             MrmGuiUtils.getBundleString("License_Invalid") + ". " + ((LicenseInvalidException) re.getCause()
                   .getCause()).getMessage(), MrmGuiUtils.getBundleString("Error") +
                                             "!!  ", JOptionPane.ERROR_MESSAGE);
            }
            Debug.error(re);
            return;
         } catch (LicenseInvalidException lie) {
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + lie.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (FileNotFoundException fnfe) {
            JOptionPane.showMessageDialog(this,
                                          fnfe.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") +
                                          "!!  " + MrmGuiUtils.getBundleString("License_Invalid"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
         }
      } else {
         // Reached when the save dialog is cancelled.
         JOptionPane.showMessageDialog(MrmRegisterPanel.this,
                                       MrmGuiUtils.getBundleString("You_have_not_saved_the_information_to_the_disc.\n") +
                                       MrmGuiUtils.getBundleString("To_send_request_for_permanent_license_you_need_to_either_send_it_through_mail_automatically,\n") +
                                       MrmGuiUtils.getBundleString("or_you_should_save_it_to_your_local_disc_and_send_it_later_to_Renrator."),
                                       MrmGuiUtils.getBundleString("Request_not_send"),
                                       JOptionPane.INFORMATION_MESSAGE);
      }
   }

   private void importButtonActionPerformed(ActionEvent e) {
       /**
        * If the current license is valid, no license file is imported.
        */
       if(licenseManager.isValid().getReturnStatus()){
           JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_restore_error"),
                                         MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
           return;
       }

      // Restores a license backup: the file is read into a FilePacket, restored through the remote
      // object or local manager, licenses are reloaded and the tables refreshed before the outcome
      // is shown.
      NmsResult nmsRes=null;
      JFileChooser jfc = new JFileChooser();
      JFrame owner = new JFrame();
      String filename = "";
      try {
         int returnVal = jfc.showOpenDialog(owner);
         // Cancelling the dialog returns without any change.
         if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;

         } else {
            filename = jfc.getSelectedFile().toString();
            FilePacket fp = new FilePacket(filename);
            // The whole file is read before the restore call, so its contents travel with the call
            // rather than a path.
            fp.readIn();
            if (useRmi) {
               nmsRes = NmsRmiUtil.getRmiRemoteObject().restoreLicense(fp);
            } else {
            nmsRes= licenseManager.restoreLicense(fp);
            }
            if (useRmi) {
               NmsRmiUtil.getRmiRemoteObject().reloadLicenses();
            } else {
               try {
                  // A local reload failure is ignored; the restore result still decides the
                  // message.
                  MrmMain.getInstance().reloadLicenses();
               } catch (Exception e2) {}
            }

            /**
             * Reloading panels
             */
            initData(true);

            // The company shown comes from the manager after the reload.
            if(nmsRes.getReturnStatus()){
                JOptionPane.showMessageDialog(this,
                                               MrmGuiUtils  .getBundleString("Permanent_license_successfully_activated.") +
                                               "\n" +
                                               MrmGuiUtils.getBundleString("This_software_is_registered_to") +
                                               " " + licenseManager.getFeature("Company") + ".");
            }else{
                    JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("License_file_imported_is_invalid"),
                    MrmGuiUtils.getBundleString("License_file_invalid"),
                    JOptionPane.ERROR_MESSAGE);
            }

        }
      } catch (RemoteException e1){
      // All three failure kinds end with the same invalid-file dialog; they differ only in the
      // logged detail.
      NmsLogManager.getLogger().info("Permanent License file Invalid -"+e1.getCause().getCause().getMessage());
          JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_file_imported_is_invalid"),
                                              MrmGuiUtils.getBundleString("License_file_invalid"), JOptionPane.ERROR_MESSAGE);
          e1.printStackTrace();
         return;
      } catch (LicenseInvalidException e1){
          NmsLogManager.getLogger().info("Permanent License file Invalid -"+e1.getMessage());
          JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_file_imported_is_invalid")+": "+e1.getMessage(),
                                              MrmGuiUtils.getBundleString("License_file_invalid"), JOptionPane.ERROR_MESSAGE);
          e1.printStackTrace();
          return;
      } catch (Exception e1){
          NmsLogManager.getLogger().info("Permanent License file Invalid");
          JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_file_imported_is_invalid"),
                                              MrmGuiUtils.getBundleString("License_file_invalid"), JOptionPane.ERROR_MESSAGE);
          e1.printStackTrace();
          return;
      }
   }

   /**
    * Backs up the current license to a user-chosen .lic file, with the same timestamped default
    * name, overwrite prompt and cancel message as the system information export.
    */
   private void exportButtonActionPerformed(ActionEvent e) {
      JFileChooser jfc = new JFileChooser();    // Create a filechooser
      jfc.setFileFilter(new LicFilter());       // Restrict choices to *.lic files
      String format = "MMM_dd_yyyy_HH_mm_ss";
      SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
      String datestring = sdf.format(new Date());
      ((BasicFileChooserUI) jfc.getUI()).setFileName(MrmGuiUtils.getBundleString("Renrator_RequestForTransfer") + " " + datestring + ".lic"); // Make default filename more descriptive
      int returnVal = jfc.showSaveDialog(new JFrame());         // Display the dialog
      if (returnVal == JFileChooser.APPROVE_OPTION) {           // Did they pick a valid file?
         File file = jfc.getSelectedFile();                     // User picked a valid file. Grab the name
         String fileloc = "";
         try {
            fileloc = file.getCanonicalFile().toString();       // Convert the filename to an absolute path
         } catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, ioe, MrmGuiUtils.getBundleString("Error") +
                                                     "!  " + MrmGuiUtils.getBundleString("Cannot_find_path"), JOptionPane.ERROR_MESSAGE);
            return;
         }

         String renratorEmailAddress = NmsclGuiUtils.getRebrandingString("ToAddress");

         String userMessage = new String("<html>" + MrmGuiUtils.getBundleString("License_request_file_has_been_saved_to:") +
                                         "<br><i>" + fileloc + "</i><br><br>" +
                                         MrmGuiUtils.getBundleString("This_file_must_be_emailed_to") + " <i>" +
                                         renratorEmailAddress + "</i>.  " + "</html>");
         File checkFile = new File(fileloc);
         if (checkFile.exists()) {
            int result = JOptionPane.showConfirmDialog(this,
                                                       MrmGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"),
                                                       MrmGuiUtils.getBundleString("Invalid_Filename!"),
                                                       JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.ERROR_MESSAGE);
            if (result == JOptionPane.CANCEL_OPTION) {
               return;
            }
         }

         try {
            FilePacket fp = null;
            NmsResult nmsRes = null;
            if (useRmi) {
               nmsRes = NmsRmiUtil.getRmiRemoteObject().backupLicense();
            } else {
               nmsRes = licenseManager.backupLicense();
            }
            if(nmsRes.getReturnStatus()){
              // The backup comes back as a FilePacket that writes its bytes to the chosen path.
              fp = (FilePacket)nmsRes.getValue();
              fp.writeTo(new FileOutputStream(fileloc));
              status2.setText(MrmGuiUtils.getBundleString("License_File_Saved"));
              JOptionPane.showMessageDialog(MrmRegisterPanel.this,
                                            userMessage,
                                            MrmGuiUtils.getBundleString("License_File_Saved"),
                                            JOptionPane.INFORMATION_MESSAGE);
            }
         } catch (RemoteException re) {
            // Each failure kind shows its own message with the License_Invalid prefix and returns.
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + re.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (GeneralSecurityException gse) {
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + gse.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (LicenseNotFoundException lnfe) {
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + lnfe.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (LicenseInvalidException lie) {
            JOptionPane.showMessageDialog(this,
                                          MrmGuiUtils.getBundleString("License_Invalid") + ". " + lie.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") + "!!  ",
                                          JOptionPane.ERROR_MESSAGE);
            return;
         } catch (FileNotFoundException fnfe) {
            JOptionPane.showMessageDialog(this,
                                          fnfe.getMessage(),
                                          MrmGuiUtils.getBundleString("Error") +
                                          "!!  " + MrmGuiUtils.getBundleString("License_Invalid"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
         }
      } else {
         JOptionPane.showMessageDialog(MrmRegisterPanel.this,
                                       MrmGuiUtils.getBundleString("You_have_not_saved_the_information_to_the_disc.\n") +
                                       MrmGuiUtils.getBundleString("To_send_request_for_permanent_license_you_need_to_either_send_it_through_mail_automatically,\n") +
                                       MrmGuiUtils.getBundleString("or_you_should_save_it_to_your_local_disc_and_send_it_later_to_Renrator."),
                                       MrmGuiUtils.getBundleString("Request_not_send"),
                                       JOptionPane.INFORMATION_MESSAGE);
      }
   }

    /**
     * Shows the bottom button panel only for tab index 0; indices 1 to 3 hide it, and -1, when no
     * tab is selected, leaves it as it is. After the constructor removes three tabs only index 0
     * exists.
     */
    private void licenseTabbedPaneStateChanged(ChangeEvent e) {
        JTabbedPane pane=(JTabbedPane)e.getSource();
        int index=pane.getSelectedIndex();

        if(index==0){
            buttonPanel.setVisible(true);
        }
        else if(index==3){
            buttonPanel.setVisible(false);
        }
        else if(index==1){
             buttonPanel.setVisible(false);
        }
        else if(index==2){
            buttonPanel.setVisible(false);
        }
    }

    // ---- from MrmRegisterPanel.5.java ----













	private void addSerialBtnActionPerformed(ActionEvent evt) {

		// The typed serial is validated, appended to nodeLicenseTableEntryList, recorded as a
		// manual entry in the model and the field cleared; an invalid serial leaves the text in
		// place for correction.
		String arrayRef = serialTextField.getText();
		// check for valid serial number
		if(validateSerialString(arrayRef))
		{
			// The model is refreshed with the whole grown list plus the current key and quantity
			// lists.
			selectedTableModel.updateTable(addSerialNumForLicenseTableEntry(arrayRef),licKeyInfo,licQtyInfo);  
			selectedTableModel.updateManualEntryList(arrayRef);
			// Notifies the table so the new row appears at once.
			selectedTableModel.fireTableDataChanged();

			serialTextField.setText("");
		}
	}
	// end addSerialBtnActionPerformed


	private void eulaButton1eulaActionPerformed(ActionEvent e) {
		// Same EULA viewer as eulaActionPerformed, but the acceptance checkbox is enabled only
		// when registration and sync both succeeded.
		JPanel _content = new JPanel();
		_content.setLayout(new BorderLayout());

		JEditorPane helpPane= new JEditorPane();
		helpPane.setEditable(false);
		URL url = null;
		try{
			url = getClass().getResource("/html/eula.htm");
		}catch(Exception ex){
			Debug.error(ex);
		}

		if (url != null) {
			try {
				helpPane.setPage(url);
			} catch (IOException ex) {
				Debug.print("Attempted to read a bad URL: " + url);
			}
		}
		JScrollPane jScrollPane1 = new JScrollPane(helpPane);
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 300));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(250, 10));     

		_content.add(jScrollPane1,BorderLayout.CENTER);

		Frame parent = NmsclGuiUtils.getFrame(MrmRegisterPanel.this);
		StatusDialog status = new StatusDialog(parent, true, MrmGuiUtils.getBundleString("Renrator_End_User_License_Agreement"), _content);
		status.setVisible(true);
		if(isRegdSuccess()){
		eulaCheckBox1.setEnabled(true);
		}
	}



	/**
	 * Ticking persists EULA acceptance, unlocks the license controls, hides the EULA panel and
	 * shows the tables; unticking persists non-acceptance and disables the controls but leaves the
	 * tables visible.
	 */
	private void eulaCheckBox1ActionPerformed(ActionEvent e) {
		if(eulaCheckBox1.isSelected()){
			eulaCheckBox1.setSelected(true);
			enabledisableField(true);
			enableDisablAddSerialField();
			String messageToDisplay=MrmGuiUtils.getBundleString("Eula_is_been_accepted_from_Renrator.");
			JOptionPane.showMessageDialog(this, messageToDisplay ,MrmGuiUtils.getBundleString("Eula_Accepted!"), JOptionPane.INFORMATION_MESSAGE);

			eulaPanel1.setVisible(false);
			// Saved so a later initData reads the accepted state back from the eula file and keeps
			// the controls unlocked.
			saveEulaStatus(true);
			enableDisableFields(true);

		}
		else
		{
			eulaCheckBox1.setSelected(false);
			enabledisableField(false);
			saveEulaStatus(false);
			enableDisableFields(true);
		}
	}

	private void onlineCBActionPerformed(ActionEvent e) {

	}

	/**
	 * Requests a permanent license after three checks in order: at least one key is ticked, at
	 * least one node checkbox was ticked since the last refresh, and no type has more ticked nodes
	 * than the ticked keys provide.
	 */
	private void contactButtonActionPerformed(ActionEvent e) {
		
		if(!checkKeySelection()){
			String msg = MrmGuiUtils.getBundleString("Select_license_to_apply");
			String title = MrmGuiUtils.getBundleString("Error") +"!  ";
			JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
			return;
		}

		if(!checkSelection()){
			String msg = MrmGuiUtils.getBundleString("Select_node_license_to_apply");
			String title = MrmGuiUtils.getBundleString("Error") +"!  ";
			JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
			return;
		}


		if(!checkSelectionWithKeyCount()){
			return;
		}

		final Object[] options = {MrmGuiUtils.getBundleString("Online"), MrmGuiUtils.getBundleString("Offline")};
		String str = MrmGuiUtils.getBundleString("Click_on_Online/Offline_button_to_request_Permanent_License_with_Renrator_Licensing_Server.");
		// Button index 0 means online and 1 offline; closing the dialog returns another value,
		// result stays -1 and nothing happens.
		int input = SafeMessageDialog.showOptionDialog(MrmRegisterPanel.this, str,MrmGuiUtils.getBundleString("Request_Permanent_License"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

		int result = -1;  

		if(input==0){
			result=JOptionPane.YES_OPTION;
		}
		else if (input==1){
			result=JOptionPane.NO_OPTION;
		} 

		switch(result){
		case JOptionPane.YES_OPTION:
			MrmRegisterPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// false means the per-type serial lists from the node checkboxes go into the request
			// instead of the whole table.
			onLinePermanentLicenseRequest(false);
			break;
		case JOptionPane.NO_OPTION:
			offLinePermanentLicenseRequest(false);
			break;
		}
	}


	/**
	 * Builds a request from a new license object, fills it, and applies it. In RMI mode a false
	 * result falls back to the offline flow and returns, skipping the initPanel call at the end
	 * because the offline flow calls it itself. Locally the apply result is not checked. The
	 * process log is then shown, which also reloads keys and quantities.
	 */
	private void onLinePermanentLicenseRequest(boolean isReactivesLicense){
		try{
			License newLicInRequest = null;
			if(useRmi){
				newLicInRequest = NmsRmiUtil.getRmiRemoteObject().getNewLicenseFileForClient();
			}else{
				newLicInRequest = LicenseUtils.getNewLicenseFileForClient();	
			}
			
			// The request object is filled in place; the returned reference is the same object.
			sendInfoToRenrator(newLicInRequest,isReactivesLicense);			
			if(useRmi){
				// A false result is taken as the license server being unreachable.
				boolean result = NmsRmiUtil.getRmiRemoteObject().applyLicense(newLicInRequest,null);
				if(result){
					NmsRmiUtil.getRmiRemoteObject().reloadNewLicenses();
				}else{
					String msg = MrmGuiUtils.getBundleString("Online_failed_save_for_offline_send");
					String title = MrmGuiUtils.getBundleString("Server_Connectivity_Failure");
					JOptionPane.showMessageDialog(MrmRegisterPanel.this, msg,title, JOptionPane.ERROR_MESSAGE);
					offLinePermanentLicenseRequest(isReactivesLicense);
					return;
				}
			}
			else{
				LicenseUtils.applyLicense(newLicInRequest,null);
			}
			

			String log = "";
			try{
				// A failure while showing the log is printed but does not undo the applied
				// license.
				log = getProcessLog();
				showMessage(log);
			}catch (Exception e){
				System.out.println("onLinePermanentLicenseRequest: ERROR...");
				e.printStackTrace();
			}
			// The cursor is reset here only on success; after an exception initPanel resets it.
			MrmRegisterPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		catch(Exception e){
			System.out.println("onLinePermanentLicenseRequest: ERROR...");
			e.printStackTrace();
			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, e);
		}

		initPanel();

	}  // end onLinePermanentLicenseRequest

	/**
	 * Writes the request to a file instead of sending it. The key rows are reloaded from storage
	 * first; with no stored keys only an error is shown. choosePath returns an empty string when
	 * cancelled and null when the path cannot be resolved, and both skip the write.
	 */
	private void offLinePermanentLicenseRequest(boolean isReactivesLicense)
	{
		try{
			// Reassigns the field; the key table model keeps the list it was given earlier until
			// the next refresh.
			licKeyInfo = licenseKeyTableEntry();
			if(licKeyInfo.size() <=0){
				JOptionPane.showMessageDialog(MrmRegisterPanel.this, MrmGuiUtils.getBundleString("no_activation_key_present"),MrmGuiUtils.getBundleString("Error_"), JOptionPane.ERROR_MESSAGE);			
			}
			else
			{
				License newLicInRequest = null;
				if(useRmi){
					newLicInRequest = NmsRmiUtil.getRmiRemoteObject().getNewLicenseFileForClient();	
				}else{
					newLicInRequest = LicenseUtils.getNewLicenseFileForClient();	
				}

				sendInfoToRenrator(newLicInRequest,isReactivesLicense);
				// The request is filled before the path is chosen, so cancelling the dialog
				// discards a fully built request.
				String path = choosePath();
				if(path!=null && !path.isEmpty()){
					// The request is encrypted into the chosen file by the key store manager.
					KeyStoreMgr.getInstance().encrypt(newLicInRequest, path);
				}
			}

		}catch(Exception e){
			System.out.println("offLinePermanentLicenseRequest: ERROR...");
			e.printStackTrace();	
			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, e);
		}

		initPanel();
	} // end offLinePermanentLicenseRequest


	/**
	 * Persists the key table as a License_Key_Information file using the property names
	 * licenseKeyTableEntry reads back. Two rows give Active_Num_of_Keys 2 plus key_0, Type_0,
	 * Added_Time_0, Purchased_Qty_0 and Used_Qty_0, and the same for index 1. The save goes to the
	 * server or the local utilities, then the same license is signed and encrypted to the same
	 * path locally.
	 */
	public void saveActivationKeysInfoToFile() {

		String pathToSave = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator + "License_Key_Information";

		License license = License.newLicense(pathToSave); 

		ArrayList<LicenseKeyTableEntry> licListCollection = new ArrayList<LicenseKeyTableEntry>();

		// The rows come from the table model, so the file mirrors what the table holds, in its
		// order.
		licListCollection = licenseInformationTableModel.getDataModel();

		license.setFeature("Active_Num_of_Keys", Integer.toString(licListCollection.size()));

		for(int i=0;i<licListCollection.size(); i++)
		{
			license.setFeature("key_"+i,licListCollection.get(i).getKey());
			license.setFeature("Type_"+i,licListCollection.get(i).getType());

			license.setFeature("Added_Time_"+i, licListCollection.get(i).getAddedTimeInHotView());

			license.setFeature("Purchased_Qty_"+i, licListCollection.get(i).getPurchasedQty());
			license.setFeature("Used_Qty_"+i, licListCollection.get(i).getUsedQty());
		}

		try
		{
			if(useRmi){
				NmsRmiUtil.getRmiRemoteObject().saveLicenseInformation(license, pathToSave);	
			}else{
				LicenseUtils.saveLicenseInformation(license, pathToSave);
			}

		} catch (Exception ex){
			// A failed save is logged; the local sign and encrypt still happen.
			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
		}

		// Signing comes after all features are set, so the encrypted file carries a signature over
		// the complete key list.
		license.signData();
		KeyStoreMgr.getInstance().encrypt(license, pathToSave);

		// Refreshes the node table so its view of available keys matches the saved list.
		selectedTableModel.updateTable(nodeLicenseTableEntryList,licKeyInfo,licQtyInfo);
	}







	/**
	 * Imports a zip license file chosen by the user, then pushes each node's license to every
	 * managed node that needs it. readZipLicense must succeed first; the node loop afterwards uses
	 * the remote object whatever useRmi says.
	 */
	private void activateButtonActionPerformed(java.awt.event.ActionEvent evt) {

		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(new File(System.getProperty("user.home")));

		int showOpenDialog = chooser.showOpenDialog(MrmRegisterPanel.this);

		if (showOpenDialog == JFileChooser.APPROVE_OPTION) {
			File selectedFile = chooser.getSelectedFile();
			System.out.println("Selected file: " + selectedFile.getAbsolutePath());

			File destFile = selectedFile;

			// A file the manager cannot read stops here with an error and no refresh.
			if(!newLicMgr.readZipLicense(destFile.toString())){
				String msg = MrmGuiUtils.getBundleString("File_imported_is_invalid.");
				String title = MrmGuiUtils.getBundleString("Error") +"!  ";
				JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
				return;
			}
			long clientId = RenratorUtil.getClientId();
			try{
				Map renratorMeshs = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
				for(RenratorMesh renratorMesh : (Collection<RenratorMesh>) renratorMeshs.values()){

					NmsNodeCollection nmsColl = renratorMesh.getNmsNodeCollection();
					// Each key of the per-node license map is a full serial, converted to the node
					// address the mesh's node collection is indexed by.
					for(Map.Entry entry : (Set<Map.Entry>) (Set) newLicMgr.getAllNodeLicMap().entrySet()){

						NmsNode nmsNode = nmsColl.getNmsNode(RenratorUtil.convertFullSerialToNodeIp((String) entry.getKey()));
						if(nmsNode != null){
							try{
								Map licenseMap =newLicMgr.getNodeLicMap(nmsNode.getNodeSysConfig().getNmc().getSerNo().toString());
								if(licenseMap!=null && !licenseMap.isEmpty()){
									// The license is sent only when the manager's check says the
									// node needs it; the whole map is sent.
									if(NewLicenseManagerImpl.checkLicApplyReq(nmsNode, (RadioLicenseConfig) licenseMap.get(nmsNode.getNodeSysConfig().getNmc().getSerNo().toString()))){
										NodeDataCollection.sendMessageToNode(nmsNode.getNodeIp(), licenseMap,null, 43, 0, 0,null);
									}
								}
							}catch (Exception ex) {
								Debug.error(ex);
							}	
						}
					}
				}

				String msg = "";
			    msg = MrmGuiUtils.getBundleString("Imported_File") +": "+ selectedFile.getName() +" "+MrmGuiUtils.getBundleString("Successfully.");
                String title = MrmGuiUtils.getBundleString("File_Import_Success");
                JOptionPane.showMessageDialog(MrmRegisterPanel.this, msg, title, JOptionPane.INFORMATION_MESSAGE);
             	String log = "";
                // The process log is shown after the success message, which also reloads keys and
                // quantities.
                log = getProcessLog();
                showMessage(log);
				
			} catch (Exception ex) {
				// Any failure before the success message skips it and the log, but initPanel below
				// still refreshes.
				Debug.error(ex);
			}		

			initPanel();
		}
	}


	/**
	 * Shows the bundled FAQ page in a dialog; a missing resource leaves the pane empty.
	 */
	private void faqBtnActionPerformed(java.awt.event.ActionEvent evt) {

		JPanel _content = new JPanel();
		_content.setLayout(new BorderLayout());

		JEditorPane helpPane= new JEditorPane();
		helpPane.setEditable(false);
		URL url = null;
		try{
			url = getClass().getResource("/html/faq.html");
		}catch(Exception ex){
			Debug.error(ex);
		}

		if (url != null) {
			try {
				helpPane.setPage(url);
			} catch (IOException ex) {
				Debug.print("Attempted to read a bad URL: " + url);
			}
		}
		JScrollPane jScrollPane1 = new JScrollPane(helpPane);
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 300));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(250, 10));     


		_content.add(jScrollPane1,BorderLayout.CENTER);

		Frame parent = NmsclGuiUtils.getFrame(MrmRegisterPanel.this);
		StatusDialog status = new StatusDialog(parent, true, MrmGuiUtils.getBundleString("Renrator_License_FAQ"), _content);
		status.setVisible(true);




	}

	/**
	 * Shows the bundled privacy page the same way.
	 */
	private void privacyActionPerformed(ActionEvent e) {
		JPanel _content = new JPanel();
		_content.setLayout(new BorderLayout());

		JEditorPane helpPane= new JEditorPane();
		helpPane.setEditable(false);
		URL url = null;
		try{
			url = getClass().getResource("/html/privacy.htm");
		}catch(Exception ex){
			Debug.error(ex);
		}

		if (url != null) {
			try {
				helpPane.setPage(url);
			} catch (IOException ex) {
				Debug.print("Attempted to read a bad URL: " + url);
			}
		}
		JScrollPane jScrollPane1 = new JScrollPane(helpPane);
		jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 300));
		jScrollPane1.setMinimumSize(new java.awt.Dimension(250, 10));     

		_content.add(jScrollPane1,BorderLayout.CENTER);

		Frame parent = NmsclGuiUtils.getFrame(MrmRegisterPanel.this);
		StatusDialog status = new StatusDialog(parent, true, MrmGuiUtils.getBundleString("Renrator_Privacy_Policy"), _content);
		status.setVisible(true);
	}// end privacyActionPerformed 



	/**
	 * Stores EULA acceptance as a single Eula feature, EulaAccepted or EulaNotAccepted, in the
	 * eula file that initData reads; unlike the other save paths the license is not signed or
	 * encrypted here afterwards.
	 */
	private void saveEulaStatus(boolean isAccepted) {

		String pathToSave = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator + "eula";

		License license = License.newLicense(pathToSave); 

		if(isAccepted)
		{
			license.setFeature("Eula","EulaAccepted");
		}
		else
		{
			license.setFeature("Eula","EulaNotAccepted");
		}	

		try
		{
			if(useRmi){
				NmsRmiUtil.getRmiRemoteObject().saveEula(license, pathToSave);	
			}else{
				LicenseUtils.saveEula(license, pathToSave);
			}
			

		} catch (Exception ex){
			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
		}	
	}// end saveEulaStatus 

	/**
	 * Adds the typed key to the key table when its format and decrypted prefix pass, then saves
	 * the table. The save runs whatever the validation result, rewriting the file from the rows
	 * already listed; the serial controls are re-enabled only after a successful registration.
	 */
	private void addLicenseKeyButtonActionPerformed(java.awt.event.ActionEvent evt) {

		String arrayRef = keyLicenseTextField.getText();

		if(isValidLicenseKey()){
			if(validateLicenseActivationKey())
			{
				// Appends to the current key list and returns it; the model is then given that
				// list.
				ArrayList<LicenseKeyTableEntry> originalLicKeyInfo = getLicenseActivationKey(); 

				licenseInformationTableModel.updateTable(originalLicKeyInfo);
				licenseInformationTableModel.fireTableDataChanged();

				keyLicenseTextField.setText("");
			}
		}


		saveActivationKeysInfoToFile();

		if(isRegdSuccess()){
			enableDisablAddSerialField();
		}
	}// end addLicenseKeyButtonActionPerformed



	/**
	 * Validates the purchaser form and, when every check passes, writes it as a
	 * Customer_Info_Request license: saved remotely or locally, then signed and encrypted to the
	 * same path.
	 */
	private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {

		String pathToSave = PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator + "Customer_Info_Request";

		License license = License.newLicense(pathToSave); 

		if(getPurchaserInfo())
		{
			setLicPurchaserInfo(license); 

			try
			{
				if(useRmi){
					NmsRmiUtil.getRmiRemoteObject().saveCustomerInformation(license, pathToSave);	
				}else{
					LicenseUtils.saveCustomerInformation(license, pathToSave);
				}

			} catch (Exception ex){
				Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
			}

			// Signed after the save call, then encrypted locally, as saveActivationKeysInfoToFile
			// does.
			license.signData();
			KeyStoreMgr.getInstance().encrypt(license, pathToSave);

			JOptionPane.showMessageDialog(MrmRegisterPanel.this, MrmGuiUtils.getBundleString("Purchaser_Information_is_saved."), MrmGuiUtils.getBundleString("Success"), JOptionPane.INFORMATION_MESSAGE);			

		}

	}// end saveButtonActionPerformed

	/**
	 * Copies the validated purchaser fields into the license as features; getPurchaserInfo must
	 * have run first to fill them.
	 */
	private void setLicPurchaserInfo(License license) 
	{
		license.setFeature("PurchaserName",purchaser);
		license.setFeature("CompanyName",company);

		license.setFeature("CustomerAddress",addressLine1);
		license.setFeature("CustomerState",state);
		license.setFeature("CustomerCity",city);
		license.setFeature("CustomerZip",zip);
		license.setFeature("CustomerCountry",country);
		license.setFeature("CustomerPhone",phone);
		license.setFeature("CustomerFax",fax);
		license.setFeature("CustomerEmail",email);
		// The purchase date is stored both joined, day 5, month Mar and year Y giving 5-Mar-Y, and
		// as separate Date, Month and Year features; getLicInfo restores the combos from the
		// separate ones.
		license.setFeature("CustomerPurchasedDate",date + "-" + month + "-" + year);
		license.setFeature("CustomerPurchasedFrom",purchasedFrom);
		license.setFeature("CompanyName",Boolean.toString(interest));

		license.setFeature("Date",date);
		license.setFeature("Month",month);
		license.setFeature("Year",year);
	} // end setLicPurchaserInfo 

	/**
	 * Shows the license process log, or an error dialog when the log is empty; showMessage fetches
	 * the log again itself.
	 */
	private void licProcessLogsButtonActionPerformed(ActionEvent evt) {

		String logResult = "";
		logResult = getProcessLog();

		if(logResult.equals(""))
		{
			JOptionPane.showMessageDialog(null, NmsclGuiUtils.getBundleString("No_License_Process_Log_present."), NmsclGuiUtils.getBundleString("No_License_Process_Log"), JOptionPane.ERROR_MESSAGE);
		}
		else
		{
			showMessage(getProcessLog());
		}

	} // end licProcessLogsButtonActionPerformed


	/**
	 * Same online or offline choice as contactButtonActionPerformed but with no selection checks
	 * and with true passed on, so the request lists every serial in the node table instead of
	 * per-type selections.
	 */
	private void refreshButtonActionPerformed(ActionEvent e) {

		final Object[] options = {MrmGuiUtils.getBundleString("Online"), MrmGuiUtils.getBundleString("Offline")};
		String str = MrmGuiUtils.getBundleString("Click_on_Online/Offline_button_to_request_Permanent_License_with_Renrator_Licensing_Server.");
		int input = SafeMessageDialog.showOptionDialog(MrmRegisterPanel.this, str, MrmGuiUtils.getBundleString("Refresh_License"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);

		int result = -1;  

		if(input==0){
			result=JOptionPane.YES_OPTION;
		}
		else if (input==1){
			result=JOptionPane.NO_OPTION;
		} 

		switch(result){
		case JOptionPane.YES_OPTION:
			MrmRegisterPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			onLinePermanentLicenseRequest(true);
			break;
		case JOptionPane.NO_OPTION:
			offLinePermanentLicenseRequest(true);
			break;
		}

	}

	/**
	 * Shows the license process log in a read-only wrapping text area and, once the dialog closes,
	 * reloads the quantity and key rows into their models; both request flows rely on this to
	 * refresh those tables after a log is shown.
	 */
	private void showMessage(String message){

		JPanel jp = new JPanel();
		jp.setLayout(new BoxLayout(jp,BoxLayout.PAGE_AXIS));

		JLabel text1 = new JLabel(message);
		JLabel text3 = new JLabel();

		JTextArea text2=new JTextArea("");
		// The log is fetched again here rather than taken from the argument.
		text2.append(getProcessLog());

		JScrollPane pane = new JScrollPane(text2);

		text2.setLineWrap(true);        
		text2.setWrapStyleWord(true);      
		text2.setEditable(false);
		text2.setBackground(jp.getBackground());
		// Caret at 0 keeps the view scrolled to the start of the log.
		text2.setCaretPosition(0);

		pane.setPreferredSize(new Dimension(450, 230));
		jp.setPreferredSize(new Dimension(500, 300));
		JLabel label = new JLabel("                 ");
		jp.add(label);
		jp.add(pane);
		jp.add(new JLabel("                 "));
		jp.add(text3);  

		JOptionPane.showMessageDialog(MrmRegisterPanel.this, jp);
		// Quantities are reloaded before keys; neither reload touches the node table.
		licQtyInfo = licenseQtyTableEntry();
		quantityTableModel.updateTable(licQtyInfo);

		licKeyInfo = licenseKeyTableEntry();
		licenseInformationTableModel.updateTable(licKeyInfo);

	}

	/**
	 * Installs a fresh centering renderer on one column, replacing whatever renderer it had.
	 */
	private void columnAlignment(JTable table,int index){
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		table.getColumnModel().getColumn(index).setCellRenderer(renderer);
	}



    // ---- from MrmRegisterPanel.6.java ----
	

	private boolean validateSerialString(String ser){
		// Checks in order: not blank, exactly 15 characters, valid for the serial utility, not in
		// the series the utility flags as excluded, an access point or mesh serial, and not
		// already listed. Each failure shows its own dialog and returns false.
		if(ser == null || ser.trim().equals("")){
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"), 
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// make sure its 15 characters long
		if(ser.length() != 15){
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"), 
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// General validity is tested before the series and kind checks, so a malformed serial gets
		// the generic message.
		if(!FtSerialNumber.isSerialNumberValid(ser)){
			JOptionPane.showMessageDialog(this,
					"Invalid serial number", 
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (FtSerialNumber.isGeminiSerialNumber(ser)){
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Cannot_add_gemini_node"), 
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// A serial must pass at least one of the access point and mesh checks.
		if (!FtSerialNumber.isSerialNumberValidAP(ser)&& !FtSerialNumber.isSerialNumberValidMesh(ser)){
			JOptionPane.showMessageDialog(this,
					"Invalid serial number", 
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The duplicate test uses contains, so a listed serial that includes the typed text blocks
		// it; with 15-character serials on both sides this amounts to equality.
		for (AvailableNodesForLicenseTableEntry availableNodesForLicenseTableEntry : selectedTableModel.getDataModel()) {
			if(availableNodesForLicenseTableEntry.getNodeSerialNum().contains(ser)){
				JOptionPane.showMessageDialog(this,
						MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_Node_list"), 
						MrmGuiUtils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		return true;
	}
	
	/**
	 * A manually added row starts with all four license flags false and its serial as the name;
	 * device and product type come from the serial.
	 */
	private AvailableNodesForLicenseTableEntry createNewEntryObject(String serialNumber) {
		AvailableNodesForLicenseTableEntry tableEntry = new AvailableNodesForLicenseTableEntry();
		tableEntry.setNodeSerialNum(serialNumber);
		tableEntry.setManagementFlag(false);
		tableEntry.setMobilityFlag(false);
		tableEntry.setDRFlag(false);
		tableEntry.setNModeFlag(false);
		tableEntry.setNodeName(serialNumber);
		tableEntry.setDeviceType(getDeviceTypeForNode(serialNumber));
		tableEntry.setProductType(getProductTypeForNode(serialNumber));
		return tableEntry;
	}
	
	/**
	 * Appends to the shared field list and returns it, so the caller passes that same list object
	 * to the model; a blank serial adds nothing.
	 */
	private ArrayList<AvailableNodesForLicenseTableEntry> addSerialNumForLicenseTableEntry(String serialNumber){
		if(serialNumber != null && !"".equals(serialNumber)){
			try{
				AvailableNodesForLicenseTableEntry tableEntry = createNewEntryObject(serialNumber);
				nodeLicenseTableEntryList.add(tableEntry);
			}catch(Exception ex){}
		}	
		return nodeLicenseTableEntryList;
	}	
	
	/**
	 * Attaches a DocumentSizeFilter to each input, configured with a maximum length and, for some
	 * fields, a character pattern. The caps line up with later checks: key fields 24 letters, the
	 * largest length isValidKey accepts; the serial field 15, as validateSerialString requires;
	 * the year 4 digits.
	 */
	private void addValidation()
	{
		// purchase information

		((AbstractDocument) purchaserText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(60));
		((AbstractDocument) companyText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(60));
		((AbstractDocument) addressLine1Text.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(100));
		((AbstractDocument) addressLine2Text.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(100));
		((AbstractDocument) stateText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30));
		((AbstractDocument) cityText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30));
		((AbstractDocument) zipText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(15, "[0-9a-zA-Z \\-]+"));
		((AbstractDocument) countryText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30));
		((AbstractDocument) phoneText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30, "[0-9]+"));
		((AbstractDocument) faxText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30, "[0-9]+"));
		((AbstractDocument) emailText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(50));
		((AbstractDocument) yearText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

		((AbstractDocument) keyTextField.getDocument()).setDocumentFilter(
				new DocumentSizeFilter(24, "[A-Za-z]+"));
		((AbstractDocument) serialTextField.getDocument()).setDocumentFilter(
				new DocumentSizeFilter(15));
		((AbstractDocument) keyLicenseTextField.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(24, "[A-Za-z]+"));
	}

	/**
	 * Registers an empty selection listener; the one that updates the node assignment button is
	 * added in computeActivationKeys.
	 */
	private void addTableSelectionListener()
	{
		activationKeyTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent e)
					{
			}
		});
	}
	/**
	 * Adds a typed key to the activation key table. The format checks run first, then
	 * validateActivationKey sets validityPeriod, which getActivationKey copies into the new key.
	 */
	private void addActivationKey() {
		ArrayList<ActivationKey> keys = (ArrayList<ActivationKey>) ((ActivationKeyTableModel) activationKeyTable.
				getModel()).getActivationKeys();
		int keyCount = keys.size();
		if (isValidKey() && validateActivationKey()) {
			ActivationKey key = getActivationKey();
			// The first key in an empty table must be 22 characters long; a 24-character first key
			// is refused with a message about adding the management license first.
			if (keyCount == 0 && key.getKey().length() != 22) {
				JOptionPane.showMessageDialog(this,
						MrmGuiUtils.getBundleString("Management_License_should_exist_before_applying_other_Licenses."),
						MrmGuiUtils.getBundleString("Invalid_Key"),
						JOptionPane.ERROR_MESSAGE);
				clearKey();
				return;
			}

			((ActivationKeyTableModel) activationKeyTable.getModel()).addKey(
					key);
			clearKey();
			// The key is registered with the license manager only when the license already carries
			// an ActivationKey feature.
			if (licenseManager.getFeature("ActivationKey") != null) {
				try {
					if(useRmi)
						NmsRmiUtil.getRmiRemoteObject().addNewActiveKey(key.getKey());						
					else
						licenseManager.addNewActiveKey(key.getKey());					
					// getMobilityKeyCount already includes the key just added, so 1 means this is
					// the first mobility key.
					if("MOBILITY".equals(key.getType()) && getMobilityKeyCount() == 1  && hasActivatedKeys()) {
						saveMmInfoToFile(key.getKey());
					}
				} catch (Exception ex) {
					Debug.error(ex);
					JOptionPane.showMessageDialog(this, ex.
							getMessage(),
							MrmGuiUtils.getBundleString("License_Invalid"),
							JOptionPane.ERROR_MESSAGE);
					// After a failure the manager is reloaded and the tables rebuilt from it, so
					// the key table shows only what the manager holds.
					try {
						licenseManager.reload();
					} catch (Exception ex2) {
						Debug.error(ex2);
					}
					initData(false);
				}
			}
		}
	}
	
	/**
	 * Counts MOBILITY rows in the activation key table.
	 */
	private int getMobilityKeyCount()
	{
		int count = 0;		
		ArrayList<ActivationKey> keys = (ArrayList<ActivationKey>) ((ActivationKeyTableModel) activationKeyTable.
				getModel()).getActivationKeys();
		for(int i = 0; i < keys.size(); i++)
		{
			if("MOBILITY".equals(keys.get(i).getType()))
				count++;
		}
		return count;
	}
	
	/**
	 * Decides from the activate button's caption, which displayLicenseStatus sets to the
	 * Import_Permanent_License text in several license states.
	 */
	public boolean hasActivatedKeys()
	{		
		String str = MrmGuiUtils.getBundleString("Import_Permanent_License");
		if(str.equalsIgnoreCase(activateButton.getText()))
			return true;
		return false;
	}

	private void clearKey()
	{
		keyTextField.setText("");
	}

	/**
	 * Accepts a non-blank key of 22 or 24 characters not already in the table, compared
	 * case-insensitively. Each failure shows a dialog.
	 */
	private boolean isValidKey()
	{
		@SuppressWarnings("unchecked")
		ArrayList<ActivationKey> keys = (ArrayList<ActivationKey>) ((ActivationKeyTableModel) activationKeyTable.
				getModel()).getActivationKeys();
		String key = keyTextField.getText();
		System.out.println(key.length());
		if (isEmpty(key)) {
			JOptionPane.showMessageDialog(this, " " +
					MrmGuiUtils.getBundleString("Invalid_Activation_Key.__Please_enter_correctly."),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// 22 and 24 are the only accepted lengths; a 24-character key is later converted by
		// FISDecrypt before decryption.
		if (key.length() != 22 && key.length() != 24) {
			JOptionPane.showMessageDialog(this, " " +
					MrmGuiUtils.getBundleString("Invalid_Activation_Key.__Please_enter_correctly."),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		ActivationKey existingKey;
		for (int i = 0; i < keys.size(); i++) {
			existingKey = keys.get(i);
			if (existingKey.getKey().equalsIgnoreCase(key)) {
				JOptionPane.showMessageDialog(this,
						MrmGuiUtils.getBundleString("Duplicate_Activation_Key"),
						MrmGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same length rules for the license key field, with the duplicate test run against the license
	 * information table by substring.
	 */
	private boolean isValidLicenseKey()
	{
		String key = keyLicenseTextField.getText();
		if (isEmpty(key)) {
			JOptionPane.showMessageDialog(this, " " +
					MrmGuiUtils.getBundleString("Blank_Activation_Key_Please_enter_correctly"),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (key.length() != 22 && key.length() != 24) {
			JOptionPane.showMessageDialog(this, " " +
					MrmGuiUtils.getBundleString("Invalid_Activation_Key.__Please_enter_correctly."),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// reject a key that is already listed in the license information table
			for (LicenseKeyTableEntry entry : licenseInformationTableModel.getDataModel()) {
				if (entry.getKey().contains(key)) {
					JOptionPane.showMessageDialog(this,
							MrmGuiUtils.getBundleString("Duplicate_Activation_Key"),
							MrmGuiUtils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		return true;
	}
	
	/**
	 * Checks a key by decrypting it. A 24-character key is first converted by FISDecrypt; the
	 * letters are then mapped to hex digits, turned into bytes, joined with a fixed suffix and
	 * decrypted with DES. Text containing ft_ gives a period of 15; text starting with ft1 to ft4
	 * gives 15 times that digit; anything else is refused. If decryption throws, the undecrypted
	 * text is tested instead.
	 */
	private boolean validateActivationKey() {
		String keyVal = getKeyString();
		if (keyVal.length() == 24) {
			keyVal = RenratorUtil.FISDecrypt(keyVal);
		}
		// convertToHexString expects upper-case letters, which getKeyString guarantees.
		byte[] decKey = ByteHex.convert(convertToHexString(keyVal));

		String decKey1 = new String(decKey);
		String decKeyEncr = decKey1 + "aZs/n4coLNw==";
		String decKeyValue = decKeyEncr;

		StringEncrypter encrypter;
		try {
			encrypter = new StringEncrypter("DES");
			decKeyValue = encrypter.decrypt(decKeyEncr);
		} catch (StringEncrypter.EncryptionException ex) {
			ex.printStackTrace();
			Debug.error(ex);
		}

		if (decKeyValue.contains("ft_")) {
			validityPeriod = 15;
			return true;
		}
		else if (decKeyValue.startsWith("ft1") ||
				decKeyValue.startsWith("ft2") ||
				decKeyValue.startsWith("ft3") ||
				decKeyValue.startsWith("ft4")
				) {

			// substring(2, 3) is the digit after ft, so a value starting with ft4 gives 15 * 4 =
			// 60.
			validityPeriod = 15 * Integer.parseInt(decKeyValue.substring(2, 3));
			return true;
		}
		else {
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("The_Activation_Key_you_have_entered_is_incorrect.") + "\n" +
					MrmGuiUtils.getBundleString("Please_enter_the_correct_Activation_Key_from_the_CD."),
					MrmGuiUtils.getBundleString("Mismatch"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

	}

	/**
	 * Same decryption check for the license key field, except that any exception, such as an
	 * unparsable hex string, also ends in the mismatch dialog and false.
	 */
	private boolean validateLicenseActivationKey() {
		try
		{	
			String keyVal = getLicenseKeyString();
			if (keyVal.length() == 24) {
				keyVal = RenratorUtil.FISDecrypt(keyVal);
			}
			byte[] decKey = ByteHex.convert(convertToHexString(keyVal));

			String decKey1 = new String(decKey);
			String decKeyEncr = decKey1 + "aZs/n4coLNw==";
			String decKeyValue = decKeyEncr;

			StringEncrypter encrypter;
			try {
				encrypter = new StringEncrypter("DES");
				decKeyValue = encrypter.decrypt(decKeyEncr);
			} catch (StringEncrypter.EncryptionException ex) {
				ex.printStackTrace();
				Debug.error(ex);
			}

			if (decKeyValue.contains("ft_")) {
				validityPeriod = 15;
				return true;
			}
			else if (decKeyValue.startsWith("ft1") ||
					decKeyValue.startsWith("ft2") ||
					decKeyValue.startsWith("ft3") ||
					decKeyValue.startsWith("ft4")
					) {

				validityPeriod = 15 * Integer.parseInt(decKeyValue.substring(2, 3));
				return true;
			}
			else {
				JOptionPane.showMessageDialog(this,
						MrmGuiUtils.getBundleString("The_Activation_Key_you_have_entered_is_incorrect.") + "\n" +
						MrmGuiUtils.getBundleString("Please_enter_the_correct_Activation_Key_from_the_CD."),
						MrmGuiUtils.getBundleString("Mismatch"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}			
		}
		catch(Exception ex)
		{
			Debug.error(ex);
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("The_Activation_Key_you_have_entered_is_incorrect.") + "\n" +
					MrmGuiUtils.getBundleString("Please_enter_the_correct_Activation_Key_from_the_CD."),
					MrmGuiUtils.getBundleString("Mismatch"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Upper-casing keeps every letter's offset from 'A' within 0 to 25 for convertToHexString.
	 */
	private String getKeyString()
	{
		return keyTextField.getText().toUpperCase();
	}
	
	private String getLicenseKeyString()
	{
		return keyLicenseTextField.getText().toUpperCase();
	}

	private boolean isEmpty(String s)
	{
		return ((s == null) || (s.trim().length() == 0));
	}

	/**
	 * Builds a row for the typed key, stamped with the current time, and appends it to licKeyInfo.
	 * The type comes from the feature set of the key and its embedded serial number, with NODES
	 * renamed MANAGEMENT; if the serial is empty the row has no type.
	 */
	private ArrayList<LicenseKeyTableEntry> getLicenseActivationKey()
	{
		String addedAt = "";

		addedAt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z").format(
				new Date());
		
		if(isValidLicenseKey())
		{
			String key = keyLicenseTextField.getText().toUpperCase();
			LicenseKeyTableEntry entry = new LicenseKeyTableEntry();
			entry.setKey(key);
			entry.setPurchasedQty("");
			entry.setUsedQty("");
			entry.setAddedTimeInHotView(addedAt.toString());
			String _serialNumStr = entry.getSerialNumber();
			// A serial starting with ft loses its first three characters before parsing, so the
			// remainder must be numeric.
			if (!isEmpty(_serialNumStr) && _serialNumStr.startsWith("ft")) {
				_serialNumStr = _serialNumStr.substring(3, _serialNumStr.length());
			}
			if (!isEmpty(_serialNumStr)) {
				String typeVal = RenratorUtil.FISGetFeatureSet(key, Integer.parseInt(_serialNumStr));
				if(typeVal.equals("NODES"))
				{
					typeVal = "MANAGEMENT";
				}
				entry.setType(typeVal);
			}
			licKeyInfo.add(entry);
		}
	
		return licKeyInfo;
	}
	
	/**
	 * Builds a NEW key with quantity 0 and the validity period left by the last validation; the
	 * type is derived as in getLicenseActivationKey but NODES is kept. Returns null when
	 * isValidKey fails.
	 */
	private ActivationKey getActivationKey() {
		ActivationKey key = null;
		if (isValidKey()) {
			String keyStr = keyTextField.getText().toUpperCase();
			key = new ActivationKey();
			key.setKey(keyStr);
			key.setStatus("NEW");
			key.setQty("0");
			key.setValidityPeriod(validityPeriod);
			String serialNum = key.getSerialNumber();
			if (!isEmpty(serialNum) && serialNum.startsWith("ft")) {
				serialNum = serialNum.substring(3, serialNum.length());
			}
			if (!isEmpty(serialNum)) {
				key.setType(RenratorUtil.FISGetFeatureSet(keyStr,
						Integer.parseInt(serialNum)));

			}
		}
		return key;
	}

	/**
	 * Maps letters to hex digit characters as the comments below describe: A to J give 0 to 9 and
	 * K to P give A to F, so BKAP becomes 1A0F. Letters after P give characters past F.
	 */
	String convertToHexString(String input) {
		// converts each letter of the input to a hex digit character,
		// taking its offset from 'A' as the digit value
		int i, j;
		int pos = 0;
		// The buffer has the input's length, so each letter maps to the character at the same
		// position.
		char[] hexStrBuf = new char[input.length()];
		input.getChars(0, input.length(), hexStrBuf, 0);

		for (i = 0; i < input.length(); i++) {
			// get just the offset from alpha starting sequence
			j = ((char) input.charAt(i)) - 'A';

			// apply hex conversion formula,
			// if offset is less than 10, then just add '0'
			// else we have offset exceeding 9, so need 'A'
			// therefor, we do this exercize so that numbers > 9
			// do not interfere with alphabet
			if (j >= 10) {
				j = (j - 10) + 'A';
			}
			else {
				j = j + '0';
			}
			// put into string buffer
			hexStrBuf[pos++] = (char) j;
		}
		return new String(hexStrBuf);
	}

	/**
	 * Enables or disables every label and input of the purchaser form together, including the
	 * mandatory-fields note.
	 */
	private void enableUserEntry(boolean enable) {
		purchaserLabel.setEnabled(enable);
		purchaserText.setEnabled(enable);
		companyLabel.setEnabled(enable);
		companyText.setEnabled(enable);
		addressLine1Text.setEnabled(enable);
		addressLine1Label.setEnabled(enable);
		addressLine2Label.setEnabled(enable);
		addressLine2Text.setEnabled(enable);
		stateLabel.setEnabled(enable);
		stateText.setEnabled(enable);
		cityLabel.setEnabled(enable);
		cityText.setEnabled(enable);
		zipLabel.setEnabled(enable);
		zipText.setEnabled(enable);
		countryLabel.setEnabled(enable);
		countryText.setEnabled(enable);
		phoneLabel.setEnabled(enable);
		phoneText.setEnabled(enable);
		faxLabel.setEnabled(enable);
		faxText.setEnabled(enable);
		emailLabel.setEnabled(enable);
		emailText.setEnabled(enable);
		purchaseDateLabel.setEnabled(enable);
		dateCombo.setEnabled(enable);
		monthCombo.setEnabled(enable);
		yearText.setEnabled(enable);
		purchasedFromLabel.setEnabled(enable);
		purchasedFromText.setEnabled(enable);
		interestLabel.setEnabled(enable);
		interestCheck.setEnabled(enable);
		mandatoryFieldsLabel.setEnabled(enable);

	}

	private void setUserEntryVisible(boolean visible) {
		purchaserInfoPanel.setVisible(visible);
	}

	/**
	 * Hiding the EULA panel makes the panel's preferred height larger, 650 instead of 525.
	 */
	private void setEulaVisible(boolean visible) {
		eulaPanel.setVisible(visible);
		if(visible) {
			this.setPreferredSize(new Dimension(600,525));
		}else{
			this.setPreferredSize(new Dimension(600,650));
		}
	}

	/**
	 * Generates a temporary license for the given date and features; on success it checks the
	 * license again and, if valid, clears the invalid-license flag. On an exception the NmsResult
	 * created at the start is returned.
	 */
	private NmsResult saveInfoToFile(String date, int graceDays, String[] featuerSet) {
		NmsResult nmsResult = new NmsResult();
		try {
			if(useRmi)
				nmsResult = NmsRmiUtil.getRmiRemoteObject().generateTempLicense(date, featuerSet);
			else
				nmsResult = licenseManager.generateTempLicense(date, featuerSet);						
		} catch (RemoteException ex) {
			if ((ex.getCause().getCause() instanceof LicenseInvalidException)) {
				JOptionPane.showMessageDialog(this, ex.getCause().getCause().
						getMessage(), MrmGuiUtils.getBundleString("License_Invalid"),
						JOptionPane.ERROR_MESSAGE);
			}
			Debug.error(ex);
			return nmsResult;
		} catch (LicenseInvalidException ex) {			
			JOptionPane.showMessageDialog(this, ex.
					getMessage(), MrmGuiUtils.getBundleString("License_Invalid"),
					JOptionPane.ERROR_MESSAGE);
			try {
				licenseManager.reload();
			} catch (Exception ex2) {
				Debug.error(ex2);
			}
			return nmsResult;
		}
		// A false status shows the backend's message and skips the validity check.
		if (!nmsResult.getReturnStatus()) {
			JOptionPane.showMessageDialog(this, nmsResult.getReturnMessage(),MrmGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
		} else {						
			NmsResult rResult = null;			
			try {
				if(useRmi)
					rResult = NmsRmiUtil.getRmiRemoteObject().isLicenseInfoValid();
				else
					rResult = licenseManager.isValid();				
			} catch (RemoteException ex) {
				if ((ex.getCause().getCause() instanceof LicenseInvalidException)) {
					JOptionPane.showMessageDialog(this, ex.getCause().getCause().
							getMessage(),
							MrmGuiUtils.getBundleString("License_Invalid"),
							JOptionPane.ERROR_MESSAGE);
				}
				Debug.error(ex);
				return nmsResult;				
			}
			// The invalid-license flag is cleared only after the new license validates; failures
			// while clearing it are ignored.
			if (rResult.getReturnStatus()) {
				try {
					if(useRmi)
						NmsRmiUtil.getRmiRemoteObject().setHvLicenseInvalid(false);						
					else
						MrmMain.getInstance().setHvLicenseInvalid(false);					
				} catch (Exception ex) {
				}
				
			}
		}
		return nmsResult;
	}

	

    // ---- from MrmRegisterPanel.7.java ----






	Set<String> managementList = new LinkedHashSet<String>();

	/**
	 * Serials ticked in node table column 6 for mobility; managementList, drList and nmList do the
	 * same for columns 3, 4 and 5. LinkedHashSet keeps the click order and drops repeats, and
	 * clearSelectionList empties all four on each initData.
	 */
	Set<String> mobilityList = new LinkedHashSet<String>();

	Set<String> drList = new LinkedHashSet<String>();

	Set<String> nmList = new LinkedHashSet<String>();

















	/**
	 * Generates a temporary mobility license for the given key, then validates and reloads
	 * licenses. Unlike other remote handlers it checks that the first cause exists before
	 * inspecting the nested one.
	 */
	private void saveMmInfoToFile(String tmpFileName)
	{
		NmsResult res = null;
		try
		{
			if (useRmi)
			{
				res = NmsRmiUtil.getRmiRemoteObject().generateMmTempLicense(tmpFileName);
			}
			else
			{
				res = licenseManager.generateMmTempLicense(tmpFileName);
			}
		}
		catch(RemoteException e)
		{
			if(e.getCause() != null && e.getCause().getCause() instanceof LicenseInvalidException)
			{
				JOptionPane.showMessageDialog(this, e.getCause().getCause().getMessage(), MrmGuiUtils.getBundleString("License_Invalid"), JOptionPane.ERROR_MESSAGE);
			}
			Debug.error(e);
			return;
		}
		catch(LicenseInvalidException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), MrmGuiUtils.getBundleString("License_Invalid"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// A false status shows the backend's message and skips validation and reload.
		boolean retStatus = res.getReturnStatus();
		if(!retStatus)
		{
			JOptionPane.showMessageDialog(this, res.getReturnMessage(), MrmGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
		}
		else
		// request file generated.
		{
			NmsResult result1 = null;
			try
			{
				if (useRmi)
				{
					result1 = NmsRmiUtil.getRmiRemoteObject().isMmLicenseInfoValid();
					NmsRmiUtil.getRmiRemoteObject().reloadLicenses();
				}
				else
				{
					result1 = licenseManager.isMmValid();
					try
					{
						MrmMain.getInstance().reloadLicenses();
					}
					catch (Exception ex)
					{						
					}
				}
			}
			catch(RemoteException e)
			{
				if(e.getCause() != null && e.getCause().getCause() instanceof LicenseInvalidException)
				{
					JOptionPane.showMessageDialog(this, e.getCause().getCause().getMessage(), MrmGuiUtils.getBundleString("License_Invalid"), JOptionPane.ERROR_MESSAGE);
				}
				Debug.error(e);
				return;
			}
			if(result1.getReturnStatus())
			{
			}
		}
		
	}

	/**
	 * Copies every form field into the purchaser fields first and then validates them in form
	 * order, stopping at the first failure with a dialog; the fields keep the copied values even
	 * when validation fails. Fax, the second address line and the interest flag are not checked.
	 */
	private boolean getPurchaserInfo()
	{
		purchaser = purchaserText.getText();
		company = companyText.getText();
		addressLine1 = addressLine1Text.getText();
		addressLine2 = addressLine2Text.getText();
		state = stateText.getText();
		city = cityText.getText();
		zip = zipText.getText();
		country = countryText.getText();
		phone = phoneText.getText();
		fax = faxText.getText();
		email = emailText.getText();
		// The combos always hold a selection, so toString on the selected item is used directly.
		date = dateCombo.getSelectedItem().toString();
		month = monthCombo.getSelectedItem().toString();
		year = yearText.getText();
		purchasedFrom = purchasedFromText.getText();
		interest = interestCheck.isSelected();
		
		//	Purchaser Name can't be null
	
		if(purchaser.equals(null) || purchaser.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Purchaser_Name_cannot_be_blank.__Please_enter_the_Purchaser_Name."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		//	Company Name can't be null
		
		if(company.equals(null) || company.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Company_Name_cannot_be_blank.__Please_enter_the_Company_Name."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		//	Address Line 1 can't be null
		
		if(addressLine1.equals(null) || addressLine1.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this,MrmGuiUtils.getBundleString("Address_line_1_cannot_be_blank.__Please_enter_the_Address."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	City can't be null
		
		if(city.equals(null) || city.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("City_cannot_be_blank.__Please_enter_the_City."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Zip Code can't be null
		
		if(zip.equals(null) || zip.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Zip/Postal_Code_cannot_be_blank.__Please_enter_the_Zip/Postal_Code."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Country can't be null
		
		if(country.equals(null) || country.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Country_cannot_be_blank.__Please_enter_the_Country."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Phone can't be null
		
		if(phone.equals(null) || phone.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Phone_Number_cannot_be_blank.__Please_enter_the_Phone_Number."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Email can't be null
		
		if(email.equals(null) || email.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Email_Address_cannot_be_blank.__Please_enter_the_Email_Address."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		else
		{		
			//	Email pattern shall be 'chars@chars.chars'
				
			Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
			Matcher m = p.matcher(email);
			
			boolean			matchFound = m.matches();
			
			if(!matchFound)
			{
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Email_Address_entered_is_not_valid._Please_enter_a_valid_Email_Address."), MrmGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);

				return false;
            }
		}
		
		//	Purchased From can't be null
		
		if(purchasedFrom.equals(null) || purchasedFrom.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Purchased_From_field_cannot_be_blank.__Please_enter_the_Purchased_From_field."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Year can't be null
		
		if(year.equals(null) || year.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Year_cannot_be_blank.__Please_enter_the_Year."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		else
		{
			Calendar cal = new GregorianCalendar();
			int curYear = cal.get(Calendar.YEAR);
			
			NmsLogManager.getLogger().info("[LICENSE]: cal = " + cal);
			NmsLogManager.getLogger().info("[LICENSE]: current year=" + curYear);
			
			//	entered year shall be >= 2004 && <= current year
			
			if( Integer.parseInt(year) >= 2004 && Integer.parseInt(year) <= curYear )				;
			else
			{
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_Year.__Please_enter_the_current_Year_with_format_20xx."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

				return false;
			}
			//	check day Date with month and Year
			
			String aDate = date + "-" + month + "-" + year;
			NmsLogManager.getLogger().info("[LICENSE]: data-month-year = " + date + "-" + month + "-" + year);
			NmsLogManager.getLogger().info("[LICENSE]: current locale = " + RenratorUtil.currentLocale);
			// Strict parsing with Locale.US accepts 5-Mar-Y for any valid year Y but throws for
			// 31-Feb-Y, which the catch reports as an invalid date.
			try
			{
				// lenient parsing is turned off so that only exact dates are accepted
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
				sdf.setLenient(false);
				
				java.util.Date dt = sdf.parse( aDate );
				NmsLogManager.getLogger().info("[LICENSE]: after parsing in Date = " + dt);
				NmsLogManager.getLogger().info("[LICENSE]: current time in Date: = " + cal.getTime());
				
				//	Date shall be <= current date
				
				if(dt.after(cal.getTime()))
				{
					NmsLogManager.getLogger().info("[LICENSE]: ERROR: purchase date is later than current date.");
					
					JOptionPane.showMessageDialog( this, MrmGuiUtils.getBundleString("Invalid_date.__Please_enter_a_correct_date."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE );
					
					return false;
				}
			}
			catch (Exception e)
			{
				Debug.error(e);
				JOptionPane.showMessageDialog( this, MrmGuiUtils.getBundleString("Invalid_date.__Please_enter_a_correct_date."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE );
				
				return false;
			}
		}
			return true;
	}

	/**
	 * Always asks the remote object, whatever useRmi says, and returns null when that fails.
	 */
	private LicenseManager getLicenseManager() throws LicenseInvalidException
	{
		LicenseManager lm = null;
		try
		{
			lm = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
		}
		catch(Exception e)
		{
			Debug.print("ProductRegistrationPanel ::: getLicenseManager" + e);
		}
		return lm;
	}

	/**
	 * This method will populate properties which are not provided by customer.
	 */
	public static void sendDefaultProperties(License lic)
	{
		// Adds the fields the customer does not enter: file format version, request type,
		// generation time, a random unique id, software version, OS name, volume id and host name.
		String buildVersion = "";
		try
		{
			ResourceBundle rb = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo");
			buildVersion = rb.getString("build.version");
		}
		catch(Exception e)
		{
			// A missing build bundle or key gives 0.0.0.0.
			buildVersion = "0.0.0.0";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
		String currentTime = sdf.format(new Date());
		lic.setFeature("LicenseFileVersionNo", "2.0");
		lic.setFeature("Type", "LicenseRequest");
		lic.setFeature("FileGenerationTime", currentTime);
		// A new random UUID makes every request file distinct even when two are generated within
		// the same second.
		lic.setFeature("FileUniqueId", UUID.randomUUID().toString());	
		
		// A version string longer than 15 characters is replaced by 0.0.0.0.
		if(buildVersion.length() > 15)		{			lic.setFeature("MgmtSoftwareVersion","0.0.0.0");		}		else		{			lic.setFeature("MgmtSoftwareVersion", buildVersion);		}
		lic.setFeature("MgmtDeviceOSVersion", System.getProperty("os.name", "not specified"));
		// An unknown host name is logged and MgmtDeviceName is left unset.
		lic.setFeature("MgmtSysVolumeID", LicenseUtils.getVolumeId());		try
		{						lic.setFeature("MgmtDeviceName", InetAddress.getLocalHost().getHostName());
		}						catch(UnknownHostException ex)		{			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);		}	}

	/**
	 * Case-insensitive membership test of a key in the given rows.
	 */
	private boolean isKeySelected(ArrayList<LicenseKeyTableEntry> setInformation, String checkKey)
	{		
		for(LicenseKeyTableEntry obj : setInformation)
		{
			if(obj.getKey().equalsIgnoreCase(checkKey))
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Fills a license request: the ticked keys, the type code of every stored key, the stored keys
	 * grouped per type, and either per-type serial lists or, when onlyTable is true, every serial
	 * in the node table. With no stored keys only FileType is added, and any exception stops
	 * filling silently.
	 */
	private License sendInfoToRenrator(License lic, boolean onlyTable)
	{
		ArrayList arrTable = selectedTableModel.getDataModel();

		// TreeSet keeps keys sorted and unique, so the joined lists come out in a stable order.
		Set<String> selectedKeys = new TreeSet<String>();

		ArrayList<LicenseKeyTableEntry> setInformation = licenseInformationTableModel.getDataModel();

		for(LicenseKeyTableEntry obj : setInformation)
		{
			if(obj.isSelected())
			{
				selectedKeys.add(obj.getKey());
			}
		}

		lic.setFeature("FileType", "LicenseRequest");
		try
		{
			String fileName = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + "License_Key_Information";
			Properties prop = getLicProps("License_Key_Information");
			if(prop != null)
			{
				Set<String> reqAddedKeyTypes = new TreeSet<String>();
				Set<String> reqKeys4ML = new TreeSet<String>();
				Set<String> reqKeys4MM = new TreeSet<String>();
				Set<String> reqKeys4DualRadio = new TreeSet<String>();
				Set<String> reqKeys4NM = new TreeSet<String>();
				Set<String> sendSerialListKeyType = new TreeSet<String>();

				String activeKeys = prop.getProperty("Active_Num_of_Keys");
				if(activeKeys != null)
				{
					for(Object object : arrTable)
					{
						AvailableNodesForLicenseTableEntry entry = (AvailableNodesForLicenseTableEntry)object;
						// Every table row gets a <serial>_DeviceType feature whatever its
						// selection state.
						lic.setFeature(entry.getNodeSerialNum()+"_DeviceType",String.valueOf(entry.getDeviceType()));
					}
					int noOfKeys = Integer.parseInt(prop.getProperty("Active_Num_of_Keys"));
					for(int i = 0; i < noOfKeys; i++)
					{
						String keyType = prop.getProperty("Type_" + i);
						String key = prop.getProperty("key_" + i);
						if(keyType != null && key != null)
						{
							// Types other than the four known ones add an empty code.
							reqAddedKeyTypes.add(getAddedKeyTypeList(keyType));
							//	check MANAGEMENT
							if(keyType.equals("MANAGEMENT"))
							{
								reqKeys4ML.add(key);
								// Per-type serial lists are sent only for the normal request, not
								// the refresh path; managementList holding S1 and S2 gives
								// ML_TypeReqSerialList S1@S2 and adds ML to the types listed in
								// ReqLicenseKeysTypeList.
								if((managementList.size() > 0) && !onlyTable)
								{
									String reqNodeListType = nodeLicTypeList(managementList, "MANAGEMENT");
									if((reqNodeListType != null) && !reqNodeListType.isEmpty())
									{
										lic.setFeature("ML_TypeReqSerialList",reqNodeListType);
										sendSerialListKeyType.add("ML");
									}
								}
							}
							//	check MOBILITY
							if(keyType.equals("MOBILITY"))
							{
								reqKeys4MM.add(key);
								if((mobilityList.size() > 0) && !onlyTable)
								{
									String reqNodeListType = nodeLicTypeList(mobilityList, "MOBILITY");
									if((reqNodeListType != null) && !reqNodeListType.isEmpty())
									{
										lic.setFeature("MM_TypeReqSerialList",reqNodeListType);
										sendSerialListKeyType.add("MM");
									}
								}
							}
							//	check DUALRADIO
							if(keyType.equals("DUALRADIO"))
							{
								reqKeys4DualRadio.add(key);
								if((drList.size() > 0) && !onlyTable)
								{
									String reqNodeListType = nodeLicTypeList(drList, "DUALRADIO");
									if((reqNodeListType != null) && !reqNodeListType.isEmpty())
									{
										lic.setFeature("DR_TypeReqSerialList",reqNodeListType);
										sendSerialListKeyType.add("DR");
									}
								}
							}
							//	check WIRELESS-N
							if(keyType.equals("WIRELESS-N"))
							{
								reqKeys4NM.add(key);
								if((nmList.size() > 0) && !onlyTable)
								{
									String reqNodeListType = nodeLicTypeList(nmList, "WIRELESS-N");
									if((reqNodeListType != null) && !reqNodeListType.isEmpty())
									{
										lic.setFeature("NM_TypeReqSerialList",reqNodeListType);
										sendSerialListKeyType.add("NM");
									}
								}
							}
						}
					}
					//	adding selected keys in license request
					if(selectedKeys.size() > 0)
					{
						// Keys ticked in the key table are listed whether or not they appear in
						// the stored key file.
						reqSelectedKeyType(selectedKeys, lic);
					}
					//	adding keyType which has key against it
					if(reqAddedKeyTypes.size() > 0)
					{
						reqAddedKeyType(reqAddedKeyTypes, lic);
					}
					if(reqKeys4ML.size() > 0)
					{
						sendSelectedNodeLicInfo("ML", reqKeys4ML, lic);
					}
					if(reqKeys4MM.size() > 0)
					{
						sendSelectedNodeLicInfo("MM", reqKeys4MM, lic);
					}
					if(reqKeys4NM.size() > 0)
					{
						sendSelectedNodeLicInfo("NM", reqKeys4NM, lic);
					}
					if(reqKeys4DualRadio.size() > 0)
					{
						sendSelectedNodeLicInfo("DR", reqKeys4DualRadio, lic);
					}
					//	if selected key type is available then send their serial list
					if(sendSerialListKeyType.size() > 0)
					{
						// Lists which types received a serial list, joined like the other lists.
						reqKeyTypeForSerialList(sendSerialListKeyType, lic);
					}
					if(onlyTable)
					{
						// The refresh path lists every table serial instead, joined with @.
						lic.setFeature("ReqDeviceListForLic",getSerialsFromTable());
					}
				}
			}
		}
		catch(Exception ex)
		{
		}
		return lic;
	}

	/**
	 * Properties reported by the license server; null on failure, which callers read as no server
	 * data.
	 */
	private Properties getNewLicMgrServerProperties()
	{
		Properties prop = null;
		try
		{
			if(useRmi)
			{
				prop = NmsRmiUtil.getRmiRemoteObject().getPropertiesFromLicServer();
			}
			else
			{
				prop = newLicMgr.getPropertiesFromLicServer();
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
		return prop;
	}

	/**
	 * Returns the license process log, or null when it cannot be fetched.
	 */
	private String getProcessLog()
	{
		String processLog = null;
		try
		{
			if(useRmi)
			{
				processLog = NmsRmiUtil.getRmiRemoteObject().getLicenseProcessLog();
			}
			else
			{
				processLog = NewLicenseManagerImpl.getProcessLog();
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
		return processLog;
	}

	/**
	 * Joins table serials with @ and drops the trailing one: S1 and S2 give S1@S2, an empty table
	 * gives an empty string.
	 */
	private String getSerialsFromTable()
	{
		StringBuffer buffer = new StringBuffer();
		ArrayList arrTable = selectedTableModel.getDataModel();
		for(Object object : arrTable)
		{
			AvailableNodesForLicenseTableEntry entry = (AvailableNodesForLicenseTableEntry)object;
			buffer.append(entry.getNodeSerialNum()).append("@");
		}
		if(buffer.toString().length() > 1)
		{
			return buffer.toString().substring(0, buffer.toString().length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * This method will populate properties which are provided by customer.
	 */
	public void setLicensePurchaserInfo(License lic)
	{

		// Copies the stored customer info into the request; with nothing stored the request gets
		// no purchaser features.
		Properties prop = getLicProps("Customer_Info_Request");
		if(prop != null)
		{
			lic.setFeature("PurchaserName", prop.getProperty("PurchaserName"));
			lic.setFeature("CompanyName", prop.getProperty("CompanyName"));
			lic.setFeature("CustomerAddress", prop.getProperty("CustomerAddress"));
			lic.setFeature("CustomerState", prop.getProperty("CustomerState"));
			lic.setFeature("CustomerCity", prop.getProperty("CustomerCity"));
			lic.setFeature("CustomerZip", prop.getProperty("CustomerZip"));
			lic.setFeature("CustomerCountry", prop.getProperty("CustomerCountry"));
			lic.setFeature("CustomerPhone", prop.getProperty("CustomerPhone"));
			lic.setFeature("CustomerFax", prop.getProperty("CustomerFax"));
			lic.setFeature("CustomerEmail", prop.getProperty("CustomerEmail"));
			lic.setFeature("CustomerPurchasedDate", prop.getProperty("CustomerPurchasedDate"));
			lic.setFeature("CustomerPurchasedFrom", prop.getProperty("CustomerPurchasedFrom"));
		}
	}

	/**
	 * Maps a license type name to its two-letter code; getLicenseType below is the inverse.
	 * Unknown values give an empty string.
	 */
	private String getAddedKeyTypeList(String keyType)
	{
		String typeList = "";
		if(keyType.equals("MANAGEMENT"))
		{
			typeList = "ML";
		}
		if(keyType.equals("MOBILITY"))
		{
			typeList = "MM";
		}
		if(keyType.equals("WIRELESS-N"))
		{
			typeList = "NM";
		}
		if(keyType.equals("DUALRADIO"))
		{
			typeList = "DR";
		}
		return typeList.toString();
	}

	private String getLicenseType(String keyType)
	{
		String typeList = "";
		if(keyType.equals("ML"))
		{
			typeList = "MANAGEMENT";
		}
		if(keyType.equals("MM"))
		{
			typeList = "MOBILITY";
		}
		if(keyType.equals("NM"))
		{
			typeList = "WIRELESS-N";
		}
		if(keyType.equals("DR"))
		{
			typeList = "DUALRADIO";
		}
		return typeList;
	}

	/**
	 * Wrapper used by the background task to show its failure message.
	 */
	public void showLastMessageDialog(Component parent, Object msg, String title, int type)
	{
		JOptionPane.showMessageDialog(parent, msg, title, type);
	}

    // ---- from MrmRegisterPanel.8.java ----

    public NmsResult showWorkingDialogAndDoOperation(
            int dialogMode,
            String operationToDo)
    {
        // Holders shared with the background task: finished adds a flag, so if the export
        // completes before the check below the dialog is never shown.
        ArrayList operationCompletedFlagContainer = new ArrayList();
        ArrayList<String> waitToVisibleFlagContainer = new ArrayList();
        int timeToVisible = 0;
        Frame frame = new Frame();
        final MrmGuiProgressDialog peLicenseMgrDlg = MrmGuiProgressDialog.getInstance(dialogMode, true);
        peLicenseMgrDlg.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
        peLicenseMgrDlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        peLicenseMgrDlg.setMessageString(operationToDo);
        // construct exports a temporary license with the licensing parameters and stores the
        // outcome in nmsResult; finished hides the dialog and marks completion.
        new SwingWorker() {

            public Object construct() {
                try {

                    License lic = License.newLicense("");
                    lic.setLicensingParams(licProperties);
					if(useRmi) {
						nmsResult =  NmsRmiUtil.getRmiRemoteObject().exportTempLicense(lic,true);
					} else {
						nmsResult = MrmRegisterPanel.this.licenseManager.exportTempLicense(lic,true);
					}

                } catch (RemoteException ex) {
                    if (ex.getCause().getCause() instanceof LicenseInvalidException) {
                        JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("License_Invalid") + ". " + ex.getCause().getCause().getMessage(),
                                MrmGuiUtils.getBundleString("Error") + "!!  ",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    Debug.error(ex);
                    // On failure construct returns false, while nmsResult keeps its previous
                    // value, which is what the caller receives.
                    return false;

                } catch (LicenseInvalidException ex) {
                    showLastMessageDialog(null,
                            MrmGuiUtils.getBundleString("License_Invalid") + ". " + ex.getMessage(),
                            MrmGuiUtils.getBundleString("Error") + "!!  ",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                return nmsResult;

            }

            public void finished() {
                Debug.print("&&& Setting dialog invisible");
                operationCompletedFlagContainer.add(new Boolean(true));
                peLicenseMgrDlg.setVisible(false);
                peLicenseMgrDlg.setCursor(null);
            }
        }.start();
        NmsLogManager.getLogger().info("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible");
        // The dialog is shown only if the task has not finished yet; finished hides it again.
        if (operationCompletedFlagContainer.size() == 0) {
            peLicenseMgrDlg.setVisible(true);
        }
        return nmsResult;

  }

    //<editor-fold defaultstate="collapsed" desc="Setting purchaser information">
    private void getLicInfo() throws LicenseNotFoundException {
        String licPath = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + "Customer_Info_Request";


        Properties cusLicInfo = getLicProps("Customer_Info_Request");
        String customerRegdNO = "";
        
        if (cusLicInfo != null) {
            purchaserText.setText(cusLicInfo.getProperty("PurchaserName"));
            companyText.setText(cusLicInfo.getProperty("CompanyName"));
            addressLine1Text.setText(cusLicInfo.getProperty("CustomerAddress"));
            stateText.setText(cusLicInfo.getProperty("CustomerState"));
            cityText.setText(cusLicInfo.getProperty("CustomerCity"));
            zipText.setText(cusLicInfo.getProperty("CustomerZip"));
            countryText.setText(cusLicInfo.getProperty("CustomerCountry"));
            phoneText.setText(cusLicInfo.getProperty("CustomerPhone"));
            faxText.setText(cusLicInfo.getProperty("CustomerFax"));
            emailText.setText(cusLicInfo.getProperty("CustomerEmail"));
            purchasedFromText.setText(cusLicInfo.getProperty("CustomerPurchasedFrom"));
            String date = cusLicInfo.getProperty("Date");
            // The combos are set from the separate Date and Month features; a value not in a
            // combo's list leaves its selection as it was.
            dateCombo.setSelectedItem(date);
            String month = cusLicInfo.getProperty("Month");
            monthCombo.setSelectedItem(month);
            yearText.setText(cusLicInfo.getProperty("Year"));
           
        }

    }
    //</editor-fold>

    private void enableDisableFields(boolean value) {
        listPanel1.setVisible(value);
        licenseDetailsPanel.setVisible(value);
        jPanel18.setVisible(value);
    }

    /**
     * Rebuilds the panel state from the license sources. It resets the per-type key selections,
     * sets renderers and editors on the node, key and quantity tables, refreshes the activation
     * key table, clears the node checkbox sets and reloads keys, nodes and quantities into their
     * models. It then decides whether the license controls are unlocked: a stored accepted EULA or
     * available server properties unlock them, otherwise they stay locked.
     */
    private void initData(boolean inWorflowMode) {
        selLicQtyInfo = new SelectedNodesLicenseQtyEntry();
        // Called before the keys are reloaded below, so the node model first receives the key list
        // the key model already holds.
        selectedTableModel.updateTableLicKeyList(licenseInformationTableModel.getDataModel(), selLicQtyInfo);
        selectedJTablePanel = (RenratorJTablePanel) this.selectedTablePanel;
        JTable selctLicMgrtable = selectedJTablePanel.getTable();
        selectedJTablePanel.setColumnWidthAndTooltips();
        selectedJTablePanel.getSorter().setSortingStatus(0, 1);
        columnAlignment(selectedJTablePanel.getTable(), 0);
        columnAlignment(selectedJTablePanel.getTable(), 1);
        columnAlignment(selectedJTablePanel.getTable(), 2);
        // Columns 3 to 6 are the management, dual radio, wireless-n and mobility checkboxes that
        // LicCellEditor maps to the four serial sets.
        for (int i = 3; i <= 6; i++) {
            TableColumn checkColumn = selctLicMgrtable.getColumnModel().getColumn(i);
            checkColumn.setCellEditor(new LicCellEditor(false));
            checkColumn.setCellRenderer(new CheckBoxRenderer(false));
        }
      
        // 1 is ListSelectionModel.SINGLE_INTERVAL_SELECTION.
        activationKeyTable.setSelectionMode(1);
        computeActivationKeys();
        setNodeTotals();
        enableDRPanel();
        if (NmsclGuiUtils.isRebranded() == true) {
            onlineCB.setVisible(false);
        }
        // Earlier node checkbox picks are forgotten, matching the fresh selLicQtyInfo above.
        clearSelectionList();
        licKeyInfo = licenseKeyTableEntry();
        licenseInformationTableModel.updateTable(licKeyInfo);
        // Built before the quantities; productsForLicenseTableEntry merges with the previous node
        // list still held in the field.
        nodeLicenseTableEntryList = productsForLicenseTableEntry();
        licQtyInfo = licenseQtyTableEntry();
        quantityTableModel.updateTable(licQtyInfo);
        selectedTableModel.updateTable(nodeLicenseTableEntryList, licKeyInfo, licQtyInfo);
        Properties propsEula = getLicProps("eula");
        if (propsEula != null) {
            String accpetedString = propsEula.getProperty("Eula");
            if (accpetedString.equals("EulaAccepted")) {
                eulaPanel1.setVisible(false);
                enabledisableField(true);
                enableDisableFields(true);
                enableDisablAddSerialField();
            } else {
                eulaPanel1.setVisible(true);
                enabledisableField(false);
                enableDisableFields(false);
            }
        } else {
            eulaPanel1.setVisible(true);
            enabledisableField(false);
            enableDisableFields(false);
        }
        // Available server properties unlock the controls regardless of the stored EULA state.
        if (getNewLicMgrServerProperties() != null) {
            eulaPanel1.setVisible(false);
            enabledisableField(true);
            enableDisableFields(true);
            enableDisablAddSerialField();
        }

        // With stored key information the purchaser form is refilled; without it the EULA checkbox
        // cannot be ticked.
        if (getLicProps("License_Key_Information") != null) {
            try {
                getLicInfo();
            } catch (LicenseNotFoundException ex) {
                Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            eulaCheckBox1.setEnabled(false);
        }
        // Stored customer info locks the purchaser form.
        if (getLicProps("Customer_Info_Request") != null) {
            enableUserEntry(false);
        } else {
            enableUserEntry(true);
        }

        selectedJTablePanel1 = (RenratorJTablePanel) this.selectedTablePanel1;
        selectedJTablePanel1.setColumnWidthAndTooltips();
        selectedJTablePanel1.getSorter().setSortingStatus(1, 1);
        columnAlignment(selectedJTablePanel1.getTable(), 1);
        columnAlignment(selectedJTablePanel1.getTable(), 2);
        columnAlignment(selectedJTablePanel1.getTable(), 3);
        columnAlignment(selectedJTablePanel1.getTable(), 4);
        columnAlignment(selectedJTablePanel1.getTable(), 5);

        // Column 0 of the key table is its selection checkbox, edited by a key-mode LicCellEditor.
        TableColumn checkColumn = selectedJTablePanel1.getTable().getColumnModel().getColumn(0);
        checkColumn.setCellEditor(new LicCellEditor(true));
        checkColumn.setCellRenderer(new CheckBoxRenderer(true));

        selectedJTablePanel2 = (RenratorJTablePanel) this.selectedTablePanel2;
        selectedJTablePanel2.setColumnWidthAndTooltips();
        selectedJTablePanel2.getSorter().setSortingStatus(0, 1);
        columnAlignment(selectedJTablePanel2.getTable(), 0);
        columnAlignment(selectedJTablePanel2.getTable(), 1);
        // The online checkbox is always hidden at the end, whatever the rebranding check above
        // decided.
        onlineCB.setVisible(false);

    }

    /**
     * Enables serial entry and the request buttons only when the key table has rows; before
     * initData assigns the key panel it does nothing.
     */
    private void enableDisablAddSerialField() {

        if (selectedJTablePanel1 == null) {
            return;
        } else if (selectedJTablePanel1.getTable().getRowCount() == 0) {
            serialNumPanel2.setEnabled(false);
            serialTextField.setEnabled(false);
            addSerialBtn.setEnabled(false);
            contactButton.setEnabled(false);
            activateButton.setEnabled(false);
            onlineCB.setEnabled(false);
            licProcessLogsButton.setEnabled(false);
        } else {
            serialNumPanel2.setEnabled(true);
            serialTextField.setEnabled(true);
            addSerialBtn.setEnabled(true);
            contactButton.setEnabled(true);
            activateButton.setEnabled(true);
            onlineCB.setEnabled(true);
            licProcessLogsButton.setEnabled(true);
        }

    }

    /**
     * Replaces the key table with the keys held by the older license data and saves them to the
     * key file.
     */
    private void getOldLicKeyInfo() {
        ArrayList licKeyList = getOlderLicenseActivationKey();
        licenseInformationTableModel.updateTable(licKeyList);
        licenseInformationTableModel.fireTableDataChanged();
        saveActivationKeysInfoToFile();
    }

    /**
     * Returns the negation of the backend's customer-info flag. When the call fails the local flag
     * stays true, so the result is false.
     */
    private boolean isCustInfoPresent() {
        boolean custinfoPresent = true;
        try {
			if(useRmi) {
				custinfoPresent = NmsRmiUtil.getRmiRemoteObject().isCustomerInfoPresent();
			} else {
            	custinfoPresent = LicenseUtils.isCustomerInfoPresent();
			}
        } catch (Exception ex) {
            Debug.error(ex);
        }
        return (!custinfoPresent);
    }

    /**
     * Reads the licSyncStatusFlag property, defaulting to what getsyncStatus(1) gives, and
     * converts it with getsyncStatus; only a converted 0 means failure.
     */
    private boolean isSyncSuccess() {
        boolean syncStatus = true;
        if (CustomerRegistrationPanel.getsyncStatus(mcc.getMrmProperty("licSyncStatusFlag", CustomerRegistrationPanel.getsyncStatus(1))) == 0) {
            syncStatus = false;
        }
        return syncStatus;
    }

    /**
     * True only when both isCustInfoPresent and isSyncSuccess are true; EULA viewing and
     * acceptance depend on it.
     */
    private boolean isRegdSuccess() {
        boolean status = false;
        if (isCustInfoPresent() && isSyncSuccess()) {
            status = true;
        }
        return status;
    }

    /**
     * Enables the key entry, serial entry and request controls according to status, but forces
     * status off for the later controls when isCustInfoPresent or isSyncSuccess is false and then
     * shows the red registration message. With status true and failed sync, the key table stays
     * enabled while serial entry, the request buttons and the refresh button are disabled or
     * hidden.
     */
    private void enabledisableField(boolean status) {
        keyTextField.setEnabled(status);
        activationKeyTable.setEnabled(status);
        addKeyButton.setEnabled(status);
        onlineCB.setEnabled(status);
        jPanel18.setEnabled(status);
        serialNumPanel2.setEnabled(status);
        setUserEntryVisible(status);
        purchaserInfoPanel.setEnabled(status);
        addLicenseKeyPanel.setEnabled(status);
        String message = "";
        // The override happens after the first group is set, so only the controls below it see the
        // forced value.
        if (isCustInfoPresent() == false || isSyncSuccess() == false) {
            status = false;
            eulaCheckBox1.setEnabled(isRegdSuccess());

            message = "HotView - Yet to Register! Please register for any License Requests!";
        }
        eulaButton1.setEnabled(isRegdSuccess());
        serialTextField.setEnabled(status);
        addSerialBtn.setEnabled(status);
        keyLicenseTextField.setEnabled(status);
        addLicenseKeyButton.setEnabled(status);
        registrationStatusLabel.setText(message);
        registrationStatusLabel.setVisible(!status);
        contactButton.setEnabled(status);
        activateButton.setEnabled(status);
        licProcessLogsButton.setEnabled(status);
        refreshButton.setVisible(status);
    }

    /**
     * Finds a column by header text in view order, so the index suits the table's getValueAt even
     * after columns are moved; the last match wins and -1 means none.
     */
    private int getColumnIndex(final String name, JTable table) {
        int colIndex = -1;
        int totalCols = table.getTableHeader().getColumnModel().getColumnCount();
        for (int colCount = 0; colCount < totalCols; colCount++) {
            String colName = table.getTableHeader().getColumnModel().getColumn(colCount).getHeaderValue().toString();
            if (name.equals(colName)) {
                colIndex = colCount;
            }
        }
        return colIndex;
    }

    /**
     * Enables the node assignment button for the selected key when its type is dual radio,
     * wireless-n, mobility or mesh, and for management only on an OEM license server or when
     * managed licensing is off. No selection disables it.
     */
    private void enableDRPanel() {
        boolean enable = false;
        int selected = activationKeyTable.getSelectedRow();
        if (selected >= 0) {
            ActivationKeyTableModel activationKeyTableModel = (ActivationKeyTableModel) activationKeyTable.getModel();
            // The type column is found by the model's name for column 2, converted to its current
            // view position.
            final int typeColIndex = getColumnIndex(activationKeyTableModel.getColumnName(2), activationKeyTable);
            Object type = activationKeyTable.getValueAt(selected, typeColIndex);
            if (("MANAGEMENT".equals(type.toString()) && (NmsclGuiUtils.isHotViewOemLicenseServer() || (!RenratorUtil.getManagedLicensedConfig())))
                    || "DUALRADIO".equals(type.toString())
                    || "WIRELESS-N".equals(type.toString())
                    || "MOBILITY".equals(type.toString())
                    || "MESH".equals(type.toString())) {
                enable = true;

            }

        }
        ftNodeButton.setEnabled(enable);
    }

    /**
     * Reads the indexed ak_i features of the older license data, skipping keys whose quantity is 0
     * and renaming NODES to MANAGEMENT; quantities are left blank.
     */
    private ArrayList<LicenseKeyTableEntry> getOlderLicenseActivationKey() {
        String key = null;
        ArrayList<LicenseKeyTableEntry> aKeyList = new ArrayList();

        if (licenseManager.getFeature("ActivationKey") != null && licenseManager.getActiveKeyFeature("NumActiveKey") != null) {
            int totalActiveKeys = Integer.parseInt(licenseManager.getActiveKeyFeature("NumActiveKey"));
            for (int i = 0; i < totalActiveKeys; i++) {
                if (!licenseManager.getActiveKeyFeature("quantity_ak_" + i).equals("0")) {
                    LicenseKeyTableEntry activationKey = new LicenseKeyTableEntry();
                    activationKey.setAddedTimeInHotView(licenseManager.getActiveKeyFeature("gen_time_ak_" + i));
                    activationKey.setKey(licenseManager.getActiveKeyFeature("ak_" + i));
                    activationKey.setPurchasedQty("");
                    activationKey.setUsedQty("");
                    if (licenseManager.getActiveKeyFeature("features_ak_" + i).equals("NODES")) {
                        activationKey.setType("MANAGEMENT");
                    } else {
                        activationKey.setType(licenseManager.getActiveKeyFeature("features_ak_" + i));
                    }

                    aKeyList.add(activationKey);

                }
            }
        }
        return aKeyList;
    }

    /**
     * Refills the activation key table from the license manager. With a NumActiveKey count it
     * reads the indexed features, skipping keys of quantity 0; with only a single ActivationKey
     * feature it adds that key as a USED NODES key. It then enables the analytics export when a
     * permanent key or a mesh exists.
     */
    private void computeActivationKeys() {

        ActivationKey activationKey;
        ActivationKeyTableModel activationKeyTableModel = (ActivationKeyTableModel) activationKeyTable.getModel();
        activationKeyTableModel.clearAllAdata();

        if (licenseManager.getFeature("ActivationKey") != null) {
            // check for multiple activation keys.
            if (licenseManager.getActiveKeyFeature("NumActiveKey") != null) {
                int totalActiveKeys = Integer.parseInt(licenseManager.getActiveKeyFeature("NumActiveKey"));
                for (int i = 0; i < totalActiveKeys; i++) {
                    // A key whose quantity is 0 is left out of the table.
                    if (!licenseManager.getActiveKeyFeature("quantity_ak_" + i).equals("0")) {
                        activationKey = new ActivationKey();
                        activationKey.setDateString(licenseManager.getActiveKeyFeature("time_ak_" + i));
                        activationKey.setKey(licenseManager.getActiveKeyFeature("ak_" + i));
                        activationKey.setQty(licenseManager.getActiveKeyFeature("quantity_ak_" + i));
                        // the key's status is stored under the key itself
                        activationKey.setStatus(
                                licenseManager.getActiveKeyFeature(
                                licenseManager.getActiveKeyFeature("ak_" + i)));
                        activationKey.setType(licenseManager.getActiveKeyFeature("features_ak_" + i));
                        activationKey.setTimeOfGeneration(licenseManager.getActiveKeyFeature("gen_time_ak_" + i));
                        activationKeyTableModel.addKey(activationKey);
                    }
                }
            } else {
                // Single-key licenses carry no per-key status, so the key is shown as USED.
                activationKey = new ActivationKey();
                activationKey.setKey(licenseManager.getFeature("ActivationKey"));
                activationKey.setDateString(licenseManager.getFeature("ActivationTime"));
                activationKey.setStatus("USED");
                activationKey.setType("NODES");
                activationKey.setQty(licenseManager.getFeature("Quantity"));
                activationKeyTableModel.addKey(activationKey);

            }
        }

        // The listener recomputes the node assignment button whenever the key selection changes.
        activationKeyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                enableDRPanel();

            }
        });
       
        final ArrayList<ActivationKey> activationKeys = ((ActivationKeyTableModel) activationKeyTable.getModel()).getActivationKeys();
        boolean csvPermanent = false;
        for (ActivationKey actkey : activationKeys) {
           
            // A NEW key counts as temporary, a non-NEW key with a quantity as permanent and one
            // without as expired; a permanent key with quantity 5 enables the export.
            String keyStatus = "NEW".equalsIgnoreCase(actkey.getStatus()) ? "TEMPORARY" : actkey.getQty() != null && actkey.getQty().trim().length() > 0 ? "PERMANENT" : "EXPIRED";
            if (keyStatus.equals("PERMANENT") && (Integer.valueOf(actkey.getQty()) >= 1)) {
                csvPermanent = true;
                break;
            }
        }
        // Without a permanent key, one or more meshes in the mesh collection also enable it.
        if (csvPermanent == false) {
            RenratorMeshCollection fmcoll = RenratorMeshCollection.getInstance();
            if (fmcoll != null && fmcoll.size() >= 1) {
                csvPermanent = true;
            }
        }
        exportAnalyticButton.setEnabled(csvPermanent);
    }

    private void setNodeTotals() {
        final ActivationKeyTableModel kmodel = (ActivationKeyTableModel) activationKeyTable.getModel();
        ArrayList acts = kmodel.getActivationKeys();
        // Quantities are summed per key type with blank quantities as 0 through toInt; two NODES
        // keys with 10 and blank give 10.
        int nodeQty = 0, dualRadioQty = 0, wlanQty = 0, mobilityQty = 0, wirelessNQty = 0, lmsQty = 0;
        for (int index = 0; index < acts.size(); index++) {
            ActivationKey actKey = (ActivationKey) acts.get(index);
            if ("MOBILITY".equals(actKey.getType())) {
                mobilityQty = mobilityQty + toInt(actKey.getQty());
            } else if ("NODES".equals(actKey.getType())) {
                nodeQty = nodeQty + toInt(actKey.getQty());
            } else if ("WLAN".equals(actKey.getType())) {
                wlanQty = wlanQty + toInt(actKey.getQty());
            } else if ("DUALRADIO".equals(actKey.getType())) {
                dualRadioQty = dualRadioQty + toInt(actKey.getQty());
            } else if ("WIRELESS-N".equals(actKey.getType())) {
                wirelessNQty = wirelessNQty + toInt(actKey.getQty());
            } else if ("MESH".equals(actKey.getType())) {
                lmsQty = lmsQty + toInt(actKey.getQty());
            }
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(MrmGuiUtils.getBundleString("Total_Node_Qty") + " ["
                + MrmGuiUtils.getBundleString("Mesh_Nodes") + " :" + nodeQty
                + " " + MrmGuiUtils.getBundleString("Mobility") + " :" + mobilityQty
                + " " + MrmGuiUtils.getBundleString("Dual_Radio") + " :" + dualRadioQty
                + " " + MrmGuiUtils.getBundleString("Wireless-N") + " :" + wirelessNQty);

        if (wlanQty > 0) {
            buffer.append(" " + MrmGuiUtils.getBundleString("WLAN") + " :" + wlanQty + " ");
        }
        if (lmsQty > 0) {
            buffer.append(" " + MrmGuiUtils.getBundleString("Mesh_License") + " :" + lmsQty);
        }
        buffer.append("]");
    
    }
    

    // ---- from MrmRegisterPanel.9.java ----




    


    private int toInt(String integer) {
        // Null or blank gives 0; other text must parse as an integer.
        if (integer != null && (integer.trim()).length() > 0) return Integer.parseInt(integer);
        else return 0;
    }

    /**
     * Reads a stored license file's properties by name; null means absent or unreadable, and
     * callers treat both as not stored.
     */
    private Properties getLicProps(String keyAsText) {
        Properties properties = null;
        try {
            if (useRmi) {
                properties = NmsRmiUtil.getRmiRemoteObject().getLicProperties(keyAsText);
            } else {
                properties = LicenseUtils.getLicProperties(keyAsText);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return properties;
    }

    /**
     * Joins the set through its toString: a set of K1 and K2 prints as [K1, K2], splitting on
     * commas and trimming gives [K1 and K2], joining with @ gives [K1@K2]@, and cutting the first
     * character and the last two leaves K1@K2. The result is stored as <suffix>_TypeAddedKeyList.
     */
    private void sendSelectedNodeLicInfo(String suffix, Set<String> selectionList, License license) {
        StringBuffer result = new StringBuffer();
        String key = "_TypeAddedKeyList";
        String[] selectedKeysList = selectionList.toString().split(",");
        for (String str : selectedKeysList) {
            result.append(str.trim());
            result.append("@");
        }
        license.setFeature(suffix + key, result.toString().substring(1, result.toString().length() - 2));
    }

    /**
     * Same join as sendSelectedNodeLicInfo, stored as ReqLicenseKeysTypeList; ML and MM give
     * ML@MM.
     */
    private void reqKeyTypeForSerialList(Set<String> selectionList, License license) {
        StringBuffer strBuff = new StringBuffer();
        String key = "ReqLicenseKeysTypeList";
        String[] selectedKeysList = selectionList.toString().split(",");
        for (String str : selectedKeysList) {
            strBuff.append(str.trim());
            strBuff.append("@");
        }
        license.setFeature(key, strBuff.toString().substring(1, strBuff.toString().length() - 2));
    }

    /**
     * Same join, stored as AddedKeysTypeList.
     */
    private void reqAddedKeyType(Set<String> selectionList, License license) {
        StringBuffer strBuff = new StringBuffer();
        String key = "AddedKeysTypeList";
        String[] selectedKeysList = selectionList.toString().split(",");
        for (String str : selectedKeysList) {
            strBuff.append(str.trim());
            strBuff.append("@");
        }
        license.setFeature(key, strBuff.toString().substring(1, strBuff.toString().length() - 2));
    }

    /**
     * Same join, stored as SelectedKeysTypeList; a single key K gives K.
     */
    private void reqSelectedKeyType(Set<String> selectionList, License license) {
        StringBuffer strBuff = new StringBuffer();
        String key = "SelectedKeysTypeList";
        String[] selectedKeysList = selectionList.toString().split(",");
        for (String str : selectedKeysList) {
            strBuff.append(str.trim());
            strBuff.append("@");
        }
        license.setFeature(key, strBuff.toString().substring(1, strBuff.toString().length() - 2));
    }

    /**
     * Joins the serials of a selection set that are members of the set for the type, with @
     * between them; an empty result stays empty.
     */
    private String nodeLicTypeList(Set<String> selectionList, String type) {
        StringBuffer strBuff = new StringBuffer();
        if (selectionList.size() > 0) {
            for (String str : selectionList) {
                if (isNewSelection(str, type)) {
                    strBuff.append(str);
                    strBuff.append("@");
                }
            }
        }
        if (!strBuff.toString().equals("")) return strBuff.toString().substring(0, (strBuff.toString().length()) - (1));
        else return strBuff.toString();
    }

    /**
     * Membership of a serial in the set for a license type; any other type gives false.
     */
    private boolean isNewSelection(String serialNum, String selectedValue) {
        if (selectedValue.equals("MANAGEMENT")) {
            return managementList.contains(serialNum);
        } else if (selectedValue.equals("DUALRADIO")) {
            return drList.contains(serialNum);
        } else if (selectedValue.equals("MOBILITY")) {
            return mobilityList.contains(serialNum);
        } else if (selectedValue.equals("WIRELESS-N")) {
            return nmList.contains(serialNum);
        } else {
            return false;
        }
    }

    private void clearSelectionList() {
        managementList.clear();
        drList.clear();
        mobilityList.clear();
        nmList.clear();
    }

    /**
     * True as soon as one key row is ticked.
     */
    private boolean checkKeySelection() {
        Iterator keyIt = licenseInformationTableModel.getDataModel().iterator();
        while (keyIt.hasNext()) {
            LicenseKeyTableEntry entry = ((LicenseKeyTableEntry) keyIt.next());
            if (entry.isSelected()) return true;
        }
        return false;
    }

    /**
     * True when some row has a license flag that is also recorded in the matching serial set, so
     * flags that came only from the node or the license map do not count.
     */
    private boolean checkSelection() {
        Iterator it1 = selectedTableModel.getDataModel().iterator();
        while (it1.hasNext()) {
            AvailableNodesForLicenseTableEntry selectedEntry = ((AvailableNodesForLicenseTableEntry) it1.next());
            if (selectedEntry.isManagementFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "MANAGEMENT")) return true;
            else if (selectedEntry.isDRFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "DUALRADIO")) return true;
            else if (selectedEntry.isMobilityFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "MOBILITY")) return true;
            else if (selectedEntry.isNModeFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "WIRELESS-N")) return true;
        }
        return false;
    }

    /**
     * Compares, per type, how many nodes were ticked since the last refresh with the quantity the
     * ticked keys provide, and lists each type that exceeds it in one HTML table. Three management
     * ticks against a MANAGEMENT quantity of 2 add a row with requested 3 and available 2 and the
     * method returns false; a quantity of 0 shows the no-key text in red.
     */
    private boolean checkSelectionWithKeyCount() {
        boolean flag = true;
        int ndiFlagCount = 0, ndiFlagCount2 = 0, nModeFlagCount = 0, mobilityFlagCount = 0;
        Iterator it1 = selectedTableModel.getDataModel().iterator();

        // Loop to find number of Management, dual radio, etc selections made
        // from the selected table
        while (it1.hasNext()) {
            AvailableNodesForLicenseTableEntry selectedEntry = ((AvailableNodesForLicenseTableEntry) it1.next());
            if (selectedEntry.isManagementFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "MANAGEMENT")) {
                ndiFlagCount++;
            }
            if (selectedEntry.isDRFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "DUALRADIO")) {
                ndiFlagCount2++;
            }
            if (selectedEntry.isMobilityFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "MOBILITY")) {
                mobilityFlagCount++;
            }
            if (selectedEntry.isNModeFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "WIRELESS-N")) {
                nModeFlagCount++;
            }
        }

        // Number of keys available for Management, DualRadio, NMode and Mobility
        int ndi = 0, drc = 0, nmc = 0, mlc = 0;
        // Types missing from the map count as 0 available.
        HashMap licTypeToQtyMap = selLicQtyInfo.getLicTypeToQtyMap();
        try {
            if (licTypeToQtyMap.containsKey("MANAGEMENT")) {
                // Values are read as Integer; another type throws, is logged, and the remaining
                // types keep 0.
                ndi = ((Integer) licTypeToQtyMap.get("MANAGEMENT")).intValue();
            }
            if (licTypeToQtyMap.containsKey("DUALRADIO")) {
                drc = ((Integer) licTypeToQtyMap.get("DUALRADIO")).intValue();
            }
            if (licTypeToQtyMap.containsKey("WIRELESS-N")) {
                nmc = ((Integer) licTypeToQtyMap.get("WIRELESS-N")).intValue();
            }
            if (licTypeToQtyMap.containsKey("MOBILITY")) {
                mlc = ((Integer) licTypeToQtyMap.get("MOBILITY")).intValue();
            }
        } catch (Exception e) {
            Debug.error(e);
        }

        // One table row for each license type with more selections than keys
        String errorStr = "<html>" + MrmGuiUtils.getBundleString("Select_node_count_mismatch") + "</i><br><br><table>";

        if (ndiFlagCount > ndi) {
            errorStr += ("<tr><td>" + MrmGuiUtils.getBundleString("management_string") + "</td>");
            errorStr += ("<td>" + MrmGuiUtils.getBundleString("requested") + ": " + ndiFlagCount + "</td>");
            if (ndi == 0) errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": <span style='color:red'>" + MrmGuiUtils.getBundleString("no_activation_key_selected") + "</span></td>");
            else errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": " + ndi + "</td>");
            errorStr += "</tr>";
            flag = false;
        }

        if (nModeFlagCount > nmc) {
            errorStr += ("<tr><td>" + MrmGuiUtils.getBundleString("n_mode_string") + "</td>");
            errorStr += ("<td>" + MrmGuiUtils.getBundleString("requested") + ": " + nModeFlagCount + "</td>");
            if (nmc == 0) errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": <span style='color:red'>" + MrmGuiUtils.getBundleString("no_activation_key_selected") + "</span></td>");
            else errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": " + nmc + "</td>");
            errorStr += "</tr>";
            flag = false;
        }

        if (ndiFlagCount2 > drc) {
            errorStr += ("<tr><td>" + MrmGuiUtils.getBundleString("dual_radio_string") + "</td>");
            errorStr += ("<td>" + MrmGuiUtils.getBundleString("requested") + ": " + ndiFlagCount2 + "</td>");
            if (drc == 0) errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": <span style='color:red'>" + MrmGuiUtils.getBundleString("no_activation_key_selected") + "</span></td>");
            else errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": " + drc + "</td>");
            errorStr += "</tr>";
            flag = false;
        }

        if (mobilityFlagCount > mlc) {
            errorStr += ("<tr><td>" + MrmGuiUtils.getBundleString("mobility_string") + "</td>");
            errorStr += ("<td>" + MrmGuiUtils.getBundleString("requested") + ": " + mobilityFlagCount + "</td>");
            if (mlc == 0) errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": <span style='color:red'>" + MrmGuiUtils.getBundleString("no_activation_key_selected") + "</span></td>");
            else errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": " + mlc + "</td>");
            errorStr += "</tr>";
            flag = false;
        }

        // MessageBox which will be displayed
        errorStr += "</table>";
        if (!flag) {
            JOptionPane.showMessageDialog(null, errorStr, MrmGuiUtils.getBundleString("Error") + "!  ", JOptionPane.ERROR_MESSAGE);
        }
        return flag;
    }

    // Asks for a save path; asks again when an existing file is not to be overwritten
    private static String choosePath() {
        // Returns an empty string when the dialog is cancelled, null when the path cannot be
        // resolved, and the canonical path otherwise; the default name carries a timestamp but no
        // extension.
        String path = "";
        JFileChooser fc = new JFileChooser();
        SimpleDateFormat currDate = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
        String dateStr = currDate.format(new Date());
        ((BasicFileChooserUI) fc.getUI()).setFileName("LicenseRequest_" + dateStr);
        JFrame frame = new JFrame();
        int status = fc.showSaveDialog(frame);
        if (status == JFileChooser.APPROVE_OPTION) {
            File selectedDirectory = fc.getSelectedFile();
            
            try {
                path = selectedDirectory.getCanonicalFile().toString();
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(frame, ex, NmsclGuiUtils.getBundleString("Error") + "!  " + NmsclGuiUtils.getBundleString("Cannot_find_path"), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            File file = new File(path);
            if (file.exists()) {
                int result = JOptionPane.showConfirmDialog(frame, NmsclGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"), NmsclGuiUtils.getBundleString("Invalid_Filename!"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                if (result == JOptionPane.CANCEL_OPTION) return choosePath();
            }
        }
        return path;
    }

    /**
     * Adjusts the form for the result of a license check. A successful result with code 1006 fills
     * the purchaser form from license features and reports the mobility result; success with 1004
     * only sets up the import button. A failed result with 1001 or 1003, or any other code, shows
     * its own error and sets which panels are visible. Any exception, such as a missing feature,
     * ends with the purchaser form shown and the EULA panel hidden.
     */
    private void displayLicenseStatus(NmsResult result, NmsResult mlResult) {
        try {
            boolean sts = result.getReturnStatus();
            boolean mlSts = mlResult.getReturnStatus();
            String emailContact = MrmGuiUtils.getBundleString("Use_License_Tab_to_activate_licenses._");
            if (sts) {
                if (result.getErrorCode() == 1006) {
                    setUserEntryVisible(true);
                    setEulaVisible(false);
                    activateButton.setEnabled(true);
                    activateButton.setText(MrmGuiUtils.getBundleString("Import_Permanent_License"));
                    licenseManager.getFeature("ActivationKey");
                    purchaserText.setText(licenseManager.getFeature("Purchaser"));
                    companyText.setText(licenseManager.getFeature("Company"));
                    addressLine1Text.setText(licenseManager.getFeature("AddressLine1"));
                    addressLine2Text.setText(licenseManager.getFeature("AddressLine2"));
                    stateText.setText(licenseManager.getFeature("State"));
                    cityText.setText(licenseManager.getFeature("City"));
                    zipText.setText(licenseManager.getFeature("Zip"));
                    countryText.setText(licenseManager.getFeature("Country"));
                    phoneText.setText(licenseManager.getFeature("Phone"));
                    faxText.setText(licenseManager.getFeature("Fax"));
                    emailText.setText(licenseManager.getFeature("Email"));
                    String date = licenseManager.getFeature("Date");
                    dateCombo.setSelectedItem(date);
                    String month = licenseManager.getFeature("Month");
                    monthCombo.setSelectedItem(month);
                    yearText.setText(licenseManager.getFeature("Year"));
                    purchasedFromText.setText(licenseManager.getFeature("PurchasedFrom"));
                    String interest = licenseManager.getFeature("interest");
                    // The interest feature is compared ignoring case, so TRUE and true both tick
                    // the box.
                    if (interest.equalsIgnoreCase("true")) {
                        interestCheck.setSelected(true);
                    } else {
                        interestCheck.setSelected(false);
                    }
                    if (mlSts) {
                        if (mlResult.getErrorCode() == 1016) {
                            //do nothing
                        }
                    } else {
                        // A failed mobility result with code 1014 gets its own message; every
                        // other failed code gets the general mobility error.
                        if (mlResult.getErrorCode() == 1014) {
                            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Mobility_Temporary_license_Expired"), MrmGuiUtils.getBundleString("Mobility_Temporary_license_Expired"), JOptionPane.ERROR_MESSAGE);

                        } else {
                            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Mobility_License_Error") + " " + emailContact, MrmGuiUtils.getBundleString("Mobility_License_Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                else if (result.getErrorCode() == 1004) {
                    licenseManager.getFeature("ActivationKey");
                    activateButton.setText(MrmGuiUtils.getBundleString("Import_Permanent_License"));
                    activateButton.setEnabled(true);
                    setUserEntryVisible(true);
                    setEulaVisible(false);

                }

            } // temporary expired
            else if (result.getErrorCode() == 1001) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Temporary_license_Expired.") + "  " + emailContact, MrmGuiUtils.getBundleString("Temporary_license_Expired."), JOptionPane.ERROR_MESSAGE);
                licenseManager.getFeature("ActivationKey");
                activateButton.setText(MrmGuiUtils.getBundleString("Import_Permanent_License"));
                setUserEntryVisible(true);
                setEulaVisible(false);
            } // no license
            else if (result.getErrorCode() == 1003) {
                // This branch hides the purchaser form and shows the EULA panel with its checkbox
                // disabled until the EULA is opened.
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("No_valid_license_was_found.") + " " + emailContact,
                        MrmGuiUtils.getBundleString("No_valid_license_was_found."), JOptionPane.ERROR_MESSAGE);
                setUserEntryVisible(false);
                setEulaVisible(true);
                eulaCheckBox.setEnabled(false);
                activateButton.setEnabled(true);
                contactButton.setEnabled(false);
            } // unknown error
            else {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_Error.") + " " + emailContact, MrmGuiUtils.getBundleString("License_Error."), JOptionPane.ERROR_MESSAGE);
                setUserEntryVisible(true);
                setEulaVisible(false);
                activateButton.setEnabled(true);
                contactButton.setEnabled(false);
            }
        } catch (Exception e) {
            Debug.print("ERROR>>>>" + e);
            e.printStackTrace();
            setUserEntryVisible(true);
            setEulaVisible(false);
        }
    }

    /**
     * Resets the purchaser form; several fields get a single space, which the trim in
     * getPurchaserInfo still treats as blank.
     */
    private void clearEntry() {
        purchaserText.setText(" ");
        companyText.setText(" ");
        addressLine1Text.setText(" ");
        addressLine2Text.setText(" ");
        stateText.setText(" ");
        cityText.setText(" ");
        zipText.setText("");
        countryText.setText(" ");
        phoneText.setText("");
        faxText.setText("");
        emailText.setText(" ");
        yearText.setText("");
        dateCombo.setSelectedIndex(0);
        monthCombo.setSelectedIndex(0);
        purchasedFromText.setText("");
        interestCheck.setSelected(false);
    }

    /**
     * Runs applyLicenseOnline in the background while a progress dialog shows the given text, and
     * returns onlineresult once the dialog closes. The dialog is skipped if the task already
     * finished; a thrown exception leaves onlineresult at its earlier value.
     */
    public boolean showWorkingDialogAndApplyLiceseOnline(String text) {
        final ArrayList operationCompletedFlagContainer = new ArrayList();
        final MrmGuiProgressDialog workingDialog = MrmGuiProgressDialog.getInstance(0, true);
        workingDialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
        workingDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        workingDialog.setMessageString(text);

        new SwingWorker() {
            public Object construct() {
                try {
                    onlineresult = applyLicenseOnline();
                } catch (Exception ex) {
                }

                return true;
            }

            public void finished() {
                Debug.print("&&& Setting dialog invisible");
                operationCompletedFlagContainer.add(new Boolean(true));
                workingDialog.setVisible(false);
                workingDialog.setCursor(null);
            }
        }.start();
        NmsLogManager.getLogger().info("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible@@@@@@@@@@@@@@@@@@@");
        if (operationCompletedFlagContainer.size() == 0) {
            workingDialog.setVisible(true);
        }

        return onlineresult;

    }

    /**
     * Runs the online apply with a test message.
     */
    private boolean test() {
        return showWorkingDialogAndApplyLiceseOnline(MrmGuiUtils.getBundleString("Test_message..."));

    }

    /**
     * Exports a temporary license request into the logs directory, converts it into a permanent
     * license file and applies that. The file name joins the company name from licProperties, a
     * fixed middle part and a timestamp; a missing company name becomes the text null through
     * string concatenation. Export failures show a dialog and return false; conversion or apply
     * failures return false silently.
     */
    private boolean applyLicenseOnline() {
        String productId = "input.lic";

        // The property key is the localized Company string, so the lookup depends on the active
        // bundle.
        String companyName = ((String) licProperties.getProperty(MrmGuiUtils.getBundleString("Company")));
        Date time = new Date();

        productId = "input_" + time + ".lic";

        SimpleDateFormat currDate = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
        String dateStr = currDate.format(new Date());

        String licenseKeyPath = renratorLogsDirectory + companyName + "_TEMP_RequestForPermanent_" + dateStr + ".lic";

        FileOutputStream licenseKeyOut = null;
        System.out.println("COMPANY NAME::" + licenseKeyPath);
        try {
            License license = License.newLicense("");

            license.setLicensingParams(licProperties);

            NmsResult nmsResult = null;

            if (useRmi) {
                nmsResult = NmsRmiUtil.getRmiRemoteObject().exportTempLicense(license, false);
            } else {
                nmsResult = licenseManager.exportTempLicense(license, false);
            }

            // A false status writes nothing to the request path.
            if (nmsResult.getReturnStatus()) {
                FilePacket licKey = (FilePacket) nmsResult.getValue();

                licenseKeyOut = new FileOutputStream(licenseKeyPath);

                licKey.writeTo(licenseKeyOut);
                
                status2.setText(MrmGuiUtils.getBundleString("License_File_Saved"));

            }

        } catch (RemoteException ex) {
            if (ex.getCause().getCause() instanceof LicenseInvalidException) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_Invalid") + ". " + ((LicenseInvalidException) ex.getCause().getCause()).getMessage(), MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
            }
            Debug.error(ex);
            return false;
        } catch (LicenseInvalidException ex) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_Invalid") + ". " + ex.getMessage(), MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), MrmGuiUtils.getBundleString("Error") + "!!  " + MrmGuiUtils.getBundleString("License_Invalid"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        boolean isPermanentAppliedSucess = false;

        File file = new File(licenseKeyPath);
        try {
            // applyPermLicense reports its own outcome and returns true unless it threw.
            File licfile = PermanentLicenseUtil.getPermanentLicense(file);
            isPermanentAppliedSucess = applyPermLicense(licfile);
        } catch (Exception ex) {
        }

        return isPermanentAppliedSucess;

    }


    // ---- from MrmRegisterPanel.10.java ----




									

	/*
	 * Selected Nodes TableModel, Table, and table Panel for selecting Nodes for
	 * the different licences
	 */
	
	
	
	/*
	 * License Information Table, its model and Panel
	 */	



	class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {
		
		/**
		 * false renders the node table through selectedTableModel, true the key table through
		 * licenseInformationTableModel.
		 */
		boolean keyRenderer = false;
		
		public CheckBoxRenderer(boolean keyRenderer) {
			this.keyRenderer = keyRenderer;
		}
		
		/** Renderer for Boolean Cells */

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			setBorder(null);
			if(!keyRenderer){
				// The sorter maps the view row to the model row; the cell's text is parsed as a
				// boolean, so only true in any case shows a tick.
				int theRow = selectedJTablePanel.getSorter().modelIndex(row);
				setSelected(new Boolean(selectedTableModel.getValueAt(theRow,
					column).toString()));
				// Uneditable cells are drawn disabled.
				setEnabled(selectedTableModel.isCellEditable(theRow, column));
			}else{
				int theRow = selectedJTablePanel1.getSorter().modelIndex(row);
				setSelected(new Boolean(licenseInformationTableModel.getValueAt(theRow,
						column).toString()));
				setEnabled(licenseInformationTableModel.isCellEditable(theRow, column));
			}
			setHorizontalAlignment(CENTER);
			return this;
		}
	}

	// store selected nodes for each of the licenses
	
	
	
	
	
	// editor for the CheckBox table cells
	class LicCellEditor extends AbstractCellEditor implements TableCellEditor,
			ActionListener {
		/**
		 * Single checkbox reused for every edited cell.
		 */
		JCheckBox checkBox;
		
		boolean keyRenderer = false;

		String value = null;

		public LicCellEditor(boolean keyRenderer) {
			this.keyRenderer = keyRenderer;
			checkBox = new JCheckBox();
			checkBox.addActionListener(this);
			checkBox.setBorderPainted(false);
		}
		
		/**
		 * Toggles the model value of the selected cell directly rather than through
		 * getCellEditorValue. In key mode it updates the per-type key selection and passes it to
		 * the node model; in node mode it updates the serial set and the quantity for the column's
		 * type.
		 */
		public void actionPerformed(ActionEvent e) {

			if(keyRenderer){
				Boolean newValue = null;
	
				int theRow = selectedJTablePanel1.getTable().getSelectedRow();
				// With no selected row the click is undone on the checkbox and editing is not
				// stopped.
				if (theRow < 0) {
					checkBox.setSelected(!checkBox.isSelected());
					return;
				}
				
				int theColumn = selectedJTablePanel1.getTable()
				.getSelectedColumn();
	
				// The selected view row is mapped to the model row before reading or writing the
				// value.
				int theIndex = selectedJTablePanel1.getSorter().modelIndex(
						theRow);
				
				newValue = new Boolean(!((Boolean) licenseInformationTableModel
						.getValueAt(theIndex, theColumn)).booleanValue());
				
				// get the key from the table entry
				LicenseKeyTableEntry selEntry = licenseInformationTableModel.getKeyInfo(theIndex);
				
				licenseInformationTableModel.setValueAt(newValue, theIndex, theColumn);
				
				// based on the selection, add or remove the key for its license type
				if(newValue){
					// Ticking a key adds it to its type's pool; unticking removes it.
					selLicQtyInfo.addLicenseKeyForLicType(selEntry);
				}else{
					selLicQtyInfo.removeLicenseKeyForLicType(selEntry);
				}

				// now get all the information and set all the fields
				selectedTableModel.updateTableLicKeyList(licenseInformationTableModel.getDataModel(), selLicQtyInfo);
				
			}else{
				Boolean newValue = null;
				
				int theRow = selectedJTablePanel.getTable().getSelectedRow();
				if (theRow < 0) {
					checkBox.setSelected(!checkBox.isSelected());
					return;
				}
				
				int theColumn = selectedJTablePanel.getTable()
				.getSelectedColumn();
		
				int theIndex = selectedJTablePanel.getSorter().modelIndex(
						theRow);
				
				newValue = new Boolean(!((Boolean) selectedTableModel
						.getValueAt(theIndex, theColumn)).booleanValue());
				
				selectedTableModel.setValueAt(newValue, theIndex, theColumn);
				
				// if the column is 3 then add the nodename at that index to the
				// management USM license list
				// and if 4 then add to drList
				// if 5 then add to NetManager list
				// if 6 then add to mobilityList
				if (theColumn == 3) {
					if (newValue) {
						// Column 1 holds the serial, which is what the set stores.
						managementList.add(selectedTableModel.getValueAt(theIndex, 1).toString());
					} else {

						managementList.remove(selectedTableModel.getValueAt(theIndex, 1).toString());
						
						// Unticking management also calls updateLicQty with false for dual radio,
						// mobility and wireless-n whenever the node does not already hold that
						// license.
						try {
							// check for dual radio license
							if (!selectedTableModel.isLicPresentOnNode(theIndex,
									4)) {
								selLicQtyInfo.updateLicQty(newValue, "DUALRADIO");
							}

							// check for mobility license
							if (!selectedTableModel.isLicPresentOnNode(theIndex,
									6)) {
								selLicQtyInfo.updateLicQty(newValue, "MOBILITY");
							}

							// check for wireless-n license
							if (!selectedTableModel.isLicPresentOnNode(theIndex,
									5)) {
								selLicQtyInfo.updateLicQty(newValue, "WIRELESS-N");
							}
							
						}catch (Exception ex) {
							Debug.error(ex);
						}
					}
					
					// The management quantity is updated last, for both ticking and unticking.
					selLicQtyInfo.updateLicQty(newValue, "MANAGEMENT");

				} else if (theColumn == 4) {
					if (newValue) {
						drList.add(selectedTableModel.getValueAt(theIndex, 1).toString());
					} else {
						drList.remove(selectedTableModel.getValueAt(theIndex, 1).toString());
					}
					
					selLicQtyInfo.updateLicQty(newValue, "DUALRADIO");
					
				} else if (theColumn == 5) {
					if (newValue) {
						nmList.add(selectedTableModel.getValueAt(theIndex, 1).toString());
					} else {
						nmList.remove(selectedTableModel.getValueAt(theIndex, 1).toString());
					}
					
					selLicQtyInfo.updateLicQty(newValue, "WIRELESS-N");
					
				}else if(theColumn == 6){
					if (newValue) {
						mobilityList.add(selectedTableModel.getValueAt(theIndex, 1).toString());
					} else {
						mobilityList.remove(selectedTableModel.getValueAt(theIndex, 1).toString());
					}
					
					selLicQtyInfo.updateLicQty(newValue, "MOBILITY");
				}
			}
			// Ends editing so the table redraws the cell from the model.
			fireEditingStopped();
		}

		public Object getCellEditorValue() {
			return new Boolean(checkBox.isSelected());
		}

		/**
		 * Loads the checkbox from the model value of the mapped row, so the editor starts from the
		 * current state.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected, int row, int column) {

			Boolean theValue = null;

			int theIndex = 0;
			
			if(keyRenderer){
				theIndex = selectedJTablePanel1.getSorter().modelIndex(row);
				selectedJTablePanel1.getSorter().modelIndex(theIndex);
				theValue = new Boolean(licenseInformationTableModel
						.getValueAt(theIndex, column).toString());
			}else{
				theIndex = selectedJTablePanel.getSorter().modelIndex(row);
				selectedJTablePanel.getSorter().modelIndex(theIndex);
				theValue = new Boolean(selectedTableModel
						.getValueAt(theIndex, column).toString());
			}

			checkBox.setSelected(theValue.booleanValue());

			checkBox.setHorizontalAlignment(SwingConstants.CENTER);
			return checkBox;
		}
	}
	



	/**
	 * Reads the given license file, applies it as a permanent license, reloads licenses and
	 * refreshes the tables, then reports the outcome. It returns true whenever no exception
	 * occurs, including when the backend reports the file invalid; exceptions show the
	 * invalid-file dialog and return false.
	 */
	private boolean applyPermLicense(File selFile) {
		
		FilePacket fp = null;

		JFileChooser ftDlg = new JFileChooser();

		ftDlg.setFileFilter(new LicFilter());

		try {

			String fileLoc = selFile.getAbsolutePath();

			fp = new FilePacket(fileLoc);

			fp.readIn();

			NmsResult result = null;

			if (useRmi) {
				result = NmsRmiUtil.getRmiRemoteObject().applyPermanentLicense(
						fp);
			} else {
				result = licenseManager.applyPermanentLicense(fp);
			}

			if (useRmi) {
				NmsRmiUtil.getRmiRemoteObject().reloadLicenses();
			} else {
				try {
					MrmMain.getInstance().reloadLicenses();
				} catch (Exception e) {
				}
			}

			// Tables are refreshed before the message so they already show the applied license.
			initData(true);
			
			if (result.getReturnStatus()) {

				// A positive error code adds the description NmsResult gives for code 1027 with
				// the returned value to the registered message.
				if (result.getErrorCode() > 0) {
					
					StringBuffer msg = new StringBuffer();
					msg.append(MrmGuiUtils
							.getBundleString("This_software_is_registered_to"));
					msg.append(" ")
							.append(
									licenseManager
											.getFeature(MrmGuiUtils
													.getBundleString("Company")))
							.append(".");
					msg
							.append("\n")
							.append(
									NmsResult
											.getDescription(
													1027,
													(String) result.getValue()));
					
					JOptionPane.showMessageDialog(this, msg.toString());

				} else {
					
					JOptionPane
							.showMessageDialog(
									this,
									MrmGuiUtils
											.getBundleString("Permanent_license_successfully_activated.")
											+ "\n"
											+ MrmGuiUtils
													.getBundleString("This_software_is_registered_to")
											+ " "
											+ licenseManager
													.getFeature(MrmGuiUtils
															.getBundleString("Company"))
											+ ".");
				}
			} else {
				
				JOptionPane.showMessageDialog(this, MrmGuiUtils
						.getBundleString("License_file_imported_is_invalid"),
						MrmGuiUtils.getBundleString("License_file_invalid"),
						JOptionPane.ERROR_MESSAGE);
			}

			return true;

		} catch (RemoteException e) {
			NmsLogManager.getLogger().info(
					"Permanent License file Invalid -"
							+ e.getCause().getCause().getMessage());

			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("License_file_imported_is_invalid"),
					MrmGuiUtils.getBundleString("License_file_invalid"),
					JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		} catch (LicenseInvalidException e) {
			NmsLogManager.getLogger().info(
					"Permanent License file Invalid -" + e.getMessage());
			JOptionPane
					.showMessageDialog(this, MrmGuiUtils
							.getBundleString("License_file_imported_is_invalid")
							+ ": " + e.getMessage(), MrmGuiUtils
							.getBundleString("License_file_invalid"),
							JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		} catch (Exception e) {

			NmsLogManager.getLogger().info("Permanent License file Invalid");

			JOptionPane.showMessageDialog(this, MrmGuiUtils
					.getBundleString("License_file_imported_is_invalid"),
					MrmGuiUtils.getBundleString("License_file_invalid"),
					JOptionPane.ERROR_MESSAGE);

			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Exports a temporary license request to a user-chosen file named from the site id and a
	 * timestamp, then explains where to email it and shows the current email address. Declining to
	 * overwrite starts the whole dialog again.
	 */
	private void saveToSelectedLocation(String siteId) {

		JFileChooser ftDlg = new JFileChooser();

		ftDlg.setFileFilter(new LicFilter());

		SimpleDateFormat sdf = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss",
				Locale.US);
		String dateStr = sdf.format(new Date());

		((BasicFileChooserUI) ftDlg.getUI()).setFileName(siteId + "_RequestForPermanent_" + dateStr + ".lic");

		if (ftDlg.showSaveDialog(new JFrame()) == JFileChooser.APPROVE_OPTION) {

			File selFile = ftDlg.getSelectedFile();

			String selFilePathStr = "";
			try {
				selFilePathStr = selFile.getCanonicalFile().toString();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, e, MrmGuiUtils
						.getBundleString("Error")
						+ "!  "
						+ MrmGuiUtils.getBundleString("Cannot_find_path"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			String rebrandToEmailAddr = NmsclGuiUtils.getRebrandingString("ToAddress");

			// The message shows the email typed in the purchaser form so the user can correct it
			// before sending.
			String emailFeature = new String(
					"<html>"
							+ MrmGuiUtils
									.getBundleString("License_request_file_has_been_saved_to:")
							+ "<br><i>" + selFilePathStr + "</i>"
							+ "<br><br>"
							+ MrmGuiUtils
									.getBundleString("This_file_must_be_emailed_to")
							+ " <i>" + rebrandToEmailAddr + "</i>.  "
							+ MrmGuiUtils
									.getBundleString("Renrator_will_email_permanent_license_once_it_is_processed.")
							+ "<br>"
							+ MrmGuiUtils
									.getBundleString("Please_verify_your_email_address_before_submitting_the_request.")
							+ "<br>"
							+ MrmGuiUtils
									.getBundleString("The_current_email_address_for_this_request_is:")
							+ "<br><center>"
							+ emailText.getText()
							+ "</center>"
							+ MrmGuiUtils
									.getBundleString("If_this_is_not_correct,_update_the_licensing_information_and_generate_a_new_request.")
							+ "<br>"
							+ MrmGuiUtils
									.getBundleString("Upon_receipt_of_the_permanent_license,_use_the_'Import_Permanent_License'_button_to_complete_the_registration_process.")
							+ "</html>");

			File fileTemp = new File(selFilePathStr);
			
			if (fileTemp.exists()) {
				if (JOptionPane
						.showConfirmDialog(
								this,
								MrmGuiUtils
										.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"),
								MrmGuiUtils
										.getBundleString("Invalid_Filename!"),
								JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.ERROR_MESSAGE) == JOptionPane.CANCEL_OPTION) {
					saveToSelectedLocation(siteId);
					return;
				}
			}

			try {
				FilePacket fp = null;
				License epl = License.newLicense("");

				epl.setLicensingParams(licProperties);
				
				NmsResult result = null;

				if (useRmi) {
					result = NmsRmiUtil.getRmiRemoteObject()
							.exportTempLicense(epl, false);
				} else {
					result = licenseManager.exportTempLicense(epl, false);
				}

				// A false status writes nothing and shows no message.
				if (result.getReturnStatus()) {
					
					fp = (FilePacket) result.getValue();

					FileOutputStream fos = new FileOutputStream(selFilePathStr);
					fp.writeTo(fos);

					status2.setText(MrmGuiUtils
							.getBundleString("License_File_Saved"));
					JOptionPane.showMessageDialog(this, emailFeature,
							MrmGuiUtils.getBundleString("License_File_Saved"),
							JOptionPane.INFORMATION_MESSAGE);
				}

			} catch (RemoteException e) {
				
				if (e.getCause().getCause() instanceof LicenseInvalidException) {

					JOptionPane.showMessageDialog(this, MrmGuiUtils
							.getBundleString("License_Invalid")
							+ ". "
							+ e.getCause().getCause().getMessage(),
							MrmGuiUtils.getBundleString("Error") + "!!  ",
							JOptionPane.ERROR_MESSAGE);
				}

				Debug.error(e);
				return;
			} catch (LicenseInvalidException e) {

				JOptionPane.showMessageDialog(this, MrmGuiUtils
						.getBundleString("License_Invalid")
						+ ". "
						+ e.getMessage(), MrmGuiUtils.getBundleString("Error")
						+ "!!  ", JOptionPane.ERROR_MESSAGE);

				return;
			} catch (FileNotFoundException e) {

				JOptionPane.showMessageDialog(this, e.getMessage(),
						MrmGuiUtils.getBundleString("Error") + "!!  "
								+ MrmGuiUtils.getBundleString("License_Invalid"),
						JOptionPane.ERROR_MESSAGE);

				return;

			}

		} else {
			
			String msg = MrmGuiUtils
					.getBundleString("You_have_not_saved_the_information_to_the_disc.\n");

			msg += MrmGuiUtils
					.getBundleString("To_send_request_for_permanent_license_you_need_to_either_send_it_through_mail_automatically,\n");

			msg += MrmGuiUtils
					.getBundleString("or_you_should_save_it_to_your_local_disc_and_send_it_later_to_Renrator.");

			JOptionPane.showMessageDialog(this, msg, MrmGuiUtils
					.getBundleString("Request_not_send"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Asks for an XML file, starting in the last exported location, and returns the chosen file or
	 * null when cancelled. A new name without an extension gets .xml: report becomes report.xml,
	 * report.txt stays, .hidden becomes .hidden.xml and name. becomes name..xml. Declining to
	 * overwrite returns the file without updating the stored location.
	 */
	public File getExportXMLFile() {
		File saveFile = null;

		Frame parent = NmsclGuiUtils.getFrame(this);

		String currentExportFile = PersistenceManager.getInstance().getNmsProperty(
				"ConfigFileLocation", "");

		JFileChooser jfc = new JFileChooser(currentExportFile);
		FtFileFilter ff = new FtFileFilter();
		ff.addExtension("xml", false);
		ff.setDescription("XML File (*.xml)");
		jfc.addChoosableFileFilter(ff);
		jfc.setFileFilter(ff);

		int retVal = jfc.showSaveDialog(parent);
		try {
			if (retVal == JFileChooser.APPROVE_OPTION) {

				saveFile = jfc.getSelectedFile();

				if (saveFile.exists()) {
					int response = JOptionPane
							.showConfirmDialog(
									parent,
									MrmGuiUtils
											.getBundleString("A_file_with_that_name_already_exists._Do_you_want_to_overwrite_it?"),
									MrmGuiUtils.getBundleString("Import_Warning"),
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.WARNING_MESSAGE);
					if (response != JOptionPane.OK_OPTION) {
						return saveFile;
					}
				} else {
					String filename = saveFile.getName();
					String ext = null;

					int index = filename.lastIndexOf('.');
					// A dot at position 0 or at the end does not count as an extension.
					if (index != -1 && index > 0
							&& index < filename.length() - 1) {
						ext = filename.substring(index + 1).toLowerCase();
					}

					// append the default extension when none was given
					if (ext == null) {
						saveFile = new File(saveFile.getPath() + ".xml");
					}
				}
				// The absolute path is remembered for the next export.
				PersistenceManager.getInstance().setNmsProperty("ConfigFileLocation",
						saveFile.getAbsolutePath());
			}
		} catch (Exception e) {
			Debug.error(e);
			return saveFile;
		}

		return saveFile;
	}

	/**
	 * Always accepts; this panel saves through its own buttons.
	 */
	public boolean doOk(Object arg0) {
		return true;
	}

	public void doCancel(Object arg0) {
	}

	public String getHelpTopicId() {
		return (HELP_TOPIC_ID);
	}
	
	/**
	 * Empties the node list, so the next productsForLicenseTableEntry has nothing to carry over
	 * and manually added serials disappear from the table.
	 */
	public void clearUnprocessedNodes(){
		nodeLicenseTableEntryList.clear();
	}
	
}
