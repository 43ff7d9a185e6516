/*
 * Secure controller connection that reports a controller-down fault through the registered
 * callback when it closes. The event is first built with type 8, then switched to type 56 with
 * value "ConnectionLost" and sent only when the connection manager has head-node-down messages
 * enabled; otherwise nothing is sent.
 */
package com.renrator.nms.ctrl.comm;

import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtSecureConnection;

import java.io.IOException;

public class FtControllerSecureConnection extends FtSecureConnection {

	public FtControllerSecureConnection(int meshIndex, String ipAddr, int port, String keystoreFile, FtConnectionMgr mgr)
			throws IOException {

		// All connection setup, including use of the keystore file, is done by the parent, and an
		// IOException from it propagates.
		super(meshIndex, ipAddr, port, keystoreFile, mgr);
	}

	@Override
	public void notifyConnClosed() {
		String caller = "FtControllerSecureConnection::notifyConnClosed: " + getNodeIpAddr();

		// The node IP as an int is both the event's source address and, with the mesh index, the
		// key for the unique id lookup.
		int ipAddr = getNodeIpAddrInt();
		ControllerFaultOrConfigChange controllerFaultOrConfigChange = new ControllerFaultOrConfigChange(ControllerNodeCollection
				.getCUniqueId( getMeshIndex(), ipAddr));
		controllerFaultOrConfigChange.setSrcIpAddr(ipAddr);
		controllerFaultOrConfigChange.setCtrlId( getMeshIndex() );
		controllerFaultOrConfigChange.setType(8);

		// When disabled, the reason code is neither read nor reset, so it stays on the connection.
		if (FtConnectionMgr.getInstance().isEnableHeadNodeDownMessages()) {
			int reasonCode = getAndResetReasonCode();
			ControllerLogManager.severe( caller + ": connection to Controller node down.  Reason=" + FtConnection.REASON_CODE_STRINGS[reasonCode]);
			controllerFaultOrConfigChange.setCtrlId( getMeshIndex() );
			controllerFaultOrConfigChange.setType(56);
			controllerFaultOrConfigChange.setValue("ConnectionLost");
			
			if (ControllerDataCollection.isIControllerTlvCallbackInterface()) {
				ControllerDataCollection.controllerEventReceived(controllerFaultOrConfigChange);
			} else {
				ControllerLogManager.severe("No call back registration from CRM");
			}
		} else {
			ControllerLogManager.severe( caller + "Not sending Controller node down since it is not enabled.");
		}
	}

}
