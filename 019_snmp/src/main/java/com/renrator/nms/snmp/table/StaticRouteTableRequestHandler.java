/*
 * Answers SNMP get and set requests for the static route table, one row per route within a mesh.
 * Its integer columns hold the index, length, traffic class, client port index, client VLAN
 * number, enabled value and status. getVarbind reads the StaticRouteEntry getter chosen by the
 * column sub-id. setVarbind rejects writes to the index and length columns and stores the others
 * after checking that the value is an SnmpInt. Rows are listed by StaticRouteTableModelListener,
 * using a two-part mesh and route index.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class StaticRouteTableRequestHandler extends RenratorTableRequestHandler {

    public static final int STATICROUTEINDEX = 1;
    public static final int STATICROUTELENGTH = 2;
    public static final int STATICROUTETRAFFICCLASS = 3;
    public static final int STATICROUTECLIENTPORTINDEX = 4;
    public static final int STATICROUTECLIENTVLANNO = 5;
    public static final int STATICROUTEENABLED = 6;
    /**
     * Status is sub-id 10, after a gap following column 6, and the listener reports it as the
     * status column.
     */
    public static final int STATICROUTESTATUS = 10;
    /**
     * The same array is returned by getOidRep on every call, so its contents must stay unchanged.
     */
    private static final int[] staticRouteTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 1, 6, 3, 1};

    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getStaticRouteTableOidRep() {
        return staticRouteTableOidRep;
    }

    public int[] getOidRep() {
        return getStaticRouteTableOidRep();
    }

    protected int[] getSubidList() {
        // Lists all seven column sub-ids, in ascending order.
        return new int[]{STATICROUTEINDEX, STATICROUTELENGTH, STATICROUTETRAFFICCLASS, STATICROUTECLIENTPORTINDEX, STATICROUTECLIENTVLANNO, STATICROUTEENABLED, STATICROUTESTATUS};
    }

    /**
     * Creates a StaticRouteTableRequestHandler
     */
    public StaticRouteTableRequestHandler(RenratorSnmpAgent agentName) {
        // Installs the mesh-and-route listener that supplies row indexes; the agent is only
        // stored.
        setRenratorTableListener(new StaticRouteTableModelListener());
        this.agentName = agentName;
    }

    public Hashtable getObjectHash() {
        // Created on the first call and reused; each column constant's name maps to its sub-id.
        if (this.objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("STATICROUTEINDEX", new Integer(STATICROUTEINDEX));
            objectHash.put("STATICROUTELENGTH", new Integer(STATICROUTELENGTH));
            objectHash.put("STATICROUTETRAFFICCLASS", new Integer(STATICROUTETRAFFICCLASS));
            objectHash.put("STATICROUTECLIENTPORTINDEX", new Integer(STATICROUTECLIENTPORTINDEX));
            objectHash.put("STATICROUTECLIENTVLANNO", new Integer(STATICROUTECLIENTVLANNO));
            objectHash.put("STATICROUTEENABLED", new Integer(STATICROUTEENABLED));
            objectHash.put("STATICROUTESTATUS", new Integer(STATICROUTESTATUS));
        }
        return objectHash;
    }

    public Hashtable getObjectTypeHash() {
        if (this.objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            // All columns use code 2, the same code paired with SnmpInt columns in the other
            // handlers, matching getVarbind here.
            objectTypeHash.put("STATICROUTEINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTELENGTH", new Integer(2));
            objectTypeHash.put("STATICROUTETRAFFICCLASS", new Integer(2));
            objectTypeHash.put("STATICROUTECLIENTPORTINDEX", new Integer(2));
            objectTypeHash.put("STATICROUTECLIENTVLANNO", new Integer(2));
            objectTypeHash.put("STATICROUTEENABLED", new Integer(2));
            objectTypeHash.put("STATICROUTESTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry tableEntry, int column, boolean checkAccess, int
            errorIndex) throws AgentException,
            AgentSnmpException {
        // Expects a StaticRouteEntry; any other entry class fails the cast.
        StaticRouteEntry staticrouteentry = (StaticRouteEntry) tableEntry;
        switch (column) {
            case STATICROUTEINDEX:
                // Reading the index column is refused with noAccess whenever checkAccess is true.
                if (checkAccess) {
                    AgentUtil.throwNoAccess(errorIndex);
                }
                return new SnmpInt(staticrouteentry.getStaticRouteIndex());
            case STATICROUTELENGTH:
                // Length can be read freely but is rejected on set.
                return new SnmpInt(staticrouteentry.getStaticRouteLength());
            case STATICROUTETRAFFICCLASS:
                return new SnmpInt(staticrouteentry.getStaticRouteTrafficClass());
            case STATICROUTECLIENTPORTINDEX:
                return new SnmpInt(staticrouteentry.getStaticRouteClientPortIndex());
            case STATICROUTECLIENTVLANNO:
                return new SnmpInt(staticrouteentry.getStaticRouteClientVlanNo());
            case STATICROUTEENABLED:
                return new SnmpInt(staticrouteentry.getStaticRouteEnabled());
            case STATICROUTESTATUS:
                return new SnmpInt(staticrouteentry.getStaticRouteStatus());

            default:
                // Unknown columns map to noSuchInstance at errorIndex.
                AgentUtil.throwNoSuchInstance(errorIndex);
                break;
        }
        // Java needs this return, because the default case raises its error through a library
        // call.
        return null;
    }

    public void setVarbind(RenratorTableEntry tableEntry, int column, SnmpVar value, int
            errorIndex) throws AgentException,
            AgentSnmpException {
        StaticRouteEntry staticrouteentry = (StaticRouteEntry) tableEntry;
        switch (column) {
            case STATICROUTEINDEX:
                // The index identifies the row and cannot be written.
                AgentUtil.throwNotWritable(errorIndex);

            case STATICROUTELENGTH:
                // Length is read-only as well and is rejected with notWritable.
                AgentUtil.throwNotWritable(errorIndex);

            case STATICROUTETRAFFICCLASS:
                // The writable columns from traffic class onward each reject a value that is not
                // an SnmpInt with wrongType before casting.
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                // The integer goes straight to the entry setter, with no range check here.
                staticrouteentry.setStaticRouteTrafficClass(((SnmpInt) value).intValue());

                break;

            case STATICROUTECLIENTPORTINDEX:
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                staticrouteentry.setStaticRouteClientPortIndex(((SnmpInt) value).intValue());

                break;

            case STATICROUTECLIENTVLANNO:
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                staticrouteentry.setStaticRouteClientVlanNo(((SnmpInt) value).intValue());

                break;

            case STATICROUTEENABLED:
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                staticrouteentry.setStaticRouteEnabled(((SnmpInt) value).intValue());

                break;

            case STATICROUTESTATUS:
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(errorIndex);
                }
                // Status is stored like the other columns; this method takes no extra action on
                // its value.
                staticrouteentry.setStaticRouteStatus(((SnmpInt) value).intValue());

                break;

            default:
                // Sub-ids that are not listed in getSubidList end up here as noSuchInstance.
                AgentUtil.throwNoSuchInstance(errorIndex);
                break;
        }
    }
}
