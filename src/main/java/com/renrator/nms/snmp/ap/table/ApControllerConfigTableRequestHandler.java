/*
 * Answers SNMP get and set requests for the controller configuration table under the OID built
 * from {2, 1, 8, 1}. The constructor installs an ApControllerConfigTableModelListener, which
 * creates the ApControllerConfigEntry rows. Each request arrives with such an entry, and
 * getVarbind and setVarbind cast it and call the entry method that matches the column sub-id.
 * Columns 1 and 7 and the row status at 20 are integers, columns 2 to 6 are IP addresses and
 * column 8 is a string. The constants, getSubidList, both hash tables and both switches list the
 * same nine columns and must change together.
 */
package com.renrator.nms.snmp.ap.table;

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

public class ApControllerConfigTableRequestHandler extends RenratorTableRequestHandler
{

    /** Constant APCONTROLLERCONFIGMODE*/
    public static final int APCONTROLLERCONFIGMODE = 1;
    /** Constant APACSCONTROLLERCONFIGIP*/
    public static final int APACSCONTROLLERCONFIGIP = 2;
    /** Constant APCONTROLLERCONFIGLOCALIP*/
    public static final int APCONTROLLERCONFIGLOCALIP = 3;
    /** Constant APCONTROLLERCONFIGLOCALNETMASK*/
    public static final int APCONTROLLERCONFIGLOCALNETMASK = 4;
    /** Constant APCONTROLLERCONFIGGATEWAY*/
    public static final int APCONTROLLERCONFIGGATEWAY = 5;
    /** Constant APCONTROLLERCONFIGREMOTEIP*/
    public static final int APCONTROLLERCONFIGREMOTEIP = 6;
    /** Constant APCONTROLLERCONFIGAESKEYTYPE*/
    public static final int APCONTROLLERCONFIGAESKEYTYPE = 7;
    /** Constant APCONTROLLERCONFIGAESKEY*/
    public static final int APCONTROLLERCONFIGAESKEY = 8;
    /** Constant APCONTROLLERCONFIGROWSTATUS*/
    public static final int APCONTROLLERCONFIGROWSTATUS = 20;
    /**
     * This array is built once at class load and shared by all instances; getOidRep returns this
     * array itself.
     */
    private static int apControllerConfigTableOidRep[] = RenratorTableRequestHandler.getTableOidRep(new int[] {
        2, 1, 8, 1
    });
    RenratorSnmpAgent agentName;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public static int[] getApControllerConfigTableOidRep()
    {
        return apControllerConfigTableOidRep;
    }

    public int[] getOidRep()
    {
        return getApControllerConfigTableOidRep();
    }

    /**
     * The row status sits at 20, leaving a gap after column 8; the listener names the same
     * constant as its status column.
     */
    protected int[] getSubidList()
    {
        return (new int[] {
            1, 2, 3, 4, 5, 6, 7, 8, 20
        });
    }

    public ApControllerConfigTableRequestHandler(RenratorSnmpAgent agentName)
    {
        // Both tables start null and are built on first use by their getters.
        objectHash = null;
        objectTypeHash = null;
        // The listener must be set here, before any request, because it creates the entries that
        // getVarbind and setVarbind cast to ApControllerConfigEntry.
        this.setRenratorTableListener(new ApControllerConfigTableModelListener());
        this.agentName = agentName;
    }

    public Hashtable getObjectHash()
    {
        // The table is built on the first call and reused afterwards; it maps each column name to
        // its sub-id.
        if(objectHash == null)
        {
            objectHash = new Hashtable();
    
            objectHash.put("APCONTROLLERCONFIGMODE", new Integer(APCONTROLLERCONFIGMODE));
            objectHash.put("APACSCONTROLLERCONFIGIP", new Integer(APACSCONTROLLERCONFIGIP));
            objectHash.put("APCONTROLLERCONFIGLOCALIP", new Integer(APCONTROLLERCONFIGLOCALIP));
            objectHash.put("APCONTROLLERCONFIGLOCALNETMASK", new Integer(APCONTROLLERCONFIGLOCALNETMASK));
            objectHash.put("APCONTROLLERCONFIGGATEWAY", new Integer(APCONTROLLERCONFIGGATEWAY));
            objectHash.put("APCONTROLLERCONFIGREMOTEIP", new Integer(APCONTROLLERCONFIGREMOTEIP));
            objectHash.put("APCONTROLLERCONFIGAESKEYTYPE", new Integer(APCONTROLLERCONFIGAESKEYTYPE));
            objectHash.put("APCONTROLLERCONFIGAESKEY", new Integer(APCONTROLLERCONFIGAESKEY));
            objectHash.put("APCONTROLLERCONFIGROWSTATUS", new Integer(APCONTROLLERCONFIGROWSTATUS));
        }
        return objectHash;
    }

