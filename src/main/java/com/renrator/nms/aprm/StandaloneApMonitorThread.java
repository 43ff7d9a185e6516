/*
 * Watches standalone APs for silence and raises a fault event for each one whose last recorded
 * activity in AprmMain's shared table is at least 75 seconds old. Creating the object starts its
 * worker thread. The loop sleeps 30 seconds between scans and never exits. Sleep or scan errors
 * are logged and the next cycle proceeds.
 */
package com.renrator.nms.aprm;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;

public class StandaloneApMonitorThread implements Runnable {
	private Thread runnable = null;
	
	private static final boolean DOOMSDAY = true;
	private static final int MONITOR_INTERVAL = 30000;
	private static final int MONITOR_TIMEOUT = 75000;

	private FailedApRetryThread failedApRetryThread = null;
	
	public StandaloneApMonitorThread() {
		failedApRetryThread = FailedApRetryThread.getInstance();
		
		if (runnable == null) {
			runnable = new Thread(this, "Standalone AP Monitor Thread");
			runnable.start();
		}
	}
	public void run() {
		while(DOOMSDAY){
			try{
				Thread.sleep(MONITOR_INTERVAL);
			}catch(Exception e){
				ApLogManager.error(e);
			}

			/*
			 * 1.Get collection of all AP nodes from the hash. 
			 * 2.Check when each AP last reported activity 
			 * 3.If time difference is at least MONITOR_TIMEOUT, AP is down 
			 * 4.Send APRM event to MRM.
			 */
			try {
				// The keys are copied into an array first, so the scan walks a fixed list of
				// serial numbers.
				Integer [] serialNoIntArray = AprmMain.getInstance().getLastActivityTimeHash().keySet().toArray(new Integer[0]);
				
				for(int serialNoIntCounter = 0;serialNoIntCounter<serialNoIntArray.length;serialNoIntCounter++){
					int sapSerialNo = serialNoIntArray[serialNoIntCounter];
					long currTime = System.currentTimeMillis();
					long	lastRefreshTime = AprmMain.getInstance().getLastActivityTimeHash().get(sapSerialNo);
					// With a last activity 75000 ms ago the difference equals the timeout and the
					// AP is reported; at 74999 ms it is not. A silent AP is reported again on
					// every scan.
					if( (currTime-lastRefreshTime) >=MONITOR_TIMEOUT ){
						ApLogManager.info("[SAP_Monitor]: Report SAP Down.  currTime="+currTime+", lastRefreshTime="+lastRefreshTime+", diff = "+(currTime-lastRefreshTime)+" >= MONITOR_TIMEOUT="+MONITOR_TIMEOUT);
						
						ApFaultOrConfigChange apFaultOrConfigChange = new ApFaultOrConfigChange(sapSerialNo);
						apFaultOrConfigChange.setType(18);
						apFaultOrConfigChange.setSubType(15);
						apFaultOrConfigChange.setValue(sapSerialNo);

						// The event reaches listeners through the registered TLV callback.
						ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apFaultOrConfigChange);
					}
				}
			} catch (Exception e) {
				ApLogManager.error(e);
			}
		}		
	}

}
