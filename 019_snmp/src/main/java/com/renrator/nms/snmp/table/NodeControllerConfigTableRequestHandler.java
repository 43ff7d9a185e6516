/*
 * Serves SNMP get and set requests on the node controller config table, under the prefix in
 * nodeControllerConfigTableOidRep, by dispatching each column to NodeControllerConfigEntry. The
 * column ids 1 to 8 appear in getSubidList, in both name maps and in both switches. Column 8 must
 * match the listener's status column. IP columns travel as SnmpIpAddress and reach the entry as
 * strings, the AES key travels as an SnmpString, and every other column as an SnmpInt. Each set
 * checks the varbind type before casting and leaves range and gateway-server checks to the entry.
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

public class NodeControllerConfigTableRequestHandler extends RenratorTableRequestHandler {

	public static final int NODECONTROLLERCONFIGCNTRLID  =  1;
	public static final int NODECONTROLLERCONFIGLOCALIP  =  2;
	public static final int NODECONTROLLERCONFIGNETMASK  =  3;
	public static final int NODECONTROLLERCONFIGGATEWAY  =  4;
	public static final int NODECONTROLLERCONFIGREMOTEIP  =  5;
	public static final int NODECONTROLLERCONFIGAESTYPE  =  6;
	public static final int NODECONTROLLERCONFIGAESKEY  =  7;
	/**
	 * The row status setter marks the controller entry as added or removed, then saves the node
	 * config.
	 */
	public static final int NODECONTROLLERROWSTATUS  =  8;
	
	/**
	 * Both getters return this static array itself, so callers must not change it.
	 */
	private static final int[] nodeControllerConfigTableOidRep = { 1, 3, 6, 1, 4, 1, 22835, 1, 2, 3, 1};
	RenratorSnmpAgent agentName = null;
	public static int[] getNodeControllerConfigTableOidRep() {
		return nodeControllerConfigTableOidRep;
	}
	
	public int[] getOidRep() {
		return getNodeControllerConfigTableOidRep();
	}
	
	protected int[] getSubidList() {
		return new int[] { NODECONTROLLERCONFIGCNTRLID,NODECONTROLLERCONFIGLOCALIP,NODECONTROLLERCONFIGNETMASK,NODECONTROLLERCONFIGGATEWAY,NODECONTROLLERCONFIGREMOTEIP,NODECONTROLLERCONFIGAESTYPE,NODECONTROLLERCONFIGAESKEY,NODECONTROLLERROWSTATUS };
	}
	
	/**
	 * Creates a new <code>NodeControllerConfigTableRequestHandler</code> instance.
	 *
	 */
	public NodeControllerConfigTableRequestHandler(RenratorSnmpAgent lagent)
	{
		// The listener builds NodeControllerConfigEntry rows and names column 8 as their status
		// column.
		setRenratorTableListener(new NodeControllerConfigTableModelListener());
		agentName = lagent;
	}
	
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	
	public Hashtable getObjectHash()
	{
		// The map is built on the first call and reused afterwards. Its keys are column names and
		// its values are the column ids above.
		if( objectHash == null )
		{
			objectHash = new Hashtable();
			objectHash.put( "NODECONTROLLERCONFIGCNTRLID", new Integer(NODECONTROLLERCONFIGCNTRLID));
			objectHash.put( "NODECONTROLLERCONFIGLOCALIP", new Integer(NODECONTROLLERCONFIGLOCALIP));
			objectHash.put( "NODECONTROLLERCONFIGNETMASK", new Integer(NODECONTROLLERCONFIGNETMASK));
			objectHash.put( "NODECONTROLLERCONFIGGATEWAY", new Integer(NODECONTROLLERCONFIGGATEWAY));
			objectHash.put( "NODECONTROLLERCONFIGREMOTEIP", new Integer(NODECONTROLLERCONFIGREMOTEIP));
			objectHash.put( "NODECONTROLLERCONFIGAESTYPE", new Integer(NODECONTROLLERCONFIGAESTYPE));
			objectHash.put( "NODECONTROLLERCONFIGAESKEY", new Integer(NODECONTROLLERCONFIGAESKEY));
			objectHash.put( "NODECONTROLLERROWSTATUS", new Integer(NODECONTROLLERROWSTATUS));
		}
		return objectHash;
	}
	
	// SNMP syntax codes: 2 = INTEGER, 4 = OCTET STRING, 64 = IpAddress
	public Hashtable getObjectTypeHash()
	{
		if( objectTypeHash == null )
		{
			objectTypeHash = new Hashtable();
			// These codes match the classes that setVarbind accepts: 64 for SnmpIpAddress, 4 for
			// SnmpString, and 2 for SnmpInt.
			objectTypeHash.put( "NODECONTROLLERCONFIGCNTRLID", new Integer(2));
			objectTypeHash.put( "NODECONTROLLERCONFIGLOCALIP", new Integer(64));
			objectTypeHash.put( "NODECONTROLLERCONFIGNETMASK", new Integer(64));
			objectTypeHash.put( "NODECONTROLLERCONFIGGATEWAY", new Integer(64));
			objectTypeHash.put( "NODECONTROLLERCONFIGREMOTEIP", new Integer(64));
			objectTypeHash.put( "NODECONTROLLERCONFIGAESTYPE", new Integer(2));
			objectTypeHash.put( "NODECONTROLLERCONFIGAESKEY", new Integer(4));
			objectTypeHash.put( "NODECONTROLLERROWSTATUS", new Integer(2));
		}
		
		return objectTypeHash;
	}
	
	public SnmpVar getVarbind( RenratorTableEntry row, int col, boolean fromGetNextOp,int reqindex ) throws AgentException, AgentSnmpException
	{
		// The listener's createEntry builds NodeControllerConfigEntry objects, which makes this
		// cast hold for rows of this table.
		NodeControllerConfigEntry nodecontrollerentry = (NodeControllerConfigEntry) row;
		switch( col )
		{
			case NODECONTROLLERCONFIGCNTRLID: 
				return new SnmpInt( nodecontrollerentry.getNodeControllerConfigCntrlId());
			case NODECONTROLLERCONFIGLOCALIP:
				// The entry returns dotted strings built by RenratorIpAddress from the stored
				// values.
				return new SnmpIpAddress( nodecontrollerentry.getNodeControllerConfigLocalIp());
			case NODECONTROLLERCONFIGNETMASK:
				return new SnmpIpAddress( nodecontrollerentry.getNodeControllerConfigNetmask() );
			case NODECONTROLLERCONFIGGATEWAY:
				return new SnmpIpAddress( nodecontrollerentry.getNodeControllerConfigGateway());
			case NODECONTROLLERCONFIGREMOTEIP:
				return new SnmpIpAddress(nodecontrollerentry.getNodeControllerConfigRemoteIp());
			case NODECONTROLLERCONFIGAESTYPE:
				// The AES type is derived from the stored flag and the key length, not stored as
				// sent. For example, a nonzero flag with a 64-character key reads as 1.
				return new SnmpInt(nodecontrollerentry.getNodeControllerConfigAesType());
			case NODECONTROLLERCONFIGAESKEY:
				// the AES key is write-only
				AgentUtil.throwNoSuchInstance(reqindex);
			case NODECONTROLLERROWSTATUS:
				// The row status reads 1 only when the controller id, remote IP and local IP are
				// all nonzero. Otherwise it reads 2.
				return new SnmpInt(nodecontrollerentry.getNodeControllerRowStatus());
			default: 
				  AgentUtil.throwNoSuchInstance(reqindex);
		}

		return null;
	}

	public void setVarbind( RenratorTableEntry row, int col, SnmpVar val ,int reqindex) throws AgentException, AgentSnmpException
	{
		NodeControllerConfigEntry nodecontrollerentry = (NodeControllerConfigEntry) row;

		switch( col )
		{
			case NODECONTROLLERCONFIGCNTRLID: 
				if(! (val instanceof SnmpInt))
				{
					AgentUtil.throwWrongType(reqindex);
				}
				// The entry accepts only ids from 1001 to 1100, and only on a gateway server.
				nodecontrollerentry.setNodeControllerConfigCntrlId(((SnmpInt)val).intValue());
				break;
			case NODECONTROLLERCONFIGLOCALIP:
				if(! (val instanceof SnmpIpAddress))
				{
					AgentUtil.throwWrongType(reqindex);
				}
				// Each IP setter converts the dotted string back with RenratorIpAddress. Setting
				// the local IP also refreshes the controller port.
				nodecontrollerentry.setNodeControllerConfigLocalIp((String)val.getVarObject());
				break;
			case NODECONTROLLERCONFIGNETMASK:
				if(! (val instanceof SnmpIpAddress))
				{
					AgentUtil.throwWrongType(reqindex);
				}
				// Like every column set here except the row status, this one fails with code 2
				// when the node is not a gateway server.
				nodecontrollerentry.setNodeControllerConfigNetmask((String)val.getVarObject());
				break;
			case NODECONTROLLERCONFIGGATEWAY:
				if(! (val instanceof SnmpIpAddress))
					AgentUtil.throwWrongType(reqindex);
				nodecontrollerentry.setNodeControllerConfigGateway((String)val.getVarObject());
				break;
			case NODECONTROLLERCONFIGREMOTEIP:
				if( ! (val instanceof SnmpIpAddress))
					AgentUtil.throwWrongType(reqindex);
				nodecontrollerentry.setNodeControllerConfigRemoteIp((String)val.getVarObject());
				break;
			case NODECONTROLLERCONFIGAESTYPE:
				if(! (val instanceof SnmpInt))
					AgentUtil.throwWrongType(reqindex);
				// Values 1 and 2 both only switch encryption on. Which of the two reads back later
				// depends on the key length.
				nodecontrollerentry.setNodeControllerConfigAesType(((SnmpInt)val).intValue());
				break;
			case NODECONTROLLERCONFIGAESKEY:
				
				if(! (val instanceof SnmpString)) {
					AgentUtil.throwWrongType(reqindex);
				}
				
				// The key is passed on as entered and stored through saveClearTxtAesKey. Its
				// length is not checked at this point.
				nodecontrollerentry.setNodeControllerConfigAesKey((String)val.getVarObject());
				break;
			case NODECONTROLLERROWSTATUS:
				if(! (val instanceof SnmpInt))
					AgentUtil.throwWrongType(reqindex);
				// A status of 1 or 6 changes the add flag, and any status triggers a config save.
				// Failures inside are printed rather than returned to the manager.
				nodecontrollerentry.setNodeControllerRowStatus(((SnmpInt)val).intValue());
				break;
			default: 
				// A column id outside 1 to 8 is answered with noSuchInstance.
				AgentUtil.throwNoSuchInstance(reqindex);
			}
	}
	
}
