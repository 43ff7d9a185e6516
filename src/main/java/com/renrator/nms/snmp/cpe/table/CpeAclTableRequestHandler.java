/*
 * Serves SNMP get and set requests for a CPE ACL table whose rows are CpeAclEntry objects: column
 * 1 holds a MAC string and column 10 an integer status. The inherited request handler finds the
 * row and column, then calls getVarbind or setVarbind with the row and the column's subid. The two
 * lazily built hashes map each column name to its subid and to its syntax tag.
 */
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

public class CpeAclTableRequestHandler extends RenratorTableRequestHandler {
    public static final int CPEACLMAC = 1;

    public static final int CPEACLSTATUS = 10;

    private static int[] cpeAclTableOidRep = getTableOidRep(new int[] { 5, 4, 2, 1 });

    RenratorSnmpAgent agentName = null;

    public static int[] getCpeAclTableOidRep() {
        return cpeAclTableOidRep;
    }

    public int[] getOidRep() {
        return getCpeAclTableOidRep();
    }

    protected int[] getSubidList() {
        // Only these two subids are columns; any other subid that reaches getVarbind or setVarbind
        // ends in a noSuchInstance error.
        return new int[] { CPEACLMAC, CPEACLSTATUS  };
    }

    public CpeAclTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        // The model listener is installed before the agent reference is stored, so it is in place
        // from construction onward.
        setRenratorTableListener(new CpeAclTableModelListener());
        this.agentName = agentName;
    }

    private Hashtable objectHash;

    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("CPEACLMAC", new Integer(CPEACLMAC));
            objectHash.put("CPEACLSTATUS", new Integer(CPEACLSTATUS));
        }
        return objectHash;
    }

    private Hashtable objectTypeHash;

    // ASN.1 syntax tags: 4 = OCTET STRING, 2 = INTEGER
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("CPEACLMAC", new Integer(4));
            objectTypeHash.put("CPEACLSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry rowObject, int subId, boolean isNoSuchObject, int columnNum) throws AgentException, AgentSnmpException {
		CpeAclEntry myRowObject  = (CpeAclEntry)rowObject;
		switch (subId) {
            case CPEACLMAC:
					// Only the MAC column reacts to isNoSuchObject, raising a no-access error
					// before the entry is read; the status column ignores the flag.
					if(isNoSuchObject)
						AgentUtil.throwNoAccess(columnNum);
                return new SnmpString(myRowObject.getCpeAclMac());
            case CPEACLSTATUS:
                return new SnmpInt( myRowObject.getCpeAclStatus());
            default:
                AgentUtil.throwNoSuchInstance(columnNum);
                return null;
		}
    }

    public void setVarbind(RenratorTableEntry rowObject, int subId, SnmpVar var, int columnNum) throws AgentException, AgentSnmpException {
		CpeAclEntry myRowObject  = (CpeAclEntry)rowObject;
        switch (subId) {
            case CPEACLMAC:
				// The MAC column is read-only, so a set on it is rejected here.
				AgentUtil.throwNotWritable(columnNum);
			case CPEACLSTATUS:
				// Status must arrive as an SnmpInt; the cast below relies on this check throwing
				// for any other type.
				if( !( var instanceof SnmpInt))
				AgentUtil.throwWrongType(columnNum);
			int rowStatus = ((SnmpInt)var).intValue() ;
			myRowObject .setCpeAclStatus(rowStatus);
			break;
            default:
                AgentUtil.throwNoSuchInstance(columnNum);
        }
    }
}
