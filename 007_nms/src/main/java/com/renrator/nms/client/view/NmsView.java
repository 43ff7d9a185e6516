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

public class NmsView extends JFrame {

	private JMenuItem m_configureMenuItem;

	private JMenuItem m_macFiltersMenuItem;

	private JMenuItem m_shortcutsMenuItem;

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
	
	private JMenuItem applyMwc;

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

	private JMenuItem m_LinearMobilityMenuItem;
	
	private JMenuItem m_MobilityMenuItem;
	
	private JMenuItem m_searchMenuItem;
	
	private JMenuItem m_showMeshInventory;

	private JMenuItem m_syncLicenseServer;
	
	private JMenuItem m_ethLoopMenuItem;
	
	private JMenuItem m_alarmCollectionItem;

	private JMenuItem m_viewFmrpRouteItem;
	
	private JMenuItem m_mobilityViewMenuItem;
	
	private JMenuItem m_exportMeshMenuItem;

	private JMenuItem m_pmpConfigMenuItem;

	private JMenuItem m_viewStoredFaultsMenuItem;

	private JMenu m_thirdPartyApMenu;

	private JMenu meshMenu;

	private ButtonGroup b = new ButtonGroup();

	// show hide connections menu items
	private JRadioButtonMenuItem rbtn_showAllLinks;

	private JRadioButtonMenuItem rbtn_hideAllLinks;

	private JRadioButtonMenuItem rbtn_showSelectedLinks;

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

	private JCheckBoxMenuItem m_hideDownSAps;

	private JCheckBoxMenuItem m_showNetworkViewTab;

	// If this is true show the Mesh config popup if there is a conflict
	private JCheckBoxMenuItem m_showMeshConfigConflictPopup;

	private JCheckBoxMenuItem m_viewCpeTab;

	private JCheckBoxMenuItem m_showStatusPanel;

	private JCheckBoxMenuItem m_showStickyNotes;

	private JMenuItem m_vlansMenuItem;

	private JMenuItem m_upgradeMenuItem;

	private JMenuItem m_rebootMenuItem;

	private JMenuItem m_quitMenuItem;

	private NmsMainPanel m_nmsMainPanel;

	private static NmsView m_nmsInstance = null;

	private static long sessionTime = 0;

	private NMSModel m_model;

	private IModelUpdate backgroundChangedListener;
	
	private int timeInterval = 5;

	ConfigProgressDialog topologyDialog = null;
	
	private static LoginInfo loginInfo = null;

	private static String groupInfo = null;

	private boolean shutdownRequestProcessed = false;

	private long lastTimeDisplayed = 0;

	private final static long DOWN_MESSAGE_INTERVAL = 120000;

	private boolean expectHeadDownMessage = false;

	private boolean statsRefreshed = false;

	private boolean initializationComplete = false;

	private boolean licenseError = false;

	private String licenseErrorMessage = null;

	private ArrayList<String> nmsNodeList = null;

	private ArrayList<String> apNodeList = null;

	private int nodeCount = 0;

	private int apNodeCount = 0;

	/**
	 * Static, so every view shares one tree map; getTreeMap() hands out this same map, not a copy.
	 */
	private static HashMap<String, NmsTreeNode> treeMap = new HashMap<String, NmsTreeNode>();

	private String titleString;
	private boolean dfsKeyEnabled = false;
	private String dfsKey = "";
	private String dfsCc = "";

	private String mixedPTPMeshString = NmsclGuiUtils.getBundleString("Mesh");

	public static NmsView getInstance() {
		return m_nmsInstance;
	}

	public static void releaseInstance() {
		if (m_nmsInstance != null) {
			m_nmsInstance = null;
		}
	}

	public HashMap<String, NmsTreeNode> getTreeMap() {
		return treeMap;
	}

