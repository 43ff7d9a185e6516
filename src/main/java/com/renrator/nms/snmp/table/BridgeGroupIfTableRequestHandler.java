/*
 * Serves SNMP get and set requests for the bridge-group interface table by mapping column sub-ids
 * to fields of BridgeGroupIfEntry. The inherited RenratorTableRequestHandler logic finds the row
 * and calls getVarbind or setVarbind with a column id. Each switch converts between entry fields
 * and SnmpInt or SnmpIpAddress values. The column constants, getSubidList, the two name-keyed
 * Hashtables and both switches list the same eight ids (1 to 7 and 20), so a new column must be
 * added to all of them. The constructor registers a BridgeGroupIfTableModelListener with the base
 * class.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class BridgeGroupIfTableRequestHandler extends RenratorTableRequestHandler {
	/**
	 * Column sub-ids. After 7 the numbering jumps to 20, and these same numbers appear as switch
	 * labels, getSubidList entries and objectHash values.
	 */
	public static final int BRIDGEGROUPIFNO 			    = 1;
	public static final int BRIDGEGROUPIFNODEINDEX 			= 2;
	public static final int BRIDGEGROUPIFIP 	            = 3;
	public static final int BRIDGEGROUPIFIPMASK 		    = 4;
	public static final int BRIDGEGROUPIFDEFAULTGATEWAY 	= 5;
	public static final int BRIDGEGROUPIFREMOTEIP 	        = 6;
	public static final int BRIDGEGROUPIFPORTINDEX 		    = 7;
	public static final int BRIDGEGROUPIFSTATUS 	        = 20;
	private static int[] bridgeGroupIfTableOidRep = getTableOidRep(new int[]{1,1,7,1});
	RenratorSnmpAgent agentName=null;
    /**
     * Returns the OIDRep of BridgeGroupIfTable.
     * @return int[] the OID value
     */
	public static int[] getBridgeGroupIfTableOidRep(){
        return bridgeGroupIfTableOidRep;
    }

    /**
     * Returns the OID of this node.
     * @return int[] The OID of this node.
     */
    public int[] getOidRep() {
        return getBridgeGroupIfTableOidRep();
    }

    /**
     * Returns the SubID's of all the varbind's in this table.
     * @return int[] the SubId(s) 
     */
    protected int[] getSubidList(){
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls. It must hold exactly the ids that getVarbind and setVarbind accept.
        int subid[] = {1,2,3,4,5,6,7,20};
        return subid;
    }

    /**
     * Maps a column name, spelled exactly as its constant, to its sub-id. It is filled on the
     * first call to getObjectHash.
     */
    private Hashtable objectHash;
	/**
	 * Maps the same column names to type codes. It is filled on the first call to
	 * getObjectTypeHash.
	 */
	private Hashtable objectTypeHash;

	public BridgeGroupIfTableRequestHandler(RenratorSnmpAgent agentName) {
		super();
		// Each handler instance registers its own model listener with the base class during
		// construction.
		setRenratorTableListener(new BridgeGroupIfTableModelListener());
		this.agentName=agentName;
	}

	public Hashtable getObjectHash() {
		// Only the first call fills the table. Later calls return the same Hashtable, so a change
		// a caller makes to it persists.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("BRIDGEGROUPIFNO", new Integer(1));
			objectHash.put("BRIDGEGROUPIFNODEINDEX", new Integer(2));
            objectHash.put("BRIDGEGROUPIFIP", new Integer(3));
            objectHash.put("BRIDGEGROUPIFIPMASK", new Integer(4));
            objectHash.put("BRIDGEGROUPIFDEFAULTGATEWAY", new Integer(5));
            objectHash.put("BRIDGEGROUPIFREMOTEIP", new Integer(6));
            objectHash.put("BRIDGEGROUPIFPORTINDEX", new Integer(7));
            objectHash.put("BRIDGEGROUPIFSTATUS", new Integer(20));
        }
		return objectHash;
	}

	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			// Each type code follows the SnmpVar class that getVarbind builds for that column: 2
			// for the SnmpInt columns (1, 2, 7, 20) and 64 for the SnmpIpAddress columns (3 to 6).
			objectTypeHash = new Hashtable();
			objectTypeHash.put("BRIDGEGROUPIFNO", new Integer(2));
            objectTypeHash.put("BRIDGEGROUPIFNODEINDEX", new Integer(2));
            objectTypeHash.put("BRIDGEGROUPIFIP", new Integer(64));
            objectTypeHash.put("BRIDGEGROUPIFIPMASK", new Integer(64));
            objectTypeHash.put("BRIDGEGROUPIFDEFAULTGATEWAY", new Integer(64));
            objectTypeHash.put("BRIDGEGROUPIFREMOTEIP", new Integer(64));
            objectTypeHash.put("BRIDGEGROUPIFPORTINDEX", new Integer(2));
            objectTypeHash.put("BRIDGEGROUPIFSTATUS", new Integer(2));
        }
		return objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry renratorTableEntry,
			int colId, boolean noaccess, int pduType)
			throws AgentException, AgentSnmpException {
		// The cast expects a BridgeGroupIfEntry row; any other entry type raises
		// ClassCastException here.
		BridgeGroupIfEntry bridgeGroupIfEntry = (BridgeGroupIfEntry) renratorTableEntry;

		switch (colId) {
		case 1:
			// Only column 1 checks the noaccess flag. When the flag is false, the row number is
			// returned like any other column.
			if (noaccess) {
				AgentUtil.throwNoAccess(pduType);
			}
			return new SnmpInt( (int) bridgeGroupIfEntry.getBridgeGroupIfNo());
        case 2:
            return new SnmpInt( (int) bridgeGroupIfEntry.getBridgeGroupIfNodeIndex());
        case 3:
            return new SnmpIpAddress(  bridgeGroupIfEntry.getBridgeGroupIfIp());
        case 4:
            return new SnmpIpAddress(  bridgeGroupIfEntry.getBridgeGroupIfIpMask());
        case 5:
            return new SnmpIpAddress( bridgeGroupIfEntry.getBridgeGroupIfDefaultGateway());
        case 6:
            return new SnmpIpAddress( bridgeGroupIfEntry.getBridgeGroupIfRemoteIp());
        case 7:
            return new SnmpInt( (int) bridgeGroupIfEntry.getBridgeGroupIfPortIndex());
        case 20:
            return new SnmpInt( (int) bridgeGroupIfEntry.getBridgeGroupIfStatus());
		// Any sub-id outside 1 to 7 and 20, such as 8, is handed to throwNoSuchInstance with the
		// PDU type.
		default:
			AgentUtil.throwNoSuchInstance(pduType);
			return null;
		}
	}

	public void setVarbind(RenratorTableEntry renratorTableEntry, int colId,
			SnmpVar snmpvar, int pduType) throws AgentException,
			AgentSnmpException {
		BridgeGroupIfEntry bridgeGroupIfEntry = (BridgeGroupIfEntry) renratorTableEntry;

		switch (colId) {
		case 1:
			// Column 1 is the row number, and setVarbind hands it to throwNotWritable.
			AgentUtil.throwNotWritable(pduType);
		case 2:
			// Each writable column checks the SnmpVar class before it casts, and calls
			// throwWrongType on a mismatch. For example, an SnmpString sent to column 2 fails the
			// instanceof test.
			if (! (snmpvar instanceof SnmpInt))
				AgentUtil.throwWrongType(pduType);
			bridgeGroupIfEntry.setBridgeGroupIfNodeIndex(((SnmpInt)snmpvar).intValue());
			break;
		case 3:
            if (! (snmpvar instanceof SnmpIpAddress))
                AgentUtil.throwWrongType(pduType);
            // For the address columns, the value is read through getVarObject and cast to String
            // before it is stored in the entry.
            bridgeGroupIfEntry.setBridgeGroupIfIp((String)snmpvar.getVarObject());
            break;
        case 4:
            if (! (snmpvar instanceof SnmpIpAddress))
                AgentUtil.throwWrongType(pduType);
            bridgeGroupIfEntry.setBridgeGroupIfIpMask((String)snmpvar.getVarObject());
            break;
        case 5:
            if (! (snmpvar instanceof SnmpIpAddress))
                AgentUtil.throwWrongType(pduType);
            bridgeGroupIfEntry.setBridgeGroupIfDefaultGateway((String)snmpvar.getVarObject());
            break;
        case 6:
            if (! (snmpvar instanceof SnmpIpAddress))
                AgentUtil.throwWrongType(pduType);
            bridgeGroupIfEntry.setBridgeGroupIfRemoteIp((String)snmpvar.getVarObject());
            break;
        case 7:
            if (! (snmpvar instanceof SnmpInt))
                AgentUtil.throwWrongType(pduType);
            bridgeGroupIfEntry.setBridgeGroupIfPortIndex(((SnmpInt)snmpvar).intValue());
            break;
        case 20:
            if (! (snmpvar instanceof SnmpInt))
                AgentUtil.throwWrongType(pduType);
            bridgeGroupIfEntry.setBridgeGroupIfStatus(((SnmpInt)snmpvar).intValue());
            break;
		// Unknown sub-ids on a set are handed to throwNoSuchInstance, as they are on a get.
		default:
			AgentUtil.throwNoSuchInstance(pduType);
		}
	}
}
