/*
 * Builds and runs the client's main window body: a toolbar on top, a status bar at the bottom, and
 * a central split holding an optional tree, a top-level tabbed pane and an info bar. The tabbed
 * pane holds a network view, one tab per mesh, controller and CIS unit, a nested tabbed pane of AP
 * group tabs, and an optional CPE view. Each per-device tab is opened only after a remote
 * read/write lock request settles the item's access level, and the same lock calls back the popup
 * menu's acquire, release, logout and view-owner actions. tabChanged keeps the "current" panel
 * fields, the key listener on the tab strip and the info bar in step with the selected tab. The
 * status bar shows either a per-tab summary or login/logout events, with an error suffix while any
 * node is in the static failed-node table.
 */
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
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.view.infodisplay.FloatableFaultBar;
import com.renrator.nms.client.view.infodisplay.FloatableInfoBar;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import java.awt.Color;
import java.awt.FlowLayout;
import com.renrator.nms.client.view.imagemap.ApGroupGraphPanel;
import com.renrator.nms.client.view.imagemap.NetworkGraphPanel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.util.RadiusUtil;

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

	/**
	 * Toolbar built in initComponents with this panel as its owner; refreshAllViews calls its
	 * refreshToolBar, so it must exist before the first refresh.
	 */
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

	/**
	 * Plain font chosen in the constructor, from the English font helper when the client runs in
	 * English and from the locale helper otherwise.
	 */
	private Font plainFont;

	private Font boldFont;
	
	/**
	 * Error suffix appended to the status text. setErrorStatus sets it only while failedNodesHash
	 * is non-empty and clears it once the table is empty.
	 */
	private String errorString = "";
	/**
	 * Text currently in the status label. setErrorStatus and the event form of setStatus write it,
	 * and createMarqueeStatusLabel rotates it one character per tick when it is longer than 100
	 * characters.
	 */
	private String statusString = Utils.getBundleString("idle");
	
	/**
	 * Hash map of key - NodeId String, value - NodeName -> to store all the failed nodes during scanning
	 */
	
	private static HashMap<String, String> failedNodesHash = new HashMap<String, String>();
	
	// panels hidden by show/hide of elements
	private static Hashtable<String, NmsMeshPanel> hiddenMeshPanel = new Hashtable<String, NmsMeshPanel>();

	/**
	 * Controller panels taken off the tab strip by addOrRemoveControllerTabs, keyed by the
	 * controller id as a string. getControllerPane still finds them here, so a hidden controller
	 * keeps its panel state.
	 */
	private static Hashtable<String, NmsControllerPanel> hiddenCtrlPanel = new Hashtable<String, NmsControllerPanel>();

	/**
	 * CIS panels hidden by addOrRemoveCisTabs, keyed by id string. getCisPane looks here after the
	 * visible tabs.
	 */
	private static Hashtable<String, NmsCisPanel> hiddenCisPanel = new Hashtable<String, NmsCisPanel>();


	/**
	 * Set by the constructor and read by the static failed-node helpers and the popup listeners;
	 * releaseInstance resets it to null.
	 */
	private static NmsMainPanel instance = null;
	/**
	 * Network view panel. It is created in every mode but added as a tab only outside the lite
	 * mode, and tabChanged falls back to its graph panel whenever no device tab is selected.
	 */
	private NmsNetworkPanel superMeshPanel;
	/**
	 * Nested tabbed pane holding one NmsApPanel per AP group plus the group view panel. It sits
	 * inside tabbedMeshPane only while isSApPanelLoaded is true.
	 */
	private NmsNetworkApPanel apGroupTabbedPane;
	private boolean showSAps = true;
	/**
	 * Per-controller lock objects handed out by getLockOnCtrl; refreshController synchronizes on
	 * them so two concurrent calls for one id cannot both add a tab.
	 */
	private Hashtable<String, String> ctrlLocks = null;
	private Hashtable<String, String> cisLocks = null;
	private Hashtable<String, String> meshLocks = null;
	private NmsNetworkCpePanel networkCpePanel;
	/**
	 * True while the AP tabbed pane is a tab of tabbedMeshPane. addStandaloneApTab sets it and
	 * removeStandaloneApTab clears it, which keeps the pane from being added twice.
	 */
	private boolean isSApPanelLoaded = false;

	/**
	 * Values for the errorByte argument of setErrorStatus and addFailedNode. Only
	 * ERROR_STRING_MESH changes the error suffix; other non-zero values leave the previous suffix
	 * in place.
	 */
	public static byte NO_ERROR_STRING = (byte) 0;
	public static byte ERROR_STRING_MESH = (byte) 1;
	public static byte ERROR_STRING_CONTROLLER = (byte) 2;
	public static byte ERROR_STRING_OTHER = (byte) 3;
	public static byte ERROR_STRING_CPE = (byte) 4;
	public static byte ERROR_STRING_CIS = (byte) 5;	
	private byte errorByte = NO_ERROR_STRING;
	/**
	 * Starts at -1 and is only compared with 0 by the network-view tab logic: a value of 0 forces
	 * the network tab in, and the tab can only be removed while it is above 0.
	 */
	private int nmsTabCount = -1;
	
	/**
	 * True while superMeshPanel is a tab; addNetowrkViewTab and removeNetoworkViewTab keep it in
	 * step with the tab strip.
	 */
	private boolean isNetworkViewLoaded = false;
	private boolean isNetworkCpeViewLoaded = false;
	private boolean showCpeViewTab = false;
	/**
	 * Starts false. tabChanged shows the RADIUS prompt on entering the CPE tab only while this is
	 * true, and sets it back to false after the prompt.
	 */
	private boolean checkRadius = false;
	/**
	 * List of all Standalone AP Managed By Hotview, if 
	 * applicable
	 */
	private StandaloneApMgr standaloneApMgr;
	/**
	 * AP node list fetched from the remote side. logoffApGroup scans it to decide whether any AP
	 * of the group still hangs off a known mesh node.
	 */
	private ApNodeCollection apNodeCollection;
	/**
	 * Cache of AP group panels keyed by the trimmed group name. getNmsApGroupPanel creates entries
	 * here and removeApGroupTab drops them; both synchronize on this map.
	 */
	private HashMap<String, NmsApPanel> apPanelMap = new HashMap<String, NmsApPanel>();
	/**
	 * AP groups the user logged out of, each with the APs seen for it. refreshApGroupTabs leaves
	 * any group listed here out of the available set, so its tab is not recreated.
	 */
	private HashMap<String, ArrayList<StandaloneApInfo>> loggedOutSApList = new HashMap<String, ArrayList<StandaloneApInfo>>();
	/**
	 * Single-shot style clear timer: every status or error message restarts it, and after 30
	 * seconds it calls clearStatusPanel.
	 */
	private Timer statusTimer;
	/**
	 * Ticks once a second while the status text is longer than 100 characters, rotating it to
	 * scroll the label.
	 */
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
		// Remote lookups are wrapped together, so a failure leaves the later collections
		// unassigned; initComponents then reads whichever fields did get set.
		try {
			// lock tables for controllers, meshes and CIS
			ctrlLocks = new Hashtable<String, String>();
			meshLocks = new Hashtable<String, String>();
			cisLocks = new Hashtable<String, String>();
			
			// These collections are fetched here and fetched again in initComponents if
			// isInitialized() reports false, so a collection that was not ready at construction
			// gets a second chance.
			meshCollection = RenratorNMS.getRemoteMeshCollection();
			ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
			standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
			apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			
		
			cisCollection =  FtRemoteInstance.getRemoteRenratorCisCollection();
		
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Font selection by language; both fonts are 12-point, plain and bold.
		if (RenratorUtil.isEnglish()) {
			plainFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
		} else {
			plainFont = RenratorUtil.getFont(Font.PLAIN, 12);
			boldFont = RenratorUtil.getFont(Font.BOLD, 12);
		}
		// Preferences are read before initComponents because it uses showSAps and showCpeViewTab
		// to decide which tabs to build and showStatusBar to show or hide the status bar.
		showCpeViewTab = PersistenceManager.getInstance().getBoolPreference("showCPEView", -2, false);
		showSAps = PersistenceManager.getInstance().getBoolPreference("showSAps", 0, Utils.isApSupport());
		showStatusBar = PersistenceManager.getInstance().getBoolPreference("showStatusBar", -1, true);
		// Must run last: it reads the collections and preference flags set above.
		initComponents();
	}

	/**
	 * Returns the panel built most recently, or null before any construction or after
	 * releaseInstance.
	 */
	public static NmsMainPanel getInstance() {
		return instance;
	}

	/**
	 * Releases the shared instance.
	 */

	public static void releaseInstance() {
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
		// Outer split: its left side holds splitPaneH (full mode) or tabbedMeshPane (lite mode),
		// and its right side receives the info bar from addInfoToolBar.
		this.infoSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// FtTabbedPane is the top-level tab strip; all the tab lookups below walk its children by
		// type.
		this.tabbedMeshPane = new FtTabbedPane();
		tabbedMeshPane.setTabPlacement(JTabbedPane.TOP);
		tabbedMeshPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedMeshPane.setFont(NmsLookandFeel.NMS_TAB_FONT);
		tabbedMeshPane.setBackground(NmsLookandFeel.BACKGROUND);
		tabbedMeshPane.setForeground(NmsLookandFeel.FOREGROUND);
		// Right-click popup and reselect handling for the top-level tabs; the same handler class
		// is attached to the nested AP pane.
		tabbedMeshPane.addMouseListener(new TabMouseHandler());
		UIManager.put(Utils.getBundleString("TabbedPane.selected"),  NmsLookandFeel.SELECTED_TAB_COLOR);
		// Built before setShowStatusBar runs, because setShowStatusBar ends in refreshAllViews,
		// which calls this toolbar's refreshToolBar.
		renratorToolBar = new RenratorToolBar(this);

		
		setLayout(new BorderLayout());

		// Tool bar at the top
		this.add(renratorToolBar, BorderLayout.PAGE_START);

		// The status panel, label and progress bar must exist before setShowStatusBar, which calls
		// showStatusBarFields on them.
		createStatusPanel(); // status panel is added at the bottom
		this.add(getStatusPanel(), BorderLayout.SOUTH);
		this.setShowStatusBar(showStatusBar);
		superMeshPanel = new NmsNetworkPanel();
		
		// Lite mode never shows the network view tab, but superMeshPanel still exists so its graph
		// panel can serve as the default current graph panel.
		if (!RenratorUtil.isModeHotviewLite()) {
			tabbedMeshPane.add(Utils.getBundleString("Network_View"), superMeshPanel);
			this.isNetworkViewLoaded = true;
		}
		
		curMeshPanel = null;
		// Starts with the network graph as the current graph panel and key target, matching
		// tabChanged's network branch.
		curGraphPanel = superMeshPanel.getNetworkGraphPanel();
		tabbedMeshPane.addKeyListener(superMeshPanel.getNetworkGraphPanel());
		

		// AP network view holding the AP group tabs
		setApGroupTabbedPane(new NmsNetworkApPanel());
		getApGroupTabbedPane().addMouseListener(new TabMouseHandler());
		// Sub-tab switches inside the AP pane go through the same listener, so selecting another
		// AP group runs tabChanged like a top-level switch.
		getApGroupTabbedPane().addChangeListener(new MeshTabChangeListener());

		apGroupTabbedPane.addMouseListener(new TabMouseHandler());

		// Full mode shows the AP tab only when the showSAps preference is on; the standalone AP
		// mode always shows it.
		if((!RenratorUtil.isModeHotviewLite() && this.isShowSAps()) || RenratorUtil.isModeStandAloneAp()) {
			addStandaloneApTab();
		}
			
		// Second try at fetching the mesh collection if it was not ready when the constructor ran.
		if(!meshCollection.isInitialized()) {
			meshCollection = RenratorNMS.getRemoteMeshCollection(); 
		}

		Object lockObject = meshCollection.getAddElementLock();

		// Holding the collection's add-element lock keeps other code using that lock from adding
		// meshes while this loop walks the values; each refreshMesh call settles the lock and adds
		// a tab when access allows.
		synchronized (lockObject) {
			for (RenratorMesh ftMesh : meshCollection.values()) {
				int meshId = ftMesh.getMeshId();
				// curMeshPanel ends as the panel of the last mesh visited, or null if that mesh
				// got no tab; the lite-mode branch below relies on this value.
				curMeshPanel = refreshMesh(meshId, true);
			}
		}
		if(!ctrlCollection.isInitialized()) {
			ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
		} 
		Object ctrlLockObject = ctrlCollection.getAddElementLock();
		
		// Same pattern for controllers: one refreshController call per controller under the
		// collection lock, each adding a tab when access allows.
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
		// Same pattern for CIS units under their collection's lock.
		synchronized (cisLockObject) {
			for (RenratorCis ftCtrl : cisCollection.values()) {

				int ctrlId = ftCtrl.getCisId();
				
				curCisPanel = refreshCis(ctrlId, true);
			}
		}
		
		// AP groups are refreshed without a collection lock; refreshApGroup adds a tab only for
		// groups that have at least one standalone AP.
		apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);

		for (RenratorApGroup ftApGroup : apGroupCollection.values()) {

			String groupName = ftApGroup.getGroupName();
			
			setCurApGrpPanel(refreshApGroup(groupName,true));
		}


		// The CPE panel is always built and loaded, so setFocusCpeView and addCPEViewTab can show
		// it later without rebuilding.
		networkCpePanel = new NmsNetworkCpePanel();
		networkCpePanel.refreshCpeCollection();
		// In the standalone CPE mode the CPE tab is added by the lite-mode branch below instead.
		if(!RenratorUtil.isModeStandAloneCpe() && this.isShowCPEViewTab()) {
			tabbedMeshPane.add(Utils.getBundleString("HotClient_View"), networkCpePanel);
			this.isNetworkCpeViewLoaded = true;
		}

		// Lite mode shows only tabbedMeshPane and the info bar, without the tree split. The tab
		// strip is attached only in the standalone AP mode, the standalone CPE mode, or when a
		// mesh panel was built above.
		if (RenratorUtil.isModeHotviewLite()) {
			if(RenratorUtil.isModeStandAloneAp()) {
				infoSplitPane.setLeftComponent(tabbedMeshPane);
				tabbedMeshPane.addChangeListener(new MeshTabChangeListener());
				curMeshPanel = null;
			}
			else if (RenratorUtil.isModeStandAloneCpe()) {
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
			// The tree preference is read with the current mesh id, which is still the id of the
			// last mesh built at this point.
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
			
			// Full mode clears the current-panel fields; the change listener fills them in from
			// the selected tab when the user switches tabs.
			tabbedMeshPane.addChangeListener(new MeshTabChangeListener());
			curMeshPanel = null;
			curCtrlPanel = null;
			curCisPanel = null;
			setCurApGrpPanel(null);

			
		}

				
		// set the divider location based on 60% of the screen width
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Divider at 60% of the screen width, e.g. a 1920-pixel-wide screen puts it at 1152.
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
		// Collections are fetched fresh on every call so new groups and APs are seen; a failed
		// fetch keeps the previous values.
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
		// Becomes true only when the lock request succeeds; it is passed to the new panel so the
		// tab opens in read/write mode.
		boolean haveRwLock = false;
		try {
			RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
			if (ftApGroup != null) {
				ApResult apResult = null;
				try {
					// The lock is requested only when adding a tab or when the group's access is
					// 4. Outcomes: success gives access 2; a refusal with server level 1 gives 1,
					// level 8 gives 4, anything else gives 0 and blocks the tab; a thrown
					// exception gives 4 and also blocks the tab.
					if (ftApGroup.getAccess() == 4 || addTab) {
						apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);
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
			// A group counts as present only if some standalone AP names it, compared without
			// case; a group with no APs never gets a tab here.
			for(StandaloneApInfo standaloneApInfo : standaloneApMgr.values()) {
				if(standaloneApInfo.getApGroupName().equalsIgnoreCase(groupName)) {
					groupPresent = true;
					break;
				}
			}
			// Existing tabs are matched by exact group name, so a tab is never added twice for the
			// same name.
			NmsApPanel panel = getNmsApPanel(groupName);
			boolean tabAlreadyExist = (panel != null);
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
			// A group unknown to the collection but known to the network-manager view gets a tab
			// only while that view is open.
			if(ftApGroup == null && ntMgrViewInfo != null) {
				if(!ntMgrViewInfo.isViewOpen()) {
					addTab = false;
				} 
				
			} 
			// A group now in the collection takes over from the network-manager view: the view
			// copies the access level and is marked closed, and the AP menu options are switched
			// on.
			if(ftApGroup != null && ntMgrViewInfo != null) {
				ntMgrViewInfo.setViewAccess(ftApGroup.getAccess());
				ntMgrViewInfo.setViewOpen(false);
				NmsView.getInstance().setApOptionsEnabled(true);
			} 
			// A tab is added only when asked for, when the group has APs, when no tab exists yet,
			// and when the AP pane is allowed in this mode (full mode with showSAps on, or the
			// standalone AP mode).
			if (addTab && groupPresent && !tabAlreadyExist &&  ((getApGroupTabbedPane() != null &&  isShowSAps() && !RenratorUtil.isModeHotviewLite()) || RenratorUtil.isModeStandAloneAp())) {
				// The AP pane itself is inserted first if it is not in the tab strip yet, so the
				// group tab has a visible parent.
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
		// Null means no new tab: the group is missing, access was refused, the tab already exists,
		// or the mode hides AP tabs.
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
		// Reuses the open tab for the group; only when none exists and add is true is a new panel
		// created, using hvAccess as the lock flag.
		NmsApPanel nmsApPanel = this.getNmsApPanel(groupName);
		if (nmsApPanel == null && add) {
			nmsApPanel = this.addNmsApPanel(groupName, hvAccess);
		}

		return nmsApPanel;
	}

	public NmsApPanel addNmsApPanel(String groupName , boolean haveRwLock) {
		// getNmsApGroupPanel returns the cached panel or creates it and adds it to the AP pane.
		// Selecting it in the AP pane fires the change listener, which runs tabChanged and makes
		// it the current group.
		NmsApPanel nmsSApGroupPanel = getNmsApGroupPanel(groupName, haveRwLock);
		tabbedMeshPane.addKeyListener(nmsSApGroupPanel.getApGraphPanel());
		Debug.D1_GUI("Added tab for AP Group " + groupName);
		getApGroupTabbedPane().setSelectedComponent(nmsSApGroupPanel);
		return nmsSApGroupPanel;
	}

public void setSelectedApGroupTab(String groupName) {
		
		// Does nothing when no AP pane exists or the group has no tab.
		if (getApGroupTabbedPane() != null ) {
			NmsApPanel panel = getNmsApPanel(groupName);

			if (panel != null) {
				getApGroupTabbedPane().setSelectedComponent(panel);
			}

		}
	}

	/**
	 * Looks only at direct children of the AP pane and compares names exactly; the group view
	 * panel is skipped by the type check.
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

	/**
	 * Modal information dialog centred on this panel.
	 */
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
	 * Removes the AP pane from the tab strip and returns null, so a caller can overwrite its own
	 * reference with the result. A null argument is returned unchanged and nothing happens.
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
		
		// The pane reference is the monitor, so two concurrent calls cannot both pass the loaded
		// check and insert the pane twice.
		synchronized (getApGroupTabbedPane()) {
			if(!isSApPanelLoaded) {
				isSApPanelLoaded = true;
				// The AP pane goes right after the network view. indexOfComponent gives -1 when
				// the network view is not a tab, so the pane lands at index 0; with the network
				// view at 0 it lands at 1.
				int meshNetworkTabIndex = 0;
				if(superMeshPanel != null) {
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
				// The AP group view panel is created once, subscribed to the fault/config monitor,
				// and added as a sub-tab; later calls reuse it.
				if(getNmsNtMgrApPanel() == null) {
					setNmsNtMgrApPanel(new NmsNtMgrApPanel());	 
					RenratorNMS.getNmsFaultConfigChangeMonitor().getApfcMonitor().addObserver(getNmsNtMgrApPanel()); 
		 			getApGroupTabbedPane().add("Access Point Group View", getNmsNtMgrApPanel());
				}
				// Returns the pane when it was just inserted, or null when it was already loaded.
				return getApGroupTabbedPane();
			}
			return null;
		}
		}

	
	public NmsNetworkPanel ensureNetworkViewTabExists(boolean addTab) {
		// Starts from the existing network panel and adds its tab only when the network graph asks
		// to show it or nmsTabCount is 0. The result is null when a tab add was needed but did not
		// happen (tab already loaded or addTab false).
		NmsNetworkPanel superMeshPanel = getSuperMeshPanel();
		if(NmsView.getInstance().getGraphPanel() != null) {
			if(NmsView.getInstance().getGraphPanel().isShowNetworkViewTab() || nmsTabCount == 0) {
				superMeshPanel = addNetowrkViewTab(addTab);
			}
		}
		return superMeshPanel;
	}
	
	/**
	 * Runs on every tab switch of the top-level pane or the AP pane.
	 */
	class MeshTabChangeListener implements ChangeListener {

		public void stateChanged(ChangeEvent ce){
			 JTabbedPane pane = (JTabbedPane)ce.getSource();
		        // All key listeners are dropped first; tabChanged then adds the graph panel of the
		        // new tab, so keys reach only the graph that is on screen.
		        KeyListener[] keyListeners = tabbedMeshPane.getKeyListeners();
		        for (int i =0; i < keyListeners.length; i++) {
		            tabbedMeshPane.removeKeyListener(keyListeners[i]);
		        }
		        
		        // tabChanged is deferred to the event queue so it reads the selection after the
		        // tabbed pane has finished the switch.
		        SwingUtilities.invokeLater(new Runnable() {
		            public void run() {
		            	tabChanged();
		            }
		        });
		}
	}



  /**
   * Adds the network tab when needed, then removes it again if the graph no longer wants it and
   * other tabs exist; if the tab is still there, it is refreshed and the selected tab's title
   * updated.
   */
  public void addOrRemoveNetworkViewTab(){
	  //This the place where Networkview is shown(added), however before adding orremoving networkviewtab, we call "ensureNetworkViewTabExists" method to make
	  //sure that the networkviewtab gets added as and when required.
	  NmsNetworkPanel superMeshPanelPointer = this.ensureNetworkViewTabExists(true);
	  if (superMeshPanelPointer != null){
		  if (superMeshPanelPointer.getNetworkGraphPanel().isShowNetworkViewTab() == false && nmsTabCount > 0){
			  superMeshPanelPointer = removeNetoworkViewTab(superMeshPanelPointer);
		  }
		  if (superMeshPanelPointer != null){
				superMeshPanelPointer.refreshNetworkViewTab();
				modelUpdated();
		  }
	  }
  }

  /**
   * Removing the tab changes the selection, so tabChanged runs at once to repoint the
   * current-panel fields. Returns null after removal so the caller drops its reference.
   */
  public NmsNetworkPanel removeNetoworkViewTab(NmsNetworkPanel superMeshPanelPointer){
	    if (superMeshPanelPointer != null){
	    	tabbedMeshPane.remove(superMeshPanelPointer);
	    	isNetworkViewLoaded = false;
	    	tabChanged();
	    	NmsClientLogManager.getLogger().fine("[GUI] : NmsMainPanel :: removeNetworkViewTab(" + 
	    			superMeshPanelPointer + ")" + "Network View tab removed");
	    	return null;
	    }else{
	    	return superMeshPanelPointer;
	    }
  }

  /**
   * The network view always goes back at index 0 with its title and becomes selected. Returns null
   * when it is already loaded, the panel is missing, or networkShow is false.
   */
  public NmsNetworkPanel addNetowrkViewTab(boolean networkShow){
	    if (isNetworkViewLoaded == false && superMeshPanel != null && networkShow == true){	    	  
	    	tabbedMeshPane.add(superMeshPanel, 0);
	    	tabbedMeshPane.setTitleAt(0, Utils.getBundleString("Network_View"));
	    	tabbedMeshPane.setSelectedComponent(superMeshPanel);
	    	isNetworkViewLoaded = true;
	    	tabChanged();
	    	NmsClientLogManager.getLogger().fine("[GUI] :: NmsMainPanel::addNetowrkViewTab(" + networkShow + ") tab added");
	    	return superMeshPanel;
	    }
	    return null;
}

  /**
   * Adds the CPE tab when the preference is on; otherwise returns the existing panel untouched.
   */
  public NmsNetworkCpePanel ensureCPEViewTabExists(boolean networkViewShow){
	  NmsNetworkCpePanel networkCpePanelPointer = this.getNetworkCpePanel();	  
	  if(isShowCPEViewTab()){
		  networkCpePanelPointer = this.addCPEViewTab(networkViewShow);
	  }
	  return networkCpePanelPointer;
  }
  
  
  /**
   * Adds or removes the CPE tab to match the stored preference and, while the tab is present,
   * marks it with the error colours when the country-code check fails.
   */
  public void addOrRemoveHotSuffViewTab(){
	  //This the place where CPEview is shown(added), however before adding orremoving cpeviewtab, we call "ensureCPEViewTabExists" method to make
	  //sure that the cpeviewtab gets added as and when required.
	  NmsNetworkCpePanel networkCpePanelPointer = this.ensureCPEViewTabExists(true);
	  if (networkCpePanelPointer != null){
		  if (isShowCPEViewTab() == false){
			  networkCpePanelPointer = removeCPEViewTab(networkCpePanelPointer);
		  }
		  if (networkCpePanelPointer != null){
			  // The country-code check result drives the tab colours: a passing check restores
			  // normal colours, a failing one paints black on yellow.
			  if(CpeRenratorActionListenerCollection.doCheckCpeCountryCodePerformed(false)){
				this.setCpePaneError(false);  
				}
				else{
					this.setCpePaneError(true);
				}
				
				networkCpePanelPointer.refreshNetworkCpeViewTab();
				modelUpdated();
		  }
	  }
  }

  /**
   * Same contract as removeNetoworkViewTab: removes the CPE tab, refreshes the current panel, and
   * returns null so the caller drops its reference.
   */
  public NmsNetworkCpePanel removeCPEViewTab(NmsNetworkCpePanel networkCpePanelPointer){
	    if (networkCpePanelPointer != null){
	    	tabbedMeshPane.remove(networkCpePanelPointer);
	    	isNetworkCpeViewLoaded = false;
	    	tabChanged();
	    	NmsClientLogManager.getLogger().fine("[GUI] : NmsMainPanel :: removeCPEViewTab(" + 
	    			networkCpePanelPointer + ")" + "CPE View tab removed");
	    	return null;
	    }else{
	    	return networkCpePanelPointer;
	    }
  }//Ending of "removeCPEViewTab"

  /**
   * The CPE tab is appended at the end of the tab strip, not at a fixed index. Returns null when
   * it is already loaded or networkCpeShow is false.
   */
  public NmsNetworkCpePanel addCPEViewTab(boolean networkCpeShow){	 
	  
	    if (isNetworkCpeViewLoaded == false && networkCpePanel != null && networkCpeShow == true){	  	      
	    	tabbedMeshPane.add(Utils.getBundleString("HotClient_View"), networkCpePanel);
	    	tabbedMeshPane.setSelectedComponent(networkCpePanel);
	    	isNetworkCpeViewLoaded = true;
	    	tabChanged();
	    	NmsClientLogManager.getLogger().fine("[GUI] :: NmsMainPanel::addCPEViewTab(" + networkCpeShow + ") tab added");
	    	return networkCpePanel;
	    }
	    return null;
  }//Ending of "addCPEViewTab" 

	/**
	 * Settles the local access level of one AP group with a lock request, without touching any
	 * panel. A group already at access 2 is left alone; the outcome mapping is the same as in
	 * refreshApGroup.
	 */
	private void getAccessForApGroup(String groupName) {
		    /*Getting the ftApGroup*/ 
		    apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
			RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
			if (ftApGroup == null){
				NmsClientLogManager.getLogger().fine("MAC: ftApGroup is null for Group " + groupName);
				return;
			}
		    boolean haveRwLock = false;
	       ApResult apResult = null;
			Integer accessLevel;
			try{	
				/*already have rw lock*/
				if (ftApGroup.getAccess() == 2) {
					return;
				}
				/* Try get the rw lock */
				apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);
				accessLevel = (Integer) apResult.getValue();

				if (apResult.getReturnStatus() == true){
					NmsClientLogManager.getLogger().fine("Got a Write lock on Group " + groupName);
					/* set the lock*/
					ftApGroup.setAccess(2);
				}
				else{
					NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Group " + groupName);
					if (accessLevel.intValue() ==  1){
						ftApGroup.setAccess(1);
					}
					else if (accessLevel.intValue() ==  8){
						ftApGroup.setAccess(4);
					}
					else{
						ftApGroup.setAccess(0);
					}
				}
			}
			catch(Exception e){
				ftApGroup.setAccess(4);
				NmsClientLogManager.getLogger().fine("Access denied on Group " + groupName);
			}
	}

	/* Tries to take the write lock on the group and updates its access level
	 * and the lock state of its panel.
	 */
	public void checkAccessForApGroup(String groupName) {
		// Always asks the server for the lock. On refusal the access level follows the server
		// value (1 stays 1, 8 becomes 4, others 0); on success the access level is left as it was.
		// The panel flag is set from the outcome and every view is then refreshed.
		apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		
		RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
		
		if(ftApGroup != null) {
			boolean haveRwLock = false;
			ApResult apResult = null;
			try{
				apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);
				Integer accessLevel = (Integer) apResult.getValue();

				if (apResult.getReturnStatus() == false){
					NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Group " + groupName);
					if (accessLevel.intValue() ==  1){
						ftApGroup.setAccess(1);
					}
					else if (accessLevel.intValue() ==  8){
						ftApGroup.setAccess(4);
					}
					else{
						ftApGroup.setAccess(0);
					}
				}
				else {
					haveRwLock = true;
				}
			}
			catch(Exception e){
				ftApGroup.setAccess(4);
				NmsClientLogManager.getLogger().fine("Access denied on Group " + groupName);
			}
			if(getApGroupPanel(-1, groupName) != null) {
				getApGroupPanel(-1, groupName).setHaveRwLock(haveRwLock);
				
			}
		}
		
		refreshAllViews();		
	}

	/* Re-checks the write lock on every group that currently has write access.
	 */
	public void checkAccessOnAllApGroups() {
		// Rechecks only groups at access 2. A group that lost its lock drops to 1, 4 or 0 by the
		// server value, a thrown exception sets 4, and the panel's lock flag follows the outcome.
		apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		
		for (RenratorApGroup ftApGroup : apGroupCollection.values()) {
			String groupName = ftApGroup.getGroupName();
			if (ftApGroup.getAccess() != 2) {
				continue;
			}
			boolean haveRwLock = false;
			ApResult apResult = null;
			try{
				
					apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);
					Integer accessLevel = (Integer) apResult.getValue();
					
	
					if (apResult.getReturnStatus() == false){
						NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Group " + groupName);
						if (accessLevel.intValue() ==  1){
							ftApGroup.setAccess(1);
						}
						else if (accessLevel.intValue() ==  8){
							ftApGroup.setAccess(4);
						}
						else{
							ftApGroup.setAccess(0);
						}
					}
					else {
						haveRwLock = true;
					}
			}
			catch(Exception e){
				ftApGroup.setAccess(4);
				
				NmsClientLogManager.getLogger().fine("Access denied on Group " + groupName);
			}
			if(getApGroupPanel(-1, groupName) != null) {
			getApGroupPanel(-1, groupName).setHaveRwLock(haveRwLock);
			}
		}
		refreshAllViews();		
	}

	/* Logs out of the AP group.
	 */
	public boolean logoffApGroup(String apGroupName){
	    /*
	     * AP logout is blocked while the upgrade window is showing.
	     */
		if (ImageUpgradeDialog.getInstance().isShowing()) {
			// Logging out is refused while the upgrade dialog is visible, with an error dialog on
			// the main frame.
			Frame topFrame = NmsView.getInstance();
			JOptionPane.showMessageDialog(topFrame,
					Utils.getBundleString("Close_the_upgrade_window_and_try_logout"),
					Utils.getBundleString("Logout_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

	    NmsResult	nmsResult = null;
		boolean returnValue = false;

		// Without an open tab there is nothing to log out of, and the call reports failure.
		NmsApPanel apGrpPanel = getApGroupPanel(-1, apGroupName);
		if(apGrpPanel == null) {
			return false;
		}
		
		try{
			// The panel's AP list is sent along with the group name and client id.
			nmsResult = NmsRmiUtil.getRmiRemoteObject().logOffApGroup(apGroupName, apGrpPanel.getApGroupList(), RenratorUtil.getClientId());

			if (nmsResult.getReturnStatus() == true){
				boolean integratedApPresent = false;
				
					// Looks for an AP of this group whose parent node IP resolves to a known mesh
					// node; finding one keeps the group's write lock held after logout.
					for (ApNode apNode : apNodeCollection.values()) {
		            	String grpName = apNode.getApSysConfig().getApGroupName();
		            	if(!grpName.equals(apGroupName)){
		            		continue;
		            	}
			            	
		            	int parentNodeIp = apNode.getApSysConfig().getParentNodeIpAddr();
			            NmsNode parentNode = RenratorUtil.getNmsNodeForIp(parentNodeIp);
			            if(parentNode != null){
			            	integratedApPresent = true;
			            	break;
			            }
			        }
				
				
				if(!integratedApPresent){
					releaseLockForApGroup(apGroupName);
				}
				 
				// The network-manager view records access 4 for the group once logout succeeds.
				NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(apGroupName);
				if (ntMgrViewInfo != null){
				  ntMgrViewInfo.setViewAccess(4);
				}
				  
				returnValue = true;
	    		NmsClientLogManager.getLogger().fine("Logged out of AP Group " + apGroupName);
			}else{
	    		returnValue = false;
	    		NmsClientLogManager.getLogger().fine("Failed to logout of AP Group " + apGroupName);
	    	}
		}
		catch(Exception e){
			e.printStackTrace();
		}
    	// False when the server refuses or any exception is thrown.
    	return returnValue;
	}

	/* Try to acquire the write lock on an ap group, offering a forced
	 * acquire when another user holds it.
	 */
	
	public void acquireLockForApGroup(String groupName) {
		// The group list is fetched fresh, and an unknown group ends the call with no dialog.
		apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
		if (ftApGroup == null){
			return;
		}
		
		ApResult apResult = null;
		NmsApPanel apGrpPanel = getApGroupPanel(-1, groupName);
		try{
			// First a normal lock request; on success the panel and local access switch to
			// read/write at once.
			apResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200);

			if (apResult.getReturnStatus() == true){
				if (apGrpPanel != null){
				  apGrpPanel.setHaveRwLock(true);
				}
				NmsClientLogManager.getLogger().fine("Got a Write lock on ApGroup " + groupName);
				ftApGroup.setAccess(2);
			}
			else{ 
			  NmsClientLogManager.getLogger().fine("Failed to get a Write lock on ApGroup " + groupName);
			  /* If someone else has the group overridden, report who that is */
			  if (apResult.getErrorCode() == 1008){
				  String message = Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.")
						  + " " + Utils.getBundleString("User_logged_in_the_ApGroup_is") + " (" + apResult.getReturnMessage() + ")"
						  + ".\nDo you wish to try to force acquire the lock?\n\nOPTIONAL: Send a message with force request";
				  String answer = JOptionPane.showInputDialog(this, 
	                    message,
	                    Utils.getBundleString("Error"),
	                    JOptionPane.ERROR_MESSAGE);
				  
				/* If the "answer" is null, we don't need to take any action since the user
				 * closed the force-acquire window. */
				  
				  if(answer != null) {
					  // The force message is capped at 120 characters, e.g. a 150-character note
					  // is cut to its first 120.
					  if (answer.length() > 120){
						  answer = answer.substring(0, 120);
					  }
					  apResult = NmsRmiUtil.getRmiRemoteObject().forceAcquireReadWriteLockForApGroup(groupName, RenratorUtil.getClientId(), 1200,answer);
					  if (apResult.getReturnStatus() == true){
						  if (apGrpPanel != null){
							  apGrpPanel.setHaveRwLock(true);
						  }
						  NmsClientLogManager.getLogger().fine("Got a Write lock on ApGroup " + groupName);
						  ftApGroup.setAccess(2);
					  }
					  else if (apResult.getErrorCode() == 1008){
						  /* If someone else has the group overridden, report who that is */
						  if (apResult.getReturnMessage().trim().length() > 0){
		                      JOptionPane.showMessageDialog(this,
		                              Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.") + " " +
		                              apResult.getReturnMessage(),
		                              Utils.getBundleString("Error"),
		                              JOptionPane.ERROR_MESSAGE);
							  }else{
						      // The wait dialog and its timer are keyed by the current mesh id,
						      // which is -1 when no mesh or AP group is current.
						      int meshId = getCurMeshId();
						      NmsMeshPanel meshPanel = getMeshPane(meshId);
				              final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
				              dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				              dialog.setMessageString("Force request sent.  Response may take up to 30 seconds"); //$NON-NLS-1$
				              // Swing timer delays are in milliseconds, so this fires once after
				              // 60 seconds; it hides the dialog and reports a timeout only if the
				              // dialog is still up by then.
				              Timer writeLockTimer = new Timer(60000, new ActionListener(){
					      		public void actionPerformed(ActionEvent evt){
					      			/* If we're still waiting, kill the waiting GUI since something went wrong */
					      			if (ConfigProgressDialog.getProgressDialogUp(meshId)){
					      				dialog.setVisible(false);
					                      JOptionPane.showMessageDialog(NmsMainPanel.this,
					                              Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.") + " " +
					                              "Force request timed out.",
					                              Utils.getBundleString("Error"),
					                              JOptionPane.ERROR_MESSAGE);
					      			}
					      		}
					      	});
				              
				              
				              // The timer goes to the current mesh panel when there is one,
				              // otherwise to this group's AP panel.
				              if (meshPanel != null){
				                meshPanel.setWriteLockTimer(writeLockTimer);
				              }
				              else{
				                NmsApPanel apPanel = getApGroupPanel(-1, groupName);
				                if (apPanel != null){
				                  apPanel.setWriteLockTimer(writeLockTimer);
				                }
				              }

				      		writeLockTimer.setRepeats(false);
				      		writeLockTimer.start();
				              dialog.setVisible(true);
						 }
					  }
					else{
	                  // Any other refusal of the force request shows the server's message after
	                  // the generic failure text when it is not null.
	                  String reasonString = "";
	                  if (apResult.getReturnMessage() != null){
	                    reasonString = " " + apResult.getReturnMessage();
	                  }
					  JOptionPane.showMessageDialog(this,
							  Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.") + reasonString,
							  Utils.getBundleString("Error"),
							  JOptionPane.ERROR_MESSAGE);
					}
				  } //end --if(answer != null)
				}else{
	                // Refusals other than 1008 skip the force offer and show the reason directly.
	                String reasonString = "";
	                if (apResult.getReturnMessage() != null){
	                  reasonString = " " + apResult.getReturnMessage();
	                }
					  JOptionPane.showMessageDialog(this,
							  Utils.getBundleString("Failed_to_Acquire_Write_access_on_ApGroup.") + reasonString,
							  Utils.getBundleString("Error"),
							  JOptionPane.ERROR_MESSAGE);
				}
			}
			// The network-manager view is synced to the group's access level after every attempt,
			// successful or not.
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
			if ((ntMgrViewInfo != null) && (ftApGroup != null)){
			  ntMgrViewInfo.setViewAccess(ftApGroup.getAccess());
			}
			  
			// When an AP graph is on screen the AP network view is switched again so menus and
			// title follow the new access.
			if (getGraphPanel() instanceof ApGraphPanel){
			  NmsView.getInstance().switchToApNetwork(groupName, false);
			}
			
		}
		catch(Exception e){
			NmsClientLogManager.getLogger().fine("Access denied on ApGroup " + groupName);
			// Any exception in the remote calls or dialogs ends with an access-denied dialog.
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("Access_denied_on_ApGroup"),
					Utils.getBundleString("Error"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void releaseLockForApGroup(String groupName){
	    ApResult apResult = null;
	    // Uses the group list as last fetched, without a fresh remote call; an unknown group ends
	    // the call quietly.
	    RenratorApGroup ftApGroup = apGroupCollection.get(groupName);
	    if (ftApGroup == null){
	      return;
	    }
	    
		try{
		    NmsApPanel apGrpPanel = getApGroupPanel(-1, groupName);
		    apResult = NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForApGroup(groupName,RenratorUtil.getClientId());
		    if (apResult.getReturnStatus() == true){
				if (apGrpPanel != null){
				  apGrpPanel.setHaveRwLock(false);
				}
				  
	        NmsClientLogManager.getLogger().fine("Released lock on Ap Group " + groupName);
			// After a release the group is read-only (access 1) and the network-manager view
			// copies that level.
			ftApGroup.setAccess(1);
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
			if ((ntMgrViewInfo != null) && (ftApGroup != null)){
			  ntMgrViewInfo.setViewAccess(ftApGroup.getAccess());
			}
			  
			if (getGraphPanel() instanceof ApGraphPanel){
			  NmsView.getInstance().switchToApNetwork(groupName, false);
			}
		    }
		    else{
		    	JOptionPane.showMessageDialog(this,
		    	        Utils.getBundleString("Failed_to_release_write_access_on_ApGroup") + " :" + groupName, 
		                Utils.getBundleString("Error"),
		                JOptionPane.ERROR_MESSAGE);
		    	NmsClientLogManager.getLogger().fine("Failed to release lock on Group " + groupName);
		    }
		}
		catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(this,
			    Utils.getBundleString("Failed_to_release_write_access_on_ApGroup") + " :" + groupName,
		        Utils.getBundleString("Error"),
		        JOptionPane.ERROR_MESSAGE);
		}
	}
	
    public void acquireLockForController(final int ctrlId) {
        // The collection is refetched only if it was not ready, and the controller is looked up by
        // its id as a string.
        if (!ctrlCollection.isInitialized()) {
            ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
        }
        final RenratorController ftCtrl = ctrlCollection.get(Integer.toString(ctrlId));
        if (ftCtrl == null) return;

        ControllerResult ctrlResult = null;
        try {
            // ask the remote server for a read/write lock for the controller panel
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId(), 20 * 60);
            if (ctrlResult.getReturnStatus()) {
                // This is my lock for the controller panel
                getControllerPane(ctrlId).setHaveRwLock(true);
                // access level 2: read/write
                ftCtrl.setAccess(2);
                NmsClientLogManager.getLogger().fine("Got a Write lock on Controller " + ctrlId);
            } else {
                NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Controller " + ctrlId);
                // error 1008: the lock is held by another client
                if (ctrlResult.getErrorCode() == 1008) {        
                	// Same force flow as for meshes and AP groups: a cancelled dialog returns null
                	// and nothing more happens, and typed text is capped at 120 characters and
                	// sent with the force request.
                	String answer = 
                		JOptionPane.showInputDialog(
                				this,
                				Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") + " "
                				+ "This controller is being managed by " + 
                				" (" + ctrlResult.getReturnMessage() + ")" + 
                				".\n" +
                				"Do you wish to try to force acquire the lock?\n" +
                				"\n" +
                				"OPTIONAL: Send a message with force request",
                				Utils.getBundleString("Error"), 
                        JOptionPane.ERROR_MESSAGE);       
                	
        			if (answer != null) {
        				if (answer.length() > 120) {
        					answer = answer.substring(0, 120);
        				}
                    ctrlResult = NmsRmiUtil.getRmiRemoteObject().forceAcquireReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId(), 20 * 60, answer);
                    if (ctrlResult.getReturnStatus()) {
                    	getControllerPane(ctrlId).setHaveRwLock(true);
                        ftCtrl.setAccess(2);
                        NmsClientLogManager.getLogger().fine("Got a Write lock on Controller " + ctrlId);
                    } else {
    					// still busy after a force attempt: show the returned message,
    					// or wait for the answer to the force request when there is none
    					if (ctrlResult.getErrorCode() == 1008) {					
    						if (ctrlResult.getReturnMessage().trim().length() > 0) {
    	                        JOptionPane.showMessageDialog(this, 
    	                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") + " " + 
    	                        		ctrlResult.getReturnMessage(),
    	                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);					
    						}
    						else {
								// The wait dialog is keyed by the current mesh id while the
								// 60-second timer is handed to the controller's own panel.
								int meshId = getCurMeshId();
								final NmsControllerPanel ctrlPanel = getControllerPane(ctrlId);	
	    						final ConfigProgressDialog dialog =
	    							ConfigProgressDialog.getInstance(meshId, true);    					
	    						dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    						
	    						dialog.setMessageString("Force request sent.  Response may take up to 30 seconds");
	    						
	    						Timer writeLockTimer = new Timer(60000, 
	    						new ActionListener() {
	    								public void actionPerformed(ActionEvent evt) {
	    									if (ConfigProgressDialog.getProgressDialogUp(meshId)) {
	    										dialog.setVisible(false);        										
	    				                        JOptionPane.showMessageDialog(NmsMainPanel.this, 
	    				                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") +
	    				                                " " + "Force request timed out."
	    				                                , 
	    				                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);		                        			
	    									}
	    								}
	    							});

	    						ctrlPanel.setWriteLockTimer(writeLockTimer);
	    							writeLockTimer.setRepeats(false);
	    							writeLockTimer.start();
	    							dialog.setVisible(true);		
    						}
    					}
    					else {
    						String reasonString = "";
    						if (ctrlResult.getReturnMessage() != null) reasonString = " " + ctrlResult.getReturnMessage();
                        JOptionPane.showMessageDialog(this, 
                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") + reasonString, 
                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
    					}
                    }
				}
                }
                else {
                	String reasonString = "";
                	if (ctrlResult.getReturnMessage() != null) reasonString = " " + ctrlResult.getReturnMessage();
                    JOptionPane.showMessageDialog(this, 
                    		Utils.getBundleString("Failed_to_Acquire_Write_access_on_Controller.") + reasonString, 
                            Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (Exception e) {
            // Every failure in this method, including the dialogs, ends in the access-denied
            // message.
            NmsClientLogManager.getLogger().fine("Access denied on Controller " + ctrlId);
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_denied_on_Mesh"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void releaseLockForController(int ctrlId) {
        RenratorController ftCtrl = ctrlCollection.get(Integer.toString(ctrlId));
        if (ftCtrl == null) return;

        ControllerResult ctrlResult = null;
        try {
        	// ask the remote server to release our read/write lock 
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId());
            // On success the panel loses its lock flag, the status bar and controller view are
            // updated, and only then does the local access drop to 1.
            if (ctrlResult.getReturnStatus()) {
                getControllerPane(ctrlId).setHaveRwLock(false);
                NmsClientLogManager.getLogger().fine("Released lock on Controller " + ctrlId);
                NmsView.getInstance();
				NmsView.setStatus("Released lock on Controller " + ctrlId);
				NmsView.getInstance().switchToContoller(ctrlId, false);

                // no lock now: read-only access
                ftCtrl.setAccess(1);
            } else {
                // Both a refusal and an exception produce the release-failed dialog.
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_Controller"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                NmsClientLogManager.getLogger().fine("Failed to release lock on Controller " + ctrlId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_Controller"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Same acquire and force flow as for controllers, with the mobility mesh view told about the
     * lock change.
     */
    public void acquireLockForCis(final int cisId) {
        if (!cisCollection.isInitialized()) {
            cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
        }
        final RenratorCis ftCis = cisCollection.get(Integer.toString(cisId));
        if (ftCis == null) return;

        CisResult cisResult = null;
        try {
            // ask the remote server for a read/write lock for the CIS panel
            cisResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCis(cisId, RenratorUtil.getClientId(), 20 * 60);
            if (cisResult.getReturnStatus()) {
                // This is my lock for the CIS panel
                getCisPane(cisId).setHaveRwLock(true);
                ftCis.setAccess(2);
                // A mobility mesh view, when open, is switched to read/write and its title
                // refreshed to match the new lock.
                if (MobilityView.getMeshViewInstance() != null) {
            		MobilityView.getMeshViewInstance().setRwAllowed(true);
            		MobilityView.getMeshViewInstance().updateTitle(true);
            	}
                Debug.print("Got a Write lock on Cis " + cisId);
            } else {
                Debug.print("Failed to get a Write lock on Cis " + cisId);
                // error 1008: the lock is held by another client
                if (cisResult.getErrorCode() == 1008) {           	
                	String answer = 
        				JOptionPane.showInputDialog(this,
                				Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") + " "
                				+ "This controller is being managed by " + 
                				" (" + cisResult.getReturnMessage() + ")" + 
                				".\n" +
                				"Do you wish to try to force acquire the lock?\n" +
                					"\n" +
                					"OPTIONAL: Send a message with force request",
                					Utils.getBundleString("Error"), 
    		                        JOptionPane.ERROR_MESSAGE);       
                	
					if (answer != null) {
						if (answer.length() > 120) {
							answer = answer.substring(
										0, 120
									 );
						}
	                    cisResult = NmsRmiUtil.getRmiRemoteObject().forceAcquireReadWriteLockForCis(cisId, RenratorUtil.getClientId(), 20 * 60, answer);
	                    if (cisResult.getReturnStatus()) {
	                    	getCisPane(cisId).setHaveRwLock(true);
	                        ftCis.setAccess(2);
	                        if (MobilityView.getMeshViewInstance() != null) {
	                    		MobilityView.getMeshViewInstance().setRwAllowed(true);
	                    		MobilityView.getMeshViewInstance().updateTitle(true); 
	                    	}
	                        Debug.print("Got a Write lock on CIS " + cisId);
	                    } else {
	    					// still busy after a force attempt: show the returned message,
	    					// or wait for the answer to the force request when there is none
	    					if (cisResult.getErrorCode() == 1008) {					
	    						if (cisResult.getReturnMessage().trim().length() > 0) {
	    	                        JOptionPane.showMessageDialog(this, 
	    	                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") + " " +
	    	                        		cisResult.getReturnMessage(),
	    	                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);					
	    						}
	    						else {
									// As for controllers, the wait dialog uses the current mesh id
									// and the timer goes to the CIS panel.
									int meshId = getCurMeshId();
									final NmsCisPanel ctrlPanel = getCisPane(cisId);	
		    						final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);    					
		    						dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		    						dialog.setMessageString("Force request sent.  Response may take up to 30 seconds");            					
		    						Timer writeLockTimer = new Timer(60000, 
		    								new ActionListener() {
		    									public void actionPerformed(ActionEvent evt) {
		    										if (ConfigProgressDialog.getProgressDialogUp(meshId)) {
		    											dialog.setVisible(false);        										
		    					                        JOptionPane.showMessageDialog(NmsMainPanel.this, 
		    					                        		Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") +
		    					                                " " + "Force request timed out."
		    					                                , 
		    					                                Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);		                        			
		    										}
		    									}
		    								});
	
		    						ctrlPanel.setWriteLockTimer(writeLockTimer);
	    							writeLockTimer.setRepeats(false);
	    							writeLockTimer.start();
	    							dialog.setVisible(true);		    						
			    						}
	    						}
	    					else {
	    						String reasonString = "";
	    						if (cisResult.getReturnMessage() != null) reasonString = " " + cisResult.getReturnMessage();
								JOptionPane.showMessageDialog(this, 
				                		Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") + reasonString, 
				                        Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
							}
					}
                }
                }
				else {
	                	String reasonString = "";
	                	if (cisResult.getReturnMessage() != null) reasonString = " " + cisResult.getReturnMessage();
	                    JOptionPane.showMessageDialog(this, 
	                    		Utils.getBundleString("Failed_to_Acquire_Write_access_on_CIS.") + reasonString, 
	                            Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				}
            }
        } catch (Exception e) {
            // Exceptions end in the CIS access-denied dialog.
            Debug.print("Access denied on CIS " + cisId);
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_denied_on_CIS"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void releaseLockForCis(int ctrlId) {
        RenratorCis ftCtrl = cisCollection.get(Integer.toString(ctrlId));
        if (ftCtrl == null) return;

        CisResult ctrlResult = null;
        try {
        	// ask the remote server to release our read/write lock 
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForCis(ctrlId, RenratorUtil.getClientId());
            // On success the panel, status bar and CIS view are updated, the access drops to 1,
            // and any open mobility windows are closed.
            if (ctrlResult.getReturnStatus()) {
                getCisPane(ctrlId).setHaveRwLock(false);
                Debug.print("Released lock on CIS " + ctrlId);
                NmsView.getInstance();
				NmsView.setStatus("Released lock on FMC " + ctrlId);
				NmsView.getInstance().switchToCis(ctrlId, false);

                // no lock now: read-only access
                ftCtrl.setAccess(1);
                
                
                if (MobilityView.getMobilityViewInstance() != null) {
                	MobilityView.getMobilityViewInstance().doClose();
                }
                if (MobilityView.getMeshViewInstance() != null) {
                	MobilityView.getMeshViewInstance().doClose();
                }
                // The read-only switch applies only if a mesh view instance is still reported
                // after the close calls above.
                if (MobilityView.getMeshViewInstance() != null) {
                	MobilityView.getMeshViewInstance().setRwAllowed(false);
                	MobilityView.getMeshViewInstance().updateTitle(true);
                }
                
            } else {
                // A refusal and an exception both show the release-failed dialog.
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_CIS"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                Debug.print("Failed to release lock on FMC " + ctrlId);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_CIS"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void checkAccessOnAllControllers() {

        if (!ctrlCollection.isInitialized()) {
            ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
        }

        // Only controllers at access 2 are rechecked. A granted request leaves everything as it
        // is; a refusal sets access 1 or 0 by the server value, clears the panel's lock flag and
        // closes the mobility windows.
        for (RenratorController ftCtrl : ctrlCollection.values()) {
            int ctrlId = ftCtrl.getCtrlId();
            // only controllers we hold read/write access on are rechecked
            if (ftCtrl.getAccess() != 2) {
                continue;
            }
            boolean haveRwLock = false;
            ControllerResult ctrlResult = null;
            try {
                // ask the remote server for a read/write lock for the controller panel
                ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId(), 20 * 60);
                Integer accessLevel = (Integer) ctrlResult.getValue();
                if (ctrlResult.getReturnStatus()) {
                    // This is my lock for the controller panel
                    haveRwLock = true;
                    continue;
                } else {
                    NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Controller " + ctrlId);
                    if (accessLevel.intValue() == 1) {
                        ftCtrl.setAccess(1);
                    } else  {
                    	ftCtrl.setAccess(0);
                    }
                    NmsControllerPanel lostCtrlPanel = getControllerPane(ctrlId);
                    if (lostCtrlPanel != null) {
                        lostCtrlPanel.setHaveRwLock(false);
                    }
                    if (MobilityView.getMobilityViewInstance() != null) {
                    	MobilityView.getMobilityViewInstance().doClose();
                    }
                    if (MobilityView.getMeshViewInstance() != null) {
                    	MobilityView.getMeshViewInstance().doClose();
                    }
                    if (MobilityView.getMeshViewInstance() != null) {
                    	MobilityView.getMeshViewInstance().setRwAllowed(false);
                    	MobilityView.getMeshViewInstance().updateTitle(true);
                    }
                    continue;
                }
            }
            catch (Exception e) {
                ftCtrl.setAccess(0);
                NmsClientLogManager.getLogger().fine("Access denied on Controller " + ctrlId);
            }
        }
        refreshAllViews();
    }

    public void checkAccessOnAllCis() {

        if (!cisCollection.isInitialized()) {
            cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
        }

        // Same recheck for CIS units at access 2; a refusal or exception marks the mobility mesh
        // view read-only instead of closing it.
        for (RenratorCis ftCtrl : cisCollection.values()) {
            int ctrlId = ftCtrl.getCisId();
            // only CIS units we hold read/write access on are rechecked
            if (ftCtrl.getAccess() != 2) {
                continue;
            }
            boolean haveRwLock = false;
            CisResult ctrlResult = null;
            try {
                // ask the remote server for a read/write lock for the CIS panel
                ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCis(ctrlId, RenratorUtil.getClientId(), 20 * 60);
                Integer accessLevel = (Integer) ctrlResult.getValue();
                if (ctrlResult.getReturnStatus()) {
                    // This is my lock for the CIS panel
                    haveRwLock = true;
                    continue;
                } else {
                    Debug.print("Failed to get a Write lock on CIS " + ctrlId);
                    if (accessLevel.intValue() == 1) {
                        ftCtrl.setAccess(1);
                     } else  {
                    	ftCtrl.setAccess(0);
                    }
                    NmsCisPanel lostCisPanel = getCisPane(ctrlId);
                    if (lostCisPanel != null) {
                        lostCisPanel.setHaveRwLock(false);
                    }
                    if (MobilityView.getMeshViewInstance() != null) {
                		MobilityView.getMeshViewInstance().setRwAllowed(false);
                		MobilityView.getMeshViewInstance().updateTitle(true);
                		
                	}
                    continue;
                }
            }
            catch (Exception e) {
                ftCtrl.setAccess(0);
                if (MobilityView.getMeshViewInstance() != null) {
            		MobilityView.getMeshViewInstance().setRwAllowed(false);
            		MobilityView.getMeshViewInstance().updateTitle(true);
            	}
                Debug.print("Access denied on Cis " + ctrlId);
            }
        }
        refreshAllViews();
    }
    
    /**
     * Looks up the controller and requests its lock again to settle the access level. Only when
     * addTab is true and RenratorUtil.isModeHotviewLite() is false does it return the tab,
     * creating it if needed. Otherwise, or when the controller is unknown, it returns null.
     */
    public NmsControllerPanel refreshController(int ctrlId, boolean addTab) {
        if (!ctrlCollection.isInitialized()) {
            ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
        }
        
        final RenratorController ftCtrl = ctrlCollection.get(Integer.toString(ctrlId));
        if (ftCtrl == null) {
        	NmsClientLogManager.getLogger().fine("MAC: ftCtrl is null for ctrlId " + ctrlId);
        	return null;
        }

        boolean haveRwLock = false;
        ControllerResult ctrlResult = null;
        try {
            // ask the remote server for a read/write lock for the controller panel
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCtrl(ctrlId, RenratorUtil.getClientId(), 20 * 60);
            // The server reports its access level in the result value; it is read before the
            // status check because the refusal branch needs it.
            Integer accessLevel = (Integer) ctrlResult.getValue();
            if (ctrlResult.getReturnStatus()) {
                NmsClientLogManager.getLogger().fine("Got a Write lock on Controller " + ctrlId);
                ftCtrl.setAccess(2);
                haveRwLock = true;
            } else {
                NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Controller " + ctrlId);
                if (accessLevel.intValue() == 1) {
                    ftCtrl.setAccess(1);
                } else  {
                	// no access: no tab for this controller
                	ftCtrl.setAccess(0);
                	addTab = false;
                }
            }
        }
        catch (Exception e) {
            ftCtrl.setAccess(0);
            NmsClientLogManager.getLogger().fine("Access denied on Controller " + ctrlId);
        }
        if (addTab && (!RenratorUtil.isModeHotviewLite())) {
        	final int controllerId = ftCtrl.getCtrlId();
	        // Lookup and add are guarded by the per-controller lock string, so concurrent calls
	        // for one id add at most one tab; an existing visible tab is returned unchanged.
	        synchronized(getLockOnCtrl(ctrlId)) {
	        	NmsControllerPanel nmsCtrlPanel = getTabbedControllerPane(ctrlId);
	        	if (nmsCtrlPanel == null) {
	        		nmsCtrlPanel = new NmsControllerPanel(controllerId, haveRwLock);
	        		// The title gets the read-only prefix when haveRwLock is false.
	        		tabbedMeshPane.add(getTitleString(ftCtrl, nmsCtrlPanel, controllerId), nmsCtrlPanel);
	        		NmsClientLogManager.getLogger().fine("CtrlId: added tab for " + ftCtrl);
	        		Debug.print("CtrlId: added tab for " + ftCtrl);
	        	}
	        	return nmsCtrlPanel;
	        }
        }
        return null;
    }
    
    public NmsCisPanel refreshCis(int ctrlId, boolean addTab)
    {
        if (! cisCollection.isInitialized())
            cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
        
        RenratorCis ftCtrl = cisCollection.get(Integer.toString(ctrlId));
        if(ftCtrl == null) {
            NmsClientLogManager.getLogger().fine("MAC: ftCis is null for ctrlId " + ctrlId);
            return null;
        }

        boolean haveRwLock = false;
        CisResult ctrlResult = null;
        try {
        	// 1200 here equals the 20 * 60 used by the other CIS lock calls.
        	ctrlResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForCis(ctrlId, RenratorUtil.getClientId(), 1200);
            Integer accessLevel = (Integer) ctrlResult.getValue();

            // access levels: 2 = read-write, 1 = read-only, 0 = no access
            if (ctrlResult.getReturnStatus()) {
                Debug.print("Got a Write lock on CIS " + ctrlId);
                ftCtrl.setAccess(2); 	
                if(MobilityView.getMeshViewInstance() != null) {    //reset permission for rw lock
                    MobilityView.getMeshViewInstance().setRwAllowed(true);
                    MobilityView.getMeshViewInstance().updateTitle(true);
                }
                haveRwLock = true;
            }
            else {
                Debug.print("Failed to get a Write lock on CIS " + ctrlId);
                if (accessLevel.intValue() == 1) { 
                    ftCtrl.setAccess(1);
                }
                else { 
                    ftCtrl.setAccess(0);	
                    addTab = false;
                }
                // Any refusal, read-only or not, tells an open mobility mesh view that writing is
                // not allowed.
                if(MobilityView.getMeshViewInstance() != null) {    //reset permission for rw lock
                    MobilityView.getMeshViewInstance().setRwAllowed(false); 
                    MobilityView.getMeshViewInstance().updateTitle(true);
                }
            }        		
        }
        catch (Exception e) {
            ftCtrl.setAccess(0);	
            if(MobilityView.getMeshViewInstance() != null) {    //reset permission for rw lock
                MobilityView.getMeshViewInstance().setRwAllowed(false); 
                MobilityView.getMeshViewInstance().updateTitle(true);
            }
            Debug.print("Access denied on CIS " + ctrlId);
        }

        if (addTab && !RenratorUtil.isModeHotviewLite()) {  
            int controllerId = ftCtrl.getCisId();

            // Same per-id guard as for controllers. getCisPane also finds hidden panels, so a
            // hidden CIS is returned without being re-added.
            synchronized(getLockOnCis(ctrlId)){
                NmsCisPanel nmsCtrlPanel = getCisPane(ctrlId);
                if(nmsCtrlPanel == null) {
                    nmsCtrlPanel = new NmsCisPanel(controllerId, haveRwLock);
                    tabbedMeshPane.add(getTitleString(ftCtrl, nmsCtrlPanel, controllerId), nmsCtrlPanel);
                    Debug.print("CtrlId: added tab for " + ftCtrl);
                }
                return nmsCtrlPanel;
            }

        }
        return null;
    }

    public void checkAccessOnAllMeshes()
    {
        if (! meshCollection.isInitialized())
            meshCollection = RenratorNMS.getRemoteMeshCollection();

        for (RenratorMesh ftMesh : meshCollection.values()) {
            int meshId = ftMesh.getMeshId();

            // Only meshes held at access 2 are rechecked. A refusal drops them to 1 or 0 by the
            // server value, an exception drops them to 0, and the mesh panel's lock flag follows
            // the outcome.
            if(ftMesh.getAccess() == 2) {
                boolean haveRwLock = false;
                NmsResult nmsResult = null;
                try {
                    nmsResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForMesh(meshId, RenratorUtil.getClientId(), 1200);
                    Integer accessLevel = (Integer) nmsResult.getValue();

                    if (! nmsResult.getReturnStatus()) {
                        NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Mesh " + meshId);
                        if (accessLevel.intValue() == 1) 
                            ftMesh.setAccess(1);
                        else 
                            ftMesh.setAccess(0);	
                    } 
                    else
                        haveRwLock = true;
                }
                catch (Exception e) {
                    ftMesh.setAccess(0);	
                    NmsClientLogManager.getLogger().fine("Access denied on mesh " + meshId);	
                }
                
                getMeshPane(meshId).setRwLock(haveRwLock);
            }

        }

        // The current mesh view is switched again so its menus follow any lost lock.
        if(curMeshPanel != null) {
            int curMeshId = curMeshPanel.getMeshId();
            NmsView.getInstance().switchToMesh(curMeshId, false);
        }

        refreshAllViews();
    }

    private NmsMeshPanel refreshMesh(int meshId, boolean addTab)
    {
        if (! meshCollection.isInitialized())
            meshCollection = RenratorNMS.getRemoteMeshCollection();

        RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
        if(ftMesh == null) {
            NmsClientLogManager.getLogger().fine("MAC: ftMesh is null for meshId " + meshId);
            return null;
        }

        boolean haveRwLock = false;
        NmsResult nmsResult = null;
        try {
            nmsResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForMesh(meshId, RenratorUtil.getClientId(), 1200);
            // The server's access level is read and logged before the status check, whether or not
            // the lock was granted.
            Integer accessLevel = (Integer) nmsResult.getValue();

            NmsClientLogManager.getLogger().fine("Access for Mesh " + meshId + " is " + accessLevel.intValue());
            if (nmsResult.getReturnStatus()) {
                NmsClientLogManager.getLogger().fine("Got a Write lock on Mesh " + meshId);
                ftMesh.setAccess(2);	
                haveRwLock = true;
            }
            else {
                NmsClientLogManager.getLogger().fine("Failed to get a Write lock on Mesh " + meshId);
                if (accessLevel.intValue() == 1) 
                    ftMesh.setAccess(1);
                else { 
                    ftMesh.setAccess(0);	
                    addTab = false;
                }
            }
            
            // An existing tab gets the new lock state before a tab is considered, so a refusal
            // downgrades an open panel even when addTab is false.
            NmsMeshPanel nmsMeshPanel = getTabbedMeshPane(meshId);
            if(nmsMeshPanel != null)
                nmsMeshPanel.setRwLock(haveRwLock);
        }
        catch (Exception e) {
            ftMesh.setAccess(0);	
            addTab = false;
            Debug.print("Access denied on mesh " + meshId);	
        }

        if (addTab) {
            ftMesh.getUserMeshId();
            
            // Guarded by the per-mesh lock string so concurrent calls cannot add two tabs for one
            // mesh. Both new and existing visible panels get setRequestAllowed(true) before being
            // returned.
            synchronized(getLockOnMesh(meshId)){
                NmsMeshPanel nmsMeshPanel = getTabbedMeshPane(meshId);
                if(nmsMeshPanel == null) {
                    nmsMeshPanel = new NmsMeshPanel(meshId, haveRwLock);
                    tabbedMeshPane.add(getTitleString(ftMesh, nmsMeshPanel, meshId), nmsMeshPanel);
                    NmsClientLogManager.getLogger().info("NmsMainPanel:: added tab for " + ftMesh + "meshid = " + meshId + ", Mesh Name = " + getTitleString(ftMesh, nmsMeshPanel, meshId));
                }
                nmsMeshPanel.setRequestAllowed(true);
                return nmsMeshPanel;
            }

        }
        return null;
    }

    /**
     * Removes AP group tabs that are no longer available or have no APs,
     * and adds tabs for newly available AP groups.
     */
    public synchronized void refreshApGroupTabs() {
        // Three passes: collect the groups that have APs and are not logged out, collect the group
        // tabs now open, then drop stale tabs and add missing ones. E.g. available {A, B}, open
        // tabs {A, C} with C lacking an open network-manager view: C is removed, B is added, A
        // stays.
        try {
            ArrayList<String> availableGroupList = new ArrayList<String>();
            for(StandaloneApInfo standaloneApInfo : standaloneApMgr.values()) {
                String groupName = standaloneApInfo.getApGroupName();
                // Each group appears once, and groups listed in the logged-out map are left out so
                // their tabs are not recreated.
                if(!availableGroupList.contains(groupName) && !getLoggedOutSApList().containsKey(groupName))
                    availableGroupList.add(groupName);
            }
            ArrayList<String> apGroupTabList = new ArrayList<String>();
            Component componet;
            NmsNetworkApPanel apGroupPane;
            for(int index = 0; index < tabbedMeshPane.getTabCount(); index++) {
                componet = tabbedMeshPane.getComponentAt(index);
                if(componet instanceof NmsNetworkApPanel) {
                    apGroupPane = (NmsNetworkApPanel)componet;
                    for(int i = 0; i < apGroupPane.getTabCount(); i++) {
                        Component c = apGroupPane.getComponentAt(i);
                        // The group view panel is skipped; every other sub-tab is cast to
                        // JSplitPane, and any cast failure is caught by the outer catch.
                        if(c instanceof NmsNtMgrApPanel) {
                            continue;
                        }
                        else {
                            JSplitPane spane = (JSplitPane)c;
                            if(spane instanceof NmsApPanel) {
                                NmsApPanel panel = (NmsApPanel) c;
                                apGroupTabList.add(panel.getApGroupName());
                            }
                        }
                    }
                }
            }
            // The loop walks a copy because tab names are removed from the original list inside
            // it.
            ArrayList<String> tempList = (ArrayList<String>) apGroupTabList.clone();
            for(String groupName : tempList) {
                NmsApPanel panel = getApGroupPanel(-1, groupName);
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
                apGroupCollection.get(groupName);
                boolean removeTab = false;
                // A tab is dropped when its group has no APs left and no open network-manager
                // view, or when its panel lists no APs; the view is then marked closed.
                removeTab = !availableGroupList.contains(groupName) && (ntMgrViewInfo == null || !ntMgrViewInfo.isViewOpen());
                if(removeTab || (panel != null && panel.getApGroupList().size() == 0)) {
                    if(ntMgrViewInfo != null)
                        ntMgrViewInfo.setViewOpen(false);
                    
                    apGroupTabList.remove(groupName);
                    removeApGroupTab(panel);
                    
                }
            }
            for(String groupName : availableGroupList) {
                if(!apGroupTabList.contains(groupName)) {
                    apGroupTabList.add(groupName);
                    // add the tabbed panel corresponding to the above ap group
                    NmsApPanel apPanel = refreshApGroup(groupName,true);
                    if(apPanel != null) 
                        curGraphPanel = apPanel.getApGraphPanel();
                    
                }
            }
            // With the showSAps preference off, the whole AP pane is taken out after the sub-tabs
            // are reconciled.
            if(!isShowSAps())
                removeStandaloneApTab(getApGroupTabbedPane());

        }catch (Exception e) {
            Debug.D1_GUI(e.getMessage());
        }
    }

    private void removeApGroupTab(NmsApPanel panel) {
        // Holding the map's monitor keeps getNmsApGroupPanel from handing out the panel while it
        // is removed. Dropping it from the map means a later open builds a fresh panel; the
        // removed one is disposed.
        synchronized(apPanelMap){
            getApGroupTabbedPane().remove(panel);
            apPanelMap.remove(panel.getApGroupName());
            panel.dispose();
            panel = null;
            // Repoints the current-panel fields, since the removed tab may have been selected.
            tabChanged();
        }
    }

    public void removeMeshTab(int meshId)
    {
        if(RenratorUtil.isModeHotviewLite()){
            Debug.printlnWithLocationInfo("Debug for bug 269", true);
        }

        // getMeshPane also finds hidden panels, so a hidden mesh's panel is disposed as well;
        // tabChanged then repoints the current panel.
        NmsMeshPanel panel = getMeshPane(meshId);
        tabbedMeshPane.remove(panel);
        if(panel != null) {
            panel.dispose();
        }
        panel = null;
        tabChanged();
    }

    public void removeControllerTab(int ctrlId)
    {
        // Controller tabs are removed without dispose, unlike mesh tabs.
        NmsControllerPanel panel = getControllerPane(ctrlId);
        tabbedMeshPane.remove(panel);
        panel = null;
        tabChanged();
    }

    public void removeCisTab(int ctrlId)
    {
        NmsCisPanel panel = getCisPane(ctrlId);
        tabbedMeshPane.remove(panel);
        panel = null;
        tabChanged();
    }

    public boolean logoffMesh(final int meshId)
    {
        if (ImageUpgradeDialog.getInstance().isShowing()) { 
            Frame topFrame=NmsView.getInstance();
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Server-side logout; on success the mesh lock is released with dialogs suppressed, since
        // the working dialog is on screen.
        Runnable mainAction = new Runnable() {
            public void run () 
            {
                NmsResult nmsResult = null;
                boolean returnValue = false;
                try {
                    nmsResult = NmsRmiUtil.getRmiRemoteObject().logOffMeshFromMrm(meshId, RenratorUtil.getClientId());
                    if (nmsResult.getReturnStatus()) {
                        releaseLockForMesh(meshId, false);
                        returnValue = true;
                        NmsClientLogManager.getLogger().fine("Logged out of Mesh " + meshId);
                    }
                    else {
                        returnValue = false;
                        NmsClientLogManager.getLogger().fine("Failed to logout of Mesh " + meshId);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
        };

        // Client-side cleanup: drops the mesh from the network graph, removes its tab, and reports
        // logout in the status bar using the user-facing mesh id when the mesh is still known.
        Runnable timerAction = new Runnable() {
            public void run () 
            {
                NmsClientLogManager.getLogger().fine("Mesh LOGOUT Timer expired so doing logout on client!");
                try {
                    RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
                    RenratorMesh removedMesh =meshCollection.get(""+meshId);
                    NmsView.getInstance().getNetworkGraphPanel().deleteMesh(meshId);
                    removeMeshTab(meshId);
                    if(removedMesh != null)
                    {
                        int userMeshId = removedMesh.getUserMeshId();
                        setStatus("Logout of Mesh " + userMeshId );
                    }
                }
                catch (Exception e) {
                    Debug.error(e);
                }
            }
        };
        
        // The helper receives both runnables with the working-dialog text; its result decides the
        // return value.
        NmsResult result = RenratorActionListenerCollection.showWorkingDialogAndDoOperationWithTimer(meshId, mainAction, timerAction, "Logging out of Mesh...", true);
        return result.getReturnStatus();
    }

    public boolean logoffController(int ctrlId)
    {
        if (ImageUpgradeDialog.getInstance().isShowing()) { 
            Frame topFrame=NmsView.getInstance();
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        ControllerResult ctrlResult = null;
        boolean returnValue = false;
        try {
            // The logout call takes the client id first, then the controller id; a successful
            // logout is followed by releasing the controller lock.
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().logOffController(RenratorUtil.getClientId(), ctrlId);
            if (ctrlResult.getReturnStatus()) {
                releaseLockForController(ctrlId);
                returnValue = true;
                NmsClientLogManager.getLogger().fine("Logged out of Controller " + ctrlId);
            }
            else {
                returnValue = false;
                NmsClientLogManager.getLogger().fine("Failed to logout of Controller " + ctrlId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public boolean logoffCis(int ctrlId)
    {
        if (ImageUpgradeDialog.getInstance().isShowing()) { 
            Frame topFrame=NmsView.getInstance();
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // 0 is JOptionPane.YES_OPTION. Without open mobility windows no question is asked and the
        // logout goes ahead.
        int result = 0; //0 is yes
        if(MobilityView.getMobilityViewInstance() != null || MobilityView.getMeshViewInstance() != null) {
            result = JOptionPane.showConfirmDialog(this,  Utils.getBundleString("Mobility_View_open_FMC_Release_access_warning!"), Utils.getBundleString("Error"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        }
        // No, or closing the dialog (-1), cancels the logout.
        if(result != 0) //Not yes
            return false;

        CisResult ctrlResult = null;
        boolean returnValue = false;
        try {
            ctrlResult = NmsRmiUtil.getRmiRemoteObject().logOffCis(RenratorUtil.getClientId(), ctrlId);
            if (ctrlResult.getReturnStatus()) {
                releaseLockForCis(ctrlId);
                returnValue = true;
                Debug.print("Logged out of Controller " + ctrlId);
            }
            else {
                returnValue = false;
                Debug.print("Failed to logout of Controller " + ctrlId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return returnValue;
    }

    public void viewWriteAccessForApGroup(String groupName)
    {
        try {
            // The owner label is prefixed only when the server reports a current writer; otherwise
            // only the server message is shown.
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForApGroup(groupName);
            String msg = nmsResult.getReturnStatus() ? Utils.getBundleString("Write_Access_is_currently_with_user") + ":" : "";
            JOptionPane.showMessageDialog(this,	msg + nmsResult.getReturnMessage());    
        }
        catch (Exception e) {
            NmsClientLogManager.getLogger().fine("Error while retrieving current write access session info");
        }
    }

    public void viewWriteAccess(int meshId)
    {
        try {
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForMesh(meshId);
            String msg = nmsResult.getReturnStatus() ? Utils.getBundleString("Write_Access_is_currently_with_user") + ":" : "";
            JOptionPane.showMessageDialog(this,	msg + nmsResult.getReturnMessage());
        }
        catch (Exception e) {
            NmsClientLogManager.getLogger().fine("Error while retrieving current write access session info");
        }
    }

    public void viewWriteAccessForController(int ctrlId)
    {
        try {
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForController(ctrlId);
            String msg = nmsResult.getReturnStatus() ? Utils.getBundleString("Write_Access_is_currently_with_user") + ":" : "";
            JOptionPane.showMessageDialog(this,	msg + nmsResult.getReturnMessage());
        }
        catch (Exception e) {
            NmsClientLogManager.getLogger().fine("Error while retrieving current write access session info");
        }
    }

    public void viewWriteAccessForCis(int ctrlId)
    {
        try {
            NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForCis(ctrlId);
            String msg = nmsResult.getReturnStatus() ? Utils.getBundleString("Write_Access_is_currently_with_user") + ":" : "";
            JOptionPane.showMessageDialog(this,	msg + nmsResult.getReturnMessage());
        }
        catch (Exception e) {
            Debug.print("Error while retrieving current write access session info");
        }
    }


    public void acquireLockForMesh(int meshId) {
        if (meshCollection.isInitialized() == false) {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        }
        RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
        if(ftMesh == null)
            return;
        NmsResult nmsResult = null;
        NmsMeshPanel meshPanel = getMeshPane(meshId);
        try {
            // Same acquire flow as the other kinds. The mesh panel is looked up before the remote
            // call and is updated on success.
            nmsResult = NmsRmiUtil.getRmiRemoteObject().acquireReadWriteLockForMesh(meshId, RenratorUtil.getClientId(), 1200);
            if (nmsResult.getReturnStatus()) {
                meshPanel.setRwLock(true);
                ftMesh.setAccess(2);
                NmsClientLogManager.getLogger().fine("Got a " + "Write" + " lock on " + "Mesh" + " " + meshId);
            } else {
                NmsClientLogManager.getLogger().fine("Failed to get a " + "Write" + " lock on " + "Mesh" + " " + meshId);

                if (nmsResult.getErrorCode() == 1008) {

                    // Error 1008 offers a forced acquire. The dialog shows the current owner from
                    // the server message, and a cancelled dialog returns null and ends the
                    // attempt.
                    String answer = JOptionPane
                            .showInputDialog(
                                    this,
                                    Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.")
                                            + " "
                                            + Utils.getBundleString("User_logged_in_the_Mesh_is")
                                            + // User logged in the Mesh is (
                                            " ("
                                            + nmsResult.getReturnMessage()
                                            + ").\n"
                                            + "Do you wish to try to force acquire the lock?\n\n" + "OPTIONAL: Send a message with force request",

                                    Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);

                    if (answer != null) {
                        // Force message capped at 120 characters before it is sent.
                        if (answer.length() > 120) {
                            answer = answer.substring(0, 120);
                        }

                        nmsResult = NmsRmiUtil.getRmiRemoteObject().forceAcquireReadWriteLockForMesh(meshId, RenratorUtil.getClientId(), 1200, answer);
                        if (nmsResult.getReturnStatus()) {
                            meshPanel.setRwLock(true);
                            ftMesh.setAccess(2);
                            NmsClientLogManager.getLogger().fine("Got a " + "Write" + " lock on " + "Mesh" + " " + meshId);
                        } else {
                            if (nmsResult.getErrorCode() == 1008) {
                                if (nmsResult.getReturnMessage().trim().length() > 0) {
                                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.") + " " + nmsResult.getReturnMessage(),
                                            Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                                } else {
                                    // Wait for a response to the force request, giving up after a minute

                                    final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);

                                    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                                    dialog.setMessageString("Force request sent.  Response may take up to 30 seconds");

                                    // 60 * 1000 milliseconds: one minute of waiting before a
                                    // still-visible wait dialog is hidden and a timeout is
                                    // reported.
                                    Timer writeLockTimer = new Timer(60 * 1000, new ActionListener() {
                                        public void actionPerformed(ActionEvent evt) {
                                            if (ConfigProgressDialog.getProgressDialogUp(meshId) == true) {
                                                dialog.setVisible(false);
                                                JOptionPane.showMessageDialog(NmsMainPanel.this,
                                                        Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.") + " " + "Force request timed out.", Utils.getBundleString("Error"),
                                                        JOptionPane.ERROR_MESSAGE);
                                            }
                                        }
                                    });
                                    meshPanel.setWriteLockTimer(writeLockTimer);
                                    writeLockTimer.setRepeats(false);
                                    writeLockTimer.start();
                                    dialog.setVisible(true);
                                }
                            } else {
                                String reasonString = "";
                                if (nmsResult.getReturnMessage() != null) {
                                    reasonString = " " + nmsResult.getReturnMessage();
                                }
                                JOptionPane.showMessageDialog(this,
                                        Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.") + reasonString, Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                            }
                        }
                    }
                } else {
                    String reasonString = "";
                    if (nmsResult.getReturnMessage() != null) {
                        reasonString = " " + nmsResult.getReturnMessage();
                    }
                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("Failed_to_Acquire_Write_access_on_Mesh.") + reasonString, Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (Exception e) {
            NmsClientLogManager.getLogger().fine("Access denied on " + "Mesh" + " " + meshId);
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Access_denied_on_Mesh"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void releaseLockForMesh(int meshId) {
        // Release with error dialogs shown.
        releaseLockForMesh(meshId, true);
    }

    /**
     * showMessage false, as used by logoffMesh, logs failures without dialogs.
     */
    public void releaseLockForMesh(int meshId, boolean showMessage) {
        NmsResult nmsResult = null;
        RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
        if(ftMesh == null)
            return;
        try {
            nmsResult = NmsRmiUtil.getRmiRemoteObject().releaseReadWriteLockForMesh(meshId, RenratorUtil.getClientId());
            // The local access drops to 1 only when the mesh panel is found; without a panel the
            // server release still took effect but nothing local changes.
            if (nmsResult.getReturnStatus()) {
                NmsMeshPanel meshPanel = getMeshPane(meshId);
                if (meshPanel != null) {
                    meshPanel.setRwLock(false);
                    NmsClientLogManager.getLogger().fine("Released lock on " + "Mesh" + " " + meshId);
                    NmsView.getInstance();
                    NmsView.setStatus("Released lock on " + "Mesh" + " " + meshId);

                    NmsView.getInstance().switchToMesh(meshId, false);
                    ftMesh.setAccess(1);
                }
            } else {
                if (showMessage == true) {
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_Mesh"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
                }
                NmsClientLogManager.getLogger().fine("Failed to release lock on " + "Mesh" + " " + meshId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Debug.error(e);
            if (showMessage == true) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Failed_to_release_write_access_on_Mesh"), Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    public void addNmsTreeToolBar() {
        // A new tree panel fills the left side of splitPaneH, followed by a layout pass and a full
        // refresh.
        NmsTreePanel treePanel = NmsTreePanel.getNewInstance();
        splitPaneH.setLeftComponent(treePanel);
        doLayout();
        refreshAllViews();
    }

    public void removeNmsTreeToolBar() {
        if (splitPaneH != null) {
            // Removes the panel returned by NmsTreePanel.getNewInstance() from the left side, then
            // lays out again.
            splitPaneH.remove(NmsTreePanel.getNewInstance());
        }
        doLayout();
    }

    /**
     * The info bar becomes the right side of the outer split, beside the tab area.
     */
    public void addInfoToolBar(FloatableInfoBar floatableInfoBar) {
        infoSplitPane.setRightComponent(floatableInfoBar);
        doLayout();
        refreshAllViews();
    }

    public void removeInfoToolBar(FloatableInfoBar floatableInfoBar) {
        if (infoSplitPane != null) {
            infoSplitPane.remove(floatableInfoBar);
        }
        doLayout();
    }

    public void addFaultToolBar(FloatableFaultBar floatableFaultBar) {
        // The fault bar is placed in the SOUTH slot of this BorderLayout panel, which is also
        // where the status panel was added.
        this.add(floatableFaultBar, BorderLayout.SOUTH);
        doLayout();
        refreshAllViews();
    }

    public void removeFaultToolBar(FloatableFaultBar floatableFaultBar) {
        remove(floatableFaultBar);
        doLayout();
    }

    /**
     * Selects the network tab in full mode only; lite mode has no such tab.
     */
    public void setFocusNetworkView() {
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null && superMeshPanel != null) {
                tabbedMeshPane.setSelectedComponent(superMeshPanel);
            }
        }
    }

    /**
     * Selects the AP group's sub-tab by exact name and stops at the first match; does nothing in
     * lite mode.
     */
    public void setFocusSApTabView(String groupName) {
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null && getApGroupTabbedPane() != null) {
                for (int i = 0; i < getApGroupTabbedPane().getTabCount(); i++) {
                    Component componet = getApGroupTabbedPane().getComponentAt(i);
                    if (componet instanceof NmsApPanel) {
                        NmsApPanel panel = (NmsApPanel) componet;
                        if (panel.getApGroupName().equals(groupName)) {
                            getApGroupTabbedPane().setSelectedComponent(panel);
                            return;
                        }
                    }
                }
            }
        }
    }

    public void setFocusStandAloneAPView() {
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null && getApGroupTabbedPane() != null) {
                tabbedMeshPane.setSelectedComponent(getApGroupTabbedPane());
            }
        }
    }

    /**
     * If the CPE tab preference is off, the show-tab action runs instead of selecting the tab;
     * either way the CPE with this serial number is then selected in the CPE tables.
     */
    public void setFocusCpeView(int cpeSerialNo) {
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null && networkCpePanel != null) {
                if (showCpeViewTab) {
                    tabbedMeshPane.setSelectedComponent(networkCpePanel);
                } else {
                    CpeRenratorActionListenerCollection.setShowCPEViewTabActionPerformed(true);
                }
                networkCpePanel.setSelectedIndexInCpeTables(cpeSerialNo);
            }
        }
    }

    /**
     * Returns false only in full mode when the CIS has no visible tab; lite mode returns true
     * without doing anything.
     */
    public boolean setFocusCisActionPerformed(int cisId) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsCisPanel cisPanel = getTabbedCisPane(cisId);
                if (cisPanel != null) {
                    tabbedMeshPane.setSelectedComponent(cisPanel);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    public boolean setFocusControllerView(int ctrlId) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsControllerPanel ctrlPanel = getTabbedControllerPane(ctrlId);
                if (ctrlPanel != null) {
                    tabbedMeshPane.setSelectedComponent(ctrlPanel);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Same true/false contract as the other focus methods: false only when the mesh has no visible
     * tab in full mode.
     */
    public boolean setFocusMeshView(int meshId) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsMeshPanel meshPanel = getTabbedMeshPane(meshId);
                if (meshPanel != null) {
                    tabbedMeshPane.setSelectedComponent(meshPanel);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * A null node clears the graph and table selections. A mobile node in controller mode with
     * known mobile info is selected by that info and its serial number; any other node is selected
     * by its IP in the graph and both table indexes.
     */
    public boolean setFocusMeshNodeView(int meshId, NmsNode nmsNode) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsMeshPanel meshPanel = getTabbedMeshPane(meshId);
                if (meshPanel != null) {
                    if (nmsNode != null) {
                        ControllerMobileInfo ctrlMobileInfo = meshPanel.getControllerMobileInfoForNodeIpAddr(nmsNode.getNodeIp());

                        // Mobile nodes in controller mode are selected through their mobile info.
                        if (nmsNode.isMobileNode() && nmsNode.isControllerMode() && ctrlMobileInfo != null) {
                            meshPanel.setSelectedMobileNodeInGraphPanel(ctrlMobileInfo);
                            meshPanel.setSelectedIndexInGraphPanel(-1);
                            meshPanel.setSelectedIndexInTables(ctrlMobileInfo.getNodeSerialNo());
                        } else {
                            meshPanel.setSelectedIndexInGraphPanel(nmsNode.getNodeIp());
                            meshPanel.setSelectedIndexInTables(nmsNode.getNodeIp(),nmsNode.getNodeIp());
                            meshPanel.setSelectedMobileNodeInGraphPanel(null);
                        }
                    } else {
                        meshPanel.setSelectedIndexInGraphPanel(-1);
                        meshPanel.setSelectedMobileNodeInGraphPanel(null);
                        meshPanel.setSelectedIndexInTables(-1,-1);
                    }
                    meshPanel.refreshAllViews();
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Selects the AP by serial number in the mesh graph and AP tables; false only when the mesh
     * has no visible tab in full mode.
     */
    public boolean setFocusIntegratedApNodeView(int meshId, int apNodeSerialInt) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsMeshPanel meshPanel = getTabbedMeshPane(meshId);
                if (meshPanel != null) {
                    meshPanel.getNmsGraphPanel().getNodeApInfoForApSerialNo(apNodeSerialInt);
                    meshPanel.setSelectedApIndexInGraphPanel(apNodeSerialInt);
                    meshPanel.setSelectedIndexInApTables(apNodeSerialInt);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Always returns true, even when no AP group panel matches.
     */
    public boolean setFocusSApNodeView(int apNodeSerialInt, String groupName) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                if (getApGroupTabbedPane() != null) {
                    NmsApPanel panel = getTabbedApGroupPanel(apNodeSerialInt, groupName);
                    if (panel != null) {
                        panel.setSelectedIndexInGraphPanel(apNodeSerialInt);
                        panel.setSelectedIndexInTables(apNodeSerialInt);
                    }
                }
            }
        }
        return status;
    }

    /**
     * Selects a CIS node by its unique id in the graph and tables; false when the CIS has no
     * visible tab in full mode.
     */
    public boolean setFocusCisNodeView(int cisId, int uNiqueId) {
        boolean status = true;
        if (RenratorUtil.isModeHotviewLite() == false) {
            if (tabbedMeshPane != null) {
                NmsCisPanel cisPanel = getTabbedCisPane(cisId);
                if (cisPanel != null) {
                    cisPanel.setSelectedIndexInGraphPanel(uNiqueId);
                    cisPanel.setSelectedIndexInTables(uNiqueId);
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    /**
     * Counts only visible tabs; a hidden mesh reports false here.
     */
    public boolean checkMeshTabExists(int meshId) {
        NmsMeshPanel meshPanel = getTabbedMeshPane(meshId);
        return (meshPanel != null);
    }

    public NmsMeshPanel ensureMeshTabExists(int meshId) {
        // getMeshPane includes hidden panels, so a hidden mesh counts as existing and is only
        // refreshed, not re-added.
        NmsMeshPanel meshPanel = getMeshPane(meshId);
        if (meshCollection.isInitialized() == false) {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        }

        // With no panel anywhere, the mesh is fetched from the server, added to the collection and
        // tree, then refreshMesh adds its tab. Returns null when the server gives nothing or
        // access blocks the tab.
        if (meshPanel == null) {
            RenratorMesh renratorMesh = null;
            try {
                NmsClientLogManager.getLogger().fine("MAC:about to refresh mesh " + meshId + " from server");
                // Get the mesh from the server
                renratorMesh = meshCollection.refreshMeshFromServer(meshId);
            } catch (Exception e) {
                Debug.error(e);
            }
            NmsClientLogManager.getLogger().fine("MAC:after refreshing mesh " + meshId + " from server");
            if (renratorMesh == null) {
                return null;
            }
            // Add the mesh to the collection.
            meshCollection.addRenratorMesh("" + meshId, renratorMesh, false);
            // Refresh the tree so that it shows the added mesh.
            if (NmsTreePanel.getInstance() != null) {
                NmsTreePanel.getInstance().refreshTreePanel();
            }
            NmsClientLogManager.getLogger().fine("MAC:added mesh " + renratorMesh + " on client");
            // The network view is told about the new mesh only when a tab was actually created.
            meshPanel = refreshMesh(meshId, true);
            if (meshPanel != null) {
                superMeshPanel.newMeshAdded(meshCollection.get("" + meshId));
            }
        } else {
            // refresh the existing tab
            refreshMesh(meshId, false);
        }
        return meshPanel;
    }

    public void newNodeAdded(int meshId, NmsNode n) {
        // The node is passed on only once the mesh tab exists; then the selected tab's title is
        // updated.
        NmsMeshPanel meshPanel = ensureMeshTabExists(meshId);
        if (meshPanel != null) {
            meshPanel.newNodeAdded(n);
            modelUpdated();
        }
    }

    public void newApNodeAdded(int serialNo, String groupName) {
        // Only while the AP tab preference is on can this create the group's tab; then the panel
        // is told a new AP arrived.
        NmsApPanel apGroupPanel = ensureApGroupTabExists(serialNo, groupName);

        if (apGroupPanel != null) {
            apGroupPanel.newApNodeAdded();
            modelUpdated();
        }
    }

    public boolean checkCtrlTabExists(int ctrlId) {
        NmsControllerPanel ctrlPanel = getTabbedControllerPane(ctrlId);
        return (ctrlPanel != null);
    }

    /**
     * Checks visible and hidden panels first. A missing one is fetched and added to the collection
     * under the collection's add lock, then refreshController creates the tab.
     */
    public NmsControllerPanel ensureCtrlTabExists(int ctrlId) {
        NmsControllerPanel ctrlPanel = getControllerPane(ctrlId);
        if (ctrlCollection.isInitialized() == false) {
            ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
        }

        if (ctrlPanel == null) {
            Object ctrlLockObject = ctrlCollection.getAddElementLock();
            synchronized (ctrlLockObject) {

                RenratorController renratorCtrl = null;
                try {
                    NmsClientLogManager.getLogger().fine("CtrlID :about to refresh Controller " + ctrlId + " from server");
                    // Get the Controller from the server
                    renratorCtrl = ctrlCollection.refreshControllerFromServer(ctrlId);
                } catch (Exception e) {
                    Debug.error(e);
                }
                NmsClientLogManager.getLogger().fine("CtrlId:after refreshing ctrlId " + ctrlId + " from server");
                // Add the Controller to the collection.
                ctrlCollection.addRenratorController("" + ctrlId, renratorCtrl, false);
                // Refresh the tree so that it shows the added Controller.
                if (NmsTreePanel.getInstance() != null) {
                    NmsTreePanel.getInstance().refreshTreePanel();
                }
                NmsClientLogManager.getLogger().fine("CtrlId:added Controller " + renratorCtrl + " on client");
                ctrlPanel = refreshController(ctrlId, true);
                if (ctrlPanel != null) {
                    superMeshPanel.newControllerAdded(renratorCtrl);
                }
            }
        }
        return ctrlPanel;
    }

    /**
     * Like ensureCtrlTabExists, but the fetched CIS is not added to the collection here and the
     * network view is not told.
     */
    public NmsCisPanel ensureCisTabExists(int ctrlId) {
        NmsCisPanel ctrlPanel = getCisPane(ctrlId);
        if (cisCollection.isInitialized() == false) {
            cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
        }

        if (ctrlPanel == null) {
            Object ctrlLockObject = cisCollection.getAddElementLock();
            synchronized (ctrlLockObject) {

                RenratorCis renratorCtrl = null;
                try {
                    Debug.print("CisId :about to refresh Cis " + ctrlId + " from server");
                    renratorCtrl = cisCollection.refreshCisFromServer(ctrlId);
                } catch (Exception e) {
                    Debug.error(e);
                }
                Debug.print("CisId:after refreshing cisId " + ctrlId + " from server");
                if (NmsTreePanel.getInstance() != null) {
                    NmsTreePanel.getInstance().refreshTreePanel();
                }
                Debug.print("CisId:added Cis " + renratorCtrl + " on client");
                ctrlPanel = refreshCis(ctrlId, true);
            }
        }
        return ctrlPanel;
    }

    /**
     * keepMeshTabOpen false moves a visible panel into the hidden map and off the tab strip; true
     * moves a hidden panel back, appends it at the end of the strip, and selects it. Other cases
     * do nothing.
     */
    public synchronized void addOrRemoveMeshTabs(int meshId, boolean keepMeshTabOpen) {

        NmsMeshPanel nmsMeshPanel = getTabbedMeshPane(meshId);
        if (nmsMeshPanel != null && keepMeshTabOpen == false) {
            // Hide the Mesh Pane
            hiddenMeshPanel.put(meshId + "", nmsMeshPanel);
            tabbedMeshPane.remove(nmsMeshPanel);
        }

        if (nmsMeshPanel == null && keepMeshTabOpen == true) {
            nmsMeshPanel = hiddenMeshPanel.remove(meshId + "");
            if (nmsMeshPanel != null) {

                if (meshCollection.isInitialized() == false) {
                    meshCollection = RenratorNMS.getRemoteMeshCollection();
                }
                RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
                if(ftMesh == null) {
                    NmsClientLogManager.getLogger().fine("MAC: ftMesh is null for meshId " + meshId);
                    return;
                }
                // The title is rebuilt so it reflects the current lock state.
                tabbedMeshPane.add(getTitleString(ftMesh, nmsMeshPanel, meshId), nmsMeshPanel);
                nmsMeshPanel.setRequestAllowed(true);

                tabbedMeshPane.setSelectedComponent(nmsMeshPanel);
            }
        }
    }



	/**
	 * status false hides a visible controller tab; status true restores a hidden one at the end of
	 * the strip and selects it.
	 */
	public synchronized void addOrRemoveControllerTabs(int ctrlId, boolean status) {

		NmsControllerPanel panel = getTabbedControllerPane(ctrlId);

		if (panel != null) {
			if (status == false) {
				hiddenCtrlPanel.put(ctrlId + "", panel);
				tabbedMeshPane.remove(panel);
			}
		}

		if (panel == null) {
			if (status == true) {
				panel = hiddenCtrlPanel.remove(ctrlId + "");

				if (panel != null) {

					if (!ctrlCollection.isInitialized()) {
						ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
					}

					RenratorController ftCtrl = ctrlCollection.get(Integer.toString(ctrlId));

					if (ftCtrl == null) {
						NmsClientLogManager.getLogger().fine("MAC: ftCtrl is null for ctrlId " + ctrlId);
						return;
					}

					tabbedMeshPane.add(getTitleString(ftCtrl, panel, ctrlId), panel);
					tabbedMeshPane.setSelectedComponent(panel);

				}
			}
		}
	}

	/**
	 * Same hide/restore behaviour as for controllers, keyed by the CIS id string.
	 */
	public synchronized void addOrRemoveCisTabs(int ctrlId, boolean status) {

		NmsCisPanel panel = getTabbedCisPane(ctrlId);

		if (panel != null) {
			if (status == false) {
				hiddenCisPanel.put(ctrlId + "", panel);
				tabbedMeshPane.remove(panel);

			}
		}

		if (panel == null) {

			if (status == true) {

				panel = hiddenCisPanel.remove(ctrlId + "");

				if (panel != null) {

					if (!cisCollection.isInitialized()) {
						cisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
					}

					RenratorCis ftCtrl = cisCollection.get(Integer.toString(ctrlId));

					if (ftCtrl == null) {
						NmsClientLogManager.getLogger().fine("MAC: ftCtrl is null for ctrlId " + ctrlId);
						return;
					}

					tabbedMeshPane.add(getTitleString(ftCtrl, panel, ctrlId), panel);
					tabbedMeshPane.setSelectedComponent(panel);

				}
			}
		}

	}

	/**
	 * The controller node is passed to its panel once the tab exists, then the selected tab's
	 * title is updated.
	 */
	public void newControllerAdded(int ctrlId, ControllerNode n) {
		NmsControllerPanel ctrlPanel = ensureCtrlTabExists(ctrlId);

		if (ctrlPanel != null) {
			ctrlPanel.newControllerAdded(n);
			modelUpdated();
		}
	}

	public void newCisAdded(int ctrlId, CisNode n) {
		NmsCisPanel ctrlPanel = ensureCisTabExists(ctrlId);

		if (ctrlPanel != null) {
			ctrlPanel.newCisAdded(n);
			modelUpdated();
		}
	}

	/**
	 * Returns an existing panel matched by name or serial number; otherwise adds one only when the
	 * network graph exists and the AP preference is on.
	 */
	public NmsApPanel ensureApGroupTabExists(int serialNo, String groupName) {
		NmsApPanel apPanel = getApGroupPanel(serialNo, groupName);
		if (apPanel == null) {
			if (NmsView.getInstance().getGraphPanel() != null) {

				if (isShowSAps()) {
					apPanel = refreshApGroup(groupName, true);
				}
			}
		}

		return apPanel;
	}

	/**
	 * Adds the AP pane only when it is missing and the preference is on; every other case removes
	 * it. tabChanged then repoints the current panel.
	 */
	public void addOrRemoveStandaloneAp() {
		NmsNetworkApPanel sapTabbedPane = getStandaloneApTab();

		if (sapTabbedPane == null && isShowSAps()) {
			sapTabbedPane = addStandaloneApTab();
		} else {
			sapTabbedPane = removeStandaloneApTab(getApGroupTabbedPane());
		}

		tabChanged();
		modelUpdated();

	}

	public void refreshStandaloneAP() {
	}

	/**
	 * Same steps as newControllerAdded: make sure the tab exists, pass the node, update the
	 * selected tab's title.
	 */
	public void refreshControllerView(int ctrlId, ControllerNode n) {
		NmsControllerPanel ctrlPanel = ensureCtrlTabExists(ctrlId);

		if (ctrlPanel != null) {
			ctrlPanel.newControllerAdded(n);
			modelUpdated();
		}
	}

	private int lastNumCritical = 0;
	private int lastNumErrors = 0;
	private int lastNumWarnings = 0;

	public void setErrorLevel(int meshId, int numCritical, int numErrors, int numWarnings) {

		// Passes the fault counts to the mesh panel, including a hidden one; unknown meshes are
		// ignored.
		NmsMeshPanel meshPanel = getMeshPane(meshId);
		if (meshPanel != null) {
			meshPanel.setErrorLevel(numCritical, numErrors, numWarnings);
		}
	}

	public void createStatusPanel() {

		// FlowLayout.LEFT keeps the label and progress bar packed at the left edge.
		setStatusPanel(new JPanel(new FlowLayout(FlowLayout.LEFT)));
		getStatusPanel().setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);
		getStatusPanel().setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);

		progressBar = new JProgressBar();
		progressBar.setForeground(NmsLookandFeel.STATUS_PANEL_FOREGROUND);
		progressBar.setBackground(NmsLookandFeel.STATUS_PANEL_BACKGROUND);

		progressBar.setBorderPainted(true);
		progressBar.setSize(30, 10);
		progressBar.setForeground(Color.BLUE);
		progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));// hand cursor

		// Indeterminate mode animates without a value, so it only signals activity; it stays
		// hidden until an event calls for it.
		progressBar.setIndeterminate(true);

		statusLabel = new JLabel();

		statusLabel.setFont(NmsLookandFeel.NMS_STATUS_DISPLAY_FONT);
		statusLabel.setForeground(Color.BLUE);

		// Runs before the timers below exist; setErrorStatus touches statusTimer only when
		// errorString is non-empty, and it starts empty.
		setStatus(Utils.getBundleString("Idle."));

		getStatusPanel().add(statusLabel);
		getStatusPanel().add(progressBar);
		progressBar.setVisible(false);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int xDimension = screenSize.width;

		// The status bar is as wide as the screen and 20 pixels high.
		getStatusPanel().setPreferredSize(new Dimension((xDimension), 20));

		// Fires every 30 seconds while running; each message restarts it and clearStatusPanel
		// stops it after the first clear.
		statusTimer = new Timer(30000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				clearStatusPanel();
			}
		});

		// One-second tick for the marquee; started only when the status text is longer than 100
		// characters.
		statusMarqueeTimer = new Timer(1000, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				createMarqueeStatusLabel();
			}
		});

	}

	public void updateStatus(final int i) {
		// The value is set on the event dispatch thread, so this may be called from any thread.
		final Runnable doSetProgressBarValue = new Runnable() {
			public void run() {
				progressBar.setValue(i);
			}
		};

		SwingUtilities.invokeLater(doSetProgressBarValue);

	}

	public void createMarqueeStatusLabel() {
		// Moves the first character to the end each tick, e.g. "abcd…" becomes "bcd…a"; text of
		// 100 characters or less is shown as is.
		if (statusString.trim().length() > 100) {
			char[] firstChar = { statusString.charAt(0) };
			String subString = statusString.substring(1);
			statusString = subString + new String(firstChar);
		}
		statusLabel.setText(statusString);
	}





	public void clearStatusPanel() {
		// Resets the error state, empties the label, hides the progress bar, and stops both
		// timers.
		errorString = "";
		errorByte = NO_ERROR_STRING;
		statusLabel.setFont(NmsLookandFeel.NMS_STATUS_DISPLAY_FONT);
		statusLabel.setForeground(NmsLookandFeel.STATUS_DISPLAY_FOREGROUND);
		setStatus("");
		showStatusBarFields(showStatusBar, false);
		statusTimer.stop();
		statusMarqueeTimer.stop();
	}

	public void clearErrorStatusString() {
		clearStatusPanel();
	}

	public void setStatus(NmsFaultOrConfigChange nfc) {

		// The response's message becomes the progress bar tooltip for the login and retry events.
		NmsResult result = nfc.getResponse();

		String messageString = statusString;

		// The clear timer is stopped first and restarted only by the branches below, so the
		// 30-second clear counts from the latest message.
		statusTimer.stop();
		// Subtypes 300 and 301 set a mesh login message whatever the type; a matching branch below
		// can still replace it.
		if (nfc.getSubType() == 300) {
			messageString = "Login To Mesh : Sending Login Information";
		} else if (nfc.getSubType() == 301) {
			messageString = "Login To Mesh : Getting Configuration";
		}

		String toolTipString = result.getReturnMessage();

		// Type 85 uses the login texts: subtype 202 controller, 204 and 201 their own texts,
		// others keep the earlier text. The progress bar is shown.
		if (nfc.getType() == 85) {
			statusTimer.start();
			statusLabel.setFont(NmsLookandFeel.NMS_STATUS_DISPLAY_FONT);
			statusLabel.setForeground(Color.blue);
			if (nfc.getSubType() == 202) {
				messageString = "Login To Controller";
			} else if (nfc.getSubType() == 204) {
				messageString = "Login To FMC";
			} else if (nfc.getSubType() == 201) {
				messageString = "Login To HotPoint";
			}

			statusLabel.setText(messageString);
			progressBar.setToolTipText(toolTipString);
			showStatusBarFields(showStatusBar, true);

		} else if (nfc.getType() == 86) {
			statusTimer.start();
			statusLabel.setForeground(Color.blue);

			if (nfc.getSubType() == 200) {
				messageString = "Mesh Retry in progress";
			} else if (nfc.getSubType() == 202) {
				messageString = "Controller Retry in progress";
			} else if (nfc.getSubType() == 204) {
				messageString = "CIS Retry in progress";
			} else if (nfc.getSubType() == 201) {
				messageString = "HotPoint Retry in progress";
			}

			statusLabel.setText(messageString);
			progressBar.setToolTipText(toolTipString);
			showStatusBarFields(showStatusBar, true);

		} else if (nfc.getType() == 26) {
			statusTimer.start();
			statusLabel.setForeground(Color.blue);
			messageString = result.getReturnMessage();

			statusLabel.setText(messageString);
			showStatusBarFields(showStatusBar, false);

		} else if (nfc.getType() == 87) {

			statusTimer.start();

			if (nfc.getSubType() == 202) {
				messageString = "Logout of Controller";
			} else if (nfc.getSubType() == 204) {
				messageString = "Logout of Controller";
			} else if (nfc.getSubType() == 201) {
				messageString = "Logout of HotPoint";
			}

			statusLabel.setForeground(Color.blue);
			statusLabel.setText(messageString);
			showStatusBarFields(showStatusBar, false);

		}

		// Other types change no label, but the chosen text is stored and a long one still starts
		// the marquee.
		statusString = messageString;

		if (statusString.trim().length() > 100)
			statusMarqueeTimer.start();
	}

	public void setStatus(String s) {
		setErrorStatus(s, NO_ERROR_STRING);
	}

	public void clearFailedHash() {

		failedNodesHash.clear();
	}

	public void refreshStatus() {
		setStatus("");
	}

	public void setErrorStatus(String s, byte errorByte) {

		try {

			// With no failed nodes the error suffix is cleared whatever errorByte says; with
			// failed nodes only ERROR_STRING_MESH sets a new suffix, and other values keep the
			// suffix already stored.
			if (failedNodesHash.size() == 0) {
				errorString = "";
				errorByte = NO_ERROR_STRING;
			} else if (errorByte == ERROR_STRING_MESH) {
				errorString = " - Get configuration failed! See the Fault Log under the \"Mesh\" Menu item for details.";
			} else if (errorByte == ERROR_STRING_MESH) {
				errorString = " - Get configuration failed! See the HotSwitch Log under the \"Controller\" Menu item for details.";
			}

			// An empty message is replaced by a summary of the selected tab, e.g. a mesh tab with
			// 5 nodes up and 2 down reads "<node label> Up : 5 , <node label> Down : 2" from the
			// bundle strings.
			if (s.trim().equals("")) {
				Component component = tabbedMeshPane.getSelectedComponent();

				if (component instanceof NmsMeshPanel) {
					NmsMeshPanel nmsMeshPanel = (NmsMeshPanel) component;
					NmsNodeCollection nmsNodeCollection = nmsMeshPanel.getNmsNodeCollection();
					s = Utils.getBundleString("HotPort") + " " + Utils.getBundleString("Up") + " : "
							+ nmsNodeCollection.getNodesUpCount() + " , " + Utils.getBundleString("HotPort") + " "
							+ Utils.getBundleString("Down") + " : " + nmsNodeCollection.getNodesDownCount();

				} else if (component instanceof NmsControllerPanel) {
					NmsControllerPanel nmsControllerPanel = (NmsControllerPanel) component;
					ControllerNodeCollection ctrlNodeCollection = nmsControllerPanel.getCtrlNodeCollection();
					s = Utils.getBundleString("HotSwitch") + " " + Utils.getBundleString("Up") + " : "
							+ ctrlNodeCollection.getNodesUpCount() + " , " + Utils.getBundleString("HotSwitch") + " "
							+ Utils.getBundleString("Down") + " : " + ctrlNodeCollection.getNodesDownCount();

				} else if (component instanceof NmsCisPanel) {
					NmsCisPanel nmsCisPanel = (NmsCisPanel) component;
					CisNodeCollection cisNodeCollection = nmsCisPanel.getCisNodeCollection();

					s = Utils.getBundleString("CIS") + " " + Utils.getBundleString("Up") + " : "
							+ cisNodeCollection.getNodesUpCount() + " , " + Utils.getBundleString("CIS") + " "
							+ Utils.getBundleString("Down") + " : " + cisNodeCollection.getNodesDownCount();

				} else if (component instanceof NmsNetworkCpePanel) {
					// no summary for the CPE tab
				} else if (component instanceof NmsNetworkApPanel) {
					NmsNetworkApPanel nmsNetworkApPanel = (NmsNetworkApPanel) component;
					Component subComponent = nmsNetworkApPanel.getSelectedComponent();

					// A group tab shows its AP count, or up/down and station counts when a
					// network-manager view exists for the group.
					if ((subComponent != null) && (subComponent instanceof NmsApPanel)) {
						NmsApPanel nmsApPanel = (NmsApPanel) subComponent;
						ApGraphPanel apGraphPanel = nmsApPanel.getApGraphPanel();

						NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(
								nmsApPanel.getApGroupName());

						if (ntMgrViewInfo == null) {

							s = Utils.getBundleString("HotPoint") + " : " + apGraphPanel.getApGroupList().size();

						} else {

							s = Utils.getBundleString("HotPoint") + " " + Utils.getBundleString("Up") + " : "
									+ ntMgrViewInfo.getUpCount() + " , " + Utils.getBundleString("HotPoint") + " "
									+ Utils.getBundleString("Down") + " : " + ntMgrViewInfo.getDownCount() + " , "
									+ ApGuiUtils.getBundleString("Station") + " : " + nmsApPanel.getStationCount();
						}

					} else if ((subComponent != null) && (subComponent instanceof NmsNtMgrApPanel)) {

						NmsNtMgrApPanel ntMgrApPanel = (NmsNtMgrApPanel) subComponent;

						s = ApGuiUtils.getBundleString("AP_Groups") + " : "
								+ ntMgrApPanel.getTabelPanel().getTableModel().getRowCount() + " , "
								+ Utils.getBundleString("HotPoint") + " : "
								+ ntMgrApPanel.getApGraphPanel().getTotalAPCount() + " , "
								+ Utils.getBundleString("HotPoint") + " " + Utils.getBundleString("Down") + " : "
								+ ntMgrApPanel.getApGraphPanel().getTotalAPDownCount() + " , "
								+ Utils.getBundleString("HotPoint") + " " + Utils.getBundleString("Up") + " : "
								+ ntMgrApPanel.getApGraphPanel().getTotalAPUpCount();

					}

				} else if (component instanceof NmsNetworkPanel) {

					NmsNetworkPanel nmsNetworkPanel = (NmsNetworkPanel) component;

					s = Utils.getBundleString("Meshes") + " : "
							+ nmsNetworkPanel.getNetworkGraphPanel().getMeshCount() + " , "
							+ Utils.getBundleString("Standalone_AP") + " : "
							+ nmsNetworkPanel.getNetworkGraphPanel().getStandaloneApCount() + " , "
							+ Utils.getBundleString("Controller(s)") + " : "
							+ nmsNetworkPanel.getNetworkGraphPanel().getControllerCount() + " , "
							+ Utils.getBundleString("CIS") + "(s) : "
							+ nmsNetworkPanel.getNetworkGraphPanel().getCisCount();

				}

			}

			// Any error suffix turns the label red and starts the 30-second clear.
			if (errorString.equals("")) {
				statusLabel.setForeground(NmsLookandFeel.STATUS_DISPLAY_FOREGROUND);
			} else {
				statusTimer.start();
				statusLabel.setForeground(Color.red);
			}

			// The message and the error suffix are joined with five spaces.
			statusString = s + "     " + errorString;

			statusLabel.setText(s + "     " + errorString);

			if (statusString.trim().length() > 100)
				statusMarqueeTimer.start();

			showStatusBarFields(showStatusBar, false);

		} catch (Exception e) {

			NmsClientLogManager.getLogger().severe(e);
		}
	}

	public static void addFailedNode(int ip, String message, byte errorByte) {

		// Key and value are both the IP as text, so reporting the same node twice keeps one entry.
		failedNodesHash.put(ip + "", ip + "");

		try {

			// Any exception, including a null instance, is swallowed, so callers are not affected
			// by the status bar.
			getInstance().setErrorStatus(message, errorByte);

		} catch (Exception e) {
		}
	}

	public static void removeFailedNode(int ip) {

		// Only when the last failed node goes does the error suffix clear and the status summary
		// rebuild.
		failedNodesHash.remove("" + ip);

		if (failedNodesHash.size() == 0) {

			try {
				getInstance().errorString = "";
				getInstance().refreshStatus();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void modelUpdated() {

		String fn = "[GUI] NmsMainPanel :: modelUpdated()";

		try {

			// Reapplies the current node and AP node selections to InfoManager.
			NmsNode n = InfoManager.getInstance().getSelectedNode();
			InfoManager.getInstance().setSelectedNode(n);
			ApNode apNode = InfoManager.getInstance().getSelectedApNode();
			InfoManager.getInstance().setSelectedApNode(apNode);

			int curMeshId = getCurMeshId();
			int curCtrlId = getCurCtrlId();

			int curCisId = getCurCisId();

			// Lite mode has no tab titles to update, so the index stays 0 and is used only inside
			// full-mode checks.
			int curIndex = 0;

			if (!RenratorUtil.isModeHotviewLite()) {
				curIndex = tabbedMeshPane.getSelectedIndex();
			}

			Component component = tabbedMeshPane.getSelectedComponent();

			// Each branch checks its id range: meshes 1 to 254, controllers 1001 to 1100, CIS
			// units 2001 to 2100.
			if (component instanceof NmsMeshPanel && curMeshId >= 1 && curMeshId <= 254) {

				RenratorMesh ftMesh = meshCollection.get(Integer.toString(curMeshId));

				if (ftMesh == null) {
					NmsClientLogManager.getLogger().fine(
							"NmsMainPanel.modelUpdated: invalid meshID " + curMeshId + " invoked");
					return;
				}

				MeshwideConfig mc = null;
				try {
					// A failed fetch of the mesh-wide config leaves the stored user mesh id
					// unchanged.
					mc = RenratorNMS.getRemoteNmsCollection(curMeshId).getHeadMeshConfig();
				} catch (Exception e) {
					// mc stays null if the mesh configuration can't be fetched
				}
				if (mc != null) {
					int userMeshId = mc.getMmc().getUserSpecifiedMeshId();
					ftMesh.setUserMeshId(userMeshId);
				}

				if (!RenratorUtil.isModeHotviewLite()) {
					// The selected tab's title is rebuilt with the refreshed user mesh id and
					// read-only prefix.
					tabbedMeshPane.setTitleAt(curIndex, getTitleString(ftMesh, null, curMeshId));
				}

			} else if (component instanceof NmsControllerPanel && curCtrlId >= 1001 && curCtrlId <= 1100) {

				RenratorController ftCtrl = ctrlCollection.get(Integer.toString(curCtrlId));

				if (ftCtrl == null) {
					NmsClientLogManager.getLogger().fine(
							"NmsMainPanel.modelUpdated: invalid ctrlID " + curCtrlId + " invoked");
					return;
				}
				tabbedMeshPane.setTitleAt(curIndex, getTitleString(ftCtrl, null, curCtrlId));

			} else if (component instanceof NmsCisPanel && curCisId >= 2001 && curCisId <= 2100) {

				RenratorCis ftCis = cisCollection.get(Integer.toString(curCisId));

				if (ftCis == null) {
					Debug.print("NmsMainPanel.modelUpdated: invalid cisId " + curCisId + " invoked");
					return;
				}

				tabbedMeshPane.setTitleAt(curIndex, getTitleString(ftCis, null, curCisId));

			}

			// Menus are updated after every call, whatever tab is selected.
			NmsView.getInstance().updateCaMenus();

		} catch (Exception e) {
			Debug.error(e);
		}

	}



    /**
     * A null panel argument is looked up by id; the read-only prefix is added when the panel found
     * lacks the write lock.
     */
    private String getTitleString(RenratorMesh ftMesh, NmsMeshPanel nmsMeshPanel, int curMeshId) {
        String titleString = ftMesh.toTitleString();
        if (nmsMeshPanel == null) nmsMeshPanel = getMeshPane(curMeshId);
        if (nmsMeshPanel != null) {
            if (!nmsMeshPanel.haveRwLock()) titleString = Utils.getBundleString("(Read_Only)_") + titleString;
        }
        return titleString;
    }

    private String getTitleString(RenratorController ftCtrl, NmsControllerPanel nmsCtrlPanel, int curCtrlId) {
        String titleString = ftCtrl.toTitleString();
        if (nmsCtrlPanel == null)
            nmsCtrlPanel = getControllerPane(curCtrlId);
        if (nmsCtrlPanel != null) {
            if (!nmsCtrlPanel.haveRwLock())
                titleString = Utils.getBundleString("(Read_Only)_") + titleString;
        }
        return titleString;
    }

    private String getTitleString(RenratorCis ftCtrl, NmsCisPanel nmsCtrlPanel, int curCtrlId) {
        String titleString = ftCtrl.toTitleString();
        if (nmsCtrlPanel == null)
            nmsCtrlPanel = getCisPane(curCtrlId);
        if (nmsCtrlPanel != null) {
            if (!nmsCtrlPanel.haveRwLock())
                titleString = Utils.getBundleString("(Read_Only)_") + titleString;
        }
        return titleString;
    }


    /**
     * Unlike the other titles, the prefix requires access 1 as well as no lock, so groups at
     * access 0 or 4 show a bare name.
     */
    public String getTitleString(RenratorApGroup ftApGroup, NmsApPanel nmsApPanel) {
        String titleString = nmsApPanel.getApGroupName();
        if (!nmsApPanel.isHaveRwLock()) {
            if (ftApGroup.getAccess() == 1) {
                titleString = Utils.getBundleString("(Read_Only)_") + titleString;
            }
        }
        return titleString;
    }

    private String getTitleString(NmsNetworkCpePanel nmsNetworkCpePanel) {
        return Utils.getBundleString("HotClient_View");
    }

    public void setMeshPaneError(int meshId, boolean errorIsPresent) {
        int count = tabbedMeshPane.getTabCount();
        NmsClientLogManager.getLogger().fine("Mesh Pane Error presnt is " + errorIsPresent);
        // Starts at index 1, so the first tab is never recoloured; every other tab that is not CPE
        // or AP is cast to JSplitPane.
        for (int i = 1; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkCpePanel) {
            } else if (componet instanceof NmsNetworkApPanel) {
            } else {
                JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                if (splitPane instanceof NmsMeshPanel) {
                    NmsMeshPanel pane = (NmsMeshPanel) splitPane;
                    if (pane.getMeshId() == meshId) {
                        if (errorIsPresent) {
                            tabbedMeshPane.setBackgroundAt(i, Color.black);
                            tabbedMeshPane.setForegroundAt(i, Color.yellow);
                        } else {
                            tabbedMeshPane.setBackgroundAt(i, tabbedMeshPane.getBackground());
                            tabbedMeshPane.setForegroundAt(i, tabbedMeshPane.getForeground());
                        }
                    }
                }
            }
        }
    }

    public void setCpePaneError(boolean isError) {
        NmsClientLogManager.getLogger().fine("CPE Pane Error presnt is " + isError);
        int count = tabbedMeshPane.getTabCount();
        // Recolours the CPE tab at any index from 1 up: black on yellow for an error, the pane's
        // own colours otherwise.
        for (int i = 1; i < count; i++) {
            Component component = tabbedMeshPane.getComponentAt(i);
            if (component instanceof NmsNetworkCpePanel) {
                if (isError) {
                    tabbedMeshPane.setBackgroundAt(i, Color.black);
                    tabbedMeshPane.setForegroundAt(i, Color.yellow);
                } else {
                    tabbedMeshPane.setBackgroundAt(i, tabbedMeshPane.getBackground());
                    tabbedMeshPane.setForegroundAt(i, tabbedMeshPane.getForeground());
                }
            }
        }
    }


    /**
     * Visible tabs only. In lite mode it returns curMeshPanel whatever the id.
     */
    public NmsMeshPanel getTabbedMeshPane(int meshId) {
        NmsMeshPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;
                    else if (componet instanceof JSplitPane) {
                        JSplitPane splitPane = (JSplitPane) componet;
                        if (splitPane instanceof NmsMeshPanel) {
                            pane = (NmsMeshPanel) splitPane;
                            if (pane.getMeshId() == meshId)
                                return pane;
                        }
                    }
                }
            }
            return null;
        } else return curMeshPanel;
    }

    /**
     * Checks visible tabs, then the hidden map, so a panel hidden through addOrRemoveMeshTabs is
     * still found. Lite mode returns curMeshPanel.
     */
    public NmsMeshPanel getMeshPane(int meshId) {
        NmsMeshPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsMeshPanel) {
                        pane = (NmsMeshPanel) splitPane;
                        if (pane.getMeshId() == meshId)
                            return pane;
                    }
                }
            }
            if (hiddenMeshPanel != null) {
                JSplitPane splitPane = hiddenMeshPanel.get("" + meshId);
                if (splitPane instanceof NmsMeshPanel) {
                    pane = (NmsMeshPanel) splitPane;
                    if (pane.getMeshId() == meshId)
                        return pane;
                }
            }
            return null;
        } else return curMeshPanel;
    }

    /**
     * Visible controller tabs only; lite mode returns curCtrlPanel.
     */
    public NmsControllerPanel getTabbedControllerPane(int ctrlId) {
        NmsControllerPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsControllerPanel) {
                        pane = (NmsControllerPanel) splitPane;
                        if (pane.getCurrentCtrlId() == ctrlId)
                            return pane;
                    }
                }
            }
            return null;
        } else return curCtrlPanel;
    }

    /**
     * Visible CIS tabs only; lite mode returns curCisPanel.
     */
    public NmsCisPanel getTabbedCisPane(int ctrlId) {
        NmsCisPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsCisPanel) {
                        pane = (NmsCisPanel) splitPane;
                        if (pane.getCurrentCisId() == ctrlId)
                            return pane;
                    }
                }
            }
            return null;
        } else return curCisPanel;
    }

    /**
     * Visible tabs first, then the hidden controller map; lite mode returns curCtrlPanel.
     */
    public NmsControllerPanel getControllerPane(int ctrlId) {
        NmsControllerPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsControllerPanel) {
                        pane = (NmsControllerPanel) splitPane;
                        if (pane.getCurrentCtrlId() == ctrlId)
                            return pane;
                    }
                }
            }
            if (hiddenCtrlPanel != null) {
                JSplitPane splitPane = hiddenCtrlPanel.get("" + ctrlId);
                if (splitPane instanceof NmsControllerPanel) {
                    pane = (NmsControllerPanel) splitPane;
                    if (pane.getCurrentCtrlId() == ctrlId)
                        return pane;
                }
            }
            return null;
        } else return curCtrlPanel;
    }

    /**
     * Visible tabs first, then the hidden CIS map; lite mode returns curCisPanel.
     */
    public NmsCisPanel getCisPane(int ctrlId) {
        NmsCisPanel pane = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            if (tabbedMeshPane != null) {
                int count = tabbedMeshPane.getTabCount();
                for (int i = 0; i < count; i++) {
                    Component componet = tabbedMeshPane.getComponentAt(i);
                    if (componet instanceof NmsNetworkCpePanel)
                        continue;
                    else if (componet instanceof NmsNetworkApPanel)
                        continue;

                    JSplitPane splitPane = (JSplitPane) tabbedMeshPane.getComponentAt(i);
                    if (splitPane instanceof NmsCisPanel) {
                        pane = (NmsCisPanel) splitPane;
                        if (pane.getCurrentCisId() == ctrlId)
                            return pane;
                    }
                }
            }
            if (hiddenCisPanel != null) {
                JSplitPane splitPane = hiddenCisPanel.get("" + ctrlId);
                if (splitPane instanceof NmsCisPanel) {
                    pane = (NmsCisPanel) splitPane;
                    if (pane.getCurrentCisId() == ctrlId)
                        return pane;
                }
            }
            return null;
        } else return curCisPanel;
    }


    public NmsNetworkPanel getSuperMeshPanel() {
        return superMeshPanel;
    }

    /**
     * to provide access to NmsNetworkCpePanel
     *
     * @return NmsNetworkCpePanel
     */
    public NmsNetworkCpePanel getNetworkCpePanel() {
        return networkCpePanel;
    }

    /**
     * Matches an AP panel by group name, or by the group name that the panel gives for serialNo
     * when serialNo is not -1. Lite mode returns the current group panel.
     */
    public NmsApPanel getTabbedApGroupPanel(int serialNo, String groupName) {
        NmsApPanel apPanel = null;
        if (!RenratorUtil.isModeHotviewLite()) {
            int count = tabbedMeshPane.getTabCount();
            for (int i = 0; i < count; i++) {
                Component componet = tabbedMeshPane.getComponentAt(i);
                if (componet instanceof NmsNetworkCpePanel)
                    return null;
                else if (componet instanceof NmsNetworkApPanel) {
                    NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                    for (int index = 0; index < apGroupPane.getTabCount(); index++) {
                        Component c = apGroupPane.getComponentAt(index);
                        if (c instanceof NmsNtMgrApPanel)
                            continue;
                        JSplitPane spane = (JSplitPane) c;
                        if (spane instanceof NmsApPanel) {
                            apPanel = (NmsApPanel) spane;
                            if (groupName != null && apPanel.getApGroupName().equals(groupName)) {
                                return apPanel;
                            } else if (serialNo != -1 && !apPanel.getApGroupName(serialNo).equals("") &&
                                    apPanel.getApGroupName(serialNo).equals(groupName)) {
                                return apPanel;
                            }
                        }
                    }
                }
            }
            return null;
        } else return getCurApGrpPanel();
    }

    /**
     * Names are trimmed for the map key and the tab title, so " A " and "A" share one panel; a new
     * panel is added to the AP pane only when not cached.
     */
    private NmsApPanel getNmsApGroupPanel(String groupName, boolean haveRwLock) {
        synchronized (apPanelMap) {
            NmsApPanel apPanel = apPanelMap.get(groupName.trim());
            if (apPanel == null) {
                apPanel = new NmsApPanel(groupName, haveRwLock);
                apPanelMap.put(groupName.trim(), apPanel);
                getApGroupTabbedPane().add(groupName.trim(), apPanel);
            }
            return apPanel;
        }
    }

    /**
     * Same match rules as getTabbedApGroupPanel, in every mode.
     */
    public NmsApPanel getApGroupPanel(int serialNo, String groupName) {
        NmsApPanel apPanel = null;
        int count = tabbedMeshPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkApPanel) {
                NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                for (int index = 0; index < apGroupPane.getTabCount(); index++) {
                    Component c = apGroupPane.getComponentAt(index);
                    if (c instanceof NmsNtMgrApPanel)
                        continue;
                    JSplitPane spane = (JSplitPane) c;
                    if (spane instanceof NmsApPanel) {
                        apPanel = (NmsApPanel) spane;
                        if (groupName != null && apPanel.getApGroupName().equals(groupName)) {
                            return apPanel;
                        } else if (serialNo != -1 && !apPanel.getApGroupName(serialNo).equals("") &&
                                apPanel.getApGroupName(serialNo).equals(groupName)) {
                            return apPanel;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * get the ApGroupGraphPanel of the AP group view panel
     *
     * @return ApGroupGraphPanel
     */
    public ApGroupGraphPanel getApGroupGraphPanel() {
        // Returns the graph panel of the first group view panel found inside an AP pane tab.
        NmsApPanel apPanel = null;
        int count = tabbedMeshPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkApPanel) {
                NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                for (int index = 0; index < apGroupPane.getTabCount(); index++) {
                    Component c = apGroupPane.getComponentAt(index);
                    if (c instanceof NmsNtMgrApPanel) {
                        NmsNtMgrApPanel panel = (NmsNtMgrApPanel) c;
                        return panel.getApGraphPanel();
                    }
                }
            }
        }
        return null;
    }

    /**
     * this method used to get the complete AP Group view panel
     *
     * @return NmsNtMgrApPanel
     */
    public NmsNtMgrApPanel getApGroupViewPanel() {
        int count = tabbedMeshPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkApPanel) {
                NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                for (int index = 0; index < apGroupPane.getTabCount(); index++) {
                    Component c = apGroupPane.getComponentAt(index);
                    if (c instanceof NmsNtMgrApPanel) {
                        return (NmsNtMgrApPanel) c;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Returns the AP pane only while some tab of the strip is an AP pane.
     */
    public NmsNetworkApPanel getStandaloneApTab() {
        int count = tabbedMeshPane.getTabCount();
        for (int i = 0; i < count; i++) {
            Component componet = tabbedMeshPane.getComponentAt(i);
            if (componet instanceof NmsNetworkApPanel) {
                if (getApGroupTabbedPane() != null)
                    return getApGroupTabbedPane();
            }
        }
        return null;
    }

    public NmsControllerPanel getNmsControllerPanel() {
        return curCtrlPanel;
    }

    public NmsCisPanel getNmsCisPanel() {
        return curCisPanel;
    }

    /**
     * Mesh id when a mesh is current, 0 when an AP group is current, otherwise -1.
     */
    public int getCurMeshId() {
        if (curMeshPanel != null)
            return curMeshPanel.getMeshId();
        else {
            if (RenratorUtil.isModeHotviewLite())
                NmsClientLogManager.getLogger().fine("Debug for bug 269: curMeshPanel is null");
            if (getCurApGrpPanel() != null)
                return 0;
        }
        return -1;
    }

    public String getCurApGroupName() {
        if (getCurApGrpPanel() != null)
            return getCurApGrpPanel().getApGroupName();
        return "";
    }

    /**
     * Checks in order mesh, AP group (0), controller, CIS; -1 when none is current.
     */
    public int getCurPanelId() {
        if (curMeshPanel != null)
            return curMeshPanel.getMeshId();
        else {
            if (RenratorUtil.isModeHotviewLite()) Debug.print("Debug for bug 269: curMeshPanel is null");
            if (curApGrpPanel != null)
                return 0;

            if (curCtrlPanel != null)
                return curCtrlPanel.getCurrentCtrlId();
            else if (curCisPanel != null)
                return curCisPanel.getCurrentCisId();

        }
        return -1;
    }

    public int getCurCtrlId() {
        if (curCtrlPanel != null)
            return curCtrlPanel.getCurrentCtrlId();
        return -1;
    }

    public int getCurCisId() {
        if (curCisPanel != null)
            return curCisPanel.getCurrentCisId();
        return -1;
    }

    /**
     * The panel must be a visible tab: JTabbedPane.setSelectedComponent throws
     * IllegalArgumentException for a component it does not hold, including null and hidden panels.
     */
    public void setCurMeshPane(int meshId) {
        tabbedMeshPane.setSelectedComponent(getMeshPane(meshId));
    }

    public void setCurControllerPane(int ctrlId) {
        tabbedMeshPane.setSelectedComponent(getControllerPane(ctrlId));
    }

    public void setCurCisPane(int ctrlId) {
        tabbedMeshPane.setSelectedComponent(getCisPane(ctrlId));
    }

    public RenratorToolBar getRenratorToolBar() {
        return renratorToolBar;
    }

    /**
     * Access NetworkGraphPanel of the super mesh panel
     *
     * @return NetworkGraphPanel for superMesh
     */
    public NetworkGraphPanel getNetworkGraphPanel() {
        return superMeshPanel.getNetworkGraphPanel();
    }

    /**
     * access graph panels
     *
     * @param meshId id of the mesh
     * @return NmsGraphPanel of a mesh
     */
    public NmsGraphPanel getNmsGraphPanel(int meshId) {
        NmsGraphPanel graphPanel = null;
        NmsMeshPanel meshPanel = getMeshPane(meshId);
        if (meshPanel != null) {
            graphPanel = meshPanel.getNmsGraphPanel();
        }
        return graphPanel;
    }

    public ControllerGraphPanel getCtrlGraphPanel(int ctrlId) {
        ControllerGraphPanel graphPanel = null;
        NmsControllerPanel ctrlPanel = getControllerPane(ctrlId);
        if (ctrlPanel != null) {
            graphPanel = ctrlPanel.getControllerGraphPanel();
        }
        return graphPanel;
    }

    public CISGraphPanel getCisGraphPanel(int cisId) {
        CISGraphPanel graphPanel = null;
        NmsCisPanel cisPanel = getCisPane(cisId);
        if (cisPanel != null) {
            graphPanel = cisPanel.getCISGraphPanel();
        }
        return graphPanel;
    }

    public ApGraphPanel getApGraphPanel(int serialNo, String groupName) {
        ApGraphPanel apGrpGraphPanel = null;
        NmsApPanel apGrpPanel = getApGroupPanel(serialNo, groupName);
        if (apGrpPanel != null) {
            apGrpGraphPanel = apGrpPanel.getApGraphPanel();
        }
        return apGrpGraphPanel;
    }

    public GraphPanel getGraphPanel() {
        return curGraphPanel;
    }

    public Component getCurrentPanel() {
        return tabbedMeshPane.getSelectedComponent();
    }

    public void nodeNameChanged(NmsNode nmsNode) {
        refreshAllViews();
    }

    public void apNodeNameChanged(ApNode apNode) {
        refreshAllViews();
    }

    public void ctrlNodeNameChanged(ControllerNode ctrlNode) {
        refreshAllViews();
    }


    public void clearSelectableRegion() {
    }

    /**
     * repaints the current graph panel when a node reports up
     *
     * @param n node
     */

    public void nodeReportedUp(NmsNode n) {
        // Repaints whichever graph panel tabChanged made current.
        curGraphPanel.repaint();
    }

    public void refreshFaults() {
        curGraphPanel.repaint();
        repaint();
    }


	public void refreshAllViews() {
        // Refresh User Tab
        int count = (tabbedMeshPane != null) ? tabbedMeshPane.getTabCount() : 0;
        // Refresh All
		final boolean refreshAll = false;
        if (refreshAll) {
            for (NmsControllerPanel nCtrlPanel : hiddenCtrlPanel.values()) {
                int ctrlId = nCtrlPanel.getCurrentCtrlId();
                RenratorController renratorCtrl = RenratorControllerCollection.getRemoteInstance().get(ctrlId + "");
                nCtrlPanel.getControllerGraphPanel().refreshSelectableRegion();
            }
            for (NmsCisPanel nCisPanel : hiddenCisPanel.values()) {
                nCisPanel.getCISGraphPanel().refreshSelectableRegion();
            }
            for (NmsMeshPanel nMeshPanel : hiddenMeshPanel.values()) {
                int meshId = nMeshPanel.getMeshId();
                RenratorMesh renratorMesh = com.renrator.nms.model.RenratorMeshCollection.getRemoteInstance().get(meshId + "");
                nMeshPanel.getNmsGraphPanel().refreshSelectableRegion();
                nMeshPanel.refreshAllViews();
            }
            refreshApGroupTabs();
            for (int index = 0; index < tabbedMeshPane.getTabCount(); index++) {
                try {
                    Component componet = tabbedMeshPane.getComponentAt(index);
                    if(componet instanceof NmsNetworkCpePanel) {
                        NmsNetworkCpePanel cpePanel = (NmsNetworkCpePanel) componet;
                        if (cpePanel != null) {
                            tabbedMeshPane.setTitleAt(index, getTitleString(cpePanel));
                        }
                        cpePanel.refreshAllViews();
                    } else if(componet instanceof NmsNetworkApPanel) {
                        NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel) componet;
                        for(int i = 0; i < apGroupPane.getTabCount(); i++) {
                            Component c = apGroupPane.getComponentAt(i);
                            if (! (c instanceof NmsNtMgrApPanel)) {
                                JSplitPane spane = (JSplitPane) c;
                                if(spane instanceof NmsApPanel) {
                                    NmsApPanel pane = (NmsApPanel) spane;
                                    apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
                                    RenratorApGroup ftApGroup = apGroupCollection.get(pane.getApGroupName());
                                    if (ftApGroup != null)
                                        getApGroupTabbedPane().setTitleAt(i, getTitleString(ftApGroup, pane));
                                    pane.refreshAllViews();
                                }
                            }
                        }
                    } else {
                        JSplitPane splitPane = (JSplitPane) componet;
                        if (splitPane instanceof NmsMeshPanel) {
                            NmsMeshPanel pane = (NmsMeshPanel) splitPane;
                            int meshId = pane.getMeshId();
                            RenratorMeshCollection renratorMeshColln = com.renrator.nms.model.RenratorMeshCollection.getRemoteInstance();
                            if (renratorMeshColln != null) {
                                RenratorMesh renratorMesh = renratorMeshColln.get(meshId + "");
                                if (renratorMesh != null) {
                                    tabbedMeshPane.setTitleAt(index, getTitleString(renratorMesh, null, meshId));
                                }
                            }
                            pane.getNmsGraphPanel().refreshSelectableRegion();
                            pane.refreshAllViews();
                        } else if (splitPane instanceof NmsControllerPanel) {
                            NmsControllerPanel pane = (NmsControllerPanel) splitPane;
                            int ctrlId = pane.getCurrentCtrlId();
                            RenratorController renratorCtrl = RenratorControllerCollection.getRemoteInstance().get(ctrlId + "");
                            if (renratorCtrl != null) {
                                tabbedMeshPane.setTitleAt(index, getTitleString(renratorCtrl, null, ctrlId));
                            }
                            pane.getControllerGraphPanel().refreshSelectableRegion();
                        } else if (splitPane instanceof NmsCisPanel) {
                            NmsCisPanel pane = (NmsCisPanel) splitPane;
                            int ctrlId = pane.getCurrentCisId();
                            RenratorCis renratorCis = FtRemoteInstance.getRemoteRenratorCisCollection().get(ctrlId + "");
                            if (renratorCis != null) {
                                tabbedMeshPane.setTitleAt(index, getTitleString(renratorCis, null, ctrlId));
                            }
                            pane.getCISGraphPanel().refreshSelectableRegion();
                        }
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
            }
        }
        // modelUpdated retitles only the selected tab, and refreshStatus rebuilds the status
        // summary for it.
        modelUpdated();
        // Refresh Status Bar
        refreshStatus();
        // Refresh current view only
        if (RenratorUtil.isModeHotviewLite() && curMeshPanel != null) {
            curMeshPanel.refreshAllViews();
        }
        if (RenratorUtil.isModeStandAloneAp() && getCurApGrpPanel() != null) {
            getCurApGrpPanel().refreshAllViews();
            
        }
        if(RenratorUtil.isModeStandAloneCpe() && networkCpePanel != null) {
            networkCpePanel.refreshAllViews();
        }
        // Toolbar, tree (full mode only), info bar and current graph are refreshed after the
        // panels so they read the updated state.
        getRenratorToolBar().refreshToolBar();
        if(com.renrator.nms.client.view.NmsTreePanel.getInstance() != null && !RenratorUtil.isModeHotviewLite()) {
            com.renrator.nms.client.view.NmsTreePanel.getInstance().refreshTreePanel();
        }
        InfoManager.getInstance().refreshInfoBar();
        if(curGraphPanel != null)
            curGraphPanel.repaint();
        repaint();
	}

    public void refreshTreePanel() {
        if(com.renrator.nms.client.view.NmsTreePanel.getInstance() != null && !RenratorUtil.isModeHotviewLite()) {
            com.renrator.nms.client.view.NmsTreePanel.getInstance().refreshTreePanel();
        }
        repaint();
    }

    public void setServerConfigEnabled(boolean flag) {
        renratorToolBar.setServerConfigEnabled(flag);
    }

    public void setMeshwideConfigEnabled(boolean flag) {
        renratorToolBar.setMeshwideConfigEnabled(flag);
        if(curMeshPanel != null) {
            curMeshPanel.setMeshwideConfigEnabled(flag);
            curGraphPanel.setMeshwideConfigEnabled(flag);
        }
    }

    /**
     * Attached to both tabbed panes: the popup is checked on press and on release because
     * platforms differ in which event reports isPopupTrigger.
     */
    class TabMouseHandler extends MouseAdapter {

        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            maybeShowPopupMenu(e);
        }

        public void mouseReleased(MouseEvent e) {
            super.mouseReleased(e);
            // Change the Tab Component
            JTabbedPane tabPane = (JTabbedPane) e.getSource();
            // A disabled tab pane ignores clicks.
            if (!tabPane.isEnabled()) {
            	NmsClientLogManager.getLogger().fine("Tab not enabled");
                return;
            }
            // indexAtLocation gives -1 outside any tab; only enabled tabs react.
            int tabIndex = tabPane.indexAtLocation(e.getX(), e.getY());
            NmsClientLogManager.getLogger().fine("Selected TabIndex = " + tabIndex);
            if (tabIndex >= 0 && tabPane.isEnabledAt(tabIndex)) {
                // Clicking the selected tab again gives it focus and repaints; another tab is
                // selected, which fires the change listener.
                if (tabIndex == tabPane.getSelectedIndex()) {
                    // ALREADY DISPLAYED TAB
                    tabPane.requestFocus();
                    tabPane.repaint();
                } else {
                    // DIFFERENT TAB
                    tabPane.setSelectedIndex(tabIndex);
                }
            }
            maybeShowPopupMenu(e);
        }

        @SuppressWarnings("unchecked")
		public void maybeShowPopupMenu(MouseEvent e) {
            JTabbedPane tabPane = (JTabbedPane) e.getSource();
            int tabIndex = tabPane.indexAtLocation(e.getX(), e.getY());
            NmsClientLogManager.getLogger().fine("TabPopupMenu called for tabIndex = " + tabIndex);
            // The popup shows only on the tab that is already selected, so the listeners can act
            // on the selected component.
            if (tabIndex >= 0 && tabPane.getSelectedIndex() == tabIndex && e.isPopupTrigger()) {
                Component component = tabPane.getComponentAt(tabIndex);
                NmsClientLogManager.getLogger().fine("TabPopupMenu called for component = " + component);
                // Mesh, AP group and controller tabs get the menu in full mode only; CIS tabs get
                // it in every mode.
                if (((component instanceof NmsMeshPanel || component instanceof NmsApPanel || component instanceof NmsControllerPanel) && !RenratorUtil.isModeHotviewLite())
                		|| component instanceof NmsCisPanel) {
                    TabPopupMenu popupMenu = new TabPopupMenu();
                    popupMenu.showPopupMenuItem(component);
                    popupMenu.setMenuItems(component);
                    popupMenu.setIsMeshPopupMenu(component);
                    popupMenu.show(e.getComponent(), e.getX(), e.getY());
                } else
                    NmsClientLogManager.getLogger().info("TabPopupMenu not shown");
            }
        }
    }

    class TabPopupMenu extends JPopupMenu {
        private JMenuItem closeItem = null;
        private JMenuItem acquireItem = null;
        private JMenuItem logOffItem = null;
        private JMenuItem viewWriteAccess;
        private boolean isMeshPopUp = true;

        /**
         * Acquire and view-owner items share one listener, which tells them apart by action
         * command; release and logout share another, split by its logOff flag.
         */
        TabPopupMenu() {
            closeItem = new JMenuItem(Utils.getBundleString("Release_Write_Access"));
            closeItem.addActionListener(new MeshCloseLogOffListener(false));
            add(closeItem);
            acquireItem = new JMenuItem(Utils.getBundleString("Acquire_Write_Access"));
            acquireItem.addActionListener(new AcquireLockListener());
            add(acquireItem);
            viewWriteAccess = new JMenuItem(Utils.getBundleString("View_Write_Access"));
            viewWriteAccess.addActionListener(new AcquireLockListener());
            add(viewWriteAccess);
            logOffItem = new JMenuItem(Utils.getBundleString("Logout_of_mesh"));
            logOffItem.addActionListener(new MeshCloseLogOffListener(true));
            add(logOffItem);
        }

        /**
         * For an AP group at access 4, or a network-manager-only group whose view is open, the
         * lock items are hidden and only logout remains.
         */
        private void showPopupMenuItem(Component component) {
            if(component instanceof NmsApPanel) {
                NmsApPanel curPanel = (NmsApPanel) component;
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(curPanel.getApGroupName());
                RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
                if((ftApGroup != null && ftApGroup.getAccess() == 4) || (ftApGroup == null && ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen())) {
                    closeItem.setVisible(false);
                    acquireItem.setVisible(false);
                    viewWriteAccess.setVisible(false);
                } else {
                    closeItem.setVisible(true);
                    acquireItem.setVisible(true);
                    viewWriteAccess.setVisible(true);
                }
            } else {
                closeItem.setVisible(true);
                acquireItem.setVisible(true);
                viewWriteAccess.setVisible(true);
            }
        }

        /**
         * The logout item's text names the kind of tab; a network-manager-only group gets the
         * close-view text.
         */
        private void setIsMeshPopupMenu(Component component) {
            if (component instanceof NmsMeshPanel) {
                logOffItem.setText(Utils.getBundleString("Logout_of_mesh"));
            } else if (component instanceof NmsApPanel) {
                NmsApPanel curPanel = (NmsApPanel) component;
                RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(curPanel.getApGroupName());
                if((ftApGroup == null && ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen())) {
                    logOffItem.setText(Utils.getBundleString("Close_Network_Mgr_View"));
                } else {
                    logOffItem.setText(Utils.getBundleString("Logout_of_AP_Group"));
                }
            } else if (component instanceof NmsControllerPanel) {
                logOffItem.setText(ControllerGuiUtils.getBundleString("Logout_of_Controller"));
            } else if (component instanceof NmsCisPanel) {
                logOffItem.setText(Utils.getBundleString("Logout_of_CIS"));
            }
        }

        private void enableDisableMenuItems(Component component) {
            boolean isReleasable = isReleasable(component);
            acquireItem.setEnabled(!isReleasable);
            closeItem.setEnabled(isReleasable);
            viewWriteAccess.setEnabled(!isReleasable);
            logOffItem.setEnabled(isReleasable);
        }

        /**
         * Release needs the lock, and for meshes and AP groups also that requests are allowed;
         * acquire and view-owner need the lock to be absent. E.g. a mesh with the lock but
         * requests not allowed has every item disabled.
         */
        private void setMenuItems(Component component) {
            boolean isReleaseable = isReleasable(component);
            boolean isAllowed = isReleaseable;
            boolean logOfFlag = isReleaseable;
            if (component instanceof NmsMeshPanel) {
                isAllowed = isReleaseable && ((NmsMeshPanel) component).isRequestAllowed();
            }
            if (component instanceof NmsApPanel) {
            	isAllowed = isReleaseable && ((NmsApPanel) component).isRequestAllowed();
            }
            closeItem.setEnabled(isAllowed);
            acquireItem.setEnabled(!isReleaseable);
            viewWriteAccess.setEnabled(!isReleaseable);
            if (component instanceof NmsMeshPanel) {
				logOfFlag = logOfFlag && ((NmsMeshPanel) component).isRequestAllowed();
            } else if (component instanceof NmsApPanel) {      
                NmsApPanel curPanel = (NmsApPanel) component;
                RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(curPanel.getApGroupName());
                // A network-manager-only group can always be closed from the logout item.
                if((ftApGroup == null && ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen())) {
                    logOfFlag = true;
                } else {
                    logOfFlag = logOfFlag && ((NmsApPanel) component).isRequestAllowed();
                }   
            }
            logOffItem.setEnabled(logOfFlag);
        }

        /**
         * Tells whether the tab currently holds write access; an AP group at access 4 counts as
         * releasable even without the lock.
         */
        private boolean isReleasable(Component component) {
            if (component instanceof NmsMeshPanel) {
                NmsMeshPanel curPanel = (NmsMeshPanel) component;
                if (curPanel == null)
                    return true;
                return curPanel.haveRwLock();
            } else if (component instanceof NmsControllerPanel) {
                NmsControllerPanel curPanel = (NmsControllerPanel) component;
                if (curPanel == null)
                    return true;
                return curPanel.haveRwLock();
            } else if (component instanceof NmsCisPanel) {
                NmsCisPanel curPanel = (NmsCisPanel) component;
                if (curPanel == null)
                    return true;
                return curPanel.haveRwLock();
            } else if (component instanceof NmsApPanel) {
                NmsApPanel curPanel = (NmsApPanel) component;
                if (curPanel == null)
                    return true;
                RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
                int access = (ftApGroup != null) ? ftApGroup.getAccess() : -1;
                NmsClientLogManager.getLogger().info("NMSMAIN PANEL tab :" + ftApGroup + "   Access = "+access);
                
                if (ftApGroup != null && ftApGroup.getAccess() == 4) {
                    return true;
                }
                else{
                	return curPanel.isHaveRwLock();
                }
            }
            // SHOULD NOT GET HERE
            return true;
        }
    }

    public HashMap<String, ArrayList<StandaloneApInfo>> getLoggedOutSApList() {
        return loggedOutSApList;
    }

    /**
     * Serial numbers are compared as ints, so an AP already listed for the group is not added
     * again; a new group starts a one-item list.
     */
    public void addSApToLoggedOutList(String groupName, StandaloneApInfo sapInfo) {
        ArrayList<StandaloneApInfo> apList = getLoggedOutSApList().get(groupName);
        if(apList != null) {
            boolean serialPresent = false;
            for (StandaloneApInfo sapApInfo : apList) {
                if (sapApInfo.getApSerialNoInt() == sapInfo.getApSerialNoInt()) {
                    serialPresent = true;
                    break;
                }
            }
            if (!serialPresent)
                apList.add(sapInfo);
        } else {
            apList = new ArrayList<StandaloneApInfo>();
            apList.add(sapInfo);
        }
        getLoggedOutSApList().put(groupName, apList);
    }

    public void removeSApFromLoggedOutList(String groupName) {
        getLoggedOutSApList().remove(groupName);
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    /**
     * Stores the flag, shows or hides the status fields without the progress bar, then lays out
     * and refreshes.
     */
    public void setShowStatusBar(boolean showStatusBar) {
        this.showStatusBar = showStatusBar;
        showStatusBarFields(showStatusBar, false);
        doLayout();
        refreshAllViews();
    }

    /**
     * The progress bar shows only when the bar is shown and the caller asks for it.
     */
    public void showStatusBarFields(boolean show, boolean showProgressBar) {
        statusLabel.setVisible(show);
        showProgressBar = (show && showProgressBar) ? true:false;
        progressBar.setVisible(showProgressBar);
        getStatusPanel().setVisible(show);
    }

    public JPanel getStatusPanel() {
        return statusPanel;
    }

    public void setStatusPanel(JPanel statusPanel) {
        this.statusPanel = statusPanel;
    }

    public NmsApPanel getCurApGrpPanel() {
        return curApGrpPanel;
    }

    public void setCurApGrpPanel(NmsApPanel curApGrpPanel) {
        this.curApGrpPanel = curApGrpPanel;
    }

    public String getNtMgrGroupName() {
        return ntMgrGroupName;
    }

    public void setNtMgrGroupName(String ntMgrGroupName) {
        this.ntMgrGroupName = ntMgrGroupName;
    }

    public NmsNtMgrApPanel getNmsNtMgrApPanel() {
        return nmsNtMgrApPanel;
    }

    public void setNmsNtMgrApPanel(NmsNtMgrApPanel nmsNtMgrApPanel) {
        this.nmsNtMgrApPanel = nmsNtMgrApPanel;
    }

    public NmsNetworkApPanel getApGroupTabbedPane() {
        return apGroupTabbedPane;
    }

    public void setApGroupTabbedPane(NmsNetworkApPanel apGroupTabbedPane) {
        this.apGroupTabbedPane = apGroupTabbedPane;
    }

	class MeshCloseLogOffListener implements ActionListener {
		boolean logOff = false;
		public MeshCloseLogOffListener(boolean logOff) {
			this.logOff = logOff;
		}
		
		/**
		 * The popup was shown on the tabbed pane, so its invoker is that pane, and its selected
		 * tab is the one that was right-clicked.
		 */
		public void actionPerformed(ActionEvent evt) {
			JMenuItem mi = (JMenuItem)evt.getSource();
			JPopupMenu menu = (JPopupMenu)mi.getParent();
			JTabbedPane tabPane = (JTabbedPane)menu.getInvoker();
			Component component = tabPane.getSelectedComponent();
			
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
			if(component instanceof NmsMeshPanel) {
				NmsMeshPanel curPanel = (NmsMeshPanel)component;
				int meshId = curPanel.getMeshId();
				if(logOff)
					nmsMainPanel.logoffMesh(meshId);
				else
					nmsMainPanel.releaseLockForMesh(meshId);
			} else if(component instanceof NmsApPanel) {
				NmsApPanel curPanel = (NmsApPanel)component;
				String groupName = curPanel.getApGroupName();
				RenratorApGroup ftApGroup = apGroupCollection.get(curPanel.getApGroupName());
				NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(curPanel.getApGroupName());
				// A network-manager-only group has no lock to release, so both items just close
				// its tab and mark the view closed.
				if(ftApGroup == null && ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen()) {
					nmsMainPanel.removeApGroupTab(curPanel);
					ntMgrViewInfo.setViewOpen(false);
				} else {
					if(logOff)
						nmsMainPanel.logoffApGroup(groupName);
					else
						nmsMainPanel.releaseLockForApGroup(groupName);
				}
			} else if(component instanceof NmsControllerPanel) {
				NmsControllerPanel curPanel = (NmsControllerPanel)component;
				int ctrlId = curPanel.getCurrentCtrlId();
				if(logOff)
					nmsMainPanel.logoffController(ctrlId);
				else
					nmsMainPanel.releaseLockForController(ctrlId);
			} else if(component instanceof NmsCisPanel) {
				NmsCisPanel curPanel = (NmsCisPanel)component;
				int ctrlId = curPanel.getCurrentCisId();
				if(logOff)
					nmsMainPanel.logoffCis(ctrlId);
				else
					nmsMainPanel.releaseLockForCis(ctrlId);
			}
		}
	}

	class AcquireLockListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			JMenuItem mi = (JMenuItem)evt.getSource();
			JPopupMenu menu = (JPopupMenu)mi.getParent();
			JTabbedPane tabPane = (JTabbedPane)menu.getInvoker();
			Component component = tabPane.getSelectedComponent();
			
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
			// A menu item's action command defaults to its text, so the view-owner item is
			// recognised by its bundle label.
			String command = evt.getActionCommand();
			
			if(component instanceof NmsMeshPanel) {
				NmsMeshPanel curPanel = (NmsMeshPanel)component;
				int meshId = curPanel.getMeshId();
				if(command.equals(Utils.getBundleString("View_Write_Access"))) {
					nmsMainPanel.viewWriteAccess(meshId);
					return;
				}
				// After the acquire attempt the view is switched again so menus and title follow
				// the result.
				nmsMainPanel.acquireLockForMesh(meshId);
				NmsView.getInstance().switchToMesh(meshId, false);
			}else if(component instanceof NmsApPanel) {
				NmsApPanel curPanel = (NmsApPanel)component;
				String groupName = curPanel.getApGroupName();
				if(command.equals(Utils.getBundleString("View_Write_Access"))) {
					nmsMainPanel.viewWriteAccessForApGroup(groupName);
					return;
				}
				nmsMainPanel.acquireLockForApGroup(groupName);
				NmsView.getInstance().switchToApNetwork(curPanel.getApGroupName(), false);
			} else if(component instanceof NmsControllerPanel) {
				NmsControllerPanel curPanel = (NmsControllerPanel)component;
				int ctrlId = curPanel.getCurrentCtrlId();
				if(command.equals(Utils.getBundleString("View_Write_Access"))) {
					nmsMainPanel.viewWriteAccessForController(ctrlId);
					return;
				}
				nmsMainPanel.acquireLockForController(ctrlId);
				NmsView.getInstance().switchToContoller(ctrlId, false);
			} else if(component instanceof NmsCisPanel) {
				NmsCisPanel curPanel = (NmsCisPanel)component;
				int ctrlId = curPanel.getCurrentCisId();
				if(command.equals(Utils.getBundleString("View_Write_Access"))) {
					nmsMainPanel.viewWriteAccessForCis(ctrlId);
					return;
				}
				nmsMainPanel.acquireLockForCis(ctrlId);
				NmsView.getInstance().switchToCis(ctrlId, false);
			}
		}
	}
	
	public void tabChanged() {
		// Recomputes the current panel, graph panel, key target and info bar from the selected
		// tab; called after every tab switch and after tabs are added or removed.
		Component component = tabbedMeshPane.getSelectedComponent();
		
		// While the CPE tab is shown but not selected, its tab colours are refreshed from the
		// country-code check.
		if(isShowCPEViewTab() && !isCpeTabSelected()) {
			setCpePaneError(!CpeRenratorActionListenerCollection.doCheckCpeCountryCodePerformed(false));
		}
		
		// The network tab, or no selection (index -1 after the last tab goes), falls back to the
		// network graph and clears every current device panel.
		if (component instanceof NmsNetworkPanel || tabbedMeshPane.getSelectedIndex() < 0) {
			curMeshPanel = null;
			curCtrlPanel = null;
			curCisPanel = null;
			curNmsGraphPanel = null;
			curGraphPanel = superMeshPanel.getNetworkGraphPanel();
			tabbedMeshPane.addKeyListener(superMeshPanel.getNetworkGraphPanel());
			InfoManager.getInstance().switchToNetwork();
			
			// The network graph's selected mesh is passed to the toolbar and info bar; with none,
			// the info bar gets -1.
			RenratorMesh m =  superMeshPanel.getSelectedMeshInGraphPanel();
			if(NmsView.getInstance().getNmsMainPanel()!=null){
				NmsView.getInstance().setMeshwideConfigEnabled(false, false);
				NmsView.getInstance().setMeshTabEnabled(false, false);
				setServerConfigEnabled(RenratorNMS.getInstance().hasMrmConfigAccess());
				renratorToolBar.setSelectedNode(null);
				renratorToolBar.setSelectedMesh(m);
				if(m == null)
					InfoManager.getInstance().setSelectedMesh(-1);
				else	
					InfoManager.getInstance().setSelectedMesh(m.getMeshId());
			}
			refreshAllViews();
		} else if (component instanceof NmsMeshPanel) {
			curMeshPanel = (NmsMeshPanel) component;
			
			curNmsGraphPanel = curMeshPanel.getNmsGraphPanel();
			curGraphPanel = curNmsGraphPanel;
			tabbedMeshPane.addKeyListener(curNmsGraphPanel);			 		 
			InfoManager.getInstance().switchToMesh();

			// Failures while syncing the view and selection are swallowed; the current-panel
			// fields are already set.
			try {
				int meshId = curMeshPanel.getMeshId();
				curMeshPanel.getNmsNodeCollection();
				NmsView.getInstance().switchToMesh(meshId, true);

				NmsNode n = curMeshPanel.getSelectedNodeInGraphPanel();

				if (n == null) {
					InfoManager.getInstance().setSelectedMesh(meshId);
					renratorToolBar.setSelectedNode(null);
				} else {
					InfoManager.getInstance().setSelectedNode(n);
					renratorToolBar.setSelectedNode(n);	
				}
			} catch (Exception e) {
			}
		}else if(component instanceof NmsNetworkApPanel) {
			// Inside the AP pane the selected sub-tab decides: a group panel, the group view
			// panel, or neither, which falls back to the network graph.
			Component c = getApGroupTabbedPane().getSelectedComponent();
			if(c instanceof NmsApPanel) {

				NmsApPanel nmsApPanel = (NmsApPanel)c;
				curMeshPanel = null;
				curCtrlPanel = null;
				setCurApGrpPanel(nmsApPanel);
				curNmsGraphPanel = null;
				curGraphPanel = getCurApGrpPanel().getApGraphPanel();
				
				 
				tabbedMeshPane.addKeyListener(getCurApGrpPanel().getApGraphPanel());
				String groupName = getCurApGrpPanel().getApGroupName();
				NmsView.getInstance().switchToApNetwork(groupName, true);
				InfoManager.getInstance().switchToAp();
				
				try {
					RenratorNMS.getRemoteApCollection(0);
					ApNode apNode = getCurApGrpPanel().getSelectedApNodeInGraphPanel();
					if (apNode != null) {
						InfoManager.getInstance().setSelectedNode(null);
						InfoManager.getInstance().setSelectedApNode(apNode);
						renratorToolBar.setSelectedApNode(apNode);
					}else {
						InfoManager.getInstance().setSelectedNode(null);
						InfoManager.getInstance().setSelectedApNode(null);
						renratorToolBar.setSelectedApNode(null);
					}
				} catch (Exception e) {
					NmsClientLogManager.getLogger().severe( e);
				}

			}else if (c instanceof NmsNtMgrApPanel) {
				// The group view's selected group drives the view switch; its network-manager
				// entry, if any, becomes the selection in the info bar and toolbar.
				curMeshPanel = null;
				curCtrlPanel = null;
				setCurApGrpPanel(null);
				curNmsGraphPanel = null;
				NmsNtMgrApPanel ntmgrPanel = (NmsNtMgrApPanel) c;
				curGraphPanel = ntmgrPanel.getApGraphPanel();
				
				
				tabbedMeshPane.addKeyListener(ntmgrPanel.getApGraphPanel());
				String groupName = ntmgrPanel.getApGraphPanel().getSelectedApGroupName();
				NmsView.getInstance().switchToApNetwork(groupName, true);
				InfoManager.getInstance().switchToAp();
				try {
					NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
					if (ntMgrViewInfo != null) {
						
						InfoManager.getInstance().setSelectedNode(null);
						InfoManager.getInstance().setSelectedApNode(null);
						InfoManager.getInstance().setSelectedNtMgrViewInfo(ntMgrViewInfo);
						renratorToolBar.setSelectedNtMgrViewInfo(ntMgrViewInfo);
						renratorToolBar.setSelectedApNode(null);
					}else {
						InfoManager.getInstance().setSelectedNode(null);
						InfoManager.getInstance().setSelectedApNode(null);
						renratorToolBar.setSelectedApNode(null);
						
						InfoManager.getInstance().setSelectedNtMgrViewInfo(null);
						renratorToolBar.setSelectedNtMgrViewInfo(null);
					}
				} catch (Exception e) {
				}
			} else {
				curMeshPanel = null;
				curCtrlPanel = null;
				curCisPanel = null;
				curNmsGraphPanel = null;
				curGraphPanel = superMeshPanel.getNetworkGraphPanel();
				tabbedMeshPane.addKeyListener(superMeshPanel.getNetworkGraphPanel());
				InfoManager.getInstance().switchToNetwork();
				
				RenratorMesh m =  superMeshPanel.getSelectedMeshInGraphPanel();
				if(NmsView.getInstance().getNmsMainPanel()!=null){
					NmsView.getInstance().setMeshwideConfigEnabled(false, false);
					NmsView.getInstance().setMeshTabEnabled(false, false);
					NmsView.getInstance().setApOptionsEnabled(false);
					setServerConfigEnabled(RenratorNMS.getInstance().hasMrmConfigAccess());
					renratorToolBar.setSelectedNode(null);
					renratorToolBar.setSelectedMesh(m);
					if(m == null)
						InfoManager.getInstance().setSelectedMesh(-1);
					else	
						InfoManager.getInstance().setSelectedMesh(m.getMeshId());
				}
			}
			// The status bar is reset after any AP pane selection.
			NmsView.setStatusAndRepaintStatusPanel("");
		} else if (component instanceof NmsControllerPanel) {			
			curMeshPanel = null;
			curNmsGraphPanel = null;
			// The controller tab becomes current and its graph gets the key listener; the toolbar
			// gets the selected controller node and whether one is selected.
			curCtrlPanel = (NmsControllerPanel) tabbedMeshPane.getSelectedComponent();
			curCtrlGraphPanel = curCtrlPanel.getControllerGraphPanel();
			curGraphPanel = curCtrlGraphPanel;
			tabbedMeshPane.addKeyListener(curCtrlGraphPanel);
			InfoManager.getInstance().switchToController();

			try {
				int ctrlId = curCtrlPanel.getCurrentCtrlId();
				curCtrlPanel.getCtrlNodeCollection();
				
				NmsView.getInstance().switchToContoller(ctrlId, true);

				ControllerNode n = curCtrlPanel.getSelectedNodeInGraphPanel();
				InfoManager.getInstance().setSelectedCtrlNode(n);
				renratorToolBar.setSelectedController(n, n != null);
			} catch (Exception e) {
			}
		} else if (component instanceof NmsCisPanel) {			
			curMeshPanel = null;
			curNmsGraphPanel = null;
			curCtrlPanel = null;
			curCisPanel = (NmsCisPanel) tabbedMeshPane.getSelectedComponent();
			curCisGraphPanel = curCisPanel.getCISGraphPanel();
			curGraphPanel = curCisGraphPanel;
			tabbedMeshPane.addKeyListener(curCisGraphPanel);
			InfoManager.getInstance().switchToCis();

			try {
				int ctrlId = curCisPanel.getCurrentCisId();
				curCisPanel.getCisNodeCollection();
				
				NmsView.getInstance().switchToCis(ctrlId, true);

				CisNode n = curCisPanel.getSelectedNodeInGraphPanel();
				InfoManager.getInstance().setSelectedCisNode(n);
			} catch (Exception e) {
			}
		}else if (component instanceof NmsNetworkCpePanel) {			
			curCtrlPanel = null;
			curCisPanel = null;
			InfoManager.getInstance().switchToCpe();
			NmsView.getInstance().switchToCpe(true);
			// The prompt needs checkRadius true, the stored checkRadius property true (default
			// "true"), and no running RADIUS server on the client.
			Boolean radiusCheck = Boolean.parseBoolean(PersistenceManager.getInstance().getNmsProperty("checkRadius", "true"));
			if(checkRadius && radiusCheck && !RadiusUtil.clientIsRadiusRunning()) {
				Object[] options = { "Yes", "No", "Running my own" };
				int selectedValue = JOptionPane.showOptionDialog(this, ""
						+ Utils.getBundleString("The_HotView") + "" + '\u2122' + " - "
						+ Utils.getBundleString("managed_RADIUS_server_is_not_currently_running._Would_you_like_to_start_it?"),
						Utils.getBundleString("RADIUS_server_not_detected"),
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options,
						options[0]);
				// Option 0 starts the server; option 2 stores checkRadius false so the property
				// stops later prompts; option 1 or closing does neither. checkRadius is cleared in
				// every case.
				if (selectedValue == 0) {
					RadiusUtil.clientStartRadius(RenratorUtil.getClientId());
				}else {
					if(selectedValue == 2) {
						PersistenceManager.getInstance().setNmsProperty("checkRadius", "false");
					}
				}
				checkRadius = false;
			}
		}
		
		// The tree selection is cleared on every tab change.
		if(NmsTreePanel.getInstance() != null){
			NmsTreePanel.getInstance().clearTreeSelection();
		}
	}
	
	public void deleteDownApNodes() {
		try {
			NmsResult deleteResult = null;
			try {
				// Any remote failure leaves the result null; the view is refreshed anyway and a
				// null or false result shows the error dialog.
				deleteResult = NmsRmiUtil.getRmiRemoteObject().deleteAllDownApNodes(getCurMeshId(), RenratorUtil.getClientId());				
			} catch (Exception e) {
				Debug.error(e);
			}
			NmsView.getInstance().refreshAllViews(getCurMeshId());
			if(deleteResult == null || deleteResult.getReturnStatus() == false) {
				SafeMessageDialog.showMessageDialog(this, "Could not perform delete-all operation. The server returned an error code.", "Error", JOptionPane.ERROR_MESSAGE );
			}
		} catch (Exception e) {
			Debug.error(e);
		} 
	}
	
	public void setShowCPEViewTab(boolean showCPEViewTab){
		// The preference is written before the refresh so isShowCPEViewTab reads the new value.
		PersistenceManager.getInstance().setBoolPreference("showCPEView", -2, showCPEViewTab);
		this.showCpeViewTab = showCPEViewTab;
		NmsView.getInstance().refreshAllViews();
	}
	
	public boolean isShowCPEViewTab(){
		// Reads the stored preference on every call and caches it in showCpeViewTab for
		// isCpeTabSelected.
		showCpeViewTab = PersistenceManager.getInstance().getBoolPreference("showCPEView", -2, false);
		return showCpeViewTab;
	}
	
	public boolean isCpeTabSelected() {
		Component component = tabbedMeshPane.getSelectedComponent();
		// Uses the cached flag, so the result follows the last preference read.
		if(showCpeViewTab && component == networkCpePanel) {
			return true;
		}
		return false;
	}

	public boolean isShowSAps(){
		// Reads the stored preference on every call, with default false.
		showSAps = PersistenceManager.getInstance().getBoolPreference("showSAps", 0, false);
		return showSAps;
	}

	public void setShowSAps(boolean showSAps){
		PersistenceManager.getInstance().setBoolPreference("showSAps", 0, showSAps);
		this.showSAps = showSAps;
	}
	
	/**
	 * new String gives each id its own lock object, distinct from any interned string with the
	 * same text, so synchronizing on it cannot collide with other code locking on a literal.
	 */
	public String getLockOnMesh(int meshId) {
		String meshLock = meshLocks.get(""+meshId);
		if(meshLock == null) {
			meshLock = new String(""+meshId);
			meshLocks.put(""+meshId, meshLock);
		}
		return meshLock;
	}
	
	public String getLockOnCtrl(int ctrlId) {
		String ctrlLock = ctrlLocks.get(""+ctrlId);
		if(ctrlLock == null) {
			ctrlLock = new String(""+ctrlId);
			ctrlLocks.put(""+ctrlId, ctrlLock);
		}
		return ctrlLock;
	}
	
	public String getLockOnCis(int cisId) {
		String cisLock = cisLocks.get(""+cisId);
		if(cisLock == null) {
			cisLock = new String(""+cisId);
			cisLocks.put(""+cisId, cisLock);
		}
		return cisLock;
	}
	/**
	 * Refreshes only when the named group is the current group panel.
	 */
	public void refreshApPanel(String groupName) {
		if(getCurApGrpPanel() != null) {
			if(getCurApGrpPanel().getApGroupName().equals(groupName)) {
				getCurApGrpPanel().refreshAllViews();
			}
		}
	}
	
	/**
	 * Marks the network-manager view closed before removing the tab, so a later refreshApGroupTabs
	 * does not treat it as open.
	 */
	public void removeApGroupTabAndUpdateNtMgrView(String groupName) {
		NmsApPanel panel = getNmsApPanel(groupName);
		if(panel != null) {
			NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(groupName);
			if(ntMgrViewInfo != null) {
				ntMgrViewInfo.setViewOpen(false);
			}
			removeApGroupTab(panel);
		}
	}
	
	/**
	 * Returns the selected group panel inside the AP pane; null when another top-level tab is
	 * selected, no sub-tab is selected, or the group view panel is selected.
	 */
	public NmsApPanel getCurrentApGroupPanel() {
		Component componet = getCurrentPanel();
		if(componet == null) {
			return null;
		}
		if(componet instanceof NmsNetworkApPanel) {
			NmsNetworkApPanel apGroupPane = (NmsNetworkApPanel)componet;
			Component c = apGroupPane.getSelectedComponent();
			if(c == null) {
				return null;
			}
			if(!(c instanceof NmsNtMgrApPanel)) {
				JSplitPane spane = (JSplitPane)c;
				if(spane instanceof NmsApPanel) {
					return (NmsApPanel)spane;
				}
			}
		}
		return null;
	}
}
