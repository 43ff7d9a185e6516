/*
 * Serves SNMP get and set requests for the mobile hotport table, whose table OID is built from the
 * suffix 6.1.3.1. The base handler finds rows through the FmcMobileHotportTableModelListener
 * installed in the constructor and passes each one to getVarbind or setVarbind with a column
 * number. Both cast the row to FmcMobileHotportConfigEntry and delegate to its per-column getters
 * and setters, which translate between SNMP integers and the stored port settings. The
 * serial-number and port-index columns reject writes; enable, auto-negotiate, speed, duplex and
 * status take integer values.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class FmcMobileHotportTableRequestHandler extends
        RenratorTableRequestHandler {
    /**
     * Column numbers. Status column 20 has to match getStatusColumn in the listener, and the whole
     * set has to match getSubidList and getObjectHash.
     */
    public static final int FMCMOBILENODESERIALNUMBER = 1;
    public static final int FMCMOBILENODEPORTINDEX = 2;
    public static final int FMCMOBILENODEPORTENABLE = 3;
    public static final int FMCMOBILENODEPORTAUTONEGOTIATE = 4;
    public static final int FMCMOBILENODEPORTSPEED = 5;
    public static final int FMCMOBILENODEPORTDUPLEX = 6;
    public static final int FMCMOBILENODEPORTSTATUS = 20;
    /**
     * Computed once per class from the fixed suffix, so every instance reports the same OID array.
     */
    private static int oidRep[] = getTableOidRep(new int[] { 6, 1, 3, 1 });
    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getFmcMobileNodeConfigTableOidRep() {
        return oidRep;
    }

    public int[] getOidRep() {
        return getFmcMobileNodeConfigTableOidRep();
    }

    protected int[] getSubidList() {
        return new int[] { 1, 2, 3, 4, 5, 6, 20 };
    }

    public FmcMobileHotportTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        setRenratorTableListener(new FmcMobileHotportTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Built on the first call and reused afterwards; it maps each column's symbolic name to its
     * column number.
     */
    public Hashtable getObjectHash() {
        if (this.objectHash == null) {
            this.objectHash = new Hashtable();
            this.objectHash.put("FMCMOBILENODESERIALNUMBER", new Integer(
                    FMCMOBILENODESERIALNUMBER));
            this.objectHash.put("FMCMOBILENODEPORTINDEX", new Integer(
                    FMCMOBILENODEPORTINDEX));
            this.objectHash.put("FMCMOBILENODEPORTENABLE", new Integer(
                    FMCMOBILENODEPORTENABLE));
            this.objectHash.put("FMCMOBILENODEPORTAUTONEGOTIATE", new Integer(
                    FMCMOBILENODEPORTAUTONEGOTIATE));
            this.objectHash.put("FMCMOBILENODEPORTSPEED", new Integer(
                    FMCMOBILENODEPORTSPEED));
            this.objectHash.put("FMCMOBILENODEPORTDUPLEX", new Integer(
                    FMCMOBILENODEPORTDUPLEX));
            this.objectHash.put("FMCMOBILENODEPORTSTATUS", new Integer(
                    FMCMOBILENODEPORTSTATUS));
        }
        return this.objectHash;
    }

    public Hashtable getObjectTypeHash() {
        if (this.objectTypeHash == null) {
            // Type codes use the SNMP tags: 4 (OCTET STRING) for the serial number and 2 (INTEGER)
            // for every other column.
            this.objectTypeHash = new Hashtable();
            this.objectTypeHash.put("FMCMOBILENODESERIALNUMBER", new Integer(
                    4));
            this.objectTypeHash.put("FMCMOBILENODEPORTINDEX", new Integer(
                    2));
            this.objectTypeHash.put("FMCMOBILENODEPORTENABLE", new Integer(
                    2));
            this.objectTypeHash.put("FMCMOBILENODEPORTAUTONEGOTIATE",
                    new Integer(2));
            this.objectTypeHash.put("FMCMOBILENODEPORTSPEED", new Integer(
                    2));
            this.objectTypeHash.put("FMCMOBILENODEPORTDUPLEX", new Integer(
                    2));
            this.objectTypeHash.put("FMCMOBILENODEPORTSTATUS", new Integer(
                    2));
        }
        return this.objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry entry, int objId,
            boolean noAccess, int reqType) throws AgentException,
            AgentSnmpException {
    	FmcMobileHotportConfigEntry hotportEntry = (FmcMobileHotportConfigEntry) entry;
        switch (objId) {
        case FMCMOBILENODESERIALNUMBER:
            if (noAccess) {
                AgentUtil.throwNoAccess(reqType);
            }

        case FMCMOBILENODEPORTINDEX:
            if (noAccess) {
                AgentUtil.throwNoAccess(reqType);
            }
            // Returns the entry's stored 1-based port number, the same value that ends the row
            // index.
            return new SnmpInt(hotportEntry.getMobileHotportIndex());

        case FMCMOBILENODEPORTENABLE:
            // Enable and auto-negotiate are reported as truth values: 1 when the stored byte is 1,
            // and 2 for any other stored byte.
            return new SnmpInt(hotportEntry.getMobileHotportEnable());

        case FMCMOBILENODEPORTAUTONEGOTIATE:
            return new SnmpInt(hotportEntry.getMobileHotportAutoNegotiate());

        case FMCMOBILENODEPORTSPEED:
            // Returns the stored speed code; an unexpected stored value makes the entry throw an
            // AgentException with code 5.
            return new SnmpInt(hotportEntry.getMobileHotportSpeed());

        case FMCMOBILENODEPORTDUPLEX:
            // Reports 1 for full duplex and 2 for half duplex.
            return new SnmpInt(hotportEntry.getMobileHotportDuplex());

        case FMCMOBILENODEPORTSTATUS:
            // Status comes straight from getMobileHotportStatus, not from getrowStatus, so
            // getrowStatus's port-0 rule and its pass-through of base statuses 6 and 7 do not
            // apply to this read.
            return new SnmpInt(hotportEntry.getMobileHotportStatus());

        default:
            AgentUtil.throwNoSuchInstance(reqType);
            return null;
        }
    }

    public void setVarbind(RenratorTableEntry entry, int objId, SnmpVar value,
            int reqType) throws AgentException, AgentSnmpException {
        FmcMobileHotportConfigEntry hotportEntry = (FmcMobileHotportConfigEntry) entry;
        switch (objId) {
        case FMCMOBILENODESERIALNUMBER:
            AgentUtil.throwNotWritable(reqType);

        case FMCMOBILENODEPORTINDEX:
            AgentUtil.throwNotWritable(reqType);
            break;

        case FMCMOBILENODEPORTENABLE:
            // Each writable column checks for SnmpInt before the cast. The int is boxed to Integer
            // for the entry's setter, which throws an AgentException for anything other than 1 or
            // 2.
            if (!(value instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqType);
            }
            hotportEntry.setMobileHotportEnable(((SnmpInt) value).intValue());
            break;

        case FMCMOBILENODEPORTAUTONEGOTIATE:
            if (!(value instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqType);
            }
            hotportEntry.setMobileHotportAutoNegotiate(((SnmpInt) value)
                    .intValue());
            break;

        case FMCMOBILENODEPORTSPEED:
            if (!(value instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqType);
            }
            // Only 0 and 1 get past the entry's speed setter; other values raise an
            // AgentException.
            hotportEntry.setMobileHotportSpeed(((SnmpInt) value).intValue());
            break;

        case FMCMOBILENODEPORTDUPLEX:
            if (!(value instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqType);
            }
            // Writing 1 stores full duplex (byte 1) and writing 2 stores half duplex (byte 0).
            hotportEntry.setMobileHotportDuplex(((SnmpInt) value).intValue());
            break;
            
        case FMCMOBILENODEPORTSTATUS:
            if (!(value instanceof SnmpInt)) {
                AgentUtil.throwWrongType(reqType);
            }
            hotportEntry.setrowStatus(((SnmpInt) value).intValue());
            break;

        default:
            // Any column outside the served list goes to throwNoSuchInstance.
            AgentUtil.throwNoSuchInstance(reqType);
            break;
        }
    }

}
