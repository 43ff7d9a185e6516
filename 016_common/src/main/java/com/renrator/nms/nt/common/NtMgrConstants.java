/*
 * Shared constants for the node manager: integer codes for message types, node states, events, ACL
 * status and preapproved-list operations; string keys naming configuration parameters; default
 * parameter values; and fixed sizes and capacities. The numeric groups reuse small integers, so a
 * code only has meaning next to the field it is compared with. NodeDetails tests its aclStatus
 * against BLOCKED_NODE, MANAGED_NODE and UNMANAGED_NODE.
 */
package com.renrator.nms.nt.common;

public final class NtMgrConstants {

	//message data types
	public static final int AP_REGISTER_TYPE_DATA = 1;
	public static final int AP_KEEP_ALIVE_TYPE_DATA = 2;
	public static final int AP_EVENT_TYPE_DATA = 3;
	public static final int AP_STATISTICS_TYPE_DATA = 4;

	//server related constants
	public static final String SERVER_TYPE = "NTMGR_SERVER"; //TCP / UDP
	public static final String SERVER_PORT = "NTMGR_SERVER_PORT";
	
	public static final String RMI_PORT = "NT_MGR_RMI_PORT";
	public static final String DEFAULT_SERVER = "NT_MGR_DEFAULT_SERVER";
	public static final String USE_SSL = "NT_MGR_USE_SSL";
	
	public static final String NT_MGR_REMOTE_OBJECT = "NtMgrRemoteObject";
	
	public static final String SERVER_TYPE_TCP = "TCP";
	public static final String SERVER_TYPE_UDP = "UDP";
	
	//parameters
	public static final String AP_EVENT_LISTENER = "AP_EVENT_LISTENER";
	public static final String KEEP_ALIVE_DELAY_SEC = "KEEP_ALIVE_DELAY_SEC";
	public static final String MAX_NUM_TIMEOUTS = "KEEP_ALIVE_TIMEOUTS";
	/**
	 * Defaults are kept as Strings, like the values read under their keys, so callers must parse
	 * them to numbers.
	 */
	public static final String KEEP_ALIVE_DELAY_SEC_VALUE = "20";
	public static final String MAX_NUM_TIMEOUTS_VALUE = "3";
	
	//Node State
	public static final int NODE_UP = 1;
	public static final int NODE_DOWN = 2;
	
	//events
	public static final int NODE_UPTIME = 3; //(Keep Alive)
	public static final int NODE_STATE_CHANGE = 4;
	public static final int NODE_STATS_EVENT = 5;
	public static final int NODE_CA_EVENT = 6;
	public static final int NODE_DA_EVENT = 7;
	
	public static final String NODE_UP_EVENT_INFO = "Node registered";
	public static final String NODE_DOWN_EVENT_INFO = "Node down";
	public static final String NODE_UPTIME_EVENT_INFO = "Keepalive received";
	public static final String NODE_STATE_CHANGE_EVENT_INFO = "Node configuration changed";
	public static final String NODE_STATS_EVENT_INFO = "Statistics event";
	public static final String NODE_CA_EVENT_INFO = "Client association";
	public static final String NODE_DA_EVENT_INFO = "Client dissociation";
	
	//constants for node
	public static final int BLOCKED_NODE = 0;
	public static final int MANAGED_NODE = 1;
	public static final int UNMANAGED_NODE = 2;
	
	/**
	 * Length limits for node fields; the Ethernet and both radio MAC limits are all 16.
	 */
	public static final int AP_NAME_SIZE = 32;
	public static final int APGROUP_NAME_SIZE = 32;
	public static final int ETH_MAC_ADDRESS_SIZE = 16;
	public static final int RADIO1_MAC_ADDRESS_SIZE = 16;
	public static final int RADIO2_MAC_ADDRESS_SIZE = 16;
	public static final int COUNTRY_CODE_SIZE  = 16;
	public static final int FIRMWARE_VERSION_SIZE = 20;
	public static final int ACL_PASSWORD_SIZE = 32;
	
	
	public static final String ACL_PASSWORD_CONFIG = "ACL_PASSWORD";
	
	public static final int THREAD_POOL_SIZE = 40;

	public static final String AP_FAULT_CONFIG_CHANGE = "AP_FAULT_CONFIG_CHANGE"; 
	
	//preapproved list operations
	public static final int ADD_TO_PREAPPROVED_LIST = 1;
	public static final int REMOVE_FROM_PREAPPROVED_LIST = 2;
	
	/**
	 * Capacity of 500 entries for the database event queue.
	 */
	public static final int DB_EVENT_QUEUE_SIZE = 500;
}
