package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Table Request Handler to configure AccessPoint Table.
 *
 */
public class AccessPointTableRequestHandler extends RenratorTableRequestHandler {
	/**
	 * Column sub-identifiers under the table entry. Status is 10, so the ids have a gap after 4.
	 * getSubidList, both hashtables and the switches below must all list the same five ids.
	 */
	public static final int ACCESSPOINTIP 		 = 1;
	public static final int ACCESSPOINTNAME 	 = 2;
	public static final int ACCESSPOINTURL	 	 = 3;
	public static final int ACCESSPOINTMANUAL	 = 4;
	public static final int ACCESSPOINTSTATUS	 = 10;
	/**
	 * Built once from the entry suffix 1.3.4.1. The array is static, so every handler instance
	 * returns the same one.
	 */
	private static int[]  accessPointTableOidRep = getTableOidRep(new int[]{1, 3, 4, 1});
   	RenratorSnmpAgent     agentName 			 = null;
	private Hashtable     objectHash;
	private Hashtable     objectTypeHash;

	public static int[] getAccessPointTableOidRep() {
		return accessPointTableOidRep;
	}

	/**
	 * Returns the Oid Representation for the Table
	 */
	public int[] getOidRep() {
		return getAccessPointTableOidRep();
	}

	/**
	 * This lists every column the handler serves. Keep it in step with the constants, both
	 * hashtables and the switch cases.
	 */
	protected int[] getSubidList() {
		return new int[] {
			ACCESSPOINTIP,
			ACCESSPOINTNAME,
			ACCESSPOINTURL,
			ACCESSPOINTMANUAL,
			ACCESSPOINTSTATUS,
		};
	}

	/**
	 * Creates an instance of AccessPointTableRequestHandler.
	 */
	public AccessPointTableRequestHandler(RenratorSnmpAgent agentName) {
		// The listener is installed before agentName is assigned and is not given the agent.
		setRenratorTableListener(new AccessPointTableModelListener());
		this.agentName = agentName;
	}

	/**
	 * Returns the Object identifiers for the Variable bindings in the table.
	 * Returns a hashtable of format <br>
	 * ( [ columnName , columnSubIdentifier ]).<br>
	 * ie. ([ "memTotalFree", new Integer (1) ]) where Integer holds the
	 * SubIdentifier of the column in the Table MIB
	 *
	 * @return Hashtable of (columnName, columnSubIdentifier)
	 */

