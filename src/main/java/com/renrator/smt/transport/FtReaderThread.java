/*
 * Runs one thread per connection that works through a queue of sent messages and waits for each
 * reply in order. registerConnection binds the connection and starts the thread. run then takes
 * the first queued message through waitForNextMessage and waits for its reply on the connection.
 * It then removes queue entries according to which transId came back. Other threads add entries
 * with addMessage. deregisterConnection clears the queue, sets the stop flag and interrupts the
 * thread.
 */
package com.renrator.smt.transport;

import com.renrator.smt.util.Debug;

import java.io.IOException;

public final class FtReaderThread implements Runnable
{
	public static final int  QueueSize = 100;

	private final Thread  readerThread;
	/**
	 * Set before the thread starts; cleared on deregistration only when the same instance is
	 * passed.
	 */
	private FtConnection connection = null;
	private String       threadName;

	FtConnectionMessageQueue messageQueue = new FtConnectionMessageQueue (QueueSize);

	/**
	 * Accessed only through the synchronized requestStop and isStopRequested, so the reader thread
	 * sees a stop set by another thread.
	 */
	private boolean isStopRequested;

	public FtReaderThread (int id) throws IOException
	{
		readerThread = new Thread (this, "FtReaderThread:" + id);

		threadName = "FtReaderThread_#" + id;
		readerThread.setName (threadName);
	}

	public String getThreadName ()
	{
		return threadName;
	}

	/**
	 * The connection is stored before the thread starts because run reads its node address on
	 * entry. A null argument returns without starting the thread. A second call on one instance
	 * makes Thread.start throw IllegalThreadStateException.
	 */
	public void registerConnection (FtConnection connection)
	{
		String fn = threadName + "::registerConnection: ";

		if (connection == null)
			return;

		Debug.D3_COMM (fn + connection.getSocket ());

		this.connection = connection;

		readerThread.start (); // start the thread to look out for new messages.
	}

	/**
	 * Interrupting after requestStop ends any wait on the queue lock, so waitForNextMessage
	 * returns null.
	 */
	public void deregisterConnection (FtConnection connection)
	{
		String fn = threadName + "::deregisterConnection:";

		if (connection == null)
			return;

		Debug.D4_COMM (fn + this.connection.getNodeIpAddr());

		// Node specific means same node & same connection to that node
		if (this.connection == connection)
		{
			this.connection = null;
		}

		if (messageQueue != null)
		{
			messageQueue.clear ();
		}

		Debug.D4_COMM (fn + " ***** request stop - begin");
		requestStop ();
		Debug.D4_COMM (fn + " ***** request stop - end - isStopRequested="
				+ isStopRequested () + "=> interrupt thread");
		try
		{
			readerThread.interrupt (); // interrupt to wake up a sleeping thread
		}
		catch (Exception e)
		{
			Debug.error(e);
		}
	}

	/**
	 * Blocks until the queue holds a message or a stop is requested, and returns null on stop. The
	 * do-while checks emptiness again after each wake-up, so a spurious wake-up just waits again.
	 */
	public FtConnectionMessage waitForNextMessage () throws InterruptedException
	{
		String fn = "[" + threadName + "]::waitForNextMessage:";
		FtConnectionMessage ftMsg = null;
		Object msgQLock = messageQueue.getMsgQLock ();
		synchronized (msgQLock)
		{
			do
			{
				try
				{
					if (messageQueue.isEmpty ())
					{
						Debug.D3_COMM (fn + " queue empty.  Block waiting.");
						msgQLock.wait ();
					}
				}
				catch (InterruptedException ie)
				{
					// An interrupt is only logged. The stop check decides whether to leave, so an
					// interrupt without requestStop waits again.
					Debug.D1_COMM (" Wait timeout occurred without a response from the node.");
				}

				if (isStopRequested ())
				{
					Debug.D3_COMM (fn + " stop requested.  Exitting.");
					return null;
				}
			} while (messageQueue.isEmpty ());
		}

		try
		{
			Debug.D4_COMM (fn + " Wake up and process msgs. isEmpty()="	+ messageQueue.isEmpty () + ", size()=" + messageQueue.size ());

			// The lock was released after the loop, so the queue may have changed; hence this
			// check and a possibly null result.
			if (!messageQueue.isEmpty ())
			{
				synchronized (msgQLock)
				{
					ftMsg = messageQueue.firstElement ();

					if (ftMsg != null)
						Debug.D4_COMM (fn + " Got one message <"
								+ ftMsg.toString () + "> isEmpty()="
								+ messageQueue.isEmpty () + ", size()="
								+ messageQueue.size ());
					else
						Debug
								.D0_COMM (fn + " returns NULL message, though isEmpty()="		+ messageQueue.isEmpty () + ", size()=" + messageQueue.size ());
				}
			}

			return ftMsg;
		}
		catch (Exception ie)
		{
			Debug.error(ie);
			// Any failure while reading the queue reaches the caller as an InterruptedException
			// with the same message.
			throw new InterruptedException (ie.getMessage ());
		}
	}

	public void addMessage (FtConnectionMessage ftMsg)
	{
		String fn = "[" + threadName + "]" + "::addMessage:";

		messageQueue.addMessage(ftMsg);
	}

	public void removeMessage (FtConnectionMessage ftMsg)
	{
		String fn = "[" + threadName + "]" + "::removeMessage:";

		messageQueue.removeMessage(ftMsg);
	}

