/*
 * Serves SNMP get and set requests for the standalone CPE table, whose rows are StandaloneCpeEntry
 * objects indexed by CPE IP address. getVarbind reads the address, the pre-load flag and the node
 * status from the entry. setVarbind refuses writes to the address column and passes the two
 * integer columns to the entry, where the status value drives creation and removal of the CPE
 * record. The name and type maps must list the same three columns as getSubidList.
 */
package com.renrator.nms.snmp.cpe.table;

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

public class StandaloneCpeTableRequestHandler extends RenratorTableRequestHandler
{
	/**
	 * Column 1 holds the IP address that also forms the row index. Column 10 is the status column
	 * named by the listener.
	 */
	public static final int STANDALONECPEIPADDRESS = 1;
	public static final int STANDALONECPEPRELOAD = 2;
	public static final int STANDALONECPENODESTATUS = 10;
	/**
	 * Both OID getters return this one static array, so it must not be written to.
	 */
	private static final int[] standaloneCpeTableOidRep = new int[]
	{ 1, 3, 6, 1, 4, 1, 22835, 5, 1, 2, 1 };
	RenratorSnmpAgent agentName = null;

	public static int[] getStandaloneCpeTableOidRep()
	{
		return standaloneCpeTableOidRep;
	}

	public int[] getOidRep()
	{
		return getStandaloneCpeTableOidRep();
	}

	protected int[] getSubidList()
	{
		int[] subids =
		{ STANDALONECPEIPADDRESS, STANDALONECPEPRELOAD, STANDALONECPENODESTATUS };
		return subids;
	}

	/** The constructor of StandaloneCpeTableRequestHandler 
	* @param agentName = RenratorSnmpAgent*/
	public StandaloneCpeTableRequestHandler(RenratorSnmpAgent agentName)
	{
		setRenratorTableListener(new StandaloneCpeTableModelListener());
		this.agentName = agentName;
	}

	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public Hashtable getObjectHash()
	{
		if (objectHash == null)
		{
			objectHash = new Hashtable();
			objectHash
					.put("STANDALONECPEIPADDRESS", new Integer(STANDALONECPEIPADDRESS));
			objectHash.put("STANDALONECPEPRELOAD", new Integer(STANDALONECPEPRELOAD));
			objectHash.put("STANDALONECPENODESTATUS", new Integer(STANDALONECPENODESTATUS));
		}
		return objectHash;
	}

	public Hashtable getObjectTypeHash()
	{
		if (objectTypeHash == null)
		{
			// 2 = INTEGER, 64 = IpAddress
			objectTypeHash = new Hashtable();
			objectTypeHash.put("STANDALONECPEIPADDRESS", new Integer(64));
			objectTypeHash.put("STANDALONECPEPRELOAD", new Integer(2));
			objectTypeHash.put("STANDALONECPENODESTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry fEntry, int subId, boolean noAccess,
			int subIndicator) throws AgentException, AgentSnmpException
	{
		SnmpVar fReturn = null;
		StandaloneCpeEntry entry = (StandaloneCpeEntry) fEntry;
		switch (subId)
		{
			case STANDALONECPEIPADDRESS:
				// Only the address column honours the noAccess flag. A request with that flag set
				// gets a noAccess error for this column while the other columns still answer.
				if (noAccess == true)
					AgentUtil.throwNoAccess(subIndicator);
				fReturn = new SnmpIpAddress(entry.getStandaloneCpeIpAddress());
				break;
			case STANDALONECPEPRELOAD:
				fReturn = new SnmpInt(entry.getStandaloneCpePreLoad());
				break;
			case STANDALONECPENODESTATUS:
				fReturn = new SnmpInt(entry.getStandaloneCpeNodeStatus());
				break;
			default:
				AgentUtil.throwNoSuchInstance(subIndicator);
		}
		return fReturn;
	}

	public void setVarbind(RenratorTableEntry fEntry, int subId, SnmpVar snmpvar, int subIndicator)
			throws AgentException, AgentSnmpException
	{
		StandaloneCpeEntry entry = (StandaloneCpeEntry) fEntry;
		switch (subId)
		{
			// The address comes from the row index, so writes to it are refused as notWritable.
			// The entry's own setter for it has an empty body.
			case STANDALONECPEIPADDRESS:
			{
				AgentUtil.throwNotWritable(subIndicator);
			}
			case STANDALONECPEPRELOAD:
			{
				if (snmpvar instanceof SnmpInt)
				{
					int i1 = ((SnmpInt) snmpvar).intValue();
					entry.setStandaloneCpePreLoad(new Integer(i1));
				}
				else
				{
					AgentUtil.throwWrongType(subIndicator);
				}
			}
				break;
			// The value goes to setStandaloneCpeNodeStatus, which acts only on 1, 3 and 6 and
			// throws for every other value.
			case STANDALONECPENODESTATUS:
			{
				if (snmpvar instanceof SnmpInt)
				{
					int i1 = ((SnmpInt) snmpvar).intValue();
					entry.setStandaloneCpeNodeStatus(new Integer(i1));
				}
				else
				{
					AgentUtil.throwWrongType(subIndicator);
				}
			}
				break;
			default:
				AgentUtil.throwNoSuchInstance(subIndicator);
		}
	}
}
