/*
 * Serves SNMP get and set requests for a per-station statistics table by turning each column of an
 * ApStationStatisticsEntry into the matching SNMP value class. The base
 * RenratorTableRequestHandler is given the table OID, the column sub-ids and two name maps, and it
 * calls getVarbind or setVarbind with a row entry and a column id. getVarbind casts the entry it
 * receives to ApStationStatisticsEntry, so the registered listener must supply entries of that
 * class. The column constants are the single source of ids, and the sub-id list, objectHash, the
 * type map and both switches must all use the same numbers. Only the status column accepts writes.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpCounter;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

    /**
     * Data columns use ids 1 to 18 and the status column sits apart at 30, so ids 19 to 29 belong
     * to no column and end in the no-such-instance branch.
     */
    public class ApStationStatisticsTableRequestHandler extends RenratorTableRequestHandler {

    public static final int APSTATIONMACADDRESS = 1;
    public static final int APSTATIONRSSI = 2;
    public static final int APSTATIONPOWER = 3;
    public static final int APSTATIONFREQUENCY = 4;
    public static final int APSTATIONAUTHMODE = 5;
    public static final int APSTATIONCIPHERMODE = 6;
    public static final int APSTATIONINDATA = 7;
    public static final int APSTATIONINMGMT = 8;
    public static final int APSTATIONINCTRL = 9;
    public static final int APSTATIONINBYTES = 10;
    public static final int APSTATIONINBEACONS = 11;
    public static final int APSTATIONINWDSDATA = 12;
    public static final int APSTATIONINWDSBYTES = 13;
    public static final int APSTATIONOPDATA = 14;
    public static final int APSTATIONOPMGMT = 15;
    public static final int APSTATIONOPBYTES = 16;
    public static final int APSTATIONOPWDSDATA = 17;
    public static final int APSTATIONOPWDSBYTES = 18;
    /**
     * Status column id, and the only column that setVarbind writes.
     */
    public static final int APSTATIONSTATISTICSSTATUS = 30;

    /**
     * OID of the table entry, returned by getOidRep; the column ids below are sub-ids beneath it.
     */
    private static final int[] apStationStatisticsTableOidRep = {
        1, 3, 6, 1, 4, 1, 22835, 2, 5, 3, 1};

    /**
     * Agent passed to the constructor, held for the handler's lifetime.
     */
    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getApStationStatisticsTableOidRep() {
        return apStationStatisticsTableOidRep;
    }

    /**
     * Returns the shared static array itself, so a caller that changed it would change the table
     * OID for every instance.
     */
    public int[] getOidRep() {
        return getApStationStatisticsTableOidRep();
    }

    /**
     * Every column id in ascending order, mirroring the constants and including the gap before 30;
     * a new array is built on each call.
     */
    protected int[] getSubidList() {
        return new int[] {
            1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 30 };
    }
    /**
     * Registers the model listener with the base class, then keeps the agent reference.
     */
    public ApStationStatisticsTableRequestHandler(RenratorSnmpAgent RenratorSnmpAgent) {
        // register the listener that manages the underlying node data
        this.setRenratorTableListener(new ApStationStatisticsTableModelListener());
        this.agentName=RenratorSnmpAgent;
    }

    /**
     * Maps each column's upper-case constant name to its id. The map is built on the first call
     * and then reused, so a new column needs an entry here as well as in the switches.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("APSTATIONMACADDRESS", new Integer(APSTATIONMACADDRESS));
            objectHash.put("APSTATIONRSSI", new Integer(APSTATIONRSSI));
            objectHash.put("APSTATIONPOWER", new Integer(APSTATIONPOWER));
            objectHash.put("APSTATIONFREQUENCY", new Integer(APSTATIONFREQUENCY));
            objectHash.put("APSTATIONAUTHMODE", new Integer(APSTATIONAUTHMODE));
            objectHash.put("APSTATIONCIPHERMODE", new Integer(APSTATIONCIPHERMODE));
            objectHash.put("APSTATIONINDATA", new Integer(APSTATIONINDATA));
            objectHash.put("APSTATIONINMGMT", new Integer(APSTATIONINMGMT));
            objectHash.put("APSTATIONINCTRL", new Integer(APSTATIONINCTRL));
            objectHash.put("APSTATIONINBYTES", new Integer(APSTATIONINBYTES));
            objectHash.put("APSTATIONINBEACONS", new Integer(APSTATIONINBEACONS));
            objectHash.put("APSTATIONINWDSDATA", new Integer(APSTATIONINWDSDATA));
            objectHash.put("APSTATIONINWDSBYTES", new Integer(APSTATIONINWDSBYTES));
            objectHash.put("APSTATIONOPDATA", new Integer(APSTATIONOPDATA));
            objectHash.put("APSTATIONOPMGMT", new Integer(APSTATIONOPMGMT));
            objectHash.put("APSTATIONOPBYTES", new Integer(APSTATIONOPBYTES));
            objectHash.put("APSTATIONOPWDSDATA", new Integer(APSTATIONOPWDSDATA));
            objectHash.put("APSTATIONOPWDSBYTES", new Integer(APSTATIONOPWDSBYTES));
            objectHash.put("APSTATIONSTATISTICSSTATUS", new Integer(APSTATIONSTATISTICSSTATUS));
        }
        return objectHash;
    }

    // SNMP type tags: 2 = INTEGER, 4 = OCTET STRING, 65 = Counter32
    public Hashtable getObjectTypeHash() {
        // Uses the same keys as objectHash, each mapped to the tag of the class getVarbind
        // returns: strings for MAC address and frequency, integers for RSSI, power, the two modes
        // and status, and counters for the traffic columns.
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("APSTATIONMACADDRESS", new Integer(4));
            objectTypeHash.put("APSTATIONRSSI", new Integer(2));
            objectTypeHash.put("APSTATIONPOWER", new Integer(2));
            objectTypeHash.put("APSTATIONFREQUENCY", new Integer(4));
            objectTypeHash.put("APSTATIONAUTHMODE", new Integer(2));
            objectTypeHash.put("APSTATIONCIPHERMODE", new Integer(2));
            objectTypeHash.put("APSTATIONINDATA", new Integer(65));
            objectTypeHash.put("APSTATIONINMGMT", new Integer(65));
            objectTypeHash.put("APSTATIONINCTRL", new Integer(65));
            objectTypeHash.put("APSTATIONINBYTES", new Integer(65));
            objectTypeHash.put("APSTATIONINBEACONS", new Integer(65));
            objectTypeHash.put("APSTATIONINWDSDATA", new Integer(65));
            objectTypeHash.put("APSTATIONINWDSBYTES", new Integer(65));
            objectTypeHash.put("APSTATIONOPDATA", new Integer(65));
            objectTypeHash.put("APSTATIONOPMGMT", new Integer(65));
            objectTypeHash.put("APSTATIONOPBYTES", new Integer(65));
            objectTypeHash.put("APSTATIONOPWDSDATA", new Integer(65));
            objectTypeHash.put("APSTATIONOPWDSBYTES", new Integer(65));
            objectTypeHash.put("APSTATIONSTATISTICSSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Reads one column by calling the matching entry getter and wrapping the value in the SNMP
     * class that its type tag names. For example, colId 10 yields an SnmpCounter of the entry's
     * in-bytes, and colId 30 yields an SnmpInt of the status.
     */
    public SnmpVar getVarbind(RenratorTableEntry entry, int colId, boolean isChange, int errCode)
        throws AgentException, AgentSnmpException {
        // Any entry class other than ApStationStatisticsEntry fails here with a
        // ClassCastException.
        ApStationStatisticsEntry Entry = (ApStationStatisticsEntry) entry;
        switch (colId) {
            case APSTATIONMACADDRESS:
                return new SnmpString(Entry.getApStationMacAddress());
            case APSTATIONRSSI:
                return new SnmpInt(Entry.getApStationRssi());
            case APSTATIONPOWER:
                return new SnmpInt(Entry.getApStationPower());
            // Frequency is returned as an octet string, not an integer, which matches tag 4 in the
            // type map.
            case APSTATIONFREQUENCY:
                return new SnmpString(Entry.getApStationFrequency());
            case APSTATIONAUTHMODE:
                return new SnmpInt(Entry.getApStationAuthMode());
            case APSTATIONCIPHERMODE:
                return new SnmpInt(Entry.getApStationCipherMode());
            // Columns 7 to 18 all become SnmpCounter values, matching tag 65 in the type map.
            case APSTATIONINDATA:
                return new SnmpCounter(Entry.getApStationInData());
            case APSTATIONINMGMT:
                return new SnmpCounter(Entry.getApStationInMgmt());
            case APSTATIONINCTRL:
                return new SnmpCounter(Entry.getApStationInCtrl());
            case APSTATIONINBYTES:
                return new SnmpCounter(Entry.getApStationInBytes());
            case APSTATIONINBEACONS:
                return new SnmpCounter(Entry.getApStationInBeacons());
            case APSTATIONINWDSDATA:
                return new SnmpCounter(Entry.getApStationInWdsData());
            case APSTATIONINWDSBYTES:
                return new SnmpCounter(Entry.getApStationInWdsBytes());
            case APSTATIONOPDATA:
                return new SnmpCounter(Entry.getApStationOpData());
            case APSTATIONOPMGMT:
                return new SnmpCounter(Entry.getApStationOpMgmt());
            case APSTATIONOPBYTES:
                return new SnmpCounter(Entry.getApStationOpBytes());
            case APSTATIONOPWDSDATA:
                return new SnmpCounter(Entry.getApStationOpWdsData());
            case APSTATIONOPWDSBYTES:
                return new SnmpCounter(Entry.getApStationOpWdsBytes());
            case APSTATIONSTATISTICSSTATUS:
                return new SnmpInt(Entry.getApStationStatisticsStatus());
            // Ids that are not listed, such as 19 or 29, are reported as no such instance using
            // the caller's error code.
            default:
                AgentUtil.throwNoSuchInstance(errCode);
                break;
        }
        // Reached only from the default branch, and only if throwNoSuchInstance returns normally;
        // every listed column returns earlier.
        return null;
    }

    /**
     * Applies a SET to one column. Read-only columns are refused with a not-writable error, and
     * the status column takes an SnmpInt and hands its int value to the entry.
     */
    public void setVarbind(RenratorTableEntry entry, int colId, SnmpVar var, int errCode)
        throws AgentException, AgentSnmpException {
        ApStationStatisticsEntry Entry = (ApStationStatisticsEntry) entry;
        switch (colId) {
            // These cases have no break and rely on throwNotWritable leaving the method; if it did
            // not, control would drop through into the status handling below.
            case APSTATIONMACADDRESS:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONRSSI:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONPOWER:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONFREQUENCY:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONAUTHMODE:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONCIPHERMODE:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONINDATA:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONINMGMT:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONINCTRL:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONINBYTES:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONINBEACONS:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONINWDSDATA:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONINWDSBYTES:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONOPDATA:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONOPMGMT:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONOPBYTES:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONOPWDSDATA:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONOPWDSBYTES:
                AgentUtil.throwNotWritable(errCode);
            case APSTATIONSTATISTICSSTATUS:
                // The type check comes before the cast, so a non-integer value such as an
                // SnmpString is reported as wrong type rather than reaching the cast.
                if (!( var instanceof SnmpInt))
                    AgentUtil.throwWrongType(errCode);
                // For example, a SET carrying SnmpInt 2 calls setApStationStatisticsStatus(2).
                Entry.setApStationStatisticsStatus(((SnmpInt) var).intValue());
                break;
            // Unknown ids get the same no-such-instance error as in getVarbind.
            default:
                AgentUtil.throwNoSuchInstance(errCode);
                break;
        }
    }
}
