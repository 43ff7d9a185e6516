/*
 * Holds the shared numeric codes, size limits and configuration key names for the node manager.
 * The code groups cover four things: the kind of data an AP sends, node event types with matching
 * text, node ACL states, and register field sizes. Several config entries come as a key name plus
 * a separate default value string. Other classes compare their int fields against these codes, so
 * changing a value changes how stored or received numbers are read.
 */
package com.renrator.nms.nt.common;

public final class NtMgrConstants {
	
	//Protocol
	
	// Type of data sent by AP
	public static final int AP_REGISTER_TYPE_DATA = 1;
    /**
     * With register at 1, these give each kind of AP data (register, keep-alive, event,
     * statistics) its own int tag from 1 to 4.
     */
    public static final int AP_KEEP_ALIVE_TYPE_DATA = 2;
    public static final int AP_EVENT_TYPE_DATA = 3;
    public static final int AP_STATISTICS_TYPE_DATA = 4;

    
    //Server
    
    public static final String SERVER_TYPE = "NTMGR_SERVER";
    /**
     * These strings are key names, not values; the values they look up come from whatever
     * configuration uses them.
     */
    public static final String SERVER_PORT = "NTMGR_SERVER_PORT";
    public static final String RMI_PORT = "NT_MGR_RMI_PORT";
    public static final String DEFAULT_SERVER = "NT_MGR_DEFAULT_SERVER";
    public static final String USE_SSL = "NT_MGR_USE_SSL";
    public static final String NT_MGR_REMOTE_OBJECT = "NtMgrRemoteObject";
    
    //TCP server type
    public static final String SERVER_TYPE_TCP = "TCP";
    
    //UDP server type
    public static final String SERVER_TYPE_UDP = "UDP";
    
    //client event listener type
    public static final String AP_EVENT_LISTENER = "AP_EVENT_LISTENER";

    /**
     * Key names for the keep-alive delay and timeout count, each paired below with a default.
     */
    public static final String KEEP_ALIVE_DELAY_SEC = "KEEP_ALIVE_DELAY_SEC";
    public static final String MAX_NUM_TIMEOUTS = "KEEP_ALIVE_TIMEOUTS";
    
    /**
     * The defaults are strings, 20 seconds and 3 timeouts, so they must be parsed before use as
     * numbers.
     */
    public static final String KEEP_ALIVE_DELAY_SEC_VALUE = "20";
    public static final String MAX_NUM_TIMEOUTS_VALUE = "3";
    
    // APEvents
    
    public static final int NODE_UP = 1;
    /**
     * Event codes 1 to 7 are distinct; NtMgrDbNodeDetails.eventTypeString maps each one to a label
     * and any other value to an empty string.
     */
    public static final int NODE_DOWN = 2;
    public static final int NODE_UPTIME = 3;
    public static final int NODE_STATE_CHANGE = 4;
    public static final int NODE_STATS_EVENT = 5;
    public static final int NODE_CA_EVENT= 6;
    public static final int NODE_DA_EVENT= 7;
    
    /**
     * Descriptive text for each event code above, in the same order.
     */
    public static final String NODE_UP_EVENT_INFO = "Node registered";
    public static final String NODE_DOWN_EVENT_INFO = "Node down";
    public static final String NODE_UPTIME_EVENT_INFO = "Keepalive received";
    public static final String NODE_STATE_CHANGE_EVENT_INFO = "Node configuration changed";
    public static final String NODE_STATS_EVENT_INFO = "Statistics event";
    public static final String NODE_CA_EVENT_INFO = "Client association";
    public static final String NODE_DA_EVENT_INFO = "Client dissociation";
    
    //Node manager ACL status
    public static final int BLOCKED_NODE = 0;
    /**
     * ACL states 0 to 3 are tested by the NodeDetails isXxxNode checks; because an unset int field
     * is 0, a fresh node reads as blocked.
     */
    public static final int MANAGED_NODE = 1;
    public static final int UNMANAGED_NODE = 2;
    public static final int REMOVED_NODE = 3;
    
    //Node Register detail
    
    public static final int AP_NAME_SIZE = 32;
    /**
     * Maximum sizes for the text fields of a node register record.
     */
    public static final int APGROUP_NAME_SIZE = 32;
    public static final int ETH_MAC_ADDRESS_SIZE = 16;
    public static final int RADIO1_MAC_ADDRESS_SIZE = 16;
    public static final int RADIO2_MAC_ADDRESS_SIZE = 16;
    public static final int COUNTRY_CODE_SIZE = 16;
    public static final int FIRMWARE_VERSION_SIZE = 20;
    public static final int ACL_PASSWORD_SIZE = 32;
    
    
    public static final String ACL_PASSWORD_CONFIG = "ACL_PASSWORD";
    public static final int THREAD_POOL_SIZE = 40;
    public static final String AP_FAULT_CONFIG_CHANGE = "AP_FAULT_CONFIG_CHANGE";
    
    
    public static final int ADD_TO_PREAPPROVED_LIST = 1;
    public static final int REMOVE_FROM_PREAPPROVED_LIST = 2;
    
    //Node Log
    
    public static final int DB_EVENT_QUEUE_SIZE = 500; 
}
