package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

/**
 * This is the default listener that handles all traffic received.
 *
 */
public class FtDefaultSecureListener  implements FtConnectionListener  {

	
	public FtDefaultSecureListener() {
	}

	/**
	 * This method is called when a new packet of data has been received.
	 *
	 * @param conn handler for incoming connection
	 * @param msgBody received message body
	 */
	public void messageReceived(FtConnection conn, FtMsgHeader header, FtMsgBody msgBody) {
		String prefix = "FtDefaultSecureListener::messageReceived:";
    if (conn == null){
			Debug.D0_COMM("ERROR <"+prefix+"> connection is NULL");
    }
    else {
    	Debug.D3_COMM(prefix+": from host "+conn.getHost());
    	FtConnectionMgr.getInstance().setRecvMsg(header, msgBody, conn);
    }
	}

	/**
	 * This method is called when a new exception occurred on the connection.
	 *
	 * @param conn handler for incoming connection
	 * @param e exception that occured
	 */
	public void connectionException(FtConnection conn, Exception e) {
  	String prefix = "FtDefaultSecureListener::connectionException";

    Debug.D3_COMM(prefix+": to host "+conn.getHost());
  }

	public void connectionClosed(FtConnection conn) {
  	String prefix = "FtDefaultSecureListener::connectionClosed";

    Debug.D3_COMM(prefix+": to node "+conn.getNodeIpAddr());
	}

}
