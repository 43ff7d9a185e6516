/*
 * Carries one controller event or configuration reply as a serializable, cloneable value object.
 * It holds an int type code from the constants at the bottom, untyped payloads in value and
 * secondValue, an optional ControllerResult, and identifying data such as controller id, source
 * address, transaction and event ids. Producers fill it through a constructor plus setters, and
 * consumers branch on the is... predicates, each of which only compares type with one constant.
 * The type also picks the label toString prints from typeStrings by position, so constant values
 * and that array's order must stay aligned.
 */
package com.renrator.nms.ctrl.util;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.util.Debug;

import java.io.Serializable;

public class ControllerFaultOrConfigChange implements Serializable, Cloneable{
	/**
	 * Untyped payload; toString prints it through string concatenation, so a null shows as the
	 * text null.
	 */
	private Object value ;
	private Object secondValue ;
	/**
	 * Optional outcome; toString prints only its return status and prints null when this field is
	 * null.
	 */
	private ControllerResult response ;
	private ControllerInfo ctrlInfo ;
	/**
	 * Never validated against the constants; the int default 0 means an instance from the
	 * one-argument constructor reads as CONTROLLER_GET_RESPONSE until setType is called.
	 */
	private int type ;
	private int srcIpAddr = 0;
	private int cUniqueId =0 ;
	private String srcSerialStr = "";
	private int parentNodeIp = 0 ;
	private int subType = 0 ;
	private int transactionId ;
	private int eventId =0 ; 
	/**
	 * -1 is the default when no requesting session has been set.
	 */
	private long  requestorSessionId=-1;
	private long  time = 0 ;
	private boolean configResponseBroadcast = false ;
	private int ctrlId = 0;
	/**
	 * Placeholder kept until setCtrlName replaces it.
	 */
	private String ctrlName = "Unknown" ;
	/**
	 * Starts false and is changed only through setProcessed; nothing in this class reads it.
	 */
	private boolean processed = false ;
	
	
	/**
	 * Sets only the unique id; every other field keeps its default, including type 0.
	 */
	public ControllerFaultOrConfigChange(int cUniqueId) {
		this.cUniqueId = cUniqueId ;
	}
	/**
	 * Fills the four fields most events need; transaction id, event id, ctrlId and the rest keep
	 * their defaults and must be set afterwards through the setters.
	 */
	public ControllerFaultOrConfigChange(int cUniqueId,Object value, ControllerResult response, int type) {
		this.cUniqueId = cUniqueId ;
		setValue(value) ;
		setResponse(response) ;
		setType(type) ;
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
	public void setSecondValue(Object value) {
		this.secondValue = value;
	}
	
	
	/**
	 * All constants these predicates test are distinct values, so at most one of them is true for
	 * a given instance.
	 */
	public boolean isControllerError() {
		return type == CONTROLLER_ERROR_ENCOUNTERED ;
	}
	public boolean isControllerNmsStatusMessage() {
		return type == NMS_STATUS_MESSAGE  ;
	}
	public boolean isControllerNodeGetResponse() {
		return type == GET_CONTROLLER_NODE_CONFIG_READY ;
	}
	public boolean isControllerNodeGetTopoResponse() {
		return type == GET_NODE_TOPO_READY ;
	}
	
	public boolean isEdgeUp() {
		return type == EDGE_UP ;
	}
	
	public boolean isEdgeDown() {
		return type == EDGE_DOWN ;
	}
	
	public boolean isCtrlrmCommand() {
		return type == CTRLRM_COMMAND ;
	}

	public boolean isCtrlUptimeEvent() {
		return type == CTRL_UPTIME_REFRESHED ;
	}
	public ControllerResult getResponse() {
		return response;
	}

	public void setResponse(ControllerResult response) {
		this.response = response;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	

	public int getCUniqueId() {
		return cUniqueId;
	}
	public void setCUniqueId(int uniqueId) {
		cUniqueId = uniqueId;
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
		return requestorSessionId ;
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
	public int getCtrlId() {
		return ctrlId;
	}
	/**
	 * Stores the given id as ctrlId, which toString prints.
	 */
	public void setCtrlId(int dbId) {
		this.ctrlId = dbId;
	}
	
	
	public boolean isConfigResponse() {
		return type == CONTROLLER_CONFIG_CHANGE_RESPONSE ;
	}
	
	public boolean isCommitResponse() {
		return type == NODE_CONFIG_COMMIT_RESPONSE ;
	}
	public boolean isApTunnelUp() {
		return type == FT_CTRL2AP_TUNNEL_UP ;
	}
	
	public boolean isApTunnelDown() {
		return type == FT_CTRL2AP_TUNNEL_DOWN ;
	}
	public boolean isGwayTunnelUp() {
		return type == FT_CTRL2GWAY_TUNNEL_UP ;
	}
	
	public boolean isGwayTunnelDown() {
		return type == FT_CTRL2GWAY_TUNNEL_DOWN ;
	}
	public boolean isMrmCommand() {
		return type == MRM_COMMAND ;
	}
	public boolean isCtrlCapiCommand() {
		return type == CTRL_CAPI_COMMAND ;
	}
	public boolean isApClientAssoc() {
		return type == FT_CTRL_AP_CLIENT_ASSOC ;
	}
	public boolean isApClientExpired() {
		return type == FT_CTRL_AP_CLIENT_EXPIRED ;
	}
	public boolean isApForeignClientAssoc() {
		return type == FT_CTRL_AP_FOREIGN_CLIENT_ASSOC ;
	}
	
	public boolean isCtrlCaEvent() {
		return type == FT_CTRL_CA_EVENT ;
	}
	
	/**
	 * The keep-alive code is 18479, far outside the 0 to 56 range of the other codes, so it has no
	 * label in typeStrings.
	 */
	public boolean isKeepAlive() {
		return type == CTRLRM_KEEP_ALIVE ;
	}
	public boolean isManualSyncNeeded() {
		return type == MANUAL_SYNC_NEEDED  ;
	}
	
	public String toString() {
		// Must return before the lookup below: typeStrings has 57 entries, and indexing it with
		// 18479 would throw ArrayIndexOutOfBoundsException.
		if(isKeepAlive()) {
			return "Keep Alive Event" ;
		}
		// Looks the label up by position, so type 38 prints FT_AP_CLIENT_ASSOC. Any type below 0
		// or above 56 other than the keep-alive code throws here. Only the response's return
		// status is printed, not the whole result.
		return "[eventId="+eventId + " Type ="+ typeStrings[type] + " sub-type="+subType + " value="+value+" secondValue="+secondValue+" ctrlId="+ctrlId+ " response="+(response==null?"null":response.getReturnStatus())+" transId = "+transactionId+"]" ;
	}
	
	/**
	 * Object.clone makes a shallow copy: primitives and strings are copied, but value,
	 * secondValue, response and ctrlInfo still refer to the same objects, so changing them through
	 * the copy changes the original. Returns null, after logging, if clone throws.
	 */
	public ControllerFaultOrConfigChange getClone(){
		ControllerFaultOrConfigChange o = null ;
		try {
			 o =  (ControllerFaultOrConfigChange)this.clone() ;
		}catch(Exception e) {
			Debug.error(e);
		}
		return o ;
	}
	
	public int getParentNodeIp() {
		return parentNodeIp ;
	}
	public void setParentNodeIp(int parentNodeIp) {
		this.parentNodeIp = parentNodeIp;
	}
	public String getSrcSerialStr() {
		return srcSerialStr ;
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
	public ControllerInfo getCtrlInfo() {
		return ctrlInfo;
	}
	public void setCtrlInfo(ControllerInfo ctrlInfo) {
		this.ctrlInfo = ctrlInfo;
	}
	public String getCtrlName() {
		return ctrlName;
	}
	public void setCtrlName(String ctrlName) {
		this.ctrlName = ctrlName;
	}
	public boolean isProcessed() {
		return processed;
	}
	public void setProcessed(boolean processed) {
		this.processed = processed;
	}
	
	/**
	 * Codes stored in type; each value is also the index of its label in typeStrings, so a new
	 * code needs the next free number and its label appended at the same position.
	 */
	public static final int CONTROLLER_GET_RESPONSE  = 0 ;
	public static final int CONTROLLER_CONFIG_CHANGE_RESPONSE  = 1 ;
	public static final int SET_CONFIG_SUB_TYPE  = 2 ;
	public static final int NODE_CONFIG_COMMIT_RESPONSE  = 3 ;
	public static final int GET_NODE_CONFIG_READY  = 4 ;
	public static final int CONTROLLER_ERROR_ENCOUNTERED  = 5 ;
	public static final int GET_CONTROLLER_NODE_CONFIG_READY  = 6 ;
	public static final int UPGRADE_SUB_TYPE  = 7 ;
	public static final int COMM_CTRL_NODE_DOWN  = 8 ;
	public static final int NMS_STATUS_MESSAGE  = 9 ;
	public static final int CTRL_CAPI_COMMAND  = 10 ;
	public static final int FT_CTRL_DETECT  = 11 ;
	public static final int CTRLRM_COMMAND  = 12 ;
	public static final int CONTROLLER_INFO_UPDATE = 13 ;
	public static final int CTRL_LOGIN_RESPONSE = 14 ;
	public static final int CONTROLLER_DELETE = 15 ;
	public static final int CONTROLLER_LOAD = 16 ;
	public static final int CONTROLLER_DOWN = 17 ;
	public static final int CONTROLLER_IP_CHANGE = 18 ;
	public static final int CTRL_UPTIME_REFRESHED = 19 ;
	public static final int FT_CTRL2AP_TUNNEL_DOWN = 20;
	public static final int FT_CTRL2AP_TUNNEL_UP = 21 ;
	public static final int FT_CTRL2GWAY_TUNNEL_DOWN = 22 ;
	public static final int FT_CTRL2GWAY_TUNNEL_UP = 23;
	public static final int FT_CTRL2CTRL_TUNNEL_DOWN = 24 ;
	public static final int FT_CTRL2CTRL_TUNNEL_UP = 25 ;
	public static final int CONTROLLER_DELETED = 26 ;
	public static final int CONTROLLER_LOGOUT = 27 ;
	public static final int MRM_COMMAND = 28 ;
	public static final int FT_CTRL_NEW_MOBILE_NODE = 29 ;
	public static final int FT_CTRL_REM_MOBILE_NODE = 30 ;
	public static final int FT_CTRL_MOVE_MOBILE_NODE = 31 ;
	public static final int FT_CTRL_NMS_IP_CHANGE = 32 ;
	public static final int FT_MESH_NMS_IP_CHANGE = 33 ;
	public static final int CTRLRM_SHUTDOWN = 34 ;
	public static final int CTRL_GET_ALL_STATS = 35 ;
	public static final int NMS_ERROR_ENCOUNTERED = 36 ;
	public static final int CONTROLLER_INFO_ERROR = 37 ;
	public static final int FT_CTRL_AP_CLIENT_ASSOC = 38 ;
	public static final int FT_CTRL_AP_CLIENT_EXPIRED = 39 ;
	public static final int FT_CTRL_MOBILE_NODE_POSSIBLY_DOWN = 40 ;
    public static final int FT_CTRL_AP_FOREIGN_CLIENT_ASSOC = 41 ;
    public static final int REMOVE_FROM_CTRL_GROUP = 42 ;
	public static final int FT_CTRL_DEL_MOBILE_NODE = 43 ;
	public static final int FT_CTRL_CA_EVENT = 44 ;
	public static final int FT_CTRL_CGD_PROGRESS_EVENT = 45 ;
	public static final int FT_CTRL_CGD_COMPLETE_EVENT = 46 ;
	public static final int FT_FWCS_SERVICE_STATUS_CHANGE = 47 ;
	public static final int FT_CTRL_CGD_STORED_RESULT_EVENT = 48 ;
	public static final int CTRL_NO_LIC = 49 ;
	public static final int FWCS_NO_LIC = 50 ;
	public static final int GET_NODE_TOPO_READY = 51 ;
	public static final int EDGE_UP = 52;
	public static final int EDGE_DOWN = 53;
	public static final int MESH_GATEWAY_CFG_CHANGED = 54;
	public static final int MANUAL_SYNC_NEEDED = 55 ;
	public static final int HEAD_NODE_DOWN = 56;
	/**
	 * Sits outside the sequential numbering and has no entry in typeStrings; toString handles it
	 * separately.
	 */
	public static final int CTRLRM_KEEP_ALIVE = 18479 ;
	/**
	 * Indexed by type code, so entry i is the label printed for type i. A few labels read
	 * differently from their constant names, for example index 19 is CONTROLLER_UPTIME_REFRESHED,
	 * so log text cannot always be matched to a constant by name.
	 */
	public static final String typeStrings[] = new String[] {"CONTROLLER_GET_RESPONSE",
															"CONTROLLER_CONFIG_CHANGE_RESPONSE"
															,"SET_CONFIG_SUB_TYPE"
															,"NODE_CONFIG_COMMIT_RESPONSE"
															,"GET_NODE_CONFIG_READY"
															, "CONTROLLER_ERROR_ENCOUNTERED"
															, "GET_CONTROLLER_NODE_CONFIG_READY"
															, "UPGRADE_SUB_TYPE"
															, "COMM_CTRL_NODE_DOWN"
															, "NMS_STATUS_MESSAGE"
															, "CTRL_CAPI_COMMAND"
															, "FT_CTRL_DETECT"
															, "CTRLRM_COMMAND"
															, "CONTROLLER_INFO_UPDATE"
															, "CTRL_LOGIN_RESPONSE"
															, "CONTROLLER_DELETE"
															, "CONTROLLER_LOAD"
															, "CONTROLLER_DOWN"
															, "CONTROLLER_IP_CHANGE"
															, "CONTROLLER_UPTIME_REFRESHED"
															, "FT_CTRL2AP_TUNNEL_DOWN"
															, "FT_CTRL2AP_TUNNEL_UP"
															, "FT_CTRL2GWAY_TUNNEL_DOWN"
															, "FT_CTRL2GWAY_TUNNEL_UP"
															, "FT_CTRL2CTRL_TUNNEL_DOWN"
															, "FT_CTRL2CTRL_TUNNEL_UP"
															, "CTRL_DELETED"
															, "CONTROLLER_LOGOUT"
															, "MRM_COMMAND"
															, "FT_CTRL_NEW_MOBILE_NODE"
															, "FT_CTRL_REM_MOBILE_NODE"
															, "FT_CTRL_MOVE_MOBILE_NODE"
															, "FT_CTRL_NMS_IP_CHANGE"
															, "FT_MESH_NMS_IP_CHANGE"
															, "CTRLRM_SHUTDOWN"
															, "CTRL_GET_ALL_STATS"
															, "NMS_ERROR_ENCOUNTERED"
															, "CONTROLLER_INFO_ERROR"
															, "FT_AP_CLIENT_ASSOC"
															, "FT_AP_CLIENT_EXPIRED"
															, "FT_CTRL_MOBILE_NODE_POSSIBLY_DOWN"
															, "FT_CTRL_AP_FOREIGN_CLIENT_ASSOC"
															, "REMOVE_FROM_CTRL_GROUP"
															, "FT_CTRL_DEL_MOBILE_NODE"
															, "FT_CTRL_CA_EVENT"
															, "FT_CTRL_CGD_PROGRESS_EVENT"
															, "FT_CTRL_CGD_COMPLETE_EVENT"
															, "FT_FWCS_SERVICE_STATUS_CHANGE"
															, "FT_CTRL_CGD_STORED_RESULT_EVENT"
															, "CONTROLLER_NO_LICENSE"
															, "WLAN_CONTROLLER_NO_LIC"
															, "GET_NODE_TOPO_READY"
															, "EDGE_UP"
															, "EDGE_DOWN"
															, "MESH_GATEWAY_CFG_CHANGED"
															, "MANUAL_SYNC_NEEDED"
															, "HEAD_NODE_DOWN"
														} ;
}
