package com.renrator.nms.client.view;

import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.FtCisMenuView;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.imagemap.ApGraphPanel;
import com.renrator.nms.client.view.imagemap.ApGroupGraphPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

/**
 * Main application frame. It builds the full menu bar, wires each item to a static action handler,
 * and seeds check and radio items from saved per-mesh preferences.
 */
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
    
    /**
     * Builds every menu once, in menu-bar order, then installs the bar and main panel and lays the
     * frame out. Mode and support checks are read only here, so a mode change after construction
     * does not update which items are shown or enabled. Menus are built in full even when they are
     * not added to the bar, so every item field is non-null afterwards.
     */
    private void initComponents() {

        // Runs before any menu is built.
        initAdvancedPanel();

        JMenuBar jMenuBar = new javax.swing.JMenuBar();

        JMenu networkMenu = new javax.swing.JMenu(Utils.getBundleString("Network" /* NOI18N */));
        networkMenu.setMnemonic('N');
        // The ellipsis is appended after the bundle lookup, so translations never need to include
        // it.
        m_upgradeMenuItem = new JMenuItem(Utils.getBundleString("Upgrade_Software") + "..." /* NOI18N */);
        m_upgradeMenuItem.setMnemonic('U');
        networkMenu.add(m_upgradeMenuItem);
        // The item is enabled if either check grants access. The non-short-circuit | evaluates
        // both checks every time.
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
                // The current mesh id and the main panel are read at click time, not captured when
                // the menu is built.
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

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // A mesh id of -1 skips the remote lookup entirely, leaving the collection null.
                NmsNodeCollection remoteNmsCollection = null;

                if (NmsView.this.getCurrentMeshId() != -1)
                    try {
                        remoteNmsCollection = RenratorNMS.getRemoteNmsCollection(NmsView.this.getCurrentMeshId());
                    } catch (Exception e) {
                    }

                // Only a fetched collection that reports the new gateway server config gets linear
                // redundancy configuration; every other case, including a null collection, gets
                // the gateway groups dialog.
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
                	// The second argument is always null from this item.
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

        // The third-party AP submenu and its items are built either way, but they reach the mesh
        // menu only when that support is on. Its trailing separator is added only in the same
        // case.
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
        // Added to the menu only outside static mode. The listener is attached regardless.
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

                // The radio and gateway verify items call this same handler with 4 and 1 in place
                // of 7.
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
        // The mesh log is unavailable in standalone AP and standalone CPE modes and enabled in
        // every other mode.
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
        // Lite mode omits this item from the menu, but it is still built and wired.
        if (!RenratorUtil.isModeHotviewLite())
            apMenu.add(m_loadSApMenu);
        m_loadSApMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorAccessPointActionListenerCollection.loadStandaloneApActionPerformed();
            }
        });

        apMenu.addSeparator();

        // Standalone CPE mode disables the whole AP menu. The per-item enable flags below matter
        // only when the menu itself is enabled.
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
        // Disabled only when lite mode and standalone CPE mode are both on.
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
        // Disabled in standalone CPE mode only.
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
        // && binds tighter than ||, so the item is disabled when lite mode and standalone CPE mode
        // are both on, or whenever the MIMO AP/CPE support check fails on its own.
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
        // The AP menu and its items are always built, but they appear in the bar only with AP
        // support.
        if(Utils.isApSupport())
        jMenuBar.add(apMenu);


        JMenu cpeMenu = new JMenu(Utils.getBundleString("CPE"));
        cpeMenu.setMnemonic('C');

        m_policyDefinitionMenuItem = new JMenuItem(Utils.getBundleString("Policy_Manager_Definitions"));
        m_policyDefinitionMenuItem.setMnemonic('Y');
        cpeMenu.add(m_policyDefinitionMenuItem);
        // The CPE policy, action, alarm, RADIUS client and SLA items all need the RADIUS database
        // and are disabled in lite mode.
        m_policyDefinitionMenuItem.setEnabled(RenratorUtil.isRadDbEnabled() && !RenratorUtil.isModeHotviewLite());
        m_policyDefinitionMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CpeRenratorActionListenerCollection.policyAndActionDefinitionActionPerformed(null);
            }
        });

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
                // The cast fixes the static type of the null argument, which determines the
                // overload the call binds to.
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

        // Standalone CPE configuration is disabled only in lite mode, with no database
        // requirement.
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
        // The CPE menu is added to the bar only with CPE support.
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
        // Static mode disables the whole controller menu. The individual lite-mode disables apply
        // only when the menu is enabled.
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
        // The controller menu is added to the bar only with controller support.
        if(Utils.isCtrlSupport())
        jMenuBar.add(ctrlMenu);

        // The menu is a shared single instance. A Swing component has only one parent, so adding
        // it here moves it out of any earlier menu bar.
        jMenuBar.add(FtCisMenuView.getInstance());

        JMenu toolsMenu = new JMenu(Utils.getBundleString("Tools"));
        toolsMenu.setMnemonic('T');

        m_runChannelAllocationMenuItem = new JMenuItem(Utils.getBundleString("Optimize_Channel_Assignment" /* NOI18N */));
        m_runChannelAllocationMenuItem.setMnemonic('C');
        toolsMenu.add(m_runChannelAllocationMenuItem);
        m_runChannelAllocationMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.channelAllocationActionPerformed(NmsView.this.getCurrentMeshId(), NmsView.this.m_nmsMainPanel);
            }
        });

        m_scanListMenuItem = new JMenuItem(Utils.getBundleString("Update_Mobile_Node_Scan_List"/* NOI18N */) + "..." /* NOI18N */);
        m_scanListMenuItem.setMnemonic('S');
        // The scan list item is listed only outside static mode and with mobility support. Lite
        // mode shows it disabled.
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
        // Historical diagnostics need the database, so this item is enabled only when the database
        // is on.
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
        // Alarm logs are disabled in either standalone mode.
        m_alarmCollectionItem.setEnabled(!RenratorUtil.isModeStandAloneAp() && !RenratorUtil.isModeStandAloneCpe());
        m_alarmCollectionItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.alarmCollectionActionPerformed(null);
            }
        });
        
        jMenuBar.add(hvMenu);

        JMenu jMenu = new JMenu(Utils.getBundleString("Client_Prefrences"));
        jMenu.setMnemonic('P');

        // The link display mode comes from two saved per-mesh flags, both defaulting to true.
        // show-all true with show-selected true selects Show All Links, show-all false with
        // show-selected true selects selected-only links, and both false selects Hide All Links.
        boolean showAllEdges = PersistenceManager.getInstance().getBoolPreference("showAllEdges",getCurrentMeshId(),true);
        boolean showSelectedEdges = PersistenceManager.getInstance().getBoolPreference("showSelectedEdges",getCurrentMeshId(),true);
        @SuppressWarnings("unused")
		boolean motionSelection = PersistenceManager.getInstance().getBoolPreference("motionSelectionEnabled",getCurrentMeshId(),false);
        
        rbtn_showAllLinks = new JRadioButtonMenuItem(Utils.getBundleString("Show_All_Links"));
        rbtn_showAllLinks.setMnemonic('K');
        // With the defaults (true, true), this is the only one of the three radio items that
        // starts selected.
        rbtn_showAllLinks.setSelected(showAllEdges&&showSelectedEdges);
        // The shared ButtonGroup keeps the three link modes mutually exclusive, so selecting one
        // deselects the others.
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
                // The informational dialog appears only when the click leaves this item selected.
                // It is modal, so the handler below runs after the user dismisses it.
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
        // The three start conditions are mutually exclusive, so at most one button is selected.
        // That is why calling setSelected after joining the group here, instead of before as
        // above, gives the same result.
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
        // Find is disabled in either standalone mode, the same rule as the mesh log item.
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
        // The load image, default image and show-background items share one rule: disabled only
        // when lite mode and standalone CPE mode are both on.
        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
            m_loadImageMenuItem.setEnabled(false);
        else
            m_loadImageMenuItem.setEnabled(true);
        m_loadImageMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The hint about enabling the background image does not stop the action. The image
                // is still chosen and stored after the dialog closes, even while it stays hidden.
                if (!m_showBackgroundImageMenuItem.isSelected()) {
                    JOptionPane.showMessageDialog(NmsView.this,
                                    Utils.getBundleString("Please_select_the_'Show_Background_Image'_option_to_display_the_background_image."),
                                    Utils.getBundleString("Select_'Show_Background_Image'_option!"),
                                    JOptionPane.INFORMATION_MESSAGE);
                }                
                // The background image key defaults to the panel id as a string, for example a
                // panel id of 3 gives "3".
                String viewId = "" + NmsView.this.getCurPanelId();
                // When an AP group name is set and the graph shows an AP or AP group panel, the
                // group name replaces the panel id as the key. Otherwise the panel id stays.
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
                // The default image is keyed by the panel id directly, without the AP group
                // substitution used when loading a new image.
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
        // Seeded from the saved per-mesh value, defaulting to shown.
        m_showBackgroundImageMenuItem.setSelected(PersistenceManager.getInstance().getBoolPreference("showBackgroundImage",getCurrentMeshId(), true));
        jMenu.add(m_showBackgroundImageMenuItem);
        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
            m_showBackgroundImageMenuItem.setEnabled(false);
        else
            m_showBackgroundImageMenuItem.setEnabled(true);
        m_showBackgroundImageMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // This checkbox's current state is passed through, and the handler gets null as
                // its first argument.
                RenratorActionListenerCollection.showBackgroundImageActionPerformed(null, m_showBackgroundImageMenuItem.isSelected());

            }
        });

        m_enableMotionSelection = new JCheckBoxMenuItem(Utils.getBundleString("Select_HotPorts_automatically_on_mouse_over"));
        m_enableMotionSelection.setMnemonic('C');
        // Motion selection defaults to off and is disabled in lite mode.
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
        // Only a saved true is pushed to the handler at startup; a saved false calls nothing and
        // leaves the bar as it is.
        if (showInfoBar)
            RenratorActionListenerCollection.setShowInfoBarActionPerformed(showInfoBar);
        jMenu.add(m_showInfoBar);

        m_showInfoBar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The handler runs before the choice is saved. The save is keyed by the mesh that
                // is current at click time, not the one current when the menu was built.
                RenratorActionListenerCollection.setShowInfoBarActionPerformed(m_showInfoBar.isSelected());
                PersistenceManager.getInstance().setBoolPreference("showInfoBar",getCurrentMeshId(), m_showInfoBar.isSelected());
            }
        });

        m_showTreeBar = new JCheckBoxMenuItem(Utils.getBundleString("Show_Explorer_Bar"));
        m_showTreeBar.setMnemonic('E');
        boolean showTreeBar = PersistenceManager.getInstance().getBoolPreference("showTreeBar",getCurrentMeshId(),false);
        m_showTreeBar.setSelected(showTreeBar);
        m_showTreeBar.setEnabled(!RenratorUtil.isModeHotviewLite());
        // As with the information bar, only a saved true is applied at startup.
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
        // This preference is read with the fixed key -1 instead of the current mesh id, so its
        // starting value does not change with the selected mesh.
        m_showStatusPanel.setSelected(PersistenceManager.getInstance().getBoolPreference("showStatusBar",-1, true));
        jMenu.add(m_showStatusPanel);
        m_showStatusPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.setShowStatusBarActionPerformed(m_showStatusPanel.isSelected());
            }
        });        

        m_showModelNo = new JCheckBoxMenuItem(Utils.getBundleString("Show_Model_Number"));
        m_showModelNo.setMnemonic('M');
        // Model numbers default to shown. The IP address, node status and notes items below
        // default to hidden.
        m_showModelNo.setSelected(PersistenceManager.getInstance().getBoolPreference("showModelNumber",getCurrentMeshId(), true));
        jMenu.add(m_showModelNo);
        m_showModelNo.setEnabled(!RenratorUtil.isModeHotviewLite());
        m_showModelNo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The mesh id is read at click time, so the handler applies to whichever mesh is
                // current when toggled.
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
        m_showAps.setSelected(PersistenceManager.getInstance().getBoolPreference("showAps",getCurrentMeshId(),true));
        // The AP view items are added only with AP support. Their enable state is set whether or
        // not they are added.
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
        m_hideDownSAps.setSelected(PersistenceManager.getInstance().getBoolPreference("HideDownSAps",getCurrentMeshId(),true));

        if (Utils.isApSupport())
        jMenu.add(m_hideDownSAps);
        m_hideDownSAps.setEnabled(!RenratorUtil.isModeHotviewLite());

        m_hideDownSAps.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Only the checkbox state is passed, with no mesh id.
                RenratorActionListenerCollection.setHideDownSApsActionPerformed(m_hideDownSAps.isSelected());
            }
        });

        m_showSAps = new JCheckBoxMenuItem(Utils.getBundleString("Show_Standalone_APs"));
        m_showSAps.setMnemonic('T');
        // Read with the fixed key 0 rather than the current mesh id.
        m_showSAps.setSelected(PersistenceManager.getInstance().getBoolPreference("showSAps",
                0, false));
        if (Utils.isApSupport())
            jMenu.add(m_showSAps);

        m_showSAps.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// The tree panel instance may not exist yet, so it is refreshed only when present,
            	// and before the handler applies the new setting.
            	if(NmsTreePanel.getInstance()!=null){
                	NmsTreePanel.getInstance().refreshTreePanel();
            	}
            	// The handler runs after the tree refresh.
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
        // Read here and written in the listener under the same fixed key -2, so the saved value is
        // independent of the current mesh.
        m_viewCpeTab.setSelected(PersistenceManager.getInstance().getBoolPreference("showCPEView",
        		-2, false));
        m_viewCpeTab.setEnabled(!RenratorUtil.isModeStandAloneCpe());
        if(Utils.isApSupport())
        jMenu.add(m_viewCpeTab);
        m_viewCpeTab.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// Refreshed only when a tree panel instance exists.
            	if(NmsTreePanel.getInstance()!=null){
                	NmsTreePanel.getInstance().refreshTreePanel();
            	}
                // The handler applies the tab change first, and the choice is persisted
                // afterwards.
                CpeRenratorActionListenerCollection.setShowCPEViewTabActionPerformed(m_viewCpeTab.isSelected());
                PersistenceManager.getInstance().setBoolPreference("showCPEView",
						-2, m_viewCpeTab.isSelected());
            }
        });
        // The preferences menu is complete here, so it is added to the bar after all its items.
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
  
        // JMenuBar lays out along the X axis with BoxLayout, so this glue takes the spare width
        // and pushes the icon button to the right edge.
        jMenuBar.add(Box.createHorizontalGlue());

        ImageIcon ftIcon;
        // One of two images from the image collection is shown, chosen by both branding checks
        // together.
        if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode())
            ftIcon = new ImageIcon(ImageCollectionManager.getImage(294));
        else
            ftIcon = new ImageIcon(ImageCollectionManager.getImage(17));
        
        JButton iconMenu = new JButton(ftIcon);
        // These four settings strip focus ring, margin, border and background, so the button
        // renders as a bare icon in the bar.
        iconMenu.setFocusPainted(false);
        iconMenu.setMargin(new Insets(0, 0, 0, 0));
        iconMenu.setBorderPainted(false);
        iconMenu.setContentAreaFilled(false);
        jMenuBar.add(iconMenu);

        // The menu bar is installed before the main panel becomes the content, so both are in
        // place before layout.
        setJMenuBar(jMenuBar);
        setContent(m_nmsMainPanel);

        // Outside standalone CPE mode, the main panel's tab handler sets up the initial view. In
        // standalone CPE mode, the info manager switches to the CPE view instead.
        if (!RenratorUtil.isModeStandAloneCpe())
            m_nmsMainPanel.tabChanged();
        else if (RenratorUtil.isModeStandAloneCpe())
            InfoManager.getInstance().switchToCpe();
        else
            InfoManager.getInstance().switchToMesh();
        // The main panel is invalidated and repainted first so its own layout is recomputed.
        m_nmsMainPanel.invalidate();
        m_nmsMainPanel.repaint();

        // The frame is validated last because the bar and content were swapped after the frame was
        // created, and that relayout places them both.
        invalidate();
        validate();
        repaint();
    }
}
