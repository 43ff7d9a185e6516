/*
 * One shared, unbounded queue of controller messages, created on first getInstance call under the
 * class lock; queueLock is a separate monitor callers can synchronize on.
 */
package com.renrator.nms.ctrl.util;

import java.util.concurrent.LinkedBlockingQueue;

public class ControllerMessageQueue extends LinkedBlockingQueue<Object> {
	private Object queueLock = new Object();
	private static ControllerMessageQueue instance = null;

	private ControllerMessageQueue() {
        }

	public synchronized static ControllerMessageQueue getInstance() {
		if (instance == null) {
			instance = new ControllerMessageQueue();
		}
		return instance;
	}

        public Object getQueueLock() {
            return queueLock;
        }

        /**
         * Adds the message at the tail; if the thread is interrupted, nothing is queued and the
         * call returns normally.
         */
        public void putNfc(Object msg){
            try {
                this.put(msg);
            } catch (InterruptedException ex) {
            }
        }
}
