package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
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
 * <code >BROADCASTMESHTABLE</code>
 * </p>
 * 
 * <p>
 * <b>SNMP Registration Details</b>:
 * <ul>
 * <li>Identity: broadcastMeshEntry</li>
 * <li>OID : 1.3.6.1.4.1.22835.1.6.7.1</li>
 * </ul>
 * </p>
 * 
 */

public class BroadcastMeshTableRequestHandler extends
        RenratorTableRequestHandler {
    // broadcastMeshTableOidRep holds the root of the table.
    private static final int[] broadcastMeshTableOidRep = { 1, 3, 6, 1, 4, 1,
            22835, 1, 6, 7, 1 };
    private Hashtable objectHash; // Maps Strings to SNMP IDs
    private Hashtable objectTypeHash; // Maps Strings to SNMP types

    public static final int BROADCASTMESHINDEX = 1;

    public static final int BROADCASTMESHENTRYSTATUS = 10;

    RenratorSnmpAgent agentName = null;

    /**
     * An accessor to the table OID.
     * 
     * @see com.renrator.nms.snmp.table.RenratorTableRequestHandler#getOidRep()
     */
    public static int[] getBroadcastMeshTableOidRep() {
        // Returns the shared static array itself, not a copy. Callers must not write into it.
        return broadcastMeshTableOidRep;
    }

    /**
     * An accessor to the table OID.
     * 
     * @see com.renrator.nms.snmp.table.RenratorTableRequestHandler#getOidRep()
     */

    public int[] getOidRep() {
        return getBroadcastMeshTableOidRep();
    }

    /**
     * Only sub-ids 1 and 10 are served. Everything else is reported as no such instance.
     */
    protected int[] getSubidList() {
        return new int[] { BROADCASTMESHINDEX, BROADCASTMESHENTRYSTATUS, };
    }

    /**
     * This constructor decorates the handler with a listener
     * BroadcastMeshTableModelListener.
     * 
     */
    public BroadcastMeshTableRequestHandler(RenratorSnmpAgent agentName) {
        // First, need to set the table listener
        setRenratorTableListener(new BroadcastMeshTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Maps the column names to their sub-ids.
     * 
     * @return objectHash
     */
    public Hashtable getObjectHash() {
        // The keys here must match those in getObjectTypeHash.
        if (objectHash == null) {
            // Lazy initialization is used
            objectHash = new Hashtable();
            objectHash.put("BROADCASTMESHINDEX", new Integer(BROADCASTMESHINDEX));
            objectHash.put("BROADCASTMESHENTRYSTATUS", new Integer(
                    BROADCASTMESHENTRYSTATUS));
        }
        return objectHash;
    }

    /**
     * Maps the column names to the type of the variable as per the MIB
     * definition (2 = INTEGER).
     * 
     * @return objectTypeHash
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            // Lazy initialization is used
            objectTypeHash = new Hashtable();
            objectTypeHash.put("BROADCASTMESHINDEX",
                    new Integer(2));
            objectTypeHash.put("BROADCASTMESHENTRYSTATUS", new Integer(2));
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
        BroadcastMeshEntry myEntry = (BroadcastMeshEntry) entry;

        // Only the index column honours noAccess. The status is returned even when noAccess is
        // true.
        switch (column) {
        case BROADCASTMESHINDEX:
            if (noAccess)
                AgentUtil.throwNoAccess(varbindIndex);
            return new SnmpInt(myEntry.getBroadcastMeshIndex().intValue());

        // The status is derived from the group's virtual mesh config on every read and is not
        // stored in the entry.
        case BROADCASTMESHENTRYSTATUS:
            return new SnmpInt(myEntry.getBroadcastMeshEntryStatus()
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
        BroadcastMeshEntry myEntry = (BroadcastMeshEntry) entry;

        switch (column) {
        case BROADCASTMESHINDEX:
            // readonly column
            AgentUtil.throwNotWritable(varbindIndex);

        case BROADCASTMESHENTRYSTATUS:
            // The type is checked before the cast, so a non-integer varbind is reported as wrong
            // type.
            if (!(varbind instanceof SnmpInt))
                AgentUtil.throwWrongType(varbindIndex);
            // This changes the group's virtual mesh config immediately: 6 removes the mesh, and 1
            // or 3 adds it.
            myEntry.setBroadcastMeshEntryStatus(((SnmpInt) varbind).intValue()); // Type:
            // int
            break;

        default:
            // Any other column is reported as no such instance.
            AgentUtil.throwNoSuchInstance(varbindIndex);
        }
    }
}
