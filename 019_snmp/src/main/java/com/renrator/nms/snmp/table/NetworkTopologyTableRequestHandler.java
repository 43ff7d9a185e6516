/*
 * Serves SNMP get and set requests on the network topology table, whose rows are links between a
 * mesh and a neighbor mesh. The constructor registers a NetworkTopologyTableModelListener, which
 * creates NetworkTopologyEntry rows and steps through their three-part indexes. getVarbind reads
 * each column from the entry, and setVarbind lets a value reach only the status column. Both
 * methods cast the generic entry to NetworkTopologyEntry. The name and type maps are built on the
 * first call and reused after that.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class NetworkTopologyTableRequestHandler extends RenratorTableRequestHandler {
    public static final int NEIGHBORMESHINDEX = 1;
    public static final int NEIGHBORMESHLINKINDEX = 2;
    public static final int NEIGHBORMESHLINKTYPE = 3;
    public static final int NEIGHBORMESHLINKSTATUS = 10;

    /**
     * Table OID prefix. It is returned by reference from the static getter, so any change to this
     * array affects every caller.
     */
    private static final int[] networkTopologyTableOidRep = { 1, 3, 6, 1, 4, 1, 22835, 1, 6, 1, 1 };
    RenratorSnmpAgent agentName=null;


    private Hashtable objectHash = null;
    private Hashtable objectTypeHash = null;

    public static int[] getNetworkTopologyTableOidRep() {
        return networkTopologyTableOidRep;
    }

    public int[] getOidRep() {
        return getNetworkTopologyTableOidRep();
    }

    /**
     * Four columns: 1 to 3 and then 10, which the listener names as the status column.
     */
    protected int[] getSubidList() {
        return new int[] { NEIGHBORMESHINDEX, NEIGHBORMESHLINKINDEX, NEIGHBORMESHLINKTYPE, NEIGHBORMESHLINKSTATUS };
    }

    public NetworkTopologyTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        setRenratorTableListener(new NetworkTopologyTableModelListener());
        this.agentName=agentName;
    }

    public Hashtable getObjectHash() {
        if(objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put ("NEIGHBORMESHINDEX", new Integer (1));
            objectHash.put ("NEIGHBORMESHLINKINDEX", new Integer (2));
            objectHash.put ("NEIGHBORMESHLINKTYPE", new Integer (3));
            objectHash.put ("NEIGHBORMESHLINKSTATUS", new Integer (10));
        }
        return objectHash;
    }

    /**
     * Every column is an integer, so each column gets type code 2, the same code getIndexVar uses
     * for all three index parts.
     */
    public Hashtable getObjectTypeHash() {
        if(objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put ("NEIGHBORMESHINDEX", new Integer (2));
            objectTypeHash.put ("NEIGHBORMESHLINKINDEX", new Integer (2));
            objectTypeHash.put ("NEIGHBORMESHLINKTYPE", new Integer (2));
            objectTypeHash.put ("NEIGHBORMESHLINKSTATUS", new Integer (2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry e, int subid, boolean canBeNull, int reqid) throws AgentException, AgentSnmpException {
        NetworkTopologyEntry entry = (NetworkTopologyEntry)e;
        switch (subid) {
            case NEIGHBORMESHINDEX:
                // Mesh and link index columns can be read only when canBeNull is false. Otherwise
                // a no-access error is raised for the request.
                if(canBeNull) AgentUtil.throwNoAccess(reqid);
                return new SnmpInt(entry.getNeighborMeshIndex());
            case NEIGHBORMESHLINKINDEX:
                if(canBeNull) AgentUtil.throwNoAccess(reqid);
                return new SnmpInt(entry.getNeighborMeshLinkIndex());
            // Link type comes from the interface type of the topology edge. It is 1 for wireless,
            // 2 for Ethernet and 3 otherwise, and a missing edge raises AgentException.
            case NEIGHBORMESHLINKTYPE:
                return new SnmpInt(entry.getNeighborMeshLinkType());
            // Returns the mesh-level status when that is not 1. Otherwise it returns 1 if the
            // neighbor mesh is up and the edge exists, and 2 if not.
            case NEIGHBORMESHLINKSTATUS:
                return new SnmpInt(entry.getNeighborMeshLinkStatus());
            default:
                AgentUtil.throwNoSuchInstance(reqid);
        }
        return null;
    }

    public void setVarbind(RenratorTableEntry e, int subid, SnmpVar value, int reqid) throws AgentException, AgentSnmpException {
        NetworkTopologyEntry entry = (NetworkTopologyEntry)e;
        switch (subid) {
            case NEIGHBORMESHINDEX:
                // The index columns and the derived link type raise a not-writable error.
                AgentUtil.throwNotWritable(reqid);
            case NEIGHBORMESHLINKINDEX:
                AgentUtil.throwNotWritable(reqid);
            case NEIGHBORMESHLINKTYPE:
                AgentUtil.throwNotWritable(reqid);
            case NEIGHBORMESHLINKSTATUS:
                // A non-SnmpInt value raises a wrong-type error. The int value is passed to
                // setNeighborMeshLinkStatus, which hands it straight to setMeshConfigEntryStatus.
                if(!(value instanceof SnmpInt)) AgentUtil.throwWrongType(reqid);
                entry.setNeighborMeshLinkStatus(((SnmpInt)value).intValue());
                break;
            default:
                AgentUtil.throwNoSuchInstance(reqid);
        }
    }
}
