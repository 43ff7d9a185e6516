package com.renrator.nms.aprm;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Singleton class that manages the queue of AP Fault/Config change messages incoming from the AP side.
 * This is just a job queue of things that need to be processed.
 * 
 */
public class AprmMessageQueue extends LinkedBlockingQueue<Object> {
	
	/**
	 * Monitor for wait and notify around queue changes; take and put do not use it.
	 */
	private final Object queueLock = new Object();

	private static AprmMessageQueue instance = null;
	
	private AprmMessageQueue() {			
		super();
	}
		
	public synchronized static AprmMessageQueue getInstance() {
		if(instance == null)
			instance  = new AprmMessageQueue();
		return instance;
	}	
	
	public Object getQueueLock() {
		return queueLock;
	}

	/**
	 * Blocks until an item arrives; returns null if interrupted, so callers must handle null.
	 */
	public Object getNextNfc() {
		try {
			return take();
		} catch (InterruptedException e1) {
			return null;
		}  
	}	
	
	/**
	 * The queue has no set capacity, so put does not wait for space; if the thread is interrupted,
	 * the message is not queued.
	 */
	public void putNfc(Object o) {
	    try {
			put(o);
		} catch (InterruptedException e) {
		}
	}
	
}
