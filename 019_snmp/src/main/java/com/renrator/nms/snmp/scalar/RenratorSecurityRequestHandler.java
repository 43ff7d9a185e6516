package com.renrator.nms.snmp.scalar;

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
 * Scalar handler for the mesh login group. Reads and writes go straight to the
 * RenratorSecurityInstrument held in the inherited instrument field.
 */
public  class RenratorSecurityRequestHandler extends RenratorScalarRequestHandler{
	/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
	public static final int MESHLOGINOPERATION=2 ;
	/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
	public static final int MESHLOGINIP=3 ;
	/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
	public static final int MESHLOGINUSERNAME=4 ;
	/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
	public static final int MESHLOGINUSERPASSWORD=5 ;
	/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
	public static final int MESHLOGINPRELOAD=6 ;
	/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
	public static final int MESHLOGININDEX=7 ;
	/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
	public static final int MESHLOGINERRORMESSAGE=8 ;
	/**
	 * Base OID of this scalar group. The subIds above are relative to it.
	 */
	private static final int[] renratorSecurityOidRep={1,3,6,1,4,1,22835,1,5 };
	RenratorSnmpAgent agentName=null;

	public static int[] getRenratorSecurityOidRep(){
		return renratorSecurityOidRep;
	}
	public int[]  getOidRep(){
		return getRenratorSecurityOidRep();
	}
	
	/**
	 * Exactly the seven subIds that the switch statements below handle. Adding a column means
	 * adding it here, in both hashes and in both switches.
	 */
	protected int[] getSubidList(){
		return new int[] {MESHLOGINOPERATION,MESHLOGINIP,MESHLOGINUSERNAME,MESHLOGINUSERPASSWORD,MESHLOGINPRELOAD,MESHLOGININDEX,MESHLOGINERRORMESSAGE, };
	}
	public RenratorSecurityRequestHandler(RenratorSnmpAgent theAgentName){
		agentName=theAgentName;
	}

	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	/**
	 * Built on first use. Keys are the constant names and values are their subIds, so a renamed
	 * constant must be renamed here as well.
	 */
	public Hashtable getObjectHash(){
		if(objectHash==null) {
			objectHash=new Hashtable();
			objectHash.put("MESHLOGINOPERATION",new Integer(MESHLOGINOPERATION));
			objectHash.put("MESHLOGINIP",new Integer(MESHLOGINIP));
			objectHash.put("MESHLOGINUSERNAME",new Integer(MESHLOGINUSERNAME));
			objectHash.put("MESHLOGINUSERPASSWORD",new Integer(MESHLOGINUSERPASSWORD));
			objectHash.put("MESHLOGINPRELOAD",new Integer(MESHLOGINPRELOAD));
			objectHash.put("MESHLOGININDEX",new Integer(MESHLOGININDEX));
			objectHash.put("MESHLOGINERRORMESSAGE",new Integer(MESHLOGINERRORMESSAGE));
		}
		return objectHash;
	}

	// ASN.1 type tags: 2 INTEGER, 4 OCTET STRING, 64 IpAddress
	public Hashtable getObjectTypeHash(){
		// Each tag must agree with the SnmpVar built in getVarbind. For example, MESHLOGINIP is 64
		// and getVarbind returns an SnmpIpAddress.
		if(objectTypeHash==null) {
			objectTypeHash=new Hashtable();
			objectTypeHash.put("MESHLOGINOPERATION",new Integer(2));
			objectTypeHash.put("MESHLOGINIP",new Integer(64));
			objectTypeHash.put("MESHLOGINUSERNAME",new Integer(4));
			objectTypeHash.put("MESHLOGINUSERPASSWORD",new Integer(4));
			objectTypeHash.put("MESHLOGINPRELOAD",new Integer(2));
			objectTypeHash.put("MESHLOGININDEX",new Integer(2));
			objectTypeHash.put("MESHLOGINERRORMESSAGE",new Integer(4));
		}
		return objectTypeHash;
	}


