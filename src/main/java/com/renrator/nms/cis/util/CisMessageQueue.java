/*
 * Holds a single process-wide FIFO message queue, unbounded since the no-argument
 * LinkedBlockingQueue constructor is used, created lazily under the class lock.
 */
package com.renrator.nms.cis.util;

import java.util.concurrent.LinkedBlockingQueue;

public class CisMessageQueue extends LinkedBlockingQueue<Object> {
	private Object queueLock = new Object();
	private static CisMessageQueue instance = null;

	private CisMessageQueue() {
        }

	public synchronized static CisMessageQueue getInstance() {
		if (instance == null) {
			instance = new CisMessageQueue();
		}
		return instance;
	}

        public Object getQueueLock() {
            return queueLock;
        }

        /**
         * Blocks until a message arrives; an interrupt returns null instead.
         */
        public Object getNextNfc(){
            try {
                return this.take();
            } catch (InterruptedException nfcNullInterruptedException){
                return null;
            }
        }
        /**
         * An interrupt drops the message without notice.
         */
        public void putNfc(Object msg){
            try {
                this.put(msg);
            } catch (InterruptedException ex) {
            }
        }
}
