/*
 * Handles events on Ft connections used for CPE traffic. messageReceived passes every non-null
 * header and its body to the FtConnectionMgr singleton. For control commands carrying
 * authentication, it also records the node IP string on the connection. connectionClosed turns the
 * closure into a CpeFaultOrConfigChange event of type 8, sends it to CpeDataCollection when a
 * callback is registered, and then clears the connection's pending transaction ids.
 * connectionException only logs.
 */
package com.renrator.nms.cpe.comm;

import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;

/**
 * default msg received from the node and dispatch to application for processing
 */
public class FtCpeDefaultListener implements FtConnectionListener {

	@Override
	public void messageReceived(FtConnection conn, FtMsgHeader hdr, FtMsgBody msg) {
		String writeTitle = "FtCpeDefaultListener::messageReceived:";
		if (conn == null) {
			CpeLogManager.info("ERROR <" + writeTitle + "> connection is NULL");
			return;
		}

		CpeLogManager.info(writeTitle+ ": from host " + conn.getHost());
		// String.valueOf is used because hdr may still be null here; the null check follows the
		// logging.
		CpeLogManager.info(String.valueOf(hdr));

		if (hdr == null) {
			return;
		}

		//re-attach msg body to msg header
		FtConnectionMgr.getInstance().setRecvMsg(hdr, msg, conn);

		// 9 = control command
		if (hdr.getCmdType() == 9) {
			int cmdId = hdr.getLastCmd();

			switch (cmdId) {
			// authentication
			case 1:
				String ipAddrStr = hdr.getIpAddrStr();
				// Stores the address reported by the node, which connectionClosed later reads back
				// through getNodeIpAddr and getNodeIpAddrInt.
				conn.setNodeIpAddr(ipAddrStr);
				break;
			}			
		}
	}


	@Override
	public void connectionException(FtConnection conn, Exception e) {
		CpeLogManager.info("FtCpeDefaultListener::connectionException" + ": to host " + conn.getHost());
	}

	@Override
	public void connectionClosed(FtConnection conn) {
	    // Create a faultlog object to send this payload .
		String writeTitle = "FtCpeDefaultListener::connectionClosed";
				
		CpeLogManager.info(writeTitle+ ": to node " + conn.getNodeIpAddr());
	    CpeFaultOrConfigChange cpeFaultOrConfigChangeEvent = new CpeFaultOrConfigChange();
	    cpeFaultOrConfigChangeEvent.setSrcIpAddr(conn.getNodeIpAddrInt());
	    
	    // The reason code is read and reset in one call; it then indexes REASON_CODE_STRINGS.
	    int rc = conn.getAndResetReasonCode();

        CpeLogManager.severe(writeTitle+ ": connection to Controller node down.  Reason="+ FtConnection.REASON_CODE_STRINGS[rc]);
	    // 8 = COMM_CTRL_NODE_DOWN
	    cpeFaultOrConfigChangeEvent.setType(8);
	    if (CpeDataCollection.isICPeTlvCallbackInterface()) {
		    CpeLogManager.severe(writeTitle+ ": send COMM_CTRL_NODE_DOWN("+conn.getNodeIpAddr()+")");
		    CpeDataCollection.cpeEventReceived(cpeFaultOrConfigChangeEvent);
		}else{
			CpeLogManager.severe("No call back registration from CtrlM");
		}
	    
	    // Pending transaction ids are dropped after the event is sent, whether or not a callback
	    // was registered.
	    conn.removeAllPendingTransIds();
	}

}
