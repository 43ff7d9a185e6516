/*
 * Carries one event or response between the AP layer and whatever consumes it. It holds a numeric
 * type from the type constants and an optional sub-type from its own range of numbers. It also
 * holds up to two payload objects, an ApResult, and routing data such as source serial, IP, mesh
 * id, session id and transaction id. Consumers test the kind with the isX predicates, each
 * comparing type against one constant. toString makes a log line by mapping type to a name through
 * typeStrings, and getFaultDescription builds readable alarm text for the four types in
 * getAlarmFaults. getClone returns a shallow copy, so the payloads and the result object stay
 * shared with the original.
 */
package com.renrator.nms.ap.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Cloneable is what lets Object.clone in getClone copy the fields instead of throwing
 * CloneNotSupportedException.
 */
public class ApFaultOrConfigChange implements Serializable, Cloneable {
	/**
	 * IP address packed into an int; getFaultDescription turns it into text with
	 * RenratorIpAddress.getIpAddressString.
	 */
	private int srcIpAddr = 0;
	private int srcSerialNo = 0;
	/**
	 * Starts empty so a fault text built before it is set shows no serial rather than the word
	 * null.
	 */
	private String srcSerialStr = "";
	private int parentNodeIp = 0;	
    /**
     * Main payload; its class depends on type, and toString prints it through its own toString.
     */
    private Object value;
	private Object secondValue;
	/**
	 * Holds the sub-type constants declared further down, whose numbers overlap the type
	 * constants: 5 means AP_ERROR_ENCOUNTERED in type but REMOVE_FROM_AP_GROUP here.
	 */
	private int subType = 0;
	private int transactionId;

	private int eventId = 0;
	/**
	 * Stays -1 until a requester session is assigned through the setter.
	 */
	private long requestorSessionId = -1;
	/**
	 * Read as milliseconds since the epoch when getFaultDescription wraps it in a Date.
	 */
	private long time = 0;

	private ApResult response;
	/**
	 * Defaults to 0, which equals AP_GET_RESPONSE, when the one-argument constructor is used.
	 */
	private int type;

	private boolean configResponseBroadcast = false;

	private int meshId = 0;
	
	/**
	 * Only stored and returned here; setting or reading it is left to callers.
	 */
	private boolean processed = false;

	/**
	 * Values for the type field; toString prints value n as typeStrings entry n, so 8 shows as
	 * FT_AP_NODE_DOWN.
	 */
	public static final int AP_GET_RESPONSE = 0;
	public static final int AP_CONFIG_CHANGE_RESPONSE = 1;
	public static final int SET_CONFIG_SUB_TYPE = 2;
	public static final int SET_MESH_NODE = 4;
	public static final int NODE_CONFIG_COMMIT_RESPONSE = 3;
	public static final int GET_NODE_CONFIG_READY = 4;
	public static final int AP_ERROR_ENCOUNTERED = 5;
	public static final int GET_AP_NODE_CONFIG_READY = 6;
	public static final int FT_AP_NODE_UP = 7;
	public static final int FT_AP_NODE_DOWN = 8;
	public static final int NMS_STATUS_MESSAGE = 9;
	public static final int UPGRADE_SUB_TYPE = 10;
	public static final int AP_NODE_FAULTS = 11;
	public static final int HEAD_NODE_DOWN = 12;
	public static final int DELETE_DOWN_NODES = 14;
	public static final int AP_STATS = 15;
	public static final int AP_UPTIME_REFRESHED = 16;
	public static final int NMS_ERROR_ENCOUNTERED = 17;
	public static final int APRM_COMMAND = 18;
	public static final int APCL_CAPI_COMMAND = 19;
	public static final int NMAP_NOTIFY = 20;
	public static final int MRM_COMMAND = 21;
	public static final int COMM_AP_NODE_DOWN = 22;
	public static final int FT_AP_CPE_ASSOCIATED = 23;
	public static final int FT_AP_CPE_DISASSOCIATED = 24;
	public static final int FT_AP_CPE_BASIC_CONFIG_READY = 25;
	public static final int CLI_COMMAND_RESPONSE = 26;
	public static final int AP_POLICY_ALARM = 27;
	public static final int AP_AUTO_CHANNEL_SETTING = 28;
	public static final int AP_TPC_OPER_TX_POWER_CHANGED = 29;
	public static final int LICENSE_EXPIRED = 30;
	public static final int AP_STATION_ASSOCIATION = 31;
	public static final int AP_STATION_DISASSOCIATION = 32;
	public static final int NTMGR_AP_COMMAND = 34;
	public static final int FT_AP_NODE_STATE_CHANGE = 35;
	public static final int NTMGR_SERVER_DOWN = 36;
	public static final int NTMGR_FT_AP_UPTIME = 37;
	public static final int FT_AP_NODE_UNMANAGED = 38;
	public static final int FT_AP_NODE_BLOCKED = 39;
	public static final int FT_AP_NODE_MANAGED = 40;
	public static final int NTMGR_SERVER_UP = 41;
	public static final int GET_FILE_DATA_READY = 42;
	public static final int AP_CHANNEL_USAGE_RESPONSE = 43; 
	public static final int CAPTIVE_USR_EXPIRY_STATUS_CHG = 44;
	public static final int CAPTIVE_URL_CUSTOMIZED_FILE_SIZE_STATUS_CHG = 45;
	/**
	 * 46 lies past the last index of typeStrings, which has 46 entries numbered 0 to 45, so
	 * toString prints this type as the number 46.
	 */
	public static final int FT_AP_NODE_REMOVED = 46;

