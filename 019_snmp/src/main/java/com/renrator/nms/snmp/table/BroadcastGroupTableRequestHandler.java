package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * <p>
 * This class extends the Class <code>RenratorTableRequestHandler</code> and
 * is a handler to the SNMP requests associated with the Table
 * <code >BROADCASTGROUPTABLE</code>
 * </p>
 * 
 * <p>
 * <b>SNMP Registration Details</b>:
 * <ul>
 * <li>Identity: broadcastGroupEntry</li>
 * <li>OID : 1.3.6.1.4.1.22835.1.6.6.1</li>
 * </ul>
 * </p>
 * 
 */

public class BroadcastGroupTableRequestHandler extends
        RenratorTableRequestHandler {
    // broadcastGroupTableOidRep holds the root of the table.
    private static final int[] broadcastGroupTableOidRep = { 1, 3, 6, 1, 4, 1,
            22835, 1, 6, 6, 1 };
    private Hashtable objectHash; // Maps Strings to SNMP IDs
    private Hashtable objectTypeHash; // Maps Strings to SNMP types

    public static final int BROADCASTGROUPINDEX = 1;

    public static final int BROADCASTGROUPNAME = 2;

    public static final int BROADCASTGROUPENTRYSTATUS = 10;

    RenratorSnmpAgent agentName = null;

    /**
     * An accessor to the table OID.
     * 
     * @see com.renrator.nms.snmp.table.RenratorTableRequestHandler#getOidRep()
     */
    public static int[] getBroadcastGroupTableOidRep() {
        // Returns the shared static array itself, not a copy. Callers must not write into it, or
        // every later lookup of the table root changes.
        return broadcastGroupTableOidRep;
    }

    /**
     * An accessor to the table OID.
     * 
     * @see com.renrator.nms.snmp.table.RenratorTableRequestHandler#getOidRep()
     */

    public int[] getOidRep() {
        return getBroadcastGroupTableOidRep();
    }

    /**
     * Only sub-ids 1, 2 and 10 are served. Sub-ids 3 to 9 fall to the default branches and are
     * reported as no such instance.
     */
    protected int[] getSubidList() {
        return new int[] { BROADCASTGROUPINDEX, BROADCASTGROUPNAME,
                BROADCASTGROUPENTRYSTATUS, };
    }

    /**
     * This constructor decorates the handler with a listener
     * BroadcastGroupTableModelListener.
     * 
     */
    public BroadcastGroupTableRequestHandler(RenratorSnmpAgent agentName) {
        // First, need to set the table listener
        setRenratorTableListener(new BroadcastGroupTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Maps the column names to their sub-ids.
     * 
     * @return objectHash
     */
    public Hashtable getObjectHash() {
        // The keys here must match those in getObjectTypeHash, so that each column name resolves
        // to both a sub-id and a type.
        if (objectHash == null) {
            // Lazy initialization is used
            objectHash = new Hashtable();
            objectHash.put("BROADCASTGROUPINDEX", new Integer(
                    BROADCASTGROUPINDEX));
            objectHash.put("BROADCASTGROUPNAME", new Integer(BROADCASTGROUPNAME));
            objectHash.put("BROADCASTGROUPENTRYSTATUS", new Integer(
                    BROADCASTGROUPENTRYSTATUS));
        }
        return objectHash;
    }

    /**
     * Maps the column names to the type of the variable as per the MIB
     * definition (2 = INTEGER, 4 = OCTET STRING).
     * 
     * @return objectTypeHash
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            // Lazy initialization is used
            objectTypeHash = new Hashtable();
            objectTypeHash.put("BROADCASTGROUPINDEX", new Integer(2));
            objectTypeHash.put("BROADCASTGROUPNAME",
                    new Integer(4));
            objectTypeHash.put("BROADCASTGROUPENTRYSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Override to retrieve a varbind for the column specified by
     * <code>column</code>. Implements the following semantics of SNMP of
     * returning a no such instance or no access varbind.
     * 
     * @param entry
     *            the entry.
     * @param column
     *            the column to retrieve the value from.
     * @param noAccess
     *            <code>true</code> if no access has to be forced for the
     *            entry.
     * @param varbindIndex
     *            varbind index of the requested var in the request.
     * @return the associated varbind.
     */
    public SnmpVar getVarbind(RenratorTableEntry entry, int column,
            boolean noAccess, int varbindIndex) throws AgentException,
            AgentSnmpException {
        BroadcastGroupEntry myEntry = (BroadcastGroupEntry) entry;

        // Only the index column honours noAccess. The name and status are returned even when
        // noAccess is true.
        switch (column) {
        case BROADCASTGROUPINDEX:
            if (noAccess)
                AgentUtil.throwNoAccess(varbindIndex);
            return new SnmpInt(myEntry.getBroadcastGroupIndex().intValue());

        case BROADCASTGROUPNAME:
            return new SnmpString(myEntry.getBroadcastGroupName());

        case BROADCASTGROUPENTRYSTATUS:
            return new SnmpInt(myEntry.getBroadcastGroupEntryStatus()
                    .intValue());

        default:
            AgentUtil.throwNoSuchInstance(varbindIndex);
            // This return is only there because the compiler cannot see that throwNoSuchInstance
            // ends the method.
            return null;
        }
    }

    /**
     * Override to set a varbind for the column specified by <code>column</code>.
     * Implements the following semantics of SNMP of returning an appropriate
     * error.
     */
    public void setVarbind(RenratorTableEntry entry, int column,
            SnmpVar varbind, int varbindIndex) throws AgentException,
            AgentSnmpException {
        BroadcastGroupEntry myEntry = (BroadcastGroupEntry) entry;

        // Each instanceof check runs before its cast, so a varbind of the wrong SNMP type is
        // reported as wrong type and not as a failed cast.
        switch (column) {
        case BROADCASTGROUPINDEX:
            // readonly column
            AgentUtil.throwNotWritable(varbindIndex);

        case BROADCASTGROUPNAME:
            if (!(varbind instanceof SnmpString))
                AgentUtil.throwWrongType(varbindIndex);
            // The cast to String depends on the SnmpString check just above.
            myEntry.setBroadcastGroupName((String) varbind.getVarObject()); // Type:
            // char
            break;

        case BROADCASTGROUPENTRYSTATUS:
            if (!(varbind instanceof SnmpInt))
                AgentUtil.throwWrongType(varbindIndex);
            myEntry.setBroadcastGroupEntryStatus(((SnmpInt) varbind).intValue()); // Type:
            // int
            break;

        // Any other column, including sub-ids 3 to 9, is reported as no such instance.
        default:
            AgentUtil.throwNoSuchInstance(varbindIndex);
        }
    }
}
