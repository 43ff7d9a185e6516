/*
 * Answers SNMP get and set requests on the VLAN ACL table by sending columns 1, 2 and 20 to a
 * VlanAclEntry. Its rows come from the VlanAclTableModelListener set in the constructor, and the
 * table OID is built once from {1, 4, 2, 1}. Reads wrap entry values in SnmpInt, and writes check
 * for SnmpInt before passing the int value on.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class VlanAclTableRequestHandler extends RenratorTableRequestHandler
{

	public static final int	PORTINDEX			= 1;
	public static final int	VLANACLVALUE		= 2; 
	/**
	 * Must stay equal to VlanAclTableModelListener.getStatuscolumn, which returns 20.
	 */
	public static final int	VLANACLSTATUS		= 20; 

	private static int[] newVlanAclTableOidRep = getTableOidRep(new int[] { 1, 4, 2, 1 });
	RenratorSnmpAgent agentName = null;

	public static int[] getNewVlanAclTableOidRep()
	{
		return newVlanAclTableOidRep;
	}

	public int[] getOidRep()
	{
		return getNewVlanAclTableOidRep();
	}

	protected int[] getSubidList()
	{
		return new int[] { PORTINDEX, VLANACLVALUE, VLANACLSTATUS };
	}

	public VlanAclTableRequestHandler(RenratorSnmpAgent agentName)
	{
		setRenratorTableListener(new VlanAclTableModelListener());
		this.agentName = agentName;
	}

	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public Hashtable getObjectHash()
	{
		if (objectHash == null)
		{
			objectHash = new Hashtable();
			objectHash.put("PORTINDEX", new Integer(PORTINDEX));
			objectHash.put("VLANACLVALUE", new Integer(VLANACLVALUE));
			objectHash.put("VLANACLSTATUS", new Integer(VLANACLSTATUS));
		}
		return objectHash;
	}

	public Hashtable getObjectTypeHash()
	{
		if (objectTypeHash == null)
		{
			objectTypeHash = new Hashtable();
			objectTypeHash.put("PORTINDEX", new Integer(2));
			objectTypeHash.put("VLANACLVALUE", new Integer(2));
			objectTypeHash.put("VLANACLSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	/**
	 * The port column gives the 1-based port from the row index and the value column gives the
	 * VLAN id, while the status comes from getVlanAclStatus, which looks at the ACLs of every port
	 * on the node.
	 */
	public SnmpVar getVarbind(RenratorTableEntry fiEntry, int column, boolean isget, int request) throws AgentException, AgentSnmpException
	{

		VlanAclEntry entry = (VlanAclEntry) fiEntry;
		switch (column)
		{
		case PORTINDEX:
			return new SnmpInt(entry.getVlanAclPortIndex());
		case VLANACLVALUE:
			return new SnmpInt(entry.getIndividualAclVlanId());
		case VLANACLSTATUS:
			return new SnmpInt(entry.getVlanAclStatus());   

		}
		AgentUtil.throwNoSuchInstance(request);
		return null;
	}

	public void setVarbind(RenratorTableEntry fiEntry, int column, SnmpVar var, int request) throws AgentException, AgentSnmpException
	{

		VlanAclEntry entry = (VlanAclEntry) fiEntry;
		switch (column)
		{
		case  PORTINDEX :
		if (!(var instanceof SnmpInt))
			AgentUtil.throwWrongType(request);
		break;
		case VLANACLVALUE:
		if (!(var instanceof SnmpInt))
			AgentUtil.throwWrongType(request);
		entry.setIndividualAclVlanId(((SnmpInt) var).intValue());
		break;
		case VLANACLSTATUS:
			if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(request);
			// The int is boxed for setVlanAclStatus: 1 or 3 adds the row's VLAN to the port's ACL
			// list, 6 removes it, 2, 4 and 5 fail with error 12, and anything else fails with
			// error 10.
			entry.setVlanAclStatus(((SnmpInt) var).intValue()); 
		break;

		default:
			// Any other column, such as 3, is reported as no-such-instance.
			AgentUtil.throwNoSuchInstance(request);

		}
	}
}
