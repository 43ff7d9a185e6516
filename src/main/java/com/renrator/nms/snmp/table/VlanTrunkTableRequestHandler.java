/*
 * Answers SNMP get and set requests on the VLAN trunk table, passing each of its five integer
 * columns to the matching VlanTrunkEntry getter or setter. Its OID comes from the inherited
 * getTableOidRep applied to {1, 1, 4, 1}, and the constructor registers a
 * VlanTrunkTableModelListener with the base handler. Unlike the VLAN table handler, every column
 * here, status included, is both readable and writable, and writes are only type-checked before
 * being handed to the entry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class VlanTrunkTableRequestHandler extends RenratorTableRequestHandler {

    public static final int VLANTRUNKONPORT3 = 1;
    public static final int VLANTRUNKONPORT4 = 2;
    public static final int VLANTRUNKMGMTVLANIDONPORT3 = 3;
    public static final int VLANTRUNKMGMTVLANIDONPORT4 = 4;
    public static final int VLANTRUNKSTATUS = 10;
    /**
     * Computed once at class load and shared by every handler instance.
     */
    private static int[] vlanTrunkTableOidRep = getTableOidRep(new int[]{1, 1, 4, 1});

    public static int[] getVlanTrunkTableOidRep() {
        return vlanTrunkTableOidRep;
    }

    @Override
    public int[] getOidRep() {
        return getVlanTrunkTableOidRep();
    }
    RenratorSnmpAgent agentName = null;

    protected int[] getSubidList() {
        // Sub-ids in column order: 1 to 4 for the port values, then 10 for status.
        return new int[]{VLANTRUNKONPORT3, VLANTRUNKONPORT4, VLANTRUNKMGMTVLANIDONPORT3, VLANTRUNKMGMTVLANIDONPORT4, VLANTRUNKSTATUS};
    }

    public VlanTrunkTableRequestHandler(RenratorSnmpAgent agname) {
        super();
        setRenratorTableListener(new VlanTrunkTableModelListener());
        agentName = agname;
    }
    private java.util.Hashtable objectHash;
    private java.util.Hashtable objectTypeHash;

    public Hashtable getObjectHash() {
        // Filled on first use; keys are the column names and values their sub-ids, covering the
        // same five columns as getSubidList.
        if (objectHash == null) {
            objectHash = new java.util.Hashtable();
            objectHash.put("VLANTRUNKONPORT3", new Integer(VLANTRUNKONPORT3));
            objectHash.put("VLANTRUNKONPORT4", new Integer(VLANTRUNKONPORT4));
            objectHash.put("VLANTRUNKMGMTVLANIDONPORT3", new Integer(VLANTRUNKMGMTVLANIDONPORT3));
            objectHash.put("VLANTRUNKMGMTVLANIDONPORT4", new Integer(VLANTRUNKMGMTVLANIDONPORT4));
            objectHash.put("VLANTRUNKSTATUS", new Integer(VLANTRUNKSTATUS));
        }
        return objectHash;
    }

    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            // All five columns carry type code 2, consistent with the SnmpInt values built in
            // getVarbind.
            objectTypeHash = new java.util.Hashtable();
            objectTypeHash.put("VLANTRUNKONPORT3", new Integer(2));
            objectTypeHash.put("VLANTRUNKONPORT4", new Integer(2));
            objectTypeHash.put("VLANTRUNKMGMTVLANIDONPORT3", new Integer(2));
            objectTypeHash.put("VLANTRUNKMGMTVLANIDONPORT4", new Integer(2));
            objectTypeHash.put("VLANTRUNKSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry currentRow, int ec, boolean last, int ind)
            throws AgentException, AgentSnmpException {
        // The row handed in by the base handler is read as a VlanTrunkEntry.
        VlanTrunkEntry tmpVlanTrunkEntry = (VlanTrunkEntry) currentRow;
        switch (ec) {
            case VLANTRUNKONPORT3:
                // Each getter's Integer is unboxed into an SnmpInt; the two port columns and the
                // two management VLAN id columns are read independently of each other.
                return new SnmpInt((int) tmpVlanTrunkEntry.getVlanTrunkOnPort3());
            case VLANTRUNKONPORT4:
                return new SnmpInt((int) tmpVlanTrunkEntry.getVlanTrunkOnPort4());
            case VLANTRUNKMGMTVLANIDONPORT3:
                return new SnmpInt((int) tmpVlanTrunkEntry.getVlanTrunkMgmtVlanIdOnPort3());
            case VLANTRUNKMGMTVLANIDONPORT4:
                return new SnmpInt((int) tmpVlanTrunkEntry.getVlanTrunkMgmtVlanIdOnPort4());
            case VLANTRUNKSTATUS:
                return new SnmpInt((int) tmpVlanTrunkEntry.getVlanTrunkStatus());
            default:
                // A sub-id outside the five columns signals no such instance for the varbind at
                // position ind.
                AgentUtil.throwNoSuchInstance(ind);
                return null;
        }
    }

    public void setVarbind(RenratorTableEntry currentRow, int columnIndex, SnmpVar snmpvar, int ind)
            throws AgentException, AgentSnmpException {
        VlanTrunkEntry tmpVlanTrunkEntry = (VlanTrunkEntry) currentRow;

        switch (columnIndex) {
            case VLANTRUNKONPORT3:
                // Each writable column first rejects non-integer values with a wrong-type error
                // for the varbind at position ind, then passes the raw integer to the entry.
                if (!(snmpvar instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(ind);
                }
                tmpVlanTrunkEntry.setVlanTrunkOnPort3(((SnmpInt) snmpvar).intValue());
                break;
            case VLANTRUNKONPORT4:
                if (!(snmpvar instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(ind);
                }
                tmpVlanTrunkEntry.setVlanTrunkOnPort4(((SnmpInt) snmpvar).intValue());
                break;
            case VLANTRUNKMGMTVLANIDONPORT3:
                if (!(snmpvar instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(ind);
                }
                // Management VLAN ids go through as given; no bounds check is made at this level.
                tmpVlanTrunkEntry.setVlanTrunkMgmtVlanIdOnPort3(((SnmpInt) snmpvar).intValue());
                break;
            case VLANTRUNKMGMTVLANIDONPORT4:
                if (!(snmpvar instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(ind);
                }
                tmpVlanTrunkEntry.setVlanTrunkMgmtVlanIdOnPort4(((SnmpInt) snmpvar).intValue());
                break;
            case VLANTRUNKSTATUS:
                if (!(snmpvar instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(ind);
                }
                // Status is writable like the other columns and goes through the same type check.
                tmpVlanTrunkEntry.setVlanTrunkStatus(((SnmpInt) snmpvar).intValue());
                break;
            default:
                // Unknown columns report no such instance.
                AgentUtil.throwNoSuchInstance(ind);
                break;
        }// end switch(columnIndex)
    }
}
