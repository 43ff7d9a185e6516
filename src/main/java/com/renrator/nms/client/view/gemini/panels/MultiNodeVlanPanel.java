/*
 * A Swing panel that lets the user pick mesh nodes from an available list into a selected list,
 * then on OK checks a new VLAN number against every selected node and writes it into each node's
 * per-port VLAN config. The constructor loads the node collection for the current mesh and fills
 * the left list once. The add and remove handlers then keep the right list and nodeArray in step,
 * and the enableDisable helpers track button state. doOk runs every check for every node before
 * changing anything. Only when all checks pass does it write the VLAN and hand nodeArray and the
 * mesh id to the inherited config fields.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.EthernetShortcutParams;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * Config panel for adding a single new VLAN number to all ports of several nodes at once; it
 * implements TlvConstants only to inherit its constants.
 */
public class MultiNodeVlanPanel extends AbstractConfigPanel implements TlvConstants
{
    /**
     * The nodes chosen for the VLAN, kept in step with rightListModel by the add and remove
     * handlers; doOk validates, changes and returns exactly these nodes, and the add handlers
     * guard against duplicate entries.
     */
    private ArrayList<NmsNode> nodeArray;
    /**
     * Available nodes, filled once by populateAvailableNodeList; moving a node to the right does
     * not remove it from here.
     */
    private SortedListModel leftListModel;
    private NmsNodeCollection nmsNodeCollection;
    /**
     * Mesh that was current when the panel opened; used for the collection lookup and copied to
     * configMeshId on a successful OK.
     */
    private int currentMeshId;
    private MeshwideConfig mc;
    /**
     * Help text shown above the VLAN fields; it is created before initComponents because
     * initComponents installs it as jTextArea1.
     */
    private WrappingLabel panelComment;
    /**
     * Selected nodes as ComboItem entries built from the same text form as the left list:
     * toUniqueString for twinned nodes, toString otherwise.
     */
    private SortedListModel rightListModel;
    /**
     * Number of non-standby nodes offered in the left list, counted during population.
     */
    private int nodeCount=0;
     

