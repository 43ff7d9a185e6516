package com.renrator.nms.mnmtransport;

/**
 * Header command codes of controller messages. The values go over the wire and follow the
 * numbering of FtMsgHeader.HEADER_CMD_TYPE_STRINGS.
 */
public interface FtControllerHeaderCmd {
	public static final int HEADER_CMD_TYPE_GET_ACS_NOTIFY = 70;
	public static final int HEADER_CMD_TYPE_NEW_MOBILE_NODE = 78;
	public static final int HEADER_CMD_TYPE_REM_MOBILE_NODE = 79;
	public static final int HEADER_CMD_TYPE_MOVE_MOBILE_NODE = 80;
	public static final int HEADER_CMD_TYPE_POSSIBLY_DOWN_MOBILE_NODE = 87;
	public static final int HEADER_CMD_TYPE_CTRL_CA_EVENT = 99;
}
