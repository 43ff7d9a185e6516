/*
 * Builds and drives the right-click popup menu for one controller node in a Swing network
 * management client. The constructor creates every menu item once and wires each to a static
 * handler in ControllerActionListenerCollection (or CisActionListenerCollection), passing the
 * currently selected node and the model-update callback. setSelectedControllerNode must be called
 * before the menu is shown. It stores the node, rewrites the title, and runs one of two
 * initializers, chosen by the node's system configuration, that set visibility and several boolean
 * flags. It then enables items from those flags. updateFields refreshes the summary panel from the
 * stored node.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.cis.CisActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsControllerPanel;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.ctrl.client.infodisplay.ControllerInfoPanel;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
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
 * One instance is reused across selections, so visibility, enable state and the boolean flags
 * carry over from the previous node unless the next call overwrites them.
 */
public class ControllerPopupMenu extends JPopupMenu {

    private int currentCtrlId;
    private JPanel titlePanel = null;
    /**
     * Shows a generic heading until a node is selected, then the node's unique string followed by
     * the bundle's "Settings" text.
     */
    private JLabel titleLabel = null;
    /**
     * Embedded inside the summary submenu; its values are filled only by updateFields.
     */
    private ControllerInfoPanel summaryPanel = null;
    /**
     * Read by every constructor-built listener at click time, so each action acts on the node from
     * the most recent setSelectedControllerNode call, or on null if none has been made.
     */
    private ControllerNode selectedNode = null;
    /**
     * Passed unchanged as the second argument to every action handler this menu calls.
     */
    private IModelUpdate modelUpdate = null;

    private JMenuItem importCtrlMeshTunnelConfig;
    /**
     * ctrlGwayTunMenuItem is created in the constructor but never added there; the Leo initializer
     * replaces it with one new item per mesh inside ctrlMeshSubMenu.
     */
    private JMenuItem ctrlMeshTunMenuItem, ctrlGwayTunMenuItem, reconfigureNodeAsLeo;
    /**
     * Like ctrlGwayTunMenuItem, these are reassigned to fresh per-mesh items in the Leo
     * initializer, so after that call they refer to the items of the last mesh iterated.
     */
    private JMenuItem applyMwc, setMwc;
    private JMenuItem setCc;
    private JMenuItem redundancyCfg;
    private JMenuItem meshBridgeMenuItem, ipSettingsMenuItem, mgmtVlanSettingsMenuItem;
    private JMenuItem ctrlNodeNameMenuItem, ctrlIdMenuItem, apsAssociatedMenuItem,
            ctrlApModeMenuItem, ctrlRefreshMenuItem, ctrlUpgradeMenuItem;
    private JMenuItem ctrlNodeRebootMenuItem, factoryDefaultMenuItem;
    private JMenuItem importCtrlConfig, applyCtrlConfig, importControllerConfig, applyControllerConfig;
    private JMenuItem locationMenuItem, apStationHistoryMenuItem, channelAllocationMenuItem;
    private JMenuItem acsServicesMenuItem, coverageMenuItem, acsRadiusDbMenuItem, acsRadiusCertMenuItem,
            acsVlanMenuItem, fisMenuItem;
    /**
     * Created empty in the constructor; only initializeLeoGwControllerNodeMenu fills it, clearing
     * it first on each call.
     */
    private JMenu ctrlMeshSubMenu;
    private JMenuItem cisMenuItem;

