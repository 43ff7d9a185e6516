/*
 * Keeps a cache of controller nodes, keyed by unique id and fetched over RMI, and rebuilds the
 * SNMP agent's table vectors from that cache. init loads the nodes of every controller into
 * cntrlNodeTable and rebuilds every table through updateAgentModel. processControllerEvents then
 * applies each fault or config-change event: it swaps in a node's new config or diagnostics,
 * rebuilds only the tables that depend on it, and sends status traps when node liveness or tunnel
 * status changes. Each builder makes a fresh Vector from the whole cache and hands it to
 * setTableVector, so a table never mixes old and new rows. The singleton and its node table are
 * the only shared state; before init runs the cache is empty, and most events find no node and
 * skip their updates.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.utils.agent.utils;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerPerformance;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelStats;
import com.renrator.nms.ctrl.tlv.data.MobileNodeCertInfo;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshInfo;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class for Updating SNMP Table Model for each of the SNMP Tables
 */

public final class ControllerSnmpTableManager {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static ControllerSnmpTableManager reference = null;

	/**
	 * Controller collection for this agent's id; it stays null until an RMI fetch in init
	 * succeeds.
	 */
	private RenratorControllerCollection ftCntrlCollection;
	/**
	 * Node cache keyed by getCUniqueId. Every table builder reads only this map, so a node missing
	 * here has no rows in any table.
	 */
	private Hashtable<Integer,ControllerNode> cntrlNodeTable;

	private ControllerSnmpTableManager() {
		cntrlNodeTable=new Hashtable<Integer,ControllerNode>();
	}

	/**
	 * Double-checked creation: the outer null test skips locking once the instance exists, and the
	 * inner test under the class lock stops two threads that both saw null from each building an
	 * instance.
	 */
	public static ControllerSnmpTableManager getInstance() {
		if (reference == null) {
			synchronized (ControllerSnmpTableManager.class) {
				if (reference == null)
					reference = new ControllerSnmpTableManager();
			}
		}
		return reference;
	}

