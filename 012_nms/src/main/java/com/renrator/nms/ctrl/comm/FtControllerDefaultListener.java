/*
 * Default transport listener for controller connections. It forwards every received message with a
 * non-null header to the shared FtConnectionMgr, records a node address when one particular header
 * command arrives, and logs connection exceptions. When a connection closes, it turns the drop
 * into a controller fault event. The close path reads the connection's reason code and builds a
 * type 8 event from the node address and mesh index. It hands that event to
 * ControllerDataCollection when a callback is registered, and finally clears the connection's
 * pending transaction ids.
 */
package com.renrator.nms.ctrl.comm;

import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.NmsLogManager;

public class FtControllerDefaultListener implements FtConnectionListener {

	public void messageReceived(FtConnection conn, FtMsgHeader hdr,	FtMsgBody body) {
		final String METHOD = "FtControllerDefaultListener::messageReceived:";
		
		// Checked first because every later step reads the connection's host or sets its address.
		if( conn == null) {
			ControllerLogManager.info("ERROR <"+METHOD+"> connection is NULL");
			return;
		}
		ControllerLogManager.info(METHOD +": from host "+conn.getHost());
		// String.valueOf logs a null header as the text null instead of throwing.
		ControllerLogManager.info(String.valueOf(hdr));
		 
		if( hdr != null) {
			 // Every non-null header reaches the connection manager before its command is
			 // inspected.
			 FtConnectionMgr.getInstance().setRecvMsg(hdr,body, conn);
			 // Only command type 9 with last command 1 changes connection state; every other pair
			 // is forwarded with no further action.
			 switch (hdr.getCmdType()){
			 	case 9:
			 		switch(hdr.getLastCmd()){
			 		case 1:
			 			// remember the node address reported in the header
			 			String ipAddr = hdr.getIpAddrStr();
			 			conn.setNodeIpAddr(ipAddr);
			 			break;
			 		default:
			 		}
			 	default:
			 }
		}
		 
    }

	
	public void connectionException(FtConnection conn, Exception e) {
		final String METHOD = "FtControllerDefaultListener::connectionException";
		  NmsLogManager.getLogger().info(new StringBuilder().append(METHOD).append(": to host ").append(conn.getHost()).toString());
	}
 
	public void connectionClosed(FtConnection conn) {
		final String METHOD = "FtControllerDefaultListener::connectionClosed";
		NmsLogManager.getLogger().info(new StringBuilder().append(METHOD).append(": to node ").append(conn.getNodeIpAddr()).toString());
		
		ControllerFaultOrConfigChange faultObj = new ControllerFaultOrConfigChange();
		faultObj.setSrcIpAddr(conn.getNodeIpAddrInt());
		
		// read (and reset) the reason the connection went down, for logging
		int reason = conn.getAndResetReasonCode();
		NmsLogManager.getLogger().severe(new StringBuilder().append(METHOD).append(": connection to Controller node down.  Reason=").append(FtConnection.REASON_CODE_STRINGS[reason]).toString());
		faultObj.setCtrlId(conn.getMeshIndex());
		
		// Type 8 is the event that the log line below names COMM_CTRL_NODE_DOWN.
		faultObj.setType(8);
		// Without a registered callback the event is only logged, not delivered anywhere.
		if(ControllerDataCollection.isIControllerTlvCallbackInterface()){
			NmsLogManager.getLogger().severe(new StringBuilder().append(METHOD).append(": send COMM_CTRL_NODE_DOWN(").append(conn.getNodeIpAddr()).append(")").toString());
			ControllerDataCollection.controllerEventReceived(faultObj);
		}else{
			NmsLogManager.getLogger().severe("No call back registration from CtrlM");
		}
		// Pending transaction ids are cleared whether or not the event was delivered.
		conn.removeAllPendingTransIds();

		
	}

}