    public ControllerPopupMenu(int ctrlId, IModelUpdate modelUpdate) {
        super();

        currentCtrlId = ctrlId;
        this.modelUpdate = modelUpdate;

        // Each item gets its icon here; text, listener and position in the menu are set further
        // down in the order the menu displays them.
        importCtrlMeshTunnelConfig = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(71)));
        reconfigureNodeAsLeo = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        applyMwc = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(72)));
        setMwc = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(23)));
        setCc = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(116)));

        // Placeholder only: it is never added to the menu by the constructor.
        ctrlGwayTunMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(23)));
        redundancyCfg = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        ctrlMeshTunMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(23)));
        meshBridgeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(84)));
        ipSettingsMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(24)));
        mgmtVlanSettingsMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(27)));
        ctrlNodeNameMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(28)));
        ctrlIdMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(28)));
        apsAssociatedMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(120)));

        ctrlApModeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(126)));
        ctrlRefreshMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(77)));
        ctrlUpgradeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(26)));
        ctrlNodeRebootMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(25)));
        factoryDefaultMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(125)));

        importCtrlConfig = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(71)));
        applyCtrlConfig = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(72)));
        importControllerConfig = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(71)));
        applyControllerConfig = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(72)));
        locationMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(29)));
        apStationHistoryMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(39)));
        channelAllocationMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(215)));
        acsServicesMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(216)));
        coverageMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(219)));
        acsRadiusDbMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(219)));
        acsRadiusCertMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(219)));
        acsVlanMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(27)));
        fisMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(125)));

        cisMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));

        // The title panel is the first component, above the first separator, and uses the
        // look-and-feel header colours.
        titlePanel = new JPanel();
        titleLabel = new JLabel(ControllerGuiUtils.getBundleString("Controller_Settings"));
        titlePanel.add(titleLabel);

        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
        add(titlePanel);

		/* adding the rename menu */
        addSeparator();
        ctrlNodeNameMenuItem.setText(ControllerGuiUtils.getBundleString("Rename_Controller") + "...");
        // Each listener delegates to a static handler with the selectedNode field and modelUpdate,
        // so no node state is copied at construction time.
        ctrlNodeNameMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.renameNodeActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(ctrlNodeNameMenuItem);


        locationMenuItem.setText(ControllerGuiUtils.getBundleString("Controller_Location") + "...");
        locationMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.ctrlLocationActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(locationMenuItem);


        ctrlIdMenuItem.setText(ControllerGuiUtils.getBundleString("Controller_ID") + "...");
        ctrlIdMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.changeCtrlIdActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(ctrlIdMenuItem);

        ipSettingsMenuItem.setText(ControllerGuiUtils.getBundleString("Controller_Configurations") + "...");
        ipSettingsMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.ipSettingsActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(ipSettingsMenuItem);

        mgmtVlanSettingsMenuItem.setText(ControllerGuiUtils.getBundleString("Controller_Management_VLAN") + "...");
        mgmtVlanSettingsMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.changeCtrlMgmtVlanActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(mgmtVlanSettingsMenuItem);

		/* building the mesh configuration menu for leoGwayController */
        addSeparator();
        // Text comes from Utils rather than ControllerGuiUtils, and the handler lives in the CIS
        // listener collection; it is shown only for Leo gateway controllers.
        cisMenuItem.setText(Utils.getBundleString("CIS_Controller_Settings") + "...");
        cisMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                CisActionListenerCollection.GwscToCisConfigActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(cisMenuItem);


        // Shown only by the Leo initializer; initializeSelectedNodeMenu hides it, and its enable
        // state depends solely on ctrlMenuEnabled.
        reconfigureNodeAsLeo.setText("Configure this node as Normal Node...");
        reconfigureNodeAsLeo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                ControllerActionListenerCollection.configureAsNormalNodeActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(reconfigureNodeAsLeo);

        // Visible only for Leo nodes; enabled when ctrlMenuEnabled and redundancyEnabled are both
        // true.
        redundancyCfg.setText(ControllerGuiUtils.getBundleString("Controller_Redundancy_Configuration_..."));
        redundancyCfg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.configureRedundancyActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(redundancyCfg);

        ctrlMeshTunMenuItem.setText(ControllerGuiUtils.getBundleString("Controller_Mesh_Tunnel_Configuration") + "...");
        ctrlMeshTunMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.controllerMeshTunnelConfigActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(ctrlMeshTunMenuItem);

        // Enabled only when no mesh reports a valid gateway server, the reverse of
        // meshBridgeMenuItem's condition.
        setCc.setText(ControllerGuiUtils.getBundleString("Mesh_Country_Code"));
        setCc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.setCCActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(setCc);

        // Hidden for standalone and non-Leo nodes; for Leo gateway nodes it holds three items per
        // mesh.
        ctrlMeshSubMenu = new JMenu(ControllerGuiUtils.getBundleString("Controller_Mesh_Server_Configuration"));
        ctrlMeshSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(23)));
        add(ctrlMeshSubMenu);

        // Enabled only when at least one mesh (or the non-Leo default) reports a valid gateway
        // server.
        meshBridgeMenuItem.setText(ControllerGuiUtils.getBundleString("Controller_Mesh_Bridge_Configuration") + "...");
        meshBridgeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.meshBridgeConfigActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(meshBridgeMenuItem);

        ctrlApModeMenuItem.setText(ControllerGuiUtils.getBundleString("Controller_AP_Mode_Settings") + "...");
        ctrlApModeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.ctrlApModeActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(ctrlApModeMenuItem);

        // This and the VLAN and coverage items are shown only in the ACS branch of
        // initializeSelectedNodeMenu and are hidden for Leo nodes.
        acsServicesMenuItem.setText(ControllerGuiUtils.getBundleString("WLAN_Controller_Services") + "...");
        acsServicesMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.acsServicesActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(acsServicesMenuItem);

        acsRadiusDbMenuItem.setText(ControllerGuiUtils.getBundleString("WLAN_Controller_Radius_DB_Config"));
        acsRadiusDbMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.acsRadiusDbActionPerformed(selectedNode, modelUpdate);
            }
        });

        acsRadiusCertMenuItem.setText(ControllerGuiUtils.getBundleString("WLAN_Controller_Radius_Cert_Config"));
        acsRadiusCertMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.acsRadiusCertActionPerformed(selectedNode, modelUpdate);
            }
        });

        acsVlanMenuItem.setText(ControllerGuiUtils.getBundleString("WLAN_Controller_VLAN_Config"));
        acsVlanMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.acsVlanActionPerformed(selectedNode, modelUpdate);
            }
        });

        // Added here, directly followed by the separator that opens the hotpoint section.
        add(acsVlanMenuItem);
        addSeparator();
        // Enabled only for an active controller with menus enabled, like most per-node views
        // below.
        apsAssociatedMenuItem.setText(ControllerGuiUtils.getBundleString("View_HotPoint(s)_associated_to_this_Controller"));
        apsAssociatedMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.viewApsAssociatedActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(apsAssociatedMenuItem);

        apStationHistoryMenuItem.setText(ControllerGuiUtils.getBundleString("HotPoint(s)_Station_History"));
        apStationHistoryMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.apStationHistoryActionPerformed(selectedNode, modelUpdate);
            }
        });
        this.add(apStationHistoryMenuItem);

        // Visible only in the controller-services branch of initializeSelectedNodeMenu.
        fisMenuItem.setText(ControllerGuiUtils.getBundleString("WLAN_Controller_Config"));
        fisMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.wlanControllerActionPerformed(selectedNode, modelUpdate);
            }
        });
        this.add(fisMenuItem);

        addSeparator();
        // Visible in the ACS branch, hidden in the controller-services branch and for Leo nodes.
        channelAllocationMenuItem.setText(ControllerGuiUtils.getBundleString("AP_Channel_Settings"));
        channelAllocationMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.apChannelActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(channelAllocationMenuItem);

        coverageMenuItem.setText(ControllerGuiUtils.getBundleString("AP_Coverage_Gap_Detection"));
        coverageMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.coverageComputationActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(coverageMenuItem);

        // Follows the same visibility as ctrlMeshTunMenuItem and needs controllerMode to be
        // enabled.
        importCtrlMeshTunnelConfig.setText(ControllerGuiUtils.getBundleString("Import_Controller-Mesh_Tunnel_Configuration_from_this_Controller"));
        importCtrlMeshTunnelConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.importCtrlToGwsTunnelActionPerformed(selectedNode, modelUpdate);
            }
        });
        this.add(importCtrlMeshTunnelConfig);

        /* adding the upgrade menu */
        addSeparator();

        // Enabled from ctrlMenuEnabled alone, so it stays usable on a standby controller.
        ctrlUpgradeMenuItem.setText(ControllerGuiUtils.getBundleString("Controller_Upgrade_Configuration"));
        ctrlUpgradeMenuItem.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.ctrlUpgradeActionPerformed(selectedNode, modelUpdate);

            }
        });
        add(ctrlUpgradeMenuItem);


        addSeparator();
        // setSelectedControllerNode never changes this item, so it stays visible and enabled for
        // every selected node.
        ctrlRefreshMenuItem.setText(ControllerGuiUtils.getBundleString("Refresh_configuration_for_this_Controller_..."));
        ctrlRefreshMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ControllerActionListenerCollection.refreshConfigFromController(selectedNode, modelUpdate);
            }
        });
        add(ctrlRefreshMenuItem);


        // Reboot and factory reset depend only on ctrlMenuEnabled, not on the active-controller
        // flag.
        ctrlNodeRebootMenuItem.setText(ControllerGuiUtils.getBundleString("Reboot_this_Controller_..."));
        ctrlNodeRebootMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.rebootControllerActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(ctrlNodeRebootMenuItem);

        factoryDefaultMenuItem.setText(ControllerGuiUtils.getBundleString("Factory_reset_this_Controller_..."));
        factoryDefaultMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.factoryResetControllerActionPerformed(selectedNode, modelUpdate);
            }
        });
        add(factoryDefaultMenuItem);

		/* storing and restoring controller configuration */
        addSeparator();

        importCtrlConfig.setText(ControllerGuiUtils.getBundleString("Backup_config_from_controller"));
        importCtrlConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        applyCtrlConfig.setText(ControllerGuiUtils.getBundleString("Restore_config_to_controller"));
        applyCtrlConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.restoreCtrlConfigActionPerformed(selectedNode, modelUpdate);
            }
        });

        // The import and apply configuration items are not in the enable logic, so they stay
        // enabled for every node.
        importControllerConfig.setText(ControllerGuiUtils.getBundleString("Import_configuration_from_controller"));
        importControllerConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.importCtrlConfigActionPerformed(selectedNode, modelUpdate);
            }
        });
        this.add(importControllerConfig);

        applyControllerConfig.setText(ControllerGuiUtils.getBundleString("Apply_configuration_to_controller"));
        applyControllerConfig.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.applyCtrlConfigActionPerformed(selectedNode, modelUpdate);
            }
        });
        this.add(applyControllerConfig);


        addSeparator();
        // Wrapping the info panel in a submenu shows the summary only when the user hovers over
        // it.
        JMenu summarySubMenu = new JMenu(ControllerGuiUtils.getBundleString("Controller_Summary"));
        summaryPanel = new ControllerInfoPanel();
        summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
        summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
        summarySubMenu.add(summaryPanel);
        add(summarySubMenu);
    }

    // This method when called will update the information displayed in the fields of the PopupMenu
    public void updateFields() {
        // Does nothing until a node has been selected; calling it after setSelectedControllerNode
        // fills the panel for that node.
        if (selectedNode != null) {
            summaryPanel.setValues(selectedNode);
        }
    }

    /**
     * Selects the node and refreshes the whole menu. The initializer must run before the enable
     * statements below because they read the flags it sets. With null, the title and initializers
     * are skipped and the enable states are recomputed from flags left over from the previous
     * node.
     */
    public void setSelectedControllerNode(ControllerNode selectedNode) {
        this.selectedNode = selectedNode;

        if (selectedNode != null) {
            // For a node whose unique string is X, the label reads X in double quotes, a space,
            // then the localized "Settings" text.
            String nodeName = selectedNode.toUniqueString();
            titleLabel.setText("\"" + nodeName + "\" "
                    + Utils.getBundleString("Settings"));
        }

        // Leo gateway and Leo standalone mobility controllers share one initializer, and every
        // other node uses the generic one.
        if (selectedNode != null) {
            if (selectedNode.getControllerSysConfig().isLeoGatewayController()
                    || selectedNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
                initializeLeoGwControllerNodeMenu(selectedNode);
            } else {
                initializeSelectedNodeMenu(selectedNode);
            }
        }
        // Each item ANDs ctrlMenuEnabled with further flags. For example, a node that is up, holds
        // the RW lock, is active and has op mode 1 gets mesh tunnel and import-tunnel enabled; if
        // its op mode is 2, controllerMode is false and both are disabled.
        ipSettingsMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        mgmtVlanSettingsMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        reconfigureNodeAsLeo.setEnabled(this.ctrlMenuEnabled);
        // redundancyEnabled is assigned only by the Leo initializer; for other nodes the item is
        // hidden, so the stale value has no visible effect.
        redundancyCfg.setEnabled(this.ctrlMenuEnabled && this.redundancyEnabled);
        ctrlMeshTunMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController && this.controllerMode);
        // Requires all four conditions. For non-Leo nodes validGwServer is forced true, so the
        // bridge item depends only on the first three.
        meshBridgeMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController && this.controllerMode && this.validGwServer);
        importCtrlMeshTunnelConfig.setEnabled(this.ctrlMenuEnabled && isActiveController && this.controllerMode);
        ctrlIdMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        ctrlNodeNameMenuItem.setEnabled(this.ctrlMenuEnabled);
        ctrlApModeMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        ctrlUpgradeMenuItem.setEnabled(this.ctrlMenuEnabled);
        apsAssociatedMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        apStationHistoryMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        channelAllocationMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        ctrlNodeRebootMenuItem.setEnabled(this.ctrlMenuEnabled);
        factoryDefaultMenuItem.setEnabled(this.ctrlMenuEnabled);
        applyCtrlConfig.setEnabled(this.ctrlMenuEnabled && isActiveController);
        importCtrlConfig.setEnabled(this.ctrlMenuEnabled && isActiveController);
        locationMenuItem.setEnabled(this.ctrlMenuEnabled);
        acsServicesMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        acsVlanMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        coverageMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        fisMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);
        // Enabled only when no gateway server is valid, so for non-Leo nodes, where validGwServer
        // is true, it is always disabled, and it is hidden there anyway.
        setCc.setEnabled(this.ctrlMenuEnabled && isActiveController && this.controllerMode && !this.validGwServer);
        cisMenuItem.setEnabled(this.ctrlMenuEnabled && isActiveController);

    }

    /**
     * Sets up the menu for a Leo gateway or standalone mobility node. It computes
     * isActiveController, controllerMode, ctrlMenuEnabled, validGwServer and redundancyEnabled,
     * and rebuilds the per-mesh submenu. The node must be non-null, since its configuration is
     * dereferenced at once.
     */
    public void initializeLeoGwControllerNodeMenu(ControllerNode selectedNode) {
        // Hides the ACS and controller-service items that belong only to the generic initializer's
        // branches.
        acsServicesMenuItem.setVisible(false);
        acsVlanMenuItem.setVisible(false);
        coverageMenuItem.setVisible(false);

        //init for controller-gw
        ctrlMeshTunMenuItem.setVisible(false);
        importCtrlMeshTunnelConfig.setVisible(false);
        ctrlApModeMenuItem.setVisible(false);
        channelAllocationMenuItem.setVisible(false);
        fisMenuItem.setVisible(false);

        // A gateway controller gets the mesh submenu, bridge, country code and CIS items; a
        // standalone mobility controller gets none of them.
        if (selectedNode.getControllerSysConfig().isLeoGatewayController()) {
            ctrlMeshSubMenu.setVisible(true);
            meshBridgeMenuItem.setVisible(true);
            applyMwc.setVisible(true);
            setMwc.setVisible(true);
            setCc.setVisible(true);
            cisMenuItem.setVisible(true);
        } else {
            ctrlMeshSubMenu.setVisible(false);
            meshBridgeMenuItem.setVisible(false);
            applyMwc.setVisible(false);
            setMwc.setVisible(false);
            setCc.setVisible(false);
            cisMenuItem.setVisible(false);
        }

        // Unlike the generic initializer, this takes the active flag from the node, so standby Leo
        // controllers have most items disabled.
        isActiveController = selectedNode.isActiveController();
        this.reconfigureNodeAsLeo.setVisible(true);
        this.redundancyCfg.setVisible(true);
        NmsControllerPanel nmsCtrlPanel = null;
        byte controllerOpMode = 1;
        // The initial 1 is always overwritten by the node's AP tunnel op mode.
        controllerOpMode = selectedNode.getControllerSysConfig().getControllerApTunnelInfo().getControllerApOpMode();
        controllerMode = (1 == controllerOpMode);
        ControllerSysConfig csc = selectedNode.getControllerSysConfig();
        int ctrlId = NmsMainPanel.getInstance().getCurCtrlId();
        nmsCtrlPanel = NmsMainPanel.getInstance().getControllerPane(ctrlId);
        // The panel is looked up by the main panel's current controller id. haveRwLock is
        // evaluated only when the node is up, because of the && short-circuit.
        ctrlMenuEnabled = (selectedNode.isCtrlNodeUp() && nmsCtrlPanel
                .haveRwLock());

        // Reset before the loop ORs in each mesh's result, so a previous node's value cannot leak
        // in.
        this.validGwServer = false;
        final ControllerNode ctrlNode = selectedNode;

        // Clearing first keeps repeated calls from appending duplicate mesh entries.
        ctrlMeshSubMenu.removeAll();

        // One group of items per mesh id. With an empty mesh map the submenu stays empty and
        // validGwServer stays false.
        for (
                final String meshId : csc.getControllerMeshMap()
                .keySet()) {

            final boolean meshValidGwServer = csc.getControllerMeshInfo(meshId).getCtrlMeshServerConfig().isValidGatewayServer();
            // Accumulates across meshes: for meshes A (invalid) and B (valid), the result is
            // false, then true, so validGwServer ends true.
            validGwServer |= meshValidGwServer;

            // New items are created each iteration so that each mesh's listeners capture their own
            // meshId.
            applyMwc = new JMenuItem(new ImageIcon(
                    ImageCollectionManager.getImage(72)));
            setMwc = new JMenuItem(new ImageIcon(
                    ImageCollectionManager.getImage(23)));
            ctrlGwayTunMenuItem = new JMenuItem(new ImageIcon(
                    ImageCollectionManager.getImage(21)));

            ctrlGwayTunMenuItem.setText(ControllerGuiUtils.getBundleString("Gateway_Server_Configuration") + "...");
            ctrlGwayTunMenuItem
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            // meshId and ctrlNode are captured when the item is built, so the
                            // handler targets that mesh of this node even if another node is
                            // selected later.
                            ControllerActionListenerCollection.controllerGwayServerConfigActionPerformed(meshId, ctrlNode, modelUpdate);
                        }
                    });
            ctrlMeshSubMenu.add(ctrlGwayTunMenuItem);

            setMwc.setText(ControllerGuiUtils.getBundleString("Mesh_Wide_Configuration_..."));
            setMwc
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            ControllerActionListenerCollection.setMWCActionPerformed(meshId, ctrlNode, modelUpdate);
                        }
                    });
            ctrlMeshSubMenu.add(setMwc);


            applyMwc.setText(ControllerGuiUtils
                    .getBundleString("Apply_Mesh_Wide_Configuration_..."));
            applyMwc
                    .addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            ControllerActionListenerCollection.applyMWCActionPerformed(meshId, ctrlNode, modelUpdate);
                        }
                    });
            ctrlMeshSubMenu.add(applyMwc);


            // These enable states are set inside the loop. The mesh-wide items test whether the
            // current mesh itself has a valid gateway server.
            ctrlGwayTunMenuItem.setEnabled(ctrlMenuEnabled
                    && controllerMode && isActiveController);
            applyMwc.setEnabled(ctrlMenuEnabled
                    && controllerMode && !meshValidGwServer && isActiveController);
            setMwc.setEnabled(ctrlMenuEnabled
                    && controllerMode && !meshValidGwServer && isActiveController);
        }
        // Standalone mobility controllers always allow redundancy configuration; gateway
        // controllers allow it only if at least one mesh has a valid gateway server.
        if (csc.isLeoStandAloneApMobilityController()) {
            this.redundancyEnabled = true;
        } else {
            this.redundancyEnabled = validGwServer;
        }
    }

    /**
     * Sets up the menu for any node that is not a Leo controller. It hides the Leo-only items,
     * fixes validGwServer and isActiveController to true, and chooses between a
     * controller-services layout and an ACS layout from the model number and op mode.
     */
    public void initializeSelectedNodeMenu(ControllerNode selectedNode) {
        byte controllerOpMode = 1;
        NmsControllerPanel nmsCtrlPanel = null;

        // Hides every Leo-only item, so none of them appears for generic nodes.
        ctrlMeshSubMenu.setVisible(false);
        reconfigureNodeAsLeo.setVisible(false);
        applyMwc.setVisible(false);
        setMwc.setVisible(false);
        setCc.setVisible(false);
        redundancyCfg.setVisible(false);
        cisMenuItem.setVisible(false);

        // Forcing both to true lets the enable statements depend only on ctrlMenuEnabled and
        // controllerMode for these nodes.
        validGwServer = true;
        isActiveController = true;
        int modelNo = -1;
        // The surrounding null check mirrors the one in setSelectedControllerNode. With null, only
        // the hiding above, validGwServer and isActiveController take effect.
        if (selectedNode != null) {
            controllerOpMode = selectedNode.getControllerSysConfig().getControllerApTunnelInfo().getControllerApOpMode();

            controllerMode = (1 == controllerOpMode);

            int ctrlId = NmsMainPanel.getInstance().getCurCtrlId();
            nmsCtrlPanel = NmsMainPanel.getInstance().getControllerPane(ctrlId);

            // True for model number 2014 or op mode 2. For example, model 2008 with op mode 2 sets
            // this flag and ctrlServicesMenuEnabled together, and the first branch below wins.
            acsServicesMenuEnabled = (selectedNode.getControllerSysConfig().getControllerMiscConfig().getIntModelNo() == 2014)
                    || (2 == controllerOpMode);

            // True for model numbers 2008 and 2025.
            ctrlServicesMenuEnabled = ((selectedNode.getControllerSysConfig().getControllerMiscConfig().getIntModelNo() == 2008)
                    || (selectedNode.getControllerSysConfig().getControllerMiscConfig().getIntModelNo() == 2025));
            // Same rule as the Leo initializer: the node is up and the current controller pane
            // holds the RW lock.
            ctrlMenuEnabled = (selectedNode.isCtrlNodeUp() && nmsCtrlPanel
                    .haveRwLock());
            modelNo = selectedNode.getControllerSysConfig().getControllerMiscConfig().getIntModelNo();
        }

        // The controller-services layout takes priority. If neither flag is set, visibility of
        // these items is left as the previous call set it.
        if (ctrlServicesMenuEnabled) {
            ctrlMeshTunMenuItem.setVisible(ctrlServicesMenuEnabled);
            meshBridgeMenuItem.setVisible(ctrlServicesMenuEnabled);
            importCtrlMeshTunnelConfig.setVisible(ctrlServicesMenuEnabled);
            // Within the controller-services layout, the AP mode item is shown only for model
            // 2008; for model 2025 it is hidden.
            if (modelNo == 2008) {
                ctrlApModeMenuItem.setVisible(true);
            } else {
                ctrlApModeMenuItem.setVisible(false);
            }
            fisMenuItem.setVisible(ctrlServicesMenuEnabled);
            channelAllocationMenuItem.setVisible(!ctrlServicesMenuEnabled);

            acsServicesMenuItem.setVisible(!ctrlServicesMenuEnabled);
            acsVlanMenuItem.setVisible(!ctrlServicesMenuEnabled);
            coverageMenuItem.setVisible(!ctrlServicesMenuEnabled);
        } else if (acsServicesMenuEnabled) {
            ctrlMeshTunMenuItem.setVisible(!acsServicesMenuEnabled);
            meshBridgeMenuItem.setVisible(!acsServicesMenuEnabled);
            importCtrlMeshTunnelConfig.setVisible(!acsServicesMenuEnabled);
            if (modelNo == 2025) {
                ctrlApModeMenuItem.setVisible(false);
            } else {
                ctrlApModeMenuItem.setVisible(!acsServicesMenuEnabled);
            }
            fisMenuItem.setVisible(!acsServicesMenuEnabled);
            channelAllocationMenuItem.setVisible(acsServicesMenuEnabled);
            acsServicesMenuItem.setVisible(acsServicesMenuEnabled);
            acsVlanMenuItem.setVisible(acsServicesMenuEnabled);
            coverageMenuItem.setVisible(acsServicesMenuEnabled);
        }
    }
    /**
     * Set only by initializeLeoGwControllerNodeMenu and read for redundancyCfg's enable state.
     */
    private boolean redundancyEnabled = false;
    /**
     * True only when the node is up and the RW lock is held; every enable statement requires it.
     */
    private boolean ctrlMenuEnabled = false;
    /**
     * True when the controller AP op mode equals 1.
     */
    private boolean controllerMode = false;
    /**
     * For Leo nodes, true if any mesh has a valid gateway server; for other nodes, always true.
     */
    private boolean validGwServer = false;
    /**
     * Chooses the ACS layout in initializeSelectedNodeMenu when the controller-services layout
     * does not apply.
     */
    private boolean acsServicesMenuEnabled = false;
    /**
     * Chooses the controller-services layout and takes priority over acsServicesMenuEnabled.
     */
    private boolean ctrlServicesMenuEnabled = false;
    /**
     * Starts true, is assigned from the node in initializeLeoGwControllerNodeMenu and is set to
     * true in initializeSelectedNodeMenu.
     */
    private boolean isActiveController = true;
}
