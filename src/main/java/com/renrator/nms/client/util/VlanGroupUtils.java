/*
 * Builds, parses and checks the interface strings that the VLAN, VLAN-trunk and gateway-group
 * panels show. Each string is an optional "[TAG-Y]    " or "[TAG-N]    " prefix, a node's display
 * name and " port N", sometimes followed by a suffix. getNmsNode and getInterfacePort turn a
 * string back into a node and a silk-screen port, and the lookup helpers then read that node's
 * VLAN, trunk and gateway settings: Taurus nodes keep fixed per-port slots, while Gemini, Leo and
 * LeoAce ports keep lists of VlanInfo entries. The move handlers build strings from the selected
 * nodes and ports, then run doVlanGwiCheck and a DualListConfirm from getVlanConfirm or
 * getTrunkConfirm before adding anything to the right-hand list. The gateway-group dialog helpers
 * check a chosen node and port against the group's VLAN, trunks, enabled ports and IP addresses
 * before adding a list entry and its GroupInterface.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.panels.DualListConfirm;
import com.renrator.nms.client.view.panels.DualListPortPanel;
import com.renrator.nms.client.view.panels.IpSettingsPanel;
import com.renrator.nms.client.view.panels.ShortcutPanel;
import com.renrator.nms.client.view.panels.ShowBridgePanel;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.VlanGroupTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Holds no instance state, since every field and method is static. TlvConstants is implemented so
 * its constants can be used without qualification.
 */
public class VlanGroupUtils implements TlvConstants {

    /**
     * Prefix for a tagged interface entry. It has the same length as UNTAGSTRING, which lets
     * getNmsNode and the tagging error messages strip either prefix with UNTAGSTRING.length();
     * changing one prefix without the other breaks that parsing.
     */
    public static String TAGSTRING = "[TAG-Y]    ";
    /**
     * Prefix for an untagged entry. getVlanIsTagged tests only for TAGSTRING, so this prefix and a
     * missing prefix are both read as untagged.
     */
    public static String UNTAGSTRING = "[TAG-N]    ";

    // These values used for vlan groups:
    private final static int VLAN_UNASSIGNED = -3;
    /**
     * Returned by getGroupPanelVlan when the deciding list entry is a trunking port.
     * groupPanelAddInterface also sets it as the interface value when the chosen port is trunking,
     * and getVlanString shows it as "a VLAN Trunk".
     */
    private final static int VLAN_TRUNK = -2;
    /**
     * Equals the -1 that the getVlanNo and getVlanId tests treat as no VLAN, and the -1 that
     * getGroupVlan returns for a group with no active VLAN, so groupPanelAddInterface can compare
     * those results with it directly. VLAN_UNASSIGNED, the third sentinel, marks an empty group
     * list.
     */
    private final static int VLAN_NONE = -1;

    // ---------------------------------
    // Static methods for setting up DualListPortPanel
    // interfaces (interface = nodename + port + Tag/UnTag)
    // ---------------------------------

    public static DualListConfirm getVlanConfirm(
            final NmsNodeCollection nmsNodeCollection, final int currentVlanIndex) {
        // Set up a confirmation object for checking possible moves and deletes
        // before they are completed for VLAN's.

        final NmsNodeCollection myNodeCollection = nmsNodeCollection;
        // Final copy captured by the anonymous class. A value of -1 means no VLAN is being edited,
        // which skips the shared-low-bits check further down.
        final int currentIndex = currentVlanIndex;
        
        // Each confirm method walks the interfaces in order and returns false at the first
        // failure, after storing the reason with setError. moveRightWithTagging and
        // moveRightWithoutTagging read that reason with getError and then add nothing from the
        // batch.
        DualListConfirm confirmObject = new DualListConfirm() {
            // Decides whether interface strings may join the VLAN being edited. The checks run in
            // this order: node exists, port exists, existing VLAN membership and tagging, gateway
            // group, shared low bits with other VLANs on the node, VLAN trunking, ethernet
            // directs, bridge group, and disabled gateway server ports. The first failure decides
            // the message, and an empty array passes.
            @Override
            public boolean confirmMoveRight(Object[] interfaces) {
                for (int i = 0; i < interfaces.length; i++) {

                    // Elements must be Strings in the prefixed form built by the move handlers;
                    // any other element type throws ClassCastException at this cast.
                    String interfaceString = (String) interfaces[i];
                    NmsNode myNode = getNmsNode(interfaceString, myNodeCollection);
                    // Parsed before the node null check. getInterfacePort reads the single digit
                    // after the last "port ", e.g. 2 for "[TAG-N]    nodeA port 2".
                    int myPort = getInterfacePort(interfaceString);
                    if (myNode == null) {
                        setError(Utils.getBundleString("Node_does_not_exist"));
                        return false;
                    }
                    // Read once and reused by the low-bits, trunking and gateway-server checks
                    // below.
                    NodeSysConfig mySysConfig = myNode.getNodeSysConfig();

                    // Check if this port exists on node
                    if (!interfacePortExists(interfaceString, myNode)) {
                        setError(Utils.getBundleString("Port")
                                + getInterfacePort(interfaceString) + " "
                                + Utils.getBundleString("doesn't_exist_on_node")
                                + " " + myNode);
                        return false;
                    }

                    // Check if interface is part of a VLAN
                    int myIndex = -1;
                    // Both values start at the no-VLAN setting, so a node that matches neither
                    // branch below skips the membership check.
                    byte addFlag = -1;
                    // On a Taurus node each port has one VlanConfig, and a VLAN number of -1 or an
                    // add flag other than 1 means the port is free. A port already in a different
                    // VLAN is refused. A port already in the VLAN being edited passes unless its
                    // tag prefix disagrees with the stored tagged flag.
                    if (myNode instanceof TaurusNmsNode){
	                    // Cannot be null here, because the node was found and is a Taurus node,
	                    // which is the only case in which getVlanConfig returns a value.
	                    VlanConfig myVlanConfig = getVlanConfig(interfaceString, myNodeCollection);
	                    myIndex = myVlanConfig.getVlanNo();
	                    addFlag = myVlanConfig.getAddFlag();
	                    // Example: while editing VLAN 30, a port whose slot holds VLAN 20 with add
	                    // flag 1 fails with a message naming VLAN 20. The same slot with add flag
	                    // 0 passes.
	                    if (myIndex != -1 && addFlag == 1) {
	                        if (myIndex != currentIndex) {
	                            setError(Utils.getBundleString("Interface_is_part_of_VLAN")
	                                    + " "
	                                    + myVlanConfig.getVlanNo());
	                            return false;
	                        } else {
	                            // Check that tagging sense is OK (can't be
	                            // reversed in a Edit operation):
	                            boolean tagged = getVlanIsTagged(interfaceString);
	                            // The stored flag is 1 for tagged. Example: a port stored as
	                            // tagged in this VLAN but offered with the [TAG-N] prefix fails,
	                            // since getVlanIsTagged gives false while currentTagged is true.
	                            boolean currentTagged = (myVlanConfig.getTagged() == 1);
	                            if (tagged != currentTagged) {
	                            	// substring(UNTAGSTRING.length()) drops whichever prefix is
	                            	// present, which relies on both prefixes having equal length.
	                            	setError(
                                        "Tagging sense for \""
                                        + interfaceString.substring(UNTAGSTRING.length())
                                        + "\" cannot be reversed in one Edit operation."
                                        + "\n"
                                        + Utils.getBundleString("Delete_and_Save_first_and_then_add_it_again_with_the_new_tagging.")
                                );
	                            	return false;
	                            }
	                        }
	                    }
	                    
                    }else if((myNode instanceof GeminiNmsNode)||(myNode instanceof LeoNmsNode)||(myNode instanceof LeoAceNmsNode)){
	                    // Gemini, Leo and LeoAce ports hold a list of VlanInfo entries instead of
	                    // one VLAN. The result is non-null here because the node was found and is
	                    // not a Taurus node.
	                    DualRadioVlanConfig myGdrVlanConfig = getGDRVlanConfigPerPort(interfaceString, myNodeCollection);
	                    ArrayList<VlanInfo> myVlanInfoArry=myGdrVlanConfig.getVlanInfoList();
	                    // The tagged flag belongs to the port's DualRadioVlanConfig, not to each
	                    // VlanInfo entry, so one tagging sense applies to every VLAN on the port.
	                    boolean currentTagged = (myGdrVlanConfig.getTagged() == 1);	                    
                        // Entries for other VLANs do not stop the move, since such a port may
                        // carry several VLANs. Only an active entry for the VLAN being edited
                        // triggers the tagging comparison.
                        for(VlanInfo myVlanInfo:myVlanInfoArry){
                        	myIndex = myVlanInfo.getVlanId();
		                    addFlag = myVlanInfo.getVlanState();
		                    if (myIndex != -1 && addFlag == 1) {
		                        if (myIndex != currentIndex) {
		                          
		                        } else {
		                            // Check that tagging sense is OK (can't be
		                            // reversed in a Edit operation):
		                            boolean tagged = getVlanIsTagged(interfaceString);
		                            if (tagged != currentTagged) {
		                            	setError(
		                                        "Tagging sense for \""
		                                        + interfaceString.substring(UNTAGSTRING.length())
		                                        + "\" cannot be reversed in one Edit operation."
		                                        + "\n"
		                                        + Utils.getBundleString("Delete_and_Save_first_and_then_add_it_again_with_the_new_tagging.")
		                                );
		                            	return false;
		                            }
		                        }
		                    }	                    
                    	}
	                    
                    } 

                    // Check if interface is part of a Gateway Group
                    GatewayGroupConfig gatewayConfig =
                        getGroupConfig(interfaceString, myNodeCollection);
                    // getGroupConfig returns null when the mesh capability bit 0x20 is clear.
                    // Otherwise it looks the group up by this port's interface index, and any
                    // group found refuses the move.
                    if (gatewayConfig != null) {
                        setError(Utils.getBundleString("This_interface_is_part_of")
                                + " "
                                + Utils.getBundleString("Gateway_Group") + " "
                                + gatewayConfig.getGrpName()
                                + ".\n  "
                                + Utils.getBundleString("It_must_be_removed_from_that_group_before_changing_the_VLAN."));
                        return false;
                    }

                    // Skipped when no VLAN is being edited. Otherwise every active VLAN in the
                    // node's four slots, apart from the current one, must differ from it in the
                    // low four bits. Example: editing VLAN 18 (0x12) on a node that already has
                    // VLAN 34 (0x22) fails because both end in 0x2, while VLAN 19 (0x13) would
                    // pass.
                    if (currentIndex != -1) {

                        // Check if four LSBs of VLAN index are distinct.
                        for (int j = 0; j < 4; j++) {
                            int existingVlanIndex = -1;
    	                   	byte existingAddFlag = -1;                        	
                        	if(myNode instanceof TaurusNmsNode){
                        		// Each Taurus slot holds one VLAN. j runs over all four slots of
                        		// the node, not just the port being moved.
                        		existingVlanIndex = mySysConfig.getVc()[j].getVlanNo();
                                existingAddFlag = mySysConfig.getVc()[j].getAddFlag();	
                                if ((existingVlanIndex != -1
                                        && existingAddFlag == 1)) {
                                    if (existingVlanIndex != currentIndex)
                                        if ((existingVlanIndex & 0x0f) == (currentIndex & 0x0f)) {
                                            setError(
	                                            Utils.getBundleString("Last_four_bits_of_VLAN_index_must_be_unique_for_each_HotPort_node.")
	                                                + "\n"
	                                                + Utils.getBundleString("VLAN")
	                                                + " "
	                                                + existingVlanIndex
	                                                + " "
	                                                + Utils.getBundleString("on_node")
	                                                + " "
	                                                + myNode
	                                                + " "
	                                                + Utils.getBundleString("shares_these_bits.")
                                            );
                                    		return false;
                                    	}                                                                      
                                    }
                        	} else if((myNode instanceof GeminiNmsNode)||(myNode instanceof LeoNmsNode)||(myNode instanceof LeoAceNmsNode)){
                          		// For dual-radio nodes every VlanInfo entry of each of the four
                          		// ports is compared, so one clashing VLAN anywhere on the node
                          		// refuses the move.
                          		ArrayList<VlanInfo> myVlanInfoArry=myNode.getNodeSysConfig().getVlanConfig()[j].getVlanInfoList();
                          		for(VlanInfo myVlanInfo:myVlanInfoArry){
                          			existingVlanIndex = myVlanInfo.getVlanId();
                          			existingAddFlag = myVlanInfo.getVlanState();	
                          			
                                    if ((existingVlanIndex != -1 && existingAddFlag == 1)) {
                                        if (existingVlanIndex != currentIndex)
                                            if ((existingVlanIndex & 0x0f) == (currentIndex & 0x0f)) {
	                                            setError(
			                                            Utils.getBundleString("Last_four_bits_of_VLAN_index_must_be_unique_for_each_HotPort_node.")
			                                                + "\n"
			                                                + Utils.getBundleString("VLAN")
			                                                + " "
			                                                + existingVlanIndex
			                                                + " "
			                                                + Utils.getBundleString("on_node")
			                                                + " "
			                                                + myNode
			                                                + " "
			                                                + Utils.getBundleString("shares_these_bits.")
			                            );
                                        		return false;
                                        	}                                
                                        
                                    }
                                    
                              	}
                        	}                      
                        }
                    }

                    // Check if interface is part of a VLAN Trunk
                    if (myNode instanceof TaurusNmsNode){
	                    // A Taurus node with either of its two trunk slots active refuses any VLAN
	                    // interface, whichever port is being moved.
	                    for (int j = 0; j < 2; j++)
	                        if (mySysConfig.getVt()[j].getTrunk() == 1) {
	                            setError(Utils.getBundleString("Interface_is_on_a_node_is_already_performing_VLAN_trunking"));
	                            return false;
	                        }
	                    }
                    
                    if((myNode instanceof GeminiNmsNode)||(myNode instanceof LeoNmsNode)||(myNode instanceof LeoAceNmsNode)){
                    // Dual-radio nodes are checked only on the moved port, and the trunk array is
                    // indexed with the silk-screen port minus one, e.g. port 3 reads getVt()[2]. A
                    // trunk on another port of the node does not block the move.
                    if (mySysConfig.getVt()[myPort - 1].getTrunk() == 1) {
                        setError(Utils.getBundleString("Interface_is_on_a_node_is_already_performing_VLAN_trunking"));
                        return false;
                    	}
                    }
                    // Check if interface is part of a ethernet direct
                    ArrayList<String> shortcutNames = ShortcutPanel.getEthernetShortcuts(interfaceString, myNodeCollection);
                    // getEthernetShortcuts lists the ethernet direct names that use this
                    // interface, and any name at all refuses the move.
                    if (shortcutNames.size() > 0) {
                        // Joins the names with ", " only between entries, e.g. the names a and b
                        // give "a, b".
                        StringBuffer names = new StringBuffer();
                        Iterator<String> iter = shortcutNames.iterator();
                        while (iter.hasNext()) {
                            String name = iter.next();
                            names.append(name);
                            if (iter.hasNext())
                                names.append(", ");
                        }
                        setError(Utils.getBundleString("Interface_is_part_of_ethernet_direct")
                                + " " + names.toString());
                        return false;
                    }
                    
                    //check if the node is in a bridge group
                    BridgeGroupConfig bridgeGroup =
                                ShowBridgePanel.getNodeBridgeGroupConfig(interfaceString,myNodeCollection);
                    // null when the node is in no bridge group. Only entries with add flag 1 and
                    // interface type 0 whose node IP equals this node's IP count, so entries of
                    // other types never block the move.
                    if (bridgeGroup!=null){
                    	// Taurus nodes are matched by node IP only, other nodes also by port.
                    	if (myNode instanceof TaurusNmsNode){
                    		for (byte j = 0; j < bridgeGroup.getSize(); j++) {
                        	   if ( (bridgeGroup.getIntfAddFlag(j) == 1) &&
                        			(bridgeGroup.getIntfNodeIp(j) == myNode.getNodeIp()) &&
	                                (bridgeGroup.getIntfType(j) == 0)) {                           	   
	                                setError(Utils.getBundleString("This_node_is_part_of")
	                                        + " "
	                                        + Utils.getBundleString("Bridge_Group") + " "
	                                        + bridgeGroup.getGrpName());
	                                    return false;
	                                }
		                        }
                    	} else {
                    		for (byte j = 0; j < bridgeGroup.getSize(); j++) {
		                        // For non-Taurus nodes the entry's port must also equal the
		                        // silk-screen port parsed from the string. Example: a Gemini node
		                        // with a bridge entry on port 2 refuses a move of port 2 but
		                        // accepts port 3.
		                        if ((bridgeGroup.getIntfAddFlag(j) == 1) &&
		                            (bridgeGroup.getIntfNodeIp(j) == myNode.getNodeIp()) &&
		                            (bridgeGroup.getIntfPortNum(j) == getInterfacePort(interfaceString)) &&
		                            (bridgeGroup.getIntfType(j) == 0)) {
		                        	setError(Utils.getBundleString("This_node_is_part_of")
	                                        + " "
	                                        + Utils.getBundleString("Bridge_Group") + " "
	                                        + bridgeGroup.getGrpName());
	                                    return false;	                        	                            
		                        }
                      	}
                    	}
                    } // end of BridgeGroupConfig move checking    
					  
                     // Prevent putting any VLAN on an unused (disabled) Gateway Server port.
                    if (myNode instanceof TaurusNmsNode && myNode.isGwServer())
                    	for (byte j = 0; j < 4; j ++)
                    		if (mySysConfig.getIm()[j].getSilkScreenIfIndex() == myPort
                    				&& mySysConfig.getIm()[j].getPortEnable() == 0) {
                    			// Only a Taurus gateway server reaches this test. The interface
                    			// manager slot whose silk-screen index equals the moved port must
                    			// not have portEnable 0.
                    			setError("No VLANs may be configured on unused (disabled) Gateway Server ports");
                    			return false;
                    		}
                                            
                } // end of interface extraction
                // Reached only when every interface in the array passed each check.
                return true;
            }

            // Removal from a VLAN is blocked only by gateway group membership. VLAN, trunk,
            // ethernet direct and bridge group state are not consulted here.
            @Override
            public boolean confirmDelete(Object[] interfaces) {

                for (int i = 0; i < interfaces.length; i++) {
                    String interfaceString = (String) interfaces[i];
                    // Check if interface is part of a Gateway Group
                    GatewayGroupConfig gatewayConfig =
                        getGroupConfig(interfaceString, myNodeCollection);
                    // Uses the same lookup as confirmMoveRight, so removal is refused while bit
                    // 0x20 is set and the port's interface index belongs to a gateway group.
                    if (gatewayConfig != null) {
                        setError(Utils.getBundleString("This_interface_is_part_of")
                                + " "
                                + Utils.getBundleString("Gateway_Group") + " "
                                + gatewayConfig.getGrpName()
                                + ".\n"
                                + Utils.getBundleString("It_must_be_removed_from_that_group_before_continuing.")
                                + "\n"
                                + Utils.getBundleString("(See_Gateway_Groups_configuration_panel.)"));
                        return false;
                    }
                }
                return true;
            }
        };

        return confirmObject;
    }

