/*
 * Answers SNMP get and set requests for a table of per-node packet statistics: two counter columns
 * that can only be read, and a status column that can be written. The base request handler passes
 * in a row entry it has already resolved, plus a column sub-id. getVarbind and setVarbind switch
 * on that sub-id to read or write the matching StaticRouteNodeStatisticsEntry accessor. Row order
 * and entry creation come from the listener registered in the constructor, and two lazily built
 * hashtables map column names to sub-ids and to type codes.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpCounter;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class StaticRouteNodeStatisticsTableRequestHandler extends RenratorTableRequestHandler {

    public static final int STATICROUTENODERCVPACKETS = 1;
    public static final int STATICROUTENODEFWDPACKETS = 2;
    /**
     * Status uses sub-id 10, not 3, so the column sub-ids have a gap and getSubidList has to list
     * them explicitly.
     */
    public static final int STATICROUTENODESTATISTICSENTRYSTATUS = 10;
    /**
     * getOidRep returns this shared static array itself, not a copy, so no caller may change its
     * contents.
     */
    private static final int[] staticRouteNodeStatisticsTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 1, 7, 5, 1};

    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getStaticRouteNodeStatisticsTableOidRep() {
        return staticRouteNodeStatisticsTableOidRep;
    }

    public int[] getOidRep() {
        return getStaticRouteNodeStatisticsTableOidRep();
    }

    protected int[] getSubidList() {
        // Column sub-ids in ascending order, including the gap between 2 and 10.
        return new int[]{STATICROUTENODERCVPACKETS, STATICROUTENODEFWDPACKETS, STATICROUTENODESTATISTICSENTRYSTATUS};
    }

    /**
     * Creates a StaticRouteNodeStatisticsTableRequestHandler
     */
    public StaticRouteNodeStatisticsTableRequestHandler(RenratorSnmpAgent agentName) {
        // Hands the base class the listener for this table; the agent reference is only stored.
        setRenratorTableListener(new StaticRouteNodeStatisticsTableModelListener());
        this.agentName = agentName;
    }

    public Hashtable getObjectHash() {
        // Built on the first call and reused after that; keys are the column constant names and
        // values are their sub-ids.
        if (this.objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("STATICROUTENODERCVPACKETS", new Integer(STATICROUTENODERCVPACKETS));
            objectHash.put("STATICROUTENODEFWDPACKETS", new Integer(STATICROUTENODEFWDPACKETS));
            objectHash.put("STATICROUTENODESTATISTICSENTRYSTATUS", new Integer(STATICROUTENODESTATISTICSENTRYSTATUS));
        }
        return objectHash;
    }

    public Hashtable getObjectTypeHash() {
        if (this.objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            // Type codes follow getVarbind: 65 for the two columns returned as SnmpCounter and 2
            // for the status returned as SnmpInt, so a change of a column's SNMP type must change
            // both places.
            objectTypeHash.put("STATICROUTENODERCVPACKETS", new Integer(65));
            objectTypeHash.put("STATICROUTENODEFWDPACKETS", new Integer(65));
            objectTypeHash.put("STATICROUTENODESTATISTICSENTRYSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry tableEntry, int column, boolean checkAccess, int
            errorIndex) throws AgentException,
            AgentSnmpException {
        // The cast expects an entry of this table; an entry of any other class fails here with
        // ClassCastException.
        StaticRouteNodeStatisticsEntry staticroutenodestatisticsentry = (StaticRouteNodeStatisticsEntry) tableEntry;
        switch (column) {
            case STATICROUTENODERCVPACKETS:
                return new SnmpCounter(staticroutenodestatisticsentry.getStaticRouteNodeRcvPackets());
            case STATICROUTENODEFWDPACKETS:
                return new SnmpCounter(staticroutenodestatisticsentry.getStaticRouteNodeFwdPackets());
            case STATICROUTENODESTATISTICSENTRYSTATUS:
                return new SnmpInt(staticroutenodestatisticsentry.getStaticRouteNodeStatisticsEntryStatus());

            default:
                // Any other column number becomes a noSuchInstance error tied to the request's
                // errorIndex.
                AgentUtil.throwNoSuchInstance(errorIndex);
                break;
        }
        // Java needs a return after the switch, because the default case raises its error inside a
        // library call.
        return null;
    }

    public void setVarbind(RenratorTableEntry tableEntry, int column, SnmpVar value, int
            errorIndex) throws AgentException,
            AgentSnmpException {
        StaticRouteNodeStatisticsEntry staticroutenodestatisticsentry = (StaticRouteNodeStatisticsEntry) tableEntry;
        switch (column) {
            case STATICROUTENODERCVPACKETS:
                // Both counters are read-only, so a set on either is rejected with notWritable.
                AgentUtil.throwNotWritable(errorIndex);

            case STATICROUTENODEFWDPACKETS:
                AgentUtil.throwNotWritable(errorIndex);

            case STATICROUTENODESTATISTICSENTRYSTATUS:
                // A value that is not an SnmpInt is rejected with wrongType before the cast below.
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                // There is no range check here; the entry setter gets whatever integer was sent.
                staticroutenodestatisticsentry.setStaticRouteNodeStatisticsEntryStatus(((SnmpInt) value).intValue());

                break;

            default:
                AgentUtil.throwNoSuchInstance(errorIndex);
                break;
        }
    }
}