	/**
	 * Static helper that goes through getInstance(), so it must not be called before a view exists
	 * or after releaseInstance(); only a missing main panel is guarded.
	 */
	public static void setStatus(String status) {
		if (getInstance().getNmsMainPanel() != null) {
			getInstance().getNmsMainPanel().setStatus(status);
		}
	}
	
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
		// Only the first view constructed becomes the shared instance; later constructions never
		// replace it until releaseInstance() clears it.
		if (m_nmsInstance == null) {
			m_nmsInstance = this;
		}
		m_model = model;
		// The frame stays hidden while it is built and is shown only after it has been sized and
		// maximized below.
		setVisible(false);
		backgroundChangedListener = new IModelUpdate() {
			public void modelUpdated() {
			}
		};
		nmsNodeList = new ArrayList<String>();
		if (!RenratorNMS.isSimulateHw()) {
			topologyDialog = ConfigProgressDialog.getInstance(
					getCurrentMeshId(), false);
			if (!RenratorUtil.isModeHotviewLite()
					|| RenratorUtil.isModeStandAloneAp()) {
				topologyDialog.setMessageString(Utils
						.getBundleString("Loading_mesh_nodes"));
				// Only show dialog while topology discovery is still running
				if (!RenratorNMS
						.isTopologyDiscoveryComplete(getCurrentMeshId())
						&& RenratorMeshCollection.getRemoteInstance()
								.isInitialized()) {
					SwingUtilities.invokeLater(topologyDialog);
				}
			}
		}
		// These progress bar defaults go into UIManager before initComponents() so components
		// created there pick them up; a failure keeps the look-and-feel defaults and does not stop
		// construction.
		try {
			UIManager.put("ProgressBar.selectionForeground",
					new javax.swing.plaf.ColorUIResource(Color.white));
			UIManager.put("ProgressBar.foregroundHighlight",
					new javax.swing.plaf.ColorUIResource(Color.white));
			UIManager.put("ProgressBar.foreground",
					new javax.swing.plaf.ColorUIResource(Color.black));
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

		initComponents();

		if (!RenratorNMS.isSimulateHw()) {
			// Meshwide configuration is enabled only once topology discovery has finished and the
			// current mesh pane holds the read-write lock.
			boolean enableFlag = RenratorNMS
					.isTopologyDiscoveryComplete(getCurrentMeshId())
					&& NmsMainPanel.getInstance().getMeshPane(getCurrentMeshId()).haveRwLock();
			boolean taurusFlag = false;
			boolean isInteropEnabled = RenratorNMS.isTopologyDiscoveryComplete(getCurrentMeshId()) && RenratorNMS.isInteropEnabled(getCurrentMeshId());
					
			// The node collection is queried only when configuration is enabled; a failure there
			// leaves taurusFlag false.
			if (enableFlag) {
				try {
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(getCurrentMeshId());
					if (nmsNodeCollection != null && nmsNodeCollection.isTaurusOnly()) {
						taurusFlag = true;
					}
				} catch (Exception ignore) {
				}
 			}
			this.setMeshwideConfigEnabled(enableFlag, taurusFlag || isInteropEnabled);

			// Now check if user has mrm config access
			this.setServerConfigEnabled(RenratorNMS.getInstance()
					.hasMrmConfigAccess());

			// Now check if user has mrm config access
			this.setNetworkConfigEnabled(RenratorNMS.getInstance()
					.hasMrmConfigAccess());

			setMeshTabEnabled(false, false);
		}

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			// Hides and disposes the frame before asking the application to close.
			public void windowClosing(WindowEvent e) {
				setVisible(false);
				dispose();
				RenratorNMS.closeNms();
			}
		});
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation(screenSize.width / 2 - getWidth() / 2, screenSize.height / 2 - getHeight() / 2);
		// The frame is sized to the full screen and then maximized, so the location set just
		// before has little lasting effect.
		this.setSize(new Dimension(screenSize.width, screenSize.height));
		updateTitle();
		try {
			setIconImage(ImageCollectionManager
					.getImage(1));
		} catch (Exception e) {
			Debug.error(e);
		}

		setExtendedState(MAXIMIZED_BOTH);
		setVisible(true);

		// The license check and the DFS read share one try block, so an exception from the license
		// check also skips reading the DFS key.
		try {
			if (NmsRmiUtil.getRmiRemoteObject()
					.isMoreNodesToManageThanLicensePermits()) {
				String msg = Utils
						.getBundleString("More_nodes_were_detected_than_HotView_Pro_can_manage_with_current_license(s).");
				licenseError(msg);
			}

			// sessionTime is static and must be set with setSessionTime() before the view is
			// built, because the DFS key file is read here with it.
			NmsResult result = NmsRmiUtil.getRmiRemoteObject().readDFSKeyFile(
					sessionTime);
			// The result value is split on commas before the status is checked; on success field 0
			// is the key and field 1 goes to dfsCc, so "K1,C1" gives dfsKey "K1" and dfsCc "C1".
			ArrayList<String> dfsValues = ParseUtils.parse(result.getValue()
					.toString(), ",");

			// A false status, a null value or fewer than two fields leaves dfsKey and dfsCc at
			// their empty defaults; any exception is swallowed here.
			if (result.getReturnStatus()) {
				// dfs key and cc read successfully
				dfsKey = dfsValues.get(0);
				dfsCc = dfsValues.get(1);
			}
		} catch (Exception e) {
		}

		// Set even when the license or DFS steps above failed; it only marks that the constructor
		// ran to its end.
		initializationComplete = true;
	}

	/**
	 * Builds the title from build info, login user and address; the title format depends on the
	 * mode (standalone AP, Lite, otherwise Pro) and on rebranding.
	 */
	public void updateTitle() {
		String version;
		String buildNumber;
		try {
			// A missing BuildInfo bundle or key makes both values "unknown" instead of failing.
			version = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
			buildNumber = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
		} catch (Exception e) {
			version = "unknown";
			buildNumber = "unknown";
		}
		// For version 10.5 the rebranded form gives " V10.5", otherwise " - " plus the localized
		// "Version" label, " : 10.5".
		String rev = (NmsclGuiUtils.isRebranded() && (NmsclGuiUtils.isBrandForode())) ? " V" + version
						: " - " + Utils.getBundleString("Version") + " : " + version;
		try {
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
				
				// Under rebranding the standalone and Lite titles omit the license suffix, but
				// this one keeps it.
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

	private void initAdvancedPanel() {
		m_nmsMainPanel = new NmsMainPanel();

		// The graph panel receives key events typed into the frame.
		addKeyListener(m_nmsMainPanel.getGraphPanel());
	}

	/**
	 * AP and AP group graph panels load their background by the current AP group name; every other
	 * panel uses its panel id turned into a string.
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
	 * Restores the plain mesh wording on the mesh menu items.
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
}
