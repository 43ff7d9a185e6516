/*
 * Holds one event passed through the CPE code: a type code from the constants below, an optional
 * sub-type, up to two payload values, a CpeResult response, and the source device's address and
 * serial identifiers. It also carries transaction, event and session ids and a time. Objects are
 * filled through setters or the three-argument constructor. The is* predicates each compare the
 * type with a single constant, and toString turns the type into a name through typeStrings.
 * getClone gives a shallow copy, so the copy shares value, secondValue and response with the
 * original.
 */
package com.renrator.nms.cpe.util;

import java.io.Serializable;

public class CpeFaultOrConfigChange implements Serializable, Cloneable{
	/**
	 * The source address is kept as an int, not as text.
	 */
	private int srcIpAddr = 0;
	private int srcSerialNo = 0;
	private String srcSerialStr = "";
	private int parentNodeIp = 0;
	private  Object value;
	private  Object secondValue;
	private CpeResult response;
	/**
	 * Has no initializer, so an object that is never given a type reports 0, CPE_GET_RESPONSE.
	 */
	private  int type;
	private  int subType = 0;
	private  int transactionId;
	private int eventId = 0;
	/**
	 * -1 marks that no requesting session has been recorded.
	 */
	private long requestorSessionId = -1;
	private long time = 0;
	private boolean configResponseBroadcast = false;
	
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
	public Object getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(Object secondValue) {
		this.secondValue = secondValue;
	}
	public CpeResult getResponse() {
		return response;
	}

	public void setResponse(CpeResult response) {
		this.response = response;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSrcSerialNo() {
		return srcSerialNo;
	}

	/**
	 * The argument is stored as the serial number, whatever its name.
	 */
	public void setSrcSerialNo(int ipAddr) {
		this.srcSerialNo = ipAddr;
	}


	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}
	public int getTransactionId(){
		return transactionId;
	}
	
	public void setTransactionId(int transactionId){
		this.transactionId = transactionId;
	}
	
	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	
	public long getRequestorSessionId() {
		return requestorSessionId;
	}

	public void setRequestorSessionId(long requestorSessionId) {
		this.requestorSessionId = requestorSessionId;
	}

	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
	
	public boolean isConfigResponseBroadcast() {
		return configResponseBroadcast;
	}

	public void setConfigResponseBroadcast(boolean configResponseBroadcast) {
		this.configResponseBroadcast = configResponseBroadcast;
	}
	
	/**
	 * Keep-alive is checked first because its code, 18479, lies far beyond the end of typeStrings.
	 * Every other type is looked up by position; for example, type 5 prints as
	 * CPE_ERROR_ENCOUNTERED. Only the response's return status is shown.
	 */
	public String toString(){
		if(isKeepAlive()){
			return "Keep Alive Event";
		}else{			
			return "[eventId=" + eventId + " Type =" + CpeFaultOrConfigChange.typeStrings[type]
		                      + " sub-type=" + subType
		                      + " value=" + value
		                      + " secondValue=" + secondValue
		                      + " response=" + ((response==null) ? "null" : response.getReturnStatus())
		                      + " transId = " +  transactionId
		                      + "]";
		}
	}

	/**
	 * Codes 0 to 40 run without gaps because each one is also an index into typeStrings.
	 */
	public static final int CPE_GET_RESPONSE = 0;
	public static final int CPE_CONFIG_CHANGE_RESPONSE = 1;
	public static final int SET_CONFIG_SUB_TYPE = 2;	
	public static final int NODE_CONFIG_COMMIT_RESPONSE = 3;
	public static final int CPE_NODE_CONFIG_READY = 4;
	public static final int CPE_ERROR_ENCOUNTERED = 5;
	public static final int GET_CPE_NODE_CONFIG_READY = 6;	
	public static final int UPGRADE_SUB_TYPE = 7;
	public static final int COMM_CPE_NODE_DOWN = 8;
	public static final int NMS_STATUS_MESSAGE = 9;
	public static final int CPE_LOGIN_RESPONSE = 10;
	public static final int CPE_CAPI_COMMAND = 11;
	public static final int NMS_ERROR_ENCOUNTERED = 12;
	public static final int CPERM_SHUTDOWN = 13;
	
	/**
	 * <p>Use to map the APRM command.</p>
	 */
	public static final int APRM_COMMAND = 14;	
	public static final int AP_CPE_LIST = 15;
	public static final int AP_CPE_ASSOCIATED = 16;
	public static final int AP_CPE_DISASSOCIATED = 17;
	public static final int CPE_END_STATS = 18;
	public static final int STANDALONE_CPE_AUTO_DELETE = 19;
	public static final int CPERM_COMMAND = 20;
	public static final int CPE_INFO_ERROR = 21;
	public static final int CPE_LOAD = 22;
	public static final int CPE_IP_CHANGE = 23;
	public static final int CPE_DELETE = 24;
	public static final int CPE_DOWN = 25;
	public static final int CPE_LOGOUT = 26;
	public static final int CPE_MANAGED = 27;
	public static final int CPE_UNMANAGED = 28;
	public static final int AP_CPE_BASIC_CONFIG_READY = 29;
	public static final int AP_DOWN_CPE_LIST = 30;
	public static final int BASIC_CPE_INF0_CHANGE = 31;
	public static final int CPE_INF0_CHANGE = 32;
	public static final int CPE_LOGIN_INFO_CHANGE = 33;
	public static final int CPE_POLICY_MGR_UPDATE = 34;
	public static final int CPE_INFO_UPDATE = 35;
	public static final int CPE_UPTIME_REFRESHED = 36; 
	public static final int CPE_SYS_CONFLICT =  37;
	public static final int CPE_SYS_CONFLICT_RESOLVED =  38;
	public static final int CPE_NODE_DELETE =  39;
	
