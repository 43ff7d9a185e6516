/*
 * Reads static route, topology and gateway configuration from a mesh's node collection and turns
 * it into route summaries, node lists and interface ids for display. An interface id packs a port
 * number into the upper 16 bits and a logical interface into the lower 16. getDisplayFromInterface
 * turns such an id into display text and getInterfaceFromDisplay parses that text back, so both
 * depend on the same string constants. Routes are matched across nodes by the hash code of each
 * route's string, which links getStaticRoutes, getNodesInRoute and getStaticRouteCfg. Each lookup
 * fetches the node collection again and keeps no state between calls.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.Collection;

/**
 *
 * <br>Description: 
 *              <br>This class has utility functions for static routes
 */
public class StaticRouteUtils implements TlvConstants
{
	/**
	 * The display strings below are written by getDisplayFromInterface and parsed by
	 * getInterfaceFromDisplay through equals, startsWith and the group delimiter, so changing
	 * their text changes which strings parse back to interface ids.
	 */
	public static final String WIRELESS_IF_STRING = "Wireless Interface: ";
	public static final String FIRST_RADIO_IF_STRING = "Wireless Interface: Radio 1";
	public static final String SECOND_RADIO_IF_STRING = "Wireless Interface: Radio 2";
	public static final String BONDED_RADIO_IF_STRING = "Wireless Interface: Bonded Radios";
	public static final String SHORTCUT_IF_STRING = "Ethernet Direct: ";
	public static final String GWGROUP_IF_STRING = "Gateway Group: ";
	/**
	 * Separates the group name from the interface IP text in gateway group strings; parsing uses
	 * its last occurrence, so a group name that contains it still splits at the final one.
	 */
	public static final String GWGROUP_IF_DELIMITER_STRING = "; Interface ";
	public static final String NEW_GW_CONFIG_STRING = "Gateway Config: ";
	
	/**
	 * Packs a port into the upper 16 bits and a sub id into the lower 16; port 3 with sub id 2
	 * gives 196610. A sub id of -1 sign-extends to all ones, so the result is -1 whatever the
	 * port, and a sub id above 0xffff spills into the port bits.
	 */
	private static int getIfIdFromPortSubid(int portNum, int subId)
	{
		return ((portNum << 16) | subId);
	}
	
	/**
	 * Shifts arithmetically and then masks, so even a negative id yields a port in 0..65535; -1
	 * gives 65535.
	 */
	private static int getPortFromIfId(int ifId)
	{
		return (ifId >> 16) & 0xffff;		
	}
	
