/*
 * Declares AP header command codes as int constants, which an interface field makes implicitly
 * public, static and final, so a class implementing it can use the names unqualified. As
 * compile-time constants, the values are inlined into every class that uses them, so changing one
 * requires recompiling those classes.
 */
package com.renrator.nms.mnmtransport;

/**
 * Header command codes of AP messages. The values go over the wire and follow the numbering of
 * FtMsgHeader.HEADER_CMD_TYPE_STRINGS.
 */
public interface FtApHeaderCmd {
	public static final int HEADER_CMD_TYPE_NMAP_NOTIFY = 56;
	public static final int HEADER_CMD_TYPE_CGD_COMPLETED_EVENT = 63;
	public static final int HEADER_CMD_TYPE_AP_CLIENT_ASSOC = 85;
	public static final int HEADER_CMD_TYPE_AP_CLIENT_EXPIRED = 86;
	public static final int HEADER_CMD_TYPE_AP_FOREIGN_CLIENT_ASSOC = 88;
	public static final int HEADER_CMD_TYPE_AP_TPC_TX_POWER_CHANGE_EVENT = 111;
	public static final int HEADER_CMD_TYPE_CLIENT_ASSOCIATION = 117;
	public static final int HEADER_CMD_TYPE_CLIENT_DISASSOCIATION = 118;
	public static final int HEADER_CMD_TYPE_AP_GET_FILE_DATA = 156;
	public static final int HEADER_CMD_TYPE_AP_CHANNEL_USAGE = 157;
	public static final int HEADER_CMD_TYPE_CAPTIVE_USR_INFO = 161;
	public static final int HEADER_CMD_TYPE_GET_PAGE_PREVIEW = 162;
	public static final int HEADER_CMD_TYPE_GET_CUSTOM_FILE = 163;
}
