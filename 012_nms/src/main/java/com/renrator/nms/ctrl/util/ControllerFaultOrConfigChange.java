/*
 * Carries one controller event or response as a serializable, cloneable record whose int type
 * holds one of the codes below and decides which of the is… predicates return true. The payload
 * travels untyped in value and secondValue. An optional ControllerResult and ControllerInfo can
 * ride with it, and source, transaction and session fields tag where the event came from. toString
 * turns the type into a name through typeStrings. getClone returns a shallow copy, so the payload
 * objects are shared between the copies.
 */
package com.renrator.nms.ctrl.util;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.util.Debug;

import java.io.Serializable;

public class ControllerFaultOrConfigChange implements Serializable, Cloneable {
    /**
     * Untyped payload. Nothing here checks its class, so readers must cast it themselves. It must
     * also be checked for null, since the no-argument constructor leaves it null.
     */
    private Object value;
    private Object secondValue;
    /**
     * Optional result object, null unless set; toString prints "null" for it instead of calling
     * into it.
     */
    private ControllerResult response;
    private ControllerInfo ctrlInfo;
    /**
     * Event code, expected in 0..44. toString indexes typeStrings with it, so a value outside that
     * range makes toString throw ArrayIndexOutOfBoundsException. It is 0, that is
     * CONTROLLER_GET_RESPONSE, until set.
     */
    private int type;
    private int srcIpAddr = 0;
    private int cUniqueId = 0;
    /**
     * Starts as an empty string, so getSrcSerialStr returns non-null unless null is set
     * explicitly; ctrlName below does the same with "Unknown".
     */
    private String srcSerialStr = "";
    private int parentNodeIp = 0;
    private int subType = 0;
    private int transactionId;
    private int  eventId = 0;
    /**
     * Starts at -1 rather than 0, so an event whose session was never set can be told apart from
     * session 0.
     */
    private long     requestorSessionId = -1;
    private long time = 0;
    private boolean configResponseBroadcast = false;
    private int ctrlId = 0;
    private String ctrlName = "Unknown";
    /**
     * Event codes. Each value is also the position of its name in typeStrings, so a new code must
     * take the next number, 45, and add its name at that same position in the array.
     */
    public static final int CONTROLLER_GET_RESPONSE     = 0;
    public static final int CONTROLLER_CONFIG_CHANGE_RESPONSE     = 1;
    public static final int SET_CONFIG_SUB_TYPE = 2;
    public static final int NODE_CONFIG_COMMIT_RESPONSE = 3;
    public static final int GET_NODE_CONFIG_READY = 4;
    public static final int CONTROLLER_ERROR_ENCOUNTERED = 5;
    public static final int GET_CONTROLLER_NODE_CONFIG_READY = 6;
    public static final int UPGRADE_SUB_TYPE = 7;
    public static final int COMM_CTRL_NODE_DOWN = 8;
    public static final int NMS_STATUS_MESSAGE = 9;
    public static final int CTRL_CAPI_COMMAND = 10;
    public static final int FT_CTRL_DETECT = 11;
    public static final int CTRLRM_COMMAND = 12;
    public static final int CONTROLLER_INFO_UPDATE = 13;
    public static final int CTRL_LOGIN_RESPONSE = 14;
    public static final int CONTROLLER_DELETE = 15;
    public static final int CONTROLLER_LOAD = 16;
    public static final int CONTROLLER_DOWN = 17;
    public static final int CONTROLLER_IP_CHANGE = 18;
    public static final int CTRL_UPTIME_REFRESHED = 19;
    public static final int FT_CTRL2AP_TUNNEL_DOWN = 20;
    public static final int FT_CTRL2AP_TUNNEL_UP = 21;
    public static final int FT_CTRL2GWAY_TUNNEL_DOWN = 22;
    public static final int FT_CTRL2GWAY_TUNNEL_UP = 23;
    public static final int FT_CTRL2CTRL_TUNNEL_DOWN = 24;
    public static final int FT_CTRL2CTRL_TUNNEL_UP = 25;
    public static final int CONTROLLER_DELETED = 26;
    public static final int CONTROLLER_LOGOUT = 27;
    public static final int MRM_COMMAND = 28;
    public static final int FT_CTRL_NEW_MOBILE_NODE = 29;
    public static final int FT_CTRL_REM_MOBILE_NODE = 30;
    public static final int FT_CTRL_MOVE_MOBILE_NODE = 31;
    public static final int FT_CTRL_NMS_IP_CHANGE = 32;
    public static final int FT_MESH_NMS_IP_CHANGE = 33;
    public static final int CTRLRM_SHUTDOWN = 34;
    public static final int CTRL_GET_ALL_STATS = 35;
    public static final int NMS_ERROR_ENCOUNTERED = 36;
    public static final int CONTROLLER_INFO_ERROR = 37;
    public static final int FT_CTRL_AP_CLIENT_ASSOC = 38;
    public static final int FT_CTRL_AP_CLIENT_EXPIRED = 39;
    public static final int FT_CTRL_MOBILE_NODE_POSSIBLY_DOWN = 40;
    public static final int FT_CTRL_AP_FOREIGN_CLIENT_ASSOC = 41;
    public static final int REMOVE_FROM_CTRL_GROUP=42;
    public static final int FT_CTRL_DEL_MOBILE_NODE = 43;
    public static final int FT_CTRL_CA_EVENT = 44;

