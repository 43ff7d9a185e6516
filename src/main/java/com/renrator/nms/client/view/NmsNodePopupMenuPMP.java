/*
 * Builds and refreshes the right-click popup menu for one node of a mesh view, sending each chosen
 * action to a static handler in RenratorActionListenerCollection. The constructor fetches the
 * mesh's remote node collection and creates the items in initComponents. It then attaches
 * listeners in initActionListeners and lays the items out with separators and submenus. Each call
 * to setSelectedNode sets the title, clears and recomputes a group of boolean flags from the
 * node's up state and the mesh panel's read/write lock, rebuilds the upgrade and diagnostic
 * submenus, and enables or hides each item from those flags. Most listeners read the selectedNode
 * field only when clicked, so setSelectedNode must run before the menu is shown.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.gemini.panels.ChannelAnalysisTool;
import com.renrator.nms.client.view.infodisplay.NmsInfoPanel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.PmpNodeInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The same instance can serve node after node, because setSelectedNode clears every flag and
 * clears and refills the dynamic submenus before it enables anything.
 */
public class NmsNodePopupMenuPMP extends javax.swing.JPopupMenu {

    private javax.swing.JMenuItem changeTPower;
    private javax.swing.JMenuItem ping;
    private javax.swing.JMenuItem portConfig;
    private javax.swing.JMenuItem rebootNode;
    private javax.swing.JMenuItem renameNode;
    private javax.swing.JMenuItem location;
    private javax.swing.JMenuItem qos;
    private javax.swing.JMenuItem sroute;
    private javax.swing.JMenuItem toggleNodeEnabled;
    private javax.swing.JMenuItem statistics;
    private javax.swing.JMenuItem moveNode;
    private javax.swing.JMenuItem importMwc;
    private javax.swing.JMenuItem applyMwc;
    private javax.swing.JMenuItem deleteNode;
    private javax.swing.JMenuItem refreshNode;
    private javax.swing.JMenuItem recoverNode;
    private javax.swing.JMenu upgradeSubMenu;
    private javax.swing.JMenuItem telnetMenuItem;
    private javax.swing.JMenu diagnosticSubMenu;
    private javax.swing.JMenu portConfigureSubMenu;
    
    private javax.swing.JMenuItem hybridVlanMenu;
    private javax.swing.JMenuItem vlanAclMenu;
    private javax.swing.JMenuItem channelUsageMenu;
    private javax.swing.JMenuItem antennaAlignmentMenu;
    private javax.swing.JMenu advToolSubMenu;
    private javax.swing.JMenuItem fipsZeroizeMenuItem;
    private javax.swing.JMenuItem importNodeConfigMenuItem;
    private javax.swing.JMenuItem exportNodeConfigMenuItem;
    private javax.swing.JMenuItem gpsMenuItem;
    private javax.swing.JMenuItem nodeLicenseMenuItem;
    private JMenuItem ptpPeerMenuItem;
    
    /**
     * The header panel and label are added first in the menu, and setSelectedNode rewrites the
     * label text on each selection.
     */
    private javax.swing.JPanel titlePanel = null;
    private javax.swing.JLabel titleLabel = null;
    /**
     * The panel is shown inside the node summary submenu and is filled only by updateFields, not
     * by setSelectedNode.
     */
    private NmsInfoPanel summaryPanel = null;
    /**
     * Most listeners read this field when clicked rather than capturing it, so they act on
     * whichever node setSelectedNode stored last. It stays null until the first call.
     */
    private NmsNode selectedNode = null;
    /**
     * Set to true when the node's MDP mode value equals 0. It is recomputed only when a non-null
     * node is selected, so a null selection leaves the previous value in place.
     */
    private boolean mdpEnabled;
    /**
     * The two toggle icons are loaded once in initComponents so that setSelectedNode can swap them
     * without loading images again.
     */
    private ImageIcon nodeDisabledIcon; 
    private ImageIcon nodeEnabledIcon; 
    
