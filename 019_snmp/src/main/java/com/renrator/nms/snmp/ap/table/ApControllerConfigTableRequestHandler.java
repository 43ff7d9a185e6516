/*
 * Serves SNMP GET and SET requests for the eight columns of the AP controller configuration table,
 * whose OID extends the AP node scalar OID with 8 and 1. The constructor installs an
 * ApControllerConfigTableModelListener so rows are ApControllerConfigEntry objects. getVarbind and
 * setVarbind receive one such row, switch on the column sub-identifier and delegate to the row's
 * getters and setters. Address columns travel as SnmpIpAddress and reach the row as strings, the
 * AES key travels as SnmpString, and mode, key type and row status as SnmpInt.
 */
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

public class ApControllerConfigTableRequestHandler extends RenratorTableRequestHandler  {

	/**
	 * Column sub-identifiers 1 to 8; the listener's getFirstColumn and getStatusColumn return the
	 * first and last of these.
	 */
	public static final int APCONTROLLERCONFIGMODE = 1;
	public static final int APCONTROLLERCONFIGLOCALIP = 2;
	public static final int APCONTROLLERCONFIGLOCALNETMASK = 3;
	public static final int APCONTROLLERCONFIGGATEWAY = 4;
	public static final int APCONTROLLERCONFIGREMOTEIP = 5;
	public static final int APCONTROLLERCONFIGAESKEYTYPE = 6;
	public static final int APCONTROLLERCONFIGAESKEY = 7;
	public static final int APCONTROLLERCONFIGROWSTATUS = 8;
	private static final int[] apControllerConfigTableOidRep ={1,3,6,1,4,1,22835,2,1,8,1};
	RenratorSnmpAgent agentName = null;

	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public static int[] getApControllerConfigTableOidRep(){ return(apControllerConfigTableOidRep); }

	public int[] getOidRep() { return(apControllerConfigTableOidRep);}

	protected int[] getSubidList() {
		int[] subidlist = {1 , 2 , 3 , 4 , 5 , 6 , 7 , 8 };
		return(subidlist);
	}

	public ApControllerConfigTableRequestHandler(RenratorSnmpAgent agentName) {
		// Registers the listener whose createEntry produces ApControllerConfigEntry rows;
		// getVarbind and setVarbind cast each row to that class.
		this.setRenratorTableListener(new ApControllerConfigTableModelListener());
		this.agentName =agentName;
	}
    
    public Hashtable getObjectHash() {
        // Built once on first call and reused; keys are the column names in upper case, values the
        // constants above.
        if(objectHash == null) {
            objectHash = new Hashtable();
        	objectHash.put("APCONTROLLERCONFIGMODE",new Integer(APCONTROLLERCONFIGMODE));
        	objectHash.put("APCONTROLLERCONFIGLOCALIP",new Integer(APCONTROLLERCONFIGLOCALIP));
        	objectHash.put("APCONTROLLERCONFIGLOCALNETMASK",new Integer(APCONTROLLERCONFIGLOCALNETMASK));
        	objectHash.put("APCONTROLLERCONFIGGATEWAY",new Integer(APCONTROLLERCONFIGGATEWAY));
        	objectHash.put("APCONTROLLERCONFIGREMOTEIP",new Integer(APCONTROLLERCONFIGREMOTEIP));
        	objectHash.put("APCONTROLLERCONFIGAESKEYTYPE",new Integer(APCONTROLLERCONFIGAESKEYTYPE));
        	objectHash.put("APCONTROLLERCONFIGAESKEY",new Integer(APCONTROLLERCONFIGAESKEY));
        	objectHash.put("APCONTROLLERCONFIGROWSTATUS",new Integer(APCONTROLLERCONFIGROWSTATUS));
        }
       return objectHash;
    }

    // ASN.1 type tags: 2 = INTEGER, 4 = OCTET STRING, 64 = IpAddress
    public Hashtable getObjectTypeHash() {
        if(objectTypeHash == null) {
            objectTypeHash = new Hashtable();
        	objectTypeHash.put("APCONTROLLERCONFIGMODE",new Integer(2));
        	objectTypeHash.put("APCONTROLLERCONFIGLOCALIP",new Integer(64));
        	objectTypeHash.put("APCONTROLLERCONFIGLOCALNETMASK",new Integer(64));
        	objectTypeHash.put("APCONTROLLERCONFIGGATEWAY",new Integer(64));
        	objectTypeHash.put("APCONTROLLERCONFIGREMOTEIP",new Integer(64));
        	objectTypeHash.put("APCONTROLLERCONFIGAESKEYTYPE",new Integer(2));
        	objectTypeHash.put("APCONTROLLERCONFIGAESKEY",new Integer(4));
        	objectTypeHash.put("APCONTROLLERCONFIGROWSTATUS",new Integer(2));
        }
       return objectTypeHash;
    }

    
	/********************** Overiding the RequestHandler Methods  ***********************/
	
