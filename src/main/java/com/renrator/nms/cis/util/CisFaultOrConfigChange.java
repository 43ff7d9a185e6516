/*
 * Carries one event or response about a CIS. Each instance is tagged by an integer type code and
 * holds up to two untyped payload objects, an optional CisResult and CisInfo, and identifying
 * numbers such as the unique id, transaction id, event id and requestor session id. The type
 * constants share one numbering with the typeStrings table, which toString indexes directly, and
 * each boolean predicate tests type against a single constant. getCisAlarmFaults pairs some of the
 * type codes with localized descriptions that are looked up once, when the class is initialized.
 * Instances are plain mutable holders, and getClone gives a shallow copy whose own fields can
 * change without touching the original.
 */
package com.renrator.nms.cis.util;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.gui.CisGuiUtils;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable only succeeds at write time if the objects held in value, secondValue, response and
 * ctrlInfo are serializable too, otherwise Java throws NotSerializableException. Cloneable is what
 * lets the Object.clone call in getClone copy the instance.
 */
public class CisFaultOrConfigChange implements Serializable, Cloneable {
	/**
	 * This class never inspects value or secondValue. It only stores them and prints them through
	 * string conversion in toString, so callers must know what type to cast them to.
	 */
	private Object value;
	private Object secondValue;
	private CisResult response;
	private CisInfo ctrlInfo;
	/**
	 * Holds one of the type constants below. It starts at 0, so an instance built with the
	 * one-argument constructor reads as CIS_GET_RESPONSE until setType is called.
	 */
	private int type;
	private int srcIpAddr = 0;
	private int cUniqueId = 0;
	private String srcSerialStr = "";
	private int parentNodeIp = 0;
	private int subType = 0;
	/**
	 * Has no initializer, so it starts at 0 like the other int fields.
	 */
	private int transactionId;
	private int eventId = 0;
	/**
	 * Starts at -1 rather than 0, unlike the other numeric fields, so a value of 0 here can only
	 * come from setRequestorSessionId.
	 */
	private long requestorSessionId = -1;
	private long time = 0;

	private boolean configResponseBroadcast = false;
	private int cisId = 0;
	/**
	 * getCisName returns "Unknown" until setCisName is called.
	 */
	private String ctrlName = "Unknown";
	private boolean processed = false;
	private String faultDescription = "";

	/**
	 * Codes 0 to 78 are consecutive, and each must equal the index of its name in typeStrings. A
	 * new code must be appended to the table at the same position, or toString prints the wrong
	 * name or throws.
	 */
	public static final int CIS_GET_RESPONSE = 0;
	public static final int CIS_CONFIG_CHANGE_RESPONSE = 1;
	public static final int SET_CONFIG_SUB_TYPE = 2;
	public static final int NODE_CONFIG_COMMIT_RESPONSE = 3;
	public static final int GET_NODE_CONFIG_READY = 4;
	public static final int CIS_ERROR_ENCOUNTERED = 5;
	public static final int GET_CIS_NODE_CONFIG_READY = 6;
	public static final int UPGRADE_SUB_TYPE = 7;
	public static final int COMM_CIS_NODE_DOWN = 8;
	public static final int NMS_STATUS_MESSAGE = 9;
	public static final int CIS_CAPI_COMMAND = 10;
	public static final int FT_CIS_DETECT = 11;
	public static final int CISRM_COMMAND = 12;
	public static final int CIS_INFO_UPDATE = 13;
	public static final int CIS_LOGIN_RESPONSE = 14;
	public static final int CIS_DELETE = 15;
	public static final int CIS_LOAD = 16;
	public static final int CIS_DOWN = 17;
	public static final int CIS_IP_CHANGE = 18;
	public static final int CIS_UPTIME_REFRESHED = 19;
	public static final int FT_CTRL2AP_TUNNEL_DOWN = 20;
	public static final int FT_CTRL2AP_TUNNEL_UP = 21;
	public static final int FT_CTRL2GWAY_TUNNEL_DOWN = 22;
	public static final int FT_CTRL2GWAY_TUNNEL_UP = 23;
	public static final int FT_CTRL2CIS_TUNNEL_DOWN = 24;
	public static final int FT_CTRL2CIS_TUNNEL_UP = 25;
	public static final int CIS_DELETED = 26;
	public static final int CIS_LOGOUT = 27;
	public static final int MRM_COMMAND = 28;
	public static final int FT_CIS_NEW_MOBILE_NODE = 29;
	public static final int FT_CIS_REM_MOBILE_NODE = 30;
	public static final int FT_CIS_MOVE_MOBILE_NODE = 31;
	public static final int FT_CIS_NMS_IP_CHANGE = 32;
	public static final int FT_MESH_NMS_IP_CHANGE = 33;
	public static final int CISRM_SHUTDOWN = 34;
	public static final int CIS_GET_ALL_STATS = 35;
	public static final int NMS_ERROR_ENCOUNTERED = 36;
	public static final int CIS_INFO_ERROR = 37;
	public static final int FT_CIS_AP_CLIENT_ASSOC = 38;
	public static final int FT_CIS_AP_CLIENT_EXPIRED = 39;
	public static final int FT_CIS_MOBILE_NODE_POSSIBLY_DOWN = 40;
	public static final int FT_CIS_AP_FOREIGN_CLIENT_ASSOC = 41;

