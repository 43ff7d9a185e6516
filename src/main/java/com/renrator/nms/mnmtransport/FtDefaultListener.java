/*
 * Handles transport events for a connection: incoming messages go to the connection manager, and a
 * closed connection becomes a fault report sent to the registered callback. When a header has cmd
 * type 9 and last cmd 1, messageReceived stores the header's IP string on the connection, and
 * connectionClosed later reads that address as the fault's source. Each close also clears the
 * connection's pending transaction ids.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class FtDefaultListener implements FtConnectionListener {
	public FtDefaultListener() {
	}

	public void messageReceived(FtConnection connection, FtMsgHeader header,
			FtMsgBody body) {
		final String meth = "FtDefaultListener::messageReceived:";
		// A null connection is logged and dropped. A null header is ignored after the log line, so
		// the manager only sees messages that have a header.
		if (connection == null) {
			Debug.D0_COMM("ERROR <" + meth + "> connection is NULL");
			return;
		}
		Debug.D3_COMM(meth + ": from host " + connection.getHost());

		if (header != null) {
			// The manager gets every message with a header, whatever its type, before the IP check
			// below.
			FtConnectionMgr.getInstance().setRecvMsg(header, body, connection);
			
			// a successful reply to the node list command carries the node's IP address
			if (header.getCmdType() == 9) {
				// Only last cmd 1 is acted on; any other value leaves the stored IP unchanged.
				switch (header.getLastCmd()) {
				case 1:
					connection.setNodeIpAddr(header.getIpAddrStr());
					break;
				}
			}
		}
	}

	/**
	 * Only logs, and the exception is not used. The connection must be non-null, since getHost is
	 * called on it directly.
	 */
	public void connectionException(FtConnection connection, Exception e) {
		Debug.D3_COMM("FtDefaultListener::connectionException"
				+ ": to host " + connection.getHost());
	}
	
	/**
	 * Reports a fault to the registered callback that the connection to a node is down,
	 * then drops the connection's pending transaction ids.
	 */
	public void connectionClosed(FtConnection connection) 
	{
		String LOG = "FtDefaultListener::connectionClosed";
		Debug.D3_COMM(LOG + ": to node " + connection.getNodeIpAddr());
		
		// Source IP and value start as the node's address. The head-node branch later replaces the
		// value with fixed text, while the remote branch keeps it.
		NmsFaultOrConfigChange fault = new NmsFaultOrConfigChange();
		boolean isHeadNode = FtConnectionMgr.getInstance().isToHeadNode(connection);
		int nodeIpAddrInt = connection.getNodeIpAddrInt();
		fault.setSrcIp(nodeIpAddrInt);
		fault.setValue(connection.getNodeIpAddr());
		
		// When head-node messages are disabled, no fault is sent and the reason code is never
		// read, so it is not reset here.
		if (isHeadNode == true) {
			if(FtConnectionMgr.getInstance().isEnableHeadNodeDownMessages())
			{
				// The reason code indexes REASON_CODE_STRINGS, so it must lie within that array's
				// bounds.
				int reasonCode = connection.getAndResetReasonCode();
				NmsLogManager.getLogger().severe(LOG + ": connection to HEAD NODE down.  Reason=" + FtConnection.REASON_CODE_STRINGS[reasonCode]);
				NmsLogManager.getLogger().severe(LOG + ": connection to HEAD NODE down.  Send fault.");

				fault.setMeshId(connection.getMeshIndex());
				fault.setType(10);
				fault.setValue("ConnectionClosed");

				NmsNode node = NmsNodeCollection.getInstance(
						connection.getMeshIndex()).getNmsNode(nodeIpAddrInt);

				// Network type 2 is set only when the node is found in this mesh's collection and
				// is a bridge node; otherwise the default stays.
				if (node != null && node.isLeoAceBridgeNode()) {
					fault.setNetworkType(2);
				}

				if (NodeDataCollection.getITlvCallbackInterface() != null) {
					NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(fault);
				} else {
					NmsLogManager.getLogger().severe("No call back registration from MRM");
				}
			}
			else
				Debug.D3_COMM(LOG + "Not sending head node down since it is not enabled.");
		} else {

			int reasonCode = connection.getAndResetReasonCode();
			NmsLogManager.getLogger().severe(LOG + ": connection to REMOTE NODE down.  Reason=" + FtConnection.REASON_CODE_STRINGS[reasonCode]);

			fault.setMeshId(connection.getMeshIndex());
			fault.setType(18);
			// The reason code travels as decimal text, so code 3 becomes "3".
			fault.setSecondValue("" + reasonCode);
			
			if (NodeDataCollection.getITlvCallbackInterface() != null)
			{
				NmsLogManager.getLogger().severe(LOG + ": send RMT_NMS_CONNECTION_DOWN(" + connection.getNodeIpAddr() + ")");

				NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(fault);
			}
			else
			{
				NmsLogManager.getLogger().severe("No call back registration from MRM");
			}
		}
		
		// Runs after every branch, including when no fault is sent.
		connection.removeAllPendingTransIds();
	}
}
