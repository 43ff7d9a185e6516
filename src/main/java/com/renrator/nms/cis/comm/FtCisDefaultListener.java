/*
 * Handles events on CIS transport connections. Each message that arrives with a connection and a
 * header is handed to the FtConnectionMgr singleton for storage. A message with command type 9 and
 * last command 1 also records the node IP from the header on the connection. When a connection
 * closes, the listener builds a CisFaultOrConfigChange for that node, typed 56 if the manager
 * reports the link went to the head node and 8 otherwise. It delivers the event through
 * CisDataCollection when a callback is registered and then drops the connection's pending
 * transaction ids. Connection exceptions are only logged.
 */
package com.renrator.nms.cis.comm;

import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.NmsLogManager;

public class FtCisDefaultListener implements FtConnectionListener
{
	 /**
	  * Notifies When A Message Is Received On The Connection
	  */
	public void messageReceived(FtConnection conn, FtMsgHeader hdr, FtMsgBody body)
	{	
		String methodName = "FtCisDefaultListener::messageReceived:";		
		CisLogManager.info(methodName + ": from host " + conn.getHost());		
		CisLogManager.info(String.valueOf(hdr));
				
		if (conn == null) {
			CisLogManager.info("ERROR <" + methodName + "> connection is NULL");
			return;
		}
		
		// A null header ends handling here, so the message is neither stored nor checked for the
		// hello command.
		if (hdr == null) return;
				
		FtConnectionMgr connMgr = FtConnectionMgr.getInstance();
		
		// store received message in the corresponding connection
		connMgr.setRecvMsg(hdr,  body, conn);
		
		// Check For Hello Message
		if (hdr.getCmdType() == 9)  {
			
			// The IP recorded in case 1 is what connectionClosed later reads to label the down
			// event and to build its unique id.
			switch(hdr.getLastCmd())
			{
				case 1 :
				{
					conn.setNodeIpAddr(hdr.getIpAddrStr());
					break;
				}
				
				default :
					break;
			}
		}
	}
	
    public void connectionException(FtConnection conn, Exception e)
    {
		String methodName = "FtCisDefaultListener::connectionException";
		
		NmsLogManager.getLogger().info(methodName + ": to host " + conn.getHost());
    }
    
    public void connectionClosed(FtConnection conn)
    {
		String methodName = "FtCisDefaultListener::connectionClosed";
		
		NmsLogManager.getLogger().info(methodName + ": to node " + conn.getNodeIpAddr());
		
	    boolean isHeadNode = FtConnectionMgr.getInstance().isToHeadNode(conn);
	    
		int nodeIpAddr = conn.getNodeIpAddrInt();
		
		CisFaultOrConfigChange event = new CisFaultOrConfigChange( CisNodeCollection.getCUniqueId(conn.getMeshIndex(), nodeIpAddr) );
		
		event.setSrcIpAddr(nodeIpAddr);
		
		// getAndResetReasonCode clears the stored code, so it is read once and the value indexes
		// REASON_CODE_STRINGS for the log line.
		int reasonCode = conn.getAndResetReasonCode();
		NmsLogManager.getLogger().severe(methodName + ": connection to Cis node down.  Reason=" + FtConnection.REASON_CODE_STRINGS[reasonCode]);		
        		
	    event.setCisId(conn.getMeshIndex());
	    
	    if (isHeadNode)
	    {
	    	CisLogManager.severe(methodName + ": send HEAD_NODE_DOWN(" + conn.getNodeIpAddr() + ")");
	    	event.setType(56);
	    }
	    else
	    {
	    	CisLogManager.severe(methodName + ": send COMM_CIS_NODE_DOWN(" + conn.getNodeIpAddr() + ")");
	    	event.setType(8);
	    }
	   
        // Without a registered callback the event is logged and dropped; pending transaction ids
        // are cleared in both cases.
        if (CisDataCollection.isICisTlvCallbackInterface())
        {
    		CisLogManager.severe(methodName + ": send Cis Connection Down(" + conn.getNodeIpAddr() + ")");
            
	        CisDataCollection.cisEventReceived(event);
        }
        else
        {
        	CisLogManager.severe("No call back registration from Cisrm");
        }
		
		// we need to remove all pending transaction of this conn
		conn.removeAllPendingTransIds();
    }
}