	public static final int REMOVE_FROM_CIS_GROUP = 42;
	public static final int FT_CIS_DEL_MOBILE_NODE = 43;
	public static final int FT_CIS_CA_EVENT = 44;
	public static final int FT_CIS_CGD_PROGRESS_EVENT = 45;
	public static final int FT_CIS_CGD_COMPLETE_EVENT = 46;
	public static final int FT_FWCS_SERVICE_STATUS_CHANGE = 47;
	public static final int FT_CIS_CGD_STORED_RESULT_EVENT = 48;
	public static final int CIS_NO_LIC = 49;
	public static final int FWCS_NO_LIC = 50;
	public static final int GET_NODE_TOPO_READY = 51;
	public static final int EDGE_UP = 52;
	public static final int EDGE_DOWN = 53;
	public static final int MESH_GATEWAY_CFG_CHANGED = 54;
	public static final int MANUAL_SYNC_NEEDED = 55;
	public static final int HEAD_NODE_DOWN = 56;
	public static final int CIS_MESH_UP = 57;
	public static final int CIS_MESH_DOWN = 58;
	public static final int CIS_STATIC_NODE_UP = 59;
	public static final int CIS_STATIC_NODE_DOWN = 60;
	public static final int CIS_MOBILE_NODE_UP = 61;
	public static final int CIS_MOBILE_NODE_DOWN = 62;
	public static final int CIS_MOBILE_NODE_ROAM = 63;
	public static final int GET_CIS_MESH_NODE_CONFIG_READY = 64;
	public static final int CIS_LOG_EVENT = 65;
	public static final int CIS_RAT_EVENT = 66;
	public static final int MOBILE_NODE_AUTHENTICATION_SUCCESS = 67;
	public static final int MOBILE_NODE_AUTHENTICATION_FAIL = 68;
	public static final int CIS_MESH_INFO = 69;
	public static final int CIS_BACKUP_RESPONSE = 70;
	public static final int CIS_RESTORE_RESPONSE = 71;
	public static final int CIS_GET_FILE_DATA_READY = 72;
	public static final int CIS_CLI_COMMAND_RESPONSE = 73;
	
	public static final int CIS_IPERF_TCP_TYPE = 74;
	public static final int CIS_IPERF_UDP_TYPE = 75;
	public static final int CIS_IPERF_SIMUL_TCP_TYPE = 76;
	public static final int CIS_IPERF_SIMUL_UDP_TYPE = 77;
	public static final int CIS_PING_SUB_TYPE = 78;
	
	/**
	 * This value lies far past the last index of typeStrings, which is why toString checks for
	 * keep-alive before it indexes the table.
	 */
	public static final int CISRM_KEEP_ALIVE = 0x482F;

