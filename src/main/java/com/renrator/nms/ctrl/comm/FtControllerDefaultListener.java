/*
 * Reacts to transport events on controller connections. Incoming messages are logged and handed to
 * the shared connection manager, and one message kind also records the peer's node IP on the
 * connection. A closed connection is turned into a controller fault event for the registered
 * callback, while an exception is only logged. The close path reads the connection's reason code,
 * which also resets it, and then drops every pending transaction id on that connection.
 */
package com.renrator.nms.ctrl.comm;

import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionListener;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.NmsLogManager;

public class FtControllerDefaultListener implements FtConnectionListener {
	public void messageReceived(FtConnection connection, FtMsgHeader msg, FtMsgBody body) {

		String caller = "FtControllerDefaultListener::messageReceived:";

		if (connection == null) {
			ControllerLogManager.info("ERROR <" + caller + "> connection is NULL");
			return;
		}

		ControllerLogManager.info(caller + ": from host " + connection.getHost());
		// String.valueOf keeps a null header printable as "null"; the header is acted on below
		// only when it is non-null.
		ControllerLogManager.info( String.valueOf(msg) );

		if (msg != null) {
			// Every non-null header, with its body and source connection, goes to the manager
			// singleton whatever its command type.
			FtConnectionMgr.getInstance().setRecvMsg(msg, body, connection);
			// command type 9 with last command 1 carries the node's IP address
			switch (msg.getCmdType()) {
			case 9:
				switch (msg.getLastCmd()) {
				case 1:
					connection.setNodeIpAddr(msg.getIpAddrStr());
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	}

	public void connectionException(FtConnection conn, Exception e) {
		
		// Only the host is logged; the exception argument is not used.
		NmsLogManager.getLogger().info("FtControllerDefaultListener::connectionException" + ": to host " + conn.getHost());
	}

	public void connectionClosed(FtConnection connection) {
		String caller = "FtControllerDefaultListener::connectionClosed";
		NmsLogManager.getLogger().info(caller + ": to node " + connection.getNodeIpAddr());

		// Head-node status decides the event type below: 56 for a head-node connection, 8
		// otherwise. The log text is the same in both branches.
		boolean isToHeadNode = FtConnectionMgr.getInstance().isToHeadNode(connection);
		int reasonCode = 0;
		int ipAddr = connection.getNodeIpAddrInt();
		ControllerFaultOrConfigChange controllerFaultOrConfigChange = new ControllerFaultOrConfigChange(ControllerNodeCollection
				.getCUniqueId(connection.getMeshIndex(), ipAddr));
		controllerFaultOrConfigChange.setSrcIpAddr(ipAddr);

		// Reading the reason code also resets it; the value indexes REASON_CODE_STRINGS for the
		// log message.
		reasonCode = connection.getAndResetReasonCode();
		NmsLogManager.getLogger().severe(
						caller + ": connection to Controller node down.  Reason=" + FtConnection.REASON_CODE_STRINGS[reasonCode]);
		controllerFaultOrConfigChange.setCtrlId( connection.getMeshIndex() );
		if (isToHeadNode) {
			ControllerLogManager.severe(caller + ": send " + "COMM_CTRL_NODE_DOWN" + "(" + connection.getNodeIpAddr() + ")");
			controllerFaultOrConfigChange.setType(56);
		} else {
			ControllerLogManager.severe(caller + ": send " + "COMM_CTRL_NODE_DOWN" + "(" + connection.getNodeIpAddr() + ")");
			controllerFaultOrConfigChange.setType(8);
		}
				
		// Without a registered callback the event is built but not delivered, only logged.
		if (ControllerDataCollection.isIControllerTlvCallbackInterface()) {
			ControllerLogManager.severe(caller + ": send " + "Controller Connection Down" + "(" + connection.getNodeIpAddr() + ")");
			ControllerDataCollection.controllerEventReceived(controllerFaultOrConfigChange);
		} else {
			ControllerLogManager.severe("No call back registration from CtrlM");
		}
		// Runs whether or not the event was delivered, so no transaction id stays pending on a
		// closed connection.
		connection.removeAllPendingTransIds();
	}
}
