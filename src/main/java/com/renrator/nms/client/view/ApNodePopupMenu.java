/*
 * Builds and maintains the right-click popup menu for one access-point node in a Swing management
 * client. The constructor creates every menu item once and attaches listeners that read the
 * `apNode`, `nodeApInfo` and `ntNode` fields only when clicked, so each action works on whichever
 * node was last selected. `setSelectedApNode` loads that node state from the remote collections,
 * sets the header text, and computes each item's enabled or visible state from three things:
 * write-lock access, whether the node is up, and channel-analysis activity. `updateFields`
 * rebuilds the layout in one of three shapes (NtMgr-only, integrated, or full) and refills the
 * per-VAP submenus. The rebuilds reuse the same item objects, so listeners and enabled flags
 * survive them.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.client.view.infodisplay.ApInfoPanel;
import com.renrator.nms.ap.client.view.panels.ApChannelAnalysisTool;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.AlphaNumericComparator;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * Popup menu for a single access point. Its three layouts share one set of item objects that are
 * re-added in different orders.
 */
public class ApNodePopupMenu extends javax.swing.JPopupMenu {

	private javax.swing.JMenuItem apNodeNameMenuItem;

	private javax.swing.JMenuItem stationListMenuItem;

	private javax.swing.JMenuItem ipSettingMenuItem;

	private javax.swing.JMenuItem apNtMgrSettingMenuItem;

	private javax.swing.JMenuItem apWideMenuItem;

	private javax.swing.JMenuItem apNodeCountryCodeMenuItem;

	private javax.swing.JMenuItem apNodeRebootMenuItem;

	private javax.swing.JMenuItem apNodeFactoryResetMenuItem;

	/**
	 * Declared as a `JMenuItem`, but the constructor stores a `JMenu` here. Calls to `add` and
	 * `removeAll` therefore dispatch to `JMenu`'s overrides and act on its submenu.
	 */
	private javax.swing.JMenuItem vapSpecificMenuItem;

	private javax.swing.JMenuItem importApConfigMenuItem;

	private javax.swing.JMenuItem applyApConfigMenuItem;

	private javax.swing.JMenuItem manualApLoginMenuItem;

	/**
	 * The three lock-related items get no text at construction. `setSelectedApNode` sets their
	 * text and visibility each time a node is selected.
	 */
	private javax.swing.JMenuItem acquireReadWriteLock;

	private javax.swing.JMenuItem viewWriteAccess;

	private javax.swing.JMenuItem releaseReadWriteLock;

	private javax.swing.JMenuItem moveNodeMenuItem;

	private javax.swing.JMenuItem locationMenuItem;

	private javax.swing.JMenuItem apControllerMenuItem;

	private javax.swing.JMenuItem showCpeMenuItem;

	private javax.swing.JMenuItem apPolicyConfigMenuItem;

	private javax.swing.JMenuItem refreshApNode;

	private javax.swing.JMenuItem deleteApNode;

	private javax.swing.JMenuItem apStatisticsMenuItem; 

	private javax.swing.JMenu vapStatistics;

	/**
	 * Filled by `updateFields` in controller mode with one item per VAP. It is cleared before each
	 * refill so items do not pile up.
	 */
	private javax.swing.JMenu vapGroupConfig;  //VAP Submenu

	/**
	 * Starts empty. `setSelectedApNode` adds one item per attached CPE when the AP is up and write
	 * access is held.
	 */
	private javax.swing.JMenu diagnosticSubMenu;

	/**
	 * Holds one configuration item per VAP when the AP runs as a standalone thin AP. Its create
	 * and delete siblings are shown next to it.
	 */
	private javax.swing.JMenu noCtrlThinApVapConfigMenu;

	private javax.swing.JMenuItem noCtrlThinApVapCreateMenuItem;

	private javax.swing.JMenu noCtrlThinApVapDeleteMenu;

	private javax.swing.JMenuItem upgradeMenuItem;

	/**
	 * Holds only `channelUsageMenu`. Disabling this parent in `setSelectedApNode` is what gates
	 * the spectrum tool.
	 */
	private javax.swing.JMenu advancedMenu;

	private javax.swing.JMenuItem channelUsageMenu;

	/**
	 * `titleLabel` is filled in `setSelectedApNode`. `titlePanel` is re-added as the first
	 * component on every rebuild.
	 */
	private JLabel titleLabel = null;
	private JPanel titlePanel = null;
	/**
	 * Passed to most action handlers. The CPE diagnostic items use the main panel's update target
	 * instead.
	 */
	private IModelUpdate modelUpdate;
	/**
	 * Replaced with a new panel on every layout rebuild, then filled by `setValues` in
	 * `updateFields`.
	 */
	private ApInfoPanel apSummaryPanel = null;

	/**
	 * Looked up from the remote AP collection by integer serial number. It stays null when the AP
	 * is not in that collection.
	 */
	private ApNode apNode = null;
	/**
	 * The parent mesh node. It is looked up only for APs that are not `StandaloneApInfo`, and is
	 * left unchanged otherwise.
	 */
	private NmsNode nmsNode = null;
	private ApGraphMap apGraphMap = null;
	private NodeApInfo nodeApInfo = null;
	/**
	 * Set only for standalone APs whose group has an NtMgr view. It is used when the AP itself is
	 * missing or down.
	 */
	private NtClientApNode ntNode = null;
	/**
	 * Fixed for the life of the menu. It is true whenever the constructor receives a nonzero mesh
	 * id.
	 */
	private boolean integratedAp;
	/**
	 * Enabled flags that `updateFields` applies to the VAP menus when the AP is down. They start
	 * false.
	 */
	private boolean vapConfigurationEnabled = false;
	private boolean vapSpecificConfigurationEnabled = false;

	private boolean thinApVapConfigEnabled = false;
	//NtMgr related fields.
	private boolean isNtMgrPopup = false;

	/**
	 * Positions of the VAP menus inside this popup, from `getComponentIndex`. A value of -1 means
	 * the component is not currently in the menu.
	 */
	int vapGroupIdx = -1;
	int vapSpecificIdx = -1;
	int thinApVapConfigIdx = -1;
	int thinApVapCreateIdx = -1;
	int thinApVapDeleteIdx = -1;

