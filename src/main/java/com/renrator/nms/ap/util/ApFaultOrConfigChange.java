/*
 * Carries one AP event, reply or fault as a bean that can be serialized and cloned. The int type
 * selects which of the type codes below the event is, and each is... predicate tests it against
 * one code. subType refines GET/SET requests with a second, separately numbered code set. value
 * and secondValue hold untyped payloads whose meaning depends on type. toString maps type to a
 * name through typeStrings, and getFaultDescription turns the four alarm codes from getAlarmFaults
 * into a readable sentence using the source serial, IP and time stamp.
 */
package com.renrator.nms.ap.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

//This class encapsulates config change, faults and fault clear messages.
public class ApFaultOrConfigChange implements Serializable, Cloneable
{

	private Object value; //Generic purpose Object.
	private Object secondValue; //Second Generic purpose Object.
	private ApResult response;//configChange success or failure result...
	private int type; //type can be ap-Error, config-Change-Response
	/**
	 * Read by getFaultDescription, which turns it into text through
	 * RenratorIpAddress.getIpAddressString.
	 */
	private int srcIpAddr=0; //WLAN IP address.
	private int srcSerialNo=0; //source of the AP which has given Get/Set/Response/Commit 
	private String srcSerialStr =""; //serial of the AP which has given Get/Set/Response/Commit 
	private int parentNodeIp=0; //Valid in GET/SET only for child AP requests..
	private int subType=0; //currently used only in GET/SET.. TODO: make this subType element part of request... 
	/**
	 * Copied by getClone and printed as transId in toString; it stays 0 until setTransactionId is
	 * called.
	 */
	private int transactionId; 
	private int eventId=0; //use this field to pass additional information.
	private long requestorSessionId=-1; //session of the requestor, -1 if none
	/**
	 * getFaultDescription passes this to new Date(long), so it is read as milliseconds since the
	 * epoch; the default 0 prints as the epoch instant.
	 */
	private long time=0; //used for time stamp supported on client side....
	private boolean configResponseBroadcast=false;//the Set response event is to be broadcast
	private int meshId=0; //TODO: remove in mhp code...
	private boolean processed=false; //TODO: to be implemented properly/use in runnables in error handling...

	/**
	 * Event type codes stored in type; each value is also the index of its name in typeStrings, so
	 * a new code must add its name at the same position.
	 */
	public final static int AP_GET_RESPONSE = 0;
	public final static int AP_CONFIG_CHANGE_RESPONSE = 1;
	public final static int SET_CONFIG_SUB_TYPE = 2;
	public final static int NODE_CONFIG_COMMIT_RESPONSE = 3;
	public final static int GET_NODE_CONFIG_READY = 4;
	public final static int AP_ERROR_ENCOUNTERED = 5;
	public final static int GET_AP_NODE_CONFIG_READY = 6;
	public final static int FT_AP_NODE_UP = 7;
	public final static int FT_AP_NODE_DOWN = 8;
	public final static int NMS_STATUS_MESSAGE = 9;
	public final static int UPGRADE_SUB_TYPE = 10;
	public final static int AP_NODE_FAULTS = 11;
	public final static int HEAD_NODE_DOWN = 12;
	/**
	 * There is no code 13, yet typeStrings keeps FT_AP_REFRESH at index 13 so the later names stay
	 * aligned with their codes.
	 */
	public final static int DELETE_DOWN_NODES = 14;
	public final static int AP_STATS = 15;
	public final static int AP_UPTIME_REFRESHED = 16;
	public final static int NMS_ERROR_ENCOUNTERED = 17;
	public final static int APRM_COMMAND = 18;
	public final static int APCL_CAPI_COMMAND=19;
	public final static int NMAP_NOTIFY = 20;
	public final static int MRM_COMMAND = 21;
	public final static int COMM_AP_NODE_DOWN = 22;
	public final static int FT_AP_CPE_ASSOCIATED = 23;
	public final static int FT_AP_CPE_DISASSOCIATED = 24;
	public final static int FT_AP_CPE_BASIC_CONFIG_READY = 25;
	public final static int CLI_COMMAND_RESPONSE = 26;
	public final static int AP_POLICY_ALARM = 27;
	public final static int AP_AUTO_CHANNEL_SETTING = 28;
	public final static int AP_TPC_OPER_TX_POWER_CHANGED = 29;
	public final static int LICENSE_EXPIRED = 30;
	public final static int AP_STATION_ASSOCIATION=31;
	public final static int AP_STATION_DISASSOCIATION=32;

