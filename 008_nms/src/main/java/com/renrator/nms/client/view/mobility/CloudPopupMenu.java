/*
 * Builds a popup menu for a cloud of nodes in a mobility or mesh view: a coloured title header,
 * separators and an Expand item whose action passes the current list of node records to
 * MobilityActionListenerCollection.expandCloudActionPerformed. Callers refresh the menu through
 * one of the two selectedNode overloads before showing it. Each overload rewrites the title from
 * the view name and the selection, and sets whether Expand is visible and enabled. The Expand
 * action reads the cloudInfo field when it is clicked, so a list stored by the two-argument
 * overload replaces the one given to the constructor.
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
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class CloudPopupMenu extends JPopupMenu 
{
    private IModelUpdate modelUpdate;
    private JMenuItem expandMenuItem;
    private JMenu summarySubMenu;
    private MobilityViewConfig mobViewConfig;
    private NmsNode selectedNode;
    private CisNode cisNode;
    private NodeInfo selectedNodeInfo;
    private CisNodeInfo cisNodeInfo;
    private int meshId;
    private JLabel titleLabel;
    private HashMap<Integer, JCheckBoxMenuItem> checkBoxMap;
    private MobilityView mobiltyView;
    /**
     * Node records handed to the Expand action; set by the constructor and replaced by the
     * two-argument selectedNode, with the latest assignment winning.
     */
    private ArrayList<CisNodeInfo> cloudInfo = null;

    /** Creates a new instance of CloudPopupMenu */

    
    public CloudPopupMenu(MobilityViewConfig mobViewConfig,IModelUpdate modelUpdate, MobilityView mobView,ArrayList<CisNodeInfo> cisNodeInfoArray) 
    {
        this.mobViewConfig = mobViewConfig;
        this.modelUpdate = modelUpdate;
        this.cloudInfo = cisNodeInfoArray;
        
        // The header is a panel holding a label rather than a menu item, so it shows as a title
        // that cannot be chosen; its text stays empty until a selectedNode overload sets it.
        JPanel titlePanel=new JPanel();
        titleLabel=new JLabel();
        titlePanel.add(titleLabel);
        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
        add(titlePanel);

        addSeparator();

        expandMenuItem = new JMenuItem(Utils.getBundleString("Expand..."));
        expandMenuItem.setMnemonic(KeyEvent.VK_E);
        add(expandMenuItem);

        expandMenuItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
               // This refers to the field, not the constructor argument, so it expands whatever
               // list is stored at click time.
               MobilityActionListenerCollection.expandCloudActionPerformed(cloudInfo);
            }
        });
        
        
        addSeparator();
        // The view must be non-null before the four-argument selectedNode runs, because that
        // method calls isRwAllowed on it.
        this.mobiltyView=mobView;
        
    }
    

    public void updateFields() 
    {

    }

    /**
     * Refreshes the menu for a single node. The title names the node by its toString when an
     * NmsNode is given, otherwise by the serial string of nodeInfo, otherwise with no name; for
     * example, node N1 in view V gives V - "N1" followed by the bundle text for Settings.
     */
    public void selectedNode(NmsNode node, CisNode cisNode, NodeInfo nodeInfo, CisNodeInfo cisNodeInfo) 
    {
        selectedNode = node;
        selectedNodeInfo = nodeInfo;
        this.cisNode = cisNode;
        this.cisNodeInfo=cisNodeInfo;

        boolean isRwAllowed = mobiltyView.isRwAllowed();
        boolean nodeAvailable = selectedNode!=null;
        boolean nodeUp = nodeAvailable && selectedNode.isNodeUp();
        boolean notNodeItems = (nodeInfo == null);
        boolean upMobileNode = (cisNodeInfo!=null && cisNodeInfo.isMobileNode() && cisNodeInfo.isStatus());
        boolean nodeCheck = (cisNode!=null && selectedNodeInfo!=null);


        // -1 marks that no NmsNode was given.
        meshId = nodeAvailable?selectedNode.getMeshId():-1;
        String name = "";
        if(nodeAvailable)
        {
            name = "\""+selectedNode.toString()+"\" ";
        }
        else if(nodeInfo != null)
        {
            name = "\""+nodeInfo.getNodeSerialStr()+"\" ";
        }


        MobilityView mobilityView = null;
        String viewName = "";
        boolean isMobilityView = true;

        // The mesh view name is used only when a mesh view is open and recognises the configured
        // name; if neither view instance exists, viewName stays empty and the title starts with "
        // - ".
        mobilityView = FmcMeshView.getInstance();
        if (mobilityView != null && mobilityView.isMeshViewName(mobViewConfig.getViewName())) {
            viewName =  mobilityView.getMeshViewName(mobViewConfig.getViewName());
            isMobilityView = false;
        }

        if(viewName.trim().equals(""))
        {
            mobilityView = FmcMobilityView.getInstance();
            if (mobilityView != null) {
                viewName = CisMobilityViewWizard.getViewName(mobViewConfig.getViewName(),false);
            }
        }

        titleLabel.setText(viewName + " - " + name + Utils.getBundleString("Settings"));
        
        // Expand shows only when nodeInfo is non-null and is enabled only when an NmsNode is
        // given, so a node record without an NmsNode shows a greyed item.
        expandMenuItem.setVisible(!notNodeItems);

        if(summarySubMenu != null)
        {
            // The summary submenu is optional; when present, it shows for either a node record or
            // a CIS node record.
            summarySubMenu.setVisible(!notNodeItems||cisNodeInfo!=null);
        }

        expandMenuItem.setEnabled(nodeAvailable);
    }

    /**
     * Refreshes the menu for a whole cloud: it stores the list that Expand will pass on, titles
     * the header with the view name and the fixed text Mobile Node List, and always shows and
     * enables Expand.
     */
    public void selectedNode(CisNode cisNode, ArrayList<CisNodeInfo> cisNodeInfoArray )
    {
        this.cisNode = cisNode;
        this.cloudInfo=cisNodeInfoArray;

        MobilityView mobilityView = null;
        String viewName = "";
        boolean isMobilityView = true;

        mobilityView = FmcMeshView.getInstance();
        if (mobilityView != null && mobilityView.isMeshViewName(mobViewConfig.getViewName())) {
            viewName =  mobilityView.getMeshViewName(mobViewConfig.getViewName());
            isMobilityView = false;
        }

        if(viewName.trim().equals(""))
        {
            mobilityView = FmcMobilityView.getInstance();
            if (mobilityView != null) {
                viewName = CisMobilityViewWizard.getViewName(mobViewConfig.getViewName(),false);
            }
        }

        titleLabel.setText(viewName + " - " + "Mobile Node List");

        expandMenuItem.setVisible(true);
        expandMenuItem.setEnabled(true);
    }

}
