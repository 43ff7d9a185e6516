/*
 * Builds the right-click popup menu for one mesh, identified by the mesh id given to the
 * constructor. Each item's listener forwards to a static handler in
 * RenratorActionListenerCollection, and most pass along the IModelUpdate the constructor received.
 * The constructor creates every item and sets its localized label, icon and listener. It adds
 * items to the menu in its own order, some only under GUI-support or mode checks, then appends a
 * Mesh Summary submenu and sets the initial enabled state. setMeshwideConfigEnabled switches the
 * items as a group; when enabling, it inspects the mesh's node collection to narrow the gateway,
 * bridge, DCU and radio silence items. updateFields reapplies that check, refines the gateway item
 * from live gateway status and refreshes the summary panel.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.infodisplay.MeshInfoPanel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Listeners are anonymous classes created in the constructor. They capture the constructor's
 * currentMeshId and modelUpdate arguments, so later field writes would not reach handlers that are
 * already registered.
 */
public class MeshPopupMenu extends JPopupMenu {

    ///////////////////////////
    // private data fields
    ///////////////////////////
    private JMenuItem configureMesh;
    private JMenuItem upgradeSoftware;
    private JMenuItem rebootMesh;

    private JMenuItem gatewayGroups;
    private JMenuItem bridgeGroups;
    private JMenuItem multicast;
    private JMenuItem macFilters;
    private JMenuItem radioSilence;

    private JMenuItem shortcuts;
    private JMenuItem applyMwc;
    private JMenuItem deleteDownNodes;
    private JMenuItem deleteDownMobileNodes;
    private JMenuItem deleteDownAps;

    private JMenuItem autoDiscoverAccessPoints;
    private JMenuItem configuredAccessPoints;
    private JMenuItem autoDiscoverAp;
    private JMenuItem vapGroups;
    private JMenuItem apGroups;
    private JMenuItem refreshApStatistics;
    private JMenuItem staticRoutes;
    private JMenuItem linkElimination;
    private JMenuItem configDCUCommunication;
    private JMenuItem VLANs;
    private JMenuItem linearMobilityMenuItem; 
    private JMenuItem mobilityMenuItem; 
    private JMenuItem 	 exportAnalyticsDataMenuItem; 
    /**
     * Callback handed to most handlers. The configure-mesh and background-image items build their
     * own update target instead.
     */
    private IModelUpdate modelUpdate; 

    private JMenuItem loadBackImage;
    private JCheckBoxMenuItem showBackgroundImage;

    /**
     * Filled in updateFields through setValues, using NmsView's current mesh id rather than
     * currentMeshId.
     */
    private MeshInfoPanel summaryPanel = null;
    /**
     * A value of -1 makes the gateway groups listener skip the node collection lookup.
     */
    private int currentMeshId = 0;
    private MeshNodeInfo nodeInfo = null;


    ////////////////////////////
    // constructors
    ////////////////////////////

