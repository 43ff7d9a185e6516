package com.renrator.nms.snmp.cpe.table;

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

/**
 * Routes SNMP get and set requests on the ACL table columns to CpeAclEntry.
 */
public class CpeAclTableRequestHandler extends RenratorTableRequestHandler {
    //Additional table enumerations can  be added here

    public static final int CPEACLMAC = 1;
    /**
     * Column sub-ids. The status column, 10, is also what the model listener reports as its status
     * column.
     */
    public static final int CPEACLSTATUS = 10;

    //Enumerations end
    //OID Definitions

    /**
     * TABLE cpe acl table.
     */
    private static final int[] cpeAclTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 5, 4, 2, 1};


    /**
     * Returns the shared array itself, so writing into it changes the OID for every caller.
     */
    static public int[] getCpeAclTableOidRep() {
        return cpeAclTableOidRep;
    }



    public int[] getOidRep() {
        return getCpeAclTableOidRep();
    }

    //Method to return the Subids of Writable Columns
    protected int[] getSubidList() {
        //override this to change the list
        return new int[]{CPEACLMAC, CPEACLSTATUS};
    }

    private Hashtable objectHash;

    private Hashtable objectTypeHash;

    RenratorSnmpAgent agentName = null;

    public CpeAclTableRequestHandler(RenratorSnmpAgent agt) {
        setRenratorTableListener(new CpeAclTableModelListener());
        this.agentName = agt;
    }

    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("CPEACLMAC", new Integer(CPEACLMAC));
            objectHash.put("CPEACLSTATUS", new Integer(CPEACLSTATUS));
        }
        return objectHash;
    }

    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            // 4 is the type of the column read as SnmpString, and 2 the type of the column read as
            // SnmpInt.
            objectTypeHash.put("CPEACLMAC", new Integer(4));
            objectTypeHash.put("CPEACLSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    //Called by the TableRequestHandler when handling a get type of request
    //This gets the value of the variable corresponding to the entry and column

    public SnmpVar getVarbind(RenratorTableEntry entryInfo, int subId, boolean isIndex, int globalIndex) throws AgentException, AgentSnmpException {

        CpeAclEntry entry = (CpeAclEntry) entryInfo;
        switch (subId) {
            //TABLE entries
            case CPEACLMAC:
                // The MAC column is part of the index, so reading it as an index column reports no
                // access.
                if (isIndex) {
                    AgentUtil.throwNoAccess(globalIndex);
                }
                return new SnmpString(entry.getCpeAclMac());
            case CPEACLSTATUS:
                return new SnmpInt(entry.getCpeAclStatus());
        }
        // Any other column reports no such instance.
        AgentUtil.throwNoSuchInstance(globalIndex);
        return null;
    }

    //Called by the TableRequestHandler when handling a set type of request.
    // This sets the value of the variable corresponding to the entry and column

    public void setVarbind(RenratorTableEntry entryInfo, int subId, SnmpVar val, int globalIndex) throws AgentException, AgentSnmpException {

        CpeAclEntry entry = (CpeAclEntry) entryInfo;

        switch (subId) {
            //TABLE entries
            case CPEACLMAC:
                AgentUtil.throwNotWritable(globalIndex);
            case CPEACLSTATUS:
                // Only SnmpInt is accepted, and this check runs before the cast below.
                if (!(val instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(globalIndex);
                }
                // The int is boxed for setCpeAclStatus, which accepts only 1, 3 and 6 and rejects
                // everything else.
                entry.setCpeAclStatus(((SnmpInt) val).intValue());
                break;
            default:
                AgentUtil.throwNoSuchInstance(globalIndex);
        }
    }
}