	/**
	 * If the RMI fetch throws, the stack trace is printed and init returns, leaving the cache and
	 * every table untouched. A null collection also changes nothing.
	 */
	public void init() {		
		try {
			ftCntrlCollection = NmsRmiUtil.getRmiRemoteObject()
			.getRenratorControllerCollection(RenratorUtil.getSnmpAgentId());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (ftCntrlCollection != null) {
			// Cleared first so that nodes of controllers no longer in the collection drop out. If
			// two controllers report the same unique id, the node put later replaces the earlier
			// one.
			cntrlNodeTable.clear();
			Collection<RenratorController> cntrlValues = ftCntrlCollection
			.values();
			for (RenratorController ftCntrl : cntrlValues) {
				ftCntrl.setAgentCopy(true);
				ControllerNodeCollection cntrlNodeCollection = ftCntrl
				.getControllerNodeCollection();
				Collection<ControllerNode> cntrlNodeValues = cntrlNodeCollection
				.values();
				for (ControllerNode cNode : cntrlNodeValues) {
					cntrlNodeTable.put(cNode.getCUniqueId(), cNode);
				}
			}			
			// Runs only after the whole cache is refilled, because every builder walks the full
			// cache.
			updateAgentModel();
		}
	}

	/**
	 * Makes one pass over the cache to build four per-node tables, adding one entry per node to
	 * each. The four vectors therefore share length and node order. It then calls the builders for
	 * the per-item tables.
	 */
	private void updateAgentModel() {
		Vector<FtBaseNodeEntry> ftBaseNodeEntries = new Vector<FtBaseNodeEntry>();
		Vector<FtbnUsrMgmtEntry> ftbnUsrMgmtEntries = new Vector<FtbnUsrMgmtEntry>();
		Vector<FtCntrlNodeEntry> ftCntrlNodeEntries = new Vector<FtCntrlNodeEntry>();
		Vector<FtbnFirmwareUpgradeEntry> ftbnFirmwareUpgradeEntries = new Vector<FtbnFirmwareUpgradeEntry>();
		Collection<ControllerNode> cnodeList = cntrlNodeTable.values();		
		for (ControllerNode cNode : cnodeList) {
			FtBaseNodeEntry baseNodeEntry = new FtBaseNodeEntry(cNode);
			FtbnUsrMgmtEntry ftbnUsrMgmtEntry = new FtbnUsrMgmtEntry(cNode);
			FtCntrlNodeEntry cntrlNodeEntry = new FtCntrlNodeEntry(cNode);
			FtbnFirmwareUpgradeEntry fwUpgradeEntry =new FtbnFirmwareUpgradeEntry(cNode);
			ftBaseNodeEntries.add(baseNodeEntry);
			ftbnUsrMgmtEntries.add(ftbnUsrMgmtEntry);
			ftCntrlNodeEntries.add(cntrlNodeEntry);
			ftbnFirmwareUpgradeEntries.add(fwUpgradeEntry);
		}
		// setTableVector replaces the whole table with the new vector, so nodes removed from the
		// cache vanish from the agent as well.
		RenratorSnmpAgent.getAgentReference().getFtBaseNodeTable()
		.setTableVector(ftBaseNodeEntries);
		RenratorSnmpAgent.getAgentReference().getFtbnUsrMgmtTable()
		.setTableVector(ftbnUsrMgmtEntries);
		RenratorSnmpAgent.getAgentReference().getFtCntrlNodeTable()
		.setTableVector(ftCntrlNodeEntries);
		RenratorSnmpAgent.getAgentReference().getFtbnFirmwareUpgradeTable()
		.setTableVector(ftbnFirmwareUpgradeEntries);
		// Each of these builders walks the cache again on its own. An exception in one of them
		// leaves the later tables at their old contents.
		updateApNodeTable();
		updateIntfStatsTable();
		updateTnlStatsTable();
		updateCntrlTnlTable();
		updateMeshTnlTable();
		updateMobileNodeTable();
		updateMobileNodeAclTable();
	}

	/**
	 * Adds one row per AP of each node. The row's instance OID comes from the node's unique id and
	 * the AP's address string, so two APs with the same address on one node get the same index.
	 */
	private void updateApNodeTable() {
		Vector<FtCntrlApNodeEntry> ftCntrlApNodeEntries = new Vector<FtCntrlApNodeEntry>();
		Collection<ControllerNode> controllerNodeCollection = cntrlNodeTable
				.values();
		for (ControllerNode cNode : controllerNodeCollection) {
			Collection<ControllerApInfo> controllerApMapCollection = cNode
					.getControllerSysConfig().getControllerApMap().values();
			Iterator<ControllerApInfo> it = controllerApMapCollection.iterator();
			while (it.hasNext()) {
				ControllerApInfo apConfig = it.next();
				String ipAddress = RenratorIpAddress.getIpAddressString(apConfig.getApIpAddress());
				FtCntrlApNodeEntry ftCntrlApNodeEntry = new FtCntrlApNodeEntry(cNode,apConfig);
				ftCntrlApNodeEntry.setInstanceOID(utils.stringToIntArray(RenratorSnmpAgent.getAgentReference().getFtCntrlApNodeTable().createInstanceForFtCntrlApNodeEntry(cNode.getCUniqueId(),ipAddress)));
				ftCntrlApNodeEntries.add(ftCntrlApNodeEntry);
			}
		}
		RenratorSnmpAgent.getAgentReference().getFtCntrlApNodeTable().setTableVector(ftCntrlApNodeEntries);
	}

	/**
	 * Adds one row per interface stats entry. The map keys are numeric strings. For example, key
	 * "3" on node 7 gives index 3 and an instance built from (7, 3). A non-numeric key makes
	 * parseInt throw, which abandons this rebuild before setTableVector, so the previous table
	 * stays.
	 */
	private void updateIntfStatsTable() {
		Vector<FtCntrlIntfStatsEntry> ftCntrlIntfStatsEntries = new Vector<FtCntrlIntfStatsEntry>();
		Collection<ControllerNode> controllerNodeCollection = cntrlNodeTable.values();
		for (ControllerNode cNode : controllerNodeCollection) {	
			HashMap ctrlIntfStats = cNode.getControllerSysDiagnostics().getCtrlIntfStats();
			// The raw HashMap gives untyped keys and values, so each key is cast to String and
			// each value to ControllerPerformance.
			Object[] keys = ctrlIntfStats.keySet().toArray();
			for(Object key:keys){
				String keyString=(String)key;
				int index=Integer.parseInt(keyString);
				FtCntrlIntfStatsEntry ftCntrlIntfStatsEntry = new FtCntrlIntfStatsEntry(index,(ControllerPerformance)ctrlIntfStats.get(key));
				ftCntrlIntfStatsEntry.setInstanceOID(utils.stringToIntArray(RenratorSnmpAgent.getAgentReference().getFtCntrlIntfStatsTable().createInstanceForFtCntrlIntfStatsEntry(cNode.getCUniqueId(),index)));
				ftCntrlIntfStatsEntries.add(ftCntrlIntfStatsEntry);
			}
		}
		RenratorSnmpAgent.getAgentReference().getFtCntrlIntfStatsTable().setTableVector(ftCntrlIntfStatsEntries);
	}
	
	
	/**
	 * Adds one row per tunnel stats entry. The instance index is the node id plus the tunnel's
	 * remote address string, not the parsed key.
	 */
	private void updateTnlStatsTable() {
		Vector<FtCntrlTnlStatsEntry> ftCntrlTnlStatsEntries = new Vector<FtCntrlTnlStatsEntry>();
		Collection<ControllerNode> controllerNodeCollection = cntrlNodeTable.values();
		for (ControllerNode cNode : controllerNodeCollection) {
			HashMap ctrlTunnelStatsMap = cNode.getControllerSysDiagnostics().getCtrlTunnelStatsMap();
			Object[] keys = ctrlTunnelStatsMap.keySet().toArray();
			for(Object key:keys){
				String keyString=(String)key;
				int index=Integer.parseInt(keyString);
				ControllerTunnelStats stats = (ControllerTunnelStats)ctrlTunnelStatsMap.get(key);
				String ipAddress = RenratorIpAddress.getIpAddressString(stats.getRemoteIpAddress());
				FtCntrlTnlStatsEntry ftCntrlTnlStatsEntry = new FtCntrlTnlStatsEntry(cNode,stats);
				ftCntrlTnlStatsEntry.setInstanceOID(utils.stringToIntArray(RenratorSnmpAgent.getAgentReference().getFtCntrlTnlStatsTable().createInstanceForFtCntrlTnlStatsEntry(cNode.getCUniqueId(),ipAddress)));
				ftCntrlTnlStatsEntries.add(ftCntrlTnlStatsEntry);				
			}			
		}
		RenratorSnmpAgent.getAgentReference().getFtCntrlTnlStatsTable().setTableVector(ftCntrlTnlStatsEntries);
	}

	/**
	 * Adds one row per neighbor controller, built from that neighbor's tunnel config. Unlike the
	 * AP and stats builders, this method sets no instance OID.
	 */
	private void updateCntrlTnlTable() {
		Vector<FtCntrlTnlEntry> ftCntrlTnlEntries = new Vector<FtCntrlTnlEntry>();
		Collection<ControllerNode> controllerNodeCollection = cntrlNodeTable.values();
		for (ControllerNode cNode : controllerNodeCollection) {
			Collection<ControllerNeighborInfo> controllerNeighborMapCollection = cNode.getControllerSysConfig().getControllerNeighborMap().values();
			Iterator<ControllerNeighborInfo> it = controllerNeighborMapCollection.iterator();
			while (it.hasNext()) {
				ControllerNeighborInfo neighborInfo = it.next();
				ControllerTunnelConfig tnlConfig = neighborInfo.getCtrlTunnelConfig();
				FtCntrlTnlEntry ftCntrlTnlEntry = new FtCntrlTnlEntry(cNode,tnlConfig);
				ftCntrlTnlEntries.add(ftCntrlTnlEntry);				
			}			
		}
		RenratorSnmpAgent.getAgentReference().getFtCntrlTnlTable().setTableVector(ftCntrlTnlEntries);
	}
	
	/**
	 * Builds two tables in a single walk of each node's mesh map. Each mesh adds one tunnel row,
	 * and each neighbor in that mesh's neighbor list adds one bridge row.
	 */
	private void updateMeshTnlTable() {
		Vector<FtCntrlMeshTnlEntry> ftCntrlMeshTnlEntries = new Vector<FtCntrlMeshTnlEntry>();
		Vector<FtCntrlMeshBridgeCfgEntry> ftCntrlMeshBridgeCfgEntries = new Vector<FtCntrlMeshBridgeCfgEntry>();
		Collection<ControllerNode> controllerNodeCollection = cntrlNodeTable.values();
		for (ControllerNode cNode : controllerNodeCollection) {
			Collection<ControllerMeshInfo> constrollerMeshMapCollection = cNode.getControllerSysConfig().getControllerMeshMap().values();
			Iterator<ControllerMeshInfo> it = constrollerMeshMapCollection.iterator(); 
			while(it.hasNext()){
				ControllerMeshInfo meshInfo = it.next();
				ControllerMeshTunnelConfig ctrlMeshTunnelConfig = meshInfo.getCtrlMeshTunnelConfig();
				FtCntrlMeshTnlEntry ftCntrlMeshTnlCfgEntry = new FtCntrlMeshTnlEntry(cNode,ctrlMeshTunnelConfig);
				ftCntrlMeshTnlEntries.add(ftCntrlMeshTnlCfgEntry);
				
				Collection<NeighborMeshInfo> neighborMeshListCollection= meshInfo.getNeighborMeshList().values();
				Iterator<NeighborMeshInfo> it1 = neighborMeshListCollection.iterator();
				while(it1.hasNext()){
					NeighborMeshInfo neighborMeshInfo = it1.next();
					FtCntrlMeshBridgeCfgEntry ftCntrlMeshBridgeCfgEntry = new FtCntrlMeshBridgeCfgEntry(cNode,neighborMeshInfo);
					ftCntrlMeshBridgeCfgEntries.add(ftCntrlMeshBridgeCfgEntry);
				}
			}
		}
		RenratorSnmpAgent.getAgentReference().getFtCntrlMeshTnlTable().setTableVector(ftCntrlMeshTnlEntries);
		RenratorSnmpAgent.getAgentReference().getFtCntrlMeshBridgeCfgTable().setTableVector(ftCntrlMeshBridgeCfgEntries);
	}

	
	/**
	 * Collects every mobile node from every mesh of every node. A mobile listed under two meshes
	 * gets two rows. Public, so it can be called apart from a full rebuild.
	 */
	public void updateMobileNodeTable() {
		Vector<FtCntrlMobileNodeEntry> ftCntrlMobileNodeEntries = new Vector<FtCntrlMobileNodeEntry>();
		Collection<ControllerNode> controllerNodeCollection = cntrlNodeTable.values();
		for (ControllerNode cNode : controllerNodeCollection) {
			Collection<ControllerMeshInfo> constrollerMeshCollection = cNode.getControllerSysConfig().getControllerMeshMap().values();
			Iterator<ControllerMeshInfo> it = constrollerMeshCollection.iterator();
			while(it.hasNext()){
				HashMap meshMobileList = (HashMap) it.next().getMeshMobileList();
				Collection<ControllerMobileInfo> mobileInfoCollection = meshMobileList.values();
				Iterator<ControllerMobileInfo> it1 = mobileInfoCollection.iterator();
				while(it1.hasNext()){
					FtCntrlMobileNodeEntry  ftCntrlMobileNodeEntry = new FtCntrlMobileNodeEntry(cNode,it1.next());
					ftCntrlMobileNodeEntries.add(ftCntrlMobileNodeEntry);
				}
			}
		}
		RenratorSnmpAgent.getAgentReference().getFtCntrlMobileNodeTable().setTableVector(ftCntrlMobileNodeEntries);
	}

	/**
	 * Adds one ACL row per certificate entry in each node's mobility domain config. The instance
	 * index is the node id plus the certificate serial number.
	 */
	public void updateMobileNodeAclTable() {
		Vector<FtCntrlMobileNodeAclEntry> ftCntrlMobileNodeAclEntries = new Vector<FtCntrlMobileNodeAclEntry>();
		Collection<ControllerNode> controllerNodeCollection = cntrlNodeTable.values();
		for (ControllerNode cNode : controllerNodeCollection) {
			HashMap mobileTable = cNode.getControllerSysConfig().getMobilityDomainConfig().getMobileCertInfoTable();
			Collection<MobileNodeCertInfo> mobileInfoCollection = mobileTable.values();
			Iterator<MobileNodeCertInfo> it = mobileInfoCollection.iterator();
			while(it.hasNext()){
				MobileNodeCertInfo mobileNodeCertInfo = it.next();
				FtCntrlMobileNodeAclEntry ftCntrlMobileNodeAclEntry = new FtCntrlMobileNodeAclEntry(cNode,mobileNodeCertInfo);
				ftCntrlMobileNodeAclEntry.setInstanceOID(utils.stringToIntArray(RenratorSnmpAgent.getAgentReference().getFtCntrlMobileNodeAclTable().createInstanceForFtCntrlMobileNodeAclEntry(cNode.getCUniqueId(),mobileNodeCertInfo.getSerialNum())));
				ftCntrlMobileNodeAclEntries.add(ftCntrlMobileNodeAclEntry);
			}
		}
		RenratorSnmpAgent.getAgentReference().getFtCntrlMobileNodeAclTable().setTableVector(ftCntrlMobileNodeAclEntries);

	}

	
	/**
	 * Returns null for an id that is not cached.
	 */
	public ControllerNode getNode(int cUniqueId) {
		return cntrlNodeTable.get(cUniqueId);
	}
	
	/**
	 * Dispatches on the event type, and types without a case are ignored. Any exception inside a
	 * case is printed, and the rest of that case is skipped. For example, if the node update
	 * throws, no trap is sent.
	 */
	public void processControllerEvents(ControllerFaultOrConfigChange cFoc) {
		try{
			
			int type = cFoc.getType();
			int cUniqueId=cFoc.getCUniqueId();
			switch (type) {

			// controller node registration response
			case 6:	
			{
					// A known node just gets the new config. An unknown node is fetched from the
					// remote node collection and cached, and a null result makes Hashtable.put
					// throw.
					ControllerNode controllerNode = cntrlNodeTable.get(cUniqueId);
					if(controllerNode!=null){
						ControllerSysConfig controllerSysConfig = (ControllerSysConfig)cFoc.getValue();
						controllerNode.setControllerSysConfig(controllerSysConfig);
					}else{
						ControllerNodeCollection collection = ControllerNodeCollection.getRemoteInstance(cFoc.getCtrlId(),true,true);
						controllerNode =  collection.getControllerNode(cFoc.getCUniqueId());
						cntrlNodeTable.put(cUniqueId,controllerNode);						
					}
					// Rebuilds every table before the trap is sent, since a newly cached node
					// needs rows in all of them.
					updateAgentModel();

					// trap value 1 = node up, 0 = node down
					if(cFoc.getResponse().getReturnStatus()){
						// The up trap goes out only on a change from down to up, so two successful
						// responses in a row send one trap. A failed response sends a down trap
						// every time, even if the node is already down.
						if(!controllerNode.isCtrlNodeUp()){
							controllerNode.setCtrlNodeUp(true);
							RenratorSnmpAgent.getAgentReference().getRenratorSnmpAgentTrap().sendCntrlNodeStatusTrap(controllerNode.getCUniqueId(),1);
						}	
					}else{
						controllerNode.setCtrlNodeUp(false);
						RenratorSnmpAgent.getAgentReference().getRenratorSnmpAgentTrap().sendCntrlNodeStatusTrap(controllerNode.getCUniqueId(),0);
					}
					break;
				}
			// controller went away: report its node as down
			case 8:
			{
				// The node id comes from the ControllerInfo value, not from the event's own id.
				ControllerInfo cInfo=(ControllerInfo)cFoc.getValue();	
				ControllerNode controllerNode = cntrlNodeTable.get(cInfo.getCUniqueId());
				if(controllerNode!=null){
					controllerNode.setCtrlNodeUp(false);
					RenratorSnmpAgent.getAgentReference().getRenratorSnmpAgentTrap().sendCntrlNodeStatusTrap(controllerNode.getCUniqueId(),0);	
				}
				break;
			}
			// task progress; sub type 7 is firmware upgrade progress
			case 9 : 
			{
				// Only sub type 7 is recorded. Nothing is rebuilt here, so the stored progress
				// reaches the agent only through entries that read the node.
				if(cFoc.getSubType()==7){
					Integer percentProgress =(Integer)cFoc.getValue();
					ControllerNode controllerNode = cntrlNodeTable.get(cUniqueId);
					if(controllerNode!=null)
						controllerNode.setTaskPercentProgress(percentProgress);				
				}
				break;			
			}
			// AP tunnel break
			case 20 : {
				processCntrlApTunnelEvents(cUniqueId,cFoc,0);
				break;
			}

			// mesh tunnel info update
			case 22:
			case 23:
			{
				// Compares each cached mesh tunnel with the entry in the incoming config that has
				// the same mesh id, using the id's string form as the key. When the status
				// differs, the trap carries the incoming status and remote address. Meshes that
				// exist only in the incoming config are never compared. A cached mesh id absent
				// from the incoming map gives a null lookup that throws, and the old config is
				// kept.
				ControllerNode controllerNode = cntrlNodeTable.get(cUniqueId);
				if(controllerNode!=null){
					ControllerSysConfig sysConfig = (ControllerSysConfig)cFoc.getValue();
					HashMap composite = sysConfig.getControllerMeshMap();
					Collection<ControllerMeshInfo> ctrlMeshInfos = controllerNode.getControllerSysConfig().getControllerMeshMap().values();
					Iterator<ControllerMeshInfo> it=ctrlMeshInfos.iterator();
					while(it.hasNext()){						
						ControllerMeshTunnelConfig ctrlMeshTunnel=it.next().getCtrlMeshTunnelConfig();
						ControllerMeshTunnelConfig prevMeshTunnelConfig = ((ControllerMeshInfo)composite.get(""+ctrlMeshTunnel.getMeshId())).getCtrlMeshTunnelConfig();
						if(ctrlMeshTunnel.getTunnelStatus()!=prevMeshTunnelConfig.getTunnelStatus()){
							String ip=RenratorIpAddress.getIpAddressString(prevMeshTunnelConfig.getRemoteIpAddr());
							// tunnel kind 1 = mesh tunnel
							RenratorSnmpAgent.getAgentReference().getRenratorSnmpAgentTrap().sendCntrlTnlStatusTrap(cUniqueId,ip,1,prevMeshTunnelConfig.getTunnelStatus());
						}
					}
					// The config is replaced only after the comparison, because the comparison
					// reads the old config.
					controllerNode.setControllerSysConfig(sysConfig);
					updateMeshTnlTable();					
				}
				break;
			}

			// controller neighbor tunnel info update
			case 24 :
			case 25 : {
				// Same comparison as the mesh case, but over neighbor controllers keyed by the
				// string form of the controller id. Traps use tunnel kind 3, and only the neighbor
				// tunnel table is rebuilt.
				ControllerNode controllerNode = cntrlNodeTable.get(cUniqueId);
				if(controllerNode!=null){
					ControllerSysConfig sysConfig = (ControllerSysConfig)cFoc.getValue();
					HashMap composite = sysConfig.getControllerNeighborMap();
					Collection<ControllerNeighborInfo> ctrlNeighborInfos =controllerNode.getControllerSysConfig().getControllerNeighborMap().values();
					Iterator<ControllerNeighborInfo> it = ctrlNeighborInfos.iterator();
					while(it.hasNext()){
						ControllerTunnelConfig ctrlTunnelConfig=it.next().getCtrlTunnelConfig();
						ControllerNeighborInfo controllerNeighborInfo= ((ControllerNeighborInfo)composite.get("" + ctrlTunnelConfig.getCtrlId()));
						ControllerTunnelConfig prevTunnelConfig = controllerNeighborInfo.getCtrlTunnelConfig();
						if(ctrlTunnelConfig.getTunnelStatus()!=prevTunnelConfig.getTunnelStatus()){
							String ip=RenratorIpAddress.getIpAddressString(prevTunnelConfig.getRemoteIpAddr());
							// tunnel kind 3 = controller tunnel
							RenratorSnmpAgent.getAgentReference().getRenratorSnmpAgentTrap().sendCntrlTnlStatusTrap(cUniqueId,ip,3,prevTunnelConfig.getTunnelStatus());
						}
					}
					controllerNode.setControllerSysConfig(sysConfig);
					updateCntrlTnlTable();
				}
				break;
			}			
			// AP tunnel established
			case 21 :{
				processCntrlApTunnelEvents(cUniqueId,cFoc,1);
				break;
			}
			// controller removed
			case 27 :{
				// The node to drop is named by the ControllerInfo value. Removing an unknown id is
				// harmless, and all tables are still rebuilt.
				int removalId = ((ControllerInfo)cFoc.getValue()).getCUniqueId();
				cntrlNodeTable.remove(removalId);
				updateAgentModel();
				break;
			} 
			// mobile node connected
			case 29 :{
				// The mobility trap below is sent even when the node is not cached and no table is
				// updated.
				ControllerNode controllerNode = cntrlNodeTable
				.get(cUniqueId);
				if(controllerNode!=null){
					ControllerSysConfig sysConfig = (ControllerSysConfig) cFoc.getValue();
					controllerNode.setControllerSysConfig(sysConfig);
					updateMobileNodeTable();
				}
				processNodeMobilityEvent(cFoc,true);
				break;
			}
			// mobile node disconnected or removed
			case 30 :
			case 31:
			case 43:
			{
				// Types 30, 31 and 43 share one path and send the mobility trap with false.
				ControllerNode controllerNode = cntrlNodeTable
				.get(cUniqueId);
				if(controllerNode!=null){
					ControllerSysConfig sysConfig = (ControllerSysConfig) cFoc.getValue();
					controllerNode.setControllerSysConfig(sysConfig);
					updateMobileNodeTable();
				}
				processNodeMobilityEvent(cFoc,false);
				break;
			}
			// diagnostics update
			case 35:
			{
				// Both stats tables are rebuilt even if the node is unknown, which just re-creates
				// them from the current cache.
				ControllerNode controllerNode = cntrlNodeTable.get(cUniqueId);
				if(controllerNode!=null){	
					ControllerSysDiagnostics controllerSysDiagnostics = (ControllerSysDiagnostics)cFoc.getValue();	
					controllerNode.setControllerSysDiagnostics(controllerSysDiagnostics);
				}
				updateIntfStatsTable();
				updateTnlStatsTable();
				break;
			}	
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends an AP tunnel status trap; tracpIndicator 0 means break (AP looked up
	 * in the current config), 1 means established (AP looked up in the new config).
	 */
	private void processCntrlApTunnelEvents(int cUniqueId,
			ControllerFaultOrConfigChange cFoc, int tracpIndicator) {
		// The AP id arrives as an Integer in the second value and is looked up by its string form.
		// The trap's status argument is the indicator itself, so a break reports 0 and an
		// establishment reports 1.
		ControllerNode controllerNode = cntrlNodeTable
		.get(cUniqueId);
		if(controllerNode!=null){
			ControllerSysConfig sysConfig = (ControllerSysConfig) cFoc.getValue();
			int apId = ((Integer) cFoc.getSecondValue()).intValue();
			ControllerApInfo ctrlApInfo=null;			
			if (tracpIndicator == 0) {
				ctrlApInfo = (controllerNode.getControllerSysConfig().getControllerApMap().get(""+apId));
			} else {
				ctrlApInfo = sysConfig.getControllerApMap().get("" +apId);
			}			
			// If the AP is in neither lookup, no trap is sent, but the new config is still stored
			// and the AP table is rebuilt.
			if(ctrlApInfo!=null){
				String ip=RenratorIpAddress.getIpAddressString(ctrlApInfo.getApIpAddress());
				// tunnel kind 2 = AP tunnel
				RenratorSnmpAgent.getAgentReference().getRenratorSnmpAgentTrap().sendCntrlTnlStatusTrap(cUniqueId,ip,2,tracpIndicator);
			}
			// Stored after the lookup, because a break must still read the AP from the old config.
			controllerNode.setControllerSysConfig(sysConfig);
			updateApNodeTable();
		}
	}

	/**
	 * Sends one mobility trap built from the mobile info in the event's second value, with true
	 * for a connect and false for the other events. It sends nothing when that value is null. It
	 * reads only the event, not the cache.
	 */
	private void processNodeMobilityEvent(
			ControllerFaultOrConfigChange cFoc, boolean mobilityType) {
		
		ControllerMobileInfo controllerMobileInfo = (ControllerMobileInfo) cFoc.getSecondValue();
		if (controllerMobileInfo != null) {
			RenratorSnmpAgent.getAgentReference().getRenratorSnmpAgentTrap()
					.sendNodeMobilityTrap(
							cFoc.getCUniqueId(),
							controllerMobileInfo.getLocalMeshId(),
							RenratorIpAddress.getIpAddressString(controllerMobileInfo.getNodeIpAddr()),
							controllerMobileInfo.getStaticMeshId(),
							RenratorIpAddress.getIpAddressString(controllerMobileInfo.getStaticIpAddress()),							
							mobilityType);
		}
	}
}