	/**
	 * Keeps only the low 16 bits, so 196610 gives 2.
	 */
	private static int getSubidFromIfId(int ifId)
	{
		return ifId & 0xffff;		
	}
	
	
	/**
	 * Builds one StaticRouteParams for each distinct route among the configs with the add flag set
	 * across the mesh's nodes, and returns an empty list if the collection can't be fetched. A
	 * route appears on every node it crosses, so entries are merged by the hash code of the route
	 * string; the strings themselves are never compared. List order follows the collection's
	 * iteration order, and the first sighting sets every field except the enabled state.
	 */
	public static ArrayList<StaticRouteParams> getStaticRoutes(int meshId)
	{
		ArrayList<StaticRouteParams> routeArray = new ArrayList<StaticRouteParams>();
		NmsNodeCollection nmsNodeCollection = null;
		try
		{
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
		} 
		catch (Exception e) 
		{
			Debug.print("getStaticRoutes: unable to get node collection: " + e);
			return routeArray;
		}

		
		for (NmsNode curNode : nmsNodeCollection.values())
		{
			ArrayList<StaticRouteCfg> staticRouteConfigArray = 
				curNode.getNodeSysConfig().getStaticRouteCfg();
			for (StaticRouteCfg staticRouteCfg : staticRouteConfigArray)
			{
				// Configs whose add flag is not 1 are skipped entirely, so a route held only with
				// other flag values never appears.
				if (staticRouteCfg.getAddFlag() == 1) // only routes with the add flag set
				{
					// look for route in local array
					int hashCode = staticRouteCfg.getStaticRouteString().hashCode();
					
					// locate existing params
					StaticRouteParams existingStaticRouteParams = null;
					// Linear search over the routes found so far, so the cost grows with the
					// number of routes times the number of node configs.
					for (StaticRouteParams localStaticRouteParams : routeArray)
					{
						if (localStaticRouteParams.getRouteHashCode() == hashCode)
						{
							existingStaticRouteParams = localStaticRouteParams;
							break;
						}
					}
					
					if (existingStaticRouteParams != null)
					{
						// update the enabled state
						// use the config from the source node of the route in case inconsistent in config
						if (staticRouteCfg.getSourceNodeIpAddr() == curNode.getNodeIp())
						{
							boolean enabled = staticRouteCfg.getOperation() == 1;
							existingStaticRouteParams.setEnabled(enabled);
						}
					}
					else
					{
						boolean enabled;

						// use the config from the source node of the route in case inconsistent in config
						if (staticRouteCfg.getSourceNodeIpAddr() == curNode.getNodeIp())
						{
							enabled = staticRouteCfg.getOperation() == 1;
						}
						else
						{
							enabled = true;
						}
						
						short routeId = staticRouteCfg.getRouteId();
						int trafficClassification = staticRouteCfg.getTrafficClassification();
						int portOrVlan = staticRouteCfg.getClientPortOrVlanNum();
						int sourceNodeIp = staticRouteCfg.getSourceNodeIpAddr();
						ArrayList<StaticRouteNodeCfg> nodeCfgArray = 
							staticRouteCfg.getStaticRouteNodeCfg();
						
						// The entry at the index equal to the route length is taken as the
						// destination, so a route length of 2 reads the third entry. The list must
						// hold more than routeLength entries, or get throws
						// IndexOutOfBoundsException.
						StaticRouteNodeCfg destNodeCfg = nodeCfgArray.get(staticRouteCfg.getRouteLength());
						int destNodeIp = destNodeCfg.getNodeIpAddr();
						StaticRouteParams newRoute = new StaticRouteParams(routeId, trafficClassification, 
							portOrVlan, sourceNodeIp, destNodeIp, enabled, hashCode);
						
						boolean consistent = true;
						// iterate through all the nodes of the route and
						// verify that they are all consistent
						for (StaticRouteNodeCfg localNodeCfg : nodeCfgArray)
						{
							int localNodeIp = localNodeCfg.getNodeIpAddr();
							NmsNode localNode = nmsNodeCollection.getNmsNode(localNodeIp);
							
							if (localNode != null)
							{						
								ArrayList<StaticRouteCfg> localStaticRouteConfigArray = 
									localNode.getNodeSysConfig().getStaticRouteCfg();
								
								boolean localConsistent = false;
								for (StaticRouteCfg localStaticRouteCfg : localStaticRouteConfigArray)
								{
									if (localStaticRouteCfg.getStaticRouteString().hashCode() == hashCode)
									{
										localConsistent = true;
										break;
									}
								}
								if (!localConsistent)
								{
									consistent = false;
									break;
								}		
							}
						}
					
						// Consistency is fixed when the route is first added; later sightings of
						// the same hash never recompute it.
						newRoute.setConsistent(consistent);
						routeArray.add(newRoute);

					}
				}
			}
		
		}
		
		return routeArray;
	}
	
	/**
	 * Filters the full route list by exact source and destination IP; each call rebuilds that list
	 * through getStaticRoutes.
	 */
	public static ArrayList<StaticRouteParams> getStaticRoutes(int meshId, int sourceNodeIp, int destNodeIp)
	{
		ArrayList<StaticRouteParams> routeArray = new ArrayList<StaticRouteParams>();
		ArrayList<StaticRouteParams> allRoutes = getStaticRoutes(meshId);
		for (StaticRouteParams routeParams : allRoutes)
		{
			if ((routeParams.getSourceNodeIp() == sourceNodeIp) && 
				(routeParams.getDestNodeIp() == destNodeIp))
			{
				routeArray.add(routeParams);
			}
		}
		
		return routeArray;
	}
	
	/**
	 * Returns the id of the first route whose source, destination, classification and port or VLAN
	 * all match. It returns -1 when nothing matches or when the collection is unavailable, because
	 * the rebuilt list is then empty.
	 */
	public static short getRouteId(int meshId, int sourceNodeIp, int destNodeIp, int trafficClassification,
			int portOrVlan)
	{
		ArrayList<StaticRouteParams> routeArray = getStaticRoutes(meshId);
		for (StaticRouteParams routeParams : routeArray)
		{
			if ((routeParams.getSourceNodeIp() == sourceNodeIp) && 
				(routeParams.getDestNodeIp() == destNodeIp) &&
				(routeParams.getTrafficClassification() == trafficClassification) &&
				(routeParams.getPortOrVlan() == portOrVlan))
			{
				return routeParams.getRouteId();
			}
		}
		
		return -1;
	}
	