	/**
	 * Holds 79 entries at indices 0 to 78, one for each consecutive type code. toString reads it
	 * with the raw type as the index.
	 */
	static public final String[] typeStrings = {
			"CIS_GET_RESPONSE",
			"CIS_CONFIG_CHANGE_RESPONSE",
			"SET_CONFIG_SUB_TYPE",
			"NODE_CONFIG_COMMIT_RESPONSE", // 3
			"GET_NODE_CONFIG_READY", // 4
			"CIS_ERROR_ENCOUNTERED", // 5
			"GET_CIS_NODE_CONFIG_READY",// 6
			"UPGRADE_SUB_TYPE",
			"COMM_CIS_NODE_DOWN", // 8
			"NMS_STATUS_MESSAGE", // 9
			"CIS_CAPI_COMMAND", // 10
			"FT_CIS_DETECT", // 11
			"CISRM_COMMAND", // 12
			"CIS_INFO_UPDATE", // 13
			"CIS_LOGIN_RESPONSE", // 14
			"CIS_DELETE", // 15
			"CIS_LOAD", // 16
			"CIS_DOWN", // 17
			"CIS_IP_CHANGE", // 18
			"CIS_UPTIME_REFRESHED", // 19
			"FT_CTRL2AP_TUNNEL_DOWN", // 20
			"FT_CTRL2AP_TUNNEL_UP", // 21
			"FT_CTRL2GWAY_TUNNEL_DOWN", // 22
			"FT_CTRL2GWAY_TUNNEL_UP", // 23
			"FT_CTRL2CIS_TUNNEL_DOWN", // 24
			"FT_CTRL2CIS_TUNNEL_UP", // 25
			"CIS_DELETED", // 26
			"CIS_LOGOUT", // 27
			"MRM_COMMAND", // 28
			"FT_CIS_NEW_MOBILE_NODE", // 29
			"FT_CIS_REM_MOBILE_NODE", // 30
			"FT_CIS_MOVE_MOBILE_NODE", // 31
			"FT_CIS_NMS_IP_CHANGE", // 32
			"FT_MESH_NMS_IP_CHANGE", // 33
			"CISRM_SHUTDOWN", // 34
			"CIS_GET_ALL_STATS", // 35
			"NMS_ERROR_ENCOUNTERED", // 36
			"CIS_INFO_ERROR", // 37
			"FT_AP_CLIENT_ASSOC", // 38
			"FT_AP_CLIENT_EXPIRED", // 39
			"FT_CIS_MOBILE_NODE_POSSIBLY_DOWN", // 40
			"FT_CIS_AP_FOREIGN_CLIENT_ASSOC", // 41
			"REMOVE_FROM_CIS_GROUP",
			"FT_CIS_DEL_MOBILE_NODE",
			"FT_CIS_CA_EVENT",
			"FT_CIS_CGD_PROGRESS_EVENT",
			"FT_CIS_CGD_COMPLETE_EVENT",
			"FT_FWCS_SERVICE_STATUS_CHANGE",
			"FT_CIS_CGD_STORED_RESULT_EVENT",
			"CIS_NO_LICENSE",
			"WLAN_CIS_NO_LIC",
			"GET_NODE_TOPO_READY",
			"EDGE_UP",
			"EDGE_DOWN",
			"MESH_GATEWAY_CFG_CHANGED",
			"MANUAL_SYNC_NEEDED",
			"HEAD_NODE_DOWN",
			"CIS_MESH_UP",
			"CIS_MESH_DOWN",
			"CIS_STATIC_NODE_UP",
			"CIS_STATIC_NODE_DOWN",
			"CIS_MOBILE_NODE_UP",
			"CIS_MOBILE_NODE_DOWN",
			"CIS_MOBILE_NODE_ROAM",
			"GET_CIS_MESH_NODE_CONFIG_READY",
			"CIS_LOG_EVENT",
			"CIS_RAT_EVENT",
			"MOBILE_NODE_AUTHENTICATION_SUCCESS",
			"MOBILE_NODE_AUTHENTICATION_FAIL",
			"CIS_MESH_INFO",
			"CIS_BACKUP_RESPONSE",
			"CIS_RESTORE_RESPONSE",
			"CIS_GET_FILE_DATA_READY",
			"CIS_CLI_COMMAND_RESPONSE",
			"CIS_IPERF_TCP_TYPE",
			"CIS_IPERF_UDP_TYPE",
			"CIS_IPERF_SIMUL_TCP_TYPE",
			"CIS_IPERF_SIMUL_UDP_TYPE",
			"CIS_PING_SUB_TYPE",


	};

