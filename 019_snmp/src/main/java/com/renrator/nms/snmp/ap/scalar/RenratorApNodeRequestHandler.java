/*
 * Serves SNMP GET and SET requests for five scalar objects under the AP node OID, numbered by
 * sub-identifiers 3 to 7. getVarbind and setVarbind switch on that sub-identifier and cast the
 * inherited instrument to RenratorApNodeInstrument. They then read or write through its getters
 * and setters, wrapping values as SnmpString or SnmpInt. getObjectHash and getObjectTypeHash map
 * each column name to its sub-identifier and type tag; each is built on its first call and reused.
 * The constants, getSubidList and both maps list the same five columns.
 */
package com.renrator.nms.snmp.ap.scalar;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.scalar.RenratorScalarRequestHandler;

import java.util.Hashtable;

public class RenratorApNodeRequestHandler extends RenratorScalarRequestHandler  {

	/**
	 * Sub-identifiers appended to renratorApNodeOidRep; the instrument's getAttributes and
	 * setAttributes switch on these same values, so renumbering one means changing both classes.
	 */
	public static final int APSOFTWAREUPGRADEPATH = 3;
	public static final int APSOFTWAREUPGRADE = 4;
	public static final int APLOGINUSERNAME = 5;
	public static final int APLOGINPASSWD = 6;
	public static final int APLOGINERRORMESSAGE = 7;
	private static final int[] renratorApNodeOidRep ={1,3,6,1,4,1,22835,2,1};
	RenratorSnmpAgent agentName = null;

	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	public static int[] getRenratorApNodeOidRep(){ return(renratorApNodeOidRep); }

	public int[] getOidRep() { return(renratorApNodeOidRep);}

	protected int[] getSubidList() {
		int[] subidlist = {3 , 4 , 5 , 6 , 7 };
		return(subidlist);
	}

	public RenratorApNodeRequestHandler(RenratorSnmpAgent agentName) {
		this.agentName =agentName;
	}
    public Hashtable getObjectHash() {
        if(objectHash == null) {
            objectHash = new Hashtable();
        	objectHash.put("APSOFTWAREUPGRADEPATH",new Integer(RenratorApNodeRequestHandler.APSOFTWAREUPGRADEPATH));
        	objectHash.put("APSOFTWAREUPGRADE",new Integer(RenratorApNodeRequestHandler.APSOFTWAREUPGRADE));
        	objectHash.put("APLOGINUSERNAME",new Integer(RenratorApNodeRequestHandler.APLOGINUSERNAME));
        	objectHash.put("APLOGINPASSWD",new Integer(RenratorApNodeRequestHandler.APLOGINPASSWD));
        	objectHash.put("APLOGINERRORMESSAGE",new Integer(RenratorApNodeRequestHandler.APLOGINERRORMESSAGE));
        }
       return objectHash;
    }

    // ASN.1 type tags: 2 = INTEGER, 4 = OCTET STRING
    public Hashtable getObjectTypeHash() {
        if(objectTypeHash == null) {
            objectTypeHash = new Hashtable();
        	objectTypeHash.put("APSOFTWAREUPGRADEPATH",new Integer(4));
        	objectTypeHash.put("APSOFTWAREUPGRADE",new Integer(2));
        	objectTypeHash.put("APLOGINUSERNAME",new Integer(4));
        	objectTypeHash.put("APLOGINPASSWD",new Integer(4));
        	objectTypeHash.put("APLOGINERRORMESSAGE",new Integer(4));
        }
       return objectTypeHash;
    }

	
	/********************** Overiding the RequestHandler Methods  ***********************/
	
    public SnmpVar getVarbind(int id, boolean exactFlag, int reqId) throws AgentException, AgentSnmpException {
		SnmpVar var = null ;
		// The instrument field comes from the superclass; this cast assumes it holds a
		// RenratorApNodeInstrument and throws ClassCastException otherwise.
		RenratorApNodeInstrument instr = (RenratorApNodeInstrument)instrument ;
		switch(id) {

			case APSOFTWAREUPGRADEPATH :
				String apSoftwareUpgradePath = (String)instr.getApSoftwareUpgradePath();
				var = new SnmpString(apSoftwareUpgradePath);
			break;
			case APSOFTWAREUPGRADE :
				// Reading this column can change state: the instrument turns a stored in-progress
				// status (4) into failure (3) or completed (5) once the config manager reports no
				// upgrade running.
				int apSoftwareUpgrade = (Integer)instr.getApSoftwareUpgrade();
				var = new SnmpInt(apSoftwareUpgrade);
			break;
			case APLOGINUSERNAME :
				String apLoginUserName = (String)instr.getApLoginUserName();
				var = new SnmpString(apLoginUserName);
			break;
			case APLOGINPASSWD :
				// Returns a fixed masked string instead of calling getApLoginPasswd, so a GET
				// through this handler does not send the stored password.
				var = new SnmpString("******");
			break;
			case APLOGINERRORMESSAGE :
				String apLoginErrorMessage = (String)instr.getApLoginErrorMessage();
				var = new SnmpString(apLoginErrorMessage);
			break;
			default :
			    AgentUtil.throwNoSuchInstance(reqId);
		}
		return(var);
	}

	public void setVarbind (int id, SnmpVar var, int reqId)
	throws AgentException, AgentSnmpException {
			RenratorApNodeInstrument instr = (RenratorApNodeInstrument)instrument;
		switch(id) {
			case APSOFTWAREUPGRADEPATH :
			// Each writable column checks the varbind's class via AgentUtil.throwWrongType before
			// casting; the class tested matches the tag in getObjectTypeHash.
			if(!(var instanceof SnmpString))
				AgentUtil.throwWrongType(reqId);
			instr.setApSoftwareUpgradePath((String)var.getVarObject());
			break;

			case APSOFTWAREUPGRADE :
			if(!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(reqId);
			// The integer acts as a command in the instrument: 1, 2 and 6 start an upgrade, 7
			// cancels one, and any other value is rejected there.
			instr.setApSoftwareUpgrade(((SnmpInt)var).intValue());
			break;

			case APLOGINUSERNAME :
			if(!(var instanceof SnmpString))
				AgentUtil.throwWrongType(reqId);
			instr.setApLoginUserName((String)var.getVarObject());
			break;

			case APLOGINPASSWD :
			if(!(var instanceof SnmpString))
				AgentUtil.throwWrongType(reqId);
			instr.setApLoginPasswd((String)var.getVarObject());
			break;

			case APLOGINERRORMESSAGE :
			// The login error message is read-only here; its value comes from the config manager.
			AgentUtil.throwNotWritable(reqId);

			default :
			    AgentUtil.throwNoSuchInstance(reqId);
			}
	}

}
