/*
 * Runs one background thread, started by the constructor, that loops forever. Each pass blocks on
 * the RMI server object until a login or logoff item arrives, passes it to AprmMain.processApEvent
 * only if it is an ApFaultOrConfigChange and the license check passes, logs any exception, then
 * sleeps 200 ms before waiting again.
 */
package com.renrator.nms.aprm;

import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

/**
 * Handles AP Events, and makes sure that they are added in HotView 
 * 
 */
public class AddApListener implements Runnable {
	private Thread runnable = null;

	public AddApListener() {
		// The field is always null in a new instance, so every construction starts another thread.
		if (runnable == null){
			runnable = new Thread(this, "AddApListener");
			runnable.start();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang. Runnable#run()
	 */
	public void run() {
		Object apInfo = null;

		while(true) {				
			Debug.print("Waiting for new ap event from user.");
			System.out.println("Waiting for new ap event from user.");

			apInfo =  NmsRmiUtil.getNmsRmiServerObject().waitForApLoginLogoffInfo();

			// Items that arrive while the license is invalid are dropped, not kept for later.
			if(!MrmMain.getInstance().isHVLicenseInvalid()){
				try{
					if (apInfo instanceof ApFaultOrConfigChange) {
						Debug.print("Woke up with ApFaultOrConfigChange =" + apInfo);
						System.out.println("Woke up with ApFaultOrConfigChange=" + apInfo);
						AprmMain.getInstance().processApEvent(apInfo);
					}				
				} catch(Exception e) {
					ApLogManager.error(e);				
				}			
			}
			RenratorUtil.Sleep(200);
		}
	}
}
