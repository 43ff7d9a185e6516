/*
 * Deletes, loads and timestamps per-node records in the NMS database. The two delete methods and
 * the loader work on a Connection the caller supplies and neither commit nor close it. The
 * timestamp and fault-event methods open their own transaction through DbConnectionMgr and skip
 * the database when its use-db flag is off. Loading fills a NodeSysConfig and a NodeSysDiagnostics
 * in place, picks which tables to read from the node's product id, and registers third-party APs
 * with the shared ThirdPartyApCollectionMgr. Every method is static synchronized, so calls from
 * any thread run one at a time on the class lock.
 */
package com.renrator.nms.database;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApCollectionMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApDbUtil;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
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
 * Has only static methods and keeps no instance state.
 */
public class DbNodeOperations
{
	/**
	 * Removes every configuration row keyed by this node's integer IP address, one DELETE per
	 * table, all sent in a single batch on the caller's connection. Once the batch starts, the
	 * connection's transaction settings decide whether earlier deletes survive a later failure.
	 */
	public static synchronized void deleteNodeConfigurationFromDb(Connection conn, int ipAddr) throws NmsException
	{	
		try
		{
			// The statement is built from the caller's connection, so commit and close of that
			// connection stay with the caller.
			Statement stmt = conn.createStatement();
			
			stmt.addBatch("delete from EncryptionObject where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from InterfaceManagerConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from MacFilterConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from MeshwideMiscConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from MeshwideVlanConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from NmsIpAddressConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from NodeEthernetConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from NodeMiscConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from RadioConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from NodeSpecificRadioConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from NodeSpecificRadioConfig2 where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from UserManagement where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from VlanConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from VlanTrunk where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from RegionSpecificRadioBounds where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from EthernetShortcutConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from MulticastConfig where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from BridgeGroupInterface where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from BridgeGroupConfig where nodeIpAddr = "+ipAddr);
      stmt.addBatch("delete from GatewayInterfaceConfig where nodeIpAddr = "+ipAddr);
      stmt.addBatch("delete from GatewayServerConfig where nodeIpAddr = "+ipAddr);
      
      // This table keys the node by a column named nodeIpAddress, not nodeIpAddr like the others,
      // so a renamed column must be matched here.
      stmt.addBatch("delete from AccessPointConfig where nodeIpAddress ="+ipAddr);
      
			stmt.addBatch("delete from StaticRouteNodeCfg where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from StaticRouteCfg where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from RadioConfig2 where nodeIpAddr = "+ipAddr);
      stmt.addBatch("delete from GwControllerConfig where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from LinearGroupConfig where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from LinearGwiIpAddrList where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from LinearMobilityConfig where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from VirtualMeshConfig where nodeIpAddr ="+ipAddr);

      stmt.addBatch("delete from GeminiVlanConfig where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from GeminiVlanInfo where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from GeminiMiscConfig where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from NewGatewaySrvInterface where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from NewGatewayServerConfig where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from NewGatewayInterfaceConfig where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from LeoMiscConfig where nodeIpAddr ="+ipAddr);
      stmt.addBatch("delete from HybridTrunk where nodeIpAddr = "+ipAddr);
      stmt.addBatch("delete from RedundancyConfig where nodeIpAddr = "+ipAddr);
      stmt.addBatch("delete from VlanAcl where nodeIpAddr = "+ipAddr);
      stmt.addBatch("delete from CANodeRadioConfig where nodeIpAddr = "+ipAddr);
      
      stmt.addBatch("delete from NodeEthernetLoopConfig where nodeIpAddr = "+ipAddr);
			
			// executeBatch sends all queued deletes at once; a table with no rows for this node
			// simply deletes nothing.
			stmt.executeBatch();		
			stmt.close();
		}
		catch(BatchUpdateException bue)
		{
			// Walks the getNextException chain so each chained driver error is logged, not just
			// the first one.
			SQLException ex = bue;
			while (ex != null)
			{
				Debug.error(ex);
				ex = ex.getNextException();
			}
		}
		catch(SQLException se)
		{
			SQLException ex = se;
			while (ex != null)
			{
				Debug.error(ex);
				ex = ex.getNextException();
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Removes this node's performance and fault-event history, leaving its configuration rows in
	 * place. Error handling matches the configuration delete: SQL errors are logged through the
	 * exception chain, and other failures are wrapped in NmsException.
	 */
	public static synchronized void deleteNodeDiagnosticsFromDb(Connection conn, int ipAddr) throws NmsException
	{	
		try
		{
			Statement stmt = conn.createStatement();
			
			stmt.addBatch("delete from RadioPerf where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from PortPerformance where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from NodeToNodePerformance where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from FtEvents where nodeIpAddr = "+ipAddr);
			stmt.addBatch("delete from StaticRoutePerf where nodeIpAddr = "+ipAddr);
			
			stmt.addBatch("delete from NodeMemCpu where nodeIpAddr = "+ipAddr);
			
			stmt.executeBatch();		
			stmt.close();
		}
		catch(BatchUpdateException bue)
		{
			SQLException ex = bue;
			while (ex != null)
			{
				Debug.error(ex);
				ex = ex.getNextException();
			}
		}
		catch(SQLException se)
		{
			SQLException ex = se;
			while (ex != null)
			{
				Debug.error(ex);
				ex = ex.getNextException();
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	
	/**
	 * Fills the given config and diagnostics objects from the database on the caller's connection.
	 * Either argument may be null, and that half is skipped; if both are null nothing is read. Any
	 * exception, SQL or not, is logged and rethrown as NmsException, so a failure part way leaves
	 * the objects partly loaded.
	 */
	public static synchronized void loadNodeInfoFromDb(Connection conn, NodeSysConfig ncfgs, NodeSysDiagnostics ndiag) throws NmsException
	{
		
		try
		{			
			int ipAddr = 0;
			byte ifnum = 0;
			
			if (ncfgs != null)
			{
				// The serial IP is the key used for every config query below, not getMyIpAddress,
				// which is used only when matching third-party APs.
				ipAddr = ncfgs.getMySerialIp();
				
				// ifnum is reset to 0 before each single-row object so that every queryDb here
				// receives index 0.
				ifnum = 0;
				ncfgs.getNce().queryDb(conn, ipAddr, ifnum);
				
				ifnum = 0;
				ncfgs.getNmc().queryDb(conn, ipAddr, ifnum);
				
				ifnum = 0;
				ncfgs.getNsrc().queryDb(conn, ipAddr, ifnum);
				// One NodeSpecificRadioConfig2 per radio slot, each queried with the interface
				// index mapped from its radio number instead of the slot number.
				for (int i = 0; i < ncfgs.getNodeSpecificRadioConfig2().length; i++)
				{
					 ncfgs.getNodeSpecificRadioConfig2()[i].queryDb(conn, ipAddr, NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
				}

				int ifid = 0;
				// Interface managers are stored at 0..3 but keyed in the database as 1..4, so
				// ifid+1 is passed.
				for (ifid = 0; ifid < 4; ifid++)
				{
					ncfgs.getIm()[ifid].queryDb(conn, ipAddr, ifid+1);
				}

				// Taurus nodes read four VLAN configs keyed 1..4 and only two VLAN trunks keyed
				// 0..1.
				if (TaurusNodeSysConfig.isTaurusNode(ncfgs.getOc().getTlvProdId()))
				{
					for (ifid = 0; ifid < 4; ifid++)
					{
						ncfgs.getVc()[ifid].queryDb(conn, ipAddr, ifid+1);
					}
					for (ifid = 0; ifid < 2; ifid++)
					{
						ncfgs.getVt()[ifid].queryDb(conn, ipAddr, ifid);
					}
					
				}
				if (GeminiNodeSysConfig.isGeminiNode(ncfgs.getOc().getTlvProdId()))
				{
					((GeminiNodeSysConfig)ncfgs).getGeminiMiscConfig().queryDb(conn, ipAddr, 0);
				}
				if (LeoNodeSysConfig.isLeoNode(ncfgs.getOc().getTlvProdId()))
				{
					((LeoNodeSysConfig)ncfgs).getLeoMiscConfig().queryDb(conn, ipAddr, 0);
					((LeoNodeSysConfig)ncfgs).getRedundancyConfig().queryDb(conn, ipAddr, 0);
					for (ifid = 0; ifid < 4; ifid++)
					{
						((LeoNodeSysConfig)ncfgs).getHybridTrunk()[ifid].queryDb(conn, ipAddr, ifid);
						((LeoNodeSysConfig)ncfgs).getVlanAcl()[ifid].queryDb(conn, ipAddr, ifid);
					}	
					for (ifid = 0; ifid < 2; ifid++)
					{
						((LeoNodeSysConfig)ncfgs).getCaNodeRadioConfig()[ifid].queryDb(conn, ipAddr, ifid);
					}
				}
                // For LeoAce nodes the VLAN info list is emptied before queryDb, so after the call
                // it holds only what that query put into it.
                if(LeoAceNodeSysConfig.isLeoAceNode(ncfgs.getOc().getTlvProdId())){
                    for (ifid = 0; ifid < 4; ifid++)
                    {
                    	((LeoAceNodeSysConfig)ncfgs).getHybridTrunk()[ifid].queryDb(conn, ipAddr, ifid);
                    	((LeoAceNodeSysConfig)ncfgs).getVlanAcl()[ifid].queryDb(conn, ipAddr, ifid);
                    	((LeoAceNodeSysConfig)ncfgs).getVlanConfig()[ifid].getVlanInfoList().clear();
                    	((LeoAceNodeSysConfig)ncfgs).getVlanConfig()[ifid].queryDb(conn, ipAddr, ifid+1);
                    	((LeoAceNodeSysConfig)ncfgs).getVt()[ifid].queryDb(conn, ipAddr, ifid);
                    }	
                }
                if(LeoAceNodeSysConfig.isLeoAceNode(ncfgs.getOc().getTlvProdId())
                		|| LeoNodeSysConfig.isLeoNode900Mhz(ncfgs.getOc().getTlvProdId())
                		|| LeoNodeSysConfig.isLeoNodeServer900Mhz(ncfgs.getOc().getTlvProdId(), ncfgs.getNodeType()))
                {
                	ncfgs.getMc().getDcu().queryDb(conn, ipAddr, ifid);
                }
                
                if(LeoAceNodeSysConfig.isLeoAceBridgeNode(ncfgs.getOc().getTlvProdId())){
                	((LeoAceNodeSysConfig)ncfgs).getPmpNodeInfo().queryDb(conn, ipAddr, ifid);
                	((LeoAceNodeSysConfig)ncfgs).getPmpNeighborConfig().queryDb(conn, ipAddr, ifid);
                }
                // Each EM neighbor entry gets its local interface index (1 or 2) set before it is
                // queried.
                if(LeoAceNodeSysConfig.isLeoAceEdgeNode(ncfgs.getOc().getTlvProdId())){
                	((LeoAceNodeSysConfig)ncfgs).getEmLinkConfigList().queryDb(conn, ipAddr, ifid);
                	for (ifid = 0; ifid < 2; ifid++)
                    {
                		((LeoAceNodeSysConfig)ncfgs).getEmNeighborConfigList()[ifid].setLocalIfIndex((byte) (ifid+1));
                		((LeoAceNodeSysConfig)ncfgs).getEmNeighborConfigList()[ifid].queryDb(conn, ipAddr, ifid);
                    }	
                }
                
				// Gemini and Leo nodes read four VLAN trunks, keyed 0..3, unlike the two read for
				// Taurus.
				if (GeminiNodeSysConfig.isGeminiNode(ncfgs.getOc().getTlvProdId()) || LeoNodeSysConfig.isLeoNode(ncfgs.getOc().getTlvProdId()))
				{
								
					ifid = 0;
					ncfgs.getNewGatewayServerConfig().queryDb(conn, ipAddr, ifid);
                    ncfgs.getLinearMobilityConfig().queryDb(conn, ipAddr, ifid);
                    for (ifid = 0; ifid < 4; ifid++)
                    {
                        // Clearing first keeps a reload from leaving earlier VLAN entries
                        // alongside the ones just read.
                        ncfgs.getVlanConfig()[ifid].getVlanInfoList().clear();
                        ncfgs.getVlanConfig()[ifid].queryDb(conn, ipAddr, ifid+1);
                    } 
                    for (ifid = 0; ifid < 4; ifid++)
                    {
                        ncfgs.getVt()[ifid].queryDb(conn, ipAddr, ifid);
                    }
				}
				// The new gateway interface and Ethernet loop settings are read for LeoAce nodes
				// as well as Gemini and Leo.
				if (GeminiNodeSysConfig.isGeminiNode(ncfgs.getOc().getTlvProdId()) || LeoNodeSysConfig.isLeoNode(ncfgs.getOc().getTlvProdId())||LeoAceNodeSysConfig.isLeoAceNode(ncfgs.getOc().getTlvProdId()))
                {    
                    ifid = 0;
                    ncfgs.getNewGatewayInterfaceConfig().queryDb(conn, ipAddr, ifid);
                    ncfgs.getMc().getNodeEthLoopCfg().queryDb(conn,ipAddr,ifid);
                }
                
				// Radio configs are keyed by the interface index mapped from each radio number,
				// like NodeSpecificRadioConfig2 above.
				for (int i = 0; i < ncfgs.getBr().length; i++)
				{
					ifnum = NodeSysConfig.getRadioIfIndexGivenRadioNum(i);
					ncfgs.getBr()[i].queryDb(conn, ipAddr, ifnum);
				}

				ifnum = 0;			
				ncfgs.getMc().getMmc().queryDb(conn, ipAddr, ifnum);
				
				ifnum = 0;
				ncfgs.getMc().getMvc().queryDb(conn, ipAddr, ifnum);
				
				ifnum = 0;
				ncfgs.getMc().getUm().queryDb(conn, ipAddr, ifnum);
				
				ifnum = 0;
				ncfgs.getMc().getNum().queryDb(conn, ipAddr, ifnum);
	      
				ifnum = 0;
				ncfgs.getMc().getNia().queryDb(conn, ipAddr, ifnum);
        
        ifnum = 0;
        ncfgs.getMc().getNrc().queryDb(conn, ipAddr, ifnum);
        
        ifnum = 0;
        // NodeRadioConfig2 also receives the node's TLV version, unlike the other mesh-wide
        // objects.
        ncfgs.getMc().getNodeRadioConfig2().queryDb(conn, ipAddr, ifnum, ncfgs.getOc().getTlvVersion());
				
        ifnum = 0;
        ncfgs.getMc().getEo().queryDb(conn, ipAddr, ifnum);
	      
        ifnum = 0;
        ncfgs.getGatewayControllerConfig().queryDb(conn, ipAddr, ifnum);
        ifnum = 0;
        ncfgs.getLinearGrpConfig().queryDb(conn, ipAddr, ifnum);
        //third party ap config
        ArrayList<ThirdPartyApConfig> third_party_ap_configs=ThirdPartyApDbUtil.queryApsPerNodeInDb(conn, ipAddr,ncfgs.getMyIpAddress());
        ncfgs.get3rdPartyApConfig().clear();
        
        for(int i=0;i<third_party_ap_configs.size();i++)
        {
          
        	boolean manual = false;
          // An AP IP unknown to the shared collection is kept for this node and registered there,
          // so a later node loading the same IP takes the else branch.
          if(!ThirdPartyApCollectionMgr.getInstance().containsAp(third_party_ap_configs.get(i).getIpAddress()))
          {
          	ncfgs.get3rdPartyApConfig().add(third_party_ap_configs.get(i));
          	ThirdPartyApCollectionMgr.getInstance().addAp(third_party_ap_configs.get(i));
          	
          }
          else if(ThirdPartyApCollectionMgr.getInstance().containsAp(third_party_ap_configs.get(i).getIpAddress()))
          {
          	// For an AP IP already registered elsewhere, manual is set only for Gemini or Leo
          	// nodes that are standby gateway servers, or for Taurus nodes whose IP falls in one
          	// specific cluster.
          	if ((ncfgs instanceof GeminiNodeSysConfig || ncfgs instanceof LeoNodeSysConfig)
          			&& ncfgs.getNewGatewayServerConfig().isStandbyGwServer()) {
          		manual = true;
				} else if (ncfgs instanceof TaurusNodeSysConfig) {
					// The mask keeps the upper 20 bits of the node IP, so all addresses that
					// differ only in their low 12 bits yield the same cluster id.
					int clusterId = (ncfgs.getMyIpAddress() & 0xFFFFF000);
					if (clusterId == 33587200) {
						manual = true;
					}
				}
          	
          	// The registered entry is looked up by the AP IP as a decimal string; the AP is kept
          	// when manual is set or when that entry already belongs to this node's IP.
          	if(manual || ThirdPartyApCollectionMgr.getInstance().get(Integer.toString(third_party_ap_configs.get(i).getIpAddress())).getNodeIpAddress() == ncfgs.getMyIpAddress())
          	{
          		ncfgs.get3rdPartyApConfig().add(third_party_ap_configs.get(i));
          	}
          	else {
          		// Otherwise the AP is left off this node, a warning is logged, and the same text
          		// is broadcast to every connected client as a type 35 event.
          		String severityString = "Ignoring manual configured AP " + third_party_ap_configs.get(i).getName() + " for node " + ncfgs.getNmc().getDispName() + "\n" 
          															+ "since there is a similar auto-discovered AP elsewhere";
          		NmsLogManager.getLogger().warning(severityString);
          		
          		NmsFaultOrConfigChange faultOrConfigChange = new NmsFaultOrConfigChange();
                NmsResult result = new NmsResult();
                // sending the info to the client
                result.setReturnMessage(severityString);
                faultOrConfigChange.setType(35);
                faultOrConfigChange.setResponse(result);
                NmsRmiUtil.getNmsRmiServerObject().publishToAllClients(faultOrConfigChange);
          	}
          }
				
        }

        // Loads each gateway server group in turn: count the rows, collect their group ids, then
        // fill the node's own group object for each id.
        if (ncfgs.getGatewayServerConfig () !=null){
  				GatewayServerConfig grpCfg = new GatewayServerConfig ();
  				int numConfig = grpCfg.queryDbForNumRows (conn, ipAddr);
  				byte[] IdTag = new byte [numConfig];
  				grpCfg.queryDbForGrpId (conn, ipAddr, IdTag);
  				for (int ii=0; ii < numConfig; ii++){
  					GatewayServerConfig grpConfig = ncfgs.getGatewayServer (IdTag[ii]);
  					grpConfig.queryDb (conn, ipAddr, IdTag [ii]);
  					// Now query the GatewayInterfaceConfig
  					byte[] IdTag2 = new byte [grpConfig.getNumIntf()];
  					grpConfig.queryDbForIntfId (conn, ipAddr, IdTag2);
  					// Interfaces are read only for a group whose id is not -1.
  					if (grpConfig.getGrpId() != -1) {
              for (int jj =0; jj < grpConfig.getNumIntf(); jj++){
                grpConfig.queryDbOneInterface (conn, ipAddr, IdTag2[jj], ncfgs);
              }
  					}
  				}
  			}
  			// Now the Bridge Groups
  			if (ncfgs.getMc().getBridgeGroupConfig() !=null){
  				// Bridge groups follow the same count, ids, group, then interfaces sequence as the
  				// gateway server groups above.
  				BridgeGroupConfig grpCfg = new BridgeGroupConfig ();
  				int numConfig = grpCfg.queryDbForNumRows (conn, ipAddr);
  				byte[] IdTag = new byte [numConfig];
  				grpCfg.queryDbForGrpId (conn, ipAddr, IdTag);
  				for (int ii=0; ii < numConfig; ii++){
  					BridgeGroupConfig grpConfig = ncfgs.getMc().getBridgeGroup (IdTag[ii]);
  					grpConfig.queryDb (conn, ipAddr, IdTag [ii]);
  					// Now query the BridgeGroupInterface(s)
            byte[] IdTag2 = new byte [grpConfig.getNumIntf()];
            grpConfig.queryDbForIntfId (conn, ipAddr, IdTag2);
            if (grpConfig.getGrpId() != -1) {
              for (int jj =0; jj < grpConfig.getNumIntf(); jj++){
                grpConfig.queryDbOneInterface (conn, ipAddr, IdTag2[jj]);
              }
            }
  				}
  			}
  			//MacFilterConfig
  			MacFilterConfig mCfg = new MacFilterConfig();
  			// MAC filter rows are loaded by position 0..count-1 into fresh objects; with a count
  			// of zero the list is simply left empty.
  			int numConfig = mCfg.queryDbForNumRows (conn, ipAddr);
  			ncfgs.getMc().getMacFilterConfig().clear();
  			for (int ii=0; ii < numConfig; ii++){
  				MacFilterConfig macConfig = new MacFilterConfig();
  				macConfig.queryDb (conn, ipAddr, ii);
  				ncfgs.getMc().getMacFilterConfig().add(macConfig);
  			}
  			// MulticastConfig
  			MulticastConfig mCast = new MulticastConfig();
  			// Multicast entries use the same clear, count, then load-by-position pattern as the
  			// MAC filters.
  			int numMcast = mCast.queryDbForNumRows(conn, ipAddr);
  			ncfgs.getMc().getMulticastConfig().clear();
  			for (int ii=0; ii < numMcast; ii++){
  				MulticastConfig mcCfg = new MulticastConfig();
  				mcCfg.queryDb (conn, ipAddr, ii);
  				ncfgs.getMc().getMulticastConfig().add(mcCfg);
  			}
  			// Virtual Mesh Config
  			VirtualMeshConfig srvrVm = new VirtualMeshConfig();
  			// Virtual mesh entries follow the same clear, count, then load-by-position pattern.
  			int numSrvVm = srvrVm.queryDbForNumRows(conn, ipAddr);
  			ncfgs.getMc().getVirtualMeshConfig().clear();
  			for (int ii=0; ii < numSrvVm; ii++){
  				VirtualMeshConfig vmCfg= new VirtualMeshConfig();
  				vmCfg.queryDb (conn, ipAddr, ii);
  				ncfgs.getMc().getVirtualMeshConfig().add(vmCfg);
  				
  			}
  			// Ethernet Shortcut
  			EthernetShortcutConfig mESC = new EthernetShortcutConfig();
  			// Ethernet shortcuts are reloaded the same way; any shortcut with a positive logical
  			// interface also sets that interface on its port to 1 in the node config.
  			int numESChortcut = mESC.queryDbForNumRows (conn, ipAddr);
  			ncfgs.getEthernetShortcutConfig().clear();
  			for (int ii=0; ii < numESChortcut; ii++){
  				EthernetShortcutConfig escCfg= new EthernetShortcutConfig();
  				escCfg.queryDb (conn, ipAddr, ii);
  				ncfgs.getEthernetShortcutConfig().add(escCfg);
  				if (escCfg.getLogicalIf() > 0)
  				{
  					ncfgs.setLogicalInterfaceNoPerPort (escCfg.getPortNum(), escCfg.getLogicalIf(), (byte) 1);
  				}
  			}
            
            // Static routes are grouped by (source IP, source type) pairs read into two parallel
            // arrays of the row count; each pair yields one StaticRouteCfg holding its routes and
            // route nodes.
            if (ncfgs.getStaticRouteCfg () !=null){
              ncfgs.getStaticRouteCfg ().clear();
              StaticRouteCfg grpCfg = new StaticRouteCfg ();
              int numRoutes = grpCfg.queryDbForNumRows (conn, ipAddr);
              int[] sourceIp = new int [numRoutes];
              short[] sourceType = new short [numRoutes];
              grpCfg.queryDbForSourceIp (conn, ipAddr, sourceIp, sourceType);
              for (int ii=0; ii < numRoutes; ii++){
                StaticRouteCfg grpConfig = new StaticRouteCfg();
                grpConfig.queryDbRoutes (conn, ipAddr, sourceIp[ii], sourceType[ii]);
                // Now query the route nodes
                grpConfig.queryDbRouteNodes (conn, ipAddr, sourceIp[ii], sourceType[ii]);
                ncfgs.getStaticRouteCfg ().add(grpConfig);
              }
            }
			}
			
			// Diagnostics use their own serial IP as the key, which replaces the config one in
			// ipAddr.
			if (ndiag != null)
			{
				ipAddr = ndiag.getMySerialIp();
			
				ifnum = 0;
				// Only the first radio-performance entry and the first node-to-node entry are
				// read; all four port-performance entries are read, with index 0..3.
				ndiag.getRp()[0].queryDb(conn, ipAddr, ifnum);
				
				ifnum = 0;
				ndiag.getMemcpu().queryDb(conn, ipAddr, ifnum);
				
				for (int i = 0; i < 4; i++)
				{
					ifnum = (byte) i;
					ndiag.getPp()[i].queryDb(conn, ipAddr, ifnum);
				}
				
				ifnum = 0;
				ndiag.getNnp()[0].queryDb(conn, ipAddr, ifnum);
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Returns the stored last-set-config time for the node, or 0 when the use-db flag is off or no
	 * row matches. If several rows match, the value from the last row read wins.
	 */
	public static synchronized long getLastSetConfigTimeFromDb(int nodeIpAddr) throws NmsException
	{
		long lastSetConfigTime = 0;
		if (DbConnectionMgr.isUseDbFlag() == true)
		{
			Connection conn = null;
			try
			{
				conn = DbConnectionMgr.beginDbTransaction();
				
				PreparedStatement pstmt = conn.prepareStatement("Select lastSetConfigTime from NodeMiscConfig WHERE nodeIpAddr = "+nodeIpAddr,
						ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ResultSet rs = pstmt.executeQuery();
				while(rs.next())
				{
					lastSetConfigTime = rs.getLong(1);
				}
				
				rs.close();
				pstmt.close();
		
				// On success the transaction ends with status 1; on failure it ends with status 2,
				// but only when a connection was obtained.
				DbConnectionMgr.endDbTransaction(conn, 1);
				return lastSetConfigTime;
			}
			catch(Exception e)
			{
				Debug.error(e);
				if (conn != null)
				{
					DbConnectionMgr.endDbTransaction(conn, 2);
				}
				throw new NmsException(e.getMessage(), e);
			}
		}
		else
		{
			return lastSetConfigTime;
		}
	}
	
	/**
	 * Writes the given time into the node's NodeMiscConfig row and returns that same value. When
	 * no row matches, the update changes nothing and no row is added. When the use-db flag is off,
	 * the value is returned without being stored.
	 */
	public static synchronized long setLastSetConfigTimeFromDb(int nodeIpAddr, long lastSetConfigTime) throws NmsException
	{
		if (DbConnectionMgr.isUseDbFlag() == true)
		{
			Connection conn = null;
			try
			{
				conn = DbConnectionMgr.beginDbTransaction();
				PreparedStatement pstmt = conn.prepareStatement("update NodeMiscConfig set lastSetConfigTime = ? WHERE nodeIpAddr = ?");
				pstmt.setLong(1, lastSetConfigTime);
				pstmt.setInt(2, nodeIpAddr);
				pstmt.executeUpdate();
				pstmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
				return lastSetConfigTime;
			}
			catch(Exception e)
			{
				Debug.error(e);
				if (conn != null)
				{
					DbConnectionMgr.endDbTransaction(conn, 2);
				}
				throw new NmsException(e.getMessage(), e);
			}
		}
		else
		{
			return lastSetConfigTime;
		}
	}
	
	/**
	 * Adds one fault-event row for the mesh using the fault's IP, severity, date, type and
	 * description. FtEvents is also one of the tables cleared by the diagnostics delete above.
	 * When the use-db flag is off the event is not stored.
	 */
	public static synchronized void insertIntoFtEvents(int meshId, NmsFaultStruct faultStruct) throws NmsException
	{
		if (DbConnectionMgr.isUseDbFlag() == true)
		{
			Connection conn = null;
			try
			{
				conn = DbConnectionMgr.beginDbTransaction();
				PreparedStatement pstmt = conn.prepareStatement("insert into FtEvents (meshId, nodeIpAddr, severity, date, faultType, description) values (?, ?, ?, ?, ?, ?)");
				
				pstmt.setInt(1, meshId);
				pstmt.setInt(2, faultStruct.getIpAddr());
				pstmt.setInt(3, faultStruct.getSeverity());
				pstmt.setLong(4, faultStruct.getDate());
				pstmt.setInt(5, faultStruct.getTypeOfFault());
				pstmt.setString(6, faultStruct.getDescription(true));
				
				pstmt.executeUpdate();
				pstmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
			}
			catch(Exception e)
			{
				Debug.error(e);
				if (conn != null)
				{
					DbConnectionMgr.endDbTransaction(conn, 2);
				}
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
}
