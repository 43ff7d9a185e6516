/*
 * Filters incoming fault and config-change events and passes the ones that should raise an alarm
 * to the shared AlarmMessageQueue, where AlarmMain's loop waits on the queue's lock. Node events
 * pass only when their type is a key in the alarm-fault map, and node faults also need fault type
 * 5 or 6. AP events need their subtype in the AP map, and CIS events need their type in the CIS
 * map. Controller, CPE and any other objects are queued without a filter.
 */
package com.renrator.nms.alarmrm;

import com.renrator.nms.alarm.IAlarmCallbackInterface;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

public class AlarmListener implements IAlarmCallbackInterface {

	public void alarmReceived(Object event) {

		if(event instanceof NmsFaultOrConfigChange) {
			NmsFaultOrConfigChange nfcTlv = (NmsFaultOrConfigChange) event;
			if(!NmsFaultOrConfigChange.getAlarmFaults().containsKey(nfcTlv.getType())) {
				return;
			}
			if(nfcTlv.isNodeFaults()) {
				NmsFaultStruct nfStruct = (NmsFaultStruct) nfcTlv.getSecondValue();
				// only fault types 6 and 5 raise an alarm
				if(nfStruct.getTypeOfFault() != 6 && nfStruct.getTypeOfFault() != 5) {
					return;
				}
			}
		} else if(event instanceof ApFaultOrConfigChange) {
			NmsLogManager.getLogger().fine("~~~~~~~~~~~~~~~~ Received a new apfc message ~~~~~~~~~~~~~" + (ApFaultOrConfigChange)event);
			ApFaultOrConfigChange apFcTlv = (ApFaultOrConfigChange) event;
			if(!ApFaultOrConfigChange.getAlarmFaults().containsKey(apFcTlv.getSubType())) {
				return;
			}
		} else if(event instanceof ControllerFaultOrConfigChange) {
			Debug.print("~~~~~~~~~~~~~~~~ Received a new ctrlfc message ~~~~~~~~~~~~~" + (ControllerFaultOrConfigChange)event);
		} else if(event instanceof CpeFaultOrConfigChange) {
			Debug.print("~~~~~~~~~~~~~~~~ Received a new cpefc message ~~~~~~~~~~~~~" + (CpeFaultOrConfigChange)event);
		} else if(event instanceof CisFaultOrConfigChange) {
			CisFaultOrConfigChange nfcTlv = (CisFaultOrConfigChange) event;
			if(!CisFaultOrConfigChange.getCisAlarmFaults().containsKey(nfcTlv.getType())) {
				return;
			}
		}

		try {
			AlarmMessageQueue nfcMessageQueue = AlarmMessageQueue.getInstance();
			Object queueLock = nfcMessageQueue.getQueueLock();
			// Adding to the queue and calling notifyAll under the same lock the consumer waits on
			// means the wakeup cannot land between the consumer's isEmpty check and its wait.
			synchronized(queueLock) {
				nfcMessageQueue.putNfc(event);
				NmsLogManager.getLogger().fine("Waking all threads waiting on ApFc");
				queueLock.notifyAll();
			}
		} catch(Exception e) {
			Debug.error(e);
		}
	}	
}
