/*
 * Serves SNMP get and set requests on the multicast group table by mapping each column sub-id to
 * an accessor on MulticastGroupEntry. The constructor registers a
 * MulticastGroupTableModelListener, which builds the entries and walks the six-part row indexes.
 * getVarbind and setVarbind cast the generic entry to MulticastGroupEntry and switch on the column
 * sub-id. getObjectHash and getObjectTypeHash build their name maps on the first call and return
 * the same maps after that.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class MulticastGroupTableRequestHandler extends RenratorTableRequestHandler {
    public static final int MULTICASTIP = 1;
    public static final int MULTICASTENTRYNODEINDEX = 2;
    public static final int MULTICASTGROUPENTRYSTATUS = 10;


    /**
     * Table OID prefix. The static getter returns this array itself, so a caller that writes into
     * it changes the prefix for every handler.
     */
    private static final int[] multicastGroupTableOidRep = { 1, 3, 6, 1, 4, 1, 22835, 1, 1, 11, 1 };
    RenratorSnmpAgent agentName=null;


    private Hashtable objectHash = null;
    private Hashtable objectTypeHash = null;


     public static int[] getMulticastGroupTableOidRep() {
        return multicastGroupTableOidRep;
    }

    public int[] getOidRep() {
        return getMulticastGroupTableOidRep();
    }

    /**
     * Column sub-ids are 1, 2 and 10, with no columns 3 to 9. The listener reports 1 as the first
     * column and 10 as the status column.
     */
    protected int[] getSubidList() {
        return new int[] { MULTICASTIP, MULTICASTENTRYNODEINDEX, MULTICASTGROUPENTRYSTATUS };
    }


    public MulticastGroupTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        setRenratorTableListener(new MulticastGroupTableModelListener());
        this.agentName=agentName;
    }

    public Hashtable getObjectHash() {
        if(objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put ("MULTICASTIP", new Integer (1));
            objectHash.put ("MULTICASTENTRYNODEINDEX", new Integer (2));
            objectHash.put ("MULTICASTGROUPENTRYSTATUS", new Integer (10));
        }
        return objectHash;
    }

    /**
     * Type codes per column follow the byte codes the listener passes to resolveIndex: 64 for the
     * IP address column and 2 for the two integer columns.
     */
    public Hashtable getObjectTypeHash() {
        if(objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put ("MULTICASTIP", new Integer (64));
            objectTypeHash.put ("MULTICASTENTRYNODEINDEX", new Integer (2));
            objectTypeHash.put ("MULTICASTGROUPENTRYSTATUS", new Integer (2));
        }
        return objectTypeHash;
    }



    public SnmpVar getVarbind(RenratorTableEntry e, int subid, boolean canBeNull, int reqid) throws AgentException, AgentSnmpException {
        MulticastGroupEntry entry = (MulticastGroupEntry)e;
        switch (subid) {
            case MULTICASTIP:
                // The two index columns can be read only when canBeNull is false. Otherwise a
                // no-access error is raised for this request id.
                if(canBeNull) AgentUtil.throwNoAccess(reqid);
                return new SnmpIpAddress(entry.getMulticastIp());
            case MULTICASTENTRYNODEINDEX:
                if(canBeNull) AgentUtil.throwNoAccess(reqid);
                return new SnmpInt(entry.getMulticastEntryNodeIndex());
            case MULTICASTGROUPENTRYSTATUS:
                // The status column is always readable. It is derived from the matching
                // MulticastConfig, or from the mesh-level status when that is not 1.
                return new SnmpInt(entry.getMulticastGroupEntryStatus());
            default:
                AgentUtil.throwNoSuchInstance(reqid);
        }
        return null;
    }

    public void setVarbind(RenratorTableEntry e, int subid, SnmpVar value, int reqid) throws AgentException, AgentSnmpException {
        MulticastGroupEntry entry = (MulticastGroupEntry)e;
        switch (subid) {
            case MULTICASTIP:
                // Index columns raise a not-writable error for the request.
                AgentUtil.throwNotWritable(reqid);
            case MULTICASTENTRYNODEINDEX:
                AgentUtil.throwNotWritable(reqid);
            case MULTICASTGROUPENTRYSTATUS:
                // The value must be an SnmpInt. Its int value goes to
                // setMulticastGroupEntryStatus, where 1 or 3 adds this node to the group, 6
                // removes it, and any other value raises AgentException.
                if(!(value instanceof SnmpInt)) AgentUtil.throwWrongType(reqid);
                entry.setMulticastGroupEntryStatus(((SnmpInt)value).intValue());
                break;
            default:
                AgentUtil.throwNoSuchInstance(reqid);
        }
    }
}
