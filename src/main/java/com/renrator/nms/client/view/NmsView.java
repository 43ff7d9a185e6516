/*
 * Main window of the network-management client: a JFrame that builds the whole menu bar, shows
 * NmsMainPanel as its only content, and keeps each menu item's enabled or visible state in step
 * with the selected mesh, AP group, controller, CIS or CPE view and with whether this client holds
 * that view's read/write lock. The server side reaches the window through its public methods:
 * nodes added, topology discovery finished, head node down, radar reports, force-acquire requests
 * and responses, and progress messages. Each is passed on to the main panel, a graph panel or a
 * dialog. The order of construction matters: initComponents creates the main panel before any menu
 * state is set, and initializationComplete only becomes true at the very end of the constructor,
 * which is what lets the topology-complete handlers run. Static fields hold the login info, the
 * session time, the shared tree map and the first instance built.
 */
package com.renrator.nms.client.view;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsTreeNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.imagemap.ApGroupGraphPanel;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NMSModel;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.client.cis.FtCisMenuView;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.model.PersistenceManager;
import java.awt.Insets;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.CisTopologyManager;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.FtNmsErrorCheck;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.view.imagemap.CISGraphPanel;
import com.renrator.nms.client.view.imagemap.ControllerGraphPanel;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.imagemap.NetworkGraphPanel;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.FmrpRoutePanel;
import com.renrator.nms.client.view.panels.NmsNodeTopoEdgeInfoPanel;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.cpe.client.view.panels.PolicyAlarmLogPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.ControllerTopologyManager;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.TopologyManager;
import com.renrator.nms.tlv.MeshwideConfig;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.Iterator;
import com.renrator.nms.ap.model.ApTopologyManager;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.model.RenratorMesh;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.client.view.panels.ForceLoginPanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.mrm.FailedMeshRetryThread;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import java.awt.EventQueue;
import javax.swing.Timer;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import java.awt.event.KeyEvent;
import java.util.Set;

/**
 * Extends JFrame so this object is the top-level window. Static helpers and other classes reach
 * the first constructed instance through getInstance(). Most menu items are kept as fields because
 * the switchTo and set...Enabled methods change their state long after initComponents has built
 * them.
 */
public class NmsView extends JFrame {

	/**
	 * Its enabled state is also read back by refreshAllViews as the baseline flag for the gateway
	 * and mobility items, so setMeshwideConfigEnabled must set it before those refreshes run.
	 */
	private JMenuItem m_configureMenuItem;

	private JMenuItem m_macFiltersMenuItem;

	private JMenuItem m_shortcutsMenuItem;

	/**
	 * Starts disabled. refreshAllViews decides whether it is enabled, and setGwGroupMenuText
	 * switches its label and mnemonic between two forms depending on the mesh's gateway
	 * configuration style.
	 */
	private JMenuItem m_gatewayGroupsMenuItem;

	private JMenuItem m_bridgeGroupsMenuItem;

	private JMenuItem m_multicastMenuItem;

	private JMenuItem m_viewNmsClientMenuItem;

	private JMenuItem m_viewLogMenuItem;

	private JMenuItem m_verifyConfig;

	private JMenuItem m_verifyRadioConfig;

	private JMenuItem m_verifyGatewayConfig;

	private JMenuItem m_setPollingMenuItem;

	private JMenuItem m_loadImageMenuItem;
	
	private JMenuItem m_defaultImageMenuItem;
	
	/**
	 * Applies the mesh-wide configuration; enabled and disabled together with the other mesh-wide
	 * items in setMeshwideConfigEnabled.
	 */
	private JMenuItem applyMwc;

	/**
	 * Enabled only through setServerConfigEnabled, which follows the user's server configuration
	 * access.
	 */
	private JMenuItem m_addMesh;

	private JMenuItem m_configureServer;

	private JMenuItem import_node_config;

	private JMenuItem export_node_config;

	private JMenuItem m_deleteDownNodes;

	private JMenuItem m_deleteDownAps;

	private JMenuItem m_autoDiscoverAccessPoints;

	private JMenuItem m_meshwideAccessPoints;

	private JMenuItem m_addAutoAp;

	private JMenuItem m_vapGroup;

	private JMenuItem m_apGroup;

	private JMenuItem m_refreshApStatistics;

	private JMenuItem m_standaloneApConfig;

	private JMenuItem m_vapConfig;

	private JMenuItem m_linkEliminationMenuItem;

	private JMenuItem m_staticRouteMenuItem;

	private JMenuItem m_selfSignCertiMenuItem;

	private JMenuItem m_hotportUserMenuItem;

	/**
	 * Enabled in setNetworkConfigEnabled only when every open mesh pane holds its read/write lock
	 * and no mesh is of the excluded node types.
	 */
	private JMenuItem m_broadcastContmtMenuItem;

	private JMenuItem m_viewApLogMenuItem;

	private JMenuItem m_viewApStationsMenuItem;

	private JMenuItem m_ntMgrAclMenuItem;

	private JMenuItem m_verifyVapGroupConfig;

	private JMenuItem m_graphStatisticsMenuItem;

	private JMenuItem m_viewRapdListsMenuItem;

	private JMenuItem m_runChannelAllocationMenuItem;

	private JMenuItem m_channelOverrideMenuItem;

	private JMenuItem m_antennaAlignmentMenuItem;

	private JMenuItem m_deleteDownSApMenuItem;

	private JMenuItem m_multiNodeVlanMenuItem;

	private JMenuItem m_ratMenuItem;

	private JMenuItem m_addCtrl;

	private JMenuItem m_viewCtrlFaultLogMenuItem;

	private JMenuItem m_ctrlGroupMenuItem;

	private JMenuItem m_deleteDownCtrlMenuItem;

	private JMenuItem m_viewCaResultsMenuItem;

	private JMenuItem m_deleteDownMobileNodeMenuItem;

	private JMenuItem m_scanListMenuItem;

	private JMenuItem m_slaMenuItem;

	private JMenuItem m_addPolicyMgr;

	private JMenuItem m_standaloneCpeMenuItem;

	private JMenuItem m_viewHistoricalDiagMenuItem;

	private JMenuItem m_viewCpeFaultLogMenuItem;

	private JMenuItem m_policyDefinitionMenuItem;

	private JMenuItem m_actionDefinitionMenuItem;

	private JMenuItem m_alarmLogMenuItem;

	private JMenuItem m_apPowerCoverageMenuItem;

	private JMenuItem m_addClientMenuItem;

	private JMenuItem m_loadSApMenu;

	/**
	 * Shown or hidden by refreshAllViews together with m_MobilityMenuItem, based on the mesh's
	 * interoperability setting and gateway configuration style.
	 */
	private JMenuItem m_LinearMobilityMenuItem;
	
	private JMenuItem m_MobilityMenuItem;
	
	private JMenuItem m_searchMenuItem;
	
	/**
	 * Gets no listener in initComponents; each switchTo method swaps in a single listener bound to
	 * the panel being shown, through setShowInventoryListener.
	 */
	private JMenuItem m_showMeshInventory;

	/**
	 * Built disabled in initComponents and not re-enabled by any method in this class.
	 */
	private JMenuItem m_syncLicenseServer;
	
	private JMenuItem m_ethLoopMenuItem;
	
	private JMenuItem m_alarmCollectionItem;

	private JMenuItem m_viewFmrpRouteItem;
	
	private JMenuItem m_mobilityViewMenuItem;
	
	private JMenuItem m_exportMeshMenuItem;

	private JMenuItem m_pmpConfigMenuItem;

	private JMenuItem m_viewStoredFaultsMenuItem;

	/**
	 * Submenu added to the mesh menu only when third-party AP support is on.
	 * setMeshwideConfigEnabled hides it for meshes that report isLeoAcePresent().
	 */
	private JMenu m_thirdPartyApMenu;

	/**
	 * Kept as a field so its item labels can be rebuilt by resetMeshMenuItemName when the mesh
	 * collection's mesh string changes.
	 */
	private JMenu meshMenu;

	/**
	 * Makes the three link-display radio items below mutually exclusive; selecting one clears the
	 * other two.
	 */
	private ButtonGroup b = new ButtonGroup();

	// show hide connections menu items
	private JRadioButtonMenuItem rbtn_showAllLinks;

	private JRadioButtonMenuItem rbtn_hideAllLinks;

	private JRadioButtonMenuItem rbtn_showSelectedLinks;

	/**
	 * Also read by the load-image and default-image listeners, which warn the user when this
	 * option is off before changing the image.
	 */
	private JCheckBoxMenuItem m_showBackgroundImageMenuItem;

	private JCheckBoxMenuItem m_enableMotionSelection;

	private JCheckBoxMenuItem m_showModelNo;

	private JCheckBoxMenuItem m_showIpAddress;

	private JCheckBoxMenuItem m_showNodeStatus;

	private JCheckBoxMenuItem m_showRadioInfo;

	private JCheckBoxMenuItem m_showInfoBar;

	private JCheckBoxMenuItem m_showFaultBar;

	private JCheckBoxMenuItem m_showTreeBar;

	private JCheckBoxMenuItem m_showAps;

	private JCheckBoxMenuItem m_showSAps;

	/**
	 * Enabled as the inverse of the other display options in setOptionsEnabled, so it is usable
	 * exactly when those options are disabled.
	 */
	private JCheckBoxMenuItem m_hideDownSAps;

	private JCheckBoxMenuItem m_showNetworkViewTab;

	// If this is true show the Mesh config popup if there is a conflict
	private JCheckBoxMenuItem m_showMeshConfigConflictPopup;

	/**
	 * Its preference is read and written under the key value -2 rather than the current mesh id,
	 * so the setting is the same whichever mesh is selected.
	 */
	private JCheckBoxMenuItem m_viewCpeTab;

	private JCheckBoxMenuItem m_showStatusPanel;

	private JCheckBoxMenuItem m_showStickyNotes;

	private JMenuItem m_vlansMenuItem;

	private JMenuItem m_upgradeMenuItem;

	private JMenuItem m_rebootMenuItem;

	private JMenuItem m_quitMenuItem;

	/**
	 * Created by initAdvancedPanel at the start of initComponents. Almost every getter returns
	 * null or -1 while this is still null.
	 */
	private NmsMainPanel m_nmsMainPanel;

	/**
	 * Set only by the first constructor call, so building a second NmsView does not replace it.
	 * releaseInstance sets it back to null.
	 */
	private static NmsView m_nmsInstance = null;

	/**
	 * Passed to the remote readDFSKeyFile call in the constructor, so it must be set through
	 * setSessionTime before the window is built.
	 */
	private static long sessionTime = 0;

	private NMSModel m_model;

	/**
	 * A do-nothing listener handed to the background-image actions as their model-update callback.
	 */
	private IModelUpdate backgroundChangedListener;
	
	/**
	 * Defaults to 5. This class only stores and returns it through getTimeInterval and
	 * setTimeInterval.
	 */
	private int timeInterval = 5;

	/**
	 * Created only when hardware is not simulated, so it stays null in simulation mode. The
	 * topology-complete handlers hide it once discovery finishes.
	 */
	ConfigProgressDialog topologyDialog = null;
	
	/**
	 * Static, so setLoginInfo must run before construction: updateTitle reads the user name and IP
	 * from it while the constructor runs.
	 */
	private static LoginInfo loginInfo = null;

	private static String groupInfo = null;

	/**
	 * Guards the exit path in forceLoginRequestedFromAnotherUser so the shutdown dialog and
	 * System.exit run at most once, even if several grant paths reach it.
	 */
	private boolean shutdownRequestProcessed = false;

	private long lastTimeDisplayed = 0;

	/**
	 * 120000 milliseconds, which is two minutes.
	 */
	private final static long DOWN_MESSAGE_INTERVAL = 120000;

	/**
	 * Set to true just before this client grants a force-login request, so that a following
	 * head-down event is known to be expected.
	 */
	private boolean expectHeadDownMessage = false;

	private boolean statsRefreshed = false;

	/**
	 * Becomes true only as the last statement of the constructor. closeTopologyDialog and the
	 * three topology-complete methods do nothing before then.
	 */
	private boolean initializationComplete = false;

	private boolean licenseError = false;

	private String licenseErrorMessage = null;

	/**
	 * Holds the toString() of each node that has sent a per-node progress message. nodeCount grows
	 * in step with new entries and is the divisor for the average progress.
	 */
	private ArrayList<String> nmsNodeList = null;

	/**
	 * Same role as nmsNodeList for AP nodes, keyed by each AP's unique config string. apNodeCount
	 * is its divisor.
	 */
	private ArrayList<String> apNodeList = null;

	private int nodeCount = 0;

	private int apNodeCount = 0;

	/**
	 * Static, so every NmsView instance and every caller of getTreeMap share one map.
	 */
	private static HashMap<String, NmsTreeNode> treeMap = new HashMap<String, NmsTreeNode>();

	/**
	 * Stored by updateTitle only in the full (non-lite, non-standalone) mode; returned by
	 * getLicenseTitleString.
	 */
	private String titleString;
	private boolean dfsKeyEnabled = false;
	/**
	 * Filled from the first comma-separated field of the server's DFS key file result; stays empty
	 * when the read fails.
	 */
	private String dfsKey = "";
	/**
	 * Second field of the same DFS key file result.
	 */
	private String dfsCc = "";

	/**
	 * Last mesh string seen from the mesh collection. When the collection reports a different
	 * string, setMeshwideConfigEnabled stores the new one and rebuilds the mesh menu labels.
	 */
	private String mixedPTPMeshString = NmsclGuiUtils.getBundleString("Mesh");

	/**
	 * Returns null before the first NmsView is constructed and after releaseInstance, and the
	 * static helpers below call methods on the result without checking it.
	 */
	public static NmsView getInstance() {
		return m_nmsInstance;
	}

	public static void releaseInstance() {
		if (m_nmsInstance != null) {
			m_nmsInstance = null;
		}
	}

	/**
	 * Returns the static map itself, not a copy, so changes made by any caller are seen by all
	 * callers.
	 */
	public HashMap<String, NmsTreeNode> getTreeMap() {
		return treeMap;
	}

	/**
	 * The main panel is null until initComponents has run, so status text set before then is
	 * dropped.
	 */
	public static void setStatus(String status) {
		if (getInstance().getNmsMainPanel() != null) {
			getInstance().getNmsMainPanel().setStatus(status);
		}
	}
	
	/**
	 * Sets the text and then repaints only the status panel, not the whole window.
	 */
	public static void setStatusAndRepaintStatusPanel(String status) {
		if (getInstance().getNmsMainPanel() != null) {
			setStatus(status);
			getInstance().getNmsMainPanel().getStatusPanel().repaint();
		}
	}

	public static void setSessionTime(long time) {
		sessionTime = time;
	}

	public static long getSessionTime() {
		return sessionTime;
	}

