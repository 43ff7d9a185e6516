/*
 * One process-wide blocking queue of messages, with no capacity bound set, created on the first
 * getInstance call; getQueueLock hands out a separate monitor object that callers can synchronize
 * on.
 */
package com.renrator.nms.cpe.util;

import java.util.concurrent.LinkedBlockingQueue;

public class CpeMessageQueue extends LinkedBlockingQueue<Object> {
	private Object queueLock = new Object();
	private static CpeMessageQueue instance = null;

	private CpeMessageQueue() {
        }

	/**
	 * Synchronized on the class so that concurrent first calls create only one instance.
	 */
	public synchronized static CpeMessageQueue getInstance() {
		if (instance == null) {
			instance = new CpeMessageQueue();
		}
		return instance;
	}

        public Object getQueueLock() {
            return queueLock;
        }

        public void putNfc(Object msg){
            try {
                this.put(msg);
            } catch (InterruptedException ex) {
            }
        }
}
