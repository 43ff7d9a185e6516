/*
 * Defines the general header command codes as int constants, running from 0 up to 127, plus one
 * code written in hex. As interface fields they are implicitly public, static and final, and each
 * value is inlined into the classes that use it at compile time. Apart from 170, none of these
 * values occurs in FtCisHeaderCmd.
 */
package com.renrator.nms.mnmtransport;

public interface FtCommonHeaderCmd {
	public static final int HEADER_CMD_TYPE_NONE = 0;
	public static final int HEADER_CMD_TYPE_LOGIN = 1;
	public static final int HEADER_CMD_TYPE_MASTER_HELLO = 2;
	public static final int HEADER_CMD_TYPE_FWD_MASTER_HELLO = 3;
	public static final int HEADER_CMD_TYPE_HELLO = 4;
	public static final int HEADER_CMD_TYPE_SET = 5;
	public static final int HEADER_CMD_TYPE_GET = 6;
	public static final int HEADER_CMD_TYPE_COMMIT = 7;
	public static final int HEADER_CMD_TYPE_REJECT = 8;
	public static final int HEADER_CMD_TYPE_ACK = 9;
	public static final int HEADER_CMD_TYPE_NACK = 10;
	public static final int HEADER_CMD_TYPE_STATS = 11;
	public static final int HEADER_CMD_TYPE_FAULT = 12;
	public static final int HEADER_CMD_TYPE_EDGE_UP = 13;
	public static final int HEADER_CMD_TYPE_EDGE_DOWN = 14;
	//Download Purpose
	public static final int HEADER_CMD_TYPE_REQ_DOWNLOAD = 15;
	public static final int HEADER_CMD_TYPE_DOWNLOAD = 16;
	public static final int HEADER_CMD_TYPE_FIN_DOWNLOAD = 17;
	//CLI Command
	public static final int HEADER_CMD_TYPE_CLI_COMMAND = 18;
	
	public static final int HEADER_CMD_TYPE_NODE_REBOOT = 19;
	
	public static final int HEADER_CMD_TYPE_GET_FILE_DATA = 20;
	
	/**
	 * The numbering is not contiguous: 21, 22, 24 through 27, 30 and 32 have no name here, so a
	 * received value in one of those gaps matches no constant in this interface.
	 */
	public static final int HEADER_CMD_TYPE_COMMIT_UPGRADE = 23;

	public static final int HEADER_CMD_TYPE_NODE_UPTIME = 28;
	// new Login2
	public static final int HEADER_CMD_TYPE_LOGIN2 = 29;
	//Get All Nodes Stats
	public static final int HEADER_CMD_TYPE_NODE_GET_ALL_STATS = 31;
	
	public static final int HEADER_CMD_TYPE_CONFIGURE_AS_NORMAL_NODE = 33;
	
	//Get LAN/WAN Topo
	public static final int HEADER_CMD_TYPE_NODE_GET_TOPO = 34;

	public static final int HEADER_CMD_TYPE_GET_CERTIFICATE_CHAIN=40;
	public static final int HEADER_CMD_TYPE_SET_CA_CERTIFICATE=41;

	public static final int HEADER_CMD_TYPE_DO_NORMAL_MANUAL_SYNC=47;
	public static final int HEADER_CMD_TYPE_DO_REVERSE_MANUAL_SYNC=48;
	public static final int HEADER_CMD_TYPE_MANUAL_SYNC_NEEDED=49;
	
	public static final int HEADER_CMD_TYPE_GET_STA_STATS = 53; 
	
	public static final int HEADER_CMD_TYPE_FACTORY_RESET =54;
	
	public static final int HEADER_CMD_TYPE_CHANNEL_ALLOC_START =58;
	
	/**
	 * MASTER_HELLO2 at 59 is far from MASTER_HELLO at 2, just as LOGIN2 at 29 is far from LOGIN at
	 * 1, so related commands are grouped by name rather than by neighbouring codes.
	 */
	public static final int HEADER_CMD_TYPE_MASTER_HELLO2 = 59;
 
	public static final int HEADER_CMD_TYPE_GET_CPE_INFO = 98;
	
	public static final int HEADER_CMD_TYPE_CPE_UPGRADE_PROGRESS = 100;
	public static final int HEADER_CMD_TYPE_ABORT_CPE_UPGRADE = 101;
	
	public static final int HEADER_CMD_TYPE_SET_PROD_ID = 112;
	
	public static final int HEADER_CMD_TYPE_MOBILITY_LICENSE = 116;
	
	public static final int HEADER_CMD_TYPE_GWAY_INFO = 127;
	
	/**
	 * Unlike the other codes, this one is written in hex: 0xAA is 170, which lies above GWAY_INFO
	 * at 127 and matches HEADER_CMD_TYPE_CIS_NODE_RAT_CONFIG.
	 */
	public static final int HEADER_CMD_TYPE_GET_LOG_FILE_DATA=0xAA;
	
}
