/*
 * Handles SNMP get and set requests for the broadcast-mesh table. Its rows expose only an index
 * (sub-id 1) and an entry status (sub-id 10), both as SnmpInt values read from and written to
 * BroadcastMeshEntry. The base handler locates the row and dispatches by column id. getSubidList
 * and the lazily built Hashtables repeat the same two ids. A BroadcastMeshTableModelListener is
 * registered at construction.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class BroadcastMeshTableRequestHandler extends RenratorTableRequestHandler {
	public static final int BROADCASTMESHINDEX 		      = 1;
	public static final int BROADCASTMESHENTRYSTATUS      = 10;
	private static int[] broadcastMeshTableOidRep = getTableOidRep(new int[]{1,6,7,1});
	RenratorSnmpAgent agentName=null;
    /**
     * Returns the OIDRep of BroadcastMeshTable.
     * @return int[] the OID value
     */
	public static int[] getBroadcastMeshTableOidRep(){
        return broadcastMeshTableOidRep;
    }

    /**
     * Returns the OID of this node.
     * @return int[] The OID of this node.
     */
    public int[] getOidRep() {
        return getBroadcastMeshTableOidRep();
    }

    /**
     * Returns the SubID's of all the varbind's in this table.
     * @return int[] the SubId(s) 
     */
    protected int[] getSubidList(){
        // The only two columns. The list must stay in step with the switch labels and the
        // objectHash values.
        int subid[] = {1,10};
        return subid;
    }

    private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public BroadcastMeshTableRequestHandler(RenratorSnmpAgent agentName) {
		super();
		setRenratorTableListener(new BroadcastMeshTableModelListener());
		this.agentName=agentName;
	}

	public Hashtable getObjectHash() {
		// Only the first call fills the table, and later calls return the same instance.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("BROADCASTMESHINDEX", new Integer(1));
			objectHash.put("BROADCASTMESHENTRYSTATUS", new Integer(10));
        }
		return objectHash;
	}

	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			// Both columns are built as SnmpInt in getVarbind, so both carry type code 2.
			objectTypeHash.put("BROADCASTMESHINDEX", new Integer(2));
            objectTypeHash.put("BROADCASTMESHENTRYSTATUS", new Integer(2));
        }
		return objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry renratorTableEntry,
			int colId, boolean noaccess, int pduType)
			throws AgentException, AgentSnmpException {
	    // The cast expects a BroadcastMeshEntry row; any other entry type raises
	    // ClassCastException.
	    BroadcastMeshEntry broadcastMeshEntry = (BroadcastMeshEntry) renratorTableEntry;

		switch (colId) {
		case 1:
			// The index column is refused only when noaccess is true. Otherwise it is returned as
			// an SnmpInt.
			if (noaccess) {
				AgentUtil.throwNoAccess(pduType);
			}
			return new SnmpInt( (int) broadcastMeshEntry.getBroadcastMeshIndex());
        case 10:
            return new SnmpInt( (int) broadcastMeshEntry.getBroadcastMeshEntryStatus());
		default:
			AgentUtil.throwNoSuchInstance(pduType);
			return null;
		}
	}

	public void setVarbind(RenratorTableEntry renratorTableEntry, int colId,
			SnmpVar snmpvar, int pduType) throws AgentException,
			AgentSnmpException {
	    BroadcastMeshEntry broadcastMeshEntry = (BroadcastMeshEntry) renratorTableEntry;

		switch (colId) {
		case 1:
			// The index is sent to throwNotWritable, which leaves the entry status as the only
			// column setVarbind writes.
			AgentUtil.throwNotWritable(pduType);
		case 10:
            // A non-SnmpInt value, such as an SnmpString, fails the instanceof test and goes to
            // throwWrongType before the cast.
            if (! (snmpvar instanceof SnmpInt))
                AgentUtil.throwWrongType(pduType);
            broadcastMeshEntry.setBroadcastMeshEntryStatus(((SnmpInt)snmpvar).intValue());
            break;
		// Any other sub-id, such as 2, is handed to throwNoSuchInstance with the PDU type.
		default:
			AgentUtil.throwNoSuchInstance(pduType);
		}
	}
}
