/*
 * Describes the message header exchanged with nodes: command type, body length, version, header
 * length, flags, sequence number, the sending node's serial, and an optional IPv4 address packed
 * into an int. writeHeader serializes the wire fields in a fixed order into a BytesBuffer.
 * cloneHeader builds a copy of most fields. toString, dump and dumpRaw log the contents, catching
 * their own errors.
 */
package com.renrator.nms.nt.mgr.transport;

import com.renrator.nms.ap.tlv.BytesBuffer;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.net.InetAddress;

public class NtMgrMsgHeader implements Serializable {
 
	public static final int HEADER_CMD_TYPE_NONE = 0;

	public static final int HEADER_CMD_TYPE_REGISTER_NODE = 1;

	public static final int HEADER_CMD_TYPE_REGISTER_NODE_ACK = 2;
	public static final int HEADER_CMD_TYPE_REGISTER_NODE_NACK = 3;

	public static final int HEADER_CMD_TYPE_NODE_KEEP_ALIVE = 4;
	public static final int HEADER_CMD_TYPE_NODE_KEEP_ALIVE_ACK = 5;
	public static final int HEADER_CMD_TYPE_NODE_KEEP_ALIVE_NACK = 6;

	public static final int HEADER_CMD_TYPE_EVENT_DATA_ACK= 7;
	public static final int HEADER_CMD_TYPE_NODE_UPTIME= 8; 
	

	/**
	 * MIN_EVENT_TYPE and MAX_EVENT_TYPE sit one below and one above the event codes 100 to 112.
	 */
	public static final int MIN_EVENT_TYPE=99;
	public static final int HEADER_CMD_TYPE_AP_STATS= 100;
	public static final int HEADER_CMD_TYPE_FAULT= 101; //A node level fault has been detected.
	public static final int HEADER_CMD_TYPE_NMAP_NOTIFY= 103;
	public static final int HEADER_CMD_TYPE_GET_ACS_NOTIFY= 104;
	public static final int HEADER_CMD_TYPE_CPE_DISASSOCIATED= 105;
	public static final int HEADER_CMD_TYPE_CPE_BASIC_CONFIG_READY= 106;
	public static final int HEADER_CMD_TYPE_CPE_UPGRADE_PROGRESS= 107;
	public static final int HEADER_CMD_TYPE_POLICY_ALARM= 108;
	public static final int HEADER_CMD_TYPE_AP_TPC_TX_POWER_CHANGE_EVENT= 109;
	public static final int HEADER_CMD_TYPE_CLIENT_ASSOCIATION= 110;
	public static final int HEADER_CMD_TYPE_CLIENT_DISASSOCIATION= 111;
	public static final int HEADER_CMD_TYPE_REG_CFG_CHANGE =112;




	public static final int MAX_EVENT_TYPE=113;


	/**
	 * cmdTypeToString returns the entry at the command type's index; the empty entries pad the
	 * array so the codes from 100 up land at indexes 100 and above.
	 */
	public static String[] HEADER_CMD_TYPE_STRINGS = {
		"CMD_TYPE_NONE" ,// 0
		"CMD_TYPE_REGISTER_AP_NODE", // 1
		"CMD_TYPE_REGISTER_AP_NODE_ACK", // 2
		"CMD_TYPE_REGISTER_AP_NODE_NACK", // 3
		"CMD_TYPE_AP_NODE_KEEP_ALIVE", // 4
		"CMD_TYPE_AP_NODE_KEEP_ALIVE_ACK", // 5
		"CMD_TYPE_EVENT_DATA_ACK", // 6
		"", "", "", "", "", "", "", "", "", "", // Dummy 7 - 16
		"", "", "", "", "", "", "", "", "", "", // Dummy 17 - 26
		"", "", "", "", "", "", "", "", "", "", // Dummy 27 - 36
		"", "", "", "", "", "", "", "", "", "", // Dummy 37 - 46
		"", "", "", "", "", "", "", "", "", "", // Dummy 47 - 56
		"", "", "", "", "", "", "", "", "", "", // Dummy 57 - 66
		"", "", "", "", "", "", "", "", "", "", // Dummy 67 - 76
		"", "", "", "", "", "", "", "", "", "", // Dummy 77 - 86
		"", "", "", "", "", "", "", "", "", "", // Dummy 87 - 96
		"", "", "", // Dummy 97 - 99
		"AP_STATS", // 100
		"CMD_TYPE_FAULT", // 101
	    "CMD_TYPE_NODE_UPTIME", // 102
		"CMD_TYPE_NMAP_NOTIFY", // 103
		"CMD_TYPE_GET_ACS_NOTIFY", //104
		"CMD_TYPE_CPE_DISASSOCIATED",//105
		"CMD_TYPE_CPE_BASIC_CONFIG_READY",//106
		"CMD_TYPE_CPE_UPGRADE_PROGRESS",//107
		"CMD_TYPE_POLICY_ALARM",//108
		"CMD_TYPE_AP_TPC_TX_POWER_CHANGE_EVENT",//109
		"CMD_TYPE_CLIENT_ASSOCIATION", // 110
		"CMD_TYPE_CLIENT_DISASSOCIATION", // 111
		"HEADER_CMD_TYPE_REG_CFG_CHANGE"    // 112
	};

