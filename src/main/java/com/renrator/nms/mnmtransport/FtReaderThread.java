/*
 * Runs one thread per connection that works through a queue of sent messages awaiting replies.
 * Producers add messages with addMessage. run blocks in waitForNextMessage on the queue's lock
 * object until a message is queued, then waits for its reply with connection.rxMessageAsync (no
 * retries) and removes the message the reply matches by transaction id. registerConnection binds
 * the connection and starts the thread; deregisterConnection clears the queue, sets the stop flag
 * and interrupts the thread so that a blocked wait wakes and run exits.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

import java.io.IOException;

/**
 * Reader thread per connection.
 */
public final class FtReaderThread implements Runnable {

	/**
	 * Capacity passed to the message queue's constructor.
	 */
	public static final int QueueSize = 100;
	
	private final Thread readerThread;
	private FtConnection connection = null;
	private String threadName;
	/**
	 * Package-visible queue shared between producers and this thread; waitForNextMessage waits and
	 * reads under its getMsgQLock object.
	 */
	FtConnectionMessageQueue messageQueue = new FtConnectionMessageQueue(QueueSize);	
	/**
	 * Read and written only through synchronized methods, so a stop set by another thread is seen
	 * by run.
	 */
	private boolean isStopRequested; 
	
	/**
	 * Constructor.
	 */
	public FtReaderThread( int seqNum ) throws IOException {
		this.readerThread = new Thread( this, "FtReaderThread:" + seqNum );
		this.threadName = "FtReaderThread_#" + seqNum;
		this.readerThread.setName( this.threadName );
	}

	public String getThreadName() {
		return threadName;
	}
	
	/**
	 * Associate a connection with this reader thread.
	 * Start this reader thread.
	 */
	public void registerConnection ( FtConnection conn ) {
		// The connection is set before start because run reads it at once. Thread.start may be
		// called only once, so a second registration of the same object throws
		// IllegalThreadStateException.
		String strMethodName = threadName + "::registerConnection: ";

		if ( conn == null ) {
			return;
		}
		Debug.D3_COMM( strMethodName + conn.getSocket() );
		this.connection = conn;
		if ( conn instanceof FtSecureConnection ) {
			((FtSecureConnection) conn).setReaderThread( this );
		}

		this.readerThread.start();
		return;
	}
	
	/**
	 * Dis-associate a connection with this reader thread.
	 */
	public void deregisterConnection ( FtConnection conn ) {
		String strMethodName = threadName + "::deregisterConnection:"; 

		if ( conn == null ) {
			return;
		}

		Debug.D4_COMM( strMethodName + connection.getNodeIpAddr() );
		// Unbinds only when the given connection is the bound one; the queue is cleared and the
		// thread stopped either way.
		if ( this.connection == conn ) {
			if ( conn instanceof FtSecureConnection ) {
				((FtSecureConnection) conn).setReaderThread( null );
			}
			this.connection = null;
		}
		
		if ( messageQueue != null ) {
			messageQueue.clear();
		}		
		
		Debug.D4_COMM( strMethodName + " ***** request stop - begin" );
		requestStop();
		Debug.D4_COMM( strMethodName + " ***** request stop - end - isStopRequested=" + isStopRequested() + "=> interrupt thread" );

		try {
			// The interrupt wakes a wait in waitForNextMessage, and the stop flag set just before
			// makes it return null.
			this.readerThread.interrupt();
		} catch (Exception ex) {
			Debug.error(ex);
		}
		
		return;
	}
		
	/**
	 * Blocks on the queue lock until the queue is non-empty or a stop is requested, in which case
	 * it returns null. An interrupt is caught and the loop rechecks, so only the stop flag ends
	 * the wait. The message is read with firstElement, and run later removes it with
	 * removeMessage.
	 */
	public FtMessage waitForNextMessage() throws InterruptedException {
		String strMethodName = "[" + threadName + "]::waitForNextMessage:";

		FtMessage message = null;
		
		Object msgQLock = messageQueue.getMsgQLock();
		synchronized ( msgQLock ) {
			while ( true ) { 
				try {
					if ( messageQueue.isEmpty() ) {
						Debug.D3_COMM( strMethodName + " queue empty.  Block waiting.");
						msgQLock.wait();
					}
				} catch (InterruptedException ex) {
					Debug.D1_COMM(" Wait timeout occurred without a response from the node.");					
				}
				
				// Checked after every wake-up and before the queue, so a stop wins even when
				// messages remain.
				if ( isStopRequested() ) { 
					Debug.D3_COMM( strMethodName + " stop requested.  Exitting.");
					return null;
				}
				if ( ! messageQueue.isEmpty() )
					break;
			}
		}

		try {
			Debug.D4_COMM( strMethodName + " Wake up and process msgs." + 
				" isEmpty()=" + messageQueue.isEmpty() + ", size()=" + messageQueue.size() );

			if ( ! messageQueue.isEmpty() ) {
				synchronized ( msgQLock ) {
					message = messageQueue.firstElement();

					if ( message != null ) {
						Debug.D4_COMM( strMethodName + " Got one message <" + message.toString() + ">" + 
							" isEmpty()=" + messageQueue.isEmpty() + ", size()=" + messageQueue.size() );						
					}
					else {
						Debug.D0_COMM( strMethodName + " returns NULL message, though isEmpty()=" + messageQueue.isEmpty() + 
								", size()=" + messageQueue.size() );
					}
				}				
			}		
		}
		catch ( Exception ex ) {
			Debug.error( ex );
			throw new InterruptedException( ex.getMessage() );
		}
		return message;
	}
	