	/**
	 * `currentMeshId` is captured by the reboot, factory-reset and refresh listeners and passed to
	 * those handlers on every click. The full menu built here matches the order used later by
	 * `updateApPopup`.
	 */
	public ApNodePopupMenu(int currentMeshId, IModelUpdate modelUpdate) {
		this.modelUpdate = modelUpdate;
		apNodeNameMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(28)));
		ipSettingMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(24)));
		apNtMgrSettingMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(24)));
		acquireReadWriteLock = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(102)));
		viewWriteAccess = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(132)));
		releaseReadWriteLock = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(103)));
		apWideMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(122)));
		apNodeCountryCodeMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(116)));
		apNodeRebootMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(25)));
		apNodeFactoryResetMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(125)));
		refreshApNode = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(77)));
		deleteApNode = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(75)));
		apStatisticsMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(39)));
		vapStatistics = new javax.swing.JMenu();
		vapStatistics.setIcon(new ImageIcon(ImageCollectionManager.getImage(39)));
		vapGroupConfig = new javax.swing.JMenu();  //VAP Submenu
		vapGroupConfig.setIcon(new ImageIcon(ImageCollectionManager.getImage(127)));
		noCtrlThinApVapConfigMenu = new javax.swing.JMenu();
		noCtrlThinApVapConfigMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(126)));
		noCtrlThinApVapCreateMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(127)));
		noCtrlThinApVapDeleteMenu = new javax.swing.JMenu();
		noCtrlThinApVapDeleteMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(127)));
		vapSpecificMenuItem = new javax.swing.JMenu();
		vapSpecificMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(126)));
		importApConfigMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(71)));
		applyApConfigMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(72)));
		manualApLoginMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(131)));
		moveNodeMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(32)));
		locationMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(29)));
		showCpeMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(220)));
		apPolicyConfigMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(235)));
		upgradeMenuItem = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(26)));
		advancedMenu = new javax.swing.JMenu();		
		channelUsageMenu = new javax.swing.JMenuItem(new ImageIcon(ImageCollectionManager.getImage(290)));

		titlePanel = new JPanel();
		titleLabel = new JLabel();


		// A zero mesh id leaves `integratedAp` at its default of false, which selects the full
		// layout in `updateApPopup`.
		if (currentMeshId != 0)
			integratedAp = true;

		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		titlePanel.add(titleLabel);
		// The header always comes first, followed by a separator. Each rebuild method re-adds it
		// in the same place.
		add(titlePanel);

		addSeparator();

		apNodeNameMenuItem.setText(Utils.getBundleString("Rename_AP") + " ...");
		apNodeNameMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// `apNode` is read when clicked, so before any node is selected the handler
				// receives null.
				RenratorAccessPointActionListenerCollection.renameNodeActionPerformed(apNode, modelUpdate);
			}
		});
		add(apNodeNameMenuItem);


		locationMenuItem.setText(Utils.getBundleString("HotPoint_Location") + " ...");
		locationMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorAccessPointActionListenerCollection.apNodeLocationActionPerformed(apNode, modelUpdate);
			}
		});
		add(locationMenuItem);


		addSeparator();

		ipSettingMenuItem.setText(Utils.getBundleString("IP/Management_VLAN_Settings") + " ...");
		ipSettingMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// `integratedAp` is passed through so that the IP settings handler can tell the
				// two AP kinds apart.
				RenratorAccessPointActionListenerCollection.ipSettingsActionPerformed(nodeApInfo, modelUpdate,integratedAp);
			}
		});
		add(ipSettingMenuItem);

		apNtMgrSettingMenuItem.setText(ApGuiUtils.getBundleString("AP_Network_Manager_Settings")+" ...");
		apNtMgrSettingMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorAccessPointActionListenerCollection.apNtMgrSettingsActionPerformed(nodeApInfo, modelUpdate);
			}
		});
		add(apNtMgrSettingMenuItem);

		acquireReadWriteLock.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The lock is scoped to the AP group named by `nodeApInfo` at click time, not to
				// the single AP.
				RenratorAccessPointActionListenerCollection.acquireLockForAPGroupActionPerformed(modelUpdate, nodeApInfo.getApGroupName());
			}
		});
		add(acquireReadWriteLock);

		releaseReadWriteLock.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorAccessPointActionListenerCollection.releaseLockForAPGroupActionPerformed(modelUpdate, nodeApInfo.getApGroupName());
			}
		});
		add(releaseReadWriteLock);
		
		viewWriteAccess.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Takes only the group name, with no update target, so this action does not
				// refresh the view through `modelUpdate`.
				RenratorAccessPointActionListenerCollection.viewWriteAccessForApGroupActionPerformed(nodeApInfo.getApGroupName());
			}
		});
		add(viewWriteAccess);

		manualApLoginMenuItem.setText(Utils.getBundleString("Login") + " ...");
		manualApLoginMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorAccessPointActionListenerCollection.manualApLoginAcrtionPerformed(nodeApInfo, modelUpdate);
			}
		});
		add(manualApLoginMenuItem);

		addSeparator();

		// Created here with a fixed English title, unlike the localized items around it.
		diagnosticSubMenu = new JMenu("Run Diagnostic Tests");
		diagnosticSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(24)));
		add(diagnosticSubMenu);

		apStatisticsMenuItem.setText(Utils.getBundleString("Statistics") + " ...");
		apStatisticsMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ApSysDiagnostics sysDiag = null;
				String title ="";
				boolean isMimoAp=true;
				try
				{
					// The NtMgr branch looks the node up again by serial on each click. If no node
					// matches, nothing happens.
					if(isIsNtMgrPopup())
					{
						com.renrator.nms.nt.client.NtClientApNodeCollection ntMgrCollection = RenratorNMS.getRemoteNtClientApNodeCollection();
						com.renrator.nms.nt.client.NtClientApNode node = ntMgrCollection.get(nodeApInfo.getApSerialNo());
						if(node != null)
						{
							sysDiag = node.getNtMgrApSysDiagnostics();
							title = node.getNtMgrApSerialStr();
							// In this branch `isMimoAp` keeps its initial true value, because no
							// MIMO flag is read from the NtMgr node.
							RenratorAccessPointActionListenerCollection.statisticsActionPerformed(title, node, isMimoAp);
						}
					}
					else
					{
						sysDiag = apNode.getApSysDiagnostics();
						title = apNode.toString();
						// For a regular AP the MIMO flag comes from the AP, and the handler
						// refreshes before fetching statistics.
						isMimoAp = apNode.isMimoAp();
						RenratorAccessPointActionListenerCollection.refreshAndFetchStatisticsActionPerformed(title, apNode, isMimoAp, modelUpdate);
					}
				}catch(Exception e)
				{
					Debug.error(e);
				}
			}
		});
		add(apStatisticsMenuItem);

		addSeparator();

		upgradeMenuItem.setText(Utils.getBundleString("Upgrade_Software"));
		upgradeMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorActionListenerCollection.selectiveUpgradeActionPerformed(null);
			}
		});
		add(upgradeMenuItem);

		addSeparator();

		apWideMenuItem.setText(Utils.getBundleString("AP_Configuration") + " ...");
		apWideMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorAccessPointActionListenerCollection.setApwideRadioConfigActionPerformed(nodeApInfo, modelUpdate);
			}
		});
		add(apWideMenuItem);

		apNodeCountryCodeMenuItem.setText(Utils.getBundleString("Country_Code") + "...");
		apNodeCountryCodeMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorAccessPointActionListenerCollection.setApCountryCodeActionPerformed(nodeApInfo, modelUpdate);
			}
		});
		add(apNodeCountryCodeMenuItem);

		showCpeMenuItem.setText(CpeGuiUtils.getBundleString("Show_CPE(s)") + "...");
		showCpeMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CpeRenratorActionListenerCollection.showApCpeListActionPerformed(apNode);
			}
		});
		add(showCpeMenuItem);

		apPolicyConfigMenuItem.setText(Utils.getBundleString("Apply_Policy_on_HotPoint") + "...");
		apPolicyConfigMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CpeRenratorActionListenerCollection.applyPolicyOnApActionPerformed(apNode);
			}
		});
		add(apPolicyConfigMenuItem);

		addSeparator();

		vapSpecificMenuItem.setText(Utils.getBundleString("VAP_Configuration") + " ...");
		// The VAP-specific, VAP-group and thin-AP menus sit side by side. `updateFields` shows
		// either the thin-AP set or the controller-mode pair, never both.
		add(vapSpecificMenuItem);  //Indexed
		vapGroupConfig.setText(Utils.getBundleString("VAP_Group_Configuration") + "...");
		add(vapGroupConfig);  //Indexed
		noCtrlThinApVapConfigMenu.setText(Utils.getBundleString("VAP_Configuration")+"...");
		add(noCtrlThinApVapConfigMenu);  //Indexed

		noCtrlThinApVapCreateMenuItem.setText(ApGuiUtils.getBundleString("VAP_Creation"));
		noCtrlThinApVapCreateMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				RenratorAccessPointActionListenerCollection.createVapOnNoControllerModeThinAp(apNode,modelUpdate);
			}
		});
		// Added directly to the popup rather than to the thin-AP submenu. Its visibility is then
		// driven by the VAP count in `updateFields`.
		add(noCtrlThinApVapCreateMenuItem);  //Indexed

		noCtrlThinApVapDeleteMenu.setText(ApGuiUtils.getBundleString("VAP_Deletion"));
		add(noCtrlThinApVapDeleteMenu);  //Indexed

		addSeparator();

		apNodeRebootMenuItem.setText(ApGuiUtils.getBundleString("Reboot_this_HOTPOINT_..."));
		apNodeRebootMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Reboot and factory reset both use the mesh id given at construction, not the
				// current mesh at click time.
				RenratorAccessPointActionListenerCollection.rebootApNodeActionPerformed(currentMeshId, nodeApInfo, modelUpdate);
			}
		});
		add(apNodeRebootMenuItem);

		apNodeFactoryResetMenuItem.setText(ApGuiUtils.getBundleString("Factory_reset_this_HOTPOINT_..."));
		apNodeFactoryResetMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorAccessPointActionListenerCollection.factoryResetApNodeActionPerformed(currentMeshId, nodeApInfo, modelUpdate);
			}
		});
		add(apNodeFactoryResetMenuItem);

		addSeparator();

		moveNodeMenuItem.setText(ApGuiUtils.getBundleString("Move_HotPoint_..."));
		moveNodeMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorActionListenerCollection.moveNodeActionPerformed(modelUpdate);
			}
		});

		importApConfigMenuItem.setText(ApGuiUtils.getBundleString("Save_Configuration_from_this_HotPoint"));
		importApConfigMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Reads configuration from `apNode`, while applying a configuration, below,
				// targets `nodeApInfo`.
				RenratorAccessPointActionListenerCollection.importApConfigActionPerformed(modelUpdate,apNode);
			}
		});
		add(importApConfigMenuItem);

		applyApConfigMenuItem.setText(ApGuiUtils.getBundleString("Apply_Configuration_to_this_HotPoint"));
		applyApConfigMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorAccessPointActionListenerCollection.applyApConfigActionPerformed(modelUpdate,nodeApInfo);
			}
		});
		add(applyApConfigMenuItem);

		addSeparator();

		advancedMenu.setText(ApGuiUtils.getBundleString("Advanced_Tools"));
		advancedMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(291)));
		channelUsageMenu.setText(ApGuiUtils.getBundleString("Spectrum_Analysis_Tools"));

		channelUsageMenu.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				RenratorAccessPointActionListenerCollection.channelUsageActionPerformed(apNode,modelUpdate);

			}
		});

		// Disabling `advancedMenu` is the only gate on this tool, because `channelUsageMenu`
		// itself is never disabled.
		advancedMenu.add(channelUsageMenu);
		add(advancedMenu);		

		addSeparator();

		refreshApNode.setText(ApGuiUtils.getBundleString("Refresh_configuration_for_this_AccessPoint_..."));  //$NON-NLS-1$
		refreshApNode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Refresh passes the constructor's mesh id along with `nodeApInfo`.
				RenratorAccessPointActionListenerCollection.refreshConfigFromApNode(currentMeshId, nodeApInfo, modelUpdate);
			}
		});
		add(refreshApNode);

		deleteApNode.setText(ApGuiUtils.getBundleString("Delete_this_HotPoint_from_NMS")); //$NON-NLS-1$
		deleteApNode.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// The `false` argument is passed straight to the delete handler, whose meaning is
				// defined there.
				RenratorAccessPointActionListenerCollection.deleteApNodeActionPerformed(nodeApInfo, false, modelUpdate);
			
			}
		});
		add(deleteApNode);

		addSeparator();

		// build sub menu
		JMenu summarySubMenu = new JMenu(ApGuiUtils.getBundleString("HotPoint_Node_Summary"));
		// `apNode` is still null here, so the first summary panel starts without AP data until a
		// rebuild replaces it.
		apSummaryPanel = new ApInfoPanel(apNode);

		apSummaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		apSummaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(apSummaryPanel);

		add(summarySubMenu);

		// Indices are taken after all items are added, so they reflect final positions within the
		// popup.
		vapGroupIdx =  getComponentIndex(vapGroupConfig);
		vapSpecificIdx =  getComponentIndex(vapSpecificMenuItem);
		thinApVapConfigIdx = getComponentIndex(noCtrlThinApVapConfigMenu);
		thinApVapCreateIdx = getComponentIndex(noCtrlThinApVapCreateMenuItem);
		thinApVapDeleteIdx = getComponentIndex(noCtrlThinApVapDeleteMenu);

	}

	/**
	 * Integrated APs get a reduced menu: header, IP settings, reboot and factory reset, delete,
	 * and summary. It does not recompute the VAP index fields.
	 */
	private void updateIntegratedApPopup()
	{
		// `removeAll` detaches the items but keeps the objects, so re-adding them restores their
		// listeners and enabled states.
		removeAll();

		add(titlePanel);
		addSeparator();

		add(ipSettingMenuItem);

		addSeparator();

		add(apNodeRebootMenuItem);
		add(apNodeFactoryResetMenuItem);

		addSeparator();

		add(deleteApNode);

		addSeparator();

		// build sub menu
		JMenu summarySubMenu = new JMenu(ApGuiUtils.getBundleString("HotPoint_Node_Summary"));
		// Integrated layouts build the summary from `nodeApInfo`, because `apNode` may not
		// describe this AP.
		apSummaryPanel = new ApInfoPanel(nodeApInfo);

		apSummaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		apSummaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(apSummaryPanel);

		add(summarySubMenu);

	}
	/**
	 * Returns early to the integrated layout. Otherwise it rebuilds the full menu in the
	 * constructor's order, so a change to one should be mirrored in the other.
	 */
	public void updateApPopup()
	{
		if (integratedAp)
		{
			updateIntegratedApPopup();
			return;
		}

		removeAll();

		add(titlePanel);
		addSeparator();

		add(apNodeNameMenuItem);

		add(locationMenuItem);

		addSeparator();

		add(ipSettingMenuItem);
		add(apNtMgrSettingMenuItem);
		add(acquireReadWriteLock);
		add(releaseReadWriteLock);
		add(viewWriteAccess);
		add(manualApLoginMenuItem);

		addSeparator();
		add(diagnosticSubMenu)	;
		add(apStatisticsMenuItem);

		addSeparator();

		add(upgradeMenuItem);

		addSeparator();

		add(apWideMenuItem);
		add(apNodeCountryCodeMenuItem);
		add(showCpeMenuItem);
		add(apPolicyConfigMenuItem);

		addSeparator();

		add(vapSpecificMenuItem);
		add(vapGroupConfig);
		add(noCtrlThinApVapConfigMenu);
		add(noCtrlThinApVapCreateMenuItem);
		add(noCtrlThinApVapDeleteMenu);

		addSeparator();


		add(apNodeRebootMenuItem);
		add(apNodeFactoryResetMenuItem);

		addSeparator();

		add(importApConfigMenuItem);
		add(applyApConfigMenuItem);

		addSeparator();

		add(advancedMenu);

		addSeparator();

		add(refreshApNode);
		add(deleteApNode);

		addSeparator();

		// build sub menu
		JMenu summarySubMenu = new JMenu(ApGuiUtils.getBundleString("HotPoint_Node_Summary"));
		apSummaryPanel = new ApInfoPanel(apNode);

		apSummaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		apSummaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(apSummaryPanel);
		add(summarySubMenu);

		// Recomputed because `removeAll` and the re-adds may shift positions compared with the
		// previous layout.
		vapGroupIdx =  getComponentIndex(vapGroupConfig);
		vapSpecificIdx =  getComponentIndex(vapSpecificMenuItem);
		thinApVapConfigIdx = getComponentIndex(noCtrlThinApVapConfigMenu);
		thinApVapCreateIdx = getComponentIndex(noCtrlThinApVapCreateMenuItem);
		thinApVapDeleteIdx = getComponentIndex(noCtrlThinApVapDeleteMenu);
	}

	/**
	 * NtMgr-only layout: header, manual login, statistics, and summary. It is used when the AP
	 * itself is missing or down.
	 */
	public void updateApNodePopupForNtNode()
	{
		removeAll();

		add(titlePanel);
		addSeparator();

		add(manualApLoginMenuItem);

		addSeparator();

		add(apStatisticsMenuItem);

		addSeparator();

		// build sub menu
		JMenu summarySubMenu = new JMenu(ApGuiUtils.getBundleString("HotPoint_Node_Summary"));
		// `apNode` may be null or down here. `updateFields` then fills this panel from the NtMgr
		// node instead.
		apSummaryPanel = new ApInfoPanel(apNode);

		apSummaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		apSummaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(apSummaryPanel);
		add(summarySubMenu);

	}

	/**
	 * Hides every item that does not apply to the NtMgr view when the flag is true. Manual login
	 * and statistics are not touched, so they keep their current visibility.
	 */
	private void enableDisableApMenuItems(boolean isNtMgrPanel)
	{
		boolean flag = !isNtMgrPanel;
		apNodeNameMenuItem.setVisible(flag);
		ipSettingMenuItem.setVisible(flag);
		apNtMgrSettingMenuItem.setVisible(flag);
		apWideMenuItem.setVisible(flag);
		apNodeCountryCodeMenuItem.setVisible(flag);
		apNodeRebootMenuItem.setVisible(flag);
		apNodeFactoryResetMenuItem.setVisible(flag);
		vapSpecificMenuItem.setVisible(flag);
		importApConfigMenuItem.setVisible(flag);
		applyApConfigMenuItem.setVisible(flag);
		acquireReadWriteLock.setVisible(flag);
		viewWriteAccess.setVisible(flag);
		releaseReadWriteLock.setVisible(flag);
		locationMenuItem.setVisible(flag);
		showCpeMenuItem.setVisible(flag);
		apPolicyConfigMenuItem.setVisible(flag);
		refreshApNode.setVisible(flag);
		deleteApNode.setVisible(flag);
		vapStatistics.setVisible(flag);
		vapGroupConfig.setVisible(flag);
		diagnosticSubMenu.setVisible(flag);
		noCtrlThinApVapConfigMenu.setVisible(flag);
		noCtrlThinApVapCreateMenuItem.setVisible(flag);
		noCtrlThinApVapDeleteMenu.setVisible(flag);
		upgradeMenuItem.setVisible(flag);
		advancedMenu.setVisible(flag);		

	}
	/**
	 * Update all the GUI fields within this menu. This is a costly operation,
	 * hence should be called only when all the data in nmsNode/apNode is updated
	 */
	public void updateFields()
	{
		// Picks the NtMgr layout only when an NtMgr node exists, the AP is absent or down, and the
		// menu is not integrated. For example, an NtMgr node with an AP that is up still gets the
		// full layout.
		if(getNtNode()!= null && (apNode == null || !apNode.isApNodeUp()) && !integratedAp)
		{	
			updateApNodePopupForNtNode();
			// update  label
			if(getNtNode()!= null)
				apSummaryPanel.setValues(getNtNode());
		}
		else
		{		
			// For integrated APs, `updateApPopup` has already built the reduced layout. The
			// summary is then filled from `nodeApInfo`, and the VAP submenus are skipped.
			updateApPopup();

			if (integratedAp)
			{
				apSummaryPanel.setValues(nodeApInfo);
				return;
			}

			if (apNode != null)
			{ 
				// Both start empty, so if fetching the VAP list throws, the loops below run zero
				// times instead of failing.
				HashMap<String, VapConfig> vapGrpCollection = new HashMap<String, VapConfig>();
				SortedListModel sortedList = new SortedListModel(new AlphaNumericComparator());
				ApSysConfig apSysConfig = apNode.getApSysConfig();
				String apGroupName = apSysConfig.getApGroupName();

				// populate vaps
				javax.swing.JMenuItem vapSubMenuItem;


				// Standalone thin APs get create, configure and delete menus. Otherwise the group
				// and specific VAP menus are used.
				if (apNode.getApSysConfig().isStandaloneThinAP())   //This means no controller mode
				{
					noCtrlThinApVapConfigMenu.setVisible(true);
					vapGroupConfig.setVisible(false); //Hide the VAP Group Config Menu
					vapSpecificMenuItem.setVisible(false); //Hide the VAP Config Menu
					// Both submenus are emptied before refilling, so repeated calls do not
					// duplicate VAP entries.
					noCtrlThinApVapConfigMenu.removeAll(); //Clear Config Submenu
					noCtrlThinApVapDeleteMenu.removeAll(); //Clear Delete Submenu

					try
					{
						if (apSysConfig != null)
							vapGrpCollection = apSysConfig.getVapConfigList();

						for(String vapName: vapGrpCollection.keySet())
							sortedList.addElement(vapName);

					}
					catch(Exception e)
					{
						Debug.D0_AP(e.getMessage());
						Debug.error(e);
					}
					// Create and delete visibility follow the VAP count. With 0 VAPs only create
					// is shown, with 1 to 3 both are shown, and with 4 or more only delete is
					// shown. For example, 2 VAPs show both.
					if (sortedList.size() <=0)
					{
						noCtrlThinApVapDeleteMenu.setVisible(false);  //Hide Delete Menu
						noCtrlThinApVapCreateMenuItem.setVisible(true);  //Show Create Menu
					}
					else
					{
						if (sortedList.size() >=4)
						{
							noCtrlThinApVapDeleteMenu.setVisible(true); //Show Delete Menu
							noCtrlThinApVapCreateMenuItem.setVisible(false); //Hide Create Menu
						}
						else
						{
							noCtrlThinApVapDeleteMenu.setVisible(true); //Show Delete Menu
							noCtrlThinApVapCreateMenuItem.setVisible(true); //Show Create Menu				
						}
					}
					noCtrlThinApVapConfigMenu.setVisible(true); //Show Config Menu

					// Two items are built per VAP because a Swing component can have only one
					// parent, and each VAP appears in both the config and delete submenus.
					for(int i = 0 ; i< sortedList.getSize();i++)
					{

						String vap = (String) sortedList.getElementAt(i);
						// Declared final so that both listeners capture this VAP's config, not the
						// loop's last value.
						final VapConfig vapConfig = vapGrpCollection.get(vap);						
						String vapSsid = vapConfig.getSSID();

						String displayString = "";
						// The label is "name ( ssid )", falling back to the bare name when the
						// SSID is null or blank. For example, `vap1` with SSID `Guest` becomes
						// `vap1 ( Guest )`.
						displayString = vap + " ( " + vapSsid +" )";

						if (vapSsid == null || vapSsid.trim().equals(""))
							displayString = vap;

						try
						{
							vapSubMenuItem = new javax.swing.JMenuItem(displayString);
							vapSubMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(127)));
							vapSubMenuItem.setForeground(new Color(0x33, 0x33, 0x33));
							//Add to Config Menu
							noCtrlThinApVapConfigMenu.add(vapSubMenuItem);
							vapSubMenuItem.addActionListener(new java.awt.event.ActionListener() {

								public void actionPerformed(java.awt.event.ActionEvent evt) {
									RenratorAccessPointActionListenerCollection.configureStandaloneThinApVAPConfiguration(nodeApInfo, modelUpdate, vapConfig.getVapName());
								}
							});							
							//Add to Delete Menu
							vapSubMenuItem = new javax.swing.JMenuItem(displayString);
							vapSubMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(127)));
							vapSubMenuItem.setForeground(new Color(0x33, 0x33, 0x33));
							noCtrlThinApVapDeleteMenu.add(vapSubMenuItem);
							vapSubMenuItem.addActionListener(new java.awt.event.ActionListener() {
								public void actionPerformed(java.awt.event.ActionEvent evt) {
									RenratorAccessPointActionListenerCollection.deleteVapFromNoControllerModeThinAp(vapConfig.getVapName(),apNode,modelUpdate);
								}
							});
						}
						catch (Exception e)
						{
							NmsApLogManager.info(""+e);
						}
					}
					// check access state & set enabled state
					if (apNode == null || !apNode.isApNodeUp())
					{
						noCtrlThinApVapDeleteMenu.setEnabled(thinApVapConfigEnabled);
						noCtrlThinApVapCreateMenuItem.setEnabled(thinApVapConfigEnabled);
						noCtrlThinApVapConfigMenu.setEnabled(thinApVapConfigEnabled);
					}
				}
				else
				{  //This means controller mode enabled.
					// Controller mode hides all three thin-AP entries, so only the group and
					// specific VAP menus remain.
					noCtrlThinApVapConfigMenu.setVisible(false);
					noCtrlThinApVapDeleteMenu.setVisible(false);
					noCtrlThinApVapCreateMenuItem.setVisible(false);
					vapGroupConfig.removeAll(); //Clear VAPGroup submenu.
					vapSpecificMenuItem.removeAll(); //Clear VAP submenu.	

					vapGroupConfig.setVisible(true); //Show the VAP Group Config Menu
					vapSpecificMenuItem.setVisible(true); //Show the VAP Config Menu	

					vapStatistics.removeAll();

					try
					{
						if (apSysConfig != null)
							vapGrpCollection = apSysConfig.getVapConfigList();

						for(String vapName: vapGrpCollection.keySet())
							sortedList.addElement(vapName);

					}
					catch(Exception e)
					{
						Debug.D0_AP(e.getMessage());
						Debug.error(e);
					}

					for(int i = 0 ; i< sortedList.getSize();i++)
					{

						String vap = (String) sortedList.getElementAt(i);
						final VapConfig vapConfig = vapGrpCollection.get(vap);						
						String vapSsid = vapConfig.getSSID();
						String displayString = "";
						displayString = vap + " ( " + vapSsid +" )";

						if (vapSsid == null || vapSsid.trim().equals(""))
							displayString = vap;

						try
						{
							// The mismatch collection is fetched once per VAP for the whole group.
							// A failure leaves it null, and the item keeps the normal color.
							ConfigMismatchCollection cmc = null;
							try
							{
								cmc = RenratorNMS.getRemoteConfigMismatchCollection(apGroupName);
							}
							catch(Exception e){} //No mismatch found
							vapSubMenuItem = new javax.swing.JMenuItem(displayString);
							vapSubMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(127)));
							// set foreground color of menu item if the configuration mismatches
							if (cmc != null && cmc.contains(vap))
							{
								vapSubMenuItem.setForeground(Color.red);

							}
							else
								vapSubMenuItem.setForeground(new Color(0x33, 0x33, 0x33));

							//Add to VAP Group Submenu
							if ((RenratorUtil.isRadDbEnabled() && !RenratorUtil.isModeHotviewLite()) || 
									vapConfig.getVapCpeState() != 1)
								vapGroupConfig.add(vapSubMenuItem);
							else
								NmsApLogManager.info("CPE VAP " + vap + " not added to AP Popup for either " +
										"Db not enabled or is HotView" + "\u2122" + " Lite");

							vapSubMenuItem.addActionListener(new java.awt.event.ActionListener() {
								public void actionPerformed(java.awt.event.ActionEvent evt) {
									// Logs the clicked item's on-screen bounds before opening the
									// group-level VAP configuration.
									javax.swing.JMenuItem mi = (javax.swing.JMenuItem) evt.getSource();
									NmsApLogManager.info("[GUI]::VAP Group Submenu Location : " + new java.awt.Rectangle(mi.getBounds()).toString());

									// `apGroupName` is the local read from `apSysConfig` at the
									// start of this call, captured by the listener.
									RenratorAccessPointActionListenerCollection.configureVapActionPerformed(modelUpdate, apGroupName, vapConfig.getVapName());
								}
							});

							//Add to VAP Submenu
							vapSubMenuItem = new javax.swing.JMenuItem(displayString);
							vapSubMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(126)));
							vapSpecificMenuItem.add(vapSubMenuItem);
							vapSubMenuItem.addActionListener(new java.awt.event.ActionListener() {
								public void actionPerformed(java.awt.event.ActionEvent evt) {
									javax.swing.JMenuItem mi = (javax.swing.JMenuItem) evt.getSource();
									NmsApLogManager.info("[GUI]::VAP Group Submenu Location : " + new java.awt.Rectangle(mi.getBounds()).toString());
									RenratorAccessPointActionListenerCollection.configureVapSettingsActionPerformed(nodeApInfo, vapConfig.getVapName());
								}
							});
						}
						catch (Exception e)
						{
							NmsApLogManager.info(""+e);
						}
					}

					// check access state & set enabled state
					if (apNode == null || !apNode.isApNodeUp())
					{
						vapGroupConfig.setEnabled(vapConfigurationEnabled);
						vapSpecificMenuItem.setEnabled(vapSpecificConfigurationEnabled);
					}
				}	
				// update ap summary label
				apSummaryPanel.setValues(apNode);
			}
			else{
				// Without an AP object no VAP data exists, so every VAP menu is hidden and no
				// items are built.
				NmsApLogManager.info("ApNode is NULL");
				noCtrlThinApVapConfigMenu.setVisible(false);
				noCtrlThinApVapDeleteMenu.setVisible(false);
				noCtrlThinApVapCreateMenuItem.setVisible(false);
				vapGroupConfig.setVisible(false);
				vapSpecificMenuItem.setVisible(false);

			}

		}
	}

	public ApNode getApNode() {
		return apNode;	
	}

	/**
	 * Loads the selected AP's state and computes the enabled or visible flag of nearly every item.
	 * The header text and most access decisions come from here, while `updateFields` handles
	 * layout and VAP submenus.
	 */
	public void setSelectedApNode(NodeApInfo nai, int apType) {

		boolean isHvLite = RenratorUtil.isModeHotviewLite();  


		String fn = " ApNodePopupMenu :: setSelectedApNode";

		nodeApInfo = nai;

		// A null selection returns at once and leaves `apNode`, `nmsNode` and the NtMgr state from
		// the previous selection unchanged.
		if (nodeApInfo == null )
			return;

		ApNodeCollection anc = null;
		NmsNodeCollection nnc = null;
		try
		{
			// The AP collection is always fetched for mesh id 0.
			anc = RenratorNMS.getRemoteApCollection(0);
		}
		catch (Exception e) {
			Debug.D0_AP(fn + "Exception :- " + e.getMessage());
		}

		// Keyed by the integer form of the serial. The result is null when the AP is not known to
		// the collection.
		apNode = anc.getApNode(nai.getApSerialNoInt());
		// Keyed by AP group name. It is null when the group has no NtMgr view, which later blocks
		// `haveLoginAccess`.
		NtMgrViewInfo ntMgrViewInfo =  NtMgrViewCollection.getInstance().get(nai.getApGroupName());
		// A mesh-attached AP takes its parent node from the current mesh, matched by the parent IP
		// recorded in `nodeApInfo`.
		if (!(nai instanceof StandaloneApInfo))
		{	
			int meshId = NmsView.getInstance().getCurrentMeshId();
			try {			 
				nnc = RenratorNMS.getRemoteNmsCollection(meshId);		 
			} catch (Exception e) {
				Debug.D0_AP(fn + "Exception :- " + e.getMessage());
			}
			nmsNode = nnc.getNmsNode(nai.getParentIp());
		}
		else if (nai instanceof StandaloneApInfo)
		{
			StandaloneApInfo sapInfo = (StandaloneApInfo) nai;
			// NtMgr state is cleared before the lookup, so a previous standalone selection's NtMgr
			// node does not carry over when no view exists.
			setNtNode(null);
			setIsNtMgrPopup(false);
			if(ntMgrViewInfo != null)
			{
				try
				{
					com.renrator.nms.nt.client.NtClientApNodeCollection ntMgrCollection = RenratorNMS.getRemoteNtClientApNodeCollection();
					setNtNode(ntMgrCollection.get(nodeApInfo.getApSerialNo()));
				}
				catch(Exception e)
				{
					NmsClientLogManager.getLogger().severe(e);
				}
				// The popup works in NtMgr mode only while that group's NtMgr view is open.
				setIsNtMgrPopup(ntMgrViewInfo.isViewOpen());
			}
		}
		String apSerialNo = nodeApInfo.getApSerialNo();
		// Uses the AP's own name when it is known, otherwise a localized label followed by the
		// serial. The result is quoted and followed by the localized word for settings.
		String titleStr = (apNode != null) ? apNode.toString() : ApGuiUtils.getBundleString("HOTPOINT") + " - " + apSerialNo;
		titleLabel.setText("\"" + titleStr + "\" " + Utils.getBundleString("Settings"));

		int meshNodeIp = -1;
		boolean isApNodeNull = false;
		NmsMeshPanel nmsMeshPanel = null;

		ApGroupCollection agc = null;
		boolean isMeshNodeUp = false;

		String groupName = "";
		boolean allowLogin = false;
		int meshId = NmsView.getInstance().getCurrentMeshId();  
		nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);

		new HashMap <String, NtMgrViewInfo>();
		new HashMap<String, NtMgrViewInfo>();
		nodeApInfo.retreiveLoginState();

		try
		{
			// The group collection is read with mesh id 0, not the current mesh id computed just
			// above.
			meshId = 0;
			agc = RenratorNMS.getRemoteApGroupCollection(meshId);
		}
		catch (Exception e) {
			Debug.printlnWithLocationInfo(fn); 
			Debug.error(e);
		}

		// Despite its name, `isApNodeNull` is also true when the AP exists but is down. In either
		// case the parent IP and group name come from `nodeApInfo`.
		if (apNode != null && apNode.isApNodeUp())
		{
			meshNodeIp = apNode.getApSysConfig().getParentNodeIpAddr();
			groupName = apNode.getApSysConfig().getApGroupName();
			isApNodeNull = false;	
		}
		else
		{
			meshNodeIp = nodeApInfo.getParentIp();
			groupName = nodeApInfo.getApGroupName();
			isApNodeNull=true;
		}
		// For standalone APs `nmsNode` is not looked up, so this flag is forced to true further
		// down.
		if (nmsNode != null)
			isMeshNodeUp = nmsNode.isNodeUp();

		// Login access requires an NtMgr view whose access value is 2 or 4. Any other value, or no
		// view, denies it.
		boolean haveLoginAccess = ntMgrViewInfo != null && 
				(ntMgrViewInfo.getViewAccess() == 2 
				|| ntMgrViewInfo.getViewAccess() == 4);

		//decide whether manual login is allowed for a standalone AP or an AP in a mesh
		boolean manualApLoginEnabled =false;
		// A standalone AP allows manual login only when it is missing or down and login access is
		// granted. For example, a down AP with access value 4 enables it.
		if(nai instanceof StandaloneApInfo){
			isMeshNodeUp=true;
			moveNodeMenuItem.setVisible(true);

			if(apNode ==null && haveLoginAccess )
				manualApLoginEnabled =true;
			else if(apNode !=null && !apNode.isApNodeUp() && haveLoginAccess)
				manualApLoginEnabled = true;


		}
		else{
			// Mesh APs allow login unless the mesh node is up and the AP is either unknown and
			// reported down, or known and up. A down mesh node always allows login.
			if (isMeshNodeUp && apNode==null && !nodeApInfo.isIsApUp())
				manualApLoginEnabled= false;
			else if(isMeshNodeUp && apNode!=null && apNode.isApNodeUp())
				manualApLoginEnabled =false;
			else
				manualApLoginEnabled = true;

			moveNodeMenuItem.setVisible(false);

		}
		boolean releaseRWLockEnabled = false;
		boolean acquireRWLockEnabled = false;
		// Returns this client's access value for the group. Only 2 or 1, together with an AP and
		// mesh node that are both up, make a lock action available.
		int apGroupAccess = agc.getAccessTypeForThisApGroup(groupName);

		if (apGroupAccess == 2 && !isApNodeNull
				&& apNode.isApNodeUp() && isMeshNodeUp){

			//write access held: it can be released
			releaseRWLockEnabled = true;
			acquireRWLockEnabled = !releaseRWLockEnabled;

		}
		else if (apGroupAccess == 1 && !isApNodeNull
				&& apNode.isApNodeUp() && isMeshNodeUp ) {

			//write access not held: it can be acquired
			acquireRWLockEnabled = true;
			releaseRWLockEnabled = !acquireRWLockEnabled;
		}
		else{
			releaseRWLockEnabled = false;
			acquireRWLockEnabled = false;
		}
		// A channel analysis running on this AP disables most configuration items below.
		boolean isCARunning = apNode != null && ApChannelAnalysisTool.getInstance().isCAStatusOnAp(apNode.getSerialNo());
		// The group panel's request check decides whether release is enabled, once it is visible.
		NmsApPanel apPanel = NmsMainPanel.getInstance().getApGroupPanel(-1,groupName);
		boolean isRequestAllowed = apNode!=null && apPanel != null && apPanel.isRequestAllowed();

		// compute the enabled state of each menu item
		boolean apIpEnabled = false;

		boolean controllerApEnabled =false;
		// A standalone AP needs its lock held and no channel analysis. A mesh AP needs a mesh node
		// that is up, an AP reported up, and an access value other than 0 or 1.
		if (nai instanceof StandaloneApInfo){
			if (!isApNodeNull)
				apIpEnabled = (apNode.isApNodeUp() && releaseRWLockEnabled && !isCARunning);
		}

		else
		{
			apIpEnabled = isMeshNodeUp && nodeApInfo.isIsApUp() && apGroupAccess != 1 
					&& apGroupAccess != 0 ;

		}

		controllerApEnabled= apIpEnabled;
		// Integrated APs replace the lock rule with the login-access check.
		if (integratedAp)
			apIpEnabled = isMeshNodeUp && nodeApInfo.isIsApUp() && haveLoginAccess ;
		boolean apNodeNameEnabled = isMeshNodeUp && !isApNodeNull && 
				apNode.isApNodeUp() && releaseRWLockEnabled && !isCARunning;
		boolean stationListEnabled = isMeshNodeUp && !isApNodeNull && 
				apNode.isApNodeUp() && (releaseRWLockEnabled || acquireRWLockEnabled) && !isCARunning;
		// Reboot and factory reset follow exactly the IP settings rule.
		boolean apNodeRebootEnabled = apIpEnabled;
		boolean apNodeFactoryResetEnabled = apIpEnabled;
		boolean statisticsEnabled = isMeshNodeUp && !isApNodeNull && apNode.isApNodeUp() && (releaseRWLockEnabled || acquireRWLockEnabled) && !isCARunning;

		boolean apWideSettingEnabled= false;

		// These locals are separate from the fields of the same names. Their values are applied
		// directly to the menus below.
		boolean vapConfigurationEnabled=false;
		boolean vapSpecificConfigurationEnabled=false;

		boolean thinApVapConfigEnabled = false;

		if(nai instanceof StandaloneApInfo){		    	  
			apWideSettingEnabled = (!isApNodeNull && apNode.isApNodeUp() && releaseRWLockEnabled  && !isCARunning); 
			vapConfigurationEnabled = (!isApNodeNull && apNode.isApNodeUp()  && releaseRWLockEnabled  && !isCARunning); 
			vapSpecificConfigurationEnabled = (!isApNodeNull && apNode.isApNodeUp()  && releaseRWLockEnabled  && !isCARunning); 

			thinApVapConfigEnabled = (!isApNodeNull && apNode.isApNodeUp()  && releaseRWLockEnabled   
					&&apNode.getApSysConfig().isStandaloneThinAP()  && !isCARunning); 

		}
		else{
			// Mesh APs also require the mesh node to be up here, but unlike the standalone rules
			// they do not check channel analysis.
			apWideSettingEnabled = isMeshNodeUp && !isApNodeNull && 
					apNode.isApNodeUp() && releaseRWLockEnabled ;
			vapConfigurationEnabled = isMeshNodeUp && !isApNodeNull && 
					apNode.isApNodeUp()  && releaseRWLockEnabled;
			vapSpecificConfigurationEnabled = isMeshNodeUp && !isApNodeNull && 
					apNode.isApNodeUp()  && releaseRWLockEnabled ;
			thinApVapConfigEnabled = isMeshNodeUp && !isApNodeNull && 
					apNode.isApNodeUp() && apNode.getApSysConfig().isStandaloneThinAP() &&releaseRWLockEnabled ;


		}
		boolean deleteApEnabled = false;
		// Standalone APs hide delete entirely. Mesh APs allow it only while the mesh node is up
		// and the AP is reported down.
		if(nai instanceof StandaloneApInfo){
			deleteApEnabled = false;
			deleteApNode.setVisible(false);
		}
		else 
			deleteApEnabled = isMeshNodeUp && !nodeApInfo.isIsApUp(); 

		// A standalone AP allows refresh whenever the AP object exists, even if it is down, and no
		// analysis is running. A mesh AP needs the mesh node up and the AP up.
		boolean refreshApEnabled =false;
		if (nodeApInfo instanceof StandaloneApInfo)
			refreshApEnabled = apNode != null && !isCARunning; 

		else
			refreshApEnabled = 	 
					isMeshNodeUp && !isApNodeNull;
		boolean countryCodeEnabled= isMeshNodeUp && !isApNodeNull && apNode.isApNodeUp() && releaseRWLockEnabled  && !isCARunning;
		boolean importVapConfigEnabled = isMeshNodeUp && !isApNodeNull && apNode.isApNodeUp() && releaseRWLockEnabled  && !isCARunning;
		boolean applyVapConfigEnabled = isMeshNodeUp && !isApNodeNull && apNode.isApNodeUp() && releaseRWLockEnabled && !isCARunning;
		// Statistics is enabled either through an NtMgr node that is up while the AP is missing or
		// down, or through the normal rule with either lock state. For example, an AP that is up
		// with acquirable access qualifies.
		boolean apStatisticsEnabled=( getNtNode() != null && getNtNode().isNtMgrApNodeUp() &&(apNode==null || !apNode.isApNodeUp()))|| 
				(isMeshNodeUp && !isApNodeNull && apNode.isApNodeUp() && (releaseRWLockEnabled || acquireRWLockEnabled) && !isCARunning);  
		boolean locationEnabled = isMeshNodeUp && !isApNodeNull && apNode.isApNodeUp() && releaseRWLockEnabled  && !isCARunning;
		// Depends on the visibility set above, so only standalone APs with the lock held can move.
		boolean moveEnabled = (moveNodeMenuItem.isVisible() && releaseRWLockEnabled);

		// Unlike most items, spectrum analysis does not require the mesh node to be up.
		boolean spectrumEnabled =   !isApNodeNull && apNode.isApNodeUp() && releaseRWLockEnabled  && !isCARunning;

		ipSettingMenuItem.setEnabled(apIpEnabled);
		// NtMgr settings additionally require a known MIMO AP.
		apNtMgrSettingMenuItem.setEnabled(apIpEnabled && apNode !=null && apNode.isMimoAp());
		String acquireText=Utils.getBundleString("Acquire_Write_Access");
		acquireReadWriteLock.setText(acquireText +"...");
		// Acquire and release are hidden rather than disabled when they do not apply, and always
		// hidden in lite mode.
		acquireReadWriteLock.setVisible(acquireRWLockEnabled   && !isHvLite);
		viewWriteAccess.setText(Utils.getBundleString("View_Write_Access"));
		// The view-write-access item stays visible outside lite mode, but is enabled only while
		// access can be acquired.
		viewWriteAccess.setEnabled(acquireRWLockEnabled);

		viewWriteAccess.setVisible(!isHvLite);

		// text changes to Release 
		String releaseText=Utils.getBundleString("Release_Write_Access");
		releaseReadWriteLock.setText(releaseText + "..." );
		releaseReadWriteLock.setVisible(releaseRWLockEnabled && !isHvLite);
		// Checked after `setVisible`, so release is enabled only when it is shown and the group
		// panel allows requests.
		if (releaseReadWriteLock.isVisible()){
			releaseReadWriteLock.setEnabled(isRequestAllowed);
		}

		boolean applyPolicyEnabled = isMeshNodeUp && !isApNodeNull && apNode.isApNodeUp() && releaseRWLockEnabled
				&& !isCARunning;
		boolean upgradeEnabled = isMeshNodeUp && !isApNodeNull && apNode.isApNodeUp() && releaseRWLockEnabled
				&& !isCARunning;

		apWideMenuItem.setEnabled(apWideSettingEnabled);
		apNodeNameMenuItem.setEnabled(apNodeNameEnabled);
		apNodeRebootMenuItem.setEnabled(apNodeRebootEnabled);
		apNodeFactoryResetMenuItem.setEnabled(apNodeFactoryResetEnabled);
		vapStatistics.setEnabled(statisticsEnabled);
		vapGroupConfig.setEnabled(vapConfigurationEnabled);
		vapSpecificMenuItem.setEnabled(vapSpecificConfigurationEnabled);

		noCtrlThinApVapConfigMenu.setEnabled(thinApVapConfigEnabled);
		noCtrlThinApVapCreateMenuItem.setEnabled(thinApVapConfigEnabled);
		noCtrlThinApVapDeleteMenu.setEnabled(thinApVapConfigEnabled);

		refreshApNode.setEnabled(refreshApEnabled);
		deleteApNode.setEnabled(deleteApEnabled);
		apNodeCountryCodeMenuItem.setEnabled(countryCodeEnabled);
		importApConfigMenuItem.setEnabled(importVapConfigEnabled);
		applyApConfigMenuItem.setEnabled(applyVapConfigEnabled);
		apStatisticsMenuItem.setEnabled(apStatisticsEnabled);
		locationMenuItem.setEnabled(locationEnabled);		
		moveNodeMenuItem.setEnabled(moveEnabled);
		upgradeMenuItem.setEnabled(upgradeEnabled);
		manualApLoginMenuItem.setEnabled(manualApLoginEnabled);
		advancedMenu.setEnabled(spectrumEnabled);

		// CPE items are shown only for non-MIMO APs that are up and have CPEs attached
		showCpeMenuItem.setVisible(apNode != null
				&& (apNode.getApSysConfig().getApNodeType() != 1
				&& apNode.isApNodeUp()) && apNode.getApSysConfig().getFtApCpeList().size() != 0);


		// The diagnostic submenu uses the same visibility test as the CPE list item.
		diagnosticSubMenu.setVisible(apNode != null
				&& (apNode.getApSysConfig().getApNodeType() != 1
				&& apNode.isApNodeUp()) && apNode.getApSysConfig().getFtApCpeList().size() != 0);

		// The submenu is rebuilt on each selection and starts disabled. It is enabled only once at
		// least one CPE item is added, so if write access is not held it stays visible but
		// disabled.
		if (apNode != null && apNode.isApNodeUp() )
		{
			diagnosticSubMenu.removeAll();
			diagnosticSubMenu.setEnabled(false);

			if (releaseRWLockEnabled)
			{
				// CPE keys are parsed as integers. A non-numeric key would throw
				// `NumberFormatException` out of this method.
				for (final String cpeSerial : apNode.getApSysConfig().getFtApCpeList().keySet())
				{
					ApCpeInfo apCpeInfo = apNode.getApSysConfig().getFtApCpeList().get(cpeSerial);
					CpeNodeCollection cpeNodeCollection = null;
					try
					{
						cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
					}
					catch(Exception e){
						Debug.error(e);
					}
					final CpeNode cpeNode = cpeNodeCollection.getCpeNode(Integer.parseInt(cpeSerial));
					// A CPE serial with no matching node in the CPE collection gets no menu item.
					if(cpeNode!= null)
					{
						JMenuItem testMenuItem =  new JMenuItem(cpeNode.getBasicCpeInfo().getCpeName());

						testMenuItem.addActionListener(new java.awt.event.ActionListener() {
							public void actionPerformed(java.awt.event.ActionEvent evt) {
								// The diagnostic handler uses the main panel's update target
								// rather than this menu's `modelUpdate`.
								IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
								RenratorAccessPointActionListenerCollection.diagnosticTestActionPerformed(apNode, cpeNode, mainModelUpdate);
							}
						});

						diagnosticSubMenu.add(testMenuItem);
						diagnosticSubMenu.setEnabled(true);
					}
				}
			}
		}

		// The policy item is shown for node type 0, or for MIMO APs when MIMO CPE support is on.
		// It is enabled only under the same lock and analysis rules as other configuration items.
		if (apNode != null && (apNode.getApSysConfig().getApNodeType() == 0
				|| (apNode.isMimoAp() && Utils.isMimoAPCpeSupport())))
		{ 
			apPolicyConfigMenuItem.setVisible(true);
			apPolicyConfigMenuItem.setEnabled(applyPolicyEnabled);
		}
		else
		{	
			apPolicyConfigMenuItem.setVisible(false);
		}

		// In NtMgr mode this replaces the earlier statistics state. It requires a matching NtMgr
		// node that is up and has diagnostics data.
		if(isIsNtMgrPopup()) {
			boolean ntStats = false;
			try
			{
				com.renrator.nms.nt.client.NtClientApNodeCollection ntMgrCollection = RenratorNMS.getRemoteNtClientApNodeCollection();
				com.renrator.nms.nt.client.NtClientApNode node = ntMgrCollection.get(nodeApInfo.getApSerialNo());
				if(node != null && node.isNtMgrApNodeUp()
						&& node.getNtMgrApSysDiagnostics() != null)
				{
					ntStats = true;
				}
			}catch(Exception e)
			{
				NmsClientLogManager.getLogger().severe(e);
			}
			apStatisticsMenuItem.setEnabled(ntStats);
		}
	}


	public NodeApInfo getNodeApInfo() {
		return nodeApInfo;
	}


	/**
	 * Scans every mesh node's AP table for the serial. `break` exits only the inner loop, so when
	 * several nodes list the serial, the last one scanned wins.
	 */
	public void setNodeApInfo(String apSerialNo) {
		NmsNodeCollection nnc = null;
		try {		 
			int meshId = NmsMainPanel.getInstance().getCurMeshId();
			nnc = RenratorNMS.getRemoteNmsCollection(meshId);		 
			for(NmsNode nmsNode : nnc.values())
			{
				for(String serialNo : nmsNode.getNodeSysConfig().getFtApInfoHash().keySet() )
				{
					if(serialNo.equals(apSerialNo))
					{
						nodeApInfo = nmsNode.getNodeSysConfig().getFtApInfoHash().get(serialNo); 
						break;
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Sets `nodeApInfo` directly. No lookup is done and enabled states are not recomputed; that
	 * happens only in `setSelectedApNode`.
	 */
	public void setNodeApInfoFromApGraphPanel(StandaloneApInfo standaloneApInfo) {
		nodeApInfo = standaloneApInfo;
	}

	/**
	 * Replaces `apNode` without recomputing item states, so `setSelectedApNode` or `updateFields`
	 * must run again to reflect it.
	 */
	public void setApNodeFromApGraphPanel(ApNode apNode)
	{
		this.apNode = apNode;
	}

	public boolean isIsNtMgrPopup() {
		return isNtMgrPopup;
	}

	public void setIsNtMgrPopup(boolean isNtMgrPopup) {
		this.isNtMgrPopup = isNtMgrPopup;
	}

	public NtClientApNode getNtNode() {
		return ntNode;
	}

	public void setNtNode(NtClientApNode ntNode) {
		this.ntNode = ntNode;
	}
}
