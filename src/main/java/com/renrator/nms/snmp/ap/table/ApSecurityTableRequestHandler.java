/*
 * Serves the AP security table in the same shape as the radio handler: column constants, a table
 * OID built from the path {2, 4, 2, 1}, lazily built name and type hashtables, and get and set
 * dispatchers. Both dispatchers cast each row to ApSecurityEntry. Unlike the radio table it mixes
 * value kinds: three integer columns, an IP address column and a string column. The set path
 * checks each value against its own SNMP class before writing.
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

public class ApSecurityTableRequestHandler extends RenratorTableRequestHandler
{
    /**
     * Sub-identifiers 1 to 4 plus the status at 10. getSubidList, both hashtables and both
     * switches all use this same set of five.
     */
    public static final int APSECURITYFIREWALLENABLE          = 1;
    public static final int APSECURITYVPNENABLE               = 2;
    public static final int APSECURITYVPNREMOTEIP             = 3;
    public static final int APSECURITYVPNPASSPHRASE           = 4;
    public static final int APSECURITYSTATUS                  = 10;

    /* OID representation for this MIB */
    private static int apSecurityTableOidRep[] = getTableOidRep(new int[]{2, 4, 2, 1});

    /**
     * Returns the shared static array, not a copy.
     */
    public static int[] getApSecurityTableOidRep() {
        return apSecurityTableOidRep;
    }

    public int[] getOidRep() {
        return getApSecurityTableOidRep();
    }

    protected int[] getSubidList() {
        return new int[]{APSECURITYFIREWALLENABLE, APSECURITYVPNENABLE, APSECURITYVPNREMOTEIP, APSECURITYVPNPASSPHRASE, APSECURITYSTATUS};
    }

    RenratorSnmpAgent agentName = null;
    public ApSecurityTableRequestHandler(RenratorSnmpAgent agentName)
    {
        super();
        setRenratorTableListener(new ApSecurityTableModelListener());
        this.agentName = agentName;
    }
    private Hashtable objectHash;
    public Hashtable getObjectHash()
    {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("APSECURITYFIREWALLENABLE", new Integer(APSECURITYFIREWALLENABLE));
            objectHash.put("APSECURITYVPNENABLE", new Integer(APSECURITYVPNENABLE));
            objectHash.put("APSECURITYVPNREMOTEIP", new Integer(APSECURITYVPNREMOTEIP));
            objectHash.put("APSECURITYVPNPASSPHRASE",   new Integer(APSECURITYVPNPASSPHRASE));
            objectHash.put("APSECURITYSTATUS", new Integer(APSECURITYSTATUS));
        }
        return objectHash;
    }

    private Hashtable objectTypeHash;
    /**
     * Type codes differ by column: 2 for the three columns carried as SnmpInt, 64 for the remote
     * address carried as SnmpIpAddress and 4 for the passphrase carried as SnmpString. Each code
     * lines up with the class that getVarbind builds for that column.
     */
    public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("APSECURITYFIREWALLENABLE",new Integer(2));
            objectTypeHash.put("APSECURITYVPNENABLE",new Integer(2));
            objectTypeHash.put("APSECURITYVPNREMOTEIP",new Integer(64));
            objectTypeHash.put("APSECURITYVPNPASSPHRASE",new Integer(4));
            objectTypeHash.put("APSECURITYSTATUS",new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Reads one cell by casting the row to ApSecurityEntry and wrapping the column's getter:
     * integers in SnmpInt, the remote address in SnmpIpAddress and the passphrase in SnmpString.
     * The isNext flag is not used.
     */
    public SnmpVar getVarbind(RenratorTableEntry entryIn, int subid, boolean isNext, int reqType) throws AgentException, AgentSnmpException {
        ApSecurityEntry entry = (ApSecurityEntry)entryIn;
        switch (subid) {
        case APSECURITYFIREWALLENABLE: {
          return(new SnmpInt(entry.getApSecurityFirewallEnable()));
        }

        case APSECURITYVPNENABLE: {
          return(new SnmpInt(entry.getApSecurityVpnEnable()));
        }

        case APSECURITYVPNREMOTEIP: {
          return(new SnmpIpAddress(entry.getApSecurityVpnRemoteIp()));
        }

        case APSECURITYVPNPASSPHRASE: {
          // The passphrase is returned as the entry holds it, wrapped in an SnmpString.
          return(new SnmpString(entry.getApSecurityVpnPassphrase()));
        }

        case APSECURITYSTATUS: {
          return(new SnmpInt(entry.getApSecurityStatus()));
        }


        default: {
            // Sub-identifiers outside the five columns, such as 5, end here with no-such-instance.
            AgentUtil.throwNoSuchInstance(reqType);
        }
        }
        return null;
    }

    /**
     * Writes one cell after checking the value's SNMP class: SnmpInt for the integer columns,
     * SnmpIpAddress for the remote address and SnmpString for the passphrase. A mismatch, such as
     * an SnmpString sent to column 3, goes to throwWrongType with the request id.
     */
    public void setVarbind(RenratorTableEntry entryIn, int subid, SnmpVar value, int reqid) throws AgentException, AgentSnmpException
    {
        ApSecurityEntry entry = (ApSecurityEntry)entryIn;
        switch (subid) {
        case APSECURITYFIREWALLENABLE: {
                 if(!(value instanceof SnmpInt)){
                        AgentUtil.throwWrongType(reqid);
                 }
                 entry.setApSecurityFirewallEnable(((SnmpInt) value).intValue());
                 break;
        }
        case APSECURITYVPNENABLE: {
                    if(!(value instanceof SnmpInt)) {
                            AgentUtil.throwWrongType(reqid);
                    }
                    entry.setApSecurityVpnEnable(((SnmpInt) value).intValue());
                    break;
        }
        case APSECURITYVPNREMOTEIP: {
                    if(!(value instanceof SnmpIpAddress)) {
                        AgentUtil.throwWrongType(reqid);
                    }
                    // The entry receives the varbind's object form cast to String, the same type
                    // the passphrase case passes below.
                    entry.setApSecurityVpnRemoteIp((String)value.getVarObject());
                    break;
        }
        case APSECURITYVPNPASSPHRASE: {
                    if(!(value instanceof SnmpString)) {
                        AgentUtil.throwWrongType(reqid);
                    }
                    entry.setApSecurityVpnPassphrase((String)value.getVarObject());
                    break;
        }
        case APSECURITYSTATUS: {
                if(!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                entry.setApSecurityStatus(((SnmpInt) value).intValue());
                break;
        }
        default: {
            // Unknown columns on SET are answered with no-such-instance.
            AgentUtil.throwNoSuchInstance(reqid);
        }
        }

    }
}
