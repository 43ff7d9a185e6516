/*
 * Serves one hop of a static route as an SNMP row indexed by mesh, route and a one-based hop
 * number, reusing the route lookup of StaticRouteEntry. The hop is a StaticRouteNodeCfg taken from
 * the cache while it is being built, or found by node order in the route's hop list. Port columns
 * read and write the input and output interface IDs, which pack a physical port in the high 16
 * bits and a logical index in the low 16. Setting row status 1 appends the hop to the route; no
 * call here writes it to the nodes, which saveStaticRouteConfig on the route does.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;

import java.util.Iterator;
import java.util.List;

public class StaticRouteNodeEntry extends StaticRouteEntry {

	/**
	 * Column values for physical ports; the radio port is stored as PORT_RADIO_MAPS and shown as
	 * PORT_RADIO.
	 */
	public static final int PORT_NONE = 0;
	public static final int PORT_ETH_1 = 1;
	public static final int PORT_ETH_2 = 2;
	public static final int PORT_ETH_3 = 3;
	public static final int PORT_ETH_4 = 4;
	public static final int PORT_RADIO1 = 5;
	public static final int PORT_RADIO2 = 6;
	public static final int PORT_RADIO = 7;
	public static final int PORT_RADIO_MAPS = 13;

	/**
	 * One-based hop number from the third index element; the accessor below subtracts one to get
	 * the hop's node order, so index 2 means order 1.
	 */
	private byte staticRouteNodeEntryIndex = 0;

	public byte staticRouteNodeEntryIndex() { return (byte)(this.staticRouteNodeEntryIndex - 1); }

	public void setIndex(int[] vindex) {
		super.setIndex(vindex);
		this.staticRouteNodeEntryIndex = (byte)vindex[2];
	}

	public Integer getStaticRouteNodeEntryIndex() { return new Integer(this.staticRouteNodeEntryIndex); }

	public synchronized void setStaticRouteNodeEntryIndex(Integer val) {
		return;
	}

		/**
		 * The node index column is the hop node's IP address held as an int.
		 */
		public Integer getStaticRouteNodeIndex() throws AgentException {
		StaticRouteNodeCfg staticRouteNodeConfig = getStaticRouteNodeConfig();
		return new Integer(staticRouteNodeConfig.getNodeIpAddr());
	}

	/**
	 * The address must name a node of this mesh, or the set fails with code 10.
	 */
	public synchronized void setStaticRouteNodeIndex(Integer val) throws AgentException {
		if (getConfigManager().getNode(meshIndex(), val.intValue()) == null) {
			throw new AgentException("", (byte) 10);
		}
		getStaticRouteNodeConfig().setNodeIpAddr(val.intValue());
	}

	/**
	 * The port is the high 16 bits, and a stored 13 reads as 7, so an ID of 0x000D0000 reads 7.
	 */
	public Integer getStaticRouteNodeInputPortIndex() throws AgentException {
		StaticRouteNodeCfg staticRouteNodeConfig = getStaticRouteNodeConfig();
		Integer Index = new Integer(staticRouteNodeConfig.getInputIfId() >> 16);
		if (Index.intValue() == PORT_RADIO_MAPS) {
		return PORT_RADIO;
		} else {return Index; }
	}

	/**
	 * Accepts 0 to 7 and stores 7 as 13. Writing the port with logical index 0 clears any logical
	 * index, so set the port before the logical index.
	 */
	public synchronized void setStaticRouteNodeInputPortIndex(Integer val) throws AgentException{
		if (val == null || ((val.intValue() < 0) || (val.intValue() > 7))) {
			throw new AgentException("", (byte) 10);
		}
		val = ((val.intValue() == (Integer)PORT_RADIO) ? new Integer(PORT_RADIO_MAPS): val);
		getStaticRouteNodeConfig().setInputIfId(val.intValue(), 0);
	}

	/**
	 * Decoded the same way as the input port.
	 */
	public Integer getStaticRouteNodeOutputPortIndex() throws AgentException{
		StaticRouteNodeCfg staticRouteNodeConfig = getStaticRouteNodeConfig();
		Integer port =  new Integer(staticRouteNodeConfig.getOutputIfId() >> 16);
		if (port.intValue() == PORT_RADIO_MAPS) {
		return PORT_RADIO;
		} else { return port; }
	}
	/**
	 * Same range and radio mapping as the input setter, applied to the output interface ID.
	 */
	public synchronized void setStaticRouteNodeOutputPortIndex(Integer val) throws AgentException {
		if (val == null || ((val.intValue() < 0) || (val.intValue() > 7))) {
			throw new AgentException("", (byte) 10);
		}
		val = ((val.intValue() == (Integer)PORT_RADIO) ? new Integer(PORT_RADIO_MAPS): val);
		getStaticRouteNodeConfig().setOutputIfId(val.intValue(), 0);
	}

	/**
	 * The logical index is the low 16 bits and is reported only for Ethernet ports 1 to 4, so
	 * 0x00020005 reads 5, while a radio port reads 0.
	 */
	public Integer getStaticRouteNodeInputLogicalIndex() throws AgentException {
		StaticRouteNodeCfg staticRouteNodeCfg = getStaticRouteNodeConfig();
		int physicalPort = staticRouteNodeCfg.getInputIfId();
		int uiPhysicalPort = physicalPort >> 16;
		int uilogicalPort = physicalPort & 0x0000FFFF;
		return new Integer((PORT_ETH_1 <= uiPhysicalPort) && (uiPhysicalPort <= PORT_ETH_4) ? uilogicalPort:0);

	}
	/**
	 * Ethernet ports need a logical index from 1 to 32 and other ports need 0, so the port must
	 * already be set; the stored port is kept as it is.
	 */
	public synchronized void setStaticRouteNodeInputLogicalIndex(Integer val) throws AgentException {
		if (val == null || ((val.intValue() < 0) || (val.intValue() > 32))) {
			throw new AgentException("", (byte) 10);
		}
		StaticRouteNodeCfg staticRouteNodeCfg = getStaticRouteNodeConfig();
		int physicalPort = staticRouteNodeCfg.getInputIfId();
		int uiPhysicalPort = physicalPort >> 16;
		if ((PORT_ETH_1 <= uiPhysicalPort) && (uiPhysicalPort <= PORT_ETH_4)) {
			if (val.intValue() == 0) {
				throw new AgentException("", (byte) 10);
			}
		} else {
			if (val.intValue() != 0) {
				throw new AgentException("", (byte) 10);
			}
		}
		getStaticRouteNodeConfig().setInputIfId(uiPhysicalPort, val.intValue());
	}

	public Integer getStaticRouteNodeOutputLogicalIndex() throws AgentException {
		StaticRouteNodeCfg staticRouteNodeCfg = getStaticRouteNodeConfig();
		int physicalPort = staticRouteNodeCfg.getOutputIfId();
		int uiPhysicalPort = physicalPort >> 16;
		int uilogicalPort = physicalPort & 0x0000FFFF;
		return new Integer((PORT_ETH_1 <= uiPhysicalPort) && (uiPhysicalPort <= PORT_ETH_4) ? uilogicalPort:0);
	}

	/**
	 * Same rule as the input logical index, applied to the output interface ID.
	 */
	public synchronized void setStaticRouteNodeOutputLogicalIndex(Integer val) throws AgentException {
		if (val == null || ((val.intValue() < 0) || (val.intValue() > 32))) {
			throw new AgentException("", (byte) 10);
		}
		StaticRouteNodeCfg staticRouteNodeCfg = getStaticRouteNodeConfig();
		int physicalPort = staticRouteNodeCfg.getOutputIfId();
		int uiPhysicalPort = physicalPort >> 16;
		if ((PORT_ETH_1 <= uiPhysicalPort) && (uiPhysicalPort <= PORT_ETH_4)) {
			if (val.intValue() == 0) {
				throw new AgentException("", (byte) 10);
			}
		} else {
			if (val.intValue() != 0) {
				throw new AgentException("", (byte) 10);
			}
		}
		getStaticRouteNodeConfig().setOutputIfId(uiPhysicalPort, val.intValue());
	}

	/**
	 * A hop takes its route's status, raised to at least 1, and reads 6 when no hop config exists.
	 */
	public Integer getStaticRouteNodeEntryStatus() throws AgentException{
		int status = getStaticRouteStatus();	// the node entry follows the status of its static route
		if (getStaticRouteNodeConfig() == null) {
			return new Integer(6);
		} 
		return new Integer((status > 1) ? status:1);
		
	}

	/**
	 * Requires an existing route config, else code 12. Status 3 caches a new hop with its order; 1
	 * appends it through addStaticRouteNodeEntry, which enforces hop order; 6 removes it from the
	 * route's hop list and drops the cache; 2, 4 and 5 give code 12, and other values code 10.
	 */
	public synchronized void setStaticRouteNodeEntryStatus(Integer val) throws AgentException {
		StaticRouteCfg staticRouteConfig = getStaticRouteConfig();

		if (staticRouteConfig == null) 
		{
			throw new AgentException("", (byte) 12);
		}	
		StaticRouteNodeCfg staticRouteNodeConfig = getStaticRouteNodeConfig();

		switch (val.intValue()) {
			case 1:
				if (staticRouteNodeConfig == null) {
					throw new AgentException("", (byte) 12);
				}
				addStaticRouteNodeEntry(staticRouteNodeConfig, staticRouteNodeEntryIndex());
				break;
			case 3:
				if (staticRouteNodeConfig == null) {
					staticRouteNodeConfig = new StaticRouteNodeCfg();
					staticRouteNodeConfig.setNodeOrder(staticRouteNodeEntryIndex());
					getConfigManager().addCachedObject(StaticRouteNodeEntry.class.getName(), getInstanceOID(), staticRouteNodeConfig);
				}
				break;
			case 2:
				throw new  AgentException("", (byte) 12);
			case 6:
				if (staticRouteNodeConfig == null) {
					throw new AgentException ("", (byte) 12);
				}
				staticRouteConfig.getStaticRouteNodeCfg().remove(staticRouteNodeConfig);
				getConfigManager().removeCachedObject(StaticRouteNodeEntry.class.getName(), getInstanceOID());
				break;
			case 4:
			case 5:
				throw new AgentException ("", (byte) 12);
			default:
				throw new AgentException ("", (byte) 10);
		}
	}

	// Row status methods overriding those of StaticRouteEntry
	public Integer getrowStatus() {
		// Route-level 6 or 7 take precedence. Otherwise the hop number must give an order from 0
		// to 10, that is index 1 to 11, and the route config must exist, else the row reads 7; if
		// a lookup throws, it reads 2.
		Integer rowstatus = super.getrowStatus();
		if (rowstatus.intValue() == 6 || rowstatus.intValue() == 7) {
			return rowstatus;
		}
		Integer status = new Integer(2);
		try {
			status = (0 < this.staticRouteNodeEntryIndex 
				&&  this.staticRouteNodeEntryIndex() <= 10 &&  getStaticRouteConfig() != null) 
				? getStaticRouteNodeEntryStatus() : new Integer(7);
		}
		catch(AgentException e) {
		}
		return status;
	}

	public void setrowStatus(Integer val) {
		try {
			setStaticRouteNodeEntryStatus(val);
		}
		catch(AgentException e) {
			// setrowStatus cannot throw AgentException, so a refused status goes on unchecked and
			// the agent answers the set with an error.
			throw new RuntimeException(e);
		}
		return;
	}

	//End of row status methods

	public StaticRouteNodeCfg getStaticRouteNodeConfig() throws AgentException {
		// The hop being built is served from the cache, keyed by this row's OID.
		StaticRouteNodeCfg staticRouteNodeConfig =  (StaticRouteNodeCfg)getConfigManager().getCachedObject(StaticRouteNodeEntry.class.getName(), getInstanceOID());
		if(staticRouteNodeConfig != null)
		{
			return staticRouteNodeConfig;
		}

		StaticRouteCfg staticRouteConfig = getStaticRouteConfig();
		if( staticRouteConfig == null) 
		{
			return null;
		}

		// A route whose stored length is below this order has no such hop, so the scan is skipped:
		// with length 2, a lookup for order 3 returns null.
		if(staticRouteConfig.getRouteLength() >= staticRouteNodeEntryIndex()) {
			List staticRouteList = staticRouteConfig.getStaticRouteNodeCfg();
			Iterator i= staticRouteList.iterator();
			while(i.hasNext()) {
				StaticRouteNodeCfg staticRouteNode = (StaticRouteNodeCfg)i.next();
				if(staticRouteNode.getNodeOrder() == staticRouteNodeEntryIndex())
				{
					return staticRouteNode;
				}
			}
		}
		return null;
	}


	/**
	 * Resolves the hop's address to a mesh node, or null when there is no hop or no node with that
	 * address.
	 */
	public NmsNode getNode() throws AgentException {
		NmsNode node = null;
		StaticRouteNodeCfg staticRouteNodeConfig = getStaticRouteNodeConfig();
		if (null != staticRouteNodeConfig){
		node = getConfigManager().getNode(meshIndex(), staticRouteNodeConfig.getNodeIpAddr());
		}
		return node;
	}

}
