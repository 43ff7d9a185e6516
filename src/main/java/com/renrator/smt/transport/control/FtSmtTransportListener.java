/*
 * Receives frames from an FtConnection and turns three cases into events queued on the
 * FtSmtTransportActor singleton. The cases are node update data decoded from a command-type 4
 * body, a rejection carrying the header's IP from a command-type 1 header, and a closed
 * connection. Each event carries the actor's own name and a numeric code (10, 12 or 15), so the
 * actor does the follow-up work. The listener keeps no state of its own and only logs connection
 * exceptions.
 */
package com.renrator.smt.transport.control;

import com.renrator.smt.common.FtSmtEvent;
import com.renrator.smt.common.FtSmtNodeUpdateData;
import com.renrator.smt.transport.FtConnection;
import com.renrator.smt.transport.FtConnectionListener;
import com.renrator.smt.transport.FtMsgBody;
import com.renrator.smt.transport.FtMsgHeader;
import com.renrator.smt.util.Debug;

/**
 * The FtSmtTransportListener class is the class that
 * listens for response messages from the network
 * 
 * 
 */
public class FtSmtTransportListener implements FtConnectionListener
{
	// Constructor
	public FtSmtTransportListener()
	{
	}
	/**
	 * Process incoming messages
	 * @param connection
	 * @param msgHeader
	 * @param msgBody
	 */
	public void messageReceived(FtConnection connection, FtMsgHeader msgHeader, FtMsgBody msgBody)
	{
		String fn = "FtSmtTransportListener::messageReceived:";

		if (connection == null)
		{
			Debug.D0_SMT("ERROR <" + fn +  "> connection is NULL");
			return;
		}

		if (msgHeader != null)
		{
			Debug.D4_SMT(fn + " receive message: " + msgHeader.toString());

			// Only last-command values 0 and 5 go on to the rejection check below, and any other
			// value returns here. Value 0 also routes command type 4 to the node-update handler,
			// so a header with last command 5 and type 4 is ignored.
			switch (msgHeader.getLastCmd())
			{
			case 0:
				switch (msgHeader.getCmdType())
				{
				case 4:							// TopologyMap Info
					Debug.D3_SMT(fn + " receive HEADER_CMD_TYPE_AA_INFO");
					handleMessage_AA_INFO(msgHeader, msgBody);
					break;

				default:
					break;
				}
				break;
			case 5:
				break;
			default:
				// Do nothing
				return;
			}
			
			// This is reached only for last command 0 or 5, where a command type of 1 queues a
			// rejection event.
			switch (msgHeader.getCmdType())
			{
			case 1: 			// NOT ACCEPT
				Debug.D3_SMT(fn + " receive NACK to LOGIN => Reject connection.");
				handleMessageConnectionRejected(msgHeader);
				break;
				
				default:
				break;
			}
		}
	}

	/**
	 * An Exception was encountered on the connection
	 * @param connection FtConnection
	 * @param e
	 */
	public void connectionException(FtConnection connection, Exception e)
	{
		String fn = "FtSmtTransportListener::connectionException";
		Debug.D3_SMT( fn + ": to host " + connection.getHost() );
	}

	/**
	 * The Connection has been closed
	 * @param connection
	 */
	public void connectionClosed(FtConnection connection)
	{
		String fn = "FtSmtTransportListener::connectionClosed";
		Debug.D3_SMT(fn + ": to node " + connection.getNodeIpAddr());
		handleConnectionClosed();
	}
	private void handleMessage_AA_INFO(FtMsgHeader msgHeader, FtMsgBody msgBody)
	{
		if (msgHeader == null)
			return;

		msgHeader.dumpRaw();
		FtSmtNodeUpdateData nodeUpdateData = null;
		try {
			// A null body throws on getBytes, and any decoder exception is swallowed here, leaving
			// nodeUpdateData null so no event is queued. The decoder's own paths return an object
			// rather than null for a non-null array, even when the version or size checks fail, so
			// an empty update can still be queued.
			nodeUpdateData = FtSmtTransportParser.getInstance().decodeNodeUpdateData(msgBody.getBytes());
		}catch (Exception e) {}
		
		if (nodeUpdateData != null) {
			FtSmtEvent event = new FtSmtEvent(FtSmtTransportActor.getInstance().getActorName(), nodeUpdateData, null, 10);
			FtSmtTransportActor.getInstance().addMessage(event);
		}
	}
	private void handleConnectionClosed()
	{
		// Notify the transport actor that the connection was closed
		FtSmtEvent event = new FtSmtEvent(FtSmtTransportActor.getInstance().getActorName(), null, null, 12);
		FtSmtTransportActor.getInstance().addMessage(event);
	}
	private void handleMessageConnectionRejected(FtMsgHeader msgHeader)
	{
		String fn = "FtSmtTransportListener::handleMessageConnectionRejected";

		if (msgHeader == null)
			return;
		
		Debug.D3_SMT(fn + " found existing connection");
		// The header's IP, boxed, becomes the payload of the code 15 event.
		Integer otherIp = new Integer(msgHeader.getIpAddr());
		FtSmtEvent event = new FtSmtEvent(FtSmtTransportActor.getInstance().getActorName(), otherIp, null, 15);
		FtSmtTransportActor.getInstance().addMessage(event);
	}
}