    /**
     * Returns a confirm object for the VLAN trunk list. It captures only the node collection,
     * since the trunk checks do not depend on a VLAN index.
     */
    public static DualListConfirm getTrunkConfirm(final NmsNodeCollection nmsNodeCollection) {
        // Set up a confirmation object for checking possible moves and deletes
        // before they are completed for VLAN trunks.

        final NmsNodeCollection myNodeCollection = nmsNodeCollection;
        DualListConfirm confirmObject = new DualListConfirm() {
            // Decides whether interfaces may become VLAN trunks. In order it checks: node and port
            // exist; no VLAN on the node (Taurus) or on the same port (other types); gateway group
            // membership; indoor Taurus port rules; ethernet directs on the port and on its pair;
            // gateway group membership of non-server Taurus nodes; disabled gateway server ports;
            // and bridge groups.
            @Override
            public boolean confirmMoveRight(Object[] interfaces) {
                for (int i = 0; i < interfaces.length; i++) {
                    int port = 0;

                    String interfaceString = (String) interfaces[i];
                    NmsNode myNode = getNmsNode(interfaceString, myNodeCollection);
                    if (myNode == null) {
                        setError(Utils.getBundleString("Node_does_not_exist"));
                        return false;
                    }
                    NodeSysConfig mySysConfig = myNode.getNodeSysConfig();
                    // Silk-screen port from the string, compared below with interface manager
                    // silk-screen indexes.
                    port = getInterfacePort(interfaceString);

                    // Check if this port exists on node
                    if (!interfacePortExists(interfaceString, myNode)) {
                        setError(Utils.getBundleString("Port")
                                + " " + port
                                + " " + Utils.getBundleString("doesn't_exist_on_node")
                                + " " + myNode);
                        return false;
                    }

                    // Check if interface is part of a VLAN
                    int myIndex = -1;
                    byte addFlag = -1;
                    int myPort = 0;
                    // A Taurus node with any active VLAN slot refuses a trunk on every port, and
                    // the message names that slot's port. Other node types compare each active
                    // VlanInfo with the requested port, so a node with VLAN 10 on port 2 still
                    // accepts a trunk on port 3 but refuses one on port 2.
                    for (int j = 0; j < 4; j++) {
                    	if(myNode instanceof TaurusNmsNode){
	                        myIndex = mySysConfig.getVc()[j].getVlanNo();
	                        addFlag = mySysConfig.getVc()[j].getAddFlag();
	                        myPort = mySysConfig.getIm()[j].getSilkScreenIfIndex();
	                        if (myIndex != -1 && addFlag == 1) {
	                            setError(Utils.getBundleString("This_node_already_has_port")
	                                    + " "
	                                    + myPort
	                                    + " "
	                                    + Utils.getBundleString("assigned_to_VLAN")
	                                    + " " + myIndex);
	                            return false;
	                        }
                    	} else {
                    		// The VLAN list of slot j is tied to a port through the silk-screen
                    		// index of interface manager slot j.
                    		ArrayList<VlanInfo> vlanInfoArry = mySysConfig.getVlanConfig()[j].getVlanInfoList();
                    		for(VlanInfo vlanInfo:vlanInfoArry){	                    		
	                    		myIndex = vlanInfo.getVlanId();
	                            addFlag = vlanInfo.getVlanState();
	                            myPort = mySysConfig.getIm()[j].getSilkScreenIfIndex();
	                            if (myIndex != -1 && addFlag == 1 && port==myPort) {
	                                setError(Utils.getBundleString("This_node_already_has_port")
	                                        + " "
	                                        + myPort
	                                        + " "
	                                        + Utils.getBundleString("assigned_to_VLAN")
	                                        + " " + myIndex);
	                                return false;
	                            }
	                    	}
                    	}
                    }
                    // Check if interface is part of a Gateway Group
                    GatewayGroupConfig gatewayConfig =
                        getGroupConfig(interfaceString, myNodeCollection);
                    if (gatewayConfig != null) {
                        setError(Utils.getBundleString("This_interface_is_part_of")
                                + " "
                                + Utils.getBundleString("Gateway_Group") + " "
                                + gatewayConfig.getGrpName() + ".\n"
                                + Utils.getBundleString("It_must_be_removed_from_that_group_before_continuing.") + "\n"
                                + Utils.getBundleString("(See_Gateway_Groups_configuration_panel.)"));
                        return false;
                    }

                    // Indoor HotPorts may not have trunks on ports 1 or 2
                    if (myNode instanceof TaurusNmsNode) {

                        // Indoor Taurus nodes may not trunk on silk-screen ports 1 or 2. For a
                        // trunk on any other port, interface manager slots 0 and 1 must both be
                        // disabled.
                        if (myNode.isIndoor() && (port == 1 || port == 2)) {
                            setError(Utils.getBundleString("Indoor_HotPorts_may_not_have_VLAN_trunks_on_ports_1_or_2."));
                            return false;
                        }

                        // For indoor Hot nodes, check that ports 1-2 are
                        // disabled
                        if (myNode.isIndoor()) {
                            for (int j = 0; j < 2; j++)
                                if (mySysConfig.getIm()[j].getPortEnable() == 1) {
                                    setError(Utils.getBundleString("Ports_1_and_2_must_be_disabled_on_this_node_(see_Node_Port_Configuration_window)"));
                                    return false;
                                }
                        }
                    }

                    // Check if interface is part of a ethernet direct
                    ArrayList<String> shortcutNames = ShortcutPanel.getEthernetShortcuts(interfaceString, myNodeCollection);
                    if (shortcutNames.size() > 0) {
                        StringBuffer names = new StringBuffer();
                        Iterator<String> iter = shortcutNames.iterator();
                        while (iter.hasNext()) {
                            String name = iter.next();
                            names.append(name);
                            if (iter.hasNext())
                                names.append(", ");
                        }
                        setError(Utils.getBundleString("Interface_is_part_of_ethernet_direct")
                                + " " + names.toString());
                        return false;
                    }
                    
                 	// For Gemini and Taurus nodes, check if other interface is part of a ethernet direct
                    // (this is disallowed)
                    if ((myNode instanceof GeminiNmsNode) || myNode instanceof TaurusNmsNode) {
                        // getVlanTrunkInterfacePair pairs port 1 with 2 and port 3 with 4, so a
                        // trunk on port 3 is refused when port 4 carries an ethernet direct. Leo
                        // and LeoAce nodes skip this test.
                        String pairInterface = getVlanTrunkInterfacePair(interfaceString);
                        int port2 = getInterfacePort(pairInterface);
                        shortcutNames = ShortcutPanel.getEthernetShortcuts(pairInterface, myNodeCollection);
                        // Builds singular or plural wording. One name gives "Ethernet direct a
                        // exists on port 4"; once a second name is appended the text becomes
                        // "Ethernet directs a, b exist on port 4".
                        String pluralString1 = "";
                        String pluralString2 = "s";
                        if (shortcutNames.size() > 0) {
                            StringBuffer names = new StringBuffer();
                            Iterator<String> iter = shortcutNames.iterator();
                            while (iter.hasNext()) {
                                String name = iter.next();
                                names.append(name);
                                if (iter.hasNext()) {
                                    names.append(", ");
                                    pluralString1 = "s";
                                    pluralString2 = "";
                                }
                            }
                            setError("Ethernet direct" + pluralString1 + " " + names.toString()
                                    + " exist" + pluralString2 + " on port " + port2);
                            return false;
                        }
                    }
                    
                    // A node that is not a gateway server may not carry trunks while it is part of a gateway group.
                    if (myNode instanceof TaurusNmsNode) {
                    	// A non-server Taurus node that appears in any gateway server group is
                    	// refused, and the message lists the group names. Gateway servers skip
                    	// this test.
                    	ArrayList<String> groupNames = GatewayServerGroupTools.getGroupNamesOnNode(myNode);
                        if (!myNode.isGwServer() && groupNames.size() > 0) {
                            StringBuffer names = new StringBuffer();
                            Iterator<String> iter = groupNames.iterator();
                            while (iter.hasNext()) {
                                String name = iter.next();
                                names.append(name);
                                if (iter.hasNext())
                                    names.append(", ");
                            }
                            setError("No VLAN trunks may be configured on a gateway interface node." +
                            		 "\nThis node is part of gateway group " + names.toString());
                            return false;
                        }
                    }
                    
                    // Prevent putting any VLAN trunk on an unused (disabled) Gateway Server port.
                    if (myNode instanceof TaurusNmsNode && myNode.isGwServer())
                    	for (byte j = 0; j < 4; j ++)
                    		if (mySysConfig.getIm()[j].getSilkScreenIfIndex() == port
                    				&& mySysConfig.getIm()[j].getPortEnable() == 0) {
                    			setError("No VLAN trunks may be configured on unused (disabled) Gateway Server ports");
                    			return false;
                    		}
                    
                    //check if the node is in a bridge group
                    BridgeGroupConfig bridgeGroup =
                                ShowBridgePanel.getNodeBridgeGroupConfig(interfaceString,myNodeCollection);
                    // Uses the same bridge group matching as for VLAN moves: a Taurus node is
                    // refused by node IP alone, other nodes only when the entry's port equals the
                    // requested port.
                    if (bridgeGroup!=null){
                    	
                    	// Taurus nodes are matched by node IP only, other nodes also by port.
                    	if (myNode instanceof TaurusNmsNode){
                    		for (byte j = 0; j < bridgeGroup.getSize(); j++) {
                        	   if ( (bridgeGroup.getIntfAddFlag(j) == 1) &&
                        			(bridgeGroup.getIntfNodeIp(j) == myNode.getNodeIp()) &&                         			
                                    (bridgeGroup.getIntfType(j) == 0)) {
	                                    setError(Utils.getBundleString("This_node_is_part_of")
	                                            + " "
	                                            + Utils.getBundleString("Bridge_Group") + " "
	                                            + bridgeGroup.getGrpName());
	                                   return false;
	                             }
                    	}
                    		
		                } else {
		                    for (byte j = 0; j < bridgeGroup.getSize(); j++) {
		                        if ((bridgeGroup.getIntfAddFlag(j) == 1) &&
		                            (bridgeGroup.getIntfNodeIp(j) == myNode.getNodeIp()) &&
		                            (bridgeGroup.getIntfPortNum(j) == getInterfacePort(interfaceString)) &&
		                            (bridgeGroup.getIntfType(j) == 0)) {
		                                setError("This interface is part of " +
		                                Utils.getBundleString("Bridge_Group") + " " +
		                                bridgeGroup.getGrpName());
		                            return false;
		                        }
		                    }
		                }
				    } // end if any bridge group configured		                
                } // end interface extraction
                return true;
            }

            // As for VLANs, only gateway group membership blocks removing a trunk interface.
            @Override
            public boolean confirmDelete(Object[] interfaces) {
                // Check if interface is part of a Gateway Group
                for (int i = 0; i < interfaces.length; i++) {
                    String interfaceString = (String) interfaces[i];
                    GatewayGroupConfig gatewayConfig =
                        getGroupConfig(interfaceString, myNodeCollection);
                    if (gatewayConfig != null) {
                        setError(Utils.getBundleString("This_interface_is_part_of")
                                + " "
                                + Utils.getBundleString("Gateway_Group") + " "
                                + gatewayConfig.getGrpName()
                                + ".\n"
                                + Utils.getBundleString("It_must_be_removed_from_that_group_before_continuing.") + "\n"
                                + Utils.getBundleString("(See_Gateway_Groups_configuration_panel.)"));
                        return false;
                    }
                }

                return true;
            }
        };

        return confirmObject;
    }

