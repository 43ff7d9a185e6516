/*
 * Models the fixed 24-byte header that comes before each message on the transport. It holds nine
 * integer fields and moves them to and from the wire. The two writeHeader methods write the fields
 * in one fixed order, either to a DataOutputStream or through an FtConnection's socket channel.
 * The two static readHeader methods parse that same order back into a new header. Both paths are
 * big-endian: version, command, error code and last command are single bytes, and the other fields
 * are 4-byte ints. On I/O failure, the channel-based methods record a reason code on the
 * connection and close it through FtConnectionMgr.
 */
package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;
import com.renrator.smt.util.RenratorUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * 
 * FtMsgHeader is header of a message
 * 
 * 
 */
public class FtMsgHeader {
	/**
	 * The header command codes and their corresponding command names
	 */

	public static final int HEADER_CMD_TYPE_NONE = 0;
	public static final int HEADER_CMD_TYPE_NACK = 1;
	public static final int HEADER_CMD_TYPE_ACK = 2;
	public static final int HEADER_CMD_TYPE_HELLO = 3;
	public static final int HEADER_CMD_TYPE_AA_INFO = 4;
	public static final int HEADER_CMD_TYPE_LOGIN = 5;
	public static final int HEADER_CMD_TYPE_GET = 6;
	public static final int HEADER_CMD_TYPE_ALIGN_NBR = 7;
	public static final int HEADER_CMD_TYPE_STOP_ALIGN_NBR = 8;
	public static final int HEADER_CMD_TYPE_SELECT_RADIO = 9;
	public static final int HEADER_CMD_TYPE_SET = 10;
	public static final int HEADER_CMD_TYPE_START_AAT = 11;
	public static final int HEADER_CMD_TYPE_STOP_AAT = 12;

	/**
	 * Each command code is used directly as an index here, so code n must have its name at
	 * position n. A new code needs its name appended at the matching index, or cmdTypeToString
	 * falls back to its UNKNOWN_TYPE_ text.
	 */
	public static String[] HEADER_CMD_TYPE_STRINGS = {
		"SMTD_HDR_CMD_TYPE_NONE",
		"SMTD_HDR_CMD_TYPE_NACK",
		"SMTD_HDR_CMD_TYPE_ACK",
		"SMTD_HDR_CMD_TYPE_HELLO",
		"SMTD_HDR_CMD_TYPE_AA_INFO",
		"SMTD_HDR_CMD_TYPE_LOGIN",
		"SMTD_HDR_CMD_TYPE_GET",
		"SMTD_HDR_CMD_TYPE_ALIGN_NBR",
		"SMTD_HDR_CMD_TYPE_STOP_ALIGN_NBR",
		"SMTD_HDR_CMD_TYPE_SELECT_RADIO",
		"SMTD_HDR_CMD_TYPE_SET",
		"SMTD_HDR_CMD_TYPE_START_AA",
		"SMTD_HDR_CMD_TYPE_STOP_AA" };

	/** Message Header and its Components **************************/
	public static int HEADER_VERSION_SIZE = 1;
	public static int HEADER_CMD_TYPE_SIZE = 1;
	public static int HEADER_TRANS_ID_SIZE = 4;
	public static int HEADER_LENGTH_SIZE = 4;
	public static int HEADER_IPADDR_SIZE = 4;
	public static int HEADER_ERROR_CODE_SIZE = 1;
	public static int HEADER_DATA_SIZE = 4;
	public static int HEADER_LASTCMD_SIZE = 1;
	public static int HEADER_GENERIC_SIZE = 4;

	/**
	 * Sums to 1+1+4+4+4+1+4+1+4 = 24 bytes. The channel writer allocates exactly this many bytes,
	 * and the channel reader loops until this many arrive, so any field added to the wire format
	 * needs a size entry here.
	 */
	static int HEADER_SIZE = (HEADER_VERSION_SIZE + HEADER_CMD_TYPE_SIZE
			+ HEADER_TRANS_ID_SIZE + HEADER_LENGTH_SIZE + HEADER_IPADDR_SIZE
			+ HEADER_ERROR_CODE_SIZE + HEADER_DATA_SIZE + HEADER_LASTCMD_SIZE + HEADER_GENERIC_SIZE);