	public void addMessage(FtMessage message) {
		String strMethodName = "[" + threadName + "]" + "::addMessage:";
		
		messageQueue.addMessage( message );
	}

	public void removeMessage(FtMessage message) {
		String strMethodName = "[" + threadName + "]" + "::removeMessage:";
		
		messageQueue.removeMessage( message );
	}

	public int getMsgQSize() {
		String strMethodName = "[" + threadName + "]" + "::getMsgQSize:";
		return messageQueue.size();
	}
	
	/**
	 * Searches a toArray snapshot and returns the first message whose header transId matches, or
	 * null. Entries that aren't FtMessage, or that throw while their header is read, are skipped.
	 */
	public FtMessage findMessage ( int transId ) {
		String strMethodName = "[" + threadName + "]" + "::findMessage:";

		FtMessage returnMessage = null;		
		boolean found = false;
		Debug.D4_COMM( strMethodName + "---> ... searching for message with transID=" + transId );
		messageQueue.iterator();

		Object [] messages = messageQueue.toArray();
		for ( Object m : messages ) {
			try {
				FtMessage message = null;
				if ( m instanceof FtMessage ) {
					message = (FtMessage) m;
				}
				else
					continue;								
				if ( message.getMsgHeader().getTransId() == transId ) {
					Debug.D4_COMM( strMethodName + "---> ... Found message with transID=" + transId );
					returnMessage = message;
					found = true;
					break;
				}
			}
			catch ( Exception ex ) {
			}
		}
		return returnMessage;
	}
	
	/**
	 * Wait for message from the node and process.
	 */
	public void run ()
	{
		// Reads connection at once, so the thread must not start before registerConnection has set
		// it.
		String strMethodName = "[" + threadName + "]" + "::run:" + "<" + 
			connection.getNodeIpAddr() + ">:";

		boolean stopThread = false;
		while ( ( ! isStopRequested() ) &&
				( ! stopThread ) )
		{ 
			FtMessage waitingMessage = null;
			try { 
				Debug.D4_COMM( strMethodName + " Waiting for next message. Remaining # of msgs = " + getMsgQSize() );
				waitingMessage = waitForNextMessage();
				if ( waitingMessage == null ) {
					Debug.D4_COMM( strMethodName + " waking up from waitForNextMessage().  Ignore <" + "null> message." );
				}
				else {
					Debug.D4_COMM( strMethodName + " waking up from waitForNextMessage().  " + "Processing <" +
							waitingMessage.getMsgHeader().getTransId() + ">" );
				}
			}
			catch ( Exception ex ) {
				Debug.error( ex );
			}
			
			 /*
			  * A null message means there is nothing to process.
			  */
		
			if ( waitingMessage != null )
			{
				try {
					/*
					 * Wait for the response to the pending message.
					 */
					int transId = waitingMessage.getMsgHeader().getTransId();

					// maxRetry 0 and retryOnNack false mean one wait of the message's own timeout
					// with no resend.
					FtMessage readMessage = connection.rxMessageAsync ( transId, waitingMessage.getMsgHeader(), 
							waitingMessage.getMsgBody(), waitingMessage.getTimeout(), 0, false );
					if ( readMessage != null ) {
						// First message may have received second message.
						FtMessage reReadMessage = findMessage(readMessage.getMsgHeader().getTransId());
						if (null != reReadMessage) {
							if ( readMessage.getMsgHeader().getTransId() != waitingMessage.getMsgHeader().getTransId() ) {
								Debug.D0_COMM( strMethodName + "Received second message first. Waiting=" +
										waitingMessage.getMsgHeader().getTransId() + ", received=" + readMessage.getMsgHeader().getTransId() );
								removeMessage(reReadMessage);
							} else {
								// Expected message.
								Debug.D4_COMM( strMethodName + "Received expecting message (transId=" + readMessage.getMsgHeader().getTransId() + ")");
								removeMessage(waitingMessage);
							}
						} else if ( readMessage.getMsgHeader().getTransId() != waitingMessage.getMsgHeader().getTransId() ) {
							Debug.D0_COMM( strMethodName + "Received previous message. Waiting=" +
									waitingMessage.getMsgHeader().getTransId() + ", received=" + readMessage.getMsgHeader().getTransId() + " => Read again" );															
						} else { 
							Debug.D4_COMM( strMethodName + "Not in queue but same as send msg => ERROR received msg(transId=" + readMessage.getMsgHeader().getTransId() + ")");
						}
					} else { // null
						Debug.D0_COMM( strMethodName + "No response received. Waiting=" +
								waitingMessage.getMsgHeader().getTransId());
						// With no reply, the message is dropped rather than retried.
						removeMessage(waitingMessage);
					}
				}
				catch( Exception ex ) {
					Debug.error(ex);
					// Any failure while waiting also drops the message, so the loop doesn't keep
					// returning to it.
					removeMessage(waitingMessage);
				}
			}		
		} // while ( ( ! isStopRequested() ) && ( ! stopThread ) )
		Debug.D4_COMM( strMethodName + " ***** FINISHED ****** EXIT FROM THREAD *****" );
    }

	
	/**
	 * Only sets the flag; deregisterConnection pairs it with an interrupt to wake a blocked wait.
	 */
	public synchronized void requestStop() {
		this.isStopRequested = true;
	}
     
    private synchronized boolean isStopRequested() {
    	return this.isStopRequested;
    }	

	public String toString() {
		String returnStr = "";

		if ( connection != null ) {
			returnStr = returnStr + "[" + threadName + "]." + "<" + connection.getNodeIpAddr() + ">";
		}
		else {
			returnStr = "[" + threadName + "]." + "<" + "null" + ">";			
		}
		return returnStr;
	}
}
