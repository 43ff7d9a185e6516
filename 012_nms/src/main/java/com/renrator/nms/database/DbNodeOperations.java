/*
 * Static synchronized helpers move one node's configuration and diagnostics between the database
 * and the in-memory NodeSysConfig and NodeSysDiagnostics objects, keyed by the node's integer IP
 * address. The two delete methods batch per-table deletes on a connection the caller supplies. The
 * load method hands each config object's own queryDb a row or interface index. It rebuilds
 * list-valued sections by counting rows first and then querying each row by position. The last two
 * methods open and end their own transaction through DbConnectionMgr and do nothing when its
 * use-db flag is off; every method serializes on the class lock.
 */
package com.renrator.nms.database;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApCollectionMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApDbUtil;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.VirtualMeshConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * This class contains the static methods to load/delete node configuration and diagnostics
 * from the database.
 */
public class DbNodeOperations {
	
	/**
	 * Removes every configuration row of the node from each listed table in one JDBC batch.
	 * SQLException and BatchUpdateException stop at the log, so the caller gets no signal that
	 * rows may remain.
	 */
	public static synchronized void deleteNodeConfigurationFromDb(
			Connection connection, int ipAddress) throws NmsException {
		Statement stmt = null; 
		try {
			stmt = connection.createStatement();  
			stmt.addBatch("delete from EncryptionObject where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from InterfaceManagerConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from MacFilterConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from MeshwideMiscConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from MeshwideVlanConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from NmsIpAddressConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from NodeEthernetConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from NodeMiscConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from RadioConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from NodeSpecificRadioConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from NodeSpecificRadioConfig2 where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from UserManagement where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from VlanConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from VlanTrunk where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from RegionSpecificRadioBounds where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from EthernetShortcutConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from MulticastConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from BridgeGroupInterface where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from BridgeGroupConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from GatewayInterfaceConfig where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from GatewayServerConfig where nodeIpAddr = " + ipAddress);
			// This table names its node column nodeIpAddress rather than nodeIpAddr like the
			// others.
			stmt.addBatch("delete from AccessPointConfig where nodeIpAddress =" + ipAddress);
			stmt.addBatch("delete from StaticRouteNodeCfg where nodeIpAddr =" + ipAddress);
			stmt.addBatch("delete from StaticRouteCfg where nodeIpAddr =" + ipAddress);
			stmt.addBatch("delete from RadioConfig2 where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from GwControllerConfig where nodeIpAddr =" + ipAddress);
			stmt.addBatch("delete from LinearGroupConfig where nodeIpAddr =" + ipAddress);
			stmt.addBatch("delete from LinearGwiIpAddrList where nodeIpAddr =" + ipAddress);
			stmt.addBatch("delete from VirtualMeshConfig where nodeIpAddr =" + ipAddress);
			stmt.addBatch("delete from GeminiVlanConfig where nodeIpAddr =" + ipAddress);
			stmt.addBatch("delete from GeminiVlanInfo where nodeIpAddr =" + ipAddress);
			
			// All queued deletes go to the driver together; whether deletes that already ran
			// survive a later failure depends on the connection's commit mode, which the caller
			// sets.
			stmt.executeBatch();
			stmt.close(); 
		} catch (BatchUpdateException be) {
			// SQL failures are only logged, not rethrown
			SQLException ex = be;
			// A batch can report several driver errors chained through getNextException, so the
			// whole chain is walked to log each one, not just the first.
			while(ex != null) {
				Debug.error(ex);
				ex = ex.getNextException();
			}
		} catch (SQLException e) {
			// SQL failures are only logged, not rethrown
			SQLException ex = e;
			while(ex != null) {
				Debug.error(ex);
				ex = ex.getNextException();
			}
		} catch (Exception e) {
			// Only non-SQL exceptions reach this branch; they are logged and then wrapped so the
			// caller sees them as NmsException.
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Same batch and error handling as the configuration delete, but it covers the performance and
	 * fault-event tables of the node.
	 */
	public static synchronized void deleteNodeDiagnosticsFromDb(
			Connection connection, int ipAddress) throws NmsException {
		Statement stmt = null; 
		try {
			stmt = connection.createStatement();  
			stmt.addBatch("delete from RadioPerf where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from PortPerformance where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from NodeToNodePerformance where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from FtEvents where nodeIpAddr = " + ipAddress);
			stmt.addBatch("delete from StaticRoutePerf where nodeIpAddr = " + ipAddress);
			
			stmt.executeBatch();
			stmt.close(); 
		} catch (BatchUpdateException be) {
			// SQL failures are only logged, not rethrown
			SQLException ex = be;
			while(ex != null) {
				Debug.error(ex);
				ex = ex.getNextException();
			}
		} catch (SQLException e) {
			// SQL failures are only logged, not rethrown
			SQLException ex = e;
			while(ex != null) {
				Debug.error(ex);
				ex = ex.getNextException();
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Either argument may be null, and that half is then skipped. Each section queries itself with
	 * the node IP and a row selector, where 0 is used for single-row tables. Any exception becomes
	 * NmsException, and sections loaded before the failure keep their new values.
	 */
	public static synchronized void loadNodeInfoFromDb(Connection connection, 
					NodeSysConfig nodeSysConfig, NodeSysDiagnostics nodeSysDiags) throws NmsException {
		try {
			if (nodeSysConfig != null) {
				int ipAddress = nodeSysConfig.getMyIpAddress();
				nodeSysConfig.getNce().queryDb(connection, ipAddress, 0);  
				nodeSysConfig.getNmc().queryDb(connection, ipAddress, 0);  
				nodeSysConfig.getNsrc().queryDb(connection, ipAddress, 0);
				for (int i = 0; i < nodeSysConfig.getNodeSpecificRadioConfig2().length; ++i) {
					// The array position is a radio number, and getRadioIfIndexGivenRadioNum turns
					// it into the interface index used as the row key.
					nodeSysConfig.getNodeSpecificRadioConfig2()[i].queryDb(connection, ipAddress, NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
				}
				for (int i = 0; i < 4; ++i) {
					// Interface-manager rows are numbered from 1, so i = 0 loads row 1 and i = 3
					// loads row 4.
					nodeSysConfig.getIm()[i].queryDb(connection, ipAddress, 1 + i);
				}
				// Taurus products also load four VLAN configs from rows 1 to 4 and two VLAN trunks
				// from rows 0 and 1.
				if (TaurusNodeSysConfig.isTaurusNode(nodeSysConfig.getOc().getTlvProdId())) {
					for (int i = 0; i < 4; ++i) {
						nodeSysConfig.getVc()[i].queryDb(connection, ipAddress, 1 + i);
					}
					for (int i = 0; i < 2; ++i) {
						nodeSysConfig.getVt()[i].queryDb(connection, ipAddress, i);
					}
				}
				// Gemini products are cast to GeminiNodeSysConfig. Each VLAN info list is cleared
				// before its requery so that a reload does not append to old entries, and four
				// trunks from rows 0 to 3 are loaded.
				if (GeminiNodeSysConfig.isGeminiNode(nodeSysConfig.getOc().getTlvProdId())) {
					for (int i = 0; i < 4; ++i) {
						((GeminiNodeSysConfig) nodeSysConfig).getVlanConfig()[i].getVlanInfoList().clear();
						((GeminiNodeSysConfig) nodeSysConfig).getVlanConfig()[i].queryDb(connection, ipAddress, i + 1);
					}
					for (int i = 0; i < 4; ++i) {
						nodeSysConfig.getVt()[i].queryDb(connection, ipAddress, i);
					}
				}
				for (int i = 0; i < nodeSysConfig.getBr().length; ++i) {
					nodeSysConfig.getBr()[i].queryDb(connection, ipAddress, NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
				}
				// Mesh-wide sections hold one row per node and are all queried with row 0.
				nodeSysConfig.getMc().getMmc().queryDb(connection, ipAddress, 0);
				nodeSysConfig.getMc().getMvc().queryDb(connection, ipAddress, 0);
				nodeSysConfig.getMc().getUm().queryDb(connection, ipAddress, 0);
				nodeSysConfig.getMc().getNum().queryDb(connection, ipAddress, 0);
				nodeSysConfig.getMc().getNia().queryDb(connection, ipAddress, 0);
				nodeSysConfig.getMc().getNrc().queryDb(connection, ipAddress, 0);  
				nodeSysConfig.getMc().getNodeRadioConfig2().queryDb(connection, ipAddress, 0);  
				nodeSysConfig.getMc().getEo().queryDb(connection, ipAddress, 0);  
				nodeSysConfig.getGatewayControllerConfig().queryDb(connection, ipAddress, 0);
				nodeSysConfig.getLinearGrpConfig().queryDb(connection, ipAddress, 0);	
				//config the ap mapping to nodeSysConfig
				ArrayList<ThirdPartyApConfig> apList = ThirdPartyApDbUtil.queryApsPerNodeInDb(connection, ipAddress); 
				((ArrayList) nodeSysConfig.get3rdPartyApConfig()).clear();
				// Reconciles the node's APs from the database with the shared collection, whose
				// lookup key is the AP IP as a decimal string. An AP that is not yet known goes
				// into both. A known AP is kept only when this node is the standby gateway server
				// or already owns it. Any other AP is dropped, with a warning logged and broadcast
				// to all RMI clients.
				for (int i = 0; i< apList.size(); i++){
					if(!ThirdPartyApCollectionMgr.getInstance().containsAp(apList.get(i).getIpAddress())) {
						((ArrayList) nodeSysConfig.get3rdPartyApConfig()).add(apList.get(i));
						// AP not known yet: also add it to the shared collection
						ThirdPartyApCollectionMgr.getInstance().addAp(apList.get(i));
					} else if(ThirdPartyApCollectionMgr.
							getInstance().containsAp(apList.get(i).getIpAddress()) &&
							(NmsNode.isStandbyGwServerIp(nodeSysConfig.getMyIpAddress()) || 
							ThirdPartyApCollectionMgr.getInstance().get(
									Integer.toString(apList.get(i).getIpAddress())).getNodeIpAddress() == 
									nodeSysConfig.getMyIpAddress()) ){
						((ArrayList) nodeSysConfig.get3rdPartyApConfig()).add(apList.get(i));
					} else {
						// The same text is logged and also carried in the fault's NmsResult, so
						// clients see the message that was logged.
						String msg = "Ignoring manual configured AP " + apList.get(i).getName() +
							" for node " + nodeSysConfig.getNmc().getDispName() +
								"\nsince there is a similar auto-discovered AP elsewhere";
						NmsLogManager.getLogger().warning(msg);
						NmsFaultOrConfigChange fault = new NmsFaultOrConfigChange();
						NmsResult res = new NmsResult();
						res.setReturnMessage(msg);
						fault.setType(35);
						fault.setResponse(res);
						NmsRmiUtil.getNmsRmiServerObject().publishToAllClients(fault);
					} 
				}
				// The throwaway object only counts the group rows and reads their ids into an
				// array of that size. For each id, getGatewayServer returns the node's own group
				// object, which is filled in place. Its interface ids are then read into an array
				// sized by getNumIntf. Interfaces are loaded only when the queried group id is not
				// -1.
				if (nodeSysConfig.getGatewayServerConfig() != null) {
					GatewayServerConfig gatewayServerConfig = new GatewayServerConfig();
					int numRows = gatewayServerConfig.queryDbForNumRows(connection, ipAddress);
					byte[] intGrpIds = new byte[numRows];
					gatewayServerConfig.queryDbForGrpId(connection, ipAddress, intGrpIds);
					for (int i = 0; i < numRows; i++) {
						GatewayServerConfig newgatewayServerConfig = nodeSysConfig.getGatewayServer(intGrpIds[i]);
						newgatewayServerConfig.queryDb(connection, ipAddress, intGrpIds[i]);
						byte [] intfIds = new byte[newgatewayServerConfig.getNumIntf()];
						newgatewayServerConfig.queryDbForIntfId(connection, ipAddress, intfIds);
						if(newgatewayServerConfig.getGrpId() !=-1){
							for(int l=0; l< newgatewayServerConfig.getNumIntf(); l++)
								newgatewayServerConfig.queryDbOneInterface(connection, ipAddress, intfIds[l], nodeSysConfig);
						}
					}
				}
				// Bridge groups follow the same count, ids, group and interfaces sequence as
				// gateway groups, but their per-interface query takes no nodeSysConfig.
				if (nodeSysConfig.getMc().getBridgeGroupConfig() != null) {
					BridgeGroupConfig bridgeGroupConfig = new BridgeGroupConfig();
					int numRows = bridgeGroupConfig.queryDbForNumRows(connection, ipAddress);
					byte [] intGrpIds = new byte[numRows];
					bridgeGroupConfig.queryDbForGrpId(connection, ipAddress, intGrpIds);
					for (int i = 0; i < numRows; i++) {
						BridgeGroupConfig newbridgeGroupConfig = nodeSysConfig.getMc().getBridgeGroup(
								intGrpIds[i]);
						newbridgeGroupConfig.queryDb(connection, ipAddress, intGrpIds[i]);
						byte [] intfIds = new byte[newbridgeGroupConfig.getNumIntf()];
						newbridgeGroupConfig.queryDbForIntfId(connection, ipAddress, intfIds);
						if(newbridgeGroupConfig.getGrpId()!=-1){
							for(int m = 0; m < newbridgeGroupConfig.getNumIntf(); m++)
								newbridgeGroupConfig.queryDbOneInterface(connection, ipAddress, intfIds[m]);
						}
					}
				}				
				// List sections are cleared and rebuilt with one new object per row position, so
				// three matching rows give queryDb calls for rows 0, 1 and 2. Multicast, virtual
				// mesh and Ethernet shortcut entries below use the same pattern.
				MacFilterConfig mfc = new MacFilterConfig();
				int numRows = mfc.queryDbForNumRows(connection, ipAddress);
				nodeSysConfig.getMc().getMacFilterConfig().clear();
				for (int i = 0; i < numRows; i++) {
					MacFilterConfig newMacFilterConfig = new MacFilterConfig();
					newMacFilterConfig.queryDb(connection, ipAddress, i);
					nodeSysConfig.getMc().getMacFilterConfig().add(newMacFilterConfig);
				}

				MulticastConfig mcc = new MulticastConfig();
				numRows = mcc.queryDbForNumRows(connection, ipAddress);
				nodeSysConfig.getMc().getMulticastConfig().clear();
				for (int i = 0; i < numRows; i++) {
					MulticastConfig newMulticastConfig = new MulticastConfig();
					newMulticastConfig.queryDb(connection, ipAddress, i);
					nodeSysConfig.getMc().getMulticastConfig().add(newMulticastConfig);
				}
				
				VirtualMeshConfig vmcc = new VirtualMeshConfig();
				numRows = vmcc.queryDbForNumRows(connection, ipAddress);
				nodeSysConfig.getMc().getVirtualMeshConfig().clear();
				for (int i = 0; i < numRows; i++) {
					VirtualMeshConfig newVirtualMeshConfig = new VirtualMeshConfig();
					newVirtualMeshConfig.queryDb(connection, ipAddress, i);
					nodeSysConfig.getMc().getVirtualMeshConfig().add(newVirtualMeshConfig);
				}
				
				EthernetShortcutConfig escc = new EthernetShortcutConfig();
				numRows = escc.queryDbForNumRows(connection, ipAddress);
				nodeSysConfig.getEthernetShortcutConfig().clear();
				// A shortcut with a logical interface above 0 also marks that interface on its
				// port with flag 1; an interface of 0 or less leaves the port mapping untouched.
				for(int i = 0; i< numRows; i++){
					EthernetShortcutConfig newEthernetShortcutConfig = new EthernetShortcutConfig();
					newEthernetShortcutConfig.queryDb(connection, ipAddress, i);
					nodeSysConfig.getEthernetShortcutConfig().add(newEthernetShortcutConfig);
					// Mark the logical interface of the port as used
					if(newEthernetShortcutConfig.getLogicalIf() > 0) 
						nodeSysConfig.setLogicalInterfaceNoPerPort(newEthernetShortcutConfig.getPortNum(),
								newEthernetShortcutConfig.getLogicalIf(), (byte)1); // 1 for ecs
				}
				
				// Skipped when the node has no static route list. Source IPs and their types come
				// back as parallel arrays sized to the row count. For each pair, a new
				// StaticRouteCfg loads its routes first and then its route nodes, so two rows
				// yield two route objects.
				if(nodeSysConfig.getStaticRouteCfg()!=null){		
					nodeSysConfig.getStaticRouteCfg().clear();
					StaticRouteCfg staticRouteCfg= new StaticRouteCfg();
					// Get all source IPs for the given node, one route object per row
					numRows = staticRouteCfg.queryDbForNumRows(connection, ipAddress);
					int[] sourceIp2Route = new int[numRows];
					short[] srcIpType2Route = new short[numRows];
					staticRouteCfg.queryDbForSourceIp(connection, ipAddress, sourceIp2Route, srcIpType2Route);
					// Now populate the paths.
					for (int j=0;j<numRows;j++) {
						StaticRouteCfg newRouteCfg = new StaticRouteCfg();
						// First part is to populate route entries.
						newRouteCfg.queryDbRoutes(connection, ipAddress, sourceIp2Route[j], srcIpType2Route[j]);
						newRouteCfg.queryDbRouteNodes(connection, ipAddress, sourceIp2Route[j], srcIpType2Route[j]);
						nodeSysConfig.getStaticRouteCfg().add(newRouteCfg);	
					}
				}
			}
			// Only the first radio-performance and node-to-node entries (index 0) are loaded,
			// while port performance uses rows 0 to 3.
			if (nodeSysDiags != null) {
				int ipAddress = nodeSysDiags.getMyIpAddress();
				nodeSysDiags.getRp()[0].queryDb(connection, ipAddress, 0);
				for (int i = 0; i < 4; ++i)
					nodeSysDiags.getPp()[i].queryDb(connection, ipAddress, i);
				nodeSysDiags.getNnp()[0].queryDb(connection, ipAddress, 0);
			}
		}
		catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Returns 0 when the database is disabled or no row matches. If several rows match, the loop
	 * keeps the last one read.
	 */
	public static synchronized long getLastSetConfigTimeFromDb(int ipAddr) throws NmsException {
		long lastSetConfigTime = 0;
		if (DbConnectionMgr.isUseDbFlag()) {
			try {
				// Unlike the delete and load methods, this one opens its own connection and
				// transaction instead of using one the caller passes in.
				Connection conn = DbConnectionMgr.beginDbTransaction();
				PreparedStatement pstmt = conn.prepareStatement("Select lastSetConfigTime from NodeMiscConfig WHERE nodeIpAddr = " + ipAddr, 
						ResultSet.TYPE_SCROLL_INSENSITIVE, 
                        ResultSet.CONCUR_READ_ONLY);

				ResultSet resultSet = pstmt.executeQuery();
				while (resultSet.next()) {
					lastSetConfigTime = resultSet.getLong(1);
				}
				resultSet.close();
				pstmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		} 
		return lastSetConfigTime;
	}
	
	/**
	 * Appends one fault event for the mesh inside its own transaction. The parameters bind in the
	 * column order of the insert, and the description comes from getDescription(true). Nothing is
	 * written when the database is disabled.
	 */
	public static synchronized void insertIntoFtEvents(int meshId, NmsFaultStruct nfs) throws NmsException {
		if (DbConnectionMgr.isUseDbFlag()) {
			try {
				Connection connection = DbConnectionMgr.beginDbTransaction();
				PreparedStatement pstmt = connection.prepareStatement("insert into FtEvents (meshId, nodeIpAddr, severity, date, faultType, description) " + "values (?, ?, ?, ?, ?, ?)");
				pstmt.setInt(1, meshId);
				pstmt.setInt(2, nfs.getIpAddr());
				pstmt.setInt(3, nfs.getSeverity());
				pstmt.setLong(4, nfs.getDate());
				pstmt.setInt(5, nfs.getTypeOfFault());
				pstmt.setString(6, nfs.getDescription(true));
				pstmt.executeUpdate();
				pstmt.close();
				DbConnectionMgr.endDbTransaction(connection, 1);
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		} 
	}
}