	/**
	 * Each string is resolved once, through CisGuiUtils, while the class is being initialized, so
	 * it keeps that value for as long as the class is loaded. In this file they are used only by
	 * getCisAlarmFaults.
	 */
	public static final String CIS_DOWN_ENCOUNTERD_STR = CisGuiUtils.getBundleString("FMC_Down");
	public static final String CIS_UP_ENCOUNTERD_STR = CisGuiUtils.getBundleString("FMC_Up");
	public static final String CIS_MESH_DOWN_STR = CisGuiUtils.getBundleString("Mesh_Down");
	public static final String CIS_MESH_UP_STR = CisGuiUtils.getBundleString("Mesh_Up");
	public static final String STATIC_NODE_DOWN_STR = CisGuiUtils.getBundleString("Static_Node_Down");
	public static final String STATIC_NODE_UP_STR = CisGuiUtils.getBundleString("Static_Node_Up");
	public static final String MOBILE_NODE_DOWN_STR = CisGuiUtils.getBundleString("Mobile_Node_Down");
	public static final String MOBILE_NODE_UP_STR = CisGuiUtils.getBundleString("Mobile_Node_Up");
	public static final String MOBILE_NODE_AUTHENTICATION_SUCCESS_STR = CisGuiUtils.getBundleString("Mobile_Node_Authentication_Success");
	public static final String MOBILE_NODE_ATHENTICATION_FAIL_STR = CisGuiUtils.getBundleString("Mobile_Node_Authentication_Fail");
	public static final String CIS_MOBILE_NODE_ROAM_STR = CisGuiUtils.getBundleString("Mobile_Node_Roam");

	/**
	 * Sets only the unique id. Type stays 0 and response stays null, which toString prints as
	 * "null".
	 */
	public CisFaultOrConfigChange(int cUniqueId) {
		this.cUniqueId = cUniqueId;
	}

	/**
	 * Assigns through the setters, which do not check their input. An out-of-range type is
	 * accepted here and only fails later, in toString.
	 */
	public CisFaultOrConfigChange(int cUniqueId, Object value,
			CisResult result, int type) {
		this.cUniqueId = cUniqueId;
		this.setValue(value);
		this.setResponse(result);
		this.setType(type);
	}

	/**
	 * @return the value
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * @return the secondValue
	 */
	public Object getSecondValue() {
		return secondValue;
	}

	/**
	 * @param secondValue
	 *            the secondValue to set
	 */
	public void setSecondValue(Object secondValue) {
		this.secondValue = secondValue;
	}

	/**
	 * Like each predicate below, this compares only type and ignores subType, so it is true for
	 * exactly one code.
	 */
	public boolean isCisError() {
		return type == CIS_ERROR_ENCOUNTERED;
	}

	public boolean isCisNmsStatusMessage() {
		return type == NMS_STATUS_MESSAGE;
	}

	public boolean isCisNodeGetResponse() {
		return type == GET_CIS_NODE_CONFIG_READY;
	}

	public boolean isCisNodeGetTopoResponse() {
		return type == GET_NODE_TOPO_READY;
	}

	public boolean isEdgeUp() {
		return type == EDGE_UP;
	}

	public boolean isEdgeDown() {
		return type == EDGE_DOWN;
	}

	public boolean isCisrmCommand() {
		return type == CISRM_COMMAND;
	}

	public boolean isCisUptimeEvent() {
		return type == CIS_UPTIME_REFRESHED;
	}

