/*
 * Answers gateway questions about the nodes in an NmsNodeCollection and checks a proposed gateway
 * interface setup before it is applied. Each lookup first requires the collection to report that
 * the new gateway server configuration is in use, and only looks at nodes whose system config is a
 * GeminiNodeSysConfig; otherwise it returns an empty list, false or null. Nodes flagged as gateway
 * servers are judged by their NewGatewayServerConfig, and all other nodes by their
 * NewGatewayInterfaceConfig. getGwiGwsConflictConfigHash combines getAllGatewayConfig,
 * getNewGatewayServerConfigForMesh and doCompareNewGatewayInterfaceConfig, while
 * isValidGatewayConfiguration runs a fixed sequence of checks, showing a Swing dialog and
 * returning false at the first failure.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GDRVlanConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * All members are static and no instance state is kept.
 */
public class NewGatewayServerConfigTools implements TlvConstants
{
	/**
	 * Collects nodes that are up and hold a valid server config when flagged as a gateway server,
	 * or a valid interface config otherwise, in the collection's iteration order; the contains
	 * check keeps a node from being listed twice.
	 */
	public static ArrayList<NmsNode> getAllGatewayConfig (NmsNodeCollection nodeColl)
	{
		ArrayList<NmsNode> allGwConfigNodes = new ArrayList<NmsNode> ();

		// When the collection does not use the new gateway server config, the list comes back
		// empty, never null.
		if (nodeColl.useNewGatewayServerConfig ())
		{
			Collection<NmsNode> nodes = nodeColl.values ();
			
			for (NmsNode node : nodes)
			{
				if (node.getNodeSysConfig () instanceof GeminiNodeSysConfig
						&& node.isNodeUp ())
				{
					GeminiNodeSysConfig nodeSysConfig = (GeminiNodeSysConfig) node.getNodeSysConfig ();
					
					if (node.isGwServer ()) 
					{
						if (nodeSysConfig.getNewGatewayServerConfig ().isValidGatewayServer () && !allGwConfigNodes.contains (node))
						{
							allGwConfigNodes.add (node);
						}
					} 
					else
					{
						if (nodeSysConfig.getNewGatewayInterfaceConfig ().isValidGatewayIntf () && !allGwConfigNodes.contains (node))
						{
							allGwConfigNodes.add (node);
						}
					}
					
				}
			}
		}
		
		return allGwConfigNodes;
	}

	/**
	 * True only for a node with a valid interface config on this port. The int port is cast to
	 * byte before comparing, so only its low eight bits count: port 257 compares equal to port 1.
	 */
	public static boolean isGatewayConfiguredOnInterface (NmsNode selectedNode, int port, NmsNodeCollection nodeColl)
	{
		if (nodeColl.useNewGatewayServerConfig () && selectedNode.getNodeSysConfig () instanceof GeminiNodeSysConfig)
		{
			GeminiNodeSysConfig nodeSysConfig = (GeminiNodeSysConfig) selectedNode.getNodeSysConfig ();
			
			NewGatewayInterfaceConfig gwIntfCfg = nodeSysConfig.getNewGatewayInterfaceConfig ();
			
			if (gwIntfCfg.isValidGatewayIntf () && gwIntfCfg.getIntfPortNum() == (byte) port)
				return true;
		}
		
		return false;
	}

	/**
	 * Return NmsNode which is configured server/interface that matches tunnelIpAddr
	 * 
	 * @param tunnelIpAddr
	 * @return null if no match
	 */
	public static NmsNode getNmsNodeForTunnelIp (int tunnelIpAddr, NmsNodeCollection nodeColl)
	{
		// Unlike getAllGatewayConfig, this scan does not require the node to be up. The first
		// match in iteration order wins, using the primary IP for servers and the interface IP for
		// other nodes; gw stays null, so null is returned when nothing matches or the new config
		// is off.
		NmsNode gw = null;
		
		if (nodeColl.useNewGatewayServerConfig ())
		{
			Collection<NmsNode> nodes = nodeColl.values ();
			
			for (NmsNode node : nodes)
			{
				if (node.getNodeSysConfig () instanceof GeminiNodeSysConfig)
				{
					GeminiNodeSysConfig nodeSysConfig = (GeminiNodeSysConfig) node.getNodeSysConfig ();
					
					if (node.isGwServer ()) 
					{
						NewGatewayServerConfig gwsrvCfg = nodeSysConfig.getNewGatewayServerConfig ();
						
						if (gwsrvCfg.isValidGatewayServer () && gwsrvCfg.getGwSrvPriIp () == tunnelIpAddr)
							return node;
					} 
					else
					{
						NewGatewayInterfaceConfig gwIntfCfg = nodeSysConfig.getNewGatewayInterfaceConfig ();
						
						if (gwIntfCfg.isValidGatewayIntf () && gwIntfCfg.getIntfIp () == tunnelIpAddr)
							return node;
					}
				}
			}
		}
		
		return gw;
	}

