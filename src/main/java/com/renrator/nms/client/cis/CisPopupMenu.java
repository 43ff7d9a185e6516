/*
 * Builds the right-click popup menu for a CIS node in one of three forms, chosen by constructor.
 * The network form has a title, a jump-to-tab item and a summary submenu. The redundancy form has
 * a title and a summary. The controller form has settings, view, upgrade, reboot, backup and
 * restore actions. Each controller-form listener reads the selectedNode field at click time and
 * passes it, usually with the model-update callback, to CisActionListenerCollection. Callers pass
 * the node through setSelectedCisNode before showing the menu; that sets the title and, in the
 * controller form, recomputes the flag fields that drive each item's enabled and visible state.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.config.CisStandbyRedundancyInfo;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * One instance is reused across selections, so items and flag fields keep their state between
 * calls, and each setSelectedCisNode call rewrites them from the newly selected node.
 */
public class CisPopupMenu extends JPopupMenu {

	/**
	 * Only the (int, IModelUpdate) constructor creates these menu item fields; the other two
	 * constructors leave them null, so the code that touches them serves the controller form
	 * alone.
	 */
	private JMenuItem ctrlNodeNameMenuItem;
	private JMenuItem ctrlIdMenuItem;
	private JMenuItem ipSettingsMenuItem;
	private JMenuItem locationMenuItem;
	private JMenuItem viewMeshMenuItem;
	private JMenuItem cisViewMenuItem;
	private JMenuItem cisRefreshMenuItem;
	private JMenuItem cisUpgradeMenuItem;
	private JMenuItem cisNodeRebootMenuItem;
	private JMenuItem factoryDefaultMenuItem;
	private JMenuItem importCisConfig;
	private JMenuItem applyCtrlConfig;
	private JMenuItem cisAccessDomainConfig;
	private JMenuItem cisRoamingDomainConfig;
	private JMenuItem nodeUpgradeMenuItem;
	private JMenuItem nodeConfigureMenuItem;
	private JMenuItem redundancyCfg;
	private JMenuItem reconfigureNodeAsLeo;
	private JMenuItem setCc;
	private JMenuItem meshBridgeMenuItem;
	private JMenuItem mgmtVlanSettingsMenuItem;
	private JMenuItem apsAssociatedMenuItem;
	private JMenuItem ctrlApModeMenuItem;
	private JMenuItem apStationHistoryMenuItem;
	private JMenuItem channelAllocationMenuItem;
	private JMenuItem acsServicesMenuItem;
	private JMenuItem cisAclMenuItem;
	private JMenuItem cisEventLogMenuItem;
	private JMenuItem acsRadiusDbMenuItem;
	private JMenuItem acsRadiusCertMenuItem;
	private JMenuItem acsVlanMenuItem;
	private JMenuItem fisMenuItem;
	private JMenuItem cisDeleteDownMenuItem;
	private JMenuItem telnetMenuItem;
	private JMenuItem timeSettingMenuItem;
	/**
	 * Holds the telnet item and is added to the popup only when telnet support is reported at
	 * construction; its visibility is still set on every selection.
	 */
	private JMenu advToolSubMenu;

	/**
	 * Created only by the no-argument constructor; enableCisMenu sets its enabled state.
	 */
	private JMenuItem jump;
	/**
	 * The controller constructor sets this once; in the network form setSelectedCisNode rewrites
	 * it from the node, so the jump listener, which reads the field at click time, targets the
	 * last node selected.
	 */
	private int currentCisId;
	
	private JPanel titlePanel = null;
	private JLabel titleLabel = null;
	/**
	 * Every constructor creates this panel, so updateFields and updateFieldsForNbrMenu work in
	 * every form.
	 */
	private CisInfoPanel summaryPanel = null;

	/**
	 * Null until setSelectedCisNode is called; a click before that passes null to the action.
	 */
	private CisNode selectedNode = null;
	/**
	 * Copied from the current pane's read-write lock and passed to the two view actions, which
	 * stay usable without the lock.
	 */
	private boolean isRwAllowed = false;
	/**
	 * Set only by the controller constructor; the other forms leave it null.
	 */
	private IModelUpdate modelUpdate;

