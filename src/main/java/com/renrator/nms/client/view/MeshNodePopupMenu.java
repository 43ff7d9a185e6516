/*
 * Builds and drives the right-click popup menu for a node in a mesh view. The constructor loads
 * the mesh's node collection, creates every item, lays the items out in menuItemsMap and adds them
 * to the menu. Each time a node is selected, setSelectedNode sets the Taurus, Gemini or Leo popup
 * type and rebuilds the menu for that type. It then works out, from the node's state and stored
 * configuration, which items are enabled, visible and how they are labelled. actionPerformed sends
 * a clicked item to its handler. Flags set during selection are read by later selection steps and
 * by clicks, so the call order in setSelectedNode matters.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.FtNmsErrorCheck;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.infodisplay.NmsInfoPanel;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NewGatewayServerConfigTools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MeshNodePopupMenu extends RenratorNodePopupMenu {

    /**
     * Items created for every node type; actionPerformed tells them apart by object identity, not
     * by label.
     */
    private JMenuItem changeTPower;
    private JMenuItem portConfig;
    private JMenuItem nodeType;
    private JMenuItem qos;
    private JMenuItem statistics;

    /**
     * Items created with the placeholder text "ToolTipText" get their real text and tooltip per
     * node in setCommonMenuItemsText.
     */
    private JMenuItem configureNodeAsGwSrv;
    private JMenuItem deleteNode;
    private JMenuItem accessPoint;
    private JMenuItem mdpMenuItem;
    private JMenuItem syncToStandBy;
    private JMenuItem syncFromStandBy;
    private JMenuItem applyCtrlTunnelConfig;
    private JMenuItem viewCtrlMeshTunnelConfig;
    private JMenuItem viewMobileNodeHistory;
    private JMenuItem telnetMenuItem;
    private JMenuItem hybridVlanMenu;
    private JMenuItem gwsTunnelSettingMenu;
    private JMenuItem linearRedundancyMenu;
    private JMenuItem recoverNode;
    /**
     * Rebuilt on each selection with one entry per other up, non-Taurus node in nc; stays disabled
     * when no such node exists.
     */
    private JMenu diagnosticSubMenu;
    /**
     * Rebuilt on each selection with one entry per neighbor returned by getMismatchNeighbors.
     */
    private JMenu upgradeSubMenu;

    private JMenu summarySubMenu;
    /**
     * Sole child of summarySubMenu; updateFields fills it from the selected node.
     */
    private NmsInfoPanel summaryPanel;
    /**
     * Mesh given at construction and used only to fetch nc; actionPerformed reads the current mesh
     * from NmsView instead.
     */
    private int currentMeshId;
    /**
     * Node collection of the construction mesh; used for mismatch neighbors, the diagnostic target
     * list and the tunnel-IP lookup of gateway interfaces.
     */
    private NmsNodeCollection nc;
    /**
     * These four flags are written by setEnableDisableCommonMenuItems or setCommonMenuItemsText
     * and read by later steps, so their values always reflect the last selected node.
     */
    private boolean linearRedundancyMenuEnabled;
    private boolean hybridVlanMenuEnabled;
    private boolean commonNodeMenuItemsEnabled;
    /**
     * True when the node's MDP mode is 0; actionPerformed requests the opposite state, and the
     * item's label and icon follow it.
     */
    private boolean mdpEnabled;

    /**
     * Per-node configuration findings, reset or recomputed on every selection; together they
     * decide whether hybrid VLAN is offered.
     */
    private boolean isHybridVlanConfigured;
    private boolean isLinearRedundancyConfigured;
    private boolean isEthernetShortcutConfigured;
    private boolean isControllerModeConfigured;

    /**
     * Always null; each map entry holding it marks a boundary between item groups, and
     * setSelectedNode skips null entries when disabling.
     */
    private JMenuItem separatorMenuItem = null;

    /**
     * On a RemoteException the constructor returns before any item is created or mapped, so the
     * menu stays empty.
     */
    public MeshNodePopupMenu(int meshId, IModelUpdate modelUpdate) {
        super(MESH_NODE_POPUP_MENU, modelUpdate);
        this.currentMeshId = meshId;
        try {
            nc = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            return;
        }

        // Items must exist before they are mapped, and the map must be complete before its entries
        // are added to the menu.
        initPopupMenus();
        createPopupMenuMap();
        addMenuItems(this);
    }

    @Override
    protected void initPopupMenus() {
        initializeCommomMeshNodePopupMenuItems();
        initGeminiMeshNodeSpecificPopupMenuItems();
        initializeLeoMeshNodeSpecificPopupMenuItems();
        initSummarayPanel();
    }

    @Override
    protected void createPopupMenuMap() {
        addCommonNodePopupMenuItems();
        // Taurus nodes get only the common items, Gemini nodes get the common and Gemini items,
        // and Leo nodes get all three sets, the Leo set currently adding nothing.
        if (getMeshNodeType() != TAURUS_MESH_NODE_POPUP) {
            addGeminiNodePopupMenuItems();
        }
        if (getMeshNodeType() == LEO_MESH_NODE_POPUP) {
            addLeoNodePopupMenuItems();
        }
    }

    private void initializeCommomMeshNodePopupMenuItems() {

        nodeType = makePopupMenuItem(184, Utils.getBundleString("HotPort_Type") + "...", this);
        qos = makePopupMenuItem(110, Utils.getBundleString("Node_QoS") + "...", this);
        statistics = makePopupMenuItem(39, Utils.getBundleString("Statistics") + "...", this);
        portConfig = makePopupMenuItem(37, Utils.getBundleString("Port_Configuration_..."), this);
        changeTPower = makePopupMenuItem(41, Utils.getBundleString("Change_Transmit_Power_..."), this);
        // The text set here is replaced in setCommonMenuItemsText, which picks it from the
        // selected node's gateway role.
        configureNodeAsGwSrv = makePopupMenuItem(21, "ToolTipText", this);
        deleteNode = makePopupMenuItem(75, Utils.getBundleString("Delete_this_HotPort_from_Nms_..."), this);
        recoverNode = makePopupMenuItem(100, Utils.getBundleString("Attempt_to_recover_neighbor_nodes"), this);
        accessPoint = makePopupMenuItem(107, Utils.getBundleString("Access_Point_Configuration_for_this_Hotport..."), this);
        // No node is selected yet, so mdpEnabled is false and the label reads Enable until
        // setCommonMenuItemsText sets it from the node.
        mdpMenuItem = makePopupMenuItem(120, (mdpEnabled ? Utils.getBundleString("Disable") : Utils.getBundleString("Enable")) + " " + Utils.getBundleString("Integrated_Access_Points"), this);
        syncToStandBy = makePopupMenuItem(21, "ToolTipText", this);
        syncFromStandBy = makePopupMenuItem(21, "ToolTipText", this);
        applyCtrlTunnelConfig = makePopupMenuItem(72, "ToolTipText", this);
        viewCtrlMeshTunnelConfig = makePopupMenuItem(21, "ToolTipText", this);
        viewMobileNodeHistory = makePopupMenuItem(108, ControllerGuiUtils.getBundleString("Mobility_History") + "...", this);
        telnetMenuItem = makePopupMenuItem(250, Utils.getBundleString("Telnet_Shell"), this);
        gwsTunnelSettingMenu = makePopupMenuItem(21, "ToolTipText", this);

        upgradeSubMenu = new JMenu("Upgrade incompatible neighbor node");
        upgradeSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(26)));
    }

    private void initializeLeoMeshNodeSpecificPopupMenuItems() {
    }

    private void initGeminiMeshNodeSpecificPopupMenuItems() {
        // Created for every type but mapped only for non-Taurus nodes; actionPerformed still
        // checks for them by identity.
        hybridVlanMenu = makePopupMenuItem(27,
                Utils.getBundleString("Hybrid_VLAN_Configuration") + "...", this);
        linearRedundancyMenu = makePopupMenuItem(251, "ToolTipText", this);
        diagnosticSubMenu = new JMenu("Run Diagnostic Tests");
        diagnosticSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(24)));
    }

    /**
     * The puts follow the menu layout from top to bottom. The Gemini additions are placed relative
     * to nodeType, gwsTunnelSettingMenu and telnetMenuItem, so those items must be mapped here
     * first.
     */
    private void addCommonNodePopupMenuItems() {
        menuItemsMap.put(
                getNewMapIndex(),
                titlePanel);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                renameNode);
        menuItemsMap.put(
                getNewMapIndex(),
                nodeLocation);
        menuItemsMap.put(
                getNewMapIndex(),
                nodeType);
        menuItemsMap.put(
                getNewMapIndex(),
                portConfig);
        menuItemsMap.put(
                getNewMapIndex(),
                changeTPower);
        menuItemsMap.put(
                getNewMapIndex(),
                qos);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                statistics);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                rebootNode);
        menuItemsMap.put(
                getNewMapIndex(),
                moveNode);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                accessPoint);
        menuItemsMap.put(
                getNewMapIndex(),
                mdpMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                configureNodeAsGwSrv);
        menuItemsMap.put(
                getNewMapIndex(),
                gwsTunnelSettingMenu);
        menuItemsMap.put(
                getNewMapIndex(),
                syncToStandBy);
        menuItemsMap.put(
                getNewMapIndex(),
                syncFromStandBy);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                applyCtrlTunnelConfig);
        menuItemsMap.put(
                getNewMapIndex(),
                viewCtrlMeshTunnelConfig);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                refreshNode);
        menuItemsMap.put(
                getNewMapIndex(),
                recoverNode);
        menuItemsMap.put(
                getNewMapIndex(),
                upgradeSubMenu);
        menuItemsMap.put(
                getNewMapIndex(),
                deleteNode);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                importNodeCfg);
        menuItemsMap.put(
                getNewMapIndex(),
                applyNodeCfg);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                viewMobileNodeHistory);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                telnetMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                separatorMenuItem);
        menuItemsMap.put(
                getNewMapIndex(),
                summarySubMenu);
    }

    /**
     * Places hybrid VLAN right after the node type item, linear redundancy after the gateway
     * tunnel settings item, and the diagnostic submenu just before telnet.
     */
    private void addGeminiNodePopupMenuItems() {
        addPopupAfterThis(hybridVlanMenu, nodeType);
        addPopupAfterThis(linearRedundancyMenu, gwsTunnelSettingMenu);
        addPopupBeforeThis(diagnosticSubMenu, telnetMenuItem);
    }

    private void addLeoNodePopupMenuItems() {
    }

    @Override
    protected void initSummarayPanel() {
            // The summary submenu holds only the info panel, so hovering it shows the node summary
            // instead of further items.
            summarySubMenu = new JMenu(Utils.getBundleString("Node_Summary"));
            summaryPanel = new NmsInfoPanel();
            summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
            summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
            summarySubMenu.add(summaryPanel);
    }

    @Override
    public void updateFields() {
        // selectedNode must be an NmsNode here, as set by setSelectedNode.
        summaryPanel.setValues((NmsNode) selectedNode);
    }

    @Override
    protected void clearFields() {
        // Rebuilds the menu from scratch for the current popup type; setSelectedNode calls it
        // after setting the type, so the layout matches the newly selected node.
        removeAll();
        menuItemsMap.clear();
        createPopupMenuMap();
        addMenuItems(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Base-class handling runs first. The identity checks below match only this class's
        // fields, so an event from any other source passes through them without effect.
        super.actionPerformed(e);
        if (e.getSource() instanceof JMenuItem) {

            JMenuItem menuItem = (JMenuItem) e.getSource();
            // Uses the mesh shown at click time, which may differ from the field of the same name
            // set at construction.
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
            NmsNode nmsNode = (NmsNode) selectedNode;

            if (menuItem == nodeType) {
                RenratorActionListenerCollection.nodeTypeActionPerformed(nmsNode, modelUpdate);
            } else if (menuItem == hybridVlanMenu) {
                RenratorActionListenerCollection.hybridVlanConfigActionPerformed(nmsNode, modelUpdate);
            } else if (menuItem == portConfig) {
                RenratorActionListenerCollection.portConfigActionPerformed(nmsNode, modelUpdate);
            } else if (menuItem == changeTPower) {
                RenratorActionListenerCollection.radioConfigActionPerformed(nmsNode, modelUpdate);
            } else if (menuItem == qos) {
                RenratorActionListenerCollection.nodeQosActionPerformed(nmsNode, modelUpdate);
            } else if (menuItem == statistics) {
                RenratorActionListenerCollection.statisticsActionPerformed(nmsNode, modelUpdate);
            } else if (menuItem == accessPoint) {
                RenratorActionListenerCollection.ApConfigurationPerNode(nmsNode, null);
            } else if (menuItem == mdpMenuItem) {
                // Passes the inverse of the current state. For example, MDP mode 0 gives
                // mdpEnabled true, the label reads Disable, and false is requested.
                RenratorActionListenerCollection.enableDisableMdpActionPerformed(!mdpEnabled, currentMeshId, nmsNode, modelUpdate);
            } else if (menuItem == configureNodeAsGwSrv) {
                RenratorActionListenerCollection.configureAsGwSrvActionPerformed(currentMeshId, nmsNode, modelUpdate);
            } else if (menuItem == gwsTunnelSettingMenu) {
                // Taurus nodes always open gateway group settings; other nodes open server or
                // interface settings depending on isGwServer.
                if (nmsNode instanceof TaurusNmsNode) {
                    RenratorActionListenerCollection.configureTaurusGatewayGroupsActionPerformed(modelUpdate);
                } else {
                    if (nmsNode.isGwServer()) {
                        RenratorActionListenerCollection.configureGatewayServerActionPerformed(nmsNode, modelUpdate);
                    } else {
                        RenratorActionListenerCollection.configureGatewayInterfaceActionPerformed(nmsNode, modelUpdate);
                    }
                }
            } else if (menuItem == linearRedundancyMenu) {
                // A click on a node that is not a gateway server does nothing.
                if (nmsNode.isGwServer()) {
                    RenratorActionListenerCollection.configureLinearRedundancyActionPerformed(modelUpdate);
                }
            } else if (menuItem == syncToStandBy) {
                FtNmsErrorCheck.syncActiveGwsToStandBy(currentMeshId, nmsNode, modelUpdate);
            } else if (menuItem == syncFromStandBy) {
                FtNmsErrorCheck.syncActiveGwsFromStandBy(currentMeshId, nmsNode, modelUpdate);
            } else if (menuItem == applyCtrlTunnelConfig) {
                ControllerActionListenerCollection.applyCtrlToGwsTunnelActionPerformed(currentMeshId, nmsNode,
                        modelUpdate);
            } else if (menuItem == viewCtrlMeshTunnelConfig) {
                RenratorActionListenerCollection.viewControllerMeshTunnelConfigActionPerformed(nmsNode, modelUpdate);
            } else if (menuItem == recoverNode) {
                RenratorActionListenerCollection.recoverLostNodesActionPerformed(currentMeshId, nmsNode, modelUpdate);
            } else if (menuItem == deleteNode) {
                RenratorActionListenerCollection.deleteNodeActionPerformed(nmsNode, modelUpdate);
            } else if (menuItem == viewMobileNodeHistory) {
                RenratorActionListenerCollection.viewMobileNodeHistoryPanel(nmsNode, modelUpdate);
            } else if ( menuItem == telnetMenuItem) {
                RenratorActionListenerCollection.telnetActionPerformed(currentMeshId, nmsNode, modelUpdate);
            }
        }
    }

    /**
     * Records the node, picks the popup type, then either disables everything for a null node or
     * rebuilds and configures the menu.
     */
    public void setSelectedNode(Object node, String titleName) {
        selectedNode = node;

        // A node of any other type leaves the previous popup type in place.
        if (node instanceof TaurusNmsNode) {
            setMeshNodeType(TAURUS_MESH_NODE_POPUP);
        } else if (node instanceof GeminiNmsNode) {
            setMeshNodeType(GEMINI_MESH_NODE_POPUP);
        } else if (node instanceof LeoNmsNode) {
            setMeshNodeType(LEO_MESH_NODE_POPUP);
        }

        NmsNode nmsNode = (NmsNode) selectedNode;
        // With no node the menu is not rebuilt; every mapped component is disabled, and the null
        // separator entries are skipped.
        if (nmsNode == null) {
            for (Object obj : menuItemsMap.values()) {
                if (obj != null) {
                    Component c = (Component) obj;
                    c.setEnabled(false);
                }
            }
        } else {
            // The order is required: clearFields needs the type just set, the enable step computes
            // the flags, the text step sets mdpEnabled, and the Gemini step reads
            // hybridVlanMenuEnabled, linearRedundancyMenuEnabled and commonNodeMenuItemsEnabled.
            clearFields();
            setEnableDisableCommonMenuItems(nmsNode, titleName);
            setCommonMenuItemsText(nmsNode);
            if (getMeshNodeType() != TAURUS_MESH_NODE_POPUP) {
                setSelectedGeminiNmsNode(nmsNode);
            }
            if (getMeshNodeType() == LEO_MESH_NODE_POPUP) {
                setSelectedLeoNmsNode(nmsNode);
            }
            summarySubMenu.setEnabled(true);
        }
    }

    @Override
    public void setSelectedNode(Object node) {
        setSelectedNode(node, null);
    }

    /**
     * Sets the title, then derives a set of boolean conditions from node state and configuration
     * and applies them to the items' enabled and visible states. It also refills the upgrade
     * submenu.
     */
    private void setEnableDisableCommonMenuItems(NmsNode node, String titleName) {
        if (titleName == null) {
            titleLabel.setText("\"" + node + "\" " + Utils.getBundleString("Settings"));
        } else {
            titleLabel.setText("\"" + titleName + "\" " + Utils.getBundleString("Settings"));
        }

        NmsMeshPanel nmsMeshPanel = null;
        if (node != null) {
            int meshId = NmsMainPanel.getInstance().getCurMeshId();
            nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
        }

        // Requires the node to be up and the mesh panel to hold the read-write lock. Almost every
        // condition below is ANDed with this, so a down node or a missing lock disables most
        // items.
        commonNodeMenuItemsEnabled = node != null &&
                node.isNodeUp() &&
                nmsMeshPanel.haveRwLock();

        boolean geminiNodeMenuItemsEnabled = commonNodeMenuItemsEnabled && node.isGeminiNode();
        boolean leoNodeMenuItemsEnabled = commonNodeMenuItemsEnabled && node.isLeoNode();
        boolean nonGwsNodeSpecificButtonsEnabled = commonNodeMenuItemsEnabled && !node.isGwServer();
        boolean nonGwsAndNonMobileNodeMenuEnabled = nonGwsNodeSpecificButtonsEnabled && !node.isMobileNode();
        boolean bridgeButtonEnabled = commonNodeMenuItemsEnabled && node.isBridgeNode();
        boolean nonGwsNonMobileNonBridgeMenuEnabled = nonGwsAndNonMobileNodeMenuEnabled && !node.isBridgeNode();
        boolean mobileNodeSpecificMenuEnabled = commonNodeMenuItemsEnabled && node.isMobileNode();
        boolean newGwSrvSettingsEnabled = commonNodeMenuItemsEnabled && node.useNewGwServerConfig();
        boolean configureGwsTunnelEnabled = commonNodeMenuItemsEnabled && !node.isBridgeNode()
                && !node.isMobileNode();
        boolean gwsSpecificMenuEnabled = commonNodeMenuItemsEnabled && node.isGwServer();
        boolean gwiSpecificMenuEnabled = false;

        // per-node flags are recomputed for every selection
        isHybridVlanConfigured = false;
        isEthernetShortcutConfigured = false;
        isLinearRedundancyConfigured = false;

        //To check if tunnels are configured on gateway interface.
        if (newGwSrvSettingsEnabled) {
            // With the new gateway config, a node counts as a gateway interface when its interface
            // config is valid. With the old config, any gateway server entry at all counts.
            gwiSpecificMenuEnabled = node.getNodeSysConfig().getNewGatewayInterfaceConfig().isValidGatewayIntf();
        } else {
            gwiSpecificMenuEnabled = (node.getNodeSysConfig().getGatewayServerConfig().size() > 0) ? true : false;
        }

        //check if Hybrid Vlan is configured for currently selected node.
        if (geminiNodeMenuItemsEnabled) {
            GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig) node.getNodeSysConfig();
            // Gemini nodes keep one hybrid VLAN state; a value of 1 counts as configured.
            isHybridVlanConfigured = (geminiNodeSysConfig.getGeminiMiscConfig().getHybridVlanState() == 1)
                    ? true : false;
        } else if (leoNodeMenuItemsEnabled) {
            LeoNodeSysConfig leoNodeSysConfig = (LeoNodeSysConfig) node.getNodeSysConfig();
            // Leo nodes have four hybrid trunks, and the OR accumulates, so any trunk equal to 1
            // counts. For example, trunk values 0,1,0,0 give true. The array needs at least four
            // entries.
            for (int i = 0; i < 4; i++) {
                isHybridVlanConfigured |= (leoNodeSysConfig.getHybridTrunk()[i].getTrunk() == 1) ? true : false;
            }
        }

        //check if ethernet-shortcut is configured for currently selected node.
        ArrayList<EthernetShortcutConfig> shortcuts = node.getNodeSysConfig().getEthernetShortcutConfig();
        // Stops at the first shortcut whose add flag is 1; one such shortcut is enough to block
        // hybrid VLAN on non-gateway-server nodes.
        for (EthernetShortcutConfig shortcut : shortcuts) {
            if (shortcut.getAddFlag() == 1) {
                isEthernetShortcutConfigured = true;
                break;
            }
        }

        // True only when the NMC integer model number equals 2004; it is used solely to turn QoS
        // off.
        boolean isCherryStone = (node != null &&
                node.getNodeSysConfig().getNmc().getIntModelNo() == 2004) ? true : false;

        // A Gemini node with a single radio cannot change its hotport type.
        boolean isSingleRadioGemini = ((node instanceof GeminiNmsNode) &&
                node.getNumRadios() == 1) ? true : false;

        // Statistics, refresh and telnet need only an up node, not the read-write lock.
        boolean nodeStatsButtonsEnabled = node != null && node.isNodeUp();

        // Delete is the inverse case: the node must be down, while the lock is still required.
        boolean deleteButtonEnabled = node != null &&
                !node.isNodeUp() &&
                nmsMeshPanel.haveRwLock();

        boolean configureAsGwSrvButtonEnabled = commonNodeMenuItemsEnabled && (node.canBeGWS() || node.isGwServer());

        boolean qosButtonEnabled = commonNodeMenuItemsEnabled && !isCherryStone && !node.isStandbyGwServer();

        // Sync items appear only for an active gateway server whose diagnostics topology reports
        // sync action 2; the null checks guard each step of that chain.
        boolean manualBulkSyncNeeded =
                commonNodeMenuItemsEnabled && node.isActiveGwServer() && node.getNodeSysDiagnostics() != null
                        && node.getNodeSysDiagnostics().getTopo() != null && node.getNodeSysDiagnostics().getTopo().getSyncAction() == 2;

        // Controller tunnel items are shown only on gateway servers and are hidden in static mode.
        boolean ctrlTunnelConfigEnabled =
                gwsSpecificMenuEnabled && !RenratorUtil.isModeStatic();

        // The hotport type is offered only to up, locked nodes that are not a gateway server,
        // mobile, bridge, single-radio Gemini, gateway interface or 900 MHz node, and only outside
        // static mode.
        boolean hotportTypeEnabled =
                (nonGwsNonMobileNonBridgeMenuEnabled && !isSingleRadioGemini && !gwiSpecificMenuEnabled && !node.is900MHzNode() && !RenratorUtil.isModeStatic());

        // Equivalent to not (mobile and controller mode): only mobile nodes in controller mode
        // cannot be moved.
        boolean moveNodeEnabled =
                commonNodeMenuItemsEnabled && (!node.isMobileNode() || (node.isMobileNode() && !node.isControllerMode()));

        // Linear redundancy is offered on Gemini or Leo active gateway servers using the new
        // config, and only while hybrid VLAN is not configured.
        linearRedundancyMenuEnabled = (geminiNodeMenuItemsEnabled || leoNodeMenuItemsEnabled) && gwsSpecificMenuEnabled && newGwSrvSettingsEnabled && (!node.isStandbyGwServer()) && !isHybridVlanConfigured;

        //check if linear redundancy is configured on same node.
        if (gwsSpecificMenuEnabled && newGwSrvSettingsEnabled) {
            // New config: each interface of a valid server config is resolved to a node in nc by
            // its tunnel IP; the first one found with a nonzero linear group state sets the flag.
            NewGatewayServerConfig gwSvrConfig = node.getNodeSysConfig().getNewGatewayServerConfig();
            if (gwSvrConfig.isValidGatewayServer()) {
                for (NewGatewayInterfaceConfig gwiConfig : gwSvrConfig.getGatewayInterfacesConfig()) {
                    NmsNode gwiNode = NewGatewayServerConfigTools.getNmsNodeForTunnelIp(gwiConfig.getIntfIp(), nc);
                    if (gwiNode != null && gwiNode.getNodeSysConfig().getLinearGrpConfig().getLgState() != 0) {
                        isLinearRedundancyConfigured = true;
                        break;
                    }
                }
            }
        } else if (gwsSpecificMenuEnabled && !newGwSrvSettingsEnabled) {
            // Old config: for each valid server entry, interfaces with add flag 1 whose node IP
            // equals the selected node's own IP are checked against the selected node's linear
            // group state. The break leaves only the innermost loop.
            ArrayList<GatewayServerConfig> gwSvrConfigArry = node.getNodeSysConfig().getGatewayServerConfig();
            for (byte i = 0; i < gwSvrConfigArry.size(); i++) {
                GatewayServerConfig gwConfig = gwSvrConfigArry.get(i);
                if (node.getNodeSysConfig().isValidGatewayServer(i)) {
                    for (byte j = 0; j < gwConfig.getSize(); j++) {
                        if (gwConfig.getIntfAddFlag(j) == 1) {
                            int nodeIp = gwConfig.getIntfNodeIp(j);
                            if (nodeIp == node.getNodeIp()
                                    && node.getNodeSysConfig().getLinearGrpConfig().getLgState() != 0) {
                                isLinearRedundancyConfigured = true;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // A roaming mode of 1 counts as controller mode; it blocks the gateway server route to
        // hybrid VLAN below.
        isControllerModeConfigured = node.getNodeSysConfig().getMc().getMmc().getRoamingMode() == 1;

        // Two routes enable hybrid VLAN on Gemini or Leo nodes. The first is a non-bridge,
        // non-interface, non-standby node with no ethernet shortcut and no linear redundancy. The
        // second is a gateway server outside controller mode. For example, a non-gateway node with
        // one added shortcut gets neither route and the item is disabled.
        hybridVlanMenuEnabled = (geminiNodeMenuItemsEnabled || leoNodeMenuItemsEnabled)
                && ((!bridgeButtonEnabled && !gwiSpecificMenuEnabled && !node.isStandbyGwServer()
                        && !isEthernetShortcutConfigured && !isLinearRedundancyConfigured)
                || (gwsSpecificMenuEnabled && !isControllerModeConfigured));

        // setCommonMenuItemsText runs after this and may show this item again for a gateway server
        // on the new config.
        gwsTunnelSettingMenu.setVisible(newGwSrvSettingsEnabled);
        changeTPower.setEnabled(node != null && !node.isGwServer() && commonNodeMenuItemsEnabled);
        portConfig.setEnabled(commonNodeMenuItemsEnabled);
        rebootNode.setEnabled(commonNodeMenuItemsEnabled);
        renameNode.setEnabled(commonNodeMenuItemsEnabled);
        nodeLocation.setEnabled(commonNodeMenuItemsEnabled);
        qos.setEnabled(qosButtonEnabled);
        statistics.setEnabled(nodeStatsButtonsEnabled);
        moveNode.setEnabled(moveNodeEnabled);
        importNodeCfg.setEnabled(commonNodeMenuItemsEnabled);
        applyNodeCfg.setEnabled(commonNodeMenuItemsEnabled);
        // Mobile nodes can never be switched into or out of the gateway server role from this
        // menu.
        configureNodeAsGwSrv.setEnabled(configureAsGwSrvButtonEnabled && !mobileNodeSpecificMenuEnabled);
        deleteNode.setEnabled(deleteButtonEnabled);
        refreshNode.setEnabled(nodeStatsButtonsEnabled);
        recoverNode.setEnabled(nonGwsAndNonMobileNodeMenuEnabled);
        telnetMenuItem.setEnabled(nodeStatsButtonsEnabled && !node.isStandbyGwServer());
        accessPoint.setEnabled(nonGwsNonMobileNonBridgeMenuEnabled);
        mdpMenuItem.setEnabled(nonGwsNonMobileNonBridgeMenuEnabled);
        nodeType.setEnabled(hotportTypeEnabled);
        applyCtrlTunnelConfig.setVisible(ctrlTunnelConfigEnabled);
        viewCtrlMeshTunnelConfig.setVisible(ctrlTunnelConfigEnabled);
        syncToStandBy.setVisible(manualBulkSyncNeeded);
        syncFromStandBy.setVisible(manualBulkSyncNeeded);
        // Because of short-circuit evaluation, the remote controller lookup runs only when the
        // node is a mobile node and the common conditions hold.
        viewMobileNodeHistory.setVisible(mobileNodeSpecificMenuEnabled && getControllerNode() != null);
        // Visibility follows the new-config check, while enabling excludes bridge and mobile
        // nodes.
        gwsTunnelSettingMenu.setEnabled(configureGwsTunnelEnabled);

        //Enable the upgrade submenu with one entry per neighbor whose version doesn't match.
        if (commonNodeMenuItemsEnabled) {
            // The submenu is emptied before refilling, so entries from an earlier selection never
            // remain.
            HashSet<NmsNode> mismatchNodes = node.getMismatchNeighbors(nc);
            upgradeSubMenu.removeAll();

            if (mismatchNodes.size() > 0) {
                upgradeSubMenu.setEnabled(true);
            } else {
                upgradeSubMenu.setEnabled(false);
            }

            for (final NmsNode mismatchNode : mismatchNodes) {
                JMenuItem upgradeNodeMenuItem = new JMenuItem(mismatchNode.toString());
                upgradeNodeMenuItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        // Each listener keeps its own mismatched neighbor and the selected node,
                        // and passes both to the upgrade handler.
                        RenratorActionListenerCollection.upgradeDownrevNodeActionPerformed(mismatchNode,
                                node, modelUpdate);
                    }
                });
                upgradeSubMenu.add(upgradeNodeMenuItem);
                upgradeSubMenu.setEnabled(true);
            }

        } else {
            // Without common access the submenu keeps whatever entries it last had but cannot be
            // opened.
            upgradeSubMenu.setEnabled(false);
        }
    }

    /**
     * Applies the Gemini-only flags computed earlier and rebuilds the diagnostic submenu, listing
     * every other up, non-Taurus node in nc as a test target.
     */
    private void setSelectedGeminiNmsNode(NmsNode node) {

        hybridVlanMenu.setEnabled(hybridVlanMenuEnabled);
        // This runs after setCommonMenuItemsText and overrides the visibility it set, so the
        // computed flag decides the final state.
        linearRedundancyMenu.setVisible(linearRedundancyMenuEnabled);

        diagnosticSubMenu.removeAll();
        diagnosticSubMenu.setEnabled(false);
        if (commonNodeMenuItemsEnabled) {

            for (final NmsNode meshNode : nc.values()) {

                if (meshNode.isNodeUp()) {
                    if (!(meshNode instanceof TaurusNmsNode) && !meshNode.equals(node)) {

                        JMenuItem testMenuItem = new JMenuItem(meshNode.toString());
                        testMenuItem.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent evt) {
                                // the main panel is passed as the updater
                                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                                // The diagnostic runs from the selected node to the chosen target
                                // node.
                                RenratorActionListenerCollection.diagnosticTestActionPerformed(node, meshNode,
                                        mainModelUpdate);
                            }
                        });
                        diagnosticSubMenu.add(testMenuItem);
                        diagnosticSubMenu.setEnabled(true);
                    }

                }
            }
        }
    }

    private void setSelectedLeoNmsNode(NmsNode node) {
    }

    /**
     * Sets labels and tooltips by gateway role and configuration style, and reads the MDP mode
     * that both the label and actionPerformed depend on.
     */
    private void setCommonMenuItemsText(NmsNode selectedNode) {
        if (selectedNode != null) {

            if (selectedNode.isGwServer()) {
                configureNodeAsGwSrv.setText(Utils.getBundleString("Configure_this_node_back_as_a_Normal_Indoor_node_..."));
                configureNodeAsGwSrv.setToolTipText(Utils.getBundleString("Click_here_to_Configure_this_Gateway_Server_back_as_a_normal_Indoor_node."));
                applyCtrlTunnelConfig.setText(ControllerGuiUtils.getBundleString("Apply_Controller-Mesh_Tunnel_Configuration_to_this_node"));
                applyCtrlTunnelConfig.setToolTipText(ControllerGuiUtils.getBundleString("Click_here_to_Apply_Controller-Mesh_Tunnel_configuration_from_file_to_this_node."));
                viewCtrlMeshTunnelConfig.setText(Utils.getBundleString("View_Controller_Tunnel_Configuration"));
                viewCtrlMeshTunnelConfig.setToolTipText(ControllerGuiUtils.getBundleString("Click_here_to_View_Controller_Tunnel_configuration_on_this_node."));
                // Taurus nodes get the gateway group label, unless the new config below relabels
                // the item.
                if (selectedNode instanceof TaurusNmsNode) {
                    gwsTunnelSettingMenu.setText(Utils.getBundleString("Gateway_Group_Settings"));
                }
                if (selectedNode.useNewGwServerConfig()) {
                    // This shows the item even for a down or unlocked gateway server that the
                    // enable step hid; it then stays disabled because configureGwsTunnelEnabled is
                    // false.
                    gwsTunnelSettingMenu.setVisible(true);
                    gwsTunnelSettingMenu.setText(Utils.getBundleString("Gateway_Server_Settings"));
                    linearRedundancyMenu.setText(Utils.getBundleString("Linear_Redundancy_Settings"));
                    // For non-Taurus nodes, setSelectedGeminiNmsNode later resets this visibility
                    // from linearRedundancyMenuEnabled.
                    linearRedundancyMenu.setVisible(true);
                }
            } else {
                configureNodeAsGwSrv.setText(Utils.getBundleString("Configure_this_node_as_a_Gateway_Server_node"));
                configureNodeAsGwSrv.setToolTipText(Utils.getBundleString("Click_here_to_Configure_this_Indoor_node_to_act_as_a_Gateway_Server."));
                if (selectedNode instanceof TaurusNmsNode) {
                    gwsTunnelSettingMenu.setText(Utils.getBundleString("Gateway_Group_Settings"));
                }
                if (selectedNode.useNewGwServerConfig()) {
                    // On the new config this overrides the Taurus gateway group label set just
                    // above.
                    gwsTunnelSettingMenu.setText(Utils.getBundleString("Gateway_Interface_Settings"));
                }
            }

            syncToStandBy.setText(Utils.getBundleString("Sync_this_node_to_StandBy_Gateway_Server_..."));
            syncToStandBy.setToolTipText(Utils.getBundleString("Sync_this_node_to_StandBy_Gateway_Server_..."));
            syncFromStandBy.setText(Utils.getBundleString("Sync_StandBy_Gateway_Server_to_this_node_..."));
            syncFromStandBy.setToolTipText(Utils.getBundleString("Sync_StandBy_Gateway_Server_to_this_node_..."));


            // MDP mode 0 gives Disable with image 121; any other mode gives Enable with image 120.
            mdpEnabled = (selectedNode.getNodeSysConfig().getNmc().getMdpMode() == 0 ? true : false);

            mdpMenuItem.setText((mdpEnabled ? Utils.getBundleString("Disable") : Utils.getBundleString("Enable")) + " " + Utils.getBundleString("Integrated_Access_Points"));
            mdpMenuItem.setIcon(mdpEnabled ? new ImageIcon(ImageCollectionManager.getImage(121))
                    : new ImageIcon(
                    ImageCollectionManager.getImage(120)));
        }
    }
    
    /**
     * Find the controller node whose mesh map contains the current mesh.
     * 
     * @return the matching controller node, or null if none is found.
     */
    public ControllerNode getControllerNode(){
        // Prefix for the debug message printed when the lookup fails.
        String fn = "[GUI]: NmsNodePopupMenu :: getControllerNode()";
        ControllerNode ctrlNode = null;
        int ctrlId = -1;
        int meshId = NmsView.getInstance().getCurrentMeshId();
        // The controller mesh maps use the user-specified mesh id as a string key, not the
        // internal id.
        int userMeshId = ControllerExecuteConfigUtil.getUserSpecifiedMeshId(meshId);

        try {
            RenratorControllerCollection ftCtrlColln = RenratorNMS.getRemoteFtControllerCollection();
            // Searches each controller's node collection. The break leaves only the inner loop, so
            // a match in a later controller replaces an earlier one.
            for (RenratorController ftCtrl : ftCtrlColln.values()) {
                ctrlId = ftCtrl.getCtrlId();
                ControllerNodeCollection ctrlNodeCollection
                        = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
                for (ControllerNode controllerNode : ctrlNodeCollection.values()) {
                    if (controllerNode.getControllerSysConfig().getControllerMeshMap().containsKey("" + userMeshId)) {
                        ctrlNode = controllerNode;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Debug.print(fn + " Exception in getting controller Node " + e.getMessage());
        }
        
        return ctrlNode;
    }
    
}
