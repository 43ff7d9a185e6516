/*
 * A map of neighbor mesh entries by key that records adds and deletes as add flags on the entries,
 * setting bit 1 of its own change status on each call.
 */
package com.renrator.nms.ctrl.tlv.data;

import java.util.HashMap;

public class NeighborMeshList extends HashMap<String, NeighborMeshInfo>
{
    private int chgStatus;

    private static final byte MODIFIED_FLAG = 1;

    public static final int MAX_NBR_MESH = 8;

    public NeighborMeshInfo addNeighborMeshInfo(String key, NeighborMeshInfo nbrMI)
    {
        chgStatus |= MODIFIED_FLAG;
        nbrMI.setAddFlag((byte) 1);
        put(key, nbrMI);
        return nbrMI;
    }

    /**
     * The entry stays in the map with add flag 0; for a key not in the map, get returns null and
     * the flag call throws NullPointerException.
     */
    public NeighborMeshInfo deleteNeighborMeshInfo(String key)
    {
        chgStatus |= MODIFIED_FLAG;
        NeighborMeshInfo nbrMI = get(key);
        nbrMI.setAddFlag((byte) 0);
        return nbrMI;
    }

    public int getChgStatus()
    {
        return chgStatus;
    }

    public void setChgStatus(int cS)
    {
        chgStatus = cS;
    }

    public void resetChgStatus()
    {
        chgStatus = 0;
    }

}
