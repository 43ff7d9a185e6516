package com.renrator.nms.mnmtransport;

/**
 * <p/> This is the listener object that clients can implement on the remote
 * side of target connection. When an incoming message is received, it is sent
 * to {{@link #messageReceived}. For exceptions, the
 * {{@link #connectionException} callback is invoked with the Exception. Also,
 * for abnormal closed connections the {{@link #connectionClosed} callback is
 * invoked.
 * <p/>
 * CRITICAL NOTE: All callbacks are made in framework threads. The actual
 * processing on the received messages should be done using an independent
 * thread pool. Also, as soon as possible, consume the messages to avoid delays
 * to other clients
 */
public interface FtConnectionListener {

	/**
	 * Callback for notifying receipt of any message
	 * 
	 * Message consists of two parts - Header and Body. If the Body is not
	 * required, it can be merely ignored.
	 * 
	 * @param msgHeader
	 *            - received message header
	 * @param msgText
	 *            - received message body
	 */
	public void messageReceived(FtConnection conn, FtMsgHeader msgHeader,
			FtMsgBody msgText);

	/**
	 * The exception is informed to client through this callback
	 * 
	 * @param exn
	 *            - exception that occurred (one of non-recoverable problems)
	 */
	public void connectionException(FtConnection conn, Exception exn);

	/**
	 * Callback for notifying of unexpected closed connection, or any other
	 * problem leading to connection close (Note that user closing the
	 * connection is not part of this callback)
	 */
	public void connectionClosed(FtConnection conn);
}