	public static final int HEADER_VERSION_SIZE = 1;
	public static final int HEADER_LENGTH_SIZE = 1;
	public static final int HEADER_FLAGS       = 2;
	public static final int HEADER_CMD_TYPE_SIZE = 2;
	public static final int HEADER_MSG_LEN_SIZE = 2;
	public static final int HEADER_SEQUENCE_NUM_SIZE    =   4;
	public static final int HEADER_NODE_SERIAL_SIZE     =  16;


	/**
	 * 1 + 1 + 2 + 2 + 2 + 4 + 16 = 28 bytes, the same widths and order as the fields writeHeader
	 * appends.
	 */
	public static final int HEADER_SIZE = HEADER_VERSION_SIZE + HEADER_LENGTH_SIZE + HEADER_FLAGS+
	HEADER_CMD_TYPE_SIZE +
	HEADER_MSG_LEN_SIZE +HEADER_SEQUENCE_NUM_SIZE+HEADER_NODE_SERIAL_SIZE;

	public static final int HEADER_VERSION = 0;
	public static int MAX_LENGTH=25000;

	private int mVersion;

	private int mHeaderLen;

	private int mHeaderFlags;

	/* cmdType is defined above HEADER_CMD_TYPE_XXX */
	private int mCmdType;

	private int mLength;

	private int mSequenceNo;

	private String mNodeSerial; //serial of the node sending this message , optional

	// Optional field filled by the sender
	private int mIpAddr; //ip Address of access point


	
	 /**
	  * Header length, flags and sequence number stay 0, and the serial stays null.
	  */
	 public NtMgrMsgHeader(){ 
		 mVersion = 0;
		 mCmdType = HEADER_CMD_TYPE_NONE;
		 mLength = 0;
		 mIpAddr = 0;
	 }	

	public NtMgrMsgHeader(int version, int cmdType, int length,
			int headerLen, int headerFlags, int seqNo, String nodeSerial){


		mVersion = version;
		mCmdType = cmdType;
		mLength = length;
		mHeaderLen = headerLen;
		mHeaderFlags = headerFlags;
		mIpAddr = 0;
		mSequenceNo = seqNo;
		mNodeSerial = nodeSerial;

	}
	
	public int getVersion() { return mVersion; }
	public void setVersion(int val) { mVersion = val; }
	public int getCmdType()    { return mCmdType; }
	public void setCmdType(int val)  { mCmdType = val; }
	public int getLength()     { return mLength; }
	public void setLength(int val)    { mLength = val; }
	public int getIpAddr() { return mIpAddr; }
	public void setIpAddr(int ipAddr) { mIpAddr = ipAddr; }
	public String getIpAddrStr() { return convertToIpAddrStr(mIpAddr); }
	/**
	 * Unpacks the int big-endian: i = 3 moves bits 24 to 31 into bytes[0], down to i = 0 into
	 * bytes[3], so 0x01020304 gives the bytes 1, 2, 3, 4 in that order. On any failure the result
	 * stays empty.
	 */
	public String convertToIpAddrStr( int ipAddr) {
		String result = "";
		byte [] bytes = new byte[4];

		for (int i = 3; i>=0; --i) {
			bytes[4-i-1] = (byte)(ipAddr >> (8*i));
		}

		try {
			InetAddress address = InetAddress.getByAddress(bytes);
			result = address.getHostAddress();
		}
		catch (Exception ex) {
		}

		return result;
	}
	public void setIpAddr(String host) {
		byte [] ip;
		int i;
		try {
			// A failed lookup is logged and leaves mIpAddr at its earlier value, since the field
			// is cleared only after the name resolves.
			InetAddress address  = InetAddress.getByName(host);
			ip = address.getAddress();
			mIpAddr = 0;
			for (i = 0; i < ip.length; ++i) {
				// The 0xFF mask stops sign extension: for a last byte of 0xC0, the unmasked value
				// would be -64, and the OR would set all 24 upper bits.
				mIpAddr |= (ip[i] & 0xFF) << ((4-i-1) * 8);
			}

		}
		catch (Exception ex) {
			NtMgrLogManager.severe(ex);
		}
	}

