/*
 * Receives controller events through ICtrlrmListener and puts each into the shared
 * ControllerMessageQueue under its queue lock. notifyAll then wakes every thread waiting on that
 * lock. Before queuing, a ControllerFaultOrConfigChange that is not a keep-alive refreshes that
 * controller's last-activity time, which ControllerMonitorThread reads.
 */
package com.renrator.nms.ctrlrm;

import com.renrator.nms.ctrl.tlv.ICtrlrmListener;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerMessageQueue;

public class CtrlrmListener implements ICtrlrmListener {
	public void controllerEventReceived(Object event) {
		try { 
			try
			{
				// A stopped CtrlrmThread is only logged here, and the event is still queued.
				if(CtrlrmMain.getInstance().getCtrlrmThreadStatus() != true)
					ControllerLogManager.info("~~~~~~~~~~~~~~~~ Restart CtrlrmThread ~~~~~~~~~~~~");
			}
			catch(Exception e)
			{
				ControllerLogManager.error(e);
			}
			ControllerMessageQueue ctrlrmMessageQueue = ControllerMessageQueue.getInstance();
			Object queueLock = ctrlrmMessageQueue.getQueueLock();	
			if(event instanceof ControllerFaultOrConfigChange && !((ControllerFaultOrConfigChange) event).isKeepAlive())				 	
				updateControllerTimeStamp(event);
			
			synchronized (queueLock) { 	 										 					
				ctrlrmMessageQueue.putNfc(event);
				ControllerLogManager.info("Waking all threads waiting on ControllerFc");				
				queueLock.notifyAll();
			}        			      			      			         			    
		} catch(Exception e) {
			
		}
	}
	/**
	 * Replaces an existing entry only. An id absent from the map is never added here, so that
	 * controller is not watched by the monitor.
	 */
	private void updateControllerTimeStamp(Object event){
		try {		
			ControllerFaultOrConfigChange fc = (ControllerFaultOrConfigChange)event; 
			int cUniqueId = fc.getCUniqueId();		
			if (CtrlrmMain.getInstance().getLastActivityTimeHash().containsKey(cUniqueId)) {  
				CtrlrmMain.getInstance().getLastActivityTimeHash().put(cUniqueId, System.currentTimeMillis()); 
			}
		} catch(Exception e) {
			ControllerLogManager.error(e); 
		} 
	}
}