	/**
	 * Code 33 is unused; typeStrings holds an empty string at index 33 so that NTMGR_AP_COMMAND
	 * stays at index 34.
	 */
	public final static int NTMGR_AP_COMMAND = 34; //for NMGR
	public final static int FT_AP_NODE_STATE_CHANGE= 35; //for NMGR
	public final static int NTMGR_SERVER_DOWN = 36;
	public final static int NTMGR_FT_AP_UPTIME = 37;
	public final static int FT_AP_NODE_UNMANAGED = 38;
	public final static int FT_AP_NODE_BLOCKED = 39;
	public final static int FT_AP_NODE_MANAGED = 40;
	public final static int NTMGR_SERVER_UP = 41;
	public final static int GET_FILE_DATA_READY = 42;
	public final static int AP_CHANNEL_USAGE_RESPONSE = 43;
	public final static int CAPTIVE_USR_EXPIRY_STATUS_CHG = 44;
	public final static int CAPTIVE_URL_CUSTOMIZED_FILE_SIZE_STATUS_CHG = 45;


	
	//subtypes of Get/Set Configruations

	public final static int SET_MESH_NODE=4;
	
	/**
	 * Sub-type codes are compared against subType, not type, so their values may repeat type codes
	 * without clashing (RECOVER_AP and FT_AP_NODE_DOWN are both 8); they have no entries in
	 * typeStrings.
	 */
	public final static int REMOVE_FROM_AP_GROUP = 5;
	public final static int REMOVE_FROM_VAP_GROUP = 6;
	public final static int AP_IP_CONFLICT = 7;
	public final static int RECOVER_AP = 8;
	public final static int LOAD_FT_AP=9;
	public final static int FORCE_WAKEUP_AP_RETRY=10;
	public final static int FORCE_RESET_AP=11;
	public final static int STANDALONE_AP_AUTO_DELETE=12;
	public final static int STANDALONE_AP_LOAD=13;
	public final static int STANDALONE_AP_DELETE=14;
	public final static int STANDALONE_AP_DOWN=15;
	public final static int STANDALONE_AP_IP_CHANGE=16;
	public final static int STANDALONE_AP_INFO_UPDATE=17;
	public final static int INTEGRATED_AP_DOWN=18;
	public final static int INTEGRATED_AP_UP=19;
	public final static int STANDALONE_AP_UP=20;
	public final static int IPERF_TCP_TYPE=21;
	public final static int IPERF_UDP_TYPE=22;
	public final static int PING_SUB_TYPE=23;
	public final static int IPERF_SIMUL_TCP_TYPE=24;
	public final static int IPERF_SIMUL_UDP_TYPE=25;
	public final static int USER_STANDALONE_AP_LOGOUT=26;
	public final static int CAPTIVE_USR_AUTH_TYPE=27;
	public final static int GET_AP_NODE_URL_CONFIG_READY = 28;

	/**
	 * These small codes reuse values that are already taken (RESET_AP and AP_DELETED are both 1),
	 * so the field and context they are compared in decide their meaning.
	 */
	public final static int RESET_AP=1;

	public final static int AP_DELETED=1;
	public final static int FACTORY_RESET=2;
	public final static int AP_LOGIN_RESPONSE=3;

