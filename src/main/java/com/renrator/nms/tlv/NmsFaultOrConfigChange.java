/*
 * Carries one network-management event: an integer type code from the constants declared here, an
 * optional sub-type, two untyped payload slots, an optional NmsResult, and the source node's IP
 * packed into an int along with mesh, transaction and session identifiers. Callers build an
 * instance, fill its fields through the setters and test it with the isXxx predicates, each of
 * which compares the type field against one constant. For display, toString labels the type
 * through typeStrings, while getFaultDescription looks up the source node in NmsNodeCollection to
 * word alarm text for the nine codes that getAlarmFaults lists. Instances are Serializable, and
 * getClone makes shallow copies.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.util.HashMap;

public class NmsFaultOrConfigChange implements Serializable, Cloneable{
    /**
     * First payload slot, whose content depends on the event type; getFaultDescription prints it
     * as a prefix for HEAD_NODE_DOWN text.
     */
    private Object value;
    /**
     * Second payload slot; for NODE_FAULTS text getFaultDescription casts it to NmsFaultStruct, so
     * anything else stored there for that type makes the cast throw.
     */
    private Object secondValue;
    private NmsResult response;
    /**
     * Event code; every isXxx predicate and toString decide on this field alone.
     */
    private int type;
    /**
     * Source node IP packed into an int, 0 until set; getFaultDescription uses it as the node
     * lookup key and, when that lookup fails, to derive a serial string.
     */
    private int srcIp = 0;
    /**
     * Holds whichever secondary code applies, including MRM sub-commands read back through
     * getMrmSubCommand; being a separate field, its values may repeat event numbers
     * (SET_CONFIG_SUB_TYPE and BACKGROUND_IMAGE_CHG are both 100) without clashing.
     */
    private int subType = 0;
    /**
     * Carried as set and printed by toString as transId.
     */
    private int transactionId;
    /**
     * Printed by toString as eventId; 0 until set.
     */
    private int eventId = 0;
    /**
     * Selects which NmsNodeCollection instance getFaultDescription searches, and is the mesh
     * number it shows when no node is found.
     */
    private int meshId = 0;
    private int userSpecifiedMeshId = 0;//This is the user entered meshID for a MESH or CPE node
    /**
     * -1 until a requesting session is recorded with setRequestorSessionId.
     */
    private long requestorSessionId = -1;
    private boolean configResponseBroadcast = false;
    /**
     * 0 until setTime is called; nothing in this class interprets it.
     */
    private long time = 0;
    /**
     * Starts false, changes only through setProcessed, and is copied by getClone.
     */
    private boolean processed= false;
    /**
     * Defaults to 1 and is only read and written through its accessors here.
     */
    private int networkType = 1;
    
    /**
     * Event codes run from 0 upward without gaps to MAX_EVENT, and toString uses each one as an
     * index into typeStrings, so a new code must take the next number, get its label appended to
     * typeStrings at the same position and raise MAX_EVENT.
     */
    public static final int EDGE_UP = 0;
    public static final int EDGE_DOWN = 1;
    public static final int GET_NODE_CONFIG_READY = 2;
    public static final int NODE_FAULTS = 3;
    public static final int NODE_STATS = 4;
    public static final int NODE_CONFIG_CHANGE_RESPONSE = 5;
    public static final int HEAD_NODE_IP_READY = 6;
    public static final int TOPOLOGY_DISCOVERY_COMPLETE = 7;
    public static final int RMT_NODE_UP = 8;
    public static final int RMT_NODE_DOWN = 9;
    public static final int HEAD_NODE_DOWN=10;
    public static final int HEAD_NODE_UP = 11;
    public static final int FORCE_LOGIN_REQUEST = 12 ;
    public static final int SHUTDOWN_NMS_REQUEST = 13;
    public static final int NMS_ERROR_ENCOUNTERED = 14;
    public static final int NMS_STATUS_MESSAGE = 15;
    public static final int GATEWAY_GROUP_CONFIG_CLASH = 16;
    public static final int NODE_UPTIME_REFRESHED = 17;
    public static final int RMT_NMS_CONNECTION_DOWN = 18;
    public static final int NMS_NO_MORE_EVENTS =19;
    public static final int NEW_MESH_DISCOVERED =20;
    public static final int LOGIN_MESH_DISALLOW =21;
    public static final int BRIDGE_LINK_UP =22;
    public static final int BRIDGE_LINK_DOWN =23;
    public static final int  LOGIN_INFO_CHANGED= 24;
    public static final int GET_NODE_TOPO_READY = 25;
    public static final int MESH_LOGOUT = 26;
    public static final int NODE_CONFIG_COMMIT_RESPONSE = 27;
    public static final int NODE_DELETED = 28;
    public static final int CONFLICT_DETECTED = 29; 

    public static final int LICENSE_ABOUT_TO_EXPIRE = 30;
    public static final int LICENSE_EXPIRED = 31;
    public static final int NO_LICENSE_TO_MANAGE_MORE_NODES = 32;

    public static final int MRM_PING_MESSAGE = 33;
    public static final int MRM_COMMAND = 34;
    public static final int AP_IP_CONFLICT =35;
    /**
     * typeStrings labels this code STRT_BROKEN, so log lines show that spelling.
     */
    public static final int STRT_BORKEN = 36;
    public static final int STRT_EST = 37;

    public static final int CONFIG_CHANGED = 38;  
    public static final int FORCE_REFRESH_NODE = 39;
    public static final int FORCE_WAKEUP_MESH_RETRY = 40;
    public static final int GWAY_SERVER_SWITCHED = 41;
    public static final int UPGRADE_INITIATED = 42;
    public static final int UPGRADE_COMPLETED = 43;
    public static final int MANUAL_SYNC_NEEDED = 44;
    public static final int FT_AP_NODE_UP = 45;
    public static final int FT_AP_NODE_DOWN = 46;
    public static final int FT_AP_DETECT = 47;
    public static final int FT_AP_COMMAND = 48;
    public static final int APRM_SHUTDOWN = 49;
    
    public static final int FT_AP_IP_CHANGE = 50;
    public static final int REFRESH_MESH_NODE = 51;
    public static final int FT_CTRL_COMMAND = 52;
    public static final int MOBILE_NODE_UP =53;
    public static final int MOBILE_NODE_DOWN = 54;
    public static final int GWAY_TO_CTRL_INTF_CHANGE = 55;
    public static final int CTRL_AP_CLIENT_ASSOC = 56;
    public static final int CTRL_AP_CLIENT_EXPIRED = 57;
    public static final int MOBILE_NODE_POSSIBLY_DOWN = 58;
    
    public static final int CTRL_AP_FOREIGN_CLIENT_ASSOC = 59;
    public static final int GWAY_TO_CTRL_IP_CHANGE = 60;
    public static final int GET_FILE_DATA_READY = 61;
    public static final int CLI_COMMAND_RESPONSE = 62;
    public static final int MOBILE_NODE_MOVE = 63; //For the new AP,handoff has taken place.Both old and new AP getting same event.
    public static final int CTRL_UP = 64;
    public static final int CTRL_DOWN = 65;
    public static final int MOBILE_EDGE_UP  = 66;
    public static final int MOBILE_EDGE_DOWN = 67;
    public static final int FORCE_ACQUIRE_REQUEST = 68;
    public static final int FORCE_ACQUIRE_RESPONSE= 69;
    public static final int FT_CPE_COMMAND = 70;
    public static final int FT_CTRL_CA_EVENT = 71;
    public static final int FMRP_ROUTE_BTW_NODES = 72;
    public static final int NEW_GWAY_SERVER_SWITCHED = 73;
    public static final int REFRESH_COMMIT_FAILED_NODE = 74;
    public static final int DB_DOWN = 75;
    /**
     * toString labels this code MOBILITY_LICENSE_EXPIRED; 77, 78 and several later codes likewise
     * print labels that differ from their constant names, so search logs by the label.
     */
    public static final int MM_LICENSE_EXPIRED = 76;
    public static final int CTRL_NO_LIC = 77;
    public static final int FWCS_NO_LIC = 78;
    public static final int READ_LICENSE_INFO = 79;
    public static final int SERVER_ERROR = 80;
    public static final int CHANNEL_USAGE_RESPONSE = 81;
    public static final int STATS_CHART_DATA_READY = 82;
    public static final	int STATS_CHART_DATA = 83;
    public static final int UPDATE_GWAY_INFO = 84;

    public static final int LOGIN_IN_PROGRESS = 85;
    public static final int RETRY_IN_PROGRESS = 86;
    public static final int LOGOUT_IN_PROGRESS = 87;
    public static final int CHANNEL_ALLOC_RESULT = 88;
    public static final int LITE_NODE_DISALLOW =89;//Disallow Firewall controller from adopting Prime and Core HP Nodes.
    public static final int ETH_LOOP_STATUS_UPDATE = 90;
    public static final int NODE_MESSAGE_RESPONSE = 91;
    public static final int FT_CIS_COMMAND = 92;

    public static final int FIELD_LICENSE_NODE_AUTH_FAILED = 93;
    public static final int RAT_FOOTPRINT = 94;
    public static final int CTRL_NODE_DELETED = 95;
    public static final int RAT_CONFIG_UPDATE = 96;
    public static final int FT_AP_REGISTERED_LIST = 97;
    public static final int FT_AP_UNMANAGED_LIST = 98;
    public static final int FT_AP_BLOCKED_LIST = 99;
    public static final int BACKGROUND_IMAGE_CHG = 100;

    public static final int LICENSE_RELEASED = 101;
    public static final int CIS_NODE_DELETED = 102;
    public static final int EDGE_MESH_LINK_INFO_UPDATE = 103;
    public static final int EDGE_MESH_NBR_ADD = 104;
    public static final int EDGE_MESH_NBR_DEL = 105;
    public static final int EDGE_MESH_NBR_RSSI_UPDATE = 106;
    /**
     * Exclusive bound that toString checks before indexing typeStrings; codes at or above it, such
     * as 401 or 18479, never reach the array.
     */
    public static final int MAX_EVENT = 107; 
    //MAX_EVENT needs to be updated whenever new event is added
    
    public static final int MRM_COMMAND_LICENSE_REFRESH = 1; //Mrm
    public static final int MRM_PRINT_DEBUG_INFO = 2; //Mrm
    public static final int MRM_COMMAND_ALARM_PLAY_SOUND = 3;
    
   
    /**
     * Sub-type codes are grouped in blocks starting at 100, 200 and 300, kept apart so one subType
     * value names one meaning.
     */
    public static final int SET_CONFIG_SUB_TYPE = 100;
    public static final int PING_SUB_TYPE = 101;
    public static final int UPGRADE_SUB_TYPE = 102;
    public static final int REBOOT_SUB_TYPE = 103;
    public static final int DISABLE_SUB_TYPE = 104;
    public static final int LOGIN_SUB_TYPE = 105;
    public static final int IPERF_TCP_TYPE = 106;
    public static final int IPERF_UDP_TYPE = 107;
    public static final int IPERF_SIMUL_TCP_TYPE = 108;
    public static final int IPERF_SIMUL_UDP_TYPE = 109;
    
    public static final int MESH_SUB_TYPE = 200;
    public static final int AP_SUB_TYPE = 201;
    public static final int CTRL_SUB_TYPE = 202;
    public static final int CPE_SUB_TYPE = 203;
    public static final int CIS_SUB_TYPE = 204;
    
    public static final int SEND_LOGIN_INFO_SUB_TYPE = 300;
    public static final int GET_CONFIG_SUB_TYPE = 301;

    /**
     * Although listed with the sub-types, 401 and 402 are used as event types by toString,
     * getFaultDescription and both alarm maps; they lie above MAX_EVENT, so toString prints them
     * in its short form.
     */
    public static final int NODE_DOWN_ENCOUNTERD = 401;
    public static final int NODE_UP_ENCOUNTERD = 402;
    public static final int RAT_START_TRACE = 403; //For RAT Trace
    public static final int RAT_STOP_TRACE = 404;
    public static final int STICKY_NOTIFICATION = 405;
    public static final int RADIO_SILENCE_STATE_CHANGE = 406;
   
    /**
     * Type code for keep-alive events; isKeepAlive matches it and toString checks it before its
     * range test.
     */
    public static final int MRM_KEEP_ALIVE = 18479;

    /**
     * Labels indexed by event code; position in the array, not the trailing comments, decides
     * which label a code gets, so entries must stay in numeric order with none skipped.
     */
    public static final String typeStrings[] = {
        "EDGE_UP",                		   //0
        "EDGE_DOWN",                           //1
        "GET_NODE_CONFIG_READY",               //2         
        "NODE_FAULTS",                         //3
        "NODE_STATS",                          //4
        "NODE_CONFIG_CHANGE_RESPONSE",         //5
        "HEAD_NODE_IP_READY",                  //6
        "TOPOLOGY_DISCOVERY_COMPLETE",         //7
        "RMT_NODE_UP",                         //8
        "RMT_NODE_DOWN",                       //9    
        "HEAD_NODE_DOWN",                      //10
        "HEAD_NODE_UP",                        //11   
        "FORCE_LOGIN_REQUEST",                 //12
        "SHUTDOWN_NMS_REQUEST",                //13
        "NMS_ERROR_ENCOUNTERED",                //14
        "NMS_STATUS_MESSAGE",                   //15
        "GATEWAY_GROUP_CONFIG_CLASH",          //16
        "NODE_UPTIME_REFRESHED",               //17
        "RMT_NMS_CONNECTION_DOWN",				//18
        "NMS_NO_MORE_EVENTS",					//19
        "NEW_MESH_DISCOVERED",					//20
        "LOGIN_MESH_DISALLOW",					//21
        "BRIDGE_LINK_UP",						//22
        "BRIDGE_LINK_DOWN",						//23
        "LOGIN_INFO_CHANGED",					//24
        "GET_NODE_TOPO_READY",					//25
                
	    "MESH_LOGOUT",							//26
	    "NODE_CONFIG_COMMIT_RESPONSE",			//27
	    "NODE_DELETED",							//28
        "CONFLICT_DETECTED",					//29
	    "LICENSE_ABOUT_TO_EXPIRE",			//30
	    "LICENSE_EXPIRED",					//31
	    "NO_LICENSE_TO_MANAGE_MORE_NODES",  //32
	    "MRM_PING_MESSAGE",					//33
	    "MRM_COMMAND",						//34
        "AP_IP_CONFLICT",                   //35
	    "STRT_BROKEN",                            //36  
	    "STRT_EST",                         //37
	    "CONFIG_CHANGED",					//38
	    "FORCE_REFRESH_NODE",                   //39
	    "FORCE_WAKEUP_MESH_RETRY",              //40
	    "GWAY_SERVER_SWITCHED",                    //41
	    "UPGRADE_INITIATED",                //42
	    "UPGRADE_COMPLETED",                //43
	    "MANUAL_SYNC_NEEDED",               //44
	    "FT_AP_NODE_UP",                    //45
	    "FT_AP_NODE_DOWN",                //46
	    "FT_AP_DETECT",                      //47
	    "FT_AP_COMMAND",                     //48
	    "APRM_SHUTDOWN",                     //49
	    "FT_AP_IP_CHANGE",					//50
	    "REFRESH_MESH_NODE",					//51   
	    "FT_CTRL_COMMAND",                   //52  
	    "MOBILE_NODE_UP",					//53
	    "MOBILE_NODE_DOWN",					//54
	    "GWAY_TO_CTRL_INTF_CHANGE",				//55
	    "CTRL_AP_CLIENT_ASSOC" ,                //56      
	    "CTRL_AP_CLIENT_EXPIRED",               //57 
	    "MOBILE_NODE_POSSIBLY_DOWN",        //58
	    "CTRL_AP_FOREIGN_CLIENT_ASSOC",         //59
	    "GWAY_TO_CTRL_IP_CHANGE",					//60      
	    "GET_FILE_DATA_READY",                  //61
	    "CLI_COMMAND_RESPONSE",					//62
	    "MOBILE_NODE_MOVE",						//63
	    "CTRL_UP",							//64
	    "CTRL_DOWN",						//65
        "MOBILE_EDGE_UP",                           //66
        "MOBILE_EDGE_DOWN",                         //67
        "FORCE_ACQUIRE_REQUEST",					//68
	    "FORCE_ACQUIRE_RESPONSE",					//69
        "FT_CPE_COMMAND",
        "FT_CTRL_CA_EVENT",                         //71
        "FMRP_ROUTE_BTW_NODES",                     //72
        "NEW_GWAY_SERVER_SWITCHED",                 //73
        "REFRESH_COMMIT_FAILED_NODE",               //74
        "DB_DOWN",                                  //75
        "MOBILITY_LICENSE_EXPIRED",                  //76
        "NO_LICENSE_FOR_CONTROLLER",                     //77
        "NO_LICENSE_FOR_WLAN_CONTROLLER",                    //78
        "READ_LICENSE_INFO",                        //79
        "SERVER_ERROR",                             //80
        "CHANNEL_USAGE",							//81
        "CHART_DATA_READY",
        "CHART_DATA",
        "UPDATE_GWAY_INFO",
        "MESH_LOGIN_IN_PROGRESS",
        "MESH_RETRY_IN_PROGRESS",
        "LOGOUT_IN_PROGRESS",
        "CHANNEL_ALLOC_RESULT",
        "LITE_NODE_DISALLOW",
        "ETH_LOOP_STATUS_UPDATE",
        "NODE_MESSAGE_RESPONSE",
        "FT_CIS_COMMAND",
        "FIELD_LICENSE_NODE_AUTH_FAILED",          //93  
        "RAT_FOOTPRINT",
        "CTRL_NODE_DELETED",
        "RAT_CONFIG_UPDATE",
        "FT_AP_REGISTERED_LIST",
        "FT_AP_UNMANAGED_LIST",
        "FT_AP_BLOCKED_LIST",
        "BACKGROUND_IMAGE_CHG",
        "LICENSE_RELEASED",
        "CIS_NODE_DELETED",
        "EDGE_MESH_LINK_INFO_UPDATE",
        "EDGE_MESH_NBR_ADD",
        "EDGE_MESH_NBR_DEL",
        "EDGE_MESH_NBR_RSSI_INFO_UPDATE",
        
    };
    
    /**
     * Display labels for alarm-capable events, computed once through NmsclGuiUtils.rebrandedString
     * when the class is initialised; the alarm maps and toString hand these out.
     */
    public static final String NODE_DOWN_ENCOUNTERD_STR = NmsclGuiUtils.rebrandedString("HotPort Node Down");
    public static final String NODE_UP_ENCOUNTERD_STR = NmsclGuiUtils.rebrandedString("HotPort Node Up");
    public static final String HEAD_NODE_DOWN_STR = NmsclGuiUtils.rebrandedString("Head Node Down");
    public static final String HEAD_NODE_UP_STR = NmsclGuiUtils.rebrandedString("Head Node Up");
    public static final String NODE_FAULTS_STR = NmsclGuiUtils.rebrandedString("Faults (Port Up/Down)");
    public static final String BRIDGE_LINK_DOWN_STR = NmsclGuiUtils.rebrandedString("Bridge Link Down");
    public static final String BRIDGE_LINK_UP_STR = NmsclGuiUtils.rebrandedString("Bridge Link Up");
    public static final String EDGE_DOWN_STR = NmsclGuiUtils.rebrandedString("HotPort Link Down");
    public static final String EDGE_UP_STR = NmsclGuiUtils.rebrandedString("HotPort Link Up");
    private String description = null;

    /**
     * Leaves type at 0, which equals EDGE_UP, so an event built this way answers isEdgeUp() with
     * true until setType is called.
     */
    public NmsFaultOrConfigChange() {
        super();
    } //end NmsFaultOrConfigChange

    /**
     * Stores payload, result and type; every other field keeps its declared default, for example
     * srcIp 0 and requestorSessionId -1.
     */
    public NmsFaultOrConfigChange(Object value, NmsResult response, int type){
        setValue(value);
        this.response = response;
        setType(type);
    } //end NmsFaultOrConfigChange

    /**
     * Each predicate from here on tests type alone; subType, the payloads and the other fields
     * play no part.
     */
    public boolean isApForeignClientAssoc(){
    	
    	return type == CTRL_AP_FOREIGN_CLIENT_ASSOC;
    	
    }
    
    public boolean isApClientAssoc(){
    	
    	return type == CTRL_AP_CLIENT_ASSOC;
    	
    }

    public boolean isApClientExpired(){
    	
    	return type == CTRL_AP_CLIENT_EXPIRED;
    	
    }
    
    public boolean isConfigResponse(){

        return (type == NODE_CONFIG_CHANGE_RESPONSE);

    } //end isConfigResponse

    public boolean isCommitResponse(){

        return (type == NODE_CONFIG_COMMIT_RESPONSE);

    } //end isCommitResponse

    /**
     * Login completion is signalled by the HEAD_NODE_IP_READY code rather than a login-specific
     * one.
     */
    public boolean isLoginResponse(){

        return (type == HEAD_NODE_IP_READY);

    } //end isLoginResponse


    public boolean isNodeGetResponse(){

        return (type == GET_NODE_CONFIG_READY);

    } //end isNodeGetResponse
    
    public boolean isNodeGetFileDataResponse(){

        return (type == GET_FILE_DATA_READY);

    } //end isNodeGetFileDataResponse
    
    public boolean isCliCommandResponse(){

        return (type == CLI_COMMAND_RESPONSE);

    } //end isCliCommandResponse

    public boolean isNodeGetTopoResponse(){

        return (type == GET_NODE_TOPO_READY);

    }
    
    public boolean isEdgeUp(){

        return (type == EDGE_UP);

    } //end isEdgeUp

    public boolean isEdgeDown(){

        return (type == EDGE_DOWN);

    } //end isEdgeDown

    public boolean isRemoteNodeUp(){

        return (type == RMT_NODE_UP);

    } //end isRemoteNodeUp

    public boolean isRemoteNodeDown(){

        return (type == RMT_NODE_DOWN);

    } //end isRemoteNodeDown

    public boolean isHeadNodeUp(){

        return (type == HEAD_NODE_UP);

    } //end isHeadNodeUp

    public boolean isHeadNodeDown(){

        return (type == HEAD_NODE_DOWN);

    } //end isHeadNodeDown

    public boolean isNodeStats(){

        return (type == NODE_STATS);

    } //end isNodeStats
    
    public boolean isNodeFaults(){

        return (type == NODE_FAULTS);

    } //end isNodeFaults
    
    public boolean isForceLoginRequested(){
        return (type == FORCE_LOGIN_REQUEST);
    }

    public boolean isForceAcquireRequested(){
        return (type == FORCE_ACQUIRE_REQUEST);
    }
    
    public boolean isForceAcquireResponse(){
        return (type == FORCE_ACQUIRE_RESPONSE);
    }

    public boolean isConflictDetected(){
        return type == CONFLICT_DETECTED;
    }

    public boolean isShutdownRequest(){
        return (type == SHUTDOWN_NMS_REQUEST);        
    }

    public boolean isNmsError(){
        return type == NMS_ERROR_ENCOUNTERED;
    }
    
    public boolean isNmsStatus(){
        return type == NMS_STATUS_MESSAGE;
    }
    
    public boolean isTopologyDiscoveryComplete(){
        return type == TOPOLOGY_DISCOVERY_COMPLETE;
    }
    
    public boolean isLoginInfoChanged(){
        return type == LOGIN_INFO_CHANGED;
    }

	public boolean isGwayServerSwitched() {
		return type == GWAY_SERVER_SWITCHED;
	}

	public boolean isNewGwayServerSwitched(){
		return type == NEW_GWAY_SERVER_SWITCHED;
	}
    public boolean isRefreshCommitFailedNode() {
    	return type == REFRESH_COMMIT_FAILED_NODE;
	}

	public boolean isDbDown() {
		return type == DB_DOWN;
	}
	
	public boolean isServerDown() {
		return type == SERVER_ERROR;
	}

	public boolean isUpgradeInitiated() {
		return type == UPGRADE_INITIATED;
	}

	public boolean isReadLicenseInfo() {
		return type == READ_LICENSE_INFO;
	}

	public boolean isUpgradeCompleted() {
		return type == UPGRADE_COMPLETED;
	}

	public boolean isManualSyncNeeded() {
		return type == MANUAL_SYNC_NEEDED;
	}
    
    public boolean isApCommand(){
        return type == FT_AP_COMMAND;
    }
    
    public boolean isCpeCommand(){
        return type == FT_CPE_COMMAND;
    }
    public boolean isEdgeNodeNbrAdded() {
		return type == EDGE_MESH_NBR_ADD;
	}
	public boolean isEdgeNodeNbrDeleted() {
		return type == EDGE_MESH_NBR_DEL;
	}
	public Object getValue() {
        return value;
    } //end getValue

    public void setValue(Object value) {
        this.value = value;
    } //end setValue

    public NmsResult getResponse() {
        return response;
    } //end getResponse

    public void setResponse(NmsResult response) {
        this.response = response;
    } //end setResponse

    public int getType() {
        return type;
    } //end getType

    public void setType(int type) {
        this.type = type;
    } //end setType

    /**
     * Builds alarm text for eventType, which is passed in rather than read from the type field. It
     * first resolves the source node through NmsNodeCollection for this event's meshId and srcIp;
     * name, serial number and mesh number come from that node, or from the IP and meshId when the
     * lookup fails or finds nothing. An exception while gathering them is logged and leaves the
     * values not yet set at "" or 0.
     */
    public String getFaultDescription(int eventType){
    	String nodeName = "";
    	String serialNo = "";
    	int displayMeshId = 0;
    	try{
    		NmsNode node = null;
    		try{
    			// A failed lookup is logged and leaves node null so that the fallbacks below still
    			// run.
    			node = NmsNodeCollection.getInstance(getMeshId()).getNmsNode(getSrcIp());
    		}catch(Exception e){
    			Debug.error(e);
    		}
    		
	    	// With a node, its toString becomes the name; without one, srcIp is turned into dotted
	    	// text and then into a serial-style string.
	    	nodeName =  ""+ ((node != null)? node: RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(srcIp)));
	    	serialNo = ((node != null)?node.getNodeSysConfig().getNmc().getSerNo():RenratorUtil.convertIpToSerial(RenratorIpAddress.getIpAddressString(srcIp)));
    		// Prefers the mesh ID the user entered in the node's configuration over the internal
    		// meshId; with no node and meshId 3, for instance, the text ends " in mesh 3".
    		displayMeshId = (node != null) ? 
					node.getNodeSysConfig().getMc().getMmc().getUserSpecifiedMeshId() : getMeshId();
    	} catch(Exception e){
    		Debug.error(e);
    	}
    	
    	// Only the nine codes that getAlarmFaults lists get worded text here; any other code falls
    	// through to toString at the end.
    	if(eventType == NODE_DOWN_ENCOUNTERD){
    		return "Hotport Node "+ nodeName + " " + " in mesh "+displayMeshId +" "+ "down encountered";
    	}
    	else if(eventType == NODE_UP_ENCOUNTERD){
    		return "Hortport Node "+ nodeName + " " + " in mesh "+displayMeshId +" "+ "up encountered";
    	}
    	else if (eventType == HEAD_NODE_DOWN) {
    		// The value payload is prepended as-is through string concatenation, so a null value
    		// shows as the word null.
    		return "" + getValue() + " " + "Head node connectivity down" + " " + nodeName +"(" + serialNo + ")" + " in mesh "+displayMeshId;
    	} else if (eventType == HEAD_NODE_UP){
    		return "Head node connectivity established " + nodeName +"(" + serialNo + ")" + " in mesh "+displayMeshId;
    	} 
    	else if (eventType == NODE_FAULTS){
    		String faultText = "";
    		// This cast and the calls on fault sit outside both try blocks, so a null or
    		// differently typed secondValue makes this method throw instead of returning text.
    		NmsFaultStruct fault = (NmsFaultStruct) this.getSecondValue();
    		// fault type 6: port link down, 5: port link up
    		if (fault.getTypeOfFault() == 6){
    			faultText = "Link Down on Port number " + fault.getIndex() +" on " + " "+nodeName + "(" + serialNo+ ")" + " in mesh "+displayMeshId;
    		} else if (fault.getTypeOfFault() == 5){
    			faultText= "Link Up on Port number " + fault.getIndex() +" on " + " "+nodeName + "(" + serialNo+ ")" + " in mesh "+displayMeshId;
    		}
    		// Fault types other than 5 and 6 return an empty string rather than falling back to
    		// toString.
    		return faultText ;    		
    	}
    	else if(eventType == BRIDGE_LINK_DOWN){
    		return "Bridge down on " + nodeName +"(" + serialNo + ")" + " in mesh "+displayMeshId;
    	}
    	else if(eventType == BRIDGE_LINK_UP){
    		return "Bridge up on " + nodeName +"(" + serialNo + ")" + " in mesh "+displayMeshId;
    	}else if (eventType == EDGE_DOWN){
    		return "Link down on Hotport Node " + nodeName +"(" + serialNo + ")" + " in mesh "+displayMeshId;
    	} else if (eventType == EDGE_UP){
    		return "Link up on Hotport Node " + nodeName +"(" + serialNo + ")" + " in mesh "+displayMeshId;
    	}

    	// Reached for every eventType that has no branch above.
    	return this.toString();
    	
    }
    /**
     * Produces a log line from the type field: keep-alive events get fixed text, codes below
     * MAX_EVENT get a field dump labelled from typeStrings, 401 and 402 get their short label with
     * the value, and any other code yields Unknown Event.
     */
    @Override
    public String toString(){
    	String name = "";
    	// name is only used by the 401/402 branch below.
    	if(type == NODE_DOWN_ENCOUNTERD){
    		name = NODE_DOWN_ENCOUNTERD_STR;
    	} else if(type == NODE_UP_ENCOUNTERD){
    		name = NODE_UP_ENCOUNTERD_STR;
    	}
    	
    	if(isKeepAlive()){
    		return "Keep Alive Event";
    	}
    	
    	// For example, type 23 with meshId 2 and no response prints "Type =BRIDGE_LINK_DOWN ...
    	// meshId=2 response=null" along with the other fields.
    	if(type < MAX_EVENT)
    		return "[eventId="+eventId + " Type =" +typeStrings[type] + " value="+value + " secondValue=" + secondValue + " meshId="+meshId +
			" response="+ ((response==null)?"null":""+response.getReturnStatus()) + " transId = "+transactionId +"]";
		else if(type == NODE_DOWN_ENCOUNTERD || type == NODE_UP_ENCOUNTERD){
			return " Type ="+ name +" value="+value;
		}
    	else
    		return "Unknown Event";
                
    } //end toString

	public int getSrcIp() {
		return srcIp;
	}

	/**
	 * Takes the already packed int form; the String overload converts first.
	 */
	public void setSrcIp(int srcIp) {
		this.srcIp = srcIp;
	}

	/**
	 * Stores the int that RenratorIpAddress.getIpAddress produces for the given string.
	 */
	public void setSrcIp(String srcIp){
		this.srcIp = RenratorIpAddress.getIpAddress(srcIp);
	}

	
	public Object getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(Object secondValue) {
		this.secondValue = secondValue;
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

	public int getMeshId() {
		return meshId;
	}

	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	public int getUserSpecifiedMeshId() {
		return userSpecifiedMeshId;
	}
	
	public void setUserSpecifiedMeshId(int userSpecifiedMeshId) {
		this.userSpecifiedMeshId = userSpecifiedMeshId;
	}

	public boolean isConfigResponseBroadcast() {
		return configResponseBroadcast;
	}

	public void setConfigResponseBroadcast(boolean configResponseBroadCast) {
		this.configResponseBroadcast = configResponseBroadCast;
	}

	public boolean isLicenseAboutToExpire(){
	    return type == LICENSE_ABOUT_TO_EXPIRE;
	}
	
	public boolean isLicenseExpired(){
	    return type == LICENSE_EXPIRED;
	}

	public boolean isNoExtraLicense(){
	    return type == NO_LICENSE_TO_MANAGE_MORE_NODES;
	}

	public boolean isFieldLicenseAuthFailed() {
		return type == FIELD_LICENSE_NODE_AUTH_FAILED;
	}

	public boolean isMmLicExpired() {
		return type == MM_LICENSE_EXPIRED;
	}

	public boolean isNoCtrlLic() {
		return type == CTRL_NO_LIC;
	}

	public boolean isNoFwcsLic() {
		return type == FWCS_NO_LIC;
	}
	
	public boolean isMrmCommand() {
		return type == MRM_COMMAND;
	}

	public boolean isControllerCommand() {
		return type == FT_CTRL_COMMAND;
	}
	
    public boolean isCisCommand() {
		return type == FT_CIS_COMMAND;
	}

	public boolean isChannelUsageResponse() {
		return type == CHANNEL_USAGE_RESPONSE;
	}

	/**
	 * 18479 lies outside both the event range and the sub-type blocks, so this cannot match any
	 * other constant.
	 */
	public boolean isKeepAlive() {
		return type == MRM_KEEP_ALIVE;
	}
	
	public boolean isRadioSilenceStateChange() {
		return type == RADIO_SILENCE_STATE_CHANGE;
	}

	public boolean isEdgeMeshLinkInfoChange(){
		return type == EDGE_MESH_LINK_INFO_UPDATE;
	}
	/**
	 * Returns the same subType field as getSubType, read here as an MRM sub-command code.
	 */
	public int getMrmSubCommand() {
		return subType;
	}

	public boolean isConfigChanged() {
		return type == CONFIG_CHANGED;
	}
	
	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getNetworkType() {
		return networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	
	}
	
	/**
	 * Object.clone copies fields one by one, so value, secondValue and response objects are shared
	 * with the original; any failure is logged and null is returned, so callers must check the
	 * result.
	 */
	public NmsFaultOrConfigChange getClone(){
		NmsFaultOrConfigChange clone = null;
		try{
			clone = (NmsFaultOrConfigChange)clone();
		}catch(Exception e){
			Debug.error(e);
		}
		return clone;
	}



	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}

	/**
	 * Both this and getMessage return empty text; nothing in this class fills them.
	 */
	public String getSubject() {
		return "";
	}
	
	public String getMessage() {
		return "";
	}

	/**
	 * Returns HashMap containing the event types which needs to be checked in alarms
	 * @return HashMap<Integer,String> 
	 */
	public static HashMap<Integer,String> getAlarmFaults(){
		// Builds a fresh map on each call, keyed by event code, holding exactly the nine codes
		// that getFaultDescription words specially, so callers may change their copy freely.
		HashMap<Integer,String> arr = new HashMap<Integer,String>();
		
		arr.put(NODE_DOWN_ENCOUNTERD, NODE_DOWN_ENCOUNTERD_STR);
		arr.put(NODE_UP_ENCOUNTERD, NODE_UP_ENCOUNTERD_STR);
		arr.put(HEAD_NODE_DOWN, HEAD_NODE_DOWN_STR);
		arr.put(HEAD_NODE_UP, HEAD_NODE_UP_STR);
		arr.put(NODE_FAULTS, NODE_FAULTS_STR);
		arr.put(BRIDGE_LINK_DOWN, BRIDGE_LINK_DOWN_STR);
		arr.put(BRIDGE_LINK_UP, BRIDGE_LINK_UP_STR);
		arr.put(EDGE_DOWN, EDGE_DOWN_STR);
		arr.put(EDGE_UP, EDGE_UP_STR);
		return arr;
	}
	/*
	 * Alarm event types for PTP, same as getAlarmFaults without the bridge link events.
	 */
	public static HashMap<Integer,String> getPtpAlarmFaults(){
		// Also builds a new map on each call, this one with seven entries, so each caller gets its
		// own copy.
		HashMap<Integer,String> arr = new HashMap<Integer,String>();
		
		arr.put(NODE_DOWN_ENCOUNTERD, NODE_DOWN_ENCOUNTERD_STR);
		arr.put(NODE_UP_ENCOUNTERD, NODE_UP_ENCOUNTERD_STR);
		arr.put(HEAD_NODE_DOWN, HEAD_NODE_DOWN_STR);
		arr.put(HEAD_NODE_UP, HEAD_NODE_UP_STR);
		arr.put(NODE_FAULTS, NODE_FAULTS_STR);
		arr.put(EDGE_DOWN, EDGE_DOWN_STR);
		arr.put(EDGE_UP, EDGE_UP_STR);
		return arr;
	}

} //end NmsFaultOrConfigChange
