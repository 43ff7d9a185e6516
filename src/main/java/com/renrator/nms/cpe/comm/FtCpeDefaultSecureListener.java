/*
 * Passes each message on a secure Ft connection to the FtConnectionMgr singleton after logging its
 * header and version data. It never inspects the command type. connectionClosed only logs: it
 * raises no event and leaves pending transaction ids in place, unlike FtCpeDefaultListener.
 * connectionException also only logs.
 */
package com.renrator.nms.cpe.comm;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;

/**
 * default msg received from the node and dispatch to application for processing
 */
public class FtCpeDefaultSecureListener implements FtConnectionListener {

	public FtCpeDefaultSecureListener() {
	}

	@Override
	public void messageReceived(FtConnection conn, FtMsgHeader hdr, FtMsgBody msg) {
		String writeTitle = "FtCpeDefaultSecureListener::messageReceived:";
		if (conn == null) {
			CpeLogManager.info("ERROR <" + writeTitle + "> connection is NULL");
			return;
		}

		CpeLogManager.info(writeTitle + ": from host " + conn.getHost());
		// hdr.toString() is called directly, so this path requires a non-null header.
		CpeLogManager.info(hdr.toString());
		CpeLogManager.info(writeTitle + "TLV_VERSION = " + hdr.getData());

		// re-attach msg body to msg header
		FtConnectionMgr.getInstance().setRecvMsg(hdr, msg, conn);

	}

	@Override
	public void connectionException(FtConnection conn, Exception e) {
		CpeLogManager.info("FtCpeDefaultSecureListener::connectionException"
				+ ": to host " + conn.getHost());
	}

	@Override
	public void connectionClosed(FtConnection conn) {
		CpeLogManager.info("FtCpeDefaultSecureListener::connectionClosed"
				+ ": to node " + conn.getNodeIpAddr());
	}

}
