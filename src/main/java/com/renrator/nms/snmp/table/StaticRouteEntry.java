/*
 * Serves one static-route row of a mesh's SNMP table, indexed by mesh and route number, by reading
 * and editing a StaticRouteCfg. While a row is being built, its config lives in the config
 * manager's cache; otherwise it is found in the static-route lists of the mesh's nodes. Column
 * setters edit whichever config that lookup returns. Setting row status 1 or 6 writes the config
 * to each node named by a hop, drops the cached copy and applies the configs of those nodes.
 * StaticRouteNodeEntry adds hops to the same config through addStaticRouteNodeEntry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StaticRouteEntry extends MeshConfigEntry {
	private boolean cached = false;

	/**
	 * TruthValue codes used by the enabled column; the stored operation byte uses 1 and 0 instead.
	 */
	public static final int TRUTHVALUE_YES = 1;
	public static final int TRUTHVALUE_NO = 2;

	/**
	 * Column values for the traffic class; the stored classification is one less, so 1, 2 and 3
	 * map to stored 0, 1 and 2.
	 */
	public static final int ALL_TRAFFIC_CLASS = 1;
	public static final int PORT_TRAFFIC_CLASS = 2;
	public static final int VLAN_TRAFFIC_CLASS = 3;


	/**
	 * Route number from the second index element, narrowed to a byte, so an element of 200 becomes
	 * -56 and getrowStatus then reports the row as 7.
	 */
	private byte staticRouteIndex = 0;

	public byte staticRouteIndex() {
		return this.staticRouteIndex;
	}

	public void setIndex(int[] vindex) {
		super.setIndex(vindex);
		this.staticRouteIndex = (byte)vindex[1];
	}

	public Integer getStaticRouteIndex() {
		return new Integer(this.staticRouteIndex);
	}

	public synchronized void setStaticRouteIndex(Integer val) {
		// the index can not be set
	}

	/**
	 * The stored length is the last hop's order, or -1 for a route with no hops, so adding one
	 * gives the hop count: a new route reads 0, and one with hops of order 0, 1 and 2 reads 3.
	 */
	public Integer getStaticRouteLength() throws AgentException {
		StaticRouteCfg cfg = getStaticRouteConfig();
		return new Integer(cfg.getRouteLength()+1);
	}

	public synchronized void setStaticRouteLength(Integer val)
	{
		// this can not be set
	}


	/**
	 * Maps stored classification 0, 1 and 2 to column values 1, 2 and 3; any other stored value
	 * fails with code 10.
	 */
	public Integer getStaticRouteTrafficClass() throws AgentException {
		StaticRouteCfg cfg = getStaticRouteConfig();
		Integer classification; 
		switch (cfg.getTrafficClassification()) {
			case 0:
				classification = new Integer(ALL_TRAFFIC_CLASS);
				break;
			case 1:
				classification = new Integer(PORT_TRAFFIC_CLASS);
				break;
			case 2:
				classification = new Integer(VLAN_TRAFFIC_CLASS);
				break;
			default:
				throw new AgentException("", (byte) 10);
		}
		return classification; 
	}
	/**
	 * Switching to port or VLAN class keeps the current port-or-VLAN number, so a number set under
	 * one class carries over to the other; choosing all traffic clears it to 0.
	 */
	public synchronized void setStaticRouteTrafficClass(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10);
			}

		switch ( val.intValue()) {
			case ALL_TRAFFIC_CLASS:
				getStaticRouteConfig().setClassificationAndPortOrVlan(0, 0);
				break;
			case PORT_TRAFFIC_CLASS:
				getStaticRouteConfig().setClassificationAndPortOrVlan(1, getStaticRouteConfig().getClientPortOrVlanNum());
				break;
			case VLAN_TRAFFIC_CLASS:
				getStaticRouteConfig().setClassificationAndPortOrVlan(2, getStaticRouteConfig().getClientPortOrVlanNum());
				break;
			default:
				throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * Reports the shared port-or-VLAN number only while the classification is port, otherwise 0.
	 */
	public Integer getStaticRouteClientPortIndex() throws AgentException {
		return new Integer (getStaticRouteConfig().getTrafficClassification() == 1? getStaticRouteConfig().getClientPortOrVlanNum():0);
	}
	/**
	 * The class must already be port, or the call fails with code 12 and nothing changes, so the
	 * class column has to be set first.
	 */
	public synchronized void setStaticRouteClientPortIndex(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10);
		}
		if ( getStaticRouteConfig().getTrafficClassification() != 1) {
			throw new AgentException("", (byte) 12);
		}
		getStaticRouteConfig().setClassificationAndPortOrVlan(1, val.intValue());
	}

	/**
	 * Reads the same stored number as the port column; when the class is not VLAN it reads 1
	 * rather than 0.
	 */
	public Integer getStaticRouteClientVlanNo() throws AgentException {
		return new Integer(getStaticRouteConfig().getTrafficClassification() == 2? getStaticRouteConfig().getClientPortOrVlanNum():1);
	}

	/**
	 * Like the port setter, this needs the VLAN class chosen beforehand.
	 */
	public synchronized void setStaticRouteClientVlanNo(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10);
		}
		if ( getStaticRouteConfig().getTrafficClassification() != 2) {
			throw new AgentException("", (byte) 12);
		}
		getStaticRouteConfig().setClassificationAndPortOrVlan(2, val.intValue());
	}

	/**
	 * Stored operation 1 reads as TRUTHVALUE_YES; every other stored value reads as TRUTHVALUE_NO.
	 */
	public Integer getStaticRouteEnabled() throws AgentException {
		return new Integer(getStaticRouteConfig().getOperation() == 1 ? TRUTHVALUE_YES:TRUTHVALUE_NO);
	}

	public synchronized void setStaticRouteEnabled(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException ("", (byte) 10);
		}

		switch (val.intValue()) {
			case TRUTHVALUE_YES:
				getStaticRouteConfig().setOperation((byte) 1);
				break;
			case TRUTHVALUE_NO:
				getStaticRouteConfig().setOperation((byte) 0);
				break;
			default:
				throw new AgentException ("", (byte) 10);
		}

	}

	/**
	 * Only a mesh-level status of 1 is refined: no config, or an add flag other than 1, gives 6; a
	 * set 0x10 bit in the change status gives 3; otherwise it gives 1. Any other mesh status is
	 * returned as is.
	 */
	public Integer getStaticRouteStatus() throws AgentException {
		Integer rowstatus = getMeshConfigEntryStatus();
		if (rowstatus.intValue() == 1) {
			StaticRouteCfg cfg = getStaticRouteConfig();
			if(cfg == null || cfg.getAddFlag() != 1){
				return new Integer(6);
		} else {
			if ( (cfg.getChgStatus() & 0x10) != 0){
				return new Integer(3);
			}
			return new Integer(1);
		}
	}
		return rowstatus;
	}

	/**
	 * Value 3 starts a row by caching a fresh config and does nothing when one exists; 1 marks the
	 * config added and 6 clears that flag, each then saving it to the route's nodes; 2, 4 and 5
	 * are refused with code 12, and other values with code 10.
	 */
	public synchronized void setStaticRouteStatus(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException ("", (byte) 10);
		}
		StaticRouteCfg cfg = getStaticRouteConfig();

		switch (val.intValue()) {
			case 1:
				if (cfg == null) {
					throw new AgentException("", (byte) 12);
				}		
				cfg.setAddFlag((byte)TRUTHVALUE_YES); 
				saveStaticRouteConfig(cfg);
				// Dropping the cached copy makes getStaticRouteConfig find the copy just written
				// to the nodes.
				getConfigManager().removeCachedObject(StaticRouteEntry.class.getName(), getInstanceOID());
				break;
			case 3:
				if (cfg == null) { 
					addStaticRouteConfig();		
				}
				break;
			case 2:
				throw new AgentException("", (byte) 12);
			case 6:
				if (cfg == null) {
					throw new AgentException("", (byte) 12);
				}
				cfg.setAddFlag((byte) 0);	// erase the add flag
				// Nodes keep their copy of the route with the add flag cleared rather than losing
				// it, so the row then reads 6 through getStaticRouteStatus.
				saveStaticRouteConfig(cfg);
				getConfigManager().removeCachedObject(StaticRouteEntry.class.getName(), getInstanceOID());
				break;
			case 4:
			case 5:
				throw new AgentException("", (byte) 12);
			default:
				throw new AgentException("", (byte) 10);
		}
		
	}

	// Row status methods overriding those of MeshConfigEntry
	public Integer getrowStatus() {
		// Statuses 6 and 7 from the mesh entry take precedence; otherwise route numbers 1 to 16
		// take the route status and other numbers read 7. If the lookup throws, the row reads 2.
		Integer rowstatus = super.getrowStatus();
		if (rowstatus.intValue() == 6 || rowstatus.intValue() == 7) {
			return rowstatus;
		}
		Integer status = new Integer(2);
		try {
			status = (0 < this.staticRouteIndex 
				&&  this.staticRouteIndex <= 16) 
				? getStaticRouteStatus() : new Integer(7);
		}
		catch(AgentException e) {
		}
		return status;
	}

	public void setrowStatus(Integer val) {
		try {
			setStaticRouteStatus(val);
		}
		catch(AgentException e) {
		}
		return;
	}

	/**
	 * Columns count as editable only while getrowStatus reads 3.
	 */
	public boolean isModifiable() {
		return (getrowStatus().intValue() == 3);
	}

	// End of MeshConfigEntry methods

	public StaticRouteCfg getStaticRouteConfig() throws AgentException {
		// A config cached by addStaticRouteConfig for a row under construction takes precedence
		// over the nodes' copies.
		StaticRouteCfg staticRouteConfig = (StaticRouteCfg)getConfigManager().getCachedObject(StaticRouteEntry.class.getName(), getInstanceOID(), 2, 0);
		if (staticRouteConfig != null)
		{
			return staticRouteConfig;
		}
		// Otherwise returns the first config with this route number from any node of the mesh, in
		// the node collection's iteration order, or null when no node holds one.
		Iterator nodeIt = getConfigManager().getNodeCollection( meshIndex()).values().iterator();
		while (nodeIt.hasNext()) {
			NmsNode node = (NmsNode) nodeIt.next();
			Iterator staticRouteIt = node.getNodeSysConfig().getStaticRouteCfg().iterator();
			while(staticRouteIt.hasNext()) {
				StaticRouteCfg cfg = (StaticRouteCfg) staticRouteIt.next();
				if (cfg.getRouteId() == staticRouteIndex()) {
					return cfg;
				}
			}
		}
			return null;
	}

	/**
	 * Hops must be added in order: the hop's zero-based order must be one past the stored length.
	 * For a new route with length -1 the first hop has order 0; the length is set to the list size
	 * before the add, so after three hops it is 2, the last order.
	 */
	protected void addStaticRouteNodeEntry(StaticRouteNodeCfg staticRouteNodeConfig, byte vindex) throws AgentException {

		StaticRouteCfg staticRouteConfig = getStaticRouteConfig();
		if (staticRouteConfig.getRouteLength() != (vindex - 1)) 
		{
			throw new AgentException("", (byte) 12);
		}
		staticRouteConfig.setRouteLength((short) staticRouteConfig.getStaticRouteNodeCfg().size());

		List staticRouteList = staticRouteConfig.getStaticRouteNodeCfg();
		staticRouteList.add(staticRouteNodeConfig);
	}

	/**
	 * Builds a route that is enabled, carries all traffic, has no hops (length -1) and is marked
	 * added, and stores it only in the cache.
	 */
	protected StaticRouteCfg addStaticRouteConfig() throws AgentException {

		StaticRouteCfg staticRouteConfig = new StaticRouteCfg();
	
		staticRouteConfig.setAddFlag((byte)TRUTHVALUE_YES);
		staticRouteConfig.setRouteId((short)staticRouteIndex());
		staticRouteConfig.setOperation((byte) 1);

		staticRouteConfig.setClassificationAndPortOrVlan(0, 0);
		staticRouteConfig.setRouteLength((short) -1); 

		getConfigManager().addCachedObject(StaticRouteEntry.class.getName(), getInstanceOID(), staticRouteConfig);
		return staticRouteConfig;
	}
	
	/**
	 * Only nodes named by a hop and known to the mesh are edited and applied; a hop whose address
	 * matches no node is skipped.
	 */
	protected void saveStaticRouteConfig(StaticRouteCfg staticrouteConfig) throws AgentException {
		List nodeList = new ArrayList();
		
		List nodeRouteList = staticrouteConfig.getStaticRouteNodeCfg();

				for(int i =0; i<nodeRouteList.size(); i++) {
			StaticRouteNodeCfg nodeRouteCfg = (StaticRouteNodeCfg )nodeRouteList.get(i);	
				
			NmsNode node  = getConfigManager().getNode(meshIndex(), nodeRouteCfg.getNodeIpAddr());
			if (node != null) {
			nodeList.add(node);
						}
					}

		//Now do edits for all nodes on the route
				for (int i = 0; i < nodeList.size(); i++) {
			NmsNode node = (NmsNode) nodeList.get(i);
			List nodeStaticRouteCfgList = node.getNodeSysConfig().getStaticRouteCfg();
			StaticRouteCfg existingCfg = null;
			for (int j = 0; j<nodeStaticRouteCfgList.size(); j++) {
				StaticRouteCfg cfg = (StaticRouteCfg) nodeStaticRouteCfgList.get(j);	
				if (cfg.getRouteId() == staticrouteConfig.getRouteId()) {
					existingCfg = cfg;
						break;
						}
					}

			// A node that does not yet hold this route gets a new entry appended to its list.
			if (null == existingCfg) {
				existingCfg = new StaticRouteCfg();
				nodeStaticRouteCfgList.add(existingCfg);
			}

			existingCfg.setRouteId(staticrouteConfig.getRouteId());
			existingCfg.setRouteLength(staticrouteConfig.getRouteLength());
			existingCfg.setClassificationAndPortOrVlan(staticrouteConfig.getTrafficClassification(), staticrouteConfig.getClientPortOrVlanNum());
			existingCfg.setOperation(staticrouteConfig.getOperation());
			existingCfg.setAddFlag(staticrouteConfig.getAddFlag());

			List staticRouteNodes = staticrouteConfig.getStaticRouteNodeCfg();
			// Each node gets fresh copies of the hops, so later edits to this config do not reach
			// node configs through shared objects.
			List newstaticRouteNodes = new ArrayList();
			for (int j=0; j<staticRouteNodes.size(); j++) {
				StaticRouteNodeCfg nodeStaticRouteCfg = (StaticRouteNodeCfg) staticRouteNodes.get(j);
				StaticRouteNodeCfg newNodeRouteCfg= new StaticRouteNodeCfg();
				newNodeRouteCfg.setNodeIpAddr(nodeStaticRouteCfg.getNodeIpAddr());
				newNodeRouteCfg.setInputIfId(nodeStaticRouteCfg.getInputIfId());
				newNodeRouteCfg.setOutputIfId(nodeStaticRouteCfg.getOutputIfId());
				newNodeRouteCfg.setNodeOrder(nodeStaticRouteCfg.getNodeOrder());
				newstaticRouteNodes.add(newNodeRouteCfg);
				int[] staticRouteNodeIndex = new int[3];
				staticRouteNodeIndex[0] = meshIndex();
				staticRouteNodeIndex[1] = staticRouteIndex;
				// Hop rows are indexed by node order plus one, so the cached hop of order 0 is
				// dropped under index mesh, route, 1.
				staticRouteNodeIndex[2] = nodeStaticRouteCfg.getNodeOrder() + 1;
				getConfigManager().removeCachedObject(StaticRouteNodeEntry.class.getName(), staticRouteNodeIndex);
			}
			existingCfg.setStaticRouteNodeCfg((ArrayList) newstaticRouteNodes);
		}
		//Now apply node configuration to the modified nodes only
		getConfigManager().applyNodeCollectionConfig(meshIndex(), nodeList);
	}
}