	public static final int CPE_IP_ADDR_CHANGE = 40;
	
	/**
	 * <p>Represents a keep-alive event.</p>
	 */
	public static final int CPERM_KEEP_ALIVE = 18479;
	
	
	/**
	 * Holds 41 names, where position n names constant n. A new code must be added here in the same
	 * order, or toString will show the wrong name for it.
	 */
	public static final String [] typeStrings = { "CPE_GET_RESPONSE", "CPE_CONFIG_CHANGE_RESPONSE", "SET_CONFIG_SUB_TYPE",
									"NODE_CONFIG_COMMIT_RESPONSE", "CPE_NODE_CONFIG_READY", "CPE_ERROR_ENCOUNTERED", "GET_CPE_NODE_CONFIG_READY",
									"UPGRADE_SUB_TYPE", "COMM_CPE_NODE_DOWN", "NMS_STATUS_MESSAGE", "CPE_LOGIN_RESPONSE", 
									"CPE_CAPI_COMMAND", "NMS_ERROR_ENCOUNTERED", "CPERM_SHUTDOWN", "APRM_COMMAND", "AP_CPE_LIST",
									"AP_CPE_ASSOCIATED", "AP_CPE_DISASSOCIATED", "CPE_END_STATS", "STANDALONE_CPE_AUTO_DELETE" ,"CPERM_COMMAND",
									"CPE_INFO_ERROR", "CPE_LOAD", "CPE_IP_CHANGE", "CPE_DELETE", "CPE_DOWN", "CPE_LOGOUT", "CPE_MANAGED",
									"CPE_UNMANAGED", "AP_CPE_BASIC_CONFIG_READY", "AP_DOWN_CPE_LIST", "BASIC_CPE_INF0_CHANGE", 
									"CPE_INF0_CHANGE", "CPE_LOGIN_INFO_CHANGE", "CPE_POLICY_MGR_UPDATE", "CPE_INFO_UPDATE", "CPE_UPTIME_REFRESHED",
									"CPE_SYS_CONFLICT", "CPE_SYS_CONFLICT_RESOLVED", "CPE_NODE_DELETE", "CPE_IP_ADDR_CHANGE"};

	/**
	 * Leaves type at 0 and value, secondValue and response null until the setters are called.
	 */
	public CpeFaultOrConfigChange() {
		super();
	}

	/**
	 * Sets only the payload, response and type; sub-type, ids and source fields keep their
	 * defaults.
	 */
	public CpeFaultOrConfigChange(Object value, CpeResult response, int eventType) {
		super();
		setValue(value);
		setResponse(response);
		setType(eventType);
	}
	
	/**
	 * Object.clone copies the primitive fields and copies only the references for the objects, so
	 * a change made through the clone's value or response is seen by the original. If cloning
	 * throws, the error is logged and null is returned, so callers must allow for null.
	 */
	public CpeFaultOrConfigChange getClone(){
		CpeFaultOrConfigChange obj = null;
		try {
			obj = (CpeFaultOrConfigChange)this.clone();
		}catch (Exception e) {
			CpeLogManager.error(e);
		}
		return obj;
	}

	public int getParentNodeIp() {
		return parentNodeIp;
	}

	public void setParentNodeIp(int parentNodeIp) {
		this.parentNodeIp = parentNodeIp;
	}

	public String getSrcSerialStr() {
		return srcSerialStr;
	}

	public void setSrcSerialStr(String serialStr) {
		this.srcSerialStr = serialStr;
	}

	public int getSrcIpAddr() {
		return srcIpAddr;
	}

	public void setSrcIpAddr(int srcIpAddr) {
		this.srcIpAddr = srcIpAddr;
	}
	
	/**
	 * Each of these predicates tests the type against one constant and ignores the sub-type.
	 */
	public boolean isAprmCommand() { 
		return (type == APRM_COMMAND); 
	}
	
	public boolean isCpermCommand() { 
		return (type == CPERM_COMMAND); 
	}
	
	public boolean isCpeCapiCommand() { 
		return (type == CPE_CAPI_COMMAND); 
	}
	
	public boolean isCpeError() { 
		return (type == CPE_ERROR_ENCOUNTERED); 
	}
	
	public boolean isCpeNmsStatusMessage(){
		return (type == NMS_STATUS_MESSAGE);
	}
	
	public boolean isCpeNodeResponse(){
		
		return (type == CPE_NODE_CONFIG_READY);
	}
	
	public boolean isCpeNodeGetResponse(){
		return (type == GET_CPE_NODE_CONFIG_READY);
	}
	
	public boolean isConfigResponse(){
		return (type == CPE_CONFIG_CHANGE_RESPONSE);
	}
	
	public boolean isNmsError(){
		return (type == NMS_ERROR_ENCOUNTERED);
	}
	
	public boolean isCommitResponse(){
		return (type == NODE_CONFIG_COMMIT_RESPONSE);
	}
	
	/**
	 * Keep-alive events carry no meaningful payload here; toString prints only a fixed label for
	 * them.
	 */
	public boolean isKeepAlive(){
		return type == CPERM_KEEP_ALIVE;
	}
}
