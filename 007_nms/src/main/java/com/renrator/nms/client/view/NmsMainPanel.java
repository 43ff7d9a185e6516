package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.NmsNetworkApPanel;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.model.CurrentFaultsTableModel;
import com.renrator.nms.client.model.FtTabbedPane;
import com.renrator.nms.client.model.InventoryTableModel;
import com.renrator.nms.client.model.PerformanceTableModel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.CISGraphPanel;
import com.renrator.nms.client.view.imagemap.ControllerGraphPanel;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Top Level Panel. This will also handle the status bar, error message.
 * 
 * This also contains a tabbed pane where each mesh topology is present as a
 * graph and as a table.
 * 
 */
public class NmsMainPanel extends JPanel implements IModelUpdate {

	/**
	 * Splits the top level window in to two frames. Tree gets displayed in the
	 * left Frame.
	 */
	private JSplitPane splitPaneH; 

	/**
	 * Splits the top level window in to two frames. Tree gets displayed in the
	 * left Frame.
	 */
	private JSplitPane infoSplitPane;

	/** Status Bar. always displayed on top of status Label */
	private JPanel statusPanel;

	/** Progress bar displayed in the status bar */
	private JProgressBar progressBar;

	/**
	 * Tabbed pane holding the network, mesh, controller, CIS, AP and CPE views.
	 */
	private JTabbedPane tabbedMeshPane;

	/**
	 * Current selected mesh network panel
	 */
	private NmsMeshPanel curMeshPanel;

	/**
	 * Current mesh graphPanel
	 */
	private NmsGraphPanel curNmsGraphPanel;

	/**
	 * Current selected controller network panel
	 */
	private NmsControllerPanel curCtrlPanel;

	/**
	 * Current selected Cis network panel
	 */
	private NmsCisPanel curCisPanel;


	/**
	 * Current controller graphPanel
	 */
	private ControllerGraphPanel curCtrlGraphPanel;
	
	/**
	 * Current Cis graphPanel
	 */
	private CISGraphPanel curCisGraphPanel;
	
	
	
	/**
	 * Current AP group panel
	 */
	private NmsApPanel curApGrpPanel;
	


	/**
	 * Graph panel of the currently selected view
	 */
	private GraphPanel curGraphPanel;

	/**
	 * Displays the inventory information in a table.
	 */
	private RenratorJTablePanel inventoryPanel;

	private InventoryTableModel inventoryTableModel;

	private JTable inventoryTable;

	// panels related to faults

	/**
	 * <code>RenratorJTablePanel</code> which holds the <code>JTable</code>
	 * showing the current faults..
	 */
	private RenratorJTablePanel faultsPanel;

	/**
	 * Table model of the current faults
	 */
	private CurrentFaultsTableModel faultsTableModel;

	/**
	 * <CODE>RenratorJTablePanel</CODE> in which information about mesh
	 * performance is detailed in the form of a table.
	 */
	private RenratorJTablePanel performancePanel;

	/**
	 * Table model of the performance data
	 */
	private PerformanceTableModel performanceTableModel;

	/**
	 * <code>JTable</code> showing the performance information relevant to mesh.
	 */
	private JTable performanceTable;

	/**
	 * Status Bar Label.
	 */
	public JLabel statusLabel;

	private RenratorToolBar renratorToolBar;

	/**
	 * List of all Renrator Mesh Object.
	 */
	private RenratorMeshCollection meshCollection;

	/**
	 * List of all Renrator Controller Object.
	 */
	private RenratorControllerCollection ctrlCollection;
	
	
	/**
	 * List of all Renrator CIS Object.
	 */
	private RenratorCisCollection cisCollection;
	
	/**
	 * List of all Renrator AP Group Object.
	 */
	private ApGroupCollection apGroupCollection;
	
	
	/**
	 * List of all Renrator CPE Object.
	 */
	private RenratorCpeCollection ftCpeCollection;

	/**
	 * List of all Renrator local CPE Node Object.
	 */
	private CpeNodeCollection cpeNodeCollection;

	private Font plainFont;

	private Font boldFont;
	
	private String errorString = "";
	private String statusString = Utils.getBundleString("idle");
	
	/**
	 * Hash map of key - NodeId String, value - NodeName -> to store all the failed nodes during scanning
	 */
	
	private static HashMap<String, String> failedNodesHash = new HashMap<String, String>();
	
