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
 * Handler for the AP network monitor server table, one row per AP node. Values are read and
 * written through ApNetworkMonitorServerConfigEntry.
 */
public class ApNetworkMonitorServerTableRequestHandler extends RenratorTableRequestHandler {
	/**
	 * Sub-ids under the table entry. Status sits at 10, leaving a gap after 3. getSubidList, both
	 * hashtables and both switches must agree on these four.
	 */
	public static final int APNETWORKMONITORSERVERIP 	= 1;
	public static final int APNETWORKMONITORSERVERPORT 	= 2;
	public static final int APNETWORKMONITORSERVERPASSWORD	= 3;
	public static final int APNETWORKMONITORSERVERSTATUS		= 10;
	
	// Table OID suffix 2.1.10.1
	private static int[] networkMonitorServerTableOidRep = 
		getTableOidRep(new int[]{2, 1, 10, 1});
	
	RenratorSnmpAgent agentName = null;
	private Hashtable     objectHash;
	private Hashtable     objectTypeHash;

	public static int[] getNetworkMonitorServerTableOidRep() {
		return networkMonitorServerTableOidRep;
	}

	/**
	 * Returns the Oid Representation for the Table
	 */
	public int[] getOidRep() {
		return getNetworkMonitorServerTableOidRep();
	}

	protected int[] getSubidList() {
		return new int[] {
			APNETWORKMONITORSERVERIP,
			APNETWORKMONITORSERVERPORT,
			APNETWORKMONITORSERVERPASSWORD,
			APNETWORKMONITORSERVERSTATUS
		};
	}

	/**
	 * Creates an instance of ApNetworkMonitorServerTableRequestHandler.
	 */
	public ApNetworkMonitorServerTableRequestHandler(RenratorSnmpAgent agentName) {
		// The listener supplies row creation and index walking for this table. agentName is stored
		// after it is installed.
		setRenratorTableListener(new ApNetworkMonitorServerTableModelListener());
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
				"APNETWORKMONITORSERVERIP",
				new Integer(APNETWORKMONITORSERVERIP));
			objectHash.put(
				"APNETWORKMONITORSERVERPORT",
				new Integer(APNETWORKMONITORSERVERPORT));
			objectHash.put(
				"APNETWORKMONITORSERVERPASSWORD",
				new Integer(APNETWORKMONITORSERVERPASSWORD));
			objectHash.put(
				"APNETWORKMONITORSERVERSTATUS",
				new Integer(APNETWORKMONITORSERVERSTATUS));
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
		// These syntaxes must match the instanceof checks in setVarbind: IP address, integer port,
		// string password, integer status.
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put(
				"APNETWORKMONITORSERVERIP",
				new Integer(
					SnmpAPI.IPADDRESS));
			objectTypeHash.put(
				"APNETWORKMONITORSERVERPORT",
				new Integer(
					SnmpAPI.INTEGER));
			objectTypeHash.put(
				"APNETWORKMONITORSERVERPASSWORD",
				new Integer(
					SnmpAPI.STRING));
			objectTypeHash.put(
				"APNETWORKMONITORSERVERSTATUS",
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
		ApNetworkMonitorServerConfigEntry networkMonitorServerEntry 	= (ApNetworkMonitorServerConfigEntry) entry;
		switch (column) {
		case APNETWORKMONITORSERVERIP :
			return new SnmpIpAddress(networkMonitorServerEntry.getNetworkMonitorServerIp());
		case APNETWORKMONITORSERVERPORT :
			return new SnmpInt(networkMonitorServerEntry.getNetworkMonitorServerPort());
		case APNETWORKMONITORSERVERPASSWORD :
			// The stored password is never returned. A GET always yields this fixed mask, whatever
			// was written.
			return new SnmpString("******");
		case APNETWORKMONITORSERVERSTATUS :
			// The status may come from the base row or from the AP node; see
			// getApNetworkMonitorConfigStatus.
			return new SnmpInt(networkMonitorServerEntry.getApNetworkMonitorConfigStatus());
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
		ApNetworkMonitorServerConfigEntry networkMonitorServerEntry 	= (ApNetworkMonitorServerConfigEntry) entry;
		switch (column) {
		case APNETWORKMONITORSERVERIP :
			if (!(value instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(varIndex);
			}
			networkMonitorServerEntry.setNetworkMonitorServerIp((String) value.getVarObject());
			break;
		case APNETWORKMONITORSERVERPORT :
			if (!(value instanceof SnmpInt)) {
				AgentUtil.throwWrongType(varIndex);
			}
			// The int is autoboxed, so the entry's null check never fires on this path.
			networkMonitorServerEntry.setNetworkMonitorServerPort(((SnmpInt) value).intValue());
			break;
		case APNETWORKMONITORSERVERPASSWORD :
			if (!(value instanceof SnmpString)) {
				AgentUtil.throwWrongType(varIndex);
			}
			// A written password is stored even though reads only ever show the mask.
			networkMonitorServerEntry.setNetworkMonitorServerPwd((String) value.getVarObject());
			break;
		case APNETWORKMONITORSERVERSTATUS :
			if (!(value instanceof SnmpInt)) {
				AgentUtil.throwWrongType(varIndex);
			}
			// Errors raised by the AP node are dropped inside the entry, so this SET does not fail
			// because of them.
			networkMonitorServerEntry.setApNetworkMonitorConfigStatus(((SnmpInt) value).intValue());
			break;
		default :
			{
				AgentUtil.throwNoSuchInstance(varIndex);
			}
		} // end of switch
	} // end of setVarbind()
} // end of ApNetworkMonitorServerTableRequestHandler
