/*
 * Answers SNMP get and set requests for the static route node table, whose rows carry an entry
 * index, a node index, input and output port indexes, input and output logical indexes, and a
 * status, all as integers. The base handler resolves the row and passes a column sub-id.
 * getVarbind wraps the matching StaticRouteNodeEntry getter in an SnmpInt, and setVarbind checks
 * the value's type before calling the setter. Row walking is left to
 * StaticRouteNodeTableModelListener, which orders rows by a three-part mesh, route and node-entry
 * index.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class StaticRouteNodeTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Column 1 holds the entry's own index: it is refused on access-checked reads and on every
     * write.
     */
    public static final int STATICROUTENODEENTRYINDEX = 1;
    public static final int STATICROUTENODEINDEX = 2;
    public static final int STATICROUTENODEINPUTPORTINDEX = 3;
    public static final int STATICROUTENODEOUTPUTPORTINDEX = 4;
    public static final int STATICROUTENODEINPUTLOGICALINDEX = 5;
    public static final int STATICROUTENODEOUTPUTLOGICALINDEX = 6;
    /**
     * Status sits at sub-id 20, which leaves a gap after column 6; the listener's getStatusColumn
     * returns this constant.
     */
    public static final int STATICROUTENODEENTRYSTATUS = 20;
    /**
     * Shared array returned as is by getOidRep; callers must not change it.
     */
    private static final int[] staticRouteNodeTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 1, 6, 4, 1};

    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getStaticRouteNodeTableOidRep() {
        return staticRouteNodeTableOidRep;
    }

    public int[] getOidRep() {
        return getStaticRouteNodeTableOidRep();
    }

    protected int[] getSubidList() {
        // All seven sub-ids, in ascending order.
        return new int[]{STATICROUTENODEENTRYINDEX, STATICROUTENODEINDEX, STATICROUTENODEINPUTPORTINDEX, STATICROUTENODEOUTPUTPORTINDEX, STATICROUTENODEINPUTLOGICALINDEX, STATICROUTENODEOUTPUTLOGICALINDEX, STATICROUTENODEENTRYSTATUS};
    }

    /**
     * Creates a StaticRouteNodeTableRequestHandler
     */
    public StaticRouteNodeTableRequestHandler(RenratorSnmpAgent agentName) {
        // Registers the listener that walks rows by mesh, route and node entry; the agent
        // reference is only kept in a field.
        setRenratorTableListener(new StaticRouteNodeTableModelListener());
        this.agentName = agentName;
    }

    public Hashtable getObjectHash() {
        // Filled on the first call and then reused; it maps each column constant's name to its
        // sub-id.
        if (this.objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("STATICROUTENODEENTRYINDEX", new Integer(STATICROUTENODEENTRYINDEX));
            objectHash.put("STATICROUTENODEINDEX", new Integer(STATICROUTENODEINDEX));
            objectHash.put("STATICROUTENODEINPUTPORTINDEX", new Integer(STATICROUTENODEINPUTPORTINDEX));
            objectHash.put("STATICROUTENODEOUTPUTPORTINDEX", new Integer(STATICROUTENODEOUTPUTPORTINDEX));
            objectHash.put("STATICROUTENODEINPUTLOGICALINDEX", new Integer(STATICROUTENODEINPUTLOGICALINDEX));
            objectHash.put("STATICROUTENODEOUTPUTLOGICALINDEX", new Integer(STATICROUTENODEOUTPUTLOGICALINDEX));
            objectHash.put("STATICROUTENODEENTRYSTATUS", new Integer(STATICROUTENODEENTRYSTATUS));
        }
        return objectHash;
    }

    public Hashtable getObjectTypeHash() {
        if (this.objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            // Every column is typed 2, matching the SnmpInt that getVarbind returns for all seven
            // columns.
            objectTypeHash.put("STATICROUTENODEENTRYINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTENODEINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTENODEINPUTPORTINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTENODEOUTPUTPORTINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTENODEINPUTLOGICALINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTENODEOUTPUTLOGICALINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTENODEENTRYSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry tableEntry, int column, boolean checkAccess, int
            errorIndex) throws AgentException,
            AgentSnmpException {
        // The cast expects a StaticRouteNodeEntry; an entry of another class fails with
        // ClassCastException.
        StaticRouteNodeEntry staticroutenodeentry = (StaticRouteNodeEntry) tableEntry;
        switch (column) {
            case STATICROUTENODEENTRYINDEX:
                // When the caller asks for an access check, reading the index column raises
                // noAccess; with checkAccess false, for example for internal use, the value is
                // returned.
                if (checkAccess) {
                    AgentUtil.throwNoAccess(errorIndex);
                }
                return new SnmpInt(staticroutenodeentry.getStaticRouteNodeEntryIndex());
            case STATICROUTENODEINDEX:
                // The remaining columns are readable whatever checkAccess is.
                return new SnmpInt(staticroutenodeentry.getStaticRouteNodeIndex());
            case STATICROUTENODEINPUTPORTINDEX:
                return new SnmpInt(staticroutenodeentry.getStaticRouteNodeInputPortIndex());
            case STATICROUTENODEOUTPUTPORTINDEX:
                return new SnmpInt(staticroutenodeentry.getStaticRouteNodeOutputPortIndex());
            case STATICROUTENODEINPUTLOGICALINDEX:
                return new SnmpInt(staticroutenodeentry.getStaticRouteNodeInputLogicalIndex());
            case STATICROUTENODEOUTPUTLOGICALINDEX:
                return new SnmpInt(staticroutenodeentry.getStaticRouteNodeOutputLogicalIndex());
            case STATICROUTENODEENTRYSTATUS:
                return new SnmpInt(staticroutenodeentry.getStaticRouteNodeEntryStatus());

            default:
                // Unknown column numbers become noSuchInstance at errorIndex.
                AgentUtil.throwNoSuchInstance(errorIndex);
                break;
        }
        // Java needs a return here, because the default case's error is raised inside a library
        // call.
        return null;
    }

    public void setVarbind(RenratorTableEntry tableEntry, int column, SnmpVar value, int
            errorIndex) throws AgentException,
            AgentSnmpException {
        StaticRouteNodeEntry staticroutenodeentry = (StaticRouteNodeEntry) tableEntry;
        switch (column) {
            case STATICROUTENODEENTRYINDEX:
                // The row index is fixed once the row exists, so writes get notWritable.
                AgentUtil.throwNotWritable(errorIndex);

            case STATICROUTENODEINDEX:
                // Each writable column first rejects a value that is not an SnmpInt with
                // wrongType; only after that check is the cast to SnmpInt made.
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                // The value is stored as given, without a range check in this method.
                staticroutenodeentry.setStaticRouteNodeIndex(((SnmpInt) value).intValue());

                break;

            case STATICROUTENODEINPUTPORTINDEX:
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                staticroutenodeentry.setStaticRouteNodeInputPortIndex(((SnmpInt) value).intValue());

                break;

            case STATICROUTENODEOUTPUTPORTINDEX:
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                staticroutenodeentry.setStaticRouteNodeOutputPortIndex(((SnmpInt) value).intValue());

                break;

            case STATICROUTENODEINPUTLOGICALINDEX:
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                staticroutenodeentry.setStaticRouteNodeInputLogicalIndex(((SnmpInt) value).intValue());

                break;

            case STATICROUTENODEOUTPUTLOGICALINDEX:
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                staticroutenodeentry.setStaticRouteNodeOutputLogicalIndex(((SnmpInt) value).intValue());

                break;

            case STATICROUTENODEENTRYSTATUS:
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                // Status is stored like the other integers; this method does nothing else with its
                // value.
                staticroutenodeentry.setStaticRouteNodeEntryStatus(((SnmpInt) value).intValue());

                break;

            default:
                // A column sub-id outside the seven listed is rejected as noSuchInstance.
                AgentUtil.throwNoSuchInstance(errorIndex);
                break;
        }
    }
}