	// panels hidden by show/hide of elements
	private static Hashtable<String, NmsMeshPanel> hiddenMeshPanel = new Hashtable<String, NmsMeshPanel>();

	/**
	 * The hidden panel tables are static, so they are shared across all instances of this class.
	 */
	private static Hashtable<String, NmsControllerPanel> hiddenCtrlPanel = new Hashtable<String, NmsControllerPanel>();

	private static Hashtable<String, NmsCisPanel> hiddenCisPanel = new Hashtable<String, NmsCisPanel>();


	private static NmsMainPanel instance = null;
	private NmsNetworkPanel superMeshPanel;
	private NmsNetworkApPanel apGroupTabbedPane;
	private boolean showSAps = true;
	private Hashtable<String, String> ctrlLocks = null;
	private Hashtable<String, String> cisLocks = null;
	private Hashtable<String, String> meshLocks = null;
	private NmsNetworkCpePanel networkCpePanel;
	private boolean isSApPanelLoaded = false;

	/**
	 * These error codes are public and not final. errorByte starts at NO_ERROR_STRING.
	 */
	public static byte NO_ERROR_STRING = (byte) 0;
	public static byte ERROR_STRING_MESH = (byte) 1;
	public static byte ERROR_STRING_CONTROLLER = (byte) 2;
	public static byte ERROR_STRING_OTHER = (byte) 3;
	public static byte ERROR_STRING_CPE = (byte) 4;
	public static byte ERROR_STRING_CIS = (byte) 5;	
	private byte errorByte = NO_ERROR_STRING;
	private int nmsTabCount = -1;
	
	private boolean isNetworkViewLoaded = false;
	private boolean isNetworkCpeViewLoaded = false;
	private boolean showCpeViewTab = false;
	private boolean checkRadius = false;
	/**
	 * List of all Standalone AP Managed By Hotview, if 
	 * applicable
	 */
	private StandaloneApMgr standaloneApMgr;
	private ApNodeCollection apNodeCollection;
	private HashMap<String, NmsApPanel> apPanelMap = new HashMap<String, NmsApPanel>();
	private HashMap<String, ArrayList<StandaloneApInfo>> loggedOutSApList = new HashMap<String, ArrayList<StandaloneApInfo>>();
	private Timer statusTimer;
	private Timer statusMarqueeTimer;
	private boolean showStatusBar = true;
	private String ntMgrGroupName;
	private NmsNtMgrApPanel nmsNtMgrApPanel;
	
	
	/**
	 * Creates new NmsMainPanel
	 * 
	 * 
	 */
	public NmsMainPanel() {
		// Assigning to use in the whole class.
		instance = this;
		// The shared instance is assigned before any remote lookup or component setup, so
		// getInstance already returns this panel while initComponents is still running.
		try {
			// lock tables for controllers, meshes and CIS
			ctrlLocks = new Hashtable<String, String>();
			meshLocks = new Hashtable<String, String>();
			cisLocks = new Hashtable<String, String>();
			
			meshCollection = RenratorNMS.getRemoteMeshCollection();
			ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
			standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
			apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			
		
			cisCollection =  FtRemoteInstance.getRemoteRenratorCisCollection();
		
		} catch (Exception ex) {
			// A failed lookup is only printed. Any collection after the failing call in this block
			// keeps its previous value, which is null at construction.
			ex.printStackTrace();
		}
		if (RenratorUtil.isEnglish()) {
			plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
		} else {
			plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
			boldFont = RenratorUtil.getFont(Font.BOLD, 12);
		}
		// These preferences are read before initComponents because it uses them while building the
		// tabs and the status bar. showSAps defaults to Utils.isApSupport().
		showCpeViewTab = PersistenceManager.getInstance().getBoolPreference("showCPEView", -2, false);
		showSAps = PersistenceManager.getInstance().getBoolPreference("showSAps", 0, Utils.isApSupport());
		showStatusBar = PersistenceManager.getInstance().getBoolPreference("showStatusBar", -1, true);
		initComponents();
	}

	public static NmsMainPanel getInstance() {
		return instance;
	}

	/**
	 * Releases the shared instance.
	 */