	/**
	 * Collects the nodes that hold an added config whose route string hash equals the stored hash
	 * of the params. The contains check keeps each node once even if it lists the route twice. The
	 * list is empty when the collection can't be fetched or nothing matches.
	 */
	public static ArrayList<NmsNode> getNodesInRoute(int meshId, StaticRouteParams staticRouteParams)
	{
		ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();
		NmsNodeCollection nmsNodeCollection = null;
		
		try
		{
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
		} 
		catch (Exception e) 
		{
			Debug.print("getNodesInRoute: unable to get node collection: " + e);
			return nodeArray;
		}
		
		int targetHashCode = staticRouteParams.getRouteHashCode();
		
		for (NmsNode curNode : nmsNodeCollection.values())
		{
			ArrayList<StaticRouteCfg> staticRouteConfigArray = 
				curNode.getNodeSysConfig().getStaticRouteCfg();
			for (StaticRouteCfg staticRouteCfg : staticRouteConfigArray)
			{
				if (staticRouteCfg.getAddFlag() == 1) // only routes with the add flag set
				{
					// look for route in local array
					int routeHashCode = staticRouteCfg.getStaticRouteString().hashCode();
					
					if (routeHashCode == targetHashCode)
					{
						if (!nodeArray.contains(curNode))
						{
							nodeArray.add(curNode);
						}
					}
				}				
			}
		}
		
		return nodeArray;
	}

	
	/**
	 * Returns the first added config that matches the route hash, in the collection's iteration
	 * order, which may come from any node on the route. Returns null when the collection can't be
	 * fetched or nothing matches.
	 */
	public static StaticRouteCfg getStaticRouteCfg(int meshId, StaticRouteParams staticRouteParams)
	{
		ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();
		NmsNodeCollection nmsNodeCollection = null;
		
		try
		{
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
		} 
		catch (Exception e) 
		{
			Debug.print("getStaticRouteCfg: unable to get node collection: " + e);
			return null;
		}
		
		int targetHashCode = staticRouteParams.getRouteHashCode();
		
		for (NmsNode curNode : nmsNodeCollection.values())
		{
			ArrayList<StaticRouteCfg> staticRouteConfigArray = 
				curNode.getNodeSysConfig().getStaticRouteCfg();
			for (StaticRouteCfg staticRouteCfg : staticRouteConfigArray)
			{
				if (staticRouteCfg.getAddFlag() == 1) // only routes with the add flag set
				{
					// look for route in local array
					int routeHashCode = staticRouteCfg.getStaticRouteString().hashCode();
					
					if (routeHashCode == targetHashCode)
					{
						return staticRouteCfg;
					}
				}				
			}
		}

		return null;
	}
	
	/**
	 * Scans the start node's topology edges for the one that leads to endNode from
	 * startNodeOutgoingInterface, and maps it to the ids getInterfaceFromDisplay gives for the
	 * radio strings. Edge type 1 with remote pif 5 or 6 gives 327680 or 393216, and type 8 gives
	 * 851968. Any other edge does not match and the scan continues, including type 1 with another
	 * remote pif; -1 means no match.
	 */
	public static int getOppositeEndWirelessInterface(NmsNode startNode, 
		int startNodeOutgoingInterface, NmsNode endNode)
	{
		Collection<TopoEdgeInfo> edgeCollection = 
			startNode.getNodeSysDiagnostics().getTopo().getEdges().values();
		for (TopoEdgeInfo tei : edgeCollection)
		{
			int neighborNodeIp = tei.getNeighborAddr();
			int ifId = tei.getLocalPif();
			byte ifType = tei.getIfType(); 
			int subId = tei.getLocalPortNum();
			int superInterface = tei.getLocalSuperIf();
			int remotePort = tei.getRemotePif();
			
			if (neighborNodeIp == endNode.getNodeIp())
			{
				if (ifId == startNodeOutgoingInterface)
				{
					if ((ifType == 1) && (remotePort == 5))
					{
						return 5 << 16;
					}
					else if ((ifType == 1) && (remotePort == 6))
					{
						return 6 << 16;
					}
					else if (ifType == 8)
					{
						return 13 << 16;
					}
				}
			}
		}
		
		// no match found
		return -1;
	}
	
