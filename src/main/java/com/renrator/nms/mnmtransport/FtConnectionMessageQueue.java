/*
 * Holds a connection's pending messages in a Vector, paired with a separate lock object. Adds and
 * removes run under that lock, and each add wakes threads waiting on it.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

import java.util.Vector;

public class FtConnectionMessageQueue extends Vector<FtMessage> {
	/**
	 * Vector's own methods lock the queue object itself, not this monitor.
	 */
	private Object msgQLock = new Object();

	public FtConnectionMessageQueue(int initialCapacity) {
		super(initialCapacity);
	}

	public Object getMsgQLock() {
		return msgQLock;
	}

	public void addMessage(FtMessage msg) {
		String data = "FtConnectionMessageQueue::addMessage:";

		if (msg == null)
			return;

		Debug.D3_COMM(data + "---> ... msg=" + msg.getMsgHeader().getTransId()
				+ ",size=" + super.size());

		try {
			Object lock = getMsgQLock();

			// Add to message queue
			synchronized (lock) {
				super.add(msg);
				Debug.D3_COMM(data + " Added msg. new size=" + super.size()
						+ ". Waking all threads waiting");
				// notifyAll wakes every thread waiting on this lock, not just one.
				lock.notifyAll();
			}
		} catch (Exception exn) {
			Debug.error(exn);
		}
	}

	public void removeMessage(FtMessage msg) {
		String data = "FtConnectionMessageQueue::removeMessage:";
		if (msg == null)
			return;

		Debug.D3_COMM(data + "---> ... remove msg="
				+ msg.getMsgHeader().getTransId() + ", size=" + super.size());

		try {
			// Remove from message queue
			synchronized (getMsgQLock()) {
				// Removes only the first equal element; an absent message leaves the queue
				// unchanged and logs nothing.
				if (true == super.remove(msg)) {
					Debug.D3_COMM(data + "---> ... successfully removed msg="
							+ msg.getMsgHeader().getTransId() + ",new size="
							+ super.size());
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}
}
