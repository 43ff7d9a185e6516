/*
 * Serves one SNMP table, rooted at the fixed OID held here, whose rows are VlanTrunkEntry objects
 * and whose five columns all hold integers. getSubidList lists the column sub-identifiers.
 * getVarbind and setVarbind switch on those same constants to call the matching VlanTrunkEntry
 * getter or setter. getObjectHash and getObjectTypeHash build, on first use, maps keyed by the
 * constant names. The constants, the column list, both maps and both switches must stay in step
 * when a column is added.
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

    /**
     * Column sub-identifiers within a row. Status sits at 10 rather than 5, so a request for 5 to
     * 9 reaches the default branch of both switches.
     */
    public static final int VLANTRUNKONPORT3 = 1;
    public static final int VLANTRUNKONPORT4 = 2;
    public static final int VLANTRUNKMGMTVLANIDONPORT3 = 3;
    public static final int VLANTRUNKMGMTVLANIDONPORT4 = 4;
    public static final int VLANTRUNKSTATUS = 10;

    /**
     * Both OID getters return this array itself, not a copy, so callers must not write into it or
     * every handler's table OID changes.
     */
    private static final int vlanTrunkTableOidRep[] = {1, 3, 6, 1, 4, 1, 22835, 1, 1, 4, 1};
    RenratorSnmpAgent agentName = null;
    /**
     * Both maps stay null until their getter first runs, and are then kept for the handler's life.
     */
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getVlanTrunkTableOidRep() {
        return vlanTrunkTableOidRep;
    }

    public int[] getOidRep() {
        return getVlanTrunkTableOidRep();
    }

    /**
     * Builds a fresh array on each call, in column order. Every id here needs a case in getVarbind
     * and setVarbind, or that column always reports no such instance.
     */
    protected int[] getSubidList() {
        int varList[] = {VlanTrunkTableRequestHandler.VLANTRUNKONPORT3,
                VlanTrunkTableRequestHandler.VLANTRUNKONPORT4,
                VlanTrunkTableRequestHandler.VLANTRUNKMGMTVLANIDONPORT3,
                VlanTrunkTableRequestHandler.VLANTRUNKMGMTVLANIDONPORT4,
                VlanTrunkTableRequestHandler.VLANTRUNKSTATUS};
        return varList;
    }


    /**
     * Installs a new VlanTrunkTableModelListener as this handler's table listener before storing
     * the agent reference.
     */
    public VlanTrunkTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        this.setRenratorTableListener(new VlanTrunkTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Maps each constant's name to its sub-identifier, for example "VLANTRUNKSTATUS" to 10, using
     * the same names as getObjectTypeHash.
     */
    public Hashtable getObjectHash() {

        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("VLANTRUNKONPORT3", new Integer(VLANTRUNKONPORT3));
            objectHash.put("VLANTRUNKONPORT4", new Integer(VLANTRUNKONPORT4));
            objectHash.put("VLANTRUNKMGMTVLANIDONPORT3", new Integer(VLANTRUNKMGMTVLANIDONPORT3));
            objectHash.put("VLANTRUNKMGMTVLANIDONPORT4", new Integer(VLANTRUNKMGMTVLANIDONPORT4));
            objectHash.put("VLANTRUNKSTATUS", new Integer(VLANTRUNKSTATUS));
        }
        return objectHash;
    }

    /**
     * Gives every column the same type code 2 under the same five names as getObjectHash, so a new
     * column needs an entry in both maps.
     */
    public Hashtable getObjectTypeHash() {

        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("VLANTRUNKONPORT3", new Integer(2));
            objectTypeHash.put("VLANTRUNKONPORT4", new Integer(2));
            objectTypeHash.put("VLANTRUNKMGMTVLANIDONPORT3", new Integer(2));
            objectTypeHash.put("VLANTRUNKMGMTVLANIDONPORT4", new Integer(2));
            objectTypeHash.put("VLANTRUNKSTATUS", new Integer(2));

        }
        return objectTypeHash;
    }


    /**
     * Reads one cell. e must be a VlanTrunkEntry or the cast throws ClassCastException. For subid
     * 3 it wraps getVlanTrunkMgmtVlanIdOnPort3 in a new SnmpInt. An unknown subid is passed to
     * AgentUtil.throwNoSuchInstance with rindex.
     */
    public SnmpVar getVarbind(RenratorTableEntry e, int subid, boolean replace, int rindex)
            throws AgentException, AgentSnmpException {

        VlanTrunkEntry entry = (VlanTrunkEntry) e;
        switch (subid) {
            case VLANTRUNKONPORT3:
                return new SnmpInt(entry.getVlanTrunkOnPort3());
            case VLANTRUNKONPORT4:
                return new SnmpInt(entry.getVlanTrunkOnPort4());
            case VLANTRUNKMGMTVLANIDONPORT3:
                return new SnmpInt(entry.getVlanTrunkMgmtVlanIdOnPort3());
            case VLANTRUNKMGMTVLANIDONPORT4:
                return new SnmpInt(entry.getVlanTrunkMgmtVlanIdOnPort4());
            case VLANTRUNKSTATUS:
                return new SnmpInt(entry.getVlanTrunkStatus());
            default:
                AgentUtil.throwNoSuchInstance(rindex);
        }

        return null;
    }

    /**
     * Writes one cell. For each column the value must be an SnmpInt, otherwise
     * AgentUtil.throwWrongType is called with rindex. Its intValue then goes straight to the entry
     * setter with no range check, so any int, negative included, reaches the entry.
     */
    public void setVarbind(RenratorTableEntry e, int subid, SnmpVar var,
                           int rindex)
            throws AgentException, AgentSnmpException {

        VlanTrunkEntry entry = (VlanTrunkEntry) e;
        switch (subid) {
            case VLANTRUNKONPORT3:
                if (!(var instanceof SnmpInt))
                    AgentUtil.throwWrongType(rindex);
                entry.setVlanTrunkOnPort3(((SnmpInt) var).intValue());
                break;
            case VLANTRUNKONPORT4:
                if (!(var instanceof SnmpInt))
                    AgentUtil.throwWrongType(rindex);
                entry.setVlanTrunkOnPort4(((SnmpInt) var).intValue());
                break;
            case VLANTRUNKMGMTVLANIDONPORT3:
                if (!(var instanceof SnmpInt))
                    AgentUtil.throwWrongType(rindex);
                entry.setVlanTrunkMgmtVlanIdOnPort3(((SnmpInt) var).intValue());
                break;
            case VLANTRUNKMGMTVLANIDONPORT4:
                if (!(var instanceof SnmpInt))
                    AgentUtil.throwWrongType(rindex);
                entry.setVlanTrunkMgmtVlanIdOnPort4(((SnmpInt) var).intValue());
                break;
            case VLANTRUNKSTATUS:
                if (!(var instanceof SnmpInt))
                    AgentUtil.throwWrongType(rindex);
                entry.setVlanTrunkStatus(((SnmpInt) var).intValue());
                break;
            default:
                AgentUtil.throwNoSuchInstance(rindex);
        }
    }
}
