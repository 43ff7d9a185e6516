/*
 * Starts its own background thread that loops forever, blocking on the RMI server until a
 * controller login, logoff or manager object arrives. Unless the license is invalid, each value is
 * handed to a new worker thread. A logoff ControllerInfo removes a clone of the controller, any
 * other ControllerInfo logs it in, and a ControllerMgr loads its controllers. Values of other
 * types are ignored.
 */
package com.renrator.nms.ctrlrm;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

public class AddControllerListener implements Runnable {
	private Thread runnable = null;
	
	public AddControllerListener() {	
		if (runnable == null) {
			runnable = new Thread(this, "AddControllerListener");
			runnable.start();
		}
	}
	public void run(){ 
		while(true){
			Debug.print("Waiting for new Meshes from user.");  
			System.out.println("Waiting for new Meshes from user.");
			final Object value = NmsRmiUtil.getNmsRmiServerObject().waitForControllerLoginLogoffInfo();			 
			if(!MrmMain.getInstance().isHVLicenseInvalid()) {
			try{			   		
				new Thread("ctrlThread"+value) {			
					public void run(){ 
						if (value instanceof ControllerInfo) {
							ControllerInfo  ctrlInfo = (ControllerInfo) value;
							Debug.print("Woke up with ctrlInfo =" );
							System.out.println("Woke up with ctrlInfo=" + ctrlInfo);
							if (ctrlInfo.isLogOff()){
								CtrlrmMain.getInstance().removeControllers(ctrlInfo.getClone()); 
							} else {
								CtrlrmMain.getInstance().loginController(ctrlInfo);
							} 
						} else if (value instanceof ControllerMgr) {						
							ControllerMgr ctlMgr = (ControllerMgr) value;
							CtrlrmMain.getInstance().loadControllers(ctlMgr);
						}
					}
				}.start();
			} finally {		
				// This runs once the worker thread has been started, not after it finishes. It
				// releases the in-progress mark for logins only. When the license is invalid, this
				// block is skipped entirely.
				if (value instanceof ControllerInfo) {	
						if (!((ControllerInfo) value).isLogOff()){					
							RenratorControllerCollection.getInstance().removeInProgress();					
						}
				}	
			}
			}
			RenratorUtil.Sleep(200);
		}  
	}
	
}
