/*
 * Handles AP-side events delivered through the IAprmListener callback. It logs the event type and
 * logs when AprmMain reports its thread as stopped. For ApFaultOrConfigChange objects that are not
 * keep-alives, it also refreshes the sender's last-activity time. Finally it enqueues the object
 * on AprmMessageQueue and wakes all waiters on that queue's lock. Each stage catches and logs its
 * own exceptions, so one failure does not stop the rest.
 */
package com.renrator.nms.aprm;

import com.renrator.nms.ap.tlv.IAprmListener;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;

public class AprmListener implements IAprmListener {

	public void apEventReceived(Object objRef) {
		// Add this to AprmMessageQueue
		
		if (objRef instanceof NmsFaultOrConfigChange){
			ApLogManager.info("~~~~~~~~~~~~~~~~ Received a new nfc in aprm listener message ~~~~~~~~~~~~~" + (NmsFaultOrConfigChange)objRef);
		} else if (objRef instanceof ApFaultOrConfigChange) {			
			ApLogManager.info("~~~~~~~~~~~~~~~~ Received a new apfc in aprm listener message ~~~~~~~~~~~~~" + (ApFaultOrConfigChange)objRef);
		}
		
		try {
			// This branch only writes a log line; nothing here restarts the thread.
			if (AprmMain.getInstance().getAprmThreadStatus() == false)
				ApLogManager.info("~~~~~~~~~~~~~~~~ Restart AprmThread ~~~~~~~~~~~~");
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		
		try {
			AprmMessageQueue aprmMessages = AprmMessageQueue.getInstance();

			// Keep-alive messages skip the timestamp refresh.
			if (objRef instanceof ApFaultOrConfigChange && ((ApFaultOrConfigChange)objRef).isKeepAlive() == false) {
				updateApTimeStamp(objRef);
			}

			Object apLockObject = aprmMessages.getQueueLock();
			// notifyAll must be called while holding the lock object's monitor, or it throws
			// IllegalMonitorStateException.
			synchronized(apLockObject) {
				aprmMessages.putNfc(objRef);
				ApLogManager.info("Waking all threads waiting on ApFc");
				apLockObject.notifyAll();
			}
		} catch (Exception e) {
			ApLogManager.error(e);
		}
	}

	private void updateApTimeStamp(Object objRef) {
		try {
			if (objRef instanceof ApFaultOrConfigChange) {
				int apSerial = ((ApFaultOrConfigChange)objRef).getSrcSerialNo();
				ApLogManager.fine("[AP UPTIME] updateApTimeStamp called for apSerial " + apSerial);
				// Only serials already present in the hash are refreshed; unknown serials are not
				// added.
				if(AprmMain.getInstance().getLastActivityTimeHash().containsKey(apSerial)) {
					long presentTime = System.currentTimeMillis();
					AprmMain.getInstance().getLastActivityTimeHash().put(apSerial, presentTime);
					ApLogManager.info("[AP UPTIME] updateApTimeStamp updated for apSerial " + apSerial + " at " + presentTime);
				}
			}
		} catch (Exception e) {
			ApLogManager.error(e);
		}
	}	
}