	public String toString() {
		String result="";
		// Any exception while building the text is logged, and "ERROR" is appended to whatever was
		// built so far.
		try{
			String prefix = "*** MESSAGE ***";
			result = prefix + "***"+" Cmd=<"+ cmdTypeToString(mCmdType)+">"  + "<"+getIpAddrStr()+">"+ "<"+mCmdType+">";
			result = result + "\n";
			result = result 
					+ prefix + " IpAddr="+ "<" + getIpAddrStr() +">" + ",HeaderLen="+ mHeaderLen 
					+",Len="+mLength
					+",Ver="+ mVersion + ",Serial Number="+getmNodeSerial();
		}catch(Exception e){
			NtMgrLogManager.severe(e);
			result =  result+"ERROR";
		}

		return result;
	}

	public void dump() {
		try {
			Debug.D2_COMM( toString() );
		}
		catch(Exception e ) {
			// Falls back to the raw dump if logging the formatted text throws.
			dumpRaw();
			NtMgrLogManager.severe(e);

		}
	}

	public BytesBuffer writeHeader( ) {
		BytesBuffer buf = new BytesBuffer();
		String fn = "writeHeader";


		Debug.D3_COMM(fn + ": version="+ mVersion+",cmd="+mCmdType+",length="+mLength);

		// Each cast keeps only the low bits: a length of 70000 is written as the short 4464 (70000
		// - 65536).
		buf.appendByte((byte)mVersion);
		buf.appendByte((byte)mHeaderLen);
		buf.appendShort((short)mHeaderFlags);
		buf.appendShort((short)mCmdType);
		buf.appendShort((short)mLength);

		buf.appendInt(mSequenceNo);

		buf.appendString(mNodeSerial, HEADER_NODE_SERIAL_SIZE);

		return buf;  	    
	}
	


	String cmdTypeToString(int cmdType) {
		try {
			// An out-of-range type such as 200 or -1 throws inside the lookup and is logged,
			// giving "UNKNOWN_TYPE_200"; an index that holds an empty entry returns an empty
			// string.
			return HEADER_CMD_TYPE_STRINGS[cmdType];
		}
		catch (Exception ex) {
			NtMgrLogManager.severe(ex);
			return "UNKNOWN_TYPE_"+cmdType;
		}
	}

	public NtMgrMsgHeader cloneHeader() {
		// The copy starts from the default constructor, so length and IP address stay 0 and must
		// be set before the copy describes a body. The serial gains a trailing '\0' character.
		NtMgrMsgHeader copy = new NtMgrMsgHeader();


		copy.setCmdType(getCmdType());
		copy.setmHeaderFlags(getmHeaderFlags());
		copy.setmHeaderLen(getmHeaderLen());
		copy.setmSequenceNo(getmSequenceNo());
		copy.setmNodeSerial(getmNodeSerial()+'\0');
		copy.setVersion(getVersion());
		return copy;
	}

	/**
	 * Logs only version, command type, length and IP address; errors are logged, not thrown.
	 */
	public void dumpRaw() {
		try {
			Debug.D3_COMM("**************Dumping raw header**************");

			Debug.D3_COMM("NtMgrMsgHeader.mVersion     = " + mVersion );
			Debug.D3_COMM("NtMgrMsgHeader.mCmdType     = " + mCmdType );
			Debug.D3_COMM("NtMgrMsgHeader.mLength      = " + mLength );

			Debug.D3_COMM("NtMgrMsgHeader.mIpAddr      = " + mIpAddr + "  <"+getIpAddrStr() +">");

			Debug.D3_COMM("**************Finished Dumping raw header**************");
		}catch(Exception e ) {
			NtMgrLogManager.severe(e);
		}
	}

	public int getmHeaderLen() {
		return mHeaderLen;
	}

	public void setmHeaderLen(int mHeaderLen) {
		this.mHeaderLen = mHeaderLen;
	}

	public int getmHeaderFlags() {
		return mHeaderFlags;
	}

	public void setmHeaderFlags(int mHeaderFlags) {
		this.mHeaderFlags = mHeaderFlags;
	}

	public String getmNodeSerial() {
		return mNodeSerial;
	}

	public void setmNodeSerial(String mNodeSerial) {
		this.mNodeSerial = mNodeSerial;
	}

	public int getmSequenceNo() {
		return mSequenceNo;
	}

	public void setmSequenceNo(int mSequenceNo) {
		this.mSequenceNo = mSequenceNo;
	}

}
