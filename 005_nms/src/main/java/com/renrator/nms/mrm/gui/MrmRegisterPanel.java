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

public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants
{
	/**
	 * Moves focus through the activation key fields: when one of the first three holds exactly 6
	 * characters, the cursor jumps to the next field and selects its text so typing replaces it.
	 */
	class ActivationKeyDocumentListener implements DocumentListener 
	{
		public void insertUpdate(DocumentEvent e)
		{
			Document theDocument = e.getDocument();
			// Only indices 0 to 2 are checked, so i+1 is at most 3 and stays inside the four-field
			// array; filling the last field moves focus nowhere.
			for (int i = 0; i < 3; i++) 
			{
				if (keyTextFieldArray[i].getDocument() == theDocument) 
				{
					// The length must be exactly 6. A paste that makes it longer does not advance
					// focus.
					if (theDocument.getLength() == 6) 
					{
						keyTextFieldArray[i+1].requestFocus();
						keyTextFieldArray[i+1].selectAll();
					}
					// The document belongs to at most one field, so stop once it is found.
					return;
				}
			}
		}

		public void removeUpdate(DocumentEvent e) { }

		public void changedUpdate(DocumentEvent e) { }
	}

	private static final String LINUX_OS = "linux";
	private static final String WINDOWS_OS = "windows";

	private Properties licProperties = new Properties(); 

	private LicenseManager licenseManager = null;
	private NewLicenseManagerImpl newLicMgr = null;
	private boolean useRmi = false;
	private LoginInfo loginInfo=null;

	private final int KEY_TEXT_FIELD_ARRAY_SIZE = 4;
	private JTextField keyTextFieldArray[] = new JTextField[KEY_TEXT_FIELD_ARRAY_SIZE];


	public JPanel statusPanel;
	public JLabel statusLabel;
	private JProgressBar progressBar;
	MrmGuiProgressDialog mpd = null;
	private static String company = null;

	private NmsResult nmsResult;
	private int validityPeriod;

	
	private ActivationKeyDocumentListener docListener;

	//License Tools variables
	private static String renratorLogsDirectory = System.getProperty("user.home") + File.separator
			+ NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs" + File.separator;

	public static final String configFilePrefString = "ConfigFileLocation";

	private static String HELP_TOPIC_ID = "server_cfg";

	private RenratorJTablePanel selectedJTablePanel = null;

	private RenratorMeshCollection meshCollection = null;

	private AvaiableNodesForLicenseTableModel selectedTableModel = null;
	private ArrayList<AvailableNodesForLicenseTableEntry> nodeLicenseTableEntryList = new ArrayList<AvailableNodesForLicenseTableEntry>();

	private RenratorJTablePanel selectedJTablePanel1 = null;
	private RenratorJTablePanel selectedJTablePanel2 = null;

	private LicenseActivationKeyTableModel licenseInformationTableModel =null;
	private ArrayList<LicenseKeyTableEntry> licKeyInfo = null;
	private ArrayList<LicenseKeyTableEntry> oldLicKeyInfo = null;

	Set<String> managementList=new LinkedHashSet<String>();
	Set<String> mobilityList=new LinkedHashSet<String>();
	Set<String> drList=new LinkedHashSet<String>();
	Set<String> nmList=new LinkedHashSet<String>();

	private ApNodeCollection apNodeCollection = null;
	private StandaloneApMgr sApMgr = null;
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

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



	private AvaiableLicenseQtyTableModel quantityTableModel =null;
	private ArrayList<AvailableNodesLicenseQtyTableEntry> licQtyInfo = null;
	private SelectedNodesLicenseQtyEntry selLicQtyInfo =null;
	private HashMap<String, ArrayList<String>> hotportlist = null;


	MrmConfigCollection mcc;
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

		this.useRmi = useRmi;
		this.loginInfo = loginInfo;
		this.mcc=mcc;
		
		this.docListener = new ActivationKeyDocumentListener();

		try {
			if (useRmi)
			{
				long clientID = RenratorUtil.getClientId();

				meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientID) ;
				apNodeCollection = ApNodeCollection.getRemoteInstance(0);
				sApMgr = StandaloneApMgr.getRemoteInstance();

			}


			try{

				if (useRmi)
				{
					licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
					// These checks are called for the LicenseInvalidException they may raise.
					// Their return values are not used.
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
				// The remote side wraps the license failure two levels deep, so the cause is
				// unwrapped twice before the type test.
				if(ex.getCause().getCause() instanceof LicenseInvalidException)
				{

					JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_Invalid"), ((LicenseInvalidException)ex.getCause().getCause()).getMessage() , 
							JOptionPane.ERROR_MESSAGE);
					setUserEntryVisible(true);
					setEulaVisible(false);
					enableUserEntry(false);
					activateButton.setEnabled(true);
					contactButton.setEnabled(false);
					// Returning here skips initComponents and the rest of the constructor, so the
					// panel is left without its normal components.
					return;

				}
				else
				{
					Debug.error(ex);
				}

			}catch (LicenseInvalidException ex)
			{
					JOptionPane.showMessageDialog(this,ex.getMessage(), 
									  MrmGuiUtils.getBundleString("License_Invalid"),
									  JOptionPane.ERROR_MESSAGE);
					setUserEntryVisible(true);
					setEulaVisible(false);
					activateButton.setEnabled(false);
					contactButton.setEnabled(false);
					Debug.error(ex);
					// As above, an invalid local license ends construction before any components
					// or table models are set up.
					return;
			}

			// The models are built only after the license checks pass. selectedTableModel is
			// handed these same licKeyInfo and licQtyInfo lists, so they share contents with the
			// other two models.
			licKeyInfo 	= new ArrayList<LicenseKeyTableEntry>();
			licQtyInfo = new ArrayList<AvailableNodesLicenseQtyTableEntry>();
			selLicQtyInfo = new SelectedNodesLicenseQtyEntry();

			nodeLicenseTableEntryList = new ArrayList<AvailableNodesForLicenseTableEntry>();
			licenseInformationTableModel = new LicenseActivationKeyTableModel(licKeyInfo);

			quantityTableModel = new AvaiableLicenseQtyTableModel(licQtyInfo);

			quantityTableModel.updateTable(licQtyInfo);



			selectedTableModel = new AvaiableNodesForLicenseTableModel(nodeLicenseTableEntryList,licKeyInfo, licQtyInfo,useRmi);
		} 
		catch (Exception ex) 
		{
			
			// Any other failure while reaching the managers or building models shows a generic
			// error and leaves the panel unbuilt.
			JOptionPane.showMessageDialog(this,
                                             MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation."),
                                             MrmGuiUtils.getBundleString("Configuration_Failure"),
                                             JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Components must exist before validation, table listeners, initData and the sorter setup
		// below can use them.
		initComponents();
		addValidation();
		addTableSelectionListener();
		
		initData(true);
		
		//Register the help menu
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);

		//the purchaser info tab is not shown with HotView auto licensing
		if (NmsclGuiUtils.isHotViewAutoLicenseSupport())
		{
			licenseTabbedPane.remove(infoPanel);
		}


		// These three tabs are never shown by this panel, so infoPanel is dropped whatever the
		// check above returned.
		licenseTabbedPane.remove(licenseKeysPanel);
		licenseTabbedPane.remove(licenseTools);

		licenseTabbedPane.remove(infoPanel);
		
		enableDisablAddSerialField();
		
		initPanel();
		
		// This call and the loop below must run after initComponents, which creates the table
		// panels.
		selectedJTablePanel1.getSorter().addNonSortableColumn(0);
	
		// Columns 0 to 2 stay sortable; every later column is locked. With 7 columns, indices 3 to
		// 6 become non-sortable.
		for(int i = 3; i < selectedJTablePanel.getTable().getColumnCount(); i++)
		{
			selectedJTablePanel.getSorter().addNonSortableColumn(i);
		}
	}

	/**
	 * Fetches the license manager again and reloads licenses before repopulating, so the tables
	 * show the current license state and not what the constructor first loaded.
	 */
	public void initPanel()
	{
		try
		{
			if(useRmi)
			{
				newLicMgr = (NewLicenseManagerImpl) NmsRmiUtil.getRmiRemoteObject().getNewLicenseManagerImpl();
				NmsRmiUtil.getRmiRemoteObject().reloadNewLicenses();
			}
			else
			{
				newLicMgr = licenseManager.getNewLicMgrImpl();
				LicenseUtils.reloadNewLicenses();
			}			
			
			this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			initData(true);
			
		}
		catch(Exception ex)
		{
			// A reload failure is only logged. The purchaser check below still runs on whatever
			// data was loaded.
			Debug.error(ex);
		}
		// Without purchaser details the user is warned and the license fields are disabled.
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
	 * Builds one row per active license key from the "License_Key_Information" properties. With
	 * Active_Num_of_Keys=2 it reads key_0 and key_1, and an index with no key_ entry is skipped
	 * rather than ending the loop.
	 */
	private ArrayList<LicenseKeyTableEntry> licenseKeyTableEntry()
	{
		ArrayList<LicenseKeyTableEntry> licKeyInfo = new ArrayList<LicenseKeyTableEntry>();
		Properties licProps = null;
		Properties qtyMap = getNewLicMgrServerProperties();

		try{
			licProps = getLicProps("License_Key_Information");
			int numOfKeys=0;
			int i=0;
			if((licProps != null) && (licProps.getProperty("Active_Num_of_Keys") != null))
			{
				// A non-numeric count throws, and the empty catch below then returns an empty
				// list.
				numOfKeys = Integer.parseInt(licProps.getProperty("Active_Num_of_Keys"));
				for(i=0;i < numOfKeys;i++)
				{
					if((licProps.getProperty("key_"+i) != null))
					{
						LicenseKeyTableEntry licKey = new LicenseKeyTableEntry();
						
						String number = licProps.getProperty("key_"+i);
						licKey.setKey(number);
						licKey.setType(licProps.getProperty("Type_"+i));
                                        	licKey.setAddedTimeInHotView(licProps.getProperty("Added_Time_"+i));
					
						// Server-side counts take priority and are looked up by the key text, e.g.
						// key "K1" reads K1_LicenseCount and K1_LicenseUsedCount. The per-index
						// Purchased_Qty_/Used_Qty_ values are used only when there is no server
						// map and both are non-empty. Otherwise both columns are blank.
						if (qtyMap != null)
						{
							licKey.setPurchasedQty(qtyMap.getProperty((licProps.getProperty("key_"+i))+"_"+"LicenseCount"));
							licKey.setUsedQty(qtyMap.getProperty((licProps.getProperty("key_"+i))+"_"+"LicenseUsedCount"));
						}
						else if ((licProps.getProperty("Purchased_Qty_"+i) != null) && 
								licProps.getProperty("Used_Qty_"+i) != null && 
								!licProps.getProperty("Purchased_Qty_"+i).equals("") && 
								!licProps.getProperty("Used_Qty_"+i).equals(""))
						{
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
	 * Merges every known node into one list keyed by serial number. Licensed nodes come first,
	 * then mesh nodes, wired APs and hotspot APs; getData stops a serial from being added twice.
	 */
	private ArrayList<AvailableNodesForLicenseTableEntry> productsForLicenseTableEntry()
	{
		ArrayList<AvailableNodesForLicenseTableEntry> aNodesForLicenseTableEntryList = new ArrayList<AvailableNodesForLicenseTableEntry>();

		try {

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
					// Only the listed node kinds that are currently up are added or merged.
					if(nmsNode.isLeoNode() || nmsNode.isLeoAceMeshNode() || nmsNode.isLeoAceEdgeNode())
					{
						if(nmsNode.isNodeUp()){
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
								tableEntry.setNodeName(nmsNode.toString());
								// For a serial already in the list, each flag can only be switched
								// on here, never off. A node with the license enabled sets it, and
								// a node without it leaves it unchanged.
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
				for(ApNode apNode : (Collection<ApNode>) (Collection) apNodeCollection.values())
				{
					if(apNode!=null)
					{
						// Wired APs are added only when up, and a new entry starts with all
						// license flags false. An existing entry is left untouched.
						if(apNode.isApNodeUp()){
							String nsn = apNode.getApSysConfig().getApMc().getSerialNo();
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
				// Hotspot APs are added whether or not they are up, since no state check is made
				// for them.
				Set<Integer> ipAddrs = (Set<Integer>) (Set) sApMgr.keySet();
				for(Integer ipAddr : ipAddrs)
				{
					String nsn = sApMgr.getSApInfo(ipAddr).getApSerialNo();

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
			// removeAll matches with the entries' equals. What remains are rows from the previous
			// call that were not rebuilt this time.
			nodeLicenseTableEntryList.removeAll(aNodesForLicenseTableEntryList);
			for (AvailableNodesForLicenseTableEntry tmp : nodeLicenseTableEntryList) {
				tmp.setDRFlag(false);
				tmp.setManagementFlag(false);
				tmp.setNModeFlag(false);
				tmp.setMobilityFlag(false);
			}
			// nodeLicenseTableEntryList is the previous result, so stale nodes can carry over from
			// call to call.
			aNodesForLicenseTableEntryList.addAll(nodeLicenseTableEntryList);
		}
		return aNodesForLicenseTableEntryList;
	}

}