	// ///////////////////////////////////////////////////////////////

	// Current header version.
	public static final int HEADER_VERSION = 3;

	public static int MAX_LENGTH = 32768;

	private int mVersion;
	private int mCmdType;
	private int mTransId;
	private int mLength;
	/**
	 * An IPv4 address packed into one int, first octet in the high byte, as produced by
	 * setIpAddr(String) and read back by convertToIpAddrStr.
	 */
	private int mIpAddr;
	private int mErrorCode;
	private int mData;
	private int mLastCmd;
	private int mGeneric;

	/**
	 * Contruct a default FtMsgHeader
	 * 
	 */
	public FtMsgHeader() {
		super();
		mVersion = HEADER_VERSION;
		mCmdType = HEADER_CMD_TYPE_NONE;
		mTransId = 0;
		mLength = 0;
		mIpAddr = 0;
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/**
	 * Both readHeader methods use this constructor and then fill in the other five fields through
	 * setters, so those fields are zero only until that follow-up.
	 */
	public FtMsgHeader(int version, int cmdType, int transId, int length) {
		super();
		mVersion = version;
		mCmdType = cmdType;
		mTransId = transId;
		mLength = length;
		mIpAddr = 0;
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/**
	 * The host is resolved through setIpAddr(String). If resolution throws, the error is logged
	 * and mIpAddr stays at its default 0.
	 */
	public FtMsgHeader(int version, int cmdType, int transId, int length,
			String host) {
		super();
		mVersion = version;
		mCmdType = cmdType;
		mTransId = transId;
		mLength = length;
		setIpAddr(host);
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/**
	 * Construct a FtMsgHeader; the transaction id ends up reset to 0.
	 * 
	 * @param cmdType
	 * @param transId
	 * @param length
	 */
	public FtMsgHeader(int cmdType, int transId, int length) {
		super();
		mVersion = HEADER_VERSION;
		mCmdType = cmdType;
		mTransId = transId;
		mTransId = 0;
		mLength = length;
		mIpAddr = 0;
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	public FtMsgHeader(int cmdType, int transId, int length, String host) {
		super();
		mVersion = HEADER_VERSION;
		mCmdType = cmdType;
		mTransId = transId;
		mLength = length;
		setIpAddr(host);
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	/**
	 * mIpAddr is not assigned here, so it keeps the int default of 0.
	 */
	public FtMsgHeader(int cmdType) {
		super();
		mVersion = HEADER_VERSION;
		mCmdType = cmdType;
		mTransId = 0;
		mLength = 0;
		mErrorCode = 0;
		mData = 0;
		mLastCmd = 0;
		mGeneric = 0;
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int val) {
		mVersion = val;
	}

	public int getCmdType() {
		return mCmdType;
	}

	public void setCmdType(int val) {
		mCmdType = val;
	}

	public int getTransId() {
		return mTransId;
	}

	public void setTransId(int val) {
		mTransId = val;
	}

	public int getLength() {
		return mLength;
	}

	public void setLength(int val) {
		mLength = val;
	}

	public int getIpAddr() {
		return mIpAddr;
	}

	public void setIpAddr(int ipAddr) {
		mIpAddr = ipAddr;
	}

	public String getIpAddrStr() {
		return convertToIpAddrStr(mIpAddr);
	}

	/**
	 * Splits the int into four bytes, high byte first, and lets InetAddress format them as a
	 * dotted string. Any exception is swallowed, and the initial result is returned.
	 */
	public String convertToIpAddrStr(int ipAddr) {
		String result = "";
		byte[] bytes = new byte[4];
		for (int i = 3; i >= 0; i--) {
			// For i = 3 the byte goes to index 0 and comes from bits 24..31; for i = 0 it goes to
			// index 3 from bits 0..7. So 0xC0A80001 becomes {192,168,0,1}, which formats as
			// 192.168.0.1.
			bytes[4 - i - 1] = (byte) (ipAddr >> i * 8);
		}
		try {
			InetAddress address = InetAddress.getByAddress(bytes);
			result = address.getHostAddress();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * InetAddress.getByName accepts a literal address or a hostname, and a hostname may need a
	 * name lookup. If it throws, the error is logged and mIpAddr keeps its previous value.
	 */
	public void setIpAddr(String host) {
		try {
			InetAddress address = InetAddress.getByName(host);
			byte[] ip = address.getAddress();
			mIpAddr = 0;
			for (int octet = 0; octet < ip.length; octet++) {
				mIpAddr |= ((ip[octet]) & 0xFF) << (4 - octet - 1) * 8;
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(int errorCode) {
		mErrorCode = errorCode;
	}

	public int getData() {
		return mData;
	}

	public void setData(int data) {
		mData = data;
	}

	public int getLastCmd() {
		return mLastCmd;
	}

	public void setLastCmd(int lastCmd) {
		mLastCmd = lastCmd;
	}

	public int getGeneric() {
		return mGeneric;
	}

	public void setGeneric(int generic) {
		mGeneric = generic;
	}

	/**
	 * Returns a string representation of this FtMsgHeader.
	 * 
	 * @return a string representation of this object.
	 */
	@Override
	public String toString() {
		String result = "";
		try {
			String prefix = "*** MESSAGE ***";
			// ((mTransId << 8) >> 8) keeps the low 24 bits, sign-extended from bit 23. For
			// example, 0x01000005 prints as 5 next to the full id and the value from
			// getMeshIdForTransaction.
			result = prefix + "***"
					+ " Cmd=<" + cmdTypeToString(mCmdType) + ">" + "<"
					+ getIpAddrStr() + ">" + "<" + mCmdType + ">"
					+ "," + "LastCmd=<" + cmdTypeToString(mLastCmd) + ">"
					+ "<" + mLastCmd + ">"
					+ "," + "TransId=[" + mTransId + "," + "<"
					+ RenratorUtil.getMeshIdForTransaction(mTransId) + ","
					+ ((mTransId << 8) >> 8) + ">" + "]";
			result += "\n";
	
			result += prefix + " IpAddr=" + "<" + getIpAddrStr() + ">" + ","
					+ "Data=" + mData + ",Len=" + mLength + ",Error="
					+ mErrorCode + ",Ver=" + mVersion + ",Generic=" + mGeneric;
		} catch (Exception e) {
			Debug.error(e);
			result += "ERROR";
		}

		return result;
	}

	/**
	 * If building or logging the text throws, dumpRaw logs each field on its own line as a
	 * fallback before the error is reported.
	 */
	public void dump() {
		try {
			Debug.D3_COMM(this.toString());
		} catch (Exception e) {
			dumpRaw();
			Debug.error(e);
		}
	}

	/**
	 * This is used to write the header information over the socket.
	 * 
	 * 
	 * @param out
	 *            DataOutputStream instance.
	 * 
	 * @exception IOException
	 */
	public void writeHeader(DataOutputStream out) throws IOException {
		final String fn = "writeHeader";

		if (out == null) {
			Debug.D1_COMM(fn + " Warning: NULL socket");
		}

		Debug.D3_COMM(fn + ": version=" + mVersion + ",cmd=" + mCmdType
				+ ",transId=" + mTransId + ",length=" + mLength);
		dump();

		try {
			// DataOutputStream.write(int) emits only the low 8 bits, so single-byte fields above
			// 255 are truncated. writeInt emits 4 bytes, high byte first. The order of these calls
			// must match the read order in both readHeader methods.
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
			throw e;
		}
	}

	/**
	 * This is used to write the header information on FtConnection. It is
	 * implemented to be consistent with other similar function built using
	 * socket and output stream.
	 * 
	 * 
	 * @param connection
	 *            FtConnection instance.
	 * 
	 * @exception IOException
	 */
	public void writeHeader(FtConnection connection) throws IOException {
		final String fn = "FtMsgHeader::writeHeader";
		SocketChannel channel = null;
		if (connection == null) {
			Debug.D1_COMM(fn + " Warning: NULL connection");
		}
		channel = connection.getChannel();
		if (channel == null) {
			Debug.D1_COMM(fn + " Warning: NULL socket channel");
		}
		
		dump();

		try {
			// ByteBuffer is big-endian by default, so these 24 bytes match what the stream-based
			// writeHeader produces for the same fields.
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

			// flip sets the limit to the 24 bytes just put and rewinds the position to 0; without
			// it the write would start at the end and send nothing.
			buf.flip();
			// channel.write returns how many bytes it wrote, and that count is only logged here.
			int nbytes = channel.write(buf);

			Debug.D3_COMM(fn + " wrote " + nbytes + " bytes into socket");
		} catch (IOException e) {
			Debug.D0_COMM("Error in writing header: " + e);
			Debug.error(e);
			// Records reason code 2 before asking FtConnectionMgr to close the connection, and
			// then rethrows so the caller still sees the failure. The channel reader does the same
			// for an IOException.
			connection.setReasonCode(2);
			FtConnectionMgr.getInstance().closeConnection(connection);
			throw e;
		}
	}

	/**
	 * Read the header.
	 * 
	 * @param in
	 *            (inputDataStream)
	 * @return the message header.
	 * @throws Exception
	 */
	public static FtMsgHeader readHeader(DataInputStream in) throws Exception {
		final String fn = "FtMsgHeader::readHeader";
		FtMsgHeader retHeader = null;

		if (in == null) {
			Debug.D1_COMM(fn + " Warning: NULL socket");
			return retHeader;
		}

		try {
			Debug.D3_COMM("reading message header ...");
			// readByte is signed, so version, cmdType and lastCmd come out in -128..127. A byte of
			// 0xFF becomes -1, which cmdTypeToString reports as UNKNOWN_TYPE_-1.
			int version = in.readByte();
			int cmdType = in.readByte();
			int transId = in.readInt();
			int length = in.readInt();
			int ipAddr = in.readInt();
			int errorCode = in.readByte();
			// Only the error code is masked back to 0..255, so a byte of 0xFF reads as 255 here
			// rather than -1.
			errorCode = (errorCode & 0xFF);
			int data = in.readInt();
			int lastCmd = in.readByte();
			int generic = in.readInt();

			retHeader = new FtMsgHeader(version, cmdType, transId, length);
			retHeader.setIpAddr(ipAddr);
			retHeader.setErrorCode(errorCode);
			retHeader.setData(data);
			retHeader.setLastCmd(lastCmd);
			retHeader.setGeneric(generic);
		} catch (Exception e) {
			throw e;
		}

		return retHeader;
	}

	/**
	 * Read the header.
	 * 
	 * @param connection
	 * @return the message header.
	 * @throws IOException
	 */
	public static FtMsgHeader readHeader(FtConnection connection)
			throws IOException {
		final String fn = "FtMsgHeader::readHeader";
		FtMsgHeader retHeader = null;
		SocketChannel channel = null;

		if (connection == null) {
			Debug.D3_COMM(fn + " Warning: NULL connection");
			return retHeader;
		}

		channel = connection.getChannel();
		if (channel == null) {
			Debug.D1_COMM(fn + " Warning: NULL socket channel");
			return retHeader;
		}

		try {
			// Read the header.
			int length = HEADER_SIZE;
			ByteBuffer buf = ByteBuffer.allocateDirect(length);
			int nbytes = 0;
			int rbytes = 0;
			// A channel read may return fewer bytes than requested, so reads repeat until all
			// HEADER_SIZE bytes have arrived in the buffer.
			while (rbytes < length) {
				nbytes = channel.read(buf);
				Debug.D3_COMM("  read " + nbytes + " bytes ");
				if (nbytes > 0) {
					rbytes += nbytes;
					Debug.D3_COMM(fn + " read " + nbytes
							+ " bytes ...");
				} else if (nbytes == 0) {
					// A zero-byte read ends the loop early. The size check below then returns null
					// without closing the connection.
					Debug.D1_COMM(fn + " warning: nbytes == 0");
					break;
				} else {
					// A negative count means the peer reached end of stream. The connection gets a
					// reason code and is closed, and the method returns null.
					Debug.D1_COMM(fn + " warning: read " + nbytes
							+ " bytes. (" + nbytes + "< 0)");
					// Keep reason code 3 if it was already set, otherwise mark as 1
					if (connection.getAndResetReasonCode() == 3) {
						connection.setReasonCode(3);
					} else {
						connection.setReasonCode(1);
					}
					FtConnectionMgr.getInstance().closeConnection(connection);
					return retHeader;
				}
			}

			// Only reached after a zero-byte read; fewer than 24 bytes cannot be parsed into a
			// header.
			if (rbytes != length) {
				Debug.D0_COMM(fn + " Error: rbytes " + rbytes
						+ " mismatch length " + length);
				return retHeader;
			}

			// Switches the buffer from filling to reading, so the get calls below start at byte 0.
			buf.flip();
			int version = buf.get();
			int cmdType = buf.get();
			int transId = buf.getInt();
			int len = buf.getInt();
			int ipAddr = buf.getInt();
			// buf.get is signed like readByte, so the same mask is applied to keep the error code
			// in 0..255.
			int errorCode = buf.get();
			errorCode = (errorCode & 0xFF);
			int data = buf.getInt();
			int lastCmd = buf.get();
			int generic = buf.getInt();

			retHeader = new FtMsgHeader(version, cmdType, transId, len);
			retHeader.setIpAddr(ipAddr);
			retHeader.setErrorCode(errorCode);
			retHeader.setData(data);
			retHeader.setLastCmd(lastCmd);
			retHeader.setGeneric(generic);
		} catch (IOException e) {
			Debug.D0_COMM("Error in reading header: " + e);
			Debug.error(e);
			// Any IOException from the channel marks the connection with reason code 2, closes it,
			// and is rethrown instead of returning null.
			connection.setReasonCode(2);
			FtConnectionMgr.getInstance().closeConnection(connection);
			throw e;
		}

		return retHeader;
	}

	/**
	 * Return the command type's Name
	 * 
	 * @param cmdType
	 * @return the command name
	 */
	String cmdTypeToString(int cmdType) {
		try {
			// A negative code or one at or past the array length throws
			// ArrayIndexOutOfBoundsException. That exception is logged, and a name built from the
			// raw number is returned.
			return HEADER_CMD_TYPE_STRINGS[cmdType];
		} catch (Exception e) {
			Debug.error(e);
			return "UNKNOWN_TYPE_" + cmdType;
		}
	}

	public FtMsgHeader cloneHeader() {

		// Starts from the default constructor and then copies all nine fields, so the copy is
		// independent of this header.
		FtMsgHeader copy = new FtMsgHeader();
		copy.setCmdType(getCmdType());
		copy.setData(getData());
		copy.setErrorCode(getErrorCode());
		copy.setIpAddr(getIpAddr());
		copy.setLastCmd(getLastCmd());
		copy.setLength(getLength());
		copy.setTransId(getTransId());
		copy.setVersion(getVersion());
		copy.setGeneric(getGeneric());
		return copy;
	}

	public static void main(String[] args) {
		// Builds a header with command code 1, transaction id 2 and length 3, with the address
		// resolved from the string, and logs it.
		FtMsgHeader msgHeader = new FtMsgHeader(1, 2, 3, "10.0.4.47");
		msgHeader.dump();
	}

	/**
	 * Logs each field separately with no lookup into the command-name table, so dump can fall back
	 * on it when the formatted text fails. Its own errors are only logged.
	 */
	public void dumpRaw() {
		try {
			Debug.D3_COMM ("**************Dumping raw header**************");
			Debug.D3_COMM ("FtMsgHeader.mVersion     = " + mVersion);
			Debug.D3_COMM ("FtMsgHeader.mCmdType     = " + mCmdType);
			Debug.D3_COMM ("FtMsgHeader.mTransId     = " + mTransId);
			Debug.D3_COMM ("FtMsgHeader.mLength      = " + mLength);
			Debug.D3_COMM ("FtMsgHeader.mIpAddr      = " + mIpAddr + "  <" + getIpAddrStr() + ">");
			Debug.D3_COMM ("FtMsgHeader.mErrorCode   = " + mErrorCode);
			Debug.D3_COMM ("FtMsgHeader.mData        = " + mData);
			Debug.D3_COMM ("FtMsgHeader.mLastCmd     = " + mLastCmd);
			Debug.D3_COMM ("FtMsgHeader.mGeneric     = " + mGeneric);
			Debug.D3_COMM ("**************Finished Dumping raw header**************");
		} catch (Exception e) {
			Debug.error(e);
		}
	}
}