	/**
	 * This value lies far past the end of typeStrings, which is why toString returns for a
	 * keep-alive before it indexes the array.
	 */
	public final static int APRM_KEEP_ALIVE=18479;
	public final static int AP_NODES_LIST = 1;
	
	
	//Names of the event types, indexed by type value...
	public static final String[] typeStrings = new String[]{"AP_GET_RESPONSE" , "AP_CONFIG_CHANGE_RESPONSE" ,  "SET_CONFIG_SUB_TYPE" , "NODE_CONFIG_COMMIT_RESPONSE" ,
		"GET_NODE_CONFIG_READY",  "AP_ERROR_ENCOUNTERED" , "GET_AP_NODE_CONFIG_READY" ,  "FT_AP_NODE_UP" ,  "FT_AP_NODE_DOWN" , "NMS_STATUS_MESSAGE" ,
		"UPGRADE_SUB_TYPE" , "AP_NODE_FAULTS",  "HEAD_NODE_DOWN" ,
		"FT_AP_REFRESH", "DELETE_DOWN_NODES" ,  "AP_STATS" ,  "AP_UPTIME_REFRESHED" ,  "NMS_ERROR_ENCOUNTERED"  , "APRM_COMMAND" ,
		"APCL_CAPI_COMMAND",  "NMAP_NOTIFY" , "MRM_COMMAND" ,  "COMM_AP_NODE_DOWN" ,   "FT_AP_CPE_ASSOCIATED" , "FT_AP_CPE_DISASSOCIATED" , 
		"FT_AP_CPE_BASIC_CONFIG_READY" ,  "CLI_COMMAND_RESPONSE" ,  "AP_POLICY_ALARM" ,  "AP_AUTO_CHANNEL_SETTING", 
		"AP_TPC_OPER_TX_POWER_CHANGED" ,"LICENSE_EXPIRED","AP_STATION_ASSOCIATION","AP_STATION_DISASSOCIATION","","NTMGR_AP_COMMAND",
		"FT_AP_NODE_STATE_CHANGE", "NTMGR_SERVER_DOWN",  "NTMGR_FT_AP_UPTIME",
		"FT_AP_NODE_UNMANAGED", "FT_AP_NODE_BLOCKED", "FT_AP_NODE_MANAGED", "NTMGR_SERVER_UP","GET_FILE_DATA_READY","AP_CHANNEL_USAGE_RESPONSE",
		"CAPTIVE_USR_EXPIRY_STATUS_CHG","CAPTIVE_URL_CUSTOMIZED_FILE_SIZE_STATUS_CHG"
	};

	/**
	 * Computed once when the class loads and reused by every getAlarmFaults call.
	 */
	public static final String AP_NODE_DOWN_STR = NmsclGuiUtils.rebrandedString("HotPoint Down");
	public static final String AP_NODE_UP_STR = NmsclGuiUtils.rebrandedString("HotPoint Up");
	public static final String AP_STATION_ASSOCIATION_STR = NmsclGuiUtils.rebrandedString("Station Association");
	public static final String AP_STATION_DISASSOCIATION_STR = NmsclGuiUtils.rebrandedString("Station Disassociation");


	/**
	 * Stores the argument in srcSerialNo, not srcIpAddr; type stays 0, which is AP_GET_RESPONSE,
	 * until setType is called.
	 */
	public ApFaultOrConfigChange(int ipAddress)
	{
		srcSerialNo = ipAddress;
	}

	/**
	 * Like the one-argument form, puts the first argument in srcSerialNo, then fills the payload,
	 * result and type through their setters.
	 */
	public ApFaultOrConfigChange(int ipAddress, Object obj, ApResult response, int type)
	{
		this.srcSerialNo = ipAddress;
		this.setValue(obj);
		this.setResponse(response);
		this.setType(type);
	}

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

	/**
	 * Each is... predicate in this class compares type with exactly one code, so a type that
	 * matches none of those codes makes every predicate false.
	 */
	public boolean isApUptimeEvent()
	{
		if( this.type == ApFaultOrConfigChange.AP_UPTIME_REFRESHED)
		{
			return true;
		}

		return false;
	}

