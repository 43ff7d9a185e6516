package com.renrator.nms.client.view;
import com.renrator.nms.ap.model.ApTopologyManager;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.FtCisMenuView;
import com.renrator.nms.client.util.FtNmsErrorCheck;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.ctrl.model.ControllerTopologyManager;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.TopologyManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class NmsView extends JFrame {    
    
    private JMenuItem m_configureMenuItem;
    private JMenuItem m_macFiltersMenuItem;    
    private JMenuItem m_shortcutsMenuItem;   
    private JMenuItem m_bridgeGroupsMenuItem;        
    private JMenuItem m_multicastMenuItem;  
    private JMenuItem m_verifyConfig;  
    private JMenuItem m_verifyRadioConfig;   
    private JMenuItem m_verifyGatewayConfig;
    private JMenuItem m_setPollingMenuItem;
    private JMenuItem applyMwc;           // Apply Mesh-Wide Config
    private JMenuItem m_addMesh;    
    private JMenuItem m_configureServer;
    private JMenuItem import_node_config;
    private JMenuItem export_node_config;   
    private JMenuItem m_deleteDownNodes;    
    private JMenuItem m_deleteDownAps;       
    private JMenuItem m_autoDiscoverAccessPoints; 
    private JMenuItem m_meshwideAccessPoints; 
    private JMenuItem m_addAutoAp; 
    private JMenuItem m_standaloneApConfig;
    private JMenuItem m_vapConfig;      
    private JMenuItem m_linkEliminationMenuItem;
    private JMenuItem m_staticRouteMenuItem;    
    private JMenuItem m_selfSignCertiMenuItem;
    private JMenuItem m_hotportUserMenuItem;
    private JMenuItem m_broadcastContmtMenuItem;
    private JMenuItem m_graphStatisticsMenuItem;   
    private JMenuItem m_runChannelAllocationMenuItem;  
    private JMenuItem m_channelOverrideMenuItem;    
    private JMenuItem m_antennaAlignmentMenuItem;    
    private JMenuItem m_multiNodeVlanMenuItem;
    private JMenuItem m_addCtrl;    
    private JMenuItem m_viewCaResultsMenuItem;
    private JMenuItem m_deleteDownMobileNodeMenuItem;
    private JMenuItem m_scanListMenuItem; 
    private JMenuItem m_standaloneCpeMenuItem;
    private JMenuItem m_loadSApMenu;
    private JMenuItem m_MobilityMenuItem;
    private JMenuItem m_ethLoopMenuItem;
    private JMenuItem m_viewFmrpRouteItem;
    private JMenuItem m_pmpConfigMenuItem;
    private JMenuItem m_viewStoredFaultsMenuItem;
    private JMenu m_thirdPartyApMenu;
    private JCheckBoxMenuItem m_showIpAddress;
    private JCheckBoxMenuItem m_showRadioInfo;
    private JCheckBoxMenuItem m_showSAps;
    private JCheckBoxMenuItem m_showMeshConfigConflictPopup;
    private JMenuItem m_vlansMenuItem;
    private JMenuItem m_rebootMenuItem;
    
    private NmsMainPanel m_nmsMainPanel;
    ConfigProgressDialog topologyDialog = null;    
    private boolean initializationComplete = false;
    private String mixedPTPMeshString = NmsclGuiUtils.getBundleString("Mesh");
    
    public void closeTopologyDialog() {
        // Calls before initialization is complete are ignored, and the dialog is only touched
        // afterwards.
        if (initializationComplete) {
            NmsClientLogManager.getLogger().fine("topologyDiscoveryComplete closing the topologyDialog");
            topologyDialog.setNeedToDisplay(false);
            topologyDialog.setVisible(false);                    
        }
        
    }
        
    public void topologyDiscoveryComplete(int meshId) {
        // Notifications that arrive before initialization completes are dropped, not queued.
        if (initializationComplete) {
            
            // Each call runs on a new thread named with the mesh id. Any exception ends the thread
            // after logging and skips all remaining steps.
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
                            if (RenratorUtil.isModeHotviewLite()) {
                                // In HotView Lite, mesh-wide items follow the panel's read-write
                                // lock, and CA is reported unavailable for Taurus-only or interop
                                // meshes. Standalone APs and controller options are always turned
                                // off here.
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

                        processRadars(meshId);                    
                        refreshAllViews(meshId);

                        // The error check may show its dialog only when the finished mesh is the
                        // one currently displayed. For any other mesh it runs without showing it.
                        boolean showDialog = getCurrentMeshId() == meshId;
                        // Report nodes whose login failed with the mesh username/password.
                        if(nmsMeshPanel != null) {
                            ArrayList<String> loginErrorArrayList = NmsRmiUtil.getRmiRemoteObject().
                            getLoginErrorNodeArray(meshId);                    
                            if(loginErrorArrayList.size() > 0) {
                                StringBuffer errorMessage = new StringBuffer("Username/Password is incorrect for the following node(s)\n");

                                for(String ipString : loginErrorArrayList) {
                                    // Each entry is parsed as a decimal int, then turned into an
                                    // IP string and then a serial string. A non-numeric entry
                                    // throws NumberFormatException, which the outer catch logs, so
                                    // both the login dialog and the mesh tab error check are
                                    // skipped.
                                    int ipInteger = Integer.parseInt(ipString);
                                    errorMessage.append(RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(ipInteger))+ "\n");
                                }
                                errorMessage.append("Use the User Accounts window to change the mesh Username/Password to match that of\n" +
                                                                   "the above nodes, or use Import/Apply to save the current mesh configuration to the above nodes." 
                                        );

                                // The mesh collection is keyed by the mesh id as a string. The
                                // dialog title uses the user mesh id taken from it, not the
                                // internal id.
                                RenratorMesh renratorMesh = (RenratorMesh) RenratorMeshCollection.getRemoteInstance().get(""+meshId);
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
                          // Only in standalone-AP mode does the menu switch to AP options, with
                          // mesh and controller options turned off.
                          if (RenratorUtil.isModeStandAloneAp()) {
                            setOptionsEnabled(false);
                            setControllerOptionsEnabled(false);
                            m_showSAps.setEnabled(false);
                            setApOptionsEnabled(true);
                          }
                        }

                        // The AP node collection is always fetched with 0, whatever serialNo and
                        // groupName are.
                        ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(0);
                        StandaloneApMgr standaloneApMgr = StandaloneApMgr.getRemoteInstance();
                        ApTopologyManager.SetTopologyDefaultLayoutForStandaloneAp(groupName, standaloneApMgr, apNodeCollection,true);
                        m_nmsMainPanel.getGraphPanel().refreshImageAreas();

                        refreshAllViews();                     
                        // The SAP tab error check is always allowed to show its dialog. The mesh
                        // case only allows this for the displayed mesh.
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

    public void topologyDiscoveryCompleteForContoller(int ctrlId) {
        // The logged exception message is prefixed with fn so the failing method can be found in
        // the log.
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
    
    public void setServerConfigEnabled(boolean flag) {
        // In simulated-hardware mode all server configuration items are left unchanged. Otherwise
        // the CIS menu view is updated together with this frame's items.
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

    public void setMeshTabEnabled(boolean flag, boolean isTaurusMesh) {
        if (!RenratorNMS.isSimulateHw()) {
            // Channel allocation results are never offered for a Taurus mesh.
            m_viewCaResultsMenuItem.setEnabled(flag && !isTaurusMesh);
            m_showIpAddress.setEnabled(flag);
            m_showRadioInfo.setEnabled(flag);
            m_showMeshConfigConflictPopup.setEnabled(flag);
            // When enabled, checkbox states come from per-mesh preferences, defaulting to off for
            // IP address and radio info and on for the config conflict popup. When disabled they
            // are cleared.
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

    public void updateCaMenus() {
        // On a RemoteException the items keep their previous state and the error is logged.
        try {
            boolean enableFlag = false;
            int currentMeshId = getCurrentMeshId();
            NmsNodeCollection nmsNodeCollection = null;
            // Mesh ids of 0 or less mean no mesh is selected, so both CA items stay disabled.
            if (currentMeshId > 0) {
                nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
                if (nmsNodeCollection != null) {
                    String meshType = NmsNodeCollection.getRenratorMeshType(nmsNodeCollection.getMeshNodeInfo());
                    // enable only when mesh panel is seen
                    NmsMeshPanel pane = NmsMainPanel.getInstance().getMeshPane(currentMeshId);
                    // CA needs finished discovery and a shown panel holding the read-write lock.
                    // The mesh also must not be Leo-Gemini interop, Leo-only or interop-enabled.
                    enableFlag = RenratorNMS.isTopologyDiscoveryComplete(currentMeshId) && pane!=null && pane.haveRwLock() && 
                            !meshType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP) && !meshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ONLY) &&
                            !RenratorNMS.isInteropEnabled(currentMeshId);             
                }
            }
            // The null checks let this run before the menu items are created.
            if (m_runChannelAllocationMenuItem != null) {
                m_runChannelAllocationMenuItem.setEnabled(enableFlag);
            }            

            if (m_viewCaResultsMenuItem != null) {
                m_viewCaResultsMenuItem.setEnabled(enableFlag);
            }
        } catch (RemoteException ex) {
            Logger.getLogger(NmsView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void setMeshwideConfigEnabled(boolean flag, boolean caUnavailable) {
        if (!RenratorNMS.isSimulateHw()) {
            // Items are updated in order inside one try. An exception at any step is logged and
            // leaves every later item in its previous state.
            try {
                m_nmsMainPanel.setMeshwideConfigEnabled(flag);
                m_configureMenuItem.setEnabled(flag);                
                boolean gwFlag = flag;
                boolean bridgeFlag = flag;
                // Channel allocation needs both flag and the caller's CA availability. A Leo-only
                // mesh turns it off below.
                boolean caFlag = flag && !caUnavailable;
                NmsNodeCollection nmsNodeCollection = null;
                RenratorMeshCollection ftMeshCollection = RenratorNMS.getRemoteMeshCollection();
                // Menu labels are rebuilt only when the server's mesh string differs from the one
                // last seen. The field starts from the bundle's "Mesh" string.
                if (!mixedPTPMeshString.equals(ftMeshCollection.getMeshString())) {
                   mixedPTPMeshString = ftMeshCollection.getMeshString();
                   resetMeshMenuItemName();                    
                }
                // The per-mesh checks run only when enabling with a mesh selected. Otherwise
                // nmsNodeCollection stays null, and every feature check below receives null.
                if (flag && getCurrentMeshId() > 0) {                    
                    // Failures while reading the node collection are swallowed. nmsNodeCollection
                    // keeps whatever was assigned, possibly null, and the remaining items are
                    // still updated.
                    try {
                        boolean gwsPresent = false;                                                                             
                        nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(getCurrentMeshId());
                        if (nmsNodeCollection != null) {
                            if (nmsNodeCollection.useNewGatewayServerConfig()) {
                                for (NmsNode nmsNode : nmsNodeCollection.values()) {
                                    // A gateway server counts only if it is up, is a gateway
                                    // server and is not a standby one.
                                    if (nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer() && nmsNode.isGwServer()) {
                                        gwsPresent = true;                                   
                                    }                                
                                }                                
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
                
                // When a Leo ACE node is present, the third-party AP menu and bridge groups are
                // hidden rather than disabled, and their enabled state is left as it was.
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
                
                
                // Graph statistics need the database and are never offered in HotView Lite. A
                // failed isDbEnabled call counts as no database.
                if (!RenratorUtil.isModeHotviewLite() && dbEnabled) {
                    m_graphStatisticsMenuItem.setEnabled(flag);
                } else {
                    m_graphStatisticsMenuItem.setEnabled(false);                  
                }
                import_node_config.setEnabled(flag);
                export_node_config.setEnabled(flag);            
                if (RenratorUtil.isModeHotviewLite()) {
                    m_selfSignCertiMenuItem.setEnabled(false);
                    m_addCtrl.setEnabled(false);
                } else {
                    m_selfSignCertiMenuItem.setEnabled(flag);                
                    // Outside Lite, adding a controller depends only on static mode, not on flag.
                    m_addCtrl.setEnabled(!RenratorUtil.isModeStatic());
                }
                
                m_hotportUserMenuItem.setEnabled(flag);
                // With no mesh selected (id 0 or less), loop-detection visibility simply follows
                // flag. With a mesh selected, interop hides it.
                if (getCurrentMeshId() > 0) {
                    // Ethernet loop detection is hidden for interop meshes
                    boolean ethLoopFlag = (!RenratorNMS.isInteropEnabled(getCurrentMeshId()) && flag);
                    m_ethLoopMenuItem.setVisible(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, ethLoopFlag, "EthLoopDetect"));
                }
                else {
                    m_ethLoopMenuItem.setVisible(flag);
                }
                m_viewStoredFaultsMenuItem.setEnabled(flag && dbEnabled);
                // The antenna alignment tool is enabled only when the current mesh's head node is
                // a Leo node.
                boolean antennToolFlag = (flag && nmsNodeCollection != null && nmsNodeCollection.getHeadNode().isLeoNode());
                m_antennaAlignmentMenuItem.setEnabled(antennToolFlag);
            } catch (Exception e) {
                Debug.error(e);
            }
        }
    }

    public void setNetworkConfigEnabled(boolean flag)
    {
        ArrayList<Boolean> meshLocks = new ArrayList<Boolean>();        
        RenratorMeshCollection meshCollection = RenratorMeshCollection.getRemotePaintingInstance();
        Object lockObject = meshCollection.getAddElementLock();
        // Lock states are gathered under the collection's add-element lock, and only for meshes
        // that currently have a panel.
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
            // Broadcast containment is allowed only when every mesh with an open panel holds the
            // read-write lock. With locks [true, false] it is disabled even when flag is true.
            // Meshes without a panel add nothing, so with no panels the item follows flag.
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
    
}
