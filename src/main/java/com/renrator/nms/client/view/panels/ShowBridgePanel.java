/*
 * Shows the bridge groups of the current mesh in one list and the interfaces of the selected group
 * in a second list, with buttons that open modal dialogs to create or edit a group. The
 * constructor fetches the mesh's node collection and head meshwide configuration, builds the
 * widgets, then fills both lists through initData. After each dialog closes, the configuration is
 * fetched again and the lists are rebuilt, keeping the earlier selection position where it still
 * exists. Static helpers scan the valid bridge group slots of a MeshwideConfig to list a group's
 * interfaces, find the group a node belongs to, read a group's remote mesh id, and reject a port
 * other than a node's bridged port.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.BridgeInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShowBridgePanel 
           extends javax.swing.JPanel
           implements TlvConstants
{
  public ShowBridgePanel() 
  {     
    // The mesh id comes from the view singleton and selects which remote node collection is
    // loaded; if that load throws, the trace is printed and mc stays null.
    currentMeshId = NmsView.getInstance().getCurrentMeshId();
    try 
    {
      nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
      mc =  nmsNodeCollection.getHeadMeshConfig();
    } catch(Exception e) {
      e.printStackTrace();
    }
    
    // The main panel is handed to every ConfigDialog opened here.
    modelUpdate = (IModelUpdate)NmsView.getInstance().getNmsMainPanel();
    groupListModel = new SortedListModel();
    interfaceListModel = new SortedListModel();
    // initComponents must run before the null check below, because that check disables buttons it
    // creates.
    initComponents();
    // Without a meshwide configuration both buttons are disabled and initData is skipped, since
    // initData reads mc directly.
    if (mc == null)
    {
      editButton.setEnabled(false);
      newButton.setEnabled(false);
      return;
    }
    initData();
  }
  private void initComponents() 
  {
    jPanel4 = new JPanel();
    jPanel2 = new JPanel();
    jLabel2 = new JLabel();
    jScrollPane1 = new JScrollPane();
    groupList = new JList();
    jPanel3 = new JPanel();
    jLabel3 = new JLabel();
    jScrollPane2 = new JScrollPane();
    interfaceList = new JList();
    jPanel1 = new JPanel();
    editButton = new JButton();
    newButton = new JButton();
    setLayout(new BorderLayout());
    setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
    // One row with any number of equal-width columns places the group panel and interface panel
    // side by side, 30 pixels apart.
    jPanel4.setLayout(new GridLayout(1, 0, 30, 0));
    jPanel2.setLayout(new BorderLayout());
    jLabel2.setText(Utils.getBundleString("Bridge_Groups"));
    jPanel2.add(jLabel2, BorderLayout.NORTH);
    jScrollPane1.setMinimumSize(new Dimension(150, 80));
    groupList.setModel(groupListModel);
    groupList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // A prototype value fixes every cell's width to that of this 32-character string instead of
    // measuring each group name.
    groupList.setPrototypeCellValue("12345678901234567890123456789012");
    groupList.setVisibleRowCount(6);
    // This fires for selections made by initData as well as by the user, so each selection
    // rebuilds the interface list.
    groupList.addListSelectionListener(new ListSelectionListener() 
    {
      public void valueChanged(ListSelectionEvent evt) 
      {
        groupChanged(evt);
      }
    });
    jScrollPane1.setViewportView(groupList);

    jPanel2.add(jScrollPane1, BorderLayout.CENTER);

    jPanel4.add(jPanel2);

    jPanel3.setLayout(new BorderLayout());

    jLabel3.setText(Utils.getBundleString("Interface_List"));
    jPanel3.add(jLabel3, BorderLayout.NORTH);
 
    jScrollPane2.setMinimumSize(new Dimension(150, 80));
    interfaceList.setModel(interfaceListModel);
    // Sizes interface cells for a group-name-width string followed by a port and a bracketed
    // address.
    interfaceList.setPrototypeCellValue("12345678901234567890123456789012 port 4   [255.255.255.255]");
    interfaceList.setVisibleRowCount(6);
    jScrollPane2.setViewportView(interfaceList);

    jPanel3.add(jScrollPane2, BorderLayout.CENTER);

    jPanel4.add(jPanel3);

    add(jPanel4, BorderLayout.CENTER);

    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

    editButton.setText(Utils.getBundleString("Edit_Bridge_Group..."));
    editButton.setToolTipText(Utils.getBundleString("Make_changes_to_or_delete_the_selected_group"));
    editButton.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent evt) 
      {
        popupEditGroup(evt);
      }
    });
    jPanel1.add(editButton);

    newButton.setText(Utils.getBundleString("New_Bridge_Group..."));
    newButton.setToolTipText(Utils.getBundleString("Create_a_new_gateway_group"));
    newButton.addActionListener(new ActionListener() 
    {
      public void actionPerformed(ActionEvent evt) 
      {
        popupNewGroup(evt);
      }
    });
    jPanel1.add(newButton);

    add(jPanel1, BorderLayout.SOUTH);

  }
  private void popupNewGroup(ActionEvent evt) 
  {
    // Bridge groups cannot coexist with multicast groups on the same mesh.
    if(mc.getMulticastConfig().size() > 0)
    {
      JOptionPane.showMessageDialog(this, Utils.getBundleString("Bridge_Groups_may_not_be_configured_on_this_mesh_while_Multicast_Groups_are_present.")+"\n"+Utils.getBundleString("(see_Multicast_Group_Configuration)"),
                                          Utils.getBundleString("Configuration_Failure"),
                                          JOptionPane.ERROR_MESSAGE);
      return;
    }
    
    // The index is saved so initData can restore the selection once the modal dialog returns.
    selectedGroupIndex = groupList.getSelectedIndex();    
    // The dialog is modal, so setVisible blocks until it closes; only then is the configuration
    // fetched again and the lists rebuilt to show any change.
    new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("New_Bridge_Group"), new NewBridgePanel(), modelUpdate).setVisible(true);
    mc =  nmsNodeCollection.getHeadMeshConfig();
    initData();
  }
  
  private void popupEditGroup(ActionEvent evt) 
  {
    selectedGroupIndex = groupList.getSelectedIndex();
    // Null when nothing is selected; enableDisableEditButton keeps the button disabled in that
    // case.
    String groupName = (String)groupList.getSelectedValue();
    new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("Edit_Bridge_Group"), new EditBridgePanel(groupName), modelUpdate).setVisible(true);
    mc = nmsNodeCollection.getHeadMeshConfig();
    initData();
  }
  
  private void groupChanged(ListSelectionEvent evt) 
  {
    updateRightList();
  }
  
  private void initData()
  {
    groupListModel.clear();
    BridgeGroupConfig curGroupConfig = null;
    // Group names are collected only from slots that isValidBridgeGroup accepts, so a list
    // position does not equal a slot number.
    for (byte i=0; i < mc.getBridgeGroupConfig().size(); i++) 
    {  
      if(mc.isValidBridgeGroup(i))
      {
        curGroupConfig = mc.getBridgeGroupConfig().get(i);
        groupListModel.addElement(curGroupConfig.getGrpName());
      }
    }
    
    // The saved position is clamped to the new list. Example: position 3 saved and two groups left
    // after a delete gives selection 1, the last one; a negative position gives 0.
    if (groupListModel.getSize() != 0)
    {
      if(selectedGroupIndex < 0)
      {
        groupList.setSelectedIndex(0);
      }
      else if(selectedGroupIndex < groupListModel.getSize())
      {
        groupList.setSelectedIndex(selectedGroupIndex);
      }
      else
      {
        groupList.setSelectedIndex(groupListModel.getSize() - 1);
      }
    }

    // Called directly because no selection event occurs when the list is empty, and the interface
    // list and Edit button must still be refreshed.
    updateRightList();
    
    if (groupListModel.size() == 16) // Maximum number of bridge groups reached.
    {
      newButton.setEnabled(false);      
    }
  }
  
  private void updateRightList()
  {
    interfaceListModel.clear();
    // The list holds only group names, so the interfaces are looked up again by name.
    String groupName = (String)groupList.getSelectedValue();
    if (groupName != null)
    {
      showGroupInterfaces(groupName);
    }
    enableDisableEditButton();
  }
  
  public void enableEditButton(boolean enabled)
  {
    editButton.setEnabled(enabled);
  }
  
  public void enableNewButton(boolean enabled)
  {
    newButton.setEnabled(enabled);
  }
  /**
   * Finds the first valid slot whose name equals groupName and turns each of its entries with add
   * flag 1 into a BridgeInterface; interface type 0 means Ethernet. The key setting is 0 when the
   * key flag is not 1, 1 when the key string has 32 characters, and 2 otherwise; for example a
   * flagged 26-character key gives 2. A name with no match yields an empty list.
   */
  public static ArrayList<BridgeInterface> getBridgeGroupInterfaces(String groupName, MeshwideConfig mc)
  {
    BridgeGroupConfig curGroupConfig = null;
    String curGroupName = null;
    ArrayList<BridgeInterface> interfaceCollection = new ArrayList<BridgeInterface>(); 
    for (byte i=0; i < mc.getBridgeGroupConfig().size(); i++) 
    {  
      if(mc.isValidBridgeGroup(i))
      {
        curGroupConfig = mc.getBridgeGroupConfig().get(i);
        curGroupName = curGroupConfig.getGrpName();
        if(curGroupName.equals(groupName))
        {
          for(byte j=0; j < curGroupConfig.getSize(); j++)
          {
            
            if(curGroupConfig.getIntfAddFlag(j) == 1)
            {
              int nodeIp = curGroupConfig.getIntfNodeIp(j);
              boolean ethernetNotRadio = curGroupConfig.getIntfType(j) == 0;
              byte portNum = curGroupConfig.getIntfPortNum(j);
              String essid = curGroupConfig.getIntfEssid(j);
              byte mode = curGroupConfig.getIntfRadioMode(j);
              short channel = curGroupConfig.getIntfRadioChan(j); 
              int ip = curGroupConfig.getIntfIp(j);

              int rip = curGroupConfig.getIntfRemoteIp(j);
              int mask = curGroupConfig.getIntfIpMsk(j);
              int gw = curGroupConfig.getIntfIpDefgw(j);
              String key = curGroupConfig.getIntfKeyStr(j);
              int aesSetting = 0;
              if(curGroupConfig.getIntfKeyFlag(j) == 1)
              {
                if(key.length() == 32)
                {
                  aesSetting = 1;
                }
                else
                {
                  aesSetting = 2;
                }
              }
              
              BridgeInterface bi = new BridgeInterface(nodeIp, ethernetNotRadio, portNum,essid, mode, channel, ip, rip, mask, gw, aesSetting, key);
              interfaceCollection.add(bi);
            }
          }          
          // Returning here means a later slot with the same name is never read.
          return interfaceCollection;
        }
      }
    }
    return interfaceCollection;
  }
  
  /**
   * Resolves the interface string to a node through VlanGroupUtils, then returns the first valid
   * group holding an added interface whose node IP equals that node's own address. Returns null
   * when the node is not found or belongs to no group.
   */
  public static BridgeGroupConfig getNodeBridgeGroupConfig(String interfaceString, NmsNodeCollection nmsNodeCollection)
  {
    MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
    
    NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
    if (myNode == null)
    {
      return null;
    }
    else
    {
      NodeSysConfig mySysConfig = myNode.getNodeSysConfig();  
      
      for (byte i=0; i < mc.getBridgeGroupConfig().size(); i++) 
      {             
        if(mc.isValidBridgeGroup(i))
        {
          BridgeGroupConfig bridge = mc.getBridgeGroupConfig().get(i);
          for(byte j=0; j < bridge.getSize(); j++)
          {
            if(bridge.getIntfAddFlag(j) == 1 && bridge.getIntfNodeIp(j) == mySysConfig.getMyIpAddress()) 
              return bridge;
          }   
        }
      }
    }
    return null;
  }
  
  // Returns the remote mesh id of the named bridge group, or -1 if none is found.
  public static int getRemoteMeshId(String groupName, MeshwideConfig mc)
  {
    int remoteMeshId = -1;
    BridgeGroupConfig curGroupConfig = null;
    String curGroupName = null;
    ArrayList<BridgeInterface> interfaceCollection = new ArrayList<BridgeInterface>(); 
    // Unlike the lookup above, this scan does not stop at the matching group.
    for (byte i=0; i < mc.getBridgeGroupConfig().size(); i++) 
    {
      if(mc.isValidBridgeGroup(i))
      {
        curGroupConfig = mc.getBridgeGroupConfig().get(i);
        curGroupName = curGroupConfig.getGrpName();
        if(curGroupName.equals(groupName))
        {
          for(byte j=0; j < curGroupConfig.getSize(); j++)
          {
            if(curGroupConfig.getIntfAddFlag(j) == 1)
            {
              remoteMeshId = curGroupConfig.getIntfRemoteMeshId(j);
              // The break ends only the interface loop, so the id comes from the first added
              // interface of the matching group and the outer scan goes on.
              break;
            }  
          }          
        }
      }
    }
    return remoteMeshId;
  }
  
  
  /**
   * Only Taurus nodes are checked; any other node type passes. For each valid group, added
   * interfaces on this node are compared with the requested port. Example: node bridged on port 2,
   * request for port 3 gives an error dialog and false; a request for port 2 passes that entry.
   * True when no entry conflicts.
   */
  public static boolean checkPortEnable(NmsNode myNode, byte port, MeshwideConfig mc, javax.swing.JPanel panel)
  {
    NodeSysConfig mySysConfig = myNode.getNodeSysConfig();
    
    if(myNode instanceof TaurusNmsNode)
    {
      for (byte i=0; i < mc.getBridgeGroupConfig().size(); i++) 
      {             
        if(mc.isValidBridgeGroup(i))
        {
          BridgeGroupConfig curGroupConfig = mc.getBridgeGroupConfig().get(i); 
          byte numInterfaces = curGroupConfig.getNumIntf();
          // Bounded by getNumIntf, where the other scans here use getSize.
          for(byte j=0; j < numInterfaces; j++)
          {
            if(curGroupConfig.getIntfAddFlag(j) == 1
                && curGroupConfig.getIntfNodeIp(j) == mySysConfig.getMyIpAddress()) 
            {

              byte portNum = curGroupConfig.getIntfPortNum(j);
              if(portNum != port)
              {
                // Converts the stored interface index into the port number printed on the unit for
                // the message.
                byte displayPort = mySysConfig.interfaceMgrIfIdx2SilkScreenIdx(portNum);
                JOptionPane.showMessageDialog( panel, 
                                               Utils.getBundleString("A_Bridge_Group_is_configured_on_port")+" "+displayPort+" "+Utils.getBundleString("on_this_node")+" "+Utils.getBundleString("(see_Bridge_Group_Configuration_window).")+"  "+Utils.getBundleString("All_other_ports_must_be_disabled."),
                                               Utils.getBundleString("Requested_configuration_change_failed"),
                                               JOptionPane.ERROR_MESSAGE);

                return false;
              }
            }
          }
        }   
      }
    }
    return true;
  }
  
  /**
   * Each interface is rendered through the node collection so the entry can name its node.
   */
  private void showGroupInterfaces(String groupName)
  {
    interfaceListModel.clear();
    ArrayList<BridgeInterface> interfaceCollection = getBridgeGroupInterfaces(groupName,mc);
    for(BridgeInterface bi: interfaceCollection)
    {
      String interfaceString = bi.getInterfaceString(nmsNodeCollection);
      interfaceListModel.addElement(interfaceString);
    }
  }
  
  private void enableDisableEditButton()
  {
    // Editing needs a selected group name.
    editButton.setEnabled(groupList.getSelectedValue() != null);
  }
  

  /**
   * Launches the panel alone inside a StatusDialog on the event thread; the constructor still
   * reads the NmsView singleton.
   */
  public static void main(String[] args) 
  {
    java.awt.EventQueue.invokeLater(new Runnable() 
    {
      public void run() 
      {
        (new StatusDialog(new javax.swing.JFrame(), true, "Groups", new ShowBridgePanel())).setVisible(true);
      }
    });
  }

  private int currentMeshId;
  private NmsNodeCollection nmsNodeCollection = null;
  /**
   * Head meshwide configuration; null if loading failed, and replaced after each dialog closes.
   */
  private MeshwideConfig mc;
  private SortedListModel groupListModel;
  private SortedListModel interfaceListModel;
  private IModelUpdate modelUpdate;
  /**
   * Position in the group list saved before a dialog opens; as an int field it starts at 0, so the
   * first fill selects the first group.
   */
  private int selectedGroupIndex;

  // Variables declaration - do not modify
  private JButton editButton;
  private JList groupList;
  private JList interfaceList;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JScrollPane jScrollPane1;
  private JScrollPane jScrollPane2;
  private JButton newButton;
  // End of variables declaration
  
}
