package com.renrator.nms.rmi;

import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Date;

/**
 * A singleton class to maintain the buffered fault or config changes.
 */
public class Mrm2RmiFaultsOrConfigChangesQueue {

	private static Mrm2RmiFaultsOrConfigChangesQueue instance = new  Mrm2RmiFaultsOrConfigChangesQueue();

	private Object						mrm2RmiLock = new Object();
	private int 						numBufferedEvents = 0;
	private ArrayList<NmsFaultOrConfigChange>  bufferedEvents;;
	public static final int 			MAX_BUFFERED_EVENTS = 1024;
	public static final Object			eventIdLock = "eventIdLock";
	private static int 					runningEventId = 1;			// all events have unique id.

	int									head = 0;
	int									tail = 0;


	/**
	 * Constructor.
	 */
	private Mrm2RmiFaultsOrConfigChangesQueue() {

		bufferedEvents =  new ArrayList<NmsFaultOrConfigChange>(MAX_BUFFERED_EVENTS);
		for (int i = 0; i < MAX_BUFFERED_EVENTS; i++) {
			bufferedEvents.add(null);
		}
	}

	/**
	 * Returns the static instance of this class.
	 * @return the singleton instance.
	 */
	public static Mrm2RmiFaultsOrConfigChangesQueue getInstance() {
		return instance;
	}

	/**
	 * Returns the mrm2rmi lock.
	 * @return mrm2rmi lock.
	 */
	public Object getMrm2RmiLock() {
		return mrm2RmiLock;
	}

	/**
	 * Called to publish a new fault or config change.
	 * @param newEvent - The new event to be published to the buffer.
	 */
	public void publishEvent(NmsFaultOrConfigChange newEvent) {
		String mName = "publishEvents: ";
		String label = "[Mrm2Rmi]";

		try {
			synchronized (eventIdLock) {
				newEvent.setEventId(runningEventId);
				runningEventId++;
			}


			synchronized (mrm2RmiLock) {
				if (newEvent.getValue() instanceof ApFaultOrConfigChange) {
					ApLogManager.info("%%%%%%%%% Publish event " + (ApFaultOrConfigChange)newEvent.getValue());
					ApFaultOrConfigChange ac = (ApFaultOrConfigChange)newEvent.getValue();
					ac.setEventId(newEvent.getEventId());
					ac.setTime(newEvent.getTime());
				}
				else if(newEvent.getValue() instanceof ControllerFaultOrConfigChange) {
					ControllerLogManager.info("%%%%%%%%% Publish event " + (ControllerFaultOrConfigChange)newEvent.getValue());
					ControllerFaultOrConfigChange ac = (ControllerFaultOrConfigChange)newEvent.getValue();
					ac.setCtrlInfo(ControllerMgr.getInstance().getControllerInfo(ac.getCUniqueId()));
					ac.setEventId(newEvent.getEventId());
					ac.setTime(newEvent.getTime());
				}else if (newEvent.getValue() instanceof CpeFaultOrConfigChange) {
					CpeLogManager.info("%%%%%%%%% Publish event " + (CpeFaultOrConfigChange)newEvent.getValue());
					CpeFaultOrConfigChange ac = (CpeFaultOrConfigChange)newEvent.getValue();
					ac.setEventId(newEvent.getEventId());
					ac.setTime(newEvent.getTime());
				}


				addNewEventToBuffer(newEvent);
				Debug.print(label + mName + "<" + Thread.currentThread().getName() + "> " + System.currentTimeMillis() + " " + new Date() + " Calling mrm2RmiLock.notifyAll " +  newEvent);
				ControllerLogManager.info("Mrm2RmiLock.notify " + mrm2RmiLock + " Thread :" + Thread.currentThread());
				mrm2RmiLock.notifyAll();
				Debug.print(label + mName + "<" + Thread.currentThread().getName() + "> " + System.currentTimeMillis() + " mrm2RmiLock.notifyAll returned");
			}
		}catch (Exception ex) {
			Debug.error(ex);
		}
	}

	/**
	 * Adds a buffered event to circular buffer.
	 * @param newEvent - The new event to be added.
	 */
	public void addNewEventToBuffer(NmsFaultOrConfigChange newEvent) {
		bufferedEvents.set(tail, newEvent);
		tail++;
		if (tail >= MAX_BUFFERED_EVENTS) {
			tail = 0;
		}
		// buffer full: drop the oldest event
		if (tail == head) {
			head++;
			numBufferedEvents--;

			if (head >= MAX_BUFFERED_EVENTS) {
				head = 0;
			}
		}
		numBufferedEvents++;
	}

	/**
	 * Returns the highest current event id.
	 * @return the highest event id handed out so far, or 0.
	 */
	public int getHighestCurrentEventId() {
		if (runningEventId > 0) {
			return runningEventId-1;	// should always be max 1 less than the runningEventId.
		}
		return 0;
	}

	/**
	 * Returns the list of all new event objects with event id greater than lastEventId
	 * @param lastEventId
	 * @return the buffered events newer than lastEventId.
	 */
	public ArrayList<NmsFaultOrConfigChange> getNewEvents(long lastEventId) {
		ArrayList<NmsFaultOrConfigChange> events = new ArrayList<NmsFaultOrConfigChange>();

		int index = head;
		while (index != tail) {
			NmsFaultOrConfigChange nmsFaultOrConfigChange= bufferedEvents.get(index);

			if (lastEventId < nmsFaultOrConfigChange.getEventId()) {
				events.add(nmsFaultOrConfigChange);
			}

			index++;
			if (index >= MAX_BUFFERED_EVENTS) {
				index = 0;
			}
		}
		return events;
	}
}
