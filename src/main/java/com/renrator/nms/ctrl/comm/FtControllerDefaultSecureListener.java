/*
 * Listener for secure controller connections that only logs and forwards. Each received message
 * goes to the shared FtConnectionMgr, after the header and the TLV version from its data are
 * logged. Connection exceptions and closes are logged with no further action.
 */
package com.renrator.nms.ctrl.comm;

import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;

public class FtControllerDefaultSecureListener implements FtConnectionListener {

	public void messageReceived(FtConnection conn, FtMsgHeader hdr,	FtMsgBody body) {
		final String METHOD = "FtControllerDefaultSecureListener::messageReceived:";
		
		if( conn == null) {
			ControllerLogManager.info("ERROR <"+METHOD+"> connection is NULL");
			return;
		}
		ControllerLogManager.info(METHOD +": from host "+conn.getHost());
		ControllerLogManager.info(hdr.toString());
		ControllerLogManager.info(METHOD + "TLV_VERSION = " + hdr.getData());  // get to know which TLV version is being received
		 
		 // The header is forwarded without inspecting its command, so no node address is recorded
		 // here.
		 FtConnectionMgr.getInstance().setRecvMsg(hdr,body, conn);
    }

	
	/**
	 * Logs only the host; the exception itself is not written out.
	 */
	public void connectionException(FtConnection conn, Exception e) {
		final String METHOD = "FtControllerDefaultSecureListener::connectionException";
		ControllerLogManager.info(new StringBuilder().append(METHOD).append(": to host ").append(conn.getHost()).toString());
	}
 
	/**
	 * Only logs the node address; no fault event is raised and no pending transaction ids are
	 * cleared here.
	 */
	public void connectionClosed(FtConnection conn) {
		final String METHOD = "FtControllerDefaultSecureListener::connectionClosed";
	   ControllerLogManager.info(new StringBuilder().append(METHOD).append(": to node ").append(conn.getNodeIpAddr()).toString());
		
	}

}