	public int getMsgQSize ()
	{
		String fn = "[" + threadName + "]" + "::getMsgQSize:";

		return messageQueue.size();
	}

	/**
	 * Walks a toArray snapshot, skipping entries that are not messages or whose header access
	 * throws, and returns the first transId match or null.
	 */
	public FtConnectionMessage findMessage (int transId)
	{
		String fn = "[" + threadName + "]" + "::findMessage:";
		Debug.D4_COMM (fn + "---> ... searching for message with transID="	+ transId);
		messageQueue.iterator ();

		Object [] messages = messageQueue.toArray();

		for (Object obj : messages)
			try
			{
				FtConnectionMessage msg = null;

				if (obj instanceof FtConnectionMessage)
					msg = (FtConnectionMessage) obj;
				else
					continue;

				if (msg.getMsgHeader ().getTransId () == transId)
				{
					Debug.D4_COMM (fn + "---> ... Found message with transID="
							+ transId);
					return msg;
				}
			}
			catch (Exception e)
			{
				continue;
			}

		return null;
	}

	// Thread ends when stop requested or if thread interrupted which happens at shutdown
	public void run ()
	{
		// This line dereferences connection, so the thread must start only after
		// registerConnection has set it.
		String fn = "[" + threadName + "]" + "::run:" + "<" + connection.getNodeIpAddr () + ">:";
		boolean isDone = false;

		while ((!isStopRequested ()) && (!isDone))
		{
			FtConnectionMessage sendMsg = null;

			try
			{
				Debug.D4_COMM (fn + " Waiting for next message. Remaining # of msgs = " + getMsgQSize ());
				sendMsg = waitForNextMessage ();

				if (sendMsg == null)
					Debug.D4_COMM (fn	+ " waking up from waitForNextMessage().  Ignore <" + "null> message.");
				else
					Debug.D4_COMM (fn + " waking up from waitForNextMessage().  Processing <"
							+ sendMsg.getMsgHeader ().getTransId () + ">");
			}
			catch (Exception e)
			{
			    Debug.error(e);
			}

			if (sendMsg != null)
			{
				try
				{
					// Can happen that receive returns a message not send yet
					int transId = sendMsg.getMsgHeader ().getTransId ();

					// Uses the queued message's own timeout, with zero retries and no retry on
					// NACK.
					FtConnectionMessage recvMsg = connection.rxMessageAsync(transId, sendMsg.getMsgHeader(), sendMsg.getMsgBody(), sendMsg.getTimeout(), 0, false);

					if (recvMsg != null)
					{
						// Tells an out-of-order reply (still queued) from a stale one (already
						// dropped).
						FtConnectionMessage ftMsg = findMessage (recvMsg
								.getMsgHeader ().getTransId ());

						if (null != ftMsg)
						{
							// Example: the thread waits for 7, and 8 arrives while 8 is still
							// queued. Only 8 is removed here.
							if (recvMsg.getMsgHeader ().getTransId () != sendMsg
									.getMsgHeader ().getTransId ())
							{
								Debug.D0_COMM (fn + "Received second message first. Waiting="
										+ sendMsg.getMsgHeader ().getTransId ()
										+ ", received="	+ recvMsg.getMsgHeader ().getTransId ());

								// Remove the skipped message from queue
								removeMessage (ftMsg);

								continue;
							}
							else
							{
								Debug.D4_COMM (fn + "Received expecting message (transId="
										+ recvMsg.getMsgHeader ().getTransId () + ")");

								removeMessage(sendMsg);
								continue;
							}
						}
						else
						{
							// A reply whose transId is no longer queued is ignored, and sendMsg is
							// not removed here.
							if (recvMsg.getMsgHeader ().getTransId () != sendMsg
									.getMsgHeader ().getTransId ())
							{
								// Read the next message
								Debug.D0_COMM (fn	+ "Received previous message. Waiting="
										+ sendMsg.getMsgHeader ().getTransId ()
										+ ", received="
										+ recvMsg.getMsgHeader ().getTransId ()
										+ " => Read again");
								continue;
							}
							else
							{
								Debug.D4_COMM (fn
										+ "Not in queue but same as send msg => ERROR received msg(transId="												+ recvMsg.getMsgHeader ().getTransId ()	+ ")");
								continue;
							}
						}
					}
					else
					{
						// Without a reply the message is removed, so the loop does not wait on it
						// again.
						Debug.D0_COMM (fn + "No response received. Waiting=" + sendMsg.getMsgHeader ().getTransId ());

						// No response: drop the message from the queue.
						removeMessage(sendMsg);
					}
				}
				catch (Exception e)
				{
				    Debug.error(e);
					// A message whose handling throws is removed too, so one bad entry is not
					// retried on every pass.
					removeMessage (sendMsg);
				}
			}
		}

		Debug.D4_COMM (fn + " ***** FINISHED ****** EXIT FROM THREAD *****");
	}

	public synchronized void requestStop ()
	{
		isStopRequested = true;
	}

	private synchronized boolean isStopRequested ()
	{
		return isStopRequested;
	}

	@Override
	public String toString ()
	{
		// The label leaves out the node address once the connection has been cleared.
		String content = "";
		if (connection != null)
		{
			content += "[" + threadName + "]." + "<"+ connection.getNodeIpAddr () + ">";
		}
		else
		{
			content += "[" + threadName + "]." + "<null>";
		}

		return content;
	}
}