	public static void releaseInstance() {
		// Only the static reference is cleared. The panel and its tabs stay alive as long as other
		// code holds them.
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * This function initializes all the variables and components related to the
	 * LHS interface.
	 */
	public void initComponents() {
		// initializing
		this.splitPaneH = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT); //LEFT_RIGHT
		this.infoSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		this.tabbedMeshPane = new FtTabbedPane();
		tabbedMeshPane.setTabPlacement(JTabbedPane.TOP);
		tabbedMeshPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedMeshPane.setFont(NmsLookandFeel.NMS_TAB_FONT);
		tabbedMeshPane.setBackground(NmsLookandFeel.BACKGROUND);
		tabbedMeshPane.setForeground(NmsLookandFeel.FOREGROUND);
		tabbedMeshPane.addMouseListener(new TabMouseHandler());
		UIManager.put(Utils.getBundleString("TabbedPane.selected"),  NmsLookandFeel.SELECTED_TAB_COLOR);
		renratorToolBar = new RenratorToolBar(this);

		
		setLayout(new BorderLayout());

		// Tool bar at the top
		this.add(renratorToolBar, BorderLayout.PAGE_START);

		createStatusPanel(); // status panel is added at the bottom
		this.add(getStatusPanel(), BorderLayout.SOUTH);
		// The status panel is always added, and the saved preference then decides whether it is
		// shown.
		this.setShowStatusBar(showStatusBar);
		superMeshPanel = new NmsNetworkPanel();
		
		// superMeshPanel is created even in Hotview Lite mode, because curGraphPanel and the tab
		// key listener below are taken from it. Only its tab is skipped.
		if (!RenratorUtil.isModeHotviewLite()) {
			tabbedMeshPane.add(Utils.getBundleString("Network_View"), superMeshPanel);
			this.isNetworkViewLoaded = true;
		}
		
		curMeshPanel = null;
		curGraphPanel = superMeshPanel.getNetworkGraphPanel();
		tabbedMeshPane.addKeyListener(superMeshPanel.getNetworkGraphPanel());
		

		// AP network view holding the AP group tabs
		setApGroupTabbedPane(new NmsNetworkApPanel());
		getApGroupTabbedPane().addMouseListener(new TabMouseHandler());
		getApGroupTabbedPane().addChangeListener(new MeshTabChangeListener());

		apGroupTabbedPane.addMouseListener(new TabMouseHandler());

		// addStandaloneApTab synchronizes on the AP group tabbed pane, so the pane must be set
		// before this call.
		if((!RenratorUtil.isModeHotviewLite() && this.isShowSAps()) || RenratorUtil.isModeStandAloneAp()) {
			addStandaloneApTab();
		}
			
		// An uninitialized collection is fetched once more before iterating. No further retry is
		// made.
		if(!meshCollection.isInitialized()) {
			meshCollection = RenratorNMS.getRemoteMeshCollection(); 
		}

		Object lockObject = meshCollection.getAddElementLock();

		// The loop holds the collection's add lock so that no mesh is added while tabs are being
		// built. curMeshPanel ends up as the result for the last mesh visited.
		synchronized (lockObject) {
			for (RenratorMesh ftMesh : meshCollection.values()) {
				int meshId = ftMesh.getMeshId();
				curMeshPanel = refreshMesh(meshId, true);
			}
		}
		if(!ctrlCollection.isInitialized()) {
			ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
		} 
		Object ctrlLockObject = ctrlCollection.getAddElementLock();
		
		synchronized (ctrlLockObject) {
			for (RenratorController ftCtrl : ctrlCollection.values()) {

				int ctrlId = ftCtrl.getCtrlId();
				curCtrlPanel = refreshController(ctrlId,true);
			}
		}	
		if(!cisCollection.isInitialized()) {
			cisCollection =  FtRemoteInstance.getRemoteRenratorCisCollection();
		} 
		Object cisLockObject = cisCollection.getAddElementLock();
		synchronized (cisLockObject) {
			for (RenratorCis ftCtrl : cisCollection.values()) {

				int ctrlId = ftCtrl.getCisId();
				
				curCisPanel = refreshCis(ctrlId, true);
			}
		}
		
		// Unlike the other collections, this fetch has no try block and is not refreshed when
		// uninitialized. Its loop also runs without an add lock.
		apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);

		for (RenratorApGroup ftApGroup : apGroupCollection.values()) {

			String groupName = ftApGroup.getGroupName();
			
			setCurApGrpPanel(refreshApGroup(groupName,true));
		}