	/**
	 * Sub-type values for the subType field; they restart from low numbers, so they only mean
	 * something when read from subType.
	 */
	public static final int REMOVE_FROM_AP_GROUP = 5;
	public static final int REMOVE_FROM_VAP_GROUP = 6;
	
	public static final int AP_IP_CONFLICT = 7;
	public static final int RECOVER_AP = 8;

	public static final int LOAD_FT_AP = 9;
	public static final int FORCE_WAKEUP_AP_RETRY = 10;
	public static final int FORCE_RESET_AP = 11;
	
	public static final int STANDALONE_AP_AUTO_DELETE = 12;
	public static final int STANDALONE_AP_LOAD = 13;
	public static final int STANDALONE_AP_DELETE = 14;
	public static final int STANDALONE_AP_DOWN = 15;
	public static final int STANDALONE_AP_IP_CHANGE = 16;
	public static final int STANDALONE_AP_INFO_UPDATE = 17;
	public static final int INTEGRATED_AP_DOWN = 18;
	public static final int INTEGRATED_AP_UP = 19;
	public static final int STANDALONE_AP_UP = 20;
	public static final int IPERF_TCP_TYPE = 21;
	public static final int IPERF_UDP_TYPE = 22;
	public static final int PING_SUB_TYPE = 23;
	public static final int IPERF_SIMUL_TCP_TYPE = 24;
	public static final int IPERF_SIMUL_UDP_TYPE = 25;
	
	public static final int USER_STANDALONE_AP_LOGOUT = 26;
	public static final int CAPTIVE_USR_AUTH_TYPE = 27;
	public static final int GET_AP_NODE_URL_CONFIG_READY = 28;


	public static final int RESET_AP = 1;

	public static final int AP_DELETED = 1;
	public static final int FACTORY_RESET = 2;
	public static final int AP_LOGIN_RESPONSE = 3;
	/**
	 * Compared against type by isKeepAlive; it is far beyond typeStrings, and toString returns
	 * fixed text for it before any lookup.
	 */
	public static final int APRM_KEEP_ALIVE = 18479;

	public static final int AP_NODES_LIST = 1;

