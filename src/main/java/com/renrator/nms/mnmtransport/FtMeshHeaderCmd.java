/*
 * Defines int command-type values for message headers, grouped by feature: node up/down events,
 * forced login, licensing and recovery notices, sync flags, AP node events, reboot and factory
 * default, statistics and charts, Ethernet loop tests, RAT control and EM neighbour updates.
 * Fields of an interface are implicitly public, static and final, so the modifiers here add
 * nothing, and any implementing class can use the names unqualified. The numbers are not
 * contiguous, so a new value must be checked against the whole list to stay unique.
 */
package com.renrator.nms.mnmtransport;

public interface FtMeshHeaderCmd {
	/** mesh node up/down event message type */
	public static final int HEADER_CMD_TYPE_RMT_NODE_UP = 21;
	public static final int HEADER_CMD_TYPE_RMT_NODE_DOWN = 22;
	
	/**
	 * A force-login request and its ack and nack answers take consecutive values 24 to 26, with
	 * the force-login command itself at 27.
	 */
	public static final int HEADER_CMD_TYPE_REQ_FORCE_LOGIN = 24;
	public static final int HEADER_CMD_TYPE_ACK_REQ_FORCE_LOGIN = 25;
	public static final int HEADER_CMD_TYPE_NACK_REQ_FORCE_LOGIN = 26;
	public static final int HEADER_CMD_TYPE_FORCE_LOGIN = 27;
	
	public static final int HEADER_CMD_TYPE_FACT_DEF_AFTER_UPGRADE = 30;
	public static final int HEADER_CMD_TYPE_CONFIGURE_AS_GWAY_SRV = 32;
	public static final int HEADER_CMD_TYPE_RADAR_DETECT = 35;
	public static final int HEADER_CMD_TYPE_NODE_LICENSE = 36;
	public static final int HEADER_CMD_TYPE_LIC_ABOUT_TO_EXPIRE  = 37;
	public static final int HEADER_CMD_TYPE_LIC_EXPIRED  = 38;
	public static final int HEADER_CMD_TYPE_NODE_RECOVERY  = 39;
	public static final int HEADER_CMD_TYPE_NODE_CONFIG_CHG = 42;
	public static final int HEADER_CMD_TYPE_GWAY_SVR_SWITCHED  = 43;
	public static final int HEADER_CMD_TYPE_SET_STRUCT_WITH_NO_ACK  = 44;
	/**
	 * Sync false and sync true are separate types, 45 and 46, rather than one type with a flag.
	 */
	public static final int HEADER_CMD_TYPE_SET_SYNC_FALSE  = 45;
	public static final int HEADER_CMD_TYPE_SET_SYNC_TRUE  = 46;
	
	public static final int HEADER_CMD_TYPE_FT_AP_NODE_UP = 50;
	public static final int HEADER_CMD_TYPE_FT_AP_NODE_DOWN = 51;
	public static final int HEADER_CMD_TYPE_FT_AP_IP_CHANGE = 52;
	
	public static final int HEADER_CMD_TYPE_MESH_NODE_AP_REBOOT = 102;
	public static final int HEADER_CMD_TYPE_MESH_NODE_AP_FACT_DEF = 103;
	public static final int HEADER_CMD_TYPE_GET_FMRP_ROUTE_BTW_NODES = 105;
	public static final int HEADER_CMD_TYPE_NEW_GWAY_SVR_SWITCHED  = 106;
	public static final int HEADER_CMD_TYPE_CHANNEL_USAGE  = 123;	
	public static final int HEADER_CMD_TYPE_STATS_RESET  = 124;	
    /**
     * A statistics chart request is 125, and its data reply is 126.
     */
    public static final int HEADER_CMD_TYPE_STATS_CHART_REQ  = 125;
    public static final int HEADER_CMD_TYPE_STATS_CHART_DATA = 126;
    public static final int HEADER_CMD_TYPE_CHANNEL_ALLOC_RESULT = 128;		
    public static final int HEADER_CMD_TYPE_DUAL_RADIO_LICENSE = 129;		
    /**
     * Start and stop of the Ethernet loop test are 130 and 131; 132 carries its status.
     */
    public static final int HEADER_CMD_TYPE_START_ETH_LOOP_TEST	  = 130;
    public static final int HEADER_CMD_TYPE_STOP_ETH_LOOP_TEST	  = 131;
    public static final int HEADER_CMD_TYPE_ETH_LOOP_STATUS = 132;
    public static final int HEADER_CMD_TYPE_NODE_MESSAGE = 133;
    public static final int HEADER_CMD_TYPE_RESET_CA_CERTIFICATE = 134;    
    public static final int HEADER_CMD_TYPE_CIS_RAT_FOOTPRINT = 137;    
    public static final int HEADER_CMD_TYPE_SET_RAT_STATE = 138;
    public static final int HEADER_CMD_TYPE_CIS_RAT_START_TRACE = 139;
    public static final int HEADER_CMD_TYPE_CIS_RAT_STOP_TRACE = 140;
    public static final int HEADER_CMD_TYPE_GET_RAT_STATE = 141;
    public static final int HEADER_CMD_TYPE_RADIO_SILENCE_STATE_CHANGE  = 142;  
	public static final int HEADER_CMD_TYPE_EM_LINK_INFO_CHANGE  = 143;
	public static final int HEADER_CMD_TYPE_EM_NBR_ADD  = 144;
	public static final int HEADER_CMD_TYPE_EM_NBR_DEL  = 145;
	public static final int HEADER_CMD_TYPE_EM_NBR_RSSI_UPDATE = 146;

}
