/*
 * Answers SNMP requests for a per-AP-group login and password table rooted at
 * apGroupLoginPasswdConfigTableOidRep, mapping columns 1 to 8 and 15 onto
 * ApGroupLoginPasswdConfigEntry getters and setters. The constructor installs
 * ApGroupLoginPasswdConfigTableModelListener, which creates the entries. getVarbind wraps entry
 * values as SnmpString or SnmpInt, and setVarbind checks each incoming varbind's type before
 * passing its value on. getObjectHash and getObjectTypeHash describe the same columns by name,
 * number and SNMP type. A password change depends on order inside the entry: the new password is
 * saved only after the current one has been set and matched on that entry.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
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
* This class assists the system in responding to SNMP queries for
* the apgrouploginpasswdconfigtable table service.
* <p>
*
*/
public  class ApGroupLoginPasswdConfigTableRequestHandler extends RenratorTableRequestHandler
{

	/**
	 * Column sub-identifiers 1 to 8 are consecutive and the status column jumps to 15. This set
	 * must match getSubidList, both hashes and both switches.
	 */
	public static final int APGROUPLOGINREADWRITEUSERNAME = 1;
	public static final int APGROUPCURRENTREADWRITEUSERPASSWD = 2;
	public static final int APGROUPNEWREADWRITEUSERPASSWD = 3;
	public static final int APGROUPLOGINREADONLYUSERNAME = 4;
	public static final int APGROUPCURRENTREADONLYUSERPASSWD= 5;
	public static final int APGROUPNEWREADONLYUSERPASSWD = 6;
	public static final int APGROUPLOGINPASSWDCONFIGOPERATION = 7;
	public static final int APGROUPLOGINPASSWDCONFIGERRORMESSAGE = 8;	
	public static final int APGROUPLOGINPASSWDCONFIGSTATUS = 15;

	private  static final int apGroupLoginPasswdConfigTableOidRep[] = { 1,3,6,1,4,1,22835,2,4,5,1 };

	RenratorSnmpAgent agentName=null;

	public static int[] getApGroupLoginPasswdConfigTableOidRep(){

	   return(apGroupLoginPasswdConfigTableOidRep);

	}

	public  int[] getOidRep(){

		return(getApGroupLoginPasswdConfigTableOidRep());

	}

	protected int[] getSubidList()
	{
		// Every column listed here needs a case in getVarbind and setVarbind, because a column
		// with no case falls to default and ends in noSuchInstance.
		int[] subidList = {
			APGROUPLOGINREADWRITEUSERNAME,
			APGROUPCURRENTREADWRITEUSERPASSWD,
			APGROUPNEWREADWRITEUSERPASSWD,
			APGROUPLOGINREADONLYUSERNAME,
			APGROUPCURRENTREADONLYUSERPASSWD,
			APGROUPNEWREADONLYUSERPASSWD,
			APGROUPLOGINPASSWDCONFIGOPERATION,
			APGROUPLOGINPASSWDCONFIGERRORMESSAGE,
                        APGROUPLOGINPASSWDCONFIGSTATUS
		};

		return(subidList);

	}


	private	Hashtable objectHash;

	private Hashtable objectTypeHash;

