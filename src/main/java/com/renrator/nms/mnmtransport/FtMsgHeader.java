/*
 * Models the fixed 24-byte header that precedes each command on the management transport, and
 * converts it between Java fields and the wire in both directions. Callers build a header through
 * a constructor and setters, then send it with one of the writeHeader variants. Receivers get a
 * fresh instance from the matching static readHeader; the channel variant returns null instead of
 * a header when the connection or channel is missing, the peer closes, or too few bytes arrive.
 * Both directions use the same field order and big-endian layout, so changing a field means
 * changing the write, read and size constants together. The channel variants also report I/O
 * failures by setting a reason code on the connection and having the connection manager close it.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * Renrator Message header contains the standard header of all Renrator
 * commands.
 * <p>
 * The header fields are sent over the socket ahead of each command and
 * indicate information about the source of the message and the specifics of
 * the command.
 */
public class FtMsgHeader implements FtCommonHeaderCmd, FtMeshHeaderCmd,
		FtApHeaderCmd, FtControllerHeaderCmd, FtCpeHeaderCmd, FtCisHeaderCmd {

	/** Version of header format **/
	private int mVersion;
	/**
	 * Command number; the log output uses it as an index into HEADER_CMD_TYPE_STRINGS. It travels
	 * as a single byte, so only values 0 to 255 survive a write and read.
	 */
	private int mCmdType;
	/**
	 * Transaction id; toString shows the raw value, the result of
	 * RenratorUtil.getMeshIdForTransaction for it, and its low 24 bits.
	 */
	private int mTransId;
	/**
	 * Length of the message body that follows the header, not counting the header's own 24 bytes.
	 */
	private int mLength;
	private int mIpAddr;
	private int mErrorCode;
	/**
	 * Four-byte value whose meaning depends on the command; for command numbers 13, 14, 21 and 22
	 * the log output also renders it as a dotted address.
	 */
	private int mData;
	/**
	 * Another command number, translated through the same table as mCmdType when logged, and like
	 * it sent as a single byte.
	 */
	private int mLastCmd;
	private int mGeneric;

	public static final int CMD_FMRP_UPGRADE_CONN_ADD = 1;
	public static final int CMD_FMRP_UPGRADE_CONN_DEL = 2;

	/**
	 * Translation of all commands from int to string used in debugging and
	 * logging
	 */
	public static String[] HEADER_CMD_TYPE_STRINGS = {
			"CMD_TYPE_NONE", // 0
			"CMD_TYPE_LOGIN", "CMD_TYPE_MASTER_HELLO",
			"CMD_TYPE_FWD_MASTER_HELLO", "CMD_TYPE_HELLO",
			"CMD_TYPE_SET",// 5
			"CMD_TYPE_GET", "CMD_TYPE_COMMIT", "CMD_TYPE_REJECT",
			"CMD_TYPE_ACK", "CMD_TYPE_NACK",// 10
			"CMD_TYPE_STATS", "CMD_TYPE_FAULT", "CMD_TYPE_EDGE_UP",
			"CMD_TYPE_EDGE_DOWN", "CMD_TYPE_REQ_DOWNLOAD",// 15
			"CMD_TYPE_DOWNLOAD", "CMD_TYPE_FIN_DOWNLOAD", "CMD_TYPE_CLI_COMMAND",
			"CMD_TYPE_NODE_REBOOT", "CMD_TYPE_GET_FILE_DATA",// 20
			"CMD_TYPE_RMT_NODE_UP",
			"CMD_TYPE_RMT_NODE_DOWN",
			"CMD_TYPE_COMMIT_UPGRADE", "CMD_TYPE_REQ_FORCE_LOGIN",
			"CMD_TYPE_ACK_REQ_FORCE_LOGIN",// 25
			"CMD_TYPE_NACK_REQ_FORCE_LOGIN", "CMD_TYPE_FORCE_LOGIN",
			"CMD_TYPE_NODE_UPTIME", "CMD_TYPE_LOGIN2",
			"CMD_TYPE_FACT_DEF_AFTER_UPGRADE", // 30
			"CMD_TYPE_GET_ALL_STATS",// 31
			"CMD_TYPE_CONFIGURE_AS_GWAY_SRV",
			"CMD_TYPE_CONFIGURE_AS_NORMAL_NODE", "CMD_TYPE_GET_TOPO",
			"CMD_TYPE_RADAR_DETECTED",// 35
			"CMD_TYPE_NODE_LICENSE", // 36
			"CMD_TYPE_LIC_ABOUT_TO_EXPIRE", "CMD_TYPE_LIC_EXPIRED",
			"CMD_TYPE_NODE_RECOVERY", "CMD_TYPE_GET_CERTIFICATE_CHAIN",// 40
			"CMD_TYPE_SET_CA_CERTIFICATE", "CMD_TYPE_NODE_CONFIG_CHG",
			"CMD_TYPE_GWAY_SVR_SWITCHED", "CMD_TYPE_SET_STRUCT_WITH_NO_ACK",
			"CMD_TYPE_SET_SYNC_FALSE", // 45
			"CMD_TYPE_SET_SYNC_TRUE", "CMD_TYPE_DO_NORMAL_MANUAL_SYNC",
			"CMD_TYPE_DO_REVERSE_MANUAL_SYNC",
			"CMD_TYPE_MANUAL_SYNC_NEEDED", "CMD_TYPE_FT_AP_NODE_UP",// 50
			"CMD_TYPE_FT_AP_NODE_DOWN", // 51
			"CMD_TYPE_FT_AP_IP_CHANGE",// 52
			"CMD_TYPE_GET_STA_STATS", // 53
			"CMD_TYPE_FACTORY_RESET", // 54
			"CMD_TYPE_SET_AP_COUNTRY_CODE", // 55
			"CMD_TYPE_NMAP_NOTIFY", // 56
			"CMD_TYPE_GET_STANDALONE_AP_INFO", // 57
			"CMD_TYPE_CHANNEL_ALLOC_START", // 58
			"CMD_TYPE_MASTER_HELLO2", // 59
			"CMD_TYPE_CGD_START", // 60
			"CMD_TYPE_CGD_STOP", // 61
			"CMD_TYPE_CGD_PROGRESS_EVENT", // 62
			"CMD_TYPE_CGD_COMPLETED_EVENT", // 63
			"CMD_TYPE_CGD_STORED_RESULT_GET", // 64
			"",
			"",
			"",
			"",
			"",
			"CMD_TYPE_GET_ACS_NOTIFY", // 70
			"CMD_TYPE_GET_CONTROLLER_INFO", // 71
			"CMD_TYPE_CTRL_AP_TUNNEL_DOWN", // 72
			"CMD_TYPE_CTRL_AP_TUNNEL_UP", // 73
			"CMD_TYPE_CTRL2CTRL_INTF_UP", // 74
			"CMD_TYPE_CTRL2CTRL_INTF_DOWN", // 75
			"CMD_TYPE_CTRL2GWAY_INTF_UP", // 76
			"CMD_TYPE_CTRL2GWAY_INTF_DOWN", // 77
			"CMD_TYPE_NEW_MOBILE_NODE", // 78
			"CMD_TYPE_REM_MOBILE_NODE", // 79
			"CMD_TYPE_MOVE_MOBILE_NODE", // 80
			"CMD_TYPE_CTRL_NMS_IP_CHANGE", // 81
			"CMD_TYPE_MESH_NMS_IP_CHANGE", // 82
			"CMD_TYPE_GWAY2CTRL_IF_UP", // 83
			"CMD_TYPE_GWAY2CTRL_IF_DOWN", // 84
			"CMD_TYPE_AP_CLIENT_ASSOC", // 85
			"CMD_TYPE_AP_CLIENT_EXPIRED", // 86
			"CMD_TYPE_MOBILE_NODE_POSSIBLY_DOWN", // 87
			"CMD_TYPE_AP_FOREIGN_CLIENT_ASSOC", // 88
			"CMD_TYPE_GWAY2CTRL_IP_CHANGE", // 89
			"CMD_TYPE_CONFIG_FILE_GET", // 90
			"CMD_TYPE_CONFIG_FILE_SET", // 91
			"CMD_TYPE_CPE_ASSOCIATED", // 92
			"CMD_TYPE_CPE_DISASSOCIATED", // 93
			"CMD_TYPE_CPE_END_GET_ALL_STATS", // 94
			"CMD_TYPE_CPE_BASIC_CONFIG_READY", // 95
			"CMD_TYPE_GET_CPE_LIST", // 96
			"CMD_TYPE_SET_CPE_LIST", // 97
			"CMD_TYPE_GET_CPE_INFO", // 98
			"CMD_TYPE_CTRL_CA_EVENT", // 99
			"CMD_TYPE_CPE_UPGRADE_PROGRESS", // 100
			"CMD_TYPE_ABORT_CPE_UPGRADE", // 101
			"CMD_TYPE_MESH_NODE_AP_REBOOT", // 102
			"CMD_TYPE_MESH_NODE_AP_FACT_DEF", // 103
			"CMD_TYPE_POLICY_ALARM", // 104
			"CMD_TYPE_GET_FMRP_ROUTE_BTW_NODES", // 105
			"CMD_TYPE_NEW_GWAY_SVR_SWITCHED", // 106
			"CMD_TYPE_START_SERVICE", // 107
			"CMD_TYPE_STOP_SERVICE", // 108
			"CMD_TYPE_RESTART_SERVICE", // 109
			"CMD_TYPE_STATUS_SERVICE", // 110
			"CMD_TYPE_AP_TPC_TX_POWER_CHANGE_EVENT", // 111
			"CMD_TYPE_SET_PROD_ID", // 112
			"CMD_TYPE_GET_STATS_DETAILED", // 113
			"CMD_TYPE_CGD_SAVE_DELETE", // 114
			"CMD_TYPE_CGD_AP_DELETE", // 115
			"CMD_TYPE_MOBILITY_LICENSE", // 116
			"CMD_TYPE_CLIENT_ASSOCIATION", // 117
			"CMD_TYPE_CLIENT_DISASSOCIATION", // 118
			"CMD_TYPE_SET_NODE", // 119
			"CMD_TYPE_GET_NODE", // 120
			"CMD_TYPE_COMMIT_NODE", // 121
			"CMD_TYPE_REJECT_NODE", // 122
			"CMD_TYPE_CHANNEL_USAGE", // 123
			"CMD_TYPE_STATS_RESET", // 124
			"CMD_TYPE_STATS_CHART_REQ", // 125
			"CMD_TYPE_STATS_CHART_DATA", // 126
			"CMD_TYPE_GWAY_INFO", // 127
			"CMD_TYPE_CHANNEL_ALLOC_RESULT", // 128
			"CMD_TYPE_DUAL_RADIO_LICENSE", // 129
			"CMD_TYPE_START_ETH_LOOP_TEST", // 130
			"CMD_TYPE_STOP_ETH_LOOP_TEST", // 131
			"CMD_TYPE_ETH_LOOP_STATUS", // 132
			"CMD_TYPE_NODE_MESSAGE", // 133
			"HEADER_CMD_TYPE_RESET_CA_CERTIFICATE", // 134
			"", // 135
			"HEADER_CMD_TYPE_GET_MESH_NODE_INFO", // 136
			"HEADER_CMD_TYPE_CIS_RAT_FOOTPRINT ", // 137
			"HEADER_CMD_TYPE_SET_RAT_STATE", // 138
			"HEADER_CMD_TYPE_CIS_RAT_START_TRACE", // 139
			"HEADER_CMD_TYPE_CIS_RAT_STOP_TRACE", // 140
			"HEADER_CMD_TYPE_GET_RAT_STATE", // 141
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			"HEADER_CMD_TYPE_CIS_MESH_INFO", // 150
			"HEADER_CMD_TYPE_CIS_BACKUP_STATUS", // 151
			"HEADER_CMD_TYPE_CIS_RESTORE_STATUS", // 152
			"HEADER_CMD_TYPE_CIS_CONFIG_TRANSFER", // 153
			"HEADER_CMD_TYPE_CIS_CLI_COMMAND",
			"HEADER_CMD_TYPE_CIS_GET_FILE_DATA",
			"HEADER_CMD_TYPE_AP_GET_FILE_DATA",
			"HEADER_CMD_TYPE_AP_CHANNEL_USAGE",
			"HEADER_CMD_TYPE_EM_LINK_INFO_CHANGE", // 158
			"",
			"",
			"HEADER_CMD_TYPE_CAPTIVE_USR_INFO",
			"HEADER_CMD_TYPE_GET_PAGE_PREVIEW",
			"HEADER_CMD_TYPE_GET_CUSTOM_FILE"
	};

	/* Constants */
	public static int HEADER_VERSION_SIZE = 1;
	/**
	 * Each size is the byte count a field takes on the wire and must match the write/put and
	 * read/get call used for that field.
	 */
	public static int HEADER_CMD_TYPE_SIZE = 1;
	public static int HEADER_TRANS_ID_SIZE = 4;
	public static int HEADER_LENGTH_SIZE = 4;
	public static int HEADER_IPADDR_SIZE = 4;
	public static int HEADER_ERROR_CODE_SIZE = 1;
	public static int HEADER_DATA_SIZE = 4;
	public static int HEADER_LASTCMD_SIZE = 1;
	public static int HEADER_GENERIC_SIZE = 4;
	/**
	 * Evaluated once when the class loads: 1+1+4+4+4+1+4+1+4 = 24 bytes. Because the size fields
	 * are not final, assigning one of them later does not change HEADER_SIZE.
	 */
	public static int HEADER_SIZE = HEADER_VERSION_SIZE + HEADER_CMD_TYPE_SIZE
			+ HEADER_TRANS_ID_SIZE + HEADER_LENGTH_SIZE + HEADER_IPADDR_SIZE
			+ HEADER_ERROR_CODE_SIZE + HEADER_DATA_SIZE + HEADER_LASTCMD_SIZE
			+ HEADER_GENERIC_SIZE;

	/**
	 * Used by every constructor that takes no version argument; readHeader keeps whatever version
	 * arrives without comparing it to this.
	 */
	public static final int HEADER_VERSION = 3; /* Current header version */

	public static int MAX_LENGTH = 300000;

	/********************************************
	 * Constructors
	 *******************************************/
	/**
	 * Constructor for empty message
	 */
	public FtMsgHeader() {
		// All fields start at zero apart from the version, so the header names command 0
		// (CMD_TYPE_NONE) with no body until setters fill it in.
		mVersion = HEADER_VERSION;
		mCmdType = 0;
		mTransId = 0;
		mLength = 0;
		mIpAddr = 0;
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/**
	 * Constructor
	 * 
	 * @param version protocol version number
	 * @param cmdType the command type
	 * @param transid the transaction id to identify the transaction
	 * @param length length of the message following the header
	 */
	public FtMsgHeader(int version, int cmdType, int transid, int length) {
		mVersion = version;
		mCmdType = cmdType;
		mTransId = transid;
		mLength = length;
		mIpAddr = 0;
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/**
	 * Constructor
	 * 
	 * @param version
	 * @param cmdType
	 * @param transid
	 * @param length
	 * @param ipAddr
	 */
	public FtMsgHeader(int version, int cmdType, int transid, int length,
			String ipAddr) {
		mVersion = version;
		mCmdType = cmdType;
		mTransId = transid;
		mLength = length;
		// setIpAddr resolves the string; if that fails it logs the error and mIpAddr keeps its
		// default of 0.
		setIpAddr(ipAddr);
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/**
	 * Constructor using the current header version.
	 */
	public FtMsgHeader(int cmdType, int transid, int length) {
		mVersion = HEADER_VERSION;
		mCmdType = cmdType;
		mTransId = transid;
		mLength = length;
		mIpAddr = 0;
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/**
	 * Constructor using the current header version
	 * 
	 * @param cmdType
	 * @param transid
	 * @param length
	 * @param ipAddr <Nodeid>
	 */
	public FtMsgHeader(int cmdType, int transid, int length, String ipAddr) {
		mVersion = HEADER_VERSION;
		mCmdType = cmdType;
		mTransId = transid;
		mLength = length;
		setIpAddr(ipAddr);
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/**
	 * Constructor using the current header version
	 * 
	 * @param cmdType
	 */
	public FtMsgHeader(int cmdType) {
		// mIpAddr is not assigned here and stays at the Java default of 0.
		mVersion = HEADER_VERSION;
		mCmdType = cmdType;
		mTransId = 0;
		mLength = 0;
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/*
	 * Accessor methods
	 */
	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int value) {
		mVersion = value;
	}

	public int getCmdType() {
		return mCmdType;
	}

	public void setCmdType(int value) {
		mCmdType = value;
	}

	public int getTransId() {
		return mTransId;
	}

	public void setTransId(int value) {
		mTransId = value;
	}

	public int getLength() {
		return mLength;
	}

	public void setLength(int value) {
		mLength = value;
	}

	public int getIpAddr() {
		return mIpAddr;
	}

	public void setIpAddr(int value) {
		mIpAddr = value;
	}

	public String getIpAddrStr() {
		return convertToIpAddrStr(mIpAddr);
	}

	public String convertToIpAddrStr(int newIpAddr) {
		// Unpacks the int most significant byte first: i runs from 3 down to 0 and byte (addr >>
		// 8*i) goes to index 3-i, so 0x0A00042F becomes {10, 0, 4, 47} and the result is
		// 10.0.4.47. The byte cast drops the higher bits, so negative ints still yield valid
		// octets.
		String ipAddr = "";
		int maxIpAddrSize = 4;
		byte[] ba = new byte[maxIpAddrSize];
		for (int i = maxIpAddrSize - 1; i >= 0; i--) {
			ba[maxIpAddrSize - i - 1] = (byte) (newIpAddr >> (8 * i));
		}
		try {
			InetAddress inetAddr = InetAddress.getByAddress(ba);
			ipAddr = inetAddr.getHostAddress();
		} catch (Exception ex) {
		}
		// If the lookup throws, the empty string set at the top is returned instead of an address.
		return ipAddr;
	}

	public void setIpAddr(String value) {
		try {
			// getByName accepts a literal address or a host name; a name may need a resolver
			// lookup, and one that cannot be resolved throws.
			InetAddress inetAddr = InetAddress.getByName(value);
			byte[] ba = inetAddr.getAddress();
			// Cleared only after resolution succeeds, so a failed lookup leaves the previous value
			// in place.
			mIpAddr = 0;
			for (int i = 0; i < ba.length; i++) {
				mIpAddr |= ((ba[i] & 0xFF) << (8 * ((4 - i) - 1)));
			}
		} catch (Exception ex) {
			Debug.error(ex);
		}
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(int value) {
		mErrorCode = value;
	}

	public int getData() {
		return mData;
	}

	public void setData(int value) {
		mData = value;
	}

	public int getLastCmd() {
		return mLastCmd;
	}

	public void setLastCmd(int value) {
		mLastCmd = value;
	}

	public int getGeneric() {
		return mGeneric;
	}

	public void setGeneric(int value) {
		mGeneric = value;
	}

	/********************************************
	 * Methods to output the message to screen and for storing onto character
	 * buffer.
	 ********************************************/
	public String toString() {
		String str = "";
		try {
			String startLine = "*** MESSAGE ***";
			// The last part keeps the low 24 bits of the transaction id: shifting left 8 and then
			// arithmetically right 8 sign-extends from bit 23, so 0x01000005 shows as 5 and
			// 0x00FFFFFF as -1.
			str = startLine + "***" + " Cmd=<" + cmdTypeToString(mCmdType)
					+ "><" + this.getIpAddrStr() + ">" + "<" + mCmdType + ">"
					+ ",LastCmd=<" + this.cmdTypeToString(mLastCmd) + "><"
					+ mLastCmd + ">" + ",TransId=[" + mTransId + ",<"
					+ RenratorUtil.getMeshIdForTransaction(mTransId) + ","
					+ (mTransId << 8 >> 8) + ">]";

			str += "\n";
			// for these commands the data field also holds an IP address
			if ((mCmdType != 13)
					&& (mCmdType != 14)
					&& (mCmdType != 21)
					&& (mCmdType != 22)) {

				// Per HEADER_CMD_TYPE_STRINGS, 13, 14, 21 and 22 are EDGE_UP, EDGE_DOWN,
				// RMT_NODE_UP and RMT_NODE_DOWN; every other command prints Data only as a number.
				str += startLine + " IpAddr=" + "<" + getIpAddrStr() + ">"
						+ ",Data=" + mData + ",Len=" + mLength + ",Error="
						+ mErrorCode + ",Ver=" + mVersion + ",Generic="
						+ mGeneric;
			} else {
				str += startLine + " IpAddr=" + "<" + getIpAddrStr() + ">"
						+ ",Data=" + mData + " <"
						+ convertToIpAddrStr(mData) + ">" + ",Len=" + mLength
						+ ",Error=" + mErrorCode + ",Ver=" + mVersion
						+ ",Generic=" + mGeneric;
			}
		} catch (Exception e) {
			Debug.error(e);
			// A failure while formatting is logged and marked in the text rather than thrown, so
			// logging a header does not abort the caller.
			str += "ERROR";
		}
		return str;
	}

	/**
	 * dump the message into character buffer for display
	 */
	public void dump() {
		try {
			// Logs at D2 level; if building or logging the string throws, the fields are logged
			// one by one through dumpRaw instead.
			Debug.D2_COMM(toString());
		} catch (Exception e) {
			dumpRaw();
			Debug.error(e);
		}
	}

	/********************************************
	 * Methods to write the message to network
	 ********************************************/

	/**
	 * Write the header fields out over a stream. Multi-byte header fields are
	 * big-endian encoded.
	 */
	public void writeHeader(DataOutputStream out) throws IOException {
		String header = "writeHeader";
		if (out == null) {
			Debug.D1_COMM(header + " Warning: NULL socket");
		}
		Debug.D3_COMM(header + ": version=" + mVersion + ",cmd=" + mCmdType
				+ ",transId=" + mTransId + ",length=" + mLength);
		// The header is logged before any byte is written, so the log shows it even when the write
		// fails.
		dump();
		try {
			// write(int) sends only the low 8 bits, so a version, cmdType, errorCode or lastCmd
			// above 255 is truncated, e.g. 300 goes out as 44; writeInt sends four bytes most
			// significant first. The nine calls produce HEADER_SIZE (24) bytes in the order
			// readHeader decodes them.
			out.write(mVersion);
			out.write(mCmdType);
			out.writeInt(mTransId);
			out.writeInt(mLength);
			out.writeInt(mIpAddr);
			out.write(mErrorCode);
			out.writeInt(mData);
			out.write(mLastCmd);
			out.writeInt(mGeneric);

		} catch (IOException e) {
			Debug.D0_COMM("Error in writing header: " + e);
			// Rethrown after logging so the caller decides what to do with the stream.
			throw e;
		}
	}

	/**
	 * Write the header fields out over the connection's socket channel.
	 * Multi-byte header fields are big-endian encoded.
	 */
	public void writeHeader(FtConnection con) throws IOException {
		String header = "FtMsgHeader::writeHeader";
		if (con == null) {
			Debug.D1_COMM(header + " Warning: NULL connection");
		}
		SocketChannel sc = con.getChannel();
		if (sc == null) {
			Debug.D1_COMM(header + " Warning: NULL socket channel");
		}
		dump();
		try {
			// A fresh buffer sized to the header; ByteBuffer is big-endian by default, matching
			// DataOutputStream.writeInt and both readers.
			ByteBuffer buf = ByteBuffer.allocateDirect(HEADER_SIZE);
			buf.put((byte) mVersion);
			buf.put((byte) mCmdType);
			buf.putInt(mTransId);
			buf.putInt(mLength);
			buf.putInt(mIpAddr);
			buf.put((byte) mErrorCode);
			buf.putInt(mData);
			buf.put((byte) mLastCmd);
			buf.putInt(mGeneric);

			// flip sets the limit to the 24 bytes just put and rewinds to position 0 so the write
			// sends them from the start.
			buf.flip();
			// A single write call; the number of bytes the channel accepted is only logged below.
			int num = sc.write(buf);

			Debug.D3_COMM(header + " wrote " + num + " bytes into socket");

		} catch (IOException e) {
			Debug.D0_COMM("Error in writing header: " + e);
			Debug.error(e);

			// Reason code 2 is set before the manager closes the connection, and the exception
			// still propagates to the caller.
			con.setReasonCode(2);
			FtConnectionMgr.getInstance().closeConnection(con);

			throw e;
		}
	}

	/********************************************
	 * Methods to read from the network
	 ********************************************/

	/**
	 * Read a header from the message
	 * 
	 * @param in the input stream to read from
	 */
	public static FtMsgHeader readHeader(DataInputStream in) throws Exception {
		String header = "FtMsgHeader::readHeader";
		FtMsgHeader msgHdr = null;
		if (in == null) {
			Debug.D1_COMM(header + " Warning: NULL socket");
			// A null stream yields null rather than an exception, so callers must check the
			// result.
			return msgHdr;
		}
		try {
			Debug.D3_COMM("reading message header ...");
			// readByte and readInt throw EOFException if the stream ends before all 24 bytes
			// arrive; the catch below rethrows it unchanged.
			int version = in.readByte();
			int cmdType = in.readByte();
			if (cmdType < 0) {
				// readByte is signed, so a byte of 0xC8 reads as -56 and masking restores 200; the
				// condition only skips the mask for values it would not change.
				cmdType &= 0xFF; // Mask the upper bytes
			}
			int transId = in.readInt();
			int length = in.readInt();
			int ipAddr = in.readInt();
			int errorCode = in.readByte();
			errorCode &= 0xFF; // Mask the upper bytes
			int data = in.readInt();
			int lastCmd = in.readByte();
			lastCmd &= 0xFF; // Mask the upper bytes
			int generic = in.readInt();
			// The stream variant masks cmdType, errorCode and lastCmd but takes version as a
			// signed byte.
			msgHdr = new FtMsgHeader(version, cmdType, transId, length);
			msgHdr.setIpAddr(ipAddr);
			msgHdr.setErrorCode(errorCode);
			msgHdr.setData(data);
			msgHdr.setLastCmd(lastCmd);
			msgHdr.setGeneric(generic);
			return msgHdr;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Read the header fields from the connection's socket channel. Multi-byte
	 * header fields are big-endian encoded.
	 */
	public static FtMsgHeader readHeader(FtConnection con) throws IOException {
		String header = "FtMsgHeader::readHeader";
		FtMsgHeader msgHdr = null;
		int length = 0;

		if (con == null) {
			Debug.D3_COMM(header + " Warning: NULL connection");
			return msgHdr;
		}

		SocketChannel sc = con.getChannel();

		if (sc == null) {
			Debug.D1_COMM(header + " Warning: NULL socket channel");
			return msgHdr;
		}
		try {
			// Exactly HEADER_SIZE bytes are gathered into the buffer before any field is decoded.
			length = HEADER_SIZE;
			ByteBuffer buf = ByteBuffer.allocateDirect(length);

			int rbytes = 0;
			int nbytes = 0;
			// Loops because one channel read may return fewer bytes than requested: a positive
			// count adds to the total, -1 means the peer closed the stream, and 0 means nothing
			// was available.
			while (rbytes < length) {
				nbytes = sc.read(buf);
				Debug.D3_COMM("  read " + nbytes + " bytes ");

				if (nbytes > 0) {
					rbytes += nbytes;
					Debug.D3_COMM(header + " read " + nbytes + " bytes ...");
				} else if (nbytes != 0) { // closed socket
					Debug.D1_COMM(header + " warning: read " + nbytes
							+ " bytes. (" + nbytes + "< 0)");

					// getAndResetReasonCode clears the stored code, so code 3 has to be set again;
					// any other earlier code is replaced by 1.
					if (con.getAndResetReasonCode() == 3) {
						// keep the user initiated stop reason
						con.setReasonCode(3);
					} else {
						con.setReasonCode(1);
					}

					// After the close, null is returned to signal that no header was read.
					FtConnectionMgr.getInstance().closeConnection(con);
					return msgHdr;
				} else {
					Debug.D1_COMM(header + " warning: nbytes == 0");
					// With no bytes available the loop stops, and the length check below returns
					// null, discarding the bytes read so far.
					break;
				}
			}

			// Reached with a short count only after a zero-byte read; rbytes cannot exceed 24
			// because the buffer holds no more.
			if (rbytes != length) {
				Debug.D0_COMM(header + " Error: rbytes " + rbytes
						+ " mismatch length " + length);
				return msgHdr;
			}

			// flip switches the filled buffer to reading from position 0.
			buf.flip();

			// version and command type are the first two bytes
			char firstChar = buf.getChar();

			// getChar reads the first two bytes big-endian as an unsigned 16-bit value, so bytes
			// 0x03 and 0x2A give 0x032A, version 3 and cmdType 42. Unlike the stream variant,
			// version here is always 0 to 255.
			int version = (firstChar & 0xFF00) >> 8;

			int cmdType = firstChar & 0x00FF; // Mask the upper bytes

			// Both halves of the char are already 0 to 255, so this branch does not run.
			if (cmdType < 0) {
				cmdType &= 0xFF; // Mask the upper bytes
			}

			int transId = buf.getInt();

			int newLength = buf.getInt();

			int ipAddr = buf.getInt();

			// get returns a signed byte; the mask on the next line turns, e.g., -1 into 255.
			int errorCode = buf.get();

			errorCode &= 0xFF; // Mask the upper bytes

			int data = buf.getInt();

			int lastCmd = buf.get();

			if (lastCmd < 0) {
				lastCmd &= 0xFF;
			}

			int generic = buf.getInt();

			// Built with the received version, not HEADER_VERSION; the remaining fields go through
			// setters as in the stream variant.
			msgHdr = new FtMsgHeader(version, cmdType, transId, newLength);
			msgHdr.setIpAddr(ipAddr);
			msgHdr.setErrorCode(errorCode);
			msgHdr.setData(data);
			msgHdr.setLastCmd(lastCmd);
			msgHdr.setGeneric(generic);

		} catch (IOException e) {
			Debug.D0_COMM("Error in reading header: " + e);
			Debug.error(e);
			// A failed read closes the connection with reason code 2, the same code writeHeader
			// uses, before rethrowing.
			con.setReasonCode(2);
			FtConnectionMgr.getInstance().closeConnection(con);
			throw e;
		}

		return msgHdr;
	}

	/* Helper function to print command type */
	String cmdTypeToString(int cmdType) {
		try {
			// Command numbers index the table directly; empty entries pad unused numbers so later
			// names stay at their index, and those numbers print as an empty name. A number
			// outside 0 to 163, including a negative one, makes the array access throw, which is
			// logged and answered with UNKNOWN_TYPE_ followed by the number.
			return HEADER_CMD_TYPE_STRINGS[cmdType];
		} catch (Exception e) {
			Debug.error(e);
			return "UNKNOWN_TYPE_" + cmdType;
		}
	}

	/**
	 * Produce a copy of the message header.
	 * 
	 * @return Copied message header
	 */
	public FtMsgHeader cloneHeader() {
		// Starts from the default constructor and copies all nine int fields, version included, so
		// the copy matches field for field and later changes to either header do not affect the
		// other.
		FtMsgHeader hdr = new FtMsgHeader();
		hdr.setCmdType(this.getCmdType());
		hdr.setData(this.getData());
		hdr.setErrorCode(this.getErrorCode());
		hdr.setIpAddr(this.getIpAddr());
		hdr.setLastCmd(this.getLastCmd());
		hdr.setLength(this.getLength());
		hdr.setTransId(this.getTransId());
		hdr.setVersion(this.getVersion());
		hdr.setGeneric(this.getGeneric());
		return hdr;
	}

	/*************** Test code **************************/
	public static void main(String[] args) {
		FtMsgHeader hdr = new FtMsgHeader(1, 2, 3, "10.0.4.47");
		hdr.dump();
	}

	public void dumpRaw() {
		try {
			// Logs each field on its own line at D3 level; dump falls back to this when toString
			// logging fails, and any exception here is only logged.
			Debug.D3_COMM("**************Dumping raw header**************");
			Debug.D3_COMM("FtMsgHeader.mVersion     = " + mVersion);
			Debug.D3_COMM("FtMsgHeader.mCmdType     = " + mCmdType);
			Debug.D3_COMM("FtMsgHeader.mTransId     = " + mTransId);
			Debug.D3_COMM("FtMsgHeader.mLength      = " + mLength);
			Debug.D3_COMM("FtMsgHeader.mIpAddr      = " + mIpAddr + "  <"
					+ getIpAddrStr() + ">");
			Debug.D3_COMM("FtMsgHeader.mErrorCode   = " + mErrorCode);
			// Same command numbers as in toString, where Data is also shown as a dotted address.
			if ((mCmdType != 13)
					&& (mCmdType != 14)
					&& (mCmdType != 21)
					&& (mCmdType != 22)) {
				Debug.D3_COMM("FtMsgHeader.mData        = " + mData);
			} else {
				Debug.D3_COMM("FtMsgHeader.mData        = " + mData + "  <"
						+ convertToIpAddrStr(mData) + ">");
			}
			Debug.D3_COMM("FtMsgHeader.mLastCmd     = " + mLastCmd);
			Debug.D3_COMM("FtMsgHeader.mGeneric     = " + mGeneric);
			Debug.D3_COMM("**************Finished Dumping raw header**************");
		} catch (Exception e) {
			Debug.error(e);
		}
	}

} // FtMsgHeader end