	/**
	 * isSetRequest is true when the value is fetched while a set is being processed. Only the
	 * password read depends on it.
	 */
	public SnmpVar  getVarbind(int subId,boolean isSetRequest,int errorIndex)
	throws AgentException,AgentSnmpException{
		// The cast fails with a ClassCastException if instrument is any other type.
		RenratorSecurityInstrument meshLogin = (RenratorSecurityInstrument)instrument;
		SnmpVar result=null;
		switch(subId){

			case MESHLOGINOPERATION:
				result=new SnmpInt(meshLogin.getMeshLoginOperation());
				return result;

			case MESHLOGINIP:
				result=new SnmpIpAddress(meshLogin.getMeshLoginIp());
				return result;

			case MESHLOGINUSERNAME:
				result=new SnmpString(meshLogin.getMeshLoginUserName());
				return result;

			case MESHLOGINUSERPASSWORD:
				// The stored password is only put in the varbind while a set is being handled. A
				// plain get always answers with an empty string, so a read never returns the
				// password.
				if(isSetRequest)
					result=new SnmpString(meshLogin.getMeshLoginUserPassword());
				else
					result=new SnmpString("");
				return result;

			case MESHLOGINPRELOAD:
				result=new SnmpInt(meshLogin.getMeshLoginPreload());
				return result;

			case MESHLOGININDEX:
				result=new SnmpInt(meshLogin.getMeshLoginIndex());
				return result;

			case MESHLOGINERRORMESSAGE:
				result=new SnmpString(meshLogin.getMeshLoginErrorMessage());
				return result;

			// The compiler cannot see that throwNoSuchInstance throws, so a return statement is
			// still needed here.
			default:AgentUtil.throwNoSuchInstance(errorIndex);
			return result;
		}
	}

	public void  setVarbind(int subId,SnmpVar value,int errorIndex)
	throws AgentException,AgentSnmpException{
		RenratorSecurityInstrument meshLogin = (RenratorSecurityInstrument)instrument;
		switch(subId){

			case MESHLOGINOPERATION:
				// The type check must come before the cast, so that a mismatched value is reported
				// as a wrong-type error rather than a ClassCastException.
				if(!(value instanceof SnmpInt))AgentUtil.throwWrongType(errorIndex);
				meshLogin.setMeshLoginOperation(((SnmpInt) value).intValue());
				break;

			case MESHLOGINIP:
				if(!(value instanceof SnmpIpAddress))AgentUtil.throwWrongType(errorIndex);
				// An IpAddress varbind is passed on as the String that getVarObject returns.
				meshLogin.setMeshLoginIp((String) value.getVarObject());
				break;

			case MESHLOGINUSERNAME:
				if(!(value instanceof SnmpString))AgentUtil.throwWrongType(errorIndex);
				meshLogin.setMeshLoginUserName((String) value.getVarObject());
				break;

			case MESHLOGINUSERPASSWORD:
				if(!(value instanceof SnmpString))AgentUtil.throwWrongType(errorIndex);
				meshLogin.setMeshLoginUserPassword((String) value.getVarObject());
				break;

			case MESHLOGINPRELOAD:
				if(!(value instanceof SnmpInt))AgentUtil.throwWrongType(errorIndex);
				meshLogin.setMeshLoginPreload(((SnmpInt) value).intValue());
				break;

			case MESHLOGININDEX:
				if(!(value instanceof SnmpInt))AgentUtil.throwWrongType(errorIndex);
				meshLogin.setMeshLoginIndex(((SnmpInt) value).intValue());
				break;

			// The error message is read-only, so any set on it is answered as not writable.
			case MESHLOGINERRORMESSAGE:
				AgentUtil.throwNotWritable(errorIndex);
			default:AgentUtil.throwNoSuchInstance(errorIndex);
		}
	}
}
