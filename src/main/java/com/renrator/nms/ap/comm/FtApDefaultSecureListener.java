package com.renrator.nms.ap.comm;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;

/**
 * default msg received from the node and dispatch to application for processing
 */
public class FtApDefaultSecureListener implements FtConnectionListener {

	public FtApDefaultSecureListener() {
	}

	/**
	 * Unlike FtApDefaultListener, there is no null check on the header, so hdr must be non-null,
	 * and no control commands are handled.
	 */
	@Override
	public void messageReceived(FtConnection conn, FtMsgHeader hdr, FtMsgBody msg) {
		String writeTitle = "FtApDefaultSecureListener::messageReceived:";
		if (conn == null) {
			ApLogManager.info("ERROR <" + writeTitle + "> connection is NULL");
			return;
		}

		ApLogManager.info(writeTitle + ": from host " + conn.getHost());
		ApLogManager.info(hdr.toString());
		ApLogManager.info(writeTitle + "TLV_VERSION = " + hdr.getData());

		// re-attach msg body to msg header
		FtConnectionMgr.getInstance().setRecvMsg(hdr, msg, conn);

	}

	@Override
	public void connectionException(FtConnection conn, Exception e) {
		ApLogManager.info("FtApDefaultSecureListener::connectionException"
				+ ": to host " + conn.getHost());
	}

	@Override
	public void connectionClosed(FtConnection conn) {
		ApLogManager.info("FtApDefaultSecureListener::connectionClosed"
				+ ": to node " + conn.getNodeIpAddr());
	}

}