    public Hashtable getObjectTypeHash()
    {
        // The table is built on the first call. Its tags must match the varbind classes that
        // setVarbind checks for each column.
        if(objectTypeHash == null)
        {
            objectTypeHash = new Hashtable();
    
            // SNMP type tags: 2 = INTEGER, 4 = OCTET STRING, 64 = IpAddress
            objectTypeHash.put("APCONTROLLERCONFIGMODE", new Integer(2));
            objectTypeHash.put("APACSCONTROLLERCONFIGIP", new Integer(64));
            objectTypeHash.put("APCONTROLLERCONFIGLOCALIP", new Integer(64));
            objectTypeHash.put("APCONTROLLERCONFIGLOCALNETMASK", new Integer(64));
            objectTypeHash.put("APCONTROLLERCONFIGGATEWAY", new Integer(64));
            objectTypeHash.put("APCONTROLLERCONFIGREMOTEIP", new Integer(64));
            objectTypeHash.put("APCONTROLLERCONFIGAESKEYTYPE", new Integer(2));
            objectTypeHash.put("APCONTROLLERCONFIGAESKEY", new Integer(4));
            objectTypeHash.put("APCONTROLLERCONFIGROWSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry entry, int subId, boolean flag, int writemode)
        throws AgentException, AgentSnmpException
    {
        // The cast holds while rows come from ApControllerConfigTableModelListener; a row of any
        // other class throws ClassCastException.
        ApControllerConfigEntry e = (ApControllerConfigEntry)entry;
        switch(subId)
        {
        case APCONTROLLERCONFIGMODE:
            return new SnmpInt(e.getApControllerConfigMode().intValue());

        case APACSCONTROLLERCONFIGIP:
            // Column 2 reads the entry's remote address field, so it returns the same value as
            // column 6.
            return new SnmpIpAddress(e.getApAcsControllerConfigLocalIp());

        case APCONTROLLERCONFIGLOCALIP:
            return new SnmpIpAddress(e.getApControllerConfigLocalIp());

        case APCONTROLLERCONFIGLOCALNETMASK:
            return new SnmpIpAddress(e.getApControllerConfigLocalNetmask());

        case APCONTROLLERCONFIGGATEWAY:
            return new SnmpIpAddress(e.getApControllerConfigGateway());

        case APCONTROLLERCONFIGREMOTEIP:
            return new SnmpIpAddress(e.getApControllerConfigRemoteIp());

        case APCONTROLLERCONFIGAESKEYTYPE:
            // This reports 3, 1 or 2, as the entry maps them from the stored AES type.
            return new SnmpInt(e.getApControllerConfigAesKeyType().intValue());

        case APCONTROLLERCONFIGAESKEY:
            // The key is never sent out: reads always return this fixed masked string, while
            // writes still store the key through the entry.
            return new SnmpString("******");

        case APCONTROLLERCONFIGROWSTATUS:
            // This reports a base status of 6 or 7 when one is set. Otherwise it reports 7 for
            // index 0 or no node, the node's own status, or 2 if the node lookup failed.
            return new SnmpInt(e.getApControllerConfigRowStatus().intValue());
        }

        // Any sub-id without a case reaches AgentUtil.throwNoSuchInstance with the request's
        // writemode.
        AgentUtil.throwNoSuchInstance(writemode);
        return null;
    }

    public void setVarbind(RenratorTableEntry entry, int subId, SnmpVar var, int writemode)
        throws AgentException, AgentSnmpException
    {
        ApControllerConfigEntry e = (ApControllerConfigEntry)entry;
        switch(subId)
        {
        case APCONTROLLERCONFIGMODE:
            // Each case checks the varbind class against the column's type tag and calls
            // AgentUtil.throwWrongType on a mismatch, before the value is cast and handed to the
            // entry.
            if(!(var instanceof SnmpInt))
                AgentUtil.throwWrongType(writemode);
            // Values other than 0, 1 and 2 are accepted here and then ignored by the entry.
            e.setApControllerConfigMode(new Integer(((SnmpInt)var).intValue()));
            break;

        case APACSCONTROLLERCONFIGIP:
            if(!(var instanceof SnmpIpAddress))
                AgentUtil.throwWrongType(writemode);
            // Column 2 writes the same remote address field that column 6 sets, so if both are in
            // one request, the write applied last is kept.
            e.setApAcsControllerConfigLocalIp((String)var.getVarObject());
            break;

        case APCONTROLLERCONFIGLOCALIP:
            if(!(var instanceof SnmpIpAddress))
                AgentUtil.throwWrongType(writemode);
            e.setApControllerConfigLocalIp((String)var.getVarObject());
            break;

        case APCONTROLLERCONFIGLOCALNETMASK:
            if(!(var instanceof SnmpIpAddress))
                AgentUtil.throwWrongType(writemode);
            e.setApControllerConfigLocalNetmask((String)var.getVarObject());
            break;

        case APCONTROLLERCONFIGGATEWAY:
            if(!(var instanceof SnmpIpAddress))
                AgentUtil.throwWrongType(writemode);
            e.setApControllerConfigGateway((String)var.getVarObject());
            break;

        case APCONTROLLERCONFIGREMOTEIP:
            if(!(var instanceof SnmpIpAddress))
                AgentUtil.throwWrongType(writemode);
            e.setApControllerConfigRemoteIp((String)var.getVarObject());
            break;

        case APCONTROLLERCONFIGAESKEYTYPE:
            if(!(var instanceof SnmpInt))
                AgentUtil.throwWrongType(writemode);
            // Writing 2 stores the same code as writing 1, so a later read of this column returns
            // 1.
            e.setApControllerConfigAesKeyType(new Integer(((SnmpInt)var).intValue()));
            break;

        case APCONTROLLERCONFIGAESKEY:
            if(!(var instanceof SnmpString))
                AgentUtil.throwWrongType(writemode);
            e.setApControllerConfigAesKey((String)var.getVarObject());
            break;

        case APCONTROLLERCONFIGROWSTATUS:
            if(!(var instanceof SnmpInt))
                AgentUtil.throwWrongType(writemode);
            // The value goes on to setApNodeStatus without a range check.
            e.setApControllerConfigRowStatus(new Integer(((SnmpInt)var).intValue()));
            break;

        default:
            AgentUtil.throwNoSuchInstance(writemode);
            break;
        }
    }

}