	public boolean isApError()
	{
		if( this.type == ApFaultOrConfigChange.AP_ERROR_ENCOUNTERED)
		{
			return true;
		}

		return false;
	}
	public boolean isApNodeGetResponse()
	{
		if( this.type == ApFaultOrConfigChange.GET_AP_NODE_CONFIG_READY)
		{
			return true;
		}

		return false;
	}
	public boolean isApNodeUp()
	{
		if( this.type == ApFaultOrConfigChange.FT_AP_NODE_UP)
		{
			return true;
		}

		return false;
	}
	public boolean isApNodeDown()
	{
		if( this.type == ApFaultOrConfigChange.FT_AP_NODE_DOWN)
		{
			return true;
		}

		return false;
	}
	
	public boolean isAprmCommand()
	{
		return (this.type == ApFaultOrConfigChange.APRM_COMMAND ? true:false);
	}

	public boolean isMrmCommand()
	{
		return (this.type == ApFaultOrConfigChange.MRM_COMMAND? true:false);
	}
	public boolean isApclCapiCommand(){
		return (this.type==ApFaultOrConfigChange.APCL_CAPI_COMMAND?true:false);
	}

	public boolean isApChannelUsageResponse()
	{
	   return (this.type==ApFaultOrConfigChange.AP_CHANNEL_USAGE_RESPONSE?true:false);
	}
	
	public boolean isCaptiveUserExpiryStatusChg()
	{
	   return (this.type==ApFaultOrConfigChange.CAPTIVE_USR_EXPIRY_STATUS_CHG?true:false);
	}
	
	public boolean isUrlCustomizedFileSizeStatusChg()
	{
	   return (this.type==ApFaultOrConfigChange.CAPTIVE_URL_CUSTOMIZED_FILE_SIZE_STATUS_CHG?true:false);
	}

	public ApResult getResponse() {
		return response;
	}

