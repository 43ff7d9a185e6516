/*
 * Every 30 seconds, checks the last-activity timestamps kept by CtrlrmMain and reports each
 * controller whose timestamp is at least 45 seconds old as down. It does this by sending a type
 * 12, subtype 17 event carrying the serial number. The timestamps are refreshed by CtrlrmListener.
 * Nothing here resets them, so a silent controller is reported again on every pass.
 */
package com.renrator.nms.ctrlrm;

import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;

public class ControllerMonitorThread implements Runnable{
	private Thread runnable = null;
	private static final boolean INFINITE = true;
	private static final int MONITOR_INTERVAL = 30 * 1000; // check every 30 seconds
	private static final int MONITOR_TIMEOUT = 45 * 1000; 
	public ControllerMonitorThread(){
		if (runnable == null) {
			runnable = new Thread(this, "Controller Monitor Thread");
			runnable.start();
		}
	}
	public void run(){
		
		while (INFINITE) {
			try {
				// An interrupted sleep is only logged and the scan still runs.
				Thread.sleep(MONITOR_INTERVAL); 
	        } catch (Exception e) {
	        	ControllerLogManager.error(e);
	        }

	        try{
	        	// The keys are copied into an array so the loop walks a fixed snapshot.
	        	Integer[] ctlSerialNos = CtrlrmMain.getInstance().getLastActivityTimeHash().keySet().toArray(new Integer[0]);
	        	
	        	for(int i=0; i < ctlSerialNos.length; i++){
	        		
	        		int ctlSerialNo = ctlSerialNos[i];        		
	        		long currTime = System.currentTimeMillis();        		
	        		long lastRefreshTime = CtrlrmMain.getInstance().getLastActivityTimeHash().get(ctlSerialNo);        		
	        		// For example, with lastRefreshTime 50,000 ms before currTime, 50,000 >=
	        		// 45,000 and the controller is reported. At 30,000 ms it is not.
	        		if (currTime - lastRefreshTime >= MONITOR_TIMEOUT){
	        			ControllerLogManager.info("[CTRL_Monitor]: Report Controller Down."
	        					+"  currTime="+currTime+", lastRefreshTime="+lastRefreshTime
	        					+", diff = "+(currTime - lastRefreshTime) +" >= MONITOR_TIMEOUT="+MONITOR_TIMEOUT );
	        			
		        		ControllerFaultOrConfigChange fc = new ControllerFaultOrConfigChange(-1);      		
		        		fc.setType(12);
		        		fc.setSubType(17);
		        		fc.setValue(ctlSerialNo);
		        		
		        		if(ControllerDataCollection.isIControllerTlvCallbackInterface()){
		        			ControllerDataCollection.controllerEventReceived(fc);
		        		}
	        		}
	        	}
	        	
	        }catch(Exception e){
	        	ControllerLogManager.error(e);
	        }
		}
	}
}
