/*
 * Serves SNMP get and set requests for the rows of a redundancy configuration table by translating
 * between column sub-ids and the getters and setters of FmcRedundancyConfigEntry. Each call
 * receives one row as a RenratorTableEntry plus a column sub-id. getVarbind wraps the row's field
 * in an SnmpInt or SnmpIpAddress, and setVarbind checks the incoming value's type before storing
 * it. The name and type tables, built lazily, describe the same six columns that getSubidList
 * lists, so all three must change together with the switch cases.
 */
package com.renrator.nms.snmp.fmc.table;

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

public class FmcRedundancyTableRequestHandler extends RenratorTableRequestHandler
{

	    /**
	     * Column sub-ids. The numbering jumps from 5 to 10, and these values must match
	     * getSubidList, the keys of getObjectHash and the switch cases below.
	     */
	    public static final int FMCREDUNDANCYENABLE = 1;  
		public static final int FMCREDUNDANCYTYPE = 2;  
		public static final int FMCREDUNDANCYGROUPID = 3;  
		public static final int FMCREDUNDANCYPRIMARYADDR = 4;  
		public static final int FMCREDUNDANCYSECONDARYADDR = 5; 
		public static final int FMCREDUNDANCYSTATUS = 10; 
		
		
	
	private static int[] fmcRedundancyConfigTableOidRep = getTableOidRep(new int[] {6, 1, 6, 1});

	
	RenratorSnmpAgent agentName = null;

	private Hashtable objectHash = null;

	private Hashtable objectTypeHash = null;

	public static int[] getFmcRedundancyConfigTableOidRep()
	{
		return fmcRedundancyConfigTableOidRep;
	}

	public int[] getOidRep()
	{
		return getFmcRedundancyConfigTableOidRep();
	}

	/**
	 * Lists the columns this handler answers for as a fresh array on each call, in ascending order
	 * 1, 2, 3, 4, 5, 10.
	 */
	protected int[] getSubidList()
	{
		return new int[] { 1, 2, 3, 4, 5, 10};
	}

	/**
	 * Attaches a new FmcRedundancyTableModelListener to this handler and keeps the agent reference
	 * passed in.
	 */
	public FmcRedundancyTableRequestHandler(RenratorSnmpAgent pAgent)
	{
		setRenratorTableListener(new FmcRedundancyTableModelListener());
		agentName = pAgent;
	}

	/**
	 * Builds the column-name to sub-id map on the first call and returns that same instance on
	 * later calls.
	 */
	public Hashtable getObjectHash()
	{
		if (objectHash == null)
		{
			objectHash = new Hashtable();
			objectHash.put("FMCREDUNDANCYENABLE", new Integer(FMCREDUNDANCYENABLE));
			objectHash.put("FMCREDUNDANCYTYPE", new Integer(FMCREDUNDANCYTYPE));
			objectHash.put("FMCREDUNDANCYGROUPID", new Integer(FMCREDUNDANCYGROUPID));
			objectHash.put("FMCREDUNDANCYPRIMARYADDR", new Integer(FMCREDUNDANCYPRIMARYADDR));
			objectHash.put("FMCREDUNDANCYSECONDARYADDR", new Integer(FMCREDUNDANCYSECONDARYADDR));
			objectHash.put("FMCREDUNDANCYSTATUS", new Integer(FMCREDUNDANCYSTATUS));

		}
		return objectHash;
	}
	
	/**
	 * Follows the same lazy pattern as getObjectHash and uses the same names as keys, giving each
	 * column's ASN.1 tag: the two address columns are IpAddress and the other four are INTEGER.
	 */
	public Hashtable getObjectTypeHash()
	{
		if (objectTypeHash == null)
		{
			// ASN.1 type tags: 2 = INTEGER, 4 = OCTET STRING, 64 = IpAddress
			objectTypeHash = new Hashtable();
			objectTypeHash.put("FMCREDUNDANCYENABLE", new Integer(2));
			objectTypeHash.put("FMCREDUNDANCYTYPE", new Integer(2));
			objectTypeHash.put("FMCREDUNDANCYGROUPID", new Integer(2));
			objectTypeHash.put("FMCREDUNDANCYPRIMARYADDR", new Integer(64));
			objectTypeHash.put("FMCREDUNDANCYSECONDARYADDR", new Integer(64));
			objectTypeHash.put("FMCREDUNDANCYSTATUS", new Integer(2));
			
		}
		return objectTypeHash;
	}
	
