/*
 * Represents one link between a node and a neighbour, keyed by a four-part index whose last two
 * parts are the neighbour index and the link index. Reads find the link's TopoEdgeInfo in the
 * local node's topology through getEdge, and find the neighbour through the config manager.
 * Writing 6 to the row status of a link of type 8 or 1 adds link-elimination configs to this node
 * and, when the neighbour is found, to the neighbour, then applies them. Other values go to the
 * inherited row status.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class represents a row in the mesh topology (neighbor link) table.
 * 
 */

public class MeshTopologyEntry extends NodeEntry {
	/**
	 * Both indexes are set in setIndex and stay 0 until then; getrowStatus treats a 0 as no link.
	 */
	private int neighborIndex = 0;
	/**
	 * Prevents a second elimination from this entry; it is reset only when an elimination attempt
	 * fails.
	 */
	private boolean deActivated = false;
	private int linkIndex = 0;

	public int neighborIndex() {
		return neighborIndex;
	}

	public int linkIndex() {
		return linkIndex;
	}

	/**
	 * Positions 0 and 1 are left to the superclass. The array needs at least four elements, or
	 * this throws ArrayIndexOutOfBoundsException.
	 */
	public void setIndex(int[] index) {
		super.setIndex(index);
		neighborIndex = index[2];
		linkIndex = index[3];
	}

	public Integer getNeighborNodeIndex() {
		return new Integer(neighborIndex);
	}

	/**
	 * The index columns come only from the instance index, so writes to them are accepted and
	 * discarded.
	 */
	public synchronized void setNeighborNodeIndex(Integer val) {
	}

	public Integer getNeighborNodeLinkIndex() {
		return new Integer(linkIndex);
	}

	public synchronized void setNeighborNodeLinkIndex(Integer val) {
	}

	public Integer getNeighborNodeLinkType() throws AgentException {
		TopoEdgeInfo edge = getEdge();
		if (edge == null) {
			throw new AgentException("", (byte) 10);
		}
		return new Integer(edge.getIfType());
	}

	public synchronized void setNeighborNodeLinkType(Integer val) {
	}

	public Integer getLocalLogicalIf() throws AgentException {
		return getEdge().getLocalLogicalIf();
	}

	public Integer getSuperIf() throws AgentException {
		return getEdge().getLocalSuperIf();
	}

	public Integer getRemotePif() throws AgentException {
		return getEdge().getRemotePif();
	}

	public String getNeighborNodeDisplayName() throws AgentException {
		return getNeighbourNode(neighborIndex).toString();
	}
	
	public String getNeighborNodeSerialNum() throws AgentException {
		return getNeighbourNode(neighborIndex).getNodeSysConfig().getNmc().getSerNo();
	}
	 
	
	/**
	 * A node status other than 1 is returned unchanged. With the node at 1, the link reads 1 only
	 * if the neighbour is up and the edge exists with link status 3; otherwise it reads 2. For
	 * example, node 1, neighbour up and edge status 4 gives 2.
	 */
	public Integer getNeighborNodeLinkStatus() throws AgentException {
		Integer nodeStatus = getNodeStatus();
		if (nodeStatus.intValue() != 1) {
			return nodeStatus;
		} else if(getNeighbor().isNodeUp() && getEdge()!=null && getEdge().getLinkStatus() == 3) {
			return new Integer(1);
		} else {
			return new Integer(2);
		}
	}
	
	public boolean isModifiable(){
		return getrowStatus().intValue() == 6;
	}