    /**
     * Names printed by toString, indexed by type, with 45 entries for codes 0 through 44. For
     * example, type 17 (CONTROLLER_DOWN) prints the eighteenth entry, "CONTROLLER_DOWN".
     */
    public static final String []typeStrings = {
        "CONTROLLER_GET_RESPONSE", "CONTROLLER_CONFIG_CHANGE_RESPONSE", "SET_CONFIG_SUB_TYPE",
        "NODE_CONFIG_COMMIT_RESPONSE", "GET_NODE_CONFIG_READY", "CONTROLLER_ERROR_ENCOUNTERED", 
        "GET_CONTROLLER_NODE_CONFIG_READY","UPGRADE_SUB_TYPE", "COMM_CTRL_NODE_DOWN", "NMS_STATUS_MESSAGE", "CTRL_CAPI_COMMAND",
        "FT_CTRL_DETECT", "CTRLRM_COMMAND", "CONTROLLER_INFO_UPDATE", "CTRL_LOGIN_RESPONSE", "CONTROLLER_DELETE",
        "CONTROLLER_LOAD", "CONTROLLER_DOWN", "CONTROLLER_IP_CHANGE", "CONTROLLER_UPTIME_REFRESHED", "FT_CTRL2AP_TUNNEL_DOWN",
        "FT_CTRL2AP_TUNNEL_UP", "FT_CTRL2GWAY_TUNNEL_DOWN", "FT_CTRL2GWAY_TUNNEL_UP", "FT_CTRL2CTRL_TUNNEL_DOWN", "FT_CTRL2CTRL_TUNNEL_UP",
        "CTRL_DELETED", "CONTROLLER_LOGOUT", "MRM_COMMAND", "FT_CTRL_NEW_MOBILE_NODE", "FT_CTRL_REM_MOBILE_NODE",  
        "FT_CTRL_MOVE_MOBILE_NODE", "FT_CTRL_NMS_IP_CHANGE", "FT_MESH_NMS_IP_CHANGE", "CTRLRM_SHUTDOWN", "CTRL_GET_ALL_STATS",
        "NMS_ERROR_ENCOUNTERED", "CONTROLLER_INFO_ERROR", "FT_AP_CLIENT_ASSOC","FT_AP_CLIENT_EXPIRED", "FT_CTRL_MOBILE_NODE_POSSIBLY_DOWN",
        "FT_CTRL_AP_FOREIGN_CLIENT_ASSOC", "REMOVE_FROM_CTRL_GROUP", "FT_CTRL_DEL_MOBILE_NODE", "FT_CTRL_CA_EVENT"
    };
    /**
     * Leaves every field at its declared default, so type is 0 and value and response are null
     * until set.
     */
    public ControllerFaultOrConfigChange() {
    }

    /**
     * Sets the three common fields through the setters. Every other field keeps its declared
     * default, so ctrlId, eventId and transactionId stay 0 until set.
     */
    public ControllerFaultOrConfigChange(Object value, ControllerResult Response, int type) {
        setValue(value);
        setResponse(Response);
        setType(type);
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
     * Each predicate compares type with a single code and reads nothing else, so a later setType
     * call changes their answers.
     */
    public boolean isControllerError() {
        if (type == CONTROLLER_ERROR_ENCOUNTERED) {
            return true;
        }
        return false;
    }

    public boolean isControllerNmsStatusMessage() {
        if (type == NMS_STATUS_MESSAGE) {
            return true;
        }
        return false;
    }

     public boolean isControllerNodeGetResponse() {
        if (type == GET_CONTROLLER_NODE_CONFIG_READY) {
            return true;
        }
        return false;
    }
     
     public boolean isCtrlrmCommand() {
         if (type == CTRLRM_COMMAND) {
             return true;
         }
         return false;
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

    public void setCUniqueId(int cUniqueId) {
        this.cUniqueId = cUniqueId;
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

    public int getCtrlId() {
        return ctrlId;
    }

    public void setCtrlId(int ctrlId) {
        this.ctrlId = ctrlId;
    }

    public boolean isConfigResponse() {
        return type == CONTROLLER_CONFIG_CHANGE_RESPONSE;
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
    public boolean isCtrlCapiCommand() {
       return type == CTRL_CAPI_COMMAND;
    }
      public boolean isApClientAssoc() {
       return type == FT_CTRL_AP_CLIENT_ASSOC;
    }
    
     public boolean isApClientExpired() {
       return type == FT_CTRL_AP_CLIENT_EXPIRED;
    }
     public boolean isApForeignClientAssoc() {
       return type == FT_CTRL_AP_FOREIGN_CLIENT_ASSOC;
     }
     
     public boolean isCtrlCaEvent() {
         return type == FT_CTRL_CA_EVENT;
     }
     
    /**
     * Looks up the type name first, so it throws for a type outside 0..44. response is reduced to
     * its return status behind a null check. ctrlName, srcIpAddr and requestorSessionId are not
     * printed. Example: eventId 3, type 8 and no response give text starting "[eventId=3 Type
     * =COMM_CTRL_NODE_DOWN" that contains "response=null".
     */
    public String toString() {
        return ("[eventId=" + eventId + " Type =" + typeStrings[type]
                + " sub-type=" + subType
                + " value=" + value
                + " secondValue=" + secondValue
                + " ctrlId=" + ctrlId
                + " response=" + (response == null ? "null" : response.getReturnStatus())
                + " transId = " + transactionId + "]");
    }

    /**
     * Object.clone copies each field's value, so the clone shares the value, secondValue, response
     * and ctrlInfo objects with the original, and changes made inside them show in both. Setting a
     * field on one copy leaves the other untouched. Any exception is logged through Debug.error
     * and null is returned, so callers must handle null.
     */
    public ControllerFaultOrConfigChange getClone() {
        ControllerFaultOrConfigChange clonedEvent = null;
        try {
            clonedEvent = (ControllerFaultOrConfigChange)this.clone();
        }
        catch (Exception e) {
            Debug.error(e);
        }
        return clonedEvent;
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
}
