/*
 * Maps SNMP get and set requests on the broadcast-group table onto BroadcastGroupEntry, which has
 * three columns: index 1, name 2 and entry status 10. The base handler resolves the row and passes
 * a column id to getVarbind or setVarbind. getSubidList and the two name-keyed Hashtables must
 * list the same ids as the switches. The constructor registers a BroadcastGroupTableModelListener
 * with the base class.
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

public class BroadcastGroupTableRequestHandler extends RenratorTableRequestHandler {
	public static final int BROADCASTGROUPINDEX 		      = 1;
	public static final int BROADCASTGROUPNAME 			      = 2;
	public static final int BROADCASTGROUPENTRYSTATUS         = 10;
	private static int[] broadcastGroupTableOidRep = getTableOidRep(new int[]{1,6,6,1});
	RenratorSnmpAgent agentName=null;
    /**
     * Returns the OIDRep of BroadcastGroupTable.
     * @return int[] the OID value
     */
	public static int[] getBroadcastGroupTableOidRep(){
        return broadcastGroupTableOidRep;
    }

    /**
     * Returns the OID of this node.
     * @return int[] The OID of this node.
     */
    public int[] getOidRep() {
        return getBroadcastGroupTableOidRep();
    }

    /**
     * Returns the SubID's of all the varbind's in this table.
     * @return int[] the SubId(s) 
     */
    protected int[] getSubidList(){
        // Sub-ids in ascending order. Status 10 is the only column above 2, and both switches
        // handle it.
        int subid[] = {1,2,10};
        return subid;
    }

    private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public BroadcastGroupTableRequestHandler(RenratorSnmpAgent agentName) {
		super();
		setRenratorTableListener(new BroadcastGroupTableModelListener());
		this.agentName=agentName;
	}

	public Hashtable getObjectHash() {
		// Only the first call fills the table. Later calls reuse the same Hashtable.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("BROADCASTGROUPINDEX", new Integer(1));
			objectHash.put("BROADCASTGROUPNAME", new Integer(2));
            objectHash.put("BROADCASTGROUPENTRYSTATUS", new Integer(10));

        }
		return objectHash;
	}

	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			// The name is built as an SnmpString in getVarbind, so it gets code 4. The index and
			// status columns are SnmpInt values with code 2.
			objectTypeHash.put("BROADCASTGROUPINDEX", new Integer(2));
            objectTypeHash.put("BROADCASTGROUPNAME", new Integer(4));
            objectTypeHash.put("BROADCASTGROUPENTRYSTATUS", new Integer(2));
        }
		return objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry renratorTableEntry,
			int colId, boolean noaccess, int pduType)
			throws AgentException, AgentSnmpException {
		// The cast expects a BroadcastGroupEntry row; any other entry type raises
		// ClassCastException.
		BroadcastGroupEntry broadcastGroupEntry = (BroadcastGroupEntry) renratorTableEntry;

		switch (colId) {
		case 1:
			// The index column refuses reads only when noaccess is true. Otherwise its value is
			// returned as an SnmpInt.
			if (noaccess) {
				AgentUtil.throwNoAccess(pduType);
			}
			return new SnmpInt( (int) broadcastGroupEntry.getBroadcastGroupIndex());
        case 2:
            return new SnmpString(  broadcastGroupEntry.getBroadcastGroupName());
        case 10:
            return new SnmpInt( (int) broadcastGroupEntry.getBroadcastGroupEntryStatus());
		default:
			// Sub-ids other than 1, 2 and 10 are handed to throwNoSuchInstance.
			AgentUtil.throwNoSuchInstance(pduType);
			return null;
		}
	}

	public void setVarbind(RenratorTableEntry renratorTableEntry, int colId,
			SnmpVar snmpvar, int pduType) throws AgentException,
			AgentSnmpException {
		BroadcastGroupEntry broadcastGroupEntry = (BroadcastGroupEntry) renratorTableEntry;

		switch (colId) {
		case 1:
			// The index identifies the row and is sent to throwNotWritable. Only the name and
			// status columns are written to the entry.
			AgentUtil.throwNotWritable(pduType);
		case 2:
			// The type is checked before the cast. For example, an SnmpInt sent to column 2 fails
			// the instanceof test and goes to throwWrongType.
			if (! (snmpvar instanceof SnmpString))
				AgentUtil.throwWrongType(pduType);
			broadcastGroupEntry.setBroadcastGroupName((String)snmpvar.getVarObject());
			break;
		case 10:
            if (! (snmpvar instanceof SnmpInt))
                AgentUtil.throwWrongType(pduType);
            broadcastGroupEntry.setBroadcastGroupEntryStatus(((SnmpInt)snmpvar).intValue());
            break;
		// Unknown sub-ids on a set are reported in the same way as on a get.
		default:
			AgentUtil.throwNoSuchInstance(pduType);
		}
	}
}
