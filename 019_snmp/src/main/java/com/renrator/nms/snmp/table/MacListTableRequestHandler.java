/*
 * Serves SNMP get and set requests for a per-mesh MAC filter table with two columns, the MAC
 * address and the entry status. The constructor installs a MacListTableModelListener to walk the
 * seven-part row index, and each request reaches getVarbind or setVarbind with the MacListEntry
 * for that row. Only the status column can be read or written. The address column exists only to
 * form the index, and requests for it answer no-access or not-writable. Status reads and writes go
 * through the entry, which keeps the backing MAC filter configuration in step.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class MacListTableRequestHandler extends
RenratorTableRequestHandler {

	public static final int MACFILTERMACADDRESS = 1;
	public static final int MACFILTERENTRYSTATUS = 10;
	private static final int[] macListTableOidRep = {1, 3, 6, 1, 4, 1, 22835, 1, 1, 5, 1};
	RenratorSnmpAgent agentName = null;

	public static int[] getMacListTableOidRep()
	{
		return macListTableOidRep;
	}


	public int[] getOidRep()
	{
		return getMacListTableOidRep();
	}

	protected int[] getSubidList()
	{
		// Column ids the base handler iterates over; they match the getFirstColumn and
		// getStatusColumn values of the listener.
		int sublist[] = {MACFILTERMACADDRESS, MACFILTERENTRYSTATUS };
		return sublist;
	}

	private Hashtable objectHash;
	public Hashtable getObjectHash()
	{
		if ( objectHash == null )
		{
			objectHash = new Hashtable();
			objectHash.put("MACFILTERMACADDRESS", new Integer(MACFILTERMACADDRESS));
			objectHash.put("MACFILTERENTRYSTATUS", new Integer(MACFILTERENTRYSTATUS));			
		}
		return objectHash;
	}

	private Hashtable objectTypeHash;


	public MacListTableRequestHandler(RenratorSnmpAgent agentname)
	{
		super();
		setRenratorTableListener(new MacListTableModelListener());
		this.agentName = agentname;
	}

	public Hashtable getObjectTypeHash()
	{
		// Type codes follow SNMP tags: 4 for the OCTET STRING address column and 2 for the INTEGER
		// status column.
		if ( objectTypeHash == null )
		{
			objectTypeHash = new Hashtable();
			objectTypeHash.put("MACFILTERMACADDRESS", new Integer(4));
			objectTypeHash.put("MACFILTERENTRYSTATUS", new Integer(2));			
		}
		return objectTypeHash;	
	}

	public SnmpVar getVarbind(RenratorTableEntry tableentry, int columnid, boolean isString, int requestId)
	throws AgentException,AgentSnmpException {

		MacListEntry macListEntry = (MacListEntry)tableentry;

		switch(columnid)
		{
		case MACFILTERMACADDRESS:
			AgentUtil.throwNoAccess(requestId);
			break;
		case MACFILTERENTRYSTATUS:
			break;
		default:
			AgentUtil.throwNoSuchInstance(requestId);
			return null;
		}
		// Reached for the status column; the other cases leave through the AgentUtil throw
		// helpers.
		return new SnmpInt( macListEntry.getMacFilterEntryStatus().intValue() );
	}

	public void setVarbind(RenratorTableEntry tableentry, int columnid, 
			SnmpVar snmpvar, int requestId)throws AgentException,AgentSnmpException {

		MacListEntry macListEntry = (MacListEntry)tableentry;

		switch(columnid)
		{
		case MACFILTERMACADDRESS:
			AgentUtil.throwNotWritable(requestId);
		case MACFILTERENTRYSTATUS:
			if(!(snmpvar instanceof SnmpInt))
				AgentUtil.throwWrongType(requestId);
			macListEntry.setMacFilterEntryStatus(((SnmpInt) snmpvar).intValue());
			break;
		default:
			AgentUtil.throwNoSuchInstance(requestId);
		}
	}
}
