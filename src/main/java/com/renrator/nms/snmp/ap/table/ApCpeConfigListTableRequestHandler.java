/*
 * Answers SNMP get and set requests for the Cpe configuration list table under the OID built from
 * {2, 6, 2, 1}. The table has four integer columns at sub-ids 1 to 4 and an integer status column
 * at 10. The constructor installs an ApCpeConfigListTableModelListener, whose rows reach
 * getVarbind and setVarbind as ApCpeConfigListEntry. Both methods pick the entry's getter or
 * setter by sub-id. The constants, getSubidList, both hash tables and both switches name the same
 * five columns.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApCpeConfigListTableRequestHandler extends RenratorTableRequestHandler
{
	
	public final static int CPEPRIORITY=1;
	public final static int CPESLAUPLOADRATE=2;
	public final static int CPESLADOWNLOADRATE=3;
	public final static int CPESLAGURANTEETYPE=4;
	public final static int CPECONFIGSTATUS=10;
	/**
	 * This array is built once when the class loads and shared by all instances.
	 */
	private static int apCpeConfigListTableOidRep[] = RenratorTableRequestHandler
	.getTableOidRep(new int[] {2,6, 2, 1});
	RenratorSnmpAgent agentName = null;
	private Hashtable objectHash = null;
	private Hashtable objectTypeHash = null;
	public static int[] getApCpeConfigListTableOidRep() {
		return apCpeConfigListTableOidRep;
	}
	@Override
	public int[] getOidRep() {
	    return getApCpeConfigListTableOidRep();
	}
	protected int[] getSubidList() {
		// The status column is 10, so sub-ids 5 to 9 are not served.
		return (new int[] {1,2,3,4,10});
	}
	
	public ApCpeConfigListTableRequestHandler(RenratorSnmpAgent agentName) 
	{
		this.setRenratorTableListener(new ApCpeConfigListTableModelListener());
		this.agentName = agentName;
	}
	@Override
	public Hashtable getObjectHash() 
	{
		// The table is built on the first call and the same instance is reused afterwards.
		if(objectHash == null)
		{
		   	objectHash = new Hashtable();
		
			objectHash.put("CPEPRIORITY",new Integer(CPEPRIORITY));
			objectHash.put("CPESLAUPLOADRATE",new Integer(CPESLAUPLOADRATE));
			objectHash.put("CPESLADOWNLOADRATE",new Integer(CPESLADOWNLOADRATE));
			objectHash.put("CPESLAGURANTEETYPE",new Integer(CPESLAGURANTEETYPE));
			objectHash.put("CPECONFIGSTATUS",new Integer(CPECONFIGSTATUS));
		}
		return objectHash;
	}
	@Override
	public Hashtable getObjectTypeHash() {
		if(objectTypeHash == null)
		{
			// Every column, including the status, is tagged INTEGER, and setVarbind accepts only
			// SnmpInt values for all five.
			objectTypeHash = new Hashtable();
		
			// SNMP type tag 2 = INTEGER
			objectTypeHash.put("CPEPRIORITY",new Integer(2));
			objectTypeHash.put("CPESLAUPLOADRATE",new Integer(2));
			objectTypeHash.put("CPESLADOWNLOADRATE",new Integer(2));
			objectTypeHash.put("CPESLAGURANTEETYPE",new Integer(2));
			objectTypeHash.put("CPECONFIGSTATUS",new Integer(2));
			
		}
		return objectTypeHash;
	}
	@Override
	public SnmpVar getVarbind(RenratorTableEntry entry, int subId,
	        boolean isExact, int writemode) throws AgentException,
	        AgentSnmpException 
	{
		// The cast assumes rows come from ApCpeConfigListTableModelListener; a row of any other
		// class throws ClassCastException.
		ApCpeConfigListEntry e = (ApCpeConfigListEntry)entry;
		 switch(subId)
		 {
		 	case CPEPRIORITY:
		 		return new SnmpInt(e.getCpePriority());
		 	case CPESLAUPLOADRATE:
		 		return new SnmpInt(e.getCpeSlaUpLoadRate());
		 	case CPESLADOWNLOADRATE:
		 		return new SnmpInt(e.getCpeSlaDownLoadRate());
		 	case CPESLAGURANTEETYPE:
		 		return new SnmpInt(e.getCpeSlaGuranteeType());
		 	case CPECONFIGSTATUS:
		 		return new SnmpInt(e.getCpeConfigStatus());
	 	
		 }
		// Sub-ids outside the five columns reach AgentUtil.throwNoSuchInstance with the request's
		// writemode.
		AgentUtil.throwNoSuchInstance(writemode);
		return null;
	}
	@Override
	public void setVarbind(RenratorTableEntry entry, int subId, SnmpVar var,
	        int writemode) throws AgentException, AgentSnmpException {
		ApCpeConfigListEntry e = (ApCpeConfigListEntry)entry;
		switch(subId)
		{
			case CPEPRIORITY:
			// The class check runs before the cast to SnmpInt; any other varbind class goes to
			// AgentUtil.throwWrongType with the request's writemode.
			if(!(var instanceof SnmpInt))
		    {	
		      AgentUtil.throwWrongType(writemode);
		    }
			// No range check is done here; the entry receives the integer as sent, and the other
			// columns are handled the same way.
			e.setCpePriority(((SnmpInt)var).intValue());
			break;
			
			case CPESLAUPLOADRATE:
			if(!(var instanceof SnmpInt))
		    {	
		      AgentUtil.throwWrongType(writemode);
		    }
			e.setCpeSlaUpLoadRate(((SnmpInt)var).intValue());
			break;
			
			case CPESLADOWNLOADRATE:
			if(!(var instanceof SnmpInt))
		    {	
		      AgentUtil.throwWrongType(writemode);
		    }
			e.setCpeSlaDownLoadRate(((SnmpInt)var).intValue());
			break;
			
			case CPESLAGURANTEETYPE:
			if(!(var instanceof SnmpInt))
		    {	
		      AgentUtil.throwWrongType(writemode);
		    }
			e.setCpeSlaGuranteeType(((SnmpInt)var).intValue());
			break;
			
			case CPECONFIGSTATUS:
				if(!(var instanceof SnmpInt))
				{	
			      AgentUtil.throwWrongType(writemode);
			    }
			    e.setCpeConfigStatus(((SnmpInt)var).intValue());	
			    break;

			default:
				// Unknown sub-ids get the same noSuchInstance handling for sets as for gets.
				AgentUtil.throwNoSuchInstance(writemode);
				break;
		}
	}
	
	
	

}
