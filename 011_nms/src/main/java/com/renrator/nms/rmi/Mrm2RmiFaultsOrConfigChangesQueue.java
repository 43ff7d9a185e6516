/*
 * Keeps recent fault and configuration-change events in a fixed-size circular buffer that
 * producers fill and RMI clients poll. publishEvent assigns each event a rising id under
 * eventIdLock, copies that id and the event time into the wrapped payload, and adds controller or
 * CIS details looked up by unique id. It then stores the event at tail and wakes threads waiting
 * on mrm2RmiLock. getNewEvents hands each client the events between its saved read position and
 * tail, and then moves that position to tail. When the buffer is full, the oldest slot is
 * overwritten and head moves forward.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.config.MrmConfigCollection;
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
	/**
	 * Created when the class loads, so the constructor and its configuration read run once.
	 */
	private static Mrm2RmiFaultsOrConfigChangesQueue instance = new Mrm2RmiFaultsOrConfigChangesQueue();
	
	/**
	 * Monitor for the buffer and client map in publishEvent and removeClientHeadInfo; publishEvent
	 * calls notifyAll on it after each add, so a consumer can wait on the object returned by
	 * getMrm2RmiLock.
	 */
	private Object mrm2RmiLock = new Object();
	
	/**
	 * Count of retained events; the overwrite branch in addNewEventToBuffer decrements before the
	 * final increment, so a full buffer leaves the count unchanged.
	 */
	private int numBufferedEvents = 0;
	private ArrayList<NmsFaultOrConfigChange> bufferedEvents;
	/**
	 * Buffer capacity; the constructor replaces this default with the configured value.
	 */
	private static int MAX_BUFFERED_EVENTS = 2000;
	
	public static final Object eventIdLock = "eventIdLock";	
	/**
	 * Next id to hand out; it starts at 1, so getHighestCurrentEventId returns 0 before any event
	 * is published.
	 */
	private static int runningEventId = 1;
	
	// starting position of next event to be picked by clients
	int head = 0;
	/**
	 * tail is the slot the next event is written into and head is the oldest retained event; head
	 * equal to tail means nothing is retained.
	 */
	int tail = 0;	

	/**
	 * Maps a client id to the buffer index where that client's next read begins.
	 */
	private HashMap<Long, Integer> clientMap = new HashMap<Long, Integer>();
	
	private Mrm2RmiFaultsOrConfigChangesQueue()
	{
		try  {
			String maxEventsStr = MrmConfigCollection.getInstance().getMrmProperty("mrm2RmiFaultsOrConfigChangesQueueSize", "2000");
			// A non-numeric value makes parseInt throw; the catch then restores 2000.
			MAX_BUFFERED_EVENTS = Integer.parseInt(maxEventsStr);
		} catch (Exception e) {
			Debug.error(e);
			MAX_BUFFERED_EVENTS = 2000;			
		}
		
		bufferedEvents = new ArrayList<NmsFaultOrConfigChange>(MAX_BUFFERED_EVENTS);
		
		// Fills every slot with null so that addNewEventToBuffer can call set on any index;
		// ArrayList.set throws for an index at or beyond the current size.
		for (int i = 0; i < MAX_BUFFERED_EVENTS; i++) {
			bufferedEvents.add(null);
		}		
	}	
		
	public static Mrm2RmiFaultsOrConfigChangesQueue getInstance()
	{
		return instance;
	}
	
	public Object getMrm2RmiLock()
	{
		return this.mrm2RmiLock;
	}
	
	/**
	 * This adds the events to the bufferedEvents
	 */
	public void publishEvent(NmsFaultOrConfigChange newEvent)	{		
		String errorStr = "publishEvents: ", nodeMacAddress = "[Mrm2Rmi]";
		
		try {
			synchronized(eventIdLock){
				newEvent.setEventId(runningEventId);
				runningEventId++;
			}
			synchronized(mrm2RmiLock) {
				if(newEvent.getValue() instanceof ApFaultOrConfigChange){
					ApLogManager.fine("%%%%%%%%% Publish event " + (ApFaultOrConfigChange)newEvent.getValue());
					ApFaultOrConfigChange aps= ((ApFaultOrConfigChange)newEvent.getValue());
					aps.setEventId(newEvent.getEventId());
					aps.setTime(newEvent.getTime());
				} else if(newEvent.getValue() instanceof ControllerFaultOrConfigChange){
					ControllerLogManager.fine("%%%%%%%%% Publish event " + (ControllerFaultOrConfigChange)newEvent.getValue());
					ControllerFaultOrConfigChange ctrl = ((ControllerFaultOrConfigChange)newEvent.getValue()); 
					ctrl.setCtrlInfo(ControllerMgr.getInstance().getControllerInfo(ctrl.getCUniqueId()));
					ctrl.setEventId(newEvent.getEventId());
					ctrl.setTime(newEvent.getTime());
				} else if(newEvent.getValue() instanceof CisFaultOrConfigChange){
					CisLogManager.info("%%%%%%%%% Publish event " + (CisFaultOrConfigChange)newEvent.getValue());
					CisFaultOrConfigChange cis = ((CisFaultOrConfigChange)newEvent.getValue()); 
					cis.setCisInfo(CisInfoMgr.getInstance().getCisInfo(cis.getCUniqueId()));					
					cis.setEventId(newEvent.getEventId());
					cis.setTime(newEvent.getTime());
				}else if(newEvent.getValue() instanceof CpeFaultOrConfigChange){
					CpeLogManager.fine("%%%%%%%%% Publish event " +(CpeFaultOrConfigChange)newEvent.getValue());
					CpeFaultOrConfigChange cisCpes = (CpeFaultOrConfigChange)newEvent.getValue();
					cisCpes.setEventId(newEvent.getEventId());
					cisCpes.setTime(newEvent.getTime());					
				}
				// Runs after the payload fields are set, so readers never see an event without its
				// id and time.
				addNewEventToBuffer(newEvent);
				mrm2RmiLock.notifyAll();
			}
		} catch(Exception e){
			Debug.error(e);
		}
	}
	
	/**
	 * Capacity 3 example: A, B and C go to slots 0, 1 and 2. After C, tail wraps to 0 and equals
	 * head, so head moves to 1 and slots 1 and 2 stay readable. The buffer therefore exposes at
	 * most MAX_BUFFERED_EVENTS - 1 events.
	 */
	public void addNewEventToBuffer(NmsFaultOrConfigChange newEvent)
	{
		// first insert into the tail
		bufferedEvents.set(tail, newEvent);
		tail++;
		
		if (tail >= MAX_BUFFERED_EVENTS) {
			tail = 0;
		}

		// if head is catching up, adjust it, basically shift it 1 position up
		// head always needs to be behind tail
		if (tail == head) {
			head++;
			numBufferedEvents--;
			if(head >= MAX_BUFFERED_EVENTS) {
				head = 0;
			}
		}

		numBufferedEvents++;
	}
	
	public int getHighestCurrentEventId()
	{
		// runningEventId is the next id to assign, so the id just below it is the last one
		// published.
		if (runningEventId > 0)
			return (runningEventId - 1);
		
		return 0;
	}
	
	/**
	 * A client seen for the first time starts at head, the oldest retained event. Events whose id
	 * is not above lastEventIdWithClient are skipped. Example: the buffer holds ids 4 to 7 and the
	 * client passes 5, so ids 6 and 7 are returned.
	 */
	public ArrayList<NmsFaultOrConfigChange> getNewEvents(long lastEventIdWithClient, long clientId)
	{
		ArrayList<NmsFaultOrConfigChange> retList = new ArrayList<NmsFaultOrConfigChange>();
		if(!clientMap.containsKey(clientId))
		{
			clientMap.put(clientId, head);
		}
		
		int startPos = clientMap.get(clientId);

		while (startPos != tail) {
			NmsFaultOrConfigChange eventAtPos = bufferedEvents.get(startPos);
			if (lastEventIdWithClient < eventAtPos.getEventId()) {
				retList.add(eventAtPos);
			}
			startPos++;
			if (startPos >= MAX_BUFFERED_EVENTS) {
				startPos = 0;
			}
		}
		// Storing tail means the next call for this client returns only events published after
		// this one.
		clientMap.put(clientId, tail);
		
		return retList;
	}
	
	public void removeClientHeadInfo(long clientId){
		synchronized(mrm2RmiLock)
		{
			// After removal, the client's next getNewEvents call starts again from head.
			if(clientMap.containsKey(clientId))
				clientMap.remove(clientId);
		}
	}
}
