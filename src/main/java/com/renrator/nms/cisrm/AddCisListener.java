/*
 * Loops forever, waiting for FMC login, logoff and bulk-load requests from the RMI server object.
 * Each request goes to CisrmMain on a fresh thread: a CisInfo either logs off a copy or logs in,
 * and a CisInfoMgr loads its whole set.
 */
package com.renrator.nms.cisrm;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

/**
 * Description: Waits for FMC login/logoff requests from the user and hands each
 * one to CisrmMain on its own thread.
 */
public class AddCisListener implements Runnable {
	private Thread runnable = null;

	/** Constructor. */
	public AddCisListener() {
		// The constructor starts the listener itself, so creating one instance is enough to begin
		// waiting.
		if (runnable == null) {
			runnable = new Thread(this, "AddCisListener");
			runnable.start();
		}
	}

	@Override
	public void run() {
		while (true) {
			Debug.print("Waiting for new Meshes from user.");
			System.out.println("Waiting for new Meshes from user.");			
			// Blocks until a request arrives; while the license is invalid the request is taken
			// and dropped.
			Object obj = NmsRmiUtil.getNmsRmiServerObject().waitForCisLoginLogoffInfo();
			if (!MrmMain.getInstance().isHVLicenseInvalid()) {
				try {
					final Object value = obj;
					new Thread("cisThread" + value) {
						@Override
						public void run() {

							if (value instanceof CisInfo) {
								CisInfo cisInfo = (CisInfo) value;
								Debug.print("Woke up with cisInfo =");
								System.out.println("Woke up with cisInfo=" + cisInfo);
								if (cisInfo.isLogOff()) {
									CisrmMain.getInstance().removeCiss(cisInfo.getClone());
								} else {
									CisrmMain.getInstance().loginCis(cisInfo);
								}

							} else if (value instanceof CisInfoMgr) {
								CisInfoMgr cisInfoMgr = (CisInfoMgr) value;
								CisrmMain.getInstance().loadCiss(cisInfoMgr);
							}
						}
					}.start();

				} finally {
					// For login requests the in-progress count is lowered as soon as the worker
					// thread is started, not when the login finishes.
					if (obj instanceof CisInfo && !((CisInfo) obj).isLogOff()) {
						RenratorCisCollection.getInstance().removeInProgress();
					}
				}
			}
			RenratorUtil.Sleep(200);

		}
	}
}
