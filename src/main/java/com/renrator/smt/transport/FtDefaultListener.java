/*
 * Logs connection events and passes each incoming message that has a header to the FtConnectionMgr
 * singleton through setRecvMsg. When a reply has cmd type 2 and last command 5, the header's ip
 * string is stored on the connection. Closing a connection drops its pending transaction ids.
 */
package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

/**
 * Default listener. 
 */
public class FtDefaultListener implements FtConnectionListener
{
	/**
	 * called for incoming messages.
	 */
	public void messageReceived(FtConnection connection, FtMsgHeader msgHeader, FtMsgBody msgBody)
	{
		String fn = "FtDefaultListener::messageReceived:";
		
		if(connection == null)
		{
			Debug.D0_COMM("ERROR <" + fn + "> connection is NULL");
			return;
		}
		
		Debug.D3_COMM(fn + ": from host " + connection.getHost());
		
		if(msgHeader != null)
		{
			FtConnectionMgr.getInstance().setRecvMsg(msgHeader, msgBody, connection);
			
			// response to a login request carries the node's ip address
			if(msgHeader.getCmdType() == 2)
			{
				switch(msgHeader.getLastCmd())
				{
					case 5:
						connection.setNodeIpAddr(msgHeader.getIpAddrStr());
						break;
					default:
						break;
				}
			}
		}
	}


	/**
	 * called for connection exceptions.
	 */
	public void connectionException(FtConnection connection, Exception e)
	{
		String fn = "FtDefaultListener::connectionException";
		Debug.D3_COMM(fn + ": to host " + connection.getHost());
	}

	public void connectionClosed(FtConnection connection)
	{
		String fn = "FtDefaultListener::connectionClosed";
		Debug.D3_COMM(fn + ": to node " + connection.getNodeIpAddr());
		// Clearing here leaves no transaction id recorded for a connection that has closed.
		connection.removeAllPendingTransIds();
	}
}
