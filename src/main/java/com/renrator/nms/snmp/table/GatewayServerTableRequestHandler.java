/*
 * Serves SNMP get and set requests for the fourteen columns of a gateway server table row,
 * converting between SnmpVar values and GatewayServerEntry getters and setters. Column
 * sub-identifiers are declared as constants and listed for the RenratorTableRequestHandler base by
 * getSubidList. They are described by name in two lazily filled hashtables, one for
 * sub-identifiers and one for SNMP type codes. Reads refuse the GATEWAYSERVERNO column, and writes
 * refuse GATEWAYSERVERNO, GATEWAYSERVERPRINODE, GATEWAYSERVERNUMIFS and GATEWAYSERVERSECNODE.
 * Writes also check the SNMP class of the incoming value before storing it, and the constructor
 * registers a GatewayServerTableModelListener with the base.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * This java class is collated with GatewayServerTable and provides the implementation of TABLE-MIB Request handler
 * <p>
 * TABLE-MIB Request handler is used to provide the access to columnar objects of GatewayServerTable-Entry.
 **/
public class GatewayServerTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Sub-identifiers 1 to 13 are contiguous and the status column is 20; getSubidList, both
     * hashtables and the two switch statements each list these constants and must stay in step
     * when a column is added.
     */
    public static final int GATEWAYSERVERNO = 1;
    public static final int GATEWAYSERVERNAME = 2;
    public static final int GATEWAYSERVERPRINODE = 3;
    public static final int GATEWAYSERVERNUMIFS = 4;
    public static final int GATEWAYSERVERAESFLAG = 5;
    public static final int GATEWAYSERVERAESKEY = 6;
    public static final int GATEWAYSERVERSRVPRIIFIP = 7;
    public static final int GATEWAYSERVERSRVIFIPMASK = 8;
    public static final int GATEWAYSERVERSRVIFDEFAULTGATEWAY = 9;
    public static final int GATEWAYSERVERSRVPORTINDEX = 10;
    public static final int GATEWAYSERVERSRVREDUNDANT = 11;
    public static final int GATEWAYSERVERSECNODE = 12;
    public static final int GATEWAYSERVERSRVSECIFIP = 13;
    public static final int GATEWAYSERVERSTATUS = 20;

    /**
     * Computed once from the suffix {1, 1, 8, 1} through getTableOidRep; every instance and both
     * getters return this one shared array.
     */
    private static int[] gatewayServerTableOidRep = getTableOidRep(new int[]{1, 1, 8, 1});

    public static int[] getGatewayServerTableOidRep() {
        return gatewayServerTableOidRep;
    }

    public int[] getOidRep() {
        return getGatewayServerTableOidRep();
    }

    /**
     * A new array on each call, in ascending sub-identifier order, ending with the status column
     * at 20.
     */
    protected int[] getSubidList() {
        return new int[]{GATEWAYSERVERNO, GATEWAYSERVERNAME, GATEWAYSERVERPRINODE,
                GATEWAYSERVERNUMIFS, GATEWAYSERVERAESFLAG, GATEWAYSERVERAESKEY, GATEWAYSERVERSRVPRIIFIP,
                GATEWAYSERVERSRVIFIPMASK, GATEWAYSERVERSRVIFDEFAULTGATEWAY, GATEWAYSERVERSRVPORTINDEX, GATEWAYSERVERSRVREDUNDANT,
                GATEWAYSERVERSECNODE, GATEWAYSERVERSRVSECIFIP,
                GATEWAYSERVERSTATUS};
    }

    /**
     * Holds the agent passed to the constructor.
     */
    RenratorSnmpAgent agentName = null;

    public GatewayServerTableRequestHandler(final RenratorSnmpAgent val) {
        super();

        // One listener per handler, handed to the base class before the constructor returns.
        RenratorTableModelListener tml = new GatewayServerTableModelListener();

        // create your listener and add it to the RenratorTableRequestHandler
        this.setRenratorTableListener(tml);
        this.agentName = val;
    }

    private Hashtable objectHash;

    /**
     * Filled on the first call and reused afterwards; each key is a constant's name as a string
     * and each value its boxed sub-identifier, so for example "GATEWAYSERVERSTATUS" maps to 20.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("GATEWAYSERVERNO", new Integer(GATEWAYSERVERNO));
            objectHash.put("GATEWAYSERVERNAME", new Integer(GATEWAYSERVERNAME));
            objectHash.put("GATEWAYSERVERPRINODE", new Integer(GATEWAYSERVERPRINODE));
            objectHash.put("GATEWAYSERVERNUMIFS", new Integer(GATEWAYSERVERNUMIFS));
            objectHash.put("GATEWAYSERVERAESFLAG", new Integer(GATEWAYSERVERAESFLAG));
            objectHash.put("GATEWAYSERVERAESKEY", new Integer(GATEWAYSERVERAESKEY));
            objectHash.put("GATEWAYSERVERSRVPRIIFIP", new Integer(GATEWAYSERVERSRVPRIIFIP));
            objectHash.put("GATEWAYSERVERSRVIFIPMASK", new Integer(GATEWAYSERVERSRVIFIPMASK));
            objectHash.put("GATEWAYSERVERSRVIFDEFAULTGATEWAY", new Integer(GATEWAYSERVERSRVIFDEFAULTGATEWAY));
            objectHash.put("GATEWAYSERVERSRVPORTINDEX", new Integer(GATEWAYSERVERSRVPORTINDEX));
            objectHash.put("GATEWAYSERVERSRVREDUNDANT", new Integer(GATEWAYSERVERSRVREDUNDANT));
            objectHash.put("GATEWAYSERVERSECNODE", new Integer(GATEWAYSERVERSECNODE));
            objectHash.put("GATEWAYSERVERSRVSECIFIP", new Integer(GATEWAYSERVERSRVSECIFIP));
            objectHash.put("GATEWAYSERVERSTATUS", new Integer(GATEWAYSERVERSTATUS));
        }
        return objectHash;
    }

    private Hashtable objectTypeHash;

    // SNMP type codes: 2 = INTEGER, 4 = OCTET STRING, 64 = IpAddress
    public Hashtable getObjectTypeHash() {
        // Uses the same fourteen keys as getObjectHash: the name and key columns are strings, the
        // four address columns are IP addresses and the other eight are integers.
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("GATEWAYSERVERNO", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERNAME", new Integer(4));
            objectTypeHash.put("GATEWAYSERVERPRINODE", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERNUMIFS", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERAESFLAG", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERAESKEY", new Integer(4));
            objectTypeHash.put("GATEWAYSERVERSRVPRIIFIP", new Integer(64));
            objectTypeHash.put("GATEWAYSERVERSRVIFIPMASK", new Integer(64));
            objectTypeHash.put("GATEWAYSERVERSRVIFDEFAULTGATEWAY", new Integer(64));
            objectTypeHash.put("GATEWAYSERVERSRVPORTINDEX", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERSRVREDUNDANT", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERSECNODE", new Integer(2));
            objectTypeHash.put("GATEWAYSERVERSRVSECIFIP", new Integer(64));
            objectTypeHash.put("GATEWAYSERVERSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Casts the row to GatewayServerEntry and wraps the chosen column in an SnmpString, SnmpInt or
     * SnmpIpAddress; isLeaf is not consulted. Integer getters are unboxed with intValue, so they
     * must not return null.
     */
    public SnmpVar getVarbind(RenratorTableEntry entry, int subID, boolean isLeaf, int requestType) throws AgentException, AgentSnmpException {

        GatewayServerEntry pData = (GatewayServerEntry) entry;
        switch (subID) {
            // GATEWAYSERVERNO is not readable: the request is answered through throwNoAccess
            // instead of with a value.
            case GATEWAYSERVERNO:
                AgentUtil.throwNoAccess(requestType);

            case GATEWAYSERVERNAME:
                return new SnmpString(pData.getGatewayServerName());

            case GATEWAYSERVERPRINODE:
                return new SnmpInt(pData.getGatewayServerPriNode().intValue());

            case GATEWAYSERVERNUMIFS:
                return new SnmpInt(pData.getGatewayServerNumIfs().intValue());

            case GATEWAYSERVERAESFLAG:
                return new SnmpInt(pData.getGatewayServerAesFlag().intValue());

            // The key is returned as plain text through SnmpString, the same way as the name
            // column.
            case GATEWAYSERVERAESKEY:
                return new SnmpString(pData.getGatewayServerAesKey());

            // The four address columns are wrapped with SnmpIpAddress directly from the entry's
            // getters.
            case GATEWAYSERVERSRVPRIIFIP:
                return new SnmpIpAddress(pData.getGatewayServerSrvPriIfIp());

            case GATEWAYSERVERSRVIFIPMASK:
                return new SnmpIpAddress(pData.getGatewayServerSrvIfIpMask());

            case GATEWAYSERVERSRVIFDEFAULTGATEWAY:
                return new SnmpIpAddress(pData.getGatewayServerSrvIfDefaultGateway());

            case GATEWAYSERVERSRVPORTINDEX:
                return new SnmpInt(pData.getGatewayServerSrvPortIndex().intValue());

            case GATEWAYSERVERSRVREDUNDANT:
                return new SnmpInt(pData.getGatewayServerSrvRedundant().intValue());

            case GATEWAYSERVERSECNODE:
                return new SnmpInt(pData.getGatewayServerSecNode().intValue());

            case GATEWAYSERVERSRVSECIFIP:
                return new SnmpIpAddress(pData.getGatewayServerSrvSecIfIp());

            case GATEWAYSERVERSTATUS:
                return new SnmpInt(pData.getGatewayServerStatus().intValue());


            // Sub-identifiers not declared above are answered as no such instance; the return null
            // is there for the compiler, which cannot see whether that call returns.
            default:
                AgentUtil.throwNoSuchInstance(requestType);
                return null;
        }
    }

    /**
     * Validates and stores one column of a GatewayServerEntry. Each writable case checks the
     * SnmpVar class before casting, so a mismatched value reaches throwWrongType rather than the
     * cast. String and address values are stored as the String from getVarObject, and integers via
     * intValue.
     */
    public void setVarbind(RenratorTableEntry entry, int subID, SnmpVar snmpVar, int requestType) throws AgentException, AgentSnmpException {
        GatewayServerEntry pData = (GatewayServerEntry) entry;
        switch (subID) {
            // GATEWAYSERVERNO is refused as not writable.
            case GATEWAYSERVERNO:
                AgentUtil.throwNotWritable(requestType);
            case GATEWAYSERVERNAME:
                if (!(snmpVar instanceof SnmpString))
                    AgentUtil.throwWrongType(requestType);
                pData.setGatewayServerName((String) snmpVar.getVarObject());
                break;
            // GATEWAYSERVERPRINODE and GATEWAYSERVERNUMIFS cannot be set through SNMP and are
            // refused with throwNotWritable.
            case GATEWAYSERVERPRINODE:
                AgentUtil.throwNotWritable(requestType);

            case GATEWAYSERVERNUMIFS:
                AgentUtil.throwNotWritable(requestType);
            // The flag is stored as given; no range check is made on the integer.
            case GATEWAYSERVERAESFLAG:
                if (!(snmpVar instanceof SnmpInt))
                    AgentUtil.throwWrongType(requestType);
                pData.setGatewayServerAesFlag(((SnmpInt) snmpVar).intValue());
                break;

            // Key text is taken from the SnmpString unchanged; no length or format check is made
            // here.
            case GATEWAYSERVERAESKEY:
                if (!(snmpVar instanceof SnmpString))
                    AgentUtil.throwWrongType(requestType);
                pData.setGatewayServerAesKey((String) snmpVar.getVarObject());
                break;

            // Address columns accept only SnmpIpAddress values.
            case GATEWAYSERVERSRVPRIIFIP:
                if (!(snmpVar instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(requestType);
                pData.setGatewayServerSrvPriIfIp((String) snmpVar.getVarObject());
                break;

            case GATEWAYSERVERSRVIFIPMASK:
                if (!(snmpVar instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(requestType);
                pData.setGatewayServerSrvIfIpMask((String) snmpVar.getVarObject());
                break;

            case GATEWAYSERVERSRVIFDEFAULTGATEWAY:
                if (!(snmpVar instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(requestType);
                pData.setGatewayServerSrvIfDefaultGateway((String) snmpVar.getVarObject());
                break;

            case GATEWAYSERVERSRVPORTINDEX:
                if (!(snmpVar instanceof SnmpInt))
                    AgentUtil.throwWrongType(requestType);

                pData.setGatewayServerSrvPortIndex(((SnmpInt) snmpVar).intValue());
                break;

            case GATEWAYSERVERSRVREDUNDANT:
                if (!(snmpVar instanceof SnmpInt))
                    AgentUtil.throwWrongType(requestType);

                pData.setGatewayServerSrvRedundant(((SnmpInt) snmpVar).intValue());
                break;

            // GATEWAYSERVERSECNODE is refused as not writable, while the secondary interface
            // address column below it can be set.
            case GATEWAYSERVERSECNODE:
                AgentUtil.throwNotWritable(requestType);
            case GATEWAYSERVERSRVSECIFIP:
                if (!(snmpVar instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(requestType);
                pData.setGatewayServerSrvSecIfIp((String) snmpVar.getVarObject());
                break;

            // The status integer is passed to the entry unchecked; what its values mean is left to
            // GatewayServerEntry.
            case GATEWAYSERVERSTATUS:
                if (!(snmpVar instanceof SnmpInt))
                    AgentUtil.throwWrongType(requestType);

                pData.setGatewayServerStatus(((SnmpInt) snmpVar).intValue());
                break;

            // Unknown sub-identifiers are rejected as no such instance, as in getVarbind.
            default:
                AgentUtil.throwNoSuchInstance(requestType);
        }
    }

}