	public Hashtable getObjectHash() {
		// Built on the first call and reused. Keys are the constant names and values are their
		// sub-ids.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put(
				"ACCESSPOINTIP",
				new Integer(ACCESSPOINTIP));
			objectHash.put(
					"ACCESSPOINTNAME",
					new Integer(ACCESSPOINTNAME));
			objectHash.put(
					"ACCESSPOINTURL",
					new Integer(ACCESSPOINTURL));
			objectHash.put(
					"ACCESSPOINTMANUAL",
					new Integer(ACCESSPOINTMANUAL));
			objectHash.put(
					"ACCESSPOINTSTATUS",
					new Integer(ACCESSPOINTSTATUS));
		}
		return objectHash;
	}

	// end of getObjectHash()

	/**
	 * Returns an Hashtable for the objectType of the column in the table.
	 * The table contains the SMI syntax of the variable bindings.
	 * It is used by the TableModelListener for doing standard validations.
	 *
	 * @return Hashtable containing column objectTypes
	 */

	public Hashtable getObjectTypeHash() {
		// These syntaxes must match the instanceof checks in setVarbind: strings for name and URL,
		// integer for status.
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put(
				"ACCESSPOINTIP",
				new Integer(
					SnmpAPI.IPADDRESS));
			objectTypeHash.put(
					"ACCESSPOINTNAME",
				new Integer(
					SnmpAPI.STRING));
			objectTypeHash.put(
					"ACCESSPOINTURL",
				new Integer(
					SnmpAPI.STRING));
			objectTypeHash.put(
					"ACCESSPOINTMANUAL",
				new Integer(
					SnmpAPI.INTEGER));
			objectTypeHash.put(
					"ACCESSPOINTSTATUS",
				new Integer(
					SnmpAPI.INTEGER));
		}
		return objectTypeHash;
	}

	/**
	 * Returns the value for the Variable Binding. This method will be
	 * called by the TableRequestHandler to get the value for the varbind.
	 *
	 * @param entry RenratorTableEntry
	 * @param column Integer holding the SubIdentifier of the column
	 * @param noAccess boolean which indicates if the value has to be set in the new varbind
	 * @return SnmpVar value for the variable binding
	 * @exception AgentException if object is Invalid
	 */

	public SnmpVar getVarbind(
		RenratorTableEntry entry,
		int column,
		boolean noAccess,
		int varIndex)
		throws AgentException, AgentSnmpException {
		AccessPointEntry  accessEntry = (AccessPointEntry) entry;
		switch (column) {
		case ACCESSPOINTIP :
			// Only the IP column honours noAccess. The other columns return their value regardless
			// of the flag.
			if (noAccess) {
				AgentUtil.throwNoAccess(varIndex);
			}
			return new SnmpIpAddress(accessEntry.getAccessPointIp());
		case ACCESSPOINTNAME :
			return new SnmpString(accessEntry.getAccessPointName());
		case ACCESSPOINTURL :
			return new SnmpString(accessEntry.getAccessPointUrl());
		case ACCESSPOINTMANUAL :
			return new SnmpInt(accessEntry.getAccessPointManual());
		case ACCESSPOINTSTATUS :
			return new SnmpInt(accessEntry.getAccessPointStatus());
		default :
			{
				// The null return is reached only if the call above returns normally.
				AgentUtil.throwNoSuchInstance(varIndex);
				return null;
			}
		} // end of switch
	} // end of getVarbind()

	/**
	 * Sets the value of the Variable Binding. This method will be invoked
	 * by the TableRequestHadler after successful validation of the value
	 * to be set. It will also be invoked for undoing the operation if the
	 * SET request fails.
	 *
	 * @param entry RenratorTableEntry
	 * @param column Integer holding the SubIdentifier of the column
	 * @param value SnmpVar containing value for the variable binding
	 * @exception AgentException if object is Invalid
	 */

	public void setVarbind(
		RenratorTableEntry entry,
		int column,
		SnmpVar value,
		int varIndex)
		throws AgentException, AgentSnmpException {
		AccessPointEntry  accessEntry = (AccessPointEntry) entry;
		switch (column) {
		// IP and manual columns cannot be written over SNMP; a SET on them is reported as not
		// writable.
		case ACCESSPOINTIP :
			AgentUtil.throwNotWritable(varIndex);
			break;
		case ACCESSPOINTNAME :
			if (!(value instanceof SnmpString)) {
				AgentUtil.throwWrongType(varIndex);
			}
			// The String cast depends on the type check above having thrown for anything that is
			// not an SnmpString.
			accessEntry.setAccessPointName((String) value.getVarObject());
			break;
		case ACCESSPOINTURL :
			if (!(value instanceof SnmpString)) {
				AgentUtil.throwWrongType(varIndex);
			}
			accessEntry.setAccessPointUrl((String) value.getVarObject());
			break;
		case ACCESSPOINTMANUAL :
			AgentUtil.throwNotWritable(varIndex);
			break;
		case ACCESSPOINTSTATUS :
			{
				if (!(value instanceof SnmpInt)) {
					AgentUtil.throwWrongType(varIndex);
				}
				// The integer is passed to the entry unchanged, with no range check here.
				accessEntry.setAccessPointStatus(((SnmpInt) value).intValue());
				break;
			}
		default :
			{
				AgentUtil.throwNoSuchInstance(varIndex);
			}
		} // end of switch
	} // end of setVarbind()
} // end of AccessPointTableRequestHandler