    // ---------------------------------
    // Static methods for interpreting the
    // interface (interface = nodename + port + Tag/UnTag)
    // ---------------------------------

    /**
     * Returns the NmsNode referenced by the interface string
     *
     * @param interfaceString
     *            string representing both a node and a port
     */
    public static NmsNode getNmsNode(String interfaceString, NmsNodeCollection nmsNodeCollection) {

        // Matches the name part of the string in two passes, first against each node's toString
        // and then against toUniqueString, so a plain-name match on any node wins over a
        // unique-name match. Between two nodes with the same name, the iteration order of the
        // collection's values decides.
        Iterator iter = nmsNodeCollection.values().iterator();
        // The name ends one character before the last "port", which drops the separating space.
        // Example: "[TAG-N]    nodeA port 2" yields "nodeA" once the prefix is stripped. Using
        // lastIndexOf lets a name that itself contains "port" still parse. With no "port" at all
        // the index is -2, so the whole rest of the string is taken as the name.
        int endIndex = interfaceString.lastIndexOf("port") - 1;
        if (endIndex < 0)
            endIndex = interfaceString.length();

        // Try and match nodeString with regular node string (with
        // no twin appended)
        while (iter.hasNext()) {
            NmsNode node = (NmsNode) iter.next();
            NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

            if (interfaceString.startsWith(TAGSTRING)
                    || interfaceString.startsWith(UNTAGSTRING)) {
                // Both prefixes have the same length, so UNTAGSTRING.length() strips either one.
                if (interfaceString.substring(UNTAGSTRING.length(), endIndex).equals(
                        node.toString())) {
                    return node;
                }
            } else {
                if (interfaceString.substring(0, endIndex).equals(
                        node.toString())) {
                    return node;
                }
            }
        }

        // Try and match nodeString with unique node string (with
        // Twin string appended, if twinned)
        iter = nmsNodeCollection.values().iterator();
        // Second pass, with a fresh iterator, for twinned nodes whose list entries use
        // toUniqueString.
        while (iter.hasNext()) {
            NmsNode node = (NmsNode) iter.next();
            NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

            if (interfaceString.startsWith(TAGSTRING)
                    || interfaceString.startsWith(UNTAGSTRING)) {
                if (interfaceString.substring(UNTAGSTRING.length(), endIndex).equals(
                        node.toUniqueString())) {
                    return node;
                }
            } else {
                if (interfaceString.substring(0, endIndex).equals(
                        node.toUniqueString())) {
                    return node;
                }
            }
        }

        // null when no node matches. getVlanTrunkInterfaceMgmtVlan,
        // getVlanTrunkInterfaceNativeVlan and the group panel methods use the result without a
        // test, so their strings must name a known node.
        return null;
    }
    
    /**
     * Returns the single VlanConfig of a Taurus port. It returns null for an unknown node and for
     * Gemini, Leo and LeoAce nodes, whose ports use DualRadioVlanConfig instead.
     */
    public static VlanConfig getVlanConfig(
            String interfaceString, NmsNodeCollection nmsNodeCollection) {

        Iterator iter = nmsNodeCollection.values().iterator();
        NodeSysConfig mySysConfig = null;
        NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
        if (node != null && (node instanceof GeminiNmsNode || node instanceof LeoNmsNode || node instanceof LeoAceNmsNode)) 
        	return null;
        		
        if (node != null) {
            mySysConfig = node.getNodeSysConfig();
        } else {
            return null;
        }
        
        // Must use the following to map the silkscreen port index to the VLAN array index.
		int myPort = VlanGroupTools.getPortIndexFromSilkScreen(getInterfacePort(interfaceString), mySysConfig);

        // The slot index comes from VlanGroupTools.getPortIndexFromSilkScreen and is used without
        // a range check.
        return mySysConfig.getVc()[myPort];

    }
    
    /**
     * Dual-radio counterpart of getVlanConfig: returns the port's DualRadioVlanConfig, or null for
     * an unknown or Taurus node. Any other non-Taurus node type also reaches the lookup.
     */
    public static DualRadioVlanConfig getGDRVlanConfigPerPort(
            String interfaceString, NmsNodeCollection nmsNodeCollection) {
    	
        Iterator iter = nmsNodeCollection.values().iterator();
        NodeSysConfig mySysConfig = null;
        NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
		if (node != null && (node instanceof TaurusNmsNode))
			return null;		
        if (node != null) {
            mySysConfig = node.getNodeSysConfig();
        } else {
            return null;
        }
        
        // Must use the following to map the silkscreen port index to the VLAN array index.
		int myPort = VlanGroupTools.getPortIndexFromSilkScreen(getInterfacePort(interfaceString), mySysConfig);
		

        return mySysConfig.getVlanConfig()[myPort];

    }    
    
    /**
     * Returns the whole per-port DualRadioVlanConfig array of a non-Taurus node, or null for an
     * unknown or Taurus node. The string's port number is ignored.
     */
    public static DualRadioVlanConfig[] getNodeGDRVlanConfigCollection(
            String interfaceString, NmsNodeCollection nmsNodeCollection) {
    	
        Iterator iter = nmsNodeCollection.values().iterator();
        NodeSysConfig mySysConfig = null;
        NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
		if (node != null && (node instanceof TaurusNmsNode))
			return null;		
        if (node != null) {
            mySysConfig = node.getNodeSysConfig();
        } else {
            return null;
        }        

        return mySysConfig.getVlanConfig();

    }
    
    /**
     * Returns 0 when the node or its port configuration is missing. Gemini, Leo and LeoAce ports
     * report their PVID. Every other node falls to the Taurus branch and reports the slot's stored
     * VLAN number without looking at its add flag.
     */
    public static short getPvidForInterfaceString(String interfaceString, NmsNodeCollection nmsNodeCollection) {
    	Iterator iter = nmsNodeCollection.values().iterator();
    	NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
    	if (node == null)
    		return 0;
    	if (node instanceof GeminiNmsNode || node instanceof LeoNmsNode || node instanceof LeoAceNmsNode) {
    		DualRadioVlanConfig gdrVlanConfig = getGDRVlanConfigPerPort(interfaceString, nmsNodeCollection);
    		if (gdrVlanConfig == null)
    			return 0;
    		return gdrVlanConfig.getPvid();
    	} else {	// TaurusNmsNode
    		VlanConfig vlanConfig = getVlanConfig(interfaceString, nmsNodeCollection);
    		if (vlanConfig == null)
    			return 0;
    		return vlanConfig.getVlanNo();
    	}
    }
    
    /**
     * Returns 1 for an unknown or Taurus node. Otherwise it reads the trunk's native VLAN through
     * getVlanTrunkInterfaceNativeVlan, which also gives 1 when the port is not trunking. Any
     * exception thrown during that read leaves the default 1.
     */
    public static short getNativeVlanForTrunk(String interfaceString, NmsNodeCollection nmsNodeCollection) {
    	// returns 1 if node is Taurus or if native VLAN is not set
    	NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
    	if (node == null || (node instanceof TaurusNmsNode))
    		return 1;
    	
    	short nativeVlan = 1;
    	try {
    		nativeVlan = getVlanTrunkInterfaceNativeVlan(interfaceString,nmsNodeCollection);
    	} catch (Exception error) {
    		// ignore
    	}
    	return nativeVlan;
    }
    
    public static int getPerPortVlanConfigured(String interfaceString, NmsNodeCollection nmsNodeCollection) {
    	
        Iterator iter = nmsNodeCollection.values().iterator();
        DualRadioVlanConfig gdrVlanConfig = null;
        int vlanSize = 0;
        NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
        if (node == null && (node instanceof TaurusNmsNode))
            return 0;
        else{
        	// Counts the active (state 1) VlanInfo entries on the string's port, e.g. entries with
        	// states 1, 0 and 1 give 2. Returns 0 whenever getGDRVlanConfigPerPort yields null,
        	// which covers unknown and Taurus nodes.
        	gdrVlanConfig = getGDRVlanConfigPerPort(interfaceString, nmsNodeCollection);
	        if(gdrVlanConfig== null)
	        	return 0;
	        ArrayList<VlanInfo> vlanInfoArry = gdrVlanConfig.getVlanInfoList();
	        for(VlanInfo vlanInfo:vlanInfoArry){
	        	if(vlanInfo.getVlanState()==1){
	        		vlanSize++;
	        	}
	        }
        }
        return vlanSize; 
        
     }
    /**
     * Like getPerPortVlanConfigured, but port is an index into the node's DualRadioVlanConfig
     * array rather than a silk-screen number, and the string only selects the node. Returns 0 for
     * unknown or Taurus nodes.
     */
    public static int getVlanSizeForGivenPort(int port,String interfaceString, NmsNodeCollection nmsNodeCollection) {
    	
        Iterator iter = nmsNodeCollection.values().iterator();
        DualRadioVlanConfig gdrVlanConfig = null;
        int vlanSize = 0;
        NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
        if (node == null || (node instanceof TaurusNmsNode))
            return 0;
        else{
        	// Port 0 reads the first array entry; the index is not range-checked.
        	gdrVlanConfig = getNodeGDRVlanConfigCollection(interfaceString, nmsNodeCollection)[port];
	        if(gdrVlanConfig== null)
	        	return 0;
	        ArrayList<VlanInfo> vlanInfoArry = gdrVlanConfig.getVlanInfoList();
	        for(VlanInfo vlanInfo:vlanInfoArry){
	        	if(vlanInfo.getVlanState()==1){
	        		vlanSize++;
	        	}
	        }
        }
        return vlanSize; 
        
     }

