/*
 * One row of the network topology table, keyed by mesh index, neighbor mesh index and link index.
 * setIndex caches the neighbor and link indexes. getEdge turns the cached indexes into a key and
 * looks it up in the topology edges of the row's own mesh. Link type and status come from that
 * edge and from whether the neighbor mesh is up. The row status also reports 7 when the neighbor
 * mesh is missing.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.tlv.TopoEdgeInfo;

public class NetworkTopologyEntry extends MeshConfigEntry {
    public static final int LINK_TYPE_WIRELESS = 1;
    public static final int LINK_TYPE_ETHERNET = 2;
    public static final int LINK_TYPE_OTHER    = 3;

    // Index Values
    private int neighborIndex = 0;
    private int linkIndex     = 0;

    public int neighborIndex() { return neighborIndex; }
    /**
     * Returns the stored link index minus one. Index 1 becomes link 0 in the edge key, while
     * getNeighborMeshLinkIndex returns the raw 1.
     */
    public int linkIndex()     { return linkIndex - 1; }

    public void setIndex(int[] index) {
        super.setIndex(index);
        // index[1] and index[2] hold the neighbor mesh and link indexes, and index[0] holds the
        // mesh index.
        neighborIndex = index[1];
        linkIndex     = index[2];
    }

    public Integer getNeighborMeshIndex()  { return new Integer(neighborIndex); }
    public synchronized void setNeighborMeshIndex(Integer mid) { }

    public Integer getNeighborMeshLinkIndex()  { return new Integer(linkIndex); }
    public synchronized void setNeighborMeshLinkIndex(Integer mid) { }

    /**
     * Throws when the edge is missing instead of reporting a type.
     */
    public Integer getNeighborMeshLinkType() throws AgentException {
        TopoEdgeInfo edge = getEdge();
        if(edge == null) { throw new AgentException("", (byte) 10); }
        switch(edge.getIfType()) {
            case 1 : return new Integer(LINK_TYPE_WIRELESS);
            case 2 : return new Integer(LINK_TYPE_ETHERNET);
            default: return new Integer(LINK_TYPE_OTHER);
        }
    }
    public synchronized void setNeighborMeshLinkType(Integer name) { }

    public Integer getNeighborMeshLinkStatus() throws AgentException {
        Integer conError = getMeshConfigEntryStatus();
        if(conError.intValue() != 1) { return conError; }

        // Both conditions must hold for 1. A neighbor mesh that is down, or a missing edge, gives
        // 2.
        return (getConfigManager().isMeshUp(neighborIndex) && (getEdge() != null)) ? new Integer(1) : new Integer(2);
    }

    public synchronized void setNeighborMeshLinkStatus(Integer status) throws AgentException {
        setMeshConfigEntryStatus(status);
    }

    public Integer getrowStatus() {
        Integer err = super.getrowStatus();
        if(err.intValue() == 7 ||
           err.intValue() == 6)  {
            return err;
        }
        err = new Integer(2);
        try{
            // A neighbor or link index of 0, or a neighbor mesh missing from the collection, gives
            // 7. If a lookup throws, the result stays at 2.
            err = ( ((neighborIndex == 0) || (linkIndex == 0)) ||
                    (getNeighborMesh() == null)) ? new Integer(7) : getNeighborMeshLinkStatus();
        } catch(AgentException e) { }
        return err;
    }

    public void setrowStatus(Integer status) { super.setrowStatus(status); }

    public TopoEdgeInfo getEdge() throws AgentException {
        int linkId = getConfigManager().getInternalMeshIndex(neighborIndex());
        // The key joins the internal neighbor id, the zero-based link index and 2 with
        // underscores. For example, internal id 4 and link index 1 give "4_0_2".
        return getMesh().getTopo().getEdges().get(linkId + "_" + linkIndex() + "_" + 2);
    }

    public RenratorMesh getMesh() throws AgentException {
        int meshId = getConfigManager().getInternalMeshIndex(meshIndex());
        // The mesh collection is keyed by the internal mesh id written as a string.
        return getConfigManager().getMeshCollection().get(Integer.toString(meshId));
    }

    public RenratorMesh getNeighborMesh() throws AgentException {
        int meshId = getConfigManager().getInternalMeshIndex(neighborIndex());
        return getConfigManager().getMeshCollection().get(Integer.toString(meshId));
    }
}
