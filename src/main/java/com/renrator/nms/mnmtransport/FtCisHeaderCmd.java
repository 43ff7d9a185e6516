/*
 * Lists the integer codes from 71 to 178 that name the CIS, mesh, FMC upgrade and RAT header
 * command types. As interface fields they are implicitly public, static and final, so callers read
 * them as FtCisHeaderCmd.NAME or inherit the bare names by implementing the interface. Because
 * each is a compile-time constant, the value is copied into every class that uses it when that
 * class is compiled, so changing a number here only takes effect after those users are recompiled.
 */
package com.renrator.nms.mnmtransport;

public interface FtCisHeaderCmd {
	public static final int HEADER_CMD_TYPE_GET_CIS_INFO = 71;
	public static final int HEADER_CMD_TYPE_CIS_NMS_IP_CHANGE = 81;
	public static final int HEADER_CMD_TYPE_CIS_CONFIG_FILE_GET = 90;
	public static final int HEADER_CMD_TYPE_CIS_CONFIG_FILE_SET = 91;
	/**
	 * The codes jump from 91 to 129 here; 92 through 128 have no name in this interface.
	 */
	public static final int HEADER_CMD_TYPE_CIS_MESH_UP = 129;
	public static final int HEADER_CMD_TYPE_CIS_MESH_DOWN = 130;
	public static final int HEADER_CMD_TYPE_CIS_STATIC_NODE_UP = 131;
	public static final int HEADER_CMD_TYPE_CIS_STATIC_NODE_DOWN = 132;
	public static final int HEADER_CMD_TYPE_CIS_MOBILE_NODE_UP = 133;
	public static final int HEADER_CMD_TYPE_CIS_MOBILE_NODE_DOWN = 134;
	public static final int HEADER_CMD_TYPE_CIS_MOBILE_NODE_ROAM = 135;
	public static final int HEADER_CMD_TYPE_GET_MESH_NODE_INFO = 136;
	public static final int HEADER_CMD_TYPE_FMC_NODES_UPGRADE_START = 137;
	public static final int HEADER_CMD_TYPE_FMC_NODES_UPGRADE_PROGRESS = 138;
	public static final int HEADER_CMD_TYPE_FMC_NODES_UPGRADE_STATUS = 139;
	public static final int HEADER_CMD_TYPE_ABORT_FMC_NODES_UPGRADE = 140;
	public static final int HEADER_CMD_TYPE_FMC_NODES_ACTIVATE = 141;
	public static final int HEADER_CMD_TYPE_FMC_NODES_UPGRADE_LIST = 142;
	public static final int HEADER_CMD_TYPE_FMC_EVENT_STATUS = 143;
	public static final int HEADER_CMD_TYPE_FMC_EVENT_LIST = 144;
	public static final int HEADER_CMD_TYPE_CIS_RAT_FOOTPRINT = 145;
	public static final int HEADER_CMD_TYPE_SET_RAT_STATE = 146;
	public static final int HEADER_CMD_TYPE_CIS_RAT_START_TRACE = 147;
	public static final int HEADER_CMD_TYPE_CIS_RAT_STOP_TRACE = 148;
	public static final int HEADER_CMD_TYPE_GET_RAT_STATE = 149;
	public static final int HEADER_CMD_TYPE_CIS_MESH_INFO = 150;
	public static final int HEADER_CMD_TYPE_CIS_BACKUP_STATUS = 151;
	public static final int HEADER_CMD_TYPE_CIS_RESTORE_STATUS = 152;
	public static final int HEADER_CMD_TYPE_CIS_CONFIG_FILE_TRANSFER = 153;
	public static final int HEADER_CMD_TYPE_CIS_CLI_COMMAND = 154;
	public static final int HEADER_CMD_TYPE_CIS_GET_FILE_DATA = 155;
	/**
	 * The run 129 to 155 has no gaps, but 156 through 163 are unassigned before 164.
	 */
	public static final int HEADER_CMD_TYPE_CIS_STANDBY_RED_AVAILABILITY = 164;
	public static final int HEADER_CMD_TYPE_CIS_MOBILE_DERIVED_SCAN_LIST = 165;
	public static final int HEADER_CMD_TYPE_CIS_NODE_CLT_PORT_STATE_INFO = 166;
	public static final int HEADER_CMD_TYPE_CIS_NODE_PORT_STATE_INFO = 167;
	public static final int HEADER_CMD_TYPE_STATS_CIS_MOBILE_NODE = 168;
	/**
	 * 169 is skipped. The value 170 also appears in FtCommonHeaderCmd as
	 * HEADER_CMD_TYPE_GET_LOG_FILE_DATA (0xAA), so the number alone does not tell which of the two
	 * lists a code belongs to.
	 */
	public static final int HEADER_CMD_TYPE_CIS_NODE_RAT_CONFIG = 170;
	public static final int HEADER_CMD_TYPE_CIS_NODE_RAT_RESULT = 171;
	public static final int HEADER_CMD_TYPE_CIS_NODE_RAT_DETAILS_GET = 172;
	public static final int HEADER_CMD_TYPE_CIS_GET_STATS_DETAILED = 173;
	public static final int HEADER_CMD_TYPE_CIS_NODE_SA_CONFIG = 174;
	public static final int HEADER_CMD_TYPE_CIS_NODE_SA_RESULT = 175;
	public static final int HEADER_CMD_TYPE_CIS_NODE_SA_DETAILS_GET = 176;
	/**
	 * No name in this interface repeats a name in FtCommonHeaderCmd, so a class implementing both
	 * interfaces can use every constant unqualified without an ambiguous reference.
	 */
	public static final int HEADER_CMD_TYPE_CIS_GET_LOG_FILE_DATA=177;
	public static final int HEADER_CMD_TYPE_CIS_STATIC_NODE_RADIO_ENA_DIS=178;
}