	/**
	 * Creates new form NmsView
	 */
	public NmsView(NMSModel model) {
		// Only the first instance becomes the shared one; later instances still work but are not
		// returned by getInstance().
		if (m_nmsInstance == null) {
			m_nmsInstance = this;
		}
		m_model = model;
		// Keeps the frame hidden while the menus and content are built; it is shown at the end,
		// after being maximized.
		setVisible(false);
		backgroundChangedListener = new IModelUpdate() {
			public void modelUpdated() {
			}
		};
		nmsNodeList = new ArrayList<String>();
		// In simulated-hardware mode no topology dialog is created and, further down, none of the
		// menu enabling runs.
		if (!RenratorNMS.isSimulateHw()) {
			// At this point m_nmsMainPanel is still null, so getCurrentMeshId() returns -1 and the
			// dialog instance is the one for id -1.
			topologyDialog = ConfigProgressDialog.getInstance(
					getCurrentMeshId(), false);
			// The loading dialog is set up in every mode except lite mode, with the exception that
			// a lite build running as a standalone AP still gets it.
			if (!RenratorUtil.isModeHotviewLite()
					|| RenratorUtil.isModeStandAloneAp()) {
				topologyDialog.setMessageString(Utils
						.getBundleString("Loading_mesh_nodes"));
				// Only show dialog while topology discovery is still running
				if (!RenratorNMS
						.isTopologyDiscoveryComplete(getCurrentMeshId())
						&& RenratorMeshCollection.getRemoteInstance()
								.isInitialized()) {
					// The dialog is itself a Runnable; posting it to the event thread shows it
					// without blocking the constructor. This happens only while discovery for the
					// current id is unfinished and the mesh collection is already initialized.
					SwingUtilities.invokeLater(topologyDialog);
				}
			}
		}
		// Sets the progress bar colours and font for the current look and feel. Any failure is
		// ignored so that a look-and-feel problem cannot stop the window from being built.
		try {
			UIManager.put("ProgressBar.selectionForeground",
					new javax.swing.plaf.ColorUIResource(Color.white));
			UIManager.put("ProgressBar.foregroundHighlight",
					new javax.swing.plaf.ColorUIResource(Color.white));
			UIManager.put("ProgressBar.foreground",
					new javax.swing.plaf.ColorUIResource(Color.black));
			// English locales use a named Helvetica bold 12 font; other locales use the utility's
			// default bold 12 font, which can presumably show their characters.
			if (RenratorUtil.isEnglish()) {
				UIManager.put(
						"ProgressBar.font",
						new javax.swing.plaf.FontUIResource(RenratorUtil
								.getEnglishFont("Helvetica", Font.BOLD, 12)));
			} else {
				UIManager.put("ProgressBar.font",
						new javax.swing.plaf.FontUIResource(RenratorUtil
								.getFont(Font.BOLD, 12)));
			}
		} catch (Exception e) {
		}

		// Builds the main panel and every menu. Everything below that enables menu items depends
		// on the fields it sets.
		initComponents();

		if (!RenratorNMS.isSimulateHw()) {
			// Mesh-wide items start enabled only when discovery for the current mesh is complete
			// and its pane holds the read/write lock.
			boolean enableFlag = RenratorNMS
					.isTopologyDiscoveryComplete(getCurrentMeshId())
					&& NmsMainPanel.getInstance().getMeshPane(getCurrentMeshId()).haveRwLock();
			boolean taurusFlag = false;
			// Interop meshes are treated like taurus-only ones: either one makes channel
			// allocation unavailable.
			boolean isInteropEnabled = RenratorNMS.isTopologyDiscoveryComplete(getCurrentMeshId()) && RenratorNMS.isInteropEnabled(getCurrentMeshId());
					
			// The remote collection is fetched only when the items will be enabled; if the fetch
			// fails, taurusFlag stays false.
			if (enableFlag) {
				try {
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(getCurrentMeshId());
					if (nmsNodeCollection != null && nmsNodeCollection.isTaurusOnly()) {
						taurusFlag = true;
					}
				} catch (Exception ignore) {
				}
 			}
			// The second argument tells setMeshwideConfigEnabled that channel allocation is
			// unavailable for this mesh.
			this.setMeshwideConfigEnabled(enableFlag, taurusFlag || isInteropEnabled);

			// Now check if user has mrm config access
			this.setServerConfigEnabled(RenratorNMS.getInstance()
					.hasMrmConfigAccess());

			// Now check if user has mrm config access
			this.setNetworkConfigEnabled(RenratorNMS.getInstance()
					.hasMrmConfigAccess());

			// Clears and disables the mesh-only display checkboxes until a mesh tab is actually
			// selected through switchToMesh.
			setMeshTabEnabled(false, false);
		}

		// Closing the window is handled by the listener below, which also shuts down the client;
		// DISPOSE_ON_CLOSE only releases the frame.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			// Hides and disposes the frame first, then asks the NMS class to close its
			// connections.
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
				RenratorNMS.closeNms();
			}
		});
		// The location is worked out from the frame's size before setSize runs. If the frame is
		// still 0 by 0, a 1920 by 1080 screen gives the point (960, 540); the frame is then
		// resized to the full screen and maximized anyway.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation(screenSize.width / 2 - getWidth() / 2, screenSize.height / 2 - getHeight() / 2);
		this.setSize(new Dimension(screenSize.width, screenSize.height));
		// Needs loginInfo to be set already; updateTitle catches and logs the exception if it is
		// not.
		updateTitle();
		try {
			setIconImage(ImageCollectionManager
					.getImage(1));
		} catch (Exception e) {
			Debug.error(e);
		}

		// Maximize before showing, so the window appears at full size in a single step.
		setExtendedState(MAXIMIZED_BOTH);
		setVisible(true);

		// A license overflow is not shown here; it is only recorded through licenseError for other
		// code to read through isLicenseError and getLicenseErrorMessage.
		try {
			if (NmsRmiUtil.getRmiRemoteObject()
					.isMoreNodesToManageThanLicensePermits()) {
				String msg = Utils
						.getBundleString("More_nodes_were_detected_than_HotView_Pro_can_manage_with_current_license(s).");
				licenseError(msg);
			}

			// The result value is split on commas before its status is checked, so a failed read
			// with a null value throws and is ignored like any other error, leaving dfsKey and
			// dfsCc empty.
			NmsResult result = NmsRmiUtil.getRmiRemoteObject().readDFSKeyFile(
					sessionTime);
			ArrayList<String> dfsValues = ParseUtils.parse(result.getValue()
					.toString(), ",");

			// On success the first field is the key and the second is the country code. Fewer than
			// two fields throws IndexOutOfBounds, which is ignored, and dfsKey may already be set
			// by then.
			if (result.getReturnStatus()) {
				// dfs key and cc read successfully
				dfsKey = dfsValues.get(0);
				dfsCc = dfsValues.get(1);
			}
		} catch (Exception e) {
		}

		// From here on, closeTopologyDialog and the topology-complete handlers will act.
		initializationComplete = true;
	}

	/**
	 * Builds the window title from rebranding strings, the version, the login user and IP, and in
	 * most branches the license title. Three modes (standalone AP, lite, full) are each split into
	 * a rebranded form and a default form. Any exception, for example a null login info, is logged
	 * and the previous title is kept.
	 */
	public void updateTitle() {
		String version;
		String buildNumber;
		try {
			// Reads the build version from the BuildInfo resource bundle. If the bundle or a key
			// is missing, both version and build number become "unknown".
			version = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
			buildNumber = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
		} catch (Exception e) {
			version = "unknown";
			buildNumber = "unknown";
		}
		// For example, version 5.2 gives " V5.2" in the rebranded form and " - Version : 5.2"
		// otherwise, with "Version" taken from the resource bundle.
		String rev = (NmsclGuiUtils.isRebranded() && (NmsclGuiUtils.isBrandForode())) ? " V" + version
						: " - " + Utils.getBundleString("Version") + " : " + version;
		try {
			// The standalone-AP check comes before the lite check, so a build that is both gets
			// the standalone-AP title.
			if (RenratorUtil.isModeStandAloneAp()) {
				if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
					this.setTitle(NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + NmsclGuiUtils.getRebrandingString("REBRAND_HotView") + rev
							+ " (" + getLoginInfo().getUsername()
							+ "@"
							+ RenratorIpAddress.getRenratorIpAddress(getLoginInfo().getIpAddress()) + ")");
				} else {
					this.setTitle(NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + " " + NmsclGuiUtils.getRebrandingString("REBRAND_HotView")
							+ " " + Utils.getBundleString("Mesh_Management_Software") + rev + " (" + getLoginInfo().getUsername()
					+ "@"
							+ RenratorIpAddress.getRenratorIpAddress(getLoginInfo().getIpAddress()) + ")    "
							+ Utils.getLicenseTitleString());
				}
			} else if (RenratorUtil.isModeHotviewLite()) {
				if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
					this.setTitle(NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + NmsclGuiUtils.getRebrandingString("REBRAND_HotView") + rev + " ("
							+ getLoginInfo().getUsername()
							+ "@"
							+ RenratorIpAddress.getRenratorIpAddress(getLoginInfo().getIpAddress()) + ")");
				} else {
					this.setTitle(NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + " " + NmsclGuiUtils.getRebrandingString("REBRAND_HotView")
							+ " " + Utils.getBundleString("Mesh_Management_Software") + rev + " (" + getLoginInfo().getUsername()
					+ "@"
							+ RenratorIpAddress.getRenratorIpAddress(getLoginInfo().getIpAddress()) + ")    "
							+ Utils.getLicenseTitleString());
				}
			} else {
				// Get license title
				setLicenseTitleString(Utils.getLicenseTitleString());
				
				if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
					this.setTitle(NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + NmsclGuiUtils.getRebrandingString("REBRAND_HotView_Pro") + rev + " ("
							+ getLoginInfo().getUsername()
							+ "@"
							+ RenratorIpAddress.getRenratorIpAddress(getLoginInfo().getIpAddress()) + ")    "
							+ Utils.getLicenseTitleString());
				} else {
					this.setTitle(NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + " " + NmsclGuiUtils.getRebrandingString("REBRAND_HotView_Pro")
							+ " " + Utils.getBundleString("Mesh_Management_Software") + rev + " (" + getLoginInfo().getUsername()
					+ "@"
							+ RenratorIpAddress.getRenratorIpAddress(getLoginInfo().getIpAddress()) + ")    "
							+ Utils.getLicenseTitleString());
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Creates the main panel and registers its current graph panel as a key listener on the frame,
	 * so key presses on the frame reach the graph.
	 */
	private void initAdvancedPanel() {
		m_nmsMainPanel = new NmsMainPanel();

		addKeyListener(m_nmsMainPanel.getGraphPanel());
	}

	/**
	 * AP and AP-group graphs keep their background image per AP group name; every other graph
	 * keeps it under the current panel id as a string. The invalidate and repaint calls then
	 * redraw the frame and the main panel.
	 */
	public void backgroundChanged() {
		if ((m_nmsMainPanel.getGraphPanel() instanceof ApGraphPanel)
				|| (m_nmsMainPanel.getGraphPanel() instanceof ApGroupGraphPanel)) {
			m_nmsMainPanel.getGraphPanel().refreshBackgroundImage(
					getCurrentApGroupName());
		} else {
			m_nmsMainPanel.getGraphPanel().refreshBackgroundImage(
					"" + m_nmsMainPanel.getCurPanelId());
		}
		invalidate();
		repaint();
		m_nmsMainPanel.repaint();
	}

	/**
	 * Re-reads each mesh-related label from the resource bundle. setMeshwideConfigEnabled calls
	 * this whenever the mesh collection's mesh string changes, so these labels are rebuilt at that
	 * point.
	 */
	private void resetMeshMenuItemName() {
		m_addMesh.setText(Utils.getBundleString("Add_Mesh") + "...");
		m_configureMenuItem
				.setText(Utils.getBundleString("Configure_Mesh") + "...");
		applyMwc.setText(Utils
				.getBundleString("Apply_Mesh_Wide_Configuration_to_the_entire_mesh..."));
		m_exportMeshMenuItem
				.setText(Utils.getBundleString("Export_Mesh_Analytics"));
		m_rebootMenuItem.setText(Utils.getBundleString("Reboot_Mesh") + "...");
		m_setPollingMenuItem.setText(Utils
				.getBundleString("Statistics_Refresh_Interval")
				+ "...");
		m_viewFmrpRouteItem.setText(Utils.getBundleString("Show") + " "
				+ Utils.getBundleString("FMRP_Route") + "...");
		m_verifyConfig.setText(Utils
				.getBundleString("Verify_Meshwide_Configuration"));
		m_viewLogMenuItem.setText(Utils.getBundleString("View_Mesh_Log"));
	}

    /**
     * Builds the menu bar in a fixed order: Network, Mesh, Access Point, CPE and Controller (the
     * last three each only when supported), the CIS menu, Tools, Server Administration, Client
     * Preferences and Help, then glue and an icon button. It then installs the main panel as the
     * content. Items that are not added to a menu are still created, so the set...Enabled methods
     * can change them without null checks.
     */
    private void initComponents() {

        // Must run first: the preference reads below use getCurrentMeshId(), which asks the main
        // panel, and setContent at the end needs the panel.
        initAdvancedPanel();

        JMenuBar jMenuBar = new javax.swing.JMenuBar();

        JMenu networkMenu = new javax.swing.JMenu(Utils.getBundleString("Network" /* NOI18N */));
        networkMenu.setMnemonic('N');
        m_upgradeMenuItem = new JMenuItem(Utils.getBundleString("Upgrade_Software") + "..." /* NOI18N */);
        m_upgradeMenuItem.setMnemonic('U');
        networkMenu.add(m_upgradeMenuItem);
        // Uses the non-short-circuit | operator, so both checks are evaluated; the item is enabled
        // when either one is true.
        m_upgradeMenuItem.setEnabled(RenratorNMS.getInstance().hasMrmConfigAccess() | RenratorUtil.isAdminUserForLite());
        m_upgradeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.selectiveUpgradeActionPerformed(null);
            }
        }); 
        
        networkMenu.addSeparator();

        m_broadcastContmtMenuItem = new JMenuItem(Utils.getBundleString("Broadcast_Group_Configuration..." /* NOI18N */));
        m_broadcastContmtMenuItem.setMnemonic('B');
        m_broadcastContmtMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.broadCastContainmentActionPerformed(null);
            }
        });        
        
        m_selfSignCertiMenuItem = new JMenuItem(Utils.getBundleString("Self_Sign_Certificate" /* NOI18N */));
        m_selfSignCertiMenuItem.setMnemonic('S');
        networkMenu.add(m_selfSignCertiMenuItem);
        m_selfSignCertiMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.selfSignCertificateActionPerformed(null);
            }
        });

        networkMenu.addSeparator();

        m_viewNmsClientMenuItem = new JMenuItem(Utils.getBundleString("View_HotView_Clients" /* NOI18N */));
        m_viewNmsClientMenuItem.setMnemonic('H');
        networkMenu.add(m_viewNmsClientMenuItem);
        m_viewNmsClientMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.showClientInfoActionPerformed(null);

            }
        });

        networkMenu.addSeparator();

        m_quitMenuItem = new JMenuItem(Utils.getBundleString("Exit"));
        m_quitMenuItem.setMnemonic('X');
        networkMenu.add(m_quitMenuItem);
        m_quitMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.quitActionPerformed(null);
            }
        });

        jMenuBar.add(networkMenu);

        meshMenu = new JMenu(Utils.getBundleString("Mesh", false));
        meshMenu.setMnemonic('M');
        
        //add mesh
        m_addMesh = new JMenuItem(Utils.getBundleString("Add_Mesh") + "..." /* NOI18N */);
        m_addMesh.setMnemonic('A');
        meshMenu.add(m_addMesh);

        m_addMesh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.addMeshActionPerformed(null);
            }
        });
        meshMenu.addSeparator();

        m_configureMenuItem = new JMenuItem(Utils.getBundleString("Configure_Mesh") + "..." /* NOI18N */);
        m_configureMenuItem.setMnemonic('F');
        meshMenu.add(m_configureMenuItem);
        m_configureMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Passes the id of the mesh selected when the item is clicked, not when the menu
                // was built, because getCurrentMeshId() runs inside the listener.
                RenratorActionListenerCollection.configureMeshActionPerformed(NmsView.this.getCurrentMeshId(), NmsView.this.m_nmsMainPanel);
            }
        });
        
        m_vlansMenuItem = new JMenuItem(Utils.getBundleString("VLANs" /* NOI18N */) + "...");
        m_vlansMenuItem.setMnemonic('V');
        meshMenu.add(m_vlansMenuItem);
        m_vlansMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.VLANsActionPerformed(null);
            }
        });        

        m_gatewayGroupsMenuItem = new JMenuItem(Utils.getBundleString("Gateway_Groups" /* NOI18N */) + "..." /* NOI18N */);
        m_gatewayGroupsMenuItem.setMnemonic('G');

        m_gatewayGroupsMenuItem.setEnabled(false);
        m_gatewayGroupsMenuItem.addActionListener(new java.awt.event.ActionListener() {

            // Opens the linear-redundancy dialog when the current mesh uses the new gateway server
            // configuration, and the gateway-groups dialog otherwise. If no mesh is selected, or
            // the remote fetch fails, the collection stays null and the gateway-groups dialog is
            // used.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NmsNodeCollection remoteNmsCollection = null;

                // -1 is what getCurrentMeshId() returns when no mesh is selected or the main panel
                // does not exist yet.
                if (NmsView.this.getCurrentMeshId() != -1)
                    try {
                        remoteNmsCollection = RenratorNMS.getRemoteNmsCollection(NmsView.this.getCurrentMeshId());
                    } catch (Exception e) {
                    }

                if (null != remoteNmsCollection && remoteNmsCollection.useNewGatewayServerConfig())
                    RenratorActionListenerCollection.configureLinearRedundancyActionPerformed(null);
                else
                    RenratorActionListenerCollection.gatewayGroupsActionPerformed(null);
            }
        });

            m_LinearMobilityMenuItem = new JMenuItem(Utils.getBundleString("Linear_Mobility_Configuration" /* NOI18N */) + "..." /* NOI18N */);
            m_LinearMobilityMenuItem.setMnemonic('Y');
            m_LinearMobilityMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                }
            });

            m_MobilityMenuItem = new JMenuItem(Utils.getBundleString("Mobility_Configuration" /* NOI18N */) + "...");
            m_MobilityMenuItem.setMnemonic('Y');
            meshMenu.add(m_MobilityMenuItem);
            m_MobilityMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                	// The mobility dialog is opened for the mesh selected at click time.
                	RenratorActionListenerCollection.configureMobilityActionPerformed(NmsView.this.getCurrentMeshId(), null);
                }
            });
        
        m_multicastMenuItem = new JMenuItem(Utils.getBundleString("Multicast_Groups" /* NOI18N */) + "..." /* NOI18N */);
        m_multicastMenuItem.setMnemonic('I');
        meshMenu.add(m_multicastMenuItem);
        m_multicastMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.multicastActionPerformed(null);
            }
        });

        m_bridgeGroupsMenuItem = new JMenuItem(Utils.getBundleString("Bridge_Groups" /* NOI18N */) + "..." /* NOI18N */);
        m_bridgeGroupsMenuItem.setMnemonic('B');
        meshMenu.add(m_bridgeGroupsMenuItem);
        m_bridgeGroupsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.bridgeGroupsActionPerformed(null);
            }
        });

        m_macFiltersMenuItem = new JMenuItem(Utils.getBundleString("MAC_Filters" /* NOI18N */) + "..." /* NOI18N */);
        m_macFiltersMenuItem.setMnemonic('M');
        meshMenu.add(m_macFiltersMenuItem);
        m_macFiltersMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.macFiltersActionPerformed(null);
            }
        });

        m_shortcutsMenuItem = new JMenuItem(Utils.getBundleString("Ethernet_Directs" /* NOI18N */) + "..." /* NOI18N */);
        m_shortcutsMenuItem.setMnemonic('D');
        meshMenu.add(m_shortcutsMenuItem);
        m_shortcutsMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.shortcutsActionPerformed(null);
            }
        });

        m_staticRouteMenuItem = new JMenuItem(Utils.getBundleString("Static_Routes" /* NOI18N */) + "..." /* NOI18N */);
        m_staticRouteMenuItem.setMnemonic('S');
        meshMenu.add(m_staticRouteMenuItem);
        m_staticRouteMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.staticRoutesActionPerformed(null);
            }
        });

        m_linkEliminationMenuItem = new JMenuItem(Utils.getBundleString("Link_Elimination" /* NOI18N */) + "..." /* NOI18N */);
        m_linkEliminationMenuItem.setMnemonic('K');
        meshMenu.add(m_linkEliminationMenuItem);
        m_linkEliminationMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.linkElimActionPerformed(null);
            }
        });

        meshMenu.addSeparator();

        applyMwc = new JMenuItem(Utils.getBundleString("Apply_Mesh_Wide_Configuration_to_the_entire_mesh..." /* NOI18N */));
        applyMwc.setMnemonic('E');
        applyMwc.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The only action here given true instead of null.
                RenratorActionListenerCollection.applyMWCActionPerformed(true);

            }
        });
        meshMenu.add(applyMwc);
        
        m_exportMeshMenuItem = new JMenuItem(Utils.getBundleString("Export_Mesh_Analytics"));
        m_exportMeshMenuItem.setMnemonic('X');
        meshMenu.add(m_exportMeshMenuItem);
        m_exportMeshMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	RenratorActionListenerCollection.exportAnalyticsDataActionPerformed(null);

            }
        });
        meshMenu.addSeparator();

        // The submenu and its three items are always built; whether the submenu appears depends on
        // third-party AP support below.
        m_thirdPartyApMenu = new JMenu(Utils.getBundleString("Manage_Third_Party_Access_Points_..." /* NOI18N */));
        m_thirdPartyApMenu.setMnemonic('T');

        m_autoDiscoverAccessPoints = new JMenuItem(Utils.getBundleString("Auto_Discover_Access_Points_..." /* NOI18N */));
        m_autoDiscoverAccessPoints.setMnemonic('P');
        m_thirdPartyApMenu.add(m_autoDiscoverAccessPoints);
        m_autoDiscoverAccessPoints.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.autoDiscoverAccessPointsActionPerformed(null);
            }
        });

        m_meshwideAccessPoints = new JMenuItem(Utils.getBundleString("Meshwide_Access_Point_configuration..." /* NOI18N */));
        m_meshwideAccessPoints.setMnemonic('W');
        m_thirdPartyApMenu.add(m_meshwideAccessPoints);
        m_meshwideAccessPoints.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.MeshwideAccessPoints(null);

            }
        });

        m_addAutoAp = new JMenuItem(Utils.getBundleString("List_of_Auto_Discovered_Access_Points_..." /* NOI18N */));
        m_addAutoAp.setMnemonic('L');
        m_thirdPartyApMenu.add(m_addAutoAp);
        m_addAutoAp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.manageAutoDiscoverAp(null);
            }
        });

        // When the submenu is added it gets its own separator, so the reboot group that follows
        // stays visually apart.
        if (Utils.isThirdPartyApSupport()) {
            meshMenu.add(m_thirdPartyApMenu);
            meshMenu.addSeparator();
        }

        m_rebootMenuItem = new JMenuItem(Utils.getBundleString("Reboot_Mesh") + "..." /* NOI18N */);
        m_rebootMenuItem.setMnemonic('R');
        meshMenu.add(m_rebootMenuItem);
        m_rebootMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.rebootMeshActionPerformed(NmsView.this.getCurrentMeshId(), null);
            }
        });

        m_deleteDownNodes = new JMenuItem(Utils.getBundleString("Delete_Down_Nodes" /* NOI18N */));
        m_deleteDownNodes.setMnemonic('L');
        meshMenu.add(m_deleteDownNodes);
        m_deleteDownNodes.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.deleteDownNodesActionPerformed(null);
            }
        });

        m_deleteDownAps = new JMenuItem(Utils.getBundleString("Delete_Down_APs" /* NOI18N */));
        m_deleteDownAps.setMnemonic('O');
        meshMenu.add(m_deleteDownAps);
        m_deleteDownAps.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.deleteDownApNodesActionPerformed(null);
            }
        });
        
        m_deleteDownMobileNodeMenuItem = new JMenuItem(Utils.getBundleString("Delete_Down_Mobile_Nodes"));
        m_deleteDownMobileNodeMenuItem.setMnemonic('W');
        // Deleting down mobile nodes is offered only outside static mode; the item is created
        // either way so setMeshwideConfigEnabled can still set its state.
        if(!RenratorUtil.isModeStatic())
        	meshMenu.add(m_deleteDownMobileNodeMenuItem);
        m_deleteDownMobileNodeMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.deleteDownMobileNodesActionPerformed(null);
            }
        });

        m_hotportUserMenuItem = new JMenuItem(Utils.getBundleString("HotPort_User_Configuration" /* NOI18N */) + "..." /* NOI18N */);

        m_hotportUserMenuItem.setMnemonic('C');
        meshMenu.add(m_hotportUserMenuItem);
        m_hotportUserMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                RenratorActionListenerCollection.hotportUserActionPerformed(null);
            }
        });

        m_setPollingMenuItem = new JMenuItem(Utils.getBundleString("Statistics_Refresh_Interval" /* NOI18N */) + "..." /* NOI18N */);
        m_setPollingMenuItem.setMnemonic('H');
        meshMenu.add(m_setPollingMenuItem);
        m_setPollingMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.statRefreshActionPerformed(null);
            }
        });

        meshMenu.addSeparator();

        m_viewFmrpRouteItem = new JMenuItem(Utils.getBundleString("Show") 
        									+ " " 
        									+ Utils.getBundleString("FMRP_Route") 
        									+ "..." /* NOI18N */);
        m_viewFmrpRouteItem.setMnemonic('U');
        meshMenu.add(m_viewFmrpRouteItem);

        m_viewFmrpRouteItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.showFMRPRouteActionPerformed(null, true);
            }
        });
        
        m_verifyConfig = new JMenuItem(Utils.getBundleString("Verify_Meshwide_Configuration") /*
                                                                                                 * NOI18N
                                                                                                 */);
        m_verifyConfig.setMnemonic('N');
        meshMenu.add(m_verifyConfig);
        m_verifyConfig.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                // The full mesh-wide check passes 7. The radio-only and gateway-only checks below
                // pass 4 and 1 to the same method.
                int details = 7;

                RenratorActionListenerCollection.verifyConfigActionPerformed(NmsView.this.getCurrentMeshId(), null, details);
            }
        });

        m_verifyRadioConfig = new JMenuItem(Utils.getBundleString("Verify_Radio_Configuration") /* NOI18N */);
        m_verifyRadioConfig.setMnemonic('R');
        m_verifyRadioConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.verifyConfigActionPerformed(NmsView.this.getCurrentMeshId(), null, 4);
            }
        });

        m_verifyGatewayConfig = new JMenuItem(Utils.getBundleString("Verify_Gateway_Group_Configuration") /* NOI18N */);
        m_verifyGatewayConfig.setMnemonic('G');
        m_verifyGatewayConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.verifyConfigActionPerformed(NmsView.this.getCurrentMeshId(), null, 1);
            }
        });

        m_viewLogMenuItem = new JMenuItem(Utils.getBundleString("View_Mesh_Log" /* NOI18N */));
        m_viewLogMenuItem.setMnemonic('G');
        meshMenu.add(m_viewLogMenuItem);
        // Disabled in standalone-AP and standalone-CPE modes, enabled in every other mode.
        if (RenratorUtil.isModeStandAloneAp() || RenratorUtil.isModeStandAloneCpe())
            m_viewLogMenuItem.setEnabled(false);
        else
            m_viewLogMenuItem.setEnabled(true);
        m_viewLogMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.logActionPerformed(NmsView.this.getCurrentMeshId(), null);
            }
        });
        
        m_viewStoredFaultsMenuItem = new JMenuItem(Utils.getBundleString("View_Stored_Faults"));
        m_viewStoredFaultsMenuItem.setMnemonic('T');
        meshMenu.add(m_viewStoredFaultsMenuItem);
        m_viewStoredFaultsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.viewStoredFaultsActionPerformed(NmsView.this.getCurrentMeshId(), null);
            }
        });

        m_viewCaResultsMenuItem = new JMenuItem(Utils.getBundleString("View_Channel_Assignment_Results") /* NOI18N */);
        m_viewCaResultsMenuItem.setMnemonic('U');
        m_viewCaResultsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.caStatusActionPerformed(NmsView.this.getCurrentMeshId());
            }
        });
        
        m_pmpConfigMenuItem = new JMenuItem(Utils.getBundleString("PMP_Mesh_Configuration" /* NOI18N */) + "..." /* NOI18N */);
        m_pmpConfigMenuItem.setMnemonic('P');
        m_pmpConfigMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.pmpMeshConfigActionPerformed(null);

            }
        });

        jMenuBar.add(meshMenu);

        JMenu apMenu = new JMenu(Utils.getBundleString("Access_Point" /* NOI18N */) + " ");
        apMenu.setMnemonic('A');

        m_loadSApMenu = new JMenuItem(Utils.getBundleString("Load_Standalone_Access_Point" /* NOI18N */));
        m_loadSApMenu.setMnemonic('P');
        // Loading a standalone AP is not offered in lite mode; the item still exists for
        // setServerConfigEnabled.
        if (!RenratorUtil.isModeHotviewLite())
            apMenu.add(m_loadSApMenu);
        m_loadSApMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorAccessPointActionListenerCollection.loadStandaloneApActionPerformed();
            }
        });

        apMenu.addSeparator();

        // The whole Access Point menu is greyed out in standalone-CPE mode, whatever its items'
        // own states are.
        apMenu.setEnabled(!RenratorUtil.isModeStandAloneCpe());
        m_standaloneApConfig = new JMenuItem(Utils.getBundleString("Standalone_AP_Configuration" /* NOI18N */));
        m_standaloneApConfig.setMnemonic('S');
        apMenu.add(m_standaloneApConfig);
        m_standaloneApConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.standaloneApConfigurationActionPerformed(null);
            }
        });

        apMenu.addSeparator();

        m_vapGroup = new JMenuItem(Utils.getBundleString("VAP_Group_Configuration" /* NOI18N */) + "..." /* NOI18N */);
        m_vapGroup.setMnemonic('V');
        apMenu.add(m_vapGroup);
        m_vapGroup.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The VAP group dialog is opened for the AP group selected at click time.
                RenratorActionListenerCollection.vapGroupConfiguration(
                        NmsView.this.getCurrentApGroupName(), null);
            }
        });

        m_apGroup = new JMenuItem(Utils.getBundleString("AP_Group_Configuration" /* NOI18N */) + "..." /* NOI18N */);
        m_apGroup.setMnemonic('A');
        apMenu.add(m_apGroup);
        m_apGroup.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.apGroupConfiguration(null);
            }
        });	

        m_refreshApStatistics = new JMenuItem(Utils.getBundleString("Refresh_AP_Statistics" /* NOI18N */));
        m_refreshApStatistics.setMnemonic('R');
        apMenu.add(m_refreshApStatistics);
        m_refreshApStatistics.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.refreshApStatistics(NmsView.this.getCurrentMeshId(), null);
            }
        });

        m_vapConfig = new JMenuItem(Utils.getBundleString("VAP_Configuration" /* NOI18N */) + "..." /* NOI18N */);
        m_vapConfig.setMnemonic('C');
        m_vapConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.vapConfiguration(NmsView.this.getCurrentApGroupName(), null);
            }
        });
        
        apMenu.addSeparator();

        m_deleteDownSApMenuItem = new JMenuItem(Utils.getBundleString("Clear_AP_Cache" /* NOI18N */));
        m_deleteDownSApMenuItem.setMnemonic('C');
        apMenu.add(m_deleteDownSApMenuItem);
        // Standalone-CPE mode disables AP cache clearing, matching the disabled AP menu.
        m_deleteDownSApMenuItem.setEnabled(!RenratorUtil.isModeStandAloneCpe());
        m_deleteDownSApMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.deleteAllDownApNodesActionPerformed(null);
            }
        });

        apMenu.addSeparator();
        
        
        m_ntMgrAclMenuItem = new JMenuItem(Utils.getBundleString("Monitoring_Server_ACL_Configuration"));
        m_ntMgrAclMenuItem.setMnemonic('M');
        apMenu.add(m_ntMgrAclMenuItem);
        m_ntMgrAclMenuItem.setEnabled(!RenratorUtil.isModeStandAloneCpe());
        m_ntMgrAclMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.ntMgrAclConfigActionPerformed();
            }
        });


        m_viewApStationsMenuItem = new JMenuItem(Utils.getBundleString("AP_Client_Information"));
        m_viewApStationsMenuItem.setMnemonic('L');
        apMenu.add(m_viewApStationsMenuItem);
        m_viewApStationsMenuItem.setEnabled(!RenratorUtil.isModeStandAloneCpe());
        m_viewApStationsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorAccessPointActionListenerCollection.viewAPStationsActionPerformed();
            }
        });

        m_verifyVapGroupConfig = new JMenuItem(Utils.getBundleString("Verify_VAP_Group_Configuration" /* NOI18N */));
        m_verifyVapGroupConfig.setMnemonic('Y');
        apMenu.add(m_verifyVapGroupConfig);
        // Disabled only when both lite mode and standalone-CPE mode are true; either one alone
        // leaves it enabled.
        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
            m_verifyVapGroupConfig.setEnabled(false);
        else
            m_verifyVapGroupConfig.setEnabled(true);
        m_verifyVapGroupConfig.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorAccessPointActionListenerCollection.verifyConfigActionPerformed(
                        NmsView.this.getCurrentMeshId(),
                        null, NmsView.this.getCurrentApGroupName(),
                        7);
            }
        });
        
        m_viewApLogMenuItem = new JMenuItem(Utils.getBundleString("View_Ap_Log"));
        m_viewApLogMenuItem.setMnemonic('G');
        apMenu.add(m_viewApLogMenuItem);
        if (RenratorUtil.isModeStandAloneCpe())
            m_viewApLogMenuItem.setEnabled(false);
        else
            m_viewApLogMenuItem.setEnabled(true);
        m_viewApLogMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorAccessPointActionListenerCollection.apLogActionPerformed(NmsView.this.getCurrentMeshId(), null);
            }
        }); 

        m_viewRapdListsMenuItem = new JMenuItem(Utils.getBundleString("View_Rogue_AP_Lists" /* NOI18N */));
        m_viewRapdListsMenuItem.setMnemonic('U');
        apMenu.add(m_viewRapdListsMenuItem);
        // && binds tighter than ||, so the item is disabled when lite and standalone-CPE modes are
        // both on, or when MIMO AP/CPE support is missing, whichever modes are on.
        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe()
                || !(Utils.isMimoAPCpeSupport()))
            m_viewRapdListsMenuItem.setEnabled(false);
        else
            m_viewRapdListsMenuItem.setEnabled(true);
        m_viewRapdListsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorAccessPointActionListenerCollection.rogueApListsActionPerformed();
            }
        });
        apMenu.addSeparator();
        
        JMenuItem apLicenseMenuItem = new JMenuItem(Utils.getBundleString("AP_License_Info"));
        apLicenseMenuItem.setMnemonic('I');
        apLicenseMenuItem.addActionListener(new java.awt.event.ActionListener() {
        	public void actionPerformed(java.awt.event.ActionEvent e) {
        		RenratorActionListenerCollection.viewApLicenseActionPerformed();
        	}
        });
        apMenu.add(apLicenseMenuItem);
        // Without AP support the menu is never added, but its items exist, so setApOptionsEnabled
        // and the mesh-wide methods can still set their states.
        if(Utils.isApSupport())
        jMenuBar.add(apMenu);


        JMenu cpeMenu = new JMenu(Utils.getBundleString("CPE"));
        cpeMenu.setMnemonic('C');

        m_policyDefinitionMenuItem = new JMenuItem(Utils.getBundleString("Policy_Manager_Definitions"));
        m_policyDefinitionMenuItem.setMnemonic('Y');
        cpeMenu.add(m_policyDefinitionMenuItem);
        // Policy, action, alarm, RADIUS client and SLA items all need the RADIUS database and are
        // never enabled in lite mode.
        m_policyDefinitionMenuItem.setEnabled(RenratorUtil.isRadDbEnabled() && !RenratorUtil.isModeHotviewLite());
        m_policyDefinitionMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CpeRenratorActionListenerCollection.policyAndActionDefinitionActionPerformed(null);
            }
        });

        // Built with the same enablement rule as the policy item but not added to the CPE menu
        // here.
        m_actionDefinitionMenuItem = new JMenuItem(CpeGuiUtils.getBundleString("Action_Definition_Setting"));
        m_actionDefinitionMenuItem.setMnemonic('I');
        m_actionDefinitionMenuItem.setEnabled(RenratorUtil.isRadDbEnabled() && !RenratorUtil.isModeHotviewLite());
        m_actionDefinitionMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CpeRenratorActionListenerCollection.actionDefinitionActionPerformed(null);
            }
        });


        m_alarmLogMenuItem = new JMenuItem(Utils.getBundleString("Alarm_Logs"));
        m_alarmLogMenuItem.setMnemonic('L');
        cpeMenu.add(m_alarmLogMenuItem);
        m_alarmLogMenuItem.setEnabled(RenratorUtil.isRadDbEnabled() && !RenratorUtil.isModeHotviewLite());
        m_alarmLogMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CpeRenratorActionListenerCollection.alarmLogActionPerformed(null);
            }
        });


        m_addClientMenuItem = new JMenuItem(Utils.getBundleString("RADIUS_Client_Configuration" /* NOI18N */));
        m_addClientMenuItem.setMnemonic('R');
        m_addClientMenuItem.setEnabled(RenratorUtil.isRadDbEnabled() && !RenratorUtil.isModeHotviewLite());
        cpeMenu.add(m_addClientMenuItem);
        m_addClientMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The cast picks the overload of acsRadiusAddClientActionPerformed that takes an
                // IModelUpdate, since a bare null would be ambiguous.
                ControllerActionListenerCollection.acsRadiusAddClientActionPerformed((IModelUpdate) null);
            }
        });

        cpeMenu.addSeparator();

        m_standaloneCpeMenuItem = new JMenuItem(Utils.getBundleString("Standalone_CPE_Configuration"));
        m_standaloneCpeMenuItem.setMnemonic('A');
        cpeMenu.add(m_standaloneCpeMenuItem);
        m_standaloneCpeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                CpeRenratorActionListenerCollection.standaloneCpeActionPerformed();
            }
        });

        // Set after the listener; setServerConfigEnabled later overwrites it with the
        // server-access flag, outside simulation mode.
        m_standaloneCpeMenuItem.setEnabled(!RenratorUtil.isModeHotviewLite());

        cpeMenu.addSeparator();
        
        m_slaMenuItem = new JMenuItem(Utils.getBundleString("SLA_Definitions"));
        m_slaMenuItem.setMnemonic('S');
        cpeMenu.add(m_slaMenuItem);
        m_slaMenuItem.setEnabled(RenratorUtil.isRadDbEnabled() && !RenratorUtil.isModeHotviewLite());
        m_slaMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CpeRenratorActionListenerCollection.slaDefinitionsActionPerformed();
            }
        });
        
        m_addPolicyMgr = new JMenuItem(Utils.getBundleString("Add_Auto-Config_HotClient"));
        m_addPolicyMgr.setMnemonic('H');
        cpeMenu.add(m_addPolicyMgr);
        m_addPolicyMgr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Passes the current AP group name and false to the CPE wizard when the item is
                // clicked.
                CpeRenratorActionListenerCollection.cpeWizardActionPerformed(
                        NmsView.this.getCurrentApGroupName(), null, false);
            }
        });

        cpeMenu.addSeparator();

        m_viewCpeFaultLogMenuItem = new JMenuItem(Utils.getBundleString("View_CPE_Logs"));
        m_viewCpeFaultLogMenuItem.setMnemonic('O');
        cpeMenu.add(m_viewCpeFaultLogMenuItem);
        m_viewCpeFaultLogMenuItem.setEnabled(!RenratorUtil.isModeHotviewLite());
        m_viewCpeFaultLogMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CpeRenratorActionListenerCollection.cpeLogActionPerformed(777, null);
            }
        });
        // The CPE menu appears only with CPE support.
        if(Utils.isCpeSupport())
        jMenuBar.add(cpeMenu);

        JMenu ctrlMenu = new JMenu(Utils.getBundleString("Controller"));
        ctrlMenu.setMnemonic('L');
        m_addCtrl = new JMenuItem(ControllerGuiUtils.getBundleString("Add_Controller") + "..." /* NOI18N */);
        m_addCtrl.setMnemonic('T');
        ctrlMenu.add(m_addCtrl);
        m_addCtrl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.addControllerActionPerformed(
                        null);
            }
        });
        
        ctrlMenu.addSeparator();


        m_viewCtrlFaultLogMenuItem = new JMenuItem(Utils.getBundleString("View_Controller_Logs"));
        m_viewCtrlFaultLogMenuItem.setMnemonic('N');
        ctrlMenu.add(m_viewCtrlFaultLogMenuItem);
        m_viewCtrlFaultLogMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The controller log opens for the controller id selected at click time.
                ControllerActionListenerCollection.controllerLogActionPerformed(
                        NmsView.this.getCurrentCtrlId(), null);
            }
        }); 


        m_ctrlGroupMenuItem = new JMenuItem(ControllerGuiUtils.getBundleString("Controller_Group_Configuration"));
        m_ctrlGroupMenuItem.setMnemonic('C');
        m_ctrlGroupMenuItem.setEnabled(!RenratorUtil.isModeHotviewLite());
        m_ctrlGroupMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
            	ControllerActionListenerCollection.ControllerGroupActionPerformed(null);
            }
        });
        // Controllers are a feature outside static mode, so the whole menu is greyed out in static
        // mode.
        ctrlMenu.setEnabled(!RenratorUtil.isModeStatic());
        
        m_deleteDownCtrlMenuItem = new JMenuItem(ControllerGuiUtils.getBundleString("Delete_Down_Controllers"));
        m_deleteDownCtrlMenuItem.setMnemonic('D');
        ctrlMenu.add(m_deleteDownCtrlMenuItem);
        m_deleteDownCtrlMenuItem.setEnabled(!RenratorUtil.isModeHotviewLite());
        m_deleteDownCtrlMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
            	ControllerActionListenerCollection.deleteDownControllerActionPerformed(null);
            }
        });
        ctrlMenu.setEnabled(!RenratorUtil.isModeStatic());
        // The Controller menu appears only with controller support, unlike the CIS menu below,
        // which is always added.
        if(Utils.isCtrlSupport())
        jMenuBar.add(ctrlMenu);

        // The CIS menu is a shared singleton built elsewhere; setServerConfigEnabled also passes
        // the server-access flag to it.
        jMenuBar.add(FtCisMenuView.getInstance());

        JMenu toolsMenu = new JMenu(Utils.getBundleString("Tools"));
        toolsMenu.setMnemonic('T');

        m_runChannelAllocationMenuItem = new JMenuItem(Utils.getBundleString("Optimize_Channel_Assignment" /* NOI18N */));
        m_runChannelAllocationMenuItem.setMnemonic('C');
        toolsMenu.add(m_runChannelAllocationMenuItem);
        m_runChannelAllocationMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Channel allocation gets the current mesh id and the main panel. Its enabled
                // state is owned by setMeshwideConfigEnabled and updateCaMenus.
                RenratorActionListenerCollection.channelAllocationActionPerformed(NmsView.this.getCurrentMeshId(), NmsView.this.m_nmsMainPanel);
            }
        });

        m_scanListMenuItem = new JMenuItem(Utils.getBundleString("Update_Mobile_Node_Scan_List"/* NOI18N */) + "..." /* NOI18N */);
        m_scanListMenuItem.setMnemonic('S');
        // Scan-list updates are offered only outside static mode and only with mobility support;
        // lite mode also disables the item.
        if (!RenratorUtil.isModeStatic() && Utils.isMobilitySupport())
            toolsMenu.add(m_scanListMenuItem);
        m_scanListMenuItem.setEnabled(!RenratorUtil.isModeHotviewLite());
        m_scanListMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.scanListActionPerformed(NmsView.this.getCurrentMeshId(), null);
            }
        });
        
        m_channelOverrideMenuItem = new JMenuItem(Utils.getBundleString("Multi-Node_Radio_Settings_Tool" /* NOI18N */) + "..." /* NOI18N */);
        m_channelOverrideMenuItem.setMnemonic('M');
        toolsMenu.add(m_channelOverrideMenuItem);
        m_channelOverrideMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.channelOverrideActionPerformed(NmsView.this.getCurrentMeshId(), null);
            }
        });

        m_multiNodeVlanMenuItem = new JMenuItem(Utils.getBundleString("Multi-Node_VLAN_Settings..." /* NOI18N */));
        m_multiNodeVlanMenuItem.setMnemonic('V');
        toolsMenu.add(m_multiNodeVlanMenuItem);
        m_multiNodeVlanMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.multiNodeVlanActionPerformed(NmsView.this.getCurrentMeshId(), null);
            }
        });
        
        m_ratMenuItem = new JMenuItem(Utils.getBundleString("Radio_Analysis_Tool" /* NOI18N */) + "..." /* NOI18N */);
        m_ratMenuItem.setMnemonic('T');
        toolsMenu.add(m_ratMenuItem);
        m_ratMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.ratActionPerformed();
            }
        });
        
        m_antennaAlignmentMenuItem = new JMenuItem(Utils.getBundleString("Antenna_Alignment_Tool" /* NOI18N */));
        m_antennaAlignmentMenuItem.setMnemonic('A');
        toolsMenu.add(m_antennaAlignmentMenuItem);
        // Always enabled at build time; setMeshwideConfigEnabled later enables it only when the
        // mesh's head node reports isLeoNode().
        m_antennaAlignmentMenuItem.setEnabled(true);
        m_antennaAlignmentMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.antennaAlignmentActionPerformed(NmsView.this.getCurrentMeshId(), null, NmsView.this.m_nmsMainPanel);
            }
        });

        m_ethLoopMenuItem = new JMenuItem(Utils.getBundleString("Ethernet_Loop_Detection" /* NOI18N */));
        m_ethLoopMenuItem.setMnemonic('E');
        toolsMenu.add(m_ethLoopMenuItem);
        m_ethLoopMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.ethLoopDetectActionPerformed(NmsView.this.getCurrentMeshId(), NmsView.this.m_nmsMainPanel);
            }
        });

        toolsMenu.add(new JSeparator());

        export_node_config = new JMenuItem(Utils.getBundleString("Backup_node_configuration"));
        export_node_config.setMnemonic('B');
        toolsMenu.add(export_node_config);
        export_node_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.exportNodeConfiguration(NmsView.this.getCurrentMeshId(), null);
            }
        });

        import_node_config = new JMenuItem(Utils.getBundleString("Restore_node_configuration"));
        import_node_config.setMnemonic('R');
        toolsMenu.add(import_node_config);
        import_node_config.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.importNodeConfiguration(NmsView.this.getCurrentMeshId(), null);
            }
        });

        toolsMenu.add(new JSeparator());
        
        m_viewHistoricalDiagMenuItem = new JMenuItem(Utils.getBundleString("View_Historical_Diagnostic_Data"));
        m_viewHistoricalDiagMenuItem.setMnemonic('D');
        toolsMenu.add(m_viewHistoricalDiagMenuItem);
        // Historical diagnostics need the database, so the item follows the database-enabled flag.
        m_viewHistoricalDiagMenuItem.setEnabled(RenratorUtil.isDbEnabled());
        m_viewHistoricalDiagMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.viewHistoricalDiagActionPerformed();
            }
        });

        m_graphStatisticsMenuItem = new JMenuItem(Utils.getBundleString("Graph_Statistics_..." /* NOI18N */));
        m_graphStatisticsMenuItem.setMnemonic('G');
        toolsMenu.add(m_graphStatisticsMenuItem);
        m_graphStatisticsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.statisticsOnGraphActionPerformed(null);
            }
        });

        m_mobilityViewMenuItem = new JMenuItem(Utils.getBundleString("view_mobility_graph" /* NOI18N */));
        m_mobilityViewMenuItem.setMnemonic('V');
        m_mobilityViewMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.viewMobilityGraphActionPerformed();
            }
        });
        jMenuBar.add(toolsMenu);

        JMenu hvMenu = new JMenu(Utils.getBundleString("Server_Administration" /* NOI18N */));
        hvMenu.setMnemonic('S');

        m_configureServer = new JMenuItem(Utils.getBundleString("Configure_HotView_Server") + "..." /* NOI18N */);
        m_configureServer.setMnemonic('C');
        hvMenu.add(m_configureServer);
        m_configureServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.configureServerActionPerformed(null);
            }
        });
        m_syncLicenseServer = new JMenuItem(Utils.getBundleString("Import_Field_Authorization" /* NOI18N */));
        m_syncLicenseServer.setMnemonic('I');
        m_syncLicenseServer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.syncWithLicenseServer(null);
            }
        });
        m_syncLicenseServer.setEnabled(false);
        
        hvMenu.addSeparator();
        
        m_alarmCollectionItem = new JMenuItem(Utils.getBundleString("View_Alarm_Logs/Alarm_History"));
        m_alarmCollectionItem.setMnemonic('A');
        hvMenu.add(m_alarmCollectionItem);
        // Alarm history is disabled in both standalone-AP and standalone-CPE modes.
        m_alarmCollectionItem.setEnabled(!RenratorUtil.isModeStandAloneAp() && !RenratorUtil.isModeStandAloneCpe());
        m_alarmCollectionItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.alarmCollectionActionPerformed(null);
            }
        });
        
        jMenuBar.add(hvMenu);

        JMenu jMenu = new JMenu(Utils.getBundleString("Client_Prefrences"));
        jMenu.setMnemonic('P');

        // Link display preferences are stored per mesh; with no mesh selected the id is -1. Both
        // default to true.
        boolean showAllEdges = PersistenceManager.getInstance().getBoolPreference("showAllEdges",getCurrentMeshId(),true);
        boolean showSelectedEdges = PersistenceManager.getInstance().getBoolPreference("showSelectedEdges",getCurrentMeshId(),true);
        @SuppressWarnings("unused")
		boolean motionSelection = PersistenceManager.getInstance().getBoolPreference("motionSelectionEnabled",getCurrentMeshId(),false);
        
        // Show all is selected only when both preferences are true. For example showAll false and
        // showSelected true selects the second item, both false selects Hide. showAll true with
        // showSelected false selects none of the three.
        rbtn_showAllLinks = new JRadioButtonMenuItem(Utils.getBundleString("Show_All_Links"));
        rbtn_showAllLinks.setMnemonic('K');
        rbtn_showAllLinks.setSelected(showAllEdges&&showSelectedEdges);
        b.add(rbtn_showAllLinks);
        jMenu.add(rbtn_showAllLinks);
        rbtn_showAllLinks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowAllEdges();
            }
        });

        rbtn_showSelectedLinks = new JRadioButtonMenuItem(Utils.getBundleString("Show_Links_only_for_Selected_HotPort"));
        rbtn_showSelectedLinks.setMnemonic('S');
        rbtn_showSelectedLinks.setSelected(!showAllEdges&&showSelectedEdges);
        b.add(rbtn_showSelectedLinks);
        jMenu.add(rbtn_showSelectedLinks);
        rbtn_showSelectedLinks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Warns first that radio-link selection will be disabled, then applies the setting
                // whatever the user answers.
                if(rbtn_showSelectedLinks.isSelected())
                	JOptionPane.showMessageDialog(NmsView.this,
                		Utils.getBundleString("Please_note_the_radio_link_selection_feature_will_be_disabled_upon_selecting_the_'Show_Links_only_for_Selected_Hotport'_option."),
                		Utils.getBundleString("Information"),JOptionPane.INFORMATION_MESSAGE);
                
                RenratorActionListenerCollection.setShowSelectedNodeEdges(NmsView.this.getCurrentMeshId());
            }
        });

        rbtn_hideAllLinks = new JRadioButtonMenuItem(Utils.getBundleString("Hide_all_Links"));
        rbtn_hideAllLinks.setMnemonic('H');
        b.add(rbtn_hideAllLinks);
        rbtn_hideAllLinks.setSelected(!showAllEdges&&!showSelectedEdges);
        jMenu.add(rbtn_hideAllLinks);
        rbtn_hideAllLinks.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setHideAllEdges();
            }
        });

        jMenu.addSeparator();
        
        m_searchMenuItem= new JMenuItem(Utils.getBundleString("Find_Hotport"));
        m_searchMenuItem.setMnemonic('F');
        jMenu.add(m_searchMenuItem);
        if (RenratorUtil.isModeStandAloneAp() || RenratorUtil.isModeStandAloneCpe())
            m_searchMenuItem.setEnabled(false);
        else
            m_searchMenuItem.setEnabled(true);
        m_searchMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.searchActionPerformed();
            }
        });

        m_loadImageMenuItem = new JMenuItem(Utils.getBundleString("Select_a_new_Background_Image..." /* NOI18N */));
        m_loadImageMenuItem.setMnemonic('L');
        jMenu.add(m_loadImageMenuItem);
        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
            m_loadImageMenuItem.setEnabled(false);
        else
            m_loadImageMenuItem.setEnabled(true);
        m_loadImageMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Only warns when background images are hidden; the new image is still loaded.
                if (!m_showBackgroundImageMenuItem.isSelected()) {
                    JOptionPane.showMessageDialog(NmsView.this,
                                    Utils.getBundleString("Please_select_the_'Show_Background_Image'_option_to_display_the_background_image."),
                                    Utils.getBundleString("Select_'Show_Background_Image'_option!"),
                                    JOptionPane.INFORMATION_MESSAGE);
                }                
                // Uses the same key rule as backgroundChanged: the AP group name for AP or
                // AP-group graphs, otherwise the panel id as a string, so the image is stored
                // where the graph will look for it.
                String viewId = "" + NmsView.this.getCurPanelId();
                if (NmsView.this.getCurrentApGroupName() != null
                        && (NmsView.this.getGraphPanel() instanceof ApGraphPanel
                        || NmsView.this.getGraphPanel() instanceof ApGroupGraphPanel)) {
                    viewId = NmsView.this.getCurrentApGroupName();
                }                
                RenratorActionListenerCollection.loadBackgroundImageActionPerformed(
                        viewId,NmsView.this.backgroundChangedListener);
            }
        });
        
        m_defaultImageMenuItem = new JMenuItem(Utils.getBundleString("Default_Background_Image"));
        m_defaultImageMenuItem.setMnemonic('D');
        jMenu.add(m_defaultImageMenuItem);
        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
            m_defaultImageMenuItem.setEnabled(false);
        else
            m_defaultImageMenuItem.setEnabled(true);
        m_defaultImageMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                if (!m_showBackgroundImageMenuItem.isSelected()) {
                    JOptionPane.showMessageDialog(NmsView.this,
                                    Utils.getBundleString("Please_select_the_'Show_Background_Image'_option_to_display_the_background_image."),
                                    Utils.getBundleString("Select_'Show_Background_Image'_option!"),
                                    JOptionPane.INFORMATION_MESSAGE);
                }                
                // Unlike the load action, this always passes the integer panel id, with no AP
                // group case.
                RenratorActionListenerCollection.defaultBackgroundImageActionPerformed(
                		NmsView.this.getCurPanelId(), NmsView.this.backgroundChangedListener);
            }
        });
        
        m_showMeshInventory = new JMenuItem(Utils.getBundleString("Show_All_Inventory"));
        m_showMeshInventory.setMnemonic('Y');
        jMenu.add(m_showMeshInventory);
        m_showMeshInventory.setEnabled(true);
        jMenu.addSeparator();

        m_showBackgroundImageMenuItem = new JCheckBoxMenuItem(Utils.getBundleString("Show_Background_Image"));
        m_showBackgroundImageMenuItem.setMnemonic('B');
        // Read for the mesh selected at build time (or -1), defaulting to shown.
        m_showBackgroundImageMenuItem.setSelected(PersistenceManager.getInstance().getBoolPreference("showBackgroundImage",getCurrentMeshId(), true));
        jMenu.add(m_showBackgroundImageMenuItem);
        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
            m_showBackgroundImageMenuItem.setEnabled(false);
        else
            m_showBackgroundImageMenuItem.setEnabled(true);
        m_showBackgroundImageMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.showBackgroundImageActionPerformed(null, m_showBackgroundImageMenuItem.isSelected());

            }
        });

        m_enableMotionSelection = new JCheckBoxMenuItem(Utils.getBundleString("Select_HotPorts_automatically_on_mouse_over"));
        m_enableMotionSelection.setMnemonic('C');
        m_enableMotionSelection.setSelected(PersistenceManager.getInstance().getBoolPreference("motionSelectionEnabled",getCurrentMeshId(), false));
        jMenu.add(m_enableMotionSelection);
        m_enableMotionSelection.setEnabled(!RenratorUtil.isModeHotviewLite());
        m_enableMotionSelection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setMotionSelectionActionPerformed(null, m_enableMotionSelection.isSelected());
            }
        });

        m_showInfoBar = new JCheckBoxMenuItem(Utils.getBundleString("Show_Information_Bar"));
        m_showInfoBar.setMnemonic('I');
        boolean showInfoBar = PersistenceManager.getInstance().getBoolPreference("showInfoBar",getCurrentMeshId(),false);
        m_showInfoBar.setSelected(showInfoBar);
        // Applies a stored "shown" state right away, so a bar that was on at the last session
        // reappears. A stored "hidden" state needs no action.
        if (showInfoBar)
            RenratorActionListenerCollection.setShowInfoBarActionPerformed(showInfoBar);
        jMenu.add(m_showInfoBar);

        m_showInfoBar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowInfoBarActionPerformed(m_showInfoBar.isSelected());
                // This listener applies the choice and then stores it for the current mesh.
                PersistenceManager.getInstance().setBoolPreference("showInfoBar",getCurrentMeshId(), m_showInfoBar.isSelected());
            }
        });

        m_showTreeBar = new JCheckBoxMenuItem(Utils.getBundleString("Show_Explorer_Bar"));
        m_showTreeBar.setMnemonic('E');
        boolean showTreeBar = PersistenceManager.getInstance().getBoolPreference("showTreeBar",getCurrentMeshId(),false);
        m_showTreeBar.setSelected(showTreeBar);
        m_showTreeBar.setEnabled(!RenratorUtil.isModeHotviewLite());
        // Like the info bar, a stored "shown" state is applied at build time.
        if (showTreeBar)
            RenratorActionListenerCollection.setShowTreeBarActionPerformed(showTreeBar);
        jMenu.add(m_showTreeBar);
        m_showTreeBar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowTreeBarActionPerformed(m_showTreeBar.isSelected());
            }
        });

        m_showFaultBar = new JCheckBoxMenuItem(Utils.getBundleString("Show_Faults_Bar"));
        m_showFaultBar.setMnemonic('F');
        m_showFaultBar.setSelected(true);
        m_showFaultBar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowFaultBarActionPerformed(m_showFaultBar.isSelected());
            }
        });

        m_showStatusPanel = new JCheckBoxMenuItem(Utils.getBundleString("Show_Status_Bar"));
        m_showStatusPanel.setMnemonic('U');
        // Read with the id -1 instead of the current mesh, and defaults to shown.
        m_showStatusPanel.setSelected(PersistenceManager.getInstance().getBoolPreference("showStatusBar",-1, true));
        jMenu.add(m_showStatusPanel);
        m_showStatusPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowStatusBarActionPerformed(m_showStatusPanel.isSelected());
            }
        });        

        m_showModelNo = new JCheckBoxMenuItem(Utils.getBundleString("Show_Model_Number"));
        m_showModelNo.setMnemonic('M');
        m_showModelNo.setSelected(PersistenceManager.getInstance().getBoolPreference("showModelNumber",getCurrentMeshId(), true));
        jMenu.add(m_showModelNo);
        m_showModelNo.setEnabled(!RenratorUtil.isModeHotviewLite());
        m_showModelNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Model numbers are applied for the mesh current at click time.
                RenratorActionListenerCollection.setShowModelNumbersActionPerformed(getCurrentMeshId(), null, m_showModelNo.isSelected());
            }
        });

        m_showIpAddress = new JCheckBoxMenuItem(Utils.getBundleString("Show_HotPort_IP_Address"));
        m_showIpAddress.setMnemonic('P');
        m_showIpAddress.setSelected(PersistenceManager.getInstance().getBoolPreference("showIpAddress",getCurrentMeshId(), false));
        jMenu.add(m_showIpAddress);
        m_showIpAddress.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowIpAddressesActionPerformed(getCurrentMeshId(),null, m_showIpAddress.isSelected());
            }
        });

        m_showNodeStatus = new JCheckBoxMenuItem(Utils.getBundleString("Show_Node_Status"));
        m_showNodeStatus.setMnemonic('N');
        m_showNodeStatus.setSelected(PersistenceManager.getInstance().getBoolPreference("showNodeStatus",
                getCurrentMeshId(), false));
        jMenu.add(m_showNodeStatus);
        m_showNodeStatus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowNodeStatusActionPerformed(m_showNodeStatus.isSelected());
            }
        });

        m_showRadioInfo = new JCheckBoxMenuItem(Utils.getBundleString("Show_Selected_HotPort_Radio_Info"));
        m_showRadioInfo.setMnemonic('R');
        m_showRadioInfo.setSelected(PersistenceManager.getInstance().getBoolPreference("showIpAddress",getCurrentMeshId(), false));
        jMenu.add(m_showRadioInfo);
        m_showRadioInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowRadioInfoActionPerformed(getCurrentMeshId(), null,m_showRadioInfo.isSelected());
            }
        });

        m_showStickyNotes = new JCheckBoxMenuItem(Utils.getBundleString("Show_Notes"));
        m_showStickyNotes.setMnemonic('W');
        m_showStickyNotes.setSelected(PersistenceManager.getInstance().getBoolPreference("showStickyNotes",getCurrentMeshId(), false));

        jMenu.add(m_showStickyNotes);
        m_showStickyNotes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setNotesActionPerformed(getCurrentMeshId(), null, m_showStickyNotes.isSelected());
            }
        });

        m_showAps = new JCheckBoxMenuItem(Utils.getBundleString("Show_APs"));
        m_showAps.setMnemonic('O');
        // The AP display items are added only with AP support but always created, because
        // setOptionsEnabled and the lite-mode code set their states.
        m_showAps.setSelected(PersistenceManager.getInstance().getBoolPreference("showAps",getCurrentMeshId(),true));
        if (Utils.isApSupport())
        jMenu.add(m_showAps);
        m_showAps.setEnabled(!RenratorUtil.isModeHotviewLite());

        m_showAps.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowApsActionPerformed(getCurrentMeshId(), m_showAps.isSelected());

            }
        });

        m_hideDownSAps = new JCheckBoxMenuItem(Utils.getBundleString("Hide_Down_APs"));
        m_hideDownSAps.setMnemonic('A');
        // Hiding down APs defaults to on.
        m_hideDownSAps.setSelected(PersistenceManager.getInstance().getBoolPreference("HideDownSAps",getCurrentMeshId(),true));

        if (Utils.isApSupport())
        jMenu.add(m_hideDownSAps);
        m_hideDownSAps.setEnabled(!RenratorUtil.isModeHotviewLite());

        m_hideDownSAps.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setHideDownSApsActionPerformed(m_hideDownSAps.isSelected());
            }
        });

        m_showSAps = new JCheckBoxMenuItem(Utils.getBundleString("Show_Standalone_APs"));
        m_showSAps.setMnemonic('T');
        // Read with the id 0 and defaulting to off, so this setting does not follow the selected
        // mesh.
        m_showSAps.setSelected(PersistenceManager.getInstance().getBoolPreference("showSAps",
                0, false));
        if (Utils.isApSupport())
            jMenu.add(m_showSAps);

        m_showSAps.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// Refreshes the tree before applying the new setting; the tree panel may not exist
            	// yet, hence the null check.
            	if(NmsTreePanel.getInstance()!=null){
                	NmsTreePanel.getInstance().refreshTreePanel();
            	}
            	RenratorActionListenerCollection.setShowSApsActionPerformed(m_showSAps.isSelected());
                
            }
        });

        m_showMeshConfigConflictPopup = new JCheckBoxMenuItem(Utils.getBundleString("Show_Mesh_Configuration_Conflicts"));
        m_showMeshConfigConflictPopup.setMnemonic('G');
        m_showMeshConfigConflictPopup.setSelected(PersistenceManager.getInstance().getBoolPreference("showMeshConfigConflict",
                getCurrentMeshId(), true));
        jMenu.add(m_showMeshConfigConflictPopup);
        m_showMeshConfigConflictPopup.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	PersistenceManager.getInstance().setBoolPreference("showMeshConfigConflict", 
                        0, true);
            	RenratorActionListenerCollection.setShowMeshConfigConflictActionPerformed(getCurrentMeshId(),null,
            			m_showMeshConfigConflictPopup.isSelected());
            }
        });

        m_showNetworkViewTab = new JCheckBoxMenuItem(Utils.getBundleString("Show_Newtwork_View_Tab"));
        m_showNetworkViewTab.setMnemonic('V');
        // Built but not added to the preferences menu here; its listener stores the value under id
        // 0.
        m_showNetworkViewTab.setSelected(PersistenceManager.getInstance().getBoolPreference("showNetworkView",
                getCurrentMeshId(), true));
        m_showNetworkViewTab.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                PersistenceManager.getInstance().setBoolPreference("showNetworkView", 0,
                                m_showNetworkViewTab.isSelected());
            	if(NmsTreePanel.getInstance()!=null){
                	NmsTreePanel.getInstance().refreshTreePanel();
            	}
            	RenratorActionListenerCollection.setShowNewtworkViewTabActionPerformed(m_showNetworkViewTab.isSelected());
            }
        });

        m_viewCpeTab = new JCheckBoxMenuItem(Utils.getBundleString("Show_HotClient_View_Tab" /* NOI18N */) + "..." /* NOI18N */);
        m_viewCpeTab.setMnemonic('V');
        m_viewCpeTab.setSelected(PersistenceManager.getInstance().getBoolPreference("showCPEView",
        		-2, false));
        m_viewCpeTab.setEnabled(!RenratorUtil.isModeStandAloneCpe());
        // The CPE view tab item is added under the AP-support check, not the CPE one.
        if(Utils.isApSupport())
        jMenu.add(m_viewCpeTab);
        m_viewCpeTab.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	if(NmsTreePanel.getInstance()!=null){
                	NmsTreePanel.getInstance().refreshTreePanel();
            	}
                // Applies the choice, then stores it under the same -2 key it was read from.
                CpeRenratorActionListenerCollection.setShowCPEViewTabActionPerformed(m_viewCpeTab.isSelected());
                PersistenceManager.getInstance().setBoolPreference("showCPEView",
						-2, m_viewCpeTab.isSelected());
            }
        });
        jMenuBar.add(jMenu);

        JMenu helpMenu = new JMenu(Utils.getBundleString("Help" /* NOI18N */));
        helpMenu.setMnemonic('H');
        JMenuItem mi = new JMenuItem(Utils.getBundleString("About" /* NOI18N */));
        mi.setMnemonic('A');
        helpMenu.add(mi);
        mi.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.aboutActionPerformed();
            }
        });

        jMenuBar.add(helpMenu);

        JMenu advMenu = new JMenu(Utils.getBundleString("Hidden"));
        advMenu.setMnemonic('N');
  
        // Glue takes all the free width, pushing the icon button after it to the right edge of the
        // menu bar.
        jMenuBar.add(Box.createHorizontalGlue());

        ImageIcon ftIcon;
        // The rebranded build shows a different image id from the default build.
        if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode())
            ftIcon = new ImageIcon(ImageCollectionManager.getImage(294));
        else
            ftIcon = new ImageIcon(ImageCollectionManager.getImage(17));
        
        // The icon is a plain button with no focus ring, border, margin or background fill, so it
        // shows only the image.
        JButton iconMenu = new JButton(ftIcon);
        iconMenu.setFocusPainted(false);
        iconMenu.setMargin(new Insets(0, 0, 0, 0));
        iconMenu.setBorderPainted(false);
        iconMenu.setContentAreaFilled(false);
        jMenuBar.add(iconMenu);

        setJMenuBar(jMenuBar);
        // Replaces any content with the main panel, which fills the window.
        setContent(m_nmsMainPanel);

        // Standalone-CPE mode goes straight to the CPE info view; in every other mode the main
        // panel applies whatever tab is current.
        if (!RenratorUtil.isModeStandAloneCpe())
            m_nmsMainPanel.tabChanged();
        else if (RenratorUtil.isModeStandAloneCpe())
            InfoManager.getInstance().switchToCpe();
        else
            InfoManager.getInstance().switchToMesh();
        m_nmsMainPanel.invalidate();
        m_nmsMainPanel.repaint();

        // The frame is laid out again so that the new menu bar and content are sized before the
        // window is first shown.
        invalidate();
        validate();
        repaint();
    }

	// meshwide menu items





	void addLoadImageListener(ActionListener al) {
		// Adds a second listener; the one added in initComponents is kept and also runs.
		m_loadImageMenuItem.addActionListener(al);
	}

	void addClearImageListener(ActionListener al) {
		// Attaches to the Show Background Image checkbox, so it fires on both checking and
		// unchecking.
		m_showBackgroundImageMenuItem.addActionListener(al);
	}

	void addQuitListener(ActionListener al) {
		m_quitMenuItem.addActionListener(al);
	}

	/**
	 * Removes everything first, so the window only ever holds one content component, placed in the
	 * centre of a BorderLayout.
	 */
	public void setContent(java.awt.Component p) {
		getContentPane().removeAll();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		invalidate();
		repaint();
	}

	/**
	 * Prevents screen refresh that causes a flicker
	 */
	@Override
	public void update(Graphics g) {
	}

	/**
	 * Updates label of View Log MenuItem as per running Panel
	 * 
	 * @param component
	 */
	public void updateMenuItemLabel(java.awt.Component component) {
		// Any component other than a mesh panel, including null, gets the generic "View Log"
		// label.
		String label = Utils.getBundleString("View_Log");
		if (component != null && component instanceof NmsMeshPanel) {
			label = Utils.getBundleString("View_Mesh_Log");
		}

		if (m_viewLogMenuItem != null) {
			m_viewLogMenuItem.setText(label);
		}

	}

	/**
	 * Each of these pass-through methods swallows exceptions, so a call made before the main panel
	 * exists is ignored instead of failing the caller.
	 */
	public void newNodeAdded(int meshId, NmsNode n) {
		try {
			getNmsMainPanel().newNodeAdded(meshId, n);

		} catch (Exception e) {
			// do nothing
		}
	}
	
	public void newApNodeAdded(int serialNo, String groupName) {
		try {
			getNmsMainPanel().newApNodeAdded(serialNo, groupName);

		} catch (Exception e) {
			// do nothing
		}
	}
	
	public void newControllerAdded(int ctrlId, ControllerNode n) {
		try {
			getNmsMainPanel().newControllerAdded(ctrlId, n);

		} catch (Exception e) {
			// do nothing
		}
	}
	
	public void newCisAdded(int ctrlId, CisNode n) {
		try {
			getNmsMainPanel().newCisAdded(ctrlId, n);

		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * status is passed on as-is to decide whether the mesh tab is added or removed.
	 */
	public void addMesh(int meshId, boolean status) {
		try {
			getNmsMainPanel().addOrRemoveMeshTabs(meshId, status);
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addController(int ctrlId, boolean status) {
		try {
			getNmsMainPanel().addOrRemoveControllerTabs(ctrlId, status);
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addCis(int ctrlId, boolean status) {
		try {
			getNmsMainPanel().addOrRemoveCisTabs(ctrlId, status);
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addStandaloneAp() {
		try {
			getNmsMainPanel().addOrRemoveStandaloneAp();
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addNetworkViewTab() {
		try {
			getNmsMainPanel().addOrRemoveNetworkViewTab();
		} catch (Exception e) {
			// do nothing
		}
	}

	public void addCPEViewTab() {
		try {
			getNmsMainPanel().addOrRemoveHotSuffViewTab();
		} catch (Exception e) {
			// do nothing
		}
	}

	public void nodeReportedUp(NmsNode n) {
		try {
			getNmsMainPanel().nodeReportedUp(n);
		} catch (Exception e) {
			// do nothing

		}
	}

	public void refreshControllerView(int ctrlId, ControllerNode n) {
		// Only the exception message is logged, at fine level, with this text in front of it.
		String fn = "[GUI]: NmsView :: refreshControllerView(int ctrlId, ControllerNode n) called";
		try {

			getNmsMainPanel().refreshControllerView(ctrlId, n);

		} catch (Exception e) {
			NmsClientLogManager.getLogger().fine( fn + e.getMessage());
		}
	}

	public void refreshCisView(int ctrlId, CisNode n) {
		String fn = "[GUI]: NmsView :: refreshCisView(int ctrlId, CisNode n) called";
		try {
			// A CIS refresh is forwarded as newCisAdded.
			getNmsMainPanel().newCisAdded(ctrlId, n);

		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
		}
	}
	
	/**
	 * Updates the policy alarm table only if that panel has been opened.
	 */
	public void refreshPolicyOnAp() {
		if (PolicyAlarmLogPanel.getInstance() != null) {
			PolicyAlarmLogPanel.getInstance().updateTable();
		}

	}

	public void refreshAllViews() {
		refreshAllViews(true);
	}

	/**
	 * Updates menu states from the current mesh. With refreshall true it then calls
	 * refreshAllViews(-1), which refreshes every panel and calls back here with false, which
	 * updates the menus once more and stops. So the call chain is true, then -1, then false, and
	 * the flag is what stops it from looping.
	 */
	public void refreshAllViews(boolean refreshall) {
		NmsNodeCollection nmsNodeCollection = null;
		boolean gwsPresent = false;
		try {
			// Reflects the last setMeshwideConfigEnabled call, so gateway and mobility items never
			// become more enabled than the mesh-wide items.
			boolean gwFlag = m_configureMenuItem.isEnabled();
			// Ids -1 and 0 are skipped, so with no real mesh selected the gateway and mobility
			// items keep their current state.
			if (getCurrentMeshId() != -1 && getCurrentMeshId() != 0) {
				try {
					nmsNodeCollection = RenratorNMS
							.getRemoteNmsCollection(getCurrentMeshId());
				} catch (RemoteException e) {
					nmsNodeCollection = new NmsNodeCollection();
					NmsClientLogManager.getLogger().severe(e);
				}
				MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
				if (nmsNodeCollection != null) {
					// A gateway server counts only when it is up and is not a standby server; any
					// one such node is enough.
					for (NmsNode nmsNode : nmsNodeCollection.values()) {
						if (nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer()
								&& nmsNode.isGwServer()) {
							gwsPresent = true;
						}
					}
					// The two mobility items are shown when interoperability is 0 and the mesh
					// uses the new gateway configuration, or in the interop-mobility mode; in
					// every other case both are hidden.
					if (nmsNodeCollection.getHeadMeshConfig().getMmc()
							.getInterOperability() == 0
							&& nmsNodeCollection.useNewGatewayServerConfig()) {
						m_LinearMobilityMenuItem.setVisible(true);
						m_MobilityMenuItem.setVisible(true);
						m_LinearMobilityMenuItem.setEnabled(gwFlag);
					} else if (RenratorUtil.isModeLeoGeminiInteropMobility(nmsNodeCollection)) {
						m_LinearMobilityMenuItem.setVisible(true);
						m_MobilityMenuItem.setVisible(true);
						m_LinearMobilityMenuItem.setEnabled(gwFlag);
					} else {
						m_LinearMobilityMenuItem.setVisible(false);
						m_MobilityMenuItem.setVisible(false);
					}
				}
				// An interoperable mesh is treated as having no active gateway server, which
				// always disables the gateway groups item below.
				if (mc.getMmc().isLeoGeminiInterOperable()) {
					gwsPresent = false;
				}
				if (nmsNodeCollection != null) {
					// Enabled only with an active gateway server and one of three cases: a
					// taurus-only mesh, a gemini-only mesh on the old gateway configuration, or
					// interoperability set to 1.
					if (gwsPresent
							&& (nmsNodeCollection.isTaurusOnly()
									|| (nmsNodeCollection.isGeminiOnly() && !nmsNodeCollection
											.useNewGatewayServerConfig()) || (nmsNodeCollection
									.getHeadMeshConfig().getMmc()
									.getInterOperability() == 1))) {
						m_gatewayGroupsMenuItem.setEnabled(true);
					} else {
						m_gatewayGroupsMenuItem.setEnabled(false);
					}
				} else if (!gwsPresent) {
					m_gatewayGroupsMenuItem.setEnabled(false);
				} else {
					m_gatewayGroupsMenuItem.setEnabled(gwFlag);
				}
			}
		} catch (Exception e) {
			// Failures, including a null head mesh config, are logged at fine level and leave the
			// remaining items as they were.
			NmsClientLogManager.getLogger().fine(e.getMessage());
		}
		if (refreshall) { // To Ensure infinite loop does not occur
			refreshAllViews(-1);
		}
	}

	/**
	 * -1 means refresh whatever is shown; any other id refreshes the panels only if it is the
	 * current mesh, since the panels show only one mesh at a time.
	 */
	public void refreshAllViews(int meshId) {
		if (getNmsMainPanel() != null) {
			if (meshId == -1 || meshId == getCurrentMeshId()) {
				getNmsMainPanel().refreshAllViews();
			}
		}
		
		// Runs even when no panels are refreshed, so the menu states still follow the latest mesh
		// data.
		refreshAllViews(false);// to keep menu items enabled/disabled updated 
	}

	public void refreshAllControllerViews(int ctrlId) {
		if (getNmsMainPanel() != null) {
			// Same rule as for meshes: -1 or the current controller id refreshes the panels, any
			// other id does nothing.
			if (ctrlId == -1 || ctrlId == getCurrentCtrlId()) {
				getNmsMainPanel().refreshAllViews();
			}
		}
	}
	
	public void refreshAllCisViews(int ctrlId) {
		if (getNmsMainPanel() != null) {
			if (ctrlId == -1 || ctrlId == getCurrentCtrlId()) {
				getNmsMainPanel().refreshAllViews();
			}
		}
	}

	public void refreshFaults() {
		if (getNmsMainPanel() != null) {
			getNmsMainPanel().refreshFaults();
		}
	}

	public void refreshGraphPanel() {
		if (getNmsMainPanel() != null && getGraphPanel() != null) {
			// Also refreshes the edge info panel when one is open, so it matches the repainted
			// graph.
			getGraphPanel().repaint();

			if (NmsNodeTopoEdgeInfoPanel.getInstance() != null) {
				NmsNodeTopoEdgeInfoPanel.getInstance().refreshPanel();
			}
		}
	}

	public void refreshStatusBar() {
		if (getNmsMainPanel() != null) {
			getNmsMainPanel().refreshStatus();
		}

	}

	public NmsMainPanel getNmsMainPanel() {
		return m_nmsMainPanel;
	}

	/**
	 * Returns null when no main panel exists; otherwise returns whichever graph the main panel
	 * currently shows.
	 */
	public GraphPanel getGraphPanel() {
		if (m_nmsMainPanel != null) {
			return m_nmsMainPanel.getGraphPanel();
		} else {
			return null;
		}

	}

	/**
	 * @return Can return null
	 */
	public NetworkGraphPanel getNetworkGraphPanel() {
		return m_nmsMainPanel.getNetworkGraphPanel();
	}

	public NmsGraphPanel getNmsGraphPanel(int meshId) {
		if (m_nmsMainPanel != null) {
			return m_nmsMainPanel.getNmsGraphPanel(meshId);
		} else {
			return null;
		}
	}

	/**
	 * @return Can return null
	 */
	public ControllerGraphPanel getCtrlGraphPanel(int ctrlId) {
		return m_nmsMainPanel
				.getCtrlGraphPanel(ctrlId);
	}
	
	/**
	 * @return Can return null
	 */
	public CISGraphPanel getCisGraphPanel(int ctrlId) {
		return m_nmsMainPanel
				.getCisGraphPanel(ctrlId);
	}

	/**
	 * @return Can return null
	 */
	public ApGraphPanel getApGraphPanel(int serialNo, String groupName) {
		return m_nmsMainPanel.getApGraphPanel(serialNo,
				groupName);
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	/**
	 * Run when a mesh tab becomes current. It sets menu states from that mesh's lock and type,
	 * lays out the topology, refreshes the graph, toolbar and labels, rebinds the inventory item,
	 * then refreshes all views. With performChecks true it finishes with the mesh tab error check.
	 * Any exception is logged and the rest of the steps are skipped.
	 */
	public void switchToMesh(int meshId, boolean performChecks) {
		try {
			// Fetched before the null-panel check, so a failing remote fetch also ends the method
			// through the catch block.
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection
					.getRemoteInstance(meshId);

			if (m_nmsMainPanel == null) {
				return;
			}
			final NmsMeshPanel nmsMeshPanel = m_nmsMainPanel.getMeshPane(meshId);

			if (nmsMeshPanel != null) {
				// Config items need both the read/write lock and permission to send requests on
				// this pane.
				boolean havePermission = nmsMeshPanel.haveRwLock()
						&& nmsMeshPanel.isRequestAllowed();

				boolean isInteropEnabled = RenratorNMS.isInteropEnabled(meshId);

				NmsClientLogManager.getLogger().fine(
						"Bug 4660 : switchToMesh enableFlag = "
								+ havePermission);

				// Taurus-only and interop meshes both mark channel allocation as unavailable.
				setMeshwideConfigEnabled(havePermission,
						((nmsNodeCollection.isTaurusOnly() || isInteropEnabled)));

				setMeshTabEnabled(true, nmsNodeCollection.isTaurusOnly());
				setOptionsEnabled(true);
				NmsClientLogManager.getLogger().fine(
						"nmsMeshPanel.haveRwLock()=" + nmsMeshPanel.haveRwLock());
				// Lays out the topology before the graph's clickable areas are rebuilt, so the
				// areas match the new node positions.
				TopologyManager.SetTopologyDefaultLayout(nmsNodeCollection,
						true);
				m_nmsMainPanel.getGraphPanel().refreshImageAreas();

				m_nmsMainPanel.getRenratorToolBar().refreshToolBar();

				setMenuTexts();

				// Replaces any previous inventory listener, so the item opens this mesh's
				// inventory and no other.
				setShowInventoryListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						nmsMeshPanel.initInventoryComponents();
					}
				});

			}

			boolean showInfoBar = PersistenceManager.getInstance()
					.getBoolPreference("showInfoBar", getCurrentMeshId(),
							false);

			// The route panel is refreshed only while the info bar preference is on for the
			// current mesh.
			if (showInfoBar && FmrpRoutePanel.getInstance() != null) {
				FmrpRoutePanel.getInstance().updateFmrpRoutePanel();
			}
			// The no-argument form also refreshes the menu states, as described in
			// refreshAllViews(boolean).
			refreshAllViews();

			if (performChecks) {
				FtNmsErrorCheck.doMeshTabErrorCheck(meshId, true);
			}

		} catch (Exception e) {

			NmsClientLogManager.getLogger().fine(
					"Got Exception in switchToMesh");
			Debug.error(e);
			System.out.println("Got Exception in switchToMesh");
		}

	}

	/**
	 * Run when an AP group tab becomes current. It switches off every mesh-only item, sets graph
	 * statistics from the database state, refreshes the group's tab title and graph, rebinds the
	 * inventory item, and enables the AP group items unless a monitoring view is open for the
	 * group. With performChecks true and a group panel present it runs the country-code check.
	 */
	public void switchToApNetwork(String groupName, boolean performChecks) {
		try {

			if (m_nmsMainPanel == null) {
				return;
			}
			final NmsApPanel nmsApPanel = m_nmsMainPanel
					.getApGroupPanel(-1,groupName);

			// AP group views never enable mesh-wide configuration.
			boolean havePermission = false;
			setMeshwideConfigEnabled(havePermission, false);

			setMeshTabEnabled(false, false);
			setOptionsEnabled(false);
			
			boolean dbEnabled = false;
			try {
				// If the server cannot be asked, the database is treated as off and graph
				// statistics stay disabled.
				dbEnabled = NmsRmiUtil.getRmiRemoteObject().isDbEnabled();
			} catch (Exception e) {
				Debug.error(e);
			}
			
			if(!RenratorUtil.isModeHotviewLite() && dbEnabled) {
				m_graphStatisticsMenuItem.setEnabled(true);
			}else {
				m_graphStatisticsMenuItem.setEnabled(false);
			}
			
			if (nmsApPanel != null) {

				// Refresh tab title.
				RenratorApGroup ftApGroup =RenratorNMS.getRemoteApGroupCollection(0).get(nmsApPanel.getApGroupName());
				if (ftApGroup != null) {
					int index = getNmsMainPanel().getApGroupTabbedPane().indexOfComponent(nmsApPanel);
					getNmsMainPanel().getApGroupTabbedPane().setTitleAt(
							index,
							getNmsMainPanel().getTitleString(ftApGroup,
									nmsApPanel));
				}

				nmsApPanel.getApGraphPanel().refreshImageAreas();
				NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(nmsApPanel.getApGroupName());
				boolean show = true;
				// While a monitoring-server view is open for this group, the AP group
				// configuration items stay disabled.
				if(ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen()) {
					show = false;
				}
				setApOptionsEnabled(show);
				setShowInventoryListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						nmsApPanel.initInventoryComponents();
					}
				});
			} else { // no AP group panel for this group
				setApOptionsEnabled(false);
				final NmsNtMgrApPanel apGroupPanel = getNmsMainPanel()
						.getApGroupViewPanel();
				if (apGroupPanel != null) {
					setShowInventoryListener(new ActionListener() {
								public void actionPerformed(ActionEvent evt) {
									apGroupPanel.initInventoryComponents();
								}
							});
				}
			}

			getNmsMainPanel().refreshTreePanel();

			if (performChecks && nmsApPanel != null) {
				// The country-code check covers the serial numbers of the APs in this standalone
				// group.
				RenratorAccessPointActionListenerCollection.doCheckMultipleApCountryCodePerformed(groupName, nmsApPanel.getApSerialListForSAPGroup(), true);

			}

		} catch (Exception e) {

			NmsClientLogManager.getLogger().fine(
					"Got Exception in switchToApNetwork");
			Debug.error(e);
			System.out.println("Got Exception in switchToApNetwork");
		}

	}

	/**
	 * Run when a controller tab becomes current: mesh-only items are switched off, the inventory
	 * item is rebound to the controller panel, the topology is laid out and the views are
	 * refreshed. The controller panel is fetched without the id, so a missing panel throws and the
	 * whole switch is only logged.
	 */
	public void switchToContoller(int ctrlId, boolean performChecks) {
		String fn = "[GUI] NmsView :: switchToController()";
		try {
			final NmsControllerPanel nmsControllerPanel = m_nmsMainPanel
					.getNmsControllerPanel();
			boolean havePermission = nmsControllerPanel.haveRwLock();
			setControllerOptionsEnabled(havePermission);
			setMeshwideConfigEnabled(false, false);
			setMeshTabEnabled(false, false);
			setOptionsEnabled(false);

			setShowInventoryListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					nmsControllerPanel.initComponents();
				}
			});
			ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection
					.getRemoteInstance(ctrlId);
			ControllerTopologyManager.setTopologyDefaultLayout(
					ctrlNodeCollection, true);
			m_nmsMainPanel.getGraphPanel().refreshImageAreas();
			refreshAllViews();

			// Only the first node the collection yields is checked, for its country code and then
			// gateway sync.
			if (performChecks) {
				// only the first controller node is checked
				Iterator ctrlIterator = ctrlNodeCollection.values().iterator();
				if (ctrlIterator.hasNext()) {
					ControllerNode ctrlNode = (ControllerNode) ctrlIterator.next();
					ControllerActionListenerCollection.doCheckCountryCodePerformed(
							ctrlNode, havePermission);
					ControllerActionListenerCollection.doCheckGatewaySyncPerformed(ctrlId, true);
				}
			}

		} catch (Exception e) {
			NmsClientLogManager.getLogger().fine(fn + e.getMessage());
		}
	}

	/**
	 * Same sequence as switchToContoller, using the CIS panel and CIS node collection. Failures
	 * are printed with the fn prefix.
	 */
	public void switchToCis(int ctrlId, boolean performChecks) {
		String fn = "[GUI] NmsView :: switchToCis()";
		try {
			final NmsCisPanel nmsCisPanel = m_nmsMainPanel
					.getNmsCisPanel();
			boolean havePermission = nmsCisPanel.haveRwLock();
			setControllerOptionsEnabled(havePermission);
			setMeshwideConfigEnabled(false, false);
			setMeshTabEnabled(false, false);
			setOptionsEnabled(false);

			setShowInventoryListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					nmsCisPanel.initComponents();
				}
			});
			CisNodeCollection cisNodeCollection = FtRemoteInstance
					.getRemoteCisNodeCollection(ctrlId);
			CisTopologyManager.setTopologyDefaultLayout(
					cisNodeCollection, true);
			m_nmsMainPanel.getGraphPanel().refreshImageAreas();
			refreshAllViews();

			if (performChecks) {
				Iterator cisIterator = cisNodeCollection.values().iterator();
				if (cisIterator.hasNext()) {
					CisNode ctrlNode = (CisNode) cisIterator.next();
				}
			}

		} catch (Exception e) {
			Debug.print(fn + e.getMessage());
		}
	}

	/**
	 * CPE views disable every mesh-only item and options, refresh the graph areas and views, and
	 * with performChecks run the CPE country-code check.
	 */
	public void switchToCpe(boolean performChecks) {
		String fn = "[GUI] NmsView :: switchToController()";
		try {
			boolean havePermission = false;
			setMeshwideConfigEnabled(havePermission, false);
			setMeshTabEnabled(false, false);
			setOptionsEnabled(false);
			m_nmsMainPanel.getGraphPanel().refreshImageAreas();
			refreshAllViews();

			if (performChecks) {
				CpeRenratorActionListenerCollection.doCheckCpeCountryCodePerformed(true);
			}

		} catch (Exception e) {
			NmsClientLogManager.getLogger().fine(fn + e.getMessage());
		}
	}

	/**
	 * Check to see if recovered nodes are in sync
	 * @param node
	 * @param meshId 
	 */
	public void checkNewNodeAdded(NmsNode node,int meshId) {

		// Gateway servers are skipped; only other recovered nodes are checked.
		if (node == null || node.isGwServer()) {
			return;
		}
		final int myMeshId = meshId;
		final NmsNode myNode = node;
		// The operating channel is taken from the node's first DFS event and the committed channel
		// from its radio configuration.
		final short operatingChannel = node.getNodeSysDiagnostics()
				.getDfsEvent()[0].getOperFreqChan();

		final short committedChannel = node.getNodeSysConfig().getMc().getNrc()
				.getRadioChan();

		node.getNodeSysConfig().getMc().getNrc()
				.getRadioMode();

		// Example: operating channel 36 against configured 40 shows the prompt; equal channels
		// return without any dialog.
		if (operatingChannel != committedChannel) {

			// The prompt is posted to the event thread, so the caller does not wait for the user's
			// answer.
			SwingUtilities.invokeLater(new java.lang.Runnable() {
				public void run() {
					NmsNodeCollection nmsNodeCollection = null;
					try {
						nmsNodeCollection = NmsNodeCollection.getRemoteInstance(myMeshId);
					} catch (RemoteException ex) {
						ex.printStackTrace();
					}
					String warningMsg = "" + "Node "
							+ myNode.toString() + " has operating channel "
							+ operatingChannel
							+ " which differs from its configured channel setting "
							+ committedChannel
							+ ".\nThis should be reconciled to prevent "
							+ "configuration errors.";
					Object[] buttonStrings = {
						Utils.getBundleString("Reconcile"),
						Utils.getBundleString("Ignore") };
					// Index 0 is the first button, Reconcile; any other return value is treated as
					// Ignore and does nothing.
					int reconcileChoice = SafeMessageDialog
							.showOptionDialog(NmsView.getInstance(), warningMsg,
									"Recovered Node",
									JOptionPane.OK_CANCEL_OPTION,
									JOptionPane.WARNING_MESSAGE, null,
									buttonStrings, buttonStrings[0]);
					if (reconcileChoice == 0) {

						// Checks for down nodes first, then applies the mesh's head config to the
						// whole mesh with this window as parent.
						ConfigDialog.checkMeshwideNodesDown(myMeshId, true);
						ConfigDialog.executeConfig(myMeshId, nmsNodeCollection
								.getHeadMeshConfig(), NmsView.getInstance(),
								null, false);

					}

				}

			});

		}

	}
	
	public boolean initializationComplete() {
		return initializationComplete;
	}

    /**
     * Does nothing until the constructor has finished, since the dialog may still be in use for
     * startup.
     */
    public void closeTopologyDialog() {
        if (initializationComplete) {
            NmsClientLogManager.getLogger().fine("topologyDiscoveryComplete closing the topologyDialog");
            topologyDialog.setNeedToDisplay(false);
            topologyDialog.setVisible(false);                    
        }
        
    }
        
    /**
     * Runs on a new named thread so the caller is not held up by the remote calls. It hides the
     * loading dialog, tells the mesh pane discovery is done, lays out the topology, marks radar
     * nodes, refreshes the views, reports nodes that rejected the mesh login, then runs the mesh
     * tab error check. Calls before initialization finishes are ignored.
     */
    public void topologyDiscoveryComplete(int meshId) {
        if (initializationComplete) {
            
            Thread topoHandler = new Thread("TopologyDiscoveryThread:" + meshId){
                @Override
                public void run()
                {
                    try {
                        NmsClientLogManager.getLogger().fine("topologyDiscoveryComplete called for meshId = " + meshId);
                        System.out.println("topologyDiscoveryComplete called for meshId = " + meshId);
                        topologyDialog.setNeedToDisplay(false);
                        topologyDialog.setVisible(false);                    
                        NmsMeshPanel nmsMeshPanel = m_nmsMainPanel.getMeshPane(meshId);
                        NmsNodeCollection nmsNodeCollection =  NmsNodeCollection.getRemoteInstance(meshId);
                        boolean isInteropEnabled = RenratorNMS.isInteropEnabled(meshId);
                        if(nmsMeshPanel!=null) { 
                            NmsClientLogManager.getLogger().
                            fine("nmsMeshPanel.haveRwLock()=" + nmsMeshPanel.haveRwLock());
                            nmsMeshPanel.topologyDiscoveryComplete();                        
                            // Lite mode also sets the mesh-wide items here, turns off controller
                            // options and the standalone-AP display option, and disables
                            // standalone-AP configuration.
                            if (RenratorUtil.isModeHotviewLite()) {
                                setMeshwideConfigEnabled(nmsMeshPanel.haveRwLock(),nmsNodeCollection.isTaurusOnly() || isInteropEnabled);
                                setControllerOptionsEnabled(false);
                                m_showSAps.setSelected(false);
                                m_showSAps.setEnabled(false);
                                m_standaloneApConfig.setEnabled(false);
                            }
                        }
                        TopologyManager.SetTopologyDefaultLayout(nmsNodeCollection,true);
                        if (m_nmsMainPanel.getGraphPanel() != null) {
                            m_nmsMainPanel.getGraphPanel().refreshImageAreas();
                        }

                        // Radar flags are set before the refresh so the redrawn graph already
                        // shows them.
                        processRadars(meshId);                    
                        refreshAllViews(meshId);

                        // Error dialogs are shown only for the mesh the user is looking at; other
                        // meshes are still checked.
                        boolean showDialog = getCurrentMeshId() == meshId;
                        // Report nodes whose login failed with the mesh username/password.
                        if(nmsMeshPanel != null) {
                            ArrayList<String> loginErrorArrayList = NmsRmiUtil.getRmiRemoteObject().
                            getLoginErrorNodeArray(meshId);                    
                            if(loginErrorArrayList.size() > 0) {
                                StringBuffer errorMessage = new StringBuffer("Username/Password is incorrect for the following node(s)\n");

                                for(String ipString : loginErrorArrayList) {
                                    // Each entry is an IPv4 address as a decimal integer string.
                                    // It is turned into a dotted address and then into a serial
                                    // string, one per line.
                                    int ipInteger = Integer.parseInt(ipString);
                                    errorMessage.append(RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(ipInteger))+ "\n");
                                }
                                errorMessage.append("Use the User Accounts window to change the mesh Username/Password to match that of\n" +
                                                                   "the above nodes, or use Import/Apply to save the current mesh configuration to the above nodes." 
                                        );

                                // The dialog title uses the user-facing mesh id rather than the
                                // internal id.
                                RenratorMesh renratorMesh = RenratorMeshCollection.getRemoteInstance().get(""+meshId);
                                int userMeshId = renratorMesh.getUserMeshId();

                                SafeMessageDialog.showMessageDialog(NmsView.getInstance(),errorMessage.toString(),"Mesh "+
                                        userMeshId+": Incorrect Node Login",JOptionPane.ERROR_MESSAGE);

                            }    
                        }                                                                
                        FtNmsErrorCheck.doMeshTabErrorCheck(meshId, showDialog);
                    } catch (Exception e) {
                        NmsClientLogManager.getLogger().fine("Got Exception in topologyDiscoveryComplete");
                        Debug.error(e);
                        System.out.println("Got Exception in topologyDiscoveryComplete");
                    }
                }
            };
            topoHandler.start();
        }
    }       

    /**
     * Same role as topologyDiscoveryComplete for a standalone AP group, also on a new thread. In
     * standalone-AP mode it disables mesh and controller options and the standalone-AP display
     * option, and enables the AP group items. Layout uses the AP collection with id 0 and the
     * standalone AP manager.
     */
    public void topologyDiscoveryCompleteForStandaloneAp(int serialNo, String groupName) {
        if (initializationComplete) {
            Thread topoHandler = new Thread("APTopologyDiscoveryThread:"){
                @Override
                public void run()
                {
                   try {                        
                        NmsClientLogManager.getLogger().fine("topologyDiscoveryCompleteForStandaloneAp called");
                        System.out.println("topologyDiscoveryCompleteForStandaloneAp called");
                        topologyDialog.setNeedToDisplay(false);
                        topologyDialog.setVisible(false); 
                        NmsApPanel nmsApPanel = m_nmsMainPanel.getApGroupPanel(serialNo, groupName);
                        if(nmsApPanel!=null) {
                          nmsApPanel.topologyDiscoveryComplete();
                          if (RenratorUtil.isModeStandAloneAp()) {
                            setOptionsEnabled(false);
                            setControllerOptionsEnabled(false);
                            m_showSAps.setEnabled(false);
                            setApOptionsEnabled(true);
                          }
                        }

                        ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(0);
                        StandaloneApMgr standaloneApMgr = StandaloneApMgr.getRemoteInstance();
                        ApTopologyManager.SetTopologyDefaultLayoutForStandaloneAp(groupName, standaloneApMgr, apNodeCollection,true);
                        m_nmsMainPanel.getGraphPanel().refreshImageAreas();

                        refreshAllViews();                     
                        // Runs the standalone AP tab error check with dialogs enabled.
                        FtNmsErrorCheck.doSAPTabErrorCheck(groupName, true);
                    } catch (Exception e) {
                        NmsClientLogManager.getLogger().fine("Got Exception in topologyDiscoveryCompleteForStandaloneAp");
                        Debug.error(e);
                        System.out.println("Got Exception in topologyDiscoveryCompleteForStandaloneAp");
                    }
                }
            };
            topoHandler.start();
        }

    }

    /**
     * Controller form of the topology-complete handler: hides the dialog, tells the controller
     * panel, lays out the controller topology and refreshes the views, all on a new thread.
     */
    public void topologyDiscoveryCompleteForContoller(int ctrlId) {
        String fn = "[GUI] NmsView :: topologyDiscoveryCompleteForContoller()";
        if (initializationComplete) {
            Thread topoHandler = new Thread("ControllerTopologyDiscoveryThread:"){
                @Override
                public void run()
                {
                    try {
                        topologyDialog.setNeedToDisplay(false);
                        topologyDialog.setVisible(false);
                        NmsControllerPanel nmsControllerPanel = m_nmsMainPanel.getNmsControllerPanel();
                        if(nmsControllerPanel!=null) {
                            nmsControllerPanel.topologyDiscoveryComplete();
                         }

                         ControllerNodeCollection ctrlNodeCollection =  ControllerNodeCollection.getRemoteInstance(ctrlId);
                         ControllerTopologyManager.setTopologyDefaultLayout(ctrlNodeCollection,true);
                         m_nmsMainPanel.getGraphPanel().refreshImageAreas();

                         refreshAllViews();
                    } catch (Exception e) {
                        NmsClientLogManager.getLogger().
                        fine(fn + e.getMessage());
                        Debug.error(e);

                    }
                }
            };
            topoHandler.start();
        }

    }   
    
    /**
     * Sets every item that needs server configuration access. Skipped in simulation mode. An
     * exception, for example if called before the items exist, is logged and the remaining items
     * are left unchanged.
     */
    public void setServerConfigEnabled(boolean flag) {
        if (!RenratorNMS.isSimulateHw()) {
            
            try {
                m_nmsMainPanel.setServerConfigEnabled(flag);
                m_configureServer.setEnabled(flag);            
                m_addMesh.setEnabled(flag);    
                m_loadSApMenu.setEnabled(flag);
                m_standaloneApConfig.setEnabled(flag);            
                m_addCtrl.setEnabled(flag);
                m_standaloneCpeMenuItem.setEnabled(flag);
                
                FtCisMenuView.getInstance().setServerConfigEnabled(flag);
            } catch (Exception e) {
                Debug.error(e);
            }
        }
    }

    /**
     * The channel-assignment results item needs a mesh tab that is not taurus-only. When enabling,
     * the three checkboxes reload their stored selections for the current mesh; when disabling,
     * they are unchecked but the stored preferences are not changed.
     */
    public void setMeshTabEnabled(boolean flag, boolean isTaurusMesh) {
        if (!RenratorNMS.isSimulateHw()) {
            m_viewCaResultsMenuItem.setEnabled(flag && !isTaurusMesh);
            m_showIpAddress.setEnabled(flag);
            m_showRadioInfo.setEnabled(flag);
            m_showMeshConfigConflictPopup.setEnabled(flag);
            if (flag) {
                m_showIpAddress.setSelected(PersistenceManager.getInstance().getBoolPreference("showIpAddress", getCurrentMeshId(), false));
                m_showRadioInfo.setSelected(PersistenceManager.getInstance().getBoolPreference("showRadioInfo", getCurrentMeshId(), false));
                m_showMeshConfigConflictPopup.setSelected(PersistenceManager.getInstance().getBoolPreference("showMeshConfigConflict", getCurrentMeshId(), true));
            }
            else {
                m_showIpAddress.setSelected(false);
                m_showRadioInfo.setSelected(false);
                m_showMeshConfigConflictPopup.setSelected(false);
            }
        }
    }

    /**
     * Enables channel allocation and its results only for a real mesh (id above 0) whose discovery
     * is complete, whose pane exists and holds the lock, whose type is neither of the two excluded
     * types, and which is not interop. Any failed check leaves both items disabled.
     */
    public void updateCaMenus() {
        try {
            boolean enableFlag = false;
            int currentMeshId = getCurrentMeshId();
            NmsNodeCollection nmsNodeCollection = null;
            if (currentMeshId > 0) {
                nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
                if (nmsNodeCollection != null) {
                    String meshType = NmsNodeCollection.getRenratorMeshType(nmsNodeCollection.getMeshNodeInfo());
                    // enable only when mesh panel is seen
                    NmsMeshPanel pane = NmsMainPanel.getInstance().getMeshPane(currentMeshId);
                    enableFlag = RenratorNMS.isTopologyDiscoveryComplete(currentMeshId) && pane!=null && pane.haveRwLock() && 
                            !meshType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP) && !meshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ONLY) &&
                            !RenratorNMS.isInteropEnabled(currentMeshId);             
                }
            }
            if (m_runChannelAllocationMenuItem != null) {
                m_runChannelAllocationMenuItem.setEnabled(enableFlag);
            }            

            if (m_viewCaResultsMenuItem != null) {
                m_viewCaResultsMenuItem.setEnabled(enableFlag);
            }
        } catch (RemoteException ex) {
            // A remote failure is logged at SEVERE and both items keep their previous state, since
            // the setEnabled calls are skipped.
            Logger.getLogger(NmsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Sets every mesh-wide item from flag, the read/write permission, narrowed per feature by the
     * current mesh's node types. caUnavailable switches off channel allocation alone. Example:
     * flag true and caUnavailable false on a leo-only mesh gives caFlag false, so allocation is
     * disabled while the other items follow flag. Skipped in simulation mode.
     */
    public void setMeshwideConfigEnabled(boolean flag, boolean caUnavailable) {
        if (!RenratorNMS.isSimulateHw()) {
            try {
                m_nmsMainPanel.setMeshwideConfigEnabled(flag);
                m_configureMenuItem.setEnabled(flag);                
                boolean gwFlag = flag;
                boolean bridgeFlag = flag;
                boolean caFlag = flag && !caUnavailable;
                NmsNodeCollection nmsNodeCollection = null;
                RenratorMeshCollection ftMeshCollection = RenratorNMS.getRemoteMeshCollection();
                // The mesh string can change with the mix of meshes the server manages; when it
                // does, the mesh menu labels are rebuilt.
                if (!mixedPTPMeshString.equals(ftMeshCollection.getMeshString())) {
                   mixedPTPMeshString = ftMeshCollection.getMeshString();
                   resetMeshMenuItemName();                    
                }
                // The node collection is fetched only when enabling for a real mesh; otherwise it
                // stays null and the per-feature checks below receive null.
                if (flag && getCurrentMeshId() > 0) {                    
                    try {
                        boolean gwsPresent = false;                                                                             
                        nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(getCurrentMeshId());
                        if (nmsNodeCollection != null) {
                            if (nmsNodeCollection.useNewGatewayServerConfig()) {
                                for (NmsNode nmsNode : nmsNodeCollection.values()) {
                                    if (nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer() && nmsNode.isGwServer()) {
                                        gwsPresent = true;                                   
                                    }                                
                                }                                
                                // On the new gateway configuration, the gateway flag drops when no
                                // up, non-standby gateway server exists.
                                if (!gwsPresent) {                                 
                                    gwFlag = false;                                
                                }
                            }
                            
                            if (nmsNodeCollection.isLeoOnly()) {
                                gwFlag = false;
                                caFlag = false;
                            }
                        }                                                
                    } catch (Exception e) {
                    }
                }                  
                
                // Each feature-gated item asks the utility whether the named feature is allowed
                // for this collection, given flag.
                m_multicastMenuItem.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "MultiCastGroup"));                               
                
                m_macFiltersMenuItem.setEnabled(flag);                
                m_shortcutsMenuItem.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "EthSc"));   
                m_staticRouteMenuItem.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "StaticRoute"));
                m_linkEliminationMenuItem.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "LinkElimination"));                                        
                m_rebootMenuItem.setEnabled(flag);
                m_setPollingMenuItem.setEnabled(flag);                    
                m_verifyConfig.setEnabled(flag);
                m_viewFmrpRouteItem.setEnabled(flag);
                m_verifyRadioConfig.setEnabled(flag);
                m_verifyGatewayConfig.setEnabled(flag);                                       
                m_autoDiscoverAccessPoints.setEnabled(flag);
                m_meshwideAccessPoints.setEnabled(flag);
                m_addAutoAp.setEnabled(flag);
                m_vapConfig.setEnabled(flag);
                applyMwc.setEnabled(flag);
                m_deleteDownNodes.setEnabled(flag);
                m_deleteDownMobileNodeMenuItem.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "Mobility"));
                m_deleteDownAps.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "DownAPDelete"));
                m_runChannelAllocationMenuItem.setEnabled(caFlag);                
                m_scanListMenuItem.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "Mobility"));
                m_channelOverrideMenuItem.setEnabled(flag);       
                m_multiNodeVlanMenuItem.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "VLAN"));       
                m_vlansMenuItem.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, flag, "VLAN"));
                m_MobilityMenuItem.setEnabled(flag);
                
                // When the mesh reports isLeoAcePresent(), the third-party AP submenu and bridge
                // groups are hidden rather than greyed out.
                if (nmsNodeCollection != null && nmsNodeCollection.isLeoAcePresent()) {
                    m_thirdPartyApMenu.setVisible(false);
                    m_bridgeGroupsMenuItem.setVisible(false);              
                } 
                else {
                    m_thirdPartyApMenu.setVisible(true);
                    m_thirdPartyApMenu.setEnabled(flag);
                    m_bridgeGroupsMenuItem.setVisible(true);
                    m_bridgeGroupsMenuItem.setEnabled(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, bridgeFlag, "Bridge"));                
                }
                
                m_pmpConfigMenuItem.setEnabled(flag);
                
                boolean dbEnabled = false;
                try {
                    dbEnabled = NmsRmiUtil.getRmiRemoteObject().isDbEnabled();
                } catch (Exception e) {
                    Debug.error(e);
                }
                
                
                // Graph statistics need both a non-lite build and the server database; otherwise
                // they stay disabled whatever flag is.
                if (!RenratorUtil.isModeHotviewLite() && dbEnabled) {
                    m_graphStatisticsMenuItem.setEnabled(flag);
                } else {
                    m_graphStatisticsMenuItem.setEnabled(false);                  
                }
                import_node_config.setEnabled(flag);
                export_node_config.setEnabled(flag);            
                // Lite mode never enables self-signed certificates or adding controllers;
                // otherwise adding controllers follows static mode, not flag.
                if (RenratorUtil.isModeHotviewLite()) {
                    m_selfSignCertiMenuItem.setEnabled(false);
                    m_addCtrl.setEnabled(false);
                } else {
                    m_selfSignCertiMenuItem.setEnabled(flag);                
                    m_addCtrl.setEnabled(!RenratorUtil.isModeStatic());
                }
                
                m_hotportUserMenuItem.setEnabled(flag);
                // For a real mesh, Ethernet loop detection is shown only when the mesh is not
                // interop, flag is set and the feature is allowed; with no mesh selected it just
                // follows flag.
                if (getCurrentMeshId() > 0) {
                    // Ethernet loop detection is hidden for interop meshes
                    boolean ethLoopFlag = (!RenratorNMS.isInteropEnabled(getCurrentMeshId()) && flag);
                    m_ethLoopMenuItem.setVisible(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, ethLoopFlag, "EthLoopDetect"));
                }
                else {
                    m_ethLoopMenuItem.setVisible(flag);
                }
                // Stored faults come from the database, so the item also needs it.
                m_viewStoredFaultsMenuItem.setEnabled(flag && dbEnabled);
                // The antenna tool is enabled only when the mesh's head node reports isLeoNode(),
                // and never when the collection was not fetched.
                boolean antennToolFlag = (flag && nmsNodeCollection != null && nmsNodeCollection.getHeadNode().isLeoNode());
                m_antennaAlignmentMenuItem.setEnabled(antennToolFlag);
            } catch (Exception e) {
                Debug.error(e);
            }
        }
    }

    /**
     * Enables the broadcast group item only when the build is not lite, every mesh that has a pane
     * holds its lock, flag is true and no mesh is isLeoAceOnly or isLeoAce900MHzOnly. Example: two
     * mesh panes with locks true and false give meshLocks [true, false], so the item is disabled
     * even with flag true.
     */
    public void setNetworkConfigEnabled(boolean flag)
    {
        ArrayList<Boolean> meshLocks = new ArrayList<Boolean>();        
        RenratorMeshCollection meshCollection = RenratorMeshCollection.getRemotePaintingInstance();
        Object lockObject = meshCollection.getAddElementLock();
        // Reads the mesh list under the collection's add-element lock, so no mesh is added while
        // the pane locks are gathered.
        synchronized (lockObject) {
            for (RenratorMesh mesh :meshCollection.getRenratorMeshArrayList()) {
                int meshId = mesh.getMeshId();
                NmsMeshPanel nmsMeshPanel = m_nmsMainPanel.getMeshPane(meshId);
                if (nmsMeshPanel != null) {
                    meshLocks.add(nmsMeshPanel.haveRwLock());
                }
            }
        }
        if (RenratorUtil.isModeHotviewLite()) {
            m_broadcastContmtMenuItem.setEnabled(false);
        } else {
            if (meshLocks.contains(false)) {                
                 m_broadcastContmtMenuItem.setEnabled(false);
            } else {
                m_broadcastContmtMenuItem.setEnabled(flag);
            }    
        }
        
        // Disable for leo-ace or leo_900MHz
        for (RenratorMesh mesh :meshCollection.getRenratorMeshArrayList()) {
            NmsNodeCollection nnc = mesh.getNmsNodeCollection();
            if ( nnc.isLeoAceOnly() || nnc.isLeoAce900MHzOnly()) {
                m_broadcastContmtMenuItem.setEnabled(false);
            }
        }
        
        
    }
    
    /**
     * hideDownSAps is set to the opposite of enable, so it is usable exactly when the link and AP
     * display options are not.
     */
    public void setOptionsEnabled(boolean enable) {
        rbtn_hideAllLinks.setEnabled(enable);
        rbtn_showAllLinks.setEnabled(enable);
        rbtn_showSelectedLinks.setEnabled(enable);
        
        m_showAps.setEnabled(enable);
        m_hideDownSAps.setEnabled(!enable); //Its not an option now, rather a property..enable it if disable shownapsMenuItem
    }

    public void setControllerOptionsEnabled(boolean enabled) {
         // Group configuration needs a non-static, non-lite build in the interop-mobility mode;
         // log viewing needs only non-static and non-lite.
         m_ctrlGroupMenuItem.setEnabled(!RenratorUtil.isModeStatic() 
                 && !RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeLeoGeminiInteropMobility(null));
         
        if(RenratorUtil.isModeHotviewLite()) m_addCtrl.setEnabled(false);    
        else m_addCtrl.setEnabled(!RenratorUtil.isModeStatic());
        
        m_viewCtrlFaultLogMenuItem.setEnabled(!RenratorUtil.isModeStatic() 
                && !RenratorUtil.isModeHotviewLite());
    }

    public void setApOptionsEnabled(boolean enabled) {
        // Each item is null-checked so this can run before initComponents has created them.
        if(m_vapGroup != null)      m_vapGroup.setEnabled(enabled);
        if(m_apGroup != null)       m_apGroup.setEnabled(enabled);
        if(m_refreshApStatistics != null) m_refreshApStatistics.setEnabled(enabled);
        if(m_verifyVapGroupConfig != null) m_verifyVapGroupConfig.setEnabled(enabled);
}

    public void cisDown(final int cisId) {
        try {
            CISGraphPanel cisGraphPanel = getCisGraphPanel(cisId);
            if (cisGraphPanel != null) {
                cisGraphPanel.setCisDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the mesh's graph as down if that graph exists; failures are printed to standard error.
     */
    public void meshDown(int meshId) {
        try {
            NmsGraphPanel nmsGraphPanel = getNmsGraphPanel(meshId);
            if (nmsGraphPanel != null) {
                nmsGraphPanel.setMeshDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetHeadNodeDown(int meshId) {
    	try {
    		// A missing graph panel throws, and the exception is swallowed silently.
    		getNmsGraphPanel(meshId).setHeadNodeDown(false);
    	} catch (Exception e) {
    		
    	}
    }
    
    public void resetControllerNodeDown(int ctrlId) {
        try {
            getCtrlGraphPanel(ctrlId).setControllerNodeDown(false);
        } catch (Exception e) {
            
        }
    }

    public void controllerNodeDown(int ctrlId, final ControllerResult ctrlResult) {
        try {
            ControllerGraphPanel graphPanel = getCtrlGraphPanel(ctrlId);
            if (graphPanel != null) {
            	graphPanel.setControllerNodeDown(true);
            }
        } catch (Exception e) {
           Debug.error(e);
        }
    }
    
    /**
     * Records the error for later reading; nothing is shown to the user here.
     */
    public void licenseError(final String errorMessage) {
        setLicenseError(true);
        this.licenseErrorMessage = errorMessage;
    }

    public void headNodeDown(int meshId, final NmsResult nmsResult) {
        try {
            NmsGraphPanel graphPanel = getNmsGraphPanel(meshId);
            
            if (graphPanel != null) {
            	graphPanel.setHeadNodeDown(true);
            }
        } catch (Exception e) {
           Debug.error(e);
        }
    }

    /**
     * Passes the radar state to the mesh's graph if it exists; processRadars calls this after
     * marking the nodes.
     */
    public void radarDetected(final int meshId, boolean isDetected) {
    	try {
    		NmsGraphPanel graphPanel = getNmsGraphPanel(meshId);
    		
    		if (graphPanel != null) {
    			graphPanel.setRadarDetected(isDetected);
    		}
    	} catch (Exception e) {
    		Debug.error(e);
    	}
    }

    /**
     * Handled only in lite mode. Shows a modal grant/deny dialog on the event thread; a request
     * that times out counts as granted. On grant it replies to the head node with code 8, ends the
     * session, waits ten seconds, then shows a final message, marks the mesh down and exits with
     * status 1. On deny it replies with code 9.
     */
    public void forceLoginRequestedFromAnotherUser(final int meshId, final Object data) {
        final NmsFaultOrConfigChange nmsFaultOrConfigChange = (NmsFaultOrConfigChange) data;
        
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final int _currentMeshId = meshId;
        if(RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater( new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, false);
                    // The dialog is given a new, unshown JFrame as its owner, so it is not tied to
                    // this window; the close button does nothing, so the user must choose.
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            Utils.getBundleString("Force_Login_Request"),
                            forceLoginPanel, Utils.getBundleString("Grant_and_exit"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    // An unanswered request counts as granted
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        if(ret == 1) {//Force
                            // Set before the reply is sent, so a head-down event caused by this
                            // reply is already expected.
                            expectHeadDownMessage = true;
                            NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(_currentMeshId, RenratorUtil.getClientId(), NmsNodeCollection.getRemoteInstance(_currentMeshId).getHeadNodeIp(), 
                                    8, RenratorIpAddress.getIpAddressString(nmsFaultOrConfigChange.getSrcIp()), 
                                    nmsFaultOrConfigChange.getValue(), 10, false, nmsFaultOrConfigChange.getTransactionId());
                            refreshAllViews();
                            RenratorActionListenerCollection.closeNmsSession();
                            try {//Sleep for a while
                               Thread.sleep(10*1000);
                            } catch(Exception e) {}
                            // Synchronized on this window and guarded by shutdownRequestProcessed,
                            // so only the first thread to get here shows the final dialog and
                            // exits.
                            synchronized(NmsView.this) {
                                if(!shutdownRequestProcessed) {
                                    shutdownRequestProcessed = true;
                                    // Suspends failed-mesh retries before exiting, so no new login
                                    // attempts start during shutdown.
                                    FailedMeshRetryThread.setSuspendRetries(true);
                                    SafeMessageDialog.showLastMessageDialog(NmsView.getInstance(), 
                                            Utils.getBundleString("Nms_control_has_been_transferred_to_another_user.") + 
                                            "\n" + messageString, Utils.getBundleString("Shutdown_Required"), JOptionPane.ERROR_MESSAGE);
                                    meshDown(_currentMeshId);
                                    System.exit(1);
                                }
                            }
                        }
                        else { //Deny
                            // The deny reply uses code 9 and an extra empty string argument; the
                            // other arguments match the grant reply.
                            NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(_currentMeshId, RenratorUtil.getClientId(), NmsNodeCollection.getRemoteInstance(_currentMeshId).getHeadNodeIp(), 
                                    9, RenratorIpAddress.getIpAddressString(nmsFaultOrConfigChange.getSrcIp()), 
                                    nmsFaultOrConfigChange.getValue(), 10, false, nmsFaultOrConfigChange.getTransactionId(), "");
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }

    /**
     * Handled outside lite mode. Asks whether to give this client's mesh lock to the requesting
     * client; a time-out counts as granted. On grant it releases the mesh lock and refreshes the
     * views before replying, then tells the user using the user-facing mesh id. The chat text is
     * sent back either way.
     */
    public void forceMeshAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        final int _currentMeshId = nmsFaultOrConfigChange.getMeshId();
        // The event's value must be a Long holding the requesting client's id; any other type
        // throws a ClassCastException here, before any dialog is shown.
        long requestingClientId = ((Long)nmsFaultOrConfigChange.getValue()).longValue();
        
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final long requestidingClientId = requestingClientId;
        if(!RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            "Force Acquire Request", forceLoginPanel,
                            Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        String chatString = forceLoginPanel.getChatString();
                        boolean grantRequest = false;
                        if(ret == 1) {//Force
                            // The lock is released locally before the server is told of the grant.
                            m_nmsMainPanel.releaseLockForMesh(_currentMeshId);
                            refreshAllViews();
                            grantRequest = true;
                        }
                        NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForMeshResponse(_currentMeshId, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                        if(ret == 1) { //give an approp message here.
                            RenratorMeshCollection controllerCollection = RenratorMeshCollection.getInstance();
                            RenratorMesh renratorMesh;
                            renratorMesh = controllerCollection.get("" + _currentMeshId);
                            int userSpecifiedMeshId = renratorMesh.getUserMeshId();
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of mesh "+userSpecifiedMeshId+" has been transferred to another user", "Mesh Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }

    /**
     * Same flow as the mesh form, for an AP group: the group name comes from the event's second
     * value, and a grant releases this client's lock for that group.
     */
    public void forceGroupAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        long requestingClientId = ((Long)nmsFaultOrConfigChange.getValue()).longValue();
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final long requestidingClientId = requestingClientId;
        final String apGroupName =  (String) nmsFaultOrConfigChange.getSecondValue();

        if(!RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            "Force Acquire Request", forceLoginPanel,
                            Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        String chatString = forceLoginPanel.getChatString();
                        boolean grantRequest = false;
                        if(ret == 1) {//Force
                            m_nmsMainPanel.releaseLockForApGroup(apGroupName);
                            refreshAllViews();
                            grantRequest = true;
                        }
                        NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForApGroupResponse(apGroupName, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                        if(ret == 1) {
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of AP group "+apGroupName+" has been transferred to another user", "AP Group Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }
    
    /**
     * Same flow for a controller; the event's second value must be an Integer controller id.
     */
    public void forceCtrlAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        long requestingClientId = ((Long)nmsFaultOrConfigChange.getValue()).longValue();
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final long requestidingClientId = requestingClientId;
        final int ctrlId =  (Integer) nmsFaultOrConfigChange.getSecondValue();

        if(!RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            "Force Acquire Request", forceLoginPanel,
                            Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        String chatString = forceLoginPanel.getChatString();
                        boolean grantRequest = false;
                        if(ret == 1) {//Force
                            m_nmsMainPanel.releaseLockForController(ctrlId);
                            refreshAllViews();
                            grantRequest = true;
                        }
                        NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForCtrlResponse(ctrlId, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                        if(ret == 1) {
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of Controller "+ctrlId+" has been transferred to another user", "Controller Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }
    
    /**
     * Same flow for a CIS node; the second value is the CIS id as an Integer.
     */
    public void forceCisAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange){
    	long requestingClientId = ((Long) nmsFaultOrConfigChange.getValue()).longValue();
    	NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
    	final String messageString = nmsResult.getReturnMessage();
    	final long requestidingClientId = requestingClientId;
    	final int cisId = (Integer) nmsFaultOrConfigChange.getSecondValue();
    	
    	if (!RenratorUtil.isModeHotviewLite()) {
    		EventQueue.invokeLater(new Runnable() {
    			public void run() {
    				ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
    				OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
    						"Force Acquire Request", forceLoginPanel,
    						Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
    				forceDialog.setAlwaysOnTop(true);
    				forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    				forceDialog.setVisible(true);
    				int ret = forceDialog.getReturnStatus();
    				if (forceLoginPanel.hasTimedOut()) {
    					ret = 1;
    				}
    				try {
                            String chatString = forceLoginPanel.getChatString();
                            boolean grantRequest = false;
                            if (ret == 1) {//Force
                                m_nmsMainPanel.releaseLockForCis(cisId);
                                refreshAllViews();
                                grantRequest = true;
                            }
                            NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForCisResponse(cisId, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                            if (ret == 1) {
                                SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of FMC " + cisId + " has been transferred to another user", "FMC Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                            }
                        } catch (Exception e) {
                            Debug.error(e);
                        }
                    }
                });
        }
    }
    
    /**
     * Same flow for a CPE, with the lock released through the CPE action collection instead of the
     * main panel.
     */
    public void forceCpeAcquireRequestedFromAnotherUser(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        long requestingClientId = ((Long)nmsFaultOrConfigChange.getValue()).longValue();
        NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
        final String messageString = nmsResult.getReturnMessage();
        final long requestidingClientId = requestingClientId;
        final int cpeSerialNo =  (Integer) nmsFaultOrConfigChange.getSecondValue();

        if(!RenratorUtil.isModeHotviewLite()) {
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    ForceLoginPanel forceLoginPanel = new ForceLoginPanel(messageString, true);
                    OkCancelDialog forceDialog = new OkCancelDialog(new JFrame(), true,
                            "Force Acquire Request", forceLoginPanel,
                            Utils.getBundleString("Grant"), Utils.getBundleString("Deny"));
                    forceDialog.setAlwaysOnTop(true);
                    forceDialog.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                    forceDialog.setVisible(true);
                    int ret = forceDialog.getReturnStatus();
                    if(forceLoginPanel.hasTimedOut())
                        ret = 1;
                    try {
                        String chatString = forceLoginPanel.getChatString();
                        boolean grantRequest = false;
                        if(ret == 1) {//Force
                            CpeRenratorActionListenerCollection.releaseLockForCpe(cpeSerialNo, null);
                            refreshAllViews();
                            grantRequest = true;
                        }
                        NmsRmiUtil.getRmiRemoteObject().
                            forceAcquireReadWriteLockForCpeResponse(cpeSerialNo, RenratorUtil.getClientId(), requestidingClientId, grantRequest, chatString);
                        if(ret == 1) {
                            SafeMessageDialog.showMessageDialog(NmsView.getInstance(), "Control of HotClient "+cpeSerialNo+" has been transferred to another user", "HotClient Control Transferred", JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                    catch(Exception e) {
                        Debug.error(e);
                    }
                }
            } );
        }
    }

       /**
        * Handles the server's answer to this client's own force-acquire request for a mesh.
        * Unknown meshes are ignored. Otherwise the pane's write-lock timer is stopped; on success
        * the pane takes the lock, the mesh's access is set to 2 and views refresh. The progress
        * dialog is then hidden and the result shown on the event thread, titled for example "Mesh
        * 3 Force Acquire R/W Lock Response: Success".
        */
       public void receivedForceMeshAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        boolean success = nmsFaultOrConfigChange.getResponse().
                getReturnStatus();
        final int meshId = nmsFaultOrConfigChange.getMeshId();
        RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
        RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
        if(ftMesh == null) {
            return;
        }
        NmsMeshPanel meshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
        // Assumes a pane exists for a known mesh; a missing pane throws here, before any dialog is
        // shown.
        Timer timer = meshPanel.getWriteLockTimer();
        timer.stop();
        String title = "Mesh " + meshId + " Force Acquire R/W Lock Response: ";
        if(success) {
            meshPanel.setRwLock(true);
            ftMesh.setAccess(2);
            NmsView.getInstance().refreshAllViews();
            title += "Success";
        } else {
            title += "Failure";
        }
        final String dialogTitle = title;
        final String returnMsg = nmsFaultOrConfigChange.getResponse().
                getReturnMessage();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
            ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);
                dialog.setVisible(false);
                dialog.setCursor(null);
                JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg,
                                              dialogTitle,
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

     /**
      * AP group form. The dialog used is the one for the current mesh id. The write-lock timer is
      * taken from the current mesh pane when there is one, otherwise from the group's AP panel.
      */
     public void receivedForceGroupAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
        boolean success = nmsFaultOrConfigChange.getResponse().
                getReturnStatus();
        final int meshId = getCurrentMeshId();
        String apGroupName = (String) nmsFaultOrConfigChange.getSecondValue();
        ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
        RenratorApGroup ftApGroup = apGroupCollection.get(apGroupName);
        if(ftApGroup == null) {
            return;
        }
        NmsMeshPanel meshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
        Timer timer;
        if(meshPanel != null) {
            timer = meshPanel.getWriteLockTimer();
            timer.stop();
        }
        else {
            final NmsApPanel apPanel = NmsMainPanel.getInstance().getApGroupPanel(-1, ftApGroup.getGroupName());
            if(apPanel != null) {
                timer = apPanel.getWriteLockTimer();
                timer.stop();
            }
        }
        String title = "AP Group " + apGroupName + " Force Acquire R/W Lock Response: ";
        if(success) {
            // On success the group's access is set to 2 and the main panel re-checks access for
            // that group instead of refreshing every view.
            ftApGroup.setAccess(2);
            NmsView.getInstance().getNmsMainPanel().checkAccessForApGroup(ftApGroup.getGroupName());
            title += "Success";
        } else {
            title += "Failure";
        }
        final String dialogTitle = title;
        final String returnMsg = nmsFaultOrConfigChange.getResponse().
                getReturnMessage();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ConfigProgressDialog dialog = ConfigProgressDialog.
                    getInstance(meshId);
                dialog.setVisible(false);
                dialog.setCursor(null);
                JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg,
                                              dialogTitle,
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        });
    }

    /**
	 * receivedForceCtrlAcquireResponse.
	 * @param nmsFaultOrConfigChange NmsFaultOrConfigChange
	 */
	public void receivedForceCtrlAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{		
		// Controller form: the controller id comes from the event's second value as an Integer,
		// unknown controllers are ignored, and on success the controller pane takes the lock,
		// access is set to 2 and views refresh. The dialog used is the one for the current mesh
		// id.
		boolean success = nmsFaultOrConfigChange.getResponse().getReturnStatus();			
		final int meshId = getCurrentMeshId();

		int ctrlId = (Integer)nmsFaultOrConfigChange.getSecondValue();
		
		RenratorControllerCollection ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();

		RenratorController ftCtrl = ctrlCollection.get(Integer.toString(ctrlId));				
		
		if (ftCtrl == null) 
		{			
			return;
		}
		
		NmsControllerPanel ctrlPanel = NmsMainPanel.getInstance().getControllerPane(ctrlId);						
		
		Timer timer = ctrlPanel.getWriteLockTimer();
		
		timer.stop();  
		
		String title = "Controller " + ctrlId + " Force Acquire R/W Lock Response: ";
		
		if (success) 
		{
			ctrlPanel.setHaveRwLock(true);
			
			ftCtrl.setAccess(2);
			
			NmsView.getInstance().refreshAllViews();
			
			title += "Success";
		}
		else
		{
			title += "Failure";
		}	
		
		final String dialogTitle = title; 
		final String returnMsg = nmsFaultOrConfigChange.getResponse().getReturnMessage(); 
		
		EventQueue.invokeLater( new Runnable() 
		{
			public void run() 
			{								
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);
									
				dialog.setVisible(false);
				dialog.setCursor(null);					
										
				JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg, dialogTitle, JOptionPane.INFORMATION_MESSAGE);	
				
			}
		 });		
	}

	/**
	 * receivedForceCisAcquireResponse.
	 * @param nmsFaultOrConfigChange NmsFaultOrConfigChange
	 */
	public void receivedForceCisAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{		
		// CIS form of the same response handling, using the CIS pane and collection.
		boolean success = nmsFaultOrConfigChange.getResponse().getReturnStatus();			
		final int meshId = getCurrentMeshId();

		int cisId = (Integer)nmsFaultOrConfigChange.getSecondValue();
		
		RenratorCisCollection cisCollection = (FtRemoteInstance.getRemoteRenratorCisCollection());

		RenratorCis ftCis = cisCollection.get(Integer.toString(cisId));				
		
		if (ftCis == null) 
		{	
			return;
		}
		
		NmsCisPanel cisPanel = NmsMainPanel.getInstance().getCisPane(cisId);						
		
		Timer timer = cisPanel.getWriteLockTimer();
		
		timer.stop();  
		
		String title = "FMC " + cisId + " Force Acquire R/W Lock Response: ";
		
		if (success) 
		{
			cisPanel.setHaveRwLock(true);
			
			ftCis.setAccess(2);
			
			// disable R/W for mobility map
			if(MobilityView.getMeshViewInstance()!=null){
				MobilityView.getMeshViewInstance().setRwAllowed(false);
				MobilityView.getMeshViewInstance().updateTitle(true);
			}
			
			NmsView.getInstance().refreshAllViews();
			
			title += "Success";
		}
		else
		{
			title += "Failure";
		}	
		
		final String dialogTitle = title; 
		final String returnMsg = nmsFaultOrConfigChange.getResponse().getReturnMessage(); 
		
		EventQueue.invokeLater( new Runnable() 
		{
			public void run() 
			{								
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);
									
				dialog.setVisible(false);
				dialog.setCursor(null);					
										
				JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg, dialogTitle, JOptionPane.INFORMATION_MESSAGE);	
				
			}
		 });		
	}
	
	/**
	 * receivedForceCpeAcquireResponse.
	 * @param nmsFaultOrConfigChange NmsFaultOrConfigChange
	 */
	public void receivedForceCpeAcquireResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{		
		// CPE form: the dialog is looked up under CPE_PANEL_ID instead of a mesh id, and on
		// success only the CPE's access is set; no lock flag is set on the panel.
		boolean success = nmsFaultOrConfigChange.getResponse().getReturnStatus();			
		final int panelId = ConfigProgressDialog.CPE_PANEL_ID;
		
		int serialNumber = (Integer)nmsFaultOrConfigChange.getSecondValue();
		
		RenratorCpeCollection cpeCollection = (RenratorNMS.getRemoteFtCpeCollection());

		RenratorCpe ftCpe = cpeCollection.get(Integer.toString(serialNumber));				
		
		if (ftCpe == null) 
		{			
			return;
		}
		
		NmsNetworkCpePanel cpePanel = NmsMainPanel.getInstance().getNetworkCpePanel();						
		
		Timer timer = cpePanel.getWriteLockTimer();
		
		timer.stop();  
		
		String title = "HotClient " + serialNumber + " Force Acquire R/W Lock Response: ";
		
		if (success) 
		{			
			ftCpe.setAccess(2);
			
			NmsView.getInstance().refreshAllViews();
			
			title += "Success";
		}
		else
		{
			title += "Failure";
		}	
		
		final String dialogTitle = title; 
		final String returnMsg = nmsFaultOrConfigChange.getResponse().getReturnMessage(); 
		
		EventQueue.invokeLater( new Runnable() 
		{
			public void run() 
			{								
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(panelId);
									
				dialog.setVisible(false);
				dialog.setCursor(null);					
										
				JOptionPane.showMessageDialog(NmsView.getInstance(), returnMsg, dialogTitle, JOptionPane.INFORMATION_MESSAGE);	
				
			}
		 });		
	}
	
	public void headNodeUp(int meshId)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
			}
		});
	}

	public static LoginInfo getLoginInfo()
	{
		return loginInfo;
	}
	
	public static void setLoginInfo(LoginInfo aloginInfo)
	{
		loginInfo = aloginInfo;		
	}
	
	public static String getGroupInfo()
	{
		return groupInfo;
	}
	
	public static void setGroupInfo(String aGroupInfo)
	{
		groupInfo = aGroupInfo;		
	}
	
	/**
	 * Clears the status text (back to the node's name) and the progress percentage of every node
	 * in the current mesh, then starts a new empty tracking list with nodeCount 0, ready for the
	 * next progress run. Any failure is ignored.
	 */
	public void resetStatusMessages() 
	{
		try 
		{			
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(getCurrentMeshId());										
			
			for (int i = 0; i < nmsNodeCollection.size(); i++) 
			{
				NmsNode nmsNode = nmsNodeCollection.elementAt(i);				
				// reset message
				nmsNode.setStatusString(nmsNode.toString());
				// reset percent
				nmsNode.setTaskPercentProgress(0);					
				
				if(nmsNodeList != null && nmsNodeList.contains(nmsNode.toString()))
					nmsNodeList.remove(nmsNode.toString());		
			}	
			
			nmsNodeList = null;
			nmsNodeList = new ArrayList<String>();
			nodeCount = 0;
		} 
		catch (Exception ex) {}
	}
	
	/**
	 * AP form of resetStatusMessages, for the AP collection under the current mesh id.
	 */
	public void resetApStatusMessages() 
	{
		try 
		{			
			ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(getCurrentMeshId());										
			
			for (int i = 0; i < apNodeCollection.size(); i++) 
			{
				ApNode apNode = apNodeCollection.elementAt(i);				
				// reset message
				apNode.setStatusString(apNode.toString());
				// reset percent
				apNode.setTaskPercentProgress(0);					
				
				if(apNodeList != null && apNodeList.contains(apNode.getApSysConfig().toUniqueString()))
					apNodeList.remove(apNode.getApSysConfig().toUniqueString());		
			}	
			
			apNodeList = null;
			apNodeList = new ArrayList<String>();
			apNodeCount = 0;
		} 
		catch (Exception ex) {}
	}
	
	/**
	 * Rebuilds the dialog's per-node lines from every node flagged as an upgrade target and sets
	 * the overall bar to the average. Only positive percentages are added to the sum, and the sum
	 * is divided by nodeCount, the number of nodes that have reported. Example: two reporting
	 * nodes at 40 and 60 plus a flagged node at 0 gives 100 / 2 = 50.
	 */
	public void refreshStatusMessageList(ConfigProgressDialog dialog) 
	{
		ArrayList<String> statusMessages = new ArrayList<String>();
		ArrayList<Integer> progressPercents = new ArrayList<Integer>();
		
		int totalPercentage = 0;
		
		try 
		{			
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(getCurrentMeshId());										

			// add only those who will be upgraded
			for (int i = 0; i < nmsNodeCollection.size(); i++) 
			{
				NmsNode nmsNode = nmsNodeCollection.elementAt(i);
				
				if(nmsNode.getUpgradeSetToBeStarted()) 
				{
					statusMessages.add(nmsNode.getStatusString());
					int percent = nmsNode.getTaskPercentProgress();
					if (percent > 0)
					{
						totalPercentage += percent;
					}
					progressPercents.add(new Integer(percent));
				}
			}		
			
			dialog.setVectorPane(statusMessages, progressPercents);
			// With nodeCount 0 the integer division throws ArithmeticException; the empty catch
			// swallows it after the per-node lines are already set, so only the overall bar keeps
			// its previous value.
			totalPercentage /= nodeCount;
			dialog.setProgressValue(totalPercentage);
		} 
		catch (Exception ex) {}
	}
	
	/**
	 * Acts only while the progress dialog for the current mesh is up. Sub-type 102 carries one
	 * node's progress: the node's IP as a decimal string in the second value and the percentage in
	 * the value. Other sub-types add the message text and, if given, set the overall percentage.
	 * When no dialog is up, only sub-type 105 does anything: it shows its message as a login
	 * error.
	 */
	public void statusMessageReceived(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{
		try 
		{
			int meshId = getCurrentMeshId();
			
			if(ConfigProgressDialog.getProgressDialogUp(meshId)) 
			{
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);				
				
				if (nmsFaultOrConfigChange.getSubType() == 102)
				{
					int nmsNodeIp = Integer.parseInt((String)nmsFaultOrConfigChange.getSecondValue());
					NmsNode nmsNode = NmsNodeCollection.getRemoteInstance(meshId).getNmsNode(nmsNodeIp);
					
					Integer percentDone = (Integer)nmsFaultOrConfigChange.getValue();
					
					if (nmsFaultOrConfigChange.getResponse() != null)
					{
						nmsNode.setStatusString(nmsFaultOrConfigChange.getResponse().getReturnMessage());
					}
					nmsNode.setTaskPercentProgress(percentDone);
										
					// The first report from a node adds it to the tracking list and increments
					// nodeCount; later reports from the same node only update its text and
					// percentage.
					if(!nmsNodeList.contains(nmsNode.toString()))
					{
						nmsNodeList.add(nmsNode.toString());
						
						nodeCount++;
					}
												
					refreshStatusMessageList(dialog);
				}
				else
				{					
					if (nmsFaultOrConfigChange.getResponse() != null)
					{
						dialog.appendMessageString(nmsFaultOrConfigChange.getResponse().getReturnMessage());
					}
					Integer percentDone = (Integer)nmsFaultOrConfigChange.getValue();
					if (percentDone != null)
					{
						dialog.setProgressValue(percentDone);
					}
				}
			}
            else if (nmsFaultOrConfigChange.getSubType() == 105)
            {
                final String messageString = nmsFaultOrConfigChange.getResponse().getReturnMessage();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(NmsView.this, messageString, Utils.getBundleString("Login_Error"), JOptionPane.ERROR_MESSAGE);	
                    }
                });               
            }
		} 
		catch (Exception ex) 
		{
			Debug.error(ex);
		}
	}
	/**
	 * refreshApStatusMessageList.
	 * @param dialog ConfigProgressDialog
	 */		
	public void refreshApStatusMessageList(ConfigProgressDialog dialog) 
	{
		ArrayList<String> statusMessages = new ArrayList<String>();
		ArrayList<Integer> progressPercents = new ArrayList<Integer>();
		
		int totalPercentage = 0;
		
		try 
		{			
			ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(getCurrentMeshId());										

			// add only those who will be upgraded
			for (int i = 0; i < apNodeCollection.size(); i++) 
			{
				ApNode apNode = apNodeCollection.elementAt(i);
				
				if(apNodeList.contains(apNode.getApSysConfig().toUniqueString())) 
				{
					statusMessages.add(apNode.getStatusString());
					int percent = apNode.getTaskPercentProgress();
					
					if (percent > 0)
					{
						totalPercentage += percent;
					}
					
					progressPercents.add(new Integer(percent));
				}
			}		
			
			dialog.setVectorPane(statusMessages, progressPercents);
			totalPercentage /= apNodeCount;
			dialog.setProgressValue(totalPercentage);
		} 
		catch (Exception ex) {}
	}
	
	/**
	 * AP form of statusMessageReceived. Sub-type 10 carries one AP's progress, with its serial
	 * number as a string in the second value. The tracking list is created lazily if a reset has
	 * not made it yet.
	 */
	public void statusApMessageReceived(ApFaultOrConfigChange apFaultOrConfigChange) 
	{
		try 
		{
			int meshId = getCurrentMeshId();
			
			if(ConfigProgressDialog.getProgressDialogUp(meshId)) 
			{
				ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId);				
				
				if (apFaultOrConfigChange.getSubType() == 10)
				{
					int serialNo = Integer.parseInt((String)apFaultOrConfigChange.getSecondValue());					
					ApNode apNode = ApNodeCollection.getRemoteInstance(meshId).getApNode(serialNo);
					
					Integer percentDone = (Integer)apFaultOrConfigChange.getValue();
					
					if (apFaultOrConfigChange.getResponse() != null)
					{
						apNode.setStatusString(apFaultOrConfigChange.getResponse().getReturnMessage());
					}
					apNode.setTaskPercentProgress(percentDone);
					
					if(apNodeList == null)
					{
						apNodeList = new ArrayList<String>();
					}
					
					if(!apNodeList.contains(apNode.getApSysConfig().toUniqueString()))
					{
						apNodeList.add(apNode.getApSysConfig().toUniqueString());
						
						apNodeCount++;
					}
												
					refreshApStatusMessageList(dialog);
				}
				else
				{					
					if (apFaultOrConfigChange.getResponse() != null)
					{
						dialog.appendMessageString(apFaultOrConfigChange.getResponse().getReturnMessage());
					}
					Integer percentDone = (Integer)apFaultOrConfigChange.getValue();
					if (percentDone != null)
					{
						dialog.setProgressValue(percentDone);
					}
				}
			}
		} 
		catch (Exception ex) 
		{
			Debug.error(ex);
		}
	}
    
    /**
     * Shows a conflict message naming the user-facing mesh id in the main panel's mesh error
     * status. The mesh is looked up outside the try block, so a failing lookup reaches the caller,
     * while an unknown mesh throws inside the try and is only logged.
     */
    public void shutdownMessageReceived(NmsFaultOrConfigChange nmsFaultOrConfigChange) 
	{		
        RenratorMesh renratorMesh = RenratorMeshCollection.getRemoteInstance().get(""+nmsFaultOrConfigChange.getMeshId());

		try 
		{
            String ipString = (String)nmsFaultOrConfigChange.getValue();
			
			String s= Utils.getBundleString("Conflict_detected_on")+" "+Utils.getBundleString("Mesh")+" "+ renratorMesh.getUserMeshId() +". "+Utils.getBundleString("HotView_Server_will_try_to_login_again.");			
			NmsView.getInstance().getNmsMainPanel().setErrorStatus(s,NmsMainPanel.ERROR_STRING_MESH);
        }
		catch (Exception ex) 
		{
			Debug.error(ex);
		}
	}	
	
	
	/**
	 * Returns -1 while there is no main panel; the menu listeners and preference reads treat -1 as
	 * having no mesh.
	 */
	public int getCurrentMeshId() 
    {
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurMeshId();
		
		return -1;
	}
	
	public String getCurrentApGroupName() 
    {
		// Returns an empty string, not null, while there is no main panel.
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurApGroupName();
		
		return "";
	}
	
	public int getCurPanelId() 
    {
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurPanelId();
		
		return -1;
	}
	
	public int getCurrentCtrlId()
	{ 
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurCtrlId();
		
		return -1;
	}

	public int getCurrentCisId()
	{ 
		if(m_nmsMainPanel != null)
			return m_nmsMainPanel.getCurCisId();
		
		return -1;
    }
	
	public boolean isLicenseError()
	{
		return licenseError;
	}
	
	/**
	 * Clearing the flag also clears the message to an empty string. Setting it leaves the message
	 * as it is, which is why licenseError sets the message afterwards.
	 */
	public void setLicenseError(boolean licenseError) 
	{
		this.licenseError = licenseError;
		if(!licenseError)
		{
			licenseErrorMessage = "";
		}
	}
	
	public String getLicenseErrorMessage() 
	{
		return licenseErrorMessage;
	}
	
	/**
	 * Marks radar state on every node of a mesh from two server sets of strings of the form ip or
	 * ip_ifIndex. All nodes are first reset to 0; nodes in the sub-radar set get 2, then nodes in
	 * the radar set get 1, so a node in both sets ends with 1. The graph is told radar was seen if
	 * either set had any entry.
	 */
	public void processRadars(int meshId) throws RemoteException
	{
		boolean radarDetected = false;
		// Starts at 100 and carries over between entries: an entry without an interface suffix
		// reuses the last one parsed. Example: "12345_2" followed by "67890" gives node 67890 the
		// radio number worked out from interface 2.
		int radarInterface = 100;
		
		NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
		// first reset radar detection flag
		for(NmsNode nmsNode : nmsNodeCollection.values())
		{
			nmsNode.setRadarDetected((byte) 0);
		}
		// process sub radar detected info 
		Set<String> subRadarDetectInfoSet = nmsNodeCollection.getRemoteSubRadarDetectInfoSet();
		for(String ipChannelString : subRadarDetectInfoSet)
		{
			radarDetected = true;
			String stringArray[] = ipChannelString.split("_");
			String ipString = stringArray[0];
			
			// The first field is the node's IPv4 address as a decimal integer. A non-numeric field
			// throws NumberFormatException, which ends the method and reaches the caller.
			int ipAddress = Integer.valueOf(ipString).intValue();
			NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
			
			// if the string array has more than one element, read the channel info from index 1
			if (stringArray.length > 1)
			{
				// The suffix is an interface index, which is mapped to a radio number before being
				// stored on the node.
				radarInterface = NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)Integer.parseInt(stringArray[1]));
			}
			// Entries for IPs not in the collection still set radarDetected but mark no node.
			if(nmsNode != null)
			{ 
				nmsNode.setRadarDetected((byte) 2);
				nmsNode.setRadarInterface(radarInterface);
			}
		}
		// process radar detected info
		Set<String> radarDetectInfoSet = nmsNodeCollection.getRemoteRadarDetectInfoSet();
		for(String ipChannelString : radarDetectInfoSet)
		{
			radarDetected = true;
			String stringArray[] = ipChannelString.split("_");
			String ipString = stringArray[0];
			
			int ipAddress = Integer.valueOf(ipString).intValue();
			NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
			
			// if the string array has more than one element, read the channel info from index 1
			if (stringArray.length > 1)
			{
				radarInterface = NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)Integer.parseInt(stringArray[1]));
			}
			if(nmsNode != null)
			{
				nmsNode.setRadarDetected((byte) 1);
				nmsNode.setRadarInterface(radarInterface);
			}
		}
		
		NmsView.getInstance().radarDetected(meshId, radarDetected);
	}

	public JCheckBoxMenuItem getM_showSAps() {
		return m_showSAps;	
	}
	public JCheckBoxMenuItem getM_showTreeBar() {
		return m_showTreeBar;	
	}

    public void setMenuTexts() {
        setGwGroupMenuText();
    }

    /**
     * Removes every existing listener before adding the new one, so the inventory item only ever
     * opens the panel of the last view switched to.
     */
    private void setShowInventoryListener(ActionListener al) {
        for (ActionListener old : m_showMeshInventory.getActionListeners()) {
            m_showMeshInventory.removeActionListener(old);
        }
        m_showMeshInventory.addActionListener(al);
    }

    /**
     * With a mesh selected, a mesh on the new gateway configuration gets the Linear Redundancy
     * label with mnemonic Y, and any other mesh gets Gateway Groups with G. With no mesh (-1) the
     * label is Gateway Groups and the mnemonic is left as it was. A failed fetch counts as the old
     * configuration.
     */
    private void setGwGroupMenuText() {
        String gwMenuText = Utils.getBundleString("Gateway_Groups") + "...";

        if (getCurrentMeshId() != -1) {
            NmsNodeCollection nmsNodeCollection = null;
            try {
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(getCurrentMeshId());
            } catch (Exception e) {
            }
            if (nmsNodeCollection != null && nmsNodeCollection.useNewGatewayServerConfig()) {
                gwMenuText = Utils.getBundleString("Linear_Redundancy") + " ...";
                m_gatewayGroupsMenuItem.setMnemonic(KeyEvent.VK_Y);
            } else {
                gwMenuText = Utils.getBundleString("Gateway_Groups") + "...";
                m_gatewayGroupsMenuItem.setMnemonic(KeyEvent.VK_G);
            }
        }
        m_gatewayGroupsMenuItem.setText(gwMenuText);
    }

	public void setLicenseTitleString(String titleString) { 
		this.titleString = titleString;
	}
	
	public String getLicenseTitleString() {
		return titleString;
	}
	
	/**
	 * Sets the given state on the AP graph of each listed group. An empty list means no AP
	 * reported radar, so the current group's graph, if any, is cleared instead. Any exception is
	 * logged.
	 */
	public void radarDetectedOnAp(ArrayList<String> groupNameList, boolean isDetected)
	{
		try 
		{
			for(String groupName : groupNameList) 
			{
				ApGraphPanel graphPanel = getApGraphPanel(-1, groupName);
				if(graphPanel != null) {
					graphPanel.setRadarDetected(isDetected);
				}
			}
			
			// no group has a radar detected: clear the flag on the current group's graph
			if(groupNameList.size() == 0) 
			{
				NmsApPanel apPanel = NmsMainPanel.getInstance().getCurrentApGroupPanel();
				if(apPanel != null)
				{
					apPanel.getApGraphPanel().setRadarDetected(false);
				}
			}
		} 
		catch (Exception ex) 
		{
			Debug.error(ex);
		}
	}
	
	/**
	 * Resets every AP node in collection 0 to 0, marks each AP found in the radar set with 1, and
	 * collects the names of their groups with no repeats. It passes them to radarDetectedOnAp and
	 * returns them. Example: APs in groups A, A and B give the list [A, B].
	 */
	public ArrayList<String> processRadarsForAp() throws RemoteException
	{
		ArrayList<String> groupNameList = new ArrayList<String>();
		// asumming radar not detected
		boolean radarDetected = false;
				
		ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
		// first reset radar detection flag
		for(ApNode apNode : apNodeCollection.values())
		{
			apNode.setRadarDetected((byte) 0);
		}
		// get radars for ap information
		Set<String> radarDetectInfoSet = apNodeCollection.getRemoteRadarDetectInfoSet();
		for(String ipChannelString : radarDetectInfoSet)
		{
			radarDetected = true;
			String stringArray[] = ipChannelString.split("_");
			String ipString = stringArray[0];
			
			int ipAddress = Integer.valueOf(ipString).intValue();
			// The first field of each entry is parsed as an integer and used as the AP lookup key;
			// entries with no matching AP are skipped, though they still set radarDetected.
			ApNode apNode = apNodeCollection.getApNode(ipAddress);
			
			if(apNode != null)
			{
				apNode.setRadarDetected((byte) 1);
				String groupName = apNode.getApSysConfig().getApGroupName();
				if(!groupNameList.contains(groupName))
				{
					groupNameList.add(groupName);
				}
			}
		}
		
		NmsView.getInstance().radarDetectedOnAp(groupNameList, radarDetected);
		return groupNameList;
	}
	
	public boolean isRadarDetectedOnCurrentApGraph()
	{
		
		// Returns true only when a current AP group panel exists and its group is in the radar
		// list. Calling it re-runs processRadarsForAp, which resets and re-marks every AP's flag
		// and updates the group graphs; if that fails the list is empty and the result is false.
		NmsApPanel apPanel = NmsMainPanel.getInstance().getCurrentApGroupPanel();
		
		if(apPanel != null) 
		{
			ArrayList<String> radarApGroupNameList = new ArrayList<String>();
			try {
				radarApGroupNameList = processRadarsForAp();
			} catch (Exception e) {
				NmsClientLogManager.getLogger().severe(e);
			}
		
			if(radarApGroupNameList.contains(apPanel.getApGroupName()))
			{
				return true;
			}
		}
		return false;
	}
	// this function is used for taking ip as parameter and then check 
	// and return the status of radar detected true(Radar detected) or false(Radar not detected)
	public boolean checkForApRadarDetectedOnAp(String apIp) throws RemoteException
	{
				
		// Read-only check: compares the first field of each radar entry to apIp as exact strings,
		// so apIp must be in the same decimal integer form. Unlike processRadarsForAp, it changes
		// no flags.
		ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
		// get radars for ap information
		Set<String> radarDetectInfoSet = apNodeCollection.getRemoteRadarDetectInfoSet();
		for(String ipChannelString : radarDetectInfoSet)
		{
			String stringArray[] = ipChannelString.split("_");
			String ipString = stringArray[0];
			
			if(ipString.equals(apIp))
			{
				// Ap is under radar detct mode
				return true;
			}
		}
		// Ap is not under radar detect mode
		return false;
	}
}
