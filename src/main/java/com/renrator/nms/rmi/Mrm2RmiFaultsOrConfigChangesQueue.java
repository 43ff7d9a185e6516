/*
 * Holds a fixed ring of the most recent fault and configuration-change events for remote clients
 * that poll for them. publishEvent stamps each event with the next id from a class-wide counter.
 * It copies the id and time onto the typed payload, and adds controller or CIS info for those
 * types. It then appends the event to the ring and calls notifyAll on mrm2RmiLock to wake threads
 * waiting on that lock. Readers call getNewEvents with their client id and receive everything
 * after their own ring position. removeClientHeadInfo forgets a client's position.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;

public class Mrm2RmiFaultsOrConfigChangesQueue {
	
	private static Mrm2RmiFaultsOrConfigChangesQueue instance = new Mrm2RmiFaultsOrConfigChangesQueue();

	private Object mrm2RmiLock = new Object();
	
	/**
	 * Count of events in the window from head to tail; updated only by addNewEventToBuffer.
	 */
	private int numBufferedEvents = 0;
	private ArrayList<NmsFaultOrConfigChange> bufferedEvents;
	
	public static final int MAX_BUFFERED_EVENTS = 10000;
	
	/**
	 * Guards runningEventId separately from mrm2RmiLock, so ids are assigned in the order
	 * publishers reach this lock.
	 */
	public static final Object eventIdLock = "eventIdLock";
	private static int runningEventId = 1;
	
	/**
	 * head is the oldest buffered slot and tail is the next slot to write; head == tail means the
	 * buffer is empty.
	 */
	int head = 0;
	int tail = 0;
	
	/**
	 * Per-client ring index of the next slot that client has not yet read.
	 */
	private HashMap<Long, Integer> clientMap = new HashMap<Long, Integer>();
	
	private Mrm2RmiFaultsOrConfigChangesQueue() {
		// Pre-filled with nulls because ArrayList.set needs the index to be below the current
		// size.
		bufferedEvents = new ArrayList<NmsFaultOrConfigChange>(MAX_BUFFERED_EVENTS);
		for (int i = 0; i < MAX_BUFFERED_EVENTS; i++) {
			bufferedEvents.add(null);
		}
	}
	
	
	public static Mrm2RmiFaultsOrConfigChangesQueue getInstance() {
		return instance;
	}
	
	public Object getMrm2RmiLock() {
		return this.mrm2RmiLock;
	}
	
	public void publishEvent(NmsFaultOrConfigChange publishEvent) {
		final String publishEventsPrefix = "publishEvents: ";
		final String tag = "[Mrm2Rmi]";
		
		try {
			
			synchronized (eventIdLock) {
				publishEvent.setEventId(runningEventId);
				runningEventId++;
			}
			
			synchronized (mrm2RmiLock) {
				if (publishEvent.getValue() instanceof ApFaultOrConfigChange) {
					ApLogManager.fine("%%%%%%%%% Publish event " + ((ApFaultOrConfigChange) publishEvent.getValue()));
					ApFaultOrConfigChange event = (ApFaultOrConfigChange) publishEvent.getValue();
					event.setEventId(publishEvent.getEventId());
					event.setTime(publishEvent.getTime());
				} else if (publishEvent.getValue() instanceof ControllerFaultOrConfigChange) {
					ControllerLogManager.fine("%%%%%%%%% Publish event " + ((ControllerFaultOrConfigChange) publishEvent.getValue()));
					ControllerFaultOrConfigChange event = (ControllerFaultOrConfigChange) publishEvent.getValue();
					event.setCtrlInfo(ControllerMgr.getInstance().getControllerInfo(event.getCUniqueId()));
					event.setEventId(publishEvent.getEventId());
					event.setTime(publishEvent.getTime());
				} else if (publishEvent.getValue() instanceof CisFaultOrConfigChange) {
					CisLogManager.info("%%%%%%%%% Publish event " + ((CisFaultOrConfigChange) publishEvent.getValue()));
					CisFaultOrConfigChange event = (CisFaultOrConfigChange) publishEvent.getValue();
					event.setCisInfo( CisInfoMgr.getInstance().getCisInfo(event.getCUniqueId()));
					event.setEventId(publishEvent.getEventId());
					event.setTime(publishEvent.getTime());
				} else if (publishEvent.getValue() instanceof CpeFaultOrConfigChange) {
					CpeLogManager.fine("%%%%%%%%% Publish event " + ((CpeFaultOrConfigChange) publishEvent.getValue()));
					CpeFaultOrConfigChange event = (CpeFaultOrConfigChange) publishEvent.getValue();
					event.setEventId(publishEvent.getEventId());
					event.setTime(publishEvent.getTime());
				}
				
				addNewEventToBuffer(publishEvent);
				
				mrm2RmiLock.notifyAll();
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Called by publishEvent while it holds mrm2RmiLock. When the write makes tail catch up with
	 * head, head moves forward one slot, so the ring holds at most 9999 events. For example, the
	 * 10000th add writes slot 9999, wraps tail to 0, and pushes head to 1.
	 */
	public void addNewEventToBuffer(NmsFaultOrConfigChange newEvent) {
		this.bufferedEvents.set(tail, newEvent);
		tail++;
		if ( tail >= MAX_BUFFERED_EVENTS) {
			tail = 0;
		}
		// ring buffer full: drop the oldest event
		if (tail == head) {
			head++;
			numBufferedEvents--;
			if ( head >= MAX_BUFFERED_EVENTS) {
				head = 0;
			}
		}
		numBufferedEvents++;
	}
	
	/**
	 * runningEventId holds the next id to assign, so the value returned is the last id handed out,
	 * or 0 before any event.
	 */
	public int getHighestCurrentEventId() {
		int currentEventId = 0;
		if (runningEventId > 0) {
			currentEventId = runningEventId - 1;
		}
		return currentEventId;
	}
	
	/**
	 * A client seen for the first time starts at head, so it receives every buffered event. Events
	 * with ids at or below lastEventId are skipped, and the client's position then jumps to tail.
	 */
	public ArrayList<NmsFaultOrConfigChange> getNewEvents(long lastEventId, long clientId) {
		ArrayList<NmsFaultOrConfigChange> newEventsList = new ArrayList<NmsFaultOrConfigChange>();
		if (!clientMap.containsKey(clientId)) {
			clientMap.put(clientId, head);
		}
		NmsFaultOrConfigChange currentEvent = null;
		int tempTail = clientMap.get(clientId);
		while (tempTail != tail) {
			currentEvent = bufferedEvents.get(tempTail);
			if (lastEventId < currentEvent.getEventId()) {
				newEventsList.add(currentEvent);
			}
			tempTail++;
			if (tempTail >= MAX_BUFFERED_EVENTS) {
				tempTail = 0;
			}
		}
		clientMap.put(clientId, tail);
		return newEventsList;
	}
	
	public void removeClientHeadInfo(long clientId) {
		synchronized (mrm2RmiLock) {
			if (clientMap.containsKey(clientId)) {
				clientMap.remove(clientId);
			}
		}
	}
}
