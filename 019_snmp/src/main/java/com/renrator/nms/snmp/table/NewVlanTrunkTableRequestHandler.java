/*
 * Serves SNMP get and set requests on the VLAN trunk table, under the prefix in
 * newVlanTrunkTableOidRep, by calling NewVlanTrunkEntry accessors. The column ids 1, 2 and 10
 * appear in getSubidList, in both name maps and in both switches. Column 10 must also match the
 * listener's status column. Every column is an INTEGER, so each set checks for an SnmpInt before
 * casting and leaves range and trunk rules to the entry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class NewVlanTrunkTableRequestHandler extends RenratorTableRequestHandler{

	public static final int VLANTRUNKPORTNO  =  1;
	public static final int VLANTRUNKMGMTVLANID  =  2;
	public static final int NEWVLANTRUNKSTATUS  =  10;
	
	/**
	 * Both getters return this static array itself, so callers must not modify it.
	 */
	private static final int[] newVlanTrunkTableOidRep = { 1, 3, 6, 1, 4, 1, 22835, 1, 1, 12, 1};
	RenratorSnmpAgent agentName = null;
	
	public static int[] getNewVlanTrunkTableOidRep() {
		return newVlanTrunkTableOidRep;
	}
	
	public int[] getOidRep() {
		return getNewVlanTrunkTableOidRep();
	}
	
	protected int[] getSubidList() {
		return new int[] { VLANTRUNKPORTNO,VLANTRUNKMGMTVLANID,NEWVLANTRUNKSTATUS };
	}

	/**
	 * Creates a new <code>NewVlanTrunkTableRequestHandler</code> instance.
	 *
	 */
	public NewVlanTrunkTableRequestHandler(RenratorSnmpAgent lagent)
	{
		// The listener creates the NewVlanTrunkEntry rows that getVarbind and setVarbind cast to.
		setRenratorTableListener(new NewVlanTrunkTableModelListener());
		agentName = lagent;
	}
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	
	public Hashtable getObjectHash()
	{
		// The map is built on first use and reused afterwards. It maps each column name to its
		// column id above.
		if( objectHash == null )
		{
			objectHash = new Hashtable();
			objectHash.put( "VLANTRUNKPORTNO", new Integer(VLANTRUNKPORTNO));
			objectHash.put( "VLANTRUNKMGMTVLANID", new Integer(VLANTRUNKMGMTVLANID));
			objectHash.put( "NEWVLANTRUNKSTATUS", new Integer(NEWVLANTRUNKSTATUS));
		}
		
		return objectHash;
	}
	
	// SNMP syntax codes: 2 = INTEGER
	public Hashtable getObjectTypeHash()
	{
		if( objectTypeHash == null )
		{
			objectTypeHash = new Hashtable();
			objectTypeHash.put( "VLANTRUNKPORTNO", new Integer(2));
			objectTypeHash.put( "VLANTRUNKMGMTVLANID", new Integer(2));
			objectTypeHash.put( "NEWVLANTRUNKSTATUS", new Integer(2));
		}
		
		return objectTypeHash;
	}
	
	public SnmpVar getVarbind( RenratorTableEntry row, int col, boolean fromGetNextOp,int reqindex ) throws AgentException, AgentSnmpException
	{
		NewVlanTrunkEntry trunkRow = (NewVlanTrunkEntry) row;
		switch( col )
		{
			case VLANTRUNKPORTNO: 
				return new SnmpInt( trunkRow.getVlanTrunkPortNo());
			case VLANTRUNKMGMTVLANID:
				return new SnmpInt( trunkRow.getVlanTrunkMgmtVlanId() );
			case NEWVLANTRUNKSTATUS:
				return new SnmpInt( trunkRow.getNewVlanTrunkStatus());
			default: 
				// A column id outside 1, 2 and 10 is answered with noSuchInstance for this
				// varbind.
				AgentUtil.throwNoSuchInstance(reqindex);
		}

		return null;
	}

	public void setVarbind( RenratorTableEntry row, int col, SnmpVar val ,int reqindex) throws AgentException, AgentSnmpException
        {
		NewVlanTrunkEntry trunkRow = (NewVlanTrunkEntry) row;

		switch( col )
		{
			case VLANTRUNKPORTNO:
				// The type is checked before the cast below, so a mistyped value gets a wrongType
				// error for this varbind.
				if( ! (val instanceof SnmpInt)){
					AgentUtil.throwWrongType(reqindex);
				}
				
				// The int is boxed into the setter's Integer parameter. The entry rejects values
				// outside 1 to the array length, and it also rejects the set when a trunk already
				// exists.
				trunkRow.setVlanTrunkPortNo(((SnmpInt)val).intValue());                              
				break;
			case VLANTRUNKMGMTVLANID:
				
				if(! (val instanceof SnmpInt)){
					AgentUtil.throwWrongType(reqindex);
				}
				trunkRow.setVlanTrunkMgmtVlanId(((SnmpInt)val).intValue());
				break;
			case NEWVLANTRUNKSTATUS:
				if(! (val instanceof SnmpInt)){
					AgentUtil.throwWrongType(reqindex);
				}

        // A set of 1 or 6 applies the node config at once, 3 is a no-op, and any other value fails
        // with code 10.
        trunkRow.setNewVlanTrunkStatus(((SnmpInt)val).intValue());
				break;
			default: 
				AgentUtil.throwNoSuchInstance(reqindex);
		}
	}
	
}
