/*
 * Logs and stores traffic on secure CIS connections. Each received message is logged with its
 * header and header data, then passed to the FtConnectionMgr singleton for storage. Connection
 * exceptions and closes are only logged. It does not look for the hello command or raise node-down
 * events.
 */
package com.renrator.nms.cis.comm;

import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;

public class FtCisDefaultSecureListener implements FtConnectionListener
{
	 /**
	  * Notifies When A Message Is Received On The Connection
	  */
	public void messageReceived(FtConnection conn, FtMsgHeader hdr, FtMsgBody body)
	{	
		String methodName = "FtCisDefaultSecureListener::messageReceived:";
		
		CisLogManager.info(methodName + ": from host " + conn.getHost());
		
		CisLogManager.info(hdr.toString());
		
		CisLogManager.info(methodName + "TLV_VERSION = " + hdr.getData());
		
		if (conn == null) {
			CisLogManager.info("ERROR <" + methodName + "> connection is NULL");
			return;
		}
		
		FtConnectionMgr connMgr = FtConnectionMgr.getInstance();
		
		// store received message in the corresponding connection
		connMgr.setRecvMsg(hdr, body, conn);
		
	}
	
    public void connectionException(FtConnection conn, Exception e)
    {
		String methodName = "FtCisDefaultSecureListener::connectionException";
		
		CisLogManager.info(methodName + ": to host " + conn.getHost());
   }
    
    /**
     * No event is raised and pending transaction ids are left untouched on close.
     */
    public void connectionClosed(FtConnection conn)
    {
		String methodName = "FtCisDefaultSecureListener::connectionClosed";
		
		CisLogManager.info(methodName + ": to node " + conn.getNodeIpAddr());
    }
}
