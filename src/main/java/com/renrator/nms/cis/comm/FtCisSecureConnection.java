/*
 * Adds node-down reporting to FtSecureConnection for CIS nodes. The constructor passes its
 * arguments straight to the superclass. On close, notifyConnClosed builds a CisFaultOrConfigChange
 * keyed by mesh index and node IP. It hands that event to CisDataCollection only when the
 * connection manager has head-node-down messages enabled and a callback is registered.
 */
package com.renrator.nms.cis.comm;

import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtSecureConnection;

import java.io.IOException;

public class FtCisSecureConnection extends FtSecureConnection {

    public FtCisSecureConnection(int MESH_INDEX, String HOST, int PORT,
			String READ_TIME_OUT, FtConnectionMgr connMgr) throws IOException {
		super(MESH_INDEX, HOST, PORT, READ_TIME_OUT, connMgr);
	}

	@Override
	public void notifyConnClosed() {

		String methodName = "FtCisSecureConnection::notifyConnClosed: " + this.getNodeIpAddr();
		int nodeIpAddr = getNodeIpAddrInt();
		
		CisFaultOrConfigChange event = new CisFaultOrConfigChange( CisNodeCollection.getCUniqueId(getMeshIndex(), nodeIpAddr) );
		
		event.setSrcIpAddr(nodeIpAddr);	    	    
	    event.setCisId(getMeshIndex());	    	    	    
		event.setType(8);
		
		// When enabled, the event goes out as type 56 with value ConnectionLost, replacing the
		// type 8 set above. When disabled, nothing is sent and the reason code is not reset.
		if (FtConnectionMgr.getInstance().isEnableHeadNodeDownMessages()) {
			int reasonCode = getAndResetReasonCode();
			CisLogManager.severe(methodName + ": connection to Cis node down.  Reason=" + FtConnection.REASON_CODE_STRINGS[reasonCode]);

			event.setCisId(getMeshIndex());
			event.setType(56);
			event.setValue("ConnectionLost");

			if (CisDataCollection.isICisTlvCallbackInterface()) {
				CisDataCollection.cisEventReceived(event);
			} else {
				CisLogManager.severe("No call back registration from CRM");
			}
		} else {
			CisLogManager.severe(methodName + "Not sending Cis node down since it is not enabled.");
		}
		
	}

	
}