		// The CPE panel is always created and filled, even when its tab is hidden, because
		// refreshCpe and standalone CPE mode use it.
		networkCpePanel = new NmsNetworkCpePanel();
		networkCpePanel.refreshCpeCollection();
		if(!RenratorUtil.isModeStandAloneCpe() && this.isShowCPEViewTab()) {
			tabbedMeshPane.add(Utils.getBundleString("HotClient_View"), networkCpePanel);
			this.isNetworkCpeViewLoaded = true;
		}

		if (RenratorUtil.isModeHotviewLite()) {
			if(RenratorUtil.isModeStandAloneAp()) {
				infoSplitPane.setLeftComponent(tabbedMeshPane);
				tabbedMeshPane.addChangeListener(new MeshTabChangeListener());
				curMeshPanel = null;
			}
			else if (RenratorUtil.isModeStandAloneCpe()) {
				// In standalone CPE mode the check above skips the HotClient tab, so it is added
				// only here.
				tabbedMeshPane.add(Utils.getBundleString("HotClient_View"), networkCpePanel);
				infoSplitPane.setLeftComponent(tabbedMeshPane);
				curMeshPanel = null;
				curCtrlPanel = null;
				curCisPanel = null;
				setCurApGrpPanel(null);
			} else if (curMeshPanel != null) {
				infoSplitPane.setLeftComponent(tabbedMeshPane);
				tabbedMeshPane.addChangeListener(new MeshTabChangeListener());
				curGraphPanel = curMeshPanel.getNmsGraphPanel();
			}
			infoSplitPane.setOneTouchExpandable(true);
			this.add(infoSplitPane, BorderLayout.CENTER); 
		} else {
			boolean showTreeBar = PersistenceManager.getInstance().getBoolPreference("showTreeBar", getCurMeshId(), false);
			if (showTreeBar) {
				addNmsTreeToolBar();
				
				
				
			} else {
				removeNmsTreeToolBar();
			}
			splitPaneH.setRightComponent(tabbedMeshPane);
			infoSplitPane.setOneTouchExpandable(true);
			infoSplitPane.setLeftComponent(splitPaneH);
			this.add(infoSplitPane, BorderLayout.CENTER);
			
			// The change listener is attached only after all initial tabs exist, so adding them
			// does not queue tabChanged calls. The current panels are then cleared so that no view
			// counts as selected yet.
			tabbedMeshPane.addChangeListener(new MeshTabChangeListener());
			curMeshPanel = null;
			curCtrlPanel = null;
			curCisPanel = null;
			setCurApGrpPanel(null);

			
		}

				
		// set the divider location based on 60% of the screen width
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// For example, a screen 1920 pixels wide gives a divider at 1152.
		int dividerLocation = (int)(screenSize.getWidth() * .6);
		infoSplitPane.setDividerLocation(dividerLocation);
		infoSplitPane.setAutoscrolls(true);

	}
	
	/**
	 * Refreshes the given AP group and, if requested, adds its tab.
	 * @param groupName
	 * @param addTab
	 * @return the added AP group panel, or null
	 */
	public NmsApPanel refreshApGroup(String groupName, boolean addTab) {
		try {
			apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		    standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
			apNodeCollection = RenratorNMS.getRemoteApCollection(0); 
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if(this.apGroupCollection == null) {
			Debug.D0_GUI("###############################################APGROUP_IS_NULL");
		}
		boolean haveRwLock = false;
		try {
			RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
			if (ftApGroup != null) {
				ApResult apResult = null;
				try {
					// A lock is requested when the group's access is 4 or when a tab is wanted. On
					// success the access becomes 2. On failure a returned level of 1 gives access
					// 1, 8 gives access 4, and any other level gives access 0 with no tab.
					if (ftApGroup.getAccess() == 4 || addTab) {
						apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);
						// If the call fails and returns a null value, intValue throws, and the
						// catch below sets access 4.
						Integer accessLevel = (Integer)apResult.getValue();
						if(apResult.getReturnStatus()) {
							Debug.D1_GUI("Got a Write lock on Group " + groupName);
							ftApGroup.setAccess(2);
							haveRwLock = true;
						} else {
							Debug.D1_GUI("Failed to get a Write lock on Group " + groupName);
							if(accessLevel.intValue() == 1) {
								ftApGroup.setAccess(1);
							} else if (accessLevel.intValue() == 8) {
								ftApGroup.setAccess(4);
							} else {
								ftApGroup.setAccess(0);
								addTab = false;
							}
						}
					}
				} catch (Exception e) {
					ftApGroup.setAccess(4);
					addTab = false; 
					Debug.D1_GUI("Access denied on Group " + groupName);
				}
			}
			// check if the group is present in the standaloneAp mgr. This will be set when there is atleast one Ap is in this group
			boolean groupPresent = false;
			// A group gets a tab only if at least one standalone AP names it. The names are
			// compared ignoring case.
			for(StandaloneApInfo standaloneApInfo : standaloneApMgr.values()) {
				if(standaloneApInfo.getApGroupName().equalsIgnoreCase(groupName)) {
					groupPresent = true;
					break;
				}
			}
			NmsApPanel panel = getNmsApPanel(groupName);
			// The existing tab is found by an exact, case-sensitive name match, unlike the check
			// above.
			boolean tabAlreadyExist = (panel != null);
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
			// An NT manager view with no matching AP group adds a tab only while that view is
			// open.
			if(ftApGroup == null && ntMgrViewInfo != null) {
				if(!ntMgrViewInfo.isViewOpen()) {
					addTab = false;
				} 
				
			} 
			// For a known group, the NT manager view takes the group's access level and is marked
			// closed.
			if(ftApGroup != null && ntMgrViewInfo != null) {
				ntMgrViewInfo.setViewAccess(ftApGroup.getAccess());
				ntMgrViewInfo.setViewOpen(false);
				NmsView.getInstance().setApOptionsEnabled(true);
			} 
			// The tab is added only if it was requested, the group has APs, and no tab exists yet.
			// In addition, either the AP view is shown outside Hotview Lite or the mode is
			// standalone AP.
			if (addTab && groupPresent && !tabAlreadyExist &&  ((getApGroupTabbedPane() != null &&  isShowSAps() && !RenratorUtil.isModeHotviewLite()) || RenratorUtil.isModeStandAloneAp())) {
				if(!isSApPanelLoaded) {
					addStandaloneApTab();
				}
				return addNmsApPanel(groupName, haveRwLock);
				
			} else if(addTab && !groupPresent) {
				Debug.D1_GUI("AP Group " + groupName + " not Preset in standaloneMgr ");
			} 
		} catch (Exception ex) {
			Debug.error(ex);
		}
		// Null is also returned when the group's tab already exists.
		return null;
	}
	
	/**
	 * Returns the NmsApPanel of the given group, adding it if it is missing and add is set.
	 * @param groupName
	 * @param hvAccess
	 * @param add
	 * @return the AP group panel, or null
	 */
	public NmsApPanel openNmsApPanel(String groupName , boolean hvAccess, boolean add) {
		NmsApPanel nmsApPanel = this.getNmsApPanel(groupName);
		if (nmsApPanel == null && add) {
			nmsApPanel = this.addNmsApPanel(groupName, hvAccess);
		}

		return nmsApPanel;
	}

	public NmsApPanel addNmsApPanel(String groupName , boolean haveRwLock) {
		// The new panel's graph receives keys from the main tabbed pane and is selected inside the
		// AP network view.
		NmsApPanel nmsSApGroupPanel = getNmsApGroupPanel(groupName, haveRwLock);
		tabbedMeshPane.addKeyListener(nmsSApGroupPanel.getApGraphPanel());
		Debug.D1_GUI("Added tab for AP Group " + groupName);
		getApGroupTabbedPane().setSelectedComponent(nmsSApGroupPanel);
		return nmsSApGroupPanel;
	}

