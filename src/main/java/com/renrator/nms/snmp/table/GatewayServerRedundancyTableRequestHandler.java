/*
 * Serves SNMP get and set requests for the columns of one gateway server redundancy table row. It
 * does this by translating between SnmpVar values and the getters and setters of
 * GatewayServerRedundancyEntry. The constants give each column's sub-identifier, and getSubidList
 * hands them to the RenratorTableRequestHandler base. Two lazily built hashtables map each column
 * name to its sub-identifier and to its SNMP type code. The constructor attaches a
 * GatewayServerRedundancyTableModelListener to the base.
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

/**
 * This java class is collated with GatewayServerRedundancyTable and provides the implementation of TABLE-MIB Request handler
 * <p>
 * TABLE-MIB Request handler is used to provide the access to columnar objects of GatewayServerRedundancyTable-Entry.
 **/
public class GatewayServerRedundancyTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Column sub-identifiers within the row; 1 to 5 are contiguous while the status column sits at
     * 20, so code must not assume the numbers form a dense range.
     */
    public static final int GATEWAYSERVERREDUNDANCYFLAG = 1;
    public static final int GATEWAYSERVERREDUNDANCYTYPE = 2;
    public static final int GATEWAYSERVERREDUNDANCYID = 3;
    public static final int GATEWAYSERVERREDUNDANCYPRIIP = 4;
    public static final int GATEWAYSERVERREDUNDANCYSECIP = 5;
    public static final int GATEWAYSERVERREDUNDANCYSTATUS = 20;

    /**
     * Built once when the class loads, from the suffix {1, 2, 7, 1} via getTableOidRep, and shared
     * by every instance; the static getter and getOidRep both return this same array, so callers
     * must not modify it.
     */
    private static int[] gatewayServerRedundancyTableOidRep = getTableOidRep(new int[]{1, 2, 7, 1});

    public static int[] getGatewayServerRedundancyTableOidRep() {
        return gatewayServerRedundancyTableOidRep;
    }

    public int[] getOidRep() {
        return getGatewayServerRedundancyTableOidRep();
    }

    /**
     * Returns a fresh array on each call, listing the six columns in ascending sub-identifier
     * order.
     */
    protected int[] getSubidList() {
        return new int[]{GATEWAYSERVERREDUNDANCYFLAG, GATEWAYSERVERREDUNDANCYTYPE, GATEWAYSERVERREDUNDANCYID, GATEWAYSERVERREDUNDANCYPRIIP, GATEWAYSERVERREDUNDANCYSECIP, GATEWAYSERVERREDUNDANCYSTATUS};
    }

    /**
     * Holds the agent passed to the constructor.
     */
    RenratorSnmpAgent agentName = null;

    public GatewayServerRedundancyTableRequestHandler(final RenratorSnmpAgent val) {
        super();

        // One listener is created per handler instance and registered with the base through
        // setRenratorTableListener.
        RenratorTableModelListener tml = new GatewayServerRedundancyTableModelListener();

        // create your listener and add it to the RenratorTableRequestHandler
        this.setRenratorTableListener(tml);
        this.agentName = val;

    }

    private Hashtable objectHash;

    /**
     * Filled on the first call and reused afterwards; each key is a constant's name spelled as a
     * string and each value is the matching boxed sub-identifier.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("GATEWAYSERVERREDUNDANCYFLAG", new Integer(GATEWAYSERVERREDUNDANCYFLAG));
            objectHash.put("GATEWAYSERVERREDUNDANCYTYPE", new Integer(GATEWAYSERVERREDUNDANCYTYPE));
            objectHash.put("GATEWAYSERVERREDUNDANCYID", new Integer(GATEWAYSERVERREDUNDANCYID));
            objectHash.put("GATEWAYSERVERREDUNDANCYPRIIP", new Integer(GATEWAYSERVERREDUNDANCYPRIIP));
            objectHash.put("GATEWAYSERVERREDUNDANCYSECIP", new Integer(GATEWAYSERVERREDUNDANCYSECIP));
            objectHash.put("GATEWAYSERVERREDUNDANCYSTATUS", new Integer(GATEWAYSERVERREDUNDANCYSTATUS));
        }
        return objectHash;
    }

    private Hashtable objectTypeHash;

    // SNMP type codes: 2 = INTEGER, 64 = IpAddress
    public Hashtable getObjectTypeHash() {
        // Same lazy pattern as getObjectHash with the same six keys, so every column name resolves
        // in both tables.
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("GATEWAYSERVERREDUNDANCYFLAG", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERREDUNDANCYTYPE", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERREDUNDANCYID", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERREDUNDANCYPRIIP", new Integer(64));
            objectTypeHash.put("GATEWAYSERVERREDUNDANCYSECIP", new Integer(64));
            objectTypeHash.put("GATEWAYSERVERREDUNDANCYSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Casts the generic row to GatewayServerRedundancyEntry, so only entries of that type may be
     * passed; isLeaf is not consulted. Each Integer getter must return non-null, because intValue
     * is called on it directly.
     */
    public SnmpVar getVarbind(RenratorTableEntry entry, int subID, boolean isLeaf, int requestType) throws AgentException, AgentSnmpException {

        GatewayServerRedundancyEntry pData = (GatewayServerRedundancyEntry) entry;
        switch (subID) {
            case GATEWAYSERVERREDUNDANCYFLAG:
                return new SnmpInt(pData.getGatewayServerRedundancyFlag().intValue());

            case GATEWAYSERVERREDUNDANCYTYPE:
                return new SnmpInt(pData.getGatewayServerRedundancyTypeFlag().intValue());

            case GATEWAYSERVERREDUNDANCYID:
                return new SnmpInt(pData.getGatewayServerRedundancyID().intValue());

            case GATEWAYSERVERREDUNDANCYPRIIP:
                return new SnmpIpAddress(pData.getGatewayServerRedundanyPriIp());

            case GATEWAYSERVERREDUNDANCYSECIP:
                return new SnmpIpAddress(pData.getGatewayServerRedundanySecIp());

            case GATEWAYSERVERREDUNDANCYSTATUS:
                return new SnmpInt(pData.getGatewayServerRedundancyStatus().intValue());

            // An unknown sub-identifier is reported as no such instance; the return null that
            // follows satisfies the compiler, which cannot see whether that call returns.
            default:
                AgentUtil.throwNoSuchInstance(requestType);
                return null;
        }
    }

    /**
     * Each case checks the varbind's SNMP class before casting, so a value of the wrong type is
     * reported through throwWrongType instead of reaching the cast. Integer columns store
     * intValue, and address columns store the String taken from getVarObject.
     */
    public void setVarbind(RenratorTableEntry entry, int subID, SnmpVar snmpVar, int requestType) throws AgentException, AgentSnmpException {
        GatewayServerRedundancyEntry pData = (GatewayServerRedundancyEntry) entry;
        switch (subID) {
            case GATEWAYSERVERREDUNDANCYFLAG:
                if (!(snmpVar instanceof SnmpInt))
                    AgentUtil.throwWrongType(requestType);

                // only the type is checked; the flag is not stored
                break;

            case GATEWAYSERVERREDUNDANCYTYPE:
                if (!(snmpVar instanceof SnmpInt))
                    AgentUtil.throwWrongType(requestType);

                pData.setGatewayServerRedundancyTypeFlag(((SnmpInt) snmpVar).intValue());
                break;

            case GATEWAYSERVERREDUNDANCYID:
                if (!(snmpVar instanceof SnmpInt))
                    AgentUtil.throwWrongType(requestType);

                pData.setGatewayServerRedundancyID(((SnmpInt) snmpVar).intValue());
                break;

            case GATEWAYSERVERREDUNDANCYPRIIP:
                if (!(snmpVar instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(requestType);

                pData.setGatewayServerRedundanyPriIp((String) snmpVar.getVarObject());
                break;

            case GATEWAYSERVERREDUNDANCYSECIP:
                if (!(snmpVar instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(requestType);

                pData.setGatewayServerRedundanySecIp((String) snmpVar.getVarObject());
                break;

            case GATEWAYSERVERREDUNDANCYSTATUS:
                if (!(snmpVar instanceof SnmpInt))
                    AgentUtil.throwWrongType(requestType);

                pData.setGatewayServerRedundancyStatus(((SnmpInt) snmpVar).intValue());
                break;

            // Sub-identifiers outside the six columns are rejected as no such instance, matching
            // getVarbind.
            default:
                AgentUtil.throwNoSuchInstance(requestType);
        }
    }

}
