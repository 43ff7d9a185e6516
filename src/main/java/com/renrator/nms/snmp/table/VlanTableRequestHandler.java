/*
 * Answers SNMP get and set requests on the VLAN table by mapping each column sub-id to the
 * matching VlanEntry getter or setter. The table's OID comes from the inherited getTableOidRep
 * applied to {1, 1, 3, 1}, and the constructor registers a VlanTableModelListener with the base
 * handler. Values cross as plain integers: reads unbox the entry's Integer into an SnmpInt, and
 * writes check the SnmpInt type and pass its value on, leaving value checks to VlanEntry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class VlanTableRequestHandler extends RenratorTableRequestHandler {

    public static final int VLANNO = 1;
    public static final int VLANTAGGED = 2;
    public static final int VLANPRIMARYID = 3;
    public static final int VLANSTATUS = 10;
    /**
     * Computed once when the class loads and shared by every handler instance.
     */
    private static int[] vlanTableOidRep = getTableOidRep(new int[]{1, 1, 3, 1});

    public static int[] getVlanTableOidRep() {
        return vlanTableOidRep;
    }

    @Override
    public int[] getOidRep() {
        return getVlanTableOidRep();
    }
    RenratorSnmpAgent agentName = null;

    protected int[] getSubidList() {
        // Column sub-ids in table order; status is 10, leaving 4 to 9 unused.
        return new int[]{VLANNO, VLANTAGGED, VLANPRIMARYID, VLANSTATUS};
    }

    public VlanTableRequestHandler(RenratorSnmpAgent agname) {
        super();
        setRenratorTableListener(new VlanTableModelListener());
        agentName = agname;
    }
    private java.util.Hashtable objectHash;
    private java.util.Hashtable objectTypeHash;

    public Hashtable getObjectHash() {
        // Built lazily on first call; maps each column name to its sub-id.
        if (objectHash == null) {
            objectHash = new java.util.Hashtable();
            objectHash.put("VLANNO", new Integer(VLANNO));
            objectHash.put("VLANTAGGED", new Integer(VLANTAGGED));
            objectHash.put("VLANPRIMARYID", new Integer(VLANPRIMARYID));
            objectHash.put("VLANSTATUS", new Integer(VLANSTATUS));
        }
        return objectHash;
    }

    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            // Every column is registered with type code 2, matching the integer values exchanged
            // in getVarbind and setVarbind.
            objectTypeHash = new java.util.Hashtable();
            objectTypeHash.put("VLANNO", new Integer(2));
            objectTypeHash.put("VLANTAGGED", new Integer(2));
            objectTypeHash.put("VLANPRIMARYID", new Integer(2));
            objectTypeHash.put("VLANSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry currentRow, int ec, boolean last, int ind)
            throws AgentException, AgentSnmpException {
        // The row handed in by the base handler is read as a VlanEntry.
        VlanEntry tmpVlanEntry = (VlanEntry) currentRow;

        switch (ec) {
            case VLANNO:
                // The VLAN number is only part of the row index, so reading it signals no-access
                // for the varbind at position ind.
                AgentUtil.throwNoAccess(ind);
            case VLANTAGGED:
                // Each unboxed Integer becomes an SnmpInt; e.g. a tagged row yields 1 and an
                // untagged one 2.
                return new SnmpInt((int) tmpVlanEntry.getVlanTagged());
            case VLANPRIMARYID:
                return new SnmpInt((int) tmpVlanEntry.getVlanPrimaryId());
            case VLANSTATUS:
                return new SnmpInt((int) tmpVlanEntry.getVlanStatus());
            default:
                AgentUtil.throwNoSuchInstance(ind);
                return null;
        }
    }

    public void setVarbind(RenratorTableEntry currentRow, int columnIndex, SnmpVar snmpvar, int ind)
            throws AgentException, AgentSnmpException {
        VlanEntry tmpVlanEntry = (VlanEntry) currentRow;

        switch (columnIndex) {
            case VLANNO:
                // The index column cannot be written.
                AgentUtil.throwNotWritable(ind);
            case VLANTAGGED:
                // Non-integer values are rejected with a wrong-type error before the entry is
                // touched.
                if (!(snmpvar instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(ind);
                }
                tmpVlanEntry.setVlanTagged(((SnmpInt) snmpvar).intValue());
                break;
            case VLANPRIMARYID:
                if (!(snmpvar instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(ind);
                }
                tmpVlanEntry.setVlanPrimaryId(((SnmpInt) snmpvar).intValue());
                break;
            case VLANSTATUS:
                if (!(snmpvar instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(ind);
                }
                // A status write may add, commit or remove the VLAN on the node through
                // VlanEntry.setVlanStatus.
                tmpVlanEntry.setVlanStatus(((SnmpInt) snmpvar).intValue());
                break;
            default:
                // Unknown column ids report no such instance.
                AgentUtil.throwNoSuchInstance(ind);
                break;
        }// end switch(columnIndex)
    }
}
