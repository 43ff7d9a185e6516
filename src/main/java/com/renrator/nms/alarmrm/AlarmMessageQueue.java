/*
 * Keeps alarm messages in one shared first-in first-out list: putNfc appends at the tail and
 * getNextNfc takes from the head, while getQueueLock hands out a separate lock object for callers
 * to synchronize on.
 */
package com.renrator.nms.alarmrm;

import com.renrator.nms.util.Debug;

import java.util.LinkedList;

public class AlarmMessageQueue extends LinkedList<Object> {

	private AlarmMessageQueue() {
	}
	
	private final Object queueLock = new Object();
	private static AlarmMessageQueue instance = null;
	
	public static synchronized AlarmMessageQueue getInstance()
	{
		if ( instance == null )
		{
			instance = new AlarmMessageQueue();
		}
		return instance;
	}
	public Object getQueueLock()
	{
		return queueLock;
	}
	
	public Object getNextNfc() {
			try { 
				// On an empty queue removeFirst throws NoSuchElementException, which is logged
				// here, so the method returns null.
				return removeFirst();
			} catch(Exception e) {
				Debug.error(e);
			}
			return null;
	}
	
	public void putNfc(Object nfc) {

		try {
			addLast(nfc);			
		}catch(Exception e) {
			Debug.error(e);
		}
	}

}
