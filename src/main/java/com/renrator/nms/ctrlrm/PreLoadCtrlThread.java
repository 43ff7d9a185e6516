/*
 * Checks a controller before it is loaded. While the controller's node collection is marked in
 * progress, it fetches the public info and compares the reply's unique id with the one the user
 * gave. A match copies any changed identity fields into the request and reports them. After the
 * in-progress mark is cleared, a match also adds the controller to the controller manager and
 * sends a load event. A mismatch is only reported. License errors end the attempt, while other
 * failures hand the controller to the retry thread.
 */
package com.renrator.nms.ctrlrm;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.util.RenratorIpAddress;

/**
 * Runnable that fetches the public info of a controller and, when it
 * matches, loads the controller into the controller manager.
 */
public class PreLoadCtrlThread implements Runnable {
	private ControllerInfo ctrlInfo = null;
	private FailedCtrlRetryThread failedCtrlRetryThread = null;

	public PreLoadCtrlThread(ControllerInfo ctrlInfo) {
		this.ctrlInfo = ctrlInfo;
		failedCtrlRetryThread = FailedCtrlRetryThread.getInstance();
	}

	public void run() {
		if (ctrlInfo != null) {
			int ipAddress = ctrlInfo.getIpAddress();
			int userSpecifiedCtrlId = ctrlInfo.getCUniqueId();
			// Captured before the fields may be overwritten, so removeInProgress clears the same
			// node collection that addInProgress marked.
			int ctrlId = ctrlInfo.getCtrlId();
			boolean controllerLoadSuccess = false;
			ControllerInfo ctrlInfoReturned = null;

			ControllerNodeCollection.getInstance(ctrlId).addInProgress();
			try {

				MrmMain.getInstance().sendNmsStatusToClients("Getting Controller "+ctrlId +"Information with ipaddress " + RenratorIpAddress.getIpAddressString(ctrlInfo.getIpAddress()), 
						85, 
						202);

				ctrlInfoReturned = ControllerDataCollection.getControllerPublicInfo(ctrlInfo);

				// A null reply matches neither branch, so nothing is reported, loaded or retried
				// for it.
				if (ctrlInfoReturned != null && ctrlInfo.getCUniqueId() == ctrlInfoReturned.getCUniqueId()) {
					/*
					 * Successfully obtained the public info. Proceed.
					 */
					boolean equals = ctrlInfo.compareControllerInfo(ctrlInfoReturned);
					// The request object itself is updated, so the object later given to the
					// controller manager carries the refreshed ctrl id, serial number and product
					// id.
					if (!equals) {
						/*
						 * Some of the key data has changed but the controller
						 * unique id has not changed.
						 */
						ctrlInfo.setCtrlId(ctrlInfoReturned.getCtrlId());
						ctrlInfo.setCUniqueId(ctrlInfoReturned.getCUniqueId());
						ctrlInfo.setSerialNo(ctrlInfoReturned.getSerialNo());
						ctrlInfo.setProductId(ctrlInfoReturned.getProductId());
						ControllerFaultOrConfigChange cc = new ControllerFaultOrConfigChange(ctrlInfo.getCUniqueId());
						cc.setType(12);
						cc.setSubType(13);
						cc.setValue(ctrlInfo);
						cc.setCUniqueId(ctrlInfo.getCUniqueId());
						if (ControllerDataCollection.isIControllerTlvCallbackInterface() == true) {
							ControllerDataCollection.controllerEventReceived(cc);
						}
					}
					controllerLoadSuccess = true;

				} else if (ctrlInfoReturned != null) {
					/*
					 * Successfully obtained the public info, but mismatch in
					 * controller unique id.
					 */
					ControllerFaultOrConfigChange cc = new ControllerFaultOrConfigChange(
							ctrlInfo.getCUniqueId());
					cc.setType(12);
					cc.setSubType(37);
					cc.setValue(ctrlInfoReturned);
					// The event carries both sides: the reply as the value and the requested
					// controller as the second value.
					cc.setSecondValue(ctrlInfo);
					cc.setCUniqueId(ctrlInfo.getCUniqueId());
					if (ControllerDataCollection
							.isIControllerTlvCallbackInterface() == true) {
						ControllerDataCollection.controllerEventReceived(cc);
					}
				}
			} catch (ControllerException e) {
				ControllerLogManager.error(e);
				//No retry when a license error occurs
				if (e.getMessage().contains("No Wlan Controller license to login") || e.getMessage().contains("No mobility license to login")) {
					ControllerLogManager.info("No retry as this is a license Error");
					if( e.getMessage().contains("No Wlan Controller license to login")) {
						MrmMain.getInstance().sendNmsErrorToClients(RenratorIpAddress.getIpAddressString(ctrlInfo.getIpAddress()), 
								78, 
								1019);
					} else {
						MrmMain.getInstance().sendNmsErrorToClients(RenratorIpAddress.getIpAddressString(ctrlInfo.getIpAddress()), 
								77, 
								1020);
					}
				} else {
					failedCtrlRetryThread.add(ctrlInfo, 10, false);
				}
			} catch (Exception e) {
				ControllerLogManager.error(e);
				failedCtrlRetryThread.add(ctrlInfo, 10, false);
			}
			// Reached after the try or either catch, so the in-progress mark is cleared whether
			// the fetch succeeded or threw an Exception.
			ControllerNodeCollection.getInstance(ctrlId).removeInProgress();

			if (controllerLoadSuccess == true) {
				ControllerLogManager.info("[PreLoadCtrlThread] load controller "
						+ ctrlInfo);
				// Runs only after the mark is cleared. The unique id read from the reply below
				// equals the request's, since success requires a match.
				ControllerMgr.getInstance().addControllerInfo(ctrlInfo, true);
				ControllerFaultOrConfigChange cc = new ControllerFaultOrConfigChange(ctrlInfoReturned.getCUniqueId());
				cc.setType(12);
				cc.setSubType(16);
				cc.setValue(ctrlInfo);
				cc.setCUniqueId(ctrlInfoReturned.getCUniqueId());
				
				if (ControllerDataCollection.isIControllerTlvCallbackInterface() == true) {
					ControllerDataCollection.controllerEventReceived(cc);
				}
			}
		}
	}
}
