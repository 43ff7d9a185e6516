package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/**
 * This table contains the columns for VAP specific, indexed Nat Port Forward
 * Configuration sets in AP Node 
 *
 */
public class VapNatPortForwardConfigTableRequestHandler extends RenratorTableRequestHandler {

	public static final int NATPORTFWDINDEX = 1;
	public static final int NATPORTFWDAPPNAME = 2;
	public static final int NATPORTFWDSTARTPORT = 3;
	public static final int NATPORTFWDENDPORT = 4;
	public static final int NATPORTFWDPROTOCOL = 5;
	public static final int NATPORTFWDIPADDRESS = 6;
	/**
	 * Columns 7 to 9 are not defined. 10 must match the listener's getStatusColumn.
	 */
	public static final int NATPORTFWDCONFIGSTATUS = 10;
	
	/**
	 * This array is shared by all instances, and getOidRep returns this same array.
	 */
	private static int[] netPortFwdConfigTableOidRep = getTableOidRep(
			new int[] {2, 2, 5, 1});
	
	RenratorSnmpAgent agentName = null;
	
	/** Hashtable to store the Names of the variables(String) as keys and the identification of each variable stored as values. **/
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	
	public static int[] getNatPortFwdConfigTableOidRep() {
		return netPortFwdConfigTableOidRep;
	}
	
	public int[] getOidRep() {
		return getNatPortFwdConfigTableOidRep();
	}
	
	protected int[] getSubidList() {
		return new int[] {
				NATPORTFWDINDEX,
				NATPORTFWDAPPNAME,
				NATPORTFWDSTARTPORT,
				NATPORTFWDENDPORT,
				NATPORTFWDPROTOCOL,
				NATPORTFWDIPADDRESS,
				NATPORTFWDCONFIGSTATUS
		};
	}
	
	/**
	 * Initializes the RenratorTableListener for this TableRequestHandler
	 * with the VapNatPortForwardConfig Table listener. The RenratorTableListener is registered
	 * to this table request handler with the help of the following method.
	 */
	public VapNatPortForwardConfigTableRequestHandler(RenratorSnmpAgent name){
		// The listener supplies the row order that walks of this table follow.
		setRenratorTableListener(new VapNatPortForwardConfigTableModelListener());
		agentName = name;
	}
	
	/**
	 * Retrieves the list of object identifiers with their corresponding variable names.
	 * @return hashtable containing the object id's with their corresponding names as keys
	 */
	public Hashtable getObjectHash(){
		// The table is built on the first call. Keys are the constant names and values are the
		// column ids.
		if (objectHash == null){
			objectHash = new Hashtable();
			objectHash.put("NATPORTFWDINDEX",new Integer(NATPORTFWDINDEX));
			objectHash.put("NATPORTFWDAPPNAME",new Integer(NATPORTFWDAPPNAME));	
			objectHash.put("NATPORTFWDSTARTPORT",new Integer(NATPORTFWDSTARTPORT));	
			objectHash.put("NATPORTFWDENDPORT",new Integer(NATPORTFWDENDPORT));	
			objectHash.put("NATPORTFWDPROTOCOL",new Integer(NATPORTFWDPROTOCOL));	
			objectHash.put("NATPORTFWDIPADDRESS",new Integer(NATPORTFWDIPADDRESS));	
			objectHash.put("NATPORTFWDCONFIGSTATUS",new Integer(NATPORTFWDCONFIGSTATUS));		
		}
		return objectHash;
	}
	
	
	/**
	 * Retrieves the list of type identifiers along with their corresponding object identifiers.
	 * @return hashtable containing the type identifiers with object ids as keys
	 */
	public Hashtable getObjectTypeHash(){
		if (objectTypeHash == null)	{
			objectTypeHash = new Hashtable();
			// Type codes follow the scheme in getIndexVar, where 2 is INTEGER and 4 is OCTET
			// STRING.
			objectTypeHash.put("NATPORTFWDINDEX",new Integer(2));
			objectTypeHash.put("NATPORTFWDAPPNAME",new Integer(4));
			objectTypeHash.put("NATPORTFWDSTARTPORT",new Integer(2));
			objectTypeHash.put("NATPORTFWDENDPORT",new Integer(2));
			objectTypeHash.put("NATPORTFWDPROTOCOL",new Integer(2));
			objectTypeHash.put("NATPORTFWDIPADDRESS",new Integer(64));
			objectTypeHash.put("NATPORTFWDCONFIGSTATUS",new Integer(2));
		}
		return objectTypeHash;
	}
	
