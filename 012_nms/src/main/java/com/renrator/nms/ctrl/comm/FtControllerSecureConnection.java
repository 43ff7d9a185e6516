/*
 * Secure controller connection that reports its own closure as a controller event. When the
 * connection manager enables head-node-down messages, it logs the close reason and sends a type 10
 * ConnectionLost event through ControllerDataCollection. That event is keyed by node address and
 * mesh index. Otherwise it only logs that the notice was skipped.
 */
package com.renrator.nms.ctrl.comm;

import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtSecureConnection;

import java.io.IOException;

public class FtControllerSecureConnection extends FtSecureConnection {

	public FtControllerSecureConnection(int meshIndex, String nodeIpAddr, int channelId, String hostName, FtConnectionMgr connMgr)
			throws IOException {
		super(meshIndex, nodeIpAddr, channelId, hostName, connMgr);
		
	}

    @Override
	public void notifyConnClosed() {
		final String METHOD = "FtControllerSecureConnection::notifyConnClosed: " + this.getNodeIpAddr();
		// The fields are filled before the enabled check, but the event is sent only from the
		// enabled branch, which changes its type first.
		ControllerFaultOrConfigChange faultObj = new ControllerFaultOrConfigChange();
		faultObj.setSrcIpAddr(this.getNodeIpAddrInt());
		faultObj.setCtrlId(this.getMeshIndex());
		faultObj.setType(8);

		/** 
		 * Controller down notifications are sent only when enabled on the connection manager.
		 */
		if(FtConnectionMgr.getInstance().isEnableHeadNodeDownMessages()){
			// The reason code is read and reset only on the enabled path; when disabled it stays
			// set on the connection.
			int reason = this.getAndResetReasonCode();
			ControllerLogManager.severe(METHOD + ": connection to Controller node down." +
							"  Reason="+FtConnection.REASON_CODE_STRINGS[reason]);
			faultObj.setCtrlId(this.getMeshIndex());
			// Type 10 with value ConnectionLost replaces the type 8 set above, so the event that
			// is sent never carries type 8.
			faultObj.setType(10);
			faultObj.setValue("ConnectionLost");
			if(ControllerDataCollection.isIControllerTlvCallbackInterface()){
				ControllerDataCollection.controllerEventReceived(faultObj);
			}else{
				ControllerLogManager.severe("No call back registration from CRM");
			}
		}else{
			ControllerLogManager.severe(METHOD + "Not sending Controller node down since it is not enabled.");
		}
	}
}