	public synchronized void setNeighborNodeLinkStatus(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10);
		}
		switch (val.intValue()) {

		// Neighbour Link De-Activation

		case 6:
			// Other values, and 6 when this entry is already deactivated or the link type is
			// neither 8 nor 1, fall through to default and reach the inherited setrowStatus.
			if (!deActivated && (getNeighborNodeLinkType().intValue() == 8 || getNeighborNodeLinkType()
					.intValue() == 1)) {
				deActivated = true;
				LinkEliminationConfig config = null;
				LinkEliminationConfig config1 = null;
				try {
					// The (byte) casts keep only the low 8 bits, so interface numbers above 127
					// become negative.
					byte lifnum = (byte) getSuperIf().intValue();
					byte rifnum = getRemotePif().byteValue();	
					config = new LinkEliminationConfig();
					config.setNeighborIpAddr(getNeighborNodeIndex());
					config.setLifIndex(lifnum);
					config.setRifIndex(rifnum);
					config.setAddFlag((byte) 1);
					getLinkEliminationArray().add(config);
					
					ArrayList<NmsNode> applyConfigList = new ArrayList<NmsNode>();
					applyConfigList.add(getNode());
					
					// The neighbour's config swaps the local and remote interfaces and names this
					// node, so both ends record the same link.
					if (getEliminatedNode() != null) {
						// mirror the elimination on the neighbour's side
						config1 = new LinkEliminationConfig();
						config1.setNeighborIpAddr(getNodeIndex());
						config1.setLifIndex(rifnum);
						config1.setRifIndex(lifnum);
						config1.setAddFlag((byte) 1);
						getRemoteLinkEliminationArray().add(config1);
						
						applyConfigList.add(getEliminatedNode());
					}
					getConfigManager().applyNodeCollectionConfig(meshIndex() ,applyConfigList);	

					getConfigManager().removeCachedObject(this.getClass().getName(), getInstanceOID());
				} catch (Exception e) {
					// Any failure in the lookups, the apply or the cache removal clears the flag
					// and removes whichever configs were added, then throws AgentException with
					// code 5. Errors during that rollback are ignored.
					deActivated = false;
					try {
						if (config != null) {
							getLinkEliminationArray().remove(config);
						}
						if (config1 != null) {
							getRemoteLinkEliminationArray().remove(config1);
						}
					} catch (Exception ignored) {}
					throw new AgentException("", (byte) 5);
				}
				break;
			}

		default:
			super.setrowStatus(val);
			
			break;
		}
	}
	
	public ArrayList<LinkEliminationConfig> getRemoteLinkEliminationArray() throws AgentException {
		return getEliminatedNode().getNodeSysConfig().getLinkEliminationConfig();
	}
	
	public NmsNode getEliminatedNode() throws AgentException {
		return getConfigManager().getNode(meshIndex(), getNeighborNodeIndex() );
	}

	public Integer getrowStatus() {
		Integer rowStatus = super.getrowStatus();
		// Values 7 and 6 from the superclass are kept. Otherwise the status is computed: 7 when
		// either index is 0 or no neighbour is found, else the link status, and 2 if that lookup
		// throws.
		if (rowStatus.intValue() == 7 || rowStatus.intValue() == 6) {
			return rowStatus;
		} else {
			Integer rstatus = new Integer(2);
			try {
				rstatus = (neighborIndex != 0 && linkIndex!=0 && getNeighbor() != null) ? getNeighborNodeLinkStatus() : new Integer(
						7);
			} catch (AgentException e) {}
			return rstatus;
		}
	}

	/**
	 * An AgentException from the link-status write is swallowed, so this path never reports a
	 * failed set to its caller.
	 */
	public void setrowStatus(Integer val) {
		try {
			setNeighborNodeLinkStatus(val);
		} catch (AgentException e) {}
	}
	public NmsNode getNeighbor() throws AgentException {
		return getConfigManager().getNode(meshIndex(), neighborIndex);
	}

	/**
	 * Rebuilds each edge's key from its own fields as neighbour_ifType_superIf_link_logicalIf and
	 * returns the first edge whose key matches. For example, neighbour 3, link 2 and an edge with
	 * ifType 8, superIf 1 and logicalIf 4 give "3_8_1_2_4". Returns null when no key matches.
	 */
	public TopoEdgeInfo getEdge() throws AgentException {

		HashMap m = getNode().getNodeSysDiagnostics().getTopo().getEdges();
		Iterator it = m.keySet().iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			TopoEdgeInfo edge = (TopoEdgeInfo) m.get(key);
			String itemOid = neighborIndex + "_" +  edge.getIfType() + "_" +
					edge.getLocalSuperIf() + "_" + linkIndex + "_" + edge.getLocalLogicalIf();
			if(key.equals(itemOid)){
				return edge;
			}
		}
		return null;
	}

	public ArrayList<LinkEliminationConfig> getLinkEliminationArray() throws AgentException {
		return getNode().getNodeSysConfig().getLinkEliminationConfig();
	}

	public NmsNode getNeighbourNode(int index) throws AgentException {
		return getConfigManager().getNode(meshIndex(), index);
	}
	
}