    /**
     * Counts active VlanInfo entries over every port of a non-Taurus node, e.g. two ports with two
     * and one active entries give 3. Unknown and Taurus nodes give 0 through the null array.
     */
    public static int getNodeVlanConfigured(String interfaceString, NmsNodeCollection nmsNodeCollection) {
    	
        Iterator iter = nmsNodeCollection.values().iterator();
        DualRadioVlanConfig[] gdrVlanConfigArry = null;
        int vlanSize = 0;
        NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
        if (node == null && (node instanceof TaurusNmsNode))
            return 0;
        else{
        	gdrVlanConfigArry = getNodeGDRVlanConfigCollection(interfaceString, nmsNodeCollection);
	        if(gdrVlanConfigArry== null)
	        	return 0;
	        for(DualRadioVlanConfig gdrVlanConfig:gdrVlanConfigArry){
	        	ArrayList<VlanInfo> vlanInfoArry = gdrVlanConfig.getVlanInfoList();
		        for(VlanInfo vlanInfo:vlanInfoArry){
		        	if(vlanInfo.getVlanState()==1){
		        		vlanSize++;
		        	}
		        }
	        }
        }
        return vlanSize; 
        
     }    
    

    /**
     * Returns the VlanTrunk of the string's port, or null for an unknown node or a port with no
     * trunk slot.
     */
    public static VlanTrunk getTrunkConfig(
            String interfaceString, NmsNodeCollection nmsNodeCollection) {

        Iterator iter = nmsNodeCollection.values().iterator();
        NodeSysConfig mySysConfig = null;
        NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
        if (node != null) {
            mySysConfig = node.getNodeSysConfig();
        } else {
            return null;
        }
        
        int myPort;
        // A Taurus node has only two trunk slots, matching interface slots 2 and 3, so its slot
        // index is shifted down by two: slot 3 maps to getVt()[1], and slots 0 and 1 become
        // negative and return null. Other nodes index the trunk array directly.
        if (node instanceof TaurusNmsNode)
        	myPort = VlanGroupTools.getPortIndexFromSilkScreen(getInterfacePort(interfaceString), mySysConfig) - 2;
        else						
        	myPort = VlanGroupTools.getPortIndexFromSilkScreen(getInterfacePort(interfaceString), mySysConfig);		
        
        if (myPort < 0)
            return null;

        return mySysConfig.getVt()[myPort];
    }
    
    /**
     * Returns the hybrid trunk settings of the string's port, indexed by the mapped slot with no
     * Taurus offset. It returns null for an unknown node or a negative index.
     */
    public static HybridTrunk getHybridTrunkConfig(
            String interfaceString, NmsNodeCollection nmsNodeCollection) {

        Iterator iter = nmsNodeCollection.values().iterator();
        NodeSysConfig mySysConfig = null;
        NmsNode node = getNmsNode(interfaceString, nmsNodeCollection);
        if (node != null) {
            mySysConfig = node.getNodeSysConfig();
        } else {
            return null;
        }
        
        int myPort;
        myPort = VlanGroupTools.getPortIndexFromSilkScreen(getInterfacePort(interfaceString), mySysConfig);
        if (myPort < 0)
            return null;

        return mySysConfig.getHybridTrunk()[myPort];
    }    

    // Returns the gateway group containing any interface of this node, or null
    public static GatewayGroupConfig getNodeGroupConfig(
            String interfaceString, NmsNodeCollection nmsNodeCollection) {
        // Unlike getGroupConfig, any interface of the node counts: a group is returned when one of
        // its active interface entries carries this node's IP, whatever the port. Eight group
        // slots with sixteen interface slots each are searched in order, and the first matching
        // group is returned.
        MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
        NmsNode myNode = getNmsNode(interfaceString, nmsNodeCollection);
        GatewayGroupConfig gateway;

        // Gateway groups are only looked up when mesh capability bit 0x20 is set
        if (myNode == null || (mc.getMmc().getMeshCapability() & 0x20) == 0)
            return null;

        NodeSysConfig mySysConfig = myNode.getNodeSysConfig();
        for (int i = 0; i < 8; i++) {
            gateway = mc.getGgc()[i];
            if (gateway.getAddFlag() == 1) {
                for (byte j = 0; j < 16; j++) {
                    if (gateway.getIntfAddFlag(j) == 1
                            && gateway.getNodeIp(j) == mySysConfig.getMyIpAddress())
                        return gateway;
                }
            }
        }
        return null;
    }

    // Returns the gateway group containing this port of the node, or null
    public static GatewayGroupConfig getGroupConfig(
            String interfaceString, NmsNodeCollection nmsNodeCollection) {
        MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
        NmsNode myNode = getNmsNode(interfaceString, nmsNodeCollection);

        // Gateway groups are only looked up when mesh capability bit 0x20 is set
        if (myNode == null || (mc.getMmc().getMeshCapability() & 0x20) == 0)
            return null;

        // Check if interface is part of a Gateway Group
        NodeSysConfig mySysConfig = myNode.getNodeSysConfig();
        // The silk-screen port from the string is converted to the node's interface index before
        // the group lookup. The byte cast keeps the single-digit value from getInterfacePort
        // unchanged.
        int port = mySysConfig.interfaceMgrSilkScreenIdx2IfIdx(
                (byte) getInterfacePort(interfaceString));
        return VlanGroupTools.getGroupConfig(port, mySysConfig);
    }

    /**
     * Returns the VLAN of the named group, taken from the first member interface, in slot order,
     * whose port has an active VLAN. It returns -1 when no member has one or no active group has
     * that name.
     */
    public static int getGroupVlan(
            String groupName, NmsNodeCollection nmsNodeCollection) {

        MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
        ArrayList interfaces = getGroupInterfaces(groupName, mc);

        Iterator<GroupInterface> iter = interfaces.iterator();

        while (iter.hasNext()) {
            GroupInterface myInterface = iter.next();
            // Each member is turned back into an interface string for the node and VLAN lookups. A
            // member whose node is not found falls to the second branch, where
            // getGDRVlanConfigPerPort returns null and the member is skipped.
            NmsNode nmsNode = getNmsNode(myInterface.getString(nmsNodeCollection), nmsNodeCollection);

            if (nmsNode instanceof TaurusNmsNode) {
                VlanConfig vc = getVlanConfig(myInterface.getString(nmsNodeCollection), nmsNodeCollection);
                if (vc == null)
                    continue;
                int myIndex = vc.getVlanNo();
                byte addFlag = vc.getAddFlag();
                if (addFlag == 1) {
                    return myIndex;
                }
            } else {
            	// For dual-radio ports the first active VlanInfo decides the group VLAN.
            	DualRadioVlanConfig gvc = getGDRVlanConfigPerPort(myInterface.getString(nmsNodeCollection), nmsNodeCollection);
                if (gvc == null)
                    continue;
                ArrayList<VlanInfo> viArry = gvc.getVlanInfoList(); 
                for(VlanInfo vi:viArry){
                	int myIndex = vi.getVlanId();
                	byte myState = vi.getVlanState();
                	if(myState==1){
                		return myIndex;
                	} 
                }               
            } 
        } // end while each interface on current group

        return -1;
    }

    /**
     * Derives the VLAN of the group being edited from the dialog list. An empty list gives
     * VLAN_UNASSIGNED. Otherwise the first entry, in list order, whose port has an active VLAN or
     * is trunking decides the result, and VLAN_NONE is returned when no entry qualifies. Example:
     * a list whose only entry is a Taurus port with active VLAN 7 gives 7.
     */
    public static int getGroupPanelVlan(SortedListModel interfaceListModel, NmsNodeCollection nmsNodeCollection) {
        int size = interfaceListModel.getSize();

        if (size == 0)
            return VLAN_UNASSIGNED;

        for (int i = 0; i < size; i++) {

            // List entries carry a "   [address]" suffix after the port. getNmsNode and
            // getInterfacePort still parse them, because both key on the last "port".
            String curString = (String) interfaceListModel.getElementAt(i);
            NmsNode nmsNode = getNmsNode(curString, nmsNodeCollection);
            
            if (nmsNode instanceof TaurusNmsNode) {
                // A missing configuration skips the entry, including its trunk check below.
                VlanConfig vc = getVlanConfig(curString, nmsNodeCollection);
                if (vc == null)
                    continue;
                int myIndex = vc.getVlanNo();
                byte addFlag = vc.getAddFlag();
                if (addFlag == 1) {
                    return myIndex;
                }
            } else {
                DualRadioVlanConfig gvc = getGDRVlanConfigPerPort(curString, nmsNodeCollection);
                if (gvc == null)
                    continue;
                ArrayList<VlanInfo> viArry = gvc.getVlanInfoList(); 
                for(VlanInfo vi:viArry){
                	int myIndex = vi.getVlanId();
                	byte myState = vi.getVlanState();
                	if(myState==1){
                		return myIndex;
                	} 
                }           
           } 
            
            // Reached only when the entry's port has no active VLAN; a trunking port then marks
            // the group as a trunk group.
            VlanTrunk vt = getTrunkConfig(curString, nmsNodeCollection);
            if (vt != null && vt.getTrunk() == 1)
                return VLAN_TRUNK;
        }

        return VLAN_NONE;
    }

    //
    // Auxiliary routines
    //

    public static ArrayList<GroupInterface> getGroupInterfaces(String groupName, MeshwideConfig mc) {
        // Finds the first active group slot, out of eight, whose name equals groupName. Each of
        // its sixteen interface slots with add flag 1 is copied into a GroupInterface, keeping
        // slot order. An unknown name yields an empty list, not null.
        GatewayGroupConfig curGroupConfig = null;
        String curGroupName = null;
        ArrayList<GroupInterface> interfaceCollection = new ArrayList<GroupInterface> ();

        // Loop through all groups to find the named one
        for (int i = 0; i < 8; i++) {
            if (mc.getGgc()[i].getAddFlag() == 1) {
                curGroupConfig = mc.getGgc()[i];
                curGroupName = curGroupConfig.getGrpName();
                if (curGroupName.equals(groupName)) {
                    // Found the group
                    for (byte j = 0; j < 16; j++)
                        if (curGroupConfig.getIntfAddFlag(j) == 1) {
                            int ip = curGroupConfig.getIntfIp(j);
                            int mask = curGroupConfig.getIntfIpMsk(j);
                            int gw = curGroupConfig.getIntfIpDefgw(j);
                            int nodeIp = curGroupConfig.getNodeIp(j);
                            byte portNum = curGroupConfig.getIntfNum(j);
                            GroupInterface gi = new GroupInterface(ip, mask, gw, nodeIp, portNum);
                            interfaceCollection.add(gi);
                        }
                    return interfaceCollection;
                }
            }
        }
        return interfaceCollection;
    }

    /**
     * Returns true if interface string represents a Tagged interface.
     *
     */
    public static boolean getVlanIsTagged(String interfaceString) {
        // Only the TAGSTRING prefix counts, so an untagged or unprefixed string gives false.
        return (interfaceString.startsWith(TAGSTRING));
    }

    /**
     * Returns the port number of the HotPort NmsNode referenced by the
     * interface string
     *
     * @param interfaceString
     *            string representing both a node and a port
     */
    public static int getInterfacePort(String interfaceString) {
        // Reads exactly one character after the last "port ", so only single-digit ports parse;
        // "nodeA port 3   [..]" gives 3. Without "port " the index is -1, so character 4 of the
        // string is parsed, which throws NumberFormatException unless it is a digit.
        int portIndex = interfaceString.lastIndexOf("port ");
        return Integer.parseInt(interfaceString.substring(portIndex + 5, portIndex + 6));
    }

