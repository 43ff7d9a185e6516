/*
 * Answers SNMP get and set requests for the standalone AP table, which has two columns: the AP's
 * IP address and its node status. Rows come from the StandaloneApTableModelListener installed in
 * the constructor and are cast to StandaloneApEntry in getVarbind and setVarbind. The IP address
 * is readable only while the access flag is clear and is never writable, and the status column is
 * read and written as an integer.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/** This class is used to handle snmp requests for AP Table.
 */
public class StandaloneApTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Column sub-identifiers. They must agree with getSubidList, both hashes and the switch cases.
     */
    public static final int STANDALONEAPIPADDRESS = 1;

    public static final int STANDALONEAPNODESTATUS = 10;

    /**
     * Computed once from the table's relative sub-identifiers and shared by every instance.
     */
    private static int[] standaloneApTableOidRep = getTableOidRep(new int[]{2,1,2,1});

    RenratorSnmpAgent agentName = null;

    /** Gets the OID representation of an AP Table.
     * The oidRep is the OID representation of the StandaloneApTable object.
     * @return oidRep
     */
    public static int[] getStandaloneApTableOidRep()
    {
        return standaloneApTableOidRep;
    }

    public int[] getOidRep()
    {
        return getStandaloneApTableOidRep();
    }

    protected int[] getSubidList()
    {
        return new int[]{1,10};
    }

    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    /** Creates a new instance of StandaloneApTableRequestHandler */
    public StandaloneApTableRequestHandler(RenratorSnmpAgent name) {
        setRenratorTableListener(new StandaloneApTableModelListener());
        this.agentName = name;
    }

    public Hashtable getObjectHash() {
        if(objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("STANDALONEAPIPADDRESS",new Integer(1));
            objectHash.put("STANDALONEAPNODESTATUS",new Integer(10));
        }
        return objectHash;
    }
    public Hashtable getObjectTypeHash() {
        if(objectTypeHash == null) {
            objectTypeHash = new Hashtable();
		    // The two columns carry different type codes, matching the SnmpIpAddress and SnmpInt
		    // values getVarbind builds.
		    objectTypeHash.put("STANDALONEAPIPADDRESS",new Integer(64));
            objectTypeHash.put("STANDALONEAPNODESTATUS",new Integer(2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind (RenratorTableEntry inst , int id,boolean aFlag ,int reqId) throws AgentException, AgentSnmpException {
        StandaloneApEntry entry = (StandaloneApEntry)inst;
        switch (id) {

            case STANDALONEAPIPADDRESS:{
                // When the caller sets aFlag, reading the IP address is refused with a no-access
                // error instead of returning it.
                if(aFlag)
                {
                    AgentUtil.throwNoAccess(reqId);
                }
				return new SnmpIpAddress(entry.getStandaloneApIpAddress());
            }

            case STANDALONEAPNODESTATUS:
                return new SnmpInt(entry.getStandaloneApNodeStatus());

            // Unknown column ids get a no-such-instance error, and the null return is reached only
            // if that call returns normally.
            default:{
                // control should never reach here
                AgentUtil.throwNoSuchInstance(reqId);
                break;
            }
        }
        return null;
    }

    public void setVarbind (RenratorTableEntry inst , int id,SnmpVar value ,int reqId) throws AgentException, AgentSnmpException {
        StandaloneApEntry entry = (StandaloneApEntry)inst;
        switch (id) {

            case STANDALONEAPNODESTATUS:{
                // Checked before the cast, so a value of another SNMP type is reported as a
                // wrong-type error rather than reaching the cast.
                if ( !(value instanceof SnmpInt) ) {
                    AgentUtil.throwWrongType( reqId );
                }
                entry.setStandaloneApNodeStatus(((SnmpInt)value).intValue());
                break;
            }
            // Writes to the IP address column are always refused with a not-writable error.
            case STANDALONEAPIPADDRESS:
                AgentUtil.throwNotWritable(reqId);
                break;

            default:{
                AgentUtil.throwNoSuchInstance( reqId );
                break;
            }

        }
    }
}
