/*
 * Handles SNMP get and set for the bridge-group table rooted at bridgeGroupTableOidRep, mapping
 * each column sub-id to a getter or setter of a BridgeGroupEntry. Row discovery is left to the
 * BridgeGroupTableModelListener set in the constructor, which walks mesh and bridge numbers. This
 * handler only converts single column values. getObjectHash and getObjectTypeHash give
 * name-to-sub-id and name-to-ASN.1-type lookups, built on first use.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class BridgeGroupTableRequestHandler extends RenratorTableRequestHandler
{
    /**
     * Sub-ids 7 to 9 are unused. Status is at 10, the value that
     * BridgeGroupTableModelListener.getStatusColumn returns.
     */
    public static final int  BRIDGEGROUPNO =1;
    public static final int  BRIDGEGROUPNAME =2;
    public static final int  BRIDGEGROUPREMOTEMESHINDEX =3;
    public static final int  BRIDGEGROUPNUMIFS =4;
    public static final int  BRIDGEGROUPAESFLAG =5;
    public static final int  BRIDGEGROUPAESKEY =6;
    public static final int  BRIDGEGROUPSTATUS =10;
    /**
     * Differs from the interface table prefix only in the second-to-last sub-id: 6 here, 7 there.
     */
    private static final int[] bridgeGroupTableOidRep = {1,3,6,1,4,1,22835,1,1,6,1};
    public static int[] getBridgeGroupTableOidRep(){ return bridgeGroupTableOidRep; }
    public int[] getOidRep(){ return getBridgeGroupTableOidRep(); }

    /**
     * Must list the same seven columns that the switches and both hashes handle.
     */
    protected int[] getSubidList(){return new int[]{BRIDGEGROUPNO,BRIDGEGROUPNAME,BRIDGEGROUPREMOTEMESHINDEX,BRIDGEGROUPNUMIFS,BRIDGEGROUPAESFLAG,BRIDGEGROUPAESKEY,BRIDGEGROUPSTATUS};}
    /**
     * The listener registered here supplies the two-part row index {mesh index, bridge number}.
     * agentName is kept but not read in this class.
     */
    public BridgeGroupTableRequestHandler( RenratorSnmpAgent agentName)
    {
        super();
        setRenratorTableListener(new BridgeGroupTableModelListener());
        this.agentName = agentName;
    }

    private Hashtable objectHash = null;
    private Hashtable objectTypeHash = null;
    /**
     * Created only on the first call. Later calls return the same seven-entry map.
     */
    public Hashtable getObjectHash()
    {
        if(objectHash == null)
        {
            objectHash = new Hashtable();
            objectHash.put("BRIDGEGROUPNO",new Integer(BRIDGEGROUPNO));
            objectHash.put("BRIDGEGROUPNAME",new Integer(BRIDGEGROUPNAME));
            objectHash.put("BRIDGEGROUPREMOTEMESHINDEX",new Integer(BRIDGEGROUPREMOTEMESHINDEX));
            objectHash.put("BRIDGEGROUPNUMIFS",new Integer(BRIDGEGROUPNUMIFS));
            objectHash.put("BRIDGEGROUPAESFLAG",new Integer(BRIDGEGROUPAESFLAG));
            objectHash.put("BRIDGEGROUPAESKEY",new Integer(BRIDGEGROUPAESKEY));
            objectHash.put("BRIDGEGROUPSTATUS",new Integer(BRIDGEGROUPSTATUS));

        }
        return objectHash;
    }
    /**
     * The name and AES key columns are typed as OCTET STRING, matching the SnmpString values that
     * getVarbind builds for them.
     */
    public Hashtable getObjectTypeHash()
    {
        if(objectTypeHash == null)
        {
            // ASN.1 type tags: 2 = INTEGER, 4 = OCTET STRING
            objectTypeHash = new Hashtable();
            objectTypeHash.put("BRIDGEGROUPNO",new Integer(2));
            objectTypeHash.put("BRIDGEGROUPNAME",new Integer(4));
            objectTypeHash.put("BRIDGEGROUPREMOTEMESHINDEX",new Integer(2));
            objectTypeHash.put("BRIDGEGROUPNUMIFS",new Integer(2));
            objectTypeHash.put("BRIDGEGROUPAESFLAG",new Integer(2));
            objectTypeHash.put("BRIDGEGROUPAESKEY",new Integer(4));
            objectTypeHash.put("BRIDGEGROUPSTATUS",new Integer(2));

        }
        return objectTypeHash;
    }


    RenratorSnmpAgent agentName = null;

    /**
     * Casts the row to BridgeGroupEntry. The name and key columns become SnmpString and all the
     * others SnmpInt.
     */
    public SnmpVar getVarbind(RenratorTableEntry entry,int column, boolean next, int sub) throws AgentException,AgentSnmpException
    {
        BridgeGroupEntry ent = (BridgeGroupEntry)entry; SnmpVar var = null; switch(column)
        {
            case BRIDGEGROUPNO:
                // Column 1 is refused for both plain and next access, unlike the interface
                // handler, which serves it on a plain get.
                AgentUtil.throwNoAccess(sub);

            case BRIDGEGROUPNAME:
                var = new SnmpString(ent.getBridgeGroupName()); break;
            case BRIDGEGROUPREMOTEMESHINDEX:
                var = new SnmpInt(ent.getBridgeGroupRemoteMeshIndex()); break;
            case BRIDGEGROUPNUMIFS:
                var = new SnmpInt(ent.getBridgeGroupNumIfs()); break;
            case BRIDGEGROUPAESFLAG:
                var = new SnmpInt(ent.getBridgeGroupAesFlag()); break;
            case BRIDGEGROUPAESKEY:
                var = new SnmpString(ent.getBridgeGroupAesKey()); break;
            case BRIDGEGROUPSTATUS:
                var = new SnmpInt(ent.getBridgeGroupStatus()); break;
            default:
                AgentUtil.throwNoSuchInstance(sub); }
        return var; }

    /**
     * Writable columns are checked with instanceof before the cast, so a mismatched value goes to
     * throwWrongType rather than to the cast.
     */
    public void setVarbind(RenratorTableEntry entry,int column, SnmpVar var, int sub) throws AgentException,AgentSnmpException
    {
        BridgeGroupEntry ent = (BridgeGroupEntry)entry;
        switch(column)
        {
            case BRIDGEGROUPNO:
                AgentUtil.throwNotWritable(sub);

            case BRIDGEGROUPNAME:
                if(!(var instanceof SnmpString)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupName((String)var.getVarObject()); break;
            case BRIDGEGROUPREMOTEMESHINDEX:
                if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupRemoteMeshIndex(((SnmpInt)var).intValue()); break;
            case BRIDGEGROUPNUMIFS:
                // The interface count is read-only: getVarbind returns it, but every set is
                // refused.
                AgentUtil.throwNotWritable(sub);

            case BRIDGEGROUPAESFLAG:
                if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupAesFlag(((SnmpInt)var).intValue()); break;
            case BRIDGEGROUPAESKEY:
                if(!(var instanceof SnmpString)) AgentUtil.throwWrongType(sub);
                // The AES key is written as the String cast from getVarObject, with no length or
                // format check in this class.
                ent.setBridgeGroupAesKey((String)var.getVarObject()); break;
            case BRIDGEGROUPSTATUS:
                if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(sub);
                ent.setBridgeGroupStatus(((SnmpInt)var).intValue()); break;
            default:
                // Unknown columns get no-such-instance, as in getVarbind.
                AgentUtil.throwNoSuchInstance(sub);
        }
    }
}
