/*
 * Serves SNMP get and set requests for a gateway interface table whose columns are numbered 1 to
 * 10 and 20. getVarbind and setVarbind receive a row entry and a column number and cast the entry
 * to GatewayServerIfEntry. They then convert between the entry's Java values and SnmpInt or
 * SnmpIpAddress values. Columns outside that set go to AgentUtil.throwNoSuchInstance. The
 * name-to-column and name-to-type maps are built on first request and reused. The constructor
 * registers a fresh GatewayServerIfTableModelListener before the agent reference is stored.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class GatewayServerIfTableRequestHandler extends RenratorTableRequestHandler {
    /**
     * These column numbers must match getSubidList, getObjectHash and both switch statements, so a
     * new column has to be added in all of those places.
     */
    public static final int GATEWAYSERVERIFDEFAULTGATEWAY = 6;
    public static final int GATEWAYSERVERIFIP = 4;
    public static final int GATEWAYSERVERIFIPMASK = 5;
    public static final int GATEWAYSERVERIFLINKRATE = 7;
    public static final int GATEWAYSERVERIFNO = 1;
    public static final int GATEWAYSERVERIFNODEINDEX = 2;
    public static final int GATEWAYSERVERIFPORTINDEX = 3;
    public static final int GATEWAYSERVERIFPRILOGICALINDEX = 9;
    public static final int GATEWAYSERVERIFSECLOGICALINDEX = 10;
    public static final int GATEWAYSERVERIFSTATUS = 20;
    public static final int GATEWAYSERVERSRVLOGICALINDEX = 8;
    private static int[] gatewayServerIfTableOidRep = getTableOidRep(new int[]{1, 1, 9, 1});
    /**
     * Keeps the agent passed to the constructor.
     */
    RenratorSnmpAgent agentName = null;
    /**
     * Both maps stay null until their getter first runs, then the same filled map is returned on
     * every later call.
     */
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getGatewayServerIfTableOidRep() {
        return gatewayServerIfTableOidRep;
    }

    @Override
    public int[] getOidRep() {
        return getGatewayServerIfTableOidRep();
    }

    protected int[] getSubidList() {
        // Column 20 follows 10 with no columns 11 to 19, so code that walks the columns must step
        // through this list rather than count upward.
        return new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20};
    }

    public GatewayServerIfTableRequestHandler(RenratorSnmpAgent renratorSnmpAgent) {
        setRenratorTableListener(new GatewayServerIfTableModelListener());
        this.agentName = renratorSnmpAgent;
    }

    @Override
    public Hashtable getObjectHash() {
        if (this.objectHash == null) {
            this.objectHash = new Hashtable();
            this.objectHash.put("GATEWAYSERVERIFNO", new Integer(1));
            this.objectHash.put("GATEWAYSERVERIFNODEINDEX", new Integer(2));
            this.objectHash.put("GATEWAYSERVERIFPORTINDEX", new Integer(3));
            this.objectHash.put("GATEWAYSERVERIFIP", new Integer(4));
            this.objectHash.put("GATEWAYSERVERIFIPMASK", new Integer(5));
            this.objectHash.put("GATEWAYSERVERIFDEFAULTGATEWAY", new Integer(6));
            this.objectHash.put("GATEWAYSERVERIFLINKRATE", new Integer(7));
            this.objectHash.put("GATEWAYSERVERSRVLOGICALINDEX", new Integer(8));
            this.objectHash.put("GATEWAYSERVERIFPRILOGICALINDEX", new Integer(9));
            this.objectHash.put("GATEWAYSERVERIFSECLOGICALINDEX", new Integer(10));
            this.objectHash.put("GATEWAYSERVERIFSTATUS", new Integer(20));
        }
        return this.objectHash;
    }

    @Override
    public Hashtable getObjectTypeHash() {
        if (this.objectTypeHash == null) {
            this.objectTypeHash = new Hashtable();
            // The type codes are 2 for every column that getVarbind returns as SnmpInt and 64 for
            // the three columns returned as SnmpIpAddress, so a column whose value class changes
            // needs its code changed here as well.
            this.objectTypeHash.put("GATEWAYSERVERIFNO", new Integer(2));
            this.objectTypeHash.put("GATEWAYSERVERIFNODEINDEX", new Integer(2));
            this.objectTypeHash.put("GATEWAYSERVERIFPORTINDEX", new Integer(2));
            this.objectTypeHash.put("GATEWAYSERVERIFIP", new Integer(64));
            this.objectTypeHash.put("GATEWAYSERVERIFIPMASK", new Integer(64));
            this.objectTypeHash.put("GATEWAYSERVERIFDEFAULTGATEWAY", new Integer(64));
            this.objectTypeHash.put("GATEWAYSERVERIFLINKRATE", new Integer(2));
            this.objectTypeHash.put("GATEWAYSERVERSRVLOGICALINDEX", new Integer(2));
            this.objectTypeHash.put("GATEWAYSERVERIFPRILOGICALINDEX", new Integer(2));
            this.objectTypeHash.put("GATEWAYSERVERIFSECLOGICALINDEX", new Integer(2));
            this.objectTypeHash.put("GATEWAYSERVERIFSTATUS", new Integer(2));
        }
        return this.objectTypeHash;
    }

    @Override
    public SnmpVar getVarbind(RenratorTableEntry key, int column, boolean getOID, int requestIndex) throws AgentException, AgentSnmpException {
        // An entry of any other class fails this cast with ClassCastException before the column is
        // looked at.
        GatewayServerIfEntry gatewayServerIfEntry = (GatewayServerIfEntry) key;
        switch (column) {
            case 1:
                // When the caller passes getOID as true, column 1 is reported through
                // AgentUtil.throwNoAccess for this requestIndex.
                if (getOID) {
                    AgentUtil.throwNoAccess(requestIndex);
                }
                return new SnmpInt(gatewayServerIfEntry.getGatewayServerIfNo());
            case 2:
                return new SnmpInt(gatewayServerIfEntry.getGatewayServerIfNodeIndex());
            case 3:
                return new SnmpInt(gatewayServerIfEntry.getGatewayServerIfPortIndex());
            case 4:
                // The three address columns wrap the entry's value in SnmpIpAddress, and every
                // other column wraps its value in SnmpInt.
                return new SnmpIpAddress(gatewayServerIfEntry.getGatewayServerIfIp());
            case 5:
                return new SnmpIpAddress(gatewayServerIfEntry.getGatewayServerIfIpMask());
            case 6:
                return new SnmpIpAddress(gatewayServerIfEntry.getGatewayServerIfDefaultGateway());
            case 7:
                return new SnmpInt(gatewayServerIfEntry.getGatewayServerIfLinkRate());
            case 8:
                return new SnmpInt(gatewayServerIfEntry.getGatewayServerSrvLogicalIndex());
            case 9:
                return new SnmpInt(gatewayServerIfEntry.getGatewayServerIfPriLogicalIndex());
            case 10:
                return new SnmpInt(gatewayServerIfEntry.getGatewayServerIfSecLogicalIndex());
            case 20:
                return new SnmpInt(gatewayServerIfEntry.getGatewayServerIfStatus());
            default:
                AgentUtil.throwNoSuchInstance(requestIndex);
                return null;
        }
    }

    @Override
    public void setVarbind(RenratorTableEntry key, int column, SnmpVar var, int requestIndex) throws AgentException, AgentSnmpException {
        // As in getVarbind, the entry must be a GatewayServerIfEntry or the cast throws before any
        // column is handled.
        GatewayServerIfEntry gatewayServerIfEntry = (GatewayServerIfEntry) key;
        switch (column) {
            // Columns 1, 8, 9 and 10 are refused through AgentUtil.throwNotWritable, while columns
            // 2 to 7 and 20 lead to an entry setter.
            case 1:
                AgentUtil.throwNotWritable(requestIndex);
            case 2:
                // Each writable column first checks the value's class against its type in
                // getObjectTypeHash, then unwraps it, here through intValue.
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(requestIndex);
                }
                gatewayServerIfEntry.setGatewayServerIfNodeIndex(((SnmpInt) var).intValue());
                return;
            case 3:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(requestIndex);
                }
                gatewayServerIfEntry.setGatewayServerIfPortIndex(((SnmpInt) var).intValue());
                return;
            case 4:
                if (!(var instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(requestIndex);
                }
                // The object from getVarObject is cast to String before it reaches the entry
                // setter, so any other object type fails with ClassCastException.
                gatewayServerIfEntry.setGatewayServerIfIp((String) var.getVarObject());
                return;
            case 5:
                if (!(var instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(requestIndex);
                }
                gatewayServerIfEntry.setGatewayServerIfIpMask((String) var.getVarObject());
                return;
            case 6:
                if (!(var instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(requestIndex);
                }
                gatewayServerIfEntry.setGatewayServerIfDefaultGateway((String) var.getVarObject());
                return;
            case 7:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(requestIndex);
                }
                gatewayServerIfEntry.setGatewayServerIfLinkRate(((SnmpInt) var).intValue());
                return;
            case 8:
                AgentUtil.throwNotWritable(requestIndex);
            case 9:
                AgentUtil.throwNotWritable(requestIndex);
            case 10:
                AgentUtil.throwNotWritable(requestIndex);
            case 20:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(requestIndex);
                }
                // Only the type of a status value is checked here, not its range.
                gatewayServerIfEntry.setGatewayServerIfStatus(((SnmpInt) var).intValue());
                return;
            default:
                AgentUtil.throwNoSuchInstance(requestIndex);
                return;
        }
    }
}