public void setSelectedApGroupTab(String groupName) {
		
		if (getApGroupTabbedPane() != null ) {
			NmsApPanel panel = getNmsApPanel(groupName);

			if (panel != null) {
				getApGroupTabbedPane().setSelectedComponent(panel);
			}

		}
	}

	/**
	 * The scan is linear over the AP network view. Tabs that are not NmsApPanel, such as the NT
	 * manager panel, are never matched.
	 */
	private NmsApPanel getNmsApPanel(String groupName) {
		if (getApGroupTabbedPane() != null) {
			for (int i = 0; i < getApGroupTabbedPane().getTabCount(); i++) {
				Component componet = getApGroupTabbedPane().getComponentAt(i);
				if (componet instanceof NmsApPanel) {
					NmsApPanel panel = (NmsApPanel) componet;
					if (panel.getApGroupName().equals(groupName)) {
						return panel;
					}
				}
			}
		}
		return null;
	}

	public void showPopupMessage(String msgStr, String titleStr) {
		JOptionPane.showMessageDialog(this, msgStr, titleStr,
				JOptionPane.INFORMATION_MESSAGE);

	}
	
	

	
	
	/**
	 * Refreshes the CPE list of the network CPE panel.
	 */
	public void refreshCpe() {
		if (getNetworkCpePanel() != null) {
			getNetworkCpePanel().refreshCpeCollection();
		}

	}

		
	/**
	 * This always returns null, so callers can assign the result back to their own reference.
	 */
	public NmsNetworkApPanel removeStandaloneApTab(NmsNetworkApPanel apPanel) {
		if (apPanel != null) {
			tabbedMeshPane.remove(apPanel);
		    isSApPanelLoaded = false;
		    NmsClientLogManager.getLogger().fine("Standalone AP tab removed");
			return null;
		} 
		return apPanel;
	}

	
	public NmsNetworkApPanel addStandaloneApTab() {
		
		synchronized (getApGroupTabbedPane()) {
			// The flag is set first, so any later call returns null until removeStandaloneApTab
			// clears it.
			if(!isSApPanelLoaded) {
				isSApPanelLoaded = true;
				int meshNetworkTabIndex = 0;
				if(superMeshPanel != null) {
					// If the network view tab is absent, indexOfComponent gives -1, and the AP tab
					// goes to index 0. Otherwise it goes right after the network view.
					meshNetworkTabIndex = tabbedMeshPane.indexOfComponent(superMeshPanel);
				}

				if(getApGroupTabbedPane() == null) {
					setApGroupTabbedPane(new NmsNetworkApPanel());
					getApGroupTabbedPane().addMouseListener(new TabMouseHandler());
					getApGroupTabbedPane().setBackground( NmsLookandFeel.BACKGROUND );
					getApGroupTabbedPane().setForeground( NmsLookandFeel.FOREGROUND );	
					
				}
				tabbedMeshPane.add( getApGroupTabbedPane(), ApGuiUtils.getBundleString("AP_Network_View"),
						meshNetworkTabIndex+1);
				tabbedMeshPane.setSelectedComponent(getApGroupTabbedPane());
				NmsClientLogManager.getLogger().fine("Standalone AP tab added");
				// The NT manager panel is created and registered with the AP fault monitor only
				// once, even if the AP tab is removed and added again.
				if(getNmsNtMgrApPanel() == null) {
					setNmsNtMgrApPanel(new NmsNtMgrApPanel());	 
					RenratorNMS.getNmsFaultConfigChangeMonitor().getApfcMonitor().addObserver(getNmsNtMgrApPanel()); 
		 			getApGroupTabbedPane().add("Access Point Group View", getNmsNtMgrApPanel());
				}
				return getApGroupTabbedPane();
			}
			return null;
		}
		}

	
	public NmsNetworkPanel ensureNetworkViewTabExists(boolean addTab) {
		NmsNetworkPanel superMeshPanel = getSuperMeshPanel();
		if(NmsView.getInstance().getGraphPanel() != null) {
			// The network view tab is added when the graph panel asks for it or when nmsTabCount
			// is exactly 0. Otherwise the current panel is returned unchanged.
			if(NmsView.getInstance().getGraphPanel().isShowNetworkViewTab() || nmsTabCount == 0) {
				superMeshPanel = addNetowrkViewTab(addTab);
			}
		}
		return superMeshPanel;
	}
	
	class MeshTabChangeListener implements ChangeListener {

		public void stateChanged(ChangeEvent ce){
			 JTabbedPane pane = (JTabbedPane)ce.getSource();
		        // Every key listener is removed from the main tabbed pane, including the graph
		        // panels added at startup and for AP groups.
		        KeyListener[] keyListeners = tabbedMeshPane.getKeyListeners();
		        for (int i =0; i < keyListeners.length; i++) {
		            tabbedMeshPane.removeKeyListener(keyListeners[i]);
		        }
		        
		        // tabChanged is deferred to the event queue so that it runs after the selection
		        // change has finished.
		        SwingUtilities.invokeLater(new Runnable() {
		            public void run() {
		            	tabChanged();
		            }
		        });
		}
	}

	
}
