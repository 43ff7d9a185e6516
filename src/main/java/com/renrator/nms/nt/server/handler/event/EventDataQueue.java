/*
 * Single shared blocking deque of pending events, with an extra monitor for wait and notify
 * signalling. getNextNfc blocks until an item exists and returns null if interrupted; putNfc
 * ignores an interrupt.
 */
package com.renrator.nms.nt.server.handler.event;

import java.util.concurrent.LinkedBlockingDeque;

public class EventDataQueue extends LinkedBlockingDeque<Object> {

	private final Object queueLock= new Object();
	private static EventDataQueue instance = null;

	private EventDataQueue() {

	}

	public static synchronized EventDataQueue getInstance() {
		if(instance == null)
			instance  = new EventDataQueue();

		return instance;		
	}

	public Object getQueueLock() {
		return queueLock;
	}

	public Object getNextNfc() {
		try {
			return take();
		} catch (InterruptedException ie) {
			return null;
		}
	}

	public void putNfc(Object nfc) {

		try {
			put(nfc);
		} catch (InterruptedException ie) {
		}
	}
}
