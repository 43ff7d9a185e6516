/*
 * Serves one SNMP table whose rows describe Ethernet links. The handler maps column numbers to
 * entry getters and setters. The EthernetDirectTableModelListener that the constructor installs
 * finds and creates the rows. For a get or set, the caller passes a RenratorTableEntry, which both
 * varbind methods cast to EthernetDirectEntry, together with a column number taken from the
 * constants below. getObjectHash and getObjectTypeHash describe the same eleven columns by name,
 * column number and type code, while getSubidList and getOidRep give the column list and the
 * table's OID.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class EthernetDirectTableRequestHandler extends
		RenratorTableRequestHandler {

	/**
	 * Column subids within the table entry run 1 to 10 and then jump to 20 for the status column,
	 * so the switch cases, getSubidList and both name tables must use these constants rather than
	 * a position count.
	 */
	public static final int ETHERNETREMOTEIP = 1;
	public static final int ETHERNETLOCALIP = 2;
	public static final int ETHERNETTUNNELNAME = 3;
	public static final int ETHERNETPORTINDEX = 4;
	public static final int ETHERNETLOCALIPMASK = 5;
	public static final int ETHERNETDEFAULTGATEWAY = 6;
	public static final int ETHERNETTUNNELAESFLAG = 7;
	public static final int ETHERNETTUNNELAESKEY = 8;
	public static final int ETHERNETLINKRATE = 9;
	public static final int ETHERNETLINKLOGICALINDEX = 10;
	public static final int ETHERNETDIRECTENTRYSTATUS = 20;


	/**
	 * The getter hands out this array itself, so changing an element would change the table OID
	 * for every handler.
	 */
	private static final int[] ethernetDirectTableOidRep = { 1, 3, 6, 1, 4, 1,
			22835, 1, 1, 10, 1 };

	public static int[] getEthernetDirectTableOidRep() {
		return ethernetDirectTableOidRep;
	}

	//----------------------------------------------------------------------------
	/**
	 *Return a unique oid suffix for the MIB table.
	 *@return int[]
	 */

	public int[] getOidRep() {
		return EthernetDirectTableRequestHandler.getEthernetDirectTableOidRep();
	}
	
	//----------------------------------------------------------------------------
	/**
	 * Returns the 'subids' of all the columns of the mib EthernetDirectTable
	 * @return int[]
	 */

	protected int[] getSubidList() {
		// These are the same eleven subids as the column constants, so a column added to the
		// switches also has to be listed here and in both name tables.
		return new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 20 };
	}

	RenratorSnmpAgent agentName = null;
	//----------------------------------------------------------------------------
	/**
	 * Constructor that sets the RenratorTableListener.
	 */

	public EthernetDirectTableRequestHandler(RenratorSnmpAgent agentName) {
		// A new listener is made per handler, so each handler instance has its own row cache in
		// the listener's instanceHash.
		setRenratorTableListener(new EthernetDirectTableModelListener());
		this.agentName = agentName;
	}
	
	//----------------------------------------------------------------------------
	/**
	 *Returns a hashtable for the Table object.All the variables in the mib file is
	 *represented in the form of a key value pair.	 
	 */

	private Hashtable objectHash;
	public Hashtable getObjectHash() {
		// The table is built on the first call and the same table is returned afterwards; keys are
		// the constant names as strings and values are the boxed column numbers, so
		// "ETHERNETDIRECTENTRYSTATUS" maps to 20.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("ETHERNETREMOTEIP", new Integer(ETHERNETREMOTEIP));
			objectHash.put("ETHERNETLOCALIP", new Integer(ETHERNETLOCALIP));
			objectHash.put("ETHERNETTUNNELNAME", new Integer(
					ETHERNETTUNNELNAME));
			objectHash
					.put("ETHERNETPORTINDEX", new Integer(
							ETHERNETPORTINDEX));
			objectHash.put("ETHERNETLOCALIPMASK", new Integer(
					ETHERNETLOCALIPMASK));
			objectHash.put("ETHERNETDEFAULTGATEWAY", new Integer(
					ETHERNETDEFAULTGATEWAY));
			objectHash.put("ETHERNETTUNNELAESFLAG", new Integer(
					ETHERNETTUNNELAESFLAG));
			objectHash.put("ETHERNETTUNNELAESKEY", new Integer(
					ETHERNETTUNNELAESKEY));
			objectHash.put("ETHERNETLINKRATE", new Integer(
					ETHERNETLINKRATE));
			objectHash.put("ETHERNETLINKLOGICALINDEX", new Integer(
					ETHERNETLINKLOGICALINDEX));
			objectHash.put("ETHERNETDIRECTENTRYSTATUS", new Integer(
					ETHERNETDIRECTENTRYSTATUS));

		}
		return objectHash;
	}

	//----------------------------------------------------------------------------
	/**
	 *Returns a hashtable for the Table object.All the variables in the mib file is
	 *represented in the form of a key value pair depending on the type of the mib variable.	 
	 */

	private Hashtable objectTypeHash;
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			// The keys are the same as in getObjectHash, each mapped to a type code that matches
			// the value classes used in getVarbind and setVarbind: 64 for the address columns
			// built as SnmpIpAddress, 4 for the string columns and 2 for the integer columns.
			objectTypeHash = new Hashtable();
			objectTypeHash.put("ETHERNETREMOTEIP", new Integer(64));
			objectTypeHash.put("ETHERNETLOCALIP", new Integer(64));
			objectTypeHash.put("ETHERNETTUNNELNAME", new Integer(4));
			objectTypeHash.put("ETHERNETPORTINDEX", new Integer(2));
			objectTypeHash.put("ETHERNETLOCALIPMASK", new Integer(64));
			objectTypeHash.put("ETHERNETDEFAULTGATEWAY", new Integer(64));
			objectTypeHash.put("ETHERNETTUNNELAESFLAG", new Integer(2));
			objectTypeHash.put("ETHERNETTUNNELAESKEY", new Integer(4));
			objectTypeHash.put("ETHERNETLINKRATE", new Integer(2));
			objectTypeHash.put("ETHERNETLINKLOGICALINDEX", new Integer(2));
			objectTypeHash.put("ETHERNETDIRECTENTRYSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	
	//----------------------------------------------------------------------------
	/**
	 * Gets a varbind for a particular row and column.
	 * @param e Entry
	 * @param columnNumber int
	 * @param next boolean
	 * @param magic int
	 * @return SnmpVar
	 * @throws AgentException
	 * @throws AgentSnmpException
	 */

	public SnmpVar getVarbind(RenratorTableEntry e, int columnNumber,
			boolean next, int magic) throws AgentException, AgentSnmpException {
		SnmpVar returnVarbind = null;
		EthernetDirectEntry ethernetEntry = (EthernetDirectEntry) e;
		// The column number picks one entry getter, and its value is wrapped in the SNMP class
		// that matches the column's type code in getObjectTypeHash.
		switch (columnNumber) {
		case ETHERNETREMOTEIP:
			// The remote address is part of the row index, so this column is reported as not
			// accessible instead of being read as a value.
			AgentUtil.throwNoAccess(magic);
		case ETHERNETLOCALIP:
			returnVarbind = new SnmpIpAddress(ethernetEntry.getEthernetLocalIp());
			break;
		case ETHERNETTUNNELNAME:
			returnVarbind = new SnmpString(ethernetEntry.getEthernetTunnelName());
			break;
		case ETHERNETPORTINDEX:
			returnVarbind = new SnmpInt(ethernetEntry.getEthernetPortIndex());
			break;
		case ETHERNETLOCALIPMASK:
			returnVarbind = new SnmpIpAddress(ethernetEntry.getEthernetLocalIpMask());
			break;
		case ETHERNETDEFAULTGATEWAY:
			returnVarbind = new SnmpIpAddress(ethernetEntry.getEthernetDefaultGateway());
			break;
		case ETHERNETTUNNELAESFLAG:
			returnVarbind = new SnmpInt(
					ethernetEntry.getEthernetTunnelAesFlag());
			break;
		case ETHERNETTUNNELAESKEY:
			// the key is write-only; a read returns a zero-length string
			returnVarbind = new SnmpString("");
			break;
		case ETHERNETLINKRATE:
			returnVarbind = new SnmpInt(ethernetEntry.getEthernetLinkRate());
			break;
		case ETHERNETLINKLOGICALINDEX:
			returnVarbind = new SnmpInt(ethernetEntry.getEthernetLinkLogicalIndex());
			break;
		case ETHERNETDIRECTENTRYSTATUS:
			returnVarbind = new SnmpInt(ethernetEntry.getEthernetDirectEntryStatus());
			break;
		// Column numbers outside the constants are reported as no-such-instance, with the caller's
		// magic value passed along to AgentUtil.
		default:
			AgentUtil.throwNoSuchInstance(magic);

		}
		return returnVarbind;
	}

	//----------------------------------------------------------------------------
	/**
	 * Sets the value to a  particular row and column.
	 * @param e Entry
	 * @param columnNumber int
	 * @param var SnmpVar
	 * @param magic int
	 * @throws AgentException
	 * @throws AgentSnmpException
	 */

	public void setVarbind(RenratorTableEntry e, int columnNumber,
			SnmpVar var, int magic) throws AgentException, AgentSnmpException {
		EthernetDirectEntry ethernetEntry = (EthernetDirectEntry) e;
		// Each writable column first checks that the incoming SnmpVar has the class getVarbind
		// would return for it and raises a wrong-type error otherwise. It then stores the
		// converted value in the entry: address and string columns pass getVarObject cast to
		// String, and integer columns pass intValue.
		switch (columnNumber) {
		case ETHERNETREMOTEIP:
			// The remote address is part of the row index, which the entry receives through
			// setInstanceOID when the row is created, so a column write to it is reported as not
			// writable.
			AgentUtil.throwNotWritable(magic);
		case ETHERNETLOCALIP:	
			if (!(var instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(magic);
			}
			ethernetEntry.setEthernetLocalIp((String)var.getVarObject());
			break;
		case ETHERNETTUNNELNAME:
			if (!(var instanceof SnmpString)) {
				AgentUtil.throwWrongType(magic);
			}
			ethernetEntry.setEthernetTunnelName((String)var.getVarObject());
			break;
		case ETHERNETPORTINDEX:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(magic);
			}
			ethernetEntry.setEthernetPortIndex(((SnmpInt) var).intValue());
			break;
		case ETHERNETLOCALIPMASK:
			if (!(var instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(magic);
			}
			ethernetEntry.setEthernetLocalIpMask((String)var.getVarObject());
			break;
		case ETHERNETDEFAULTGATEWAY:
			if (!(var instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(magic);
			}
			ethernetEntry.setEthernetDefaultGateway((String)var.getVarObject());
			break;
		case ETHERNETTUNNELAESFLAG:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(magic);
			}
			ethernetEntry.setEthernetTunnelAesFlag(((SnmpInt) var).intValue());
			break;
		case ETHERNETTUNNELAESKEY:
			if (!(var instanceof SnmpString)) {
				AgentUtil.throwWrongType(magic);
			}
			// The key can be written here even though getVarbind never returns it.
			ethernetEntry.setEthernetTunnelAesKey((String)var.getVarObject());
			break;
		case ETHERNETLINKRATE:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(magic);
			}
			ethernetEntry.setEthernetLinkRate(((SnmpInt) var).intValue());
			break;
		case ETHERNETLINKLOGICALINDEX:
			// The logical index is read-only, so a write to it is reported as not writable.
			AgentUtil.throwNotWritable(magic);
		case ETHERNETDIRECTENTRYSTATUS:
			if (!(var instanceof SnmpInt)) {
				AgentUtil.throwWrongType(magic);
			}
			ethernetEntry.setEthernetDirectEntryStatus(((SnmpInt) var).intValue());
			break;
		// Unknown column numbers get the same no-such-instance error as in getVarbind.
		default:
			AgentUtil.throwNoSuchInstance(magic);

		}
	}

}
