/*
 * Represents one mesh's membership in a broadcast group, reading membership from the group's
 * virtual mesh configuration. Status reads report the group's status while the mesh is a member
 * and 6 otherwise, and status writes add or remove the mesh and keep a cached Integer under the
 * row's instance OID. Row status wraps both and adds a not-ready check on the mesh.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.VirtualMeshConfig;

/**
 * This class represents a row of the broadcast mesh table: a mesh that is
 * part of a broadcast group.
 */
public class BroadcastMeshEntry extends BroadcastGroupEntry {
    private int meshIndex = 0;

    public int meshIndex() {
        return meshIndex;
    }

    public void setIndex(int[] index) {
        super.setIndex(index);
        // The index is group then mesh, so index[1] is the mesh number; an index shorter than two
        // throws ArrayIndexOutOfBoundsException.
        meshIndex = index[1];
    }

    public Integer getBroadcastMeshIndex() {
        return new Integer(meshIndex);
    }

    public synchronized void setBroadcastMeshIndex(Integer val) {
    }

    public Integer getBroadcastMeshEntryStatus() throws AgentException {
        Integer ret = null;
        int status = getBroadcastGroupEntryStatus();
        VirtualMeshConfig vmesh = getVirtualMeshConfig();
        // A member mesh takes the group status, raised to at least 1: group status 3 gives 3, and
        // 0 gives 1. A missing config or a non-member mesh reads as 6.
        if (vmesh != null && vmesh.getMeshIdPartOfVMeshId().contains(meshIndex()) ) {
            ret = new Integer(status > 1 ? status : 1);
        } else {
            ret = new Integer(6);
        }
        return ret;
    }

    public synchronized void setBroadcastMeshEntryStatus(Integer newval)
            throws AgentException {
        VirtualMeshConfig vmesh = getVirtualMeshConfig();
        if (vmesh == null)
            throw new AgentException("", (byte) 12);

        // Only 6, 1 and 3 change anything, and 1 and 3 act the same; 2, 4 and 5 fail with code 12,
        // and any other value fails with 10.
        switch (newval.intValue()) {
        case 6: // delete
            {
                vmesh.delMeshIdPartOfMeshId(meshIndex());
                getConfigManager().removeCachedObject(
                        BroadcastMeshEntry.class.getName(), getInstanceOID());
                break;
            }
        case 1: // Active
        case 3: // notInService
            {
                vmesh.addMeshIdPartOfMeshId(meshIndex());
                getConfigManager().addCachedObject(
                        BroadcastMeshEntry.class.getName(), getInstanceOID(),
                        Integer.valueOf(meshIndex()));
                break;
            }
        case 2: // wrong state
        case 4: // createAndGo is not supported
        case 5: { // createAndWait is not supported
            throw new AgentException("", (byte) 12);
        }
        default: {
            throw new AgentException("", (byte) 10);
        }
        }

    }

    public Integer getrowStatus() {
        Integer rowStatus = super.getrowStatus();
        if (rowStatus.intValue() == 7
                || rowStatus.intValue() == 6)
            return rowStatus; // RowStatus either in notReady State or
        // destroyed State.
        else { // returns the current status of the row.
            // Starts at 2, so a status lookup whose AgentException is swallowed reports 2; mesh 0,
            // or a mesh the config manager reports as not ready, gives 7.
            rowStatus = new Integer(2);
            try {
                rowStatus = (meshIndex == 0 || !getConfigManager()
                        .isMeshReady(meshIndex)) ? new Integer(7)
                        : getBroadcastMeshEntryStatus();
            } catch (AgentException e) {
            }
            return rowStatus;
        }
    }

    public void setrowStatus(Integer newval) {
        try {
            // Any AgentException from the setter is discarded, so a rejected value leaves the row
            // unchanged and this caller sees no error.
            setBroadcastMeshEntryStatus(newval);
        } catch (AgentException e) {
        }
    }

}
