/*
 * Removes a node's stored configuration rows from the database, with one static method per config
 * type that deletes by the node's integer IP address and, for some types, by a further key. Each
 * method locks the config object it receives; that object otherwise supplies keys such as ifIndex,
 * grpId or routeId, plus the interface count for gateway groups. No chgStatus is consulted, so
 * every call issues its statements. Several types also have a narrower variant that removes one
 * interface, route or tunnel. Deleting rows that do not exist affects zero rows and is not an
 * error, while a failing statement is logged and rethrown as NmsException.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.NodeEthernetConfig;
import com.renrator.nms.tlv.NodeMiscConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Has no instance state; every method is static and acts only on its arguments.
 */
public class NmsNodeDeleteOperations  implements Serializable{
	/**
	 * Removes every NodeEthernetConfig row of the node in one statement; the config's fields are
	 * not read, it only serves as the lock.
	 */
	public static void deleteFromDb( NodeEthernetConfig nodeEthernetConfig, Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized (nodeEthernetConfig) {         
			try {
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from NodeEthernetConfig where nodeIpAddr = ?");
						stat.setInt(1, nodeIpAddr);
						
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Whole-node delete: the config object is only the lock, and its fields play no part in which
	 * rows go.
	 */
	public static void deleteFromDb( NodeMiscConfig nodeMiscConfig, Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized (nodeMiscConfig) {         
			try {
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from NodeMiscConfig where nodeIpAddr = ?");
						stat.setInt(1, nodeIpAddr);
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	

	public static void deleteFromDb( InterfaceManagerConfig interfaceManagerConfig, Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized (interfaceManagerConfig) {         
			try {
						// Only the row of this config's interface is removed, so other interfaces
						// of the same node keep their rows.
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from InterfaceManagerConfig where nodeIpAddr = ? and ifIndex = ?");
						stat.setInt(1, nodeIpAddr);
						stat.setShort(2, (short) interfaceManagerConfig.getIfIndex());
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	public static void deleteFromDb( VlanConfig vlanConfig, Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized (vlanConfig) {         
			try {
						// Matches node and this config's ifIndex, leaving the VLAN rows of other
						// interfaces in place.
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from VlanConfig where nodeIpAddr = ? and ifIndex = ?");
						stat.setInt(1, nodeIpAddr);
						stat.setShort(2, (short) vlanConfig.getIfIndex());
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	
	public static void deleteFromDb( VlanTrunk vlanTrunk, Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized (vlanTrunk) {         
			try {
						// As with VlanConfig, only the trunk row of the config's own interface is
						// deleted.
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from VlanTrunk where nodeIpAddr = ? and ifIndex = ?");
						stat.setInt(1, nodeIpAddr);
						stat.setShort(2, (short) vlanTrunk.getIfIndex());
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Whole-node variant that removes the bounds of every interface; the overload with an ifIndex
	 * argument removes one.
	 */
	public static void deleteFromDb( RegionSpecificRadioBounds regionSpecificRadioBounds, Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized (regionSpecificRadioBounds) {         
			try {
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from RegionSpecificRadioBounds where nodeIpAddr = ?");
						stat.setInt(1, nodeIpAddr);
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * The ifIndex comes from the caller, not from the config, so the config instance here only
	 * picks the overload and provides the lock.
	 */
	public static void deleteFromDb( RegionSpecificRadioBounds regionSpecificRadioBounds, Connection connection, int nodeIpAddr, short ifIndex)
	 throws NmsException {
		synchronized (regionSpecificRadioBounds) {         
			try {
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from RegionSpecificRadioBounds where nodeIpAddr = ? and ifIndex = ?");
						stat.setInt(1, nodeIpAddr);
						stat.setShort(2, ifIndex);
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Removes every NodeSpecificRadioConfig row of the node; no per-interface variant exists in
	 * this class for this type.
	 */
	public static void deleteFromDb( NodeSpecificRadioConfig nodeSpecificRadioConfig, Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized (nodeSpecificRadioConfig) {         
			try {
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from NodeSpecificRadioConfig where nodeIpAddr = ?");
						stat.setInt(1, nodeIpAddr);
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Whole-node variant; the overload taking an ifIndex narrows the delete to one interface.
	 */
	public static void deleteFromDb( NodeSpecificRadioConfig2 nodeSpecificRadioConfig2, Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized (nodeSpecificRadioConfig2) {         
			try {
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from NodeSpecificRadioConfig2 where nodeIpAddr = ?");
						stat.setInt(1, nodeIpAddr);
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Like the RegionSpecificRadioBounds variant, the interface key is a caller argument and the
	 * config only provides the lock.
	 */
	public static void deleteFromDb( NodeSpecificRadioConfig2 nodeSpecificRadioConfig2, Connection connection, int nodeIpAddr, short ifIndex)
	 throws NmsException {
		synchronized (nodeSpecificRadioConfig2) {         
			try {
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from NodeSpecificRadioConfig2 where nodeIpAddr = ? and ifIndex = ?");
						stat.setInt(1, nodeIpAddr);
						stat.setShort(2, ifIndex);
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Deletes the group's interface rows before the group row. Each of the sixteen calls,
	 * interface ids 0 to 15, deletes one GatewayInterfaceConfig row and then rewrites the group's
	 * numIntf, so a full delete issues 16 deletes, 16 updates and a final delete of the
	 * GatewayServerConfig row.
	 */
	public static void deleteFromDb( GatewayServerConfig gatewayServerConfig, Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized (gatewayServerConfig) {         
			try {
				// remove every interface of the group (16 per group)
				for(byte i = 0; i < 16; i++){
						// The nested method synchronizes on the same object again, which works
						// because Java monitors are reentrant.
						deleteFromDbOneInterface(gatewayServerConfig, connection,nodeIpAddr,i);
				}		
				// The group row is removed last; interface ids that had no row deleted nothing in
				// the loop.
				java.sql.PreparedStatement stat = connection.prepareStatement("delete from GatewayServerConfig where nodeIpAddr = ? and grpId = ?");
						stat.setInt(1, nodeIpAddr);
						stat.setShort(2, (short) gatewayServerConfig.getGrpId());
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Removes one interface row by node, grpId and intfId, then writes the config's getNumIntf()
	 * into the group row. That count is taken from the object as it stands at call time, not
	 * recomputed from the rows that remain.
	 */
	public static void  deleteFromDbOneInterface( GatewayServerConfig gatewayServerConfig, Connection connection, int nodeIpAddr, byte intfId)
	 throws NmsException {
		synchronized (gatewayServerConfig) {  
			
			try {
				java.sql.PreparedStatement stat1 = connection.prepareStatement("delete from GatewayInterfaceConfig where nodeIpAddr = ? and grpId = ? and intfId = ?");
						stat1.setInt(1, nodeIpAddr);
						stat1.setShort(2, (short) gatewayServerConfig.getGrpId());
						// The byte id is widened to short, so its value stays within -128 to 127.
						stat1.setShort(3, (short) intfId);
						stat1.executeUpdate();
						stat1.close();
						
						java.sql.PreparedStatement stat = connection.prepareStatement("update GatewayServerConfig set numIntf = ? where nodeIpAddr = ? and grpId = ?");
						stat.setShort(1, (short) gatewayServerConfig.getNumIntf());
						stat.setInt(2, nodeIpAddr);
						stat.setShort(3, (short) gatewayServerConfig.getGrpId());
						stat.executeUpdate();
						stat.close();
			
				return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	public static void deleteFromDb( GatewayControllerConfig gatewayControllerConfig, Connection connection, int nodeIpAddr ) throws NmsException {
		synchronized (gatewayControllerConfig) {         
			try {
						// Clears all controller rows of the node; the GwControllerConfig table
						// name differs from the class name.
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from GwControllerConfig where nodeIpAddr = ?");
						stat.setInt(1, nodeIpAddr);
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				// Errors here are logged through NmsLogManager at severe level instead of Debug
				// before the same NmsException wrap.
				NmsLogManager.getLogger().severe(e);
				throw new NmsException(e.getMessage(), e);

			}
		}
	}
	
	/**
	 * Removes only the shortcut whose tunnel name matches; other shortcuts of the node remain.
	 */
	public static void deleteFromDbOneEthSc( EthernetShortcutConfig ethernetShortcutConfig, Connection connection, int nodeIpAddr, String tunnelName)
	 throws NmsException {
		synchronized (ethernetShortcutConfig) {         
			try {
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from EthernetShortcutConfig where nodeIpAddr = ? and tunnelName = ?");
						stat.setInt(1, nodeIpAddr);
						stat.setString(2, tunnelName);
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Whole-node variant that removes every Ethernet shortcut of the node, whatever its tunnel
	 * name.
	 */
	public static void deleteFromDb( EthernetShortcutConfig ethernetShortcutConfig, Connection connection, int nodeIpAddr) throws NmsException {
		synchronized (ethernetShortcutConfig) {         
			try {
				java.sql.PreparedStatement stat = connection.prepareStatement("delete from EthernetShortcutConfig where nodeIpAddr = ?");
						stat.setInt(1, nodeIpAddr);
						stat.executeUpdate();
						stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	/**
	 * Removes a route in two steps, its StaticRouteNodeCfg rows and then its StaticRouteCfg rows,
	 * both matched by node and routeId. No transaction is managed here, so whether a failure in
	 * the second statement leaves the first applied depends on the caller's commit mode.
	 */
	public static void deleteFromDb( StaticRouteCfg  staticRouteCfg , Connection connection, int nodeIpAddr)
	 throws NmsException {
		synchronized ( staticRouteCfg) {         
			try {
						java.sql.PreparedStatement stat = connection.prepareStatement("delete from StaticRouteNodeCfg where nodeIpAddr = ? and routeId = ?");
						stat.setInt(1, nodeIpAddr);
						// getRouteId is bound without a cast, so it already returns a
						// short-compatible value.
						stat.setShort(2, staticRouteCfg.getRouteId());
						stat.executeUpdate();
						stat.close();
						
						java.sql.PreparedStatement stat1 = connection.prepareStatement("delete from StaticRouteCfg where nodeIpAddr = ? and routeId = ?");
						stat1.setInt(1, nodeIpAddr);
						stat1.setShort(2, staticRouteCfg.getRouteId());
						stat1.executeUpdate();
						stat1.close();
						
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Adds sourceNodeIp to both deletes, so rows of other sources under the same routeId stay in
	 * place.
	 */
	public static void deleteFromDbOneRoute( StaticRouteCfg  staticRouteCfg , Connection connection, int nodeIpAddr, int sourceNodeIp )
			throws NmsException {
				synchronized ( staticRouteCfg) {         
					try {
								java.sql.PreparedStatement stat = connection.prepareStatement("delete from StaticRouteNodeCfg where nodeIpAddr = ? and routeId = ? and sourceNodeIp = ?");
								stat.setInt(1, nodeIpAddr);
								stat.setShort(2, staticRouteCfg.getRouteId());
								stat.setInt(3, sourceNodeIp);
								stat.executeUpdate();
								stat.close();
								
								java.sql.PreparedStatement stat1 = connection.prepareStatement("delete from StaticRouteCfg where nodeIpAddr = ? and routeId = ? and sourceNodeIp = ?");
								stat1.setInt(1, nodeIpAddr);
								stat1.setShort(2, staticRouteCfg.getRouteId());
								stat1.setInt(3, sourceNodeIp);
								stat1.executeUpdate();
								stat1.close();
								
								return; 			
					} catch (Exception e) {
						Debug.error(e);
						throw new NmsException(e.getMessage(), e);
					}
				}
			}

	/**
	 * Deletes all linear group rows of the node and then its LinearGwiIpAddrList rows, both by
	 * node alone.
	 */
	public static void deleteFromDb( LinearGroupConfig linearGroupConfig, Connection connection, int nodeIpAddr) throws NmsException {
		synchronized (linearGroupConfig) {         
			try {
				java.sql.PreparedStatement stat = connection.prepareStatement("delete from LinearGroupConfig where nodeIpAddr = ?");
						stat.setInt(1, nodeIpAddr);
						stat.executeUpdate();
						stat.close();
						
						java.sql.PreparedStatement stat1 = connection.prepareStatement("delete from LinearGwiIpAddrList where nodeIpAddr = ?");
						stat1.setInt(1, nodeIpAddr);
						stat1.executeUpdate();
						stat1.close();
						
						return; 			
			} catch (Exception e) {
				// Logged through NmsLogManager at severe level rather than Debug, then wrapped
				// like the others.
				NmsLogManager.getLogger().severe(e);
				throw new NmsException(e.getMessage(), e);

			}
		}
	}

	/**
	 * Removes every link elimination row of the node; the config object only provides the lock.
	 */
	public static void deleteFromDb( LinkEliminationConfig linkEliminationConfig, Connection connection, int nodeIpAddr) throws NmsException {
		synchronized (linkEliminationConfig) {         
			try {
					java.sql.PreparedStatement stat = connection.prepareStatement("delete from LinkEiliminationConfig where nodeIpAddr = ?");
					stat.setInt(1, nodeIpAddr);
					stat.executeUpdate();
					stat.close();
						return; 			
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
}
