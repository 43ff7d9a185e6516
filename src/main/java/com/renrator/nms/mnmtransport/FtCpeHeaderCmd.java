package com.renrator.nms.mnmtransport;

/**
 * Header command codes of CPE messages. The values go over the wire and follow the numbering of
 * FtMsgHeader.HEADER_CMD_TYPE_STRINGS.
 */
public interface FtCpeHeaderCmd {
	public static final int HEADER_CMD_TYPE_CPE_DISASSOCIATED = 93;
	public static final int HEADER_CMD_TYPE_CPE_BASIC_CONFIG_READY = 95;
	public static final int HEADER_CMD_TYPE_POLICY_ALARM = 104;
}
