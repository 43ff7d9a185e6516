/*
 * Popup menu for a mobile cloud in the mobility view: a coloured title panel followed by an
 * "Expand..." item that opens the expand action on the current list of CisNodeInfo. Each
 * selectedNode overload records what was clicked and rebuilds the title. The title starts with the
 * view name, taken from FmcMeshView when the config names a mesh view and otherwise from
 * CisMobilityViewWizard. The node overload shows and enables Expand according to the selected
 * node; the cloud overload always shows and enables it.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.cis.CisMobilityViewWizard;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.NmsNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class CloudPopupMenu extends JPopupMenu {

    private IModelUpdate modelUpdate;

    private JMenuItem expandMenuItem;

    private JMenu summarySubMenu;
    
    private MobilityViewConfig mobViewConfig;
    /**
     * Reference to the selected node.
     */
    private NmsNode selectedNode;
    
    private CisNode cisNode;

    /**
     * Info of the selected node.
     */
    private NodeInfo selectedNodeInfo;
    
    private CisNodeInfo cisNodeInfo;
    
    private int meshId;

    private JLabel titleLabel;
    
    private HashMap<Integer, JCheckBoxMenuItem> checkBoxMap;
    
    private MobilityView mobiltyView;
    /**
     * Read by the Expand listener at click time, so the list set by the latest call to the cloud
     * overload of selectedNode is the one expanded.
     */
    private ArrayList<CisNodeInfo> cloudInfo = null;
    /**
     * Creates the popup menu for a mobile cloud.
     */
    public CloudPopupMenu(MobilityViewConfig mobViewConfig,final IModelUpdate modelUpdate,MobilityView mobView,ArrayList<CisNodeInfo> cisNodeInfoArray) {

       
        
        this.mobViewConfig = mobViewConfig;
        this.modelUpdate = modelUpdate;
        this.cloudInfo = cisNodeInfoArray;
        
        
        final JPanel titlePanel = new JPanel();
        titleLabel = new JLabel();
        titlePanel.add(titleLabel);

        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

        add(titlePanel);
        addSeparator();
                               
        
        expandMenuItem = new JMenuItem(Utils.getBundleString("Expand..."));
        expandMenuItem.setMnemonic('E');
        this.add(expandMenuItem);
        
       
        expandMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Uses the field, not the constructor argument, so replacing cloudInfo later
                // changes what is expanded.
                MobilityActionListenerCollection.expandCloudActionPerformed(cloudInfo);
                
            }
        });
        
        addSeparator();
        
        // The node overload of selectedNode calls isRwAllowed on this view, so a non-null view
        // must be passed before that overload is used.
        this.mobiltyView = mobView;
        
    }
   
    public void updateFields() {
           
    }
  
    /**
     * Records a single-node selection. Expand is shown only when nodeInfo is non-null and enabled
     * only when the NmsNode is non-null, so a node known only by its info appears greyed out.
     */
    public void selectedNode(NmsNode node,CisNode cNode,NodeInfo nodeInfo,CisNodeInfo cisNodeInfo) {
        this.selectedNode = node;
        this.selectedNodeInfo = nodeInfo;
        this.cisNode = cNode;
        this.cisNodeInfo = cisNodeInfo;

        boolean rwAllowed = mobiltyView.isRwAllowed();
       
        // is the node selected available in the model.
        boolean nodeAvailable = (selectedNode != null) ? true : false;
        boolean nodeUp = (selectedNode != null) ? selectedNode.isNodeUp() : false;
        
        boolean notNodeItems = (nodeInfo == null)? true : false;
        boolean upMobileNode = ((cisNodeInfo != null)&& cisNodeInfo.isMobileNode() && cisNodeInfo.isStatus()) ? true : false;
        
        boolean nodeCheck = (cNode != null && nodeInfo != null) ? true : false;
        
        // Set the Mesh id for the menu partition.
        meshId = (nodeAvailable) ? selectedNode.getMeshId() : -1;

        // Set the title for the popup menu.
        String name = "";
        // The quoted NmsNode text wins, then the serial from nodeInfo; with neither, the name
        // stays empty and the title reads just the view name and "Settings".
        if (nodeAvailable) {
            name = "\"" + selectedNode.toString() + "\" ";
        } else if(nodeInfo != null){
            name = "\"" + nodeInfo.getNodeSerialStr() + "\" ";
        } 
        
        MobilityView mobilityView = null;
        
        String viewName = "";
        
         boolean isMobilityView = true;
        
         mobilityView = FmcMeshView.getInstance();
                  
         // A mesh view name takes priority and marks the view as not a mobility view.
         if(null != mobilityView && mobilityView.isMeshViewName(mobViewConfig.getViewName())){
              viewName = mobilityView.getMeshViewName(mobViewConfig.getViewName());
              isMobilityView = false;
        }
        
        // Trimming catches both "no mesh match" and a mesh name that is blank, and in either case
        // the mobility view name is used instead.
        if(viewName.trim().equals("")){
              mobilityView = FmcMobilityView.getInstance();
              
             if(null != mobilityView ){
                  viewName =  CisMobilityViewWizard.getViewName(mobViewConfig.getViewName(),false) ;
             } 
        }
        
        // For a view named V and node A the title becomes V - "A"  followed by the localised
        // "Settings".
        titleLabel.setText( viewName + " - " + name + Utils.getBundleString("Settings"));
        
        // set selected node
        expandMenuItem.setVisible(!notNodeItems);
        if (summarySubMenu != null) {
            summarySubMenu.setVisible(!notNodeItems || cisNodeInfo != null);
        }
        
        // enable disable menu items
        expandMenuItem.setEnabled(nodeAvailable);
    }
    
    /**
     * Cloud-level selection with no single node: replaces the list that Expand will open, leaves
     * the earlier node fields as they were, and titles the menu with the view name and the node
     * list label.
     */
    public void selectedNode(CisNode cNode,ArrayList<CisNodeInfo> cisNodeInfoArray) {
        
        this.cisNode = cNode;
        this.cloudInfo = cisNodeInfoArray;
        
        MobilityView mobilityView = null;
        
        String viewName = "";
        
         boolean isMobilityView = true;
        
         mobilityView = FmcMeshView.getInstance();
                  
         if(null != mobilityView && mobilityView.isMeshViewName(mobViewConfig.getViewName())){
              viewName = mobilityView.getMeshViewName(mobViewConfig.getViewName());
              isMobilityView = false;
        }
        
        if(viewName.trim().equals("")){
              mobilityView = FmcMobilityView.getInstance();
              
             if(null != mobilityView ){
                  viewName =  CisMobilityViewWizard.getViewName(mobViewConfig.getViewName(),false) ;
             } 
        }
    	
    	titleLabel.setText( viewName + " - " + Utils.getBundleString("Mobile_Node_List"));
    	
    	expandMenuItem.setVisible(true);
    	expandMenuItem.setEnabled(true);
    }
}