    /**
     * Returns the interface string for the trunk interface corresponding
     * to the given vlan interface. For example:
     *
     *   slcAaaa port 1 returns slcAaaa port 2
     *   slcAaaa port 2 returns slcAaaa port 1
     *   slcAaaa port 3 returns slcAaaa port 4
     *   slcAaaa port 4 returns slcAaaa port 3
     *
     */
    public static String getVlanTrunkInterfacePair(String interfaceString) {
        // Swaps the single digit after the last "port " and keeps any text after it unchanged.
        // Every port other than 1, 2 and 3 maps to 3, including 4.
        int portIndex = interfaceString.lastIndexOf("port ");
        String preString  = interfaceString.substring(0,portIndex + 5);
        String postString = interfaceString.substring(portIndex + 6);
        int myPort = Integer.parseInt(interfaceString.substring(portIndex + 5, portIndex + 6));
        switch (myPort) {
            case 1: return (preString + "2" + postString);
            case 2: return (preString + "1" + postString);
            case 3: return (preString + "4" + postString);
            default:
                return (preString + "3" + postString);
        }
    }

    /**
     * A port exists when one of the node's four interface manager slots has that silk-screen
     * index. node must not be null.
     */
    public static boolean interfacePortExists(String interfaceString, NmsNode node) {
        int port = getInterfacePort(interfaceString);
        for (int i = 0; i < 4; i++) {
            InterfaceManagerConfig im = node.getNodeSysConfig().getIm()[i];
            if (im.getSilkScreenIfIndex() == port)
                return true;
        }
        return false;
    }

    //
    // Get lists of interface strings for specified VLAN index
    //
    public static ArrayList<String> getVlanInterfaces(int vlanIndex, NmsNodeCollection nmsNodeCollection) {

        // For every node except standby gateway servers, collects the prefixed interface strings
        // of ports whose active VLAN equals vlanIndex. Twinned nodes are named with
        // toUniqueString, matching the second pass of getNmsNode, and the prefix follows the
        // stored tagged flag. A dual-radio port adds one string per matching active VlanInfo
        // entry.
        Iterator iter = nmsNodeCollection.values().iterator();
        ArrayList<String> interfaceList = new ArrayList<String>();

        // Loop through all nodes
        while (iter.hasNext()) {
            NmsNode node = (NmsNode) iter.next();

            if (node.isStandbyGwServer())
                continue;

            NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

            for (int i = 0; i < 4; i++) {

                // Silk-screen number of slot i; the strings show this number, not the slot index.
                int port = nodeSysConfig.getIm()[i].getSilkScreenIfIndex();

                int myIndex = -1;
                byte addFlag = -1;
                byte tagged = -1;

                if (nodeSysConfig instanceof TaurusNodeSysConfig) {
                    myIndex = nodeSysConfig.getVc()[i].getVlanNo();
                    addFlag = nodeSysConfig.getVc()[i].getAddFlag();
                    tagged = nodeSysConfig.getVc()[i].getTagged();

                    if (myIndex == vlanIndex && addFlag == 1) {
                        String tagString = (tagged == 1) ? TAGSTRING : UNTAGSTRING;
                        if (node.hasTwin()) {
                            interfaceList.add(tagString + new String(node.toUniqueString()
                                    + " port " + port));
                        } else {
                            interfaceList.add(tagString + new String(node.toString()
                                    + " port " + port));
                        }
                    }
                } if(nodeSysConfig instanceof GeminiNodeSysConfig || nodeSysConfig instanceof LeoNodeSysConfig
                		|| nodeSysConfig instanceof LeoAceNodeSysConfig){
                	ArrayList<VlanInfo> vlanInfoArry = nodeSysConfig.getVlanConfig()[i].getVlanInfoList();
                	for(VlanInfo vlanInfo:vlanInfoArry){
                		myIndex = vlanInfo.getVlanId();
                        addFlag = vlanInfo.getVlanState();
                        // Tagging is read per port, so all VLANs listed for a dual-radio port
                        // share the same prefix.
                        tagged = nodeSysConfig.getVlanConfig()[i].getTagged();
	                    if (myIndex == vlanIndex && addFlag == 1) {
	                        String tagString = (tagged == 1) ? TAGSTRING : UNTAGSTRING;
	                        if (node.hasTwin()) {
	                            interfaceList.add(tagString + new String(node.toUniqueString()
	                                    + " port " + port));
	                        } else {
	                            interfaceList.add(tagString + new String(node.toString()
	                                    + " port " + port));
	                        }
	                    }	                    
                	}
                }                

            } // for each port on current node

        } // for each node in collection

        return interfaceList;
    }

    //
    // Get the management VLAN of the trunk on the given interface ("None" if not set)
    //
    public static String getVlanTrunkInterfaceMgmtVlan(String interfaceString, NmsNodeCollection nmsNodeCollection) {
		// Returns the management VLAN id as text when the port's trunk is active and its
		// management flag is 1, otherwise "None". Neither the node nor the shifted Taurus index is
		// checked, so the string must name a known node and a port whose slot index is not
		// negative.
		String mgmtString = "None";

    	NmsNode nmsNode = getNmsNode(interfaceString, nmsNodeCollection);
        NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
        
        int portIndex;
        
        // Same Taurus shift by two as in getTrunkConfig.
        if (nmsNode instanceof TaurusNmsNode)
            portIndex = VlanGroupTools.getPortIndexFromSilkScreen(getInterfacePort(interfaceString), nodeSysConfig) - 2;
        else						
        	portIndex = VlanGroupTools.getPortIndexFromSilkScreen(getInterfacePort(interfaceString), nodeSysConfig);		
        	
        VlanTrunk curVlanTrunk = nmsNode.getNodeSysConfig().getVt()[portIndex];
        byte isTrunk = curVlanTrunk.getTrunk();
        if (isTrunk == 1 && curVlanTrunk.getMgmtFlag() == 1)
        	mgmtString = "" + curVlanTrunk.getMgmtId();
    	return mgmtString;
    }
    
    /*
     * This is to fetch the selected port's native vlan
     */
    public static short getVlanTrunkInterfaceNativeVlan(String interfaceString, NmsNodeCollection nmsNodeCollection) {

    	// Returns the native VLAN id of an active trunk on the port, or 1 when the port is not
    	// trunking. Preconditions match getVlanTrunkInterfaceMgmtVlan, and getNativeVlanForTrunk
    	// wraps this call and turns any exception into 1.
    	NmsNode nmsNode = getNmsNode(interfaceString, nmsNodeCollection);
        NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
        
        int portIndex;
        
        if (nmsNode instanceof TaurusNmsNode)
            portIndex = VlanGroupTools.getPortIndexFromSilkScreen(getInterfacePort(interfaceString), nodeSysConfig) - 2;
        else						
        	portIndex = VlanGroupTools.getPortIndexFromSilkScreen(getInterfacePort(interfaceString), nodeSysConfig);		
        	
        VlanTrunk curVlanTrunk = nmsNode.getNodeSysConfig().getVt()[portIndex];
        byte isTrunk = curVlanTrunk.getTrunk();
        if (isTrunk == 1)
        	return curVlanTrunk.getNativeVlanId();
    	return 1;
    }
    
   /*
    * This fetches all the trunk interfaces
    * on the nodes of the given collection
    */
    public static ArrayList<String> getVlanTrunkInterfaces(NmsNodeCollection nmsNodeCollection) {

        // Lists every active trunk, skipping standby gateway servers, as "name port N" plus a
        // parenthesised note, e.g. "nodeA port 3 (Mgmt VLAN 5, Ntv VLAN 1)" or "nodeA port 3 (No
        // Mgmt VLAN, Ntv VLAN 1)". The note contains no "port", so getNmsNode and getInterfacePort
        // still parse these strings.
        Iterator iter = nmsNodeCollection.values().iterator();
        ArrayList<String> interfaceList = new ArrayList<String>();

        // Loop through all nodes
        while (iter.hasNext()) {
            NmsNode node = (NmsNode) iter.next();

            if (node.isStandbyGwServer())
                continue;

            NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
            
            if (node instanceof TaurusNmsNode) {
                // Taurus trunk slot i belongs to interface manager slot i + 2, whose silk-screen
                // number names the port.
                for (int i = 0; i < 2; i++) {
                    int port = nodeSysConfig.getIm()[i + 2].getSilkScreenIfIndex();
                    VlanTrunk curVlanTrunk = nodeSysConfig.getVt()[i];
                    byte isTrunk = curVlanTrunk.getTrunk();
                    if (isTrunk == 1) {
                        // mgmtString opens the parenthesis and ntvString closes it, so the two are
                        // appended together.
                        String mgmtString = " (No Mgmt VLAN";
                        String ntvString = ", Ntv VLAN " + curVlanTrunk.getNativeVlanId() + ")";
                        String interfaceString;
                        if (node.hasTwin())
                            interfaceString = new String(node.toUniqueString() + " port " + port);
                        else
                            interfaceString = new String(node.toString() + " port " + port);
                        if (curVlanTrunk.getMgmtFlag() == 1)
                        	mgmtString = " (Mgmt VLAN " + curVlanTrunk.getMgmtId();
                        interfaceList.add(interfaceString + mgmtString + ntvString);
                    }
                }
            } else {
            	//Don't need to display hybrid trunk here
            	if(node instanceof GeminiNmsNode){
            		// A Gemini node with hybrid VLAN state 1 is left out of this list entirely.
            		GeminiNodeSysConfig geminiNsc = (GeminiNodeSysConfig)nodeSysConfig;
            		if(geminiNsc.getGeminiMiscConfig().getHybridVlanState()==1)
            			continue;
            	}
                // Other node types have one trunk slot for each interface manager slot.
                for (int i = 0; i < 4; i++) {
                    int port = nodeSysConfig.getIm()[i].getSilkScreenIfIndex();
                    VlanTrunk curVlanTrunk = nodeSysConfig.getVt()[i];
                    byte isTrunk = curVlanTrunk.getTrunk();
                    if (isTrunk == 1) {
                        String mgmtString = " (No Mgmt VLAN";
                        String ntvString = ", Ntv VLAN " + curVlanTrunk.getNativeVlanId() + ")";
                        String interfaceString;
                        if (node.hasTwin())
                            interfaceString = new String(node.toUniqueString() + " port " + port);
                        else
                            interfaceString = new String(node.toString() + " port " + port);
                        if (curVlanTrunk.getMgmtFlag() == 1)
                        	mgmtString = " (Mgmt VLAN " + curVlanTrunk.getMgmtId();
                        interfaceList.add(interfaceString + mgmtString + ntvString);
                    }
                }            	
            }
        }
        
        return interfaceList;
    }
    
    //
    // Get lists of interface strings for enabled Hybrid Trunks
    //
    public static ArrayList<String> getHybridTrunkInterfaces(NmsNodeCollection nmsNodeCollection) {

        // Lists active hybrid trunks on Leo and LeoAce nodes only, skipping standby gateway
        // servers, as "name port N HybridTrunk ENABLED".
        Iterator iter = nmsNodeCollection.values().iterator();
        ArrayList<String> interfaceList = new ArrayList<String>();

        // Loop through all nodes
        while (iter.hasNext()) {
            NmsNode node = (NmsNode) iter.next();

            if (node.isStandbyGwServer() || (!(node.isLeoNode()) && !(node.isLeoAceNode())) )
                continue;

            NodeSysConfig lNodeSysConfig = node.getNodeSysConfig();
            
            for (int i = 0; i < 4; i++) {            	
                int port = lNodeSysConfig.getIm()[i].getSilkScreenIfIndex();                
                HybridTrunk curHybridTrunk = lNodeSysConfig.getHybridTrunk()[i];
                byte isTrunk = curHybridTrunk.getTrunk();
                // Entries are added only when the trunk is active, so the DISABLED text never
                // reaches the list.
                String stateString = (isTrunk == 1) ? "ENABLED" : "DISABLED";
                if (isTrunk == 1) {
                    String interfaceString;
                    if (node.hasTwin())
                        interfaceString = new String(node.toUniqueString() + " port " + port);
                    else
                        interfaceString = new String(node.toString() + " port " + port);
                    interfaceList.add(interfaceString + " HybridTrunk " + stateString);
                }             
            }                
        }
        
        return interfaceList;
    }    
    