	/**
	 * True only for the no-argument constructor; it picks which branch of setSelectedCisNode runs.
	 */
	private boolean isNetworkPopup;
	private boolean isCisRedundantPopup;

	/**
	 * Stored by both setSelectedRedundantCis and updateFieldsForNbrMenu.
	 */
	private CisStandbyRedundancyInfo cisRedundantInfo = null;

	/**
	 * Network form: title, separator, jump item, separator, summary submenu, in that order. The
	 * title stays empty until setSelectedCisNode fills it.
	 */
	public CisPopupMenu() {
		isNetworkPopup = true;

		jump = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(88)));

		titlePanel = new JPanel();
		titleLabel = new JLabel();
		titlePanel.add(titleLabel);
		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		add(titlePanel);

		addSeparator();

		jump.setText(Utils.getBundleString("Jump_To_CIS_Tab"));
		jump
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {

						// Resolves the main panel at click time through the view singleton,
						// because this constructor leaves the modelUpdate field null.
						IModelUpdate mainModelUpdate = NmsView.getInstance()
								.getNmsMainPanel();
						RenratorActionListenerCollection.jumpToCisTab(
								currentCisId, mainModelUpdate);
					}
				});

		add(jump);

		addSeparator();

		JMenu summarySubMenu = new JMenu("FMC Summary");
		summaryPanel = new CisInfoPanel();
		summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(summaryPanel);
		add(summarySubMenu);
	}

	/**
	 * Redundancy form: only a title and a summary built with CisInfoPanel(false).
	 * setSelectedRedundantCis fills the title and updateFieldsForNbrMenu fills the summary.
	 * isNetworkPopup keeps its default of false.
	 */
	public CisPopupMenu(boolean isCisRedundantPopup) {

		this.isCisRedundantPopup = isCisRedundantPopup;
		titlePanel = new JPanel();
		titleLabel = new JLabel();
		titlePanel.add(titleLabel);
		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		add(titlePanel);

		addSeparator();

		JMenu summarySubMenu = new JMenu("FMC Summary");
		summaryPanel = new CisInfoPanel(false);
		summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(summaryPanel);
		add(summarySubMenu);
	}

	/**
	 * Controller form: first creates every item with its icon, then sets each item's text and
	 * listener and adds a subset to the popup. Items appear top to bottom in the order of the add
	 * calls, so moving an add call moves the item.
	 */
	public CisPopupMenu(int ctrlId, IModelUpdate modelUpdate) {
		currentCisId = ctrlId;
		this.modelUpdate = modelUpdate;

		isNetworkPopup = false;

		reconfigureNodeAsLeo = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(
				21)));
		
		setCc = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(116)));

		redundancyCfg = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(21)));

		meshBridgeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(84)));

		ipSettingsMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(24)));

		mgmtVlanSettingsMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(27)));

		ctrlNodeNameMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(28)));

		ctrlIdMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(
				28)));

		apsAssociatedMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(120)));

		ctrlApModeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(126)));
		
		cisRefreshMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(77)));

		cisUpgradeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(26)));

		cisNodeRebootMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(25)));

		cisDeleteDownMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(75)));
		
		factoryDefaultMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(125)));

		importCisConfig = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(71)));

		applyCtrlConfig = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(72)));

		locationMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(29)));

		apStationHistoryMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(39)));

		channelAllocationMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(215)));

		acsServicesMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(216)));

		cisAclMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(219)));

		cisEventLogMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(219)));

		acsRadiusDbMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(219)));

		acsRadiusCertMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(219)));

		acsVlanMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(27)));

		fisMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(125)));

		cisAccessDomainConfig = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(215)));

		cisRoamingDomainConfig = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(215)));

		nodeUpgradeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(26)));

		nodeConfigureMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(216)));

		telnetMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(250)));

		timeSettingMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(336)));

		viewMeshMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(23)));

		cisViewMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(21)));

		// This fixed bundle text stays until setSelectedCisNode replaces it with the node's name.
		titlePanel = new JPanel();
		titleLabel = new JLabel(ControllerGuiUtils
				.getBundleString("CIS_Controller_Settings"));
		titlePanel.add(titleLabel);
		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		add(titlePanel);

		addSeparator();

		ctrlNodeNameMenuItem.setText(Utils.getBundleString("Rename_CIS")  + "...");
		ctrlNodeNameMenuItem
				.addActionListener(new ActionListener() {

					// Each listener reads selectedNode when clicked, not when built, so showing
					// the same popup for another node needs no rewiring.
					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.renameNodeActionPerformed(selectedNode, modelUpdate);
					}
				});

		locationMenuItem.setText(Utils.getBundleString("CIS_Location")  + "...");
		locationMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.cisLocationActionPerformed(selectedNode, modelUpdate);
					}
				});

		ctrlIdMenuItem.setText(Utils.getBundleString("CIS_ID") 	+ "...");
		ctrlIdMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.changeCisIdActionPerformed(selectedNode, modelUpdate);
					}
				});
		// First item added below the header separator.
		add(ctrlIdMenuItem);

		ipSettingsMenuItem.setText(Utils.getBundleString("CIS_Configurations") + "...");
		ipSettingsMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.CisSpecificIpConfigActionPerformed(selectedNode, modelUpdate);
					}
				});
		add(ipSettingsMenuItem);

		timeSettingMenuItem.setText(Utils.getBundleString("FMC_Time_Settings") + "...");
		timeSettingMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.fmcTimeSettingsActionPerformed(selectedNode, modelUpdate);
					}
				});
		add(timeSettingMenuItem);

		mgmtVlanSettingsMenuItem.setText(ControllerGuiUtils.getBundleString("Controller_Management_VLAN") + "...");
		mgmtVlanSettingsMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
					}
				});

		addSeparator();

		// Created unconditionally so setSelectedCisNode can call setVisible on it even when telnet
		// support kept it out of the popup.
		advToolSubMenu = new JMenu(Utils.getBundleString("Advanced_Tools"));
		advToolSubMenu.setIcon(new ImageIcon(ImageCollectionManager
				.getImage(291)));
		
		telnetMenuItem.setText(Utils.getBundleString("Telnet_Shell"));
		
		// Support is checked only once, here; changes after construction do not add or remove the
		// submenu.
		if(Utils.isMeshTelnetSupport()){
			advToolSubMenu.add(telnetMenuItem);
			add(advToolSubMenu);
		}
		
		// The listener is attached whether or not the item was added, so the item always has its
		// action.
		telnetMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
						CisActionListenerCollection
								.telnetActionPerformed(selectedNode, modelUpdate);
					}
				});

		reconfigureNodeAsLeo.setText("Configure this node as Normal Node...");
		reconfigureNodeAsLeo
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
					}
				});

		redundancyCfg.setText(Utils.getBundleString("FMC_Redundancy_Configuration") + "...");
		redundancyCfg
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						CisActionListenerCollection
								.configureRedundancyActionPerformed(selectedNode, modelUpdate);
					}
				});
		add(redundancyCfg);

		setCc.setText(ControllerGuiUtils.getBundleString("Mesh_Country_Code"));
		setCc
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
					}
				});

		meshBridgeMenuItem.setText(ControllerGuiUtils
				.getBundleString("Controller_Mesh_Bridge_Configuration") + "...");
		meshBridgeMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
					}
				});

		ctrlApModeMenuItem.setText(ControllerGuiUtils
				.getBundleString("Controller_AP_Mode_Settings") + "...");
		ctrlApModeMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
					}
				});

		acsServicesMenuItem.setText(ControllerGuiUtils.getBundleString("WLAN_Controller_Services") + "...");
		acsServicesMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
					}
				});

		acsRadiusDbMenuItem.setText(ControllerGuiUtils
				.getBundleString("WLAN_Controller_Radius_DB_Config"));
		acsRadiusDbMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
					}
				});

		acsRadiusCertMenuItem.setText(ControllerGuiUtils
				.getBundleString("WLAN_Controller_Radius_Cert_Config"));
		acsRadiusCertMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
					}
				});

		acsVlanMenuItem.setText(ControllerGuiUtils
				.getBundleString("WLAN_Controller_VLAN_Config"));
		acsVlanMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
					}
				});

		apsAssociatedMenuItem.setText(ControllerGuiUtils
				.getBundleString("View_HotPoint(s)_associated_to_this_Controller"));
		apsAssociatedMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
					}
				});

		apStationHistoryMenuItem.setText(ControllerGuiUtils
				.getBundleString("HotPoint(s)_Station_History"));
		apStationHistoryMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
					}
				});

		fisMenuItem.setText(ControllerGuiUtils.getBundleString("WLAN_Controller_Config"));
		fisMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
					}
				});

		channelAllocationMenuItem.setText(ControllerGuiUtils
				.getBundleString("AP_Channel_Settings"));
		channelAllocationMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
					}
				});

		cisAccessDomainConfig.setText(Utils.getBundleString("Access_Domain_Configuration"));
		cisAccessDomainConfig
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.accessDomainConfigActionPerformed(selectedNode, modelUpdate);
					}
				});

		cisRoamingDomainConfig.setText(Utils.getBundleString("Roaming_Domain_Configuration"));
		cisRoamingDomainConfig
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
						.roamingDomainConfigActionPerformed(selectedNode, modelUpdate);
					}
				});

		cisAclMenuItem.setText(Utils.getBundleString("Mobile_ACL_Configuration"));
		cisAclMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.configCertsActionPerformed(selectedNode, modelUpdate);
					}
				});
		add(cisAclMenuItem);

		cisEventLogMenuItem.setText(Utils.getBundleString("FMC_Event_Logs"));
		cisEventLogMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.configFMCEventLogsActionPerformed(selectedNode, modelUpdate);
					}
				});
		add(cisEventLogMenuItem);
		
		nodeConfigureMenuItem.setText(Utils.getBundleString("FMC_NODE_Configurations"));
		nodeConfigureMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.nodeConfigActionPerformed(selectedNode, modelUpdate);
					}
				});
		add(nodeConfigureMenuItem);

		viewMeshMenuItem.setText(Utils.getBundleString("CIS_Mesh_Views"));
		viewMeshMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// The two view actions receive the read-write flag instead of the
						// model-update callback, so they can open in read-only mode.
						CisActionListenerCollection.meshViewForCis(selectedNode, isRwAllowed);
					}
				});
		add(viewMeshMenuItem);

		cisViewMenuItem.setText(Utils.getBundleString("CIS_Mobility_Views"));
		cisViewMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection.cisMobilityView(selectedNode, isRwAllowed);
					}
				});
		add(cisViewMenuItem);

		addSeparator();

		cisUpgradeMenuItem.setText(Utils.getBundleString("Upgrade_FMC") + "...");
		cisUpgradeMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.cisUpgradeActionPerformed(selectedNode, modelUpdate);
					}
				});
		add(cisUpgradeMenuItem);

		nodeUpgradeMenuItem.setText(Utils.getBundleString("Upgrade_HotPort_Mobile_Nodes") + "...");
		nodeUpgradeMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Only the node is passed; this action receives no model-update callback.
						CisActionListenerCollection
								.upgradeFmcNodesActionPerformed(selectedNode);
					}
				});
		add(nodeUpgradeMenuItem);

		addSeparator();

		cisRefreshMenuItem.setText(Utils.getBundleString("Refresh_FMC") + "...");
		cisRefreshMenuItem
				.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						CisActionListenerCollection
								.refreshConfigFromCis(selectedNode, modelUpdate);
					}
				});
		add(cisRefreshMenuItem);

		cisNodeRebootMenuItem.setText(Utils.getBundleString("Reboot") + "...");
		cisNodeRebootMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
						CisActionListenerCollection
								.rebootCisActionPerformed(selectedNode, modelUpdate);
					}
				});
		add(cisNodeRebootMenuItem);

		cisDeleteDownMenuItem.setText(Utils.getBundleString("Delete_This_Down_FMC") + "...");
		cisDeleteDownMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						// Only the callback is passed; the selected node is not used by this
						// action.
						CisActionListenerCollection
						.deleteDownFmcsActionPerformed(modelUpdate);
					}
				});
		add(cisDeleteDownMenuItem);

		factoryDefaultMenuItem.setText(Utils.getBundleString("Factory_Reset") + "...");
		factoryDefaultMenuItem
				.addActionListener(new ActionListener() {

					public void actionPerformed(ActionEvent evt) {
						CisActionListenerCollection.factoryResetCisActionPerformed(
								selectedNode, modelUpdate);
					}
				});
		add(factoryDefaultMenuItem);

		addSeparator();

		importCisConfig.setText(Utils.getBundleString("Backup_config_from_CIS")) ;
		importCisConfig.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CisActionListenerCollection
						.backupCisConfigActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(importCisConfig);

		applyCtrlConfig.setText(Utils.getBundleString("Restore_config_to_CIS"));
		applyCtrlConfig.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CisActionListenerCollection
						.restoreCisConfigActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(applyCtrlConfig);

		addSeparator();

		// The summary submenu is added last, below the final separator.
		JMenu summarySubMenu = new JMenu(Utils.getBundleString("CIS_Summary"));
		summaryPanel = new CisInfoPanel();
		summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(summaryPanel);
		add(summarySubMenu);

	}

	/**
	 * Copies the selected node into the summary panel; it does nothing when no node has been
	 * selected yet.
	 */
	public void updateFields() {
		if (selectedNode != null) {
			summaryPanel.setValues(selectedNode);
		}
	}

	/**
	 * Stores the redundancy info and renders it in the summary; a null argument goes straight to
	 * setValues.
	 */
	public void updateFieldsForNbrMenu(CisStandbyRedundancyInfo cisRedundantInfo) {
		this.cisRedundantInfo = cisRedundantInfo;
		summaryPanel.setValues(cisRedundantInfo);
	}

	/**
	 * Sets the node, title and item states. A null node leaves the previous title and, in the
	 * controller form, the previous flag values.
	 */
	public void setSelectedCisNode(CisNode selectedNode) {
		this.selectedNode = selectedNode;
		if (selectedNode != null) {
			String nodeName = selectedNode.toUniqueString();
			// For a node whose unique string is Node-7, the title reads "Node-7" in quotes,
			// followed by a space and the bundle text for Settings.
			titleLabel.setText("\"" + nodeName + "\" " + Utils.getBundleString("Settings"));
		}

		if (!isNetworkPopup) {
			// controller mode menu settings starts here
			if (selectedNode != null) {
				// Flags must be recomputed before the setEnabled calls below, because each of them
				// reads those fields.
				initializeSelectedNodeMenu(selectedNode);
			}
			// Items that change configuration need both cisMenuEnabled and isActiveCis. Rename,
			// location, FMC upgrade, reboot, factory reset, refresh and reconfigure need only
			// cisMenuEnabled.
			ipSettingsMenuItem
					.setEnabled(cisMenuEnabled && isActiveCis);
			mgmtVlanSettingsMenuItem
					.setEnabled(cisMenuEnabled && isActiveCis);
			reconfigureNodeAsLeo.setEnabled(cisMenuEnabled);
			redundancyCfg.setEnabled(cisMenuEnabled && redundancyEnabled);
			// Mesh bridge needs validGwServer true and country code needs it false, so under the
			// same other flags at most one of the two is enabled.
			meshBridgeMenuItem.setEnabled((cisMenuEnabled && isActiveCis)
					&& controllerMode && validGwServer);
			ctrlIdMenuItem
					.setEnabled(cisMenuEnabled && isActiveCis);
			ctrlNodeNameMenuItem.setEnabled(cisMenuEnabled);
			ctrlApModeMenuItem
					.setEnabled(cisMenuEnabled && isActiveCis);
			cisUpgradeMenuItem.setEnabled(cisMenuEnabled);
			cisAccessDomainConfig.setEnabled(cisMenuEnabled && isActiveCis);
			cisRoamingDomainConfig.setEnabled(cisMenuEnabled && isActiveCis);
			apsAssociatedMenuItem
					.setEnabled(cisMenuEnabled && isActiveCis);
			apStationHistoryMenuItem
					.setEnabled(cisMenuEnabled && isActiveCis);
			channelAllocationMenuItem
					.setEnabled(cisMenuEnabled && isActiveCis);
			cisNodeRebootMenuItem.setEnabled(cisMenuEnabled);
			factoryDefaultMenuItem.setEnabled(cisMenuEnabled);
			applyCtrlConfig.setEnabled(cisMenuEnabled && isActiveCis);
			importCisConfig.setEnabled(cisMenuEnabled && isActiveCis);
			locationMenuItem.setEnabled(cisMenuEnabled);
			acsServicesMenuItem.setEnabled(cisMenuEnabled && isActiveCis);
			acsVlanMenuItem.setEnabled(cisMenuEnabled && isActiveCis);
			cisAclMenuItem.setEnabled(cisMenuEnabled && isActiveCis);
			fisMenuItem.setEnabled(cisMenuEnabled && isActiveCis);
			setCc.setEnabled(cisMenuEnabled && isActiveCis && controllerMode
					&& !validGwServer);
			cisViewMenuItem
					.setEnabled(cisMenuEnabled && isActiveCis);
			// Mesh view depends on the node being up, not on the read-write lock; the null check
			// keeps it disabled when no node is set.
			viewMeshMenuItem.setEnabled((selectedNode != null && selectedNode.isCisNodeUp())
					&& isActiveCis);
			nodeUpgradeMenuItem.setEnabled(cisMenuEnabled && isActiveCis);
			nodeConfigureMenuItem.setEnabled(cisMenuEnabled && isActiveCis);
			cisEventLogMenuItem
					.setEnabled(cisMenuEnabled && isActiveCis);
			cisRefreshMenuItem
			.setEnabled(cisMenuEnabled);
			
			// only a down FMC can be deleted
			cisDeleteDownMenuItem.setVisible(!cisMenuEnabled);
			
			// Telnet is hidden and disabled together, and its submenu is hidden under the same
			// condition, so an empty Advanced Tools entry never shows.
			telnetMenuItem.setVisible(cisMenuEnabled
					&& isActiveCis);
			telnetMenuItem.setEnabled(cisMenuEnabled
					&& isActiveCis);
			advToolSubMenu.setVisible(cisMenuEnabled && isActiveCis);
			
			timeSettingMenuItem.setEnabled(cisMenuEnabled
			&& isActiveCis);

		} else if (selectedNode != null) {

			// Network form: takes the id from the node so the jump item targets it, then enables
			// the jump only when that node's pane exists.
			currentCisId = selectedNode.getCisId();

			enableCisMenu(currentCisId);
		}

	}

	/**
	 * Sets the redundancy title; an id of 3 gives " FMC : 3", and null clears the label.
	 */
	public void setSelectedRedundantCis(CisStandbyRedundancyInfo cisRedundantInfo) {
		this.cisRedundantInfo = cisRedundantInfo;

		if (cisRedundantInfo == null) {
			titleLabel.setText("");
		} else {
			int cisId = cisRedundantInfo.getCisId();
			titleLabel.setText(" FMC : " + cisId);
		}

	}

	/**
	 * Enables the jump item only when the main panel returns a pane for this id. It uses the jump
	 * field, which exists only in the network form.
	 */
	public void enableCisMenu(int controllerId) {

		NmsCisPanel cisPanel = NmsMainPanel.getInstance().getCisPane(controllerId);
		
		jump.setEnabled(cisPanel != null);
	}

	/**
	 * Alternative flag setup: hides the ACS, AP mode, channel and FIS items and shows reconfigure
	 * and redundancy. It needs a non-null node and a pane for the current controller id.
	 */
	public void initializeLeoGwCisNodeMenu(CisNode selectedNode) {

		acsServicesMenuItem.setVisible(false);
		acsVlanMenuItem.setVisible(false);
		cisAclMenuItem.setVisible(false);
		ctrlApModeMenuItem.setVisible(false);
		channelAllocationMenuItem.setVisible(false);
		fisMenuItem.setVisible(false);
		reconfigureNodeAsLeo.setVisible(true);
		redundancyCfg.setVisible(true);
		NmsCisPanel nmsCisPanel = null;

		byte controllerOpMode = 1;

		// controllerOpMode is the constant 1, so this test passes and controllerMode becomes true
		// on every call.
		if (1 == controllerOpMode)
			controllerMode = true;

		selectedNode.getCisSysConfig();

		int ctrlId = NmsMainPanel.getInstance().getCurCtrlId();

		nmsCisPanel = NmsMainPanel.getInstance()
				.getCisPane(ctrlId);
		// Menu actions are enabled only when the node is up and the current controller's pane
		// holds the read-write lock. validGwServer false then lets the country code item pass its
		// gate while mesh bridge fails its gate.
		cisMenuEnabled = selectedNode.isCisNodeUp()
				&& nmsCisPanel.haveRwLock();
		validGwServer = false;
	}

	/**
	 * Recomputes the flags for the controller form, hides reconfigure and country code, and
	 * chooses which service items are visible.
	 */
	public void initializeSelectedNodeMenu(CisNode selectedNode) {

		byte controllerOpMode = 1;
		NmsCisPanel nmsCtrlPanel = null;

		reconfigureNodeAsLeo.setVisible(false);
		setCc.setVisible(false);

		// Set true whether or not a node is given, so after this call the country code gate fails
		// and the mesh bridge gate can pass.
		validGwServer = true;
		int modelNo = -1;
		if (selectedNode != null) {
			// The pane is looked up by the main panel's current CIS id, not by the selected node's
			// own id.
			int cisId = NmsMainPanel.getInstance()
					.getCurCisId();
			nmsCtrlPanel = NmsMainPanel.getInstance()
					.getCisPane(cisId);
			isRwAllowed = nmsCtrlPanel.haveRwLock();
			// Node up with the lock gives isRwAllowed and cisMenuEnabled both true. Node up
			// without the lock makes both false. Node down with the lock gives isRwAllowed true
			// and cisMenuEnabled false.
			cisMenuEnabled = selectedNode.isCisNodeUp()
					&& nmsCtrlPanel.haveRwLock();
			// Read only when a node is present; otherwise modelNo stays -1 and neither model
			// comparison below matches.
			modelNo = selectedNode.getCisSysConfig().getCisMiscConfig().getIntModelNo();
			// Redundancy configuration is enabled under exactly the same condition as the rest of
			// the menu.
			redundancyEnabled = cisMenuEnabled;
			// Together with the visibility set in setSelectedCisNode: a down node with the lock
			// shows delete enabled; a down node without the lock shows it disabled; an up node
			// with the lock hides it.
			cisDeleteDownMenuItem.setEnabled(!selectedNode.isCisNodeUp() && nmsCtrlPanel.haveRwLock());
		}

		// This branch is tested first, so if both service flags were true the ACS branch would be
		// skipped. Inside it the flag is true, so mesh bridge and FIS are shown and the channel,
		// ACS, VLAN and ACL items are hidden.
		if (ctrlServicesMenuEnabled) {
			meshBridgeMenuItem.setVisible(ctrlServicesMenuEnabled);
			
			// The AP mode item is shown only for model number 2008.
			if( modelNo == 2008 ){
				ctrlApModeMenuItem.setVisible(true);
			}else{
				ctrlApModeMenuItem.setVisible(false);	
			}
			
			fisMenuItem.setVisible(ctrlServicesMenuEnabled);
			channelAllocationMenuItem.setVisible(!ctrlServicesMenuEnabled);
			acsServicesMenuItem.setVisible(!ctrlServicesMenuEnabled);
			acsVlanMenuItem.setVisible(!ctrlServicesMenuEnabled);
			cisAclMenuItem.setVisible(!ctrlServicesMenuEnabled);

		} else if (acsServicesMenuEnabled) {

			// The ACS branch hides mesh bridge, AP mode and FIS, and shows the channel, ACS, VLAN
			// and ACL items.
			meshBridgeMenuItem.setVisible(!acsServicesMenuEnabled);
			
			if( modelNo == 2025 ){
				ctrlApModeMenuItem.setVisible(false);
			}else{
				ctrlApModeMenuItem.setVisible(!acsServicesMenuEnabled);
			}
			
			fisMenuItem.setVisible(!acsServicesMenuEnabled);
			channelAllocationMenuItem.setVisible(acsServicesMenuEnabled);
			acsServicesMenuItem.setVisible(acsServicesMenuEnabled);
			acsVlanMenuItem.setVisible(acsServicesMenuEnabled);
			cisAclMenuItem.setVisible(acsServicesMenuEnabled);
		}
	}

	/**
	 * The initialize methods compute these flags and setSelectedCisNode reads them. They persist
	 * between calls, so any flag a method does not set keeps its earlier value.
	 */
	private boolean
			redundancyEnabled = false, cisMenuEnabled = false,
			controllerMode = false, validGwServer = false,
			acsServicesMenuEnabled = false, ctrlServicesMenuEnabled = false;
	/**
	 * Starts true and is ANDed into most of the enable conditions in setSelectedCisNode.
	 */
	private boolean isActiveCis = true;
}