	/**
	 * Indexed directly by type value, so inserting or removing an entry shifts every later name;
	 * entry 13 has no type constant in this class.
	 */
	public static final String typeStrings[] = {
					"AP_GET_RESPONSE",
					"AP_CONFIG_CHANGE_RESPONSE",
					"SET_CONFIG_SUB_TYPE",
					"NODE_CONFIG_COMMIT_RESPONSE",
					"GET_NODE_CONFIG_READY",
					"AP_ERROR_ENCOUNTERED",
					"GET_AP_NODE_CONFIG_READY",
					"FT_AP_NODE_UP",
					"FT_AP_NODE_DOWN",
					"NMS_STATUS_MESSAGE",
					"UPGRADE_SUB_TYPE",
					"AP_NODE_FAULTS",
					"HEAD_NODE_DOWN",
					"FT_AP_REFRESH",
					"DELETE_DOWN_NODES",
					"AP_STATS",
					"AP_UPTIME_REFRESHED",
					"NMS_ERROR_ENCOUNTERED",
					"APRM_COMMAND",
					"APCL_CAPI_COMMAND",
					"NMAP_NOTIFY",
					"MRM_COMMAND",
					"COMM_AP_NODE_DOWN",
					"FT_AP_CPE_ASSOCIATED",
	                "FT_AP_CPE_DISASSOCIATED",
	                "FT_AP_CPE_BASIC_CONFIG_READY",
	                "CLI_COMMAND_RESPONSE",
	                "AP_POLICY_ALARM",
	                "AP_AUTO_CHANNEL_SETTING",
	                "AP_TPC_OPER_TX_POWER_CHANGED",
	                "LICENSE_EXPIRED",
	                "AP_STATION_ASSOCIATION",
	                "AP_STATION_DISASSOCIATION",
	                "",
					"NTMGR_AP_COMMAND",
					"FT_AP_NODE_STATE_CHANGE",
					"NTMGR_SERVER_DOWN",
					"NTMGR_FT_AP_UPTIME",
					"FT_AP_NODE_UNMANAGED",
					"FT_AP_NODE_BLOCKED",
					"FT_AP_NODE_MANAGED",
					"NTMGR_SERVER_UP",
					"GET_FILE_DATA_READY",
					"AP_CHANNEL_USAGE_RESPONSE",
					"CAPTIVE_USR_EXPIRY_STATUS_CHG",
					"CAPTIVE_URL_CUSTOMIZED_FILE_SIZE_STATUS_CHG"				};

	/**
	 * Resolved once when the class loads, through NmsclGuiUtils.rebrandedString, and used by
	 * getAlarmFaults as the alarm names.
	 */
	public final static String AP_NODE_DOWN_STR = NmsclGuiUtils.rebrandedString("HotPoint Down");
	public final static String AP_NODE_UP_STR = NmsclGuiUtils.rebrandedString("HotPoint Up");
	public final static String AP_STATION_ASSOCIATION_STR = NmsclGuiUtils.rebrandedString("Station Association");
	public final static String AP_STATION_DISASSOCIATION_STR = NmsclGuiUtils.rebrandedString("Station Disassociation");

	/**
	 * Sets only the serial; type stays 0 while value and response stay null until their setters
	 * are called.
	 */
	public ApFaultOrConfigChange(int serialNo) {
		this.srcSerialNo = serialNo; 
	}

