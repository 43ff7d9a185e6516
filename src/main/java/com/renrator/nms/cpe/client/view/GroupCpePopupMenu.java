/*
 * Popup menu for acting on several selected CPE nodes at once, with a coloured title row and items
 * for manage, unmanage, administrator settings, refresh and reboot. setGroupCpes must be called
 * before the menu is used: it stores the node list that the actions read and enables each item
 * from the nodes' manage status and whether they are up. Manage and unmanage send the nodes as
 * BasicCpeInfo records together with the update callback, while the administrator item passes the
 * node list itself.
 */
package com.renrator.nms.cpe.client.view;

import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class GroupCpePopupMenu extends JPopupMenu
{
    private JPanel titlePanel;
    private JLabel titleLabel;
    
    private JMenuItem refreshMenuItem;
    private JMenuItem rebootMenuItem;
    private JMenuItem manageCpeMenuItem;
    private JMenuItem unmanageCpeMenuItem;
    private JMenuItem adminMenuItem;

    private IModelUpdate modelUpdate;
    /**
     * Null until setGroupCpes is called; the item actions read it at click time.
     */
    private ArrayList<CpeNode> groupCpes;

    public GroupCpePopupMenu(IModelUpdate modelUpdate)
    {
        this.modelUpdate = modelUpdate;
        
        refreshMenuItem = new JMenuItem( new ImageIcon(ImageCollectionManager.getImage(77)));
        rebootMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(25)));
        manageCpeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(103)));
        unmanageCpeMenuItem = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(102)));
        adminMenuItem =  new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(131)));
        
        titlePanel = new JPanel();
        // The title is a panel rather than a menu item, so it cannot be selected; it uses the
        // look-and-feel header colours.
        titleLabel = new JLabel("Multiple CPE Settings");

        titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
        titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

        titlePanel.add(titleLabel);
        add(titlePanel);
        addSeparator();

        manageCpeMenuItem.setText("Manage CPE Nodes");
        manageCpeMenuItem.addActionListener( new ActionListener()
        {
           public void actionPerformed(ActionEvent evt)
           {
               // The boolean selects the operation: true here to manage, and false in the unmanage
               // item below.
               CpeRenratorActionListenerCollection.manageCPE(modelUpdate, getBasicCpeInfoArray(), true);
           }
        });
        add(manageCpeMenuItem);
        
        unmanageCpeMenuItem.setText("Unmanage CPE Nodes");
        unmanageCpeMenuItem.addActionListener( new ActionListener()
        {
           public void actionPerformed(ActionEvent evt)
           {
               CpeRenratorActionListenerCollection.manageCPE(modelUpdate, getBasicCpeInfoArray(), false);
           }
        });
        add(unmanageCpeMenuItem);

        addSeparator();
        
        
        adminMenuItem.setText("Administrator Settings...");
        adminMenuItem.addActionListener(new ActionListener() 
        {  
        		public void actionPerformed(ActionEvent evt) 
        		{	
        			// Receives the CpeNode list itself, not the BasicCpeInfo copies that the
        			// manage items send.
        			CpeRenratorActionListenerCollection.cpeAdminActionPerformed(groupCpes);
        		}  
        });                   		
        add(adminMenuItem);
        
        addSeparator();
        
        refreshMenuItem.setText("Refresh CPEs");
        refreshMenuItem.addActionListener(new ActionListener() 
        {  
        		public void actionPerformed(ActionEvent evt) 
        		{	
        		}  
        });             		
        add(refreshMenuItem);
        
        
        rebootMenuItem.setText("Reboot_CPEs");
        rebootMenuItem.addActionListener(new ActionListener() 
        {  
        		public void actionPerformed(ActionEvent evt) 
        		{	
        		}  
        });      
        add(rebootMenuItem);
        
    }
    
    public void setGroupCpes(ArrayList<CpeNode> groupCpes)
    {
    	this.groupCpes = groupCpes;
        boolean allManaged = true;
        boolean allUnmanaged = true;
        boolean downCpesPresent = false;
        // A manage status of 1 counts as managed and any other value as unmanaged. With one
        // managed and one unmanaged node, both up, manage and unmanage are enabled and admin is
        // disabled. If any node is down, every item except admin is disabled. An empty list leaves
        // both all-flags true, so manage and unmanage are disabled and admin is enabled.
        for(CpeNode cpe : groupCpes)
        {
            if(cpe.getBasicCpeInfo().getCpeManageStatus() == 1)
            {
                allUnmanaged = false;
            }
            else
            {
                allManaged = false;
            }
            if(!cpe.isCpeNodeUp())
            {
                downCpesPresent = true;
            }
        }
        refreshMenuItem.setEnabled(!downCpesPresent);
        rebootMenuItem.setEnabled(!downCpesPresent);
        unmanageCpeMenuItem.setEnabled(!downCpesPresent && !allUnmanaged);
        manageCpeMenuItem.setEnabled(!downCpesPresent && !allManaged);
        // Admin depends only on every node being managed, not on whether the nodes are up.
        adminMenuItem.setEnabled(allManaged);
    }
    
    /**
     * Builds a new list on each call, in the same order as groupCpes; it throws if setGroupCpes
     * has not been called.
     */
    public ArrayList<BasicCpeInfo> getBasicCpeInfoArray()
    {
        ArrayList<BasicCpeInfo> basicCpeInfoArray = new ArrayList<BasicCpeInfo>();
        for(CpeNode cpe : groupCpes)
        {
            basicCpeInfoArray.add(cpe.getBasicCpeInfo());
        }
        return basicCpeInfoArray;
    }
    
}