    //
    // Check for conflicts between VLANs and Gateway Interfaces
    //
    private static boolean doVlanGwiCheck(
            DualListPortPanel dualListPanel, ArrayList<String> oArray, int currentVlanIndex, int currentMeshId) {

        // Keyed by node IP. Each map is filled as the batch is walked, so it reflects only
        // interfaces earlier in the same batch.
        HashMap<Integer, Boolean> nonGwiPortPresent = new HashMap<Integer, Boolean> ();
        HashMap<Integer, Boolean> gwiPortPresent    = new HashMap<Integer, Boolean> ();

        // currentMeshId selects the remote node collection; if that lookup throws, the collection
        // stays null.
        NmsNodeCollection myNodeCollection = null;
        try {
            myNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception exception) {
            // Not found
        }

        // Requires a node's gateway interface port to be the only port of that node in the VLAN
        // list. Example: the batch [n port 1 (gateway), n port 2] fails on port 2 because a
        // gateway port was already seen, and [n port 2, n port 1 (gateway)] fails on port 1
        // because another port was already seen. Errors go straight to a dialog, not through
        // setError.
        for (int i = 0; i < oArray.size(); i++) {
            String s = oArray.get(i); 

            NmsNode myNode = VlanGroupUtils.getNmsNode(s, myNodeCollection);
            if (myNode == null) {
                JOptionPane.showMessageDialog(
                        dualListPanel,
                        Utils.getBundleString("Node_does_not_exist"),
                        Utils.getBundleString("Move_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            int myNodeIp = myNode.getNodeIp();
            // Built the same way as the list entries, so the regular expressions below match this
            // node's entries in the right-hand list.
            String nodeString = myNode.hasTwin() ? myNode.toUniqueString() : myNode.toString();
            int myPort = getInterfacePort(s);

            NodeSysConfig mySysConfig = myNode.getNodeSysConfig();

            // Nodes on the newer gateway server configuration read a single gateway interface from
            // NewGatewayInterfaceConfig. Other nodes are checked against each valid entry of their
            // gateway server list.
            if (myNode.useNewGwServerConfig()) {
                NewGatewayInterfaceConfig newGwIntfCfg = mySysConfig.getNewGatewayInterfaceConfig();
                if (newGwIntfCfg.isValidGatewayIntf()) {
                    byte gwiPort = newGwIntfCfg.getIntfPortNum();
                    // The stored interface index is turned into a silk-screen number so it can
                    // match the "port N" text.
                    byte gwiSilkScreenPort = mySysConfig.interfaceMgrIfIdx2SilkScreenIdx(gwiPort);

                    // Look through existing ports on this node
                    for (int k = 0; k < dualListPanel.rightListModel.getSize(); k++) {
                        String interfaceString = (String) dualListPanel.rightListModel.get(k);
                        // Full match of either prefix, the quoted node name and the gateway port,
                        // e.g. "[TAG-Y]    nodeA port 1". Any existing entry for that port refuses
                        // the whole batch.
                        if (interfaceString.matches(
                                "(" + Pattern.quote(UNTAGSTRING) + "|" + Pattern.quote(TAGSTRING) + ")"
                                + Pattern.quote(nodeString) + " port " + gwiSilkScreenPort)) {
                            JOptionPane.showMessageDialog(
                                    dualListPanel,
                                    Utils.getBundleString("A_VLAN_on_a_gateway_interface_port_may_not_match_VLANs_on_other_ports_of_the_same_node."),
                                    Utils.getBundleString("Move_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }

                    // Note we've encountered a GWI port for this node
                    Boolean hashMapValue = gwiPortPresent.get(myNodeIp);
                    // A gateway port of this node was already accepted earlier in this batch, so
                    // no second interface of the node may follow.
                    if ((hashMapValue != null) && hashMapValue) {
                        // VLAN, two gateway interfaces
                        JOptionPane.showMessageDialog(
                                dualListPanel,
                                Utils.getBundleString("A_VLAN_on_a_gateway_interface_port_may_not_match_VLANs_on_other_ports_of_the_same_node."),
                                Utils.getBundleString("Move_Error"),
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    }

                    // Compares interface indexes, converting the moved silk-screen port first.
                    if (gwiPort == mySysConfig.interfaceMgrSilkScreenIdx2IfIdx((byte) myPort)) {
                        // If this port is a gateway interface

                        // Add to map of nodes that have GWIs:
                        gwiPortPresent.put(myNodeIp, new Boolean(true));

                        // Look through other ports on this node
                        for (int k = 0; k < dualListPanel.rightListModel.getSize(); k++) {
                            String interfaceString = (String) dualListPanel.rightListModel.get(k);
                            // " port \\d" matches any single-digit port, so any existing list
                            // entry for this node refuses adding its gateway port.
                            if (interfaceString.matches("("
                                    + Pattern.quote(UNTAGSTRING) + "|" + Pattern.quote(TAGSTRING) + ")"
                                    + Pattern.quote(nodeString) + " port \\d")) {
                                JOptionPane.showMessageDialog(
                                        dualListPanel,
                                        Utils.getBundleString("A_VLAN_on_a_gateway_interface_port_may_not_match_VLANs_on_other_ports_of_the_same_node."),
                                        Utils.getBundleString("Move_Error"),
                                        JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        }

                        // Make sure we have not seen a non-GWI for this node yet
                        // in this loop:
                        hashMapValue = nonGwiPortPresent.get(myNodeIp);
                        if ((hashMapValue != null) && hashMapValue) {
                            JOptionPane.showMessageDialog(
                                    dualListPanel,
                                    Utils.getBundleString("A_VLAN_on_a_gateway_interface_port_may_not_match_VLANs_on_other_ports_of_the_same_node."),
                                    Utils.getBundleString("Move_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    } else {
                        // This port on this node is not a gateway interface:
                        nonGwiPortPresent.put(myNodeIp, new Boolean(true));
                    }
                }
            } else {
                // Old style configuration for gateway server
                for (byte j = 0; j < mySysConfig.getGatewayServerConfig().size(); j++) {
                    // Old-style configuration: for each valid gateway server entry, the port is
                    // taken from the first active interface slot carrying this node's IP. gwiPort
                    // stays -1 if no slot matches.
                    GatewayServerConfig gwConfig = mySysConfig.getGatewayServerConfig().get(j);
                    if (mySysConfig.isValidGatewayServer(j)) {
                        byte gwiPort = -1;
                        for (byte k = 0; k < gwConfig.getSize(); k++) {
                            if (gwConfig.getIntfAddFlag(k) == 1 &&
                                    gwConfig.getIntfNodeIp(k) == myNode.getNodeIp()) {
                                gwiPort = gwConfig.getIntfPortNum(k);
                                break;
                            }
                        }
                        // From here the checks repeat those of the new-configuration branch, using
                        // this entry's port.
                        byte gwiSilkScreenPort = mySysConfig.interfaceMgrIfIdx2SilkScreenIdx(gwiPort);

                        // Look through existing ports on this node
                        for (int k = 0; k < dualListPanel.rightListModel.getSize(); k++) {
                            String interfaceString = (String) dualListPanel.rightListModel.get(k);
                            if (interfaceString.matches(
                                    "(" + Pattern.quote(UNTAGSTRING) + "|" + Pattern.quote(TAGSTRING) + ")"
                                    + Pattern.quote(nodeString) + " port " + gwiSilkScreenPort)) {
                                JOptionPane.showMessageDialog(
                                        dualListPanel,
                                        Utils.getBundleString("A_VLAN_on_a_gateway_interface_port_may_not_match_VLANs_on_other_ports_of_the_same_node."),
                                        Utils.getBundleString("Move_Error"),
                                        JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        }

                        // Note we've encountered a GWI port for this node
                        Boolean hashMapValue = gwiPortPresent.get(myNodeIp);
                        if ((hashMapValue != null) && hashMapValue) {
                            // VLAN, two gateway interfaces
                            JOptionPane.showMessageDialog(
                                    dualListPanel,
                                    Utils.getBundleString("A_VLAN_on_a_gateway_interface_port_may_not_match_VLANs_on_other_ports_of_the_same_node."),
                                    Utils.getBundleString("Move_Error"),
                                    JOptionPane.ERROR_MESSAGE);
                            return false;
                        }

                        if (gwiPort == mySysConfig.interfaceMgrSilkScreenIdx2IfIdx((byte) myPort)) {
                            // If this port is a gateway interface

                            // Add to map of nodes that have GWIs:
                            gwiPortPresent.put(myNodeIp, new Boolean(true));

                            // Look through other ports on this node
                            for (int k = 0; k < dualListPanel.rightListModel.getSize(); k++) {
                                String interfaceString = (String) dualListPanel.rightListModel.get(k);
                                if (interfaceString.matches("("
                                        + Pattern.quote(UNTAGSTRING) + "|" + Pattern.quote(TAGSTRING) + ")"
                                        + Pattern.quote(nodeString) + " port \\d")) {
                                    JOptionPane.showMessageDialog(
                                            dualListPanel,
                                            Utils.getBundleString("A_VLAN_on_a_gateway_interface_port_may_not_match_VLANs_on_other_ports_of_the_same_node."),
                                            Utils.getBundleString("Move_Error"),
                                            JOptionPane.ERROR_MESSAGE);
                                    return false;
                                }
                            }

                            // Make sure we have not seen a non-GWI for this node yet
                            // in this loop:
                            hashMapValue = nonGwiPortPresent.get(myNodeIp);
                            if ((hashMapValue != null) && hashMapValue) {
                                JOptionPane.showMessageDialog(
                                        dualListPanel,
                                        Utils.getBundleString("A_VLAN_on_a_gateway_interface_port_may_not_match_VLANs_on_other_ports_of_the_same_node."),
                                        Utils.getBundleString("Move_Error"),
                                        JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        } else {
                            // This port on this node is not a gateway interface:
                            nonGwiPortPresent.put(myNodeIp, new Boolean(true));
                        }
                    }
                }
            }
        }
        return true;
    }

    //
    // Method for processing the Tagged button click
    //
    public static void moveRightWithTagging(
            DualListPortPanel dualListPanel, DualListConfirm confirmObject, int currentVlanIndex, int currentMeshId) {

        // Adds the tagged form of every selected node and port pair, node by node; two nodes with
        // ports 1 and 3 give four strings. The batch is all or nothing: an interface already
        // listed in either form, a failed gateway interface check, or a refusal from
        // confirmMoveRight leaves the list unchanged.
        int[] selectedIndices = dualListPanel.leftList.getSelectedIndices();
        ArrayList<Integer> selectedPorts = dualListPanel.getPortsSelected();
        ArrayList<String> oArray = new ArrayList<String> ();

        // No selected port is an error, but no selected node is not. The batch is then empty,
        // every check passes, nothing is added, and the port selection is still cleared.
        if (selectedPorts.size() == 0) {
            JOptionPane.showMessageDialog(
                    dualListPanel, 
                    Utils.getBundleString("No_ports_are_selected"), 
                    Utils.getBundleString("Move_Error"), 
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        for (int i = 0; i < selectedIndices.length; i++) {
        	for (int j = 0; j < selectedPorts.size(); j++) {
	    		int portNum = selectedPorts.get(j);
	            String plainInterface =
	                new String(UNTAGSTRING + dualListPanel.leftListModel.get(
	                selectedIndices[i]).toString() + " port " + portNum);
	            String tagInterface =
	                new String(TAGSTRING + dualListPanel.leftListModel.get(
	                selectedIndices[i]).toString() + " port " + portNum);
	
	            // Check if the interface has been moved already
	            if (dualListPanel.rightListModel.contains(plainInterface) ||
	                (dualListPanel.rightListModel.contains(tagInterface))) {
	                JOptionPane.showMessageDialog(
	                		dualListPanel,
	                        Utils.getBundleString("Interface_already_added_to_VLAN"),
	                        Utils.getBundleString("Move_Error"),
	                        JOptionPane.ERROR_MESSAGE);
	                return;
	            }
	
	            oArray.add(tagInterface);
        	}
        }

        // Check the new interfaces against gateway interfaces on their nodes
        if (!doVlanGwiCheck(dualListPanel, oArray, currentVlanIndex, currentMeshId))
            return;

        // Runs after doVlanGwiCheck, and the confirm object's stored error becomes the dialog
        // text.
        if (!confirmObject.confirmMoveRight(oArray.toArray())) {
            String errorMsg = confirmObject.getError();

            JOptionPane.showMessageDialog(
                    dualListPanel,
                    errorMsg,
                    Utils.getBundleString("Move_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        Iterator<String> iter = oArray.iterator();
        while (iter.hasNext()) {
            dualListPanel.rightListModel.addElement(iter.next());
        }
        // Clears the port selection and scrolls to the last entry, which happens only after a
        // successful add.
        dualListPanel.clearPorts();
        dualListPanel.rightList.ensureIndexIsVisible(
                dualListPanel.rightListModel.getSize() - 1);

    }

    //
    // Method for processing the de-Tagged button click
    //
    public static void moveRightWithoutTagging(
            DualListPortPanel dualListPanel, DualListConfirm confirmObject, int currentVlanIndex, int currentMeshId) {

        // Same flow as moveRightWithTagging, except that the untagged form of each pair is added.
        int[] selectedIndices = dualListPanel.leftList.getSelectedIndices();
        ArrayList<Integer> selectedPorts = dualListPanel.getPortsSelected();
        ArrayList<String> oArray = new ArrayList<String> ();

        if (selectedPorts.size() == 0) {
            JOptionPane.showMessageDialog(
                    dualListPanel, 
                    Utils.getBundleString("No_ports_are_selected"), 
                    Utils.getBundleString("Move_Error"), 
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        for (int i = 0; i < selectedIndices.length; i++) {
        	for (int j = 0; j < selectedPorts.size(); j++) {
	    		int portNum = selectedPorts.get(j);
	            String plainInterface =
	                new String(UNTAGSTRING + dualListPanel.leftListModel.get(
	                selectedIndices[i]).toString() + " port " + portNum);
	            String tagInterface =
	                new String(TAGSTRING + dualListPanel.leftListModel.get(
	                selectedIndices[i]).toString() + " port " + portNum);
	
	            // Check if the interface has been moved already
	            if (dualListPanel.rightListModel.contains(plainInterface) ||
	                (dualListPanel.rightListModel.contains(tagInterface))) {
	                JOptionPane.showMessageDialog(
	                		dualListPanel,
	                        Utils.getBundleString("Interface_already_added_to_VLAN"),
	                        Utils.getBundleString("Move_Error"),
	                        JOptionPane.ERROR_MESSAGE);
	                return;
	            }
	
	            // Only the untagged string enters the batch; the tagged one is built just for the
	            // duplicate test.
	            oArray.add(plainInterface);
        	}
        }

        // Check the new interfaces against gateway interfaces on their nodes
        if (!doVlanGwiCheck(dualListPanel, oArray, currentVlanIndex, currentMeshId))
            return;

        if (!confirmObject.confirmMoveRight(oArray.toArray())) {
            String errorMsg = confirmObject.getError();

            JOptionPane.showMessageDialog(
                    dualListPanel,
                    errorMsg,
                    Utils.getBundleString("Move_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        Iterator<String> iter = oArray.iterator();
        while (iter.hasNext()) {
            dualListPanel.rightListModel.addElement(iter.next());
        }
        dualListPanel.clearPorts();
        dualListPanel.rightList.ensureIndexIsVisible(
                dualListPanel.rightListModel.getSize() - 1);

    }

    /**
     * This method checks the port enable state when enabling a VLAN or gateway group interface.
     * Ports 1 and 2 on an indoor node may not be enabled if a VLAN trunk exists.
     * @param myNode            node to be checked
     * @param port              port number (silk screen index)
     * @param mc                meshwide configuraton for this mesh
     * @param panel             panel host window, for error message reporting
     * @return true             if check passed
     */
    public static boolean checkPortEnable(
            NmsNode myNode, byte port, MeshwideConfig mc, JPanel panel) {

        // portString names the trunking ports by the silk-screen numbers of interface manager
        // slots 2 and 3, which pair with trunk slots 0 and 1.
        String portString;

        NodeSysConfig mySysConfig = myNode.getNodeSysConfig();

        // Check if interface is part of a Vlan Trunk (Indoor case only)
        if (myNode instanceof TaurusNmsNode
                && (mySysConfig.getVt()[0].getTrunk() == 1 || mySysConfig.getVt()[1].getTrunk() == 1)) {

            // Example: with only trunk slot 0 active, portString is "port " followed by the
            // silk-screen number of interface slot 2.
            if (mySysConfig.getVt()[0].getTrunk() == 1 && mySysConfig.getVt()[1].getTrunk() == 1)
                portString = "ports " + mySysConfig.getIm()[2].getSilkScreenIfIndex() + " and " +
                    mySysConfig.getIm()[3].getSilkScreenIfIndex();
            else if (mySysConfig.getVt()[0].getTrunk() == 1)
                portString = "port " + mySysConfig.getIm()[2].getSilkScreenIfIndex();
            else
                portString = "port " + mySysConfig.getIm()[3].getSilkScreenIfIndex();

            // Only an indoor Taurus node with an active trunk refuses ports 1 and 2; every other
            // case returns true.
            if (myNode.isIndoor() && (port == 1 || port == 2)) {
                JOptionPane.showMessageDialog(panel,
                        Utils.getBundleString("A_VLAN_trunk_exists_on") + " " + portString + " " + 
                        Utils.getBundleString("(see_VLAN_Trunk_Configuration_window).__Ports_1_and_2_must_be_disabled."),
                        Utils.getBundleString("Requested_configuration_change_failed"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    //
    // The following functions are for the gateway group panel.
    // Methods include:
    //   groupPanelNodeSelected
    //   groupPanelAddInterface
    //

    /**
     *  Logic triggered when a new node selected in attach dialog.
     */
    public static void groupPanelNodeSelected(
            JComboBox interfaceComboBox, ArrayList<JRadioButton> portRadioButtonArray, NmsNodeCollection nmsNodeCollection) {

        if (interfaceComboBox.getSelectedItem() == null)
            return;

        String nodeString = interfaceComboBox.getSelectedItem().toString();

        // Enables a radio button for each port the selected node has and selects the first of
        // them; button i stands for port i + 1.
        boolean portSelected = false;
        for (int i = 0; i < portRadioButtonArray.size(); i++) {
            int port = i + 1;
            String interfaceString = nodeString + " port " + port;
            JRadioButton portRadioButton = portRadioButtonArray.get(i);
            // The combo box item must name a node in the collection, because the result is used
            // without a null test.
            NmsNode myNode = getNmsNode(interfaceString, nmsNodeCollection);
            if (myNode.isLeoNode()) {
            }
            if (interfacePortExists(interfaceString, myNode)) {
                portRadioButton.setEnabled(true);
                if (!portSelected) {
                    portRadioButton.setSelected(true);
                    portSelected = true;
                }
            } else
                portRadioButton.setEnabled(false);
        }
    }

    /**
     * Clears only the four address fields; the gateway and mask fields keep their text.
     */
    public static void groupPaneClearIpAddress(IpSettingsPanel ipSettingsPanel) {
		ipSettingsPanel.ip1TextField.setText("");
		ipSettingsPanel.ip2TextField.setText("");
		ipSettingsPanel.ip3TextField.setText("");
		ipSettingsPanel.ip4TextField.setText("");
	}
	
	/**
	 * Toggles only the gateway and mask fields. groupPanelAddInterface disables them after the
	 * first interface and never clears them, so later additions read the same gateway and mask
	 * text.
	 */
	public static void groupPaneEnableIpSettings(boolean enable, IpSettingsPanel ipSettingsPanel) {
		if (enable) {
			ipSettingsPanel.gw1TextField.setEnabled(true);
			ipSettingsPanel.gw2TextField.setEnabled(true);
			ipSettingsPanel.gw3TextField.setEnabled(true);
			ipSettingsPanel.gw4TextField.setEnabled(true);
		
			ipSettingsPanel.mask1TextField.setEnabled(true);
			ipSettingsPanel.mask2TextField.setEnabled(true);
			ipSettingsPanel.mask3TextField.setEnabled(true);
			ipSettingsPanel.mask4TextField.setEnabled(true);
		} else {
			ipSettingsPanel.gw1TextField.setEnabled(false);
			ipSettingsPanel.gw2TextField.setEnabled(false);
			ipSettingsPanel.gw3TextField.setEnabled(false);
			ipSettingsPanel.gw4TextField.setEnabled(false);
		
			ipSettingsPanel.mask1TextField.setEnabled(false);
			ipSettingsPanel.mask2TextField.setEnabled(false);
			ipSettingsPanel.mask3TextField.setEnabled(false);
			ipSettingsPanel.mask4TextField.setEnabled(false);
		}
	}
    
    /**
     * Returns the 1-based port of the first selected button, or -1 when none is selected.
     */
    public static int groupPaneGetSelectedPort(ArrayList<JRadioButton> portRadioButtonArray) {
		
		for (int i = 0; i < portRadioButtonArray.size(); i++) {
            int port = i + 1;
            JRadioButton jRadioButton = portRadioButtonArray.get(i);
            if (jRadioButton.isSelected())
                return port;
        }
        return -1;
	}
	
	/**
	 * Turns a VLAN index into message text. groupPanelAddInterface passes the group value only
	 * after ruling out VLAN_UNASSIGNED.
	 */
	private static String getVlanString(int vlanIndex) {
        String vlanString;
        if (vlanIndex == VLAN_NONE)
            vlanString = "no VLAN";
        else if (vlanIndex == VLAN_TRUNK)
            vlanString = "a VLAN Trunk";
        else
            vlanString = "VLAN " + vlanIndex;
		return vlanString;
	}
	
    /**
     * Gives "name port 0" with no prefix, using the unique name for twinned nodes.
     * getInterfacePort reads 0 from it and getVlanIsTagged gives false.
     */
    public static String getInterfaceStringWithoutPort(NmsNode nmsNode) {
        String name = "";
        if (nmsNode.hasTwin())
            name = nmsNode.toUniqueString();
        else
            name = nmsNode.toString();
        int port = 0;
        String tag = "";
        return tag + name + " port " + port;	    
	}
	
    /**
     * Seeds a VlanConfigParams with the node's display name and a type. The type is "Taurus" for
     * Taurus nodes and "Gemini" for every other node type, Leo and LeoAce included.
     */
    public static VlanConfigParams getInitialVlanConfigParams(NmsNode nmsNode) {
        VlanConfigParams vlanConfigParams = new VlanConfigParams();
        String name = "";
        String type = "";
        if (nmsNode.hasTwin())
            name = nmsNode.toUniqueString();
        else
            name = nmsNode.toString();
        
        if (nmsNode instanceof TaurusNmsNode)
        	type = "Taurus";
        else						
        	type = "Gemini";
        
        vlanConfigParams.setNodeName(name);
        vlanConfigParams.setNodeType(type);
        return vlanConfigParams;	    
	}
	
	/**
	 * Rebuilds a prefixed interface string from stored params. A tag value of 1 selects the tagged
	 * prefix, and any other value selects the untagged one.
	 */
	public static String getInterfaceStringForVlanConfigParams(VlanConfigParams vlanConfigInfo) {
        String nodeName = vlanConfigInfo.getNodeName();
        int port = vlanConfigInfo.getPort();
        String tag = (vlanConfigInfo.getTag() == 1) ? TAGSTRING : UNTAGSTRING;
        return tag + nodeName + " port " + port;
	}
	
    /**
     * Checks the chosen node and port against the gateway group being edited and, if all checks
     * pass, adds "name port N   [address]" to the list and its GroupInterface to interfaceMap. The
     * checks run in order: one interface per node; node not in a saved group; port VLAN matching
     * the group's; for a first interface, no other saved group on that VLAN; trunk and
     * enabled-port rules; valid addresses in one subnet; and a unique address. Each failure shows
     * a dialog and returns with nothing changed.
     */
    public static void groupPanelAddInterface(
            JComboBox interfaceComboBox,
            ArrayList<JRadioButton> portRadioButtonArray,
            SortedListModel interfaceListModel,
            IpSettingsPanel ipSettingsPanel,
            JButton addButton,
            NmsNodeCollection nmsNodeCollection,
            JPanel panel,
            HashMap<String, GroupInterface> interfaceMap) {

     	MeshwideConfig mc = null;
		mc = nmsNodeCollection.getHeadMeshConfig();
		
        if (interfaceComboBox.getSelectedItem() == null)
            return;

        // Get selected interface
        String nodeString = interfaceComboBox.getSelectedItem().toString();
        // -1 when no port button is selected.
        int interfacePort = groupPaneGetSelectedPort(portRadioButtonArray);
        String interfaceString = nodeString + " port " + interfacePort;
        // Used without a null test, so the combo box must hold names of nodes in the collection.
        NmsNode myNode = getNmsNode(interfaceString, nmsNodeCollection);
        NodeSysConfig mySysConfig = myNode.getNodeSysConfig();

        // Interface VLAN index and IP Address settings
        int interfaceVlanIndex = -1;
        int interfaceIpAddress = -1;
        int interfaceGateway   = -1;
        int interfaceMask      = -1;

        // Get Vlan index of previous interfaces in list
        int groupVlanIndex = 
            getGroupPanelVlan(interfaceListModel, nmsNodeCollection);
        int size = interfaceListModel.getSize();
        int atPos = interfaceString.lastIndexOf("port");

        // Allows one interface per node. A list entry made of this node's name, " port", a single
        // digit, three spaces and a bracketed dotted address refuses the addition.
        for (int i = 0; i < size; i++) {
            String curString = (String) interfaceListModel.getElementAt(i);
            if (curString.matches(Pattern.quote(nodeString) + " port \\d   \\[\\d+\\.\\d+\\.\\d+\\.\\d+\\]")) {
                JOptionPane.showMessageDialog(
                        panel,
                        Utils.getBundleString("Interface_from_this_node_already_added_to") +
                        " " + Utils.getBundleString("Gateway_Group"),
                        Utils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // Also refuses a node that already belongs to any saved gateway group, on any port.
        GatewayGroupConfig gatewayConfig =
            getNodeGroupConfig(interfaceString, nmsNodeCollection);

        if (gatewayConfig != null) {
            JOptionPane.showMessageDialog(
                    panel,
                    Utils.getBundleString("This_node_is_already_part_of") +
                    " " + Utils.getBundleString("Gateway_Group") + " " + gatewayConfig.getGrpName(),
                    Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        // Get the interface VLAN index, and verify it equals
	    // the group index
    	if (myNode instanceof TaurusNmsNode){	
	        // Cannot be null for a Taurus node found by getNmsNode. The port counts as VLAN_NONE
	        // when its slot is not active, and as VLAN_TRUNK when its trunk is active, whatever
	        // its VLAN.
	        VlanConfig vc = getVlanConfig(interfaceString, nmsNodeCollection);
	        int myIndex = vc.getVlanNo();
	        byte addFlag = vc.getAddFlag();
	        interfaceVlanIndex = (addFlag == 1) ? myIndex : VLAN_NONE;	        
	        VlanTrunk vt = getTrunkConfig(interfaceString, nmsNodeCollection);
	        if (vt != null && vt.getTrunk() == 1)
	            interfaceVlanIndex = VLAN_TRUNK;
	
	        // The port's value must equal the group's unless the list is empty. Example: a group
	        // on VLAN 10 refuses a port on VLAN 20, a port with no VLAN, and a trunking port.
	        if (groupVlanIndex != VLAN_UNASSIGNED &&
	            groupVlanIndex != interfaceVlanIndex) {
	
	            String interfaceVlan = getVlanString(interfaceVlanIndex);
	            String groupVlan     = getVlanString(groupVlanIndex);
	
	            JOptionPane.showMessageDialog(
	                    panel,
	                    Utils.getBundleString("This_interface_is_assigned_to") +
	                    " " + interfaceVlan + ".  " +
	                    Utils.getBundleString("The_gateway_group_is_assigned_to") +
	                    " " + groupVlan + ".",
	                    Utils.getBundleString("Configuration_Failure"),
	                    JOptionPane.ERROR_MESSAGE);
	            return;
	        }
    	}else {
    		// A dual-radio port is checked entry by entry, with at least one pass, so a port with
    		// an empty list counts as VLAN_NONE. Every entry must match the group value: with the
    		// group on VLAN 10, a port holding active VLAN 10 and inactive VLAN 20 fails on the
    		// second entry, which counts as VLAN_NONE. For an empty group list the last entry's
    		// value is kept.
    		DualRadioVlanConfig gvc = getGDRVlanConfigPerPort(interfaceString, nmsNodeCollection);
    		ArrayList<VlanInfo> viArry = gvc.getVlanInfoList(); 
            for(int k = 0; k < Math.max(1, viArry.size()); k++){
            	VlanInfo vi = viArry.isEmpty() ? null : viArry.get(k);
            	int myIndex = (vi == null) ? VLAN_NONE : vi.getVlanId();
            	byte addFlag = (vi == null) ? 0 : vi.getVlanState();
            	interfaceVlanIndex = (addFlag == 1) ? myIndex : VLAN_NONE;            	
	            // A trunking port counts as VLAN_TRUNK for every entry.
	            VlanTrunk vt = getTrunkConfig(interfaceString, nmsNodeCollection);
	            if (vt != null && vt.getTrunk() == 1)
	                interfaceVlanIndex = VLAN_TRUNK;
	            
	            if (groupVlanIndex != VLAN_UNASSIGNED &&
	                    groupVlanIndex != interfaceVlanIndex) {

	                    String interfaceVlan = getVlanString(interfaceVlanIndex);
	                    String groupVlan     = getVlanString(groupVlanIndex);

	                    JOptionPane.showMessageDialog(
	                            panel,
	                            Utils.getBundleString("This_interface_is_assigned_to") +
	                            " " + interfaceVlan + ".  " +
	                            Utils.getBundleString("The_gateway_group_is_assigned_to") +
	                            " " + groupVlan + ".",
	                            Utils.getBundleString("Configuration_Failure"),
	                            JOptionPane.ERROR_MESSAGE);
	                    return;
	                }
            }
    	}

        // Check if interface VLAN index exists for another group
        if (groupVlanIndex == VLAN_UNASSIGNED) {

            // For the first interface of a group, no saved group may already use the same VLAN.
            // getGroupVlan returns -1 (VLAN_NONE) for groups without an active VLAN, and those
            // never conflict. A trunking port's VLAN_TRUNK never matches either, since
            // getGroupVlan does not return it.
            GatewayGroupConfig curGroupConfig = null;

            // Loop through all groups to see if VLAN index is conflicting
            for (int i = 0; i < 8; i++) {
                if (mc.getGgc()[i].getAddFlag() == 1) {
                    curGroupConfig = mc.getGgc()[i];
                    String groupName = curGroupConfig.getGrpName();

                    int vlanIndex = getGroupVlan(groupName, nmsNodeCollection);
                    if (vlanIndex != VLAN_NONE &&
                        vlanIndex == interfaceVlanIndex) {

                        JOptionPane.showMessageDialog(
                                panel,
                                Utils.getBundleString("This_interface_is_on_VLAN") +
                                " " + vlanIndex + " " +
                                Utils.getBundleString("and_group") + " " + groupName + " " +
                                Utils.getBundleString("is_already_on_this_vlan."),
                                Utils.getBundleString("Configuration_Failure"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }
        }
        // A Taurus node has two trunk slots, paired with interface manager slots 2 and 3; other
        // nodes have four, paired slot for slot. For each active trunk, the chosen port must be
        // that trunk's port, and any other enabled port on the node refuses the addition.
        int trunkPort;

        // Make sure the selected port does not conflict with any
        // trunk ports on this node
        for (int i = 0; i < (myNode instanceof TaurusNmsNode ? 2 : 4); i++) {
            // The selected port must be the trunk port
            trunkPort = mySysConfig.getIm()[myNode instanceof TaurusNmsNode ? i + 2 : i].getSilkScreenIfIndex();
            if (mySysConfig.getVt()[i].getTrunk() == 1) {
                if (interfacePort != trunkPort) {
                    JOptionPane.showMessageDialog(
                            panel,
                            Utils.getBundleString("Port") + " " + trunkPort + " " +
                            Utils.getBundleString("on_this_node_is_a_VLAN_trunk.__Gateway_group_must_be_on_the_same_port."),
                            Utils.getBundleString("Configuration_Failure"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                ArrayList<Integer> enabledPorts = new ArrayList<Integer> ();
                int enabledPortsSize = 0;
                // Builds the list of enabled ports using bundle words for the plural and joining
                // text.
                StringBuffer errorMessage = new StringBuffer(Utils.getBundleString("All_other_ports_on_this_node_must_be_disabled.") + "\n" +
                        Utils.getBundleString("Port"));
                for (int j = 0; j < 4; j++) {
                    int curPort = mySysConfig.getIm()[j].getSilkScreenIfIndex();
                    if (curPort != interfacePort &&
                        mySysConfig.getIm()[j].getPortEnable() == 1) {

                        enabledPorts.add(new Integer(curPort));
                    }
                }

                enabledPortsSize = enabledPorts.size();
                if (enabledPortsSize > 0) {
                    errorMessage.append(enabledPortsSize > 1 ? Utils.getBundleString("s_") : " ");
                    Iterator<Integer> portIter = enabledPorts.iterator();
                    // The first port is appended without a separator. Each later port gets ", "
                    // unless it is the last, which gets " and ", so ports 1, 2 and 4 read "1, 2
                    // and 4".
                    Integer thisPort = portIter.next();
                    errorMessage.append(thisPort);
                    while (portIter.hasNext()) {
                        thisPort = portIter.next();
                        errorMessage.append(portIter.hasNext() ? ", " : " " +
                                Utils.getBundleString("and") + " ");
                        errorMessage.append(thisPort);
                    }
                    errorMessage.append(" " +
                        Utils.getBundleString("on_this_node") + " ");
                    errorMessage.append(enabledPortsSize > 1 ? Utils.getBundleString("are") + " " : Utils.getBundleString("is") + " ");
                    errorMessage.append(Utils.getBundleString("enabled._(see_Port_Configuration_window)"));
                    JOptionPane.showMessageDialog(
                            panel,
                            errorMessage,
                            Utils.getBundleString("Configuration_Failure"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        }

        // Runs for every node, trunking or not: all other ports must be disabled. It repeats the
        // list building above, with a message pointing to the Node Port Configuration window.
        ArrayList<Integer> enabledPorts = new ArrayList<Integer> ();
        int enabledPortsSize = 0;
        StringBuffer errorMessage = new StringBuffer(Utils.getBundleString("All_other_ports_on_this_node_must_be_disabled.") + "\n" +
            Utils.getBundleString("Port"));
        for (int j = 0; j < 4; j++) {
            int curPort = mySysConfig.getIm()[j].getSilkScreenIfIndex();
            if (curPort != interfacePort &&
                    mySysConfig.getIm()[j].getPortEnable() == 1) {

                enabledPorts.add(new Integer(curPort));
            }
        }

        enabledPortsSize = enabledPorts.size();
        if (enabledPortsSize > 0) {
            errorMessage.append(enabledPortsSize > 1 ? Utils.getBundleString("s_") : " ");
            Iterator<Integer> portIter = enabledPorts.iterator();
            Integer thisPort = portIter.next();
            errorMessage.append(thisPort);
            while (portIter.hasNext()) {
                thisPort = portIter.next();
                errorMessage.append(portIter.hasNext() ? ", " : " " +
                        Utils.getBundleString("and") + " ");
                errorMessage.append(thisPort);
            }
            errorMessage.append(" " +
                Utils.getBundleString("on_this_node") + " ");
            errorMessage.append(enabledPortsSize > 1 ? Utils.getBundleString("are") + " " : Utils.getBundleString("is") + " ");
            errorMessage.append(Utils.getBundleString("enabled._(see_Node_Port_Configuration_window)"));
            JOptionPane.showMessageDialog(
                    panel,
                    errorMessage,
                    Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Get/validate IP address
        if (!ipSettingsPanel.verifyIpAddresses())
        	return;
        // verifyIpAddresses runs first. Each address is then joined from its four fields with dots
        // and converted with RenratorIpAddress.getIpAddress.
        String ipAddressString = ipSettingsPanel.ip1TextField.getText().
            concat("." + ipSettingsPanel.ip2TextField.getText()).
            concat("." + ipSettingsPanel.ip3TextField.getText()).
            concat("." + ipSettingsPanel.ip4TextField.getText());
        interfaceIpAddress = RenratorIpAddress.getIpAddress(ipAddressString);

        // Get/validate gateway
        String gatewayString = ipSettingsPanel.gw1TextField.getText().
            concat("." + ipSettingsPanel.gw2TextField.getText()).
            concat("." + ipSettingsPanel.gw3TextField.getText()).
            concat("." + ipSettingsPanel.gw4TextField.getText());
        interfaceGateway = RenratorIpAddress.getIpAddress(gatewayString);

        // Get/validate mask
        String maskString = ipSettingsPanel.mask1TextField.getText().
            concat("." + ipSettingsPanel.mask2TextField.getText()).
            concat("." + ipSettingsPanel.mask3TextField.getText()).
            concat("." + ipSettingsPanel.mask4TextField.getText());
        interfaceMask = RenratorIpAddress.getIpAddress(maskString);

        if ((groupVlanIndex != VLAN_UNASSIGNED &&
            (interfaceIpAddress & interfaceMask) !=
            (interfaceGateway & interfaceMask))) {
            JOptionPane.showMessageDialog(
                    panel,
                    Utils.getBundleString("Invalid_IP_Address:_All_IP_addresses_in_this_group_must_be_in_the_same_subnet"),
                    Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Check for conflicting IP Address

        size = interfaceListModel.getSize();

        // Refuses an address that is already in the list.
        for (int i = 0; i < size; i++) {
            String curString = (String) interfaceListModel.getElementAt(i);

            // The IP is taken from the text after the last "[" in each entry and compared, up to
            // the closing bracket, with the new address.
            int ipStringIndex = curString.lastIndexOf("[");
            // The text after the last "[" is compared with the new address plus "]", so an entry
            // "[a.b.c.10]" does not block a.b.c.1.
            String ipString = curString.substring(ipStringIndex + 1);

            if (ipString.startsWith(ipAddressString + "]")) {
                JOptionPane.showMessageDialog(
                        panel,
                        Utils.getBundleString("Interface_with_this_IP_address_already_added_to") +
                        " " + Utils.getBundleString("Gateway_Group"),
                        Utils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // Everything seems OK so add interface to field list
        if (groupVlanIndex == VLAN_UNASSIGNED) {
            // The first addition fixes the group VLAN for the rest of this call and locks the
            // gateway and mask fields; only the address fields are cleared afterwards.
            groupVlanIndex = interfaceVlanIndex;

            // Disable IP Address settings after the first addition
            groupPaneEnableIpSettings(false, ipSettingsPanel);
        }

        // Clear Field entries
        groupPaneClearIpAddress(ipSettingsPanel);

        // Add entry to list
        String listString = new String(interfaceString + "   [" + ipAddressString + "]");
        // The entry format matches the one-per-node pattern above and the "[" parsing of the
        // duplicate-address test.
        interfaceListModel.addElement(listString);

        byte portNum = (byte) getInterfacePort(interfaceString);
        // Keyed by the exact list text. The port is stored as the node's interface index, not the
        // silk-screen number.
        interfaceMap.put(listString, new GroupInterface(interfaceIpAddress, interfaceMask,
                interfaceGateway, myNode.getNodeIp(), mySysConfig.interfaceMgrSilkScreenIdx2IfIdx(portNum)));
        // Reaching sixteen entries, the number of interface slots read in getGroupInterfaces,
        // disables the Add button.
        if (interfaceListModel.size() == 16)
            addButton.setEnabled(false);
    }
    
    /**
     * Builds an unprefixed "name port N" string, using the unique name for twinned nodes as
     * getNmsNode's second pass expects.
     */
    public static String getInterfaceStringWithPort(NmsNode nmsNode, int port) {
        String name = "";
        if (nmsNode.hasTwin())
            name = nmsNode.toUniqueString();
        else
            name = nmsNode.toString();

        return name + " port " + port;
    }
   
}
