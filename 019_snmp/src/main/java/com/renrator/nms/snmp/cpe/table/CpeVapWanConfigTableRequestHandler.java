/*
 * Serves SNMP get and set requests for the CPE WAN configuration table by mapping column numbers
 * onto CpeVapWanConfigEntry accessors. getVarbind wraps each column's value in an SnmpInt or
 * SnmpIpAddress. setVarbind checks that the incoming variable has the matching type, unpacks it
 * and hands it to the entry setter. The column constants feed getSubidList, getObjectHash and
 * getObjectTypeHash, which must stay consistent with each other and with both switches. The
 * constructor installs a CpeVapWanConfigTableModelListener, whose createEntry makes the
 * CpeVapWanConfigEntry rows both switches cast to.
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

public class CpeVapWanConfigTableRequestHandler extends RenratorTableRequestHandler
{
	/**
	 * Columns 1 to 7 are data columns and column 20 is the status column, the one the listener's
	 * getStatusColumn returns.
	 */
	public static final int CPEWANDHCPSERVERENABLE = 1;
	public static final int CPEWANIPADDRESS = 2;
	public static final int CPEWANIPMASK = 3;
	public static final int CPEWANIPGATEWAY = 4;
	public static final int CPEWANDNSENABLE = 5;
	public static final int CPEWANPRIMARYDNS = 6;
	public static final int CPELANDHCPSECONDARYDNS = 7;
	public static final int CPEWANCONFIGSTATUS = 20;

	/**
	 * The static array is returned directly by both OID getters, so a caller that writes into it
	 * changes it for every user.
	 */
	private static final int[] cpeVapWanConfigTableOidRep = new int[]
	{ 1, 3, 6, 1, 4, 1, 22835, 5, 2, 2, 1 };

	RenratorSnmpAgent agentName = null;

	public static int[] getCpeVapWanConfigTableOidRep()
	{
		return cpeVapWanConfigTableOidRep;
	}

	public int[] getOidRep()
	{
		return getCpeVapWanConfigTableOidRep();
	}

	/**
	 * A new array is built on each call, so callers may alter it. A column added to the switches
	 * must also be added here.
	 */
	protected int[] getSubidList()
	{
		int[] subids =
		{ CPEWANDHCPSERVERENABLE, CPEWANIPADDRESS, CPEWANIPMASK, CPEWANIPGATEWAY,
				CPEWANDNSENABLE, CPEWANPRIMARYDNS, CPELANDHCPSECONDARYDNS, CPEWANCONFIGSTATUS };
		return subids;
	}

	/** The constructor of CpeVapWanConfigTableRequestHandler 
	* @param agentName = RenratorSnmpAgent*/
	public CpeVapWanConfigTableRequestHandler(RenratorSnmpAgent agentName)
	{
		setRenratorTableListener(new CpeVapWanConfigTableModelListener());
		this.agentName = agentName;
	}

	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	/**
	 * Built on first call. It maps each column constant's name to its number, and its keys must be
	 * the same as those of getObjectTypeHash.
	 */
	public Hashtable getObjectHash()
	{
		if (objectHash == null)
		{
			objectHash = new Hashtable();
			objectHash.put( "CPEWANDHCPSERVERENABLE",new Integer(CPEWANDHCPSERVERENABLE) );
			objectHash.put( "CPEWANIPADDRESS",new Integer(CPEWANIPADDRESS) );
			objectHash.put( "CPEWANIPMASK",new Integer(CPEWANIPMASK) );
			objectHash.put( "CPEWANIPGATEWAY",new Integer(CPEWANIPGATEWAY) );
			objectHash.put( "CPEWANDNSENABLE",new Integer(CPEWANDNSENABLE) );
			objectHash.put( "CPEWANPRIMARYDNS",new Integer(CPEWANPRIMARYDNS) );
			objectHash.put( "CPELANDHCPSECONDARYDNS",new Integer(CPELANDHCPSECONDARYDNS) );
			objectHash.put( "CPEWANCONFIGSTATUS",new Integer(CPEWANCONFIGSTATUS) );
		}
		return objectHash;
	}

	/**
	 * Built on first call. Each value must agree with the SnmpVar class that getVarbind builds for
	 * that column, for example an SnmpIpAddress for an address column.
	 */
	public Hashtable getObjectTypeHash()
	{
		if (objectTypeHash == null)
		{
			// 2 = INTEGER, 64 = IpAddress
			objectTypeHash = new Hashtable();
			objectTypeHash.put("CPEWANDHCPSERVERENABLE",new Integer(2));
            objectTypeHash.put("CPEWANIPADDRESS",new Integer(64));
		    objectTypeHash.put("CPEWANIPMASK",new Integer(64));
		    objectTypeHash.put("CPEWANIPGATEWAY",new Integer(64));
		    objectTypeHash.put("CPEWANDNSENABLE",new Integer(2));
            objectTypeHash.put("CPEWANPRIMARYDNS",new Integer(64));
		    objectTypeHash.put("CPELANDHCPSECONDARYDNS",new Integer(64));
		    objectTypeHash.put("CPEWANCONFIGSTATUS",new Integer(2));
		}
		return objectTypeHash;
	}

	/**
	 * subId picks the column and the accessor on the entry that has already been located. Integer
	 * columns become SnmpInt values and address columns become SnmpIpAddress values.
	 */
	public SnmpVar getVarbind(RenratorTableEntry fEntry, int subId, boolean noAccess,
			int subIndicator) throws AgentException, AgentSnmpException
	{
		SnmpVar fReturn = null;
		CpeVapWanConfigEntry entry = (CpeVapWanConfigEntry) fEntry;
		switch (subId)
		{
			case CPEWANDHCPSERVERENABLE:
				fReturn = new SnmpInt(entry.getCpeWanDhcpServerEnable());
				break;
			case CPEWANIPADDRESS:
				fReturn = new SnmpIpAddress(entry.getCpeWanIpAddress());
				break;
			case CPEWANIPMASK:
				fReturn = new SnmpIpAddress(entry.getCpeWanIpMask());
				break;
			case CPEWANIPGATEWAY:
				fReturn = new SnmpIpAddress(entry.getCpeWanIpGateway());
				break;
			case CPEWANDNSENABLE:
				fReturn = new SnmpInt(entry.getCpeWanDnsEnable());
				break;
			case CPEWANPRIMARYDNS:
				fReturn = new SnmpIpAddress(entry.getCpeWanPrimaryDns());
				break;
			case CPELANDHCPSECONDARYDNS:
				fReturn = new SnmpIpAddress(entry.getCpeLanDhcpSecondaryDns());
				break;
			case CPEWANCONFIGSTATUS:
				fReturn = new SnmpInt(entry.getCpeWanConfigStatus());
				break;
			default:
				AgentUtil.throwNoSuchInstance(subIndicator);
		}
		return fReturn;
	}

	/**
	 * Each column accepts only the SnmpVar class it is read as. An SnmpInt sent to an address
	 * column, or the reverse, raises wrongType before the entry changes.
	 */
	public void setVarbind(RenratorTableEntry fEntry, int subId, SnmpVar snmpvar, int subIndicator)
			throws AgentException, AgentSnmpException
	{
		CpeVapWanConfigEntry entry = (CpeVapWanConfigEntry) fEntry;
		switch (subId)
		{
			case CPEWANDHCPSERVERENABLE:
			{
				if (snmpvar instanceof SnmpInt)
				{
					// The integer is boxed and passed on without a range check, so the entry
					// setter decides which values take effect.
					int i1 = ((SnmpInt) snmpvar).intValue();
					entry.setCpeWanDhcpServerEnable(new Integer(i1));
				}
				else
				{
					AgentUtil.throwWrongType(subIndicator);
				}
			}
				break;
			case CPEWANIPADDRESS:
			{
				if (snmpvar instanceof SnmpIpAddress)
				{
					// The address variable's value object is cast to String, and the entry setter
					// converts it to the stored int through RenratorIpAddress.
					String s1 = (String) (snmpvar.getVarObject());
					entry.setCpeWanIpAddress(s1);
				}
				else
				{
					AgentUtil.throwWrongType(subIndicator);
				}
			}
				break;
			case CPEWANIPMASK:
			{
				if (snmpvar instanceof SnmpIpAddress)
				{
					String s1 = (String) (snmpvar.getVarObject());
					entry.setCpeWanIpMask(s1);
				}
				else
				{
					AgentUtil.throwWrongType(subIndicator);
				}
			}
				break;
			case CPEWANIPGATEWAY:
			{
				if (snmpvar instanceof SnmpIpAddress)
				{
					String s1 = (String) (snmpvar.getVarObject());
					entry.setCpeWanIpGateway(s1);
				}
				else
				{
					AgentUtil.throwWrongType(subIndicator);
				}
			}
				break;
			case CPEWANDNSENABLE:
			{
				if (snmpvar instanceof SnmpInt)
				{
					int i1 = ((SnmpInt) snmpvar).intValue();
					entry.setCpeWanDnsEnable(new Integer(i1));
				}
				else
				{
					AgentUtil.throwWrongType(subIndicator);
				}
			}
				break;
			case CPEWANPRIMARYDNS:
			{
				if (snmpvar instanceof SnmpIpAddress)
				{
					String s1 = (String) (snmpvar.getVarObject());
					entry.setCpeWanPrimaryDns(s1);
				}
				else
				{
					AgentUtil.throwWrongType(subIndicator);
				}
			}
				break;
			case CPELANDHCPSECONDARYDNS:
			{
				if (snmpvar instanceof SnmpIpAddress)
				{
					String s1 = (String) (snmpvar.getVarObject());
					entry.setCpeLanDhcpSecondaryDns(s1);
				}
				else
				{
					AgentUtil.throwWrongType(subIndicator);
				}
			}
				break;
			case CPEWANCONFIGSTATUS:
			{
				if (snmpvar instanceof SnmpInt)
				{
					int i1 = ((SnmpInt) snmpvar).intValue();
					// A write to the status column reaches the entry's setCpeWanConfigStatus,
					// which forwards it to setCpeNodeStatus.
					entry.setCpeWanConfigStatus(new Integer(i1));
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
