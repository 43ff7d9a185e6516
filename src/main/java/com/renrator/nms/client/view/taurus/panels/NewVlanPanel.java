/*
 * Builds a Swing panel that creates a new VLAN on chosen interfaces of nodes in the current mesh.
 * The constructor loads the mesh's node collection, builds a dual list with tagged and untagged
 * add buttons, and snapshots the VLAN ids already in use. It then lays out the fields, fills the
 * left list and suggests a free id, and adds an input filter. doOk checks the entered id and the
 * chosen interfaces against that snapshot and the mesh configuration, asking the user to confirm
 * risky cases. Only if every check passes does it stamp each chosen interface's VlanConfig as an
 * add and publish the affected nodes through config and configMeshId.
 */
package com.renrator.nms.client.view.taurus.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.DualListConfirm;
import com.renrator.nms.client.view.panels.DualListPortPanel;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.EthernetShortcutParams;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

/**
 * doOk reports its result through the inherited config and configMeshId fields rather than its
 * return value, which only says whether the dialog may close.
 */
public class NewVlanPanel 
extends AbstractConfigPanel 
implements TlvConstants {

    /**
     * Fetched once for the mesh that is current at construction; every lookup in initData and doOk
     * uses this same collection.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    private int currentMeshId;
    
    public NewVlanPanel() {
        // Captured once so the button handlers and doOk keep working on this mesh even if the view
        // later switches to another one.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        }
        catch(Exception ex) {
            // A panel without its node collection cannot be built, so any fetch failure is
            // rethrown unchecked and construction fails.
            throw new IllegalStateException(ex);
        }
        

        // The same confirmObject is shared by both button handlers below, which hand it to
        // VlanGroupUtils together with the same -1 argument used here.
        confirmObject = VlanGroupUtils.getVlanConfirm(nmsNodeCollection, -1);
        dualListPanel = new DualListPortPanel (Utils.getBundleString("Available_Interfaces"), Utils.getBundleString("VLAN_Interfaces"), false, 4, 1);

        JButton tagButton = new JButton(Utils.getBundleString("Add_with_tags_>"));
        tagButton.setToolTipText(Utils.getBundleString("Add_interface_to_VLAN_and_use_tagging"));
        tagButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Entries moved to the right list carry a tagging marker in their text; doOk reads
                // it back with getVlanIsTagged and strips it with the UNTAGSTRING length.
                VlanGroupUtils.moveRightWithTagging(dualListPanel, confirmObject, -1, currentMeshId);
            }
        });
        dualListPanel.leftButtonPanel.add(tagButton);

        JButton untagButton = new JButton(Utils.getBundleString("Add_without_tags_>"));
        untagButton.setToolTipText(Utils.getBundleString("Add_interface_to_VLAN_with_no_tagging"));
        untagButton.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent evt) {
                VlanGroupUtils.moveRightWithoutTagging(dualListPanel, confirmObject, -1, currentMeshId);
            }
        });
        dualListPanel.leftButtonPanel.add(untagButton);

        // Taken before initData and never refreshed, so the suggested id and doOk's duplicate
        // check both see the ids in use when the dialog opened.
        vlanIndexSet = VlanGroupTools.getAllVlans(nmsNodeCollection);
        
        // Must run after dualListPanel and vlanIndexSet are set, since initComponents embeds the
        // dual list and initData reads both.
        initComponents();

        initData();

        addValidation();
        
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        vlanTextField = new JTextField();
        jLabel2 = new JLabel();
        // Reuses the dual list built in the constructor instead of creating a new panel, so the
        // buttons added there appear in the layout.
        jPanel2 = dualListPanel;

        setLayout(new BorderLayout());

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(Utils.getBundleString("VLAN_Number:"));
        jPanel1.add(jLabel1);

        vlanTextField.setColumns(4);
        jPanel1.add(vlanTextField);

        // The hint matches the bounds used by the suggestion loop in initData and the range check
        // in doOk.
        jLabel2.setText("(2-4095)");
        jPanel1.add(jLabel2);

        add(jPanel1, BorderLayout.NORTH);

        add(jPanel2, BorderLayout.CENTER);
    }

    private void initData() {
        // Standby gateway servers are skipped, so their interfaces can never be moved into the
        // VLAN.
        Iterator iter = nmsNodeCollection.values().iterator();
        while(iter.hasNext()) {
            NmsNode node = (NmsNode)iter.next();
            if (node.isStandbyGwServer()) continue;
            node.getNodeSysConfig();
            // Twinned nodes are listed by their unique string so both twins stay distinct; doOk
            // rebuilds interface labels with the same choice when matching gateway interfaces.
            if (node.hasTwin()) {
                dualListPanel.leftListModel.addElement(new ComboItem(node.toUniqueString(), node.isNodeUp()));
            } else  {
                dualListPanel.leftListModel.addElement(new ComboItem(node.toString(), node.isNodeUp()));
            }
        }
        
        ((DisabledList)dualListPanel.leftList).setFirstValidIndex();

        // a suggested vlan id
        int newVlan = 2;
        // Stays true only if every id from 2 to 4095 is already in use; the field is then left
        // empty and doOk rejects it, because parsing empty text throws.
        boolean noUniqueVlanLeft = true;
        
        // Picks the lowest unused id; for example, with 2, 3 and 5 in use, the loop stops at 4 and
        // 4 is suggested.
        for (int i = 2; i <= 4095; i++) {
            if (!vlanIndexSet.contains(new Integer(i))) {
                newVlan = i;
                noUniqueVlanLeft = false;
                break;
            }
        }
        
        if (!noUniqueVlanLeft) {
            vlanTextField.setText(Integer.toString(newVlan));
        }
    }       

    private void addValidation() {
        AbstractDocument vlanDoc = (AbstractDocument) vlanTextField.getDocument();
        // The filter gets a size of 4, matching the four digits of 4095, and a digits-only
        // pattern; doOk still checks the range, since values such as 0 or 9999 fit through.
        vlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }
    
    /**
     * The checks run in a fixed order and any failure shows a dialog and returns false; VlanConfig
     * objects are modified only in the final loop, so a rejected attempt leaves the node data
     * unchanged.
     */
    public boolean doOk(Object nmsNode) {

    	// Supplies both the mesh VLAN id compared below and the roaming mode that decides whether
    	// gateway server ports must join the VLAN too.
    	final MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();

        int newVlanIndex;
        try {
            // Empty or oversized text makes parseInt throw, which lands in the catch below as an
            // invalid number rather than an out-of-range one.
            newVlanIndex = Integer.parseInt(vlanTextField.getText());
            if (newVlanIndex < 2 || newVlanIndex > 4095) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("VLAN_Number") + " " + newVlanIndex + " " + Utils.getBundleString("is_out_of_range."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_VLAN_Number"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        // Compared against the constructor's snapshot, so a VLAN added elsewhere after the dialog
        // opened is not caught here.
        if (vlanIndexSet.contains(new Integer(newVlanIndex))) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("VLAN") + " " + newVlanIndex + " " + Utils.getBundleString("already_exists"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        // Reusing the mesh VLAN id is allowed, but only after the user explicitly answers yes.
        if (mc.getMvc().getVlanId() == newVlanIndex ) {
        	int answer = JOptionPane.showConfirmDialog(this,
        			"The mesh VLAN is already set to " + newVlanIndex + "." + "\n" +
        			"Do you wish to override the mesh VLAN settings on these ports?",
        			"Mesh VLAN Warning",
        			JOptionPane.YES_NO_OPTION,
        			JOptionPane.WARNING_MESSAGE);
        	
        	if (answer != JOptionPane.YES_OPTION) {
        		return false;
        	}
        }

        // must take into account only the ports that are involved in the configuration, not the whole node
        int newVlanCount = dualListPanel.rightListModel.getSize();
        // Only the interfaces in the right list are checked, each against its own node; a result
        // of -1 means no clash, anything else is the conflicting VLAN that is reported.
        for (int i = 0; i < newVlanCount; i++) {
            String interfaceString = (String) dualListPanel.rightListModel.getElementAt(i);
            NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
            int matchingVlan = VlanGroupTools.getMatchingVlan(newVlanIndex, myNode);
            if ( matchingVlan != -1 ) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Last_four_bits_of_VLAN_index_must_be_unique_for_each_HotPort_node.") + "\n" + Utils.getBundleString("VLAN") + " " + matchingVlan + " " + Utils.getBundleString("on_node") + " " + myNode + " " + Utils.getBundleString("shares_these_bits."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Second pass: any interface that belongs to a gateway group forces all of that group's
        // interfaces into the same VLAN.
        for (int i = 0; i < newVlanCount; i++) {
            String interfaceString = (String) dualListPanel.rightListModel.getElementAt(i);
            NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
            // The port number parsed from the list label is a silkscreen number, the form
            // GatewayServerGroupTools is queried with here.
            byte silkScreenPort = (byte) VlanGroupUtils.getInterfacePort(interfaceString);
            
            // sanity check
            // if the stuff is on a gateway server group
            ArrayList<String> gatewayNames = GatewayServerGroupTools.getGroupNamesOnInterface(myNode, silkScreenPort, nmsNodeCollection);
            // An interface outside every gateway group yields an empty list and skips all group
            // checks.
            if ( gatewayNames.size() > 0 ) {
                StringBuffer plainString = new StringBuffer();
            
                // to check all gateway group interfaces
                for (String name : gatewayNames) {
                    // if the gateway group has interfaces
                    ArrayList<EthernetShortcutParams> gatewayShortcuts = GatewayServerGroupTools.getGwServerGroupInterfaces(name, nmsNodeCollection);
                    for (EthernetShortcutParams esp : gatewayShortcuts) {
                        NmsNode gwiNode = nmsNodeCollection.getNmsNode(esp.getNodeIp());
                        // Converts the interface-manager index to the silkscreen number so the
                        // rebuilt label has the same form as the right-list text, for example a
                        // prefix, the node name, then port 3.
                        byte gwiSilkScreenPort = gwiNode.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx(esp.getPortNum());
                        String plainInterface;
                        String tagInterface;
                        if ( gwiNode.hasTwin() ) { 
                            plainInterface = VlanGroupUtils.UNTAGSTRING + gwiNode.toUniqueString() + " port " + gwiSilkScreenPort;
                            tagInterface = VlanGroupUtils.TAGSTRING + gwiNode.toUniqueString() + " port " + gwiSilkScreenPort;
                        } else {
                            plainInterface = VlanGroupUtils.UNTAGSTRING + gwiNode.toString() + " port " + gwiSilkScreenPort;
                            tagInterface = VlanGroupUtils.TAGSTRING + gwiNode.toString() + " port " + gwiSilkScreenPort;
                        }
                        // Either the tagged or the untagged form of a group interface satisfies
                        // the rule; the failure message cuts off a prefix the length of
                        // UNTAGSTRING from the chosen interface label.
                        if ( !dualListPanel.rightListModel.contains(plainInterface) && !dualListPanel.rightListModel.contains(tagInterface)) {
                            JOptionPane.showMessageDialog(this, "Interface " + interfaceString.substring(VlanGroupUtils.UNTAGSTRING.length()) + " is part of gateway group " + name + ".\nAll gateway interfaces from this group must have the same VLAN setting.", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }

                    // if these nodes are gateway nodes, check if they have the same vlan.
                    if (mc.getMmc().getRoamingMode() == 1) {
                    	// Under the new gateway server configuration every gateway server node is
                    	// checked; otherwise only the servers tied to this group are checked.
                    	if (nmsNodeCollection.useNewGatewayServerConfig() ) {
                    		ArrayList<NmsNode> gwsNodeArray = NewGatewayServerConfigTools.getGwServerNodes(nmsNodeCollection);
                    		for ( NmsNode gws : gwsNodeArray ) {
                    			// The server-side port comes from the group's first interface and
                    			// is used for every server node in the loop.
                    			byte serverPort = gatewayShortcuts.get(0).getRemotePortNum();
                    			byte gwsSilkScreenPort = gws.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx(serverPort);
                    			String plainInterface = VlanGroupUtils.UNTAGSTRING + (gws.hasTwin() ? gws.toUniqueString() : gws.toString()) + " port " + gwsSilkScreenPort;
                    			String tagInterface = VlanGroupUtils.TAGSTRING + (gws.hasTwin() ? gws.toUniqueString() : gws.toString()) + " port " + gwsSilkScreenPort;
                    			if ( !dualListPanel.rightListModel.contains(plainInterface) && !dualListPanel.rightListModel.contains(tagInterface)) {
                    				JOptionPane.showMessageDialog(
                    						this,
                    						"Interface " + interfaceString.substring(VlanGroupUtils.UNTAGSTRING.length()) + " is part of gateway group " + name + ".\n" +
                    						"Gateway server node " + gws.toString() + " must have the same VLAN setting when \"Controller State\" is enabled.\n" +
                    						"(See Network configuration window)",
                    						Utils.getBundleString("Configuration_Failure"),
                    						JOptionPane.ERROR_MESSAGE);
                    				return false;
                    			}
                    		}
                    	} else {

                    		// Same check as the branch above, but the server nodes come from the
                    		// named group instead of the whole collection.
                    		ArrayList<NmsNode> gwsNodeArray = GatewayServerGroupTools.getGwServerNodes(name, nmsNodeCollection);
                    		for ( NmsNode gws : gwsNodeArray ) {
                    			byte serverPort = gatewayShortcuts.get(0).getRemotePortNum();
                    			byte gwsSilkScreenPort = gws.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx(serverPort);
                    			String plainInterface = VlanGroupUtils.UNTAGSTRING + (gws.hasTwin() ? gws.toUniqueString() : gws.toString()) + " port " + gwsSilkScreenPort;
                    			String tagInterface = VlanGroupUtils.TAGSTRING + (gws.hasTwin() ? gws.toUniqueString() : gws.toString()) + " port " + gwsSilkScreenPort;
                    			if ( !dualListPanel.rightListModel.contains(plainInterface) && !dualListPanel.rightListModel.contains(tagInterface)) {
                    				JOptionPane.showMessageDialog(
                    						this,
                    						"Interface " + interfaceString.substring(VlanGroupUtils.UNTAGSTRING.length()) + " is part of gateway group " + name + ".\n" +
                    						"Gateway server node " + gws.toString() + " must have the same VLAN setting when \"Controller State\" is enabled.\n" +
                    						"(See Network configuration window)",
                    						Utils.getBundleString("Configuration_Failure"),
                    						JOptionPane.ERROR_MESSAGE);
                    				return false;
                    			}
                    		}
                    	}
                    }
                }
            }
        }

        // are any of the interfaces on the head node
        // TODO - if we add connectivity issue a warning?
        boolean headNodeFound = false;
        NmsNode headNode = null;
        for (int i = 0; i < newVlanCount; i++) {
            String interfaceString = (String) dualListPanel.rightListModel.getElementAt(i);
            NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
            // Stops at the first head-node interface, so the connectivity warning is shown at most
            // once, naming that node.
            if (myNode.isHeadNode()) {
                headNodeFound = true;
                headNode = myNode;
                break;
            }
        }

        if ( headNodeFound) {
            int answer = JOptionPane.showConfirmDialog(this,
                    Utils.getBundleString("You_are_adding_interfaces_from_the_Head_Node") + ", " + headNode + ".\n" +
                    Utils.getBundleString("If_the_NMS_is_connected_on_any_of_these_interfaces,_you_may_lose_connectivity_to_the_mesh.") + "\n" +
                    Utils.getBundleString("Do_you_wish_to_continue?"),
                    Utils.getBundleString("VLAN_warning"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE);

            if (answer != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        // we should warn if we are adding interfaces from a gwserver that has a standby which is down.
        for (int i = 0; i < newVlanCount; i++) {
            String interfaceString = (String) dualListPanel.rightListModel.getElementAt(i);
            NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
            // For an active gateway server, a standby that is missing from the collection gives
            // null and causes no warning; only a known standby that is down does.
            if (myNode.isActiveGwServer()) {
            	int standbyGwsIp = myNode.getStandbyIp();
            	NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyGwsIp);
            	if ( standbyNode != null && !standbyNode.isNodeUp()) {
                    int answer = JOptionPane.showConfirmDialog(this,
                            new StringBuilder().append("You are adding interfaces from gateway server node ").append(myNode).append(" while standby gateway server node ").append(standbyNode).append(" is down.").append("\n").append(
                                    "After changing the VLAN, the standby gateway server may be unreachable and no further synching will take place.").append("\n").append(
                                    Utils.getBundleString("Do_you_wish_to_continue?")).toString(),
                            Utils.getBundleString("VLAN_warning"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);

                    if (answer != JOptionPane.YES_OPTION) {
                        return false;
                    }
            	}
            }
        }

        // One entry is added per interface, so a node with several chosen interfaces appears
        // several times.
        ArrayList<NmsNode> nodeArray = new ArrayList <NmsNode> ();
        // otherwise happy to proceed
        for (int i = 0; i < newVlanCount; i++) {
            String interfaceString = (String) dualListPanel.rightListModel.getElementAt(i);
            NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
            nodeArray.add(myNode);
            // first thing, get the VlanConfig.
            VlanConfig myVlanConfig = VlanGroupUtils.getVlanConfig(interfaceString, nmsNodeCollection);
            boolean tagged = VlanGroupUtils.getVlanIsTagged(interfaceString);            
            myVlanConfig.setTagged(tagged ? (byte)1 : (byte)0);
            // this is an add!
            myVlanConfig.setAddFlag((byte)1);
            // The cast to short keeps the value intact because the range check already limited it
            // to 2 through 4095.
            myVlanConfig.setVlanNo((short) newVlanIndex);
        }
        
        // Set only on success, together with the mesh id, so the caller applies the change to the
        // mesh the panel was built for.
        config = nodeArray;
        configMeshId = currentMeshId;

        return true;
    }

    /**
     * Nothing to roll back, since state changes only in doOk's last loop after every check has
     * passed.
     */
    public void doCancel(Object nmsNode) {
    }

    /**
     * Runs the panel in its own dialog on the event thread; construction still needs NmsView's
     * current mesh and the remote collection, otherwise it throws IllegalStateException.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ConfigDialog(new JFrame(), true, "Add VLAN", new NewVlanPanel(), null).setVisible(true);
            }
        });
    }
    
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField vlanTextField;
    /**
     * Shared between the constructor's button handlers and VlanGroupUtils while interfaces are
     * being moved.
     */
    private DualListConfirm confirmObject;
    private DualListPortPanel dualListPanel;
    /**
     * Ids already used anywhere in the collection; used for the suggested id and for the duplicate
     * check in doOk.
     */
    private TreeSet<Integer> vlanIndexSet;
}
