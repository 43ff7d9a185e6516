/*
 * Receives transport callbacks for AP node connections. Each incoming message is logged and handed
 * to the connection manager, and one command-type/last-command pair stores the node's address on
 * the connection. When a connection closes, the node's int address is mapped to an AP serial
 * number and a fault event is built. That event goes to the registered callback interface if there
 * is one, and then the pending transaction ids are cleared. Connection exceptions are only logged.
 */
package com.renrator.nms.ap.comm;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApIp2SerialHash;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;

public class FtApDefaultListener implements FtConnectionListener
{
	public void messageReceived(FtConnection connection, FtMsgHeader hdr, FtMsgBody body)
	{
		String debuginfo = "FtApDefaultListener::messageReceived:";

		if (connection == null)
		{
			ApLogManager.info("ERROR <" + debuginfo + "> connection is NULL");
			return;
		}

		ApLogManager.info(debuginfo + ": from host " + connection.getHost());
		ApLogManager.info(String.valueOf(hdr));

		if (hdr != null)
		{
			// The connection manager gets every message with a non-null header before the dispatch
			// below, so storing the address is added to normal delivery rather than replacing it.
			FtConnectionMgr.getInstance().setRecvMsg(hdr, body, connection);

			switch (hdr.getCmdType())
			{
			case 9:
				switch (hdr.getLastCmd())
				{
				case 1:
					// For command type 9 with last command 1, the header's address string becomes
					// the connection's node address; connectionClosed later reads it back as an
					// int to look up the AP serial.
					connection.setNodeIpAddr(hdr.getIpAddrStr());
					break;

				}
			}
		}
	}

	public void connectionException(FtConnection connection, Exception e)
	{
		String debuginfo = "FtApDefaultListener::connectionException";
		ApLogManager.info(debuginfo + ": to host " + connection.getHost());
	}

	public void connectionClosed(FtConnection connection)
	{
		String debuginfo = "FtApDefaultListener::connectionClosed";
		ApLogManager.info(debuginfo + ": to node " + connection.getNodeIpAddr());

		int nodeIpAddr = connection.getNodeIpAddrInt();

		// Now send node down to aprm
		int apSerial = ApIp2SerialHash.getInstance().getApSerial(nodeIpAddr);
		ApFaultOrConfigChange apFault = new ApFaultOrConfigChange(apSerial);
		apFault.setSrcIpAddr(nodeIpAddr);

		// Reading the reason code also resets it, so a later close starts from a fresh code; the
		// value indexes REASON_CODE_STRINGS directly.
		int reasonCode = connection.getAndResetReasonCode();
		ApLogManager.severe(debuginfo + ": connection to AP node down.  Reason=" + FtConnection.REASON_CODE_STRINGS[reasonCode]);
		apFault.setMeshId(connection.getMeshIndex());
		apFault.setType(22);
		if (ApDataCollection.getIApTlvCallbackInterface() != null)
		{
			ApLogManager.severe(debuginfo + ": send COMM_AP_NODE_DOWN(" + connection.getNodeIpAddr() + ")");
			ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apFault);
		}
		else
		{
			ApLogManager.severe("No call back registration from Aprm");
		}

		// Pending transaction ids are dropped only after the down event has been handled, whether
		// or not a callback was registered.
		connection.removeAllPendingTransIds();
	}

}
