/*
 * Serves SNMP get and set requests for a table of bridge-group interface rows, whose OIDs start
 * with the prefix in bridgeGroupIfTableOidRep followed by a column sub-id. The constructor hands a
 * BridgeGroupIfTableModelListener to the base class, and that listener finds rows. This handler
 * converts one column of a BridgeGroupIfEntry into an SnmpVar in getVarbind and back in
 * setVarbind. Two Hashtables, built on first use, let callers look up a column's sub-id or its
 * ASN.1 type by the constant's name.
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

public class BridgeGroupIfTableRequestHandler extends RenratorTableRequestHandler
{
    /**
     * Column sub-ids need not be consecutive: status sits at 20, and sub-ids 8 to 19 are not
     * columns of this table.
     */
    public static final int  BRIDGEGROUPIFNO =1;
    public static final int  BRIDGEGROUPIFNODEINDEX =2;
    public static final int  BRIDGEGROUPIFIP =3;
    public static final int  BRIDGEGROUPIFIPMASK =4;
    public static final int  BRIDGEGROUPIFDEFAULTGATEWAY =5;
    public static final int  BRIDGEGROUPIFREMOTEIP =6;
    public static final int  BRIDGEGROUPIFPORTINDEX =7;
    public static final int  BRIDGEGROUPIFSTATUS =20;
    /**
     * The prefix begins with 1.3.6.1.4.1, the SNMP private enterprises arc.
     */
    private static final int[] bridgeGroupIfTableOidRep = {1,3,6,1,4,1,22835,1,1,7,1};
    public static int[] getBridgeGroupIfTableOidRep(){ return bridgeGroupIfTableOidRep; }
    public int[] getOidRep(){ return getBridgeGroupIfTableOidRep(); }

    /**
     * Lists the eight columns in ascending sub-id order. Adding a column means adding it here, to
     * both switches and to both hashes, and keeping all of them in step.
     */
    protected int[] getSubidList(){return new int[]{BRIDGEGROUPIFNO,BRIDGEGROUPIFNODEINDEX,BRIDGEGROUPIFIP,BRIDGEGROUPIFIPMASK,BRIDGEGROUPIFDEFAULTGATEWAY,BRIDGEGROUPIFREMOTEIP,BRIDGEGROUPIFPORTINDEX,BRIDGEGROUPIFSTATUS};}
    /**
     * Rows are found through the BridgeGroupIfTableModelListener registered here. agentName is
     * stored but not read in this class.
     */
    public BridgeGroupIfTableRequestHandler( RenratorSnmpAgent agentName)
    {
        super();
        setRenratorTableListener(new BridgeGroupIfTableModelListener());
        this.agentName = agentName;
    }

    private Hashtable objectHash = null;
    private Hashtable objectTypeHash = null;
    /**
     * Built on the first call and reused afterwards. Its eight keys are the column constant names
     * written as strings, and each maps to that column's sub-id.
     */
    public Hashtable getObjectHash()
    {
        if(objectHash == null)
        {
            objectHash = new Hashtable();
            objectHash.put("BRIDGEGROUPIFNO",new Integer(BRIDGEGROUPIFNO));
            objectHash.put("BRIDGEGROUPIFNODEINDEX",new Integer(BRIDGEGROUPIFNODEINDEX));
            objectHash.put("BRIDGEGROUPIFIP",new Integer(BRIDGEGROUPIFIP));
            objectHash.put("BRIDGEGROUPIFIPMASK",new Integer(BRIDGEGROUPIFIPMASK));
            objectHash.put("BRIDGEGROUPIFDEFAULTGATEWAY",new Integer(BRIDGEGROUPIFDEFAULTGATEWAY));
            objectHash.put("BRIDGEGROUPIFREMOTEIP",new Integer(BRIDGEGROUPIFREMOTEIP));
            objectHash.put("BRIDGEGROUPIFPORTINDEX",new Integer(BRIDGEGROUPIFPORTINDEX));
            objectHash.put("BRIDGEGROUPIFSTATUS",new Integer(BRIDGEGROUPIFSTATUS));

        }
        return objectHash;
    }
    /**
     * Uses the same keys as getObjectHash. The tags match the SnmpInt and SnmpIpAddress values
     * that getVarbind builds for each column.
     */
    public Hashtable getObjectTypeHash()
    {
        if(objectTypeHash == null)
        {
            // ASN.1 type tags: 2 = INTEGER, 64 = IpAddress
            objectTypeHash = new Hashtable();
            objectTypeHash.put("BRIDGEGROUPIFNO",new Integer(2));
            objectTypeHash.put("BRIDGEGROUPIFNODEINDEX",new Integer(2));
            objectTypeHash.put("BRIDGEGROUPIFIP",new Integer(64));
            objectTypeHash.put("BRIDGEGROUPIFIPMASK",new Integer(64));
            objectTypeHash.put("BRIDGEGROUPIFDEFAULTGATEWAY",new Integer(64));
            objectTypeHash.put("BRIDGEGROUPIFREMOTEIP",new Integer(64));
            objectTypeHash.put("BRIDGEGROUPIFPORTINDEX",new Integer(2));
            objectTypeHash.put("BRIDGEGROUPIFSTATUS",new Integer(2));

        }
        return objectTypeHash;
    }


    RenratorSnmpAgent agentName = null;

    /**
     * Casts the generic row to BridgeGroupIfEntry, so another entry type fails with a
     * ClassCastException. Each column maps to one entry getter: integer columns are wrapped as
     * SnmpInt and address columns as SnmpIpAddress.
     */
    public SnmpVar getVarbind(RenratorTableEntry entry,int column, boolean next, int sub) throws AgentException,AgentSnmpException
    {
        BridgeGroupIfEntry ent = (BridgeGroupIfEntry)entry; SnmpVar var = null; switch(column)
        {
            case BRIDGEGROUPIFNO:
                // Column 1 is refused only when next is true, so a walk gets no access on it while
                // a direct get returns the number. BridgeGroupTableRequestHandler refuses its
                // column 1 in both cases.
                if(next)
                    AgentUtil.throwNoAccess(sub);
                var = new SnmpInt(ent.getBridgeGroupIfNo()); break;
            case BRIDGEGROUPIFNODEINDEX:
                var = new SnmpInt(ent.getBridgeGroupIfNodeIndex()); break;
            case BRIDGEGROUPIFIP:
                var = new SnmpIpAddress(ent.getBridgeGroupIfIp()); break;
            case BRIDGEGROUPIFIPMASK:
                var = new SnmpIpAddress(ent.getBridgeGroupIfIpMask()); break;
            case BRIDGEGROUPIFDEFAULTGATEWAY:
                var = new SnmpIpAddress(ent.getBridgeGroupIfDefaultGateway()); break;
            case BRIDGEGROUPIFREMOTEIP:
                var = new SnmpIpAddress(ent.getBridgeGroupIfRemoteIp()); break;
            case BRIDGEGROUPIFPORTINDEX:
                var = new SnmpInt(ent.getBridgeGroupIfPortIndex()); break;
            case BRIDGEGROUPIFSTATUS:
                var = new SnmpInt(ent.getBridgeGroupIfStatus()); break;
            default:
                // A column outside the list is reported as no such instance.
                AgentUtil.throwNoSuchInstance(sub); }
        return var; }

    /**
     * Each writable column is checked with instanceof before the cast, so a value of another SNMP
     * type goes to throwWrongType instead of reaching the cast. The converted value is then
     * written through the entry's setter.
     */
    public void setVarbind(RenratorTableEntry entry,int column, SnmpVar var, int sub) throws AgentException,AgentSnmpException
    {
        BridgeGroupIfEntry ent = (BridgeGroupIfEntry)entry;
        switch(column)
        {
            case BRIDGEGROUPIFNO:
                // BRIDGEGROUPIFNO is rejected as not writable on every set.
                AgentUtil.throwNotWritable(sub);

            case BRIDGEGROUPIFNODEINDEX:
                if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupIfNodeIndex(((SnmpInt)var).intValue()); break;
            case BRIDGEGROUPIFIP:
                if(!(var instanceof SnmpIpAddress)) AgentUtil.throwWrongType(sub);
                // Address columns are passed to the entry as the String cast from getVarObject,
                // not as raw bytes.
                ent.setBridgeGroupIfIp((String)var.getVarObject()); break;
            case BRIDGEGROUPIFIPMASK:
                if(!(var instanceof SnmpIpAddress)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupIfIpMask((String)var.getVarObject()); break;
            case BRIDGEGROUPIFDEFAULTGATEWAY:
                if(!(var instanceof SnmpIpAddress)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupIfDefaultGateway((String)var.getVarObject()); break;
            case BRIDGEGROUPIFREMOTEIP:
                if(!(var instanceof SnmpIpAddress)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupIfRemoteIp((String)var.getVarObject()); break;
            case BRIDGEGROUPIFPORTINDEX:
                if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupIfPortIndex(((SnmpInt)var).intValue()); break;
            case BRIDGEGROUPIFSTATUS:
                if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupIfStatus(((SnmpInt)var).intValue()); break;
            default:
                // A set on an unlisted column gets no-such-instance, the same error that
                // getVarbind gives.
                AgentUtil.throwNoSuchInstance(sub);
        }
    }

}
