/*
 * Answers SNMP get and set requests for the static-node view table. Row lookup is delegated to
 * FmcMeshStaticNodeViewTableModelListener, and column values are read from
 * FmcMeshStaticNodeViewEntry. The constants name column sub-ids. Two hashtables, filled on first
 * use, give each column name its sub-id and its SNMP type tag. Reads go through getVarbind;
 * through setVarbind only the status column is writable, and every other column is refused.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class FmcMeshStaticNodeViewTableRequestHandler extends RenratorTableRequestHandler
{

    /**
     * Column sub-ids; getSubidList, both hashtables and both switches must all use the same
     * values.
     */
    public static final int FMCSTATICNODEINDEX = 1;
    public static final int FMCMESHSTATICINDEX = 2;
    public static final int FMCSTATICNODENAME = 3;
    public static final int FMCSTATICNODESERIALNUM = 4;
    public static final int FMCSTATICNODEIPADDR = 5;
    /**
     * Status is sub-id 10, leaving 6 to 9 unused, and the model listener returns this constant as
     * its status column.
     */
    public static final int FMCSTATICNODEVIEWSTATUS = 10;
    /**
     * Resolved once at class load from the table's relative sub-ids and shared across all handler
     * instances.
     */
    private static int[] fmcStaticNodeViewTableOidRep = getTableOidRep(new int[]{6, 1, 9, 1});
    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;

    private Hashtable objectTypeHash;

    public static int[] getFmcStaticNodeViewTableOidRep()
    {
        return fmcStaticNodeViewTableOidRep;
    }

    @Override
    public int[] getOidRep()
    {
        return getFmcStaticNodeViewTableOidRep();
    }

    /**
     * Columns this table serves, listed in ascending sub-id order.
     */
    protected int[] getSubidList()
    {
        return new int[]{FMCSTATICNODEINDEX, FMCMESHSTATICINDEX, FMCSTATICNODENAME, FMCSTATICNODESERIALNUM, FMCSTATICNODEIPADDR, FMCSTATICNODEVIEWSTATUS};
    }

    public FmcMeshStaticNodeViewTableRequestHandler(RenratorSnmpAgent agentName)
    {
        // The listener supplies row creation and the first/next index search for this table.
        setRenratorTableListener(new FmcMeshStaticNodeViewTableModelListener());
        this.agentName = agentName;
    }

    @Override
    public Hashtable getObjectHash()
    {
        // Filled on the first call and then reused.
        if (objectHash == null)
        {
            objectHash = new Hashtable();
            objectHash.put("FMCSTATICNODEINDEX", new Integer(FMCSTATICNODEINDEX));
            objectHash.put("FMCMESHSTATICINDEX", new Integer(FMCMESHSTATICINDEX));
            objectHash.put("FMCSTATICNODENAME", new Integer(FMCSTATICNODENAME));
            objectHash.put("FMCSTATICNODESERIALNUM", new Integer(FMCSTATICNODESERIALNUM));
            objectHash.put("FMCSTATICNODEIPADDR", new Integer(FMCSTATICNODEIPADDR));
            objectHash.put("FMCSTATICNODEVIEWSTATUS", new Integer(FMCSTATICNODEVIEWSTATUS));
        }
        return objectHash;
    }

    @Override
    public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null)
        {
            // SNMP type tags: 2 = INTEGER, 4 = OCTET STRING, 64 = IpAddress
            objectTypeHash = new Hashtable();
            // Uses the same column-name keys as getObjectHash, so a name finds both its sub-id and
            // its type.
            objectTypeHash.put("FMCSTATICNODEINDEX", new Integer(2));
            objectTypeHash.put("FMCMESHSTATICINDEX", new Integer(2));
            objectTypeHash.put("FMCSTATICNODENAME", new Integer(4));
            objectTypeHash.put("FMCSTATICNODESERIALNUM", new Integer(4));
            objectTypeHash.put("FMCSTATICNODEIPADDR", new Integer(64));
            objectTypeHash.put("FMCSTATICNODEVIEWSTATUS", new Integer(2));

        }
        return objectTypeHash;
    }

    @Override
    public SnmpVar getVarbind(RenratorTableEntry dataEntry, int field, boolean notAccessible, int requestid) throws AgentException,
            AgentSnmpException
    {
        // Safe to cast because this table's listener only creates FmcMeshStaticNodeViewEntry rows.
        FmcMeshStaticNodeViewEntry entry = (FmcMeshStaticNodeViewEntry) dataEntry;
        switch (field)
        {
        case FMCSTATICNODEINDEX:

            // Reading the index column is refused with a no-access error when the caller marks it
            // not accessible.
            if (notAccessible)
            {
                AgentUtil.throwNoAccess(requestid);
            }
            // Index values come from the entry's stored index, without a config lookup.
            return new SnmpInt(entry.getFmcMeshStaticNodeIndex().intValue());

        case FMCMESHSTATICINDEX:
            return new SnmpInt(entry.getFmcMeshIndex().intValue());

        case FMCSTATICNODENAME:
            return new SnmpString(entry.getFmcMeshStaticNodeName());

        case FMCSTATICNODESERIALNUM:
            return new SnmpString(entry.getFmcMeshStaticNodeSerialNum());

        case FMCSTATICNODEIPADDR:
            // The address string from the entry becomes an SnmpIpAddress, matching the IpAddress
            // tag in getObjectTypeHash.
            return new SnmpIpAddress(entry.getFmcMeshStaticNodeIpAddress());

        case FMCSTATICNODEVIEWSTATUS:
            // Unboxes the entry's Integer status into an SnmpInt.
            return new SnmpInt(entry.getrowStatus());

        default:
            AgentUtil.throwNoSuchInstance(requestid);
        }
        // The throw helper is an ordinary method call to the compiler, so a return is still
        // required after the switch.
        return null;
    }

    @Override
    public void setVarbind(RenratorTableEntry dataEntry, int field, SnmpVar snmpVar, int requestid) throws AgentException, AgentSnmpException
    {
        // Same cast as in getVarbind; rows come only from this table's listener.
        FmcMeshStaticNodeViewEntry entry = (FmcMeshStaticNodeViewEntry) dataEntry;
        switch (field)
        {

        case FMCSTATICNODEINDEX:
            AgentUtil.throwNotWritable(requestid);

        case FMCMESHSTATICINDEX:
            AgentUtil.throwNotWritable(requestid);

        case FMCSTATICNODENAME:
            AgentUtil.throwNotWritable(requestid);
            break;

        case FMCSTATICNODESERIALNUM:
            AgentUtil.throwNotWritable(requestid);
            break;

        case FMCSTATICNODEIPADDR:
            AgentUtil.throwNotWritable(requestid);
            break;

        case FMCSTATICNODEVIEWSTATUS:
            // A status write must be an SnmpInt; any other varbind type raises a wrong-type error
            // for this request.
            if (!(snmpVar instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestid);
            }
            // No range check here; the integer goes straight to the entry's setrowStatus.
            entry.setrowStatus(((SnmpInt) snmpVar).intValue());
            break;

        default:
            // Sub-ids outside the column list are reported as no such instance.
            AgentUtil.throwNoSuchInstance(requestid);
        }
    }
}
