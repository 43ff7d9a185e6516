/*
 * Serves SNMP get and set requests for the bridge-group table, translating column sub-ids 1 to 6
 * and 10 to and from fields of BridgeGroupEntry. The base RenratorTableRequestHandler finds the
 * row and calls getVarbind or setVarbind with the column id. getSubidList and the two lazily built
 * Hashtables describe the same seven columns by number, name and type code. Text columns travel as
 * SnmpString and the rest as SnmpInt. A BridgeGroupTableModelListener is registered with the base
 * class when the handler is built.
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

public class BridgeGroupTableRequestHandler extends RenratorTableRequestHandler {
	public static final int BRIDGEGROUPNO 			     = 1;
	public static final int BRIDGEGROUPNAME 			 = 2;
	public static final int BRIDGEGROUPREMOTEMESHINDEX 	 = 3;
	public static final int BRIDGEGROUPNUMIFS 	         = 4;
	public static final int BRIDGEGROUPAESFLAG 	         = 5;
	public static final int BRIDGEGROUPAESKEY 	         = 6;
	public static final int BRIDGEGROUPSTATUS 		     = 10;
	private static int[] bridgeGroupTableOidRep = getTableOidRep(new int[]{1,1,6,1});
	RenratorSnmpAgent agentName=null;
    /**
     * Returns the OIDRep of BridgeGroupTable.
     * @return int[] the OID value
     */
	public static int[] getBridgeGroupTableOidRep(){
        return bridgeGroupTableOidRep;
    }

    /**
     * Returns the OID of this node.
     * @return int[] The OID of this node.
     */
    public int[] getOidRep() {
        return getBridgeGroupTableOidRep();
    }

    /**
     * Returns the SubID's of all the varbind's in this table.
     * @return int[] the SubId(s) 
     */
    protected int[] getSubidList(){
        // Sub-id 10 follows 6, leaving a gap. This list must match the switch labels and the
        // objectHash values.
        int subid[] = {1,2,3,4,5,6,10};
        return subid;
    }

    private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public BridgeGroupTableRequestHandler(RenratorSnmpAgent agentName) {
		super();
		setRenratorTableListener(new BridgeGroupTableModelListener());
		this.agentName=agentName;
	}

	public Hashtable getObjectHash() {
		// Only the first call fills the table, and the same Hashtable is returned afterwards.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("BRIDGEGROUPNO", new Integer(1));
			objectHash.put("BRIDGEGROUPNAME", new Integer(2));
            objectHash.put("BRIDGEGROUPREMOTEMESHINDEX", new Integer(3));
            objectHash.put("BRIDGEGROUPNUMIFS", new Integer(4));
            objectHash.put("BRIDGEGROUPAESFLAG", new Integer(5));
            objectHash.put("BRIDGEGROUPAESKEY", new Integer(6));
            objectHash.put("BRIDGEGROUPSTATUS", new Integer(10));

        }
		return objectHash;
	}

	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			// Code 4 marks the name and AES key columns, which getVarbind builds as SnmpString.
			// Code 2 marks the SnmpInt columns.
			objectTypeHash = new Hashtable();
			objectTypeHash.put("BRIDGEGROUPNO", new Integer(2));
            objectTypeHash.put("BRIDGEGROUPNAME", new Integer(4));
            objectTypeHash.put("BRIDGEGROUPREMOTEMESHINDEX", new Integer(2));
            objectTypeHash.put("BRIDGEGROUPNUMIFS", new Integer(2));
            objectTypeHash.put("BRIDGEGROUPAESFLAG", new Integer(2));
            objectTypeHash.put("BRIDGEGROUPAESKEY", new Integer(4));
            objectTypeHash.put("BRIDGEGROUPSTATUS", new Integer(2));

        }
		return objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry renratorTableEntry,
			int colId, boolean noaccess, int pduType)
			throws AgentException, AgentSnmpException {
		// The cast expects a BridgeGroupEntry row; any other entry type raises ClassCastException.
		BridgeGroupEntry bridgeGroupEntry = (BridgeGroupEntry) renratorTableEntry;

		switch (colId) {
		case 1:
			// Here column 1 goes to throwNoAccess without consulting the noaccess flag, unlike the
			// index columns of the interface and broadcast tables.
			AgentUtil.throwNoAccess(pduType);
   		case 2:
            return new SnmpString(  bridgeGroupEntry.getBridgeGroupName());
		case 3:
			return new SnmpInt( (int) bridgeGroupEntry.getBridgeGroupRemoteMeshIndex());
		case 4:
			// The interface count can be read, but setVarbind sends column 4 to throwNotWritable.
			return new SnmpInt( (int) bridgeGroupEntry.getBridgeGroupNumIfs());
		case 5:
            return new SnmpInt( (int) bridgeGroupEntry.getBridgeGroupAesFlag());
		case 6:
            return new SnmpString(  bridgeGroupEntry.getBridgeGroupAesKey());
		case 10:
            return new SnmpInt( (int) bridgeGroupEntry.getBridgeGroupStatus());
		default:
			// Sub-ids outside 1 to 6 and 10, such as 7, are handed to throwNoSuchInstance.
			AgentUtil.throwNoSuchInstance(pduType);
			return null;
		}
	}

	public void setVarbind(RenratorTableEntry renratorTableEntry, int colId,
			SnmpVar snmpvar, int pduType) throws AgentException,
			AgentSnmpException {
		BridgeGroupEntry bridgeGroupEntry = (BridgeGroupEntry) renratorTableEntry;

		switch (colId) {
		case 1:
			// Columns 1 and 4 are the two read-only columns on a set. Every other listed column is
			// writable after a type check.
			AgentUtil.throwNotWritable(pduType);
		case 2:
			// The type is checked before the cast. An SnmpInt sent to the name column fails the
			// instanceof test and goes to throwWrongType.
			if (! (snmpvar instanceof SnmpString))
				AgentUtil.throwWrongType(pduType);
			bridgeGroupEntry.setBridgeGroupName((String)snmpvar.getVarObject());
			break;
		case 3:
            if (! (snmpvar instanceof SnmpInt))
                AgentUtil.throwWrongType(pduType);
            bridgeGroupEntry.setBridgeGroupRemoteMeshIndex(((SnmpInt)snmpvar).intValue());
            break;
		case 4:
            AgentUtil.throwNotWritable(pduType);
		case 5:
            if (! (snmpvar instanceof SnmpInt))
                AgentUtil.throwWrongType(pduType);
            bridgeGroupEntry.setBridgeGroupAesFlag(((SnmpInt)snmpvar).intValue());
            break;
		case 6:
            if (! (snmpvar instanceof SnmpString))
                AgentUtil.throwWrongType(pduType);
            bridgeGroupEntry.setBridgeGroupAesKey((String)snmpvar.getVarObject());
            break;
		case 10:
            if (! (snmpvar instanceof SnmpInt))
                AgentUtil.throwWrongType(pduType);
            bridgeGroupEntry.setBridgeGroupStatus(((SnmpInt)snmpvar).intValue());
            break;
		// Unknown sub-ids on a set are reported in the same way as on a get.
		default:
			AgentUtil.throwNoSuchInstance(pduType);
		}
	}
}