	/**
	 * Parses a display string back into a packed interface id, using neighbourNode to choose the
	 * interface on newer gateway nodes. The radio strings map straight to fixed ids even when node
	 * is null. Every other string needs node and returns -1 when node is null or nothing matches.
	 */
	public static int getInterfaceFromDisplay(String interfaceString, NmsNode node, NmsNode neighbourNode)
	{
		if (interfaceString.equals(FIRST_RADIO_IF_STRING))
		{
			return 5 << 16;
		}
		else if (interfaceString.equals(SECOND_RADIO_IF_STRING))
		{
			return 6 << 16;
		}
		else if (interfaceString.equals(BONDED_RADIO_IF_STRING))
		{
			return 13 << 16;
		}
		
		if (node == null)
		{
			return -1;
		}
		
		NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
				
		if (interfaceString.startsWith(SHORTCUT_IF_STRING))
		{
			// Everything after the prefix is the tunnel name, which is compared exactly with each
			// added shortcut; the first match returns its port and logical interface packed
			// together.
			String tunnelName = interfaceString.substring(SHORTCUT_IF_STRING.length());
			ArrayList<EthernetShortcutConfig> shortcuts = nodeSysConfig.getEthernetShortcutConfig();
			
			for (EthernetShortcutConfig shortcut : shortcuts)
			{
				if (shortcut.getAddFlag() == 1)
				{
					if (shortcut.getTunnelName().equals(tunnelName))
					{
						int portNum = shortcut.getPortNum();
						int logicalIf = shortcut.getLogicalIf();
						
						return getIfIdFromPortSubid(portNum, logicalIf);
					}
				}
			}
		}
		else if (interfaceString.startsWith(GWGROUP_IF_STRING))
		{
			// The group name sits between the prefix and the last delimiter, and the IP text
			// follows the delimiter. A string without the delimiter makes lastIndexOf return -1,
			// and substring then throws StringIndexOutOfBoundsException.
			String groupName = interfaceString.substring(GWGROUP_IF_STRING.length(),
				interfaceString.lastIndexOf(GWGROUP_IF_DELIMITER_STRING));
			int intfIp = RenratorIpAddress.getIpAddress(interfaceString.substring(interfaceString.lastIndexOf(GWGROUP_IF_DELIMITER_STRING) + 
				GWGROUP_IF_DELIMITER_STRING.length()));
			
			// For these node kinds the match comes from the new gateway configs of this node and
			// of neighbourNode, which must be non-null here; the group name and IP parsed above
			// play no part.
			if (node.isGeminiNodeWithTlvVersion5AndMore() || node.isLeoNode() ||
				node.isLeoAceMeshNode() || node.isLeoAceEdgeNode())
			{
				//Strikers,
				NodeSysConfig gnsc = nodeSysConfig;
				if (node.isGwServer())
				{			
					NewGatewayServerConfig newGwSvrCfg = gnsc.getNewGatewayServerConfig();
					// On the server side, the neighbour's own gateway interface IP selects one of
					// the server's interface configs. The logical interface is that config's id
					// plus one, so id 0 gives logical interface 1.
					if (newGwSvrCfg.isValidGatewayServer())
					{
						//end node matching for gwServer, match the gwId
						NodeSysConfig nbrGeminiNsc = neighbourNode.getNodeSysConfig();
						NewGatewayInterfaceConfig nbrGwiConfig = nbrGeminiNsc.getNewGatewayInterfaceConfig();
						if (nbrGwiConfig != null && nbrGwiConfig.isValidGatewayIntf())
						{
							ArrayList<NewGatewayInterfaceConfig> mgwiCfgs = 
								newGwSvrCfg.getGatewayInterfacesConfig();
							
							for (NewGatewayInterfaceConfig intfCfg : mgwiCfgs)
							{
								if (intfCfg.getIntfIp() == nbrGwiConfig.getIntfIp())// match by the IP
								{
									int portNum = newGwSvrCfg.getGwSrvPortNum();									
									int logicalIf = -1;
									logicalIf = intfCfg.getIntfId() + 1;
									
									return getIfIdFromPortSubid(portNum, logicalIf);
								}
							}
						}
					}
				}
				else // time to deal with gwInterfaces
				{
					NewGatewayInterfaceConfig newGwiConfig = gnsc.getNewGatewayInterfaceConfig();
					if (newGwiConfig.isValidGatewayIntf())
					{
						//end node matching for gwIntf, match the oppositeEndGwServer isPrimary
						NodeSysConfig nbrGeminiNsc = neighbourNode.getNodeSysConfig();
						// On the interface side, the port comes from this node's interface config,
						// and the logical interface is 1 when the neighbouring server is primary
						// and 2 when it is secondary. If it is neither, logicalIf stays -1 and the
						// packed result is -1, the same as no match.
						if (neighbourNode.isGwServer())
						{
							NewGatewayServerConfig newGwSvrCfg = nbrGeminiNsc.getNewGatewayServerConfig();
							if (newGwSvrCfg.isValidGatewayServer())
							{
								int portNum = newGwiConfig.getIntfPortNum();												
								int logicalIf = -1;
								if (newGwSvrCfg.isPrimaryGwServer())
								{
									logicalIf = 1; //XXX dependency with UI
								}
								else if (newGwSvrCfg.isSecondaryGwServer())
								{
									logicalIf = 2; // XXX dependency with UI
								}
								
								return getIfIdFromPortSubid(portNum, logicalIf);
							}							
						}
					}
				}
			}
			else
			{
				// Older nodes walk the valid gateway groups that carry the parsed name, counting
				// only entries with add flag 1. An entry for this node returns its port with the
				// primary or secondary logical interface chosen by isConnectedToPrimary.
				// Otherwise, on a gateway server, the entry whose IP equals the parsed IP returns
				// the server port and server logical interface.
				ArrayList<GatewayServerConfig> groups = nodeSysConfig.getGatewayServerConfig();
	
				for (byte i = 0; i < groups.size(); i++)
				{
					if (nodeSysConfig.isValidGatewayServer(i))
					{
						GatewayServerConfig group = nodeSysConfig.getGatewayServer(i);
						if (group.getGrpName().equals(groupName))
						{
							for (byte j = 0; j < group.getSize(); j++)
							{
								if (group.getIntfAddFlag(j) == 1)
								{
									if (group.getIntfNodeIp(j) == node.getNodeIp())
									{
										// got it.  return the interface number
										int portNum = group.getIntfPortNum(j);
										int logicalIf;
										if (isConnectedToPrimary(node))
										{
											logicalIf = group.getIntfPrimaryLogicalIf(j);
										}
										else
										{
											logicalIf = group.getIntfSecondaryLogicalIf(j);
										}
										return getIfIdFromPortSubid(portNum, logicalIf);
									}
									else if (node.isGwServer() && (group.getIntfIp(j) == intfIp))
									{
										// got a match.  return the interface number
										int portNum = group.getIntfSrvPortNum(j);
										int logicalIf = group.getIntfSvrLogicalIf(j);
										return getIfIdFromPortSubid(portNum, logicalIf);
									}
								}
							}
						}
					}
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Parses the same strings as the three-argument form, but without a neighbour. Its newer-node
	 * branch covers fewer node kinds. A gateway server there matches when its primary server IP
	 * equals the parsed IP and uses its group id as the logical interface. A gateway interface
	 * node never matches there and falls through to -1.
	 */
	public static int getInterfaceFromDisplay(String interfaceString, NmsNode node)
	{
		if (interfaceString.equals(FIRST_RADIO_IF_STRING))
		{
			return 5 << 16;
		}
		else if (interfaceString.equals(SECOND_RADIO_IF_STRING))
		{
			return 6 << 16;
		}
		else if (interfaceString.equals(BONDED_RADIO_IF_STRING))
		{
			return 13 << 16;
		}
		
		if (node == null)
		{
			return -1;
		}
		
		NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
				
		if (interfaceString.startsWith(SHORTCUT_IF_STRING))
		{
			String tunnelName = interfaceString.substring(SHORTCUT_IF_STRING.length());
			ArrayList<EthernetShortcutConfig> shortcuts = nodeSysConfig.getEthernetShortcutConfig();
			
			for (EthernetShortcutConfig shortcut : shortcuts)
			{
				if (shortcut.getAddFlag() == 1)
				{
					if (shortcut.getTunnelName().equals(tunnelName))
					{
						int portNum = shortcut.getPortNum();
						int logicalIf = shortcut.getLogicalIf();
						
						return getIfIdFromPortSubid(portNum, logicalIf);
					}
				}
			}
		}
		else if (interfaceString.startsWith(GWGROUP_IF_STRING))
		{
			String groupName = interfaceString.substring(GWGROUP_IF_STRING.length(),
				interfaceString.lastIndexOf(GWGROUP_IF_DELIMITER_STRING));
			int intfIp = RenratorIpAddress.getIpAddress(interfaceString.substring(interfaceString.lastIndexOf(GWGROUP_IF_DELIMITER_STRING) + 
				GWGROUP_IF_DELIMITER_STRING.length()));
			
			if (node.isGeminiNodeWithTlvVersion5AndMore() || node.isLeoNode())//XXX this should come from the server
			{
				//Strikers,
				NodeSysConfig gnsc = nodeSysConfig;
				if (node.isGwServer())
				{			
					NewGatewayServerConfig newGwSvrCfg = gnsc.getNewGatewayServerConfig();
					if (newGwSvrCfg.isValidGatewayServer())
					{
						//add opposite end node matching
						if (node.isGwServer() && 
							newGwSvrCfg.getGwSrvPriIp() == intfIp)
						{
							// got a match.  return the interface number
							int portNum = newGwSvrCfg.getGwSrvPortNum();
							int logicalIf = newGwSvrCfg.getGroupId();
							
							return getIfIdFromPortSubid(portNum, logicalIf);
						}
					}
				}
				else // time to deal with gwInterfaces
				{
					NewGatewayServerConfig newGwSvrCfg = gnsc.getNewGatewayServerConfig();
					NewGatewayInterfaceConfig newGwiConfig = gnsc.getNewGatewayInterfaceConfig();
					if (newGwiConfig.isValidGatewayIntf())
					{
						//add opposite end node matching
					}
				}
			}
			else
			{
				ArrayList<GatewayServerConfig> groups = nodeSysConfig.getGatewayServerConfig();
	
				for (byte i = 0; i < groups.size(); i++)
				{
					if (nodeSysConfig.isValidGatewayServer(i))
					{
						GatewayServerConfig group = nodeSysConfig.getGatewayServer(i);
						if (group.getGrpName().equals(groupName))
						{
							for (byte j = 0; j < group.getSize(); j++)
							{
								if (group.getIntfAddFlag(j) == 1)
								{
									if (group.getIntfNodeIp(j) == node.getNodeIp())
									{
										// got it.  return the interface number
										int portNum = group.getIntfPortNum(j);
										int logicalIf;
										if (isConnectedToPrimary(node))
										{
											logicalIf = group.getIntfPrimaryLogicalIf(j);
										}
										else
										{
											logicalIf = group.getIntfSecondaryLogicalIf(j);
										}
										return getIfIdFromPortSubid(portNum, logicalIf);
									}
									else if (node.isGwServer() && (group.getIntfIp(j) == intfIp))
									{
										// got a match.  return the interface number
										int portNum = group.getIntfSrvPortNum(j);
										int logicalIf = group.getIntfSvrLogicalIf(j);
										return getIfIdFromPortSubid(portNum, logicalIf);
									}
								}
							}
						}
					}
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Passes a null node type, so interface 0 always shows as the source label.
	 */
	public static String getDisplayFromInterface(int interfaceNum, NmsNode node)
	{
		return getDisplayFromInterface(interfaceNum, node, null);
	}

    public static String STATIC_ROUTE_SRC_NODE_STR = "Source";
    public static String STATIC_ROUTE_DST_NODE_STR = "Destination";

    
	/**
	 * Turns a packed interface id into display text. It tries the fixed radio ids, then the zero
	 * id, then added Ethernet shortcuts, then gateway configuration, and finally falls back to a
	 * generic port and interface form. For example, 196610 with no other match gives "Port: 3
	 * Interface: 2".
	 */
	public static String getDisplayFromInterface(int interfaceNum, NmsNode node, String nodeType)
	{
		if (interfaceNum == 327680) //(5 << 16)
		{
			return FIRST_RADIO_IF_STRING;
		}
		else if (interfaceNum == 393216) //(6 << 16)
		{
			return SECOND_RADIO_IF_STRING;
		}
		else if (interfaceNum == 851968) //(13 << 16)
		{
			return BONDED_RADIO_IF_STRING;
		}
		else if (interfaceNum == 0 && (nodeType == null || nodeType.equals(STATIC_ROUTE_SRC_NODE_STR)))
		{
			return STATIC_ROUTE_SRC_NODE_STR; 
		}
	
		else if (interfaceNum == 0 && nodeType.equals(STATIC_ROUTE_DST_NODE_STR))
		{
			return STATIC_ROUTE_DST_NODE_STR;
		}
		
		
		if (node == null)
		{
			int port = getPortFromIfId(interfaceNum);
			int logicalIf = getSubidFromIfId(interfaceNum);
			return "Port: " + port + " Interface: " + logicalIf;
		}

		NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
		ArrayList<EthernetShortcutConfig> shortcuts = nodeSysConfig.getEthernetShortcutConfig();
		// Shortcuts are checked before gateway configs, so an id that both produce is shown as the
		// shortcut.
		for (EthernetShortcutConfig shortcut : shortcuts)
		{
			if (shortcut.getAddFlag() == 1)
			{
				int port = shortcut.getPortNum();
				int logicalIf = shortcut.getLogicalIf();
				int combinedIfNum = getIfIdFromPortSubid(port, logicalIf);
				if (combinedIfNum == interfaceNum)
				{
					return SHORTCUT_IF_STRING + shortcut.getTunnelName();  
				}
			}
		}
		
		int prodId = nodeSysConfig.getOc().getTlvProdId();
		int tlvVersion = nodeSysConfig.getOc().getTlvVersion();
		
		// Legacy gateway groups are read for Taurus products and for product id 2 up to TLV
		// version 4; other products use the new gateway configs. For this node's own entries the
		// id is tested against both the primary and the secondary logical interface. On a server
		// it is also tested against each entry's server port and logical interface. Any match
		// shows the entry's interface IP.
		if (TaurusNodeSysConfig.isTaurusNode(prodId) || 
			(prodId == 2 && tlvVersion <= 4))
		{
			ArrayList<GatewayServerConfig> groups = nodeSysConfig.getGatewayServerConfig();
			
			for (byte i = 0; i < groups.size(); i++)
			{
				GatewayServerConfig group = groups.get(i);
				if (nodeSysConfig.isValidGatewayServer(i))
				{
					for (byte j = 0; j < group.getSize(); j++)
					{
						if (group.getIntfAddFlag(j) == 1)
						{
							if (group.getIntfNodeIp(j) == node.getNodeIp())
							{
								int port = group.getIntfPortNum(j);
								int logicalIf = group.getIntfPrimaryLogicalIf(j);
								int combinedIfNum = getIfIdFromPortSubid(port, logicalIf);
								if (combinedIfNum == interfaceNum)
								{
									return GWGROUP_IF_STRING + group.getGrpName() + GWGROUP_IF_DELIMITER_STRING + 
										RenratorIpAddress.getIpAddressString(group.getIntfIp(j));  
								}
								
								logicalIf = group.getIntfSecondaryLogicalIf(j);
								combinedIfNum = getIfIdFromPortSubid(port, logicalIf);
								if (combinedIfNum == interfaceNum)
								{
									return GWGROUP_IF_STRING + group.getGrpName() + GWGROUP_IF_DELIMITER_STRING + 
										RenratorIpAddress.getIpAddressString(group.getIntfIp(j));  
								}
							}
							else if (node.isGwServer())
							{
								int port = group.getIntfSrvPortNum(j);
								int logicalIf = group.getIntfSvrLogicalIf(j);
								int combinedIfNum = getIfIdFromPortSubid(port, logicalIf);
								if (combinedIfNum == interfaceNum)
								{
									return GWGROUP_IF_STRING + group.getGrpName() + GWGROUP_IF_DELIMITER_STRING + 
										RenratorIpAddress.getIpAddressString(group.getIntfIp(j));  
								}
							}
						}
					}
				}
			}
		}
		else
		{
			// Server text shows the group name with the node's own IP, and it matches only when
			// the id built from the server's role (1 for primary, 2 for secondary) equals
			// interfaceNum.
			if(node.isGwServer())//gwServer - may be mm, ms or ss
			{
				NewGatewayServerConfig newGwSvrCfg = nodeSysConfig.getNewGatewayServerConfig();
				if(newGwSvrCfg.isValidGatewayServer())
				{
					int portNum = newGwSvrCfg.getGwSrvPortNum();												
					int logicalIf = -1;
					if (newGwSvrCfg.isPrimaryGwServer())
					{
						logicalIf = 1; // XXX this is not scalable
					}
					else if (newGwSvrCfg.isSecondaryGwServer())
					{
						logicalIf = 2; //XXX this is not scalable
					}
					int combinedIfNum = getIfIdFromPortSubid(portNum, logicalIf);
					if (combinedIfNum == interfaceNum)
					{
						return GWGROUP_IF_STRING + newGwSvrCfg.getGroupName() + GWGROUP_IF_DELIMITER_STRING + 
							RenratorIpAddress.getIpAddressString(node.getNodeIp());
					}
				}	
			}
			else
			{
				// A node with a valid new interface config returns its group string without
				// comparing interfaceNum, so any id not caught above is shown as that gateway
				// interface.
				NewGatewayInterfaceConfig newGwIntfCfg = nodeSysConfig.getNewGatewayInterfaceConfig();
				if(newGwIntfCfg.isValidGatewayIntf())
				{

					int portNum = newGwIntfCfg.getIntfPortNum();	
					return GWGROUP_IF_STRING + newGwIntfCfg.getGroupName() + GWGROUP_IF_DELIMITER_STRING + 
						RenratorIpAddress.getIpAddressString(newGwIntfCfg.getIntfIp());
				}
			}
			
		}
		
		
		int port = getPortFromIfId(interfaceNum);
		int logicalIf = getSubidFromIfId(interfaceNum);
		return "Port: " + port + " Interface: " + logicalIf;
	}
	/**
	 * Decides whether startNode reaches its gateway over the primary logical interface by matching
	 * topology edges against its gateway config. Only edges of type 2, or of type 8 when the
	 * interoperability setting is 1, are examined. On older nodes, a local pif equal to an entry's
	 * primary id returns true and one equal to its secondary id returns false. On newer nodes only
	 * a gateway server can match, returning true when its role-based id equals the edge's. With no
	 * match it logs and returns false.
	 */
	private static boolean isConnectedToPrimary(NmsNode startNode)
	{
		NodeSysConfig nodeSysConfig = startNode.getNodeSysConfig();
		NodeSysDiagnostics nodeSysDiag = startNode.getNodeSysDiagnostics();
		Collection<TopoEdgeInfo> edgeCollection = 
			nodeSysDiag.getTopo().getEdges().values();
		for (TopoEdgeInfo tei : edgeCollection)
		{
			byte ifType = tei.getIfType();
			int ifId = tei.getLocalPif();
			
			if (ifType == 2 || 
				(startNode.getNodeSysConfig().getMc().getMmc().getInterOperability() == 1 
					&& ifType == 8))
			{
				if(!startNode.isGeminiNodeWithTlvVersion5AndMore() && !startNode.isLeoNode())//XXX this should come from the server
				{
					ArrayList<GatewayServerConfig> groups = nodeSysConfig.getGatewayServerConfig();
					for (byte i = 0; i < groups.size(); i++)
					{
						if (nodeSysConfig.isValidGatewayServer(i))
						{
							GatewayServerConfig group = nodeSysConfig.getGatewayServer(i);
							
							for (byte j = 0; j < group.getSize(); j++)
							{
								if (group.getIntfAddFlag(j) == 1)
								{
									if (group.getIntfNodeIp(j) == startNode.getNodeIp())
									{
										int portNum = group.getIntfPortNum(j);
										int primaryLogicalIf = group.getIntfPrimaryLogicalIf(j);
										
										if (getIfIdFromPortSubid(portNum, primaryLogicalIf) == ifId)
										{
											return true;
										}
										
										int secondaryLogicalIf = group.getIntfSecondaryLogicalIf(j);
										if (getIfIdFromPortSubid(portNum, secondaryLogicalIf) == ifId)
										{
											return false;
										}
									}
								}
							}
						}
					}					
				}
				else
				{//XXX this functionality can be simplified further
					if(startNode.isGwServer())//gwServer
					{			
						NewGatewayServerConfig newGwSvrCfg = nodeSysConfig.getNewGatewayServerConfig();
						if (newGwSvrCfg.isValidGatewayServer())
						{
							int portNum = newGwSvrCfg.getGwSrvPortNum();												
							int logicalIf = -1;
							if (newGwSvrCfg.isPrimaryGwServer())
							{
								logicalIf = 1; // XXX this is not scalable
							}
							else if (newGwSvrCfg.isSecondaryGwServer())
							{
								logicalIf = 2; //XXX this is not scalable
							}
							int combinedIfNum = getIfIdFromPortSubid(portNum, logicalIf);
							if(combinedIfNum == ifId)
								return true;
						}
					}
				}
			}
		}
		Debug.print("isConnectedToPrimary: no match found for " + startNode);
		return false;
		
	}
	
	/**
	 * Categories 1 and 2 have their own labels; 0 and any other value show as all incoming
	 * traffic.
	 */
	public static String getDisplayFromTrafficCategory(int category)
	{
		switch (category)
		{
			case 0:
				return "All Incoming Traffic";
			case 1:
				return "Input Port";
				
			case 2:
				return "VLAN Number";
				
			default:
				return "All Incoming Traffic";
		}
	}

	/**
	 * Combines the classification and its value into one label. For an input port with a source
	 * node, the value is cast to byte before the node's silk-screen index lookup, so values above
	 * 127 wrap negative; without a node the raw number is shown. The VLAN text has no space before
	 * the number, so VLAN 12 gives "VLAN Number12".
	 */
	public static String getDisplayFromTrafficClassification(int trafficClassification, int portOrVlan, NmsNode sourceNode)
	{
		String trafficClassificationString;
		
		// get combined string from traffic classification and port/vlan for display
		switch (trafficClassification)
		{
			case 0:
				trafficClassificationString = "All Incoming Traffic";
				break;
				
			case 1:
				// port
				if (sourceNode != null)
				{
					trafficClassificationString = "Input Port " + sourceNode.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx((byte)portOrVlan);
				}
				else
				{
					trafficClassificationString = "Input Port " + portOrVlan; 
				}
				break;
					
			case 2:
				trafficClassificationString = "VLAN Number" + portOrVlan;
				break;

			default:
				trafficClassificationString = "All Incoming Traffic";
		} 
		return trafficClassificationString;
	}
	
	/**
	 * Counts the configs on this node whose source is another node, meaning routes that pass
	 * through or end here. Unlike the route lookups above, it does not check the add flag.
	 */
	public static int getNumTransitRoutes(NmsNode nmsNode)
	{
		int routeCount = 0;
		ArrayList<StaticRouteCfg> staticRouteConfigArray = 
			nmsNode.getNodeSysConfig().getStaticRouteCfg();
		for (StaticRouteCfg staticRoute : staticRouteConfigArray)
		{
			// check if the source node is different than current node
			if (staticRoute.getSourceNodeIpAddr() != nmsNode.getNodeIp())
			{
				routeCount++;
			}
		}
		
		return routeCount;
	}
	
	/**
	 * Returns false only for the three radio ids and zero. Any other value counts as a gateway
	 * interface, including the -1 that the lookups above return on no match.
	 */
	public static boolean isGwInterfacePresent(int interfaceNum)
	{
		//there were three special interfaces shown, to the UI user- Radio 1, Radio 2, Bonded Radios
		//there is one more special based on the gw server/interface states in the UI - Source-Destination
		//the following code checks for the above four conditions
		//if all fails, then it indicates the presence of a gw interface intermediate in the route
		if (interfaceNum == 327680)//radio 1 = 5 << 16 = 327680
		{
			return false;
		}
		else if (interfaceNum == 393216) //radio 2 = 6 << 16 = 393216
		{
			return false;
		}
		else if (interfaceNum == 851968) //bonded_radios =13 << 16 = 851968
		{
			return false;
		}
		else if (interfaceNum == 0)// STATIC_ROUTE_SRC_NODE_STR 
		{
			return false;
		}
		else if (interfaceNum == 0)// STATIC_ROUTE_DST_NODE_STR
		{
			return false;
		}
		
		return true;
	}
}
