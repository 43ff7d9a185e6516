package com.renrator.common.base;

import com.renrator.common.util.FtUtilClass;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Bounded FIFO of messages. Besides the queue itself, getMsgQLock() gives callers a monitor that
 * is notified after every addMessage().
 */
public class FtBaseMessageQueue  extends LinkedBlockingQueue<FtBaseMessage> {
	
	// on heavy load, messages may be accessed simultaneously, so we need this lock to avoid multiple accesses
	private Object msgQLock = new Object();
	
	/**
	 * Constructor
	 * @param capacity (@see java.util.concurrent.LinkedBlockingQueue)
	 */
    public FtBaseMessageQueue(int capacity) 
    {
    	super(capacity);
    }
    
    public String getClassName() {return FtUtilClass.getClassName(FtBaseMessageQueue.class);}
    public Object getMsgQLock() {return msgQLock;}
    
	//----------------------------------------------------------------------------------------------------------------
	// addMessage()
	//----------------------------------------------------------------------------------------------------------------
	public void addMessage(FtBaseMessage ftMsg)
	{
		final String fn = "FtBaseMessageQueue::addMessage:";
		
		// Null is dropped here because LinkedBlockingQueue rejects null elements.
		if (ftMsg == null)
			return;
		
		try {
			// put() waits for free capacity while msgQLock is held, so removeMessage() and any
			// other holder of the lock wait too until space frees.
			synchronized (msgQLock) {
				
	            put(ftMsg);

				// wake up objects waiting on the lock for a new message
				msgQLock.notifyAll();
			}
		}
		catch (Exception ie) {
		}
	}
	
	//----------------------------------------------------------------------------------------------------------------
	// removeMessage()
	//----------------------------------------------------------------------------------------------------------------
	public void removeMessage(FtBaseMessage ftMsg)
	{
		final String fn = "FtBaseMessageQueue::removeMessage:";
		
		if (ftMsg == null)
			return;

		try {
			synchronized (msgQLock) {
				
				// Removes only the first element equal to ftMsg; nothing happens if it is absent.
				if (true == remove(ftMsg)) {
				}
			}
		}
		catch (Exception ie) {
		}
	}
}