	public CisResult getResponse() {
		return response;
	}

	public void setResponse(CisResult response) {
		this.response = response;
	}

	public int getType() {
		return type;
	}

	/**
	 * Accepts any int. Only 0 to 78 and CISRM_KEEP_ALIVE can be printed by toString.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getCUniqueId() {
		return cUniqueId;
	}

	public void setCUniqueId(int uniqueId) {
		cUniqueId = uniqueId;
	}

	/**
	 * @return the subType
	 */
	public int getSubType() {
		return subType;
	}

	/**
	 * @param subType
	 *            the subType to set
	 */
	public void setSubType(int subType) {
		this.subType = subType;
	}

	public int getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(int transactionId) {
		this.transactionId = transactionId;
	}

	/**
	 * @return the eventId
	 */
	public int getEventId() {
		return eventId;
	}

	/**
	 * @param eventId
	 *            the eventId to set
	 */
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	/**
	 * @return the requestorSessionId
	 */
	public long getRequestorSessionId() {
		return requestorSessionId;
	}

	/**
	 * @param requestorSessionId
	 *            the requestorSessionId to set
	 */
	public void setRequestorSessionId(long requestorSessionId) {
		this.requestorSessionId = requestorSessionId;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * @return the configResponseBroadcast
	 */
	public boolean isConfigResponseBroadcast() {
		return configResponseBroadcast;
	}

	/**
	 * @param configResponseBroadcast
	 *            the configResponseBroadcast to set
	 */
	public void setConfigResponseBroadcast(boolean configResponseBroadcast) {
		this.configResponseBroadcast = configResponseBroadcast;
	}

	public int getCisId() {
		return cisId;
	}

	public void setCisId(int ctrlId) {
		cisId = ctrlId;
	}

	public boolean isConfigResponse() {
		return type == CIS_CONFIG_CHANGE_RESPONSE;
	}

	public boolean isCommitResponse() {
		return type == NODE_CONFIG_COMMIT_RESPONSE;
	}

	public boolean isApTunnelUp() {
		return type == FT_CTRL2AP_TUNNEL_UP;
	}

	public boolean isApTunnelDown() {
		return type == FT_CTRL2AP_TUNNEL_DOWN;
	}

	public boolean isGwayTunnelUp() {
		return type == FT_CTRL2GWAY_TUNNEL_UP;
	}

	public boolean isGwayTunnelDown() {
		return type == FT_CTRL2GWAY_TUNNEL_DOWN;
	}

	public boolean isMrmCommand() {
		return type == MRM_COMMAND;
	}

	public boolean isCisCapiCommand() {
		return type == CIS_CAPI_COMMAND;
	}

	public boolean isApClientAssoc() {
		return type == FT_CIS_AP_CLIENT_ASSOC;
	}

	public boolean isApClientExpired() {
		return type == FT_CIS_AP_CLIENT_EXPIRED;
	}

	public boolean isApForeignClientAssoc() {
		return type == FT_CIS_AP_FOREIGN_CLIENT_ASSOC;
	}

	public boolean isCisCaEvent() {
		return type == FT_CIS_CA_EVENT;
	}

	/**
	 * True only when type is 0x482F, a value that no entry of typeStrings covers.
	 */
	public boolean isKeepAlive() {
		return type == CISRM_KEEP_ALIVE;
	}

	public boolean isManualSyncNeeded() {
		return type == MANUAL_SYNC_NEEDED;
	}

	public boolean isCisBackupResponse() {
		return type == CIS_BACKUP_RESPONSE;
	}

	public boolean isCisRestoreResponse() {
		return type == CIS_RESTORE_RESPONSE;
	}

	/**
	 * Builds its text from the fields. For example, eventId 5, type 17 and every other field at
	 * its default gives "[eventId=5 Type =CIS_DOWN sub-type=0 value=null secondValue=null cisId=0
	 * response=null transId = 0]".
	 */
	public String toString() {
		if (isKeepAlive())
			return "Keep Alive Event";
		// Indexing typeStrings throws ArrayIndexOutOfBoundsException for a negative type, or for
		// one above 78 that is not keep-alive. The null check on response avoids calling
		// getReturnStatus on null.
		return "[eventId="+eventId + " Type =" + typeStrings[type] + " sub-type="+subType + " value="+value + " secondValue="+secondValue + " cisId=" + cisId + " response="+(response == null ? "null" : response.getReturnStatus()) + " transId = " + transactionId + "]";

	}

	/**
	 * Returns a shallow copy. If cloning throws, the exception is logged through Debug.error and
	 * null is returned, so callers must be ready for null.
	 */
	public CisFaultOrConfigChange getClone() {
		CisFaultOrConfigChange cloneObject = null;
		try {
			// Object.clone copies every field one for one. Primitives and strings become
			// independent, but value, secondValue, response and ctrlInfo stay shared with the
			// original, so changes made inside those objects show through both instances.
			cloneObject = (CisFaultOrConfigChange) this.clone();
		} catch ( Exception e ) {
			Debug.error(e);
		}

		return cloneObject;
	}

	/**
	 * @return the parentNodeIp
	 */
	public int getParentNodeIp() {
		return parentNodeIp;
	}

	/**
	 * @param parentNodeIp
	 *            the parentNodeIp to set
	 */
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

	/**
	 * Returns the ctrlInfo field, which stays null until setCisInfo is called.
	 */
	public CisInfo getCisInfo() {
		return ctrlInfo;
	}

	public void setCisInfo(CisInfo info) {
		this.ctrlInfo = info;
	}

	public String getCisName() {
		return ctrlName;
	}

	public void setCisName(String name) {
		this.ctrlName = name;
	}

	/**
	 * Nothing in this class reads or sets this flag apart from its accessors. It starts false and
	 * is carried into copies made by getClone.
	 */
	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}
	public boolean isCisMeshNodeGetResponse() {
		return type == GET_CIS_MESH_NODE_CONFIG_READY;
	}


