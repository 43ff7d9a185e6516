/*
 * Pairs a message header and body with an optional connection, a status code and a timeout.
 * msgType starts at MSG_TYPE_NONE and changes only through setMsgType; the constants name none,
 * waiting-for-acknowledgement and received-acknowledgement states. The two-argument constructor
 * leaves the connection null, so dump prints a node address only for messages built with a
 * connection.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

public class FtMessage {
	public static final int MSG_TYPE_NONE        = 0;
	public static final int MSG_TYPE_WAITING_ACK = 1;
	public static final int MSG_TYPE_RECVD_ACK   = 2;

  private int msgType; /** normal, waiting_ack, recvd_ack, etc. */ 
	private FtMsgHeader msgHeader;
	private FtMsgBody msgBody;
	private FtConnection associatedConnection;
	private int timeout;

	FtMessage(FtMsgHeader hdr, FtMsgBody body) {
		this.msgHeader = hdr;
		this.msgBody = body;
		this.associatedConnection = null;
		this.msgType = MSG_TYPE_NONE;
		this.timeout = 0;
	}

	/**
	 * timeout is not assigned here and keeps Java's default of 0, the same value the other
	 * constructor sets explicitly.
	 */
	FtMessage(FtMsgHeader hdr, FtMsgBody body, FtConnection conn) {
		this.msgHeader = hdr;
		this.msgBody = body;
		this.associatedConnection = conn;
		this.msgType = MSG_TYPE_NONE;
	}

	public FtMsgHeader getMsgHeader() {
		return this.msgHeader;
	}
	
	public FtMsgBody getMsgBody() {
		return this.msgBody;
	}
	
	public FtConnection getConnection() {
		return this.associatedConnection;
	}
  
  public int getMsgType() {
    return this.msgType;
  }
  
  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }
  
  public int getTimeout() {
    return this.timeout;
  }
  
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }
  
  public void dump() {
    Debug.D3_COMM("Content of "+toString()+": msgType = "+msgType+", timeout = "+timeout);
    if (getConnection() != null)
      Debug.D3_COMM("FtMessage.connection   = "+getConnection().getNodeIpAddr());
  }
}