	public Hashtable getObjectHash(){

		// The table is filled on the first call and the same table is returned after that, so
		// adding a column means adding a line here and one in getObjectTypeHash.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("APGROUPLOGINREADWRITEUSERNAME",new Integer(APGROUPLOGINREADWRITEUSERNAME));
			objectHash.put("APGROUPCURRENTREADWRITEUSERPASSWD",new Integer(APGROUPCURRENTREADWRITEUSERPASSWD));
			objectHash.put("APGROUPNEWREADWRITEUSERPASSWD",new Integer(APGROUPNEWREADWRITEUSERPASSWD));
			objectHash.put("APGROUPLOGINREADONLYUSERNAME",new Integer(APGROUPLOGINREADONLYUSERNAME));
			objectHash.put("APGROUPCURRENTREADONLYUSERPASSWD",new Integer(APGROUPCURRENTREADONLYUSERPASSWD));
			objectHash.put("APGROUPNEWREADONLYUSERPASSWD",new Integer(APGROUPNEWREADONLYUSERPASSWD));
			objectHash.put("APGROUPLOGINPASSWDCONFIGOPERATION",new Integer(APGROUPLOGINPASSWDCONFIGOPERATION));
			objectHash.put("APGROUPLOGINPASSWDCONFIGERRORMESSAGE",new Integer(APGROUPLOGINPASSWDCONFIGERRORMESSAGE));
			objectHash.put("APGROUPLOGINPASSWDCONFIGSTATUS",new Integer(APGROUPLOGINPASSWDCONFIGSTATUS));
		}