	public static HashMap<Integer, NewGatewayInterfaceConfig> getGwiGwsConflictConfigHash (NmsNodeCollection nodeColl)
	{
		ArrayList<NmsNode> allGwConfigNodes = getAllGatewayConfig (nodeColl);
		
		HashMap<Integer, NewGatewayInterfaceConfig> gwiGwsConflictConfigHash = new HashMap<Integer, NewGatewayInterfaceConfig> ();
		
		NewGatewayServerConfig newGatewayServerConfig = getNewGatewayServerConfigForMesh (nodeColl);
		
		for (NmsNode node : allGwConfigNodes) 
		{
			// The cast holds because getAllGatewayConfig only returns nodes whose system config is
			// a GeminiNodeSysConfig.
			GeminiNodeSysConfig nodeSysConfig = (GeminiNodeSysConfig)node.getNodeSysConfig ();

			Integer intfNodeIp = node.getNodeIp ();
						
			if (!node.isGwServer ())
			{
				NewGatewayInterfaceConfig gwi = nodeSysConfig.getNewGatewayInterfaceConfig ();
				
				if (gwi.isValidGatewayIntf ())
				{
					if (newGatewayServerConfig != null && newGatewayServerConfig.getGatewayInterfacesConfig ().size () > 0)
					{
						ArrayList<NewGatewayInterfaceConfig> gwsGwis = newGatewayServerConfig.getGatewayInterfacesConfig (); 
						
						for (NewGatewayInterfaceConfig gwsGwi : gwsGwis)
						{
							if (gwsGwi.getIntfIp () == gwi.getIntfIp ())
							{
								boolean sameConfig = doCompareNewGatewayInterfaceConfig (gwi, gwsGwi);
	
								if (!sameConfig && !gwiGwsConflictConfigHash.containsKey (intfNodeIp))
									gwiGwsConflictConfigHash.put (intfNodeIp, gwi);
							}
						}
					}
				}
			}
		}
		
		return gwiGwsConflictConfigHash;
	}
	