    /**
     * Order matters: components must exist before the lists are filled and the buttons are
     * toggled, and the left list must be filled before the Add All check reads its size. If
     * fetching the remote collection throws, the error is logged and construction carries on.
     */
    public MultiNodeVlanPanel()
    {
        nodeArray = new ArrayList<NmsNode>();
        leftListModel = new SortedListModel();
        rightListModel = new SortedListModel();
        currentMeshId=NmsView.getInstance().getCurrentMeshId();
        try
        {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
	    panelComment = new WrappingLabel(Utils.getBundleString("MSG_Use_Tool_To_Add_Designated_VLAN"), true);
        initComponents();
        populateAvailableNodeList();
        enableDisableAddButton();
        enableDisableAddAllButton();
        initData();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
        addValidation();
    }

    /**
     * Builds the layout: a top block with the help text, the VLAN number row and two check boxes,
     * and below it two equal columns, each holding a list with its move buttons on the right.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        jPanel10 = new JPanel();
        jPanel8 = new JPanel();
        jPanel9 = new JPanel();
        jLabel1 = new JLabel();
        vlanTextField = new JTextField();
        jLabel4 = new JLabel();
        pvidCheckBox = new JCheckBox();
        tagCheckBox = new JCheckBox();
        // The wrapping label takes the text-area slot, so the setColumns and setRows calls below
        // size it.
        jTextArea1 = panelComment;
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        jPanel4 = new JPanel();
        jPanel5 = new JPanel();
        addButton = new JButton();
        addAllButton = new JButton();
        jScrollPane2 = new JScrollPane();
        interfaceList1 = new JList<>();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        jPanel6 = new JPanel();
        jPanel7 = new JPanel();
        removeButton = new JButton();
        removeAllButton = new JButton();
        jScrollPane3 = new JScrollPane();
        interfaceList2 = new JList<>();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(0, 30));

        jPanel10.setLayout(new BorderLayout(0, 20));

        // Axis 1 is BoxLayout.Y_AXIS, so the number row and the two check boxes stack vertically.
        jPanel8.setLayout(new BoxLayout(jPanel8, 1));

        jPanel9.setAlignmentX(0.0F);
        // FlowLayout alignment 0 is LEFT, so the label, field and range hint sit flush left.
        jPanel9.setLayout(new FlowLayout(0));

        jLabel1.setText(Utils.getBundleString("New_VLAN_Number:"));
        jPanel9.add(jLabel1);

        vlanTextField.setColumns(4);
        jPanel9.add(vlanTextField);

        // Placeholder only; initData replaces it with the range that matches the mesh type.
        jLabel4.setText(Utils.getBundleString("(2-4094)"));
        jPanel9.add(jLabel4);

        jPanel8.add(jPanel9);

        jPanel8.add(Box.createRigidArea(new Dimension(0, 10)));

        pvidCheckBox.setText(Utils.getBundleString("Set_This_VLAN_As_Primary"));
        pvidCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        pvidCheckBox.setMargin(new Insets(0, 0, 0, 0));
        jPanel8.add(pvidCheckBox);

        jPanel8.add(Box.createRigidArea(new Dimension(0, 10)));

        tagCheckBox.setText(Utils.getBundleString("Tag_VLAN_Ports"));
        tagCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        tagCheckBox.setMargin(new Insets(0, 0, 0, 0));
        jPanel8.add(tagCheckBox);

        jPanel10.add(jPanel8, BorderLayout.CENTER);

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jPanel10.add(jTextArea1, BorderLayout.NORTH);

        add(jPanel10, BorderLayout.NORTH);

        // One row with columns added as needed, so the available and selected panels split the
        // width equally with a 20 pixel gap.
        jPanel1.setLayout(new GridLayout(1, 0, 20, 0));

        jPanel2.setLayout(new BorderLayout());

        jLabel2.setText(Utils.getBundleString("Available_Nodes"));
        jPanel2.add(jLabel2, BorderLayout.NORTH);

        jPanel4.setLayout(new BorderLayout());

        jPanel5.setLayout(new GridLayout(0, 1));

        addButton.setText(Utils.getBundleString("Add_>"));
        addButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                addButtonActionPerformed(evt);
            }
        });

        jPanel5.add(addButton);

        addAllButton.setText(Utils.getBundleString("Add_All_>>"));
        addAllButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                addAllButtonActionPerformed(evt);
            }
        });

        jPanel5.add(addAllButton);

        jPanel4.add(jPanel5, BorderLayout.SOUTH);

        jPanel2.add(jPanel4, BorderLayout.EAST);

        // The left list keeps JList's default multiple-interval selection, so Add can move several
        // nodes at once.
        interfaceList1.setModel(leftListModel);
        interfaceList1.addListSelectionListener(new ListSelectionListener() 
        {
            public void valueChanged(ListSelectionEvent evt) 
            {
                interfaceList1ValueChanged(evt);
            }
        });

        jScrollPane2.setViewportView(interfaceList1);

        jPanel2.add(jScrollPane2, BorderLayout.CENTER);

        jPanel1.add(jPanel2);

        jPanel3.setLayout(new BorderLayout());

        jLabel3.setText(Utils.getBundleString("VLAN_Selected_Nodes"));
        jPanel3.add(jLabel3, BorderLayout.NORTH);

        jPanel6.setLayout(new BorderLayout());

        jPanel7.setLayout(new GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                removeButtonActionPerformed(evt);
            }
        });

        jPanel7.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                removeAllButtonActionPerformed(evt);
            }
        });

        jPanel7.add(removeAllButton);

        jPanel6.add(jPanel7, BorderLayout.SOUTH);

        jPanel3.add(jPanel6, BorderLayout.EAST);

        interfaceList2.setModel(rightListModel);
        // The selected list allows one selection at a time, so Remove takes out one node per click
        // even though its handler loops over all selected values.
        interfaceList2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        interfaceList2.addListSelectionListener(new ListSelectionListener() 
        {
            public void valueChanged(ListSelectionEvent evt) 
            {
                interfaceList2ValueChanged(evt);
            }
        });

        jScrollPane3.setViewportView(interfaceList2);

        jPanel3.add(jScrollPane3, BorderLayout.CENTER);

        jPanel1.add(jPanel3);

        add(jPanel1, BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Keeps Remove enabled only while something in the right list is selected.
     */
    private void interfaceList2ValueChanged(ListSelectionEvent evt)
    {
        enableDisableRemoveButton();
    }

    /**
     * Keeps Add enabled only while something in the left list is selected.
     */
    private void interfaceList1ValueChanged(ListSelectionEvent evt)
    {
        enableDisableAddButton();
    }

    /**
     * Filters typing in the VLAN field with a length of 4 and a digits-only pattern; doOk still
     * parses and range-checks the final text.
     */
    private void addValidation()
    {
        AbstractDocument vlanDoc = (AbstractDocument)vlanTextField.getDocument();
        vlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }

    /**
     * Clears both the shown selection and the backing nodeArray together, so doOk sees no nodes;
     * the left list is not touched.
     */
    private void removeAllButtonActionPerformed(ActionEvent evt)
    {
        rightListModel.removeAllElements();
        nodeArray.clear();
        enableDisableRemoveAllButton();
    }

    /**
     * Removes the selected nodes from nodeArray and then rebuilds the right list from what
     * remains, rather than deleting list rows. For example, with nodeArray [A, B, C] and B
     * selected, the list is cleared, B is dropped, and A then C are added back.
     */
    private void removeButtonActionPerformed(ActionEvent evt)
    {
        // Guards the case where the button is clicked with no selection; an error dialog is shown
        // and nothing changes.
        if(interfaceList2.isSelectionEmpty())
        {
            JOptionPane.showMessageDialog(this,
                                          Utils.getBundleString("Select_a_VLAN_to_delete"),
                                          "No VLAN selected",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        Object[] selectedIndices = interfaceList2.getSelectedValues();
        rightListModel.removeAllElements();
        for(int i=0; i<selectedIndices.length; i++)
        {
            String nodeString = selectedIndices[i].toString();
            // Turns the displayed text back into the node object in nmsNodeCollection, so it can
            // be matched against nodeArray.
            NmsNode node = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
            if(nodeArray.contains(node))
            {
                nodeArray.remove(node);
            }
        }
        // Rebuilds the right list with the same twin rule as population, so later contains checks
        // compare like with like.
        for(NmsNode node : nodeArray)
        {
            if(node.hasTwin())
            {
                rightListModel.addElement( new ComboItem(node.toUniqueString(),
                                                                  node.isNodeUp()));
            }
            else
            {
                rightListModel.addElement( new ComboItem(node.toString(),
                                                                  node.isNodeUp()));
            }
        }
        // After a removal the list may be empty, so Remove All is re-evaluated.
        enableDisableRemoveAllButton();
    }

    /**
     * Moves every available node in two passes. The first pass checks all nodes and aborts on the
     * first one already selected or carrying a trunk, leaving both lists unchanged. The second
     * pass adds the nodes. The result is all or nothing: if even one available node is already on
     * the right, Add All refuses the whole move.
     */
    private void addAllButtonActionPerformed(ActionEvent evt)
    {
        //test for duplicates first
        for(int i=0; i< leftListModel.getSize(); i++)
        {
            String nodeString = leftListModel.get(i).toString();
            NmsNode node = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
            ComboItem comboItem = null;
            // Builds the entry in the same text form used in both lists, so the duplicate test
            // below finds a node that was added earlier.
            if(node.hasTwin())
            {
                comboItem = new ComboItem(node.toUniqueString(),
                                          node.isNodeUp());
            }
            else
            {
                comboItem = new ComboItem(node.toString(),
                                          node.isNodeUp());
            }
            if(rightListModel.contains(comboItem))
            {
                JOptionPane.showMessageDialog(this,
                                              Utils.getBundleString("Node_has_already_been_designated_to_this_VLAN"),
                                              Utils.getBundleString("Move_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            // validateAdd shows its own error dialog, so the loop just stops.
            if(!validateAdd(node))
            {
                return;
            }
        }

        for(int i=0; i< leftListModel.getSize(); i++)
        {
            String nodeString = leftListModel.get(i).toString();
            NmsNode node = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
            ComboItem comboItem = null;
            if(node.hasTwin())
            {
                comboItem = new ComboItem(node.toUniqueString(),
                                          node.isNodeUp());
            }
            else
            {
                comboItem = new ComboItem(node.toString(),
                                          node.isNodeUp());
            }
            // Nodes already present are skipped silently in this pass; the first pass has already
            // rejected duplicates.
            if(!rightListModel.contains(comboItem))
            {
                if(node.hasTwin())
                {
                    rightListModel.addElement( new ComboItem(node.toUniqueString(),
                                                                      node.isNodeUp()));
                }
                else
                {
                    rightListModel.addElement( new ComboItem(node.toString(),
                                                                      node.isNodeUp()));
                }
                
            }
            // Keeps nodeArray free of repeats, since doOk would otherwise check and change the
            // same node twice.
            if(!nodeArray.contains(node))
            {
                nodeArray.add(node);
            }
        }
        // Only the Remove All state changes here; the Add buttons still depend on the left list,
        // which is unchanged.
        enableDisableRemoveAllButton();
    }

    /**
     * Moves the selected available nodes using the same two-pass pattern as Add All: every
     * selected node is checked first, then all are added, so one bad node blocks the whole
     * selection.
     */
    private void addButtonActionPerformed(ActionEvent evt)
    {
        // With no selection an error is shown and nothing is moved.
        if(interfaceList1.isSelectionEmpty())
        {
            JOptionPane.showMessageDialog(this,
                                          Utils.getBundleString("No_node_selected"),
                                          Utils.getBundleString("Move_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        Object[] selectedValues = interfaceList1.getSelectedValues();
        //test for duplicates first
        for(int i=0; i< selectedValues.length; i++)
        {
            //for Taurus/Gemini, this may be a unique String
            String nodeString = selectedValues[i].toString();
            NmsNode node = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
            ComboItem comboItem = null;
            if(node.hasTwin())
            {
                comboItem = new ComboItem(node.toUniqueString(),
                                          node.isNodeUp());
            }
            else
            {
                comboItem = new ComboItem(node.toString(),
                                          node.isNodeUp());
            }
            
            if(rightListModel.contains(comboItem))
            {
                JOptionPane.showMessageDialog(this,
                                              Utils.getBundleString("Node_has_already_been_designated_to_this_VLAN"),
                                              Utils.getBundleString("Move_Error"),
                                              JOptionPane.ERROR_MESSAGE);
                return;
            }
            // A trunked node stops the move before any node is added.
            if(!validateAdd(node))
            {
                return;
            }
        }

        for(int i=0; i< selectedValues.length; i++)
        {
            String nodeString = selectedValues[i].toString();
            NmsNode node = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
            if(!rightListModel.contains(node.toString()))
            {
                if(node.hasTwin())
                {
                    rightListModel.addElement( new ComboItem(node.toUniqueString(),
                                      node.isNodeUp()));
                }
                else
                {                                    
                rightListModel.addElement( new ComboItem(node.toString(),
                                                                  node.isNodeUp()));
                }
            }
            // Prevents a node from entering nodeArray twice.
            if(!nodeArray.contains(node))
            {
                nodeArray.add(node);
            }
        }
        enableDisableRemoveAllButton();
    }

    /**
     * Rejects a node if any of its first maxPorts VT entries has trunk set to 1, and names the
     * node in the error dialog. Taurus nodes check 2 entries and all other types check 4. For
     * example, a non-Taurus node whose third entry is trunked fails on j = 2.
     */
    private boolean validateAdd(NmsNode selectedNode)
    {
         //validate trunks.
        NodeSysConfig nodeSysConfig = selectedNode.getNodeSysConfig();
        int maxPorts = (selectedNode instanceof TaurusNmsNode)?2:4;
        for(int j = 0; j < maxPorts; j++)
        {
            if(nodeSysConfig.getVt()[j].getTrunk() == 1)
            {
                JOptionPane.showMessageDialog(this,
                                              Utils.getBundleString("VLAN_trunk_is_present_on_node") + " " +
                                              selectedNode,
                        Utils.getBundleString("Move_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Add is enabled exactly when the left list has a selection.
     */
    private void enableDisableAddButton()
    {
        if(interfaceList1.isSelectionEmpty())
        {
            addButton.setEnabled(false);
        }
        else
        {
            addButton.setEnabled(true);
        }
    }

    /**
     * Depends only on the left list size, which is fixed after population, so this runs only from
     * the constructor.
     */
    private void enableDisableAddAllButton()
    {
        if(leftListModel.getSize() < 1)
        {
            addAllButton.setEnabled(false);
        }
        else
        {
            addAllButton.setEnabled(true);
        }
    }

    /**
     * Remove is enabled exactly when the right list has a selection.
     */
    private void enableDisableRemoveButton()
    {
        if(interfaceList2.isSelectionEmpty())
        {
            removeButton.setEnabled(false);
        }
        else
        {
            removeButton.setEnabled(true);
        }
    }

    /**
     * Remove All is enabled exactly when the right list holds at least one entry.
     */
    private void enableDisableRemoveAllButton()
    {
        if(rightListModel.getSize() < 1)
        {
            removeAllButton.setEnabled(false);
        }
        else
        {
            removeAllButton.setEnabled(true);
        }
    }

    /**
     * Fills the left list with every node in the collection except standby gateway servers,
     * counting each node added. Twinned nodes are shown by their unique string so the two twins
     * can be told apart, and each entry carries the node's up state.
     */
    private void populateAvailableNodeList()
    {
        boolean isInteropEnabled=(nmsNodeCollection.getHeadMeshConfig().getMmc().getInterOperability()==1)?true:false;               
        for (NmsNode node : nmsNodeCollection.values()) 
        {
            // Standby gateway servers are never offered, so they can never end up in nodeArray.
            if(node.isStandbyGwServer())
                continue;
            nodeCount++;
            node.getNodeSysConfig();
           
            if(node.hasTwin())
            {
                leftListModel.addElement(new ComboItem( node.toUniqueString(),
                                                        node.isNodeUp()));
            }
            else
            {
                leftListModel.addElement(new ComboItem( node.toString(),
                                                        node.isNodeUp()));
            }
        }
    }

    /**
     * Shows the upper VLAN bound: 4094 for Leo-only meshes or meshes with Leo and Gemini
     * interoperating, 4095 otherwise. doOk applies the same rule, so the two must change together.
     */
    private void initData()
    {
        if(nmsNodeCollection.isLeoOnly() || nmsNodeCollection.isLeoGeminiInterOperability())
        {
            jLabel4.setText("(2-4094)");
        }
        else
        {
            jLabel4.setText("(2-4095)"); 
        }
    }

    /**
     * Returns false on the first failed check or a No answer, and no node config has been changed
     * at that point, because every write happens in the final loop. Checks run in this order: VLAN
     * number, non-empty selection, then for each node the head-node and gateway-server prompts,
     * then the group, count, duplicate and trunk rules for its type.
     */
    @Override
    public boolean doOk(Object renderer)
    {
        int newVlanIndex = -1;
        int vlanMaxRange = -1;
                // For example, entering 4095 on a Leo-only mesh gives a bound of 4094, so the
                // range check below rejects it.
                if(nmsNodeCollection.isLeoOnly() || nmsNodeCollection.isLeoGeminiInterOperability())
                {
                    vlanMaxRange = 4094;
                }
                else
                {
                    vlanMaxRange = 4095; 
                }
        try
        {
           // Empty or non-numeric text makes parseInt throw, which the catch below reports as an
           // invalid number; 0 and 1 pass parsing but fail the lower bound of 2.
           newVlanIndex = Integer.parseInt(vlanTextField.getText()); 
           if(newVlanIndex < 2 || newVlanIndex > vlanMaxRange)
           {
               JOptionPane.showMessageDialog(this,
                             Utils.getBundleString("VLAN_Number") + " " + newVlanIndex + " " + Utils.getBundleString("is_out_of_range."),
                             Utils.getBundleString("Input_Error"),
                             JOptionPane.ERROR_MESSAGE);
                return false;
           }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(this,
                           Utils.getBundleString("Invalid_VLAN_Number"),
                           Utils.getBundleString("Input_Error"),
                           JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // Doing the selection check after the number check means a bad number is reported first.
        if(nodeArray.size() < 1)
        {
            JOptionPane.showMessageDialog(this,
                                     Utils.getBundleString("No_Nodes_Added"),
                                     Utils.getBundleString("Input_Error"),
                                     JOptionPane.ERROR_MESSAGE);
            return false;
        }
        NmsNode myNode = null;
        for(int i=0; i<nodeArray.size(); i++)
        {
            myNode = nodeArray.get(i);

            boolean headNodeFound = false;
            NmsNode headNode = null;
            // A confirmation is asked for each selected head node; answer 0 is YES_OPTION, and any
            // other answer, including closing the dialog, aborts OK.
            if(myNode.isHeadNode())
            {
                headNodeFound = true;
                headNode = myNode;
            }
            if (headNodeFound)
            {
                int answer = JOptionPane.showConfirmDialog(this,
                          Utils.getBundleString("You_are_adding_interfaces_from_the_Head_Node") + ", " + headNode +  ".\n" +
                          Utils.getBundleString("If_the_NMS_is_connected_on_any_of_these_interfaces,_you_may_lose_connectivity_to_the_mesh.") + "\n" +
                          Utils.getBundleString("Do_you_wish_to_continue?"),

                    Utils.getBundleString("VLAN_warning"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);
                if(answer != 0)
                {
                    return false;
                }
            }
            // Only an active gateway server whose standby is found in the collection and is down
            // triggers this prompt; a missing standby gives no prompt.
            if (myNode.isActiveGwServer())
            {
                int standbyGwsIp = myNode.getStandbyIp();
                NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyGwsIp);
                if((standbyNode != null) && !standbyNode.isNodeUp())
                {
                int answer = JOptionPane.showConfirmDialog(this,
                          Utils.getBundleString("You_are_adding_interfaces_from_gateway_server_node") + " " + myNode + " " + Utils.getBundleString("while_standby_gateway_server_node") + " " + standbyNode + " is down." + "\n" +
                          Utils.getBundleString("After_changing_the_VLAN,_the_standby_gateway_server_may_be_unreachable_and_no_further_synching_will_take_place.") + "\n" +
                          Utils.getBundleString("Do_you_wish_to_continue?"),
                          Utils.getBundleString("VLAN_warning"),
                          JOptionPane.YES_NO_OPTION,
                          JOptionPane.WARNING_MESSAGE);
                
                if(answer != 0)
                {
                    return false;
                }
                }
            }
            // Gemini, Leo and Leo ACE nodes get the gateway-group checks and then the per-port
            // checks after this if. Every other node goes to the else branch, which treats it as
            // Taurus and casts its config to TaurusNodeSysConfig.
            if((myNode instanceof GeminiNmsNode) ||
                (myNode instanceof LeoNmsNode) ||
                (myNode instanceof LeoAceNmsNode))
            {
                // Every gateway interface of a group must carry the same VLAN setting. On this
                // path, when this node has a valid gateway interface, every non-server gateway node
                // of its group must also be among the selected nodes.
                if(myNode.isGeminiNodeWithTlvVersion5AndMore())
                {
                    // Walks all nodes that carry gateway config and skips server nodes. A
                    // non-server node counts only when both it and this node have valid gateway
                    // interfaces with the same group name.
                    ArrayList<NmsNode> gwCfgNodesAry = NewGatewayServerConfigTools.getAllGatewayConfig(nmsNodeCollection);
                    for(NmsNode gwiNode : gwCfgNodesAry)
                    {
                        if(gwiNode.isGwServer())
                            continue;
                        NewGatewayInterfaceConfig myGwIntfCfg = myNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                        NewGatewayInterfaceConfig newGwIntfCfg = gwiNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                        if(myGwIntfCfg.isValidGatewayIntf() && newGwIntfCfg.isValidGatewayIntf() && myGwIntfCfg.getGroupName().equals(newGwIntfCfg.getGroupName()))
                        {
                            byte  gwiSilkScreenPort = newGwIntfCfg.getIntfPortNum();
                            String interfaceString;
                            if(gwiNode.hasTwin())
                            {
                                // Builds the text form "node port N" that the per-port lookup
                                // expects, with the same twin rule as the lists.
                                interfaceString = gwiNode.toUniqueString() + " port " + gwiSilkScreenPort;
                            }
                            else
                            {
                                interfaceString = gwiNode.toString() + " port " + gwiSilkScreenPort;
                            }
                            DualRadioVlanConfig gdrVlanConfig = VlanGroupUtils.getGDRVlanConfigPerPort( interfaceString , nmsNodeCollection);
                            ArrayList<VlanInfo> vlansConfigured = gdrVlanConfig.getVlanInfoList();
                            for(VlanInfo vlanInfo : vlansConfigured)
                            {
                                short vlanId = vlanInfo.getVlanId();
                            }
                            // A matching group member that is not among the selected nodes blocks
                            // the whole OK.
                            if(!nodeArray.contains(gwiNode))
                            {
                           JOptionPane.showMessageDialog(this,
         					"Node " + myNode + " " + Utils.getBundleString("is_part_of_gateway_group") + " " + newGwIntfCfg.getGroupName() + ".\n" + Utils.getBundleString("All_gateway_interfaces_from_this_group_must_have_the_same_VLAN_setting."),
                        Utils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                       return false;  
                            }
                        }
                    }
                }
                else
                {
                 // Older config path: for each gateway group on this node, every interface of that
                 // group must either already carry the new VLAN or belong to a selected node. For
                 // example, if a group interface on node X has VLANs 10 and 20, adding 20 passes
                 // even when X is not selected, while adding 30 requires X to be in nodeArray.
                 ArrayList<String> gatewayNames = GatewayServerGroupTools.getGroupNamesOnNode(myNode);
                 if (gatewayNames.size() > 0)
                 {
                    for (String name : gatewayNames)
                    {
                        ArrayList<EthernetShortcutParams> gatewayShortcuts = GatewayServerGroupTools.getGwServerGroupInterfaces(name, nmsNodeCollection);
                        for(EthernetShortcutParams esp : gatewayShortcuts)
                        {
                            NmsNode gwiNode = nmsNodeCollection.getNmsNode(esp.getNodeIp());
                            // The interface's port is converted from the interface-manager index
                            // to the silkscreen number, because the lookup text uses silkscreen
                            // numbering.
                            byte  gwiSilkScreenPort = gwiNode.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx(esp.getPortNum());
                            String interfaceString;
                            if(gwiNode.hasTwin())
                            {
                                interfaceString = gwiNode.toUniqueString() + " port " + gwiSilkScreenPort;
                            }
                            else
                            {
                                interfaceString = gwiNode.toString() + " port " + gwiSilkScreenPort;
                            }
                            DualRadioVlanConfig gdrVlanConfig = VlanGroupUtils.getGDRVlanConfigPerPort( interfaceString , nmsNodeCollection);
                            ArrayList<VlanInfo> vlansConfigured = gdrVlanConfig.getVlanInfoList();
                            boolean alreadyOnGatewayList = false;
                            for(VlanInfo vlanInfo : vlansConfigured)
                            {
                                short vlanId = vlanInfo.getVlanId();
                                // The short VLAN id is widened to int for the comparison, so ids
                                // in the 2 to 4095 range compare directly.
                                if(vlanId == newVlanIndex)
                                {
                                    alreadyOnGatewayList = true;
                                    break;
                                }
                            }
                            if(!alreadyOnGatewayList)
                            {
                                // check added on gateway list.
                                if(!nodeArray.contains(gwiNode))
                                {
                                    JOptionPane.showMessageDialog(this,
                                        "Node " + myNode + " is part of gateway group " + name + ".\n" +
                                        "All gateway interfaces from this group must have the same VLAN setting.",
                                        Utils.getBundleString("Configuration_Failure"),
                                        JOptionPane.ERROR_MESSAGE);
                                    return false;    
                                }
                               
                            }

                        }
                    }
                  }//gateway list > 0
             }//else not tlv version >=5
            }
            else
            {
                //Taurus nodes: check VLAN count/vlan exists, shared low bits and trunks
                TaurusNodeSysConfig tnsc = (TaurusNodeSysConfig)myNode.getNodeSysConfig();
                // Counts the slots whose add flag is 1, among interfaces with a silkscreen index
                // of 1 or more, and fails once the count reaches 32.
                int vlanCount = 0;
                for(int j = 0; j < 4; j++)
                {
                    if(tnsc.getIm()[j].getSilkScreenIfIndex() >= 1)
                    {
                        VlanConfig vlanConfig = tnsc.getVc()[j];
                        short vlanId = vlanConfig.getVlanNo();
                        byte addFlag = vlanConfig.getAddFlag();
                        if(addFlag == 1)
                        {
                            vlanCount++;
                        }
                        if(vlanCount >= 32)
                        {
                            JOptionPane.showMessageDialog(this,
                                             Utils.getBundleString("VLAN_configured_to_maximum_limit_") + " " + 32,
                                             Utils.getBundleString("Input_Error"),
                                             JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                        // Rejects the new number if an active slot already holds it; the cast to
                        // short is exact for the accepted range.
                        if(addFlag == 1 && vlanId == (short)newVlanIndex)
                        {
                            JOptionPane.showMessageDialog(this,
                             Utils.getBundleString("VLAN") + " " + newVlanIndex + " " + Utils.getBundleString("already_exists") + Utils.getBundleString("in_the_VLAN_interface_for_node") + " " + myNode + " and port " + vlanConfig.getIfIndex(),
                             Utils.getBundleString("Configuration_Failure"),
                             JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                }
                // getMatchingVlan returns -1 when no existing VLAN on the node conflicts; any
                // other value is the conflicting VLAN, which is shown in the message.
                int matchingVlan = VlanGroupTools.getMatchingVlan(newVlanIndex, myNode);
                if(matchingVlan != -1)
                {
                    JOptionPane.showMessageDialog(this,
                             Utils.getBundleString("Last_four_bits_of_VLAN_index_must_be_unique_for_each_HotPort_node.") + "\n" +
                             Utils.getBundleString("VLAN") + " " + matchingVlan + " " + Utils.getBundleString("on_node") + " " + myNode + " " + Utils.getBundleString("shares_these_bits."),
                             Utils.getBundleString("Configuration_Failure"),
                             JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                // Taurus trunk check over the same 2 VT entries that validateAdd uses for Taurus.
                for(int j = 0; j < 2; j++)
                {
                    if(myNode.getNodeSysConfig().getVt()[j].getTrunk() == 1)
                    {
                        JOptionPane.showMessageDialog(this,
                                                    Utils.getBundleString("Interface_is_on_a_node_is_already_performing_VLAN_trunking"),
                                                    Utils.getBundleString("Configuration_Failure"),
                                                    JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
                // Skips the per-port checks below, which read getVlanConfig rather than the Taurus
                // getVc slots.
                continue;
            }
            //check VLAN count/vlan exists
            ArrayList<Integer> vlans = new ArrayList<Integer>();

            for(int j = 0; j<4; j++)
            {
                // Only interfaces with a silkscreen index of 1 or more are checked, the same
                // filter the apply loop uses.
                if(myNode.getNodeSysConfig().getIm()[j].getSilkScreenIfIndex() >= 1)
                {
                    DualRadioVlanConfig gdrVlanConfig = myNode.getNodeSysConfig().getVlanConfig()[j];
                    int myPort = gdrVlanConfig.getIfIndex();
                    ArrayList<VlanInfo> vlansConfigured = gdrVlanConfig.getVlanInfoList();
                    for(VlanInfo vlanInfo : vlansConfigured)
                    {
                        short vlanId = vlanInfo.getVlanId();
                        byte vlanState = vlanInfo.getVlanState();
                        // A VLAN info with state 1 is counted as existing; entries in other states
                        // neither count toward the limit nor block a duplicate.
                        if(vlanState == 1)
                        {
                            //exists
                            if(!vlans.contains(Integer.valueOf(vlanId)))
                            {
                                vlans.add(Integer.valueOf("" + vlanId));
                            }
                        }
                        // Checked inside the entry loop, so a node fails as soon as it already has
                        // 32 distinct active VLANs, before the new one is even compared.
                        if(vlans.size() >= 32)
                        {
                            JOptionPane.showMessageDialog(this,
                                             "Node " + myNode + " " +Utils.getBundleString("already_has_reached_the_configuration_limit_for_VLANs.") + "\n" + 
                            Utils.getBundleString("A_maximum_of") + " " + 32 + " " + Utils.getBundleString("different_VLANs_may_be_on_any_HotPort_node"),
                                             Utils.getBundleString("Input_Error"),
                                             JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                        if(vlanState == 1 && (vlanId == newVlanIndex))
                        {
                            JOptionPane.showMessageDialog(this,
                             Utils.getBundleString("VLAN") + " " + newVlanIndex + " " + Utils.getBundleString("already_exists") + " on port " + gdrVlanConfig.getIfIndex() + " of node " + myNode,
                             Utils.getBundleString("Configuration_Failure"),
                             JOptionPane.ERROR_MESSAGE);
                            return false;
                        }

                        // myPort is the port's 1-based ifIndex, hence myPort - 1 into the VT
                        // array. The check runs once per VLAN entry, so it applies only to ports
                        // that have at least one entry.
                        if(myNode.getNodeSysConfig().getVt()[myPort - 1].getTrunk() == 1)
                        {
                            JOptionPane.showMessageDialog(this,
                                                        Utils.getBundleString("Interface_is_on_a_node_is_already_performing_VLAN_trunking"),
                                                        Utils.getBundleString("Configuration_Failure"),
                                                        JOptionPane.ERROR_MESSAGE);
                                                return false;
                        }
                    }
                    // Leo and Leo ACE nodes keep a hybrid trunk flag per port, indexed the same
                    // 1-based way.
                    if((myNode instanceof LeoNmsNode) || (myNode instanceof LeoAceNmsNode))
                    {
                        if(myNode.getNodeSysConfig().getHybridTrunk()[myPort - 1].getTrunk() == 1)
                        {
                            JOptionPane.showMessageDialog(this,
                                                        Utils.getBundleString("Interface_is_on_a_node_is_already_performing_HVLAN_trunking"),
                                                        Utils.getBundleString("Configuration_Failure"),
                                                        JOptionPane.ERROR_MESSAGE);
                                                return false;
                        }
                    }
                    // For Gemini the hybrid VLAN state is a single node-wide flag, so any checked
                    // port with it set fails the node.
                    if(myNode instanceof GeminiNmsNode)
                    {
                        GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig)myNode.getNodeSysConfig();
                        if(geminiNodeSysConfig.getGeminiMiscConfig().getHybridVlanState() == 1)
                        {
                            JOptionPane.showMessageDialog(this,
                                                        Utils.getBundleString("Interface_is_on_a_node_is_already_performing_HVLAN_trunking"),
                                                        Utils.getBundleString("Configuration_Failure"),
                                                        JOptionPane.ERROR_MESSAGE);
                                                return false;
                        }
                    }
                }
            }
        }//for all nodes
        // The check boxes are read once so that every node gets the same tag and primary settings.
        boolean tagged = tagCheckBox.isSelected();
        boolean pvid = pvidCheckBox.isSelected();
        //add VLAN
        for(int i=0; i<nodeArray.size(); i++)
        {
            myNode = nodeArray.get(i);

            // Writes only to interfaces with a silkscreen index of 1 or more, matching the
            // validation filter, so every existing port on each node gets the VLAN.
            for(int index = 0; index < 4; index++)
            {
                //check interfaces supported
                if(myNode.getNodeSysConfig().getIm()[index].getSilkScreenIfIndex() >= 1)
                {
                    // A Taurus slot holds a single VLAN, so it is overwritten with the new number,
                    // its add flag is set and its tag setting is applied; the primary box has no
                    // effect here.
                    if(myNode instanceof TaurusNmsNode)
                    {
                        VlanConfig myVlanConfig = myNode.getNodeSysConfig().getVc()[index];
                        myVlanConfig.setTagged(tagged ? (byte)1 : (byte)0);
                        myVlanConfig.setAddFlag((byte)1);
                        myVlanConfig.setVlanNo((short)newVlanIndex);
                    }
                    else
                    {
                        // Other nodes append the VLAN to the port's list and apply the port-wide
                        // tag setting.
                        DualRadioVlanConfig myGDRVlanConfig = myNode.getNodeSysConfig().getVlanConfig()[index];
                        short myPvid = myGDRVlanConfig.getPvid();
                        myGDRVlanConfig.addVlanInfo((short)newVlanIndex);
                        myGDRVlanConfig.setTagged(tagged ? (byte)1 : (byte)0);
                        // For example, a port whose PVID is 4096 takes the new VLAN as PVID even
                        // with the box unchecked, while a port with PVID 10 keeps 10 unless the
                        // box is checked.
                        if(myPvid == 4096 || pvid)
                        {
                            myGDRVlanConfig.setPvid((short)newVlanIndex);
                        }
                    }
                }
            }
        }
        // Publishes the changed nodes and the mesh id through the inherited config fields for the
        // dialog to act on after true is returned.
        config = nodeArray;
        configMeshId=currentMeshId;
        return true;
    }

    /**
     * Nothing to undo, because node configs are only written in doOk after every check passes.
     */
    @Override
    public void doCancel(Object renderer) {}

    /**
     * Opens the panel in a modal ConfigDialog on the event thread for a standalone run; the
     * constructor still needs NmsView and the remote collection for the current mesh.
     */
    public static void main(String args[])
    {
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                NmsNode nmsNode;
                nmsNode = new NmsNode(0xa000812,true);
                MultiNodeVlanPanel panel = new MultiNodeVlanPanel();
                ConfigDialog dialog = new ConfigDialog(new JFrame(), true, "Node Name", panel, null);
                dialog.setVisible(true);
            }
        });
    }

    private JButton addAllButton;
    private JButton addButton;
    /**
     * Left, available-node list backed by leftListModel.
     */
    private JList interfaceList1;
    /**
     * Right, selected-node list backed by rightListModel.
     */
    private JList interfaceList2;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    /**
     * Holds the wrapping help label, not a plain text area.
     */
    private JTextArea jTextArea1;
    private JCheckBox pvidCheckBox;
    private JButton removeAllButton;
    private JButton removeButton;
    private JCheckBox tagCheckBox;
    private JTextField vlanTextField;

    /**
     * Count of non-standby nodes found when the panel was built.
     */
    public int getNodeCount() {
        return nodeCount;
    }

    /**
     * Overwrites the count directly; nothing recomputes it from the lists.
     */
    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }

}
