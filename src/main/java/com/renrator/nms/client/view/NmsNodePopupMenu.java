/*
 * Builds the right-click menu for one mesh node and keeps its entries in step with the node that
 * is currently selected. The constructor creates the items, attaches their listeners and lays out
 * the menu once. setSelectedNode is the refresh path: it clears and recomputes a set of boolean
 * flag fields from the node's state and configuration and from the mesh panel's read-write lock,
 * and it rebuilds the upgrade and diagnostic submenus. It then runs a family-specific method (Leo
 * and Leo Ace, or the other families) and finally applies enable rules shared by all families.
 * Those flag fields carry results between the steps, so their order decides what the user sees.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.CisActionListenerCollection;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.FtNmsErrorCheck;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.gemini.panels.ChannelAnalysisTool;
import com.renrator.nms.client.view.infodisplay.NmsInfoPanel;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.PmpNodeInfo;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NewGatewayServerConfigTools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

/**
 * One instance serves any number of nodes. The current selection and every permission derived from
 * it live in fields, and setSelectedNode sets them. The listeners, updateFields and
 * getSelectedNode all read those fields.
 */
public class NmsNodePopupMenu extends JPopupMenu{

            
    /**
     * Creates each item with its icon from ImageCollectionManager and sets its text from the
     * resource bundle by key. It must run before initActionListeners and before the constructor
     * adds items, because both use these fields. Several items share one icon index. Some texts
     * are set or replaced later: mdpMenuItem and telnetMenuItem in the constructor, and the
     * gateway, sync and tunnel items in the two initialize methods.
     */
    private void initComponents(){
        ping = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(24)));
        renameNode = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(28)));
        nodeType = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(184)));
        location = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(29)));
        qos = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(110)));
        sroute = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(111)));
        rebootNode = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(25)));
        toggleNodeEnabled = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(33)));
        statistics = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(39)));
        portConfig = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(37)));
        changeTPower = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(41)));
        moveNode = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(32)));
        importMwc = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(71)));
        applyMwc = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(72)));
        configureNodeAsGwSrv = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));

        deleteNode = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(75)));

        refreshNode = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(77)));
        recoverNode = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(100)));
        accessPoint = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(107)));
        mdpMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(120)));
        syncToStandBy = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        syncFromStandBy = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        applyCtrlTunnelConfig = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(72)));
        viewCtrlMeshTunnelConfig = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        viewMobileNodeHistory = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(108)));
        hybridVlanMenu = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(27)));
        vlanAclMenu = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(27)));
        telnetMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(250)));
        gwsIntfSettingMenu = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        gwsSrvSettingMenu = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        gwsRedundancySettingMenu = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        linearRedundancyMenu = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(251)));
        mtuSettingMenu = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(289)));
        // These two icons are not menu items. setSelectedNode puts one of them on
        // toggleNodeEnabled to match the state that item reports.
        nodeDisabledIcon = new ImageIcon(ImageCollectionManager.getImage(30));
        nodeEnabledIcon = new ImageIcon(ImageCollectionManager.getImage(31));
        reconfigureNodeAsLeo = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        reconfigureNodeAsGwSrv = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        reconfigureNodeAsGwSC = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        reconfigureNodeAsSApCtrl = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        reconfigureNodeAsICtrl = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        reconfigureNodeAsWCtrl = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        channelUsageMenu = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(290)));   
        antennaAlignmentMenu = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(293))); 
        fipsZeroizeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(239)));
        gpsMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(297)));
        radioAnaToolMenu = new JMenu();
        ratLogMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(316)));
        radioAnaToolMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(316)));
        importNodeConfigMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(71)));
        exportNodeConfigMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(72)));
        cisMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        nodeLicenseMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(334)));
        edgeMeshMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(335)));

        // The title panel and label form the coloured header row at the top of the menu.
        // setSelectedNode writes the node name into titleLabel.
        titlePanel = new JPanel();
        titleLabel = new JLabel();

        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

        // Texts come from Utils.getBundleString, except the static-route text, which is a literal.
        // Some labels append an ellipsis to the looked-up text; others use keys that already end
        // in dots.
        renameNode.setText(Utils.getBundleString("Rename_HotPort..."));
        location.setText(Utils.getBundleString("HotPort_Location..."));
        nodeType.setText(Utils.getBundleString("HotPort_Type")+"...");
        hybridVlanMenu.setText(Utils.getBundleString("Hybrid_Trunk_Configuration")+"...");
        vlanAclMenu.setText(Utils.getBundleString("VLAN_ACL_Configuration")+"...");
        portConfig.setText(Utils.getBundleString("Port_Configuration_..."));
        changeTPower.setText(Utils.getBundleString("Change_Transmit_Power_..."));
        qos.setText(Utils.getBundleString("Node_QoS")+"...");
        sroute.setText("Create Static Route");
        ping.setText(Utils.getBundleString("Ping"));
        statistics.setText(Utils.getBundleString("Statistics")+"...");
        toggleNodeEnabled.setText(Utils.getBundleString("Toggle_Radio_..."));
        rebootNode.setText(Utils.getBundleString("Reboot_HotPort"));
        moveNode.setText(Utils.getBundleString("Move_HotPort"));
        accessPoint.setText(Utils.getBundleString("Access_Point_Configuration_for_this_Hotport..."));
        refreshNode.setText(Utils.getBundleString("Refresh_configuration_for_this_HotPort_..."));
        recoverNode.setText(Utils.getBundleString("Attempt_to_recover_neighbor_nodes"));
        deleteNode.setText(Utils.getBundleString("Delete_this_HotPort_from_Nms_..."));
        importMwc.setText(Utils.getBundleString("Save_Mesh_Wide_Configuration_from_this_HotPort_..."));
        applyMwc.setText(Utils.getBundleString("Apply_Mesh_Wide_Configuration_to_this_HotPort_..."));
        // The mobility-history label is looked up through ControllerGuiUtils, not Utils.
        viewMobileNodeHistory.setText(ControllerGuiUtils.getBundleString("Mobility_History")+"...");
        // Each reconfigure label joins two bundle strings with a space: the shared prefix and a
        // role name.
        reconfigureNodeAsLeo.setText(Utils.getBundleString("Configure_this_node_as")+" "+Utils.getBundleString("Normal_Node")+"...");
        reconfigureNodeAsGwSrv.setText(Utils.getBundleString("Configure_this_node_as")+" "+Utils.getBundleString("Gateway_Server")+"...");
        reconfigureNodeAsGwSC.setText(Utils.getBundleString("Configure_this_node_as")+" "+Utils.getBundleString("Gateway_Server_Controller")+"...");
        reconfigureNodeAsSApCtrl.setText(Utils.getBundleString("Configure_this_node_as")+" "+Utils.getBundleString("Standalone_AP_Controller")+"...");
        reconfigureNodeAsICtrl.setText(Utils.getBundleString("Configure_this_node_as")+" "+Utils.getBundleString("Integrated_Controller")+"...");
        reconfigureNodeAsWCtrl.setText(Utils.getBundleString("Configure_this_node_as")+" "+Utils.getBundleString("WLAN_Controller")+"...");
        gwsSrvSettingMenu.setText(Utils.getBundleString("Gateway_Server_Settings"));
        gwsRedundancySettingMenu.setText(Utils.getBundleString("Gateway_Server_Redundancy_Settings"));
        linearRedundancyMenu.setText(Utils.getBundleString("Linear_Redundancy_Settings"));
        mtuSettingMenu.setText(Utils.getBundleString("MTU_Settings"));
        gwsIntfSettingMenu.setText(Utils.getBundleString("Gateway_Interface_Settings"));
        channelUsageMenu.setText(Utils.getBundleString("Spectrum_Analysis_Tools"));
        antennaAlignmentMenu.setText(Utils.getBundleString("Antenna_Alignment_Tool"));
        fipsZeroizeMenuItem.setText(Utils.getBundleString("FIPS_Zeroize_Operation"));
        importNodeConfigMenuItem.setText(Utils.getBundleString("Restore_node_configuration"));
        exportNodeConfigMenuItem.setText(Utils.getBundleString("Backup_node_configuration"));
        gpsMenuItem.setText(Utils.getBundleString("GPS_Location_Tool"));
        radioAnaToolMenu.setText(Utils.getBundleString("Radio_Analysis_Tool"));
        ratLogMenuItem.setText(Utils.getBundleString("Radio_Analysis_Tool_Logs"));
        radioAnaToolMenuItem.setText(Utils.getBundleString("Radio_Analysis_Tool_Config"));
        cisMenuItem.setText(Utils.getBundleString("CIS_Controller_Settings")+"...");
        nodeLicenseMenuItem.setText(Utils.getBundleString("HotPort_License")+"...");
        edgeMeshMenuItem.setText(Utils.getBundleString("Edge_Mesh_Configuration")+"...");
    }
    /**
     * Attaches one listener per item. The anonymous classes read the selectedNode field when
     * clicked, not when attached, so they are built once and follow every later setSelectedNode
     * call. currentMeshId and modelUpdate are captured here and stay fixed for the menu's life.
     * Several handlers look up the NmsMainPanel from NmsView at click time instead of using the
     * captured modelUpdate.
     */
    private void initActionListeners(final int currentMeshId,final IModelUpdate modelUpdate){
        renameNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.renameNodeActionPerformed(selectedNode,modelUpdate);
            }
        });
        location.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Location, transmit power, QoS, static route and mobility history pass the main
                // panel as their model update target instead of the constructor's modelUpdate.
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.setLocationActionPerformed(selectedNode,mainModelUpdate);
            }
        });
        nodeType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.nodeTypeActionPerformed(selectedNode,modelUpdate);
            }
        });
        hybridVlanMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.hybridVlanConfigActionPerformed(selectedNode,modelUpdate);
            }
        });
        portConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.portConfigActionPerformed(selectedNode,modelUpdate);
            }
        });
        vlanAclMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {                
                RenratorActionListenerCollection.vlanAclConfigActionPerformed(selectedNode,modelUpdate);
            }
        });        
        changeTPower.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.radioConfigActionPerformed(selectedNode,mainModelUpdate);
            }
        });
        qos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.nodeQosActionPerformed(selectedNode,mainModelUpdate);
            }
        });
        sroute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.newStaticRouteActionPerformed(selectedNode,mainModelUpdate);
            }
        });
        
        ping.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.pingActionPerformed(selectedNode, modelUpdate);
            }
        });
        statistics.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.statisticsActionPerformed(selectedNode, modelUpdate);
            }
        });
        toggleNodeEnabled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.toggleNodeEnabledActionPerformed(selectedNode,modelUpdate);
            }
        });
        rebootNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.rebootNodeActionPerformed(currentMeshId,selectedNode,modelUpdate);
            }
        });
        moveNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.moveNodeActionPerformed(selectedNode,modelUpdate);
            }
        });
        accessPoint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The access point handler receives null as its second argument, so no model
                // update target is passed.
                RenratorActionListenerCollection.ApConfigurationPerNode(selectedNode, null);
            }
        });
        mdpMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Sends the opposite of mdpEnabled, so a click asks for the other state. Example:
                // when setSelectedNode found MDP mode 0, mdpEnabled is true, the label reads
                // Disable, and this call passes false.
                RenratorActionListenerCollection.enableDisableMdpActionPerformed(!mdpEnabled, currentMeshId, selectedNode,modelUpdate);
            }
        });
        // The plain conversion entry calls the three-argument overload, with no role code.
        configureNodeAsGwSrv.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RenratorActionListenerCollection.configureAsGwSrvActionPerformed(currentMeshId, selectedNode,modelUpdate);
            }
        });
        reconfigureNodeAsLeo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Each reconfigure entry passes its own byte code, 0x00 to 0x03, to the
                // four-argument overload of the same handler.
                RenratorActionListenerCollection.configureAsGwSrvActionPerformed(currentMeshId, selectedNode,modelUpdate,(byte) 0x00);
            }
        });
        reconfigureNodeAsGwSrv.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RenratorActionListenerCollection.configureAsGwSrvActionPerformed(currentMeshId, selectedNode,modelUpdate,(byte) 0x01);
            }
        });
        reconfigureNodeAsGwSC.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RenratorActionListenerCollection.configureAsGwSrvActionPerformed(currentMeshId, selectedNode,modelUpdate,(byte) 0x02);
            }
        });
        reconfigureNodeAsSApCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RenratorActionListenerCollection.configureAsGwSrvActionPerformed(currentMeshId, selectedNode,modelUpdate,(byte) 0x03);
            }
        });
        reconfigureNodeAsICtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The ICtrl and WCtrl entries make the same three-argument call as
                // configureNodeAsGwSrv and carry no role code.
                RenratorActionListenerCollection.configureAsGwSrvActionPerformed(currentMeshId, selectedNode,modelUpdate);
            }
        });
        reconfigureNodeAsWCtrl.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RenratorActionListenerCollection.configureAsGwSrvActionPerformed(currentMeshId, selectedNode,modelUpdate);
            }
        });
        gwsIntfSettingMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Taurus nodes open the gateway group dialog, which takes no node. Other families
                // open the per-node gateway interface dialog. The server-settings listener below
                // makes the same split.
                if (selectedNode instanceof TaurusNmsNode)
                {
                    RenratorActionListenerCollection.configureTaurusGatewayGroupsActionPerformed(modelUpdate);
                }else{
                    RenratorActionListenerCollection.configureGatewayInterfaceActionPerformed(selectedNode, modelUpdate);                    
                }
            }
        });
        gwsRedundancySettingMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                RenratorActionListenerCollection.configureGatewayServerRedundancyActionPerformed(selectedNode, modelUpdate);
            }
        });
        gwsSrvSettingMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                if(selectedNode instanceof TaurusNmsNode)
                {
                    RenratorActionListenerCollection.configureTaurusGatewayGroupsActionPerformed(modelUpdate);
                }else{
                    RenratorActionListenerCollection.configureGatewayServerActionPerformed(selectedNode, modelUpdate);                    
                }
            }
        });
        linearRedundancyMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Rechecks isGwServer at click time. If the node stopped being a gateway server
                // after the menu was refreshed, the click does nothing.
                if(selectedNode.isGwServer()){
                    RenratorActionListenerCollection.configureLinearRedundancyActionPerformed(modelUpdate);
                }                            
            }
        });

        mtuSettingMenu.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                if(selectedNode.isGwServer()){
                    RenratorActionListenerCollection.configureMtuSettingsActionPerformed(selectedNode, modelUpdate);
                }                            
            }
        });
        // Both sync handlers go through FtNmsErrorCheck with the constructor's mesh id. On the
        // non-Leo path, setSelectedNode shows them only while manualBulkSyncNeeded is set.
        syncToStandBy.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                FtNmsErrorCheck.syncActiveGwsToStandBy(currentMeshId, selectedNode, modelUpdate);
            }
        });
        
        syncFromStandBy.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                FtNmsErrorCheck.syncActiveGwsFromStandBy(currentMeshId, selectedNode, modelUpdate);
            }
        });
        
        applyCtrlTunnelConfig.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                ControllerActionListenerCollection.applyCtrlToGwsTunnelActionPerformed(currentMeshId, selectedNode, modelUpdate);
            }
        });
        viewCtrlMeshTunnelConfig.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RenratorActionListenerCollection.viewControllerMeshTunnelConfigActionPerformed(selectedNode,modelUpdate);
            }
        });

        // Refresh and recover use the mesh id captured at construction. This is not the current
        // mesh id that setSelectedNode reads from NmsMainPanel.
        refreshNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.refreshConfigFromNode(currentMeshId,selectedNode,modelUpdate);
            }
        });
        recoverNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.recoverLostNodesActionPerformed(currentMeshId,selectedNode, modelUpdate);
            }
        });
        deleteNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.deleteNodeActionPerformed(selectedNode,modelUpdate);
            }
        });
        importMwc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.importMWCActionPerformed(selectedNode,modelUpdate);
            }
        });
        applyMwc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.applyMWCActionPerformed(true);
            }
        });
        viewMobileNodeHistory.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.viewMobileNodeHistoryPanel(selectedNode, mainModelUpdate);
            }
        });              
        telnetMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.telnetActionPerformed(currentMeshId, selectedNode, modelUpdate);
            }
        });

        channelUsageMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.channelUsageActionPerformed(selectedNode,modelUpdate);
            }
        });
        
       gpsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.gpsLocationActionPerformed(currentMeshId,selectedNode,modelUpdate);
            }
        });         
       antennaAlignmentMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.antennaAlignmentActionPerformed(currentMeshId,selectedNode,modelUpdate);
            }
        });
       fipsZeroizeMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.fipsZeroizeOperation(currentMeshId,selectedNode,modelUpdate);
            }
        });
       // Restore and backup pass only the mesh id and node. Their enabled state comes from the
       // country-code and DFS check near the end of setSelectedNode.
       importNodeConfigMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.importNodeConfiguration(currentMeshId,selectedNode);
            }
        });        
       exportNodeConfigMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.exportNodeConfiguration(currentMeshId,selectedNode);
            }
        });
       ratLogMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.radioAnalysisToolLogActionPerformed(selectedNode);
            }
        });
       // The radio analysis config handler receives null as its second argument.
       radioAnaToolMenuItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.radioAnalysisToolActionPerformed(selectedNode,null);
            }
        });
       // The CIS entry is handled by CisActionListenerCollection instead of the common collection.
       cisMenuItem.addActionListener(new java.awt.event.ActionListener()
       {
           @Override
           public void actionPerformed(ActionEvent evt)
           {
               CisActionListenerCollection.GwscToCisConfigActionPerformed(selectedNode,modelUpdate);
           }
       });
       nodeLicenseMenuItem.addActionListener(new ActionListener() {
           @Override
           public void actionPerformed(ActionEvent evt) {
               RenratorActionListenerCollection.nodeLicenseInfoActionPerformed(currentMeshId,selectedNode);
            }
        });

       edgeMeshMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                RenratorActionListenerCollection.edgeMeshConfigActionPerformed(currentMeshId,selectedNode);
            }
        });
    }

    /**
     * The node collection for this mesh is fetched first. On RemoteException the collection stays
     * null and the menu is still built.
     */
    public NmsNodePopupMenu(final int currentMeshId,final IModelUpdate modelUpdate){
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        // The listeners below use the modelUpdate parameter they capture, not this field.
        this.modelUpdate = modelUpdate;

        // Components must exist before listeners attach to them, and both must exist before the
        // layout below adds them.
        initComponents();
        initActionListeners(currentMeshId,modelUpdate);

        // The header is added first, so it sits above the first separator. Its label stays empty
        // until setSelectedNode writes the node name.
        titlePanel.add(titleLabel);
        add(titlePanel);
        addSeparator();

        add(renameNode);
        add(location);
        // nodeType goes into the menu only when NmsclGuiUtils.isRebranded returns false.
        // setSelectedNode still sets its enabled and visible state either way.
        if (!NmsclGuiUtils.isRebranded()) {
            add(nodeType);
        }
        add(changeTPower);
        add(qos);
        // Port, hybrid trunk and VLAN ACL items sit under one submenu. setSelectedNode sets the
        // submenu's visibility and enabled state together with those of its items.
        portConfigureSubMenu = new JMenu(Utils.getBundleString("Configure_Node_Port")+"...");
        portConfigureSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(37)));
        add(portConfigureSubMenu);

        portConfigureSubMenu.add(portConfig);
        portConfigureSubMenu.add(hybridVlanMenu);
        portConfigureSubMenu.add(vlanAclMenu);
        
        addSeparator();
        add(rebootNode);
        addSeparator();
        // The feature checks here, and those for MDP and telnet below, run once at construction. A
        // later selection cannot add or remove these entries; it can only hide or disable them.
        if(Utils.isThirdPartyApSupport())
            add(accessPoint);
        add(fipsZeroizeMenuItem);
        
        add(new JSeparator());
        add(exportNodeConfigMenuItem);
        add(importNodeConfigMenuItem);
        
        add(new JSeparator());
        add(edgeMeshMenuItem);

        add(new JSeparator());
        // mdpEnabled still has its default of false here, so the item starts as Enable with the
        // second icon choice. setSelectedNode rewrites both from the selected node's MDP mode.
        mdpMenuItem.setText(  ( mdpEnabled ? Utils.getBundleString("Disable") :
                Utils.getBundleString("Enable") ) +" "+Utils.getBundleString("Integrated_Access_Points"));
        mdpMenuItem.setIcon( mdpEnabled ?
            new ImageIcon(ImageCollectionManager.getImage(121)) :
             new ImageIcon(ImageCollectionManager.getImage(120)));
        if(Utils.isApSupport())
        add(mdpMenuItem);

        addSeparator();
        add(configureNodeAsGwSrv);
        add(reconfigureNodeAsLeo);
        // The reconfigure submenu receives the gateway server entry. Its visibility is set per
        // node family, and its enabled state ends as nodeSpecificButtonsEnabled.
        reConfigureNode = new JMenu(Utils.getBundleString("Re-Configure_Node_To")+"...");
        reConfigureNode.setIcon(new ImageIcon(ImageCollectionManager.getImage(235)));
        add(reConfigureNode);
        reConfigureNode.add(reconfigureNodeAsGwSrv);
        add(gwsIntfSettingMenu);
        // Gateway settings, redundancy, MTU, linear redundancy and both sync items share this
        // submenu. Each family method sets the visibility of the individual items.
        advGwConfigSubMenu = new JMenu(Utils.getBundleString("Gateway_Configuration"));
        advGwConfigSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(21)));        
        add(advGwConfigSubMenu);
        advGwConfigSubMenu.add(gwsSrvSettingMenu);
        advGwConfigSubMenu.add(gwsRedundancySettingMenu);
        advGwConfigSubMenu.add(mtuSettingMenu);
        advGwConfigSubMenu.add(linearRedundancyMenu);
        advGwConfigSubMenu.add(syncToStandBy);
        advGwConfigSubMenu.add(syncFromStandBy);
        add(cisMenuItem);
        
        advCtrlConfigSubMenu = new JMenu(Utils.getBundleString("Controller_Configuration"));
        advCtrlConfigSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(24)));
        advCtrlConfigSubMenu.add(applyCtrlTunnelConfig);
        advCtrlConfigSubMenu.add(viewCtrlMeshTunnelConfig);

        addSeparator();
        add(refreshNode);
        // Starts empty. setSelectedNode clears it and adds one item per mismatched neighbor of the
        // selected node.
        upgradeSubMenu = new JMenu(Utils.getBundleString("Upgrade_incompatible_neighbor_node"));
        upgradeSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(26)));
        add (upgradeSubMenu);
        add(deleteNode);
        addSeparator();

        add(importMwc);
        add(applyMwc);
        addSeparator();       
        
        // A new JMenu, with its own title and icon, replaces the one made in initComponents. It
        // holds the config and log items.
        radioAnaToolMenu = new JMenu(Utils.getBundleString("Radio_Analysis_Tool"));
        radioAnaToolMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(316)));
        radioAnaToolMenu.add(radioAnaToolMenuItem);
        radioAnaToolMenu.add(ratLogMenuItem);
        add(radioAnaToolMenu);        
        
        addSeparator();
        add(viewMobileNodeHistory);    
       add(statistics);
       add(nodeLicenseMenuItem);
       // Starts empty. setSelectedNode fills it with one test target per eligible node in the
       // mesh.
       diagnosticSubMenu = new JMenu(Utils.getBundleString("Run_Diagnostic_Tests"));
       diagnosticSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(24)));
       add(diagnosticSubMenu);
       
       advToolSubMenu = new JMenu(Utils.getBundleString("Advanced_Tools"));
       advToolSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(291)));
       // The telnet label is set here rather than in initComponents. The item is placed in the
       // tools submenu only when mesh telnet support is on.
       telnetMenuItem.setText(Utils.getBundleString("Telnet_Shell"));
       if(Utils.isMeshTelnetSupport())
           advToolSubMenu.add(telnetMenuItem);
       advToolSubMenu.add(channelUsageMenu);
       advToolSubMenu.add(recoverNode);
       advToolSubMenu.add(antennaAlignmentMenu);
       add(advToolSubMenu);
       
       addSeparator();
       // The summary submenu holds an NmsInfoPanel instead of menu items. updateFields writes the
       // selected node's values into that panel.
       JMenu summarySubMenu = new JMenu(Utils.getBundleString("Node_Summary"));
       summaryPanel = new NmsInfoPanel();
       summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
       summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
       summarySubMenu.add(summaryPanel);
       add(summarySubMenu);
    }

    public NmsNode getSelectedNode(){
        return selectedNode;
    }
    
    /**
     * Fills the summary panel from the selectedNode field. Call it after setSelectedNode so the
     * panel shows the intended node.
     */
    public void updateFields(){
        summaryPanel.setValues(selectedNode);
    }
    
    /**
     * A null title makes the header show the node's own string form.
     */
    public void setSelectedNode(NmsNode selectedNode){
        setSelectedNode(selectedNode,null);
    }
    /**
     * Clears the derived flags before each recomputation, so with a null selection they stay false
     * and the matching items end up disabled.
     */
    private void resetFlag(){
        nonGwsNodeSpecificButtonsEnabled = false;
        nodeSpecificButtonsEnabled = false;
        nodeStatsButtonsEnabled = false;
        deleteButtonEnabled = false;
        configureAsGwSrvButtonEnabled = false;
        bridgeButtonEnabled = false;
        isCherryStone = false;
        qosButtonEnabled = false;
        manualBulkSyncNeeded = false;
        ctrlTunnelConfigEnabled = false;
        isSingleRadioGemini = false;
        hotportTypeEnabled = false;
        moveNodeEnabled = false;
        hybridVlanEnabled = false;
        newGwSrvSettings = false;
        configureGwsTunnelEnabled = false;
        cisConfigEnabled = false;
    }
    /**
     * Derives the permission flags from the selected node, from the rwLock that setSelectedNode
     * computes just before, and from the static-mode setting. It does nothing when no node is
     * selected. Most flags build on nodeSpecificButtonsEnabled, so a down node or a missing lock
     * turns them off. Example: a node that is up, has the lock, and is neither a gateway server
     * nor mobile gets nonGws, nodeSpecific and nodeStats true and delete false. The same node when
     * down gets only deleteButtonEnabled true.
     */
    private void setFlag(){
        if (selectedNode != null) {
            boolean isNodeUp = selectedNode.isNodeUp();
            boolean isGwServer = selectedNode.isGwServer();
            boolean isMobileNode = selectedNode.isMobileNode();
            boolean isBridgeNode = selectedNode.isBridgeNode();
            boolean isStandbyGwServer = selectedNode.isStandbyGwServer();
            // Compares the integer model number with 2004. The result only feeds qosButtonEnabled
            // below.
            isCherryStone = selectedNode.getNodeSysConfig().getNmc().getIntModelNo() == 2004;
            isSingleRadioGemini = (selectedNode instanceof GeminiNmsNode && selectedNode.getNumRadios()==1 );
            isSingleRadioLeo = ((selectedNode instanceof LeoNmsNode || selectedNode instanceof LeoAceNmsNode ) && selectedNode.getNumRadios()==1 );
            // Delete is the inverse case: it needs the node down, while the other action flags
            // need it up. Every flag here except nodeStatsButtonsEnabled also needs rwLock.
            nonGwsNodeSpecificButtonsEnabled = isNodeUp && rwLock && !isGwServer && !isMobileNode;
            nodeSpecificButtonsEnabled = isNodeUp && rwLock;
            nodeStatsButtonsEnabled = isNodeUp;
            deleteButtonEnabled = !isNodeUp && rwLock;
            // Converting to a gateway needs a node that can act as a gateway server or already is
            // one. Mobile nodes and Leo Ace bridge and edge nodes are excluded.
            configureAsGwSrvButtonEnabled = nodeSpecificButtonsEnabled && !isMobileNode && (selectedNode.canBeGWS() || isGwServer) && !selectedNode.isLeoAceBridgeNode() && !selectedNode.isLeoAceEdgeNode();
            bridgeButtonEnabled = nodeSpecificButtonsEnabled && !isBridgeNode && !isGwServer && !isMobileNode;
            qosButtonEnabled = nodeSpecificButtonsEnabled && !isCherryStone && !isStandbyGwServer;
            // The null checks on diagnostics and topology come before getSyncAction, and && stops
            // at the first false, so a node without diagnostics gives false instead of failing.
            // Only an active gateway server with sync action 2 sets the flag.
            manualBulkSyncNeeded = selectedNode.isActiveGwServer() && selectedNode.getNodeSysDiagnostics() != null && selectedNode.getNodeSysDiagnostics().getTopo() != null && selectedNode.getNodeSysDiagnostics().getTopo().getSyncAction() == 2;
            ctrlTunnelConfigEnabled = isGwServer && isNodeUp && rwLock && !RenratorUtil.isModeStatic();
            hotportTypeEnabled = nodeSpecificButtonsEnabled && !isSingleRadioGemini && !isSingleRadioLeo && !isGwServer && !selectedNode.is900MHzNode() && !isBridgeNode && !selectedNode.isLeoAceEdgeNode() && !RenratorUtil.isModeStatic();
            // This comes down to: node up, lock held, and the node is either not mobile or not in
            // controller mode.
            moveNodeEnabled = isNodeUp && rwLock && (!isMobileNode || (isMobileNode && !selectedNode.isControllerMode()));
            hybridVlanEnabled = nodeSpecificButtonsEnabled && !isBridgeNode && !isStandbyGwServer;
            // The product id and TLV version decide which gateway configuration shape the node
            // type check reads.
            int prodId = selectedNode.getNodeSysConfig().getOc().getTlvProdId();
            int tlvVersion = selectedNode.getNodeSysConfig().getOc().getTlvVersion();
            // && binds tighter than ||, so this reads as Taurus, or (version at most 4 and product
            // 2). Example: product 2 at version 3 takes this branch; product 2 at version 5 takes
            // the else branch unless it is also a Taurus product.
            if(TaurusNodeSysConfig.isTaurusNode(prodId) ||  tlvVersion <= 4 && prodId == 2)
            {
                // Old-style configuration: the node type can be changed only while the gateway
                // server list is empty.
                hotportTypeEnabled = hotportTypeEnabled && selectedNode.getNodeSysConfig().getGatewayServerConfig().size() == 0;
            }else
            {
                NewGatewayInterfaceConfig newGatewayInterfaceConfig = selectedNode.getNodeSysConfig().getNewGatewayInterfaceConfig();                 
                // New-style configuration: a valid gateway interface on the node blocks a node
                // type change.
                hotportTypeEnabled = hotportTypeEnabled && !newGatewayInterfaceConfig.isValidGatewayIntf();
            }
            // The non-short-circuit | evaluates both calls; the result is true if either returns
            // true.
            newGwSrvSettings = (selectedNode.isGeminiNodeWithTlvVersion5AndMore() | selectedNode.isLeoNode());
            configureGwsTunnelEnabled = nodeSpecificButtonsEnabled && !selectedNode.isBridgeNode() && !selectedNode.isMobileNode() && !selectedNode.isLeoAceBridgeNode() && !selectedNode.isLeoAceEdgeNode();
           // Must follow the hybridVlanEnabled assignment above. setHybridVlanFlag only ANDs that
           // value with further conditions or sets it to false; it never sets it to true.
           setHybridVlanFlag();
           // CIS configuration needs product 2019 at TLV version 12 or later, the controller
           // tunnel permission and roaming mode 1. Other products keep the false set by resetFlag.
           if(prodId == 2019 && tlvVersion >= 12)
           {
               cisConfigEnabled = ctrlTunnelConfigEnabled && (selectedNode.getNodeSysConfig().getMc().getMmc().getRoamingMode()==1);                
           }           
           // Edge mesh configuration is offered only for Leo Ace edge nodes that have
           // node-specific actions allowed.
           edgeMeshConfigEnabled = nodeSpecificButtonsEnabled && selectedNode.isLeoAceEdgeNode();
        }
    }
    
    /**
     * Narrows hybridVlanEnabled using the gateway and Ethernet shortcut configuration. A gateway
     * server in roaming mode 1 skips the whole check and keeps the value from setFlag.
     */
    private void setHybridVlanFlag(){
        if (selectedNode != null) {
            selectedNode.isBridgeNode();
            if((selectedNode.getNodeSysConfig().getMc().getMmc().getRoamingMode()!=1) || (selectedNode.isGwServer() == false)){
            // Counts only shortcuts whose add flag is 1. Example: three entries with flags 1, 0, 1
            // give an ethscCount of 2, which disables hybrid VLAN in either branch below.
            int ethscCount = 0;
            ArrayList<EthernetShortcutConfig> shortcuts = selectedNode.getNodeSysConfig().getEthernetShortcutConfig();
            for(EthernetShortcutConfig shortcut : shortcuts){
                if (shortcut.getAddFlag() != 1) {
                    continue;
                }
                ethscCount++;
            }
                // Taurus nodes get hybrid VLAN turned off here. setSelectedNode also checks
                // isTaurusNode when it enables the item.
                if(selectedNode.isTaurusNode()){
                    hybridVlanEnabled = hybridVlanEnabled = false;
                }else {
                    // Gemini nodes at TLV version 5 or later use the new gateway configuration. A
                    // valid gateway interface on this node, or any counted shortcut, disables
                    // hybrid VLAN.
                    if (selectedNode.isGeminiNodeWithTlvVersion5AndMore()) {
                        GeminiNodeSysConfig gnsc = (GeminiNodeSysConfig)selectedNode.getNodeSysConfig();
                        NewGatewayInterfaceConfig newGatewayInterfaceConfig = gnsc.getNewGatewayInterfaceConfig();
                        hybridVlanEnabled = hybridVlanEnabled && !newGatewayInterfaceConfig.isValidGatewayIntf() && ethscCount == 0;

                        NewGatewayServerConfig gwSvrConfig = gnsc.getNewGatewayServerConfig();
                        // For a valid gateway server, each interface's tunnel IP is mapped back to
                        // a node in this mesh's collection. If any such node has a non-zero linear
                        // group state, hybrid VLAN is disabled and the scan stops. Interfaces with
                        // no matching node, or a null collection, are passed over.
                        if (gwSvrConfig.isValidGatewayServer()) {
                            for (Iterator iter = gwSvrConfig.getGatewayInterfacesConfig().iterator(); iter.hasNext();) {
                                NewGatewayInterfaceConfig gwiConfig = (NewGatewayInterfaceConfig) iter.next();
                                NmsNode gwiNode = nmsNodeCollection == null ? null : NewGatewayServerConfigTools.getNmsNodeForTunnelIp(gwiConfig.getIntfIp(), nmsNodeCollection);
                                if (gwiNode != null) {
                                    LinearGroupConfig linearGrpCfg = gwiNode.getNodeSysConfig().getLinearGrpConfig();
                                    if (linearGrpCfg.getLgState() != 0) {
                                        hybridVlanEnabled = false;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Other families use the old gateway server list: any entry, or any
                        // counted shortcut, disables hybrid VLAN.
                        hybridVlanEnabled = hybridVlanEnabled && selectedNode.getNodeSysConfig().getGatewayServerConfig().size() == 0 && ethscCount == 0;

                        ArrayList<GatewayServerConfig> gwSvrConfigArry = selectedNode.getNodeSysConfig().getGatewayServerConfig();
                        for (byte i = 0; i < gwSvrConfigArry.size(); i++) {
                            GatewayServerConfig gwConfig = gwSvrConfigArry.get(i);
                            // For each valid server, scans its interfaces for an added entry whose
                            // node IP equals this node's IP. For such an entry, a non-zero linear
                            // group state on this node disables hybrid VLAN. The break ends only
                            // the interface loop; the server loop goes on.
                            if (selectedNode.getNodeSysConfig().isValidGatewayServer(i)) {

                                for (byte j = 0; j < gwConfig.getSize(); j++) {
                                    if (gwConfig.getIntfAddFlag(j) == 1) {
                                        int nodeIp = gwConfig.getIntfNodeIp(j);
                                        if (nodeIp == selectedNode.getNodeIp()) {
                                            LinearGroupConfig linearGrpCfg = selectedNode.getNodeSysConfig().getLinearGrpConfig();
                                            if (linearGrpCfg.getLgState() != 0) {
                                                hybridVlanEnabled = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }    
    }
    /**
     * Sets visibility and enabled state for Leo and Leo Ace nodes after setFlag has run. It sets
     * isConfigAllowed to true, and the gateway branch sets it to false again for a standby gateway
     * server. That also disables the port, VLAN ACL, QoS, apply-MWC, access point and MDP items,
     * which setSelectedNode gates on this field afterwards. Gateway servers get the advanced
     * gateway and controller entries; other nodes get the interface entry and the reconfigure
     * submenu.
     */
    private void initializeLeoNodeMenu(NmsNode selectedNode) {

        boolean isCtrlGwSrv = selectedNode.isControllerGwServer();

        configureNodeAsGwSrv.setVisible(false);
        syncToStandBy.setVisible(false);
        syncFromStandBy.setVisible(false);
        vlanAclMenu.setVisible(true);
        isConfigAllowed = true;
        cisMenuItem.setVisible(false);
        
        if (selectedNode.isGwServer()) {
            // nmsMeshPanel was set by setSelectedNode just before this call. isRequestAllowed
            // gates the server settings and linear redundancy items below.
            boolean isReqAllowed = nmsMeshPanel.isRequestAllowed();
            gwsSrvSettingMenu.setText(Utils.getBundleString("Gateway_Server_Settings"));
            linearRedundancyMenu.setText(Utils.getBundleString("Linear_Redundancy_Settings"));
            gwsIntfSettingMenu.setVisible(false);
            reConfigureNode.setVisible(false);
            advGwConfigSubMenu.setVisible(true);
            gwsSrvSettingMenu.setVisible(true);
            linearRedundancyMenu.setVisible(true);
            mtuSettingMenu.setVisible(true);  
            // The CIS item is shown only in roaming mode 1 on a Leo product at TLV version 12 or
            // later. Its enabled state comes from cisConfigEnabled further down.
            if(selectedNode.getNodeSysConfig().getMc().getMmc().getRoamingMode()==1 && selectedNode.isGwServer()&& LeoNodeSysConfig.isLeoNode(selectedNode.getNodeSysConfig().getOc().getTlvProdId())&&  selectedNode.getNodeSysConfig().getOc().getTlvVersion() >= 12)
            {
                cisMenuItem.setVisible(true);
            }
            // Controller gateway servers get no redundancy entry.
            gwsRedundancySettingMenu.setVisible(selectedNode.isGwServer() && !selectedNode.isControllerGwServer());
         
           NewGatewayServerConfig gwSvrConfig = selectedNode.getNodeSysConfig().getNewGatewayServerConfig();
           // Stored in a field; in this class it feeds only the MTU item's enabled state below.
           isValidGwServer = gwSvrConfig.isValidGatewayServer();            
            reconfigureNodeAsLeo.setVisible(true);
            
            // Evaluated before the standby check below, so isConfigAllowed is still true here and
            // configureAsGwSrvButtonEnabled alone decides.
            reconfigureNodeAsLeo.setEnabled(configureAsGwSrvButtonEnabled && isConfigAllowed);

           
            // A standby gateway server loses linear redundancy. Through isConfigAllowed it also
            // loses every config-changing item checked after this point.
            if (selectedNode.isStandbyGwServer()) {
                linearRedundancyMenu.setEnabled(false);
                isConfigAllowed = false;
            } else {
                boolean enable = nodeSpecificButtonsEnabled;

                LeoNodeSysConfig leoNsc = (LeoNodeSysConfig) selectedNode.getNodeSysConfig();
                for (int i = 0; i < 4; i++) {
                    if (leoNsc.getHybridTrunk()[i].getTrunk() == 1) {
                        enable = false;
                    }
                }
                enable = false;
                linearRedundancyMenu.setEnabled(enable && isReqAllowed);
            }
            gwsSrvSettingMenu.setEnabled(configureGwsTunnelEnabled && isConfigAllowed && isReqAllowed);            
            gwsRedundancySettingMenu.setEnabled(configureGwsTunnelEnabled && isConfigAllowed);
            // MTU needs a mesh that is not Leo/Gemini interoperable, the gateway tunnel
            // permission, configuration allowed, and a valid gateway server configuration.
            mtuSettingMenu.setEnabled(!selectedNode.getNodeSysConfig().getMc().getMmc().isLeoGeminiInterOperable() && configureGwsTunnelEnabled && isConfigAllowed && isValidGwServer);
            applyCtrlTunnelConfig.setText(ControllerGuiUtils.getBundleString("Apply_Controller-Mesh_Tunnel_Configuration_to_this_node"));
            applyCtrlTunnelConfig.setToolTipText(ControllerGuiUtils.getBundleString("Click_here_to_Apply_Controller-Mesh_Tunnel_configuration_from_file_to_this_node."));
            viewCtrlMeshTunnelConfig.setText(Utils.getBundleString("View_Controller_Tunnel_Configuration"));
            viewCtrlMeshTunnelConfig.setToolTipText(ControllerGuiUtils.getBundleString("Click_here_to_View_Controller_Tunnel_configuration_on_this_node."));
            // Controller tunnel entries are hidden for controller gateway servers, and the submenu
            // is hidden in interoperable meshes. Apply also needs isConfigAllowed for visibility,
            // so on a standby server the apply item is hidden while the view item stays visible
            // but disabled.
            advCtrlConfigSubMenu.setVisible(!selectedNode.getNodeSysConfig().getMc().getMmc().isLeoGeminiInterOperable() && !isCtrlGwSrv && ctrlTunnelConfigEnabled);
            applyCtrlTunnelConfig.setVisible(!isCtrlGwSrv && ctrlTunnelConfigEnabled && isConfigAllowed);
            viewCtrlMeshTunnelConfig.setVisible(!isCtrlGwSrv && ctrlTunnelConfigEnabled);
            applyCtrlTunnelConfig.setEnabled(!isCtrlGwSrv && ctrlTunnelConfigEnabled && isConfigAllowed);
            viewCtrlMeshTunnelConfig.setEnabled(!isCtrlGwSrv && ctrlTunnelConfigEnabled && isConfigAllowed);
             cisMenuItem.setEnabled(cisConfigEnabled && isConfigAllowed);
        } else {
            // Non-gateway Leo nodes get the reconfigure submenu. The GwSC and SApCtrl entries also
            // need a node that is not a Leo 900 MHz node.
            gwsIntfSettingMenu.setText(Utils.getBundleString("Gateway_Interface_Settings"));
            gwsSrvSettingMenu.setVisible(false);
            gwsRedundancySettingMenu.setVisible(false);
            linearRedundancyMenu.setVisible(false);
            applyCtrlTunnelConfig.setVisible(false);
            viewCtrlMeshTunnelConfig.setVisible(false);
            mtuSettingMenu.setVisible(false);
            advGwConfigSubMenu.setVisible(false);
            advCtrlConfigSubMenu.setVisible(false);
            reconfigureNodeAsLeo.setVisible(false);
            reConfigureNode.setVisible(true);
            reconfigureNodeAsGwSC.setEnabled(configureAsGwSrvButtonEnabled && !selectedNode.isLeo900MHzNode());
            reconfigureNodeAsSApCtrl.setEnabled(configureAsGwSrvButtonEnabled && !selectedNode.isLeo900MHzNode());
            reconfigureNodeAsGwSrv.setEnabled(configureAsGwSrvButtonEnabled);
            reconfigureNodeAsICtrl.setEnabled(configureAsGwSrvButtonEnabled);
            reconfigureNodeAsWCtrl.setEnabled(configureAsGwSrvButtonEnabled);
            gwsIntfSettingMenu.setVisible(true);
            gwsIntfSettingMenu.setEnabled(configureGwsTunnelEnabled);
        }
        // Controller gateway servers lose the QoS and port entries, whichever branch ran above.
        qos.setVisible(!isCtrlGwSrv);
        portConfig.setVisible(!isCtrlGwSrv);
        vlanAclMenu.setVisible(!isCtrlGwSrv);
        portConfigureSubMenu.setVisible(!isCtrlGwSrv);
        fipsZeroizeMenuItem.setVisible(selectedNode.isFIPSNode());
        
        // Leo Ace nodes get no mode or gateway reconfiguration entries
        if(selectedNode.isLeoAceNode()){
            reConfigureNode.setVisible(false);
            configureNodeAsGwSrv.setVisible(false); 
            nodeType.setVisible(false);
            gwsIntfSettingMenu.setVisible(false);
        }
        
        int prodId = selectedNode.getNodeSysConfig().getOc().getTlvProdId();
        // Leo Ace bridge nodes get no MDP menu entry
        if(LeoAceNodeSysConfig.isLeoAceBridgeNode(prodId)){
            mdpMenuItem.setVisible(false);
        }
        
    }
    /**
     * Handles the node families other than Leo and Leo Ace. It first hides the entries only the
     * Leo path uses: reconfigure, redundancy, VLAN ACL, MTU, FIPS and CIS. configureNodeAsGwSrv
     * switches its text between converting to a gateway server and converting back. The settings
     * items depend on useNewGwServerConfig; without it, the server or interface settings item is
     * shown but disabled.
     */
    private void initializeSelectedNodeMenu(NmsNode selectedNode){
        
            reconfigureNodeAsLeo.setVisible(false);
            reConfigureNode.setVisible(false);
            gwsRedundancySettingMenu.setVisible(false);
            vlanAclMenu.setVisible(false);
            mtuSettingMenu.setVisible(false);
            fipsZeroizeMenuItem.setVisible(false);
            isConfigAllowed = true;
            cisMenuItem.setVisible(false);
            if (selectedNode.isGwServer()) {
                boolean isReqAllowed = nmsMeshPanel.isRequestAllowed();
                configureNodeAsGwSrv.setText(Utils.getBundleString("Configure_this_node_back_as_a_Normal_Indoor_node_..."));
                configureNodeAsGwSrv.setToolTipText(Utils.getBundleString("Click_here_to_Configure_this_Gateway_Server_back_as_a_normal_Indoor_node."));
                gwsIntfSettingMenu.setVisible(false);
                advGwConfigSubMenu.setVisible(true);
                gwsSrvSettingMenu.setVisible(true);            
                // Taurus servers get the group label, and linear redundancy keeps whatever
                // visibility it already had. Other families get the server label and a visible
                // linear redundancy item.
                if (selectedNode.useNewGwServerConfig()) {
                    if(selectedNode instanceof TaurusNmsNode){
                      gwsSrvSettingMenu.setText(Utils.getBundleString("Gateway_Group_Settings"));
                    }else{
                        gwsSrvSettingMenu.setText(Utils.getBundleString("Gateway_Server_Settings"));
                        linearRedundancyMenu.setText(Utils.getBundleString("Linear_Redundancy_Settings"));
                        linearRedundancyMenu.setVisible(true);     
                    }
                    if (selectedNode.isStandbyGwServer()) {
                        linearRedundancyMenu.setEnabled(false);
                    } else {
                        // Gemini nodes with hybrid VLAN state 1 cannot enable linear redundancy.
                        // An interoperable mesh or a missing request permission also disables it.
                        boolean enable = nodeSpecificButtonsEnabled;
                        if(selectedNode instanceof GeminiNmsNode){
                            GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig) (selectedNode.getNodeSysConfig());
                            if(geminiNodeSysConfig.getGeminiMiscConfig().getHybridVlanState() == 1){
                                enable = false;
                            }
                        }
                        linearRedundancyMenu.setEnabled(!selectedNode.getNodeSysConfig().getMc().getMmc().isLeoGeminiInterOperable() && enable && isReqAllowed);
                    }      
                    gwsSrvSettingMenu.setEnabled(configureGwsTunnelEnabled && isConfigAllowed && isReqAllowed);
                } else {
                    linearRedundancyMenu.setVisible(false);
                    gwsSrvSettingMenu.setEnabled(false);
                }
            } else {
                configureNodeAsGwSrv.setText(Utils.getBundleString("Configure_this_node_as_a_Gateway_Server_node"));
                configureNodeAsGwSrv.setToolTipText(Utils.getBundleString("Click_here_to_Configure_this_Indoor_node_to_act_as_a_Gateway_Server."));
                gwsIntfSettingMenu.setVisible(true);
                advGwConfigSubMenu.setVisible(false);
                gwsSrvSettingMenu.setVisible(false);  
                linearRedundancyMenu.setVisible(false);
            
                if (selectedNode.useNewGwServerConfig()) {
                    if(selectedNode instanceof TaurusNmsNode){
                        gwsIntfSettingMenu.setText(Utils.getBundleString("Gateway_Group_Settings"));
                    }else{
                      gwsIntfSettingMenu.setText(Utils.getBundleString("Gateway_Interface_Settings"));
                    }
                    
                    gwsIntfSettingMenu.setEnabled(configureGwsTunnelEnabled);                  
                } else {
                    gwsIntfSettingMenu.setEnabled(false);
                }
            }

            syncToStandBy.setText(Utils.getBundleString("Sync_this_node_to_StandBy_Gateway_Server_..."));
            syncToStandBy.setToolTipText(Utils.getBundleString("Sync_this_node_to_StandBy_Gateway_Server_..."));

            syncFromStandBy.setText(Utils.getBundleString("Sync_StandBy_Gateway_Server_to_this_node_..."));
            syncFromStandBy.setToolTipText(Utils.getBundleString("Sync_StandBy_Gateway_Server_to_this_node_..."));

            // The sync entries appear only while setFlag found that manual bulk sync is needed.
            syncToStandBy.setVisible(manualBulkSyncNeeded);
            syncFromStandBy.setVisible(manualBulkSyncNeeded);

            syncToStandBy.setEnabled(manualBulkSyncNeeded);
            syncFromStandBy.setEnabled(manualBulkSyncNeeded);

            applyCtrlTunnelConfig.setText(ControllerGuiUtils.getBundleString("Apply_Controller-Mesh_Tunnel_Configuration_to_this_node"));
            applyCtrlTunnelConfig.setToolTipText(ControllerGuiUtils.getBundleString("Click_here_to_Apply_Controller-Mesh_Tunnel_configuration_from_file_to_this_node."));
            viewCtrlMeshTunnelConfig.setText(Utils.getBundleString("View_Controller_Tunnel_Configuration"));
            viewCtrlMeshTunnelConfig.setToolTipText(ControllerGuiUtils.getBundleString("Click_here_to_View_Controller_Tunnel_configuration_on_this_node."));
            // On this path the controller tunnel items depend only on ctrlTunnelConfigEnabled,
            // with no controller-gateway or interoperability checks.
            advCtrlConfigSubMenu.setVisible(ctrlTunnelConfigEnabled);
            applyCtrlTunnelConfig.setVisible(ctrlTunnelConfigEnabled);
            viewCtrlMeshTunnelConfig.setVisible(ctrlTunnelConfigEnabled);
            applyCtrlTunnelConfig.setEnabled(ctrlTunnelConfigEnabled);
            viewCtrlMeshTunnelConfig.setEnabled(ctrlTunnelConfigEnabled);

            // enableDisableOptions(true) ran before this method, so this enabled state replaces
            // the blanket one.
            configureNodeAsGwSrv.setVisible(true);
            configureNodeAsGwSrv.setEnabled(configureAsGwSrvButtonEnabled);
        }
    /**
     * The main refresh path. It stores the node, writes the header, clears and recomputes the
     * flags, rebuilds the upgrade and diagnostic submenus, runs the family method, then applies
     * the shared enable rules. Later steps overwrite some states set by earlier ones, such as the
     * submenus' enabled state and nodeType's visibility, so the order decides the result.
     */
    public void setSelectedNode(NmsNode selectedNode, String titleName) {
       this.selectedNode = selectedNode;
       if(titleName == null){
           // String concatenation uses the node's toString, and a null node shows as null in
           // quotes. Example: a node whose toString is Node1 gives "Node1" followed by the
           // Settings bundle text.
           titleLabel.setText("\"" + selectedNode + "\" "+Utils.getBundleString("Settings"));
       }else{
           titleLabel.setText("\"" + titleName + "\" "+Utils.getBundleString("Settings"));
       }
       
       resetFlag();
       if(selectedNode != null){ 
            // The mesh comes from NmsMainPanel's current mesh, not the constructor's mesh id, so
            // the lock reflects the mesh shown now.
            int meshId = NmsMainPanel.getInstance().getCurMeshId();
            nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
       
            // The lock is false when there is no mesh panel, when the panel lacks the read-write
            // lock, or when channel analysis is running on this node's IP. setFlag must run after
            // this, because most flags include rwLock.
            rwLock = nmsMeshPanel != null && nmsMeshPanel.haveRwLock() 
                    && !ChannelAnalysisTool.isCAStatusForNode(selectedNode.getNodeIp());
            
            setFlag();        
            
            // Without a node collection the mismatch set is empty, which leaves the upgrade
            // submenu disabled.
            HashSet<NmsNode> mismatchNodes = nmsNodeCollection == null ? new HashSet<NmsNode>() : selectedNode.getMismatchNeighbors(nmsNodeCollection);
            upgradeSubMenu.removeAll();

            if(mismatchNodes.size() > 0)
                upgradeSubMenu.setEnabled(true);
            else
                upgradeSubMenu.setEnabled(false);
            // Each item captures its neighbor and the selectedNode parameter. A click therefore
            // upgrades that neighbor against the node this menu was built for, even after the
            // selection has changed.
            for(final NmsNode mismatchNode: mismatchNodes)
            {
                JMenuItem upgradeNodeMenuItem = new JMenuItem(mismatchNode.toString());
                upgradeNodeMenuItem.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                    RenratorActionListenerCollection.upgradeDownrevNodeActionPerformed(mismatchNode, selectedNode ,mainModelUpdate);
                }
                });
                upgradeSubMenu.add(upgradeNodeMenuItem);
                upgradeSubMenu.setEnabled(true);
            }

            //Clear and re-populate Diagnostic Test Menu
            diagnosticSubMenu.removeAll();
            diagnosticSubMenu.setEnabled(false);
            // Test targets are listed only for a Gemini, Leo or Leo Ace node that is up, not
            // mobile and not a standby server, with the lock held and a node collection loaded.
            if (selectedNode.isNodeUp() && rwLock && !selectedNode.isMobileNode() && ( selectedNode instanceof GeminiNmsNode
                    || (selectedNode instanceof LeoNmsNode) || (selectedNode instanceof LeoAceNmsNode)) && !selectedNode.isStandbyGwServer() && nmsNodeCollection != null) {
                // Every other node that is up becomes a target, except Taurus nodes and standby
                // gateway servers. Example: a mesh of four nodes that are all up, one of them
                // Taurus, gives the selected node two targets. The enabled state set here is later
                // replaced by nodeSpecificButtonsEnabled.
                for (final NmsNode meshNode : nmsNodeCollection.values()) {
                    if (meshNode.isNodeUp() && !(meshNode instanceof TaurusNmsNode) && !meshNode.equals(selectedNode) && !meshNode.isStandbyGwServer()) {
                        JMenuItem testMenuItem = new JMenuItem(meshNode.toString());
                        testMenuItem.addActionListener(new java.awt.event.ActionListener() {
                            public void actionPerformed(java.awt.event.ActionEvent evt) {
                                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                                RenratorActionListenerCollection.diagnosticTestActionPerformed(selectedNode, meshNode, mainModelUpdate);
                            }
                        });
                        diagnosticSubMenu.add(testMenuItem);
                        diagnosticSubMenu.setEnabled(true);
                    }
                }
            }
        }else{
           upgradeSubMenu.setEnabled(false);
       }
        // Hybrid VLAN needs the flag narrowed by setHybridVlanFlag and a node that is not Taurus.
        hybridVlanMenu.setEnabled(hybridVlanEnabled && selectedNode != null && !selectedNode.isTaurusNode());
        boolean nodeEnabled = true;
        if (nodeEnabled) {
            toggleNodeEnabled.setIcon(nodeEnabledIcon);
            toggleNodeEnabled.setText(Utils.getBundleString("Disable_HotPort"));
            toggleNodeEnabled.setToolTipText(Utils.getBundleString("HotPort_is_currently_Enabled._Click_here_to_Disable_it."));
        } else {
            toggleNodeEnabled.setIcon(nodeDisabledIcon);
            toggleNodeEnabled.setText(Utils.getBundleString("Enable_HotPort"));
            toggleNodeEnabled.setToolTipText(Utils.getBundleString("HotPort_is_currently_Disabled._Click_here_to_Enable_it."));
        }
        // Every group controlled by enableDisableOptions is enabled first, and the family method
        // then narrows single items. With no node, all of them are disabled.
        if (selectedNode != null) {
            enableDisableOptions(true);
            if(!selectedNode.isLeoNode() && !selectedNode.isLeoAceNode() ) 
                initializeSelectedNodeMenu(selectedNode);            
            else
                initializeLeoNodeMenu(selectedNode);            
        }else{
            enableDisableOptions(false);
        }

        // Repeats the controller-gateway hiding after the family method, so it also covers the
        // non-Leo path. With no node, nothing is hidden.
        boolean isCtrlGwSrv = selectedNode != null && selectedNode.isControllerGwServer();
        qos.setVisible(!isCtrlGwSrv);
        portConfig.setVisible(!isCtrlGwSrv);
        portConfigureSubMenu.setVisible(!isCtrlGwSrv);
        // Changing transmit power is not offered on gateway servers.
        changeTPower.setEnabled(selectedNode!=null && !selectedNode.isGwServer() && nodeSpecificButtonsEnabled);
        ping.setEnabled(nodeSpecificButtonsEnabled);
        // Port, VLAN ACL, QoS and apply-MWC read isConfigAllowed as the family method left it, so
        // a standby Leo gateway server has them disabled.
        portConfig.setEnabled(nodeSpecificButtonsEnabled && isConfigAllowed);
        portConfigureSubMenu.setEnabled(nodeSpecificButtonsEnabled && isConfigAllowed);
        vlanAclMenu.setEnabled(nodeSpecificButtonsEnabled && isConfigAllowed);
        rebootNode.setEnabled(nodeSpecificButtonsEnabled);
        renameNode.setEnabled(nodeSpecificButtonsEnabled);
        location.setEnabled(nodeSpecificButtonsEnabled);
        qos.setEnabled(qosButtonEnabled && isConfigAllowed);
        toggleNodeEnabled.setEnabled(nodeSpecificButtonsEnabled);
        statistics.setEnabled(nodeStatsButtonsEnabled);
        moveNode.setEnabled(moveNodeEnabled);
        nodeLicenseMenuItem.setEnabled(nodeSpecificButtonsEnabled);
        // These submenus end with nodeSpecificButtonsEnabled as their enabled state, replacing
        // both the enableDisableOptions value and the diagnostic rebuild above.
        advGwConfigSubMenu.setEnabled(nodeSpecificButtonsEnabled);
        diagnosticSubMenu.setEnabled(nodeSpecificButtonsEnabled);
        advToolSubMenu.setEnabled(nodeSpecificButtonsEnabled);
        reConfigureNode.setEnabled(nodeSpecificButtonsEnabled);
        // Saving mesh-wide configuration is blocked for a Leo Ace bridge node whose PMP node type
        // is 0. A null PMP info leaves it allowed.
        boolean enableImportMwc = true;
        if(selectedNode != null && selectedNode.isLeoAceBridgeNode()){
            PmpNodeInfo pmpNodeInfo = ((LeoAceNodeSysConfig)selectedNode.getNodeSysConfig()).getPmpNodeInfo();
            
            if(pmpNodeInfo != null && pmpNodeInfo.getNodeType() == 0){
                enableImportMwc = false;
            }
        }
        importMwc.setEnabled(nodeSpecificButtonsEnabled && enableImportMwc);
        applyMwc.setEnabled(nodeSpecificButtonsEnabled && isConfigAllowed);
        deleteNode.setEnabled(deleteButtonEnabled);
        refreshNode.setEnabled(nodeSpecificButtonsEnabled);
        recoverNode.setEnabled(nonGwsNodeSpecificButtonsEnabled);
        // Telnet needs the node up, the lock held, and a node that is not a standby gateway
        // server. Its visibility is set separately below.
        telnetMenuItem.setEnabled(nodeSpecificButtonsEnabled && nodeStatsButtonsEnabled && selectedNode != null && selectedNode.isNodeUp() && !selectedNode.isStandbyGwServer());

        // telnet is hidden on FIPS nodes
        if(selectedNode != null){

            telnetMenuItem.setVisible(!selectedNode.isFIPSNode());
        }
        
        // The access point and MDP entries share the bridge flag, which excludes bridge nodes,
        // gateway servers and mobile nodes.
        accessPoint.setEnabled(bridgeButtonEnabled && isConfigAllowed);
        mdpMenuItem.setEnabled(bridgeButtonEnabled && isConfigAllowed);
        // Channel usage is for Leo nodes and for Leo Ace nodes that are not 900 MHz nodes. GPS is
        // for Leo nodes. Both also need nonGwsNodeSpecificButtonsEnabled.
        channelUsageMenu.setEnabled(nonGwsNodeSpecificButtonsEnabled && (selectedNode.isLeoNode() || (selectedNode.isLeoAceNode() && !selectedNode.isLeoAce900MHzNode())));
        gpsMenuItem.setEnabled(nonGwsNodeSpecificButtonsEnabled && selectedNode.isLeoNode());

        if (selectedNode != null) {
            // Antenna alignment is offered on Leo or Leo Ace head nodes that allow non-gateway
            // node actions.
            antennaAlignmentMenu.setEnabled(  (selectedNode.isLeoNode() || selectedNode.isLeoAceNode()) && selectedNode.isHeadNode() && nonGwsNodeSpecificButtonsEnabled );
            // MDP mode 0 counts as enabled, so the item reads Disable and its listener sends
            // false. Any other mode reads Enable and sends true.
            mdpEnabled = selectedNode.getNodeSysConfig().getNmc().getMdpMode() == 0;
            mdpMenuItem.setText(  ( mdpEnabled ? Utils.getBundleString("Disable") :
                Utils.getBundleString("Enable") ) +" "+Utils.getBundleString("Integrated_Access_Points"));
            mdpMenuItem.setIcon( mdpEnabled ?
                new ImageIcon(ImageCollectionManager.getImage(121)) :
                 new ImageIcon(ImageCollectionManager.getImage(120)));
        } 
        // nodeType is made visible here for every node and hidden again for Leo Ace, so the hiding
        // in initializeLeoNodeMenu is repeated at this point.
        nodeType.setEnabled(hotportTypeEnabled);
        nodeType.setVisible(true);
        // Leo Ace nodes get no node type or gateway entries
        if(selectedNode != null && selectedNode.isLeoAceNode()){
            nodeType.setVisible(false);
            configureNodeAsGwSrv.setVisible(false);            
            gwsIntfSettingMenu.setVisible(false);
        }
        // The history entry needs a mobile node and a controller that maps the current mesh.
        // getControllerNode makes remote lookups each time this runs for a mobile node.
        if (selectedNode != null && selectedNode.isMobileNode() && getControllerNode() != null) {
            viewMobileNodeHistory.setVisible(true);
        } else {
            viewMobileNodeHistory.setVisible(false);
        }
        
        // Backup and restore start from isConfigAllowed. For a node that is up, not Taurus and
        // holds the lock, they are recomputed: allowed unless interoperability is 0 and the radio
        // country code is empty or 0, or is 840 or 842 with a DFS channel configured. Example:
        // code 840 with a DFS channel gives false, code 100 gives true, and a down node keeps
        // isConfigAllowed.
        boolean flag = isConfigAllowed;
        fipsZeroizeMenuItem.setEnabled(nodeSpecificButtonsEnabled);
        if(selectedNode != null && !(selectedNode instanceof TaurusNmsNode) && selectedNode.isNodeUp() && rwLock)
        {
            flag = true;
            if(selectedNode.getNodeSysConfig().getMc().getMmc().getInterOperability() == 0)
            {
                int countryCode = 0;
                String countryCodeStr = selectedNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
                // A null or empty code string leaves countryCode at 0, which falls into the
                // blocking case below.
                if (countryCodeStr != null && !countryCodeStr.isEmpty()) {
                    countryCode = Integer.valueOf(countryCodeStr);
                }
                
                if (countryCode == 0 || ((countryCode == 840 || countryCode == 842) && RegionRadioBoundsUtil.isDfsChannelConfigured(selectedNode))) {
                    flag = false;
                }
            }
        }
        importNodeConfigMenuItem.setEnabled(flag);
        exportNodeConfigMenuItem.setEnabled(flag);
        
        // hybrid VLAN and VLAN ACL entries are hidden for Taurus nodes
        if(selectedNode != null && selectedNode instanceof TaurusNmsNode){
            hybridVlanMenu.setVisible(false);
            vlanAclMenu.setVisible(false);
        }
        
        // radio analysis tool only for mobile Leo head nodes
        boolean enableRATConfig = nodeSpecificButtonsEnabled && selectedNode.isLeoNode() && selectedNode.isMobileNode() && selectedNode.isHeadNode();
        radioAnaToolMenu.setVisible(enableRATConfig);
        
        // Shows the edge mesh entry only when setFlag found a Leo Ace edge node with node actions
        // allowed.
        edgeMeshMenuItem.setVisible(edgeMeshConfigEnabled);
    }
    public void setMeshwideConfigEnabled(boolean flag){
    }
    /**
     * Sets one enabled state for the conversion, gateway, controller, diagnostic and tool groups
     * at once. setSelectedNode calls it before the family method, and later rules refine single
     * entries.
     */
    public void enableDisableOptions(boolean flag){
        configureNodeAsGwSrv.setEnabled(flag);        
        reConfigureNode.setEnabled(flag);
        reconfigureNodeAsLeo.setEnabled(flag);        
        gwsIntfSettingMenu.setEnabled(flag);
        advCtrlConfigSubMenu.setEnabled(flag);
        
        advGwConfigSubMenu.setEnabled(flag);
        diagnosticSubMenu.setEnabled(flag);
        advToolSubMenu.setEnabled(flag);
    }
    /**
     * Finds a controller node whose mesh map contains the current mesh.
     * @return the controller node, or null if none is found
     */
    public ControllerNode getControllerNode(){
        // Prefix for the debug message logged on failure.
        String fn = "[GUI]: NmsNodePopupMenu :: getControllerNode()";
        ControllerNode ctrlNode = null;
        int ctrlId = -1;
        int meshId = NmsView.getInstance().getCurrentMeshId();
        // The mesh id is mapped to the user-specified id. Its decimal string is the key looked up
        // in each controller's mesh map.
        int userMeshId = ControllerExecuteConfigUtil.getUserSpecifiedMeshId(meshId);
        try {
             RenratorControllerCollection ftCtrlColln = RenratorNMS.getRemoteFtControllerCollection();
             // The break leaves only the inner loop, so the search goes on through the remaining
             // controllers and a match in a later one replaces an earlier result.
             for(RenratorController ftCtrl: ftCtrlColln.values()){
                ctrlId = ftCtrl.getCtrlId();
                ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
                for(ControllerNode controllerNode: ctrlNodeCollection.values()){
                    //checking whether this controller maps the current mesh
                    if(controllerNode.getControllerSysConfig().getControllerMeshMap().containsKey(userMeshId+"")){
                        ctrlNode = controllerNode;
                        break;
                    }
                }
             }   
        } catch (Exception e) {
                // Any exception is logged and swallowed. The method then returns whatever match it
                // found before the failure, or null.
                Debug.print(fn + " Exception in getting controller Node "+ e.getMessage());
        }
        return ctrlNode;
    }
    /**
     * Node up, lock held, not a gateway server and not mobile. Gates recover, channel usage, GPS
     * and antenna alignment.
     */
    private boolean nonGwsNodeSpecificButtonsEnabled = false;

    /**
     * Node up and lock held; the base condition for most actions.
     */
    private boolean nodeSpecificButtonsEnabled = false;

    /**
     * Node up only, so statistics stays available without the lock.
     */
    private boolean nodeStatsButtonsEnabled = false;

    /**
     * Node down and lock held; the only flag here that needs a down node.
     */
    private boolean deleteButtonEnabled = false;

    private boolean configureAsGwSrvButtonEnabled = false;

    private boolean bridgeButtonEnabled = false;

    private boolean isCherryStone = false;

    private boolean qosButtonEnabled = false;
    
    /**
     * Set for an active gateway server whose topology reports sync action 2. Controls the sync
     * entries.
     */
    private boolean manualBulkSyncNeeded = false; 
    
    private boolean ctrlTunnelConfigEnabled = false;
    
    private boolean isSingleRadioGemini = false; 
    /**
     * A one-radio Gemini, Leo or Leo Ace node; this blocks a node type change.
     */
    private boolean isSingleRadioLeo = false; 
    
    private boolean hotportTypeEnabled = false; 
    
    private boolean moveNodeEnabled = false;
    
    private boolean hybridVlanEnabled = false;
    
    private boolean newGwSrvSettings = false;    

    /**
     * The mesh panel for the current mesh, looked up on each non-null selection. Supplies the lock
     * and the request permission.
     */
    private NmsMeshPanel nmsMeshPanel = null;

    /**
     * Gates the gateway interface, server, redundancy and MTU settings.
     */
    private boolean configureGwsTunnelEnabled = false;
        
    /**
     * Set to true by each family method and cleared by the Leo path for a standby gateway server.
     * Later steps of setSelectedNode read it.
     */
    private boolean isConfigAllowed = true;
    
    /**
     * Assigned only on the Leo gateway path and used only for MTU.
     */
    private boolean isValidGwServer = true;

    /**
     * Recomputed on every non-null selection before setFlag reads it.
     */
    private boolean rwLock = true;   
    
    private boolean cisConfigEnabled = false;
    private boolean edgeMeshConfigEnabled = false;
    
    private JMenuItem changeTPower;
    private JMenuItem ping;
    private JMenuItem portConfig;
    private JMenuItem rebootNode;
    private JMenuItem renameNode;
    private JMenuItem nodeType;
    private JMenuItem location;
    private JMenuItem qos;
    private JMenuItem sroute;    
    private JMenuItem toggleNodeEnabled;
    private JMenuItem statistics;
    private JMenuItem moveNode;

    private JMenuItem importMwc;
    private JMenuItem applyMwc;
    private JMenuItem configureNodeAsGwSrv;
    private JMenuItem deleteNode;
    private JMenuItem refreshNode;
    private JMenuItem recoverNode;
    private JMenu upgradeSubMenu;    
    
    private JMenuItem accessPoint;
    private JMenuItem mdpMenuItem;
    private JMenuItem syncToStandBy;
    private JMenuItem syncFromStandBy;
    private JMenuItem applyCtrlTunnelConfig;           
    private JMenuItem viewCtrlMeshTunnelConfig;
    private JMenuItem viewMobileNodeHistory;
    private JMenuItem telnetMenuItem;
    
    private JMenu diagnosticSubMenu;    
    private JMenu advGwConfigSubMenu;
    private JMenu advCtrlConfigSubMenu;   
    
    private JMenu reConfigureNode;
    
    private JMenu portConfigureSubMenu;
    private JMenuItem reconfigureNodeAsLeo;
    private JMenuItem reconfigureNodeAsGwSrv;
    private JMenuItem reconfigureNodeAsGwSC;
    private JMenuItem reconfigureNodeAsSApCtrl;
    private JMenuItem reconfigureNodeAsICtrl;
    private JMenuItem reconfigureNodeAsWCtrl;

    private JMenuItem hybridVlanMenu;
    private JMenuItem vlanAclMenu;
    
    private JMenuItem gwsIntfSettingMenu;
    private JMenuItem gwsSrvSettingMenu;
    private JMenuItem gwsRedundancySettingMenu;  
    private JMenuItem mtuSettingMenu;  
    private JMenuItem linearRedundancyMenu;
    private JMenuItem channelUsageMenu;
    private JMenuItem antennaAlignmentMenu;
    private JMenu advToolSubMenu;
    private JMenuItem fipsZeroizeMenuItem;
    private JMenuItem importNodeConfigMenuItem;
    private JMenuItem exportNodeConfigMenuItem;
    private JMenuItem gpsMenuItem;
    private JMenu radioAnaToolMenu;
    private JMenuItem radioAnaToolMenuItem;
    private JMenuItem ratLogMenuItem;
    private JMenuItem cisMenuItem;
    private JMenuItem nodeLicenseMenuItem;
    private JMenuItem edgeMeshMenuItem;
    
    private JPanel titlePanel = null;
    private JLabel titleLabel = null;
    private NmsInfoPanel summaryPanel = null;
    
    /**
     * Read by every listener at click time; replaced by setSelectedNode.
     */
    private NmsNode selectedNode = null;
    private IModelUpdate modelUpdate;
    /**
     * True when the selected node's MDP mode is 0. Chooses the MDP item's text and icon and the
     * value its listener sends.
     */
    private boolean mdpEnabled;
    private ImageIcon nodeDisabledIcon;
    private ImageIcon nodeEnabledIcon;
    /**
     * Node collection for the constructor's mesh, null if the remote fetch failed. When it is
     * null, the mismatch, diagnostic and tunnel-IP lookups find nothing.
     */
    private NmsNodeCollection nmsNodeCollection;
}