    /**
     * This remote collection holds every node of the mesh. It stays null if the fetch in the
     * constructor failed, and then setSelectedNode offers no mismatch neighbors and builds no
     * diagnostic targets.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    /**
     * The listeners use the modelUpdate captured from the constructor parameter, which is the same
     * object stored in this field.
     */
    private IModelUpdate modelUpdate = null; 
    /**
     * Creates the menu items, their icons and texts.
     */
    private void initComponents() {
        changeTPower = new javax.swing.JMenuItem();
        ping = new javax.swing.JMenuItem();
        portConfig = new javax.swing.JMenuItem();
        rebootNode = new javax.swing.JMenuItem();
        renameNode = new javax.swing.JMenuItem();
        location = new javax.swing.JMenuItem();
        qos = new javax.swing.JMenuItem();
        sroute = new javax.swing.JMenuItem();
        
        toggleNodeEnabled = new javax.swing.JMenuItem();
        statistics = new javax.swing.JMenuItem();
        moveNode = new javax.swing.JMenuItem();
        importMwc = new javax.swing.JMenuItem();
        applyMwc = new javax.swing.JMenuItem();
        deleteNode = new javax.swing.JMenuItem();
        refreshNode = new javax.swing.JMenuItem();
        recoverNode = new javax.swing.JMenuItem();

        hybridVlanMenu = new javax.swing.JMenuItem();      
        vlanAclMenu = new javax.swing.JMenuItem();        
        telnetMenuItem = new javax.swing.JMenuItem();
        // The icons are taken by index from ImageCollectionManager. Some indexes are shared: the
        // save and restore pairs reuse the same two images, and the hybrid VLAN and VLAN ACL items
        // share one.
        nodeDisabledIcon = new ImageIcon(ImageCollectionManager.getImage(30));
        nodeEnabledIcon = new ImageIcon(ImageCollectionManager.getImage(31));
        channelUsageMenu = new javax.swing.JMenuItem();
        antennaAlignmentMenu = new javax.swing.JMenuItem();
        fipsZeroizeMenuItem = new javax.swing.JMenuItem();
        gpsMenuItem = new javax.swing.JMenuItem();
        importNodeConfigMenuItem = new javax.swing.JMenuItem();
        exportNodeConfigMenuItem = new javax.swing.JMenuItem();
        nodeLicenseMenuItem = new javax.swing.JMenuItem();
        ptpPeerMenuItem = new JMenuItem();
        
        // Every item gets its icon here once. Only toggleNodeEnabled has its icon replaced later,
        // in setSelectedNode.
        changeTPower.setIcon(new ImageIcon(ImageCollectionManager.getImage(41)));
        ping.setIcon(new ImageIcon(ImageCollectionManager.getImage(24)));
        portConfig.setIcon(new ImageIcon(ImageCollectionManager.getImage(37)));
        rebootNode.setIcon(new ImageIcon(ImageCollectionManager.getImage(25)));
        renameNode.setIcon(new ImageIcon(ImageCollectionManager.getImage(28)));
        location.setIcon(new ImageIcon(ImageCollectionManager.getImage(29)));
        qos.setIcon(new ImageIcon(ImageCollectionManager.getImage(110)));
        sroute.setIcon(new ImageIcon(ImageCollectionManager.getImage(111)));
       
        toggleNodeEnabled.setIcon(new ImageIcon(ImageCollectionManager.getImage(33)));
        statistics.setIcon(new ImageIcon(ImageCollectionManager.getImage(39)));
        moveNode.setIcon(new ImageIcon(ImageCollectionManager.getImage(32)));
        importMwc.setIcon(new ImageIcon(ImageCollectionManager.getImage(71)));
        applyMwc.setIcon(new ImageIcon(ImageCollectionManager.getImage(72)));
        deleteNode.setIcon(new ImageIcon(ImageCollectionManager.getImage(75)));
        refreshNode.setIcon(new ImageIcon(ImageCollectionManager.getImage(77)));
        recoverNode.setIcon(new ImageIcon(ImageCollectionManager.getImage(100)));

        hybridVlanMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(27)));      
        vlanAclMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(27)));        
        telnetMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(250)));
        channelUsageMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(290)));
        antennaAlignmentMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(293)));
        fipsZeroizeMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(239)));
        gpsMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(297)));
        importNodeConfigMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(71)));
        exportNodeConfigMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(72)));
        nodeLicenseMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(334)));
        ptpPeerMenuItem.setIcon(new ImageIcon(ImageCollectionManager.getImage(23)));
        
        // The header panel and label are created here, but the label is put into the panel only in
        // the constructor, after this method returns.
        titlePanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

        // Labels come from the resource bundle through Utils.getBundleString. Where "..." is
        // concatenated in code, the ellipsis is not part of the bundle entry.
        renameNode.setText(Utils.getBundleString("Rename_HotPort..."));
        location.setText(Utils.getBundleString("HotPort_Location..."));

        hybridVlanMenu.setText(Utils.getBundleString("Hybrid_Trunk_Configuration")+"...");
        vlanAclMenu.setText(Utils.getBundleString("VLAN_ACL_Configuration")+"...");

        portConfig.setText(Utils.getBundleString("Port_Configuration_..."));
        changeTPower.setText(Utils.getBundleString("Change_Transmit_Power_..."));

        qos.setText(Utils.getBundleString("Node_QoS")+"...");
        // This label is a literal string, not a bundle lookup, so it does not follow the bundle's
        // language.
        sroute.setText("Create Static Route");
        ping.setText(Utils.getBundleString("Ping"));
        statistics.setText(Utils.getBundleString("Statistics")+"...");
        toggleNodeEnabled.setText(Utils.getBundleString("Toggle_Radio_..."));
        rebootNode.setText(Utils.getBundleString("Reboot_HotPort"));
        moveNode.setText(Utils.getBundleString("Move_HotPort"));
        refreshNode.setText(Utils.getBundleString("Refresh_configuration_for_this_HotPort_..."));
        recoverNode.setText(Utils.getBundleString("Attempt_to_recover_neighbor_nodes"));
        deleteNode.setText(Utils.getBundleString("Delete_this_HotPort_from_Nms_..."));
        importMwc.setText(Utils.getBundleString("Save_PTP_Wide_Configuration_from_this_HotPort_..."));
        applyMwc.setText(Utils.getBundleString("Apply_PTP_Wide_Configuration_to_this_HotPort_..."));

        channelUsageMenu.setText(Utils.getBundleString("Spectrum_Analysis_Tools"));
        antennaAlignmentMenu.setText(Utils.getBundleString("Antenna_Alignment_Tool"));
        fipsZeroizeMenuItem.setText(Utils.getBundleString("FIPS_Zeroize_Operation"));
        importNodeConfigMenuItem.setText(Utils.getBundleString("Restore_node_configuration"));
        exportNodeConfigMenuItem.setText(Utils.getBundleString("Backup_node_configuration"));
        gpsMenuItem.setText(Utils.getBundleString("GPS_Location_Tool"));
        nodeLicenseMenuItem.setText(Utils.getBundleString("HotPort_License")+"...");
        ptpPeerMenuItem.setText(Utils.getBundleString("Peer_Node_Configuration"));
    }
    
    /**
     * Each listener forwards to one static handler. currentMeshId and modelUpdate are captured
     * once at construction, while selectedNode is a field read at click time. Items whose handlers
     * need the mesh, such as reboot, refresh, recover, telnet, GPS, antenna alignment, FIPS and
     * configuration backup or restore, also receive currentMeshId. This method must run after
     * initComponents, because it attaches listeners to the item fields that initComponents
     * creates.
     */
    private void initActionListeners(final int currentMeshId, final IModelUpdate modelUpdate) {
        
        renameNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.renameNodeActionPerformed(selectedNode, modelUpdate);
            }
        });
        
         location.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                 // The main panel is looked up on each click, so location, transmit power, QoS and
                 // static route updates go to the main panel's model rather than to the
                 // modelUpdate given to the constructor.
                 IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.setLocationActionPerformed(selectedNode, mainModelUpdate);
            }
        });
                 
        hybridVlanMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.hybridVlanConfigActionPerformed(selectedNode, modelUpdate);
            }
        });
        
        portConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.portConfigActionPerformed(selectedNode, modelUpdate);
            }
        });
        
        vlanAclMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.vlanAclConfigActionPerformed(selectedNode, modelUpdate);
            }
        });
                
        changeTPower.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.radioConfigActionPerformed(selectedNode, mainModelUpdate);
            }
        });
        
        qos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.nodeQosActionPerformed(selectedNode, mainModelUpdate);
            }
        });
         sroute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                RenratorActionListenerCollection.newStaticRouteActionPerformed(selectedNode, mainModelUpdate);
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
                RenratorActionListenerCollection.toggleNodeEnabledActionPerformed(selectedNode, modelUpdate);
            }
        });
        
        
        rebootNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Reboot passes the mesh id captured at construction, not the mesh that is current
                // when the item is clicked.
                RenratorActionListenerCollection.rebootNodeActionPerformed(currentMeshId, selectedNode, modelUpdate);
            }
        });
        moveNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.moveNodeActionPerformed(selectedNode, modelUpdate);
            }
        });
        refreshNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.refreshConfigFromNode(currentMeshId, selectedNode, modelUpdate);
            }
        });
        recoverNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.recoverLostNodesActionPerformed(currentMeshId, selectedNode, modelUpdate);
            }                               
        });

        deleteNode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.deleteNodeActionPerformed(selectedNode, modelUpdate);
            }
        });
        importMwc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.importMWCActionPerformed(selectedNode, modelUpdate);
            }
        });
        applyMwc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                NmsView.getInstance().getNmsMainPanel();
                // This handler receives only a boolean and no node, so whatever it acts on is
                // resolved inside the handler, not from this menu's selection.
                RenratorActionListenerCollection.applyMWCActionPerformed(true);
            }
        });
        telnetMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                RenratorActionListenerCollection.telnetActionPerformed(currentMeshId, selectedNode, modelUpdate);
            }
        });
        
        channelUsageMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RenratorActionListenerCollection.channelUsageActionPerformed(selectedNode, modelUpdate);
            }
        });
        
        gpsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The GPS handler gets the mesh id, node and model; the item is enabled only for
                // Leo nodes with the node-specific lock conditions met.
                RenratorActionListenerCollection.gpsLocationActionPerformed(currentMeshId, selectedNode, modelUpdate);
            }
        });
        
        antennaAlignmentMenu.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RenratorActionListenerCollection.antennaAlignmentActionPerformed(currentMeshId, selectedNode, modelUpdate);
            }
        });
        
        fipsZeroizeMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                RenratorActionListenerCollection.fipsZeroizeOperation(currentMeshId, selectedNode, modelUpdate);
            }
        });
        
        importNodeConfigMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The backup and restore handlers receive the mesh id and node but no model-update
                // object.
                RenratorActionListenerCollection.importNodeConfiguration(currentMeshId, selectedNode);
            }
        });
        
        exportNodeConfigMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {                             
                RenratorActionListenerCollection.exportNodeConfiguration(currentMeshId, selectedNode);            
            }
        });
        
        nodeLicenseMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This listener is attached, but the license item is not added to the menu in the
                // constructor, so it can only fire if the item is placed elsewhere.
                RenratorActionListenerCollection.nodeLicenseInfoActionPerformed(currentMeshId, selectedNode);
            }
        });
        
        ptpPeerMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The peer configuration handler receives the node and the constructor's
                // modelUpdate; setSelectedNode enables the item only when the node is up and the
                // lock is held.
                RenratorActionListenerCollection.ptpPeerNodeConfigActionPerformed(selectedNode, modelUpdate);
            }
        });
    }
    
    /** Creates the popup menu for the nodes of the given mesh */
    public NmsNodePopupMenuPMP(final int currentMeshId,IModelUpdate modelUpdate) {
        // If the remote collection cannot be fetched, it stays null and the menu items are still
        // created and added.
        try {
            // The collection is fetched once for the lifetime of the menu. setSelectedNode later
            // uses it to find mismatched neighbors and diagnostic targets.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (RemoteException ex) {
            ex.printStackTrace();
        }
        this.modelUpdate = modelUpdate;
        // initComponents must run before initActionListeners and before the add calls below, since
        // both use the item fields it creates; calling them in another order would throw
        // NullPointerException.
        initComponents();
        initActionListeners(currentMeshId,modelUpdate);
        // The title panel goes first with a separator under it; its text stays empty until
        // setSelectedNode is called.
        titlePanel.add(titleLabel);
        add(titlePanel);
        addSeparator();
        
        add(renameNode);
        add(location);
        add(changeTPower);
        // Port configuration is reached through this submenu. setSelectedNode enables and shows
        // the submenu together with the item inside it.
        portConfigureSubMenu = new JMenu(Utils.getBundleString("Configure_Node_Port")+"...");
        portConfigureSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(37)));
        add(portConfigureSubMenu);
        portConfigureSubMenu.add(portConfig);
       
        addSeparator();
        add(rebootNode);
        addSeparator();
        
        add(ptpPeerMenuItem);
        addSeparator();
        add(fipsZeroizeMenuItem);

        /*
         * Menu items used to save and restore the node configuration
         */
        add(new JSeparator());
        // Backup comes before restore in this block. Both are gated in setSelectedNode by the same
        // country-code check.
        add(exportNodeConfigMenuItem);
        add(importNodeConfigMenuItem);
        add(new JSeparator());
        addSeparator();
        
        add(refreshNode);
        // The upgrade submenu is created empty. setSelectedNode adds one entry for each neighbor
        // whose version does not match the selected node.
        upgradeSubMenu = new JMenu(Utils.getBundleString("Upgrade_incompatible_neighbor_node"));
        upgradeSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(26)));
        add(upgradeSubMenu);
        add(deleteNode);
        
        addSeparator();
        add(importMwc);
        add(applyMwc);
        
        addSeparator();
        
        add(statistics);
        // Diagnostic targets are added per selection: one entry for each other node in the mesh
        // that is up.
        diagnosticSubMenu = new JMenu(Utils.getBundleString("Run_Diagnostic_Tests"));
        diagnosticSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(24)));
        add(diagnosticSubMenu);
        advToolSubMenu = new JMenu(Utils.getBundleString("Advanced_Tools"));
        advToolSubMenu.setIcon(new ImageIcon(ImageCollectionManager.getImage(291)));
       
        // The telnet item is added only when Utils.isMeshTelnetSupport() is true at construction.
        // Otherwise the enable and visibility changes in setSelectedNode have no visible effect.
        telnetMenuItem.setText(Utils.getBundleString("Telnet_Shell"));
        if(Utils.isMeshTelnetSupport()){
            advToolSubMenu.add(telnetMenuItem);
        }
        advToolSubMenu.add(channelUsageMenu);
        advToolSubMenu.add(recoverNode);
        advToolSubMenu.add(antennaAlignmentMenu);
        add(advToolSubMenu);
        addSeparator();
        // The summary submenu holds a panel instead of menu items, so its content is whatever
        // updateFields last wrote.
        JMenu summarySubMenu = new JMenu(Utils.getBundleString("Node_Summary"));
        summaryPanel = new NmsInfoPanel();
        summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
        summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
        summarySubMenu.add(summaryPanel);
        add(summarySubMenu);
    }
    
    /**
     * Returns the selected node.
     * @return NmsNode
     */
    public NmsNode getSelectedNode() {
        return selectedNode;
    }
    
    public void updateFields(){
    	// Call this after setSelectedNode; it passes whatever node is stored, which is null before
    	// any selection.
    	summaryPanel.setValues(selectedNode);
    }
    
    
    
    /**
     * Sets the selected node.
     * @param node The node to set
     */
    public void setSelectedNode(NmsNode node) {
        // With a null old name, the title shows the node's own toString value.
        setSelectedNode(node,null);
    }

    /**
     * Clearing every flag before it is recomputed keeps a node from inheriting the enabled state
     * of the previously selected node. It also leaves everything disabled when the selection is
     * null.
     */
    private void resetFlag() {
        nonGwsNodeSpecificButtonsEnabled = false;
        nodeSpecificButtonsEnabled = false;
        nodeStatsButtonsEnabled = false;
        deleteButtonEnabled = false;
        isCherryStone = false;
        qosButtonEnabled = false;
        moveNodeEnabled = false;
        // the Hybrid VLAN menu stays enabled unless the node has ethernet shortcuts configured
        hybridVlanEnabled = true;
    }
    
    /**
     * Relies on rwLock already being set for this node. Worked cases: an up node with the lock
     * enables the node-specific items and disables delete; a down node with the lock enables only
     * delete; statistics depends on the up state alone. QoS also requires the NMC model number to
     * differ from 2004.
     */
    private void setFlag(){        
        if(this.selectedNode != null){
            boolean isNodeUp = selectedNode.isNodeUp();
            this.isCherryStone = selectedNode.getNodeSysConfig().getNmc().getIntModelNo() == 2004;
            this.nonGwsNodeSpecificButtonsEnabled = isNodeUp && rwLock;
            this.nodeSpecificButtonsEnabled = isNodeUp && rwLock; 
            this.nodeStatsButtonsEnabled = isNodeUp;
            this.deleteButtonEnabled = !isNodeUp && rwLock;
            this.qosButtonEnabled = nodeSpecificButtonsEnabled && !isCherryStone;
            setHybridVlanFlag();
        }
    }

    /**
     * Counts only the Ethernet shortcuts whose add flag equals 1. Example: two shortcuts with add
     * flags 1 and 0 give a count of 1, so the hybrid VLAN item is disabled. The result is ANDed
     * with the value that resetFlag set to true, so it can only turn the item off.
     */
    private void setHybridVlanFlag(){
        if(this.selectedNode != null){
            int ethscCount = 0;
            ArrayList<EthernetShortcutConfig> shortcuts = selectedNode.getNodeSysConfig().getEthernetShortcutConfig();
            for(EthernetShortcutConfig shortcut : shortcuts){
                if(shortcut.getAddFlag() !=1 )
                    continue;
                ethscCount++;
            }
            this.hybridVlanEnabled = this.hybridVlanEnabled && (ethscCount == 0);
        }
    }
    
    /**
     * This method is to initialize all the Leo Ace specific menu options
     * @param selectedNode
     */
        private void initializeLeoNodeMenu(NmsNode selectedNode){  
            // Called only for Leo Ace nodes. It makes the QoS, port and VLAN ACL items visible and
            // shows the FIPS zeroize item only when the node reports FIPS.
            vlanAclMenu.setVisible(true);
            qos.setVisible(true);
            portConfig.setVisible(true);
            vlanAclMenu.setVisible(true);
            portConfigureSubMenu.setVisible(true);
            fipsZeroizeMenuItem.setVisible(selectedNode.isFIPSNode());
        }
    /**
     * Sets the selected node.
     * @param instance The node to set
     * @param oldName The name shown in the title, or null to use the node's name
     */
    public void setSelectedNode(NmsNode instance,String oldName) {
        // The title puts the node's toString value, or oldName when given, in double quotes,
        // followed by the bundle's "Settings" string.
        this.selectedNode = instance;
        if(oldName == null) {
            titleLabel.setText("\""+instance+"\" "+Utils.getBundleString("Settings"));
        } else {
            titleLabel.setText("\""+oldName+"\" "+Utils.getBundleString("Settings"));
        }
         
        // Flags are cleared before rwLock is recomputed, and setFlag below depends on the new
        // rwLock value.
        resetFlag();
        if(this.selectedNode != null) {
            int meshId = NmsMainPanel.getInstance().getCurMeshId();        
            this.nmsMeshPanel= NmsMainPanel.getInstance().getMeshPane(meshId);
            // Write access needs the current mesh panel's read/write lock and no channel analysis
            // running for this node's IP address.
            this.rwLock = nmsMeshPanel.haveRwLock() && !ChannelAnalysisTool.isCAStatusForNode(instance.getNodeIp());

            setFlag();
                        
            // With no remote collection an empty set is used, so the upgrade submenu below ends up
            // disabled and empty.
            final HashSet<NmsNode> mismatchNodes = nmsNodeCollection == null ? new HashSet<NmsNode>() : instance.getMismatchNeighbors(nmsNodeCollection);
            // Entries left from the previous node are removed before this node's mismatched
            // neighbors are added.
            upgradeSubMenu.removeAll();
            if(mismatchNodes.size() > 0){
                upgradeSubMenu.setEnabled(true);
            } else {
                upgradeSubMenu.setEnabled(false);
            }
            for(final NmsNode mismatchNode : mismatchNodes){
                JMenuItem upgradeNodeMenuItem = new JMenuItem(mismatchNode.toString());
                // Each entry captures its own mismatched node and the selected instance when it is
                // built, so clicking it upgrades that pair even if the selection changes later.
                upgradeNodeMenuItem.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                        RenratorActionListenerCollection.upgradeDownrevNodeActionPerformed
                                (mismatchNode, instance, mainModelUpdate);
                    }
                });
                upgradeSubMenu.add(upgradeNodeMenuItem);
                upgradeSubMenu.setEnabled(true);
            }
            // The diagnostic submenu is cleared and disabled first. It is refilled only for an up
            // Leo Ace node with the lock held and a remote collection available.
            // enableDisableOptions(true) later re-enables the submenu for any non-null node, even
            // when it has no entries.
            diagnosticSubMenu.removeAll();
            diagnosticSubMenu.setEnabled(false);
             if(instance.isNodeUp() && rwLock && instance instanceof LeoAceNmsNode && nmsNodeCollection != null) {                
                 for(final NmsNode meshNode : nmsNodeCollection.values()){
                     // The selected node itself and nodes that are down are skipped, so each entry
                     // names a reachable peer for the test.
                     if(meshNode.isNodeUp() && !meshNode.equals(instance)) {
                         JMenuItem testMenuItem = new JMenuItem(meshNode.toString());
                         testMenuItem.addActionListener(new java.awt.event.ActionListener() {
                             public void actionPerformed(java.awt.event.ActionEvent evt) {
                                 IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
                                 RenratorActionListenerCollection.diagnosticTestActionPerformed
                                         (instance,meshNode,mainModelUpdate);
                             }
                         });
                         diagnosticSubMenu.add(testMenuItem);
                         diagnosticSubMenu.setEnabled(true);
                     }
                 }
             }
        }else {
            upgradeSubMenu.setEnabled(false);
        }
        // Hybrid VLAN needs both a selected node and no Ethernet shortcut with an add flag of 1.
        hybridVlanMenu.setEnabled(hybridVlanEnabled && this.selectedNode != null);
        boolean nodeEnabled = true;
        if(nodeEnabled) {           
            toggleNodeEnabled.setIcon(nodeEnabledIcon);
            toggleNodeEnabled.setText(Utils.getBundleString("Disable_HotPort"));
            toggleNodeEnabled.setToolTipText(Utils.getBundleString("HotPort_is_currently_Enabled._Click_here_to_Disable_it."));
        } else {
            toggleNodeEnabled.setIcon(nodeDisabledIcon);
            toggleNodeEnabled.setText(Utils.getBundleString("Enable_HotPort"));
            toggleNodeEnabled.setToolTipText(Utils.getBundleString("HotPort_is_currently_Disabled._Click_here_to_Enable_it."));
        }
        
         // The diagnostic and advanced tool submenus are switched on or off together, according to
         // whether a node is selected.
         if (instance != null){
            enableDisableOptions(true);
            if(instance.isLeoAceNode()){
                initializeLeoNodeMenu(instance);
            }
        }   
         else {
              enableDisableOptions(false);         
        }
        // These items are made visible again for every node type, after the Leo Ace setup above.
        qos.setVisible(true);
        portConfig.setVisible(true);
        portConfigureSubMenu.setVisible(true);
        // Transmit power also checks for a non-null instance; in the other lines that check comes
        // only through nodeSpecificButtonsEnabled, which stays false for a null node.
        changeTPower.setEnabled(instance != null && nodeSpecificButtonsEnabled);
        ping.setEnabled(nodeSpecificButtonsEnabled);
        portConfig.setEnabled(nodeSpecificButtonsEnabled);        
        portConfigureSubMenu.setEnabled(nodeSpecificButtonsEnabled);  
        vlanAclMenu.setEnabled(nodeSpecificButtonsEnabled);        
        rebootNode.setEnabled(nodeSpecificButtonsEnabled);
        renameNode.setEnabled(nodeSpecificButtonsEnabled);
        location.setEnabled(nodeSpecificButtonsEnabled);
        qos.setEnabled(qosButtonEnabled);
        toggleNodeEnabled.setEnabled(nodeSpecificButtonsEnabled);         
        statistics.setEnabled(nodeStatsButtonsEnabled);
        moveNode.setEnabled(moveNodeEnabled);
        boolean enableImportMwc = true;
        // Saving PTP-wide configuration is blocked for a Leo Ace bridge node whose PMP info
        // reports node type 0. The cast assumes that bridge nodes carry a LeoAceNodeSysConfig. A
        // missing PMP info leaves the import enabled.
        if(instance != null && instance.isLeoAceBridgeNode()) {
            PmpNodeInfo pmpNodeInfo = ((LeoAceNodeSysConfig) instance.getNodeSysConfig()).getPmpNodeInfo();
            if (pmpNodeInfo != null && pmpNodeInfo.getNodeType() == 0) {
        	enableImportMwc = false;
            }
        }
        importMwc.setEnabled(nodeSpecificButtonsEnabled && enableImportMwc);
        applyMwc.setEnabled(nodeSpecificButtonsEnabled);
        deleteNode.setEnabled(deleteButtonEnabled);
        refreshNode.setEnabled(nodeSpecificButtonsEnabled);
        recoverNode.setEnabled(nonGwsNodeSpecificButtonsEnabled);
        // Telnet needs the node to be up and the lock held. It is hidden for FIPS nodes, and its
        // visibility is left unchanged when no node is selected.
        telnetMenuItem.setEnabled(nodeSpecificButtonsEnabled && nodeStatsButtonsEnabled && this.selectedNode != null && this.selectedNode.isNodeUp());
        if(this.selectedNode != null) {
            telnetMenuItem.setVisible(!this.selectedNode.isFIPSNode());
        }
        channelUsageMenu.setEnabled(nonGwsNodeSpecificButtonsEnabled  && instance.isLeoAceNode());   
        gpsMenuItem.setEnabled(nonGwsNodeSpecificButtonsEnabled && instance.isLeoNode());
        
        if(instance != null){
            // Antenna alignment is offered only for head nodes that are up with the lock held.
            antennaAlignmentMenu.setEnabled(instance.isHeadNode() && nonGwsNodeSpecificButtonsEnabled);
            mdpEnabled = instance.getNodeSysConfig().getNmc().getMdpMode() == 0;
        }
        fipsZeroizeMenuItem.setEnabled(nodeSpecificButtonsEnabled);   
        // This flag gates backup and restore. It is checked only for an up node with the lock
        // held; in every other case nodeSpecificButtonsEnabled is already false. A blank or "0"
        // country code gives 0 and blocks both items. "840" or "842" blocks them only when
        // RegionRadioBoundsUtil reports a DFS channel configured; any other code, such as "124",
        // leaves them enabled. A non-numeric code string makes Integer.valueOf throw
        // NumberFormatException out of setSelectedNode.
        boolean flag = true;
        if(this.selectedNode != null && selectedNode.isNodeUp() && rwLock) {
            int countryCode = 0;
            String countryCodeStr = this.selectedNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
            if(countryCodeStr != null && !countryCodeStr.isEmpty()){
                countryCode = Integer.valueOf(countryCodeStr);
            }
            if(countryCode == 0 || ((countryCode == 840 || countryCode == 842) && 
                    RegionRadioBoundsUtil.isDfsChannelConfigured(selectedNode))) {
                flag = false;
            }
        }
        importNodeConfigMenuItem.setEnabled(flag && nodeSpecificButtonsEnabled);
        exportNodeConfigMenuItem.setEnabled(flag && nodeSpecificButtonsEnabled);
        ptpPeerMenuItem.setEnabled(nodeSpecificButtonsEnabled);
    }
    
    public void setMeshwideConfigEnabled(boolean flag) {
    }
    /**
     * Affects only the diagnostic and advanced tool submenus, not the items inside them.
     */
    public void enableDisableOptions(boolean flag) {
        diagnosticSubMenu.setEnabled(flag);
        advToolSubMenu.setEnabled(flag);
    }
    /**
     * resetFlag and setFlag write these flags and setSelectedNode reads them. Declaring them after
     * the methods does not change when they are initialized.
     */
    private boolean nonGwsNodeSpecificButtonsEnabled = false;
    private boolean nodeSpecificButtonsEnabled = false;
    private boolean nodeStatsButtonsEnabled = false;
    private boolean deleteButtonEnabled = false;
    private boolean isCherryStone = false;
    private boolean qosButtonEnabled = false;
    private boolean moveNodeEnabled = false;
    private boolean hybridVlanEnabled = true;
    // mesh panel of the current mesh, used to check the read/write lock
    private NmsMeshPanel nmsMeshPanel = null;
    /**
     * Starts as true and is recomputed on each non-null selection, then used by setFlag and by the
     * diagnostic and country-code checks.
     */
    private boolean rwLock = true;
}
