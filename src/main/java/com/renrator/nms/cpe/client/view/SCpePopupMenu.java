/*
 * Builds the right-click popup menu for one standalone CPE and sets which of its actions are
 * available. The constructor creates every menu item once and wires each to a static handler in
 * CpeRenratorActionListenerCollection. setSelectedNode must be called before the menu is shown; it
 * fills the shared fields selectedNode, cpeInfo and cpeSerialNumber, sets the header title and
 * enables or hides items. Because the handlers read these fields only when clicked, one menu
 * instance can be retargeted at different CPEs. enableScpeMenu switches the login/logout and
 * acquire/release items between their two labels, and updateFields pushes the current target into
 * the summary submenu.
 */
package com.renrator.nms.cpe.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.client.view.infodisplay.CpeInfoPanel;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class SCpePopupMenu extends JPopupMenu {

	private JMenuItem cpeConvertMenuItem;

	private JMenuItem cpeSpecificMenuItem;

	private JMenuItem statisticsMenuItem;

	private JMenuItem refreshMenuItem;

	private JMenuItem rebootMenuItem;

	private JMenuItem adminMenuItem;

	private JMenuItem cpeApMenuItem;

	private JMenuItem delPreCfgCpeInfoMenuItem;

	private JMenuItem delPolicyMgrMenuItem;

	private JMenuItem editPolicyMgrMenuItem;

	private JMenuItem scpeConfigModeMenuItem;

	private JMenuItem scpePublicSafetyMenuItem;

	private JMenuItem scpeLoginLogoutMenuItem;

	private JMenuItem acquireReleaseMenuItem;

	private JMenuItem radioSettingMenuItem;

	private JMenuItem wanSettingMenuItem;

	private JMenuItem lanSettingMenuItem;

	private JMenuItem macSettingMenuItem;

	private JMenuItem countryCodeMenuItem;

	private JMenuItem apNeighborsMenuItem;

	/**
	 * Header strip at the top of the menu; its label text is rewritten by setSelectedNode for each
	 * target.
	 */
	private JPanel titlePanel = null;

	private CpeInfoPanel summaryPanel = null;

	private JLabel titleLabel = null;

	/**
	 * Model callback fixed at construction and handed to most handlers unchanged.
	 */
	private IModelUpdate modelUpdate;

	/**
	 * Starts as the constructor argument and is overwritten from cpeInfo by setSelectedNode; the
	 * acquire/release, refresh and reboot handlers read it at click time.
	 */
	private int cpeSerialNumber;

	/**
	 * Null until setSelectedNode or setCpeInfo stores a value; the radio, login/logout and delete
	 * handlers read it when clicked.
	 */
	private CpeInfo cpeInfo;

	private static String DEBUG_PRINT = "[GUI]::[DEBUG] SCpePopupMenu : ";

	private static String ERROR_PRINT = "[GUI]::[ERROR] SCpePopupMenu : ";

	/**
	 * May be null when the CPE has no tree node; handlers receive it as it is, and setSelectedNode
	 * then disables most items.
	 */
	private CpeNode selectedNode;

	/**
	 * Only creates and arranges the items; nothing is enabled or titled for a target until
	 * setSelectedNode runs.
	 */
	public SCpePopupMenu(final int cpeSerialNo, final IModelUpdate modelUpdate) {

		this.modelUpdate = modelUpdate;
		cpeSerialNumber = cpeSerialNo;

		cpeSpecificMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(126)));

		statisticsMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(39)));

		refreshMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(77)));

		rebootMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(25)));

		adminMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(131)));

		cpeApMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(128)));

		delPreCfgCpeInfoMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(132)));

		delPolicyMgrMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(132)));

		scpeConfigModeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(126)));

		scpePublicSafetyMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(126)));

		scpeLoginLogoutMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(131)));

		acquireReleaseMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(103)));

		wanSettingMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(126)));

		radioSettingMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(41)));

		lanSettingMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(37)));

		macSettingMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(22)));

		countryCodeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(116)));

		apNeighborsMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(39)));

		// Header panel is added first so the title sits above the first separator.
		titlePanel = new JPanel();
		titleLabel = new JLabel();
		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		titlePanel.add(titleLabel);
		add(titlePanel);

		addSeparator();

		// menu item to view the standaloneCpe config
		scpeConfigModeMenuItem.setText(CpeGuiUtils.getBundleString("HotClient_Configuration_Mode"));
		// Anonymous listeners read selectedNode and modelUpdate when fired, not when created, so
		// they follow whatever target setSelectedNode last stored.
		scpeConfigModeMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CpeRenratorActionListenerCollection.standaloneCpeConfigModeActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(scpeConfigModeMenuItem);

		scpePublicSafetyMenuItem.setText(CpeGuiUtils.getBundleString("Public_Safety_Access_State"));
		scpePublicSafetyMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CpeRenratorActionListenerCollection.standaloneCpePublicSafetyActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(scpePublicSafetyMenuItem);

		addSeparator();
		// login and logout from the single cpe
		scpeLoginLogoutMenuItem.setText(CpeGuiUtils.getBundleString("Login_to_HotClient"));
		scpeLoginLogoutMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CpeRenratorActionListenerCollection.loginLogoutOfStandaloneCpe(cpeInfo, selectedNode, modelUpdate);
			}
		});
		add(scpeLoginLogoutMenuItem);

		// The item's label doubles as its state: the listener compares the action command, which
		// for a JMenuItem defaults to its text, with the acquire string. enableScpeMenu swaps the
		// text to the release string when release applies. Keeping the two in step is what routes
		// a click to acquire or to release.
		acquireReleaseMenuItem.setText(Utils.getBundleString("Acquire_Write_Access"));
		// Hidden in HotviewLite mode; enableScpeMenu later changes only its text and enabled
		// state, not its visibility.
		acquireReleaseMenuItem.setVisible(!RenratorUtil.isModeHotviewLite());
		acquireReleaseMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				if (evt.getActionCommand().equals(Utils.getBundleString("Acquire_Write_Access"))) {
					CpeRenratorActionListenerCollection.acquireLockForPreConfigCpeNode(cpeSerialNumber, true);
				} else {
					CpeRenratorActionListenerCollection.releaseLockForCpe(cpeSerialNumber, modelUpdate);
				}
			}
		});

		add(acquireReleaseMenuItem);

		addSeparator();

		// Configuration items
		cpeSpecificMenuItem.setText(CpeGuiUtils.getBundleString("CPE_Settings") + "...");
		cpeSpecificMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CpeRenratorActionListenerCollection.cpeSpecificSettingActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(cpeSpecificMenuItem);

		// Label is a fixed literal rather than a bundle string, so it is not localized.
		countryCodeMenuItem.setText("Country Code...");
		countryCodeMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				CpeRenratorActionListenerCollection.setCpeCountryCodeActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(countryCodeMenuItem);

		addSeparator();

		statisticsMenuItem.setText(CpeGuiUtils.getBundleString("Statistics") + "...");
		statisticsMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
			}
		});

		radioSettingMenuItem.setText(CpeGuiUtils.getBundleString("Radio_Settings") + "...");
		radioSettingMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Dereferences cpeInfo for the serial string, so this item needs cpeInfo to be set
				// before it is clicked.
				CpeRenratorActionListenerCollection.radioSettingActionPerformed(cpeInfo.getCpeSerialStr(), selectedNode, modelUpdate);
			}
		});
		add(radioSettingMenuItem);

		wanSettingMenuItem.setText(CpeGuiUtils.getBundleString("WAN_Settings") + "...");
		wanSettingMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CpeRenratorActionListenerCollection.wanSettingActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(wanSettingMenuItem);

		lanSettingMenuItem.setText(CpeGuiUtils.getBundleString("LAN_Settings") + "...");
		lanSettingMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CpeRenratorActionListenerCollection.lanSettingActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(lanSettingMenuItem);

		macSettingMenuItem.setText(CpeGuiUtils.getBundleString("Client_MAC_Address_Configuration") + "...");
		macSettingMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CpeRenratorActionListenerCollection.cpeClientMacConfigActionPerformed(selectedNode, modelUpdate);

			}
		});
		add(macSettingMenuItem);

		cpeApMenuItem.setText(CpeGuiUtils.getBundleString("CPE_AP_Priority_List") + "...");
		cpeApMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CpeRenratorActionListenerCollection.cpeApPriorityActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(cpeApMenuItem);

		adminMenuItem.setText("HotClient Login Info");
		adminMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// Calls getBasicCpeInfo on selectedNode, so this handler needs a non-null selected
				// node.
				CpeRenratorActionListenerCollection.showCpeLoginInfoActionPerformed(selectedNode.getBasicCpeInfo(), true);
			}
		});

		// menu items to refresh and reboot the cpe

		addSeparator();

		refreshMenuItem.setText(CpeGuiUtils.getBundleString("Refresh_CPE"));
		refreshMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Receives both the serial number and the node, so the refresh can proceed from
				// the serial even when the node is null.
				CpeRenratorActionListenerCollection.cpeRefreshActionPerformed(cpeSerialNumber, selectedNode, modelUpdate);
			}
		});
		add(refreshMenuItem);

		// menu item to reboot the cpe

		rebootMenuItem.setText(CpeGuiUtils.getBundleString("Reboot_CPE"));
		rebootMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				CpeRenratorActionListenerCollection.rebootCpeNodeActionPerformed(cpeSerialNumber, modelUpdate);
			}
		});
		add(rebootMenuItem);

		// aps neighbor info

		apNeighborsMenuItem.setText(CpeGuiUtils.getBundleString("AP_Neighbors") + "...");
		apNeighborsMenuItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				CpeRenratorActionListenerCollection.apNeighborStatsActionPerformed(selectedNode, modelUpdate);
			}
		});
		add(apNeighborsMenuItem);

		addSeparator();

		// delete pre-configured cpe record

		delPreCfgCpeInfoMenuItem.setText("Delete " + CpeGuiUtils.getBundleString("PRE_Config_HotClient_info"));
		delPreCfgCpeInfoMenuItem.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// Goes through getCpeInfo, so a value set later by setCpeInfo is the one that gets
				// removed.
				CpeRenratorActionListenerCollection.removePreConfigCpeInfoActionPerformed(getCpeInfo());
			}
		});
		add(delPreCfgCpeInfoMenuItem);

		// Submenu that hosts a CpeInfoPanel; it stays empty until updateFields passes values to
		// it.
		JMenu summarySubMenu = new JMenu(CpeGuiUtils.getBundleString("CPE_Summary"));
		summaryPanel = new CpeInfoPanel(false, true);
		summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(summaryPanel);
		add(summarySubMenu);

	}

	public void updateFields() {
		// Should follow setSelectedNode, otherwise the panel shows the previous target or null
		// values.
		summaryPanel.setValues(cpeInfo, selectedNode, cpeSerialNumber);
	}

	/**
	 * Stores the target, builds the title, looks up the RenratorCpe and then derives every item's
	 * enabled or visible state from up status, access and config state.
	 */
	public void setSelectedNode(final CpeNode cpeNode, final CpeInfo cpeInfo, String titleName) {

		this.selectedNode = cpeNode;
		this.cpeInfo = cpeInfo;
		// cpeInfo is dereferenced here before any null check, so callers must pass a non-null
		// cpeInfo.
		this.cpeSerialNumber = cpeInfo.getCpeSerial();
		// The titleName argument is replaced by the serial string, so the last fallback title is
		// always the serial.
		titleName = cpeInfo.getCpeSerialStr();
		// title: node name, else cpe name, else serial
		if (selectedNode != null) {
			titleLabel.setText("\"" + selectedNode.toString() + "\" " + Utils.getBundleString("Settings"));
		} else {
			// Example: with no node and a name of "  ", trim gives an empty string, so the title
			// becomes the quoted serial followed by the Settings text.
			if (cpeInfo.getCpeName() != null && !cpeInfo.getCpeName().trim().equals("")) {
				titleLabel.setText("\"" + cpeInfo.getCpeName() + "\" " + Utils.getBundleString("Settings"));
			} else {
				titleLabel.setText("\"" + titleName + "\" " + Utils.getBundleString("Settings"));
			}
		}

		RenratorCpe ftCpe = null;
		if (cpeInfo != null) {
			final int cpeSerialInt = cpeInfo.getCpeSerialInt();
			try {
				// The remote collection is keyed by the decimal string of the serial int; on any
				// exception the error is logged and ftCpe stays null.
				ftCpe = RenratorNMS.getRemoteFtCpeCollection().get("" + cpeSerialInt);
			} catch (final Exception e) {
				NmsCpeLogManager.info(ERROR_PRINT + e.getMessage());
				NmsCpeLogManager.error(e);
			}
			// Refreshes the login/logout and acquire/release items, which depend on the node's up
			// state rather than on the flags computed below.
			enableScpeMenu();
		}

		// The config state comes from the node's basic info when a node exists, else from cpeInfo.
		final int state = selectedNode != null ? selectedNode.getBasicCpeInfo().getCpeConfigState() : cpeInfo.getCpeConfigState();
		// Without a node the CPE counts as down, which disables every item gated by basicEnabled.
		final boolean isCpeUp = selectedNode != null && selectedNode.isCpeNodeUp();
		// A missing RenratorCpe (lookup failed or absent) counts as not read-only. Only a found
		// CPE whose access differs from 2 blocks editing; 2 is the same value for which
		// enableScpeMenu offers release.
		final boolean isReadOnly = ftCpe != null && ftCpe.getAccess() != 2;
		final boolean basicEnabled = cpeInfo != null && isCpeUp;

		final boolean isPreConfigCpe = CpeSysConfig.isPreConfigCpe(state);

		// Example: node up, ftCpe absent and a pre-config state gives true; the same CPE with
		// ftCpe access 1 gives false because isReadOnly is true.
		cpeSpecificMenuItem.setEnabled(basicEnabled && !isReadOnly && isPreConfigCpe);
		countryCodeMenuItem.setEnabled(basicEnabled && !isReadOnly && isPreConfigCpe);
		statisticsMenuItem.setEnabled(basicEnabled);
		adminMenuItem.setEnabled(basicEnabled && !isReadOnly && isPreConfigCpe);
		refreshMenuItem.setEnabled(basicEnabled);
		// isCpeUp is already part of basicEnabled, so reboot depends only on being up and not
		// read-only.
		rebootMenuItem.setEnabled(basicEnabled && isCpeUp && !isReadOnly);
		// The enabled state is computed, but the next line hides the item in every case.
		delPreCfgCpeInfoMenuItem.setEnabled(getCpeInfo() != null && !isCpeUp && !isReadOnly);
		delPreCfgCpeInfoMenuItem.setVisible(false);
		scpeConfigModeMenuItem.setEnabled(basicEnabled && !isReadOnly);
		// Visibility depends only on state 1 and not on up or access; a shown item can still be
		// disabled by the next line.
		scpePublicSafetyMenuItem.setVisible(state == 1);
		scpePublicSafetyMenuItem.setEnabled(basicEnabled && !isReadOnly);
		lanSettingMenuItem.setEnabled(basicEnabled && !isReadOnly);
		// Example: up, not read-only and state 2 enables WAN below but leaves this MAC item
		// disabled and public safety hidden; state 3 reverses the WAN and MAC outcome.
		macSettingMenuItem.setEnabled(basicEnabled && !isReadOnly && state == 3);
		radioSettingMenuItem.setEnabled(basicEnabled && !isReadOnly && isPreConfigCpe);
		wanSettingMenuItem.setEnabled(basicEnabled && !isReadOnly && (state == 1 || state == 2));
		apNeighborsMenuItem.setEnabled(basicEnabled && !isReadOnly && isPreConfigCpe);

		cpeApMenuItem.setEnabled(basicEnabled && !isReadOnly && isPreConfigCpe);
	}

	/**
	 * @return the cpeInfo
	 */
	public CpeInfo getCpeInfo() {
		return cpeInfo;
	}

	/**
	 * @param cpeInfo
	 *            the cpeInfo to set
	 */
	public void setCpeInfo(final CpeInfo cpeInfo) {
		this.cpeInfo = cpeInfo;
	}

	/**
	 * Looks up the RenratorCpe through the network CPE panel instead of the remote collection used
	 * in setSelectedNode; it needs cpeInfo to be non-null and treats a missing panel as no CPE.
	 */
	public void enableScpeMenu() {
		final NmsNetworkCpePanel cpePanel = NmsMainPanel.getInstance().getNetworkCpePanel();

		final RenratorCpe ftCpe = cpePanel != null ? cpePanel.getRenratorCpe(cpeInfo.getCpeSerial()) : null;

		// Only an up node gets the logout label and an enabled acquire/release item; a down or
		// missing node falls to the else branch.
		if (selectedNode != null && selectedNode.isCpeNodeUp()) {
			scpeLoginLogoutMenuItem.setText(CpeGuiUtils.getBundleString("Logout_of_HotClient"));
			scpeLoginLogoutMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(87)));

			acquireReleaseMenuItem.setEnabled(true);

			// Access 2 is the same value setSelectedNode treats as writable: the item then offers
			// release and logout is allowed. Any other access, including a missing CPE, offers
			// acquire and disables logout.
			if (ftCpe != null && ftCpe.getAccess() == 2) {
				acquireReleaseMenuItem.setText(Utils.getBundleString("Release_Write_Access"));
				acquireReleaseMenuItem.setIcon(new ImageIcon(
						ImageCollectionManager.getImage(102)));

				scpeLoginLogoutMenuItem.setEnabled(true);
			} else {
				acquireReleaseMenuItem.setText(Utils.getBundleString("Acquire_Write_Access"));
				acquireReleaseMenuItem.setIcon(new ImageIcon(
						ImageCollectionManager.getImage(103)));

				scpeLoginLogoutMenuItem.setEnabled(false);

			}

		} else {
			scpeLoginLogoutMenuItem.setText(CpeGuiUtils.getBundleString("Login_to_HotClient"));
			scpeLoginLogoutMenuItem
					.setIcon(new ImageIcon(ImageCollectionManager.getImage(91)));

			// With no up node there is nothing to lock, so acquire/release is disabled while login
			// stays available.
			acquireReleaseMenuItem.setEnabled(false);

			scpeLoginLogoutMenuItem.setEnabled(true);

		}

		// In lite mode the login/logout item is hidden after its text is set; nothing in this
		// class shows it again.
		if (RenratorUtil.isModeHotviewLite()) {
			scpeLoginLogoutMenuItem.setVisible(false);
		}

	}

}