	/**
	 * Two configs count as the same only when capacity, interface IP, mask, default gateway and
	 * port number are all equal; nothing else is compared.
	 */
	public static boolean doCompareNewGatewayInterfaceConfig (
			NewGatewayInterfaceConfig gwiCfg1,
			NewGatewayInterfaceConfig gwiCfg2)
	{
		if (gwiCfg1.getCapacity () == gwiCfg2.getCapacity ()
				&& gwiCfg1.getIntfIp () == gwiCfg2.getIntfIp ()
				&& gwiCfg1.getIntfIpMsk () == gwiCfg2.getIntfIpMsk ()
				&& gwiCfg1.getIntfIpDefgw () == gwiCfg2.getIntfIpDefgw ()
				&& gwiCfg1.getIntfPortNum () == gwiCfg2.getIntfPortNum ())
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Keeps server-flagged nodes only when their server config is valid; whether the node is up is
	 * not checked.
	 */
	public static ArrayList<NmsNode> getGwServerNodes (NmsNodeCollection nodeColl)
	{
		ArrayList<NmsNode> gwServers = new ArrayList<NmsNode> ();
		
		if (nodeColl.useNewGatewayServerConfig ())
		{
			Collection <NmsNode> nodes = nodeColl.values ();
			
			for (NmsNode node : nodes)
			{
				if (node.getNodeSysConfig() instanceof GeminiNodeSysConfig)
				{
					if (node.isGwServer () && ((GeminiNodeSysConfig) node.getNodeSysConfig ()).getNewGatewayServerConfig ().isValidGatewayServer ())
						gwServers.add (node);
				}
			}
		}
		
		return gwServers;
	}
	
	/**
	 * Same scan as getGwServerNodes but without the validity check, so servers with an invalid
	 * config are included too.
	 */
	public static ArrayList<NmsNode> getGwServerNodesInTheMesh (NmsNodeCollection nodeColl)
	{
		ArrayList<NmsNode> gwServers = new ArrayList<NmsNode> ();
		
		if (nodeColl.useNewGatewayServerConfig ())
		{
			Collection <NmsNode> nodes = nodeColl.values ();
			
			for (NmsNode node : nodes)
			{
				if (node.getNodeSysConfig() instanceof GeminiNodeSysConfig)
				{
					if (node.isGwServer ()) 
						gwServers.add (node);
				}
			}
		}
		
		return gwServers;
	}
	
	/**
	 * Returns the server config of the first node in iteration order that is up, is not a standby
	 * server, is flagged as a server and holds a valid config. Standby servers are skipped, so a
	 * standby never supplies the mesh's config.
	 */
	public static NewGatewayServerConfig getNewGatewayServerConfigForMesh (NmsNodeCollection nodeColl)
	{
		if (nodeColl.useNewGatewayServerConfig ())
		{
			Collection<NmsNode> nodes = nodeColl.values ();

			for (NmsNode node : nodes)
			{
				if (node.getNodeSysConfig () instanceof GeminiNodeSysConfig
						&& node.isNodeUp () && !node.isStandbyGwServer ())
				{
					GeminiNodeSysConfig nodeSysConfig = (GeminiNodeSysConfig) node
							.getNodeSysConfig ();

					if (node.isGwServer ())
					{
						NewGatewayServerConfig newGatewayServerConfig = nodeSysConfig
								.getNewGatewayServerConfig ();

						if (newGatewayServerConfig.isValidGatewayServer ())
							return newGatewayServerConfig;
					} 
				}
			}
		}
		
		// no gateway server configured on the mesh
		return null;
	}

    // Returns whether the given port is enabled
	public static boolean isPortEnabled (int portNum, NmsNode node)
	{
		// portNum is 1-based: index 0 of getIm() holds port 1, and a portNum of 0 or past the
		// array end throws ArrayIndexOutOfBoundsException. Only an enable state of exactly 1
		// counts as enabled.
		int port = portNum - 1;

        int portEnableState = node.getNodeSysConfig().getIm()[port].getPortEnable();
        
		if (portEnableState == 1)
			return true;
		else
			return false;
	}
	
	public static String getInterfaceString (NmsNode node, int portNum) 
	{
		// Twin nodes use the unique string so that the labels of the two twins differ.
		String temp = (node.hasTwin () ? node.toUniqueString () : node.toString ());
		
		// SilkScreen no = IM index - 1
		int portNo = portNum - 1;
		
		// For example, portNum 3 gives the node's label followed by " port 2".
		return new String (temp + " port " + portNo);
	}
	
	/**
	 * Checks run in order: port enabled (the user may override), no interface of this node in a
	 * bridge group, no active VLAN duplicated on another port, trunk or tagged consistency with
	 * servers, no ethernet shortcut on this port, and no IP clash with other shortcuts. port is
	 * 1-based, as in isPortEnabled. Each failure shows a modal dialog and returns false.
	 */
	public static boolean isValidGatewayConfiguration (NmsNode gwsIntf, int port, NmsNodeCollection nodeColl, 
											int gwiIntfIp, int gwsPriIp, int gwsSecIp )
	{
		// check port enabled - if not, warn
		if (!isPortEnabled (port, gwsIntf ))
		{
			int resp = JOptionPane.showConfirmDialog (null, "Gateway Interface port " + port + " is not enabled.\n" +
					"You may enable it via the Port Configuration window.\n" +
					"Do you wish to continue?", 
					"Port Disable Warning", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			// Any answer other than Yes, including closing the dialog, aborts the configuration.
			if (resp != JOptionPane.YES_OPTION)
				return false;
		}
		
		//  verify port is not a member of a Bridge Group
		ArrayList<?> bridgeGroups = nodeColl.getHeadMeshConfig().getBridgeGroupConfig ();
			
		MeshwideConfig meshConfig = nodeColl.getHeadMeshConfig ();
		
		// The match is by node IP, not by port, so any added interface of this node in any valid
		// bridge group rejects the configuration.
		for (byte b = 0; b < bridgeGroups.size (); b++)
		{
			if (meshConfig.isValidBridgeGroup (b))
			{
				for (byte i = 0; i < meshConfig.getBridgeGroup (b).getSize (); i++)
				{
					// An add flag of 1 marks an entry that is actually in the group.
					if (meshConfig.getBridgeGroup (b).getIntfAddFlag (i) == 1 &&
						meshConfig.getBridgeGroup (b).getIntfNodeIp (i) == gwsIntf.getNodeIp ())
					{
						JOptionPane.showMessageDialog (null,
								"Interface from this node already added to Bridge Group",
								"Configuration_Failure",
								JOptionPane.ERROR_MESSAGE);

						return false;
					}
				}
			}
		}
		
		// verify no conflicts with VLAN
		GeminiNodeSysConfig nodeSysConfig = (GeminiNodeSysConfig) gwsIntf.getNodeSysConfig () ;
		
		int vlanIdxAssignedToPort = -1;		
		// VLAN configs are indexed by port - 1, the same 1-based rule as isPortEnabled.
		GDRVlanConfig vlanConfigByPort = nodeSysConfig.getVlanConfig()[port - 1];
		ArrayList<VlanInfo> vlanInfoList =  vlanConfigByPort.getVlanInfoList();
		
		//check port duplicatin between vlans
		for (VlanInfo info  : vlanInfoList)
		{
			// Only VLANs with state 1 are compared; each active VLAN ID on this port is looked for
			// among the active VLANs of the other ports.
			if( info.getVlanState() == 1 ) 
			{
				short vlanId = info.getVlanId();
				GDRVlanConfig[] intfVlanConfig = nodeSysConfig.getVlanConfig();
				
				// Indices 0 to 3 are scanned, skipping this port's own index, so exactly four
				// ports are assumed.
				for (byte count = 0; count < 4; count++)
                {
                    if(count == (port - 1))
                    {
                        continue;
                    }
                    List<VlanInfo> vlanInfoCompareList = intfVlanConfig[count].getVlanInfoList();
                    
                    for(VlanInfo compareInfo : vlanInfoCompareList)
                    {
                        if (compareInfo.getVlanState() == 1 && compareInfo.getVlanId() == vlanId)
                        {
                            JOptionPane.showMessageDialog (null, "VLAN " + vlanId + " on this port has a duplicate on another port.\n" +
                                "This is not allowed for gateway interface ports.",
                                "Configuration Failure",
                                JOptionPane.ERROR_MESSAGE);
    
                            return false;
                        }
                    }
                    
                }
				    
			}
		}
				
		// Trunk setting consistency only if the gwserver configured.
        
    	// get all gw servers 
		ArrayList<NmsNode> gwServerNodes = getGwServerNodes (nodeColl);
        // For each valid server with trunk set on any of its first four entries, this node must
        // either trunk on one of its own four entries or have this port tagged with at least one
        // active VLAN. Example: if the server trunks on index 2 and this node does not trunk, a
        // tagged port with an active VLAN passes, and an untagged one is rejected.
        for(NmsNode gwServerNode : gwServerNodes)
        {
            boolean trunkEnabledServer = false;
            NodeSysConfig gwServerNodeSysConfig = gwServerNode.getNodeSysConfig ();
            for(int i=0;i<4;i++)
            {
                if(gwServerNodeSysConfig.getVt()[i].getTrunk()==1)
                {
                    trunkEnabledServer = true;
                    break;
                }
            }
            
            if(trunkEnabledServer)
            {
                //check that we are also trunking.
                boolean onTrunkMode = false;
                for(byte count = 0; count < 4; count++)
                {
                    if(nodeSysConfig.getVt()[count].getTrunk()==1)
                    {
                        onTrunkMode = true;
                    }
                }
                
                if(!onTrunkMode)
                {
                    // The tagged flag belongs to the whole port, so it only counts when the port
                    // carries at least one active VLAN.
                    for (VlanInfo info  : vlanInfoList)
                    {
                        if( info.getVlanState() == 1 ) 
                        {
                            if ( vlanConfigByPort.getTagged()  == 1)
                            {
                                onTrunkMode = true;
                            }
                            
                        }
                    }
                }
                
                if(!onTrunkMode)
                {
                        JOptionPane.showMessageDialog (null,
                                                "Gatway Server has Trunk configured."
                                                        + " Tagged VLAN or Trunk must be configured on each gateway interface port\n",
                                                "Configuration Failure",
                                                JOptionPane.ERROR_MESSAGE);
                
                        return false;
                }
                
            }
            
        }
        	
		// check for conflicts with ethernet shortcut
		ArrayList<String> tunnelNames = new ArrayList<String> ();
		
		// Added shortcuts on the same port number are gathered first, so that one message can name
		// all of them.
		ArrayList<EthernetShortcutConfig> eshortConfigs = gwsIntf.getNodeSysConfig ().getEthernetShortcutConfig ();
		for (EthernetShortcutConfig eshortCfg : eshortConfigs)
		{
			if (eshortCfg.getAddFlag () == 1)
			{			
				if(eshortCfg.getPortNum () == port)
				{
					tunnelNames.add(eshortCfg.getTunnelName());
				}
			}
		}
		
		if(tunnelNames.size() > 0)
		{
			StringBuffer errorString = new StringBuffer ();
			// Joins the names with ", ", so ["t1", "t2"] becomes "t1, t2".
			Iterator<String> tni = tunnelNames.iterator ();
			while (tni.hasNext ())
			{
				String name = tni.next ();
				errorString.append (name);
				if (tni.hasNext ())
					errorString.append (", ");
			}
			
			JOptionPane.showMessageDialog (null,
					"Interface is part of ethernet direct " + errorString.toString (),
					"Configuration Failure",
					JOptionPane.ERROR_MESSAGE);

			return false;
		}
		else
		{
			// check for IP address conflicts with ethernet shortcuts on other ports
			for (EthernetShortcutConfig eshortCfg : eshortConfigs)
			{
				// With no shortcut on this port, each added shortcut is checked against the
				// interface IP (its local and remote addresses), then against the server primary
				// and secondary IPs (its local address). The first hit is reported and returns
				// false.
				if (eshortCfg.getAddFlag () == 1)
				{
					String tunnelName = eshortCfg.getTunnelName();
					// Converts the shortcut's port number into the index shown in the message.
					byte eshortConflictPortIdx = nodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx (
							eshortCfg.getPortNum ());
				
					if (eshortCfg.getLocalIp () == gwiIntfIp)
					{
						JOptionPane.showMessageDialog (null,
						"Local IP Address matches Local IP Address on shortcut " + tunnelName + " which is already defined for port " +
						eshortConflictPortIdx + " of this node",
						"Configuration Failure",
						JOptionPane.ERROR_MESSAGE);
						return false;				
					}
					else if (eshortCfg.getRemoteIp () == gwiIntfIp)
					{
						JOptionPane.showMessageDialog (null,
										"Local IP Address matches Remote IP Address on shortcut " + tunnelName + " which is already defined for port " +
										eshortConflictPortIdx + " of this node",
										"Configuration Failure",
										JOptionPane.ERROR_MESSAGE);
						return false;				
					}
					else if (eshortCfg.getLocalIp () == gwsPriIp)
					{
						JOptionPane.showMessageDialog (null,
								"Primary IP Address matches Local IP Address on shortcut " + tunnelName + " which is already defined for port " +
								eshortConflictPortIdx + " of this node",
								"Configuration Failure",
								JOptionPane.ERROR_MESSAGE);
						return false;				
					}
					else if (((gwsSecIp != -1) || (gwsSecIp != 0)) && (eshortCfg.getLocalIp () == gwsSecIp))
					{
						JOptionPane.showMessageDialog (null,
								"Secondary IP Address matches Local IP Address on shortcut " + tunnelName + " which is already defined for port " +
								eshortConflictPortIdx + " of this node",
								"Configuration Failure",
								JOptionPane.ERROR_MESSAGE);
						return false;				
					}
				}
			}
		}
		
		
		// Reached only when every check passed, or when the user chose to go on with a disabled
		// port.
		return true;
	}
}
