/*
 * Holds one message's header and body together with an optional connection, a state flag taken
 * from the MSG_TYPE constants and a timeout. Callers change the flag and timeout through setters
 * after construction, and dump logs them, plus the connection's node address when a connection is
 * set.
 */
package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

public class FtConnectionMessage {
  public static final int MSG_TYPE_NONE = 0;
  public static final int MSG_TYPE_WAITING_ACK = 1;
  public static final int MSG_TYPE_RECVD_ACK = 2;
  
  private int msgType;
  private FtMsgHeader msgHeader;
  private FtMsgBody msgBody;
  private FtConnection associatedConnection;
  private int timeout;
  
  /**
   * Leaves the connection null, and no setter can add one later, so dump skips the node address
   * line.
   */
  FtConnectionMessage(FtMsgHeader msgHeader, FtMsgBody msgBody) {
    this.msgHeader = msgHeader;
    this.msgBody = msgBody;
    this.associatedConnection = null;
    this.msgType = MSG_TYPE_NONE;
    this.timeout = 0;
  }
  
  /**
   * Timeout is not assigned here, so it keeps Java's int default of 0, the same as the other
   * constructor.
   */
  FtConnectionMessage(FtMsgHeader msgHeader, FtMsgBody msgBody, FtConnection connection) {
    this.msgHeader = msgHeader;
    this.msgBody = msgBody;
    this.associatedConnection = connection;
    this.msgType = MSG_TYPE_NONE;
  }
        
  public FtMsgHeader getMsgHeader() {
    return msgHeader;
  }
  
  public FtMsgBody getMsgBody() {
    return msgBody;
  }
  
  public FtConnection getConnection() {
    return associatedConnection;
  }
  
  public int getMsgType() {
    return msgType;
  }
  
  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }
  
  public int getTimeout() {
    return timeout;
  }
  
  public void setTimeout(int timeout) {
    this.timeout = timeout;
  }
  
  public void dump() {
    Debug.D3_COMM("Content of " + this.toString() + ": msgType = " + this.msgType + ", timeout = " + this.timeout);
    if (getConnection() != null) {
      Debug.D3_COMM("FtMessage.connection   = " + getConnection().getNodeIpAddr());
    }
  }
}