	public String getFaultDescription() {
		return faultDescription;
	}

	public void setFaultDescription(String description) {
		faultDescription = description;
	}

	public boolean isCisGetFileDataResponse() {
		return type == CIS_GET_FILE_DATA_READY;
	}

	public boolean isCisCliCommandResponse() {
		return type == CIS_CLI_COMMAND_RESPONSE;
	}

	/**
	 * Builds a new map on every call, so a caller may change the result without affecting other
	 * callers. It holds 11 entries with distinct keys, and any other type code returns null from
	 * get.
	 */
	public static HashMap<Integer, String> getCisAlarmFaults() {
		// Create a HashMap of Fault Types and descriptions
		HashMap<Integer, String> descr = new HashMap<Integer, String>();
		descr.put(CIS_DOWN, CIS_DOWN_ENCOUNTERD_STR);
		// CIS_LOAD is paired with the "up" description, since the table has no separate CIS up
		// code.
		descr.put(CIS_LOAD, CIS_UP_ENCOUNTERD_STR);
		descr.put(CIS_MESH_DOWN, CIS_MESH_DOWN_STR);
		descr.put(CIS_MESH_UP, CIS_MESH_UP_STR);
		descr.put(CIS_STATIC_NODE_DOWN, STATIC_NODE_DOWN_STR);
		descr.put(CIS_STATIC_NODE_UP, STATIC_NODE_UP_STR);
		descr.put(CIS_MOBILE_NODE_DOWN, MOBILE_NODE_DOWN_STR);
		descr.put(CIS_MOBILE_NODE_UP, MOBILE_NODE_UP_STR);
		descr.put(MOBILE_NODE_AUTHENTICATION_SUCCESS,MOBILE_NODE_AUTHENTICATION_SUCCESS_STR);
		descr.put(MOBILE_NODE_AUTHENTICATION_FAIL,MOBILE_NODE_ATHENTICATION_FAIL_STR);
		descr.put(CIS_MOBILE_NODE_ROAM, CIS_MOBILE_NODE_ROAM_STR);
		return descr;
	}


}