	/**
	 * Fills fields through the setters, so any logic later added to a setter also applies at
	 * construction.
	 */
	public ApFaultOrConfigChange(int serialNo, Object value, ApResult result,
			int type) {
		this.srcSerialNo = serialNo; 
		setValue(value);
		setResponse(result);
		setType(type);
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
	
	public Object getSecondValue()
	{
		return secondValue;
	}
	
	public void setSecondValue(Object value)
	{
		this.secondValue= value;
	}
	
	public boolean isApUptimeEvent(){
		return this.type==AP_UPTIME_REFRESHED;
	}

	public boolean isApError() {
		return this.type == AP_ERROR_ENCOUNTERED;
	}

	public boolean isApNodeGetResponse() {
		return this.type == GET_AP_NODE_CONFIG_READY;
	}
	public boolean isApNodeUp() {
		return this.type == FT_AP_NODE_UP;
	}
	public boolean isApNodeDown() {
		return this.type == FT_AP_NODE_DOWN;
	}

	public boolean isAprmCommand() {
		return this.type == APRM_COMMAND;
	}
	public boolean isMrmCommand() {
		return this.type == MRM_COMMAND;
	}
	public boolean isApclCapiCommand() {
		return this.type == APCL_CAPI_COMMAND;
	}
	public boolean isApChannelUsageResponse(){
		return this.type == AP_CHANNEL_USAGE_RESPONSE;
	}
	public boolean isCaptiveUserExpiryStatusChg(){
		return this.type == CAPTIVE_USR_EXPIRY_STATUS_CHG;
	}
	public boolean isUrlCustomizedFileSizeStatusChg(){
		return this.type == CAPTIVE_URL_CUSTOMIZED_FILE_SIZE_STATUS_CHG;
	}

	public ApResult getResponse() {
		return response;
	}

	public void setResponse(ApResult result) {
		response = result;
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
	public void setSrcSerialNo(int serialNo){
		this.srcSerialNo = serialNo;
	}
	public int getSubType() {
		return (subType);
	}
	public void setSubType(int subType) {
		this.subType = subType;
	}
	public int getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(int transactionId) {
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
	public int getMeshId() {
		return meshId;
	}
	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	public boolean isConfigResponse() {
		return (type == AP_CONFIG_CHANGE_RESPONSE);
	}

	public boolean isNmsError() {
		return this.type == NMS_ERROR_ENCOUNTERED;
	}

	public boolean isCommitResponse() {
		return this.type == NODE_CONFIG_COMMIT_RESPONSE;
	}

	public boolean isNmsStatus() {
		return this.type == NMS_STATUS_MESSAGE;
	}

	public boolean isApFaults() {
		return this.type == AP_NODE_FAULTS;
	}

	public boolean isKeepAlive() {
		return this.type == APRM_KEEP_ALIVE;
	}
	
	public boolean isNtMgrCommand() {
		return this.type == NTMGR_AP_COMMAND;
	}

	@Override
	public String toString() {

		// Keep-alive events return before the type lookup because their type value has no
		// typeStrings entry.
		if (isKeepAlive()) {
			return "Keep Alive Event";
		}
		
		// A nested event as payload is reported on stdout and in the log, then still printed,
		// since concatenating value calls its toString.
		if(value instanceof ApFaultOrConfigChange) {
			System.out.println("ApFaultOrConfigChange as value been called!!!!!!!!!!!!!!!!!!!!!!");
			NmsLogManager.getLogger().info("ApFaultOrConfigChange as value been called!!!!!!!!!!!!!!!!!!!!!!");
		}
		// types without an entry in typeStrings are shown by number
		String typeName = (this.type >= 0 && this.type < typeStrings.length) ? typeStrings[this.type] : String.valueOf(this.type);
		String ret = "[eventId="+this.eventId+" Type =" + typeName
				+ " sub-type="+ subType + " value=" + value + " secondValue="+ secondValue+" meshId="+ meshId;
		// A null response is printed as null instead of calling getReturnStatus on it.
		ret += " response="+(response==null?"null":response.getReturnStatus())+" transId = "+transactionId+"]";
		return ret;
	}

	/**
	 * Object.clone copies each field, so value, secondValue and response are the same objects in
	 * the copy and the original; if clone throws, the error is logged and null is returned.
	 */
	public ApFaultOrConfigChange getClone() {
			ApFaultOrConfigChange returnObj = null;
			try {
					returnObj = (ApFaultOrConfigChange) this.clone();
			} catch (Exception e) {
					ApLogManager.error(e);
			}
	
			return returnObj;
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
	 * The alarm name comes from the type argument, not this.type. For example, passing
	 * FT_AP_NODE_DOWN gives AP_NODE_DOWN_STR followed by " encountered for ", the serial, the IP
	 * in brackets, the server label and the time.
	 */
	public String getFaultDescription(int type){
		String serialStr = "";
		String ipStr = "";
		String serverIdentifier = "";
		// If any step here throws, the strings not yet set keep their empty defaults and the text
		// is still built after the error is logged.
		try{
			serialStr = this.getSrcSerialStr();
			ipStr = RenratorIpAddress.getIpAddressString(this.getSrcIpAddr());
			// The label depends on whether this event's own type is NTMGR_AP_COMMAND.
			serverIdentifier = (this.isNtMgrCommand())?"reported by Monitoring Server":"reported by HotView Server";
		}catch (Exception e){
			Debug.error(e);
		}
		String faultName = getAlarmFaults().get(type);
		if (faultName != null){
			// new Date(long) reads time as epoch milliseconds, so an unset time of 0 prints the
			// epoch start.
			return faultName+" encountered for " +serialStr+" ("+ipStr+") "+serverIdentifier+" at "+ new Date(this.getTime()).toString(); 
		}
		// Types without an alarm name fall back to the full toString summary.
		return this.toString();
	}
	
	/**
	 * Builds a new map on every call, so callers may change the returned map without affecting
	 * later calls; it maps exactly four type values to their label strings.
	 */
	public static HashMap<Integer,String> getAlarmFaults(){
		HashMap<Integer,String> typeStrings = new HashMap<Integer, String>();

		typeStrings.put(ApFaultOrConfigChange.FT_AP_NODE_DOWN, AP_NODE_DOWN_STR);
		typeStrings.put(ApFaultOrConfigChange.FT_AP_NODE_UP, AP_NODE_UP_STR);
		typeStrings.put(ApFaultOrConfigChange.AP_STATION_ASSOCIATION, AP_STATION_ASSOCIATION_STR);
		typeStrings.put(ApFaultOrConfigChange.AP_STATION_DISASSOCIATION, AP_STATION_DISASSOCIATION_STR);
	
		return typeStrings;
	}
}
