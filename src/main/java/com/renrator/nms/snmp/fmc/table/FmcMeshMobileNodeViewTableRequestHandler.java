/*
 * Answers SNMP get and set requests for the mobile-node view table. Its rows are found by
 * FmcMeshMobileNodeViewTableModelListener and read through FmcMeshMobileNodeViewEntry. The
 * constants are column sub-ids. Two hashtables, built on first use, map each column name to its
 * sub-id and to its SNMP type tag. getVarbind reads a column value from the row entry, and
 * setVarbind refuses writes to every column except status, which it stores on the entry as an
 * integer.
 */
package com.renrator.nms.snmp.fmc.table;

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

public class FmcMeshMobileNodeViewTableRequestHandler extends RenratorTableRequestHandler
{

    /**
     * Column sub-ids; they must agree with getSubidList, both hashtables and the switch cases in
     * getVarbind and setVarbind.
     */
    public static final int FMCMOBILENODEINDEX = 1;
    public static final int FMCMESHMOBILEINDEX = 2;
    public static final int FMCMOBILENODENAME = 3;
    public static final int FMCMOBILENODESERIALNUM = 4;
    public static final int FMCMOBILENODEIPADDR = 5;
    /**
     * Status sits at sub-id 10, so 6 to 9 are not columns; the model listener reports this
     * constant as its status column.
     */
    public static final int FMCMOBILENODEVIEWSTATUS = 10;
    /**
     * Computed once when the class loads, from the table's relative sub-ids, and shared by every
     * handler instance.
     */
    private static int[] fmcMobileNodeViewTableOidRep = getTableOidRep(new int[]
    { 6, 1, 8, 1 });
    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;

    private Hashtable objectTypeHash;

    public static int[] getFmcMobileNodeViewTableOidRep()
    {
        return fmcMobileNodeViewTableOidRep;
    }

    @Override
    public int[] getOidRep()
    {
        return getFmcMobileNodeViewTableOidRep();
    }

    /**
     * Columns this table answers for, in ascending sub-id order.
     */
    protected int[] getSubidList()
    {
        return new int[]
        { FMCMOBILENODEINDEX, FMCMESHMOBILEINDEX, FMCMOBILENODENAME, FMCMOBILENODESERIALNUM, FMCMOBILENODEIPADDR, FMCMOBILENODEVIEWSTATUS };
    }

    public FmcMeshMobileNodeViewTableRequestHandler(RenratorSnmpAgent agentName)
    {
        // The listener supplies row creation and the first/next index walk for this table.
        setRenratorTableListener(new FmcMeshMobileNodeViewTableModelListener());
        this.agentName = agentName;
    }

    @Override
    public Hashtable getObjectHash()
    {
        // Built on the first call and reused after that.
        if (objectHash == null)
        {
            objectHash = new Hashtable();
            objectHash.put("FMCMOBILENODEINDEX", new Integer(FMCMOBILENODEINDEX));
            objectHash.put("FMCMESHMOBILEINDEX", new Integer(FMCMESHMOBILEINDEX));
            objectHash.put("FMCMOBILENODENAME", new Integer(FMCMOBILENODENAME));
            objectHash.put("FMCMOBILENODESERIALNUM", new Integer(FMCMOBILENODESERIALNUM));
            objectHash.put("FMCMOBILENODEIPADDR", new Integer(FMCMOBILENODEIPADDR));
            objectHash.put("FMCMOBILENODEVIEWSTATUS", new Integer(FMCMOBILENODEVIEWSTATUS));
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
            // Keys are the same column names as in getObjectHash, so the two maps pair up by name.
            objectTypeHash.put("FMCMOBILENODEINDEX", new Integer(2));
            objectTypeHash.put("FMCMESHMOBILEINDEX", new Integer(2));
            objectTypeHash.put("FMCMOBILENODENAME", new Integer(4));
            objectTypeHash.put("FMCMOBILENODESERIALNUM", new Integer(4));
            objectTypeHash.put("FMCMOBILENODEIPADDR", new Integer(64));
            objectTypeHash.put("FMCMOBILENODEVIEWSTATUS", new Integer(2));

        }
        return objectTypeHash;
    }

    @Override
    public SnmpVar getVarbind(RenratorTableEntry dataEntry, int field, boolean notAccessible, int requestid) throws AgentException,
            AgentSnmpException
    {
        // The cast holds because the listener's createEntry only produces
        // FmcMeshMobileNodeViewEntry rows.
        FmcMeshMobileNodeViewEntry entry = (FmcMeshMobileNodeViewEntry) dataEntry;
        switch (field)
        {
        case FMCMOBILENODEINDEX:

            // The index column is readable only when the caller does not flag it as not
            // accessible; otherwise a no-access error is raised for this request.
            if (notAccessible)
            {
                AgentUtil.throwNoAccess(requestid);
            }
            // Index parts come straight from the entry's stored index, with no config lookup.
            return new SnmpInt(entry.getFmcMeshMobileNodeIndex().intValue());

        case FMCMESHMOBILEINDEX:
            return new SnmpInt(entry.getFmcMeshIndex().intValue());

        case FMCMOBILENODENAME:
            return new SnmpString(entry.getFmcMeshMobileNodeName());

        case FMCMOBILENODESERIALNUM:
            return new SnmpString(entry.getFmcMeshMobileNodeSerialNum());

        case FMCMOBILENODEIPADDR:
            // The address string from the entry is sent as an OCTET STRING varbind.
            return new SnmpString(entry.getFmcMeshMobileNodeIpAddress());

        case FMCMOBILENODEVIEWSTATUS:
            // The entry's boxed Integer status is unboxed into the SnmpInt.
            return new SnmpInt(entry.getrowStatus());

        default:
            AgentUtil.throwNoSuchInstance(requestid);
        }
        // The compiler treats the throw helper as an ordinary call, so a return is required after
        // the switch.
        return null;
    }

    @Override
    public void setVarbind(RenratorTableEntry dataEntry, int field, SnmpVar snmpVar, int requestid) throws AgentException,
            AgentSnmpException
    {
        // Same cast as in getVarbind; rows come only from this table's listener.
        FmcMeshMobileNodeViewEntry entry = (FmcMeshMobileNodeViewEntry) dataEntry;
        switch (field)
        {

        case FMCMOBILENODEINDEX:
            AgentUtil.throwNotWritable(requestid);

        case FMCMESHMOBILEINDEX:
            AgentUtil.throwNotWritable(requestid);

        case FMCMOBILENODENAME:
            AgentUtil.throwNotWritable(requestid);
            break;

        case FMCMOBILENODESERIALNUM:
            AgentUtil.throwNotWritable(requestid);
            break;

        case FMCMOBILENODEIPADDR:
            AgentUtil.throwNotWritable(requestid);
            break;

        case FMCMOBILENODEVIEWSTATUS:
            // Only an integer value can set the status; any other varbind type raises a wrong-type
            // error for the request.
            if (!(snmpVar instanceof SnmpInt))
            {
                AgentUtil.throwWrongType(requestid);
            }
            // No range check happens here; the value goes straight to the entry's setrowStatus.
            entry.setrowStatus(((SnmpInt) snmpVar).intValue());
            break;

        default:
            // Sub-ids outside the column list are reported as no such instance.
            AgentUtil.throwNoSuchInstance(requestid);
        }
    }
}