	/**
	 * The entry must be a FmcRedundancyConfigEntry or the cast throws ClassCastException.
	 * exactMatch is not read here.
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry, int subId, boolean exactMatch, int version)
			throws AgentException, AgentSnmpException
	{
		final FmcRedundancyConfigEntry fmcRedundancyEntry = (FmcRedundancyConfigEntry) entry;
		switch (subId)
		{
			case FMCREDUNDANCYENABLE:
			{
				int value = fmcRedundancyEntry.getFmcRedundancyEnable();
				
				return new SnmpInt(value);
			}
			case FMCREDUNDANCYTYPE:
			{
				int value = fmcRedundancyEntry.getFmcRedundancyType();
				
				return new SnmpInt(value);
			}
			case FMCREDUNDANCYGROUPID:
			{
				int val = fmcRedundancyEntry.getFmcRedundancyGroupId();

				return new SnmpInt(val);
			}

			// Address columns are held on the entry as strings and wrapped in SnmpIpAddress for
			// the response.
			case FMCREDUNDANCYPRIMARYADDR:
			{
				String val1 = fmcRedundancyEntry.getFmcRedundancyPrimaryAddr();

				return new SnmpIpAddress(val1);
			}
			case FMCREDUNDANCYSECONDARYADDR:
			{
				String val2 = fmcRedundancyEntry.getFmcRedundancySecondaryAddr();

				return new SnmpIpAddress(val2);
			}
			case FMCREDUNDANCYSTATUS:
			{
				// The status column is read through getRedundancyCreationStatus, while setVarbind
				// writes it through setGatewayServerRedundancyStatus.
				int val3 = fmcRedundancyEntry.getRedundancyCreationStatus();

				return new SnmpInt(val3);
			}
			default:
			{
				// A sub-id outside the six columns is reported as no such instance for the
				// request's SNMP version.
				AgentUtil.throwNoSuchInstance(version);
				return null;
			}
		}

	}
	
	/**
	 * Each column first checks that the incoming SnmpVar has the column's type and reports
	 * wrongType otherwise. It then unwraps the value and hands it to the matching entry setter.
	 * Unknown sub-ids are reported as no such instance.
	 */
	public void setVarbind(RenratorTableEntry entry, int subId, SnmpVar var, int version) throws AgentException, AgentSnmpException
	{
		final FmcRedundancyConfigEntry fmcRedundancyEntry = (FmcRedundancyConfigEntry) entry;
		switch (subId)
		{
			case FMCREDUNDANCYENABLE:
			{
				if (!(var instanceof SnmpInt))
				{
					AgentUtil.throwWrongType(version);
				}

				fmcRedundancyEntry.setFmcRedundancyEnable(((SnmpInt) var).intValue());
			}
				break;

			case FMCREDUNDANCYTYPE:
			{
				if (!(var instanceof SnmpInt))
				{
					AgentUtil.throwWrongType(version);
				}

				fmcRedundancyEntry.setFmcRedundancyType(((SnmpInt) var).intValue());
			}
				break;

			case FMCREDUNDANCYGROUPID:
			{
				if (!(var instanceof SnmpInt))
				{
					AgentUtil.throwWrongType(version);
				}

				fmcRedundancyEntry.setFmcRedundancyGroupId(((SnmpInt) var).intValue());
				break;
			}

			case FMCREDUNDANCYPRIMARYADDR:
			{
				if (!(var instanceof SnmpIpAddress))
				{
					AgentUtil.throwWrongType(version);
				}

				// The value's getVarObject result is cast to String before it is stored, which is
				// the same form the getter wraps in SnmpIpAddress.
				fmcRedundancyEntry.setFmcRedundancyPrimaryAddr((String) var.getVarObject());
				break;
			}
			case FMCREDUNDANCYSECONDARYADDR:
			{
				if (!(var instanceof SnmpIpAddress))
				{
					AgentUtil.throwWrongType(version);
				}

				fmcRedundancyEntry.setFmcRedundancySecondaryAddr((String) var.getVarObject());
				break;
			}

			case FMCREDUNDANCYSTATUS:
			{
				if (!(var instanceof SnmpInt))
				{
					AgentUtil.throwWrongType(version);
				}

				fmcRedundancyEntry.setGatewayServerRedundancyStatus(((SnmpInt) var).intValue());
				break;
			}
			default:
			{
				AgentUtil.throwNoSuchInstance(version);
				break;
			}
		}
	}

	
	
}