	public SnmpVar getVarbind(RenratorTableEntry fte, int id, boolean exactFlag, int reqId)
	throws AgentException, AgentSnmpException {
		SnmpVar var = null;
		// The cast relies on rows coming from ApControllerConfigTableModelListener; a row of
		// another class throws ClassCastException.
		ApControllerConfigEntry entry = (ApControllerConfigEntry)fte;
		switch(id) {

			case APCONTROLLERCONFIGMODE :
				// The entry already maps the stored node type to 1 or 2, so the value is sent as
				// is.
				int apControllerConfigMode = (Integer)entry.getApControllerConfigMode();
				var = new SnmpInt(apControllerConfigMode);
			break;
			case APCONTROLLERCONFIGLOCALIP :
				String apControllerConfigLocalIp = (String)entry.getApControllerConfigLocalIp();
				// The entry returns the address as a string, and an SnmpIpAddress is built from
				// it, matching tag 64 in getObjectTypeHash.
				var = new SnmpIpAddress(apControllerConfigLocalIp);
			break;
			case APCONTROLLERCONFIGLOCALNETMASK :
				String apControllerConfigLocalNetmask = (String)entry.getApControllerConfigLocalNetmask();
				var = new SnmpIpAddress(apControllerConfigLocalNetmask);
			break;
			case APCONTROLLERCONFIGGATEWAY :
				String apControllerConfigGateway = (String)entry.getApControllerConfigGateway();
				var = new SnmpIpAddress(apControllerConfigGateway);
			break;
			case APCONTROLLERCONFIGREMOTEIP :
				String apControllerConfigRemoteIp = (String)entry.getApControllerConfigRemoteIp();
				var = new SnmpIpAddress(apControllerConfigRemoteIp);
			break;
			case APCONTROLLERCONFIGAESKEYTYPE :
				int apControllerConfigAesKeyType = (Integer)entry.getApControllerConfigAesKeyType();
				var = new SnmpInt(apControllerConfigAesKeyType);
			break;
			case APCONTROLLERCONFIGAESKEY :
				// Unlike the scalar password, the AES key is sent as returned by retrieveAesKey,
				// not masked.
				String apControllerConfigAesKey = (String)entry.getApControllerConfigAesKey();
				var = new SnmpString(apControllerConfigAesKey);
			break;
			case APCONTROLLERCONFIGROWSTATUS :
				// The row status may be the inherited value 6 or 7, or one computed from the AP
				// node by the entry.
				int apControllerConfigRowStatus = (Integer)entry.getApControllerConfigRowStatus();
				var = new SnmpInt(apControllerConfigRowStatus);
			break;
			default :
			    AgentUtil.throwNoSuchInstance(reqId);
		}
		return(var);
	}

	public void setVarbind(RenratorTableEntry fte, int id, SnmpVar var, int reqId)
	throws AgentException, AgentSnmpException {
		ApControllerConfigEntry entry = (ApControllerConfigEntry)fte;
		switch(id) {
			case APCONTROLLERCONFIGMODE :
			// Each column checks the varbind class via AgentUtil.throwWrongType before casting.
			if(!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			// The int is boxed to Integer for the entry setter, which ignores values other than 1
			// and 2.
			entry.setApControllerConfigMode(((SnmpInt)var).intValue());
			break;

			case APCONTROLLERCONFIGLOCALIP :
			if(!(var instanceof SnmpIpAddress))
				AgentUtil.throwWrongType(reqId);
			// The address reaches the entry as the String from getVarObject, and RenratorIpAddress
			// converts it for storage.
			entry.setApControllerConfigLocalIp((String)var.getVarObject());
			break;

			case APCONTROLLERCONFIGLOCALNETMASK :
			if(!(var instanceof SnmpIpAddress))
				AgentUtil.throwWrongType(reqId);
			entry.setApControllerConfigLocalNetmask((String)var.getVarObject());
			break;

			case APCONTROLLERCONFIGGATEWAY :
			if(!(var instanceof SnmpIpAddress))
				AgentUtil.throwWrongType(reqId);
			entry.setApControllerConfigGateway((String)var.getVarObject());
			break;

			case APCONTROLLERCONFIGREMOTEIP :
			if(!(var instanceof SnmpIpAddress))
				AgentUtil.throwWrongType(reqId);
			entry.setApControllerConfigRemoteIp((String)var.getVarObject());
			break;

			case APCONTROLLERCONFIGAESKEYTYPE :
			if(!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			// Writing 1 or 2 stores the same key type, so a later GET of this column returns 1 for
			// either.
			entry.setApControllerConfigAesKeyType(((SnmpInt)var).intValue());
			break;

			case APCONTROLLERCONFIGAESKEY :
				if(!(var instanceof SnmpString))
					AgentUtil.throwWrongType(reqId);
				// The string is handed to saveClearTxtAesKey; reads go through retrieveAesKey.
				entry.setApControllerConfigAesKey((String)var.getVarObject());
			break;

			case APCONTROLLERCONFIGROWSTATUS :
			if(!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			// Row status writes go straight to setApNodeStatus, with no check of the value here.
			entry.setApControllerConfigRowStatus(((SnmpInt)var).intValue());
			break;

			default :
			    AgentUtil.throwNoSuchInstance(reqId);
			}
	}

}