    public MeshPopupMenu(int currentMeshId, IModelUpdate modelUpdate) {
        // create all menu items
        this.currentMeshId = currentMeshId;
        this.modelUpdate = modelUpdate;
        	
        // Icons come from ImageCollectionManager by index, and some items share an index; for
        // example, all three delete items use 75.
        configureMesh = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(23)));
        macFilters = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(22)));
        radioSilence = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(79)));
        shortcuts = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(82)));

        gatewayGroups = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(21)));
        bridgeGroups = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(84)));
        multicast = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(80)));

        VLANs = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(27)));

        linearMobilityMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(108)));
        mobilityMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(108)));  

        upgradeSoftware = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(26)));
        loadBackImage = new JMenuItem(new ImageIcon(
                ImageCollectionManager.getImage(35)));
     
        deleteDownNodes = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(75)));
        deleteDownMobileNodes = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(75)));
        deleteDownAps = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(75)));
        autoDiscoverAccessPoints = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(107)));
        configuredAccessPoints = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(107)));
        autoDiscoverAp = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(107)));
        vapGroups = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(127)));
        apGroups = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(128)));
        refreshApStatistics = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(77)));
        staticRoutes = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(112)));
        linkElimination = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(113)));
        configDCUCommunication = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(111)));
        showBackgroundImage = new JCheckBoxMenuItem();

        rebootMesh = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(25)));
        applyMwc = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(72)));
        exportAnalyticsDataMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(71)));

        // Add a label
        JPanel titlePanel = new JPanel();

        JLabel titleLabel = new JLabel(Utils.getBundleString("Mesh_Settings"));

        titlePanel.add(titleLabel);
        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
        add(titlePanel);
        addSeparator();

        ////////////////
        // configuration items
        configureMesh.setText(Utils.getBundleString("Configure_Mesh") + "...");
        configureMesh.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// Uses the main panel from the NmsView singleton as the update target instead of
            	// this menu's modelUpdate.
            	IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();  
            	RenratorActionListenerCollection.configureMeshActionPerformed(currentMeshId, mainModelUpdate);
            }
        });
        add(configureMesh);

        VLANs.setText(Utils.getBundleString("VLANs") + "...");
        VLANs.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.VLANsActionPerformed(modelUpdate);
            }
        });
        add(VLANs);

        gatewayGroups.setText(Utils.getBundleString("Gateway_Groups") + "...");
        gatewayGroups.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                NmsNodeCollection nmsNodeCollection = null;
                // With no mesh (-1), or if the lookup throws, the collection stays null and the
                // click falls through to the Gateway Groups handler.
                if (currentMeshId != -1) {
                    try {
                        nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
                    } catch (Exception ex) {
                    }
                }

                // This test mirrors the relabeling in setMeshwideConfigEnabled. When the mesh uses
                // the new gateway server configuration, the item reads Linear Redundancy
                // Configuration and opens that dialog; otherwise it opens Gateway Groups.
                if (nmsNodeCollection != null && nmsNodeCollection.useNewGatewayServerConfig()) {
                    RenratorActionListenerCollection.configureLinearRedundancyActionPerformed(modelUpdate);
                } else {
                    RenratorActionListenerCollection.gatewayGroupsActionPerformed(modelUpdate);
                }
            }
        });

        linearMobilityMenuItem.setText(Utils.getBundleString("Linear_Mobility_Configuration") + "...");
        linearMobilityMenuItem.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            }
        });
        mobilityMenuItem.setText(Utils.getBundleString("Mobility_Configuration") +"...");
        mobilityMenuItem.addActionListener(new java.awt.event.ActionListener()
        {
        	public void actionPerformed(java.awt.event.ActionEvent evt)
        	{
        		RenratorActionListenerCollection.configureMobilityActionPerformed(currentMeshId,modelUpdate);
        	}
        });
        
        add(mobilityMenuItem);    

        bridgeGroups.setText(Utils.getBundleString("Bridge_Groups") + "...");
        bridgeGroups.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.bridgeGroupsActionPerformed(modelUpdate);
            }
        });

        multicast.setText(Utils.getBundleString("Multicast_Groups") + "...");
        multicast.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.multicastActionPerformed(modelUpdate);
            }
        });

        // Multicast is added before bridge groups, so the menu order differs from the order the
        // items were built in.
        add(multicast);
        add(bridgeGroups);


        macFilters.setText(Utils.getBundleString("MAC_Filters") + "...");
        macFilters.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.macFiltersActionPerformed(modelUpdate);
            }
        });

        add(macFilters);
        
        radioSilence.setText(Utils.getBundleString("Radio_Silence") + "...");
        radioSilence.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.radioSilenceActionPerformed(modelUpdate);
            }
        });

        add(radioSilence);
        
        shortcuts.setText(Utils.getBundleString("Ethernet_Directs") + "...");

        shortcuts.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.shortcutsActionPerformed(modelUpdate);
            }
        });

        add(shortcuts);

        staticRoutes.setText(Utils.getBundleString("Static_Routes") + "...");
        staticRoutes.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	RenratorActionListenerCollection.staticRoutesActionPerformed(modelUpdate);
            }
        });

        add(staticRoutes);

        linkElimination.setText(Utils.getBundleString("Link_Elimination") + "...");
        linkElimination.addActionListener(new java.awt.event.ActionListener() {	
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.linkElimActionPerformed(modelUpdate);
            }
        });
        
        add(linkElimination);
        
        configDCUCommunication.setText(Utils.getBundleString("DCU_Communication_Config") + "...");
        configDCUCommunication.addActionListener(new java.awt.event.ActionListener() {	
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.configDcuCommunication(modelUpdate);
            }
        });
        // Only added when the GUI reports DCU support. setMeshwideConfigEnabled still sets the
        // item's enabled state either way.
        if (NmsclGuiUtils.isHotViewDCUSupport()) {
            add(configDCUCommunication);
        }
        
        addSeparator();

        autoDiscoverAp.setText(Utils.getBundleString("List_of_Auto_Discovered_Access_Points_..."));
        autoDiscoverAp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.manageAutoDiscoverAp(modelUpdate);
            }
        });

        autoDiscoverAccessPoints.setText(Utils.getBundleString("Auto_Discover_Access_Points_..."));
        autoDiscoverAccessPoints.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.autoDiscoverAccessPointsActionPerformed(modelUpdate);
            }
        });

        configuredAccessPoints.setText(Utils.getBundleString("Meshwide_Access_Point_configuration..."));
        configuredAccessPoints.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.MeshwideAccessPoints(modelUpdate);
            }
        });

        vapGroups.setText(Utils.getBundleString("VAP_Group_Configuration") + "...");

        apGroups.setText(Utils.getBundleString("AP_Group_Configuration") + "...");
        apGroups.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.apGroupConfiguration(modelUpdate);
            }
        });

        refreshApStatistics.setText(Utils.getBundleString("Refresh_AP_Statistics"));
        refreshApStatistics.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Unlike most handlers, this one also receives the mesh id.
                RenratorActionListenerCollection.refreshApStatistics(currentMeshId, modelUpdate);
            }
        });
        loadBackImage.setText(Utils.getBundleString("Select_a_new_Background_Image_..."));
        loadBackImage.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                
                // The mesh id is passed as a string key. The callback built here refreshes the
                // graph panel's background for that same key, then invalidates and repaints the
                // view so the new image appears; modelUpdate is not used.
                RenratorActionListenerCollection.loadBackgroundImageActionPerformed("" + currentMeshId,
                        new IModelUpdate() {

                            public void modelUpdated() {
                                NmsView nmsView = NmsView.getInstance();
                                nmsView.getNmsMainPanel().getGraphPanel().refreshBackgroundImage("" + currentMeshId);

                                nmsView.invalidate();
                                nmsView.repaint();

                            }
                        });
            }
        });
        add(loadBackImage);
        addSeparator();

        exportAnalyticsDataMenuItem.setText(Utils.getBundleString("Export_Mesh_Analytics")+"..."); 
        exportAnalyticsDataMenuItem.addActionListener(new java.awt.event.ActionListener()
        {  
        	public void actionPerformed(java.awt.event.ActionEvent evt)
        	{
        		NmsView.getInstance().getNmsMainPanel();    		
        		// Passes null instead of an update callback.
        		RenratorActionListenerCollection.exportAnalyticsDataActionPerformed(null);
        	}
        });
        
        add(exportAnalyticsDataMenuItem);

        applyMwc.setText(Utils.getBundleString("Apply_Mesh_Wide_Configuration_to_the_entire_mesh..."));
        applyMwc.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                
                NmsView.getInstance().getNmsMainPanel();  
                RenratorActionListenerCollection.applyMWCActionPerformed(true); 
            }
        });

        add(applyMwc);

        //////////////
        // administatrive items
        upgradeSoftware.setText(Utils.getBundleString("Upgrade_Software") + "...");
        upgradeSoftware.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Any exception from the upgrade handler is logged through Debug.error rather than
                // thrown out of the listener.
                try {
                    RenratorActionListenerCollection.selectiveUpgradeActionPerformed(null);
                } catch (Exception e) {
                    Debug.error(e);
                }
            }
        });

        add(upgradeSoftware);

        rebootMesh.setText(Utils.getBundleString("Reboot_Mesh") + "...");
        rebootMesh.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.rebootMeshActionPerformed(currentMeshId, modelUpdate);
            }
        });

        add(rebootMesh);
        
        deleteDownNodes.setText(Utils.getBundleString("Delete_Down_Nodes"));
        deleteDownNodes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
               RenratorActionListenerCollection.deleteDownNodesActionPerformed(modelUpdate);
            }
        });
        add(deleteDownNodes);  
        deleteDownMobileNodes.setText(Utils.getBundleString("Delete_Down_Mobile_Nodes"));
        deleteDownMobileNodes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
               RenratorActionListenerCollection.deleteDownMobileNodesActionPerformed(modelUpdate);
            }
        });
        // The down-mobile-nodes item is shown only outside static mode. It is still built and has
        // its enabled state set.
        if(!RenratorUtil.isModeStatic()) {
  		  add(deleteDownMobileNodes);       	
        }
        deleteDownAps.setText(Utils.getBundleString("Delete_Down_APs"));
        deleteDownAps.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
               RenratorActionListenerCollection.deleteDownApNodesActionPerformed(modelUpdate);
            }
        });
        add(deleteDownAps);

        ////////////////
        addSeparator();

        // The summary submenu hosts the MeshInfoPanel as a component rather than as menu items,
        // coloured from the look-and-feel constants.
        JMenu summarySubMenu = new JMenu(Utils.getBundleString("Mesh_Summary"));

        summaryPanel = new MeshInfoPanel();
        summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
        summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);

        summarySubMenu.add(summaryPanel);

        add(summarySubMenu);

        // The initial state requires topology discovery complete AND a read-write lock AND
        // requests allowed on this mesh's pane. If any of these calls throws, the exception is
        // dropped and every item keeps Swing's default enabled state. The same happens when
        // hardware is simulated, because the check is skipped.
        if (!RenratorNMS.isSimulateHw()) {
            try {
                NmsMeshPanel nmsMeshPane = NmsMainPanel.getInstance().getMeshPane(currentMeshId);

                setMeshwideConfigEnabled(RenratorNMS.isTopologyDiscoveryComplete(currentMeshId)
                        && nmsMeshPane.haveRwLock() && nmsMeshPane.isRequestAllowed());
            } catch (Exception e) {
            }
        }
        
    }

    /**
     * Refreshes enabled state before display. It first reapplies setMeshwideConfigEnabled, then
     * overrides the gateway item using live gateway status, and finally reloads the summary panel.
     */
    public void updateFields() {
        boolean gwsPresent = false;
        
        try {
            if (!RenratorNMS.isSimulateHw()) {
                try {
                    NmsMeshPanel nmsMeshPane = NmsMainPanel.getInstance().getMeshPane(currentMeshId);

                    setMeshwideConfigEnabled(RenratorNMS.isTopologyDiscoveryComplete(currentMeshId)
                            && nmsMeshPane.haveRwLock() && nmsMeshPane.isRequestAllowed());
                } catch (Exception e) {
                }
            }


            // configureMesh has just been set to the combined meshwide flag, so gwFlag carries
            // that result forward; with simulated hardware it holds whatever state the item
            // already had.
            boolean gwFlag = configureMesh.isEnabled();
            // If this lookup throws, the outer catch skips the gateway update, but the summary
            // refresh below still runs.
            NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);

            if (nmsNodeCollection != null) {
                // A gateway counts as present only if some node is up, is a gateway server and is
                // not a standby. For example, one up standby gateway plus one down primary gives
                // false.
                Iterator iter = nmsNodeCollection.values().iterator();
                while (iter.hasNext()) {
                    NmsNode nmsNode = (NmsNode) iter.next();
                    if (nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer()
                            && nmsNode.isGwServer()) {
                        gwsPresent = true;
                    }
                }
            }

            // Enabled only if an active gateway exists AND the mesh qualifies AND
            // Utils.isAllowedEdgeMeshFeature allows "GatewayGroup" given gwFlag. The mesh
            // qualifies if it is Taurus-only, or Gemini-only without the new gateway server
            // config, or the head config's interoperability equals 1. The result replaces whatever
            // setMeshwideConfigEnabled set.
            if (nmsNodeCollection != null) {
                // If gw not present, dont allow
                if (gwsPresent && ((nmsNodeCollection.isTaurusOnly() || (nmsNodeCollection.isGeminiOnly() && !nmsNodeCollection.useNewGatewayServerConfig())
                		|| (nmsNodeCollection.getHeadMeshConfig().getMmc().getInterOperability() == 1))
                		&& Utils.isAllowedEdgeMeshFeature(nmsNodeCollection, gwFlag, "GatewayGroup"))) {
                    gatewayGroups.setEnabled(true);
                } else {
                    gatewayGroups.setEnabled(false);
                }
            }else {
                // If gw not present, dont allow gateway configuration
                if (!gwsPresent) {
                    gatewayGroups.setEnabled(false);
                } else {
                    gatewayGroups.setEnabled(gwFlag);
                }
            }
        } catch (Exception e) { /* ignore */ }
        
		// Updating summary panel
    	summaryPanel.setValues(NmsView.getInstance().getCurrentMeshId());
    }

    ////////////////
    // configuration
    ////////////////
    public void setMeshwideConfigEnabled(boolean flag) {

        // These four items follow flag directly, with no per-mesh narrowing.
        configureMesh.setEnabled(flag);
        radioSilence.setEnabled(flag);
        upgradeSoftware.setEnabled(flag);
        rebootMesh.setEnabled(flag);

        // The derived flags start equal to flag and are only ever lowered to false, and only
        // inside the flag-true branch.
        boolean gwFlag = flag;
        boolean bridgeFlag = flag;
        boolean dcuFlag = flag;
        NmsNodeCollection  nmsNodeCollection = null;

        if (flag) {
            try {
                // Uses NmsNodeCollection.getRemoteInstance, whereas updateFields uses
                // RenratorNMS.getRemoteNmsCollection. An exception anywhere in this block leaves
                // the flags and labels as far as they had been updated.
                nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);

                boolean gwsPresent = false;

                if (nmsNodeCollection != null) {
                    Iterator iter = nmsNodeCollection.values().iterator();
                    while (iter.hasNext()) {
                        NmsNode nmsNode = (NmsNode) iter.next();
                        if (nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer()
                                && nmsNode.isGwServer()) {
                            gwsPresent = true;
                        }
                    }
                }

                // If gw not present, dont allow gateway configuration
                // Gw also not applicable for leo
                if (nmsNodeCollection != null && nmsNodeCollection.useNewGatewayServerConfig()) {	
                    if (!gwsPresent) {
                        gwFlag = false;
                    }
                    gatewayGroups.setIcon(new ImageIcon(ImageCollectionManager.getImage(251)));
                    gatewayGroups.setText(Utils.getBundleString("Linear_Redundancy_Configuration") + "...");	
                } else {
                    gatewayGroups.setIcon(new ImageIcon(ImageCollectionManager.getImage(21)));
                    gatewayGroups.setText(Utils.getBundleString("Gateway_Groups") + "...");
                }

                // A LEO-only mesh disables the gateway item whatever the gateway scan found.
                if (nmsNodeCollection != null && nmsNodeCollection.isLeoOnly()) {
                    gwFlag = false;
                }

                // Check whether DCU config is allowed for this mesh
                if (nmsNodeCollection != null &&  !nmsNodeCollection.isLeoAcePresent()) {
                    dcuFlag = false;
                }

                // Bridge groups not applicable for ACE
                if (nmsNodeCollection != null && nmsNodeCollection.isLeoAcePresent()) {
                    bridgeFlag = false;
                    bridgeGroups.setVisible(false);
                } else {
                    bridgeGroups.setVisible(true);
                }

                // LEO head nodes show radio silence
                if (nmsNodeCollection != null) {
                    // Radio silence is made visible when the head node is any of the four LEO
                    // kinds. In this branch it is never hidden, so it otherwise keeps its previous
                    // visibility; only a null collection hides it.
                    NmsNode headNode = nmsNodeCollection.getHeadNode();

                    if (headNode.isLeoNode() || headNode.isLeoNodeABG() || headNode.isLeoAceMeshNode() || headNode.isLeoAceEdgeNode()) {
                        radioSilence.setVisible(true);
                    }
                } else {
                    radioSilence.setVisible(false);
                }

            } catch (Exception e) { /* ignore */ }
        }

        // Applied after the try so the derived flags take effect even if the collection checks
        // stopped partway.
        gatewayGroups.setEnabled(gwFlag);
        bridgeGroups.setEnabled(bridgeFlag);

        multicast.setEnabled(flag);
        macFilters.setEnabled(flag);

        shortcuts.setEnabled(flag);
        linkElimination.setEnabled(flag);
        staticRoutes.setEnabled(flag);
        
        VLANs.setEnabled(flag);

        applyMwc.setEnabled(flag);

        // AP menu items
        autoDiscoverAccessPoints.setEnabled(flag);
        configuredAccessPoints.setEnabled(flag);
        vapGroups.setEnabled(flag);
        apGroups.setEnabled(flag);
        refreshApStatistics.setEnabled(flag);
        autoDiscoverAp.setEnabled(flag);
        
        deleteDownNodes.setEnabled(flag);
        deleteDownAps.setEnabled(flag);
        deleteDownMobileNodes.setEnabled(flag);

        mobilityMenuItem.setEnabled(flag);
        
        // DCU config only when LEO ACE is present
        configDCUCommunication.setEnabled(dcuFlag);

    }
}