		return objectHash;

  	}

  	public Hashtable getObjectTypeHash() {

		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			// These types match getVarbind: the six name and password columns and the error
			// message are STRING, and the operation and status columns are INTEGER.
			objectTypeHash.put("APGROUPLOGINREADWRITEUSERNAME",new Integer(SnmpAPI.STRING));
			objectTypeHash.put("APGROUPCURRENTREADWRITEUSERPASSWD",new Integer(SnmpAPI.STRING));
			objectTypeHash.put("APGROUPNEWREADWRITEUSERPASSWD",new Integer(SnmpAPI.STRING));
			objectTypeHash.put("APGROUPLOGINREADONLYUSERNAME",new Integer(SnmpAPI.STRING));
			objectTypeHash.put("APGROUPCURRENTREADONLYUSERPASSWD",new Integer(SnmpAPI.STRING));
			objectTypeHash.put("APGROUPNEWREADONLYUSERPASSWD",new Integer(SnmpAPI.STRING));
			objectTypeHash.put("APGROUPLOGINPASSWDCONFIGOPERATION",new Integer(SnmpAPI.INTEGER));
			objectTypeHash.put("APGROUPLOGINPASSWDCONFIGERRORMESSAGE",new Integer(SnmpAPI.STRING));
			objectTypeHash.put("APGROUPLOGINPASSWDCONFIGSTATUS",new Integer(SnmpAPI.INTEGER));
		}
		return objectTypeHash;
  	}


	public  ApGroupLoginPasswdConfigTableRequestHandler(RenratorSnmpAgent agentName){

		super();
		// The listener registered here creates the entries for this table and walks their
		// group-name indexes.
		setRenratorTableListener(new ApGroupLoginPasswdConfigTableModelListener());
		this.agentName=agentName;
	}

	public  SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean isGetNext, int varIndex)
	    throws AgentException, AgentSnmpException {

		// The entry is cast without a check, so the listener must supply
		// ApGroupLoginPasswdConfigEntry rows.
		ApGroupLoginPasswdConfigEntry obj = (ApGroupLoginPasswdConfigEntry)entry;

	    switch(column){
			
			case APGROUPLOGINREADWRITEUSERNAME:
					return new SnmpString(obj.getApGroupLoginReadWriteUserName());
			// The current and new password columns all read back the entry's fixed masking text,
			// not a stored password.
			case APGROUPCURRENTREADWRITEUSERPASSWD:
					return new SnmpString(obj.getApGroupCurrentReadWriteUserPasswd());
                        case APGROUPNEWREADWRITEUSERPASSWD:
					return new SnmpString(obj.getApGroupNewReadWriteUserPasswd());
			case APGROUPLOGINREADONLYUSERNAME:
					return new SnmpString(obj.getApGroupLoginReadOnlyUserName());
			case APGROUPCURRENTREADONLYUSERPASSWD:
					return new SnmpString(obj.getApGroupCurrentReadOnlyUserPasswd());
                        case APGROUPNEWREADONLYUSERPASSWD:
					return new SnmpString(obj.getApGroupNewReadOnlyUserPasswd());
			// The entry computes the operation value on every read from the configuration
			// manager's progress, failure and change flags.
			case APGROUPLOGINPASSWDCONFIGOPERATION:
					return new SnmpInt(obj.getApGroupLoginPasswdConfigOperation());
			case APGROUPLOGINPASSWDCONFIGERRORMESSAGE:
					return new SnmpString(obj.getApGroupLoginPasswdConfigErrorMessage());				
			case APGROUPLOGINPASSWDCONFIGSTATUS:
					return new SnmpInt(obj.getApGroupLoginPasswdConfigStatus());
			default:
				AgentUtil.throwNoSuchInstance(varIndex);
	    }

	    return null;
	 }


	  public  void setVarbind(RenratorTableEntry entry,int column,
		SnmpVar var,int varIndex)
	  throws AgentException, AgentSnmpException {

	   ApGroupLoginPasswdConfigEntry obj = (ApGroupLoginPasswdConfigEntry)entry;

	   switch(column){
			case APGROUPLOGINREADWRITEUSERNAME:
				// Each string column rejects any value that is not an SnmpString with wrongType;
				// otherwise its value object is cast to String and passed on.
				if(!(var instanceof SnmpString)) 
					AgentUtil.throwWrongType(varIndex);
				obj.setApGroupLoginReadWriteUserName((String)var.getVarObject());
				break;
			// The entry compares this value with the stored password and throws if they differ. A
			// later SET of column 3 on that entry saves the new password only after such a match.
			case APGROUPCURRENTREADWRITEUSERPASSWD:
				if(!(var instanceof SnmpString)) 
					AgentUtil.throwWrongType(varIndex);
				obj.setApGroupCurrentReadWriteUserPasswd((String)var.getVarObject());
				break;
                        case APGROUPNEWREADWRITEUSERPASSWD:
				if(!(var instanceof SnmpString)) 
					AgentUtil.throwWrongType(varIndex);
				obj.setApGroupNewReadWriteUserPasswd((String)var.getVarObject());
				break;
			case APGROUPLOGINREADONLYUSERNAME:
				if(!(var instanceof SnmpString)) 
					AgentUtil.throwWrongType(varIndex);
				obj.setApGroupLoginReadOnlyUserName((String)var.getVarObject());
				break;
			case APGROUPCURRENTREADONLYUSERPASSWD:
				if(!(var instanceof SnmpString)) 
					AgentUtil.throwWrongType(varIndex);
				obj.setApGroupCurrentReadOnlyUserPasswd((String)var.getVarObject());
				break;	
                        case APGROUPNEWREADONLYUSERPASSWD:
				if(!(var instanceof SnmpString)) 
					AgentUtil.throwWrongType(varIndex);
				obj.setApGroupNewReadOnlyUserPasswd((String)var.getVarObject());
				break;	
			// For example, an SnmpInt 6 reaches setApGroupLoginPasswdConfigOperation(6), which
			// starts applying the group's configuration. The entry refuses values 1 to 4.
			case APGROUPLOGINPASSWDCONFIGOPERATION:
				if(!(var instanceof SnmpInt)) 
					AgentUtil.throwWrongType(varIndex);
				obj.setApGroupLoginPasswdConfigOperation((Integer)((SnmpInt)var).intValue());
				break;	
			case APGROUPLOGINPASSWDCONFIGERRORMESSAGE:
				// A SET on column 8 is rejected as not writable; the message text is only read
				// from the configuration manager.
				AgentUtil.throwNotWritable(varIndex);
			// The type is checked here, but the entry's status setter refuses every value, so a
			// SET on column 15 always ends in an AgentException.
			case APGROUPLOGINPASSWDCONFIGSTATUS:
				if(!(var instanceof SnmpInt)) 
					AgentUtil.throwWrongType(varIndex);
				obj.setApGroupLoginPasswdConfigStatus((Integer)((SnmpInt)var).intValue());
				break;

			default:
				AgentUtil.throwNoSuchInstance(varIndex);
	   }
	 }

}