	public void setResponse(ApResult response) {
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

	public void setSrcSerialNo(int sourceIp) {
		this.srcSerialNo = sourceIp;
	}

	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	public int getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(int configCommandId) {
		this.transactionId = configCommandId;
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
	 * @return the meshId
	 */
	public int getMeshId() {
		return meshId;
	}

	/**
	 * @param meshId the meshId to set
	 */
	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	public boolean isConfigResponse()
	{
		if( this.type == ApFaultOrConfigChange.AP_CONFIG_CHANGE_RESPONSE) {
			return true;
		}
		return false;
	}
	public boolean isNmsError(){
		if (this.type ==ApFaultOrConfigChange.NMS_ERROR_ENCOUNTERED)
		   return true;
		return false;
	}
	public boolean isCommitResponse()
	{
		if( this.type == ApFaultOrConfigChange.NODE_CONFIG_COMMIT_RESPONSE)
		{
			return true;
		}
		return false;
	}

	public boolean isNmsStatus()
	{
		return ((this.type == ApFaultOrConfigChange.NMS_STATUS_MESSAGE) ? true : false);
	}
	
	public boolean isApFaults()
	{
		if( this.type == ApFaultOrConfigChange.AP_NODE_FAULTS)
		{
			return true;
		}
		return false;
	}

	/**
	 * Compares against APRM_KEEP_ALIVE, the one code too large to index typeStrings.
	 */
	public boolean isKeepAlive()
	{
		if( this.type == ApFaultOrConfigChange.APRM_KEEP_ALIVE)
		{
			return true;
		}
		return false;
	}
	
	public boolean isNtMgrCommand()
	{
		if( this.type == ApFaultOrConfigChange.NTMGR_AP_COMMAND)
		{
			return true;
		}
		return false;
	}



	/**
	 * Builds a one-line summary. Apart from keep-alive events, type must lie between 0 and
	 * typeStrings.length - 1, or the array lookup throws ArrayIndexOutOfBoundsException.
	 */
	public String toString()
	{
		if(isKeepAlive()) {
			return "Keep Alive Event";
		}

		// A value that is itself an event is reported on standard output and in the log, and is
		// then still printed below through its own toString.
		if( this.value instanceof ApFaultOrConfigChange){
			System.out.println("ApFaultOrConfigChange as value been called!!!!!!!!!!!!!!!!!!!!!!");
			NmsLogManager.getLogger().info("ApFaultOrConfigChange as value been called!!!!!!!!!!!!!!!!!!!!!!");
		}

		// For example, type 8 with other fields at their defaults gives "[eventId=0 Type
		// =FT_AP_NODE_DOWN sub-type=0 value=null secondValue=null meshId=0 response=null transId =
		// 0]"; only the result's return status is shown, not the whole ApResult.
		return "[eventId="+eventId+" Type ="+typeStrings[type]+" sub-type="+subType+" value="+this.value+" secondValue="+ this.secondValue+" meshId="+this.meshId +" response="+(this.response==null?null:this.response.getReturnStatus())+" transId = "+this.transactionId +"]";
	}

	/**
	 * Returns a shallow clone of this event, or null if cloning fails.
	 */
	public ApFaultOrConfigChange getClone(){
		// Stays null if clone throws, so callers must check the result for null.
		ApFaultOrConfigChange apclInfo = null;
		try{
			// Object.clone copies the fields one by one, so value, secondValue, response and
			// srcSerialStr are shared with the original, and changes made inside those objects
			// show up in both copies.
			apclInfo = (ApFaultOrConfigChange)this.clone();
		}catch(Exception e){
			ApLogManager.error(e);
		}
		return apclInfo;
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

	public void setSrcSerialStr(String srcSerialStr) {
		this.srcSerialStr = srcSerialStr;
	}

	public int getSrcIpAddr() {
		return srcIpAddr;
	}

	public void setSrcIpAddr(int srcIpAddr) {
		this.srcIpAddr = srcIpAddr;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	/**
	 * Builds a readable alarm sentence for faultId, which is looked up on its own and need not
	 * equal this event's type.
	 */
	public String getFaultDescription(int faultId) {
		String serial = "";
		String faultIP = "";
		String serverType = "";
		// If a step throws, the strings after it keep their empty defaults, so the sentence below
		// is still built, with blanks in those places.
		try {
			serial = this.getSrcSerialStr();
			faultIP = RenratorIpAddress.getIpAddressString(this.getSrcIpAddr());
			// Only the NTMGR_AP_COMMAND type gets the Monitoring Server wording; every other type
			// says HotView Server.
			serverType = (isNtMgrCommand()?"reported by Monitoring Server":"reported by HotView Server");
		}catch(Exception ex) {
			Debug.error(ex);
		}

		// A fresh map is built on each call; any faultId other than the four alarm codes gives
		// null here.
		String desc =  getAlarmFaults().get(faultId);
		if(desc!=null) {
			// For faultId 8 the result is AP_NODE_DOWN_STR followed by " encountered for ", the
			// serial, the IP in parentheses, " reported by HotView Server at " and the date built
			// from time.
			desc = desc +" encountered for "+serial +" ("+faultIP+") "+serverType+" at "+new Date(this.getTime()).toString();
			return desc;
		}  else {
			// Unknown fault ids fall back to toString, which carries the same type-range
			// requirement.
			return this.toString();
		}		
	}
	
	/**
	 * Returns a new map on every call, so a caller that changes it does not affect later calls; it
	 * maps codes 8, 7, 31 and 32 (down, up, association, disassociation) to their display strings.
	 */
	public static HashMap<Integer, String> getAlarmFaults() {
		HashMap<Integer, String> alarms = new HashMap<Integer, String>();
		alarms.put(ApFaultOrConfigChange.FT_AP_NODE_DOWN, AP_NODE_DOWN_STR);
		alarms.put(ApFaultOrConfigChange.FT_AP_NODE_UP, AP_NODE_UP_STR);
		alarms.put(ApFaultOrConfigChange.AP_STATION_ASSOCIATION, AP_STATION_ASSOCIATION_STR);
		alarms.put(ApFaultOrConfigChange.AP_STATION_DISASSOCIATION, AP_STATION_DISASSOCIATION_STR);
		return alarms;
	}
}
