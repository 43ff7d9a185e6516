/*
 * Answers SNMP requests for a scalar group that holds one read-only object: the count returned by
 * the attached RenratorNetworkInstrument's getNumMesh. getVarbind reads that count through the
 * inherited instrument field and wraps it in an SnmpInt. setVarbind rejects every write. Sub-id 1
 * is the only object, and getSubidList, getObjectHash and the switch cases all list it.
 */
package com.renrator.nms.snmp.scalar;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class RenratorNetworkRequestHandler extends RenratorScalarRequestHandler
{
    public static final int NUMMESH = 1; // Fetch Number of Mesh getting managed by this NMS
    
    /**
     * The group OID is built once from the suffix 1.1 with the table handler's helper, and every
     * caller of getRenratorNetworkOidRep shares that array.
     */
    private static int[] renratorNetworkOidRep = RenratorTableRequestHandler.getTableOidRep(new int[] {1, 1});

    RenratorSnmpAgent agentName = null;

    private Hashtable objectHash = null;

    private Hashtable objectTypeHash = null;

    public static int[] getRenratorNetworkOidRep()
    {
        return renratorNetworkOidRep;
    }

    public int[] getOidRep()
    {
        return getRenratorNetworkOidRep();
    }

    protected int[] getSubidList()
    {
        return new int[] { 1 };
    }

    public RenratorNetworkRequestHandler(RenratorSnmpAgent pAgent)
    {
        agentName = pAgent;
    }

    /**
     * Maps the single object name to its sub-id, building the map on the first call and reusing it
     * afterward.
     */
    public Hashtable getObjectHash()
    {
        if (objectHash == null)
        {
            objectHash = new Hashtable();
            objectHash.put("NUMMESH", new Integer(NUMMESH));
        }
        return objectHash;
    }
    
    public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null)
        {
            // ASN.1 type tag 2 = INTEGER
            objectTypeHash = new Hashtable();
            objectTypeHash.put("NUMMESH", new Integer(2));
        }
        return objectTypeHash;
    }
    
    /**
     * The inherited instrument must be a RenratorNetworkInstrument or the cast throws
     * ClassCastException. exactMatch is not read.
     */
    public SnmpVar getVarbind(int subId, boolean exactMatch, int version)
            throws AgentException, AgentSnmpException
    {
        final RenratorNetworkInstrument fiNetworkScalar = (RenratorNetworkInstrument)instrument;
        switch (subId)
        {
            case NUMMESH:
            {
                int value = fiNetworkScalar.getNumMesh();
                return new SnmpInt(value);
            }
            default:
            {
                AgentUtil.throwNoSuchInstance(version);
                return null;
            }
        }
    }

    /**
     * NUMMESH is refused as not writable. Every other sub-id goes straight to the no-such-instance
     * report after the switch.
     */
    public void setVarbind(int subId, SnmpVar var, int version) throws AgentException,
            AgentSnmpException
    {
        final RenratorNetworkInstrument fiNetworkScalar = (RenratorNetworkInstrument)instrument;
        switch (subId)
        {
            case NUMMESH:
            {
                AgentUtil.throwNotWritable(version);
            }
        }
        AgentUtil.throwNoSuchInstance(version);
    }   
}