	/**
	 * Returns the appropriate value based on the column and entry.
	 * @param entry table entry
	 * @param column column id
	 * @param noAccess	true if no access should result in an exception
	 * @param requestID request-id
	 * @return variable value
	 * @exception	AgentException if noAccess is enabled
	 * @exception	AgentSnmpException if an snmp error occured
	 */
	public SnmpVar getVarbind(RenratorTableEntry entry, 
			int column, 
			boolean noAccess, 
			int requestID) 
		throws AgentException, AgentSnmpException
	{
		VapNatPortForwardConfigEntry vapNatPortFwdConfig = (VapNatPortForwardConfigEntry) entry;
		switch(column) {
		case NATPORTFWDINDEX:
			// The index column is returned only when access is not being checked.
			if (noAccess) {
				AgentUtil.throwNoAccess(requestID);
			}
			return new SnmpInt(vapNatPortFwdConfig.getNatPortFwdIndex());
		case NATPORTFWDAPPNAME:
			return new SnmpString(vapNatPortFwdConfig.getAppName());
		case NATPORTFWDSTARTPORT:
			return new SnmpInt(vapNatPortFwdConfig.getStartPort());
		case NATPORTFWDENDPORT:
			return new SnmpInt(vapNatPortFwdConfig.getEndPort());
		case NATPORTFWDPROTOCOL:
			// Protocols stored above 127 come back negative, because getProtocol widens a byte.
			return new SnmpInt(vapNatPortFwdConfig.getProtocol());
		case NATPORTFWDIPADDRESS:
			return new SnmpIpAddress(vapNatPortFwdConfig.getIpAddress());
		case NATPORTFWDCONFIGSTATUS:
			return new SnmpInt(vapNatPortFwdConfig.getNatPortFwdConfigStatus());
		default:
			AgentUtil.throwNoSuchInstance(requestID);
			return null;
		}
	}
	
	/**
	 * Sets the appropriate values to the corresponding column in a particular entry.
	 * @param entry table entry
	 * @param column column id
	 * @param value variable value
	 * @param requestID request-id
	 * @exception	AgentException if it fails to set the value
	 * @exception	AgentSnmpException if an snmp error occured
	 */
	public void setVarbind(RenratorTableEntry entry, 
			int column, 
			SnmpVar value, 
			int requestID) 
		throws AgentException, AgentSnmpException
	{
		VapNatPortForwardConfigEntry vapNatPortFwdConfigEntry = (VapNatPortForwardConfigEntry) entry;
		switch(column) {
		case NATPORTFWDINDEX:
			// No break follows, so if this call returned, the write would fall into the app name
			// case.
			AgentUtil.throwNotWritable(requestID);
		case NATPORTFWDAPPNAME:
			if (!(value instanceof SnmpString)) {
				// The cast below relies on this call throwing for a wrong type.
				AgentUtil.throwWrongType(requestID);
			}
			vapNatPortFwdConfigEntry.setAppName((String)value.getVarObject());
			break;
		case NATPORTFWDSTARTPORT:
			if (!(value instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestID);
			}
			// The int is boxed on the way in, so the setter's null check never fires from here.
			vapNatPortFwdConfigEntry.setStartPort(((SnmpInt)value).intValue());
			break;
		case NATPORTFWDENDPORT:
			if (!(value instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestID);
			}
			vapNatPortFwdConfigEntry.setEndPort(((SnmpInt)value).intValue());
			break;
		case NATPORTFWDPROTOCOL:
			if (!(value instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestID);
			}
			// setProtocol keeps only the low 8 bits.
			vapNatPortFwdConfigEntry.setProtocol(((SnmpInt)value).intValue());
			break;
		case NATPORTFWDIPADDRESS:
			if (!(value instanceof SnmpIpAddress)) {
				AgentUtil.throwWrongType(requestID);
			}
			vapNatPortFwdConfigEntry.setIpAddress((String)value.getVarObject());
			break;
		case NATPORTFWDCONFIGSTATUS:
			if (!(value instanceof SnmpInt)) {
				AgentUtil.throwWrongType(requestID);
			}
			// Field columns must be written before status 1, since apply reads them from the
			// pending cached set.
			vapNatPortFwdConfigEntry.setNatPortFwdConfigStatus(((SnmpInt)value).intValue());
			break;
		default:
			AgentUtil.throwNoSuchInstance(requestID);
			break;
		}
	}
	
}
